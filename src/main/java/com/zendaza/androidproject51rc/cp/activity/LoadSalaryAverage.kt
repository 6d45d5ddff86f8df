/*
 * Background task that fetches the average salary for a region and job type. When the result is
 * non-empty, it shows the figure in the salary warning view and passes it to setMinSalary.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.view.View
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class LoadSalaryAverage : (AnkoAsyncContext<CpJobEditActivity>) -> Unit {
    private val activity: CpJobEditActivity
    private val regionId: String
    private val jobTypeId: String

    constructor(activity: CpJobEditActivity, regionId: String, jobTypeId: String):super(){
        this.activity=activity
        this.regionId=regionId
        this.jobTypeId=jobTypeId
    }

    override fun invoke(it: AnkoAsyncContext<CpJobEditActivity>) {
        val result= CpApi.getSalaryAverage(regionId,jobTypeId)!!
        it.uiThread {
            if(result.length>0){
                activity.findViewById<TextView>(R.id.tv_cpjobedit_salarywarn).visibility=View.VISIBLE
                // The message reads "this position's average monthly salary is X yuan". The same
                // string goes through CommonUtils.toIntOrDefault with default 0 before reaching
                // setMinSalary.
                activity.findViewById<TextView>(R.id.tv_cpjobedit_salarywarn).text="该岗位平均月薪为"+result+"元"
                activity.setMinSalary(CommonUtils.toIntOrDefault(result, 0));
            }
        }
    }
}
