/*
 * Handles the result of the microphone permission request for voice search. When permission is
 * granted, it starts the listening animation, shows the voice overlay, sends asr.start and
 * schedules a 3-second timeout check. When it is denied, it shows a toast or a dialog that leads
 * to app settings.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

/**
 * 麦克风权限 消费
 */
internal class JobSearchOnClickConsumer(val activity: JobSearchActivity) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            activity.animationDrawable!!.start()
            activity.findViewById<RelativeLayout>(R.id.job_search_voice_rl).visibility = View.VISIBLE
            activity.asr!!.send("asr.start", activity.json, null, 0, 0)
            // The timeout runnable closes the overlay only while this flag is still false when it
            // fires.
            activity.mVoiceIsStart = false
            Handler().postDelayed(JobSearchVoiceTimeoutRunnable(this), 3000)
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启录音权限")
        } else {
            // This branch runs on denial when no rationale should be shown, as after "don't ask
            // again", so only the settings screen can grant the permission now.
            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通录音权限，无法进行语音搜索", "拒绝", "去设置", JobSearchPermissionSettingsListener(this))
        }
    }
}
