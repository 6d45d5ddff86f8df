/*
 * Shows the job-fair page in a WebView and opens its detail links in AppreciationDetailActivity.
 * The entry URL goes through appLogin and carries the stored user id and an MD5 of "Bearer " plus
 * the token, or an empty userid and sign when no user is stored. onViewCreated builds and loads
 * this URL, then enables setUserVisibleHint, which rebuilds and reloads it each time the fragment
 * becomes visible. setWebview configures the WebView and installs a client that sends links
 * containing "html" to the detail screen and reloads the entry URL for any other link.
 */
package com.zendaza.androidproject51rc.personal.process.appreciation

import android.content.Context
import android.content.Intent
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

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

import java.net.URLEncoder

import kotlinx.android.synthetic.main.fragment_job_fair.*

class JobFairFragment:BaseFragment()  {
    // Stays false until onViewCreated, so setUserVisibleHint does nothing before the view exists
    // and the synthetic job_fair_pw lookup has a view to search.
    private var isCanRunUserVisibleHint = false
    private var requestWebsite = RequestUrlUtil.REQUEST_M_URL
    // Holds the last built entry URL; shouldOverrideUrlLoading reloads it for any link that is not
    // a detail page.
    private var mUrl = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_job_fair, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCanRunUserVisibleHint = true
        if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.id)
            && !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
            // naviurl is URL-encoded, so "/zhaopinhui?AppPara=1" becomes
            // "%2Fzhaopinhui%3FAppPara%3D1", and its ? and = are not read as parameters of
            // appLogin itself.
            mUrl =requestWebsite+"/tools/appLogin?naviurl="+URLEncoder.encode("/zhaopinhui?AppPara=1", "UTF-8")+"&userid="+ SharePreferenceManager.getInstance().paMain.id +"&usertype=1&sign="+Common.md5("Bearer "+SharePreferenceManager.getInstance().token)
            setWebview(mUrl)
        } else {
            // Guest variant: userid and sign are sent empty.
            mUrl =requestWebsite+"/tools/appLogin?naviurl="+URLEncoder.encode("/zhaopinhui?AppPara=1", "UTF-8")+"&userid=&usertype=1&sign="
            setWebview(mUrl)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isCanRunUserVisibleHint) return
        if (isVisibleToUser) {
            // Reads the preferences again on every visible call, so a login or token change since
            // the last load shows up in the new URL.
            mUrl = if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.id)
                && !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
                requestWebsite+"/tools/appLogin?naviurl="+URLEncoder.encode("/zhaopinhui?AppPara=1", "UTF-8")+"&userid="+ SharePreferenceManager.getInstance().paMain.id +"&usertype=1&sign="+Common.md5("Bearer "+SharePreferenceManager.getInstance().token)
            } else {
                requestWebsite+"/tools/appLogin?naviurl="+URLEncoder.encode("/zhaopinhui?AppPara=1", "UTF-8")+"&userid=&usertype=1&sign="
            }
            setWebview(mUrl)
        }
    }



    // Runs on every load, so the settings, JavaScript interface and client are applied again each
    // time.
    private fun setWebview(url: String) {
        val ws = job_fair_pw.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content that would otherwise be
            // blocked.
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        ws.domStorageEnabled = true
        // 设置应用缓存内容的最大值
        ws.setAppCacheMaxSize(1024 * 1024 * 8)
        ws.setAppCachePath(MyApplication.mBaseContext.cacheDir.absolutePath)
        ws.javaScriptEnabled = true
        // 将图片调整到适合webview的大小
        ws.useWideViewPort = true
        ws.allowFileAccess = true
        ws.setSupportZoom(false)
        ws.loadWithOverviewMode = true // 缩放至屏幕的大小
        // Exposes the interface to page scripts as window.AndroidJsInterface; activity!! throws if
        // the fragment is not attached.
        job_fair_pw.addJavascriptInterface(JavaScriptInterface(activity!!), "AndroidJsInterface")
        job_fair_pw.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        job_fair_pw.webViewClient = object : WebViewClient() {
            /**
             * 注意：
             * 如果H5中的链接是指定新开界面，则必须写上此行代码进行回调监测，使下次点击事件不跳转系统默认浏览器
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtil.logE("======","url="+url)
                // Matches "html" anywhere in the URL, not only as a file extension.
                if (url.contains("html")) {
                    val intent = Intent(activity, AppreciationDetailActivity::class.java)
                    intent.putExtra("type", 1)

                    intent.putExtra("mTitle", "招聘会详情")
                    // A URL that already contains userid gets only "&AppPara=1" appended.
                    if (!url.contains("userid")) {
                        // Credentials are appended only when the link's host matches
                        // requestWebsite. Links to other hosts pass through unchanged. Without a
                        // logged-in user, userid is sent empty.
                        if (!isRequestWebsite(url))
                            intent.putExtra("mUrl", url)
                        else if (url.contains("?"))
                            intent.putExtra("mUrl","${url}&userid=${SharePreferenceManager.getInstance().paMain?.id ?: ""}&usertype=1&sign=${Common.md5("Bearer "+SharePreferenceManager.getInstance().token)}&AppPara=1")
                        else
                            intent.putExtra("mUrl","${url}?userid=${SharePreferenceManager.getInstance().paMain?.id ?: ""}&usertype=1&sign=${Common.md5("Bearer "+SharePreferenceManager.getInstance().token)}&AppPara=1")
                    } else
                        intent.putExtra("mUrl", "${url}&AppPara=1")
                    startActivity(intent)
                } else {
                    // Other links are never followed; the page returns to the job-fair entry URL.
                    view.loadUrl(mUrl)
                }
                // Returning true stops the WebView from navigating to the clicked URL itself.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling makes any page with a certificate error fail to load instead of
                // proceeding.
                handler!!.cancel()
            }
        }
        job_fair_pw.loadUrl(url)
    }

    private fun isRequestWebsite(url: String): Boolean {
        // A URL without a host, such as a relative or malformed one, counts as foreign and gets no
        // credentials. Only hosts are compared, ignoring case, so scheme and port differences do
        // not matter.
        val host = Uri.parse(url).host ?: return false
        return host.equals(Uri.parse(requestWebsite).host, ignoreCase = true)
    }


    private inner class JavaScriptInterface(internal var mContxt: Context) {
        /**
         * Callable from page script, but its body is empty, so calling it has no effect.
         */
        @JavascriptInterface
        fun finishActivity() {

        }
    }
}
