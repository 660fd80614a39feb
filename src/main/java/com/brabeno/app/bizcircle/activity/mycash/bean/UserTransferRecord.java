/*
 * Holds one withdrawal entry: when it happened, the receiving account, the amount and the balance
 * after it, all as strings.
 */
package com.brabeno.app.bizcircle.activity.mycash.bean;

/**
 * 提现记录
 */
public class UserTransferRecord {

    private String createTime;
    private String openId;// 提现账号
    private String money;// 提现金额
    /**
     * Like money, balance is a string, so it must be parsed before any arithmetic.
     */
    private String balance;// 余额

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
