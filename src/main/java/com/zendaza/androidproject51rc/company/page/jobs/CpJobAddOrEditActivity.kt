/*
 * Runs one form screen that creates or edits a job posting as full-time, part-time or internship,
 * and sends it to the server as JSON. initView builds the local pick lists, and
 * requestCpJobShareData loads the job detail, filling in defaults when mJobId is "0". onClick
 * opens a popup or child activity for each field. Every result returns through
 * DictionaryConfirmClick, DateConfirmClick or onActivityResult, which read the flag set just
 * before the picker opened, plus mCurrentZPType, to choose the fields to write. On publish,
 * onClick validates, then publishJob or publishJZJob starts a name check for a new job or posts
 * requestParams or requestJZParams for an edit.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.company.bean.JobDesByJobTypeBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.select.CpJobTypeActivity
import com.zendaza.androidproject51rc.company.select.CpMapActivity
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity
import com.zendaza.androidproject51rc.event.JobAddedSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_new_cp_job_add_or_edit.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own listener for every registered view and for the three popup types.
 * DictionaryPopupWindown reports back through DictionaryConfirmClick, DatePopupWindown through
 * DateConfirmClick(flag, y, m, d), and CpTimesPopupWindown through DateConfirmClick(time1, time2).
 * cpAddNewJob is also overridden here. Because one callback serves many fields, the caller must
 * set the matching flag field before showing a popup, or the result is written to whatever field
 * the previous flag pointed at.
 */
class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, DatePopupWindown.OnDateDismissListener, CpTimesPopupWindown.OnTimeDismissListener {

    /**
     * Education choices for both the full-time and part-time forms. Built in initView with "不限"
     * (id 100) first, then the database education entries. The chosen id is stored as
     * dcEducationID or mJZEducationId, depending on mCurrentZPType.
     */
    private var mXueliList: ArrayList<Dictionary>? = null
    /**
     * Experience choices. The ids are not in display order (0, 5, 1, 2, 3, 4), so code must use
     * the id handed back by the popup and not the position. That id becomes MinExperience.
     */
    private var mWorkJY: ArrayList<Dictionary>? = null
    /**
     * Head-count choices with ids 0 to 7. The selected id becomes NeedNumber in full-time mode or
     * JZNeedNumber in part-time mode, and the label goes into the matching TextView.
     */
    private var mJobNumList: ArrayList<Dictionary>? = null
    /**
     * Holds only two years, the current one and the next, so the date popups cannot offer a year
     * outside that window.
     */
    private var mYearList1: ArrayList<String>? = null
    /**
     * Zero-padded month strings "01" to "12". mDayList is built the same way for days, so a chosen
     * date joins into the "yyyy-MM-dd" shape that sdf parses.
     */
    private var mMonthList: ArrayList<String>? = null
    private var mDayList: ArrayList<String>? = null
    /**
     * Minimum-salary choices, which are the database salary list without its last entry.
     * mSecondSalaryList is the same list without its first entry, so the lowest value cannot be
     * picked as a maximum and the highest cannot be picked as a minimum.
     */
    private var mFirstSalaryList: ArrayList<Dictionary>? = null
    private var mSecondSalaryList: ArrayList<Dictionary>? = null
    /**
     * Two negotiable choices. DictionaryConfirmClick sets Negotiable by comparing the chosen text
     * with "可面议", not by looking at the id.
     */
    private var mThirdSalaryList: ArrayList<Dictionary>? = null
    /**
     * Age choices: "不限" with id 100, then the numbers 16 to 99, all with id 0. Because those ids
     * repeat, DictionaryConfirmClick takes the age from the chosen text (mFirstStr), never from
     * the id.
     */
    private var mAgeList: ArrayList<Dictionary>? = null
    /**
     * Workplace labels shown by the full-time place popup. requestCpJobShareData fills it from the
     * company address list, and a map result (request 106) appends to it. While it is empty,
     * tapping the place row opens CpMapActivity instead of the popup.
     */
    private var mWorkPlaceList: ArrayList<Dictionary>? = null
    /**
     * Part-time counterpart of mWorkPlaceList, filled from the same address list in
     * requestCpJobShareData and appended by part-time map results.
     */
    private var mWorkPlaceJZList: ArrayList<Dictionary>? = null
    /**
     * Template names with their ids. Entries are added only when the detail loads with mJobId "0"
     * in full-time mode; the chosen id is used as "?id=" for requestTempleteInfo.
     */
    private var mJobMuBanList: ArrayList<Dictionary>? = null
    /**
     * Settlement-cycle choices with ids 1 to 4. The chosen id is stored in mJZJSTime and sent as
     * dcParttimeSalaryCycleId.
     */
    private var mJSZQList: ArrayList<Dictionary>? = null
    /**
     * Part-time type choices with ids 1 to 3. The chosen id is stored in mJZTypeStr (popupFlag 9)
     * and sent as dcParttimeTypeId.
     */
    private var mJZTypeList: ArrayList<Dictionary>? = null

    /**
     * 小时共有列表
     */
    private var mHourList: ArrayList<String>? = null
    /**
     * Minutes at five-minute steps, 0分 to 55分, which gives 12 entries. mHourList above holds 1时 to
     * 23时 with no zero hour. DateConfirmClick(time1, time2) strips the unit characters again
     * before building "HH:mm".
     */
    private var mMinuteList: ArrayList<String>? = null

    /**
     * One dialog instance shared by every request. It is shown before each call and dismissed in
     * both onSuccess and onFailure, so a new request path needs the same pairing or the dialog
     * stays on screen.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Server detail for the screen, set only when requestCpJobShareData succeeds. Its welfare
     * items carry the isSelected flags that become the WelfareN keys on publish, its address list
     * grows with map results, and a template choice replaces its job. Many paths read it with !!,
     * so they depend on that first load having succeeded.
     */
    private var mCpJobDetailBean: CpJobDetailBean? = null

    /**
     * 1 : 新增职位
     * 其他 : 编辑职位
     */
    private var mSource = 1

    /**
     * 编辑职位时的职位Id
     */
    private var mJobId = ""

    /**
     * 当前是全职还是兼职
     * 1 : 是全职
     * 2 : 是兼职
     */
    private var mCurrentZPType = 1

    /**
     * 职位名称
     */
    var jobName = ""

    /**
     * 上传用的职位大类id
     * 当前职位大类id
     */
    private var mainJobTypeId = ""

    /**
     * 上传用的职位小类id
     * 当前职位小类id
     */
    private var secondJobTypeId = ""

    /**
     * 招聘人数
     */
    private var NeedNumber = ""

    /**
     * Set to "1", "3" or "4" by setShowZPTYpe, or copied from the loaded job or template. It is
     * sent under "EmployType" by requestParams and under "employType" by requestJZParams.
     */
    private var employType = ""

    /**
     * 工作地
     */
    var mDcRegionId = ""

    /**
     * Region text that is passed to CpMapActivity and placed in front of the address when the
     * place is shown.
     */
    private var mDcRegionStr = ""

    /**
     * 上班详细地址
     */
    private var mDcAddress = ""

    /**
     * 地址的维度
     */
    private var mLat = ""

    /**
     * 地址的经度
     */
    private var mLng = ""

    /**
     * 招聘截止日期
     */
    private var IssueEnd = ""

    /**
     * 要求学历
     */
    private var dcEducationID = ""

    /**
     * 所需工作经验
     */
    private var MinExperience = ""

    /**
     * 年龄要求
     */
    private var MinAge = ""
    /**
     * Starts empty. A job loaded without an age sets it to "0", and that "0" is sent as it is.
     */
    private var MaxAge = ""

    /**
     * 职位职责
     */
    private var responsibility = ""

    /**
     * 职位要求
     */
    private var demand = ""

    /**
     * 职位职责修改
     */
    private var responsibilityUpdate = ""

    /**
     * 职位要求修改
     */
    private var demandUpdate = ""

    /**
     * 起始范围
     */
    private var dcSalaryID = ""

    /**
     * 范围结束
     */
    private var dcSalaryIdMax = ""

    /**
     * 职位福利标签
     */
    private var jobTags = ""

    /**
     * 邮件发送频率
     */
    private var EmailSendFreq = ""

    /**
     * 兼职职位名称
     */
    var mJZJobName = ""

    /**
     * 兼职学历要求
     */
    private var mJZEducationId = ""

    /**
     * 兼职类型
     */
    private var JZTypeId = ""
    /**
     * Label that goes with JZTypeId. It is sent as parttimeJobType and passed back to the picker
     * so it can preselect.
     */
    private var JZTypeName = ""

    /**
     * 兼职招聘人数
     */
    private var JZNeedNumber = ""

    /**
     * 兼职工作地
     */
    var mJZDcRegionId = ""
    private var mJZDcRegionStr = ""

    /**
     * 兼职上班详细地址
     */
    private var mJZDcAddress = ""

    /**
     * 兼职地址的维度
     */
    private var mJZLat = ""

    /**
     * 兼职地址的经度
     */
    private var mJZLng = ""

    /**
     * 兼职职位描述
     */
    private var mJZSelectDescribtion = ""

    /**
     * 兼职薪资待遇
     */
    private var mJZSelectSalary = ""

    /**
     * 兼职结算周期
     * 1 : 完工结算
     * 2 : 日结
     * 3 : 周结
     * 4 : 月结
     */
    private var mJZSelectSalaryType = 1

    /**
     * 兼职具体时间
     */
    private var mJZJSTime = ""

    /**
     * 兼职类型
     */
    private var mJZTypeStr = ""

    /**
     * Display names of the main and minor job types. jobTypeFlag (1 for main, 2 for minor) tells
     * the 107 result which pair to update.
     */
    private var mainJobType = ""
    private var secondJobType = ""
    private var jobTypeFlag = 1

    /**
     * Day names separated by spaces, such as "周一 周二". They are handed to CpJobSelectActivity as
     * the preselection and rebuilt from EmailSendFreq by setShowTJJL.
     */
    private var mSelectTJNames = ""

    /**
     * 职位福利
     */
    var mSelectFLNames = ""

    /**
     * 兼职福利
     */
    private var mJZSelectFLNames = ""

    /**
     * The jobTags text with spaces instead of "@", passed to the tag picker as its preselection.
     */
    private var mSelectYHNames = ""
    /**
     * Set in onClick just before each DictionaryPopupWindown opens, and read in
     * DictionaryConfirmClick to route the result.
     */
    private var popupFlag = 1
    /**
     * sdf formats and parses plain dates, and sdf1 formats part-time begin and end values so they
     * can be split on the space into a date part and a time part.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd")
    private var sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm")
    /**
     * 0 is the deadline (either form), 1 the part-time start date and 2 the part-time end date.
     * DateConfirmClick reads it.
     */
    private var mDateFlag = 0
    /**
     * 0 routes the time popup result to the start time and 1 to the end time.
     */
    private var mTimeFlag = 0
    /**
     * 1 means resume-push days, 2 means welfare and 3 means tags. All three use request 109, so
     * this flag is the only thing that tells their results apart.
     */
    private var mJobSelectFlag = 1
    /**
     * Name of the last chosen template, passed back so the template popup preselects it.
     */
    private var mSelectMuBanStr = ""


    /**
     *滚动标志
     */
    private var mScrollToBottom = false

    /**
     * 面议
     */
    private var Negotiable = false

    /**
     * The loading dialog must exist before initView runs, because initView ends in
     * requestCpJobShareData, which shows it right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_cp_job_add_or_edit)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Order matters: all pick lists are built before requestCpJobShareData runs, because its
     * callback adds addresses and templates to mWorkPlaceList, mWorkPlaceJZList and mJobMuBanList.
     */
    private fun initView() {
        mSource = intent.getIntExtra("mSource", 1)
        mJobId = intent.getStringExtra("mJobId")
        mScrollToBottom = intent.getBooleanExtra("mScrollToBottom", false)
        if (mSource == 1) {
            cp_common_title_tv.text = "新增职位"
        } else {
            cp_common_title_tv.text = "编辑职位"
        }
        // Handler() binds to this thread's looper, so fullScroll runs on the UI thread 100 ms
        // after onCreate returns rather than during it.
        if (mScrollToBottom) {
            Handler().postDelayed({
                new_cp_job_add_or_edit_sv.fullScroll(ScrollView.FOCUS_DOWN)
            }, 100)
        }
        mJobNumList = ArrayList()
        mJobNumList!!.add(Dictionary(0, "不限"))
        mJobNumList!!.add(Dictionary(1, "1人"))
        mJobNumList!!.add(Dictionary(2, "2人"))
        mJobNumList!!.add(Dictionary(3, "3-5人"))
        mJobNumList!!.add(Dictionary(4, "6-10人"))
        mJobNumList!!.add(Dictionary(5, "11-20人"))
        mJobNumList!!.add(Dictionary(6, "21-50人"))
        mJobNumList!!.add(Dictionary(7, "50人以上"))

        mXueliList = ArrayList()
        mXueliList!!.add(Dictionary(100, "不限"))
        // The "不限" entry with id 100 comes before the database rows. Elsewhere id 100 is shown as
        // "不限" when no education text is given.
        mXueliList!!.addAll(DbManager(this).education)

        mWorkJY = ArrayList()
        mWorkJY!!.add(Dictionary(0, "不限"))
        mWorkJY!!.add(Dictionary(5, "应届毕业生"))
        mWorkJY!!.add(Dictionary(1, "1-2年"))
        mWorkJY!!.add(Dictionary(2, "3-5年"))
        mWorkJY!!.add(Dictionary(3, "6-10年"))
        mWorkJY!!.add(Dictionary(4, "10年以上"))

        mYearList1 = ArrayList()
        mMonthList = ArrayList()
        mDayList = ArrayList()
        val c = Calendar.getInstance()

        // The range is exclusive at the top, so it adds just two entries, the current year Y and
        // Y+1.
        for (i in c.get(Calendar.YEAR) until c.get(Calendar.YEAR) + 2) {
            mYearList1!!.add(i.toString())
        }

        // Single digits get a "0" prefix, so 3 becomes "03". This keeps the "yyyy-MM-dd" shape the
        // date popups and sdf expect.
        for (i in 1..12) {
            if (i < 10) {
                mMonthList!!.add("0" + i)
            } else {
                mMonthList!!.add(i.toString())
            }
        }
        // Day 0 rolls the lenient Calendar back to the last day of the previous month; maxDate is
        // the largest day any month can have, so days 29 to 31 are always offered.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 0)
        val maxDate = c.getMaximum(Calendar.DAY_OF_MONTH)

        for (i in 1..maxDate) {
            if (i < 10) {
                mDayList!!.add("0" + i)
            } else {
                mDayList!!.add(i.toString())
            }
        }

        mFirstSalaryList = ArrayList()
        mSecondSalaryList = ArrayList()
        mThirdSalaryList = ArrayList()
        // Example: if salaryK holds [a, b, c, d], the first column gets [a, b, c] and the second
        // [b, c, d]. An empty list gives empty ranges and both columns stay empty.
        val salaryList = DbManager(this).salaryK
        val temp1 = ArrayList<Dictionary>()
        val temp2 = ArrayList<Dictionary>()
        for (i in 0 until salaryList.size-1) {
            temp1.add(salaryList[i])
        }
        for (i in 1 until salaryList.size) {
            temp2.add(salaryList[i])
        }
        mFirstSalaryList!!.addAll(temp1)
        mSecondSalaryList!!.addAll(temp2)
        mThirdSalaryList!!.add(Dictionary(1, "可面议"))
        mThirdSalaryList!!.add(Dictionary(2, "不可面议"))

        mAgeList = ArrayList()
        mAgeList!!.add(Dictionary(100, "不限"))
        // Adds 84 entries, 16 through 99. 99 is also the value requestParams sends for an open age
        // bound.
        for (i in 16 until 100) {
            mAgeList!!.add(Dictionary(0, i.toString()))
        }

        mWorkPlaceList = ArrayList()
        mWorkPlaceJZList = ArrayList()
        mJobMuBanList = ArrayList()

        mJSZQList = ArrayList()
        mJSZQList!!.add(Dictionary(1, "完工结算"))
        mJSZQList!!.add(Dictionary(2, "日结"))
        mJSZQList!!.add(Dictionary(3, "周结"))
        mJSZQList!!.add(Dictionary(4, "月结"))

        mJZTypeList = ArrayList()
        mJZTypeList!!.add(Dictionary(1, "不限"))
        mJZTypeList!!.add(Dictionary(2, "短期兼职"))
        mJZTypeList!!.add(Dictionary(3, "长期兼职"))

        mHourList = ArrayList()
        // Hours run from 1 to 23. A time chosen here is later compared as a number built from
        // "HH:mm".
        for (i in 1 until 24) {
            mHourList!!.add(i.toString() + "时")
        }

        mMinuteList = ArrayList()
        for (i in 0 until 60) {
            if (i % 5 == 0) {
                mMinuteList!!.add(i.toString() + "分")
            }
        }
        // Runs even for a new job. With mJobId "0" the response still provides addresses, welfare,
        // tags and templates for the form.
        requestCpJobShareData()
    }


    // Attaches the shared click listener to the back button and the
    // job add/edit fields and buttons on the screen.
    private fun viewListener() {
        //返回
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        //全职
        findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setOnClickListener(this)
        //兼职
        findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setOnClickListener(this)
        //实习
        findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setOnClickListener(this)
        //选择公司
        findViewById<LinearLayout>(R.id.new_cp_job_add_cpname_ll).setOnClickListener(this)
        //选择模板
        findViewById<LinearLayout>(R.id.new_cp_job_add_muban_ll).setOnClickListener(this)
        //主要职能
        findViewById<LinearLayout>(R.id.new_cp_job_add_jobtype_main_ll).setOnClickListener(this)
        //次要职能
        findViewById<LinearLayout>(R.id.new_cp_job_add_jobtype_second_ll).setOnClickListener(this)
        //招聘人数
        findViewById<LinearLayout>(R.id.new_cp_job_add_neednum_ll).setOnClickListener(this)
        //工作地点
        findViewById<LinearLayout>(R.id.new_cp_job_add_workplace_ll).setOnClickListener(this)
        //选择截止日期
        findViewById<LinearLayout>(R.id.new_cp_job_add_jiezhi_date_ll).setOnClickListener(this)
        //选择学历
        findViewById<LinearLayout>(R.id.new_cp_job_add_xueli_ll).setOnClickListener(this)
        //选择经验
        findViewById<LinearLayout>(R.id.new_cp_job_add_jy_ll).setOnClickListener(this)
        //选择年龄
        findViewById<LinearLayout>(R.id.new_cp_job_add_age_ll).setOnClickListener(this)
        //选择职位描述
        findViewById<LinearLayout>(R.id.new_cp_job_add_job_des_ll).setOnClickListener(this)
        //选择工资
        findViewById<LinearLayout>(R.id.new_cp_job_add_salary_ll).setOnClickListener(this)
        //选择福利
        findViewById<LinearLayout>(R.id.new_cp_job_add_fuli_ll).setOnClickListener(this)
        //选择面试邀约
        findViewById<LinearLayout>(R.id.new_cp_job_add_job_yh_ll).setOnClickListener(this)
        //选择简历推荐
        findViewById<LinearLayout>(R.id.new_cp_job_add_cv_tj_ll).setOnClickListener(this)
        //岗位名称
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_jobname_ll).setOnClickListener(this)
        //兼职类型
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_jianzhi_type_ll).setOnClickListener(this)
        //兼职人数
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_need_num_ll).setOnClickListener(this)
        //兼职学历
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_xueli_ll).setOnClickListener(this)
        //上班地点
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_place_ll).setOnClickListener(this)
        //面试
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_mianshu_ll).setOnClickListener(this)
        //工资
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_salary_ll).setOnClickListener(this)
        //周期
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_zhouqi_ll).setOnClickListener(this)
        //福利待遇
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_fldy_ll).setOnClickListener(this)
        //结算方式
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_jzlx_ll).setOnClickListener(this)
        //实习开始日期
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).setOnClickListener(this)
        //实习结束日期
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).setOnClickListener(this)
        //上班时间
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).setOnClickListener(this)
        //下班时间
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).setOnClickListener(this)
        //X 实习开始日期
        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).setOnClickListener(this)
        //X 实习结束日期
        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).setOnClickListener(this)
        //X 上班时间
        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).setOnClickListener(this)
        //X 下班时间
        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).setOnClickListener(this)
        //截止时间
        findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_jiezhi_ll).setOnClickListener(this)
        //发布
        findViewById<TextView>(R.id.new_cp_job_add_or_edit_publish_tv).setOnClickListener(this)
    }

    /**
     * v!! assumes a non-null view. Each branch sets the flag its callback needs, then opens a
     * picker anchored on job_add_or_edit_title_back or starts a child activity with its own
     * request code.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_common_back_iv -> {finishActivity()}
            // One branch serves both forms. The current label of the active form is passed so the
            // popup preselects it, and popupFlag 1 routes the id to NeedNumber or JZNeedNumber.
            R.id.new_cp_job_add_neednum_ll,
            R.id.new_cp_job_add_or_edit_need_num_ll -> {
                popupFlag = 1
                val w = DictionaryPopupWindown(this,false,0,"选择招聘人数",this,
                        mJobNumList,null,null,1,
                        if(mCurrentZPType == 1) findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text.toString().trim() else findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text.toString().trim(),"","")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_xueli_ll,
            R.id.new_cp_job_add_or_edit_xueli_ll -> {
                popupFlag = 2
                // Uses a different title for the full-time and part-time forms, but the same
                // mXueliList and popupFlag 2.
                val w = DictionaryPopupWindown(this,false,0,if(mCurrentZPType == 1) "选择最低学历" else "选择学历要求",this,mXueliList,null,null,1,if(mCurrentZPType == 1) findViewById<TextView>(R.id.new_cp_job_add_xueli_tv).text.toString().trim() else findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text.toString().trim(),"","")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_age_ll -> {
                // Opens two columns (mode 2) built from the same mAgeList, with MinAge and MaxAge
                // as the preselection, so "不限" can be picked on either side.
                popupFlag = 5
                val w = DictionaryPopupWindown(this,false,3,"选择年龄要求",this,
                        mAgeList,mAgeList,null,2, MinAge, MaxAge,"")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_jy_ll -> {
                // Only the full-time form has this row. The chosen id becomes MinExperience
                // through popupFlag 3.
                popupFlag = 3
                val w = DictionaryPopupWindown(this,false,0,"选择相关工作经验",this,mWorkJY,null,null,1,findViewById<TextView>(R.id.new_cp_job_add_jy_tv).text.toString().trim(),"","")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_jiezhi_date_ll,
            R.id.new_cp_job_add_or_edit_jiezhi_ll -> {
                // Both deadline rows use mDateFlag 0. Text with three dash parts is preselected.
                // An empty label splits into one empty part, so the popup opens with nothing
                // chosen.
                mDateFlag = 0
                if(mCurrentZPType == 1){
                    val datas = findViewById<TextView>(R.id.new_cp_job_add_jiezhi_date_tv).text.toString().trim().split("-")
                    if(datas.size == 3){
                        val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                                "选择截止时间",4,datas[0], datas[1], datas[2])
                        w.showPupopW(R.id.job_add_or_edit_title_back)
                    }else{
                        val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                                "选择截止时间",4,"", "", "")
                        w.showPupopW(R.id.job_add_or_edit_title_back)
                    }
                }else{
                    val datas = findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text.toString().trim().split("-")
                    if(datas.size == 3){
                        val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                                "选择截止时间",4,datas[0], datas[1], datas[2])
                        w.showPupopW(R.id.job_add_or_edit_title_back)
                    }else{
                        val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                                "选择截止时间",4,"", "", "")
                        w.showPupopW(R.id.job_add_or_edit_title_back)
                    }
                }
            }
            // Preselects mSelectMuBanStr once a template has been chosen. The list is empty unless
            // the detail load added templates.
            R.id.new_cp_job_add_muban_ll -> {
                popupFlag = 7
                if(TextUtils.isEmpty(mSelectMuBanStr)){
                    val w = DictionaryPopupWindown(this,false,0,"选择职位模板",this,mJobMuBanList,null,null,1,"","","")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    val w = DictionaryPopupWindown(this,false,0,"选择职位模板",this,mJobMuBanList,null,null,1,mSelectMuBanStr,"","")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }
            }
            R.id.new_cp_job_add_or_edit_place_ll,
            R.id.new_cp_job_add_workplace_ll -> {
                // With stored addresses, the place popup (mode 2) opens using popupFlag 6. Without
                // any, CpMapActivity opens with flag 1 and the current location fields, and its
                // result returns under request 106.
                if(mCurrentZPType == 1){
                    if(mWorkPlaceList != null && mWorkPlaceList!!.size > 0){
                        popupFlag = 6
                        val w = DictionaryPopupWindown(this,false,2,"选择工作地点",this,mWorkPlaceList,null,null,1,findViewById<TextView>(R.id.new_cp_job_add_workplace_tv).text.toString().trim(),"","")
                        w.showPupopW(R.id.job_add_or_edit_title_back)

                    }else {
                        val mapIntent = Intent(this,CpMapActivity::class.java)
                        mapIntent.putExtra("flag",1)
                        mapIntent.putExtra("regionId",mDcRegionId)
                        mapIntent.putExtra("region",mDcRegionStr)
                        mapIntent.putExtra("address",mDcAddress)
                        mapIntent.putExtra("lat",mLat)
                        mapIntent.putExtra("lng",mLng)
                        startActivityForResult(mapIntent,106)
                    }
                }else{
                    if(mWorkPlaceJZList != null && mWorkPlaceJZList!!.size > 0){
                        popupFlag = 6
                        val w = DictionaryPopupWindown(this,false,2,"选择工作地点",this,mWorkPlaceJZList,null,null,1,findViewById<TextView>(R.id.new_cp_job_add_or_edit_place_tv).text.toString().trim(),"","")
                        w.showPupopW(R.id.job_add_or_edit_title_back)

                    }else {
                        val mapIntent = Intent(this,CpMapActivity::class.java)
                        mapIntent.putExtra("flag",1)
                        mapIntent.putExtra("regionId",mJZDcRegionId)
                        mapIntent.putExtra("region",mJZDcRegionStr)
                        mapIntent.putExtra("address",mJZDcAddress)
                        mapIntent.putExtra("lat",mJZLat)
                        mapIntent.putExtra("lng",mJZLng)
                        startActivityForResult(mapIntent,106)
                    }
                }

            }
            R.id.new_cp_job_add_salary_ll -> {
                popupFlag = 4
                // The label is split on a space and then on "至". For example, "5K至8K 可面议" gives
                // ["5K", "8K"] for preselection, while "50K以上 可面议" gives one part and opens with
                // nothing preselected.
                val arr = findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text.toString().trim().split(" ")[0].split("至")
                if(arr.size == 2){
                    val w = DictionaryPopupWindown(this,false,4,"选择月薪范围",this,mFirstSalaryList,mSecondSalaryList,mThirdSalaryList,3,
                            arr[0],arr[1],if(Negotiable) "可面议" else "不可面议")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    val w = DictionaryPopupWindown(this,false,4,"选择月薪范围",this,mFirstSalaryList,mSecondSalaryList,mThirdSalaryList,3,
                            "","",if(Negotiable) "可面议" else "不可面议")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }
            }
            R.id.new_cp_job_add_job_des_ll -> {
                val intent = Intent(this,CpJobDesActivity::class.java)
                // Edited text is passed when present, otherwise the proposed text. The activity
                // returns both parts under request 108.
                intent.putExtra("mGWZZ",if(!TextUtils.isEmpty(responsibilityUpdate)) responsibilityUpdate else responsibility)
                intent.putExtra("mGWYQ",if(!TextUtils.isEmpty(demandUpdate)) demandUpdate else demand)
                startActivityForResult(intent,108)
            }
            R.id.new_cp_job_add_cv_tj_ll -> {
                // mJobSelectFlag 1 tells the shared 109 result to rebuild EmailSendFreq from the
                // returned day names.
                mJobSelectFlag = 1
                val intent = Intent(this,CpJobSelectActivity::class.java)
                intent.putExtra("mJobSelectFlag",mJobSelectFlag)
                intent.putExtra("mSelectNames",mSelectTJNames)
                startActivityForResult(intent,109)
            }
            R.id.new_cp_job_add_fuli_ll,
            R.id.new_cp_job_add_or_edit_fldy_ll -> {
                // Both welfare rows use mJobSelectFlag 2 and the same detail welfare list. Only
                // the preselected names differ between the full-time and part-time forms.
                mJobSelectFlag = 2
                if(mCurrentZPType == 1){
                    val intent = Intent(this,CpJobSelectActivity::class.java)
                    intent.putExtra("mJobSelectFlag",mJobSelectFlag)
                    intent.putExtra("mSelectNames",mSelectFLNames)
                    // An empty list is sent while mCpJobDetailBean is not loaded. The welfare list
                    // is cast to ArrayList so it can go into the Intent as a Serializable extra.
                    intent.putExtra("dataList",if(mCpJobDetailBean != null) mCpJobDetailBean!!.welfare as java.util.ArrayList<CpJobDetailBean.Welfare> else java.util.ArrayList<CpJobDetailBean.Welfare>())
                    startActivityForResult(intent,109)
                }else{
                    val intent = Intent(this,CpJobSelectActivity::class.java)
                    intent.putExtra("mJobSelectFlag",mJobSelectFlag)
                    intent.putExtra("mSelectNames",mJZSelectFLNames)
                    intent.putExtra("dataList",if(mCpJobDetailBean != null) mCpJobDetailBean!!.welfare as java.util.ArrayList<CpJobDetailBean.Welfare> else java.util.ArrayList<CpJobDetailBean.Welfare>())
                    startActivityForResult(intent,109)
                }
            }
            // The three type buttons act only when adding a job. When editing, the type comes from
            // the loaded job's employType and cannot be changed here.
            R.id.new_cp_job_add_quanzhi_tv -> {
                if(mSource == 1){
                    setShowZPTYpe(1)
                }
            }
            R.id.new_cp_job_add_jianzhi_tv -> {
                if(mSource == 1){
                    setShowZPTYpe(2)
                }
            }
            R.id.new_cp_job_add_shixi_tv -> {
                if(mSource == 1){
                    setShowZPTYpe(3)
                }
            }
            R.id.new_cp_job_add_job_yh_ll -> {
                mJobSelectFlag = 3
                val intent = Intent(this,CpJobSelectActivity::class.java)
                intent.putExtra("mJobSelectFlag",mJobSelectFlag)
                intent.putExtra("mSelectNames",mSelectYHNames)
                // The detail's tag list is passed only when it is non-null and non-empty.
                // Otherwise the picker gets an empty ArrayList.
                intent.putExtra("dataList", if(mCpJobDetailBean != null && mCpJobDetailBean!!.jobTags != null && mCpJobDetailBean!!.jobTags.size > 0) mCpJobDetailBean!!.jobTags as java.util.ArrayList<CpJobDetailBean.JobTags> else java.util.ArrayList<CpJobDetailBean.JobTags>())
                startActivityForResult(intent,109)

            }
            R.id.new_cp_job_add_jobtype_main_ll -> {
                // jobTypeFlag must be set before starting the picker, because the 107 result reads
                // it to decide between the main and minor fields.
                jobTypeFlag = 1
                val intent = Intent(this,CpJobTypeActivity::class.java)
                intent.putExtra("mTitle","职位类别")
                intent.putExtra("mMaxSelectNum",1)
                intent.putExtra("flag",1)
                intent.putExtra("jobTypeId",mainJobTypeId)
                intent.putExtra("jobType",mainJobType)
                startActivityForResult(intent,107)
            }
            R.id.new_cp_job_add_jobtype_second_ll -> {
                jobTypeFlag = 2
                val intent = Intent(this,CpJobTypeActivity::class.java)
                intent.putExtra("mTitle","职位类别")
                intent.putExtra("mMaxSelectNum",1)
                intent.putExtra("flag",1)
                intent.putExtra("jobTypeId",secondJobTypeId)
                intent.putExtra("jobType",secondJobType)
                startActivityForResult(intent,107)
            }
            R.id.new_cp_job_add_cpname_ll,
            R.id.new_cp_job_add_or_edit_jobname_ll -> {
                // Full-time mode sends flag 2 with the current job type, and its result also
                // returns a job type. Part-time mode sends flag 3 with only the name.
                val intent = Intent(this,CpSelectNameActivity::class.java)
                if(mCurrentZPType == 1){
                    intent.putExtra("flag", 2)
                    intent.putExtra("name", jobName)
                    intent.putExtra("jobTypeId", mainJobTypeId)
                    intent.putExtra("jobTypeName", mainJobType)
                }else{
                    intent.putExtra("flag", 3)
                    intent.putExtra("name", mJZJobName)
                }
                startActivityForResult(intent, 101)
            }
            // A close button clears its label and hides itself. Empty labels are how the part-time
            // date and time fields mean "not set", both for validation and in requestJZParams.
            R.id.new_cp_job_add_or_edit_end_date_close_rl -> {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text = ""
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).visibility = View.GONE
            }
            R.id.new_cp_job_add_or_edit_start_date_tv -> {
                // A blank start date opens the popup at today's date (sdf.format(Date())) instead
                // of with nothing chosen.
                mDateFlag = 1
                val datas = findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim().split("-")
                if(datas.size == 3){
                    val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                            "选择开始日期",4,datas[0], datas[1], datas[2])
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    val dateStr = sdf.format(Date())
                    val datas1 = dateStr.split("-")
                    if(datas1.size == 3){
                        val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                                "选择开始日期",4,datas1[0], datas1[1], datas1[2])
                        w.showPupopW(R.id.job_add_or_edit_title_back)
                    }else{
                        val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                                "选择开始日期",4,"", "", "")
                        w.showPupopW(R.id.job_add_or_edit_title_back)
                    }
                }

            }
            R.id.new_cp_job_add_or_edit_end_date_tv -> {
                mDateFlag = 2
                val datas = findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim().split("-")
                if(datas.size == 3){
                    val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                            "选择结束日期",4,datas[0], datas[1], datas[2])
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    val dateStr = sdf.format(Date())
                    val datas1 = dateStr.split("-")
                    if(datas1.size == 3){
                        val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                                "选择结束日期",4,datas1[0], datas1[1], datas1[2])
                        w.showPupopW(R.id.job_add_or_edit_title_back)
                    }else{
                        val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                                "选择结束日期",4,"", "", "")
                        w.showPupopW(R.id.job_add_or_edit_title_back)
                    }
                }

            }
            R.id.new_cp_job_add_or_edit_start_date_close_rl -> {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text = ""
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).visibility = View.GONE
            }

            // popupFlag 9 stores the chosen id in mJZTypeStr. popupFlag 8 below stores the cycle
            // id in mJZJSTime.
            R.id.new_cp_job_add_or_edit_jzlx_ll -> {
                popupFlag = 9
                val w = DictionaryPopupWindown(this, false, 0, "选择兼职类型", this,
                        mJZTypeList, null, null, 1, findViewById<TextView>(R.id.new_cp_job_add_or_edit_jzlx_tv).text.toString().trim(), "", "")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_or_edit_zhouqi_ll -> {
                popupFlag = 8
                val w = DictionaryPopupWindown(this, false, 0, "选择结算周期", this,
                        mJSZQList, null, null, 1, findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text.toString().trim(), "", "")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }

            // The current amount and unit are passed so JZWorkSalaryActivity can preselect them.
            // Its result comes back under request 116.
            R.id.new_cp_job_add_or_edit_salary_ll -> {

                val intent = Intent(this, JZWorkSalaryActivity::class.java)
                intent.putExtra("JZSelectSalary", mJZSelectSalary)
                intent.putExtra("JZSelectSalaryType", mJZSelectSalaryType)
                startActivityForResult(intent, 116)
            }
            R.id.new_cp_job_add_or_edit_jianzhi_type_ll -> {
                val intent = Intent(this, PartTimeCategoryActivity::class.java)
                intent.putExtra("JZTypeId", JZTypeId)
                intent.putExtra("JZTypeName", JZTypeName)
                startActivityForResult(intent, 114)
            }

            R.id.new_cp_job_add_or_edit_mianshu_ll -> {
                val intent = Intent(this, JobJZDescriptionActivity::class.java)
                intent.putExtra("mSelectDes", mJZSelectDescribtion)
                startActivityForResult(intent, 115)
            }
            R.id.new_cp_job_add_or_edit_end_time_close_rl -> {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text = ""
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).visibility = View.GONE
            }
            R.id.new_cp_job_add_or_edit_end_time_tv -> {
                // An "HH:mm" label is turned back into the popup's unit strings, so "09:30"
                // becomes "09时" and "30分".
                mTimeFlag = 1
                val times = findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim().split(":")
                if(times.size == 2){
                    val w = CpTimesPopupWindown(this,this, mHourList,mMinuteList,
                            "选择结束时间",times[0]+"时", times[1]+"分")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    val w = CpTimesPopupWindown(this,this, mHourList,mMinuteList,
                            "选择结束时间","", "")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }

            }
            R.id.new_cp_job_add_or_edit_start_time_close_rl -> {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text = ""
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).visibility = View.GONE
            }
            R.id.new_cp_job_add_or_edit_start_time_tv -> {
                mTimeFlag = 0
                val times = findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim().split(":")
                if(times.size == 2){
                    val w = CpTimesPopupWindown(this,this, mHourList,mMinuteList,
                            "选择开始时间",times[0]+"时", times[1]+"分")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    val w = CpTimesPopupWindown(this,this, mHourList,mMinuteList,
                            "选择开始时间","", "")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }
            }

            // Each form checks its fields in a fixed order and shows a toast only for the first
            // missing one, so the order of the branches sets which message the user sees.
            R.id.new_cp_job_add_or_edit_publish_tv -> {
                //先判断全职 还是兼职
                if(mCurrentZPType == 1){
                    // Head count is taken from the label, not from NeedNumber. Location needs the
                    // region id, address, lat and lng all set, and the description needs each of
                    // its two parts present as either proposed or edited text.
                    val needNum = findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text.toString().trim()
                    if(TextUtils.isEmpty(jobName)){
                        toast("请填写职位名称")
                    }else if(TextUtils.isEmpty(mainJobTypeId)){
                        toast("请填写主要职位类别")
                    }else if(TextUtils.isEmpty(needNum)){
                        toast("请选择招聘人数")
                    }else if(TextUtils.isEmpty(mDcRegionId) || TextUtils.isEmpty(mDcAddress) || TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng)){
                        toast("请选择工作地点")
                    }else if(TextUtils.isEmpty(IssueEnd)){
                        toast("请选择截止日期")
                    }else if(TextUtils.isEmpty(dcEducationID)){
                        toast("请选择最低学历")
                    }else if(TextUtils.isEmpty(MinExperience)){
                        toast("请选择相关工作经验")
                    }else if((TextUtils.isEmpty(responsibility) && TextUtils.isEmpty(responsibilityUpdate)) || (TextUtils.isEmpty(demand) && TextUtils.isEmpty(demandUpdate))){
                        toast("请填写职位描述")
                    }else if(TextUtils.isEmpty(dcSalaryID) || TextUtils.isEmpty(dcSalaryIdMax)){
                        toast("请选择月薪范畴")
                    }else{
                        //可以提交 保存
                        publishJob()
                    }
                }else{
                    //兼职
                    val jobType = mJZSelectDescribtion.replace("薪资构成：","").replace("上班时间：","")
                            .replace("地点描述：","").replace("工作内容：","").replace("工作要求：","")
                    val p = Pattern.compile("\\s*|\t|\r|\n")
                    val m = p.matcher(jobType)
                    val plType = m.replaceAll("")// 过滤空白字符
                    if(TextUtils.isEmpty(mJZJobName)){
                        toast("请填写职位名称 ")
                    }else if(TextUtils.isEmpty(JZTypeId)){
                        toast("请选择兼职类别")
                    }else if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text.toString().trim())){
                        toast("请选择招聘人数")
                    }else if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text.toString().trim())){
                        toast("请选择学历要求")
                    }else if(TextUtils.isEmpty(mJZDcRegionId) || TextUtils.isEmpty(mJZDcAddress) || TextUtils.isEmpty(mJZLat) || TextUtils.isEmpty(mJZLng)){
                        toast("请选择工作地点")
                    }else if(TextUtils.isEmpty(plType)){
                        toast("请填写兼职描述")
                    }else if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text.toString().trim())){
                        toast("请选择截止日期")
                    }else if(TextUtils.isEmpty(mJZSelectSalary)){
                        toast("请填写工作薪资")
                    }else if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text.toString().trim())){
                        toast("请选择结算周期")
                    }else{
                        // Dates and times are both optional, but each pair must be complete. An
                        // end without a start, or a start without an end, gets a toast. When both
                        // are set, the end may equal the start but may not come before it.
                        if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim())){
                            if(!TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim())){
                                toast("请选择开始工作日期")
                            }else if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim())){
                                if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim())){
                                    //提交兼职职位
                                    publishJZJob()
                                }else{
                                    toast("请选择开始上班时间")
                                }
                            }else{
                                if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim())){
                                    toast("请选择结束上班时间")
                                }else{
                                    // Times are compared as numbers after removing ":". "09:30"
                                    // gives 930 and "18:00" gives 1800, so the zero padding from
                                    // the time callback keeps the comparison in the right order.
                                    val d1 = Common.toInt(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim().replace(":",""), 0)
                                    val d2 = Common.toInt(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim().replace(":",""), 0)
                                    if(d2 < d1){
                                        toast("开始上班时间不能大于结束时间")
                                    }else{
                                        //提交兼职职位
                                        publishJZJob()
                                    }
                                }
                            }
                        }else{
                            if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim())){
                                toast("请选择结束工作日期")
                            }else{
                                // Both dates are parsed with sdf and compared in milliseconds. The
                                // same day on both sides passes, and a start after the end gets a
                                // toast.
                                val pp = ParsePosition(0)
                                val pp1 = ParsePosition(0)
                                val date1 = sdf.parse(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim(),pp)
                                val date2 = sdf.parse(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim(),pp1)
                                val time2 = date2.time
                                val time1 = date1.time
                                if(time2 < time1){
                                    toast("开始工作日期不能大于结束日期")
                                }else if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim())){
                                    if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim())){
                                        //提交兼职职位
                                        publishJZJob()
                                    }else{
                                        toast("请选择开始上班时间")
                                    }
                                }else{
                                    if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim())){
                                        toast("请选择结束上班时间")
                                    }else{
                                        val d1 = Common.toInt(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim().replace(":",""), 0)
                                        val d2 = Common.toInt(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim().replace(":",""), 0)
                                        if(d2 < d1){
                                            toast("开始上班时间不能大于结束时间")
                                        }else{
                                            //提交兼职职位
                                            publishJZJob()
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a null Intent is ignored. resultCode is not read, so any returned Intent is applied.
     * The request code chooses the handler, and for 101, 106, 107 and 109 a flag field or
     * mCurrentZPType chooses the target within it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return

        // 101: job name, 107: job type, 106: work place, 108: job description,
        // 109: multi-select lists, 114: part-time type, 115: part-time description, 116: part-time salary
        if (requestCode == 101) {
            // In the full-time form the name picker also returns a job type. The main type is
            // replaced and a default description for it is requested.
            if (mCurrentZPType == 1) {
                jobName = data!!.getStringExtra("name")
                findViewById<TextView>(R.id.new_cp_job_add_jobname_tv).text = jobName
                mainJobTypeId = data.getStringExtra("jobTypeId")
                mainJobType = data.getStringExtra("jobTypeName")
                findViewById<TextView>(R.id.new_cp_job_add_jobtype_main_tv).text = mainJobType
                ApiRequest.requestDesByJobType("?id=$mainJobTypeId",
                    object : OkHttpUtils.ResultCallback<ArrayList<JobDesByJobTypeBean>>() {
                       // Fills each part from response[0] only while the user has no edited
                       // version of that part. The label joins the two parts with no separator.
                       override fun onSuccess(response: ArrayList<JobDesByJobTypeBean>) {
                            if (TextUtils.isEmpty(responsibilityUpdate)) {

                                responsibility = response[0].responsibility
                                if (TextUtils.isEmpty(demandUpdate)) {
                                    demand = response[0].demand
                                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(
                                        responsibility + demand
                                    )
                                } else
                                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(
                                        responsibility + demandUpdate
                                    )
                            } else {
                                if (TextUtils.isEmpty(demandUpdate)) {
                                    demand = response[0].demand
                                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(
                                        responsibilityUpdate + demand
                                    )
                                } else
                                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(
                                        responsibilityUpdate + demandUpdate
                                    )
                            }
                      }

                        // On failure the description stays as it was. No toast is shown and the
                        // loading dialog is not involved.
                        override fun onFailure(msg: String) {
                            return
                        }
                    })

            } else {
                // The part-time name picker returns only a name. No type or description is
                // requested.
                mJZJobName = data!!.getStringExtra("name")
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jobname_tv).text = mJZJobName
            }
        } else if (requestCode == 107) {
            // A main-type change requests a default description just as the name picker does. A
            // minor-type change (jobTypeFlag 2) only stores the id and label.
            if (jobTypeFlag == 1) {
                mainJobTypeId = data!!.getStringExtra("jobTypeId")
                mainJobType = data!!.getStringExtra("jobType")
                findViewById<TextView>(R.id.new_cp_job_add_jobtype_main_tv).text = mainJobType
                ApiRequest.requestDesByJobType("?id=$mainJobTypeId",
                    object : OkHttpUtils.ResultCallback<ArrayList<JobDesByJobTypeBean>>() {
                        override fun onSuccess(response: ArrayList<JobDesByJobTypeBean>) {
                            if (TextUtils.isEmpty(responsibilityUpdate)) {

                                responsibility =
                                    response.get(0).responsibility
                                if (TextUtils.isEmpty(demandUpdate)) {
                                    demand =
                                        response.get(0).demand
                                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(
                                        responsibility + demand
                                    )
                                } else
                                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(
                                        responsibility + demandUpdate
                                    )

                            } else {
                                if (TextUtils.isEmpty(demandUpdate)) {
                                    demand = response.get(0).demand
                                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(
                                        responsibilityUpdate + demand
                                    )
                                } else
                                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(
                                        responsibilityUpdate + demandUpdate
                                    )
                            }
                        }

                        override fun onFailure(msg: String) {
                            return
                        }
                    })
            } else {
                secondJobTypeId = data!!.getStringExtra("jobTypeId")
                secondJobType = data!!.getStringExtra("jobType")
                findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).text = secondJobType
            }
        } else if (requestCode == 106) {

            // Lat and lng arrive as Doubles and are stored as text, so a missing extra becomes
            // "0.0".
            var regionId = data!!.getStringExtra("regionId")
            var address = data!!.getStringExtra("address")
            var region = data!!.getStringExtra("region")
            var lat = data!!.getDoubleExtra("lat", 0.0).toDouble().toString()
            var lng = data!!.getDoubleExtra("lng", 0.0).toDouble().toString()

            // A result is used only when it carries a region id. The new place is added to
            // mCpJobDetailBean.address (which must be loaded) and to the popup list, so it can be
            // picked later without the map.
            if (mCurrentZPType == 1) {
                if (!TextUtils.isEmpty(regionId)) {
                    mCpJobDetailBean!!.address.add(
                        CpJobDetailBean.Address(
                            regionId, "", region, lng,
                            lat, address, 0
                        )
                    )
                    mWorkPlaceList!!.add(
                        Dictionary(Common.toInt(regionId, 0), region + address)
                    )
                    findViewById<TextView>(R.id.new_cp_job_add_workplace_tv).text = region + address
                    mDcRegionId = regionId
                    mDcAddress = address
                    mDcRegionStr = region
                    mLat = lat
                    mLng = lng
                }
            } else {
                // Part-time results go into mWorkPlaceJZList and the part-time location fields,
                // but the detail address list they join is the same one the full-time form uses.
                if (!TextUtils.isEmpty(regionId)) {
                    mCpJobDetailBean!!.address.add(
                        CpJobDetailBean.Address(
                            regionId, "", region, lng,
                            lat, address, 0
                        )
                    )
                    mWorkPlaceJZList!!.add(
                        Dictionary(Common.toInt(regionId, 0), region + address)
                    )
                    findViewById<TextView>(R.id.new_cp_job_add_or_edit_place_tv).text = region + address
                    mJZDcRegionId = regionId
                    mJZDcAddress = address
                    mJZDcRegionStr = region
                    mJZLat = lat
                    mJZLng = lng
                }
            }

        } else if (requestCode == 108) {
            // An edit equal to the original is cleared, so the Update fields hold only real
            // changes. Here the label joins the two parts with a space, unlike the other
            // description paths.
            responsibilityUpdate = data!!.getStringExtra("mGWZZ")
            demandUpdate = data!!.getStringExtra("mGWYQ")
            if (TextUtils.equals(responsibility, responsibilityUpdate)) {
                responsibilityUpdate = ""
            }
            if (TextUtils.equals(demand, demandUpdate)) {
                demandUpdate = ""
            }
            findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText((if (!TextUtils.isEmpty(responsibilityUpdate)) responsibilityUpdate else responsibility) + " " + (if (!TextUtils.isEmpty(demandUpdate)) demandUpdate else demand))
        } else if (requestCode == 109) {
            // Example: "周一 周三 周日" is shown as "每周一、三、日推送" and produces EmailSendFreq "1010001".
            // The first name is kept whole, later names lose "周", and each name sets the flag of
            // the first weekday character it contains.
            if (mJobSelectFlag == 1) {
                mSelectTJNames = data!!.getStringExtra("mSelectNames")
                if(!TextUtils.isEmpty(mSelectTJNames)){
                    var mSelectWeek = mSelectTJNames.split(" ")
                    var mSelectTJNamesNew = ""
                    for (i in mSelectWeek.indices){
                        if(TextUtils.isEmpty(mSelectTJNamesNew)){
                            mSelectTJNamesNew = mSelectWeek[i]
                        }else{
                            mSelectTJNamesNew = mSelectTJNamesNew +"、"+ mSelectWeek[i].replace("周","")
                        }
                    }
                    findViewById<TextView>(R.id.new_cp_job_add_cv_tj_tv).text = "每"+mSelectTJNamesNew + "推送"

                    // one flag per weekday, Monday first
                    var mSendWeekNums = ArrayList<String>()
                    for (i in 0..6){
                        mSendWeekNums.add("0")
                    }
                    for (i in mSelectWeek.indices){
                        if(mSelectWeek[i].contains("一")){
                            mSendWeekNums[0] = "1"
                        }else if(mSelectWeek[i].contains("二")){
                            mSendWeekNums[1] = "1"
                        }else if(mSelectWeek[i].contains("三")){
                            mSendWeekNums[2] = "1"
                        }else if(mSelectWeek[i].contains("四")){
                            mSendWeekNums[3] = "1"
                        }else if(mSelectWeek[i].contains("五")){
                            mSendWeekNums[4] = "1"
                        }else if(mSelectWeek[i].contains("六")){
                            mSendWeekNums[5] = "1"
                        }else if(mSelectWeek[i].contains("日")){
                            mSendWeekNums[6] = "1"
                        }
                    }
                    var mEmailSendFreqNew = ""
                    for (i in mSendWeekNums.indices){
                        mEmailSendFreqNew = mEmailSendFreqNew + mSendWeekNums[i]
                    }
                    EmailSendFreq = mEmailSendFreqNew
                }else{
                    // An empty selection shows "不推荐" and sends seven zeros.
                    findViewById<TextView>(R.id.new_cp_job_add_cv_tj_tv).text = "不推荐"
                    EmailSendFreq = "0000000"
                }

            } else if (mJobSelectFlag == 2) {
                // Each welfare item is cleared, then set again when its description equals one of
                // the returned names. These flags are what requestParams and requestJZParams send
                // as WelfareN, and the names are shown with "+" between them.
                if (mCurrentZPType == 1) {
                    mSelectFLNames = data!!.getStringExtra("mSelectNames")
                    findViewById<TextView>(R.id.new_cp_job_add_fuli_tv).text = mSelectFLNames.replace(" ", "+")

                    var mSelects = mSelectFLNames.split(" ")
                    for (i in 0 until (mCpJobDetailBean?.welfare?.size ?: 0)) {

                        mCpJobDetailBean!!.welfare[i].setSelected(false)
                        for (j in mSelects.indices) {

                            if (mSelects[j] == mCpJobDetailBean!!.welfare[i].description) {
                                mCpJobDetailBean!!.welfare[i].setSelected(true)
                                break
                            }
                        }
                    }
                }else{
                    mJZSelectFLNames = data!!.getStringExtra("mSelectNames")
                    findViewById<TextView>(R.id.new_cp_job_add_or_edit_fldy_tv).text = mJZSelectFLNames.replace(" ", "+")

                    var mSelects = mJZSelectFLNames.split(" ")
                    for (i in 0 until (mCpJobDetailBean?.welfare?.size ?: 0)) {

                        mCpJobDetailBean!!.welfare[i].setSelected(false)
                        for (j in mSelects.indices) {

                            if (mSelects[j] == mCpJobDetailBean!!.welfare[i].description) {
                                mCpJobDetailBean!!.welfare[i].setSelected(true)
                                break
                            }
                        }
                    }
                }
            } else if (mJobSelectFlag == 3) {
                // Spaces are replaced with "@" for jobTags and with "+" for the label, so "a b"
                // becomes "a@b" and "a+b".
                mSelectYHNames = data!!.getStringExtra("mSelectNames")
                jobTags = mSelectYHNames.replace(" ", "@")
                findViewById<TextView>(R.id.new_cp_job_add_job_yh_tv).text = mSelectYHNames.replace(" ", "+")
            }
        } else if (requestCode == 114) {

            // A part-time type choice also fills the job name, but only while no name has been
            // entered.
            JZTypeId = data!!.getStringExtra("JZTypeId")
            JZTypeName = data!!.getStringExtra("JZTypeName")
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_jianzhi_type_tv).text = JZTypeName
            if (TextUtils.isEmpty(mJZJobName)) {
                mJZJobName = JZTypeName
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jobname_tv).text = mJZJobName
            }

        } else if (requestCode == 115) {
            mJZSelectDescribtion = data!!.getStringExtra("mSelectDes")
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_mianshu_tv).text = mJZSelectDescribtion
        } else if (requestCode == 116) {
            // A missing type extra gives 0, which shows the amount with no unit. An empty amount
            // leaves the old label in place while still storing the new type.
            mJZSelectSalary = data!!.getStringExtra("JZSelectSalary")
            mJZSelectSalaryType = data!!.getIntExtra("JZSelectSalaryType", 0)
            var name = ""
            if (mJZSelectSalaryType == 1) {
                name = "元/小时"
            } else if (mJZSelectSalaryType == 2) {
                name = "元/天"
            } else if (mJZSelectSalaryType == 3) {
                name = "元/月 "
            }
            if (!TextUtils.isEmpty(mJZSelectSalary))
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_salary_tv).text = mJZSelectSalary + name
        }
    }

    /**
     * For a new job, only the duplicate-name check is started here, with SameJobNameCallback given
     * this activity. The post itself is not made in this branch. An edit posts requestParams()
     * right away.
     */
    private fun publishJob() {

        if(mSource==1){
            mMyLoadingDialog!!.show()
            ApiRequest.chekcSameJobName("?name=$jobName",SameJobNameCallback(this@CpJobAddOrEditActivity))
        }else{
            mMyLoadingDialog!!.show()
            ApiRequest.publishJob(requestParams(),object : OkHttpUtils.ResultCallback<String>() {
                // Success needs a non-empty "jobId" in the JSON response. Only then are the
                // welfare names saved as the next default, JobAddedSuccessEvent posted and the
                // screen closed. Any other response just dismisses the dialog.
                override fun onSuccess(response: String) {
                    mMyLoadingDialog!!.dismiss()
                    if (!TextUtils.isEmpty(response)) {
                        var jsonObject = JSONObject(response)
                        var jobId = if(jsonObject.has("jobId")) jsonObject.getString("jobId") else ""
                        if (!TextUtils.isEmpty(jobId)) {
                            toast("职位发布成功")
                            val instance= SharePreferenceManager.getInstance()
                            instance.setJobFLDY(mSelectFLNames)
                            EventBus.getDefault().post(JobAddedSuccessEvent())
                            finish()
                        }
                    }
                }

                // Server messages go to showPublishInfo, which shows a duplicate-name message as a
                // dialog and most others as a toast.
                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    showPublishInfo(msg)
                }
            })
        }

    }
    /**
     * Builds the full-time or internship body from the stored fields. On a JSONException it
     * returns "".
     */
    fun requestParams():String{
        val jsonObject = JSONObject()
        try {
            jsonObject.put("ID",mJobId)
            jsonObject.put("Name",jobName)
            jsonObject.put("dcJobTypeID",mainJobTypeId)
            jsonObject.put("dcJobTypeIDMinor",secondJobTypeId)
            jsonObject.put("NeedNumber",NeedNumber)
            jsonObject.put("EmployType",employType)
            jsonObject.put("dcRegionID",mDcRegionId)
            jsonObject.put("Address",mDcAddress)
            jsonObject.put("Lng",mLng)
            jsonObject.put("Lat",mLat)
            jsonObject.put("IssueEnd",IssueEnd)
            jsonObject.put("dcEducationID",dcEducationID)
            jsonObject.put("MinExperience",MinExperience)
            // Example: "不限" and "不限" send 99 and 99; "不限" and "35" send 16 and 35; "20" and "不限"
            // send 20 and 99; any other pair is sent as it is, including "0" from a job loaded
            // without ages.
            if(MinAge == "不限") {
                if(MaxAge == "不限") {
                    jsonObject.put("MinAge","99")
                    jsonObject.put("MaxAge","99")
                } else {
                    jsonObject.put("MinAge","16")
                    jsonObject.put("MaxAge",MaxAge)
                }
            } else {
                if(MaxAge == "不限") {
                    jsonObject.put("MinAge",MinAge)
                    jsonObject.put("MaxAge","99")
                } else {
                    jsonObject.put("MinAge",MinAge)
                    jsonObject.put("MaxAge",MaxAge)
                }
            }
            // An edited part is sent in place of the proposed or loaded part, matching what the
            // description label shows.
            jsonObject.put("Responsibility",if(!TextUtils.isEmpty(responsibilityUpdate)) responsibilityUpdate else responsibility)
            jsonObject.put("Demand",if(!TextUtils.isEmpty(demandUpdate)) demandUpdate else demand)
            jsonObject.put("dcSalaryID",dcSalaryID)
            jsonObject.put("dcSalaryIdMax",dcSalaryIdMax)
            jsonObject.put("Negotiable",Negotiable)
            // No welfare keys are added while mCpJobDetailBean is not loaded. Each welfare item
            // adds its own key, such as "Welfare3" holding its isSelected flag.
            for(i in 0 until (mCpJobDetailBean?.welfare?.size ?: 0)){
                jsonObject.put("Welfare${mCpJobDetailBean!!.welfare[i].id}",mCpJobDetailBean!!.welfare[i].isSelected)
            }
            jsonObject.put("JobTags",jobTags)
            jsonObject.put("EmailSendFreq",EmailSendFreq)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Follows the same two paths as publishJob: a new job checks the part-time name with
     * SameJobNameJZCallback, and an edit posts requestJZParams() right away.
     */
    private fun publishJZJob() {
        if(mSource==1){
            mMyLoadingDialog!!.show()
            ApiRequest.chekcSameJobName("?name=$mJZJobName",SameJobNameJZCallback(this@CpJobAddOrEditActivity))
        }else{
            mMyLoadingDialog!!.show()
            ApiRequest.publishJZJob(requestJZParams(),object : OkHttpUtils.ResultCallback<String>() {
                // The same success rule applies as for full-time. The value saved through
                // setJobFLDY is mSelectFLNames.
                override fun onSuccess(response: String) {
                    mMyLoadingDialog!!.dismiss()
                    if (!TextUtils.isEmpty(response)) {
                        var jsonObject = JSONObject(response)
                        var jobId = if(jsonObject.has("jobId")) jsonObject.getString("jobId") else ""
                        if (!TextUtils.isEmpty(jobId)) {
                            toast("职位发布成功")
                            SharePreferenceManager.getInstance().setJobFLDY(mSelectFLNames)
                            EventBus.getDefault().post(JobAddedSuccessEvent())
                            finish()
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    showPublishInfo(msg)
                }
            })
        }

    }

    // -----------------------------兼职职位信息---------------------------

    // Builds the part-time job request parameters as a JSON string from the form fields
    fun requestJZParams(): String {
        // Part-time keys are mostly lower camel case. The head count, deadline and cycle labels
        // are read straight from their TextViews, not from fields.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("employType", employType)
            jsonObject.put("ID", mJobId)
            jsonObject.put("name", mJZJobName)
            jsonObject.put("dcParttimeJobTypeId", JZTypeId)
            jsonObject.put("parttimeJobType", JZTypeName)
            jsonObject.put("dcParttimeNeedNumberId", JZNeedNumber)
            jsonObject.put("parttimeNeedNumber", findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text.toString().trim())
            jsonObject.put("dcEducationId", mJZEducationId)
            jsonObject.put("dcRegionID", mJZDcRegionId)
            jsonObject.put("address", mJZDcAddress)
            jsonObject.put("lng", mJZLng)
            jsonObject.put("lat", mJZLat)
            jsonObject.put("responsibility", mJZSelectDescribtion)
            jsonObject.put("issueEnd", findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text.toString().trim())
            jsonObject.put("parttimeSalary", mJZSelectSalary)

            // The id is always sent as the number's string. Types 1 to 3 also add the unit text;
            // any other value sends only the id.
            jsonObject.put("dcParttimeSalaryTypeId", mJZSelectSalaryType.toString())
            if (mJZSelectSalaryType == 1) {
                jsonObject.put("parttimeSalaryType", "元/小时")
            } else if (mJZSelectSalaryType == 2) {
                jsonObject.put("dcParttimeSalaryTypeId", "2")
                jsonObject.put("parttimeSalaryType", "元/天")
            } else if (mJZSelectSalaryType == 3) {
                jsonObject.put("dcParttimeSalaryTypeId", "3")
                jsonObject.put("parttimeSalaryType", "元/月")
            }

            jsonObject.put("dcParttimeSalaryCycleId", mJZJSTime)
            jsonObject.put("parttimeSalaryCycle", findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text.toString().trim())
            // No welfare keys are added while mCpJobDetailBean is not loaded. Each welfare
            // item becomes one key, e.g. id 5 selected gives "Welfare5": true.
            for (i in 0 until (mCpJobDetailBean?.welfare?.size ?: 0)) {
                jsonObject.put("Welfare${mCpJobDetailBean!!.welfare[i].id}", mCpJobDetailBean!!.welfare[i].isSelected)
            }
            jsonObject.put("dcParttimeTypeId", mJZTypeStr)
            // An empty date is sent as "1970-01-01" and an empty time as "00:00". For example, no
            // date with "09:00" gives "1970-01-01 09:00". requestCpJobShareData reads these same
            // values back as "not set".
            if (TextUtils.isEmpty((findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim()))) {
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim())) {
                    jsonObject.put("parttimeBeginDate", "1970-01-01 00:00")
                } else {
                    jsonObject.put("parttimeBeginDate", "1970-01-01 ${findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim()}")
                }
            } else {
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim())) {
                    jsonObject.put("parttimeBeginDate", "${findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim()} 00:00")
                } else {
                    jsonObject.put("parttimeBeginDate", "${findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim()} ${findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim()}")
                }
            }
            // The end value is built the same way, so a job with no end date or time sends
            // "1970-01-01 00:00".
            if (TextUtils.isEmpty((findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim()))) {
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim())) {
                    jsonObject.put("parttimeEndDate", "1970-01-01 00:00")
                } else {
                    jsonObject.put("parttimeEndDate", "1970-01-01 ${findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim()}")
                }
            } else {
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim())) {
                    jsonObject.put("parttimeEndDate", "${findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim()} 00:00")
                } else {
                    jsonObject.put("parttimeEndDate", "${findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim()} ${findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim()}")
                }
            }
            return jsonObject.toString()

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 加载职位详情并填充表单
     */
    private fun requestCpJobShareData(){
        // Loads the job detail (for an id of "0" too) and fills the shared lists and both forms.
        // Editing copies the job into the form that matches its employType, and a new job gets
        // default values.
        mMyLoadingDialog!!.show()
        val content ="?id=$mJobId"
        ApiRequest.requestCpJobDetail(
            content,
            object : OkHttpUtils.ResultCallback<CpJobDetailBean>() {
                override fun onSuccess(response: CpJobDetailBean) {
                    mMyLoadingDialog!!.dismiss()
                    // Stored before anything else so later callbacks can read addresses, welfare
                    // and the job through !!.
                    mCpJobDetailBean = response
                    // The job's location is copied into both the full-time and part-time fields
                    // and labels, so switching the form type keeps it. Empty server values leave
                    // the current fields untouched.
                    if(response.job!=null){
                        if(!TextUtils.isEmpty(response.job.dcRegionId)){
                            mDcRegionId = response.job.dcRegionId
                            mJZDcRegionId = response.job.dcRegionId
                        }
                        if(!TextUtils.isEmpty(response.job.region)){
                            mDcRegionStr = response.job.region
                            mJZDcRegionStr = response.job.region
                        }
                        if(!TextUtils.isEmpty(response.job.address)){
                            mDcAddress = response.job.address
                            mJZDcAddress = response.job.address
                        }
                        if(!TextUtils.isEmpty(response.job.lat)){
                            mLat = response.job.lat
                            mJZLat = response.job.lat
                        }
                        if(!TextUtils.isEmpty(response.job.lng)){
                            mLng = response.job.lng
                            mJZLng = response.job.lng
                        }
                        if(!TextUtils.isEmpty(response.job.address)){
                            findViewById<TextView>(R.id.new_cp_job_add_workplace_tv).text = response.job.region+response.job.address
                            findViewById<TextView>(R.id.new_cp_job_add_or_edit_place_tv).text = response.job.region+response.job.address
                        }else{
                            findViewById<TextView>(R.id.new_cp_job_add_workplace_tv).text = response.job.region
                            findViewById<TextView>(R.id.new_cp_job_add_or_edit_place_tv).text = response.job.region
                        }

                    }
                    // Addresses that have a lat get a "◎" mark in front. DictionaryConfirmClick
                    // removes the mark before matching a chosen label back to its address.
                    mWorkPlaceList!!.clear()
                    if(response.address!=null&&response.address.size>0){
                        for (i in 0 until  response.address.size) {
                            if(!TextUtils.isEmpty(response.address[i].lat)){
                                mWorkPlaceList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID,0),"◎" + response.address[i].region + response.address[i].address))
                                mWorkPlaceJZList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID,0),"◎" + response.address[i].region + response.address[i].address))
                            }else{
                                mWorkPlaceList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID,0),response.address[i].region + response.address[i].address))
                                mWorkPlaceJZList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID,0),response.address[i].region + response.address[i].address))
                            }
                        }
                    }
                    // The defaults apply only when mJobId is "0" and the form is in full-time
                    // mode, which is the starting value. Templates make their row and divider
                    // visible only when the response holds at least one.
                    if(mJobId=="0"){
                        if(mCurrentZPType==1){
                            if(response.templateList!=null&&response.templateList.size>0){
                                findViewById<LinearLayout>(R.id.new_cp_job_add_muban_ll).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.new_cp_job_add_muban_line_tv).visibility = View.VISIBLE
                                for (i in 0 until  response.templateList.size) {
                                    mJobMuBanList!!.add(Dictionary(Common.toInt(response.templateList.get(i).id,0),response.templateList.get(i).name))
                                }
                            }
                            NeedNumber = "0"
                            findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text = "不限"
                            // setShowZPTYpe(1) also sets employType "1", which the body sends when
                            // the user never touches the type buttons.
                            setShowZPTYpe(1)
                            //到期时间
                            IssueEnd = Common.getAfterMonth(2)!!
                            findViewById<TextView>(R.id.new_cp_job_add_jiezhi_date_tv).text = IssueEnd
                            //学历要求
                            dcEducationID = "5"
                            findViewById<TextView>(R.id.new_cp_job_add_xueli_tv).text = "大专"
                            //工作经验
                            MinExperience = "0"
                            findViewById<TextView>(R.id.new_cp_job_add_jy_tv).text = "不限"
                            //公司福利
                            if(TextUtils.isEmpty(SharePreferenceManager.getInstance().jobFLDY)){
                                for(i in 0 until mCpJobDetailBean!!.welfare.size){
                                    if(mCpJobDetailBean!!.welfare[i].description=="社会保险"){
                                        mCpJobDetailBean!!.welfare[i].isSelected = true
                                        break
                                    }
                                }
                                findViewById<TextView>(R.id.new_cp_job_add_fuli_tv).text = "社会保险"
                                mSelectFLNames = "社会保险"
                            }else{
                                mSelectFLNames = SharePreferenceManager.getInstance().jobFLDY
                                findViewById<TextView>(R.id.new_cp_job_add_fuli_tv).text = mSelectFLNames.replace(" ","+")
                                val strs = mSelectFLNames.split(" ")
                                for(i in strs.indices){
                                    for(j in 0 until mCpJobDetailBean!!.welfare.size){
                                        if(strs[i]==mCpJobDetailBean!!.welfare[j].description){
                                            mCpJobDetailBean!!.welfare[j].isSelected = true
                                            break
                                        }
                                    }
                                }
                            }
                            //职位优势
                            jobTags = "牛人多@帅哥美女@挑战高薪"
                            mSelectYHNames = jobTags.replace("@"," ")
                            findViewById<TextView>(R.id.new_cp_job_add_job_yh_tv).text = jobTags.replace("@","+")
                            //投简历
                            EmailSendFreq = "1111100"
                            findViewById<TextView>(R.id.new_cp_job_add_cv_tj_tv).text = "每周一、二、三、四、五推送"
                            mSelectTJNames = "周一 周二 周三 周四 周五"
                        }
                    }else if(response.job!=null){
                        //修改职位
                        employType = response.job.employType
                        if(employType == "1"){//全职
                            mCurrentZPType = 1
                            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.white
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.black
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.black
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
                            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_gray_unclick_5_bg)
                            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_gray_unclick_5_bg)

                            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.GONE
                        }else if(employType == "3"){//兼职
                            mCurrentZPType = 2
                            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.black
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.white
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.black
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_gray_unclick_5_bg)
                            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
                            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_gray_unclick_5_bg)

                            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.VISIBLE
                        }else if(employType == "4"){//实习
                            mCurrentZPType = 1
                            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.black
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.black
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this@CpJobAddOrEditActivity,
                                R.color.white
                            ))
                            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_gray_unclick_5_bg)
                            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_gray_unclick_5_bg)
                            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
                            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.GONE
                        }

                        //全职、实习
                        if(response.job.employType == "1" || response.job.employType == "4"){
                            jobName = response.job.name
                            findViewById<TextView>(R.id.new_cp_job_add_jobname_tv).text = jobName
                            mainJobTypeId = response.job.dcJobTypeId
                            mainJobType = response.job.jobType
                            findViewById<TextView>(R.id.new_cp_job_add_jobtype_main_tv).text = mainJobType
                            // A minor type of "0" or empty only sets the "请选择" hint, so
                            // secondJobTypeId stays empty and is sent that way.
                            if(!TextUtils.isEmpty(response.job.dcJobTypeIDMinor)){
                                if(response.job.dcJobTypeIDMinor!="0"){
                                    secondJobTypeId = response.job.dcJobTypeIDMinor
                                }else{
                                    findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).hint = "请选择"
                                }
                            }else{
                                findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).hint = "请选择"
                            }
                            if(!TextUtils.isEmpty(response.job.jobTypeMinor)){
                                secondJobType = response.job.jobTypeMinor
                                findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).text = secondJobType
                            }
                            NeedNumber = response.job.needNumber.toString()
                            findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text = response.job.needNumberValue

                            employType = response.job.employType

                            if(!TextUtils.isEmpty(response.job.issueEnd)){
                                IssueEnd = sdf.format(Common.toDate(response.job.issueEnd))
                                findViewById<TextView>(R.id.new_cp_job_add_jiezhi_date_tv).text = IssueEnd
                            }
                            if(!TextUtils.isEmpty(response.job.dcEducationId)){
                                dcEducationID = response.job.dcEducationId
                            }
                            findViewById<TextView>(R.id.new_cp_job_add_xueli_tv).text = response.job.education
                            if(!TextUtils.isEmpty(response.job.minExperience)){
                                MinExperience = response.job.minExperience
                            }
                            if(!TextUtils.isEmpty(response.job.experience)){
                                findViewById<TextView>(R.id.new_cp_job_add_jy_tv).text = response.job.experience
                            }
                            // Example: "20" and "99" become "20" and "不限" and are shown as
                            // "20岁以上"; "不限" and "35" as "35岁以下"; "20" and "35" as "20至35"; equal
                            // values as a single number. Missing values become "0".
                            if(!TextUtils.isEmpty(response.job.minAge)){
                                MinAge = response.job.minAge
                            }else{
                                MinAge = "0"
                            }
                            if(!TextUtils.isEmpty(response.job.maxAge)){
                                MaxAge = response.job.maxAge
                            }else{
                                MaxAge ="0"
                            }
                            if(MinAge == "99"){
                                MinAge = "不限"
                            }
                            if(MaxAge == "99"){
                                MaxAge = "不限"
                            }
                            if(MinAge=="不限"){
                                if(MaxAge=="不限"){
                                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "不限"
                                }else{
                                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "${MaxAge}岁以下"
                                }
                            }else{
                                if(MaxAge=="不限"){
                                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "${MinAge}岁以上"
                                }else{
                                    if(MinAge==MaxAge){
                                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = MinAge
                                    }else{
                                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "${MinAge}至${MaxAge}"
                                    }
                                }
                            }
                            responsibility = response.job.responsibility
                            if(!TextUtils.isEmpty(response.job.demand)){
                                demand = response.job.demand
                            }
                            findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).text =responsibility+demand

                            if(!TextUtils.isEmpty(response.job.dcSalaryId)){
                                dcSalaryID = response.job.dcSalaryId
                            }
                            if(!TextUtils.isEmpty(response.job.dcSalaryIdMax)){
                                dcSalaryIdMax = response.job.dcSalaryIdMax
                            }
                            Negotiable = response.job.isNegotiable
                            // The label shows whichever salary bounds exist, followed by the
                            // negotiable text, and is blank when neither bound exists. This shape
                            // is what the salary click splits on "至" for preselection.
                            if(!TextUtils.isEmpty(response.job.salaryMin)&&!TextUtils.isEmpty(response.job.salaryMax)){
                                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = response.job.salaryMin+"至"+response.job.salaryMax+" "+(if (Negotiable)"可面议" else "不可面议")
                            }else if(!TextUtils.isEmpty(response.job.salaryMin)){
                                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = response.job.salaryMin+" "+(if (Negotiable)"可面议" else "不可面议")
                            }else if(!TextUtils.isEmpty(response.job.salaryMax)){
                                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = response.job.salaryMax+" "+(if (Negotiable)"可面议" else "不可面议")
                            }else{
                                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = ""
                            }
                            // setShowFldy and setShowTJJL both read mCpJobDetailBean.job, which
                            // already holds this job. mCurrentZPType was set above, so the welfare
                            // goes into the full-time fields.
                            setShowFldy()
                            jobTags = response.job.jobTags
                            mSelectYHNames = jobTags.replace("@"," ")
                            findViewById<TextView>(R.id.new_cp_job_add_job_yh_tv).text = jobTags.replace("@","+")
                            setShowTJJL()

                        }else if(response.job.employType == "3"){//兼职
                            // Part-time jobs fill the second form. Each value is copied only when
                            // non-empty, so missing ones keep the defaults or empty values.
                            mJZJobName = response.job.name
                            findViewById<TextView>(R.id.new_cp_job_add_or_edit_jobname_tv).text = mJZJobName
                            if(!TextUtils.isEmpty(response.job.dcParttimeJobTypeId)){
                                JZTypeId = response.job.dcParttimeJobTypeId
                                JZTypeName = response.job.parttimeJobType
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jianzhi_type_tv).text = JZTypeName
                            }
                            if(!TextUtils.isEmpty(response.job.dcParttimeNeedNumberId)){
                                JZNeedNumber = response.job.dcParttimeNeedNumberId
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text = response.job.parttimeNeedNumber
                            }
                            if(!TextUtils.isEmpty(response.job.dcEducationId)){
                                mJZEducationId = response.job.dcEducationId
                                if(!TextUtils.isEmpty(response.job.education)){
                                    findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text = response.job.education
                                }else{
                                    // Without education text from the server, id "100" is shown as
                                    // "不限" and any other id is looked up in the local education
                                    // table.
                                    if(mJZEducationId == "100"){
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text = "不限"
                                    }else{
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text = DbManager(this@CpJobAddOrEditActivity).getEducationByID(mJZEducationId).value
                                    }
                                }
                            }
                            if(!TextUtils.isEmpty(response.job.responsibility)){
                                mJZSelectDescribtion = response.job.responsibility
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_mianshu_tv).text = mJZSelectDescribtion
                            }
                            if(!TextUtils.isEmpty(response.job.issueEnd)){
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text = sdf.format(Common.toDate(response.job.issueEnd))
                            }
                            if(!TextUtils.isEmpty(response.job.parttimeSalary)){
                                mJZSelectSalary = response.job.parttimeSalary
                                // The type id is parsed with a fallback of 0. Types outside 1 to 3
                                // show the amount alone.
                                mJZSelectSalaryType = Common.toInt(response.job.dcParttimeSalaryTypeId, 0)
                                val salaryTypeStr = (if (mJZSelectSalaryType == 1)
                                    "元/小时"
                                else if (mJZSelectSalaryType == 2)
                                    "元/天"
                                else if (mJZSelectSalaryType == 3)
                                    "元/月 "
                                else
                                    "")
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_salary_tv).text = mJZSelectSalary+salaryTypeStr
                            }
                            if(!TextUtils.isEmpty(response.job.dcParttimeSalaryCycleId)){
                                mJZJSTime = response.job.dcParttimeSalaryCycleId
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text = response.job.parttimeSalaryCycle
                            }
                            setShowFldy()
                            if(!TextUtils.isEmpty(response.job.dcParttimeTypeId)){
                                mJZTypeStr = response.job.dcParttimeTypeId
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jzlx_tv).text = response.job.parttimeType
                            }
                            // Both begin and end must be present. Each is formatted as "yyyy-MM-dd
                            // HH:mm" and split on the space; a "1970-01-01" date or a "00:00" time
                            // leaves its field empty with the close button hidden. For example,
                            // "1970-01-01 09:00" shows only a start time.
                            if(!TextUtils.isEmpty(response.job.parttimeBeginDate)&&!TextUtils.isEmpty(response.job.parttimeEndDate)){
                                val startDateStr = sdf1.format(Common.toDate(response.job.parttimeBeginDate))
                                val startStrs = startDateStr.split(" ")
                                val endStrs = sdf1.format(Common.toDate(response.job.parttimeEndDate)).split(" ")
                                if(startStrs.size==2&&endStrs.size==2){
                                    if(startStrs[0] != "1970-01-01"){
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text = startStrs[0]
                                        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).visibility = View.VISIBLE
                                    }else{
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text = ""
                                        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).visibility = View.GONE
                                    }
                                    if(endStrs[0] != "1970-01-01"){
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text = endStrs[0]
                                        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).visibility = View.VISIBLE
                                    }else{
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text = ""
                                        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).visibility = View.GONE
                                    }
                                    if(startStrs[1] != "00:00"){
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text = startStrs[1]
                                        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).visibility = View.VISIBLE
                                    }else{
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text = ""
                                        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).visibility = View.GONE
                                    }
                                    if(endStrs[1] != "00:00"){
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text = endStrs[1]
                                        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).visibility = View.VISIBLE
                                    }else{
                                        findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text = ""
                                        findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).visibility = View.GONE
                                    }

                                }
                            }

                        }
                    }
                }

                // On failure only a toast is shown and mCpJobDetailBean stays null, so the later
                // paths that read it with !! will throw.
                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            }
        )
    }

    /**
     * Collects the numbers 1 to 19 whose isWelfareN flag is set on the job, then flags each
     * welfare item whose id string matches and joins their descriptions. For example, flags 2 and
     * 5 matching items "A" and "B" give "A B", shown as "A+B". Items are only ever set to selected
     * here, never cleared.
     */
    private fun setShowFldy() {
        var fldys: MutableList<Int> = ArrayList()
        if (mCpJobDetailBean!!.job.isWelfare1) fldys.add(1)
        if (mCpJobDetailBean!!.job.isWelfare2) fldys.add(2)
        if (mCpJobDetailBean!!.job.isWelfare3) fldys.add(3)
        if (mCpJobDetailBean!!.job.isWelfare4) fldys.add(4)
        if (mCpJobDetailBean!!.job.isWelfare5) fldys.add(5)
        if (mCpJobDetailBean!!.job.isWelfare6) fldys.add(6)
        if (mCpJobDetailBean!!.job.isWelfare7) fldys.add(7)
        if (mCpJobDetailBean!!.job.isWelfare8) fldys.add(8)
        if (mCpJobDetailBean!!.job.isWelfare9) fldys.add(9)
        if (mCpJobDetailBean!!.job.isWelfare10) fldys.add(10)
        if (mCpJobDetailBean!!.job.isWelfare11) fldys.add(11)
        if (mCpJobDetailBean!!.job.isWelfare12) fldys.add(12)
        if (mCpJobDetailBean!!.job.isWelfare13) fldys.add(13)
        if (mCpJobDetailBean!!.job.isWelfare14) fldys.add(14)
        if (mCpJobDetailBean!!.job.isWelfare15) fldys.add(15)
        if (mCpJobDetailBean!!.job.isWelfare16) fldys.add(16)
        if (mCpJobDetailBean!!.job.isWelfare17) fldys.add(17)
        if (mCpJobDetailBean!!.job.isWelfare18) fldys.add(18)
        if (mCpJobDetailBean!!.job.isWelfare19) fldys.add(19)
        // mCurrentZPType decides whether the names fill the full-time or the part-time welfare
        // field and label. The welfare flags being set are the same in both cases.
        if (mCurrentZPType == 1) {
            mSelectFLNames = ""
            for (j in fldys.indices) {
                for (k in mCpJobDetailBean!!.welfare.indices) {
                    if (fldys[j].toString() == mCpJobDetailBean!!.welfare[k].id) {
                        if (TextUtils.isEmpty(mSelectFLNames)) {
                            mSelectFLNames = mCpJobDetailBean!!.welfare[k].description
                            mCpJobDetailBean!!.welfare[k].isSelected = true
                        } else {
                            mSelectFLNames =
                                mSelectFLNames + " " + mCpJobDetailBean!!.welfare[k].description
                            mCpJobDetailBean!!.welfare[k].isSelected = true
                        }
                        break
                    }
                }
            }

            val add_flText = findViewById<TextView>(R.id.new_cp_job_add_fuli_tv)
            add_flText.text = mSelectFLNames.replace(" ", "+")
        } else {
            mJZSelectFLNames = ""
            for (j in fldys.indices) {
                for (k in mCpJobDetailBean!!.welfare.indices) {
                    if (fldys[j].toString() == mCpJobDetailBean!!.welfare[k].id) {
                        if (TextUtils.isEmpty(mJZSelectFLNames)) {
                            mJZSelectFLNames = mCpJobDetailBean!!.welfare[k].description
                            mCpJobDetailBean!!.welfare[k].isSelected = true
                        } else {
                            mJZSelectFLNames =
                                mJZSelectFLNames + " " + mCpJobDetailBean!!.welfare[k].description
                            mCpJobDetailBean!!.welfare[k].isSelected = true
                        }
                        break
                    }
                }
            }

            val add_flText = findViewById<TextView>(R.id.new_cp_job_add_or_edit_fldy_tv)
            add_flText.text = mJZSelectFLNames.replace(" ", "+")
        }
    }

    /**
     * Turns the job's emailSendFreq into the day names for the picker and the "每…推送" label.
     * EmailSendFreq keeps the raw server value, which is what the next publish sends.
     */
    private fun setShowTJJL() {
        var bits: String = ""
        var tj: String = ""
        var resultWeek: String = "0000000"
        mSelectTJNames = ""
        // An empty value or "0" means no push. The label becomes "不推荐", the day names stay empty,
        // and the method returns before any parsing.
        if (TextUtils.isEmpty((mCpJobDetailBean!!.job.emailSendFreq)) || mCpJobDetailBean!!.job.emailSendFreq.equals(
                "0"
            )
        ) {
            EmailSendFreq = "0000000"
            val add_tuijianText = findViewById<TextView>(R.id.new_cp_job_add_cv_tj_tv)
            add_tuijianText.text = "不推荐"

            return
        } else {
            EmailSendFreq = mCpJobDetailBean!!.job.emailSendFreq
            tj = EmailSendFreq
            // Binary digits of the weekday bitmask, most significant first
            var freq = Common.toInt(tj, 0)
            while (freq != 0) {
                bits = (freq % 2).toString() + bits
                freq /= 2
            }
        }

        // The bits are left-padded to seven characters. An empty result or one longer than seven
        // leaves resultWeek at "0000000", so no day is listed.
        when (bits.length) {
            1 -> resultWeek = "000000" + bits
            2 -> resultWeek = "00000" + bits
            3 -> resultWeek = "0000" + bits
            4 -> resultWeek = "000" + bits
            5 -> resultWeek = "00" + bits
            6 -> resultWeek = "0" + bits
            7 -> resultWeek = bits
        }

        // split("") yields an empty first and last element, so the seven flags sit at indices 1 to
        // 7, which map to Monday through Sunday.
        val tendays = resultWeek.split("").toTypedArray()
        var resultWeek1 = ""
        for (i in tendays.indices) {
            if (tendays[i] == "1") {
                // The first day found is written in full ("周一"), and later days add only their
                // numeral after "、". For example, "1111100" gives the label "每周一、二、三、四、五推送" and
                // the names "周一 周二 周三 周四 周五".
                if (TextUtils.isEmpty(mSelectTJNames)) {
                    when (i) {
                        1 -> {
                            mSelectTJNames = "周一"
                            resultWeek1 = "周一"
                        }
                        2 -> {
                            mSelectTJNames = "周二"
                            resultWeek1 = "周二"
                        }
                        3 -> {
                            mSelectTJNames = "周三"
                            resultWeek1 = "周三"
                        }
                        4 -> {
                            mSelectTJNames = "周四"
                            resultWeek1 = "周四"
                        }
                        5 -> {
                            mSelectTJNames = "周五"
                            resultWeek1 = "周五"
                        }
                        6 -> {
                            mSelectTJNames = "周六"
                            resultWeek1 = "周六"
                        }
                        7 -> {
                            mSelectTJNames = "周日"
                            resultWeek1 = "周日"
                        }
                    }
                } else {
                    when (i) {
                        1 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周一"
                            resultWeek1 = resultWeek1 + "、" + "一"
                        }
                        2 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周二"
                            resultWeek1 = resultWeek1 + "、" + "二"
                        }
                        3 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周三"
                            resultWeek1 = resultWeek1 + "、" + "三"
                        }
                        4 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周四"
                            resultWeek1 = resultWeek1 + "、" + "四"
                        }
                        5 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周五"
                            resultWeek1 = resultWeek1 + "、" + "五"
                        }
                        6 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周六"
                            resultWeek1 = resultWeek1 + "、" + "六"
                        }
                        7 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周日"
                            resultWeek1 = resultWeek1 + "、" + "日"
                        }
                    }
                }
            }
        }

        val add_tuijianText = findViewById<TextView>(R.id.new_cp_job_add_cv_tj_tv)
        add_tuijianText.text = "每" + resultWeek1 + "推送"
    }

    /**
     *
     * @param mFirstStr   第一列对应的str
     * @param mSecondStr  第二列对应的str
     * @param mThirdStr  第三列对应的str
     */
    override fun DictionaryConfirmClick(
        flag: Int,
        mFirstStr: String,
        mSecondStr: String,
        mThirdStr: String,
        mFirstId: Int,
        mSecondId: Int,
        mThirdId: Int
    ) {
        //popupFlag 1,职位发布人数 2，学历 3，经验 4，薪资 5，年龄 6，工作地点 7，职位模板 ,
        // 兼职发布周期:8,兼职类型：9
        if (popupFlag == 1) {
            // Ids are stored as strings. For head count and education, mCurrentZPType decides
            // between the full-time and part-time field and label.
            if (mCurrentZPType == 1) {
                NeedNumber = mFirstId.toString()
                findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text = mFirstStr
            } else {
                JZNeedNumber = mFirstId.toString()
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text = mFirstStr

            }
        } else if (popupFlag == 2) {
            if (mCurrentZPType == 1) {
                dcEducationID = mFirstId.toString()
                findViewById<TextView>(R.id.new_cp_job_add_xueli_tv).text = mFirstStr
            } else {
                mJZEducationId = mFirstId.toString()
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text = mFirstStr
            }

        } else if (popupFlag == 3) {
            MinExperience = mFirstId.toString()
            findViewById<TextView>(R.id.new_cp_job_add_jy_tv).text = mFirstStr

        } else if (popupFlag == 4) {
            // The ids come from the first two columns and Negotiable from the third column's text.
            // For example, "5K", "8K" and "可面议" show "5K至8K 可面议", while the pair "50K" and "50k以上"
            // shows "50K以上" followed by the third text.
            dcSalaryID = mFirstId.toString()
            dcSalaryIdMax = mSecondId.toString()
            Negotiable = mThirdStr == "可面议"
            if (mFirstStr == "50K" && mSecondStr == "50k以上") {
                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = "50K以上 $mThirdStr"
            } else {
                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = "$mFirstStr" + "至" + mSecondStr + " " + mThirdStr
            }

        } else if (popupFlag == 5) {

            // Ages are taken from the text, since every numeric entry has id 0. The display rules
            // match those used when a job loads, so "20" and "不限" show "20岁以上".
            MinAge = mFirstStr
            MaxAge = mSecondStr
            if (MinAge == "99") {
                MinAge = "不限"
            }
            if (MaxAge == "99") {
                MaxAge = "不限"
            }
            if (MinAge == "不限") {
                if (MaxAge == "不限") {
                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "不限"
                } else {
                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MaxAge" + "岁以下"
                }
            } else {
                if (MaxAge == "不限") {
                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MinAge" + "岁以上"
                } else {
                    if (MinAge == MaxAge) {
                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MinAge"
                    } else {
                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MinAge" + "至" + MaxAge
                    }

                }

            }

        } else if (popupFlag == 6) {

            //获取到要选择的工作地点下标
            var setposition = 0
            // setposition starts at 0, so when no address's region plus address equals mFirstStr
            // without its "◎" mark, the first address is used. The search runs over
            // mCpJobDetailBean.address itself, which must be non-null here.
            for (i in mCpJobDetailBean!!.address.indices) {
                if (mCpJobDetailBean!!.address[i].region + mCpJobDetailBean!!.address[i].address == mFirstStr.removePrefix("◎")) {
                    setposition = i
                    break
                }
            }

            // An address with a lat fills the location fields of the active form right away. One
            // without a lat opens CpMapActivity with flag 4 and coordinates of 0.0. That result
            // returns as request 106 and is added as a new address.
            if (mCurrentZPType == 1) {
                val mAddress = mCpJobDetailBean!!.address[setposition]
                if (!TextUtils.isEmpty(mAddress.lat)) {
                    mDcRegionId = mAddress.dcRegionID
                    mDcAddress = mAddress.address
                    mDcRegionStr = mAddress.region
                    mLat = mAddress.lat
                    mLng = mAddress.lng
                    findViewById<TextView>(R.id.new_cp_job_add_workplace_tv).text = "${mAddress.region}${mAddress.address}"
                } else {
                    val intent = Intent(this, CpMapActivity::class.java)
                    intent.putExtra("flag", 4)
                    intent.putExtra("regionId", mAddress.dcRegionID)
                    intent.putExtra("region", mAddress.region)
                    intent.putExtra("address", mAddress.address)
                    intent.putExtra("lat", 0.0)
                    intent.putExtra("lng", 0.0)
                    startActivityForResult(intent, 106)
                }
            } else {
                val mAddress = mCpJobDetailBean!!.address[setposition]
                if (!TextUtils.isEmpty(mAddress.lat)) {
                    mJZDcRegionId = mAddress.dcRegionID
                    mJZDcAddress = mAddress.address
                    mJZDcRegionStr = mAddress.region
                    mJZLat = mAddress.lat
                    mJZLng = mAddress.lng
                    findViewById<TextView>(R.id.new_cp_job_add_or_edit_place_tv).text = "${mAddress.region}${mAddress.address}"
                } else {
                    val intent = Intent(this, CpMapActivity::class.java)
                    intent.putExtra("flag", 4)
                    intent.putExtra("regionId", mAddress.dcRegionID)
                    intent.putExtra("region", mAddress.region)
                    intent.putExtra("address", mAddress.address)
                    intent.putExtra("lat", 0.0)
                    intent.putExtra("lng", 0.0)
                    startActivityForResult(intent, 106)
                }
            }
        } else if (popupFlag == 7) {
            // The name is stored for preselection, then the template's job is fetched and copied
            // into the full-time fields. Its employType may switch the form through setShowZPTYpe,
            // which also fills in part-time defaults for type "3".
            mSelectMuBanStr = mFirstStr
            mMyLoadingDialog!!.show()
            ApiRequest.requestTempleteInfo("?id=$mFirstId", object : OkHttpUtils.ResultCallback<CpJobDetailBean>() {

                override fun onSuccess(response: CpJobDetailBean) {
                    mMyLoadingDialog!!.dismiss()
                    val mJobDetailBean = response.job
                    findViewById<TextView>(R.id.new_cp_job_add_muban_tv).text = mJobDetailBean.name

                    mainJobTypeId = mJobDetailBean.dcJobTypeId
                    mainJobType = mJobDetailBean.jobType
                    findViewById<TextView>(R.id.new_cp_job_add_jobtype_main_tv).text = mainJobType
                    //如果二级行业为0或者为空
                    if (!TextUtils.isEmpty(mJobDetailBean.dcJobTypeIDMinor)) {
                        if (mJobDetailBean.dcJobTypeIDMinor != "0") {
                            secondJobTypeId = mJobDetailBean.dcJobTypeIDMinor
                            if (!TextUtils.isEmpty(mJobDetailBean.jobTypeMinor)) {
                                secondJobType = mJobDetailBean.jobTypeMinor
                                findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).text = secondJobType
                            }
                        } else {
                            findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).hint = "请选择"
                        }
                    } else {
                        findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).hint = "请选择"
                    }

                    NeedNumber = mJobDetailBean.needNumber.toString()
                    findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text = mJobDetailBean.needNumberValue
                    employType = mJobDetailBean.employType
                    //根据招聘类型切换显示
                    if (employType == "1") {
                        setShowZPTYpe(1)
                    } else if (employType == "3") {
                        setShowZPTYpe(2)
                    } else if (employType == "4") {
                        setShowZPTYpe(3)
                    }
                    if (!TextUtils.isEmpty(mJobDetailBean.issueEnd)) {
                        IssueEnd = sdf.format(Common.toDate(mJobDetailBean.issueEnd))
                        findViewById<TextView>(R.id.new_cp_job_add_jiezhi_date_tv).text = IssueEnd
                    }
                    dcEducationID = mJobDetailBean.dcEducationId
                    findViewById<TextView>(R.id.new_cp_job_add_xueli_tv).text = mJobDetailBean.education
                    MinExperience = mJobDetailBean.minExperience
                    findViewById<TextView>(R.id.new_cp_job_add_jy_tv).text = mJobDetailBean.experience

                    if (!TextUtils.isEmpty(mJobDetailBean.minAge)) {
                        MinAge = mJobDetailBean.minAge
                    } else {
                        MinAge = "0"
                    }
                    if (!TextUtils.isEmpty(mJobDetailBean.maxAge)) {
                        MaxAge = mJobDetailBean.maxAge
                    } else {
                        MaxAge = "0"
                    }

                    // A template with "0" for either age shows "不限", but MinAge and MaxAge stay
                    // "0", and requestParams sends "0" because it only maps "不限".
                    if ("0" == MinAge || "0" == MaxAge) {
                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "不限"
                    } else {
                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MinAge" + "至" + MaxAge
                    }

                    responsibility = mJobDetailBean.responsibility
                    demand = mJobDetailBean.demand

                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).text = "$responsibility$demand"
                    dcSalaryID = mJobDetailBean.dcSalaryId
                    dcSalaryIdMax = mJobDetailBean.dcSalaryIdMax
                    Negotiable = mJobDetailBean.isNegotiable
                    // The label always uses the "min至max" shape, even when a bound is empty.
                    findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text =
                        "${mJobDetailBean.salaryMin}至${mJobDetailBean.salaryMax} ${if (Negotiable) "可面议" else "不可面议"}"

                    mCpJobDetailBean!!.job = mJobDetailBean  // setShowFldy reads the template's welfare; a new job has no job of its own
                    setShowFldy() //福利待遇
                    //职位亮点
                    if (!TextUtils.isEmpty(mJobDetailBean.jobTags)) {
                        jobTags = mJobDetailBean.jobTags
                        var mTagArr = jobTags.replace("@", " ")
                        mSelectYHNames = mTagArr
                        findViewById<TextView>(R.id.new_cp_job_add_job_yh_tv).text = jobTags.replace("@", "+")
                    }
                    // Reads the template job's emailSendFreq, which was just placed into
                    // mCpJobDetailBean.job, so the push days follow the template.
                    setShowTJJL()//推荐简历

                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
        } else if (popupFlag == 8) {
            // popupFlag 8 stores the settlement-cycle id and label. popupFlag 9 below does the
            // same for the part-time type.
            mJZJSTime = mFirstId.toString()
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text = mFirstStr
        } else if (popupFlag == 9) {
            mJZTypeStr = mFirstId.toString()
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_jzlx_tv).text = mFirstStr
        }
    }

    /**
     * 日期选择回调
     *
     * @param mYearStr 选择的年
     * @param mMonthStr 选择的月
     * @param mDayStr 选择的日
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mDayStr: String?) {
        // Deadline results with mDateFlag 0 go into IssueEnd only in the full-time form. The
        // part-time deadline is kept just in its TextView, which is where validation and
        // requestJZParams read it.
        if (mDateFlag == 0) {
            if(mCurrentZPType == 1) {
                IssueEnd = mYearStr+"-"+mMonthStr+"-"+mDayStr
                findViewById<TextView>(R.id.new_cp_job_add_jiezhi_date_tv).text = IssueEnd
            }else {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text = mYearStr+"-"+mMonthStr+"-"+mDayStr
            }
        }else if(mDateFlag == 1) {
            // The close button is hidden only when all three parts come back empty. Any chosen
            // part makes it visible so the user can clear the date.
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text = mYearStr+"-"+mMonthStr+"-"+mDayStr
            if(TextUtils.isEmpty(mYearStr) && TextUtils.isEmpty(mMonthStr) && TextUtils.isEmpty(mDayStr)){
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_date_close_rl).visibility = View.VISIBLE
            }
        }else if(mDateFlag == 2) {
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text = mYearStr+"-"+mMonthStr+"-"+mDayStr
            if(TextUtils.isEmpty(mYearStr) && TextUtils.isEmpty(mMonthStr) && TextUtils.isEmpty(mDayStr)){
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).visibility = View.VISIBLE
            }
        }
    }

    /**
     * "时" and "分" are removed and single digits padded, so "9时" and "5分" become "09:05". The
     * padding keeps the numeric comparison done when publishing correct.
     */
    override fun DateConfirmClick(mTimeStr1: String, mTimeStr2: String) {
        if(mTimeFlag == 0){
            val mTimeStr3 = if(mTimeStr1.replace("时","").toString().length == 1) "0"+mTimeStr1.replace("时","").toString() else mTimeStr1.replace("时","").toString()
            val mTimeStr4 = if(mTimeStr2.replace("分","").toString().length == 1) "0"+mTimeStr2.replace("分","").toString() else mTimeStr2.replace("分","").toString()
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text = mTimeStr3+":"+mTimeStr4
            if(TextUtils.isEmpty(mTimeStr1) && TextUtils.isEmpty(mTimeStr2)){
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).visibility = View.VISIBLE
            }
        }else if(mTimeFlag == 1){
            val mTimeStr3 = if(mTimeStr1.replace("时","").toString().length == 1) "0"+mTimeStr1.replace("时","").toString() else mTimeStr1.replace("时","").toString()
            val mTimeStr4 = if(mTimeStr2.replace("分","").toString().length == 1) "0"+mTimeStr2.replace("分","").toString() else mTimeStr2.replace("分","").toString()
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text = mTimeStr3+":"+mTimeStr4
            if(TextUtils.isEmpty(mTimeStr1) && TextUtils.isEmpty(mTimeStr2)){
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens the map with empty location values and flag 1. Its result comes back under request 106
     * and is added to the address lists like any other map choice.
     */
    override fun cpAddNewJob() {
        //地图
        val intent : Intent = Intent(this, CpMapActivity::class.java)
        intent.putExtra("flag",1)
        intent.putExtra("regionId","") //地图地区ID
        intent.putExtra("region","") //地图之前定位的地点
        intent.putExtra("address","") //详细地址
        intent.putExtra("lat",0.0)
        intent.putExtra("lng",0.0)
        startActivityForResult(intent,106)
    }

    /**
     * Sets mCurrentZPType and employType together: flag 1 gives (1, "1"), flag 2 gives (2, "3")
     * and flag 3 gives (1, "4"). It then restyles the three buttons and shows the matching form.
     */
    private fun setShowZPTYpe(flag:Int){  //1 全职  2 兼职  3 实习
        if(flag == 1){
            mCurrentZPType = 1
            employType = "1"
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.GONE
        } else if(flag == 2){
            mCurrentZPType = 2
            employType = "3"
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.VISIBLE
            //兼职未填项填入默认值
            if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text.toString().trim())){
                JZNeedNumber = "3"
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text = "3-5人"
            }
            if(TextUtils.isEmpty(mJZSelectSalary)) {
                mJZSelectSalaryType = 2
            }
            if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text.toString().trim())){
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text = Common.getAfterMonth(2)
            }
            if(TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text.toString().trim())){
                mJZJSTime = "1"
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text = "完工结算"
            }
            // Unlike the defaults above, education is reset to "100" and "不限" every time part-time
            // is chosen, even if it had already been picked.
            mJZEducationId = "100"
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text = "不限"
        } else if(flag == 3){
            mCurrentZPType = 1
            employType = "4"
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.new_cp_job_add_quanzhi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_jianzhi_tv).setBackgroundResource(R.drawable.shape_gray_5_bg)
            findViewById<TextView>(R.id.new_cp_job_add_shixi_tv).setBackgroundResource(R.drawable.shape_blue_5_bg)
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.new_cp_job_add_or_edit_parent_ll2).visibility = View.GONE
        }
    }

    /**
     * A message containing "职位名称不能重复" gets a one-button dialog whose handlers do nothing beyond
     * closing it. The text "[]" is not shown at all, and any other message appears as a toast.
     */
    fun showPublishInfo(msg:String){
        if(msg.contains("职位名称不能重复")){
            CpHintDialogUtil.showCommonDialog(this@CpJobAddOrEditActivity, "",
                "发布中职位或过期职位中有重复职位，请修改职位名称或工作地点", "", R.mipmap.icon_cp_failure, "我知道了", "", object : CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                    override fun DialogTwoRight() {}
                    override fun DialogClose() {}
                })
        }else{
            if(msg != "[]") toast(msg)
        }
    }

    /**
     * 关闭窗口
     */
    private fun finishActivity(){
        //判断CpMainActivity是否已打开
        var mExists = false;
        // Checks whether an open activity's localClassName contains "CpMainActivity". If one does,
        // a dialog asks before leaving, and only the right button finishes this screen. If none
        // does, CpMainActivity is started with mFragmentPosition 4 and mCTabFlag 0 before
        // finishing, so a main screen is left behind.
        for (i in CloseActivityUtil.activitieList.indices) {
            val activity = CloseActivityUtil.activitieList[i]
            val className = activity.localClassName
            if (className.contains("CpMainActivity")) {
                mExists = true
                break
            }
        }
        if(mExists){
            CpHintDialogUtil.showCommonDialog(this@CpJobAddOrEditActivity, "",
                if(mSource == 1) "返回不会保存您所做的修改，确定要放弃本次新增职位？" else "返回不会保存您所做的修改，确定要放弃本次修改职位？", "", R.mipmap.icon_cp_failure, "取消", "确认", object : CpHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {}
                override fun DialogTwoLeft() {}
                override fun DialogTwoRight() {
                    finish()
                }
                override fun DialogClose() {}
            })
        }else{
            val intent = Intent(this@CpJobAddOrEditActivity, CpMainActivity::class.java)
            intent.putExtra("mFragmentPosition",4)
            intent.putExtra("mCTabFlag",0)
            startActivity(intent)
            finish()
        }
    }

    /**
     * The back key goes to finishActivity, and super.onKeyDown is not called for it, so leaving
     * the screen depends on that method's dialog or redirect. Other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

}
