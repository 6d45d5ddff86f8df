/*
 * Handles the reply to a collect request made from CvDetailActivity. On success it waits one
 * second, then dismisses mMyCvCollectDialog. If the server reports success, it also shows a toast,
 * sets mCurrentIsCollected, swaps the collect icon and reloads the detail with requestCvDetail. On
 * failure it dismisses the dialog at once and toasts the message.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Handler
import android.widget.ImageView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils

class CollectResultCallback(val activity: CvDetailActivity) : OkHttpUtils.ResultCallback<SuccessBean>() {
    override fun onSuccess(response: SuccessBean) {
        // Handler() binds to the calling thread's Looper, so onSuccess must be called on a thread
        // that has one. The block then runs on that thread after 1000 ms.
        Handler().postDelayed({
            if (activity.mMyCvCollectDialog !=null){
                activity.mMyCvCollectDialog!!.dismiss()
                // When isSuccess is false, the dialog still closes but no state or icon changes.
                if (response.isSuccess) {
                    activity.toast("收藏成功")
                    activity.mCurrentIsCollected = true
                    activity.findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_collected)
                    activity.requestCvDetail()
                }
            }else{
                throw NullPointerException()
            }

        }, 1000)
    }

    override fun onFailure(msg: String) {
        if (activity.mMyCvCollectDialog !=null){
            activity.mMyCvCollectDialog!!.dismiss()
            activity.toast(msg)

        }else{
            throw NullPointerException()
        }

    }
}
