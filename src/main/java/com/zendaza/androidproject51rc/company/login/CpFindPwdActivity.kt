/*
 * Runs the first step of password recovery: the user types a username, mobile number or email, and
 * tapping next routes the input by its shape. A mobile number goes through CheckMobile, and the
 * returned user count picks CpFindPwdThirdActivity or CpFindPwdSecondActivity. Any other accepted
 * input goes through findPwdSmsCode, and a returned askNo opens CpFindPwdThirdActivity. While
 * typing, a trailing "@" shows the LoginEmailAdapter suggestion list, and EmailCallBack writes a
 * chosen suggestion back into the field. The activity stays registered on EventBus from onCreate
 * to onDestroy, so any posted CpFindPwdEvent finishes it.
 */
package com.zendaza.androidproject51rc.company.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.FindPwdCodeBean
import com.zendaza.androidproject51rc.company.bean.MobileCheckBean
import com.zendaza.androidproject51rc.event.CpFindPwdEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CpFindPwdActivity : BaseActivity(), View.OnClickListener,
    LoginEmailAdapter.LoginEmailCallBack {
    /**
     * Built in initView, which runs before viewListener attaches the text watcher, so the !! use
     * in onTextChanged finds it non-null.
     */
    private var mLoginEmailAdapter: LoginEmailAdapter? = null
    /**
     * Shown before each network request and dismissed in both its success and failure callbacks,
     * so every request path hides it again.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_find_pwd)
        // Registration is paired with the unregister in onDestroy and is what lets findPwdClose
        // receive CpFindPwdEvent.
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        val mTitle: TextView = findViewById(R.id.cp_common_title_tv)
        mTitle.text = "重置密码"
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        val listview: ListView = findViewById(R.id.pa_login_pwd_email_lv)
        listview.adapter = mLoginEmailAdapter
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_find_pwd_next_tv).setOnClickListener(this)
        findViewById<EditText>(R.id.cp_find_pwd_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Example: "abc@" (length 4, last char "@") calls setTitle("abc@") and shows the list,
            // while "abc@q" hides it. The clear icon is set whenever the text is non-empty, and
            // the touch listener below depends on it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.cp_find_pwd_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@CpFindPwdActivity, R.mipmap.icon_input_close),
                        null
                    )
                    // With a single character, only "@" hides the list; any other single character
                    // leaves the list as it was.
                    if (s.length == 1) {
                        if (s.toString() == "@") {
                            findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility =
                                View.GONE
                        }
                    } else {
                        // The substring is just the last character, so the list appears only while
                        // the text ends in "@".
                        if (s.substring(s.length - 1, s.length) == "@") {
                            // The whole current text, including the "@", is handed to the adapter
                            // as its title.
                            mLoginEmailAdapter!!.setTitle(s.toString())
                            findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility =
                                View.GONE
                        }
                    }

                } else {
                    // Empty text hides the list and removes the right drawable, which makes the
                    // touch listener return early.
                    findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility = View.GONE
                    findViewById<EditText>(R.id.cp_find_pwd_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Tapping the clear icon at the right edge empties the input
        findViewById<EditText>(R.id.cp_find_pwd_et).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Index 2 of compoundDrawables is the right-hand drawable; it is null while the
                // field is empty because onTextChanged removes it.
                val drawable =
                    findViewById<EditText>(R.id.cp_find_pwd_et).compoundDrawables[2]
                if (drawable == null) return false
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // Hit test on the icon's area: with width 600, paddingRight 20 and an icon
                        // 48 wide, a release at x greater than 532 clears the text. Clearing fires
                        // onTextChanged with empty text, which hides both the list and the icon.
                        if (event.x > (findViewById<EditText>(R.id.cp_find_pwd_et).width - findViewById<EditText>(
                                R.id.cp_find_pwd_et
                            ).paddingRight
                                    - drawable.intrinsicWidth)
                        ) {
                            findViewById<EditText>(R.id.cp_find_pwd_et).setText("")
                        }
                    }
                }
                // Returning false leaves the touch to the EditText's own handling, so focus and
                // cursor placement still work.
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        // Only the back icon and the next button register this listener, so v is one of those two.
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                finish()
            }
            R.id.cp_find_pwd_next_tv -> {
                val account: String =
                    findViewById<EditText>(R.id.cp_find_pwd_et).text.toString().trim()
                if (TextUtils.isEmpty(account)) {
                    toast("请填写用户名/已认证手机号/邮箱")
                } else {
                    // All-digit input is checked as a mobile number; input with "@" must pass
                    // isEmail; anything else goes straight to the code request as a username.
                    if (Common.isNumeric(account)) {
                        if (Common.isMobile(account)) {
                            mMyLoadingDialog!!.show()
                            // The mobile number is sent as a query string appended to the request.
                            ApiRequest.CheckMobile(
                                "?Mobile=" + account,
                                object : OkHttpUtils.ResultCallback<MobileCheckBean>() {
                                    override fun onSuccess(response: MobileCheckBean) {
                                        mMyLoadingDialog!!.dismiss()

                                        // A count of 0 shows a toast. A count of 1 opens
                                        // CpFindPwdThirdActivity, and any other count opens
                                        // CpFindPwdSecondActivity. Both screens receive only the
                                        // typed account, with no askNo.
                                        if (response.userCount == 0) {
                                            toast("请填写已认证手机号")
                                        } else if (response.userCount == 1) {
                                            val intent = Intent(
                                                this@CpFindPwdActivity,
                                                CpFindPwdThirdActivity::class.java
                                            )
                                            intent.putExtra("account", account)
                                            startActivity(intent)
                                        } else {
                                            val intent = Intent(
                                                this@CpFindPwdActivity,
                                                CpFindPwdSecondActivity::class.java
                                            )
                                            intent.putExtra("account", account)
                                            startActivity(intent)
                                        }

                                    }

                                    // The loading dialog is dismissed before the server message is
                                    // shown, so a failed check leaves the screen usable.
                                    override fun onFailure(msg: String) {
                                        mMyLoadingDialog!!.dismiss()

                                        toast(msg)
                                    }

                                })
                        } else {
                            // Digits that do not pass isMobile are treated like a username.
                            requestCode(account)
                        }
                    } else if (account.contains("@")) {
                        if (Common.isEmail(account)) {
                            requestCode(account)
                        } else {
                            toast("邮箱格式错误")
                        }
                    } else {
                        requestCode(account)
                    }

                }
            }
        }
    }


    /**
     * Posts the JSON from smsCodeParams to findPwdSmsCode. Only a non-empty askNo opens the next
     * screen; an empty one just dismisses the dialog and stays here.
     */
    private fun requestCode(account: String) {
        mMyLoadingDialog!!.show()
        ApiRequest.findPwdSmsCode(
            smsCodeParams(account),
            object : OkHttpUtils.ResultCallback<FindPwdCodeBean>() {
                override fun onSuccess(response: FindPwdCodeBean) {
                    mMyLoadingDialog!!.dismiss()
                    if (!TextUtils.isEmpty(response.askNo)) {
                        val intent =
                            Intent(this@CpFindPwdActivity, CpFindPwdThirdActivity::class.java)
                        intent.putExtra("askNo", response.askNo)
                        intent.putExtra("username","-1")
                        // This account extra comes from the response's username, not from the
                        // typed text as in the mobile path.
                        intent.putExtra("account",response.username)
                        startActivity(intent)
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    // The message is matched exactly against the server's daily-limit text. Any
                    // other wording, including a changed wording of the same limit, falls through
                    // to a plain toast.
                    if (msg == "同一用户名/邮箱找回次数每天不能超过5次") {
                        CpHintDialogUtil.showCommonDialog(
                            this@CpFindPwdActivity,
                            "",
                            "您今日取回密码次数过多，\n请联系客服：400-000-0000",
                            "",
                            R.mipmap.icon_cp_failure,
                            "我知道了",
                            "",
                            object : CpHintDialogUtil.DialogOnclickListener {
                                // The dialog callbacks are all empty, so the dialog's buttons only
                                // close it and trigger nothing here.
                                override fun DialogOneConfirm() {
                                }

                                override fun DialogClose() {
                                }

                                override fun DialogTwoRight() {
                                }

                                override fun DialogTwoLeft() {
                                }

                            }
                        )
                    } else {
                        toast(msg)
                    }
                }

            }
        )
    }

    /**
     * Builds {"Username": account, "UsernameSel": ""} as a string. If put throws JSONException,
     * the trace is printed and an empty string is returned.
     */
    private fun smsCodeParams(account: String): String {
        val json = JSONObject()
        try {
            json.put("Username", account)
            json.put("UsernameSel", "")
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Fills the field with the picked suggestion, moves the caret to the end of the trimmed text,
     * and hides the list. setText re-runs onTextChanged, and the final GONE keeps the list hidden
     * whatever that run decided.
     */
    override fun EmailCallBack(title: String?) {
        findViewById<EditText>(R.id.cp_find_pwd_et).setText(title)
        findViewById<EditText>(R.id.cp_find_pwd_et).setSelection(
            findViewById<EditText>(
                R.id.cp_find_pwd_et
            ).text.toString().trim().length
        )
        findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility = View.GONE
    }

    /**
     * Runs on the main thread so finish() is called there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun findPwdClose(event: CpFindPwdEvent) {
        finish()
    }

    /**
     * Unregistering here stops EventBus from keeping a reference to this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
