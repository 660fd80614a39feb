/*
 * Records one card-issuing campaign: the card, whether targets are picked by phone number or by
 * range, the validity period, sex and age filters, issue amount, promotion text, claim count and
 * the phone-number recipients. It does not implement Serializable, and the getter for sex alone
 * maps a missing value to a default.
 */
package com.brabeno.app.bizcircle.model;

import java.util.List;

/**
 * 发卡记录
 */
public class PromotionRecord {

    private String id;
    private String businessId;
    private String cardId;
    private BusinessCard card;
    /**
     * Defaults to 0 when absent, so an unset record reads as the phone-number kind.
     */
    private int type;// 0-按手机号 1-按范围
    private String startTime;
    private String deadline;
    /**
     * Boxed: a record read back without it counts as -1 (any).
     */
    private Integer sex;// -1-不限 0-男 1-女
    /**
     * Both bounds default to 0; nothing checks that ageStart is not above ageEnd.
     */
    private int ageStart;
    private int ageEnd;
    /**
     * Amount issued and obtainCount claimed are separate ints; nothing here caps obtainCount at
     * amount.
     */
    private int amount;// 发卡数量
    private String promotionTitle;// 推广标题
    private String promotionDetail;// 推广内容
    private int obtainCount;// 领取人数
    /**
     * Used for the phone-number kind; for the range kind it may be null or empty.
     */
    private List<BusinessCardPhonePromotion> promotionUserList;// 按手机号发卡的领卡人
    private String createTime;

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

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public BusinessCard getCard() {
        return card;
    }

    public void setCard(BusinessCard card) {
        this.card = card;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getSex() {
        // setSex(null) then getSex() gives -1, setSex(1) gives 1; the setter takes Integer while
        // the getter returns int.
        return sex == null ? -1 : sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public int getAgeEnd() {
        return ageEnd;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public int getObtainCount() {
        return obtainCount;
    }

    public void setObtainCount(int obtainCount) {
        this.obtainCount = obtainCount;
    }

    public List<BusinessCardPhonePromotion> getPromotionUserList() {
        return promotionUserList;
    }

    public void setPromotionUserList(List<BusinessCardPhonePromotion> promotionUserList) {
        this.promotionUserList = promotionUserList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
