/*
 * Shows one job's detail: the brochure-job layout becomes the content view, then loadData gets the
 * JobId string extra from the launching intent.
 */
package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;

import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.BrochureJobDetailLayout;

public class JobMainWTGActivity extends BaseActivity {
	BrochureJobDetailLayout brochureJobDetailLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		brochureJobDetailLayout=new BrochureJobDetailLayout(this);
		setContentView(brochureJobDetailLayout);
		String JobID=getIntent().getStringExtra("JobId");
		brochureJobDetailLayout.loadData(JobID);
	}
}
