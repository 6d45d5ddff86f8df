/*
 * Handles an OkHttpUtils reply for a certification step, and closes the activity's loading dialog
 * first in every case. A true success flag shows the success text and, three seconds later, calls
 * requestCertStatus(0). A false flag hides the other certification includes and shows
 * cert_personal_wechatinclude with its failure layout. A request failure only toasts the message.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils

class PayStatusCallback(private val activity: GeneralCertActivity) : OkHttpUtils.ResultCallback<SuccessBean>() {

    override fun onSuccess(response: SuccessBean?) {
        // This assumes the activity created mMyLoadingDialog before the request; a null dialog or
        // a null response throws here.
        activity.mMyLoadingDialog!!.dismiss()
        if (response!!.isSuccess) {
            activity.findViewById<TextView>(R.id.cp_cert_wechat_success_tv).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.cp_cert_wechat_failure_ll).visibility = View.GONE
            // Handler() binds to the calling thread's Looper, so the status refresh runs on that
            // thread after 3000 ms.
            Handler().postDelayed({
                activity.requestCertStatus(0)
            }, 3000)
        } else {
            activity.setShowTitle(2)
            activity.findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.cp_cert_wechat_success_tv).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.cp_cert_wechat_failure_ll).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
            activity.findViewById<View>(R.id.cert_complete_include).visibility = View.GONE
        }
    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        activity.toast(msg)
    }

}
