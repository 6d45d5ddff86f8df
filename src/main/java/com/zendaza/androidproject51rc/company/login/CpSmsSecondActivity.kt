/*
 * Runs the second step of company SMS login, for the mobile number passed in the intent. On entry
 * it opens the DX verification dialog, and the token from that dialog is used to request an SMS
 * code and start a countdown on the resend button. The PhoneCode view keeps the typed code in
 * `code`. The login button sends the mobile and code, and every login response passes through
 * loginStatus. That method either shows a restriction dialog, opens an account picker whose choice
 * resends the login with an account id, or stores the token, loads base info and routes onward.
 * EventBus registration in onCreate must be paired with the unregister in onDestroy.
 */
package com.zendaza.androidproject51rc.company.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CpLoginOrRegisterBean
import com.zendaza.androidproject51rc.company.page.cert.MoneyCertActivity
import com.zendaza.androidproject51rc.event.CpSmsLoginEvent
import com.zendaza.androidproject51rc.event.CpSmsLoginSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown.OnDictionaryDismissListener
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.PhoneCode
import com.zendaza.androidproject51rc.view.PhoneCode.OnInputListener

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the listener for its own buttons, for the account picker's confirm callback and for
 * the PhoneCode input callbacks.
 */
class CpSmsSecondActivity : BaseActivity(), OnClickListener, OnDictionaryDismissListener, OnInputListener {
    /**
     * Picker entries, cleared and rebuilt from each multi-account login response before the popup
     * is shown.
     */
    private var mList: ArrayList<Dictionary>? = null
    var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Set once in initView and then used by the code request, both login payloads and the saved
     * login account.
     */
    private var mobile = ""
    /**
     * Latest value from the PhoneCode view; it stays empty until input arrives and is validated
     * only when the login button is tapped.
     */
    private var code = ""
    /**
     * Current resend countdown; it is cancelled before being replaced and in onDestroy, so only
     * one timer updates the code button.
     */
    private var mTimeUtils: TimeUtils? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_sms_second)
        // Needed so CpSmsLoginAllClose receives CpSmsLoginSuccessEvent; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this)
        // Must exist before initView, because the DX dialog callback calls requestCode, which
        // shows this dialog.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    override fun cpAddNewJob() {}
    private fun initView() {
        val mCommonRightLl = findViewById<LinearLayout>(R.id.cp_common_right_ll)
        mCommonRightLl.visibility = View.VISIBLE
        val mCommonRightTv = findViewById<TextView>(R.id.cp_common_right_tv)
        mCommonRightTv.text = "密码登录"
        findViewById<TextView>(R.id.cp_common_right_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
        mList = ArrayList()
        // The `!!` throws if the starting intent carries no "mobile" extra, so every caller must
        // supply it.
        mobile = intent.getStringExtra("mobile")!!
        // The code request starts without a tap: a successful check passes its token to
        // requestCode, and a failure only shows a toast.
        CpHintDialogUtil.showDXDialog(this@CpSmsSecondActivity, object : CpHintDialogUtil.DialogDXOnclickListener {
            override fun setDXToken(token: String) {
                requestCode(token)
            }

            override fun setDXFailure(msg: String) {
                toast(msg)
            }
        })
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_common_right_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_sms_code_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_sms_login_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_sms_second_kefu_tv).setOnClickListener(this)
        findViewById<PhoneCode>(R.id.cp_sms_login_pc).setOnInputListener(this)
    }

    override fun onClick(v: View?) {
        // A null view would throw here.
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
            R.id.cp_common_right_tv -> {
                // The event is posted before finishing, so CpSmsLoginEvent subscribers are
                // notified while this screen closes.
                EventBus.getDefault().post(CpSmsLoginEvent())
                finish()
            }
            // Each resend needs a fresh DX token; during a countdown TimeUtils makes this view
            // non-clickable, which blocks repeat taps.
            R.id.cp_sms_code_tv -> CpHintDialogUtil.showDXDialog(this@CpSmsSecondActivity, object : CpHintDialogUtil.DialogDXOnclickListener {
                override fun setDXToken(token: String) {
                    requestCode(token)
                }

                override fun setDXFailure(msg: String) {
                    toast(msg)
                }
            })
            // Of the dialog's buttons, only the right one acts: ACTION_DIAL opens the dialer with
            // the number filled in but does not place the call.
            R.id.cp_sms_second_kefu_tv -> CpHintDialogUtil.showCommonDialog(this@CpSmsSecondActivity, "", "400-000-0000", "", 0, "取消", "呼叫", object : DialogOnclickListener {
                override fun DialogClose() {}
                override fun DialogOneConfirm() {}
                override fun DialogTwoLeft() {}
                override fun DialogTwoRight() {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:4000000000")
                    intent.data = data
                    startActivity(intent)
                }
            })
            // Checks run in order, empty first and then too short; for example "1234" gets the
            // second toast, and only six or more characters send the request.
            R.id.cp_sms_login_tv -> if (TextUtils.isEmpty(code)) {
                toast("请填写验证码")
            } else if (code.length < 6) {
                toast("请完整填写验证码")
            } else {
                mMyLoadingDialog!!.show()
                ApiRequest.SMSLogin(smsLoginParams(code), object : ResultCallback<CpLoginOrRegisterBean>() {
                    override fun onSuccess(response: CpLoginOrRegisterBean) {
                        mMyLoadingDialog!!.dismiss()
                        loginStatus(response)
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        // A wrong-code message is only a toast so the user can retype, while any
                        // other failure opens a modal dialog with a failure icon.
                        if (msg.contains("验证码错误")) toast(msg) else CpHintDialogUtil.showCommonDialog(this@CpSmsSecondActivity, "", msg, "", R.mipmap.icon_cp_failure, "我知道了", "", object : DialogOnclickListener {
                            override fun DialogClose() {}
                            override fun DialogOneConfirm() {}
                            override fun DialogTwoLeft() {}
                            override fun DialogTwoRight() {}
                        })
                    }
                })
            }
        }
    }

    /**
     * Called when an account is chosen in the picker. mFirstId is the Dictionary id, which is the
     * account id. The same mobile and stored code are sent again with CaMainId, and the result
     * goes back through loginStatus.
     */
    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        ApiRequest.SMSLogin(smsLoginUserParams(mFirstId), object : ResultCallback<CpLoginOrRegisterBean>() {
            override fun onSuccess(response: CpLoginOrRegisterBean) {
                mMyLoadingDialog!!.dismiss()
                loginStatus(response)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                CpHintDialogUtil.showCommonDialog(this@CpSmsSecondActivity, "", msg, "", R.mipmap.icon_cp_failure, "我知道了", "", object : DialogOnclickListener {
                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                    override fun DialogTwoRight() {}
                })
            }
        })
    }

    /**
     * Checks run in a fixed order: real-name limit, then login limit, then sub-site. The first one
     * with non-empty text shows a dialog and returns. After that, an account list wins over token
     * and go. If none of these apply, nothing happens.
     */
    private fun loginStatus(response: CpLoginOrRegisterBean) {
        if (response.realNameLimit != null) {
            val realNameLimit = response.realNameLimit
            if (!TextUtils.isEmpty(realNameLimit.realNameLimit)) {
                CpHintDialogUtil.showLoginFailureDialog(this@CpSmsSecondActivity, response.realNameLimit, object : DialogOnclickListener {
                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                    override fun DialogTwoRight() {}
                })
                return
            }
        }
        if (response.limitLogin != null) {
            val mLimitLogin = response.limitLogin
            if (!TextUtils.isEmpty(mLimitLogin.limitLogin)) {
                // Without a consultant, the text is the limit message, the member id and the
                // service line with extension 0. With one, the extension is consultantId followed
                // by " / " and consultantMobile.
                val mContent = if (TextUtils.isEmpty(response.limitLogin.consultantId)) {
                    val loginLimit = response.limitLogin.limitLogin
                    val cpMainId = response.limitLogin.cpMainId
                    (loginLimit
                            + "\n您的会员编号是：" + cpMainId
                            + "\n请联系客服：400-000-0000转0")
                } else {
                    val loginLimit = response.limitLogin.limitLogin
                    val cpMainId = response.limitLogin.cpMainId
                    val consultantId = response.limitLogin.consultantId
                    val consultantMobile = response.limitLogin.consultantMobile
                    (loginLimit
                            + "\n您的会员编号是：" + cpMainId
                            + "\n请联系顾问：400-000-0000转" + consultantId + " / " + consultantMobile)
                }
                CpHintDialogUtil.showCommonDialog(this, "登录失败", mContent, "", 0, "我知道了", "", object : DialogOnclickListener {
                    override fun DialogTwoLeft() {}
                    override fun DialogTwoRight() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogClose() {}
                })
                return
            }
        }
        if (response.subSite != null) {
            val subSite = response.subSite
            if (!TextUtils.isEmpty(subSite.subSiteName)) {
                // Raised when the account belongs to another site; that site's name is inserted
                // into the message.
                CpHintDialogUtil.showCommonDialog(this@CpSmsSecondActivity, "登录失败", " 您的用户名和密码是正确的，但不是在这个网站注册的，" +
                        "请到我们的姊妹网站 " + response.subSite.subSiteName + " 登录", "", 0, "我知道了", "", object : DialogOnclickListener {
                    override fun DialogTwoLeft() {}
                    override fun DialogTwoRight() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogClose() {}
                })
                return
            }
        }
        // A null or empty list falls through to the token branch; a non-empty one always shows the
        // picker, even if a token is present.
        if (response.account != null && response.account.size > 0) {
            mList!!.clear()
            for (i in response.account.indices) {
                // Each label reads username(companyName), and the account id becomes the entry id
                // that the picker later returns as mFirstId.
                mList!!.add(Dictionary(response.account[i].id, response.account[i].username + "(" + response.account[i].companyName + ")"))
            }
            // The popup is shown with the back icon as its anchor view.
            DictionaryPopupWindown(this, false, 0, "选择用户名", this, mList, null, null, 1, "", "", "").showPupopW(R.id.cp_common_back_iv)
        } else if (!TextUtils.isEmpty(response.token) && !TextUtils.isEmpty(response.go)) {
            mMyLoadingDialog!!.show()
            // The token is saved before CPBASEINFO is requested; the base info and login account
            // are saved only after that call succeeds.
            SharePreferenceManager.getInstance().setCPToken(response.token)
            ApiRequest.CPBASEINFO("", object : ResultCallback<CaBaseInfoBean>() {
                override fun onSuccess(mCaBaseInfoBean: CaBaseInfoBean) {
                    mMyLoadingDialog!!.dismiss()
                    SharePreferenceManager.getInstance().cpMain = mCaBaseInfoBean
                    SharePreferenceManager.getInstance().setCPPwdLoginAccount(mobile)
                    MyApplication.CpIosBindJPush()
                    if (mCaBaseInfoBean.cpMain.realName > 1) {
                        val realIntent = Intent(this@CpSmsSecondActivity, MoneyCertActivity::class.java)
                        realIntent.putExtra("mCurrentTag", 1)
                        realIntent.putExtra("mSource", 1)
                        realIntent.putExtra("companyName", mCaBaseInfoBean.cpMain.name)
                        realIntent.putExtra("mobile", mCaBaseInfoBean.caMain.mobile)
                        startActivity(realIntent)
                        finish()
                    } else {
                        toast("登录成功")
                        Common.requestUserCompanyData(this@CpSmsSecondActivity, response.go!!)
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
        }
    }

    /**
     * Produces a body such as {"Username":mobile,"CerCode":code}. If a JSONException is thrown,
     * the body is an empty string.
     */
    private fun smsLoginParams(code: String): String {
        val object1 = JSONObject()
        return try {
            object1.put("Username", mobile)
            object1.put("CerCode", code)
            object1.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Same body plus CaMainId. It reads the `code` field rather than a parameter, so the picker
     * reuses the code typed before the first login.
     */
    private fun smsLoginUserParams(mainId: Int): String {
        val object1 = JSONObject()
        return try {
            object1.put("Username", mobile)
            object1.put("CerCode", code)
            object1.put("CaMainId", mainId)
            object1.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 请求验证码
     */
    private fun requestCode(token: String) {
        mMyLoadingDialog!!.show()
        // Mobile and token are sent as query parameters built by string interpolation.
        ApiRequest.requestSMSLoginCode("?mobile=$mobile&DxToken=$token", object : ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                mMyLoadingDialog!!.dismiss()
                toast("验证码已发送")
                findViewById<TextView>(R.id.cp_sms_code_tv).setTextColor(ContextCompat.getColor(this@CpSmsSecondActivity, R.color.text_gray))
                mTimeUtils?.cancel()
                // Duration is the server's seconds times 1000, for example 60 becomes 60000 ms. A
                // null value falls back to 180000 ms. The button updates every 1000 ms.
                mTimeUtils = TimeUtils(this@CpSmsSecondActivity, if (response.seconds != null) response.seconds!!.toLong() * 1000 else (3 * 60 * 1000).toLong(), 1000, findViewById<TextView>(R.id.cp_sms_code_tv))
                mTimeUtils!!.start()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // The rate-limit message closes the screen whether the dialog is confirmed or
                // closed. Other failures leave it open with a toast.
                if (msg.contains("发送验证码次数过于频繁")) {
                    CpHintDialogUtil.showCommonDialog(this@CpSmsSecondActivity, "", msg, "", R.mipmap.icon_cp_failure, "我知道了", "", object : DialogOnclickListener {
                        override fun DialogTwoLeft() {}
                        override fun DialogTwoRight() {}
                        override fun DialogOneConfirm() {
                            finish()
                        }

                        override fun DialogClose() {
                            finish()
                        }
                    })
                } else {
                    toast(msg)
                }
            }
        })
    }

    override fun onSucess(code: String?) {
        // The `!!` throws on a null code. Both input callbacks overwrite the same field, so the
        // login button uses whichever value arrived last.
        this.code = code!!
    }

    override fun onInput(code: String?) {
        this.code = code!!
    }

    /**
     * Runs on the main thread because it finishes the activity when another screen reports a
     * successful login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpSmsLoginAllClose(event: CpSmsLoginSuccessEvent) {
        finish()
    }

    /**
     * Countdown that disables the code button, shows the remaining seconds and re-enables the
     * button at the end. The text view must be supplied through the four-argument constructor, or
     * the `!!` calls throw.
     */
    class TimeUtils(private val activity: CpSmsSecondActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        private var mShowTv: TextView? = null

        constructor(mContext: CpSmsSecondActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : this(mContext, millisInFuture, countDownInterval) {
            this.mShowTv = mShowTv
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            // Integer division floors the value, so 59400 ms remaining shows 59.
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
        }

        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            // Restores the blue colour that requestCode switched to gray when the code was sent.
            activity.findViewById<TextView>(R.id.cp_sms_code_tv).setTextColor(ContextCompat.getColor(activity, R.color.text_blue))
            mShowTv!!.isClickable = true
        }

        fun onClickFinish() {
            mShowTv!!.text = "获取验证码"
            mShowTv!!.isClickable = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from updating views after the activity is destroyed;
        // unregistering afterwards pairs with the register in onCreate.
        mTimeUtils?.cancel()
        mTimeUtils = null
        EventBus.getDefault().unregister(this)
    }
}
