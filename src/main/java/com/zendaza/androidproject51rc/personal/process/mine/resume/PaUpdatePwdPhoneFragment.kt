/*
 * Lets the user set a new login password after confirming a verification code sent to the mobile
 * number stored in preferences. initView fills the phone label from preferences. Both click paths
 * read the number back from that label. The request-code click validates the number, gets a token
 * from the DX dialog, calls requestCode and then starts a TimeUtils countdown on the request
 * button. The save click validates the code and the password, posts the JSON from updatePwdParams
 * to updateLoginPwd and finishes the host activity on success. The loading dialog, created in
 * onCreate, is shared by both network callbacks.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * 更新手机号密码
 */
class PaUpdatePwdPhoneFragment : BaseFragment(), View.OnClickListener {

    /**
     * True while the new-password field is masked; each tap on the eye icon in onClick flips it
     * and swaps the transformation method and icon to match.
     */
    private var pwdNewIsHidden = true
    /**
     * Created in onCreate and dereferenced with !! in onClick and in every network callback, so
     * those paths rely on onCreate having run first.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pa_update_pwd_phone, container, false)
    }

    /**
     * initView and viewListener both call requireView, which throws before a view exists, so they
     * must run here rather than in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    private fun initView() {
        // The number comes from the stored paMain profile; the validation and the code request
        // both use this label's trimmed text, so whatever is shown here is what gets sent.
        requireView().findViewById<TextView>(R.id.pa_update_phone_tv).text =
            SharePreferenceManager.getInstance().paMain.mobile
    }

    private fun viewListener() {
        requireView().findViewById<TextView>(R.id.pa_update_request_pwd_et)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.pa_update_pwd_phone_new_iv)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.pa_update_pwd_phone_save_tv)
            .setOnClickListener(this)

        //验证码清楚输入框内容
        requireView().findViewById<EditText?>(R.id.pa_update_yzm_et)!!.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Shows the close icon as the right compound drawable only while the field has text;
            // the touch listener below treats the presence of that drawable as the signal that a
            // clear tap is possible.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    val drawable =
                        ContextCompat.getDrawable(activity!!, R.mipmap.icon_input_close)
                    requireView().findViewById<EditText>(R.id.pa_update_yzm_et)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                } else {
                    requireView().findViewById<EditText>(R.id.pa_update_yzm_et)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Index 2 of getCompoundDrawables is the right-hand drawable. A finger lift to the right
        // of width minus paddingRight minus the icon width clears the field. For example, with
        // width 600, paddingRight 20 and a 40-pixel icon, any ACTION_UP with x above 540 clears
        // it.
        requireView().findViewById<EditText?>(R.id.pa_update_yzm_et)!!
            .setOnTouchListener { _, event ->
                val drawable = requireView().findViewById<EditText>(R.id.pa_update_yzm_et)
                    .getCompoundDrawables()[2]
                // When the field is empty the drawable was removed by the watcher, so taps
                // anywhere behave normally.
                if (drawable != null) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> if (event.x > requireView().findViewById<EditText>(
                                R.id.pa_update_yzm_et
                            ).width - requireView().findViewById<EditText>(
                                R.id.pa_update_yzm_et
                            ).paddingRight - drawable.intrinsicWidth
                        ) {
                            requireView().findViewById<EditText>(R.id.pa_update_yzm_et).setText("")
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still handles focus
                // and cursor placement for the same touch.
                false
            }

        //新密码清楚输入框内容
        requireView().findViewById<EditText?>(R.id.pa_update_pwd_phone_new_et)!!
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // Same show-icon-only-when-non-empty rule as the code field, applied to the
                // new-password field so its clear-on-tap listener works the same way.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isNotEmpty()) {
                        val drawable =
                            ContextCompat.getDrawable(activity!!, R.mipmap.icon_input_close)
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    } else {
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        requireView().findViewById<EditText?>(R.id.pa_update_pwd_phone_new_et)!!
            .setOnTouchListener { _, event ->
                val drawable = requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                    .getCompoundDrawables()[2]
                if (drawable != null) {
                    when (event.action) {
                        // Same right-edge hit test as the code field: a lift past width −
                        // paddingRight − intrinsicWidth empties the password field.
                        MotionEvent.ACTION_UP -> if (event.x > requireView().findViewById<EditText>(
                                R.id.pa_update_pwd_phone_new_et
                            ).width - requireView().findViewById<EditText>(
                                R.id.pa_update_pwd_phone_new_et
                            ).paddingRight - drawable.intrinsicWidth
                        ) {
                            requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                                .setText("")
                        }
                    }
                }
                false
            }
    }

    /**
     * v is dereferenced with !!, so this relies on the framework passing the clicked view; the
     * three ids are the ones registered in viewListener.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.pa_update_request_pwd_et -> {
                val phone = requireView().findViewById<TextView>(R.id.pa_update_phone_tv)
                    .text.toString().trim()

                if (TextUtils.isEmpty(phone)) {
                    toast("请输入已认证手机号")
                    return
                }

                if (!Common.isMobile(phone)) {
                    toast("手机号格式不正确")
                    return
                }

                // The dialog reports either a token, which is passed along with the phone to
                // requestCode, or a failure message, which is only toasted; no code is requested
                // without a token.
                CpHintDialogUtil.showDXDialog(activity, object :
                    CpHintDialogUtil.DialogDXOnclickListener {
                    override fun setDXToken(token: String) {
                        requestCode(phone, token)
                    }

                    override fun setDXFailure(msg: String) {
                        toast(msg)
                    }
                })
            }
            // Reveals the password by switching to HideReturnsTransformationMethod and the
            // open-eye icon, then places the cursor at the end so further typing continues after
            // the existing characters.
            R.id.pa_update_pwd_phone_new_iv -> {
                if (pwdNewIsHidden) {
                    pwdNewIsHidden = false
                    requireView().findViewById<ImageView>(R.id.pa_update_pwd_phone_new_iv)
                        .setImageResource(R.mipmap.icon_view)
                    requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
                    if (!TextUtils.isEmpty(
                            requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                                .text.toString()
                        )
                    )
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                            .setSelection(
                                requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                                    .text.toString().length
                            )
                } else {
                    // Re-masks the field with PasswordTransformationMethod and the closed-eye
                    // icon. The cursor is again moved to the end, here without an emptiness check,
                    // since setSelection(0) on an empty field is valid.
                    pwdNewIsHidden = true
                    requireView().findViewById<ImageView>(R.id.pa_update_pwd_phone_new_iv)
                        .setImageResource(R.mipmap.icon_unview)

                    requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                        .transformationMethod = PasswordTransformationMethod.getInstance()
                    requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et).setSelection(
                        requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                            .text.toString().length
                    )

                }
            }
            // Checks run in a fixed order: phone, code, password present, then the two
            // password-format checks. The first one to fail shows its own message and returns
            // before any network call.
            R.id.pa_update_pwd_phone_save_tv -> {
                val phone = requireView().findViewById<TextView>(R.id.pa_update_phone_tv)
                    .text.toString().trim()
                val yzm = requireView().findViewById<EditText>(R.id.pa_update_yzm_et)
                    .text.toString().trim()
                val pwd = requireView().findViewById<EditText>(R.id.pa_update_pwd_phone_new_et)
                    .text.toString().trim()

                if (TextUtils.isEmpty(phone)) {
                    toast("请输入已认证手机号")
                    return
                }

                if (TextUtils.isEmpty(yzm)) {
                    toast("请输入验证码")
                    return
                }

                if (TextUtils.isEmpty(pwd)) {
                    toast("请输入新密码")
                    return
                }

                if (!Common.pwdContainOther(pwd)) {
                    toast("新密码只能使用字母、数字、横线、下划线、点")
                    return
                }

                if (!Common.isCpPassword(pwd)) {
                    toast("新密码8-20位字符，数字、字母、符号至少包含两类")
                    return
                }

                // Both callbacks dismiss the dialog. The activity closes only when isSuccess is
                // true; otherwise the dialog just disappears with no message and the screen stays
                // open.
                mMyLoadingDialog!!.show()
                ApiRequest.updateLoginPwd(updatePwdParams(yzm, pwd), object :
                    OkHttpUtils.ResultCallback<SuccessBean>() {
                    override fun onSuccess(response: SuccessBean) {
                        mMyLoadingDialog!!.dismiss()
                        if (response.isSuccess) {
                            toast("密码修改成功")
                            activity?.finish()
                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })
            }
        }
    }

    /**
     * Builds the request body as a JSON string. For example, code "123456" and password "abc12345"
     * give {"CaMainId":<stored id>,"OperateType":1,"Password":"abc12345","CerCode":"123456"}. The
     * id is read from the stored cpMain.caMain object.
     */
    private fun updatePwdParams(yzm: String, newPwd: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "CaMainId",
                SharePreferenceManager.getInstance().cpMain.caMain.id
            )
            jsonObject.put("OperateType", 1)
            jsonObject.put("Password", newPwd)
            jsonObject.put("CerCode", yzm)

            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached only when a put throws; the caller passes this empty string to updateLoginPwd
        // unchanged.
        return ""
    }

    /**
     * The phone and DX token are appended verbatim as the mobile and DxToken query parameters of
     * the code request.
     */
    private fun requestCode(phone: String, token: String) {
        ApiRequest.requestUpdatePhoneCode(
            "?mobile=$phone&DxToken=$token",
            object : OkHttpUtils.ResultCallback<CodeBean>() {
                override fun onSuccess(response: CodeBean) {
                    mMyLoadingDialog!!.dismiss()
                    // The response can arrive after the fragment is detached or its view
                    // destroyed, and requireView would then throw, so both are checked before
                    // touching the UI.
                    if (!isAdded || view == null) return
                    toast("验证码已发送")
                    requireView().findViewById<TextView>(R.id.pa_update_request_pwd_et)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.text_gray))
                    // Countdown length is the server's seconds times 1000, or 180000 ms when
                    // seconds is null. For example, seconds = 60 gives 60000 ms ticking once per
                    // second. The button turns gray here and back to blue in onFinish.
                    TimeUtils(
                        this@PaUpdatePwdPhoneFragment,
                        (response.seconds?.toLong()?.times(1000)) ?: 3 * 60 * 1000L,
                        1000,
                        requireView().findViewById<TextView>(R.id.pa_update_request_pwd_et)
                    ).start()
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    // Only isAdded is checked because this path touches the activity, not the
                    // fragment's view.
                    if (!isAdded) return

                    // A message containing the send-too-often phrase gets a modal dialog with a
                    // single acknowledge button whose callbacks all do nothing. Any other message
                    // is a toast.
                    if (msg.contains("发送验证码次数过于频繁")) {
                        CpHintDialogUtil.showCommonDialog(activity!!,
                            "",
                            msg,
                            "",
                            R.mipmap.icon_cp_failure,
                            "我知道了",
                            "",
                            object : CpHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {}

                                override fun DialogTwoLeft() {}

                                override fun DialogTwoRight() {}

                                override fun DialogClose() {}
                            })
                    } else {
                        toast(msg)
                    }
                }
            })
    }

    /**
     * onTick and onFinish dereference mShowTv, so only the constructor that takes a non-null
     * showTv gives a working timer. onFinish resolves its color through the TextView's context.
     */
    private class TimeUtils : CountDownTimer {
        @SuppressLint("StaticFieldLeak")
        private var mShowTv: TextView? = null// 用于展示text的textview
        /**
         * Stored by both constructors; nothing in the timer's shown methods reads it.
         */
        private val fragment: PaUpdatePwdPhoneFragment

        constructor(
            fragment: PaUpdatePwdPhoneFragment,
            millisInFuture: Long,
            countDownInterval: Long
        ) : super(millisInFuture, countDownInterval) {
            this.fragment = fragment
        }

        constructor(
            fragment: PaUpdatePwdPhoneFragment,
            millisInFuture: Long,
            countDownInterval: Long,
            showTv: TextView?
        ) : super(millisInFuture, countDownInterval) {
            this.fragment = fragment
            this.mShowTv = showTv
        }

        /**
         * 计时完毕时触发
         */
        override fun onFinish() {
            // Restores the retry label, switches the text to blue and re-enables clicks, ending
            // the lockout that onTick imposes.
            mShowTv!!.text = "重新获取"
            mShowTv!!.setTextColor(
                ContextCompat.getColor(
                    mShowTv!!.context,
                    R.color.text_blue
                )
            )
            mShowTv!!.isClickable = true
        }

        /**
         * 计时过程显示
         */
        override fun onTick(millisUntilFinished: Long) {
            // Clickability is reset on every tick, so repeated code requests stay blocked for the
            // whole countdown. Integer division truncates, so 59400 ms remaining shows as 59.
            mShowTv!!.isClickable = false
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
        }

        /**
         * Resets to the original prompt and re-enables clicks but, unlike onFinish, leaves the
         * text color as it was.
         */
        fun onClickFinish() {
            mShowTv!!.text = "获取验证码"
            mShowTv!!.isClickable = true
        }
    }
}
