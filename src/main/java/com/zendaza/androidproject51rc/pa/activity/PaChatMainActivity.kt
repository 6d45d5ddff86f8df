/*
 * Runs a chat screen where a WebView shows the conversation log from the site's mobile chat page,
 * while native controls send new messages through PaApi on background AsyncTasks. Typed text, an
 * emotion tapped on one of two PaEmotionManagerLayout pages, and a file path returned by
 * UpChatFileAlertDialog after an upload all go through sendChatMessage as types 1, 2 and 3. After
 * each send the page's fillPaLog script is run to refresh the log. The page calls back into
 * JsBridge to open company, résumé or job screens. The ids read from the intent in initData feed
 * both the page URL and every send.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.AdapterViewPager
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.bean.SiteInfo
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.CpInfo
import com.zendaza.androidproject51rc.pa.bean.EmotionManager
import com.zendaza.androidproject51rc.pa.bean.Emotion
import com.zendaza.androidproject51rc.pa.bean.JobInfo
import com.zendaza.androidproject51rc.pa.widget.UpChatFileAlertDialog
import com.zendaza.androidproject51rc.pa.layout.PaEmotionManagerLayout
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

/**
 * 聊天主界面
 */
class PaChatMainActivity : MySwipeBackActivity(), TextView.OnEditorActionListener, UpChatFileAlertDialog.OnFileUploadSuccListener, PaEmotionManagerLayout.EmotionItemClickListener {
    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null
    private var webView: WebView? = null
    private var attachButton: ImageView? = null
    private var sendButton: Button? = null
    private var messageInput: EditText? = null
    private var selectLayout: LinearLayout? = null
    private var emotionLayout: LinearLayout? = null
    private var emotionFrogLayout: LinearLayout? = null
    private var emotionWtgLayout: LinearLayout? = null
    private var picChooseButton: ImageButton? = null
    private var emotionChooseButton: ImageButton? = null
    private var emotionPager: ViewPager? = null
    /**
     * Holds the two emotion pages in pager order: the TYPE_EMOTION_FROG page at index 0 and the
     * TYPE_EMOTION_WTG page at index 1, matching the tab indexes used in the click listener.
     */
    private var emotionViews: ArrayList<View>? = null
    /**
     * Covers the WebView until a page first finishes loading; onPageFinished then hides it.
     */
    private var maskLayout: RelativeLayout? = null

    /**
     * 接收传递参数
     */
    private var caMainId = 0
    private var cvMainId = 0
    private var jobId = 0
    /**
     * Null when the intent has no ChatTitle extra, in which case the title view is set to null
     * text.
     */
    private var chatTitle: String? = null

    /**
     * 聊天图片选择器
     *
     * @see UpChatFileAlertDialog
     */
    private var fileChooser: UpChatFileAlertDialog? = null

    /**
     * Created with the activity, on the main thread, so delayed posts such as hiding the mask run
     * on the UI thread.
     */
    private val handler = Handler()

    /**
     * initEmotionViews dereferences emotionPager with !!, so it comes after super.onCreate and
     * relies on the pager already being bound at that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEmotionViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_chat_main
    }

    /**
     * One listener serves every clickable widget bound in bindWidgets and dispatches by view id.
     */
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            when (v.id) {
                // Works as a toggle: a tap closes the select panel if it is open, otherwise the
                // emotion panel if it is open, and only when neither is open does it hide the
                // keyboard and open the select panel.
                R.id.iv_pachatmain_attach -> if (selectLayout!!.isShown) {
                    selectLayout!!.visibility = View.GONE
                } else if (emotionLayout!!.isShown) {
                    emotionLayout!!.visibility = View.GONE
                } else {
                    val inputMManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMManager.hideSoftInputFromWindow(v.windowToken, 0)
                    selectLayout!!.visibility = View.VISIBLE
                }
                R.id.btn_pachatmain_send -> {
                    // The trim drops every character at or below a space, so input made only of
                    // spaces or control characters counts as empty; the box is not cleared here
                    // but in the send task's onPostExecute.
                    val strMsg = messageInput!!.text.toString().trim { it <= ' ' }
                    if (strMsg.isEmpty()) {
                        showToast("发送消息不能为空！")
                        return@OnClickListener
                    }

                    sendChatMessage(strMsg, 1)
                }
                R.id.ib_pachatmain_picchoose -> {
                    selectLayout!!.visibility = View.GONE
                    // A new uploader is created on each tap; onActivityResult reads its request
                    // codes and creates one if none exists.
                    fileChooser = UpChatFileAlertDialog(this@PaChatMainActivity)
                    fileChooser!!.setOnFileUploadSuccListener(this@PaChatMainActivity)
                    fileChooser!!.show()
                }
                R.id.ib_pachatmain_emotionchoose -> {
                    // Switches from the select panel straight to the emotion panel, so both are
                    // never left open by this path.
                    selectLayout!!.visibility = View.GONE
                    emotionLayout!!.visibility = View.VISIBLE
                }
                // The tabs map to pager pages 0 and 1 in the order initEmotionViews adds them;
                // PageChangeListener then recolours the tabs.
                R.id.ll_pachatmain_emotionfrog -> emotionPager!!.currentItem = 0
                R.id.ll_pachatmain_emotionwtg -> emotionPager!!.currentItem = 1
            }
        }
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar = findViewById(R.id.tb_pachatmain_title) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Navigation in the toolbar simply finishes the activity.
        toolbar!!.setNavigationOnClickListener { finish() }

        titleView = findViewById(R.id.tv_pachatmain_title) as TextView
        webView = findViewById(R.id.wv_pachatmain_main) as WebView
        // The listener returns false so the WebView still receives the touch for scrolling and
        // links; it only closes open panels and the keyboard first.
        webView!!.setOnTouchListener { v, event ->
            if (selectLayout!!.isShown) {
                selectLayout!!.visibility = View.GONE
            }
            if (emotionLayout!!.isShown) {
                emotionLayout!!.visibility = View.GONE
            }
            //隐藏软键盘
            val inputMManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMManager.hideSoftInputFromWindow(v.windowToken, 0)
            false
        }

        attachButton = findViewById(R.id.iv_pachatmain_attach) as ImageView
        attachButton!!.setOnClickListener(onClickListener)
        sendButton = findViewById(R.id.btn_pachatmain_send) as Button
        sendButton!!.setOnClickListener(onClickListener)
        messageInput = findViewById(R.id.et_pachatmain_msg) as EditText
        messageInput!!.setOnEditorActionListener(this)
        // Gaining focus closes both panels so the soft keyboard does not share space with them; it
        // does not hide the keyboard.
        messageInput!!.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (selectLayout!!.isShown) {
                    selectLayout!!.visibility = View.GONE
                }
                if (emotionLayout!!.isShown) {
                    emotionLayout!!.visibility = View.GONE
                }
            }
        }
        // These panels are bound after the listeners above that read them, which works because
        // those listeners only run on later user events.
        selectLayout = findViewById(R.id.ll_pachatmain_select) as LinearLayout
        emotionLayout = findViewById(R.id.ll_pachatmain_emotion) as LinearLayout
        emotionFrogLayout = findViewById(R.id.ll_pachatmain_emotionfrog) as LinearLayout
        emotionFrogLayout!!.setOnClickListener(onClickListener)
        emotionWtgLayout = findViewById(R.id.ll_pachatmain_emotionwtg) as LinearLayout
        emotionWtgLayout!!.setOnClickListener(onClickListener)
        picChooseButton = findViewById(R.id.ib_pachatmain_picchoose) as ImageButton
        picChooseButton!!.setOnClickListener(onClickListener)
        emotionChooseButton = findViewById(R.id.ib_pachatmain_emotionchoose) as ImageButton
        emotionChooseButton!!.setOnClickListener(onClickListener)
        emotionPager = findViewById(R.id.vp_pachatmain_emotion) as ViewPager
        maskLayout = findViewById(R.id.rl_pachatmain_mask) as RelativeLayout
    }

    /**
     * Missing int extras become 0 and flow unchanged into the page URL and every send; initWebView
     * must run after the ids are read because it builds the URL from them.
     */
    override fun initData() {
        val extras = intent

        caMainId = extras.getIntExtra("CaMainID", 0)
        cvMainId = extras.getIntExtra("CvMainID", 0)
        jobId = extras.getIntExtra("JobID", 0)
        chatTitle = extras.getStringExtra("ChatTitle")

        initWebView()

        titleView!!.text = chatTitle
    }

    /**
     * 初始化表情选择面板
     *
     * @see PaEmotionManagerLayout
     */
    private fun initEmotionViews() {
        emotionViews = ArrayList<View>()
        val emotionManagerLayout1 = PaEmotionManagerLayout(this)
        emotionManagerLayout1.setOnEmotionItemClickListener(this)
        emotionManagerLayout1.setEmotionType(EmotionManager.TYPE_EMOTION_FROG)
        emotionViews!!.add(emotionManagerLayout1)

        val emotionManagerLayout2 = PaEmotionManagerLayout(this)
        emotionManagerLayout2.setOnEmotionItemClickListener(this)
        emotionManagerLayout2.setEmotionType(EmotionManager.TYPE_EMOTION_WTG)
        emotionViews!!.add(emotionManagerLayout2)

        // AdapterViewPager receives the list, so page order equals insertion order.
        emotionPager!!.adapter = AdapterViewPager(emotionViews)
        emotionPager!!.addOnPageChangeListener(PageChangeListener())
    }

    /**
     * 表情选择面板翻页监听
     */
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * The selected tab gets bgGrayMain and the other White; any position other than 0 is
         * treated as the second tab.
         */
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                emotionFrogLayout!!.setBackgroundColor(resources.getColor(R.color.bgGrayMain))
                emotionWtgLayout!!.setBackgroundColor(resources.getColor(R.color.White))
            } else {
                emotionFrogLayout!!.setBackgroundColor(resources.getColor(R.color.White))
                emotionWtgLayout!!.setBackgroundColor(resources.getColor(R.color.bgGrayMain))
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * 初始化WebView
     *
     * @see WebView
     */
    private fun initWebView() {
        val settings = webView!!.settings
        // The !! throws if the loader returns no SiteInfo for the website_id string.
        val siteInfo: SiteInfo = SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!
        var webUrl: String

        settings.javaScriptEnabled = true
        settings.textZoom = 100
        //设置 JavaScript监听接口
        webView!!.addJavascriptInterface(JsBridge(this), "AndroidJsInterface")
        webView!!.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The mask is hidden only once: later page loads, including those made by
                // fillPaLog refreshes or same-site links, find it already gone. The 100 ms delay
                // lets the loaded content appear before the mask disappears.
                if (maskLayout!!.isShown) {
                    //延时100毫秒隐藏遮罩
                    handler.postDelayed({ maskLayout!!.visibility = View.GONE }, 100)
                }
            }

            // Same-site http or https links are loaded in this WebView; anything else is handed to
            // the system with ACTION_VIEW, and if no app can handle it the link is silently
            // dropped. Returning true in both cases stops the WebView from loading the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (isSiteUrl(url, siteInfo.siteMurl)) {
                    view.loadUrl(url)
                } else {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                return true
            }
        })

        //webView清除缓存
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // LOAD_NO_CACHE together with clearing cache, history and form data makes every opening of
        // this screen fetch the log fresh.
        webView!!.clearCache(true)
        webView!!.clearHistory()
        webView!!.clearFormData()

        //清除cookie
        CookieSyncManager.createInstance(webView!!.context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()
        cookieManager.removeAllCookie()

        val paMainId = getIntPref("PaMainID")
        val strCode = getStringPref("Code")
        // For example, ca 5, cv 7, PaMainID 9 and code x give siteMurl followed by
        // /chatonline/palogmobile?ca=5&cv=7&paMainId=9&code=x&app=2.
        webUrl = siteInfo.siteMurl + "/chatonline/palogmobile?ca=" + caMainId +
                "&cv=" + cvMainId + "&paMainId=" + paMainId + "&code=" + strCode + "&app=" + "2"

        webView!!.loadUrl(webUrl)
    }

    /**
     * 判断链接是否属于本站点
     */
    private fun isSiteUrl(url: String, siteUrl: String?): Boolean {
        // Returns false when the site URL is null or has no host, or when the link has no scheme;
        // only http and https pass, compared without case. Hosts are compared ignoring case while
        // port and path are ignored, so an HTTPS link to the site's host on any path is accepted,
        // a mailto link is rejected, and a link with no host compares unequal.
        val uri = Uri.parse(url)
        val siteHost = Uri.parse(siteUrl ?: return false).host ?: return false
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true)) {
            return false
        }
        return siteHost.equals(uri.host, ignoreCase = true)
    }

    /**
     * 发送聊天消息
     *
     * @param strMessage 发送内容
     *
     * @param iMsgType  消息类型：1文字，2表情，3图片
     */
    private fun sendChatMessage(strMessage: String, iMsgType: Int) {
        // The user's PaMainID and Code are read from preferences on every send rather than cached
        // in fields.
        val paMainId = getIntPref("PaMainID")
        val strCode = getStringPref("Code")

        //判断内容是否合法
        if (CommonUtils.hasUnsupportedChars(strMessage)) {
            showToast("聊天内容含有不支持字符！")
            return
        }

        // onPostExecute runs on the main thread whatever PaApi returned, so the input is cleared
        // and the log refreshed even when the result is null or signals failure.
        object : AsyncTask<Void, Void, Int>() {
            override fun doInBackground(vararg voids: Void): Int? {
                return PaApi.sendChatMessage(caMainId, cvMainId, strMessage, iMsgType, jobId, paMainId, strCode)
            }

            override fun onPostExecute(integer: Int?) {
                super.onPostExecute(integer)
                //发送完成清空消息编辑框
                messageInput!!.setText("")
                // fillPaLog is a function defined by the loaded chat page; this call asks it to
                // reload the log that now includes the new message.
                webView!!.loadUrl("javascript:fillPaLog()")
            }
        }.execute()
    }

    /**
     * 响应表情库表情触发事件
     *
     * @param emotion  表情对象
     *
     * @see Emotion
     */
    override fun onEmotionItemClick(emotion: Emotion) {
        // An emotion is sent as its urlPath with type 2, and the panel closes at once without
        // waiting for the send to finish.
        val strMessge = emotion.urlPath
        sendChatMessage(strMessge, 2)
        emotionLayout!!.visibility = View.GONE
    }

    /**
     * JS回调接口自定义类
     *
     * @param mContxt   Activity上下文
     *
     * @see JavascriptInterface
     */
    inner class JsBridge(mContxt: Context) {
        private var context: Context = mContxt

        /**
         * 查看公司详情
         *
         * @param CpMainID  公司ID
         */
        @JavascriptInterface
        fun ViewCompany(CpMainID: String) {
            // A positive numeric id opens the company screen directly; zero, negative or
            // non-numeric ids are resolved through getCpInfo with the raw string. For example
            // "123" opens company 123 at once, while "abc" parses to 0 and triggers the lookup.
            if (CommonUtils.parseInt(CpMainID, 0) > 0) {
                val companyIntent = Intent(this@PaChatMainActivity, PaCpMainActivity::class.java)
                companyIntent.putExtra("CpMainID", CommonUtils.parseInt(CpMainID, 0))
                startActivity(companyIntent)
            } else {
                //非数字ID时通过企业信息接口获取cpMainId
                object : AsyncTask<Void, Void, CpInfo>() {
                    override fun doInBackground(vararg voids: Void): CpInfo? {

                        return PaApi.getCpInfo(0, CpMainID)
                    }

                    override fun onPostExecute(cpInfo: CpInfo?) {
                        super.onPostExecute(cpInfo)
                        // A null CpInfo means the lookup failed, shown as the network error
                        // notice.
                        if (cpInfo == null) {
                            showToast(getString(R.string.notice_neterror))
                        } else {

                            val intent = Intent(this@PaChatMainActivity, PaCpMainActivity::class.java)
                            intent.putExtra("CpMainID", cpInfo.cpMainID)
                            startActivity(intent)
                        }
                    }
                }.execute()
            }
        }

        /**
         * 查看简历详情
         *
         * @param CvMainID  简历ID
         */
        @JavascriptInterface
        fun ViewCv(CvMainID: String) {
            // Non-numeric ids are passed on as 0 without any check or lookup.
            val intent = Intent(this@PaChatMainActivity, PaCvPreviewActivity::class.java)
            intent.putExtra("CvMainID", CommonUtils.parseInt(CvMainID, 0))
            startActivity(intent)
        }

        /**
         * 查看职位详情
         *
         * @param JobID 职位ID
         */
        @JavascriptInterface
        fun ViewJob(JobID: String) {
            // Unlike ViewCompany, the job is always resolved through the API, and the screen opens
            // with the returned id and company id plus an empty strSecondID.
            object : AsyncTask<Void, Void, JobInfo>() {
                override fun doInBackground(vararg voids: Void): JobInfo? {
                    return PaApi.getJobInfo(0, JobID)
                }

                override fun onPostExecute(jobInfo: JobInfo?) {
                    super.onPostExecute(jobInfo)
                    if (jobInfo == null) {
                        showToast(getString(R.string.notice_neterror))
                    } else {
                        val intent = Intent(this@PaChatMainActivity, PaJobMainActivity::class.java)
                        intent.putExtra("JobID", jobInfo.id)
                        intent.putExtra("CpMainID", jobInfo.cpMainID)
                        intent.putExtra("strSecondID", "")
                        startActivity(intent)
                    }
                }
            }.execute()
        }
    }

    /**
     * 监听用户点击键盘发送操作
     *
     * @param textView  EditText
     *
     * @param actionId  用户动作编号
     *
     * @param keyEvent 用户触发事件
     *
     * @return  是否响应事件
     */
    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Other action ids return false, leaving the event to default handling; an empty message
        // also returns false so the IME action is not consumed, and true is returned once the send
        // has started.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            val strMsgToSend = messageInput!!.text.toString().trim { it <= ' ' }
            if (strMsgToSend.isEmpty()) {
                showToast("发送消息不能为空！")
                return false
            }
            sendChatMessage(strMsgToSend, 1)
            return true
        }
        return false
    }

    /**
     * 聊天图片选择器成功上传图片后回调
     *
     * @param strFilePath 图片的路径
     *
     * @see UpChatFileAlertDialog
     */
    override fun UploadSuccess(strFilePath: String) {
        // The uploaded file's path is sent as a type 3 message.
        sendChatMessage(strFilePath, 3)
    }

    /**
     * Results other than RESULT_OK are ignored. The request codes are read from the uploader
     * instance, so one is created and given this listener when this activity instance has none
     * yet. Request codes matching neither case do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (fileChooser == null) {
            fileChooser = UpChatFileAlertDialog(this)
            fileChooser!!.setOnFileUploadSuccListener(this)
        }
        var strResultUri: String
        when (requestCode) {
            // A gallery result without data is dropped; otherwise the content URI is turned into a
            // file path before uploading.
            fileChooser!!.PHOTO_PICKED_WITH_DATA -> {
                if (data == null) {
                    return
                }
                strResultUri = CommonUtils.getPathFromUri(this, data.data)
                fileChooser!!.uploadPhoto(strResultUri)
            }
            // The camera branch ignores the returned data and uploads a fixed chattemp.jpg path
            // under external storage.
            fileChooser!!.CAMERA_WITH_DATA -> {
                strResultUri = Environment.getExternalStorageDirectory().toString() + "/.Zendaza/chattemp.jpg"
                fileChooser!!.uploadPhoto(strResultUri)
            }
        }
    }
}
