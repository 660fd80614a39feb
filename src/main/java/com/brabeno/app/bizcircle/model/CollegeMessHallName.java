/*
 * Serializable record of one school canteen stall, with its id, name and window number, plus who
 * last touched it and when; it only stores strings.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 学校食堂档口
 */
public class CollegeMessHallName implements Serializable {

    private String id;
    private String name; // 餐厅名称
    /**
     * Kept as text, so a value such as a leading-zero number survives exactly as written.
     */
    private String windowNo; // 窗口号
    private String userName; // 操作人
    /**
     * Plain text with no parsing here, so its format is whatever the caller supplies.
     */
    private String createTime; // 操作时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWindowNo() {
        return windowNo;
    }

    public void setWindowNo(String windowNo) {
        this.windowNo = windowNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
