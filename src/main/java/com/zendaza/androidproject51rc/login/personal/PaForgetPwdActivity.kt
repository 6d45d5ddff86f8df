/*
 * Drives a password reset in three server steps. requestCode sends the entered phone or email and
 * stores the returned askNo. A six-character entry in the code field makes checkedYZM send that
 * askNo with the code and store the returned uniqueId. saveUpdatePwd then sends that uniqueId with
 * the new password. The three flags zhangHaoIsRight, codeIsRight and pwdIsRight are shared by
 * every listener and callback: each one updates its own flag, then recolours the code-request text
 * and reskins the save button from all three. An EventBus SmsCodeEvent can fill the code field and
 * so start verification; the subscription and countdown timer end in onDestroy.
 */
package com.zendaza.androidproject51rc.login.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.FindPwdCodeBean
import com.zendaza.androidproject51rc.bean.FindPwdYZCodeBean
import com.zendaza.androidproject51rc.event.SmsCodeEvent
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.swipbacklayout.app.SwipeBackActivity
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 *Describe: 个人账户忘记密码界面
 **/
class PaForgetPwdActivity : SwipeBackActivity(), View.OnClickListener, LoginEmailAdapter.LoginEmailCallBack {
    /**
     * True whenever the phone/email field is non-empty; no format check is made, and it enables
     * the code request.
     */
    private var zhangHaoIsRight = false
    /**
     * Set true only by a successful server check in checkedYZM; any edit that leaves the code
     * other than six characters, or a failed check, clears it.
     */
    private var codeIsRight = false
    /**
     * True while the raw, untrimmed new-password text is between 6 and 20 characters inclusive.
     */
    private var pwdIsRight = false
    private var mLoginEmailAdapter: LoginEmailAdapter? = null
    /**
     * Created in onCreate before any listener is attached, so the !! uses in the network callbacks
     * rely on that order.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null


    /**
     * Filled by a successful requestCode and sent as AskNo by checkedYZM; it stays empty until a
     * code has been requested.
     */
    private var mAskNo = ""//验证码返回的askNo
    /**
     * Filled by a successful checkedYZM and sent as UniqueId by saveUpdatePwd, so the reset
     * request depends on an earlier successful code check.
     */
    private var mUniqueId = ""//验证码返回的UniqueId
    /**
     * Starts true, so the first tap on the eye icon reveals the password.
     */
    private var pwdIsHidden = true
    /**
     * Holds only the launch extra; saveUpdatePwd and requestCode read the field again into local
     * variables of the same name.
     */
    private var phone = ""
    /**
     * Kept so onDestroy can cancel the countdown; each successful code request replaces it with a
     * new timer.
     */
    private var mTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_forget_pwd)
        // Needed for onPaForgetPwd to receive SmsCodeEvent; onDestroy undoes it.
        EventBus.getDefault().register(this)
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setTranslucentStatus(this)
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 则修改状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0xFFFFFF)
        }
        // Must run before initView and viewListener, since every request path calls show and
        // dismiss on this dialog.
        mMyLoadingDialog = MyLoadingDialog(this)
        // initView runs before viewListener, so the setText of the launch phone happens before any
        // TextWatcher is attached and triggers none of them.
        initView()
        viewListener()
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // Passing this as the callback routes a tap on a suggested email domain to EmailCallBack.
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        findViewById<GridView>(R.id.pa_forget_pwd_email_gv).adapter = mLoginEmailAdapter
        // Expects the launching intent to carry a "phone" extra; an empty value leaves the field
        // as laid out.
        phone = intent.getStringExtra("phone")!!
        if(!TextUtils.isEmpty(phone)) {
            findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setText(phone)
            // Puts the cursor after the prefilled text, e.g. at index 11 for an 11-digit number.
            findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setSelection(phone.length)
        }
        // Because no watcher fired for the prefill, the flag and the dependent styling below are
        // worked out by hand here.
        zhangHaoIsRight = findViewById<EditText>(R.id.pa_froget_pwd_phone_et).text.toString().length > 0
        // Suggestions are shown only once the user types a trailing "@", so the grid starts
        // hidden.
        findViewById<GridView>(R.id.pa_forget_pwd_email_gv).visibility = View.GONE
        if (zhangHaoIsRight) {
            // The right-hand drawable is the clear icon; the touch listeners read slot 2 of
            // compoundDrawables to find it.
            findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this, R.mipmap.icon_input_close),
                null
            )
            findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(ContextCompat.getColor(this, R.color.pink1))

        } else {
            findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(ContextCompat.getColor(this, R.color.black3))
        }
        // codeIsRight and pwdIsRight are still false from their initializers, so on first layout
        // this always picks the disabled background.
        if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
            findViewById<Button>(R.id.pa_froget_pwd_save_btn).setBackgroundResource(R.drawable.shape_login_button_bg)
        } else {
            findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
        }

    }

    /**
     * 界面所有监听
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.pa_forget_pwd_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setOnClickListener(this)
        findViewById<Button>(R.id.pa_froget_pwd_save_btn).setOnClickListener(this)
        //显示/隐藏 密码按钮
        findViewById<ImageView>(R.id.pa_froget_pwd_setpwd_view_iv).setOnClickListener(this)
        //手机/邮箱 输入监听
        findViewById<EditText>(R.id.pa_froget_pwd_phone_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, including setText calls from EmailCallBack and the clear icon,
            // so those paths end up here as well.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any non-empty text counts as a valid account and shows the clear icon.
                if (s.length > 0) {
                    zhangHaoIsRight = true
                    findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@PaForgetPwdActivity, R.mipmap.icon_input_close),
                        null
                    )
                    // A lone "@" has no name part before it, so no suggestions are shown for it.
                    if(s.length == 1){
                        if(s.toString() == "@"){
                            findViewById<GridView>(R.id.pa_forget_pwd_email_gv).visibility = View.GONE
                        }
                    } else {
                        // The last character decides: "abc@" passes the whole text to the adapter
                        // as the title and shows the grid, while "abc@q" hides it again.
                        if (s.toString().substring(s.length - 1, s.length) == "@") {
                            mLoginEmailAdapter!!.setTitle(s.toString())
                            findViewById<GridView>(R.id.pa_forget_pwd_email_gv).visibility = View.VISIBLE
                        } else {
                            findViewById<GridView>(R.id.pa_forget_pwd_email_gv).visibility = View.GONE
                        }
                    }

                } else {
                    // Emptying the field clears the flag and removes the clear icon, which also
                    // turns the touch listener below into a no-op.
                    zhangHaoIsRight = false
                    findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }
                // The code-request text is pink when a request is possible and black3 otherwise;
                // onClick repeats the same zhangHaoIsRight check.
                if (zhangHaoIsRight) {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.pink1
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.black3
                        )
                    )
                }
                // The save background is the enabled one only when all three flags hold; onClick
                // checks the same condition before saving.
                if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_bg)
                } else {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // The touch listener turns a tap on the right-hand clear icon into clearing the field.
        findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setOnTouchListener(object: View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Index 2 is the right-hand drawable, which is present only while the field has
                // text.
                val drawable = findViewById<EditText>(R.id.pa_froget_pwd_phone_et).compoundDrawables[2]
                if (drawable != null) {
                    // Acting on ACTION_UP only means a single tap clears once, not on each touch
                    // event.
                    if (event.action == MotionEvent.ACTION_UP) {
                        // A tap counts as hitting the icon when it lands right of width minus
                        // right padding minus icon width, e.g. past 540 for a width of 600,
                        // padding of 20 and an icon of 40.
                        if (event.x > findViewById<EditText>(R.id.pa_froget_pwd_phone_et).width - findViewById<EditText>(R.id.pa_froget_pwd_phone_et).paddingRight - drawable.intrinsicWidth) {
                            // Clearing fires the phone watcher, which resets zhangHaoIsRight and
                            // the styling.
                            findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setText("")
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, for focus and cursor
                // placement.
                return false
            }
        })
        findViewById<EditText>(R.id.pa_froget_pwd_code_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same icon logic as the phone field, but the flag here is set by the server, not by
            // this watcher.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 0) {
                    findViewById<EditText>(R.id.pa_froget_pwd_code_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@PaForgetPwdActivity, R.mipmap.icon_input_close),
                        null
                    )
                    // Verification starts only at exactly six characters; typing a seventh goes to
                    // the else branch and clears codeIsRight again.
                    if (s.length == 6) {
                        //请求网络检测验证码是否正确
                        checkedYZM(s.toString())
                    } else {
                        // Any other non-empty length invalidates an earlier success until the code
                        // is checked again.
                        codeIsRight = false
                        if (zhangHaoIsRight) {
                            findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                                ContextCompat.getColor(
                                    this@PaForgetPwdActivity,
                                    R.color.pink1
                                )
                            )
                        } else {
                            findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                                ContextCompat.getColor(
                                    this@PaForgetPwdActivity,
                                    R.color.black3
                                )
                            )
                        }
                        if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
                            findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                                .setBackgroundResource(R.drawable.shape_login_button_bg)
                        } else {
                            findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                                .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
                        }
                    }

                } else {
                    codeIsRight = false
                    findViewById<EditText>(R.id.pa_froget_pwd_code_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    if (zhangHaoIsRight) {
                        findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                            ContextCompat.getColor(
                                this@PaForgetPwdActivity,
                                R.color.pink1
                            )
                        )
                    } else {
                        findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                            ContextCompat.getColor(
                                this@PaForgetPwdActivity,
                                R.color.black3
                            )
                        )
                    }
                    if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
                        findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                            .setBackgroundResource(R.drawable.shape_login_button_bg)
                    } else {
                        findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                            .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        findViewById<EditText>(R.id.pa_froget_pwd_code_et).setOnTouchListener(object: View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val drawable = findViewById<EditText>(R.id.pa_froget_pwd_code_et).compoundDrawables[2]
                if (drawable != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (event.x > findViewById<EditText>(R.id.pa_froget_pwd_code_et).width - findViewById<EditText>(R.id.pa_froget_pwd_code_et).paddingRight - drawable.intrinsicWidth) {
                            findViewById<EditText>(R.id.pa_froget_pwd_code_et).setText("")
                        }
                    }
                }
                return false
            }
        })

        findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Unlike the code field, the password flag is decided locally from the length alone.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 0) {
                    findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@PaForgetPwdActivity, R.mipmap.icon_input_close),
                        null
                    )
                    // Inclusive range check on the raw text: 5 characters gives false, 6 and 20
                    // give true, 21 gives false.
                    pwdIsRight = 6 <= s.length && 20 >= s.length
                } else {
                    findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    pwdIsRight = false
                }
                // The account flag has not changed here; the code text is recoloured so the
                // styling stays in step with every flag after any edit.
                if (zhangHaoIsRight) {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.pink1
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.black3
                        )
                    )
                }
                if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_bg)
                } else {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).setOnTouchListener(object: View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val drawable = findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).compoundDrawables[2]
                if (drawable != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (event.x > findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).width - findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).paddingRight - drawable.intrinsicWidth) {
                            findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).setText("")
                        }
                    }
                }
                return false
            }
        })
    }


    /**
     * 邮箱点击后的回调函数
     */
    override fun EmailCallBack(title: String?) {
        //根据title 将数据显示
        zhangHaoIsRight = !TextUtils.isEmpty(title)
        // This setText fires the phone watcher, which sets zhangHaoIsRight again from the text
        // length and may show the grid once more if the title ends in "@".
        findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setText(title)
        // The cursor goes to the trimmed length, which equals the full length unless the title
        // ends in whitespace.
        findViewById<EditText>(R.id.pa_froget_pwd_phone_et).setSelection(findViewById<EditText>(R.id.pa_froget_pwd_phone_et).text.toString().trim().length)
        // Hidden after setText so that it overrides whatever the watcher just decided about the
        // grid.
        findViewById<GridView>(R.id.pa_forget_pwd_email_gv).visibility = View.GONE
        if (zhangHaoIsRight) {
            findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(ContextCompat.getColor(this, R.color.pink1))
        } else {
            findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(ContextCompat.getColor(this, R.color.black3))
        }
        if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
            findViewById<Button>(R.id.pa_froget_pwd_save_btn).setBackgroundResource(R.drawable.shape_login_button_bg)
        } else {
            findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
        }
    }

    /**
     * Handles the back icon, the code request, save and the password-visibility toggle; all four
     * were registered in viewListener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.pa_forget_pwd_back_iv -> finish()
            R.id.pa_froget_pwd_code_tv -> {
                // While the countdown runs, TimeUtils marks this TextView not clickable, so repeat
                // requests are blocked until onFinish.
                if (zhangHaoIsRight) {
                    requestCode()
                }
            }
            R.id.pa_froget_pwd_save_btn -> {
                // Repeats the condition behind the enabled save background; with the disabled
                // background, a tap does nothing.
                if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
                    saveUpdatePwd()
                }
            }
            R.id.pa_froget_pwd_setpwd_view_iv -> {
                if (pwdIsHidden) {
                    pwdIsHidden = false
                    findViewById<ImageView>(R.id.pa_froget_pwd_setpwd_view_iv).setImageResource(R.mipmap.icon_view)
                    //显示密码
                    findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // Puts the cursor back at the end after the transformation swap.
                    findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).setSelection(findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).text.toString().length)
                } else {
                    pwdIsHidden = true
                    findViewById<ImageView>(R.id.pa_froget_pwd_setpwd_view_iv).setImageResource(R.mipmap.icon_unview)
                    //隐藏文本
                    findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).setSelection(findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).text.toString().length)
                }
                // The flags are unchanged by the toggle; this only refreshes the shared styling.
                if (zhangHaoIsRight) {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.pink1
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.black3
                        )
                    )
                }
                if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_bg)
                } else {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
                }
            }
        }
    }

    /**
     * 忘记密码
     */
    private fun saveUpdatePwd() {
        // The account text is only checked for emptiness here; the reset body itself carries just
        // the uniqueId and the password.
        val phone = findViewById<EditText>(R.id.pa_froget_pwd_phone_et).text.toString().trim()
        val yzmCode = findViewById<EditText>(R.id.pa_froget_pwd_code_et).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.pa_froget_pwd_setpwd_et).text.toString().trim()
        // The checks run in order and stop at the first failure, each with a toast.
        if (TextUtils.isEmpty(phone)) {
            toast("请输入邮箱/手机号")
            return
        }
        if (TextUtils.isEmpty(yzmCode)) {
            toast("请输入验证码")
            return
        }
        if (TextUtils.isEmpty(pwd)) {
            toast("请输入密码")
            return
        }
        // These checks use trimmed text, while pwdIsRight used raw text: " abc  " is 6 raw
        // characters and enables save, but trims to 3 and is stopped here.
        if (pwd.length < 6) {
            toast("密码最少为6位")
            return
        }
        if (pwd.length > 20) {
            toast("密码最多为20位")
            return
        }
        // Shown before the request and dismissed in both callbacks.
        mMyLoadingDialog!!.show()
        ApiRequest.requestFindPwd(requestFindPwdParams(pwd), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                toast("密码已重置，请重新登录")
                // On success the activity closes after a toast saying the password was reset.
                finish()
            }

            // The server or transport message is shown as is; the form and all flags stay as they
            // were, so save can be tried again.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 获取忘记密码参数
     */
    private fun requestFindPwdParams(pwd: String): String {
        val json = JSONObject()
        try {
            json.put("UniqueId", mUniqueId)
            json.put("Password", pwd)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 校验验证码是否正确
     */
    private fun checkedYZM(code: String) {
        // Called from the code watcher for every six-character value, including one filled in by
        // onPaForgetPwd.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCheckedCode(requestCheckedYZMParams(mAskNo, code), object : OkHttpUtils.ResultCallback<FindPwdYZCodeBean>() {
            override fun onSuccess(response: FindPwdYZCodeBean) {
                mMyLoadingDialog!!.dismiss()
                // Stores the token from the check; saveUpdatePwd needs it and the check returns
                // nothing else that this code uses.
                mUniqueId = response.uniqueId!!
                // Only here can codeIsRight become true; the styling below is then refreshed from
                // all three flags.
                codeIsRight = true
                if (zhangHaoIsRight) {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.pink1
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.black3
                        )
                    )
                }
                if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_bg)
                } else {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
                // After a failed check, save stays disabled until the code field again reaches six
                // characters and a new check succeeds.
                codeIsRight = false
                if (zhangHaoIsRight) {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.pink1
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.pa_froget_pwd_code_tv).setTextColor(
                        ContextCompat.getColor(
                            this@PaForgetPwdActivity,
                            R.color.black3
                        )
                    )
                }
                if (zhangHaoIsRight && codeIsRight && pwdIsRight) {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_bg)
                } else {
                    findViewById<Button>(R.id.pa_froget_pwd_save_btn)
                        .setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
                }
            }
        })
    }

    /**
     * 获取验证码请求成功后返回的askNo、验证码，校验验证码参数
     */
    private fun requestCheckedYZMParams(askNo: String, verifyCode: String): String {
        val json = JSONObject()
        try {
            json.put("AskNo", askNo)
            json.put("VerifyCode", verifyCode)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 请求验证码
     */
    private fun requestCode() {
        // The text is trimmed here, though zhangHaoIsRight only saw untrimmed length, so an
        // all-space entry is stopped at this check.
        val phone = findViewById<EditText>(R.id.pa_froget_pwd_phone_et).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号/邮箱")
            return
        }
        mMyLoadingDialog!!.show()
        ApiRequest.requestFindPwdCode(requestYZMParams(phone), object : OkHttpUtils.ResultCallback<FindPwdCodeBean>() {
            override fun onSuccess(response: FindPwdCodeBean) {
                mMyLoadingDialog!!.dismiss()
                // Overwrites any earlier askNo, so only the most recently requested code can be
                // checked.
                mAskNo = response.askNo!!
                //验证码倒计时
                mTimer = TimeUtils(this@PaForgetPwdActivity, 180000, 1000, findViewById<TextView>(R.id.pa_froget_pwd_code_tv))
                mTimer!!.start()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 验证码参数
     */
    private fun requestYZMParams(userName: String): String {
        val json = JSONObject()
        try {
            json.put("Username", userName)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取参数
     */
    private fun requestNameParams(phone: String): String {
        val json = JSONObject()
        try {
            json.put("Mobile", phone)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 接收通知将获取的验证码展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaForgetPwd(event: SmsCodeEvent) {
        // setText fires the code watcher, so a six-character code from the event starts
        // verification with no further input.
        findViewById<EditText>(R.id.pa_froget_pwd_code_et).setText(event.getSmsmCode())
        findViewById<EditText>(R.id.pa_froget_pwd_code_et).requestFocus()
        // Moves the cursor past the inserted code, e.g. to index 6 for a six-digit code.
        findViewById<EditText>(R.id.pa_froget_pwd_code_et).setSelection(findViewById<EditText>(R.id.pa_froget_pwd_code_et).text.toString().trim().length)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further onTick and onFinish calls once the views are gone; the safe call covers
        // the case where no code was ever requested.
        mTimer?.cancel()
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this)
    }

    // 验证码倒计时类
    private class TimeUtils : CountDownTimer {
        private var mShowTv: TextView? = null
        private val activity: PaForgetPwdActivity?

        constructor(activity: PaForgetPwdActivity, millisInFuture: Long, countDownInterval: Long) : super(
            millisInFuture,
            countDownInterval
        ) {
            this.activity = activity
        }

        /**
         * requestCode uses this four-argument form, which supplies the TextView that onTick and
         * onFinish write to.
         */
        constructor(activity: PaForgetPwdActivity, millisInFuture: Long, countDownInterval: Long, tv: TextView) : super(
            millisInFuture,
            countDownInterval
        ) {
            this.activity = activity
            this.mShowTv = tv
        }

        /**
         * Runs about once per countDownInterval until the total time has passed.
         */
        override fun onTick(millisUntilFinished: Long) {
            // Set on every tick, so the text stays unclickable for the whole countdown.
            mShowTv!!.isClickable = false
            // Integer division drops the fraction: 179400 ms remaining shows as 179.
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒"
        }

        override fun onFinish() {
            // The text changes back to a resend label and clicks work again, so onClick can call
            // requestCode once more.
            mShowTv!!.text = "重新获取"
            mShowTv!!.isClickable = true
        }
    }

}
