// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker. The stand-in map draws
// nothing, so it holds no image.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }

    /** Holds no image, so there is nothing to free. */
    public void recycle() {
    }
}
