/*
 * Handles the permission result for voice search in a CvSearchFragment and follows the same steps
 * as VoicePermissionConsumer. If granted, it starts voice input with startVoice(1). If refused but
 * still requestable, it shows a toast. If refused permanently, it shows a hint dialog, and only
 * that dialog's DialogTwoCancel callback does anything: it opens the app's system details page so
 * the permission can be enabled by hand.
 */
package com.zendaza.androidproject51rc.company.page

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

class VoicePermissionConsumer2(private val fragment: CvSearchFragment) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            fragment.startVoice(1)
        } else {
            // Rationale is only reported after a refusal that did not block future prompts, so
            // only a message is needed here.
            if (permission.shouldShowRequestPermissionRationale) {
                fragment.toast("您已拒绝开启录音权限")
            } else {
                PaHintDialogUtil.showLRTwoDialog(fragment.activity,
                        "您未开通录音，无法进行语音搜索", "拒绝", "去设置", object :
                    PaHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {
                    }

                    // 打开本应用的系统设置页，以便手动开启权限
                    override fun DialogTwoCancel() {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // Building the URI from the package name makes the settings screen open on
                        // this app; activity!! throws if the fragment is already detached.
                        val uri = Uri.fromParts("package", fragment.activity!!.packageName, null)
                        intent.data = uri
                        fragment.startActivity(intent)
                    }

                    override fun DialogTwoConfirm() {
                    }
                })
            }
        }
    }
}
