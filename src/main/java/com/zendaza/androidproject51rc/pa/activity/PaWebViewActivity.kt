package com.zendaza.androidproject51rc.pa.activity

import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

/**
 * The job seeker's web pages (agreement, password, feedback, salary, news, job fairs …): loads the "Url" extra
 * under the "Title" extra; back goes back in the page's history first.
 */
class PaWebViewActivity : MySwipeBackActivity() {
    override fun getLayoutId(): Int = R.layout.activity_pa_web_view

    // no click listener (MySwipeBackActivity gives null)
    override fun bindWidgets(onClickListener: View.OnClickListener?) {
        findViewById<Toolbar>(R.id.tb_pawebview_title).setNavigationOnClickListener { onBackPressed() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_pawebview_title).text = intent.getStringExtra("Title")
        val webView = findViewById<WebView>(R.id.wv_pawebview_main)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("Url") ?: "")
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.wv_pawebview_main)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
