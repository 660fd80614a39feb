/*
 * Carries a business's comment totals and per-aspect scores in a serializable value object. Each
 * field is set through its own setter and read back unchanged. The class computes nothing, so
 * whoever fills it must keep any relation between a score, its matching ScoreCount and
 * commentCount.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家评论数量
 */

public class BusinessCommentAmount implements Serializable {
    /**
     * Identifies the business these figures belong to; it is null until set.
     */
    private String businessId;
    /**
     * This is a whole count held as an int, while the scores and score counts below are doubles;
     * no division happens here, so a zero count raises nothing in this class.
     */
    private int commentCount;
    private double score;
    private double starCount;
    /**
     * Each aspect (environment, service, quality and price) has a ScoreCount field and a Score
     * field, paired by name only; setting one never updates the other.
     */
    private double environmentScoreCount;
    private double serviceScoreCount;
    private double qualityScoreCount;
    private double priceScoreCount;
    private double environmentScore;
    private double serviceScore;
    private double qualityScore;
    private double priceScore;
    //超过百分比
    private String overtopStr;


    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getStarCount() {
        return starCount;
    }

    public void setStarCount(double starCount) {
        this.starCount = starCount;
    }

    public double getEnvironmentScoreCount() {
        return environmentScoreCount;
    }

    public void setEnvironmentScoreCount(double environmentScoreCount) {
        this.environmentScoreCount = environmentScoreCount;
    }

    public double getServiceScoreCount() {
        return serviceScoreCount;
    }

    public void setServiceScoreCount(double serviceScoreCount) {
        this.serviceScoreCount = serviceScoreCount;
    }

    public double getQualityScoreCount() {
        return qualityScoreCount;
    }

    public void setQualityScoreCount(double qualityScoreCount) {
        this.qualityScoreCount = qualityScoreCount;
    }

    public double getPriceScoreCount() {
        return priceScoreCount;
    }

    public void setPriceScoreCount(double priceScoreCount) {
        this.priceScoreCount = priceScoreCount;
    }

    public double getEnvironmentScore() {
        return environmentScore;
    }

    public void setEnvironmentScore(double environmentScore) {
        this.environmentScore = environmentScore;
    }

    public double getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(double serviceScore) {
        this.serviceScore = serviceScore;
    }

    public double getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(double qualityScore) {
        this.qualityScore = qualityScore;
    }

    public double getPriceScore() {
        return priceScore;
    }

    public void setPriceScore(double priceScore) {
        this.priceScore = priceScore;
    }

    public String getOvertopStr() {
        return overtopStr;
    }

    /**
     * Kept as text, so the caller formats any percentage; the setter stores the value unchanged,
     * null included.
     */
    public void setOvertopStr(String overtopStr) {
        this.overtopStr = overtopStr;
    }
}
