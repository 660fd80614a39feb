/*
 * Serializable bean for one college entry: a string id, three more strings and three int fields,
 * each exposed by a plain getter and setter with no checks or conversion. CollegeApprovalListVo
 * and ProvinceCollegeApproval both hold lists of it.
 */
package com.brabeno.app.bizcircle.activity.merchant.bean;

import java.io.Serializable;

/**
 * 册封高校申请
 *
 */

public class CollegeApproval implements Serializable{

    private String collegeId;
    private String xxmc;
    private String pinyin;
    private String badge;

    /**
     * The three int fields are primitives, so an instance whose setters were never called reads 0
     * for each of them, never null.
     */
    private int xx985gcyxzk;
    private int xx211gczk;
    private int enable;
    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }


    public String getXxmc() {
        return xxmc;
    }

    public void setXxmc(String xxmc) {
        this.xxmc = xxmc;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getXx985gcyxzk() {
        return xx985gcyxzk;
    }

    public void setXx985gcyxzk(int xx985gcyxzk) {
        this.xx985gcyxzk = xx985gcyxzk;
    }

    public int getXx211gczk() {
        return xx211gczk;
    }

    public void setXx211gczk(int xx211gczk) {
        this.xx211gczk = xx211gczk;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }


}
