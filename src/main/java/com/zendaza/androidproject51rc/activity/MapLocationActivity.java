/*
 * Shows one company's location on a Baidu map. The coordinates and company name arrive as Intent
 * extras, and a MapView is built in code, centred on that point at zoom 13 with a red marker, then
 * added to a layout container. The activity forwards its resume, pause and destroy calls to the
 * MapView and frees the marker bitmap on destroy.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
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

public class MapLocationActivity extends BaseActivity {
	private String Lng;
	private String Lat;
	private String CompanyName;
	private BitmapDescriptor bitmap_red;
	private MapView mMapView;
	private LinearLayout ll_maplocation_main;
	private BaiduMap mBaiduMap;
	public boolean isLocOve = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Baidu SDK must be initialized before any map view is created, so this runs before
		// super.onCreate and setContentView.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_loctation);
		// loadInfo fills Lat, Lng and CompanyName, which bindwidgets needs for the title and the
		// map position.
		loadInfo();
		bindwidgets();
	}

	private void loadInfo() {
		Intent intent = getIntent();
		Lat = intent.getStringExtra("Lat");
		Lng = intent.getStringExtra("Lng");
		CompanyName = intent.getStringExtra("CompanyName");
	}

	private void bindwidgets() {
		bitmap_red = BitmapDescriptorFactory
				.fromResource(R.drawable.ico_mapsearch_pointer_red);
		TitleNormalLayout title = (TitleNormalLayout) findViewById(R.id.mapLocation_normaltitle);
		title.SetTitle(CompanyName);
		title.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);
		ll_maplocation_main = (LinearLayout) findViewById(R.id.ll_maplocation_main);
		// The coordinates arrive as strings and are parsed here. A missing extra gives a null
		// string and Double.valueOf throws, as it also does for non-numeric text.
		LatLng p = new LatLng(Double.valueOf(Lat), Double.valueOf(Lng));
		mMapView = new MapView(
				MapLocationActivity.this,
				new BaiduMapOptions().mapStatus(new MapStatus.Builder()
						.target(p).zoom(13).build()));
		mBaiduMap = mMapView.getMap();
		OverlayOptions option = new MarkerOptions().position(p).icon(
				bitmap_red);
		mBaiduMap.addOverlay(option);
		ll_maplocation_main.addView(mMapView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The marker icon is released only after the map view has been destroyed.
		bitmap_red.recycle();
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
