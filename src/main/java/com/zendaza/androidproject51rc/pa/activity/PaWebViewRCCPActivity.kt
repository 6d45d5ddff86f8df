/*
 * Hosts one WebView that loads a page whose address and mode come from the launching Intent, and
 * adjusts the native title, toolbar and back handling as each page loads. setupWebView loads url,
 * so initData must have filled url and flag before onCreate runs it. Each time a page finishes,
 * the WebViewClient sets backEnabled and the toolbar's visibility from the URL. The toolbar button
 * and the hardware back key then ask shouldHandleBack whether to go back inside the WebView or
 * close the screen. A file pick runs from onShowFileChooser through startActivityForResult to
 * onActivityResult, which hands the result to the stored filePathCallback.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

class PaWebViewRCCPActivity : MySwipeBackActivity() {

    /**
     * Start address from the "Url" extra. Back navigation reloads it from success pages so the
     * user returns to the start instead of stepping back through history.
     */
    var url: String? = null
    /**
     * Rewritten after every page load. It is false while a URL containing "assess/test?" is shown,
     * and then onKeyDown swallows the back key without acting.
     */
    var backEnabled: Boolean = false


    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Holds the WebView's callback from onShowFileChooser until onActivityResult delivers a value.
     * It is then nulled so each callback receives exactly one value.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Mode from the "flag" extra, defaulting to 0. With 3, shouldHandleBack returns false, so back
     * always finishes. With 1 or 2, success pages retitle the screen. With 2, the initial title is
     * blank.
     */
    var flag:Int?=0
    /**
     * Created with the activity, so the delayed mask-hiding runnable runs on the thread that owns
     * the views.
     */
    val handler = Handler()

    /**
     * The when has no branches, so any click routed here does nothing. getClickListener supplies
     * it.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {

            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pa_web_view

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        // Mirrors the back-key logic in onKeyDown but skips the backEnabled check. That check is
        // not needed here because the toolbar is GONE whenever backEnabled is false.
        findViewById<Toolbar>(R.id.tb_pawebview_title).setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (shouldHandleBack()) {
                    if(findViewById<WebView>(R.id.wv_pawebview_main).url.contains("success")) {
                        findViewById<WebView>(R.id.wv_pawebview_main).loadUrl(url)
                        findViewById<WebView>(R.id.wv_pawebview_main).clearHistory();
                    } else {
                        findViewById<WebView>(R.id.wv_pawebview_main).goBack()
                    }
                } else {
                    finish()
                }
            }

        })
    }

    override fun initData() {
        url = intent.getStringExtra("Url")
        flag=intent.getIntExtra("flag",0);
        if (flag==2) {
            findViewById<TextView>(R.id.tv_pawebview_title).text = ""
        } else {
            findViewById<TextView>(R.id.tv_pawebview_title).text = intent.getStringExtra("title")
        }

    }

    override fun getClickListener(): View.OnClickListener = NoOpClickListener


    companion object {
        private val FILE_CHOOSER_REQUEST_CODE = 9099
        val requestCode: Int
            get() = FILE_CHOOSER_REQUEST_CODE
    }

    /**
     * Returns true only when the WebView has history and the URL contains "NoticeBegin",
     * "AssessType", "mytest" or "report". For example, with flag 0, ".../mytest/list" plus history
     * gives true and the caller calls goBack, while any URL containing "success" gives false.
     */
    fun shouldHandleBack(): Boolean {
        if(flag==3){
            return false;
        } else {
            if(findViewById<WebView>(R.id.wv_pawebview_main).url.contains("success")){
                return false;
            }else if(findViewById<WebView>(R.id.wv_pawebview_main).canGoBack() &&
                    (findViewById<WebView>(R.id.wv_pawebview_main).url.contains("NoticeBegin")||
                    findViewById<WebView>(R.id.wv_pawebview_main).url.contains("AssessType"))){
                return true;
            }else if(findViewById<WebView>(R.id.wv_pawebview_main).canGoBack() &&
                    (findViewById<WebView>(R.id.wv_pawebview_main).url.contains("mytest")||
                    findViewById<WebView>(R.id.wv_pawebview_main).url.contains("report"))){
                return true;
            }  else {
                return false
            }
        }
    }

    fun setupWebView() {
        val settings = findViewById<WebView>(R.id.wv_pawebview_main).getSettings()
        settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_pawebview_main).settings.textZoom = 100

        // Every cookie is removed before the first load, so each opening of the screen starts with
        // no stored cookies.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
        findViewById<WebView>(R.id.wv_pawebview_main).webViewClient = object : WebViewClient() {
            public override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                Log.e("======", "url=" + url + ",view!!.title=" + view!!.title)

                // Runs jQuery in the page to drop its header elements, which the native toolbar
                // replaces. This only works if the page defines $.
                findViewById<WebView>(R.id.wv_pawebview_main).loadUrl("javascript:\$('header').remove();")
                if (flag == 1 || flag == 2) {
                    if (url!!.contains("/success?")) {
                        findViewById<TextView>(R.id.tv_pawebview_title).setText("我的测评");
                    }
                }
                // On test pages the toolbar is hidden and back is disabled. Every other page
                // restores both, so the state follows whichever page loaded last.
                if (url!!.contains("assess/test?")) {
                    findViewById<Toolbar>(R.id.tb_pawebview_title).setVisibility(View.GONE);
                    backEnabled = false;
                } else {
                    findViewById<Toolbar>(R.id.tb_pawebview_title).setVisibility(View.VISIBLE);
                    backEnabled = true;
                }
                // The same jQuery removal hides the bottom test bar on list, report and success
                // pages.
                if (url.contains("mytest")
                        || url.contains("report")
                        || url.contains("Assess/success")
                        ) {
                    findViewById<WebView>(R.id.wv_pawebview_main).loadUrl("javascript:\$('.bottomtest').remove();");
                }

                // The mask is made visible in onPageStarted and hidden 500 ms after the page
                // finishes. That delay gives the injected scripts time to run before the content
                // shows.
                if (findViewById<RelativeLayout>(R.id.rl_pawebview_mask)
                        .isShown()) {
                    handler.postDelayed(
                            object : Runnable {
                                override fun run() {
                                    findViewById<RelativeLayout>(R.id.rl_pawebview_mask)
                                            .setVisibility(View.GONE)
                                }
                            }, 500)
                }
                // Lower-casing makes the match case-insensitive: ".../Assess/Success?x" matches.
                // The page's ConfirmButton handler is then replaced so that it calls
                // finishActivity through the interface registered under "AndroidJsInterface".
                var currentUrl = url.toLowerCase()
                if (currentUrl.indexOf("success", 0, false) > -1) {
                    findViewById<WebView>(R.id.wv_pawebview_main).loadUrl(
                            "javascript:\$('.ConfirmButton').attr('onclick', '').click(function(){window.AndroidJsInterface.finishActivity()})"
                    )
                }

            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<RelativeLayout>(R.id.rl_pawebview_mask).setVisibility(View.VISIBLE)
            }

            // Returning true each time means this client decides every navigation. On the screen
            // with the compared title, links open in an external viewer. "tel:" links open the
            // dialer. Everything else loads in this same WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                var intent: Intent;
                if(findViewById<TextView>(R.id.tv_pawebview_title).text.toString()=="关于我们"){
                    intent = Intent()
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(url))
                } else {
                    // Compares the first four characters with the scheme prefix. For example,
                    // "tel:123" gives "tel:" and opens ACTION_DIAL.
                    var first4 = url!!.substring(0, 4);
                    if (first4 == "tel:") {
                        intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    } else {
                        view!!.loadUrl(url)
                        return true
                    }
                }
                startActivity(intent)
                return true

            }
        }

        findViewById<WebView>(R.id.wv_pawebview_main).setWebChromeClient(FileChooserChromeClient())
        findViewById<WebView>(R.id.wv_pawebview_main).loadUrl(url)
        // The name given here must match the one the injected ConfirmButton script calls.
        findViewById<WebView>(R.id.wv_pawebview_main)
                .addJavascriptInterface(JsInterface(this), "AndroidJsInterface")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWebView()
    }

    // Methods called from the page's JavaScript
    inner class JsInterface internal constructor(
            private val context: Context) {

        /**
         * Called by page script. It logs the invite id and closes the screen without passing the
         * id anywhere.
         */
        @JavascriptInterface
        fun ChangeAssess(cpinviteid: Int) {
            Log.e("======", "cpinviteid=" + cpinviteid)
            finish()
        }

        @JavascriptInterface
        fun finishActivity() {
            finish()
        }

        @JavascriptInterface
        fun showAppShare() {

        }
    }

    inner class FileChooserChromeClient : WebChromeClient() {

        @SuppressLint("NewApi")
        override
        /**
         * Returning true tells the WebView that this activity now owns filePathCallback and will
         * answer it later.
         */
        fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, params:FileChooserParams?):Boolean {
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(null)
            }
            this@PaWebViewRCCPActivity.filePathCallback = filePathCallback

            // Asks for any openable content through the system chooser. The result returns to
            // onActivityResult under the companion's request code.
            var i = Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.type=if (params!=null&&params.acceptTypes!=null&&params.acceptTypes.size>0)  params.acceptTypes[0] else "*/*";
            i.type = "*/*";
            startActivityForResult(Intent.createChooser(i, "文件选择"), requestCode)
            return true
        }
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // parseResult yields null on cancel and the picked Uris otherwise. Delivering even the
            // null answers the WebView's pending request.
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }

    /**
     * The back key is always consumed here, so it never reaches the default handling even when
     * backEnabled is false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backEnabled) {
                if (shouldHandleBack()) {
                    if(findViewById<WebView>(R.id.wv_pawebview_main).url.contains("success")) {
                        findViewById<WebView>(R.id.wv_pawebview_main).loadUrl(url)
                        findViewById<WebView>(R.id.wv_pawebview_main).clearHistory();
                    }else{
                        findViewById<WebView>(R.id.wv_pawebview_main).goBack()}
                } else {
                    finish()
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
