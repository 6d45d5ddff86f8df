/*
 * Shows a web page whose address comes from the "url" intent extra, in a WebView with JavaScript
 * enabled and an object exposed to scripts as AndroidJsInterface. The WebViewClient routes link
 * clicks: tel: links open the dialer, any URL containing mailto: opens a mail app, and every other
 * link loads in the same WebView. After each page finishes loading, a script removes the page's
 * header elements. The back icon, or a script calling finishActivity, closes the screen.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.LogUtil
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity(), View.OnClickListener {
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "关于我们"
        url = intent.getStringExtra("url")

        setWebView()
    }

    private fun setWebView() {
        about_us_pwb.settings.javaScriptEnabled = true
        // Fixed at 100 so the page text ignores the system font-size setting.
        about_us_pwb.settings.textZoom = 100
        about_us_pwb.addJavascriptInterface(
            JavaScriptInterface(this),
            "AndroidJsInterface"
        )
        about_us_pwb.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only the first four characters are compared, so only links starting with
                // lowercase "tel:" go to the dialer.
                val u = url.substring(0, 4)
                when (u) {
                    "tel:" -> {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        return true
                    }
                }

                val c = url.toLowerCase()
                // Any URL containing "mailto:" in any letter case goes to a mail app instead of
                // this WebView.
                if (c.indexOf("mailto:") > -1) {
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                    return true
                }

                // Loading the link here and returning true keeps ordinary links inside this
                // WebView rather than handing them to another app.
                view.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs after every finished page, including navigations inside the view, and
                // relies on the page's own $ function to remove header elements.
                about_us_pwb.loadUrl("javascript:$('header').remove();")
            }
        }
        about_us_pwb.loadUrl(url)
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {
                finish()
            }
        }
    }

    inner class JavaScriptInterface(internal var mContxt: Context) {

        /**
         * Page JavaScript can call only the methods that carry this annotation.
         */
        @JavascriptInterface
        fun finishActivity() {
            finish()
        }

        @JavascriptInterface
        fun viewJobInfo(strJobID: String?, strCpMainID: String?) {
            // Only logs the two IDs; nothing is opened.
            LogUtil.logE("======", "strJobID=" + strJobID + ",strCpMainID=" + strCpMainID)
        }
    }
}
