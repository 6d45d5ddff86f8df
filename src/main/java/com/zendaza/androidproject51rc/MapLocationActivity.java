/*
 * Shows one company's location on a Baidu map with a red marker. Latitude, longitude and company
 * name arrive as the "Lat", "Lng" and "CompanyName" intent extras. The map view is built in code,
 * centred on that point at zoom 13, given the marker and added to a container in the layout. The
 * activity's resume, pause and destroy callbacks are passed on to the MapView.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class MapLocationActivity extends Activity {

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private BitmapDescriptor bitmap_red;
	
	private String Lat;
	private String Lng;
	private String CompanyName;
	
	private LinearLayout ll_maplocation_main;
	
	public boolean isLocOve = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Baidu SDK is initialized with the application context before bindwidgets creates any
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_loctation);
		loadInfo();
		bindwidgets();
	}
	
	private void loadInfo(){
		Intent intent = getIntent();
		Lat = intent.getStringExtra("Lat");
		Lng = intent.getStringExtra("Lng");
		CompanyName = intent.getStringExtra("CompanyName");
	}
	
	private void bindwidgets(){
		
		bitmap_red = BitmapDescriptorFactory
	            .fromResource(R.drawable.ico_mapsearch_pointer_red);
		
		TitleNormalLayout title = (TitleNormalLayout)findViewById(R.id.mapLocation_normaltitle);
		title.SetTitle(CompanyName);
		title.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		
		ll_maplocation_main = (LinearLayout)findViewById(R.id.ll_maplocation_main);
		
		// Lat and Lng must be numeric strings; a missing extra or non-numeric text makes
		// Double.valueOf throw, and the activity fails to start.
		LatLng p = new LatLng(Double.valueOf(Lat),Double.valueOf(Lng));
		mMapView = new MapView(this,
				new BaiduMapOptions().mapStatus(new MapStatus.Builder()
						.target(p).zoom(13f).build()));
		
		mBaiduMap = mMapView.getMap();
		
		OverlayOptions option = new MarkerOptions().position(p)
				.icon(bitmap_red);
		mBaiduMap.addOverlay(option);
		
		ll_maplocation_main.addView(mMapView);
	}
	
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// The marker bitmap is recycled only after the map that uses it has been destroyed.
		bitmap_red.recycle();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	
	
}
