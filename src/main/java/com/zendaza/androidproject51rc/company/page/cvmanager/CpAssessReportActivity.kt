/*
 * Shows an assessment report titled "测评报告" in a ProgressWebView, loading the URL passed in the
 * "mUrl" extra. The web view runs JavaScript and fixes text zoom at 100%. It keeps navigation
 * inside itself, except for tel: links, which open the dialer. After every page load it runs a
 * script that removes the page's header elements. The page can close the screen through
 * AndroidJsInterface.finishActivity(), and the back icon closes it as well.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.view.ProgressWebView

class CpAssessReportActivity : BaseActivity(), View.OnClickListener {


    private var mUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_assess_report)
        initView()
        viewListener()
    }


    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "测评报告"
        mUrl = intent.getStringExtra("mUrl")
        findViewById<ProgressWebView>(R.id.cp_assess_report_pwv).settings.javaScriptEnabled = true
        // A text zoom of 100 keeps page text at its own size whatever the system font scale is.
        findViewById<ProgressWebView>(R.id.cp_assess_report_pwv).settings.textZoom = 100
        // Exposes the inner JavaScriptInterface to page scripts under the global name
        // AndroidJsInterface.
        findViewById<ProgressWebView>(R.id.cp_assess_report_pwv).addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface")
        findViewById<ProgressWebView>(R.id.cp_assess_report_pwv).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The first four characters decide the case. For example, "tel:12345" opens the
                // dialer and anything else loads in this view.
                val scheme = url.substring(0, 4)
                if (scheme == "tel:") {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    view.loadUrl(url)
                }
                // Returning true stops the web view from handling the URL itself, which is why the
                // else branch loads it explicitly.
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The script relies on the page defining $ and runs after every finished load,
                // including redirects and in-page navigation.
                findViewById<ProgressWebView>(R.id.cp_assess_report_pwv).loadUrl("javascript:$('header').remove();")
            }
        }


        // The URL is loaded only after the settings, interface and client are set, so the first
        // page already uses them.
        findViewById<ProgressWebView>(R.id.cp_assess_report_pwv).loadUrl(mUrl)
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
            else -> {
            }
        }
    }

    inner class JavaScriptInterface(internal var mContxt: Context) {
        /**
         * Without this annotation, page scripts cannot call the method on current Android
         * versions.
         */
        @JavascriptInterface
        fun finishActivity() {
            finish()
        }

    }
}
