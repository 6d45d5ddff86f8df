/*
 * Shows a vertical list of assessment items with pull-to-refresh and scroll-triggered paging.
 * initView builds the shared list and adapter, wires both listeners and loads page 1. requestData
 * builds a 20-item page synchronously and routes it by pageNum. Page 1 goes to refresh, which
 * replaces the list; later pages go to more, which appends. pageNum, isLoading and
 * isLoadingFailure are shared between the scroll listener and more() and decide whether another
 * page may start.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.personal.adapter.AssessmentCPAdapter
import com.zendaza.androidproject51rc.personal.bean.AssessmentCPBean
import com.zendaza.androidproject51rc.utils.NetWorkUtils

import kotlinx.android.synthetic.main.fragment_assessment_c.*

class AssessmentCPFragment : BaseFragment(), View.OnClickListener {

    // Becomes true only once onViewCreated has run, so setUserVisibleHint can tell whether the
    // synthetic views already exist.
    private var isCanRunUserVisibleHint = false
    private var mList: ArrayList<AssessmentCPBean>? = null
    private var mAssessmentCPAdapter: AssessmentCPAdapter? = null
    // Page 1 makes requestData replace the list, and any higher page appends to it;
    // pull-to-refresh resets this to 1.
    private var pageNum = 1
    // Paging starts only once the adapter holds at least this many items, so a short first page
    // never loads more.
    private val pageSize = 20
    // Set by the scroll listener and cleared in more(), so a second load cannot start while one is
    // in flight.
    private var isLoading = false
    // While true, the next scroll-triggered load keeps the same pageNum instead of advancing, so
    // that page is requested again.
    private var isLoadingFailure = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_assessment_c, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCanRunUserVisibleHint = true
        initView()
        viewListener()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint) {

        }
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        view_null_layout_hint_tv.text = "主人，目前没有企业邀请您\n主动测评也可以吸引更多优质企业"
        view_null_layout_test_btn.visibility = View.VISIBLE

        mList = ArrayList()
        // The adapter gets the same list instance that refresh and more mutate, so
        // notifyDataSetChanged is enough to show their changes.
        mAssessmentCPAdapter = AssessmentCPAdapter(activity as Context, mList!!)
        setSwipeRefreshLayout()
        setRecyclerView()
        requestData()
    }

    /**
     * 监听事件
     */
    private fun viewListener() {
        view_null_layout_test_btn.setOnClickListener(this)
        assessment_cp_test_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.view_null_layout_test_btn, R.id.assessment_cp_test_tv -> toast("我要测评")
        }
    }

    /**
     * 刷新数据
     * @param lists
     */
    private fun refresh(lists: List<AssessmentCPBean>?) {
        // A null or empty page shows the empty-state layout and hides the list container;
        // otherwise the reverse.
        if (lists != null && lists.isNotEmpty()) {
            assessment_cp_null_include.visibility = View.GONE
            assessment_cp_ll.visibility = View.VISIBLE
        } else {
            assessment_cp_null_include.visibility = View.VISIBLE
            assessment_cp_ll.visibility = View.GONE
        }
        if (this.mList != null) {
            if (this.mList!!.size > 0) {
                this.mList!!.clear()
            }
        }
        this.mList!!.addAll(lists!!)
        mAssessmentCPAdapter!!.notifyDataSetChanged() // 刷新数据
    }

    /**
     * 加载更多
     */
    private fun more(lists: List<AssessmentCPBean>?) {
        // Clearing both flags here lets the scroll listener start the next page and advance
        // pageNum normally.
        isLoadingFailure = false
        isLoading = false
        // Hides the loading footer that setFooter added when this load began.
        if (mAssessmentCPAdapter!!.footerView != null) {
            mAssessmentCPAdapter!!.setFooterViewHide()
        }

        this.mList!!.addAll(lists!!)
        mAssessmentCPAdapter!!.notifyDataSetChanged()
    }

    /**
     * 设置列表
     */
    private fun setRecyclerView() {
        assessment_cp_rv.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity as Context, LinearLayoutManager.VERTICAL, false)
        assessment_cp_rv.layoutManager = manager
        assessment_cp_rv.adapter = mAssessmentCPAdapter

        assessment_cp_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = manager.findLastVisibleItemPosition()
                // Fires only when the last adapter position is visible. For example, with 20 items
                // and position 19 visible, 19 + 1 == 20 passes.
                if (lastVisibleItem + 1 == mAssessmentCPAdapter!!.itemCount) {
                    // Only downward scrolls count, so reaching the end by scrolling up or by a
                    // layout pass does not load.
                    if (dy > 0) {
                        val totalItemCount = mAssessmentCPAdapter!!.itemCount
                        if (totalItemCount >= pageSize) {
                            // A pull-to-refresh in progress blocks paging, and any leftover footer
                            // is hidden instead.
                            if (!assessment_cp_srl.isRefreshing) { //当前未在刷新
                                if (!isLoading) {
                                    isLoading = true
                                    setFooter(assessment_cp_rv)
                                    if (!isLoadingFailure) {
                                        // From page 1 this makes pageNum 2, so requestData sends
                                        // the result to more() and the list grows from 20 to 40.
                                        pageNum++
                                    }
                                    requestData() //更新数据中...
                                }
                            } else {
                                if (mAssessmentCPAdapter!!.footerView != null) {
                                    mAssessmentCPAdapter!!.setFooterViewHide()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 设置下拉刷新布局
     */
    private fun setSwipeRefreshLayout() {
        // activity!! means this must run while the fragment is attached, which holds here because
        // it is called from onViewCreated.
        assessment_cp_srl.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        assessment_cp_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (NetWorkUtils.isConnected(activity as Context)) {
                    // Resetting to page 1 sends the next result through refresh, which replaces
                    // the whole list.
                    pageNum = 1
                    requestData()
                } else {
                    // Without a connection the spinner is stopped at once, so it does not keep
                    // spinning with no load running.
                    assessment_cp_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * 设置底部View
     */
    private fun setFooter(recyclerView: RecyclerView) {
        // Inflates a fresh footer for each load and hands it to the adapter; more() hides it again
        // when the page arrives.
        val view = LayoutInflater.from(activity as Context).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAssessmentCPAdapter!!.setFooterView(view)
    }

    /**
     * 数据源-回调
     */
    private fun requestData() {
        //模拟的数据源
        val lists = ArrayList<AssessmentCPBean>()
        for (i in 0..19) {
            // Each call produces 20 items, one full page, so the paging threshold is reached after
            // the first call.
            val mAssessmentCPBean = AssessmentCPBean()
            lists.add(mAssessmentCPBean)
        }
        // pageNum alone decides whether the page replaces the list or is appended to it.
        if (pageNum == 1) {
            refresh(lists)
        } else {
            more(lists)
        }

        // The synthetic view can be null once the fragment's view is gone, so the spinner is only
        // stopped while it still exists.
        if (assessment_cp_srl != null) {
            assessment_cp_srl.isRefreshing = false
        }
    }

}// Required empty public constructor
