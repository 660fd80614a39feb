/*
 * Serializable shipping address made of the recipient name, phone, street address and door number,
 * all stored as given.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class DeliveryAddress implements Serializable {

    private String name; // 收货人
    /**
     * Kept as a string, so leading zeros and a plus sign are preserved.
     */
    private String phone; // 电话
    private String address; // 地址
    private String houseNumber; // 门牌号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }
}
