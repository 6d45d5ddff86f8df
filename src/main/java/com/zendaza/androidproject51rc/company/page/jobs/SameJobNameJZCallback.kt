/*
 * Decides, from the list of existing jobs returned by the JZ name check, whether the activity's JZ
 * job may be published. When there is no clash, it sends publishJZJob with requestJZParams and
 * passes the reply to a JZ publish callback, which reads the activity through this object. On a
 * clash, the loading dialog is closed and a warning dialog is shown instead. The loading dialog is
 * expected to be open on entry, and each path closes it.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.widget.Toast
import com.zendaza.androidproject51rc.company.bean.CheckCpJobNameBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.R

class SameJobNameJZCallback internal constructor(
    val activity: CpJobAddOrEditActivity
) : OkHttpUtils.ResultCallback<List<CheckCpJobNameBean>>() {
    //接口请求成功后的回调
    override fun onSuccess(response: List<CheckCpJobNameBean>) {
        var isNewJob = true //默认是新的
        // An empty list skips the loop, so isNewJob stays true and the JZ job is published.
        if (!response.isEmpty()) {
            //判断重复
            for (i in response.indices) {
                // The check compares against the JZ fields, not jobName or mDcRegionId. A clash
                // needs both to match: the same name with a different region still publishes.
                if (response[i].name == activity.mJZJobName && response[i].dcRegionId == activity.mJZDcRegionId) {
                    isNewJob = false
                    break
                }
            }
        }
        if (isNewJob) {
            //不重复，直接提交
            ApiRequest.publishJZJob(activity.requestJZParams(), PublishJZJobSuccessCallback(this)) //成功回调
        } else {
            //重复的岗位，弹窗提醒
            activity.mMyLoadingDialog!!.dismiss()
            // The activity is not finished here, so the user can edit the name or place and try
            // again.
            CpHintDialogUtil.showCommonDialog( //弹个对话框提醒信息
                activity, "",
                "发布中职位或过期职位中有重复职位，请修改职位名称或工作地点",
                "", R.mipmap.icon_cp_failure, "我知道了",
                "", PublishJZJobDialogListener()
            )
        }
    }

    //接口请求失败的回调
    override fun onFailure(msg: String) {
        // An empty result can arrive here as the text "[]" and counts as no conflict. Other
        // failure messages close the loading dialog and are shown to the user.
        if (msg == "[]") {
            //如果是[]，则说当前职位名称和地点没有与当前的其他职位冲突，直接提交
            ApiRequest.publishJZJob(activity.requestJZParams(), PublishJZJobFailureCallback(this))
        } else {
            // The safe call here, unlike the `!!` above, does nothing if no loading dialog is set.
            activity.mMyLoadingDialog?.dismiss()
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
