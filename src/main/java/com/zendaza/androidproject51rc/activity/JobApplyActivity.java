/*
 * Shows a three-page screen of job applications: a ViewPager holds the applied-jobs,
 * followed-companies and favourite-jobs layouts, and three header TextViews plus a sliding cursor
 * image show which page is selected. Header clicks and swipes both end in
 * ViewPager.setCurrentItem. Its page-selected callback animates the cursor, recolours the headers
 * and asks the chosen layout to load its data. currIndex holds the last selected page and is where
 * the next cursor slide starts.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.AppliedJobLayout;
import com.zendaza.androidproject51rc.ui.AttentionCpLayout;
import com.zendaza.androidproject51rc.ui.AttentionJobLayout;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;

import java.util.ArrayList;
import java.util.List;

public class JobApplyActivity extends BaseActivity{
	private ViewPager mPager;//页卡内容
	private ArrayList<View> listViews; // Tab页面列表
	private TextView tv_jobapply_appliedjobtab, tv_jobapply_favouritetab,
			tv_jobapply_lookedjobtab;// 页卡头标
	private TextView tv_titlenormal_title;//顶部标题
	private int currIndex = 0;// 当前页卡编号
	// 我的应聘
	private AppliedJobLayout appliedJobLayout;
	// 关注公司
	private AttentionCpLayout attentionCpLayout;
	// 收藏职位
	private AttentionJobLayout attentionJobLayout;
	
	// 动画图片
	private ImageView cursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_apply);
		// Order matters: bindWidgets fills the header views and initImageView sets bmpW before
		// initViewPager installs the listener that reads them.
		bindWidgets();
		initImageView();// 初始化动画
		// 初始化页卡
		initViewPager();
		//加载默认数据
		loadDataDefault();
	}
	
	private void loadDataDefault(){
		Intent mIntent = getIntent();
		// The caller may pass tabIndex to open on another page; it defaults to 0.
		mPager.setCurrentItem(mIntent.getIntExtra("tabIndex", 0));
	}
	
	
	@Override
	protected void onResume() {
		// The applied-jobs list is reloaded on every resume, both after onCreate and on each
		// return to this screen.
		appliedJobLayout.InitData();
		super.onResume();
	}

	
	/**
	 * 初始化ViewPager
	 * 添加标签并设置值
	 */
	private void initViewPager(){
		mPager = (ViewPager) findViewById(R.id.vp_jobapply);//定义ViewPager
		listViews = new ArrayList<View>();
		//实例化各个标签
		appliedJobLayout = new AppliedJobLayout(this);
		attentionJobLayout = new AttentionJobLayout(this);
		attentionCpLayout = new AttentionCpLayout(this);
		//添加标签
		listViews.add(appliedJobLayout);
		listViews.add(attentionCpLayout);
		listViews.add(attentionJobLayout);
		//放入ViewPager
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}
	
	/**
	 * 动画
	 */
	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.iv_jobapply_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Each tab gets a third of the screen width, truncated by integer division; on a
		// 1080-pixel screen bmpW is 360, so the cursor sits at 0, 360 or 720 for pages 0, 1 and 2.
		bmpW = screenW/3;
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = bmpW * 1;// 设置动画宽度
		cursor.setLayoutParams(params);
		offset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);// 将动画图片平移到第一个页面
		cursor.setImageMatrix(matrix);// 设置初始动画
	}
	
	/**
	 * 绑定控件
	 */
	private void bindWidgets(){
		TitleNormalLayout TitleNormal = (TitleNormalLayout)findViewById(R.id.titlenormal_jobapply_title);
		tv_titlenormal_title = (TextView)TitleNormal.findViewById(R.id.tv_titlenormal_title);
		tv_titlenormal_title.setText("职位申请");
		TitleNormal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);//隐藏右边按钮
		tv_jobapply_appliedjobtab = (TextView) findViewById(R.id.tv_jobapply_appliedjobtab);
		tv_jobapply_favouritetab = (TextView) findViewById(R.id.tv_jobapply_favouritetab);
		tv_jobapply_lookedjobtab = (TextView) findViewById(R.id.tv_jobapply_lookedjobtab);
		// The constructor argument is a page index and must match the order in listViews.
		tv_jobapply_appliedjobtab.setOnClickListener(new MyOnClickListener(0));//头部tab绑定切换事件
		tv_jobapply_favouritetab.setOnClickListener(new MyOnClickListener(1));
		tv_jobapply_lookedjobtab.setOnClickListener(new MyOnClickListener(2));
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
			// Only moves the pager; the cursor, header colours and data loading all follow from
			// the resulting onPageSelected.
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 页面变化监听
	 */
	public class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Slides the cursor from the previous page's position to the new one, both multiples of
		 * bmpW: with bmpW 360, going from page 2 to page 0 slides from 720 to 0. currIndex is
		 * updated before switchTabInfo so that method sees the new page.
		 */
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			ViewGroup.LayoutParams params = cursor.getLayoutParams();
			// 设置动画宽度
			int one = bmpW * 1;
			int two = bmpW * 2;
			switch (position) {
			case 0:
				params.width = bmpW * 1;
				cursor.setLayoutParams(params);
				if (currIndex == 1) {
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
			currIndex = position;
			switchTabInfo();
			// setFillAfter keeps the cursor drawn at the end position once the 300 ms slide ends,
			// because a TranslateAnimation does not move the view itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		/**同步页卡&头部
		 */
		private void switchTabInfo() {
			// Highlights the header of currIndex and blacks out the other two, then runs InitData
			// on the matching layout each time its page is selected; on pages 1 and 2 it first
			// calls HidPopWindow on the applied-jobs layout.
			tv_titlenormal_title.setText("职位申请");
			if(currIndex == 0){
				tv_jobapply_appliedjobtab.setTextColor(Color.parseColor("#FFFF5A27"));
				tv_jobapply_favouritetab.setTextColor(Color.parseColor("#FF000000"));
				tv_jobapply_lookedjobtab.setTextColor(Color.parseColor("#FF000000"));
				
				// 我的应聘
				appliedJobLayout.InitData();
			}
			if(currIndex==1){
				tv_jobapply_appliedjobtab.setTextColor(Color.parseColor("#FF000000"));
				tv_jobapply_favouritetab.setTextColor(Color.parseColor("#FFFF5A27"));
				tv_jobapply_lookedjobtab.setTextColor(Color.parseColor("#FF000000"));
				
				// 关注公司
				// 隐藏popWindow
				appliedJobLayout.HidPopWindow();
				attentionCpLayout.InitData();
			}
			if (currIndex == 2) {
				tv_jobapply_appliedjobtab.setTextColor(Color.parseColor("#FF000000"));
				tv_jobapply_favouritetab.setTextColor(Color.parseColor("#FF000000"));
				tv_jobapply_lookedjobtab.setTextColor(Color.parseColor("#FFFF5A27"));
				
				// 收藏职位
				// 隐藏popWindow
				appliedJobLayout.HidPopWindow();
				attentionJobLayout.InitData();
			}
		}
	}

	/**
	 * Serves the fixed list of page views, using each view as its own page key: isViewFromObject
	 * compares identity, instantiateItem adds the stored view and destroyItem removes it, so the
	 * same three instances are reused whenever a page is re-created.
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
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	@Override
	protected void onDestroy() {
		// The applied-jobs layout's handler teardown runs before the activity's own onDestroy.
		appliedJobLayout.DestoryHanddler();
		super.onDestroy();
	}
}
