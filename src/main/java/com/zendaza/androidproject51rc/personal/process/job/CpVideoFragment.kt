/*
 * Shows a paged list of company videos in a RecyclerView, with pull-to-refresh, load-more on
 * scroll and a follow button on each row. requestData fetches the page held in pageNum. On
 * success, page 1 goes to refresh, which replaces the list, and later pages go to more, which
 * appends. isLoading and isLoadingFailure control scroll-triggered loads, so a failed later page
 * is requested again rather than skipped. itemClick trims the list and sets pageNum and
 * mIsCanLocation, so the reload that onResume starts afterwards refetches the tapped item's page
 * and scrolls back to it.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.annotation.SuppressLint
import android.os.Bundle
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
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.CompanyVideoListAdapter
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the adapter's VideoListListener, so the adapter reports follow-button clicks
 * (videoListClick) and row clicks (itemClick) back to this fragment.
 */
class CpVideoFragment : BaseFragment(),CompanyVideoListAdapter.VideoListListener {

    /**
     * Set true when a scroll-triggered load starts and cleared in more or onFailure. While it is
     * true, further bottom scrolls start no request.
     */
    private var isLoading: Boolean = false
    /**
     * Becomes true when a page after the first fails. The next bottom scroll then keeps pageNum
     * instead of advancing it. refresh and more clear it.
     */
    private var isLoadingFailure: Boolean = false
    /**
     * The adapter holds this same instance, so it is only mutated in place (clear, addAll) and
     * then followed by notifyDataSetChanged.
     */
    private var mList : ArrayList<VideoDetailBean>? = null
    private var mAdapter : CompanyVideoListAdapter? = null
    /**
     * One-based page number sent to the server as the "?page=" query.
     */
    private var pageNum: Int = 1
    /**
     * Not sent to the server. It sets the minimum item count for load-more and maps positions to
     * pages in itemClick.
     */
    private val pageSize: Int = 10
    /**
     * Set by itemClick. The next refresh or more scrolls once to mPosition and then clears this
     * flag.
     */
    private var mIsCanLocation : Boolean = false
    private var mPosition : Int = 0
    /**
     * The first onResume follows onViewCreated, which has already requested page 1. This flag
     * skips that duplicate request, so only later resumes reload the current pageNum.
     */
    private var mIsFirstRequest = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_video2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        if(!mIsFirstRequest) requestData()/* 重刷一下列表数据 */
        mIsFirstRequest = false
    }

    private var mMyLoadingDialog: MyLoadingDialog? = null

    private fun initView(){
        requireView().findViewById<ImageView>(R.id.view_null_layout_iv).setImageResource(R.mipmap.icon_null_img9)
        requireView().findViewById<TextView>(R.id.view_null_layout_hint_tv).text = "看名企视频，找心仪工作\n企业Video即将上线，敬请期待~"
        mList = ArrayList()
        // The adapter receives the empty mList created just above. Every later data change goes
        // through that shared list.
        mAdapter = CompanyVideoListAdapter(requireActivity(),mList,this)
        setSwipeRefreshLayout()
        setRecyclerView()
        // Resets to the first page before the initial request.
        pageNum = 1
        requestData()
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView(){
        requireView().findViewById<RecyclerView>(R.id.famous_cp_video_rv).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.famous_cp_video_rv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.famous_cp_video_rv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.famous_cp_video_rv).addOnScrollListener(object : RecyclerView.OnScrollListener(){//监听RecyclerView滚动事件
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Worked example: with 10 items, the last visible index is 9, so 9 + 1 == 10.
                // Together with dy > 0 (scrolling down), this starts load-more.
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = mAdapter!!.getItemCount()
                // lastVisibleItem == totalItemCount - 1 表示在底部
                if (lastVisibleItem + 1  == totalItemCount && dy > 0) { //上拉加载
                    // While fewer than pageSize items are loaded, reaching the bottom starts no
                    // load-more.
                    if (totalItemCount >= pageSize){
                        //是否在刷新的标志
                        val isRefreshing = requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).isRefreshing
                        if(isRefreshing){
                            // During a pull-to-refresh, reaching the bottom only sends a removal
                            // notice at index itemCount and starts no request.
                            mAdapter!!.notifyItemRemoved(mAdapter!!.getItemCount())
                        }else{
                            if(!isLoading){
                                isLoading = true
                                // The footer is shown before the request. more or onFailure hides
                                // it again.
                                setFooter(requireView().findViewById<RecyclerView>(R.id.famous_cp_video_rv))
                                // Example: if page 3 fails, isLoadingFailure is true, so the next
                                // scroll requests page 3 again instead of page 4.
                                if(!isLoadingFailure){
                                    pageNum += 1
                                }
                                requestData()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 设置下拉刷新
     */
    private fun setSwipeRefreshLayout(){
        requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).setColorSchemeColors(ContextCompat.getColor(requireActivity(),R.color.pink1))
        requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Without a connection, no request is sent. The spinner is stopped and an error
                // toast is shown instead.
                if (NetWorkUtils.isConnected(activity)) {
                    pageNum = 1
                    requestData()
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }

        })
    }

    /**
     * 设置底部加载更多视图
     */
    private fun setFooter(recyclerView: RecyclerView){
        // Passing recyclerView as the parent with attachToRoot false gives the footer layout
        // params without attaching it. The adapter decides where to show it.
        val footerLoadingView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load,recyclerView, false)
        mAdapter!!.footerView = footerLoadingView
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // The refresh spinner is turned on for every request, including load-more.
        requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).isRefreshing = true
        ApiRequest.requestVideoDetailList("?page=" + pageNum, object : OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>>() {

            override fun onSuccess(response: ArrayList<VideoDetailBean>) {
                // The callback can arrive after the fragment's view is destroyed. requireView
                // would then throw, so the callback returns early.
                if (view == null) return
                requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).setRefreshing(false)
                // The list is shown only when the first element's totalCount is at least 50.
                // Otherwise the empty-state layout replaces it, whichever page was requested.
                if (response[0].totalCount >= 50){
                    requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.cp_video2_null_data_rl).visibility = View.GONE
                    mAdapter!!.setCurrentPageNum(pageNum)
                    // Page 1 replaces the contents, and any later page is appended.
                    if(pageNum == 1){
                        refresh(response)
                    }else{
                        more(response)
                    }
                }else{
                    requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).visibility = View.GONE
                    requireView().findViewById<View>(R.id.cp_video2_null_data_rl).visibility = View.VISIBLE
                }
            }

            override fun onFailure(msg: String) {
                if (view == null) return
                requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).setRefreshing(false)
                // Clears isLoading so the next scroll to the bottom can request again, and marks a
                // failed later page so that the same page is requested again.
                isLoadingFailure = pageNum > 1
                isLoading = false
                if (mAdapter!!.footerView!= null){
                    mAdapter!!.setFooterViewHide()
                }
                // A message of "[]" is handled as an empty result and shows no toast. Only on page
                // 1 does it swap in the empty-state layout. Any other message is shown as a toast.
                if ("[]" != msg){
                    toast(msg)
                }else{
                    if (pageNum == 1) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.famous_cp_video_srl).visibility = View.GONE
                        requireView().findViewById<View>(R.id.cp_video2_null_data_rl).visibility = View.VISIBLE
                    }
                }
            }
        })
    }/**
     * 刷新调用
     */
    private fun refresh(lists: MutableList<VideoDetailBean>) {
        // Clears and then refills the list, keeping the instance the adapter already holds.
        if (mList != null && mList!!.isNotEmpty()){
            mList!!.clear()
        }
        isLoadingFailure = false
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
        // After a return from an item, this scrolls to the stored position. Otherwise it scrolls
        // to the top.
        if(mIsCanLocation){
            mIsCanLocation = false
            requireView().findViewById<RecyclerView>(R.id.famous_cp_video_rv).smoothScrollToPosition(mPosition)
        }else{
            requireView().findViewById<RecyclerView>(R.id.famous_cp_video_rv).smoothScrollToPosition(0)
        }
    }

    /**
     * 更多调用
     */
    private fun more(lists: MutableList<VideoDetailBean>) {
        // Clearing both flags lets the next bottom scroll advance to pageNum + 1.
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView!= null) {
            mAdapter!!.setFooterViewHide()
        }

        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
        if(mIsCanLocation){
            mIsCanLocation = false
            requireView().findViewById<RecyclerView>(R.id.famous_cp_video_rv).smoothScrollToPosition(mPosition)
        }
    }

    /**
     *  关注按钮点击
     */
    override fun videoListClick(position: Int){
        // Only an unfollowed company (isAttention 0) triggers a request. Clicks on an already
        // followed row are ignored.
        if(mList!![position].isAttention.toInt()==0){//没有关注
            addCollection(position)
        }
    }

    override fun itemClick(position: Int){
        // Example: position 23 with pageSize 10 gives pageNum 3. Indices 0..19 are kept, and the
        // onResume reload fetches page 3, appends it through more and scrolls to 23. Position 5
        // gives page 1, so the list is left untouched and the reload replaces it through refresh.
        // The adapter is not notified here, and the reload's notifyDataSetChanged updates the
        // view.
        mPosition = position
        mIsCanLocation = true
        // 只保留所点条目所在页之前的数据，返回时从该页重新请求
        pageNum = position/pageSize + 1
        if(pageNum>1){
            val list = ArrayList<VideoDetailBean>()
            for (i in 0 until (pageNum -1) * pageSize){
                list.add(mList!![i])
            }
            mList!!.clear()
            mList!!.addAll(list)
        }
    }

    private fun addCollection(position: Int) {
        // 加入关注
        mMyLoadingDialog!!.show()
        ApiRequest.addCollection(requestParams(position), object : OkHttpUtils.ResultCallback<String>() {

            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                // Only a response body of exactly "true" counts as success. The row is then marked
                // followed locally, without refetching the list.
                if("true" == response){//关注成功
                    toast("已关注企业")
                    mList!![position].isAttention = 1
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
                // The dialog is dismissed on both outcomes, so it never stays open after a
                // response.
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }
    /**
     * 参数拼接
     */
    private fun requestParams(position: Int): String {
        // Produces a body such as {"AttentionType":"1","Ids":<cpMainId of the row>}.
        val obj = JSONObject()
        try {
            obj.put("AttentionType", "1")//加入关注的类型 1-企业
            obj.put("Ids", mList!![position].cpMainId)
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 获取RecyclerView 滚动的距离
     */
    private fun getScollYDistance(recyclerView: RecyclerView): Int {
        // The cast requires a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // The first visible child must exist, or this !! throws.
        val firstVisiableChildView = layoutManager.findViewByPosition(position)!!
        val itemHeight = firstVisiableChildView.height
        // Estimates the offset by assuming every row has the first visible row's height. Example:
        // position 4, height 200 and top -50 give 4*200 + 50 = 850.
        return position * itemHeight - firstVisiableChildView.top
    }

    private fun viewListener(){
    }
}
