/*
 * Holds one business's takeout settings in a serializable value object: an enable flag, a delivery
 * mode, award rules for manual and grab deliveries, fees, meal timing, ranges and opening times.
 * Values go in and come out unchanged through plain accessors, and nothing is validated or
 * derived. Primitive fields start at zero except the two ranges, while needTime,
 * distancePresentation, inRange and timeList start null.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

public class BusinessTakeoutSet implements Serializable {
    private String businessId;//商家id
    private String createTime;//创建时间
    /**
     * Only a stored count; nothing here ties it to any deliveryman list.
     */
    private int deliverymanCount;//商家配送员数量

    /**
     * Flag and mode fields are plain ints; their allowed values are neither defined nor checked
     * here, so any int is stored.
     */
    private int enable;//是否开启外卖服务
    private int type;//配送模式
    /**
     * Each award rule is a type plus both a percent and a fixed amount; both values are kept
     * whatever the type, and nothing here picks one.
     */
    private int manualAwardType;//派送工资模式
    private double manualAwardPercent;//自配送抽取百分比
    private double manualAward;//派送工资（固定金额）
    private int grabAwardType;//抢送工资模式
    private double grabAwardPercent;//抢单百分比
    private double grabAward;//抢送工资（固定金额）
    /**
     * These fees and the threshold are whole ints, while the award amounts above are doubles, so
     * mixing them in arithmetic promotes the result to double.
     */
    private int lowDispatching;//满多少免配送费
    private int packFee;//每份餐盒费
    private int dispatchingFee;//配送费
    private int prepareMealTime;//备餐耗时
    private int speed;//送餐速度
    /**
     * A new instance starts with range 5 and grabRange 2; the setters overwrite these with any
     * value, zero or negative included.
     */
    private int range = 5;//配送范围
    private int grabRange = 2;//抢单配送范围

    /**
     * needTime and inRange are Integer rather than int, so they may be null; unboxing one into an
     * int, as in int t = getNeedTime(), throws NullPointerException while it is unset.
     */
    private Integer needTime;//备餐时间
    private String distancePresentation;//距离展示
    private Integer inRange;//是否在服务范围

    /**
     * Null until set; the setter keeps the caller's list reference rather than copying it.
     */
    private List<BusinessTakeoutTime> timeList;//外卖营业时间

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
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

    public int getManualAwardType() {
        return manualAwardType;
    }

    public void setManualAwardType(int manualAwardType) {
        this.manualAwardType = manualAwardType;
    }

    public double getManualAwardPercent() {
        return manualAwardPercent;
    }

    public void setManualAwardPercent(double manualAwardPercent) {
        this.manualAwardPercent = manualAwardPercent;
    }

    public double getManualAward() {
        return manualAward;
    }

    public void setManualAward(double manualAward) {
        this.manualAward = manualAward;
    }

    public int getGrabAwardType() {
        return grabAwardType;
    }

    public void setGrabAwardType(int grabAwardType) {
        this.grabAwardType = grabAwardType;
    }

    public double getGrabAwardPercent() {
        return grabAwardPercent;
    }

    public void setGrabAwardPercent(double grabAwardPercent) {
        this.grabAwardPercent = grabAwardPercent;
    }

    public double getGrabAward() {
        return grabAward;
    }

    public void setGrabAward(double grabAward) {
        this.grabAward = grabAward;
    }

    public int getLowDispatching() {
        return lowDispatching;
    }

    public void setLowDispatching(int lowDispatching) {
        this.lowDispatching = lowDispatching;
    }

    public int getPackFee() {
        return packFee;
    }

    public void setPackFee(int packFee) {
        this.packFee = packFee;
    }

    public int getDispatchingFee() {
        return dispatchingFee;
    }

    public void setDispatchingFee(int dispatchingFee) {
        this.dispatchingFee = dispatchingFee;
    }

    public int getPrepareMealTime() {
        return prepareMealTime;
    }

    public void setPrepareMealTime(int prepareMealTime) {
        this.prepareMealTime = prepareMealTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getGrabRange() {
        return grabRange;
    }

    public void setGrabRange(int grabRange) {
        this.grabRange = grabRange;
    }

    public String getDistancePresentation() {
        return distancePresentation;
    }

    public void setDistancePresentation(String distancePresentation) {
        this.distancePresentation = distancePresentation;
    }

    public Integer getNeedTime() {
        return needTime;
    }

    public void setNeedTime(Integer needTime) {
        this.needTime = needTime;
    }

    public Integer getInRange() {
        return inRange;
    }

    public void setInRange(Integer inRange) {
        this.inRange = inRange;
    }

    public int getDeliverymanCount() {
        return deliverymanCount;
    }

    public void setDeliverymanCount(int deliverymanCount) {
        this.deliverymanCount = deliverymanCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<BusinessTakeoutTime> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<BusinessTakeoutTime> timeList) {
        this.timeList = timeList;
    }
}
