/*
 * Resolves an address into a job place id and name off the UI thread, then fills the job place
 * field only if it is still empty. The pair is cached on layout.jobPlaceId and
 * layout.jobPlaceName, and a cached pair goes to oneMinuteCv.jobPlace and the job place TextView.
 * Without a cached pair it falls back to layout.loadJobPlaceDataAsync, though while the mobile
 * certification row is visible only when the mobile field holds a valid number. An empty query
 * result changes nothing.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class LoadMobileCertification(private val layout: PaOneMinuteLayout,
                              private val address: String) : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PaOneMinuteLayout>) {
        val result = CpApi.queryRegion(address)
        p1.uiThread {
            if (!TextUtils.isEmpty(result)) {
                // The result holds the place id and the place name
                val placeItem = result?.split("##\$\$")
                if (placeItem!!.size > 1) {
                    layout.jobPlaceId = placeItem[0]
                    layout.jobPlaceName = placeItem[1]
                }

                val llPaOneMinuteMobilecer = layout.findViewById<LinearLayout>(R.id.ll_paoneminute_mobilecer)
                if (llPaOneMinuteMobilecer.visibility == View.VISIBLE) {
                    val jobPlace = layout.findViewById<TextView>(R.id.tv_paoneminute_jobplace)
                    // A job place already shown is never overwritten, in either branch.
                    if (jobPlace.text.isNotEmpty()) return@uiThread
                    if (!TextUtils.isEmpty(layout.jobPlaceId) && !TextUtils.isEmpty(layout.jobPlaceName)) {
                        layout.oneMinuteCv.jobPlace = layout.jobPlaceId
                        val tvPaMinuteJobPlace = layout.findViewById<TextView>(R.id.tv_paoneminute_jobplace)
                        tvPaMinuteJobPlace.text = layout.jobPlaceName
                        return@uiThread
                    }

                    val mobile = layout.findViewById<EditText>(R.id.et_paoneminute_mobile).text
                    // An empty or malformed mobile stops here, so no place lookup runs without a
                    // usable number.
                    if (mobile.isEmpty() || !CommonUtils.isMobileNumber(layout.findViewById<EditText>(R.id.et_paoneminute_mobile).text.toString()))
                        return@uiThread

                    layout.loadJobPlaceDataAsync()
                } else {
                    val jobPlace = layout.findViewById<TextView>(R.id.tv_paoneminute_jobplace)
                    if (jobPlace.text.isNotEmpty()) return@uiThread
                    if (!TextUtils.isEmpty(layout.jobPlaceId) && !TextUtils.isEmpty(layout.jobPlaceName)) {
                        layout.oneMinuteCv.jobPlace = layout.jobPlaceId
                        val tvPaMinuteJobPlace = layout.findViewById<TextView>(R.id.tv_paoneminute_jobplace)
                        tvPaMinuteJobPlace.text = layout.jobPlaceName
                        return@uiThread
                    }
                    layout.loadJobPlaceDataAsync()
                }
            }
        }
    }
}
