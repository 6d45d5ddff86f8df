/*
 * Switches the phone section between display and edit mode and flips the shared isShowUpdatePhone
 * flag, which SubmitUpdateClickListener reads to decide whether a phone change is checked on
 * submit. Each branch sets the label text, shows either the phone text or the input, hides the
 * code row, sets the divider, and handles the soft keyboard.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import kotlin.jvm.internal.Ref

/**
 * 手机号修改的切换点击
 */
internal class EditPhoneClickListener(
    private val activity: MyResumeInfoActivity,
    private val isShowUpdatePhone: Ref.BooleanRef,
    private val phoneEditTv: TextView,
    private val phoneTv: TextView,
    private val phoneEt: EditText,
    private val codeLayout: LinearLayout,
    private val codeLineTv: TextView
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Leaving edit mode clears the input, so the next switch into edit mode starts empty.
        if (isShowUpdatePhone.element) {//切换成不可修改
            phoneEditTv.text = "修改手机号"
            isShowUpdatePhone.element = false
            phoneTv.visibility = View.VISIBLE
            phoneEt.visibility = View.GONE
            codeLayout.visibility = View.GONE
            phoneEt.setText("")
            codeLineTv.visibility = View.GONE
            //处理软键盘
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(phoneTv.windowToken, 0)
        } else {//切换成可修改
            phoneEditTv.text = "取消修改"
            isShowUpdatePhone.element = true
            phoneTv.visibility = View.GONE
            phoneEt.visibility = View.VISIBLE
            codeLayout.visibility = View.GONE
            codeLineTv.visibility = View.VISIBLE
            // Focus and a cursor at the end of the text come before the keyboard toggle, so the
            // keyboard opens for this input; the code row also stays hidden in edit mode.
            phoneEt.requestFocus()
            phoneEt.setSelection(phoneEt.text.toString().trim().length)
            //处理软键盘
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
