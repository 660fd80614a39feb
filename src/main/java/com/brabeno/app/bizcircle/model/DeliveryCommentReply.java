/*
 * Serializable merchant reply to a takeaway comment, holding the reply text and its time as
 * strings.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 外卖评论回复
 */
public class DeliveryCommentReply implements Serializable {

    private String content; // 回复内容
    /**
     * Free text with no parsing, so its format is set by the caller.
     */
    private String createTime; // 回复时间

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
