// Stand-in for the Baidu map SDK's MarkerOptions: position and icon of a marker added to a map. The
// stand-in map draws nothing, so neither is kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
