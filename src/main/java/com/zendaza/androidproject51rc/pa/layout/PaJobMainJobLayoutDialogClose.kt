/*
 * Dismisses the AlertDialog held in a Kotlin ObjectRef, so the dialog can be assigned after this
 * listener is created. The element is cast only when the click happens.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.support.v7.app.AlertDialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class PaJobMainJobLayoutDialogClose(private val dialogRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (dialogRef.element as AlertDialog).dismiss()
    }
}
