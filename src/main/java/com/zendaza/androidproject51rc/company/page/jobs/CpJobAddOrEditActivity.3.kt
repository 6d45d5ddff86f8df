package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.company.select.CpJobTypeActivity
import com.zendaza.androidproject51rc.company.select.CpMapActivity
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, DatePopupWindown.OnDateDismissListener, CpTimesPopupWindown.OnTimeDismissListener {
    /**
     * Only a value of 1 lets the recruitment type buttons switch the form.
     */
    private var mSource = 1
    //当前选中的招聘类型 1  全职  2兼职
    private var mCurrentZPType = 1
    //全职
    private var mJobNumList: java.util.ArrayList<Dictionary>? = null
    private var mXueliList: java.util.ArrayList<Dictionary>? = null
    private var mAgeList: java.util.ArrayList<Dictionary>? = null
    private var mWorkJY: java.util.ArrayList<Dictionary>? = null
    private var mWorkPlaceList: java.util.ArrayList<Dictionary>? = null
    private var mFirstSalaryList: java.util.ArrayList<Dictionary>? = null
    private var mSecondSalaryList: java.util.ArrayList<Dictionary>? = null
    private var mThirdSalaryList: java.util.ArrayList<Dictionary>? = null
    private var mJobMuBanList: java.util.ArrayList<Dictionary>? = null
    //兼职
    private var mWorkPlaceJZList: java.util.ArrayList<Dictionary>? = null
    private var mJZTypeList: java.util.ArrayList<Dictionary>? = null
    private var mJSZQList: java.util.ArrayList<Dictionary>? = null
    //日期、时间选择
    private var mYearList1: java.util.ArrayList<String>? = null
    private var mMonthList: java.util.ArrayList<String>? = null
    private var mDayList: java.util.ArrayList<String>? = null
    private var mHourList: java.util.ArrayList<String>? = null
    private var mMinuteList: java.util.ArrayList<String>? = null
    /**
     * 0 is the deadline, 1 the work start date, 2 the work end date.
     */
    private var mDateFlag = 0
    /**
     * 0 is the start time, 1 the end time.
     */
    private var mTimeFlag = 0
    private var mSelectMuBanStr = ""
    var jobName = ""
    private var mainJobTypeId = ""
    private var secondJobTypeId = ""
    var mDcRegionId = ""
    private var mDcRegionStr = ""
    private var mDcAddress = ""
    private var mLat = ""
    private var mLng = ""
    private var IssueEnd = ""
    private var dcEducationID = ""
    private var MinExperience = ""
    private var MinAge = ""
    private var MaxAge = ""
    private var responsibility = ""
    private var demand = ""
    private var responsibilityUpdate = ""
    private var demandUpdate = ""
    private var dcSalaryID = ""
    private var dcSalaryIdMax = ""
    private var jobTags = ""
    private var Negotiable = false

    //兼职
    var mJZJobName = ""
    private var JZTypeId = ""
    private var JZTypeName = ""
    var mJZDcRegionId = ""
    private var mJZDcRegionStr = ""
    private var mJZDcAddress = ""
    private var mJZLat = ""
    private var mJZLng = ""
    private var mJZSelectDescribtion = ""
    private var mJZSelectSalary = ""
    private var mJZSelectSalaryType = 1
    private var mainJobType = ""
    private var secondJobType = ""
    /**
     * 1 is the main job type, 2 the second job type.
     */
    private var jobTypeFlag = 1
    //全职
    private var mSelectTJNames = ""
    var mSelectFLNames = ""
    //兼职
    private var mJZSelectFLNames = ""
    //全职
    private var mSelectYHNames = ""
    private var popupFlag = 1//1.招聘人数  2学历要求 3 工作经验要求 4 薪资范围 5 年龄范围 6工作地点  7职位模板列表里面的 8结算周期 9兼职类型
    /**
     * This pattern matches the date texts that the pickers split on "-". sdf1 also carries hours
     * and minutes.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd")
    private var sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm")
    /**
     * 1 is conditions, 2 welfare, 3 tags. All three share request code 109.
     */
    private var mJobSelectFlag = 1

    private var mCpJobDetailBean: CpJobDetailBean? = null


    override fun onClick(v: View?) {
        // A null view throws here. Click ids that match no branch are ignored.
        when(v!!.id){
            R.id.job_add_or_edit_title_back -> {finishActivity()}
            R.id.new_cp_job_add_neednum_close_ll,
            R.id.new_cp_job_add_or_edit_need_num_ll -> {
                // popupFlag is set before each dictionary popup opens, because this activity is
                // the single dismiss listener for all of them. The codes are listed at the field
                // declaration.
                popupFlag = 1
                // One popup serves both forms, and the current value is read from whichever form
                // is active, for preselection.
                val w = DictionaryPopupWindown(this,false,0,"选择招聘人数",this,
                        mJobNumList,null,null,1,
                        if(mCurrentZPType == 1) findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text.toString().trim() else findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text.toString().trim(),"","")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_xueli_close_ll,
            R.id.new_cp_job_add_or_edit_xueli_ll -> {
                popupFlag = 2
                val w = DictionaryPopupWindown(this,false,0,if(mCurrentZPType == 1) "选择最低学历" else "选择学历要求",this,mXueliList,null,null,1,if(mCurrentZPType == 1) findViewById<TextView>(R.id.new_cp_job_add_xueli_tv).text.toString().trim() else findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text.toString().trim(),"","")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_age_ll -> {
                popupFlag = 5
                // The same age list feeds both columns, with MinAge and MaxAge as the two
                // preselected values.
                val w = DictionaryPopupWindown(this,false,3,"选择年龄要求",this,
                        mAgeList,mAgeList,null,2, MinAge, MaxAge,"")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_jy_click_ll -> {
                popupFlag = 3
                val w = DictionaryPopupWindown(this,false,0,"选择相关工作经验",this,mWorkJY,null,null,1,findViewById<TextView>(R.id.new_cp_job_add_jy_tv).text.toString().trim(),"","")
                w.showPupopW(R.id.job_add_or_edit_title_back)
            }
            R.id.new_cp_job_add_jiezhi_date_ll,
            R.id.new_cp_job_add_or_edit_jiezhi_ll -> {
                // mDateFlag marks which date a picker result belongs to: 0 is the deadline, 1 the
                // work start date, 2 the work end date.
                mDateFlag = 0
                if(mCurrentZPType == 1){
                    // The deadline text is "yyyy-MM-dd", for example "2020-05-01", which gives
                    // ["2020", "05", "01"]. An empty or malformed text opens the picker with
                    // nothing preselected.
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
            R.id.new_cp_job_add_muban_ll -> {
                popupFlag = 7
                // An empty mSelectMuBanStr opens the template list with nothing preselected.
                if(TextUtils.isEmpty(mSelectMuBanStr)){
                    val w = DictionaryPopupWindown(this,false,0,"选择职位模板",this,mJobMuBanList,null,null,1,"","","")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    val w = DictionaryPopupWindown(this,false,0,"选择职位模板",this,mJobMuBanList,null,null,1,mSelectMuBanStr,"","")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }
            }
            R.id.new_cp_job_add_or_edit_place_close_ll,
            R.id.new_cp_job_add_workplace_ll -> {
                if(mCurrentZPType == 1){
                    // A non-empty preset list is offered as a dictionary popup. Otherwise the map
                    // screen (request 106) opens, prefilled with the current region, address and
                    // coordinates for the active job type.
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
                    // Part-time keeps its own location fields and list, separate from full-time,
                    // so switching type does not overwrite the other form's place.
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
                // The salary text is expected as "<min>至<max>" followed by a space and a suffix,
                // for example "3000至5000 可面议", which gives ["3000", "5000"]. Any other shape opens
                // the picker with no preselected range.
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
            R.id.new_cp_job_add_zhiweidesc_ll -> {
                val intent = Intent(this,CpJobDesActivity::class.java)
                // An edited text takes precedence over the loaded one, so reopening the editor
                // shows the latest version.
                intent.putExtra("mGWZZ",if(!TextUtils.isEmpty(responsibilityUpdate)) responsibilityUpdate else responsibility)
                intent.putExtra("mGWYQ",if(!TextUtils.isEmpty(demandUpdate)) demandUpdate else demand)
                startActivityForResult(intent,108)
            }
            R.id.new_cp_job_add_tiaojian_ll -> {
                // Conditions, welfare and tags all return on request code 109. mJobSelectFlag is
                // stored as well as sent, so it records which list was opened.
                mJobSelectFlag = 1
                val intent = Intent(this,CpJobSelectActivity::class.java)
                intent.putExtra("mJobSelectFlag",mJobSelectFlag)
                intent.putExtra("mSelectNames",mSelectTJNames)
                startActivityForResult(intent,109)
            }
            R.id.new_cp_job_add_fuli_ll,
            R.id.new_cp_job_add_or_edit_fl_ll -> {
                // Full-time and part-time keep separate welfare selections, but both are offered
                // the same welfare list from the loaded bean.
                mJobSelectFlag = 2
                if(mCurrentZPType == 1){
                    val intent = Intent(this,CpJobSelectActivity::class.java)
                    intent.putExtra("mJobSelectFlag",mJobSelectFlag)
                    intent.putExtra("mSelectNames",mSelectFLNames)
                    // This requires mCpJobDetailBean to be loaded before the button is used,
                    // because the !! throws on null. The welfare list is also cast to ArrayList so
                    // it can go into the Intent as a Serializable extra.
                    intent.putExtra("dataList",mCpJobDetailBean!!.welfare as java.util.ArrayList<CpJobDetailBean.Welfare>)
                    startActivityForResult(intent,109)
                }else{
                    val intent = Intent(this,CpJobSelectActivity::class.java)
                    intent.putExtra("mJobSelectFlag",mJobSelectFlag)
                    intent.putExtra("mSelectNames",mJZSelectFLNames)
                    intent.putExtra("dataList",mCpJobDetailBean!!.welfare as java.util.ArrayList<CpJobDetailBean.Welfare>)
                    startActivityForResult(intent,109)
                }
            }
            R.id.new_cp_job_add_nianxian_ll -> {
                // The recruitment type can be switched only when mSource is 1. In any other source
                // the type buttons do nothing.
                if(mSource == 1){
                    setShowZPTYpe(1)
                }
            }
            R.id.new_cp_job_add_jianzhi_ll -> {
                if(mSource == 1){
                    setShowZPTYpe(2)
                }
            }
            R.id.new_cp_job_add_shixi_ll -> {
                if(mSource == 1){
                    setShowZPTYpe(3)
                }
            }
            R.id.new_cp_job_add_biaoqian_ll -> {
                mJobSelectFlag = 3
                val intent = Intent(this,CpJobSelectActivity::class.java)
                intent.putExtra("mJobSelectFlag",mJobSelectFlag)
                intent.putExtra("mSelectNames",mSelectYHNames)
                // The tag list falls back to a new empty ArrayList when the bean or its tags are
                // absent, so the select screen always receives a list.
                intent.putExtra("dataList", if(mCpJobDetailBean != null && mCpJobDetailBean!!.jobTags != null && mCpJobDetailBean!!.jobTags.size > 0) mCpJobDetailBean!!.jobTags as java.util.ArrayList<CpJobDetailBean.JobTags> else java.util.ArrayList<CpJobDetailBean.JobTags>())
                startActivityForResult(intent,109)


            }
            R.id.new_cp_job_add_gangwei_ll -> {
                // Both job-type rows use request code 107. jobTypeFlag records whether the main
                // type (1) or the second type (2) was opened.
                jobTypeFlag = 1
                val intent = Intent(this,CpJobTypeActivity::class.java)
                intent.putExtra("mTitle","职位类别")
                intent.putExtra("mMaxSelectNum",1)
                intent.putExtra("flag",1)
                intent.putExtra("jobTypeId",mainJobTypeId)
                intent.putExtra("jobType",mainJobType)
                startActivityForResult(intent,107)
            }
            R.id.new_cp_job_add_gangwei_ll1 -> {
                jobTypeFlag = 2
                val intent = Intent(this,CpJobTypeActivity::class.java)
                intent.putExtra("mTitle","职位类别")
                intent.putExtra("mMaxSelectNum",1)
                intent.putExtra("flag",1)
                intent.putExtra("jobTypeId",secondJobTypeId)
                intent.putExtra("jobType",secondJobType)
                startActivityForResult(intent,107)
            }
            R.id.new_cp_job_add_zhiweiname_ll,
            R.id.new_cp_job_add_or_edit_zhiweimc_close_ll -> {
                val intent = Intent(this,CpSelectNameActivity::class.java)
                // Flag 2 is full-time and also carries the main job type. Flag 3 is part-time and
                // carries only the current name.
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
            // Clearing empties the text and hides its clear button. An empty text is what the save
            // checks treat as "not set".
            R.id.new_cp_job_add_or_edit_end_date_close_rl -> {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text = ""
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_date_close_rl).visibility = View.GONE
            }
            R.id.new_cp_job_add_start_date_rl -> {
                mDateFlag = 1
                val datas = findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim().split("-")
                if(datas.size == 3){
                    val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                            "选择开始日期",4,datas[0], datas[1], datas[2])
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    // If no start date is set yet, the picker opens on today's date, formatted
                    // with the same "yyyy-MM-dd" pattern so the split yields three parts.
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
            R.id.new_cp_job_add_or_edit_end_date_rl -> {
                mDateFlag = 2
                val datas = findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim().split("-")
                if(datas.size == 3){
                    val w = DatePopupWindown(this,this, mYearList1,mMonthList,mDayList,
                            "选择结束日期",4,datas[0], datas[1], datas[2])
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    // Same fallback as the start date: the picker opens on today's date when no
                    // end date is set.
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


            R.id.new_cp_job_add_jzlx_close_ll -> {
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

            R.id.new_cp_job_add_or_edit_salary_close_ll -> {

                // The current salary and its type are passed so the salary screen (request 116)
                // opens with them filled in.
                val intent = Intent(this, JZWorkSalaryActivity::class.java)
                intent.putExtra("JZSelectSalary", mJZSelectSalary)
                intent.putExtra("JZSelectSalaryType", mJZSelectSalaryType)
                startActivityForResult(intent, 116)
            }
            R.id.new_cp_job_add_or_edit_edit_lx_ll -> {
                // Part-time category uses request code 114. Its id and name are both sent so the
                // current choice is shown.
                val intent = Intent(this, PartTimeCategoryActivity::class.java)
                intent.putExtra("JZTypeId", JZTypeId)
                intent.putExtra("JZTypeName", JZTypeName)
                startActivityForResult(intent, 114)
            }

            R.id.new_cp_job_add_or_edit_edit_zwms_ll -> {
                // The part-time description uses request code 115. Its text is the one checked at
                // save after the labels are stripped.
                val intent = Intent(this, JobJZDescriptionActivity::class.java)
                intent.putExtra("mSelectDes", mJZSelectDescribtion)
                startActivityForResult(intent, 115)
            }
            R.id.new_cp_job_add_or_edit_time_date_end_close_ll -> {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text = ""
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_end_time_close_rl).visibility = View.GONE
            }
            R.id.new_cp_job_add_or_edit_time_date_end_ll -> {
                // mTimeFlag marks which time a picker result belongs to: 1 is the end time, 0 the
                // start time.
                mTimeFlag = 1
                val times = findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim().split(":")
                if(times.size == 2){
                    // The stored "HH:mm" parts are passed to the popup with the 时 and 分 suffixes,
                    // for example "09:30" becomes "09时" and "30分".
                    val w = CpTimesPopupWindown(this,this, mHourList,mMinuteList,
                            "选择结束时间",times[0]+"时", times[1]+"分")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }else{
                    val w = CpTimesPopupWindown(this,this, mHourList,mMinuteList,
                            "选择结束时间","", "")
                    w.showPupopW(R.id.job_add_or_edit_title_back)
                }

            }
            R.id.new_cp_job_add_or_edit_time_date_start_close_ll -> {
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text = ""
                findViewById<RelativeLayout>(R.id.new_cp_job_add_or_edit_start_time_close_rl).visibility = View.GONE
            }
            R.id.new_cp_job_add_or_edit_time_date_start_ll -> {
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

            R.id.new_cp_job_add_or_edit_save_tv -> {
                //先判断全职 还是兼职
                if(mCurrentZPType == 1){
                    // The checks run in form order, and only the first missing field is reported.
                    // publishJob is reached only when every required full-time field is non-empty.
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
                    // The description template labels are removed first, then every whitespace
                    // character, so a description that still holds only the labels and blank lines
                    // counts as empty. For example, "薪资构成：\n上班时间： " reduces to "" and the save is
                    // refused.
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
                        // Part-time schedule rules. The work dates must be both empty or both set,
                        // with start on or before end. The work times must likewise be both empty
                        // or both set, with start not after end. An end value without a start, or
                        // a start without an end, stops the save with a toast.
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
                                    // Times are compared as integers with the colon removed, so
                                    // "09:30" becomes 930 and "18:00" becomes 1800. This ordering
                                    // only holds while both texts are zero-padded "HH:mm". An end
                                    // time equal to the start time is accepted.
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
                                // Each parse gets its own ParsePosition because parsing advances
                                // the position it is given. A shared one would make the second
                                // parse start past index 0.
                                val pp = ParsePosition(0)
                                val pp1 = ParsePosition(0)
                                val date1 = sdf.parse(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim(),pp)
                                val date2 = sdf.parse(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim(),pp1)
                                val time2 = date2.time
                                val time1 = date1.time
                                // Both dates are midnight instants in the formatter's time zone,
                                // so an equal start and end date passes. Only an end date before
                                // the start date is rejected.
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




}
