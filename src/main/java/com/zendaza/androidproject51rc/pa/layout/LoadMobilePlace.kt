/*
 * Looks up the place for the CV's mobile number off the UI thread and, on a non-empty reply,
 * stores the place id in oneMinuteCv.jobPlace and shows the place name.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.text.TextUtils
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.pa.api.PaApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class LoadMobilePlace(private val layout: PaOneMinuteLayout) : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PaOneMinuteLayout>) {
        val mobile = layout.oneMinuteCv.mobile
        val mobilePlace = PaApi.getMobilePlace(mobile)
        p1.uiThread {
            if (!TextUtils.isEmpty(mobilePlace)) {
                // The reply is split on "$": part 0 is the stored id and part 1 the displayed
                // name.
                val mobilePlaceArray = mobilePlace.split("\$")
                layout.oneMinuteCv.jobPlace = mobilePlaceArray[0]
                val tvJobPlace = layout.findViewById<TextView>(R.id.tv_paoneminute_jobplace)
                tvJobPlace.text = mobilePlaceArray[1]
            }
        }
    }
}
