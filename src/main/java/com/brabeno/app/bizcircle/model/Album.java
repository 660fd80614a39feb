/*
 * One shop album: its id, an order code, a photo count and the photos themselves, as a
 * Serializable bean.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家相册
 */
public class Album implements Serializable {

    private String id; // 相册id
    private int orderNum; // 0门店照片 1菜品照片 2其他
    /**
     * Stored apart from photo and never derived from it, so it need not equal photo.size(), e.g.
     * it can be 12 while photo is still null.
     */
    private int count; // 照片数量
    private List<Photo> photo; // 相册里的照片

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Photo> getPhoto() {
        return photo;
    }

    public void setPhoto(List<Photo> photo) {
        this.photo = photo;
    }
}
