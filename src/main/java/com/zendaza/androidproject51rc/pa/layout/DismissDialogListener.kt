/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whichever button it
 * is.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
