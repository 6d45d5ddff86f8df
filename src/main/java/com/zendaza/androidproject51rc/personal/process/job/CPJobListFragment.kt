/*
 * Shows one company's job postings in a list that the user can narrow with four filters: region,
 * job type, salary and work years. Each filter is picked from a dropdown. onViewCreated looks up
 * the views. initView then reads the arguments, binds the adapters and starts the first load, and
 * viewListener attaches the click, scroll and option handlers. requestJobList sends companyid,
 * Page and the four filter ids, merges each accepted reply into lists, and copies one job or all
 * of them into mList for display. The filter bar and the dropdown panel each exist twice, and
 * every state change is written to both copies so they always match.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.CpDetailJobSelectAdapter
import com.zendaza.androidproject51rc.personal.adapter.JobDetailRecommendAdapter
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean
import com.zendaza.androidproject51rc.personal.bean.job.JobSelectIndexBean
import com.zendaza.androidproject51rc.personal.bean.job.JobsSelectBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DensityUtils
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.view.MyListView

/**
 * Implements View.OnClickListener itself, so one onClick handles both dismiss labels and all eight
 * filter tabs by view id. The other public entry points are requestJobList, setShowList and
 * setRequestMore.
 */
class CPJobListFragment : BaseFragment(), View.OnClickListener {
    /**
     * Filled from the required "companyid" argument in initView and sent as CompanyId on every
     * request.
     */
    private var companyid = ""
    /**
     * One-based page index sent with each request. Picking a filter resets it to 1, and
     * setRequestMore raises it. Any request made while it equals 1 also starts a new request
     * generation.
     */
    private var Page = 1
    /**
     * Raised each time a page-1 request starts. Each callback compares this value with the copy it
     * captured and drops the reply when they differ. Example: the first load sets it to 1, picking
     * a region sets 2, and picking a job type sets 3. If the region reply lands after that, it
     * carries 2 and is ignored, so it cannot overwrite the job-type results.
     */
    private var mRequestGeneration = 0
    /**
     * Read from the "mSource" argument and passed unchanged to JobDetailRecommendAdapter; nothing
     * else here reads it.
     */
    private var mSource = 1
    /**
     * Container of the first filter bar. It is shown or hidden together with
     * cpjobs_list_parent2_ll after each accepted reply.
     */
    private var cpjobs_list_parent_ll: LinearLayout? = null
    /**
     * Region tab of the first bar. Its click goes to onClick, and cpjob_list_tv1 carries its
     * label, colour and arrow.
     */
    private var cpjob_list_ll1: LinearLayout? = null
    private var cpjob_list_tv1: TextView? = null
    /**
     * Job-type, salary and work-years tabs follow the same pattern: each LinearLayout takes clicks
     * and the TextView after it is restyled.
     */
    private var cpjob_list_ll2: LinearLayout? = null
    private var cpjob_list_tv2: TextView? = null
    private var cpjob_list_ll3: LinearLayout? = null
    private var cpjob_list_tv3: TextView? = null
    private var cpjob_list_ll4: LinearLayout? = null
    private var cpjob_list_tv4: TextView? = null
    /**
     * Second copy of the filter bar. Its four tabs share onClick cases with the first bar's, and
     * every colour, icon and text change is written to both.
     */
    private var cpjobs_list_parent2_ll: LinearLayout? = null
    private var cpjob_list2_ll1: LinearLayout? = null
    private var cpjob_list2_tv1: TextView? = null
    private var cpjob_list2_ll2: LinearLayout? = null
    private var cpjob_list2_tv2: TextView? = null
    private var cpjob_list2_ll3: LinearLayout? = null
    private var cpjob_list2_tv3: TextView? = null
    private var cpjob_list2_ll4: LinearLayout? = null
    private var cpjob_list2_tv4: TextView? = null
    /**
     * First dropdown panel, holding cp_jobs_list_search_lv. initView fixes its height, and onClick
     * checks its visibility together with the second panel's.
     */
    private var cp_jobs_list_search_ll: LinearLayout? = null
    /**
     * Option list inside the first panel. It shares mSelectAdapter, and so mSelectList, with
     * cp_jobs_list_search_lv2.
     */
    private var cp_jobs_list_search_lv: ListView? = null
    /**
     * Tapping this label closes both panels without changing any filter or reloading.
     */
    private var cp_jobs_list_search_other_tv: TextView? = null
    /**
     * Second dropdown panel. It is opened, closed and sized alongside the first one.
     */
    private var cp_jobs_list_search_ll2: LinearLayout? = null
    private var cp_jobs_list_search_lv2: ListView? = null
    /**
     * Dismiss label of the second panel, handled by the same onClick case as the first panel's.
     */
    private var cp_jobs_list_search_other_tv2: TextView? = null
    /**
     * Only measured, in initView, to work out how tall the dropdown panels may be.
     */
    private var cp_detail_parent_measure_ll: LinearLayout? = null
    /**
     * Decides which id and text pair an option tap writes to. It changes only when a dropdown
     * opens with a non-empty option list, so it keeps the last kind that was actually shown.
     */
    private var mFlag = 1//1:region  2：jobType  3：salary  4：workYears
    /**
     * Last accepted reply. onClick reads its region, jobType, salary and workYears lists to fill
     * the dropdown. It is null until the first accepted success, and the tab handlers expect it to
     * be set by then.
     */
    private var mJobSelectIndexBean: JobSelectIndexBean? = null
    /**
     * Filter ids are sent in every query. setShowSelectedTab compares each one with "" to choose
     * between the default label and the chosen text.
     */
    private var JobTypeId = ""
    private var jobRegionId = ""
    private var workYears = ""
    private var salaryId = ""
    /**
     * Display text of the chosen option. It is shown on both tab copies whenever the matching id
     * is not "".
     */
    private var JobTypeStr = ""
    private var jobRegionStr = ""
    private var workYearsStr = ""
    private var salaryStr = ""
    /**
     * Backing list of mAdapter. Each reply and each setShowList call rebuilds it in place from
     * lists, holding either only the first job or all of them.
     */
    private var mList: ArrayList<JobListRecomendBean>? = null
    /**
     * Options of the open dropdown: a leading "全部" row, then the entries of the kind given by
     * mFlag. Option taps index into it by position.
     */
    private var mSelectList: ArrayList<JobsSelectBean>? = null
    /**
     * Shows mList. It is notified after every rebuild.
     */
    private var mAdapter: JobDetailRecommendAdapter? = null
    /**
     * A single adapter serves both option lists, so refreshing it redraws both dropdowns.
     */
    private var mSelectAdapter: CpDetailJobSelectAdapter? = null
    /**
     * Every job loaded so far for the current filters. An accepted page-1 reply clears it, and
     * later pages append to it.
     */
    private var lists = ArrayList<JobListRecomendBean>()
    /**
     * Read from the arguments. When true, the first accepted reply shows only one job and clears
     * the flag, so later replies show all jobs unless setShowList says otherwise.
     */
    private var isShowOne = false


    /**
     * Only inflates the layout. All view lookups wait until onViewCreated, when the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_cpjob_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class runs first, then lookups, then setup.
        super.onViewCreated(view, savedInstanceState)

        // These lookups search the whole activity window, not just this fragment's view, so the
        // ids may also sit outside fragment_cpjob_list. Each one must resolve, because
        // viewListener and initView dereference them with !!.
        cpjobs_list_parent_ll = requireActivity().findViewById(R.id.cpjobs_list_parent_ll)
        cpjob_list_ll1 = requireActivity().findViewById(R.id.cpjob_list_ll1)
        cpjob_list_tv1 = requireActivity().findViewById(R.id.cpjob_list_tv1)
        cpjob_list_ll2 = requireActivity().findViewById(R.id.cpjob_list_ll2)
        cpjob_list_tv2 = requireActivity().findViewById(R.id.cpjob_list_tv2)
        cpjob_list_ll3 = requireActivity().findViewById(R.id.cpjob_list_ll3)
        cpjob_list_tv3 = requireActivity().findViewById(R.id.cpjob_list_tv3)
        cpjob_list_ll4 = requireActivity().findViewById(R.id.cpjob_list_ll4)
        cpjob_list_tv4 = requireActivity().findViewById(R.id.cpjob_list_tv4)
        cpjobs_list_parent2_ll = requireActivity().findViewById(R.id.cpjobs_list_parent2_ll)
        cpjob_list2_ll1 = requireActivity().findViewById(R.id.cpjob_list2_ll1)
        cpjob_list2_tv1 = requireActivity().findViewById(R.id.cpjob_list2_tv1)
        cpjob_list2_ll2 = requireActivity().findViewById(R.id.cpjob_list2_ll2)
        cpjob_list2_tv2 = requireActivity().findViewById(R.id.cpjob_list2_tv2)
        cpjob_list2_ll3 = requireActivity().findViewById(R.id.cpjob_list2_ll3)
        cpjob_list2_tv3 = requireActivity().findViewById(R.id.cpjob_list2_tv3)
        cpjob_list2_ll4 = requireActivity().findViewById(R.id.cpjob_list2_ll4)
        cpjob_list2_tv4 = requireActivity().findViewById(R.id.cpjob_list2_tv4)
        cp_jobs_list_search_ll = requireActivity().findViewById(R.id.cp_jobs_list_search_ll)
        cp_jobs_list_search_lv = requireActivity().findViewById(R.id.cp_jobs_list_search_lv)
        cp_jobs_list_search_other_tv = requireActivity().findViewById(R.id.cp_jobs_list_search_other_tv)
        cp_jobs_list_search_ll2 = requireActivity().findViewById(R.id.cp_jobs_list_search_ll2)
        cp_jobs_list_search_lv2 = requireActivity().findViewById(R.id.cp_jobs_list_search_lv2)
        cp_jobs_list_search_other_tv2 = requireActivity().findViewById(R.id.cp_jobs_list_search_other_tv2)
        // Last lookup. The measure container is needed by initView before any listener is
        // attached.
        cp_detail_parent_measure_ll = requireActivity().findViewById(R.id.cp_detail_parent_measure_ll)

        // initView has to come first: it creates mSelectList, mList and the adapters that the
        // listeners attached in viewListener index into.
        initView()
        viewListener()

    }

    /**
     * Attaches every handler. Both tab bars route through onClick, the job list gets a scroll
     * tracker, and both option lists run the same selection code against mSelectList.
     */
    private fun viewListener() {
        // Both dismiss labels map to one onClick case.
        cp_jobs_list_search_other_tv!!.setOnClickListener(this)
        cp_jobs_list_search_other_tv2!!.setOnClickListener(this)
        // Tabs 1 to 4 of the first bar. Each pairs with the matching tab of the second bar in
        // onClick.
        cpjob_list_ll1!!.setOnClickListener(this)
        cpjob_list_ll2!!.setOnClickListener(this)
        cpjob_list_ll3!!.setOnClickListener(this)
        cpjob_list_ll4!!.setOnClickListener(this)
        // Tabs of the second bar, registered separately but handled by the same cases.
        cpjob_list2_ll1!!.setOnClickListener(this)
        cpjob_list2_ll2!!.setOnClickListener(this)
        cpjob_list2_ll3!!.setOnClickListener(this)
        cpjob_list2_ll4!!.setOnClickListener(this)

        // Unlike the filter views, the job list is found in this fragment's own view.
        val cp_joblist_lv = requireView().findViewById<MyListView>(R.id.cp_joblist_lv)!!
        // Records the height and top of whichever row is first visible so that a scroll offset can
        // be estimated. This listener only logs; it sends no request.
        cp_joblist_lv.setOnScrollListener(object : AbsListView.OnScrollListener {
            // Keyed by adapter position. An entry is added or updated whenever that position is
            // the first visible row, and entries are never removed.
            private val recordSp = SparseArray<ItemRecod>(0)
            private var mCurrentfirstVisibleItem = 0

            // Acts only when the list settles, that is, when scrollState is SCROLL_STATE_IDLE.
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // When the last row is visible at rest, it logs a load-more message ("加载更多")
                    // and nothing else.
                    if (requireView().findViewById<MyListView>(R.id.cp_joblist_lv).lastVisiblePosition == requireView().findViewById<MyListView>(R.id.cp_joblist_lv).count - 1) {
                        LogUtil.logE("======", "加载更多")
                    }
                    val firstVisibleItem = requireView().findViewById<MyListView>(R.id.cp_joblist_lv).firstVisiblePosition
                }
            }

            // Runs on every scroll step. It treats child 0 as the first visible row and saves that
            // row's current size and offset.
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Stored for getScrollY, which sums the rows above this position.
                mCurrentfirstVisibleItem = firstVisibleItem
                // getChildAt(0) is null while the list has no children, and then nothing is
                // recorded.
                val firstView = view.getChildAt(0)
                if (firstView != null) {
                    // Reuses the existing record for this position, or makes a new one the first
                    // time the position is seen.
                    var itemRecod = recordSp[firstVisibleItem]
                    if (itemRecod == null) {
                        itemRecod = ItemRecod()
                    }
                    // The top becomes negative once the row is partly scrolled off. Example: a row
                    // with 60 px hidden has top -60.
                    itemRecod.height = firstView.height
                    itemRecod.top = firstView.top
                    // append with an existing key replaces the value, so revisiting a position
                    // overwrites its earlier record.
                    recordSp.append(firstVisibleItem, itemRecod)
                    // Logs the estimated scroll distance ("滚动距离") computed below.
                    LogUtil.logE("======", "滚动距离" + getScrollY())
                }
            }

            // Estimates how far the list has scrolled in pixels: the sum of the recorded heights
            // of every row above the first visible one, minus that row's top. Example: rows 0 and
            // 1 recorded at 200 px each, and row 2 first visible with top -50, gives 400 - (-50) =
            // 450.
            private fun getScrollY(): Int {
                var height = 0
                // Covers positions 0 up to, but not including, the current first visible row.
                for (i in 0 until mCurrentfirstVisibleItem) {
                    // A position only gets an entry after onScroll has seen it as the first visible
                    // row. A position with no entry counts as height 0.
                    val itemRecod = recordSp[i] ?: continue
                    // Uses each row's height from when it was last at the top, which may differ
                    // from its present height.
                    height += itemRecod.height
                }
                // Offset of the current first row, taken from the record made in onScroll.
                val itemRecod = recordSp[mCurrentfirstVisibleItem]
                // With no record for that row, a new ItemRecod supplies top 0, so only the summed
                // heights count.
                return height - (itemRecod ?: ItemRecod()).top
            }

            // Mutable pair holding a row's last seen height and top, in pixels. Both start at 0.
            inner class ItemRecod {
                var height = 0
                var top = 0
            }
        })


        // Tapping an option stores its id and text in the pair chosen by mFlag. It then closes
        // both panels, restyles the tabs from the stored filters and reloads from page 1.
        cp_jobs_list_search_lv!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // mFlag was set when the dropdown opened, so a tap always writes to the kind
                // currently listed.
                if (mFlag == 1) {
                    // The id goes into the query and the description becomes the tab's text.
                    jobRegionId = mSelectList!![position].id
                    jobRegionStr = mSelectList!![position].descrition
                } else if (mFlag == 2) {
                    JobTypeId = mSelectList!![position].id
                    JobTypeStr = mSelectList!![position].descrition
                } else if (mFlag == 3) {
                    salaryId = mSelectList!![position].id
                    salaryStr = mSelectList!![position].descrition
                } else if (mFlag == 4) {
                    workYears = mSelectList!![position].id
                    workYearsStr = mSelectList!![position].descrition
                }

                // Both panels close whichever list was tapped, keeping the two copies in step.
                cp_jobs_list_search_ll!!.visibility = View.GONE
                cp_jobs_list_search_ll2!!.visibility = View.GONE
                // Position 0 restyles all four tabs. The new choice shows up in pink on both bars,
                // and the active-tab highlight from setShowTab is replaced.
                setShowSelectedTab(0)
                // Resetting Page before the request makes requestJobList start a new generation,
                // and makes the reply clear lists before adding the filtered jobs.
                Page = 1
                requestJobList()
            }
        })


        // Same steps for the second panel's list. It shares mSelectList and mSelectAdapter, so a
        // position here names the same option as in the first list.
        cp_jobs_list_search_lv2!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (mFlag == 1) {
                    jobRegionId = mSelectList!![position].id
                    jobRegionStr = mSelectList!![position].descrition
                } else if (mFlag == 2) {
                    JobTypeId = mSelectList!![position].id
                    JobTypeStr = mSelectList!![position].descrition
                } else if (mFlag == 3) {
                    salaryId = mSelectList!![position].id
                    salaryStr = mSelectList!![position].descrition
                } else if (mFlag == 4) {
                    workYears = mSelectList!![position].id
                    workYearsStr = mSelectList!![position].descrition
                }

                // As in the first handler, both panels close and all tabs are restyled before the
                // page-1 reload.
                cp_jobs_list_search_ll!!.visibility = View.GONE
                cp_jobs_list_search_ll2!!.visibility = View.GONE
                setShowSelectedTab(0)
                Page = 1
                requestJobList()
            }
        })
    }

    /**
     * Reads the arguments, sets the empty-state hint and image, binds the adapters and starts the
     * first load. It then gives both dropdown panels the screen height minus the header height.
     */
    private fun initView() {
        // requireArguments throws when no arguments bundle was set. getBoolean and getInt fall
        // back to false and 0 for missing keys.
        isShowOne = requireArguments().getBoolean("isShowOne")
        // The !! throws if "companyid" is absent, so callers must always supply it.
        companyid = requireArguments().getString("companyid")!!
        mSource = requireArguments().getInt("mSource")
        // Empty-state hint ("该企业尚未发布职位", the company has posted no jobs yet). It is shown when
        // page 1 comes back empty.
        requireView().findViewById<TextView>(R.id.view_null_layout_hint_tv).text = "该企业尚未发布职位"
        requireView().findViewById<ImageView>(R.id.view_null_layout_iv).setImageResource(R.mipmap.icon_null_img1)

        // The code keeps this same instance, changes it in place and then notifies mAdapter; it
        // never assigns a new list.
        mList = ArrayList()
        // The literal 2 and mSource are passed through as given.
        mAdapter = JobDetailRecommendAdapter(requireActivity(), mList!!, 2, mSource)
        requireView().findViewById<MyListView>(R.id.cp_joblist_lv).adapter = mAdapter

        // Filled in onClick each time a dropdown opens. It is cleared before refilling, so options
        // never pile up across opens.
        mSelectList = ArrayList()
        mSelectAdapter = CpDetailJobSelectAdapter(activity, mSelectList)
        // The same adapter is set on both option lists, so one notifyDataSetChanged redraws both.
        cp_jobs_list_search_lv!!.adapter = mSelectAdapter
        cp_jobs_list_search_lv2!!.adapter = mSelectAdapter

        // First load runs with Page 1 and all four filter ids set to "".
        requestJobList()
        val screenHeight = Common.getScreenHeight(activity)
        // Measuring with UNSPECIFIED on both axes gives the container's natural size without
        // waiting for a layout pass.
        cp_detail_parent_measure_ll!!.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Header height is the measured height plus 80 dp converted by Common.dip2px. Example: 600
        // px measured plus 240 px gives 840 px, so on a 2340 px screen each panel is 1500 px tall.
        val headerHeight = cp_detail_parent_measure_ll!!.measuredHeight + Common.dip2px(activity, 80f)
        // Writing the params back through the layoutParams setter is what makes the new height
        // take effect.
        val layoutParams2 = cp_jobs_list_search_ll2!!.layoutParams
        layoutParams2.height = screenHeight - headerHeight
        cp_jobs_list_search_ll2!!.layoutParams = layoutParams2
        // The first panel gets exactly the same height as the second.
        val layoutParams = cp_jobs_list_search_ll!!.layoutParams
        layoutParams.height = screenHeight - headerHeight
        cp_jobs_list_search_ll!!.layoutParams = layoutParams


    }


    /**
     * Closes the first dropdown and requests page Page with the current filters. The callback
     * drops the reply if the fragment has lost its view or activity, or if a newer page-1 request
     * has started. Otherwise it updates lists and mList, the empty state and the visibility of the
     * filter bars.
     */
    fun requestJobList() {
        // Only the first panel is hidden here; the second panel's visibility is left unchanged.
        cp_jobs_list_search_ll!!.visibility = View.GONE
        // Captured together with Page below, so the reply is judged by the values at send time
        // even if Page changes before it returns.
        if (Page == 1) mRequestGeneration++
        val requestGeneration = mRequestGeneration
        val requestPage = Page
        // Every parameter is always present, and an unset filter goes out with an empty value.
        // Example: companyid 12 on page 2 with only salaryId 5 gives
        // ?CompanyId=12&Page=2&JobTypeId=&jobRegionId=&workYears=&salaryId=5.
        ApiRequest.requestJobListData(
            "?CompanyId=" + companyid + "&Page=" + Page +
                    "&JobTypeId=" + JobTypeId + "&jobRegionId=" + jobRegionId + "&workYears=" + workYears + "&salaryId=" + salaryId,
            object : OkHttpUtils.ResultCallback<JobSelectIndexBean>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: JobSelectIndexBean) {
                    // The reply can arrive after the view is destroyed or the fragment detached.
                    // It is dropped then, because the requireView and requireActivity calls below
                    // would throw.
                    if (view == null || activity == null) return
                    // A reply from before the latest page-1 request is stale and is discarded.
                    // This includes later pages of an older generation.
                    if (requestGeneration != mRequestGeneration) return
                    // Kept even when the job list is empty, so the dropdown options follow the
                    // latest accepted reply.
                    mJobSelectIndexBean = response

                    // A non-empty page shows the list and hides the empty-state include.
                    if (response.list != null && response.list.size > 0) {
                        requireView().findViewById<View>(R.id.cp_job_list_null_include).visibility = View.GONE
                        requireView().findViewById<MyListView>(R.id.cp_joblist_lv).visibility = View.VISIBLE
                        // On page 1, earlier results are cleared and reSetScrollHeight is called
                        // on the host. The cast requires the host to be CpDetailActivity, or it
                        // throws ClassCastException.
                        if (requestPage == 1) {
                            lists.clear()
                            (activity as CpDetailActivity).reSetScrollHeight()
                        }
                        // Later pages append after the existing jobs in order, without checking
                        // for duplicates.
                        lists.addAll(response.list)
                    } else {
                        // An empty later page changes nothing, so the jobs already loaded stay on
                        // screen.
                        if (requestPage == 1) {
                            // An empty page 1 shows the empty state, hides the list, clears lists
                            // and has the host reset its scroll height.
                            requireView().findViewById<View>(R.id.cp_job_list_null_include).visibility = View.VISIBLE
                            requireView().findViewById<MyListView>(R.id.cp_joblist_lv).visibility = View.GONE
                            lists.clear()
                            (activity as CpDetailActivity).reSetScrollHeight()
                        }
                    }


                    // mList is rebuilt from lists on every accepted reply instead of being
                    // appended to.
                    mList!!.clear()
                    // isShowOne applies once: it is cleared on the first accepted reply, even when
                    // lists turns out empty.
                    if (isShowOne) {
                        isShowOne = false
                        // Guards the index: with no jobs loaded, mList stays empty.
                        if (lists.size >= 1) {
                            mList!!.add(lists[0])
                        }
                    } else {
                        // Normal mode shows every job loaded across all pages.
                        mList!!.addAll(lists)
                    }


                    // Redraws the job list from the rebuilt mList.
                    mAdapter!!.notifyDataSetChanged()

                    // The filter bars appear only when the reply has a non-empty jobType list and
                    // the host's mCurrentFlag is 1. In every other case both bars are hidden.
                    if (response.jobType != null && response.jobType.size > 0) {
                        // Reads the host's mCurrentFlag at reply time, through the same
                        // CpDetailActivity cast.
                        if ((activity as CpDetailActivity).mCurrentFlag == 1) {
                            cpjobs_list_parent_ll!!.visibility = View.VISIBLE
                            cpjobs_list_parent2_ll!!.visibility = View.VISIBLE
                        } else {
                            cpjobs_list_parent_ll!!.visibility = View.GONE
                            cpjobs_list_parent2_ll!!.visibility = View.GONE
                        }
                    } else {
                        // A missing or empty jobType list hides both bars whatever the host's flag
                        // is.
                        cpjobs_list_parent_ll!!.visibility = View.GONE
                        cpjobs_list_parent2_ll!!.visibility = View.GONE
                    }

                }

                // A failure only shows the message. lists, mList, mJobSelectIndexBean and Page
                // keep their values.
                override fun onFailure(msg: String) {
                    toast(msg)
                }
            })
    }

    /**
     * Switches the job list between only the first loaded job and all loaded jobs, without a new
     * request. When lists is empty, both modes leave the list empty.
     */
    fun setShowList(showOne: Boolean) {
        mList!!.clear()
        if (showOne) {
            // Same guard as in the reply handler: there is no first item to show when nothing is
            // loaded.
            if (lists.size >= 1) {
                mList!!.add(lists[0])
            }
        } else {
            mList!!.addAll(lists)
        }


        // Only redraws the list; no request is made and isShowOne is not touched.
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Loads the next page once scrollY passes ten rows of 70 dp for each page loaded so far.
     * Example: if a row is 210 px, the threshold is 2100 px while Page is 1. Passing it sets Page
     * to 2, and the next load then needs 4200 px.
     */
    fun setRequestMore(scrollY: Int) {
        // The threshold grows with Page. Because Page rises before the request is sent, the very
        // next call is compared against the higher value.
        if (scrollY > DensityUtils.dp2px(activity, 70f) * 10 * Page) {
            Page += 1
            // Page is above 1 here, so no new generation starts. The reply is appended to lists
            // unless a page-1 request has begun in the meantime.
            requestJobList()
        }
    }

    /**
     * Handles the two dismiss labels and the four tab pairs. Each tab opens its dropdown filled
     * from the last reply, or closes both panels when they are already open on that kind. Either
     * way, setShowTab then highlights the tapped tab.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Closing without a choice leaves the filters and Page alone, does not reload, and
            // shows every tab in its stored style.
            R.id.cp_jobs_list_search_other_tv, R.id.cp_jobs_list_search_other_tv2 -> {
                cp_jobs_list_search_ll!!.visibility = View.GONE
                cp_jobs_list_search_ll2!!.visibility = View.GONE
                setShowSelectedTab(0)
            }
            R.id.cpjob_list_ll1, R.id.cpjob_list2_ll1 -> {
                // The dropdown opens if either panel is hidden or another kind is listed. Only
                // when both panels are visible and mFlag is already 1 does a tap close them.
                if (cp_jobs_list_search_ll!!.visibility == View.GONE || cp_jobs_list_search_ll2!!.visibility == View.GONE || mFlag != 1) {
                    // With no region options nothing opens and mFlag keeps its old value, yet
                    // setShowTab still highlights this tab.
                    if (mJobSelectIndexBean!!.region != null && mJobSelectIndexBean!!.region.size > 0) {
                        // mFlag is set before the list is filled, so option taps write to the
                        // region pair.
                        mFlag = 1
                        cp_jobs_list_search_ll!!.visibility = View.VISIBLE
                        cp_jobs_list_search_ll2!!.visibility = View.VISIBLE
                        mSelectList!!.clear()
                        // The leading "全部" row has id "". Picking it stores "" as the filter, and
                        // setShowSelectedTab then shows the default label again.
                        mSelectList!!.add(JobsSelectBean("", "全部", false))
                        mSelectList!!.addAll(mJobSelectIndexBean!!.region)
                        // Marks every row whose id equals jobRegionId and clears the mark on all
                        // others. When jobRegionId is "", the leading row matches.
                        for (i in mSelectList!!.indices) {
                            mSelectList!![i].setSelect(mSelectList!![i].id == jobRegionId)
                        }
                        // Redraws both option lists at once, since they share this adapter.
                        mSelectAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    // Second tap on the same open kind: both panels close and the filters stay
                    // unchanged.
                    cp_jobs_list_search_ll!!.visibility = View.GONE
                    cp_jobs_list_search_ll2!!.visibility = View.GONE
                }
                // Runs after either branch, so the tapped tab is highlighted even when its
                // dropdown has just closed.
                setShowTab(1)
            }
            // Same open-or-close rule as the region tab, applied to job types, JobTypeId and mFlag
            // 2.
            R.id.cpjob_list_ll2, R.id.cpjob_list2_ll2 -> {
                if (cp_jobs_list_search_ll!!.visibility == View.GONE || cp_jobs_list_search_ll2!!.visibility == View.GONE || mFlag != 2) {
                    if (mJobSelectIndexBean!!.jobType != null && mJobSelectIndexBean!!.jobType.size > 0) {
                        mFlag = 2
                        cp_jobs_list_search_ll!!.visibility = View.VISIBLE
                        cp_jobs_list_search_ll2!!.visibility = View.VISIBLE
                        mSelectList!!.clear()
                        mSelectList!!.add(JobsSelectBean("", "全部", false))
                        // Options come from the jobType list of the last accepted reply.
                        mSelectList!!.addAll(mJobSelectIndexBean!!.jobType)
                        for (i in mSelectList!!.indices) {
                            // Marks the row matching the currently stored JobTypeId.
                            mSelectList!![i].setSelect(mSelectList!![i].id == JobTypeId)
                        }
                        mSelectAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    cp_jobs_list_search_ll!!.visibility = View.GONE
                    cp_jobs_list_search_ll2!!.visibility = View.GONE
                }
                setShowTab(2)
            }
            // Same rule for salary options, with salaryId and mFlag 3.
            R.id.cpjob_list_ll3, R.id.cpjob_list2_ll3 -> {
                if (cp_jobs_list_search_ll!!.visibility == View.GONE || cp_jobs_list_search_ll2!!.visibility == View.GONE || mFlag != 3) {
                    if (mJobSelectIndexBean!!.salary != null && mJobSelectIndexBean!!.salary.size > 0) {
                        mFlag = 3
                        cp_jobs_list_search_ll!!.visibility = View.VISIBLE
                        cp_jobs_list_search_ll2!!.visibility = View.VISIBLE
                        mSelectList!!.clear()
                        mSelectList!!.add(JobsSelectBean("", "全部", false))
                        mSelectList!!.addAll(mJobSelectIndexBean!!.salary)
                        for (i in mSelectList!!.indices) {
                            // Marks the row matching the currently stored salaryId.
                            mSelectList!![i].setSelect(mSelectList!![i].id == salaryId)
                        }
                        mSelectAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    cp_jobs_list_search_ll!!.visibility = View.GONE
                    cp_jobs_list_search_ll2!!.visibility = View.GONE
                }
                setShowTab(3)
            }
            // Same rule for work-years options, with workYears and mFlag 4.
            R.id.cpjob_list_ll4, R.id.cpjob_list2_ll4 -> {
                if (cp_jobs_list_search_ll!!.visibility == View.GONE || cp_jobs_list_search_ll2!!.visibility == View.GONE || mFlag != 4) {
                    if (mJobSelectIndexBean!!.workYears != null && mJobSelectIndexBean!!.workYears.size > 0) {
                        mFlag = 4
                        cp_jobs_list_search_ll!!.visibility = View.VISIBLE
                        cp_jobs_list_search_ll2!!.visibility = View.VISIBLE
                        mSelectList!!.clear()
                        mSelectList!!.add(JobsSelectBean("", "全部", false))
                        mSelectList!!.addAll(mJobSelectIndexBean!!.workYears)
                        for (i in mSelectList!!.indices) {
                            // Marks the row matching the currently stored workYears id.
                            mSelectList!![i].setSelect(mSelectList!![i].id == workYears)
                        }
                        mSelectAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    cp_jobs_list_search_ll!!.visibility = View.GONE
                    cp_jobs_list_search_ll2!!.visibility = View.GONE
                }
                setShowTab(4)
            }
        }
    }

    /**
     * Highlights the tapped tab on both bars. setShowSelectedTab restyles the other three tabs
     * from their stored filters. Only positions 1 to 4 reach a branch here.
     */
    private fun setShowTab(position: Int) {
        // Must run first: setShowSelectedTab(position) skips the tapped tab, so the highlight
        // below is not overwritten afterwards.
        setShowSelectedTab(position)
        when (position) {
            1 -> {
                // The tapped tab keeps its current text but uses pink1 with the plain icon_bottom
                // arrow. A tab with a chosen filter uses pink1 with icon_bottom_pink instead.
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                // The same style goes to the matching tab on the second bar, so both bars look
                // alike.
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
            }
            // Job-type tab, styled the same way on both bars.
            2 -> {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
            }
            // Salary tab, styled the same way on both bars.
            3 -> {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
            }
            // Work-years tab, styled the same way on both bars.
            4 -> {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
            }
        }
    }

    /**
     * Restyles every tab except the one at position, where 0 means all four, based on that tab's
     * stored id. An id of "" shows the default label in black15 with icon_bottom. Any other id
     * shows the chosen text in pink1 with icon_bottom_pink. Every change is written to both bars.
     */
    @SuppressLint("SetTextI18n")
    private fun setShowSelectedTab(position: Int) {
        // Used after an option is picked or a dropdown is dismissed, when no tab should look
        // active.
        if (position == 0) {
            // No region chosen: both region tabs show the default label "工作地点".
            if (jobRegionId == "") {
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv1!!.text = "工作地点"
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv1!!.text = "工作地点"
            } else {
                // A region is chosen: both region tabs show jobRegionStr in pink with the pink
                // arrow.
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv1!!.text = jobRegionStr
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv1!!.text = jobRegionStr
            }

            // Job-type tabs: default label "职位类别" when JobTypeId is "", otherwise JobTypeStr.
            if (JobTypeId == "") {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv2!!.text = "职位类别"
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv2!!.text = "职位类别"
            } else {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv2!!.text = JobTypeStr
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv2!!.text = JobTypeStr
            }
            // Salary tabs: default label "月薪" when salaryId is "", otherwise salaryStr.
            if (salaryId == "") {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv3!!.text = "月薪"
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv3!!.text = "月薪"
            } else {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv3!!.text = salaryStr
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv3!!.text = salaryStr
            }

            // Work-years tabs: default label "经验" when workYears is "", otherwise workYearsStr.
            if (workYears == "") {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv4!!.text = "经验"
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv4!!.text = "经验"
            } else {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv4!!.text = workYearsStr
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv4!!.text = workYearsStr
            }

        } else if (position == 1) {
            // Region tab opened: it is left to setShowTab, and only tabs 2 to 4 are restyled here.
            if (JobTypeId == "") {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv2!!.text = "职位类别"
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv2!!.text = "职位类别"
            } else {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv2!!.text = JobTypeStr
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv2!!.text = JobTypeStr
            }
            if (salaryId == "") {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv3!!.text = "月薪"
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv3!!.text = "月薪"
            } else {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv3!!.text = salaryStr
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv3!!.text = salaryStr
            }

            if (workYears == "") {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv4!!.text = "经验"
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv4!!.text = "经验"
            } else {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv4!!.text = workYearsStr
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv4!!.text = workYearsStr
            }

        } else if (position == 2) {
            // Job-type tab opened: tabs 1, 3 and 4 are restyled and tab 2 is skipped.
            if (jobRegionId == "") {
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv1!!.text = "工作地点"
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv1!!.text = "工作地点"
            } else {
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv1!!.text = jobRegionStr
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv1!!.text = jobRegionStr
            }

            if (salaryId == "") {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv3!!.text = "月薪"
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv3!!.text = "月薪"
            } else {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv3!!.text = salaryStr
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv3!!.text = salaryStr
            }

            if (workYears == "") {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv4!!.text = "经验"
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv4!!.text = "经验"
            } else {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv4!!.text = workYearsStr
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv4!!.text = workYearsStr
            }

        } else if (position == 3) {
            // Salary tab opened: tabs 1, 2 and 4 are restyled and tab 3 is skipped.
            if (jobRegionId == "") {
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv1!!.text = "工作地点"
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv1!!.text = "工作地点"
            } else {
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv1!!.text = jobRegionStr
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv1!!.text = jobRegionStr
            }

            if (JobTypeId == "") {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv2!!.text = "职位类别"
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv2!!.text = "职位类别"
            } else {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv2!!.text = JobTypeStr
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv2!!.text = JobTypeStr
            }

            if (workYears == "") {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv4!!.text = "经验"
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv4!!.text = "经验"
            } else {
                cpjob_list_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv4!!.text = workYearsStr
                cpjob_list2_tv4!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv4!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv4!!.text = workYearsStr
            }

        } else if (position == 4) {
            // Work-years tab opened: tabs 1 to 3 are restyled. The chain ends here, so any other
            // position changes nothing.
            if (jobRegionId == "") {
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv1!!.text = "工作地点"
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv1!!.text = "工作地点"
            } else {
                cpjob_list_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv1!!.text = jobRegionStr
                cpjob_list2_tv1!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv1!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv1!!.text = jobRegionStr
            }

            if (JobTypeId == "") {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv2!!.text = "职位类别"
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv2!!.text = "职位类别"
            } else {
                cpjob_list_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv2!!.text = JobTypeStr
                cpjob_list2_tv2!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv2!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv2!!.text = JobTypeStr
            }

            if (salaryId == "") {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list_tv3!!.text = "月薪"
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black15
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom), null
                )
                cpjob_list2_tv3!!.text = "月薪"
            } else {
                cpjob_list_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list_tv3!!.text = salaryStr
                cpjob_list2_tv3!!.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.pink1
                    )
                )
                cpjob_list2_tv3!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_bottom_pink),
                    null
                )
                cpjob_list2_tv3!!.text = salaryStr
            }


        }
    }
}
