/*
 * Serializable record of the coupon discount applied to an order, as a boxed Double that is null
 * until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 订单使用的优惠券
 */
public class DishesCoupon implements Serializable {

    private Double reduce;// 优惠券优惠金额

    public Double getReduce() {
        return reduce;
    }

    public void setReduce(Double reduce) {
        this.reduce = reduce;
    }
}
