/*
 * A phone-binding screen that links the OpenId passed in the launching intent to a mobile number,
 * a verification code and, for new numbers only, a password. Each format-valid number typed
 * triggers a server check; its callbacks set isRegistered and the phoneIsRight/pwdIsRight flags,
 * and show or hide the password row. Tapping the code button runs a slider check whose token is
 * sent with the SMS code request, and a countdown on that button follows. On submit, the bind
 * request stores the returned token and loads the personal profile. It then opens a screen chosen
 * by the response's go value, posts LoginGoPageEvent and finishes. The text watchers, network
 * callbacks and buttonStatus all read and write the shared validity flags.
 */
package com.zendaza.androidproject51rc.login.personal

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.BindPhoneBean
import com.zendaza.androidproject51rc.bean.CheckedUserNameBean
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.event.SmsCodeEvent
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.PaMainBean
import com.zendaza.androidproject51rc.personal.event.LoginGoPageEvent
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_new_pa_login_bind.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import android.content.Intent

/**
 * Describe: 个人版微信绑定手机号页面
 **/
class PaLoginBindActivity : BaseActivity(), View.OnClickListener {

    /**
     * Countdown on the get-code button; it is created only after a successful code request and
     * discarded when the phone number changes or the screen is destroyed.
     */
    private var timeCountUtils: TimeUtils? = null
    /**
     * Created in onCreate and shown only while the bind request is in flight.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    // 微信授权返回OpenId
    private var OpenId = ""

    // 是否通过网络请求判断当前填写的手机号是否注册过
    var isRegistered = false

    // 手机号、密码、验证码格式是否正确
    private var pwdIsHidden = true // 密码是否为隐藏状态
    /**
     * A format-valid number does not set this by itself; only the server-check callbacks set it to
     * true, so the code button stays inactive until the check answers.
     */
    var phoneIsRight = false
    /**
     * Starts true because a password is needed only for unregistered numbers; it becomes false
     * when the user picks register-and-bind.
     */
    var pwdIsRight = true
    private var codeIsRight = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_pa_login_bind)
        // Paired with the unregister in onDestroy; needed for onPaBindPhone to receive
        // SmsCodeEvent.
        EventBus.getDefault().register(this) // 注册EventBus
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "绑定手机号"
        // The OpenId extra is required (`!!` throws if it is absent) and is sent in every bind
        // request.
        OpenId = intent.getStringExtra("OpenId")!!
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        pa_bind_code_tv.setOnClickListener(this)
        pa_bind_phone_btn.setOnClickListener(this)
        pa_bind_pwd_view_iv.setOnClickListener(this)

        // 手机号输入框监听
        pa_bind_phone_et.addTextChangedListener(object : TextWatcher {
            // Runs on every edit, so each edit that leaves a format-valid number sends another
            // registration check.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.isNotEmpty()) {
                    // X按键
                    val drawable = ContextCompat.getDrawable(this@PaLoginBindActivity, R.mipmap.icon_input_close)
                    pa_bind_phone_et.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

                    // 手机号格式判断
                    if (Common.isMobile(charSequence.toString())) {
                        // 网络请求检查该手机号是否注册过
                        requestCheckedUserName(charSequence.toString())
                        // A new number cancels any running countdown and restores the initial
                        // label, so a code can be requested for the new number at once. The code
                        // field is emptied because a typed code belonged to the old number.
                        if (timeCountUtils != null) {
                            // 之前有请求过验证码，停止计时并恢复获取验证码按键
                            timeCountUtils!!.cancel()
                            timeCountUtils!!.onClickFinish()
                            timeCountUtils = null
                        }
                        pa_bind_code_et.setText("")
                    } else {
                        // 手机号格式有误
                        phoneIsRight = false
                        // An invalid format greys the code button and the submit background
                        // through buttonStatus.
                        buttonStatus()
                    }
                } else {
                    // 清空手机号提示
                    phoneIsRight = false
                    buttonStatus()
                    // Removing the drawable also turns off tap-to-clear, because the touch
                    // listener below returns early when there is no right drawable.
                    pa_bind_phone_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {}
        })
        // 清除当前输入框的输入信息
        pa_bind_phone_et.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            val drawable = pa_bind_phone_et.compoundDrawables[2]
            //如果右边无图标时
            if (drawable == null) return@OnTouchListener false
            //如果不是抬起事件时
            if (motionEvent.action != MotionEvent.ACTION_UP) return@OnTouchListener false
            // Tap-to-clear hit test: with width 600, paddingRight 20 and a 48-wide icon, only an x
            // above 532 clears the field. Clearing runs the watcher again with empty text, which
            // resets the flag.
            if (motionEvent.x > pa_bind_phone_et.width - pa_bind_phone_et.paddingRight - drawable.intrinsicWidth) pa_bind_phone_et.setText("")
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            false
        })

        // 验证码输入框监听
        pa_bind_code_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The code counts as valid at exactly 6 characters; its content is not checked for
            // digits.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (charSequence.isNotEmpty()) {
                    // X按键
                    val drawable = ContextCompat.getDrawable(this@PaLoginBindActivity, R.mipmap.icon_input_close)
                    pa_bind_code_et.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    // 验证码格式判断
                    codeIsRight = charSequence.length == 6
                } else {
                    // 清空验证码提示
                    codeIsRight = false
                    pa_bind_code_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }

                buttonStatus()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Same right-edge hit test as the phone field.
        pa_bind_code_et.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            val drawable = pa_bind_code_et.compoundDrawables[2]
            //如果右边无图标时
            if (drawable == null) return@OnTouchListener false
            //如果不是抬起事件时
            if (motionEvent.action != MotionEvent.ACTION_UP) return@OnTouchListener false
            if (motionEvent.x > pa_bind_code_et.width - pa_bind_code_et.paddingRight - drawable.intrinsicWidth) pa_bind_code_et.setText("")
            false
        })

        // 密码输入框监听
        pa_bind_pwd_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The password range is 6 to 20 characters inclusive: 5 gives false and 20 gives true.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (charSequence.isNotEmpty()) {
                    // 密码格式判断
                    pwdIsRight = 6 <= charSequence.length && charSequence.length <= 20
                    // X按键
                    val drawable = ContextCompat.getDrawable(this@PaLoginBindActivity, R.mipmap.icon_input_close)
                    pa_bind_pwd_et.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                } else {
                    // 清空密码提示
                    pwdIsRight = false
                    pa_bind_pwd_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }

                buttonStatus()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Same right-edge hit test as the phone field.
        pa_bind_pwd_et.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            val drawable = pa_bind_pwd_et.compoundDrawables[2]
            //如果右边无图标时
            if (drawable == null) return@OnTouchListener false
            //如果不是抬起事件时
            if (motionEvent.action != MotionEvent.ACTION_UP) return@OnTouchListener false
            if (motionEvent.x > pa_bind_pwd_et.width - pa_bind_pwd_et.paddingRight - drawable.intrinsicWidth) pa_bind_pwd_et.setText("")
            false
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // 返回
            R.id.common_back_iv -> {
                finish()
            }
            // 获取验证码
            R.id.pa_bind_code_tv -> {
                // phoneIsRight is set only after the server check, so taps before that do nothing.
                // While the countdown runs, TimeUtils also makes the view unclickable.
                if (phoneIsRight) {
                    // 验证滑动条
                    CpHintDialogUtil.showDXDialog(this@PaLoginBindActivity, object : CpHintDialogUtil.DialogDXOnclickListener {
                        override fun setDXToken(token: String) {
                            // 发送验证码
                            requestBindCode(token)
                        }

                        override fun setDXFailure(msg: String) {
                            toast(msg)
                        }
                    })
                }
            }
            // 绑定登录
            R.id.pa_bind_phone_btn -> {
                // The same condition as buttonStatus. buttonStatus only changes the background, so
                // this check is what blocks early submits.
                if (phoneIsRight && codeIsRight && pwdIsRight) {
                    bindPhone()
                }
            }
            // 查看密码
            R.id.pa_bind_pwd_view_iv -> {
                if (pwdIsHidden) {
                    pwdIsHidden = false
                    // 明文显示
                    pa_bind_pwd_view_iv.setImageResource(R.mipmap.icon_view)
                    pa_bind_pwd_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // Moves the cursor back to the end of the text after the transformation method
                    // is swapped.
                    pa_bind_pwd_et.setSelection(pa_bind_pwd_et.text.toString().length)
                } else {
                    pwdIsHidden = true
                    // 隐藏密码
                    pa_bind_pwd_view_iv.setImageResource(R.mipmap.icon_unview)
                    pa_bind_pwd_et.transformationMethod = PasswordTransformationMethod.getInstance()
                    pa_bind_pwd_et.setSelection(pa_bind_pwd_et.text.toString().length)
                }
            }
        }
    }

    /**
     * 控制提交按键可不可点
     **/
    fun buttonStatus() {
        // Changes appearance only; enabling is enforced by the checks in onClick.
        if (phoneIsRight && pwdIsRight && codeIsRight) {
            pa_bind_phone_btn.setBackgroundResource(R.drawable.shape_login_button_bg)
        } else {
            pa_bind_phone_btn.setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
        }
        if (phoneIsRight) {
            pa_bind_code_tv.setTextColor(ContextCompat.getColor(this@PaLoginBindActivity, R.color.pink1))
        } else {
            pa_bind_code_tv.setTextColor(ContextCompat.getColor(this@PaLoginBindActivity, R.color.black3))
        }
    }

    /**************************************** 网络接口及解析 */
    /******关于检查手机号是否注册 */
    private fun requestCheckedUserName(phone: String) {
        // The response carries two separate answers, canReg and canBind, so both dialogs below can
        // appear for one number.
        ApiRequest.checkUserName(requestCheckedParams(phone), object : OkHttpUtils.ResultCallback<CheckedUserNameBean>() {
            override fun onSuccess(response: CheckedUserNameBean) {
                // canReg true means the number has no account yet. isRegistered turns false, and
                // phoneIsRight stays unchanged until the user confirms in the dialog.
                if (response.canReg!!) {
                    isRegistered = false
                    PaHintDialogUtil.showCommonDialog(this@PaLoginBindActivity, "该手机号未认证，请使用该手机号注册并绑定", "注册并绑定", "取消", object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {

                        }

                        // Register-and-bind shows the password row and clears it. pwdIsRight stays
                        // false until 6–20 characters are typed, and phoneIsRight now allows a
                        // code request.
                        override fun DialogTwoConfirm() {
                            pa_bind_pwd_ll.visibility = View.VISIBLE
                            pa_bind_pwd_line_tv.visibility = View.VISIBLE
                            pa_bind_phone_btn.text = "注册并绑定"
                            pa_bind_pwd_et.setText("")
                            pwdIsRight = false
                            phoneIsRight = true
                            buttonStatus()
                        }

                        // Clearing the phone field runs its watcher, which sets phoneIsRight to
                        // false and greys the buttons.
                        override fun DialogTwoCancel() {
                            pa_bind_phone_et.setText("")
                            pa_bind_pwd_et.setText("")
                            pa_bind_pwd_ll.visibility = View.GONE
                            pa_bind_pwd_line_tv.visibility = View.GONE
                            pa_bind_phone_btn.text = "绑定"
                        }
                    })
                } else {
                    // The number is already registered, so no password is needed: pwdIsRight is
                    // true and the row is hidden. requestParams leaves Password out when
                    // isRegistered is true.
                    isRegistered = true
                    phoneIsRight = true
                    pwdIsRight = true
                    if (phoneIsRight) {
                        pa_bind_code_tv.setTextColor(ContextCompat.getColor(this@PaLoginBindActivity, R.color.pink1))
                    } else {
                        pa_bind_code_tv.setTextColor(ContextCompat.getColor(this@PaLoginBindActivity, R.color.black3))
                    }
                    buttonStatus()
                    pa_bind_pwd_ll.visibility = View.GONE
                    pa_bind_pwd_line_tv.visibility = View.GONE
                    pa_bind_phone_btn.text = "绑定"
                    // Set after buttonStatus, so pink2 is the colour left on the code button.
                    pa_bind_code_tv.setTextColor(ContextCompat.getColor(this@PaLoginBindActivity, R.color.pink2))
                }

                // canBind false means the number is tied to another account; binding continues
                // only after the user confirms.
                if (!response.canBind!!) {
                    PaHintDialogUtil.showCommonDialog(this@PaLoginBindActivity, "该手机号已与其他微信账号绑定,继续绑定会解绑之前的微信账号", "继续绑定", "取消", object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {

                        }

                        // Confirming hides the password row and enables the code and submit
                        // buttons.
                        override fun DialogTwoConfirm() {
                            pa_bind_pwd_ll.visibility = View.GONE
                            pa_bind_pwd_line_tv.visibility = View.GONE
                            phoneIsRight = true
                            pwdIsRight = true
                            buttonStatus()
                        }

                        // Cancelling empties the phone field; its watcher then resets
                        // phoneIsRight.
                        override fun DialogTwoCancel() {
                            pa_bind_phone_et.text.clear()
                        }
                    })
                }
            }

            // On failure the number is treated as invalid, so both buttons stay inactive. No
            // password is required, to match the default state.
            override fun onFailure(msg: String) {
                toast(msg)
                isRegistered = true
                phoneIsRight = false
                pwdIsRight = true
                buttonStatus()
            }

        })
    }

    /**
     * Builds {"Username": phone}. The empty string is returned only if put throws JSONException.
     */
    private fun requestCheckedParams(phone: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Username", phone)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }


    /******关于发送验证码 */
    private fun requestBindCode(token: String) {
        // The number is read from the field when the slider succeeds, not when it was checked.
        val phone = pa_bind_phone_et.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            toast("请输入认证手机号")
            return
        }
        ApiRequest.getMobileBindCode(requestYZMParams(token, phone), object : OkHttpUtils.ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                val millisInFuture: Long
                // The countdown length comes from the server in seconds: 60 gives 60000 ms. If the
                // field is absent, it falls back to 180000 ms (180 s). Ticks are one second apart.
                millisInFuture = if (response.seconds != null) {
                    response.seconds!!.toLong() * 1000
                } else {
                    180000L
                }
                timeCountUtils = TimeUtils(this@PaLoginBindActivity, millisInFuture, 1000, pa_bind_code_tv)
                timeCountUtils!!.start()
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Builds {"Mobile": phone, "DxToken": token}, or returns "" if put throws.
     */
    private fun requestYZMParams(token: String, phone: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Mobile", phone)
            jsonObject.put("DxToken", token)

            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }


    /******关于微信绑定接口 */
    private fun bindPhone() {
        // All three values are trimmed, so a code of spaces counts as empty.
        val phone = pa_bind_phone_et.text.toString().trim()
        val code = pa_bind_code_et.text.toString().trim()
        val password = pa_bind_pwd_et.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号")
            return
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码")
            return
        }
        // The password checks apply only when isRegistered is false, with the same 6–20 range as
        // the password watcher.
        if (!isRegistered && TextUtils.isEmpty(password)) {
            toast("请输入密码")
            return
        }
        if (!isRegistered && password.length < 6) {
            toast("密码最少为6位")
            return
        }

        if (!isRegistered && password.length > 20) {
            toast("密码最多为20位")
            return
        }

        // The loading dialog is dismissed in both callbacks below.
        mMyLoadingDialog!!.show()
        ApiRequest.bindPhone(requestParams(phone, code, password), object : OkHttpUtils.ResultCallback<BindPhoneBean>() {
            override fun onSuccess(response: BindPhoneBean) {
                mMyLoadingDialog!!.dismiss()
                toast("绑定成功")
                // The returned token is stored, then PaIosBindJPush runs, then the profile is
                // loaded. go must be present (`!!`) and decides the next screen.
                SharePreferenceManager.getInstance().setToken(response.token)
                MyApplication.PaIosBindJPush()
                requestUserPersonData(response.go!!)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Password is included only for an unregistered number. OpenId comes from the launching
     * intent, and ThirdLoginType is always "6".
     */
    private fun requestParams(phone: String, code: String, password: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("OpenId", OpenId)
            jsonObject.put("Username", phone)
            jsonObject.put("CerCode", code)
            if (!isRegistered) {
                jsonObject.put("Password", password)
            }
            jsonObject.put("ThirdLoginType", "6")
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * The profile is stored before navigating. If this request fails, only a toast appears and the
     * screen stays open, although the bind has already succeeded.
     */
    private fun requestUserPersonData(go: String) {
        ApiRequest.requestPaMain(object : OkHttpUtils.ResultCallback<PaMainBean>() {
            override fun onSuccess(response: PaMainBean) {
                SharePreferenceManager.getInstance().setPaMain(response)
                // Branches are tried in order. "CREATE" does not contain "CV", so it never reaches
                // the last branch. A go value matching none of them opens no screen but still
                // finishes.
                when {
                    go == "INDEX" -> {
                        val intent = Intent(this@PaLoginBindActivity, PaMainActivity::class.java)
                        intent.putExtra("flag", 1)
                        // cvMainId is passed as the literal string "null", not a null value.
                        intent.putExtra("cvMainId", "null")
                        startActivity(intent)
                    }
                    go == "APPLY" -> {
                        val applyIntent = Intent(this@PaLoginBindActivity, PaMainActivity::class.java)
                        applyIntent.putExtra("flag", 2)
                        startActivity(applyIntent)
                    }
                    go == "CREATE" -> {
                        val intent = Intent(this@PaLoginBindActivity, OneMinuteCVActivity::class.java)
                        intent.putExtra("flag", 2)
                        intent.putExtra("tag", false)
                        startActivity(intent)
                    }
                    go.contains("CV") -> {
                        // replace removes every "CV" occurrence, so "CV12345" yields the cvId
                        // "12345".
                        val cvId = go.replace("CV", "").trim()
                        val intent = Intent(this@PaLoginBindActivity, MyResumeInfoActivity::class.java)
                        intent.putExtra("flag", 1)
                        intent.putExtra("cvId", cvId)
                        startActivity(intent)
                    }
                }

                // Posted and followed by finish for every go value, matched or not.
                EventBus.getDefault().post(LoginGoPageEvent())
                finish()
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }

        })
    }


    /**************************************** 自定义方法 */
    /**
     * EventBus接收短信返回生成自动填充Code
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaBindPhone(event: SmsCodeEvent) {
        // setText runs the code watcher, so codeIsRight and the submit background update as if the
        // code had been typed.
        pa_bind_code_et.setText(event.getSmsmCode())
        pa_bind_code_et.requestFocus()
        // The cursor is placed at the end of the filled code.
        pa_bind_code_et.setSelection(pa_bind_code_et.text.toString().trim().length)
    }


    /**
     * 自定义计时器，更改验证码获取状态
     **/
    private class TimeUtils : CountDownTimer {

        private val activity: PaLoginBindActivity
        /**
         * Only the four-argument constructor sets this. The activity uses that one, and the `!!`
         * calls below require it.
         */
        private var mShowTv: TextView? = null

        constructor(activity: PaLoginBindActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        constructor(activity: PaLoginBindActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            this.mShowTv = mShowTv
        }

        /**
         * Integer division truncates: 59500 ms shows "59秒".
         */
        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒"
        }

        /**
         * A natural finish shows the re-request label. onClickFinish below restores the initial
         * label instead and is used when the phone number changes.
         */
        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            mShowTv!!.isClickable = true // 重新获得点击
        }

        fun onClickFinish() {
            mShowTv!!.text = "获取验证码"
            mShowTv!!.isClickable = true // 重新获得点击
        }
    }


    /**************************************** EventBus */
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and cancelling the timer stop events and ticks from reaching views after
        // destruction.
        EventBus.getDefault().unregister(this) // 反注册EventBus
        timeCountUtils?.cancel()
        timeCountUtils = null
    }


}
