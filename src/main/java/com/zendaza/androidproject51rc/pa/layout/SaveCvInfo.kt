/*
 * Saves a CV named after the given user name for the current user and site off the UI thread, then
 * hands the server result to SendCodeResultHandler on the UI thread.
 */
package com.zendaza.androidproject51rc.pa.layout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.WebSiteManager
import com.zendaza.androidproject51rc.pa.api.PaApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class SaveCvInfo(private val layout: PaOneMinuteLayout, private val userName: String) : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PaOneMinuteLayout>) {
        val paMainId = layout.getIntPref("PaMainID")
        val paCode = layout.getSettingStringValue("Code")
        // The site name sent with the CV comes from the website_id resource through
        // WebSiteManager.
        val siteInfo = WebSiteManager().getWebSiteInfo(layout.getStringResource(R.string.website_id))
        val website = siteInfo!!.siteName
        val cvName = userName
        val result = PaApi.saveCvInfo(paMainId, paCode, cvName, website)
        p1.uiThread(SendCodeResultHandler(result))
    }
}
