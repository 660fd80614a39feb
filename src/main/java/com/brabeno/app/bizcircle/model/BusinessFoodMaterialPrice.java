/*
 * Records one business's price data for one food material in a serializable value object. It pairs
 * business-set prices with a second set of prices and two rates, all plain doubles that start at
 * zero. No field is computed from another, so any unit conversion or comparison happens outside
 * this class.
 */
package com.brabeno.app.bizcircle.model;

import com.brabeno.app.bizcircle.activity.goods.FoodMaterial;

import java.io.Serializable;

/**
 * 商家原料实价
 */

public class BusinessFoodMaterialPrice implements Serializable {
    private String businessId;
    /**
     * Both the id and the FoodMaterial object are stored, and nothing here keeps them consistent;
     * setting one leaves the other unchanged.
     */
    private String foodMaterialId;
    /**
     * When this field is non-null, Java serialization of this object also needs FoodMaterial to be
     * serializable.
     */
    private FoodMaterial foodMaterial;
    private double rateofNet;
    private double rateofNutrientLoss;
    /**
     * Each price exists in three forms, plain, Jin and Kg, and each is set separately; changing
     * one form does not recompute the others.
     */
    private double businessPrice;
    private double businessJinPrice;
    private double businessKgPrice;
    private double price;
    private double jinPrice;
    private double kgPrice;
    /**
     * Held as text, so its format is whatever the caller supplies.
     */
    private String updateTime;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getFoodMaterialId() {
        return foodMaterialId;
    }

    public void setFoodMaterialId(String foodMaterialId) {
        this.foodMaterialId = foodMaterialId;
    }

    public double getRateofNet() {
        return rateofNet;
    }

    public void setRateofNet(double rateofNet) {
        this.rateofNet = rateofNet;
    }

    public double getRateofNutrientLoss() {
        return rateofNutrientLoss;
    }

    public void setRateofNutrientLoss(double rateofNutrientLoss) {
        this.rateofNutrientLoss = rateofNutrientLoss;
    }

    public double getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(double businessPrice) {
        this.businessPrice = businessPrice;
    }

    public double getBusinessJinPrice() {
        return businessJinPrice;
    }

    public void setBusinessJinPrice(double businessJinPrice) {
        this.businessJinPrice = businessJinPrice;
    }

    public double getBusinessKgPrice() {
        return businessKgPrice;
    }

    public void setBusinessKgPrice(double businessKgPrice) {
        this.businessKgPrice = businessKgPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getJinPrice() {
        return jinPrice;
    }

    public void setJinPrice(double jinPrice) {
        this.jinPrice = jinPrice;
    }

    public double getKgPrice() {
        return kgPrice;
    }

    public void setKgPrice(double kgPrice) {
        this.kgPrice = kgPrice;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public FoodMaterial getFoodMaterial() {
        return foodMaterial;
    }

    public void setFoodMaterial(FoodMaterial foodMaterial) {
        this.foodMaterial = foodMaterial;
    }
}
