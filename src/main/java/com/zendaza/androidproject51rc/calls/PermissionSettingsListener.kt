/*
 * Dialog callback used when the record permission is refused. Only the two-button cancel action
 * does anything: it opens this app's system settings page, and the other callbacks are empty.
 */
package com.zendaza.androidproject51rc.calls

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

/**
 * 音频录音权限处理
 */
class PermissionSettingsListener (val consumer: RecordPermissionConsumer) : PaHintDialogUtil.DialogOnclickListener{
    override fun DialogTwoConfirm() {
    }

    override fun DialogTwoCancel() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", consumer.activity.packageName, null)
        intent.data = uri
        consumer.activity.startActivity(intent)
    }

    override fun DialogOneConfirm() {
    }

}
