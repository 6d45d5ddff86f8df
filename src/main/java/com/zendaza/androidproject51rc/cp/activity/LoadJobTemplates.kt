/*
 * Background task that fetches job templates for the given CaMainID and code, then hands them to
 * the activity's setJobTemplates on the UI thread. A null result is ignored and no call is made.
 */
package com.zendaza.androidproject51rc.cp.activity

import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class LoadJobTemplates : (AnkoAsyncContext<CpJobEditActivity>) -> Unit {
    private val activity: CpJobEditActivity
    private val intCaMainID: Int
    private val strCode: String

    constructor(activity: CpJobEditActivity, intCaMainID: Int, strCode: String):super(){
        this.activity=activity
        this.intCaMainID=intCaMainID
        this.strCode=strCode
    }

    override fun invoke(it: AnkoAsyncContext<CpJobEditActivity>) {
        val result= CpApi.getJobTemplates(intCaMainID, strCode)
        it.uiThread {
            if(result!=null){
                activity.setJobTemplates(result)
            }
        }
    }
}
