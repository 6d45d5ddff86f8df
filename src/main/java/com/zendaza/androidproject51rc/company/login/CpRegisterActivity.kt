/*
 * Runs the company sign-up screen: it gathers a company name and landline from two picker screens
 * and the remaining fields from text inputs, checks them, and sends one registration request.
 * Every text input gets the same behaviour: a close icon appears at its right edge while it has
 * text, and tapping that icon clears it. Asking for an SMS code first checks the mobile number,
 * then gets a token from a verification dialog, calls the code endpoint and starts a countdown on
 * the code button. Submitting copies all inputs into fields and checks them in a fixed order. Only
 * when every check passes does register() post the JSON built by registerParams(). On success it
 * stores the token and account, posts an event and loads company data.
 */
package com.zendaza.androidproject51rc.company.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.company.bean.CpLoginOrRegisterBean
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity
import com.zendaza.androidproject51rc.company.select.TelephoneActivity
import com.zendaza.androidproject51rc.event.CpRegisterSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_cp_register.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import android.content.Intent

/**
 * Implements LoginEmailCallBack so the email suggestion adapter can hand a chosen address back
 * through EmailCallBack.
 */
class CpRegisterActivity : BaseActivity(), View.OnClickListener, LoginEmailAdapter.LoginEmailCallBack {
    private var mLoginEmailAdapter: LoginEmailAdapter? = null
    /**
     * Created in onCreate. Each network call shows it before the request, and both the success and
     * failure callbacks dismiss it.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Starts true to match the PasswordTransformationMethod set in initView. The eye icon in
     * onClick flips it together with the transformation.
     */
    private var pwdIsHidden = true
    /**
     * Defaults to agreed. Submission stops with a toast while it is false.
     */
    private var protocolIsAgree = true
    /**
     * Set only from the CpSelectNameActivity result (request 101). While it is empty, submit stops
     * at the first check.
     */
    private var cpName = ""
    private var linkMan = ""
    /**
     * Prefilled from the launching intent, overwritten when the code button is tapped, and read
     * again on submit.
     */
    private var mobile = ""
    /**
     * Form values are copied from the inputs, trimmed, when submit is tapped. registerParams reads
     * these fields, so they must be refreshed before register() runs.
     */
    private var code = ""
    /**
     * Area code, number and extension come back from TelephoneActivity (request 113) and are sent
     * back to it so it can prefill.
     */
    private var quhao = ""
    private var telephonePhone = ""
    private var zhuanjiehao = ""
    private var email = ""
    var username = ""
    private var pwd = ""
    /**
     * Holds the most recently started countdown so onDestroy can cancel it.
     */
    private var mCodeTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView and viewListener, because the synthetic view properties look
        // their views up in this layout.
        setContentView(R.layout.activity_cp_register)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // Keeps the soft keyboard hidden each time the screen comes to the front.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onDestroy() {
        // Cancelling stops further onTick/onFinish calls, which would otherwise keep writing to
        // this activity's views after it is destroyed.
        mCodeTimer?.cancel()
        super.onDestroy()
    }

    private fun initView() {
        cp_common_title_tv.text = "企业注册"
        cp_common_right_ll.visibility = View.VISIBLE
        cp_common_right_tv.text = "登录"
        cp_common_right_tv.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
        // The value "0" means there is nothing to prefill. Any other value is shown with the
        // cursor placed after it.
        mobile = intent.getStringExtra("mobile")
        if (mobile != "0") {
            cp_register_mobile_et.setText(mobile)
            cp_register_mobile_et.setSelection(mobile.length)
        }
        /******************************************密码框 */
        cp_register_pwd_et.transformationMethod = PasswordTransformationMethod.getInstance()
        cp_register_pwd_et.setSelection(cp_register_pwd_et.text.toString().length)
        /******************************************邮箱 */
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        cp_register_email_lv.adapter = mLoginEmailAdapter
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_common_right_tv.setOnClickListener(this)
        cp_register_tv.setOnClickListener(this)
        cp_register_pwd_iv.setOnClickListener(this)
        cp_register_select_iv.setOnClickListener(this)
        cp_register_select_tv.setOnClickListener(this)
        cp_register_protocol_tv.setOnClickListener(this)
        cp_refgister_code_tv.setOnClickListener(this)
        cp_register_name_ll.setOnClickListener(this)
        cp_register_telephone_ll.setOnClickListener(this)
        // Shows the close icon as the right compound drawable while the contact name is non-empty
        // and removes it when the field is empty. The touch listener below relies on this.
        cp_register_linkman_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    cp_register_linkman_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpRegisterActivity, R.mipmap.icon_input_close), null)
                } else {
                    cp_register_linkman_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The field can be cleared only while the icon is present. On ACTION_UP, a touch whose x
        // lies past width − paddingRight − icon width clears the text. For example, with width
        // 600, padding 20 and a 40 px icon, any x above 540 clears. It always returns false, so
        // the EditText still gets the touch for focus and cursor.
        cp_register_linkman_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val drawableRight = cp_register_linkman_et.compoundDrawables[2]
                if (drawableRight != null) {
                    if (event.action != MotionEvent.ACTION_UP) return false
                    if (event.x > cp_register_linkman_et.width - cp_register_linkman_et.paddingRight - drawableRight.intrinsicWidth) {
                        cp_register_linkman_et.setText("")
                    }
                }
                return false
            }
        })
        // Same clear-icon rule as the contact field, applied to the mobile input.
        cp_register_mobile_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    cp_register_mobile_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpRegisterActivity, R.mipmap.icon_input_close), null)
                } else {
                    cp_register_mobile_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Same right-edge hit test as the contact field. Returning false keeps normal editing.
        cp_register_mobile_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val drawableRight = cp_register_mobile_et.compoundDrawables[2]
                //如果右边没有图片，不再处理
                if (drawableRight != null) {
                    if (event.action != MotionEvent.ACTION_UP) return false
                    if (event.x > cp_register_mobile_et.width - cp_register_mobile_et.paddingRight - drawableRight.intrinsicWidth) {
                        cp_register_mobile_et.setText("")
                    }
                }
                return false
            }
        })
        // Same clear-icon rule for the SMS code input.
        cp_refgister_code_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    cp_refgister_code_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpRegisterActivity, R.mipmap.icon_input_close), null)
                } else {
                    cp_refgister_code_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Same right-edge clear test for the code input.
        cp_refgister_code_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val drawableRight = cp_refgister_code_et.compoundDrawables[2]
                //如果右边没有图片，不再处理
                if (drawableRight != null) {
                    if (event.action != MotionEvent.ACTION_UP) return false
                    if (event.x > cp_refgister_code_et.width - cp_refgister_code_et.paddingRight - drawableRight.intrinsicWidth) {
                        cp_refgister_code_et.setText("")
                    }
                }
                return false
            }
        })
        // Besides the clear icon, this drives the suggestion list. The list is shown only when the
        // last typed character is "@". Typing "abc@" passes "abc@" to setTitle and shows the list.
        // Typing one more letter, as in "abc@q", hides it again.
        cp_register_email_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) //显示清除按钮
                {
                    cp_register_email_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpRegisterActivity, R.mipmap.icon_input_close), null)
                    // With a single character, only a lone "@" hides the list. Any other single
                    // character leaves the list's visibility unchanged.
                    if (s.length == 1) {
                        if (s.toString() == "@") cp_register_email_lv.visibility = View.GONE
                    } else {
                        // Takes the last character of the current text.
                        val mSubStr = s.toString().substring(s.length - 1,
                                s.length)
                        if (mSubStr == "@") {
                            mLoginEmailAdapter!!.setTitle(s.toString())
                            cp_register_email_lv.visibility = View.VISIBLE
                        } else {
                            cp_register_email_lv.visibility = View.GONE
                        }
                    }
                } else //隐藏清除按钮
                {
                    cp_register_email_lv.visibility = View.GONE
                    cp_register_email_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Same right-edge clear test for the email input. Clearing triggers the watcher above,
        // which also hides the suggestion list.
        cp_register_email_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val drawableRight = cp_register_email_et.compoundDrawables[2]
                //如果右边没有图片，不再处理
                if (drawableRight != null) {
                    if (event.action != MotionEvent.ACTION_UP) return false
                    if (event.x > cp_register_email_et.width - cp_register_email_et.paddingRight - drawableRight.intrinsicWidth) {
                        cp_register_email_et.setText("")
                    }
                }
                return false
            }
        })
        // Same clear-icon rule for the username input.
        cp_register_username_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    cp_register_username_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpRegisterActivity, R.mipmap.icon_input_close), null)
                } else {
                    cp_register_username_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Same right-edge clear test for the username input.
        cp_register_username_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val drawableRight = cp_register_username_et.compoundDrawables[2]
                //如果右边没有图片，不再处理
                if (drawableRight != null) {
                    if (event.action != MotionEvent.ACTION_UP) return false
                    if (event.x > cp_register_username_et.width - cp_register_username_et.paddingRight - drawableRight.intrinsicWidth) {
                        cp_register_username_et.setText("")
                    }
                }
                return false
            }
        })
        // Same clear-icon rule for the password input. It does not touch the separate eye toggle.
        cp_register_pwd_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    cp_register_pwd_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpRegisterActivity, R.mipmap.icon_input_close), null)
                } else {
                    cp_register_pwd_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Same right-edge clear test for the password input.
        cp_register_pwd_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val drawableRight = cp_register_pwd_et.compoundDrawables[2]
                //如果右边没有图片，不再处理
                if (drawableRight != null) {
                    if (event.action != MotionEvent.ACTION_UP) return false
                    if (event.x > cp_register_pwd_et.width - cp_register_pwd_et.paddingRight - drawableRight.intrinsicWidth) {
                        cp_register_pwd_et.setText("")
                    }
                }
                return false
            }
        })
    }

    /**
     * One handler for every clickable view registered in viewListener, chosen by view id.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Both the back arrow and the "login" text simply close this screen.
            R.id.cp_common_back_iv, R.id.cp_common_right_tv -> finish()
            R.id.cp_register_protocol_tv -> startActivity(Intent(this, CpAgreementActivity::class.java))
            R.id.cp_refgister_code_tv -> {
                // trim { it <= ' ' } strips spaces and control characters from both ends, like
                // Java's String.trim.
                mobile = cp_register_mobile_et.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(mobile)) {
                    toast("请输入手机号")
                    return
                }
                if (!Common.isMobile(mobile)) {
                    toast("手机号格式不正确")
                    return
                }
                // The code request is sent only after the dialog returns a token. If it fails, its
                // message is toasted and no request is made.
                CpHintDialogUtil.showDXDialog(this, object : CpHintDialogUtil.DialogDXOnclickListener {
                    override fun setDXToken(token: String) {
                        requestCode(mobile, token)
                    }

                    override fun setDXFailure(msg: String) {
                        toast(msg)
                    }
                })
            }
            // Swaps between masked and plain text and updates the eye icon. setSelection then puts
            // the cursor back at the end of the text.
            R.id.cp_register_pwd_iv -> if (pwdIsHidden) {
                pwdIsHidden = false
                cp_register_pwd_iv.setImageResource(R.mipmap.icon_view)
                cp_register_pwd_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
                cp_register_pwd_et.setSelection(cp_register_pwd_et.text.toString().length)
            } else {
                pwdIsHidden = true
                cp_register_pwd_iv.setImageResource(R.mipmap.icon_unview)
                cp_register_pwd_et.transformationMethod = PasswordTransformationMethod.getInstance()
                cp_register_pwd_et.setSelection(cp_register_pwd_et.text.toString().length)
            }
            // The checkbox image and its label both flip the same agreement flag and image.
            R.id.cp_register_select_iv, R.id.cp_register_select_tv -> if (protocolIsAgree) {
                protocolIsAgree = false
                cp_register_select_iv.setImageResource(R.mipmap.icon_cp_unselect)
            } else {
                protocolIsAgree = true
                cp_register_select_iv.setImageResource(R.mipmap.icon_cp_selected)
            }
            // Sends the current name so the picker can prefill it. The chosen name returns in
            // onActivityResult under request code 101.
            R.id.cp_register_name_ll -> {
                val intent1 = Intent(this, CpSelectNameActivity::class.java)
                intent1.putExtra("flag", 1)
                intent1.putExtra("name", cpName)
                startActivityForResult(intent1, 101)
            }
            // Sends the current parts so the editor can prefill them. The edited parts return
            // under request code 113.
            R.id.cp_register_telephone_ll -> {
                val intent3 = Intent(this, TelephoneActivity::class.java)
                intent3.putExtra("quhao", quhao)
                intent3.putExtra("telephonePhone", telephonePhone)
                intent3.putExtra("zhuanjiehao", zhuanjiehao)
                startActivityForResult(intent3, 113)
            }
            // Reads every input first, then checks in a fixed order. The first failing check shows
            // its message and stops, so only one problem is reported per tap.
            R.id.cp_register_tv -> {
                linkMan = cp_register_linkman_et.text.toString().trim { it <= ' ' }
                mobile = cp_register_mobile_et.text.toString().trim { it <= ' ' }
                code = cp_refgister_code_et.text.toString().trim { it <= ' ' }
                email = cp_register_email_et.text.toString().trim { it <= ' ' }
                username = cp_register_username_et.text.toString().trim { it <= ' ' }
                pwd = cp_register_pwd_et.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(cpName)) {
                    toast("请填写企业名称")
                    return
                }
                // A plain substring match on five keywords. A match shows an information dialog
                // with one button, and no request is sent.
                if (cpName.contains("人力资源") || cpName.contains("劳务派遣") || cpName.contains("家政") || cpName.contains("猎头") || cpName.contains("人才中介")) {
                    CpHintDialogUtil.showCommonDialog(this, "", "抱歉，平台不与从事人才中介、人力资源、猎头、家政服务、劳务派遣等业务的公司合作", "",
                            R.mipmap.icon_cp_failure, "我知道了", "",
                            object : CpHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {
                                }

                                override fun DialogTwoLeft() {
                                }

                                override fun DialogTwoRight() {
                                }

                                override fun DialogClose() {}
                            })
                } else if (TextUtils.isEmpty(linkMan)) {
                    toast("请填写姓名")
                } else if (linkMan.length < 2 || linkMan.length > 6 || !Common.isChinese(linkMan)) {
                    toast("姓名2-6个字符，只能输入汉字")
                } else if (TextUtils.isEmpty(mobile)) {
                    toast("请填写手机号")
                } else if (!Common.isMobile(mobile)) {
                    toast("手机号格式错误")
                } else if (TextUtils.isEmpty(code)) {
                    toast("请填写验证码")
                } else if (code.length < 6) {
                    toast("验证码填写错误")
                } else if (TextUtils.isEmpty(email)) {
                    toast("请填写邮箱")
                } else if (!Common.isEmail(email)) {
                    toast("邮箱格式不正确")
                } else if (TextUtils.isEmpty(username)) {
                    toast("请填写用户名")
                } else if (username.length < 6 || username.length > 20) {
                    toast("用户名请填写6-20位字符")
                } else if (TextUtils.isEmpty(pwd)) {
                    toast("请设置密码")
                } else if (!Common.pwdContainOther(pwd)) {
                    toast("密码只能使用字母、数字、横线、下划线、点")
                } else if (!Common.isCpPassword(pwd)) {
                    toast("密码8-20位字符，数字、字母、符号至少包含两类")
                } else if (!protocolIsAgree) {
                    toast("请接受用户协议")
                } else {
                    // Reached only when every check above has passed. The fields now hold the
                    // values that registerParams will send.
                    register()
                }
            }
        }
    }

    /**
     * Called by the suggestion adapter with the full address. setText fires the email watcher,
     * which may show the list again, so the list is hidden afterwards. The cursor is placed at the
     * end of the trimmed text.
     */
    override fun EmailCallBack(title: String?) {
        cp_register_email_et.setText(title)
        cp_register_email_et.setSelection(cp_register_email_et.text.toString().trim { it <= ' ' }.length)
        cp_register_email_lv.visibility = View.GONE
    }

    //获取验证码
    private fun requestCode(mobile: String, token: String) {

        // Both values are appended as a query string to the SMS registration-code endpoint.
        mMyLoadingDialog!!.show()
        ApiRequest.requestSMSRegisterCode("?mobile=$mobile&DxToken=$token", object : OkHttpUtils.ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                mMyLoadingDialog!!.dismiss()
                toast("验证码已发送")
                cp_refgister_code_tv.setTextColor(ContextCompat.getColor(this@CpRegisterActivity, R.color.text_gray))
                //开始倒计时
                val millisInFuture = if (response.seconds != null) {
                    response.seconds!!.toLong() * 1000
                } else {
                    180 * 1000L
                }
                // Ticks once per second and writes into the code button.
                val mTimeUtils = TimeUtils(this@CpRegisterActivity, millisInFuture, 1000, cp_refgister_code_tv)
                mCodeTimer = mTimeUtils
                mTimeUtils.start()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A message that the code was requested too often is shown as a dialog with one
                // button. Any other failure becomes a toast.
                if (msg.contains("发送验证码次数过于频繁")) {
                    CpHintDialogUtil.showCommonDialog(this@CpRegisterActivity, "", msg, "",
                            R.mipmap.icon_cp_failure, "我知道了", "",
                            object : CpHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {
                                }

                                override fun DialogTwoLeft() {
                                }

                                override fun DialogTwoRight() {
                                }

                                override fun DialogClose() {}
                            })
                } else {
                    toast(msg)
                }
            }
        })
    }

    /**
     * A countdown bound to the code button. onTick, onFinish and onClickFinish all dereference
     * mShowTv, and only the four-argument constructor sets it.
     */
    private class TimeUtils(private val activity: CpRegisterActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        private var mShowTv: TextView? = null

        constructor(activity: CpRegisterActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : this(activity, millisInFuture, countDownInterval) {
            this.mShowTv = mShowTv
        }

        /**
         * Locks the button and shows the remaining whole seconds. For example, 59500 ms / 1000 =
         * 59.
         */
        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            mShowTv!!.text = "${millisUntilFinished / 1000}秒后重新获取"
        }

        /**
         * Unlocks the button, restores the blue colour turned grey in requestCode, and switches
         * the label to a retry prompt.
         */
        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            activity.cp_refgister_code_tv.setTextColor(ContextCompat.getColor(activity, R.color.text_blue))
            mShowTv!!.isClickable = true
        }

        /**
         * Resets the label to the initial prompt and unlocks the button, without changing its
         * colour.
         */
        fun onClickFinish() {
            mShowTv!!.text = "获取验证码"
            mShowTv!!.isClickable = true
        }
    }

    /**
     * Results are matched by request code, and only when data is present. The result code is not
     * checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && data != null) {
            cpName = data!!.getStringExtra("name")
            cp_register_name_tv.text = cpName
        } else if (requestCode == 113 && data != null) {
            quhao = data!!.getStringExtra("quhao")
            telephonePhone = data.getStringExtra("telephonePhone")
            zhuanjiehao = data.getStringExtra("zhuanjiehao")
            // Area code and number are both required to show anything, and the extension is
            // optional. For example, "010", "1234567" and "8" give "010-1234567-8". Without the
            // extension the result is "010-1234567".
            if (!TextUtils.isEmpty(quhao) && !TextUtils.isEmpty(telephonePhone)) {
                if (!TextUtils.isEmpty(zhuanjiehao)) {
                    cp_register_telephone_tv.text = "$quhao-$telephonePhone-$zhuanjiehao"
                } else {
                    cp_register_telephone_tv.text = "$quhao-$telephonePhone"
                }
            } else {
                // If the area code or the number is missing, the display is cleared.
                // registerParams then sends an empty Telephone.
                cp_register_telephone_tv.text = ""
            }
        }
    }

    /**
     * Success is acted on only when both token and go are non-empty. Otherwise the loading dialog
     * is dismissed and nothing else happens.
     */
    private fun register() {
        mMyLoadingDialog!!.show()
        ApiRequest.register(registerParams(), object : OkHttpUtils.ResultCallback<CpLoginOrRegisterBean>() {
            override fun onSuccess(response: CpLoginOrRegisterBean) {
                mMyLoadingDialog!!.dismiss()
                if (!TextUtils.isEmpty(response.token) && !TextUtils.isEmpty(response.go)) {
                    toast("注册成功")
                    // The token is stored before the push binding and the company-data request run
                    // after it.
                    SharePreferenceManager.getInstance().cpToken = response.token
                    MyApplication.CpIosBindJPush()
                    // Saves the username as the account for later password logins.
                    SharePreferenceManager.getInstance().cpPwdLoginAccount = username
                    // Tells any subscribers that registration succeeded before company data is
                    // requested.
                    EventBus.getDefault().post(CpRegisterSuccessEvent())
                    Common.requestUserCompanyData(this@CpRegisterActivity, response.go!!)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A message that the username exists offers two choices. The left button opens
                // password recovery and closes this screen, and the right button just closes it to
                // return to login.
                if (msg.contains("用户名已存在")) {
                    CpHintDialogUtil.showCommonDialog(this@CpRegisterActivity, "", "用户名已存在，点击登录或找回密码。", "",
                            R.mipmap.icon_cp_failure, "找回密码", "登录",
                            object : CpHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {}

                                override fun DialogTwoLeft() {
                                    startActivity(Intent(this@CpRegisterActivity, CpFindPwdActivity::class.java))
                                    finish()
                                }

                                override fun DialogTwoRight() {
                                    finish()
                                }

                                override fun DialogClose() {}
                            })
                } else {
                    CpHintDialogUtil.showCommonDialog(this@CpRegisterActivity, "", msg, "",
                            R.mipmap.icon_cp_failure, "我知道了", "",
                            object : CpHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {}

                                override fun DialogTwoLeft() {}

                                override fun DialogTwoRight() {}

                                override fun DialogClose() {}
                            })
                }
            }
        })
    }

    /**
     * Builds the request body from the fields copied on submit. Telephone is read from the display
     * text view, so it holds the hyphen-joined string or an empty value. On a JSONException the
     * stack trace is printed and an empty string is returned.
     */
    private fun registerParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("CompanyName", cpName)
            jsonObject.put("Username", username)
            jsonObject.put("Mobile", mobile)
            jsonObject.put("Email", email)
            jsonObject.put("Password", pwd)
            jsonObject.put("CerCode", code)
            jsonObject.put("Name", linkMan)
            jsonObject.put("Telephone", cp_register_telephone_tv.text.toString().trim { it <= ' ' })
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
}
