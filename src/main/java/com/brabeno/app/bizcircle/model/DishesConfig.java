/*
 * Describes a business's dish ordering setup: an order deadline in days, an availability status, a
 * creation time kept as a string, and the list of DishesTimeInterval periods it covers.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * A fresh instance reads status 0 and deadlineDay 0, because int fields default to zero until
 * their setters run.
 */
public class DishesConfig implements Serializable {

    /**
     * 商家id
     */
    private String businessId;
    /**
     * 配置截止下单天数 可多次下单
     */
    private int deadlineDay;
    /**
     * 状态 0-可用，1-不可用
     */
    private int status;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 周期列表
     */
    private List<DishesTimeInterval> intervals;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getDeadlineDay() {
        return deadlineDay;
    }

    public void setDeadlineDay(int deadlineDay) {
        this.deadlineDay = deadlineDay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
     * this config; it is null until setIntervals is called.
     */
    public List<DishesTimeInterval> getIntervals() {
        return intervals;
    }

    public void setIntervals(List<DishesTimeInterval> intervals) {
        this.intervals = intervals;
    }
}
