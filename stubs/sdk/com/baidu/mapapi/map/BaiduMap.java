// Stand-in for the Baidu map SDK's BaiduMap: holds the map type and the current map status, without
// rendering (markers added are not drawn, so not kept). Setting a new status tells the
// status-change listener, on the main thread, that the map has moved there.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus status = new MapStatus(update.target, update.zoom);
        mapStatus = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    /**
     * A drag of dx, dy pixels on the map view: the centre moves against the finger by the degrees
     * those pixels span at the current zoom (256-pixel tiles, 2^zoom of them around the world).
     * Before any status is set the map has no centre to move.
     */
    void drag(float dx, float dy) {
        if (mapStatus == null || (dx == 0 && dy == 0)) {
            return;
        }
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, mapStatus.zoom));
        LatLng target = mapStatus.target;
        double latitude = target.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(target.latitude));
        setMapStatus(new MapStatusUpdate(new LatLng(latitude, target.longitude - dx * degreesPerPixel), mapStatus.zoom));
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void addOverlay(MarkerOptions options) {
    }

    void clear() {
        handler.removeCallbacksAndMessages(null);
        statusChangeListener = null;
    }
}
