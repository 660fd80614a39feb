/*
 * Name and phone of one member, used when issuing a card by phone number, as a Serializable pair
 * of strings.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 按手机号发卡的会员
 */
public class BusinessCardPhonePromotion implements Serializable {

    private String memberName; // 会员姓名
    /**
     * Kept as text, so leading zeros and symbols such as "+" are preserved.
     */
    private String memberPhone; // 会员手机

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
}
