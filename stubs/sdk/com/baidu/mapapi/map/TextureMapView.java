// Stand-in for the Baidu map SDK's TextureMapView: a plain FrameLayout that can be inflated from a
// layout and holds a BaiduMap (map type, status). Nothing is rendered. Like any map view,
// a drag (finger down, moved, up) moves the map's centre the other way and the map reports its new
// status when the finger lifts.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private float downX;
    private float downY;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.drag(event.getX() - downX, event.getY() - downY);
        }
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
