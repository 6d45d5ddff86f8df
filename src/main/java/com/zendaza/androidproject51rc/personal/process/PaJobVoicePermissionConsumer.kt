/*
 * Handles the result of a microphone permission request for voice search in PaJobFragment. When
 * the permission is granted, it opens JobSearchActivity with flag 5. A denial that still allows a
 * rationale shows a toast. Otherwise a dialog's settings button opens this app's details screen in
 * system settings.
 */
package com.zendaza.androidproject51rc.personal.process

import android.content.Intent
import android.net.Uri

import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

internal class PaJobVoicePermissionConsumer(private val fragment: PaJobFragment): Consumer<Permission> {
    override fun accept(permission: Permission?) {
        if (permission!!.granted){
            val intent= Intent(fragment.activity, JobSearchActivity::class.java)
                    .putExtra("flag",5)
            fragment.startActivity(intent)
        }else if (permission.shouldShowRequestPermissionRationale){
            fragment.toast("您已拒绝开启录音权限")
        }else{
            // This branch runs on a denial with no rationale, the state reported after never ask
            // again; only the settings button does anything.
            PaHintDialogUtil.showLRTwoDialog(fragment.activity,"您未开通录音权限，无法进行语音搜索","拒绝","去设置",object :PaHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {
                }
                override fun DialogTwoCancel() {
                    val intent1= Intent( "android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent1.data= Uri.fromParts("package", fragment.activity!!.packageName, null)
                    fragment.startActivity(intent1)
                }
                override fun DialogTwoConfirm() {
                }
            })
        }
    }
}
