package com.zendaza.androidproject51rc.company.page.cert

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils

/**
 * Result handler for the zhima step of GeneralCertActivity. The loading dialog is dismissed on
 * every outcome, so it must already be set.
 */
class CertStatusCallback(private val activity: GeneralCertActivity) : OkHttpUtils.ResultCallback<SuccessBean>() {

    override fun onSuccess(response: SuccessBean?) {
        activity.mMyLoadingDialog!!.dismiss()
        // A null response throws here. On success, only the zhima rows change; the step includes
        // are left as they are.
        if (response!!.isSuccess) {
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.GONE
            activity.findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.GONE
            // After 3000 ms, status is queried again with 0. Handler() needs a looper on the
            // current thread.
            Handler().postDelayed({
                activity.requestCertStatus(0)
            }, 3000)
        } else {
            // Shows only cert_personal_zhima_include with its failure row; every other include,
            // including the wechat and bank ones, is hidden.
            activity.setShowTitle(2)
            activity.findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.GONE
            activity.findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_complete_include).visibility = View.GONE
        }
    }

    /**
     * msg is ignored: no toast is shown and the views stay unchanged.
     */
    override fun onFailure(msg: String?) {
        activity.mMyLoadingDialog!!.dismiss()
    }

}
