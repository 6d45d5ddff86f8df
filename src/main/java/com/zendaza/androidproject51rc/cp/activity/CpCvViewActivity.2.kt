package com.zendaza.androidproject51rc.cp.activity

import android.view.View

import com.zendaza.androidproject51rc.widget.PopupDialog

class CpCvViewActivity{
    /**
     * Every click on the attached view only dismisses the dialog given at construction.
     */
    internal class ViewClickListener(private val dialog : PopupDialog) : View.OnClickListener{
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }
}
