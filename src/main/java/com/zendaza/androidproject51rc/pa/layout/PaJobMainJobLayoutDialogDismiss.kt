/*
 * Stateless singleton dialog button listener that dismisses whichever dialog reports the click.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.content.DialogInterface

internal object PaJobMainJobLayoutDialogDismiss : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
