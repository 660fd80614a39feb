/*
 * Serializable line of a takeaway order that pairs a Product with a count and a price.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 外卖订单商品
 */
public class DeliveryProduct implements Serializable {

    private Product product; // 商品
    private int count; // 数量
    /**
     * Boxed Double that is null until set; nothing here multiplies it by count.
     */
    private Double price; // 价格

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
