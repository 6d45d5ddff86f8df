/*
 * Shows the job applications in the user's recycle bin and lets the user restore one or
 * permanently delete the ticked ones. loadData fetches the list in the background and either fills
 * the ListView or swaps it for a no-data view. The restore and delete tasks call the web service
 * with the UserID and Code from the "settings" preferences, then edit jobApplyList in place and
 * refresh the adapter. Each network task starts a 10-second timer that shows a timeout toast if
 * the result has not come back by then. Ticks live on the JobApply objects, and the delete button
 * gathers them into a comma-joined id string.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.JobApply;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.NormalAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 回收站投递箱职位
 * 
 */
public class AppliedJobRecyleActivity extends BaseActivity {
	/**
	 * This list is shared by the adapter, restore and delete; each entry's isChecked flag holds
	 * its row's tick.
	 */
	private ArrayList<JobApply> jobApplyList = new ArrayList<JobApply>();

	private TitleActivityLayout title_appliedjobrecyle;
	private ListView lv_appliedjobrecyle_main;
	private Button btn_appliedjobrecyle_delete;
	private LoadingProgressDialog lpd;
	private MyAdapter adapter = new MyAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applied_job_recyle);
		bindWidgets();
		loadData();
	}

	/**
	 * Loads the recycle-bin list off the UI thread and shows a blocking loading dialog while it
	 * runs.
	 */
	private void loadData() {
		new AsyncTask<Void, Void, ArrayList<JobApply>>() {
			@Override
			protected void onPreExecute() {
				// The loading dialog is created once and reused by DeleteAppliedJobs.
				if (lpd == null) {
					lpd = LoadingProgressDialog
							.createDialog(AppliedJobRecyleActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<JobApply> doInBackground(Void... params) {
				// If nothing is stored, the request is sent with UserID 0 and Code "0".
				SharedPreferences settings = getSharedPreferences("settings",
						Context.MODE_PRIVATE);
				String paMainID = String
						.valueOf(settings.getInt("UserID", 0));
				String code = String.valueOf(settings.getString("Code", "0"));
				return (ArrayList<JobApply>) new WebService()
						.GetExJobApplyDeleted(paMainID, code);
			}

			@Override
			protected void onPostExecute(ArrayList<JobApply> Result) {
				lpd.dismiss();
				// A null result is treated as a network failure, and the list already on screen is
				// left as it was.
				if (Result == null) {
					Toast toast = Toast.makeText(AppliedJobRecyleActivity.this,
							"网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (Result.size() > 0) {
						// The list is replaced and a new adapter is set, so the ListView redraws
						// from the fetched data.
						jobApplyList = Result;
						adapter = new MyAdapter();
						lv_appliedjobrecyle_main.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						// An empty result clears the list and hides the ListView behind the
						// no-data message.
						jobApplyList.clear();
						lv_appliedjobrecyle_main.setVisibility(View.GONE);
						View viewTmep = findViewById(R.id.rl_jobapply_no);
						viewTmep.setVisibility(View.VISIBLE);
						String strText = "亲，您的回收站中空空如也。";
						TextView tv_jobapply_no = (TextView) viewTmep
								.findViewById(R.id.tv_jobapply_no);
						tv_jobapply_no.setText(Html.fromHtml(strText));
					}
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}

	private void bindWidgets() {
		title_appliedjobrecyle = (TitleActivityLayout) findViewById(R.id.title_appliedjobrecyle);
		title_appliedjobrecyle.setTitle("回收站");
		lv_appliedjobrecyle_main = (ListView) this
				.findViewById(R.id.lv_appliedjobrecyle_main);
		btn_appliedjobrecyle_delete = (Button) this
				.findViewById(R.id.btn_appliedjobrecyle_delete);
		btn_appliedjobrecyle_delete.setOnClickListener(onClickListener);
	}

	/**
	 * 还原投递
	 */
	private void UpdateExJobApplyByPaMainID(final String id) {
		new AsyncTask<Void, Void, String>() {
			// This flag is written by onPostExecute on the UI thread and read by the timer thread
			// to tell whether a result has arrived.
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				// The timer starts before the blocking web call, so its 10000 ms covers the whole
				// request.
				cancelSelfWhenTimeOut();
				SharedPreferences setting = getSharedPreferences("settings",
						Context.MODE_PRIVATE);
				int PaMainId = setting.getInt("UserID", 0);
				String Code = setting.getString("Code", "0");
				String result = WebService.UpdateExJobApplyByID(PaMainId, id,
						Code);
				return result;
			}

			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// If the result arrives first, the timer does nothing. A result that
						// arrives after the timeout is still handled by onPostExecute.
						if (!isDone) {
							cancel();// 关闭定时器
							// A Toast needs a Looper on the posting thread, and the Timer thread
							// has none. Looper.loop() then runs until the quit posted below ends
							// it, once the toast has gone.
							Looper.prepare();
							Toast toast = Toast.makeText(
									AppliedJobRecyleActivity.this,
									"连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				isDone = true;
				// "-3" shows a network-error toast; any other value is treated as a successful
				// restore.
				if (result.equals("-3")) {
					Toast.makeText(AppliedJobRecyleActivity.this,
							"网络连接错误，请稍后重试！", Toast.LENGTH_SHORT).show();
				} else {
					// The entry whose getID equals the restored id is removed and the list is
					// refreshed.
					for (int i = 0; i < jobApplyList.size(); i++) {
						if (jobApplyList.get(i).getID().equals(id)) {
							Toast.makeText(AppliedJobRecyleActivity.this,
									"成功还原！", Toast.LENGTH_SHORT).show();
							jobApplyList.remove(i);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * 批量删除职位
	 */
	protected void DeleteAppliedJobs(final String strSelectedJob) {
		new AsyncTask<Void, Void, Integer>() {
			boolean isDone = false;

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog
							.createDialog(AppliedJobRecyleActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				// The timer begins while the loading dialog is showing, just before the delete
				// request.
				cancelSelfWhenTimeOut();
				SharedPreferences settings = getSharedPreferences("settings",
						Context.MODE_PRIVATE);
				int paMainID = settings.getInt("UserID", 0);
				String code = settings.getString("Code", "0");
				// strSelectedJob is the comma-joined id string built by the confirm button.
				return new WebService()
						.DeleteExJobApplyByPaMainID("" + paMainID, code,
								strSelectedJob);
			}

			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							// On timeout the timer also dismisses the loading dialog, so the
							// screen is no longer blocked while the result is still pending.
							lpd.dismiss();
							cancel();// 关闭定时器
							Looper.prepare();
							Toast toast = Toast.makeText(
									AppliedJobRecyleActivity.this, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPostExecute(Integer result) {
				isDone = true;
				lpd.dismiss();
				// Result codes mapped here: 1 means deleted, 0 means failed, -100 means a
				// parameter error; any other value shows no toast.
				if (result == 1) {
					Toast toast = Toast.makeText(AppliedJobRecyleActivity.this,
							"删除成功", Toast.LENGTH_SHORT);
					toast.show();
					// Removing shifts later items left, so i is stepped back. For example, with [A
					// ticked, B ticked, C], A is removed at 0, i returns to 0, B is removed there,
					// and C stays.
					for (int i = 0; i < jobApplyList.size(); i++) {
						if (jobApplyList.get(i).getIsChecked()) {
							jobApplyList.remove(i);
							i--;
						}
					}
				}
				if (result == 0) {
					Toast toast = Toast.makeText(AppliedJobRecyleActivity.this,
							"删除失败", Toast.LENGTH_SHORT);
					toast.show();
				}
				if (result == -100) {
					Toast toast = Toast.makeText(AppliedJobRecyleActivity.this,
							"参数错误", Toast.LENGTH_SHORT);
					toast.show();
				}
				if (result == null) {
					Toast toast = Toast.makeText(AppliedJobRecyleActivity.this,
							"未知错误", Toast.LENGTH_SHORT);
					toast.show();
				}
				// The list is refreshed whatever the outcome, so rows removed on success
				// disappear.
				adapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
		}.execute();
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Asks for confirmation first; only the positive button sends the delete.
			case R.id.btn_appliedjobrecyle_delete:
				final NormalAlertDialog nad = new NormalAlertDialog(
						AppliedJobRecyleActivity.this);
				nad.setTitle("提示");
				nad.setMessage("确定要彻底删除选中的职位吗？");
				nad.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						nad.dismiss();
					}
				});
				nad.setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Joins the ids of ticked entries in list order. For example, ticked ids
						// "12" and "15" become "12,15".
						String strSelectedJob = "";
						for (int i = 0; i < jobApplyList.size(); i++) {
							if (jobApplyList.get(i).getIsChecked()) {
								if (strSelectedJob.length() == 0) {
									strSelectedJob = jobApplyList.get(i)
											.getId();
								} else {
									strSelectedJob = strSelectedJob
											+ ","
											+ jobApplyList.get(i).getId();
								}
							}
						}
						// If nothing is ticked, an empty string is still sent to
						// DeleteAppliedJobs.
						DeleteAppliedJobs(strSelectedJob);
						nad.dismiss();
					}
				});
				break;
			}
		}
	};

	/**
	 * Every method reads the jobApplyList field at call time, so a list replaced by loadData is
	 * picked up at once.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jobApplyList.size();
		}

		@Override
		public Object getItem(int position) {
			return jobApplyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id; nothing here uses a stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JobApply jobApply = jobApplyList.get(position);
			ViewHolder holder;
			// Rows are inflated once and their child views are cached in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(AppliedJobRecyleActivity.this)
						.inflate(R.layout.items_appliedjob, null);
				holder = new ViewHolder();
				holder.chk_jobinviteitem = (CheckBox) convertView
						.findViewById(R.id.chk_jobapplieditem);
				holder.tv_interviewitem_jobname = (TextView) convertView
						.findViewById(R.id.tv_jobapplieditem_jobname);
				holder.tv_intervirewitem_cpname = (TextView) convertView
						.findViewById(R.id.tv_jobapplieditem_cpname);
				holder.tv_interview_noticetime = (TextView) convertView
						.findViewById(R.id.tv_jobapplieditem_noticetime);
				holder.tv_jobapplieditem_status = (TextView) convertView
						.findViewById(R.id.tv_jobapplieditem_status);
				holder.tv_appliedjob_pipei = (TextView) convertView
						.findViewById(R.id.tv_jobapplieditem_pipei);
				holder.iv_interview_cpstate = (ImageView) convertView
						.findViewById(R.id.iv_jobapplieditem_cpstate);
				holder.iv_jobinviteitem_hasoutdate = (ImageView) convertView
						.findViewById(R.id.iv_jobapplieditem_hasoutdate);
				holder.ib_jobapplieditem_remind = (ImageButton) convertView
						.findViewById(R.id.ib_jobapplieditem_remind);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Calendar c = Calendar.getInstance();
			Date issuEnd = Common.StringToDate(jobApply.getIssueEnd());

			// The tick box is disabled only when issueEnd is now or later, reply equals 0, and
			// Common.compareDate of the apply date is above -60. A negative reply, or any row
			// whose issueEnd has passed, leaves it enabled.
			if (issuEnd.compareTo(c.getTime()) >= 0
					&& Integer.parseInt(jobApply.getReply()) <= 0) {
				if (Integer.parseInt(jobApply.getReply()) == 0
						&& (Common.compareDate(jobApply.getApplyDate()) > -60)) {
					holder.chk_jobinviteitem.setEnabled(false);
				} else {
					holder.chk_jobinviteitem.setEnabled(true);
				}
			} else {
				holder.chk_jobinviteitem.setEnabled(true);
			}

			// A click listener, unlike a change listener, is not fired by the setChecked call
			// below, so restoring a recycled row's tick does not write back into the item.
			holder.chk_jobinviteitem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						jobApply.setIsChecked(true);
					} else {
						jobApply.setIsChecked(false);
					}
				}
			});
			// A recycled row shows the tick of the item it shows now.
			holder.chk_jobinviteitem.setChecked(jobApply.getIsChecked());

			holder.tv_appliedjob_pipei.setVisibility(View.VISIBLE);
			holder.tv_jobapplieditem_status.setText(jobApply.getApplyInfo());

			// Tapping a row opens JobMainActivity for that job, passing JobId and CompanyId.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AppliedJobRecyleActivity.this,
							JobMainActivity.class);
					intent.putExtra("JobId", jobApply.getJobID());
					intent.putExtra("CompanyId", jobApply.getCpId());
					startActivity(intent);
				}
			});
			if (!jobApply.getIsOnline()) {
				holder.iv_interview_cpstate.setVisibility(View.GONE);
			} else {
				holder.iv_interview_cpstate.setVisibility(View.VISIBLE);
			}

			holder.tv_appliedjob_pipei.setText("匹配度" + jobApply.getPpd() + "%");
			holder.tv_interviewitem_jobname.setText(jobApply.getJobName());
			holder.tv_intervirewitem_cpname.setText(jobApply.getCompanyName());
			holder.tv_interview_noticetime.setText(Common.GetNormalDate(
					jobApply.getApplyDate(), "MM-dd HH:mm"));
			// The row's button becomes the restore action for this item's id.
			holder.ib_jobapplieditem_remind
					.setBackgroundResource(R.drawable.ico_return_list);
			holder.ib_jobapplieditem_remind
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							UpdateExJobApplyByPaMainID(jobApply.getId());
						}
					});

			// An out-of-date item always gets an enabled tick box, overriding the rule above.
			if (jobApply.getIsOutDate()) {
				holder.iv_jobinviteitem_hasoutdate.setVisibility(View.VISIBLE);
				holder.chk_jobinviteitem.setEnabled(true);
			} else {
				holder.iv_jobinviteitem_hasoutdate.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches one row's child views; it is filled once per inflated row and read back through
		 * the row's tag.
		 */
		private class ViewHolder {
			public TextView tv_interviewitem_jobname;
			public TextView tv_intervirewitem_cpname;
			public TextView tv_interview_noticetime;
			public TextView tv_jobapplieditem_status;
			public TextView tv_appliedjob_pipei;
			public ImageView iv_interview_cpstate;
			public CheckBox chk_jobinviteitem;
			public ImageView iv_jobinviteitem_hasoutdate;
			public ImageButton ib_jobapplieditem_remind;
		}
	}
}
