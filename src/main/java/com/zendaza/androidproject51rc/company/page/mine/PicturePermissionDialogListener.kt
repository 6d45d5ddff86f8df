/*
 * Reacts to the storage-permission dialog's buttons: DialogTwoCancel opens the system details page
 * for this app, found by its package name, and the other two callbacks do nothing.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class PicturePermissionDialogListener(private val consumer: PicturePermissionConsumer) : PaHintDialogUtil.DialogOnclickListener {

    override fun DialogTwoConfirm() {}

    override fun DialogTwoCancel() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", consumer.activity.packageName, null)
        intent.data = uri
        consumer.activity.startActivity(intent)
    }

    override fun DialogOneConfirm() {}

}
