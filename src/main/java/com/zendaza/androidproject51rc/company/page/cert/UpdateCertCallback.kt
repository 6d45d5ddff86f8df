/*
 * Handles the result of a certification update for MoneyCertActivity. The loading dialog is
 * dismissed in every case. On success it refreshes the status by calling back into the activity.
 * On failure it shows the server message and, after a delay, may switch the user to
 * CpCertificationActivity.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent
import android.os.Handler

import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils

// 更新认证状态的回调
class UpdateCertCallback(val activity: MoneyCertActivity): OkHttpUtils.ResultCallback<SuccessBean>() {
    override fun onSuccess(response: SuccessBean) {
        activity.mMyLoadingDialog!!.dismiss()
        // A response that is not a success leaves the screen unchanged, with no message.
        if (response.isSuccess) {
            activity.requestCertStatus()
        }
    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        // A message of exactly "[]" is treated as empty, so it gets no toast and no redirect.
        if (msg != "[]" ){
            activity.toast(msg)

            // The 2000 ms delay lets the toast be read first. Only a message containing "选择其他认证方式"
            // then opens CpCertificationActivity with the same mCurrentTag and mSource and closes
            // this screen.
            Handler().postDelayed(Runnable {
                if (msg.contains("选择其他认证方式")) {
                    val intent = Intent(activity, CpCertificationActivity::class.java)
                    intent.putExtra("mCurrentTag", activity.mCurrentTag)
                    intent.putExtra("mSource", activity.mSource)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }, 2000)

        }
    }
}
