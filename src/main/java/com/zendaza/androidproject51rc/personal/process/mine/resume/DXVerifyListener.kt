package com.zendaza.androidproject51rc.personal.process.mine.resume

import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import kotlin.jvm.internal.Ref

/**
 * phone is a Ref, so the number read when the token arrives is its value at that moment.
 */
class DXVerifyListener(
    val activity: OneMinuteCVActivity,
    private val phone: Ref.ObjectRef<String>
) : CpHintDialogUtil.DialogDXOnclickListener {
    override fun setDXToken(token: String) {
        // The code request is sent only after the verification step yields a token.
        ApiRequest.requestRZYZM(activity.requestYZMParams(phone.element, token), SendCodeCallback(this))
    }

    override fun setDXFailure(msg: String) {
        activity.toast(msg)
    }
}
