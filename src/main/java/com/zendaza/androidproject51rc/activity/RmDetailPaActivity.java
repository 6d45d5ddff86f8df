/*
 * Shows the individuals attending one job fair as a paged list. The fair ID comes from the
 * launching Intent, and pages of 30 entries are fetched from WebService on a background task,
 * appended to RmpaList and rendered by MyAdapter. A footer view acts as the load-more indicator.
 * When the list is scrolled to its end and no request is running, onScrollListener increments
 * iIndexPage and calls initData again, or drops the footer once iIndexPage*30 reaches the total
 * count carried by the first row of a page. isLoadOver gates this so only one page request runs at
 * a time.
 */
package com.zendaza.androidproject51rc.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.RmPa;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;

/**
 * 招聘会参会个人列表
 */
public class RmDetailPaActivity extends BaseActivity {
	private TitleNormalLayout title_rmdetail_pa; // 标题
	private String RmID; // 当前招聘会的id
	private LoadingProgressDialog lpd; // 菊花旋转
	/**
	 * 1-based page number sent to the service; the scroll listener increments it before a fetch,
	 * and onPostExecute rolls it back when that fetch returns null.
	 */
	protected int iIndexPage = 1; // 当前页码
	private ListView lv_rmdetail_pa; // 参会个人列表
	private MyAdapter adapter; // 参会个人列表适配器
	private LinearLayout ll_loadmore; // 新增加的加载视图
	/**
	 * Total attendee count, taken from the first row of the latest non-empty page; it stays 0
	 * until such a page arrives.
	 */
	protected int intPaCount; // 参会个人总数
	/**
	 * The scroll listener clears this when it handles a scroll to the end, and any result, even a
	 * failure, sets it again, so scrolling cannot start a second request while one is in flight.
	 */
	protected boolean isLoadOver = true; // 是否加载完成
	/**
	 * Holds every page fetched so far; the adapter reads it directly, so each change must be
	 * followed by notifyDataSetChanged on the UI thread.
	 */
	private ArrayList<RmPa> RmpaList = new ArrayList<RmPa>(); // 参会个人的集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rmdetail_pa); // 设置默认布局

		RmID = this.getIntent().getStringExtra("RmID"); // 接收招聘会编号
		// bindWidgets already starts the first load through initData, but its onPostExecute is
		// queued on the main thread, so it runs after setListView has attached the adapter.
		bindWidgets(); // 绑定控件

		setListView(); // 设置加载更多
	}

	@Override
	protected void onDestroy() {
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 设置listview 加载更多
	 */
	private void setListView() {
		ll_loadmore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_loadmore, null); // 初始化新的布局
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		lv_rmdetail_pa.addFooterView(ll_loadmore);
		lv_rmdetail_pa.setOnScrollListener(onScrollListener);
		
		adapter = new MyAdapter();
		lv_rmdetail_pa.setAdapter(adapter);
	}

	/**
	 * 绑定控件
	 */
	private void bindWidgets() {
		title_rmdetail_pa = (TitleNormalLayout) findViewById(R.id.title_rmdetail_pa); // 初始化标题
		title_rmdetail_pa.SetTitle("参会个人"); // 设置标题
		title_rmdetail_pa.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE); // 隐藏右侧按钮
		lv_rmdetail_pa = (ListView) findViewById(R.id.lv_rmdetail_pa);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		new AsyncTask<Void, Void, ArrayList<RmPa>>() {

			@Override
			protected void onPreExecute() {
				// The dialog is created once and reused by later page loads; onDestroy dismisses
				// it.
				if (lpd == null)
					lpd = LoadingProgressDialog.createDialog(RmDetailPaActivity.this);

				lpd.setCancelable(false);
				lpd.show();
				super.onPreExecute();
			}

			@Override
			protected ArrayList<RmPa> doInBackground(Void... params) {
				// Page size is fixed at 30 here; the short-page check in onPostExecute and the
				// last-page check in the scroll listener assume the same value.
				return new WebService().GetRmPaList(RmID, "30", Integer.toString(iIndexPage));
			}

			@Override
			protected void onPostExecute(ArrayList<RmPa> result) {
				lpd.dismiss();
				isLoadOver = true; // 允许继续加载更多

				if (result == null) {
					// Undoes the scroll listener's increment so the next scroll to the end
					// requests the same page again; page 1 is never decremented.
					if (iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(RmDetailPaActivity.this, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (result.size() == 0) {
						// An empty first page means no attendees, so the list is cleared and a
						// message shown; an empty later page only ends paging.
						if (iIndexPage == 1) {
							Toast toast = Toast.makeText(RmDetailPaActivity.this, "没有找到相关搜索结果！", Toast.LENGTH_SHORT);
							toast.show();
							RmpaList.clear();
						}
						lv_rmdetail_pa.removeFooterView(ll_loadmore); // 隐藏加载进度条
					} else {
						// Only the first row's count is read; parseInt throws
						// NumberFormatException if that string is not numeric.
						intPaCount = Integer.parseInt(result.get(0).getCount()); // 获得总数量
						for (int i = 0; i < result.size(); i++) {
							RmpaList.add(result.get(i));
						}
						// A short page, for example 12 rows, means nothing follows it, so the
						// footer is removed without waiting for another scroll.
						if (result.size() < 30) {
							lv_rmdetail_pa.removeFooterView(ll_loadmore); // 隐藏加载进度条
						}
					}
					adapter.notifyDataSetChanged();
					super.onPostExecute(result);
				}
			}
		}.execute();
	}
	
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The ListView's count includes the footer, so this matches when the footer, or the
			// last attendee once the footer is gone, is the last visible row.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// 滚动到最后一个了
				if (isLoadOver) {
					isLoadOver = false;
					// Example: with 55 attendees, after page 1 the check is 30 < 55 and page 2 is
					// requested; after page 2 it is 60 >= 55 and paging stops. isLoadOver stays
					// false in this branch, so the message appears once.
					if (iIndexPage * 30 >= intPaCount) {
						lv_rmdetail_pa.removeFooterView(ll_loadmore);
						Toast toast = Toast.makeText(RmDetailPaActivity.this, "已经翻到最后一页！", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						iIndexPage++;
						initData();
					}
				}
			}
		}

	};

	/**
	 * 定义listviewadapter
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts only fetched attendees; the footer row is handled by the ListView, not this
			// adapter.
			return RmpaList.size();
		}

		@Override
		public Object getItem(int position) {
			return RmpaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RmPa rmpa = RmpaList.get(position);
			// A new row is inflated on every call; convertView is not reused.
			RelativeLayout rl_palist_item = (RelativeLayout) LayoutInflater.from(RmDetailPaActivity.this).inflate(R.layout.item_rmdetail_pa, null);
			TextView tv_rldetail_jobname = (TextView) rl_palist_item.findViewById(R.id.tv_rldetail_jobname);

			TextView tv_rmdetail_item_address = (TextView) rl_palist_item.findViewById(R.id.tv_rmdetail_item_address); // 地址
			TextView tv_rmdetail_cp_item_ordertime = (TextView) rl_palist_item.findViewById(R.id.tv_rmdetail_cp_item_ordertime); // 时间

			// An empty job name is shown as 应届毕业生; otherwise any literal "anyType{}" in the name
			// is replaced with 无.
			if (rmpa.getJobName().equals("")) {
				tv_rldetail_jobname.setText("应届毕业生");
			} else {
				tv_rldetail_jobname.setText(rmpa.getJobName().replace("anyType{}", "无"));
			}

			// Joins gender, age, degree and work years with "/", skipping age when it is 0 and
			// degree when it is empty; gender 男, age 25, degree 本科 gives 男/25岁/本科/ followed by the
			// work-years value.
			String strdetail = rmpa.getGender();
			if (rmpa.getAge() != 0) {
				strdetail += "/" + rmpa.getAge() + "岁";
			}

			if (!rmpa.getDegree().equals("")) {
				strdetail += "/" + rmpa.getDegree();
			}
			strdetail += "/" + rmpa.getRelatedWorkYears();

			// The text goes through Html.fromHtml so the &nbsp; entities render as spaces. Any
			// markup characters in the field values are interpreted too.
			strdetail += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + rmpa.getPlace();
			tv_rmdetail_item_address.setText(Html.fromHtml(strdetail));
			tv_rmdetail_cp_item_ordertime.setText(Common.GetNormalDate(rmpa.getAddDate(), "MM-dd HH-mm"));
			return rl_palist_item;
		}
	}

}
