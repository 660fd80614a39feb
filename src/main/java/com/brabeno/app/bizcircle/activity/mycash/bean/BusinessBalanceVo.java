/*
 * Holds a merchant's fund summary: current balance, total income, the amount already transferred
 * out and the number of withdrawals.
 */
package com.brabeno.app.bizcircle.activity.mycash.bean;

/**
 * 商家资金
 */
public class BusinessBalanceVo {

    /**
     * The four values are independent fields; this class derives none of them from the others, and
     * each defaults to zero when never set.
     */
    private double balance;// 余额
    private double totalIncome;// 总收入
    private double transfer;// 已到账
    private int transferCount;// 提现笔数

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getTransfer() {
        return transfer;
    }

    public void setTransfer(double transfer) {
        this.transfer = transfer;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }
}
