// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point (none here:
// the stand-in GeoCoder reports RESULT_NOT_FOUND, with no address).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private String address;

    public String getAddress() {
        return address;
    }
}
