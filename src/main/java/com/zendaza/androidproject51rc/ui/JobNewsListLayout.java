/*
 * Shows a list of job news in a ListView, loaded page by page from WebService.GetJobNewsListByType
 * and appended to list_newslist, which MyAdapter reads. Type "0" uses an index style: one page, no
 * load-more footer, and rows with a picture and content text. Other types use a search-result
 * style that pages on scroll and marks items dated today with a badge. setNewsType must come
 * before init, which runs once and sets up the adapter and first load. Pictures come through
 * AsyncImageLoader with an LruCache shared by all rows, and tapping a row opens
 * GovExeamDetailActivity with the news id.
 */
package com.zendaza.androidproject51rc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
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
import com.zendaza.androidproject51rc.base.AsyncImageLoader;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.NewsList;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JobNewsListLayout extends FrameLayout {
	private Context context;

	private ListView lv_jobnewslist_main;
	private LinearLayout ll_jobnews_list;

	// 数据对象
	private ArrayList<NewsList> list_newslist = new ArrayList<NewsList>();

	// 当前浏览新闻的类别，为0时使用首页样式
	private String strNewsType;

	// 存储新闻数量
	private int intJobNewsCount;

	// 第一次启动的标志符
	private boolean isFirstStart = true;
	private MyAdapter adapter;
	/**
	 * False while a page request is outstanding, so repeated scrolls to the bottom start only one
	 * request; onPostExecute sets it back to true.
	 */
	private boolean isLoadOver = true;
	/**
	 * One-based page number sent to the web service; page 1 also decides whether the progress
	 * dialog is shown.
	 */
	private int iIndexPage = 1;

	// 图片缓存
	// 虚拟机最大内存（KB）的1/5
	private final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	private final int cacheSize = maxMemory / 5;
	private LruCache<String, Bitmap> mLruCache = new LruCache<String, Bitmap>(
			cacheSize) {
		// Returns KB so it matches cacheSize: a 100×100 ARGB_8888 bitmap has 400 row bytes × 100
		// rows = 40000 bytes, which counts as 39.
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// 重写sizeOf()计算缓存对象的大小，单位一定要和初始化LruCache时传入的maxSize一致。
			// 通过bitmap.getRowBytes()*bitmap.getHeight()获取在内存中的大小。
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		}

	};

	/**
	 * Created lazily on the first page load and reused; both onPostExecute and the timeout task
	 * dismiss it.
	 */
	private LoadingProgressDialog lpd;

	/**
	 * Attached only for types other than "0", and removed once the last page is reached.
	 */
	private LinearLayout ll_loadmore;

	public JobNewsListLayout(Context context) {
		super(context);
		this.context = context;
		drawViews();
		BindWidgets();
	}

	/**
	 * Must be set before init: init, onPostExecute and getView all call equals on it.
	 */
	public void setNewsType(String strNewsType) {
		this.strNewsType = strNewsType;
	}

	/*
	 * Java绘图
	 */
	private void drawViews() {
		ll_jobnews_list = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.layout_jobnews_list, null);
		addView(ll_jobnews_list);
	}

	/*
	 * 控件绑定
	 */
	private void BindWidgets() {
		lv_jobnewslist_main = (ListView) ll_jobnews_list
				.findViewById(R.id.lv_jobnewslist_main);
	}

	/*
	 * 初始化页面，加载数据。只有初次启动的时候进行加载，以后的翻页就不进入该方法了
	 */
	public void init() {
		// Later calls do nothing, so the adapter, footer and first load are set up once per view.
		if (isFirstStart) {
			isFirstStart = false;
			ll_loadmore = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.layout_loadmore, null);
			// Type "0" gets neither footer nor scroll listener, so it never loads beyond page 1.
			if (!strNewsType.equals("0")) {
				lv_jobnewslist_main.addFooterView(ll_loadmore);
				lv_jobnewslist_main.setOnScrollListener(onScrollListener);
			}
			adapter = new MyAdapter();
			lv_jobnewslist_main.setAdapter(adapter);

			loadJobNewsList();
		}
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Runs on any scroll state change, idle included, when the last visible position is
			// the last one in the list, which counts the footer.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& isLoadOver) {
				isLoadOver = false;

				// Assumes 30 items per page. For example, with 75 news, page 2 gives 60 < 75 and
				// page 3 is loaded; on page 3, 90 ≥ 75 removes the footer. isLoadOver stays false
				// on that branch, so later scrolls to the bottom do nothing.
				if (iIndexPage * 30 >= intJobNewsCount) {
					lv_jobnewslist_main.removeFooterView(ll_loadmore);

					Toast toast = Toast.makeText(context, "已经翻到最后一页！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					iIndexPage++;
					loadJobNewsList();
				}

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	};

	/*
	 * 加载新闻列表
	 */
	private void loadJobNewsList() {
		new AsyncTask<Void, Void, List<NewsList>>() {
			/**
			 * 判断异步是否完成的变量
			 */
			boolean isDone = false;

			// The progress dialog is shown only for page 1; later pages rely on the footer row.
			@Override
			protected void onPreExecute() {
				/*
				 * 如果是第一页，那么启动进度指示框，否则只是加载下一页的数据
				 */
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
				// 超时判断
				cancelSelfWhenTimeOut();
				// The website_id string resource is parsed as the province id, so a non-numeric
				// value would throw in the background.
				String website_id = context.getString(R.string.website_id);
				int dcProvinceID = Integer.parseInt(website_id);

				// 抓取数据
				return new WebService().GetJobNewsListByType(iIndexPage,
						dcProvinceID, strNewsType);
			}

			@Override
			protected void onPostExecute(List<NewsList> Result) {
				// Setting isDone stops the timeout task from reporting a timeout when it wakes.
				isDone = true;
				// 重置LoadOver
				isLoadOver = true;
				// 关闭进度指示框
				lpd.dismiss();

				// isLoadOver has already been reset and a failed page puts the page number back,
				// so another scroll to the bottom requests the same page again.
				if (Result == null) {
					// Page 1 is never decremented, so the page number stays at 1 or more.
					if (iIndexPage > 1)
						iIndexPage--; // 回退页码，下次重新加载失败的页
					Toast toast = Toast.makeText(context, "网络链接错误！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if (Result.size() > 0) {
						// For type "1", the total comes from the first item, and the first batch
						// skips items 0 to 5: a first response of 30 items adds 24. The skip
						// depends on the list being empty, not on the page number.
						if (strNewsType.equals("1")) {
							// 先赋值新闻总数
							intJobNewsCount = Result.get(0).getGovNewsCount();

							if (list_newslist.size() < 1) {
								// 初次启动时从第七条新闻开始列入到listview的数据集里

								for (int i = 6; i < Result.size(); i++) {
									list_newslist.add(Result.get(i));
								}
							} else {
								// 不是第一次启动的操作，直接列入数据集
								for (int i = 0; i < Result.size(); i++) {
									list_newslist.add(Result.get(i));
								}
							}
						} else {
							intJobNewsCount = Result.get(0).getGovNewsCount();
							for (int i = 0; i < Result.size(); i++) {
								list_newslist.add(Result.get(i));
							}
						}

						// An empty page changes nothing, so the adapter is only notified when
						// items arrived.
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(Result);
				}
			}

			/**
			 * 操作超时提示
			 */
			private void cancelSelfWhenTimeOut() {
				// 启动线程侦查是否超时
				new Timer().schedule(new TimerTask() {

					// Runs once on the Timer's own thread, 20000 ms after doInBackground starts.
					// If the result has not arrived by then, it dismisses the dialog and shows a
					// timeout toast.
					@Override
					public void run() {
						// 如果异步还没完成。。。
						if (!isDone) {
							// 关闭进度指示框并停止计时任务
							lpd.dismiss();
							this.cancel();

							// The Timer thread has no Looper, and Toast needs one on the calling
							// thread, so one is prepared here and run by Looper.loop below.
							Looper.prepare();
							Toast toast = Toast.makeText(context, "连接超时！请检查网络",
									Toast.LENGTH_SHORT);
							toast.show();
							new Handler().postDelayed(Looper.myLooper()::quit, 5000L); // the toast has gone by then (a long one lasts 3.5 s); ending the loop lets this thread finish
							Looper.loop();

						}

					}
				}, 20000);

			}

		}.execute();
	}

	/*
	 * 适配器
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_newslist.size();// 返回数据集的长度
		}

		@Override
		public Object getItem(int position) {
			return list_newslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Which fields are filled depends on the type: content text and picture only for "0", the
		 * new-badge only for the other style.
		 */
		private class ViewHolder {
			public TextView tv_news_from;
			public TextView tv_news_title;
			public TextView tv_news_content;
			public TextView tv_news_date;
			public TextView tv_news_src;
			public ImageView iv_news_titlepic;
			public ImageView iv_jobnewslist_new;
			public RelativeLayout rl_jobnewsindexlist_main;
		}

		/**
		 * 将 urlStr 中的图片以异步的方式显示到 image
		 * 
		 * @param urlStr
		 * @param image
		 */
		private void loadBitmap(String urlStr, ImageView image) {

			// A new loader is made for each call, tied to this ImageView and sharing mLruCache. On
			// a cache hit the bitmap is set directly; otherwise a placeholder is shown while the
			// download runs.
			AsyncImageLoader asyncLoader = new AsyncImageLoader(image,
					mLruCache);

			// 通过key获取缓存对象Bitmap
			Bitmap bitmap = asyncLoader.getBitmapFromMemoryCache(urlStr);

			// 缓存中有图片
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(R.drawable.pic_nologo);
				asyncLoader.execute(urlStr);
			}
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NewsList newsList = list_newslist.get(position);
			ViewHolder holder = null;

			// The layout is chosen by strNewsType, which stays the same for the list, so recycled
			// rows always have the matching layout.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new ViewHolder();

				if (strNewsType.equals("0")) {
					convertView = inflater.inflate(
							R.layout.items_jobnews_indexlist, null);
					holder.tv_news_title = (TextView) convertView
							.findViewById(R.id.tv_jobnewsindex_title);
					holder.tv_news_src = (TextView) convertView
							.findViewById(R.id.tv_jobnewsindex_src);
					holder.tv_news_date = (TextView) convertView
							.findViewById(R.id.tv_jobnewsindex_time);
					holder.tv_news_content = (TextView) convertView
							.findViewById(R.id.tv_jobnewsindex_titlecontent);
					holder.iv_news_titlepic = (ImageView) convertView
							.findViewById(R.id.iv_jobnewsindex_titlepic);
					holder.rl_jobnewsindexlist_main = (RelativeLayout) convertView
							.findViewById(R.id.rl_jobnewsindexlist_main);

				} else {
					convertView = inflater.inflate(
							R.layout.items_jobnews_searchresultlist, null);
					holder.tv_news_title = (TextView) convertView
							.findViewById(R.id.tv_jobnewsearchitem_title);
					holder.tv_news_src = (TextView) convertView
							.findViewById(R.id.tv_jobnewsearchitem_src);
					holder.tv_news_date = (TextView) convertView
							.findViewById(R.id.tv_jobnewsearchitem_time);
					holder.iv_jobnewslist_new = (ImageView) convertView
							.findViewById(R.id.iv_jobnewsearchitem_new);
					holder.rl_jobnewsindexlist_main = (RelativeLayout) convertView
							.findViewById(R.id.rl_jobnewsearchitem_item);
				}

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String jobNewsId = newsList.getID();
			// Both styles show the date as month-day hour:minute.
			String strDate = Common.GetNormalDate(newsList.getDate(),
					"MM-dd HH:mm");

			if (strNewsType.equals("0")) {
				// Removes the literal （图） marker from the title before showing it.
				holder.tv_news_title.setText(newsList.getTitle().replace("（图）", ""));
				holder.tv_news_src.setText(newsList.getAuthor());
				holder.tv_news_date.setText(strDate);

				holder.tv_news_content.setText(newsList.getContent());

				// A picture is only requested when the news item has an image path. Without one a
				// reused row's picture is cleared.
				if (newsList.getImgUrl().length() > 0) {
					String photoPath = "http://down.example/ImageFolder/operational/newsimage/"
							+ newsList.getImgUrl();
					loadBitmap(photoPath, holder.iv_news_titlepic);
				} else {
					holder.iv_news_titlepic.setImageDrawable(null);
				}

				// The listener is replaced on every bind, so a recycled row opens the news it now
				// shows; jobNewsId is captured as a final local.
				holder.rl_jobnewsindexlist_main
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent it = new Intent(context,
										GovExeamDetailActivity.class);
								it.putExtra("NormalTitle", "就业资讯详情"); // 页面标题
								it.putExtra("Subject",
										"有条就业资讯消息，你看一下");
								it.putExtra("ShareText",
										"看看这篇文章，说的很有道理，很实用哦");
								it.putExtra("JobNewsID", jobNewsId);
								context.startActivity(it);
							}
						});

			} else {
				holder.tv_news_title.setText(newsList.getTitle().replace("（图）", ""));
				holder.tv_news_src.setText(newsList.getAuthor());
				holder.tv_news_date.setText(strDate);

				// 当天发布的新闻显示new图标
				// 截出新闻日期的 年 月 日
				strDate = Common.GetNormalDate(newsList.getDate(), "yyyy-MM-dd");

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String strRefreshDate = df.format(new Date());

				if (strDate.equals(strRefreshDate)) {
					holder.iv_jobnewslist_new.setVisibility(View.VISIBLE);
				} else {
					// Recycled rows may have shown the badge, so non-matching items must hide it
					// explicitly.
					holder.iv_jobnewslist_new.setVisibility(View.GONE);
				}

				holder.rl_jobnewsindexlist_main
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent it = new Intent(context,
										GovExeamDetailActivity.class);
								it.putExtra("NormalTitle", "就业资讯详情"); // 页面标题
								it.putExtra("Subject",
										"有条就业资讯消息，你看一下");
								it.putExtra("ShareText",
										"看看这篇文章，说的很有道理，很实用哦");
								it.putExtra("JobNewsID", jobNewsId);
								context.startActivity(it);
							}
						});
			}

			return convertView;
		}

	}
}
