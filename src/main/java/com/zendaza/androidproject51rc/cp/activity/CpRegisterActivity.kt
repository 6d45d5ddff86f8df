/*
 * Collects a company registration form, checks it field by field, and submits it through CpApi
 * together with an SMS verification code requested earlier. bindWidgets wires the agreement link,
 * the code button and the confirm button to the listener from getClickListener, which opens
 * CpWebViewActivity, calls sendVerifyCode or calls validateInput. validateInput calls
 * submitRegistration only when every check passes; that method rereads the fields, sends the
 * request off the main thread and, on success, stores the account in preferences and opens
 * CpMainActivity. The code button's text also holds countdown state: runCountdown writes the
 * remaining seconds into it, and sendVerifyCode sends nothing while it shows a positive number.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.view.BaseActivity
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.cp.request.CpApi

import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_cp_register_c.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.progressDialog
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class CpRegisterActivity: BaseActivity() {
    override fun getLayoutId() = R.layout.activity_cp_register_c
    override fun initData() {}

    /**
     * The toolbar takes the action bar's place, and its navigation icon closes the screen without
     * keeping any input.
     */
    override fun bindWidgets(clickListener: View.OnClickListener) {
        setSupportActionBar(tb_cpregister_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_cpregister_title.setNavigationOnClickListener { finish() }

        tv_cpregister_agreement.setOnClickListener(clickListener)
        tv_cpregister_verifycode.setOnClickListener(clickListener)
        btn_cpregister_confirm.setOnClickListener(clickListener)
    }

    /**
     * One listener serves all three clickable views and dispatches on the view id; ids not listed
     * are ignored.
     */
    override fun getClickListener() = View.OnClickListener {
        view ->
        when (view.id) {
            R.id.tv_cpregister_agreement -> {
                val intent = Intent(this@CpRegisterActivity, CpWebViewActivity::class.java)
                // The site record is looked up by the website_id string, and the !! throws if none
                // is found; the agreement path is appended to that site's siteMurl.
                intent.putExtra("Url", "${SiteInfoLoader().getWebSite(getString(R.string.website_id))!!.siteMurl}/company/sys/agreement")
                intent.putExtra("Title", "${getString(R.string.app_name)}企业会员协议")
                startActivity(intent)
            }
            R.id.tv_cpregister_verifycode -> sendVerifyCode()
            R.id.btn_cpregister_confirm -> validateInput()
        }
    }

    /// <summary>
    /// 校验要注册集团的信息
    /// </summary>
    private fun validateInput() {
        val cpName = et_cpregister_cpname.text.toString()
        val linkMan = et_cpregister_linkman.text.toString()
        val mobile = et_cpregister_mobile.text.toString()
        val verifyCode = et_cpregister_verifycode.text.toString()
        val telArea = et_cpregister_telarea.text.toString()
        val telMain = et_cpregister_telmain.text.toString()
        val telFen = et_cpregister_telfen.text.toString()
        val email = et_cpregister_email.text.toString()
        val userName = et_cpregister_username.text.toString()
        val password = et_cpregister_password.text.toString()
        val agreement = chk_cpregister_agreement
        // Checks run in order and stop at the first failure, which shows a toast and, for most
        // fields, empties that field so the user types it again.
        if (!agreement.isChecked) {
            toast("请接受用户协议")
            return
        } else if (cpName.isBlank()) {
            toast("企业名称不能为空")
            et_cpregister_cpname.clearText()
            return
        } else if (cpName.length < 4) {
            toast("企业名称不能小于4位")
            et_cpregister_cpname.clearText()
            return
        } else if (CommonUtils.parseIntOrDefault(cpName, 0) > 0) {
            toast("企业名称不能全为数字")
            et_cpregister_cpname.clearText()
            return
        } else if (CommonUtils.containsSpecialChars(cpName)) {
            toast("企业名称不能使用 */_-\\!@#\$%^=|?~<>, 等特殊字符")
            et_cpregister_cpname.clearText()
            return
        } else if (linkMan.isBlank()) {
            toast("联系人不能为空")
            et_cpregister_linkman.clearText()
            return
        } else if (!CommonUtils.isChineseName(linkMan)) {
            toast("联系人只能输入汉字")
            et_cpregister_linkman.clearText()
            return
        } else if (mobile.isBlank()) {
            toast("手机号码不能为空")
            et_cpregister_mobile.clearText()
            return
        } else if (!CommonUtils.isMobileValid(mobile)) {
            toast("手机号码格式错误")
            et_cpregister_mobile.clearText()
            return
        } else if (CommonUtils.parseIntOrDefault(verifyCode, 0) == 0 || verifyCode.length != 6) {
            toast("")
            et_cpregister_verifycode.clearText()
            return
        }

        // The phone fields are optional, but once filled they must agree: a main number needs an
        // area code, the area code must start with 0 and have at least 3 characters, and the main
        // number needs at least 7. These branches only toast, without clearing or returning, but
        // since they sit in the same else-if chain as the checks below, any of them also keeps
        // submitRegistration from running.
        if (telArea.isNotBlank() && CommonUtils.parseIntOrDefault(telArea, 0) == 0) toast("")
        else if (telMain.isNotBlank() && CommonUtils.parseIntOrDefault(telMain, 0) == 0) toast("")
        else if (telFen.isNotBlank() && CommonUtils.parseIntOrDefault(telFen, 0) == 0) toast("")
        else if (telArea.isBlank() && telMain.isNotBlank()) toast("")
        else if (telArea.isNotBlank() && telArea.substring(0, 1) != "0") toast("区号必须以0开头")
        else if (telArea.isNotBlank() && telArea.length < 3) toast("")
        else if (telArea.isNotBlank() && telMain.isBlank()) toast("")
        else if (telMain.isNotBlank() && telMain.length < 7) toast("电话号码不能少于7位")
        else if (email.isBlank()) {
            toast("邮箱不能为空")
            et_cpregister_email.clearText()
            return
        } else if (!CommonUtils.isEmailValid(email)) {
            toast("邮箱格式不正确")
            et_cpregister_email.clearText()
            return
        } else if (email.length > 50) {
            toast("邮箱不能大于50位")
            et_cpregister_email.clearText()
            return
        } else if (userName.isBlank()) {
            toast("用户名不能为空")
            et_cpregister_username.clearText()
            return
        } else if (userName.length < 6) {
            toast("用户名不能小于6位")
            et_cpregister_username.clearText()
            return
        } else if (userName.length > 20) {
            toast("用户名不能大于20位")
            et_cpregister_username.clearText()
            return
        } else if (!CommonUtils.isUsernameValid(userName)) {
            toast("用户名只能使用字母、数字、横线、下划线、点")
            et_cpregister_username.clearText()
            return
        } else if (password.isBlank()) {
            toast("密码不能为空")
            return
        } else if (!CommonUtils.isPasswordValid(password)) {
            toast("密码长度8-20位，必须包含数字和字母")
            return
        } else {
            // Reached only when no branch in this chain fired.
            submitRegistration()
        }
    }

    /// <summary>
    /// 倒计时
    /// </summary>
    private fun runCountdown(maxSecond: Int) {
        //每隔秒发送一次消息
        val timer = Timer()
        // The posted block captures seconds and changes it only on the handler's thread.
        var seconds = maxSecond
        // Handler() binds to the calling thread's looper; both callers run runCountdown inside
        // uiThread, so each tick runs on the main thread and may update the view.
        val handler = Handler()
        // The first tick fires after one second, then one every second. With maxSecond 180 the
        // text reads 179 after one second and 0 after 180 seconds; it is then blanked and the
        // timer cancelled, which lets sendVerifyCode send again. With maxSecond 0 or less the
        // first tick already stops it.
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    seconds--
                    tv_cpregister_verifycode.text = "${seconds}"
                    if (seconds <= 0) {
                        tv_cpregister_verifycode.text = ""
                        timer.cancel()
                    }
                }
            }
        }, 1000, 1000)
    }

    /// <summary>
    /// 提交企业注册信息
    /// </summary>
    private fun submitRegistration() {
        val cpName = et_cpregister_cpname.text.toString()
        val linkMan = et_cpregister_linkman.text.toString()
        val mobile = et_cpregister_mobile.text.toString()
        val verifyCode = et_cpregister_verifycode.text.toString()
        val telArea = et_cpregister_telarea.text.toString()
        val telMain = et_cpregister_telmain.text.toString()
        val telFen = et_cpregister_telfen.text.toString()
        val email = et_cpregister_email.text.toString()
        val userName = et_cpregister_username.text.toString()
        val password = et_cpregister_password.text.toString()
        // The landline is assembled only when a main number exists: area "0531", main "1234567"
        // and extension "88" give "0531-123456788"; without a main number phone stays empty and
        // the area code and extension are dropped.
        var phone = telMain

        if (phone.isNotBlank()) {
            if (telArea.isNotBlank()) phone = "${telArea}-${phone}"
            if (telFen.isNotBlank()) phone = "${phone}${telFen}"
        }

        val progressDialog = progressDialog("", "")
        // The user cannot dismiss the dialog, so it stays up until the response comes back.
        progressDialog.setCancelable(false)
        // The push registration ID is read on the main thread before the background block and sent
        // with the request.
        val registrationId = JPushInterface.getRegistrationID(this)
        doAsync {
            uiThread { progressDialog.show() }
            val siteId = getString(R.string.website_id)
            // A blocking network call on the background thread; a null result is reported as a
            // network error below.
            val publishJson = CpApi.register(userName, password, siteId, registrationId, cpName, linkMan, email, mobile, verifyCode, phone)
            uiThread {
                progressDialog.dismiss()
                // Codes are tested in order; only a response matching none of them and carrying a
                // userId above 0 counts as success, and anything else ends in the data error
                // toast.
                if (publishJson == null) toast(getString(R.string.notice_neterror))
                else if(publishJson.code == "-100") toast(getString(R.string.notice_neterror))
                else if(publishJson.code == "-11") {
                    toast("")
                    et_cpregister_verifycode.clearText()
                }
                else if(publishJson.code == "-1") toast("您输入的企业名称已经存在，不再接受注册")
                else if(publishJson.code == "-2") Toast.makeText(this@CpRegisterActivity, "您的企业名称已被我们列入黑名单，不再接受注册。如果您有任何疑问，请拨打全国统一客服电话400-000-0000寻求帮助。", Toast.LENGTH_LONG).show()
                else if(publishJson.code == "-3") Toast.makeText(this@CpRegisterActivity, "您的邮箱已被我们列入黑名单，不再接受注册。如果您有任何疑问，请拨打全国统一客服电话400-000-0000寻求帮助。", Toast.LENGTH_LONG).show()
                else if(publishJson.code == "-4") toast("当前的E-mail已经注册过一个用户，不再接受注册。")
                else if(publishJson.code == "-5") toast("当前的用户名已经注册过一个用户，不再接受注册。")
                else if(publishJson.code == "-6") toast("您已经成功注册企业用户。系统发送注册成功邮件失败。谢谢。")
                else if(publishJson.code == "-7" || publishJson.code == "-8" || publishJson.code == "-9" || publishJson.code == "-10") Toast.makeText(this@CpRegisterActivity, "数据库异常错误，您的用户信息没有正确保存，错误编号：${publishJson.code}", Toast.LENGTH_LONG).show()
                else if(publishJson.code == "0") toast("")
                else if(publishJson.userId > 0) {
                    toast("")
                    // Formatting with "yyyy-MM-dd HH:mm:ss" fixes each field's position: hour at
                    // 11-13, year at 0-4, minute at 14-16, day at 8-10, month at 5-7.
                    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(publishJson.date)
                    // The stamp joins them as hour, year, minute, day, month, giving a 12-digit
                    // string.
                    val userCodeStamp = "${date.substring(11, 13)}${date.substring(0, 4)}${date.substring(14, 16)}${date.substring(8, 10)}${date.substring(5, 7)}"
                    // The stamp is read as a Long (0 if parsing fails) and userId is added, e.g.
                    // 123456789012 plus 5 gives "123456789017", which is passed to encodeCode.
                    val userCode = CommonUtils.encodeCode("${CommonUtils.toLongOrDefault(userCodeStamp, 0L) + publishJson.userId}")
                    savePref("CpMainID", publishJson.userId)
                    savePref("CpCode", userCode)
                    savePref("CpUserName", userName)
                    savePref("CpPassword", password)
                    // The CaMainID key receives the response token, not a user id.
                    savePref("CaMainID", publishJson.token)

                    val intent = Intent(this@CpRegisterActivity, CpMainActivity::class.java)
                    startActivity(intent)
                    // finish removes the registration screen so Back does not return to the
                    // submitted form.
                    finish()
                }
                else toast(getString(R.string.notice_dataerror))
            }
        }
    }

    /// <summary>
    /// 发送验证码
    /// </summary>
    private fun sendVerifyCode() {
        val mobile = et_cpregister_mobile.text.toString()
        val verifyCode = tv_cpregister_verifycode

        // A positive number in the button text means a countdown is still running, so the tap does
        // nothing.
        if (CommonUtils.parseIntOrDefault(verifyCode.text.toString(), 0) > 0) {
            //等待计时中，不能重新获取验证码
        }
        else if (!CommonUtils.isMobileValid(mobile)) {
            toast("请输入正确的手机号")
        }
        else {
            // Unlike the agreement link, this lookup has no !!; only the site name is sent with
            // the SMS request.
            val site = SiteInfoLoader().getWebSite(getString(R.string.website_id))
            val siteName = site.siteName
            val progressDialog = progressDialog("", "")
            progressDialog.setCancelable(false)
            doAsync {
                uiThread { progressDialog.show() }
                val responseText = CpApi.sendSms(mobile, siteName)
                uiThread {
                    progressDialog.dismiss()
                    when {
                        // "1" means the SMS went out, and the button then counts down from 180
                        // seconds.
                        responseText == "1" -> {
                            //开始成功，前端进入倒计时
                            runCountdown(180)
                        }
                        responseText == "-102" -> toast("")
                        responseText == "-103" -> toast("请输入正确的手机号")
                        responseText == "0" -> toast("该手机号发送短信验证码次数过多")
                        responseText == "-1" -> toast("")
                        responseText == "-2" -> toast("您输入手机号已经存在，请重新输入")
                        responseText == "-3" -> toast("短信发送失败，请稍后重试")
                        responseText == "-4" -> toast("您输入的手机号已经存在")
                        responseText.indexOf("") > -1 -> {
                            val seconds = CommonUtils.parseIntOrDefault(responseText.replace("", ""), 0)
                            runCountdown(seconds)
                        }
                    }
                }
            }
        }
    }
}

/** Empties a field the check refused, so the user types it again. */
private fun EditText.clearText() = setText("")
