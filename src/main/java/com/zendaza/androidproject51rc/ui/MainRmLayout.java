/*
 * Shows a paged list of job fairs, filtered by fair type, region, venue and date. The constructor
 * inflates and wires the layout; loadData then sets the default region, resets to page 1 and calls
 * getPreachRmList, whose AsyncTask fetches one page through WebServiceWTG and appends it in
 * onPostExecute. Each filter bar opens a PopupWindow holding a selection widget that calls back
 * onRegionSelectItemsSelect or onCommonSelectItemsSelect; both store the new filter value, clear
 * the rows and request page 1 again. Scrolling to the footer requests further pages until the
 * reported total is reached, and MyAdapter renders preachRmLists.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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
import com.zendaza.androidproject51rc.activity.RmMainActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebServiceWTG;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.PreachRmList;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.AlertDialogNoSelectRegion;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页--招聘会
 * 
 */
public class MainRmLayout extends FrameLayout implements RegionPopupSelectLayout.OnRegionSelectItemsSelect,
		CommonPopupSelectLayout.onCommonSelectItemsSelect {
	/**
	 * Context from the constructor; used to inflate views, read resources, show toasts and start
	 * the detail activity.
	 */
	private Context context;

	/**
	 * Stays null until setOnSlideListener is called; while null, the menu button does nothing.
	 */
	private ScrollerContainer.OnSlideListener mOnSlideListener;

	private LinearLayout ll_mainindex;

	private ListView lv_mainrm_rmlist;

	/**
	 * Footer holding the load-more indicator. It is invisible until the first page arrives,
	 * visible while more pages may follow, and gone once removeFootView finds the last page.
	 */
	private LinearLayout ll_loadmore;

	private LinearLayout ll_mainrm_regionselect;
	private LinearLayout ll_mainrm_rmtypeselect;
	private LinearLayout ll_mainrm_placeselect;
	private LinearLayout ll_mainrm_dateselect;

	/**
	 * Each label shows the current choice, or the filter's default caption when the "不限" entry is
	 * chosen.
	 */
	private TextView tv_mainrm_regionselect;
	private TextView tv_mainrm_rmtypeselect;
	private TextView tv_mainrm_placeselect;
	private TextView tv_mainrm_dateselect;

	private TitleActivityLayout titlenormal_mainrm;

	/**
	 * Starts as an empty window, so isShowing and dismiss can be called before any filter popup
	 * has opened; showListSelectPopup replaces it each time a popup opens.
	 */
	private PopupWindow popupWindow;
	/**
	 * Created lazily in onPreExecute and also dismissed from the timeout timer's thread.
	 */
	private LoadingProgressDialog lpd;

	/**
	 * Rows shown by MyAdapter; each page is appended, and every filter change clears the list.
	 */
	private ArrayList<PreachRmList> preachRmLists = new ArrayList<PreachRmList>();
	/**
	 * Popup options; the Dictionary type (1 fair type, 3 venue, 4 date) tells
	 * onCommonSelectItemsSelect which filter a selection updates.
	 */
	private ArrayList<Dictionary> rmtypeList = new ArrayList<Dictionary>();
	/**
	 * Replaced by the venue list in each successful reply, and cleared when the region changes.
	 */
	private ArrayList<Dictionary> placeList = new ArrayList<Dictionary>();
	private ArrayList<Dictionary> dateList = new ArrayList<Dictionary>();

	private MyAdapter adapter;
	/**
	 * 1-based page sent to the server; raised by the scroll listener and lowered again after a
	 * failed page.
	 */
	private int PageNo = 1;
	/**
	 * Total number of matching fairs as carried in the rows; removeFootView compares it with
	 * PageNo * 20.
	 */
	private int RmCount;
	/**
	 * "0" means no restriction, matching the ID of each "不限" entry.
	 */
	private String RmType = "0";
	private String RegionID = "0";
	private String PlaceID = "0";
	private String DateType = "0";

	/**
	 * True once the last page has loaded; blocks further page requests until a filter change
	 * resets it.
	 */
	private Boolean IsLoadFinish = false;
	/**
	 * False while a page request started by scrolling is pending, so repeated scroll events at the
	 * bottom start only one request.
	 */
	private Boolean isLoadOver = true;
	/**
	 * Popup last opened, 1 fair type, 2 region, 3 venue, 4 date, or 0 for none; lets a second tap
	 * on the same bar close it instead of reopening it.
	 */
	private int RecentPopup = 0;
	// 最近一次发出的列表请求，只有它的结果会显示
	private AsyncTask<Void, Void, HashMap<String, Object>> preachRmTask;

	public MainRmLayout(Context context) {
		super(context);
		this.context = context;

		// The layout must be added first, because bindWidgets looks up every widget among this
		// FrameLayout's children.
		drawViews();
		bindWidgets();
	}

	public void setOnSlideListener(ScrollerContainer.OnSlideListener onSlideListener) {
		this.mOnSlideListener = onSlideListener;
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		if (RmType == null) {
			RmType = "0";
		}
		// A null or "0" region is replaced by the site ID from resources and its name is looked up
		// locally, so the first query is limited to the site's region.
		if (RegionID == null || RegionID.equals("0")) {
			// 设置默认站点
			RegionID = context.getString(R.string.website_id);
			tv_mainrm_regionselect.setText(new DictionaryManager(context).GetRegionByID(RegionID).getRegionName());
		}
		if (PlaceID == null) {
			PlaceID = "0";
		}
		if (DateType == null) {
			DateType = "0";
		}

		// Rows and page are reset before the request so old rows never mix with page 1 of the new
		// query.
		preachRmLists.clear();
		adapter.notifyDataSetChanged();
		PageNo = 1;
		lv_mainrm_rmlist.setSelection(0);

		// The request is asynchronous and its result is delivered on the main thread after this
		// method returns, so the option lists below are filled before any result arrives.
		getPreachRmList();

		// 招聘会类型列表
		rmtypeList.clear();
		// Type 1 routes these entries to the fair-type branch of onCommonSelectItemsSelect.
		rmtypeList.add(new Dictionary("0", "不限", 1));
		rmtypeList.add(new Dictionary("1", "校园招聘会", 1));
		rmtypeList.add(new Dictionary("2", "社会招聘会", 1));

		dateList.clear();
		// Type 4 routes these to the date branch; the chosen ID is sent to the server unchanged as
		// DateType.
		dateList.add(new Dictionary("0", "不限", 4));
		dateList.add(new Dictionary("1", "今天", 4));
		dateList.add(new Dictionary("2", "明天", 4));
		dateList.add(new Dictionary("3", "后天", 4));
		dateList.add(new Dictionary("4", "本周", 4));
		dateList.add(new Dictionary("5", "下周", 4));
		dateList.add(new Dictionary("6", "本月", 4));
		dateList.add(new Dictionary("7", "下个月", 4));

	}

	/**
	 * 绑定控件
	 */
	private void bindWidgets() {
		lv_mainrm_rmlist = (ListView) findViewById(R.id.lv_mainrm_rmlist);

		ll_mainrm_regionselect = (LinearLayout) findViewById(R.id.ll_mainrm_regionselect);
		ll_mainrm_regionselect.setOnClickListener(onClickListener);
		ll_mainrm_rmtypeselect = (LinearLayout) findViewById(R.id.ll_mainrm_rmtypeselect);
		ll_mainrm_rmtypeselect.setOnClickListener(onClickListener);
		ll_mainrm_placeselect = (LinearLayout) findViewById(R.id.ll_mainrm_placeselect);
		ll_mainrm_placeselect.setOnClickListener(onClickListener);
		ll_mainrm_dateselect = (LinearLayout) findViewById(R.id.ll_mainrm_dateselect);
		ll_mainrm_dateselect.setOnClickListener(onClickListener);

		tv_mainrm_regionselect = (TextView) findViewById(R.id.tv_mainrm_regionselect);
		tv_mainrm_rmtypeselect = (TextView) findViewById(R.id.tv_mainrm_rmtypeselect);
		tv_mainrm_placeselect = (TextView) findViewById(R.id.tv_mainrm_placeselect);
		tv_mainrm_dateselect = (TextView) findViewById(R.id.tv_mainrm_dateselect);

		titlenormal_mainrm = (TitleActivityLayout) findViewById(R.id.titlenormal_mainrm);
		titlenormal_mainrm.setTitle("招聘会");
		titlenormal_mainrm.showReturnButton();
		titlenormal_mainrm.setReturnButton(onMenuClickListener, R.drawable.btn_leftmenu);

		lv_mainrm_rmlist.setOnScrollListener(onScrollListener);

		ll_loadmore = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_loadmore, null);
		// The footer is added before setAdapter, which older ListView versions require.
		lv_mainrm_rmlist.addFooterView(ll_loadmore);
		ll_loadmore.setVisibility(View.INVISIBLE);

		adapter = new MyAdapter();
		lv_mainrm_rmlist.setAdapter(adapter);

		// 初始化PopupWindow
		popupWindow = new PopupWindow(context);
	}

	private void drawViews() {
		ll_mainindex = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_main_rm, null);
		addView(ll_mainindex);
	}

	/**
	 * 隐藏所有图片箭头
	 */
	private void hideAllImage() {
		// Runs from each popup's dismiss listener, so every arrow points down again whichever
		// popup closed.
		ImageView iv_mainrm_rmtypeselect = (ImageView) findViewById(R.id.iv_mainrm_rmtypeselect);
		iv_mainrm_rmtypeselect.setImageResource(R.drawable.ico_pointer_down_gray);

		ImageView iv_mainrm_regionselect = (ImageView) findViewById(R.id.iv_mainrm_regionselect);
		iv_mainrm_regionselect.setImageResource(R.drawable.ico_pointer_down_gray);

		ImageView iv_mainrm_placeselect = (ImageView) findViewById(R.id.iv_mainrm_placeselect);
		iv_mainrm_placeselect.setImageResource(R.drawable.ico_pointer_down_gray);

		ImageView iv_mainrm_dateselect = (ImageView) findViewById(R.id.iv_mainrm_dateselect);
		iv_mainrm_dateselect.setImageResource(R.drawable.ico_pointer_down_gray);
	}

	/**
	 * 根据标识显示相应下拉框
	 * 
	 * @param intIndex 下拉框标识
	 */
	private void showListSelectPopup(int intIndex) {
		// Recorded so onClickListener can recognise a second tap on the same bar.
		RecentPopup = intIndex;
		switch (intIndex) {
			case 1:
				// 招聘会类型选择列表箭头
				ImageView iv_mainrm_rmtypeselect = (ImageView) findViewById(R.id.iv_mainrm_rmtypeselect);
				iv_mainrm_rmtypeselect.setImageResource(R.drawable.ico_pointer_up_gray);

				break;
			case 2:
				// 地区选择列表箭头
				ImageView iv_mainrm_regionselect = (ImageView) findViewById(R.id.iv_mainrm_regionselect);
				iv_mainrm_regionselect.setImageResource(R.drawable.ico_pointer_up_gray);

				break;
			case 3:
				// 举办场馆选择列表箭头
				ImageView iv_mainrm_placeselect = (ImageView) findViewById(R.id.iv_mainrm_placeselect);
				iv_mainrm_placeselect.setImageResource(R.drawable.ico_pointer_up_gray);

				break;
			case 4:
				// 招聘会日期选择列表箭头
				ImageView iv_mainrm_dateselect = (ImageView) findViewById(R.id.iv_mainrm_dateselect);
				iv_mainrm_dateselect.setImageResource(R.drawable.ico_pointer_up_gray);

				break;
		}

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl_popup_window = (RelativeLayout) layoutInflater.inflate(R.layout.layout_popup_window, null);
		rl_popup_window.findViewById(R.id.ll_popupwindow_hide).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 设置popupwindow向上箭头位置
		int iIndex = intIndex * 2 - 1;
		ImageView iv_popupwindow = (ImageView) rl_popup_window.findViewById(R.id.iv_popupwindow_top);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(Common.getScreenWidth(context) / 8 * iIndex, 0, 0, 0);
		iv_popupwindow.setLayoutParams(params);

		LinearLayout ll_popupwindow_main = (LinearLayout) rl_popup_window.findViewById(R.id.ll_popupwindow_main);
		// Each popup gets a fresh selection widget, preselected with the current filter value,
		// that reports back to this layout.
		if (intIndex == 1) {// 实例化招聘会类型列表插件
			CommonPopupSelectLayout rmTypePopupSelectLayout = new CommonPopupSelectLayout(context);
			rmTypePopupSelectLayout.loadData(rmtypeList, RmType);
			rmTypePopupSelectLayout.setItemsSelect(this);
			ll_popupwindow_main.addView(rmTypePopupSelectLayout);
		} else if (intIndex == 2) {// 实例化地区列表插件
			RegionPopupSelectLayout regionSelectLayout = new RegionPopupSelectLayout(context);
			regionSelectLayout.loadData(RegionID, true);
			regionSelectLayout.setItemsSelect(this);
			ll_popupwindow_main.addView(regionSelectLayout);
		} else if (intIndex == 3) {// 实例化举办场馆列表插件
			CommonPopupSelectLayout schoolPopupSelectLayout = new CommonPopupSelectLayout(context);
			schoolPopupSelectLayout.loadData(placeList, PlaceID);
			schoolPopupSelectLayout.setItemsSelect(this);
			ll_popupwindow_main.addView(schoolPopupSelectLayout);
		} else if (intIndex == 4) {// 实例化日期列表插件
			CommonPopupSelectLayout datePopupSelectLayout = new CommonPopupSelectLayout(context);
			datePopupSelectLayout.loadData(dateList, DateType);
			datePopupSelectLayout.setItemsSelect(this);
			ll_popupwindow_main.addView(datePopupSelectLayout);
		}

		// A new window replaces the field each time; onClickListener dismisses the previous one
		// before calling this method.
		popupWindow = new PopupWindow(rl_popup_window, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				hideAllImage();
			}
		});

		// All four popups drop from the region bar's first child at the same offset; only the
		// arrow margin shows which bar opened it.
		popupWindow.showAsDropDown(ll_mainrm_regionselect.getChildAt(0), 0, 20);

	}

	/**
	 * 补充招聘会的日期和时间显示信息
	 */
	private void loadOtherInfo() {
		// Date and time text is rebuilt for every row, earlier pages included, after each page;
		// the time reads like "（weekday）09:30-11:00" from the begin and end dates.
		for (int i = 0; i < preachRmLists.size(); i++) {
			PreachRmList preachRmList = preachRmLists.get(i);
			Date BeginDate = preachRmList.getBeginDate();
			preachRmList.setDate(Common.GetPreachRmDate(BeginDate));
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			preachRmList.setTime("（" + Common.getDayOfWeek(BeginDate) + "）"
					+ dateFormat.format(BeginDate) + "-"
					+ dateFormat.format(preachRmList.getEndDate()));
		}

		// Runs before the adapter is notified so the footer state matches the new row count.
		removeFootView();

		adapter.notifyDataSetChanged();
	}

	/**
	 * 隐藏加载更多
	 */
	private void removeFootView() {
		// Assumes 20 rows per page. Example: RmCount 45 on page 2 gives 40 < 45, so paging
		// continues; on page 3, 60 ≥ 45 hides the footer and sets IsLoadFinish. An empty result
		// sets RmCount to 0, which ends paging on page 1.
		if (PageNo * 20 >= RmCount) {
			ll_loadmore.setVisibility(View.GONE);
			IsLoadFinish = true;
		}
	}

	/**
	 * 执行获取招聘会列表
	 */
	private void getPreachRmList() {
		// The new task is stored in preachRmTask before it runs, so any call here makes earlier
		// in-flight tasks stale; doInBackground reads the filter fields and PageNo on the worker
		// thread when it starts.
		preachRmTask = new AsyncTask<Void, Void, HashMap<String, Object>>() { // 异步线程加载
			// Per-task flag, set only in onPostExecute and read by the timeout timer on its own
			// thread.
			boolean isDone = false;

			@Override
			protected HashMap<String, Object> doInBackground(Void... params) {
				// The timer only reports a timeout; it does not stop the web request, whose late
				// result still passes through onPostExecute.
				cancelSelfWhenTimeOut();
				// 请求接口参数：操作、招聘会类型、地区/站点、场馆、时间、页码
				HashMap<String, Object> result = WebServiceWTG.GetRecruitment(0, RmType, RegionID, PlaceID, DateType,
						PageNo, "");

				return result;
			}

			/**
			 * 指定时间进程强制关闭
			 */
			private void cancelSelfWhenTimeOut() {
				// After 10 seconds without onPostExecute, the timer thread dismisses the dialog
				// and shows a toast; when the task finished in time, isDone makes this run do
				// nothing.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isDone) { // 如果还没完成，则强制停止线程
							if (lpd.isShowing()) {
								lpd.dismiss();
							}
							/* 停止定时器 */
							this.cancel();

							// A Toast needs a Looper on the calling thread, and the timer thread
							// has none of its own.
							Looper.prepare();
							Toast toast = Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();

							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();
						}
					}
				}, 10000);
			}

			@Override
			protected void onPreExecute() {
				if (lpd == null) {// 加载有进度Dialog进度条对话框
					lpd = LoadingProgressDialog.createDialog(context);
				}
				// The dialog appears only for page 1, so loading further pages while scrolling
				// keeps the list usable.
				lpd.setCancelable(false);
				if (PageNo == 1) {
					lpd.show();// 开始加载
				}
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				// Set before the staleness check so a stale task's timer stays quiet as well.
				isDone = true;// 线程结束
				// A filter changed while this page loaded: its rows belong to the old filter, so they
				// are dropped and the newer request fills the list.
				if (this != preachRmTask) {
					return;
				}

				// The footer is shown again and scroll loading reopened; removeFootView may hide
				// the footer again if this was the last page.
				ll_loadmore.setVisibility(View.VISIBLE);
				isLoadOver = true;

				if (lpd.isShowing()) {
					lpd.dismiss();
				}
				// Removes the no-data header left by an earlier empty result, taking the list's
				// first child view.
				if (lv_mainrm_rmlist.getHeaderViewsCount() > 0) {
					lv_mainrm_rmlist.removeHeaderView(lv_mainrm_rmlist.getChildAt(0));
				}

				// A failed page leaves the rows unchanged. Example: page 3 fails, PageNo drops to
				// 2, and the next scroll to the bottom raises it to 3 and retries that page.
				if (result == null) {// 数据加载失败
					if (PageNo > 1)
						PageNo--; // 回退页码，下次重新加载失败的页
					Toast.makeText(context, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
				} else {// 加载成功
					// Rows are appended; RmCount ends as the count carried by the page's last row,
					// and an empty page leaves it unchanged here.
					ArrayList<PreachRmList> arrTemp = (ArrayList<PreachRmList>) result.get("PreachRmList");
					for (int i = 0; i < arrTemp.size(); i++) {
						preachRmLists.add(arrTemp.get(i));
						RmCount = arrTemp.get(i).getCount();
					}

					// The venue list is replaced on every successful page; the "不限" entry with ID
					// "0" and type 3 is prepended only when the server returned venues, so an
					// empty list stays empty.
					placeList = (ArrayList<Dictionary>) result.get("PlaceList");
					if (placeList.size() > 0) {
						placeList.add(0, new Dictionary("0", "不限", 3));
					}

					// Checked after appending, so the header appears only when the whole query is
					// empty, not merely this page.
					if (preachRmLists.size() == 0) {
						RmCount = 0;
						// 构建无数据提示
						NoDataLayout dataLayout = new NoDataLayout(context);
						dataLayout.setNoticeText(true, "当前搜索条件下没有找到您想要的信息<br/>" + "<font color='#07B670'>"
								+ "建议您扩大范围后再查询" + "</font>");
						lv_mainrm_rmlist.addHeaderView(dataLayout);
					}

					loadOtherInfo();// 填入数据
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 地区选择回调
	 */
	@Override
	public void onRegionSelectItemsSelect(Region region) {
		// Venues depend on the region, so the venue filter, its label and its list are reset; the
		// next reply refills placeList.
		RegionID = region.getRegionID();
		placeList.clear();
		PlaceID = "0";

		tv_mainrm_placeselect.setText("举办场馆");
		if (region.getRegionName().equals("不限")) {
			tv_mainrm_regionselect.setText("举办地区");
		} else {
			tv_mainrm_regionselect.setText(region.getRegionName());
		}

		popupWindow.dismiss();

		// Same reset as after any other filter: rows cleared, page 1, both load flags reopened,
		// footer shown, then a new request that makes any in-flight one stale.
		preachRmLists.clear();
		adapter.notifyDataSetChanged();
		PageNo = 1;
		isLoadOver = true;
		IsLoadFinish = false;
		ll_loadmore.setVisibility(View.VISIBLE);
		getPreachRmList();
		lv_mainrm_rmlist.setSelection(0);

	}

	/**
	 * 各列表选择回调
	 */
	@Override
	public void onCommonSelectItemsSelect(Dictionary dictionary) {
		// The type picks the filter: 1 fair type, 3 venue, 4 date; other types change no filter
		// but still reload page 1.
		if (dictionary.getType() == 1) {
			RmType = dictionary.getID();

			if (dictionary.getDescription().equals("不限")) {
				tv_mainrm_rmtypeselect.setText("招聘会类型");
			} else {
				tv_mainrm_rmtypeselect.setText(dictionary.getDescription());
			}
		} else if (dictionary.getType() == 3) {
			Log.i("dictionary.getID()", "" + dictionary.getID());
			PlaceID = dictionary.getID();

			if (dictionary.getDescription().equals("不限")) {
				tv_mainrm_placeselect.setText("举办场馆");
			} else {
				tv_mainrm_placeselect.setText(dictionary.getDescription());
			}
		} else if (dictionary.getType() == 4) {
			DateType = dictionary.getID();

			if (dictionary.getDescription().equals("不限")) {
				tv_mainrm_dateselect.setText("举办时间");
			} else {
				tv_mainrm_dateselect.setText(dictionary.getDescription());
			}
		}

		popupWindow.dismiss();

		preachRmLists.clear();
		adapter.notifyDataSetChanged();
		PageNo = 1;
		isLoadOver = true;
		IsLoadFinish = false;
		ll_loadmore.setVisibility(View.VISIBLE);
		getPreachRmList();
		lv_mainrm_rmlist.setSelection(0);
	}

	/*************************************************************
	 * 
	 * 事件处理
	 * 
	 *************************************************************/

	/**
	 * 菜单按钮
	 */
	private OnClickListener onMenuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Slides only when a listener is set, and then also closes any open popup.
			if (MainRmLayout.this.mOnSlideListener != null) {
				mOnSlideListener.toRight();
				HidePopup();
			}
		}
	};

	/**
	 * 筛选条件点击
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the bar whose popup is open closes it; tapping another bar closes the open
			// popup and opens the new one; with no popup showing, RecentPopup is cleared so the
			// tap always opens. Example: venue open (3), tap date: dismiss, 3 ≠ 4, open 4; tap
			// date again: dismiss, 4 == 4, reset to 0.
			switch (v.getId()) {
				case R.id.ll_mainrm_regionselect: // 举办地区
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						RecentPopup = 0;
					}
					if (RecentPopup == 2) {
						RecentPopup = 0;
					} else {
						showListSelectPopup(2);
					}
					break;
				case R.id.ll_mainrm_rmtypeselect: // 招聘会类型
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						RecentPopup = 0;
					}
					if (RecentPopup == 1) {
						RecentPopup = 0;
					} else {
						showListSelectPopup(1);
					}
					break;
				case R.id.ll_mainrm_placeselect: // 举办场馆
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						RecentPopup = 0;
					}
					if (RecentPopup == 3) {
						RecentPopup = 0;
					} else if (!RegionID.equals("0")) {
						showListSelectPopup(3);
					} else {
						new AlertDialogNoSelectRegion(context).setNotice("同学，请先选择招聘会举办地区");
					}
					break;
				case R.id.ll_mainrm_dateselect: // 举办时间
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						RecentPopup = 0;
					}
					if (RecentPopup == 4) {
						RecentPopup = 0;
					} else {
						showListSelectPopup(4);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 滚动监听，设置加载更多页面的响应
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getCount includes the header and footer, so the last position is the footer.
			// Reaching it with no load pending claims the slot; when IsLoadFinish is already true,
			// isLoadOver stays false until a filter change reopens it.
			if (view.getLastVisiblePosition() == (view.getCount() - 1) && isLoadOver) {
				isLoadOver = false;
				if (!IsLoadFinish) {
					PageNo += 1;
					getPreachRmList();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * 消失PopupWindow
	 * 
	 * @return 当PopupWindow被显示时，则消失PopupWindow，且返回true
	 */
	public Boolean HidePopup() {
		// Returns true only when a popup was showing and has now been dismissed.
		Boolean b = false;
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			b = true;
		}
		return b;
	}

	/*************************************************************
	 * 
	 * 自定义适配器
	 * 
	 *************************************************************/
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts rows only; ListView adds the header and footer positions itself.
			return preachRmLists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return preachRmLists.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 优化ListView
		private class ViewHolder {
			public RelativeLayout rl_items_preachlist_preach;
			public TextView tv_items_preachlist_cpname;
			public TextView tv_items_preachlist_date;
			public TextView tv_items_preachlist_time;
			public TextView tv_items_preachlist_school;
			public TextView tv_items_preachlist_address;
			public TextView tv_items_mainpreachrm_outdate;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final PreachRmList preachRmList = preachRmLists.get(position);

			ViewHolder holder;
			// Row views are recycled, and the ViewHolder kept in the tag saves repeated lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.items_mainpreachrm_list, null);
				holder = new ViewHolder();
				holder.rl_items_preachlist_preach = (RelativeLayout) convertView
						.findViewById(R.id.rl_items_preachlist_preach);
				holder.tv_items_preachlist_cpname = (TextView) convertView
						.findViewById(R.id.tv_items_preachlist_cpname);
				holder.tv_items_preachlist_date = (TextView) convertView
						.findViewById(R.id.tv_items_preachlist_date);
				holder.tv_items_preachlist_time = (TextView) convertView
						.findViewById(R.id.tv_items_preachlist_time);
				holder.tv_items_preachlist_school = (TextView) convertView
						.findViewById(R.id.tv_items_preachlist_school);
				holder.tv_items_preachlist_address = (TextView) convertView
						.findViewById(R.id.tv_items_preachlist_address);
				holder.tv_items_mainpreachrm_outdate = (TextView) convertView
						.findViewById(R.id.tv_items_mainpreachrm_outdate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_items_preachlist_cpname.setText(preachRmList.getCpName());
			if (preachRmList.getIsSchool()) {
				// Explicit bounds are needed because setCompoundDrawables, unlike the
				// WithIntrinsicBounds variant, draws nothing for a drawable without bounds.
				Drawable drawable = getResources().getDrawable(R.drawable.ico_preach_school);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_items_preachlist_cpname.setCompoundDrawables(null, null, drawable, null);
			} else {
				// Cleared explicitly because a recycled view may still carry the icon from a
				// school row.
				holder.tv_items_preachlist_cpname.setCompoundDrawables(null, null, null, null);
			}
			holder.tv_items_preachlist_time.setText(preachRmList.getTime());
			// "今天" and "明天" are shown in purple; other dates are gray when status is 2, otherwise
			// green.
			if (preachRmList.getDate().equals("今天")) {
				holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Purple_Font));
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			} else if (preachRmList.getDate().equals("明天")) {
				holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(R.color.Purple_Font));
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			} else {
				if (preachRmList.getStatus() == 2) {
					holder.tv_items_preachlist_date.setTextColor(context.getResources()
							.getColor(R.color.Gray_Font_Light));
				} else {
					holder.tv_items_preachlist_date.setTextColor(context.getResources().getColor(
							R.color.Green_Font_Normal));
				}
				holder.tv_items_preachlist_date.setText(preachRmList.getDate());
			}

			// Status 2 also shows the expired label; visibility is set both ways because views are
			// recycled.
			if (preachRmList.getStatus() == 2) {// 招聘会过期
				holder.tv_items_mainpreachrm_outdate.setVisibility(View.VISIBLE);
			} else {
				holder.tv_items_mainpreachrm_outdate.setVisibility(View.GONE);
			}
			holder.tv_items_preachlist_school.setText(preachRmList.getPlaceName());
			// The address line is hidden when the fair has no address.
			if (preachRmList.getAddress() != null) {
				holder.tv_items_preachlist_address.setVisibility(View.VISIBLE);
				holder.tv_items_preachlist_address.setText(preachRmList.getAddress());
			} else {
				holder.tv_items_preachlist_address.setVisibility(View.GONE);
			}

			// The listener is recreated on each bind so it captures this row's fair, and opens
			// RmMainActivity with its ID as "RmID".
			holder.rl_items_preachlist_preach.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, RmMainActivity.class);
					intent.putExtra("RmID", preachRmList.getID());
					context.startActivity(intent);

				}
			});

			return convertView;
		}

	}

}
