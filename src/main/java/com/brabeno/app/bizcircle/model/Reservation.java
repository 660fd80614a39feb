/*
 * Describes one customer reservation: number, booker, reserved and created times, payment type and
 * time, a status code and the reserved products. Times stay unparsed strings, and the status and
 * payment codes are plain ints with no validation.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预约
 */
public class Reservation implements Serializable {

    private String id;
    private String number;
    private String name;// 预约人
    private String reserveTime;// 预约时间
    private String createTime;
    /**
     * An int defaulting to 0, so an absent payment type reads as the pay-at-shop case.
     */
    private int payType;// 0-到店支付
    private String payTime;// 付款时间
    /**
     * Defaults to 0 when absent, so an unset reservation reads as not yet handled; nothing stops
     * values outside 0-3.
     */
    private int reserveStatus;// 预约状态 0-未处理 1-已接受 2-已拒绝 3-用户取消
    /**
     * May be null when no products were set; callers should guard before iterating.
     */
    private List<ReservationProduct> productList;// 预约商品

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getReserveStatus() {
        return reserveStatus;
    }

    public void setReserveStatus(int reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public List<ReservationProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<ReservationProduct> productList) {
        this.productList = productList;
    }
}
