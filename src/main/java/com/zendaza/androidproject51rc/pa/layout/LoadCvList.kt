/*
 * Fetches the user's CV list off the UI thread, picks one CV id, stores it with the user id in
 * oneMinuteCv and passes it to layout.saveResumeAsync. A null list saves nothing, and a list of
 * two or fewer entries passes id 0.
 */
package com.zendaza.androidproject51rc.pa.layout

import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.pa.api.PaApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class LoadCvList(private val layout: PaOneMinuteLayout) : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PaOneMinuteLayout>) {
        val paMainId = layout.getIntPref("PaMainID")
        val paCode = layout.getSettingStringValue("Code")
        val result = PaApi.getCvList(paMainId, paCode)
        p1.uiThread {
            var cvMainId = 0
            if (result != null) {
                if (result.size > 2) {
                    // Choose the CV with the most level parts and a positive salary
                    var exper = 0
                    result.forEach {
                        // Splitting on "1" gives one more piece than there are "1" characters, so
                        // "101" gives 3; a later CV wins only with a strictly larger count and a
                        // salary above 0, so ties keep the earlier one.
                        val exp = it.cvLevel.split("1").size
                        if (exp > exper) {
                            val salary = CommonUtils.parseIntOrDefault(it.salary(), 0)
                            if (salary > 0) {
                                exper = exp
                                cvMainId = it.cvMainId()
                            }
                        }
                    }
                }
                layout.oneMinuteCv.cvMainID = cvMainId
                layout.oneMinuteCv.paMainID = layout.getIntPref("PaMainID")
                layout.saveResumeAsync(cvMainId)
            }
        }
    }

}
