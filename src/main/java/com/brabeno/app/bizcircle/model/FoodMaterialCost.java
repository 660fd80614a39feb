/*
 * Records one business's cost data for one food material: net yield and nutrient loss rates, three
 * prices, an update time kept as a string, and the FoodMaterial object when one is attached.
 */
package com.brabeno.app.bizcircle.model;

import com.brabeno.app.bizcircle.activity.goods.FoodMaterial;

import java.io.Serializable;

/**
 * 食材成本
 */
public class FoodMaterialCost implements Serializable{
	
	/**
	 * 商家id 
	 */
	private String businessId;
	/**
	 * 食材id
	 */
	private String foodMaterialId;
	/**
	 * 净菜率
	 */
	private double rateofNet;
	/**
	 * 营养流失率
	 */
	private double rateofNutrientLoss;
	/**
	 * 食材价格
	 */
	private double price;
	/**
	 * 斤价
	 */
	private double jinPrice;
	/**
	 * 公斤价
	 */
	private double kgPrice;
	/**
	 * 修改时间
	 */
	private String updateTime;
	
	
	/**
	 * Nothing here ties this object to foodMaterialId; each is set separately, so one can be
	 * filled while the other stays null.
	 */
	private FoodMaterial foodMaterial;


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


	/**
	 * Rates are plain doubles with no range check, so whether a value is a fraction or a
	 * percentage is decided by whoever sets it.
	 */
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


	public double getPrice() {
		return price;
	}


	public void setPrice(double price) {
		this.price = price;
	}


	/**
	 * price, jinPrice and kgPrice are independent fields; no method converts one into another, so
	 * each returns exactly what its own setter last stored.
	 */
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
