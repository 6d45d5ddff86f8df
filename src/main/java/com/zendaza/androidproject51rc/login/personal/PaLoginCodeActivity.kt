/*
 * Runs the SMS-code login step for a phone number received in the "mPhone" extra, and starts a
 * 180-second resend countdown as soon as the screen opens. Tapping resend first goes through the
 * DX dialog for a token, and then asks the server for a new code. When the PhoneCode view reports
 * a six-character code, the code is sent for verification. A non-empty token in the response is
 * stored and the user data request begins. The shared mTimeUtils field holds the latest countdown,
 * and onDestroy cancels it.
 */
package com.zendaza.androidproject51rc.login.personal

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.bean.LoginOrRegisterBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.PhoneCode

import kotlinx.android.synthetic.main.activity_new_pa_login_code.*

import org.json.JSONException
import org.json.JSONObject

class PaLoginCodeActivity : BaseActivity(), View.OnClickListener, PhoneCode.OnInputListener {

	/**
	 * One dialog instance is reused by both requests; it is shown before each call and dismissed
	 * in both onSuccess and onFailure.
	 */
	private var mMyLoadingDialog: MyLoadingDialog? = null
	private var mPhone:String = ""
	/**
	 * Only the most recently started timer is kept here, so that onDestroy can cancel it and no
	 * tick writes to the views of a destroyed activity.
	 */
	private var mTimeUtils: TimeUtils? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_new_pa_login_code)

		mMyLoadingDialog = MyLoadingDialog(this)

		initView()
		viewListener()
	}

	override fun onDestroy() {
		mTimeUtils?.cancel()
		super.onDestroy()
	}

	private fun initView() {
		// The "mPhone" extra must be present and at least 11 characters long; substring(7,11)
		// takes characters 7 to 10, so "13812345678" gives "5678".
		mPhone = intent.getStringExtra("mPhone")
		pa_login_code_hint_tv.text = "已向你的手机" + mPhone.substring(7,11) + "发送验证码"

		//倒计时
		var timeUtils: TimeUtils = TimeUtils(this,180000,1000, pa_login_code_re_send_tv)
		mTimeUtils = timeUtils
		timeUtils.start()

	}

	private fun viewListener() {
		pa_login_code_back_iv.setOnClickListener(this)
		pa_login_code_re_send_tv.setOnClickListener(this)
		pa_login_code_pc.setOnInputListener(this)
	}

	override fun onClick(v: View?) {
		when (v!!.id) {
			R.id.pa_login_code_back_iv -> finish()
			R.id.pa_login_code_re_send_tv -> {
				// A new code is requested only after the DX dialog delivers a token; if the dialog
				// fails, only its message is shown.
				CpHintDialogUtil.showDXDialog(this,object : CpHintDialogUtil.DialogDXOnclickListener{
					override fun setDXToken(token: String) {
						requestLoginCode(token)
					}

					override fun setDXFailure(msg: String) {
						toast(msg)
					}
				})
			}
		}
	}

	override fun onSucess(code: String?) {
		// Only a complete six-character code starts verification; shorter input does nothing here.
		if (code!!.length == 6){
			verityLoginCode(code)
		}
	}

	override fun onInput(code: String?) {

	}

	/**
	 * 请求验证码
	 */
	private fun requestLoginCode(token:String) {
		mMyLoadingDialog!!.show()
		// After a successful send, a fresh 180-second countdown replaces mTimeUtils; after a
		// failure the resend text stays clickable.
		ApiRequest.paPhoneLogin(requestCodeParams(token),object : OkHttpUtils.ResultCallback<CodeBean>(){
			override fun onSuccess(response: CodeBean) {
				mMyLoadingDialog!!.dismiss()
				var timeUtils: TimeUtils = TimeUtils(this@PaLoginCodeActivity,180000,1000, pa_login_code_re_send_tv)
				mTimeUtils = timeUtils
				timeUtils.start()
			}

			override fun onFailure(msg: String) {
				mMyLoadingDialog!!.dismiss()
				toast(msg)
			}
		})
	}

	/**
	 * Produces {"Mobile": phone, "DxToken": token}, or an empty string if JSONException is thrown.
	 */
	private fun requestCodeParams(token:String): String {
		var `object`:JSONObject = JSONObject()
		try {
			`object`.put("Mobile",mPhone)
			`object`.put("DxToken",token)
			return `object`.toString()
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return ""
	}

	/**
	 * 校验验证码登录
	 */
	private fun verityLoginCode(str: String) {
		mMyLoadingDialog!!.show()
		ApiRequest.paVerifyCodeLogin(requestVerityCodeParams(str),object : OkHttpUtils.ResultCallback<LoginOrRegisterBean>(){
			override fun onSuccess(response: LoginOrRegisterBean) {
				mMyLoadingDialog!!.dismiss()
				// If the token is empty, the dialog is dismissed and nothing else happens: no
				// message, and the screen stays open.
				if (!TextUtils.isEmpty(response.token)){
					toast("登录成功")
					MyApplication.mInputPhone = ""
					SharePreferenceManager.getInstance().token = response.token
					// Stored as the phone followed by ",2", for example "13812345678,2".
					SharePreferenceManager.getInstance().loginAccountType = mPhone + "," + "2"
					MyApplication.PaIosBindJPush()
					// response.go must be non-null here, or the !! throws.
					Common.requestUserPersonalData(this@PaLoginCodeActivity,response.go!!)
				}
			}

			override fun onFailure(msg: String) {
				mMyLoadingDialog!!.dismiss()
				toast(msg)
			}
		})
	}

	/**
	 * Produces {"Username": phone, "CerCode": code}, or an empty string on JSONException.
	 */
	private fun requestVerityCodeParams(str: String): String {
		var `object`:JSONObject = JSONObject()
		try {
			`object`.put("Username",mPhone)
			`object`.put("CerCode",str)
			return `object`.toString()
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return ""
	}

	/**
	 * 倒计时
	 */
	private class TimeUtils : CountDownTimer {
		private var mShowTv: TextView? = null
		private var activity:PaLoginCodeActivity? = null

		/**
		 * This constructor leaves mShowTv null, while onTick and onFinish dereference it with !!,
		 * so only the four-argument form works with them.
		 */
		constructor(activity: PaLoginCodeActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
			this.activity = activity
		}

		constructor(activity: PaLoginCodeActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : super(millisInFuture, countDownInterval) {
			this.activity = activity
			this.mShowTv = mShowTv
		}

		override fun onTick(millisUntilFinished: Long) {
			mShowTv!!.isClickable = false
			// Integer division truncates, so 179400 ms remaining shows "重新发送(179s)".
			mShowTv!!.text = "重新发送(" + (millisUntilFinished/1000).toString() + "s)"
		}

		override fun onFinish() {
			mShowTv!!.text = "重新发送"
			mShowTv!!.isClickable = true
		}

		fun onClickFinish() {
			mShowTv!!.text = "重新发送"
			mShowTv!!.isClickable = true
		}

	}
}
