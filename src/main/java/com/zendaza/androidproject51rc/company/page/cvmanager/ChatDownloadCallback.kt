/*
 * Acts on the server's answer to a résumé download request made from CvDetailActivity, and either
 * opens a chat, downloads, or shows a hint dialog. On success the checks run in a fixed order:
 * chat privilege, then whether a job is being published, then the text of disableInfo, then
 * downloadInfo, and last the hasDownload flag. On failure, a message containing "未认证" leads to a
 * mark-or-certify dialog, and any other message is shown as a toast. Every dialog listener except
 * DisableInfoListener is given this callback, so it can reach the same activity.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.text.TextUtils
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

//下载简历
class ChatDownloadCallback(val activity: CvDetailActivity) : OkHttpUtils.ResultCallback<CvDownloadBean>() {
    override fun onSuccess(pDownloadResult: CvDownloadBean) {
        // Chat privilege short-circuits everything else: goMessageChat runs without looking at
        // disableInfo, downloadInfo or whether a job is being published.
        if (pDownloadResult.isHasChatPrivi) {//可聊天
            activity.goMessageChat()
        } else {
            // Without a publishing job the result is only a toast, whatever the server returned.
            if (activity.hasPublishingJob) {//有招聘中职位
                //---账户下载数耗尽判断---
                if (!TextUtils.isEmpty(pDownloadResult.disableInfo)) {
                    val downloadNumInfo = pDownloadResult.disableInfo
                    // The purchase check comes first, so text containing both "购买下载数" and "VIP"
                    // takes this branch rather than the VIP one.
                    if (downloadNumInfo.contains("购买下载数")) {
                        val sharePreferenceManager = SharePreferenceManager.getInstance()
                        // With no cached cpMain the type is 0, which falls through to the dialog
                        // showing disableInfo with a single "好的" button.
                        val memberId = if (sharePreferenceManager.cpMain != null) {
                            sharePreferenceManager.cpMain.cpMain.memberType
                        } else {
                            0
                        }
                        val hint: String
                        val leftButtonText: String
                        val rightButtonText: String
                        // memberType 2 gets a fixed hint with only a "好的" button, because the
                        // right text is empty. Type 3 gets a cancel and buy pair. Any other value,
                        // for example 1, shows the server's disableInfo unchanged.
                        if (memberId == 2) {
                            hint = "此简历为“非开放简历”，您的下载数剩余0个\n联系管理员购买简历下载数，\n优质人才不错过"
                            leftButtonText = "好的"
                            rightButtonText = ""
                        } else if (memberId == 3) {
                            hint = "此简历为“非开放简历”，您的下载数剩余0个\n购买简历下载数，优质人才不错过"
                            leftButtonText = "取消"
                            rightButtonText = "立即购买"
                        } else {
                            hint = downloadNumInfo
                            leftButtonText = "好的"
                            rightButtonText = ""
                        }
                        CpHintDialogUtil.showCommonDialog(activity, "", hint, "", 0,
                                leftButtonText, rightButtonText,
                                PurchaseDialogListener(this))
                    } else if (pDownloadResult.disableInfo.contains("VIP")) {//会员判断
                        // The !! throws if the résumé detail has not been loaded into
                        // mCvDetailBean yet. Only an existing application whose reply is "0" is
                        // offered the marking dialog.
                        if (activity.mCvDetailBean!!.apply != null && activity.mCvDetailBean!!.apply.reply == "0") {
                            CpHintDialogUtil.showCommonDialog(activity, "",
                                    "标记即可开启聊天权限，还可获得3积分~",
                                    "", R.mipmap.icon_cp_success, "标为储备",
                                    "标为合适", ChatPrivilegeListener(this))
                        } else {
                            CpHintDialogUtil.showCommonDialog(activity, "",
                                    "没有权限呢",
                                    "此简历只对VIP会员开放，请申请VIP套餐",
                                    R.mipmap.icon_cp_failure, "取消",
                                    "立即申请", ApplyVipListener(this))
                        }
                    } else {
                        // Fallback for any other disableInfo text. Its listener is built without
                        // this callback.
                        CpHintDialogUtil.showCommonDialog(activity, "", pDownloadResult.disableInfo, "",
                                R.mipmap.icon_cp_failure, "取消",
                                "确定", DisableInfoListener())
                    }
                } else {
                    // A non-empty downloadInfo asks for confirmation before anything is
                    // downloaded.
                    if (!TextUtils.isEmpty(pDownloadResult.downloadInfo)) {
                        CpHintDialogUtil.showCommonDialog(activity, "", pDownloadResult?.downloadInfo, "", 0,
                                "取消", "确定",
                                DownloadInfoListener(this))
                    } else {
                        //---返回下载结果---
                        if (pDownloadResult.hasDownload == 1) {
                            activity.mCurrentIsChat = true
                            activity.goChat()
                        }
                    }


                }

            } else {
                activity.toast("请先发布职位")
            }
        }
    }

    override fun onFailure(msg: String) {
        // Uses the same reply-"0" test as the VIP branch, but with a failure-specific listener.
        if (msg.contains("未认证")) {
            if (activity.mCvDetailBean!!.apply != null && activity.mCvDetailBean!!.apply.reply == "0") {
                CpHintDialogUtil.showCommonDialog(activity, "",
                        "标记即可开启聊天权限，还可获得3积分~",
                        "", R.mipmap.icon_cp_success, "标为储备",
                        "标为合适", ChatPrivilegeFailListener(this))
            } else {
                CpHintDialogUtil.showCommonDialog(activity, "",
                        "没有权限呢",
                        "认证即可获得权限，赶紧认证吧~",
                        R.mipmap.icon_cp_success, "取消",
                        "去认证", CertifyListener(this))
            }
        } else {
            activity.toast(msg)
        }
    }
}
