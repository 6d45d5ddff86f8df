/*
 * Lets a company user set a new password, using the uniqueId, username and company passed in the
 * launching Intent. onCreate registers with EventBus, creates the loading dialog, fills the views
 * and wires the listeners, and onDestroy unregisters. The save button validates the trimmed input,
 * then posts JSON from savePwdParams to ApiRequest.ResetPwd while the loading dialog shows. On
 * success the username is stored through SharePreferenceManager and the success screen starts.
 * This screen closes itself when a CpFindPwdEvent arrives on the main thread.
 */
package com.zendaza.androidproject51rc.company.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.event.CpFindPwdEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CpFindPwdResetActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled from Intent extras in initView. uniqueId is sent with the new password, while
     * username and company are only displayed, and username is also saved after success.
     */
    private var uniqueId = ""
    private var username = ""
    private var company = ""

    /**
     * Tracks the eye toggle. It starts true, so the first tap on reset_pwd_iv reveals the text.
     */
    private var pwdIsHidden = true
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_find_pwd_reset)
        // Registered so resetClose can receive CpFindPwdEvent; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        // Created once here. onClick and both request callbacks use it with !!, so it must exist
        // before any click.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        val titleTv = findViewById<TextView>(R.id.cp_common_title_tv)
        titleTv.text = "重置密码"

        // All three keys are read from the launching Intent, so the caller must supply them.
        uniqueId = intent.getStringExtra("uniqueId")
        username = intent.getStringExtra("username")
        company = intent.getStringExtra("company")
        val nameTv = findViewById<TextView>(R.id.reset_pwd_cpname_tv)
        // Shows the username followed by the company in parentheses. For example, username abc and
        // company X appear as abc(X) after the label.
        nameTv.text = "当前用户名：$username($company)"
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.reset_pwd_save_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.reset_pwd_iv).setOnClickListener(this)

        // Sets the clear icon as the right compound drawable only while the field has text, which
        // the touch listener below relies on.
        findViewById<EditText>(R.id.reset_pwd_et).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.reset_pwd_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@CpFindPwdResetActivity, R.mipmap.icon_input_close),
                        null
                    )
                } else {
                    findViewById<EditText>(R.id.reset_pwd_et).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Tapping the clear icon at the right edge empties the field
        findViewById<EditText>(R.id.reset_pwd_et).setOnTouchListener { v, event ->
            val drawable = findViewById<EditText>(R.id.reset_pwd_et).compoundDrawables[2]
            // compoundDrawables[2] is the right drawable. It is null while the field is empty, so
            // taps then do nothing here.
            if (drawable != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    val x = event.x
                    // Hit test: the icon fills the last intrinsicWidth pixels before the right
                    // padding. For example, width 600, paddingRight 20 and an icon of 40 mean any
                    // x above 540 clears the text.
                    if (x > findViewById<EditText>(R.id.reset_pwd_et).width - findViewById<EditText>(R.id.reset_pwd_et).paddingRight - drawable.intrinsicWidth) {
                        findViewById<EditText>(R.id.reset_pwd_et).setText("")
                    }
                }
            }
            // Returning false leaves the event to the EditText's normal handling, so focus and
            // cursor placement still work.
            return@setOnTouchListener false
        }
    }

    override fun onClick(v: View?) {
        // The three ids registered in viewListener are the only handled cases.
        when(v!!.id) {
            R.id.cp_common_back_iv -> {
                finish()
            }
            R.id.reset_pwd_iv -> {
                if (pwdIsHidden) {
                    pwdIsHidden = false
                    findViewById<ImageView>(R.id.reset_pwd_iv).setImageResource(R.mipmap.icon_view)
                    // Switches between plain and masked display. The selection call then places
                    // the cursor after the last character.
                    findViewById<EditText>(R.id.reset_pwd_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.reset_pwd_et).setSelection(findViewById<EditText>(R.id.reset_pwd_et).text.toString().length)
                } else {
                    pwdIsHidden = true
                    findViewById<ImageView>(R.id.reset_pwd_iv).setImageResource(R.mipmap.icon_unview)
                    findViewById<EditText>(R.id.reset_pwd_et).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.reset_pwd_et).setSelection(findViewById<EditText>(R.id.reset_pwd_et).text.toString().length)
                }
            }
            R.id.reset_pwd_save_tv -> {
                // Trimmed before validation and sending, so leading or trailing spaces never
                // become part of the password.
                val newPwd = findViewById<EditText>(R.id.reset_pwd_et).text.toString().trim()
                // Checks run in this order: empty, allowed characters, then length and character
                // classes. The first failure shows a toast and stops the save.
                if (TextUtils.isEmpty(newPwd)) {
                    toast("请设置密码")
                    return
                }
                if (!Common.pwdContainOther(newPwd)) {
                    toast("密码只能使用字母、数字、横线、下划线、点")
                    return
                }
                if (!Common.isCpPassword(newPwd)) {
                    toast("密码8-20位字符，数字、字母、符号至少包含两类")
                    return
                }
                // Shown before the request; both callbacks dismiss it.
                mMyLoadingDialog!!.show()
                ApiRequest.ResetPwd(savePwdParams(newPwd), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                    override fun onSuccess(response: SuccessBean) {
                        mMyLoadingDialog!!.dismiss()
                        // When isSuccess is false, nothing is shown and the dialog is already
                        // closed, so the user stays on this screen.
                        if (response.isSuccess) {
                            // Remembers the account for password login before opening the success
                            // screen.
                            SharePreferenceManager.getInstance().setCPPwdLoginAccount(username)
                            startActivity(Intent(this@CpFindPwdResetActivity, CpFindPwdSuccessActivity::class.java))
                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }

                })
            }
        }
    }

    /**
     * Builds the request body with the keys Password and UniqueId. On JSONException it prints the
     * stack trace and returns an empty string, which is still passed to ResetPwd.
     */
    private fun savePwdParams(pwd: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Password", pwd)
            jsonObject.put("UniqueId", uniqueId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Closes this screen when CpFindPwdEvent is posted; the event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetClose(event: CpFindPwdEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
