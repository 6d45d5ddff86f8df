/*
 * Shows an about page in a WebView. onCreate binds the title bar and the web view, then
 * loadDefaultSettings shows a spinner dialog and loads the page with JavaScript on. The page URL
 * is the site's mobile address plus the app's version name. The dialog closes when the page
 * reports full progress or when the activity is destroyed.
 */
package com.zendaza.androidproject51rc.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.bean.SiteInfo;
import com.zendaza.androidproject51rc.ui.TitleNormalLayout;
import com.zendaza.androidproject51rc.widget.LoadingProgressDialog;

/**
 * 关于我们Activity
 * 
 */
public class AboutusActivity extends BaseActivity {

	private TitleNormalLayout title_normal;
	private RelativeLayout rl_aboutus_web;
	private WebView wv_aboutus;
	private LoadingProgressDialog lpd;
	private ProgressDialog progressDialog;
	private String strWapSite;// 地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		bindWidgets();
		loadDefaultSettings();

	}

	private void bindWidgets() {
		title_normal = (TitleNormalLayout) findViewById(R.id.titlenormal_aboutus_title);
		title_normal.SetTitle("关于我们");
		// The title bar's operation area is hidden, leaving a bare title.
		title_normal.findViewById(R.id.ll_titlenormal_operation)
				.setVisibility(View.GONE);

		rl_aboutus_web = (RelativeLayout) this
				.findViewById(R.id.rl_aboutus_web);
		wv_aboutus = (WebView) this.findViewById(R.id.wv_aboutus);
	}

	/**
	 * 加载默认设置
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadDefaultSettings() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载，请稍后……");
		progressDialog.show();
		// The base address comes from SiteInfo, keyed by the website_id string resource; the about
		// path and version query are appended below.
		strWapSite = new SiteInfo(getString(R.string.website_id)).getSiteMurl();
		wv_aboutus = (WebView) this.findViewById(R.id.wv_aboutus);
		wv_aboutus.getSettings().setJavaScriptEnabled(true);// 打开javaScript
		wv_aboutus.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress runs from 0 to 100, so the spinner stays up until the page reports it
				// is complete.
				if (newProgress == 100) {
					progressDialog.dismiss();
				}
			}
		});
		wv_aboutus.loadUrl(strWapSite + "/home/aboutus?strVersion="
				+ getVersion());
		// loadUrl only starts the load and returns; the dialog closes once the page reports full
		// progress.
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog with the activity in case the user leaves before the page finishes
		// loading.
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Returns the installed package's versionName, or an empty string when it is null, empty or
	 * the package lookup fails; an empty value leaves nothing after strVersion= in the URL.
	 */
	private String getVersion() {
		String versionName = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
