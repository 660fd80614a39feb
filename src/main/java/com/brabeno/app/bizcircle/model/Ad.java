/*
 * Home-page ad entry: its images, the address to open on tap and how long it stays in the
 * carousel, as a Serializable bean with plain accessors.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页广告
 */
public class Ad implements Serializable {

    private List<ImageContainer> image; // 广告图片
    private String redirectUrl; // 点击跳转地址
    /**
     * No unit is set by this class, and an unset value reads as 0.
     */
    private int displayTime; // 轮播停留时间

    public List<ImageContainer> getImage() {
        return image;
    }

    public void setImage(List<ImageContainer> image) {
        this.image = image;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }
}
