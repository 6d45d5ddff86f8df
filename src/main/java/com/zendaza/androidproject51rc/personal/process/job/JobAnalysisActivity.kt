/*
 * Opens the competitiveness analysis for one job application in a WebView. The page address is
 * built from the mobile site base, the "mApplyId" extra and, for a signed-in user, identity
 * parameters. The WebView is then set up for a script-driven page and loads the address. The back
 * icon closes the screen.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

/**
 * 职位竞争力分析：按申请记录 mApplyId 打开网页版分析（/personal/jobapply/analysis）
 */
class JobAnalysisActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_analysis)
        findViewById<TextView>(R.id.common_title_tv).text = "竞争力分析"
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        // Without the extra, the query carries an empty id ("id=").
        val mApplyId = intent.getStringExtra("mApplyId") ?: ""
        var mUrl = "${RequestUrlUtil.REQUEST_M_URL}/personal/jobapply/analysis?id=$mApplyId"
        // Identity is added only when both the stored user record and a non-empty token exist.
        // sign is the MD5 of "Bearer " followed by the token, so the token itself is not in the
        // URL.
        if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
            mUrl += "&userid=" + SharePreferenceManager.getInstance().paMain.id + "&usertype=1&sign=" + Common.md5("Bearer " + SharePreferenceManager.getInstance().token)
        }
        // Always appended last, whether or not the user parameters were added.
        mUrl += "&AppPara=1"
        val webView = findViewById<WebView>(R.id.job_analysis_pw)
        val ws = webView.settings
        // On Lollipop and later, mixed content follows the compatibility mode instead of the
        // stricter default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // DOM storage and JavaScript are turned on for the page's scripts.
        ws.domStorageEnabled = true
        ws.javaScriptEnabled = true
        // With the wide viewport and overview mode together, the page is scaled to fit the screen
        // width.
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        // With a WebViewClient set, links the page opens load inside this WebView instead of going
        // to a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(mUrl)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
        }
    }
}
