/*
 * Personal-user login screen that signs in either with an account and password or through WeChat
 * authorization. Three flags (account valid, password valid, agreement accepted) decide both the
 * login button's background and whether a login click sends a request, and buttonStatus repaints
 * the button after each flag change. Account validity comes from local checks plus a server lookup
 * for mobile numbers. On the WeChat path, ShareSDK callbacks post to the handler, which parses the
 * user info and calls thirdPartLogin. That either logs in or opens the phone-binding screen. A
 * successful login stores the token and hands off to Common.requestUserPersonalData.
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
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.BindPhoneBean
import com.zendaza.androidproject51rc.bean.CheckedUserNameBean
import com.zendaza.androidproject51rc.bean.LoginOrRegisterBean
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PhoneUtil
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * 个人用户登录方式
 */

class PaLoginPwdActivity : BaseActivity(), View.OnClickListener, LoginEmailAdapter.LoginEmailCallBack {

    /**
     * Set by initView, by focus loss on the account field and by the server check; typing in the
     * account field does not reset it.
     */
    private var mAccountIsRight = false //账号正确
    /**
     * True only while the password length is 6 to 20; cleared whenever the account text changes,
     * because that also empties the password field.
     */
    private var mPwdIsRight = false//密码正确
    private var mPwdIsView = false//密码是否可见
    /**
     * Starts true, so the agreement checkbox begins checked and the button can light up without
     * touching it.
     */
    private var mProtocolIsSelect = true//是否选择同意用户协议
    private var mLoginEmailAdapter: LoginEmailAdapter? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Both are filled from WeChat user info in the handler; uniqueCode is later sent as the
     * OpenId.
     */
    private var nickName = ""
    private var uniqueCode = ""

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the activity, so UI
     * work for the ShareSDK callbacks runs on that thread.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Dismisses the loading dialog that WechatLogin showed, whatever the outcome; the
            // fields are reset so values from an earlier attempt cannot reach thirdPartLogin.
            mMyLoadingDialog!!.dismiss()
            nickName = ""
            uniqueCode = ""
            try {
                // what 1 carries the exported platform data as a JSON string; what 2 means the
                // authorization failed or was cancelled.
                if (msg.what == 1) {
                    val res = msg.obj as String
                    val userInfo = JSONObject(res)
                    // getString throws if "unionid" or "nickname" is missing, so thirdPartLogin is
                    // skipped and the catch below only prints the trace.
                    uniqueCode = userInfo.getString("unionid")
                    nickName = userInfo.getString("nickname")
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
        // initView runs before viewListener, so its prefill setText calls happen before the text
        // watchers exist and do not clear the password or re-run checks.
        setContentView(R.layout.activity_new_pa_login_pwd)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.pa_login_pwd_iv ->//关闭
                finish()
            R.id.pa_login_pwd_go_cp_tv ->//登录企业
                startActivity(Intent(this, CpPwdLoginActivity::class.java))
            // Swaps the transformation method to show or hide the password, then moves the caret
            // back to the end of the text; buttonStatus changes nothing here because no flag
            // moves.
            R.id.pa_login_pwd_view_iv -> {//显示隐藏密码
                if (mPwdIsView) {
                    mPwdIsView = false
                    findViewById<ImageView>(R.id.pa_login_pwd_view_iv).setImageResource(R.mipmap.icon_view)
                    findViewById<EditText>(R.id.pa_login_pwd_et).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.pa_login_pwd_et).setSelection(findViewById<EditText>(R.id.pa_login_pwd_et).text.toString().length)
                } else {
                    mPwdIsView = true
                    findViewById<ImageView>(R.id.pa_login_pwd_view_iv).setImageResource(R.mipmap.icon_unview)
                    findViewById<EditText>(R.id.pa_login_pwd_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.pa_login_pwd_et).setSelection(findViewById<EditText>(R.id.pa_login_pwd_et).text.toString().length)
                }
                buttonStatus()
            }
            R.id.pa_login_pwd_btn ->//登录
                if(mAccountIsRight && mPwdIsRight && mProtocolIsSelect){
                    mMyLoadingDialog!!.show()
                    ApiRequest.personLogin(requestParams(),object :OkHttpUtils.ResultCallback<LoginOrRegisterBean>(){
                        override fun onSuccess(response: LoginOrRegisterBean) {
                            mMyLoadingDialog!!.dismiss()
                            // Only a non-empty token counts as a login; an empty one just closes
                            // the dialog, with no message.
                            if(!TextUtils.isEmpty(response.token)){
                                toast("登录成功")
                                MyApplication.mInputPhone = ""
                                SharePreferenceManager.getInstance().token = response.token
                                SharePreferenceManager.getInstance().loginAccountType =
                                        findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim() + ",2"
                                MyApplication.PaIosBindJPush()
                                // response.go is force-unwrapped, so a null value throws here.
                                Common.requestUserPersonalData(this@PaLoginPwdActivity, response.go!!)
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
            // SMS login just closes this screen and returns to the previous one.
            R.id.pa_login_pwd_sms_tv -> finish()//短信登录
                R.id.pa_login_pwd_forget_tv ->{
                    val intent = Intent(this, PaForgetPwdActivity::class.java)
                    // The trimmed account is passed under "phone" even when it is an e-mail
                    // address.
                    intent.putExtra("phone",findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim())
                    startActivity(intent)
            }//忘记密码

            // WechatLogin checks the agreement and the WeChat install before any authorization
            // starts.
            R.id.pa_login_pwd_wechat_login_tv ->  WechatLogin()//微信登录
            // Toggles the agreement flag and its icon; unchecking greys the button and also blocks
            // the WeChat path.
            R.id.pa_login_pwd_protocol_ll ->//选择用户协议
                if (mProtocolIsSelect) {
                    mProtocolIsSelect = false
                    findViewById<ImageView>(R.id.pa_login_pwd_protocol_iv).setImageResource(R.mipmap.icon_unchecked)
                    buttonStatus()
                } else {
                    mProtocolIsSelect = true
                    findViewById<ImageView>(R.id.pa_login_pwd_protocol_iv).setImageResource(R.mipmap.icon_checked)
                    buttonStatus()
                }
            R.id.pa_login_pwd_protocol_tv -> {
                //用户协议
                val intent = Intent(this@PaLoginPwdActivity, PaProtocolActivity::class.java)
                // Opens the agreement page, built from the shared mobile base URL with AppPara=1.
                intent.putExtra("url", RequestUrlUtil.REQUEST_M_URL+"/personal/sys/agreement?AppPara=1")
                startActivity(intent)
            }
        }
    }


    /**
     * Prefills the account from storage and then grades it. Empty is invalid. Text containing "@"
     * is valid without a server call. A mobile number goes to requestCheckedUserName. Anything
     * else is invalid.
     */
    private fun initView() {
        //判断账号是否为空
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().loginAccountType)) {
            val loginAccountType = SharePreferenceManager.getInstance().loginAccountType.split(",")
            if (loginAccountType.size == 2 && loginAccountType[1] == "2") {
                findViewById<EditText>(R.id.pa_login_pwd_account_et).setText(loginAccountType[0])
                findViewById<EditText>(R.id.pa_login_pwd_account_et).setSelection(loginAccountType[0].length)
                findViewById<EditText>(R.id.pa_login_pwd_account_et).setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(this, R.mipmap.icon_input_close), null)
            }
        } else {
            findViewById<EditText>(R.id.pa_login_pwd_account_et).setText("")
        }
        // This reads the field after the prefill, so it is empty when nothing was stored or the
        // stored type was not "2".
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString())) {
            mAccountIsRight = false
            buttonStatus()
            findViewById<EditText>(R.id.pa_login_pwd_account_et).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null)
        } else {
            // A prefilled account always starts with an empty password and an invalid password
            // flag.
            mPwdIsRight = false
            findViewById<EditText>(R.id.pa_login_pwd_et).setText("")
            findViewById<EditText>(R.id.pa_login_pwd_account_et).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(this, R.mipmap.icon_input_close), null)
            if (!findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim().contains("@")) {
                if (Common.isMobile(findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim())) {
                    requestCheckedUserName(findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim())
                } else {
                    mAccountIsRight = false
                    buttonStatus()
                }
            } else {
                mAccountIsRight = true
                buttonStatus()
            }
        }
        //下划线
        findViewById<TextView>(R.id.pa_login_pwd_protocol_tv).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.pa_login_pwd_forget_tv).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        //清除字体锯齿
        findViewById<TextView>(R.id.pa_login_pwd_protocol_tv).paint.isAntiAlias = true
        findViewById<TextView>(R.id.pa_login_pwd_forget_tv).paint.isAntiAlias = true

        // The e-mail suggestion list stays hidden until the account text ends with "@"; the
        // adapter reports picks through EmailCallBack.
        findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility = View.GONE
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        findViewById<ListView>(R.id.pa_login_pwd_email_lv).adapter = mLoginEmailAdapter
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.pa_login_pwd_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.pa_login_pwd_go_cp_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.pa_login_pwd_view_iv).setOnClickListener(this)
        findViewById<Button>(R.id.pa_login_pwd_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.pa_login_pwd_sms_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.pa_login_pwd_forget_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.pa_login_pwd_wechat_login_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.pa_login_pwd_protocol_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.pa_login_pwd_protocol_tv).setOnClickListener(this)

        findViewById<EditText>(R.id.pa_login_pwd_account_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any account edit clears the password; that setText also fires the password
                // watcher, which removes its clear icon.
                mPwdIsRight = false
                findViewById<EditText>(R.id.pa_login_pwd_et).setText("")
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.pa_login_pwd_account_et).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(this@PaLoginPwdActivity, R.mipmap.icon_input_close), null)
                    // A single character only matters if it is "@", which hides the list; any
                    // other single character leaves the list's visibility unchanged.
                    if (s.length == 1) {
                        if (s.toString() == "@") {
                            findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility = View.GONE
                        }
                    } else {
                        // Looks only at the last character: "abc@" passes "abc@" to the adapter
                        // and shows the list, while "abc@q" hides it.
                        val endStr = s.toString().substring(s.length - 1, s.length)
                        if (endStr == "@") {
                            mLoginEmailAdapter!!.setTitle(s.toString())
                            findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility = View.VISIBLE
                        } else {
                            findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility = View.GONE
                        }
                    }
                } else {
                    findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility = View.GONE
                    findViewById<EditText>(R.id.pa_login_pwd_account_et).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null)
                }
                buttonStatus()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // On losing focus, a non-empty mobile number is checked on the server and any other
        // non-empty text counts as valid. An empty field leaves the flag unchanged.
        findViewById<EditText>(R.id.pa_login_pwd_account_et).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim())) {
                    if (Common.isMobile(findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim())) {
                        requestCheckedUserName(findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim())
                    } else {
                        mAccountIsRight = true
                        buttonStatus()
                    }
                }
            }
        }

        // compoundDrawables[2] is the right-hand clear icon. A lift counts as a tap on it when x
        // is past width minus right padding minus icon width, e.g. 600 - 20 - 40 gives x > 540.
        // Returning false lets the EditText still handle the touch.
        findViewById<EditText>(R.id.pa_login_pwd_account_et).setOnTouchListener(View.OnTouchListener { v, event ->
            val drawable = findViewById<EditText>(R.id.pa_login_pwd_account_et).compoundDrawables[2] ?: return@OnTouchListener false
            //如果右边没有图片，不再处理
            if (event.action != MotionEvent.ACTION_UP)
                return@OnTouchListener false
            //如果不是抬起事件，不再处理
            if (event.x > findViewById<EditText>(R.id.pa_login_pwd_account_et).width - findViewById<EditText>(R.id.pa_login_pwd_account_et).paddingRight - drawable.intrinsicWidth) {
                findViewById<EditText>(R.id.pa_login_pwd_account_et).setText("")
            }
            false
        })

        findViewById<EditText>(R.id.pa_login_pwd_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.pa_login_pwd_et).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(this@PaLoginPwdActivity, R.mipmap.icon_input_close), null)
                    // Inclusive bounds: 5 characters gives false, 6 and 20 give true, and 21 gives
                    // false.
                    mPwdIsRight = 6 <= s.length && 20 >= s.length
                } else {
                    mPwdIsRight = false
                    findViewById<EditText>(R.id.pa_login_pwd_et).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                buttonStatus()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        findViewById<EditText>(R.id.pa_login_pwd_et).setOnTouchListener(View.OnTouchListener { v, event ->
            val drawable = findViewById<EditText>(R.id.pa_login_pwd_et).compoundDrawables[2] ?: return@OnTouchListener false
            //如果右边没有图片，不再处理
            if (event.action != MotionEvent.ACTION_UP)
                return@OnTouchListener false
            //如果不是抬起事件，不再处理
            if (event.x > findViewById<EditText>(R.id.pa_login_pwd_et).width - findViewById<EditText>(R.id.pa_login_pwd_et).paddingRight - drawable.intrinsicWidth) {
                // The flag is cleared before setText; the watcher would clear it for empty text
                // anyway.
                mPwdIsRight = false
                findViewById<EditText>(R.id.pa_login_pwd_et).setText("")
            }
            false
        })
    }

    //按钮状态
    fun buttonStatus() {
        // Only the background changes; onClick re-tests the same condition before logging in.
        if (mAccountIsRight && mPwdIsRight && mProtocolIsSelect) {
            findViewById<Button>(R.id.pa_login_pwd_btn).setBackgroundResource(R.drawable.shape_login_button_bg)
        } else {
            findViewById<Button>(R.id.pa_login_pwd_btn).setBackgroundResource(R.drawable.shape_login_button_unclick_bg)
        }
    }

    //获取点击事件邮箱回调
    override fun EmailCallBack(title: String) {
        // setText fires the account watcher, which clears the password. The text no longer ends
        // with "@", so the watcher hides the list, and this line hides it again.
        findViewById<EditText>(R.id.pa_login_pwd_account_et).setText(title)
        findViewById<EditText>(R.id.pa_login_pwd_account_et).setSelection(title.length)
        findViewById<ListView>(R.id.pa_login_pwd_email_lv).visibility = View.GONE
    }

    private fun WechatLogin() {
        // Without the agreement accepted, only a toast is shown and no loading dialog opens.
        if(!mProtocolIsSelect){
            toast("请先接受用户协议")
        }else{
            // Checks for the WeChat package by name before showing the dialog, so no dialog is
            // left open when WeChat is missing.
            if(PhoneUtil.appIsInstall("com.tencent.mm")){
                mMyLoadingDialog!!.show()
                weChatLogin()
            }else{
                toast("建议切换手机号注册或安装微信")
            }
        }
    }

    private fun weChatLogin() {
        // The listener is set before showUser so every result of the authorization reaches the
        // handler.
        val wx: Platform = ShareSDK.getPlatform(Wechat.NAME)
        wx.SSOSetting(false)  //设置false表示使用SSO授权方式
        wx.setPlatformActionListener(object : PlatformActionListener {
            override fun onError(arg0: Platform, arg1: Int, arg2: Throwable) {
                arg2.printStackTrace()
                LogUtil.logE("======", "arg2=" + arg2)
                handler.sendMessage(Message().apply {
                    what = 2
                })
            }

            // exportData gives the JSON string the handler parses for "unionid" and "nickname".
            override fun onComplete(arg0: Platform, arg1: Int, arg2: HashMap<String, Any?>) {
                handler.sendMessage(Message().apply {
                    what = 1
                    obj = arg0.db.exportData()
                })
            }

            override fun onCancel(arg0: Platform, arg1: Int) {
                handler.sendMessage(Message().apply {
                    what = 2
                })
            }
        })
        // Starts authorization and the user-info fetch; results arrive only through the listener
        // above.
        wx.showUser(null)//授权并获取用户信息
        //移除授权
        wx.removeAccount(true)
    }

    /**
     * Builds the password-login body from the trimmed account and password, with an empty CerCode;
     * returns an empty string if JSON building throws.
     */
    private fun requestParams(): String {
        val json = JSONObject()
        try {
            json.put("Username", findViewById<EditText>(R.id.pa_login_pwd_account_et).text.toString().trim())
            json.put("Password", findViewById<EditText>(R.id.pa_login_pwd_et).text.toString().trim())
            json.put("CerCode","")
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Asks the server whether the mobile number can still register. canReg true means it is not
     * registered yet, so the account is marked invalid and a dialog offers to register.
     */
    private fun requestCheckedUserName(phone:String){
        ApiRequest.checkUserName(requestCheckedParams(phone),object : OkHttpUtils.ResultCallback<CheckedUserNameBean>(){
            override fun onSuccess(response: CheckedUserNameBean) {
               // canReg is force-unwrapped, so a null value throws inside the callback.
               if(response.canReg!!){
                   mAccountIsRight = false
                   buttonStatus()
                   PaHintDialogUtil.showCommonDialog(this@PaLoginPwdActivity,"该手机号未注册","去注册","取消",object : PaHintDialogUtil.DialogOnclickListener{
                       override fun DialogOneConfirm() {
                       }
                       override fun DialogTwoConfirm() {
                           // Hands the number over through MyApplication.mInputPhone and closes
                           // this screen, so the previous screen can pick it up.
                           MyApplication.mInputPhone = phone
                           finish()
                       }
                       override fun DialogTwoCancel() {
                           // Clearing the field fires the account watcher, which also clears the
                           // password and removes the clear icon.
                           findViewById<EditText>(R.id.pa_login_pwd_account_et).setText("")
                       }
                   })

                }else{
                   mAccountIsRight = true
                   buttonStatus()
               }
            }

            // A failed check shows the server message and keeps the account invalid, so login
            // stays blocked.
            override fun onFailure(msg: String) {
                toast(msg)
                mAccountIsRight = false
                buttonStatus()
            }
        })
    }

    /**
     * Body for the registration check: only Username, set to the phone number; returns an empty
     * string on a JSON error.
     */
    private fun requestCheckedParams(phone: String):String{
        val json = JSONObject()
        try {
           json.put("Username",phone)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Sends the WeChat unionid as the OpenId. A non-empty token logs in like the password path but
     * does not save loginAccountType. An empty token opens PaLoginBindActivity with the same
     * OpenId.
     */
    private fun thirdPartLogin(){
        ApiRequest.checkNeedBingPhone(requestParams(uniqueCode),object : OkHttpUtils.ResultCallback<BindPhoneBean>(){
            override fun onSuccess(response: BindPhoneBean) {
                mMyLoadingDialog!!.dismiss()
                if(!TextUtils.isEmpty(response.token)){
                    toast("登录成功")
                    SharePreferenceManager.getInstance().token = response.token
                    MyApplication.PaIosBindJPush()
                    Common.requestUserPersonalData(this@PaLoginPwdActivity, response.go!!)
                }else{
                    val intent = Intent(this@PaLoginPwdActivity,PaLoginBindActivity::class.java)
                    intent.putExtra("OpenId", uniqueCode)
                    startActivity(intent)
                }
            }

            override fun onFailure(msg: String) {
                // Dismissed here as well because the handler's earlier dismiss runs before this
                // request, and the success branch shows no dialog of its own.
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Overload chosen by its String argument; builds the third-party check body with OpenId and a
     * fixed ThirdLoginType sent as a string.
     */
    private fun requestParams(uniqueCode:String) :String{
        val json = JSONObject()
        try {
            json.put("OpenId",uniqueCode)
            json.put("ThirdLoginType","6")
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

}
