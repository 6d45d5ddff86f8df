package com.zendaza.androidproject51rc.company.page.cert

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils

/**
 * Result of the zhima (芝麻) check, for the legal-person certification (CorporateCertActivity) and
 * for the zhima step of the ordinary certification (GeneralCertActivity). The loading dialog is
 * dismissed on every outcome, so it must already be set.
 */
class ZhiMaStatusCallback private constructor(
    private val corporate: CorporateCertActivity?,
    private val general: GeneralCertActivity?
) : OkHttpUtils.ResultCallback<SuccessBean>() {

    constructor(activity: CorporateCertActivity) : this(activity, null)

    constructor(activity: GeneralCertActivity) : this(null, activity)

    private val activity: BaseActivity
        get() = corporate ?: general!!

    private fun dismissLoading() {
        if (corporate != null) corporate.mMyLoadingDialog!!.dismiss() else general!!.mMyLoadingDialog!!.dismiss()
    }

    override fun onSuccess(response: SuccessBean?) {
        dismissLoading()
        // On success the form and the failure block are hidden and only the success text shows;
        // the step includes are left as they are. The status is then queried again after 3000 ms.
        // A null response throws here.
        if (response!!.isSuccess) {
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.GONE
            activity.findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.GONE
            // 3 秒后重新查询认证状态. Handler() needs a looper on the current thread.
            Handler().postDelayed({
                if (corporate != null) corporate.requestCertStatus(0) else general!!.requestCertStatus(0)
            }, 3000L)
        } else if (corporate != null) {
            // On failure, every other include is hidden so that only the zhima section shows, with
            // its failure block visible.
            corporate.setShowTitle(2)
            activity.findViewById<View>(R.id.corporate_select_type_include).visibility = View.GONE
            activity.findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.GONE
            activity.findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.GONE
            activity.findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
            activity.findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE
        } else {
            // Shows only cert_personal_zhima_include with its failure row; every other include,
            // including the wechat and bank ones, is hidden.
            general!!.setShowTitle(2)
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

    override fun onFailure(msg: String?) {
        // A failed request only dismisses the loading dialog. There is no message and no retry,
        // and the views stay unchanged.
        dismissLoading()
    }
}
