/*
 * Submits layout.oneMinuteCv through PaApi while showing a non-cancelable progress dialog, then
 * turns the returned string into a message or a navigation step. The dialog is created in one
 * uiThread block before the blocking save call and dismissed in a second block after it. Empty,
 * "-100", "-101" and unrecognised results produce a toast. Only "1" leads on to finishing the
 * screen or moving to another one.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import com.zendaza.androidproject51rc.base.CrashApplication
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity
import com.zendaza.androidproject51rc.pa.event.PaOneMinuteFinishEvent
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SaveCvInfoAction(private val layout: PaOneMinuteLayout)
    : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<PaOneMinuteLayout>) {
        context.uiThread {
            // The dialog is kept on the layout so that the later uiThread block can reach it; that
            // block uses !!, so it relies on this one having run first.
            layout.progressDialog = ProgressDialog(layout.context)
            layout.progressDialog!!.setCancelable(false)
            layout.progressDialog!!.setTitle("请稍候……")
            layout.progressDialog!!.setMessage("正在保存数据……")
            layout.progressDialog!!.show()
        }

        val result = PaApi.CpInfoApi.saveCv(layout.oneMinuteCv)

        context.uiThread {
            layout.progressDialog!!.dismiss()
            val message: String
            if (result.isEmpty()) {
                message = "网络链接错误，请稍候重试！"
            } else if (result == "-100") {
                message = "身份验证失败，请退出登录后重新登录"
            } else if (result == "-101") {
                message = "手机号认证失败，请稍后重试！"
            } else if (result == "1") {
                layout.showToast("保存成功")
                // The branches are tried in order. When CrashApplication.d is set, a finish event
                // is posted and the activity closes. Otherwise fromRegister opens PaMainActivity,
                // fromCv switches tab, and any other case simply finishes.
                if (CrashApplication.d) {
                    EventBus.getDefault().post(PaOneMinuteFinishEvent())
                    (layout.context as Activity).finish()
                } else if (layout.fromRegister) {
                    (layout.context).startActivity(
                            Intent(layout.context, PaMainActivity::class.java).apply {
                                putExtra("FromOneMinute", true)
                            }
                    )
                } else if (layout.fromCv) {
                    layout.switchToMainTab()
                } else {
                    (layout.context as Activity).finish()
                }

                // This return skips the shared toast at the bottom, since success already showed
                // its own.
                return@uiThread
            } else {
                // For example, "-7" yields a message that contains -7.
                message = "未知错误！错误代码$result，请稍后重试"
            }

            layout.showToast(message)
        }
    }
}
