/*
 * Renders its text in text_blue with no underline, looking the color up through the owner
 * activity; onClick is empty so taps do nothing.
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
class SmsCountSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {


    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_blue)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {

    }

}
