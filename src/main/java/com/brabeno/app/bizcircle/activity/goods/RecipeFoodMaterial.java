/*
 * Describes one material as used in a recipe: which material, its role, the amount and its
 * pricing, stored as plain fields with no computation between them.
 */
package com.brabeno.app.bizcircle.activity.goods;

import com.brabeno.app.bizcircle.model.BusinessFoodMaterialPrice;

import java.io.Serializable;

/**
 * 配方中的原料
 */
public class RecipeFoodMaterial implements Serializable {

  /**
   * Kept alongside foodMaterial; nothing in this class keeps the id and the embedded object in
   * step.
   */
  private String foodMaterialId;
  private FoodMaterial foodMaterial;
  private String number;// 编号
  private int type;// 0-主料 1-配料 2-调料
  private double content;// 用量（克）
  private double price;// 单价，0为未设置
  /**
   * Not derived here from price and content; whoever fills the bean must set it. For example price
   * 2 and content 150 leave totalPrice at 0.0 until setTotalPrice is called.
   */
  private double totalPrice;
  /**
   * Java serialization requires BusinessFoodMaterialPrice to be serializable as well, unless this
   * field is null.
   */
  private BusinessFoodMaterialPrice businessPriceCost;// 商家原料实价

  public String getFoodMaterialId() {
    return foodMaterialId;
  }

  public void setFoodMaterialId(String foodMaterialId) {
    this.foodMaterialId = foodMaterialId;
  }

  public FoodMaterial getFoodMaterial() {
    return foodMaterial;
  }

  public void setFoodMaterial(FoodMaterial foodMaterial) {
    this.foodMaterial = foodMaterial;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public double getContent() {
    return content;
  }

  public void setContent(double content) {
    this.content = content;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public double getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(double totalPrice) {
    this.totalPrice = totalPrice;
  }

  public BusinessFoodMaterialPrice getBusinessPriceCost() {
    return businessPriceCost;
  }

  public void setBusinessPriceCost(BusinessFoodMaterialPrice businessPriceCost) {
    this.businessPriceCost = businessPriceCost;
  }
}
