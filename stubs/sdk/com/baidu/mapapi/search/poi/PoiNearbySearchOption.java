// Stand-in for the Baidu map SDK's PoiNearbySearchOption: centre, radius, keyword and page size of a
// nearby POI search. The stand-in PoiSearch has no place data and finds nothing whatever they
// are, so none is kept.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    public PoiNearbySearchOption location(LatLng location) {
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        return this;
    }
}
