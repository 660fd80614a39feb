/*
 * Holds one picture for a view-or-delete screen, either a newly picked local picture or one
 * already on the server, told apart by type. Instances are Serializable so they can be passed
 * whole. Because of that, the local Uri is stored as its text and converted back on each get and
 * set, while the id, URL and detail fields are stored as given.
 */
package com.brabeno.app.bizcircle.image;

import android.net.Uri;

import com.brabeno.app.bizcircle.model.ImageDetail;

import java.io.Serializable;

/**
 * 查看/删除的图片：本地新选的图片（type 0）或服务器上的图片（type 1）
 */
public class ImageCheckModel implements Serializable {

    /**
     * A plain int with no check, so values other than 0 and 1 are stored as given.
     */
    private int type;// 0-本地图片 1-服务器图片
    private String id;// 服务器图片id
    private ImageDetail small;
    private ImageDetail large;
    private String smallImageUrl;// 小图
    private String largeImageUrl;// 原始图片
    /**
     * android.net.Uri is not Serializable, so the local picture's Uri is kept as its text.
     */
    private String uriOrigin;// 本地图片
    private String desc;// 图片描述

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ImageDetail getSmall() {
        return small;
    }

    public void setSmall(ImageDetail small) {
        this.small = small;
    }

    public ImageDetail getLarge() {
        return large;
    }

    public void setLarge(ImageDetail large) {
        this.large = large;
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

    /**
     * Parses the stored text on each call, so each call builds a new Uri. An unset field gives
     * null instead of throwing.
     */
    public Uri getUriOrigin() {
        return uriOrigin == null ? null : Uri.parse(uriOrigin);
    }

    public void setUriOrigin(Uri uriOrigin) {
        this.uriOrigin = uriOrigin == null ? null : uriOrigin.toString();
    }

    public String getDesc() {
        return desc;
    }
}
