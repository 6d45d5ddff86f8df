/*
 * Shows a paged list of government exam news fetched from a web service, under a title bar whose
 * menu area calls the slide listener. The constructor inflates and binds the views. initialized
 * must then be called once to add the load-more footer and header, attach the adapter and fetch
 * page 1. Scrolling to the last row fetches the next page through loadJobNewsList, which appends
 * results to jobNewsList and refreshes the adapter. The scroll listener and the background task
 * share iIndexPage, intJobNewsCount and isLoadOver to track the current page, the total count and
 * whether a fetch is in flight. Tapping a row opens a detail activity for that item's ID.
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
import com.zendaza.androidproject51rc.activity.GovExeamDetailActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.NewsList;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainGovNewsLayout extends FrameLayout {

	private Activity activity;
	private Context context;

	private RelativeLayout rl_jobnewslist;
	private TitleMainLayout tml_titlemain;

	private ListView lv_jobnewslist;
	private MyAdapter adapter;
	private List<NewsList> jobNewsList = new ArrayList<NewsList>();
	/**
	 * True when no fetch is pending. It is cleared before each page request and set again only in
	 * onPostExecute.
	 */
	private boolean isLoadOver = true;
	/**
	 * 1-based number of the most recently requested page.
	 */
	private int iIndexPage = 1;
	/**
	 * Total item count reported by the server, read from the first loaded item.
	 */
	private int intJobNewsCount = 0;
	private boolean isFirstStart = true;

	private LinearLayout ll_loadmore;

	private ScrollerContainer.OnSlideListener mOnSlideListener;
	private LoadingProgressDialog lpd;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mOnSlideListener != null) {
				mOnSlideListener.toRight();
			}
		}
	};

	public MainGovNewsLayout(Context context) {
		super(context);
		this.context = context;
		activity = (Activity) context;
		drawViews();
		bindWidgets();
	}

	private void drawViews() {
		rl_jobnewslist = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_jobnews_gov, null);
		addView(rl_jobnewslist);
	}

	private void bindWidgets() {
		tml_titlemain = (TitleMainLayout) rl_jobnewslist.findViewById(R.id.tml_titlemain_title);
		tml_titlemain.SetTitle("政府招考");
		LinearLayout ll_titlemain_showmenu = (LinearLayout) tml_titlemain.findViewById(R.id.ll_titlemain_showmenu);
		ll_titlemain_showmenu.setOnClickListener(onClickListener);
		lv_jobnewslist = (ListView) findViewById(R.id.lv_govexeamactivity_list);

		lv_jobnewslist.setOnScrollListener(onScrollListener);
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires on any scroll-state change while the last position is visible; once the footer
			// is added, that position is the footer row.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (isLoadOver) {
					isLoadOver = false;
					// Treats pages as 30 items. For example, on page 2 with 45 total, 60 >= 45, so
					// the footer is removed and no request is made; with 75 total, page 3 is
					// fetched instead. In the first case isLoadOver stays false, so later scrolls
					// to the bottom do nothing.
					if (iIndexPage * 30 >= intJobNewsCount) {
						lv_jobnewslist.removeFooterView(ll_loadmore);
						Toast toast = Toast.makeText(context, "已经翻到最后一页！", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						iIndexPage = iIndexPage + 1;
						loadJobNewsList();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	public void setOnSlideListener(ScrollerContainer.OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}


	public void initialized() {
		// isFirstStart makes repeat calls no-ops, so the footer, header and adapter are attached
		// only once.
		if (isFirstStart) {
			LayoutInflater mLayoutInflater = LayoutInflater.from(context);

			ll_loadmore = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_loadmore, null);
			// Footer and header are added before setAdapter, which older Android versions require.
			lv_jobnewslist.addFooterView(ll_loadmore);

			LinearLayout ll_govnews_head = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_govnews_head, null);
			lv_jobnewslist.addHeaderView(ll_govnews_head);

			adapter = new MyAdapter();
			lv_jobnewslist.setAdapter(adapter);

			loadJobNewsList();

			isFirstStart = false;
		}
	}

	private void loadJobNewsList() {
		new AsyncTask<Void, Void, List<NewsList>>() {

			// Set when results arrive; the timeout task reads it on the timer thread to decide
			// whether to report a timeout.
			boolean isDone = false;

			@Override
			protected void onPreExecute() {
				// Only page 1 shows the blocking dialog; later pages load without it. The dialog
				// is created once and reused.
				if (iIndexPage == 1) {
					if (lpd == null) {
						lpd = LoadingProgressDialog.createDialog(context);
					}
					lpd.setCancelable(false);
					lpd.show();
				}
				super.onPreExecute();
			}

			@Override
			protected List<NewsList> doInBackground(Void... params) {
				// Starts the 20-second timeout timer before the blocking web service call.
				cancelSelfWhenTimeOut();
				String website_id = context.getString(R.string.website_id);
				// The website_id resource must hold an integer; otherwise parseInt throws
				// NumberFormatException on the background thread.
				int dcProvinceID = Integer.parseInt(website_id);
				return new WebService().GetGovNewsList(iIndexPage, dcProvinceID);
			}

			@Override
			protected void onPostExecute(List<NewsList> Result) {
				isDone = true;
				isLoadOver = true;
				lpd.dismiss();
				// A null result is treated as a network failure. isLoadOver is already true again,
				// so the next scroll to the bottom retries.
				if (Result == null) {
					if (iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(context, "网络链接错误！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// An empty page adds nothing and leaves the stored total unchanged.
					if (Result.size() > 0) {
						for (int i = 0; i < Result.size(); i++) {
							jobNewsList.add(Result.get(i));
						}
						// Each item carries the overall count; the first one is used.
						intJobNewsCount = jobNewsList.get(0).getGovNewsCount();
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(Result);
				}
			}

			// After 20000 ms a Timer thread checks isDone. If no result has arrived, it dismisses
			// the dialog and shows a timeout toast on that thread.
			private void cancelSelfWhenTimeOut() {
				Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					public void run() {
						if (!isDone) {
							lpd.dismiss();
							// Inside the TimerTask this call resolves to TimerTask.cancel(),
							// because AsyncTask only offers cancel(boolean).
							cancel();
							Looper.prepare();//为当前线程准备Looper以显示Toast

							Toast toast = Toast.makeText(context, "连接超时！请检查网络", Toast.LENGTH_SHORT);
							toast.show();

							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // 5秒后Toast已消失（长的也只显示3.5秒），结束消息循环，该线程才能结束
							Looper.loop();//和Looper.prepare()配对使用

						}
					}
				};
				timer.schedule(timerTask, 20000);
			}

		}.execute();
	}

	/**
	 * getView inflates a fresh row on every call instead of reusing convertView; getItem and
	 * getItemId return fixed values.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Counts data rows only; ListView wraps this adapter for the header and footer, so
			// positions here exclude the header.
			return jobNewsList.size();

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

			LinearLayout ll_jobnewslist_item = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.items_jobnews_searchresultlist, null);
			TextView tv_jobnewslist_title = (TextView) ll_jobnewslist_item.findViewById(R.id.tv_jobnewsearchitem_title);
			TextView tv_jobnewslist_from = (TextView) ll_jobnewslist_item.findViewById(R.id.tv_jobnewsearchitem_src);
			TextView tv_jobnewslist_date = (TextView) ll_jobnewslist_item.findViewById(R.id.tv_jobnewsearchitem_time);
			ImageView iv_jobnewslist_new = (ImageView) ll_jobnewslist_item.findViewById(R.id.iv_jobnewsearchitem_new);
			NewsList newslist = jobNewsList.get(position);
			// Declared final so the row's click listener can capture it.
			final String jobNewsId = newslist.getID();

			tv_jobnewslist_title.setText(newslist.getTitle());
			tv_jobnewslist_from.setText(newslist.getAuthor());

			// The same timestamp is formatted twice: month, day and time for display, and the full
			// date for the comparison below.
			String strDate = Common.GetNormalDate(newslist.getDate(), "MM-dd HH:mm");
			tv_jobnewslist_date.setText(strDate);

			strDate = Common.GetNormalDate(newslist.getDate(), "yyyy-MM-dd");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String strRefreshDate = sdf.format(new Date());

			// Both sides use yyyy-MM-dd, so the "new" icon shows only for items dated today on the
			// device clock, whatever the time of day.
			if (strDate.equals(strRefreshDate)) {
				iv_jobnewslist_new.setVisibility(View.VISIBLE);
			} else {
				iv_jobnewslist_new.setVisibility(View.GONE);
			}

			ll_jobnewslist_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the item ID plus fixed title and share texts, and starts the detail
					// screen from the host activity.
					Intent it = new Intent(context, GovExeamDetailActivity.class);
					it.putExtra("JobNewsID", jobNewsId);
					it.putExtra("NormalTitle", "政府招考详情");
					it.putExtra("Subject", "有个公务员招考信息，给你看一下");
					it.putExtra("ShareText", "最新政府招考信息新鲜出炉，你准备好了吗？");
					activity.startActivity(it);
				}

			});

			return ll_jobnewslist_item;

		}
	}
}
