/*
 * Company-side settings screen: onCreate builds the layout and a loading dialog, fills the title
 * and version label, then routes every tappable view to the one onClick dispatcher. Navigation
 * rows open other screens directly. Logout and role switching first ask for confirmation through
 * CpHintDialogUtil and act only in its right-hand button callback. The blank right-hand title area
 * feeds nineClick, which toggles the application's log output after nine quick taps.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSocketManagerUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog

//设置
@SuppressLint("SetTextI18n")
class CpSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Taps needed in one run to toggle logging. A tap stays in the run while its gap from the
     * previous tap is at most CLICK_INTERVER_TIME.
     */
    private val CLICK_NUM = 9//点击次数
    /**
     * uptimeMillis of the last counted tap. 0 means no run is in progress, so the next tap starts
     * at 1 whatever its time.
     */
    private var lastClickTime: Long = 0
    /**
     * Limit in milliseconds on the gap between consecutive taps, not on the whole run.
     */
    private val CLICK_INTERVER_TIME = 5000 //间隔时间
    private var clickNum = 0

    /**
     * Created in onCreate before any listener is attached, so the logout callbacks can use it with
     * !!.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_setting)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * The right-hand area is made visible with empty text, giving a blank tap target that onClick
     * sends to nineClick.
     */
    private fun initView() {
        // 设置标题
        (findViewById<View>(R.id.cp_common_title_tv) as TextView).text = "设置"
        (findViewById<View>(R.id.cp_setting_aboutus_version_tv) as TextView).text =
            "V" + Common.getVersion(this)

        (findViewById<View>(R.id.cp_common_right_ll) as LinearLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.cp_common_right_tv) as TextView).text = ""

    }

    private fun viewListener() {
        // 设置监听
        findViewById<View>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<View>(R.id.cp_setting_exit_tv).setOnClickListener(this)
        findViewById<View>(R.id.cp_setting_notify_tv).setOnClickListener(this)
        findViewById<View>(R.id.cp_setting_update_pwd_tv).setOnClickListener(this)
        findViewById<View>(R.id.cp_setting_aboutus_tv).setOnClickListener(this)
        findViewById<View>(R.id.cp_setting_aboutus_update_tv).setOnClickListener(this)
        findViewById<View>(R.id.cp_common_right_ll).setOnClickListener(this)
    }

    /**
     * Each branch matches an id registered in viewListener. A view with another id does nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()//返回
            R.id.cp_setting_notify_tv -> //通知提醒
                startActivity(Intent(this, CpNotifyReminderActivity::class.java))
            R.id.cp_setting_update_pwd_tv -> //修改密码
                startActivity(Intent(this, CpUpdatePwdActivity::class.java))
            R.id.cp_setting_aboutus_tv -> //关于我们
                startActivity(Intent(this, CpAboutUsActivity::class.java))
            R.id.cp_setting_exit_tv -> //退出
                CpHintDialogUtil.showCommonDialog(this,
                    "", "确定要退出登录么？", "",
                    R.mipmap.icon_cp_failure, "取消", "确定", object :
                        CpHintDialogUtil.DialogOnclickListener {

                        override fun DialogOneConfirm() {}

                        override fun DialogTwoLeft() {}

                        // The loading dialog stays up until exitLogin reports back, and the app
                        // exits only in onSuccess.
                        override fun DialogTwoRight() {
                            mMyLoadingDialog!!.show()
                            ApiRequest.exitLogin("", object : OkHttpUtils.ResultCallback<SuccessBean>() {

                                override fun onSuccess(response: SuccessBean) {
                                    mMyLoadingDialog!!.dismiss()

                                    Common.CpSafeExitApp(this@CpSettingActivity)//安全退出
                                }

                                // On failure the dialog closes and no exit happens, so the user
                                // stays on this screen.
                                override fun onFailure(msg: String?) {
                                    mMyLoadingDialog!!.dismiss()
                                }
                            })
                        }

                        override fun DialogClose() {}
                    })
            R.id.cp_common_right_ll -> //测试
                nineClick()
            R.id.cp_setting_aboutus_update_tv -> //选择身份
                CpHintDialogUtil.showCommonDialog(this, "切换角色",
                    "当前为企业用户，<br>确定要切换为个人用户么？", "",
                    0, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {

                        override fun DialogOneConfirm() {}

                        override fun DialogTwoLeft() {}

                        override fun DialogTwoRight() {
                            //存取状态、切换到个人
                            SharePreferenceManager.getInstance().loginType = "1"
                            // loginType is already "1" in both branches. A saved personal main
                            // record plus a non-empty token lets the personal screen open
                            // directly; the old socket is destroyed before a new one is created.
                            if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().token)) {
                                WebSocketManagerUtil.getInstance().destoryWebSocket()
                                WebSocketManagerUtil.getInstance().initWebSocket(this@CpSettingActivity)
                                val intentPaMain = Intent(this@CpSettingActivity, PaMainActivity::class.java)
                                intentPaMain.putExtra("flag", 1)
                                // The extra is the literal string "null", not a null value.
                                intentPaMain.putExtra("cvMainId", "null")
                                startActivity(intentPaMain)
                                // This screen finishes only in this branch. In the login branch it
                                // stays on the back stack.
                                finish()
                            } else {
                                MyApplication.mInputPhone = ""
                                val intent = Intent(this@CpSettingActivity, PaLoginActivity::class.java)
                                intent.putExtra("flag", 2)//本来为企业模式，切换到个人模式到登录或注册页面标识
                                startActivity(intent)
                            }
                        }

                        override fun DialogClose() {}
                    })
        }
    }

    //九次点击事件
    fun nineClick() {
        //表示按下的当前手机活动的毫秒数
        val currentTime = SystemClock.uptimeMillis()
        //超过间隔时间则重新计数
        if (currentTime - lastClickTime > CLICK_INTERVER_TIME) if (lastClickTime != 0L) {
            // A tap after a gap longer than 5000 ms counts as the first tap. Since lastClickTime
            // becomes this tap's time, the next tap is still checked against the gap.
            clickNum = 1
            lastClickTime = currentTime
            return
        }
        lastClickTime = currentTime
        // Example: taps at 1000, 3000 and 6000 ms all count (gaps 2000 and 3000), so clickNum
        // reaches 3. A tap at 12000 has a 6000 ms gap, takes the branch above and restarts at 1.
        clickNum++
        if (clickNum == CLICK_NUM) {
            // Resetting lastClickTime to 0 starts the next tap at 1 whatever time has passed. Each
            // completed run flips logIsOutput once.
            clickNum = 0
            lastClickTime = 0
            MyApplication.logIsOutput = !MyApplication.logIsOutput
            Log.e("======", "MyApplication.logIsOutput=" + MyApplication.logIsOutput)
            LogUtil.logE("======","测试-------------------")
        }
    }
}
