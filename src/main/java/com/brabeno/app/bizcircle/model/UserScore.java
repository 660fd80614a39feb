/*
 * Bundles a user's points figures for an order with the redeem settings object that goes with
 * them.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 积分相关
 */
public class UserScore implements Serializable{

    /**
     * All three figures are Strings, so callers must parse them before comparing or doing
     * arithmetic; compared as text, "20" sorts after "100".
     */
    private String score;
    /**
     * 用户拥有的积分总数
     */
    private String currentScore;
    /**
     * 当前订单可用的最大值
     */
    private String maximumUsable;

    private UserScoreRedeemSet redeemSet;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }

    public String getMaximumUsable() {
        return maximumUsable;
    }

    public void setMaximumUsable(String maximumUsable) {
        this.maximumUsable = maximumUsable;
    }

    public UserScoreRedeemSet getRedeemSet() {
        return redeemSet;
    }

    public void setRedeemSet(UserScoreRedeemSet redeemSet) {
        this.redeemSet = redeemSet;
    }
}
