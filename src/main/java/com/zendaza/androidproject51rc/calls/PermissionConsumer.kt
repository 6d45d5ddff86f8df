/*
 * Handles each RxPermissions result for a video call. If granted, it loads the default ringtone,
 * stores it on the activity, passes it to Common.setRingtoneRepeat and plays it. If denied while a
 * rationale can still be shown, it toasts and calls sendOrder(4) and sendCpMessage(3, 0).
 * Otherwise it shows a two-button dialog wired to AppSettingsDialogListener.
 */
package com.zendaza.androidproject51rc.calls

import android.media.RingtoneManager
import android.net.Uri

import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

class PermissionConsumer(private val activity: VideoCallsActivity) :
    Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            val uri: Uri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            activity.mRingtone = RingtoneManager.getRingtone(activity, uri)
            Common.setRingtoneRepeat(activity.mRingtone)
            activity.mRingtone!!.play()
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启相机和录音权限，无法进行视频通话")
            activity.sendOrder(4)
            activity.sendCpMessage(3, 0)
        } else {
            // Reached when the permission is denied and no rationale may be shown, which is how
            // RxPermissions reports a "don't ask again" denial.
            PaHintDialogUtil.showLRTwoDialog(
                activity,
                "您未开通相机和录音权限，无法进行视频通话",
                "拒绝",
                "去设置",
                AppSettingsDialogListener(activity)
            )
        }
    }

}
