/*
 * Turns one storage permission result into the next step in a chat. A grant opens the photo picker
 * through the activity. A denial that may be asked again shows a toast. A permanent denial shows a
 * hint dialog offering the app's system settings.
 */
package com.zendaza.androidproject51rc.personal.process.chat

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 * 聊天中发送相册图片时请求存储权限结果的回调
 */
internal class PicturePermissionConsumer(private val activity: PaMessageDetailActivity) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            //存储权限通过
            activity.gotoPhoto()
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启存储权限")
        } else {
            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通存储权限，无法查看相册", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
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
