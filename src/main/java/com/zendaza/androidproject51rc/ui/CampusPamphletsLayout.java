/*
 * Shows a paged list of school news inside a frame. Nothing loads until bindCampusTalkList is
 * called; it attaches a load-more footer and an adapter, then fetches page 1 in the background.
 * Another page is requested when the scroll state changes with the last row in view, provided the
 * previous request has finished and page*30 is below the total taken from the latest response.
 * Fetched items are appended to schoolNewsList, which the adapter reads directly, and tapping a
 * row opens the detail screen with that item's id.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CampusDetailActivity;
import com.zendaza.androidproject51rc.base.WebService;
import com.zendaza.androidproject51rc.bean.SchoolNews;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CampusPamphletsLayout extends FrameLayout
{
	private Activity activity;
	private Context context;
	private ListView lv_pamphletslist;
	LoadingProgressDialog lpd = null;
	/**
	 * Rows from every page are appended here in order, and the adapter reads this list on each
	 * call.
	 */
	List<SchoolNews> schoolNewsList = new ArrayList<SchoolNews>();
	private LinearLayout ll_campuspamphletslayout;
	private MyAdapter adapter;
	private LinearLayout ll_loadmore;
	/**
	 * False while a page request is running, so the scroll listener cannot start a second one;
	 * onPostExecute sets it back to true.
	 */
	private boolean isLoadOver = true;
	/**
	 * The 1-based page number sent to the service. It is raised before a scroll fetch and lowered
	 * again when that page comes back empty.
	 */
	private int iIndexPage = 1;
	/**
	 * Stays 0 until a non-empty page arrives, and is then taken from that page's first item.
	 */
	private int intTotalCount = 0;
	private String strRegionId;
	
	public CampusPamphletsLayout(Context context)
	{
		super(context);
		this.context = context;
		// The context must be an Activity or this cast throws; the activity is used to start the
		// detail screen.
		activity=(Activity) context;
		drawViews();
		bindWidgets();
	}

	private void drawViews()
	{
		ll_campuspamphletslayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_campus_pamphlets, null);
		addView(ll_campuspamphletslayout);
	}

	private void bindWidgets()
	{
		lv_pamphletslist = (ListView) ll_campuspamphletslayout.findViewById(R.id.lv_campuspamphlets_list);
		//listview加载更多下拉选择监听事件
		lv_pamphletslist.setOnScrollListener(onScrollListener);
		//默认隐藏listview，加载数据后显示
		strRegionId=getResources().getString(R.string.website_id);
		lv_pamphletslist.setVisibility(View.INVISIBLE);
	}
	
	public void bindCampusTalkList()
	{
		// Visibility works as a "not yet loaded" flag: the list stays invisible until the first
		// non-empty page. Until then each call rebuilds the footer and adapter and requests again;
		// after that the call does nothing.
		if(lv_pamphletslist.getVisibility()!=View.VISIBLE)
		{
			if (ll_loadmore != null)
			{
				// Removing the earlier footer keeps repeated calls from stacking footers.
				lv_pamphletslist.removeFooterView(ll_loadmore);
			}
			ll_loadmore = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_loadmore, null);
			lv_pamphletslist.addFooterView(ll_loadmore);
			adapter = new MyAdapter();	
			lv_pamphletslist.setAdapter(adapter);
			loadCampusPamphletsList();
		}
	}
	
	private void loadCampusPamphletsList()
	{
		new AsyncTask<Void, Void, List<SchoolNews>>()
		{
			@Override
			protected void onPreExecute()
			{
				// The dialog is created and shown only on the first load. Later loads find lpd
				// set, so they show nothing but still call dismiss.
				if (lpd == null)
				{
					lpd = LoadingProgressDialog.createDialog(context);
					lpd.setCancelable(false);
					lpd.show();
				}
				super.onPreExecute();
			}

			@Override
			protected List<SchoolNews> doInBackground(Void... params)
			{
				WebService webService = new WebService();
				return webService.GetSchoolNews(strRegionId, iIndexPage);
			}

			@Override
			protected void onPostExecute(
					List<SchoolNews> Result)
			{
				lpd.dismiss();
				// isLoadOver is reset before the result is checked, and a failed or empty page puts the
				// page number back, so the next scroll to the bottom requests the same page again.
				isLoadOver = true;

				if ((Result == null||Result.size()==0)&&iIndexPage>1)
					iIndexPage--; // 回退页码，下次重新加载失败的页
				if (Result != null&&Result.size()>0 )
				{
					for (int i = 0; i < Result.size(); i++)
					{
						schoolNewsList.add(Result.get(i));
					}
					// The total comes from the first element. With a total of 75, pages 1 to 3
					// exist at 30 rows each.
					intTotalCount=Result.get(0).getCount();
					lv_pamphletslist.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}

		}.execute();
	}
	
	public class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return schoolNewsList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout ll_campuspamphlets_item=(LinearLayout)inflater.inflate(R.layout.items_campuspamphletslist, null);
			final TextView tv_pamphlets_title = (TextView)ll_campuspamphlets_item.findViewById(R.id.tv_campuspamphlets_name);
			ImageView iv_pamphlets_hot = (ImageView)ll_campuspamphlets_item.findViewById(R.id.iv_campuspamphlets_hot);
			SchoolNews snews = schoolNewsList.get(position);
			final String strCampusID = snews.getID();
			tv_pamphlets_title.setText(snews.getTitle());

			// The first three rows get the "hot" icon, whatever their content.
			if (position < 3)
				iv_pamphlets_hot.setVisibility(View.VISIBLE);
			else
				iv_pamphlets_hot.setVisibility(View.GONE);

			ll_campuspamphlets_item.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent it = new Intent(context, CampusDetailActivity.class);
					// News rows pass an empty company id, the news id as CampusID, and tab "2".
					it.putExtra("CompanyID", "");
					it.putExtra("CampusID", strCampusID);
					it.putExtra("TabPage", "2");
					activity.startActivity(it);
				}
			});

			return ll_campuspamphlets_item;
		}
		
	}
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// The ListView count includes the footer, so this fires when the footer row is the
			// last one visible, on any scroll state change.
			if(view.getLastVisiblePosition()==view.getCount()-1&& isLoadOver)
			{
				isLoadOver=false;	
				// 当页数*每页的数量大于总数量时，取消加载并且移除加载栏 
				if(iIndexPage*30>=intTotalCount)
				{	
					lv_pamphletslist.removeFooterView(ll_loadmore);
					Toast toast = Toast.makeText(context, "已经翻到最后一页！", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					iIndexPage++;
					loadCampusPamphletsList();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	
}
