/*
 * Styles its text text_blue without underline and starts CpProduceCenterActivity when tapped,
 * using the ReserveInterviewActivity owner as the Context for the Intent and for resolving the
 * color.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity

/**
 * 点击打开 CpProduceCenterActivity
 */
class BuySmsLinkSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        owner.startActivity(Intent(owner, CpProduceCenterActivity::class.java))
    }


    override fun updateDrawState(ds: TextPaint) {
        // The base defaults are set first; the two lines after it override color and underline.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_blue)
        ds.isUnderlineText = false
    }


}
