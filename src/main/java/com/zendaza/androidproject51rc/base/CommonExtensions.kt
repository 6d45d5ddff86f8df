package com.zendaza.androidproject51rc.base

import android.content.Context

/**
 * The Kotlin forms of CommonUtils' helpers that the job seeker's and the company's screens import from base.
 */

fun dpToPx(context: Context, dp: Float): Int = CommonUtils.dpToPx(context, dp)

/** The text as a number, or the default when it is empty or not a number. */
fun String?.parseIntOrDefault(default: Int): Int = CommonUtils.toInt(this, default)

fun Double?.orDefault(default: Double): Double = this ?: default

/** A coordinate kept as text: its value, or the default when it is empty or not a number. */
fun String?.orDefault(default: Double): Double = CommonUtils.toDouble(this, default)
