/*
 * Operating summary for a shop: a window count and amounts per payment channel with a total. Every
 * amount is kept as a String.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家营业状况
 */
public class BusinessOperatingStatus implements Serializable {

    private int windowCount; // 窗口数
    /**
     * Amounts are text, so total is not computed from the others. To check it, parse each value,
     * e.g. new BigDecimal("10.00"), then "5.50" and "2.00" should add to "17.50".
     */
    private String onecard; // 一卡通
    private String online; // 线上支付
    private String cash; // 现金
    private String total; // 合计

    public int getWindowCount() {
        return windowCount;
    }

    public void setWindowCount(int windowCount) {
        this.windowCount = windowCount;
    }

    public String getOnecard() {
        return onecard;
    }

    public void setOnecard(String onecard) {
        this.onecard = onecard;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
