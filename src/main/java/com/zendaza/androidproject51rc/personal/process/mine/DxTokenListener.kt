/*
 * Slider check callback: on success it passes the phone read earlier, the sender's code TextView
 * and the token to requestYZMData; on failure it toasts the message.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

import kotlin.jvm.internal.Ref.ObjectRef

/**
 * 获取短信验证码时，滑动滑块验证弹框的回调
 */
internal class DxTokenListener(
    private val sender: CodeClickListener,
    private val phone: ObjectRef<String>
) :
    CpHintDialogUtil.DialogDXOnclickListener {
    override fun setDXToken(token: String) {
        sender.activity.requestYZMData(phone.element, sender.codeTv, token)
    }

    override fun setDXFailure(msg: String) {
        sender.activity.toast(msg)
    }
}
