/*
 * Acts on a location permission result. A grant starts location, a denial that may still prompt
 * only toasts, and a denial that will no longer prompt offers a dialog leading to app settings.
 */
package com.zendaza.androidproject51rc.personal.process

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

class PaMainInitViewConsumer(val activity: PaMainActivity) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {//同意了
            activity.requestLocation()
        } else if (permission.shouldShowRequestPermissionRationale) {//拒绝了，但未勾选不再提醒
            activity.toast("您已拒绝开启定位权限")
        } else {//可以去权限设置开启
            // OpenAppSettingsListener receives this consumer only to reach the activity.
            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通定位，无法获取数据", "拒绝", "去设置", OpenAppSettingsListener(this))
        }
    }

}
