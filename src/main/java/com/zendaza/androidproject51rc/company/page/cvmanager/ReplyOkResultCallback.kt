/*
 * Handles the reply-status request for CvDetailActivity. Both paths dismiss the loading dialog. On
 * success it refreshes the résumé detail in the fragment and the activity, and when flag is 2 it
 * chains a download request handled by ReplyOkDownloadCallback.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.company.bean.CvReplyStatusBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

//回复-成功
class ReplyOkResultCallback(val activity: CvDetailActivity, private val flag: Int) : OkHttpUtils.ResultCallback<CvReplyStatusBean>() {
    override fun onSuccess(pCvReplyStatus: CvReplyStatusBean) {
        // mMyLoadingDialog must be non-null when the response arrives, or the !! throws before
        // anything else runs.
        activity.mMyLoadingDialog!!.dismiss()
        SharePreferenceManager.getInstance().setCPCvDetail(3)
        if (activity.mCvDetailInfoFragment != null) {
            activity.mCvDetailInfoFragment!!.requestCvDetail()
        }
        activity.toast(pCvReplyStatus.replyMessage)
        activity.requestCvDetail()
        // Only flag 2 triggers the extra download request; any other flag, for example 1, stops
        // after the refresh.
        if (flag == 2) {
            ApiRequest.requestDownload(activity.requestDownParams(), ReplyOkDownloadCallback(this))
        }
    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        activity.toast(msg)
    }
}
