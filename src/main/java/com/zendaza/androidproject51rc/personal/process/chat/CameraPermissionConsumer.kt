/*
 * Turns one permission result into the next step in a chat. A grant starts the camera through the
 * activity. A denial that may be asked again shows a toast. A permanent denial shows a hint dialog
 * offering the app's system settings.
 */
package com.zendaza.androidproject51rc.personal.process.chat

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 * 聊天中拍照时请求相机和存储权限结果的回调
 */
internal class CameraPermissionConsumer(private val activity: PaMessageDetailActivity) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            //照相和存储权限通过
            activity.gotoCamera()
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启相机和存储权限")
        } else {
            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通相机和存储权限，无法进行拍照", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                override fun DialogTwoCancel() {
                    // Builds the app's details page intent from its package name, where a
                    // permission the system no longer prompts for can be turned on.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(intent)
                }

                override fun DialogOneConfirm() {}

                override fun DialogTwoConfirm() {}
            })
        }
    }
}
