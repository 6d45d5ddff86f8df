// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker (a resource id here).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
