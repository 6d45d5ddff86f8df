/*
 * Singleton click listener returned by PaMainChatLayout.getClickListener, matching clicked views
 * by id.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View

internal object PaMainChatLayoutClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
        }
    }
}
