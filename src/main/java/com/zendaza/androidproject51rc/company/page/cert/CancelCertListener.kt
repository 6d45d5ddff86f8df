/*
 * Acts as the confirm-dialog listener for MoneyCertActivity, and only its right button does
 * anything. Tapping it shows the activity's loading dialog and sends the cancel request built by
 * requestCancelParams(1). Both callbacks dismiss that dialog; on success the code also shows a
 * toast and reloads company data through requestCpMain.
 */
package com.zendaza.androidproject51rc.company.page.cert

import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

/**
 * 取消认证
 */
internal class CancelCertListener(val activity: MoneyCertActivity) : CpHintDialogUtil.DialogOnclickListener {

    override fun DialogTwoLeft() {

    }

    override fun DialogTwoRight() {
        activity.mMyLoadingDialog!!.show()

        ApiRequest.cancelCpCert(activity.requestCancelParams(1), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean?) {
                activity.mMyLoadingDialog!!.dismiss()
                // A null response throws here; if isSuccess is false, the dialog is simply
                // dismissed with no message.
                if (response!!.isSuccess) {
                    activity.toast("已取消认证")
                    activity.requestCpMain()
                }
            }

            override fun onFailure(msg: String) {
                activity.mMyLoadingDialog!!.dismiss()
                activity.toast( msg)
            }
        })
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogClose() {

    }
}
