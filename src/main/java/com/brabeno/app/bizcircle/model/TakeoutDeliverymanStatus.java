/*
 * Defines the order status strings used on the delivery side; matching is by exact string, so
 * deliverying must be spelled as written here.
 */
package com.brabeno.app.bizcircle.model;

/**
 * 配送端=======状态
 * wait_order: "待接单"
 * wait_delivery:"待配送"
 * can_grab : "可抢单"
 * deliverying: "配送中"
 * already_delivery:"已配送"
 */

public class TakeoutDeliverymanStatus {
    public static final String WAIT_ORDER = "wait_order";
    public static final String WAIT_DELIVERY = "wait_delivery";
    public static final String CAN_GRAB = "can_grab";
    public static final String DELIVERYING = "deliverying";
    public static final String ALREADY_DELIVERY = "already_delivery";
}
