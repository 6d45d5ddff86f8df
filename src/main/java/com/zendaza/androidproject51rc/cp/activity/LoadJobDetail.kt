/*
 * Background task that loads the detail for the activity's current jobId and stores it with
 * setJobInfo off the main thread. It then calls fillViews on the UI thread so the views show the
 * stored job.
 */
package com.zendaza.androidproject51rc.cp.activity

import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class LoadJobDetail : (AnkoAsyncContext<CpJobEditActivity>) -> Unit {
    private val activity: CpJobEditActivity
    private val intCaMainID: Int
    private val intCpMainID: Int
    private val strCode: String

    constructor(activity: CpJobEditActivity, intCaMainID: Int, intCpMainID: Int, strCode: String):super(){
        this.activity=activity
        this.intCaMainID=intCaMainID
        this.intCpMainID=intCpMainID
        this.strCode=strCode
    }

    override fun invoke(it: AnkoAsyncContext<CpJobEditActivity>) {
        // The non-null assertion makes a null detail throw here, before setJobInfo and fillViews
        // run.
        val result=CpApi.getJobDetail(intCaMainID, intCpMainID, strCode, activity.jobId)!!
        activity.setJobInfo(result)
        it.uiThread {
            activity.fillViews()
        }
    }
}
