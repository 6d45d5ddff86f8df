/*
 * Runs the join-channel result on the listener's activity. Code 0 marks the call as started,
 * starts the call timer from zero and publishes local audio. Any other code is only logged.
 */
package com.zendaza.androidproject51rc.calls

import android.os.SystemClock
import android.widget.Chronometer

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.utils.LogUtil

/**
 * 加入频道回调处理 - UI线程执行
 */
class JoinChannelResultRunnable(private val listener: RtcEventListener, private val result: Int) : Runnable{
    override fun run() {
        if (result == 0) {
            listener.activity.mCurrentStarted = true
            // 开始计时
            val chronometer: Chronometer = listener.activity.findViewById(R.id.voice_voice_time_ch)
            // The base is set to now, so the timer reads from zero at join time.
            chronometer.base = SystemClock.elapsedRealtime()
            val chronometer1: Chronometer = listener.activity.findViewById(R.id.voice_voice_time_ch)
            chronometer1.format = "%s"
            listener.activity.findViewById<Chronometer>(R.id.voice_voice_time_ch).start()

            // Audio is enabled before publish() is called.
            listener.activity.mAliRtcEngine!!.configLocalAudioPublish(true)
            listener.activity.mAliRtcEngine!!.publish()
        } else {
            LogUtil.logE("######", "加入频道失败 错误码: $result")
        }
    }

}
