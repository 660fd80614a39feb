/*
 * Holds one recipe as a plain serializable bean with no logic of its own; every field is private
 * and is reached only through its getter and setter. Being Serializable lets CreateRecipeActivity
 * receive it and hand it back as the "recipe" Intent extra. That activity reads foodMaterialMap,
 * where keys 0, 1 and 2 select the three ingredient groups it edits. On save it writes
 * foodMaterialList as those groups joined in that order.
 */
package com.brabeno.app.bizcircle.activity.goods;

import com.brabeno.app.bizcircle.model.Product;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BusinessRecipe implements Serializable {
  private String productId;
  private String recipeId;//配方ID
  private String businessId;//商家ID
  private int content;//克数
  private int type;
  /**
   * Flat list that CreateRecipeActivity writes on save: group 0 rows first, then group 1, then
   * group 2. Nothing in this class keeps it in step with foodMaterialMap, so the two can differ
   * after an edit.
   */
  private List<RecipeFoodMaterial> foodMaterialList;
  private List<RecipeElementTotalContent> elementTotalList;
  private List<FoodMaterialDisplayElement> displayElementTotalList;
  /**
   * Keyed by the type value set on each RecipeFoodMaterial (0, 1 or 2). In the editor, a key that
   * is absent leaves that group starting as an empty list.
   */
  private Map<Integer, List<RecipeFoodMaterial>> foodMaterialMap;
  private int foodMaterialCount;
  private double foodMaterialContent;
  private double productionCost;
  private double otherCost;
  private double production;
  private double other;
  private double totalPrice;
  private double material;
  private Product product;
  private double hectogramPrice;
  private double eachPrice;
  private double difference;

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getBusinessId() {
    return businessId;
  }

  public void setBusinessId(String businessId) {
    this.businessId = businessId;
  }

  public int getContent() {
    return content;
  }

  public void setContent(int content) {
    this.content = content;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getRecipeId() {
    return recipeId;
  }

  public void setRecipeId(String recipeId) {
    this.recipeId = recipeId;
  }

  /**
   * Returns the stored list itself, so changes made through the returned reference are visible to
   * later callers.
   */
  public List<RecipeFoodMaterial> getFoodMaterialList() {
    return foodMaterialList;
  }

  public void setFoodMaterialList(List<RecipeFoodMaterial> foodMaterialList) {
    this.foodMaterialList = foodMaterialList;
  }

  public List<FoodMaterialDisplayElement> getDisplayElementTotalList() {
    return displayElementTotalList;
  }

  public void setDisplayElementTotalList(List<FoodMaterialDisplayElement> displayElementTotalList) {
    this.displayElementTotalList = displayElementTotalList;
  }

  public List<RecipeElementTotalContent> getElementTotalList() {
    return elementTotalList;
  }

  public void setElementTotalList(List<RecipeElementTotalContent> elementTotalList) {
    this.elementTotalList = elementTotalList;
  }

  /**
   * Returns the map itself, not a copy. CreateRecipeActivity adopts its lists directly as its
   * group lists, so rows added or deleted in the editor change the lists inside this map.
   */
  public Map<Integer, List<RecipeFoodMaterial>> getFoodMaterialMap() {
    return foodMaterialMap;
  }

  /**
   * Stores the given map as is; a null map makes the editor fall back to three empty groups.
   */
  public void setFoodMaterialMap(Map<Integer, List<RecipeFoodMaterial>> foodMaterialMap) {
    this.foodMaterialMap = foodMaterialMap;
  }

  public int getFoodMaterialCount() {
    return foodMaterialCount;
  }

  public void setFoodMaterialCount(int foodMaterialCount) {
    this.foodMaterialCount = foodMaterialCount;
  }

  public double getFoodMaterialContent() {
    return foodMaterialContent;
  }

  public void setFoodMaterialContent(double foodMaterialContent) {
    this.foodMaterialContent = foodMaterialContent;
  }

  public double getProductionCost() {
    return productionCost;
  }

  public void setProductionCost(double productionCost) {
    this.productionCost = productionCost;
  }

  public double getProduction() {
    return production;
  }

  public void setProduction(double production) {
    this.production = production;
  }

  public double getOtherCost() {
    return otherCost;
  }

  public void setOtherCost(double otherCost) {
    this.otherCost = otherCost;
  }

  public double getOther() {
    return other;
  }

  public void setOther(double other) {
    this.other = other;
  }

  public double getMaterial() {
    return material;
  }

  public void setMaterial(double material) {
    this.material = material;
  }

  public double getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(double totalPrice) {
    this.totalPrice = totalPrice;
  }

  public Product getProduct() {
    return product;
  }

  public void setProduct(Product product) {
    this.product = product;
  }

  public double getHectogramPrice() {
    return hectogramPrice;
  }

  public void setHectogramPrice(double hectogramPrice) {
    this.hectogramPrice = hectogramPrice;
  }

  public double getEachPrice() {
    return eachPrice;
  }

  public void setEachPrice(double eachPrice) {
    this.eachPrice = eachPrice;
  }

  public double getDifference() {
    return difference;
  }

  public void setDifference(double difference) {
    this.difference = difference;
  }
}
