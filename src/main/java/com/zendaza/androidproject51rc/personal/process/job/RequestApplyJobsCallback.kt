/*
 * Chooses how to apply for jobIds once the user's résumé list arrives. With exactly one résumé it
 * calls applyJob directly; with several it shows a picker dialog and applies with the chosen id.
 * With none it closes the loading dialog and opens OneMinuteCVActivity. isViewContact is passed
 * through unchanged to applyJob.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent

import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.SelectCVBeanList
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

/**
 * 投递职位
 */
class RequestApplyJobsCallback(private val jobDetailActivity: JobDetailActivity, private val jobIds: String?, private val isViewContact: Boolean) :
    OkHttpUtils.ResultCallback<ArrayList<SelectCVBeanList>>(){
    override fun onSuccess(response: ArrayList<SelectCVBeanList>) {
        val cvSize = response.size
        // In the one-résumé and many-résumé branches the loading dialog stays open here; within
        // this class, only the picker's cancel closes it.
        if(cvSize == 1){
            jobDetailActivity.applyJob(response[0].id,jobIds,isViewContact)
        }else if(cvSize > 1){
            PaHintDialogUtil.showHintCvListDialog(jobDetailActivity,response,object : PaHintDialogUtil.DialogJobSearchOnclickListener{
                override fun DialogConfirm(cvId: String) {
                    jobDetailActivity.applyJob(cvId,jobIds,isViewContact)
                }

                override fun DialogCancel() {
                    jobDetailActivity.mMyLoadingDialog!!.dismiss()
                }
            })
        }
        else{
            jobDetailActivity.mMyLoadingDialog!!.dismiss()
            val intent = Intent(jobDetailActivity,OneMinuteCVActivity::class.java)
            intent.putExtra("flag",2)
            intent.putExtra("tag",false)
            jobDetailActivity.startActivity(intent)
        }
    }

    override fun onFailure(msg: String) {
        jobDetailActivity.mMyLoadingDialog!!.dismiss()
        jobDetailActivity.toast(msg)
    }

}
