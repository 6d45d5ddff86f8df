/*
 * Success screen of the password reset: it counts down three seconds in a text view, then posts
 * CpFindPwdEvent and closes. The back and login buttons post the same event and close at once, so
 * every way out also closes subscribers such as the second step. The timer is kept in a field and
 * cancelled in onDestroy so it cannot fire after the screen is gone.
 */
package com.zendaza.androidproject51rc.company.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.event.CpFindPwdEvent

import org.greenrobot.eventbus.EventBus

// 重置密码修改成功
class CpFindPwdSuccessActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the running countdown so onDestroy can cancel it; uncancelled, onFinish would still
     * post the event and call finish later.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_find_pwd_success)

        initView()
        viewListener()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "重置密码"

        // 3000 ms in 1000 ms steps gives about three ticks before onFinish; the four-argument
        // constructor is needed because onTick and onFinish dereference the text view with !!.
        val timeUtils = TimeUtils(this@CpFindPwdSuccessActivity,
            3000,
            1000,
            findViewById<TextView>(R.id.cp_find_pwd_success_second_tv))
        timeUtils.start()
        countDownTimer = timeUtils
    }

    private fun viewListener() {
        // 返回
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        // 登录
        findViewById<TextView>(R.id.cp_find_pwd_success_login_tv).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            // 返回
            R.id.cp_common_back_iv -> {
                // Both buttons behave alike: the event closes the second step as well, then this
                // screen finishes.
                EventBus.getDefault().post(CpFindPwdEvent())
                finish()
            }
            // 登录
            R.id.cp_find_pwd_success_login_tv -> {
                EventBus.getDefault().post(CpFindPwdEvent())
                finish()
            }
        }
    }

    // 自定义时间
    private class TimeUtils(activity: CpFindPwdSuccessActivity, mil: Long, step: Long) :
        CountDownTimer(mil, step) {
        private var activity: CpFindPwdSuccessActivity = activity
        private var mShowTv: TextView? = null

        // 带倒计时显示控件的构造函数
        constructor(
            activity: CpFindPwdSuccessActivity,
            mil: Long,
            step: Long,
            tv: TextView,
        ) : this(activity, mil, step) {
            mShowTv = tv
        }

        override fun onTick(millisUntilFinished: Long) { //等待时
            mShowTv!!.isClickable = false
            // Integer division floors the remaining time, so 2999 ms shows 2 and 1500 ms shows 1.
            mShowTv!!.text = (millisUntilFinished / 1000).toString()
        }

        override fun onFinish() { //结束时
            mShowTv!!.isClickable = true
            // Countdown end does the same as tapping back or login, and it finishes the screen
            // through the stored activity reference.
            EventBus.getDefault().post(CpFindPwdEvent())
            activity.finish()
        }

        fun onClickFinish() { // 点击结束时
            mShowTv!!.isClickable = true
        }
    }
}
