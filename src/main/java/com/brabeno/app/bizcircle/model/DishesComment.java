/*
 * Serializable customer comment on an order, holding four integer star ratings, the text, the
 * author, per-product reviews, images and merchant replies. It only stores these values and
 * averages or checks nothing. Each list and the User are stored by reference and are null until
 * set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单评论
 */
public class DishesComment implements Serializable {

    private String id;
    private String createTime;
    /**
     * The four ratings are primitive ints with no range check, so an unset rating reads 0.
     */
    private int environment;// 环境星级
    private int service;// 服务星级
    private int quality;// 质量星级
    /**
     * A rating on the price, not an amount of money, despite the name.
     */
    private int price;// 价格星级
    private String comment;// 评论内容
    private User user;// 评论人
    /**
     * The setters keep the caller's list objects, so later changes made through those lists show
     * here.
     */
    private List<DishesCommentProduct> dishesCommentProductList;// 商品评论
    private List<DishesCommentImage> dishesCommentImageList;// 评论图片
    private List<DishesCommentReply> dishesCommentReplyList;// 商家回复

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<DishesCommentProduct> getDishesCommentProductList() {
        return dishesCommentProductList;
    }

    public void setDishesCommentProductList(List<DishesCommentProduct> dishesCommentProductList) {
        this.dishesCommentProductList = dishesCommentProductList;
    }

    public List<DishesCommentImage> getDishesCommentImageList() {
        return dishesCommentImageList;
    }

    public void setDishesCommentImageList(List<DishesCommentImage> dishesCommentImageList) {
        this.dishesCommentImageList = dishesCommentImageList;
    }

    public List<DishesCommentReply> getDishesCommentReplyList() {
        return dishesCommentReplyList;
    }

    public void setDishesCommentReplyList(List<DishesCommentReply> dishesCommentReplyList) {
        this.dishesCommentReplyList = dishesCommentReplyList;
    }
}
