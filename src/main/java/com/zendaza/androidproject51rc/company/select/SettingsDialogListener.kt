/*
 * Listens to the dialog shown by LocationPermissionConsumer and reaches the activity through that
 * consumer. Only DialogTwoCancel acts.
 */
package com.zendaza.androidproject51rc.company.select

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

/**
 * Opens the app's system settings page so the location permission can be granted.
 */
class SettingsDialogListener(private val consumer: LocationPermissionConsumer) : PaHintDialogUtil.DialogOnclickListener {
    override fun DialogTwoCancel() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme with the app's package name selects which app's details page
        // Settings opens.
        val uri = Uri.fromParts("package", consumer.activity.packageName, null)
        intent.data = uri
        consumer.activity.startActivity(intent)
    }

    override fun DialogOneConfirm() {

    }

    override fun DialogTwoConfirm() {

    }
}
