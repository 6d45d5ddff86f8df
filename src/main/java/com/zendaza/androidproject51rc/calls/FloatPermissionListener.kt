/*
 * Float-window permission listener that only logs success or failure under the ###### tag and
 * takes no other action.
 */
package com.zendaza.androidproject51rc.calls

import android.util.Log

import com.zendaza.androidproject51rc.view.floatwindow.PermissionListener

class FloatPermissionListener : PermissionListener {
    override fun onSuccess() {
        Log.d("######", "onSuccess")
    }

    override fun onFail() {
        Log.d("######", "onFail")
    }
}
