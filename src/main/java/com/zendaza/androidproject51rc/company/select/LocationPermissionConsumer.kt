/*
 * Handles the outcome of a location permission request for a CpRegionSelectActivity. A grant
 * starts location through MyApplication, a denial that can still be asked again shows a toast, and
 * any other denial opens a two-button dialog.
 */
package com.zendaza.androidproject51rc.company.select

import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/**
 * @describe 申请定位权限
 */
class LocationPermissionConsumer(val activity: CpRegionSelectActivity) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            MyApplication.requestLocation()
        } else if (permission.shouldShowRequestPermissionRationale) {
            activity.toast("您已拒绝开启定位权限")
        } else {
            // Passes itself to the listener so the listener can reach the activity.
            PaHintDialogUtil.showLRTwoDialog(
                    activity,
                    "您未开通定位，无法获取数据",
                    "拒绝",
                    "去设置",
                    SettingsDialogListener(this)
            )
        }
    }
}
