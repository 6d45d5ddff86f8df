/*
 * Shows a company user's invitation records as a paged list, ten rows per request, fetched through
 * ApiRequest.requestInvitation. requestData sends page 1 results to refresh, which replaces the
 * rows, and sends later pages to more, which appends them. A scroll listener starts load-more at
 * the end of the list, while swipe-to-refresh, onResume and requestInvitationData restart at page
 * 1. cvClick saves the scroll offset and trims the list to whole pages before the clicked row, so
 * the next onResume reloads that page and scrolls back. pageNum, isLoading, isLoadingFailure and
 * mIsCanLocation are shared by all of these paths.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.CpInvitationBean
import com.zendaza.androidproject51rc.company.adapter.CvManagerIndexAdapter
import com.zendaza.androidproject51rc.company.bean.CvManagerListBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_invitation_to_apply.*

/** @ Description: 邀请应聘 */
class InvitationToApplyFragment : BaseFragment(), CvManagerIndexAdapter.CvManagerClickListener{

    // Created in initView, so every later `!!` on it or mList relies on onViewCreated having run
    // first.
    private var mAdapter: CvManagerIndexAdapter? = null//列表适配器
    private var mList: ArrayList<CvManagerListBean.CvList>? = null//列表数据
    // Also the load-more threshold and the divisor in cvClick's page arithmetic.
    private val pageSize = 10//每页条数
    // Read when a response arrives, not when it is sent: 1 routes the result to refresh, anything
    // else to more.
    private var pageNum = 1//页码（默认第一页）
    private var isLoading: Boolean = false // 是否正在加载更多
    // While true, the next load-more asks for the same pageNum again instead of incrementing it.
    private var isLoadingFailure: Boolean = false //是否加载更多失败
    private var mCurrentScrollLength = 0//滑动距离
    private var mClickScrollLength = 0//点击时的滑动距离
    // Set by cvClick and cleared once refresh or more has scrolled back, or by
    // requestInvitationData.
    private var mIsCanLocation = false//是否可定位具体操作位置

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invitation_to_apply, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because viewListener and the scroll listeners use the views and
        // mAdapter it sets up.
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1, or from the page cvClick set when a row was clicked.
        if (!mIsCanLocation) {
            pageNum = 1
        }
        requestData()
    }

    private fun initView() {
        cp_data_null_tv.text = "没有邀请记录呢，\n先去搜搜有没有合适的人才吧，合适即可邀请~"
        cp_data_null_operation_tv.visibility = View.VISIBLE
        cp_data_null_operation_tv.text = "搜索简历"

        mList = ArrayList()
        // mList is handed to the adapter, and the code below only mutates this same list before
        // calling notifyDataSetChanged.
        mAdapter = CvManagerIndexAdapter(activity, mList, 1, 5, this)

        setSwipeRefreshLayout()
        setRecyclerView()
    }

    private fun viewListener() {
        //搜索简历
        cp_data_null_operation_tv.setOnClickListener {
            (activity as CpMainActivity).setShowTab(2)
        }
        //更新滑动距离
        invitation_to_apply_rv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A second listener, separate from the load-more one, that keeps the offset
                // cvClick will save.
                mCurrentScrollLength = getScollYDistance(recyclerView)
            }
        })
    }

    /**
     * 刷新
     *
     * @param list 简历列表
     */
    private fun refresh(list: List<CvManagerListBean.CvList>?) {
        // Page 1 came back, so the next load-more asks for page 2 again, not a page that failed.
        isLoadingFailure = false
        // A null list and an empty list both show the empty-state layout.
        if (list != null && list.isNotEmpty()) {
            invitation_to_apply_null_ll.visibility = View.GONE
            invitation_to_apply_srl.visibility = View.VISIBLE

            mList!!.clear()
            mList!!.addAll(list)
            mAdapter!!.notifyDataSetChanged()
            // Restores the pixel offset saved by cvClick after the rows are rebuilt; otherwise a
            // plain refresh returns to the top.
            if (mIsCanLocation) {
                mIsCanLocation = false
                invitation_to_apply_rv.scrollBy(0, mClickScrollLength)
            } else {
                invitation_to_apply_rv.smoothScrollToPosition(0);
            }
        } else {
            invitation_to_apply_null_ll.visibility = View.VISIBLE
            invitation_to_apply_srl.visibility = View.GONE
        }
    }

    // Clears both flags first so later scroll events can request again; an empty page only hides
    // the footer and leaves pageNum advanced.
    private fun more(list: List<CvManagerListBean.CvList>?) {
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }
        if (list != null && list.isNotEmpty()) {
            mList!!.addAll(list)
            mAdapter!!.notifyDataSetChanged()
            if (mIsCanLocation) {
                mIsCanLocation = false
                invitation_to_apply_rv.scrollBy(0, mClickScrollLength)
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        invitation_to_apply_rv.setHasFixedSize(true)
        val manager = MyLinearLayoutManager(activity, LinearLayout.VERTICAL, false)
        invitation_to_apply_rv.layoutManager = manager
        invitation_to_apply_rv.adapter = mAdapter

        invitation_to_apply_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = manager.findLastVisibleItemPosition()
                // Example: with 10 rows and row 9 last visible while scrolling down, 9+1 == 10 and
                // 10 >= 10, so more is loaded; with 7 rows nothing happens.
                if (lastVisibleItem + 1 == mAdapter!!.itemCount && dy > 0 && mAdapter!!.itemCount >= pageSize) {
                    // A pull-to-refresh already in progress wins, so load-more is skipped and its
                    // footer hidden.
                    if (invitation_to_apply_srl.isRefreshing) {
                        if (mAdapter!!.footerView != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                        return
                    }

                    // isLoading stops repeated scroll events from sending duplicate requests until
                    // more() or a failed load clears it.
                    if (!isLoading) {
                        isLoading = true
                        setFooter(invitation_to_apply_rv)
                        // Example: page 3 fails and sets isLoadingFailure, so the next scroll
                        // keeps pageNum at 3 and retries it.
                        if (!isLoadingFailure) {
                            pageNum++
                        }
                        requestData()
                    }
                }
            }
        })
    }

    private fun setSwipeRefreshLayout() {
        invitation_to_apply_srl.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        invitation_to_apply_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // When offline it only stops the spinner, and pageNum and the rows stay as they
                // were.
                if (NetWorkUtils.isConnected(activity)) {
                    pageNum = 1
                    requestData()
                } else {
                    invitation_to_apply_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    // Inflates a fresh footer on each load-more and replaces the adapter's footerView.
    private fun setFooter(recyclerView: RecyclerView) {
        val footview = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.footerView = footview
    }

    // Shows the spinner at once; both callbacks turn it off before handling the result.
    fun requestData() {
        invitation_to_apply_srl.isRefreshing = true
        // Only Page changes between calls; state, job, keyword and date filters are fixed.
        val params = "?Page=${pageNum}&State=0&RowCount=$pageSize&jobId=0&keyword=&beginDate=&endDate="
        ApiRequest.requestInvitation(params, object : OkHttpUtils.ResultCallback<CpInvitationBean>() {
            override fun onSuccess(response: CpInvitationBean) {
                invitation_to_apply_srl.isRefreshing = false
                if (pageNum == 1) {
                    refresh(response.list)
                } else {
                    more(response.list)
                }
            }

            override fun onFailure(msg: String) {
                invitation_to_apply_srl.isRefreshing = false
                // A "[]" message means an empty result, so a first-page list is emptied instead of
                // showing a toast.
                if (msg != "[]") {
                    toast(msg)
                    // Only a failed load-more resets the flags and hides the footer, and a failed
                    // first page keeps the current rows.
                    if (pageNum > 1) {
                        isLoading = false
                        isLoadingFailure = true
                        if (mAdapter!!.footerView != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                    }
                } else if (pageNum > 1) {
                    // An empty later page is handled like a successful empty append.
                    more(null)
                } else {
                    mList!!.clear()
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        })

        if (pageNum == 1) {
            // The badge count comes from cached user info and is only shown for first-page
            // requests.
            if (SharePreferenceManager.getInstance().cpMain.userInfo.intentionNoView > 0) {
                invitation_to_apply_new_tv.visibility = View.VISIBLE
                invitation_to_apply_new_tv.text = "有" + SharePreferenceManager.getInstance().cpMain.userInfo.intentionNoView + "个状态更新"
                // 3秒后隐藏状态更新提示
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // The synthetic view can be null if the view is destroyed before the
                        // 3-second delay ends.
                        if (invitation_to_apply_new_tv != null) {
                            invitation_to_apply_new_tv.visibility = View.GONE
                        }
                    }
                }, 3000)
            } else {
                invitation_to_apply_new_tv.visibility = View.GONE
            }
        }
    }

    // Example: position 23 gives pageNum 23/10+1 = 3, so the first 20 rows are kept, and reloading
    // page 3 on resume appends through more. Position 4 gives page 1, so nothing is trimmed and
    // refresh replaces all rows.
    override fun cvClick(position: Int) {
        mIsCanLocation = true
        mClickScrollLength = mCurrentScrollLength
        pageNum = position / pageSize + 1
        if (pageNum > 1) {
            val list: ArrayList<CvManagerListBean.CvList> = ArrayList()
            var i = 0
            // The prefix copy stays in range: (pageNum-1)*pageSize is at most position, which is
            // below mList.size.
            while (i < (pageNum - 1) * pageSize) {
                list.add(mList!![i])
                i++
            }
            mList!!.clear()
            mList!!.addAll(list)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 从第一页重新加载数据
     */
    fun requestInvitationData() {
        // Clearing mIsCanLocation makes refresh scroll to the top instead of back to a clicked
        // row.
        pageNum = 1
        mIsCanLocation = false
        requestData()
    }

    // Estimates the offset as the first visible index times that row's height, minus its top, so
    // it treats all rows as equally tall. Example: index 4, height 200, top -50 gives 850. Returns
    // 0 when no view is found.
    private fun getScollYDistance(recyclerview: RecyclerView): Int {
        val layoutManager = recyclerview.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView = layoutManager.findViewByPosition(position) ?: return 0
        val itemHeight = firstVisiableChildView.height
        return position * itemHeight - firstVisiableChildView.top
    }


    fun setShowNewInvitation() {

    }
}
