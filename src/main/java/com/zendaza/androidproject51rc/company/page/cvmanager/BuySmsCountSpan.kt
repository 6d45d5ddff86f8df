/*
 * Colors its text text_blue without underline, resolving the color through the
 * ReserveInterviewActivity owner; as a ClickableSpan it still receives taps.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R

/**
 * 蓝色文字，点击无操作
 */
class BuySmsCountSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {


    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_blue)
        ds.isUnderlineText = false
    }

    /**
     * Empty, so a tap on this span has no effect.
     */
    override fun onClick(widget: View) {

    }

}
