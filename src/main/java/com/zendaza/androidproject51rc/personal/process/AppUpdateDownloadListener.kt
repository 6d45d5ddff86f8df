/*
 * Handles the update dialog that PaMainAppUpdateCallback shows for a mandatory update; only the
 * confirm callback acts, and it passes the server's download URL to the activity.
 */
package com.zendaza.androidproject51rc.personal.process

import com.zendaza.androidproject51rc.personal.bean.job.VersionInfoBean
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class AppUpdateDownloadListener(private val callback: PaMainAppUpdateCallback,
                                private val response: VersionInfoBean?) :
        PaHintDialogUtil.DialogOnclickListener {
    override fun DialogOneConfirm() {

    }

    override fun DialogTwoConfirm() {
        // Throws if the response or its downloadURL is null.
        callback.activity.downloadDialog(response!!.downloadURL!!)
    }

    override fun DialogTwoCancel() {

    }
}
