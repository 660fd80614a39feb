/*
 * Serializable takeaway order that holds its number, status and prices, and links the customer,
 * the delivery address, an optional card and coupon discount, the dispatch record, the ordered
 * products and the comments. It only stores values: no total is calculated and no status change is
 * checked here. Each list and linked object is stored by reference and is null until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖订单
 */
public class Delivery implements Serializable {

    private String id;
    private String number; // 订单号
    private String createTime; // 下单时间
    private String remark; // 备注
    /**
     * A primitive int, so an unset order reads 0, the first code in the field's note, and any
     * other int is accepted.
     */
    private int orderStatus; // 订单状态 0待确认 1待配送 2配送中 3待评价 4已评价 5已取消
    /**
     * The price fields are boxed Double and are null until set; assigning a getter's result to a
     * primitive double throws NullPointerException in that case.
     */
    private Double beforePrice; // 原价
    private Double totalPrice; // 总价
    private Double packFee; // 包装费
    private Double dispatchingFee; // 配送费
    /**
     * Stored independently of deliveryCommentList, so this class does not keep it equal to the
     * list's size.
     */
    private int commentCount; // 评论条数
    private User user; // 客户
    private DeliveryAddress deliveryAddress; // 收货地址
    /**
     * Either discount link may be null when the order has no card or coupon.
     */
    private DeliveryCard deliveryCard; // 打折卡
    private DeliveryCoupon deliveryCoupon; // 优惠券
    private DeliveryDispatching deliveryDispatching; // 配送信息
    /**
     * The setters keep the caller's list object, so later changes made through that list show here
     * too.
     */
    private List<DeliveryProduct> deliveryProductList; // 商品
    private List<DeliveryComment> deliveryCommentList; // 评论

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Double getBeforePrice() {
        return beforePrice;
    }

    public void setBeforePrice(Double beforePrice) {
        this.beforePrice = beforePrice;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getPackFee() {
        return packFee;
    }

    public void setPackFee(Double packFee) {
        this.packFee = packFee;
    }

    public Double getDispatchingFee() {
        return dispatchingFee;
    }

    public void setDispatchingFee(Double dispatchingFee) {
        this.dispatchingFee = dispatchingFee;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public DeliveryCard getDeliveryCard() {
        return deliveryCard;
    }

    public void setDeliveryCard(DeliveryCard deliveryCard) {
        this.deliveryCard = deliveryCard;
    }

    public DeliveryCoupon getDeliveryCoupon() {
        return deliveryCoupon;
    }

    public void setDeliveryCoupon(DeliveryCoupon deliveryCoupon) {
        this.deliveryCoupon = deliveryCoupon;
    }

    public DeliveryDispatching getDeliveryDispatching() {
        return deliveryDispatching;
    }

    public void setDeliveryDispatching(DeliveryDispatching deliveryDispatching) {
        this.deliveryDispatching = deliveryDispatching;
    }

    public List<DeliveryProduct> getDeliveryProductList() {
        return deliveryProductList;
    }

    public void setDeliveryProductList(List<DeliveryProduct> deliveryProductList) {
        this.deliveryProductList = deliveryProductList;
    }

    public List<DeliveryComment> getDeliveryCommentList() {
        return deliveryCommentList;
    }

    public void setDeliveryCommentList(List<DeliveryComment> deliveryCommentList) {
        this.deliveryCommentList = deliveryCommentList;
    }
}
