/*
 * Shows a single location on a Baidu map. onCreate initializes the Baidu SDK before calling
 * super.onCreate, bindWidgets wires the map view and toolbar, and initData reads "Lat" and "Lng"
 * from the intent and centers the map on a marker there. The map view's lifecycle is forwarded
 * from onResume, onPause and onDestroy. The screen has no click handler, so getClickListener
 * returns null.
 */
package com.zendaza.androidproject51rc.pa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

public class PaMapViewActivity extends MySwipeBackActivity {
    private double latitude;
    private Toolbar toolbar;
    private TextureMapView mapView;
    private double longitude;
    private BaiduMap baiduMap;

    /**
     * Needs baiduMap from bindWidgets and the coordinates from initData. If the extras are
     * missing, both default to 0.0 and the marker is placed at latitude 0, longitude 0.
     */
    private void addLocationMarker() {
        LatLng lng = new LatLng(latitude, longitude);
        // Moves the camera onto the point at zoom level 18 before the marker is added.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(lng, 18.0F);
        baiduMap.setMapStatus(update);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ico_jobmain_loc);
        MarkerOptions options = new MarkerOptions().position(lng).icon(descriptor);
        baiduMap.addOverlay(options);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pa_map_view;
    }

    @Override
    protected void bindWidgets(View.OnClickListener listener) {
        mapView = (TextureMapView) findViewById(R.id.mv_pamapview_main);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(1);
        toolbar = (Toolbar) findViewById(R.id.tb_pamapview_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("Lat", 0.0D);
        longitude = intent.getDoubleExtra("Lng", 0.0D);
        addLocationMarker();
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The SDK must be initialized before super.onCreate, because the map view in the layout
        // needs the SDK ready when it is created.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        // Forwarding each lifecycle call to the TextureMapView keeps its rendering in step with
        // the activity.
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
