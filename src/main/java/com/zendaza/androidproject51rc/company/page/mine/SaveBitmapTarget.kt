/*
 * Receives a bitmap once Glide has loaded it and saves it to a file through GenerateImageUtil. On
 * Android 6.0 and later it asks for storage access first. A grant saves the bitmap, and a denial
 * that may be asked again shows a centered toast. A permanent denial shows a hint dialog whose
 * DialogTwoCancel callback opens the app's system settings page. Older versions save at once.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.widget.Toast

import com.zendaza.androidproject51rc.utils.GenerateImageUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

public class SaveBitmapTarget(private val activity: MyOrderInfoActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
        val mBitmap = resource
        // Runtime permissions exist only from API 23 (M); below that, storage access is granted at
        // install time, so no request is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // requestEach emits one result per requested permission, here two. throttleFirst
            // passes only the first emission in any 2000 ms window, so when both results arrive
            // together only one is acted on and the bitmap is saved once.
            RxPermissions(activity).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Permission> {
                        @Throws(Exception::class)
                        override fun accept(permission: Permission) {
                            if (permission.granted) {
                                GenerateImageUtil.saveBitmap2file(mBitmap, activity)
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Uses the application context and centers the toast on screen
                                // instead of using the activity's toast helper.
                                val toast = Toast.makeText(activity.applicationContext, "您已拒绝开启存储权限", Toast.LENGTH_SHORT)
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                            } else {
                                PaHintDialogUtil.showLRTwoDialog(activity, "您未开通存储权限，无法进行保存", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                    override fun DialogTwoCancel() {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        intent.data = Uri.fromParts("package", activity.packageName, null)
                                        activity.startActivity(intent)
                                    }

                                    override fun DialogOneConfirm() {

                                    }

                                    override fun DialogTwoConfirm() {

                                    }
                                })
                            }
                        }
                    })
        } else {
            // Pre-M path: saves directly with no permission check.
            GenerateImageUtil.saveBitmap2file(mBitmap, activity)
        }
    }
}
