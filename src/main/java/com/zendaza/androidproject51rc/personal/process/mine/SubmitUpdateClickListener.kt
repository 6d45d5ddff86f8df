/*
 * Validates the resume status form, then calls updateCvStatus. Its first argument is true only
 * when edit mode is on, a new number is entered, isUpdatePhone is set and a code is entered. Phone
 * and code are passed in every call, even when the flag is false. Each failed check shows one
 * toast and stops.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.text.TextUtils
import android.view.View
import android.widget.EditText

import kotlin.jvm.internal.Ref

/**
 * 保存修改简历状态
 */
internal class SubmitUpdateClickListener(
    private val activity: MyResumeInfoActivity,
    private val phoneEt: EditText, private val codeEt: EditText,
    private val isShowUpdatePhone: Ref.BooleanRef,
    private val isUpdatePhone: Ref.BooleanRef,
    private val currentSelectedId: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val phone = phoneEt.text.toString().trim()
        val code = codeEt.text.toString().trim()
        // Checks run in the order phone, code, then selected status, so an empty phone with no
        // status selected only reports the phone.
        if (isShowUpdatePhone.element) {//要进行手机号修改
            if (TextUtils.isEmpty(phone)) {
                activity.toast("请输入新手机号")
            } else if (isUpdatePhone.element) {//要更新手机号
                if (TextUtils.isEmpty(code)) {
                    activity.toast("请输入验证码")
                } else {
                    //手机号、验证码通过验证，则验证当前选择的工作状态是否存在，
                    if (TextUtils.isEmpty(currentSelectedId.element)) {
                        activity.toast("请选择当前状态")
                    } else {
                        //选择存在，则进行简历状态修改，调用接口
                        activity.updateCvStatus(
                            true,
                            phone,
                            code,
                            currentSelectedId.element!!
                        )
                    }
                }
            } else {//不用手机号
                //验证当前选择的工作状态是否存在，
                if (TextUtils.isEmpty(currentSelectedId.element)) {
                    activity.toast("请选择当前状态")
                } else {
                    //选择存在，则进行简历状态修改，调用接口
                    activity.updateCvStatus(
                        false,
                        phone, code,
                        currentSelectedId.element!!
                    )
                }
            }
        } else {//不用修改手机号，则验证当前选择的工作状态是否存在，
            if (TextUtils.isEmpty(currentSelectedId.element)) {
                activity.toast("请选择当前状态")
            } else {
                //选择存在，则进行简历状态修改，调用接口
                activity.updateCvStatus(false, phone, code, currentSelectedId.element!!)
            }
        }
    }
}
