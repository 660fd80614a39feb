/*
 * Describes a sellable product: identity and owner, text, supplying department, three prices with
 * a switch for how members pay, stock levels, image ids, recipe, shelves, rating and creator. It
 * is a plain holder with no logic, so every rule among these fields, such as stock against safe
 * stock or which price applies, is enforced elsewhere. It refers to BusinessRecipe from the
 * activity.goods package, so the model package depends on that UI package.
 */
package com.brabeno.app.bizcircle.model;

import com.brabeno.app.bizcircle.activity.goods.BusinessRecipe;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class Product implements Serializable {

    private String id;
    private String businessId;
    private String name;
    private String description;
    private String spec;// 规格
    private String departmentId;// 供货部门id
    /**
     * Money is held as binary double, so sums can drift, e.g. 0.1 + 0.2 gives 0.30000000000000004;
     * rounding for display happens elsewhere.
     */
    private double price;// 现价
    private double originalPrice;// 原价
    /**
     * A 0/1 switch, not a boolean, and it defaults to 0 when absent; nothing restricts it to those
     * two values.
     */
    private int noPromotion;// 0-会员折扣 1-会员价
    private double promoPrice;// 会员价
    /**
     * Both stock fields are plain ints that default to 0; this class never compares inventory with
     * safeInventory.
     */
    private int inventory;// 库存
    private int safeInventory;// 安全库存
    /**
     * Callers split these id lists themselves; "a,b".split(",") gives two ids, while "".split(",")
     * gives one empty id, not none.
     */
    private String smallImageUrl;// 小图id，逗号分隔
    private String largeImageUrl;// 大图id，逗号分隔
    /**
     * Kept apart from the two id strings above; nothing here keeps them consistent.
     */
    private List<ImageContainer> image;
    private BusinessRecipe recipe;// 配方
    private List<Category> categoryList;// 所在货架
    /**
     * Serializing a Product also serializes this score, which is Serializable.
     */
    private ProductCommentAmount score;// 评分
    private String creatorUserId;
    private String creatorUserName;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getNoPromotion() {
        return noPromotion;
    }

    public void setNoPromotion(int noPromotion) {
        this.noPromotion = noPromotion;
    }

    public double getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getSafeInventory() {
        return safeInventory;
    }

    public void setSafeInventory(int safeInventory) {
        this.safeInventory = safeInventory;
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

    public List<ImageContainer> getImage() {
        return image;
    }

    public void setImage(List<ImageContainer> image) {
        this.image = image;
    }

    public BusinessRecipe getRecipe() {
        return recipe;
    }

    public void setRecipe(BusinessRecipe recipe) {
        this.recipe = recipe;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public ProductCommentAmount getScore() {
        return score;
    }

    public void setScore(ProductCommentAmount score) {
        this.score = score;
    }

    public String getCreatorUserId() {
        return creatorUserId;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public String getCreatorUserName() {
        return creatorUserName;
    }

    public void setCreatorUserName(String creatorUserName) {
        this.creatorUserName = creatorUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
