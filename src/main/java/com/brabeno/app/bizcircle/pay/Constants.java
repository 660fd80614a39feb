/*
 * Holds the WeChat app id and the request paths that PayTool appends to the server's base URL for
 * WeChat, Alipay and mixed payments.
 */
package com.brabeno.app.bizcircle.pay;

public class Constants {

	public static final String WX_APPID="YOUR_WX_APPID";

	public static final String GET_WX_PAY= "/app/wepay/pay";// 微信支付

	/**
	 * 支付宝支付接口
	 */
	public static final String GET_ALIPAY = "/app/alipay/pay";
	
	/**
	 * 支付宝支付
	 */
	public static final String GET_ALIPAY_NEW = "/app/alipay/deliveryManCostPay";
	
	/**
	 * 混合支付接口
	 */
	public static final String GET_ALIPAY_MIXTUREPAY = "/app/alipay/mixturePay";

}
