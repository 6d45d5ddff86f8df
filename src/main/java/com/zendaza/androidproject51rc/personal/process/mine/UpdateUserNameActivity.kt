/*
 * Lets the user change their username: it shows the stored name, takes a new name plus the current
 * password, and sends both. While the new name is typed, an email suggestion list backed by
 * LoginEmailAdapter appears whenever the last character is "@". A picked suggestion returns
 * through EmailCallBack and fills the field. updateUserName validates, shows the loading dialog
 * and calls ApiRequest.updateUserName with the JSON from requestParams. On success the stored
 * paMain record takes the new name before the screen closes.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_update_user_name.*

import org.json.JSONException
import org.json.JSONObject

class UpdateUserNameActivity : BaseActivity(), View.OnClickListener, LoginEmailAdapter.LoginEmailCallBack {

    /**
     * LoginEmailAdapter
     */
    private var mLoginEmailAdapter: LoginEmailAdapter? = null

    /**
     * Password hidden or not
     */
    private var mPwdHidden = true

    /**
     * Loading Dialog
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_user_name)

        initView()
        viewListener()
    }

    private fun initView() {
        // Created here because initView runs before viewListener, so the dialog exists before the
        // save button can be tapped.
        mMyLoadingDialog = MyLoadingDialog(this)

        common_title_tv.text = "用户名"

        // Read once when the screen opens; this label is not refreshed after a successful change.
        update_user_name_tv.text = SharePreferenceManager.getInstance().paMain.userName

        // 邮箱联想列表
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        // The activity passes itself for both constructor arguments; it implements
        // LoginEmailCallBack, so picks from the list arrive at EmailCallBack.
        update_user_lv.adapter = mLoginEmailAdapter
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        update_user_pwd_iv.setOnClickListener(this)
        update_user_save_btn.setOnClickListener(this)

        update_user_new_name_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Only the last character decides: "abc@" shows the list and passes "abc@" to
            // setTitle, then typing "abc@q" or clearing the field hides it again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 最后输入@时显示邮箱列表
                if (s.isNotEmpty()) {
                    val lastText = s.toString().substring(s.length - 1, s.length)

                    if ("@".equals(lastText)) {
                        update_user_lv.visibility = View.VISIBLE
                        mLoginEmailAdapter!!.setTitle(s.toString())
                    } else {
                        update_user_lv.visibility = View.GONE
                    }
                } else {
                    update_user_lv.visibility = View.GONE
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.common_back_iv -> finish()
            R.id.update_user_pwd_iv -> showPwd()
            R.id.update_user_save_btn -> updateUserName()
        }
    }

    /**
     * 切换密码显示
     */
    private fun showPwd() {
        if (mPwdHidden) {
            mPwdHidden = false
            update_user_pwd_iv.setImageResource(R.mipmap.icon_view)
            update_user_pwd_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            update_user_pwd_et.setSelection(update_user_pwd_et.text.toString().length)
        } else {
            mPwdHidden = true
            update_user_pwd_iv.setImageResource(R.mipmap.icon_unview)
            update_user_pwd_et.transformationMethod = PasswordTransformationMethod.getInstance()
            update_user_pwd_et.setSelection(update_user_pwd_et.text.toString().length)
        }
    }

    /**
     * Replaces the whole field with the picked text. setText fires onTextChanged again, which
     * hides the list unless the new text ends in "@".
     */
    override fun EmailCallBack(title: String?) {
        update_user_new_name_et.setText(title)
        update_user_new_name_et.setSelection(update_user_new_name_et.text.toString().trim().length)
    }

    /**
     * 更新用户名
     */
    private fun updateUserName() {
        // Both values are trimmed, so whitespace-only input fails the empty checks and the trimmed
        // name is what is sent and stored.
        val pwd = update_user_pwd_et.text.toString().trim()
        val userName = update_user_new_name_et.text.toString().trim()

        // 密码空
        if (TextUtils.isEmpty(pwd)) {
            toast("请输入密码")
            return
        }

        // 新用户名空
        if (TextUtils.isEmpty(userName)) {
            toast("请输入新用户名")
            return
        }

        // Shown after validation; both callbacks below dismiss it.
        mMyLoadingDialog!!.show()
        ApiRequest.updateUserName(requestParams(pwd, userName), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()

                toast("用户名修改成功")

                // 更换新用户名
                val paMain = SharePreferenceManager.getInstance().paMain
                paMain.userName = userName
                SharePreferenceManager.getInstance().paMain = paMain

                finish()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    /**
     * 更新用户名参数
     */
    private fun requestParams(pwd: String, userName: String): String {
        // Uses OperateType "1", while UpdatePwdActivity sends "2". For password "p" and name "n"
        // it builds {"OperateType":"1","Password":"p","Username":"n"}, or returns "" if a put
        // throws.
        val jsonObject= JSONObject()
        try {
            // 操作类型:1用户名;2密码
            jsonObject.put("OperateType","1")
            jsonObject.put("Password", pwd)
            jsonObject.put("Username", userName)

            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
}
