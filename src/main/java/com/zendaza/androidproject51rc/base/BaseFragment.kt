/*
 * Base for fragments with two helpers: a short toast centered on screen, built from the
 * application-wide context, and dimming of the host window by changing its alpha.
 */
package com.zendaza.androidproject51rc.base

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zendaza.androidproject51rc.application.MyApplication

abstract class BaseFragment : Fragment() {
    /**
     * Toast提示
     */
    fun toast(msg: String) {
        val toast = Toast.makeText(MyApplication.mBaseContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * 这里是设置弹窗时背景变暗，让背景暗下去，产生过渡效果
     */
    fun backgroundAlpha(context: Context, bgAlpha: Float) {
        // The context must be an Activity, or this cast throws. Writing the changed attributes
        // back to the window is what applies the new alpha.
        val window = (context as Activity).window
        val layoutParams = window.attributes
        layoutParams.alpha = bgAlpha
        (context).window.attributes = layoutParams
    }
}
