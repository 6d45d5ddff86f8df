/*
 * Shows a company's interview schedule as a paged list, filtered either to one day picked from a
 * horizontal date strip or to all dates. beginDate, endDate and pageNum are shared state: the tab
 * buttons, the date strip, swipe-to-refresh and load-more all set them and then call requestData,
 * whose callback sends page 1 to refresh and later pages to more. The date strip is filled on a
 * background thread, then given per-day counts by requestInterviewDate, which selects today at
 * index 180. When a row is tapped, scheduClick trims the list and saves the scroll distance, so
 * the next onResume reloads only the tapped row's page and scrolls back.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.CpScheduleListBean
import com.zendaza.androidproject51rc.bean.InterviewRiLiDateBean
import com.zendaza.androidproject51rc.company.adapter.CpDateListAdapter
import com.zendaza.androidproject51rc.company.adapter.CpScheduleListAdapter
import com.zendaza.androidproject51rc.company.bean.InterviewDateBean
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import kotlinx.android.synthetic.main.fragment_interview_schedule.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as click listener for its own header views and as the callback target for both adapters,
 * which call CpDateClick and scheduClick with adapter positions.
 */
class InterviewScheduleFragment : BaseFragment(), View.OnClickListener, CpDateListAdapter.CpDateListListener, CpScheduleListAdapter.CpScheduClickListener {

    private var mAdapter: CpScheduleListAdapter? = null
    /**
     * Backing list shared by reference with mAdapter; it is cleared and refilled in place so the
     * adapter sees each change after notifyDataSetChanged.
     */
    private var mList: ArrayList<CpScheduleListBean.ScheduleList>? = null
    private var mDateAdapter: CpDateListAdapter? = null
    internal var mDateList: ArrayList<InterviewDateBean>? = null
    /**
     * Read from the "TabPosition" argument; 1 opens the all-dates view, any other value opens the
     * single-day view.
     */
    private var mTabPosition = 0
    /**
     * 1-based page index sent to the server; a value of 1 routes the response to refresh, anything
     * larger routes it to more.
     */
    private var pageNum = 1
    private val pageSize = 20
    /**
     * Set while a load-more request is running so further scroll events do not start a second one.
     */
    private var isLoading = false
    private var isLoadingFailure = false
    /**
     * Both dates are empty in the all-dates view and equal to one "yyyy-MM-dd" day in the
     * single-day view; requestData relies on the empty pair to decide whether to show the update
     * banner.
     */
    private var beginDate = ""
    private var endDate = ""
    private var mInterviewManager: LinearLayoutManager? = null
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    private var mCurrentDate = ""       // 日历选择条，当前时间
    /**
     * Index in mDateList of the day last selected on the date strip; the "day" header button
     * scrolls the strip back to it.
     */
    private var mCurrentPosition: Int = 0

    private var mCurrentScrollLength: Int = 0   // 滑动距离
    /**
     * Scroll offset saved when a row is tapped, replayed with scrollBy once the reloaded page
     * arrives.
     */
    private var mClickScrollLength: Int = 0
    /**
     * True between a row tap and the next successful load; it keeps onResume from resetting
     * pageNum and makes refresh or more restore the saved offset instead of scrolling to the top.
     */
    private var mIsCanLocation: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_interview_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // Returning from a tapped row keeps the page number scheduClick chose, so only that page
        // is fetched and appended to the trimmed list.
        if (!mIsCanLocation) {
            pageNum = 1
        }
        requestData()
    }

    private fun initView() {
        cp_data_null_tv.text = "没有面试呢，\n赶紧去看看有没有想要约面试的~"
        cp_data_null_operation_tv.text = "查看应聘的简历"
        cp_data_null_operation_tv.visibility = TextView.VISIBLE

        // Throws if the fragment was created without arguments.
        mTabPosition = arguments!!.getInt("TabPosition")
        if (mTabPosition == 1) {
            beginDate = ""
            endDate = ""
            fragment_interview_schedu_day_tv.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
            fragment_interview_schedu_all_tv.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
            fragment_interview_schedu_day_iv.visibility = ImageView.GONE
            fragment_interview_schedu_all_iv.visibility = ImageView.VISIBLE
            fragment_interview_schedu_day_tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            fragment_interview_schedu_all_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            pageNum = 1
            requestData()
        } else {
            // Fills in today only when no day filter is set yet, so a date already chosen is not
            // overwritten when the view is built again.
            if (TextUtils.isEmpty(beginDate) && TextUtils.isEmpty(endDate)) {
                fragment_interview_schedu_day_tv.text = "今天日程"
                mCurrentDate = sdf.format(Date())
                beginDate = mCurrentDate
                endDate = beginDate
            }
        }
        // The date strip and its list must exist before initDatesList fills mDateList from its
        // background thread.
        setDateRecyclerView()
        initDatesList()

        mList = ArrayList()
        // The adapter is created before setRecyclerView attaches it.
        mAdapter = CpScheduleListAdapter(activity, mList, this)

        setSwipeRefreshLayout()
        setRecyclerView()
    }

    private fun viewListener() {
        fragment_interview_schedu_day_tv.setOnClickListener(this)
        fragment_interview_schedu_all_tv.setOnClickListener(this)
        cp_data_null_operation_tv.setOnClickListener(this)
        // This listener only records the scroll distance; the load-more listener is a separate one
        // added in setRecyclerView.
        fragment_interview_schedu_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 滑动距离
                mCurrentScrollLength = getScollYDistance(recyclerView)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_data_null_operation_tv -> {
                // Stores a job filter in MyApplication before switching CpMainActivity to tab 1.
                MyApplication.mJobListBean = JobListBean(0, "", "全部职位", "", "")
                (activity as CpMainActivity).setShowTab(1)
            }
            R.id.fragment_interview_schedu_all_tv -> {
                // Empty dates switch the query to all dates; the header styles are the same as the
                // tab-1 setup in initView.
                beginDate = ""
                endDate = ""
                fragment_interview_schedu_day_tv.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                fragment_interview_schedu_all_tv.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                fragment_interview_schedu_day_iv.visibility = ImageView.GONE
                fragment_interview_schedu_all_iv.visibility = ImageView.VISIBLE
                fragment_interview_schedu_day_tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                fragment_interview_schedu_all_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                pageNum = 1
                requestData()
            }
            R.id.fragment_interview_schedu_day_tv -> {
                // Falls back to today when no day has been picked on the strip yet.
                if (TextUtils.isEmpty(mCurrentDate)) {
                    mCurrentDate = sdf.format(Date())
                }
                endDate = mCurrentDate
                beginDate = endDate
                fragment_interview_schedu_day_tv.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                fragment_interview_schedu_all_tv.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                fragment_interview_schedu_day_iv.visibility = ImageView.VISIBLE
                fragment_interview_schedu_all_iv.visibility = ImageView.GONE
                fragment_interview_schedu_day_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                fragment_interview_schedu_all_tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // Brings the strip back to the day last chosen before reloading that day.
                moveToPosition(mInterviewManager!!, interview_schedule_calendar_rv, mCurrentPosition)
                pageNum = 1
                requestData()
            }
        }
    }

    private fun refresh(lists: List<CpScheduleListBean.ScheduleList>?) {
        // Page 1 came back, so the next load-more asks for page 2 again, not a page that failed.
        isLoadingFailure = false
        // On an empty page the placeholder is shown but mList keeps its old rows, hidden behind
        // it.
        if (lists == null || lists.isEmpty()) {
            schedule_list_include.visibility = View.VISIBLE
            fragment_interview_schedu_srl.visibility = View.GONE
        } else {
            mList!!.clear()
            schedule_list_include.visibility = View.GONE
            fragment_interview_schedu_srl.visibility = View.VISIBLE
            mList!!.addAll(lists)
            mAdapter!!.notifyDataSetChanged()
            // Only the first successful load after a row tap restores the saved offset; the flag
            // is cleared so later refreshes scroll to the top again.
            if (mIsCanLocation) {
                mIsCanLocation = false
                fragment_interview_schedu_rv.scrollBy(0, mClickScrollLength)
            } else {
                fragment_interview_schedu_rv.smoothScrollToPosition(0)
            }
        }
    }

    private fun more(lists: List<CpScheduleListBean.ScheduleList>?) {
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }

        // An empty or null later page only hides the footer; the list stays as it was.
        if (lists != null && !lists.isEmpty()) {
            mList!!.addAll(lists)
            mAdapter!!.notifyDataSetChanged()
            if (mIsCanLocation) {
                mIsCanLocation = false
                fragment_interview_schedu_rv.scrollBy(0, mClickScrollLength)
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        fragment_interview_schedu_rv.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        fragment_interview_schedu_rv.layoutManager = manager
        fragment_interview_schedu_rv.adapter = mAdapter
        // 监听列表滚动状态，实现加载更多
        fragment_interview_schedu_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = manager.findLastVisibleItemPosition()
                val totalItemCount = mAdapter!!.itemCount
                // Fires only when the last row is visible, the user is scrolling down, at least
                // pageSize rows are loaded (a first page with fewer than 20 rows means there is
                // nothing more), no pull-to-refresh is running and no load-more is in flight.
                if (lastVisibleItem + 1 == totalItemCount) {
                    if (dy > 0) {
                        if (totalItemCount >= pageSize) {
                            if (fragment_interview_schedu_srl.isRefreshing) {
                                if (mAdapter!!.footerView != null) {
                                    mAdapter!!.setFooterViewHide()
                                }
                            } else {
                                if (!isLoading) {
                                    isLoading = true
                                    setFooter(fragment_interview_schedu_rv)
                                    // After a failed load-more the page number is not advanced, so
                                    // the same page is requested again; for example, if page 3
                                    // fails, the next scroll asks for page 3 rather than 4.
                                    if (!isLoadingFailure) {
                                        pageNum++
                                    }
                                    requestData()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun setSwipeRefreshLayout() {
        fragment_interview_schedu_srl.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        fragment_interview_schedu_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // When offline, no request is sent and the spinner is stopped at once, so it does
                // not stay on.
                if (NetWorkUtils.isConnected(activity!!)) {
                    pageNum = 1
                    requestData()
                } else {
                    fragment_interview_schedu_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    private fun setFooter(recyclerView: RecyclerView) {
        // A new footer view is inflated on each load-more and handed to the adapter, which hides
        // it again after the response or failure.
        val footView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footView)
    }

    fun requestData() {
        // Shown for every request, including load-more; both callbacks turn it off.
        fragment_interview_schedu_srl.isRefreshing = true
        // State, RowCount, jobId and keyword are fixed; only the page and the two dates vary, and
        // empty dates go into the query as empty values.
        ApiRequest.requestInterviewList("?Page=" + pageNum + "&State=0&RowCount=" + pageSize + "&jobId=0&keyword=&beginDate=" + beginDate + "&endDate=" + endDate, object : OkHttpUtils.ResultCallback<CpScheduleListBean>() {
            override fun onSuccess(response: CpScheduleListBean) {
                fragment_interview_schedu_srl.isRefreshing = false
                if (pageNum == 1) {
                    refresh(response.list)
                } else {
                    more(response.list)
                }
            }

            override fun onFailure(msg: String) {
                fragment_interview_schedu_srl.isRefreshing = false
                // A message of "[]" is treated as an empty result rather than an error: no toast,
                // and on page 1 the placeholder replaces the list.
                if (msg != "[]") {
                    toast(msg)
                    // A failed later page marks isLoadingFailure so the next scroll retries the
                    // same page; a failed page 1 leaves the current list on screen.
                    if (pageNum > 1) {
                        isLoadingFailure = true
                        isLoading = false
                        if (mAdapter!!.footerView != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                    }
                } else {
                    if (pageNum == 1) {
                        schedule_list_include.visibility = View.VISIBLE
                        fragment_interview_schedu_srl.visibility = View.GONE
                    }
                    isLoadingFailure = false
                    isLoading = false
                    if (mAdapter!!.footerView != null) {
                        mAdapter!!.setFooterViewHide()
                    }
                }
            }
        })
        // This runs right after the request is queued, not in its callback, so it reads the count
        // stored in SharePreferenceManager without waiting for the response.
        if (pageNum == 1 && TextUtils.isEmpty(beginDate) && TextUtils.isEmpty(endDate)) {
            // Only the first page of the all-dates view shows the update banner, e.g. "有3个状态更新"
            // for a count of 3.
            if (SharePreferenceManager.getInstance().cpMain.userInfo.interviewNoView > 0) {
                interview_to_apply_new_tv.visibility = View.VISIBLE
                interview_to_apply_new_tv.text = "有" + SharePreferenceManager.getInstance().cpMain.userInfo.interviewNoView + "个状态更新"

                val handler = Handler()
                val runnable = object : Runnable {
                    override fun run() {
                        // The safe call makes the delayed hide do nothing if the view lookup
                        // returns null by the time the 3000 ms have passed.
                        interview_to_apply_new_tv?.visibility = View.GONE
                    }
                }
                handler.postDelayed(runnable, 3000)
            } else {
                interview_to_apply_new_tv.visibility = View.GONE
            }
        }
    }

    // ------------------------------------- 选择日期面试的方法代码 -------------------------------------

    @SuppressLint("WrongConstant")
    private fun setDateRecyclerView() {
        // Horizontal strip; mInterviewManager is kept in a field because moveToPosition needs it
        // later to find the visible range.
        interview_schedule_calendar_rv.setHasFixedSize(true)
        mInterviewManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        interview_schedule_calendar_rv.layoutManager = mInterviewManager
        mDateList = ArrayList()
        mDateAdapter = CpDateListAdapter(activity, mDateList, this)
        interview_schedule_calendar_rv.adapter = mDateAdapter
    }

    /**
     * 生成前180天到后60天的日期列表，然后请求日程
     */
    private fun initDatesList() {
        // The dates are built off the UI thread and added to the list on the UI thread. The
        // adapter is notified only later, from requestInterviewDate on the UI thread.
        Thread(object : Runnable {
            override fun run() {
                val currentDay = Date().time
                // Spans 180 days back and 60 days ahead of now; because getDays includes the end
                // day, the list gets 180 + 1 + 60 = 241 entries and today lands at index 180.
                val beginDay = currentDay - 1000L * 60 * 60 * 24 * 180
                val endDay = currentDay + 1000L * 60 * 60 * 24 * 60
                val days = getDays(beginDay, endDay)
                // Throws if the fragment is no longer attached when the thread finishes.
                activity!!.runOnUiThread {
                    mDateList!!.addAll(days)
                    // 开启获取日程
                    requestInterviewDate()
                }
            }
        }).start()
    }

    /**
     * 请求面试日期列表
     */
    internal fun requestInterviewDate() {
        // Sends a fixed month value; the response is a list of dated counts matched to the strip
        // below.
        ApiRequest.requestInterviewDate("?month=1970-01", object : OkHttpUtils.ResultCallback<List<InterviewRiLiDateBean>>() {
            override fun onSuccess(response: List<InterviewRiLiDateBean>) {
                LogUtil.logE("======", "mag=$response")
                // For each strip day, the first response entry with the same date string sets its
                // count; days with no match keep 0.
                for (i in 0 until mDateList!!.size) {
                    for (j in 0 until response.size) {
                        if (response[j].interviewDate == mDateList!![i].dateStr) {
                            mDateList!![i].num = response[j].cnt
                            break
                        }
                    }
                }
                // 默认选中今天
                mDateList!![180].selected = true
                mDateAdapter!!.notifyDataSetChanged()
                mCurrentPosition = 180
                moveToPosition(mInterviewManager!!, interview_schedule_calendar_rv, mCurrentPosition)
            }

            // On failure the counts stay 0 but today is still selected and scrolled into view.
            override fun onFailure(msg: String) {
                mDateList!![180].selected = true
                mDateAdapter!!.notifyDataSetChanged()
                mCurrentPosition = 180
                moveToPosition(mInterviewManager!!, interview_schedule_calendar_rv, mCurrentPosition)
            }
        })
    }

    override fun CpDateClick(position: Int) {
        mCurrentPosition = position

        // Exactly one entry ends up selected, the tapped one.
        for (i in mDateList!!.indices) {
            mDateList!![i].selected = (i == position)
        }
        mDateAdapter!!.notifyDataSetChanged()
        // The header reads "今天日程" when the tapped day is today's date and "当天日程" for any other
        // day.
        if (mDateList!![position].dateStr == sdf.format(Date())) {
            fragment_interview_schedu_day_tv.text = "今天日程"
        } else {
            fragment_interview_schedu_day_tv.text = "当天日程"
        }
        if (!TextUtils.isEmpty(mDateList!![position].dateStr)) {
            // 展示当天
            fragment_interview_schedu_day_tv.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
            fragment_interview_schedu_all_tv.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
            fragment_interview_schedu_day_iv.visibility = ImageView.VISIBLE
            fragment_interview_schedu_all_iv.visibility = ImageView.GONE
            fragment_interview_schedu_day_tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            fragment_interview_schedu_all_tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        // The day becomes both bounds of the filter, so the list shows that single day from page
        // 1.
        mCurrentDate = mDateList!![position].dateStr
        beginDate = mCurrentDate
        endDate = beginDate
        pageNum = 1
        requestData()
    }

    /**
     * 根据开始时间和结束时间返回时间段内的时间集合
     *
     * @param startTime
     * @param endTime
     * @return List
     */
    internal fun getDays(startTime: Long, endTime: Long): ArrayList<InterviewDateBean> {
        // 返回的日期集合
        val days = ArrayList<InterviewDateBean>()
        // A local formatter keeps this method from using the fragment's sdf while it runs on the
        // background thread in initDatesList.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            val beginDate = Date(startTime)
            val endDate = Date(endTime)
            val start = Calendar.getInstance()
            start.time = beginDate
            val end = Calendar.getInstance()
            end.time = endDate
            // 包含结束时间
            end.add(Calendar.DAY_OF_MONTH, +1)
            while (start.before(end)) {
                val str = dateFormat.format(start.time)
                // From a "yyyy-MM-dd" string, month is the first five characters (the year and its
                // dash) and day is the third field after splitting on "-".
                val month = str.substring(0, 5)
                val day = str.split("-").toTypedArray()[2]
                val week = Common.getDayOfWeekCn(str)
                // Each entry starts with a count of 0 and unselected; requestInterviewDate fills
                // in counts and selection.
                days.add(InterviewDateBean(str, month, day, week, 0, false))
                start.add(Calendar.DAY_OF_YEAR, +1)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return days
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager  设置RecyclerView对应的manager
     * @param mRecyclerView  当前的RecyclerView
     * @param n  要跳转的位置
     */
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        // These positions are -1 when nothing is laid out yet, so any n >= 0 then goes to the
        // final branch.
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        // A target at or before the first visible item is brought in with scrollToPosition.
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            // For a target already on screen, its child index is n - firstItem; scrolling by that
            // child's left offset puts it at the left edge, e.g. firstItem 175 and n 180 reads
            // child 5.
            val left = mRecyclerView.getChildAt(n - firstItem).left
            mRecyclerView.scrollBy(left, 0)
        } else {
            // A target beyond the last visible item is also brought in with scrollToPosition,
            // without aligning it to the left edge.
            mRecyclerView.scrollToPosition(n)
        }
    }

    override fun scheduClick(position: Int) {
        mIsCanLocation = true
        mClickScrollLength = mCurrentScrollLength
        // 根据当前点击的第几条计算所在页码，只保留之前页的数据
        val clickPageSize = position / pageSize + 1
        pageNum = clickPageSize
        // For page 3, indext is 40, so rows 0 to 39 are kept and rows from page 3 on are dropped,
        // to be fetched again on resume. A row on page 1 keeps the list as is, and refresh
        // replaces it later.
        if (pageNum > 1) {
            var indext = (pageNum - 1) * pageSize         // 要移除数量的下标
            val newData: ArrayList<CpScheduleListBean.ScheduleList> = ArrayList()
            // indext is never more than the tapped position, so each index read here exists in
            // mList.
            for (i in 0 until indext) {
                newData.add(mList!![i])
            }
            mList!!.clear()
            mList!!.addAll(newData)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 请求邀约面试流程
     */
    fun requestInvitationScheduData() {
        // Clears any pending row-tap restore, so the list reloads from page 1 and scrolls to the
        // top.
        pageNum = 1
        mIsCanLocation = false
        requestData()
    }

    /**
     * 获取列表当前位置已经滑动的ItemView的单个滑动长度存加起来
     */
    private fun getScollYDistance(recyclerView: RecyclerView): Int {
        // Works only with a LinearLayoutManager; the cast throws for any other manager.
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val position = manager.findFirstVisibleItemPosition()
        // With no row laid out (an empty list) there is no first visible row, and the distance is 0.
        val firstVisiableChildView = manager.findViewByPosition(position) ?: return 0
        val itemHeight = firstVisiableChildView.height

        // Estimates the distance by treating every row above as tall as the first visible one; for
        // example position 3, height 200 and top -50 give 3 * 200 + 50 = 650.
        return position * itemHeight - firstVisiableChildView.top
    }

}
