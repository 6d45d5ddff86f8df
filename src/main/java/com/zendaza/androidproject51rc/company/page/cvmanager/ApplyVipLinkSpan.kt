/*
 * Draws its text in text_blue without underline and, on tap, opens CpProduceCenterActivity; the
 * owning ReserveInterviewActivity is the Context for both the color lookup and the Intent.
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
class ApplyVipLinkSpan(private var owner: ReserveInterviewActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        owner.startActivity(Intent(owner, CpProduceCenterActivity::class.java))
    }


    override fun updateDrawState(ds: TextPaint) {
        // Runs first so the color and underline settings below replace the defaults.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(owner, R.color.text_blue)
        ds.isUnderlineText = false
    }


}
