/*
 * Sets the one-minute CV's major from a dictionary lookup result, writing both oneMinuteCv.majorId
 * and the major TextView; a null or empty result falls back to a fixed id and fixed label, and the
 * p0 argument is ignored.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.dictionary.DbManager

class ApplyMajorId(private val layout: PaOneMinuteLayout,
                   private val result: ArrayList<Dictionary>?) : (PaOneMinuteLayout) -> Unit {
    override fun invoke(p0: PaOneMinuteLayout) {
        if (result == null || result.size == 0) {
            layout.oneMinuteCv.majorId = 1106
            val majorId = layout.findViewById<TextView>(R.id.tv_paoneminute_majorid)
            majorId!!.text = "未划分专业"
        } else {
            // Only the first entry counts, and its id is looked up again through DbManager to get
            // the text shown.
            layout.oneMinuteCv.majorId = result[0].getID()
            val majorId = layout.findViewById<TextView>(R.id.tv_paoneminute_majorid)
            val dm = DbManager(layout.context)
            val major = dm.getOneDictionaryByID(layout.oneMinuteCv.majorId)
            majorId!!.text = major.getValue()
        }
    }
}
