/*
 * Handles the download request chained after a reply sent from ReplyReasonResultCallback. It opens
 * the message chat only when chat privilege is returned, and silently drops every other result and
 * failure.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils

class ReplyReasonDownloadCallback(val callback: ReplyReasonResultCallback) : OkHttpUtils.ResultCallback<CvDownloadBean>() {
    override fun onSuccess(pDownloadResult: CvDownloadBean) {
        if (pDownloadResult.isHasChatPrivi) {//可聊天
            callback.activity.goMessageChat()
        }
    }

    override fun onFailure(msg: String) {

    }
}
