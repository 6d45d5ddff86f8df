/*
 * Click listener that dispatches on view id, returned by PaCvVisitLayout.getClickListener.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View

object ViewIdClickListener: View.OnClickListener {

    override fun onClick(view: View?) {
        when(view!!.id) {

        }
    }
}
