package com.zendaza.androidproject51rc.company.page.jobs

import android.text.TextUtils
import android.view.View
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.event.JobAddedSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener,
        DictionaryPopupWindown.OnDictionaryDismissListener, DatePopupWindown.OnDateDismissListener, CpTimesPopupWindown.OnTimeDismissListener {
    //加载框
    var mMyLoadingDialog:MyLoadingDialog? = null

    private var mCpJobDetailBean: CpJobDetailBean? = null
    /**
     * 来源
     */
    private var mSource:Int=1
    private var mJobId:String = ""
    var jobName:String = ""
    private var mainJobTypeId:String = ""
    private var secondJobTypeId:String = ""
    private var NeedNumber:String = ""
    private var employType:String = ""
    var mDcRegionId:String = ""
    private var mDcAddress:String = ""
    private var mLat:String = ""
    private var mLng:String = ""
    private var IssueEnd:String = ""
    private var dcEducationID:String = ""
    private var MinExperience:String = ""
    private var MinAge:String = ""
    private var MaxAge:String = ""
    private var responsibility:String = ""
    private var demand:String = ""
    private var responsibilityUpdate:String = ""
    private var demandUpdate:String = ""
    private var Negotiable:Boolean=false
    private var dcSalaryID:String = ""
    private var dcSalaryIdMax:String = ""
    private var jobTags:String = ""
    private var EmailSendFreq:String = ""
    private fun publishJob() {

        // With mSource 1 the job name is checked for duplicates first and SameJobNameCallback
        // continues from there; any other source publishes directly. mMyLoadingDialog must be
        // created before this runs.
        if(mSource==1){
            mMyLoadingDialog!!.show()
            ApiRequest.chekcSameJobName("?name=$jobName",SameJobNameCallback(this@CpJobAddOrEditActivity))
        }else{
            mMyLoadingDialog!!.show()
            ApiRequest.publishJob(requestParams(),object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    mMyLoadingDialog!!.dismiss()
                    // Publishing counts as successful only when the response carries a non-empty
                    // "jobId". Anything else just closes the loading dialog and leaves the screen
                    // open.
                    if (!TextUtils.isEmpty(response)) {
                        var jsonObject = JSONObject(response)
                        var jobId = if(jsonObject.has("jobId")) jsonObject.getString("jobId") else ""
                        if (!TextUtils.isEmpty(jobId)) {
                            toast("职位发布成功")
                            val instance= SharePreferenceManager.getInstance()
                            // mSelectFLNames is saved before the event is posted and the screen
                            // finishes.
                            instance.setJobFLDY(mSelectFLNames)
                            // The event is posted before finish() so that subscribers learn a job
                            // was added.
                            EventBus.getDefault().post(JobAddedSuccessEvent())
                            finish()
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    // Server failure messages are passed to showPublishInfo instead of a toast.
                    showPublishInfo(msg)
                }
            })
        }

    }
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
            // Age limits are normalised before sending: both "不限" sends 99/99, only MinAge "不限"
            // sends 16 as the minimum, and only MaxAge "不限" sends 99 as the maximum. For example,
            // MinAge "不限" with MaxAge "35" sends 16 and 35.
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
            // Edited text takes priority whenever it is non-empty; otherwise the loaded text is
            // sent.
            jsonObject.put("Responsibility",if(!TextUtils.isEmpty(responsibilityUpdate)) responsibilityUpdate else responsibility)
            jsonObject.put("Demand",if(!TextUtils.isEmpty(demandUpdate)) demandUpdate else demand)
            jsonObject.put("dcSalaryID",dcSalaryID)
            jsonObject.put("dcSalaryIdMax",dcSalaryIdMax)
            jsonObject.put("Negotiable",Negotiable)
            // mCpJobDetailBean must already be set, or this throws outside the JSONException
            // catch. Each welfare item adds its own key, such as "Welfare3" holding its isSelected
            // flag.
            for(i in 0 until mCpJobDetailBean!!.welfare.size){
                jsonObject.put("Welfare${mCpJobDetailBean!!.welfare[i].id}",mCpJobDetailBean!!.welfare[i].isSelected)
            }
            jsonObject.put("JobTags",jobTags)
            jsonObject.put("EmailSendFreq",EmailSendFreq)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // An empty string is returned only when building the JSON throws JSONException.
        return ""
    }
    var mJZJobName = ""
    var mSelectFLNames = ""


    /**
     * This mirrors publishJob but uses mJZJobName, SameJobNameJZCallback and requestJZParams.
     */
    private fun publishJZJob() {
        if(mSource==1){
            mMyLoadingDialog!!.show()
            ApiRequest.chekcSameJobName("?name=$mJZJobName",SameJobNameJZCallback(this@CpJobAddOrEditActivity))
        }else{
            mMyLoadingDialog!!.show()
            ApiRequest.publishJZJob(requestJZParams(),object : OkHttpUtils.ResultCallback<String>() {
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
}
