/*
 * Pairs a material category id with its name; unlike FoodMaterial it is not Serializable.
 */
package com.brabeno.app.bizcircle.activity.goods;

/**
 * 原料类别
 */
public class FoodType {

  private String id;
  private String name;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
