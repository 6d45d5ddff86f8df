/*
 * Shows a company's profile in a scroll view that stays invisible until a fetch fills it. BindData
 * starts a background fetch only while the content is not yet visible, so after a successful load
 * further calls do nothing. The fetch shows a loading dialog and asks the web service for the
 * stored company id. On a result with a company name, it fills the fields, sets up or hides the
 * website row, and reveals the content.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CampusCpInfo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

/**
 * 企业信息页面
 * 
 */
public class CampusCpInfoLayout extends FrameLayout {

	private TextView tv_campusdetail_title, tv_campusdetail_city,
			tv_campusdetail_industry, tv_campusdetail_website,
			tv_campusdetail_cpBrief;
	private LinearLayout ll_campusdetail_cpinfo;
	private RelativeLayout rl_campusdetail_web;
	private Context context = null;
	private Activity activity;
	private String strCompanyID;

	public CampusCpInfoLayout(Context context, String companyID) {
		super(context);
		this.context = context;
		// The cast fails with ClassCastException at construction if the context is not an
		// Activity.
		activity = (Activity) context;
		this.strCompanyID = companyID;

		drawViews();
		bindWidgets();
	}

	/**
	 * Only used by a later fetch; once the content is visible, BindData no longer fetches, so a
	 * new id does not reload the view.
	 */
	public void setCompanyID(String strCompanyID) {
		this.strCompanyID = strCompanyID;
	}

	/**
	 * Must run before bindWidgets, which searches inside the container found here.
	 */
	private void drawViews() {
		ScrollView sv_campusdetail_cpinfo = (ScrollView) LayoutInflater.from(
				getContext()).inflate(R.layout.layout_campusdetail_cp, null);
		addView(sv_campusdetail_cpinfo);

		ll_campusdetail_cpinfo = (LinearLayout) sv_campusdetail_cpinfo
				.findViewById(R.id.ll_campusdetail_cpinfo);
	}

	private void bindWidgets() {
		tv_campusdetail_title = (TextView) ll_campusdetail_cpinfo
				.findViewById(R.id.tv_campusdetail_title);
		tv_campusdetail_city = (TextView) ll_campusdetail_cpinfo
				.findViewById(R.id.tv_campusdetail_city);
		tv_campusdetail_industry = (TextView) ll_campusdetail_cpinfo
				.findViewById(R.id.tv_campusdetail_industry);
		tv_campusdetail_website = (TextView) ll_campusdetail_cpinfo
				.findViewById(R.id.tv_campusdetail_website);
		tv_campusdetail_cpBrief = (TextView) ll_campusdetail_cpinfo
				.findViewById(R.id.tv_campusdetail_cpBrief);
		rl_campusdetail_web = (RelativeLayout) ll_campusdetail_cpinfo
				.findViewById(R.id.rl_campusdetail_web);

		// INVISIBLE keeps the layout space, and not being VISIBLE is the "not loaded yet" test in
		// BindData.
		ll_campusdetail_cpinfo.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载数据
	 */
	public void BindData() {
		if (ll_campusdetail_cpinfo.getVisibility() != View.VISIBLE) {
			loadCampusDetailCpInfo();
		}
	}

	/**
	 * Created on the first load and reused by later ones.
	 */
	LoadingProgressDialog lpd = null;// 等待动画加载

	// 加载企业资料
	private void loadCampusDetailCpInfo() {
		new AsyncTask<Void, Void, CampusCpInfo>() {
			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected CampusCpInfo doInBackground(Void... params) {
				// Runs on a worker thread and reads whatever company id is stored when it starts.
				return (new WebService()).GetCampusCpInfo(strCompanyID);
			}

			@Override
			protected void onPostExecute(CampusCpInfo Result) {
				lpd.dismiss();// 隐藏等待动画
				// On failure the content stays invisible, so the next BindData call retries.
				if (Result == null) {
					Toast wfToast = Toast.makeText(context, "网络链接错误！请检查！",
							Toast.LENGTH_SHORT);
					wfToast.show();
				} else {
					// A result without a company name leaves the view invisible, so BindData will
					// fetch again.
					if (Result.getCompanyName() != null) {
						final String strWeb = Result.getHomepage();
						tv_campusdetail_title.setText(Result.getCompanyName());
						tv_campusdetail_city.setText(Result.getRegionName());
						tv_campusdetail_industry.setText(Result.getIndustry());
						// The description arrives with escaped brackets. Unescaping first makes
						// "&lt;p&gt;" become "<p>", which Html.fromHtml then renders as markup.
						tv_campusdetail_cpBrief.setText(Html.fromHtml(Result
								.getCompanyDescription().replace("&lt;", "<")
								.replace("&gt;", ">")));
						// An empty homepage hides the row. Otherwise, tapping the row opens the
						// address with ACTION_VIEW, and if no app can handle it the exception is
						// caught and the tap does nothing.
						if (strWeb.length() > 0) {
							tv_campusdetail_website.setText(strWeb);
							rl_campusdetail_web
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setData(Uri.parse(strWeb));
											intent.setAction(Intent.ACTION_VIEW);
											try {
												activity.startActivity(intent);
											} catch (ActivityNotFoundException e) {
											}
										}
									});
						} else
							rl_campusdetail_web.setVisibility(View.GONE);

						ll_campusdetail_cpinfo.setVisibility(View.VISIBLE);
					}
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}
}
