/*
 * Handles the download request that is chained after a reply with flag 2. It opens the message
 * chat only when chat privilege comes back, and ignores any other result and every failure.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils

class ReplyOkDownloadCallback(val callback: ReplyOkResultCallback) : OkHttpUtils.ResultCallback<CvDownloadBean>() {
    override fun onSuccess(pDownloadResult: CvDownloadBean) {
        if (pDownloadResult.isHasChatPrivi) {//可聊天
            callback.activity.goMessageChat()
        }
    }

    override fun onFailure(msg: String) {

    }
}
