/*
 * Holds one order line: a Product and how many of it were ordered, Serializable so it can travel
 * whole with its Product.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 订单商品
 */
public class DishesProduct implements Serializable {

    private Product product;
    /**
     * Defaults to 0 when never set; nothing here rejects zero or negative quantities.
     */
    private int count;// 数量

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
}
