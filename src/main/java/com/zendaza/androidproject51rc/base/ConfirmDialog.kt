package com.zendaza.androidproject51rc.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.widget.PopupWindowBottom

/**
 * A confirm sheet at the bottom of the screen: a title, a detail, "取消" (closes it) and "确定" (the caller's listener).
 */
class ConfirmDialog(val context: Context){
    val popupWindowBottom: PopupWindowBottom = PopupWindowBottom(context)
    /**
     * Inflated once with no parent, so the layout's root layout params are dropped and the same
     * view is reused on every show.
     */
    val layout:View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_cp_confirm,null)

    /**
     * Must run before showing, since the cancel button only closes the popup once this listener is
     * set.
     */
    fun setPopupWindowBottom(strTitle:String,strContent:String) {
        (layout.findViewById<View>(R.id.tv_cpconfirm_title) as TextView).text = strTitle
        (layout.findViewById<View>(R.id.tv_cpconfirm_detail) as TextView).text = strContent
        // 取消按钮关闭弹窗
        layout.findViewById<View>(R.id.tv_cpreplyno_cancel).setOnClickListener {popupWindowBottom.hidePopWindow()}
    }

    /**
     * The confirm listener does not close the popup itself; call hidePopWindow from it if needed.
     */
    fun setOnConfirmListener(onConfirmListener: View.OnClickListener){
        layout.findViewById<View>(R.id.tv_cpreplyno_confirm).setOnClickListener(onConfirmListener)
    }

    fun hidePopWindow(){ popupWindowBottom.hidePopWindow() }

    fun showPopWindow(){
        popupWindowBottom.showPopWindow(layout)
    }

    // The names the company's job list calls them by.
    fun setTexts(strTitle: String, strContent: String) = setPopupWindowBottom(strTitle, strContent)
    fun hide() = hidePopWindow()
    fun show() = showPopWindow()
}
