/*
 * Asks the server for a suggested salary from the CV's job place and job type, then on the UI
 * thread fills the salary field and marks it negotiable. An empty reply leaves the salary
 * untouched.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.text.TextUtils
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.pa.api.PaApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class LoadSalaryJob(private val layout: PaOneMinuteLayout) : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PaOneMinuteLayout>) {
        val expectJob = layout.oneMinuteCv.jobPlace
        val expectJobType = layout.oneMinuteCv.jobType
        val resultJob = PaApi.getSalaryJob(expectJob, expectJobType)
        p1.uiThread {
            if (!TextUtils.isEmpty(resultJob)) {
                // The reply is comma separated: part 0 is parsed into the stored salary, becoming
                // 0 when not a number, and part 1 is the displayed text.
                val resultJobArray = resultJob.split(",")
                layout.oneMinuteCv.salary = CommonUtils.parseIntOrDefault(resultJobArray[0], 0)
                layout.oneMinuteCv.negotiable = 1
                val tvPaoneSalary = layout.findViewById<TextView>(R.id.tv_paoneminute_salary)
                tvPaoneSalary!!.text = resultJobArray[1] + " 可面议"
            }
        }
    }
}
