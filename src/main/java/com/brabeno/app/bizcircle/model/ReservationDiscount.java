/*
 * Defines one booking discount rule for a business: a number of hours in advance paired with an
 * integer discount value.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 预约折扣
 */
public class ReservationDiscount implements Serializable {

    private String id;
    private String businessId;
    /**
     * Both are ints that default to 0; nothing here orders rules by hours or bounds the discount.
     */
    private int hours;// 提前小时数
    private int discount;// 折扣

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
