/*
 * Dismisses the wrapped PopupDialog whenever the view it is attached to is clicked.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View
import com.zendaza.androidproject51rc.widget.PopupDialog

internal class CancelClickListener(private val dialog: PopupDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
