/*
 * ViewStateListener for the float window that logs each show, hide, dismiss, move-animation,
 * desktop and position callback under the ###### tag and changes no state. onPositionUpdate also
 * logs the new x and y.
 */
package com.zendaza.androidproject51rc.calls

import android.util.Log

import com.zendaza.androidproject51rc.view.floatwindow.ViewStateListener

class FloatViewStateListener : ViewStateListener {
    override fun onPositionUpdate(x: Int, y: Int) {
        Log.d("######", "onPositionUpdate: x=$x y=$y")
    }

    override fun onShow() {
        Log.d("######", "onShow")
    }

    override fun onHide() {
        Log.d("######", "onHide")
    }

    override fun onDismiss() {
        Log.d("######", "onDismiss")
    }

    override fun onMoveAnimStart() {
        Log.d("######", "onMoveAnimStart")
    }

    override fun onMoveAnimEnd() {
        Log.d("######", "onMoveAnimEnd")

    }

    override fun onBackToDesktop() {
        Log.d("######", "onBackToDesktop")

    }

}
