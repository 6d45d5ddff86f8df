/*
 * Builds a form for changing a six-character protection password. The maintainer enters the
 * current administrator protection password and a new one. bindWidgets wires the save button to
 * performSubmit and shows or hides a clear icon on the new-password field as text is typed.
 * performSubmit checks both inputs locally, calls CpApi on a background thread, and reports the
 * returned code on the UI thread. setUserId should run before a submit, because its value is sent
 * with the request.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.cp.activity.CpAccountSetActivity
import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpResetSafePasswordLayout(context: Context) : BaseFrameLayout(context) {

    /**
     * The new password is read from the field whose id contains "username". Checks run in order:
     * current password, new password, then weak patterns. The first failure shows a toast and
     * returns without sending any request.
     */
    private fun performSubmit() {
        val strNewPassword = findViewById<EditText>(R.id.et_cpresetsafepwd_username)
                .text.toString().trim()
        val strPassword = findViewById<EditText>(R.id.et_cpresetsafepwd_password)
                .text.toString().trim()
        if (strPassword.isEmpty() || strPassword.length != 6) {
            showToast("管理员保护密码输入错误，请输入6位数字！")
            return
        }
        if (strNewPassword.isEmpty() || strNewPassword.length != 6) {
            showToast("新保护密码格式错误，请输入6位数字！")
            return
        }
        when {
            // Only these four runs are rejected; another sequence such as "234567" passes this
            // branch.
            strNewPassword == "123456" || strNewPassword == "012345"
                    || strNewPassword == "987654" || strNewPassword == "098765" -> {
                showToast("密码过于简单，请重新输入")
                return
            }
            // six identical digits split into seven empty parts
            strNewPassword.split(strNewPassword.substring(0, 1)).size == 7 -> {
                // The part count is one more than the number of times the first character occurs.
                // So "111111" gives 7 parts, while "111112" gives 6 and is accepted.
                showToast("密码过于简单，请重新输入")
                return
            }
        }

        // userId is read when this block runs, so it holds whatever setUserId last stored, or 0 if
        // it was never called.
        doAsync {
            val result = CpApi.resetSafePassword(getIntPref("CaMainID"),
                    getIntPref("CpMainID"), getSettingStringValue("CpCode"),
                    strPassword, strNewPassword, userId)
            uiThread {
                // Only "1" counts as success, and it also finishes the host. The cast throws if
                // the context is not a CpAccountSetActivity. Any code not listed falls to the
                // generic failure toast.
                when (result) {
                    "1" -> {
                        showToast("修改成功！")
                        (context as CpAccountSetActivity).finish()
                    }
                    "-1" -> showToast("您没有权限修改！")
                    "-2" -> showToast("新密码不能为空！")
                    "-3" -> showToast("新密码长度不能超过6个字符！")
                    "-4" -> showToast("请输入管理员登录密码！")
                    "-5" -> showToast("管理员保护密码错误！")
                    "-100" -> showToast(getStringResource(R.string.notice_dataerror))
                    "-101" -> showToast(getStringResource(R.string.notice_neterror))
                    else -> showToast("修改失败，可能密码格式不正确！")
                }
            }
        }
    }

    private var userId: Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.layout_cp_resetsafepwd
    }

    fun setUserId(id: Int) {
        userId = id
        // When the CpSafePassword preference is false, the first two sections are hidden and the
        // third is shown. A true value leaves the layout as inflated.
        if (!getBooleanPref("CpSafePassword")) {
            findViewById<LinearLayout>(R.id.ll_cpresetsafepwed_1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_cpresetsafepwed_2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_cpresetsafepwed_3).visibility = View.VISIBLE
        }
    }

    override fun getClickListener(): OnClickListener {
        return object : OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.btn_cpresetsafepwd_save -> performSubmit()
                }
            }
        }
    }

    override fun bindWidgets(listener: OnClickListener) {
        findViewById<Button>(R.id.btn_cpresetsafepwd_save).setOnClickListener(listener)
        findViewById<TextInputLayout>(R.id.til_cpresetsafepwd_newpwd)
                .editText!!.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int,
                                                   count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int,
                                               before: Int, count: Int) {
                        // Text that is only spaces counts as blank. Otherwise, the click listener
                        // is set again on every change. Clicking it empties the field, which fires
                        // this watcher again and hides the icon.
                        if (!s.toString().isBlank()) {
                            findViewById<ImageView>(R.id.iv_cpresetsafepwd_usernameclear).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_cpresetsafepwd_usernameclear).setOnClickListener(object : OnClickListener {
                                override fun onClick(v: View?) {
                                    findViewById<TextInputLayout>(R.id.til_cpresetsafepwd_newpwd)
                                            .editText!!.setText("")
                                }
                            })
                        } else {
                            // INVISIBLE keeps the icon's space, so the field does not shift.
                            // Removing clickability and the listener stops taps on the hidden
                            // icon.
                            findViewById<ImageView>(R.id.iv_cpresetsafepwd_usernameclear).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.iv_cpresetsafepwd_usernameclear).isClickable = false
                            findViewById<ImageView>(R.id.iv_cpresetsafepwd_usernameclear).setOnClickListener(null)
                        }
                    }
                })
    }
}
