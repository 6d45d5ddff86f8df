/*
 * Any view this listener is set on swallows all touches, so that view's own onTouchEvent never
 * receives them.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.view.MotionEvent
import android.view.View

internal object TouchConsumingListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Consumes every touch event.
        return true
    }
}
