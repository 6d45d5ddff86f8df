/*
 * Shows one job and starts applications for it. setJobId stores the id and calls inflateLayout,
 * which fetches the job through PaApi.getJobInfo off the main thread, then keeps it in jobInfo and
 * fills the text views on the main thread. Given a CV list, setCvList offers the CVs in a dialog,
 * and the chosen CV reaches applyWithCv, which applies for the same jobId. The company row only
 * forwards its click to the registered listener.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.JobInfo
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The job page of PaJobMainActivity: the job's details, its company row (which turns to the company page) and the
 * application with a chosen CV (PaJobMainJobLayoutCvLoader, then setCvList).
 */
class PaJobMainJobLayout(context: Context) : BaseFrameLayout(context) {
    interface OnCpLayoutClickListener {
        fun onCpLayoutClick()
    }

    /**
     * Null until setOnCpLayoutClickListener is called; a click on the company row before that does
     * nothing.
     */
    private var cpLayoutClickListener: OnCpLayoutClickListener? = null
    /**
     * 0 means no job is set, so inflateLayout skips loading; applyWithCv reads this when its task
     * runs.
     */
    private var jobId = 0
    /**
     * Stays null until a load returns a job; a failed reload leaves the earlier job in place.
     */
    var jobInfo: JobInfo? = null

    fun setOnCpLayoutClickListener(listener: OnCpLayoutClickListener) {
        cpLayoutClickListener = listener
    }

    override fun getLayoutResId() = R.layout.layout_pajobmain_job

    override fun getClickListener() = View.OnClickListener { view ->
        when (view.id) {
            R.id.ll_pajobmainjob_cp -> cpLayoutClickListener?.onCpLayoutClick()
            R.id.btn_pajobmainjob_apply -> {
                // A stored PaMainID of 0 is taken as not logged in, so the CV loader is not
                // started.
                if (getIntPref("PaMainID") == 0) {
                    showToast(getStringResource(R.string.notice_login))
                } else {
                    doAsync(null, PaJobMainJobLayoutCvLoader(this))
                }
            }
        }
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        findViewById<View>(R.id.ll_pajobmainjob_cp).setOnClickListener(onClickListener)
        findViewById<View>(R.id.btn_pajobmainjob_apply).setOnClickListener(onClickListener)
    }

    fun setJobId(id: Int) {
        jobId = id
        inflateLayout()
    }

    /** Loads the job and shows it (again on each resume of the screen). */
    fun inflateLayout() {
        // Without a job id there is nothing to fetch, so the views keep their current text.
        if (jobId == 0) return
        val paMainId = getIntPref("PaMainID")
        doAsync {
            val info = PaApi.getJobInfo(paMainId, jobId)
            uiThread {
                // A null reply is reported as a network error, and nothing on screen changes.
                if (info == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                }
                jobInfo = info
                findViewById<TextView>(R.id.tv_pajobmainjob_jobname).text = info.name
                findViewById<TextView>(R.id.tv_pajobmainjob_salary).text = info.salary
                findViewById<TextView>(R.id.tv_pajobmainjob_region).text = info.jobRegion
                findViewById<TextView>(R.id.tv_pajobmainjob_cpname).text = info.cpName
                findViewById<TextView>(R.id.tv_pajobmainjob_responsibility).text = info.responsibility
            }
        }
    }

    /** Applies for the job with CV [cvMainId]. */
    private fun applyWithCv(cvMainId: Int) {
        val paMainId = getIntPref("PaMainID")
        val code = getSettingStringValue("Code")
        val subSiteId = CommonUtils.toSiteID(getStringResource(R.string.website_id), 32).toString()
        doAsync {
            val result = PaApi.applyJob(cvMainId, paMainId, code, jobId.toString(), subSiteId)
            uiThread {
                // Any non-null reply counts as success; its content is not inspected.
                showToast(if (result != null) "申请成功！" else getStringResource(R.string.notice_neterror))
            }
        }
    }

    companion object {
        /** The job seeker's CVs to apply with: one to pick, or a notice when there is none. */
        fun setCvList(layout: PaJobMainJobLayout, cvList: ArrayList<Dictionary>) {
            // With no CVs, only a notice is shown and no dialog opens.
            if (cvList.isEmpty()) {
                layout.showToast("您还没有完整的简历，请先完善简历")
                return
            }
            // Item i of the dialog is cvList[i].value, so the tapped index maps straight back to
            // that entry; tapping the second item applies with cvList[1].ID.
            AlertDialog.Builder(layout.context)
                    .setTitle("请选择申请的简历")
                    .setItems(cvList.map { it.value }.toTypedArray()) { _, which -> layout.applyWithCv(cvList[which].ID) }
                    .setNegativeButton("取消", PaJobMainJobLayoutDialogDismiss)
                    .show()
        }
    }
}
