/*
 * Forwards AliRtc engine events to VideoCallsActivity, which holds the call state and views. On a
 * join result, success starts the call timer and hides the controls after three seconds, while
 * failure toasts and finishes the activity. Subscribe results, unsubscribe results and errors go
 * to the activity's updateRemoteDisplay and processOccurError.
 */
package com.zendaza.androidproject51rc.calls

import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer

import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.utils.LogUtil

class VideoRtcEventListener(private val activity: VideoCallsActivity) :
    AliRtcEngineEventListener() {
    override fun onJoinChannelResult(result: Int) {
        // The join callback touches views, so the work is posted to the UI thread.
        activity.runOnUiThread(Runnable { //需要在UI线程运行的工作
            if (result == 0) {
                activity.mCurrentStarted = true
                // Setting base to elapsedRealtime makes the chronometer count from zero, and the
                // format %s shows only the elapsed time.
                activity.findViewById<Chronometer>(R.id.video_voice_time_ch).base =
                    SystemClock.elapsedRealtime()
                activity.findViewById<Chronometer>(R.id.video_voice_time_ch).format = "%s"
                activity.findViewById<Chronometer>(R.id.video_voice_time_ch).start()

                // Created on the UI thread, this Handler uses the main looper. After 3000 ms it
                // hides the operation bar and the video toggle and sets mBottomButtonIsShow to
                // false.
                val handler = Handler()
                val r = object : Runnable {
                    override fun run() {
                        activity.mBottomButtonIsShow = false
                        activity.findViewById<View>(R.id.video_operation_ll).visibility = View.GONE
                        activity.findViewById<View>(R.id.open_close_video_iv).visibility = View.GONE
                    }
                }
                handler.postDelayed(r, 3000)
            } else {
                activity.toast("连接异常，请稍后重试")
                activity.goFinish()

                LogUtil.logE("######", "加入频道失败 错误码: $result")
            }
        })
    }

    override fun onSubscribeResult(
        uid: String,
        result: Int,
        aliRtcVideoTrack: AliRtcEngine.AliRtcVideoTrack,
        aliRtcAudioTrack: AliRtcEngine.AliRtcAudioTrack
    ) {
        if (result == 0) {
            LogUtil.logE("######", "订阅成功")
            activity.updateRemoteDisplay(uid, aliRtcAudioTrack, aliRtcVideoTrack)
        }
    }

    override fun onUnsubscribeResult(result: Int, uid: String) {
        LogUtil.logE("######", "取消的回调")
        // An unsubscribe is passed on as both tracks being none, through the same display update
        // used for subscriptions.
        activity.updateRemoteDisplay(
            uid,
            AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo,
            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo
        )
    }

    override fun onOccurError(error: Int) {
        LogUtil.logE("######", "错误处理")
        activity.processOccurError(error)
    }
}
