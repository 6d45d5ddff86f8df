package com.zendaza.androidproject51rc.company.page.jobs

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common

class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener,
    DatePopupWindown.OnDateDismissListener,
    CpTimesPopupWindown.OnTimeDismissListener{
    private var mCpJobDetailBean: CpJobDetailBean? = null
    private var mCurrentZPType: Int = 1
    private var EmailSendFreq: String = ""
    private var mSelectTJNames: String = ""
    internal var mSelectFLNames: String = ""
    private var mJZSelectFLNames: String = ""

    /**
     * Requires mCpJobDetailBean to be set first; every access uses !! and throws if it is null.
     */
    private fun setShowFldy() {
        var fldys: MutableList<Int> = ArrayList()
        if (mCpJobDetailBean!!.job.isWelfare1) fldys.add(1)
        if (mCpJobDetailBean!!.job.isWelfare2) fldys.add(2)
        if (mCpJobDetailBean!!.job.isWelfare3) fldys.add(3)
        if (mCpJobDetailBean!!.job.isWelfare4) fldys.add(4)
        if (mCpJobDetailBean!!.job.isWelfare5) fldys.add(5)
        if (mCpJobDetailBean!!.job.isWelfare6) fldys.add(6)
        if (mCpJobDetailBean!!.job.isWelfare7) fldys.add(7)
        if (mCpJobDetailBean!!.job.isWelfare8) fldys.add(8)
        if (mCpJobDetailBean!!.job.isWelfare9) fldys.add(9)
        if (mCpJobDetailBean!!.job.isWelfare10) fldys.add(10)
        if (mCpJobDetailBean!!.job.isWelfare11) fldys.add(11)
        if (mCpJobDetailBean!!.job.isWelfare12) fldys.add(12)
        if (mCpJobDetailBean!!.job.isWelfare13) fldys.add(13)
        if (mCpJobDetailBean!!.job.isWelfare14) fldys.add(14)
        if (mCpJobDetailBean!!.job.isWelfare15) fldys.add(15)
        if (mCpJobDetailBean!!.job.isWelfare16) fldys.add(16)
        if (mCpJobDetailBean!!.job.isWelfare17) fldys.add(17)
        if (mCpJobDetailBean!!.job.isWelfare18) fldys.add(18)
        if (mCpJobDetailBean!!.job.isWelfare19) fldys.add(19)
        // Type 1 fills mSelectFLNames and the fuli view; any other type fills mJZSelectFLNames and
        // the fldy view. Both branches rebuild their string from empty.
        if (mCurrentZPType == 1) {
            mSelectFLNames = ""
            for (j in fldys.indices) {
                // Matches flag numbers against welfare ids as strings. The break keeps only the
                // first entry with that id, and the output follows flag order, not list order.
                for (k in mCpJobDetailBean!!.welfare.indices) {
                    if (fldys[j].toString() == mCpJobDetailBean!!.welfare[k].id) {
                        if (TextUtils.isEmpty(mSelectFLNames)) {
                            mSelectFLNames = mCpJobDetailBean!!.welfare[k].description
                            // isSelected is only ever set to true here, so entries marked earlier
                            // stay marked.
                            mCpJobDetailBean!!.welfare[k].isSelected = true
                        } else {
                            mSelectFLNames =
                                mSelectFLNames + " " + mCpJobDetailBean!!.welfare[k].description
                            mCpJobDetailBean!!.welfare[k].isSelected = true
                        }
                        break
                    }
                }
            }

            val add_flText = findViewById<TextView>(R.id.new_cp_job_add_fuli_tv)
            // Spaces become "+", including any spaces inside a description. With flags 2 and 5
            // described "A" and "B", this shows "A+B".
            add_flText.text = mSelectFLNames.replace(" ", "+")
        } else {
            mJZSelectFLNames = ""
            for (j in fldys.indices) {
                for (k in mCpJobDetailBean!!.welfare.indices) {
                    if (fldys[j].toString() == mCpJobDetailBean!!.welfare[k].id) {
                        if (TextUtils.isEmpty(mJZSelectFLNames)) {
                            mJZSelectFLNames = mCpJobDetailBean!!.welfare[k].description
                            mCpJobDetailBean!!.welfare[k].isSelected = true
                        } else {
                            mJZSelectFLNames =
                                mJZSelectFLNames + " " + mCpJobDetailBean!!.welfare[k].description
                            mCpJobDetailBean!!.welfare[k].isSelected = true
                        }
                        break
                    }
                }
            }

            val add_flText = findViewById<TextView>(R.id.new_cp_job_add_or_edit_fldy_tv)
            add_flText.text = mJZSelectFLNames.replace(" ", "+")
        }
    }

    private fun setShowTJJL() {
        var bits: String = ""
        var tj: String = ""
        var resultWeek: String = "0000000"
        mSelectTJNames = ""
        // An empty or "0" frequency means no weekdays. EmailSendFreq is then stored as the
        // seven-zero form rather than the raw value.
        if (TextUtils.isEmpty((mCpJobDetailBean!!.job.emailSendFreq)) || mCpJobDetailBean!!.job.emailSendFreq.equals(
                "0"
            )
        ) {
            EmailSendFreq = "0000000"
            val add_tuijianText = findViewById<TextView>(R.id.new_cp_job_add_cv_tj_tv)
            add_tuijianText.text = "不推荐"

            return
        } else {
            EmailSendFreq = mCpJobDetailBean!!.job.emailSendFreq
            tj = EmailSendFreq
            // Binary digits of the weekday bitmask, most significant first
            var freq = Common.toInt(tj, 0)
            while (freq != 0) {
                bits = (freq % 2).toString() + bits
                freq /= 2
            }
        }

        // Left-pads to seven digits. Values of 128 or more give eight or more bits, match no
        // branch, and leave resultWeek as all zeros.
        when (bits.length) {
            1 -> resultWeek = "000000" + bits
            2 -> resultWeek = "00000" + bits
            3 -> resultWeek = "0000" + bits
            4 -> resultWeek = "000" + bits
            5 -> resultWeek = "00" + bits
            6 -> resultWeek = "0" + bits
            7 -> resultWeek = bits
        }

        // Splitting on "" yields an empty string at each end, so the seven digits sit at indices 1
        // through 7. Index 1, the highest bit (64), is 周一, and index 7, the lowest bit (1), is 周日.
        val tendays = resultWeek.split("").toTypedArray()
        var resultWeek1 = ""
        for (i in tendays.indices) {
            if (tendays[i] == "1") {
                // mSelectTJNames joins full day names with spaces, while resultWeek1 writes 周 only
                // once and adds the rest with "、". For frequency 5 (binary 0000101), these give
                // "周五 周日" and "每周五、日推送".
                if (TextUtils.isEmpty(mSelectTJNames)) {
                    when (i) {
                        1 -> {
                            mSelectTJNames = "周一"
                            resultWeek1 = "周一"
                        }
                        2 -> {
                            mSelectTJNames = "周二"
                            resultWeek1 = "周二"
                        }
                        3 -> {
                            mSelectTJNames = "周三"
                            resultWeek1 = "周三"
                        }
                        4 -> {
                            mSelectTJNames = "周四"
                            resultWeek1 = "周四"
                        }
                        5 -> {
                            mSelectTJNames = "周五"
                            resultWeek1 = "周五"
                        }
                        6 -> {
                            mSelectTJNames = "周六"
                            resultWeek1 = "周六"
                        }
                        7 -> {
                            mSelectTJNames = "周日"
                            resultWeek1 = "周日"
                        }
                    }
                } else {
                    when (i) {
                        1 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周一"
                            resultWeek1 = resultWeek1 + "、" + "一"
                        }
                        2 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周二"
                            resultWeek1 = resultWeek1 + "、" + "二"
                        }
                        3 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周三"
                            resultWeek1 = resultWeek1 + "、" + "三"
                        }
                        4 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周四"
                            resultWeek1 = resultWeek1 + "、" + "四"
                        }
                        5 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周五"
                            resultWeek1 = resultWeek1 + "、" + "五"
                        }
                        6 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周六"
                            resultWeek1 = resultWeek1 + "、" + "六"
                        }
                        7 -> {
                            mSelectTJNames = mSelectTJNames + " " + "周日"
                            resultWeek1 = resultWeek1 + "、" + "日"
                        }
                    }
                }
            }
        }

        val add_tuijianText = findViewById<TextView>(R.id.new_cp_job_add_cv_tj_tv)
        add_tuijianText.text = "每" + resultWeek1 + "推送"
    }

}
