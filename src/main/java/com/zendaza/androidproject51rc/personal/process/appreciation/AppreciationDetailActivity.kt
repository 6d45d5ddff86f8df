/*
 * Shows a web page in a WebView for the URL and title passed in the launching intent. Same-origin
 * navigation stays inside the view, dial links go to the dialer and other links go to outside
 * apps. Page script can call back into the activity through an object registered as
 * AndroidJsInterface, which closes the screen, opens AppreciationMapActivity with a signed map
 * URL, or opens JobDetailActivity from a JSON route. initView runs after setContentView because it
 * reaches the views through synthetic properties, and the mUrl it reads is also the reference for
 * the origin check.
 */
package com.zendaza.androidproject51rc.personal.process.appreciation

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.bean.appreciate.JobFairBean
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_appreciation_detail.*

class AppreciationDetailActivity : BaseActivity(), View.OnClickListener {
    // Page kind from the type extra; it only picks the title text.
    private var type = 0
    private var mTitle = ""
    private var mUrl = ""
    // Base prepended to the map paths that page script passes to viewMap.
    private var requestWebsite = RequestUrlUtil.REQUEST_M_URL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appreciation_detail)

        initView()
        viewListener()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        type = intent.getIntExtra("type", 0)
        mTitle = intent.getStringExtra("mTitle")
        mUrl = intent.getStringExtra("mUrl")
        // Type 1 gets a fixed title, types 2, 3 and 5 show mTitle, and any other value keeps the
        // layout's default title text.
        when {
            type == 1 -> common_title_tv.text = "招聘会详情"
            type == 2 -> common_title_tv.text = mTitle
            type == 3 -> common_title_tv.text = mTitle
            type == 5 -> common_title_tv.text = mTitle
        }

        //设置支持js
        val mWebSettings = appreciation_detail_pw.settings
        // 设置混合模式,支持https与http混合加载;(这一句android4.4与android5.0 差异性)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load some HTTP subresources; the setting exists only from API 21.
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mWebSettings.domStorageEnabled = true
        // 8 * 1024 * 1024 gives 8388608 bytes, an 8 MiB app cache limit.
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024.toLong())
        //设置缓存路径
        mWebSettings.setAppCachePath(this.applicationContext.cacheDir.absolutePath)
        mWebSettings.javaScriptEnabled = true
        mWebSettings.useWideViewPort = true //将图片调整到适合webview的大小
        mWebSettings.allowFileAccess = false//不允许访问本地文件
        mWebSettings.setSupportZoom(true)
        mWebSettings.loadWithOverviewMode = true
        // Exposes JavaScriptInterface to page script as window.AndroidJsInterface; only methods
        // marked @JavascriptInterface are callable from the page.
        appreciation_detail_pw.addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface")
        appreciation_detail_pw.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        //添加WebViewClient对象以系统级别代理方式打开。操作页面时，不跳转系统默认浏览器
        appreciation_detail_pw.webViewClient = object : WebViewClient() {
            // Returning true on every path stops the WebView from navigating by itself, so the
            // same-origin branch has to load the URL explicitly.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //如果是拨打电话，则跳转系统拨号界面
                LogUtil.logE("======", "我是详情页面$url,title=${view.title}")
                // Any URL containing tel: anywhere in it, not only at the start, is routed to the
                // dialer.
                if (url.contains("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(url)
                    this@AppreciationDetailActivity.startActivity(intent)
                } else if (isSameOrigin(url)) {
                    //同源页面不跳转系统浏览器，直接由webview打开
                    view.loadUrl(url)
                } else {
                    //其他页面交由系统打开
                    try {
                        // When no app can handle the URL, the exception is logged and the tap does
                        // nothing.
                        this@AppreciationDetailActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        LogUtil.logE("======", "no activity for $url")
                    }
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
        appreciation_detail_pw.loadUrl(mUrl)
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
    }

    // Compares the scheme, host and port of url against mUrl, and a URL without a host, such as a
    // mailto link, is never same-origin. Uri.getPort gives -1 when no port is written, so a target
    // with an explicit :443 checked against a start URL without a port compares 443 with -1 and
    // counts as foreign.
    private fun isSameOrigin(url: String): Boolean {
        val target = Uri.parse(url)
        val origin = Uri.parse(mUrl)
        return target.host != null && target.scheme == origin.scheme &&
                target.host == origin.host && target.port == origin.port
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
        }
    }

    // Bridge called from page script; mContxt is stored, but the methods act on the outer activity
    // directly.
    inner class JavaScriptInterface internal constructor(internal var mContxt: Context) {
        /**
         * 注释:关闭当前activity
         */
        @JavascriptInterface
        fun finishActivity() {
            finish()
        }

        @JavascriptInterface
        fun viewMap(mapUrl: String, title: String) {
            val intent = Intent(this@AppreciationDetailActivity, AppreciationMapActivity::class.java)
            intent.putExtra("mTitle", title)
            // mapUrl is joined with &, so it needs to carry a query string already. userid is
            // empty when no paMain is stored, and sign is the md5 of "Bearer " followed by the
            // stored token.
            intent.putExtra("mUrl", requestWebsite + mapUrl + "&userid=" + (SharePreferenceManager.getInstance().paMain?.id ?: "") +
                    "&usertype=1&sign=" + Common.md5("Bearer " + SharePreferenceManager.getInstance().token) + "&AppPara=1")
            startActivity(intent)
        }

        @JavascriptInterface
        fun routerTransitPage(rounterParams: String) {
            LogUtil.logE("======", "rounterParams=$rounterParams")
            if (!TextUtils.isEmpty(rounterParams)) {
                // The JSON has to map onto JobFairBean, with a params object holding jobID.
                var bean = Gson().fromJson<JobFairBean>(rounterParams, object : TypeToken<JobFairBean>() {

                }.type)
                // Only a non-empty jobID opens the job detail; otherwise the call is ignored.
                if (!TextUtils.isEmpty(bean.params.jobID)) {
                    val intent = Intent(this@AppreciationDetailActivity, JobDetailActivity::class.java)
                    // The job id is sent under JobId, together with mSource set to 1.
                    intent.putExtra("mSource", 1)
                    intent.putExtra("JobId", bean.params.jobID)
                    this@AppreciationDetailActivity.startActivity(intent)
                }
            }
        }
    }
}
