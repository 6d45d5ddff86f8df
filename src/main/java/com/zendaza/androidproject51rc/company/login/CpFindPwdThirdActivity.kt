/*
 * Runs the code-entry step of a company password reset. It reads a request number, an account and
 * a selected username from the launching intent, shows where the code was sent, and starts a
 * 180-second resend countdown. The PhoneCode view reports the typed digits into code. Tapping next
 * sends code and askNo to ApiRequest.VerifyCode, and a non-empty uniqueId in the reply opens
 * CpFindPwdResetActivity. Resending first passes a verification dialog, and its token goes to
 * findPwdSmsCode. A CpFindPwdEvent closes the screen, and onDestroy stops the timer and
 * unregisters from EventBus.
 */
package com.zendaza.androidproject51rc.company.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.FindPwdCodeBean
import com.zendaza.androidproject51rc.company.bean.VerifyCodeBean
import com.zendaza.androidproject51rc.event.CpFindPwdEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.PhoneCode

import kotlinx.android.synthetic.main.activity_cp_find_pwd_third.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CpFindPwdThirdActivity : BaseActivity(),View.OnClickListener, PhoneCode.OnInputListener {

    private var mMyLoadingDialog: MyLoadingDialog? = null
    private var account : String = ""
    private var username : String = ""
    /**
     * Request number from the intent, replaced whenever a resend returns a new one; both
     * verification and the next resend use its current value.
     */
    private var askNo : String = ""
    /**
     * Latest value reported by PhoneCode; stays empty until the user types.
     */
    private var code : String = ""
    /**
     * Holds the most recent countdown so onDestroy can cancel it.
     */
    private var mTimer : CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_find_pwd_third)
        // Paired with unregister in onDestroy; thirdClose only receives events while this activity
        // is registered.
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        cp_common_title_tv.text = "重置密码"
        // Each extra is read only when present, so absent ones keep their empty-string defaults.
        if (intent.hasExtra("askNo")) {
            askNo = intent.getStringExtra("askNo")
        }
        if (intent.hasExtra("account")) {
            account = intent.getStringExtra("account")
        }
        if (intent.hasExtra("username")) {
            username = intent.getStringExtra("username")
        }
        // An account containing "***" is described as a masked email address; any other value is
        // described as a phone number.
        if (account.contains("***")) {
            cp_third_find_pwd_mobile_tv.text = "激活码已发送至您的邮箱：$account"
        } else {
            cp_third_find_pwd_mobile_tv.text = "激活码已发送至您的手机号：$account"
        }
        // The value "-1" means no username is shown, so the label keeps its layout text.
        if (username != "-1") {
            cp_third_find_pwd_username_tv.text = "当前用户名：$username"
        }
        // 180000 ms with 1000 ms ticks: the resend label counts down from 180 seconds and stays
        // unclickable until onFinish.
        mTimer = TimeUtils(this,180000,1000,cp_third_find_pwd_code_tv).start()
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_third_find_pwd_code_tv.setOnClickListener(this)
        cp_third_find_pwd_next_tv.setOnClickListener(this)
        cp_third_find_pwd_pc.setOnInputListener(this)
    }

    override fun onClick(view: View?) {
        when(view!!.id) {
            R.id.cp_common_back_iv-> {
                finish()
            }
            //获取验证码
            R.id.cp_third_find_pwd_code_tv -> {
                CpHintDialogUtil.showDXDialog(this,object : CpHintDialogUtil.DialogDXOnclickListener{
                    override fun setDXToken(token: String) {
                        requestCode(token)
                    }
                    override fun setDXFailure(msg: String) {
                        toast(msg)
                    }
                })
            }
            //下一步
            R.id.cp_third_find_pwd_next_tv -> {
                // Checks run in order, first empty and then shorter than six characters; for
                // example "1234" gets the incomplete-code toast and no request is sent.
                if (TextUtils.isEmpty(code)) {
                    toast("请填写激活码")
                } else if (code.length < 6) {
                    toast("请完整填写验证码")
                } else {
                    mMyLoadingDialog!!.show()
                    ApiRequest.VerifyCode(verifyCodeParams(username),object : OkHttpUtils.ResultCallback<VerifyCodeBean>(){
                        override fun onSuccess(response: VerifyCodeBean?) {
                            mMyLoadingDialog!!.dismiss()
                            // Navigation happens only with a non-empty uniqueId; otherwise the
                            // loading dialog closes and the user stays on this screen.
                            if (!TextUtils.isEmpty(response!!.uniqueId)) {
                                val intent = Intent(this@CpFindPwdThirdActivity,CpFindPwdResetActivity::class.java)
                                intent.putExtra("uniqueId",response.uniqueId)
                                intent.putExtra("username",response.username)
                                intent.putExtra("company",response.companyName)
                                startActivity(intent)
                            }
                        }
                        override fun onFailure(msg: String?) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg!!)
                        }

                    })
                }
            }
        }
    }

    /**
     * @tips 验证验证码接口参数
     */
    private fun verifyCodeParams(username : String) : String {
        val jsonObject = JSONObject()
        try {
            // AskNo and VerifyCode are always sent, even when empty, while Username is added only
            // if non-empty; a JSONException yields an empty string.
            jsonObject.put("AskNo",askNo)
            jsonObject.put("VerifyCode",code)
            if (!TextUtils.isEmpty(username)) {
                jsonObject.put("Username",username)
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * @tips 重新获取验证码
     */
    private fun requestCode(token : String){
        mMyLoadingDialog!!.show()
        ApiRequest.findPwdSmsCode(smsCodeParams(username, token),object : OkHttpUtils.ResultCallback<FindPwdCodeBean>(){
            override fun onSuccess(response: FindPwdCodeBean?) {
                mMyLoadingDialog!!.dismiss()
                // Only a non-empty askNo replaces the stored one and restarts the countdown;
                // otherwise the old askNo and label state remain.
                if (!TextUtils.isEmpty(response!!.askNo)) {
                    askNo = response.askNo
                    mTimer = TimeUtils(this@CpFindPwdThirdActivity,180000,1000,cp_third_find_pwd_code_tv).start()
                }
            }
            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss()
                // This exact server message, the daily retrieval limit, gets a dialog whose
                // buttons do nothing beyond closing it; any other message appears as a toast.
                if (msg == "同一用户名/邮箱找回次数每天不能超过5次") {
                    CpHintDialogUtil.showCommonDialog(this@CpFindPwdThirdActivity,"","您今日取回密码次数过多，\n请联系客服：400-000-0000","",R.mipmap.icon_cp_failure,"我知道了","",object : CpHintDialogUtil.DialogOnclickListener{
                        override fun DialogClose() { }
                        override fun DialogOneConfirm() { }
                        override fun DialogTwoLeft() { }
                        override fun DialogTwoRight() { }
                    })
                } else {
                    toast(msg!!)
                }
            }

        })
    }

    /**
     * @tips 发送验证码接口参数
     */
    private fun smsCodeParams(username: String,token: String): String {
        val jsonObject = JSONObject()
        try {
            // The account entered earlier goes in Username, while the username argument goes in
            // UsernameSel.
            jsonObject.put("Username",account)//用户名或邮箱
            jsonObject.put("UsernameSel",username)//选择的需要找回密码用户名
            jsonObject.put("DxToken",token)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Both PhoneCode callbacks overwrite code, so it always matches the latest input or completed
     * entry.
     */
    override fun onSucess(code: String?) {
        this.code = code!!
    }

    override fun onInput(code: String?) {
        this.code = code!!
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish() runs there whichever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun thirdClose(event: CpFindPwdEvent) {
        finish()
    }

    /**
     * Countdown that drives the resend label; it keeps the activity so onFinish can recolor the
     * label.
     */
    private class TimeUtils(activity: CpFindPwdThirdActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        private var mShowTv : TextView? = null
        private var activity = activity

        constructor(activity: CpFindPwdThirdActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : this(activity, millisInFuture, countDownInterval) {
            this.mShowTv = mShowTv
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            // Integer division floors the remaining time, so 179500 ms shows 179.
            mShowTv!!.text = (millisUntilFinished/1000).toString()+"秒后重新获取"

        }
        /**
         * Makes the label clickable again, letting a tap open the verification dialog for another
         * code.
         */
        override fun onFinish() {
            mShowTv!!.text = "重新获取激活码"
            activity.cp_third_find_pwd_code_tv.setTextColor(ContextCompat.getColor(activity,R.color.text_blue))
            mShowTv!!.isClickable = true
        }

        /**
         * Resets text and clickability without touching the color set in onFinish.
         */
        fun onClickFinish() {
            mShowTv!!.text = "获取验证码"
            mShowTv!!.isClickable = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls from reaching the views after the
        // activity is gone.
        mTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

}
