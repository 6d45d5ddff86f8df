/*
 * Handles the JZ publish reply sent once SameJobNameJZCallback finds no job with the same name and
 * region. The loading dialog is closed first. A reply with a non-empty jobId saves the selected
 * names, posts JobAddedSuccessEvent and finishes the activity, while a failure shows its message.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.text.TextUtils
import com.zendaza.androidproject51rc.event.JobAddedSuccessEvent
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class PublishJZJobSuccessCallback constructor(
    private val callback: SameJobNameJZCallback
) : OkHttpUtils.ResultCallback<String>() {

    //接口请求成功后的回调
    override fun onSuccess(response: String) {
        callback.activity.mMyLoadingDialog!!.dismiss() //隐藏弹窗
        if (!TextUtils.isEmpty(response)) {
            // Text that is not a JSON object makes JSONObject throw here, after the dialog is
            // already closed.
            val jsonObject = JSONObject(response)
            val jobId: String = if (jsonObject.has("jobId")) {
                jsonObject.getString("jobId")
            } else {
                ""
            }
            // A reply such as {"jobId":"88"} takes this path, while {} leaves the activity open
            // with no message.
            if (!TextUtils.isEmpty(jobId)) {
                callback.activity.toast("职位发布成功")
                SharePreferenceManager.getInstance()
                    .setJobFLDY(callback.activity.mSelectFLNames)
                EventBus.getDefault().post(JobAddedSuccessEvent()) //发布成功，发送通知
                callback.activity.finish()
            }
        }
    }

    //接口请求失败的回调
    override fun onFailure(msg: String) {
        callback.activity.mMyLoadingDialog!!.dismiss() //隐藏弹窗
        callback.activity.showPublishInfo(msg) //显示错误信息
    }
}
