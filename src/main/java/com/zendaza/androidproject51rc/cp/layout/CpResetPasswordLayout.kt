/*
 * Builds a form for resetting an account password. The save button checks the administrator
 * password and the new password locally, then sends them with stored preferences and userId to
 * CpApi.resetPassword on a background thread. A result of "1" closes the hosting
 * CpAccountSetActivity; any other result is shown as a toast. A text watcher on the new-password
 * input shows a clear icon only while that input holds non-blank text.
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
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.cp.activity.CpAccountSetActivity
import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpResetPasswordLayout(context:Context): BaseFrameLayout(context)
{
    /**
     * Sent unchanged as the target account of the reset; it stays 0 unless assigned before saving.
     */
    var userId = 0
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                R.id.btn_cpresetpwd_save -> {
                    // inflateLayout does the validation and submission, not any inflation.
                    inflateLayout()
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_cp_resetpwd
    }

    override fun bindWidgets(listener: View.OnClickListener){
        var btnSave = findViewById<Button>(R.id.btn_cpresetpwd_save)
        btnSave.setOnClickListener(listener)

        var usernameInputLayout = findViewById<TextInputLayout>(R.id.til_cpresetpwd_newpwd)
        usernameInputLayout.editText!!.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank text such as three spaces hides the icon and removes its listener. Other
                // text shows the icon with a listener that empties the field, which fires this
                // watcher again and hides the icon.
                if (!s.toString().isBlank()){
                    findViewById<ImageView>(R.id.iv_cpresetpwd_usernameclear).visibility = VISIBLE
                    findViewById<ImageView>(R.id.iv_cpresetpwd_usernameclear).setOnClickListener{
                        findViewById<TextInputLayout>(R.id.til_cpresetpwd_newpwd).editText!!.setText("")
                    }
                }else{
                    findViewById<ImageView>(R.id.iv_cpresetpwd_usernameclear).visibility = INVISIBLE
                    findViewById<ImageView>(R.id.iv_cpresetpwd_usernameclear).isClickable = false
                    findViewById<ImageView>(R.id.iv_cpresetpwd_usernameclear).setOnClickListener(null)
                }
            }

        })
    }

    private fun inflateLayout()
    {
        val etNewPassword = findViewById<EditText>(R.id.et_cpresetpwd_username)
        val strNewPassword = etNewPassword.text.toString().trim()
        val etPassword = findViewById<EditText>(R.id.et_cpresetpwd_password)
        val strPassword = etPassword.text.toString().trim()
        // Checks run in this order: admin password, new password present, allowed characters, then
        // length. Only the first failure is shown, so a valid 6-character new password passes the
        // character check but stops at the 8-character minimum.
        if (strPassword.isEmpty()){
            showToast("请输入管理员登录密码！")
        }else if (strNewPassword.isEmpty()) {
            showToast("新密码不能为空！")
        }else{
            if (CommonUtils.isValidPassword(strNewPassword)){
                if (strNewPassword.length<8){
                    showToast("密码不能小于8位")
                }else{
                    // Preference reads and the network call run off the UI thread, and uiThread
                    // switches back for the toasts and finish.
                    doAsync {
                        val caMainId = getIntPref("CaMainID")
                        val cpCode = getSettingStringValue("CpCode")
                        val result = CpApi.resetPassword(caMainId,cpCode,strPassword,strNewPassword,userId)

                        uiThread {
                            // Finishing casts the context to CpAccountSetActivity, so this layout
                            // only works inside that activity.
                            if (result == "1"){
                                showToast("修改成功！")
                                (context as CpAccountSetActivity).finish()
                            }else{
                                // Map the server's error codes to messages; unknown results are shown as returned
                                val message = when(result){
                                    "-1"->"您没有权限修改！"
                                    "-2"->"新密码不能为空！"
                                    "-3"->"新密码长度不能超过50个字符！"
                                    "-4"->"请输入管理员登录密码！"
                                    "-5"->"管理员密码错误！"
                                    "-100"->getStringResource(R.string.notice_dataerror)
                                    "-101"->getStringResource(R.string.notice_neterror)

                                    else->result
                                }
                                showToast(message)
                            }
                        }
                    }
                }
            }else{
                // Reached when isValidPassword rejects the new password, before its length is ever
                // checked.
                showToast("密码只能使用字母、数字、横线、下划线、点")
            }
        }
    }
}
