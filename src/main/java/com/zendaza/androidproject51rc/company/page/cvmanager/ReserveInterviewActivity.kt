/*
 * Books an interview for one CV: the user picks a job, date, time and place, enters a contact, a
 * phone number and a remark, can preview the SMS, and then sends. Job choices come from
 * requestJobList on every resume and keep only postings whose issueEnd is still ahead. Place
 * choices come from the job detail fetched for mJobId, plus any address added on the map screen.
 * The picker popups report back through the three dismiss-listener callbacks, which store each
 * choice in shared fields such as jobId, time1/time2 and the mDc* values. Once all six required
 * inputs are filled, any change requests a type 2 preview, the send button uses type 3, and
 * requestInterviewParams builds both JSON bodies from those fields.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.company.select.CpMapActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.TimePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_reserve_interview.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the click listener for every tappable row and as the result listener for the
 * dictionary, date and time popups, so every picker result comes back into this class.
 */
class ReserveInterviewActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, DatePopupWindown.OnDateDismissListener, TimePopupWindown.OnTimeDismissListener {
    /**
     * Public flag copied into IsSendSms when sending; within this class it is only ever set to
     * false, by the SMS toggle.
     */
    var isSendSms = false
    private var mCpJobDetailBean: CpJobDetailBean? = null
    /**
     * Millisecond timestamp taken in onResume just before requestJobList; postings whose issueEnd
     * is not after it are dropped from the job picker.
     */
    private var mCurrentDate: Long = 0
    private var mDayList: ArrayList<String>? = null
    private var mJobList: ArrayList<Dictionary>? = null
    private var mMonthList: ArrayList<String>? = null
    //进度框
    var mMyLoadingDialog: MyLoadingDialog? = null
    private var mTimeList1: ArrayList<String>? = null
    private var mTimeList2: ArrayList<String>? = null
    private var mTimeList3: ArrayList<String>? = null
    private var mWorkPlaceList: ArrayList<Dictionary>? = null

    //集合
    private var mYearList1: ArrayList<String>? = null


    //变量
    private var cvSecondId = ""
    /**
     * Job id from the intent; it drives the entry pre-request and the job detail, and so the place
     * list. It is kept apart from jobId, which holds the job the user has actually selected.
     */
    private var mJobId = ""
    /**
     * Records which dictionary popup is open: 1 for the job picker, 2 for the place picker.
     * DictionaryConfirmClick branches on this field, not on its own flag argument, so it must be
     * set before each popup is shown.
     */
    private var mFlag = 1
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    var jobName = ""
    /**
     * The job popup's value string, "name(address)", passed back to the popup to preselect the
     * current job.
     */
    private var mJobNameStr = ""
    /**
     * Selected job id; empty until the user picks a job or the intent's job is preselected, and
     * every validation and preview request checks it.
     */
    private var jobId = ""
    /**
     * Half-day label from mTimeList1 (morning or afternoon); time2 holds the clock value, and the
     * time counts as set only when time2 is non-empty.
     */
    var time1 = ""
    var time2 = ""
    /**
     * Region id, region name, street address and coordinates of the chosen place, filled from a
     * job address or a map result; the coordinates are kept as strings.
     */
    private var mDcRegionId = ""
    private var mDcRegionStr = ""
    private var mDcAddress = ""
    private var mLat = ""
    private var mLng = ""
    private var mCalendar = Calendar.getInstance()
    /**
     * One handler and runnable per edit field so each field debounces on its own; all three
     * runnables fire the same type 2 preview for the current jobId.
     */
    private val handler1 = Handler()
    private val handler2 = Handler()
    private val handler3 = Handler()
    private val delayRun1 = Runnable { requestInterview(2, jobId) }
    private val delayRun2 = Runnable { requestInterview(2, jobId) }
    private val delayRun3 = Runnable { requestInterview(2, jobId) }
    /**
     * Text shown by showSmsInterview; it is public, so code outside this class can fill it.
     */
    var mSmsContent = ""


    /**
     * The loading dialog must exist before initView runs, because initView already starts two
     * requests that call show on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reserve_interview)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Runs after onCreate as well, so the job list is fetched on first open and again on each
     * return; the list is recreated empty first so a reload does not duplicate entries.
     */
    override fun onResume() {
        super.onResume()
        mJobList = ArrayList()
        mCurrentDate = Date().time
        requestJobList()
    }


    //初始化数据
    private fun initView() {
        //标题
        val cp_common_title_tv = findViewById<TextView>(R.id.cp_common_title_tv)
        cp_common_title_tv.text = "约面试"
        // Both extras must be supplied; a missing one throws here through !!.
        cvSecondId = intent.getStringExtra("cvSecondId")!!
        mJobId = intent.getStringExtra("mJobId")!!
        //日期集合
        mYearList1 = ArrayList()
        mMonthList = ArrayList()
        mDayList = ArrayList()
        //年集合
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        var y = c[Calendar.YEAR]
        // Years run from the current year through the current year plus 9, ten entries in all.
        val ymax = c[Calendar.YEAR] + 10
        while (y < ymax) {
            mYearList1!!.add(y.toString())
            y++
        }
        //月集合
        for (m in 1..12) {
            // Months are zero-padded to two digits, "01" to "12", the same form as the yyyy-MM-dd
            // text shown in the date row.
            if (m < 10) {
                mMonthList!!.add("0$m")
            } else {
                mMonthList!!.add(m.toString())
            }
        }
        //日集合
        c[year, c[Calendar.MONTH]] = 1
        // c was moved to day 1 of the current month so getActualMaximum returns this month's
        // length. The day list is built once from it, for example "01" to "30" in a 30-day month,
        // no matter which month is picked later.
        val dayMax = c.getActualMaximum(Calendar.DAY_OF_MONTH) + 1
        for (d in 1 until dayMax) {
            if (d < 10) {
                mDayList!!.add("0$d")
            } else {
                mDayList!!.add(d.toString())
            }
        }

        //时间数据
        mTimeList1 = arrayListOf("上午", "下午")
        mTimeList2 = arrayListOf("06:00", "06:30", "07:00", "07:30", "08:00", "08:30", "09:00", "09:30", "10:00", "10:30", "11:00", "11:30")
        // Afternoon times use 12-hour form, "12:00" and then "1:00" to "11:30";
        // requestInterviewParams converts them to 24-hour form for previews and sends.
        mTimeList3 = arrayListOf("12:00", "12:30", "1:00", "1:30", "2:00", "2:30", "3:00", "3:30", "4:00", "4:30", "5:00", "5:30", "6:00", "6:30", "7:00", "7:30", "8:00", "8:30", "9:00", "9:30", "10:00", "10:30", "11:00", "11:30")
        mWorkPlaceList = ArrayList()
        requestCpJobShareData()
        // Entry pre-request; time2 is still empty at this point, so only the date text and a
        // trailing space go into InterviewDate.
        requestInterview(1, mJobId)
    }

    //点击事件监听
    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        reserve_interview_sms_tv.setOnClickListener(this)
        reserve_interview_jobname_ll.setOnClickListener(this)
        reserve_interview_date_ll.setOnClickListener(this)
        reserve_interview_time_ll.setOnClickListener(this)
        reserve_interview_place_ll.setOnClickListener(this)
        reserve_interview_sms_iv.setOnClickListener(this)
        reserve_interview_send_tv.setOnClickListener(this)
        // Each keystroke restarts an 800 ms timer by removing the pending runnable and posting it
        // again, so five quick keystrokes produce one preview request 800 ms after the last.
        // Unlike the picker callbacks, these watchers do not check that the other fields are
        // filled.
        reserve_interview_contact_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val runnable2 = delayRun1
                if (runnable2 != null) {
                    handler1.removeCallbacks(delayRun1)
                }
                handler1.postDelayed(delayRun1, 800)
            }

            override fun afterTextChanged(s: Editable) {}
        })

        reserve_interview_mobile_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val runnable2 = delayRun2
                if (runnable2 != null) {
                    handler2.removeCallbacks(delayRun2)
                }
                handler2.postDelayed(delayRun2, 800)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        reserve_interview_beizhu_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Live length counter; for example, 37 characters shows "37/200".
                cv_detail_bz_top_num_tv.text = s.length.toString() + "/200"
                val runnable2 = delayRun3
                if (runnable2 != null) {
                    handler3.removeCallbacks(delayRun3)
                }
                handler3.postDelayed(delayRun3, 800)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    //点击事件
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()//退出
            R.id.reserve_interview_jobname_ll -> {
                // An empty list means no job passed the issueEnd filter in requestJobList.
                if (mJobList == null || mJobList!!.size <= 0) {
                    toast("当前无发布中职位，请先发布职位")
                    return
                }
                mFlag = 1
                // mJobNameStr is passed as the preselection so the popup opens on the job already
                // chosen.
                if (TextUtils.isEmpty(mJobNameStr)) {
                    DictionaryPopupWindown(this, false, 0, "选择面试职位", this, mJobList, null, null, 1, "", "", "").showPupopW(R.id.cp_common_back_iv)
                } else {
                    DictionaryPopupWindown(this, false, 0, "选择面试职位", this, mJobList, null, null, 1, mJobNameStr, "", "").showPupopW(R.id.cp_common_back_iv)
                }
            }
            R.id.reserve_interview_date_ll -> {
                // A date already shown is split into its yyyy-MM-dd parts to seed the picker.
                // Otherwise today from mCalendar is used, with the zero-based month shifted by one
                // and neither month nor day padded.
                val dateStr = reserve_interview_date_tv.text.toString().trim()
                if (TextUtils.isEmpty(dateStr)) {
                    DatePopupWindown(this, this, mYearList1, mMonthList, mDayList, "选择面试日期", 4, mCalendar[Calendar.YEAR].toString(), (mCalendar[Calendar.MONTH] + 1).toString(), mCalendar[Calendar.DATE].toString()).showPupopW(R.id.cp_common_back_iv)
                } else {
                    val dateList = dateStr.split("-")
                    DatePopupWindown(this, this, mYearList1, mMonthList, mDayList, "选择面试日期", 4, dateList[0], dateList[1], dateList[2]).showPupopW(R.id.cp_common_back_iv)
                }
            }
            // Opens on morning with no clock value when nothing has been chosen yet; otherwise it
            // opens on the stored pair.
            R.id.reserve_interview_time_ll -> if (TextUtils.isEmpty(time1) && TextUtils.isEmpty(time2)) {
                TimePopupWindown(this, this, mTimeList1, mTimeList2, mTimeList3, "选择面试时间", "上午", "").showPupopW(R.id.cp_common_back_iv)
            } else {
                TimePopupWindown(this, this, mTimeList1, mTimeList2, mTimeList3, "选择面试时间", time1, time2).showPupopW(R.id.cp_common_back_iv)
            }
            R.id.reserve_interview_place_ll -> {
                // With no known work place, the map screen opens directly so an address can be
                // marked; the result returns through onActivityResult with request code 106.
                if(mWorkPlaceList == null || mWorkPlaceList!!.size <= 0){  //没有工作地点时去地图标注地址
                    val intent = Intent(this, CpMapActivity::class.java)
                    intent.putExtra("flag", 3)
                    intent.putExtra("regionId", "")
                    intent.putExtra("region", "")
                    intent.putExtra("address", reserve_interview_place_tv.text.toString().trim())
                    intent.putExtra("lat", 0.0)
                    intent.putExtra("lng", 0.0)
                    startActivityForResult(intent, 106)
                }else {
                    mFlag = 2
                    val placeStr = reserve_interview_place_tv.text.toString().trim()
                    if (TextUtils.isEmpty(placeStr)) {
                        DictionaryPopupWindown(this, false, 2, "选择面试地点", this, mWorkPlaceList, null, null, 1, "", "", "").showPupopW(R.id.cp_common_back_iv)
                    } else {
                        // The place row shows region and address separated by two spaces. Removing
                        // every space gives a string shaped like the popup's region+address
                        // values; for example, "A  B" becomes "AB".
                        DictionaryPopupWindown(this, false, 2, "选择面试地点", this, mWorkPlaceList, null, null, 1, reserve_interview_place_tv.text.toString().replace(" ", ""), "", "").showPupopW(R.id.cp_common_back_iv)
                    }
                }
            }
            R.id.reserve_interview_sms_tv, R.id.reserve_interview_sms_iv -> {
                // When the SMS label shows the notice that the candidate refuses SMS, both SMS
                // controls do nothing.
                val isClickStr = reserve_interview_sms_tv.text.toString()
                if ("该求职者已设置不接收短信" == isClickStr.trim()) {
                    return
                }
                // Turning SMS off hides the preview row. Turning it on checks the fields in the
                // same order as the send button and then requests a type 2 preview, leaving
                // isSendSms itself unchanged.
                if (isSendSms) {
                    isSendSms = false
                    reserve_interview_sms_iv.setImageResource(R.mipmap.icon_cv_unselect)
                    reserve_interview_sms_view_tv.visibility = View.GONE
                } else {
                    if (TextUtils.isEmpty(jobId)) {
                        toast("请选择面试职位")
                        return
                    }
                    if (TextUtils.isEmpty(reserve_interview_date_tv.text.toString().trim())) {
                        toast("请选择面试日期")
                        return
                    }
                    if (TextUtils.isEmpty(time2)) {
                        toast("请选择面试时间")
                        return
                    }
                    if (TextUtils.isEmpty(reserve_interview_place_tv.text.toString().trim())) {
                        toast("请选择面试地点")
                        return
                    }
                    if (TextUtils.isEmpty(reserve_interview_contact_et.text.toString().trim())) {
                        toast("请填写联系人")
                        return
                    }
                    if (TextUtils.isEmpty(reserve_interview_mobile_et.text.toString().trim())) {
                        toast("请填写联电话")
                        return
                    }
                    requestInterview(2, jobId)
                }
            }
            R.id.reserve_interview_send_tv -> {
                // Checks run in this order: job, date, time, place, contact, phone. The first
                // empty one shows its toast and stops the send.
                if (TextUtils.isEmpty(jobId)) {
                    toast("请选择面试职位")
                    return
                }
                if (TextUtils.isEmpty(reserve_interview_date_tv.text.toString().trim())) {
                    toast("请选择面试日期")
                    return
                }
                if (TextUtils.isEmpty(time2)) {
                    toast("请选择面试时间")
                    return
                }
                if (TextUtils.isEmpty(reserve_interview_place_tv.text.toString().trim())) {
                    toast("请选择面试地点")
                    return
                }
                if (TextUtils.isEmpty(reserve_interview_contact_et.text.toString().trim())) {
                    toast("请填写联系人")
                    return
                }
                if (TextUtils.isEmpty(reserve_interview_mobile_et.text.toString().trim())) {
                    toast("请填写联电话")
                    return
                }
                // Type 3 is the real booking request.
                requestInterview(3, jobId)
            }
        }
    }

    /**
     * 请求职位信息
     */
    private fun requestJobList() {
        // Only the first page of up to 100 jobs with State=3 is requested, so any further jobs
        // never reach the picker.
        mMyLoadingDialog!!.show()
        ApiRequest.CPJOBLIST("?Page=1&RowCount=100&State=3", object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {
            override fun onSuccess(response: ArrayList<JobListBean>) {
                mMyLoadingDialog!!.dismiss()
                if (response.size > 0) {
                    for (i in response.indices) {
                        // Keeps only postings whose issueEnd is after mCurrentDate. Each entry
                        // stores the id, "name(address)" as its value and the bare name in
                        // hotPlaceID, which later becomes jobName.
                        val endTime = Common.toDate(response[i].issueEnd)!!.time
                        if (endTime > mCurrentDate) {
                            mJobList!!.add(Dictionary(Common.toInt(response[i].id, 0), response[i].name + "(" + response[i].address + ")", response[i].name))
                        }
                    }
                }
                // Preselects the job passed in the intent, if it is still in the filtered list and
                // no job is chosen yet (a reload on resume keeps the user's choice).
                for (m in mJobList!!.indices) {
                    if (TextUtils.isEmpty(jobId) && mJobId == mJobList!![m].getID().toString()) {
                        jobId = mJobId
                        mJobNameStr = mJobList!![m].value
                        jobName = mJobList!![m].hotPlaceID
                        reserve_interview_jobname_tv.text = jobName
                        break
                    }
                }
                // If the intent gave no job, the first listed job becomes mJobId and its detail is
                // loaded to fill the place list. jobId stays empty, so the user must still pick a
                // job.
                if (TextUtils.isEmpty(mJobId) && mJobList!!.size > 0) {
                    mJobId = mJobList!![0].getID().toString()
                    requestCpJobShareData()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A "[]" message is treated as an empty result: the stored search job list is
                // cleared instead of showing a toast.
                if (msg == "[]") {
                    SharePreferenceManager.getInstance().setSearchJobList("")
                } else {
                    toast(msg)
                }
            }
        })
    }

    /**
     * isType == 1 进入页面时预请求  2 短信预览  3 发送约面试
     */
    private fun requestInterview(isType: Int, cJobId: String) {
        // Only the entry pre-request and the send show the loading dialog, while previews run
        // without it. ReserveInterviewRequestCallback receives the type along with the response.
        if (isType == 1 || isType == 3){
            mMyLoadingDialog!!.show()
        }
        ApiRequest.requestInterview(requestInterviewParams(isType, cJobId), ReserveInterviewRequestCallback(this, isType))
    }

    /**
     * Builds the JSON body. JobId and CvIds are always set, and the other keys depend on isType.
     * Returns an empty string if building the JSON throws.
     */
    private fun requestInterviewParams(isType: Int, cJobId: String): String {
        val params = JSONObject()
        try {
            params.put("JobId", cJobId)
            params.put("CvIds", cvSecondId)
            if (isType == 1) {
                // Type 1 sends the date text plus the raw time2, blank place, contact, phone and
                // remark, IsSendSms false and IsPrev true.
                params.put("InterviewDate", reserve_interview_date_tv.text.toString().trim() + " " + time2)
                params.put("InterviewPlace", "")
                params.put("LinkMan", "")
                params.put("Telephone", "")
                params.put("Remark", "")
                params.put("IsSendSms", false)
                params.put("IsPrev", true)

            } else if (isType == 2) {
                // Converts the picked time to 24-hour form. Morning values pass through unchanged,
                // and afternoon values gain 12 hours unless the hour is 12; for example, "3:30"
                // becomes "15:30" and "12:30" stays. A time1 outside the two labels, or a time2
                // without exactly one colon, leaves timeStr empty.
                var timeStr = ""
                if (time1 == "上午") {   //上午
                    timeStr = time2
                } else if (time1 == "下午") {  //下午换算成24小时制
                    val TimeList = time2.split(":")
                    if (TimeList.size == 2) {
                        timeStr = if (TimeList[0] == "12") {
                            time2
                        } else {
                            (Common.toInt(TimeList[0], 0) + 12).toString() + ":" + TimeList[1]
                        }
                    }
                }
                params.put("InterviewDate", reserve_interview_date_tv.text.toString().trim() + " " + timeStr)
                params.put("InterviewPlace", reserve_interview_place_tv.text.toString().trim())
                params.put("LinkMan", reserve_interview_contact_et.text.toString().trim())
                params.put("Telephone", reserve_interview_mobile_et.text.toString().trim())
                params.put("Remark", reserve_interview_beizhu_et.text.toString().trim())
                // A preview always sends IsSendSms true and IsPrev true, whatever the SMS toggle
                // shows.
                params.put("IsSendSms", true)
                params.put("IsPrev", true)
            } else if (isType == 3) {
                // Same conversion as the preview branch; the two must stay in step so the preview
                // and the booking carry the same time.
                var timeStr = ""
                if (time1 == "上午") {   //上午
                    timeStr = time2
                } else if (time1 == "下午") {  //下午换算成24小时制
                    val TimeList = time2.split(":")
                    if (TimeList.size == 2) {
                        timeStr = if (TimeList[0] == "12") {
                            time2
                        } else {
                            (Common.toInt(TimeList[0], 0) + 12).toString() + ":" + TimeList[1]
                        }
                    }
                }
                params.put("InterviewDate", reserve_interview_date_tv.text.toString().trim() + " " + timeStr)
                params.put("InterviewPlace", reserve_interview_place_tv.text.toString().trim())
                params.put("LinkMan", reserve_interview_contact_et.text.toString().trim())
                params.put("Telephone", reserve_interview_mobile_et.text.toString().trim())
                params.put("Remark", reserve_interview_beizhu_et.text.toString().trim())
                // Only the real send uses the user's toggle, and it sets IsPrev false.
                params.put("IsSendSms", isSendSms)
                params.put("IsPrev", false)
            }
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    //职位详情
    private fun requestCpJobShareData() {
        // Fetches the detail for mJobId, not for the selected jobId. On success the place list is
        // replaced with one entry per address, using dcRegionID as the id and region+address as
        // the value.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCpJobDetail("?id=$mJobId", object : OkHttpUtils.ResultCallback<CpJobDetailBean>() {
            override fun onSuccess(response: CpJobDetailBean) {
                mMyLoadingDialog!!.dismiss()
                mCpJobDetailBean = response
                mWorkPlaceList!!.clear()
                // mCpJobDetailBean keeps the full address objects, which DictionaryConfirmClick
                // searches by dcRegionID to recover coordinates and parts.
                if (null != response.address && response.address.size > 0) {
                    for (i in response.address.indices) {
                        mWorkPlaceList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID, 0), response.address[i].region + response.address[i].address))
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 短信预览
     */
    fun showSmsInterview() {
        // Shows the current mSmsContent in a dialog with a single "好的" button; this method does
        // not refresh the text.
        CpHintDialogUtil.showCommonDialog(this, "短信预览", mSmsContent, "", 0, "好的", "", ShowSmsInterviewDialogListener())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 106 is the map request, sent from the place row or from cpAddNewJob.
        if (requestCode == 106 && data != null) {//地图
            val regionId = data.getStringExtra("regionId")
            val address = data.getStringExtra("address")
            val region = data.getStringExtra("region")
            val lat = data.getDoubleExtra("lat", 0.0).toString()
            val lng = data.getDoubleExtra("lng", 0.0).toString()
            // The new address goes into the detail bean, if one is loaded, and into
            // mWorkPlaceList, so both the place picker and the dcRegionID lookup in
            // DictionaryConfirmClick can find it.
            mCpJobDetailBean?.address?.add(CpJobDetailBean.Address(regionId, "", region, lng, lat, address, 0))
            mWorkPlaceList!!.add(Dictionary(Common.toInt(regionId, 0), region + address))
            // The regionId, address and region extras must be present in the map result.
            mDcRegionId = regionId!!
            mDcAddress = address!!
            mDcRegionStr = region!!
            mLat = lat
            mLng = lng
            reserve_interview_place_tv.text = "$mDcRegionStr  $mDcAddress"
            //信息齐全时刷新短信预览
            if (!TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(reserve_interview_date_tv.text.toString().trim()) && !TextUtils.isEmpty(time2) && !TextUtils.isEmpty(reserve_interview_place_tv.text.toString().trim()) && !TextUtils.isEmpty(reserve_interview_contact_et.text.toString().trim()) && !TextUtils.isEmpty(reserve_interview_mobile_et.text.toString().trim())) {
                // Same completeness check as the picker callbacks; a complete form refreshes the
                // preview.
                requestInterview(2, jobId)
            }
        }
    }

    /**
     * 没有工作地点跳转标注地址
     */
    override fun cpAddNewJob() {
        // Same map launch the place row uses when no work place exists, sharing request code 106.
        val intent = Intent(this, CpMapActivity::class.java)
        intent.putExtra("flag", 3)
        intent.putExtra("regionId", "")
        intent.putExtra("region", "")
        intent.putExtra("address", reserve_interview_place_tv.text.toString().trim())
        intent.putExtra("lat", 0.0)
        intent.putExtra("lng", 0.0)
        startActivityForResult(intent, 106)
    }

    /**
     * Routes on mFlag because this one callback serves both the job popup and the place popup.
     */
    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        if (mFlag == 1) {
            // The popup returns the "name(address)" value, so the bare name for the label is
            // looked up by id in mJobList.
            jobId = mFirstId.toString()
            mJobNameStr = mFirstStr!!
            for (i in mJobList!!.indices) {
                if (mJobList!![i].getID() == mFirstId) {
                    jobName = mJobList!![i].hotPlaceID
                    break
                }
            }
            reserve_interview_jobname_tv.text = jobName
        } else if (mFlag == 2) {
            // 未找到对应地区时使用第一个地址
            var position = 0
            // Matches on dcRegionID, so when two addresses share a region the first one is used.
            for (i in mCpJobDetailBean!!.address.indices) {
                if (mCpJobDetailBean!!.address[i].dcRegionID == mFirstId.toString()) {
                    position = i
                    break
                }
            }
            val mCPAddress = mCpJobDetailBean!!.address[position]
            mDcRegionId = mCPAddress.dcRegionID
            mDcAddress = mCPAddress.address
            mDcRegionStr = mCPAddress.region
            // Blank coordinates on a job address keep the previously stored mLat/mLng.
            if (!TextUtils.isEmpty(mCPAddress.lat)) {
                mLat = mCPAddress.lat
            }
            if (!TextUtils.isEmpty(mCPAddress.lng)) {
                mLng = mCPAddress.lng
            }
            reserve_interview_place_tv.text = "$mDcRegionStr  $mDcAddress"
        }
        // All six inputs must be non-empty before a preview is requested; every picker callback
        // repeats this same check.
        if (!TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(reserve_interview_date_tv.text.toString().trim()) && !TextUtils.isEmpty(time2) && !TextUtils.isEmpty(reserve_interview_place_tv.text.toString().trim()) && !TextUtils.isEmpty(reserve_interview_contact_et.text.toString().trim()) && !TextUtils.isEmpty(reserve_interview_mobile_et.text.toString().trim())) {
            requestInterview(2, jobId)
        }
    }

    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mDayStr: String?) {
        // Written as year-month-day from the picker's strings; the date row's click handler later
        // splits this text on "-".
        reserve_interview_date_tv.text = "$mYearStr-$mMonthStr-$mDayStr"
        if (!TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(reserve_interview_date_tv.text.toString().trim()) && !TextUtils.isEmpty(time2) && !TextUtils.isEmpty(reserve_interview_place_tv.text.toString().trim()) && !TextUtils.isEmpty(reserve_interview_contact_et.text.toString().trim()) && !TextUtils.isEmpty(reserve_interview_mobile_et.text.toString().trim())) {
            requestInterview(2, jobId)
        }
    }

    /**
     * Time picker result, despite sharing the date callback's name; an empty time2 counts as no
     * time chosen for validation.
     */
    override fun DateConfirmClick(mTimeStr1: String, mTimeStr2: String) {
        time1 = mTimeStr1
        time2 = mTimeStr2
        reserve_interview_time_tv.text = "$mTimeStr1 $mTimeStr2"
        if (!TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(reserve_interview_date_tv.text.toString().trim()) && !TextUtils.isEmpty(time2) && !TextUtils.isEmpty(reserve_interview_place_tv.text.toString().trim()) && !TextUtils.isEmpty(reserve_interview_contact_et.text.toString().trim()) && !TextUtils.isEmpty(reserve_interview_mobile_et.text.toString().trim())) {
            requestInterview(2, jobId)
        }
    }
}
