/*
 * Runs the first step of an SMS login: the user enters a mobile number, accepts the user agreement
 * and taps next, and the number is sent to ApiRequest.CheckMobile. A user count of zero opens a
 * dialog offering to go back or to register; any other count opens CpSmsSecondActivity with the
 * number passed as the "mobile" extra. A number saved by SharePreferenceManager is filled in at
 * start, and a clear icon at the end of the input field empties it when tapped. The screen
 * registers with EventBus in onCreate, unregisters in onDestroy, and closes itself on either of
 * two login events.
 */
package com.zendaza.androidproject51rc.company.login

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.MobileCheckBean
import com.zendaza.androidproject51rc.event.CpSmsLoginEvent
import com.zendaza.androidproject51rc.event.CpSmsLoginSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_cp_sms_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CpSmsLoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starts as accepted. It is toggled by both the checkbox image and its label, and the next
     * step is refused while it is false.
     */
    private var protocolIsAgree: Boolean = true

    /**
     * Created in onCreate. It is shown before the mobile check and dismissed in both the success
     * and failure callbacks.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_sms_login)
        //注册event事件
        EventBus.getDefault().register(this)

        mMyLoadingDialog = MyLoadingDialog(this)

        //设置控件
        initView()

        //设置控件对应的事件
        viewListener()
    }

    private fun initView() {
        cp_common_right_ll.visibility = View.VISIBLE
        cp_common_right_tv.text = "密码登录"
        cp_common_right_tv.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
        // The clear icon must be set by hand here because the TextWatcher is only attached later
        // in viewListener, so this setText does not trigger onTextChanged.
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPSmsLoginAccount())) {
            cp_sms_login_mobole_et.setText(SharePreferenceManager.getInstance().getCPSmsLoginAccount())
            // The cursor goes to the trimmed length. That length never exceeds the full text
            // length, so the index stays in range even if the saved value has trailing spaces.
            cp_sms_login_mobole_et.setSelection(cp_sms_login_mobole_et.text.toString().trim().length)
            //设置图片
            cp_sms_login_mobole_et.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this, R.mipmap.icon_input_close),
                null
            )
        }
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_common_right_tv.setOnClickListener(this)
        cp_sms_login_select_iv.setOnClickListener(this)
        cp_sms_login_select_tv.setOnClickListener(this)
        cp_sms_login_protocol_tv.setOnClickListener(this)
        cp_sms_next_tv.setOnClickListener(this)
        cp_sms_kefu_tv.setOnClickListener(this)
        //输入框变化监听
        cp_sms_login_mobole_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while there is text. Removing it when the field is
                // empty also turns off clearing in the touch listener, which checks that drawable
                // for null.
                if (s.isNotEmpty()) {
                    //设置图片
                    cp_sms_login_mobole_et.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@CpSmsLoginActivity, R.mipmap.icon_input_close),
                        null
                    )
                } else {
                    //设置图片
                    cp_sms_login_mobole_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        })

        //点击
        cp_sms_login_mobole_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                //判断点击图片位置
                val drawable: Drawable? = cp_sms_login_mobole_et.compoundDrawables[2]
                if (drawable != null) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            // This is a hit test on the icon area. For example, with width 600,
                            // paddingRight 20 and an icon 40 wide, a release at any x above 540
                            // clears the field.
                            if (event.x > cp_sms_login_mobole_et.width - cp_sms_login_mobole_et.paddingRight - drawable.intrinsicWidth) {
                                // Emptying the text fires onTextChanged with an empty sequence,
                                // which removes the icon again.
                                cp_sms_login_mobole_et.setText("")
                            }
                        }
                    }
                    // Returning false lets the EditText still handle the touch itself, for focus
                    // and cursor placement.
                    return false
                }
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                finish()
            }
            R.id.cp_sms_login_select_tv, R.id.cp_sms_login_select_iv -> {
                if (protocolIsAgree) {
                    protocolIsAgree = false
                    cp_sms_login_select_iv.setImageResource(R.mipmap.icon_cp_unselect)
                } else {
                    protocolIsAgree = true
                    cp_sms_login_select_iv.setImageResource(R.mipmap.icon_cp_selected)
                }
            }
            //用户须知
            R.id.cp_sms_login_protocol_tv -> {
                startActivity(Intent(this@CpSmsLoginActivity, CpAgreementActivity::class.java))
            }
            // The checks run in a fixed order: empty, then format, then agreement. Only the first
            // failing check shows a message.
            R.id.cp_sms_next_tv -> {//下一步
                val mobile = cp_sms_login_mobole_et.text.toString().trim()
                if (TextUtils.isEmpty(mobile)) {
                    toast("请填写手机号")
                } else if (!Common.isMobile(mobile)) {
                    toast("手机号格式错误")
                } else if (!protocolIsAgree) {
                    toast("请接受用户协议")
                } else {
                    mMyLoadingDialog!!.show()
                    // The number is sent as a query string appended to the request. The loading
                    // dialog stays up until one of the callbacks runs.
                    ApiRequest.CheckMobile("?Mobile=$mobile", object : OkHttpUtils.ResultCallback<MobileCheckBean>() {
                        override fun onSuccess(response: MobileCheckBean) {
                            mMyLoadingDialog!!.dismiss()
                            // Only a count of exactly zero leads to the dialog. Every other value
                            // goes on to the second step.
                            if (response.userCount == 0) {//该手机号没有注册过
                                CpHintDialogUtil.showCommonDialog(
                                    this@CpSmsLoginActivity,
                                    "",
                                    "该手机号未认证\n请选择其它登录方式或注册账号",
                                    "",
                                    R.mipmap.icon_cp_failure,
                                    "去登录",
                                    "去注册", object : CpHintDialogUtil.DialogOnclickListener {
                                        // The left button, "去登录", closes this screen and returns
                                        // to the one beneath it.
                                        override fun DialogTwoLeft() {
                                            finish()
                                        }

                                        override fun DialogOneConfirm() {

                                        }

                                        // Registration gets the entered number. This screen stays
                                        // open underneath.
                                        override fun DialogTwoRight() {
                                            val intent = Intent(this@CpSmsLoginActivity, CpRegisterActivity::class.java)
                                            intent.putExtra("mobile", mobile)
                                            startActivity(intent)
                                        }

                                        override fun DialogClose() {

                                        }
                                    })
                            } else {
                                val intent = Intent(this@CpSmsLoginActivity, CpSmsSecondActivity::class.java)
                                intent.putExtra("mobile", mobile)
                                startActivity(intent)
                            }
                        }

                        // Dismissing the dialog here keeps it from staying on screen after a
                        // failed request. The failure message is shown as given.
                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
            }
            // Closes this screen instead of starting a new one. This relies on the password login
            // screen being the one beneath it.
            R.id.cp_common_right_tv -> {//密码登录
                finish()
            }
            R.id.cp_sms_kefu_tv -> {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user must
                // place the call.
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:4000000000")
                intent.data = data
                startActivity(intent)
            }
        }
    }

    /**
     * 收到事件后关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpSmsLoginClose(event: CpSmsLoginEvent) {
        // Runs on the main thread because of ThreadMode.MAIN, whichever thread posted
        // CpSmsLoginEvent.
        finish()
    }

    /**
     * 登录成功后关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpSmsLoginAllClose(event: CpSmsLoginSuccessEvent) {
        // Lets a successful login elsewhere close this screen as well, so it does not remain in
        // the back stack.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate, so the bus no longer delivers events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this)//解除注册
    }
}
