package com.zendaza.androidproject51rc.company.page.cert

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils

class CertStatusCallback(var activity: CorporateCertActivity) : OkHttpUtils.ResultCallback<SuccessBean>() {
    override fun onSuccess(response: SuccessBean?) {
        activity.mMyLoadingDialog!!.dismiss()
        // On success the form and the failure block are hidden and only the success text shows.
        // The status is then queried again after 3000 ms.
        if (response!!.isSuccess) {
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.GONE
            activity.findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.GONE
            // 3 秒后重新查询认证状态
            Handler().postDelayed({ activity.requestCertStatus(0) }, 3000L)
        } else {
            // On failure, every other include is hidden so that only the zhima section shows, with
            // its failure block visible.
            activity.setShowTitle(2)
            activity.findViewById<View>(R.id.corporate_select_type_include).visibility = View.GONE
            activity.findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.GONE
            activity.findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.GONE
            activity.findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
            activity.findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE
        }
    }

    override fun onFailure(msg: String?) {
        // A failed request only dismisses the loading dialog. There is no message and no retry.
        activity.mMyLoadingDialog!!.dismiss()
    }
}
