/*
 * Builds the job-news screen: a horizontal strip of category tabs above a ViewPager that holds one
 * news list per category, plus a popup grid listing the same categories. initViewPager reads the
 * categories from the dictionary store, inserts a leading entry with ID "0" and filters the list.
 * The tabs, pages and popup items are all built from that one filtered list, so a tab's index
 * equals its page's index. Selecting a page by swiping, by a tab or from the popup restyles the
 * tabs, scrolls the strip and loads that page's list. The first page loads only when the host
 * calls initFirstNews.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobNewsKeyActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.dao.DictionaryManager;
import com.zendaza.androidproject51rc.widget.FlowLayout;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要布局资讯列表
 */
public class MainJobNewsLayout extends FrameLayout {

	private LinearLayout ll_mainjobnews;

	/**
	 * Replaced on every page selection; it is only used to post the strip-scrolling runnable.
	 */
	private Handler handler;

	private ScrollerContainer.OnSlideListener mOnSlideListener;

	private ViewPager mPager;

	/**
	 * One list layout per remaining category, in the same order as list_newstype; the pager
	 * adapter works on this same list.
	 */
	private ArrayList<JobNewsListLayout> listViews;

	private Context context;

	/**
	 * Starts as an empty window created in bindWidgets, so isShowing and dismiss can be called
	 * before any popup was opened; showPopupWindowNewType replaces it on each call.
	 */
	private PopupWindow popupWindow;

	private HorizontalScrollView hsv_jobnews_newstype_tab;

	private RelativeLayout rl_jobnews_morenewsgroup;

	private LinearLayout ll_jobnews_newstype_tab;

	/**
	 * The filtered category entries, shared by the tabs, the popup and the scroll calculation in
	 * onPageSelected.
	 */
	private ArrayList<com.zendaza.androidproject51rc.dao.Dictionary> list_newstype;

	/**
	 * initViewPager needs the tree attached by drawViews and must fill list_newstype before
	 * initJobNewsTab builds tabs from it; bindWidgets must also run first, because it finds the
	 * tab container.
	 */
	public MainJobNewsLayout(Context context) {

		super(context);
		this.context = context;
		drawViews();
		initViewPager();
		bindWidgets();
		initJobNewsTab();
	}

	/**
	 * Each tab is a quarter of the screen width, so four fit across; on a 1080-pixel screen each
	 * tab is 270 pixels. Only tab 0 starts highlighted, matching the pager's first page.
	 */
	private void initJobNewsTab() {
		LayoutInflater liflaInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < list_newstype.size(); i++) {
			RelativeLayout rl_jobnews_tab_items = (RelativeLayout) liflaInflater
					.inflate(R.layout.items_jobnews_tab, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					Common.getScreenWidth(context) / 4,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rl_jobnews_tab_items.setLayoutParams(params);
			TextView tv_jobnews_tabitems_title = (TextView) rl_jobnews_tab_items
					.findViewById(R.id.tv_jobnews_tabitems_title);
			tv_jobnews_tabitems_title.setText(list_newstype.get(i)
					.getDescription());
			View view_jobnews_tabitems_bottomline = rl_jobnews_tab_items
					.findViewById(R.id.view_jobnews_tabitems_bottomline);
			if (i == 0) {
				view_jobnews_tabitems_bottomline.setVisibility(View.VISIBLE);
				tv_jobnews_tabitems_title.setTextColor(Color
						.parseColor("#FFFF5A27"));
			}
			// 设置点中事件
			final int iIndex = i;
			// iIndex is copied into a final local so the anonymous listener can capture it. A tap
			// switches pages, and onPageSelected then restyles the tabs.
			rl_jobnews_tab_items.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(iIndex);
				}
			});
			ll_jobnews_newstype_tab.addView(rl_jobnews_tab_items);
		}

	}

	private void drawViews() {
		ll_mainjobnews = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.layout_main_jobnews, null);
		this.addView(ll_mainjobnews);

	}

	private void bindWidgets() {
		TitleMainLayout tnl_jobnews = (TitleMainLayout) ll_mainjobnews
				.findViewById(R.id.titlemain_jobnews_title);
		tnl_jobnews.SetTitle("就业资讯");
		LinearLayout ll_titlemain_showmenu = (LinearLayout) tnl_jobnews
				.findViewById(R.id.ll_titlemain_showmenu);
		ll_titlemain_showmenu.setOnClickListener(onClickListener);
		tnl_jobnews.SetRightButton(R.drawable.ico_jobnews_search,
				onClickListener);

		rl_jobnews_morenewsgroup = (RelativeLayout) ll_mainjobnews
				.findViewById(R.id.rl_jobnews_morenewsgroup);
		rl_jobnews_morenewsgroup.setOnClickListener(onClickListener);

		ll_jobnews_newstype_tab = (LinearLayout) ll_mainjobnews
				.findViewById(R.id.ll_jobnews_newstype_tab);

		hsv_jobnews_newstype_tab = (HorizontalScrollView) ll_mainjobnews
				.findViewById(R.id.hsv_jobnews_newstype_tab);

		popupWindow = new PopupWindow(context);
	}

	/**
	 * 设置滑动监听器
	 */
	public void setOnSlideListener(
			ScrollerContainer.OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 弹出资讯分类选择窗口
	 */
	private void showPopupWindowNewType() {
		// A new content view is inflated on every call, so the grid always reflects list_newstype;
		// each category item is followed by a blank spacer view.
		LayoutInflater liflaInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll_popup_main = (LinearLayout) liflaInflater.inflate(
				R.layout.popupwindow_newsgroup, null);
		FlowLayout fl_popup_main = (FlowLayout) ll_popup_main
				.findViewById(R.id.fl_pupupwindow_newsgroup);
		for (int i = 0; i < list_newstype.size(); i++) {
			LinearLayout ll_newspopup_items = (LinearLayout) liflaInflater
					.inflate(R.layout.items_newspopup, null);
			TextView tv_newspopup_itemstitle = (TextView) ll_newspopup_items
					.findViewById(R.id.tv_newspopup_itemstitle);
			tv_newspopup_itemstitle.setText(list_newstype.get(i)
					.getDescription());
			// 点击后关闭窗口并切换到对应页卡
			final int iIndex = i;
			ll_newspopup_items.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					mPager.setCurrentItem(iIndex);
				}
			});
			fl_popup_main.addView(ll_newspopup_items);
			fl_popup_main
					.addView((RelativeLayout) liflaInflater.inflate(
							R.layout.items_blank, null));
		}
		// Tapping the full-screen background outside the items closes the popup.
		ll_popup_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(ll_popup_main,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Anchored directly below the more-groups button, with no offset.
		popupWindow.showAsDropDown(rl_jobnews_morenewsgroup, 0, 0);
	}

	/**
	 * 初始化
	 */
	private void initViewPager() {
		// findViewById on this works only because drawViews has already added the inflated tree.
		mPager = (ViewPager) findViewById(R.id.vp_jobnews_main);
		listViews = new ArrayList<JobNewsListLayout>();

		// 初始化TAB信息
		DictionaryManager dm = new DictionaryManager(context);
		list_newstype = dm.GetNewsTypeList();
		dm.closeConnect();

		// Inserted at position 0, so it becomes the first tab and the first page.
		list_newstype.add(0, new Dictionary("0", "最新热点"));
		// 去掉ID为2和15的分类，其余分类各建一个页卡
		for (int i = 0; i < list_newstype.size(); i++) {
			if (list_newstype.get(i).getID().equals("2")
					|| list_newstype.get(i).getID().equals("15")) {
				list_newstype.remove(i);
				// Stepping back after a removal makes the next pass check the entry that shifted
				// into slot i. With IDs [0, 2, 15, 5], index 1 drops "2", index 1 then drops "15",
				// and index 1 finally builds a page for "5".
				i--;
			} else {
				JobNewsListLayout jobNewsListLayout = new JobNewsListLayout(
						context);
				jobNewsListLayout.setNewsType(list_newstype.get(i).getID());
				listViews.add(jobNewsListLayout);
			}
		}

		// The page-change listener is attached after setCurrentItem(0), so the first page is not
		// loaded here; initFirstNews does that.
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * The host must call this to load page 0, because no page selection fires for the first page.
	 */
	public void initFirstNews() {
		listViews.get(0).init();
	}

	/**
	 * 隐藏ppw
	 */
	public void hidePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	/**
	 * Pages are created once and kept in the list; the adapter only attaches and detaches them and
	 * uses each page view as its own key, which is why isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<JobNewsListLayout> mListViews;

		public MyPagerAdapter(List<JobNewsListLayout> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(mListViews.get(position), 0);// 添加页卡

			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager stores no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Target x offset for the tab strip; onPageSelected writes it and the posted runnable reads it
	 * when it runs.
	 */
	private int intScroll;
	private int currIndex = 0;// 当前页卡编号
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			hsv_jobnews_newstype_tab.smoothScrollTo(intScroll, 0); // 移动滚动条。
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Restyles every tab: the selected index gets the highlight colour and the underline,
			// and every other tab gets black text with no underline.
			for (int i = 0; i < ll_jobnews_newstype_tab.getChildCount(); i++) {
				RelativeLayout rl_temp = ((RelativeLayout) ll_jobnews_newstype_tab
						.getChildAt(i));
				TextView tv_temp = (TextView) rl_temp
						.findViewById(R.id.tv_jobnews_tabitems_title);
				View view_jobnews_tabitems_bottomline = rl_temp
						.findViewById(R.id.view_jobnews_tabitems_bottomline);
				if (i == arg0) {
					tv_temp.setTextColor(Color.parseColor("#FFFF5A27"));
					view_jobnews_tabitems_bottomline
							.setVisibility(View.VISIBLE);
				} else {
					tv_temp.setTextColor(Color.parseColor("#FF000000"));
					view_jobnews_tabitems_bottomline.setVisibility(View.GONE);
				}
			}
			// Example with a 1080-pixel screen (270-pixel tabs) and 8 categories: page 1 scrolls
			// to 0 by the second branch; page 3 meets 1 < 3 < 6 and scrolls to 270 × 2 = 540,
			// leaving tab 2 visible to its left; page 7 fails both earlier tests and scrolls to
			// 270 × 6 = 1620.
			handler = new Handler();
			// 根据当前页序号计算intScroll
			if (arg0 > 1 && arg0 < list_newstype.size() - 2) {
				intScroll = (Common.getScreenWidth(context) / 4) * (arg0 - 1);
			} else if (arg0 <= 2) {
				intScroll = 0;
			} else if (arg0 >= list_newstype.size() - 2) {
				intScroll = (Common.getScreenWidth(context) / 4) * (list_newstype.size()-2);
			}
			// Posting delays the scroll until the current message finishes, and the runnable reads
			// intScroll at that moment.
			handler.post(runnable);

			// currIndex must be set before switchTabInfo, which loads the list at that index.
			currIndex = arg0;
			/**
			 * 切換頁面刷新方法
			 */
			switchTabInfo();
		}
	}

	/**
	 * 切換TAB更新信息
	 */
	private void switchTabInfo() {
		// Calls init() on the selected page every time it is selected, including pages visited
		// before.
		listViews.get(currIndex).init();
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_jobnews_morenewsgroup:// 更多资讯分组显示
				// The more-groups button toggles the popup.
				if (popupWindow.isShowing())
					popupWindow.dismiss();
				else
					showPopupWindowNewType();
				break;
			case R.id.ll_titlemain_showmenu:// 标题栏显示操作菜单
				if (mOnSlideListener != null)
					mOnSlideListener.toRight();
				// Opening the side menu also closes the category popup.
				hidePopupWindow();
				break;
			case R.id.ll_titlemain_operation:// 标题栏关键字搜索
				Intent intent_keywordsearch = new Intent(context,
						JobNewsKeyActivity.class);
				context.startActivity(intent_keywordsearch);
				break;
			default:
				break;
			}
		}
	};
}
