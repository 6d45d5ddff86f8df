/*
 * Shows the jobs found by one subscription and lets the user tick some and apply to them with a
 * CV. It then reports how many applications worked. onCreate binds the widgets, reads the FinderID
 * extra and fetches the jobs through WebService in an AsyncTask, while onResume reloads the user's
 * CV list on a plain thread. The list rows and the apply button share joblist_list_select, the
 * ticked jobs. The button joins their IDs, checks login, CVs and a per-company limit, then
 * submits. The "ok&failed" reply picks the result dialog, and choosing another CV there resubmits
 * the same jobs through reApplyJob.
 */
package com.zendaza.androidproject51rc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApplyNo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PushJobListActivity extends BaseActivity {

	private TitleActivityLayout titlenormal_pushjoblist;
	private ListView lv_pushjoblist_list;
	private Button btn_pushjoblist_apply;

	private MyAdapter adapter;
	/**
	 * Rows shown by MyAdapter; replaced only when a search returns at least one job, so an empty
	 * reply leaves the previous rows.
	 */
	private List<JobList> jobResultList = new ArrayList<JobList>();
	/**
	 * Jobs the user has ticked; rows compare against it by JobID to set their checkboxes, and the
	 * apply button reads it.
	 */
	private ArrayList<JobList> joblist_list_select = new ArrayList<JobList>();
	/**
	 * Filled by loadCvListThread on each resume; until that thread finishes it keeps its earlier
	 * value, which starts empty.
	 */
	private List<CvList> listCvList = new ArrayList<CvList>();

	private LoadingProgressDialog lpd;

	/**
	 * Success and failure counts, as strings, from the last apply reply; DisplayResultDialog
	 * builds its message from them.
	 */
	String strOK = "0";
	String strNO = "0";

	/**
	 * ID of the CV used for applying: the first CV by default, replaced when the result dialog
	 * picks another.
	 */
	private String CvMainID = "";
	private String strCode = "";
	/**
	 * Comma-joined job IDs of the last submission, kept so reApplyJob can resend the same jobs
	 * with a different CV.
	 */
	private String strSelectedJob = "";
	private int paMainID = 0;
	private String strFinderID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_job_list);
		// Widgets must be bound before loadData, which sets the adapter on the list view and the
		// title.
		bindWidgets();
		loadData();
		loadSearchResultList();
	}

	private void loadData() {

		Intent intent = getIntent();
		strFinderID = intent.getStringExtra("FinderID");

		adapter = new MyAdapter();
		lv_pushjoblist_list.setAdapter(adapter);

		titlenormal_pushjoblist.setTitle("职位订阅");
	}

	private void bindWidgets() {
		titlenormal_pushjoblist = (TitleActivityLayout) findViewById(R.id.titlenormal_pushjoblist);
		lv_pushjoblist_list = (ListView) findViewById(R.id.lv_pushjoblist_list);
		btn_pushjoblist_apply = (Button) findViewById(R.id.btn_pushjoblist_apply);
		btn_pushjoblist_apply.setOnClickListener(btn_ApplyFavorite);

		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		strCode = setting.getString("Code", "");
		paMainID = setting.getInt("UserID", 0);

	}

	private void loadSearchResultList() {
		new AsyncTask<Void, Void, List<JobList>>() {

			@Override
			protected List<JobList> doInBackground(Void... params) {

				// SharedPreferences中获取PAMainID和code
				SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
				// A local copy that shadows the field, so forcing it to 0 below does not touch the
				// value used when applying.
				int paMainID = settings.getInt("UserID", 0);
				String code = settings.getString("Code", "0");

				// 如果用户没有登录，PAMainID为0
				if (!settings.getBoolean("BeLogined", false))
					paMainID = 0;

				// Returns null on a network failure, which onPostExecute reports as a connection
				// error.
				List<JobList> Result = new WebService().GetJobListByFinder(
						strFinderID, paMainID, code,
						PushJobListActivity.this);
				return Result;
			}

			@Override
			protected void onPreExecute() {
				// The dialog is created once and reused by later tasks, which all show and dismiss
				// the same instance.
				if (lpd == null)
					lpd = LoadingProgressDialog.createDialog(PushJobListActivity.this);
				lpd.setCancelable(false);
				lpd.show();

				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<JobList> result) {
				lpd.dismiss();
				if (result == null) {
					Toast toast = Toast.makeText(PushJobListActivity.this,
							"网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// An empty but non-null reply shows no message and leaves the list unchanged.
					if (result.size() > 0) {
						jobResultList = result;
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			}
		}.execute();

	}

	@Override
	protected void onResume() {
		// Reloaded on every resume, so a CV created in MyCvActivity is available when the user
		// comes back.
		new loadCvListThread().start();
		super.onResume();
	}

	private class loadCvListThread extends Thread {
		@Override
		public void run() {
			SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "0");
			listCvList = new WebService().GetApplyCvList(paMainID, Code);
		}
	}

	private OnClickListener btn_ApplyFavorite = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
			boolean isLogon = setting.getBoolean("BeLogined", false);
			// Login data is read again at click time, so a login made after the screen opened is
			// picked up.
			strCode = setting.getString("Code", "");
			paMainID = setting.getInt("UserID", 0);

			// Login needs the BeLogined flag, a non-zero UserID and a non-empty Code; otherwise
			// the user is sent to AccountMangerActivity.
			if (isLogon && paMainID != 0 && strCode.length() >= 1) {
				// 检查用户是否选择了职位
				if (joblist_list_select.size() < 1) {
					toastShow("请您至少选择一个职位！");
				} else {
					strSelectedJob = "";
					// Joins the ticked IDs in tick order; for example jobs 101 then 205 give
					// "101,205".
					for (int i = 0; i < joblist_list_select.size(); i++) {
						if (i == 0) {
							strSelectedJob = joblist_list_select.get(i)
									.getJobID();
						} else {
							strSelectedJob = strSelectedJob + ","
									+ joblist_list_select.get(i).getJobID();
						}
					}
					String strJobParam = strSelectedJob;

					switch (v.getId()) {
					case R.id.btn_pushjoblist_apply:
						// No CVs, or a CV list that has not loaded yet, sends the user to
						// MyCvActivity instead of applying.
						if (listCvList == null || listCvList.size() < 1) {
							toastShow("您还没有一份完整的简历！");
							Intent it = new Intent();
							it.setClass(PushJobListActivity.this,
									MyCvActivity.class);
							startActivity(it);
						} else {
							// 检查有无相同公司重复的样式
							boolean isMoreThanThree = false;
							// Counts, for each ticked job, how many ticked jobs share its company
							// ID, the job itself included. Four jobs from one company give a count
							// of 4, which is over 3 and blocks the request; three are allowed.
							for (int i = 0; i < joblist_list_select.size(); i++) {
								int intCount = 0;
								JobList jobList = joblist_list_select.get(i);

								for (int j = 0; j < joblist_list_select.size(); j++) {
									if (jobList
											.getCompanyId()
											.equals(joblist_list_select.get(j)
													.getCompanyId())) {
										intCount = intCount + 1;
									}

									if (intCount > 3) {
										isMoreThanThree = true;
										break;
									}
								}
							}

							if (isMoreThanThree) {
								Toast toast = Toast.makeText(
										PushJobListActivity.this,
										"一次申请不可以同时申请同一公司的3个以上的职位", Toast.LENGTH_SHORT);
								toast.show();

								return;
							}
							// Applies with the first CV in the list; the result dialog can switch
							// to another one afterwards.
							CvMainID = listCvList.get(0).getID() + "";
							btnApplyFavorite(1, strJobParam);
						}
						break;
					default:
						break;
					}
				}
			} else {
				toastShow("您还没有登录！");
				Intent it = new Intent();
				it.setClass(PushJobListActivity.this,
						AccountMangerActivity.class);
				startActivity(it);
			}
		}
	};

	/**
	 * Activity内部类的声明。 责任：利用自定义布局，为ListView准备数据项。
	 * 
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * The list reads jobResultList directly, so notifyDataSetChanged must follow any change to
		 * it or to the selection.
		 */
		@Override
		public int getCount() {
			return jobResultList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so the listeners
			// below always capture this position's job.
			final JobList joblist_select_temp = jobResultList
					.get(position);

			LinearLayout ll_joblist_item = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.items_jobsearchlist, null);
			CheckBox chk_joblistitem_select = (CheckBox) ll_joblist_item
					.findViewById(R.id.chk_itemjobschlist_select);// 职位选择框
			TextView tv_joblistitem_jobname = (TextView) ll_joblist_item
					.findViewById(R.id.tv_itemsjobschlist_jobname);
			TextView tv_joblistitem_cpname = (TextView) ll_joblist_item
					.findViewById(R.id.tv_itemjobschlist_companyname);
			TextView tv_joblistitem_jobinfo = (TextView) ll_joblist_item
					.findViewById(R.id.tv_itemjobschlist_regionedu);
			TextView tv_joblistitem_jobsalary = (TextView) ll_joblist_item
					.findViewById(R.id.tv_itemjobschlist_salary);
			ImageView iv_joblistitem_online = (ImageView) ll_joblist_item
					.findViewById(R.id.iv_itemjobschlist_online);
			RelativeLayout rl_joblistitem_select = (RelativeLayout) ll_joblist_item
					.findViewById(R.id.rl_itemjobschlist_select);

			// 以下四项为打开职位详情页所需的变量
			final String strJobId = joblist_select_temp.getJobID();
			final String strCompanyId = joblist_select_temp.getCompanyId();
			final String strJobName = joblist_select_temp.getJobName();
			final String strJobCompany = joblist_select_temp.getCompanyName();

			// 数据初始化
			String strJobDate = Common.GetNormalDate(
					joblist_select_temp.getRefreshDate(), "MM-dd HH:mm");
			String strJobSalary = joblist_select_temp.getJobSalary();
			// A blank or literal "null" salary shows as negotiable; education gets the same
			// fallback, but its value is compared without trimming.
			if (strJobSalary.trim().equals("") || strJobSalary.trim().equals("null")) {
				strJobSalary = "面议";
			}
			String strJobEducation = joblist_select_temp.getJobEducation();
			if (strJobEducation.equals("") || strJobEducation.equals("null")) {
				strJobEducation = "学历不限";
			}
			String strJobRegion = joblist_select_temp.getJobRegion();

			tv_joblistitem_jobname.setText(strJobName);
			if (joblist_select_temp.getIsTop()) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.pic_joblist_top);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
				tv_joblistitem_jobname.setCompoundDrawables(drawable, null,
						null, null);
			} else {
				tv_joblistitem_jobname.setCompoundDrawables(null, null, null,
						null);
			}

			tv_joblistitem_cpname.setText(strJobCompany);
			tv_joblistitem_jobinfo.setText(strJobRegion + " | "
					+ strJobEducation + " | " + strJobDate);
			tv_joblistitem_jobsalary.setText(strJobSalary);

			if (jobResultList.get(position).getIsOnLine() == false) {
				iv_joblistitem_online.setVisibility(View.GONE);
			} else {
				iv_joblistitem_online.setVisibility(View.VISIBLE);
			}

			// The checkbox state comes from joblist_list_select by matching JobID, not from the
			// view, so it stays right when the list redraws.
			if (joblist_list_select.size() == 0) {
				chk_joblistitem_select.setChecked(false);
			} else {
				// 遍历List查看是否当前的值同有记录的列表中的值相同
				boolean isSelect = false;
				for (int i = 0; i < joblist_list_select.size(); i++) {
					if (joblist_list_select.get(i).getJobID()
							.equals(joblist_select_temp.getJobID())) {
						isSelect = true;
					}
				}

				// 如果有相同值，则在checkbox中进行置位，反之相反
				if (isSelect) {
					chk_joblistitem_select.setChecked(true);
				} else {
					chk_joblistitem_select.setChecked(false);
				}
			}
			chk_joblistitem_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chk_temp = (CheckBox) v;
					// A CheckBox has already toggled itself when onClick runs, so isChecked gives
					// the new state to mirror into the selection.
					if (chk_temp.isChecked()) {
						joblist_list_select.add(joblist_select_temp);
					} else {
						joblist_list_select.remove(joblist_select_temp);
					}
				}
			});

			rl_joblistitem_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chk_temp = (CheckBox) v
							.findViewById(R.id.chk_itemjobschlist_select);
					// A tap on the surrounding area does not toggle the box, so the old state
					// decides: checked means remove, unchecked means add. The redraw then sets the
					// box from the list.
					if (chk_temp.isChecked()) {
						joblist_list_select.remove(joblist_select_temp);
					} else {
						joblist_list_select.add(joblist_select_temp);
					}

					adapter.notifyDataSetChanged();
				}
			});

			// A tap elsewhere on the row opens the job details with the four values captured
			// above.
			ll_joblist_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentCpmain = new Intent(PushJobListActivity.this,
							JobMainActivity.class);
					intentCpmain.putExtra("JobId", strJobId);
					intentCpmain.putExtra("CompanyId", strCompanyId);
					intentCpmain.putExtra("JobName", strJobName);
					intentCpmain.putExtra("CompanyName", strJobCompany);
					startActivity(intentCpmain);
				}
			});

			return ll_joblist_item;
		}
	}

	// 初始化职位申请结果显示信息
	private void DisplayResultDialog() {
		String[] strCvList = new String[listCvList.size()];
		for (int i = 0; i < listCvList.size(); i++) {
			strCvList[i] = listCvList.get(i).getName();
		}
		final AlertDialogJobApply rad = new AlertDialogJobApply(this);

		// 如果只有一份简历，则不显示简历选择
		if (listCvList.size() > 1) {
			rad.addRadioButton(strCvList);
			String strShow = "您成功申请了" + strOK + "个职位";
			// The failure count is shown only when it is not "0"; for example a reply of "2&1"
			// shows two successes and one failure.
			if (!strNO.equals("0")) {
				strShow += ", 失败" + strNO + "个职位";
			}
			rad.setInfoDisplay(strShow);
			rad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					int intSelect = rad.getRadioGroupSelect();
					// A negative index means no CV was picked; the dialog just closes.
					if (intSelect < 0) {
						rad.dismiss();
					} else {
						// Picking the CV already used only closes the dialog; a different CV is
						// stored in CvMainID and the same jobs are sent again.
						if (String.valueOf(listCvList.get(intSelect).getID())
								.equals(CvMainID)) {
							rad.dismiss();
						} else {
							CvMainID = listCvList.get(intSelect).getID() + "";
							reApplyJob();
							rad.dismiss();
						}
					}
				}
			});
			rad.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					rad.dismiss();
				}
			});
		} else {
			rad.setCvVisiable(false);
			String strShow = "您成功申请了" + strOK + "个职位";
			if (!strNO.equals("0")) {
				strShow += ", 失败" + strNO + "个职位";
			}
			rad.setInfoDisplay(strShow);
			rad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					rad.dismiss();
				}
			});
		}
	}

	// 申请失败后显示信息Dialog
	private void DisplayResultDialogNo() {
		// Builds the dialog used when no application succeeded; its button only dismisses it.
		final AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(this);
		rad.setBtnOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rad.dismiss();
			}
		});
	}

	/**
	 * flag 1 submits job applications with CvMainID, and flag 2 adds the jobs to the user's
	 * followed list; jobID holds the comma-joined IDs.
	 */
	private void btnApplyFavorite(final int flag, final String jobID) {
		new AsyncTask<Void, Void, String>() {

			// 标记调用是否结束
			boolean isDone = false;

			@Override
			protected void onPreExecute() {
				if (lpd == null)
					lpd = LoadingProgressDialog.createDialog(PushJobListActivity.this);
				lpd.setCancelable(false);
				lpd.show();

				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				// 定时取消任务
				cancelSelfWhenTimeOut();

				// Stays "0" for any flag other than 1 or 2.
				String result = "0";
				if (flag == 1) {
					result = new WebService().InsertJobApply(jobID, CvMainID,
							paMainID + "", strCode);
				} else if (flag == 2) {
					new WebService();
					result = WebService.InsertPaAttention(paMainID, jobID, 2,
							strCode);
				}
				return result;
			}

			/**
			 * 定时取消任务 (如果超过10秒还没有完成的任务就取消)
			 */
			private void cancelSelfWhenTimeOut() {

				// After ten seconds without a reply, the timer dismisses the dialog and shows a
				// timeout toast. The cancel() call belongs to the TimerTask, so it stops only that
				// task.
				Timer t = new Timer();
				t.schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							lpd.dismiss();
							cancel();

							// Toast needs a Looper on its calling thread, and the timer thread has
							// none, so one is prepared and run here.
							Looper.prepare();
							Toast toast = Toast.makeText(
									PushJobListActivity.this, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}

				}, 10 * 1000);
			}

			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone = true;

				if (flag == 1) {
					// The reply is expected as "succeeded&failed". Without an "&" it counts as a
					// failed application. With it, the two parts go into strOK and strNO, so "3&0"
					// means three successes.
					if (Result.indexOf("&") < 0) {
						toastShow("申请失败!");
					} else {
						strOK = Result.substring(0, Result.indexOf("&"));
						strNO = Result.substring(Result.indexOf("&") + 1);
						if (!strOK.equals("0")) {
							DisplayResultDialog();
						} else {
							DisplayResultDialogNo();
						}
					}
				} else if (flag == 2) {
					// A positive integer reply means the follow request worked; text that is not a
					// number counts as 0 through the default.
					if (Common.toInt(Result, 0) > 0) {
						toastShow("职位关注成功");
					} else {
						toastShow("职位关注失败，您可能已经关注过此职位。");
					}
				}
			}
		}.execute();
	}

	// 更换简历后重新申请所选职位
	private void reApplyJob() {
		// Sends the jobs saved in strSelectedJob again with the newly chosen CvMainID, and reports
		// only whether the success count is non-zero.
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				String strResult = new WebService().InsertJobApply(
						strSelectedJob, CvMainID, paMainID + "", strCode);
				return strResult;
			}

			/**
			 * 定时取消任务 (如果超过10秒还没有完成的任务就取消)
			 */
			private void cancelSelfWhenTimeOut() {

				// Same ten-second timeout as in btnApplyFavorite, except that this one does not
				// dismiss the loading dialog.
				Timer t = new Timer();
				t.schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							cancel();

							Looper.prepare();
							Toast toast = Toast.makeText(
									PushJobListActivity.this, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}

				}, 10 * 1000);
			}

			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone = true;
				// The same "succeeded&failed" reply as a first application; only the success part
				// is read here.
				if (Result.indexOf("&") < 0) {
					toastShow("申请失败!");
				} else {
					String strResult = Result.substring(0, Result.indexOf("&"));
					if (!strResult.equals("0")) {
						Toast toast = Toast.makeText(PushJobListActivity.this,
								"更换简历成功！", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(PushJobListActivity.this,
								"更换简历失败！", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		}.execute();
	}

	private void toastShow(String msg) {
		Toast toast = Toast.makeText(PushJobListActivity.this, msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
