/*
 * Opens the company detail screen when the search header is tapped. It passes the first company's
 * secondId as "companyid" and a source value of 1.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.view.View
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchBaseBean
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchCpBean

/**
 * 公司点击 监听
 */
internal class JobSearchCompanyClickListener(private val callback: JobSearchRequestDataCallback, private val response: JobSearchBaseBean)  : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(callback.activity, CpDetailActivity::class.java)
        intent.putExtra("mSource", 1)
        // The callback attaches this listener only when companyList is non-empty, so index 0
        // exists when a tap arrives.
        intent.putExtra("companyid", (response.companyList[0] as JobSearchCpBean).secondId)
        callback.activity.startActivity(intent)
    }
}
