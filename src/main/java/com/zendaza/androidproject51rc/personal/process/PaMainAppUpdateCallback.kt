/*
 * Handles the server's version-check response and decides whether to show an update dialog,
 * choosing AppUpdateDownloadListener or AppUpdateOptionalListener by the response's isMust flag.
 * Both version names are also flattened to integers by deleting dots. These numbers feed the log
 * line and, when both are 0, gate a plain name-inequality check. A failed request does nothing.
 */
package com.zendaza.androidproject51rc.personal.process

import android.text.TextUtils

import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.VersionInfoBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class PaMainAppUpdateCallback(val activity: PaMainActivity) : OkHttpUtils.ResultCallback<VersionInfoBean>() {
    override fun onSuccess(response: VersionInfoBean) {
        var localVersion = 0//本地版本号
        //比较服务器上的版本和本地版本
        var serviceVersion = 0//服务端版本号
        try {
            if (!TextUtils.isEmpty(activity.getLocalVersionName())) {
                // Removes the dots, so "2.10.1" reaches Common.toInt as "2101".
                localVersion = Common.toInt(activity.getLocalVersionName()!!.replace(".",
                        ""), 0)
            }
            if (!TextUtils.isEmpty(response!!.version)) {
                serviceVersion = Common.toInt(response!!.version!!.replace(".", ""), 0)
            }
        } catch (e: Exception) {
            localVersion = 0
            serviceVersion = 0
        }
        LogUtil.logE("######", "localVersion=$localVersion,serviceVersion=$serviceVersion")
        // An update is offered when the server version, compared segment by segment, is higher.
        if (Common.compareVersionNames(activity.getLocalVersionName(), response.version) >= 0) {
            // In this branch a dialog appears only when both numbers are 0 and the raw names
            // differ; otherwise nothing is shown.
            if (localVersion == 0 && serviceVersion == 0) {
                if (activity.getLocalVersionName() != response!!.version) {
                    // isMust!! throws if the server leaves the flag out; the fifth argument to the
                    // dialog mirrors the flag.
                    if (response!!.isMust!!) {//强制更新
                        PaHintDialogUtil.showAPPUpdateDialog(activity,
                                false, "", response!!.description,
                                true, AppUpdateDownloadListener(this, response))
                    } else {
                        PaHintDialogUtil.showAPPUpdateDialog(activity,
                                false, "", response!!.description,
                                false, AppUpdateOptionalListener(this, response))
                    }
                }
            }
        } else {
            // The comparison here is below zero, so a dialog is always shown, mandatory or
            // optional by isMust.
            if (response!!.isMust!!) {//强制更新
                PaHintDialogUtil.showAPPUpdateDialog(activity,
                        false, "",
                        response.description,true,
                        AppUpdateDownloadListener(this, response))
            } else {//非强制更新
                PaHintDialogUtil.showAPPUpdateDialog(activity,
                        false, "", response.description,
                        false,
                        AppUpdateOptionalListener(this, response))
            }
        }
    }

    /**
     * No toast or dialog on failure.
     */
    override fun onFailure(msg: String) {
    }
}
