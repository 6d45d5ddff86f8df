/*
 * Handles the reply to the logout request that OnLogoutClickListener sends. Both outcomes close
 * the activity's loading dialog, which that listener opened, and only a successful reply goes on
 * to Common.PaSafeExitApp.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common

class ExitLoginCallback(private val listener: OnLogoutClickListener) : OkHttpUtils.ResultCallback<SuccessBean>() {
    override fun onSuccess(response: SuccessBean) {
        listener.activity.mMyLoadingDialog!!.dismiss()
        Common.PaSafeExitApp(listener.activity)
    }

    override fun onFailure(msg: String?) {
        listener.activity.mMyLoadingDialog!!.dismiss()
    }
}
