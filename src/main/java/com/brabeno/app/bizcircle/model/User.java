/*
 * Describes an app user: id, nickname, phone, sex code, portrait, and a school kept both as an id
 * and as an object. As Serializable it also serializes the College it holds.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {

    private String id;
    private String nickName;
    private String phone;
    /**
     * An int defaulting to 0, so a user without a sex value reads as male here, unlike
     * PromotionRecord.getSex, which gives -1 for missing.
     */
    private int sex;// 0-男 1-女
    private String smallPortrait;// 头像
    /**
     * Nothing keeps collegeId in step with college's own data.
     */
    private String collegeId;// 学校id
    private College college;// 学校

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSmallPortrait() {
        return smallPortrait;
    }

    public void setSmallPortrait(String smallPortrait) {
        this.smallPortrait = smallPortrait;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public College getCollege() {
        return college;
    }

    public void setCollege(College college) {
        this.college = college;
    }
}
