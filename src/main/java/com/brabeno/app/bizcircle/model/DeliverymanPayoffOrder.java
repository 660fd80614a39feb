/*
 * Holds a payout id and a fee amount, both as strings, so the amount must be parsed before any
 * arithmetic. It does not implement Serializable.
 */
package com.brabeno.app.bizcircle.model;

/**
 * 配送费发放单
 */
public class DeliverymanPayoffOrder {

    private String payoffId;// 发放单id
    private String wages;// 配送费

    public String getPayoffId() {
        return payoffId;
    }

    public void setPayoffId(String payoffId) {
        this.payoffId = payoffId;
    }

    public String getWages() {
        return wages;
    }

    public void setWages(String wages) {
        this.wages = wages;
    }
}
