/*
 * Shows the jobs found around a map point and lets the user narrow them, select rows, and apply to
 * or follow the selected jobs. The intent supplies the coordinates and distance, and each filter
 * choice is written into the shared MapSearchCondition msc. That object is sent to
 * WebService.GetJobSearchListByMapSearch from an AsyncTask, and the results fill jobResultList,
 * which MyAdapter draws. Every filter popup ends in filterJobList, which reloads page 1, while
 * scrolling to the bottom appends further pages of 30. Checked rows collect in
 * joblist_list_select; the apply and follow actions send their comma-joined IDs with the login
 * Code and UserID read from the "settings" preferences, plus a CV ID taken from a list fetched on
 * a background thread.
 */
package com.zendaza.androidproject51rc.activity;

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
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class MapJobListActivity extends BaseActivity {

	//UI
	private TextView tv_titlenormalsearch_title;
	/**
	 * Shows the distance text from the intent; loadUISearchResult later appends the total job
	 * count to it.
	 */
	private TextView tv_titlenormalsearch_num;
	private Button btn_apply;
	private LinearLayout ll_favorite;
	private ListView lv_joblist=null;
	private RelativeLayout rl_mapsearch_jobtype;
	private RelativeLayout rl_mapsearch_salary;
	private RelativeLayout rl_mapsearch_selectmore;
	private RelativeLayout rl_mapsearch_welfare;
	private ImageView iv_mapjoblistactivity_top;
	private TextView tv_mapsearch_jobtype;
	private TextView tv_mapsearch_salary;
	/**
	 * Footer row under the job list; loadSearchResultList makes it visible only while more jobs
	 * exist than the pages loaded so far hold.
	 */
	private LinearLayout ll_loadmore;
	private MyAdapter adapter;
	/**
	 * Loading dialog created lazily by the first task that needs it and then reused by later
	 * tasks.
	 */
	private LoadingProgressDialog lpd;
	private PopupWindow popupWindow;
	private ExlvAdapter exAdapter;
	private AdapterOfListView popupAdapter;

	//DATA
	private List<JobList> jobResultList=new ArrayList<JobList>();
	/**
	 * CV list filled by loadCvListThread; apply uses the first entry's ID unless the result dialog
	 * picks another one.
	 */
	private List<CvList> listCvList=new ArrayList<CvList>();
	private String CvMainID = "";
	/**
	 * Login Code and UserID read from preferences; paMainID becomes "0" when no user ID is stored,
	 * and the apply check treats that as logged out.
	 */
	private String strCode = "";
	private String paMainID = "";
	private int jobApplyCount=0;
	/**
	 * Comma-joined job IDs of the last apply request, kept so that reApplyJob can resend the same
	 * jobs with another CV.
	 */
	private String strSelectedJob="";

	/**
	 * Shared search condition: each load sends the whole object, so filter and page fields set
	 * earlier stay in effect until they are overwritten.
	 */
	private MapSearchCondition msc=new MapSearchCondition();
	/**
	 * Total job count reported by the server in the first result row; it is compared against pages
	 * of 30 to decide whether more pages exist.
	 */
	private int intJobNum=0;
	/**
	 * Top-level job types, loaded with a null parent.
	 */
	private ArrayList<JobType> listJobType=new ArrayList<JobType>();	
	private ArrayList<Dictionary> listWelfare=new ArrayList<Dictionary>();

	/**
	 * Stack of previously chosen job types; the return row of the job-type popup pops it to step
	 * back one level.
	 */
	private ArrayList<JobType> JobTypeSelectIndex=new ArrayList<JobType>();
	/**
	 * Current job-type filter; null means no job-type filter, and the popup then lists the
	 * top-level types.
	 */
	private JobType jobtype_recent;
	/**
	 * Salary ID chosen in the salary popup, already shifted by getSalaryPopupContent; it is empty
	 * when no salary filter is set.
	 */
	private String str_salary_recent="";
	/**
	 * Five rows of the "more" popup, at the same indexes as list_elv_child and both select arrays.
	 */
	private ArrayList<PopupElvGroup> list_elv_group;
	private ArrayList<ArrayList<Dictionary>> list_elv_child=new ArrayList<ArrayList<Dictionary>>();
	/**
	 * Committed ID per "more" group, with the empty string meaning no constraint; filterJobList
	 * maps index 0 to status, 1 to education, 2 to experience, 3 to employ type and 4 to company
	 * size.
	 */
	private String[] strPopupElvSelect={"","","","",""};
	/**
	 * Pending picks while the "more" popup is open: confirm copies them into strPopupElvSelect,
	 * and cancel overwrites them from it.
	 */
	private String[] strPopupElvSelect_temp={"","","","",""};

	private String strAddress="";
	private String strDistance="";
	/**
	 * Last page loaded, counting from 1; pages hold 30 jobs.
	 */
	private int iIndexPage=1;
	/**
	 * Jobs checked in the list; each fresh search clears it, so a selection never carries over
	 * into new results.
	 */
	private ArrayList<JobList> joblist_list_select=new ArrayList<JobList>();
	private ArrayList<PopupContent> list_welfare_select=new ArrayList<PopupContent>();

	
	/**
	 * Success and failure counts split from the last apply result, which has the form "ok&failed".
	 */
	String strOK = "0";
	String strNO = "0";

	/**
	 * Paging guard: the scroll listener clears it when it starts a page load or reaches the last
	 * page, a finished page load sets it again, and so does filterJobList.
	 */
	private boolean isLoadOvew=true;
	
	/**
	 * loadDefault runs first because bindWidget shows the address and distance it reads;
	 * bindWidget must run before the first load because that load's onPostExecute uses adapter,
	 * ll_loadmore and the title views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_job_list);
		loadDefault();
		bindWidget();
		loadJobListBySearch();  //用当前搜索条件加载职位
		// The CV list loads on its own thread, in parallel with the job search.
		new loadCvListThread().start();

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// A login made on the account screen that apply and favorite open counts on return.
		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		strCode=setting.getString("Code", "");
		paMainID=setting.getInt("UserID",0) + "";
		// Refetches the CV list because the login may have changed while another screen was on
		// top.
		new loadCvListThread().start();
	}
	/**
	 * Copies Lat, Lng and Distance from the intent into msc and requests page 1 with RsType "1";
	 * only RsType "1" makes loadSearchResultList refresh the count in the title.
	 */
	private void loadJobListBySearch(){
		Intent it=getIntent();
		msc.setLat(it.getStringExtra("Lat")); //纬度
		msc.setLng(it.getStringExtra("Lng")); //经度
		msc.setDistance(it.getStringExtra("Distance"));  //距离
		msc.setRsType("1");
		msc.setPageNumber("1");
		loadSearchResultList();
	}
	/**
	 * Reads the title texts from the intent and builds all option lists that the popups need,
	 * before any view is bound.
	 */
	private void loadDefault(){
		Intent it=getIntent();
		strAddress=it.getStringExtra("Address");
		strDistance=it.getStringExtra("StrDisatance");

		listJobType=getJobTypeListByParent(null);
		listWelfare=getWelfare();
		
		//PopupWindow of ExpandableListView DATA INIT
		list_elv_group=new ArrayList<PopupElvGroup>();
		// Each group starts with the unconstrained label and an empty SelectID, matching the empty
		// strings in both select arrays.
		list_elv_group.add(new PopupElvGroup("当前状态", "不限", ""));
		list_elv_group.add(new PopupElvGroup("学历要求", "不限", ""));
		list_elv_group.add(new PopupElvGroup("工作年限", "不限", ""));
		list_elv_group.add(new PopupElvGroup("工作性质", "不限", ""));
		list_elv_group.add(new PopupElvGroup("企业规模", "不限", ""));
		
		// Children must be added in the same order as the groups, since getDescriptionByID,
		// ExlvAdapter and filterJobList all address them by index.
		list_elv_child.add(getOnLineStatus());
		list_elv_child.add(getDictionary("dcEducation"));
		list_elv_child.add(getExperience());
		list_elv_child.add(getEmployType());
		list_elv_child.add(getDictionary("dcCompanySize"));
	
	}
	/**
	 * Fixed status options; the empty ID means no status filter.
	 */
	private ArrayList<Dictionary> getOnLineStatus(){
		ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("1", "在线"));
		return list_temp;
	}
	
	/**
	 * Reads a dictionary table through DictionaryManager and puts an empty-ID "no constraint"
	 * entry at index 0, so every group's first child clears its filter; the connection is closed
	 * before returning.
	 */
	private ArrayList<Dictionary> getDictionary(String tableName){
		ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
		DictionaryManager dm=new DictionaryManager(this);
		list_temp=dm.GetDictionaryList(tableName);
		list_temp.add(0, new Dictionary("", "不限"));
		dm.closeConnect();
		return list_temp;
	}
	/**
	 * Fixed experience codes 0 to 4, each sent to the server as is, after an empty-ID "no
	 * constraint" entry.
	 */
	private ArrayList<Dictionary> getExperience(){
		ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("0", "应届毕业生"));
		list_temp.add(new Dictionary("1", "1~2年"));
		list_temp.add(new Dictionary("2", "3~5年"));
		list_temp.add(new Dictionary("3", "6~10年"));
		list_temp.add(new Dictionary("4", "10年以上"));
		return list_temp;
	}
	
	/**
	 * Fixed employment-type codes 1 to 4, after an empty-ID "no constraint" entry.
	 */
	private ArrayList<Dictionary> getEmployType(){
		ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
		list_temp.add(new Dictionary("", "不限"));
		list_temp.add(new Dictionary("1", "全职"));
		list_temp.add(new Dictionary("2", "全职/兼职"));
		list_temp.add(new Dictionary("3", "兼职"));
		list_temp.add(new Dictionary("4", "实习"));
		return list_temp;
	}
	
	/**
	 * Fixed welfare options whose IDs are not sequential; the IDs go to the server unchanged,
	 * joined by filterJobList.
	 */
	private ArrayList<Dictionary> getWelfare(){
		ArrayList<Dictionary> list_temp=new ArrayList<Dictionary>();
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
	 * Finds the views, wires the listeners and reads the stored login.
	 */
	private void bindWidget(){
		tv_titlenormalsearch_title=(TextView)findViewById(R.id.tv_titlenormalsearch_title);
		tv_titlenormalsearch_title.setText(strAddress);
		tv_titlenormalsearch_num=(TextView)findViewById(R.id.tv_titlenormalsearch_num);
		tv_titlenormalsearch_num.setText(strDistance);
		btn_apply=(Button)findViewById(R.id.btn_mapsearch_apply);
		ll_favorite=(LinearLayout)findViewById(R.id.ll_mapsearch_favorite);
		// The apply button and the follow area share one listener, which branches on the clicked
		// view's ID.
		btn_apply.setOnClickListener(btn_ApplyFavorite);
		ll_favorite.setOnClickListener(btn_ApplyFavorite);
		lv_joblist=(ListView)findViewById(R.id.lv_searchjoblistactivity_list);
		rl_mapsearch_jobtype=(RelativeLayout)findViewById(R.id.rl_mapsearch_jobtype);
		rl_mapsearch_salary=(RelativeLayout)findViewById(R.id.rl_mapsearch_salary);
		rl_mapsearch_selectmore=(RelativeLayout)findViewById(R.id.rl_mapsearch_selectmore);
		rl_mapsearch_welfare=(RelativeLayout)findViewById(R.id.rl_mapsearch_welfare);
		rl_mapsearch_jobtype.setOnClickListener(onClickListener);
		rl_mapsearch_selectmore.setOnClickListener(onClickListener);
		rl_mapsearch_salary.setOnClickListener(onClickListener);
		rl_mapsearch_welfare.setOnClickListener(onClickListener);
		lv_joblist.setOnScrollListener(onScrollListener);
		//FooterView
		ll_loadmore=(LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.layout_loadmore, null);  //加载更多

		// The footer is added before setAdapter, which older Android releases require for ListView
		// footers.
		lv_joblist.addFooterView(ll_loadmore);
		adapter=new MyAdapter();
		lv_joblist.setAdapter(adapter);
		// Starts as an empty PopupWindow so that the bar handlers can call isShowing before any
		// popup has been built.
		popupWindow=new PopupWindow(this);
		SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
		strCode=setting.getString("Code", "");
		paMainID=setting.getInt("UserID",0) + "";
		iv_mapjoblistactivity_top=(ImageView)findViewById(R.id.iv_mapjoblistactivity_top);
		// The back-to-top icon stays hidden until the scroll listener finds row 30 or later on
		// screen.
		iv_mapjoblistactivity_top.setVisibility(View.INVISIBLE);
		iv_mapjoblistactivity_top.setOnClickListener(onClickListener);
		tv_mapsearch_jobtype=(TextView)findViewById(R.id.tv_mapsearch_jobtype);
		tv_mapsearch_salary=(TextView)findViewById(R.id.tv_mapsearch_salary);
	}
	
	
	//申请事件处理
		private View.OnClickListener btn_ApplyFavorite = new View.OnClickListener() {
			// Sends the user to AccountMangerActivity unless BeLogined is true, UserID is not "0"
			// and Code is non-empty. Otherwise it needs at least one checked job and joins their
			// IDs. Apply also needs at least one CV, while following does not.
			@Override
			public void onClick(View arg0) {
				SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
				boolean isLogon = setting.getBoolean("BeLogined",false);
				if (!isLogon || paMainID.equals("0") ||  strCode.length() < 1) {
					toastShow("您还没有登录！");
					Intent it = new Intent();
					it.setClass(MapJobListActivity.this, AccountMangerActivity.class);
					startActivity(it);
				} else {
					
					if(joblist_list_select.size()<1){
						toastShow("至少选择一个！请选择。");
					}else{
						// Builds a comma list without a trailing comma: checked jobs with IDs 12
						// and 34 give "12,34".
						strSelectedJob="";
						jobApplyCount=joblist_list_select.size();
						for(int i=0;i<joblist_list_select.size();i++){
							if(i==0){
								strSelectedJob=joblist_list_select.get(i).getJobID();
							}else{
								strSelectedJob+=","+joblist_list_select.get(i).getJobID();
							}
						}
						final String strJobParam = strSelectedJob;
						switch (arg0.getId()){
						case R.id.btn_mapsearch_apply:
							if(listCvList==null||listCvList.size()<1){
								toastShow("您还没有创建简历！");
							}else{
								// The first CV is the default; DisplayResultDialog lets the user
								// switch to another one afterwards.
								CvMainID = String.valueOf(listCvList.get(0).getID());
								btnApplyFavorite(1,strJobParam);
							}
							break;
						case R.id.ll_mapsearch_favorite:
							btnApplyFavorite(2,strJobParam);
							break;
						}
					}
				}
			}
		};
		
		/**
		 * flag 1 applies to the jobs with CvMainID, and flag 2 follows them; the dialog blocks
		 * input until the task returns or the timer fires.
		 */
		private void btnApplyFavorite(final int flag,final String jobID) {
			new AsyncTask<Void, Void, String>() {
				// Set by onPostExecute; the timeout timer checks it 10 seconds after the
				// background work starts.
				boolean isDone=false;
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
					// Starts the 10-second timer at the beginning of the background work, before
					// the network call.
					cancelSelfWhenTimeOut(); 
					String result = "0";
					if (flag == 1) {
						result = new WebService().InsertJobApply(jobID, CvMainID,
								paMainID, strCode);
					} else if (flag == 2) {
						WebService ws = new WebService();
						result = ws.InsertPaAttention(Common.toInt(paMainID, 0), jobID,
								2, strCode);
					}
					return result;
				}

				// A one-shot Timer fires after 10000 ms. If the task has not finished, it closes
				// the dialog and shows a timeout toast. Toast.makeText needs a thread with a
				// Looper, so the timer thread prepares one first.
				private void cancelSelfWhenTimeOut() {
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
								if(isDone==false){
									lpd.dismiss();
									cancel();
									Looper.prepare();         
									Toast toast=Toast.makeText(MapJobListActivity.this, "连接超时！请检查网络",Toast.LENGTH_SHORT);
									toast.show();
							        Looper.loop();
								}
						}
					}, 10000);
				}

				@Override
				protected void onPostExecute(String Result) {
					lpd.dismiss();
					isDone=true;
					if (flag == 1) {
							// Apply results have the form "succeeded&failed": "2&1" gives strOK
							// "2" and strNO "1", and a result without "&" is reported as a
							// failure.
							if(Result.indexOf("&")<0){
								toastShow("申请失败!");
							}else{		
								strOK=Result.substring(0, Result.indexOf("&"));
								strNO=Result.substring(Result.indexOf("&")+1);
								// Any nonzero success count opens the result dialog; zero
								// successes open the AlertDialogJobApplyNo dialog instead.
								if (!strOK.equals("0")) { // ApplyJob Succeeded
									DisplayResultDialog();
								} else {
									DisplayResultDialogNo();
								}	
							}
					} else if (flag == 2) {
						// A follow counts as successful only when the result parses to a positive
						// number.
						if (Common.toInt(Result, 0) > 0) {
							toastShow("职位关注成功。");
						} else {
							toastShow("职位关注失败，您可能已经关注过此职位。");
						}
					}
				}
			}.execute();
		}
		
	//弹出申请结果Dialog
		private void DisplayResultDialog() {
			// The message states the succeeded count and adds the failed count only when it is not
			// "0". With more than one CV, the dialog also offers radio buttons so the user can
			// resend the same jobs with another CV.
			String[] strCvList = new String[listCvList.size()];
			for(int i=0;i<listCvList.size();i++){
				strCvList[i]=listCvList.get(i).getName();
			}
			
			final AlertDialogJobApply rad = new AlertDialogJobApply(
					MapJobListActivity.this);
			if (listCvList.size() > 1) {
				rad.addRadioButton(strCvList);
				String strShow = "您成功申请了" + strOK + "个职位";
				if(!strNO.equals("0")){
					strShow = strShow + ", 失败" + strNO + "个职位";
				}
				rad.setInfoDisplay(strShow);
				rad.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A negative index means no radio button was picked, so the dialog just
						// closes.
						int intSelect = rad.getRadioGroupSelect();
						if (intSelect < 0) {
							rad.dismiss();
						} else {
							// Picking the CV that was just used needs no second request.
							if (String.valueOf(listCvList.get(intSelect).getID())
									.equals(CvMainID)) {
								rad.dismiss();
							} else {
								// CvMainID is updated before reApplyJob because the task reads the
								// field, not a parameter.
								CvMainID = listCvList.get(intSelect).getID() + "";
								reApplyJob();
								rad.dismiss();
							}
						}
					}
				});
				rad.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rad.dismiss();
					}
				});
			} else {
				// With only one CV there is nothing to switch to, so the picker is hidden and only
				// the confirm button is set.
				rad.setCvVisiable(false);
				String strShow = "您成功申请了" + strOK + "个职位";
				if(!strNO.equals("0")){
					strShow = strShow + ", 失败" + strNO + "个职位";
				}
				rad.setInfoDisplay(strShow);
				rad.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rad.dismiss();
					}
				});
			}
		}
		
	//弹出申请Dialog
	private void DisplayResultDialogNo() {
			// Shown when no job was applied to; its only button closes it.
			AlertDialogJobApplyNo rad = new AlertDialogJobApplyNo(
					this);
			rad.setBtnOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rad.dismiss();
				}
			});
	}
		
	/**
	 * Resends strSelectedJob with the newly chosen CvMainID and reports success when the count
	 * before "&" is not "0". Its timeout timer shows the toast but does not touch the dialog.
	 */
	private void reApplyJob() {
		new AsyncTask<Void, Void, String>() {
			boolean isDone=false;
			@Override
			protected String doInBackground(Void... params) {
				cancelSelfWhenTimeOut();
				return new WebService().InsertJobApply(strSelectedJob, CvMainID,
						paMainID, strCode);
			}

			@Override
			protected void onPostExecute(String Result) {
				lpd.dismiss();
				isDone=true;
				if(Result.indexOf("&")<0){
					toastShow("申请失败!");
				}else{		
					String strResult = Result.substring(0, Result.indexOf("&"));//返回成功投递个数
					if (!strResult.equals("0")) {
						Toast toast=Toast.makeText(MapJobListActivity.this, "更换简历成功！",Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast=Toast.makeText(MapJobListActivity.this, "更换简历失败！",Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}

			private void cancelSelfWhenTimeOut() {
				Timer timer=new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if(isDone==false){
							cancel();
							Looper.prepare();         
							Toast toast=Toast.makeText(MapJobListActivity.this, "连接超时！请检查网络",Toast.LENGTH_SHORT);
							toast.show();
					        Looper.loop();
						}
					}
				}, 10000);
			}
		}.execute();
	}
	
	/**
	 * Loads msc's current page as a full replacement of the list; filterJobList and
	 * loadJobListBySearch both reach the server through this method.
	 */
	private void loadSearchResultList(){  //加载搜索结果
		new AsyncTask<Void, Void,List<JobList> >() {
			@Override
			protected List<JobList> doInBackground(Void... params) {
				// Dropping the selection here keeps checked jobs from the old result set out of
				// the next apply.
				joblist_list_select.clear();
				List<JobList> Result = new WebService().GetJobSearchListByMapSearch(msc);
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
			protected void onPostExecute(List<JobList> result) {
				lpd.dismiss();
				// A null result means the call failed; the previous rows stay on screen.
				if (result == null) {
					Toast toast = Toast.makeText(MapJobListActivity.this,"网络链接错误！",Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (result.size() >= 0) {
						if (result.size() == 0) {
							Toast toast = Toast.makeText(MapJobListActivity.this,"该搜索条件下没有任何职位！", Toast.LENGTH_SHORT);
							toast.show();
							ll_loadmore.setVisibility(View.GONE);
							intJobNum=0;
						} else {
							// The first row carries the total count across all pages: 75 jobs on
							// page 1 gives 75 > 30, so the footer shows, while 25 jobs hide it.
							intJobNum=result.get(0).getJobCount();
							if(intJobNum>iIndexPage*30){
								ll_loadmore.setVisibility(View.VISIBLE);
							}else{
								ll_loadmore.setVisibility(View.GONE);
							}
						}
						jobResultList = result;
						adapter.notifyDataSetChanged();
					}
					// Only searches tagged RsType "1" update the count in the title, so page loads
					// tagged "0" leave it alone.
					if(msc.getRsType().equals("1")){
						loadUISearchResult();
					}
					super.onPostExecute(result);
				}
			}
		}.execute();
	}
	
	/**
	 * Appends the found-job count in brackets to the distance text.
	 */
	private void loadUISearchResult(){
		tv_titlenormalsearch_num.setText(strDistance+"[找到"+intJobNum+"个职位]");
	}
	
	//listView Of jobList Part-------------------------------------------//
	public class MyAdapter extends BaseAdapter{

		/**
		 * Rows come straight from jobResultList by position; getView does not go through getItem
		 * or getItemId.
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

		/**
		 * Builds a new row for the position and turns the salary, education and region IDs into
		 * names through a DictionaryManager opened and closed for each row. It then restores the
		 * checkbox from joblist_list_select and wires the click handlers.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final JobList joblist_select_temp = jobResultList.get(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final LinearLayout ll_joblist_item = (LinearLayout) inflater.inflate(R.layout.items_jobsearchlist, null);
			
			final CheckBox chk_joblistitem_select=(CheckBox)ll_joblist_item.findViewById(R.id.chk_itemjobschlist_select);
			TextView tv_joblistitem_jobname=(TextView)ll_joblist_item.findViewById(R.id.tv_itemsjobschlist_jobname);
			TextView tv_joblistitem_cpname=(TextView)ll_joblist_item.findViewById(R.id.tv_itemjobschlist_companyname);
			TextView tv_joblistitem_jobinfo=(TextView)ll_joblist_item.findViewById(R.id.tv_itemjobschlist_regionedu);
			TextView tv_joblistitem_jobsalary=(TextView)ll_joblist_item.findViewById(R.id.tv_itemjobschlist_salary);
			ImageView iv_joblistitem_online=(ImageView)ll_joblist_item.findViewById(R.id.iv_itemjobschlist_online);
			RelativeLayout rl_joblistitem_select=(RelativeLayout)ll_joblist_item.findViewById(R.id.rl_itemjobschlist_select);
			
			DictionaryManager dm=new DictionaryManager(MapJobListActivity.this);
			
			final String strJobId = joblist_select_temp.getJobID();
			final String strCompanyId = joblist_select_temp.getCompanyId();
			String strJobName = joblist_select_temp.getJobName();
			final String strJobCompany = joblist_select_temp.getCompanyName();
			String strJobDate = Common.GetNormalDate(joblist_select_temp.getRefreshDate(),"MM-dd HH:mm");
			String strJobSalary = joblist_select_temp.getJobSalary();
			strJobSalary=dm.GetSalaryByID(strJobSalary);
			// An empty salary or education name falls back to a fixed label, so the column is
			// never blank.
			if (strJobSalary.trim().equals("")) {
				strJobSalary = "面议";
			}
			String strJobEducation = joblist_select_temp.getJobEducation();
			strJobEducation=dm.GetEducationByID(strJobEducation);
			if (strJobEducation.equals("")) {
				strJobEducation = "学历不限";
			}
			String strJobRegion = dm.GetRegionByID(joblist_select_temp.getJobRegion()).getRegionName();
			dm.closeConnect();
			tv_joblistitem_jobname.setText(strJobName);
			tv_joblistitem_cpname.setText(strJobCompany);
			tv_joblistitem_jobinfo.setText(strJobRegion+" | "+strJobEducation+" | "+strJobDate);
			tv_joblistitem_jobsalary.setText(strJobSalary);
			if (!jobResultList.get(position).getIsOnLine()) { 
				iv_joblistitem_online.setVisibility(View.GONE);
			} else {
				iv_joblistitem_online.setVisibility(View.VISIBLE);
			}
			
			// Rows are rebuilt on every refresh, so the check state is recovered by matching job
			// IDs against the selection list.
			if(joblist_list_select.size()==0){
				chk_joblistitem_select.setChecked(false);
			}else{
				boolean isSelect=false;
				for(int i=0;i<joblist_list_select.size();i++){
					if(joblist_list_select.get(i).getJobID().equals(joblist_select_temp.getJobID())){
						isSelect=true;
					}
				}
				if(isSelect){
					chk_joblistitem_select.setChecked(true);
				}else{
					chk_joblistitem_select.setChecked(false);
				}
				
			}
			
			// A click on the checkbox itself has already toggled it, so checked means add and
			// unchecked means remove.
			chk_joblistitem_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chk_temp=(CheckBox)v;
					if(chk_temp.isChecked()==true){
						joblist_list_select.add(joblist_select_temp);
					}else{
						joblist_list_select.remove(joblist_select_temp);
					}
				}
			});
			
			// A click on the area around the checkbox has not toggled it, so this handler reads
			// the old state and inverts it, then refreshes the list so the row redraws from the
			// selection list.
			rl_joblistitem_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chk_temp=(CheckBox)v.findViewById(R.id.chk_itemjobschlist_select);
					if(chk_temp.isChecked()==true){
						joblist_list_select.remove(joblist_select_temp);
					}else{
						joblist_list_select.add(joblist_select_temp);
					}
					adapter.notifyDataSetChanged();;
				}
			});
			
			// Tapping the rest of the row opens the job detail screen with the job ID, company ID
			// and company name.
			ll_joblist_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(MapJobListActivity.this, JobMainActivity.class);
					intent1.putExtra("JobId", strJobId);
					intent1.putExtra("CompanyId", strCompanyId);
					intent1.putExtra("CompanyName", strJobCompany);
					startActivity(intent1);
				}
			});
			return ll_joblist_item;
		}
		
	}
	//Click Part------------------------------------------------//
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		// Each filter bar toggles its popup: a tap while any popup is showing only closes it, and
		// a tap when none is showing opens that bar's popup. The same handler also serves the
		// back-to-top icon and the confirm and cancel buttons of the "more" popup.
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.rl_mapsearch_jobtype:
				if(popupWindow.isShowing()){
					popupWindow.dismiss();;;
				}else{
					showPopupWindow(1);
				}
				break;
			case R.id.rl_mapsearch_salary:

				if(popupWindow.isShowing()){
					popupWindow.dismiss();;;
				}else{
					showPopupWindow(2);
				}
				break;
			case R.id.rl_mapsearch_welfare:
				if(popupWindow.isShowing()){
					popupWindow.dismiss();;;
				}else{
					showPopupWindow(3);
				}
				break;
			case R.id.rl_mapsearch_selectmore:

				if(popupWindow.isShowing()){
					popupWindow.dismiss();;;
				}else{
					showPopupWindowElv();
				}
				break;
			case R.id.iv_mapjoblistactivity_top:
				// Jumps to the first row and hides the icon until the scroll listener shows it
				// again.
				lv_joblist.setSelection(0);
				iv_mapjoblistactivity_top.setVisibility(View.GONE);
				break;
			case R.id.btn_pupupwindow_expandablelist_confirm:
				popupWindow.dismiss();
				// Confirm commits the pending picks, then reloads with them.
				for(int i=0;i<strPopupElvSelect.length;i++){
					strPopupElvSelect[i]=strPopupElvSelect_temp[i];
				}
				filterJobList();
				break;
			case R.id.btn_pupupwindow_expandablelist_cancel:
				popupWindow.dismiss();
				// Cancel restores each group's label and ID from the committed choices and resets
				// the pending array. If the user picked an education and then cancels, the row
				// shows the previous label again.
				for(int i=0;i<list_elv_group.size();i++){
					list_elv_group.get(i).SelectID=strPopupElvSelect[i];
					list_elv_group.get(i).SelectItem=getDescriptionByID(i, strPopupElvSelect[i]);
					strPopupElvSelect_temp[i]=strPopupElvSelect[i];
				}
				break;
			}
		}
	};
	
	
	//SelectedString
	private String getDescriptionByID(int iIndex, String ID) {
		// Looks up the label for an ID in group iIndex's option list and returns "" when none
		// matches; because each list starts with an empty-ID entry, the empty ID maps to the
		// unconstrained label.
		ArrayList<Dictionary> dictionaries = list_elv_child.get(iIndex);
		for (int i = 0; i < dictionaries.size(); i++) {
			if (dictionaries.get(i).getID().equals(ID)) {
				return dictionaries.get(i).getDescription();
			}
		}
		return "";
		
	}

	//PopupWindow Part--------------------------------------//
	/*
	 * Popup by welfare
	 * */
	private ArrayList<PopupContent> getWelfarePopupContent() {
		// Every welfare option becomes a type-3 entry; AdapterOfListView draws those as checkbox
		// rows.
		ArrayList<PopupContent> popupContent_list=new ArrayList<PopupContent>();
		Dictionary welfare;
		for(int i=0;i<listWelfare.size();i++){
			welfare=listWelfare.get(i);
			popupContent_list.add(new PopupContent(3, welfare.getID(), welfare.getDescription()));
		}
		return popupContent_list;
	}
	/*
	 * Popup by JobType
	 * */
	private ArrayList<PopupContent> getJobTypePopupContent() {
		// With no job type chosen, the popup lists the top-level types when there is more than
		// one, the children of the only one when there is exactly one, and otherwise queries the
		// top level again. With a type chosen, it lists that type's children below a blank entry
		// that becomes the return row.
		ArrayList<PopupContent> popupContent_list=new ArrayList<PopupContent>();
		ArrayList<JobType> jobtype_list=new ArrayList<JobType>();
		JobType jobType;
		if(jobtype_recent==null){
			if(listJobType.size()>1){
				jobtype_list=listJobType;
			}else{
				if(listJobType.size()==1){
					jobtype_list=getJobTypeListByParent(listJobType.get(0));
				}else{
					jobtype_list=getJobTypeListByParent(null);
				}
			}
		}else{
			jobtype_list=getJobTypeListByParent(jobtype_recent);
			// The blank entry has an empty name, which AdapterOfListView turns into the return
			// row.
			jobtype_list.add(0, new JobType("", ""));
		}
		
		for(int i=0;i<jobtype_list.size();i++){
			jobType=jobtype_list.get(i);
			popupContent_list.add(new PopupContent(1, jobType.getID(), jobType.getDescription()));
		}
		return popupContent_list;
	}
	/*
	 * Popup by Salary
	 * */
	private ArrayList<PopupContent> getSalaryPopupContent() {
		// Salary options come from dcSalary, with an empty-ID entry first and an extra ID "100"
		// last. Numeric IDs below 100 get 100 added, so "5" becomes "105", and the entry that maps
		// to "101" is left out. Non-empty IDs must parse as integers here, or Integer.parseInt
		// throws.
		ArrayList<PopupContent> popupContent_list=new ArrayList<PopupContent>();
		ArrayList<Dictionary> salary_list=new ArrayList<Dictionary>();
		DictionaryManager dm = new DictionaryManager(MapJobListActivity.this);
		salary_list = dm.GetDictionaryList("dcSalary");
		salary_list.add(0, new Dictionary("", "不限"));
		salary_list.add(new Dictionary("100", "面议"));
		Dictionary salary;
		String str_salaryID;
		for(int i=0;i<salary_list.size();i++){
			salary=salary_list.get(i);
			str_salaryID=salary.getID();
			if (str_salaryID.length() != 0
					&& Integer.parseInt(str_salaryID) < 100) {
				// 小于100的薪资ID加100
				str_salaryID = (Integer.parseInt(str_salaryID) + 100) + "";
			}
			if(!str_salaryID.equals("101")){
				popupContent_list.add(new PopupContent(2, str_salaryID, salary.getDescription()));
			}
		}
		dm.closeConnect();
		return popupContent_list;
	}
	
	/*
	 * PopupWindow of More
	 * */
	private void showPopupWindowElv() {
		// Builds the "more" popup over the committed and pending choices; tapping its backdrop
		// closes it without committing anything.
		LinearLayout ll_popup_main=(LinearLayout) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_expandablelist, null);
		ll_popup_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();;
			}
		});
		ExpandableListView  elv_popup_main=(ExpandableListView)ll_popup_main.findViewById(R.id.elv_popupwindow_expandablelist);
		Button btn_popup_confirm=(Button)ll_popup_main.findViewById(R.id.btn_pupupwindow_expandablelist_confirm);
		Button btn_popup_cancel=(Button)ll_popup_main.findViewById(R.id.btn_pupupwindow_expandablelist_cancel);
		btn_popup_confirm.setOnClickListener(onClickListener);
		btn_popup_cancel.setOnClickListener(onClickListener);
		
		ImageView iv_popupwindow=(ImageView)ll_popup_main.findViewById(R.id.iv_pupupwindow_expandablelist);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Puts the arrow at seven eighths of the screen width, dividing first: a 1080-pixel screen
		// gives 1080/8 = 135, and 135 × 7 = 945.
		params.setMargins(Common.getScreenWidth(this)/8*7, 0, 0, 0);
		iv_popupwindow.setLayoutParams(params);
		// The adapter keeps the list view so its click handlers can expand and collapse groups.
		exAdapter=new ExlvAdapter(elv_popup_main);
		elv_popup_main.setAdapter(exAdapter);
		// Each popup is a new full-screen PopupWindow that replaces the field. All popups drop
		// down under the welfare bar.
		popupWindow=new PopupWindow(ll_popup_main,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.showAsDropDown(rl_mapsearch_welfare, 0, 0);
	}
	/**
	 * Expandable list of the five "more" groups. Tapping a child records it only as a pending pick
	 * in strPopupElvSelect_temp and in the group row; nothing is searched until confirm.
	 */
	private class ExlvAdapter extends BaseExpandableListAdapter{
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
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final Dictionary dictionary=list_elv_child.get(groupPosition).get(childPosition);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			LinearLayout ll_childview=(LinearLayout) inflater.inflate(R.layout.items_popupelv_child,null);
			TextView tv_childtitle=(TextView)ll_childview.findViewById(R.id.tv_popupelv_childtitle);
			// The pending pick, not the committed one, is highlighted, so the choice shows before
			// confirm.
			if(strPopupElvSelect_temp[groupPosition].equals(dictionary.getID())){
				tv_childtitle.setTextColor(Color.parseColor("#FFFF5A27"));
			}
			tv_childtitle.setText(dictionary.getDescription());
			ll_childview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Collapsing redraws the group row, which then shows the new SelectItem.
					elv_main.collapseGroup(groupPosition);
					list_elv_group.get(groupPosition).SelectID=dictionary.getID();
					list_elv_group.get(groupPosition).SelectItem=dictionary.getDescription();
					strPopupElvSelect_temp[groupPosition]=dictionary.getID();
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
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,ViewGroup parent) {
			// Shows the group title and its current label, darker when a choice is set, with a
			// down arrow while expanded. A tap collapses every group and then toggles this one, so
			// at most one group is open.
			PopupElvGroup elvGroup=list_elv_group.get(groupPosition);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_groupview=(RelativeLayout) inflater.inflate(R.layout.items_popupelv_group, null);
			ImageView iv_groupview=(ImageView)rl_groupview.findViewById(R.id.iv_popupelv_status);
			if(isExpanded){
				iv_groupview.setImageResource(R.drawable.ico_select_down);
			}
			TextView tv_groupview_title=(TextView)rl_groupview.findViewById(R.id.tv_popupelv_title);
			tv_groupview_title.setText(elvGroup.Title);
			TextView tv_groupview_select=(TextView)rl_groupview.findViewById(R.id.tv_popupelv_select);
			tv_groupview_select.setText(elvGroup.SelectItem);
			if(!elvGroup.SelectItem.equals("不限")){
				tv_groupview_select.setTextColor(Color.parseColor("#FF333333"));
			}
			rl_groupview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for(int i=0;i<list_elv_group.size();i++){
						elv_main.collapseGroup(i);
					}
					// isExpanded is the state captured when this row was built, which is the state
					// before the tap.
					if(isExpanded){
						elv_main.collapseGroup(groupPosition);
					}else{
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
			return false;
		}
		
	}
	/**
	 * Holds a group's title plus the label and ID of its current pending choice.
	 */
	private class PopupElvGroup{
		public String Title;
		public String SelectItem;
		public String SelectID;
		public PopupElvGroup(String Title,String SelectItem,String SelectID){
			this.Title=Title;
			this.SelectItem=SelectItem;
			this.SelectID = SelectID;
		}
	}
	
	/*
	 * PopupWindow of jobtype/salary/welfare
	 * Type:1-JobType,2-salary,3-welfare.
	 * */
	private void showPopupWindow(int Type){
		// Builds the list popup for Type 1 (job type), 2 (salary) or 3 (welfare) and drops it
		// under the welfare bar; tapping the backdrop closes it.
		LinearLayout ll_popup_main=(LinearLayout) ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_listview, null);
		ll_popup_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();;;
				}
			}
		});
		ListView lv_popup_main=(ListView)ll_popup_main.findViewById(R.id.lv_pupupwindow_listview);
		ArrayList<PopupContent> list_temp=new ArrayList<PopupContent>();
		switch(Type){
		case 1:
			list_temp=getJobTypePopupContent();
			break;
		case 2:
			list_temp=getSalaryPopupContent();
			break;
		case 3:
			list_temp=getWelfarePopupContent();
			break;
		}
		// The arrow offset is an odd number of eighths: 1, 3 or 5. For salary on a 1080-pixel
		// screen that is 135 × 3 = 405.
		int iIndex=Type*2-1;
		ImageView iv_popupwindow=(ImageView)ll_popup_main.findViewById(R.id.iv_pupupwindow_listview);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(Common.getScreenWidth(this)/8*iIndex, 0, 0, 0);
		iv_popupwindow.setLayoutParams(params);
		popupWindow=new PopupWindow(ll_popup_main,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupAdapter=new AdapterOfListView(list_temp);
        lv_popup_main.setAdapter(popupAdapter);
        popupWindow.showAsDropDown(rl_mapsearch_welfare, 0, 0);
	}
	/**
	 * Rows of the job-type, salary and welfare popups. Welfare rows are a multi-select in which
	 * every change reloads at once. Job-type and salary rows pick one value, close the popup and
	 * reload.
	 */
	private class AdapterOfListView extends BaseAdapter{
		private ArrayList<PopupContent> list_popupcontent;
		public AdapterOfListView(ArrayList<PopupContent> list_popupcontent) {
			this.list_popupcontent=list_popupcontent;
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
			final PopupContent popupContent=list_popupcontent.get(position);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			ViewGroup group;
			// Type 3 gets checkbox rows; the other types get plain rows or the return row.
			if(popupContent.getType()==3){  //Welfare
				LinearLayout ll_popup_content=(LinearLayout) inflater.inflate(R.layout.items_popupelv_welfare, null);
				TextView tv_childtitle=(TextView)ll_popup_content.findViewById(R.id.tv_popupelv_welfare_childtitle);
				tv_childtitle.setText(popupContent.getName());
				final CheckBox chk_welfare=(CheckBox)ll_popup_content.findViewById(R.id.chk_popupelv_welfare_childtitle);
				// The no-constraint entry has no checkbox; tapping it clears all welfare choices
				// instead.
				if(popupContent.getID().length()==0){
					chk_welfare.setVisibility(View.GONE);
				}
				
				// A row is checked and highlighted when its ID is among the chosen welfare
				// entries.
				for(int i=0;i<list_welfare_select.size();i++){
					if(list_welfare_select.get(i).getID().equals(popupContent.getID())){
						tv_childtitle.setTextColor(Color.parseColor("#FFFF5A27"));
						chk_welfare.setChecked(true);
					}
				}
				
				// The checkbox has already toggled: unchecked removes the first entry with this
				// ID, checked adds it. Either way the list redraws and the search reloads.
				chk_welfare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox chk_temp=(CheckBox)v;
						if(chk_temp.isChecked()==false){
							for(int i=0;i<list_welfare_select.size();i++){
								if(list_welfare_select.get(i).getID().equals(popupContent.getID())){
									list_welfare_select.remove(i);
									break;
								}
							}
							popupAdapter.notifyDataSetChanged();;
							filterJobList();
						}else{
							list_welfare_select.add(popupContent);
							popupAdapter.notifyDataSetChanged();;
							filterJobList();
						}
					}
				});
				// A tap elsewhere on the row reads the checkbox before any toggle, so it does the
				// inverse of the checkbox handler; the empty-ID row clears everything and closes
				// the popup.
				ll_popup_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout ll_temp=(LinearLayout)v;
						if(popupContent.getID().length()==0){
							list_welfare_select.clear();
							popupWindow.dismiss();;
							filterJobList();
						}else{
							CheckBox chk_temp=(CheckBox)ll_temp.findViewById(R.id.chk_popupelv_welfare_childtitle);
							if(chk_temp.isChecked()==true){
								for(int i=0;i<list_welfare_select.size();i++){
									if(list_welfare_select.get(i).getID().equals(popupContent.getID())){
										list_welfare_select.remove(i);
										break;
									}
								}
								popupAdapter.notifyDataSetChanged();;
								filterJobList();
							}else{
								list_welfare_select.add(popupContent);
								popupAdapter.notifyDataSetChanged();;
								filterJobList();
							}
						}
					}
				});
				group=ll_popup_content;
			}else{  //JobType,Salary
				// An empty name marks the return row that getJobTypePopupContent inserts.
				if(!popupContent.getName().equals("")){
					RelativeLayout rl_popup_content=(RelativeLayout) inflater.inflate(R.layout.items_popuplistview_content, null);
					TextView tv_popupwindow=(TextView)rl_popup_content.findViewById(R.id.tv_popuplistview_content);
					tv_popupwindow.setText(popupContent.getName());
					if(popupContent.getType()==2){
						// Only salary rows highlight the current choice, comparing against the
						// shifted ID stored in str_salary_recent.
						if(str_salary_recent.equals(popupContent.getID())){
							tv_popupwindow.setTextColor(Color.parseColor("#FFFF5A27"));
						}
					}
					rl_popup_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();;
							DictionaryManager dm = new DictionaryManager(MapJobListActivity.this);
							switch(popupContent.getType()){
							case 1:
								// The previous type is pushed before it is replaced: choosing A
								// and then its child B leaves the stack as [A] with B current, and
								// return then restores A.
								if(jobtype_recent!=null){
									JobTypeSelectIndex.add(jobtype_recent);
								}
								jobtype_recent=dm.GetJobTypeByID(popupContent.getID());
								//显示筛选后的职位类别
								tv_mapsearch_jobtype.setText(jobtype_recent.getDescription());
								//筛选职位
								filterJobList();
								break;
								
							case 2:
								str_salary_recent=popupContent.getID();
								tv_mapsearch_salary.setText(popupContent.getName());
								//筛选职位
								filterJobList();
								break;
							}
							dm.closeConnect();
							
						}
					});
					group=rl_popup_content;
				}else{  //return part
					// The return row steps the job-type filter back one level and reloads.
					RelativeLayout rl_popup_return=(RelativeLayout)inflater.inflate(R.layout.items_popuplistview_return, null);
					rl_popup_return.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();;
							DictionaryManager dm = new DictionaryManager(MapJobListActivity.this);
							switch(popupContent.getType()){
							case 1:
								// With an empty stack there is no earlier level, so the job-type
								// filter is cleared and the bar gets its default label back.
								if(JobTypeSelectIndex.size()==0){
									jobtype_recent=null;
									tv_mapsearch_jobtype.setText("职位类别");
								}else{
									jobtype_recent=JobTypeSelectIndex.get(JobTypeSelectIndex.size()-1);
									JobTypeSelectIndex.remove(JobTypeSelectIndex.size()-1);
									//显示筛选后的职位类别
									tv_mapsearch_jobtype.setText(jobtype_recent.getDescription());
								}
								//筛选职位
								filterJobList();
								break;
							}
							dm.closeConnect();
						}
					});
					group=rl_popup_return;
				}
			}
			return group;
		}
		
	}
	
	//列表滚动监听
	private android.widget.AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
		
		// When a scroll state change finds the last row (the footer) on screen and no page load is
		// running, it fetches the next page, or it removes the footer once iIndexPage × 30 reaches
		// intJobNum. With 75 jobs, page 1 (30) and page 2 (60) lead to more loads, and at page 3
		// (90 ≥ 75) the footer is removed.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load more jobList while scroll down
			if(view.getLastVisiblePosition() == (view.getCount() - 1)
					&&isLoadOvew){
				isLoadOvew=false;
				if(iIndexPage*30>=intJobNum){
					lv_joblist.removeFooterView(ll_loadmore);
					Toast toast =Toast.makeText(MapJobListActivity.this, "已经翻到最后一页！", Toast.LENGTH_SHORT);
							toast.show();
					return;
				}else{
					iIndexPage++;
					msc.setPageNumber(iIndexPage+"");
					// Page requests go out with RsType "0"; fresh searches set it back to "1".
					msc.setRsType("0");
					loadSearchResultListByChangePage();
					}
			}
			//返回顶部Icon的显示
			if(view.getLastVisiblePosition()>=30){
				iv_mapjoblistactivity_top.setVisibility(View.VISIBLE);
			}else{
				iv_mapjoblistactivity_top.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	//加载简历列表线程
	private class loadCvListThread extends Thread {
		/**
		 * Runs off the UI thread and replaces listCvList only when the call returns. Until then,
		 * the list is empty and apply reports that no CV exists, as it does when a failed call
		 * leaves it null.
		 */
		@Override
		public void run() {
			SharedPreferences setting = getSharedPreferences("settings", Context.MODE_PRIVATE);
			// Reads the login from preferences itself instead of the fields, with "0" as the
			// default Code.
			int paMainID = setting.getInt("UserID", 0);
			String Code = setting.getString("Code", "0");
			listCvList = new WebService()
			.GetApplyCvList(paMainID,Code);
		}
	}

	//Filter JobList
	private void filterJobList(){
		// Rebuilds every filter field of msc from the current choices, resets paging, and reloads
		// page 1 through loadSearchResultList.
		if(jobtype_recent!=null){
			msc.setJobType(jobtype_recent.getID());
		}else{
			msc.setJobType("");
		}
		// Joins the welfare IDs and trims the trailing comma: "1" and "3" give "1,3," and then
		// "1,3"; no choices give "".
		String strWelfareSelect="";
		if(list_welfare_select.size()>0){
			for(int i=0;i<list_welfare_select.size();i++){
				strWelfareSelect+=list_welfare_select.get(i).getID()+",";
			}
		}
		if(strWelfareSelect.length()>0){
			strWelfareSelect=strWelfareSelect.substring(0, strWelfareSelect.length()-1);
		}
		msc.setStatus(strPopupElvSelect[0]);
		msc.setEducation(strPopupElvSelect[1]);
		msc.setExperience(strPopupElvSelect[2]);
		msc.setEmployType(strPopupElvSelect[3]);
		msc.setCompanySize(strPopupElvSelect[4]);
		msc.setWelfare(strWelfareSelect);
		msc.setSalary(str_salary_recent);
		msc.setRsType("1");
		// Resetting the page and reopening the paging guard lets scrolling load further pages of
		// the new result.
		iIndexPage=1;
		isLoadOvew=true;
		msc.setPageNumber("1");
		loadSearchResultList();
	}
	
	/**
	 * 返回指定父级下的JobTypeList
	 * **/
	private ArrayList<JobType> getJobTypeListByParent(JobType jobType) {
		// A null parent is queried as the empty string, which returns the top-level job types.
		DictionaryManager dm = new DictionaryManager(MapJobListActivity.this);
		ArrayList<JobType> jobTypeListTemp;
		if (jobType == null) {
			jobTypeListTemp = dm.GetJobTypeList("");
		} else {
			jobTypeListTemp = dm.GetJobTypeList(jobType.getID());
		}
		dm.closeConnect();
		return jobTypeListTemp;
	}
	
	
	//根据页码加载搜索结果
		private void loadSearchResultListByChangePage(){
			// Appends the page set in msc to jobResultList, with no loading dialog. The paging
			// guard reopens when the call returns, whether or not it succeeded.
			new AsyncTask<Void, Void, List<JobList> >() {

				@Override
				protected List<JobList> doInBackground(Void... params) {
					List<JobList> Result = new WebService().GetJobSearchListByMapSearch(msc);
					return Result;
				}

				@Override
				protected void onPostExecute(List<JobList> result) {
					isLoadOvew=true;
					if (result == null) {
						if (iIndexPage > 1)
							iIndexPage--; // 回退页码，下次重新加载失败的页
						Toast toast = Toast.makeText(MapJobListActivity.this,"网络链接错误！",Toast.LENGTH_SHORT);
						toast.show();
					} else {
						// An empty page adds nothing and leaves the list as it is.
						if(result.size()>0){
							for(int i=0;i<result.size();i++){
								jobResultList.add(result.get(i));
							}
							adapter.notifyDataSetChanged();;
						}
						super.onPostExecute(result);
					}
				}
			}.execute();
		}
	
	/**
	 * Short toast helper used by the apply flow.
	 */
	private void toastShow(String msg) {
		Toast toast = Toast.makeText(MapJobListActivity.this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
}
