/*
 * Shows the user-agreement layout with a fixed title in the shared header, and closes itself when
 * the header's back icon is tapped.
 */
package com.zendaza.androidproject51rc.company.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity

/**
 * 用户协议
 */
class CpAgreementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title and back views are looked up after setContentView, because findViewById only
        // finds them once this layout is set.
        setContentView(R.layout.activity_cp_agreement)
        val mTitle: TextView = findViewById(R.id.cp_common_title_tv)
        mTitle.text = "用户协议"
        val mClose: ImageView = findViewById(R.id.cp_common_back_iv)
        mClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               finish()
            }
        })
    }
}
