/*
 * Shows its text in text_order_red with no underline, taking the color from the owner's resources;
 * onClick is empty, so taps do nothing.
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
class VipSmsShortageSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {


    override fun updateDrawState(ds: TextPaint) {
        // Applied first so the red color and no-underline settings below win.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_order_red)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {

    }

}
