/*
 * Handles the permission result that RxPermissions emits for voice search in a CvSearchFragment.
 * If the permission is granted, it calls startVoice(1). If it is denied but can still be
 * requested, it only shows a toast. If it is denied with no rationale to show, it opens a
 * two-button hint dialog whose DialogTwoCancel callback sends the user to this app's system
 * settings page.
 */
package com.zendaza.androidproject51rc.company.page

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

class VoicePermissionConsumer(private val fragment: CvSearchFragment) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            fragment.startVoice(1)
        } else {
            // A true rationale flag means the user refused without blocking future prompts, so a
            // later request can still show the system dialog.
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
                        // The package-scheme URI points the settings screen at this app;
                        // activity!! throws if the fragment has detached before the button is
                        // tapped.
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
