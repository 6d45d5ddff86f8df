/*
 * Lets the user set a new password by SMS code. The mobile number cached in SharePreferenceManager
 * is shown on screen. A code request first gets a token from the DX dialog and then calls the code
 * endpoint. Saving posts the code and the new password to the update-password endpoint. The
 * loading dialog is built in onCreate, the view lookups and listeners are wired in onViewCreated,
 * and the countdown started after a successful code send is cancelled in onDestroyView.
 */
package com.zendaza.androidproject51rc.company.page.mine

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
 * Acts as its own click listener, and onClick dispatches on the ids of the three views registered
 * in viewListener.
 */
class CpUpdatePwdPhoneFragment : BaseFragment(),View.OnClickListener {
    /**
     *弹出加载动画
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * 控制眼睛是否显示密码
     */
    private var pwdNewIsHidden = true
    /**
     * 验证码倒计时
     */
    private var mTimeUtils: TimeUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs the host activity, which is attached by the time onCreate runs.
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cp_update_pwd_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers find views through requireView(), so they can only run once the view
        // exists, which is why they are called here.
        initView()
        viewListener()
    }

    override fun onDestroyView() {
        // Cancelling stops onTick and onFinish from writing to a label of a destroyed view, and
        // nulling drops the timer and the TextView it holds.
        mTimeUtils?.cancel()
        mTimeUtils = null
        super.onDestroyView()
    }

    private fun initView(){
        val phoneTextView = requireView().findViewById<TextView>(R.id.cp_update_phone_tv)
        // This label is the only source of the phone number, because both the code request and the
        // save check read it back from here.
        phoneTextView.text = SharePreferenceManager.getInstance().cpMain.caMain.mobile
    }

    private fun viewListener(){
        requireView().findViewById<TextView>(R.id.cp_update_request_pwd_et).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cp_update_pwd_phone_new_iv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.cp_update_pwd_phone_save_tv).setOnClickListener(this)

        // Toggles the right-hand clear icon: non-empty text shows icon_input_close, and empty text
        // removes every compound drawable.
        requireView().findViewById<EditText>(R.id.cp_update_yzm_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (s.isNotEmpty()) {
                    requireView().findViewById<EditText>(R.id.cp_update_yzm_et).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!,R.mipmap.icon_input_close), null)
                } else {
                    requireView().findViewById<EditText>(R.id.cp_update_yzm_et).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Detects a tap on the clear icon by its position. With width 300, paddingRight 10 and a
        // 40px icon, an ACTION_UP at any x above 250 empties the field.
        requireView().findViewById<EditText>(R.id.cp_update_yzm_et).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // getCompoundDrawables()[2]为右边的清除图标，左[0]，上[1]，右[2]，下[3]
                val drawable = requireView().findViewById<EditText>(R.id.cp_update_yzm_et).compoundDrawables[2]
                // 如果没有设置右边的图片，该位置为null
                if (drawable == null)
                    return false
                if (event.action != MotionEvent.ACTION_UP)
                    return false

                if (event.x > requireView().findViewById<EditText>(R.id.cp_update_yzm_et).width
                        - requireView().findViewById<EditText>(R.id.cp_update_yzm_et).paddingRight
                        - drawable.intrinsicWidth) {
                    requireView().findViewById<EditText>(R.id.cp_update_yzm_et).setText("")
                }

                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false
            }
        })

        // Gives the new-password field the same clear-icon toggle as the code field.
        requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (s.isNotEmpty()) {
                    requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!,R.mipmap.icon_input_close), null)
                } else {
                    requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Clears the new-password field on a tap inside its clear icon, using the same position
        // test as the code field.
        requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // getCompoundDrawables()[2]为右边的清除图标，左[0]，上[1]，右[2]，下[3]
                val drawable = requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).compoundDrawables[2]
                // 如果没有设置右边的图片，该位置为null
                if (drawable == null)
                    return false
                if (event.action != MotionEvent.ACTION_UP)
                    return false

                if (event.x > requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).width
                        - requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).paddingRight
                        - drawable.intrinsicWidth) {
                    requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).setText("")
                }

                return false
            }
        })
    }
    override fun onClick(v: View?) {
        // Only the three views registered in viewListener use this listener; any other id falls
        // through with no action.
        when (v!!.id) {
            R.id.cp_update_request_pwd_et -> {
                // The number is read from the label filled by initView, so an empty or malformed
                // value here means the cached mobile is missing or invalid.
                val cellPhone = requireView().findViewById<TextView>(R.id.cp_update_phone_tv).text.toString().trim()
                if (TextUtils.isEmpty(cellPhone)) {
                    toast("请输入已认证手机号")
                    return
                }
                if (!Common.isMobile(cellPhone)) {
                    toast("手机号格式不正确")
                    return
                }
                // The SMS request is sent only after the DX dialog returns a token; if the dialog
                // fails, its message is toasted and no request is made.
                CpHintDialogUtil.showDXDialog(activity, object : CpHintDialogUtil.DialogDXOnclickListener {
                    override fun setDXToken(token: String) {
                        requestCode(cellPhone, token)
                    }

                    override fun setDXFailure(msg: String) {
                        toast(msg)
                    }
                })
            }
            // Reveals the password: HideReturnsTransformationMethod shows plain text, and when
            // there is text the cursor is moved back to its end.
            R.id.cp_update_pwd_phone_new_iv -> if (pwdNewIsHidden) {
                pwdNewIsHidden = false
                requireView().findViewById<ImageView>(R.id.cp_update_pwd_phone_new_iv).setImageResource(R.mipmap.icon_view)
                requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).text.toString())) {
                    requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).setSelection(requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).text.toString().length)
                }

            } else {
                pwdNewIsHidden = true
                requireView().findViewById<ImageView>(R.id.cp_update_pwd_phone_new_iv).setImageResource(R.mipmap.icon_unview)
                requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).transformationMethod = PasswordTransformationMethod.getInstance()
                // Masking always moves the cursor to the end, and setSelection(0) is valid on an
                // empty field.
                requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).setSelection(requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).text.toString().length)
            }
            R.id.cp_update_pwd_phone_save_tv -> {
                val phone = requireView().findViewById<TextView>(R.id.cp_update_phone_tv).text.toString().trim()
                val yzm = requireView().findViewById<EditText>(R.id.cp_update_yzm_et).text.toString().trim()
                val newPwd = requireView().findViewById<EditText>(R.id.cp_update_pwd_phone_new_et).text.toString().trim()
                // The checks run in order and stop at the first failure, so only one toast shows:
                // phone, code and password present, then allowed characters, then the Common
                // length and character-mix rule.
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入已认证手机号")
                    return
                }
                if (TextUtils.isEmpty(yzm)) {
                    toast("请输入验证码")
                    return
                }
                if (TextUtils.isEmpty(newPwd)) {
                    toast("请输入新密码")
                    return
                }
                if (!Common.pwdContainOther(newPwd)) {
                    toast("新密码只能使用字母、数字、横线、下划线、点")
                    return
                }

                if (!Common.isCpPassword(newPwd)) {
                    toast("新密码8-20位字符，数字、字母、符号至少包含两类")
                    return
                }
                // The dialog is dismissed in both callbacks, and the host activity is finished
                // only when isSuccess is true.
                mMyLoadingDialog!!.show()
                ApiRequest.updateLoginPwd(updatePwdParams(yzm,newPwd),object : OkHttpUtils.ResultCallback<SuccessBean>(){
                    override fun onSuccess(response: SuccessBean) {
                        mMyLoadingDialog!!.dismiss()
                        if (response.isSuccess){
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
     * 修改密码
     */
    private fun updatePwdParams(yzm: String, newPwd: String): String {
        // Builds the JSON body from the account id in SharePreferenceManager, OperateType 1, the
        // new password and the SMS code under CerCode. If a put throws JSONException, an empty
        // string is returned and passed on to updateLoginPwd.
        val paramJSON = JSONObject()
            try {
                paramJSON.put("CaMainId", SharePreferenceManager.getInstance().cpMain.caMain.id)
                paramJSON.put("OperateType", 1)
                paramJSON.put("Password", newPwd)
                paramJSON.put("CerCode", yzm)
                return paramJSON.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
                return ""
            }
    }
    /**
     * 获取短信验证码
     *
     * @param phone 手机号
     */
    private fun requestCode(phone: String, token: String) {

        // The query string is built by plain interpolation, so the phone (already checked by
        // Common.isMobile) and the token go into the URL as given.
        val mParams = "?mobile=$phone&DxToken=$token"
        ApiRequest.requestUpdatePhoneCode(mParams,object : OkHttpUtils.ResultCallback<CodeBean>(){
            override fun onSuccess(response: CodeBean) {
                mMyLoadingDialog!!.dismiss()
                // The response can arrive after onDestroyView, and without this check
                // requireView() below would throw.
                if (view == null) return
                toast("验证码已发送")
                requireView().findViewById<TextView>(R.id.cp_update_request_pwd_et).setTextColor(ContextCompat.getColor(activity!!, R.color.text_gray))
                // Sets the countdown length in milliseconds: a null seconds value gives the 180000
                // default, and otherwise 60 seconds becomes 60000.
                val time = if (response.seconds == null) {
                    180 * 1000L
                } else {
                    response.seconds!!.toLong() * 1000
                }
                // Must use the four-argument constructor, because it sets the label that every
                // callback dereferences. The label becomes unclickable on the first onTick, which
                // CountDownTimer delivers right after start.
                mTimeUtils = TimeUtils(this@CpUpdatePwdPhoneFragment,
                        time, 1000,
                        requireView().findViewById(R.id.cp_update_request_pwd_et))
                mTimeUtils!!.start()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // While the screen is shown, a too-frequent-sending failure is shown in a dialog
                // with a single acknowledge button, whose callbacks do nothing; other failures,
                // and any once the screen is gone, use a toast.
                if(msg.contains("发送验证码次数过于频繁") && view != null){
                    CpHintDialogUtil.showCommonDialog(activity,"",msg,"",R.mipmap.icon_cp_failure,"我知道了","",object :CpHintDialogUtil.DialogOnclickListener {

                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoLeft() {
                        }

                        override fun DialogTwoRight() {
                        }

                        override fun DialogClose() {

                        }
                    })
                }else{
                    toast(msg)
                }
            }
        })
    }

    /**
     * A CountDownTimer that drives the resend label: onTick disables the label and shows the whole
     * seconds left, and onFinish restores a clickable label in blue.
     */
    private class TimeUtils(private val fragment: CpUpdatePwdPhoneFragment,millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Stays null under the primary constructor, while every callback below uses it with !!, so
         * the timer must be built with a TextView.
         */
        private var mShowTv: TextView? = null

        constructor(fragment: CpUpdatePwdPhoneFragment,millisInFuture: Long, countDownInterval: Long, showTv: TextView):this(fragment,millisInFuture,countDownInterval){
            this.mShowTv = showTv
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            // Integer division rounds down, so 59999 ms left shows 59.
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒后重新获取"
        }

        override fun onFinish() {
            // Replaces the text_gray colour set in requestCode with text_blue as the label becomes
            // tappable again.
            mShowTv!!.text = "重新获取"
            mShowTv!!.setTextColor(ContextCompat.getColor(mShowTv!!.context, R.color.text_blue))
            mShowTv!!.isClickable = true
        }

        /**
         * Resets the label to its initial text and makes it clickable, but leaves its colour
         * unchanged.
         */
        fun onClickFinish() {
            mShowTv!!.text = "获取验证码"
            mShowTv!!.isClickable = true
        }
    }
}
