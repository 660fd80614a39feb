/*
 * Groups a small and a large ImageDetail for one image.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

public class ImageContainer implements Serializable{

    private ImageDetail small;
    private ImageDetail large;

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

    @Override
    public String toString() {
        // Builds the text from each ImageDetail's own toString; an unset side appears as null,
        // because string concatenation turns a null reference into "null".
        return "ImageContainer{" +
                "small=" + small +
                ", large=" + large +
                '}';
    }
}
