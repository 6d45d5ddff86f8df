/*
 * Handles the recommended-job list dialog: confirming applies the résumé to the chosen job, and
 * cancelling opens the résumé.
 */
package com.zendaza.androidproject51rc.personal.process

import android.content.Intent

import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class TuiJianJobSearchListener(private val callback: PaMainTuiJianCallback) :
    PaHintDialogUtil.DialogJobSearchOnclickListener {
    override fun DialogConfirm(jobId: String) {
        // The literal id "params" is ignored, so no application is sent for it.
        if (jobId != "params") {//一键申请
            // cvMainId!! throws if the callback was built without a résumé id.
            callback.activity.requestApplyJobs(callback.cvMainId!!, jobId)
        }
    }

    override fun DialogCancel() {//查看简历
        val intent = Intent(callback.activity, MyResumeInfoActivity::class.java)
        intent.putExtra("flag", 2)
        intent.putExtra("cvId", callback.cvMainId)
        callback.activity.startActivity(intent)
    }
}
