package com.zendaza.androidproject51rc.calls

import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.zendaza.androidproject51rc.utils.LogUtil

/**
 * RTC事件回调监听
 */
class RtcEventListener(val activity: VoiceCallsActivity): AliRtcEngineEventListener() {

    override fun onJoinChannelResult(result: Int) {
        // The handler touches views, so it is posted to the UI thread instead of running in this
        // callback.
        activity.runOnUiThread(JoinChannelResultRunnable(this, result))
    }

    /**
     * 订阅结果回调
     * @param uid 远端ID
     * @param result 错误码，0 表示成功
     * @param aliRtcVideoTrack 视频track类型
     * @param aliRtcAudioTrack 音频track类型
     */
    override fun onSubscribeResult(
        uid: String,
        result: Int,
        aliRtcVideoTrack: AliRtcEngine.AliRtcVideoTrack,
        aliRtcAudioTrack: AliRtcEngine.AliRtcAudioTrack
    ) {
        // Only success is logged. Failed subscriptions get no handling here.
        if (result == 0){
            LogUtil.logE("######", "订阅成功")
        }
    }

    /**
     * 取消订阅结果回调
     * @param result 错误码
     * @param uid 远端ID
     */
    override fun onUnsubscribeResult(result: Int, uid: String) {
        LogUtil.logE("######", "取消的回调")
    }

    /**
     * 错误回调，交由页面处理
     * @param error 错误码
     */
    override fun onOccurError(error: Int) {
        LogUtil.logE("######", "错误处理")
        // This listener only logs. All error handling is left to the activity.
        activity.processOccurError(error)
    }
}
