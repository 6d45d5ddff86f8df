// Stand-in for the Baidu map SDK's Marker: a marker on a map, its position, icon and z-index (the
// stand-in map draws nothing; a tap near its position reports it to the marker-click listener).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
