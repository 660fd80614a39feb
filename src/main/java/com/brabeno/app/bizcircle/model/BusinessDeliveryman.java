/*
 * One delivery person of a shop, linked to the shop by businessId and to a user account by userId.
 * It also holds name, phone, an enable flag, a type code and a delivery count, as a Serializable
 * bean.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家配送员
 */
public class BusinessDeliveryman implements Serializable {

    private String id;
    private String businessId; // 商家id
    private String userId; // 配送员用户id
    private String name; // 姓名
    private String phone; // 电话
    /**
     * An int flag, and the setter accepts any int, so only 1 should be read as enabled.
     */
    private int enable; // 是否启用 0否 1是
    /**
     * The code values for type are not defined in this class.
     */
    private int type; // 类型
    /**
     * A stored number that defaults to 0 when never set.
     */
    private int deliveryCount; // 配送单数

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }
}
