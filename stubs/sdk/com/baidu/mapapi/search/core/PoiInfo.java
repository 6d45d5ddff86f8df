// Stand-in for the Baidu map SDK's PoiInfo: one place found by a POI search. isPano is a public
// field the app reuses as a row's selected mark.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public boolean isPano;
    private String name;
    private String address;
    private LatLng location;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
