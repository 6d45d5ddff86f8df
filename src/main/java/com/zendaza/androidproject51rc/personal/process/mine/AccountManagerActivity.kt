/*
 * Shows and edits the signed-in personal account: user name, mobile, password, the isUseYourFood
 * switch, WeChat binding and logout. showView draws everything from the PaMain cache in
 * SharePreferenceManager, and onResume refetches that profile from the server, stores it and
 * redraws. WeChat binding runs weChatBind, then weChatLogin (ShareSDK authorization), then
 * handler, which parses the result, then thirdPartLogin, which sends the id to the server and
 * caches it. Unbinding and replacing set flag before weChatUnBind; a replace chains back into
 * weChatBind once the unbind succeeds, so flag and uniqueCode are state shared across these
 * asynchronous callbacks.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.PaMainBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PhoneUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

class AccountManagerActivity : BaseActivity(), View.OnClickListener {

    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Written only by showView: true when a WeChat id is cached. onClick reads it with !! to
     * choose between the unbind dialog and a fresh bind.
     */
    private var mIsBind: Boolean? = false
    /**
     * 0 until the user picks an action in the unbind dialog, then 1 for unbind or 2 for replace.
     * It is read in the success callbacks of weChatUnBind and thirdPartLogin to pick the next step
     * and the toast.
     */
    private var flag = 0
    private var nickName = ""
    /**
     * Filled from the "unionid" field of the WeChat result. It is sent as OpenId in requestParams
     * and cached as weChatOpenId after a successful bind.
     */
    private var uniqueCode = ""
    /**
     * Click counter and time of the previous click, used only by nineClick.
     */
    private var clickNum = 0
    private var lastClickTime: Long = 0

    /**
     * Nine taps on the title's right button, each within 5000 ms of the one before, toggle log
     * output.
     */
    private val CLICK_NUM = 9
    private val CLICK_INTERVER_TIME = 5000

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * ShareSDK listener results are handled there.
     */
    private val handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // Cleared first so a cancelled, failed or malformed result never reuses an older id.
            nickName = ""
            uniqueCode = ""

            try {
                // what 1 carries the exported platform data as a JSON string; what 2 means error
                // or cancel.
                if (msg.what == 1) {
                    val any = msg.obj as String
                    val json = JSONObject(any)
                    // getString throws JSONException when a key is missing; the catch below then
                    // skips thirdPartLogin, so nothing is sent to the server.
                    uniqueCode = json.getString("unionid")
                    nickName = json.getString("nickname")

                    thirdPartLogin()
                } else if (msg.what == 2) {
                    LogUtil.logE("======", "微信登录授权失败或取消")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_manager)

        // Created before any click handler can call show() on it with !!.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView(){
        findViewById<TextView>(R.id.common_title_tv).text = "账户管理"
        findViewById<TextView>(R.id.common_right_tv).text = "日志"
        findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.common_right_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
        showView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to this screen, including from the name, phone and password
        // screens, so their changes appear after a server round trip.
        requestUserPersonData()
    }

    /**
     * Redraws from the cached PaMain. A weChatOpenId that is empty or the literal "null" counts as
     * unbound; weChatUnBind writes that same "null" string.
     */
    private fun showView(){
        if ("true" == SharePreferenceManager.getInstance().getPaMain().isUseYourFood){
            findViewById<ImageView>(R.id.account_manager_your_food_iv).setImageResource(R.mipmap.icon_switch_open)
            findViewById<TextView>(R.id.account_manager_your_food_info_tv).visibility = View.GONE
        }else{
            findViewById<ImageView>(R.id.account_manager_your_food_iv).setImageResource(R.mipmap.icon_switch_close)
            findViewById<TextView>(R.id.account_manager_your_food_info_tv).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.account_manager_username_tv).text = SharePreferenceManager.getInstance().getPaMain().userName
        findViewById<TextView>(R.id.account_manager_mobile_tv).text = SharePreferenceManager.getInstance().getPaMain().mobile
        //微信登录
        if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getPaMain().weChatOpenId)
            || "null" == SharePreferenceManager.getInstance().getPaMain().weChatOpenId){
            findViewById<TextView>(R.id.wechat_info_tv).text = "绑定后可使用微信登录"
            findViewById<TextView>(R.id.wechat_caozuo_tv).text = "+绑定"
            mIsBind = false
        }else{
            findViewById<TextView>(R.id.wechat_info_tv).text = "可以使用微信登录了"
            findViewById<TextView>(R.id.wechat_caozuo_tv).text = "解绑"
            mIsBind = true
        }

        if ("true" == SharePreferenceManager.getInstance().getPaMain().isUseYourFood){
            findViewById<TextView>(R.id.account_manager_your_food_info_tv).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.account_manager_your_food_info_tv).visibility = View.VISIBLE
        }
    }

    private fun viewListener(){
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.account_manager_username_rl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.account_manager_mobile_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.account_manager_pwd_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.account_manager_your_food_iv).setOnClickListener(this)
        findViewById<Button>(R.id.account_manager_exit_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.wechat_caozuo_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.common_right_ll).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.common_back_iv -> {
                // Result code 111 tells the calling screen that this one was closed through the
                // back icon.
                setResult(111)
                finish()
            }
            R.id.account_manager_username_rl -> startActivity(Intent(this, UpdateUserNameActivity::class.java))
            R.id.common_right_ll -> nineClick()
            R.id.account_manager_mobile_ll -> startActivity(Intent(this, UpdatePhoneActivity::class.java))
            R.id.account_manager_pwd_tv -> startActivity(Intent(this, UpdatePwdActivity::class.java))
            R.id.account_manager_your_food_iv -> yourFoodSwitch()
            R.id.wechat_caozuo_tv -> {
                // In this dialog, the confirm action unbinds (flag 1) and the cancel action
                // replaces the WeChat account (flag 2); both begin with the same unbind request.
                if (mIsBind!!){
                    PaHintDialogUtil.showCommonDialog(this, "解绑后将无法使用微信登录", "解绑", "更换微信",
                        object : PaHintDialogUtil.DialogOnclickListener{
                            override fun DialogTwoConfirm() {
                                // 解绑
                                flag = 1
                                weChatUnBind()
                            }

                            override fun DialogTwoCancel() {
                                //更换微信
                                flag = 2
                                weChatUnBind()
                            }

                            override fun DialogOneConfirm() {

                            }
                        })
                }else{
                    weChatBind()
                }
            }
            // Logout runs in DialogTwoCancel, and DialogTwoConfirm does nothing. On failure only
            // the loading dialog closes and the user stays signed in.
            R.id.account_manager_exit_btn -> {
                PaHintDialogUtil.showLRTwoDialog(this, "确定要退出账号吗？", "取消", "退出",
                    object : PaHintDialogUtil.DialogOnclickListener{
                        override fun DialogTwoConfirm() {
                        }

                        override fun DialogTwoCancel() {
                            mMyLoadingDialog!!.show()
                            // 退出登陆
                            ApiRequest.exitLogin("", object : OkHttpUtils.ResultCallback<SuccessBean>(){
                                override fun onSuccess(response: SuccessBean) {
                                    mMyLoadingDialog!!.dismiss()
                                    Common.PaSafeExitApp(this@AccountManagerActivity)
                                }

                                override fun onFailure(msg: String?) {
                                    mMyLoadingDialog!!.dismiss()
                                }
                            })
                        }

                        override fun DialogOneConfirm() {

                        }
                    })
            }
        }
    }

    /**
     * The gap is measured from the previous click, not from the first. For example, clicks at 0
     * ms, 1 s and 7 s: the third click finds a 6000 ms gap, so it sets clickNum to 1, clears
     * lastClickTime and returns. The next click then counts as 2, because a zero lastClickTime
     * skips the gap test.
     */
    fun nineClick(){
        val nowTime = SystemClock.uptimeMillis()
        if (nowTime-lastClickTime > CLICK_INTERVER_TIME && lastClickTime != 0L) {
            clickNum = 1
            lastClickTime = 0
            return
        }
        lastClickTime = nowTime
        clickNum++
        //  与约定的点击次数相等
        if (clickNum == CLICK_NUM) {
            clickNum = 0
            lastClickTime = 0
            MyApplication.logIsOutput = !MyApplication.logIsOutput
            Log.e("======", "MyApplication.logIsOutput="+MyApplication.logIsOutput)
            LogUtil.logE("======", "测试-------------------")
        }
    }

    /**
     * On success the cache is set to the "null" sentinel and the screen is redrawn before the flag
     * check. With flag 1 the flow ends with a toast; any other flag goes straight into a new bind.
     * On failure the cache and view stay unchanged.
     */
    private fun weChatUnBind(){
        mMyLoadingDialog!!.show()
        ApiRequest.weChatUnBind(requestUnBindParams(), object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                val paMain = SharePreferenceManager.getInstance().getPaMain()
                paMain.weChatOpenId = "null"
                SharePreferenceManager.getInstance().setPaMain(paMain)
                showView()

                if (flag == 1){
                    toast("解绑成功")
                }else{
                    weChatBind()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the unbind body with OperateType "6"; returns an empty string if building the JSON
     * throws.
     */
    private fun requestUnBindParams(): String{
        val json = JSONObject()

        try {
            json.put("OperateType", "6")

            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * The switch image is not flipped on tap; only a successful server reply flips the cached
     * isUseYourFood string and the view, based on the value cached at that moment. There is no
     * loading dialog, and a failure only shows a toast.
     */
    private fun yourFoodSwitch(){

        ApiRequest.yourFoodSwitch(requestFoodParams(), object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                if ("true" == SharePreferenceManager.getInstance().getPaMain().isUseYourFood){
                    findViewById<TextView>(R.id.account_manager_your_food_info_tv).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.account_manager_your_food_iv).setImageResource(R.mipmap.icon_switch_close)

                    val paMain = SharePreferenceManager.getInstance().getPaMain()
                    paMain.isUseYourFood = false.toString()
                    SharePreferenceManager.getInstance().setPaMain(paMain)
                }else{
                    findViewById<TextView>(R.id.account_manager_your_food_info_tv).visibility = View.GONE
                    findViewById<ImageView>(R.id.account_manager_your_food_iv).setImageResource(R.mipmap.icon_switch_open)

                    val paMain = SharePreferenceManager.getInstance().getPaMain()
                    paMain.isUseYourFood = true.toString()
                    SharePreferenceManager.getInstance().setPaMain(paMain)
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Builds the switch body with OperateType "5"; returns an empty string on JSONException.
     */
    private fun requestFoodParams(): String{
        val json = JSONObject()

        try {
            json.put("OperateType", "5")

            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * The listener turns each ShareSDK outcome into a handler message: completion carries
     * arg0.db.exportData(), while error and cancel both send what 2. showUser starts the
     * authorization, and removeAccount(true) follows it.
     */
    private fun weChatLogin(){

        val platform = ShareSDK.getPlatform(Wechat.NAME)
        platform.SSOSetting(false)
        platform.platformActionListener = object : PlatformActionListener{
            override fun onError(arg0: Platform, arg1: Int, arg2: Throwable) {
                arg2.printStackTrace()
                val message = Message()
                message.what = 2
                handler.sendMessage(message)
            }

            override fun onComplete(arg0: Platform, arg1: Int, arg2: HashMap<String, Any>) {
                val message = Message()
                message.what = 1
                message.obj = arg0.db.exportData()
                handler.sendMessage(message)
            }

            override fun onCancel(arg0: Platform, arg1: Int) {
                val message = Message()
                message.what = 2
                handler.sendMessage(message)
            }
        }
        platform.showUser(null)
        platform.removeAccount(true)
    }

    private fun weChatBind(){
        // Checks for the WeChat client by its package name before starting authorization; without
        // the client, only a toast is shown.
        val isInstall = PhoneUtil.appIsInstall("com.tencent.mm")
        if (isInstall){
            weChatLogin()
        }else{
            toast("您尚未安装微信客户端")
        }
    }

    /**
     * Relies on uniqueCode set by handler just before this call. On success, flag 2 gets the
     * replace toast and any other value gets the bind toast; then the id is cached as weChatOpenId
     * and showView switches the row to the bound state.
     */
    private fun thirdPartLogin(){
        mMyLoadingDialog!!.show()
        ApiRequest.weChatBind(requestParams(), object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()

                if (flag == 2){
                    toast("更换成功")
                }else{
                    toast("绑定成功")
                }
                val paMain = SharePreferenceManager.getInstance().getPaMain()
                paMain.weChatOpenId = uniqueCode
                SharePreferenceManager.getInstance().setPaMain(paMain)

                showView()
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()

                toast(msg)
            }
        })
    }

    /**
     * OperateType "7" with OpenId carrying the unionid read in handler; returns an empty string on
     * JSONException.
     */
    private fun requestParams(): String{

        val json = JSONObject()
        try {
            json.put("OperateType", "7")
            json.put("OpenId", uniqueCode)

            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * On success the whole PaMain cache is replaced with the server copy and redrawn, which also
     * refreshes mIsBind. On failure the screen keeps showing the older cached values.
     */
    private fun requestUserPersonData(){
        ApiRequest.requestPaMain(object : OkHttpUtils.ResultCallback<PaMainBean>(){
            override fun onSuccess(response: PaMainBean) {
                SharePreferenceManager.getInstance().setPaMain(response)
                showView()
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }
}
