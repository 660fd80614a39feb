/*
 * A discount card issued by a shop. It holds the discount, issued and remaining counts, card
 * image, description, rules, validity dates, an expired flag, creation time and the push message
 * sent on issue. It points at the shop both by businessId and by a nested Business, and the
 * setters keep these two independent.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家打折卡
 */
public class BusinessCard implements Serializable {

    private String id;
    private String businessId; // 商家id
    private Business business; // 商家
    private String name; // 卡名称
    /**
     * A double, so arithmetic on it can show binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004 in Java.
     */
    private double discount; // 折扣
    /**
     * amount and surplus are stored separately, and nothing here keeps surplus at or below amount.
     * The number claimed is amount - surplus, e.g. 100 issued and 37 left gives 63.
     */
    private int amount; // 发行数量
    private int surplus; // 剩余数量
    private String imageUrl; // 卡面图片
    private String description; // 描述
    private String rule; // 使用规则
    /**
     * Both dates are plain text. The class does not compute expired from expiryDate, so expired
     * shows only what was last set.
     */
    private String startDate; // 开始日期
    private String expiryDate; // 截止日期
    private boolean expired; // 是否已过期
    private String createTime; // 发布时间
    private String pushMessage; // 发卡推送消息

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

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }
}
