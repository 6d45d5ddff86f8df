/*
 * Shows an account's job postings in a paged, pull-to-refresh list and lets the user refresh,
 * reschedule, re-publish or delete each job. Every server call goes through CpApi inside Anko
 * doAsync, and the UI-thread part then reloads from page 1. loadJobs is the single fetch path:
 * swipe refresh, endless scrolling, setListType and every successful row action set pageIndex and
 * call it. A page-1 result replaces jobList, and any later page is appended to it. listType is
 * shared by the loader and the adapter, so it picks both the server query and which two buttons
 * each row offers, and credentials are re-read from preferences on every request.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.ConfirmDialog
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.cp.activity.CpApplyCvActivity
import com.zendaza.androidproject51rc.cp.activity.CpJobEditActivity
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity
import com.zendaza.androidproject51rc.cp.activity.CpWebViewActivity
import com.zendaza.androidproject51rc.cp.bean.CpJobListItem
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity
import com.zendaza.androidproject51rc.widget.PopupDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Expects its context to be a CpMainActivity, because loadJobs casts context to it when listType
 * is 1 and a non-empty page arrives.
 */
class CpJobListLayout(context: Context) : BaseFrameLayout(context) {
    /**
     * Assigned in inflateLayout during init, before any loadJobs call can reach
     * notifyDataSetChanged.
     */
    private lateinit var adapter: BaseAdapter
    /**
     * Backing data for the adapter, read by position. It is replaced wholesale on page 1 and grown
     * in place on later pages.
     */
    private var jobList: ArrayList<CpJobListItem> = ArrayList()
    /**
     * One-based. The value 1 also means "replace the list and show the refresh spinner".
     */
    private var pageIndex = 1
    //1刷新列表 2删除列表
    private var listType = 1

    /**
     * Created in inflateLayout. Its onLoadMore callback supplies the page number that loadJobs
     * fetches next.
     */
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener

    /**
     * The layout must contain rv_rv_main and srl_rv_main, which are looked up by id throughout.
     */
    override fun getLayoutResId(): Int {
        return R.layout.layout_recyclerview_public
    }

    /**
     * Handles no view ids; every row action is wired directly in the adapter instead.
     */
    override fun getClickListener(): View.OnClickListener {
        return NoOpClickListener
    }

    /**
     * Only wires the list. No data is fetched until a refresh, a scroll or setListType triggers
     * loadJobs.
     */
    init {
        inflateLayout()
    }

    /**
     * Sets up the recycler with its adapter, the default empty text and the endless-scroll pager.
     */
    private fun inflateLayout() {
        val layoutManager = LinearLayoutManager(context)
        val rvRecyclerView = findViewById(R.id.rv_rv_main) as RecyclerViewBlank
        rvRecyclerView.layoutManager = layoutManager
        adapter = BaseAdapter()
        rvRecyclerView.adapter = adapter
        //设置空视图的文字
        (findViewById(R.id.rv_rv_main) as RecyclerViewBlank).setEmptyViewText("呀！啥都没有\n您现在可以点击右上角的+号发布职位！")

        // The scroll listener decides when the end of the list is near. Here it only records the
        // page and delegates to loadJobs, which appends because the page is above 1.
        scrollListener = object: EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(page: Int) {
                pageIndex = page

                loadJobs()
            }
        }
        (findViewById(R.id.rv_rv_main) as RecyclerViewBlank).addOnScrollListener(scrollListener)
    }

    /**
     * Pull-to-refresh resets to page 1, so loadJobs replaces the list instead of appending.
     */
    override fun bindWidgets(listener: OnClickListener) {
        val refreshLayout = findViewById(R.id.srl_rv_main) as SwipeRefreshLayout
        refreshLayout.setOnRefreshListener {
            pageIndex = 1

            loadJobs()
        }
    }

    /**
     * Credentials are read once on the calling thread and captured by the background block. Both
     * the request and the empty/no-credential checks below use these copies.
     */
    private fun loadJobs() {
        val caMainID = this.getIntPref("CaMainID")
        val cpCode = this.getSettingStringValue("CpCode")

        doAsync {
            // The spinner is started only for a first-page load, and from the UI thread.
            // Pull-to-refresh has already shown it in that case.
            uiThread {
                if (pageIndex == 1) {
                    (findViewById(R.id.srl_rv_main) as SwipeRefreshLayout).isRefreshing = true
                }
            }
            //api获取职位列表
            val result = CpApi.getJobList(caMainID, cpCode, pageIndex, listType)
            //处理返回数据
            uiThread {
                (findViewById(R.id.srl_rv_main) as SwipeRefreshLayout).isRefreshing = false
                (findViewById(R.id.rv_rv_main) as RecyclerViewBlank).emptyViewUpdate()
                // A null result is treated as a failed request, while an empty list is a valid
                // answer that ends paging.
                if(result != null) {
                    // On page 1 an empty result clears the rows, for example after the last job
                    // was deleted. On a later page the rows already shown are kept and nothing is
                    // redrawn.
                    if (result.size == 0) {
                        if (pageIndex == 1) {
                            jobList = result
                            adapter.notifyDataSetChanged()
                        }
                        return@uiThread
                    }
                    if (pageIndex == 1) {
                        jobList = result
                    } else {
                        // Appends in server order after the rows already loaded.
                        for (i in 0..result.size - 1) {
                            jobList.add(result[i])
                        }
                    }
                    //设置添加按钮是否可以点击
                    if (listType == 1) {
                        // A quota of 0 means no limit. Example: a quota of 5 with 5 rows loaded
                        // disables the add button, 4 rows enable it, and a quota of 0 always
                        // enables it.
                        val maxJobNum = getIntPref("CpMaxJobNum")
                        if (maxJobNum <= jobList.size && maxJobNum != 0) {
                            (context as CpMainActivity).setJobAddButtonEnabled(false)
                        } else {
                            (context as CpMainActivity).setJobAddButtonEnabled(true)
                        }
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    // Without credentials the call cannot succeed, so the failure is silent here
                    // instead of showing a network toast.
                    if (caMainID == 0 || cpCode.isNullOrEmpty()) {
                        return@uiThread
                    }

                    showToast(getStringResource(R.string.notice_neterror))
                }
            }
        }
    }

    /**
     * Switches between the live list (type 1) and the other list. It restarts at page 1 so rows of
     * the previous type are replaced, not mixed.
     */
    fun setListType(type: Int) {
        listType = type

        pageIndex = 1
        // Each type sets its own empty text. Type 1 uses the same text as inflateLayout.
        if (listType != 1) {
            (findViewById(R.id.rv_rv_main) as RecyclerViewBlank).setEmptyViewText("呀！啥都没有\n当前没有过期的职位！")
        } else {
            (findViewById(R.id.rv_rv_main) as RecyclerViewBlank).setEmptyViewText("呀！啥都没有\n您现在可以点击右上角的+号发布职位！")
        }
        loadJobs()
    }

    /**
     * Refreshes one job on the server, then reloads page 1 so the new refresh time is shown. Both
     * null and -100 count as failure, and any other value counts as success.
     */
    private fun runRefresh(refreshJobId: Int) {
        doAsync {
            val caMainId = getIntPref("CaMainID")
            val cpMainId = getIntPref("CpMainID")
            val code = getSettingStringValue("CpCode")
            val result = CpApi.refreshJob(caMainId, cpMainId, code, refreshJobId)
            uiThread {
                if (result != null && result != -100) {
                    showToast("刷新成功！")
                    pageIndex = 1

                    loadJobs()
                } else {
                    showToast(this@CpJobListLayout.getStringResource(R.string.notice_neterror))
                }
            }
        }
    }

    /**
     * Asks for confirmation and then deletes the job. The dialog is hidden before the request
     * starts.
     */
    private fun showDeleteConfirm(delId: Int) {
        val confirmDialog = ConfirmDialog(context)
        confirmDialog.setTexts("确定要删除该职位么？", "删除职位将一起删除该职位的应聘简历记录！")
        confirmDialog.setOnConfirmListener(OnClickListener {
            confirmDialog.hide()

            doAsync {
                val caMainID = getIntPref("CaMainID")
                val cpCode = getSettingStringValue("CpCode")

                val result = CpApi.deleteJob(caMainID, cpCode, delId)

                uiThread {
                    // Only -100 is reported as an error. A null or any other result still reloads
                    // page 1, so the list shows what the server now holds.
                    if (result == -100) {
                        this@CpJobListLayout.showToast(this@CpJobListLayout.getStringResource(R.string.notice_neterror))
                    } else {
                        pageIndex = 1
                        loadJobs()
                    }
                }
            }
        })
        confirmDialog.show()
    }

    /**
     * Opens the re-publish popup with a date row and then calls CpApi.issueJob. selectedDate is a
     * local captured by the date listener and by the confirm handler, so confirm sends the last
     * date picked.
     */
    private fun showIssuePicker(issueJobId: Int) {
        val popupWheelView = PopupDialog(context)
        val popupIssueJob = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_cp_joblistissue, null)

        val issueDateLayout = popupIssueJob.findViewById(R.id.rl_cpjoblistissue_issuedate) as RelativeLayout
        val issueDateText = popupIssueJob.findViewById(R.id.tv_cpjoblistissue_issuedate) as TextView
        //当前的日期+2个月
        var selectedDate = Date()
        // Setting MONTH past December relies on the lenient Calendar to roll into the next year.
        // For example, month index 10 plus 2 becomes 12, which is January of the following year.
        val rightNowCalender = Calendar.getInstance()
        rightNowCalender.time = selectedDate
        rightNowCalender.set(Calendar.MONTH, rightNowCalender.get(Calendar.MONTH) + 2)
        selectedDate = rightNowCalender.time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Only the date part is formatted, and 23:59 is appended as text. selectedDate keeps the
        // current time of day until the picker is used.
        issueDateText.text = dateFormat.format(selectedDate) + " 23:59"
        //定义DatePickerDialog监听器
        val listener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
            val month = m + 1
            //将用户输入的日期转换成字符串
            issueDateText.text = "$y-$month-$d 23:59"
            //获取用户输入的日期或时间
            selectedDate = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(issueDateText.text.toString())
        }
        // The picker opens on the current selection. Its range runs from now to December 31 of the
        // year after the selected year.
        issueDateLayout.setOnClickListener {
            val date1 = Date()
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val datepickerDialog = DatePickerDialog(context, listener, year, month, day)
            val dp = datepickerDialog.datePicker
            dp.minDate = date1.time
            val d = SimpleDateFormat("yyyy-MM-dd HH:mm").parse("${year+1}-12-31 23:59")
            dp.maxDate = d.time
            datepickerDialog.show()
        }

        // Cancel closes the popup without any request.
        popupIssueJob.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { _ ->
            popupWheelView.dismiss()
        }

        // The popup is dismissed first, and the request runs with whatever selectedDate holds at
        // this moment.
        popupIssueJob.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener { _ ->
            popupWheelView.dismiss()

            doAsync {
                val caMainID = getIntPref("CaMainID")
                val cpMainID = getIntPref("CpMainID")
                val cpCode = getSettingStringValue("CpCode")

                val result = CpApi.issueJob(caMainID, cpMainID, cpCode, issueJobId, selectedDate)

                uiThread {
                    // Only 1 is success. -100 shows the network error, and any other value,
                    // including null, shows the quota message.
                    if (result == null || result != 1) {
                        showToast(if(result != null && result == -100) this@CpJobListLayout.getStringResource(R.string.notice_neterror) else "重新发布失败，可能已经超过您的职位配额上限。")
                    } else {
                        pageIndex = 1
                        loadJobs()
                    }
                }
            }
        }

        // Nothing is visible until this call, after all listeners are attached.
        popupWheelView.show(popupIssueJob)
    }

    /**
     * Shared stateless instance returned by getClickListener. The empty when matches no id.
     */
    private object NoOpClickListener : OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {

            }
        }
    }

    /**
     * Inner class so it can read jobList and listType directly and call the outer layout's dialog
     * and request methods.
     */
    private inner class BaseAdapter: RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_cp_joblist, parent, false)
            val holder = ViewHolder(view)

            return holder
        }

        /**
         * Looks up every row view once per inflated row, so binding only sets text, colors and
         * listeners.
         */
        inner class ViewHolder(viewRoot: View): RecyclerView.ViewHolder(viewRoot) {
            val mainLayout = viewRoot.findViewById(R.id.ll_itemcpjoblist_main) as LinearLayout
            val jobName = viewRoot.findViewById(R.id.tv_itemcpjoblist_jobname) as TextView
            val jobPlan = viewRoot.findViewById(R.id.tv_itemcpjoblist_jobplan) as TextView
            val refreshTime = viewRoot.findViewById(R.id.tv_itemcpjoblist_refreshtime) as TextView
            val applyCountLayout = viewRoot.findViewById(R.id.ll_itemcpjoblist_applycount) as LinearLayout
            val applyCount = viewRoot.findViewById(R.id.tv_itemcpjoblist_applycount) as TextView
            val refreshText = viewRoot.findViewById(R.id.tv_itemcpjoblist_refresh) as TextView
            val refreshLayout = viewRoot.findViewById(R.id.ll_itemcpjoblist_refresh) as LinearLayout
            val planLayout = viewRoot.findViewById(R.id.ll_itemcpjoblist_plan) as LinearLayout
            val planText = viewRoot.findViewById(R.id.tv_itemcpjoblist_plan) as TextView
            val editLayout = viewRoot.findViewById(R.id.ll_itemcpjoblist_edit) as LinearLayout
        }

        /**
         * Fetches the remaining refresh count first and then builds the dialog on the UI thread
         * with that number. One refresh costs 1, as the dialog text states.
         */
        fun refreshJobWithName(jobId: Int, jobName: String) {
            doAsync {
                val caMainId = getIntPref("CaMainID")
                val cpMainId = getIntPref("CpMainID")
                val code = getSettingStringValue("CpCode")

                val result = CpApi.getRemainRefreshNum(caMainId, cpMainId, code, jobId)

                uiThread {
                    val popupPay = PopupDialog(context)
                    val popupRefresh = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_cp_joblistrefresh, null)

                    (popupRefresh.findViewById(R.id.tv_cpjoblistrefresh_jobname) as TextView).text = "刷新：$jobName"
                    (popupRefresh.findViewById(R.id.tv_cpjoblistrefresh_refreshnum) as TextView).text = Html.fromHtml("本次需：<font color='red'>1</font>个职位刷新数（可用${result}个）")

                    val noticeText = popupRefresh.findViewById(R.id.tv_cpjoblistrefresh_notice) as TextView
                    // With credits left, the purchase notice is hidden. Otherwise it becomes a
                    // link that opens a web view for buying refresh credits.
                    if (result!! > 0)
                        noticeText.visibility = View.GONE
                    else {
                        noticeText.text = Html.fromHtml("职位刷新数不足，请<font color='#094EC5'>购买职位刷新数</font>！")
                        noticeText.setOnClickListener { _ ->
                            val caMainID = getIntPref("CaMainID")
                            val cpCode = getSettingStringValue("CpCode")
                            val siteInfo = SiteInfoLoader().load(this@CpJobListLayout.getStringResource(R.string.website_id))
                            val intent = Intent(context, CpWebViewActivity::class.java)
                            // The page URL is the site's base URL from SiteInfoLoader plus fixed
                            // query parameters, with the account id and code appended.
                            intent.putExtra("Url", siteInfo!!.siteMurl + "/Company/Order/ApplyAd?AdType=15&caMainID=" + caMainID + "&Code=" + cpCode)
                            intent.putExtra("Title", "职位刷新数")
                            context.startActivity(intent)
                        }
                    }

                    popupRefresh.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { _ ->
                        popupPay.dismiss()
                    }
                    // Confirm reuses the count fetched when the dialog opened. runRefresh is
                    // called only when that count was positive, and the popup closes in either
                    // case.
                    popupRefresh.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener { _ ->
                        if (result > 0)
                            this@CpJobListLayout.runRefresh(jobId)
                        else
                            this@CpJobListLayout.showToast("职位刷新数不足，刷新失败！")

                        popupPay.dismiss()
                    }
                    popupPay.show(popupRefresh)
                }
            }
        }

        /**
         * Reschedule popup with two checkboxes used as a choice between re-issuing until a date
         * and stopping the plan. Confirm takes the issue path only when issueCheck is checked, and
         * in every other case, including neither box checked, it calls stopPlan.
         */
        private fun showPlanDialog(operaJobId: Int) {
            val popupWheelView = PopupDialog(context)
            val popupJobPlan = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_cp_joblistplan, null)

            val issueCheck = popupJobPlan.findViewById(R.id.chk_cpjoblistplan_issue) as CheckBox
            val stopCheck = popupJobPlan.findViewById(R.id.chk_cpjoblistplan_stop) as CheckBox
            val planDateText = popupJobPlan.findViewById(R.id.tv_cpjoblistplan_issuedate) as TextView

            // Clicking one option unchecks the other and moves the orange highlight to it. The
            // date text follows the issue option's color.
            issueCheck.setOnClickListener {
                issueCheck.setTextColor(ContextCompat.getColor(context, R.color.bgOrangeMain))
                planDateText.setTextColor(ContextCompat.getColor(context, R.color.bgOrangeMain))
                stopCheck.setTextColor(ContextCompat.getColor(context, R.color.Black))
                stopCheck.isChecked = false
            }
            stopCheck.setOnClickListener {
                issueCheck.setTextColor(ContextCompat.getColor(context, R.color.Black))
                planDateText.setTextColor(ContextCompat.getColor(context, R.color.Black))
                stopCheck.setTextColor(ContextCompat.getColor(context, R.color.bgOrangeMain))
                issueCheck.isChecked = false
            }

            //当前的日期+2个月
            var selectedDate = Date()
            val rightNowCalender = Calendar.getInstance()
            rightNowCalender.time = selectedDate
            rightNowCalender.set(Calendar.MONTH, rightNowCalender.get(Calendar.MONTH) + 2)
            selectedDate = rightNowCalender.time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            planDateText.text = dateFormat.format(selectedDate) + " 23:59"
            //定义DatePickerDialog监听器
            val listener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
                val month = m + 1
                //将用户输入的日期转换成字符串
                planDateText.text = "$y-$month-$d 23:59"
                //获取用户输入的日期或时间
                selectedDate = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(planDateText.text.toString())
            }
            // Here the date text itself opens the picker, with the same range as in
            // showIssuePicker: from now to December 31 of the year after the selected year.
            planDateText.setOnClickListener {
                val date1 = Date()
                val calendar = Calendar.getInstance()
                calendar.time = selectedDate
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val datepickerDialog = DatePickerDialog(context, listener, year, month, day)
                val dp = datepickerDialog.datePicker
                dp.minDate = date1.time
                val d = SimpleDateFormat("yyyy-MM-dd HH:mm").parse("${year+1}-12-31 23:59")
                dp.maxDate = d.time
                datepickerDialog.show()
            }

            popupJobPlan.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { _ ->
                popupWheelView.dismiss()
            }

            // The popup closes immediately, and the checkbox state and date are read in the
            // background block that follows.
            popupJobPlan.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener { _ ->
                popupWheelView.dismiss()

                doAsync {
                    if (issueCheck.isChecked) {
                        val caMainID = getIntPref("CaMainID")
                        val cpMainID = getIntPref("CpMainID")
                        val cpCode = getSettingStringValue("CpCode")
                        val result = CpApi.issueJob(caMainID, cpMainID, cpCode, operaJobId, selectedDate)

                        uiThread {
                            // Only -100 is reported as an error. Other results reload page 1.
                            if (result == -100) {
                                this@CpJobListLayout.showToast(this@CpJobListLayout.getStringResource(R.string.notice_neterror))
                            } else {
                                pageIndex = 1
                                loadJobs()
                            }
                        }
                    } else {
                        val caMainID = getIntPref("CaMainID")
                        val cpMainID = getIntPref("CpMainID")
                        val cpCode = getSettingStringValue("CpCode")
                        val result = CpApi.stopPlan(caMainID, cpMainID, cpCode, operaJobId)
                        uiThread {
                            // Same result rule as the issue branch: only -100 shows the error
                            // toast.
                            if (result == -100) {
                                this@CpJobListLayout.showToast(this@CpJobListLayout.getStringResource(R.string.notice_neterror))
                            } else {
                                pageIndex = 1
                                loadJobs()
                            }
                        }
                    }
                }
            }

            popupWheelView.show(popupJobPlan)
        }

        /**
         * Listeners are replaced on every bind and capture this position's item, so a recycled
         * holder never acts on the job it showed before.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val viewHolder = holder
            val cpJobListItem = jobList[position]

            viewHolder.jobName.text = cpJobListItem.jobName
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Both plan dates are shown as day-only, while the refresh time below also includes
            // hours and minutes.
            viewHolder.jobPlan.text = "发布计划：" + dateFormat.format(cpJobListItem.startDate) + "至" + dateFormat.format(cpJobListItem.endDate)
            val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            viewHolder.refreshTime.text = "刷新时间：" + timeFormat.format(cpJobListItem.refreshTime)
            viewHolder.applyCount.text = cpJobListItem.applyCount.toString()
            viewHolder.mainLayout.setOnClickListener { _ ->
                val intent = Intent(context, PaJobMainActivity::class.java)
                // Opens the job's detail screen, keyed by the job id and the owning account id
                // from the item.
                intent.putExtra("JobID", cpJobListItem.id)
                intent.putExtra("CpMainID", cpJobListItem.cpMainID)
                intent.putExtra("strSecondID", "")

                Log.e("======", "1." + "cpJobListItem.id=" + cpJobListItem.id + ",cpJobListItem.cpMainID=" + cpJobListItem.cpMainID)

                context.startActivity(intent)
            }
            // A zero count greys the number and disables its container, so the apply-list click
            // wired below cannot fire.
            if (cpJobListItem.applyCount == 0) {
                viewHolder.applyCount.setTextColor(ContextCompat.getColor(context, R.color.Black))
                viewHolder.applyCountLayout.isEnabled = false
            } else if (cpJobListItem.applyCount > 0) {
                viewHolder.applyCount.setTextColor(ContextCompat.getColor(context, R.color.fontGreenLink))
                viewHolder.applyCountLayout.isEnabled = true
            }
            // Type 1 rows offer refresh and change plan. Every other type reuses the same two
            // slots for delete and re-publish, swapping icon, label and action.
            if (listType == 1) {
                val refreshDrawable = resources.getDrawable(R.drawable.ico_cpjoblist_refresh)
                // setCompoundDrawables draws nothing without explicit bounds. The width comes from
                // minimumWidth and the height from intrinsicHeight.
                refreshDrawable.setBounds(0, 0, refreshDrawable.minimumWidth, refreshDrawable.intrinsicHeight)
                viewHolder.refreshText.setCompoundDrawables(refreshDrawable, null, null, null)
                viewHolder.refreshText.text = "刷新"
                viewHolder.refreshLayout.setOnClickListener { _ ->
                    refreshJobWithName(cpJobListItem.id, cpJobListItem.jobName)
                }
                val planDrawable = resources.getDrawable(R.drawable.ico_cpjoblist_plan)
                planDrawable.setBounds(0, 0, planDrawable.minimumWidth, planDrawable.intrinsicHeight)
                viewHolder.planText.setCompoundDrawables(planDrawable, null, null, null)
                viewHolder.planText.text = "修改计划"
                viewHolder.planLayout.setOnClickListener { _ ->
                    showPlanDialog(cpJobListItem.id)
                }
            } else {
                // The delete action takes the refresh slot, and re-publish takes the plan slot
                // below.
                val deleteDrawable = resources.getDrawable(R.drawable.ico_cpcvsearch_dustbin)
                deleteDrawable.setBounds(0, 0, deleteDrawable.minimumWidth, deleteDrawable.intrinsicHeight)
                viewHolder.refreshText.setCompoundDrawables(deleteDrawable, null, null, null)
                viewHolder.refreshText.text = "删除"
                viewHolder.refreshLayout.setOnClickListener { _ ->
                    showDeleteConfirm(cpJobListItem.id)
                }
                val refreshDrawable = resources.getDrawable(R.drawable.ico_cpjoblist_refresh)
                refreshDrawable.setBounds(0, 0, refreshDrawable.minimumWidth, refreshDrawable.intrinsicHeight)
                viewHolder.planText.setCompoundDrawables(refreshDrawable, null, null, null)
                viewHolder.planText.text = "重新发布"
                viewHolder.planLayout.setOnClickListener { _ ->
                    showIssuePicker(cpJobListItem.id)
                }
            }
            // Opens the list of applications for this job. It is reachable only when applyCount
            // enabled the container above.
            viewHolder.applyCountLayout.setOnClickListener { _ ->
                val intent = Intent(context, CpApplyCvActivity::class.java)
                intent.putExtra("JobID", cpJobListItem.id)
                context.startActivity(intent)
            }
            // The edit screen receives just the job id.
            viewHolder.editLayout.setOnClickListener { _ ->
                val intent = Intent(context, CpJobEditActivity::class.java)
                intent.putExtra("JobID", cpJobListItem.id)
                context.startActivity(intent)
            }
        }

        /**
         * Reads jobList at call time, so after loadJobs swaps the list, the next
         * notifyDataSetChanged picks up the new size.
         */
        override fun getItemCount(): Int {
            return jobList.size
        }
    }
}
