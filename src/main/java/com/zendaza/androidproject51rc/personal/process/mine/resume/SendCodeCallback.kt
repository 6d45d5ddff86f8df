/*
 * Handles the reply to the code-send request. A success starts a countdown on the code button, and
 * a failure shows the message as a toast.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils

class SendCodeCallback(private val listener: OnDxDialogListener) : OkHttpUtils.ResultCallback<CodeBean>() {
    override fun onSuccess(response: CodeBean) {
        // The duration is the server's seconds times 1000 ms, ticking every 1000 ms. For example,
        // seconds 90 gives 90000 ms, and null falls back to 60 × 1000 = 60000 ms.
        OneMinuteCVActivity.TimeUtils(
            listener.activity,
            (response.seconds?.toLong() ?: 60) * 1000, 1000,
            listener.activity.findViewById(R.id.one_minute_cv_phone_code_tv)
        ).start()
    }

    override fun onFailure(msg: String) {
        listener.activity.toast(msg)
    }
}
