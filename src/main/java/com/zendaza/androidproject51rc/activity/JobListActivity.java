/*
 * Opens the job list with one of three searches chosen from the intent extras. A MajorID extra
 * wins and loads jobs for that major with MajorType, default 1. Otherwise a KeyWord extra runs a
 * keyword search, and with neither, loadData runs for EmployeeType, which also defaults to 1.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.MainApplyLayout;

public class JobListActivity extends BaseActivity {
	MainApplyLayout mainApplyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainApplyLayout = new MainApplyLayout(this);
		setContentView(mainApplyLayout);
		Intent intent = getIntent();
		String KeyWord = intent.getStringExtra("KeyWord");
		int EmployeeType = intent.getIntExtra("EmployeeType",1);
		String MajorID = intent.getStringExtra("MajorID");

		if (MajorID!=null) {
			int MajorType = intent.getIntExtra("MajorType",1);
			mainApplyLayout.loadJobByMajor(MajorID,MajorType);
		}else if (KeyWord != null)
			mainApplyLayout.setKeyWord(KeyWord,EmployeeType);
		else
			mainApplyLayout.loadData(EmployeeType);

	}
}
