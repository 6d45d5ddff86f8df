// Stand-in for the Baidu map SDK's TextureMapView: a MapView (see there) drawn on a texture in the
// real SDK; here the same view, inflated from a layout.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
