/*
 * Shows a web page in a WebView inside a swipe-back activity, using the page address, title and
 * optional logo address passed in the launching intent. initData reads those extras and
 * initWebView sets up the view and loads the page. The toolbar arrow and the back key both ask
 * canGoBackSafely whether to step back in WebView history or close the screen. A WebViewClient
 * masks each load, strips the page header and routes tel, mailto and login links, and pages can
 * call JsInterface to close the screen or start sharing.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

import kotlinx.android.synthetic.main.activity_cp_web_view.*
import org.jetbrains.anko.toast

class CpWebViewActivity : MySwipeBackActivity() {
    /**
     * Set from the Url extra in initData and read when loading, deciding back behaviour and
     * building share links.
     */
    private var url: String? = null
    /**
     * Created with the activity and used only to delay hiding the loading mask.
     */
    private val handler = Handler()
    /**
     * Raw Title extra, possibly empty, used in share text; the toolbar shows a default label
     * instead when it is empty.
     */
    private var title: String = ""
    /**
     * Stays empty unless a CpLogoUrl extra is given; empty makes share fall back to a fixed image.
     */
    private var logoUrl: String = ""
    private var autoLoad = true

    companion object {
        private const val requestCode = 9099
    }

    /**
     * True only when the WebView has history, the toolbar title is not the fixed 查工资 text, and url
     * does not contain cpmould in any case. For example, ".../CpMould/5" lowercases to a match, so
     * back closes the screen even with history.
     */
    private fun canGoBackSafely(): Boolean {
        var wbBack = wv_cpwebview_main.canGoBack() && tv_cpwebview_title.text.toString() != "查工资"
        wbBack = if (url!!.toLowerCase().indexOf("cpmould") > -1) {
            false
        } else {
            wbBack
        }

        return wbBack
    }

    ////region 设置webview
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        wv_cpwebview_main.settings.javaScriptEnabled = true
        wv_cpwebview_main.settings.textZoom = 100//文本大小比例
        // Every load goes to the network rather than the WebView cache.
        wv_cpwebview_main.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wv_cpwebview_main.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The mask is hidden 500 ms after a page finishes, and only if it is still
                // visible.
                if (rl_cpwebview_mask.isShown) {
                    handler.postDelayed({
                        rl_cpwebview_mask.visibility = View.GONE
                    }, 500)
                }
                // Uses the page's own $ function to remove header elements, so it has no effect on
                // pages that lack it.
                wv_cpwebview_main.loadUrl("javascript:\$('header').remove();")
                // On pages whose address contains success, the ConfirmButton's click is rebound to
                // close this activity through the exposed interface.
                if (url!!.toLowerCase().indexOf("success") > -1) {
                    wv_cpwebview_main.loadUrl("javascript:\$('.ConfirmButton').attr('onclick', '').click(function(){window.AndroidJsInterface.finishActivity()})")
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Shown at the start of every navigation, including in-page link loads.
                rl_cpwebview_mask.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Compares the first four characters exactly, so only lower-case tel: links open
                // the dialer; the mailto check below matches anywhere and ignores case.
                if (url!!.substring(0, 4) == "tel:") {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    return true
                }

                if (url.toLowerCase().indexOf("mailto:") > -1) {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    return true
                }

                // Any address containing login closes this screen instead of being loaded.
                if (url.toLowerCase().indexOf("login") > -1) {
                    finish()
                    return true
                }

                // Other links re-register the interface and load in this same view; returning true
                // stops the WebView from handling the link itself.
                wv_cpwebview_main.addJavascriptInterface(JsInterface(this@CpWebViewActivity), "AndroidJsInterface")
                view!!.loadUrl(url)
                return true
            }

        }

        // Registered before the first loadUrl so the first page can already call finishActivity or
        // showAppShare.
        wv_cpwebview_main.addJavascriptInterface(JsInterface(this), "AndroidJsInterface")//暴露关闭方法给web页面视窗
        wv_cpwebview_main.webChromeClient = ChromeClient()

        //申请VIP、子订单、广告的页面需要企业已认证
        if ((url!!.toLowerCase().indexOf("applyvip") > -1) || (url!!.toLowerCase().indexOf("applysuborder") > -1) || (url!!.toLowerCase().indexOf("applyad") > -1)) {
            // When the member type read here is 1, the toast is shown, the activity finishes and
            // the return skips loading the page.
            if (getIntByKey("CpMemberType") == 1) {
                toast("您的企业还未认证，请先到电脑端完成企业认证")
                finish()
                return
            }
        }
        wv_cpwebview_main.loadUrl(url)
    }

    inner class JsInterface(mContxt: Context) {
        private val context: Context = mContxt

        /**
         * 关闭窗口方法
         */
        @JavascriptInterface
        fun finishActivity() {
            this@CpWebViewActivity.finish()
        }

        @JavascriptInterface
        fun showAppShare() {
            this@CpWebViewActivity.share()
        }
    }

    inner class ChromeClient : WebChromeClient() {
        /**
         * Replaces the page alert with a dialog that cannot be dismissed and whose OK button
         * closes the screen. result.cancel() lets the script continue at once, and returning true
         * suppresses the WebView's own dialog.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            val builder = AlertDialog.Builder(this@CpWebViewActivity)
            builder.setTitle("提示")
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok) { dialog, which -> this@CpWebViewActivity.finish() }
            builder.setCancelable(false)
            builder.create().show()
            result.cancel()
            return true
        }

        @SuppressLint("NewApi")
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {
            // Uploads are refused. Passing null to the callback ends the request so the page can
            // choose a file again later.
            toast("请到电脑端上传！")
            filePathCallback.onReceiveValue(null)
            return true
        }
    }
    ////endregion

    ////region 默认生命周期实现
    override fun getLayoutId(): Int {
        return R.layout.activity_cp_web_view
    }

    override fun bindWidgets(clickListener: View.OnClickListener?) {
        // Same back rule as the hardware back key.
        tb_cpwebview_title.setNavigationOnClickListener {
            if (canGoBackSafely()) {
                wv_cpwebview_main.goBack()
            } else {
                finish()
            }
        }
        ib_cpwebview_share.setOnClickListener(clickListener)
    }

    override fun initData() {
        url = intent.getStringExtra("Url")
        Log.e("======", "url=" + url)
        // A missing Title extra becomes an empty string, which selects the default toolbar label
        // below.
        val titleString = intent.getStringExtra("Title") ?: ""
        if (titleString.isNullOrEmpty())
            tv_cpwebview_title.text = "订单申请"
        else
            tv_cpwebview_title.text = titleString
        // The share button is shown only for cpmould pages, the same pages where back always
        // closes the screen.
        if (url!!.toLowerCase().indexOf("cpmould") > -1) {
            ib_cpwebview_share.visibility = View.VISIBLE
        }
        title = titleString
        if (intent.getStringExtra("CpLogoUrl") != null) {
            logoUrl = intent.getStringExtra("CpLogoUrl")
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            when (v.id) {
                R.id.ib_cpwebview_share -> share()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed. It either steps back in history or finishes, so the
        // default back handling never runs.
        if ((keyCode === KeyEvent.KEYCODE_BACK)) { //表示按返回键 时的操作
            if (canGoBackSafely()) {
                wv_cpwebview_main.goBack() //后退
                return true    //已处理
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    ////endregion

    //region 分享
    private class ShareCallback(val text: String) : ShareContentCustomizeCallback {
        /**
         * Only WeChat Moments and WeChat Favorite get title and text replaced by the given text.
         * Other platforms keep what OnekeyShare was given.
         */
        override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams?) {
            if (platform!!.name == WechatMoments.NAME) {
                paramsToShare!!.title = text
                paramsToShare.text = text
            } else if (platform.name == WechatFavorite.NAME) {
                paramsToShare!!.title = text
                paramsToShare.text = text
            }
        }
    }

    private fun share() {
        val siteInfo = SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!
        val siteName = siteInfo.siteName
        // For a title "ABC" the text is "ABC" followed by the fixed recruiting phrase. An empty
        // title leaves only the phrase.
        val content = "${title}正在招聘，一定有你的菜儿哦"
        val strLogoUrl = logoUrl
        // Only the website id "32" uses OnekeyShare. Every other id falls through to the system
        // share chooser.
        if (getString(R.string.website_id) == "32") {
            val oks = OnekeyShare()
            oks.disableSSOWhenAuthorize()
            oks.setTitle(siteName + " 真心推荐")
            oks.setTitleUrl(url)
            oks.setText(content)
            Log.e("======", "strLogoUrl=" + strLogoUrl)

            // The logo from the intent is used when present, otherwise a fixed default image.
            if (strLogoUrl.isNotEmpty())
                oks.setImageUrl(strLogoUrl)
            else
                oks.setImageUrl("http://m.jobsite.example/content/CpHtml5/Images/work.gif")

            oks.setUrl(url)
            oks.setComment(content)
            oks.setSite(getString(R.string.app_name))
            val siteInfo = SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!
            oks.setSiteUrl(siteInfo.siteUrl)

            // Text plus "_" plus app name becomes both title and text on the two WeChat targets
            // handled by ShareCallback.
            var titleUrl = content + "_" + getString(R.string.app_name)
            var titleUed = content + " " + url
            oks.setShareContentCustomizeCallback(ShareCallback(titleUrl))
            oks.show(this)

        } else {
            // Plain text share whose body is the content, a space and the page url. The chooser is
            // titled with the activity title.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, siteName + " 真心推荐")
            intent.putExtra(Intent.EXTRA_TEXT, content + " " + url)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(Intent.createChooser(intent, getTitle()))
        }
    }
    ////endregion

}
