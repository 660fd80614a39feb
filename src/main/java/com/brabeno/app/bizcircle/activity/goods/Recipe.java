/*
 * Holds one recipe's data: identity, text, images, food-material lists and price and quantity
 * figures, with a plain getter and setter for each field. Being Serializable lets a Recipe travel
 * in an Intent extra or a Bundle. No method derives one field from another, so the counts, totals
 * and grouped map agree with the lists only if whoever fills the object sets them consistently.
 */
package com.brabeno.app.bizcircle.activity.goods;

import com.brabeno.app.bizcircle.model.ImageContainer;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Getters return the stored list and map references themselves, so a caller that changes a
 * returned collection changes this recipe's data too.
 */
public class Recipe implements Serializable{
	private String id;
	private String name;
	private String desc;
	private String pinyin;	
	private String smallImageUrl;
	private String largeImageUrl;	
	private String number;	
	private int sortNo;
	private String createTime;
	private List<ImageContainer> image;	
	private List<RecipeFoodMaterial> foodMaterialList;
	private List<FoodMaterialDisplayElement> displayElementTotalList; //原料的用量总和
	private List<RecipeElementTotalContent> elementTotalList; //成分的用量总和
	
	/**
	 * The same food-material type as foodMaterialList, grouped under Integer keys. Nothing in this
	 * class builds or updates the map from the list.
	 */
	private Map<Integer, List<RecipeFoodMaterial>> foodMaterialMap;
	
	/**
	 * Stored as given. It is not recalculated from foodMaterialList, so it can disagree with that
	 * list's size.
	 */
	private int foodMaterialCount;
	private double foodMaterialContent;
	/**
	 * Like hectogramPrice below, this is a plain stored double with no rounding or calculation in
	 * this class.
	 */
	private double totalPrice;
	private double hectogramPrice;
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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getSmallImageUrl() {
		return smallImageUrl;
	}
	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}
	public String getLargeImageUrl() {
		return largeImageUrl;
	}
	public void setLargeImageUrl(String largeImageUrl) {
		this.largeImageUrl = largeImageUrl;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public List<ImageContainer> getImage() {
		return image;
	}
	public void setImage(List<ImageContainer> image) {
		this.image = image;
	}
	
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
	public Map<Integer, List<RecipeFoodMaterial>> getFoodMaterialMap() {
		return foodMaterialMap;
	}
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
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getHectogramPrice() {
		return hectogramPrice;
	}
	public void setHectogramPrice(double hectogramPrice) {
		this.hectogramPrice = hectogramPrice;
	}
	
	
}
