/*
 * Serializable link between a takeaway order and the BusinessCard it used, along with the amount
 * saved.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 外卖订单使用的打折卡
 */
public class DeliveryCard implements Serializable {

    /**
     * Boxed Double that is null until set, which is different from a saving of zero.
     */
    private Double reduce; // 优惠金额
    private BusinessCard businessCard; // 打折卡

    public Double getReduce() {
        return reduce;
    }

    public void setReduce(Double reduce) {
        this.reduce = reduce;
    }

    public BusinessCard getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(BusinessCard businessCard) {
        this.businessCard = businessCard;
    }
}
