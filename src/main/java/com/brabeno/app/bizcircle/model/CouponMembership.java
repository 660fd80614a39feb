/*
 * Serializable record of one coupon a user has claimed, linking the User, the Business and the
 * Coupon with a status and two time strings. The linked objects are stored by reference and none
 * of the fields are checked.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 用户领取的优惠券
 */
public class CouponMembership implements Serializable {

    private User user; // 领取用户
    private Business business; // 商家
    private Coupon coupon; // 优惠券
    /**
     * A primitive int, so a new instance reads 0 rather than the used code until set.
     */
    private int status; // 状态 1已使用
    private String createTime; // 领取时间
    /**
     * Stays null until set, for example while the coupon has not been used.
     */
    private String usageTime; // 使用时间

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(String usageTime) {
        this.usageTime = usageTime;
    }
}
