/*
 * Acts on the result of an audio-record permission request. If it is granted,
 * OneMinuteVoiceActivity opens with the activity's mVoiceSpeechBean, a plain denial shows a toast,
 * and a permanent denial shows a two-button dialog that can lead to the app's settings.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer
import java.io.Serializable

class OnRecordAudioConsumer(val activity: OneMinuteCVActivity) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            val intent = Intent(activity, OneMinuteVoiceActivity::class.java)
            intent.putExtra("mVoiceSpeechBean", activity.mVoiceSpeechBean as Serializable?)
            // Request code 110 identifies this launch when its result returns to the activity.
            activity.startActivityForResult(intent, 110)
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启录音权限")
        } else {//拒绝且不再提示
            PaHintDialogUtil.showLRTwoDialog(
                activity,
                "您未开通录音权限，无法进行语音输入",
                "拒绝",
                "去设置",
                PermissionSettingsListener(this)
            )
        }
    }

}
