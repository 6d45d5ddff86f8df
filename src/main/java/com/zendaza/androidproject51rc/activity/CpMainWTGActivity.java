/*
 * Shows one employer's details on four swipeable pages: info, brochure, preach and images, with a
 * row of tab labels and a sliding cursor bar above them. onCreate must run its steps in order:
 * bindWidgets, then initViewPager, which builds the page list, then initImageView, which sizes the
 * cursor from that list, then loadData, which reads the Intent extras and selects the first page.
 * Every page change, from a swipe or a tab tap, goes through
 * MyOnPageChangeListener.onPageSelected. That method moves the cursor and calls switchTabInfo,
 * which recolours the tabs and loads the chosen page's data from CpMainID, or from BrochureID for
 * the brochure page.
 */
package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.ui.BrochureDetailLayout;
import com.zendaza.androidproject51rc.ui.CpMainImageLayout;
import com.zendaza.androidproject51rc.ui.CpMainInfoLayout;
import com.zendaza.androidproject51rc.ui.CpMainPreachLayout;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;
import com.zendaza.androidproject51rc.widget.AlertDialogNormal;

import java.util.ArrayList;

public class CpMainWTGActivity extends BaseActivity {

	//顶部标题
	private TitleActivityLayout titleNormalLayout;
	//page标识符
	private TextView tv_cpmain_info,tv_cpmain_brochure,tv_cpmain_preach,tv_cpmain_image;
	private ViewPager vp_cpmain_main;
	/**
	 * Holds the four pages in the order info, brochure, preach, image; tab indices 0 to 3 and the
	 * cursor maths depend on this order.
	 */
	private ArrayList<View> arrListViews=null;
	//page对应视图
	private CpMainInfoLayout cpMainInfoLayout;
	private BrochureDetailLayout brochureDetailLayout;
	private CpMainPreachLayout cpMainPreachLayout;
	private CpMainImageLayout cpMainImageLayout;
	//滑动移动图片与宽度
	private ImageView iv_cpmain_cursor;
	private int offset=0;
	/**
	 * Width of one tab slot in pixels, which is both the cursor width and the distance the cursor
	 * moves per page.
	 */
	private int bmpW;
	/**
	 * Index of the page whose tab is highlighted; it is the start point of the next cursor
	 * animation.
	 */
	private int currIndex=0;
	
	private String CpMainID;
	private String CpMainName;
	/**
	 * Passed with CpMainID to the brochure page; filled from the Intent in loadData.
	 */
	public String BrochureID="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpmain_wtg);
		bindWidgets();
		initViewPager();
		initImageView();
		loadData();
	}

	private void initImageView() {
		iv_cpmain_cursor=(ImageView)findViewById(R.id.iv_cpmain_cursor);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Splits the screen evenly among the pages, e.g. a 1080 px wide screen with 4 pages gives
        // 270 px per slot; initViewPager must run first or arrListViews is null.
        bmpW = screenW/arrListViews.size();
        
        //设置动画块宽度
        ViewGroup.LayoutParams params=iv_cpmain_cursor.getLayoutParams();  
        params.width=bmpW*1;
        iv_cpmain_cursor.setLayoutParams(params);
        //初始化图标为0
        offset = 0;
        // Starts the cursor image at the left edge, under the first tab.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_cpmain_cursor.setImageMatrix(matrix);
	}

	private void loadData() {
		Intent intent=getIntent();
		CpMainID=intent.getStringExtra("CpMainID");
		BrochureID=intent.getStringExtra("BrochureID");
		// Page to open first, defaulting to 0 (info) when the extra is absent.
		int SelectTab=intent.getIntExtra("SelectTab",0);
		CpMainName=intent.getStringExtra("CpName");
		titleNormalLayout.setTitle(CpMainName);
		// Replaces the placeholder option button from bindWidgets with a share action.
		titleNormalLayout.setOptionsButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
		        sendIntent.setType("text/plain");
		        // Builds a share message with the employer name, the site name and a mobile link
		        // ending in "/campuscp" + CpMainID + ".html", e.g. CpMainID "123" gives
		        // ".../campuscp123.html"; the body repeats it and appends the app name.
		        sendIntent.putExtra(Intent.EXTRA_SUBJECT, CpMainName+"约你来"+new SiteInfo(getString(R.string.website_id)).getSiteName()+"网申。"+new SiteInfo(getString(R.string.website_id)).getSiteMurl()+"/campuscp"+CpMainID+".html ");
		        String strShareContext = CpMainName+"约你来"+new SiteInfo(getString(R.string.website_id)).getSiteName()+"网申。"+new SiteInfo(getString(R.string.website_id)).getSiteMurl()+"/campuscp"+CpMainID+".html ";
		        strShareContext += "来自："+getString(R.string.app_name);
		        sendIntent.putExtra(Intent.EXTRA_TEXT, strShareContext);
		        startActivity(Intent.createChooser(sendIntent, "分享到"));
			}
		},R.drawable.ico_title_share);
		// For a non-zero tab this fires onPageSelected, which loads that page. The pager is
		// already on page 0, so selecting 0 reports no change and the info page must be loaded
		// explicitly below.
		vp_cpmain_main.setCurrentItem(SelectTab);
		if(SelectTab==0){
			cpMainInfoLayout.loadData(CpMainID);
		}
	}

	private void initViewPager() {
		vp_cpmain_main=(ViewPager)findViewById(R.id.vp_cpmain_main);
		
		arrListViews=new ArrayList<View>();
		cpMainInfoLayout=new CpMainInfoLayout(this);
		brochureDetailLayout=new BrochureDetailLayout(this);
		cpMainPreachLayout=new CpMainPreachLayout(this);
		cpMainImageLayout=new CpMainImageLayout(this);
		arrListViews.add(cpMainInfoLayout);
		arrListViews.add(brochureDetailLayout);
		arrListViews.add(cpMainPreachLayout);
		arrListViews.add(cpMainImageLayout);
		
		// Sets the page-change listener after the initial setCurrentItem(0), so no selection is
		// reported during setup.
		vp_cpmain_main.setAdapter(new AdapterViewPager(arrListViews));
		vp_cpmain_main.setCurrentItem(0);
		vp_cpmain_main.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * Runs on every page selection, so returning to a page reloads its data; it relies on
	 * currIndex already holding the new page.
	 */
	private void switchTabInfo(){
		if(currIndex==0){
			tv_cpmain_info.setTextColor(getResources().getColor(R.color.Orange_Normal));
			tv_cpmain_brochure.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_preach.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_image.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			
			cpMainInfoLayout.loadData(CpMainID);
		}else if(currIndex==1){
			tv_cpmain_info.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_brochure.setTextColor(getResources().getColor(R.color.Orange_Normal));
			tv_cpmain_preach.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_image.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			
			brochureDetailLayout.loadData(BrochureID,CpMainID);
		}else if(currIndex==2){
			tv_cpmain_info.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_brochure.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_preach.setTextColor(getResources().getColor(R.color.Orange_Normal));
			tv_cpmain_image.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			
			cpMainPreachLayout.loadData(CpMainID);
		}else if(currIndex==3){
			tv_cpmain_info.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_brochure.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_preach.setTextColor(getResources().getColor(R.color.Gray_Font_Light));
			tv_cpmain_image.setTextColor(getResources().getColor(R.color.Orange_Normal));
			
			// The image page may use a lot of data, so off Wi-Fi a dialog asks first. Cancel sends
			// the pager back to page 0, and continue loads the images.
			if(!Common.isWifiConnected(this)){
				final AlertDialogNormal nad=new AlertDialogNormal(this);
				nad.setTitle("提示");
				nad.setMessage("这项操作耗费流量较多，建议您wifi状态下使用，土豪请随意。");
				nad.setNegativeButton("取消操作", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nad.dismiss();
						vp_cpmain_main.setCurrentItem(0);
					}
				});
				nad.setPositiveButton("继续", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nad.dismiss();
						cpMainImageLayout.loadData(CpMainID);
					}
				});
			}else{
				cpMainImageLayout.loadData(CpMainID);
			}
		}
	}

	//绑定控件
	private void bindWidgets() {
		titleNormalLayout=(TitleActivityLayout)findViewById(R.id.titlenormal_cpmain);
		
		tv_cpmain_info=(TextView)findViewById(R.id.tv_cpmain_info);
		tv_cpmain_brochure=(TextView)findViewById(R.id.tv_cpmain_brochure);
		tv_cpmain_preach=(TextView)findViewById(R.id.tv_cpmain_preach);
		tv_cpmain_image=(TextView)findViewById(R.id.tv_cpmain_image);
		tv_cpmain_info.setOnClickListener(onClickListener);
		tv_cpmain_brochure.setOnClickListener(onClickListener);
		tv_cpmain_preach.setOnClickListener(onClickListener);
		tv_cpmain_image.setOnClickListener(onClickListener);
		
		// Placeholder title, overwritten with the employer name in loadData.
		titleNormalLayout.setTitle("示例团队");
		titleNormalLayout.setOptionsButton(onClickListener, R.drawable.ico_title_share);
	}
	
	/**
	 * Maps each tab label to its page index. Any other view, such as the title option button
	 * before loadData replaces it, falls to default and does nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cpmain_info:
				vp_cpmain_main.setCurrentItem(0);
				break;
			case R.id.tv_cpmain_brochure:
				vp_cpmain_main.setCurrentItem(1);
				break;
			case R.id.tv_cpmain_preach:
				vp_cpmain_main.setCurrentItem(2);
				break;
			case R.id.tv_cpmain_image:
				vp_cpmain_main.setCurrentItem(3);
				break;
			default:
				break;
			}
		}
	};
	

	 /** 
     * 头标滑动监听
     */  
	 public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  

	        /**
	         * Scroll state changes are ignored; only the final selection matters here.
	         */
	        @Override  
	        public void onPageScrollStateChanged(int arg0) {  
	              
	        }  

	        /**
	         * Scroll progress is ignored, so the cursor moves only once a page is selected, not
	         * while the finger drags.
	         */
	        @Override  
	        public void onPageScrolled(int arg0, float arg1, int arg2) {  
	              
	        }  

	        /**
	         * Called with the new page index whenever the selected page changes, whether from a
	         * swipe, a tab tap or setCurrentItem.
	         */
	        @Override  
	        public void onPageSelected(int arg0) {  
	            // Reapplies the cursor width of one slot before it is animated.
	            ViewGroup.LayoutParams params=iv_cpmain_cursor.getLayoutParams();  
	            params.width=bmpW*1;
	            iv_cpmain_cursor.setLayoutParams(params);
	            // Builds the animation from the old slot to the new one before currIndex is
	            // updated. For example, moving from page 1 to page 3 with 270 px slots slides the
	            // cursor from x=270 to x=810.
	            Animation animation = new TranslateAnimation(currIndex*bmpW,bmpW*arg0, 0, 0);  
	            currIndex = arg0;  
	            switchTabInfo();
	            // Keeps the cursor at its end position after the 300 ms slide, since the view
	            // itself is never moved.
	            animation.setFillAfter(true);  
	            animation.setDuration(300);  
	            iv_cpmain_cursor.startAnimation(animation);  
	        }
	  
	    }  

}
