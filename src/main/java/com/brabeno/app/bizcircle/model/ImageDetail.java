/*
 * Holds an image's id and URL, with a toString for logging.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 图片
 */
public class ImageDetail implements Serializable {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, e.g. ImageDetail{id='7',
        // url='null'}.
        return "ImageDetail{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
