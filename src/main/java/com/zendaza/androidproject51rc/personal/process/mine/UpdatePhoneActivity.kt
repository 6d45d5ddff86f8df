/*
 * Runs the screen where a user verifies the mobile number on file or replaces it with a new one,
 * using SMS codes. The stored profile's verify date picks which of two panels is shown. Either
 * panel asks for a code through requestYZMData, which gets a token from a dialog before calling
 * the server. Either panel then submits it through confirmUpdatePhone. Each resend countdown is
 * kept in mTimers so onDestroy can cancel it, and EventBus delivers received SMS codes into both
 * code fields between the register in onCreate and the unregister in onDestroy.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.event.SmsCodeEvent
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_update_phone.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class UpdatePhoneActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initView and shown around each confirm request, so confirmRZ and confirm rely on
     * initView having run.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Holds every started countdown, one per successful code request, so none of them outlives the
     * activity.
     */
    private val mTimers = ArrayList<CountDownTimer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_phone)
        // Registration must precede any SmsCodeEvent post for onPaLoginSMS to receive it;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)

        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        common_title_tv.text = "手机号"

        //手机是否认证显示
        val pa = SharePreferenceManager.getInstance().paMain
        // An empty verify date or the literal text "null" counts as unverified. That case shows
        // the stored number in the verify panel with its buttons. Otherwise the update panel is
        // shown, marked "已认证".
        if (TextUtils.isEmpty(pa.mobileVerifyDate) || "null" == pa.mobileVerifyDate) {
            update_phone_update_need_rz_phone_tv.text = SharePreferenceManager.getInstance().paMain.mobile
            update_phone_update_ll.visibility = View.GONE
            update_phone_renzheng_ll.visibility = View.VISIBLE
            update_phone_renzheng_button_ll.visibility = View.VISIBLE
            update_phone_update_confirm_btn.visibility = View.GONE
        } else {
            update_phone_tv.text = SharePreferenceManager.getInstance().paMain.mobile
            update_phone_status_tv.text = "已认证"
            update_phone_update_ll.visibility = View.VISIBLE
            update_phone_renzheng_ll.visibility = View.GONE
            update_phone_renzheng_button_ll.visibility = View.GONE
            update_phone_update_confirm_btn.visibility = View.VISIBLE
        }

        //6.0权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //RxPermissions兼容android6.0
            val rxPermissions = RxPermissions(this)
            /**
             * 6.0以上版本权限设置
             * 开启读取短信和阅读短信权限
             */
            rxPermissions.requestEach(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS) // 2秒内只接收第一次请求
                    .subscribe(object : Consumer<Permission> {
                        // requestEach emits one result per permission. With throttleFirst(2000),
                        // only the first result within two seconds reaches this method. So denying
                        // both at once gives one toast or one dialog, not two.
                        override fun accept(permission: Permission) {
                            if (permission.granted) {
                                // 用户已经同意该权限
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                toast("您已拒绝开启访问短信权限")
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                PaHintDialogUtil.showLRTwoDialog(this@UpdatePhoneActivity, "是否允许访问您的短信，允许后填写验证码更方便", "我不需要", "允许", object : PaHintDialogUtil.DialogOnclickListener {
                                    override fun DialogOneConfirm() {}

                                    // Opens this app's system details page, built from a package
                                    // URI, where a permission denied with "never ask again" can
                                    // still be turned on.
                                    override fun DialogTwoCancel() {
                                        val cd = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", packageName, null)
                                        cd.data = uri
                                        startActivity(cd)
                                    }

                                    override fun DialogTwoConfirm() {}
                                })
                            }
                        }
                    })
        }
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        update_phone_update_yzm_tv.setOnClickListener(this)
        update_phone_renzheng_yzm_tv.setOnClickListener(this)
        update_phone_renzheng_confirm_btn.setOnClickListener(this)
        update_phone_renzheng_update_btn.setOnClickListener(this)
        update_phone_update_confirm_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Both code buttons share requestYZMData: 1 targets the typed new number, 2 the stored
        // number.
        when (v!!.id) {
            R.id.common_back_iv ->
                finish()
            R.id.update_phone_update_yzm_tv ->
                requestYZMData(1)
            R.id.update_phone_renzheng_yzm_tv ->
                requestYZMData(2)
            R.id.update_phone_renzheng_confirm_btn ->
                confirmRZ()
            // Moves from the verify panel to the update panel without a server call, refreshing
            // the shown current number.
            R.id.update_phone_renzheng_update_btn -> {
                update_phone_update_ll.visibility = View.VISIBLE
                update_phone_renzheng_ll.visibility = View.GONE
                update_phone_renzheng_button_ll.visibility = View.GONE
                update_phone_update_confirm_btn.visibility = View.VISIBLE
                update_phone_tv.text = SharePreferenceManager.getInstance().paMain.mobile
            }
            R.id.update_phone_update_confirm_btn ->
                confirm()
            else -> {
            }
        }
    }

    //确认认证手机号
    private fun confirmRZ() {
        // Trimmed, so a code of only spaces is treated as missing.
        val yzm = update_phone_renzheng_yzm_et.text.toString().trim()
        if (TextUtils.isEmpty(yzm)) {
            toast("请输入验证码")
        } else {
            mMyLoadingDialog!!.show()
            // The body carries the stored number and the code, and no OperateType. On success the
            // screen closes without changing stored data.
            ApiRequest.confirmUpdatePhone(confirmRZPhoneParams(yzm), object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    mMyLoadingDialog!!.dismiss()

                    toast("手机号认证成功")

                    finish()
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
        }
    }

    //确认手机参数
    private fun confirmRZPhoneParams(yzm: String): String {
        val jsonObj = JSONObject()
        return try {
            jsonObj.put("Mobile", SharePreferenceManager.getInstance().paMain.mobile)
            jsonObj.put("CerCode", yzm)
            jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The new number is checked before the code, so with both empty only "请输入新手机号" is shown.
     */
    private fun confirm() {
        val newPhone = update_phone_update_newphone_et.text.toString().trim()
        val yzm = update_phone_update_yzm_et.text.toString().trim()

        if (TextUtils.isEmpty(newPhone)) {
            toast("请输入新手机号")
        } else {
            if (TextUtils.isEmpty(yzm)) {
                toast("请输入验证码")
            } else {
                mMyLoadingDialog!!.show()
                ApiRequest.confirmUpdatePhone(confirmUpdatePhoneParams(newPhone, yzm), object : OkHttpUtils.ResultCallback<String>() {
                    override fun onSuccess(response: String) {
                        mMyLoadingDialog!!.dismiss()

                        toast("手机号修改成功")

                        //修改手机号
                        val pa = SharePreferenceManager.getInstance().paMain
                        pa.mobile = newPhone
                        SharePreferenceManager.getInstance().paMain = pa

                        finish()
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })
            }
        }
    }

    //确认手机号修改
    private fun confirmUpdatePhoneParams(phone: String, yzm: String): String {
        val jsonObj = JSONObject()
        return try {
            jsonObj.put("OperateType", "3")
            jsonObj.put("Mobile", phone)
            jsonObj.put("CerCode", yzm)
            jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Picks the number by status: 1 reads the new-number field, 2 takes the stored mobile. Any
     * other status leaves it empty and only shows a toast. The code request is sent only after
     * showDXDialog hands back a token.
     */
    private fun requestYZMData(status: Int) {
        var phone = ""
        if (status == 1) {
            phone = update_phone_update_newphone_et.text.toString().trim()
        } else if (status == 2) {
            phone = SharePreferenceManager.getInstance().paMain.mobile!!
        }

        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号")
        } else {
            CpHintDialogUtil.showDXDialog(this, object : CpHintDialogUtil.DialogDXOnclickListener {
                override fun setDXToken(token: String) {
                    ApiRequest.requestRZYZM(requestYZMParams(phone, token), object : OkHttpUtils.ResultCallback<CodeBean>() {
                        override fun onSuccess(bean: CodeBean) {
                            if (status == 1) {
                                // The server's seconds set the countdown length, else 60 s. For
                                // seconds = 90 the timer runs 90000 ms with a 1000 ms tick.
                                val timer = TimeUtils(this@UpdatePhoneActivity, if (bean.seconds != null) 1000 * bean.seconds!!.toLong() else 60000.toLong(), 1000, update_phone_update_yzm_tv)
                                timer.start()
                                mTimers.add(timer)
                            } else if (status == 2) {
                                val timer = TimeUtils(this@UpdatePhoneActivity, if (bean.seconds != null) 1000 * bean.seconds!!.toLong() else 60000.toLong(), 1000, update_phone_renzheng_yzm_tv)
                                timer.start()
                                mTimers.add(timer)
                            }
                        }

                        override fun onFailure(msg: String) {
                            toast(msg)
                        }
                    })
                }

                // A dialog failure only shows its message. No code request is made and no timer
                // starts.
                override fun setDXFailure(msg: String) {
                    toast(msg)
                }
            })
        }
    }

    //请求参数
    internal fun requestYZMParams(phone: String, token: String): String {
        val jsonObj = JSONObject()
        return try {
            jsonObj.put("DxToken", token)
            jsonObj.put("Mobile", phone)
            jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 自定义的计时器
     */
    private class TimeUtils : CountDownTimer {
        /**
         * Null only when the three-argument constructor is used. onTick and onFinish both
         * dereference it.
         */
        private var mShowTv: TextView? = null
        private val activity: UpdatePhoneActivity

        constructor(activity: UpdatePhoneActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        constructor(activity: UpdatePhoneActivity, millisInFuture: Long, countDownInterval: Long, showTV: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            mShowTv = showTV
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            // Integer division truncates: 59999 ms left shows "59秒后重发". The view stays unclickable
            // so no second request starts mid-countdown.
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒后重发"
        }

        /**
         * Restores the label and makes the view clickable again, allowing another request.
         */
        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            mShowTv!!.isClickable = true
        }
    }

    //接收短信验证码
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaLoginSMS(event: SmsCodeEvent) {
        // The same code fills both code fields whichever panel is visible. Focus ends on the
        // verify field because it is requested last.
        update_phone_update_yzm_et.setText(event.smsmCode)
        update_phone_update_yzm_et.requestFocus()
        // Puts the cursor at the end of the trimmed code.
        update_phone_update_yzm_et.setSelection(update_phone_update_yzm_et.text.toString().trim().length)

        update_phone_renzheng_yzm_et.setText(event.smsmCode)
        update_phone_renzheng_yzm_et.requestFocus()
        update_phone_renzheng_yzm_et.setSelection(update_phone_renzheng_yzm_et.text.toString().trim().length)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any later onTick or onFinish from writing to views of a destroyed
        // activity.
        for (t in mTimers) t.cancel()
        EventBus.getDefault().unregister(this)
    }
}
