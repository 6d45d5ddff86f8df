/*
 * Signs a user in with a phone number and an SMS code, routing taps through the listener from
 * getClickListener to either a code request or a login. A code request runs in the background and,
 * when it succeeds, starts a 180-second countdown on the shared Timer; each tick is posted through
 * the Handler, and the code link stays unclickable until the count ends. A login checks the fields
 * and calls the API off the main thread. On a '|'-separated reply it stores PaMainID and an MD5
 * Code, which the CV list call then reads back to choose the next screen. onDestroy cancels the
 * Timer and clears the Handler, so no tick runs after the screen is gone.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.activity.SwitcherActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.WebSiteManager
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import kotlinx.android.synthetic.main.activity_pa_mobilelogin.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Timer
import java.util.TimerTask

/**
 * Layout, widget binding and the click listener come from the base class through getLayoutId,
 * bindWidgets and getClickListener.
 */
class PaMobileloginActivity : MySwipeBackActivity() {

    private var progressDialog: ProgressDialog? = null
    /**
     * Created with the activity on the main thread, so posts made from Timer threads run where the
     * views can be touched.
     */
    private var handler = Handler()
    /**
     * Seconds left before another code can be requested; set back to 180 when a countdown ends.
     */
    private var countdown = 180
    /**
     * One Timer for the activity's lifetime; onDestroy cancels it.
     */
    private val timer = Timer()

    /**
     * 提交登录
     */
    private fun submitLogin(){
        var strUserName = til_palogin_username!!.editText!!.text.toString()
        var strPassword = til_paregister_code!!.editText!!.text.toString()
        var strProvinceID = getString(R.string.website_id)
        // Checks run in order and stop at the first failure: phone number, then SMS code, then the
        // agreement box; blank-only input counts as empty.
        if (strUserName.trim().isEmpty()){
            showMessage("请输入用户名！")
        } else if (strPassword.trim().isEmpty()){
            showMessage("请输入短信验证码！")
        } else if(!chk_palogin_agreement!!.isChecked){
            showMessage("请接受用户协议")
        }
        else {
            // The push registration ID is sent as the device's unique ID.
            val strUniqueID = JPushInterface.getRegistrationID(this)
            loginRequest(strUserName, strPassword, strProvinceID, strUniqueID)
        }
    }

    /**
     * 登录请求
     */
    private fun loginRequest(strUserName: String, mobileCerCode: String, strProvinceID: String, strUniqueID: String){

        // The network call blocks, so it runs on a background thread, and only the dialog and
        // result handling go back to the UI thread.
        doAsync {
            var result: String
            uiThread {
                progressDialog = ProgressDialog(this@PaMobileloginActivity)
                progressDialog!!.setCancelable(false)
                progressDialog!!.setTitle("请稍候……")
                progressDialog!!.setMessage("正在登录……")
                progressDialog!!.show()
            }

            // The reply is either a status code or a '|'-separated record.
            result = PaApi.loginByMobile(strUserName, mobileCerCode, strProvinceID, strUniqueID)

            uiThread {
                progressDialog!!.dismiss()
                when (result) {
                    "0" -> showMessage("手机号或验证码错误，请重新输入！", 1)
                    "-1" -> showMessage("手机号和验证码不能为空！", 1)
                    "-2" -> showMessage("请输入获取验证码的已认证手机号！", 1)
                    "-3" -> showMessage("验证码错误，请核对后重新输入！", 1)
                    "-4" -> showMessage("手机号或验证码错误，请重新输入！", 1)
                    else -> if (result.indexOf("|") > 0) {
                        parseLoginResponse(result)
                    } else {
                        showMessage("服务器维护中！建议您稍候重试！")
                    }
                }
            }
        }
    }

    /**
     * 解析登录响应内容
     *
     * @param response 登录响应内容
     */
    private fun parseLoginResponse(response: String) {
        // Trailing empty fields are dropped, so "42|x|" splits into two parts.
        val splitResult = response.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // An ID that does not parse becomes 0 and fails the check below.
        val paID = Common.parseIntOrDefault(splitResult[0], 0)
        if (paID != 0 && splitResult.size >= 2) {
            val lastLoginTime = splitResult[1]
            // 登录时间各段按固定顺序重排，加上PaMainID后取MD5作为Code
            val year = lastLoginTime.substring(11, 13)
            val month = lastLoginTime.substring(0, 4)
            val day = lastLoginTime.substring(14, 16)
            val hour = lastLoginTime.substring(8, 10)
            val minute = lastLoginTime.substring(5, 7)
            val temp_LastLoginTime = year + month + day + hour + minute
            // A string that does not parse as a long counts as 0. For example, a parsed value of
            // 123 and a paID of 42 give "165", which is then hashed.
            var md5 = "" + (Common.parseLongOrDefault(temp_LastLoginTime, 0) + paID)
            md5 = Common.GetMd5Code(md5)
            // Both values are saved before navigation, because navigateAfterLogin reads them back
            // from settings.
            putSettingInt("PaMainID", paID)
            putSettingString("Code", md5)
            showMessage("登录成功！")
            navigateAfterLogin()
        } else {
            showMessage("数据异常，请稍候重试！")
        }
    }

    /**
     * 登录后的跳转控制
     */
    private fun navigateAfterLogin(){
        doAsync {
            // A null list means the request failed; an empty list means the account has no CV yet.
            val tempList = PaApi.getPaCvList(getSettingInt("PaMainID"), getSettingStringValue("Code"))
            uiThread {
                if (tempList != null){
                    val intent: Intent
                    if (tempList.size > 0){
                        intent = Intent(this@PaMobileloginActivity, PaMainActivity::class.java)
                    } else {
                        intent = Intent(this@PaMobileloginActivity, PaOneMinuteActivity::class.java)
                        // Users without a CV go to PaOneMinuteActivity with flag 0, and users with
                        // one go to the main screen; either way this screen closes.
                        intent.putExtra("flag", 0)
                    }
                    startActivity(intent)
                    finish()
                } else {
                    showMessage("提交错误，请检查您的网络链接，并稍后重试……", 1)
                }
            }
        }
    }

    /**
     * 获取短信验证码
     */
    private fun requestVerifyCode(strUserName: String) {
        doAsync {
            // The SMS request sends the site's name, looked up from the site ID resource.
            val siteInfo = getString(R.string.website_id).let { WebSiteManager().getSiteInfo(it) }
            val strSiteName = siteInfo!!.siteName
            val rslt = PaApi.requestSmsCode(strUserName, strSiteName)
            uiThread {
                // Codes not listed here show no message.
                when (rslt) {
                    1 -> {
                        // the timer is cancelled when the screen goes; a reply that comes later starts no countdown
                        if (isDestroyed) return@uiThread
                        // Removing the listener blocks repeat requests until the countdown ends.
                        tv_paregister_code!!.setOnClickListener(null)
                        // The first tick comes after one second and then one every second, so the
                        // text runs from "179s" down to 0 over 180 ticks.
                        timer.schedule(object : TimerTask(){
                            override fun run() {
                                if (handler == null){
                                    cancel()
                                    return
                                }
                                handler.post{
                                    countdown--
                                    tv_paregister_code!!.text = "${countdown}s"
                                    if (countdown <= 0){
                                        tv_paregister_code!!.text = "获取验证码"
                                        // Puts back a click listener from getClickListener, so the
                                        // link can request a code again.
                                        tv_paregister_code!!.setOnClickListener(getClickListener())
                                        // Cancels only this TimerTask; the Timer stays usable for
                                        // the next countdown.
                                        cancel()
                                        countdown = 180
                                    }
                                }
                            }
                        }, 1000, 1000)
                    }
                    -11 -> showMessage("网络链接错误，请稍候重试！")
                    -99 -> showMessage("请输入正确的手机号！")
                    -98 -> showMessage("请输入已认证的手机号！")
                    -97 -> showMessage("获取验证码失败，请稍候重试！")
                    -5 -> showMessage("您在180s内获取过验证码，请稍候重试！")
                    -4 -> showMessage("您输入手机号获取验证码太频繁，请稍候再试！")
                    -3 -> showMessage("该手机号发送短信验证码次数过多！")
                    -2 -> showMessage("该ip今天发送短信验证码次数过多！")
                    -1 -> showMessage("您的手机号已被列入黑名单，请尝试其他方式登录!")
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_pa_mobilelogin
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        setSupportActionBar(tb_palogin_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // The toolbar's back arrow goes to SwitcherActivity and closes this screen, just like
        // onBackPressed.
        tb_palogin_title.setNavigationOnClickListener {
            val intent = Intent(this, SwitcherActivity::class.java)
            startActivity(intent)
            finish()
        }

        // The no-space filter is applied to both the phone and code fields, so values reach the
        // API without spaces.
        CommonUtils.setNoSpaceFilter(til_palogin_username!!.editText!!)
        til_palogin_username!!.editText!!.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is visible and clickable only while the phone field has text.
                if (charSequence.toString().length > 0){
                    iv_palogin_usernameclear!!.visibility = View.VISIBLE
                    iv_palogin_usernameclear!!.setOnClickListener {
                        til_palogin_username!!.editText!!.setText("")
                    }
                } else {
                    iv_palogin_usernameclear!!.visibility = View.INVISIBLE
                    iv_palogin_usernameclear!!.isClickable = false
                    iv_palogin_usernameclear!!.setOnClickListener(null)
                }
            }
        })

        // The code field gets the same no-space filter as the phone field.
        CommonUtils.setNoSpaceFilter(til_paregister_code!!.editText!!)

        // Every tappable view shares the listener passed in; getClickListener tells them apart by
        // view ID.
        btn_palogin_loginconfirm.setOnClickListener(onClickListener)
        tv_palogin_reset.setOnClickListener(onClickListener)
        tv_palogin_agreement.setOnClickListener(onClickListener)
        tv_palogin_reset.setOnClickListener(onClickListener)
        tv_palogin_register.setOnClickListener(onClickListener)
        tv_paregister_code.setOnClickListener(onClickListener)
        tv_palogin_password.setOnClickListener(onClickListener)
    }

    override fun initData() {
        val userName = intent.getStringExtra("UserName")
        // Fills in a phone number passed by the screen that opened this one, if there is one.
        if (userName != null && userName.isNotEmpty()){
            til_palogin_username.editText!!.setText(userName)
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener {
            if (it.id == R.id.btn_palogin_loginconfirm){
                submitLogin()
            } else if (it.id == R.id.tv_paregister_code){
                // A code is requested only when the phone field is not empty; the number itself is
                // checked on the server, which replies -99 or -98.
                if (et_palogin_username.text.toString().length == 0){
                    showMessage("请输入已认证手机号！")
                } else {
                    requestVerifyCode(et_palogin_username.text.toString())
                }
            } else {
                val intent: Intent
                val title: String
                // The agreement and reset branches set a URL and title and open PaWebViewActivity
                // below, keeping this screen; register and password login replace this screen.
                when (it.id) {
                    R.id.tv_palogin_agreement -> {
                        intent = Intent(this, PaWebViewActivity::class.java)
                        // The agreement page's URL is built from the site's mobile base URL.
                        intent.putExtra("Url", "${WebSiteManager().getSiteInfo(getString(R.string.website_id))!!.siteMurl}/personal/sys/agreement")
                        title = "示例招聘网个人会员协议"
                    }
                    R.id.tv_palogin_register -> {
                        intent = Intent(this, PaRegisterActivity::class.java)
                        startActivity(intent)
                        finish()
                        return@OnClickListener
                    }
                    R.id.tv_palogin_reset -> {
                        intent = Intent(this, PaWebViewActivity::class.java)
                        // The password reset page's URL is built from the same base URL.
                        intent.putExtra("Url", "${WebSiteManager().getSiteInfo(getString(R.string.website_id))!!.siteMurl}/personal/sys/getpassword")
                        title = "取回密码"
                    }
                    R.id.tv_palogin_password -> {
                        intent = Intent(this, PaLoginActivity::class.java)
                        startActivity(intent)
                        finish()
                        return@OnClickListener
                    }
                    else -> return@OnClickListener
                }
                intent.putExtra("Title", title)
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        // Opens SwitcherActivity before super closes this screen, so back goes to the switcher.
        val intent = Intent(this, SwitcherActivity::class.java)
        startActivity(intent)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Stops pending ticks, and clearing the Handler drops posts already queued, so no update
        // touches the views after destruction.
        timer.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


}
