/*
 * Shows a web page inside a WebView and lets that page's script call back into the activity
 * through a bridge object. onCreate builds the page address from the stored user id and token,
 * loads it, and builds a share popup once. The bridge later either fills mShareUrl, mTitle and
 * mDesc and opens that popup, or asks the server for a chat id and opens the chat screen. Bridge
 * calls are moved to the UI thread, and each first checks that the WebView's current page host
 * matches requestWebsite. The share buttons read whatever the latest bridge call stored in the
 * three fields.
 */
package com.zendaza.androidproject51rc.personal.process.appreciation

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * 就业咨询
 */
class CareerGuidanceActivity : BaseActivity(){
    /**
     * Shown while goChat waits for the chat id request; it is created in onCreate, before the page
     * can trigger goChat.
     */
    private var myLoadingDialog: MyLoadingDialog? = null
    //Popupwindow 分享
    private var popupWindown: PopupWindow? = null

    /**
     * Full start address built in initView; setWebview loads this field.
     */
    private var mUrl=""
    /**
     * Base site address; both the page URL and the host check in isSitePage are derived from it.
     */
    private var requestWebsite = RequestUrlUtil.REQUEST_M_URL

    /**
     * Share link, title and description; they stay empty until the page calls careerPlaningPage,
     * and every share button reads them when tapped.
     */
    var mShareUrl = ""
    var mTitle = ""
    var mDesc = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_career_guidance)
        myLoadingDialog= MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        val common_title_tv = findViewById<TextView>(R.id.common_title_tv)
        common_title_tv.text="就业咨询"

        // The logged-in URL needs all three: a stored paMain, a non-empty id and a non-empty
        // token; if any is missing, userid and sign are sent empty.
        if(SharePreferenceManager.getInstance().paMain!=null&&!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.id)
            &&!TextUtils.isEmpty(SharePreferenceManager.getInstance().token)){
            // sign is Common.md5 of the text "Bearer " plus the token, so a token "abc" is signed
            // as md5("Bearer abc"); usertype=1 and AppPara=1 are fixed.
            mUrl = requestWebsite+"/news/careerplan/introduce?userid=${SharePreferenceManager.getInstance().paMain.id}&usertype=1&sign=${Common.md5(("Bearer ${SharePreferenceManager.getInstance().token}"))}&AppPara=1"
            setWebview(mUrl)

        }else{
            mUrl = requestWebsite+"/news/careerplan/introduce?userid=&usertype=1&sign=&AppPara=1"
            setWebview(mUrl)
        }

        // The popup is built once here and reused; only careerPlaningPage shows it.
        initSharePopupWindown()
    }

    @SuppressLint("CheckResult", "JavascriptInterface")
    private fun viewListener(){
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener {
            finish()
        }

    }
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setWebview(url: String) {
        val webChromeClient = WebChromeClient()

        val career_planing_pw = findViewById<WebView>(R.id.career_planing_pw)
        val settings = career_planing_pw!!.getSettings()
        // Lets an HTTPS page load HTTP resources on Android 5.0 and later, where WebView blocks
        // mixed content by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//安卓5.0 拒绝HTTPS加载HTTP内容
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.domStorageEnabled = true
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, kept in the app's cache directory set
        // below.
        settings!!.setAppCacheMaxSize(8 * 1024 * 1024)// 设置缓冲大小，我设的是8M

        val appCachePath = MyApplication.mBaseContext!!.getCacheDir().absolutePath
        settings!!.setAppCachePath(appCachePath)
        // JavaScript must be on both for the header removal in onPageFinished and for the bridge
        // calls.
        settings!!.javaScriptEnabled = true//支持js
        settings!!.useWideViewPort = true//支持viewport
        settings!!.allowFileAccess = true // 允许访问文件
        settings!!.setSupportZoom(true)            // 支持缩放
        settings!!.loadWithOverviewMode = true    // 缩放至屏幕的大小
        // Page script reaches careerPlaningPage and careerGuide through this name; it is
        // registered before loadUrl so the first page already sees it.
        career_planing_pw.addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface") //新增一个JS接口类到JS的window.AndroidJsInterface对象中


        career_planing_pw.webChromeClient = webChromeClient
        career_planing_pw.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        career_planing_pw.webViewClient =object : WebViewClient(){
            // Every link is loaded in this same WebView instead of another app; returning true
            // tells WebView the load was handled here. The log prints mUrl, the start address, not
            // the clicked url.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                LogUtil.logE("======","就业咨询=${mUrl},title=${view.title}")
                return true
            }

            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                if (career_planing_pw!=null){
                    // After every page load, runs script that removes all header elements through
                    // the page's $ function, so it only takes effect on pages that define $.
                    career_planing_pw!!.loadUrl("javascript:\$('header').remove();")
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error cancels that load, so the page is not shown.
                handler!!.cancel()
            }
        }
        // Loads the mUrl field built in initView.
        career_planing_pw!!.loadUrl(mUrl)
    }


    private fun initSharePopupWindown() {
        // Inflated without a parent; its size comes from the PopupWindow's MATCH_PARENT width and
        // WRAP_CONTENT height.
        var inflate = LayoutInflater.from(this).inflate(R.layout.popup_job_share_layout, null)
        popupWindown = PopupWindow(
            inflate,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        setPopupWindowView2(inflate)

        popupWindown!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        popupWindown!!.isTouchable = true
        popupWindown!!.isFocusable = true
        popupWindown!!.setBackgroundDrawable(BitmapDrawable())
        popupWindown!!.setOnDismissListener(PopupListener(this))
        popupWindown!!.animationStyle = R.style.popup_anim_style
    }

    @SuppressLint("CheckResult")
    private fun setPopupWindowView2(inflate: View) {
        val copyTv = inflate.findViewById<View>(R.id.popup_share_copy_tv) as TextView
        val wechatTv = inflate.findViewById<View>(R.id.popup_share_wechat_tv) as TextView
        val wechatFriendTv = inflate.findViewById<View>(R.id.popup_share_wechat_friend_tv) as TextView
        val wechatCollectTv = inflate.findViewById<View>(R.id.popup_share_wechat_collect_tv) as TextView
        val qQTv = inflate.findViewById<View>(R.id.popup_share_QQ_tv) as TextView
        val qQKongjianTv = inflate.findViewById<View>(R.id.popup_share_QQ_kongjian_tv) as TextView
        val weiboTv = inflate.findViewById<View>(R.id.popup_share_weibo_tv) as TextView
        val emsTv = inflate.findViewById<View>(R.id.popup_share_ems_tv) as TextView
        val cancelTv = inflate.findViewById<View>(R.id.popup_share_layout_cancel_tv) as TextView

        // The same logo is sent to every share target.
        val strLogoUrl = MyContant.WECHAT_SHARE_LOGO

        //职位邮件不显示
        emsTv.visibility = View.INVISIBLE

        // Copies the link as a raw URI clip labeled "Label". Every button here closes the popup
        // and sets alpha back to 1, undoing the 0.7 dim applied in careerPlaningPage.
        copyTv.setOnClickListener {
            toast("已复制")
            popupWindown!!.dismiss()
            backgroundAlpha(1f)
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse(mShareUrl)))
        }


        wechatTv.setOnClickListener {
            // Checks the installed package first; if it is missing, only a toast shows. The popup
            // closes either way.
            if (AppUtils().appIsInstall("com.tencent.mm")){
                ShareSdkUtils.share(Wechat.NAME, mTitle, mDesc, mShareUrl, strLogoUrl)
            }else{
                toast("您当前尚未安装微信客户端")
            }
            popupWindown!!.dismiss()
            backgroundAlpha(1f)
        }

        wechatFriendTv.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mm")){
                // Same package check as above; only the ShareSDK target differs.
                ShareSdkUtils.share(WechatMoments.NAME, mTitle, mDesc, mShareUrl, strLogoUrl)
            }else{
                toast("您当前尚未安装微信客户端")
            }
            popupWindown!!.dismiss()
            backgroundAlpha(1f)
        }

        wechatCollectTv.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mm")){
                ShareSdkUtils.share(WechatFavorite.NAME, mTitle, mDesc, mShareUrl, strLogoUrl)
            }else{
                toast("您当前尚未安装微信客户端")
            }
            
            popupWindown!!.dismiss()
            backgroundAlpha(1f)
        }

        //QQ
        qQTv.setOnClickListener {
            // QQ and QZone sharing use the same installed-package check.
            if (AppUtils().appIsInstall("com.tencent.mobileqq")){
                ShareSdkUtils.share(QQ.NAME, mTitle, mDesc, mShareUrl, strLogoUrl)
            }else{
                toast("您当前尚未安装QQ客户端")
            }

            popupWindown!!.dismiss()
            backgroundAlpha(1f)
        }

        qQKongjianTv.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mobileqq")){
                ShareSdkUtils.share(QZone.NAME, mTitle, mDesc, mShareUrl, strLogoUrl)
            }else{
                toast("您当前尚未安装QQ客户端")
            }

            popupWindown!!.dismiss()
            backgroundAlpha(1f)
        }

        weiboTv.setOnClickListener {
            // Weibo sharing follows the same check, toast and close steps.
            if (AppUtils().appIsInstall("com.sina.weibo")){
                ShareSdkUtils.share(SinaWeibo.NAME, mTitle, mDesc, mShareUrl, strLogoUrl)
            }else{
                toast("您当前尚未安装微博客户端")
            }
            popupWindown!!.dismiss()
            backgroundAlpha(1f)
        }

        // The mail item is INVISIBLE, so it keeps its space but cannot be seen; its handler only
        // closes the popup.
        emsTv.setOnClickListener {
            popupWindown!!.dismiss()
            backgroundAlpha(1f)
        }

        cancelTv.setOnClickListener {

            popupWindown!!.dismiss()
            backgroundAlpha(1f)
        }
    }

    /**
     * 就业咨询点击立即咨询跳转聊天页面
     */
    fun goChat(){
        // The dialog is shown before the request and dismissed in both callbacks, so it never
        // stays up after a reply.
        myLoadingDialog!!.show()
        ApiRequest.requestChatId(requestChatIdParams(), object : OkHttpUtils.ResultCallback<SendSuccessBean>(){
            override fun onSuccess(response: SendSuccessBean) {
                myLoadingDialog!!.dismiss()
                var intent=Intent(this@CareerGuidanceActivity,
                    PaMessageDetailActivity::class.java)
                // The chat screen gets isService true, the chatId from the response, and the
                // stored consultantName as the name.
                intent.putExtra("isService",true)
                intent.putExtra("chatId", response.chatId)
                intent.putExtra("name",
                    SharePreferenceManager.getInstance().paMain.consultantName)
                startActivity(intent)

            }

            override fun onFailure(msg: String) {
                myLoadingDialog!!.dismiss()
                // On failure, the server's message is shown and no chat screen opens.
                toast(msg)

            }

        })
    }

    /**
     * Returns true only when url's host equals requestWebsite's host, ignoring case. A null url or
     * a url without a host gives false.
     */
    private fun isSitePage(url: String?): Boolean {
        if (url == null) return false
        val host = Uri.parse(url).host ?: return false
        return host.equals(Uri.parse(requestWebsite).host, ignoreCase = true)
    }

    /**
     * The request body holds Message "2" as text, MessageType 7 as a number, and the stored
     * consultant id. If put throws, an empty string is returned and the request is still sent with
     * it.
     */
    private fun requestChatIdParams(): String {
        var jb= JSONObject()
        try {
            jb.put("Message","2")
            jb.put("MessageType",7)
            jb.put("PersonConsultantId", SharePreferenceManager.getInstance().paMain.consultantId)

            return jb.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return  ""
        }
    }
    //JavaScript调用Android代码的方法
    inner class JavaScriptInterface(internal var mContxt: Context) {


        @JavascriptInterface
        fun careerPlaningPage(shareUrl: String,title: String,desc: String) {
            // Bridge methods are called off the UI thread, so the WebView is read and the popup
            // shown inside runOnUiThread.
            runOnUiThread {
                if (!isSitePage(findViewById<WebView>(R.id.career_planing_pw).url)) return@runOnUiThread
                mShareUrl = shareUrl
                mTitle = title
                mDesc = desc

                // The back button only supplies a window token; Gravity.BOTTOM with offsets 0, 0
                // places the popup at the bottom of the window.
                popupWindown!!.showAtLocation(findViewById<ImageView>(R.id.common_back_iv), Gravity.BOTTOM, 0, 0)
                // Dims the activity to 0.7 while the popup is open; every popup button restores it
                // to 1.
                backgroundAlpha(0.7f)
            }
        }



        @JavascriptInterface
        fun finishActivity() {
        }

        //就业规划
        @JavascriptInterface
        fun careerGuide(careerUrl: String,title: String) {
            // The same host check as careerPlaningPage guards the chat request.
            runOnUiThread {
                if (!isSitePage(findViewById<WebView>(R.id.career_planing_pw).url)) return@runOnUiThread
                goChat()
            }
        }
    }
}
