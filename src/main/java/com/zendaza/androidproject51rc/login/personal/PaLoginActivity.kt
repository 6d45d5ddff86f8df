/*
 * Runs the personal-side login screen, which offers phone-number login and WeChat login. The Next
 * button works only while mPhoneIsRight and mProtocolIsSelect are both true; buttonStatus()
 * repaints it from those two flags whenever either one changes. Next then tries JVerification
 * one-tap login and sends its token to requestLoginCode(1, …); if that route is unavailable, a DX
 * dialog supplies a token for requestLoginCode(2, …). WeChat authorization results from ShareSDK
 * pass through the handler into thirdPartLogin(), which logs the user in or opens phone binding.
 * The activity registers with EventBus in onCreate, a LoginGoPageEvent closes it, and onDestroy
 * unregisters it.
 */
package com.zendaza.androidproject51rc.login.personal

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.BindPhoneBean
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.login.SelectIdentityActivity
import com.zendaza.androidproject51rc.personal.event.LoginGoPageEvent
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PhoneUtil
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_pa_login_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * @Desc 个人端登录（手机号登录 + 微信登录）
 */
class PaLoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set by the TextWatcher and by onResume. Both places read it together with mProtocolIsSelect
     * to decide whether Next does anything.
     */
    private var mPhoneIsRight: Boolean = false   // 手机号是否正确标识
    /**
     * Starts checked. Tapping pa_login_protocol_ll toggles it, and while it is false both Next and
     * WeChat login are blocked.
     */
    private var mProtocolIsSelect: Boolean = true  // 隐私协议checkBox
    /**
     * Created in onCreate before any listener is wired, so the `!!` calls later in the class rely
     * on that order.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null   // 加载组件
    private var nickName: String = ""  // 微信昵称
    /**
     * Filled from the "unionid" field of the WeChat export in handleMessage. thirdPartLogin() then
     * sends it as OpenId and forwards it to PaLoginBindActivity.
     */
    private var uniqueCode: String = ""   // 三方唯一标识
    /**
     * Read from the "flag" intent extra, defaulting to 0. When it is 1, both the back icon and the
     * back key open SelectIdentityActivity with type 4 before finishing.
     */
    private var flag:Int = 0

    /**
     * Receives the ShareSDK callbacks and handles them on the thread that created this activity,
     * where the views and the dialog can be touched. Message what 1 carries the exported platform
     * JSON; what 2 means failure or cancel.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Hides the loading dialog that wechatLogin() showed, whatever the outcome.
            // thirdPartLogin() dismisses it again when its request finishes.
            mMyLoadingDialog!!.dismiss()
            nickName = ""
            uniqueCode = ""
            try {
                // getString throws if "unionid" or "nickname" is missing. The catch below swallows
                // that, so thirdPartLogin() is never reached and both fields stay empty.
                if (msg.what == 1) {
                    val rawJson: String = msg.obj as String
                    val json = JSONObject(rawJson)
                    uniqueCode = json.getString("unionid")
                    nickName = json.getString("nickname")
                    thirdPartLogin()
                } else if (msg.what == 2) {
                    LogUtil.logE("======", "微信登录授权失败或取消")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_login_new)
        // Registration must come before any LoginGoPageEvent is posted. Without it, paLoginfinish
        // would not close this screen.
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Runs on every return to the screen, not only the first. It refills the phone field, then
     * recomputes mPhoneIsRight and the button from whatever text ends up there.
     */
    override fun onResume() {
        super.onResume()

        // 第一种情况：从注册进入登录页面，需要显示手机号，用于防止重复注册
        if ( !TextUtils.isEmpty(MyApplication.mInputPhone))
        {
            // A phone number carried over from registration takes priority over the saved login
            // record.
            pa_login_mobile_et.setText(MyApplication.mInputPhone)
            pa_login_mobile_et.setSelection(MyApplication.mInputPhone.length)
            pa_login_mobile_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_input_close), null)
        }
        else if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().loginAccountType))
        {
            // 第二种情况：每次进入登录页面，如果有之前的登录手机号记录，显示，没有就不显示
            val usernames = SharePreferenceManager.getInstance().loginAccountType.split(",")
            // The saved record has the form "number,type". "X,1" splits into ["X", "1"] and
            // prefills X. "X,2", which requestLoginCode writes after a one-tap login, leaves the
            // field as it is. A record without a comma has size 1 and is ignored.
            if (usernames.size >= 2) {
                if (usernames[1] == "1") {
                    pa_login_mobile_et.setText(usernames[0])
                    pa_login_mobile_et.setSelection(usernames[0].length)
                    pa_login_mobile_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_input_close), null)
                }
            }
        }
        else{
            // Clears any text left from an earlier visit when neither source supplies a number.
            pa_login_mobile_et.setText("")
        }

        // 其他情况：未输入账号或选择

        val mobile = pa_login_mobile_et.text.toString()
        // This runs after setText has already fired the TextWatcher; a prefilled value counts as
        // valid only when Common.isMobile accepts it.
        if (TextUtils.isEmpty(mobile.trim()))
        {
            mPhoneIsRight = false
            buttonStatus()
            pa_login_mobile_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        else
        {
            // Example: a prefilled number that Common.isMobile rejects still shows the clear icon,
            // but it leaves Next inactive.
            mPhoneIsRight = Common.isMobile(mobile)
            buttonStatus()
            pa_login_mobile_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_input_close), null)
        }
    }

    // 本地初始化
    private fun initView() {
        //从引导界面过来
        flag = intent.getIntExtra("flag",0)

        //设置文本下换线
        pa_login_protocol_tv.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        pa_login_protocol_tv.paint.setAntiAlias(true)

        // 初始化
        JVerificationInterface.init(this)
        JVerificationInterface.setDebugMode(true)
    }

    // 注册监听
    private fun viewListener() {
        pa_login_back_iv.setOnClickListener(this)
        pa_login_go_cp_tv.setOnClickListener(this)
        pa_login_next_btn.setOnClickListener(this)
        pa_login_pwd_login_tv.setOnClickListener(this)
        pa_login_wechat_login_tv.setOnClickListener(this)
        pa_login_protocol_ll.setOnClickListener(this)
        pa_login_protocol_tv.setOnClickListener(this)
        // Keeps mPhoneIsRight and the clear icon in step with every edit, including setText calls
        // from code.
        pa_login_mobile_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text hides the clear icon and marks the number invalid. Any other text is
                // judged by Common.isMobile.
                if (s!!.length > 0) {
                    pa_login_mobile_et.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PaLoginActivity, R.mipmap.icon_input_close), null)
                    mPhoneIsRight = Common.isMobile(s.toString())
                } else {
                    mPhoneIsRight = false
                    pa_login_mobile_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                buttonStatus()
            }

        })

        // Turns the right-hand compound drawable into a clear button.
        pa_login_mobile_et.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Index 2 of compoundDrawables is the right drawable. It is null whenever the
                // field is empty, so touches are then ignored.
                val drawable = pa_login_mobile_et.compoundDrawables[2]

                drawable?.let {
                    // 手指抬起时才处理
                    if (event!!.action == MotionEvent.ACTION_UP) {
                        // Only touches inside the icon area clear the field. For example, with
                        // width 600, paddingRight 20 and a 40-wide icon, a finger lifted at x >
                        // 540 clears the text.
                        val x = event.x
                        // 如果触摸点在输入框右边缘的范围内
                        if (x > pa_login_mobile_et.width - pa_login_mobile_et.paddingRight - drawable.intrinsicWidth) {
                            pa_login_mobile_et.setText("")
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and the
                // cursor.
                return false
            }
        })
    }


    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // 返回按钮
            R.id.pa_login_back_iv -> {
                // Back behaves the same here and in onKeyDown, so the two must be changed
                // together.
                if (flag == 1) {
                    val intent = Intent(this, SelectIdentityActivity::class.java)
                    intent.putExtra("type", 4)
                    this@PaLoginActivity.startActivity(intent)
                }
                finish()
            }
            // 企业登录
            R.id.pa_login_go_cp_tv -> {
                startActivity(Intent(this, CpPwdLoginActivity::class.java))
            }
            // 下一步
            R.id.pa_login_next_btn -> {
                // While either flag is false, the tap does nothing; the greyed background set by
                // buttonStatus is the only signal.
                if (mProtocolIsSelect && mPhoneIsRight) {

                    // 判断是否支持该方式
                    if (!JVerificationInterface.checkVerifyEnable(this))
                    {
                         // Used when checkVerifyEnable fails. The DX dialog's token goes to the
                         // SMS route (flag 2), and its failure message is shown as a toast.
                         CpHintDialogUtil.showDXDialog(this, object : CpHintDialogUtil.DialogDXOnclickListener{
                             override fun setDXToken(dxtoken: String) {
                                 requestLoginCode(2, dxtoken);
                             }

                             override fun setDXFailure(msg: String) {
                                 toast(msg)
                             }

                         })
                    }
                    else
                    {
                        // 发起预登录（拉起授权页面）
                        JVerificationInterface.getToken(this, 5000, object: VerifyListener{
                            // getToken is given a 5000 timeout. Only result code 2000 takes the
                            // one-tap route with content as the token; every other code falls back
                            // to the DX dialog.
                            override fun onResult(code: Int, content: String?, operator: String?) {

                                // 预登录成功时，才获取登录Token，请求登录接口
                                if ( code == 2000)
                                {
                                    // JLoginToken:移动、电信、联通-->一键登录
                                    // 走的我们自己的接口
                                    requestLoginCode(1, content!!);
                                }
                                // 预登录失败，没有SIM卡、联网方式未开启、该运营商不支持等原因，都属于无法一键登录的情况，可直接走备用登录通道
                                // 弹出短信登录框，输入验证码登录
                                // 提示需要归属地验证的情况，走备用登陆通道
                                else
                                {
                                    // Same fallback as in the checkVerifyEnable branch, for
                                    // devices where pre-login failed.
                                    CpHintDialogUtil.showDXDialog(this@PaLoginActivity, object : CpHintDialogUtil.DialogDXOnclickListener{
                                        override fun setDXToken(dxtoken: String) {
                                            requestLoginCode(2, dxtoken)
                                        }

                                        override fun setDXFailure(msg: String) {
                                            toast(msg)
                                        }

                                    })
                                }

                            }
                        })

                    }
                }
            }
            // 密码登录
            R.id.pa_login_pwd_login_tv -> {
                startActivity(Intent(this, PaLoginPwdActivity::class.java))
            }
            // 微信登录
            R.id.pa_login_wechat_login_tv -> {
                wechatLogin()
            }
            // 隐私协议
            R.id.pa_login_protocol_ll -> {
                // Toggles the flag, switches the check icon to match, and repaints Next.
                if (mProtocolIsSelect) {
                    mProtocolIsSelect = false
                    pa_login_protocol_iv.setImageResource(R.mipmap.icon_unchecked)
                    buttonStatus()
                } else {
                    mProtocolIsSelect = true
                    pa_login_protocol_iv.setImageResource(R.mipmap.icon_checked)
                    buttonStatus()
                }
            }
            // 用户协议
            R.id.pa_login_protocol_tv -> {
                val mIntent = Intent(this, PaProtocolActivity::class.java)
                // Opens the agreement page under REQUEST_M_URL with AppPara=1.
                mIntent.putExtra("url", RequestUrlUtil.REQUEST_M_URL + "/personal/sys/agreement?AppPara=1")
                startActivity(mIntent)
            }
        }
    }

    /**
     * 按钮状态设置
     */
    private fun buttonStatus() {
        // Changes only the background. Whether a tap acts is decided separately in onClick.
        if (mPhoneIsRight && mProtocolIsSelect) {
            pa_login_next_btn.setBackgroundResource(R.drawable.shape_login_button_bg)
        } else {
            pa_login_next_btn.setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
        }
    }

    /**
     * 微信登录
     */
    private fun wechatLogin() {
        // WeChat login needs the agreement checked but does not need a valid phone number.
        if (!mProtocolIsSelect) {
            toast("请先接受用户协议")
        } else {
            // Checks whether the package com.tencent.mm is installed before starting
            // authorization.
            if (PhoneUtil.appIsInstall("com.tencent.mm")) {
                // Shown before authorization starts and dismissed in handleMessage once ShareSDK
                // reports back.
                mMyLoadingDialog!!.show()
                weChatLogin()
            } else {
                toast("建议切换手机号注册或安装微信")
            }
        }
    }

    /**
     * 调起微信登录操作
     */
    private fun weChatLogin() {
        //创建微信对象
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        //SSO授权，传false默认是客户端授权，没有客户端授权或者不支持客户端授权会跳web授权
        wechat.SSOSetting(false)
        //授权回调监听，监听oncomplete，onerror，oncancel三种状态
        wechat.setPlatformActionListener(object : PlatformActionListener {
            // Errors and cancels both send what = 2, which only logs. No toast tells the user.
            override fun onError(arg0: Platform?, arg1: Int, arg2: Throwable) {
                arg2.printStackTrace()
                LogUtil.logE("======", "arg2=$arg2")
                val msg = Message()
                msg.what = 2
                handler.sendMessage(msg)
            }

            //arg1代表状态
            //arg2代表返回的hashmap集合
            override fun onComplete(arg0: Platform?, arg1: Int, arg2: HashMap<String, Any>?) {
                val msg = Message()
                msg.what = 1
                // Exports the platform's stored account data as a JSON string. handleMessage reads
                // unionid and nickname from it.
                msg.obj = arg0!!.db.exportData()
                handler.sendMessage(msg)
            }

            override fun onCancel(arg0: Platform?, arg1: Int) {
                val msg = Message()
                msg.what = 2
                handler.sendMessage(msg)
            }

        })
        //authorize与showUser单独调用一个即可
        wechat.showUser(null)//授权并获取用户信息
        //移除授权
        wechat.removeAccount(true)
    }

    /**
     * flag 1:极光 2:短信
     * 请求验证码接口
     */
    fun requestLoginCode(flag: Int,tokener:String) {
        // Here the parameter flag (1 = JVerification, 2 = DX/SMS) shadows the activity's flag
        // field. The same value chooses both the request body keys and how the response is
        // handled.
        mMyLoadingDialog!!.show()
        ApiRequest.paPhoneLogin(requestCodeParams(flag,tokener), object : OkHttpUtils.ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                mMyLoadingDialog!!.dismiss()
                // 极光
                if (flag == 1)
                {
                    // An empty token from a one-tap attempt is not treated as an error; the user
                    // is moved to the DX dialog and the SMS route.
                    if (!TextUtils.isEmpty(response.token)) {
                        toast("登录成功")
                        MyApplication.mInputPhone = ""
                        SharePreferenceManager.getInstance().token = response.token
                        // Saving type 2 means the next onResume will not prefill this number,
                        // since prefill requires type 1.
                        SharePreferenceManager.getInstance().loginAccountType =
                            pa_login_mobile_et.text.toString().trim() + ",2"
                        MyApplication.PaIosBindJPush()
                        // response.go is force-unwrapped, so a successful response must include
                        // it.
                        Common.requestUserPersonalData(this@PaLoginActivity, response.go!!)
                    }else{
                        CpHintDialogUtil.showDXDialog(this@PaLoginActivity, object : CpHintDialogUtil.DialogDXOnclickListener{
                            override fun setDXToken(dxtoken: String) {
                                requestLoginCode(2,dxtoken)
                            }
                            override fun setDXFailure(msg: String) {
                                toast(msg)
                            }

                        })
                    }
                }
                else
                {
                    // On the SMS route, a successful response opens code entry with the trimmed
                    // phone number. No token is stored at this point.
                    val intent = Intent(this@PaLoginActivity, PaLoginCodeActivity::class.java)
                    intent.putExtra("mPhone", pa_login_mobile_et.text.toString().trim())
                    this@PaLoginActivity.startActivity(intent)
                }

            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the paPhoneLogin body. For example, flag 2 with token "t" gives {"Mobile":"<trimmed
     * input>","DxToken":"t"}; flag 1 uses the key "token" instead.
     */
    private fun requestCodeParams(flag: Int, token: String): String {
        var params = ""
        val json = JSONObject()
        try {
            json.put("Mobile", pa_login_mobile_et.text.toString().trim())
            if (flag == 1)
            {
                json.put("token", token)
            }
            else
            {
                json.put("DxToken", token)
            }
            params = json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // An empty string is returned if JSON building threw.
        return params
    }

    /**
     * ---------------------------------------- 微信登录业务处理 ----------------------------------------
     */
    /**
     * 判断是否需要绑定手机号
     */
    private fun thirdPartLogin() {
        // Sends uniqueCode, which handleMessage must have filled first, to find out whether this
        // WeChat account already has a login token.
        ApiRequest.checkNeedBingPhone(requestParams(uniqueCode), object : OkHttpUtils.ResultCallback<BindPhoneBean>() {
            override fun onSuccess(response: BindPhoneBean) {
                mMyLoadingDialog!!.dismiss()
                // An empty token means the account still needs a phone number, so the binding
                // screen opens with OpenId. A non-empty token logs in directly, but unlike phone
                // login it writes no loginAccountType record.
                if (TextUtils.isEmpty(response.token)) {
                    val mIntent = Intent(this@PaLoginActivity, PaLoginBindActivity::class.java)
                    mIntent.putExtra("OpenId", uniqueCode)
                    startActivity(mIntent)
                } else {
                    toast("登录成功")
                    SharePreferenceManager.getInstance().token = response.token
                    MyApplication.PaIosBindJPush()
                    Common.requestUserPersonalData(this@PaLoginActivity, response.go!!)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds {"OpenId": uniqueCode, "ThirdLoginType": "6"}, with the type sent as a fixed string.
     */
    private fun requestParams(uniqueCode: String): String {
        var params = ""
        val json = JSONObject()
        try {
            json.put("OpenId", uniqueCode)
            json.put("ThirdLoginType", "6")
            params = json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key copies the back icon's handling in onClick. It returns false after
        // calling finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == 1) {
                val intent = Intent(this, SelectIdentityActivity::class.java)
                intent.putExtra("type", 4)
                this@PaLoginActivity.startActivity(intent)
            }
            finish()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * Runs on the main thread, so finish() is called there however the event was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paLoginfinish(event: LoginGoPageEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
