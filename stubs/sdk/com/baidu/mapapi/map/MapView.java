// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout that can be inflated from a layout
// or built with BaiduMapOptions (its first status), and holds a BaiduMap (map type, status,
// markers). Nothing is rendered. Like any map view, a drag (finger down, moved, up) moves the
// map's centre the other way and the map reports its new status when the finger lifts; a tap (up
// where it went down) on a marker reports that marker to the marker-click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private float downX;
    private float downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        if (options.mapStatus != null) {
            map.setMapStatus(new MapStatusUpdate(options.mapStatus.target, options.mapStatus.zoom));
        }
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
            if (event.getX() == downX && event.getY() == downY) {
                map.tap(event.getX(), event.getY());
            } else {
                map.drag(event.getX() - downX, event.getY() - downY);
            }
        }
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.release();
    }
}
