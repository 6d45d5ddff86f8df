/*
 * Receives the résumé detail list for CvDetailActivity and stores its first entry so the page can
 * redraw. On failure it branches on the message text. A "[]" message keeps the page and offers
 * deletion. A retry message only toasts. Any other message hides both layouts and closes the
 * activity after a delay through FinishActivityRunnable.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import java.util.ArrayList

//简历详情-成功
class RequestCvDetailCallback(val activity: CvDetailActivity) : OkHttpUtils.ResultCallback<ArrayList<CvDetailBean>>() {
    override fun onSuccess(pList: ArrayList<CvDetailBean>) {
        activity.mMyLoadingDialog!!.dismiss()
        // An empty list only dismisses the dialog and leaves the earlier mCvDetailBean and view
        // untouched. Only the first element is ever used.
        if (pList.size > 0) {
            activity.mCvDetailBean = pList[0]
            activity.notifyCpDetainIndex()
        }
    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        // An empty result reported as the failure text "[]" still shows the data layout and
        // enables deletion, instead of closing the page.
        if (msg == "[]") {
            activity.findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
            activity.setShowDeleteCv()
        } else if (msg.contains("请求失败，请稍后重试")) {
            activity.toast(msg)
        } else {
            // Both layouts are hidden, so the page stays blank until it finishes. Handler() binds
            // to the calling thread's Looper, and the activity finishes 1500 ms after the toast.
            activity.findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.GONE
            activity.toast(msg)
            //1.5秒后, 将此页面关闭
            Handler().postDelayed(FinishActivityRunnable(this), 1500)
        }
    }
}
