/*
 * When run, hides the cv_detail_yindao_parent_ll layout of the owner's detailActivity. Because it
 * touches a view, it must run on the UI thread.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.view.View
import android.widget.LinearLayout
import com.zendaza.androidproject51rc.R

class NotifyCpDetainOnSuccessRunnable(private val  owner: NotifyCpDetainDownloadCallback) : Runnable {
    override fun run() {
        owner.detailActivity.findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.GONE
    }
}
