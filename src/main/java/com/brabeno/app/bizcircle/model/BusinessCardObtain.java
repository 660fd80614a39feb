/*
 * Holds three card counts in a serializable value object with plain getters and setters, and no
 * checks or logic.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

public class BusinessCardObtain implements Serializable {
    /**
     * All three counts start at zero and are stored as given; nothing here keeps allCount equal to
     * obtainCount plus unObtainCount.
     */
    private int allCount;
    private int obtainCount;
    private int unObtainCount;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getUnObtainCount() {
        return unObtainCount;
    }

    public void setUnObtainCount(int unObtainCount) {
        this.unObtainCount = unObtainCount;
    }

    public int getObtainCount() {
        return obtainCount;
    }

    public void setObtainCount(int obtainCount) {
        this.obtainCount = obtainCount;
    }
}
