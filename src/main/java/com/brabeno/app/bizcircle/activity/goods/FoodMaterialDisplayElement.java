/*
 * Holds one nutrient row to display: a name, an amount and the amount's unit.
 */
package com.brabeno.app.bizcircle.activity.goods;

import java.io.Serializable;

/**
 * 展示的营养成分
 */
public class FoodMaterialDisplayElement implements Serializable {

  private String element;// 成分名称
  /**
   * Defaults to 0.0 when never set, so an unset amount looks the same as a real zero.
   */
  private double content;// 含量
  private String unit;// 单位，如 kcal/100g

  public String getElement() {
    return element;
  }

  public void setElement(String element) {
    this.element = element;
  }

  public double getContent() {
    return content;
  }

  public void setContent(double content) {
    this.content = content;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }
}
