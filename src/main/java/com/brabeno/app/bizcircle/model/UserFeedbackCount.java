/*
 * Reports feedback totals for one business: how many items are unanswered, how many are answered,
 * and how many there are in all.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

public class UserFeedbackCount implements Serializable{
    /** 商家ID */
    private String businessId;
    /** 未回复数量 */
    private int unReplyCount;
    /** 已回复数量 */
    private int replyCount;
    /** 总数量 */
    private int allCount;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getUnReplyCount() {
        return unReplyCount;
    }

    public void setUnReplyCount(int unReplyCount) {
        this.unReplyCount = unReplyCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * allCount is stored on its own, not computed; nothing here checks that it equals unReplyCount
     * plus replyCount, for example 3 and 5 giving 8.
     */
    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
}
