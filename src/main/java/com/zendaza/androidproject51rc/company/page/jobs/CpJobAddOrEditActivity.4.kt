package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.company.bean.JobDesByJobTypeBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common

// Job add/edit screen; handles the results returned from the pickers and sub-screens.
class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener,
    DatePopupWindown.OnDateDismissListener,
    CpTimesPopupWindown.OnTimeDismissListener {

    private var mCpJobDetailBean: CpJobDetailBean? = null

    private var mWorkPlaceJZList: ArrayList<Dictionary>? = null //兼职工作城市

    private var mWorkPlaceList: ArrayList<Dictionary>? = null
    private var mCurrentZPType = 1
    var jobName = ""
    private var mainJobTypeId = ""
    private var secondJobTypeId = ""
    var mDcRegionId = ""
    private var mDcRegionStr = ""
    private var mDcAddress = ""
    private var mLat = ""
    private var mLng = ""

    private var responsibility // 职位描述-岗位职责
        = ""

    private var demand // 职位描述-岗位要求
        = ""

    private var responsibilityUpdate = ""
    private var demandUpdate = ""
    private var jobTags = ""
    private var EmailSendFreq = ""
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
    private var jobTypeFlag = 1
    private var mSelectTJNames = ""
    var mSelectFLNames = ""
    private var mJZSelectFLNames = ""
    private var mSelectYHNames = ""
    private var mJobSelectFlag = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 101: job name, 107: job type, 106: work place, 108: job description,
        // 109: multi-select lists, 114: part-time type, 115: part-time description, 116: part-time salary
        if (requestCode == 101) {
            // For type 1 the name picker also returns the main job type, so it refreshes the
            // description template the same way as request 107.
            if (mCurrentZPType == 1) {
                jobName = data!!.getStringExtra("name")
                findViewById<TextView>(R.id.new_cp_job_add_jobname_tv).text = jobName
                mainJobTypeId = data.getStringExtra("jobTypeId")
                mainJobType = data.getStringExtra("jobTypeName")
                findViewById<TextView>(R.id.new_cp_job_add_jobtype_main_tv).text = mainJobType
                ApiRequest.requestDesByJobType("?id=$mainJobTypeId",
                    object : OkHttpUtils.ResultCallback<ArrayList<JobDesByJobTypeBean>>() {
                       override fun onSuccess(response: ArrayList<JobDesByJobTypeBean>) {
                            // Text the user edited wins over the template. The template only
                            // refreshes responsibility or demand while the matching *Update field
                            // is empty, so a changed job type never overwrites user edits.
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

                        // On failure the description view and the stored template are left
                        // unchanged.
                        override fun onFailure(msg: String) {
                            return
                        }
                    })

            } else {
                // The part-time name updates only its own label; it fetches no template.
                mJZJobName = data!!.getStringExtra("name")
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jobname_tv).text = mJZJobName
            }
        } else if (requestCode == 107) {
            // jobTypeFlag 1 is the main job type, which also loads the description template; any
            // other value sets only the second type's id and label.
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

            var regionId = data!!.getStringExtra("regionId")
            var address = data!!.getStringExtra("address")
            var region = data!!.getStringExtra("region")
            // A missing coordinate becomes "0.0".
            var lat = data!!.getDoubleExtra("lat", 0.0).toDouble().toString()
            var lng = data!!.getDoubleExtra("lng", 0.0).toDouble().toString()

            // Type 1 fills the m* place fields; any other type fills the mJZ* ones. Both append to
            // the same address list of mCpJobDetailBean.
            if (mCurrentZPType == 1) {
                // A pick with an empty regionId is ignored. Each non-empty pick appends a new
                // entry, while the label and current fields show only the latest one.
                if (!TextUtils.isEmpty(regionId)) {
                    // Address takes lng before lat here.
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
            responsibilityUpdate = data!!.getStringExtra("mGWZZ")
            demandUpdate = data!!.getStringExtra("mGWYQ")
            // An edit equal to the template is cleared, so an empty *Update field always means
            // "not changed" and a later template fetch may replace it.
            if (TextUtils.equals(responsibility, responsibilityUpdate)) {
                responsibilityUpdate = ""
            }
            if (TextUtils.equals(demand, demandUpdate)) {
                demandUpdate = ""
            }
            findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).setText(responsibilityUpdate + " " + demandUpdate)
        } else if (requestCode == 109) {
            // mJobSelectFlag tells which list the shared request 109 came from: 1 push days, 2
            // welfare, 3 the YH tags.
            if (mJobSelectFlag == 1) {
                mSelectTJNames = data!!.getStringExtra("mSelectNames")
                if(!TextUtils.isEmpty(mSelectTJNames)){
                    var mSelectWeek = mSelectTJNames.split(" ")
                    var mSelectTJNamesNew = ""
                    // Only the first token keeps "周"; the rest drop it, so "周一 周三" shows as
                    // "每周一、三推送".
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
                        // Each token sets at most one flag, the first weekday character it
                        // contains in this order; "周日" matches only 日.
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
                    findViewById<TextView>(R.id.new_cp_job_add_cv_tj_tv).text = "不推荐"
                    EmailSendFreq = "0000000"
                }

            } else if (mJobSelectFlag == 2) {
                if (mCurrentZPType == 1) {
                    mSelectFLNames = data!!.getStringExtra("mSelectNames")
                    findViewById<TextView>(R.id.new_cp_job_add_fuli_tv).text = mSelectFLNames.replace(" ", "+")

                    var mSelects = mSelectFLNames.split(" ")
                    // Selection is rebuilt from scratch. Every welfare item is cleared, then set
                    // again only on an exact description match with a space-separated name. Both
                    // branches write to the same welfare list.
                    for (i in 0 until mCpJobDetailBean!!.welfare.size) {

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
                    for (i in 0 until mCpJobDetailBean!!.welfare.size) {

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
                mSelectYHNames = data!!.getStringExtra("mSelectNames")
                // The stored tags are joined with "@" and the label with "+", so "A B" is stored
                // as "A@B" and shown as "A+B".
                jobTags = mSelectYHNames.replace(" ", "@")
                findViewById<TextView>(R.id.new_cp_job_add_job_yh_tv).text = mSelectYHNames.replace(" ", "+")
            }
        } else if (requestCode == 114) {

            JZTypeId = data!!.getStringExtra("JZTypeId")
            JZTypeName = data!!.getStringExtra("JZTypeName")
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_jianzhi_type_tv).text = JZTypeName
            // The part-time job name defaults to the type name only while it is still empty; a
            // name the user picked is kept.
            if (TextUtils.isEmpty(mJZJobName)) {
                mJZJobName = JZTypeName
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jobname_tv).text = mJZJobName
            }


        } else if (requestCode == 115) {
            mJZSelectDescribtion = data!!.getStringExtra("mSelectDes")
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_mianshu_tv).text = mJZSelectDescribtion
        } else if (requestCode == 116) {
            mJZSelectSalary = data!!.getStringExtra("JZSelectSalary")
            // The default 0 and any value outside 1..3 leave the salary unit empty.
            mJZSelectSalaryType = data!!.getIntExtra("JZSelectSalaryType", 0)
            var name = ""
            if (mJZSelectSalaryType == 1) {
                name = "元/小时"
            } else if (mJZSelectSalaryType == 2) {
                name = "元/天"
            } else if (mJZSelectSalaryType == 3) {
                // The trailing space after "元/月" is part of the shown text.
                name = "元/月 "
            }
            // An empty salary leaves the old label in place, although the salary and type fields
            // are still overwritten.
            if (!TextUtils.isEmpty(mJZSelectSalary))
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_salary_tv).text = mJZSelectSalary + name
        }
    }
}
