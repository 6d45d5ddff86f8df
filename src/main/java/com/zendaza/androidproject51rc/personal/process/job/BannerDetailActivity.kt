/*
 * Shows a banner's target page in a JavaScript-enabled web view and routes job and company links
 * to native screens instead of loading them. setWebview configures the view, attaches a client
 * that intercepts every navigation, and loads the starting URL. The back button uses mCurrentUrl,
 * which only that client updates, together with the web history to decide between stepping back
 * and closing. After each page loads, the title comes from the page and its header elements are
 * removed by script.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.view.ProgressWebView

import android.content.Context

/**
 * 类的用途：广告详情
 */

class BannerDetailActivity : BaseActivity() {
    /**
     * The starting URL, which the launching intent must supply as a non-null "mUrl" extra.
     */
    private var mUrl : String = ""
    /**
     * Set only when an intercepted link is loaded in place. It starts empty and is not updated by
     * goBack.
     */
    private var mCurrentUrl : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banner_detail)
        initView()
        viewListener()
    }

    private fun initView() {
        mUrl = intent.getStringExtra("mUrl")
        LogUtil.logE("======","mUrl="+mUrl)
        setWebview(mUrl)
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener {
           // A tracked URL equal to the start closes the screen. Otherwise the view steps back
           // while it has history, so on first open, with no history, back closes right away.
           if (mCurrentUrl == mUrl){
               finish()
           }else{
               if(findViewById<ProgressWebView>(R.id.banner_detail_pw).canGoBack()){
                   findViewById<ProgressWebView>(R.id.banner_detail_pw).goBack()
               }else{
                   finish()
               }
           }
        }
    }

    /**
     * Must run after setContentView, since every call here looks up the web view by id.
     */
    fun setWebview(url: String) {
        val webChromeClient = WebChromeClient()
        val settings = findViewById<ProgressWebView>(R.id.banner_detail_pw).settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, pages may load some HTTP content inside an HTTPS page.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.javaScriptEnabled = true // 设置支持JavaScript

        settings.useWideViewPort = true     /*设定支持viewport*/
        settings.allowFileAccess = true
        settings.setSupportZoom(true)
        settings.loadWithOverviewMode = true
        // Pages reach the methods of the inner class below through this JavaScript name.
        findViewById<ProgressWebView>(R.id.banner_detail_pw).addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface")
        findViewById<ProgressWebView>(R.id.banner_detail_pw).webChromeClient = webChromeClient
        findViewById<ProgressWebView>(R.id.banner_detail_pw).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        findViewById<ProgressWebView>(R.id.banner_detail_pw).webViewClient = object : WebViewClient() {
            // Returning true for every URL means the app handles every navigation itself, either
            // by opening a native screen or by calling loadUrl.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtil.logE("======", url)

                // "/personal/cpjob" is tested before "/personal/cp" because any URL containing the
                // first also contains the second. For example, ".../personal/jb123.html" splits on
                // "/jb" into a second part "123.html", which gives the JobId "123".
                if (url.contains("/personal/jb")) {
                    val intent = Intent(this@BannerDetailActivity, JobDetailActivity::class.java)
                    intent.putExtra("mSource", 1)
                    val sp = url.split("/jb")
                    // With no text after the marker, the screen opens without an id extra.
                    if (sp.size >= 2) {
                        intent.putExtra("JobId", sp[1].replace(".html", ""))
                    }
                    startActivity(intent)
                }else if (url.contains("/personal/cpjob")) {
                    val intent = Intent(this@BannerDetailActivity, CpDetailActivity::class.java)
                    intent.putExtra("mSource", 1)
                    val sp = url.split("/cpjob")
                    if (sp.size >= 2) {
                        intent.putExtra("companyid", sp[1].replace(".html", ""))
                    }
                    startActivity(intent)
                }else if (url.contains("/personal/cp")) {
                    val intent = Intent(this@BannerDetailActivity, CpDetailActivity::class.java)
                    intent.putExtra("mSource", 1)
                    val sp = url.split("/cp")
                    if (sp.size >= 2) {
                        intent.putExtra("companyid",sp[1].replace(".html", ""))
                    }
                    startActivity(intent)
                } else {
                    // Any other link loads in the same view and becomes the tracked current URL.
                    mCurrentUrl = url
                    view.loadUrl(url)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Pages without a title get the fixed default header text.
                if (TextUtils.isEmpty(view.title)){
                    findViewById<TextView>(R.id.common_title_tv).text = "详情"
                }else{
                    findViewById<TextView>(R.id.common_title_tv).text = view.title
                }
                // This only has an effect if the page itself defines a jQuery-style $ function.
                findViewById<ProgressWebView>(R.id.banner_detail_pw).loadUrl("javascript:$('header').remove();")
            }
        }

        findViewById<ProgressWebView>(R.id.banner_detail_pw).requestFocusFromTouch()
        findViewById<ProgressWebView>(R.id.banner_detail_pw).loadUrl(url)
    }

    /**
     * The methods exposed to page scripts under "AndroidJsInterface". Their bodies are empty, so
     * calls from a page have no effect.
     */
    inner class JavaScriptInterface(internal var mContxt: Context) {
        @JavascriptInterface
        fun finishActivity() {
        }

        @JavascriptInterface
        fun viewJobInfo(strJobID: String?, strCpMainID: String?) {
        }
    }
}
