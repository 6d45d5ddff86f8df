/*
 * Lets the user edit a summary passed in through the intent and send the edited text back to the
 * caller. initData fills the editor from the "DataDetail" extra. The save button gets the listener
 * from getClickListener through bindWidgets. That listener keeps the screen open while the trimmed
 * text is under 20 characters, and otherwise returns it as "DataResult" with RESULT_OK. Back
 * navigation finishes without setting a result.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import kotlinx.android.synthetic.main.activity_cp_basic_info_summary.*

class CpBasicInfoSummaryActivity : MySwipeBackActivity() {

    private var mode = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_basic_info_summary
    }

    override fun bindWidgets(listener: View.OnClickListener) {
        setSupportActionBar(tb_cpbasicinfosummary_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_cpbasicinfosummary_title.setNavigationOnClickListener {
            finish()
        }

        tv_cpbasicinfosummary_save.setOnClickListener(listener)
    }

    override fun initData() {
        // A missing extra gives null, which leaves the editor empty.
        val DataDetail = intent.getStringExtra("DataDetail")
        et_cpbasicinfosummary_main.setText(DataDetail)

    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_cpbasicinfosummary_save -> {
                    // The summary must contain at least 20 characters after trimming
                    if (et_cpbasicinfosummary_main.text.toString().trim().length < 20) {
                        // Shows a warning and returns early, so the screen stays open for further
                        // editing.
                        showToast("\u8be6\u60c5\u4e0d\u80fd\u5c11\u4e8e20\u4e2a\u5b57\u7b26!")
                        return@OnClickListener
                    }
                    val intent = Intent()
                    // Surrounding whitespace is dropped, so "  text  " comes back as "text".
                    intent.putExtra("DataResult", et_cpbasicinfosummary_main.text.toString().trim())
                    // The result is set before finish so the caller receives it.
                    setResult(Activity.RESULT_OK, intent)
                    finish()

                }
            }
        }

    }

}
