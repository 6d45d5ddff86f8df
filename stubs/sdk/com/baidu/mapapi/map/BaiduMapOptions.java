// Stand-in for the Baidu map SDK's BaiduMapOptions: the first status of a MapView built in code.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {

    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }
}
