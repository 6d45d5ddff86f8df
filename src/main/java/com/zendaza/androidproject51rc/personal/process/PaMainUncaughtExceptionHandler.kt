package com.zendaza.androidproject51rc.personal.process

import com.zendaza.androidproject51rc.utils.LogUtil

object PaMainUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
    // The default handler in place when PaMainActivity first installs this one; errors are passed on to it.
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        e!!.printStackTrace()
        // Logs the name of the thread running this handler, not that of parameter t.
        val thread = Thread.currentThread()
        LogUtil.logE("======", "子线程捕获到异常" + thread.name + "," + e.message)
        previousHandler?.uncaughtException(t, e)
    }


}
