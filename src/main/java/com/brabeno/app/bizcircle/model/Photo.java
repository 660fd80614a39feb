/*
 * Pairs an album photo's id with its list of image containers; it does not implement Serializable.
 */
package com.brabeno.app.bizcircle.model;

import java.util.List;

/**
 * 相册照片
 */
public class Photo {

    private String id;
    private List<ImageContainer> image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ImageContainer> getImage() {
        return image;
    }

    public void setImage(List<ImageContainer> image) {
        this.image = image;
    }
}
