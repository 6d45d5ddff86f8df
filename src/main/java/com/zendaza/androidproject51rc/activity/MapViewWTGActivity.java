package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;

/**
 * The campus screens' map ("PlaceName", "Lat", "Lng"): MapLocationActivity, which names the
 * place "CompanyName".
 */
public class MapViewWTGActivity extends MapLocationActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("CompanyName", getIntent().getStringExtra("PlaceName"));
		super.onCreate(savedInstanceState);
	}
}
