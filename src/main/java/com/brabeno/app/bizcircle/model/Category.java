/*
 * A product shelf of a shop: id, owner, name, sort number, product count, the products on it and a
 * list of product ids. Products can be carried as full objects in products or as ids in
 * productIds, and the class does not keep these two or productCount in step.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品货架（分类）
 */
public class Category implements Serializable {

    /**
     * The id is a String, so the special shelf is matched with "-1".equals(id), not by a numeric
     * comparison.
     */
    private String id; // -1的货架不可编辑
    private String businessId; // 商家id
    private String name; // 货架名称
    /**
     * The direction of ordering is not defined in this class. Unset values read as 0.
     */
    private int sortNo; // 排序
    /**
     * A stored number, so it can differ from products.size(), e.g. 8 while products is still null.
     */
    private int productCount; // 商品数量
    private List<Product> products; // 货架上的商品
    private List<String> productIds; // 提交时的商品id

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

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
