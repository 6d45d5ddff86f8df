/*
 * Closes popupWindow1, restores full background opacity and starts the Word upload. On Android 6.0
 * and later, it first requests storage permissions at runtime.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.Manifest
import android.os.Build
import android.view.View
import android.widget.PopupWindow
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.concurrent.TimeUnit

class WordFileClickListener(private val activity: MyResumeInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val mXderPopupWindow: PopupWindow = activity.popupWindow1!!
        mXderPopupWindow.dismiss()
        activity.backgroundAlpha(1f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEach emits one result for each permission, and throttleFirst drops any result
            // within two seconds of the first, so the upload starts only once.
            RxPermissions(activity).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .subscribe(StoragePermissionConsumer(activity))
        } else {
            activity.uploadWord()
        }
    }

}
