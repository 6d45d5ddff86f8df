/*
 * Shows one of five résumé lists for a company account, picked by the integer "flag" argument, and
 * fetches it ten rows per page through the ApiRequest call that matches that flag. Pull-to-refresh
 * starts again at page one, and onResume reloads the current page. Scrolling to the last row
 * raises pageNum and appends the next page, while isLoading and isLoadingFailure guard against
 * duplicate or skipped pages. A second scroll listener records the vertical offset for each flag;
 * cvClick freezes that offset and trims the list so the next load can refill the clicked page and
 * scroll back to it. When a list comes back empty, showNullDataInfo picks the prompt text and an
 * action code (mFlag) from the job state loaded by requestJobList and from
 * MyApplication.mJobListBean, and onClick runs that action.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CvManagerIndexAdapter
import com.zendaza.androidproject51rc.company.bean.CvManagerListBean
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.fragment_cv_manager_index.*
import java.util.Date

/** 自定义：简历管理 */
class CvManagerIndexFragment : BaseFragment(), View.OnClickListener,
    CvManagerIndexAdapter.CvManagerClickListener {

    /**
     * Set by requestJobList. It is reset to false at the start of each non-empty answer and
     * becomes true when any returned job has an issueEnd later than now. showNullDataInfo reads it
     * to choose between the publish prompt and the list-specific prompt. onResume starts
     * requestJobList and requestCvListData side by side, so the value read may still come from the
     * previous job-list answer.
     */
    var hasPublishingJob = false

    /**
     * Read only by showNullDataInfo for the recommended list (flag 1). Nothing in this class
     * writes it, so it stays false unless it is set from outside.
     */
    var isHasRecommendJob = false

    /**
     * Read once from the fragment arguments in initView and never changed afterwards, so each
     * instance serves a single list. Every per-list branch below switches on it: the endpoint, the
     * scroll-offset slot and the empty prompt.
     */
    private var flag = 0//(0:应聘箱; 1:推荐简历; 2:下载简历; 3:收藏简历; 4: 谁看过我; )
    private var mMyLoadingDialog: MyLoadingDialog? = null
    //页码
    var pageNum = 1
    /**
     * Sent as RowCount in every list request. It is also the item-count threshold for load-more
     * and the divisor cvClick uses to find the page of a tapped row.
     */
    private val pageSize = 10
    //仅有一个在招职位时，该职位的Id
    var mFirstJobId = ""
    /**
     * True from the moment a next-page request starts until more() or a failure callback clears
     * it.
     */
    var isLoading = false
    /**
     * Set when a page after the first fails, so the next load-more retries the same pageNum
     * instead of skipping ahead. It is cleared by refresh, by more and by the "[]" failure path.
     */
    var isLoadingFailure = false
    /**
     * Passed to the adapter's constructor. This class edits it in place and then calls
     * notifyDataSetChanged; it never hands the adapter a new list.
     */
    private var mList: ArrayList<CvManagerListBean.CvList>? = null
    var mAdapter: CvManagerIndexAdapter? = null
    private var mFlag = 1 //(1:立即使用; 2:申请VIP; 3:去发布; 4:去开启; 5:去搜索; 6:去认证)

    //定位相关
    private var mIsCanLocation1 = false
    /**
     * Offsets are kept in five numbered triples, one per flag: suffix 1 is for flag 0 and suffix 5
     * is for flag 4. mCurrentScrollLength follows the live offset from the scroll listener, and
     * mClickScrollLength is the snapshot taken in cvClick. mIsCanLocation marks that the next
     * refresh or more should apply the snapshot once.
     */
    private var mCurrentScrollLength1 = 0
    private var mClickScrollLength1 = 0
    private var mIsCanLocation2 = false
    private var mCurrentScrollLength2 = 0
    private var mClickScrollLength2 = 0
    private var mIsCanLocation3 = false
    private var mCurrentScrollLength3 = 0
    private var mClickScrollLength3 = 0
    private var mIsCanLocation4 = false
    private var mCurrentScrollLength4 = 0
    private var mClickScrollLength4 = 0
    private var mIsCanLocation5 = false
    private var mCurrentScrollLength5 = 0
    private var mClickScrollLength5 = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! requires the fragment to be attached by the time onCreate runs.
        mMyLoadingDialog = MyLoadingDialog(activity!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cv_manager_index, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView reads the flag argument, creates the adapter and attaches the load-more
        // listener. viewListener then adds the offset-tracking listener to the same RecyclerView.
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()

        // The job list is fetched again on every resume, so hasPublishingJob and mFirstJobId
        // follow jobs that were opened or closed elsewhere. This request and the list request
        // below are not chained.
        requestJobList()
        // When the global re-select flag is set, it is consumed here and the list restarts at page
        // one. Otherwise pageNum keeps the value left by cvClick or by paging, so coming back from
        // a résumé reloads the clicked page.
        if (MyApplication.mCurrentReSelectJob) {
            MyApplication.mCurrentReSelectJob = false
            pageNum = 1
        }
        requestCvListData(flag)
    }

    private fun initView() {
        // arguments!! means the fragment must be created with a Bundle. If the "flag" key is
        // missing, getInt returns 0, which selects the applications list.
        flag = arguments!!.getInt("flag")
        // The empty-state action button starts visible. showNullDataInfo hides it only for the
        // recommended list when no matches are found.
        cp_data_null_operation_tv.visibility = View.VISIBLE
        pageNum = 1
        requestCvListData(flag)

        mList = ArrayList()
        // The literal 2 and the flag are passed to the adapter unchanged. This fragment acts as
        // the click listener, and its cvClick receives the tapped position.
        mAdapter = CvManagerIndexAdapter(activity, mList, 2, flag, this)
        setSwipeRefreshLayout()
        setRecyclerView()
    }

    private fun viewListener() {
        //点击去操作
        cp_data_null_operation_tv.setOnClickListener(this)

        // On every scroll, stores the list's vertical offset in the slot for the current flag, so
        // cvClick can save where the user was.
        cv_manager_index_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (flag == 0) {
                    mCurrentScrollLength1 = getScollYDistance(recyclerView)
                } else if (flag == 1) {
                    mCurrentScrollLength2 = getScollYDistance(recyclerView)
                } else if (flag == 2) {
                    mCurrentScrollLength3 = getScollYDistance(recyclerView)
                } else if (flag == 3) {
                    mCurrentScrollLength4 = getScollYDistance(recyclerView)
                } else if (flag == 4) {
                    mCurrentScrollLength5 = getScollYDistance(recyclerView)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // Only the empty-state button is registered for clicks. Its action depends on mFlag as
        // last set by showNullDataInfo or refresh, which defaults to 1.
        when (v!!.id) {
            R.id.cp_data_null_operation_tv -> {
                when (mFlag) {
                    //立即使用：产品中心
                    1 -> startActivity(Intent(activity, CpProduceCenterActivity::class.java))

                    //点击了“申请VIP会员”
                    2 -> Common.sendNotify(activity, "点击了“申请VIP会员”")

                    //去发布
                    3 -> {
                        Common.cpAddNewJob(activity, object : Common.JobAddNewListener {
                            override fun applyService(from: Int) {
                                if (from == 1) {
                                    Common.sendNotify(activity, "点击了“购买职位并发数”")
                                } else {
                                    Common.sendNotify(activity, "点击了“申请VIP会员”")
                                }
                            }
                        })
                    }

                    //去开启
                    4 -> {
                        // Prefers the job in MyApplication.mJobListBean when its id is neither
                        // empty nor "0". For example, id "123" opens that job's edit screen
                        // scrolled to the bottom.
                        if (MyApplication.mJobListBean != null && !TextUtils.isEmpty(MyApplication.mJobListBean.id) && MyApplication.mJobListBean.id != "0") {
                            val intent = Intent(activity, CpJobAddOrEditActivity::class.java)
                            intent.putExtra("mSource", 2)
                            intent.putExtra("mScrollToBottom", true)
                            intent.putExtra("mJobId", MyApplication.mJobListBean.id)
                            startActivity(intent)
                        } else {
                            // Otherwise falls back to mFirstJobId, which requestJobList fills only
                            // when exactly one job is open. With no open job, or several, the main
                            // activity switches to tab 4 instead.
                            if (TextUtils.isEmpty(mFirstJobId)) {
                                (activity as CpMainActivity).setShowTab(4)
                            } else {
                                val intent = Intent(activity, CpJobAddOrEditActivity::class.java)
                                intent.putExtra("mSource", 2)
                                intent.putExtra("mScrollToBottom", true)
                                intent.putExtra("mJobId", mFirstJobId)
                                startActivity(intent)
                            }
                        }
                    }

                    //5: 去搜索
                    5 -> (activity as CpMainActivity).setShowTab(2)

                    //6: 去认证
                    6 -> Common.goCert(activity!!, true, 1, 1, 3, false)
                }
            }

            else -> {

            }
        }
    }

    /**
     * 获取对应的简历列表数据
     */
    fun requestCvListData(position: Int) {
        if (MyApplication.mJobListBean != null) {
            MyApplication.mJobListBean.tabPosition = -1
        }
        // Builds the query from pageSize and pageNum; for example, page 2 gives
        // "?State=0&RowCount=10&Page=2". The next check replaces it with a jobId-filtered version
        // when a job is selected.
        var data = "?State=0&RowCount=$pageSize&Page=$pageNum"
        // An id of "0" is not empty, so it is still sent as jobId=0.
        if (MyApplication.mJobListBean != null && !TextUtils.isEmpty(MyApplication.mJobListBean.id)) {
            data = "?State=0&RowCount=$pageSize&Page=$pageNum&jobId=" + MyApplication.mJobListBean.id
        }
        // The position argument selects the endpoint: 0 applications, 1 recommended, 2 downloaded,
        // 3 favourites, 4 viewers. Any other value sends no request and leaves the refresh spinner
        // as it was.
        when (position) {
            0 -> {
                cv_manager_index_srl.isRefreshing = true
                ApiRequest.requestApplyCv(data, object :
                    OkHttpUtils.ResultCallback<CvManagerListBean>() {
                    override fun onSuccess(response: CvManagerListBean?) {
                        cv_manager_index_srl.isRefreshing = false
                        // pageNum 1 means a fresh load that replaces the list. Any higher page is
                        // appended by more().
                        if (pageNum == 1) {
                            refresh(response!!.list)
                            if (response.list != null && response.list.size > 0) {
                                cv_manager_index_top_rating_parent_ll.visibility = View.VISIBLE
                                // replyRate is treated as a fraction, scaled to a percentage, and
                                // cut to its integer part by splitting the string at the dot.
                                // Example: 0.5 becomes 50.0, then "50.0", then 50.
                                val ratePercent =
                                    Common.toDouble(
                                        SharePreferenceManager.getInstance().cpMain.cpMain.replyRate,
                                        0.0
                                    ) * 100
                                // Double.toString keeps a dot for ordinary finite values such as
                                // "50.0" or "7.5". The else branch, which gives 0, is reached only
                                // when the string has no dot.
                                val rate = if (ratePercent.toString().contains(".")) {
                                    Common.toInt(ratePercent.toString().split(".")[0], 0)
                                } else {
                                    0
                                }
                                // Bands: 0–59 shows the rate with a low-rate warning, and 60–99
                                // shows encouragement without the number. Any other value, such as
                                // 100, shows the rate as praise. So rate 45 falls in the first
                                // band and 100 in the third.
                                val rateInfo: String = if (0 <= rate && 59 >= rate) {
                                    "答复率<font color='#FF1041'>" + rate + "%</font>，您的答复率偏低，部分求职者会跟您擦肩而过哦~"
                                } else if (60 <= rate && 99 >= rate) {
                                    "做得不错，继续加油哦~答复率越高越能吸引求职者投递简历~"
                                } else {
                                    "哇哦，<font color='#FF1041'>" + rate + "%</font>的答复率，赢得了求职者一致的好评"
                                }
                                // FROM_HTML_MODE_LEGACY requires API 24 (N). Older devices use the
                                // single-argument fromHtml to parse the same font tag.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    cv_manager_index_top_rating_tv.text =
                                        Html.fromHtml(rateInfo, Html.FROM_HTML_MODE_LEGACY)
                                } else {
                                    cv_manager_index_top_rating_tv.text = Html.fromHtml(rateInfo)
                                }
                            } else {
                                cv_manager_index_top_rating_parent_ll.visibility = View.GONE
                            }
                        } else {
                            more(response!!.list)
                        }
                    }

                    override fun onFailure(msg: String?) {
                        cv_manager_index_srl.isRefreshing = false
                        // A message of "[]" means the server returned no rows, and it is not
                        // treated as an error. Any other message is shown as a toast and ends
                        // the load, so a later page can be requested again.
                        if (msg != "[]") {
                            toast(msg!!)
                            // Example: if page 3 fails, isLoadingFailure becomes true, so the next
                            // scroll to the end keeps pageNum at 3 and requests it again. A
                            // failure on page 1 leaves the flag false.
                            isLoadingFailure = pageNum > 1
                            isLoading = false
                        } else {
                            // An empty first page swaps the list for the empty layout. Unlike
                            // refresh, it does not call showNullDataInfo, so the prompt text stays
                            // as it was last set.
                            if (pageNum == 1) {
                                cv_manager_index_null_ll.visibility = View.VISIBLE
                                cv_manager_index_srl.visibility = View.GONE
                            }
                            isLoadingFailure = false
                            isLoading = false
                            // The footer exists only after setFooter has run for a load-more.
                            // Hiding it here ends the spinner when there are no more rows.
                            if (mAdapter!!.footerView != null) {
                                mAdapter!!.setFooterViewHide()
                            }
                        }
                    }
                })
            }

            1 -> {
                cv_manager_index_srl.isRefreshing = true
                // Recommended résumés use a separate callback class, which receives this fragment.
                ApiRequest.requestRecommendCv(data, CvManagerIndexRequestCallback(this))
            }

            2 -> {
                cv_manager_index_srl.isRefreshing = true
                // Downloaded résumés use the same page-1/append split and failure handling as the
                // applications list, without the reply-rate banner.
                ApiRequest.requestDownloadCv(data, object :
                    OkHttpUtils.ResultCallback<CvManagerListBean>() {
                    override fun onSuccess(response: CvManagerListBean?) {
                        cv_manager_index_srl.isRefreshing = false
                        if (pageNum == 1) {
                            refresh(response!!.list)
                        } else {
                            more(response!!.list)
                        }
                    }

                    override fun onFailure(msg: String?) {
                        cv_manager_index_srl.isRefreshing = false
                        if (msg != "[]") {
                            toast(msg!!)
                            isLoadingFailure = pageNum > 1
                            isLoading = false
                        } else {
                            if (pageNum == 1) {
                                cv_manager_index_null_ll.visibility = View.VISIBLE
                                cv_manager_index_srl.visibility = View.GONE
                            }
                            isLoadingFailure = false
                            isLoading = false
                            if (mAdapter!!.footerView != null) {
                                mAdapter!!.setFooterViewHide()
                            }
                        }
                    }
                })
            }

            3 -> {
                cv_manager_index_srl.isRefreshing = true
                // Favourites are handled exactly like downloaded résumés.
                ApiRequest.requestCollectCv(data, object :
                    OkHttpUtils.ResultCallback<CvManagerListBean>() {
                    override fun onSuccess(response: CvManagerListBean?) {
                        cv_manager_index_srl.isRefreshing = false
                        if (pageNum == 1) {
                            refresh(response!!.list)
                        } else {
                            more(response!!.list)
                        }
                    }

                    override fun onFailure(msg: String?) {
                        cv_manager_index_srl.isRefreshing = false
                        if (msg != "[]") {
                            toast(msg!!)
                            isLoadingFailure = pageNum > 1
                            isLoading = false
                        } else {
                            if (pageNum == 1) {
                                cv_manager_index_null_ll.visibility = View.VISIBLE
                                cv_manager_index_srl.visibility = View.GONE
                            }
                            isLoadingFailure = false
                            isLoading = false
                            if (mAdapter!!.footerView != null) {
                                mAdapter!!.setFooterViewHide()
                            }
                        }
                    }
                })
            }

            4 -> {
                cv_manager_index_srl.isRefreshing = true
                // The viewers list is handled exactly like downloaded résumés.
                ApiRequest.requestViewMeCv(data, object :
                    OkHttpUtils.ResultCallback<CvManagerListBean>() {
                    override fun onSuccess(response: CvManagerListBean?) {
                        cv_manager_index_srl.isRefreshing = false
                        if (pageNum == 1) {
                            refresh(response!!.list)
                        } else {
                            more(response!!.list)
                        }
                    }

                    override fun onFailure(msg: String?) {
                        cv_manager_index_srl.isRefreshing = false
                        if (msg != "[]") {
                            toast(msg!!)
                            isLoadingFailure = pageNum > 1
                            isLoading = false
                        } else {
                            if (pageNum == 1) {
                                cv_manager_index_null_ll.visibility = View.VISIBLE
                                cv_manager_index_srl.visibility = View.GONE
                            }
                            isLoadingFailure = false
                            isLoading = false
                            if (mAdapter!!.footerView != null) {
                                mAdapter!!.setFooterViewHide()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * 刷新
     */
    fun refresh(data: List<CvManagerListBean.CvList>?) {
        // A successful first page always clears any pending retry state.
        isLoadingFailure = false
        // Null and empty lists both count as no data. The list view is hidden and showNullDataInfo
        // fills in the prompt, while mList keeps its old rows.
        if (data == null || data.isEmpty()) {
            cv_manager_index_null_ll.visibility = View.VISIBLE
            cv_manager_index_srl.visibility = View.GONE
            showNullDataInfo()
        } else {
            // Favourites get an extra check. If the selected job's issueEnd has already passed,
            // the publish prompt (mFlag 3) is shown and the returned rows are not displayed or
            // stored.
            if (flag == 3) {
                val date = Date().time
                if (MyApplication.mJobListBean != null && !TextUtils.isEmpty(MyApplication.mJobListBean.issueEnd)) {
                    val endDate = Common.toDate(MyApplication.mJobListBean.issueEnd)
                    val endTime = endDate!!.time
                    // Example: an issueEnd of yesterday is at or before now, so the prompt is
                    // shown; an issueEnd of tomorrow falls through and the list is shown.
                    if (endTime <= date) {
                        cv_manager_index_null_ll.visibility = View.VISIBLE
                        cv_manager_index_srl.visibility = View.GONE
                        cp_data_null_tv.text = "发布职位，一大波优质人才正等着您~ "
                        cp_data_null_operation_tv.text = "去发布"
                        mFlag = 3

                        return
                    }
                }

                // Every flag-3 refresh takes this branch, so on refresh favourites always scroll
                // to the top and never use the offset saved in slot 4.
                mList!!.clear()
                cv_manager_index_null_ll.visibility = View.GONE
                cv_manager_index_srl.visibility = View.VISIBLE
                mList!!.addAll(data)
                mAdapter!!.notifyDataSetChanged()
                cv_manager_index_rv.smoothScrollToPosition(0)
            } else {
                // A first page always starts the list over, replacing the rows rather than
                // appending to them.
                mList!!.clear()
                cv_manager_index_null_ll.visibility = View.GONE
                cv_manager_index_srl.visibility = View.VISIBLE
                mList!!.addAll(data)
                mAdapter!!.notifyDataSetChanged()
                // If cvClick saved an offset for this list, scrollBy jumps to it at once and
                // clears the mark. Otherwise the list animates back to the top.
                if (flag == 0) {
                    if (mIsCanLocation1) {
                        mIsCanLocation1 = false
                        cv_manager_index_rv.scrollBy(0, mClickScrollLength1)
                    } else {
                        cv_manager_index_rv.smoothScrollToPosition(0)
                    }
                } else if (flag == 1) {
                    if (mIsCanLocation2) {
                        mIsCanLocation2 = false
                        cv_manager_index_rv.scrollBy(0, mClickScrollLength2)
                    } else {
                        cv_manager_index_rv.smoothScrollToPosition(0)
                    }
                } else if (flag == 2) {
                    if (mIsCanLocation3) {
                        mIsCanLocation3 = false
                        cv_manager_index_rv.scrollBy(0, mClickScrollLength3)
                    } else {
                        cv_manager_index_rv.smoothScrollToPosition(0)
                    }
                } else if (flag == 3) {
                    if (mIsCanLocation4) {
                        mIsCanLocation4 = false
                        cv_manager_index_rv.scrollBy(0, mClickScrollLength4)
                    } else {
                        cv_manager_index_rv.smoothScrollToPosition(0)
                    }
                } else if (flag == 4) {
                    if (mIsCanLocation5) {
                        mIsCanLocation5 = false
                        cv_manager_index_rv.scrollBy(0, mClickScrollLength5)
                    } else {
                        cv_manager_index_rv.smoothScrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * 加载更多
     */
    fun more(data: List<CvManagerListBean.CvList>?) {
        // Runs only for pages after the first. Clearing isLoading here is what allows the scroll
        // listener to request the next page.
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }
        // An empty or null page appends nothing. The next scroll to the end still increments
        // pageNum, because isLoadingFailure was just cleared.
        if (data != null && data.isNotEmpty()) {
            mList!!.addAll(data)
            mAdapter!!.notifyDataSetChanged()
            // Restores the offset saved by cvClick once the trimmed list has been refilled with
            // the clicked page; cvClick has a worked example.
            if (flag == 0) {
                if (mIsCanLocation1) {
                    mIsCanLocation1 = false
                    cv_manager_index_rv.scrollBy(0, mClickScrollLength1)
                }
            } else if (flag == 1) {
                if (mIsCanLocation2) {
                    mIsCanLocation2 = false
                    cv_manager_index_rv.scrollBy(0, mClickScrollLength2)
                }
            } else if (flag == 2) {
                if (mIsCanLocation3) {
                    mIsCanLocation3 = false
                    cv_manager_index_rv.scrollBy(0, mClickScrollLength3)
                }
            } else if (flag == 3) {
                if (mIsCanLocation4) {
                    mIsCanLocation4 = false
                    cv_manager_index_rv.scrollBy(0, mClickScrollLength4)
                }
            } else if (flag == 4) {
                if (mIsCanLocation5) {
                    mIsCanLocation5 = false
                    cv_manager_index_rv.scrollBy(0, mClickScrollLength5)
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        // setHasFixedSize lets the RecyclerView skip measuring itself again when its items change.
        cv_manager_index_rv.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        cv_manager_index_rv.layoutManager = manager
        cv_manager_index_rv.adapter = mAdapter
        cv_manager_index_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load-more fires when three things hold: the last visible position is the
                // adapter's last item, the user is scrolling down (dy > 0), and the adapter holds
                // at least pageSize items. A first page shorter than 10 therefore never asks for
                // more.
                val lastItem = manager.findLastVisibleItemPosition()
                val totalItem = mAdapter!!.itemCount
                if (lastItem + 1 == totalItem) {
                    if (dy > 0) {
                        if (totalItem >= pageSize) {
                            // While a pull-to-refresh is running, no next page is requested and
                            // any leftover footer is hidden, so a page-1 reload is not mixed with
                            // an append.
                            if (cv_manager_index_srl.isRefreshing) {
                                if (mAdapter!!.footerView != null) {
                                    mAdapter!!.setFooterViewHide()
                                }
                                return
                            }
                            // isLoading stops repeated scroll events from sending duplicate
                            // requests. It is reset in more() and in the failure callbacks.
                            if (!isLoading) {
                                isLoading = true
                                setFooter(cv_manager_index_rv)
                                // Example: on page 2, the next scroll asks for page 3. If page 3
                                // then fails, isLoadingFailure keeps pageNum at 3 for the retry.
                                if (!isLoadingFailure) pageNum++
                                requestCvListData(flag)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 设置下拉刷新监听
     */
    private fun setSwipeRefreshLayout() {
        //设置下拉刷新颜色
        cv_manager_index_srl.setColorSchemeColors(
            ContextCompat.getColor(
                activity!!, R.color.text_blue
            )
        )
        // Without a network, pull-to-refresh stops the spinner and shows the error toast. With a
        // network it reloads from page one, and an offset marked by cvClick is still applied.
        cv_manager_index_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (!NetWorkUtils.isConnected(activity)) {
                    cv_manager_index_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                } else {
                    pageNum = 1
                    requestCvListData(flag)
                }
            }
        })
    }

    /**
     * 加载更多
     */
    private fun setFooter(recyclerView: RecyclerView) {
        // Inflates a new footer for each load-more and hands it to the adapter. The attachToRoot
        // argument is false because the adapter places the view.
        val footView =
            LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footView)
    }

    private fun requestJobList() {
        // Requests page 1 only, with up to 100 jobs and State 3, so jobs beyond the first 100 are
        // not counted.
        ApiRequest.CPJOBLIST(
            "?Page=1&RowCount=100&State=" + 3,
            object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {
                override fun onSuccess(response: ArrayList<JobListBean>?) {
                    // An empty, non-null answer leaves hasPublishingJob and mFirstJobId unchanged.
                    if (response!!.size > 0) {
                        val date = Date().time
                        hasPublishingJob = false
                        var sizeCount = 0
                        var firstJobId = ""
                        for (index in response.indices) {
                            // A job counts as open when its issueEnd parses to a time later than
                            // now. The first open job in response order is the one kept.
                            val endDate = Common.toDate(response[index].issueEnd)
                            val endTime = endDate!!.time
                            if (endTime > date) {
                                sizeCount += 1
                                if (TextUtils.isEmpty(firstJobId)) {
                                    firstJobId = response[index].id
                                }
                                // Only this success path sets hasPublishingJob to true. It is
                                // false when no job is open or on the "[]" failure path.
                                hasPublishingJob = true
                            }
                        }
                        // Example: jobs ending yesterday, tomorrow and next week give sizeCount 2,
                        // so mFirstJobId becomes "". The "去开启" action then falls back to switching
                        // tabs.
                        if (sizeCount == 1) {
                            mFirstJobId = firstJobId
                        } else {
                            mFirstJobId = ""
                        }
                    }
                }

                override fun onFailure(msg: String?) {
                    if (msg != "[]") {
                        toast(msg!!)
                    } else {
                        // On "[]", the résumé list shown here is emptied too, and the stored
                        // search job list is set to an empty string.
                        mList!!.clear()
                        mAdapter!!.notifyDataSetChanged()
                        SharePreferenceManager.getInstance().setSearchJobList("")

                        hasPublishingJob = false
                    }
                }
            })
    }

    /**
     * 无数据的时候显示文案
     */
    private fun showNullDataInfo() {
        // The current time is taken once and compared with issueEnd in every branch below.
        val date = Date().time
        // The same decision is made for each list. With no open job, the prompt asks to publish
        // (mFlag 3). With an open job, the selected job decides: id "0" or a future issueEnd gives
        // the list-specific prompt, a past issueEnd gives the publish prompt, and a null bean
        // leaves the text and mFlag unchanged.
        if (flag == 0) {
            //应聘的简历
            if (hasPublishingJob) {
                if (MyApplication.mJobListBean != null && (MyApplication.mJobListBean.id == "0" || Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time > date)) {
                    // memberType picks the action: 3 gives mFlag 1, 2 gives mFlag 2 and 1 gives
                    // mFlag 6. Any other value changes neither the text nor mFlag.
                    if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3) {
                        cp_data_null_tv.text =
                            "没有应聘的简历？\n建议使用职位置顶、职位刷新等服务提高曝光量~"
                        cp_data_null_operation_tv.text = "立即使用"
                        cp_data_null_operation_tv.visibility = View.VISIBLE
                        mFlag = 1
                    } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2) {
                        cp_data_null_tv.text =
                            "没有应聘的简历？\n申请VIP套餐吸引求职者投递，您的同行使用后效果提升了2-5倍"
                        cp_data_null_operation_tv.text = "立即申请"
                        cp_data_null_operation_tv.visibility = View.VISIBLE
                        mFlag = 2
                    } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 1) {
                        cp_data_null_tv.text = "没有应聘的简历？\n请先完成企业认证，获取求职者~"
                        cp_data_null_operation_tv.text = "去认证"
                        cp_data_null_operation_tv.visibility = View.VISIBLE
                        mFlag = 6
                    }
                } else if (MyApplication.mJobListBean != null && Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time <= date) {
                    cp_data_null_tv.text = "发布职位开启招聘旅程，优质人才在等着您~ "
                    cp_data_null_operation_tv.text = "去发布"
                    cp_data_null_operation_tv.visibility = View.VISIBLE
                    mFlag = 3
                }
            } else {
                cp_data_null_tv.text = "发布职位开启招聘旅程，优质人才在等着您~ "
                cp_data_null_operation_tv.text = "去发布"
                cp_data_null_operation_tv.visibility = View.VISIBLE
                mFlag = 3
            }
        } else if (flag == 1) {
            //推荐简历
            if (hasPublishingJob) {
                if (MyApplication.mJobListBean != null && (MyApplication.mJobListBean.id == "0" || Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time > date)) {
                    // isHasRecommendJob comes with the recommend answer. When it is false, the text offers
                    // "去开启", which is handled as mFlag 4 in onClick.
                    if (hasPublishingJob && !isHasRecommendJob) {
                        cp_data_null_tv.text =
                            "您未开启此功能，\n开启会定期为您推荐匹配的简历，很多企业在这里找到了合适的人才~"
                        cp_data_null_operation_tv.text = "去开启"
                        cp_data_null_operation_tv.visibility = View.VISIBLE
                        mFlag = 4
                    } else {
                        // The button is hidden and mFlag keeps its previous value, so this state
                        // has no action.
                        cp_data_null_tv.text = "暂时没有合适的简历推荐呢，\n建议您多答复、约面试、邀请应聘，我们会根据您的行为推荐合适的简历"
                        cp_data_null_operation_tv.visibility = View.GONE
                    }
                } else if (MyApplication.mJobListBean != null && Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time <= date) {
                    cp_data_null_tv.text = "发布职位，为您推荐优质人才~ "
                    cp_data_null_operation_tv.text = "去发布"
                    cp_data_null_operation_tv.visibility = View.VISIBLE
                    mFlag = 3
                }
            } else {
                cp_data_null_tv.text = "发布职位，为您推荐优质人才~ "
                cp_data_null_operation_tv.text = "去发布"
                cp_data_null_operation_tv.visibility = View.VISIBLE
                mFlag = 3
            }
        } else if (flag == 2) {
            //下载简历
            if (hasPublishingJob) {
                // Downloaded and favourite lists offer the search action, mFlag 5, which onClick
                // maps to tab 2 of the main activity.
                if (MyApplication.mJobListBean != null && (MyApplication.mJobListBean.id == "0" || Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time > date)) {
                    cp_data_null_tv.text =
                        "还没有下载简历？\n招聘不能靠等待，主动搜索联系，优质人才不错过！"
                    cp_data_null_operation_tv.text = "去搜索"
                    cp_data_null_operation_tv.visibility = View.VISIBLE
                    mFlag = 5
                } else if (MyApplication.mJobListBean != null && Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time <= date) {
                    cp_data_null_tv.text = "发布职位，一大波优质人才正等着您~ "
                    cp_data_null_operation_tv.text = "去发布"
                    cp_data_null_operation_tv.visibility = View.VISIBLE
                    mFlag = 3
                }
            } else {
                cp_data_null_tv.text = "发布职位，一大波优质人才正等着您~ "
                cp_data_null_operation_tv.text = "去发布"
                cp_data_null_operation_tv.visibility = View.VISIBLE
                mFlag = 3
            }
        } else if (flag == 3) {
            //收藏简历
            if (hasPublishingJob) {
                if (MyApplication.mJobListBean != null && (MyApplication.mJobListBean.id == "0" || Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time > date)) {
                    cp_data_null_tv.text = "没有收藏简历?\n试试主动搜索吧，一大波优质人才正等着您~"
                    cp_data_null_operation_tv.text = "去搜索"
                    cp_data_null_operation_tv.visibility = View.VISIBLE
                    mFlag = 5
                } else if (MyApplication.mJobListBean != null && !TextUtils.isEmpty(MyApplication.mJobListBean.issueEnd) && Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time <= date) {
                    cp_data_null_tv.text = "发布职位，一大波优质人才正等着您~ "
                    cp_data_null_operation_tv.text = "去发布"
                    cp_data_null_operation_tv.visibility = View.VISIBLE
                    mFlag = 3
                }
            } else {
                cp_data_null_tv.text = "发布职位，一大波优质人才正等着您~ "
                cp_data_null_operation_tv.text = "去发布"
                cp_data_null_operation_tv.visibility = View.VISIBLE
                mFlag = 3
            }
        } else if (flag == 4) {
            //谁看过我
            if (hasPublishingJob) {
                // The viewers list uses the same memberType mapping as the applications list.
                if (MyApplication.mJobListBean != null && (MyApplication.mJobListBean.id == "0" || Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time > date)) {
                    if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3) {
                        cp_data_null_tv.text =
                            "还没有人浏览过？\n使用职位置顶、职位刷新等服务提高曝光量，吸引求职者~ "
                        cp_data_null_operation_tv.text = "立即使用"
                        cp_data_null_operation_tv.visibility = View.VISIBLE
                        mFlag = 1
                    } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2) {
                        cp_data_null_tv.text =
                            "还没有人浏览过？\n申请VIP套餐提高曝光量，您的同行使用后效果提升了2-5倍"
                        cp_data_null_operation_tv.text = "立即申请"
                        cp_data_null_operation_tv.visibility = View.VISIBLE
                        mFlag = 2
                    } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 1) {
                        cp_data_null_tv.text = "还没有人浏览过？\n请先完成企业认证，获取求职者~"
                        cp_data_null_operation_tv.text = "去认证"
                        cp_data_null_operation_tv.visibility = View.VISIBLE
                        mFlag = 6
                    }
                } else if (MyApplication.mJobListBean != null && Common.toDate(MyApplication.mJobListBean.issueEnd)!!.time <= date) {
                    cp_data_null_tv.text = "发布职位，优质人才才能找到您~ "
                    cp_data_null_operation_tv.text = "去发布"
                    cp_data_null_operation_tv.visibility = View.VISIBLE
                    mFlag = 3
                }
            } else {
                cp_data_null_tv.text = "发布职位，优质人才才能找到您~ "
                cp_data_null_operation_tv.text = "去发布"
                cp_data_null_operation_tv.visibility = View.VISIBLE
                mFlag = 3
            }
        }
    }

    /**
     * 点击某一位简历
     */
    override fun cvClick(position: Int) {
        // Saves the live offset for the current list and marks it to be restored once on the next
        // load.
        if (flag == 0) {
            mIsCanLocation1 = true
            mClickScrollLength1 = mCurrentScrollLength1
        } else if (flag == 1) {
            mIsCanLocation2 = true
            mClickScrollLength2 = mCurrentScrollLength2
        } else if (flag == 2) {
            mIsCanLocation3 = true
            mClickScrollLength3 = mCurrentScrollLength3
        } else if (flag == 3) {
            mIsCanLocation4 = true
            mClickScrollLength4 = mCurrentScrollLength4
        } else if (flag == 4) {
            mIsCanLocation5 = true
            mClickScrollLength5 = mCurrentScrollLength5
        }
        // Works out the page of the tapped row and trims mList to the complete pages before it. On
        // return, onResume requests that page, more() appends it and scrollBy restores the offset.
        // Example: position 23 gives pageNum 3, keeps rows 0–19 and requests page 3; position 5
        // gives pageNum 1, trims nothing, and refresh replaces the list.
        pageNum = (position / pageSize) + 1
        if (pageNum > 1) {
            val list = ArrayList<CvManagerListBean.CvList>()
            // (pageNum - 1) * pageSize equals position rounded down to a multiple of 10, so it is
            // never larger than position and every index read here exists.
            for (index in 0 until (pageNum - 1) * pageSize) {
                list.add(mList!![index])
            }

            mList!!.clear()
            mList!!.addAll(list)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 请求列表数据
     */
    fun requestCvIndexData(position: Int) {
        // Starts the given list over at page one and drops every saved offset, so an earlier click
        // cannot cause a jump.
        pageNum = 1
        mIsCanLocation1 = false
        mIsCanLocation2 = false
        mIsCanLocation3 = false
        mIsCanLocation4 = false
        mIsCanLocation5 = false
        requestCvListData(position)
    }

    /**
     * 根据第一个可见项的位置和高度，以及它的上边缘到RecyclerView顶部的距离，计算竖直方向的滚动距离
     */
    private fun getScollYDistance(recyclerView: RecyclerView): Int {
        // The cast relies on the LinearLayoutManager that setRecyclerView installs; any other
        // manager would throw ClassCastException.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // findViewByPosition is non-null only while the first visible row is laid out. With an
        // empty list the position is NO_POSITION and the distance is 0.
        val firstVisiableChildView = layoutManager.findViewByPosition(position) ?: return 0
        val itemHeight = firstVisiableChildView.height
        // Assumes every row has the same height as the first visible row. Example: position 4,
        // height 200 px and top -50 give 4 * 200 - (-50) = 850 px scrolled.
        return position * itemHeight - firstVisiableChildView.top
    }
}
