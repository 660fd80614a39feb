/*
 * Callback through which PayTool reports a payment's success or failure message.
 */
package com.brabeno.app.bizcircle.pay;

/**
 * 支付回调
 */
public interface PayInterface { 
	public void onSucess(String msg);
	public void onFaile(String msg);
}
