/*
 * Shows paged job search results for the criteria passed in the launching Intent, lets the user
 * narrow them with drop-down filters, and applies to or follows the ticked jobs. onCreate reads
 * the Intent extras and local dictionaries, binds the views, then builds jsc_search and fetches
 * page 1. Filter popups and paging edit that one JobSearchCondition and refetch through WebService
 * on AsyncTasks. Region and job type drill down with a back history, salary is a flat list, and
 * six more filters sit in an expandable list whose pending choices take effect only on confirm.
 * Apply and follow read login from the "settings" preferences and use the CV list that onResume
 * reloads on a plain thread.
 */
package com.zendaza.androidproject51rc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CvList;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.JobSearchCondition;
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.bean.PopupContent;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.bean.SearchHistory;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.dao.SearchHistoryManager;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApply;
import com.zendaza.androidproject51rc.widget.AlertDialogJobApplyNo;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchJobListActivity extends BaseActivity {
	private ListView lv_joblist = null;
	/**
	 * Rebuilt for each fresh search. Row click handlers call notifyDataSetChanged on it to redraw
	 * their checkboxes.
	 */
	private MyAdapter adapter;
	/**
	 * Rows currently shown. A fresh search replaces this list, and each later page is appended to
	 * it.
	 */
	private List<JobList> jobResultList = new ArrayList<JobList>();
	/**
	 * Filled by loadCvListThread. The first entry's ID is the CV sent with a new application.
	 */
	private List<CvList> listCvList = new ArrayList<CvList>();

	/**
	 * CV ID sent with applications. It is set from the first CV before applying and changed when
	 * the user picks another CV in the result dialog.
	 */
	private String CvMainID = "";
	/**
	 * Login code and user ID from preferences. The apply listener refreshes them on each tap, and
	 * both request tasks send them.
	 */
	private String strCode = "";
	private int paMainID = 0;
	/**
	 * Comma-joined IDs of the jobs ticked at the last apply or follow tap. reApplyJob resends this
	 * same set with another CV.
	 */
	private String strSelectedJob = "";

	private LoadingProgressDialog lpd;
	/**
	 * The single search condition every fetch sends. Filters and paging edit it in place rather
	 * than building a new one.
	 */
	private JobSearchCondition jsc_search;
	/**
	 * Total match count, read from the first row of a fresh search. Paging compares it with pages
	 * loaded × 30.
	 */
	private int intJobNum = 0;

	/**
	 * Regions, job types and industries resolved from the comma-separated IDs in the Intent. They
	 * feed the result title and the first level of the drill-down popups.
	 */
	private ArrayList<Region> listRegion = new ArrayList<Region>();
	private ArrayList<JobType> listJobType = new ArrayList<JobType>();
	private ArrayList<Industry> listIndustry = new ArrayList<Industry>();

	private RelativeLayout rl_jobsearchlistactivity_site;
	private RelativeLayout rl_jobsearchlistactivity_jobtype;
	private RelativeLayout rl_jobsearchlistactivity_salary;
	private RelativeLayout rl_jobsearchlistactivity_selectmore;
	private RelativeLayout rl_searchjoblistactivity_list;
	private RelativeLayout rl_searchjoblistactivity_none;
	private LinearLayout ll_jobsearchlistactivity_apply;
	private LinearLayout ll_favorite;
	private PopupWindow popupWindow;
	private LinearLayout ll_loadmore;

	private Button btn_apply;

	private TextView tv_titlenormalsearch_title;
	private TextView tv_titlenormalsearch_num;
	private TextView tv_jobsearchlistactivity_site;
	private TextView tv_jobsearchlistactivity_jobtype;
	private TextView tv_jobsearchlistactivity_salary;
	private TextView tv_searchjoblistactivity_none;
	private ImageView iv_searchjoblistactivity_top;

	// 地区缓存
	private ArrayList<Region> RegionSelectIndex = new ArrayList<Region>();
	// 职位类别缓存
	private ArrayList<JobType> JobTypeSelectIndex = new ArrayList<JobType>();

	/**
	 * Current drill-down choice in the job type and region popups, or null while only the Intent
	 * IDs apply. filterJobList prefers these over the Intent IDs.
	 */
	private JobType jobtype_recent;
	private Region region_recent;
	/**
	 * Chosen salary ID in the offset form built by getSalaryPopupContent. An empty string means no
	 * salary filter.
	 */
	private String str_salary_recent = "";
	/**
	 * Option lists for the six expandable-list filters. They share an index with list_elv_group
	 * and both selection arrays.
	 */
	private ArrayList<ArrayList<Dictionary>> list_elv_child = new ArrayList<ArrayList<Dictionary>>();
	private ArrayList<PopupElvGroup> list_elv_group;

	/**
	 * Committed filter IDs per group, read by filterJobList. Index 5 holds a comma-terminated list
	 * such as "1,13,"; the others hold a single ID, or "" for any.
	 */
	private String[] strPopupElvSelect = { "", "", "", "", "", "" };
	/**
	 * Pending choices edited inside the open expandable popup. Confirm copies them into
	 * strPopupElvSelect; cancel overwrites them from it.
	 */
	private String[] strPopupElvSelect_temp = { "", "", "", "", "", "" };

	private ExlvAdapter exAdapter;

	private String strRegionSearch;
	private String strJobTypeSearch;
	private String strIndustrySearch;
	private String strKeyWordSearch;

	/**
	 * 1-based number of the last page loaded. Reset to 1 by every new filter.
	 */
	private int iIndexPage = 1;

	/**
	 * Success and failure counts parsed from the last apply reply. DisplayResultDialog shows them.
	 */
	String strOK = "0";
	String strNO = "0";

	/**
	 * Jobs the user has ticked. Cleared at the start of every fresh search, so ticks never carry
	 * over to a new result.
	 */
	private ArrayList<JobList> joblist_list_select = new ArrayList<JobList>();

	/**
	 * True while no page fetch is running. It is cleared before a page load, so repeated scroll
	 * callbacks at the bottom start only one fetch. It is set again when that fetch returns or a
	 * filter resets paging. After the last page it stays false until the next filter.
	 */
	private boolean isLoadOvew = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_job_list);
		// The order matters. loadDefault sets the search strings and filter lists, bindWidget
		// finds the views the fetch callbacks write to, and only then is page 1 requested.
		loadDefault();
		bindWidget();
		loadJobListBySearch();
	}

	@Override
	protected void onResume() {
		// Reloads CVs on every resume. A CV created after the "no CV" redirect to MyCvActivity is
		// therefore seen when the user returns.
		new loadCvListThread().start();
		super.onResume();
	}

	private void loadJobListBySearch() {
		// Drops any drill-down choice, so the condition starts from the Intent IDs alone.
		region_recent = null;
		jobtype_recent = null;
		jsc_search = new JobSearchCondition();
		jsc_search.setIndustry(strIndustrySearch);
		jsc_search.setJobType(strJobTypeSearch);
		// rsType "1" marks a fresh search, whose result rewrites the title and is saved to search
		// history. Paging sets "0" to skip both.
		jsc_search.setRsType("1");
		jsc_search.setWorkPlace(strRegionSearch);
		jsc_search.setKeyWord(strKeyWordSearch);
		jsc_search.setPageNumber("1");
		jsc_search.setSearchFromID("8100");
		loadSearchResultList();
	}

	private void loadDefault() {
		Intent it = getIntent();
		// Keyword and region are used as given. Job type and industry become "" when absent, so
		// the later trim and split calls get a string.
		strKeyWordSearch = it.getStringExtra("strKeyWord");
		strRegionSearch = it.getStringExtra("strRegionID");
		strJobTypeSearch = it.getStringExtra("strJobTypeID");
		if (strJobTypeSearch == null) {
			strJobTypeSearch = "";
		}
		strIndustrySearch = it.getStringExtra("strIndustryID");
		if (strIndustrySearch == null) {
			strIndustrySearch = "";
		}

		// Each resolver turns a comma-separated ID string into dictionary objects. An empty string
		// gives an empty list.
		listIndustry = loadIndustryDefault(strIndustrySearch);
		listJobType = loadJobTypeDefault(strJobTypeSearch);
		listRegion = loadRegionDefault(strRegionSearch);

		// Six filter groups, each starting at the any label "不限" with an empty ID. Positions 0–5
		// are the indices used by list_elv_child, strPopupElvSelect and filterJobList: online,
		// education, experience, employ type, company size and welfare.
		list_elv_group = new ArrayList<PopupElvGroup>();
		list_elv_group.add(new PopupElvGroup("当前状态", "不限", ""));
		list_elv_group.add(new PopupElvGroup("学历要求", "不限", ""));
		list_elv_group.add(new PopupElvGroup("工作年限", "不限", ""));
		list_elv_group.add(new PopupElvGroup("工作性质", "不限", ""));
		list_elv_group.add(new PopupElvGroup("企业规模", "不限", ""));
		list_elv_group.add(new PopupElvGroup("福利待遇", "不限", ""));

		// Child lists must be added in the same order as the groups above, because ExlvAdapter and
		// getDescriptionByID pair them by index.
		list_elv_child.add(getOnLineStatus());
		list_elv_child.add(GetEducationList());
		list_elv_child.add(getExperience());
		list_elv_child.add(getEmployType());
		list_elv_child.add(getDictionary("dcCompanySize"));
		list_elv_child.add(getWelfare());
	}

	/**
	 * Two options; the empty ID means no online filter.
	 */
	private ArrayList<Dictionary> getOnLineStatus() {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("1", "在线"));
		return list_temp;
	}

	/**
	 * Unlike the other groups, this list has no empty-ID entry. Its IDs are not contiguous (1, 2,
	 * 5–8, 100), so they are matched as strings, never as list positions.
	 */
	private ArrayList<Dictionary> GetEducationList() {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("1", "初中"));
		list_temp.add(new Dictionary("2", "高中、中技、中专"));
		list_temp.add(new Dictionary("5", "大专"));
		list_temp.add(new Dictionary("6", "本科"));
		list_temp.add(new Dictionary("7", "硕士"));
		list_temp.add(new Dictionary("8", "博士"));
		list_temp.add(new Dictionary("100", "无学历要求"));
		return list_temp;
	}

	/**
	 * Loads a dictionary table and puts an empty-ID any entry first. For dcEducation it also
	 * appends ID "100". It opens and closes its own DictionaryManager.
	 */
	private ArrayList<Dictionary> getDictionary(String tableName) {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		DictionaryManager dm = new DictionaryManager(this);
		list_temp = dm.GetDictionaryList(tableName);
		list_temp.add(0, new Dictionary("", "不限"));

		if (tableName.equals("dcEducation")) {
			list_temp.add(new Dictionary("100", "无学历要求"));
		}
		dm.closeConnect();
		return list_temp;
	}

	/**
	 * Fixed experience ranges; the empty ID means any experience.
	 */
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

	/**
	 * Fixed employment types; the empty ID means any.
	 */
	private ArrayList<Dictionary> getEmployType() {
		ArrayList<Dictionary> list_temp = new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("1", "全职"));
		list_temp.add(new Dictionary("3", "兼职"));
		list_temp.add(new Dictionary("4", "实习"));
		return list_temp;
	}

	/**
	 * Welfare is the only multi-select group. Chosen IDs are joined in tap order, not in the order
	 * listed here.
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
	 * Looks up each comma-separated region ID in turn, opening and closing a DictionaryManager per
	 * ID. For example, "A,B" gives two lookups, and the Regions keep that order.
	 */
	private ArrayList<Region> loadRegionDefault(String strRegionSearch) {
		ArrayList<Region> regionList;
		if (strRegionSearch.trim().length() == 0) {
			regionList = new ArrayList<Region>();
		} else {
			regionList = new ArrayList<Region>();
			String[] arr_region_temp = strRegionSearch.split(",");
			for (int i = 0; i < arr_region_temp.length; i++) {
				DictionaryManager dm = new DictionaryManager(this);
				Region region = dm.GetRegionByID(arr_region_temp[i]);
				dm.closeConnect();
				regionList.add(region);
			}
		}
		return regionList;
	}

	/**
	 * Same per-ID lookup as loadRegionDefault, for job types.
	 */
	private ArrayList<JobType> loadJobTypeDefault(String strJobTypeSearch) {
		ArrayList<JobType> jobtypeList;
		if (strJobTypeSearch.trim().length() == 0) {
			jobtypeList = new ArrayList<JobType>();
		} else {
			jobtypeList = new ArrayList<JobType>();
			String[] arr_jobtype_temp = strJobTypeSearch.split(",");
			for (int i = 0; i < arr_jobtype_temp.length; i++) {
				DictionaryManager dm = new DictionaryManager(this);
				JobType jobtype = dm.GetJobTypeByID(arr_jobtype_temp[i]);
				dm.closeConnect();
				jobtypeList.add(jobtype);
			}
		}
		return jobtypeList;
	}

	/**
	 * Same per-ID lookup, for industries.
	 */
	private ArrayList<Industry> loadIndustryDefault(String strIndustrySearch) {
		ArrayList<Industry> industryList;
		if (strIndustrySearch.trim().length() == 0) {
			industryList = new ArrayList<Industry>();
		} else {
			industryList = new ArrayList<Industry>();
			String[] arr_industry_temp = strIndustrySearch.split(",");
			for (int i = 0; i < arr_industry_temp.length; i++) {
				DictionaryManager dm = new DictionaryManager(this);
				Industry industry = dm
						.GetIndustryByID(arr_industry_temp[i]);
				dm.closeConnect();
				industryList.add(industry);
			}
		}
		return industryList;
	}

	/**
	 * Finds the views, wires the listeners and caches login values. It must run before any fetch
	 * callback touches these fields.
	 */
	private void bindWidget() {

		tv_titlenormalsearch_title = (TextView) findViewById(R.id.tv_titlenormalsearch_title);
		// Placeholder text until loadUISearchResult sets the real title.
		tv_titlenormalsearch_title.setText("正在获取职位列表");
		tv_titlenormalsearch_num = (TextView) findViewById(R.id.tv_titlenormalsearch_num);
		tv_titlenormalsearch_num.setText("");

		btn_apply = (Button) findViewById(R.id.btn_jobsearchlistactivity_apply);
		ll_favorite = (LinearLayout) findViewById(R.id.ll_jobsearchlistactivity_favorite);
		btn_apply.setVisibility(View.VISIBLE);
		ll_favorite.setVisibility(View.VISIBLE);

		// Apply and follow share one listener, which tells them apart by view ID.
		btn_apply.setOnClickListener(btn_ApplyFavorite);
		ll_favorite.setOnClickListener(btn_ApplyFavorite);

		lv_joblist = (ListView) findViewById(R.id.lv_searchjoblistactivity_list);
		rl_searchjoblistactivity_list = (RelativeLayout) findViewById(R.id.rl_searchjoblistactivity_list);
		rl_jobsearchlistactivity_jobtype = (RelativeLayout) findViewById(R.id.rl_jobsearchlistactivity_jobtype);
		rl_jobsearchlistactivity_salary = (RelativeLayout) findViewById(R.id.rl_jobsearchlistactivity_salary);
		rl_jobsearchlistactivity_selectmore = (RelativeLayout) findViewById(R.id.rl_jobsearchlistactivity_selectmore);
		rl_jobsearchlistactivity_site = (RelativeLayout) findViewById(R.id.rl_jobsearchlistactivity_site);
		rl_jobsearchlistactivity_jobtype.setOnClickListener(onClickListener);
		rl_jobsearchlistactivity_selectmore.setOnClickListener(onClickListener);
		rl_jobsearchlistactivity_salary.setOnClickListener(onClickListener);
		rl_jobsearchlistactivity_site.setOnClickListener(onClickListener);

		rl_searchjoblistactivity_none = (RelativeLayout) findViewById(R.id.rl_searchjoblistactivity_none);
		tv_searchjoblistactivity_none = (TextView) findViewById(R.id.tv_searchjoblistactivity_none);
		tv_searchjoblistactivity_none.setOnClickListener(onClickListener);
		ll_jobsearchlistactivity_apply = (LinearLayout) findViewById(R.id.ll_jobsearchlistactivity_apply);

		lv_joblist.setOnScrollListener(onScrollListener);
		// The load-more footer comes after the last row. When the list bottom is reached, the last
		// visible position is this footer.
		ll_loadmore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_loadmore, null);
		lv_joblist.addFooterView(ll_loadmore);

		// Empty instance so isShowing() can be called before any filter popup exists.
		// showPopupWindow and showPopupWindowElv replace it.
		popupWindow = new PopupWindow(this);
		iv_searchjoblistactivity_top = (ImageView) findViewById(R.id.iv_searchjoblistactivity_top);
		// Hidden until the list is scrolled past row 30.
		iv_searchjoblistactivity_top.setVisibility(View.INVISIBLE);
		iv_searchjoblistactivity_top.setOnClickListener(onClickListener);

		SharedPreferences setting = getSharedPreferences("settings",
				MODE_PRIVATE);
		// Login values cached at start; the apply listener re-reads them on each tap.
		strCode = setting.getString("Code", "");
		paMainID = setting.getInt("UserID", 0);

		tv_jobsearchlistactivity_site = (TextView) findViewById(R.id.tv_jobsearchlistactivity_site);
		tv_jobsearchlistactivity_jobtype = (TextView) findViewById(R.id.tv_jobsearchlistactivity_jobtype);
		tv_jobsearchlistactivity_salary = (TextView) findViewById(R.id.tv_jobsearchlistactivity_salary);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open filter popup instead of leaving. super is not called in that
			// case, so the activity stays.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				result = false;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// flag 1 = 申请职位, 2 = 关注职位
	private void btnApplyFavorite(final int flag, final String jobID) {
		// Sends the request off the UI thread behind the shared progress dialog. onPostExecute
		// reads the string reply differently for apply (flag 1) and follow (flag 2).
		new AsyncTask<Void, Void, String>() {
			// Set when the reply arrives. The timeout task checks it to decide whether to report a
			// timeout.
			boolean isDone = false;

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(SearchJobListActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				// Arms the 10 s timer on the worker thread before the blocking call.
				cancelSelfWhenTimeOut();
				String result = "0";
				if (flag == 1) {
					// Sends the comma-joined job IDs with the CV currently held in CvMainID.
					result = new WebService().InsertJobApply(jobID, CvMainID, paMainID + "", strCode);
				} else if (flag == 2) {
					result = new WebService().InsertPaAttention(paMainID, jobID, 2, strCode);
				}
				return result;
			}

			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs 10 000 ms after scheduling, on the Timer thread. Toast.makeText
						// needs a Looper on a non-UI thread, so one is prepared and looped here.
						// cancel() stops this task from running again.
						if (isDone == false) {
							lpd.dismiss();
							cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(SearchJobListActivity.this,
									"连接超时！请检查网络", Toast.LENGTH_SHORT);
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
					// The apply reply has the form "ok&failed". For example, "2&1" gives strOK "2"
					// and strNO "1" and opens the success dialog. "0&3" opens the no-success
					// dialog, and a reply without "&" counts as failure.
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
					// Follow succeeds only when the reply converts to a number above zero; the 0
					// passed in is the fallback when it does not convert.
					if (Common.toInt(Result, 0) > 0) {
						toastShow("职位关注成功");
					} else {
						toastShow("职位关注失败，您可能已经关注过此职位。");
					}
				}
			}
		}.execute();
	}

	/**
	 * 职位申请按钮的监听类
	 */
	private OnClickListener btn_ApplyFavorite = new OnClickListener() {
		public void onClick(View v) {
			SharedPreferences setting = getSharedPreferences(
					"settings", MODE_PRIVATE);
			// Apply and follow need all three: the logged-in flag, a nonzero user ID and a
			// non-empty code. Otherwise the user is sent to AccountMangerActivity.
			boolean isLogon = setting.getBoolean("BeLogined", false);
			strCode = setting.getString("Code", "");
			paMainID = setting.getInt("UserID", 0);

			// Login is re-read from preferences on every tap, into the fields that the apply and
			// favourite requests send.
			if (isLogon && paMainID != 0 && strCode.length() >= 1) {
				// Nothing ticked: only a toast, and no request is sent.
				if (joblist_list_select.size() < 1) {
					toastShow("请您至少选择一个职位！");
				} else {

					// Joins the ticked job IDs with commas in tick order, so three ticks give
					// "a,b,c". The result is kept in strSelectedJob for reApplyJob.
					strSelectedJob = "";
					for (int i = 0; i < joblist_list_select.size(); i++) {
						if (i == 0) {
							strSelectedJob = joblist_list_select.get(i)
									.getJobID();
						} else {
							strSelectedJob = strSelectedJob
									+ ","
									+ joblist_list_select.get(i)
											.getJobID();
						}
					}

					String strJobParam = strSelectedJob;
					switch (v.getId()) {
					case R.id.btn_jobsearchlistactivity_apply:
						// A null list (failed CV load) or an empty one sends the user to
						// MyCvActivity instead of applying.
						if (listCvList == null || listCvList.size() < 1) {
							toastShow("您还没有一份完整的简历！");
							Intent it = new Intent();
							it.setClass(SearchJobListActivity.this,
									MyCvActivity.class);
							startActivity(it);
						} else {
							// For each ticked job, counts the ticked jobs from the same company,
							// itself included. A count above 3 blocks the whole request. For
							// example, four ticks from one company reach 4 > 3, while three from
							// one company plus one from another pass.
							boolean isMoreThanThree = false;
							for (int i = 0; i < joblist_list_select.size(); i++) {
								JobList jobList = joblist_list_select.get(i);
								int intCount = 0;
								for (int j = 0; j < joblist_list_select.size(); j++) {
									if (jobList.getCompanyId().equals(
											joblist_list_select.get(j)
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
								Toast toast = Toast
										.makeText(
												SearchJobListActivity.this,
												"一次申请不可以同时申请同一公司的3个以上的职位",
												Toast.LENGTH_SHORT);
								toast.show();
							} else {
								// An application always goes out with the first CV. The result
								// dialog may then resend it with another CV.
								CvMainID = String.valueOf(listCvList.get(0)
										.getID());
								btnApplyFavorite(1, strJobParam);
							}
						}
						break;
					case R.id.ll_jobsearchlistactivity_favorite:
						// Follow needs no CV, so it skips the CV and company checks.
						btnApplyFavorite(2, strJobParam);
						break;
					}
				}
			} else {
				toastShow("您还没有登录！");
				Intent it = new Intent();
				it.setClass(SearchJobListActivity.this,
						AccountMangerActivity.class);
				startActivity(it);
			}
		}
	};

	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_jobsearchlistactivity_site:
				// Each filter bar toggles. A tap while any popup is showing only closes it, so
				// tapping a different bar closes the popup rather than switching to it.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindow(1);
				}
				break;
			case R.id.rl_jobsearchlistactivity_jobtype:
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindow(2);
				}
				break;
			case R.id.rl_jobsearchlistactivity_salary:
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindow(3);
				}
				break;
			case R.id.rl_jobsearchlistactivity_selectmore:
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindowElv();
				}
				break;
			// Tapping the empty-result message closes the screen so the user can search again.
			case R.id.tv_searchjoblistactivity_none:
				finish();
				break;
			case R.id.iv_searchjoblistactivity_top:
				// Jumps to the first row and hides the button until scrolling passes row 30 again.
				lv_joblist.setSelection(0);
				iv_searchjoblistactivity_top.setVisibility(View.GONE);
				break;
			// Commits every pending expandable-list choice, then refetches from page 1.
			case R.id.btn_pupupwindow_expandablelist_confirm:
				popupWindow.dismiss();
				for (int i = 0; i < strPopupElvSelect.length; i++) {
					strPopupElvSelect[i] = strPopupElvSelect_temp[i];
				}
				filterJobList();
				break;
			// Discards pending choices. Each group's ID, label and pending entry are rebuilt from
			// the committed values, so reopening the popup shows what is actually applied.
			case R.id.btn_pupupwindow_expandablelist_cancel:
				popupWindow.dismiss();
				for (int i = 0; i < list_elv_group.size(); i++) {
					list_elv_group.get(i).SelectID = strPopupElvSelect[i];
					list_elv_group.get(i).SelectItem = getDescriptionByID(i,
							strPopupElvSelect[i]);
					strPopupElvSelect_temp[i] = strPopupElvSelect[i];
				}
				break;
			}
		}
	};

	/**
	 * Pages in more results at the bottom and toggles the back-to-top button. It works on
	 * scroll-state changes only.
	 */
	private OnScrollListener onScrollListener = new OnScrollListener() {

		// 滑动状态改变的时候的回调
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// OnScrollListener.SCROLL_STATE_IDLE 空闲状态
			// OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 触摸后滚动
			// OnScrollListener.SCROLL_STATE_FLING 滑翔状态
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// Reached only when the last visible position is the final one, which is the
				// footer while it is attached.
				if (isLoadOvew) {
					isLoadOvew = false;
					// Pages are counted as 30 rows. With 75 matches: page 1 gives 30 < 75, so page
					// 2 is requested; page 2 gives 60 < 75, so page 3 is requested; page 3 gives
					// 90 ≥ 75, so the footer goes and the last-page toast shows.
					if (iIndexPage * 30 >= intJobNum) {
						lv_joblist.removeFooterView(ll_loadmore);
						Toast toast = Toast.makeText(SearchJobListActivity.this, "已经翻到最后一页！",
								Toast.LENGTH_SHORT);
						toast.show();
						return;
					} else {
						iIndexPage = iIndexPage + 1;
						jsc_search.setPageNumber(iIndexPage + "");
						// rsType "0" keeps paged fetches from rewriting the title or search
						// history.
						jsc_search.setRsType("0");
						loadSearchResultListByChangePage();
					}
				}
			}

			// The back-to-top button shows once the last visible position reaches 30.
			if (view.getLastVisiblePosition() >= 30) {
				iv_searchjoblistactivity_top.setVisibility(View.VISIBLE);
			} else {
				iv_searchjoblistactivity_top.setVisibility(View.GONE);
			}
		}

		// 正在滚动的回调
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Expandable list of the six extra filters. It edits list_elv_group and strPopupElvSelect_temp
	 * directly and never touches jsc_search; only confirm does.
	 */
	private class ExlvAdapter extends BaseExpandableListAdapter {

		/**
		 * Kept so row clicks can collapse and expand groups.
		 */
		private ExpandableListView elv_main;

		public ExlvAdapter(ExpandableListView elv_main) {
			super();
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
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Each call inflates a new row. All displayed state therefore comes from the group and
			// pending arrays, never from a recycled view.
			final Dictionary dictionary = list_elv_child.get(groupPosition).get(
					childPosition);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Group 5 (welfare) is multi-select with checkboxes. Every other group is
			// single-select.
			if (groupPosition == 5) {
				LinearLayout ll_childview = (LinearLayout) inflater.inflate(R.layout.items_popupelv_welfare, null);
				final TextView tv_childtitle = (TextView) ll_childview
						.findViewById(R.id.tv_popupelv_welfare_childtitle);
				tv_childtitle.setText(dictionary.getDescription());
				final CheckBox chk_welfare = (CheckBox) ll_childview
						.findViewById(R.id.chk_popupelv_welfare_childtitle);
				// The empty-ID any row gets no checkbox; tapping it clears the group instead.
				if (dictionary.getID().length() == 0) {
					chk_welfare.setVisibility(View.GONE);
				}

				// Ticks each option whose ID is in the pending list once its trailing comma is
				// cut. For example, "1,13," becomes "1,13" and splits into "1" and "13".
				String str_welfare = strPopupElvSelect_temp[5];
				if (str_welfare.length() > 0
						&& str_welfare.substring(str_welfare.length() - 1)
								.equals(",")) {
					str_welfare = str_welfare.substring(0,
							str_welfare.length() - 1);
				}
				String[] str_welfare_list = str_welfare.split(",");
				for (int i = 0; i < str_welfare_list.length; i++) {
					if (str_welfare_list[i].equals(dictionary.getID())) {
						tv_childtitle.setTextColor(Color
								.parseColor("#FFFF5A27"));
						chk_welfare.setChecked(true);
					}
				}

				chk_welfare.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox chk_temp = (CheckBox) v;
						// The checkbox has already toggled itself when this runs. Adding strips
						// the "不限" label from the display text, then appends "ID," to both stored
						// ID strings and "description " to the label.
						if (chk_temp.isChecked()) {
							list_elv_group.get(groupPosition).SelectItem = list_elv_group.get(groupPosition).SelectItem
									.replace("不限", "");
							list_elv_group.get(groupPosition).SelectID += dictionary
									.getID() + ",";
							list_elv_group.get(groupPosition).SelectItem += dictionary
									.getDescription() + " ";
							strPopupElvSelect_temp[groupPosition] += dictionary
									.getID() + ",";
							exAdapter.notifyDataSetChanged();
						} else {
							// Removal adds a leading comma so every ID has commas on both sides,
							// replaces ",ID," with ",", then drops the leading comma. Removing "1"
							// from "1,13," goes ",1,13," → ",13," → "13,".
							list_elv_group.get(groupPosition).SelectID = ","
									+ list_elv_group.get(groupPosition).SelectID;
							list_elv_group.get(groupPosition).SelectID = list_elv_group
									.get(groupPosition).SelectID.replace("," + dictionary.getID() + ",", ",");
							list_elv_group.get(groupPosition).SelectID = list_elv_group
									.get(groupPosition).SelectID.substring(1);
							list_elv_group.get(groupPosition).SelectItem = list_elv_group
									.get(groupPosition).SelectItem.replace(
											dictionary.getDescription() + " ",
											"");
							String str_temp = strPopupElvSelect_temp[groupPosition];
							str_temp = "," + str_temp;
							str_temp = str_temp.replace("," + dictionary.getID() + ",", ",");
							strPopupElvSelect_temp[groupPosition] = str_temp
									.substring(1);
							exAdapter.notifyDataSetChanged();
						}
					}
				});

				// Tapping the row outside the checkbox does the same add or remove by hand. It
				// also sets the checkbox itself, since a row click does not toggle it.
				ll_childview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout ll_temp = (LinearLayout) v;
						// The any row resets the welfare group to no filter and collapses it.
						if (dictionary.getID().length() == 0) {
							list_elv_group.get(groupPosition).SelectID = "";
							list_elv_group.get(groupPosition).SelectItem = "不限";
							strPopupElvSelect_temp[groupPosition] = "";
							elv_main.collapseGroup(groupPosition);
							exAdapter.notifyDataSetChanged();
						} else {
							CheckBox chk_temp = (CheckBox) ll_temp
									.findViewById(R.id.chk_popupelv_welfare_childtitle);
							if (chk_temp.isChecked()) {
								list_elv_group.get(groupPosition).SelectID = ","
										+ list_elv_group.get(groupPosition).SelectID;
								list_elv_group.get(groupPosition).SelectID = list_elv_group
										.get(groupPosition).SelectID
										.replace("," + dictionary.getID() + ",", ",");
								list_elv_group.get(groupPosition).SelectID = list_elv_group
										.get(groupPosition).SelectID
										.substring(1);
								list_elv_group
										.get(groupPosition).SelectItem = list_elv_group
										.get(groupPosition).SelectItem
										.replace(dictionary.getDescription()
												+ " ", "");
								String str_temp = strPopupElvSelect_temp[groupPosition];
								str_temp = "," + str_temp;
								str_temp = str_temp.replace("," + dictionary.getID() + ",", ",");
								strPopupElvSelect_temp[groupPosition] = str_temp
										.substring(1);
								exAdapter.notifyDataSetChanged();
							} else {
								list_elv_group.get(groupPosition).SelectItem = list_elv_group
										.get(groupPosition).SelectItem.replace(
												"不限", "");
								list_elv_group.get(groupPosition).SelectID += dictionary
										.getID() + ",";
								list_elv_group
										.get(groupPosition).SelectItem += dictionary
										.getDescription() + " ";
								strPopupElvSelect_temp[groupPosition] += dictionary
										.getID() + ",";
								chk_temp.setChecked(true);
								exAdapter.notifyDataSetChanged();
							}
						}
					}
				});
				return ll_childview;
			} else {
				// Single-select groups use a plain text row.
				LinearLayout ll_childview = (LinearLayout) inflater.inflate(R.layout.items_popupelv_child, null);
				TextView tv_childtitle = (TextView) ll_childview
						.findViewById(R.id.tv_popupelv_childtitle);
				// Highlights the row whose ID equals the pending choice. In groups with an
				// empty-ID entry, that entry is highlighted while nothing is chosen.
				if (strPopupElvSelect_temp[groupPosition].equals(dictionary
						.getID())) {
					tv_childtitle.setTextColor(Color.parseColor("#FFFF5A27"));
				}
				tv_childtitle.setText(dictionary.getDescription());
				ll_childview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A pick replaces the group's choice outright and collapses the group.
						// Only the pending array changes, so nothing is searched until confirm.
						elv_main.collapseGroup(groupPosition);
						list_elv_group.get(groupPosition).SelectID = dictionary
								.getID();
						list_elv_group.get(groupPosition).SelectItem = dictionary
								.getDescription();
						strPopupElvSelect_temp[groupPosition] = dictionary
								.getID();
					}
				});
				return ll_childview;
			}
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
		public View getGroupView(final int groupPosition, final boolean isExpanded,
				View convertView, ViewGroup parent) {
			PopupElvGroup elvGroup = list_elv_group.get(groupPosition);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_groupview = (RelativeLayout) inflater
					.inflate(R.layout.items_popupelv_group, null);

			ImageView iv_groupview = (ImageView) rl_groupview.findViewById(R.id.iv_popupelv_status);
			// The expanded icon is set only for an open group; a closed group keeps the layout's
			// default image.
			if (isExpanded) {
				iv_groupview.setImageResource(R.drawable.ico_select_down);
			}

			TextView tv_groupview_title = (TextView) rl_groupview
					.findViewById(R.id.tv_popupelv_title);
			tv_groupview_title.setText(elvGroup.Title);

			TextView tv_groupview_select = (TextView) rl_groupview
					.findViewById(R.id.tv_popupelv_select);
			tv_groupview_select.setText(elvGroup.SelectItem);
			// Any label other than "不限" gets the darker colour to mark an active filter.
			if (!elvGroup.SelectItem.equals("不限")) {
				tv_groupview_select.setTextColor(Color.parseColor("#FF333333"));
			}

			// isExpanded is the state when this view was built. A tap collapses every group first,
			// so at most one group is open, then reopens this group only if it had been closed.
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

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows handle their own clicks, so list selection is turned off.
			return false;
		}

	}

	/**
	 * One filter group: its title, the display text of its current choice, and the chosen ID (a
	 * comma-terminated list for welfare).
	 */
	private class PopupElvGroup {
		public String Title;
		public String SelectItem;
		public String SelectID;

		public PopupElvGroup(String Title, String SelectItem, String SelectID) {
			this.Title = Title;
			this.SelectItem = SelectItem;
			this.SelectID = SelectID;
		}
	}

	/**
	 * Turns stored IDs back into the label a group row shows. A single-select group returns the
	 * matching description, or "" when none matches. Group 5 splits the list, skips empty pieces
	 * such as the one after a trailing comma, and joins each match followed by a space; with no
	 * match it returns "不限".
	 */
	private String getDescriptionByID(int iIndex, String ID) {
		ArrayList<Dictionary> dictionaries = list_elv_child.get(iIndex);
		if (iIndex != 5) {
			for (int i = 0; i < dictionaries.size(); i++) {
				if (dictionaries.get(i).getID().equals(ID)) {
					return dictionaries.get(i).getDescription();
				}
			}
			return "";
		} else {
			String s = "";
			String[] str_welfare_list = ID.split(",");
			for (int i = 0; i < str_welfare_list.length; i++) {
				if (str_welfare_list[i].length() != 0) {
					for (int n = 0; n < dictionaries.size(); n++) {
						if (dictionaries.get(n).getID()
								.equals(str_welfare_list[i])) {
							s += dictionaries.get(n).getDescription() + " ";
						}
					}
				}
			}
			if (s.trim().length() == 0) {
				s = "不限";
			}
			return s;
		}
	}

	/**
	 * Builds the region list for the current drill-down level. Before any pick, several Intent
	 * regions are offered as they are, and a single one is expanded to its children. After a pick,
	 * the picked region's children are listed.
	 */
	private ArrayList<PopupContent> getRegionPopupContent() {
		ArrayList<PopupContent> popupContent_list = new ArrayList<PopupContent>();
		ArrayList<Region> region_list = new ArrayList<Region>();
		if (region_recent == null) {
			if (listRegion.size() > 1) {
				region_list = listRegion;
			} else {
				region_list = getRegionListByRegion(listRegion.get(0));
			}
		} else {
			region_list = getRegionListByRegion(region_recent);
			// Leading entry with an empty name, which AdapterOfListView draws as the return row.
			region_list
					.add(0, new Region(region_recent.getRegionID(), "", ""));
		}

		for (int i = 0; i < region_list.size(); i++) {
			Region region_temp = region_list.get(i);
			popupContent_list.add(new PopupContent(1,
					region_temp.getRegionID(), region_temp.getRegionName()));
		}
		return popupContent_list;
	}

	/**
	 * Job type counterpart of getRegionPopupContent.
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
				// With no Intent job type, the popup starts from the top-level list.
				jobtype_list = getJobTypeListByParent(null);
			}
		} else {
			jobtype_list = getJobTypeListByParent(jobtype_recent);
			// Return row, drawn because its description is empty.
			jobtype_list.add(0, new JobType("", ""));
		}

		for (int i = 0; i < jobtype_list.size(); i++) {
			JobType jobType = jobtype_list.get(i);
			popupContent_list.add(new PopupContent(2,
					jobType.getID(), jobType.getDescription()));
		}
		return popupContent_list;
	}

	/**
	 * Salary IDs are shifted into the 100s: an ID below 100 gets 100 added, so "5" becomes "105".
	 * The entry that maps to "101" is left out, the any entry keeps "", and the appended "100"
	 * stays "100". str_salary_recent stores this shifted form.
	 */
	private ArrayList<PopupContent> getSalaryPopupContent() {
		ArrayList<PopupContent> popupContent_list = new ArrayList<PopupContent>();
		ArrayList<Dictionary> salary_list = new ArrayList<Dictionary>();
		DictionaryManager dm = new DictionaryManager(this);
		salary_list = dm.GetDictionaryList("dcSalary");
		salary_list.add(0, new Dictionary("", "不限"));
		salary_list.add(new Dictionary("100", "月薪面议"));
		for (int i = 0; i < salary_list.size(); i++) {
			Dictionary salary = salary_list.get(i);
			String str_salaryID = salary.getID();
			// The length check keeps parseInt away from the empty ID of the any entry.
			if (str_salaryID.length() != 0
					&& Integer.parseInt(str_salaryID) < 100) {
				str_salaryID = (Integer.parseInt(str_salaryID) + 100) + "";
			}
			if (!str_salaryID.equals("101")) {
				popupContent_list.add(new PopupContent(3, str_salaryID, salary
						.getDescription()));
			}
		}
		dm.closeConnect();
		return popupContent_list;
	}

	/**
	 * Rows for the region, job type and salary popups. PopupContent type 1, 2 or 3 tells a click
	 * which filter to set, and an empty name marks a return row.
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
			RelativeLayout rl_popup_content;

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows with a name are real choices; a nameless row becomes the return row below.
			if (!popupContent.getName().equals("")) {
				rl_popup_content = (RelativeLayout) inflater.inflate(
						R.layout.items_popuplistview_content, null);
				TextView tv_popupwindow = (TextView) rl_popup_content
						.findViewById(R.id.tv_popuplistview_content);
				tv_popupwindow.setText(popupContent.getName());
				// Only salary rows highlight the current choice.
				if (popupContent.getType() == 3) {
					if (str_salary_recent.equals(popupContent.getID())) {
						tv_popupwindow.setTextColor(Color
								.parseColor("#FFFF5A27"));
					}
				}

				rl_popup_content.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every pick closes the popup first, then refetches page 1 through
						// filterJobList.
						popupWindow.dismiss();

						DictionaryManager dm = new DictionaryManager(
								SearchJobListActivity.this);
						switch (popupContent.getType()) {
						case 1:
							// Region and job type picks push the previous choice onto their
							// history lists before replacing it, so the return row can step back
							// one level at a time.
							if (null != region_recent) {
								RegionSelectIndex.add(region_recent);
							}
							region_recent = dm.GetRegionByID(popupContent.getID());
							tv_jobsearchlistactivity_site.setText(region_recent.getRegionName());
							filterJobList();
							break;
						case 2:
							if (null != jobtype_recent) {
								JobTypeSelectIndex.add(jobtype_recent);
							}
							jobtype_recent = dm.GetJobTypeByID(popupContent.getID());
							tv_jobsearchlistactivity_jobtype.setText(jobtype_recent.getDescription());
							filterJobList();
							break;
						case 3:
							str_salary_recent = popupContent.getID();
							tv_jobsearchlistactivity_salary.setText(popupContent.getName());
							filterJobList();
							break;
						}
						dm.closeConnect();
					}
				});
			} else {
				rl_popup_content = (RelativeLayout) inflater.inflate(
						R.layout.items_popuplistview_return, null);

				rl_popup_content.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						DictionaryManager dm = new DictionaryManager(
								SearchJobListActivity.this);
						switch (popupContent.getType()) {
						case 1:
							// Return pops the last pushed choice. With an empty history it drops
							// the drill-down and restores the default label, so the Intent IDs
							// apply again. Pick P, then its child C: history [P], current C.
							// Return gives current P and history []. Return again gives null.
							if (RegionSelectIndex.size() == 0) {
								region_recent = null;
								tv_jobsearchlistactivity_site.setText("工作地点");
							} else {
								region_recent = RegionSelectIndex.get(RegionSelectIndex.size() - 1);
								RegionSelectIndex.remove(RegionSelectIndex.size() - 1);
								tv_jobsearchlistactivity_site.setText(region_recent.getRegionName());
							}
							filterJobList();
							break;
						case 2:
							if (JobTypeSelectIndex.size() == 0) {
								jobtype_recent = null;
								tv_jobsearchlistactivity_jobtype.setText("职位类别");
							} else {
								jobtype_recent = JobTypeSelectIndex.get(JobTypeSelectIndex.size() - 1);
								JobTypeSelectIndex.remove(JobTypeSelectIndex
										.size() - 1);
								tv_jobsearchlistactivity_jobtype.setText(jobtype_recent.getDescription());
							}
							filterJobList();
							break;
						}
						dm.closeConnect();
					}
				});
			}
			return rl_popup_content;
		}
	}

	/**
	 * Builds a new full-screen popup with the expandable filters each time. exAdapter is replaced,
	 * so child clicks refresh this popup's list.
	 */
	private void showPopupWindowElv() {
		LinearLayout ll_popup_main = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_expandablelist, null);
		// Taps that reach the popup's root, outside its child views, close it.
		ll_popup_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ExpandableListView elv_popup_main = (ExpandableListView) ll_popup_main.findViewById(R.id.elv_popupwindow_expandablelist);
		Button btn_popup_confirm = (Button) ll_popup_main
				.findViewById(R.id.btn_pupupwindow_expandablelist_confirm);
		Button btn_popup_cancel = (Button) ll_popup_main
				.findViewById(R.id.btn_pupupwindow_expandablelist_cancel);
		btn_popup_confirm.setOnClickListener(onClickListener);
		btn_popup_cancel.setOnClickListener(onClickListener);

		ImageView iv_popupwindow = (ImageView) ll_popup_main.findViewById(R.id.iv_pupupwindow_expandablelist);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Puts the pointer at 7/8 of the screen width. showPopupWindow uses 1/8, 3/8 and 5/8 for
		// the other three bars: the midpoints of four equal quarters.
		params.setMargins(Common.getScreenWidth(SearchJobListActivity.this) / 8 * 7, 0, 0, 0);
		iv_popupwindow.setLayoutParams(params);

		exAdapter = new ExlvAdapter(elv_popup_main);
		elv_popup_main.setAdapter(exAdapter);

		// Replaces the shared field, so onKeyDown and the toggle checks act on this newest popup.
		popupWindow = new PopupWindow(ll_popup_main, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.showAsDropDown(rl_jobsearchlistactivity_site, 0, 0);

	}

	/**
	 * Builds and shows the list popup for type 1 (region), 2 (job type) or 3 (salary).
	 */
	private void showPopupWindow(int Type) {
		LinearLayout ll_popup_main = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_listview, null);
		ll_popup_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ListView lv_popup_main = (ListView) ll_popup_main.findViewById(R.id.lv_pupupwindow_listview);
		ArrayList<PopupContent> list_temp = new ArrayList<PopupContent>();

		switch (Type) {
		case 1:
			list_temp = getRegionPopupContent();
			// An empty region or job type list means there is no deeper level. Only the toast
			// shows, and popupWindow keeps its previous, closed instance.
			if (list_temp.size() == 0) {
				Toast toast = Toast.makeText(SearchJobListActivity.this, "您选择的地区已经到最后一级，不能再进一步筛选了。", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			break;
		case 2:
			list_temp = getJobTypePopupContent();
			if (list_temp.size() == 0) {
				Toast toast = Toast.makeText(SearchJobListActivity.this, "您选择的职位类别已经到最后一级，不能再进一步筛选了。", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			break;
		case 3:
			list_temp = getSalaryPopupContent();
			break;
		}

		// The pointer sits at (Type × 2 − 1) eighths of the screen width: type 1 → 1/8, type 2 →
		// 3/8, type 3 → 5/8.
		int iIndex = (Type * 2 - 1);
		ImageView iv_popupwindow = (ImageView) ll_popup_main.findViewById(R.id.iv_pupupwindow_listview);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(Common.getScreenWidth(SearchJobListActivity.this) / 8
				* iIndex, 0, 0, 0);
		iv_popupwindow.setLayoutParams(params);
		popupWindow = new PopupWindow(ll_popup_main, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		lv_popup_main.setAdapter(new AdapterOfListView(list_temp));
		// Every list popup drops from the same anchor, the site bar, whatever its type.
		popupWindow.showAsDropDown(rl_jobsearchlistactivity_site, 0, 0);
	}

	/**
	 * Copies every active filter into jsc_search and refetches page 1. Drill-down choices win over
	 * the Intent IDs, and clearing a drill-down restores the Intent IDs.
	 */
	private void filterJobList() {
		if (region_recent != null) {
			jsc_search.setWorkPlace(region_recent.getRegionID());
		} else {
			jsc_search.setWorkPlace(strRegionSearch);
		}
		if (jobtype_recent != null) {
			jsc_search.setJobType(jobtype_recent.getID());
		} else {
			jsc_search.setJobType(strJobTypeSearch);
		}

		// Welfare is sent without its trailing comma: "1,13," becomes "1,13".
		String str_welfare = strPopupElvSelect[5];
		if (str_welfare.length() > 0
				&& str_welfare.substring(str_welfare.length() - 1).equals(",")) {
			str_welfare = str_welfare.substring(0, str_welfare.length() - 1);
		}

		jsc_search.setIsOnline(strPopupElvSelect[0]);
		jsc_search.setEducation(strPopupElvSelect[1]);
		jsc_search.setExperience(strPopupElvSelect[2]);
		jsc_search.setEmployType(strPopupElvSelect[3]);
		jsc_search.setCompanySize(strPopupElvSelect[4]);
		jsc_search.setWelfare(str_welfare);
		jsc_search.setSalary(str_salary_recent);
		// Resets the page number and the load guard, since the old page count no longer applies.
		// rsType "1" also makes the result rewrite the title and history.
		jsc_search.setRsType("1");
		iIndexPage = 1;
		isLoadOvew = true;
		jsc_search.setPageNumber("1");
		loadSearchResultList();
	}

	/**
	 * Picks the child level from the ID length: 2 characters → grade 2, 4 characters → grade 3,
	 * any other length → 0. The query also passes the app's website_id string.
	 */
	private ArrayList<Region> getRegionListByRegion(Region region) {
		ArrayList<Region> regionListTemp;
		DictionaryManager dm = new DictionaryManager(this);
		int intGrade = 0;
		if (region.getRegionID().length() == 2) {
			intGrade = 2;
		} else if (region.getRegionID().length() == 4) {
			intGrade = 3;
		}
		regionListTemp = dm.GetRegionList(intGrade, region, getString(R.string.website_id));
		dm.closeConnect();
		return regionListTemp;
	}

	private ArrayList<JobType> getJobTypeListByParent(JobType jobType) {
		ArrayList<JobType> jobTypeListTemp;
		DictionaryManager dm = new DictionaryManager(this);
		// A null parent asks for the list under an empty parent ID.
		if (jobType == null) {
			jobTypeListTemp = dm.GetJobTypeList("");
		} else {
			jobTypeListTemp = dm.GetJobTypeList(jobType.getID());
		}
		dm.closeConnect();
		return jobTypeListTemp;
	}


	/**
	 * Draws the rows of jobResultList. Ticks are looked up in joblist_list_select by job ID, not
	 * through getItem.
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call; convertView is not reused.
			final JobList joblist_select_temp = jobResultList.get(position);
			LinearLayout ll_joblist_item = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.items_jobsearchlist, null);
			CheckBox chk_joblistitem_select = (CheckBox) ll_joblist_item.findViewById(R.id.chk_itemjobschlist_select);
			TextView tv_joblistitem_jobname = (TextView) ll_joblist_item.findViewById(R.id.tv_itemsjobschlist_jobname);
			TextView tv_joblistitem_cpname = (TextView) ll_joblist_item.findViewById(R.id.tv_itemjobschlist_companyname);
			TextView tv_joblistitem_jobinfo = (TextView) ll_joblist_item.findViewById(R.id.tv_itemjobschlist_regionedu);
			TextView tv_joblistitem_jobsalary = (TextView) ll_joblist_item.findViewById(R.id.tv_itemjobschlist_salary);
			ImageView iv_joblistitem_online = (ImageView) ll_joblist_item.findViewById(R.id.iv_itemjobschlist_online);
			RelativeLayout rl_joblistitem_select = (RelativeLayout) ll_joblist_item.findViewById(R.id.rl_itemjobschlist_select);


			String strJobId = joblist_select_temp.getJobID();
			final String strCompanyId = joblist_select_temp.getCompanyId();
			final String strJobName = joblist_select_temp.getJobName();
			final String strJobCompany = joblist_select_temp.getCompanyName();
			String strJobDate = Common.GetNormalDate(
					joblist_select_temp.getRefreshDate(), "MM-dd HH:mm");
			String strJobSalary = joblist_select_temp.getJobSalary();
			// A blank salary, or the literal text "null", shows the negotiable label instead.
			if (strJobSalary.trim().equals("")
					|| strJobSalary.trim().equals("null")) {
				strJobSalary = "面议";
			}
			String strJobEducation = joblist_select_temp.getJobEducation();
			// The same fallback for education, but this check does not trim first.
			if (strJobEducation.equals("") || strJobEducation.equals("null")) {
				strJobEducation = "学历不限";
			}
			String strJobRegion = joblist_select_temp.getJobRegion();

			tv_joblistitem_jobname.setText(strJobName);
			// Bounds must be set before setCompoundDrawables, or the badge is drawn with no size.
			// Non-top rows clear it explicitly.
			if (joblist_select_temp.getIsTop()) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.pic_joblist_top);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_joblistitem_jobname.setCompoundDrawables(drawable, null,
						null, null);
			} else {
				tv_joblistitem_jobname.setCompoundDrawables(null, null,
						null, null);
			}
			tv_joblistitem_cpname.setText(strJobCompany);
			tv_joblistitem_jobinfo.setText(strJobRegion + " | " + strJobEducation + " | " + strJobDate);
			tv_joblistitem_jobsalary.setText(strJobSalary);

			if (!jobResultList.get(position).getIsOnLine()) {
				iv_joblistitem_online.setVisibility(View.GONE);
			} else {
				iv_joblistitem_online.setVisibility(View.VISIBLE);
			}


			// Tick state is rebuilt from the shared selection on every bind, matching by job ID,
			// so it survives the row being recreated.
			if (joblist_list_select.size() == 0) {
				chk_joblistitem_select.setChecked(false);
			} else {
				boolean isSelect = false;
				for (int i = 0; i < joblist_list_select.size(); i++) {
					if (joblist_list_select.get(i).getJobID()
							.equals(joblist_select_temp.getJobID())) {
						isSelect = true;
					}
				}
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
					// The checkbox has already toggled when this runs, so its new state decides
					// add or remove.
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
					CheckBox chk_temp = (CheckBox) v.findViewById(R.id.chk_itemjobschlist_select);
					// The surrounding area reads the checkbox before any toggle and does the
					// opposite, then redraws so the checkbox catches up.
					if (chk_temp.isChecked()) {
						joblist_list_select.remove(joblist_select_temp);
					} else {
						joblist_list_select.add(joblist_select_temp);
					}
					adapter.notifyDataSetChanged();
				}
			});

			// Opens the job detail with the job and company IDs and names.
			ll_joblist_item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 点击跳转到职位详情
					Intent intentCpmain = new Intent(SearchJobListActivity.this,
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

	/**
	 * Loads the CVs used for applying. Until it finishes, listCvList keeps its previous contents; a
	 * failed call leaves it null, which apply counts as no CV.
	 */
	private class loadCvListThread extends Thread {
		@Override
		public void run() {
			SharedPreferences setting = getSharedPreferences("settings", MODE_PRIVATE);
			// Reads its own local copies of the login values, with "0" as the code fallback,
			// rather than using the fields.
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "0");
			// The list is replaced from this worker thread, not the UI thread.
			listCvList = new WebService().GetApplyCvList(paMainID, Code);
		}
	}

	/**
	 * Fetches whatever jsc_search describes and replaces the displayed list. It shares the
	 * progress dialog with the apply task.
	 */
	private void loadSearchResultList() {
		new AsyncTask<Void, Void, List<JobList>>() {
			@Override
			protected List<JobList> doInBackground(Void... params) {
				// Ticks are cleared before the request, so nothing ticked on an old result can be
				// applied to.
				joblist_list_select.clear();
				List<JobList> Result = new WebService().GetJobSearchList(jsc_search, SearchJobListActivity.this);
				return Result;
			}

			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(SearchJobListActivity.this);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<JobList> result) {
				lpd.dismiss();
				// A null result means the call failed. The old rows stay, and the title and
				// history are left unchanged.
				if (result == null) {
					Toast toast = Toast.makeText(SearchJobListActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// An empty result shows the empty panel, hides the list and the apply bar, and
					// sets the count to 0.
					if (result.size() == 0) {
						intJobNum = 0;
						rl_searchjoblistactivity_none.setVisibility(View.VISIBLE);
						String strDisplay = "亲，当前搜索条件下没有合适的职位，建议您换个条件<font color='#FF5A27'>重新搜索</font>";
						tv_searchjoblistactivity_none.setText(Html.fromHtml(strDisplay));
						rl_searchjoblistactivity_list.setVisibility(View.GONE);
						ll_jobsearchlistactivity_apply.setVisibility(View.GONE);
					} else if (result.size() > 0) {
						rl_searchjoblistactivity_none.setVisibility(View.GONE);
						rl_searchjoblistactivity_list.setVisibility(View.VISIBLE);
						ll_jobsearchlistactivity_apply.setVisibility(View.VISIBLE);

						// The total count is read from the first row only.
						intJobNum = result.get(0).getJobCount();
						jobResultList = result;
						 // 如果职位数小于30，下拉加载关闭
						if (intJobNum < 30) {
							// With fewer than 30 matches everything fits on one page, so the
							// load-more footer is removed. If removal throws, the footer is hidden
							// instead.
							try {
								lv_joblist.removeFooterView(ll_loadmore);
							} catch (Exception e) {
								ll_loadmore.setVisibility(View.GONE);
							}
						}
						// A new adapter per fresh result, so the list shows from the top.
						adapter = new MyAdapter();
						lv_joblist.setAdapter(adapter);
					}

					// Only fresh searches (rsType "1") update the title and history.
					if (jsc_search.getRsType().equals("1")) {
						loadUISearchResult();
					}
					super.onPostExecute(result);
				}
			}
		}.execute();
	}

	/**
	 * Sets the title and match count, then stores this search in history. It records the Intent
	 * criteria and keyword, not the filters chosen on this screen.
	 */
	private void loadUISearchResult() {
		String strResultTitle = getResultTitle();
		tv_titlenormalsearch_title.setText(strResultTitle);
		tv_titlenormalsearch_num.setText("[找到" + intJobNum + "个职位]");

		// 保存最近的搜索条件
		SearchHistory searchHistory = new SearchHistory("", strResultTitle,
				strKeyWordSearch, strIndustrySearch, strJobTypeSearch,
				strRegionSearch, "");
		searchHistory.setJobNum(intJobNum);
		InsertSearchLog(searchHistory);
	}

	/**
	 * Joins each non-empty criterion with "、", ends each with "+", then appends the keyword or
	 * cuts the last "+". Regions A and B with job type C and no keyword give "A、B+C+", then
	 * "A、B+C"; with keyword K they give "A、B+C+K".
	 */
	private String getResultTitle() {
		String str_title = "";
		String str_temp = "";
		if (listRegion.size() > 0) {
			for (int i = 0; i < listRegion.size(); i++) {
				str_temp += listRegion.get(i).getRegionName() + "、";
			}
			// Cuts the trailing "、" left by the loop.
			str_temp = str_temp.substring(0, str_temp.length() - 1);
			str_title = str_temp + "+";
		}
		if (listJobType.size() > 0) {
			str_temp = "";
			for (int i = 0; i < listJobType.size(); i++) {
				str_temp += listJobType.get(i).getDescription() + "、";
			}
			str_temp = str_temp.substring(0, str_temp.length() - 1);
			str_title += str_temp + "+";
		}
		if (listIndustry.size() > 0) {
			str_temp = "";
			for (int i = 0; i < listIndustry.size(); i++) {
				str_temp += listIndustry.get(i).getDescription() + "、";
			}
			str_temp = str_temp.substring(0, str_temp.length() - 1);
			str_title += str_temp + "+";
		}
		// Without a keyword, the trailing "+" of the last criterion is removed.
		if (!strKeyWordSearch.trim().equals("")) {
			str_title += strKeyWordSearch;
		} else {
			str_title = str_title.substring(0, str_title.length() - 1);
		}
		return str_title;
	}

	/**
	 * Saves the search through SearchHistoryManager.
	 */
	private void InsertSearchLog(SearchHistory searchHistory) {
		SearchHistoryManager shm = new SearchHistoryManager(this);
		shm.InsertSearchHistory(searchHistory);
	}

	// 改变页面时
	private void loadSearchResultListByChangePage() {
		// Appends the next page to jobResultList without a progress dialog. jsc_search already
		// holds the new page number.
		new AsyncTask<Void, Void, List<JobList>>() {
			@Override
			protected List<JobList> doInBackground(Void... params) {
				List<JobList> Result = new WebService()
						.GetJobSearchList(jsc_search, SearchJobListActivity.this);
				return Result;
			}

			@Override
			protected void onPostExecute(List<JobList> result) {
				// Reopens the load guard whether or not the call worked, so the user can retry by
				// scrolling again.
				isLoadOvew = true;
				if (result == null) {
					if (iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(SearchJobListActivity.this,
							"网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Rows are appended, not replaced, so ticks and scroll position stay.
					if (result.size() > 0) {
						for (int i = 0; i < result.size(); i++) {
							jobResultList.add(result.get(i));
						}
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			}
		}.execute();
	}

	/**
	 * Reports the apply result. With more than one CV it also offers a CV chooser that can resend
	 * the same jobs.
	 */
	private void DisplayResultDialog() {
		String[] strCvList = new String[listCvList.size()];
		for (int i = 0; i < listCvList.size(); i++) {
			strCvList[i] = listCvList.get(i).getName();
		}
		final AlertDialogJobApply rad = new AlertDialogJobApply(this);
		if (listCvList.size() > 1) {
			rad.addRadioButton(strCvList);
			String strShow = "您成功申请了" + strOK + "个职位";
			if (!strNO.equals("0")) {
				strShow = strShow + ", 失败" + strNO + "个职位";
			}
			rad.setInfoDisplay(strShow);
			rad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					int intSelect = rad.getRadioGroupSelect();
					// With no radio chosen, or the CV already used, the dialog just closes. A
					// different CV sets CvMainID and resends the same jobs with it.
					if (intSelect < 0) {
						rad.dismiss();
					} else if (String.valueOf(listCvList.get(intSelect).getID()).equals(CvMainID)) {
						rad.dismiss();
					} else {
						CvMainID = "" + listCvList.get(intSelect).getID();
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
			// With one CV the chooser is hidden and the dialog only reports counts.
			rad.setCvVisiable(false);
			String strShow = "您成功申请了" + strOK + "个职位";
			if (!strNO.equals("0")) {
				strShow = strShow + ", 失败" + strNO + "个职位";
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
	 * Shown when the apply reply reports zero successes.
	 */
	private void DisplayResultDialogNo() {
		AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(this);
		rad.setBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rad.dismiss();
			}
		});
	}

	/**
	 * Resends strSelectedJob with the newly chosen CvMainID and reports success or failure by
	 * toast.
	 */
	private void reApplyJob() {
		new AsyncTask<Void, Void, String>() {
			boolean isDone = false;

			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				// Same 10 s timeout check as btnApplyFavorite, but this task's timer only shows
				// the toast.
				return new WebService().InsertJobApply(strSelectedJob, CvMainID, paMainID + "", strCode);
			}

			private void cancelSelfWhenTimeOut() {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if (isDone == false) {
							cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(SearchJobListActivity.this,
									"连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							Looper.loop();
						}
					};
				}, 10 * 1000);
			}

			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone = true;
				if (Result.indexOf("&") < 0) {
					toastShow("申请失败!");
				} else {
					// A local strOK; the counts held in the strOK and strNO fields stay those of
					// the first application.
					String strOK = Result.substring(0, Result.indexOf("&"));
					if (!strOK.equals("0")) {
						Toast toast = Toast.makeText(SearchJobListActivity.this, "更换简历成功！", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(SearchJobListActivity.this, "更换简历失败！", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		}.execute();
	}

	/**
	 * Short toast helper used by the apply, follow and login checks.
	 */
	private void toastShow(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
