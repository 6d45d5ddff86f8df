/*
 * A job search screen that keeps a set of filters and turns them into a search request. The
 * filters are a keyword, an area or distance, a job type, a salary range, an industry and the
 * options from the More screen. Every path that changes a filter ends the same way: it sets
 * pageNum to 1 and calls requestData, which sends requestParams() to ApiRequest.requestSearchList
 * together with a JobSearchRequestDataCallback. refresh and more then replace or append rows in
 * mList, the list the results adapter shows. The screen swaps between a history/suggestion panel
 * and a results panel through setShowHistoryView. mIsClickSearch, mLastMinPosition and
 * mLastMaxPosition link the text watcher, the history chips and FlowLayoutEvent. onCreate must
 * build the speech EventManager before initView, because the voice start mode posts timers that
 * use it.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.bean.LocationBean
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.JobSearchListAdapter
import com.zendaza.androidproject51rc.personal.adapter.SearchAlphaDataAdapter
import com.zendaza.androidproject51rc.personal.bean.JobSearchAlphaBean
import com.zendaza.androidproject51rc.personal.bean.WantSearchBean
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchBaseBean
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchListBean
import com.zendaza.androidproject51rc.personal.event.FlowLayoutEvent
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.HopeIndustryActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.WebSiteNameUtil
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.SalaryPopupWindown
import com.zendaza.androidproject51rc.view.SalaryProgressView
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.Serializable
import java.net.URLEncoder
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_job_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the click listener for the filter bar, voice and history controls, and receives
 * salaryProgress callbacks from the slider inside the salary popup.
 */
class JobSearchActivity : BaseActivity(), View.OnClickListener, SalaryProgressView.SalaryProgressListener {

    /**
     * This is the range label inside the salary popup. It is assigned only in showSalaryPupop, and
     * both salaryProgress and requestCvList(1) write to it through !!.
     */
    private var job_salary_tv: TextView? = null
    internal var view: View? = null
    internal var job_search_top_info_tv: TextView? = null
    internal var job_search_top_name_tv: TextView? = null
    internal var job_search_top_cp_tv: TextView? = null
    internal var job_search_top_iv: ImageView? = null
    @JvmField
    internal var job_search_top_parent_ll: LinearLayout? = null

    /**
     * Serves the results list. Its footer view is toggled by the scroll listener and by more().
     */
    internal var mAdapter: JobSearchListAdapter? = null//招聘信息
    /**
     * Created in initView and handed to JobSearchListAdapter as the same instance. refresh and
     * more mutate it in place, so reassigning it after the adapter exists would leave the adapter
     * showing the old list.
     */
    private var mList: ArrayList<JobSearchListBean>? = null

    /**
     * Serves job_search_notes_lv. After any successful response from requestAlphaData, its first
     * row is the typed keyword itself.
     */
    private var mAdapter1: SearchAlphaDataAdapter? = null//联想关键字下拉
    /**
     * Shares its instance with mAdapter1. The suggestion click handler reads jobName from it by
     * the clicked position.
     */
    private var mList1: ArrayList<JobSearchAlphaBean>? = null

    /**
     * Start mode read from the intent extra "flag" in initView. It also decides in showSalaryPupop
     * whether the popup label is reset to (不限).
     */
    private var flag: Int = 0
    /**
     * Read from the intent only in start mode 3. With 1 or 2 it picks workPlaceId, and in
     * requestParams only 2 adds the mapPlaceId from paMain.
     */
    private var searcgType: Int = 0

    /**
     * Set by the scroll listener before a next-page request, so further scroll events cannot start
     * a second one. more() clears it.
     */
    private var isLoading: Boolean = false
    /**
     * While true, the scroll listener requests the same pageNum again instead of incrementing it.
     * more() resets it to false.
     */
    private var isLoadingFailure: Boolean = false //是否加载失败

    /**
     * Chooses how requestParams sends the area. 1 sends distance=workPlaceStr, 2 sends
     * regionId=workPlaceId, 3 sends mapPlaceId=workPlaceId with a fixed distance of "5000". An
     * empty workPlaceId overrides all of these and sends the site region.
     */
    private var workPlaceFlag: Int = 0
    /**
     * When workPlaceFlag is 1, this is a distance in metres such as "10000", which
     * onActivityResult shows as 10公里. Otherwise it is the place name shown on the area tab.
     */
    private var workPlaceStr: String = ""
    private var workPlaceId: String = ""
    /**
     * Only passed to JobWorkPlaceActivity and read back from its result. requestParams never sends
     * it.
     */
    private var dcRegionId: String = ""

    /**
     * Passed to and from JobTypeActivity. It is also set from a suggestion chip in
     * showCaiNiSearch, and requestParams sends it unchanged when non-empty.
     */
    private var jobTypeId: String = ""
    private var jobType: String = ""
    /**
     * Space-separated when it comes back from HopeIndustryActivity. requestParams rewrites this
     * field in place with commas before sending, so later launches of that screen receive the
     * comma form.
     */
    private var cvIndustryId: String = ""
    private var cvIndustry: String = ""
    /**
     * For mSelectStr1, mSelectStr2, mSelectStr5 and mSelectStr6, an id of 0 means no choice, and
     * requestParams leaves the matching key out.
     */
    private var mSelectStr1 = Dictionary() //公司规模
    private var mSelectStr2 = Dictionary() //学历要求
    /**
     * Unlike the other Dictionary filters, no choice here is id -1. initView sets that value and
     * requestParams skips only -1, so an id of 0 is sent.
     */
    private var mSelectStr3 = Dictionary()  //经验要求
    /**
     * Space-separated ids, for example "1 5" from start mode 2. requestParams rewrites this in
     * place to "1,5" before sending, and mSelectStrs4 holds the matching labels for display.
     */
    private var mSelectIds4 = ""  //福利待遇
    private var mSelectStrs4 = ""
    private var mSelectStr5 = Dictionary()  //工作性质
    private var mSelectStr6 = Dictionary()  //在线状态

    /**
     * 1-based page sent as Page. Every fresh search resets it to 1, and the scroll listener
     * increments it for the next page.
     */
    var pageNum: Int = 1
    /**
     * Not sent to the server. The scroll listener only loads more once the adapter holds at least
     * this many items, so a first page shorter than 20 never pages.
     */
    private val pageSize = 20
    /**
     * Mirrors the search box through the TextWatcher on every change. It is sent as KeyWord only
     * when non-empty.
     */
    var KeyWord: String = ""    // 关键词搜索
    /**
     * Set to "85" by the 答复率高 chip and cleared by every other suggestion chip. It is sent only
     * when non-empty.
     */
    var ReplyRate: String = ""   // 回复率
    /**
     * Recognition parameters serialized once in initBDVoice and passed with every asr.start.
     */
    var json = ""
    /**
     * Only welfareFilter is read from it here, to hand the welfare options to
     * JobSearchMoreActivity.
     */
    var mJobSearchBaseBean: JobSearchBaseBean = JobSearchBaseBean()

    /**
     * initView sets this to true, so the first onResume after onCreate leaves the keyboard that
     * initView may have opened. Every later resume hides the keyboard.
     */
    private var isFirstInputPage: Boolean = true

    /**
     * Shown while goChat waits for a chat id, and dismissed on both success and failure.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * initBDVoice must run before initView, because start mode 5 posts timers that use asr and
     * animationDrawable. The EventBus subscription is made before initView fills the history
     * chips.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_search)
        mMyLoadingDialog = MyLoadingDialog(this)
        initBDVoice()
        EventBus.getDefault().register(this)
        initView()
        viewListener()
    }

    /**
     * Hides the keyboard only on resumes after the first one. The flag is then cleared so this
     * applies from now on.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstInputPage) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
        }

        isFirstInputPage = false
    }

    /**
     * Sets up the views, then branches on flag. 0 shows the history panel without searching. 1, 2
     * and 3 preset salary, welfare or distance and search from requestCvList's callback. 5 starts
     * voice input. 6 and 7 search at once, and 4 opens the keyboard at the end.
     */
    private fun initView() {
        consultant_title_tv.text = "导师推荐"
        if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.consultantPhoto)) {
            Glide.with(this).load(SharePreferenceManager.getInstance().paMain.consultantPhoto.replace("https", "http")).placeholder(R.mipmap.icon_job_teacher).error(R.mipmap.icon_job_teacher).transform(GlideCircleTransform(this)).into(consultant_photo_iv)
        } else {
            consultant_photo_iv.setImageResource(R.mipmap.icon_job_teacher)
        }
        // Marks the experience filter as unchosen. requestParams treats -1, not 0, as the empty
        // value for it.
        mSelectStr3.id = -1
        flag = intent.getIntExtra("flag", 0)
        view_null_layout_iv.setImageResource(R.mipmap.icon_null_img3)
        view_null_layout_hint_tv.text = "呃...搜不到你想要的内容呢，不如换个条件试试吧"
        mList1 = ArrayList<JobSearchAlphaBean>()
        mAdapter1 = SearchAlphaDataAdapter(this, mList1!!)
        job_search_notes_lv.setAdapter(mAdapter1)
        // The range 1K to 50K+ is the full slider range. Because mSalaryIsSelected stays false,
        // requestParams sends no salary until the user confirms in the popup.
        mSalary1 = "1K"
        mSalary2 = "50K+"
        pageNum = 1
        job_search_data_area_tv.text = WebSiteNameUtil.getProvinceName(this)
        when (flag) {
            // Shows history and suggestions only. requestCvList(0) fills the suggestion chips but
            // does not start a search.
            0 -> {
                setShowHistoryView(true)
                requestCvList(0)
            }
            // requestCvList(1) presets the salary filter from the most recently refreshed active
            // resume, then searches from its callback.
            1 -> {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                setShowHistoryView(false)
                requestCvList(1)
            }
            // Presets the welfare filter and paints the More tab pink. The search starts from
            // requestCvList's callback, which reads mSelectIds4 when it builds the request.
            2 -> {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                setShowHistoryView(false)
                requestCvList(2)
                // Two ids separated by a space. requestParams turns them into "1,5", and the
                // labels on the next line are shown on the More tab.
                mSelectIds4 = "1 5"
                mSelectStrs4 = "社会保险 8小时工作制"
                job_search_data_more_tv.text = mSelectStrs4
                job_search_data_more_tv.setTextColor(ContextCompat.getColor(this, R.color.pink2))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom_pink)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_more_tv.setCompoundDrawables(null, null, drawable, null)
            }
            // Sets distance mode with workPlaceStr "10000", so requestParams sends distance=10000.
            // For searcgType 2 it also sends the user's dcMapPlaceID.
            3 -> {//周边 10公里
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                setShowHistoryView(false)
                requestCvList(3)
                searcgType = intent.getIntExtra("searcgType", 0)
                if (searcgType == 1) {
                    workPlaceId = "950000"
                    workPlaceFlag = 1
                    workPlaceStr = "10000"
                } else if (searcgType == 2) {
                    workPlaceId = SharePreferenceManager.getInstance().paMain.dcMapPlaceID.toString()
                    workPlaceFlag = 1
                    workPlaceStr = "10000"
                }
                job_search_data_area_tv.text = "10公里"
                job_search_data_area_tv.setTextColor(ContextCompat.getColor(this, R.color.pink2))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom_pink)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_area_tv.setCompoundDrawables(null, null, drawable, null)
            }
            // Voice start mode. After 500 ms it starts recognition. After 3500 ms, if no text has
            // been recognised, it cancels and falls back to the keyboard, which gives the
            // recognizer about 3 seconds.
            5 -> {//语音搜索
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                job_search_voice_rl.setVisibility(View.VISIBLE)
                setShowHistoryView(true)
                readOrWriteJobHistory(false, mLastMinPosition)
                // The delay lets the view and the recognizer settle before asr.start is sent with
                // the parameters from initBDVoice.
                mVoiceHandler.postDelayed(object : Runnable {
                    override fun run() {
                        // 发送开始事件开始识别
                        animationDrawable!!.start()
                        job_search_voice_rl.setVisibility(View.VISIBLE)
                        asr!!.send("asr.start", json, null, 0, 0)
                    }
                }, 500)
                // Cleared before the timeout is posted. Only yourListener sets it back to true, so
                // the 3500 ms check sees results from this session alone.
                mVoiceIsStart = false
                mVoiceHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (!mVoiceIsStart) {
                            asr!!.send("asr.cancel", null, null, 0, 0)
                            animationDrawable!!.stop()
                            animationDrawable!!.selectDrawable(0)
                            job_search_voice_rl.setVisibility(View.GONE)
                            job_search_content_et.requestFocus()
                            job_search_content_et.setSelection(job_search_content_et.getText().toString().trim().length)
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) //强制显示键盘
                        }
                    }
                }, 3500)
            }
            // Searches at once with the current filters. requestCvList(0) is called only to load
            // the suggestion chips.
            6 -> {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                setShowHistoryView(false)
                requestCvList(0)
                requestData()
            }
            // Behaves like pressing search on the keyboard. It writes the box text to history and
            // requests page 1.
            7 -> {
                mIsClickSearch = true
                job_search_notes_lv.setVisibility(View.GONE)
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                setShowHistoryView(false)
                readOrWriteJobHistory(true, mLastMinPosition)
                job_search_data_jobtype_tv.setTextColor(ContextCompat.getColor(this, R.color.black))
                pageNum = 1
                requestData()
            }
            else -> {
                requestCvList(0)
                job_search_voice_rl.setVisibility(View.GONE)
                if (flag == 0) {
                    job_search_content_et.requestFocus()
                    job_search_content_et.setSelection(job_search_content_et.getText().toString().trim().length)
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) //强制显示键盘
                }
            }
        }

        // Builds the salary popup and assigns job_salary_tv, which the salary branch of
        // requestCvList's callback writes to with !!.
        showSalaryPupop()
        job_search_history_fl.setShowLineNums(5)
        // A position of -1 makes readOrWriteJobHistory show every stored entry. FlowLayoutEvent
        // later replaces it with the collapsed limit.
        readOrWriteJobHistory(false, mLastMinPosition)
        // The results list and its adapter are created here. refresh and more append to this same
        // list.
        mList = ArrayList()
        mAdapter = JobSearchListAdapter(this, mList!!)
        setSwipeRefreshLayout()
        setRecyclerView()

        // Set to true so the following onResume keeps any keyboard that initView opened.
        isFirstInputPage = true

        // Start mode 4 only focuses the box and opens the keyboard, after all other setup is done.
        if (flag == 4) {
            job_search_content_et.requestFocus()
            job_search_content_et.setSelection(job_search_content_et.getText().toString().trim().length)
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) //强制显示键盘
        }
    }

    /**
     * Wires every clickable view to onClick, and adds the listeners for the search box and the
     * suggestion list.
     */
    private fun viewListener() {
        job_search_back_iv.setOnClickListener(this)
        consultant_parent_rl.setOnClickListener(this)
        job_search_cancel_tv.setOnClickListener(this)
        job_search_history_clear_tv.setOnClickListener(this)
        job_search_data_area_ll.setOnClickListener(this)
        job_search_data_jobtype_ll.setOnClickListener(this)
        job_search_data_salary_ll.setOnClickListener(this)
        job_search_data_industry_ll.setOnClickListener(this)
        job_search_data_more_ll.setOnClickListener(this)
        job_search_voice_cancel_tv.setOnClickListener(this)
        job_search_voice_ok_tv.setOnClickListener(this)
        job_search_voice_iv.setOnClickListener(this)
        job_search_history_more_iv.setOnClickListener(this)

        // Every edit updates KeyWord and switches the right icon. An empty box shows the speaker
        // for voice, and a non-empty box shows the clear icon. onClick uses the same emptiness
        // test to choose the action.
        job_search_content_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                KeyWord = s.toString()
                if (TextUtils.isEmpty(KeyWord)) {
                    job_search_voice_iv.setImageResource(R.mipmap.icon_speaker)
                    job_search_notes_lv.setVisibility(View.GONE)
                } else {
                    job_search_voice_iv.setImageResource(R.mipmap.icon_input_close)
                }
                mAdapter1!!.setKeyword(KeyWord)
                // Paths that set the box text themselves set mIsClickSearch first, so no
                // suggestion request goes out for text the user did not type.
                if (!mIsClickSearch) {
                    requestAlphaData(KeyWord)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        //软键盘搜索
        job_search_content_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // The IME search action runs the full keyword search and returns true to consume the
            // event. Other actions return false and are left to the default handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mIsClickSearch = true
                    job_search_notes_lv.setVisibility(View.GONE)
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                    setShowHistoryView(false)
                    // readOrWriteJobHistory reads the box text directly, so it must run while the
                    // box still holds the query.
                    readOrWriteJobHistory(true, mLastMinPosition)
                    job_search_data_jobtype_tv.setTextColor(ContextCompat.getColor(this@JobSearchActivity, R.color.black))
                    pageNum = 1
                    requestData()
                    return true
                }
                return false
            }

        })

        // Tapping back into the box collapses history and resets both positions to -1, so the next
        // FlowLayoutEvent works them out again. Clearing mIsClickSearch lets typing fetch
        // suggestions again.
        job_search_content_et.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    mIsClickSearch = false
                    mHistoryIsExpand = false
                    mLastMinPosition = -1
                    mLastMaxPosition = -1
                    readOrWriteJobHistory(false, mLastMinPosition)
                    LogUtil.logE("======", "111111111111111111")
                    setShowHistoryView(true)
                }
            }
        }

        // Picking a suggestion copies its jobName into the box and KeyWord, saves it to history
        // and searches from page 1.
        job_search_notes_lv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                // Must be set before setText below, otherwise the TextWatcher would request
                // suggestions for the text just chosen.
                mIsClickSearch = true
                job_search_notes_lv.setVisibility(View.GONE)
                job_search_content_et.setText(mList1!!.get(position).jobName)
                KeyWord = mList1!!.get(position).jobName
                setShowHistoryView(false)
                readOrWriteJobHistory(true, mLastMinPosition)
                job_search_data_jobtype_tv.setTextColor(ContextCompat.getColor(this@JobSearchActivity, R.color.black))
                pageNum = 1
                requestData()
            }
        }
    }

    /**
     * Each filter tab opens its picker with startActivityForResult. The request codes 101, 102,
     * 103 and 104 must match the checks in onActivityResult, which also needs the result codes
     * 101, 113, 114 and 104.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.job_search_back_iv, R.id.job_search_cancel_tv -> finish()
            R.id.consultant_parent_rl -> goChat()
            R.id.job_search_data_area_ll -> {
                val areaIntent = Intent(this, JobWorkPlaceActivity::class.java)
                areaIntent.putExtra("dcRegionId", dcRegionId)
                areaIntent.putExtra("workPlaceStr", workPlaceStr)
                areaIntent.putExtra("workPlaceId", workPlaceId)
                startActivityForResult(areaIntent, 101)
            }
            //选择职位类别
            R.id.job_search_data_jobtype_ll -> {
                // At most 5 job types can be chosen. The current ids and names are passed in, so
                // the picker opens with them selected.
                val intentSel = Intent(this, JobTypeActivity::class.java)
                intentSel.putExtra("mTitle", "职位类别")
                intentSel.putExtra("mMaxSelectNum", 5)
                intentSel.putExtra("jobTypeId", jobTypeId)
                intentSel.putExtra("jobType", jobType)
                intentSel.putExtra("flag", 1)
                startActivityForResult(intentSel, 102)
            }
            //从事的行业
            R.id.job_search_data_industry_ll -> {
                // At most 5 industries can be chosen. cvIndustryId may already hold commas from an
                // earlier requestParams call.
                val intent = Intent(this, HopeIndustryActivity::class.java)
                intent.putExtra("mTitle", "从事行业")
                intent.putExtra("maxSelectNum", 5)
                intent.putExtra("cvIndustryId", cvIndustryId)
                intent.putExtra("cvIndustry", cvIndustry)
                intent.putExtra("flag", 1)
                startActivityForResult(intent, 103)
            }

            //更多
            R.id.job_search_data_more_ll -> {
                val intentSel = Intent(this, JobSearchMoreActivity::class.java)
                intentSel.putExtra("welfare", mJobSearchBaseBean.welfareFilter as Serializable)
                intentSel.putExtra("gsgm", mSelectStr1 as Serializable)
                intentSel.putExtra("xlyq", mSelectStr2 as Serializable)
                intentSel.putExtra("jyyq", mSelectStr3 as Serializable)
                intentSel.putExtra("fldy1", mSelectStrs4)
                intentSel.putExtra("fldy2", mSelectIds4)
                intentSel.putExtra("gzxz", mSelectStr5 as Serializable)
                intentSel.putExtra("zxzt", mSelectStr6 as Serializable)
                startActivityForResult(intentSel, 104)
            }
            //选择薪资
            R.id.job_search_data_salary_ll -> {
                // The popup drops down below the whole filter bar job_search_data_ll, not below
                // the salary tab.
                choice_job_salary_progressview!!.setCurrentSalary()
                mSalaryPopupWindown!!.showAsDropDown(job_search_data_ll)
            }
            // Storing an empty string makes the read path hide the whole history block.
            R.id.job_search_history_clear_tv -> {
                SharePreferenceManager.getInstance().jobHistory = ""
                toast("已清空")
                readOrWriteJobHistory(false, mLastMinPosition)
            }
            // Collapsed mode limits the chips to mLastMinPosition and expanded mode to
            // mLastMaxPosition. Both values come from flowLayoutEvent.
            R.id.job_search_history_more_iv -> {
                if (mHistoryIsExpand) {
                    mHistoryIsExpand = false
                    readOrWriteJobHistory(false, mLastMinPosition)
                } else {
                    mHistoryIsExpand = true
                    readOrWriteJobHistory(false, mLastMaxPosition)
                }
            }
            //取消语音搜索
            R.id.job_search_voice_cancel_tv -> {
                // Stops the animation, resets it to the first frame and cancels the session. The
                // box is also cleared, so any partial result is discarded.
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                job_search_voice_rl.setVisibility(View.GONE)
                asr!!.send("asr.cancel", null, null, 0, 0)

                job_search_content_et.setText("")
                job_search_content_et.setHint("搜索职位或公司")
            }
            //输入框为空时开始语音输入，否则清空输入
            R.id.job_search_voice_iv -> {
                // The same button has two roles. With an empty box it starts voice input; with
                // text it clears the box and searches again without a keyword.
                if (TextUtils.isEmpty(job_search_content_et.getText().toString())) {
                    job_search_data_jobtype_tv.setTextColor(ContextCompat.getColor(this, R.color.black))
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                    job_search_voice_rl.setVisibility(View.VISIBLE)
                    setShowHistoryView(true)
                    readOrWriteJobHistory(false, mLastMinPosition)

                    // From Android M onward, RECORD_AUDIO must be granted at run time.
                    // throttleFirst drops further permission emissions for 2 seconds after the
                    // first, and JobSearchOnClickConsumer receives the result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val rxPermissions = RxPermissions(this)
                        rxPermissions.requestEach(
                                Manifest.permission.RECORD_AUDIO)//请求权限
                                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                                .subscribe(JobSearchOnClickConsumer(this))
                    } else {
                        // Before M, the permission is granted at install time, so recognition
                        // starts at once with a 3 second timeout. Like start mode 5, it falls back
                        // to the keyboard if nothing is recognised.
                        animationDrawable!!.start()
                        job_search_voice_rl.setVisibility(View.VISIBLE)
                        asr!!.send("asr.start", json, null, 0, 0)
                        mVoiceIsStart = false
                        mVoiceHandler.postDelayed(object : Runnable {
                            override fun run() {
                                if (!mVoiceIsStart) {
                                    animationDrawable!!.stop()
                                    animationDrawable!!.selectDrawable(0)
                                    job_search_voice_rl.setVisibility(View.GONE)
                                    asr!!.send("asr.cancel", null, null, 0, 0)
                                    job_search_content_et.requestFocus()
                                    job_search_content_et.setSelection(job_search_content_et.getText().toString().trim().length)
                                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) //强制显示键盘
                                }
                            }
                        }, 3000)
                    }
                } else {
                    // Set before setText("") so the TextWatcher does not request suggestions. The
                    // watcher still hides the suggestion list because the text is empty.
                    mIsClickSearch = true
                    job_search_notes_lv.setVisibility(View.GONE)
                    job_search_content_et.setText("")
                    job_search_content_et.setHint("搜职位或公司")
                    job_search_voice_iv.setImageResource(R.mipmap.icon_speaker)
                    pageNum = 1
                    requestData()
                }
            }
            //完成语音输入
            R.id.job_search_voice_ok_tv -> {
                // Ends recognition but keeps the recognised text in the box and opens the keyboard
                // for editing. It does not start a search.
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                job_search_voice_rl.setVisibility(View.GONE)
                asr!!.send("asr.cancel", null, null, 0, 0)

                job_search_content_et.requestFocus()
                job_search_content_et.setSelection(job_search_content_et.getText().toString().trim().length)
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) //强制显示键盘
            }
        }
    }

    /**
     * Each picker result is accepted only when both the request code and the result code match. A
     * matched tab turns pink with a pink arrow when a value is set, and black with the plain arrow
     * otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // intent!! is dereferenced only inside a matching branch. The pickers send their result
        // intent with these result codes.
        if (requestCode == 101 && resultCode == 101) {
            dcRegionId = intent!!.getStringExtra("dcRegionId")
            workPlaceStr = intent.getStringExtra("workPlaceStr")
            workPlaceId = intent.getStringExtra("workPlaceId")
            workPlaceFlag = intent.getIntExtra("workPlaceFlag", 0)
            // An empty place name means no area filter. The tab then falls back to the site name
            // from WebSiteManager.
            if (TextUtils.isEmpty(workPlaceStr)) {
                job_search_data_area_tv.text = WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName
                job_search_data_area_tv.setTextColor(ContextCompat.getColor(this, R.color.black))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_area_tv.setCompoundDrawables(null, null, drawable, null)
            } else {
                // Distance mode turns metres into a km label, for example "5000" becomes 5公里. Any
                // other value leaves the previous tab text in place.
                if (workPlaceFlag == 1) {
                    if (workPlaceStr == "1000") {
                        job_search_data_area_tv.text = "1公里"
                    } else if (workPlaceStr == "2000") {
                        job_search_data_area_tv.text = "2公里"
                    } else if (workPlaceStr == "5000") {
                        job_search_data_area_tv.text = "5公里"
                    } else if (workPlaceStr == "10000") {
                        job_search_data_area_tv.text = "10公里"
                    }
                } else {
                    job_search_data_area_tv.text = workPlaceStr
                }

                job_search_data_area_tv.setTextColor(ContextCompat.getColor(this, R.color.pink2))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom_pink)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_area_tv.setCompoundDrawables(null, null, drawable, null)
            }
        } else if (requestCode == 102 && resultCode == 113) {
            // An empty name resets the tab to its default label 职位类别.
            jobTypeId = intent!!.getStringExtra("jobTypeId")
            jobType = intent.getStringExtra("jobType")
            if (TextUtils.isEmpty(jobType)) {
                job_search_data_jobtype_tv.text = "职位类别"
                job_search_data_jobtype_tv.setTextColor(ContextCompat.getColor(this, R.color.black))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_jobtype_tv.setCompoundDrawables(null, null, drawable, null)
            } else {
                job_search_data_jobtype_tv.text = jobType

                job_search_data_jobtype_tv.setTextColor(ContextCompat.getColor(this, R.color.pink2))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom_pink)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_jobtype_tv.setCompoundDrawables(null, null, drawable, null)
            }
        } else if (requestCode == 103 && resultCode == 114) {//修改从事行业
            // cvIndustryId is kept space-separated as returned here, until requestParams rewrites
            // it with commas.
            cvIndustryId = intent!!.getStringExtra("cvIndustryId")
            cvIndustry = intent.getStringExtra("cvIndustry")
            if (TextUtils.isEmpty(cvIndustry)) {
                job_search_data_industry_tv.text = "行业"
                job_search_data_industry_tv.setTextColor(ContextCompat.getColor(this, R.color.black))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_industry_tv.setCompoundDrawables(null, null, drawable, null)
            } else {
                job_search_data_industry_tv.text = cvIndustry

                job_search_data_industry_tv.setTextColor(ContextCompat.getColor(this, R.color.pink2))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom_pink)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_industry_tv.setCompoundDrawables(null, null, drawable, null)
            }
        } else if (requestCode == 104 && resultCode == 104) {//更多
            // Every More filter is replaced with what the More screen returned, including ones
            // left unchanged there.
            mSelectStr1 = intent!!.getSerializableExtra("gsgm") as Dictionary
            mSelectStr2 = intent.getSerializableExtra("xlyq") as Dictionary
            mSelectStr3 = intent.getSerializableExtra("jyyq") as Dictionary
            mSelectStrs4 = intent.getStringExtra("fldy1")
            mSelectIds4 = intent.getStringExtra("fldy2")
            mSelectStr5 = intent.getSerializableExtra("gzxz") as Dictionary
            mSelectStr6 = intent.getSerializableExtra("zxzt") as Dictionary
            // The chain stops at the first filter that has a value. text is then only tested for
            // emptiness, and the tab label stays 更多 either way.
            var text = ""
            if (!TextUtils.isEmpty(mSelectStr1.value)) {
                text = mSelectStr1.value
            } else if (!TextUtils.isEmpty(mSelectStr2.value)) {
                text += mSelectStr2.value
            } else if (!TextUtils.isEmpty(mSelectStr3.value)) {
                text += mSelectStr3.value
            } else if (!TextUtils.isEmpty(mSelectStrs4)) {
                text += mSelectStrs4
            } else if (!TextUtils.isEmpty(mSelectStr5.value)) {
                text += mSelectStr5.value
            } else if (!TextUtils.isEmpty(mSelectStr6.value)) {
                text += mSelectStr6.value
            }
            // Only the colour and the arrow show whether any More filter is active.
            if (TextUtils.isEmpty(text)) {
                job_search_data_more_tv.text = "更多"
                job_search_data_more_tv.setTextColor(ContextCompat.getColor(this, R.color.black))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_more_tv.setCompoundDrawables(null, null, drawable, null)
            } else {
                job_search_data_more_tv.text = "更多"
                job_search_data_more_tv.setTextColor(ContextCompat.getColor(this, R.color.pink2))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom_pink)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_more_tv.setCompoundDrawables(null, null, drawable, null)
            }
        }
        // Runs after every result, including unmatched or cancelled ones, so returning from any
        // picker reloads page 1.
        pageNum = 1
        requestData()
    }

    /**
     * true shows the history/suggestion panel with a cancel button; false shows the filter bar and
     * results with a back button.
     */
    private fun setShowHistoryView(isShowHistory: Boolean) {
        if (isShowHistory) {
            job_search_back_iv.setVisibility(View.GONE)
            job_search_cancel_tv.setVisibility(View.VISIBLE)
            job_search_history_parent_ll.setVisibility(View.VISIBLE)
            job_search_data_parent_ll.setVisibility(View.GONE)
            job_search_top_left_tv.setVisibility(View.VISIBLE)
            job_search_top_right_tv.setVisibility(View.GONE)
            // Each time the panel is shown, the history chips are rebuilt in collapsed form.
            readOrWriteJobHistory(false, mLastMinPosition)
        } else {
            job_search_back_iv.setVisibility(View.VISIBLE)
            job_search_cancel_tv.setVisibility(View.GONE)
            job_search_history_parent_ll.setVisibility(View.GONE)
            job_search_data_parent_ll.setVisibility(View.VISIBLE)
            job_search_top_left_tv.setVisibility(View.GONE)
            job_search_top_right_tv.setVisibility(View.VISIBLE)

            // Moves focus off the search box onto its container. Otherwise the box would keep
            // focus and its focus listener could not fire again when the user taps it.
            job_search_content_ll.setFocusable(true)
            job_search_content_ll.setFocusableInTouchMode(true)
            job_search_content_ll.requestFocus()
            job_search_content_ll.requestFocusFromTouch()
        }
    }


    /**
     * History is stored as one comma-joined string, newest first. Writing puts the current box
     * text at the front. Reading shows entries up to index lastPosition, or all of them when
     * lastPosition is negative.
     */
    private fun readOrWriteJobHistory(isWrite: Boolean, lastPosition: Int) {
        if (isWrite) {
            job_search_history_cparent_ll.setVisibility(View.VISIBLE)
            // Example: stored "java,android,php" and a search for "android". The first exact match
            // is removed, giving java and php, and the result is "android,java,php".
            val historyJob = SharePreferenceManager.getInstance().jobHistory
            val str_array = historyJob.split(",")
            val historyJobNew = ArrayList<String>()
            for (i in str_array.indices) {
                historyJobNew.add(str_array[i])
            }

            // Only the first equal entry is removed. That is enough, because every write removes
            // the term before adding it again at the front.
            for (i in historyJobNew.indices) {
                if (historyJobNew.get(i) == job_search_content_et.getText().toString().trim()) {
                    historyJobNew.removeAt(i)
                    break
                }
            }
            // Keeps at most 24 old entries, so with the new term prepended the string holds up to
            // 25.
            var historyJobNews = ""
            for (i in historyJobNew.indices) {//最多存24个
                if (i < 24) {
                    if (i == 0) {
                        historyJobNews = historyJobNew.get(i)
                    } else {
                        historyJobNews = historyJobNews + "," + historyJobNew.get(i)
                    }
                }
            }
            // With no stored history, split gives one empty entry, so the stored result becomes
            // "term,". The read path skips empty entries.
            if (!TextUtils.isEmpty(job_search_content_et.getText().toString().trim())) {
                historyJobNews = job_search_content_et.getText().toString().trim() + "," + historyJobNews
            }

            SharePreferenceManager.getInstance().jobHistory = historyJobNews
        } else {
            // With an empty string the whole history block is hidden, and the chip view is left
            // untouched.
            val historyJob = SharePreferenceManager.getInstance().jobHistory
            if (TextUtils.isEmpty(historyJob)) {
                job_search_history_cparent_ll.setVisibility(View.GONE)
            } else {
                val historyJobNew = ArrayList<String>()
                job_search_history_cparent_ll.setVisibility(View.VISIBLE)
                val strArray = historyJob.split(",")
                for (i in strArray.indices) {
                    // lastPosition counts every split entry, empty ones included, and keeps
                    // indices 0 to lastPosition.
                    if (lastPosition >= 0) {
                        if (i <= lastPosition && !TextUtils.isEmpty(strArray[i])) {
                            historyJobNew.add(strArray[i])
                        }
                    } else {
                        if (!TextUtils.isEmpty(strArray[i])) {
                            historyJobNew.add(strArray[i])
                        }
                    }
                }

                showHistoryList(historyJobNew)
            }
        }
    }

    /** 把历史搜索逐条填充到view  */
    private fun showHistoryList(historyJob: ArrayList<String>) {
        // Rebuilds every chip from scratch. Each one is a single-line TextView that ends in an
        // ellipsis and has fixed dp margins and padding.
        job_search_history_fl.removeAllViews()
        for (i in historyJob.indices) {
            val textView = TextView(this)
            textView.setText(historyJob.get(i))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 3f), Common.dip2px(this, 3f), Common.dip2px(this, 3f))
            textView.setLayoutParams(layoutParams)
            textView.setTextColor(ContextCompat.getColor(this, R.color.black))

            textView.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
            textView.setMaxLines(1)
            textView.setBackgroundResource(R.drawable.shape_corner_white_bg)
            textView.setCompoundDrawablePadding(Common.dip2px(this, 4f))
            textView.setEllipsize(TextUtils.TruncateAt.END)

            job_search_history_fl.addView(textView)// 为每一个TextView设置click事件
            // Clicking a chip puts its text in the box and searches with it. The history write
            // moves that term to the front.
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Set before setText so the TextWatcher does not fetch suggestions for the
                    // chip text.
                    mIsClickSearch = true
                    job_search_content_et.setText(historyJob.get(i))
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                    setShowHistoryView(false)
                    readOrWriteJobHistory(true, mLastMinPosition)
                    KeyWord = job_search_content_et.getText().toString().trim()
                    pageNum = 1
                    requestData()
                }
            })
        }
    }

    //显示你可能想搜索
    private fun showCaiNiSearch(response: ArrayList<WantSearchBean>) {
        // Builds the suggestion chips. Entries with an empty jobType get no chip.
        job_search_can_search_fl.removeAllViews()
        for (i in response.indices) {
            if (!TextUtils.isEmpty(response.get(i).jobType)) {
                val textView = TextView(this)
                textView.setText(response.get(i).jobType)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 3f), Common.dip2px(this, 3f), Common.dip2px(this, 3f))
                textView.setLayoutParams(layoutParams)
                textView.setTextColor(ContextCompat.getColor(this, R.color.black))
                textView.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
                textView.setMaxLines(1)
                textView.setBackgroundResource(R.drawable.shape_corner_white_bg)
                textView.setCompoundDrawablePadding(Common.dip2px(this, 4f))
                textView.setEllipsize(TextUtils.TruncateAt.END)

                job_search_can_search_fl.addView(textView)// 为每一个TextView设置click事件
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // 兼职 leaves this screen for PaPartTimeJobActivity and finishes it, so no
                        // search runs here.
                        if ("兼职" == response.get(i).jobType) {
                            startActivity(Intent(this@JobSearchActivity, PaPartTimeJobActivity::class.java))
                            finish()
                        } else if ("答复率高" == response.get(i).jobType) {
                            // Keeps every other filter and only adds ReplyRate=85 to the request.
                            ReplyRate = "85"
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                            setShowHistoryView(false)
                            setShowHistoryView(false)
                            pageNum = 1
                            requestData()
                        } else {
                            // Turns the chip into the job type filter and clears any ReplyRate, so
                            // the two chip kinds do not combine.
                            ReplyRate = ""
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(job_search_top_left_tv.getWindowToken(), 0) //强制隐藏键盘
                            setShowHistoryView(false)
                            setShowHistoryView(false)
                            jobTypeId = response.get(i).jobTypeId
                            jobType = response.get(i).jobType
                            job_search_data_jobtype_tv.text = response.get(i).jobType
                            job_search_data_jobtype_tv.setTextColor(ContextCompat.getColor(this@JobSearchActivity, R.color.pink2))

                            pageNum = 1
                            requestData()
                        }
                    }
                })
            }
        }
    }

    // 获取简历列表
    private fun requestCvList(type: Int) {
        // Loads the user's resumes. For each active resume (cvStatus > 0), it stores the refresh
        // time and the salary id at the same index of two parallel lists. For types 1, 2 and 3 it
        // then starts the search, even when the JSON fails to parse.
        ApiRequest.requestCvList(object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        // Both lists are cleared together, so an index always refers to the same
                        // resume in each.
                        mSalaryDateList.clear()
                        mSalaryIdList.clear()
                        val dataArray = JSONArray(response)
                        var cvJobType = ""
                        var cvJobTypeIds = ""
                        for (i in 0..dataArray.length() - 1) {
                            val item = dataArray.getJSONObject(i)
                            if (item.has("cvJobType")) {
                                if (!cvJobType.contains(item.getString("cvJobType"))) {
                                    if (TextUtils.isEmpty(cvJobType)) {
                                        cvJobType = item.getString("cvJobType")
                                    } else {
                                        cvJobType = cvJobType + " " + item.getString("cvJobType")
                                    }
                                }
                            }
                            if (item.has("cvJobTypeId")) {
                                if (!cvJobTypeIds.contains(item.getString("cvJobTypeId"))) {
                                    if (TextUtils.isEmpty(cvJobTypeIds)) {
                                        cvJobTypeIds = item.getString("cvJobTypeId")
                                    } else {
                                        cvJobTypeIds = cvJobTypeIds + " " + item.getString("cvJobTypeId")
                                    }
                                }
                            }
                            // A resume without refreshDate gets "0", and one without dcSalaryID
                            // gets "". Either way both lists keep the same length.
                            if (item.has("cvStatus") && Common.toInt(item.getString("cvStatus"), 0) > 0) {
                                if (item.has("refreshDate")) {
                                    val date = Common.toDate(item.getString("refreshDate"))
                                    mSalaryDateList.add(date.time.toString())
                                } else {
                                    mSalaryDateList.add("0")
                                }
                                if (item.has("dcSalaryID")) {
                                    mSalaryIdList.add(item.getString("dcSalaryID"))
                                } else {
                                    mSalaryIdList.add("")
                                }
                            }
                        }

                        // The suggestion chips are requested after every non-empty response,
                        // whatever the type.
                        requestWantSearch()

                        // Type 1 presets the salary filter. Only the lower bound comes from the
                        // resume, and the upper bound is always 50K+.
                        if (type == 1) {
                            mSalary1 = "1K"
                            if (mSalaryDateList.size > 0) {
                                // Picks the latest refreshDate. Example: dates
                                // ["1000","3000","2000"] with ids ["12","14","13"] gives "14",
                                // whose label DbManager looks up by id. Equal dates keep the
                                // earlier one.
                                var salaryDate = mSalaryDateList.get(0)
                                var salaryId = mSalaryIdList.get(0)
                                for (i in mSalaryDateList.indices) {
                                    if (Common.toLong(salaryDate, 0L) < Common.toLong(mSalaryDateList.get(i), 0L)) {//新的日期大于旧的日期
                                        //取新的
                                        salaryDate = mSalaryDateList.get(i)
                                        salaryId = mSalaryIdList.get(i)
                                    }
                                }
                                // An empty salary id leaves the lower bound at "1K". Id 16 gives
                                // the label 50K以上, shown alone without a range, and any id below
                                // 11 gives "8K".
                                if (!TextUtils.isEmpty(salaryId)) {
                                    if (Common.toInt(salaryId, 0) == 16) {
                                        mSalary1 = "50K以上"
                                    } else if (Common.toInt(salaryId, 0) < 11) {
                                        mSalary1 = "8K"
                                    } else {
                                        val mSalaryBean = DbManager(this@JobSearchActivity).getSalaryByID(salaryId)
                                        mSalary1 = mSalaryBean.value
                                    }
                                }
                            }
                            mSalary2 = "50K+"
                            job_search_data_salary_tv.setTextColor(ContextCompat.getColor(this@JobSearchActivity, R.color.pink2))

                            // Marks the range as chosen, so requestParams sends minSalaryId and
                            // maxSalaryId from these labels.
                            mSalaryIsSelected = true
                            if ("50K以上" == mSalary1) {
                                job_search_data_salary_tv.text = mSalary1
                                job_salary_tv!!.text = mSalary1
                            } else {
                                job_search_data_salary_tv.text = mSalary1 + "-" + mSalary2
                                job_salary_tv!!.text = mSalary1 + "-" + mSalary2
                            }
                            val drawable = resources.getDrawable(R.mipmap.icon_bottom_pink)
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            job_search_data_salary_tv.setCompoundDrawables(null, null, drawable, null)
                        }

                        // Only these types search from here. Type 0 and start mode 6 do not,
                        // although 6 searches in initView.
                        if (type == 1 || type == 2 || type == 3) {
                            pageNum = 1
                            requestData()
                        }
                    } else {
                        // An empty response only hides the suggestion section. No search runs,
                        // even for types 1, 2 and 3.
                        job_search_can_search_record_ll.setVisibility(View.GONE)
                    }
                } catch (e: JSONException) {
                    // A parse failure still runs the search for types that need one, without any
                    // resume preset.
                    e.printStackTrace()
                    if (type == 1 || type == 2 || type == 3) {
                        pageNum = 1
                        requestData()
                    }
                }
            }

            // A failed request only shows the message. No search runs.
            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * The section is made visible whether or not the server returned entries.
     */
    private fun requestWantSearch() {
        ApiRequest.requestWantSearch("", object : OkHttpUtils.ResultCallback<ArrayList<WantSearchBean>>() {
            override fun onSuccess(response: ArrayList<WantSearchBean>) {
                //拿到职位
                val caiNiSearchList = ArrayList<WantSearchBean>()
                // Server entries come first. The fixed 答复率高 entry with id "-2" is always added
                // last, so at least one chip is shown.
                if (response.size > 0) {
                    job_search_can_search_record_ll.setVisibility(View.VISIBLE)
                    caiNiSearchList.addAll(response)
                } else {
                    job_search_can_search_record_ll.setVisibility(View.VISIBLE)
                }
                //添加固定语
                caiNiSearchList.add(WantSearchBean("答复率高", "-2"))
                // A failed request leaves the section as it was.
                showCaiNiSearch(caiNiSearchList)
            }

            override fun onFailure(msg: String) {
            }
        })
    }

    // 刷新或第一次进入
    internal fun refresh(lists: List<JobSearchListBean>) {
        // Clears in place instead of replacing the list, because the adapter holds this same
        // instance.
        if (mList != null && mList!!.size > 0) {
            mList!!.clear()
        }
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    // 加载更多
    internal fun more(lists: List<JobSearchListBean>) {
        // Clears both paging flags, so the next scroll to the bottom requests pageNum + 1.
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Infinite scroll: a new page loads when the last row is visible, the list is moving down and
     * at least pageSize items are loaded. Example: 20 items with last visible index 19 gives 19+1
     * == 20, which triggers it.
     */
    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        job_search_data_rv.setHasFixedSize(true)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        job_search_data_rv.setLayoutManager(manager)
        job_search_data_rv.setAdapter(mAdapter)
        // 设置滚动事件监听
        job_search_data_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 判断滚动到底部
                val lastVisibleItem = manager.findLastVisibleItemPosition()
                // dy > 0 ignores upward and layout-only scroll events, so a page is not requested
                // just by reaching the bottom while scrolling up.
                if (lastVisibleItem + 1 == mAdapter!!.itemCount && dy > 0 && mAdapter!!.itemCount >= pageSize) {
                    // While a pull-to-refresh is running, paging is skipped and the footer hidden,
                    // so page 1 and page N do not race.
                    if (job_search_data_srl.isRefreshing) {
                        if (mAdapter!!.footerView != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                        return
                    }
                    if (!isLoading) {
                        isLoading = true
                        // 显示加载更多
                        setFooter(job_search_data_rv)
                        // 上次加载失败时重试同一页，不翻页
                        if (isLoadingFailure == false) {
                            // The page number advances only after a successful load. After a
                            // failure the same page is requested again.
                            pageNum++
                        }
                        requestData()
                    }
                }
            }
        })
    }

    private fun setSwipeRefreshLayout() {
        job_search_data_srl.setColorSchemeColors(ContextCompat.getColor(this, R.color.pink1))
        job_search_data_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // 判断网络连接情况
                if (NetWorkUtils.isConnected(this@JobSearchActivity)) {
                    // With a connection it reloads page 1. Without one, it stops the spinner
                    // straight away and shows the network error.
                    pageNum = 1
                    requestData()
                } else {
                    job_search_data_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * Inflates the footer with the RecyclerView as parent for layout params but does not attach
     * it. The adapter places it as its footer.
     */
    private fun setFooter(recyclerView: RecyclerView) {
        val footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footerView)
    }

    // 招聘信息列表
    private fun requestData() {
        // 显示下拉刷新
        job_search_data_srl.isRefreshing = true
        // The spinner is turned on here for every request, including next pages.
        // JobSearchRequestDataCallback receives this activity.
        ApiRequest.requestSearchList(requestParams(), JobSearchRequestDataCallback(this))
    }

    /**
     * Builds the search JSON from the current filter fields. Keys for unset filters are left out,
     * except searchNo and Page, which are always sent. On a JSONException it returns "".
     */
    private fun requestParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("searchNo", MyApplication.mServerFlag)
            if (SharePreferenceManager.getInstance().locMain != null) {
                jsonObject.put("Lat", (SharePreferenceManager.getInstance().locMain as LocationBean).lat.toDouble())
                jsonObject.put("Lng", (SharePreferenceManager.getInstance().locMain as LocationBean).lng.toDouble())
            }

            // No workPlaceId means the site's own region id from resources is sent. An id with a
            // workPlaceFlag other than 1, 2 or 3 sends no area key at all.
            if (TextUtils.isEmpty(workPlaceId)) {
                jsonObject.put("regionId", Common.toInt(getString(R.string.website_id), 0))
            } else if (workPlaceFlag == 1) {
                jsonObject.put("distance", workPlaceStr)
                // searcgType 1 sends the distance alone, while 2 adds the user's mapPlaceId from
                // paMain.
                if (searcgType == 1) {
                } else if (searcgType == 2) {
                    jsonObject.put("mapPlaceId", SharePreferenceManager.getInstance().paMain.dcMapPlaceID.toString())
                }
            } else if (workPlaceFlag == 2) {
                jsonObject.put("regionId", workPlaceId)
            } else if (workPlaceFlag == 3) {
                jsonObject.put("mapPlaceId", workPlaceId)
                jsonObject.put("distance", "5000")
            }

            if (!TextUtils.isEmpty(jobTypeId)) {
                jsonObject.put("jobTypeId", jobTypeId)
            }
            // Salary keys are sent only after a confirm in the popup or the resume preset.
            // Example: "8K" to "50K+" sends minSalaryId from DbManager's row for "8K" and
            // maxSalaryId "17".
            if (mSalaryIsSelected) {
                if (!TextUtils.isEmpty(mSalary1)) {
                    // 50K以上 cannot be looked up by value here, so it maps straight to "16".
                    if ("50K以上" == mSalary1) {
                        jsonObject.put("minSalaryId", "16")//最小只能到50以上
                    } else {
                        val mSalaryBean = DbManager(this).getSalaryByValue(mSalary1)
                        jsonObject.put("minSalaryId", mSalaryBean.id)
                    }
                }
                // Any upper label containing "50", such as "50K+", maps to "17". Other labels are
                // looked up in DbManager by value.
                if (!TextUtils.isEmpty(mSalary2)) {
                    if ("50K以上" == mSalary2) {
                        jsonObject.put("maxSalaryId", "17")//最大只能到50以上
                    } else if (mSalary2.contains("50")) {
                        jsonObject.put("maxSalaryId", "17")//最大只能到50以上
                    } else {
                        val mSalaryBean = DbManager(this).getSalaryByValue(mSalary2)
                        jsonObject.put("maxSalaryId", mSalaryBean.id)
                    }
                }
            }
            // This changes the field itself. Example: "3 7" becomes "3,7" and stays that way for
            // later requests and for HopeIndustryActivity.
            if (!TextUtils.isEmpty(cvIndustryId)) {
                cvIndustryId = cvIndustryId.replace(" ", ",")
                jsonObject.put("industryId", cvIndustryId)
            }
            if (mSelectStr1 != null && mSelectStr1.id != 0) {
                jsonObject.put("companySizeId", mSelectStr1.id)
            }
            if (mSelectStr2 != null && mSelectStr2.id != 0) {
                jsonObject.put("educationId", mSelectStr2.id)
            }
            // Experience uses -1 as its empty value, so an experience id of 0 is still sent.
            if (mSelectStr3 != null && mSelectStr3.id != -1) {
                jsonObject.put("experienceId", mSelectStr3.id)
            }
            // Rewrites the field in place. Example: "1 5" becomes "1,5", which is also what
            // JobSearchMoreActivity receives next time as fldy2.
            if (!TextUtils.isEmpty(mSelectIds4)) {
                mSelectIds4 = mSelectIds4.replace(" ", ",")
                jsonObject.put("welfare", mSelectIds4)
            }
            if (mSelectStr5 != null && mSelectStr5.id != 0) {
                jsonObject.put("employType", mSelectStr5.id)
            }
            if (mSelectStr6 != null && mSelectStr6.id != 0) {
                // isOnline sends the Dictionary's getSelect() value, not its id.
                jsonObject.put("isOnline", mSelectStr6.getSelect())
            }
            // Always sent. A fresh search must reset pageNum to 1 before calling requestData.
            jsonObject.put("Page", pageNum)

            if (!TextUtils.isEmpty(KeyWord)) {
                jsonObject.put("KeyWord", KeyWord)
            }
            if (!TextUtils.isEmpty(ReplyRate)) {
                jsonObject.put("ReplyRate", ReplyRate)
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Reached only after a JSONException, and the request then carries "".
        return ""
    }

    //<editor-fold desc="薪资">
    private var mSalaryPopupWindown: SalaryPopupWindown? = null
    /**
     * Created inside the popup layout in showSalaryPupop. The salary tab calls setCurrentSalary on
     * it before each showing.
     */
    private var choice_job_salary_progressview: SalaryProgressView? = null
    /**
     * The only switch for sending salary. Confirm and the resume preset set it; 不限 clears it.
     */
    private var mSalaryIsSelected = false
    /**
     * Filled by requestCvList for active resumes only. Each entry pairs by index with
     * mSalaryIdList.
     */
    var mSalaryDateList = ArrayList<String>()
    var mSalaryIdList = ArrayList<String>()
    /**
     * These are slider labels such as "1K" and "50K+", not ids. requestParams maps them to ids.
     */
    private var mSalary1 = ""
    private var mSalary2 = ""
    //</editor-fold>

    //<editor-fold desc="语音">
    var asr: EventManager? = null
    /**
     * Taken from job_search_voice_start_iv after voice_animation is set, so it exists only after
     * initBDVoice.
     */
    var animationDrawable: AnimationDrawable? = null
    /**
     * Set to true by yourListener as soon as any text is recognised. The timeout runnables cancel
     * the session only while it is still false.
     */
    internal var mVoiceIsStart = false
    /**
     * Created on the main thread with the activity, so the voice timers run on the UI thread and
     * may touch views.
     */
    private val mVoiceHandler = Handler()
    //</editor-fold>

    //<editor-fold desc="历史">
    private var mHistoryIsExpand = false
    /**
     * While true, edits to the box do not fetch suggestions. Search paths set it, and focusing the
     * box clears it.
     */
    private var mIsClickSearch = false
    /**
     * -1 means not yet worked out, and flowLayoutEvent recomputes both positions only then. As a
     * read limit, -1 shows every entry.
     */
    private var mLastMinPosition = -1
    private var mLastMaxPosition = -1
    //</editor-fold>

    override fun onDestroy() {
        // EventBus is unregistered here to match the registration in onCreate.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops any pending voice timeouts, so they do not run against a destroyed activity.
        mVoiceHandler.removeCallbacksAndMessages(null)
        // The session is cancelled and the listener unregistered only if the recognizer was created.
        if (asr != null) {
            asr!!.send("asr.cancel", null, null, 0, 0)
            asr!!.unregisterListener(yourListener)
        }
    }

    //<editor-fold desc="百度语音搜索">
    private fun initBDVoice() {
        // The recognizer is created once per activity, and every voice path sends asr.start and
        // asr.cancel through it.
        asr = EventManagerFactory.create(this, "asr")
        asr!!.registerListener(yourListener)//注册EventListener
        // 设置识别参数
        val params = LinkedHashMap<String, Any>()
        // The parameters go into an ordered map, are serialized to JSON once, and the string is
        // stored in json for each asr.start.
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 0

        // The local json shadows the field, so this.json is needed to store the value.
        val json = JSONObject(params).toString()
        this.json = json

        job_search_voice_start_iv.setImageResource(R.drawable.voice_animation)
        // The cast relies on voice_animation being an animation-list drawable.
        animationDrawable = job_search_voice_start_iv.getDrawable() as AnimationDrawable
    }

    /**
     * Handles every recognizer callback. Events without params are ignored. Any recognised text
     * replaces the box text, and final_result ends the session and opens the keyboard without
     * running a search.
     */
    internal var yourListener: EventListener = EventListener { name, params, data, offset, length ->
        if (params == null || params.isEmpty()) return@EventListener

        // params is parsed as a JSON object; only results_recognition and result_type are read
        // from it.
        val json = JSONObject(params)
        LogUtil.logE("======", "json=$json")
        //识别到的结果
        var results_recognition = ""
        if (json.has("results_recognition")) {
            results_recognition = json.getString("results_recognition")
        }
        //结果类型，最终结果为final_result
        var result_type = ""
        if (json.has("result_type")) {
            result_type = json.getString("result_type")
        }

        // Setting the box text also runs the TextWatcher, so KeyWord follows the recognised text.
        if (!TextUtils.isEmpty(results_recognition)) {
            mVoiceIsStart = true
            // results_recognition arrives as a JSON array string. Stripping the brackets and
            // quotes turns ["java"] into java.
            var content = results_recognition.replace("[\"", "")
            content = content.replace("\"]", "")
            job_search_content_et.setText(content)
            job_search_content_et.setSelection(job_search_content_et.getText().toString().trim().length)
        }


        // After the final result the session is cancelled here. The voice panel then stays closed
        // until the user starts voice input again.
        if ("final_result" == result_type) {//识别到的最终结果
            animationDrawable!!.stop()
            animationDrawable!!.selectDrawable(0)
            job_search_voice_rl.setVisibility(View.GONE)
            asr!!.send("asr.cancel", null, null, 0, 0)
            job_search_content_et.requestFocus()
            job_search_content_et.setSelection(job_search_content_et.getText().toString().trim().length)
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) //强制显示键盘
        }
    }
    //</editor-fold>

    // 联想关键字
    private fun requestAlphaData(keyWord: String) {
        // Empty text sends no request. The TextWatcher hides the list in that case.
        if (!TextUtils.isEmpty(keyWord)) {
            // The keyword is URL-encoded as UTF-8 into the query string.
            ApiRequest.RequestSearchJobData("?keyword=" + URLEncoder.encode(keyWord, "UTF-8"), object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    // A response for text that is no longer in the box is ignored.
                    if (keyWord != job_search_content_et.text.toString()) return
                    // An empty response leaves the previous suggestions on screen.
                    if (!TextUtils.isEmpty(response)) {
                        // The typed keyword is always the first row, so it can be chosen as is.
                        // The server's matches follow in response order.
                        val alphaList = ArrayList<JobSearchAlphaBean>()
                        val keyWordBean = JobSearchAlphaBean()
                        keyWordBean.setJobName(keyWord)
                        alphaList.add(keyWordBean)
                        val dataArray = JSONArray(response)
                        for (i in 0 until dataArray.length()) {
                            val alphaBean = JobSearchAlphaBean()
                            val item = dataArray.getJSONObject(i)
                            if (item.has("id")) {
                                alphaBean.setId(item.getString("id"))
                            }
                            if (item.has("jobName")) {
                                alphaBean.setJobName(item.getString("jobName"))
                            }
                            if (item.has("jobNumber")) {
                                alphaBean.setJobNumber(item.getString("jobNumber"))
                            }
                            alphaList.add(alphaBean)
                        }
                        if (alphaList.size > 0) {
                            job_search_notes_lv.setVisibility(View.VISIBLE)
                        } else {
                            job_search_notes_lv.setVisibility(View.GONE)
                        }
                        mList1!!.clear()
                        mList1!!.addAll(alphaList)
                        mAdapter1!!.notifyDataSetChanged()
                    }
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                }
            })
        }
    }

    //<editor-fold desc="薪资popup">
    private fun showSalaryPupop() {
        // The popup spans the width and runs from the filter bar's screen y down to the bottom of
        // the display. Both are measured when this runs.
        val layout = LayoutInflater.from(this).inflate(R.layout.popupwindown_choice_job_salary, null)
        val location = IntArray(2)
        // getLocationOnScreen fills the array with x and y, and only y is used here.
        job_search_data_ll.getLocationOnScreen(location)
        val y = location[1]
        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = manager.defaultDisplay
        // Both the popup and its inner views are created once here and reused each time the salary
        // tab is tapped.
        mSalaryPopupWindown = SalaryPopupWindown(layout, ViewGroup.LayoutParams.MATCH_PARENT, defaultDisplay.height - y, true)
        mSalaryPopupWindown!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        mSalaryPopupWindown!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        job_salary_tv = layout.findViewById<TextView>(R.id.job_salary_tv) as TextView
        choice_job_salary_progressview = layout.findViewById<SalaryProgressView>(R.id.choice_job_salary_progressview) as SalaryProgressView
        val confirmTv = layout.findViewById<TextView>(R.id.job_salary_confirm_tv) as TextView
        val noLimitLl = layout.findViewById<LinearLayout>(R.id.job_salary_none_ll) as LinearLayout

        // Except in start mode 2, the popup label and both bounds are reset to the full range.
        if (flag != 2) {
            job_salary_tv!!.text = "（不限）"
            mSalary1 = "1K"
            mSalary2 = "50k+"
        }

        //确定
        confirmTv.setOnClickListener(object : View.OnClickListener {
            // Confirm marks the salary as chosen and searches from page 1. Only the tab text and
            // colour depend on the range.
            override fun onClick(v: View) {
                mSalaryIsSelected = true
                // The top slot alone, 50K to 50K+, shows as 50K+.
                if (mSalary1 == "50K" && mSalary2 == "50K+") {
                    job_search_data_salary_tv.text = "50K+"
                } else {
                    LogUtil.logE("======", "mSalary1=$mSalary1,mSalary2=$mSalary2")
                    // The full range is painted like no filter, but mSalaryIsSelected stays true,
                    // so min and max are still sent.
                    if (mSalary1 == "1K" && (mSalary2.contains("50k+") || mSalary2.equals("50K+"))) {
                        job_search_data_salary_tv.text = "月薪"
                        job_search_data_salary_tv.setTextColor(ContextCompat.getColor(this@JobSearchActivity, R.color.black))

                        val drawable = resources.getDrawable(R.mipmap.icon_bottom)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        job_search_data_salary_tv.setCompoundDrawables(null, null, drawable, null)
                    } else {
                        job_search_data_salary_tv.text = mSalary1 + "-" + mSalary2

                        job_search_data_salary_tv.setTextColor(ContextCompat.getColor(this@JobSearchActivity, R.color.pink2))
                        val drawable = resources.getDrawable(R.mipmap.icon_bottom_pink)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        job_search_data_salary_tv.setCompoundDrawables(null, null, drawable, null)
                    }
                }

                mSalaryPopupWindown!!.dismiss()
                pageNum = 1
                requestData()
            }
        })

        //不限
        noLimitLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 不限 clears the salary range and searches again without it.
                mSalaryIsSelected = false
                // Puts the bounds back to the full range, so the popup label and the next confirm
                // start from there.
                mSalary1 = "1K"
                mSalary2 = "50K+"
                job_salary_tv!!.text = "（不限）"
                job_search_data_salary_tv.text = "月薪"
                job_search_data_salary_tv.setTextColor(ContextCompat.getColor(this@JobSearchActivity, R.color.black))
                val drawable = resources.getDrawable(R.mipmap.icon_bottom)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                job_search_data_salary_tv.setCompoundDrawables(null, null, drawable, null)
                mSalaryPopupWindown!!.dismiss()
                pageNum = 1
                requestData()
            }
        })

        // The slider reports every move to salaryProgress on this activity.
        choice_job_salary_progressview!!.setSalaryProgressListener(this)

        mSalaryPopupWindown!!.setTouchable(true)
        mSalaryPopupWindown!!.setFocusable(true)
        mSalaryPopupWindown!!.setBackgroundDrawable(BitmapDrawable())
        mSalaryPopupWindown!!.setOnDismissListener(PopupListener(this))
    }

    /**
     * Stores the slider bounds and updates the popup label only. Example: "5K","10K" shows
     * (5K-10K). Nothing is searched until confirm.
     */
    override fun salaryProgress(low: String, big: String) {
        mSalary1 = low
        mSalary2 = big
        // The full range 1K to 50K+ is shown as (不限).
        if (low == "1K" && big == "50K+") {
            job_salary_tv!!.text = "（不限）"
        } else {
            job_salary_tv!!.text = "(" + low + "-" + big + ")"
        }
    }
    //</editor-fold>

    /**
     * 根据流式布局的行数计算历史记录的显示位置：
     * mLastMinPosition 折叠时(前3行)最后一项，mLastMaxPosition 展开时(前6行)最后一项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun flowLayoutEvent(event: FlowLayoutEvent) {
        // Positions are computed only while unset (-1). The focus listener resets them, so later
        // events from the same layout just set the arrow.
        if (mLastMinPosition == -1) {
            mLastMinPosition = -1
            mLastMaxPosition = -1
            // Starting from -1 and counting items gives last indices. Example: rows of 4, 3, 5 and
            // 2 give mLastMinPosition 11 (rows 0 to 2) and mLastMaxPosition 13 (rows 0 to 5).
            for (i in event.list!!.indices) {
                for (j in 0 until event.list!!.get(i).size) {
                    if (i <= 2) {
                        mLastMinPosition++
                    }
                    if (i <= 5) {
                        mLastMaxPosition++
                    }
                }
            }

            //数据初始化
            if (mHistoryIsExpand) {//展开
                // An expanded view re-reads history up to the six-row limit and shows the collapse
                // arrow.
                job_search_history_more_iv.setVisibility(View.VISIBLE)
                job_search_history_more_iv.setImageResource(R.mipmap.icon_cp_top_gray)
                readOrWriteJobHistory(false, mLastMaxPosition)
            } else {//没有展开
                // More than 3 rows means history is cut to the first three rows and the expand
                // arrow is shown. Otherwise everything already fits and the arrow is hidden.
                if (event.lineNum > 3) {//超过3行时折叠
                    job_search_history_more_iv.setVisibility(View.VISIBLE)
                    job_search_history_more_iv.setImageResource(R.mipmap.icon_bottom)
                    readOrWriteJobHistory(false, mLastMinPosition)
                } else {
                    job_search_history_more_iv.setVisibility(View.GONE)
                }
            }
        } else if (mLastMinPosition == mLastMaxPosition) {//折叠与展开显示相同
            // When both limits are the same, expanding would show nothing more, so the arrow is
            // hidden.
            job_search_history_more_iv.setVisibility(View.GONE)
        } else if (mHistoryIsExpand) {//展开
            job_search_history_more_iv.setVisibility(View.VISIBLE)
            job_search_history_more_iv.setImageResource(R.mipmap.icon_cp_top_gray)
        } else {//没有展开
            job_search_history_more_iv.setVisibility(View.VISIBLE)
            job_search_history_more_iv.setImageResource(R.mipmap.icon_bottom)
        }
    }

    //<editor-fold desc="导师推荐">
    private fun goChat() {
        // The dialog blocks further taps until the chat id request finishes. Both callbacks
        // dismiss it.
        mMyLoadingDialog!!.show()

        ApiRequest.requestChatId(requestChatIdParams(), object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            // Opens the consultant chat with the returned chatId. The consultant name comes from
            // paMain, not from the response.
            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()

                val chatIntent = Intent(this@JobSearchActivity, PaMessageDetailActivity::class.java)
                chatIntent.putExtra("isService", true)
                chatIntent.putExtra("chatId", response.chatId)
                chatIntent.putExtra("name", SharePreferenceManager.getInstance().paMain.consultantName)
                startActivity(chatIntent)
            }

            // A failed request shows the message and does not open the chat.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)

            }
        })
    }

    /**
     * The consultant id is read from paMain, and the other two values are fixed. On a
     * JSONException it returns "".
     */
    private fun requestChatIdParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Message", "4")
            jsonObject.put("MessageType", 7)
            jsonObject.put("PersonConsultantId", SharePreferenceManager.getInstance().paMain.consultantId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }
    //</editor-fold>
}
