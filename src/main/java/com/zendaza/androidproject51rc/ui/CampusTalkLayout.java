/*
 * Shows campus talk listings filtered by region and school. Page 1 loads at construction, and
 * further 30-item pages load as the list is scrolled to its end. The region and school rows open
 * picker activities for a result, and setResultFromMain takes the picked value by request code,
 * resets to page 1 and reloads. One AsyncTask path, loadCampusTalkList, serves both new searches
 * and scroll paging; isReSearch decides whether a response replaces or extends campustalklist.
 * That list, along with iIndexPage, intTotalCount and isLoadOver, is shared by the task, the
 * scroll listener and the adapter.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CampusDetailActivity;
import com.zendaza.androidproject51rc.activity.RegionSelectActivity;
import com.zendaza.androidproject51rc.activity.SchoolSelectActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.CampusTalk;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CampusTalkLayout extends FrameLayout {
	private Activity activity;
	private Context context;
	/**
	 * These request codes are passed to startActivityForResult and matched again in
	 * setResultFromMain.
	 */
	public static final int RESULT_CAMPUS_REGION = 11;
	public static final int RESULT_CAMPUS_SCHOOL = 12;
	private ListView lv_campustalklist;

	/**
	 * Filled from the website_id resource and sent as the third filter on every request.
	 */
	private String strProinceID = "";
	private String strSchoolID = "";
	/**
	 * An empty value means no region has been chosen yet, and the school picker will not open
	 * while it is empty.
	 */
	private String strRegionID = "";
	LoadingProgressDialog lpd = null;
	private List<CampusTalk> campustalklist = new ArrayList<CampusTalk>();
	
	private LinearLayout ll_loadmore;
	RelativeLayout rl_campustalklayout;
	private MyAdapter adapter;
	private boolean isLoadOver = true;
	private int iIndexPage = 1;
	private int intTotalCount = 0;
	/**
	 * True while a new search is pending. It makes onPreExecute show the dialog and onPostExecute
	 * replace the list rather than append to it, and it is cleared only after a non-empty result.
	 */
	private boolean isReSearch = false;
	private RelativeLayout rl_campustalklist_regionselect;
	private RelativeLayout rl_campustalklist_schoolselect;
	TextView tv_campustalklist_regionselect;
	TextView tv_campustalklist_schoolselect;

	public CampusTalkLayout(Context context) {
		super(context);
		this.context = context;
		// The context must be an Activity; it starts the detail screen and the pickers for a
		// result.
		activity = (Activity) context;
		drawViews();
		bindWidgets();
		bindCampusTalkList();
	}

	private void drawViews() {
		rl_campustalklayout = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.layout_campus_talk, null);
		addView(rl_campustalklayout);
	}

	private void bindWidgets() {
		lv_campustalklist = (ListView) rl_campustalklayout.findViewById(R.id.lv_campustalklist);
		// listview加载更多下拉选择监听事件
		lv_campustalklist.setOnScrollListener(onScrollListener);
		// 默认隐藏listview，加载数据后显示
		rl_campustalklayout.setVisibility(View.INVISIBLE);

		// Calling findViewById on this frame finds these rows only because drawViews has already
		// added the inflated layout as a child.
		rl_campustalklist_regionselect = (RelativeLayout) findViewById(R.id.rl_campustalklist_regionselect);
		rl_campustalklist_regionselect.setOnClickListener(onClickListener);
		rl_campustalklist_schoolselect = (RelativeLayout) findViewById(R.id.rl_campustalklist_schoolselect);
		rl_campustalklist_schoolselect.setOnClickListener(onClickListener);
		strProinceID=getResources().getString(R.string.website_id);
		tv_campustalklist_regionselect= (TextView) findViewById(R.id.tv_campustalklist_regionselect);
		tv_campustalklist_schoolselect= (TextView) findViewById(R.id.tv_campustalklist_schoolselect);
	}

	/**
	 * An id other than the two constants still falls through to the reload with the current
	 * filters.
	 */
	public void setResultFromMain(int ResultID, String Result) {
		switch (ResultID) {
		case RESULT_CAMPUS_REGION:
			// Choosing a region clears the school id, so a school from the old region is not sent
			// with the new one.
			strRegionID = Result;
			strSchoolID="";
			DictionaryManager dm = new DictionaryManager(context);
			
			tv_campustalklist_regionselect.setText(dm.GetRegionByID(Result).getRegionName());
			tv_campustalklist_schoolselect.setText("全部学校");
			// The dictionary connection is closed once the region name has been looked up.
			dm.closeConnect();
			break;
		case RESULT_CAMPUS_SCHOOL:
			// 结果格式为 "学校ID$学校名称"
			strSchoolID = Result.substring(0, Result.indexOf("$"));
			String schoolName=Result.substring(Result.indexOf("$")+1);
			// One specific message from the picker is shown with the all-schools label instead,
			// while strSchoolID still takes the id part.
			if(schoolName.equals("该地区无学校有宣讲会记录"))
				schoolName="全部学校";
			tv_campustalklist_schoolselect.setText(schoolName);
			break;
		default:
			break;
		}
		// Every result restarts at page 1 as a new search, so the next non-empty response replaces
		// the list.
		isReSearch = true;
		iIndexPage = 1;
		loadCampusTalkList();
	}

	private void bindCampusTalkList() {
		// Set before the visibility check so the first load counts as a search: the dialog is
		// shown and the response replaces the list.
		isReSearch = true;
		// The constructor calls this while the layout is still hidden, so it always runs once at
		// construction.
		if (rl_campustalklayout.getVisibility() != View.VISIBLE) {
			ll_loadmore = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_loadmore, null);
			lv_campustalklist.addFooterView(ll_loadmore);
			adapter = new MyAdapter();
			lv_campustalklist.setAdapter(adapter);
			loadCampusTalkList();
		}
	}

	private void loadCampusTalkList() {
		new AsyncTask<Void, Void, List<CampusTalk>>() {
			@Override
			protected void onPreExecute() {
				if (lpd == null) {
					lpd = LoadingProgressDialog.createDialog(context);
					lpd.setCancelable(false);
				}
				// Only new searches show the dialog; page loads from scrolling run without it.
				if (isReSearch)
					lpd.show();
				super.onPreExecute();
			}

			@Override
			protected List<CampusTalk> doInBackground(Void... params) {
				WebService webService = new WebService();
				// All four filters and the page number are read when the background work runs, not
				// when the task is created.
				return webService.GetCampusTalkList(strRegionID,
						strSchoolID, strProinceID, iIndexPage);
			}

			@Override
			protected void onPostExecute(List<CampusTalk> Result) {
				lpd.dismiss();
				isLoadOver = true;
				// A null result counts as a network failure: the list is kept and the page is
				// stepped back, for example from 3 to 2, so the next scroll asks for page 3 again.
				if (Result == null) {
					if (iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (Result.size() > 0) {
						if (isReSearch) {
							// The field now points to the response list, and the adapter reads the
							// field on each call, so it sees the new rows.
							campustalklist = Result;
							isReSearch = false;
						} else {
							for (int i = 0; i < Result.size(); i++) {
								campustalklist.add(Result.get(i));
							}
						}
						// The count arrives as a string; a non-numeric value makes parseInt throw
						// NumberFormatException.
						intTotalCount = Integer.parseInt(Result.get(0).getcount());
						// A page holds 30 rows, so a total of 30 or fewer fits on one page and the
						// footer is hidden; a total of 45 keeps it visible.
						if (intTotalCount <= 30)
							ll_loadmore.setVisibility(View.GONE);
						else
							ll_loadmore.setVisibility(View.VISIBLE);
						rl_campustalklayout.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						// An empty result on a new search clears the rows and the total, and
						// isReSearch stays true. An empty page from scrolling leaves the list and
						// the page number as they are.
						if (isReSearch) {
							campustalklist = new ArrayList<CampusTalk>();
							intTotalCount = 0;
							adapter.notifyDataSetChanged();
						}
						Toast toast = Toast.makeText(context, "该搜索条件下没有数据！", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
		}.execute();
	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return campustalklist.size();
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
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout ll_campustalk_item = (LinearLayout) inflater.inflate(
					R.layout.items_campustalklist, null);
			TextView tv_itemscampustalk_title = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_title);
			TextView tv_itemscampustalk_date = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_date);
			TextView tv_itemscampustalk_city = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_city);
			TextView tv_itemscampustalk_campus = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_campus);
			TextView tv_itemscampustalk_position = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_position);
			TextView tv_itemscampustalk_days = (TextView) ll_campustalk_item
					.findViewById(R.id.tv_itemscampustalk_days);
			ImageView iv_itemscampustalk_expire = (ImageView) ll_campustalk_item
					.findViewById(R.id.iv_itemscampustalk_expire);
			final RelativeLayout rl_itemscampustalk_clock = (RelativeLayout) ll_campustalk_item
					.findViewById(R.id.rl_itemscampustalk_clock);

			final CampusTalk talklist = campustalklist.get(position);
			final String companyID = talklist.getcompanyID();
			tv_itemscampustalk_title.setText(talklist.getcompanyName());
			String strBeginDate = talklist.getbeginTime();
			String strEndDate = talklist.getendTime();
			// The begin time is reformatted as yyyy-MM-dd for getDayOfWeek, and that label is
			// appended after the time range.
			String strWeek = Common.GetNormalDate(strBeginDate, "yyyy-MM-dd");
			strWeek=Common.getDayOfWeek(strWeek);
			String strShowDate = Common.GetNormalDate(strBeginDate,"MM月dd日  HH:mm") + "-"
					+ Common.GetNormalDate(strEndDate, "HH:mm ")+strWeek;

			tv_itemscampustalk_date.setText(strShowDate);
			tv_itemscampustalk_city.setText(talklist.getregionName());
			tv_itemscampustalk_campus.setText("[" + talklist.getschoolName()+ "]");
			tv_itemscampustalk_position.setText(talklist.getposition());

			strBeginDate = Common.GetNormalDate(strBeginDate, "yyyy-MM-dd");
			strEndDate = Common.GetNormalDate(strEndDate, "yyyy-MM-dd");
			// The sign of compareDate on the begin date picks the badge. A positive value shows a
			// green count and enables the calendar button, a negative value shows the expired
			// mark, and zero shows the red "today" badge.
			int daysSub = Common.compareDate(strBeginDate);
			
			if (daysSub > 0) {
				iv_itemscampustalk_expire.setVisibility(View.GONE);
				tv_itemscampustalk_days.setVisibility(View.VISIBLE);
				tv_itemscampustalk_days.setText(daysSub+"天");
				tv_itemscampustalk_days.setBackgroundResource(R.drawable.bg_lasttiem_green);
				// Passes the company name, a place description, the school plus position, and the
				// raw begin and end times to Common.InsertCalander.
				rl_itemscampustalk_clock.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.InsertCalander(context,talklist.getcompanyName()+ "校园宣讲会",
								talklist.getregionName()+ talklist.getschoolName()+ talklist.getposition()+ "校园宣讲会",
								talklist.getschoolName()+ talklist.getposition(),talklist.getbeginTime(), talklist.getendTime());
					}
				});
			} else if (daysSub < 0) {
				iv_itemscampustalk_expire.setVisibility(View.VISIBLE);
				tv_itemscampustalk_days.setVisibility(View.GONE);
				rl_itemscampustalk_clock.setVisibility(View.GONE);
			} else {
				iv_itemscampustalk_expire.setVisibility(View.GONE);
				tv_itemscampustalk_days.setVisibility(View.VISIBLE);
				tv_itemscampustalk_days.setText("今天");
				rl_itemscampustalk_clock.setVisibility(View.GONE);
				tv_itemscampustalk_days.setBackgroundResource(R.drawable.bg_lasttime_red);
			}

			ll_campustalk_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, CampusDetailActivity.class);
					// Talk rows send the company id with an empty CampusID and tab "1", the
					// reverse of the pamphlet rows.
					it.putExtra("CompanyID", companyID);
					it.putExtra("CampusID", "");
					it.putExtra("TabPage", "1");
					it.putExtra("CompanyName", talklist.getcompanyName());
					activity.startActivity(it);
				}
			});

			return ll_campustalk_item;
		}

	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The ListView count includes the footer row, so this fires when the footer is the
			// last row in view and no request is running.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& isLoadOver) {
				isLoadOver = false;
				// 当页数*每页的数量大于总数量时，取消加载并且移除加载栏
				if (iIndexPage * 30 >= intTotalCount) {
					lv_campustalklist.removeFooterView(ll_loadmore);
					Toast toast = Toast
							.makeText(context, "已经翻到最后一页！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					iIndexPage++;
					loadCampusTalkList();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private android.view.View.OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent_regionselect;
			switch (v.getId()) {
			case R.id.rl_campustalklist_regionselect:
				intent_regionselect = new Intent((context), RegionSelectActivity.class);
				// The picker options are passed as the strings "true" and "false", not as
				// booleans.
				intent_regionselect.putExtra("IsShowThird", "false");
				intent_regionselect.putExtra("IsSingle", "true");
				intent_regionselect.putExtra("IsSelectParent", "true");
				((Activity) context).startActivityForResult(intent_regionselect,RESULT_CAMPUS_REGION);
				break;
			case R.id.rl_campustalklist_schoolselect:
				// The school picker needs a region; both the visible label and strRegionID are
				// checked.
				if(tv_campustalklist_regionselect.getText().toString().equals("全部地区")||strRegionID.equals(""))
				{
					Toast toast = Toast.makeText(context, "请先选择地区！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					Intent intent_schoolselect = new Intent(context,SchoolSelectActivity.class);
					intent_schoolselect.putExtra("RegionID", strRegionID);
					((Activity) context).startActivityForResult(intent_schoolselect,RESULT_CAMPUS_SCHOOL);
				}
				break;
			}
		}
	};
	
	
}
