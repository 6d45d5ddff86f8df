/*
 * Runs the personal-member sign-up screen. Tapping the code link checks the mobile number with the
 * server before any SMS is requested; a confirmed send starts a 180-second countdown on that link.
 * The form is checked locally, then submitted off the main thread; a "paId|unionId" reply is saved
 * before moving on. The state shared across these steps is the Timer, the countdown, the
 * main-thread Handler and the progress dialog, and onDestroy stops the first and clears the third.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.activity.SwitcherActivity
import com.zendaza.androidproject51rc.view.BaseActivity
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.pa.api.PaApi
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_pa_register.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class PaRegisterActivity : BaseActivity() {

    /**
     * Created in registerUser's first uiThread block and dismissed in its second, once the
     * register call returns.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * A single Timer for the activity; it is cancelled both on successful registration and in
     * onDestroy.
     */
    private val timer = Timer()
    /**
     * Seconds left before another code may be requested; only changed inside Handler posts, so
     * always on the main thread.
     */
    private var countdown = 180
    /**
     * Built with the activity on the main thread, so posted blocks run there and may touch views.
     */
    private var handler = Handler()

    override fun getLayoutId() = R.layout.activity_pa_register

    override fun bindWidgets(listener: View.OnClickListener) {
        setSupportActionBar(tb_paregister_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Navigation and back both open SwitcherActivity, and here the screen is also finished.
        tb_paregister_title.setNavigationOnClickListener {
            startActivity(Intent(this, SwitcherActivity::class.java))
            finish()
        }

        btn_paregister_confirm.setOnClickListener(listener)

        CommonUtils.filterInput(til_paregister_password!!.editText!!)
        CommonUtils.filterInput(til_paregister_username!!.editText!!)

        tv_paregister_agreement.setOnClickListener(listener)
        tv_paregister_code.setOnClickListener(listener)
        tv_paregister_login.setOnClickListener(listener)
    }

    override fun initData() {}

    /**
     * Each call builds a new listener; the countdown re-attaches a fresh one to the code link when
     * it ends.
     */
    override fun getClickListener()= View.OnClickListener {
        when (it.id) {
            R.id.tv_paregister_agreement -> {
                val intent = Intent(this, PaWebViewActivity::class.java)
                // The agreement URL is the site's mobile base URL for website_id plus a fixed
                // path; the !! throws if no site info is found.
                intent.putExtra("Url", SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteMurl + "/personal/sys/agreement")
                intent.putExtra("Title", "星河招聘网个人会员协议")
                startActivity(intent)
            }

            // A number that fails the mobile check never reaches the server; a valid one goes
            // through checkMobileRegistered, which may lead to sendVerifyCode.
            R.id.tv_paregister_code -> {
                val userName = til_paregister_username!!.editText!!.text.toString()
                if (CommonUtils.isMobile(userName))
                    checkMobileRegistered(userName)
                else
                    showMessage("您输入的不是正确的手机号码，不能获取验证码！")
            }

            R.id.btn_paregister_confirm -> {
                validateForm()
            }

            R.id.tv_paregister_login -> {
                startActivity(Intent(this, PaLoginActivity::class.java))
                finish()
            }

            else -> {}
        }
    }

    /**
     * 输入验证
     */
    private fun validateForm() {
        val userName = til_paregister_username!!.editText!!.text.toString()
        val password = til_paregister_password!!.editText!!.text.toString()
        val code = et_paregister_code!!.text.toString()
        // The site id string is parsed with 0 as fallback and passed to register as the province
        // id.
        val siteId = CommonUtils.getInt(getString(R.string.website_id), 0)
        val strJpushID = JPushInterface.getRegistrationID(this)

        // Rules run in order and only the first failing one is shown. For example, a bad phone
        // number with an empty password shows the password prompt.
        when {
            userName.trim() == "" -> showMessage("请输入手机号")
            password.trim() == "" -> showMessage("请输入密码")
            !CommonUtils.isMobile(userName) -> showMessage("请输入正确的手机号")
            password.trim().length < 6 -> showMessage("密码6-20个字符，区分大小写")
            // The SMS code is required only while its row is visible.
            rl_paregister_verify!!.isShown && code.trim() == "" -> showMessage("请正确输入短信验证码")
            !chk_paregister_agreement!!.isChecked -> showMessage("请接受用户协议")
            else -> registerUser(userName, code, password, siteId, strJpushID)
        }
    }

    /**
     * 注册
     */
    private fun registerUser(strUserName: String, strVerifyCode: String, strPassword: String, intProvinceID: Int, strJpushID: String) {
        doAsync {
            uiThread {
                progressDialog = ProgressDialog(this@PaRegisterActivity)
                progressDialog!!.setCancelable(false)
                progressDialog!!.setTitle("请稍候……")
                progressDialog!!.setMessage("正在注册……")
                progressDialog!!.show()
            }

            // Blocking call on the background thread. An empty reply means a network failure, the
            // listed codes map to messages, and any other string is treated as a success payload.
            val result = PaApi.register(strUserName, strVerifyCode, strPassword, intProvinceID, strJpushID)
            uiThread {
                progressDialog!!.dismiss()
                when {
                    result.isEmpty() -> showMessage("网络链接错误，请稍候重试！")
                    result == "-1" -> showMessage("注册失败。您的邮箱已被我们列入黑名单，不再接受注册，如果您有任何疑问，请拨打全国统一客服电话400 123 4567寻求帮助！", 1)
                    result == "-2" -> showMessage("您输入的邮箱重复！")
                    result == "3" -> showMessage("用户注册失败，如果您有任何疑问，请拨打全国统一客服电话400 123 4567寻求帮助。！", 1)
                    result == "-5" -> showMessage("请输入短信验证码！")
                    result == "-6" -> showMessage("短信验证码错误！")
                    else -> onRegisterSuccess(result)
                }
            }
        }
    }

    /**
     * 获取验证码前的手机号验证
     */
    private fun checkMobileRegistered(strUserName: String) {
        doAsync {
            // An empty reply gives a network toast. "-102" offers login, "1" offers a choice
            // between sending anyway and logging in, and any other value sends the code at once.
            val result = PaApi.checkMobile(strUserName)
            uiThread {
                when {
                    result.isEmpty() -> toast(getString(R.string.notice_neterror))
                    result == "-100" -> toast("手机号格式不正确！")
                    result == "-102" -> showLoginDialog(strUserName)
                    result == "1" -> showRemobileDialog(strUserName)
                    else -> sendVerifyCode(strUserName)
                }
            }
        }
    }

    /**
     * 获取非重复绑定手机号的验证码
     */
    private fun sendVerifyCode(strUserName: String) {
        doAsync {
            // Site info is read on the background thread, and its name is passed with the number
            // to the SMS request.
            val siteName = SiteInfoLoader().getSiteInfo(getString(R.string.website_id))!!.siteName
            val result = PaApi.sendVerifyCode(strUserName, siteName)
            uiThread {
                // Only 1 starts a countdown; each other listed value shows its message, and
                // unlisted values do nothing.
                when (result) {
                    -103 -> showMessage("请输入正确的手机号！")
                    -11 -> showMessage("网络链接错误，请稍候重试！")
                    -5 -> showMessage("您在180s内获取过验证码，请稍候重试！")
                    -4, -2 -> showMessage("您输入手机号已经存在，请重新输入！")
                    -3 -> showMessage("短信发送失败，请稍后重试！")
                    -1 -> showMessage("该ip今天发送短信验证码次数过多！")
                    0 -> showMessage("该手机号发送短信验证码次数过多！")
                    1 -> {
                        // the timer is cancelled when the screen goes; a reply that comes later starts no countdown
                        if (isDestroyed) return@uiThread
                        // Removes the listener so the link cannot request again during the
                        // countdown.
                        tv_paregister_code!!.setOnClickListener(null)
                        // First tick after 1 s, then every 1 s. Starting from 180, the link first
                        // reads "179s"; after 180 ticks it reaches 0 and the label and listener
                        // are restored.
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                if (handler == null) {
                                    cancel()
                                    return
                                }
                                handler.post {
                                    countdown--
                                    tv_paregister_code!!.text = countdown.toString() + "s"
                                    if (countdown <= 0) {
                                        tv_paregister_code!!.text = "获取验证码"
                                        tv_paregister_code!!.setOnClickListener(getClickListener())
                                        // stop only this countdown so the timer can schedule the next one
                                        cancel()
                                        // Reset so the next successful request counts down from
                                        // 180 again.
                                        countdown = 180
                                    }
                                }
                            }
                        }, 1000, 1000)
                    }
                }
            }
        }
    }

    /**
     * 显示登陆对话框
     */
    private fun showLoginDialog(strMobile: String) {
        val dialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.layout_dialog_remobile_login, null)
        // The custom layout is set on the window after show(), and the transparent background lets
        // the layout's own shape show.
        dialog.show()
        dialog.window!!.setContentView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view.findViewById<View>(R.id.btn_dialogremobile_login).setOnClickListener {
            val intent = Intent(this, PaLoginActivity::class.java)
            // The number is handed to the login screen under "UserName".
            intent.putExtra("UserName", strMobile)
            startActivity(intent)
            dialog.dismiss()
            finish()
        }
    }

    /**
     * 显示获取验证码对话框
     */
    private fun showRemobileDialog(strMobile: String) {
        val dialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.layout_dialog_remobile, null)

        dialog.show()
        dialog.window!!.setContentView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view.findViewById<View>(R.id.btn_dialogremobile_dismiss).setOnClickListener {
            // This button sends the code despite the server's "1" reply, then closes the dialog.
            sendVerifyCode(strMobile)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.btn_dialogremobile_login).setOnClickListener {
            val intent = Intent(this, PaLoginActivity::class.java)
            intent.putExtra("UserName", strMobile)
            startActivity(intent)
            dialog.dismiss()
            finish()
        }
    }

    /**
     * 注册成功回调
     */
    private fun onRegisterSuccess(json: String) {
        // Splits on a literal "|" and drops trailing empty parts, so "123|abc" gives ["123",
        // "abc"]. A non-numeric first part parses to 0 and is rejected below.
        val strings = json.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val intPaId = CommonUtils.getInt(strings[0], 0)
        if (intPaId == 0 || strings.size < 2) {
            showMessage("数据异常，请稍候重试！")
            return
        }

        val strUnionId = strings[1]
        // Takes characters 11–12, 0–3, 14–15, 8–9 and 5–6 of the union id, in that order, and
        // parses them as a long (0 if not numeric). It adds the member id and stores the MD5 of
        // the decimal sum.
        val strCode = CommonUtils.md5("" + (CommonUtils.getLong(strUnionId.substring(11, 13) + strUnionId.substring(0, 4) + strUnionId.substring(14, 16) + strUnionId.substring(8, 10) + strUnionId.substring(5, 7), 0L) + intPaId))

        // Stored under "PaMainID" and "Code" through the base class's save helpers.
        saveInt("PaMainID", intPaId)
        saveString("Code", strCode)

        showMessage("注册成功！")
        // Stops any running countdown before the screen is left.
        timer.cancel()

        val intent = Intent(this, PaOneMinuteActivity::class.java)
        intent.putExtra("flag", 0)
        intent.putExtra("FromRegister", true)
        startActivity(intent)
        finish()
    }

    /**
     * Opens SwitcherActivity first; super then finishes this screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, SwitcherActivity::class.java))
        super.onBackPressed()
    }

    override fun onDestroy() {
        timer.cancel()
        // Drops countdown ticks already posted, so none touches views after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
