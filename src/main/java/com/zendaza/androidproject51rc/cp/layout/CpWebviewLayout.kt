/*
 * Hosts a WebView that loads a company-account page and sends every link the page follows
 * somewhere else instead of navigating in place. The constructor sets up the view and its client
 * once. A caller then sets strUrl and calls inflateLayout to load it. While a page loads, a mask
 * layout covers it; when loading ends, the client hides the mask, strips page navigation with
 * injected script and, on URLs containing "success", rewires a confirm button. Views are looked up
 * through findViewCached, which keeps findViewById results in viewCache.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.cp.activity.CpWebViewActivity

import java.util.Locale

class CpWebviewLayout : BaseFrameLayout {
    /**
     * Click listener whose when block has no branches, so clicks that reach it do nothing;
     * bindWidgets is empty too, so nothing here attaches it to a view.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
            }
        }
    }

    /**
     * Created lazily by findViewCached and maps each view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Address loaded by inflateLayout; it starts empty, so callers assign it before that call.
     */
    var strUrl: String = ""

    /**
     * Every !! in initWebView throws unless the web view and mask ids already resolve to views
     * when this constructor runs.
     */
    constructor(context: Context) : super(context) {
        initWebView()
    }


    /**
     * Turns JavaScript on so the injected javascript: URLs below can run, and fixes text zoom at
     * 100 percent so system font scaling does not resize the page.
     */
    private fun initWebView() {
        (findViewCached(R.id.wv_cpwebviewlayout_main) as WebView?)!!.settings.javaScriptEnabled = true
        (findViewCached(R.id.wv_cpwebviewlayout_main) as WebView?)!!.settings.textZoom = 100
        (findViewCached(R.id.wv_cpwebviewlayout_main) as WebView?)!!.settings.cacheMode = 2
        (findViewCached(R.id.wv_cpwebviewlayout_main) as WebView?)!!.webViewClient = object : WebViewClient() {
            // Runs after each load, and the mask is hidden only if it is currently shown, half a
            // second after the finish. The two javascript: loads use the page's own $ function to
            // remove the header and .TopNav elements.
            override fun onPageFinished(view: WebView?, str: String?) {
                super.onPageFinished(view, str)
                if ((findViewCached(R.id.rl_cpwebviewlayout_mask) as RelativeLayout?)!!.isShown) {
                    handler.postDelayed({
                        (this@CpWebviewLayout.findViewCached(R.id.rl_cpwebviewlayout_mask) as RelativeLayout?)!!.visibility = View.GONE
                    }, 500L)
                }
                (findViewCached(R.id.wv_cpwebviewlayout_main) as WebView?)!!.loadUrl("javascript:$('header').remove();")
                (findViewCached(R.id.wv_cpwebviewlayout_main) as WebView?)!!.loadUrl("javascript:$('.TopNav').remove();")
                // Case-insensitive substring test on the finished URL. For example,
                // ".../Pay/Success?id=3" lowercases to contain "success", so the page's
                // .ConfirmButton loses its inline onclick and instead calls finishActivity on the
                // window's AndroidJsInterface object.
                if (str!!.lowercase(Locale.getDefault()).indexOf("success") > -1) {
                    (findViewCached(R.id.wv_cpwebviewlayout_main) as WebView?)!!.loadUrl("javascript:$('.ConfirmButton').attr('onclick', '').click(function(){window.AndroidJsInterface.finishActivity()})")
                }
            }

            // Shows the mask at the start of every load; onPageFinished is what hides it again.
            override fun onPageStarted(view: WebView?, str1: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, str1, bitmap)
                (findViewCached(R.id.rl_cpwebviewlayout_mask) as RelativeLayout?)!!.visibility = View.VISIBLE
            }

            // Every branch returns true, so the WebView never follows a link itself: phone links
            // open the dialer, mail links open a mail app, and everything else opens a new
            // CpWebViewActivity. NEW_TASK lets the external intents start from a context that is
            // not an activity.
            override fun shouldOverrideUrlLoading(view: WebView?, str: String?): Boolean {
                // This tel: check is case-sensitive and looks only at the first four characters,
                // while the mailto: check below ignores case and matches anywhere in the URL.
                if (str!!.substring(0, 4) == "tel:") {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(str))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    return true
                } else if (str.lowercase(Locale.getDefault()).indexOf("mailto:") > -1) {
                    // mailto links are handed to a mail app instead of this WebView.
                    val mailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(str))
                    mailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(mailIntent)
                    return true
                } else {
                    // Account values read by key through the base class and appended to every
                    // rebuilt order URL as caMainID and Code.
                    val mainID = getIntPref("CaMainID")
                    val cpCode = getStringPref("CpCode")
                    val intent2 = Intent(context, CpWebViewActivity::class.java)
                    val title: String
                    // Branches are tried in order, and the first whose pattern appears in the
                    // lowercased URL wins. Each known order or ad page is rebuilt on the site's
                    // mobile base address with its own fixed type and the account parameters, and
                    // gets a fixed title. For example, ".../ApplyAd?AdType=22&x=1" lowercases to
                    // contain "applyad?adtype=22", so it becomes base +
                    // "/Company/Order/ApplyAd?AdType=22&caMainID=" + mainID + "&Code=" + cpCode.
                    when {
                        (str).lowercase(Locale.getDefault()).indexOf("applyvip") > -1 -> {
                            // The base address is siteMurl from the SiteInfoLoader entry for the
                            // website_id resource; the !! throws if that lookup returns null.
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyVip?caMainID=" + mainID + "&Code=" + cpCode)
                            title = "VIP套餐"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applysuborder?ordertype=10") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplySubOrder?OrderType=10&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "职位并发数"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applysuborder?ordertype=9") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplySubOrder?OrderType=9&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "简历下载数"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applysuborder?ordertype=11") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplySubOrder?OrderType=11&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "用户数"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applysuborder?ordertype=14") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplySubOrder?OrderType=14&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "短信数"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applyad?adtype=22") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyAd?AdType=22&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "申请职位置顶"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applyad?adtype=15") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyAd?AdType=15&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "申请职位刷新数"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applyad?adtype=21") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyAd?AdType=21&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "首页6/6图片展示"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applyad?adtype=20") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyAd?AdType=20&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "首页3/6图片展示"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applyad?adtype=23") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyAd?AdType=23&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "首页双倍高度2/6图片展示"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applyad?adtype=5") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyAd?AdType=5&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "首页2/6图片展示"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applyad?adtype=4") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyAd?AdType=4&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "首页1/6图片展示"
                        }
                        (str).lowercase(Locale.getDefault()).indexOf("applyad?adtype=7") > -1 -> {
                            intent2.putExtra("Url", SiteInfoLoader().getSiteInfo(getStringResource(R.string.website_id))!!.siteMurl.toString() + "/Company/Order/ApplyAd?AdType=7&caMainID=" + mainID + "&Code=" + cpCode)
                            title = "首页知名企业"
                        }
                        else -> {
                            intent2.putExtra("Url", str)
                            title = "我的订单"
                        }
                    }
                    // The new activity receives the address under "Url" and the heading under
                    // "Title".
                    intent2.putExtra("Title", title)
                    this@CpWebviewLayout.context.startActivity(intent2)
                    return true
                }
            }
        }
    }

    /**
     * Layout resource id that this view reports to BaseFrameLayout.
     */
    override fun getLayoutResId(): Int = R.layout.layout_cp_web_view

    override fun getClickListener(): View.OnClickListener = EmptyClickListener

    override fun bindWidgets(onClickListener: View.OnClickListener) {}

    /**
     * Starts loading strUrl; the client set in initWebView then drives the mask and the script
     * injection for that page.
     */
    fun inflateLayout() {
        (findViewCached(R.id.wv_cpwebviewlayout_main) as WebView?)!!.loadUrl(this.strUrl)
    }

    /**
     * A hit is returned from viewCache, and a miss calls findViewById and stores the result. A
     * null result is stored too, but get also returns null for it, so the lookup repeats on the
     * next call until the view exists.
     */
    open fun findViewCached(id: Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = this@CpWebviewLayout.findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
