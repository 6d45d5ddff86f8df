/*
 * Shows a list of famous companies under a fixed header, fetched one page at a time through
 * ApiRequest.requestFamousCompany. The fragment owns one list and hands it to
 * FamousCompanyListAdapter. Page 1 results, from the first load or a pull-to-refresh, replace the
 * list's contents, and later pages are appended to it. A scroll listener asks for the next page
 * when the user reaches the last item while scrolling down, and isLoading keeps more than one
 * load-more from running at once. After a failed page, isLoadingFailure makes the next attempt
 * fetch that same page again.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.FamousCompanyListAdapter
import com.zendaza.androidproject51rc.personal.bean.CpFamousBaseBean
import com.zendaza.androidproject51rc.personal.bean.job.CpFamousBean
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import kotlinx.android.synthetic.main.fragment_top_employer.*

class TopEmployerFragment : BaseFragment() {
    // The same list instance is passed to the adapter, and refresh and more change it in place and
    // then notify the adapter.
    private var mList: ArrayList<CpFamousBean>? = null
    private var mAdapter: FamousCompanyListAdapter? = null
    private var pageNum = 1 // 当前页
    // Set when a load-more starts and cleared only by more or by a failed later page, so scrolling
    // can't start a second load-more in the meantime.
    private var isLoading: Boolean = false // 是否正在加载数据
    // True after a page beyond 1 fails, which stops pageNum from advancing so the next load-more
    // retries that page.
    private var isLoadingFailure: Boolean = false // 加载失败
    // A load-more is tried only once the adapter holds at least this many items.
    private val pageSize = 20 // 每页数量

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_top_employer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    // The list and adapter must exist before the helpers below run, because those helpers
    // dereference mAdapter with !!.
    private fun initView() {
        mList = arrayListOf()
        mAdapter = FamousCompanyListAdapter(activity, mList)

        setSwipeRefreshLayout()
        setRecyclerView()
        initTopLayout() // 加载顶部布局

        pageNum = 1
        requestData()
    }

    private fun initTopLayout() {
        val headerView = LayoutInflater.from(activity).inflate(R.layout.layout_pa_famous_cp, null)
        mAdapter!!.headerView = headerView
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        famous_cp_top_employer_rv.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        famous_cp_top_employer_rv.layoutManager = manager
        famous_cp_top_employer_rv.adapter = mAdapter
        // 加载更多监听器
        famous_cp_top_employer_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // item数量
                val lastVisibleItem = manager.findLastVisibleItemPosition()
                val itemNum = mAdapter!!.itemCount
                // For example, with 25 items, the last visible position is 24, and 24 plus 1
                // equals 25, so the user is at the bottom.
                if (lastVisibleItem + 1 == itemNum) {
                    if (dy > 0) {
                        if (itemNum >= pageSize) { // 判断是否需要加载更多
                            // requestData turns the spinner on for every request, so a spinning
                            // indicator here means a request is already running; the footer is
                            // hidden and no page is requested.
                            if (famous_cp_top_employer_srl.isRefreshing) {
                                if (mAdapter!!.footerView != null) {
                                    mAdapter!!.setFooterViewHide()
                                }
                                return
                            }
                            if (!isLoading) {
                                isLoading = true
                                setFooter(famous_cp_top_employer_rv)
                                // For example, if page 2 failed, pageNum stays 2 and page 2 is
                                // fetched again; otherwise pageNum moves from 2 to 3.
                                if (!isLoadingFailure) pageNum++
                                requestData()
                            }
                        }
                    }
                }
            }
        })
    }

    private fun setSwipeRefreshLayout() {
        famous_cp_top_employer_srl.setColorSchemeColors(
            ContextCompat.getColor(
                activity!!,
                R.color.pink1
            )
        )
        // When offline, the spinner is stopped at once and a toast is shown instead of sending a
        // request.
        famous_cp_top_employer_srl.setOnRefreshListener {
            if (NetWorkUtils.isConnected(activity)) {
                pageNum = 1
                requestData()
            } else {
                famous_cp_top_employer_srl.isRefreshing = false
                toast(resources.getString(R.string.network_error))
            }
        }
    }

    private fun setFooter(recyclerView: RecyclerView) {
        val footView =
            LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        // Each load-more replaces any earlier footer with a newly inflated loading view.
        mAdapter!!.footerView = footView
    }

    private fun requestData() {
        famous_cp_top_employer_srl.isRefreshing = true
        // The page number goes into the query string, for example "?Page=3".
        ApiRequest.requestFamousCompany("?Page=$pageNum",
            object : OkHttpUtils.ResultCallback<CpFamousBaseBean>() {
                override fun onSuccess(response: CpFamousBaseBean) {
                    famous_cp_top_employer_srl.isRefreshing = false
                    // pageNum decides whether results replace or extend the list, so a refresh
                    // that resets it to 1 drops the pages appended earlier.
                    if (pageNum == 1) {
                        refresh(response.list)
                    } else {
                        more(response.list)
                    }
                }

                override fun onFailure(msg: String) {
                    famous_cp_top_employer_srl.isRefreshing = false
                    // A failed page 1 leaves both flags unchanged, and only a failed later page
                    // sets up the retry.
                    if (pageNum != 1) {
                        isLoadingFailure = true
                        isLoading = false
                    }
                    toast(msg)
                }
            })
    }

    private fun refresh(lists: List<CpFamousBean>) {
        isLoadingFailure = false
        // Old rows are cleared so that a refresh shows only page 1.
        if (mList != null && mList!!.size > 0) mList!!.clear()
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    private fun more(lists: List<CpFamousBean>) {
        isLoadingFailure = false
        isLoading = false
        // Hides the loading footer that setFooter added before the request.
        if (mAdapter!!.footerView != null) mAdapter!!.setFooterViewHide()
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    private fun viewListener() {

    }
}
