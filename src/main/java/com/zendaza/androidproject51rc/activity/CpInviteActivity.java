/*
 * Hosts three list pages in a swipeable pager, with a row of tab labels above it and a cursor bar
 * under the labels that slides to the chosen tab. onCreate binds the labels, sizes the cursor to a
 * third of the screen width, builds the pager from three custom layouts and then selects the tab
 * given by the launching intent's "tabIndex" extra. Tapping a label and swiping both go through
 * the pager, whose page-change listener animates the cursor, recolors the labels, loads the chosen
 * page's data and refreshes the badge icons from the "settings" preferences. The cursor step width
 * and the selected index are the state these steps share.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.InterviewNoticeLayout;
import com.zendaza.androidproject51rc.ui.JobInviteLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.ui.WhoConcernLayout;

import java.util.ArrayList;
import java.util.List;

public class CpInviteActivity extends BaseActivity {
	private ImageView cursor;
	/**
	 * bmpW is both the cursor width and the distance between neighbouring tab positions, a third
	 * of the screen width; offset stays 0 and is the first tab's x position.
	 */
	private int bmpW, offset = 0;// 动画图片偏移量
	/**
	 * Index of the page the cursor last moved to; onPageSelected reads it as the animation's start
	 * point before overwriting it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private TextView tv_titlenormal_title;
	private TextView tv_cpinvite_interview;
	private TextView tv_cpinvite_invite;
	private TextView tv_cpinvite_whoconcern;
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表

	private InterviewNoticeLayout interviewlayout;
	private JobInviteLayout jobinvitelayout;
	private WhoConcernLayout whoconcernlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpinvite);

		// Order matters: labels must be bound before the listeners recolor them, bmpW must be set
		// before any page change animates, and the pager must exist before loadDefaultTab selects
		// a page.
		bindWidgets();
		initImageView();
		initViewPager();
		loadDefaultTab();
		
	}

	// 加载默认打开的TAB
	private void loadDefaultTab() {
		Intent intent = getIntent();
		// Falls back to the first tab when the extra is absent.
		int tabIndex = intent.getIntExtra("tabIndex", 0);
		if (tabIndex == mPager.getCurrentItem()) {
			// The pager reports no selection for the page already current (the first, which loads
			// its own list when built), so only its label is highlighted here.
			tv_cpinvite_interview.setTextColor(Color.parseColor("#FFFF5A27"));
		}
		// For any other index the pager fires onPageSelected, which slides the cursor from tab 0
		// and loads that page.
		mPager.setCurrentItem(tabIndex);
		
		// Badges are set here too, because the first-tab path above runs no listener.
		setNotification();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vp_cpinvite);
		listViews = new ArrayList<View>();

		// The pages are kept in fields so switchTabInfo can call their data loading and popup
		// hiding directly; list order fixes page indexes as 0 interview, 1 invite, 2 who-concern,
		// matching the indexes given to the label click listeners.
		interviewlayout = new InterviewNoticeLayout(this);
		jobinvitelayout = new JobInviteLayout(this);
		whoconcernlayout = new WhoConcernLayout(this);
		listViews.add(interviewlayout);
		listViews.add(jobinvitelayout);
		listViews.add(whoconcernlayout);

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		// The listener is attached after the initial selection, so that selection runs none of its
		// tab switching.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化游标
	 */
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.iv_cpinvite_cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, on a 1080-pixel-wide screen bmpW is 360, so the cursor spans one tab and
		// the tab starts sit at 0, 360 and 720.
		bmpW = screenW / 3;

		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = bmpW * 1;
		cursor.setLayoutParams(params);

		offset = 0;// 初始化图片偏移
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// A translation of offset 0 leaves the cursor at the left edge, under the first label.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 绑定Layout里面的控件
	 */
	private void bindWidgets() {
		// Title
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_cpinvite_title);
		tv_titlenormal_title = (TextView) titleNormal
				.findViewById(R.id.tv_titlenormal_title);
		tv_titlenormal_title.setText("企业邀约");
		// 隐藏标题栏的操作按钮
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);

		tv_cpinvite_interview = (TextView) findViewById(R.id.tv_cpinvite_interviewnotice);
		tv_cpinvite_invite = (TextView) findViewById(R.id.tv_cpinvite_invitetab);
		tv_cpinvite_whoconcern = (TextView) findViewById(R.id.tv_cpinvite_whoconcerntab);

		tv_cpinvite_interview.setOnClickListener(new MyOnClickListener(0));
		tv_cpinvite_invite.setOnClickListener(new MyOnClickListener(1));
		tv_cpinvite_whoconcern.setOnClickListener(new MyOnClickListener(2));

	}

	/**
	 * Shows each tab's badge icon only when its flag in the "settings" preferences is true; a
	 * missing flag counts as false and hides the badge.
	 */
	private void setNotification() {
		SharedPreferences settings = getSharedPreferences("settings",
				MODE_PRIVATE);

		if (settings.getBoolean("Jobinvite", false)) {
			findViewById(R.id.iv_cpinvite_invitetab).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.iv_cpinvite_invitetab).setVisibility(
					View.GONE);
		}
		
		if (settings.getBoolean("Interview", false)) {
			findViewById(R.id.iv_cpinvite_interviewnotice).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.iv_cpinvite_interviewnotice).setVisibility(
					View.GONE);
		}
		
		if (settings.getBoolean("Concern", false)) {
			findViewById(R.id.iv_cpinvite_whoconcerntab).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.iv_cpinvite_whoconcerntab).setVisibility(
					View.GONE);
		}
		
		
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Routes the tap through the pager so clicks and swipes share the same onPageSelected
			// handling.
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;

			// 获取和设置图片宽度
			android.view.ViewGroup.LayoutParams params = cursor
					.getLayoutParams();
			// one and two are the x positions of the second and third tabs; each animation runs
			// from the old tab's position to the new one, e.g. going from tab 2 to tab 0 with bmpW
			// 360 moves from 720 to 0.
			int one = bmpW * 1;
			int two = bmpW * 2;

			Log.v("arg0", arg0 + "");
			switch (arg0) {
			case 0:
				// 当图片宽度大于tab的时候，需要变化
				params.width = bmpW * 1;
				cursor.setLayoutParams(params);
				// 动画衔接
				if (currIndex == 1)
					animation = new TranslateAnimation(one, 0, 0, 0);
				else if (currIndex == 2)
					animation = new TranslateAnimation(two, 0, 0, 0);
				break;
			case 1:
				// 当图片宽度大于tab的时候，需要变化
				params.width = bmpW * 1;
				cursor.setLayoutParams(params);
				// 动画衔接
				if (currIndex == 0)
					animation = new TranslateAnimation(offset, one, 0, 0);
				else if (currIndex == 2)
					animation = new TranslateAnimation(two, one, 0, 0);
				break;
			case 2:
				// 当图片宽度大于tab的时候，需要变化
				params.width = bmpW * 1;
				cursor.setLayoutParams(params);
				// 动画衔接
				if (currIndex == 0)
					animation = new TranslateAnimation(offset, two, 0, 0);
				else if (currIndex == 1)
					animation = new TranslateAnimation(one, two, 0, 0);
				break;
			}

			// Must be updated before switchTabInfo, which uses it to decide which label to
			// highlight and which page to load.
			currIndex = arg0;
			// 切换是否显示接到邀约
			switchTabInfo();
			// Only the drawing moves, not the view, so without fill-after the cursor would snap
			// back to x 0 when the 300 ms animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		// 切换Layout
		private void switchTabInfo() {
			// The selected label turns orange-red and the others black; moving to page 0 or 1
			// closes any popup the who-concern page has open, and the chosen page reloads its data
			// on every selection.
			tv_titlenormal_title.setText("企业邀约");
			if (currIndex == 0) {
				tv_cpinvite_interview.setTextColor(Color.parseColor("#FFFF5A27"));
				tv_cpinvite_invite.setTextColor(Color.parseColor("#FF000000"));
				tv_cpinvite_whoconcern
						.setTextColor(Color.parseColor("#FF000000"));
				whoconcernlayout.hidPopWindow();
				interviewlayout.InitData();
			}
			if (currIndex == 1) {
				tv_cpinvite_interview.setTextColor(Color.parseColor("#FF000000"));
				tv_cpinvite_invite.setTextColor(Color.parseColor("#FFFF5A27"));
				tv_cpinvite_whoconcern.setTextColor(Color.parseColor("#FF000000"));
				whoconcernlayout.hidPopWindow();
				jobinvitelayout.InitData();
			}
			if (currIndex == 2) {
				tv_cpinvite_interview.setTextColor(Color.parseColor("#FF000000"));
				tv_cpinvite_invite.setTextColor(Color.parseColor("#FF000000"));
				tv_cpinvite_whoconcern.setTextColor(Color.parseColor("#FFFF5A27"));
				whoconcernlayout.InitData();
			}
			// Badge flags are re-read from preferences after every switch.
			setNotification();
		}

	}

	/**
	 * Serves the fixed list of prebuilt page views; each view is also its own page key, so
	 * isViewFromObject compares identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
