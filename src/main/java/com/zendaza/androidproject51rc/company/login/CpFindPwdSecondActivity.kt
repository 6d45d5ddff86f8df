/*
 * Second step of a password reset, shown when the phone account from the first step has several
 * usernames: the user types which username they mean, passes a verification dialog that returns a
 * token, and the screen then requests an SMS code. The typed name, the account and the token go
 * into a JSON body built by smsCodeParams. A reply with a non-empty askNo opens the third step.
 * The screen registers with EventBus for its whole lifetime and closes itself when a
 * CpFindPwdEvent arrives, which lets later steps close it too.
 */
package com.zendaza.androidproject51rc.company.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.event.CpFindPwdEvent
import com.zendaza.androidproject51rc.company.bean.FindPwdCodeBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

// 重置密码（第二步）
class CpFindPwdSecondActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled from the "account" extra in initView; it is shown in the heading and sent as
     * Username, while the typed name goes as UsernameSel.
     */
    private var account = "" // 账号值

    // 判断关闭的页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun secondClose(event: CpFindPwdEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_find_pwd_second)
        // Paired with unregister in onDestroy, so the screen receives events only while the
        // activity exists.
        EventBus.getDefault().register(this)

        // The dialog must exist before any click reaches onClick, whose request callbacks use it
        // with !!.
        mMyLoadingDialog = MyLoadingDialog(this@CpFindPwdSecondActivity)
        initView()
        viewListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "重置密码"

        // 接值
        account = intent.getStringExtra("account")
        // substring(7, 11) takes indices 7 to 10, so for an 11-digit phone number the text shows
        // its last four digits.
        findViewById<TextView>(R.id.cp_find_pwd_second_tv).text =
            "当前尾号${account!!.substring(7, 11)}手机号下有多个用户名"
    }

    private fun viewListener() {
        // 返回
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        // 下一步
        findViewById<TextView>(R.id.cp_find_pwd_second_next_tv).setOnClickListener(this)

        // 处理Et
        findViewById<EditText>(R.id.cp_find_pwd_second_et)!!.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Shows the clear icon as the right compound drawable while there is text and removes
            // it when the field is empty; the touch listener below treats a missing right drawable
            // as nothing to tap.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.cp_find_pwd_second_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@CpFindPwdSecondActivity, R.mipmap.icon_input_close),
                        null
                    )
                } else {
                    findViewById<EditText>(R.id.cp_find_pwd_second_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // 处理事件，主要是清空圆圈按钮
        findViewById<EditText>(R.id.cp_find_pwd_second_et)!!.setOnTouchListener(object :
            View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(p0: View?, p1: MotionEvent): Boolean {
                // compoundDrawables is ordered left, top, right, bottom, so index 2 is the clear
                // icon set by the text watcher.
                val rightDrawable =
                    findViewById<EditText>(R.id.cp_find_pwd_second_et).compoundDrawables[2]
                if (rightDrawable != null) {
                    if (p1.action == MotionEvent.ACTION_UP) {
                        // A release counts as a tap on the icon only inside the rightmost strip:
                        // with width 600, right padding 20 and icon width 48, x must exceed 532.
                        if (p1.x > findViewById<EditText>(R.id.cp_find_pwd_second_et).width - findViewById<EditText>(
                                R.id.cp_find_pwd_second_et
                            ).paddingRight - rightDrawable.intrinsicWidth
                        ) {
                            findViewById<EditText>(R.id.cp_find_pwd_second_et).setText("")
                        }
                    }
                }
                // Returning false leaves the event to the EditText, so focus, cursor and keyboard
                // handling still happen after the check.
                return false
            }
        })
    }


    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.cp_common_back_iv -> finish() // 返回
            R.id.cp_find_pwd_second_next_tv -> { // 下一步

                // The value is trimmed, so whitespace-only input counts as empty and only shows
                // the fill-in toast.
                var username = ""
                username =
                    findViewById<EditText>(R.id.cp_find_pwd_second_et)!!.text.toString().trim()

                when (TextUtils.isEmpty(username)) {
                    true -> toast("请填写用户名")
                    false -> {
                        // The SMS request starts only after the verification dialog returns a
                        // token through setDXToken; a failure there is shown as a toast and
                        // nothing is sent.
                        CpHintDialogUtil.showDXDialog(
                            this@CpFindPwdSecondActivity,
                            object : CpHintDialogUtil.DialogDXOnclickListener {
                                @SuppressLint("NewApi")
                                override fun setDXToken(token: String) {
                                    // 发送验证码
                                    mMyLoadingDialog!!.show()
                                    ApiRequest.findPwdSmsCode(
                                        smsCodeParams(username, token),
                                        object : OkHttpUtils.ResultCallback<FindPwdCodeBean>() {
                                            // The loader is dismissed first on every failure; a
                                            // message containing 同一 opens a dialog with the
                                            // daily-limit text and one acknowledge button whose
                                            // callbacks all do nothing, and any other message is
                                            // shown as a toast.
                                            override fun onFailure(msg: String) {
                                                mMyLoadingDialog!!.dismiss()
                                                when (msg.contains("同一")) {
                                                    true -> {
                                                        CpHintDialogUtil.showCommonDialog(
                                                            this@CpFindPwdSecondActivity,
                                                            "",
                                                            "您今日取回密码次数过多，\n请联系客服：400-000-0000",
                                                            "",
                                                            R.mipmap.icon_cp_failure,
                                                            "我知道了",
                                                            "",
                                                            object :
                                                                CpHintDialogUtil.DialogOnclickListener {
                                                                override fun DialogClose() {}
                                                                override fun DialogOneConfirm() {}
                                                                override fun DialogTwoLeft() {}
                                                                override fun DialogTwoRight() {}
                                                            })
                                                    }
                                                    else -> toast(msg)
                                                }
                                            }

                                            override fun onSuccess(response: FindPwdCodeBean) {
                                                mMyLoadingDialog!!.dismiss()
                                                // Only a non-empty askNo opens the third step,
                                                // passing askNo, the typed username and the server's
                                                // username as account; an empty askNo leaves the
                                                // user here with no message.
                                                when (TextUtils.isEmpty(response.askNo)) {
                                                    false -> {
                                                        val i = Intent(
                                                            this@CpFindPwdSecondActivity,
                                                            CpFindPwdThirdActivity::class.java
                                                        )
                                                        i.putExtra("askNo", response.askNo)
                                                        i.putExtra("username", username)
                                                        i.putExtra("account", response.username)
                                                        startActivity(i)
                                                    }
                                                    true -> {}
                                                }
                                            }
                                        })
                                }

                                override fun setDXFailure(msg: String) {
                                    toast(msg)
                                }
                            })
                    }
                }
            }
        }
    }

    // 获取验证码参数
    internal fun smsCodeParams(username: String, token: String): String {
        // Builds a body such as {"Username": account, "UsernameSel": typed name, "DxToken":
        // token}; if a JSONException occurs, the stack trace is printed and an empty string is
        // returned instead.
        var jsonObject: JSONObject? = null

        try {
            jsonObject = JSONObject()
            jsonObject.put("Username", account)
            jsonObject.put("UsernameSel", username)
            jsonObject.put("DxToken", token)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // 解绑
        EventBus.getDefault().unregister(this)
    }

    // 加载窗口
    private var mMyLoadingDialog: MyLoadingDialog? = null
}
