/*
 * Serializable courier view of one order: ids, status, merchant name, goods, pickup and drop-off
 * addresses with coordinates, the fee, timing and payout state. Every field is stored exactly as
 * supplied; nothing here computes distance, lateness or payout. Nullability differs by type: boxed
 * fields such as coordinates, cost and needTime are null until set, while the primitive fields
 * advanceTime and payoffStatus read 0.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 配送员订单
 */
public class DeliverymanOrder implements Serializable {

    /**
     * The order id is kept apart from number, so the two identifiers can differ.
     */
    private String dishId;// 订单id
    private String number;// 订单号
    /**
     * A string, unlike the int status codes elsewhere in the package, so it is compared as text.
     */
    private String status;// 配送状态
    private String businessName;// 商家名称
    private String goods;// 商品
    private String fromAddress;// 取货地址
    /**
     * Boxed Double, null when the pickup point has no coordinates; unboxing it then throws
     * NullPointerException.
     */
    private Double fromLatitude;
    private Double fromLongitude;
    private String toAddress;// 送货地址
    private Double toLatitude;
    private Double toLongitude;
    /**
     * Boxed Double, null until set.
     */
    private Double cost;// 配送费
    private String deliveryman;// 配送员
    private String deliveryTime;// 送达时间
    /**
     * Read per its note, 4 means four minutes early and -3 means three minutes late; an unset
     * value reads 0, the same as on time.
     */
    private int advanceTime;// 提前送达分钟数，负数为延时
    /**
     * Integer rather than int, so null can mean no time limit was given, separate from a limit of
     * 0.
     */
    private Integer needTime;// 限定送达分钟数
    private String appointmentInfo;// 预约信息
    /**
     * A primitive int, so a new instance reads 0, the first code in the note; other ints are not
     * rejected.
     */
    private int payoffStatus;// 配送费发放状态 0-未发放 1-已发放 2-已忽略
    private String payoffTime;// 配送费发放时间

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public Double getFromLatitude() {
        return fromLatitude;
    }

    public void setFromLatitude(Double fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public Double getFromLongitude() {
        return fromLongitude;
    }

    public void setFromLongitude(Double fromLongitude) {
        this.fromLongitude = fromLongitude;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public Double getToLatitude() {
        return toLatitude;
    }

    public void setToLatitude(Double toLatitude) {
        this.toLatitude = toLatitude;
    }

    public Double getToLongitude() {
        return toLongitude;
    }

    public void setToLongitude(Double toLongitude) {
        this.toLongitude = toLongitude;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public String getDeliveryman() {
        return deliveryman;
    }

    public void setDeliveryman(String deliveryman) {
        this.deliveryman = deliveryman;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public int getAdvanceTime() {
        return advanceTime;
    }

    public void setAdvanceTime(int advanceTime) {
        this.advanceTime = advanceTime;
    }

    public Integer getNeedTime() {
        return needTime;
    }

    public void setNeedTime(Integer needTime) {
        this.needTime = needTime;
    }

    public String getAppointmentInfo() {
        return appointmentInfo;
    }

    public void setAppointmentInfo(String appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    public int getPayoffStatus() {
        return payoffStatus;
    }

    public void setPayoffStatus(int payoffStatus) {
        this.payoffStatus = payoffStatus;
    }

    public String getPayoffTime() {
        return payoffTime;
    }

    public void setPayoffTime(String payoffTime) {
        this.payoffTime = payoffTime;
    }
}
