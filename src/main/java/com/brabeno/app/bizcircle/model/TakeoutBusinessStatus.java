/*
 * Defines the order status strings seen from the business side as constants, so code compares
 * against these instead of repeating literals.
 */
package com.brabeno.app.bizcircle.model;

/**
 * 商家端=======状态
 * wait_order: "待下单"
 * wait_pay: "待支付"
 * wait_delivery:"待配送"
 * deliverying: "配送中"
 * wait_receive:"待领取"（自提订单，外卖的是配送完成）
 * already_cancel:"已取消"
 * wait_comment:待点评
 * already_comment:"已完成"
 */

public class TakeoutBusinessStatus {
    /**
     * wait_order, wait_delivery and deliverying equal constants in TakeoutDeliverymanStatus, so
     * the string alone does not tell which side it belongs to.
     */
    public static final String WAIT_ORDER = "wait_order";
    public static final String WAIT_PAY = "wait_pay";
    public static final String WAIT_DELIVERY = "wait_delivery";
    public static final String DELIVERYING = "deliverying";
    public static final String WAIT_RECEIVE = "wait_receive";
    public static final String ALREADY_CANCEL = "already_cancel";
    public static final String WAIT_COMMENT = "wait_comment";
    public static final String ALREADY_COMMENT = "already_comment";
}
