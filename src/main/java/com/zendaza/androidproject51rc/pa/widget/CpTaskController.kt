package com.zendaza.androidproject51rc.pa.widget

import android.app.Activity
import android.view.View
import com.zendaza.androidproject51rc.widget.LoadingDialog

/**
 * The loading indicator over a screen while its company/job task runs (follow, load): shown over [View] until the
 * screen dismisses it.
 */
class CpTaskController(private val activity: Activity) {
    private val dialog = LoadingDialog(activity)

    fun show(anchor: View) {
        if (!activity.isFinishing) dialog.show()
    }

    fun attach(anchor: View) = show(anchor)

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun detach() = dismiss()
}
