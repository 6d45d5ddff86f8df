/*
 * Handles the storage permission result before downloading the attachment at a given position,
 * with three outcomes: start the download, show a toast after an ordinary denial, or show a dialog
 * that leads to the settings page.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 * 下载时请求存储权限结果的回调
 */
internal class AnnexPermissionConsumer(
    val activity: MyResumeInfoActivity,
    private val position: Int
) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        // A denial whose rationale flag is false means the system will not ask again, so only the
        // settings page can grant it.
        if (permission.granted) {
            //存储权限通过
            activity.goDownload(position)
        } else if (permission.shouldShowRequestPermissionRationale) {
            //你拒绝开启存储权限
            activity.toast("您已拒绝开启存储权限")
        } else {
            //你未开通存储权限，无法进行下载，去设置
            PaHintDialogUtil.showLRTwoDialog(
                activity,
                "您未开通存储权限，无法进行下载",
                "拒绝",
                "去设置",
                AnnexDialogListener(this)
            )
        }
    }
}
