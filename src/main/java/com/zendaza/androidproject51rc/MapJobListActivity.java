/*
 * Lists the jobs found around a map point and lets the user narrow, page through, apply to or save
 * them. onCreate reads the address, distance and coordinates from the launching Intent and builds
 * the filter lists. It then binds the views, runs the first search in an AsyncTask and starts a
 * thread that loads the user's resumes. Each filter popup writes shared fields, and filterJobList
 * copies them into the MapSearchCondition msc, resets paging to page 1 and reruns the search.
 * Scrolling to the end fetches the next page of 30 and appends it. Checked rows collect in
 * joblist_list_select and are sent as one comma-joined ID string to the apply or favourite web
 * call.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.base.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.bean.MapSearchCondition;
import com.zendaza.androidproject51rc.bean.PopupContent;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApplyNo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapJobListActivity extends Activity {
	private ListView lv_joblist = null;

	private Button btn_apply;
	private LinearLayout ll_favorite, ll_loadmore;
	/**
	 * Rows shown by MyAdapter: replaced by each full search and appended to by each page load.
	 */
	private List<JobList> jobResultList = new ArrayList<JobList>();
	/**
	 * Filled by loadCvListThread on a plain background thread; can be null if that call returns
	 * null.
	 */
	private List<CvList> listCvList = new ArrayList<CvList>();
	private MyAdapter adapter;
	/**
	 * Resume ID sent with an apply: first set to the first resume's ID, later changed by the
	 * resume picker in the result dialog.
	 */
	private String CvMainID = "";
	private String strCode = "";
	private String paMainID = "";
	private int jobApplyCount = 0;
	/**
	 * Comma-joined IDs of the checked jobs from the last apply or favourite, kept so reApplyJob
	 * can resend the same set with another resume.
	 */
	private String strSelectedJob = "";
	private LoadingProgressDialog lpd;
	/**
	 * One search condition object shared by the first search, every filter change and every page
	 * load; each caller overwrites only the fields it cares about before running the search.
	 */
	private MapSearchCondition msc = new MapSearchCondition();

	private ImageView iv_mapjoblistactivity_top;
	/**
	 * Total match count reported by the server in the first returned item; it drives footer
	 * visibility, the title text and the end-of-list check.
	 */
	private int intJobNum = 0;

	private RelativeLayout rl_mapsearch_jobtype, rl_mapsearch_salary, rl_mapsearch_selectmore, rl_mapsearch_welfare;
	private ArrayList<JobType> listJobType = new ArrayList<JobType>();
	private ArrayList<Dictionary> listWelfare = new ArrayList<Dictionary>();
	private PopupWindow popupWindow;
	private AdapterOfListView popupAdapter;
	private ExlvAdapter exAdapter;
	/**
	 * Stack of earlier job types, pushed when a deeper type is chosen and popped by the back row
	 * in the job type popup.
	 */
	private ArrayList<JobType> JobTypeSelectIndex = new ArrayList<JobType>();

	/**
	 * Job type the list is filtered by; null means no job type filter and makes the popup start
	 * from the top level.
	 */
	private JobType jobtype_recent;
	/**
	 * Salary ID as shown in the salary popup, already shifted by 100 in getSalaryPopupContent; ""
	 * means no limit.
	 */
	private String str_salary_recent = "";
	private ArrayList<PopupElvGroup> list_elv_group;
	private ArrayList<ArrayList<Dictionary>> list_elv_child = new ArrayList<ArrayList<Dictionary>>();
	/**
	 * Committed choices of the five "more" groups, index-aligned with list_elv_group and
	 * list_elv_child; "" is the no-limit entry of each group.
	 */
	private String[] strPopupElvSelect = new String[] { "", "", "", "", "" };
	/**
	 * Pending choices edited while the "more" popup is open; confirm copies them into
	 * strPopupElvSelect and cancel copies them back.
	 */
	private String[] strPopupElvSelect_temp = new String[] { "", "", "", "", "" };

	private String strAddress = "";
	private String strDistance = "";

	private TextView tv_titlenormalsearch_title, tv_titlenormalsearch_num, tv_mapsearch_jobtype, tv_mapsearch_salary;

	/**
	 * Current page; pages hold 30 jobs, so page n covers rows up to n*30.
	 */
	private int iIndexPage = 1;
	/**
	 * Jobs the user has checked; cleared at the start of every full search, so checks do not
	 * survive a filter change.
	 */
	private ArrayList<JobList> joblist_list_select = new ArrayList<JobList>();
	private ArrayList<PopupContent> list_welfare_select = new ArrayList<PopupContent>();

	/**
	 * Success and failure counts split from an apply result of the form "ok&no".
	 */
	String strOK = "0";
	String strNO = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_job_list);
		// Must run before bindWidget, which puts strAddress and strDistance into the title views.
		loadDefault();

		bindWidget();
		// Needs bindWidget first, because the search's onPostExecute uses adapter and ll_loadmore.
		loadJobListBySearch();
		new loadCvListThread().start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A login made on the account screen that apply and favorite open counts on return.
		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		strCode = setting.getString("Code", "");
		paMainID = setting.getInt("UserID", 0) + "";
		new loadCvListThread().start();
	}

	/**
	 * Starts from the Intent's coordinates and radius on page 1; RsType "1" makes onPostExecute
	 * write the match count into the title.
	 */
	private void loadJobListBySearch() {
		Intent it = getIntent();
		msc.setLat(it.getStringExtra("Lat"));
		msc.setLng(it.getStringExtra("Lng"));
		msc.setDistance(it.getStringExtra("Distance"));
		msc.setRsType("1");
		msc.setPageNumber("1");
		loadSearchResultList();
	}

	private void loadDefault() {
		Intent it = getIntent();
		strAddress = it.getStringExtra("Address");
		strDistance = it.getStringExtra("StrDisatance");
		// A null parent makes getJobTypeListByParent ask for parent "", which yields the top-level
		// job types.
		listJobType = getJobTypeListByParent(null);
		listWelfare = getWelfare();

		// Group order must match list_elv_child below and the index mapping in filterJobList: 0
		// status, 1 education, 2 experience, 3 employ type, 4 company size.
		list_elv_group = new ArrayList<MapJobListActivity.PopupElvGroup>();
		list_elv_group.add(new PopupElvGroup("当前状态", "不限", ""));
		list_elv_group.add(new PopupElvGroup("学历要求", "不限", ""));
		list_elv_group.add(new PopupElvGroup("工作年限", "不限", ""));
		list_elv_group.add(new PopupElvGroup("工作性质", "不限", ""));
		list_elv_group.add(new PopupElvGroup("企业规模", "不限", ""));

		list_elv_child.add(getOnLineStatus());
		list_elv_child.add(getDictionary("dcEducation"));
		list_elv_child.add(getExperience());
		list_elv_child.add(getEmployType());
		list_elv_child.add(getDictionary("dcCompanySize"));

	}

	/**
	 * Each filter bar toggles: a tap closes whatever popup is open, otherwise opens its own.
	 * popupWindow is created in bindWidget, so isShowing is valid before any popup was shown.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_mapsearch_jobtype:
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindow(1);
				}
				break;
			case R.id.rl_mapsearch_salary:
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindow(2);
				}
				break;
			case R.id.rl_mapsearch_welfare:
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindow(3);
				}
				break;
			case R.id.rl_mapsearch_selectmore:
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindowElv();
				}
				break;
			case R.id.iv_mapjoblistactivity_top:
				lv_joblist.setSelection(0);
				iv_mapjoblistactivity_top.setVisibility(View.GONE);
				break;
			// Confirm commits the pending group choices and reruns the search with them.
			case R.id.btn_pupupwindow_expandablelist_confirm:
				popupWindow.dismiss();
				for (int i = 0; i < strPopupElvSelect.length; i++) {
					strPopupElvSelect[i] = strPopupElvSelect_temp[i];
				}
				filterJobList();
				break;
			// Cancel drops the pending choices: group labels and pending IDs are rebuilt from the
			// committed ones. An ID of "" maps back to "不限" because every child list starts with
			// that entry.
			case R.id.btn_pupupwindow_expandablelist_cancel:
				popupWindow.dismiss();
				for (int i = 0; i < list_elv_group.size(); i++) {
					list_elv_group.get(i).SelectID = strPopupElvSelect[i];
					list_elv_group.get(i).SelectItem = getDescriptionByID(i, strPopupElvSelect[i]);
					strPopupElvSelect_temp[i] = strPopupElvSelect[i];
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Looks up the views and wires listeners, then reads the login code and user ID from the
	 * "settings" preferences. When no user ID is stored, paMainID becomes "0".
	 */
	private void bindWidget() {

		tv_titlenormalsearch_title = (TextView) findViewById(R.id.tv_titlenormalsearch_title);
		tv_titlenormalsearch_title.setText(strAddress);
		tv_titlenormalsearch_num = (TextView) findViewById(R.id.tv_titlenormalsearch_num);
		tv_titlenormalsearch_num.setText(strDistance);

		btn_apply = (Button) findViewById(R.id.btn_mapsearch_apply);
		ll_favorite = (LinearLayout) findViewById(R.id.ll_mapsearch_favorite);
		btn_apply.setOnClickListener(btn_ApplyFavorite);
		ll_favorite.setOnClickListener(btn_ApplyFavorite);

		lv_joblist = (ListView) findViewById(R.id.lv_searchjoblistactivity_list);

		rl_mapsearch_jobtype = (RelativeLayout) findViewById(R.id.rl_mapsearch_jobtype);
		rl_mapsearch_salary = (RelativeLayout) findViewById(R.id.rl_mapsearch_salary);
		rl_mapsearch_selectmore = (RelativeLayout) findViewById(R.id.rl_mapsearch_selectmore);
		rl_mapsearch_welfare = (RelativeLayout) findViewById(R.id.rl_mapsearch_welfare);

		rl_mapsearch_jobtype.setOnClickListener(onClickListener);
		rl_mapsearch_selectmore.setOnClickListener(onClickListener);
		rl_mapsearch_salary.setOnClickListener(onClickListener);
		rl_mapsearch_welfare.setOnClickListener(onClickListener);

		lv_joblist.setOnScrollListener(onScrollListener);
		// The load-more footer is added before setAdapter; on older Android versions addFooterView
		// throws once an adapter is set.
		ll_loadmore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_loadmore, null);
		lv_joblist.addFooterView(ll_loadmore);

		adapter = new MyAdapter();
		lv_joblist.setAdapter(adapter);

		// Empty placeholder so the toggle checks in onClickListener work before the first real
		// popup replaces it.
		popupWindow = new PopupWindow(this);

		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		strCode = setting.getString("Code", "");
		paMainID = setting.getInt("UserID", 0) + "";

		iv_mapjoblistactivity_top = (ImageView) findViewById(R.id.iv_mapjoblistactivity_top);
		// The back-to-top button stays hidden until the scroll listener sees row 30 or beyond.
		iv_mapjoblistactivity_top.setVisibility(View.INVISIBLE);
		iv_mapjoblistactivity_top.setOnClickListener(onClickListener);

		tv_mapsearch_jobtype = (TextView) findViewById(R.id.tv_mapsearch_jobtype);
		tv_mapsearch_salary = (TextView) findViewById(R.id.tv_mapsearch_salary);
	}

	/**
	 * Shared by the apply button and the favourite area. A user counts as logged in only if the
	 * BeLogined flag is set, paMainID is not "0" and the code is not empty; otherwise the account
	 * screen opens. The checked job IDs are joined with commas, e.g. IDs 11 and 12 become "11,12".
	 */
	private OnClickListener btn_ApplyFavorite = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
			boolean isLogon = settings.getBoolean("BeLogined", false);
			if (!isLogon || paMainID.equals("0") || strCode.length() < 1) {
				toastShow("您还没有登录！");
				Intent it = new Intent();
				it.setClass(MapJobListActivity.this, AccountMangerActivity.class);
				startActivity(it);
			} else {
				if (joblist_list_select.size() < 1) {
					toastShow("至少选择一个！请选择。");
					return;
				} else {

					strSelectedJob = "";
					jobApplyCount = joblist_list_select.size();
					for (int i = 0; i < joblist_list_select.size(); i++) {
						if (i == 0) {
							strSelectedJob = joblist_list_select.get(i).getJobID();
						} else {
							strSelectedJob += "," + joblist_list_select.get(i).getJobID();
						}
					}
					String strJobParam = strSelectedJob;
					switch (v.getId()) {
					case R.id.btn_mapsearch_apply:
						// listCvList is filled by loadCvListThread. Until that returns, the list
						// is empty (null when the call failed) and applying stops here.
						if (listCvList == null || listCvList.size() < 1) {
							toastShow("您还没有创建简历！");
							return;
						} else {
							// The apply always starts with the first resume in the list; the
							// result dialog can switch it afterwards.
							CvMainID = String.valueOf(listCvList.get(0).getID());
						}
						btnApplyFavorite(1, strJobParam);
						break;
					case R.id.ll_mapsearch_favorite:

						btnApplyFavorite(2, strJobParam);
						break;
					default:
						break;
					}
				}
			}

		}
	};

	/**
	 * Runs an apply (flag 1) or a favourite (flag 2) off the UI thread behind a non-cancelable
	 * progress dialog. For a favourite the web call's return value is not read, so Result is set
	 * to "1" on that path.
	 */
	private void btnApplyFavorite(final int flag, final String jobID) {
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(MapJobListActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				// Arms a 10 second watchdog before the network call; onPostExecute sets isDone so
				// a late timer does nothing.
				cancelSelfWhenTimeOut();
				String Result = "0";
				if (flag == 1) {
					WebService service = new WebService();
					Result = service.InsertJobApply(jobID, CvMainID, paMainID, strCode);
				} else if (flag == 2) {
					WebService service = new WebService();
					service.InsertJobFavourite(jobID, paMainID, strCode);
					Result = "1";
				}
				return Result;
			}

			// The TimerTask runs on the Timer's own thread, so it calls Looper.prepare before
			// making the Toast. Looper.loop then keeps that timer thread running to serve the
			// toast.
			private void cancelSelfWhenTimeOut() {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							lpd.dismiss();
							this.cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(MapJobListActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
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
				if (flag == 1) {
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
					if (Result.equals("1")) {
						toastShow("职位收藏成功。");
					} else {
						toastShow("职位收藏失败。");
					}
				}
			}

		}.execute();
	}

	/**
	 * When the user has more than one resume, the dialog lists them as radio buttons. Picking one
	 * whose ID differs from CvMainID resends the same jobs with that resume through reApplyJob.
	 * With one resume or none, the picker is hidden and only the counts and an OK button are
	 * shown. E.g. strOK "2" and strNO "1" read as 2 applied and 1 failed.
	 */
	private void DisplayResultDialog() {
		final String[] strCvList = new String[listCvList.size()];
		for (int i = 0; i < listCvList.size(); i++) {
			strCvList[i] = listCvList.get(i).getName();
		}

		final AlertDialogJobApply rad = new AlertDialogJobApply(this);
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
					if (intSelect < 0) {
						rad.dismiss();
					} else if (String.valueOf(listCvList.get(intSelect).getID()).equals(CvMainID)) {
						rad.dismiss();
					} else {
						CvMainID = String.valueOf(listCvList.get(intSelect).getID());
						reApplyJob();
						rad.dismiss();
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

	/**
	 * Shown when no job was applied successfully; its only button closes it.
	 */
	private void DisplayResultDialogNo() {
		final AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(this);
		rad.setBtnOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rad.dismiss();
			}
		});
	}

	/**
	 * Loads the resumes usable for applying and stores them in listCvList. It reads the user ID
	 * and code again from preferences; unlike bindWidget, a missing code defaults to "0" here.
	 */
	private class loadCvListThread extends Thread {
		@Override
		public void run() {
			SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "0");
			WebService service = new WebService();
			listCvList = service.GetApplyCvList(paMainID, Code);
		}
	}

	/**
	 * Resends strSelectedJob with the newly chosen CvMainID. It has no onPreExecute, so
	 * onPostExecute dismisses the dialog created by the earlier apply. Its watchdog only shows the
	 * timeout toast and leaves the dialog alone. Only the part before "&" is checked: anything
	 * other than "0" counts as a successful resume change.
	 */
	private void reApplyJob() {
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				WebService service = new WebService();
				String Result = "";
				Result = service.InsertJobApply(strSelectedJob, CvMainID, paMainID, strCode);
				return Result;
			}

			private void cancelSelfWhenTimeOut() {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isDone) {
							this.cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(MapJobListActivity.this, "连接超时！请检查网络", Toast.LENGTH_SHORT);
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
					String Appstatus = Result.substring(0, Result.indexOf("&"));
					if (!Appstatus.equals("0")) {
						Toast toast = Toast.makeText(MapJobListActivity.this, "更换简历成功！", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(MapJobListActivity.this, "更换简历失败！", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}

		}.execute();
	}

	/**
	 * Runs a full search with msc and replaces the list. It shows the progress dialog first and
	 * clears the checked jobs before querying. A null result only shows a network error and keeps
	 * the old rows.
	 */
	private void loadSearchResultList() {
		new AsyncTask<Void, Void, List<JobList>>() {

			@Override
			protected List<JobList> doInBackground(Void... params) {
				joblist_list_select.clear();
				WebService service = new WebService();
				List<JobList> Result = service.GetJobSearchListByMapSearch(msc);
				return Result;
			}

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(MapJobListActivity.this);
				}

				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<JobList> Result) {
				lpd.dismiss();
				if (Result == null) {
					Toast toast = Toast.makeText(MapJobListActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (Result.size() >= 0) {
						if (Result.size() == 0) {
							Toast toast = Toast.makeText(MapJobListActivity.this, "该搜索条件下没有任何职位！", Toast.LENGTH_SHORT);
							toast.show();
							ll_loadmore.setVisibility(View.GONE);
							intJobNum = 0;
						} else {
							// Every item carries the total count, so the first is read. E.g. 75
							// jobs on page 1: 75 > 30 shows the footer; with 25 jobs the footer
							// hides.
							intJobNum = Result.get(0).getJobCount();
							if (intJobNum > iIndexPage * 30) {
								ll_loadmore.setVisibility(View.VISIBLE);
							} else {
								ll_loadmore.setVisibility(View.GONE);
							}
						}
						jobResultList = Result;
						adapter.notifyDataSetChanged();
					}
					// Only full searches (RsType "1") update the title count; page loads set
					// RsType "0".
					if (msc.getRsType().equals("1")) {
						loadUISearchResult();
					}
					super.onPostExecute(Result);
				}
			}

		}.execute();
	}

	/**
	 * Builds each row from jobResultList, and checkbox state comes from joblist_list_select.
	 * convertView is not reused, so every call inflates a new row and opens and closes its own
	 * DictionaryManager. Item lookups by getItem and getItemId are not used by this list.
	 */
	public class MyAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {

			JobList joblist_select_temp = jobResultList.get(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout ll_joblist_item = (LinearLayout) inflater.inflate(R.layout.items_jobsearchlist, null);

			CheckBox chk_joblistitem_select = (CheckBox) ll_joblist_item.findViewById(R.id.chk_itemjobschlist_select);
			TextView tv_joblistitem_jobname = (TextView) ll_joblist_item.findViewById(R.id.tv_itemsjobschlist_jobname);
			TextView tv_joblistitem_cpname = (TextView) ll_joblist_item.findViewById(R.id.tv_itemjobschlist_companyname);
			TextView tv_joblistitem_jobinfo = (TextView) ll_joblist_item.findViewById(R.id.tv_itemjobschlist_regionedu);
			TextView tv_joblistitem_jobdate = (TextView) ll_joblist_item.findViewById(R.id.tv_itemjobschlist_date);
			TextView tv_joblistitem_jobsalary = (TextView) ll_joblist_item.findViewById(R.id.tv_itemjobschlist_salary);
			ImageView iv_joblistitem_online = (ImageView) ll_joblist_item.findViewById(R.id.iv_itemjobschlist_online);
			RelativeLayout rl_joblistitem_select = (RelativeLayout) ll_joblist_item.findViewById(R.id.rl_itemjobschlist_select);

			DictionaryManager dm = new DictionaryManager(MapJobListActivity.this);
			String strJobId = joblist_select_temp.getJobID();
			String strCompanyId = joblist_select_temp.getCompanyId();
			String strJobName = joblist_select_temp.getJobName();
			String strJobCompany = joblist_select_temp.getCompanyName();
			String strJobDate = Common.GetNormalDate(joblist_select_temp.getRefreshDate(), "MM-dd HH:mm");
			String strJobSalary = joblist_select_temp.getJobSalary();
			// Salary, education and region arrive as IDs and are turned into text through the
			// local dictionary; an empty salary text reads "面议" and an empty education reads
			// "学历不限".
			strJobSalary = dm.GetSalaryByID(strJobSalary);
			if (strJobSalary.trim().equals("")) {
				strJobSalary = "面议";
			}

			String strJobEducation = joblist_select_temp.getJobEducation();
			strJobEducation = dm.GetEducationByID(strJobEducation);
			if (strJobEducation.equals("")) {
				strJobEducation = "学历不限";
			}

			String strJobRegion = joblist_select_temp.getJobRegion();
			strJobRegion = dm.GetRegionByID(strJobRegion).getRegionName();
			dm.closeConnect();

			tv_joblistitem_jobname.setText(strJobName);
			tv_joblistitem_cpname.setText(strJobCompany);
			tv_joblistitem_jobinfo.setText(strJobRegion + " | " + strJobEducation);
			tv_joblistitem_jobdate.setText(strJobDate);
			tv_joblistitem_jobsalary.setText(strJobSalary);
			if (!jobResultList.get(position).getIsOnLine()) {
				iv_joblistitem_online.setVisibility(View.GONE);
			} else {
				iv_joblistitem_online.setVisibility(View.VISIBLE);
			}

			// A row is checked when any selected job has the same JobID, so checks follow the job
			// rather than the row position.
			if (joblist_list_select.size() != 0) {
				boolean isSelect = false;
				for (int i = 0; i < joblist_list_select.size(); i++) {
					if (joblist_list_select.get(i).getJobID().equals(joblist_select_temp.getJobID())) {
						isSelect = true;
					}
				}
				if (isSelect) {
					chk_joblistitem_select.setChecked(true);
				} else {
					chk_joblistitem_select.setChecked(false);
				}
			} else {
				chk_joblistitem_select.setChecked(false);
			}

			// The checkbox has already toggled itself when this runs, so its new state decides
			// whether the job is added or removed.
			chk_joblistitem_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chk_temp = (CheckBox) v;
					if (chk_temp.isChecked()) {
						joblist_list_select.add(joblist_select_temp);
					} else {
						joblist_list_select.remove(joblist_select_temp);
					}
				}
			});

			// A tap on the area around the checkbox works the other way: the checkbox has not
			// changed, so a checked box means remove. notifyDataSetChanged then redraws the box.
			rl_joblistitem_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chk_temp = (CheckBox) v.findViewById(R.id.chk_itemjobschlist_select);
					if (chk_temp.isChecked()) {
						joblist_list_select.remove(joblist_select_temp);
					} else {
						joblist_list_select.add(joblist_select_temp);
					}
					adapter.notifyDataSetChanged();
				}
			});

			// Tapping elsewhere on the row opens the company and job page for this job.
			ll_joblist_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MapJobListActivity.this, CpMainActivity.class);
					intent.putExtra("JobId", strJobId);
					intent.putExtra("CompanyId", strCompanyId);
					intent.putExtra("CompanyName", strJobCompany);
					startActivity(intent);
				}
			});
			return ll_joblist_item;
		}
	}

	private void loadUISearchResult() {
		// E.g. with 45 matches the title becomes strDistance followed by "[找到45个职位]".
		tv_titlenormalsearch_num.setText(strDistance + "[找到" + intJobNum + "个职位]");
	}

	/**
	 * Like the other group lists, entry 0 has ID "", which filterJobList sends as no limit for
	 * that field.
	 */
	private ArrayList<Dictionary> getOnLineStatus() {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("1", "在线"));
		return list_temp;
	}

	/**
	 * Reads a dictionary table from the local database and puts the no-limit entry first, so index
	 * 0 always means no limit.
	 */
	private ArrayList<Dictionary> getDictionary(String tableName) {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		DictionaryManager dm = new DictionaryManager(this);
		list_temp = dm.GetDictionaryList(tableName);
		list_temp.add(0, new Dictionary("", "不限"));
		dm.closeConnect();
		return list_temp;

	}

	private ArrayList<Dictionary> getExperience() {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("0", "应届毕业生"));
		list_temp.add(new Dictionary("1", "1~2年"));
		list_temp.add(new Dictionary("2", "3~5年"));
		list_temp.add(new Dictionary("3", "6~10年"));
		list_temp.add(new Dictionary("4", "10年以上"));
		return list_temp;
	}

	private ArrayList<Dictionary> getEmployType() {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("1", "全职"));
		list_temp.add(new Dictionary("2", "全职/兼职"));
		list_temp.add(new Dictionary("3", "兼职"));
		list_temp.add(new Dictionary("4", "实习"));
		return list_temp;
	}

	/**
	 * Finds the label for an ID in one group's child list by linear scan; returns "" if no entry
	 * has that ID.
	 */
	private String getDescriptionByID(int iIndex, String ID) {
		ArrayList<Dictionary> dictionaries = list_elv_child.get(iIndex);
		String description = "";
		for (int i = 0; i < dictionaries.size(); i++) {
			if (dictionaries.get(i).getID().equals(ID)) {
				description = dictionaries.get(i).getDescription();
				break;
			}
		}
		return description;
	}

	/**
	 * List order is display order; the IDs are not in numeric order.
	 */
	private ArrayList<Dictionary> getWelfare() {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("1", "保险"));
		list_temp.add(new Dictionary("2", "公积金"));
		list_temp.add(new Dictionary("13", "奖金提成"));
		list_temp.add(new Dictionary("3", "双休"));
		list_temp.add(new Dictionary("9", "8小时工作制"));
		list_temp.add(new Dictionary("10", "提供住宿"));
		return list_temp;
	}

	/**
	 * Type 3 tells AdapterOfListView to draw these as multi-select welfare rows.
	 */
	private ArrayList<PopupContent> getWelfarePopupContent() {
		ArrayList<PopupContent> popupContent_list = new ArrayList<PopupContent>();
		for (int i = 0; i < listWelfare.size(); i++) {
			Dictionary welfare = listWelfare.get(i);
			popupContent_list.add(new PopupContent(3, welfare.getID(), welfare.getDescription()));
		}

		return popupContent_list;
	}

	/**
	 * With no current job type, more than one top-level entry is shown as is; exactly one is
	 * replaced by its children; none triggers a fresh top-level load. Under a chosen type, its
	 * children are shown after an entry with empty ID and name, which AdapterOfListView draws as
	 * the back row.
	 */
	private ArrayList<PopupContent> getJobTypePopupContent() {
		ArrayList<PopupContent> popupContent_list = new ArrayList<PopupContent>();
		ArrayList<JobType> jobtype_list = new ArrayList<JobType>();
		if (jobtype_recent == null) {
			if (listJobType.size() > 1) {
				jobtype_list = listJobType;
			} else if (listJobType.size() == 1) {
				jobtype_list = getJobTypeListByParent(listJobType.get(0));
			} else {
				jobtype_list = getJobTypeListByParent(null);
			}
		} else {
			jobtype_list = getJobTypeListByParent(jobtype_recent);
			jobtype_list.add(0, new JobType("", ""));
		}

		for (int i = 0; i < jobtype_list.size(); i++) {
			JobType jobType = jobtype_list.get(i);
			popupContent_list.add(new PopupContent(1, jobType.getID(), jobType.getDescription()));
		}
		return popupContent_list;
	}

	/**
	 * Salary IDs are shifted so that every ID below 100 gets 100 added: "5" becomes "105" and the
	 * appended "100" stays "100". "" is left as is, and an entry whose shifted ID is "101" is not
	 * listed. Integer.parseInt throws if a non-empty dictionary ID is not numeric.
	 */
	private ArrayList<PopupContent> getSalaryPopupContent() {
		ArrayList<PopupContent> popupContent_list = new ArrayList<PopupContent>();
		ArrayList<Dictionary> salary_list = new ArrayList<Dictionary>();
		DictionaryManager dm = new DictionaryManager(this);
		salary_list = dm.GetDictionaryList("dcSalary");
		salary_list.add(0, new Dictionary("", "不限"));
		salary_list.add(new Dictionary("100", "面议"));

		String str_salaryID;
		Dictionary salary;
		for (int i = 0; i < salary_list.size(); i++) {
			salary = salary_list.get(i);
			str_salaryID = salary.getID();
			if (str_salaryID.length() != 0) {
				if (Integer.parseInt(str_salaryID) < 100) {
					str_salaryID = Integer.parseInt(str_salaryID) + 100 + "";
				}
			}
			if (!str_salaryID.equals("101")) {
				popupContent_list.add(new PopupContent(2, str_salaryID, salary.getDescription()));
			}
		}

		dm.closeConnect();
		return popupContent_list;
	}

	/**
	 * Builds the five-group "more" popup around the shared ExlvAdapter state. Tapping outside the
	 * list closes it without committing, since that path does not use the cancel button. The
	 * indicator arrow sits at 7/8 of the screen width: 1080 px gives 1080/8*7 = 945 after integer
	 * division.
	 */
	private void showPopupWindowElv() {
		RelativeLayout.LayoutParams params;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll_popup_main = (LinearLayout) inflater.inflate(R.layout.popupwindow_expandablelist, null);

		ll_popup_main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ExpandableListView elv_popup_main = (ExpandableListView) ll_popup_main.findViewById(R.id.elv_popupwindow_expandablelist);
		Button btn_popup_confirm = (Button) ll_popup_main.findViewById(R.id.btn_pupupwindow_expandablelist_confirm);
		Button btn_popup_cancel = (Button) ll_popup_main.findViewById(R.id.btn_pupupwindow_expandablelist_cancel);
		btn_popup_confirm.setOnClickListener(onClickListener);
		btn_popup_cancel.setOnClickListener(onClickListener);

		ImageView iv_popupwindow = (ImageView) ll_popup_main.findViewById(R.id.iv_pupupwindow_expandablelist);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(Common.getScreenWidth(this) / 8 * 7, 0, 0, 0);
		iv_popupwindow.setLayoutParams(params);
		exAdapter = new ExlvAdapter(elv_popup_main);
		elv_popup_main.setAdapter(exAdapter);

		// Each open creates a new PopupWindow in the shared field, so the toggle checks always see
		// the most recent popup.
		popupWindow = new PopupWindow(ll_popup_main, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		popupWindow.showAsDropDown(rl_mapsearch_welfare, 0, 0);
	}

	/**
	 * Shows a single-list popup for job type (1), salary (2) or welfare (3); any other value gives
	 * an empty list.
	 */
	private void showPopupWindow(int Type) {
		LinearLayout.LayoutParams params;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll_popup_main = (LinearLayout) inflater.inflate(R.layout.popupwindow_listview, null);

		ll_popup_main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		ListView lv_popup_main = (ListView) ll_popup_main.findViewById(R.id.lv_pupupwindow_listview);
		ArrayList<PopupContent> list_temp = new ArrayList<PopupContent>();
		switch (Type) {
		case 1:
			list_temp = getJobTypePopupContent();
			break;
		case 2:
			list_temp = getSalaryPopupContent();
			break;
		case 3:
			list_temp = getWelfarePopupContent();
			break;
		default:
			break;
		}

		// The arrow sits at an odd eighth of the screen: types 1, 2, 3 give 1/8, 3/8 and 5/8, i.e.
		// 135, 405 and 675 px on a 1080 px screen.
		int iIndex = Type * 2 - 1;
		ImageView iv_popupwindow = (ImageView) ll_popup_main.findViewById(R.id.iv_pupupwindow_listview);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(Common.getScreenWidth(this) / 8 * iIndex, 0, 0, 0);
		iv_popupwindow.setLayoutParams(params);

		popupWindow = new PopupWindow(ll_popup_main, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		popupAdapter = new AdapterOfListView(list_temp);
		lv_popup_main.setAdapter(popupAdapter);
		popupWindow.showAsDropDown(rl_mapsearch_welfare, 0, 0);
	}

	/**
	 * Renders popup rows by type. Welfare rows (3) are multi-select and rerun the search on every
	 * toggle. Job type (1) and salary (2) rows pick one value and close the popup. A row with an
	 * empty name is the back row of the job type list.
	 */
	private class AdapterOfListView extends BaseAdapter {
		private ArrayList<PopupContent> list_popupcontent;

		public AdapterOfListView(ArrayList<PopupContent> list_popupcontent) {
			this.list_popupcontent = list_popupcontent;
		}

		@Override
		public int getCount() {
			return list_popupcontent.size();
		}

		@Override
		public Object getItem(int position) {
			return list_popupcontent.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PopupContent popupContent = list_popupcontent.get(position);
			View v_temp = null;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (popupContent.getType() == 3) {
				LinearLayout ll_temp = (LinearLayout) inflater.inflate(R.layout.items_popupelv_welfare, null);
				v_temp = ll_temp;

				TextView tv_childtitle = (TextView) ll_temp.findViewById(R.id.tv_popupelv_welfare_childtitle);
				tv_childtitle.setText(popupContent.getName());

				CheckBox chk_welfare = (CheckBox) ll_temp.findViewById(R.id.chk_popupelv_welfare_childtitle);
				// The no-limit entry has ID "" and gets no checkbox; a tap on that row clears
				// every welfare choice instead.
				if (popupContent.getID().length() == 0) {
					chk_welfare.setVisibility(View.GONE);
				}
				for (int i = 0; i < list_welfare_select.size(); i++) {
					if (list_welfare_select.get(i).getID().equals(popupContent.getID())) {
						tv_childtitle.setTextColor(Color.parseColor("#FFFF5A27"));
						chk_welfare.setChecked(true);
					}
				}

				// Same toggle as the row tap below, keyed on the checkbox's new state; the popup
				// stays open so several welfare items can be chosen.
				chk_welfare.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox chk_temp = (CheckBox) v;
						if (!chk_temp.isChecked()) {
							for (int i = 0; i < list_welfare_select.size(); i++) {
								if (list_welfare_select.get(i).getID().equals(popupContent.getID())) {
									list_welfare_select.remove(i);
									break;
								}
							}
							popupAdapter.notifyDataSetChanged();
							filterJobList();
						} else {
							list_welfare_select.add(popupContent);
							popupAdapter.notifyDataSetChanged();
							filterJobList();
						}
					}
				});

				ll_temp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout ll_temp = (LinearLayout) v;
						if (popupContent.getID().length() == 0) {
							list_welfare_select.clear();
							popupWindow.dismiss();
							filterJobList();
						} else {
							CheckBox chk_temp = (CheckBox) ll_temp.findViewById(R.id.chk_popupelv_welfare_childtitle);
							if (chk_temp.isChecked()) {
								for (int i = 0; i < list_welfare_select.size(); i++) {
									if (list_welfare_select.get(i).getID().equals(popupContent.getID())) {
										list_welfare_select.remove(i);
										break;
									}
								}
								popupAdapter.notifyDataSetChanged();
								filterJobList();
							} else {
								list_welfare_select.add(popupContent);
								popupAdapter.notifyDataSetChanged();
								filterJobList();
							}
						}
					}
				});

			} else {

				RelativeLayout rl_popup_content;
				if (!popupContent.getName().equals("")) {
					rl_popup_content = (RelativeLayout) inflater.inflate(R.layout.items_popuplistview_content, null);
					TextView tv_popupwindow = (TextView) rl_popup_content.findViewById(R.id.tv_popuplistview_content);
					tv_popupwindow.setText(popupContent.getName());
					if (popupContent.getType() == 2) {
						if(str_salary_recent.equals(popupContent.getID())){
							tv_popupwindow.setTextColor(Color.parseColor("#FFFF5A27"));
						}
					}
					
					rl_popup_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							DictionaryManager dm = new DictionaryManager(MapJobListActivity.this);
							switch (popupContent.getType()) {
							case 1:
								// Choosing a job type pushes the current one so the back row can
								// return to it. The popup then opens on the new type's children
								// next time.
								if (jobtype_recent != null) {
									JobTypeSelectIndex.add(jobtype_recent);
								}
								jobtype_recent = dm.GetJobTypeByID(popupContent.getID());
								tv_mapsearch_jobtype.setText(jobtype_recent.getDescription());
								
								filterJobList();
								break;
							case 2:
								// The stored salary is the shifted popup ID, which is also what
								// the highlight check above compares against.
								str_salary_recent = popupContent.getID();
								tv_mapsearch_salary.setText(popupContent.getName());
								
								filterJobList();
								break;
							default:
								break;
							}
							dm.closeConnect();

						}
					});

				} else
				{
					rl_popup_content = (RelativeLayout) inflater.inflate(R.layout.items_popuplistview_return, null);
					rl_popup_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							DictionaryManager dm = new DictionaryManager(MapJobListActivity.this);
							switch (popupContent.getType()) {
							case 1:
								// Back pops to the previous job type; with an empty stack it
								// clears the job type filter and restores the bar's default label.
								if (JobTypeSelectIndex.size() == 0) {
									jobtype_recent = null;
									tv_mapsearch_jobtype.setText("职位类别");
									
								} else {
									jobtype_recent = JobTypeSelectIndex.get(JobTypeSelectIndex.size() - 1);
									JobTypeSelectIndex.remove(JobTypeSelectIndex.size() - 1);
									tv_mapsearch_jobtype.setText(jobtype_recent.getDescription());
								}
								
								filterJobList();
								break;
							default:
								break;
							}
							dm.closeConnect();
						}
					});
				}
				v_temp = rl_popup_content;
			}
			return v_temp;
		}
	}

	/**
	 * One "more" group: its title, the label of its pending choice and that choice's ID.
	 */
	private class PopupElvGroup {
		public PopupElvGroup(String Title, String SelectItem, String SelectID) {
			this.Title = Title;
			this.SelectItem = SelectItem;
			this.SelectID = SelectID;
		}

		public String Title;
		public String SelectItem;
		public String SelectID;
	}

	/**
	 * Two-level adapter over list_elv_group and list_elv_child. Child taps only change the pending
	 * selection; nothing is searched until confirm.
	 */
	private class ExlvAdapter extends BaseExpandableListAdapter {
		private ExpandableListView elv_main;

		public ExlvAdapter(ExpandableListView elv_main) {
			this.elv_main = elv_main;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return list_elv_child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final Dictionary dictionary = (Dictionary) list_elv_child.get(groupPosition).get(childPosition);
			LinearLayout ll_childview;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ll_childview = (LinearLayout) inflater.inflate(R.layout.items_popupelv_child, null);

			TextView tv_childtitle = (TextView) ll_childview.findViewById(R.id.tv_popupelv_childtitle);
			// Highlights the child matching the pending choice, so unconfirmed picks show while
			// the popup is open.
			if (strPopupElvSelect_temp[groupPosition].equals(dictionary.getID())) {
				tv_childtitle.setTextColor(Color.parseColor("#FFFF5A27"));
			}
			tv_childtitle.setText(dictionary.getDescription());

			// Records the pick in the group label and in strPopupElvSelect_temp, then collapses
			// the group; the list redraws to show the new label.
			ll_childview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					elv_main.collapseGroup(groupPosition);
					list_elv_group.get(groupPosition).SelectID = dictionary.getID();
					list_elv_group.get(groupPosition).SelectItem = dictionary.getDescription();
					strPopupElvSelect_temp[groupPosition] = dictionary.getID();
				}
			});

			return ll_childview;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return list_elv_child.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return list_elv_group.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			return list_elv_group.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
			PopupElvGroup elvGroup = list_elv_group.get(groupPosition);
			RelativeLayout rl_groupview;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rl_groupview = (RelativeLayout) inflater.inflate(R.layout.items_popupelv_group, null);

			ImageView iv_groupview = (ImageView) rl_groupview.findViewById(R.id.iv_popupelv_status);
			if (isExpanded) {
				iv_groupview.setImageResource(R.drawable.ico_select_down);
			}

			TextView tv_groupview_title = (TextView) rl_groupview.findViewById(R.id.tv_popupelv_title);
			tv_groupview_title.setText(elvGroup.Title);

			TextView tv_groupview_select = (TextView) rl_groupview.findViewById(R.id.tv_popupelv_select);
			tv_groupview_select.setText(elvGroup.SelectItem);
			// A group whose pending choice is anything but the no-limit label is drawn in a darker
			// colour.
			if (!elvGroup.SelectItem.equals("不限")) {
				tv_groupview_select.setTextColor(Color.parseColor("#FF333333"));
			}

			// Collapses every group, then uses isExpanded captured when this view was drawn: an
			// open group stays closed and a closed one opens, so at most one group is open.
			rl_groupview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < list_elv_group.size(); i++) {
						elv_main.collapseGroup(i);
					}
					if (isExpanded) {
						elv_main.collapseGroup(groupPosition);
					} else {
						elv_main.expandGroup(groupPosition);
					}
					elv_main.setSelection(groupPosition);
				}
			});
			return rl_groupview;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		/**
		 * Rows handle their own clicks, so the list's child selection is turned off.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return false;
		}

	}

	/**
	 * Copies all filter state into msc and reruns a full search from page 1. Welfare IDs are
	 * joined with commas and the trailing comma is cut, e.g. "1" and "13" become "1,13". It resets
	 * isLoadOvew so paging works again after the last page was reached.
	 */
	private void filterJobList() {
		String str_jobtype_select;
		String str_welfare;

		if (jobtype_recent != null) {
			str_jobtype_select = jobtype_recent.getID();
			msc.setJobType(str_jobtype_select);

		} else {
			str_jobtype_select = "";
			msc.setJobType(str_jobtype_select);
		}

		str_welfare = "";
		if (list_welfare_select.size() > 0) {
			for (int i = 0; i < list_welfare_select.size(); i++) {
				str_welfare = str_welfare + list_welfare_select.get(i).getID() + ",";
			}
		}
		if (str_welfare.length() > 0) {
			str_welfare = str_welfare.substring(0, str_welfare.length() - 1);
		}

		msc.setStatus(strPopupElvSelect[0]);
		msc.setEducation(strPopupElvSelect[1]);
		msc.setExperience(strPopupElvSelect[2]);
		msc.setEmployType(strPopupElvSelect[3]);
		msc.setCompanySize(strPopupElvSelect[4]);
		msc.setWelfare(str_welfare);

		msc.setSalary(str_salary_recent);

		msc.setRsType("1");
		iIndexPage = 1;
		isLoadOvew = true;
		msc.setPageNumber(String.valueOf(iIndexPage));
		loadSearchResultList();
	}

	/**
	 * Reads child job types of the given type from the local dictionary; null asks for parent "".
	 */
	private ArrayList<JobType> getJobTypeListByParent(JobType jobType) {
		ArrayList<JobType> jobTypeListTemp;
		DictionaryManager dm = new DictionaryManager(this);
		if (jobType == null) {
			jobTypeListTemp = dm.GetJobTypeList("");
		} else {
			jobTypeListTemp = dm.GetJobTypeList(jobType.getID());
		}
		dm.closeConnect();
		return jobTypeListTemp;
	}

	/**
	 * True when no page load is running; cleared when a page load starts and set again when it
	 * finishes or when filterJobList runs.
	 */
	private boolean isLoadOvew = true;
	private OnScrollListener onScrollListener = new OnScrollListener() {

		// Acts when scrolling settles with the last position visible; the footer counts in
		// getCount. E.g. 75 jobs: page 1 (30 < 75) loads page 2, page 2 (60 < 75) loads page 3,
		// and on page 3 (90 >= 75) the footer is removed and a last-page toast shows. On that path
		// isLoadOvew stays false until the next filterJobList.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

				if (isLoadOvew) {
					isLoadOvew = false;
					if (iIndexPage * 30 >= intJobNum) {
						lv_joblist.removeFooterView(ll_loadmore);
						Toast toast = Toast.makeText(MapJobListActivity.this, "已经翻到最后一页！", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					iIndexPage++;
					msc.setPageNumber(String.valueOf(iIndexPage));
					msc.setRsType("0");
					loadSearchResultListByChangePage();
				}
			}
			// The back-to-top button appears once the last visible position reaches row 30.
			if (view.getLastVisiblePosition() >= 30) {
				iv_mapjoblistactivity_top.setVisibility(View.VISIBLE);
			} else {
				iv_mapjoblistactivity_top.setVisibility(View.GONE);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Fetches the page already set in msc and appends it with no progress dialog; isLoadOvew is
	 * reset first so a failed load can be retried.
	 */
	private void loadSearchResultListByChangePage() {
		new AsyncTask<Void, Void, List<JobList>>() {

			@Override
			protected List<JobList> doInBackground(Void... params) {
				WebService service = new WebService();
				List<JobList> Result = service.GetJobSearchListByMapSearch(msc);
				return Result;
			}

			@Override
			protected void onPostExecute(List<JobList> Result) {
				isLoadOvew = true;
				if (Result == null) {
					if (iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(MapJobListActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (Result.size() > 0) {
						for (int i = 0; i < Result.size(); i++) {
							jobResultList.add(Result.get(i));
						}
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(Result);
				}
			}
		}.execute();
	}

	/**
	 * Short toast on this activity; used for login, selection and apply messages.
	 */
	private void toastShow(String msg) {
		Toast toast = Toast.makeText(MapJobListActivity.this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

}
