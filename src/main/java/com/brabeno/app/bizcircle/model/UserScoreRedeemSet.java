/*
 * Holds how many points one yuan converts to, e.g. 100 makes 5 yuan worth 500.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 积分兑换设置
 */
public class UserScoreRedeemSet implements Serializable {

    private int yuanScore;// 1元兑换的积分

    public int getYuanScore() {
        return yuanScore;
    }

    public void setYuanScore(int yuanScore) {
        this.yuanScore = yuanScore;
    }
}
