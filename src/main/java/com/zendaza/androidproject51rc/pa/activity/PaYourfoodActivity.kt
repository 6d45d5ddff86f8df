/*
 * This activity shows a paged list of jobs and lets the user tick several of them and apply to all
 * the ticked jobs with one resume. initData fetches one page through PaApi.getJobList on an
 * AsyncTask, and the swipe-refresh gesture and the endless-scroll listener both drive it by
 * setting page first. The results go into jobListItems, which the inner adapter reads directly, so
 * that list, page and noMoreData are state shared by the loader, the adapter and the apply path.
 * Ticking a box updates that item's checked flag and then shows or hides the apply button.
 * Pressing the button joins the ticked job IDs, fetches the user's resumes, and either submits at
 * once or first asks the user to pick a resume.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.IconSpan
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.zendaza.androidproject51rc.widget.PopupDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_pa_yourfood.*

class PaYourfoodActivity : MySwipeBackActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerViewBlank
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    private lateinit var adapter: BaseAdapter
    private var popupDialog: LoadingDialog? = null
    private lateinit var applyLayout: LinearLayout
    private lateinit var pageLoadLayout: LinearLayout
    private lateinit var applyButton: Button
    private lateinit var applyDivider: View

    // The 1-based number of the next page to request. A refresh resets it to 1, and the scroll
    // listener sets it to the page it wants to load.
    private var page = 1
    // Set once a page comes back empty. While it is set, initData returns without fetching, and
    // only a swipe refresh clears it again.
    private var noMoreData = false
    // The adapter's backing list and the only place the ticked state is kept. A first-page load
    // replaces the whole reference; later pages are appended to it.
    private var jobListItems: ArrayList<JobListItem> = ArrayList()

    override fun getLayoutId(): Int =
        R.layout.activity_pa_yourfood

    // Builds a comma-separated ID list from the ticked jobs. For example, ticked jobs with jobID
    // 12 and 30 give "12,30", because the first match sets the string and each later one adds a
    // comma and its ID.
    override fun getClickListener(): View.OnClickListener =
        View.OnClickListener { view ->
            when (view.id) {
                R.id.btn_payourfood_apply -> {
                    var strSQID = ""
                    for (i in jobListItems.indices) {
                        val item = jobListItems[i]
                        // checked is nullable and is force-unwrapped here, so every loaded item
                        // must carry a non-null value.
                        if (item.checked!!) {
                            if (strSQID == "") {
                                strSQID = item.jobID.toString()
                            } else {
                                strSQID += "," + item.jobID.toString()
                            }
                        }
                    }
                    applyWithResume(strSQID)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run after super.onCreate, because it uses recyclerView, which only bindWidgets
        // assigns.
        initRecyclerView()
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar = findViewById(R.id.tb_payourfood_title)
        setSupportActionBar(toolbar)
        val ab = supportActionBar!!
        ab.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { this@PaYourfoodActivity.finish() }

        swipeRefreshLayout = findViewById(R.id.srl_payourfood_main)
        // A refresh starts paging over from page 1 and clears the end-of-data flag. It also hides
        // the apply button, because the list it was shown for is about to be replaced.
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            noMoreData = false
            // scrollListener is only assigned in initRecyclerView, which is safe here because this
            // lambda runs on a later user gesture.
            scrollListener.resetState(1)
            applyButton.visibility = View.GONE
            applyDivider.visibility = View.GONE
            initData()
        }

        recyclerView = findViewById(R.id.rv_payourfood_main)

        applyLayout = findViewById(R.id.ll_payourfood_apply)
        applyButton = findViewById(R.id.btn_payourfood_apply)
        applyButton.setOnClickListener(onClickListener)
        applyDivider = findViewById(R.id.view_payourfood_applyhr)

        pageLoadLayout = findViewById(R.id.ll_payourfood_pageload)
    }

    override fun initData() {
        if (noMoreData) {
            return
        }
        val PAID = getIntValue("PaMainID")
        val strCode = getStringValue("Code")
        // Copies page into a local so that this request's callbacks act on the page they asked
        // for, even if a refresh or scroll changes page in the meantime.
        val requestPage = page

        object : AsyncTask<Void?, Void?, ArrayList<JobListItem>?>() {
            override fun onPreExecute() {
                super.onPreExecute()
                // The first page shows the swipe spinner; later pages show the footer loading row
                // instead.
                if (requestPage == 1) {
                    swipeRefreshLayout.isRefreshing = true
                } else {
                    pageLoadLayout.visibility = View.VISIBLE
                }
            }

            override fun doInBackground(vararg voids: Void?): ArrayList<JobListItem>? {
                return PaApi.getJobList(PAID, strCode, requestPage)
            }

            override fun onPostExecute(joblist: ArrayList<JobListItem>?) {
                super.onPostExecute(joblist)
                // Every loading indicator is cleared before the result is looked at, so they are
                // reset on success, on an empty page and on failure alike.
                swipeRefreshLayout.isRefreshing = false
                recyclerView.updateEmptyView()
                popupDialog?.dismiss()
                pageLoadLayout.visibility = View.GONE

                // A null result means the request failed. noMoreData stays false, so a later
                // refresh or scroll will still try to fetch.
                if (joblist == null) {
                    showNotice(getString(R.string.notice_neterror))
                } else {
                    if (joblist.size > 0) {
                        if (requestPage == 1) {
                            // The list reference is replaced rather than copied into. The adapter
                            // reads the outer property on every call, so it sees the new list.
                            jobListItems = joblist
                        } else {
                            for (i in joblist.indices) {
                                jobListItems.add(joblist[i])
                            }
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        // An empty page marks the end of the data. An empty first page clears the
                        // shown list.
                        noMoreData = true
                        if (requestPage == 1) {
                            jobListItems.clear()
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }.execute()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        adapter = BaseAdapter()
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                1
            )
        )
        recyclerView.setEmptyViewText("呀！啥都没有\n多申请职位可增加就业机会哦~")

        // Each load-more callback stores the requested page and reloads. After an empty page has
        // set noMoreData, these calls return without fetching.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(currentPage: Int) {
                page = currentPage
                initData()
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
    }

    // Sends the resume ID and the comma-joined job IDs. A null result shows the network-error
    // notice, a non-empty list shows a success notice, and an empty list shows a failure notice
    // saying the job may have been applied to recently.
    private fun submitApplication(resumeId: Int, jobIds: String) {
        val _PaMainID = getIntValue("PaMainID")
        val strCode = getStringValue("Code")
        val strSubSiteID = getString(R.string.website_id)

        object : AsyncTask<Void?, Void?, ArrayList<JobListItem>?>() {
            override fun doInBackground(vararg voids: Void?): ArrayList<JobListItem>? {
                return PaApi.applyJob(
                    resumeId,
                    _PaMainID,
                    strCode,
                    jobIds,
                    strSubSiteID
                )
            }

            override fun onPostExecute(joblist: ArrayList<JobListItem>?) {
                super.onPostExecute(joblist)

                val strNotice = if (joblist == null) {
                    getString(R.string.notice_neterror)
                } else {
                    if (joblist.size > 0) {
                        "申请成功！"
                    } else {
                        "申请失败，您可能最近申请过该职位！"
                    }
                }

                showNotice(strNotice)
            }
        }.execute()
    }

    // Shows a wheel of resume names from DicManager.arrValues, with the first one preselected. On
    // confirm, the wheel's current position is mapped back to its Dictionary through
    // getDicAtPosition, that resume's id is submitted, and the dialog closes.
    private fun showResumePicker(resumelist: ArrayList<Dictionary>, jobIds: String) {
        val resumeDialog = PopupDialog(this@PaYourfoodActivity)
        val v = layoutInflater.inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val wpMain = v.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val tvTitle = v.findViewById<TextView>(R.id.tv_popupwheelview_title)

        tvTitle.visibility = View.VISIBLE
        tvTitle.text = "请选择投递的简历！"
        val dicManager = DicManager()
        dicManager.dictionaries = resumelist
        wpMain.data = dicManager.arrValues
        wpMain.selectedItemPosition = 0
        v.findViewById<View>(R.id.tv_popupwheelview_cancel)
            .setOnClickListener(DismissClickListener(resumeDialog))
        v.findViewById<View>(R.id.tv_popupwheelview_confirm)
            .setOnClickListener {
                val d = dicManager.getDicAtPosition(wpMain.currentItemPosition)

                submitApplication(d.id, jobIds)

                resumeDialog.close()
            }
        resumeDialog.showPopup(v)
    }

    // A PaMainID of 0 is treated as logged out: the user sees a login notice and the login screen
    // opens. Otherwise the user's resumes are fetched, and the count picks the path: exactly one
    // is submitted without asking, several open the picker, and none shows a notice to complete a
    // resume first.
    private fun applyWithResume(jobIds: String) {
        val _PaMainID = getIntValue("PaMainID")
        val strCode = getStringValue("Code")
        if (_PaMainID == 0) {
            showNotice(getString(R.string.notice_login))
            startActivity(Intent(this@PaYourfoodActivity, PaLoginActivity::class.java))
        } else {
            object : AsyncTask<Void?, Void?, ArrayList<Dictionary>?>() {
                override fun doInBackground(vararg voids: Void?): ArrayList<Dictionary>? {
                    return PaApi.getResumeList(_PaMainID, strCode)
                }

                override fun onPostExecute(result: ArrayList<Dictionary>?) {
                    super.onPostExecute(result)
                    var strNotice = ""
                    if (result == null) {
                        strNotice = getString(R.string.notice_neterror)
                    } else {
                        if (result.size == 1) {
                            submitApplication(result[0].id, jobIds)
                        } else if (result.size > 1) {
                            showResumePicker(result, jobIds)
                        } else if (result.size == 0) {
                            strNotice = "您没有能够申请职位的简历，请先完善您的简历！"
                        }
                    }
                    // An empty strNotice means the branch already handled the result by submitting
                    // or by opening the picker, so no notice is shown.
                    if (strNotice != "") {
                        showNotice(strNotice)
                    }
                }
            }.execute()
        }
    }

    // Posts the work through a Handler on the calling thread's looper, so it runs after the
    // checkbox click callback has returned. The button and divider are shown if at least one
    // loaded item is ticked and hidden otherwise, and then every row is rebound.
    private fun updateApplyButton() {
        val handler = Handler()
        handler.post {
            var isCheck = false
            for (i in jobListItems.indices) {
                val item = jobListItems[i]
                if (item.checked!!) {
                    isCheck = true
                }
            }
            if (isCheck) {
                applyButton.visibility = View.VISIBLE
                applyDivider.visibility = View.VISIBLE
            } else {
                applyButton.visibility = View.GONE
                applyDivider.visibility = View.GONE
            }
            adapter.notifyDataSetChanged()
        }
    }

    // Used for the picker's cancel action; it closes the dialog without submitting anything.
    private class DismissClickListener(private val dialog: PopupDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.close()
        }
    }

    // Reads jobListItems from the activity on every call, so it always reflects the latest list
    // reference. It uses a single row layout and a single view type.
    private inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(this@PaYourfoodActivity)
                .inflate(R.layout.item_payourfood_joblist, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ViewHolder
            val jobListItem = jobListItems[position]

            // For an online job, a placeholder is appended to the name and the whole placeholder
            // is covered by an IconSpan. For example, "Cook" becomes "Cook [IcoChatOnline]", and
            // the span runs from index 4 to 20, because the placeholder is 16 characters long.
            if (jobListItem.online!!) {
                // The trailing placeholder text is drawn as the chat icon
                val jobName = jobListItem.jobName + " [IcoChatOnline]"
                val ssb = SpannableStringBuilder(jobName)
                ssb.setSpan(
                    IconSpan(
                        this@PaYourfoodActivity,
                        R.drawable.pic_pa_joblist_chat,
                        1
                    ),
                    jobName.indexOf(" [IcoChatOnline]"),
                    jobName.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                itemHolder.jobNameView.text = ssb
            } else {
                itemHolder.jobNameView.text = SpannableStringBuilder(jobListItem.jobName)
            }

            itemHolder.companyNameView.text = jobListItem.cpName

            // Both dates are formatted as year-month-day to test for the same calendar day. A job
            // added today shows its time as hours and minutes, and any other day shows month and
            // day.
            val shortFormatter = SimpleDateFormat("yyyy-MM-dd")
            val timeStr = shortFormatter.format(jobListItem.addDate)
            val todayStr = shortFormatter.format(Date())
            val formatter: SimpleDateFormat
            formatter = if (timeStr == todayStr) {
                SimpleDateFormat("HH:mm")
            } else {
                SimpleDateFormat("MM-dd")
            }
            itemHolder.timeView.text = formatter.format(jobListItem.addDate)
            // Builds the line "region | experience | education". The generic 不限 value for
            // experience, and the same value or an empty string for education, are replaced with a
            // label naming that field.
            var strJobDetail = jobListItem.jobRegion.toString() + " | "
            val jobexperience = if (jobListItem.workYears == "不限") {
                "经验不限"
            } else {
                jobListItem.workYears
            }
            strJobDetail += "$jobexperience | "
            val educationname =
                if (jobListItem.education == "不限" || jobListItem.education.length == 0) "学历不限" else jobListItem.education
            strJobDetail += educationname
            itemHolder.jobDetailView.text = strJobDetail

            itemHolder.salaryView.text = jobListItem.salary

            // The box is set from the item on every bind because holders are recycled; without
            // this, a reused row would keep the previous job's tick.
            itemHolder.checkBox.isChecked = jobListItem.checked!!

            // The listener captured the item bound at this point and finds it by id rather than by
            // position. It copies the box's new state into each list entry whose id matches, and
            // then refreshes the apply button.
            itemHolder.checkBox.setOnClickListener { view ->
                for (i in jobListItems.indices) {
                    val temp = jobListItems[i]
                    val itemIDi = temp.id
                    if (jobListItem.id == itemIDi) {
                        val checked = view as CheckBox
                        temp.checked = checked.isChecked
                        jobListItems[i] = temp
                    }
                }
                updateApplyButton()
            }

            // A valid job gets a visible checkbox and opens the job detail screen when its row is
            // clicked. An invalid one shows the invalid icon, hides the checkbox but keeps its
            // space, and removes the row click, which a recycled holder would otherwise keep.
            if (jobListItem.jobValid!!) {
                itemHolder.unvalidIcon.visibility = View.GONE
                itemHolder.checkBox.visibility = View.VISIBLE
                itemHolder.itemView.setOnClickListener {
                    val intent = Intent(this@PaYourfoodActivity, PaJobMainActivity::class.java)
                    intent.putExtra("JobID", jobListItem.jobID)
                    intent.putExtra("CpMainID", jobListItem.cpMainID)
                    intent.putExtra("strSecondID", "")
                    startActivity(intent)
                }
            } else {
                itemHolder.unvalidIcon.visibility = View.VISIBLE
                itemHolder.checkBox.visibility = View.INVISIBLE
                itemHolder.itemView.setOnClickListener(null)
            }

        }

        override fun getItemCount(): Int {
            return jobListItems.size
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding only has to assign
         * values.
         */
        internal inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val checkBox: CheckBox = itemView.findViewById(R.id.chk_itempayourfood_check)
            val jobNameView: TextView = itemView.findViewById(R.id.tv_itempayourfood_jobname)
            val companyNameView: TextView = itemView.findViewById(R.id.tv_itempayourfood_cpname)
            val jobDetailView: TextView = itemView.findViewById(R.id.tv_itempayourfood_jobdetail)
            val salaryView: TextView = itemView.findViewById(R.id.tv_itempayourfood_salary)
            val timeView: TextView = itemView.findViewById(R.id.tv_itempayourfood_time)
            val unvalidIcon: ImageView = itemView.findViewById(R.id.iv_itempayourfood_unvalid)
        }
    }
}
