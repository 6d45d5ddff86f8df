/*
 * Flips the wrapped CheckBox's checked state whenever the view this listener is attached to is
 * clicked.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.view.View
import android.widget.CheckBox

internal class PaJobMainJobLayoutCheckToggle(private val checkBox: CheckBox) : View.OnClickListener {
    override fun onClick(v: View) {
        checkBox.isChecked = !checkBox.isChecked
    }
}
