// Stand-in for the Baidu location SDK's BDLocation (stubs/, not the real library): a location
// result. The stand-in LocationClient fills in the position and location type of the fix it hands
// out (see there); an instance holds no address.
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    int locType;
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
