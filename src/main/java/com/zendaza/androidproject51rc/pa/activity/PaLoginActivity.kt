/*
 * Handles personal-member login. attemptLogin checks the form and the agreement box, then
 * startLoginRequest calls PaApi.login off the UI thread and maps its reply codes to messages.
 * parseLoginResponse turns a pipe-separated success reply into a stored user ID and check code.
 * checkAccountStatus reads those stored settings back to fetch the CV list and pick the next
 * screen. Widget wiring, field prefill and click routing come through the BaseActivity overrides,
 * with one shared click listener that dispatches on view ID.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.ProgressDialog
import android.content.Intent
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import cn.jpush.android.api.JPushInterface
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.activity.SwitcherActivity
import com.zendaza.androidproject51rc.view.BaseActivity
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.pa.api.PaApi
import kotlinx.android.synthetic.main.activity_pa_login.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PaLoginActivity : BaseActivity() {
    /**
     * Created on the UI thread when a login request starts and dismissed when PaApi.login returns;
     * it is null until the first attempt.
     */
    private var progressDialog: ProgressDialog? = null

    private fun attemptLogin() {
        val userName = findViewById<TextInputLayout>(R.id.til_palogin_username).editText!!.text.toString()
        val passWord = findViewById<TextInputLayout>(R.id.til_palogin_password).editText!!.text.toString()
        val provinceID = getString(R.string.website_id)
        // The trim predicate drops every character at or below a space, so input made only of
        // spaces or control characters counts as empty.
        if (userName.trim { it <= ' ' }.isEmpty()) {
            showToast("请输入已认证手机号！")
            return
        }
        if (passWord.trim { it <= ' ' }.isEmpty()) {
            showToast("请输入密码！")
            return
        }
        val agreement = findViewById<CheckBox>(R.id.chk_palogin_agreement)
        if (!agreement.isChecked) {
            showToast("请接受用户协议")
            return
        }

        // The push registration ID is passed to the login call as uniqueId alongside the
        // credentials.
        val uniqueID = JPushInterface.getRegistrationID(this)
        startLoginRequest(userName,passWord,provinceID,uniqueID)


    }

    private fun startLoginRequest(userName: String, password: String, provinceId:String, uniqueId:String){

        doAsync {

            uiThread {
                // The dialog is built inside uiThread because the enclosing doAsync block runs off
                // the main thread; setCancelable(false) keeps the user from dismissing it while
                // the request is in flight.
                progressDialog = ProgressDialog(this@PaLoginActivity)
                progressDialog!!.setCancelable(false)
                progressDialog!!.setTitle("请稍候……")
                progressDialog!!.setMessage("正在登录……")
                progressDialog!!.show()
            }

            // Runs on the background thread; the reply is either one of the fixed status codes
            // below or, on success, a pipe-separated string.
            val value = PaApi.login(userName, password, provinceId, uniqueId)
            uiThread {
                progressDialog!!.dismiss()
                // Codes 0, -1, -2 and -3 each show a long toast and end handling there, so only
                // other replies can reach parseLoginResponse.
                when (value) {
                    "0" -> {
                        showToast("用户名或密码错误，请重新输入！",1)
                        return@uiThread
                    }
                    "-1" -> {
                        showToast("您今天的登录次数已超过20次的限制，请明天再来。",1)
                        return@uiThread
                    }
                    "-2" -> {
                        showToast("发生未知错误，请进入用户反馈向我们反映，谢谢配合。",1)
                        return@uiThread
                    }
                    "-3" -> {
                        showToast("提交错误，请检查您的网络链接，并稍后重试……",1)
                        return@uiThread
                    }
                    else -> {
                        // A reply with no pipe, or with a pipe at index 0, is treated as
                        // maintenance. Requiring index > 0 guarantees a non-empty first field for
                        // parseLoginResponse.
                        if(value.indexOf("|") > 0) {
                            // 验证通过
                            parseLoginResponse(value, userName)
                        }else{
                            showToast("服务器维护中！建议您稍候重试！")
                            return@uiThread
                        }
                    }
                }

            }
        }

    }

    private fun parseLoginResponse(value: String, userName: String) {

        var userType:Int = 0

        // Trailing empty fields are dropped, so a reply such as "123|" yields one element and is
        // rejected by the size check below.
        val loginArray = value.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // 个人主ID
        userType = CommonUtils.parseIntOrDefault(loginArray[0], 0)

        // Because 0 is passed as the default, a first field that does not parse as a number also
        // ends up here as userType 0.
        if (userType == 0 || loginArray.size < 2) {
            showToast("数据异常，请稍候重试！")
            return
        }

        val sDate = loginArray[1]
        // Given a second field laid out as yyyy-MM-dd HH:mm, the slices pick hour, year, minute,
        // day and month in that order, giving a 12-digit HHyyyymmddMM string.
        val postFix = sDate.substring(11, 13) + sDate.substring(0, 4) + sDate.substring(14, 16) + sDate.substring(8, 10) + sDate.substring(5, 7)
        // 验证码
        val dateTemp = CommonUtils.parseLongOrDefault(postFix, 0)+userType
        val code = CommonUtils.getMd5Code("$dateTemp")

        // These settings are read back by checkAccountStatus, and PaUserName is also read by
        // initData to prefill the user name on a later visit.
        setSettingValue("PaUserName",userName)
        setSettingValue("PaMainID",userType)
        setSettingValue("Code",code)

        showToast("登录成功！")

        checkAccountStatus()
    }

    private fun checkAccountStatus() {

        doAsync {
            // Reads the values parseLoginResponse has just stored, so this must run after those
            // setSettingValue calls.
            val mainId = getSettingIntValue("PaMainID")
            val code = getSettingStringValue("Code")
            val result = PaApi.getPaCvList(mainId,code)
            uiThread {
                // A null list is treated as a network failure. A non-empty list opens the main
                // screen, and an empty one opens PaOneMinuteActivity with flag 0 and FromRegister
                // set.
                if(result != null) {
                    val gotoMain:Intent
                    if(result!!.size > 0) {
                        gotoMain = Intent(this@PaLoginActivity, PaMainActivity::class.java)
                    }else{
                        gotoMain = Intent(this@PaLoginActivity, PaOneMinuteActivity::class.java)
                        gotoMain.putExtra("flag",0)
                        gotoMain.putExtra("FromRegister",true)
                    }
                    startActivity(gotoMain)
                    // Finishing removes the login screen from the back stack once the next screen
                    // is started.
                    finish()
                }else{
                    showToast("提交错误，请检查您的网络链接，并稍后重试……",1)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_login
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        setSupportActionBar(tb_palogin_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Toolbar navigation opens SwitcherActivity and closes this screen.
        tb_palogin_title.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val gotoUserSelector = Intent(this@PaLoginActivity, SwitcherActivity::class.java)
                startActivity(gotoUserSelector)
                this@PaLoginActivity.finish()
            }
        })
        var username = til_palogin_username.editText
        CommonUtils.setNoSpaceFilter(username!!)
        username.addTextChangedListener (object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The clear icon is shown and given a click handler only while the field has text;
            // emptying the field hides the icon and removes its handler.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (charSequence.toString().length > 0) {
                    iv_palogin_usernameclear.visibility = View.VISIBLE
                    iv_palogin_usernameclear.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            til_palogin_username.editText!!.setText("")
                        }

                    })
                } else {
                    iv_palogin_usernameclear.visibility = View.INVISIBLE
                    iv_palogin_usernameclear.setClickable(false)
                    iv_palogin_usernameclear.setOnClickListener(null)

                }
            }

        })


        var password= til_palogin_password.editText
        CommonUtils.setNoSpaceFilter(password!!)

        // All of these views share the listener passed in, which tells them apart by view ID.
        btn_palogin_loginconfirm.setOnClickListener(onClickListener)


        tv_palogin_reset.setOnClickListener(onClickListener)
        tv_palogin_agreement.setOnClickListener(onClickListener)
        tv_palogin_reset.setOnClickListener(onClickListener)
        tv_palogin_register.setOnClickListener(onClickListener)
        tv_palogin_mobile.setOnClickListener(onClickListener)
    }

    override fun initData() {
        // A user name handed over in the UserName extra takes precedence over the saved
        // PaUserName, and the early return keeps the saved name from overwriting it.
        val fromRegisterUN = intent.getStringExtra("UserName")
        if(!fromRegisterUN.isNullOrEmpty()) {
            til_palogin_username.editText!!.setText(fromRegisterUN)
            return
        }
        val paUN = getSettingStringValue("PaUserName")
        if (!paUN.isNullOrEmpty()) {
            til_palogin_username.editText!!.setText(getSettingStringValue("PaUserName"))
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                var title = ""
                val gotoXX:Intent
                // Only reset and agreement fall through to the shared tail below, which adds Title
                // and starts the web view; every other branch returns first.
                when (view.id) {
                    R.id.tv_palogin_reset -> {
                        gotoXX = Intent(this@PaLoginActivity, PaWebViewActivity::class.java)
                        // The page URL is built from the siteMurl of the site that SiteInfoLoader
                        // loads for this app's website_id string.
                        gotoXX.putExtra("Url","${SiteInfoLoader().load(getString(R.string.website_id))!!.siteMurl}/personal/sys/getpassword")
                        title = "取回密码"
                    }
                    R.id.tv_palogin_agreement -> {
                        gotoXX = Intent(this@PaLoginActivity,PaWebViewActivity::class.java)
                        gotoXX.putExtra("Url","${SiteInfoLoader().load(getString(R.string.website_id))!!.siteMurl}/personal/sys/agreement")
                        title = "示例求职站个人会员协议"
                    }
                    R.id.tv_palogin_register -> {
                        gotoXX = Intent(this@PaLoginActivity,PaRegisterActivity::class.java)
                        startActivity(gotoXX)
                        finish()
                        return
                    }
                    R.id.tv_palogin_mobile -> {
                        gotoXX = Intent(this@PaLoginActivity,PaMobileloginActivity::class.java)
                        startActivity(gotoXX)
                        finish()
                        return
                    }
                    R.id.btn_palogin_loginconfirm -> {
                        attemptLogin()
                        return
                    }
                    else ->
                        // 其他情况直接返回
                        return
                }
                // 公共代码
                gotoXX.putExtra("Title",title)
                startActivity(gotoXX)
            }
        }

    }

    override fun onBackPressed() {
        // Starts SwitcherActivity before super handles back, so back leads to that screen.
        startActivity(Intent(this,SwitcherActivity::class.java))
        super.onBackPressed()
    }
}
