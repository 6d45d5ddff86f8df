/*
 * Shows a form for adding a work-experience entry to a resume or editing an existing one, chosen
 * by the integer extra flag: 2 edits a bean passed in the intent, and any other value starts an
 * empty bean. Every field lives in mCvViewExperienceBean, and the text views only mirror it. Text
 * fields come back from child activities through onActivityResult, while dates and the subordinate
 * count come back from popup callbacks. Saving checks the bean field by field, then sends a
 * privacy request for the company name and the save request. Deleting sends only the entry id, and
 * a "true" reply to save or delete closes the screen.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvViewExperienceBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_work_experience.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * 工作经历界面
 */
class UpdateWorkExpActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, DatePopupWindown.OnDateDismissListener {
    /**
     * Start-year choices for the date popup: the current year down to 1950, newest first.
     */
    private var mYearList1: ArrayList<String>? = null
    /**
     * End-year choices: the same years as mYearList1 preceded by "至今", so the end popup can offer
     * an open-ended entry.
     */
    private var mYearList2: ArrayList<String>? = null
    /**
     * Month choices as two-digit strings "01" to "12", so year plus month always joins to six
     * characters.
     */
    private var mMonthList: ArrayList<String>? = null
    /**
     * Subordinate-count options read from the local database; the option text is shown and the
     * option id is stored in subNodeNum.
     */
    private var mLowNumList: ArrayList<Dictionary>? = null
    /**
     * Mirrors the privacy switch: true when the company name is in the hidden list, kept in step
     * with type (true goes with 2, false with 1).
     */
    private var iSelected = false
    private var mMyLoadingDialog : MyLoadingDialog? = null
    private var flag = 0 //1是新增 2是编辑
    private var mCvViewExperienceBean:CvViewExperienceBean? = null // 工作经历bean
    /**
     * Tells DateConfirmClick which date the shared popup callback belongs to; it is set just
     * before each date popup opens.
     */
    private var mIsSelectedType = 1  //是否是选择的开始 1是开始 2是结束
    /**
     * Resume id sent as CvMainID with every save; taken from the bean in edit mode and from the
     * "mCvMainId" extra in add mode.
     */
    private var mCvMainId = ""

    override fun cpAddNewJob() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_experience)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)

        common_title_tv.text = "工作经历"
        // The right-hand title button is the save action; its click runs the validation chain in
        // onClick.
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "保存"

        // A missing extra gives 0, which falls into the add branch below just as 1 does.
        flag = intent.getIntExtra("flag",0)

        if (flag == 2){
            work_exp_delete_btn.visibility = View.VISIBLE
            // Edit mode works on the bean passed by the caller; the later !! reads assume it is
            // present.
            mCvViewExperienceBean = intent.getSerializableExtra("workexperience") as CvViewExperienceBean?
            work_experience_cp_name_tv.text = mCvViewExperienceBean!!.companyName
            // The privacy row only has a use when there is a company name to hide, so it is hidden
            // while the name is empty.
            if (TextUtils.isEmpty(mCvViewExperienceBean!!.companyName)){
                work_exp_privacy_ll.visibility = View.GONE
                work_exp_privacy_line_tv.visibility = View.GONE
            } else {
                work_exp_privacy_ll.visibility = View.VISIBLE
                work_exp_privacy_line_tv.visibility = View.VISIBLE
            }
            iSelected = false
            var mPaMainBean = SharePreferenceManager.getInstance().paMain
            var hideConditions: String? = mPaMainBean.hideConditions
            if (!TextUtils.isEmpty(hideConditions)){
                if (!TextUtils.isEmpty(mCvViewExperienceBean!!.companyName)){
                    // hideConditions is a chain of bracketed names such as "<A><B>": subSequence
                    // drops the first "<" and the last ">", giving "A><B", and splitting on "><"
                    // yields ["A", "B"]. The switch starts closed with type 1 and opens with type
                    // 2 only if one entry equals the company name exactly.
                    var subSequence = hideConditions!!.subSequence(1, hideConditions!!.length - 1)
                    var split = subSequence.split("><")
                    type = 1
                    work_experience_can_view_iv.setImageResource(R.mipmap.icon_switch_close)
                    for (index in split.indices){
                        if (split[index] == mCvViewExperienceBean!!.companyName) {
                            work_experience_can_view_iv.setImageResource(R.mipmap.icon_switch_open)
                            type = 2
                            iSelected = true
                            break
                        }
                    }
                }
            }
            work_experience_hangye_tv.text = mCvViewExperienceBean!!.industry
            work_experience_jobname_tv.text = mCvViewExperienceBean!!.jobName
            work_experience_jobtype_tv.text = mCvViewExperienceBean!!.jobType
            var beginYear = ""
            var beginMonth = ""
            // Dates are yyyyMM strings; only a six-character value is split into year and month,
            // otherwise both parts stay empty and the label shows only "年" and "月".
            if (!TextUtils.isEmpty(mCvViewExperienceBean!!.beginDate)){
                if (mCvViewExperienceBean!!.beginDate.length == 6){
                    beginYear = mCvViewExperienceBean!!.beginDate.substring(0,4)
                    beginMonth = mCvViewExperienceBean!!.beginDate.substring(4,6)
                }
            }
            // An endDate of "999999" marks an entry that is still ongoing and is shown as "至今"
            // instead of a year and month.
            if (!TextUtils.isEmpty(mCvViewExperienceBean!!.endDate) && mCvViewExperienceBean!!.endDate == "999999") {
                work_experience_end_time_tv.text = "至今"
            } else {
                var endYear = ""
                var endMonth = ""
                if (!TextUtils.isEmpty(mCvViewExperienceBean!!.endDate)){
                    if (mCvViewExperienceBean!!.endDate.length == 6){
                        endYear = mCvViewExperienceBean!!.endDate.substring(0,4)
                        endMonth = mCvViewExperienceBean!!.endDate.substring(4,6)
                    }
                }
                work_experience_end_time_tv.text = endYear + "年" + endMonth + "月"
            }
            work_experience_start_time_tv.text = beginYear + "年" + beginMonth + "月"
            // subNodeNum holds an option id; the local database turns it back into the text shown
            // on the label.
            val dbManager = DbManager(this)
            val mLowNumBean = dbManager.getXiaShuLowerNumById(mCvViewExperienceBean!!.subNodeNum)
            work_experience_sub_num_tv.text = mLowNumBean!!.value
            work_experience_des_tv.text = mCvViewExperienceBean!!.description
            mCvMainId = mCvViewExperienceBean!!.cvMainID
        } else {
            work_exp_delete_btn.visibility = View.GONE
            work_exp_privacy_ll.visibility = View.GONE
            work_exp_privacy_line_tv.visibility = View.GONE
            // Add mode starts a fresh bean with these fields as empty strings, so the child
            // screens receive empty values in their extras.
            mCvViewExperienceBean = CvViewExperienceBean()
            mCvViewExperienceBean!!.description = ""
            mCvViewExperienceBean!!.jobType = ""
            mCvViewExperienceBean!!.dcIndustryID = ""
            mCvViewExperienceBean!!.dcJobtypeID = ""
            mCvViewExperienceBean!!.industry = ""
            // Add mode needs the resume id from the caller; the !! fails if the extra is absent.
            mCvMainId = intent.getStringExtra("mCvMainId")!!
        }

        mYearList1 = ArrayList()
        mYearList2 = ArrayList()
        mMonthList = ArrayList()
        mYearList2!!.add("至今")
        // The year lists run from the current calendar year down to 1950 inclusive: a current year
        // Y gives Y−1949 entries in mYearList1 and one more in mYearList2.
        var year = Calendar.getInstance().get(Calendar.YEAR)
        while (year >= 1950) {
            mYearList1!!.add(year.toString())
            mYearList2!!.add(year.toString())
            year--
        }
        // Numbers below 10 get a leading zero: 5 becomes "05", while 11 stays "11".
        for (i in 1..12) {
            if (i < 10) {
                mMonthList!!.add("0$i")
            } else {
                mMonthList!!.add(i.toString())
            }
        }

        var dbManager = DbManager(this)
        mLowNumList = dbManager.getXiaShuLowerNumList()
        // The first option is dropped when it is the "招聘人数不限" entry, so that entry is never
        // offered in the subordinate picker.
        if (mLowNumList != null){
            val bean = mLowNumList!![0]
            if (bean.getValue() == "招聘人数不限") {
                mLowNumList!!.removeAt(0)
            }
        }

    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)
        work_experience_cp_name_tv.setOnClickListener(this)
        work_experience_hangye_tv.setOnClickListener(this)
        work_experience_jobname_tv.setOnClickListener(this)
        work_experience_jobtype_tv.setOnClickListener(this)
        work_experience_start_time_tv.setOnClickListener(this)
        work_experience_end_time_tv.setOnClickListener(this)
        work_experience_sub_num_tv.setOnClickListener(this)
        work_experience_des_tv.setOnClickListener(this)
        work_exp_delete_btn.setOnClickListener(this)
        work_experience_can_view_iv.setOnClickListener(this)
    }

    /**
     * Blocks a second save while one is in flight; it is re-enabled in onResume and in both save
     * callbacks.
     */
    private var isCanSave = true   //保存 防止多次点击
    override fun onResume() {
        super.onResume()
        // Returning from any child screen re-enables saving.
        isCanSave = true
    }

    override fun onClick(view: View) {
        val intent: Intent
        when (view.id) {
            // Back closes the screen without sending anything, discarding unsaved edits.
            R.id.common_back_iv -> finish()
            R.id.common_right_ll -> {
                // Today as yyyyMM, compared numerically with beginDate so that a start month later
                // than the current month is rejected.
                val sdf = SimpleDateFormat("yyyyMM")
                val date = Date(System.currentTimeMillis())
                val dateTime = sdf.format(date) // 当前日期

                // Validation runs in form order and stops at the first missing or inconsistent
                // field, showing a single toast.
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.companyName)){
                    toast("请输入企业名称")
                    return
                }
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.industry)){
                    toast("请选择所属行业")
                    return
                }
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.jobName)){
                    toast("请输入职位名称")
                    return
                }
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.jobType)){
                    toast("请选择职位类别")
                    return
                }
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.beginDate)){
                    toast("请选择开始时间")
                    return
                }
                if (Common.toInt(dateTime,0) < Common.toInt(mCvViewExperienceBean!!.beginDate,0)){
                    toast("开始时间不能大于当前时间")
                    return
                }
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.endDate)){
                    toast("请选择结束时间")
                    return
                }
                // Both dates compare as six-digit integers. An ongoing entry stores 999999, which
                // is larger than any yyyyMM value, so it always passes this check.
                if (Common.toInt(mCvViewExperienceBean!!.beginDate,0) > Common.toInt(mCvViewExperienceBean!!.endDate,0)){
                    toast("开始时间不能大于结束时间")
                    return
                }
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.subNodeNum)){
                    toast("请选择下属总人数")
                    return
                }
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.description)){
                    toast("请输入工作描述")
                    return
                }

                // The privacy request and the save request are fired one after the other without
                // waiting. Only the save callback re-enables saving and closes the screen. The
                // privacy request carries the current switch state in both add and edit mode.
                if (isCanSave) {
                    isCanSave = false
                    saveOrCancelPrivacy(type)
                    saveWorkExp()
                }
            }
            // Deletion runs only through the dialog's DialogTwoConfirm callback; the other two
            // callbacks do nothing and leave the entry untouched.
            R.id.work_exp_delete_btn -> PaHintDialogUtil.showLRTwoDialog(this, "删除工作经历，可能会减少你的面试机会，请慎重考虑哦~", "删除", "取消", object : PaHintDialogUtil.DialogOnclickListener {
                override fun DialogOneConfirm() {

                }

                override fun DialogTwoConfirm() {
                    deleteWorkExp()
                }

                override fun DialogTwoCancel() {

                }

            })
            // Toggling changes only local state and the icon. Nothing is sent until save, when
            // type decides whether the name is added to or removed from the hidden list.
            R.id.work_experience_can_view_iv -> {
                if (iSelected) {
                    type = 1
                    iSelected = false
                    work_experience_can_view_iv.setImageResource(R.mipmap.icon_switch_close)
                } else {
                    type = 2
                    iSelected = true
                    work_experience_can_view_iv.setImageResource(R.mipmap.icon_switch_open)
                }
            }
            // Each child screen is started with its own request code and must reply with that same
            // number as its result code for onActivityResult to accept the data.
            R.id.work_experience_cp_name_tv -> {
                intent = Intent(this, CompanyNameActivity::class.java)
                intent.putExtra("words", mCvViewExperienceBean!!.companyName)
                startActivityForResult(intent, 111)
            }
            R.id.work_experience_des_tv -> {
                intent = Intent(this, WorkDescriptionActivity::class.java)
                if (TextUtils.isEmpty(mCvViewExperienceBean!!.description)) {
                    // An empty description is passed as the literal text "null" rather than as an
                    // empty string.
                    intent.putExtra("desc", "null")
                } else {
                    intent.putExtra("desc", mCvViewExperienceBean!!.description)
                }
                startActivityForResult(intent, 116)
            }
            // The popup opens at the stored year and month when beginDate has six characters, and
            // with no preselection otherwise.
            R.id.work_experience_start_time_tv -> {
                mIsSelectedType = 1
                if (!TextUtils.isEmpty(mCvViewExperienceBean!!.beginDate)){
                    if (mCvViewExperienceBean!!.beginDate.length == 6){
                        var beginStartYear:String = mCvViewExperienceBean!!.beginDate.substring(0,4)
                        var beginStartMonth:String = mCvViewExperienceBean!!.beginDate.substring(4,6)
                        val startTimePopupWindown = DatePopupWindown(this, this, mYearList1, mMonthList, "开始时间", 2, beginStartYear, beginStartMonth)
                        startTimePopupWindown.showPupopW(R.id.work_experience_cp_name_tv)
                    } else {
                        val startTimePopupWindown = DatePopupWindown(this, this, mYearList1, mMonthList, "开始时间", 2, "", "")
                        startTimePopupWindown.showPupopW(R.id.work_experience_cp_name_tv)
                    }
                } else {
                    val startTimePopupWindown = DatePopupWindown(this, this, mYearList1, mMonthList, "开始时间", 2, "", "")
                    startTimePopupWindown.showPupopW(R.id.work_experience_cp_name_tv)
                }
            }
            R.id.work_experience_end_time_tv -> {
                mIsSelectedType = 2
                if (!TextUtils.isEmpty(mCvViewExperienceBean!!.endDate)){
                    // An ongoing entry preselects "至今" as the year with no month; the return skips
                    // the yyyyMM branch below.
                    if (mCvViewExperienceBean!!.endDate == "999999"){
                        val endTimePopupWindown = DatePopupWindown(this, this, mYearList2, mMonthList, "结束时间", 2, "至今", "")
                        endTimePopupWindown.showPupopW(R.id.work_experience_cp_name_tv)
                        return
                    }
                }
                if (!TextUtils.isEmpty(mCvViewExperienceBean!!.endDate)){
                    if (mCvViewExperienceBean!!.endDate.length == 6){
                        var beginEndYear:String = mCvViewExperienceBean!!.endDate.substring(0,4)
                        var beginEndMonth:String = mCvViewExperienceBean!!.endDate.substring(4,6)
                        val endTimePopupWindown = DatePopupWindown(this, this, mYearList2, mMonthList, "结束时间", 2, beginEndYear,beginEndMonth)
                        endTimePopupWindown.showPupopW(R.id.work_experience_cp_name_tv)
                    } else {
                        val endTimePopupWindown = DatePopupWindown(this, this, mYearList2, mMonthList, "结束时间", 2, "", "")
                        endTimePopupWindown.showPupopW(R.id.work_experience_cp_name_tv)
                    }
                } else {
                    val endTimePopupWindown = DatePopupWindown(this, this, mYearList2, mMonthList, "结束时间", 2, "", "")
                    endTimePopupWindown.showPupopW(R.id.work_experience_cp_name_tv)
                }
            }
            R.id.work_experience_sub_num_tv -> {
                // The popup preselects the option whose text matches the label currently shown.
                val mDictionaryPopupWindowDate1 = DictionaryPopupWindown(this, true, 0, "下属总人数", this, mLowNumList, null, null, 1, work_experience_sub_num_tv.text.toString().trim(), "", "")
                mDictionaryPopupWindowDate1.showPupopW(R.id.work_experience_cp_name_tv)
            }
            // The industry and job type screens receive both the stored id and the display text,
            // and are limited to one selection.
            R.id.work_experience_hangye_tv -> {
                intent = Intent(this, HopeIndustryActivity::class.java)
                intent.putExtra("mTitle", "所属行业")
                intent.putExtra("maxSelectNum", 1)
                intent.putExtra("cvIndustryId", mCvViewExperienceBean!!.dcIndustryID)
                intent.putExtra("cvIndustry", mCvViewExperienceBean!!.industry)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 114)
            }
            R.id.work_experience_jobname_tv -> {
                intent = Intent(this, JobNameActivity::class.java)
                intent.putExtra("jobName", mCvViewExperienceBean!!.jobName)
                intent.putExtra("jobTypeName", mCvViewExperienceBean!!.jobType)
                intent.putExtra("jobTypeId", mCvViewExperienceBean!!.dcJobtypeID)
                startActivityForResult(intent, 115)
            }
            R.id.work_experience_jobtype_tv -> {
                intent = Intent(this, CvJobTypeActivity::class.java)
                intent.putExtra("mMaxSelectNum", 1)
                intent.putExtra("flag", 2)
                intent.putExtra("jobTypeId", mCvViewExperienceBean!!.dcJobtypeID)
                intent.putExtra("jobType", mCvViewExperienceBean!!.jobType)
                startActivityForResult(intent, 113)
            }
        }
    }

    /**
     * Privacy action for the company name: 1 removes it from the hidden list and 2 adds it. It is
     * derived from the saved list in initView and on each name change, and flipped by the switch.
     */
    private var type = 1  //屏蔽条件是否取消或者屏蔽 1是取消 2是屏蔽
    /**
     * 屏蔽或取消屏蔽隐私企业
     */
    private fun saveOrCancelPrivacy(flag: Int) {
        // The cached hidden list in SharePreferenceManager changes only after the server replies
        // "true", so a failed or rejected request leaves it as it was.
        ApiRequest.SaveOrDeletePrivacyCp(requestParams3(flag),object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                if ("true" == response){
                    if (flag == 1){
                        var mPaMainBean = SharePreferenceManager.getInstance().paMain
                        var hideConditions: String? = mPaMainBean.hideConditions
                        if (!TextUtils.isEmpty(hideConditions)){
                            if (!TextUtils.isEmpty(mCvViewExperienceBean!!.companyName)){
                                // Removal rebuilds the chain without the matching name: from
                                // "<A><B>" with name B, only A is kept and "<A>" is stored. If B
                                // was the only entry, the result is an empty string, and repeated
                                // copies of the name are all dropped.
                                var subSequence = hideConditions!!.subSequence(1, hideConditions!!.length - 1)
                                var split = subSequence.split("><")
                                var workss = ""
                                var i = 0
                                while (i < split.size) {
                                    if (split[i] != mCvViewExperienceBean!!.companyName) {
                                        workss = workss + "<" + split[i] + ">"
                                    }
                                    i++
                                }
                                mPaMainBean.hideConditions = workss
                                SharePreferenceManager.getInstance().paMain = mPaMainBean
                            }
                        }
                    } else {
                        // Adding appends "<name>" to the stored chain, so "<A>" becomes "<A><B>",
                        // which the split in initView and onActivityResult can parse again.
                        var mPaMainBean = SharePreferenceManager.getInstance().paMain
                        mPaMainBean.hideConditions = mPaMainBean.hideConditions + "<" + mCvViewExperienceBean!!.companyName + ">"
                        SharePreferenceManager.getInstance().paMain = mPaMainBean
                    }
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Flag 1 sends OperateType "12" and flag 2 sends "11"; ShieldWord carries the company name in
     * both cases. Any other flag sends no OperateType, and a JSONException yields an empty body.
     */
    private fun requestParams3(flag: Int): String {
        try {
            var jsonObject = JSONObject()
            if (flag == 1){
                jsonObject.put("OperateType","12")
            } else if (flag == 2){
                jsonObject.put("OperateType","11")
            }
            jsonObject.put("ShieldWord",mCvViewExperienceBean!!.companyName)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new company name resets the switch to closed, then reopens it only if the new name is
        // already in the hidden list, using the same parse as initView.
        if (requestCode == 111 && resultCode == 111) {
            mCvViewExperienceBean!!.companyName = data!!.getStringExtra("words")
            work_experience_cp_name_tv.text = mCvViewExperienceBean!!.companyName
            if (TextUtils.isEmpty(mCvViewExperienceBean!!.companyName)){
                work_exp_privacy_ll.visibility = View.GONE
                work_exp_privacy_line_tv.visibility = View.GONE
            } else {
                work_exp_privacy_ll.visibility = View.VISIBLE
                work_exp_privacy_line_tv.visibility = View.VISIBLE
            }
            iSelected = false
            type = 1
            var mPaMainBean = SharePreferenceManager.getInstance().paMain
            var hideConditions: String? = mPaMainBean.hideConditions
            if (!TextUtils.isEmpty(hideConditions)){
                if (!TextUtils.isEmpty(mCvViewExperienceBean!!.companyName)){
                    var subSequence = hideConditions!!.subSequence(1, hideConditions!!.length - 1)
                    var split = subSequence.split("><")
                    work_experience_can_view_iv.setImageResource(R.mipmap.icon_switch_close)
                    var index = 0
                    while (index < split.size) {
                        if (split[index] == mCvViewExperienceBean!!.companyName) {
                            work_experience_can_view_iv.setImageResource(R.mipmap.icon_switch_open)
                            type = 2
                            iSelected = true
                            break
                        }
                        index++
                    }
                }
            }

        } else if (requestCode == 114 && resultCode == 114) {
            // The industry screen returns both display text and id; the id is what the save
            // request sends.
            mCvViewExperienceBean!!.industry = data!!.getStringExtra("cvIndustry")
            mCvViewExperienceBean!!.dcIndustryID = data!!.getStringExtra("cvIndustryId")
            work_experience_hangye_tv.text = mCvViewExperienceBean!!.industry
        } else if (requestCode == 113 && resultCode == 113) {
            mCvViewExperienceBean!!.jobType = data!!.getStringExtra("jobType")
            mCvViewExperienceBean!!.dcJobtypeID = data.getStringExtra("jobTypeId")
            work_experience_jobtype_tv.text = mCvViewExperienceBean!!.jobType
        } else if (requestCode == 115 && resultCode == 115) {
            // The job-name screen may also return a job type. An empty jobTypeName clears the job
            // type and its id, so the save check then asks for a job type again.
            mCvViewExperienceBean!!.jobName = data!!.getStringExtra("jobName")
            work_experience_jobname_tv.text = mCvViewExperienceBean!!.jobName
            if (TextUtils.isEmpty(data!!.getStringExtra("jobTypeName"))){
                mCvViewExperienceBean!!.jobType = ""
                mCvViewExperienceBean!!.dcJobtypeID = ""
                work_experience_jobtype_tv.text = ""
            } else {
                mCvViewExperienceBean!!.jobType = data!!.getStringExtra("jobTypeName")
                mCvViewExperienceBean!!.dcJobtypeID = data!!.getStringExtra("jobTypeId")
                work_experience_jobtype_tv.text = mCvViewExperienceBean!!.jobType
            }

        } else if (requestCode == 116 && resultCode == 116) {
            mCvViewExperienceBean!!.description = data!!.getStringExtra("desc")
            work_experience_des_tv.text = mCvViewExperienceBean!!.description
        }
    }

    /**
     * Only the first level is used: its text goes to the label and its id, turned into a string,
     * goes to subNodeNum.
     */
    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String, mSecondStr: String, mThirdStr: String, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        work_experience_sub_num_tv.text = mFirstStr
        mCvViewExperienceBean!!.subNodeNum = mFirstId.toString()
    }

    /**
     * Year and month are joined into a yyyyMM value, so year text followed by month "03" gives the
     * six characters that the popups and the save check read back. Picking "至今" as the end year
     * stores 999999 and ignores the month.
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mAreaStr: String?) {
        if (mIsSelectedType == 1){
            work_experience_start_time_tv.text = mYearStr + "年" + mMonthStr + "月"
            mCvViewExperienceBean!!.beginDate = mYearStr + mMonthStr
        } else if (mIsSelectedType == 2){
            if (mYearStr.equals("至今")){
                work_experience_end_time_tv.text = "至今"
                mCvViewExperienceBean!!.endDate = "999999"
            } else {
                work_experience_end_time_tv.text = mYearStr + "年" + mMonthStr + "月"
                mCvViewExperienceBean!!.endDate = mYearStr + mMonthStr
            }
        }
    }

    /**
     * 保存或编辑工作经历 新增是传resumeId 1 编辑是传入id 2
     */
    private fun saveWorkExp() {
        // Both callbacks dismiss the loading dialog and re-enable saving. The screen closes only
        // on a "true" reply; any other reply leaves it open with no message.
        mMyLoadingDialog!!.show()
        ApiRequest.SaveWorkExp(requestParams(),object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                isCanSave = true
                if ("true" == response){
                    toast("保存成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                isCanSave = true
                toast(msg)
            }
        })
    }

    /**
     * Flag 1 sends the resume id and the fields, and any other flag also sends the bean's ID.
     * Industry and job type go as ids, not display text, and a JSONException yields an empty body.
     */
    private fun requestParams(): String {
        try {
            var jsonObject = JSONObject()
            if (flag == 1){
                jsonObject.put("CvMainID",mCvMainId)
                jsonObject.put("CompanyName",mCvViewExperienceBean!!.companyName)
                jsonObject.put("DcIndustryID",mCvViewExperienceBean!!.dcIndustryID)
                jsonObject.put("JobName",mCvViewExperienceBean!!.jobName)
                jsonObject.put("DcJobtypeID",mCvViewExperienceBean!!.dcJobtypeID)
                jsonObject.put("BeginDate",mCvViewExperienceBean!!.beginDate)
                jsonObject.put("EndDate",mCvViewExperienceBean!!.endDate)
                jsonObject.put("SubNodeNum",mCvViewExperienceBean!!.subNodeNum)
                jsonObject.put("Description",mCvViewExperienceBean!!.description)
            } else {
                jsonObject.put("ID",mCvViewExperienceBean!!.id)
                jsonObject.put("CvMainID",mCvMainId)
                jsonObject.put("CompanyName",mCvViewExperienceBean!!.companyName)
                jsonObject.put("DcIndustryID",mCvViewExperienceBean!!.dcIndustryID)
                jsonObject.put("JobName",mCvViewExperienceBean!!.jobName)
                jsonObject.put("DcJobtypeID",mCvViewExperienceBean!!.dcJobtypeID)
                jsonObject.put("BeginDate",mCvViewExperienceBean!!.beginDate)
                jsonObject.put("EndDate",mCvViewExperienceBean!!.endDate)
                jsonObject.put("SubNodeNum",mCvViewExperienceBean!!.subNodeNum)
                jsonObject.put("Description",mCvViewExperienceBean!!.description)
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 删除工作经历
     */
    private fun deleteWorkExp() {
        // The delete button is shown only in edit mode, so the bean used here is the one passed in
        // the intent.
        mMyLoadingDialog!!.show()
        ApiRequest.DeleteWorkExpInfo(requestParams1(),object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if ("true" == response){
                    toast("删除成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * The delete body holds only the entry Id, and a JSONException yields an empty body.
     */
    private fun requestParams1(): String {
        try {
            var jsonObject = JSONObject()
            jsonObject.put("Id",mCvViewExperienceBean!!.id)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }
}
