/*
 * Dialog callbacks for VideoCallsActivity's permission hint. DialogTwoCancel is the only one that
 * acts, while DialogTwoConfirm and DialogOneConfirm do nothing.
 */
package com.zendaza.androidproject51rc.calls

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class AppSettingsDialogListener(private val activity: VideoCallsActivity) :
    PaHintDialogUtil.DialogOnclickListener {
    override fun DialogTwoConfirm() {

    }

    override fun DialogTwoCancel() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package-scheme URI naming this app makes the settings intent open the app's own
        // details page.
        val uri: Uri = Uri.fromParts("package", activity.getPackageName(), null)
        intent.setData(uri)
        activity.startActivity(intent)
    }

    override fun DialogOneConfirm() {

    }

}
