/*
 * Handles the recommended-jobs response that carries cvMainId for the follow-up listeners. A
 * non-empty list shows the job-list dialog with TuiJianJobSearchListener. An empty or null list
 * shows the same two-button prompt, which differs only in the listener passed.
 */
package com.zendaza.androidproject51rc.personal.process

import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvCreateTuiJianBaseBean
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class PaMainTuiJianCallback(val activity: PaMainActivity,val cvMainId:String?):OkHttpUtils.ResultCallback<CvCreateTuiJianBaseBean>(){
    override fun onSuccess(response: CvCreateTuiJianBaseBean) {
        val list = response!!.list
        if (list != null) {
            if (list.size > 0) {
                //提示框，申请职位
                (PaHintDialogUtil.showHintJobTuiJianListDialog(activity,
                        response.sameCollege,
                        list, TuiJianJobSearchListener(this)))
            } else {
                (PaHintDialogUtil.showLRTwoTitleDialog(activity, "完成简历创建",
                        "悄悄告诉你，遇见适合的职位要立即申请抢占先机",
                        "搜职位", "继续完善简历", TuiJianResumeListener(this)))
            }
        } else {
            (PaHintDialogUtil.showLRTwoTitleDialog(activity, "完成简历创建",
                    "悄悄告诉你，遇见适合的职位要立即申请抢占先机",
                    "搜职位", "继续完善简历",TuiJianCompleteListener(this)))
        }
    }

    /**
     * The failure message is shown as a toast.
     */
    override fun onFailure(msg: String) {
        activity.toast(msg)
    }
}
