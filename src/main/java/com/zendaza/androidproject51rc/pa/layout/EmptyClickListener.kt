/*
 * A single shared click listener that only reads the clicked view's id.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        v!!.id
    }
}
