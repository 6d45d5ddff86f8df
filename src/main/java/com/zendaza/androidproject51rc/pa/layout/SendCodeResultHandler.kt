/*
 * Reacts to the integer result of a verification-code send request. Error codes show a toast. Code
 * 1 disables the get-code button and starts a one-second countdown on layout.timer. Ticks are
 * posted to layout.handler, which updates the shared countdownSeconds and the button text. At zero
 * the label and layout.clickListener are restored.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.widget.Button
import com.zendaza.androidproject51rc.R
import java.util.TimerTask

internal class SendCodeResultHandler(private val result: Int)
    : (PaOneMinuteLayout) -> Unit {
    override fun invoke(layout: PaOneMinuteLayout) {
        // A code not listed here, such as 2, does nothing.
        when (result) {
            -100 -> layout.showToast(layout.getStringResource(R.string.notice_dataerror))
            -11 -> layout.showToast(layout.getStringResource(R.string.notice_neterror))
            -103 -> layout.showToast("该手机号60天之内认证过其他账号，建议您用该手机号取回密码！")
            -102 -> layout.showToast("手机号格式错误！")
            -5 -> layout.showToast("您在180s内获取过验证码，请稍候重试！")
            -4 -> layout.showToast("您输入手机号已经存在，请重新输入！")
            -2 -> layout.showToast("该手机号当天认证次数过多！")
            -1 -> layout.showToast("该手机号已经认证过，无需重复认证！")
            -3, 0 -> layout.showToast("短信发送失败，请稍后重试！")
            1 -> {
                //短信发送成功，开始倒计时
                layout.findViewById<Button>(R.id.btn_paoneminute_getcercode).setOnClickListener(null)
                // The first tick comes after 1000 ms and the rest every 1000 ms. Starting from 3,
                // the button shows "2s", then "1s", then on reaching 0 its label resets.
                layout.timer.schedule(object : TimerTask() {
                    override fun run() {
                        // Without a handler, both this task and the whole timer are cancelled so
                        // that ticks stop.
                        if (null == layout.handler) {
                            cancel()
                            layout.timer.cancel()
                            return
                        }

                        // The decrement and the view updates run on the handler's thread, not on
                        // the timer thread.
                        layout.handler.post {
                            layout.countdownSeconds--
                            layout.findViewById<Button>(R.id.btn_paoneminute_getcercode)
                                    .setText("${layout.countdownSeconds}s")
                            if (layout.countdownSeconds <= 0) {
                                layout.findViewById<Button>(R.id.btn_paoneminute_getcercode).setText("获取验证码")
                                layout.findViewById<Button>(R.id.btn_paoneminute_getcercode)
                                        .setOnClickListener(layout.clickListener)
                                // Cancelling the Timer ends this repeating task along with any
                                // others on it.
                                layout.timer.cancel()
                            }
                        }
                    }

                }, 1000, 1000)
            }
        }
    }

}
