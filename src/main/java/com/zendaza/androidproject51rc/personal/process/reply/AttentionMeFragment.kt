/*
 * Shows a paged list of people who follow the user, with pull-to-refresh and load-more on scroll.
 * onViewCreated builds the list, adapter, refresh layout and RecyclerView, then asks for page 1.
 * Later visibility changes ask for page 1 again. requestData sends pageNum to ApiRequest. Its
 * callback sends page-1 results to refresh, which replaces the list, and later pages to more,
 * which appends them. pageNum, isLoading and isLoadingFailure are shared by the scroll listener
 * and the callbacks, so a failed page is retried and only one load-more runs at a time.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.AttentionMeAdapter
import com.zendaza.androidproject51rc.personal.bean.AttentionMeBean
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_attention_me.*

class AttentionMeFragment : BaseFragment() {
    //setUserVisibleHint中是否可以请求数据
    private var isCanRunUserVisibleHint = false

    //是否加载更多
    private var isLoading = false

    //是否加载失败
    private var isLoadingFailure = false

    //当前页数  初始为第一页
    private var pageNum = 1

    //单页条目数
    private val pageSize = 5

    //关注我的数据集合
    private var mList: ArrayList<AttentionMeBean>? = null

    //关注我的适配器
    private var mAttentionMeAdapter: AttentionMeAdapter? = null

    /**
     * 加载布局
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_attention_me, container, false)

    /**
     * onCreateView方法执行完后执行
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before initView, so any later visibility change may request data. initView itself
        // already fetches page 1 once here.
        isCanRunUserVisibleHint = true
        initView()
        viewListener()
    }

    /**
     * setUserVisibleHint可能在onCreateView方法之前执行
     * 所以使用isCanRunUserVisibleHint属性判断是否可以请求数据
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Requests on every visibility change, shown or hidden, but only once the views exist,
        // reloading from the first page.
        if (isCanRunUserVisibleHint) {
            // Resetting to 1 makes the callback take the refresh branch and replace the list
            // instead of appending to it.
            pageNum = 1
            requestData()
        }
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        //设置空布局
        view_null_layout_hint_tv.text = "投递简历让更多企业看到你的才华哦~"
        view_null_layout_test_btn.text = "去投递"
        view_null_layout_iv.setImageResource(R.mipmap.icon_null_img4)
        view_null_layout_test_btn.visibility = View.VISIBLE

        //显示提示 只显示一次
        if (MyApplication.isCanShowAttentionMe) {
            // Cleared on the application object, so later creations of this view skip the hint
            // while the flag stays false.
            MyApplication.isCanShowAttentionMe = false
            attention_me_ll.visibility = View.VISIBLE
            //显示提示后 3秒后自动消失
            Handler().postDelayed({
                // The fragment's view may be gone when this runs 3000 ms later, and the synthetic
                // lookup then yields null.
                if (attention_me_ll != null) {
                    attention_me_ll.visibility = View.GONE
                }
            }, 3000)
        }

        // refresh and more change this list in place and then call notifyDataSetChanged on the
        // adapter built from it.
        mList = ArrayList()
        mAttentionMeAdapter = AttentionMeAdapter(activity, mList!!)

        setSwipeRefreshLayout()
        setRecyclerView()

        // First load, with pageNum still at its initial value of 1.
        requestData()
    }

    /**
     * 控件的事件监听
     * 设置空布局的 去投递按钮
     */
    private fun viewListener() {
        view_null_layout_test_btn.setOnClickListener {
            var intent = Intent(activity, JobSearchActivity::class.java)
            intent.putExtra("flag", 7)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    /**
     * 刷新数据
     */
    private fun refresh(lists: List<AttentionMeBean>) {
        isLoadingFailure = false
        // An empty page 1 shows the empty-state layout with its button and hides the data area.
        if (lists != null && lists.isNotEmpty()) {
            attemtion_me_null_include.visibility = View.GONE
            attemtion_me_data_rl.visibility = View.VISIBLE
        } else {
            attemtion_me_null_include.visibility = View.VISIBLE
            attemtion_me_data_rl.visibility = View.GONE
        }

        // Clear then addAll replaces the contents: 5 old items and 3 new ones leave 3.
        if (mList?.size ?: 0 > 0) {
            mList!!.clear()
        }
        mList!!.addAll(lists)
        mAttentionMeAdapter!!.notifyDataSetChanged()
    }

    /**
     * 加载更多
     */
    private fun more(lists: List<AttentionMeBean>) {
        isLoadingFailure = false
        // Lets the scroll listener start the next page.
        isLoading = false
        if (mAttentionMeAdapter!!.footerView != null) {
            mAttentionMeAdapter!!.setFooterViewHide()
        }

        mList!!.addAll(lists)
        mAttentionMeAdapter!!.notifyDataSetChanged()
    }

    /**
     * 设置RecyclerView
     */
    private fun setRecyclerView() {
        attention_me_rv.setHasFixedSize(true)
        var manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        attention_me_rv.layoutManager = manager
        attention_me_rv.adapter = mAttentionMeAdapter
        attention_me_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //dy > 0表示正在上滑
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                val itemCount = mAttentionMeAdapter!!.itemCount

                // The bottom is reached when the last visible position plus one equals the item
                // count, for example position 4 of 5 items. It fires only while scrolling down.
                // itemCount >= pageSize stops lists shorter than one page, such as 3 items, from
                // loading more.
                if (lastVisibleItemPosition + 1 == itemCount && dy > 0 && itemCount >= pageSize) {
                    // No load-more while a pull-to-refresh is running; only its footer is hidden.
                    if (attention_me_srl.isRefreshing) {
                        if (mAttentionMeAdapter!!.footerView != null) {
                            mAttentionMeAdapter!!.setFooterViewHide()
                        }
                    } else if (!isLoading) {
                        // Blocks further triggers until more or onFailure clears it.
                        isLoading = true
                        //底部加载更多
                        setFooter(attention_me_rv)
                        // After a failure the page is not advanced, so the same page is asked for
                        // again. If page 2 fails, the next scroll sends 2 again.
                        if (!isLoadingFailure) {
                            pageNum++
                        }
                        requestData()
                    }
                }
            }
        })
    }

    /**
     * 设置SwipeRefreshLayout
     */
    private fun setSwipeRefreshLayout() {
        attention_me_srl.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.pink1))
        attention_me_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                //刷新
                if (NetWorkUtils.isConnected(activity)) {
                    pageNum = 1
                    requestData()
                } else {
                    attention_me_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * 设置底部的正在加载控件
     */
    private fun setFooter(recyclerView: RecyclerView) {
        // Inflated against the RecyclerView without attaching, so it gets layout params from that
        // parent.
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAttentionMeAdapter!!.setFooterView(footerView)
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        //设置刷新状态为正在刷新
        if (attention_me_srl != null) {
            // The spinner turns on for every request, load-more ones included.
            attention_me_srl.isRefreshing = true
        }

        ApiRequest.requestAttentionMeData(pageNum, object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String?) {
                //设置刷新状态为false 不刷新
                if (attention_me_srl != null) {
                    attention_me_srl.isRefreshing = false
                }

                val list = ArrayList<AttentionMeBean>()
                // A null or empty response becomes an empty list. On page 1 that shows the empty
                // layout, and on later pages nothing is appended.
                if (!TextUtils.isEmpty(response)) {
                    list.addAll(Gson().fromJson(response, object : TypeToken<ArrayList<AttentionMeBean>>() {}.type))
                }
                //刷新数据
                if (pageNum == 1) {
                    // Skips the UI update if the fragment's view no longer exists.
                    if (attemtion_me_null_include != null) {
                        refresh(list)
                    }
                } else {
                    more(list)
                }
            }

            override fun onFailure(msg: String) {
                //设置刷新状态为false 不刷新
                if (attention_me_srl != null) {
                    attention_me_srl.isRefreshing = false
                }
                // Only load-more failures reset the flags and hide the footer. A page-1 failure
                // leaves the shown list as it was and just shows the message.
                if (pageNum > 1) {
                    isLoading = false
                    isLoadingFailure = true
                    if (mAttentionMeAdapter!!.footerView != null) {
                        mAttentionMeAdapter!!.setFooterViewHide()
                    }
                }
                toast(msg)
            }
        })
    }
}
