/*
 * Defines order status codes as string constants rather than an enum, so comparisons must use
 * equals on the exact text.
 */
package com.brabeno.app.bizcircle.model;

public class BusinessDishStatus {
    public static final String WAIT_PAY = "wait_pay";//待支付
    public static final String WAIT_PREPARE = "wait_prepare";//待备餐
    public static final String WAIT_COMMENT = "wait_comment";//待评价
    public static final String WAIT_CONFIRM = "wait_confirm";//待确认

    public static final String ALREADY_COMMENT = "already_comment";//已评论
    public static final String ALREADY_ORDER = "already_order";//已预订
    public static final String ALREADY_CANCEL = "already_cancel";//已取消
    public static final String ALREADY_REFUND = "already_refund";//已退款
    public static final String ALREADY_REFUSE = "already_refuse";//已拒绝
    public static final String APPLY_REFUND = "apply_refund";//申请退款

    /**
     * Unlike the other values, this one is camelCase rather than lowercase with underscores, so it
     * cannot be derived by lowercasing its constant name.
     */
    public static final String CONFIRM_PAY = "confirmPay";//支付
}
