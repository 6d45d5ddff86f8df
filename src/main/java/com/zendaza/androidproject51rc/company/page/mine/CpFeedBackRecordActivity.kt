/*
 * Shows a paged list of past feedback records, 20 rows per request. requestMyOrderList sends the
 * current pageNum and pageSize, then routes the result by pageNum: page 1 replaces the list
 * through refresh, and later pages append through more. onResume and pull-to-refresh reset pageNum
 * to 1 before requesting, while the scroll listener advances it when the bottom is reached. The
 * isLoading and isLoadingFailure flags are shared between the scroll listener and the callbacks,
 * so that page loads don't overlap and a failed page is asked for again rather than skipped.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CpFeedBackAdapter
import com.zendaza.androidproject51rc.company.bean.CpFeedBackBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.NetWorkUtils

/**
 * 说明：意见反馈历史记录
 */
class CpFeedBackRecordActivity : BaseActivity(), View.OnClickListener {
    /**
     * True from the moment the scroll listener starts a next-page request until more or onFailure
     * clears it; while it is true, further scroll events start nothing.
     */
    private var isLoading = false
    /**
     * Set only when a request for a page above 1 fails with a real error. The next scroll then
     * reuses the same pageNum: if page 3 failed, page 3 is requested again, not page 4.
     */
    private var isLoadingFailure = false
    private var pageNum: Int = 1
    /**
     * Sent as RowCount. The scroll listener also reads it: an adapter holding fewer than 20 items
     * is taken to be complete, so no next page is requested.
     */
    private val pageSize: Int = 20
    /**
     * Handed to the adapter at creation and never reassigned; it is only cleared or appended in
     * place, each time followed by notifyDataSetChanged.
     */
    private var mList: ArrayList<CpFeedBackBean>? = null
    private var mAdapter: CpFeedBackAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_feed_back_record)
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // The list is requested on every resume, starting again from page 1.
        pageNum = 1
        requestMyOrderList()
    }

    private fun initView(){
        val title = findViewById<TextView>(R.id.cp_common_title_tv)
        title.text = "历史反馈"

        val null_tv = findViewById<TextView>(R.id.cp_data_null_tv)
        null_tv.text = "空空如也"

        mList = ArrayList()
        mAdapter = CpFeedBackAdapter(this@CpFeedBackRecordActivity, mList)
        setSwipeRefreshLayout()
        setRecyclerView()
    }

    private fun viewListener(){
        val back_iv = findViewById<ImageView>(R.id.cp_common_back_iv)
        back_iv.setOnClickListener(this@CpFeedBackRecordActivity)
    }

    override fun onClick(v: View?) = when(v!!.id) {
        R.id.cp_common_back_iv -> {
            finish()
        }
        else -> {

        }
    }

    /**
     * 刷新
     */
    private fun refresh(lists: List<CpFeedBackBean>?) {
        // For a null or empty first page, mList is not cleared, so earlier rows stay in it and
        // only the list view is hidden.
        if (lists != null && !lists.isEmpty()) {
            mList!!.clear()
            findViewById<View>(R.id.my_feedback_null_in).visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).visibility = View.VISIBLE
            mList!!.addAll(lists)
            mAdapter!!.notifyDataSetChanged()
        } else {
            findViewById<View>(R.id.my_feedback_null_in).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).visibility = View.GONE
        }
    }

    /**
     * 加载更多
     */
    private fun more(lists: List<CpFeedBackBean>?) {
        // Both flags are cleared before anything else, so a later scroll can ask for the next
        // page. An empty page appends nothing, but pageNum stays advanced.
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }
        if (lists != null && !lists.isEmpty()) {
            mList!!.addAll(lists)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.cp_feedback_record_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.cp_feedback_record_rv).layoutManager = manager
        findViewById<RecyclerView>(R.id.cp_feedback_record_rv).adapter = mAdapter

        findViewById<RecyclerView>(R.id.cp_feedback_record_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()

                //滑动到最后一个item时加载更多
                if (lastVisibleItemPosition + 1 == mAdapter!!.itemCount && dy > 0) {
                    if (mAdapter!!.itemCount < pageSize)
                        return

                    //判断是否在下拉刷新
                    if (findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).isRefreshing) {
                        if (mAdapter!!.footerView != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                        return
                    }

                    //判断是否在上拉加载更多
                    if (isLoading)
                        return

                    isLoading = true

                    setFooter(findViewById(R.id.cp_feedback_record_rv))

                    // After a failure, pageNum is left alone, so the same page number is retried.
                    if (!this@CpFeedBackRecordActivity.isLoadingFailure) {
                        pageNum += 1
                    }
                    requestMyOrderList()
                }
            }
        })
    }

    private fun setSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).setColorSchemeColors(
                ContextCompat.getColor(this, R.color.text_blue))
        findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // When offline, the spinner is stopped and pageNum is not touched, so the list
                // shown stays as it was.
                if (NetWorkUtils.isConnected(this@CpFeedBackRecordActivity)) {
                    pageNum = 1
                    requestMyOrderList()
                 } else {
                    findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                 }
            }
        })
    }

    /**
     * 加载更多
     */
    private fun setFooter(recyclerView: RecyclerView) {
        // The recycler view is passed only to supply layout params, with attachToRoot set to
        // false. A new footer is inflated for each load-more.
        val footView = LayoutInflater.from(this@CpFeedBackRecordActivity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footView)
    }

    /**
     * 请求数据
     */
    private fun requestMyOrderList() {
        // The spinner is shown for page loads too, not only for a refresh from the top.
        findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).isRefreshing = true
        ApiRequest.getFeedBackRecord("?Page=$pageNum&RowCount=$pageSize", object : OkHttpUtils.ResultCallback<ArrayList<CpFeedBackBean>>() {
            override fun onSuccess(response: ArrayList<CpFeedBackBean>) {
                findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).isRefreshing = false
                // pageNum alone chooses between replacing and appending. Because onResume resets
                // it to 1, returning to the screen always replaces the list.
                if (pageNum == 1) {
                    refresh(response)
                } else {
                    more(response)
                }
            }

            override fun onFailure(msg: String) {
                findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).isRefreshing = false
                // The message "[]" counts as "no data" rather than an error, and only other
                // messages are toasted. isLoadingFailure is kept only for pages above 1, because
                // page 1 is always requested afresh.
                if (msg != "[]") {
                    toast(msg)
                    isLoadingFailure = pageNum > 1
                    isLoading = false
                    if (mAdapter!!.footerView != null) {
                        mAdapter!!.setFooterViewHide()
                    }
                } else {
                    // On later pages, "[]" leaves the current list untouched, and pageNum stays at
                    // the page that returned nothing.
                    if (pageNum == 1) {
                        findViewById<View>(R.id.my_feedback_null_in).visibility = View.VISIBLE
                        findViewById<SwipeRefreshLayout>(R.id.cp_feedback_record_srl).visibility = View.GONE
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
