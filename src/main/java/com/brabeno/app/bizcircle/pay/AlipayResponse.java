/*
 * Carries the two strings an Alipay order returns: one for in-app payment and one for QR-code
 * payment.
 */
package com.brabeno.app.bizcircle.pay;

import java.io.Serializable;

/**
 * 支付宝下单结果
 */
public class AlipayResponse implements Serializable {

	private String payInfo;// 调起支付宝的订单信息
	private String qrCode;// 扫码支付地址

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
}
