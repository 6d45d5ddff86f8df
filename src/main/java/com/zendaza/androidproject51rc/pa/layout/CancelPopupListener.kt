/*
 * Closes the given PopupDialog whenever the view this listener is attached to is clicked.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View

import com.zendaza.androidproject51rc.widget.PopupDialog

class CancelPopupListener(private val popupDialog: PopupDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        popupDialog.dismissPopup()
    }
}
