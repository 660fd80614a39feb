/*
 * Stores one user question with its asker, text and time, plus an answer and its time.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 用户咨询
 */
public class UserFeedback implements Serializable {

    private String id;
    private User user;// 提问用户
    private String feedback;// 问题
    private String createTime;
    /**
     * Answer and answerTime are separate strings; nothing here sets one when the other changes, so
     * callers decide what counts as answered.
     */
    private String answer;// 回复
    private String answerTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }
}
