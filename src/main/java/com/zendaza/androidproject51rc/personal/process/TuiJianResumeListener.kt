/*
 * Handles the two-button prompt that PaMainTuiJianCallback shows for an empty recommendation list;
 * confirming opens the résumé screen and cancelling opens job search.
 */
package com.zendaza.androidproject51rc.personal.process

import android.content.Intent

import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class TuiJianResumeListener(private val callback: PaMainTuiJianCallback) :
    PaHintDialogUtil.DialogOnclickListener {
    override fun DialogOneConfirm() {

    }

    override fun DialogTwoConfirm() {//完善简历
        val intent = Intent(callback.activity, MyResumeInfoActivity::class.java)
        // These are the same extras TuiJianCompleteListener sends: flag 2 plus cvId from the
        // callback, which may be null.
        intent.putExtra("flag", 2)
        intent.putExtra("cvId", callback.cvMainId)
        callback.activity.startActivity(intent)
    }

    override fun DialogTwoCancel() {//搜职位
        val intent = Intent(callback.activity,
                JobSearchActivity::class.java)
        // Flag 4 matches what TuiJianCompleteListener passes to JobSearchActivity.
        intent.putExtra("flag", 4)
        callback.activity.startActivity(intent)
    }
}
