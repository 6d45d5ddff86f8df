/*
 * Reacts to the camera and storage permission result before taking a photo: starts the camera when
 * granted, shows a toast after an ordinary denial, and otherwise shows a dialog whose listener
 * opens the settings page.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 * 拍照时请求相机和存储权限结果的回调
 */
internal class CameraPermissionConsumer(val activity: MyResumeInfoActivity) :
    Consumer<Permission> {
    override fun accept(permission: Permission) {
        // A true rationale flag means the user denied but can still be asked again, so a toast is
        // enough there.
        if (permission.granted) {
            //照相和存储权限通过
            activity.gotoCamera()
        } else if (permission.shouldShowRequestPermissionRationale) {
            //你拒绝开启照相和存储权限
            activity.toast("您已拒绝开启相机和存储权限")
        } else {
            //你未开通照相和存储权限，无法进行拍照，去设置
            PaHintDialogUtil.showLRTwoDialog(
                activity,
                "您未开通相机和存储权限，无法进行拍照",
                "拒绝",
                "去设置",
                CameraDialogListener(this)
            )
        }
    }
}
