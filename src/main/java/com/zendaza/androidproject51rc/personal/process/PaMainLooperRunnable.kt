package com.zendaza.androidproject51rc.personal.process

import android.os.Looper

import com.zendaza.androidproject51rc.utils.LogUtil

object PaMainLooperRunnable: Runnable {
    override fun run() {
        // Re-entering Looper.loop after a throw keeps this thread's queue running; this loop never
        // exits.
        while (true) {
            try {
                Looper.loop()
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtil.logE("======", "主线程捕获到异常=" + e.message)
            }
        }
    }

}
