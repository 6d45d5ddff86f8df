/*
 * Loads a stored CV for the one-minute form inside an Anko async block and copies it into both the
 * form's views and the layout's oneMinuteCv model. The network call runs first, outside the UI
 * thread, using two stored values and the CV ID given at construction. All view and model writes
 * then happen in a single uiThread block. Each value is written into oneMinuteCv as well as shown,
 * because SaveCvInfoAction sends that object and not the view text.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.widget.EditText
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.pa.api.PaApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class LoadCvInfoAction(private val layout: PaOneMinuteLayout,
                                private val cvMainId: Int) : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<PaOneMinuteLayout>) {
        // "PaMainID" is read as an int preference and "Code" as a setting string; both go to
        // loadCv together with cvMainId.
        val paMainId = layout.getIntPref("PaMainID")
        val code = layout.getSettingStringValue("Code")
        val cvMain = PaApi.CpInfoApi.loadCv(paMainId, code, cvMainId)
        context.uiThread {
            // A null result leaves every view and oneMinuteCv field unchanged, and no message is
            // shown.
            if (null != cvMain) {
                layout.oneMinuteCv.name = cvMain.paName
                layout.findViewById<EditText>(R.id.et_paoneminute_name).setText(cvMain.paName)

                layout.oneMinuteCv.gender = cvMain.gender
                // 1 displays "女" and 0 displays "男"; any other value shows empty text, while the
                // raw value is still stored.
                layout.findViewById<TextView>(R.id.tv_paoneminute_gender).setText(when {
                    cvMain.gender == 1 -> "女"
                    cvMain.gender == 0 -> "男"
                    else -> ""
                })

                layout.oneMinuteCv.birthday = cvMain.birthday
                // The first four characters are taken as the year and the rest as the month, so
                // "199005" becomes "1990年05月". An empty birthday is still stored but leaves the
                // label unchanged.
                if (cvMain.birthday.length > 0) {
                    layout.findViewById<TextView>(R.id.tv_paoneminute_birthday).setText(
                            "${cvMain.birthday.substring(0, 4)}年${cvMain.birthday.substring(4)}月")
                }

                // Both the ID and the name must be non-empty. Otherwise oneMinuteCv.jobPlace keeps
                // whatever value it held before.
                if (cvMain.jobPlaceID.length > 0 && cvMain.jobPlaceName.length > 0) {
                    layout.oneMinuteCv.jobPlace = cvMain.jobPlaceID
                    layout.findViewById<TextView>(R.id.tv_paoneminute_jobplace).setText(cvMain.jobPlaceName)
                }

                // A salary ID of zero or below skips both the stored value and the label, which
                // pairs the salary name with the negotiable wording.
                if (cvMain.salaryID > 0) {
                    layout.oneMinuteCv.salary = cvMain.salaryID
                    layout.findViewById<TextView>(R.id.tv_paoneminute_salary).setText(
                            "${cvMain.salaryName} ${if (cvMain.negotiable) "可面议" else "不可面议"}")
                }

                // Stored as 1 or 0 whether or not the salary branch above ran.
                layout.oneMinuteCv.negotiable = if (cvMain.negotiable) 1 else 0

                layout.oneMinuteCv.jobType = cvMain.jobTypeID
                layout.findViewById<TextView>(R.id.tv_paoneminute_jobtype).setText(cvMain.jobTypeName)

                if (cvMain.cvEduInfos.size > 0) {
                    // Takes the last education record, so with three records index 2 is used.
                    val edu = cvMain.cvEduInfos[cvMain.cvEduInfos.size - 1]
                    layout.oneMinuteCv.eduID = edu.id
                    layout.oneMinuteCv.college = edu.schoolName
                    layout.findViewById<EditText>(R.id.et_paoneminute_school).setText(edu.schoolName)

                    layout.oneMinuteCv.education = edu.degreeID
                    layout.findViewById<TextView>(R.id.tv_paoneminute_degree).setText(edu.degreeName)

                    layout.oneMinuteCv.majorName = edu.majorName
                    layout.findViewById<TextView>(R.id.tv_paoneminute_majorname).setText(edu.majorName)

                    layout.oneMinuteCv.majorId = edu.majorID
                    // majorId is stored, but the view shows dcMajorName instead of majorName.
                    layout.findViewById<TextView>(R.id.tv_paoneminute_majorid).setText(edu.dcMajorName)
                }
            }
        }
    }
}
