// Stand-in for the Baidu map SDK's GeoCodeOption: the address to geocode and its city.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    private String address;
    private String city;

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }
}
