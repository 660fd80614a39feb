/*
 * Describes a pickup point by id, name and location text.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 取货点
 */
public class TakeSite implements Serializable {

    private String id;
    private String name;
    private String locationName;// 位置

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
