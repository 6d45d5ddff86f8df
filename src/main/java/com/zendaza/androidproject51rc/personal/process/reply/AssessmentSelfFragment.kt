/*
 * Shows a paged self-assessment list with pull-to-refresh, an empty-state panel and two test
 * buttons that only show a toast. onViewCreated builds the views and loads page 1 through
 * requestData, which here creates twenty blank beans locally. Page 1 goes to refresh, which
 * replaces mList's contents and switches between the list and the empty panel; later pages go to
 * more, which appends. Pulling down resets pageNum to 1, and scrolling to the bottom increments
 * it, so both paths run through requestData, with isLoading and isLoadingFailure gating repeated
 * load-more calls.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.personal.adapter.AssessmentSelfAdapter
import com.zendaza.androidproject51rc.personal.bean.AssessmentSelfBean
import com.zendaza.androidproject51rc.utils.NetWorkUtils

class AssessmentSelfFragment : BaseFragment(), View.OnClickListener {
    /**
     * Current page; 1 makes requestData replace the list, and any higher value makes it append.
     */
    private var pageNum = 1
    private val pageSize = 20
    /**
     * Becomes true only once the view exists, so setUserVisibleHint does nothing for calls made
     * before onViewCreated.
     */
    private var isCanRunUserVisibleHint = false
    private var isLoading = false
    /**
     * While true, the next load-more retries the same pageNum instead of moving to the next page.
     */
    private var isLoadingFailure = false

    private var mList: ArrayList<AssessmentSelfBean>? = null//适配器的数据集合
    private var mAssessmentSelfAdapter: AssessmentSelfAdapter? = null//适配器

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_assessment_self, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCanRunUserVisibleHint = true
        // Must run before viewListener because initView sets up the views whose listeners are
        // attached next.
        initView()
        viewListener()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint) {
            if (isVisibleToUser) {

            }
        }
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.view_null_layout_hint_tv).text = "主人，您还未测评过呢\n想要更加了解自己，赶紧去测一下吧"
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).visibility = View.VISIBLE

        // The list and adapter are created before setRecyclerView, which attaches the adapter, and
        // before requestData, which dereferences both with !!.
        mList = ArrayList()
        mAssessmentSelfAdapter = AssessmentSelfAdapter(activity, mList)
        //设置下拉刷新
        setSwipeRefreshLayout()
        //设置RecyclerView
        setRecyclerView()
        //测试请求数据
        requestData()
    }

    /**
     * 监听
     */
    private fun viewListener() {
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.assessment_self_test_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v!! throws if the click callback passes a null view.
        when (v!!.id) {
            R.id.assessment_self_test_tv, R.id.view_null_layout_test_btn -> toast("我要测评")

            else -> {
            }
        }
    }


    /**
     * 刷新数据
     */
    private fun refresh(lists: List<AssessmentSelfBean>) {
        // An empty result shows the empty panel with the hint text set in initView and hides the
        // list container.
        if (lists.size > 0) {
            requireView().findViewById<View>(R.id.assessment_self_null_include).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.assessment_self_ll).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.assessment_self_null_include).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.assessment_self_ll).visibility = View.GONE
        }
        if (mList != null) {
            // Clears the old items first so a refresh replaces the data instead of appending to
            // it.
            if (mList!!.size > 0) {
                mList!!.clear()
            }
        }
        mList!!.addAll(lists)
        mAssessmentSelfAdapter!!.notifyDataSetChanged()
    }

    /**
     * 加载更多数据
     */
    private fun more(lists: List<AssessmentSelfBean>) {
        // Resetting both flags lets the next scroll to the bottom trigger another load.
        isLoadingFailure = false
        isLoading = false
        // Removes the loading footer that setFooter attached when this load began.
        if (mAssessmentSelfAdapter!!.getFooterView() != null) {
            mAssessmentSelfAdapter!!.setFooterViewHide()
        }
        mList!!.addAll(lists)
        mAssessmentSelfAdapter!!.notifyDataSetChanged()
    }

    /**
     * 设置RecyclerView
     */
    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.assessment_self_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.assessment_self_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.assessment_self_rv).adapter = mAssessmentSelfAdapter
        requireView().findViewById<RecyclerView>(R.id.assessment_self_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = manager.findLastVisibleItemPosition()//获取最后一个可见的itemPosition
                // Example: with 20 items and last visible position 19, 19 + 1 == 20, so scrolling
                // down (dy > 0) counts as reaching the bottom.
                val totalItemCount = mAssessmentSelfAdapter!!.itemCount

                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem + 1 == totalItemCount && dy > 0) {
                    //加载更多功能的代码
                    if (totalItemCount < pageSize) {
                        // Fewer items than one page (for example 12 < 20) means there is no
                        // further page, so no load is started.
                        return
                    }
                    val isRefreshing = requireView().findViewById<SwipeRefreshLayout>(R.id.assessment_self_srl).isRefreshing
                    // Skips load-more while a pull-to-refresh is running and hides any footer
                    // still shown.
                    if (isRefreshing) {
                        if (mAssessmentSelfAdapter!!.getFooterView() != null) {
                            mAssessmentSelfAdapter!!.setFooterViewHide()
                        }
                    } else if (!isLoading) {
                        // Set before the request so that later scroll events are ignored until
                        // more() clears the flag.
                        isLoading = true
                        setFooter(requireView().findViewById<RecyclerView>(R.id.assessment_self_rv))
                        if (!isLoadingFailure) {
                            pageNum++
                        }
                        //加载更多数据
                        requestData()
                    }
                }
            }
        })
    }


    /**
     * SwipeRefreshLayout下拉刷新设置
     */
    private fun setSwipeRefreshLayout() {
        // activity!! throws if the fragment is not attached when this runs.
        requireView().findViewById<SwipeRefreshLayout>(R.id.assessment_self_srl).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        requireView().findViewById<SwipeRefreshLayout>(R.id.assessment_self_srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                //执行网络请求
                if (NetWorkUtils.isConnected(activity)) {
                    // Resetting to page 1 makes requestData take the refresh path.
                    pageNum = 1
                    //刷新数据
                    requestData()
                } else {
                    // No request runs without a network, so the spinner is stopped here.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.assessment_self_srl).isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * 设置FooterView
     */
    private fun setFooter(recyclerView: RecyclerView) {
        //更多数据Layout
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAssessmentSelfAdapter!!.setFooterView(view)
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        val lists = ArrayList<AssessmentSelfBean>()
        // 0..19 is inclusive, giving twenty beans, which equals pageSize. Every call therefore
        // returns a full page, so load-more keeps being allowed.
        for (i in 0..19) {
            lists.add(AssessmentSelfBean())
        }
        // pageNum decides the path: 1 replaces the data through refresh, and any other value
        // appends it through more.
        if (pageNum == 1) {
            refresh(lists)
        } else {
            more(lists)
        }
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.assessment_self_srl) != null) {
            // Stops the refresh spinner after either path, including on the first load.
            requireView().findViewById<SwipeRefreshLayout>(R.id.assessment_self_srl).isRefreshing = false
        }
    }

}
