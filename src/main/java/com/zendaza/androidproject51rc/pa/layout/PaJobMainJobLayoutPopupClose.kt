/*
 * View click listener that dismisses the PopupDialog it was given when constructed.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View
import com.zendaza.androidproject51rc.widget.PopupDialog

internal class PaJobMainJobLayoutPopupClose(private val popupDialog: PopupDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupDialog.dismiss()
    }
}
