package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.CpInfoLayout;
import com.zendaza.androidproject51rc.ui.CpOtherJobLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;

/**
 * A company's information and its jobs (two tabs), opened from a chat or a job fair with
 * "CompanyId" (and "CompanyName"); the title shows the name once the information has loaded.
 */
public class CpInfoActivity extends BaseActivity {
	private TextView tv_titlenormal_title;
	private ViewPager vp_cpinfo;
	private CpInfoLayout cpInfoLayout;
	private CpOtherJobLayout cpOtherJobLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpinfo);
		Intent intent = getIntent();
		String CpMainID = intent.getStringExtra("CompanyId");
		TitleNormalLayout title = (TitleNormalLayout) findViewById(R.id.titlenormal_cpinfo_title);
		tv_titlenormal_title = (TextView) title.findViewById(R.id.tv_titlenormal_title);
		title.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		String name = intent.getStringExtra("CompanyName");
		SetCompanyName(name == null ? "" : name);

		cpInfoLayout = new CpInfoLayout(this, CpMainID);
		cpOtherJobLayout = new CpOtherJobLayout(this, CpMainID);
		ArrayList<View> views = new ArrayList<View>();
		views.add(cpInfoLayout);
		views.add(cpOtherJobLayout);
		vp_cpinfo = (ViewPager) findViewById(R.id.vp_cpinfo);
		vp_cpinfo.setAdapter(new AdapterViewPager(views));
		findViewById(R.id.tv_cpinfo_infotab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp_cpinfo.setCurrentItem(0);
			}
		});
		findViewById(R.id.tv_cpinfo_jobtab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp_cpinfo.setCurrentItem(1);
			}
		});
		vp_cpinfo.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					cpInfoLayout.BindData();
				} else {
					cpOtherJobLayout.init();
				}
			}
		});
		cpInfoLayout.BindData();
	}

	public void SetCompanyName(String name) {
		tv_titlenormal_title.setText(name);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A login made on the account screen that 申请 and 关注 open counts on return: the jobs
		// tab reads its CV list again.
		cpOtherJobLayout.loadCvList();
	}
}
