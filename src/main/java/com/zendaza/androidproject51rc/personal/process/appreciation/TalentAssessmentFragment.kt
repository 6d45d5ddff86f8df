/*
 * Shows the user's talent assessment list in a WebView and passes test starts and sharing from the
 * page's JavaScript to native screens. onViewCreated sets a ready flag. After that,
 * setUserVisibleHint (when the tab becomes visible) and onResume each rebuild mUrl from the stored
 * user id and token, then call setWebview. setWebview configures the WebView, registers
 * JavaScriptInterface as "AndroidJsInterface", installs a client and loads mUrl. The client keeps
 * links whose host matches requestWebsite inside the WebView, opens other links in an external
 * activity, and strips the page's header element after each load.
 */
package com.zendaza.androidproject51rc.personal.process.appreciation

import android.content.Context
import android.content.Intent
import android.content.ActivityNotFoundException
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.personal.process.reply.AssessmentDetailActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class TalentAssessmentFragment : BaseFragment() {
    private lateinit var mUrl: String
    /**
     * Base address for every URL built here; its host also decides which links stay inside the
     * WebView.
     */
    private var requestWebsite: String
    /**
     * Stays false until the view exists, because setUserVisibleHint can run earlier and setWebview
     * calls requireView, which would throw with no view.
     */
    private var isCanRunUserVisibleHint: Boolean = false

    init {
        requestWebsite = RequestUrlUtil.REQUEST_M_URL
        mUrl = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_talent_assessment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCanRunUserVisibleHint = true
        // Opens PaMainActivity with the extras flag 3 and type 4.
        requireView().findViewById<ImageView>(R.id.go_mytest_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(activity as Context, PaMainActivity::class.java)
                //标志
                intent.putExtra("flag", 3)
                //类型
                intent.putExtra("type", 4)
                startActivity(intent)
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint && isVisibleToUser) {
            // Signs the URL only when paMain is non-null and both its id and the token are
            // non-empty; otherwise userid and sign are sent empty. For example, id 42 gives
            // ".../personal/assess/list?userid=42&usertype=1&sign=" followed by Common.md5 of
            // "Bearer " plus the token, then "&AppPara=1".
            mUrl = if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(
                    SharePreferenceManager.getInstance().paMain!!.id) &&
                !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
                requestWebsite +
                    "/personal/assess/list?userid=" +
                    SharePreferenceManager.getInstance().paMain!!.id + "&usertype=1" + "&sign=" +
                    Common.md5("Bearer " + SharePreferenceManager.getInstance().token) + "&AppPara=1"
            } else {
                "${requestWebsite}/personal/assess/list?userid=&usertype=1&sign=&AppPara=1"
            }
            //初始化webView
            setWebview()
        }
    }

    /**
     * Rebuilds the same URL so returning to the screen reloads with the current login state; when
     * the tab becomes visible while resumed, the page can load twice.
     */
    override fun onResume() {
        super.onResume()
        mUrl = if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(
                SharePreferenceManager.getInstance().paMain!!.id) &&
            !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
            requestWebsite +
                "/personal/assess/list?userid=" +
                SharePreferenceManager.getInstance().paMain!!.id + "&usertype=1" + "&sign=" +
                Common.md5("Bearer " + SharePreferenceManager.getInstance().token) + "&AppPara=1"
        } else {
            "${requestWebsite}/personal/assess/list?userid=&usertype=1&sign=&AppPara=1"
        }
        //初始化webView
        setWebview()
    }

    /**
     * Each call sets the settings again, registers the interface and client again, and reloads
     * mUrl.
     */
    private fun setWebview() {
        val settings: WebSettings = requireView().findViewById<WebView>(R.id.talent_assessment_pw).settings
        //https请求 http图片需要的设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        //设置DOM存储 （在没有Dom存储的时候JavaScript无法跟Android交互）
        settings.domStorageEnabled = true
        //设置缓存大小
        settings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        val appCachePath = MyApplication.mBaseContext.cacheDir.absolutePath
        settings.setAppCachePath(appCachePath)
        //支持js
        settings.javaScriptEnabled = true

        //将图片调整到适合webView的大小
        settings.useWideViewPort = true
        // 允许文件WebView文件访问
        settings.allowFileAccess = true
        //支持缩放
        settings.setSupportZoom(true)
        //缩放至屏幕的大小
        settings.loadWithOverviewMode = true

        //注册javaScript接口
        requireView().findViewById<WebView>(R.id.talent_assessment_pw).addJavascriptInterface(
            JavaScriptInterface(activity!!), "AndroidJsInterface")
        requireView().findViewById<WebView>(R.id.talent_assessment_pw).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        //设置WebViewClient
        requireView().findViewById<WebView>(R.id.talent_assessment_pw).webViewClient = object : WebViewClient() {
            //在当前webView内加载新的url，而不是交给系统浏览器
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.logE("======", "人才测评-Fragment-URL=" + url)
                // A link loads in place only when its host equals the host of requestWebsite.
                if (url != null && Uri.parse(url).host == Uri.parse(requestWebsite).host) {
                    view!!.loadUrl(url)
                } else if (url != null) {
                    // When no app can handle the link, the exception is caught and the tap does
                    // nothing.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                // Returning true in both branches stops the WebView from loading the URL itself;
                // the branches above do any loading.
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every finished page; the script needs the page to define $, otherwise
                // nothing is removed.
                if (view != null) {
                    //隐藏掉h5页面自己的标题栏
                    view.loadUrl(
                        "javascript:$('header').remove();")
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling makes any page with a certificate error fail to load instead of
                // proceeding.
                handler?.cancel()
            }
        }
        //加载页面
        requireView().findViewById<WebView>(R.id.talent_assessment_pw).loadUrl(mUrl)
    }

    /**
     * Its methods are called from page JavaScript and use the fragment's activity and
     * requestWebsite through the inner-class reference.
     */
    inner class JavaScriptInterface(mContxt: Context) {
        internal var mContxt: Context

        init {
            this.mContxt = mContxt
        }

        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        fun startTest(testUrl: String, title: String) {
            // The page passes the test URL and title; the detail screen receives a login URL that
            // redirects to the test.
            val intent: Intent = Intent(activity as Context, AssessmentDetailActivity::class.java)
            intent.putExtra("mTitle", title)
            // "&AppPara=1" is appended to testUrl before URL encoding, so it travels inside
            // naviurl. For example, "t?id=5" becomes "t%3Fid%3D5%26AppPara%3D1". userid falls back
            // to empty when paMain is null.
            intent.putExtra("mUrl",
                "${requestWebsite + "/tools/appLogin?naviurl=" + URLEncoder.encode("${testUrl + "&AppPara=1"}",
                    "UTF-8") + "&userid=" + (SharePreferenceManager.getInstance().paMain?.id ?: "") + "&usertype=1" + "&sign=" + Common.md5(
                    "Bearer " + SharePreferenceManager.getInstance().token)}")
            startActivity(intent)
        }

        @JavascriptInterface
        fun finishActivity() {

        }

        /**
         * Requires the hosting activity to be a PaMainActivity; with any other host the cast
         * throws.
         */
        @JavascriptInterface
        fun showAppShare() {
            (activity as PaMainActivity).share()
        }


    }
}
