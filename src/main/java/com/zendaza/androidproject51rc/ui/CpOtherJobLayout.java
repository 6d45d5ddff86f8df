/*
 * Shows a company's other job postings as a checkable list and lets a logged-in user follow or
 * apply to up to three of them in one request. After construction, init starts an AsyncTask that
 * fills jobResultList and reveals the layout, and a plain thread that fills listCvList with the
 * user's CVs. One click listener, shared by the apply button and the favorite row, reads login
 * data from the "settings" preferences and joins JobIDSelected into a comma list. It then sends
 * either a follow request or an apply request; after an apply, the result dialog can pick another
 * CV and resend the same jobs through reApplyJob. A single LoadingProgressDialog, lpd, is created
 * lazily and shared by the tasks.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.AccountMangerActivity;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApplyNo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CpOtherJobLayout extends FrameLayout {
	private RelativeLayout rl_CpOtherJobLayout = null;
	private Button btn_apply = null;
	private LinearLayout ll_favorite = null;
	private ListView lv_cpotherJob = null;
	/**
	 * Filled only by loadSearchResultList's onPostExecute; MyAdapter reads rows straight from it
	 * by position.
	 */
	private List<JobList> jobResultList = new ArrayList<JobList>();
	/**
	 * IDs of checked rows in click order, which sets the order in the joined request string; the
	 * row toggles check indexOf before adding, so an ID never appears twice.
	 */
	private List<String> JobIDSelected = new ArrayList<String>();
	/**
	 * Assigned from loadCvListThread's background thread and read on the UI thread; its first
	 * entry becomes the default CvMainID for an apply.
	 */
	private List<CvList> listCvList = new ArrayList<CvList>();
	private String companyId = "";
	private MyAdapter adapter = null;
	LoadingProgressDialog lpd = null;
	private Activity activity = null;
	private Context context = null;
	/**
	 * strOK and strNO hold the text before and after "&" in the apply response and are shown as
	 * counts in the result dialog.
	 */
	private String strOK = "0";
	private String strNO = "0";
	/**
	 * CV ID sent with an apply: the first CV on a normal apply, replaced by the dialog's choice
	 * before reApplyJob.
	 */
	private String CvMainID = null;
	/**
	 * Kept as a field so reApplyJob can resend exactly the job list of the last tap.
	 */
	String strSelectedJob = "";
	String strCode = "";
	String paMainID = "";
	int selectJobCount = 0;

	private OnClickListener btn_ApplyFavorite = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences setting = context.getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			boolean isLogon = setting.getBoolean("BeLogined", false);
			strCode = setting.getString("Code", "");
			// paMainID comes from "" + getInt(..., 0), so a missing user id shows up as the string
			// "0". It is read again at each tap, so a login made after the layout was built counts,
			// and the apply and favorite requests go out with it.
			paMainID = "" + setting.getInt("UserID", 0);
			// All three must hold: BeLogined is true, UserID is non-zero and Code is non-empty;
			// otherwise the user is sent to the account screen and nothing is sent.
			if (isLogon && !paMainID.equals("0") && strCode.length() >= 1) {
				if (JobIDSelected == null || JobIDSelected.size() < 1) {
					toastShow("请至少选择一个职位");
					return;
				} else if (JobIDSelected.size() > 3) {
					toastShow("一次申请不可以同时申请同一公司的3个以上的职位");
					return;
				} else {
					strSelectedJob = "";
					selectJobCount = JobIDSelected.size();
					// Joins the IDs with commas, e.g. "11", "25", "40" gives "11,25,40".
					for (int i = 0; i < JobIDSelected.size(); i++) {
						if (i == 0) {
							strSelectedJob = JobIDSelected.get(i);
						} else {
							strSelectedJob += "," + JobIDSelected.get(i);
						}
					}
					final String strJobParam = strSelectedJob;
					// The view ID tells which widget was tapped, since both share this listener.
					switch (v.getId()) {
					case R.id.ll_cpotherjoblayout_favorite:
						btnFavorite(strJobParam); // 关注职位
						break;
					case R.id.btn_cpotherjoblayout_apply:
						// listCvList is filled by loadCvListThread. Until that thread finishes,
						// the list is still empty (null when the call failed) and the user is
						// sent to the CV screen.
						if (listCvList == null || listCvList.size() < 1) {
							toastShow("您还没有一份完整的简历！");
							Intent it = new Intent();
							it.setClass(context, MyCvActivity.class);
							activity.startActivity(it);
						} else {
							CvMainID = String.valueOf(listCvList.get(0).getID());
							btnApply(strJobParam); // 申请职位
						}
						break;
					default:
						break;
					}
				}
			} else {
				toastShow("您还没有登录");
				Intent it = new Intent();
				it.setClass(context, AccountMangerActivity.class);
				activity.startActivity(it);
			}
		}
	};

	public CpOtherJobLayout(Context context, String companyId) {
		super(context);
		this.context = context;
		this.companyId = companyId;
		// The cast means the context passed in must be an Activity, which is needed to start other
		// screens and to finish this one.
		activity = (Activity) context;
		drawViews();
		bindWidgets();
	}

	/**
	 * The constructor only builds views; nothing loads until init is called. loadCvList reruns
	 * just the CV fetch.
	 */
	public void init(){
		bindOtherJobList();
		new loadCvListThread().start();
	}
	
	public void loadCvList(){
		new loadCvListThread().start();
	}
	
	private void drawViews() {
		rl_CpOtherJobLayout = (RelativeLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.layout_cpotherjob, null);
		this.addView(rl_CpOtherJobLayout);
	}

	private void bindWidgets() {
		this.btn_apply = (Button) this
				.findViewById(R.id.btn_cpotherjoblayout_apply);
		this.ll_favorite = (LinearLayout) this
				.findViewById(R.id.ll_cpotherjoblayout_favorite);
		btn_apply.setOnClickListener(btn_ApplyFavorite);
		ll_favorite.setOnClickListener(btn_ApplyFavorite);
		this.lv_cpotherJob = (ListView) this
				.findViewById(R.id.lv_cpotherjoblayout_joblist);
		
		// The list stays hidden until jobs arrive, and bindOtherJobList uses this visibility to
		// tell whether a load is still needed.
		rl_CpOtherJobLayout.setVisibility(View.INVISIBLE);
		
		SharedPreferences setting = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		strCode = setting.getString("Code", "");
		paMainID = "" + setting.getInt("UserID", 0);
	}

	private void bindOtherJobList() {
		// Once a non-empty result has made the layout visible, later calls do not reload.
		if(rl_CpOtherJobLayout.getVisibility()!=View.VISIBLE){
			loadSearchResultList();
		}
	}
	
	private void btnFavorite(String JobId) { // 关注操作
		new AsyncTask<Void, Void, String>() {
			// Set in onPostExecute and checked by the timer task 10 seconds after the request
			// starts.
			boolean isDone = false;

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
			protected String doInBackground(Void... params) {
				// The timer starts on the worker thread. If onPostExecute has not run after 10000
				// ms, it dismisses lpd and toasts on the timer thread, which needs Looper.prepare;
				// Looper.loop then keeps that thread. cancel() here is TimerTask.cancel, so the
				// request itself keeps running. If the request finishes first, isDone is true and
				// the task does nothing.
				cancelSelfWhenTimeOut();
				// paMainID is parsed back to an int, defaulting to 0, and sent with the comma job
				// list, type 2 and the code.
				return WebService.InsertPaAttention(Common.toInt(paMainID, 0), JobId, 2, strCode);
			}

			private void cancelSelfWhenTimeOut() {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							lpd.dismiss();
							cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(activity,
									"连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone = true;
				// A positive integer reply counts as success; anything that does not parse becomes
				// 0 and shows the failure toast.
				if (Common.toInt(Result, 0) > 0) {
					Toast toast = Toast.makeText(activity, "关注职位成功", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Toast toast = Toast.makeText(activity, "关注职位失败，您可能关注过此职位", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}.execute();
	}

	private void btnApply(String JobId) { // 申请操作
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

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
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				WebService ws = new WebService();
				return ws.InsertJobApply(JobId, CvMainID, paMainID,
						strCode);
			}

			private void cancelSelfWhenTimeOut() {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							lpd.dismiss();
							cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(activity,
									"连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone = true;
				// The reply is split at "&": "2&1" gives strOK "2" and strNO "1", so the success
				// dialog reports two applied and one failed. A reply without "&" shows the failure
				// toast.
				if (Result.indexOf("&") < 0) {
					toastShow("申请失败!");
				} else {
					strOK = Result.substring(0, Result.indexOf("&"));
					strNO = Result.substring(Result.indexOf("&") + 1);
					// When strOK is "0", nothing was applied and the no-result dialog opens
					// instead.
					if (!strOK.equals("0")) {
						DisplayResultDialog();
					} else {
						DisplayResultDialogNo();
					}
				}
			}
		}.execute();
	}

	private void loadSearchResultList() {
		new AsyncTask<Void, Void, List<JobList>>() {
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
			protected List<JobList> doInBackground(Void... params) {
				WebService ws = new WebService();
				List<JobList> Result = ws.GetCompanyJobList(companyId, "",context);
				return Result;
			}

			@Override
			protected void onPostExecute(List<JobList> Result) {
				lpd.dismiss();
				// A null result leaves the layout hidden after the toast. A non-empty one is
				// copied in and given a new adapter. An empty one replaces everything in this
				// frame with a NoDataLayout.
				if (Result == null) {
					toastShow("网络异常！");
				} else if (Result.size() > 0) {
					for (int i = 0; i < Result.size(); i++) {
						jobResultList.add(Result.get(i));
					}
					adapter = new MyAdapter(activity);
					lv_cpotherJob.setAdapter(adapter);
					rl_CpOtherJobLayout.setVisibility(View.VISIBLE);
				} else if(Result.size() == 0){
					NoDataLayout dataLayout = new NoDataLayout(context);
					dataLayout.setNoticeText(true, "该公司暂无其他招聘职位，请重新进行职位搜索，查看其它公司职位。");	
					removeAllViews();
					addView(dataLayout);
				}
			}
		}.execute();
	}

	/**
	 * getItem returns null and getItemId returns 0, so callers must go through jobResultList
	 * rather than through the adapter.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater;

		public MyAdapter(Context c) {
			this.myInflater = LayoutInflater.from(c);
		}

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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Only new rows are inflated; recycled rows get their ViewHolder back from the tag.
			if (convertView == null) {
				convertView = myInflater.inflate(
						R.layout.items_cpotherjoblist, null);
				holder = new ViewHolder();
				holder.chkJobSelect = (CheckBox) convertView
						.findViewById(R.id.chk_itemcpotherjoblist_select);
				holder.tvJobName = (TextView) convertView
						.findViewById(R.id.tv_itemcpotherjoblist_jobname);
				holder.tvJobInfo = (TextView) convertView
						.findViewById(R.id.tv_itemcpotherjoblist_region);
				holder.tvJobDate = (TextView) convertView
						.findViewById(R.id.tv_itemcpotherjoblist_date);
				holder.tvJobSalary = (TextView) convertView
						.findViewById(R.id.tv_itemcpotherjoblist_salary);
				holder.rlSelect = (RelativeLayout) convertView
						.findViewById(R.id.rl_itemcpotherjoblist_select);
				holder.rlItem = (RelativeLayout) convertView
						.findViewById(R.id.rl_itemcpohterjoblist_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String strJobId = jobResultList.get(position).getJobID();
			String strJobName = jobResultList.get(position).getJobName();
			String strJobDate = Common.GetNormalDate(jobResultList
					.get(position).getRefreshDate(), "MM-dd HH:mm");
			String strJobSalary = jobResultList.get(position).getJobSalary();
			String strJobRegion = jobResultList.get(position).getJobRegion();
			// The stored region ID is turned into a name through DictionaryManager, which is
			// opened and closed for each row drawn.
			DictionaryManager dm = new DictionaryManager(context);
			strJobRegion = dm.GetRegionByID(strJobRegion).getRegionName();
			dm.closeConnect();
			String strJobEducation = jobResultList.get(position)
					.getJobEducation();
			// Empty education and empty salary are replaced by fixed placeholder texts before
			// display.
			if (strJobEducation == null || strJobEducation.length() < 1) {
				strJobEducation = "学历不限";
			}

			holder.tvJobName.setText(strJobName);
			holder.tvJobInfo.setText(strJobRegion + " | " + strJobEducation);
			holder.tvJobDate.setText(strJobDate);
			if (strJobSalary == null || strJobSalary.length() < 1) {
				strJobSalary = "面议";
			}
			holder.tvJobSalary.setText(strJobSalary);

			// The checked state comes from JobIDSelected and not from the recycled view, so a
			// reused row never keeps another job's check.
			if (JobIDSelected.size() < 1) {
				holder.chkJobSelect.setChecked(false);
			} else {
				if (!(JobIDSelected.indexOf(strJobId) > -1)) {
					holder.chkJobSelect.setChecked(false);
				} else {
					holder.chkJobSelect.setChecked(true);
				}
			}

			// Tapping the row body opens JobMainActivity with the job and company IDs and finishes
			// the current activity.
			holder.rlItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, JobMainActivity.class);
					it.putExtra("JobId", strJobId);
					it.putExtra("CompanyId", companyId);
					activity.startActivity(it);
					activity.finish();
				}
			});

			final ViewHolder holder1 = holder;
			holder.chkJobSelect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The box is unchecked first and the ID toggled in JobIDSelected;
					// notifyDataSetChanged then redraws and getView sets the real state. Clicking
					// unselected job "25" adds it, so the redraw shows it checked.
					holder1.chkJobSelect.setChecked(false);
					if (JobIDSelected.indexOf(jobResultList.get(position)
							.getJobID()) == -1) {
						JobIDSelected.add(jobResultList.get(position)
								.getJobID());
					} else {
						JobIDSelected.remove(jobResultList.get(position)
								.getJobID());
					}
					adapter.notifyDataSetChanged();
				}
			});

			// Gives the wider select area the same toggle as the checkbox.
			holder.rlSelect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					holder1.chkJobSelect.setChecked(false);
					if (JobIDSelected.indexOf(jobResultList.get(position)
							.getJobID()) == -1) {
						JobIDSelected.add(jobResultList.get(position)
								.getJobID());
					} else {
						JobIDSelected.remove(jobResultList.get(position)
								.getJobID());
					}
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			public RelativeLayout rlSelect;
			public CheckBox chkJobSelect;
			public TextView tvJobName;
			public TextView tvJobInfo;
			public TextView tvJobDate;
			public TextView tvJobSalary;
			public RelativeLayout rlItem;
		}
	}

	/**
	 * Rereads the settings itself, with Code defaulting to "0", and only asks for CVs when logged
	 * in with a positive user ID.
	 */
	private class loadCvListThread extends Thread {
		@Override
		public void run() {
			SharedPreferences setting = context.getSharedPreferences(
					"settings", Context.MODE_PRIVATE);
			boolean isLogon = setting.getBoolean("BeLogined", false);
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "0");
			if (isLogon && paMainID > 0 && Code.length() > 0) {
				WebService wb = new WebService();
				listCvList = wb.GetApplyCvList(paMainID, Code);
			}
		}
	}

	private void DisplayResultDialog() {
		// With more than one CV, the dialog offers a radio choice plus OK and Cancel; with one CV,
		// it hides the CV area and has only OK.
		String[] strCvList = new String[listCvList.size()];
		for (int i = 0; i < listCvList.size(); i++) {
			strCvList[i] = listCvList.get(i).getName();
		}
		final AlertDialogJobApply rad = new AlertDialogJobApply(context);
		if (listCvList.size() > 1) {
			rad.addRadioButton(strCvList);
			String strShow = "您成功申请了" + strOK + "个职位";
			if (!strNO.equals("0")) {
				strShow += ", 失败" + strNO + "个职位";
			}
			rad.setInfoDisplay(strShow);
			rad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					int intSelect = rad.getRadioGroupSelect();
					// No choice, or the same CV already used, just closes the dialog; a different
					// CV replaces CvMainID and resends strSelectedJob.
					if (intSelect < 0) {
						rad.dismiss();
					} else {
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

	private void DisplayResultDialogNo() {
		// Only the dialog's button is wired here, and it closes the dialog.
		final AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(context);
		rad.setBtnOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rad.dismiss();
			}
		});
	}

	/**
	 * Reuses strSelectedJob, paMainID and strCode from the last tap with the newly chosen
	 * CvMainID. There is no onPreExecute, so lpd is not shown, though onPostExecute dismisses it.
	 */
	private void reApplyJob() {
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				WebService ws = new WebService();
				return ws.InsertJobApply(strSelectedJob, CvMainID,
						paMainID, strCode);
			}

			private void cancelSelfWhenTimeOut() {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) {
							cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(activity,
									"连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone = true;
				if (Result.indexOf("&") < 0) {
					toastShow("申请失败!");
				} else {
					// A non-"0" count before "&" means the resend with the new CV succeeded.
					if (!Result.substring(0, Result.indexOf("&")).equals("0")) {
						Toast toast = Toast.makeText(activity, "更换简历成功！",
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(activity, "更换简历失败！",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		}.execute();
	}

	/**
	 * Used from UI-thread callbacks, which already have the Looper a Toast needs.
	 */
	private void toastShow(String msg) {
		Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
