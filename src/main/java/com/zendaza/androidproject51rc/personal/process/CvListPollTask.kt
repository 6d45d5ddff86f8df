/*
 * Hands each Timer tick to the activity's handler as empty message 0.
 */
package com.zendaza.androidproject51rc.personal.process

import java.util.TimerTask

class CvListPollTask(private val callback: PaMainCvListCallback) : TimerTask() {
    override fun run() {
        callback.activity.handler.sendEmptyMessage(0)
    }

}
