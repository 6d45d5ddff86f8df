/*
 * Shows a paged, filterable list of company presentation sessions, with a filter bar of four
 * selectors (region, industry, school, date) that each open a popup. A popup choice comes back
 * through one of the three callback methods, which stores the new filter ID, clears the rows and
 * restarts paging at page 1. getPreachRmList runs an AsyncTask that calls
 * WebServiceWTG.GetCpPreach with the current filters and page. onPostExecute appends the rows and
 * fills in their date and time text, and MyAdapter draws them. Reaching the bottom of the list
 * requests the next page until all rows are loaded. After construction, callers must call loadData
 * (and setKeyWord before it, when a keyword is used).
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CpMainWTGActivity;
import com.zendaza.androidproject51rc.activity.KeyWordSearchActivity;
import com.zendaza.androidproject51rc.activity.VideoViewActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.bean.KeyWordSearchHistory;
import com.zendaza.androidproject51rc.bean.PreachRmList;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.AlertDialogNoSelectRegion;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The three popup layouts report their selection back here, because showListSelectPopup passes
 * this object to each one through setItemsSelect.
 */
public class MainPreachLayout extends FrameLayout 
	implements RegionPopupSelectLayout.OnRegionSelectItemsSelect,
	IndustryPopupSelectLayout.OnIndustrySelectItemsSelect,
	CommonPopupSelectLayout.onCommonSelectItemsSelect
{
	private Context context;
	
	private LinearLayout ll_mainindex = null;
	private LinearLayout ll_mainpreach_regionselect = null;
	private LinearLayout ll_mainpreach_industryselect = null;
	private LinearLayout ll_mainpreach_schoolselect = null;
	private LinearLayout ll_mainpreach_dateselect = null;
	
	private LinearLayout ll_loadmore = null;
	
	private ListView lv_mainpreach_preachList = null;
	private TextView tv_mainpreach_regionselect = null;
	private TextView tv_mainpreach_industryselect = null;
	private TextView tv_mainpreach_schoolselect = null;
	private TextView tv_mainpreach_dateselect = null;
	
	private MyAdapter adapter = null;
	private ArrayList<PreachRmList> preachRmLists = new ArrayList<PreachRmList>();
	private TitleActivityLayout titlenormal_mainpreach = null;
	
	private ArrayList<Dictionary> schoolList = new ArrayList<Dictionary>();
	private ArrayList<Dictionary> dateList = new ArrayList<Dictionary>();
	
	/**
	 * One-based page number sent to the service; removeFootView assumes 20 rows per page.
	 */
	private int PageNo = 1;
	
	/**
	 * "0" means no filter for each ID. The school popup refuses to open while RegionID is "0", and
	 * loadData replaces "0" with the website_id resource string.
	 */
	private String RegionID = "0";
	private String IndustryID = "0";
	private String SchoolID = "0";
	private String DateType = "0";
	private String KeyWord = "";
	
	/**
	 * Set once PageNo * 20 reaches PreachCount, which stops further page requests; each filter
	 * callback sets it back to false.
	 */
	private Boolean IsLoadFinish = false;
	/**
	 * True while no page request is pending. The scroll listener sets it false and the current
	 * task's onPostExecute sets it back; filter callbacks also reset it.
	 */
	private Boolean isLoadOver = true;
	
	/**
	 * Total number of matching rows, read from getCount() of the rows the service returns.
	 */
	private int PreachCount = 0;
	/**
	 * Which popup was opened last: 1 region, 2 school, 3 industry, 4 date. A second tap on the
	 * same selector uses it to close that popup instead of reopening it.
	 */
	private int RecentPopup = 0;
	
	private LoadingProgressDialog lpd = null;
	
	/**
	 * Starts as an empty PopupWindow so that isShowing() can be called before any popup exists;
	 * showListSelectPopup replaces it each time.
	 */
	private PopupWindow popupWindow = null;
	// 最近一次发出的列表请求，只有它的结果会显示
	private AsyncTask<Void, Void, HashMap<String, Object>> preachRmTask;
	
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
		//滚动到底部时加载下一页
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getCount() here includes the footer view. With 20 rows plus the footer, the count is
			// 21, so reaching last visible position 20 triggers the load.
			if(view.getLastVisiblePosition() == view.getCount() - 1 && isLoadOver) {
				// The flag is cleared even when the list is already complete, so no request starts
				// again until a filter callback resets it.
				isLoadOver = false;
				if(IsLoadFinish) {
					return;
				}
				PageNo++;
				getPreachRmList();
			}
		}
		
	};
	private OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch(view.getId())
			{
				// The same toggle is used for each selector. A showing popup is dismissed and
				// RecentPopup is kept; otherwise RecentPopup is reset to 0. Example: the region
				// popup is open (1) and industry is tapped: it is dismissed, 1 is not 3, so the
				// industry popup opens. If region is tapped again instead, 1 matches, so it only
				// closes.
				case R.id.ll_mainpreach_regionselect:
					if(popupWindow.isShowing()) {
						popupWindow.dismiss();
					}else{
						RecentPopup = 0;
					}
					if(RecentPopup == 1) {
						RecentPopup = 0;
						break;
					}
					showListSelectPopup(1);
					break;
				case R.id.ll_mainpreach_industryselect:
					if(popupWindow.isShowing()) {
						popupWindow.dismiss();
					}else{
						RecentPopup = 0;
					}
					if(RecentPopup == 3) {
						RecentPopup = 0;
						break;
					}
					showListSelectPopup(3);
					break;
				case R.id.ll_mainpreach_schoolselect:
					if(popupWindow.isShowing()) {
						popupWindow.dismiss();
					}else{
						RecentPopup = 0;
					}
					if(RecentPopup == 2) {
						RecentPopup = 0;
						break;
					}
					// Schools come from the last list response for the selected region, so a
					// region must be set before this popup opens.
					if(!RegionID.equals("0")) {
						showListSelectPopup(2);
					}else{
						new AlertDialogNoSelectRegion(context);
					}
					break;
				case R.id.ll_mainpreach_dateselect:
					if(popupWindow.isShowing()) {
						popupWindow.dismiss();
					}else {
						RecentPopup = 0;
					}
					if(RecentPopup == 4) {
						RecentPopup = 0;
						break;
					}
					showListSelectPopup(4);
					break;
				// The title's options button opens keyword search for presentation sessions.
				case R.id.btn_titlenormal_options:
					Intent intent = new Intent(context,KeyWordSearchActivity.class);
					intent.putExtra("SearchType", KeyWordSearchHistory.KEYWORDTYPE_PREACH);
					context.startActivity(intent);
					break;
			}
		}
	};
	public MainPreachLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
	}
	//在数据加载前手动设置标题及关键字
	public void setKeyWord(String KeyWord) {
		this.KeyWord = KeyWord;
		titlenormal_mainpreach.setTitle("宣讲会-"+KeyWord);
		findViewById(R.id.ll_mainpreach_top).setVisibility(View.GONE);
		titlenormal_mainpreach.showReturnButton();
		titlenormal_mainpreach.setOptionsButton(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		}, R.drawable.ico_title_search);
	}
	//加载数据入口函数
		public void loadData()
		{
			// Turns null fields into their "no filter" defaults. A missing region falls back to
			// the site's own region, whose name is shown on the selector, then paging restarts at
			// page 1.
			if(RegionID == null   || RegionID.equals("0")) {
				RegionID = context.getString(R.string.website_id);
				tv_mainpreach_regionselect.setText(new DictionaryManager(context).GetRegionByID(RegionID).getRegionName());
			}
			
			if(IndustryID == null) {
				IndustryID = "0";
			}
			if(SchoolID == null) {
				SchoolID = "0";
			}
			if(DateType == null) {
				DateType = "0";
			}
			if(KeyWord == null) {
				KeyWord = "";
			}
			preachRmLists.clear();
			PageNo = 1;
			lv_mainpreach_preachList.setSelection(0);
			getPreachRmList();
			
			//日期筛选
			dateList.clear();
			// Every entry has type 4, which onCommonSelectItemsSelect uses to route the choice to
			// DateType. The IDs 0 to 7 are sent to the service as they are. The list is rebuilt
			// after the request starts, which is fine because it is only read when the date popup
			// opens.
			dateList.add(new Dictionary("0","不限",4));
			dateList.add(new Dictionary("1","今天",4));
			dateList.add(new Dictionary("2","明天",4));
			dateList.add(new Dictionary("3","后天",4));
			dateList.add(new Dictionary("4","本周",4));
			dateList.add(new Dictionary("5","下周",4));
			dateList.add(new Dictionary("6","本月",4));
			dateList.add(new Dictionary("7","下个月",4));
			
			
		}
	
	/**
	 * drawViews must run first, because these lookups search the inflated layout that drawViews
	 * adds as a child.
	 */
	private void bindWidgets() {
		lv_mainpreach_preachList = (ListView)findViewById(R.id.lv_mainpreach_preachlist);
		
		//几个筛选条件
		ll_mainpreach_regionselect = (LinearLayout)findViewById(R.id.ll_mainpreach_regionselect);
		ll_mainpreach_regionselect.setOnClickListener(onClickListener);
		ll_mainpreach_industryselect = (LinearLayout)findViewById(R.id.ll_mainpreach_industryselect);
		ll_mainpreach_industryselect.setOnClickListener(onClickListener);
		ll_mainpreach_schoolselect = (LinearLayout)findViewById(R.id.ll_mainpreach_schoolselect);
		ll_mainpreach_schoolselect.setOnClickListener(onClickListener);
		ll_mainpreach_dateselect = (LinearLayout)findViewById(R.id.ll_mainpreach_dateselect);
		ll_mainpreach_dateselect.setOnClickListener(onClickListener);
		
		tv_mainpreach_regionselect = (TextView)findViewById(R.id.tv_mainpreach_regionselect);
		tv_mainpreach_industryselect = (TextView)findViewById(R.id.tv_mainpreach_industryselect);
		tv_mainpreach_schoolselect = (TextView)findViewById(R.id.tv_mainpreach_schoolselect);
		tv_mainpreach_dateselect = (TextView)findViewById(R.id.tv_mainpreach_dateselect);
		
		titlenormal_mainpreach = (TitleActivityLayout)findViewById(R.id.titlenormal_mainpreach);
		titlenormal_mainpreach.setTitle("宣讲会");
		titlenormal_mainpreach.setOptionsButton(onClickListener, R.drawable.ico_title_search);
		titlenormal_mainpreach.showReturnButton();
		
		lv_mainpreach_preachList.setOnScrollListener(onScrollListener);
		// The footer is added before setAdapter, which older ListView versions require.
		ll_loadmore = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_loadmore, null);
		lv_mainpreach_preachList.addFooterView(ll_loadmore);
		
		adapter = new MyAdapter();
		lv_mainpreach_preachList.setAdapter(adapter);
		
		popupWindow = new PopupWindow(context);
	}
	private void drawViews() {
		ll_mainindex = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_main_preach, null);
		addView(ll_mainindex);
	}
	
	/**
	 * Runs when any popup is dismissed, turning all four selector arrows back to pointing down.
	 */
	private void hideAllImage() {
		ImageView iv_mainpreach_regionselect = (ImageView)findViewById(R.id.iv_mainpreach_regionselect);
		iv_mainpreach_regionselect.setImageResource(R.drawable.ico_pointer_down_gray);
		
		ImageView iv_mainpreach_schoolselect = (ImageView)findViewById(R.id.iv_mainpreach_schoolselect);
		iv_mainpreach_schoolselect.setImageResource(R.drawable.ico_pointer_down_gray);
		
		ImageView iv_mainpreach_industryselect = (ImageView)findViewById(R.id.iv_mainpreach_industryselect);
		iv_mainpreach_industryselect.setImageResource(R.drawable.ico_pointer_down_gray);
		
		ImageView iv_mainpreach_dateselect = (ImageView)findViewById(R.id.iv_mainpreach_dateselect);
		iv_mainpreach_dateselect.setImageResource(R.drawable.ico_pointer_down_gray);
		
	}
	
	//显示popupwindow层
	private void showListSelectPopup(int intIndex) {
		// Recorded before the popup is built, so the toggle in onClickListener can tell which
		// popup is open.
		RecentPopup = intIndex;
		
		//当前选项的箭头朝上
		switch(intIndex) {
		case 1:
			ImageView iv_mainpreach_regionselect = (ImageView)findViewById(R.id.iv_mainpreach_regionselect);
			iv_mainpreach_regionselect.setImageResource(R.drawable.ico_pointer_up_gray);
			break;
		case 2:
			ImageView iv_mainpreach_schoolselect = (ImageView)findViewById(R.id.iv_mainpreach_schoolselect);
			iv_mainpreach_schoolselect.setImageResource(R.drawable.ico_pointer_up_gray);
			break;
		case 3:
			ImageView iv_mainpreach_industryselect = (ImageView)findViewById(R.id.iv_mainpreach_industryselect);
			iv_mainpreach_industryselect.setImageResource(R.drawable.ico_pointer_up_gray);
			break;
		case 4:
			ImageView iv_mainpreach_dateselect = (ImageView)findViewById(R.id.iv_mainpreach_dateselect);
			iv_mainpreach_dateselect.setImageResource(R.drawable.ico_pointer_up_gray);
			break;
		}
		
		LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl_popup_window = (RelativeLayout)mLayoutInflater.inflate(R.layout.layout_popup_window, null);
		
		rl_popup_window.findViewById(R.id.ll_popupwindow_hide).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		
		//箭头对准当前选项
		int iIndex = (intIndex * 2) - 1;
		ImageView iv_popupwindow = (ImageView)rl_popup_window.findViewById(R.id.iv_popupwindow_top);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		rl_params.setMargins(Common.getScreenWidth(context) /8 * iIndex, 0,0,0);
		iv_popupwindow.setLayoutParams(rl_params);
		
		LinearLayout ll_popupwindow_main = (LinearLayout)rl_popup_window.findViewById(R.id.ll_popupwindow_main);

		if(intIndex == 1) {
			RegionPopupSelectLayout regionSelectLayout = new RegionPopupSelectLayout(context);
			regionSelectLayout.loadData(RegionID,true);
			regionSelectLayout.setItemsSelect(this);
			ll_popupwindow_main.addView(regionSelectLayout);
		}else if(intIndex == 3) {
			IndustryPopupSelectLayout industryPopupSelectLayout = new IndustryPopupSelectLayout(context);
			industryPopupSelectLayout.loadData(IndustryID);
			industryPopupSelectLayout.setItemsSelect(this);
			ll_popupwindow_main.addView(industryPopupSelectLayout);
		}else if(intIndex == 2) {
			//显示学校列表
			if(schoolList.size() == 0) {
				Toast.makeText(context, "该地区没有学校记录", Toast.LENGTH_SHORT).show();
				return;
			}
			CommonPopupSelectLayout schoolPopupSelectLayout = new CommonPopupSelectLayout(context);
			schoolPopupSelectLayout.loadData(schoolList,SchoolID);
			schoolPopupSelectLayout.setItemsSelect(this);
			ll_popupwindow_main.addView(schoolPopupSelectLayout);
		}else if(intIndex == 4) {
			CommonPopupSelectLayout datePopupSelectLayout = new CommonPopupSelectLayout(context);
			datePopupSelectLayout.loadData(dateList,DateType);
			datePopupSelectLayout.setItemsSelect(this);
			ll_popupwindow_main.addView(datePopupSelectLayout);
		}
		
		// A new full-screen window is created for every popup. It is always anchored below the
		// region selector's first child with a 20 px offset, whichever selector was tapped.
		popupWindow = new PopupWindow(rl_popup_window,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				hideAllImage();
				
			}
		});
		popupWindow.showAsDropDown(ll_mainpreach_regionselect.getChildAt(0), 0, 20);
	}
	//处理下面每个item数据
	private void loadOtherInfo() {
			for(int i=0; i<preachRmLists.size();i++) {
				PreachRmList preachRmList = preachRmLists.get(i);
				
				Date BeginDate = preachRmList.getBeginDate();
				
				preachRmList.setDate(Common.toPreachRmDate(BeginDate, preachRmList.getEndDate()));
				
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				
				preachRmList.setTime("（"+Common.getDayOfWeek(BeginDate) + "）" + sdf.format(BeginDate) + "-" + sdf.format(preachRmList.getEndDate()));
			}
			removeFootView();
			adapter.notifyDataSetChanged();
	}
	private void removeFootView() {
		// Example: PreachCount 45. Page 2 gives 40 < 45, so more pages remain; page 3 gives 60 >=
		// 45, so the footer hides and loading stops. With PreachCount 0, page 1 already finishes.
		if(PageNo * 20 >= PreachCount) {
			ll_loadmore.setVisibility(View.GONE);
			IsLoadFinish = true;
		}
	}
	//加载宣讲会列表
	public void getPreachRmList() {
		// The task is kept in preachRmTask so its onPostExecute can tell whether a newer request
		// has replaced it.
		preachRmTask = new AsyncTask<Void, Void, HashMap<String, Object>>()
		{
			// Read by the timeout timer's thread and set in onPostExecute once the result arrives.
			boolean isDone = false;
			@Override
			protected HashMap<String, Object> doInBackground(Void... params)
			{
				cancelSelfWhenTimeOut();
				HashMap<String, Object> result = WebServiceWTG.GetCpPreach(0, RegionID, IndustryID, SchoolID,DateType,KeyWord, PageNo,"");
				return result;
			}
			private void cancelSelfWhenTimeOut()
			{
				// The timer thread checks isDone after 10 s. this.cancel() cancels only the
				// TimerTask; the web request keeps running and its result still reaches
				// onPostExecute. The thread prepares a Looper because a Toast made off the UI
				// thread needs one.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run()
					{
						if (!isDone)
						{
							if (lpd.isShowing())
							{
								lpd.dismiss();
							}
							this.cancel();
							Looper.prepare();
							Toast toast = Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 1000 * 10);
			}
			@Override
			protected void onPreExecute()
			{
				// The dialog is created once and reused. It is shown only for page 1, so later
				// pages load behind the footer view.
				if (lpd == null)
					lpd = LoadingProgressDialog.createDialog(context);
				lpd.setCancelable(false);
				if (PageNo == 1)
					lpd.show();
				super.onPreExecute();
			}
			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(HashMap<String, Object> result)
			{
				// Marked done before the staleness check, so even a replaced task stops its
				// timeout message.
				isDone = true;
				// A filter changed while this page loaded: its rows belong to the old filter, so they
				// are dropped and the newer request fills the list.
				if (this != preachRmTask) {
					return;
				}
				isLoadOver = true;
				if (lpd.isShowing())
				{
					lpd.dismiss();
				}
				// Removes the no-data header left by an earlier empty result. It takes child 0,
				// which is that header while the list sits at the top.
				if(lv_mainpreach_preachList.getHeaderViewsCount() > 0 ) {
					lv_mainpreach_preachList.removeHeaderView(lv_mainpreach_preachList.getChildAt(0));
				}
				if (result == null)
				{
					// Moves back to the failed page so the next scroll to the bottom requests it
					// again.
					if (PageNo > 1)
						PageNo--; // 回退页码，下次重新加载失败的页
					Toast.makeText(context, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
				}
				else
				{
					// PreachCount is overwritten by each row, so it ends as the count carried by
					// the last row of the page; an empty page leaves it unchanged.
					ArrayList<PreachRmList> arrTemp = (ArrayList<PreachRmList>) result.get("PreachRmList");
					for(int i = 0; i < arrTemp.size(); i++) {
						preachRmLists.add(arrTemp.get(i));
						
						PreachCount = arrTemp.get(i).getCount();
					}
					
					// Replaced on every response. When it has entries, a "不限" item with ID "0"
					// goes first, so picking it clears the school filter.
					schoolList = (ArrayList<Dictionary>)result.get("SchoolList");
					if(schoolList.size() > 0) {
						schoolList.add(0, new Dictionary("0","不限"));
					}
					// Shown only when no rows exist at all, which can only follow page 1;
					// PreachCount 0 then makes removeFootView end paging.
					if(preachRmLists.size() == 0) {
						PreachCount = 0;
						NoDataLayout dataLayout = new NoDataLayout(context);
						dataLayout.setNoticeText(true, "当前搜索条件下没有找到您想要的信息<br/><font color='#07B670'>建议您扩大范围后再查询</font>");
						lv_mainpreach_preachList.addHeaderView(dataLayout);
					}
					
					// loadOtherInfo calls removeFootView again and then notifies the adapter, so
					// new rows show only after their text has been filled in.
					removeFootView();
					loadOtherInfo();
				}				
				super.onPostExecute(result);
			}
		}.execute();
	}
	/**
	 * Reads preachRmLists directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return preachRmLists.size();
		}

		@Override
		public Object getItem(int position) {
			return preachRmLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PreachRmList preachRmList = preachRmLists.get(position);
			ViewHolder holder;
			// Recycled rows reuse the views found the first time, which are kept in the row's tag.
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.items_mainpreachrm_list, null);
				holder = new ViewHolder();
				holder.rl_items_preachlist_preach = (RelativeLayout)convertView.findViewById(R.id.rl_items_preachlist_preach);
				holder.ll_items_preachlist_status = (LinearLayout)convertView.findViewById(R.id.ll_items_preachlist_status);
				holder.tv_items_preachlist_cpname = (TextView)convertView.findViewById(R.id.tv_items_preachlist_cpname);
				holder.tv_items_preachlist_date = (TextView)convertView.findViewById(R.id.tv_items_preachlist_date);
		        holder.tv_items_preachlist_video = (TextView)convertView.findViewById(R.id.tv_items_preachlist_video);
				holder.tv_items_preachlist_time = (TextView)convertView.findViewById(R.id.tv_items_preachlist_time);
				holder.tv_items_preachlist_school = (TextView)convertView.findViewById(R.id.tv_items_preachlist_school);
				holder.tv_items_preachlist_address = (TextView)convertView.findViewById(R.id.tv_items_preachlist_address);
				holder.tv_items_mainpreachrm_outdate = (TextView)convertView.findViewById(R.id.tv_items_mainpreachrm_outdate);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.tv_items_preachlist_cpname.setText(preachRmList.getCpName());
			holder.tv_items_preachlist_time.setText(preachRmList.getTime());
			
			//日期
			/*
			 * 3种情况：已过期 预发布 正常发布
			 */
			if(preachRmList.getDate().equals("今天")) {	//正常
				holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Purple_Font));
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			}else if(preachRmList.getDate().equals("明天")) {	//正常
				holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Purple_Font));
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			}
			else {
				if(preachRmList.getStatus() == 2) {	//已过期
					holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Gray_Font_Normal));
				}else{	//预发布
					holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Green_Font_Normal));
				}
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			}
			
			//宣讲会状态
			if(preachRmList.getStatus() == 2) {
				holder.tv_items_mainpreachrm_outdate.setVisibility(View.VISIBLE);
			}else{
				holder.tv_items_mainpreachrm_outdate.setVisibility(View.GONE);
			}
			
			holder.tv_items_preachlist_school.setText(preachRmList.getPlaceName());
			
			if(preachRmList.getAddress() != null) {
				holder.tv_items_preachlist_address.setVisibility(View.VISIBLE);
				holder.tv_items_preachlist_address.setText(preachRmList.getAddress());
			}else{
				holder.tv_items_preachlist_address.setVisibility(View.GONE);
			}
			
			//判断是否有视频
			if(preachRmList.getStatus() == 2) {
				if(preachRmList.getVideoUrl().length() > 0) {
					holder.tv_items_preachlist_video.setVisibility(View.VISIBLE);
					holder.tv_items_preachlist_video.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							Intent intent = new Intent(context,VideoViewActivity.class);
							intent.putExtra("VideoUrl", "http://m.campusjobs.example/cpfront/Video/"+preachRmList.getID()+"_1?fromApp=1");
							context.startActivity(intent);
						}
					});
				}else{
					holder.tv_items_preachlist_video.setVisibility(View.GONE);
				}
			}else{
				holder.tv_items_preachlist_video.setVisibility(View.GONE);
			}
			// Listeners are set again on every bind, so a recycled row opens the company of the
			// row it now shows; SelectTab 2 picks the tab to open.
			holder.rl_items_preachlist_preach.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CpMainWTGActivity.class);
					intent.putExtra("CpMainID", preachRmList.getCpSecondID());
					intent.putExtra("CpName", preachRmList.getCpName());
					intent.putExtra("SelectTab", 2);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
		private class ViewHolder {
			public RelativeLayout rl_items_preachlist_preach;
			public LinearLayout ll_items_preachlist_status;
			public TextView tv_items_mainpreachrm_outdate;
			public TextView tv_items_preachlist_cpname;
			public TextView tv_items_preachlist_date;
			public TextView tv_items_preachlist_time;
			public TextView tv_items_preachlist_school;
			public TextView tv_items_preachlist_address;
			public TextView tv_items_preachlist_video;
		}
	}
	
	@Override
	public void onRegionSelectItemsSelect(Region region) {
		RegionID = region.getRegionID();
		schoolList.clear();
		SchoolID = "0";
		tv_mainpreach_schoolselect.setText("宣讲高校");
		tv_mainpreach_regionselect.setText(region.getRegionName());
		
		//重新刷新数据
		popupWindow.dismiss();
		preachRmLists.clear();
		adapter.notifyDataSetChanged();
		PageNo = 1;
		isLoadOver = true;
		IsLoadFinish = false;
		ll_loadmore.setVisibility(View.VISIBLE);
		getPreachRmList();
		lv_mainpreach_preachList.setSelection(0);
	}
	@Override
	public void onIndeustrySelectItemsSelect(Industry industry) {
		IndustryID = industry.getID();
		tv_mainpreach_industryselect.setText(industry.getDescription());
		
		//重新刷新数据
		popupWindow.dismiss();
		preachRmLists.clear();
		adapter.notifyDataSetChanged();
		PageNo = 1;
		isLoadOver = true;
		IsLoadFinish = false;
		ll_loadmore.setVisibility(View.VISIBLE);
		getPreachRmList();
		lv_mainpreach_preachList.setSelection(0);
	}
	@Override
	public void onCommonSelectItemsSelect(Dictionary dictionary) {
		// Type 2 entries come from the school popup and type 4 entries from the date popup.
		// Picking "不限" puts the selector's placeholder label back while storing ID "0".
		if(dictionary.getType() == 2) {
			SchoolID = dictionary.getID();
			if(dictionary.getDescription().equals("不限")) {
				tv_mainpreach_schoolselect.setText("宣讲高校");
			}else{
				tv_mainpreach_schoolselect.setText(dictionary.getDescription());
			}
		}else if(dictionary.getType() == 4) {
			DateType = dictionary.getID();
			if(dictionary.getDescription().equals("不限")) {
				tv_mainpreach_dateselect.setText("宣讲时间");
			}else {
				tv_mainpreach_dateselect.setText(dictionary.getDescription());
			}
		}
		
		//重新刷新数据
		popupWindow.dismiss();
		preachRmLists.clear();
		adapter.notifyDataSetChanged();
		PageNo = 1;
		isLoadOver = true;
		IsLoadFinish = false;
		ll_loadmore.setVisibility(View.VISIBLE);
		getPreachRmList();
		lv_mainpreach_preachList.setSelection(0);
	}

}
