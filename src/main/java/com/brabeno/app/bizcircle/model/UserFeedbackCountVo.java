/*
 * Pairs question counts with a list of questions for one screen; it does not implement
 * Serializable.
 */
package com.brabeno.app.bizcircle.model;

import java.util.List;

/**
 * 用户咨询数量及列表
 */
public class UserFeedbackCountVo {

    private UserFeedbackCount count;
    private List<UserFeedback> feedbackList;

    public UserFeedbackCount getCount() {
        return count;
    }

    public void setCount(UserFeedbackCount count) {
        this.count = count;
    }

    public List<UserFeedback> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(List<UserFeedback> feedbackList) {
        this.feedbackList = feedbackList;
    }
}
