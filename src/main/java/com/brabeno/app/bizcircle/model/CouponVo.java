/*
 * Pairs a page of coupon memberships with a CouponObtain statistics record in one serializable
 * holder; both are set and read separately and either may be null.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 *企业优惠券详情
 */
public class CouponVo implements Serializable{
    private PageCouponMembership couponMemberships;
    private CouponObtain couponObtain;

    public PageCouponMembership getCouponMemberships() {
        return couponMemberships;
    }

    public void setCouponMemberships(PageCouponMembership couponMemberships) {
        this.couponMemberships = couponMemberships;
    }

    public CouponObtain getCouponObtain() {
        return couponObtain;
    }

    public void setCouponObtain(CouponObtain couponObtain) {
        this.couponObtain = couponObtain;
    }
}
