// Stand-in for Anko's progress dialogs (org.jetbrains.anko:anko-commons, not served by Maven
// Central): builds a ProgressDialog with the given message and title, applies init and shows it;
// progressDialog has a horizontal bar, indeterminateProgressDialog a spinner.
@file:JvmName("DialogsKt")

package org.jetbrains.anko

import android.app.ProgressDialog
import android.content.Context

fun Context.progressDialog(message: CharSequence? = null, title: CharSequence? = null, init: (ProgressDialog.() -> Unit)? = null): ProgressDialog =
    progressDialog(false, message, title, init)

fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null, init: (ProgressDialog.() -> Unit)? = null): ProgressDialog =
    progressDialog(true, message, title, init)

private fun Context.progressDialog(indeterminate: Boolean, message: CharSequence?, title: CharSequence?, init: (ProgressDialog.() -> Unit)?): ProgressDialog =
    ProgressDialog(this).apply {
        isIndeterminate = indeterminate
        if (!indeterminate) setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        if (message != null) setMessage(message)
        if (title != null) setTitle(title)
        if (init != null) init()
        show()
    }
