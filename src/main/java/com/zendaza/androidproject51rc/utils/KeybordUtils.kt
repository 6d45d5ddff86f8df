/*
 * isSoftShowing compares the visible frame's bottom with two thirds of the decor view height: on
 * an 1800 px view, a bottom of 1100 gives true and 1300 gives false.
 */
package com.zendaza.androidproject51rc.utils

import android.app.Activity
import android.graphics.Rect

class KeybordUtils {

    fun isSoftShowing(context: Activity): Boolean {
        //获取屏幕的高度
        val screenHeight = context.window.decorView.height
        //获取Rect对象
        val rect = Rect()
        //获取屏幕中应用的显示范围
        context.window.decorView.getWindowVisibleDisplayFrame(rect)
        //可见区域底部低于屏幕高度的2/3时视为软键盘弹出
        return screenHeight * 2 / 3 > rect.bottom

    }
}
