/*
 * Shows the work-ability screen, with a title and a Save button in the shared header. Back closes
 * the screen, and Save only shows a toast.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity

/**
 * 描述　: 工作能力
 * 
 */
class WorkAbilityActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_ability)
        initView()
        viewListener()
    }

    private fun initView() {
        val titleTv = findViewById<View>(R.id.common_title_tv) as TextView
        titleTv.text = "工作能力"
        val commonRight = findViewById<View>(R.id.common_right_ll) as LinearLayout
        commonRight.visibility = View.VISIBLE
        val commonRightBtn = findViewById<View>(R.id.common_right_tv) as TextView
        commonRightBtn.text = "保存"
    }

    private fun viewListener() {
        val commonBackIv = findViewById<View>(R.id.common_back_iv) as ImageView
        commonBackIv.setOnClickListener(this)
        val commonRight = findViewById<View>(R.id.common_right_ll) as LinearLayout
        commonRight.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Closes the screen without setting a result.
            R.id.common_back_iv -> finish()
            R.id.common_right_ll -> {
                // No input is read or sent here; the toast is the only effect of pressing Save.
                toast("调用保存接口")
            }
        }
    }
}
