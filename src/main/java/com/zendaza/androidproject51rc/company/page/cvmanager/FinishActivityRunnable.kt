/*
 * Closes the activity held by a RequestCvDetailCallback; it is posted with a delay from that
 * callback's failure path.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

class FinishActivityRunnable(val callback: RequestCvDetailCallback) : Runnable {
    override fun run() {
        callback.activity.finish()
    }
}
