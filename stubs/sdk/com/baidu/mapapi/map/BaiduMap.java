// Stand-in for the Baidu map SDK's BaiduMap: holds the map type, the current map status, the
// markers and the location layer's data, without rendering. Setting a new status (animated or
// not) tells the status-change listener, on the main thread, that the map has moved there. A tap on
// the view reports the nearest marker within 24 dp to the marker-click listener. Screen points map
// to LatLng around the centre at the current zoom (256-pixel tiles, 2^zoom of them around the
// world), as a drag moves the centre.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        /** The older SDK's listeners have only the one-argument form. */
        default void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            onMapStatusChangeStart(mapStatus);
        }

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap(View view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        float zoom = Float.isNaN(update.zoom) && mapStatus != null ? mapStatus.zoom : update.zoom;
        final MapStatus status = new MapStatus(update.target, zoom);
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

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay (marker) from the map. */
    public void clear() {
        overlays.clear();
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, mapStatus.zoom));
    }

    /** The LatLng at view point x, y; null before any status is set. */
    LatLng fromScreenLocation(float x, float y) {
        if (mapStatus == null) {
            return null;
        }
        LatLng target = mapStatus.target;
        double latitude = target.latitude - (y - view.getHeight() / 2f) * degreesPerPixel() * Math.cos(Math.toRadians(target.latitude));
        return new LatLng(latitude, target.longitude + (x - view.getWidth() / 2f) * degreesPerPixel());
    }

    /** A tap at view point x, y: the nearest marker within 24 dp is reported as clicked. */
    void tap(float x, float y) {
        if (mapStatus == null || markerClickListener == null) {
            return;
        }
        double reach = 24 * view.getResources().getDisplayMetrics().density;
        Marker nearest = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker) || ((Marker) overlay).position == null) {
                continue;
            }
            LatLng position = ((Marker) overlay).position;
            LatLng target = mapStatus.target;
            double markerX = view.getWidth() / 2f + (position.longitude - target.longitude) / degreesPerPixel();
            double markerY = view.getHeight() / 2f - (position.latitude - target.latitude) / (degreesPerPixel() * Math.cos(Math.toRadians(target.latitude)));
            double distance = Math.hypot(markerX - x, markerY - y);
            if (distance <= reach) {
                reach = distance;
                nearest = (Marker) overlay;
            }
        }
        if (nearest != null) {
            markerClickListener.onMarkerClick(nearest);
        }
    }

    /** The map view is destroyed: nothing more is reported. */
    void release() {
        handler.removeCallbacksAndMessages(null);
        statusChangeListener = null;
    }
}
