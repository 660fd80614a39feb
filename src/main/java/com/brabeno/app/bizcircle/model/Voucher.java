/*
 * Describes a cash voucher by name, number, integer face value and expiry text.
 */
package com.brabeno.app.bizcircle.model;

/**
 * 代金券
 */
public class Voucher {

    private String name;
    private String num;
    /**
     * An int, so face values hold whole units only; 0 when absent.
     */
    private int price;// 面值
    private String limitTime;// 有效期止

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }
}
