/*
 * Job list screen for a signed-in user: on creation it loads the user's CV list in the background,
 * picks the default CV and builds a job search from it, then shows the results. The chain is
 * LoadCvList, then FindSelectedCvItem, then showFilterPage. With a CV, showFilterPage goes on to
 * LoadCvMain, BindCvMainData and searchJobs; without one it calls searchJobs directly. Each
 * network call runs off the UI thread and hands its result to a UI-thread step. The jobs list is
 * shared by searchJobs, which fills it, and the item click listener, which reads it by position.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.CrashApplication
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.pa.activity.PaJobKeywordSearchActivity
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.pa.bean.CvListItem
import com.zendaza.androidproject51rc.pa.bean.JobSearchCondition
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The job tab of PaMainActivity: the jobs that match the default CV's intention, or the keyword picked on
 * PaJobKeywordSearchActivity; a job opens PaJobMainActivity.
 */
class PaMainJobLayout(context: Context) : BaseFrameLayout(context) {
    /**
     * Changed only on the UI thread in searchJobs; row positions in the list view index straight
     * into it, so its order must match the adapter's.
     */
    private val jobs = ArrayList<JobListItem>()

    init {
        // Starts the load chain as soon as the view is built, so the list stays empty until the CV
        // list and search calls return.
        doAsync(null, LoadCvList(this))
    }

    override fun getLayoutResId() = R.layout.layout_pamain_job

    /**
     * The cast needs the host context to be an Activity; KEYWORD_REQUEST lets that activity tell
     * this result apart from others.
     */
    override fun getClickListener() = View.OnClickListener {
        (context as Activity).startActivityForResult(Intent(context, PaJobKeywordSearchActivity::class.java).putExtra("KeyWords", ""), KEYWORD_REQUEST)
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_pamainjob_search).setOnClickListener(onClickListener)
        // Safe to index by position because searchJobs builds each adapter from jobs in the same
        // order.
        findViewById<ListView>(R.id.lv_pamainjob_list).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            context.startActivity(Intent(context, PaJobMainActivity::class.java).putExtra("JobID", jobs[position].jobID).putExtra("CpMainID", jobs[position].cpMainID))
        }
    }

    /** The filter page of the CV [cvMainID]: its intention's jobs; with no default CV, the site's jobs. */
    fun showFilterPage(cvMainID: Int) {
        // A value of 0 comes from FindSelectedCvItem when no CV is marked default.
        if (cvMainID > 0) {
            doAsync(null, LoadCvMain(this, cvMainID))
        } else {
            val condition = JobSearchCondition()
            condition.setPageNo(1)
            condition.setSubsiteID(CommonUtils.toSiteID(getStringResource(R.string.website_id), 32))
            searchJobs(condition)
        }
    }

    /** The keyword PaJobKeywordSearchActivity hands back. */
    fun searchKeyword(keyWord: String?) {
        val condition = JobSearchCondition()
        // A null keyword is sent as an empty string.
        condition.setKeyWord(keyWord ?: "")
        condition.setPageNo(1)
        condition.setSubsiteID(CommonUtils.toSiteID(getStringResource(R.string.website_id), 32))
        searchJobs(condition)
    }

    /**
     * Every caller sets page 1, so only the first page of results is shown.
     */
    fun searchJobs(condition: JobSearchCondition) {
        doAsync {
            val result = PaApi.searchJobs(condition)
            uiThread {
                // A null result clears the list instead of keeping the earlier results.
                jobs.clear()
                if (result != null) jobs.addAll(result.jobListItems)
                // Each row reads job name, two spaces, company name, for example "Clerk  Acme".
                findViewById<ListView>(R.id.lv_pamainjob_list).adapter =
                        ArrayAdapter(context, android.R.layout.simple_list_item_1, jobs.map { it.jobName + "  " + it.cpName })
            }
        }
    }

    companion object {
        const val KEYWORD_REQUEST = 1001
    }
    /**
     * 绑定CvMain基本信息
     */
    private class LoadCvMain(private val layout: PaMainJobLayout, private val intCvMainID: Int) : (AnkoAsyncContext<PaMainJobLayout>) -> Unit {
        override fun invoke(context: AnkoAsyncContext<PaMainJobLayout>) {
            // Runs on the background thread, like the network call below.
            val intPaMainID = layout.getIntPref("PaMainID")
            val strCode = layout.getSettingStringValue("Code")

            val cvMain = PaApi.getPaCvMainInfo(intPaMainID, strCode, intCvMainID)
            // A null cvMain is passed through; BindCvMainData then does nothing and the list keeps
            // its current rows.
            context.uiThread(BindCvMainData(this, cvMain))
        }

        private class BindCvMainData(private val loader: LoadCvMain, private val cvMain: CvMain?) : (PaMainJobLayout) -> Unit {
            override fun invoke(layout: PaMainJobLayout) {
                if (cvMain != null) {
                    val condition = JobSearchCondition()
                    // The CV stores IDs separated by spaces and the search takes commas, so "3 7"
                    // becomes "3,7".
                    condition.setRegionID(cvMain.jobPlaceID.replace(" ", ","))

                    condition.setPageNo(1)
                    condition.setSubsiteID(CommonUtils.toSiteID(loader.layout.getStringResource(R.string.website_id), 32))
                    condition.setJobTypeID(cvMain.jobTypeID.replace(" ", ","))
                    condition.setSalaryID(cvMain.salaryID.toString())
                    // Lat and Lng are set only when a current location is known; otherwise the
                    // search carries no position.
                    CrashApplication.currentLocation?.let { condition.setLat(it.latitude); condition.setLng(it.longitude) }

                    loader.layout.searchJobs(condition)
                }
            }
        }
    }

    /**
     * 应聘职位
     */
    private class SubmitJobSelection(private val layout: PaMainJobLayout, private val cvMainID: Int, private val intPaMainID: Int,
                                     private val strCode: String, private val strJobIDs: String, private val strSubSiteID: String, private val dialog: AlertDialog) : (AnkoAsyncContext<PaMainJobLayout>) -> Unit {
        /**
         * The dialog is dismissed once the call returns, whatever its outcome.
         */
        override fun invoke(context: AnkoAsyncContext<PaMainJobLayout>) {
            // 申请职位
            PaApi.submitJobSelection(cvMainID, intPaMainID, strCode, strJobIDs, strSubSiteID)
            context.uiThread(ApplyResultHandler(this))
        }

        private class ApplyResultHandler(private val submitter: SubmitJobSelection) : (PaMainJobLayout) -> Unit {
            override fun invoke(layout: PaMainJobLayout) {
                // Runs on the UI thread, as a dialog must be dismissed there.
                submitter.dialog.dismiss()
            }
        }
    }

    /**
     * 加载简历列表
     */
    private class LoadCvList(private val layout: PaMainJobLayout) : (AnkoAsyncContext<PaMainJobLayout>) -> Unit {
        override fun invoke(context: AnkoAsyncContext<PaMainJobLayout>) {
            val intPaMainID = layout.getIntPref("PaMainID")
            val strCode = layout.getSettingStringValue("Code")

            val cvList = PaApi.getPaCvList(intPaMainID, strCode)
            // A null list means FindSelectedCvItem skips showFilterPage, so no search runs at all.
            context.uiThread(FindSelectedCvItem(this, cvList))
        }

        private class FindSelectedCvItem(private val loader: LoadCvList, private val items: ArrayList<CvListItem>?) : (PaMainJobLayout) -> Unit {
            override fun invoke(layout: PaMainJobLayout) {
                if (items != null) {
                    // Stays 0 when the list is empty or has no default item; the break keeps the
                    // first default found.
                    var cvMainID = 0
                    // 检索简历列表的行数据，确定CvMainID
                    if (items.size > 0) {
                        for (item in items) {
                            if (item.getIsDefault() == 1) {
                                cvMainID = item.getID()
                                break
                            }
                        }
                    }

                    loader.layout.showFilterPage(cvMainID)
                }
            }
        }
    }

    /**
     * 点击切换checkbox选中状态
     */
    private class ToggleCheckBoxListener(private val checkBox: CheckBox) : View.OnClickListener {
        override fun onClick(v: View) {
            // The click flips the box's state, so each click turns it on or off.
            checkBox.isChecked = !checkBox.isChecked
        }
    }

    // 对话框在点击时才读取，可在创建监听器之后再赋值
    private class DismissDialogListener(private val dialogProvider: () -> AlertDialog) : View.OnClickListener {
        /**
         * Calls the provider at click time and dismisses whatever dialog it returns.
         */
        override fun onClick(v: View) {
            dialogProvider().dismiss()
        }
    }


}
