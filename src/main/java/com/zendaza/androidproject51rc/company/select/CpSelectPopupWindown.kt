/*
 * Shows a list of PopupBean items in a full-width popup at the bottom of the screen and reports
 * which row was tapped. The constructor builds and configures the window right away, so
 * setShowPopupWindown can be called at any time after that. When a row is tapped, the window is
 * dismissed first and then the listener is called with that row's position.
 */
package com.zendaza.androidproject51rc.company.select

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import android.widget.PopupWindow
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.adapter.CpSelectPopupAdapter
import com.zendaza.androidproject51rc.company.bean.PopupBean
import com.zendaza.androidproject51rc.utils.PopupListener

/**
 * 弹出的popupwindow
 */
class CpSelectPopupWindown(
        private val context: Context?,
        private val mList: ArrayList<PopupBean>,
        private val mPopupWindownListener: PopupWindownListener
) {

    /**
     * This is set in init, so it is non-null for the rest of the object's life, and the !! uses
     * below rely on that.
     */
    private var popupWindow: PopupWindow? = null

    init {
        //初始化
        initPhotoPopupWindown()
    }

    /**
     * 初始化PopupWindow
     */
    private fun initPhotoPopupWindown() {
        // The layout is inflated with no parent, so the PopupWindow sets the size: full width,
        // with the height wrapped to the list.
        val popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_common_layout, null)
        popupWindow = PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)

        setPopupWindowView(popupWindowView)
        // Resize mode lets the window shrink when the soft keyboard appears instead of being
        // covered by it.
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        // 设置焦点为可点击
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(ColorDrawable())
        // Here context is cast to Activity, so the context passed to the constructor must be an
        // Activity; any other Context fails this cast.
        popupWindow!!.setOnDismissListener(PopupListener(context as Activity))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView(mMenuView: View) {
        //布局显示(包括item的点击监听)
        val popupCommonLV = mMenuView.findViewById<View>(R.id.popup_common_lv) as ListView
        val popupCommonAdapter = CpSelectPopupAdapter(context, mList)
        popupCommonLV.adapter = popupCommonAdapter
        // The popup is dismissed before the callback, so the listener always runs with the popup
        // already closed.
        popupCommonLV.setOnItemClickListener { parent, view, position, id ->
            popupWindow!!.dismiss()
            mPopupWindownListener.itemOnclick(position)
        }
    }

    /**
     * 显示popupWindow
     */
    fun setShowPopupWindown(showViewId: View) {
        // The view passed in only supplies the window to attach to; the popup sits at that
        // window's bottom edge with no offset.
        popupWindow!!.showAtLocation(showViewId, Gravity.BOTTOM, 0, 0)
    }

    /**
     * popup的点击监听回调
     */
    interface PopupWindownListener {
        fun itemOnclick(position: Int)
    }
}
