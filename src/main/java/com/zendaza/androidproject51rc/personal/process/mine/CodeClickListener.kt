/*
 * Starts sending an SMS code: it reads the trimmed phone number and stops with a toast if it is
 * empty, otherwise it opens a slider check dialog.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

import kotlin.jvm.internal.Ref.ObjectRef

/**
 * 发送验证码的点击
 */
internal class CodeClickListener(
    val activity: MyResumeInfoActivity,
    private val phoneEt: EditText,
    val codeTv: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The number is boxed in an ObjectRef so that DxTokenListener can read it once the slider
        // check returns a token.
        val phone = ObjectRef<String>()
        phone.element = phoneEt.text.toString().trim()
        if (TextUtils.isEmpty(phone.element)) {
            activity.toast("请输入手机号")
        } else {
            //显示滑动验证码的弹框
            CpHintDialogUtil.showDXDialog(
                activity,
                DxTokenListener(this@CodeClickListener, phone)
            )
        }
    }
}
