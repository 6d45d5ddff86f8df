/*
 * Gives its text the text_blue color and removes the underline, using the owner activity as
 * Context; clicks are accepted but ignored.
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
class VipSmsCountSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {


    override fun updateDrawState(ds: TextPaint) {
        // Base styling first, so the next two lines take effect over it.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_blue)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {

    }

}
