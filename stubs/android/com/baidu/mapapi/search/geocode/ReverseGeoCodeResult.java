// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (stubs/, not the real library). The
// stand-in GeoCoder knows no addresses: every part of the address is empty.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    private final AddressComponent addressDetail = new AddressComponent();

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
    }
}
