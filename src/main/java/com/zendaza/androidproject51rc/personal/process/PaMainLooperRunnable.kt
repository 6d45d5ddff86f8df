package com.zendaza.androidproject51rc.personal.process

import android.os.Looper

import com.zendaza.androidproject51rc.utils.LogUtil

object PaMainLooperRunnable: Runnable {
    override fun run() {
        // A throw out of Looper.loop is logged and thrown again, so the process still ends; the
        // loop never returns normally.
        while (true) {
            try {
                Looper.loop()
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtil.logE("======", "主线程捕获到异常=" + e.message)
                throw e
            }
        }
    }

}
