/*
 * Embeds a Baidu map that finds the device's location, searches for jobs around the map centre and
 * shows them as markers with a swipeable job card and a result pager. Calls must start with init,
 * which builds the layout, binds widgets and starts location updates in that order; recyleMap
 * undoes it so the next init rebuilds everything. The first location fix moves the map, and the
 * end of each map move recomputes the search centre and radius and reverse-geocodes it. When a
 * search is pending, the geocode result posts runnable_search, which fills msc and runs the
 * background job query. Successful results then redraw the markers, rebuild one card per job and
 * reset the pager, keeping job i, marker i and card i aligned.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.activity.MapJobListActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.JobList;
import com.zendaza.androidproject51rc.bean.MapSearchCondition;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the geocoder listener so that reverse-geocode answers for the map centre come back to
 * this view.
 */
public class MapSearchLayout extends FrameLayout implements
		OnGetGeoCoderResultListener {
	private Context context;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor bitmap_red;
	private BitmapDescriptor bitmap_blue;
	private ImageView iv_map_return;
	private TextView tv_mapsearch_mapstatus;
	private TextView tv_mapsearch_distance;
	private TextView tv_mapsearch_jobindex;
	private TextView tv_mapsearch_condition_pagernum;
	/**
	 * Guards init so the layout is built once; recyleMap sets it back to false so the next init
	 * rebuilds.
	 */
	private Boolean isInit = false;
	// 百度定位服务
	private LocationClient mLocClient;
	// 定位监听类
	private BDLocationListener myListener;
	// 是否首次定位
	private boolean isFirstLoc = true;
	// 定位是否完成
	private boolean isLocOver = false;
	// 搜索中心点
	private BDLocation location_search = new BDLocation();
	// 职位信息索引，从0开始
	private int indexJobInfo = 0;
	// 职位信息页面插入集合
	private ArrayList<View> list_jobinfo = new ArrayList<View>();
	// 地图上结果标记集合
	private ArrayList<Marker> list_marker = new ArrayList<Marker>();

	// 调用地图搜索的搜索条件
	private MapSearchCondition msc = new MapSearchCondition();
	// 职位查询结果列表
	private List<JobList> jobResultList = new ArrayList<JobList>();
	// 职位个数
	private int intJobCount;
	// 当前页职位个数
	private int intJobCountRecent;
	// 页数
	private int intPagecount;
	// 当前页数
	private int iPageNum = 1;
	// 地理编码查询
	private GeoCoder mSearch = null;
	/**
	 * True while no reverse-geocode request is outstanding; a map move only sends a new request
	 * while it is true, and both geocoder callbacks set it back.
	 */
	private boolean isLoadAddressOver = true;
	/**
	 * Marks that a job search should run once the next reverse-geocode result arrives;
	 * onGetReverseGeoCodeResult and the unchanged-zoom branch of resetMapZoomToSearch clear it.
	 */
	private boolean isNeedSearch = false;
	// 上一个页码
	private LinearLayout ll_mapsearch_condition_pager_pre;
	// 下一页码
	private LinearLayout ll_mapsearch_condition_pager_next;
	private ImageView iv_mapsearch_condition_pager_pre;
	private ImageView iv_mapsearch_condition_pager_next;
	/**
	 * Address and radius text from the last geocode result, passed on to the job list screen.
	 */
	private String strAddress;
	private String strDistancePost;
	/**
	 * Created in bindWidgets, so it is tied to the looper of the thread that called init.
	 */
	private Handler handler;
	// 主布局
	private RelativeLayout rl_mapsearch_main;
	// 上一个职位
	private RelativeLayout rl_mapsearch_jobpre;
	// 下一个职位
	private RelativeLayout rl_mapsearch_jobnext;
	// 职位详情
	private RelativeLayout rl_mapsearch_jobinfomain;
	// 跳转职位列表页面
	private RelativeLayout rl_mapsearch_condition_joblist;
	// 重新搜索
	private RelativeLayout rl_mapsearch_condition_search;
	/**
	 * Holds the one job card that is currently shown.
	 */
	private LinearLayout ll_mapsearch_jobinfo;
	// 关闭职位详情
	private LinearLayout ll_mapsearch_jobclose;
	// 进度条
	private LoadingProgressDialog lpd;

	/**
	 * Only keeps the context; no views exist until init runs.
	 */
	public MapSearchLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Later calls only resume the map. SDK initialisation runs before the layout holding the
		// MapView is inflated, and bindWidgets needs the inflated layout. setDefaultLoc needs the
		// mMapView that bindWidgets finds.
		if (!isInit) {
			isInit = true;
			// 初始化百度SDK
			SDKInitializer.initialize(context.getApplicationContext());
			// 绘制View
			drawViews();
			// 初始化Widgets
			bindWidgets();
			// 设置默认定位
			setDefaultLoc();
		}

		// 开启Resume
		mapOnResume();
	}

	/**
	 * 回收地图
	 */
	public void recyleMap() {
		// Unlike mapOnDestroy, this also nulls the fields. The location listener checks mMapView
		// for null, so fixes that arrive late are ignored.
		isInit = false;

		// 停止定位
		if (null != mLocClient) {
			mLocClient.stop();
			mLocClient = null;
		}

		// 释放mSearch
		if (null != mSearch) {
			mSearch.destroy();
			mSearch = null;
		}

		// 释放mBaiduMap
		if (null != mBaiduMap) {
			mBaiduMap = null;
		}

		// 释放地图
		if (null != mMapView) {
			mMapView.onDestroy();
			mMapView = null;
		}

		// 移除布局，下次init重新绘制
		removeAllViews();
	}

	/**
	 * 根据搜索中心点设置搜索条件并搜索
	 */
	private void setMapSearchCondition() {
		// The radius is truncated to whole metres, so 2345.6 m is sent as "2345". All values go to
		// msc as strings.
		msc.setLat("" + location_search.getLatitude());
		msc.setLng("" + location_search.getLongitude());
		msc.setDistance("" + (int) location_search.getRadius());
		msc.setPageNumber("" + iPageNum);
		getJobListByMapsearch();
	}

	/**
	 * 按搜索半径重设地图缩放，并在地址加载后重新搜索；缩放不变时立即搜索
	 */
	private void resetMapZoomToSearch() {
		// 设定重置搜索中心
		isNeedSearch = true;
		// Once the zoom animation ends, onMapStatusChangeFinish recomputes the radius from the new
		// zoom and reverse-geocodes. The search then runs from that callback with the new radius,
		// not this one.
		int intDistance = (int) location_search.getRadius();
		LatLng ll = new LatLng(location_search.getLatitude(),
		                       location_search.getLongitude());
		// Radius under 100 m zooms to 14.288, over 5000 m to 13.55, and 100 to 999 m to 15.87. From
		// 1000 to 5000 m the map stays as it is, so no status change comes: the search runs now.
		if (intDistance < 100) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
			                                                         14.288f);
			mBaiduMap.animateMapStatus(u);
		}
		else if (intDistance > 5000) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 13.55f);
			mBaiduMap.animateMapStatus(u);
		}
		else if (intDistance < 1000) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 15.87f);
			mBaiduMap.animateMapStatus(u);
		}
		else {
			// Cleared here so the next geocode result after a map move does not trigger a second
			// search.
			isNeedSearch = false;
			setMapSearchCondition();
		}
	}

	/**
	 * 根据搜索参数在地图搜索职位结果
	 */
	private void getJobListByMapsearch() {
		// Only the network call runs off the UI thread. The dialog and all view updates happen in
		// onPreExecute and onPostExecute, and the query reads msc when it runs.
		new AsyncTask<Void, Void, List<JobList>>() {

			@Override
			protected List<JobList> doInBackground(Void... params) {
				List<JobList> Result = new WebService().GetJobSearchListByMapSearch(msc);
				return Result;
			}

			@Override
			protected void onPreExecute() {
				// A single dialog is created on first use and reused for later requests.
				if (null == lpd) {
					lpd = LoadingProgressDialog.createDialog(context);
				}
				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<JobList> result) {
				lpd.dismiss();
				// A null result counts as a network failure and an empty list as no jobs. In both
				// cases the markers, cards and lists of the previous page stay as they were.
				if (result == null) {
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					// 绑定UI事件
					rl_mapsearch_condition_joblist.setOnClickListener(onClickListener);
					if (result.size() > 0) {
						intJobCountRecent = result.size();
						// The total across all pages is read from the first row and drives the
						// pager's page count.
						intJobCount = result.get(0).getJobCount();
						jobResultList = result;
						// Order matters: loadUISearchResult drops jobs without coordinates and
						// updates intJobCountRecent before loadJobInfoMain builds cards. Cards are
						// therefore built only for jobs that got a marker.
						loadUISearchResult();
						loadJobInfoMain();
						super.onPostExecute(result);
					}
					else {
						Toast
						.makeText(
								context,
								"没有找到搜索结果，您可以尝试扩大区域，或者换个位置继续搜索。",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		}.execute();
	}

	/**
	 * 加载职位信息布局
	 */
	private void loadJobInfoMain() {
		// The card area is hidden at this point. switchJobInfo rewrites this text with a 1-based
		// index before a card is shown.
		tv_mapsearch_jobindex.setText(indexJobInfo + "/" + intJobCountRecent);
		list_jobinfo.clear();
		for (int i = 0; i < jobResultList.size(); i++) {
			final JobList jobList = jobResultList.get(i);
			RelativeLayout rl_jobinfo = (RelativeLayout) LayoutInflater
			                                               .from(getContext()).inflate(R.layout.items_mapsearch_jobinfo, null);
			TextView tv_mapsearch_jobinfo_jobname = (TextView) rl_jobinfo
					.findViewById(R.id.tv_mapsearch_jobinfo_jobname);
			TextView tv_mapsearch_jobinfo_cpname = (TextView) rl_jobinfo
					.findViewById(R.id.tv_mapsearch_jobinfo_cpname);
			TextView tv_mapsearch_jobinfo_other = (TextView) rl_jobinfo
					.findViewById(R.id.tv_mapsearch_jobinfo_other);
			tv_mapsearch_jobinfo_jobname.setText(jobList.getJobName());
			tv_mapsearch_jobinfo_cpname.setText(jobList.getCompanyName());

			// 拼装职位其他信息字符串
			String strJobOtherInfo = "";
			// One dictionary connection is opened per job and closed once that job's text is
			// built.
			DictionaryManager dm = new DictionaryManager(context);
			// 招聘人数
			if (jobList.getNeedNum().equals("0")) {
				strJobOtherInfo += "招聘人数不限 | ";
			}
			else {
				strJobOtherInfo += dm.GetDescriptionByIDCategory(
						jobList.getNeedNum(), "招聘人数")
						+ " | ";
			}
			// 学历
			if (jobList.getJobEducation().equals("100")) {
				strJobOtherInfo += "学历不限 | ";
			}
			else {
				strJobOtherInfo += dm
						.GetEducationByID(jobList.getJobEducation())
						+ " | ";
			}
			// 年龄
			if (jobList.getMinAge().equals("99")
					&& jobList.getMaxAge().equals("99")) {
				strJobOtherInfo += "年龄不限 | ";
			}
			else if (jobList.getMinAge().equals("99")) {
				strJobOtherInfo += jobList.getMaxAge() + "岁以下 | ";
			}
			else if (jobList.getMaxAge().equals("99")) {
				strJobOtherInfo += jobList.getMinAge() + "岁以上 | ";
			}
			else {
				strJobOtherInfo += jobList.getMinAge() + "岁-"
						+ jobList.getMaxAge() + "岁 | ";
			}
			// 工作经验
			if (jobList.getExperience().equals("0")) {
				strJobOtherInfo += "工作经验不限 | ";
			}
			else {
				String strExperience = dm.GetDescriptionByIDCategory(
						jobList.getExperience(), "职位要求工作经验");
				// A null or empty dictionary description falls back to the no-requirement text.
				if (strExperience != null
						&& strExperience.length() >= 1) {
					strJobOtherInfo += strExperience + "工作经验 | ";
				}
				else {
					strJobOtherInfo += "工作经验不限 | ";
				}
			}
			// 职位薪资
			if (jobList.getJobSalary().equals("100")) {
				strJobOtherInfo += "月薪面议 | ";
			}
			else {
				strJobOtherInfo += "月薪"
						+ dm.GetSalaryByID(jobList.getJobSalary()) + " | ";
			}

			// 刷新日期
			strJobOtherInfo += Common.GetNormalDate(
					jobList.getRefreshDate(), "MM-dd HH:mm");
			dm.closeConnect();

			tv_mapsearch_jobinfo_other.setText(strJobOtherInfo);

			// jobList is final per loop pass, so each card opens its own job and company.
			rl_jobinfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_job = new Intent(context,
					                               JobMainActivity.class);
					intent_job.putExtra("JobId", jobList.getJobID());
					intent_job.putExtra("CompanyId", jobList.getCompanyId());
					context.startActivity(intent_job);
				}
			});

			list_jobinfo.add(rl_jobinfo);
		}
	}

	/**
	 * 加载地图搜索到的UI结果
	 */
	private void loadUISearchResult() {
		// clear removes every overlay from the previous page, so list_marker is emptied to match.
		// The open card is hidden because it belongs to the old results.
		mBaiduMap.clear();
		list_marker.clear();
		rl_mapsearch_jobinfomain.setVisibility(View.GONE);
		// Example: jobs [A, B with empty lat, C] end as list [A, C] with markers [A, C] and
		// intJobCountRecent 2. i-- makes the loop revisit the slot C moved into.
		for (int i = 0; i < jobResultList.size(); i++) {
			JobList joblist = jobResultList.get(i);
			if (joblist.getLat().length() == 0
					|| joblist.getLng().length() == 0) {
				// Jobs with an empty lat or lng get no marker (Double.parseDouble would throw on
				// an empty string) and leave the page's jobs, so marker i stays job i.
				jobResultList.remove(i--);
				intJobCountRecent = jobResultList.size();
				continue;
			}
			double lat_job = Double.parseDouble(joblist.getLat());
			double lng_job = Double.parseDouble(joblist.getLng());
			LatLng point = new LatLng(lat_job, lng_job);
			OverlayOptions option = new MarkerOptions()
			.position(point)
			.icon(bitmap_red);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			list_marker.add(marker);
		}
		setPageSwither();
	}

	/**
	 * 设定翻页器
	 */
	private void setPageSwither() {
		// The listeners and icons are reset on every page because an earlier page may have
		// disabled either button.
		ll_mapsearch_condition_pager_next
		.setOnClickListener(onClickListener);
		ll_mapsearch_condition_pager_pre
		.setOnClickListener(onClickListener);
		iv_mapsearch_condition_pager_pre
		.setImageResource(R.drawable.ico_mapsearch_pre);
		iv_mapsearch_condition_pager_next
		.setImageResource(R.drawable.ico_mapsearch_next);
		// Pages hold 30 jobs, rounded up: 61 jobs gives 2 pages plus 1 for the remainder, so 3
		// pages.
		intPagecount = intJobCount / 30;
		if (intJobCount % 30 > 0) {
			intPagecount += 1;
		}
		// With a single page both checks apply and both buttons are disabled.
		if (iPageNum == 1) {
			iv_mapsearch_condition_pager_pre
			.setImageResource(R.drawable.ico_mapsearch_pre_unable);
			ll_mapsearch_condition_pager_pre.setOnClickListener(null);
		}
		if (iPageNum >= intPagecount) {
			iv_mapsearch_condition_pager_next
			.setImageResource(R.drawable.ico_mapsearch_next_unable);
			ll_mapsearch_condition_pager_next.setOnClickListener(null);
		}
		tv_mapsearch_condition_pagernum
		.setText(iPageNum + "/" + intPagecount);
	}

	/**
	 * 获得标记所在索引
	 * 
	 * @param marker 被点击的标记
	 * @return 索引，未找到时为-1
	 */
	private int getClickMarker(Marker marker) {
		// Compares by reference; -1 means the marker is not in the current page's list.
		int index = -1;
		for (int i = 0; i < list_marker.size(); i++) {
			if (marker == list_marker.get(i)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 设置默认定位
	 */
	private void setDefaultLoc() {
		// 初始化mBaiduMap
		mBaiduMap = mMapView.getMap();

		// 绑定监听事件
		mBaiduMap
		.setOnMapStatusChangeListener(onMapStatusChangeListener);
		mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(context);
		// The listener is registered before start so the first fix reaches it.
		myListener = new MyLocationListener();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms. After the first handled fix, later fixes only move the
		// location dot (see MyLocationListener).
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void bindWidgets() {
		// findViewById works here only because drawViews already added the inflated layout as a
		// child.
		mMapView = (MapView) findViewById(R.id.mapview_mapsearch_main);

		// Red marks unselected jobs and blue the job whose card is shown.
		bitmap_red = BitmapDescriptorFactory
				.fromResource(R.drawable.ico_mapsearch_pointer_red);
		bitmap_blue = BitmapDescriptorFactory
				.fromResource(R.drawable.ico_mapsearch_pointer_blue);

		iv_map_return = (ImageView) findViewById(R.id.iv_mapsearch_main_return);
		iv_map_return.setOnClickListener(onClickListener);

		tv_mapsearch_mapstatus = (TextView) findViewById(R.id.tv_mapsearch_mapstatus);

		tv_mapsearch_distance = (TextView) findViewById(R.id.tv_mapsearch_distance);

		tv_mapsearch_condition_pagernum = (TextView) findViewById(R.id.tv_mapsearch_condition_pagernum);

		rl_mapsearch_condition_search = (RelativeLayout) findViewById(R.id.rl_mapsearch_condition_search);
		rl_mapsearch_condition_search.setOnClickListener(onClickListener);

		rl_mapsearch_condition_joblist = (RelativeLayout) findViewById(R.id.rl_mapsearch_condition_joblist);

		rl_mapsearch_jobpre = (RelativeLayout) findViewById(R.id.rl_mapsearch_jobpre);
		rl_mapsearch_jobnext = (RelativeLayout) findViewById(R.id.rl_mapsearch_jobnext);

		ll_mapsearch_jobinfo = (LinearLayout) findViewById(R.id.ll_mapsearch_jobinfo);
		ll_mapsearch_jobclose = (LinearLayout) findViewById(R.id.ll_mapsearch_jobclose);

		rl_mapsearch_jobinfomain = (RelativeLayout) findViewById(R.id.rl_mapsearch_jobinfomain);
		tv_mapsearch_jobindex = (TextView) findViewById(R.id.tv_mapsearch_jobindex);

		rl_mapsearch_jobpre.setOnClickListener(onClickListener);
		rl_mapsearch_jobnext.setOnClickListener(onClickListener);
		ll_mapsearch_jobclose.setOnClickListener(onClickListener);

		ll_mapsearch_condition_pager_pre = (LinearLayout) findViewById(R.id.ll_mapsearch_condition_pager_pre);
		ll_mapsearch_condition_pager_next = (LinearLayout) findViewById(R.id.ll_mapsearch_condition_pager_next);
		iv_mapsearch_condition_pager_pre = (ImageView) findViewById(R.id.iv_mapsearch_condition_pager_pre);
		iv_mapsearch_condition_pager_next = (ImageView) findViewById(R.id.iv_mapsearch_condition_pager_next);
		ll_mapsearch_condition_pager_pre.setOnClickListener(onClickListener);
		ll_mapsearch_condition_pager_next
		.setOnClickListener(onClickListener);

		// Geocoder answers are delivered to this view's callbacks.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		handler = new Handler();
	}

	/**
	 * Expects indexJobInfo within 0..intJobCountRecent-1. Each marker goes back to red at z-index
	 * 98, then the selected one turns blue at 99 so it draws on top. Centring the map fires
	 * onMapStatusChangeFinish, which moves the search centre to this job and refreshes the
	 * address. A new search only runs if isNeedSearch is set.
	 */
	private void switchJobInfo() {
		tv_mapsearch_jobindex.setText((indexJobInfo + 1) + "/"
				+ intJobCountRecent);
		ll_mapsearch_jobinfo.removeAllViews();
		ll_mapsearch_jobinfo.addView(list_jobinfo.get(indexJobInfo));

		// 使Marker居中
		JobList jobList = jobResultList.get(indexJobInfo);
		for (int i = 0; i < list_marker.size(); i++) {
			list_marker.get(i).setIcon(bitmap_red);
			list_marker.get(i).setZIndex(98);
		}
		list_marker.get(indexJobInfo).setIcon(bitmap_blue);
		list_marker.get(indexJobInfo).setZIndex(99);
		LatLng ll = new LatLng(Float.parseFloat(jobList.getLat()),
		                       Float.parseFloat(jobList.getLng()));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sent on every event so that a parent view does not steal drags and pinches meant for the
		// map.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 绘制View
	 */
	private void drawViews() {
		// 加载布局
		rl_mapsearch_main = (RelativeLayout) LayoutInflater.from(getContext())
		.inflate(R.layout.layout_mapsearch, null);
		// recyleMap removes this child again, so init inflates a fresh copy.
		this.addView(rl_mapsearch_main);
	}

	/**
	 * MapView代理方法
	 */
	public void mapOnDestroy() {
		// Releases the map, locator and geocoder but keeps the references and isInit, so a later
		// init does not rebuild.
		if (null != mLocClient) {
			mLocClient.stop();
		}
		if (null != mMapView) {
			mMapView.onDestroy();
		}
		if (null != mSearch) {
			mSearch.destroy();
		}
	}

	/**
	 * Forwards the lifecycle to the MapView and does nothing before bindWidgets or after
	 * recyleMap.
	 */
	public void mapOnResume() {
		if (null != mMapView) {
			mMapView.onResume();
		}
	}

	public void mapOnPause() {
		if (null != mMapView) {
			mMapView.onPause();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		isLoadAddressOver = true;
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The flag is cleared first, so the next map move can send a new request even after a
		// failure.
		isLoadAddressOver = true;
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			if (result == null) {
				return; // no result: no address to show, the search waits for the next one
			}
		}
		tv_mapsearch_mapstatus.setText("当前位置：" + result.getAddress());
		// The radius is in metres, so 2345.6 m gives 2.3456 and is shown as "2.3 公里"; 800 m is
		// shown as "0.8 公里".
		float floatDistance = location_search.getRadius() / 1000;
		DecimalFormat fnum = new DecimalFormat("##0.0");
		String strDistance = fnum.format(floatDistance) + " 公里";
		tv_mapsearch_distance.setText("周边 " + strDistance);
		strAddress = result.getAddress();
		strDistancePost = "周边" + strDistance;
		// Posting queues the search on the handler's thread instead of running it inside the
		// geocoder callback.
		if (isNeedSearch) {
			// 重新搜索
			isNeedSearch = false;
			handler.post(runnable_search);
		}
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// The accuracy circle uses the fix's radius, and the direction is a fixed 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Later periodic fixes stop here. The return button clears isLocOver so the next fix
			// recentres the map.
			if (isLocOver) {
				return;
			}
			// location_search now refers to the SDK's own location object, and
			// onMapStatusChangeFinish writes the new centre and radius into it.
			location_search = location;
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
			                                                         new LatLng(location.getLatitude(), location
			                                                                    .getLongitude()), 14.288f);
			mBaiduMap.animateMapStatus(u);
			// Only the first fix queues a search. Recentring from the return button updates the
			// address but does not search. isLocOver is set before the animation ends, so the
			// map-move callback geocodes and the search follows.
			if (isFirstLoc) {
				isFirstLoc = false;
				isNeedSearch = true;
			}
			isLocOver = true;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 必须放在UI线程调用
	 */
	Runnable runnable_search = new Runnable() {
		@Override
		public void run() {
			setMapSearchCondition();
		}
	};

	BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker arg0) {
			// A valid index selects the same job, marker and card, because all three lists share
			// indices.
			int intClickIndex = getClickMarker(arg0);
			if (intClickIndex >= 0) {
				indexJobInfo = intClickIndex;
				switchJobInfo();
				rl_mapsearch_jobinfomain.setVisibility(View.VISIBLE);
			}
			return false;
		}
	};

	private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChange(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			// Only the end of a move is handled, so the centre and radius are recomputed once per
			// gesture or animation.
			LatLng latlng = arg0.target;
			location_search.setLatitude(latlng.latitude);
			location_search.setLongitude(latlng.longitude);
			// getDistanceByZoom measures a quarter of the screen width, so the radius spans half
			// the screen. If 270 px spans 600 m, the radius is 1200 m.
			location_search.setRadius(getDistanceByZoom() * 2);
			// 反向地理编码获取当前地址
			if (isLoadAddressOver && isLocOver) {
				isLoadAddressOver = false;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(latlng));
			}
		}

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}
	};

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_mapsearch_main_return:
				// With isLocOver cleared, the requested fix recentres the map as the first one
				// did.
				isLocOver = false;
				tv_mapsearch_mapstatus.setText("正在定位……");
				tv_mapsearch_distance.setText("");
				rl_mapsearch_jobinfomain.setVisibility(View.GONE);
				mLocClient.requestLocation();
				break;
			case R.id.rl_mapsearch_jobpre:
				// The index is clamped at both ends, and the current card is redrawn even when it
				// does not change.
				if (indexJobInfo > 0) {
					indexJobInfo -= 1;
				}
				switchJobInfo();
				break;
			case R.id.rl_mapsearch_jobnext:
				if (indexJobInfo < intJobCountRecent - 1) {
					indexJobInfo += 1;
				}
				switchJobInfo();
				break;
			case R.id.ll_mapsearch_jobclose:
				rl_mapsearch_jobinfomain.setVisibility(View.GONE);
				break;
			case R.id.rl_mapsearch_condition_search:
				// 重新搜索
				rl_mapsearch_jobinfomain.setVisibility(View.GONE);
				// A new search always starts again from page 1.
				iPageNum = 1;
				resetMapZoomToSearch();
				break;
			case R.id.rl_mapsearch_condition_joblist:
				// 跳转至职位列表页面
				Intent intent_joblist = new Intent(context,
				                                   MapJobListActivity.class);
				// Passes the parameters of the last search plus the last geocoded address, not the
				// current map centre.
				intent_joblist.putExtra("Distance", msc.getDistance());
				intent_joblist.putExtra("Lat", msc.getLat());
				intent_joblist.putExtra("Lng", msc.getLng());
				intent_joblist.putExtra("Address", strAddress);
				intent_joblist.putExtra("StrDisatance", strDistancePost);
				context.startActivity(intent_joblist);
				break;
			case R.id.ll_mapsearch_condition_pager_pre:
				// Only the page number changes in msc, so paging stays on the last searched area
				// even after the map has moved.
				if (iPageNum > 1) {
					iPageNum -= 1;
				}
				msc.setPageNumber("" + iPageNum);
				getJobListByMapsearch();
				break;
			case R.id.ll_mapsearch_condition_pager_next:
				if (iPageNum < intPagecount) {
					iPageNum += 1;
				}
				msc.setPageNumber("" + iPageNum);
				getJobListByMapsearch();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获得实时缩放比例
	 * 
	 * @return 米
	 */
	public float getDistanceByZoom() {
		// Converts two screen points at half the screen height, from the left edge to a quarter of
		// the width, into map coordinates and returns the distance between them in metres. It
		// needs mBaiduMap to be set.
		int default_screen_width = Common.getScreenWidth(context);
		int default_screen_height = Common.getScreenHeight(context);
		// 计算比例尺
		int mScaleMaxWidth = default_screen_width >> 2;
		int mScaleMaxHeight = default_screen_height >> 1;
		Point point1 = new Point(0, mScaleMaxHeight);
		LatLng fromGeopoint = mBaiduMap.getProjection().fromScreenLocation(
		                                                                   point1);
		Point point2 = new Point(mScaleMaxWidth, mScaleMaxHeight);
		LatLng toGeopoint = mBaiduMap.getProjection().fromScreenLocation(point2);
		float distance = (float) DistanceUtil.getDistance(fromGeopoint,
		                                                  toGeopoint);
		return distance;
	}
}
