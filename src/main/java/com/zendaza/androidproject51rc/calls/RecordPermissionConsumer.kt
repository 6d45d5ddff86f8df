/*
 * Handles the record permission result for the voice call activity in three ways. If granted, the
 * ringtone plays. If denied but the system can still ask again, the call ends. If denied with no
 * rationale, a dialog leads to settings.
 */
package com.zendaza.androidproject51rc.calls

import android.media.RingtoneManager

import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 * 音频录音权限处理
 */
class RecordPermissionConsumer (val activity: VoiceCallsActivity) : Consumer<Permission> {
    override fun accept(t: Permission) {
        if (t.granted) {
            val mRingUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            activity.mRingtone = RingtoneManager.getRingtone(activity, mRingUri)
            Common.setRingtoneRepeat(activity.mRingtone) //设置无限循环
            activity.mRingtone!!.play() //开始播放 响铃
        } else if (t.shouldShowRequestPermissionRationale) { // 拒绝授权
            activity.toast("您已拒绝开启录音权限,无法进行语音通话")
            activity.sendOrder(4)
            activity.sendCpMessage(3, 0)
            activity.goFinish()
        } else {
            PaHintDialogUtil.showLRTwoDialog(
                activity,
                "您未开通录音权限，无法进行语音通话",
                "拒绝",
                "去设置",
                PermissionSettingsListener(this)
            )
        }
    }
}
