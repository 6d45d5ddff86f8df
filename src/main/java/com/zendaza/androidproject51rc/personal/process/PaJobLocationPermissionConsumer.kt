/*
 * Handles the result of a location permission request made from PaJobFragment. When the permission
 * is granted, it adds search extras to the intent held in the shared Ref and starts that intent. A
 * denial that still allows a rationale shows a toast. Any other denial opens a two-button dialog
 * whose settings button opens this app's details screen.
 */
package com.zendaza.androidproject51rc.personal.process

import android.content.Intent
import android.net.Uri

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

internal class PaJobLocationPermissionConsumer(private val fragment: PaJobFragment,private val intent:Ref.ObjectRef<(Intent?)>): Consumer<Permission> {
    override fun accept(permission: Permission?) {
        if (permission!!.granted){
            // The caller must have put an Intent into the Ref's element before accept runs, or the
            // !! throws here.
            intent.element!!.putExtra("searcgType", 1)
            intent.element!!.putExtra("flag", 3)
            fragment.startActivity(intent.element)
        }else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
            fragment.toast("您已拒绝开启定位权限")
        }else{
            // This branch runs on a denial with no rationale to show, which the platform reports
            // after the user chose never ask again.
            PaHintDialogUtil.showLRTwoDialog(fragment.activity,"您未开通定位权限","拒绝","去设置",object : PaHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {

                }
                override fun DialogTwoCancel() {
                    // 若拒绝指定相应权限，则去提示用户手动开启
                    val intent1 = Intent( "android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent1.data= Uri.fromParts("package", fragment.activity!!.packageName, null)
                    fragment.activity!!.startActivity(intent1)
                }
                override fun DialogTwoConfirm() {

                }
            })
        }
    }
}
