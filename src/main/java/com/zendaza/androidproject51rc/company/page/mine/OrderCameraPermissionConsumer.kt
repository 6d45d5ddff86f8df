/*
 * Reacts to one camera-and-storage permission result for the order detail screen. A grant opens
 * the camera through the activity. A denial that may still be asked again shows a toast. A
 * permanent denial shows a two-button hint dialog.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

internal class OrderCameraPermissionConsumer(private val activity: MyOrderInfoActivity) : Consumer<Permission> {
    @Throws(Exception::class)
    override fun accept(permission: Permission) {
        if (permission.granted) {
            activity.gotoCamera()
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启相机和存储权限")
        } else {
            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通相机和存储权限，无法进行拍照", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                override fun DialogTwoCancel() {
                    // Opens this app's system details page, where the user can grant a permission
                    // the system will no longer prompt for.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity.packageName, null)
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
