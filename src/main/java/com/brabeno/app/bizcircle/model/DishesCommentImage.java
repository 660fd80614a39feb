/*
 * Serializable group of ImageContainer entries attached to an order comment; the list is null
 * until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单评论图片
 */
public class DishesCommentImage implements Serializable {

    private List<ImageContainer> image;

    public List<ImageContainer> getImage() {
        return image;
    }

    public void setImage(List<ImageContainer> image) {
        this.image = image;
    }
}
