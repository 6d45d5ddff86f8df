/*
 * Screen for filing a complaint about a job posting. initData reads the job id from the intent,
 * loads the user's profile on an AsyncTask to prefill the name, mobile and email fields, and loads
 * the job detail through LoadJobDetailTask. SubmitClickListener, returned by getClickListener,
 * validates the form and hands the submission to SubmitComplaintTask. The helper classes reach
 * this class's private fields through the static accessors at the end of the class. Views are
 * looked up through findCachedView, which keeps findViewById results in a map keyed by id.
 */
package com.zendaza.androidproject51rc.pa.activity;

import kotlin.jvm.internal.Intrinsics;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.pa.bean.PaData;
import com.zendaza.androidproject51rc.pa.bean.JobInfo;
import com.zendaza.androidproject51rc.pa.api.PaApi;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;
import com.zendaza.androidproject51rc.widget.LoadingDialog;

import java.util.HashMap;

import org.jetbrains.anko.AsyncKt;

public final class PaJobComplaintsActivity extends MySwipeBackActivity {
	/**
	 * SubmitComplaintTask creates a new dialog here on each submit and dismisses it when the
	 * result arrives.
	 */
	private ProgressDialog progressDialog;
	private int jobId;
	private int paMainId;
	private PaData userInfo;
	/**
	 * ShowLoadingAction creates this dialog once and reuses it for every later job detail load.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Stays null until ApplyJobDetailAction stores a successful result; initData and
	 * SubmitClickListener both treat null as "not loaded yet".
	 */
	private JobInfo jobDetail;
	/**
	 * Maps a view id, boxed as Integer, to its View; the map is created on the first
	 * findCachedView call.
	 */
	private HashMap viewCache;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pa_job_complaints;
	}

	@Override
	protected void bindWidgets(View.OnClickListener listener) {
		this.setSupportActionBar((Toolbar) this.findCachedView(R.id.tb_complaints_title));
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar == null) {
			Intrinsics.throwNpe();
		}

		actionBar.setDisplayShowTitleEnabled(false);
		((Toolbar) this.findCachedView(R.id.tb_complaints_title)).setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				PaJobComplaintsActivity.this.finish();
			}
		});
		// Only this view gets the shared listener, and SubmitClickListener ignores clicks from any
		// other id.
		this.findCachedView(R.id.tv_addcomplaints_title).setOnClickListener(listener);
	}

	@Override
	protected void initData() {
		// After a successful load, repeated initData calls do not fetch again. jobId falls back to
		// 0 when the intent has no "JobID" extra.
		if (this.jobDetail == null) {
			this.jobId = this.getIntent().getIntExtra("JobID", 0);
			// loadUserInfo must run first because it sets paMainId, which LoadJobDetailTask reads
			// on its worker thread.
			this.loadUserInfo();
			this.loadJobDetail();
		}

	}

	@Override
	protected View.OnClickListener getClickListener() {
		return new SubmitClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reads PaMainID and Code from the screen's params. The profile is fetched only when the id is
	 * positive; with 0 or a negative id nothing is loaded and the form fields stay empty.
	 */
	public final void loadUserInfo() {
		this.paMainId = this.getIntParam("PaMainID");
		final String strCode = this.getStringParam("Code");
		if (this.paMainId > 0) {
			(new AsyncTask<Void, Void, PaData>() {
				@Override
				protected PaData doInBackground(Void... voids) {
					Intrinsics.checkParameterIsNotNull(voids, "voids");
					PaApi api = PaApi.instance;
					// The field is read when the task runs. loadUserInfo assigns it before
					// execute, so the value is already set.
					int mainId = PaJobComplaintsActivity.this.paMainId;
					Intrinsics.checkExpressionValueIsNotNull(strCode, "strCode");
					return api.getUserInfo(mainId, strCode);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(PaData info) {
					super.onPostExecute(info);
					// A null profile means the request failed; the toast reports it and userInfo
					// keeps its previous value.
					if (info == null) {
						PaJobComplaintsActivity.this.showToast(PaJobComplaintsActivity.this.getString(R.string.notice_neterror),
								new int[0]);
					} else {
						PaJobComplaintsActivity.this.fillUserInfoFields(info);
						PaJobComplaintsActivity.this.userInfo = info;
					}

				}
			}).execute(new Void[0]);
		}

	}

	public final void loadJobDetail() {
		AsyncKt.doAsync(this, null, new LoadJobDetailTask(this));
	}

	/**
	 * Each lookup goes through the view cache. If a view is missing, throwNpe raises before
	 * setText.
	 */
	private final void fillUserInfoFields(PaData info) {
		EditText editText = (EditText) this.findCachedView(R.id.et_complaints_name);
		if (editText == null) {
			Intrinsics.throwNpe();
		}

		editText.setText(info.getName());
		editText = (EditText) this.findCachedView(R.id.et_complaints_mobile);
		if (editText == null) {
			Intrinsics.throwNpe();
		}

		editText.setText(info.getMobile());
		editText = (EditText) this.findCachedView(R.id.et_complaints_emaile);
		if (editText == null) {
			Intrinsics.throwNpe();
		}

		editText.setText(info.getEmail());
	}

	/**
	 * The result of findViewById is stored even when it is null. A null entry therefore triggers a
	 * fresh lookup on the next call, while a found View is returned straight from the map
	 * afterwards.
	 */
	public View findCachedView(int viewId) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(viewId);
		if (view == null) {
			view = this.findViewById(viewId);
			this.viewCache.put(viewId, view);
		}

		return view;
	}

	public final JobInfo getJobDetail() {
		return this.jobDetail;
	}

	public final void setJobDetail(JobInfo jobDetail) {
		this.jobDetail = jobDetail;
	}

	/**
	 * These static accessors let the helper classes in this package read and write the activity's
	 * private fields directly.
	 */
	public static final int getPaMainId(PaJobComplaintsActivity activity) {
		return activity.paMainId;
	}

	public static final void setProgressDialog(PaJobComplaintsActivity activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
	}

	public static final int getJobId(PaJobComplaintsActivity activity) {
		return activity.jobId;
	}

	public static final void setUserInfo(PaJobComplaintsActivity activity, PaData info) {
		activity.userInfo = info;
	}

	public static final ProgressDialog getProgressDialog(PaJobComplaintsActivity activity) {
		return activity.progressDialog;
	}

	public static final void showUserInfo(PaJobComplaintsActivity activity, PaData info) {
		activity.fillUserInfoFields(info);
	}

	public static final void setLoadingDialog(PaJobComplaintsActivity activity, LoadingDialog dialog) {
		activity.loadingDialog = dialog;
	}

	public static final LoadingDialog getLoadingDialog(PaJobComplaintsActivity activity) {
		return activity.loadingDialog;
	}
}
