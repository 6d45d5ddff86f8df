/*
 * Background task for CpJobEditActivity that fetches basic info using the stored CaMainID and
 * CpCode settings, then on the UI thread copies salary, job type and age bounds into the
 * activity's jobInfo. Only fields that are still zero or empty get filled, so values already
 * present are kept.
 */
package com.zendaza.androidproject51rc.cp.activity

import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class LoadBasicInfo : (AnkoAsyncContext<CpJobEditActivity>) -> Unit {
    private val activity: CpJobEditActivity

    constructor(activity: CpJobEditActivity):super(){
        this.activity = activity
    }

    override fun invoke(it: AnkoAsyncContext<CpJobEditActivity>) {
        val result=CpApi.getBasicInfo(activity.getIntSetting("CaMainID"), activity.getSettingStringValue("CpCode"))
        it.uiThread {
            // A null result or an id of 0 leaves jobInfo untouched.
            if(result==null){
                return@uiThread
            }
            if(result.id==0){
                return@uiThread
            }
            if(activity.jobInfo.salary==0){
                activity.jobInfo.salary=result.salary
            }
            if(activity.jobInfo.mainJobType.isEmpty()){
                activity.jobInfo.mainJobType=result.jobTypeName
            }
            if(activity.jobInfo.ageMin.isEmpty()){
                activity.jobInfo.setAge(result.ageMin)
            }
            if(activity.jobInfo.ageMax.isEmpty()){
                activity.jobInfo.ageMax=result.ageMax
            }
        }
    }
}
