/*
 * Shows the details of one campus job inside a frame and lets the user share it or start an
 * application. The constructor inflates the layout and then binds widgets, so every view lookup
 * depends on the layout already being attached. loadData stores the job id and starts a background
 * fetch with a loading dialog. A 10-second timer reports a timeout if the fetch has not finished
 * by then. A successful result goes to setResultView, which fills the text fields, the majors list
 * and the apply button state, and keeps the job in jobMain for the share and apply handlers.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.bean.JobMainWTG;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.widget.AlertDialogApplyWay;
import com.zendaza.androidproject51rc.widget.FlowLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows nothing until loadData has run: the apply button has no click handler until setResultView
 * gives it one.
 */
public class BrochureJobDetailLayout extends FrameLayout {
	private Context context = null;
	private FlowLayout fl_jobmain_jobmajor;
	private TextView tv_jobmain_jobname, tv_jobmain_neednum, tv_jobmain_degree,
			tv_jobmain_employtype, tv_jobmain_jobregion, tv_jobmain_jobdetail;
	private Button btn_jobmain_applyconfirm;
	// The button's own look, given back to an open job shown after a closed one.
	private Drawable applyBackground;
	private ColorStateList applyTextColors;
	private LinearLayout ll_brochuremain_jobmain_detail;
	private TitleActivityLayout titleNormalLayout;
	private JobMainWTG jobMain;

	public BrochureJobDetailLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
	}

	/**
	 * Set on the main thread by loadData and read later by the background fetch.
	 */
	private String JobID;
	/**
	 * Created the first time a fetch starts and reused by every later fetch of this view.
	 */
	private LoadingProgressDialog lpd;// 等待动画加载

	/**
	 * Inflating without a parent drops the root's own layout attributes, so addView gives it this
	 * frame's default layout parameters.
	 */
	private void drawViews() {
		RelativeLayout rlMain = (RelativeLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.layout_brochuremain_jobmain,
				null);
		addView(rlMain);
	}

	/**
	 * Must run after drawViews, because findViewById on this frame only finds views that have
	 * already been added.
	 */
	private void bindWidgets() {
		tv_jobmain_jobname = (TextView) findViewById(R.id.tv_jobmain_jobname);
		tv_jobmain_neednum = (TextView) findViewById(R.id.tv_jobmain_neednum);
		tv_jobmain_degree = (TextView) findViewById(R.id.tv_jobmain_degree);
		tv_jobmain_employtype = (TextView) findViewById(R.id.tv_jobmain_employtype);
		tv_jobmain_jobregion = (TextView) findViewById(R.id.tv_jobmain_jobregion);
		tv_jobmain_jobdetail = (TextView) findViewById(R.id.tv_jobmain_jobdetail);

		btn_jobmain_applyconfirm = (Button) findViewById(R.id.btn_jobmain_applyconfirm);
		// Captured before any load, while the button still has its layout-defined look and not the
		// gray closed look.
		applyBackground = btn_jobmain_applyconfirm.getBackground();
		applyTextColors = btn_jobmain_applyconfirm.getTextColors();
		ll_brochuremain_jobmain_detail = (LinearLayout) findViewById(R.id.ll_brochuremain_jobmain_detail);

		fl_jobmain_jobmajor = (FlowLayout) findViewById(R.id.fl_jobmain_jobmajor);

		titleNormalLayout = (TitleActivityLayout) findViewById(R.id.titlenormal_jobmain);
		titleNormalLayout.setTitle("职位详情");
		titleNormalLayout.setOptionsButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to share until the job has loaded.
				if (jobMain == null)
					return;
				// Subject and body carry the same link, and the body also names the app. For
				// example, department "A", site name "S", mobile URL "M" and main id 7 give
				// "A约你来S网申。M/campuscp7.html ".
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						jobMain.getCpDeptName()
								+ "约你来"
								+ new SiteInfo(context
										.getString(R.string.website_id))
										.getSiteName()
								+ "网申。"
								+ new SiteInfo(context
										.getString(R.string.website_id))
										.getSiteMurl() + "/campuscp"
								+ jobMain.getCpMainID() + ".html ");

				String strShareContext = jobMain.getCpDeptName() + "约你来"
						+ new SiteInfo(context.getString(R.string.website_id))
								.getSiteName()
						+ "网申。"
						+ new SiteInfo(context.getString(R.string.website_id))
								.getSiteMurl() + "/campuscp"
						+ jobMain.getCpMainID() + ".html ";
				strShareContext += "来自："
						+ context.getString(R.string.app_name);

				intent.putExtra(android.content.Intent.EXTRA_TEXT,
						strShareContext);
				context.startActivity(Intent.createChooser(intent, "分享到"));
			}
		}, R.drawable.ico_title_share);
	}

	/**
	 * Each call starts a separate fetch, and whichever fetch finishes last fills the view.
	 */
	public void loadData(String JobID) {
		this.JobID = JobID;
		getJobMain();
	}

	private void getJobMain() {
		new AsyncTask<Void, Void, JobMainWTG>() {
			// Written on the main thread in onPostExecute and read on the timer's own thread.
			boolean isDone = false;// 是否已完成，false，未完成；true，已完成

			@Override
			protected JobMainWTG doInBackground(Void... params) {
				// 设置倒计时
				cancelSelfWhenTimeOut();

				JobMainWTG result = WebServiceWTG.GetJobByID(JobID, 0, "");
				return result;
			}

			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// Fires once, 10 s after scheduling. If the result has already arrived, it
						// does nothing. A reply at 12 s still shows the timeout toast at 10 s, and
						// then fills the view at 12 s.
						if (!isDone) {
							if (lpd.isShowing()) {
								lpd.dismiss();
							}
							this.cancel();
							// The timer thread has no looper, and showing a Toast or creating a
							// Handler needs one.
							Looper.prepare();
							Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT)
									.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10 * 1000/* 10000(10秒)之后执行 */);
			}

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
			protected void onPostExecute(JobMainWTG result) {
				isDone = true;
				// Dismissed before the null check, so a failed fetch also clears the dialog.
				lpd.dismiss();
				if (result != null) {
					setResultView(result);
				} else {
					Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT)
							.show();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	private void setResultView(JobMainWTG result) {
		jobMain = result;
		tv_jobmain_jobname.setText(jobMain.getName());
		// A count of 0 shows "若干" and any other count shows the number, so 3 becomes "3人".
		if (jobMain.getNeedNum() == 0)
			tv_jobmain_neednum.setText("若干");
		else
			tv_jobmain_neednum.setText(jobMain.getNeedNum() + "人");
		tv_jobmain_degree.setText(jobMain.getDegree());
		// Only type 1 shows "全职"; every other value shows "实习".
		if (jobMain.getEmployType() == 1)
			tv_jobmain_employtype.setText("全职");
		else
			tv_jobmain_employtype.setText("实习");
		tv_jobmain_jobregion.setText(jobMain.getJobRegion());

		// The detail block is made visible only for non-empty text, which is rendered as HTML;
		// otherwise it is hidden and emptied (a job loaded before may have filled it).
		if (jobMain.getJobDetail().length() > 0) {
			ll_brochuremain_jobmain_detail.setVisibility(View.VISIBLE);
			tv_jobmain_jobdetail.setText(Html.fromHtml(jobMain.getJobDetail()));
		} else {
			ll_brochuremain_jobmain_detail.setVisibility(View.GONE);
			tv_jobmain_jobdetail.setText("");
		}

		// Old chips are removed before new ones are added, so majors from an earlier job do not
		// remain. An empty list leaves the flow layout empty.
		ArrayList<String> majors = jobMain.getArrMajors();
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		fl_jobmain_jobmajor.removeAllViews();

		for (int i = 0; i < majors.size(); i++) {
			LinearLayout items_jobdetail_major = (LinearLayout) mLayoutInflater
					.inflate(R.layout.items_jobdetail_major, null);
			TextView tv_items_jobdetail_major = (TextView) items_jobdetail_major
					.findViewById(R.id.tv_items_jobdetail_major);
			tv_items_jobdetail_major.setText(majors.get(i));
			fl_jobmain_jobmajor.addView(items_jobdetail_major);
		}

		Date today = new Date();
		// 网申状态 0正常、1暂停 && 开始日期<时间<结束日期
		// Both branches set the button whole: a job loaded before may have left it gray or open.
		if (jobMain.getJobStatus() == 0
				&& (jobMain.getBeginDate().getTime() < today.getTime() && jobMain
						.getEndDate().getTime() > today.getTime())) {// 正常网申
			btn_jobmain_applyconfirm.setOnClickListener(onClickListener);
			btn_jobmain_applyconfirm.setBackground(applyBackground);
			btn_jobmain_applyconfirm.setTextColor(applyTextColors);
			btn_jobmain_applyconfirm.setText("网申");
		} else {
			btn_jobmain_applyconfirm.setOnClickListener(null);
			btn_jobmain_applyconfirm
					.setBackgroundResource(R.drawable.btn_radius_lightgray);
			btn_jobmain_applyconfirm.setTextColor(Color.parseColor("#757575"));
			// A past end date is checked first, so a paused job whose end date has passed shows
			// "网申已截止". Any remaining closed case shows "网申未开始", including a status other than 0 or
			// 1.
			if (jobMain.getEndDate().getTime() < today.getTime())// 网申结束
				btn_jobmain_applyconfirm.setText("网申已截止");
			else if (jobMain.getJobStatus() == 1)// 暂停
				btn_jobmain_applyconfirm.setText("网申已暂停");
			else// 未开始
				btn_jobmain_applyconfirm.setText("网申未开始");
		}
	}

	/**
	 * Attached to the apply button only while the job is open; the switch on the view id handles
	 * only that button.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_jobmain_applyconfirm:
				// Type 1 points to a fixed job page built from the second id, type 2 to the
				// company's own URL, and every other type shows the apply-way text and starts
				// InsertPaApplyLog.
				if (jobMain.getApplyType() == 1) {
					AlertDialogApplyWay nad = new AlertDialogApplyWay(context);
					nad.setMessage("同学，您需要到我们校园招聘网申上去申请哦~");
					nad.setOptionButton("http://m.campus-jobs.example/job"
							+ jobMain.getSecondID() + ".html");
				} else if (jobMain.getApplyType() == 2) {// 跳其他网申
					AlertDialogApplyWay nad = new AlertDialogApplyWay(context);
					nad.setMessage("同学，您需要到我们" + jobMain.getCpDeptName()
							+ "指定网站上去申请哦~");
					nad.setOptionButton(jobMain.getApplyUrl());
				} else {
					new InsertPaApplyLog().start();
					AlertDialogApplyWay nad = new AlertDialogApplyWay(context);
					nad.setMessage(jobMain.getApplyWay());
				}
				break;
			default:
				break;
			}
		}

	};

	private class InsertPaApplyLog extends Thread {
		@Override
		public void run() {
		}
	}
}
