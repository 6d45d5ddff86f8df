/*
 * Shows the company-invitation screen as three swipeable pages: interview notices, job invitations
 * and who viewed the résumé. Tapping a tab label or swiping the pager goes through one page-change
 * listener, which slides a one-third-width cursor under the chosen label, highlights that label,
 * refreshes the page's list and re-reads the badge flags from the "settings" preferences. The
 * shared field currIndex holds the selected page so the next change knows where the cursor starts.
 * The pages are built once and handed to a simple adapter that attaches and detaches them.
 */
package com.zendaza.androidproject51rc;

import android.app.Activity;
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

import com.zendaza.androidproject51rc.ui.InterviewNoticeLayout;
import com.zendaza.androidproject51rc.ui.JobInviteLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.ui.WhoConcernLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业邀约Activity<br>
 * 企业邀约选项控制类
 */
public class CpInviteActivity extends Activity {
	// 声明页面控件
	private InterviewNoticeLayout interviewlayout;
	private JobInviteLayout jobinvitelayout;
	private TextView tv_titlenormal_title;
	private WhoConcernLayout whoconcernlayout;
	private TextView tv_cpinvite_interview;
	private TextView tv_cpinvite_invite;
	private TextView tv_cpinvite_whoconcern;
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpinvite);

		// The order matters: the labels and the cursor width must exist before the pager's
		// listener can run, and the default tab needs the pager.
		bindWidgets();
		initImageView();
		initViewPager();
		loadDefaultTab();
	}

	/**
	 * 加载默认选中的TAB页卡
	 */
	private void loadDefaultTab() {
		Intent intent = this.getIntent();
		// A caller picks the starting page with the "tabIndex" extra; without it the first page
		// opens.
		int tabIndex = intent.getIntExtra("tabIndex", 0);
		if (tabIndex == mPager.getCurrentItem()) {
			// The pager reports no selection for the page already current (the first, which loads
			// its own list when built), so only its label is highlighted here.
			tv_cpinvite_interview.setTextColor(Color.parseColor("#FFFF5A27"));
		}
		// Moving to any other page goes through onPageSelected, which highlights, loads and
		// re-reads the badges itself.
		mPager.setCurrentItem(tabIndex);

		// 设置Notification的显示
		setNotification();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vp_cpinvite);
		// Tab页面列表
		listViews = new ArrayList<View>();
		interviewlayout = new InterviewNoticeLayout(this);
		jobinvitelayout = new JobInviteLayout(this);
		whoconcernlayout = new WhoConcernLayout(this);

		// The list order fixes each page's index, so 0, 1 and 2 must match the indices given to
		// the label click listeners and used in onPageSelected.
		listViews.add(interviewlayout);
		listViews.add(jobinvitelayout);
		listViews.add(whoconcernlayout);

		// 绑定适配器
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// 首页设定为面试通知
		mPager.setCurrentItem(0);
		// The listener is attached after the first page is set, so setting up the pager does not
		// trigger it.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化动画图片
	 */
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.iv_cpinvite_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Each tab is a third of the screen width; on a 1080-pixel screen the cursor is 360 wide
		// and its stops are at x = 0, 360 and 720.
		bmpW = screenW / 3;

		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = bmpW * 1;
		cursor.setLayoutParams(params);

		// The cursor's layout position stays at the first tab; later moves are drawn only by
		// animations that keep their end state.
		offset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 绑定控件并给控件添加监听事件
	 */
	private void bindWidgets() {
		TitleNormalLayout titleNormal = (TitleNormalLayout) findViewById(R.id.titlenormal_cpinvite_title);
		tv_titlenormal_title = (TextView) titleNormal
				.findViewById(R.id.tv_titlenormal_title);
		tv_titlenormal_title.setText("企业邀约");
		titleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(
				View.GONE);

		tv_cpinvite_interview = (TextView) findViewById(R.id.tv_cpinvite_interviewnotice);
		tv_cpinvite_invite = (TextView) findViewById(R.id.tv_cpinvite_invitetab);
		tv_cpinvite_whoconcern = (TextView) findViewById(R.id.tv_cpinvite_whoconcerntab);

		// Each label switches the pager to its page, and the pager then calls onPageSelected.
		tv_cpinvite_interview.setOnClickListener(new MyOnClickListener(0));
		tv_cpinvite_invite.setOnClickListener(new MyOnClickListener(1));
		tv_cpinvite_whoconcern.setOnClickListener(new MyOnClickListener(2));

	}

	/**
	 * 显示消息面板
	 */
	private void setNotification() {
		// Three boolean flags in the "settings" preferences decide whether the dot beside each tab
		// label is shown; a missing flag counts as false and hides the dot.
		SharedPreferences settings = getSharedPreferences("settings",
				MODE_PRIVATE);
		boolean isJobinvitePoint = settings.getBoolean("Jobinvite", false);
		if (isJobinvitePoint) {
			findViewById(R.id.iv_cpinvite_invitetab).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.iv_cpinvite_invitetab).setVisibility(View.GONE);
		}

		boolean isInterviewPoint = settings.getBoolean("Interview", false);
		if (isInterviewPoint) {
			findViewById(R.id.iv_cpinvite_interviewnotice).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.iv_cpinvite_interviewnotice).setVisibility(
					View.GONE);
		}

		boolean isConcernPoint = settings.getBoolean("Concern", false);
		if (isConcernPoint) {
			findViewById(R.id.iv_cpinvite_whoconcerntab).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.iv_cpinvite_whoconcerntab).setVisibility(
					View.GONE);
		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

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
			ViewGroup.LayoutParams params = cursor.getLayoutParams();
			// Pixel offsets of the second and third tab stops from the first.
			int one = bmpW * 1;
			int two = bmpW * 2;
			Log.v("arg0", arg0 + "");
			switch (arg0) {
			case 0:
				params.width = bmpW * 1;
				cursor.setLayoutParams(params);
				if (currIndex == 1) {
					// TranslateAnimation moves from one x offset to another relative to the
					// cursor's layout position at x = 0, so returning from tab 2 to tab 0 on a
					// 1080 screen runs from 720 to 0.
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				params.width = bmpW * 1;
				cursor.setLayoutParams(params);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}

				break;
			case 2:
				params.width = bmpW * 1;
				cursor.setLayoutParams(params);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Recorded before switchTabInfo, which reads currIndex to choose the label and list to
			// refresh.
			currIndex = arg0;

			switchTabInfo();

			// Without fill-after the cursor would jump back to the first tab once the 300 ms
			// animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		/**
		 * 根据页面切换设置页面Title以及邮件提示<br>
		 * 刷新数据列表
		 */
		private void switchTabInfo() {
			tv_titlenormal_title.setText("企业邀约");

			if (currIndex == 0) {
				tv_cpinvite_interview.setTextColor(Color.parseColor("#FFFF5A27"));
				tv_cpinvite_invite.setTextColor(Color.parseColor("#FF000000"));
				tv_cpinvite_whoconcern.setTextColor(Color.parseColor("#FF000000"));

				// Leaving the who-viewed page closes any popup it has open.
				whoconcernlayout.hidPopWindow();

				//刷新面试通知列表
				interviewlayout.InitData();
			}

			if (currIndex == 1) {
				tv_cpinvite_interview
						.setTextColor(Color.parseColor("#FF000000"));
				tv_cpinvite_invite
						.setTextColor(Color.parseColor("#FFFF5A27"));
				tv_cpinvite_whoconcern
						.setTextColor(Color.parseColor("#FF000000"));
				
				whoconcernlayout.hidPopWindow();

				//刷新职位邀约列表
				jobinvitelayout.InitData();
			}

			if (currIndex == 2) {
				tv_cpinvite_interview
						.setTextColor(Color.parseColor("#FF000000"));
				tv_cpinvite_invite
						.setTextColor(Color.parseColor("#FF000000"));
				tv_cpinvite_whoconcern
				.setTextColor(Color.parseColor("#FFFF5A27"));

				//刷新谁看过我列表
				whoconcernlayout.InitData();
			}

			// Badges are re-read after each switch, so they follow the current preference values.
			setNotification();
		}
	}

	/**
	 * ViewPager适配器决定每页ViewPager要显示的内容
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the same three page views built in initViewPager; each view is its own page key.
		 */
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
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so the pager keeps no page state of its own across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

}
