/*
 * Gets upload parameters for the path from the activity and submits them, and SubmitFileCallback
 * reaches the activity through this runnable.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import com.zendaza.androidproject51rc.http.personal.ApiRequest

class SubmitFileRunnable(val activity: MyResumeInfoActivity, private val imagePath: String) : Runnable {

    override fun run() {

        val fileParams = activity.requestParams(imagePath)

        ApiRequest.submitAttachment(fileParams, SubmitFileCallback(this))

    }
}
