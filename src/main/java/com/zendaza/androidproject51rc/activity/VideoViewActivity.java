/*
 * Plays a video page inside a WebView. The URL arrives as the "VideoUrl" intent extra, and a
 * non-cancelable loading dialog covers the screen from each page start until that page finishes.
 * onCreate must bind the views and read the extra before SetWebViewMain runs, because that method
 * uses both the WebView and strUrl. The WebView is paused in onStop, resumed in onStart and
 * destroyed in onDestroy.
 */
package com.zendaza.androidproject51rc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.TitleActivityLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

public class VideoViewActivity extends BaseActivity  {
	private WebView wb_applylogthird;
	private LoadingProgressDialog lpd;
	private String strUrl="";
	private TitleActivityLayout titlenormal_video_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_weixin);
		bindWidgets();
		loadData();
		SetWebViewMain();
	}

	private void bindWidgets() {
		wb_applylogthird=(WebView) findViewById(R.id.wb_video_view);
		titlenormal_video_view=(TitleActivityLayout)findViewById(R.id.titlenormal_video_view);
		titlenormal_video_view.setTitle("视频播放");
	}

	private void loadData() {
		// Replaces the empty default with the extra, or with null if no "VideoUrl" extra was put
		// on the intent.
		strUrl=getIntent().getStringExtra("VideoUrl");
	}
	@Override
	protected void onStop() {
		super.onStop();
		wb_applylogthird.onPause();
	}
	@Override
	protected void onStart() {
		super.onStart();
		wb_applylogthird.onResume();
	}
	@Override
	protected void onDestroy() {
		wb_applylogthird.destroy();
		super.onDestroy();
	}
    private void SetWebViewMain() {
    	if(lpd==null)
    		lpd= LoadingProgressDialog.createDialog(this);
    	lpd.setCancelable(false);
    	lpd.show();  
    	wb_applylogthird.getSettings().setJavaScriptEnabled(true);
    	wb_applylogthird.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {  
				super.onPageStarted(view, url, favicon); 
				if(lpd==null)
		    		lpd= LoadingProgressDialog.createDialog(VideoViewActivity.this);
				lpd.setCancelable(false);
				lpd.show();
			} 
			@Override
			public void onPageFinished(WebView view, String url) {  
				super.onPageFinished(view, url); 
				lpd.dismiss();
			}  
		});
    	wb_applylogthird.loadUrl(strUrl);
    }

}
