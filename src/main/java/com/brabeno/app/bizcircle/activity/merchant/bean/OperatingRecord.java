/*
 * Holds one row of the merchant's business records: which order, who paid, when, how, and the
 * amounts involved. Amounts are kept as strings, so any sum or comparison must parse them first,
 * and the class is not Serializable, so it cannot be passed as a Serializable extra.
 */
package com.brabeno.app.bizcircle.activity.merchant.bean;

/**
 * 营业记录
 */
public class OperatingRecord {

    private String dishId;// 订单id
    /**
     * Only 0 and 1 are described; the setter does not check the range, so any other value is
     * stored unchanged.
     */
    private int dishType;// 0-订单 1-配送
    private String nickName;
    private String createTime;
    private String product;// 商品
    private String cardNo;// 卡号
    /**
     * The same holds here: values outside 0 to 4 are accepted as given.
     */
    private int payType;// 0-现金 1-在线 2-微信 3-支付宝 4-积分
    /**
     * No meaning of its values is given in this class; it is stored as received.
     */
    private int directPay;
    /**
     * money, income and the three reductions are separate strings; nothing here checks that money
     * minus the reductions equals income.
     */
    private String money;// 金额
    private String income;// 实收
    private String scoreMoney;// 积分抵扣
    private String couponReduce;// 优惠券优惠
    private String cardReduce;// 折扣卡优惠

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public int getDishType() {
        return dishType;
    }

    public void setDishType(int dishType) {
        this.dishType = dishType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getDirectPay() {
        return directPay;
    }

    public void setDirectPay(int directPay) {
        this.directPay = directPay;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getScoreMoney() {
        return scoreMoney;
    }

    public void setScoreMoney(String scoreMoney) {
        this.scoreMoney = scoreMoney;
    }

    public String getCouponReduce() {
        return couponReduce;
    }

    public void setCouponReduce(String couponReduce) {
        this.couponReduce = couponReduce;
    }

    public String getCardReduce() {
        return cardReduce;
    }

    public void setCardReduce(String cardReduce) {
        this.cardReduce = cardReduce;
    }
}
