/*
 * Shows an agreement page in a WebView, loading the URL passed in the "url" extra under the title
 * "用户协议". Both the back icon and the confirm button close the screen, and page script can close it
 * too through the AndroidJsInterface bridge. Link taps inside the page are only logged, and each
 * finished page has its header elements removed by injected script. A certificate error cancels
 * the load.
 */
package com.zendaza.androidproject51rc.login.personal

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.LogUtil

import kotlinx.android.synthetic.main.activity_pa_protocol.*

/**
 * 协议
 */
class PaProtocolActivity : BaseActivity(), View.OnClickListener {

	// Holds the "url" extra, which is null when the extra is missing.
	private var mUrl:String? = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_pa_protocol)
		initView()
		viewListener()
	}

	private fun initView() {
		mUrl = intent.getStringExtra("url")

		common_title_tv.text = "用户协议"

		var webChromeClient:WebChromeClient = WebChromeClient()

		// 读取设置
		val webSettings:WebSettings = pa_protocol_webview.getSettings()
		// mixedContentMode exists only from API 21 onward, so it is set only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//关键代码setMixedContentMode:加载http和https混合的内容
			webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
		}
		webSettings.setJavaScriptEnabled(true)  // 允许使用Js脚本
		webSettings.setUseWideViewPort(true)
		webSettings.setAllowFileAccess(true) // 允许加载文件
		webSettings.setSupportZoom(true)   // 支持缩放
		webSettings.setLoadWithOverviewMode(true) //缩放适应屏幕
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
		// The page's script can reach JavaScriptInterface as window.AndroidJsInterface; only its
		// @JavascriptInterface methods are callable.
		pa_protocol_webview.addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface")
		pa_protocol_webview.setWebChromeClient(webChromeClient)
		pa_protocol_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
		pa_protocol_webview.setWebViewClient(object :WebViewClient(){

			// Returning true stops the WebView from following links the user taps, so the page
			// never navigates away; the initial loadUrl call does not pass through here.
			override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
				LogUtil.logE("======","用户协议=" + url)
				return true
			}

			override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
			}

			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)
				// Runs after every page load and removes header elements with $, so it only takes
				// effect when the page itself defines $.
				pa_protocol_webview.loadUrl("javascript:" + "$('header').remove();")
			}

			// Cancelling the handler means a page with a certificate error is not shown at all.
			override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
				// 证书校验失败时不继续加载
				handler!!.cancel()
			}

		})
		pa_protocol_webview.loadUrl(mUrl)
	}

	private fun viewListener() {
		common_back_iv.setOnClickListener(this)
		pa_protocol_know_btn.setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		when(v!!.id){
			R.id.common_back_iv -> finish()
			R.id.pa_protocol_know_btn -> finish()
		}
	}

	// Declared inner so that finish() refers to the enclosing activity.
	inner class JavaScriptInterface(internal var mContxt:Context) {

		@JavascriptInterface
		fun finishActivity(){
			// Lets page script close the screen, the same as the confirm button.
			finish()
		}

		@JavascriptInterface
		fun viewJobInfo(strJobID:String?, strCpMainID:String?){
		}

	}

}
