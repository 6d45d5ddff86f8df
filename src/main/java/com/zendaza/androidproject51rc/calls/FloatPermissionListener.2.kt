package com.zendaza.androidproject51rc.calls

import android.util.Log

import com.zendaza.androidproject51rc.view.floatwindow.PermissionListener

/**
 * Only logs permission results and takes no action on success or failure.
 */
class FloatPermissionListener : PermissionListener {
    override fun onSuccess() {
        Log.d("######", "onSuccess")
    }

    override fun onFail() {
        Log.d("######", "onFail")
    }
}
