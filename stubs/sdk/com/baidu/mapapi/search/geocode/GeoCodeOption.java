// Stand-in for the Baidu map SDK's GeoCodeOption: the address to geocode and its city. The
// stand-in GeoCoder has no address data and finds nothing whatever they are, so neither is kept.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    public GeoCodeOption address(String address) {
        return this;
    }

    public GeoCodeOption city(String city) {
        return this;
    }
}
