/*
 * Handles the buttons of the permanent-denial dialog from OnRecordAudioConsumer. Only
 * DialogTwoCancel acts, by opening this app's system details page.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class PermissionSettingsListener(private val recordPermissionConsumer: OnRecordAudioConsumer) : PaHintDialogUtil.DialogOnclickListener {
    override fun DialogTwoConfirm() {}
    override fun DialogTwoCancel() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI makes the settings screen open for this app rather than a general list.
        val uri = Uri.fromParts("package", recordPermissionConsumer.activity.packageName, null)
        intent.setData(uri)
        recordPermissionConsumer.activity.startActivity(intent)
    }

    override fun DialogOneConfirm() {}
}
