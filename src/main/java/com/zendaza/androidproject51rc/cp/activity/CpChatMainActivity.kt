/*
 * Runs a company-side chat screen with one résumé holder. A WebView shows the chat log page, and
 * native controls below it send new messages. initData reads the résumé id, loads the page with
 * the stored account id and code, and fetches the job notice list in the background. Typed text,
 * canned replies, emotions, uploaded pictures and chosen notices all go through sendMessage, which
 * posts to CpApi and then calls the page's fillCpLog script to refresh the log. The page calls
 * back through CpChatJsBridge to open company, résumé or job screens, while two bottom panels
 * (select and emotion) are opened and closed by taps, focus and touches.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.AdapterViewPager
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaCpMainActivity
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity
import com.zendaza.androidproject51rc.pa.bean.CpInfo
import com.zendaza.androidproject51rc.pa.bean.EmotionManager
import com.zendaza.androidproject51rc.pa.bean.Emotion
import com.zendaza.androidproject51rc.pa.bean.JobInfo
import com.zendaza.androidproject51rc.pa.widget.UpChatFileAlertDialog
import com.zendaza.androidproject51rc.pa.layout.PaEmotionManagerLayout
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.PopupDialog

import kotlinx.android.synthetic.main.activity_cp_chat_main.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

/**
 * Acts as its own send-key handler, upload-success callback and emotion-click listener, so each of
 * these input paths ends in sendMessage.
 */
class CpChatMainActivity : MySwipeBackActivity(), TextView.OnEditorActionListener, UpChatFileAlertDialog.OnFileUploadSuccListener, PaEmotionManagerLayout.EmotionItemClickListener {

    //简历申请编号
    private var cvMainId: Int = 0
    //上传处理器
    private var uploader: UpChatFileAlertDialog? = null
    //职位选择列表
    private var notices: ArrayList<Dictionary>? = null
    //职位编号
    private var jobId: Int = 0
    //表情视图列表
    private var emotionViews: ArrayList<View>? = null
    //主线程Handler
    private val mainHandler = Handler()
    //简历名称
    private var cvName = ""

    override fun getLayoutId(): Int =
        R.layout.activity_cp_chat_main

    override fun bindWidgets(listener: View.OnClickListener?) {
        setSupportActionBar(tb_cpchatmain_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_cpchatmain_title.setNavigationOnClickListener {
            finish()
        }

        // A touch on the chat page closes both bottom panels and the keyboard. It returns false so
        // the WebView still gets the touch for scrolling and taps.
        wv_cpchatmain_main.setOnTouchListener(View.OnTouchListener { v, event ->
            if (ll_cpchatmain_select.isShown) {
                ll_cpchatmain_select.visibility = View.GONE
            }
            if (ll_cpchatmain_emotion.isShown) {
                ll_cpchatmain_emotion.visibility = View.GONE
            }
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
            return@OnTouchListener false
        })

        iv_cpchatmain_attach.setOnClickListener(listener)
        btn_cpchatmain_send.setOnClickListener(listener)

        et_cpchatmain_msg.setOnEditorActionListener(this)
        // When the input box gains focus, both panels close so that only the keyboard is showing.
        et_cpchatmain_msg.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (ll_cpchatmain_select.isShown) {
                    ll_cpchatmain_select.visibility = View.GONE
                }
                if (ll_cpchatmain_emotion.isShown) {
                    ll_cpchatmain_emotion.visibility = View.GONE
                }
            }
        }

        ll_cpchatmain_emotionfrog.setOnClickListener(listener)
        ll_cpchatmain_emotionwtg.setOnClickListener(listener)

        ib_cpchatmain_picchoose.setOnClickListener(listener)
        ib_cpchatmain_emotionchoose.setOnClickListener(listener)
        ib_cpchatmain_cv.setOnClickListener(listener)
        ib_cpchatmain_interview.setOnClickListener(listener)
        ib_cpchatmain_job.setOnClickListener(listener)
        ib_cpchatmain_reply.setOnClickListener(listener)
    }

    /**
     * With no CvMainID extra it returns early. The page is then never loaded and notices stays
     * null, so the job picker has nothing to show.
     */
    override fun initData() {
        cvMainId = intent.getIntExtra("CvMainID", 0)
        if (cvMainId == 0) {
            return
        }

        cvName = intent.getStringExtra("CvName")
        tv_cpchatmain_title.text = cvName
        jobId = intent.getIntExtra("JobID", 0)

        initWebView()
        loadChatLog()
    }

    /**
     * Routes every clickable control wired in bindWidgets by view id.
     */
    override fun getClickListener(): View.OnClickListener
        {
            return View.OnClickListener { v ->
                when (v.id) {
                    R.id.btn_cpchatmain_send -> {
                        // The text is trimmed first, so input made only of spaces is rejected as
                        // empty.
                        val msg = et_cpchatmain_msg.text.toString().trim()
                        if (msg.isEmpty()) {
                            showToast("发送消息不能为空！")
                            return@OnClickListener
                        }
                        // Type 1 is plain text; a jobId of 0 keeps the job id already stored.
                        sendMessage(msg, 1, 0)
                    }
                    // Works as a toggle. If either panel is open, the tap only closes it.
                    // Otherwise the keyboard is hidden and the select panel opens.
                    R.id.iv_cpchatmain_attach -> {
                        if (ll_cpchatmain_select.isShown) {
                            ll_cpchatmain_select.visibility = View.GONE
                            return@OnClickListener
                        }
                        if (ll_cpchatmain_emotion.isShown) {
                            ll_cpchatmain_emotion.visibility = View.GONE
                            return@OnClickListener
                        }
                        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                        ll_cpchatmain_select.visibility = View.VISIBLE
                    }
                    // The tab positions match the page order set up in initEmotionPages (frog 0,
                    // wtg 1).
                    R.id.ll_cpchatmain_emotionfrog -> vp_cpchatmain_emotion.currentItem = 0

                    R.id.ll_cpchatmain_emotionwtg -> vp_cpchatmain_emotion.currentItem = 1

                    // A new uploader is stored in the field so that onActivityResult can compare
                    // its request codes.
                    R.id.ib_cpchatmain_picchoose -> {
                        ll_cpchatmain_select.visibility = View.GONE
                        uploader = UpChatFileAlertDialog(this@CpChatMainActivity)
                        uploader!!.setOnFileUploadSuccListener(this@CpChatMainActivity)
                        uploader!!.show()
                    }
                    R.id.ib_cpchatmain_interview -> {
                        val intent = Intent(this@CpChatMainActivity, CpInterviewSendActivity::class.java)
                        intent.putExtra("CvMainID", cvMainId)
                        intent.putExtra("PaName", cvName)
                        startActivity(intent)
                    }
                    R.id.ib_cpchatmain_job -> {
                        showNoticePicker()
                    }
                    R.id.ib_cpchatmain_reply -> {
                        showCannedReplies()
                    }
                    R.id.ib_cpchatmain_emotionchoose -> {
                        ll_cpchatmain_select.visibility = View.GONE
                        ll_cpchatmain_emotion.visibility = View.VISIBLE
                    }
                    R.id.ib_cpchatmain_cv -> {
                        val intent = Intent(this@CpChatMainActivity, CpCvViewActivity::class.java)
                        intent.putExtra("CvMainID", cvMainId)
                        startActivity(intent)
                    }
                }
            }
        }

    /**
     * Only the keyboard's send action is handled. Returning true consumes it after a send; false
     * leaves every other action, and an empty message, to default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // Trimming every char up to ' ' removes leading and trailing spaces and control
            // characters.
            val msg = et_cpchatmain_msg.text.toString().trim { it <= ' ' }
            if (msg.isEmpty()) {
                showToast("发送消息不能为空！")
                return false
            }
            sendMessage(msg, 1, 0)
            return true
        } else {
            return false
        }
    }

    /**
     * Called by the uploader after a successful upload; the uploaded path is sent as message type
     * 3.
     */
    override fun UploadSuccess(strFilePath: String) {
        sendMessage(strFilePath, 3, 0)
    }

    /**
     * Ignores cancelled or failed picks. On success it resolves a local file path and hands it to
     * the uploader.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) {
            return
        }
        val filepath: String
        // Request codes are compared with the uploader made by the most recent picture tap, or
        // with a new one when the activity was recreated in between.
        if (uploader == null) {
            uploader = UpChatFileAlertDialog(this)
            uploader!!.setOnFileUploadSuccListener(this)
        }
        // A gallery pick gives a content Uri, which is turned into a file path; without data there
        // is nothing to upload.
        if (requestCode == uploader!!.PHOTO_PICKED_WITH_DATA) {
            if (data == null) {
                return
            }
            filepath = CommonUtils.getPathFromUri(this, data.data)
        } else if (requestCode == uploader!!.CAMERA_WITH_DATA) {
            // A camera result has no Uri here, so the fixed temp file path under external storage
            // is read.
            filepath = Environment.getExternalStorageDirectory().toString() + "/.Zendaza/chattemp.jpg"
        } else {
            return
        }

        // When the upload succeeds, UploadSuccess sends the file path as message type 3.
        uploader!!.uploadPhoto(filepath, true)
    }

    /**
     * 重写以初始化表情表格

     * @param savedInstanceState 保存的临时数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both emotion pages are built once, when the screen is created, and are ready before any
        // tab tap.
        initEmotionPages()
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        // JavaScript must be on, both for the page to reach the bridge and for the fillCpLog call
        // made after each send.
        wv_cpchatmain_main.settings.javaScriptEnabled = true
        wv_cpchatmain_main.settings.textZoom = 100

        // Page scripts reach the bridge methods under the name AndroidJsInterface.
        wv_cpchatmain_main.addJavascriptInterface(CpChatJsBridge(this), "AndroidJsInterface")

        wv_cpchatmain_main.webViewClient = object : WebViewClient() {
            // Links open inside this WebView instead of an outside browser.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            // Every load that finishes checks the mask, but only the first one finds it shown. The
            // mask is then hidden 100 ms later.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (rl_cpchatmain_mask.isShown) {
                    mainHandler.postDelayed({ rl_cpchatmain_mask.visibility = View.GONE }, 100)
                }
            }
        }

        //禁止WebView缓存
        wv_cpchatmain_main.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Cache, history, form data and all cookies are cleared before loading, so the log always
        // comes fresh from the server and keeps no earlier session.
        wv_cpchatmain_main.clearCache(true)
        wv_cpchatmain_main.clearHistory()
        wv_cpchatmain_main.clearFormData()
        CookieSyncManager.createInstance(wv_cpchatmain_main.context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()
        cookieManager.removeAllCookie()

        val mainId = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        // The URL is built from the site's mobile base URL. For example, cv 15 and account id 8
        // give ".../chatonline/cplogmobile?&cv=15&caMainId=8&code=<code>&app=2". The !! throws if
        // no site info is found for website_id.
        val strURL = SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))!!.siteMurl + "/chatonline/cplogmobile?&cv=" + cvMainId +
                "&caMainId=" + mainId +
                "&code=" + code +
                "&app=2"

        wv_cpchatmain_main.loadUrl(strURL)
    }

    /**
     * 载入职位选择列表
     */
    private fun loadChatLog() {
        // Despite its name and doc comment, it fetches the job notice list. The result is stored
        // on the UI thread, and a null result leaves notices null.
        val mainId = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        doAsync {
            val result = CpApi.fetchNotices(mainId, code)
            uiThread {
                notices = result
            }
        }
    }

    /**
     * 发送消息
     * @param msg 消息内容
     */
    private fun sendMessage(msg: String, msgType: Int, jobId: Int) {
        // Only a positive id replaces the stored job, so a notice picked once stays attached to
        // later messages.
        if (jobId > 0) {
            this.jobId = jobId
        }

        val cpType = getIntPref("CpMemberType")
        // Member type 1 cannot send any message type; it only gets a toast.
        if (cpType == 1) {
            toast("未经过认证的的企业不能使用此功能，请到电脑端进行企业认证")
            return
        }

        val mainId = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        // Messages with unsupported characters are stopped before any network call.
        if (CommonUtils.hasUnsupportedChar(msg)) {
            showToast("聊天内容含有不支持字符！")
            return
        }

        // The request runs off the main thread. Afterwards the input box is cleared and the page
        // reloads its log, for every message type, so typed text is also cleared when an emotion
        // or canned reply is sent.
        doAsync {
            CpApi.sendChatMessage(mainId, cvMainId, msg, msgType, this@CpChatMainActivity.jobId, code)
            uiThread {
                et_cpchatmain_msg.setText("")
                wv_cpchatmain_main.loadUrl("javascript:fillCpLog()")
            }
        }
    }

    /**
     * 显示选择常用语对话框
     */
    private fun showCannedReplies() {
        // Shows four fixed phrases with ids 0 to 3 in a wheel, starting at the first one.
        // Confirming sends the phrase text as a type 1 message.
        val popupDialog = PopupDialog(this)
        val wheelView = layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val wheelPicker = wheelView.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(0, "方便提供一下手机号码吗？"))
        dicManager.addDic(Dictionary(1, "你很适合我们的岗位，近期会给你发送面试通知！"))
        dicManager.addDic(Dictionary(2, "消息已收到，我会尽快查看你的简历。"))
        dicManager.addDic(Dictionary(3, "您不太适合这个招聘岗位，感谢关注！"))
        wheelPicker.data = dicManager.arrValues
        wheelPicker.setSelectedItemPosition(0)

        val cancelListener = WheelCancelListener(popupDialog)
        wheelView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(cancelListener)

        wheelView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            // The wheel position maps straight to the dictionary entry, since the wheel data was
            // built from the same DicManager.
            val currDic = dicManager.getDicAtPosition(wheelPicker.currentItemPosition)
            val msg = currDic.value
            sendMessage(msg, 1, 0)
            popupDialog.dismiss()
        }
        popupDialog.show(wheelView)
    }

    /**
     * 显示职位选择对话框
     */
    private fun showNoticePicker() {
        // Does nothing until loadChatLog has filled notices with at least one entry.
        if (notices == null || notices!!.size == 0) {
            return
        }

        val popupDialog = PopupDialog(this)
        val wheelView = layoutInflater.inflate(R.layout.layout_popup_wheelview_notice, null)
        val wheelPicker = wheelView.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val dicManager = DicManager()
        // The picker uses the loaded notice list itself, not a copy made here.
        dicManager.dictionaries = notices
        wheelPicker.data = dicManager.arrValues
        wheelPicker.setSelectedItemPosition(0)

        val cancelListener = NoticeCancelListener(popupDialog)
        wheelView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(cancelListener)

        wheelView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            val currDic = dicManager.getDicAtPosition(wheelPicker.currentItemPosition)
            // The notice id goes out both as the message text and as the new job id. For example,
            // id 42 is sent as "42" with type 4, and 42 becomes jobId.
            val msg = currDic.id.toString()
            val currDic2 = dicManager.getDicAtPosition(wheelPicker.currentItemPosition)
            sendMessage(msg, 4, currDic2.id)
            popupDialog.dismiss()
        }
        popupDialog.show(wheelView)
    }

    /**
     * 初始化表情项
     */
    private fun initEmotionPages() {
        // Builds two pages, frog at index 0 and wtg at index 1. Each page reports taps back to
        // onEmotionItemClick.
        emotionViews = ArrayList<View>()

        val emotionManager1 = PaEmotionManagerLayout(this)
        emotionManager1.setOnEmotionItemClickListener(this)
        emotionManager1.setEmotionType(EmotionManager.TYPE_EMOTION_FROG)
        emotionViews!!.add(emotionManager1)

        val emotionManager2 = PaEmotionManagerLayout(this)
        emotionManager2.setOnEmotionItemClickListener(this)
        emotionManager2.setEmotionType(EmotionManager.TYPE_EMOTION_WTG)
        emotionViews!!.add(emotionManager2)

        val viewPagerAdapter = AdapterViewPager(emotionViews)
        vp_cpchatmain_emotion.adapter = viewPagerAdapter
        vp_cpchatmain_emotion.addOnPageChangeListener(EmotionPageListener())
    }

    /**
     * Sends the emotion's urlPath as a type 2 message and closes the panel. The !! throws if the
     * layout reports a null emotion.
     */
    override fun onEmotionItemClick(emotion: Emotion?) {
        val msg = emotion!!.urlPath
        sendMessage(msg, 2, 0)
        ll_cpchatmain_emotion.visibility = View.GONE
    }

    /**
     * Keeps the two tab backgrounds in step with the pager page: the selected tab is gray and the
     * other is white.
     */
    private inner class EmotionPageListener : ViewPager.OnPageChangeListener {

        /**
         * 重写以实现底部导航条颜色切换
         */
        override fun onPageSelected(position: Int) {
            // Any position other than 0 is treated as the wtg page.
            if (position == 0) {
                ll_cpchatmain_emotionfrog.setBackgroundColor(ContextCompat.getColor(this@CpChatMainActivity, R.color.bgGrayMain))
                ll_cpchatmain_emotionwtg.setBackgroundColor(ContextCompat.getColor(this@CpChatMainActivity, R.color.White))
            } else {
                ll_cpchatmain_emotionfrog.setBackgroundColor(ContextCompat.getColor(this@CpChatMainActivity, R.color.White))
                ll_cpchatmain_emotionwtg.setBackgroundColor(ContextCompat.getColor(this@CpChatMainActivity, R.color.bgGrayMain))
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Methods called by the chat page's scripts. Each one opens a native screen for the id the
     * page passes.
     */
    internal inner class CpChatJsBridge(private val mContxt: Context) {

        @JavascriptInterface
        fun ViewCompany(CpMainID: String) {
            // A positive numeric id opens the company page directly. For example, "123" opens id
            // 123, while a non-numeric string parses to 0 and goes through the lookup below.
            if (CommonUtils.parseIntOrDefault(CpMainID, 0) > 0) {
                val intent = Intent(this@CpChatMainActivity, PaCpMainActivity::class.java)
                intent.putExtra("CpMainID", CommonUtils.parseIntOrDefault(CpMainID, 0))
                startActivity(intent)
            } else {
                // Resolves the string id to company info in the background. A null result shows
                // the network-error toast instead of opening the page.
                object : AsyncTask<Void?, Void?, CpInfo>() {
                    override fun doInBackground(vararg voids: Void?): CpInfo? {
                        return PaApi.getCpInfo(0, CpMainID)
                    }

                    override fun onPostExecute(result: CpInfo?) {
                        super.onPostExecute(result)
                        if (result == null) {
                            showToast(getString(R.string.notice_neterror))
                            return
                        }
                        val intent = Intent(this@CpChatMainActivity, PaCpMainActivity::class.java)
                        intent.putExtra("CpMainID", result.cpMainID)
                        startActivity(intent)
                    }
                }.execute()
            }
        }

        @JavascriptInterface
        fun ViewCv(CvMainID: String) {
            val intent = Intent(this@CpChatMainActivity, CpCvViewActivity::class.java)
            intent.putExtra("CvMainID", cvMainId)
            startActivity(intent)
        }

        @JavascriptInterface
        fun ViewJob(JobID: String) {
            // Loads the job in the background, then opens the job screen with its id, its company
            // id and an empty strSecondID. A null result shows the network-error toast.
            object : AsyncTask<Void?, Void?, JobInfo>() {
                override fun doInBackground(vararg voids: Void?): JobInfo? {
                    return PaApi.getJobInfo(0, JobID)
                }

                override fun onPostExecute(result: JobInfo?) {
                    super.onPostExecute(result)
                    if (result == null) {
                        showToast(getString(R.string.notice_neterror))
                        return
                    }
                    val intent = Intent(this@CpChatMainActivity, PaJobMainActivity::class.java)
                    intent.putExtra("JobID", result.id)
                    intent.putExtra("CpMainID", result.cpMainID)
                    intent.putExtra("strSecondID", "")
                    startActivity(intent)
                }
            }.execute()
        }
    }

    /**
     * Closes the job picker without sending anything.
     */
    private class NoticeCancelListener(private val dialog: PopupDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Closes the canned-reply picker without sending anything.
     */
    private class WheelCancelListener(private val dialog: PopupDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }
}
