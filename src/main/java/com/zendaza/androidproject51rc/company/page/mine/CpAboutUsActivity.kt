/*
 * Shows the About Us page of the mobile site in a WebView with JavaScript enabled. initView builds
 * the page URL, installs a JavaScript bridge and a WebViewClient, then loads the page. The client
 * keeps links on the same host as mUrl inside the WebView, hands tel: links to the dialer and
 * other links to the system, and removes header elements after each page load. The bridge lets
 * page script close the activity, open a URL externally or show a rating dialog.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.ActivityNotFoundException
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
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.WebSiteManager
import kotlinx.android.synthetic.main.activity_cp_about_us.*

class CpAboutUsActivity : BaseActivity(), View.OnClickListener {

    // Start URL set in initView; isSiteUrl compares link hosts against it, so it must be set
    // before the first link is followed.
    private var mUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_about_us)
        initView()
        viewListener()
    }

    private fun initView() {
        //标题
        cp_common_title_tv.text="关于我们"
        // Website id 32 gets the /news/aboutus path with extra query flags; every other id gets
        // /home/aboutus, and both carry the app version.
        mUrl = if (getString(R.string.website_id) == "32") {
            RequestUrlUtil.REQUEST_M_URL + "/news/aboutus?strversion=" + Common.getVersion(this) + "&isShowScore=0&from=2"
        } else {
            RequestUrlUtil.REQUEST_M_URL + "/home/aboutus?strversion=" + Common.getVersion(this)
        }
        val webSetting = cp_about_us_pwv.settings
        webSetting.javaScriptEnabled = true
        val webView = cp_about_us_pwv.settings
        //加这个属性 就可以使手机WebView的字体不随系统字体的大小而发生变化嘻嘻嘻
        webView.textZoom = 100
        // Page script reaches the JavaScriptInterface methods as window.AndroidJsInterface.
        cp_about_us_pwv.addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface")
        cp_about_us_pwv.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Every branch returns true, so the WebView never navigates on its own; same-site
                // links are loaded explicitly instead.
                val start = url.substring(0, 4)
                return if (start == "tel:") {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    true
                } else if (isSiteUrl(url)) {
                    view.loadUrl(url)
                    true
                } else {
                    try {
                        // If no app can open the link, the exception is swallowed and the click
                        // does nothing.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                    true
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs after every finished page, including same-site links loaded above, and
                // depends on the page defining $.
                cp_about_us_pwv.loadUrl("javascript:\$('header').remove();")
            }
        })
        cp_about_us_pwv.loadUrl(mUrl)
    }


    private fun isSiteUrl(url: String): Boolean {
        val target = Uri.parse(url)
        val base = Uri.parse(mUrl)
        // For example, an https link whose host matches mUrl's host in any letter case is kept; a
        // mailto: link or a link to another host returns false.
        val scheme = target.scheme ?: return false
        if (!scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true)) {
            return false
        }
        val host = target.host ?: return false
        return host.equals(base.host, ignoreCase = true)
    }

    private fun viewListener() {
        //返回
        cp_common_back_iv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            //返回
            R.id.cp_common_back_iv -> {
                finish()
            }
        }
    }


    // Only the methods marked @JavascriptInterface can be called from page script; mContxt is
    // stored, but the calls use the outer activity.
    inner class JavaScriptInterface(internal var mContxt: Context) {

        @JavascriptInterface
        fun finishActivity() {
            this@CpAboutUsActivity.finish()
        }

        @JavascriptInterface
        fun viewAppToUrl(website: String) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(website)))
        }

        @JavascriptInterface
        fun viewAppScore() {
            // Bridge calls arrive on a WebView thread, so the dialog is built on the UI thread;
            // both buttons open the app store, and close and confirm do nothing.
            runOnUiThread { CpHintDialogUtil.showCommonDialog(this@CpAboutUsActivity, "", WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName + "网用心聆听您的声音？", "", R.mipmap.icon_cp_success, "去吐槽", "给好评", object : CpHintDialogUtil.DialogOnclickListener {
                override fun DialogTwoLeft() {
                    Common.goAppShop(this@CpAboutUsActivity)
                }

                override fun DialogTwoRight() {
                    Common.goAppShop(this@CpAboutUsActivity)
                }

                override fun DialogClose() {

                }

                override fun DialogOneConfirm() {

                }
            }) }
        }
    }
}
