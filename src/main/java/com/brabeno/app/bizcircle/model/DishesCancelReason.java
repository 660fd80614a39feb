package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 取消订单原因
 */
public class DishesCancelReason implements Serializable {
}
