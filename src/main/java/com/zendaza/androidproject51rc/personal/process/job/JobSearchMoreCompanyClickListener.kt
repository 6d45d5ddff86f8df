/*
 * Opens the more-companies screen from the header's related-companies link. It passes the
 * activity's current KeyWord and the whole companyList.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.view.View
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchBaseBean
import java.io.Serializable

/**
 * 更多公司点击 监听
 */
internal class JobSearchMoreCompanyClickListener(private val callback: JobSearchRequestDataCallback, private val response: JobSearchBaseBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(callback.activity, JobSearchMoreCpActivity::class.java)
        intent.putExtra("KeyWord", callback.activity.KeyWord)
        // The list goes as a Serializable extra, so this cast throws at runtime if the actual list
        // type is not serializable.
        intent.putExtra("mList", response.companyList as Serializable)
        callback.activity.startActivity(intent)
    }
}
