/*
 * Lets the user pick one of two identities on a full-screen page that loops a bundled video, then
 * routes them on. The `type` extra and the stored tokens decide the route: either go straight to a
 * main or profile screen and reconnect the web socket, or send the user to a login screen. On the
 * `select_identity_qiuzhi_ll` path, when the carrier one-tap SDK (`JVerificationInterface`) is
 * usable, the page runs pre-login, shows a custom authorisation page built by `customConfig`, and
 * passes the returned token to `requestLoginCode`. That method posts the token, stores the
 * returned session token and hands off to `Common.requestUserPersonalData`. A `LoginGoPageEvent`
 * received over EventBus closes this page.
 */
package com.zendaza.androidproject51rc.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.VerifyListener

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.company.login.CpBaseInfoActivity
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.mine.CpUserInfoActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity
import com.zendaza.androidproject51rc.personal.event.LoginGoPageEvent
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSocketManagerUtil
import com.zendaza.androidproject51rc.view.CustomVideoView
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_select_identity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles clicks on both identity rows itself, so `onClick` is the single entry point for every
 * route out of this page.
 */
class SelectIdentityActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Read once from the launching intent in `initView` and only compared against fixed values in
     * `onClick`; 0 is used when the extra is absent.
     */
    private var type = 0
    /**
     * Shared by the pre-login flow and `requestLoginCode`: shown before each network or SDK wait
     * and dismissed in that wait's callbacks.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister in `onDestroy`, so `paResumeTopEvent`
        // can fire at any point while the activity exists.
        EventBus.getDefault().register(this)
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //全屏显示
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // `requestWindowFeature` must run before `setContentView`, so the no-title and full-screen
        // setup above has to stay ahead of this call.
        setContentView(R.layout.activity_select_identity)
        // Adds this activity to `CloseActivityUtil`'s list, so code that works on that list can
        // also reach this page.
        CloseActivityUtil.addActivity(this)
        //初始化加载框
        mMyLoadingDialog = MyLoadingDialog(this)
        // The SDK is initialised here because `onClick` later calls `checkVerifyEnable`,
        // `preLogin` and `loginAuth`, all of which need it.
        JVerificationInterface.init(this)
        JVerificationInterface.setDebugMode(true)
        initView()

        viewListener()
    }
    private fun initView(){
        // A missing extra gives 0, which is in neither button's value set, so both buttons then
        // take their second branch.
        type = intent.getIntExtra("type",0)
        val uri = "android.resource://${packageName}/${R.raw.video_splash}"
        select_identity_videoview.setVideoURI(Uri.parse(uri))
        select_identity_videoview.start()
        // Playback is started again once the player is prepared and set to loop, so the video
        // keeps repeating behind the two buttons.
        select_identity_videoview.setOnPreparedListener { mp ->
            mp.start()
            mp.isLooping = true
        }
    }
    private fun viewListener(){
        select_identity_qiuzhi_ll.setOnClickListener(this)
        select_identity_zhaoren_ll.setOnClickListener(this)
    }

    /**
     * Each button first restyles both rows and icons, so exactly one looks selected, and stores
     * `loginType`; only after that does it branch on `type` and the saved login state.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.select_identity_qiuzhi_ll->{
                select_identity_qiuzhi_ll.setBackgroundResource(R.drawable.bg_qiuzhi_shape)
                select_identity_zhaoren_ll.setBackgroundResource(R.drawable.bg_zhaopin_shape)
                select_identity_qiuzhi_iv.setImageResource(R.mipmap.icon_qiuzhi_selected)
                select_identity_zhaoren_iv.setImageResource(R.mipmap.icon_zhaoren_unselect)
                // Written before any branch, so the value is stored even when the user ends up on
                // a login screen and never signs in.
                SharePreferenceManager.getInstance().loginType = "1"//1-求职，2-招聘
                // Type 2 appears here and in the second button's set {1, 4, 2}, so with type 2
                // both buttons navigate forward instead of closing this page.
                if(type == 3||type ==5||type ==2){
                    // Counts as logged in only when the saved `paMain` object exists and the token
                    // is non-empty; either one missing sends the user to a login route.
                    if(SharePreferenceManager.getInstance().paMain != null&&!TextUtils.isEmpty(SharePreferenceManager.getInstance().token)){
                        //进入求职端主页
                        val intent = Intent(this, PaMainActivity::class.java)
                        intent.putExtra("flag", 1)
                        intent.putExtra("cvMainId", "null")
                        startActivity(intent)
                        this.finish()
                        // The existing socket is torn down before a new one is opened with this
                        // context, so the reconnect runs after navigation has already started.
                        WebSocketManagerUtil.getInstance().destoryWebSocket()
                        WebSocketManagerUtil.getInstance().initWebSocket(this)
                    }else{
                        // Clears any phone number kept from an earlier login attempt before either
                        // login route starts.
                        MyApplication.mInputPhone = ""
                        // When the device or network cannot use one-tap login, the SDK is skipped
                        // and the manual login screen opens with flag 2.
                        if (!JVerificationInterface.checkVerifyEnable(this)) {
                            val intent = Intent(this, PaLoginActivity::class.java)
                            intent.putExtra("flag", 2)
                            startActivity(intent)
                        } else {
                            // Every outcome of the pre-login callback dismisses this dialog,
                            // either at once or inside the `loginAuth` result listener.
                            mMyLoadingDialog!!.show()
                            //极光"一键登录"--预取号
                            val timeout = 5000
                            // The pre-login wait is capped at 5000 ms, and the result arrives
                            // asynchronously in `onResult`.
                            JVerificationInterface.preLogin(this, timeout, object : PreLoginListener {
                                override fun onResult(code: Int, content: String?) {
                                    if (code == 7000) {
                                        // Availability is checked again after pre-login, and any
                                        // code other than 7000 also falls back to
                                        // `PaLoginActivity` with flag 2.
                                        if (JVerificationInterface.checkVerifyEnable(this@SelectIdentityActivity)) {
                                            //设置自定义授权页
                                            JVerificationInterface.setCustomUIWithConfig(customConfig())
                                            //唤起授权页
                                            JVerificationInterface.loginAuth(this@SelectIdentityActivity, false,
                                                VerifyListener { mCode, mContent, operator ->
                                                    mMyLoadingDialog!!.dismiss()
                                                    // The pre-login cache is cleared as soon as the
                                                    // authorisation page reports back, whatever the
                                                    // result code.
                                                    JVerificationInterface.clearPreLoginCache()
                                                    // Only code 6000 continues, passing the SDK's
                                                    // content string as the login token; other codes
                                                    // just close the dialog and leave the user here.
                                                    if (mCode == 6000) {
                                                        requestLoginCode(mContent)
                                                    }
                                                }, object : AuthPageEventListener() {
                                                    // Authorisation page events are received but
                                                    // ignored.
                                                    override fun onEvent(cmd: Int, msg: String) {
                                                    }
                                                })
                                        } else {
                                            //跳转登录页
                                            mMyLoadingDialog!!.dismiss()
                                            JVerificationInterface.clearPreLoginCache()
                                            val intent =
                                                Intent(this@SelectIdentityActivity, PaLoginActivity::class.java)
                                            intent.putExtra("flag", 2)
                                            startActivity(intent)
                                        }
                                    } else {
                                        //跳转登录页
                                        mMyLoadingDialog!!.dismiss()
                                        val intent =
                                            Intent(this@SelectIdentityActivity, PaLoginActivity::class.java)
                                        intent.putExtra("flag", 2)
                                        startActivity(intent)
                                    }
                                }
                            })
                        }
                    }
                }else{
                    // Reached for every type outside {3, 5, 2}, including the default 0: a
                    // logged-in user gets a reconnect and this page closes without starting
                    // another screen.
                    if(SharePreferenceManager.getInstance().paMain != null&&!TextUtils.isEmpty(SharePreferenceManager.getInstance().token)){
                        //已登录，重连后关闭当前页
                        WebSocketManagerUtil.getInstance().destoryWebSocket()
                        WebSocketManagerUtil.getInstance().initWebSocket(this)
                        this.finish()
                    }else{
                        MyApplication.mInputPhone = ""
                        // This login block repeats the one in the branch above line by line, so
                        // any change to the one-tap flow must be made in both places.
                        if (!JVerificationInterface.checkVerifyEnable(this)) {
                            val intent = Intent(this, PaLoginActivity::class.java)
                            intent.putExtra("flag", 2)
                            startActivity(intent)
                        } else {
                            mMyLoadingDialog!!.show()
                            //极光"一键登录"--预取号
                            val timeout = 5000
                            // Same 5000 ms pre-login, custom page and 7000/6000 code handling as
                            // the first branch.
                            JVerificationInterface.preLogin(this, timeout, object : PreLoginListener {
                                override fun onResult(code: Int, content: String?) {
                                    if (code == 7000) {
                                        if (JVerificationInterface.checkVerifyEnable(this@SelectIdentityActivity)) {
                                            //设置自定义授权页
                                            JVerificationInterface.setCustomUIWithConfig(customConfig())
                                            //唤起授权页
                                            JVerificationInterface.loginAuth(this@SelectIdentityActivity, false,
                                                VerifyListener { mCode, mContent, operator ->
                                                    mMyLoadingDialog!!.dismiss()
                                                    JVerificationInterface.clearPreLoginCache()
                                                    if (mCode == 6000) {
                                                        requestLoginCode(mContent)
                                                    }
                                                }, object : AuthPageEventListener() {
                                                    override fun onEvent(cmd: Int, msg: String) {
                                                    }
                                                })
                                        } else {
                                            //跳转登录页
                                            mMyLoadingDialog!!.dismiss()
                                            JVerificationInterface.clearPreLoginCache()
                                            val intent =
                                                Intent(this@SelectIdentityActivity, PaLoginActivity::class.java)
                                            intent.putExtra("flag", 2)
                                            startActivity(intent)
                                        }
                                    } else {
                                        //跳转登录页
                                        mMyLoadingDialog!!.dismiss()
                                        val intent =
                                            Intent(this@SelectIdentityActivity, PaLoginActivity::class.java)
                                        intent.putExtra("flag", 2)
                                        startActivity(intent)
                                    }
                                }
                            })
                        }
                    }
                }
            }
            // Mirrors the first button's styling with the selected and unselected resources
            // swapped, and stores `loginType` "2".
            R.id.select_identity_zhaoren_ll->{
                select_identity_qiuzhi_ll.setBackgroundResource(R.drawable.bg_zhaopin_shape)
                select_identity_zhaoren_ll.setBackgroundResource(R.drawable.bg_qiuzhi_shape)
                select_identity_qiuzhi_iv.setImageResource(R.mipmap.icon_qiuzhi_unselect)
                select_identity_zhaoren_iv.setImageResource(R.mipmap.icon_zhaoren_selected)
                SharePreferenceManager.getInstance().loginType = "2"//1-求职，2-招聘
                // For types 1, 4 and 2 this page stays open behind whatever screen is started
                // next; no branch here calls `finish`.
                if(type == 1||type ==4||type ==2){
                    // Built up front but only used when no stored `cpToken` is found.
                    val intent = Intent(this, CpPwdLoginActivity::class.java)
                    if(SharePreferenceManager.getInstance().cpToken != null&&!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpToken)){
                        //进入Cp首页
                        if(SharePreferenceManager.getInstance().cpMain != null&&SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 0){
                            if(TextUtils.isEmpty(SharePreferenceManager.getInstance().cpMain.cpMain.address)){
                                startActivity(Intent(this@SelectIdentityActivity,CpBaseInfoActivity::class.java))
                            }else{
                                startActivity(Intent(this@SelectIdentityActivity,CpUserInfoActivity::class.java))
                            }
                        }else{
                            val ints = Intent(this,CpMainActivity::class.java)
                            // `CpMainActivity` is opened with fragment position 1 and tab flag 0
                            // as extras.
                            ints.putExtra("mFragmentPosition",1)
                            ints.putExtra("mCTabFlag",0)
                            startActivity(ints)
                        }
                        // The socket is reconnected after any of the three screens above is
                        // started, but not on the login route.
                        WebSocketManagerUtil.getInstance().destoryWebSocket()
                        WebSocketManagerUtil.getInstance().initWebSocket(this)
                    }else{
                        //进入Cp登录
                        startActivity(intent)
                    }
                }else{
                    // Only the stored `cpToken` is checked here, unlike the first branch, which
                    // also looks at `cpMain`.
                    if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpToken)){
                        //已登录，重连后关闭当前页
                        WebSocketManagerUtil.getInstance().destoryWebSocket()
                        WebSocketManagerUtil.getInstance().initWebSocket(this)
                        this.finish()
                    }else{
                        //进入Cp登录
                        startActivity(Intent(this, CpPwdLoginActivity::class.java))
                    }
                }
            }
        }
    }
    /**
     * Called from the `loginAuth` listener with the one-tap token. It shows the dialog, posts the
     * token as JSON through `ApiRequest.paPhoneLogin`, and on success saves state before asking
     * `Common.requestUserPersonalData` to carry on.
     */
    fun requestLoginCode(loginToken : String) {
        //显示加载框
        mMyLoadingDialog!!.show()
        //登录接口
        ApiRequest.paPhoneLogin(requestCodeParams(loginToken), object : OkHttpUtils.ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                //关闭加载框
                mMyLoadingDialog!!.dismiss()
                // A reply that succeeds but has an empty token is handled like a failed one-tap
                // login: the manual login screen opens with flag 2.
                if (!TextUtils.isEmpty(response.token)) {
                    toast("登录成功")
                    //清空输入的手机号
                    MyApplication.mInputPhone = ""
                    //保存token
                    SharePreferenceManager.getInstance().token = response.token
                    //清空登录账号类型
                    SharePreferenceManager.getInstance().loginAccountType = ""
                    MyApplication.PaIosBindJPush()
                    //请求用户基础信息
                    Common.requestUserPersonalData(this@SelectIdentityActivity, response.go!!)
                } else {
                    val intent = Intent(this@SelectIdentityActivity, PaLoginActivity::class.java)
                    intent.putExtra("flag", 2)
                    startActivity(intent)
                }
            }

            // Network or server failures only show the message; the user stays on this page.
            override fun onFailure(msg: String) {
                //关闭加载框
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 登录参数
     */
    private fun requestCodeParams(loginToken : String): String {
        // Produces a body like {"loginToken":"<token>"}; if `put` throws `JSONException`, an empty
        // body is returned instead.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("loginToken",loginToken)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 极光"一键登录"自定义授权页布局
     */
    @SuppressLint("SetTextI18n")
    fun customConfig(): JVerifyUIConfig {
        //获取屏幕尺寸
        val dm = DisplayMetrics()
        // `getRealMetrics` reports the full physical display size, so `widthPixels` includes any
        // area taken by system bars.
        windowManager.defaultDisplay.getRealMetrics(dm)
        //添加"我要招人"控件
        val zhaorenView = TextView(this)
        zhaorenView.text = "我要招人"
        // Measuring with 0 for both specs (UNSPECIFIED, size 0) gives the text's natural width,
        // which is needed for the left margin below before the view is laid out.
        zhaorenView.measure(0, 0)
        val zhaorenLayoutConfig = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The left margin puts the text's right edge 15dp inside the screen edge: if the width is
        // 1080 px, 15dp comes to 45 px and the text measures 168 px, the margin is 1080 − 45 − 168
        // = 867 px.
        zhaorenLayoutConfig.setMargins(
            dm.widthPixels - Common.dip2px(this, 15f) - zhaorenView.measuredWidth,
            Common.dip2px(this, 15f), Common.dip2px(this, 15f), 0
        )
        zhaorenView.layoutParams = zhaorenLayoutConfig
        zhaorenView.gravity = Gravity.RIGHT
        zhaorenView.setTextColor(ContextCompat.getColor(this, R.color.pink2))
        zhaorenView.textSize = 14f
        //添加自定义控件"其他方式登录"
        val btnView = TextView(this)
        btnView.text = "其他方式登录"
        val btnLayoutConfig = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A full-width, centred line placed 310dp below the top of the custom area on the
        // authorisation page.
        btnLayoutConfig.setMargins(0, Common.dip2px(this, 310f), 0, 0)
        btnView.layoutParams = btnLayoutConfig
        btnView.gravity = Gravity.CENTER
        btnView.setTextColor(ContextCompat.getColor(this, R.color.text_black))
        btnView.textSize = 14f
        //添加自定义返回按钮
        val backBtn = ImageView(this)
        backBtn.setImageResource(R.mipmap.icon_back_left)
        val backBtnConfig = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The back icon for the privacy page is offset 15dp from the left and 20dp from the top.
        backBtnConfig.setMargins(Common.dip2px(this, 15f), Common.dip2px(this, 20f), 0, 0)
        backBtn.layoutParams = backBtnConfig
        // Created once and handed to `enableHintToast`, which shows this message when the user has
        // not ticked the terms.
        val toast = Toast.makeText(applicationContext, "请同意服务条款", Toast.LENGTH_SHORT)
        // `0xFF333333` and `0xFFFB714D` exceed `Int.MAX_VALUE`, so Kotlin types them as `Long` and
        // `.toInt()` is needed to get ARGB ints, while `0xffffff` fits in `Int` with a zero alpha
        // byte.
        return JVerifyUIConfig.Builder()
            .setStatusBarColorWithNav(false)
            .setStatusBarTransparent(false)
            .setNavColor(0xffffff)
            .setNavReturnImgPath("icon_back_left")
            .setNavReturnBtnOffsetX(15)
            .setLogoHidden(true)
            .setNumberColor(Color.BLACK).setNumberSize(21)
            .setLogBtnImgPath("shape_login_button_bg")
            .setPrivacyTextSize(14)
            .setAppPrivacyOne("《用户协议》", RequestUrlUtil.REQUEST_M_URL+"/personal/sys/agreement?AppPara=1")
            .setAppPrivacyColor(0xFF333333.toInt(), 0xFFFB714D.toInt())
            .setUncheckedImgPath("icon_unchecked")
            .setCheckedImgPath("icon_checked")
            .setPrivacyWithBookTitleMark(true)
            .enableHintToast(true, toast)
            //隐私条款页设置
            .setPrivacyCheckboxSize(15)
            .setPrivacyNavColor(0xffffff)
            .setPrivacyNavReturnBtn(backBtn)
            .setPrivacyStatusBarColorWithNav(false)
            .setPrivacyStatusBarTransparent(false)
            .setPrivacyNavTitleTextColor(Color.BLACK)
            .setPrivacyState(true)
            .setSloganHidden(true)
            .addNavControlView(zhaorenView, object : JVerifyUIClickCallback {
                // Tapping the nav-bar text opens `CpPwdLoginActivity` while the authorisation page
                // is still showing; `loginType` stays "1" as it was set by the first button.
                override fun onClicked(p0: Context?, p1: View?) {
                    startActivity(Intent(this@SelectIdentityActivity, CpPwdLoginActivity::class.java))
                }
            })
            .addCustomView(btnView, false, object : JVerifyUIClickCallback {
                // "Other login" opens the same manual login screen, with flag 2, that the fallback
                // branches in `onClick` use.
                override fun onClicked(context: Context?, view: View?) {
                    val intent = Intent(this@SelectIdentityActivity, PaLoginActivity::class.java)
                    intent.putExtra("flag", 2)
                    startActivity(intent)
                }
            })
            .setPrivacyOffsetY(30)
            .build()
    }


    /**
     * Once this activity is no longer visible, any open authorisation page is closed; exceptions
     * are caught and printed, so stopping always completes.
     */
    override fun onStop() {
        super.onStop()
        try {
            //隐藏授权页
            JVerificationInterface.dismissLoginAuthActivity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //直接弹出提示信息
    fun toast(msg: String) {
        // Centred on screen and built from the application context, so showing it does not depend
        // on this activity's window.
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Delivered on the main thread, so `finish` is always called from the UI thread, whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paResumeTopEvent(event: LoginGoPageEvent) {
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after `super.onDestroy()`, balancing the register in `onCreate` so the bus
        // keeps no reference to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

}
