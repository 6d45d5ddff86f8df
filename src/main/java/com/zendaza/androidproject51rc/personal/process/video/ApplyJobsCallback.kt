/*
 * Handles the server's reply to a job application sent from VideoListPlayActivity, dismissing that
 * activity's loading dialog in both outcomes. A failure, or one fixed server message, is shown as
 * a toast. A message containing the success phrase is then split by whether a CV id was sent and
 * how many valid CVs came back. Depending on that, the row at position in mList2 is marked
 * applied, the user picks a CV and requestApplyJobs is called again, or the one-minute CV screen
 * opens.
 */
package com.zendaza.androidproject51rc.personal.process.video

import android.content.Intent
import android.text.TextUtils

import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateWorkExpActivity
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class ApplyJobsCallback(private val activity: VideoListPlayActivity, private val cvId: String?, private val jobIds: String, private val position: Int) : OkHttpUtils.ResultCallback<JobApplyBean>() {

    override fun onSuccess(response: JobApplyBean) {
        activity.mMyLoadingDialog!!.dismiss()
        // An exact match on this fixed message only shows it; a message that fails both checks
        // does nothing beyond closing the dialog.
        if ("未能申请成功，可能您30天内已经申请过" == response.message) {
            activity.toast(response.message)
        } else if (response.message.contains("您成功申请了")) {
            // No CV id was sent, so validList decides the next step.
            if (TextUtils.isEmpty(cvId)) {
                // With several valid CVs nothing is marked yet: the chosen value str is sent back
                // with the same jobIds and position to apply again.
                if (response.validList != null && response.validList!!.size > 1) {
                    PaHintDialogUtil.showHintCvListDialog(activity, response.validList!!, object : PaHintDialogUtil.DialogJobSearchOnclickListener {
                        override fun DialogConfirm(str: String) {

                            activity.requestApplyJobs(str, jobIds, position)
                        }

                        override fun DialogCancel() {

                        }
                    })
                } else if (response.validList != null && response.validList!!.size == 1) {
                    (activity.mList2)!![position].isApply = true
                    activity.mAdapter2!!.notifyDataSetChanged()
                    if (response.isNeedExperience) {
                        PaHintDialogUtil.showLRTwoDialog(activity, "简历已投递！\n\n优质完整的简历将大幅提升你的面试机会", "取消", "去完善", object : PaHintDialogUtil.DialogOnclickListener {
                            override fun DialogTwoCancel() {
                                // Opens the work-experience editor with flag 1 for the only valid
                                // CV, validList[0].
                                val intent = Intent(activity, UpdateWorkExpActivity::class.java)
                                intent.putExtra("flag", 1)
                                intent.putExtra("mCvMainId", response.validList!![0].id)
                                activity.startActivity(intent)
                            }

                            override fun DialogOneConfirm() {

                            }


                            override fun DialogTwoConfirm() {

                            }
                        })
                    } else {
                        activity.toast("已投递")
                        (activity.mList2)!![position].isApply = true
                        activity.mAdapter2!!.notifyDataSetChanged()
                    }

                } else {
                    // Reached when validList is null or empty: opens OneMinuteCVActivity with flag
                    // 2 and tag false.
                    val intent = Intent(activity, OneMinuteCVActivity::class.java)
                    intent.putExtra("flag", 2)
                    intent.putExtra("tag", false)
                    activity.startActivity(intent)
                }

            } else {
                // A CV id was given with the request, so the row is marked applied straight away.
                activity.toast("已投递")
                (activity.mList2)!![position].isApply = true
                activity.mAdapter2!!.notifyDataSetChanged()
            }
        }

    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        activity.toast(msg)
    }
}
