/*
 * Routes the storage permission result for CpUserInfoActivity: a grant calls gotoPhoto, and a
 * denial either shows a toast or offers a dialog leading to settings.
 */
package com.zendaza.androidproject51rc.company.page.mine

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 * 监听存储权限
 *
 */
class PicturePermissionConsumer(val activity: CpUserInfoActivity) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            activity.gotoPhoto()
        } else {
            if (permission.shouldShowRequestPermissionRationale) {
                activity.toast("您已拒绝开启存储权限")
            } else {
                // A denial with no rationale to show means the system will not prompt again, so
                // the dialog's PicturePermissionDialogListener can open app settings instead.
                PaHintDialogUtil.showLRTwoDialog(activity, "您未开通存储权限，无法查看相册",
                        "拒绝", "去设置",PicturePermissionDialogListener(this))
            }
        }
    }

}
