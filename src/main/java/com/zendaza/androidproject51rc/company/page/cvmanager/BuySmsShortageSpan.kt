/*
 * Colors its text text_order_red without underline via the ReserveInterviewActivity owner; taps
 * reach it as a ClickableSpan but change nothing.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R

/**
 * 红色文字，点击无操作
 */
class BuySmsShortageSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {


    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_order_red)
        ds.isUnderlineText = false
    }

    /**
     * Empty body, so tapping the red text does nothing.
     */
    override fun onClick(widget: View) {

    }

}
