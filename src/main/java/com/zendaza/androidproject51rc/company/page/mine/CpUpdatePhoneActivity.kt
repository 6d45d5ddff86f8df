/*
 * Lets a company user change the bound mobile number in three stages. The screen is first
 * prefilled with the number passed in the "phone" extra. Tapping the code button validates the
 * number and runs the DX check dialog before requesting an SMS code, and submitting posts the
 * number and code as JSON. The nested TimeUtils countdown keeps the code button unclickable until
 * the server-supplied or default interval runs out, and it is held in mTimeUtils so onDestroy can
 * cancel it. Every exit path returns result code 200 with a "phone" extra: the original number on
 * back, the new one after a successful update.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_cp_update_phone.*

import org.json.JSONException
import org.json.JSONObject

class CpUpdatePhoneActivity : BaseActivity(), View.OnClickListener{

    /**
     * Number received at launch; it is returned unchanged when the user leaves without a
     * successful update.
     */
    private var phone: String = ""
    var mMyLoadingDialog : MyLoadingDialog? = null
    /**
     * Latest countdown started by requestCode, kept so onDestroy can stop it.
     */
    private var mTimeUtils: TimeUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_update_phone)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    override fun onDestroy() {
        // Stops the countdown so onTick and onFinish no longer touch the views of a finished
        // activity.
        mTimeUtils?.cancel()
        super.onDestroy()
    }

    private fun initView() {
        cp_common_title_tv.text = "修改手机号"
        phone = intent.getStringExtra("phone")
        if (!TextUtils.isEmpty(phone)) {
            cp_update_phone_et.setText(phone)
            // Placing the cursor at phone.length puts it after the prefilled digits.
            cp_update_phone_et.setSelection(phone.length)
        }
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_update_phone_code_tv.setOnClickListener(this)
        cp_update_phone_submit_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each branch matches a listener registered in viewListener; any other view id is ignored.
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                val intent = Intent()
                intent.putExtra("phone", phone)
                // "phone" holds the value passed in.
                setResult(200, intent)
                finish()
            }
            R.id.cp_update_phone_code_tv -> {
                // This local shadows the field phone, so typing never overwrites the launch value
                // that back navigation returns.
                val phone = cp_update_phone_et.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号")
                } else if (!Common.isMobile(phone)) {
                    toast("手机号格式不正确")
                }else {
                    // The SMS request runs only after the dialog hands back a token, which
                    // requestCode sends as DxToken; a failed check just shows its message.
                    CpHintDialogUtil.showDXDialog(this,object : CpHintDialogUtil.DialogDXOnclickListener {
                        override fun setDXToken(token: String) {
                            requestCode(phone, token)
                        }
                        override fun setDXFailure(msg: String) {
                            toast(msg)
                        }
                    })
                }
            }
            R.id.cp_update_phone_submit_tv -> {
                val phone = cp_update_phone_et.text.toString().trim()
                val smsCode = cp_update_phone_code_et.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号")
                }else if (!Common.isMobile(phone)) {
                    toast("手机号格式不正确")
                }else if (TextUtils.isEmpty(smsCode)) {
                    toast("请输入验证码")
                }else {
                    // The dialog is dismissed in both callbacks; when isSuccess() is false the
                    // screen stays open and shows no message.
                    mMyLoadingDialog!!.show()
                    ApiRequest.updateMobile(requestUpdateMobile(phone, smsCode), object :OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean?) {
                            mMyLoadingDialog!!.dismiss()
                            if (response!!.isSuccess()) {
                                val intent = Intent()
                                intent.putExtra("phone", phone)
                                // Returns the newly entered number rather than the launch value,
                                // so the caller receives the updated phone.
                                setResult(200, intent)
                                finish()
                            }
                        }
                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            // "[]" means no message to show
                            if (msg != "[]") {
                                toast(msg)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Builds the update body with OperateType fixed at 8 alongside Mobile and CerCode; if
     * JSONObject.put throws, an empty string is returned instead.
     */
    private fun requestUpdateMobile(phone: String, smsCode: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("OperateType", 8)
            jsonObject.put("Mobile", phone)
            jsonObject.put("CerCode", smsCode)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun requestCode(phone: String, token: String) {
        // The mobile number and token are appended to the request as a query string.
        ApiRequest.requestUpdatePhoneCode("?mobile=" + phone + "&DxToken=" + token, object :OkHttpUtils.ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                mMyLoadingDialog!!.dismiss()
                toast("验证码已发送")
                // Greys the button at once; TimeUtils turns it blue again in onFinish.
                cp_update_phone_code_tv.setTextColor(ContextCompat.getColor(this@CpUpdatePhoneActivity, R.color.text_gray))
                // Countdown length in milliseconds: 180000 by default, or the response's seconds
                // times 1000, so 60 gives 60000.
                var countDownSeconds = 180 * 1000.toLong()
                if (response.seconds != null) {
                    countDownSeconds = response.seconds!!.toLong() * 1000
                }
                // Each successful request starts a fresh timer and replaces the reference in
                // mTimeUtils.
                val timeUtils = TimeUtils(this@CpUpdatePhoneActivity, countDownSeconds, 1000, cp_update_phone_code_tv)
                mTimeUtils = timeUtils
                timeUtils.start()
            }
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A message about sending codes too often gets a blocking dialog whose confirm or
                // close ends the activity; every other failure is a toast.
                if (msg.contains("发送验证码次数过于频繁")) {
                    CpHintDialogUtil.showCommonDialog(this@CpUpdatePhoneActivity, "", msg, "", R.mipmap.icon_cp_failure, "我知道了", "", object : CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {
                            finish()
                        }
                        override fun DialogTwoLeft() {
                        }
                        override fun DialogTwoRight() {
                        }
                        override fun DialogClose() {
                            finish()
                        }
                    })
                }else {
                    toast(msg)
                }
            }
        })
    }

    /**
     * Nested rather than inner, so it reaches the activity only through the constructor argument,
     * which it uses for the colour lookup.
     */
    class TimeUtils(private val activity: CpUpdatePhoneActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Set only by the four-argument constructor; the methods below dereference it with !!, so
         * a timer built with the three-argument form must not be started.
         */
        private var mShowTv: TextView? = null

        constructor(activity: CpUpdatePhoneActivity, millisInFuture: Long, countDownInterval: Long, showTv: TextView) : this(activity, millisInFuture, countDownInterval) {
            mShowTv = showTv
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            // Integer division truncates, so 59999 ms left shows as 59.
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
        }

        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            mShowTv!!.setTextColor(ContextCompat.getColor(activity, R.color.text_blue))
            mShowTv!!.isClickable = true
        }

        fun onClickFinish() {
            mShowTv!!.text = "获取验证码"
            mShowTv!!.isClickable = true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Hardware back mirrors the title back button, with the same result code and the original
        // number.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("phone", phone)
            setResult(200, intent)
            finish()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}
