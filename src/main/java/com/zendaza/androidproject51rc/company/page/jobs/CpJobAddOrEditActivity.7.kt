package com.zendaza.androidproject51rc.company.page.jobs

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Shared screen for creating and editing a job; mJobId "0" selects create mode, any other id loads
 * that job for editing.
 */
class CpJobAddOrEditActivity() : BaseActivity(), View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener,DatePopupWindown.OnDateDismissListener,CpTimesPopupWindown.OnTimeDismissListener {
    /**
     * "0" means a new job (checked after the detail request); requestCpJobShareData sends this
     * value as the id query parameter.
     */
    private var mJobId = ""
    /**
     * 招聘类型，1-全职或实习，2-兼职
     */
    private var mCurrentZPType = 1
    /**
     * Used with !! in requestCpJobShareData, so this list, mJobMuBanList and mWorkPlaceJZList must
     * be created before that request runs.
     */
    private var mWorkPlaceList : ArrayList<Dictionary>? = null
    private var employType = ""

    private var mJobMuBanList : ArrayList<Dictionary>? = null
    private var mWorkPlaceJZList : ArrayList<Dictionary>? = null
    internal var mJZJobName = ""
    private var NeedNumber = ""
    private var jobTags = ""

    internal var jobName = ""
    private var mainJobTypeId = ""
    private var secondJobTypeId = ""
    internal var mDcRegionId = ""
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
    private var dcSalaryID = ""
    private var dcSalaryIdMax = ""
    private var EmailSendFreq = ""
    private var mJZEducationId = ""
    private var JZTypeId = ""
    private var JZTypeName = ""
    private var JZNeedNumber = ""
    internal var mJZDcRegionId = ""
    private var mJZDcRegionStr = ""
    private var mJZDcAddress = ""
    private var mJZLat = ""
    private var mJZLng = ""
    private var mJZSelectDescribtion = ""
    private var mJZSelectSalary = ""
    private var mJZSelectSalaryType = 1
    private var mJZJSTime = ""
    private var mJZTypeStr = ""
    private var mainJobType = ""
    private var secondJobType = ""
    private var mSelectTJNames = ""
    internal var mSelectFLNames = ""
    private var mSelectYHNames = ""

    private var mCpJobDetailBean: CpJobDetailBean? = null

    internal var mMyLoadingDialog: MyLoadingDialog? = null

    private var Negotiable : Boolean = false
    /**
     * This pattern keeps only the date part of issueEnd and the part-time begin and end dates.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Output always has one space between date and time, so split(" ") on it gives exactly two
     * parts.
     */
    private var sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm")

    /**
     * 加载职位详情并填充表单
     */
    private fun requestCpJobShareData(){
        // The dialog is dismissed in both onSuccess and onFailure, so it must exist before the
        // request starts.
        mMyLoadingDialog!!.show()
        // The request is also sent for a new job ("?id=0"), because it is the source of the
        // template list, saved addresses and welfare options.
        val content ="?id=$mJobId"
        ApiRequest.requestCpJobDetail(
            content,
            object : OkHttpUtils.ResultCallback<CpJobDetailBean>() {
                override fun onSuccess(response: CpJobDetailBean) {
                    mMyLoadingDialog!!.dismiss()
                    mCpJobDetailBean = response
                    // A null job leaves the location fields and labels as they are. In edit mode
                    // nothing else is filled either, because the edit branch below also needs job.
                    if(response.job!=null){
                        // Every location value is copied into both the full-time and the part-time
                        // fields, so the place stays filled if the recruit type is switched.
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
                        // Without an address only the region is shown. With one, region and
                        // address are joined with no separator.
                        if(!TextUtils.isEmpty(response.job.address)){
                            findViewById<TextView>(R.id.new_cp_job_add_workplace_tv).text = response.job.region+response.job.address
                            findViewById<TextView>(R.id.new_cp_job_add_or_edit_place_tv).text = response.job.region+response.job.address
                        }else{
                            findViewById<TextView>(R.id.new_cp_job_add_workplace_tv).text = response.job.region
                            findViewById<TextView>(R.id.new_cp_job_add_or_edit_place_tv).text = response.job.region
                        }

                    }
                    mWorkPlaceList!!.clear()
                    if(response.address!=null&&response.address.size>0){
                        for (i in 0 until  response.address.size) {
                            // Addresses with a latitude get a "◎" prefix in the picker text. The
                            // Dictionary id is dcRegionID, passed to Common.toInt with 0 as the
                            // fallback.
                            if(!TextUtils.isEmpty(response.address[i].lat)){
                                mWorkPlaceList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID,0),"◎" + response.address[i].region + response.address[i].address))
                                mWorkPlaceJZList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID,0),"◎" + response.address[i].region + response.address[i].address))
                            }else{
                                mWorkPlaceList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID,0),response.address[i].region + response.address[i].address))
                                mWorkPlaceJZList!!.add(Dictionary(Common.toInt(response.address[i].dcRegionID,0),response.address[i].region + response.address[i].address))
                            }
                        }
                    }
                    // Create-mode defaults are applied only when the current type is 1, full-time
                    // or internship; a new part-time job gets none here.
                    if(mJobId=="0"){
                        if(mCurrentZPType==1){
                            // The template row and its divider are shown only when at least one
                            // template comes back; otherwise they stay as the layout has them.
                            if(response.templateList!=null&&response.templateList.size>0){
                                findViewById<LinearLayout>(R.id.new_cp_job_add_muban_ll).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.new_cp_job_add_muban_line_tv).visibility = View.VISIBLE
                                for (i in 0 until  response.templateList.size) {
                                    mJobMuBanList!!.add(Dictionary(Common.toInt(response.templateList.get(i).id,0),response.templateList.get(i).name))
                                }
                            }
                            // "0" is stored with the label "不限"; keep the value and the label in
                            // step.
                            NeedNumber = "0"
                            findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text = "不限"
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
                                // The saved preference is space-separated. Each name selects the
                                // first welfare entry with the same description, and names with no
                                // match are ignored. The label uses "+": "A B" is shown as "A+B".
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

                            // parent_ll1 holds the full-time and internship form, parent_ll2 the
                            // part-time form; only one is visible at a time.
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
                            // An empty or "0" minor type leaves secondJobTypeId empty and shows
                            // the "请选择" hint. The minor type's name is still shown if the server
                            // sent one.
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
                            // needNumber is stored in text form, while the label uses the server's
                            // display value needNumberValue.
                            NeedNumber = response.job.needNumber.toString()
                            findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text = response.job.needNumberValue

                            employType = response.job.employType


                            // issueEnd is reduced to yyyy-MM-dd for both the stored value and the
                            // label. If it is empty, the earlier value is kept.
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
                            // An empty age becomes "0", and "99" becomes "不限" in the fields
                            // themselves, so MinAge and MaxAge may later hold "不限" instead of a
                            // number.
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
                            // Examples: 18 and 99 give "18岁以上"; 99 and 35 give "35岁以下"; 20 and 30
                            // give "20至30"; equal values show one number; 99 and 99 give "不限".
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
                            // The label joins responsibility and demand directly. An empty demand
                            // keeps the field's earlier value, which starts as "".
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
                            // For example, min "3000", max "5000" and negotiable give "3000至5000
                            // 可面议". With only one bound, that bound and the negotiable text are
                            // shown; with neither, the label is cleared.
                            if(!TextUtils.isEmpty(response.job.salaryMin)&&!TextUtils.isEmpty(response.job.salaryMax)){
                                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = response.job.salaryMin+"至"+response.job.salaryMax+" "+(if (Negotiable)"可面议" else "不可面议")
                            }else if(!TextUtils.isEmpty(response.job.salaryMin)){
                                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = response.job.salaryMin+" "+(if (Negotiable)"可面议" else "不可面议")
                            }else if(!TextUtils.isEmpty(response.job.salaryMax)){
                                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = response.job.salaryMax+" "+(if (Negotiable)"可面议" else "不可面议")
                            }else{
                                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = ""
                            }
                            setShowFldy()
                            jobTags = response.job.jobTags
                            mSelectYHNames = jobTags.replace("@"," ")
                            findViewById<TextView>(R.id.new_cp_job_add_job_yh_tv).text = jobTags.replace("@","+")
                            setShowTJJL()

                        }else if(response.job.employType == "3"){//兼职
                            mJZJobName = response.job.name
                            findViewById<TextView>(R.id.new_cp_job_add_or_edit_jobname_tv).text = mJZJobName
                            // Part-time type, need number and education are set only when the
                            // server sent an id. Otherwise the fields keep their earlier values.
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
                                    // If the server sends no education name, id "100" is shown as
                                    // "不限" and any other id is looked up in the local database.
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
                                // Type 1 is per hour, 2 per day and 3 per month. Any other value,
                                // or one that cannot be parsed (which becomes 0), adds no unit.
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
                            // The cycle id is kept in mJZJSTime, and the label shows the server's
                            // cycle name.
                            if(!TextUtils.isEmpty(response.job.dcParttimeSalaryCycleId)){
                                mJZJSTime = response.job.dcParttimeSalaryCycleId
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text = response.job.parttimeSalaryCycle
                            }
                            setShowFldy()
                            if(!TextUtils.isEmpty(response.job.dcParttimeTypeId)){
                                mJZTypeStr = response.job.dcParttimeTypeId
                                findViewById<TextView>(R.id.new_cp_job_add_or_edit_jzlx_tv).text = response.job.parttimeType
                            }
                            // Date and time are shown only when both begin and end are present.
                            // Each value is split into date and time, and either half can be shown
                            // or hidden on its own.
                            if(!TextUtils.isEmpty(response.job.parttimeBeginDate)&&!TextUtils.isEmpty(response.job.parttimeEndDate)){
                                val startDateStr = sdf1.format(Common.toDate(response.job.parttimeBeginDate))
                                val startStrs = startDateStr.split(" ")
                                val endStrs = sdf1.format(Common.toDate(response.job.parttimeEndDate)).split(" ")
                                if(startStrs.size==2&&endStrs.size==2){
                                    // A date of "1970-01-01" counts as unset: the text is cleared
                                    // and its close button hidden.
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
                                    // "00:00" counts as no time set, so a real midnight time also
                                    // shows empty with its close button hidden.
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

                // On failure the form keeps whatever values and defaults it already had; only the
                // message is shown.
                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            }
        )
    }
}
