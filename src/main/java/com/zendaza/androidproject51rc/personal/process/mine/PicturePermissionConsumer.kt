/*
 * Handles the storage permission result before opening the photo album: opens it when granted,
 * shows a toast after an ordinary denial, and otherwise shows a dialog whose listener opens the
 * settings page.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 * 相册时请求存储权限结果的回调
 */
internal class PicturePermissionConsumer(val activity: MyResumeInfoActivity) :
    Consumer<Permission> {
    override fun accept(permission: Permission) {
        // A false rationale flag after a denial means the system will not ask again, so only
        // settings can grant it.
        if (permission.granted) {
            //存储权限通过
            activity.gotoPhoto()
        } else if (permission.shouldShowRequestPermissionRationale) {
            //你拒绝开启存储权限
            activity.toast("您已拒绝开启存储权限")
        } else {
            // 你未开通存储权限，无法查看相册，去设置
            PaHintDialogUtil.showLRTwoDialog(
                activity,
                "您未开通存储权限，无法查看相册",
                "拒绝",
                "去设置",
                PictureDialogListener(this)
            )
        }
    }
}
