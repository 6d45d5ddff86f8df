/*
 * Listener for the permanent-denial dialog. Only DialogTwoCancel does anything: it opens this
 * app's system details page so storage access can be enabled there.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class StorageSettingsDialogListener(val consumer: PermissionResultConsumer) : PaHintDialogUtil.DialogOnclickListener {
    override fun DialogOneConfirm() {}
    override fun DialogTwoCancel() {
        // A "package" URI built from the app's own package name makes the settings screen open on
        // this app's details page.
        val packageURI = Uri.fromParts("package", consumer.activity.packageName, null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
        consumer.activity.startActivity(intent)
    }

    override fun DialogTwoConfirm() {}
}
