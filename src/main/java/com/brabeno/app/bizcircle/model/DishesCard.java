/*
 * Serializable record of the card discount applied to an order, as a boxed Double that is null
 * until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 订单使用的折扣卡
 */
public class DishesCard implements Serializable {

    private Double reduce;// 折扣卡优惠金额

    public Double getReduce() {
        return reduce;
    }

    public void setReduce(Double reduce) {
        this.reduce = reduce;
    }
}
