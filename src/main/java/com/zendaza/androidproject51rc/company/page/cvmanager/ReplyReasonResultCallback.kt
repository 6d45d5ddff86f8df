/*
 * Handles the reply-status request for CvDetailActivity in the same way as ReplyOkResultCallback.
 * It dismisses the loading dialog, refreshes the detail, and may chain a download request. The
 * difference is where the deciding flag comes from: the activity rather than the constructor.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.company.bean.CvReplyStatusBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

class ReplyReasonResultCallback(val activity: CvDetailActivity) : OkHttpUtils.ResultCallback<CvReplyStatusBean>() {
    override fun onSuccess(pCvReplyStatus: CvReplyStatusBean) {
        activity.mMyLoadingDialog!!.dismiss()
        SharePreferenceManager.getInstance().setCPCvDetail(3)
        if (activity.mCvDetailInfoFragment != null) {
            activity.mCvDetailInfoFragment!!.requestCvDetail()
        }
        activity.toast(pCvReplyStatus.replyMessage)
        activity.requestCvDetail()
        // mReserveFlag is read when the response arrives, not when the request was made, so any
        // change in between decides whether a download is chained.
        if (activity.mReserveFlag == 2) {
            ApiRequest.requestDownload(activity.requestDownParams(), ReplyReasonDownloadCallback(this))
        }
    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        activity.toast(msg)
    }
}
