/*
 * Builds five panes for one company from the intent's company ID and places them in a ViewPager in
 * a fixed order. The tab ids, the loadPage cases and the onResume indexes all rely on that order.
 * A pane loads its data only when its page is selected, through loadPage. The remark and interview
 * pages load again whenever the screen resumes on them.
 */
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
import com.zendaza.androidproject51rc.ui.CpMainEnvir;
import com.zendaza.androidproject51rc.ui.CpMainMianjingLayout;
import com.zendaza.androidproject51rc.ui.CpMainRemarkLayout;
import com.zendaza.androidproject51rc.ui.CpOtherJobLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;

/**
 * The company page: information, jobs, remarks, interview experiences and environment as the five
 * tabs of one pager. Extras: "CompanyId", "CompanyName" and "SelectItem" (the opening tab: 2
 * remarks, 3 interview experiences, 4 environment).
 */
public class CpMainActivity extends BaseActivity {
	private ViewPager vp_cpmain;
	private CpInfoLayout cpInfoLayout;
	private CpOtherJobLayout cpOtherJobLayout;
	private CpMainRemarkLayout cpMainRemarkLayout;
	private CpMainMianjingLayout cpMainMianjingLayout;
	private CpMainEnvir cpMainEnvir;
	private String CpMainID;
	private String CpName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpmain);
		Intent intent = getIntent();
		CpMainID = intent.getStringExtra("CompanyId");
		CpName = intent.getStringExtra("CompanyName");
		TitleNormalLayout title = (TitleNormalLayout) findViewById(R.id.titlenormal_cpmain_title);
		((TextView) title.findViewById(R.id.tv_titlenormal_title)).setText(CpName);
		title.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);

		cpInfoLayout = new CpInfoLayout(this, CpMainID);
		cpOtherJobLayout = new CpOtherJobLayout(this, CpMainID);
		cpMainRemarkLayout = new CpMainRemarkLayout(this, CpMainID, CpName);
		cpMainMianjingLayout = new CpMainMianjingLayout(this, CpMainID, CpName);
		cpMainEnvir = new CpMainEnvir(this);
		ArrayList<View> views = new ArrayList<View>();
		views.add(cpInfoLayout);
		views.add(cpOtherJobLayout);
		views.add(cpMainRemarkLayout);
		views.add(cpMainMianjingLayout);
		views.add(cpMainEnvir);
		vp_cpmain = (ViewPager) findViewById(R.id.vp_cpmain);
		vp_cpmain.setAdapter(new AdapterViewPager(views));
		// tabs[i] selects page i, so the order of this array must match the views list above.
		int[] tabs = {R.id.tv_cpmain_cpinfo, R.id.tv_cpmain_jobs, R.id.tv_cpmain_remark,
				R.id.tv_cpmain_mianjing, R.id.tv_cpmain_envir};
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vp_cpmain.setCurrentItem(index);
				}
			});
		}
		vp_cpmain.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				loadPage(position);
			}
		});
		// setCurrentItem fires onPageSelected only when the page changes. The pager starts at 0,
		// so selecting 0 triggers no callback and page 0 is loaded by hand. For example,
		// SelectItem 3 moves to the interview page, and loadPage(3) runs through the listener.
		int selectItem = intent.getIntExtra("SelectItem", 0);
		vp_cpmain.setCurrentItem(selectItem);
		if (selectItem == 0) {
			loadPage(0);
		}
	}

	private void loadPage(int position) {
		switch (position) {
		case 0:
			cpInfoLayout.BindData();
			break;
		case 1:
			cpOtherJobLayout.init();
			break;
		case 2:
			cpMainRemarkLayout.loadData();
			break;
		case 3:
			cpMainMianjingLayout.loadData();
			break;
		// Any position other than 0–3 lands here, which with five pages is only 4, the environment
		// page. It is the only pane that takes the company ID in its load call rather than in its
		// constructor.
		default:
			cpMainEnvir.loadData(CpMainID);
			break;
		}
	}

	@Override
	protected void onResume() {
		// onResume also follows onCreate, so an opening at SelectItem 2 or 3 calls loadData once
		// from the page listener and once here.
		super.onResume();
		// A remark or an interview experience added on its own screen shows on return.
		if (vp_cpmain.getCurrentItem() == 2) {
			cpMainRemarkLayout.loadData();
		} else if (vp_cpmain.getCurrentItem() == 3) {
			cpMainMianjingLayout.loadData();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A login made on the account screen that 申请 and 关注 open counts on return: the jobs
		// tab reads its CV list again.
		cpOtherJobLayout.loadCvList();
	}
}
