package com.zendaza.androidproject51rc.company.page.jobs

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ScrollView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_new_cp_job_add_or_edit.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Screen for adding or editing a job posting; mSource picks the title, and the popup dismiss
 * listeners hand choices back here.
 */
class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, DatePopupWindown.OnDateDismissListener, CpTimesPopupWindown.OnTimeDismissListener {

    private var mXueliList: ArrayList<Dictionary>? = null
    private var mWorkJY: ArrayList<Dictionary>? = null
    private var mJobNumList: ArrayList<Dictionary>? = null
    private var mYearList1: ArrayList<String>? = null
    private var mMonthList: ArrayList<String>? = null
    private var mDayList: ArrayList<String>? = null
    private var mFirstSalaryList: ArrayList<Dictionary>? = null
    private var mSecondSalaryList: ArrayList<Dictionary>? = null
    private var mThirdSalaryList: ArrayList<Dictionary>? = null
    private var mAgeList: ArrayList<Dictionary>? = null
    private var mWorkPlaceList: ArrayList<Dictionary>? = null
    private var mWorkPlaceJZList: ArrayList<Dictionary>? = null
    private var mJobMuBanList: ArrayList<Dictionary>? = null
    private var mJSZQList: ArrayList<Dictionary>? = null
    private var mJZTypeList: ArrayList<Dictionary>? = null

    /**
     * 小时共有列表
     */
    private var mHourList: ArrayList<String>? = null
    private var mMinuteList: ArrayList<String>? = null

    var mMyLoadingDialog: MyLoadingDialog? = null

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

    private var employType = ""

    /**
     * 工作地
     */
    var mDcRegionId = ""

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

    private var mainJobType = ""
    private var secondJobType = ""
    private var jobTypeFlag = 1

    private var mSelectTJNames = ""

    /**
     * 职位福利
     */
    var mSelectFLNames = ""

    /**
     * 兼职福利
     */
    private var mJZSelectFLNames = ""

    private var mSelectYHNames = ""
    private var popupFlag = 1
    /**
     * Date-only pattern, e.g. "2024-03-09"; sdf1 adds hours and minutes, e.g. "2024-03-09 14:30".
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd")
    private var sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm")
    private var mDateFlag = 0
    private var mTimeFlag = 0
    private var mJobSelectFlag = 1
    private var mSelectMuBanStr = ""


    /**
     *滚动标志
     */
    private var mScrollToBottom = false

    /**
     * 面议
     */
    private var Negotiable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_cp_job_add_or_edit)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        // Without the extra this stays 1, so the screen opens in add mode.
        mSource = intent.getIntExtra("mSource", 1)
        mJobId = intent.getStringExtra("mJobId")
        mScrollToBottom = intent.getBooleanExtra("mScrollToBottom", false)
        if (mSource == 1) {
            cp_common_title_tv.text = "新增职位"
        } else {
            cp_common_title_tv.text = "编辑职位"
        }
        if (mScrollToBottom) {
            // The scroll is posted 100 ms later so that it runs after the first layout pass and
            // can reach the real bottom.
            Handler().postDelayed({
                new_cp_job_add_or_edit_sv.fullScroll(ScrollView.FOCUS_DOWN)
            }, 100)
        }
        mJobNumList = ArrayList()
        // Ids 0 to 7 stand for headcount ranges, not counts; 3 means "3-5人".
        mJobNumList!!.add(Dictionary(0, "不限"))
        mJobNumList!!.add(Dictionary(1, "1人"))
        mJobNumList!!.add(Dictionary(2, "2人"))
        mJobNumList!!.add(Dictionary(3, "3-5人"))
        mJobNumList!!.add(Dictionary(4, "6-10人"))
        mJobNumList!!.add(Dictionary(5, "11-20人"))
        mJobNumList!!.add(Dictionary(6, "21-50人"))
        mJobNumList!!.add(Dictionary(7, "50人以上"))

        mXueliList = ArrayList()
        // "不限" takes id 100 and comes before the education rows from the database.
        mXueliList!!.add(Dictionary(100, "不限"))
        mXueliList!!.addAll(DbManager(this).education)

        mWorkJY = ArrayList()
        mWorkJY!!.add(Dictionary(0, "不限"))
        // Ids do not follow display order: the fresh-graduate entry has id 5 but is shown second.
        mWorkJY!!.add(Dictionary(5, "应届毕业生"))
        mWorkJY!!.add(Dictionary(1, "1-2年"))
        mWorkJY!!.add(Dictionary(2, "3-5年"))
        mWorkJY!!.add(Dictionary(3, "6-10年"))
        mWorkJY!!.add(Dictionary(4, "10年以上"))

        mYearList1 = ArrayList()
        mMonthList = ArrayList()
        mDayList = ArrayList()
        val c = Calendar.getInstance()

        // Holds only the current year and the next one, e.g. Y and Y+1.
        for (i in c.get(Calendar.YEAR) until c.get(Calendar.YEAR) + 2) {
            mYearList1!!.add(i.toString())
        }

        for (i in 1..12) {
            // Zero-padded to two digits, "01" to "12"; the day list below uses the same form.
            if (i < 10) {
                mMonthList!!.add("0" + i)
            } else {
                mMonthList!!.add(i.toString())
            }
        }
        // Day 0 rolls the lenient Calendar back to the last day of the previous month, so maxDate
        // is that month's length; in March it is February's 28 or 29.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 0)
        val maxDate = c.getActualMaximum(Calendar.DAY_OF_MONTH)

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
        val salaryList = DbManager(this).salaryK
        val temp1 = ArrayList<Dictionary>()
        val temp2 = ArrayList<Dictionary>()
        // The minimum-salary list drops the last entry and the maximum list drops the first, so
        // the lowest value cannot be a maximum and the highest cannot be a minimum. With entries A
        // to E, the first list holds A to D and the second holds B to E.
        for (i in 0 until salaryList.size-1) {
            temp1.add(salaryList[i])
        }
        for (i in 1 until salaryList.size) {
            temp2.add(salaryList[i])
        }
        mFirstSalaryList!!.addAll(temp1)
        mSecondSalaryList!!.addAll(temp2)
        // 1 means negotiable and 2 means not negotiable.
        mThirdSalaryList!!.add(Dictionary(1, "可面议"))
        mThirdSalaryList!!.add(Dictionary(2, "不可面议"))

        mAgeList = ArrayList()
        mAgeList!!.add(Dictionary(100, "不限"))
        // Ages 16 to 99 all carry id 0, so only the text tells them apart; id 100 is reserved for
        // "不限".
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
        // Hours run from 1 to 23 and 0 is never offered.
        for (i in 1 until 24) {
            mHourList!!.add(i.toString() + "时")
        }

        mMinuteList = ArrayList()
        // Only multiples of 5 are kept, giving 12 entries from 0 to 55.
        for (i in 0 until 60) {
            if (i % 5 == 0) {
                mMinuteList!!.add(i.toString() + "分")
            }
        }
        requestCpJobShareData()
    }

}
