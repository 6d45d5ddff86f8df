/*
 * Reports the attachment upload result on the activity's UI thread. Both outcomes close the
 * loading dialog. Only a "true" reply reloads the resume and shows success, and a failure shows a
 * retry message.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import com.zendaza.androidproject51rc.http.personal.OkHttpUtils

class SubmitFileCallback(private val runnable: SubmitFileRunnable) : OkHttpUtils.ResultCallback<String>() {

    override fun onSuccess(response: String) {
        runnable.activity.runOnUiThread {
            runnable.activity.mMyLoadingDialog!!.dismiss()
            if("true" == response){
                runnable.activity.requestCvInfoData()
                runnable.activity.toast("上传成功")
            }
        }
    }

    override fun onFailure(msg: String) {
        runnable.activity.runOnUiThread {
            runnable.activity.mMyLoadingDialog!!.dismiss()
            runnable.activity.toast("上传失败，请稍后重试")
        }
    }


}
