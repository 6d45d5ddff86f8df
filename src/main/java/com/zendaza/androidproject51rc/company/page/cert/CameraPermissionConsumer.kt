/*
 * Routes an RxPermissions result for GeneralCertActivity: a grant calls gotoCamera, a denial the
 * system can still prompt for again only shows a toast, and any other denial shows a hint dialog
 * that can open the app's settings page.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

class CameraPermissionConsumer(private val activity: GeneralCertActivity) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            activity.gotoCamera()
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启相机和存储权限")
        } else {
            // With no rationale to show, as after a permanent refusal, the permission can only be
            // granted from the system settings.
            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通相机和存储权限，无法进行拍照", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                override fun DialogTwoCancel() {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package-scheme URI points the details screen at this app's own package.
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    activity.startActivity(intent)
                }

                override fun DialogOneConfirm() {

                }

                override fun DialogTwoConfirm() {

                }
            })
        }
    }

}
