// Stand-in for the Baidu location SDK's BDLocation (stubs/, not the real library): a location
// result. The stand-in LocationClient never gets a fix, so it never hands one out; an instance
// holds no position (0, 0), location type 0 (not a fix) and no address.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private int locType;
    private String province;
    private String city;
    private String district;
    private String street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
