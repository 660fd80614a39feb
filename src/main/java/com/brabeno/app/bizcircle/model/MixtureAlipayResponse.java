/*
 * Combines the two outcomes of a mixed payment: an int result from the points part and the
 * AlipayResponse from the cash part.
 */
package com.brabeno.app.bizcircle.model;

import com.brabeno.app.bizcircle.pay.AlipayResponse;

import java.io.Serializable;

public class MixtureAlipayResponse implements Serializable{

    /**
     * 积分支付返回结果
     */
    private int scorePayResult;
    /**
     * 现金支付结果
     */
    private AlipayResponse alipayResponse;

    /**
     * The meaning of each int code is not defined in this class; a fresh instance reads 0.
     */
    public int getScorePayResult() {
        return scorePayResult;
    }

    public void setScorePayResult(int scorePayResult) {
        this.scorePayResult = scorePayResult;
    }

    public AlipayResponse getAlipayResponse() {
        return alipayResponse;
    }

    public void setAlipayResponse(AlipayResponse alipayResponse) {
        this.alipayResponse = alipayResponse;
    }
}
