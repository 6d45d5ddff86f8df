/*
 * Listener for the missing recording permission dialog. Only the two-button cancel callback acts:
 * it opens this app's system details settings page, where the user can grant the permission.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

/**
 * 跳转到设置 监听
 */
class JobSearchPermissionSettingsListener internal constructor(private val consumer: JobSearchOnClickConsumer) : PaHintDialogUtil.DialogOnclickListener {

    override fun DialogOneConfirm() {

    }

    override fun DialogTwoConfirm() {

    }

    override fun DialogTwoCancel() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", consumer.activity.packageName, null)
        consumer.activity.startActivity(intent)
    }
}
