/*
 * Background task that fetches the welfare list for the given CaMainID and code. On the UI thread
 * it passes a non-null result to updateWelfare, and a null result leaves the activity unchanged.
 */
package com.zendaza.androidproject51rc.cp.activity

import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class LoadWelfare : (AnkoAsyncContext<CpJobEditActivity>) -> Unit {
    private val activity: CpJobEditActivity
    private val intCaMainID: Int
    private val strCode: String

    constructor(activity: CpJobEditActivity, intCaMainID: Int, strCode: String):super(){
        this.activity=activity
        this.intCaMainID=intCaMainID
        this.strCode=strCode
    }

    override fun invoke(it: AnkoAsyncContext<CpJobEditActivity>) {
        val result= CpApi.getWelfareList(intCaMainID,strCode)
        it.uiThread {
            if(result!=null){
                activity.updateWelfare(result)
            }
        }
    }
}
