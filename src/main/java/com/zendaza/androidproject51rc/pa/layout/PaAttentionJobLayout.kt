/*
 * Shows the signed-in user's collected job list, as returned by PaApi.getCollectJobList, in a
 * pull-to-refresh, endlessly scrolling list, and lets the user uncollect jobs or apply to several
 * at once. Pages are fetched in AsyncTasks: page 1 replaces jobListItems and later pages append to
 * it, and the adapter reads that list directly by position. Ticking a row sets that item's checked
 * flag, and updateApplyButton shows the apply button while any row is checked. Pressing the button
 * joins the checked JobIDs and goes through startApply, which chooses a resume (directly or
 * through a wheel popup) before submitApply. A pull-to-refresh or a successful apply resets paging
 * to page 1 and reloads.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.IconSpan
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity
import com.zendaza.androidproject51rc.pa.activity.PaLoginActivity
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.zendaza.androidproject51rc.widget.PopupDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

import java.text.SimpleDateFormat

class PaAttentionJobLayout(context: Context) : BaseFrameLayout(context) {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerViewBlank
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    private lateinit var adapter: BaseAdapter
    private lateinit var applyHrView: View
    private lateinit var applyButton: Button

    private var loadingDialog: LoadingDialog? = null

    /**
     * The page to request, starting at 1. The scroll listener sets it to the page it wants, and a
     * refresh or a successful apply sets it back to 1. Page 1 means the result replaces the list
     * instead of extending it.
     */
    private var pageNo: Int = 1
    /**
     * Set when a page comes back empty, so later scroll-triggered loads return at once. Only a
     * refresh or a successful apply clears it.
     */
    private var noMoreData: Boolean = false

    /**
     * Rows shown by the adapter. A page-1 result swaps in a new list object, so no other code
     * should keep a reference to the old one.
     */
    private var jobListItems = ArrayList<JobListItem>()

    /**
     * Runs after the base class constructor. recyclerView is assigned only in bindWidgets, so that
     * must already have run, or the lateinit access here throws.
     */
    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.setLayoutManager(linearLayoutManager)

        adapter = BaseAdapter()
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        recyclerView.setEmptyViewText("呀！啥都没有\n关注感兴趣的企业或收藏感兴趣的职位\n求职信息早知道~")

        // The listener passes in the page it wants next. It is stored in pageNo first because
        // loadJobList reads pageNo rather than taking an argument.
        val loginStartScrollListener = object : EndlessRecyclerOnScrollListener(linearLayoutManager) {
            override fun onLoadMore(current_page: Int) {
                pageNo = current_page
                loadJobList()
            }
        }
        scrollListener = loginStartScrollListener

        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Fetches page pageNo on a worker thread and merges the result into jobListItems on the main
     * thread. It returns immediately while noMoreData is set, so after an empty page only a reset
     * (refresh or successful apply) resumes loading.
     */
    private fun loadJobList() {
        if (noMoreData) {
            return
        }

        // The credentials are read before the task starts, so the background request uses the
        // values current at this call.
        val mainId: Int = getIntPref("PaMainID")
        val code = getStringPref("Code")

        val task = object : AsyncTask<Void, Void, ArrayList<JobListItem>?>() {

            override fun onPreExecute() {
                super.onPreExecute()
                // Only a first-page load shows the pull-to-refresh spinner; later pages load
                // without it.
                if (pageNo == 1) swipeRefreshLayout.isRefreshing = true
            }

            override fun doInBackground(vararg params: Void): ArrayList<JobListItem>? {
                return PaApi.getCollectJobList(mainId, code, pageNo)
            }

            override fun onPostExecute(items: ArrayList<JobListItem>?) {
                super.onPostExecute(items)
                // The spinner is stopped and the empty view enabled before the result is checked,
                // so a failed load also clears the spinner.
                swipeRefreshLayout.isRefreshing = false

                recyclerView.enableEmptyView()
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }

                // Null means the request failed: the shown rows stay as they are and noMoreData is
                // left unchanged.
                if (items == null) {
                    showToast(context.getString(R.string.notice_neterror))
                    return
                }

                // For example, page 1 with 10 rows replaces the list, and page 2 with 10 rows is
                // appended, giving 20 rows in total.
                if (items.size > 0) {
                    if (pageNo == 1) {
                        jobListItems = items
                    } else {
                        for (i in items.indices) {
                            jobListItems.add(items[i])
                        }
                    }
                } else {
                    // An empty page marks the end. An empty page 1 (a refresh after every saved
                    // job went) empties the list; a later one leaves the shown rows unchanged.
                    noMoreData = true
                    if (pageNo != 1) return
                    jobListItems = items
                }

                adapter.notifyDataSetChanged()
            }
        }
        task.execute()
    }

    /**
     * Starts an application for jobId, a comma-joined list of JobIDs built in getClickListener. A
     * mainId of 0 is treated as not signed in: the user gets a notice and is sent to the login
     * screen instead.
     */
    private fun startApply(jobId: String) {
        val mainId: Int = getIntPref("PaMainID")
        val code = getStringPref("Code")

        if (mainId == 0) {
            showToast(context.getString(R.string.notice_login))
            context.startActivity(Intent(context, PaLoginActivity::class.java))
            return
        }

        // The user's resumes are looked up first, because submitApply needs a resume id.
        val task = object : AsyncTask<Void, Void, ArrayList<Dictionary>?>() {

            override fun doInBackground(vararg params: Void): ArrayList<Dictionary>? {
                return PaApi.getResumeList(mainId, code)
            }

            override fun onPostExecute(items: ArrayList<Dictionary>?) {
                super.onPostExecute(items)

                if (items == null) {
                    showToast(context.getString(R.string.notice_neterror))
                    return
                }

                // With exactly one resume, the application is sent with it directly. Two or more
                // resumes open a picker, and none shows a prompt with nothing submitted.
                if (items.size == 1) {
                    submitApply(items[0].getID(), jobId, true)
                } else if (items.size > 1) {
                    showResumePicker(items, jobId)
                } else if (items.size == 0) {
                    showToast("您没有能够申请职位的简历，请先完善您的简历！")
                }
            }
        }
        task.execute()
    }

    /**
     * Lists the resumes in a wheel popup with the first one preselected. Confirm applies with the
     * chosen resume's id and closes the popup; cancel only closes it.
     */
    private fun showResumePicker(items: ArrayList<Dictionary>, jobId: String) {

        val popupDialog = PopupDialog(context)

        val popupLayout = (context as Activity).layoutInflater.inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val wheelPicker = popupLayout.findViewById<View>(R.id.wp_popupwheelview_main) as WheelPicker
        val pickerTitle = popupLayout.findViewById<View>(R.id.tv_popupwheelview_title) as TextView
        pickerTitle.visibility = View.VISIBLE
        pickerTitle.text = "请选择投递的简历！"

        // The wheel shows dicManager's values, and the confirm handler maps the wheel position
        // back through the same dicManager, so both sides come from this one setDictionaries call.
        val dicManager = DicManager()
        dicManager.setDictionaries(items)
        wheelPicker.data = dicManager.getArrValues()
        wheelPicker.selectedItemPosition = 0

        val cancelPopupListener = CancelPopupListener(popupDialog)
        popupLayout.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(cancelPopupListener)
        popupLayout.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = wheelPicker.currentItemPosition
                val item = dicManager.getDicAtPosition(position)
                val id = item.getID()

                submitApply(id, jobId, true)
                popupDialog.dismissPopup()
            }
        })
        popupDialog.showPopup(popupLayout)
    }

    /**
     * jobId:投递的多个职位的id
     */
    private fun submitApply(resumeId: Int, jobId: String, showPromptOnSuccess: Boolean) {

        // Sends the application for every job in jobId with the given resume id. The website id
        // from resources is sent along with the stored credentials.
        val mainId: Int = getIntPref("PaMainID")
        val code = getStringPref("Code")
        val webSiteId = getStringResource(R.string.website_id)

        val task = object : AsyncTask<Void, Void, ArrayList<JobListItem>?>() {

            override fun doInBackground(vararg params: Void): ArrayList<JobListItem>? {
                val isSuccess = PaApi.applyJob(resumeId, mainId, code, jobId, webSiteId)
                return isSuccess
            }

            override fun onPostExecute(isSuccess: ArrayList<JobListItem>?) {
                super.onPostExecute(isSuccess)

                // The call returns a job list rather than a flag. Null counts as a network error,
                // a non-empty list as success, and an empty list as a refused application.
                if (isSuccess == null) {
                    showToast(context.getString(R.string.notice_neterror))
                    return
                }

                val applyResult: String
                // On success, this runs the same steps as a pull-to-refresh. Paging, noMoreData
                // and the scroll listener are reset, the apply button is hidden, and page 1 is
                // reloaded.
                if (isSuccess.size > 0) {
                    pageNo = 1
                    noMoreData = false
                    scrollListener.resetState(1)
                    applyButton.visibility = View.GONE
                    applyHrView.visibility = View.GONE
                    loadJobList()
                    applyResult = "申请成功！"
                } else {
                    applyResult = "申请失败，您可能最近申请过该职位！"
                }
                showToast(applyResult)
            }
        }
        task.execute()
    }

    /**
     * Removes the row whose getID (not getJobID) equals jobId, first on the server and then in the
     * local list.
     */
    private fun cancelCollect(jobId: Int) {
        val mainId: Int = getIntPref("PaMainID")
        val code = getStringPref("Code")

        val task = object : AsyncTask<Void, Void, Int?>() {
            override fun doInBackground(vararg params: Void): Int? {
                return PaApi.cancelJobCollect(mainId, code, jobId)
            }

            override fun onPostExecute(isSuccess: Int?) {
                super.onPostExecute(isSuccess)

                // Only -1 is treated as a failure here; every other result takes the success path.
                if (isSuccess == -1) {
                    showToast(context.getString(R.string.notice_neterror))
                    return
                }

                showToast("取消收藏成功!")

                //delete the item
                for (i in jobListItems.indices) {
                    val item = jobListItems[i]
                    if (item.getID() == jobId) {
                        jobListItems.removeAt(i)
                        break
                    }
                }
                adapter.notifyDataSetChanged()
                updateApplyButton()
            }
        }
        task.execute()
    }

    /**
     * Shows the apply button and its divider while at least one row is checked, and hides both
     * otherwise. The work is posted to a Handler on the current thread's Looper, so it runs after
     * the current click or callback has returned.
     */
    private fun updateApplyButton() {
        Handler().post(object : Runnable {
            override fun run() {
                var hasSelectedItem = false
                for (i in jobListItems.indices) {
                    val checked = jobListItems[i].getChecked()
                    if (checked!!) {
                        hasSelectedItem = true
                    }
                }
                val visibility = if (hasSelectedItem) View.VISIBLE else View.GONE
                applyButton.visibility = visibility
                applyHrView.visibility = visibility

                // Rebinding every row after a change in check state keeps the checkboxes in step
                // with jobListItems.
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Binds jobListItems to row views by position. Each listener captures that row's JobListItem,
     * so all of them are set again on every bind to match the recycled view's new item.
     */
    private inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_paattentionjob_joblist, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ViewHolder

            val jobItem = jobListItems[position]

            val jobNameText: SpannableStringBuilder
            if (jobItem.getOnline()!!) {//在线直聊
                // For an online job named "Driver", the text becomes "Driver [IcoChatOnline]".
                // indexOf finds the token at 7, and the IconSpan is set from 7 up to 22, the end
                // of the string.
                val jobNameString = jobItem.getJobName() + " [IcoChatOnline]"
                jobNameText = SpannableStringBuilder(jobNameString)
                val bitmapLen = jobNameString.indexOf("[IcoChatOnline]")
                jobNameText.setSpan(IconSpan(context, R.drawable.pic_pa_joblist_chat, 1), bitmapLen, jobNameString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                jobNameText = SpannableStringBuilder(jobItem.getJobName())
            }
            holder.jobNameView.text = jobNameText

            holder.companyNameView.text = jobItem.getCpName()
            if (jobItem.getApply()!!) {
                holder.statusView.visibility = View.VISIBLE
            } else {
                holder.statusView.visibility = View.GONE
            }

            // A date in March 5 is shown as "03-05" followed by the collected suffix. The detail
            // line starts with " | ", and a work-years value of exactly "不限" is swapped for a
            // fuller label.
            val timeFormatter = SimpleDateFormat("MM-dd")
            val time = timeFormatter.format(jobItem.getAddDate())
            val eduString = if (jobItem.getWorkYears() == "不限") "经验不限" else jobItem.getWorkYears()
            val jobDetailString = " | ${jobItem.getJobRegion()} | $eduString | ${time}收藏"
            holder.jobDetailView.text = jobDetailString

            holder.salaryView.text = jobItem.getSalary()

            // Setting isChecked fires no click listener. The click handler copies the box's new
            // state into every item with the same getID, then refreshes the apply button.
            holder.checkBox.isChecked = jobItem.getChecked()!!
            holder.checkBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    for (i in jobListItems.indices) {
                        if (jobItem.getID() == jobListItems[i].getID()) {
                            val newItem = jobListItems[i]
                            newItem.setChecked((v as CheckBox).isChecked())
                            jobListItems[i] = newItem
                        }
                    }

                    updateApplyButton()
                }
            })

            val clickListener: View.OnClickListener?
            if (jobItem.getJobValid()!!) { //有效职位
                holder.invalidIcon.visibility = View.GONE
                holder.checkBox.visibility = View.VISIBLE
                clickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(context, PaJobMainActivity::class.java)
                        // The job page receives JobID and CpMainID; strSecondID is always sent as
                        // an empty string.
                        intent.putExtra("JobID", jobItem.getJobID())
                        intent.putExtra("CpMainID", jobItem.getCpMainID())
                        intent.putExtra("strSecondID", "")
                        context.startActivity(intent)
                    }
                }
            } else {
                holder.invalidIcon.visibility = View.VISIBLE
                holder.checkBox.visibility = View.INVISIBLE
                clickListener = null
            }
            holder.rootView.setOnClickListener(clickListener)

            // Asks for confirmation first. Only the positive button calls cancelCollect with the
            // row id from getID; the negative button just dismisses the dialog.
            holder.conditionLayout.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    val alertBuilder = AlertDialog.Builder(context)
                    alertBuilder.setMessage("取消收藏后，您就不能第一时间了解到该职位的最新招聘动态了。\n您真的要取消对该职位的收藏吗？")
                    alertBuilder.setTitle("提示")
                    alertBuilder.setPositiveButton("确认", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            cancelCollect(jobItem.getID())
                        }
                    })
                    alertBuilder.setNegativeButton("取消", DismissDialogListener)

                    alertBuilder.show()
                }
            })
        }

        override fun getItemCount(): Int {
            return jobListItems.size
        }

        /**
         * Each row's views are looked up once, when the holder is created, so binding only sets
         * values.
         */
        internal inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {

            val rootView: View
            val checkBox: CheckBox
            val jobNameView: TextView
            val companyNameView: TextView
            val jobDetailView: TextView
            val salaryView: TextView
            val statusView: TextView
            private val cancelView: TextView
            val invalidIcon: ImageView
            val conditionLayout: RelativeLayout

            init {
                rootView = viewRoot
                checkBox = rootView.findViewById<View>(R.id.chk_itempaattentionjob_check) as CheckBox
                jobNameView = rootView.findViewById<View>(R.id.tv_itempaattentionjob_jobname) as TextView
                companyNameView = rootView.findViewById<View>(R.id.tv_itempaattentionjob_cpname) as TextView
                jobDetailView = rootView.findViewById<View>(R.id.tv_itempaattentionjob_jobdetail) as TextView
                salaryView = rootView.findViewById<View>(R.id.tv_itempaattentionjob_salary) as TextView
                statusView = rootView.findViewById<View>(R.id.tv_itempaattentionjob_status) as TextView
                cancelView = rootView.findViewById<View>(R.id.tv_itempaattentionjob_cancle) as TextView
                invalidIcon = rootView.findViewById<View>(R.id.iv_itempaattentionjob_unvalid) as ImageView
                conditionLayout = rootView.findViewById<View>(R.id.rl_itempaattentionjob_condition) as RelativeLayout
            }
        }
    }

    /**
     * Loads data only while the list is empty, so calling it again once rows are shown does
     * nothing.
     */
    fun inflateLayout() {
        if (jobListItems.size > 0) return

        loadJobList()
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_paattention_job
    }

    /**
     * Assigns the views that the rest of the class uses. The refresh handler resets paging, the
     * scroll listener and the apply button, then loads from page 1.
     */
    override fun bindWidgets(clickListener: View.OnClickListener) {
        swipeRefreshLayout = findViewById<View>(R.id.srl_paattentionjob_main) as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNo = 1
                noMoreData = false
                scrollListener.resetState(1)
                applyButton.visibility = View.GONE
                applyHrView.visibility = View.GONE
                loadJobList()
            }
        })

        recyclerView = findViewById<View>(R.id.rv_paattentionjob_main) as RecyclerViewBlank
        applyHrView = findViewById<View>(R.id.view_paattentionjob_applyhr)
        applyButton = findViewById<View>(R.id.btn_paattentionjob_apply) as Button
        // The listener passed in here is the only click handler on the apply button; its behaviour
        // is in getClickListener.
        applyButton.setOnClickListener(clickListener)
    }

    /**
     * Handles the apply button. It joins the JobIDs of all checked rows with commas and passes the
     * result to startApply; for example, checked rows with JobIDs 12 and 34 give "12,34".
     */
    override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.btn_paattentionjob_apply -> {
                        var jobId: String = ""
                        for (i in jobListItems.indices) {
                            val checked = jobListItems[i].getChecked()
                            if (checked!!) {
                                if (jobId.isEmpty()) {
                                    jobId = jobListItems[i].getJobID().toString()
                                } else {
                                    jobId = jobId + "," + jobListItems[i].getJobID()
                                }
                            }
                        }

                        startApply(jobId)
                    }
                }
            }
        }
    }

}
