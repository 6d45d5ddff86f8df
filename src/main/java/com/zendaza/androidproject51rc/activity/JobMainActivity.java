package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;

import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.JobMainLayout;

public class JobMainActivity extends BaseActivity {
	JobMainLayout jobMainLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "JobId" is null when the extra is absent; it is passed to the layout before it is shown.
		String JobID=getIntent().getStringExtra("JobId");
		jobMainLayout=new JobMainLayout(this,JobID);
		setContentView(jobMainLayout);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A login made on the account screen that 申请 opens counts on return: the page reads its
		// CV list again.
		jobMainLayout.loadCvList();
	}
}
