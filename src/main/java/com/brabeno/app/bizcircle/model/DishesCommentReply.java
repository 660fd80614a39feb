/*
 * Serializable merchant reply to an order comment, holding its time and content as plain strings.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 订单评论回复
 */
public class DishesCommentReply implements Serializable {

    /**
     * Text with no parsing, so its format is set by the caller.
     */
    private String createTime;
    private String content;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
