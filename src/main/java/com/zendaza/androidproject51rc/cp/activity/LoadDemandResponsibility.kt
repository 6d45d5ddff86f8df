/*
 * Background task that fetches demand and responsibility text for one job type id. On the UI
 * thread it fills both jobInfo fields and their TextViews, but only while they are still empty.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class LoadDemandResponsibility : (AnkoAsyncContext<CpJobEditActivity>) -> Unit {
    private val activity: CpJobEditActivity
    private val dcJobTypeID: Int

    constructor(activity: CpJobEditActivity, dcJobTypeID: Int):super(){
        this.activity=activity
        this.dcJobTypeID=dcJobTypeID
    }

    override fun invoke(it: AnkoAsyncContext<CpJobEditActivity>) {
        val intCaMainID=activity.getIntSetting("CaMainID")
        val strCode=activity.getSettingStringValue("CpCode")
        val result=CpApi.getDemandResponsibility(intCaMainID, strCode, dcJobTypeID)
        it.uiThread {
            // result holds responsibility and demand separated by "#"
            if((result.isNotEmpty())&&(result.indexOf("#")>0)){
                // The guard above also rejects text starting with "#", because indexOf must exceed
                // 0. For example, "Sell#Degree" yields demand "Degree" and responsibility "Sell",
                // while "a#b#c" drops "c". Each field is set only if empty, so existing text is
                // kept.
                if(activity.jobInfo.demand.isEmpty()){
                    activity.jobInfo.demand=result.split("#")[1]
                    activity.findViewById<TextView>(R.id.tv_cpjobedit_demand).text=activity.jobInfo.demand
                }
                if(activity.jobInfo.responsibility.isEmpty()){
                    activity.jobInfo.responsibility=result.split("#")[0]
                    activity.findViewById<TextView>(R.id.tv_cpjobedit_responsibility).text=activity.jobInfo.responsibility
                }
            }
        }
    }
}
