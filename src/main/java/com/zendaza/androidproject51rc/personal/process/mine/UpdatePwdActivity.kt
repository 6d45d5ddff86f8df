/*
 * Lets the user change their password through three password fields, each with an icon that
 * switches its text between masked and plain, and a submit button. onCreate creates the loading
 * dialog, sets the title and routes every clickable view to the single onClick dispatcher.
 * updatePwd checks the trimmed fields in order and stops with a toast at the first empty one or at
 * a mismatch. If all checks pass, it shows the dialog and sends the JSON from requestParams
 * through ApiRequest.updatePwd. Both callbacks dismiss the dialog, and only success closes the
 * screen.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_update_pwd.*

import org.json.JSONException
import org.json.JSONObject

class UpdatePwdActivity : BaseActivity(), View.OnClickListener {

    /**
     * Loading Dialog
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Password hidden or not
     */
    private var mOldPwdHidden = true
    /**
     * Like mOldPwdHidden, each flag is changed only by its own show method and picks the branch
     * that method takes on the next tap.
     */
    private var mNewPwdHidden = true
    private var mConfirmPwdHidden = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_pwd)

        // Must exist before any click, because updatePwd and its callbacks dereference it with !!.
        mMyLoadingDialog = MyLoadingDialog(this)

        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "密码"
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        update_old_pwd_iv.setOnClickListener(this)
        update_new_pwd_iv.setOnClickListener(this)
        update_confirm_pwd_iv.setOnClickListener(this)
        update_pwd_btn.setOnClickListener(this)
    }

    /**
     * A null view throws at v!!, and ids not listed in the when are ignored.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
            R.id.update_old_pwd_iv -> showOldPwd()
            R.id.update_new_pwd_iv -> showNewPwd()
            R.id.update_confirm_pwd_iv -> showConfirmPwd()
            R.id.update_pwd_btn -> updatePwd()
        }
    }

    /**
     * Toggles one field: the first tap sees true, switches to plain text and icon_view and stores
     * false, so the second tap masks the text again and restores icon_unview.
     */
    private fun showOldPwd() {
        if (mOldPwdHidden) {
            mOldPwdHidden = false
            update_old_pwd_iv.setImageResource(R.mipmap.icon_view)
            update_old_pwd_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the current text.
            update_old_pwd_et.setSelection(update_old_pwd_et.text.toString().length)
        } else {
            mOldPwdHidden = true
            update_old_pwd_iv.setImageResource(R.mipmap.icon_unview)
            update_old_pwd_et.transformationMethod = PasswordTransformationMethod.getInstance()
            update_old_pwd_et.setSelection(update_old_pwd_et.text.toString().length)
        }
    }

    /**
     * Same toggle as showOldPwd, applied to the new-password field and its own flag.
     */
    private fun showNewPwd() {
        if (mNewPwdHidden) {
            mNewPwdHidden = false
            update_new_pwd_iv.setImageResource(R.mipmap.icon_view)
            update_new_pwd_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            update_new_pwd_et.setSelection(update_new_pwd_et.text.toString().length)
        } else {
            mNewPwdHidden = true
            update_new_pwd_iv.setImageResource(R.mipmap.icon_unview)
            update_new_pwd_et.transformationMethod = PasswordTransformationMethod.getInstance()
            update_new_pwd_et.setSelection(update_new_pwd_et.text.toString().length)
        }
    }

    /**
     * Same toggle again, for the confirmation field.
     */
    private fun showConfirmPwd() {
        if (mConfirmPwdHidden) {
            mConfirmPwdHidden = false
            update_confirm_pwd_iv.setImageResource(R.mipmap.icon_view)
            update_confirm_pwd_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            update_confirm_pwd_et.setSelection(update_confirm_pwd_et.text.toString().length)
        } else {
            mConfirmPwdHidden = true
            update_confirm_pwd_iv.setImageResource(R.mipmap.icon_unview)
            update_confirm_pwd_et.transformationMethod = PasswordTransformationMethod.getInstance()
            update_confirm_pwd_et.setSelection(update_confirm_pwd_et.text.toString().length)
        }
    }

    private fun updatePwd() {
        // Trimming applies both to the checks and to the values sent, so "  " counts as empty and
        // " abc " is sent as "abc".
        val oldPwd = update_old_pwd_et.text.toString().trim()
        val newPwd = update_new_pwd_et.text.toString().trim()
        val confirmPwd = update_confirm_pwd_et.text.toString().trim()

        // 旧密码空
        if (TextUtils.isEmpty(oldPwd)) {
            toast("请输入旧密码")
            return
        }

        // 新密码空
        if (TextUtils.isEmpty(newPwd)) {
            toast("请输入新密码")
            return
        }

        // 确认新密码空
        if (TextUtils.isEmpty(confirmPwd)) {
            toast("请输入确认密码")
            return
        }

        // 新密码与确认密码不一致
        if (!newPwd.equals(confirmPwd)) {
            toast("两次密码输入不一致")
            return
        }

        // Shown only after every check has passed, so a rejected input never leaves the dialog
        // open.
        mMyLoadingDialog!!.show()
        ApiRequest.updatePwd(requestParams(oldPwd, newPwd), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()

                toast("密码修改成功")
                // The screen closes only on success; after a failure the fields keep their text
                // for another try.
                finish()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // The failure message from the request layer is shown unchanged.
                toast(msg)
            }

        })
    }

    /**
     * 更新密码参数
     */
    private fun requestParams(oldPwd: String, newPwd: String): String {
        // For old "a" and new "b" this builds
        // {"OperateType":"2","PasswordOld":"a","Password":"b"}; if a put throws, the catch logs it
        // and the method returns "".
        val jsonObject = JSONObject()
        try {
            // 操作类型:1用户名;2密码
            jsonObject.put("OperateType", "2")
            jsonObject.put("PasswordOld", oldPwd)
            jsonObject.put("Password", newPwd)

            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
}
