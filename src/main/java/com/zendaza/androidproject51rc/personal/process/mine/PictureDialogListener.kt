/*
 * Opens this app's system settings details page when DialogTwoCancel fires on the dialog shown
 * after storage permission is refused for the album; the other two callbacks do nothing.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

/**
 * 相册时权限被拒绝后，点“去设置”的监听器
 */
internal class PictureDialogListener(private val consumer: PicturePermissionConsumer) :
    PaHintDialogUtil.DialogOnclickListener {
    override fun DialogOneConfirm() {}
    override fun DialogTwoConfirm() {}
    override fun DialogTwoCancel() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package scheme with the activity's package name points the settings screen at this
        // app.
        intent.data = Uri.fromParts("package", consumer.activity.packageName, null)
        consumer.activity.startActivity(intent)
    }
}
