/*
 * Handles each storage permission result for CpJobShareActivity. A grant saves the activity's
 * captured bitmap, and a plain denial shows a centered toast. A denial with "don't ask again"
 * opens a two-button dialog whose listener can lead to the app's settings.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.view.Gravity
import android.widget.Toast

import com.zendaza.androidproject51rc.utils.GenerateImageUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 *  权限回调
 */
class PermissionResultConsumer(val activity: CpJobShareActivity) : Consumer<Permission> {
    @Throws(Exception::class)
    override fun accept(permission: Permission) {
        if (permission.granted) { // 用户已经同意该权限
            GenerateImageUtil.saveBitmap2file(activity.mBitmap, activity)
        } else if (permission.shouldShowRequestPermissionRationale) { // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
            val toast =
                Toast.makeText(activity.applicationContext, "您已拒绝开启存储权限", Toast.LENGTH_SHORT)
            // Moves the toast from its default position to the center of the screen.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else { // 用户拒绝了该权限，并且选中『不再询问』
            PaHintDialogUtil.showLRTwoDialog(activity,
                "您未开通存储权限，无法进行保存",
                "拒绝",
                "去设置",
                StorageSettingsDialogListener(this))
        }
    }
}
