/*
 * Reads PaMainID and Code from preferences, fetches the CV list from PaApi in the background
 * context, then hands a non-null result to PaJobMainJobLayout.setCvList on the UI thread. A null
 * result is dropped and nothing is updated.
 */
package com.zendaza.androidproject51rc.pa.layout

import com.zendaza.androidproject51rc.pa.api.PaApi
import org.jetbrains.anko.AsyncContext
import org.jetbrains.anko.uiThread

internal class PaJobMainJobLayoutCvLoader(private val layout: PaJobMainJobLayout) : (AsyncContext<PaJobMainJobLayout>) -> Unit {
    override fun invoke(asyncContext: AsyncContext<PaJobMainJobLayout>) {
        val mainId = layout.getIntPref("PaMainID")
        val code = layout.getSettingStringValue("Code")
        val cvNameList = PaApi.fetchCvList(mainId, code)
        asyncContext.uiThread {
            if (cvNameList != null) PaJobMainJobLayout.setCvList(layout, cvNameList)
        }
    }
}
