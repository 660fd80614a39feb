/*
 * Serializable merchant coupon that stores its issuing rules, stock counters, validity window and
 * push text, and can also carry the Business it belongs to. No method here computes anything:
 * every getter returns its field and every setter stores its argument without checks. Money is
 * held as float, counts as int and all dates and times as strings. Because Java computes a
 * serialization id from the class shape when none is declared, adding or removing fields breaks
 * reading instances that were serialized earlier.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家优惠券
 */
public class Coupon implements Serializable {

    private String id;
    /**
     * Kept apart from the business object below; setting one never updates the other, so callers
     * must keep the id and the object consistent.
     */
    private String businessId; // 商家id
    private String userId; // 创建人id
    private Business business; // 商家
    private String name; // 名称
    /**
     * A primitive float, so a new instance reads 0, the value the note treats as having no
     * threshold.
     */
    private float full; // 满多少可用，0为无门槛
    private float reduction; // 抵用金额
    /**
     * Neither setter bounds scanCount against amount, so scanCount can exceed amount or go
     * negative unless callers prevent it.
     */
    private int amount; // 发行数量
    private int scanCount; // 已核销数量
    /**
     * Dates and times are strings with no parsing here, so any comparison between them is textual
     * and depends on the format callers use.
     */
    private String startDate; // 开始日期
    private String expiryDate; // 截止日期
    private String useStartTime; // 每日使用开始时间
    private String useEndTime; // 每日使用结束时间
    private String rule; // 使用规则
    private String promotionTitle; // 推送标题
    private String promotionDetail; // 推送内容
    /**
     * A stored flag, not computed from expiryDate; it only changes when setExpired is called.
     */
    private boolean expired; // 是否已过期
    private String createTime; // 发布时间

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

    public float getFull() {
        return full;
    }

    public void setFull(float full) {
        this.full = full;
    }

    public float getReduction() {
        return reduction;
    }

    public void setReduction(float reduction) {
        this.reduction = reduction;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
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

    public String getUseStartTime() {
        return useStartTime;
    }

    public void setUseStartTime(String useStartTime) {
        this.useStartTime = useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public String getPromotionDetail() {
        return promotionDetail;
    }

    public void setPromotionDetail(String promotionDetail) {
        this.promotionDetail = promotionDetail;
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
}
