/*
 * Dismisses the PopupDialog given to the constructor whenever a click reaches the view this
 * listener is registered on.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.view.View
import com.zendaza.androidproject51rc.widget.PopupDialog

internal class DismissClickListener5 : View.OnClickListener {
    private val dialog: PopupDialog

    constructor(dialog: PopupDialog):super(){
        this.dialog = dialog
    }

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
