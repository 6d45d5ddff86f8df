/*
 * Handles the buttons of the two-button hint dialog on MoneyCertActivity. Only the right button
 * acts: it cancels the company certification through ApiRequest.cancelCpCert and, when the server
 * reports success, moves the user to CpCertificationActivity. The activity's loading dialog is
 * shown before the request and dismissed on both success and failure. The activity's mCurrentTag
 * and mSource are passed on to the next screen.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent

import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

internal class CancelCertNavListener(val activity: MoneyCertActivity)  : CpHintDialogUtil.DialogOnclickListener {

    override fun DialogTwoLeft() {

    }

    override fun DialogTwoRight() {
        activity.mMyLoadingDialog!!.show()
        // The request body comes from the activity's requestCancelParams(1). If the response is
        // not a success, the screen stays open and only the loading dialog is closed.
        ApiRequest.cancelCpCert(activity.requestCancelParams(1), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean?) {
                activity.mMyLoadingDialog!!.dismiss()
                if (response!!.isSuccess) {
                    // An mCurrentTag of 1 selects the certification-cancelled message, and any
                    // other value selects the rename-cancelled message.
                    if (activity.mCurrentTag == 1){
                        activity.toast( "已取消认证")
                    }else {
                        activity.toast("已取消更名")
                    }

                    val intent = Intent(activity, CpCertificationActivity::class.java)
                    intent.putExtra("mCurrentTag", activity.mCurrentTag)
                    intent.putExtra("mSource", activity.mSource)
                    activity.startActivity(intent)
                    // Finishing after starting the next screen removes this screen from the back
                    // stack, so back does not return to it.
                    activity.finish()
                }
            }

            override fun onFailure(msg: String) {
                activity.mMyLoadingDialog!!.dismiss()
                activity.toast(msg)
            }
        })
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogClose() {

    }
}
