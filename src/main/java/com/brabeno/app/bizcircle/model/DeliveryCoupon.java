/*
 * Serializable link between a takeaway order and the Coupon it used, along with the amount saved,
 * which is null until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 外卖订单使用的优惠券
 */
public class DeliveryCoupon implements Serializable {

    private Double reduce; // 优惠金额
    private Coupon coupon; // 优惠券

    public Double getReduce() {
        return reduce;
    }

    public void setReduce(Double reduce) {
        this.reduce = reduce;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
