/*
 * Holds one food-material element entry as a plain serializable bean, with getters and setters
 * only. content is kept as a double, and Serializable lets the entry be serialized along with any
 * serializable object that holds it.
 */
package com.brabeno.app.bizcircle.activity.goods;

import java.io.Serializable;

public class FoodMaterialElement implements Serializable {
  private String id;
  private String foodMaterialId;
  private String number;
  private String elementId;
  private double content;
  /**
   * Kept alongside elementId; nothing in this class checks that the two refer to the same element.
   */
  private NutrientElement element;
  private String createTime;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getFoodMaterialId() {
    return foodMaterialId;
  }

  public void setFoodMaterialId(String foodMaterialId) {
    this.foodMaterialId = foodMaterialId;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getElementId() {
    return elementId;
  }

  public void setElementId(String elementId) {
    this.elementId = elementId;
  }

  public double getContent() {
    return content;
  }

  public void setContent(double content) {
    this.content = content;
  }

  public NutrientElement getElement() {
    return element;
  }

  public void setElement(NutrientElement element) {
    this.element = element;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }
}
