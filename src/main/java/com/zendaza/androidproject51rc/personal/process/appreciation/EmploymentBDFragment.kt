/*
 * Shows the employment news list site in a WebView, reached through a login redirect URL.
 * setWebview builds that URL from the stored user id and token, configures the WebView and loads
 * the page. It runs when the view is created and again whenever the page becomes visible.
 * isCanRunUserVisibleHint blocks the visibility path until the view exists.
 */
package com.zendaza.androidproject51rc.personal.process.appreciation

import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import java.net.URLEncoder

/**
 * 就业大数据：网页版就业资讯列表（/personal/news/newslist），资讯详情在 AppreciationDetailActivity 中打开
 */
class EmploymentBDFragment : BaseFragment() {
    /**
     * Stays false until onViewCreated, because setUserVisibleHint may arrive before the view
     * exists, and requireView in setWebview would then throw.
     */
    private var isCanRunUserVisibleHint = false
    private var requestWebsite = RequestUrlUtil.REQUEST_M_URL
    private var mUrl = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_employment_bd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCanRunUserVisibleHint = true
        setWebview()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The URL is rebuilt on every show, so a login since the last load is sent.
        if (isCanRunUserVisibleHint && isVisibleToUser) {
            setWebview()
        }
    }

    private fun setWebview() {
        // The user id and the sign are sent only when a user record with an id and a token are
        // both stored; otherwise both are left empty. naviurl is percent-encoded, so
        // "/personal/news/newslist?AppPara=1" becomes
        // "%2Fpersonal%2Fnews%2Fnewslist%3FAppPara%3D1" and stays one parameter. sign is
        // Common.md5 of "Bearer " plus the token.
        mUrl = if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.id)
                && !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
            requestWebsite + "/tools/appLogin?naviurl=" + URLEncoder.encode("/personal/news/newslist?AppPara=1", "UTF-8") + "&userid=" + SharePreferenceManager.getInstance().paMain.id + "&usertype=1&sign=" + Common.md5("Bearer " + SharePreferenceManager.getInstance().token)
        } else {
            requestWebsite + "/tools/appLogin?naviurl=" + URLEncoder.encode("/personal/news/newslist?AppPara=1", "UTF-8") + "&userid=&usertype=1&sign="
        }
        val webView = requireView().findViewById<WebView>(R.id.employment_bd_pw)
        val ws = webView.settings
        // The mixed-content setter exists only from Lollipop (API 21); older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        ws.domStorageEnabled = true
        ws.javaScriptEnabled = true
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        // Each call replaces the client, so only the last one set handles links.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // A news page opens the detail screen; other links stay in this page.
                if (url.contains("html")) {
                    val intent = Intent(activity, AppreciationDetailActivity::class.java)
                    // Sends type 3 with the title and page URL, while CheckWagesFragment sends 2
                    // for its reports.
                    intent.putExtra("type", 3)
                    intent.putExtra("mTitle", "就业资讯")
                    intent.putExtra("mUrl", url)
                    startActivity(intent)
                } else {
                    view.loadUrl(url)
                }
                // Returning true keeps the WebView from loading the link by itself; a news link
                // opens the detail screen and leaves this list where it was.
                return true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error stops the load instead of letting it go on.
                handler!!.cancel()
            }
        }
        webView.loadUrl(mUrl)
    }
}
