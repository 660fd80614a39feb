/*
 * Serializable set of takeaway settings: free-delivery threshold, packing and delivery fees,
 * preparation time, speed and range. Every field is a primitive int, so an unset value reads 0,
 * and fractional amounts cannot be stored.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 外卖参数
 */
public class DeliveryParameter implements Serializable {

    /**
     * Nothing here compares this threshold to an order total; it is only stored.
     */
    private int lowDispatching; // 满多少免配送费
    private int packFee; // 每份餐盒费
    private int dispatchingFee; // 配送费
    private int prepareMealTime; // 备餐耗时
    private int speed; // 送餐速度
    /**
     * Units are not defined in this class; the setters accept any int, including negative ones.
     */
    private int range; // 配送范围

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
}
