/*
 * Shows a map page in a WebView using the URL and title from the intent, keeps every link inside
 * the view and strips the page header after each load. mCurrentUrl records the last finished page,
 * so the back icon can choose between closing the screen and stepping back in the WebView history.
 */
package com.zendaza.androidproject51rc.personal.process.appreciation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.LogUtil
import kotlinx.android.synthetic.main.activity_appreciation_map.*

class AppreciationMapActivity : BaseActivity(), View.OnClickListener {
    private var mTitle = ""
    private var mUrl = ""
    // URL of the most recent finished load; it stays empty until the first page completes.
    private var mCurrentUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appreciation_map)

        initView()
        viewListener()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        mTitle = intent.getStringExtra("mTitle")
        mUrl = intent.getStringExtra("mUrl")
        common_title_tv.text = mTitle
        LogUtil.logE("======", "我是招聘会详情地图页面mUrl=$mUrl,title=${mTitle}")

        appreciation_map_pw.loadUrl(mUrl)
        //设置支持js
        appreciation_map_pw.addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface")
        appreciation_map_pw.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        //添加WebViewClient对象以系统级别代理方式打开。操作页面时，不跳转系统默认浏览器
        appreciation_map_pw.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtil.logE("======", "我是招聘会详情地图页面=$url,title=${view.title}")
                // Every link loads in this WebView, whatever its origin.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                mCurrentUrl = url!!
                // Runs page script that removes header elements through the page's own $ function,
                // so it has an effect only when the page provides one.
                appreciation_map_pw.loadUrl("javascript:$('header').remove();")
            }
        }
        appreciation_map_pw.requestFocusFromTouch()
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {
                when {
                    // At the start page, back closes the screen even if history exists. For
                    // example, starting at A and moving to B: back from B goes to A through
                    // goBack, and back from A finishes.
                    mCurrentUrl == mUrl -> finish()
                    appreciation_map_pw.canGoBack() -> appreciation_map_pw.goBack()
                    else -> finish()
                }
            }
        }
    }

    inner class JavaScriptInterface internal constructor(internal var mContxt: Context) {
        @JavascriptInterface
        fun finishActivity() {
        }

        @JavascriptInterface
        fun viewMap(mapUrl: String) {
        }
    }
}
