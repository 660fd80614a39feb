/*
 * Holds a courier's latitude and longitude as primitive doubles, so an unset location reads 0.0,
 * 0.0 and cannot be told apart from that real point. Unlike most of its neighbours it does not
 * implement Serializable.
 */
package com.brabeno.app.bizcircle.model;

/**
 * 配送员位置
 */
public class DeliverymanLocation {

    private double latitude;// 纬度
    private double longitude;// 经度

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
