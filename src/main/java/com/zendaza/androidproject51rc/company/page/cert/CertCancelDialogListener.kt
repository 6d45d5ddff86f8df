package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent

import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

/**
 * Only DialogTwoRight acts, by sending the cancel request; the other buttons and close do nothing.
 */
class CertCancelDialogListener(private val activity: GeneralCertActivity) : CpHintDialogUtil.DialogOnclickListener {

    override fun DialogTwoLeft() {

    }

    override fun DialogTwoRight() {
        activity.mMyLoadingDialog!!.show()
        ApiRequest.cancelCpCert(activity.requestCancelParams(1), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean?) {
                activity.mMyLoadingDialog!!.dismiss()
                // An unsuccessful response only closes the dialog, and the screen stays open.
                if (response!!.isSuccess) {
                    // A mCurrentTag of 1 gets the cancel-certification toast; any other value gets
                    // the rename toast.
                    if (activity.mCurrentTag == 1) {
                        activity.toast("已取消认证")
                    } else {
                        activity.toast("已取消更名")
                    }
                    // Passes mCurrentTag and mSource 2 on, then finishes so Back does not return
                    // to this screen.
                    val intent = Intent(activity, CpCertificationActivity::class.java)
                    intent.putExtra("mCurrentTag", activity.mCurrentTag)
                    intent.putExtra("mSource", 2)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }

            override fun onFailure(msg: String) {
                activity.mMyLoadingDialog!!.dismiss()
                activity.toast(msg)
            }

        })
    }

    override fun DialogClose() {

    }

    override fun DialogOneConfirm() {

    }
}
