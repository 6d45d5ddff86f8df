/*
 * Draws its text blue without underline, and a tap calls showSmsInterview() on the
 * ReserveInterviewActivity passed in as owner.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R

/**
 * 短信
 */
class SmsPreviewSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        owner.showSmsInterview()
    }


    override fun updateDrawState(ds: TextPaint) {
        // Default link styling is applied first, then the color and underline are overridden.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_blue)
        ds.isUnderlineText = false
    }


}
