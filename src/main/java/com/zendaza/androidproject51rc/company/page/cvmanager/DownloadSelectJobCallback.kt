/*
 * Turns the server reply to a CV download request from CvDetailActivity into a hint dialog. A
 * non-empty disable text is checked first for a fixed phrase, then for "VIP", and otherwise shown
 * as is. The first two cases send the right choice to CpProduceCenterActivity. With no disable
 * text but a download text, confirming opens the job picker over mJobList. When both texts are
 * empty, no dialog is shown.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Intent
import android.text.TextUtils
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

class DownloadSelectJobCallback(val activity: CvDetailActivity) : OkHttpUtils.ResultCallback<CvDownloadBean>() {
    override fun onSuccess(response: CvDownloadBean) {
        // Disable info takes precedence. The download text is only examined when the disable text
        // is null or empty, since TextUtils.isEmpty treats both alike.
        if (!TextUtils.isEmpty(response.getDisableInfo())) {
            if (response.getDisableInfo().contains("购买下载数")) {
                var title = ""
                var cancelStr = ""
                var sureStr = ""
                // The dialog wording depends on the stored member type. Type 2 sets a title and
                // only a cancel label. Type 3 sets a title and both labels. Any other type, or a
                // null cpMain, keeps the initial values, and the dialog is still shown.
                val cpMain = SharePreferenceManager.getInstance().getCpMain()
                if (cpMain != null && cpMain.getCpMain().getMemberType() == 2) {
                    title = "此简历为“非开放简历”，您的下载数剩余0个\n联系管理员购买简历下载数，\n优质人才不错过"
                    cancelStr = "好的"
                } else if (cpMain != null && cpMain.getCpMain().getMemberType() == 3) {
                    title = "此简历为“非开放简历”，您的下载数剩余0个\n购买简历下载数，优质人才不错过"
                    cancelStr = "取消"
                    sureStr = "立即购买"
                }
                // Whatever labels were chosen above, the right choice opens
                // CpProduceCenterActivity, and the other callbacks do nothing.
                CpHintDialogUtil.showCommonDialog(activity, "", title, "", R.mipmap.icon_cp_failure, cancelStr, sureStr, object : DialogOnclickListener {
                    override fun DialogOneConfirm() {
                    }

                    override fun DialogTwoLeft() {
                    }

                    override fun DialogTwoRight() {
                        activity.startActivity(Intent(activity, CpProduceCenterActivity::class.java))
                    }

                    override fun DialogClose() {
                    }
                })
            } else if (response.getDisableInfo().contains("VIP")) {
                CpHintDialogUtil.showCommonDialog(activity, "", response.getDisableInfo(), "", R.mipmap.icon_cp_failure, "取消", "立即申请", object : DialogOnclickListener {
                    override fun DialogOneConfirm() {
                    }

                    override fun DialogTwoLeft() {
                    }

                    override fun DialogTwoRight() {
                        activity.startActivity(Intent(activity, CpProduceCenterActivity::class.java))
                    }

                    override fun DialogClose() {
                    }
                })
            } else {
                // Any other disable text is shown unchanged with fixed labels. Every callback is
                // empty, so no choice starts further work here.
                CpHintDialogUtil.showCommonDialog(activity, "", response.getDisableInfo(), "", R.mipmap.icon_cp_failure, "取消", "确定", object : DialogOnclickListener {
                    override fun DialogOneConfirm() {
                    }

                    override fun DialogTwoLeft() {
                    }

                    override fun DialogTwoRight() {

                    }

                    override fun DialogClose() {
                    }
                })
            }
        } else if (!TextUtils.isEmpty(response.getDownloadInfo())) { //确认下载后选择相关职位
            // Unlike the disable branches, this dialog passes 0 instead of the failure icon.
            CpHintDialogUtil.showCommonDialog(activity, "", response.getDownloadInfo(), "", 0, "取消", "确定", object : DialogOnclickListener {
                override fun DialogOneConfirm() {
                }

                override fun DialogTwoLeft() {
                }

                override fun DialogTwoRight() {
                    // Both fields are set before the job picker opens, so they are in place when
                    // the activity is called back as the picker's dismiss listener.
                    activity.mIsCanShowContactView = true
                    activity.mReplyTag = 2
                    DictionaryPopupWindown(activity, false, 0, "选择相关职位",
                            activity as DictionaryPopupWindown.OnDictionaryDismissListener, activity.mJobList, null, null, 1,
                            MyApplication.mDownloadSelectJobStr, "", ""
                    ).showPupopW(R.id.cv_detail_opera_fl)
                }

                override fun DialogClose() {
                }
            })
        } else {
            response.getHasDownload()
        }
    }

    /**
     * A failure only shows the message as a toast. No dialog is open here that would need
     * dismissing.
     */
    override fun onFailure(msg: String) {
        activity.toast(msg)
    }
}
