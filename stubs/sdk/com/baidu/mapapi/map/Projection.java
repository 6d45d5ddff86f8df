// Stand-in for the Baidu map SDK's Projection: turns a point of the map view into the LatLng shown
// there, at the map's current centre and zoom (see BaiduMap).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreenLocation(point.x, point.y);
    }
}
