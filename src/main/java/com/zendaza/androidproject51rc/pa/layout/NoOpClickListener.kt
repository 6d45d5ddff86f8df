/*
 * A click listener whose onClick matches no view id, so every click does nothing.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View

internal object noOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            //Do Nothing
        }
    }
}
