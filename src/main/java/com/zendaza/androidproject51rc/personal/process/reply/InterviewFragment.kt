/*
 * Shows a paged list of the user's interview records. Each request asks
 * ApiRequest.requestInterviewData for the current pageNum, parses the JSON string with Gson into
 * InterviewListBean items, and feeds them into the list that InterviewAdapter shares. Page 1
 * replaces the list, and any later page is appended. Requests start when the view is created, when
 * the fragment becomes visible, on pull-to-refresh, on scrolling to the bottom, and on an
 * InterviewReplyEvent. The pageNum, isLoading and isLoadingFailure fields coordinate these paths,
 * and the EventBus registration made in onCreate is paired with the unregister in onDestroy.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.InterviewAdapter
import com.zendaza.androidproject51rc.personal.bean.InterviewListBean
import com.zendaza.androidproject51rc.personal.event.InterviewReplyEvent
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InterviewFragment : BaseFragment() {

    private var mInterviewAdapter: InterviewAdapter? = null
    private var mList: ArrayList<InterviewListBean>? = null
    /**
     * Page to request next. Page 1 means the response replaces the list; any other value means it
     * is appended. It is reset to 1 by refresh, by visibility and by the reply event.
     */
    private var pageNum: Int = 1
    /**
     * Used only as a threshold: scrolling to the end loads more only once the adapter holds at
     * least this many items.
     */
    private val pageSize: Int = 5//服务器端每页返回的条数
    /**
     * Set when a scroll starts a next-page request and cleared in more or onFailure, so repeated
     * scroll callbacks cannot fire several page requests at once.
     */
    private var isLoading: Boolean = false//当前是否处于加载状态
    private var isLoadingFailure: Boolean = false//再次重新加载使用
    /**
     * setUserVisibleHint can be called before the view exists. This flag keeps it from calling
     * requestData, whose requireView would then throw.
     */
    private var isCanRunUserVisibleHint = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not only the view's, so the event handler
        // must check for a missing view itself.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_interview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCanRunUserVisibleHint = true
        initView()
        viewListener()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint && isVisibleToUser) {//在执行了onViewCreated的前提下
            pageNum = 1
            requestData()
        }
    }

    private fun initView() {

        requireView().findViewById<TextView>(R.id.view_null_layout_hint_tv).text = "平均每投递15个职位，就可获得1次面试机会哦~ "
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).text = "去投递"
        requireView().findViewById<ImageView>(R.id.view_null_layout_iv).setImageResource(R.mipmap.icon_null_img4)
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).visibility = View.VISIBLE
        // This list is handed to the adapter by reference. refresh and more change it in place and
        // then notify the adapter.
        mList = ArrayList()
        mInterviewAdapter = InterviewAdapter(activity, mList)
        setSwipeRefreshLayout()
        setRecyclerView()
        requestData()
    }

    private fun viewListener() {
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).setOnClickListener {
            val intent = Intent(activity, JobSearchActivity::class.java)
            intent.putExtra("flag", 7)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    /**
     * 刷新
     */
    private fun refresh(lists: MutableList<InterviewListBean>?) {
        // An empty result shows the placeholder layout instead of the RecyclerView.
        if (lists != null && lists.size > 0) {
            requireView().findViewById<View>(R.id.interview_null_include).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.interview_rv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.interview_null_include).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.interview_rv).visibility = View.GONE
        }
        isLoadingFailure = false
        // The old contents are cleared so page 1 fully replaces what was shown. lists is never
        // null here, because onSuccess always passes a list.
        if (mList != null) {
            if (mList!!.size > 0) {
                mList!!.clear()
            }
        }
        mList!!.addAll(lists!!)
        mInterviewAdapter!!.notifyDataSetChanged()
    }

    /**
     * 加载更多
     */
    private fun more(lists: MutableList<InterviewListBean>) {
        isLoadingFailure = false
        isLoading = false
        // The next page has arrived, so the loading footer added by setFooter is removed before
        // the new rows are appended.
        if (mInterviewAdapter!!.getFooterView() != null) {
            mInterviewAdapter!!.setFooterViewHide()
        }
        mList!!.addAll(lists)
        mInterviewAdapter!!.notifyDataSetChanged()
    }


    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.interview_rv).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.interview_rv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.interview_rv).adapter = mInterviewAdapter
        requireView().findViewById<RecyclerView>(R.id.interview_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // 判断是否滚动到底部并且是向下滚动
                if (lastVisibleItem + 1 == mInterviewAdapter!!.itemCount && dy > 0 && mInterviewAdapter!!.itemCount >= pageSize) {
                    // While a pull-to-refresh is running, no next page is requested; only the
                    // footer is hidden.
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl).isRefreshing) {
                        //正在刷新状态
                        if (mInterviewAdapter!!.getFooterView() != null) {
                            mInterviewAdapter!!.setFooterViewHide()
                        }
                    } else {
                        if (!isLoading) {
                            isLoading = true //正在加载
                            //显示加载更多
                            setFooter(requireView().findViewById(R.id.interview_rv))
                            //上拉加载
                            if (!isLoadingFailure) {
                                pageNum++
                            }
                            requestData()
                        }
                    }
                }
            }
        })
    }

    /**
     * 设置动图的颜色
     */
    private fun setSwipeRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.pink1))
        requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl).setOnRefreshListener {
            // When offline, the spinner stops and a toast is shown, and no request is sent.
            if (NetWorkUtils.isConnected(activity)) {
                pageNum = 1
                requestData()
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl).isRefreshing = false
                toast(resources.getString(R.string.network_error))
            }
        }
    }

    /**
     * 显示“加载更多”布局
     */
    private fun setFooter(recyclerView: RecyclerView) {
        // A new footer view is inflated for each load-more request and passed to the adapter.
        val v = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mInterviewAdapter!!.setFooterView(v)
    }

    //请求网络的方法
    fun requestData() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl).isRefreshing = true
        }
        ApiRequest.requestInterviewData(pageNum, object : OkHttpUtils.ResultCallback<String>() {

            override fun onSuccess(response: String?) {
                // The response can arrive after the view is destroyed. Returning here avoids
                // requireView throwing.
                if (this@InterviewFragment.view == null) return
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl).isRefreshing = false
                }
                val lists: MutableList<InterviewListBean> =  ArrayList<InterviewListBean>()
                // An empty response gives an empty list. On page 1 this shows the placeholder; on
                // later pages it appends nothing.
                if (!TextUtils.isEmpty(response)) {
                    val gson = Gson()
                    lists.addAll(gson.fromJson(response, object : TypeToken<ArrayList<InterviewListBean>>() {}.type))
                }
                // pageNum is read when the response arrives, so it decides between replacing the
                // list and appending to it.
                if (pageNum == 1) {
                    refresh(lists)
                } else {
                    more(lists)
                }
            }

            override fun onFailure(msg: String) {
                // Only a failed load-more resets state. isLoadingFailure makes the next scroll
                // retry the same page. This runs before the view check, so the flags are reset
                // even without a view.
                if (isLoading) {
                    isLoading = false
                    isLoadingFailure = true
                    if (mInterviewAdapter!!.getFooterView() != null) {
                        mInterviewAdapter!!.setFooterViewHide()
                    }
                }
                if (this@InterviewFragment.view == null) return
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.interview_srl).isRefreshing = false
                }
                toast(msg)
            }
        })

    }

    /**
     * 收到面试回复事件后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaLoginSMS(event: InterviewReplyEvent) {
        // pageNum is reset even when there is no view; without a view, no request is sent.
        pageNum = 1
        if (view == null) return
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the registration in onCreate, so no events reach the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

}
