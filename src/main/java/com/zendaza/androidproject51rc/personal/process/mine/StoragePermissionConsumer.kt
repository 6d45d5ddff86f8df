/*
 * Handles storage permission results from RxPermissions for MyResumeInfoActivity. A grant starts
 * the Word upload, and a denial that can still be asked again shows a toast. A permanent denial
 * shows a two-button dialog, and its DialogTwoCancel handler opens this app's page in system
 * settings.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

class StoragePermissionConsumer(private val activity: MyResumeInfoActivity) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            activity.uploadWord()
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启存储权限")
        } else {
            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通存储权限，无法上传附件简历", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {

                override fun DialogOneConfirm() {

                }

                override fun DialogTwoConfirm() {

                }

                override fun DialogTwoCancel() {
                    var intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // A "package" URI that carries this app's package name makes the settings
                    // screen open this app's own details.
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(intent)
                }

            })
        }
    }

}
