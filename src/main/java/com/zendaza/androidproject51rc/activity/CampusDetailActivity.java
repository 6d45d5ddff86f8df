/*
 * Hosts three panes for one company on campus in a single frame. Each pane is built once in
 * onCreate from the intent's company and campus IDs. A tab click swaps its pane into the frame and
 * then calls that pane's BindData. onCreate picks the opening tab by simulating a click, so the
 * first pane loads through the same path. setCompanyID and setCompanyTitle let the ID held by two
 * panes and the title change after creation.
 */
package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.CampusCpInfoLayout;
import com.zendaza.androidproject51rc.ui.CampusCpTalkLayout;
import com.zendaza.androidproject51rc.ui.CampusDetailPamphletsLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

/**
 * A company on campus ("CompanyID", "CampusID", "CompanyName"): its campus talks (tab "1"),
 * the pamphlet "CampusID" (tab "2") and the company (tab "3").
 */
public class CampusDetailActivity extends BaseActivity {
	private String strCompanyID;
	private TitleNormalLayout title_campusdetail;
	private CampusCpTalkLayout campusCpTalkLayout;
	private CampusDetailPamphletsLayout campusDetailPamphletsLayout;
	private CampusCpInfoLayout campusCpInfoLayout;
	private FrameLayout fl_campusdetail_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_detail);
		strCompanyID = getIntent().getStringExtra("CompanyID");
		String strCampusID = getIntent().getStringExtra("CampusID");
		title_campusdetail = (TitleNormalLayout) findViewById(R.id.title_campusdetail);
		// setCompanyTitle shows a missing name as an empty title, so title_campusdetail must be
		// found before this call.
		setCompanyTitle(getIntent().getStringExtra("CompanyName"));
		fl_campusdetail_main = (FrameLayout) findViewById(R.id.fl_campusdetail_main);
		campusCpTalkLayout = new CampusCpTalkLayout(this, strCompanyID);
		campusDetailPamphletsLayout = new CampusDetailPamphletsLayout(this, strCompanyID, strCampusID);
		campusCpInfoLayout = new CampusCpInfoLayout(this, strCompanyID);
		findViewById(R.id.tv_campusdetail_talk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(campusCpTalkLayout);
				campusCpTalkLayout.BindData();
			}
		});
		findViewById(R.id.tv_campusdetail_pamphlets).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(campusDetailPamphletsLayout);
				campusDetailPamphletsLayout.BindData();
			}
		});
		findViewById(R.id.tv_campusdetail_cpinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(campusCpInfoLayout);
				campusCpInfoLayout.BindData();
			}
		});
		// Any TabPage other than "2" or "3", a missing extra included, opens the talks tab; for
		// example, "3" clicks tv_campusdetail_cpinfo. performClick runs the listener, so the
		// listeners must be set before this.
		String tabPage = getIntent().getStringExtra("TabPage");
		int tab = "2".equals(tabPage) ? R.id.tv_campusdetail_pamphlets
				: "3".equals(tabPage) ? R.id.tv_campusdetail_cpinfo : R.id.tv_campusdetail_talk;
		findViewById(tab).performClick();
	}

	private void show(View pane) {
		fl_campusdetail_main.removeAllViews();
		fl_campusdetail_main.addView(pane);
	}

	/** The pamphlet tab learns the company from the server when opened with an empty ID. */
	public void setCompanyID(String companyID) {
		// The talk and information panes were built with the intent's ID, and this hands them the
		// new one. The pamphlet pane is left as it is.
		strCompanyID = companyID;
		campusCpTalkLayout.setCompanyID(companyID);
		campusCpInfoLayout.setCompanyID(companyID);
	}

	public void setCompanyTitle(String title) {
		title_campusdetail.SetTitle(title == null ? "" : title);
	}
}
