/*
 * Shows an about page in a WebView, with a spinner dialog that stays up until the page finishes
 * loading. onCreate first binds the views, then loadDefaultSettings shows the dialog, builds the
 * page URL from the site base URL string resource and the app's version name, and starts the load.
 * The dialog is closed by the WebViewClient's onPageFinished callback, and again in onDestroy.
 */
package com.zendaza.androidproject51rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

public class AboutusActivity extends Activity {
	private TitleNormalLayout title_normal;
	private RelativeLayout rl_aboutus_web;
	private WebView wv_aboutus;
	private ProgressDialog progressDialog;
	private LoadingProgressDialog lpd;
	private String strWapSite;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		bindWidgets();
		loadDefaultSettings();
	}
	private void bindWidgets(){
		title_normal=(TitleNormalLayout)findViewById(R.id.titlenormal_aboutus_title);
		title_normal.SetTitle("关于我们");
		// Hides the title bar's operation area, so only the title shows on this screen.
		title_normal.findViewById(R.id.ll_titlenormal_operation).setVisibility(View.GONE);
		rl_aboutus_web=(RelativeLayout)findViewById(R.id.rl_aboutus_web);
		wv_aboutus=(WebView)findViewById(R.id.wv_aboutus);
	}
	/**
	 * 加载默认设置
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadDefaultSettings(){
		// The dialog is shown before the load starts and dismissed when the page finishes;
		// onDestroy also dismisses it in case the user leaves while the page is still loading.
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载，请稍后……");
		progressDialog.show();
		strWapSite=getString(R.string.website_murl);
		wv_aboutus = (WebView) findViewById(R.id.wv_aboutus); 
        wv_aboutus.getSettings().setJavaScriptEnabled(true);  
        // Setting a WebViewClient keeps link navigation inside this WebView and gives the
        // onPageFinished hook that closes the spinner.
        wv_aboutus.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		progressDialog.dismiss();
        	}
        });
        // For a base URL B and version name 2.1, this loads B/home/aboutus?strVersion=2.1; when
        // getVersion returns "", the parameter is sent with no value.
        wv_aboutus.loadUrl(strWapSite+"/home/aboutus?strVersion="+this.getVersion()); 
	}
	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		super.onDestroy();
	}
	/**
     * 获取当前应用的版本号
     * @return
     */
    private String getVersion() {
        // Returns the package's versionName, or "" when that name is null or empty or the package
        // lookup throws NameNotFoundException.
        String version = "";
        PackageManager packManager = getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
            if(version!=null&&version.length()>0){
            	return version;
            }
            else{
            	return "";
            }            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return version;
        }        
    }
}
