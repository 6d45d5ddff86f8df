/*
 * Handles the optional-update dialog from PaMainAppUpdateCallback: confirming downloads from the
 * server URL, and cancelling moves on to the activity's notification check.
 */
package com.zendaza.androidproject51rc.personal.process

import com.zendaza.androidproject51rc.personal.bean.job.VersionInfoBean
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class AppUpdateOptionalListener(private val callback: PaMainAppUpdateCallback,
                                private val response: VersionInfoBean?) :
    PaHintDialogUtil.DialogOnclickListener {

    override fun DialogOneConfirm() {

    }

    override fun DialogTwoConfirm() {//非强制更新
        // Throws if the response or its downloadURL is null.
        callback.activity.downloadDialog(response!!.downloadURL!!)
    }

    override fun DialogTwoCancel() {//非强制更新
        callback.activity.checkNotifyOpen()
    }
}
