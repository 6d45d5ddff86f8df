/*
 * Receives the result of the verification dialog. A token sends ApiRequest.requestRZYZM for the
 * stored phone, built by activity.requestYZMParams and answered by SendCodeCallback, while a
 * failure message is shown as a toast.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

/**
 * phone is the number read when the code button was tapped.
 */
class OnDxDialogListener(
    val activity: OneMinuteCVActivity,
    private val phone: String
) : CpHintDialogUtil.DialogDXOnclickListener {
    override fun setDXToken(token: String) {
        ApiRequest.requestRZYZM(activity.requestYZMParams(phone, token), SendCodeCallback(this))
    }

    override fun setDXFailure(msg: String) {
        activity.toast(msg)
    }
}
