/*
 * Describes one food material with its identifiers, descriptive text, images and the nutrient rows
 * to display, as a plain Serializable bean with no logic of its own.
 */
package com.brabeno.app.bizcircle.activity.goods;

import com.brabeno.app.bizcircle.model.ImageContainer;

import java.io.Serializable;
import java.util.List;

/**
 * 原料
 */
public class FoodMaterial implements Serializable {

  private String id;
  private String number;// 编号
  private String name;
  private String desc;// 功效
  /**
   * Java serialization of this object succeeds only if this list and each ImageContainer in it are
   * serializable too.
   */
  private List<ImageContainer> image;
  /**
   * Null until set, and the getter returns the stored list itself, so callers that change it
   * change this object.
   */
  private List<FoodMaterialDisplayElement> displayElementList;// 展示的营养成分

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public List<ImageContainer> getImage() {
    return image;
  }

  public void setImage(List<ImageContainer> image) {
    this.image = image;
  }

  public List<FoodMaterialDisplayElement> getDisplayElementList() {
    return displayElementList;
  }

  public void setDisplayElementList(List<FoodMaterialDisplayElement> displayElementList) {
    this.displayElementList = displayElementList;
  }
}
