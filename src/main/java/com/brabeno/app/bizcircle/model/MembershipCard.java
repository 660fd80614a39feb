/*
 * Records one issued discount card: the card and its ids, the holder's name and phone, validity
 * times, status, usage count, the receiving user and issue and claim details. It has no logic;
 * every field is set and read as-is, and without an explicit serialVersionUID the JVM derives one
 * from the class shape, so adding or removing a field breaks reading previously serialized copies.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 会员卡（领卡记录）
 */
public class MembershipCard implements Serializable {

    /**
     * These ids are kept apart from the embedded card object, and nothing here checks that cardId
     * matches card's own data.
     */
    private String businessId;
    private String cardId;
    private BusinessCard card;// 折扣卡
    private String cardNo;// 卡号
    private String memberName;// 领卡人姓名
    private String memberPhone;// 领卡人电话
    /**
     * Start and deadline are unparsed strings, so any date comparison happens in the caller.
     */
    private String startTime;
    private String deadline;
    /**
     * An int defaults to 0, so a record whose data lacks status reads as 0, not as 1.
     */
    private int status;// 1-不可用
    private int usageTimes;// 累计使用次数
    private User receivedUser;// 领卡用户
    private String createTime;// 发卡时间
    /**
     * The getter is named isObtain, so bean-style tools see the property as obtain.
     */
    private boolean obtain;// 是否已领取
    private String obtainTime;// 领取时间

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUsageTimes() {
        return usageTimes;
    }

    public void setUsageTimes(int usageTimes) {
        this.usageTimes = usageTimes;
    }

    public User getReceivedUser() {
        return receivedUser;
    }

    public void setReceivedUser(User receivedUser) {
        this.receivedUser = receivedUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isObtain() {
        return obtain;
    }

    public void setObtain(boolean obtain) {
        this.obtain = obtain;
    }

    public String getObtainTime() {
        return obtainTime;
    }

    public void setObtainTime(String obtainTime) {
        this.obtainTime = obtainTime;
    }
}
