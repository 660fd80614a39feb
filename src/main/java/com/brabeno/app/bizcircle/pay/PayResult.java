/*
 * Reads the resultStatus entry out of an Alipay result map.
 */
package com.brabeno.app.bizcircle.pay;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
	private String resultStatus;// 结果码，9000为支付成功

	public PayResult(Map<String, String> rawResult) {
		// With a null map, or a map lacking the key, resultStatus stays null, so compare as
		// "9000".equals(status).
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
