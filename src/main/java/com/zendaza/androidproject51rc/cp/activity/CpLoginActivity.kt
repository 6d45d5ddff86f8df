/*
 * Handles company-member sign-in. bindWidgets wires the toolbar, links and buttons to the listener
 * from getClickListener, and the login button runs validateForm, which calls login only when every
 * field check passes. login sends the credentials and the push registration ID off the main
 * thread, then maps the response to a toast, a dialog or a restriction notice. On an unrestricted
 * success it saves the member ID, a derived code and the credentials in settings, then chains
 * getMemberInfo and getMemberApplyCounts; the last opens CpMainActivity and closes this screen.
 * onResume also checks the saved CaMainID and closes the screen when it is positive.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.activity.SwitcherActivity
import com.zendaza.androidproject51rc.view.BaseActivity
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.WebSiteManager
import com.zendaza.androidproject51rc.cp.bean.CpMainInfo as CpUser
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.widget.PopupDialog

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_cp_login_c.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

/**
 * 企业会员登录
 */
class CpLoginActivity : BaseActivity() {
    /**
     * Lets the second uiThread block in login dismiss the dialog that the first block shows; it is
     * set and read only inside login.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Filled by getMemberInfo from the server; it stays null if that request returns nothing.
     */
    var cpUser: CpUser? = null

    override fun getLayoutId() = R.layout.activity_cp_login_c

    override fun bindWidgets(listener: View.OnClickListener?) {
        setSupportActionBar(tb_cplogin_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Back navigation opens SwitcherActivity explicitly and finishes this screen instead of
        // relying on the back stack.
        tb_cplogin_title.setNavigationOnClickListener {
            startActivity(Intent(this, SwitcherActivity::class.java))
            finish()
        }
        tv_cplogin_agreement.setOnClickListener(listener)
        tv_cplogin_tel.setOnClickListener(listener)
        iv_cplogin_usernameclear.setOnClickListener(listener)
        tv_cplogin_reset.setOnClickListener(listener)
        btn_cplogin_loginconfirm.setOnClickListener(listener)
        btn_cplogin_register.setOnClickListener(listener)
        // Each text change replaces the clear icon's listener, overriding the shared listener set
        // above. Non-blank text shows the icon with a listener that empties the field. Blank text
        // hides the icon, makes it unclickable and removes its listener.
        til_cplogin_username.editText!!.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(editable:Editable?){}
            override fun beforeTextChanged(sequence:CharSequence?,start:Int,before:Int,count:Int){}
            override fun onTextChanged(sequence:CharSequence?,start:Int,before:Int,count:Int){
                iv_cplogin_usernameclear.setOnClickListener(if(!sequence.toString().isBlank()){
                    iv_cplogin_usernameclear.visibility = View.VISIBLE
                    View.OnClickListener {
                        til_cplogin_username.editText!!.setText("")
                    }
                }else{
                    iv_cplogin_usernameclear.visibility = View.INVISIBLE
                    iv_cplogin_usernameclear.isClickable = false
                    null
                })
            }
        })
    }

    override fun initData() {
        // Pre-fills the username saved under CpUserName by the last successful login; an empty
        // value leaves the field alone.
        if (getSettingStringValue("CpUserName").isNotEmpty())
            et_cplogin_username.setText(getSettingStringValue("CpUserName"))
    }

    override fun getClickListener() = View.OnClickListener {
        // Each branch either handles the click itself and returns early, or yields an Intent that
        // the trailing let passes to startActivity. A branch that produces no Intent must return,
        // otherwise nothing valid reaches startActivity.
        when (it.id) {
            R.id.iv_cplogin_usernameclear -> {
                til_cplogin_username.editText!!.setText("")
                til_cplogin_username.editText!!.requestFocus()
                return@OnClickListener
            }
            R.id.btn_cplogin_register -> Intent(this, CpRegisterActivity::class.java)
            R.id.tv_cplogin_tel -> {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
            R.id.tv_cplogin_agreement -> {
                Intent(this, CpWebViewActivity::class.java).apply {
                    // The URL is built from the mobile site address of the site whose ID is in the
                    // website_id string resource; the !! throws if WebSiteManager knows no such
                    // site.
                    putExtra("Url", "${(WebSiteManager().getWebSite(getString(R.string.website_id)))!!.siteMurl}/company/sys/agreement")
                    putExtra("Title", "${getString(R.string.app_name)}企业会员协议")
                }
            }
            R.id.tv_cplogin_reset -> {
                Intent(this, CpWebViewActivity::class.java).apply {
                    putExtra("Url", "${(WebSiteManager().getWebSite(getString(R.string.website_id)))!!.siteMurl}/company/sys/getpassword")
                    putExtra("Title", "重置密码")
                }
            }
            R.id.btn_cplogin_loginconfirm -> {
                validateForm()
                return@OnClickListener
            }
            else -> return@OnClickListener
        }.let { startActivity(it) }
    }

    override fun onResume() {
        super.onResume()
        // A positive CaMainID means a login has already completed and been stored, so this screen
        // closes itself when shown again. getMemberInfo resets the value to 0 on failure, which
        // keeps the screen usable.
        if(getSettingIntValue("CaMainID") > 0)
            finish()
    }

    /**
     * 验证表单数据有效性
     */
    private fun validateForm() {
        val username = til_cplogin_username.editText!!.text.toString()
        val password = til_cplogin_password.editText!!.text.toString()
        val checked = chk_cplogin_agreement.isChecked
        // Checks run in order and only the first failure is shown: blank username, then blank
        // password, then unchecked agreement. Only when all pass does the else branch call login
        // and return before the toast.
        val message = when {
            username.isBlank() -> "请输入用户名"
            password.isBlank() -> "请输入密码"
            !checked -> "您需要接受用户协议，才可以继续使用网站。"
            else -> { login(); return }
        }
        toast(message)
    }

    private fun login() {
        val username = til_cplogin_username.editText!!.text.toString()
        val password = til_cplogin_password.editText!!.text.toString()
        val appKey= JPushInterface.getRegistrationID(this)
        doAsync {
            // Runs on the main thread. setCancelable(false) keeps the dialog up until the second
            // uiThread block dismisses it after the request.
            uiThread {
                progressDialog = indeterminateProgressDialog("正在登录……", "请稍候……")
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
            }
            // Blocking network call on the doAsync background thread; a null result is reported as
            // a network error below.
            val result = CpApi.login(username,
                    password,
                    getString(R.string.website_id),appKey)
            uiThread {
                progressDialog!!.dismiss()
                // Branches are tested top to bottom, so the specific codes take priority over the
                // memberId and siteId checks. A null result and -100 both show the network-error
                // notice. -5 looks up the sister site by dcProvince, and -9 shows the server's own
                // message. Anything unmatched shows the data-error notice.
                when {
                    result == null                     -> toast(getString(R.string.notice_neterror))
                    result.code == "-100"              -> toast(getString(R.string.notice_neterror))
                    result.code == "-1"                -> toast("用户名或密码错误")
                    result.code == "-2"                -> toast("您今天的登录次数已超过15次的限制，请明天再来。")
                    result.code == "-3"                -> toast("您今天的登录次数已超过30次的限制，请明天再来。")
                    result.code == "-4"                -> toast("您的用户已经被管理员暂停。")
                    result.code == "0"                 -> toast("系统错误，请稍后重试。")
                    result.code == "-5"                -> {
                        val siteName = WebSiteManager().getWebSite(result.dcProvince).siteName
                        Toast.makeText(this@CpLoginActivity
                                , "您的用户名与密码是正确的，但由于您不是在这个网站注册的，所以无法登录。请到我们的姐妹网站${siteName}登录，谢谢。"
                                , Toast.LENGTH_LONG).show()
                    }
                    result.code == "-9"               -> {
                        Toast.makeText(this@CpLoginActivity
                                , result.message
                                , Toast.LENGTH_LONG).show()
                    }
                    result.memberId > 0                -> {
                        // A non-blank reason means the account is restricted pending a
                        // bank-transfer verification. A notice is shown instead of logging in, and
                        // no settings are saved.
                        if (result.reason.isNotBlank()) {
                            // 提示用户，该用户已经被系统限制登录，告诉用户原因、认证金额、收款账号、开户银行、联行号
                            val tmm = result.memberId.toString()
                            var msg = tmm.substring(tmm.length - 2)
                            if (CommonUtils.toInt(msg, 0) == 0)
                                msg = tmm.substring(0, 2)

                            var module = "0"
                            var serviceName = "客服"
                            // With an assigned consultant, the extension is the consultant number
                            // prefixed by 5 if it starts with 6, otherwise by 6. For example, 612
                            // gives 5612 and 123 gives 6123. Without a consultant, extension 0 and
                            // the generic service name are used.
                            if (result.consultantNo > 0) {
                                val prefix = if (result.consultantNo.toString().substring(0, 1) == "6") "5" else "6"
                                module = prefix + result.consultantNo
                                serviceName = "您的${result.consultantNo}号招聘顾问"
                            }
                            val tel = "拨打400-000-0000转${module}与${serviceName}取得联系"
                            // The HTML starts with the server's reason and the required payer
                            // account name. A table follows with the amount, receiving account,
                            // company, bank, bank line number and the member number to put in the
                            // transfer note.
                            val notice = "<p>贵企业已被系统限制登录，原因如下：<br />${result.reason}</p>" +
                                    "<p style=\"font-weight:bold;\">请务必使用与“<b style=\"color:red;\">${result.accountName}" +
                                    "</b>”一致的对公账号汇款。汇款成功后，我们将在1个工作日内完成认证，认证后网站会通过短信或微信通知。</p>"

                            val table = "<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"tblRealName\"><tr><th " +
                                    "style=\"white-space: nowrap;\">认证金额：</th><td><span style=\"font-weight: bold;f\">0.$msg</span>元<span style=\"color:red;\">请务" +
                                    "必汇入以上指定金额！</span></td></tr><tr><th style=\"white-space: nowrap;\">收款账号：</th><td><span style=\"font-weight: bold;\"" +
                                    ">${result.accountNo}</span></td></tr><tr><th style=\"white-space: nowrap;\">收款公司名：</th><td style=\"font-weight: bold;\">${result.companyName}</td>" +
                                    "</tr><tr><th style=\"white-space: nowrap;\">开户银行：</th><td style=\"font-weight: bold;\">${result.bank}</td></tr><tr><th style=\"white-space: nowrap;\">" +
                                    "联行号：</th><td style=\"font-weight: bold;\">${result.bankLineNo}</td></tr><tr>" +
                                    "<th style=\"vertical-align:top;" +
                                    "white-space: nowrap;\">备注信息：</th><td ><span style=\"font-weight: bold;\">会员编号${result.memberId}</span><br /><span style=\"color:red;\">" +
                                    "汇款时请务必在备注信息内填写“会员编号${result.memberId}”！</span></td></tr>" +
                                    "</table><p>如有疑问可在工作时间[周一至周五8:30至17:30]${tel}，谢谢合作！您的会员编号是：${result.memberId}</p>"
                            val htmlData = notice + table

                            // The popup hosts a WebView that shows the HTML; the hide icon inside
                            // the inflated layout dismisses the popup.
                            var popupDialog = PopupDialog(this@CpLoginActivity)
                            var contentView =layoutInflater.
                                    inflate(R.layout.layout_popup_realnamelimit,null)as LinearLayout
                            contentView.findViewById<View>(R.id.iv_popuprealnamelimit_hide).setOnClickListener {
                                popupDialog.dismiss()
                            }
                            var wv_notice = contentView.findViewById<WebView>(R.id.wv_popuprealnamelimit_notice)
                            wv_notice.settings.defaultTextEncodingName = "UTF -8"
                            wv_notice.loadData(htmlData, "text/html; charset=UTF-8", null)
                            popupDialog.show(contentView)
                        } else {
                            toast("登录成功！")

                            // The code reorders the formatted server date as hour, year, minute,
                            // day and month into a 12-digit string. It parses that as a Long,
                            // falling back to 0 if parsing fails, and adds memberId.
                            // CommonUtils.encode then encodes the sum. The result is stored and
                            // passed to getMemberInfo and getMemberApplyCounts.
                            val dateData = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(result.date)
                            val hour = dateData.substring(11, 13)
                            val year = dateData.substring(0, 4);

                            val minute = dateData.substring(14, 16);
                            val day = dateData.substring(8, 10);

                            val mouth = dateData.substring(5, 7);
                            val k =hour + year + minute +day+mouth;
                            val code = CommonUtils.encode((CommonUtils.toLong(k, 0L)+result.memberId).toString())

                            // CaMainID is written before member info loads, and it is the value
                            // onResume checks. getMemberInfo sets it back to 0 if the info request
                            // fails.
                            setSettingValue("CpMainID", result.memberId)
                            setSettingValue("CpCode", code)
                            setSettingValue("CpUserName", username)
                            setSettingValue("CpPassword", password)
                            setSettingValue("CaMainID", result.caMainId);
                            //获取会员信息
                            getMemberInfo(result.caMainId,code)
                        }
                    }
                    result.siteId > 0                  -> {
                        // siteId names the site the account belongs to; the !! throws if
                        // WebSiteManager has no matching site.
                        val siteName = (WebSiteManager().getWebSite(result.siteId.toString()))!!.siteName
                        AlertDialog.Builder(this@CpLoginActivity).apply {
                            setMessage("您的用户名与密码是正确的，但由于您不是在这个APP注册的，所以无法登录。请到我们的姐妹APP $siteName 登录，" +
                                    "谢谢。")
                            setTitle("登录失败")
                            // The dialog is non-cancelable, so only its cancel button closes it.
                            setCancelable(false)
                            setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            show()
                        }
                    }
                    else                               -> toast(getString(R.string.notice_dataerror))
                }
            }
        }
    }

    private fun getMemberInfo(caMainId:Int,code:String) {
        doAsync {
            // Runs on the background thread; the result is also kept in the cpUser field.
            cpUser = CpApi.getMemberInfo(caMainId,code)

            uiThread {
                // On success, stores the member type and continues to getMemberApplyCounts, which
                // opens the main screen. On null, it clears CaMainID so onResume will not close
                // this screen, and shows the network-error notice.
                cpUser?.let { user ->
                    setSettingValue("MemberTypeLogin",user.memberType)
                    // Load apply counts and jump to CpMainActivity
                    getMemberApplyCounts(caMainId,code) } ?: run {
                    setSettingValue("CaMainID", 0)
                    toast(getString(R.string.notice_neterror))
                }
            }
        }
    }

    /**
     * 获取应聘简历和推荐简历数量
     */
    private fun getMemberApplyCounts(caMainId:Int,code: String) {
        doAsync {
            val result=CpApi.getApplyCounts(caMainId,code)

            Log.e("result.intApplyCvCount",
                    "${result?.applyCvCount}=" +
                            "${result?.recommendCvCount}")
            uiThread {
                // Counts are stored only when the request returned something. The main screen
                // still opens and this screen finishes either way, so a failed count request does
                // not block the login.
                if(result!=null){
                    setSettingValue("ApplyCvCountLogin",result!!.applyCvCount)
                    setSettingValue("RecommendCvCountLogin",result!!.recommendCvCount)
                }
                val intent = Intent(this@CpLoginActivity, CpMainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }
}
