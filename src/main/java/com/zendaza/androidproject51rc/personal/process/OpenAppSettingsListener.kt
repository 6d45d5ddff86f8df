/*
 * Handles the location dialog that PaMainInitViewConsumer shows; only the cancel callback acts,
 * and it opens the system application-details settings page.
 */
package com.zendaza.androidproject51rc.personal.process

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class OpenAppSettingsListener(private val callback: PaMainInitViewConsumer) :
    PaHintDialogUtil.DialogOnclickListener {
    override fun DialogOneConfirm() {

    }

    override fun DialogTwoConfirm() {

    }

    override fun DialogTwoCancel() {
        //跳到应用详情设置页
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package URI naming this app chooses whose details page opens.
        val uri = Uri.fromParts("package", callback.activity.packageName, null)
        intent.data = uri
        callback.activity.startActivity(intent)
    }

}
