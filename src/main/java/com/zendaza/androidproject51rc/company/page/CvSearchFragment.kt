/*
 * Runs the company-side résumé search screen: an input page with keyword suggestions, voice input,
 * search history and suggested searches, and a result page with a job strip, quick filters and a
 * filter panel over a paged résumé list. Filter choices are kept in fields. Each change sets
 * pageNum to 1 and calls requestCvSearchList, which turns the fields into JSON through
 * requestCvSearchParams and fills CvSearchAdapter through refresh or more. Scrolling to the end
 * loads the next page. initView must build the voice popup, the speech EventManager and the
 * adapters before viewListener and startVoice use them. An EventBus FlowLayoutEvent reports how
 * the history chips wrap, so the history can be collapsed to three rows or expanded to six.
 */
package com.zendaza.androidproject51rc.company.page

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpOneTextAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchLXAdapter
import com.zendaza.androidproject51rc.company.bean.CvSearchBean
import com.zendaza.androidproject51rc.company.bean.CvWantSearchBean
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.company.select.CpHopeIndustryActivity
import com.zendaza.androidproject51rc.company.select.CpJobTypeActivity
import com.zendaza.androidproject51rc.company.select.CpRegionSelectActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.event.FlowLayoutEvent
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.FlowLayout
import com.zendaza.androidproject51rc.view.HistoryFlowLayout
import com.zendaza.androidproject51rc.view.RangeSeekBar
import com.zendaza.androidproject51rc.view.WaveView
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_cv_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the click listener for every view wired in viewListener, and as the callback for both
 * job-strip adapters (cvSearchJobClick) and the résumé adapter (cvClick, which has an empty body).
 */
class CvSearchFragment : BaseFragment(), View.OnClickListener, CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {

    /**
     * Voice popup built once in initCvSearchPopupWindown. startVoice(1) shows it, and the close
     * button, an asr.partial event or asr.finish dismisses it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * The popup switches between two layouts: popup_cv_search_top_parent_ll is the recording state
     * with the animation and wave, and popup_cv_search_start_parent_ll is the idle state with the
     * start button. Every start and stop path sets exactly one of them visible.
     */
    private var popup_cv_search_start_parent_ll: LinearLayout? = null
    private var popup_cv_search_top_iv: ImageView? = null
    private var popup_cv_search_top_parent_ll: LinearLayout? = null
    /**
     * Wave view that startVoice starts, that stop paths stop, and whose loudness the asr.volume
     * event sets.
     */
    private var cv_search_waveview: WaveView? = null

    /**
     * Set in showHistoryList to the measured height of the chip built last; the value is
     * overwritten on each loop pass.
     */
    private var tabHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so FlowLayoutEvent reaches this fragment
        // for its whole life, including while the view is being rebuilt; the subscriber uses
        // requireView and so depends on a live view when events arrive.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cv_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView comes first so every list, adapter and the speech manager exists before any
        // listener set in viewListener can fire.
        initView()
        viewListener()
    }

    private fun initView() {
        // The popup and the speech manager are built before anything else because startVoice
        // dereferences popupWindow, the popup views, asr and mTimeUtils with !!.
        initCvSearchPopupWindown()
        initBDVoice()

        // The history starts collapsed. mLastMinPosition is still -1 on first entry, so
        // readOrWriteJobHistory reads every stored entry, and the FlowLayoutEvent that follows
        // works out the three-row and six-row limits.
        mHistoryIsExpand = false
        readOrWriteJobHistory(false,mLastMinPosition)
        requestWantSearchList()

        // Suggestion list for the keyword box. requestCvLXSearch refills it, and the text watcher
        // clears it when the box is emptied.
        mCvSearchLXList = ArrayList()
        mCvSearchLXAdapter = CvSearchLXAdapter(activity,mCvSearchLXList)
        val lxListView : ListView = requireView().findViewById(R.id.layout_cv_search_lv)
        lxListView.adapter = mCvSearchLXAdapter

        // Silence timer of 3500 ms with 1000 ms ticks. It must exist before startVoice, which
        // calls mTimeUtils!!.start() without creating one.
        mTimeUtils = TimeUtils(this,3500,1000)

        // 搜索不到数据时显示
        val tvNull : TextView = requireView().findViewById(R.id.cp_data_null_tv)
        tvNull.text = "没有数据呢，换个条件再试试"

        // Both adapters wrap the same mJobList, so one clear or addAll in requestJobList updates
        // both the horizontal strip and the vertical list in the job popup. The last constructor
        // argument (1 or 2) goes to the adapter as it stands.
        mJobList = ArrayList()
        mJobAdapter = CvSearchJobListAdapter(activity,mJobList,this,1)
        mJobVerAdapter = CvSearchJobListAdapter(activity,mJobList,this,2)
        setJobRecyclerView()
        setJobVerRecyclerView()

        //学历快速筛选
        mXueLiList = ArrayList()
        // Education choices: the id is sent as EducationId and the value is shown on the
        // quick-filter label. Index 0 has id 0, which the code treats as no limit, and starts
        // selected. Ids do not follow list order (position 2 holds id 6), so selection code goes
        // by id and never by index.
        mXueLiList!!.add(Dictionary(0,"不限",true))
        mXueLiList!!.add(Dictionary(3,"大专",false))
        mXueLiList!!.add(Dictionary(6,"本科",false))
        mXueLiList!!.add(Dictionary(7,"本科及以上",false))
        mXueLiList!!.add(Dictionary(4,"大专及本科",false))
        mXueLiList!!.add(Dictionary(5,"大专及以上",false))
        mXueLiList!!.add(Dictionary(2,"大专及以下",false))
        mXueLiList!!.add(Dictionary(1,"大专以下",false))
        mXueLiList!!.add(Dictionary(8,"硕士",false))
        mXueLiList!!.add(Dictionary(9,"博士",false))
        mXueLiAdapter = CpOneTextAdapter(activity,mXueLiList)
        val gvXueli : GridView = requireView().findViewById(R.id.cv_search_xueli_popup_gv)
        gvXueli.adapter = mXueLiAdapter

        //工作年限快速筛选
        mWorkYearList = ArrayList()
        // Work-year choices. Here id equals position (0 to 5); id 0 is treated as no limit and is
        // selected at start. The id is sent as ExperienceId.
        mWorkYearList!!.add(Dictionary(0,"不限",true))
        mWorkYearList!!.add(Dictionary(1,"无经验",false))
        mWorkYearList!!.add(Dictionary(2,"1-2年",false))
        mWorkYearList!!.add(Dictionary(3,"3-5年",false))
        mWorkYearList!!.add(Dictionary(4,"6-10年",false))
        mWorkYearList!!.add(Dictionary(5,"10年以上",false))
        mWorkYearAdapter = CpOneTextAdapter(activity,mWorkYearList)
        val gvWorkYear : GridView = requireView().findViewById(R.id.cv_search_workyear_popup_gv)
        gvWorkYear.adapter = mWorkYearAdapter

        // 性别快速筛选
        mSexList = ArrayList()
        // Sex choices: id 0 is no filter. requestCvSearchParams sends Gender only when the id is
        // non-zero, as false for id 1 and true for id 2.
        mSexList!!.add(Dictionary(0,"不限",true))
        mSexList!!.add(Dictionary(1,"男",false))
        mSexList!!.add(Dictionary(2,"女",false))
        mSexAdapter = CpOneTextAdapter(activity,mSexList)
        val gvSex : GridView = requireView().findViewById(R.id.cv_search_select_popup_sex_gv)
        gvSex.adapter = mSexAdapter

        // 简历列表
        mList = ArrayList()
        // Résumé result list. refresh replaces its contents on page 1, and more appends to it on
        // later pages.
        mAdapter = CvSearchAdapter(activity,
            mList,this)

        setSwipeRefreshLayout()
        setRecyclerView()

        // First load on view creation. pageNum is set to 1 so requestCvSearchList goes through
        // refresh rather than more.
        pageNum = 1
        requestCvSearchList()
    }

    /**
     * 点击事件
     */
    private fun viewListener() {
        // Each id registered here must have a branch in onClick; any id without one falls into the
        // empty else branch and does nothing.
        getView()!!.findViewById<ImageView>(R.id.layout_cv_search_voice_iv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.layout_cv_search_history_tv).setOnClickListener(this)
        getView()!!.findViewById<ImageView>(R.id.layout_cv_search_history_more_iv)
            .setOnClickListener(this)

        getView()!!.findViewById<TextView>(R.id.cv_search_tv).setOnClickListener(this)
        getView()!!.findViewById<ImageView>(R.id.cv_search_voice_iv).setOnClickListener(this)
        getView()!!.findViewById<ImageView>(R.id.cv_search_job_list_iv).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_jobtype_ll).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_workplace_ll).setOnClickListener(this)

        getView()!!.findViewById<LinearLayout>(R.id.cv_search_xueli_ll).setOnClickListener(this)

        getView()!!.findViewById<LinearLayout>(R.id.cv_search_workyear_ll).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_shaixuan_ll).setOnClickListener(this)

        getView()!!.findViewById<LinearLayout>(R.id.cv_search_none_ll1).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_none_ll2).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_none_ll3).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_none_ll4).setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_select_popup_place_ll)
            .setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_select_popup_industry_ll)
            .setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_select_popup_job_ll)
            .setOnClickListener(this)
        getView()!!.findViewById<LinearLayout>(R.id.cv_search_select_popup_grown_ll)
            .setOnClickListener(this)

        getView()!!.findViewById<TextView>(R.id.cv_search_select_popup_clear_tv)
            .setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.cv_search_select_popup_confirm_tv)
            .setOnClickListener(this)

        // Education quick filter: a tap selects exactly one entry, updates the label, closes the
        // popups and starts a page-1 search.
        getView()!!.findViewById<GridView>(R.id.cv_search_xueli_popup_gv)
            .setOnItemClickListener(object :
                AdapterView.OnItemClickListener {
                override fun onItemClick(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    l: Long
                ) {
                    // Loops over every entry so that only the tapped one ends with isSelect true.
                    // The search runs once, on the pass where i equals position. For example,
                    // tapping position 2 sets mSelectXueliId to "6", so the label shows that
                    // entry's value in blue with the search arrow icon. Tapping position 0 gives
                    // "0", which resets the label to its default text in black.
                    for (i in 0 until mXueLiList!!.size) {
                        if (i == position) {
                            mXueLiList!![i].isSelect = true
                            mSelectXueliId = mXueLiList!![i].id.toString()
                            if (!TextUtils.isEmpty(mSelectXueliId) && mSelectXueliId != "0") {
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv).text =
                                    mXueLiList!![i].value
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv)
                                    .setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            activity!!,
                                            R.mipmap.icon_cv_search_bottom
                                        ),
                                        null
                                    )
                            } else {
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv).text =
                                    "学历"
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv)
                                    .setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                                getView()!!.findViewById<TextView>(R.id.cv_search_xueli_tv)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            activity!!,
                                            R.mipmap.icon_bottom
                                        ),
                                        null
                                    )
                            }
                            setPopupShow(0)

                            pageNum = 1
                            requestCvSearchList()
                        } else {
                            mXueLiList!![i].isSelect = false
                        }
                        mXueLiAdapter!!.notifyDataSetChanged()
                    }


                }

            })

        // Work-year quick filter, handled the same way as education: single selection, label
        // update, popups closed and a page-1 search run.
        getView()!!.findViewById<GridView>(R.id.cv_search_workyear_popup_gv)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    l: Long
                ) {
                    // Only the tapped index is marked selected and stored. Id "0" (the first
                    // entry) returns the label to its default text and icon, and any other id
                    // shows the chosen value in blue.
                    for (i in 0 until mWorkYearList!!.size) {
                        if (i == position) {
                            mWorkYearList!![i].isSelect = true
                            mSelectWorkYearId = mWorkYearList!![i].id.toString()
                            if (!TextUtils.isEmpty(mSelectWorkYearId) && mSelectWorkYearId != "0") {
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv).text =
                                    mWorkYearList!![i].value
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.text_blue
                                        )
                                    )
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            activity!!,
                                            R.mipmap.icon_cv_search_bottom
                                        ),
                                        null
                                    )
                            } else {
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv).text =
                                    "工作经验"
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.black
                                        )
                                    )
                                getView()!!.findViewById<TextView>(R.id.cv_search_workyear_tv)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            activity!!,
                                            R.mipmap.icon_bottom
                                        ),
                                        null
                                    )
                            }
                            setPopupShow(0)

                            pageNum = 1
                            requestCvSearchList()
                        } else {
                            mWorkYearList!![i].isSelect = false
                        }
                        mWorkYearAdapter!!.notifyDataSetChanged()
                    }
                }

            })

        // Sex choice inside the filter panel. It only records the selection; the search waits for
        // the panel's confirm button.
        getView()!!.findViewById<GridView>(R.id.cv_search_select_popup_sex_gv)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    l: Long
                ) {
                    // mSelectSexStr holds the Int id directly, not a string, and stays 0 when the
                    // first entry is chosen.
                    for (i in 0 until mSexList!!.size) {
                        if (i == position) {
                            mSexList!![i].isSelect = true
                            mSelectSexStr = mSexList!![i].id
                        } else {
                            mSexList!![i].isSelect = false
                        }
                    }
                    mSexAdapter!!.notifyDataSetChanged()
                }

            })

        // Keyword box watcher. All work happens in onTextChanged, so every keystroke, and every
        // setText from voice or chip taps, goes through it.
        getView()!!.findViewById<EditText>(R.id.layout_cv_search_et).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The trimmed text becomes keyWord. Empty text switches the right-hand icon to voice
            // (mVoiceType 1), the button to cancel, and the result header back to its hint, and
            // clears the suggestion list. Non-empty text switches the icon to clear (mVoiceType 2)
            // and the button to search, copies the keyword into the result header, looks up
            // suggestions and resets all filters.
            override fun onTextChanged(str: CharSequence, p1: Int, p2: Int, p3: Int) {
                keyWord = str.toString().trim()

                if (TextUtils.isEmpty(keyWord)) {
                    mVoiceType = 1
                    getView()!!.findViewById<ImageView>(R.id.layout_cv_search_voice_iv)
                        .setImageResource(R.mipmap.icon_cv_voice)
                    getView()!!.findViewById<EditText>(R.id.layout_cv_search_et)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv).text = "取消"
                    getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    getView()!!.findViewById<TextView>(R.id.cv_search_tv).text =
                        "按职位/公司/学校/专业等关键词搜索"
                    getView()!!.findViewById<TextView>(R.id.cv_search_tv)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.text_gray1))

                    mCvSearchLXList!!.clear()
                    mCvSearchLXAdapter!!.notifyDataSetChanged()
                    getView()!!.findViewById<ListView>(R.id.layout_cv_search_lv).visibility =
                        View.GONE
                } else {
                    // mVoiceType 2 makes the same icon clear the box instead of starting voice
                    // input (see onClick).
                    mVoiceType = 2
                    getView()!!.findViewById<ImageView>(R.id.layout_cv_search_voice_iv)
                        .setImageResource(R.mipmap.icon_input_close)
                    getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv).text = "搜索"
                    getView()!!.findViewById<TextView>(R.id.layout_cv_search_cancel_tv)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.text_green))

                    getView()!!.findViewById<TextView>(R.id.cv_search_tv).text = keyWord
                    getView()!!.findViewById<TextView>(R.id.cv_search_tv)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.black))

                    // setClearSearch(1) clears every filter and the selected job on each non-empty
                    // change, so typing a keyword always starts from an unfiltered search.
                    requestCvLXSearch(keyWord)
                    setClearSearch(1)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        // Tapping a suggestion searches with it directly. The edit box keeps the typed text, and
        // only keyWord and the result header take the suggestion.
        getView()!!.findViewById<ListView>(R.id.layout_cv_search_lv)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The keyword comes from the Dictionary value of the tapped row. It is set
                    // before requestCvSearchList and before the history write, both of which read
                    // keyWord.
                    keyWord = mCvSearchLXList!![position].value

                    getView()!!.findViewById<TextView>(R.id.cv_search_tv).text = keyWord
                    getView()!!.findViewById<ListView>(R.id.layout_cv_search_lv).visibility =
                        View.GONE
                    getView()!!.findViewById<View>(R.id.cv_search_include).visibility = View.GONE
                    getView()!!.findViewById<View>(R.id.cv_search_result_include).visibility =
                        View.VISIBLE

                    pageNum = 1
                    requestCvSearchList()

                    readOrWriteJobHistory(true, mLastMinPosition)

                }

            })

        // Empty MinAge and MaxAge mean no age limit. They are sent as empty strings, and the
        // filter-active checks treat them as unset.
        MinAge = ""
        MaxAge = ""

        // Html.fromHtml with a flags argument exists only from API 24 (N); older devices take the
        // one-argument form. Both show the same purple "unlimited" marker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                .setText(Html.fromHtml("年龄<font color='#7857FF'>(不限)</font>", Html.FROM_HTML_MODE_LEGACY))
        } else {
            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                .setText(Html.fromHtml("年龄<font color='#7857FF'>(不限)</font>"))
        }

        getView()!!.findViewById<RangeSeekBar>(R.id.layout_cv_search_result_age_rsb)
            .setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener{
                // Age range handler: the exact pair 16 and 60 counts as no limit and clears both
                // ages. Any other pair is stored as strings. For example, dragging to 20 and 35
                // gives MinAge "20", MaxAge "35" and a label of "(20-35岁)". Nothing is searched
                // until the panel is confirmed.
                override fun onRangeChanged(minValue: Int, maxValue: Int) {

                    if(minValue ==16 && maxValue == 60){
                        MinAge = ""
                        MaxAge = ""
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                                .setText(Html.fromHtml("年龄<font color='#7857FF'>(不限)</font>", Html.FROM_HTML_MODE_LEGACY))
                        } else {
                            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                                .setText(Html.fromHtml("年龄<font color='#7857FF'>(不限)</font>"))
                        }
                    }else{
                        MinAge = minValue.toString()
                        MaxAge = maxValue.toString()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                                .setText(Html.fromHtml("年龄<font color='#7857FF'>("+minValue+"-"+maxValue+"岁)</font>", Html.FROM_HTML_MODE_LEGACY))
                        } else {
                            getView()!!.findViewById<TextView>(R.id.layout_cv_search_result_age_tv)
                                .setText(Html.fromHtml("年龄<font color='#7857FF'>("+minValue+"-"+maxValue+"岁)</font>"))
                        }
                    }
                }
            })

        getView()!!.findViewById<RecyclerView>(R.id.cv_search_rv)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
            })
    }

    override fun onResume() {
        // Reapplies the status bar look and reloads both the job strip and the suggested searches
        // each time the fragment resumes, so postings that ended while away drop out of the strip.
        super.onResume()
        setShowStatus()
        requestJobList()
        requestWantSearchList()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again through show/hide, it returns to the result page with
        // the history collapsed and reloads jobs and suggested searches. The keyword and filters
        // are kept.
        if (!hidden) {
            requestJobList()
            requireView().findViewById<View>(R.id.cv_search_include).visibility = View.GONE
            requireView().findViewById<View>(R.id.cv_search_result_include).visibility = View.VISIBLE
            mHistoryIsExpand = false
            readOrWriteJobHistory(false, mLastMinPosition)
            requestWantSearchList()
        }
    }

    private fun setShowStatus() {
        // Makes the status bar immersive with dark icons. When the dark-icon call reports failure,
        // the bar is painted white instead so the icons stay visible.
        XStatusBarHelper.immersiveStatusBar(activity, 0F)
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setTranslucentStatus(activity)
        if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) {
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity!!, R.color.white))
        }

        // The root gets a top padding equal to the reported status bar height, plus 15 when that
        // height is 80 or more. For example, 90 gives 105 and 60 gives 60.
        if (MyApplication.getStateBar() >= 80) {
            requireView().findViewById<LinearLayout>(R.id.fragment_cv_search_ll).setPadding(0, MyApplication.getStateBar() + 15, 0, 0)
        } else {
            requireView().findViewById<LinearLayout>(R.id.fragment_cv_search_ll).setPadding(0, MyApplication.getStateBar(), 0, 0)
        }
    }

    /*职位*/
    private var mJobList: ArrayList<JobListBean>? = null
    /**
     * mJobAdapter drives the horizontal strip and mJobVerAdapter the vertical list in the job
     * popup; both read mJobList and both must be refreshed together.
     */
    private var mJobAdapter: CvSearchJobListAdapter? = null
    private var mJobVerAdapter: CvSearchJobListAdapter? = null

    private fun requestJobList() {
        // Asks for the company's job list with a fixed query string. The result feeds both job
        // adapters after jobs whose issueEnd is not later than now are dropped.
        ApiRequest.CPJOBLIST(
            "?Page=1&RowCount=100&State=3",
            object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {

                override fun onSuccess(response: ArrayList<JobListBean>) {
                    if (view == null) return
                    // Only jobs still open are kept. An entry whose issueEnd cannot be parsed
                    // makes toDate return null, and the !! below throws.
                    val processResponse = ArrayList<JobListBean>()
                    val currentTime = Date().time
                    if (response.size > 0) {
                        for (i in 0 until response.size) {
                            val endTime = Common.toDate(response[i].issueEnd)?.time!!
                            if (endTime > currentTime) {
                                processResponse.add(response[i])
                            }
                        }
                    }
                    // Jobs saved in preferences come first, in reverse order of saving, followed
                    // by any open server jobs not already among them, matched by id. For example,
                    // saved [A, B] and open [B, C] give mJobList [B, A, C]. Saved entries are
                    // added as stored, without the end-time check.
                    if (processResponse.size > 0) {
                        view!!.findViewById<LinearLayout>(R.id.cv_search_job_list_ll).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.cv_search_job_list_line_tv).visibility = View.VISIBLE

                        mJobList!!.clear()

                        if (SharePreferenceManager.getInstance().getSearchJobList() != null && SharePreferenceManager.getInstance().getSearchJobList().size > 0) {
                            val localJobList = SharePreferenceManager.getInstance().getSearchJobList()!!
                            // cvSearchJobClick appends to the saved list, so reversing it puts the
                            // most recently picked job at the front of the strip.
                            localJobList.reverse()
                            mJobList!!.addAll(localJobList)//將本地記錄的職位列表的設定好
                            // 將接口返回的列表與本地記錄的做比較（去重）
                            for (i in 0 until processResponse.size) {
                                // isExit is true when this server job's id is already in the saved
                                // list, which keeps each id from appearing twice.
                                var isExit = false
                                for (j in 0 until localJobList.size) {
                                    if (localJobList[j].id == processResponse[i].id) {
                                        isExit = true
                                        break
                                    }
                                }
                                if (!isExit) {//如果不存在，則添加到列表
                                    mJobList!!.add(processResponse[i])
                                }
                            }
                        } else {//如果沒有本地記錄的職位列表
                            mJobList!!.addAll(processResponse)
                        }
                        view!!.findViewById<LinearLayout>(R.id.cv_search_job_list_ll).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.cv_search_job_list_line_tv).visibility = View.VISIBLE
                        mJobAdapter!!.notifyDataSetChanged()
                        mJobVerAdapter!!.notifyDataSetChanged()
                    } else {
                        // With no open jobs the strip is hidden, and the job-type and workplace
                        // labels go back to their defaults along with mainJobType and
                        // mSelectRegionValue.
                        view!!.findViewById<LinearLayout>(R.id.cv_search_job_list_ll).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.cv_search_job_list_line_tv).visibility = View.GONE
                        mainJobType = ""
                        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).text = "职位类别"
                        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)

                        mSelectRegionValue = ""
                        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).text = "期望地点"
                        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                }

                override fun onFailure(msg: String) {
                    // A failure message of "[]" is handled as an empty result, so the strip is
                    // hidden and the stored job list is emptied. Other failures show their message
                    // and leave the screen as it is.
                    if (view == null) return
                    if (msg == "[]") {
                        view!!.findViewById<LinearLayout>(R.id.cv_search_job_list_ll).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.cv_search_job_list_line_tv).visibility = View.GONE
                        SharePreferenceManager.getInstance().setSearchJobList("")
                    } else {
                        toast(msg)
                    }
                }
            }
        )
    }

    @SuppressLint("WrongConstant")
    private fun setJobRecyclerView() {
        // Horizontal strip under the search bar. @SuppressLint silences the lint check on the
        // orientation constant passed to LinearLayoutManager.
        view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv)!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv)!!.layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv)!!.adapter = mJobAdapter
    }

    @SuppressLint("WrongConstant")
    private fun setJobVerRecyclerView() {
        // Vertical list shown inside the job popup opened by setPopupShow(1). It shares mJobList
        // with the strip.
        view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv)!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv)!!.layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv)!!.adapter = mJobVerAdapter
    }

    /*搜索*/
    private var mList: ArrayList<CvSearchBean.CvJobBean>? = null
    /**
     * mAdapter's footer is added by setFooter while a page loads and hidden again by more or by
     * the request callbacks.
     */
    private var mAdapter: CvSearchAdapter? = null
    private var mCvSearchLXList: ArrayList<Dictionary>? = null
    private var mCvSearchLXAdapter: CvSearchLXAdapter? = null

    /**
     * Page counter sent as Page. Any new search sets it to 1, and the scroll listener raises it by
     * one for each further page unless the last load failed.
     */
    private var pageNum: Int = 1
    private val pageSize: Int = 10
    /**
     * While false, refresh scrolls the list back to the first item after every page-1 load.
     */
    private var mIsCanLocation: Boolean = false
    /**
     * Index of the last history chip in the first three rows (mLastMinPosition) and in the first
     * six rows (mLastMaxPosition), as computed by CvSearchflowLayoutEvent. -1 means not yet
     * computed, which makes readOrWriteJobHistory read every entry.
     */
    private var mLastMinPosition: Int = -1
    private var mLastMaxPosition: Int = -1

    /**
     * Single dispatcher for every view registered in viewListener. A null view would throw at v!!.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            //语音输入或清空输入框
            R.id.layout_cv_search_voice_iv -> {
                // setPopupShow(0) closes any open filter popup. Values 1 to 4 open the job,
                // education, work-year and filter popups.
                setPopupShow(0)
                // mVoiceType 1 (empty box) starts voice input. Otherwise the tap empties the box,
                // and the text watcher then switches the icon back to voice.
                if (mVoiceType == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The RECORD_AUDIO permission is asked for at runtime on API 23 and above.
                        // throttleFirst drops further emissions within 2000 ms, and voice starts
                        // only on a grant; a denial does nothing. Older APIs start at once.
                        RxPermissions(activity!!)
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .throttleFirst(2000, TimeUnit.MILLISECONDS)
                            .subscribe { permission ->
                                if (permission.granted) {
                                    startVoice(1)
                                }
                            }
                    } else {
                        startVoice(1)
                    }
                } else {
                    view!!.findViewById<EditText>(R.id.layout_cv_search_et).setText("")
                }
            }

            //搜索刷新
            R.id.layout_cv_search_cancel_tv -> {
                // Works the same whether the button reads cancel or search: switch to the results,
                // hide the keyboard, search page 1 and write the keyword to history. An empty
                // keyword is not added to the front of the history.
                view!!.findViewById<View>(R.id.cv_search_include).visibility = View.GONE
                view!!.findViewById<View>(R.id.cv_search_result_include).visibility = View.VISIBLE
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<LinearLayout>(R.id.layout_cv_search_ll).windowToken, 0)
                pageNum = 1
                requestCvSearchList()
                readOrWriteJobHistory(true, mLastMinPosition)
            }
            //返回搜索页并弹出键盘
            R.id.cv_search_tv -> {
                // Returns to the input page with the history collapsed and both row limits reset
                // to -1, so every entry is read and the next FlowLayoutEvent recomputes the limits
                // for the current history.
                mHistoryIsExpand = false
                mLastMinPosition = -1
                mLastMaxPosition = -1
                readOrWriteJobHistory(false, mLastMinPosition)
                view!!.findViewById<View>(R.id.cv_search_include).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.cv_search_result_include).visibility = View.GONE
                setPopupShow(0)
                view!!.findViewById<EditText>(R.id.layout_cv_search_et).requestFocus()
                // The cursor goes to the length of the trimmed text. For "java " (5 characters) it
                // lands at index 4.
                view!!.findViewById<EditText>(R.id.layout_cv_search_et).setSelection(view!!.findViewById<EditText>(R.id.layout_cv_search_et).text.toString().trim().length)
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            //返回搜索页并语音输入
            R.id.cv_search_voice_iv -> {
                // Voice button on the result page: switches to the input page with the history
                // reset in the same way as cv_search_tv, then starts voice with the popup shown
                // (flag 1).
                mHistoryIsExpand = false
                mLastMinPosition = -1
                mLastMaxPosition = -1
                readOrWriteJobHistory(false, mLastMinPosition)
                view!!.findViewById<View>(R.id.cv_search_include).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.cv_search_result_include).visibility = View.GONE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions(activity!!)
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .throttleFirst(2000, TimeUnit.MILLISECONDS)
                        .subscribe { permission ->
                            if (permission.granted) {
                                startVoice(1)
                            }
                        }
                } else {
                    startVoice(1)
                }
            }
            //展开/收起
            R.id.layout_cv_search_history_more_iv -> {
                // Toggles the history between the first three rows (read up to mLastMinPosition)
                // and the first six rows (read up to mLastMaxPosition). The arrow icon is set by
                // the FlowLayoutEvent that the new layout produces.
                if (mHistoryIsExpand) {
                    mHistoryIsExpand = false
                    readOrWriteJobHistory(false, mLastMinPosition)
                } else {
                    mHistoryIsExpand = true
                    readOrWriteJobHistory(false, mLastMaxPosition)
                }
            }
            //清空历史记录
            R.id.layout_cv_search_history_tv -> {
                // Only the right-hand dialog button acts: it empties the stored history, and the
                // re-read that follows finds an empty string and hides the history section.
                CpHintDialogUtil.showCommonDialog(activity, "", "确定要清空历史搜索记录吗？", "", 0, "取消", "清空", object : CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {
                    }

                    override fun DialogTwoLeft() {
                    }

                    override fun DialogTwoRight() {
                        SharePreferenceManager.getInstance().setCvSearchHistory("")
                        toast("清空成功")
                        readOrWriteJobHistory(false, mLastMinPosition)
                    }

                    override fun DialogClose() {
                    }
                })
            }
            R.id.cv_search_job_list_iv -> {
                setPopupShow(1)
            }
            R.id.cv_search_xueli_ll -> {
                setPopupShow(2)
            }
            R.id.cv_search_workyear_ll -> {
                setPopupShow(3)
            }
            R.id.cv_search_shaixuan_ll -> {
                setPopupShow(4)
            }
            //选择期望工作地点
            R.id.cv_search_workplace_ll -> {
                // flag tells onActivityResult which region field the shared request code 112
                // belongs to: 1 is the expected workplace, 2 the current location and 3 the
                // household location. Up to five regions can be chosen.
                flag = 1
                val intent = Intent(activity, CpRegionSelectActivity::class.java)
                intent.putExtra("mTitle", "期望工作地点")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("mSelectRegionIds", mSelectRegionIds)
                intent.putExtra("mSelectRegionValue", mSelectRegionValue)
                startActivityForResult(intent, 112)
            }
            //选择行业
            R.id.cv_search_select_popup_industry_ll -> {
                // Industry choice for the filter panel (request 104). The current ids and names
                // are passed so the picker opens with them preselected.
                val intent = Intent(activity, CpHopeIndustryActivity::class.java)
                intent.putExtra("mTitle", "现从事行业")
                intent.putExtra("maxSelectNum", 5)
                intent.putExtra("cvIndustryId", cvIndustryId)
                intent.putExtra("cvIndustry", cvIndustry)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 104)
            }
            //选择职位
            R.id.cv_search_jobtype_ll -> {
                // mJobType tells onActivityResult which caller request 107 belongs to: 1 is the
                // job-type bar, which searches at once, and 2 is the filter panel, which waits for
                // confirm.
                mJobType = 1
                val intent = Intent(activity, CpJobTypeActivity::class.java)
                intent.putExtra("mTitle", "职位类别")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("flag", 2)
                intent.putExtra("jobTypeId", mainJobTypeId)
                intent.putExtra("jobType", mainJobType)
                startActivityForResult(intent, 107)
            }
            //筛选中选择职位
            R.id.cv_search_select_popup_job_ll -> {
                // Same job-type picker, filled from the panel's own currentJobTypeId and
                // currentJobType instead of the bar's mainJobTypeId and mainJobType.
                mJobType = 2
                val intent = Intent(activity, CpJobTypeActivity::class.java)
                intent.putExtra("mTitle", "职位类别")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("flag", 2)
                intent.putExtra("jobTypeId", currentJobTypeId)
                intent.putExtra("jobType", currentJobType)
                startActivityForResult(intent, 107)
            }
            //选择当前所在地
            R.id.cv_search_select_popup_place_ll -> {
                // Current-location picker for the filter panel (flag 2).
                flag = 2
                val intent = Intent(activity, CpRegionSelectActivity::class.java)
                intent.putExtra("mTitle", "当前所在地")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("mSelectRegionIds", mCurrentRegionIds)
                intent.putExtra("mSelectRegionValue", mCurrentRegionValue)
                startActivityForResult(intent, 112)
            }
            //选择户口所在地
            R.id.cv_search_select_popup_grown_ll -> {
                // Household-location picker for the filter panel (flag 3).
                flag = 3
                val intent = Intent(activity, CpRegionSelectActivity::class.java)
                intent.putExtra("mTitle", "户口所在地")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("mSelectRegionIds", mAccountRegionIds)
                intent.putExtra("mSelectRegionValue", mAccountRegionValue)
                startActivityForResult(intent, 112)
            }
            //筛选
            R.id.cv_search_select_popup_confirm_tv -> {
                // Confirm closes the popups, colours the filter label blue when any panel field is
                // set (sex, age, current region, industry, panel job type or household region),
                // then searches page 1. Education and work year are not part of this check; they
                // have their own labels.
                setPopupShow(0)
                if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) ||
                    !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) ||
                    !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                    view!!.findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    view!!.findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    view!!.findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    view!!.findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom),null)
                }
                pageNum = 1
                requestCvSearchList()
            }
            //重置
            R.id.cv_search_select_popup_clear_tv -> {
                // Reset clears only the panel's sex, age bar, regions, industry and job type, and
                // their labels. The search runs only when confirm is pressed.
                mSelectSexStr = 0
                mSexList!![0].isSelect = true
                mSexList!![1].isSelect = false
                mSexList!![2].isSelect = false
                mSexAdapter!!.notifyDataSetChanged()
                view!!.findViewById<RangeSeekBar>(R.id.layout_cv_search_result_age_rsb).reSetStatus()
                mCurrentRegionIds = ""
                mCurrentRegionValue = ""
                view!!.findViewById<TextView>(R.id.cv_search_select_popup_place_tv).text = ""
                cvIndustryId = ""
                cvIndustry = ""
                view!!.findViewById<TextView>(R.id.cv_search_select_popup_industry_tv).text = ""
                currentJobTypeId = ""
                currentJobType = ""
                view!!.findViewById<TextView>(R.id.cv_search_select_popup_job_tv).text = ""
                mAccountRegionIds = ""
                mAccountRegionValue = ""
                view!!.findViewById<TextView>(R.id.cv_search_select_popup_grown_tv).text = ""
            }
            //关闭弹窗
            R.id.cv_search_none_ll1, R.id.cv_search_none_ll2,
            R.id.cv_search_none_ll3, R.id.cv_search_none_ll4 -> {
                // The four blank areas around the popups act as a backdrop: a tap closes every
                // open popup.
                setPopupShow(0)
            }
            else -> {
            }
        }
    }

    /**
     * Frame animation of the recording indicator. Every stop path calls stop and then
     * selectDrawable(0), so it rests on its first frame.
     */
    private var mAnimationDrawable1: AnimationDrawable? = null

    /**
     * Open state of the filter panel popup. It is toggled by setPopupShow(4) and cleared by every
     * other case.
     */
    private var mSelectExpand = false//更多筛选

    private var mHistoryIsExpand = false//历史职位或推荐职位是否是展开状态

    /**
     * Set true when asr.partial brings a best_result. TimeUtils.onFinish cancels recognition only
     * while it is false.
     */
    private var mVoiceIsInput = false
    /**
     * 1 when the keyword box is empty (the icon starts voice), 2 when it holds text (the icon
     * clears it). Only the text watcher sets it.
     */
    private var mVoiceType = 1
    /**
     * Id of the chosen sex entry: 0 for none, 1 or 2 otherwise. It is sent as the Gender boolean
     * only when non-zero.
     */
    private var mSelectSexStr = 0
    /**
     * Start parameters for the speech manager, serialized once in initBDVoice and sent with every
     * asr.start.
     */
    private var json = ""

    /**
     * Speech-recognition manager created in initBDVoice. It is driven by asr.start and asr.cancel
     * commands, and its events arrive at yourListener. onDestroyView unregisters it and sets it to
     * null.
     */
    private var asr: EventManager? = null
    /**
     * Which region picker is open (1, 2 or 3). Only onActivityResult reads it, for request 112.
     */
    private var flag = 1
    /**
     * Paging guards: isLoading blocks a second load-more while one runs, and isLoadingFailure
     * makes the next scroll retry the same page instead of moving on.
     */
    private var isLoading: Boolean = false
    private var isLoadingFailure: Boolean = false
    private var mJobType = 1
    private var mJobId = ""
    /**
     * Trimmed search keyword sent as keyWord. It is written by the text watcher, suggestion taps
     * and history or suggested-search chip taps.
     */
    private var keyWord = ""
    /**
     * Job type and region chosen from the bar (mainJobTypeId, mSelectRegionIds) are kept apart
     * from those chosen in the filter panel (currentJobTypeId, mCurrentRegionIds); each pair is
     * sent under its own key.
     */
    private var mainJobTypeId = ""
    private var mainJobType = ""
    private var currentJobTypeId = ""
    private var currentJobType = ""
    /**
     * Region and industry ids are kept comma-separated, as the pickers return them.
     * requestCvSearchParams turns the commas into spaces before sending.
     */
    private var mSelectRegionIds = ""
    private var mSelectRegionValue = ""
    private var mCurrentRegionIds = ""
    private var mCurrentRegionValue = ""
    private var mAccountRegionIds = ""
    private var mAccountRegionValue = ""
    private var cvIndustryId = ""
    private var cvIndustry = ""
    /**
     * "" before any choice, or "0" after a reset, both count as no limit in the label checks. The
     * string is sent unchanged.
     */
    private var mSelectXueliId = ""
    private var mSelectWorkYearId = ""
    /**
     * Age bounds as strings. Empty means no limit, and the range handler sets them only for a
     * range narrower than 16 to 60.
     */
    private var MinAge = ""
    private var MaxAge = ""

    private var mCurrentScrollLength = 0
    private var mClickScrollLength = 0
    /**
     * Open state of each quick-filter popup. setPopupShow keeps at most one of these and
     * mSelectExpand true.
     */
    private var mXueLiExpand = false
    private var mWorkYearExpand = false
    private var mJobExpand = false

    /**
     * Silence timer for voice input. It is replaced by a fresh instance whenever a partial result
     * arrives or listening is stopped from the popup.
     */
    private var mTimeUtils: TimeUtils? = null
    private var mSexList: ArrayList<Dictionary>? = null
    private var mSexAdapter: CpOneTextAdapter? = null
    private var mXueLiList: ArrayList<Dictionary>? = null
    private var mXueLiAdapter: CpOneTextAdapter? = null
    private var mWorkYearList: ArrayList<Dictionary>? = null
    private var mWorkYearAdapter: CpOneTextAdapter? = null

    /// <summary>
    /// 筛选浮框切换
    /// </summary>
    /// <param name="flag">0默认 1选择职位 2选择学历 3选择工作年限 4选择筛选条件</param>
    fun setPopupShow(flag: Int) {
        // Acts like an accordion: any case closes every popup but its own, and cases 1 to 4 toggle
        // their own. Opening dims the host's bottom bar to 0.3 and closing restores 1.0 through a
        // cast to CpMainActivity, so a different host activity makes the cast throw
        // ClassCastException.
        when(flag) {
            // Closes everything and recolours each quick-filter label from its state: blue with
            // the search arrow when the filter holds a value, black with the plain arrow
            // otherwise.
            0 -> {
                mJobExpand = false
                requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE

                mXueLiExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                if (mSelectXueliId.isNotEmpty() && mSelectXueliId != "0") {
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                }

                mWorkYearExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                if (mSelectWorkYearId.isNotEmpty() && mSelectWorkYearId != "0") {
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                }

                mSelectExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                // The filter label counts as active when any panel value is set: sex non-zero,
                // either age non-empty, or any of current region, industry, panel job type or
                // household region non-empty.
                if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) || !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) || !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                }
                (activity as CpMainActivity).setBottomAlpha(1.0f)
            }
            // Job popup toggle: the icon switches between the more and close images. The other
            // popups are hidden without their labels being recoloured.
            1 -> {
                mXueLiExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                mWorkYearExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                mSelectExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                if (mJobExpand) {
                    mJobExpand = false
                    requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                    requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE
                    (activity as CpMainActivity).setBottomAlpha(1.0f)
                } else {
                    mJobExpand = true
                    requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_close)
                    requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.VISIBLE
                    (activity as CpMainActivity).setBottomAlpha(0.3f)
                }
            }
            // Education popup toggle. Closing recolours the education label from its selection.
            // Opening forces it blue with the up arrow and recolours the work-year and filter
            // labels, since one of them may have been showing the open style.
            2 -> {
                mJobExpand = false
                requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE
                mWorkYearExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                mSelectExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                if (mXueLiExpand) {
                    mXueLiExpand = false
                    requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                    (activity as CpMainActivity).setBottomAlpha(1.0f)

                    if (mSelectXueliId.isNotEmpty() && mSelectXueliId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                } else {
                    mXueLiExpand = true
                    requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.VISIBLE
                    (activity as CpMainActivity).setBottomAlpha(0.3f)

                    // While its popup is open the label always shows the open style, whatever the
                    // selection.
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_top), null)

                    if (mSelectWorkYearId.isNotEmpty() && mSelectWorkYearId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                    if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) || !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) || !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                }
            }
            // Work-year popup toggle, following the same pattern as case 2 with the roles of work
            // year and education swapped.
            3 -> {
                mJobExpand = false
                requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE
                mXueLiExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                mSelectExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                if (mWorkYearExpand) {
                    mWorkYearExpand = false
                    requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                    (activity as CpMainActivity).setBottomAlpha(1.0f)

                    if (mSelectWorkYearId.isNotEmpty() && mSelectWorkYearId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                } else {
                    mWorkYearExpand = true
                    requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.VISIBLE
                    (activity as CpMainActivity).setBottomAlpha(0.3f)

                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_top), null)

                    if (mSelectXueliId.isNotEmpty() && mSelectXueliId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                    if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) || !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) || !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                }
            }
            // Filter panel toggle: closing recolours the filter label from the panel values, and
            // opening forces it into the open style and recolours the education and work-year
            // labels.
            4 -> {
                mJobExpand = false
                requireView().findViewById<ImageView>(R.id.cv_search_job_list_iv).setImageResource(R.mipmap.icon_cv_job_more)
                requireView().findViewById<LinearLayout>(R.id.cv_search_job_list_popup_ll).visibility = View.GONE
                mXueLiExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_xueli_popup_ll).visibility = View.GONE
                mWorkYearExpand = false
                requireView().findViewById<LinearLayout>(R.id.cv_search_workyear_popup_ll).visibility = View.GONE
                if (mSelectExpand) {
                    mSelectExpand = false
                    requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.GONE
                    (activity as CpMainActivity).setBottomAlpha(1.0f)
                    if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) || !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) || !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                } else {
                    mSelectExpand = true
                    requireView().findViewById<LinearLayout>(R.id.cv_search_select_popup_ll).visibility = View.VISIBLE
                    (activity as CpMainActivity).setBottomAlpha(0.3f)

                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_top), null)

                    if (mSelectXueliId.isNotEmpty() && mSelectXueliId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                    if (mSelectWorkYearId.isNotEmpty() && mSelectWorkYearId != "0") {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }
                }
            }
        }
    }

    /**
     * 主界面选中职位
     */
    override fun cvSearchJobClick(cPosition: Int) {
        // Job strip tap: tapping a different job selects it and copies its job type and region
        // into the bar filters, while tapping the selected job again clears it. setClearSearch(2)
        // first resets every other filter but leaves mJobId alone so the comparison below still
        // sees the earlier choice. The method ends with a page-1 search.
        setClearSearch(2)
        // mIsExceed is true when the job is already saved. mJobPosition stays 0 on deselect, so
        // both lists then scroll to the start.
        var mIsExceed = false
        var mJobPosition = 0
        // For example, with A selected, tapping B selects B and tapping A clears A.
        if (mJobId != mJobList!![cPosition].id) {
            mJobId = mJobList!![cPosition].id
            // Finds the first index holding the new id. This is cPosition itself unless two
            // entries share an id.
            for (i in 0 until mJobList!!.size) {
                if (mJobList!![i].id == mJobId) {
                    mJobPosition = i
                    break
                }
            }
            // Remember the selected job in the saved search-job list if it isn't there yet
            val searchJobList: ArrayList<JobListBean> =
                SharePreferenceManager.getInstance().searchJobList
            for (i in 0 until searchJobList.size) {
                if (searchJobList[i].id == mJobList!![mJobPosition].id) {
                    mIsExceed = true
                    break
                }
            }
            if (!mIsExceed) {
                searchJobList.add(mJobList!![mJobPosition])
            }
            SharePreferenceManager.getInstance().setSearchJobList(searchJobList.toString())

            // The bar job-type and workplace filters take the job's own values, so the search
            // below is scoped to what that posting asks for.
            mainJobTypeId = mJobList!![cPosition].dcJobTypeId
            mainJobType = mJobList!![cPosition].jobType
            mSelectRegionIds = mJobList!![cPosition].dcRegionId
            mSelectRegionValue = mJobList!![cPosition].region
        } else {
            /**
             * 取消选中
             */
            mJobId = ""
            // Deselecting also clears the bar job type and region that the earlier selection
            // filled.
            mainJobTypeId = ""
            mainJobType = ""
            mSelectRegionIds = ""
            mSelectRegionValue = ""
        }
        // Both adapters get the same selected id so the strip and the popup list highlight the
        // same job.
        mJobAdapter!!.setSelectJob(mJobId)
        mJobVerAdapter!!.setSelectJob(mJobId)
        mJobAdapter!!.notifyDataSetChanged()
        mJobVerAdapter!!.notifyDataSetChanged()
        setPopupShow(0)
        // Both lists scroll to the chosen job, or to the start after a deselect.
        view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv).scrollToPosition(mJobPosition)
        view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv).scrollToPosition(mJobPosition)
        if (!TextUtils.isEmpty(mainJobType)) {
            // Space-separated job type names are shown joined with "、". Region names from a job
            // are comma-separated and are shown the same way here.
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).text = mainJobType.replace(" ", "、")
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.text_blue
                )
            )
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    activity!!, R.mipmap.icon_cv_search_bottom
                ), null
            )
        } else {
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).text = "职位类别"
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.black
                )
            )
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    activity!!, R.mipmap.icon_bottom
                ), null
            )
        }
        if (!TextUtils.isEmpty(mSelectRegionValue)) {
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).text = mSelectRegionValue.replace(",", "、")
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.text_blue
                )
            )
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    activity!!, R.mipmap.icon_cv_search_bottom
                ), null
            )
        } else {
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).text = "期望地点"
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.black
                )
            )
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    activity!!, R.mipmap.icon_bottom
                ), null
            )
        }
        // One page-1 search covers both the select and the deselect path.
        pageNum = 1
        requestCvSearchList()
    }

    /**
     * 清除菜单筛选
     */
    private fun setClearSearch(flag: Int) {
        // Resets every filter and its label. flag 1 (typing a keyword) also clears the selected
        // job and scrolls both job lists to the start; any other flag keeps mJobId. It starts no
        // search itself, so callers search afterwards.
        if (flag == 1) {
            /**
             * 取消选中
             */
            mJobId = ""
            // Both adapters get the empty id so neither list shows a highlight.
            mJobAdapter!!.setSelectJob(mJobId)
            mJobVerAdapter!!.setSelectJob(mJobId)

            mJobAdapter!!.notifyDataSetChanged()
            mJobVerAdapter!!.notifyDataSetChanged()
            setPopupShow(0)
            view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv).scrollToPosition(0)
            view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv).scrollToPosition(0)
        }
        // Bar job type and workplace go back to their default labels.
        mainJobTypeId = ""
        mainJobType = ""
        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).text = "职位类别"
        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.black
            )
        )
        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                activity!!, R.mipmap.icon_bottom
            ), null
        )
        mSelectRegionIds = ""
        mSelectRegionValue = ""
        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).text = "期望地点"
        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.black
            )
        )
        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                activity!!, R.mipmap.icon_bottom
            ), null
        )
        // After a reset, EducationId and ExperienceId are sent as "0" rather than the initial
        // empty string. The label checks treat both as no limit.
        mSelectXueliId = "0"
        for (i in 0 until mXueLiList!!.size) {
            mXueLiList!![i].setSelect(i == 0)
        }
        mXueLiAdapter!!.notifyDataSetChanged()
        view!!.findViewById<TextView>(R.id.cv_search_xueli_tv).text = "学历"
        view!!.findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.black
            )
        )
        view!!.findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                activity!!, R.mipmap.icon_bottom
            ), null
        )
        mSelectWorkYearId = "0"
        for (i in 0 until mWorkYearList!!.size) {
            mWorkYearList!![i].setSelect(i == 0)
        }
        mWorkYearAdapter!!.notifyDataSetChanged()
        view!!.findViewById<TextView>(R.id.cv_search_workyear_tv).text = "工作经验"
        view!!.findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.black
            )
        )
        view!!.findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                activity!!, R.mipmap.icon_bottom
            ), null
        )
        // The first sex entry is selected again, and its id (0) means no Gender key is sent.
        for (i in 0 until mSexList!!.size) {
            if (i == 0) {
                mSexList!![i].setSelect(true)
                mSelectSexStr = mSexList!![i].id
            } else {
                mSexList!![i].setSelect(false)
            }
        }
        mSexAdapter!!.notifyDataSetChanged()
        MinAge = ""
        MaxAge = ""
        view!!.findViewById<RangeSeekBar>(R.id.layout_cv_search_result_age_rsb).reSetStatus()
        // Panel fields and their labels are emptied, as the panel's own reset does.
        mCurrentRegionIds = ""
        mCurrentRegionValue = ""
        view!!.findViewById<TextView>(R.id.cv_search_select_popup_place_tv).text = mCurrentRegionValue
        cvIndustryId = ""
        cvIndustry = ""
        view!!.findViewById<TextView>(R.id.cv_search_select_popup_industry_tv).text = cvIndustry
        currentJobTypeId = ""
        currentJobType = ""
        view!!.findViewById<TextView>(R.id.cv_search_select_popup_job_tv).text = currentJobType
        mAccountRegionIds = ""
        mAccountRegionValue = ""
        view!!.findViewById<TextView>(R.id.cv_search_select_popup_grown_tv).text = mAccountRegionValue
    }

    /**
     * Applies picker results. A null intent (a picker closed without returning one) changes
     * nothing. Any non-null intent is applied whatever the resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data is non-null from here on, so the !! calls below cannot throw on data itself.
        if (data == null) return

        // 107 is the job-type picker. The bar choice (mJobType 1) searches at once, while the
        // panel choice only fills its field until confirm.
        if (requestCode == 107){
            if (mJobType == 1) {//职位类别
                mainJobTypeId = data!!.getStringExtra("jobTypeId")
                mainJobType = data.getStringExtra("jobType")

                if (!TextUtils.isEmpty(mainJobType)) {
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.text = mainJobType.replace(" ", "、")
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.text = "职位类别"
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                }

                pageNum = 1
                requestCvSearchList()
            }else {
                // The panel's job type is only stored and shown here; it takes effect at confirm.
                currentJobTypeId = data!!.getStringExtra("jobTypeId")
                currentJobType = data.getStringExtra("jobType")
                requireView().findViewById<TextView>(R.id.cv_search_select_popup_job_tv)!!.text = currentJobType.replace(" ", "、")
            }
        }else if (requestCode == 112){
            // 112 is the region picker, routed by flag. Only the expected workplace (1) searches
            // at once; current and household regions wait for confirm. Here commas are shown as
            // "/".
            when (flag) {
                1 -> {//期望地点
                    mSelectRegionIds = data!!.getStringExtra("mSelectRegionIds")
                    mSelectRegionValue = data.getStringExtra("mSelectRegionValue")

                    if (!TextUtils.isEmpty(mSelectRegionValue)) {
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.text = mSelectRegionValue.replace(",", "/")
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.text = "期望地点"
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                    pageNum = 1
                    requestCvSearchList()
                }

                // Current location for the panel. It is sent as LivePlace after commas become
                // spaces.
                2 -> {//现居地区
                    mCurrentRegionIds = data!!.getStringExtra("mSelectRegionIds")
                    mCurrentRegionValue = data.getStringExtra("mSelectRegionValue")
                    requireView().findViewById<TextView>(R.id.cv_search_select_popup_place_tv)!!.text = mCurrentRegionValue.replace(",", "/")
                }

                3 -> {//户口所在地
                    mAccountRegionIds = data!!.getStringExtra("mSelectRegionIds")
                    mAccountRegionValue = data.getStringExtra("mSelectRegionValue")
                    requireView().findViewById<TextView>(R.id.cv_search_select_popup_grown_tv)!!.text = mAccountRegionValue.replace(",", "/")
                }
            }
        }else if (requestCode == 104){
            // 104 is the industry picker. It fills only the panel field, which is sent as
            // IndustryId at the next confirm.
            cvIndustryId = data!!.getStringExtra("cvIndustryId")
            cvIndustry = data.getStringExtra("cvIndustry")

            requireView().findViewById<TextView>(R.id.cv_search_select_popup_industry_tv)!!.text = cvIndustry.replace(" ", "、")
        }
    }

    private fun requestCvSearchList() {
        // The spinner is turned on for every load, including load-more. That is why the scroll
        // listener sees isRefreshing while a request is running.
        requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.isRefreshing = true

        ApiRequest.requestCvSearch(requestCvSearchParams(), object : OkHttpUtils.ResultCallback<CvSearchBean>() {
            override fun onSuccess(response: CvSearchBean) {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.isRefreshing = false
                }
                // Non-empty results replace the list on page 1 or extend it on later pages. An
                // empty list ends paging and, on page 1, shows the no-data view.
                if (response.list.size > 0) {
                    if (pageNum == 1) {
                        refresh(response.list)
                    } else {
                        more(response.list)
                    }
                } else {
                    // Clearing both guards after an empty page lets a later scroll try again.
                    // pageNum stays where it was.
                    isLoadingFailure = false
                    isLoading = false

                    if (mAdapter!!.getFooterView() != null) {
                        mAdapter!!.setFooterViewHide()
                    }

                    if (pageNum == 1) {
                        mList!!.clear()
                        mAdapter!!.notifyDataSetChanged()
                        requireView().findViewById<LinearLayout>(R.id.cv_search_null_ll)!!.visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.isRefreshing = false
                }
                // "[]" is treated as an empty result, just as in onSuccess. Any other message is
                // shown as a toast.
                if (msg != "[]") {
                    toast(msg)
                    // A failure during load-more sets isLoadingFailure, so the next scroll asks
                    // for the same page again. For example, if page 3 fails, pageNum stays 3 and
                    // the retry sends 3.
                    if (isLoading) {
                        isLoadingFailure = true
                        isLoading = false
                        if (mAdapter!!.getFooterView() != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                    }
                } else {
                    isLoadingFailure = false
                    isLoading = false

                    if (mAdapter!!.getFooterView() != null) {
                        mAdapter!!.setFooterViewHide()
                    }

                    if (pageNum == 1) {
                        mList!!.clear()
                        mAdapter!!.notifyDataSetChanged()
                        requireView().findViewById<LinearLayout>(R.id.cv_search_null_ll)!!.visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun requestCvSearchParams(): String {
        // Builds the request body from the current fields. On JSONException an empty string is
        // returned in its place.
        val json = JSONObject()

        try {
            json.put("Page", pageNum)
            json.put("RowCount", pageSize)
            json.put("keyWord", keyWord)
            json.put("jobId", mJobId)
            // The comma-separated id lists are sent space-separated: "12,34" becomes "12 34".
            json.put("ExpectJobTypeId", mainJobTypeId.replace(",", " "))
            json.put("ExpectRegionId", mSelectRegionIds.replace(",", " "))
            json.put("EducationId", mSelectXueliId)
            json.put("ExperienceId", mSelectWorkYearId)

            // Gender is left out for 0. Otherwise it is true for id 2 and false for id 1, so
            // mSelectSexStr 1 sends "Gender":false.
            if (mSelectSexStr != 0) {
                json.put("Gender", mSelectSexStr != 1)
            }
            json.put("MinAge", MinAge)
            json.put("MaxAge", MaxAge)
            json.put("LivePlace", mCurrentRegionIds.replace(",", " "))
            json.put("IndustryId", cvIndustryId.replace(",", " "))
            json.put("JobTypeId", currentJobTypeId.replace(",", " "))
            json.put("AccountPlace", mAccountRegionIds.replace(",", " "))

            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        // Paged résumé list. The scroll listener below asks for the next page when the user
        // scrolls down to the last item.
        requireView().findViewById<RecyclerView>(R.id.cv_search_rv)!!.setHasFixedSize(true)

        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.cv_search_rv)!!.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.cv_search_rv)!!.adapter = mAdapter

        requireView().findViewById<RecyclerView>(R.id.cv_search_rv)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Loads more only when the last item is visible and the list moves down. For
                // example, with 10 items and the last visible index 9, 9 + 1 equals 10, so a load
                // runs.
                val lastVisibleItem = manager.findLastVisibleItemPosition()
                if (lastVisibleItem + 1 == mAdapter!!.itemCount && dy > 0) {
                    // A first page shorter than pageSize (10) never pages, since there are no more
                    // results to get.
                    if (mAdapter!!.getItemCount() >= pageSize) {
                        // While a request is running the footer is hidden and nothing new starts.
                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.isRefreshing) {
                            if (mAdapter!!.getFooterView() != null) {
                                mAdapter!!.setFooterViewHide()
                            }
                            return
                        }

                        // isLoading stays true until more or a request callback clears it, which
                        // blocks repeat loads from further scroll events.
                        if (!isLoading) {
                            isLoading = true
                            setFooter(requireView().findViewById<RecyclerView>(R.id.cv_search_rv))

                            // After a failed load pageNum is not raised, so the same page is asked
                            // for again.
                            if (!isLoadingFailure) {
                                pageNum++
                            }
                            requestCvSearchList()
                        }
                    }
                }
            }
        })
    }

    private fun setSwipeRefreshLayout() {
        //设置刷新时动画的颜色，可以设置4个
        cv_search_srl.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        // Pull-to-refresh reloads page 1 only when a network is connected; otherwise it stops the
        // spinner and shows the network error.
        cv_search_srl.setOnRefreshListener {
            if (NetWorkUtils.isConnected(activity)) {
                pageNum = 1
                requestCvSearchList()
            } else {
                cv_search_srl.isRefreshing = false
                toast(resources.getString(R.string.network_error))
            }
        }
    }

    private fun setFooter(recyclerView: RecyclerView) {
        // A new footer view is inflated for every load-more and set on the adapter, which hides it
        // again later.
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footerView)
    }

    private fun refresh(data: List<CvSearchBean.CvJobBean>?) {
        // A null or empty page shows the no-data view. A non-empty page replaces mList and shows
        // the list again.
        if (data == null || data.isEmpty()) {
            cv_search_null_ll.visibility = View.VISIBLE
            cv_search_srl.visibility = View.GONE
        } else {
            mList!!.clear()
            cv_search_null_ll.visibility = View.GONE
            cv_search_srl.visibility = View.VISIBLE
            mList!!.addAll(data)
            mAdapter!!.notifyDataSetChanged()
            // After a new search the list goes back to the top, so results don't open at an old
            // scroll position.
            if (!mIsCanLocation) {
                cv_search_rv.smoothScrollToPosition(0)
            }
        }

    }

    private fun more(data: List<CvSearchBean.CvJobBean>?) {
        // Clears both paging guards and hides the footer before adding the page, so the next
        // scroll can load again.
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }
        if (data != null && !data.isEmpty()) {
            mList!!.addAll(data)
            mAdapter!!.notifyDataSetChanged()
            if (mIsCanLocation) {
            } else {
            }
        }
    }

    /**
     * 自定义语音识别弹框
     */
    private fun initCvSearchPopupWindown() {
        // Builds the voice popup once: full width and wrapping its content. Because it is
        // focusable and has a background drawable, touches outside dismiss it.
        val popview = LayoutInflater.from(activity).inflate(R.layout.popup_cv_search, null)
        popupWindow = PopupWindow(
            popview,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        setPopupWindowView(popview)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        // A background drawable must be set for the popup to dismiss on outside touches.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(activity))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * 弹窗布局设置
     * @param view
     */
    private fun setPopupWindowView(view: View) {
        // Binds the popup views into fields and wires its three buttons. The same views are reused
        // for every voice session.
        val popup_cv_search_close_iv = view.findViewById<View>(R.id.popup_cv_search_close_iv) as ImageView
        val popup_cv_search_start_iv = view.findViewById<View>(R.id.popup_cv_search_start_iv) as ImageView
        cv_search_waveview = view.findViewById<View>(R.id.cv_search_waveview) as WaveView
        popup_cv_search_top_iv = view.findViewById<View>(R.id.popup_cv_search_top_iv) as ImageView
        popup_cv_search_top_parent_ll = view.findViewById<View>(R.id.popup_cv_search_top_parent_ll) as LinearLayout
        popup_cv_search_start_parent_ll = view.findViewById<LinearLayout>(R.id.popup_cv_search_start_parent_ll)
        // The indicator image is loaded as an AnimationDrawable, which stop paths reset with
        // selectDrawable(0).
        popup_cv_search_top_iv!!.setImageResource(R.drawable.animation_cpsearch_voice)
        mAnimationDrawable1 = popup_cv_search_top_iv!!.drawable as AnimationDrawable
        // Close cancels recognition, resets the animation and wave, returns the popup to its idle
        // layout, dismisses it and restores full window alpha.
        popup_cv_search_close_iv.setOnClickListener{
            asr!!.send("asr.cancel", null,null, 0, 0)
            mAnimationDrawable1!!.stop()
            mAnimationDrawable1!!.selectDrawable(0)
            cv_search_waveview!!.stop()
            popup_cv_search_top_parent_ll!!.visibility = View.GONE
            popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
            popupWindow!!.dismiss()
            backgroundAlpha(activity!!, 1.0f)
        }
        // Start from the idle layout: flag 2 restarts listening without showing the popup again,
        // since it is already on screen.
        popup_cv_search_start_iv.setOnClickListener{
            startVoice(2)
        }

        // A tap on the recording indicator stops listening but keeps the popup open in its idle
        // layout.
        popup_cv_search_top_iv!!.setOnClickListener{
            mVoiceIsInput = false
            if (mTimeUtils != null) {
                mTimeUtils!!.cancel()
                mTimeUtils=null
            }

            // A fresh timer replaces the cancelled one. startVoice calls start() on mTimeUtils,
            // and this one has not yet been started.
            mTimeUtils = TimeUtils(this, 3500, 1000)
            asr!!.send("asr.cancel", null,null, 0, 0)
            mAnimationDrawable1!!.stop()
            mAnimationDrawable1!!.selectDrawable(0)
            cv_search_waveview!!.stop()
            popup_cv_search_top_parent_ll!!.visibility = View.GONE
            popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
        }

    }

    /**
     * 调用百度语音识别
     */
    private fun initBDVoice() {
        // Creates the speech manager and registers yourListener for its events. It must run before
        // startVoice or any asr!! call.
        asr = EventManagerFactory.create(activity, "asr")
        asr!!.registerListener(yourListener)
        val params = LinkedHashMap<String, Any>()
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 0 // 长语音
        // The parameter map is serialized once and reused for every asr.start.
        json = JSONObject(params as Map<*, *>).toString()
    }

    /**
     * 百度开始录音
     * @param flag 1：搜索框中语音 2：弹窗中语音
     */
    fun startVoice(flag : Int){

        // flag 1 shows the popup at the bottom and dims the window to 0.7; flag 2 assumes it is
        // already shown. Both paths hide the keyboard, switch to the recording layout, start the
        // animation, wave and recognition, and start the silence timer.
        if (flag == 1){
            popupWindow!!.showAtLocation(fragment_cv_search_ll, Gravity.BOTTOM, 0, 0)
            backgroundAlpha(activity!!, 0.7f)
        }

        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(layout_cv_search_ll.windowToken, 0)
        popup_cv_search_top_parent_ll!!.visibility = View.VISIBLE
        popup_cv_search_start_parent_ll!!.visibility = View.GONE
        mAnimationDrawable1!!.start()
        cv_search_waveview!!.start()
        asr!!.send("asr.start", json, null, 0, 0)
        mVoiceIsInput = false
        // If no partial result arrives within 3500 ms, TimeUtils.onFinish cancels recognition and
        // returns the popup to its idle layout.
        mTimeUtils!!.start()
    }

    /**
     * 读取搜索记录
     * @param isWrite true：写入 false:读出
     */
    private fun readOrWriteJobHistory(isWrite : Boolean, needReadCount : Int) {
        // History is stored as one comma-separated string. A write moves the current keyword to
        // the front and keeps at most 24 older entries. A read shows the entries up to
        // needReadCount, or all of them when it is negative.
        if (isWrite) {
            layout_cv_search_history_ll.visibility = View.VISIBLE
            val cvSearchHistory = SharePreferenceManager.getInstance().cvSearchHistory
            // Splitting an empty stored string gives one empty entry, so the written string can
            // end with "," or hold empty entries. The read side skips empty ones.
            val cvSearchHistoryArr = cvSearchHistory.split(",")
            val notNullHistoryList = ArrayList<String?>()
            for (i in cvSearchHistoryArr.indices) {
                    notNullHistoryList.add(cvSearchHistoryArr[i])
            }
            //先去重再添加
            for (i in notNullHistoryList.indices) {
                // Only the first match is removed. For example, "java,php,go" with keyword "php"
                // gives [java, go] and then "php,java,go".
                if (notNullHistoryList[i] == keyWord){
                    notNullHistoryList.removeAt(i)
                    break
                }
            }
            // Entries at index 24 and above are dropped, so at most 25 entries are stored once the
            // keyword is added.
            var newHistory = ""
            for (i in notNullHistoryList.indices) {
                //最多保留前24条
                if (i < 24) {
                    if (i == 0){
                        newHistory = notNullHistoryList[i].toString()
                    }else{
                        newHistory = newHistory + "," + notNullHistoryList[i].toString()
                    }
                }
            }
            // An empty keyword is not added to the front; the history is stored again without it.
            if (!TextUtils.isEmpty(keyWord)) {
                newHistory = "$keyWord,$newHistory"
            }
            SharePreferenceManager.getInstance().cvSearchHistory = newHistory
        }else {
            // The write branch does not redraw the chips. They are rebuilt only by this read
            // branch.
            val cvSearchHistoryStr = SharePreferenceManager.getInstance().cvSearchHistory
            if (TextUtils.isEmpty(cvSearchHistoryStr)) {
                layout_cv_search_history_ll.visibility = View.GONE

            }else {
                val finalHistoryList = ArrayList<String>()
                 layout_cv_search_history_ll.visibility = View.VISIBLE
                // needReadCount is compared with indices in the raw split array, empty entries
                // included. For example, needReadCount 2 reads indices 0 to 2.
                val cvSearchHistoryArr = cvSearchHistoryStr!!
                    .split(",").toTypedArray()
                for (i in cvSearchHistoryArr.indices) {
                    //跳过空记录，needReadCount >= 0 时只读取到该下标
                    if (needReadCount >= 0){
                        if (i <= needReadCount &&  !TextUtils.isEmpty(cvSearchHistoryArr[i])) {
                            finalHistoryList.add(cvSearchHistoryArr[i])
                        }
                    }else {
                        if (!TextUtils.isEmpty(cvSearchHistoryArr[i])) {
                            finalHistoryList.add(cvSearchHistoryArr[i])
                        }
                    }
                }
                showHistoryList(finalHistoryList)
            }
        }

    }

    /**
     * Speech event handler. asr.volume drives the wave. asr.partial with a best_result puts the
     * text into the keyword box, and every asr.partial closes the popup. asr.finish closes the
     * popup as well and reloads the full history.
     */
    internal var yourListener: EventListener = EventListener { name, params, data, offset, length ->
        when (name) {
            "asr.volume" -> {
                // Integer division: an offset of 120 gives a loudness of 2.
                cv_search_waveview!!.loudness = offset / 50
            }

            "asr.partial" -> {
                // When a best_result is present, mVoiceIsInput is set and the silence timer
                // restarts, so onFinish will not cancel recognition.
                if (params.contains("\"best_result\":\"")) {
                    mVoiceIsInput = true
                    if (mTimeUtils != null) {
                        mTimeUtils!!.cancel()
                        mTimeUtils = null
                    }
                    mTimeUtils = TimeUtils(this, 3500, 1000)
                    mTimeUtils!!.start()

                    //识别结果不为空
                    if (params.contains("\"best_result\""))  {
                        // The text is taken from index 16 up to the next double quote after it.
                        // Setting it into the box fires the text watcher, which clears the filters
                        // and looks up suggestions.
                        val results_recognition = params.substring(16, params.indexOf("\"", 16 ))
                        layout_cv_search_et.setText(results_recognition)
                        layout_cv_search_et.setSelection(results_recognition.length)
                    }

                }
                // Runs for every asr.partial, with or without a result, so the first partial event
                // ends the voice session and dismisses the popup.
                mAnimationDrawable1!!.stop()
                mAnimationDrawable1!!.selectDrawable(0)
                cv_search_waveview!!.stop()
                popup_cv_search_top_parent_ll!!.visibility = View.GONE
                popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
                mVoiceIsInput = false
                popupWindow!!.dismiss()
                activity?.let{backgroundAlpha(it, 1.0f) }
            }
            "asr.finish" -> {
                // 识别结束： 结束录音
                mAnimationDrawable1!!.stop()
                mAnimationDrawable1!!.selectDrawable(0)
                cv_search_waveview!!.stop()
                popup_cv_search_top_parent_ll!!.visibility = View.GONE
                popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
                mVoiceIsInput = false
                popupWindow!!.dismiss()
                activity?.let{backgroundAlpha(it, 1.0f) }
                //显示历史记录
                readOrWriteJobHistory(false, -1)
            }
        }
    }

    private fun requestWantSearchList() {
        // Fills the suggested-search area. An empty list or any failure hides the area, and the
        // null-view check drops callbacks that arrive after the view is gone.
        ApiRequest.requestWantSearchList("", object : OkHttpUtils.ResultCallback<ArrayList<CvWantSearchBean>>() {
            override fun onSuccess(response: ArrayList<CvWantSearchBean>) {
                if (view == null) return
                if (response.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.job_search_can_search_record_ll).visibility = View.VISIBLE
                    showWantSearch(response)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.job_search_can_search_record_ll).visibility = View.GONE
                }
            }

            override fun onFailure(msg: String?) {
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.job_search_can_search_record_ll).visibility = View.GONE
            }
        })
    }

    /**
     * 查询语义分析
     */
    private fun requestCvLXSearch(jobTypeStr: String?) {
        // Suggestions come from a local database through DbManager. The lookup runs from the text
        // watcher, on the main thread, once per change.
        val list = DbManager(this@CvSearchFragment.activity).getJobTypeListByCvSearch(jobTypeStr)
        // A null or empty match list hides the list view. Matches replace mCvSearchLXList,
        // and the adapter gets the current keyword before it refreshes.
        if (list != null && list.size > 0) {
            requireView().findViewById<ListView>(R.id.layout_cv_search_lv).visibility = View.VISIBLE
            mCvSearchLXList!!.clear()
            mCvSearchLXList!!.addAll(list)
            mCvSearchLXAdapter!!.setKeyword(keyWord)
            mCvSearchLXAdapter!!.notifyDataSetChanged()
        } else {
            requireView().findViewById<ListView>(R.id.layout_cv_search_lv).visibility = View.GONE
        }
    }

    /**
     * 显示历史记录
     */
    private fun showHistoryList(historyJob: ArrayList<String>) {
        // Rebuilds the history chips from scratch. Each tap hides the keyboard, switches to the
        // results, sets the keyword, searches page 1 and moves the keyword to the front of the
        // history.
        requireView().findViewById<HistoryFlowLayout>(R.id.layout_cv_search_history_fl).removeAllViews()
        for (i in 0 until historyJob.size) {
            val resumeExperienceTv = TextView(this@CvSearchFragment.activity)
            resumeExperienceTv.text = historyJob[i]
            resumeExperienceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val params = LinearLayout.LayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            params.setMargins(0,
                Common.dip2px(this@CvSearchFragment.activity, 4f),
                Common.dip2px(this@CvSearchFragment.activity, 8f),
                Common.dip2px(this@CvSearchFragment.activity, 4f)
            )
            resumeExperienceTv.layoutParams = params
            resumeExperienceTv.setTextColor(ContextCompat.getColor(this@CvSearchFragment.activity!!, R.color.black))
            resumeExperienceTv.setPadding(
                Common.dip2px(this@CvSearchFragment.activity, 7f),
                Common.dip2px(this@CvSearchFragment.activity, 1f),
                Common.dip2px(this@CvSearchFragment.activity, 7f),
                Common.dip2px(this@CvSearchFragment.activity, 1f)
            )
            resumeExperienceTv.maxLines = 1
            resumeExperienceTv.setBackgroundResource(R.drawable.shape_corner_white_bg)
            resumeExperienceTv.ellipsize = TextUtils.TruncateAt.END
            requireView().findViewById<HistoryFlowLayout>(R.id.layout_cv_search_history_fl).addView(
                resumeExperienceTv
            )
            // index is captured per pass so each chip's listener reads its own entry.
            val index: Int = i
            resumeExperienceTv.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    val imm = this@CvSearchFragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<LinearLayout>(R.id.fragment_cv_search_ll).windowToken, 0)
                    requireView().findViewById<View>(R.id.cv_search_include).visibility = View.GONE
                    requireView().findViewById<View>(R.id.cv_search_result_include).visibility = View.VISIBLE
                    keyWord = historyJob[index]
                    // setText fires the text watcher, which resets every filter before the search
                    // below runs.
                    requireView().findViewById<EditText>(R.id.layout_cv_search_et).setText(keyWord)
                    requireView().findViewById<TextView>(R.id.cv_search_tv).text = keyWord
                    requireView().findViewById<TextView>(R.id.cv_search_tv).setTextColor(ContextCompat.getColor(this@CvSearchFragment.activity!!, R.color.black))
                    pageNum = 1
                    requestCvSearchList()
                    readOrWriteJobHistory(true, mLastMinPosition)
                }
            })
            // measure(0, 0) measures with unspecified bounds, which gives the chip's natural
            // height.
            resumeExperienceTv.measure(0, 0)
            tabHeight = resumeExperienceTv.measuredHeight
        }
    }

    /**
     * 显示搜索列表
     */
    private fun showWantSearch(wantSearch: List<CvWantSearchBean>) {
        // Rebuilds the suggested-search chips, skipping entries with an empty jobType. A tap
        // searches with that jobType as the keyword in the same way as a history chip.
        requireView().findViewById<FlowLayout>(R.id.layout_cv_search_want_search_fl).removeAllViews()
        var resumeExperienceTv: TextView
        var params: LinearLayout.LayoutParams
        for (i in wantSearch.indices) {
            if (!TextUtils.isEmpty(wantSearch[i].jobType)) {
                resumeExperienceTv = TextView(this@CvSearchFragment.activity)
                resumeExperienceTv.text = wantSearch[i].jobType
                resumeExperienceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                params = LinearLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )
                params.setMargins(Common.dip2px(this@CvSearchFragment.activity, 4f),
                    Common.dip2px(this@CvSearchFragment.activity, 4f),
                    Common.dip2px(this@CvSearchFragment.activity, 4f),
                    Common.dip2px(this@CvSearchFragment.activity, 4f)
                )
                resumeExperienceTv.layoutParams = params
                resumeExperienceTv.setTextColor(ContextCompat.getColor(this@CvSearchFragment.activity!!, R.color.black))
                resumeExperienceTv.setPadding(Common.dip2px(this@CvSearchFragment.activity, 7f),
                    Common.dip2px(this@CvSearchFragment.activity, 1f),
                    Common.dip2px(this@CvSearchFragment.activity, 7f),
                    Common.dip2px(this@CvSearchFragment.activity, 1f)
                )
                resumeExperienceTv.maxLines = 1
                resumeExperienceTv.setBackgroundResource(R.drawable.shape_corner_white_bg)
                resumeExperienceTv.compoundDrawablePadding = Common.dip2px(this@CvSearchFragment.activity, 4f)
                resumeExperienceTv.ellipsize = TextUtils.TruncateAt.END
                requireView().findViewById<FlowLayout>(R.id.layout_cv_search_want_search_fl).addView(
                    resumeExperienceTv
                )
                val index: Int = i
                resumeExperienceTv.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        val imm = this@CvSearchFragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(requireView().findViewById<LinearLayout>(R.id.fragment_cv_search_ll).windowToken, 0)
                        requireView().findViewById<View>(R.id.cv_search_include).visibility = View.GONE
                        requireView().findViewById<View>(R.id.cv_search_result_include).visibility = View.VISIBLE
                        // Empty jobType entries never got a chip, so the entry behind any chip has
                        // a non-empty value here.
                        keyWord = wantSearch[index].jobType!!
                        requireView().findViewById<EditText>(R.id.layout_cv_search_et).setText(keyWord)
                        requireView().findViewById<TextView>(R.id.cv_search_tv).text = keyWord
                        requireView().findViewById<TextView>(R.id.cv_search_tv).setTextColor(ContextCompat.getColor(this@CvSearchFragment.activity!!, R.color.black))
                        pageNum = 1
                        requestCvSearchList()
                        readOrWriteJobHistory(true, mLastMinPosition)
                    }
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CvSearchflowLayoutEvent(event: FlowLayoutEvent) {
        // Called with the history layout's rows. When the row limits are unknown (-1), counts the
        // chips in rows 0 to 2 and rows 0 to 5, starting from -1 so the results are the last chip
        // indices, then re-reads the history cut to the matching limit.
        if (mLastMinPosition == -1) {
            mLastMinPosition = -1
            mLastMaxPosition = -1
            //前3行、前6行最后一个标签的位置
            for (i in event.list!!.indices) {
                // For example, rows of sizes [3, 4, 2, 5] give mLastMinPosition 8 (9 chips in
                // three rows) and mLastMaxPosition 13 (14 chips in four rows).
                for (j in event.list!![i].indices) {
                    if (i <= 2) {
                        mLastMinPosition++
                    }
                    if (i <= 5) {
                        mLastMaxPosition++
                    }
                }
            }
            // Expanded: the up arrow shows and up to six rows are read. Collapsed: the down arrow
            // shows and three rows are read only when there are more than three lines; otherwise
            // the icon is hidden.
            if (mHistoryIsExpand) {
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).setImageResource(R.mipmap.icon_cp_top_gray)
                readOrWriteJobHistory(false, mLastMaxPosition)
            } else {
                if (event.lineNum > 3) {
                    requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).setImageResource(R.mipmap.icon_bottom)
                    readOrWriteJobHistory(false, mLastMinPosition)
                } else {
                    requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.GONE
                }
            }
        } else if (mLastMinPosition == mLastMaxPosition) {
            // Once the limits are known, equal limits mean nothing lies past row three, so there
            // is nothing to expand and the icon stays hidden.
            requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.GONE
        } else {
            // Only the arrow changes here, with no re-read, so the redraw started by a re-read
            // doesn't lead to another re-read.
            if (mHistoryIsExpand) {
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).setImageResource(R.mipmap.icon_cp_top_gray)
            } else {
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.layout_cv_search_history_more_iv).setImageResource(R.mipmap.icon_bottom)
            }
        }
    }

    /**
     * 对RecyclerView滑动的距离进行计算
     */
    private fun getScollYDistance(recyclerView: RecyclerView): Int {
        // Estimates the scroll offset from the first visible item alone, assuming every item has
        // its height.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        val position = layoutManager!!.findFirstVisibleItemPosition()
        val firstVisiableChildView = layoutManager.findViewByPosition(position)
        val itemHeight = firstVisiableChildView!!.height
        // For example, first visible position 3 with height 200 and top -50 gives 3 × 200 − (−50)
        // = 650.
        return position * itemHeight - firstVisiableChildView.top
    }

    /**
     * Public entry point that reruns the search from page 1 with the current keyword and filters.
     */
    fun requestSearchList() {
        pageNum = 1
        requestCvSearchList()
    }

    /**
     * Paired with registration in onCreate, so the subscription ends with the fragment and not
     * with its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Stops the timer and recognition and unhooks the listener before the view goes, so no speech
     * callback reaches views that no longer exist. asr becomes null, and later asr!! calls need
     * initBDVoice to run again.
     */
    override fun onDestroyView() {
        mTimeUtils?.cancel()
        asr?.send("asr.cancel", null, null, 0, 0)
        asr?.unregisterListener(yourListener)
        asr = null
        super.onDestroyView()
    }

    /**
     * Résumé item taps reported by CvSearchAdapter have no effect on this screen.
     */
    override fun cvClick(position: Int) {}

    /**
     * Silence timer for voice input: onTick does nothing and only the end of the 3500 ms run
     * matters. It keeps a reference to the fragment to reach its popup views and speech manager.
     */
    private class TimeUtils(private val fragment: CvSearchFragment, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // When no partial result arrived in time, recognition is cancelled and the popup
            // returns to its idle layout but stays open, so the start button can begin again.
            if (!fragment.mVoiceIsInput) {
                fragment.popup_cv_search_top_parent_ll!!.visibility = View.GONE
                fragment.popup_cv_search_start_parent_ll!!.visibility = View.VISIBLE
                fragment.asr!!.send("asr.cancel", null, null, 0, 0)
                fragment.mAnimationDrawable1!!.stop()
                fragment.mAnimationDrawable1!!.selectDrawable(0)
            }
        }
    }
}
