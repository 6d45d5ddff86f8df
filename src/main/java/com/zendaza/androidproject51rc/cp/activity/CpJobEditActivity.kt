package com.zendaza.androidproject51rc.cp.activity

import android.view.View
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.widget.PopupDialog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpJobEditActivity : CpJobEditBase() {

    // 当前编辑的职位编号
    private var jobId = ""

    // 后台请求职位数据，完成后回到界面线程处理
    private fun loadJobData() {
        doAsync {
            val result = CpApi.requestJobData(jobId)
            // Anko drops this block if the activity has been collected or is finishing, so
            // showJobData never runs on a dead screen.
            uiThread {
                showJobData(result)
            }
        }
    }

    // 单击取消按钮时关闭弹窗
    private fun bindCancel(cancelView: View, dialog: PopupDialog) {
        cancelView.setOnClickListener { dialog.dismiss() }
    }
}
