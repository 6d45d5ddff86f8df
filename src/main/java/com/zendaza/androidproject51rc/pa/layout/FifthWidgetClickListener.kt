/*
 * Closes the PopupDialog passed in at construction whenever the view it is attached to is clicked.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View
import com.zendaza.androidproject51rc.widget.PopupDialog

internal class FifthWidgetClickListener(private val dialog: PopupDialog)
    : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
