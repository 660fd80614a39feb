/*
 * Carries claim statistics for one coupon of one business as a serializable bean: three counts
 * keyed by businessId and couponId.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 优惠券领取统计
 */
public class CouponObtain implements Serializable{
    private String businessId;          // 企业id
    private String couponId;            // 优惠券id
    /**
     * The three counts are stored separately; nothing here keeps unUsed equal to obtain minus
     * used, so whoever fills the bean must set all three consistently.
     */
    private int obtain;                 // 领取数量
    private int used;                   // 使用数量
    private int unUsed;                 // 未使用数量

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getObtain() {
        return obtain;
    }

    public void setObtain(int obtain) {
        this.obtain = obtain;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getUnUsed() {
        return unUsed;
    }

    public void setUnUsed(int unUsed) {
        this.unUsed = unUsed;
    }
}
