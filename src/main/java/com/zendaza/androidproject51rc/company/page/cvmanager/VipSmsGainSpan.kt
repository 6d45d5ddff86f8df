/*
 * Paints its text text_order_red without underline, resolving the color through the owner
 * activity; its click handler is empty.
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
class VipSmsGainSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {


    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_order_red)
        ds.isUnderlineText = false
    }

    /**
     * Empty, so a tap leaves the screen unchanged.
     */
    override fun onClick(widget: View) {

    }

}
