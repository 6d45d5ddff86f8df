/*
 * Loads the signed-in user's profile on a background thread, then on the UI thread copies it into
 * both the form views and layout.oneMinuteCv. The user id and code come from the layout's
 * preferences, and a null result leaves the form untouched. Most fields are written only when the
 * server value is present, so the rest keep whatever the form already holds.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.pa.api.PaApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class LoadCvData(private val layout: PaOneMinuteLayout) : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PaOneMinuteLayout>) {
        val paMainId = layout.getIntPref("PaMainID")
        val code = layout.getSettingStringValue("Code")
        val result = PaApi.getPaData(paMainId, code)
        p1.uiThread {
            if (null != result) {
                // A non-empty mobile verify date hides the mobile certification row.
                if (result.mobileVerifyDate.isNotEmpty()) {
                    val llPaminuteMobilecer = layout.findViewById<LinearLayout>(R.id.ll_paoneminute_mobilecer)
                    llPaminuteMobilecer.visibility = LinearLayout.GONE
                }

                val mobile = layout.findViewById<EditText>(R.id.et_paoneminute_mobile)
                mobile.setText(result.mobile)
                layout.oneMinuteCv.mobile = result.mobile
                if (result.name != "您好") {
                    val name = layout.findViewById<EditText>(R.id.et_paoneminute_name)
                    name.setText(result.name)
                    layout.oneMinuteCv.name = result.name
                }

                // Gender arrives as the text "true" or "false": "true" stores 1 and "false" stores
                // 0 in the CV, and result.gender is replaced by its display label; any other value
                // is shown as is and leaves the CV gender unchanged.
                if (result.gender == "true") {
                    layout.oneMinuteCv.gender = 1
                    result.gender = "女"
                } else if (result.gender == "false") {
                    layout.oneMinuteCv.gender = 0
                    result.gender = "男"
                }

                val gender = layout.findViewById<TextView>(R.id.tv_paoneminute_gender)
                gender.text = result.gender

                if (result.birthDay.isNotEmpty()) {
                    val birthDay = layout.findViewById<TextView>(R.id.tv_paoneminute_birthday)
                    // Expects at least four characters, the first four being the year and the rest
                    // the month, so "199005" shows as 1990年05月.
                    birthDay.text = "${result.birthDay.substring(0, 4)}年${result.birthDay.substring(4, result.birthDay.length)}月"
                    layout.oneMinuteCv.birthday = result.birthDay
                }

                if (result.dcCareerStatusID.toString().isNotEmpty() && result.dcCareerStatusID != 0) {
                    layout.oneMinuteCv.careerStatus = result.dcCareerStatusID
                    val careerStatus = layout.findViewById<TextView>(R.id.tv_paoneminute_status)
                    careerStatus.text = result.dcCareerStatus
                }
            }
        }
    }
}
