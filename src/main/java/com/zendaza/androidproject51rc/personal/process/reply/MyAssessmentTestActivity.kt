/*
 * Shows a web page in a WebView, loading the URL passed in the "mUrl" extra, and lets that page
 * call back into the app through a JavaScript bridge. setWebView configures the view, installs a
 * client that keeps navigation inside it and records each page's host, then loads mUrl. It runs
 * from onCreate and again whenever a ConfirmPaySuccess event arrives over EventBus, which is
 * registered in onCreate and unregistered in onDestroy. The bridge can close the activity, or open
 * AssessmentDetailActivity at a signed login URL if the current page's host is known.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.event.ConfirmPaySuccess
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAssessmentTestActivity : BaseActivity() {

    var mUrl: String? = null
    val handler = Handler()
    private var mMyLoadingDialog: MyLoadingDialog? = null
    var isNeedBack = true

    /**
     * Base site address: its host is one of the two that isKnownPageHost accepts, and it prefixes
     * the login URL built in wantToBuy.
     */
    private var requestWebsite = RequestUrlUtil.REQUEST_M_URL

    @Volatile
    private var mPageHost: String? = null

    /**
     * Compares case-insensitively against the host of requestWebsite or of mUrl; a null host
     * returns false.
     */
    private fun isKnownPageHost(host: String?): Boolean {
        if (host == null) {
            return false
        }
        return host.equals(Uri.parse(requestWebsite).host, ignoreCase = true) || host.equals(Uri.parse(mUrl ?: "").host, ignoreCase = true)
    }

    private fun mIsCanGoBack(): Boolean = findViewById<WebView>(R.id.assessment_detail_my_test_wb) != null && !TextUtils.isEmpty(findViewById<WebView>(R.id.assessment_detail_my_test_wb)!!.url) && findViewById<WebView>(R.id.assessment_detail_my_test_wb)!!.canGoBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_assessment_test)
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initView() {
        mUrl = intent.getStringExtra("mUrl")
        setWebView()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }


    private fun setWebView() {
        val mWebSetting = findViewById<WebView>(R.id.assessment_detail_my_test_wb).settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mWebSetting.javaScriptEnabled = true
        mWebSetting.useWideViewPort = true
        mWebSetting.allowFileAccess = true
        mWebSetting.setSupportZoom(true)
        mWebSetting.loadWithOverviewMode = true
        // Exposes JavaScriptInterface to page scripts as the global AndroidJsInterface; each
        // setWebView call adds it again under the same name.
        findViewById<WebView>(R.id.assessment_detail_my_test_wb).addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface")
        findViewById<WebView>(R.id.assessment_detail_my_test_wb).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        findViewById<WebView>(R.id.assessment_detail_my_test_wb)!!.webViewClient = object : WebViewClient() {
            // Loads every link in this same WebView and returns true, so no other app handles the
            // navigation.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view!!.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Resets the recorded host at every page start, so a bridge call is checked
                // against the page now loading, not the previous one.
                mPageHost = if (url == null) null else Uri.parse(url).host

                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {

                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler!!.cancel()// 证书校验失败时取消加载
            }
        }
        // Loads last, after the client and bridge are in place, so the first page already has
        // both.
        findViewById<WebView>(R.id.assessment_detail_my_test_wb)!!.loadUrl(mUrl)

    }

    // 点击返回后退的时候 如果你是直接退出Activity的话
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the activity directly instead of stepping back through WebView history;
        // other keys get the default handling.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the main thread because setWebView touches the WebView; it reapplies the settings
     * and reloads mUrl from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paConfirmPaySuccessEvent(event: ConfirmPaySuccess) {
        setWebView()
    }

    inner class JavaScriptInterface(internal var mContxt: Context) {
        @JavascriptInterface
        fun finishActivity() {
            finish()
        }

        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        fun wantToBuy(buyUrl: String, title: String) {
            // Ignores the call unless the page that last started loading is on a known host.
            if (!isKnownPageHost(mPageHost)) {
                return
            }
            val intent = Intent(this@MyAssessmentTestActivity, AssessmentDetailActivity::class.java)
            intent.putExtra("mTitle", title)
            // The URL is built from requestWebsite + "/tools/appLogin" with naviurl (buyUrl plus
            // "&AppPara=1", encoded as one value), then the stored user id, usertype=1 and a sign
            // from Common.md5 of "Bearer " plus the stored token. For example, buyUrl "x?a=1"
            // yields naviurl "x%3Fa%3D1%26AppPara%3D1".
            intent.putExtra("mUrl", requestWebsite + "/tools/appLogin?naviurl=" + URLEncoder.encode(buyUrl + "&AppPara=1", "UTF-8") + "&userid=" + SharePreferenceManager.getInstance().paMain.id + "&usertype=1&sign=" + Common.md5("Bearer " + SharePreferenceManager.getInstance().token))
            startActivity(intent)
        }
    }
}
