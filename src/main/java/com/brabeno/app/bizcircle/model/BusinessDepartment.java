/*
 * One supply department of a shop: its own id, the owning businessId, a name, a location text with
 * coordinates, and how many people are authorised.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家供应部门
 */
public class BusinessDepartment implements Serializable {

    private String id;
    private String businessId; // 商家id
    private String name; // 部门名称
    /**
     * The text location and the numeric coordinates are set separately and never checked against
     * each other. Unset coordinates read as 0.0.
     */
    private String location; // 位置
    private double longitude; // 经度
    private double latitude; // 纬度
    /**
     * A stored count, not derived from any list of users in this class.
     */
    private int authCount; // 已授权人数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getAuthCount() {
        return authCount;
    }

    public void setAuthCount(int authCount) {
        this.authCount = authCount;
    }
}
