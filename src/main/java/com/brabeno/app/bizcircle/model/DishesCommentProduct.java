/*
 * Serializable review of one product within an order comment, holding a star rating, the text, the
 * author and a time.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商品评论
 */
public class DishesCommentProduct implements Serializable {

    /**
     * Holds the product's name as a string, not a Product object, so it cannot be linked back to a
     * product record here.
     */
    private String product;// 商品名称
    /**
     * A primitive int with no range check, which reads 0 when unset.
     */
    private int star;// 星级
    private String text;// 评论内容
    private User user;// 评论人
    private String createTime;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
