/*
 * Record of one scan of a discount code or card: id, time, code, status and the spent and saved
 * amounts. It does not implement Serializable.
 */
package com.brabeno.app.bizcircle.model;

/**
 * 优惠码/折扣卡扫码记录
 */
public class DiscountNoScan {

    private String id;
    private String createTime;
    private String discountNo;// 码号
    /**
     * A primitive int, so an unset record reads 0, the first state in the note.
     */
    private int status;// 0-失效码 1-未验证 2-已验证
    /**
     * Primitive doubles that read 0.0 when unset; nothing here checks that reduced stays at or
     * below amount.
     */
    private double amount;// 消费金额
    private double reduced;// 优惠金额

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDiscountNo() {
        return discountNo;
    }

    public void setDiscountNo(String discountNo) {
        this.discountNo = discountNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getReduced() {
        return reduced;
    }

    public void setReduced(double reduced) {
        this.reduced = reduced;
    }
}
