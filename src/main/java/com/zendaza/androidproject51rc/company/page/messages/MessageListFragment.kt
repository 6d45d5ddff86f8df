/*
 * Shows the company-side chat message list in a RecyclerView and reloads it on resume, on
 * pull-to-refresh, on an outside call and every five seconds while reloading is allowed. Each load
 * goes through requestData, whose result is sent to refresh when pageNum is 1 (replace the rows,
 * or show the empty placeholder) and to more otherwise (append and hide the footer). A background
 * Timer only posts to a Handler, so the reload and all view access run on the Handler's thread.
 * Deleting a row asks the server first, then removes that chat id from mList, which the adapter
 * shares.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.CpMessageListBean
import com.zendaza.androidproject51rc.company.adapter.CpMessageListAdapter
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class MessageListFragment : BaseFragment(),CpMessageListAdapter.CpMessageListListener {

    private var mMyLoadingDialog: MyLoadingDialog? = null

    private var mClickScrollLength: Int =0                   //点击之后滑动到的位置
    private var mCurrentScrollLength: Int = 0                    //当前滚动的距离
    private var mIsCanLocation: Boolean = false                  //是否能定位

    /**
     * Page 1 selects the replace path in requestData and any other value the append path; every
     * reload path sets it back to 1.
     */
    private var pageNum = 1
    private val pageSize = 15

    private  var mAdapter: CpMessageListAdapter?=null
    /**
     * The adapter holds this same list instance, so it is changed in place with clear, addAll and
     * removeAll, then the adapter is notified.
     */
    private  var mList: ArrayList<CpMessageListBean>? = null

    private var isLoading = false
    private var isLoadingFailure = false

    private var mTimer: Timer? = null     //定时器

    /**
     * One-shot flag: set by requestMessageData and cleared by refresh only when a non-empty result
     * arrives.
     */
    private var isNeedMoveToTop = false

    /**
     * Checked on every timer tick, so a tick already queued when reloading is switched off does
     * nothing.
     */
    private var isCanReLoad = true

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (isCanReLoad){
                val cpToken = SharePreferenceManager.getInstance().cpToken
                // Ticks are skipped while there is no company token or while the app is in the
                // background.
                if (!TextUtils.isEmpty(cpToken) && MyApplication.mCurrentIsFront) {
                    pageNum = 1
                    requestData()
                }
            }
        }
    }

    /**
     * Turning this off cancels the Timer and nulls it, because a cancelled java.util.Timer cannot
     * be scheduled again; turning it on builds a new one that first fires after 5000 ms and then
     * every 5000 ms.
     */
    public fun setIsCanReload(canReload: Boolean){
        isCanReLoad = canReload
        if (isCanReLoad) {
            if (mTimer == null) {
                mTimer = Timer()
                mTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        mHandler.sendEmptyMessage(0)
                    }
                }, 5000, 5000)
            }
        } else {
            if (mTimer != null) {
                mTimer!!.cancel()
                mTimer = null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)

        // The null check keeps a single Timer if setIsCanReload already started one.
        if (mTimer == null) {
            mTimer = Timer()
            mTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.sendEmptyMessage(0)
                }
            }, 5000, 5000)
        }

        initView()
        viewListener()
    }

    private fun initView() {
        (requireView().findViewById<View>(R.id.cp_data_null_tv) as TextView).text = "暂无聊聊记录"
        // The list must exist before the adapter is built so both share one instance.
        mList = ArrayList()
        mAdapter = CpMessageListAdapter(activity, mList,this)

        //下拉刷新
        setSwipeRefreshLayout()

        setRecyclerView()
    }

    private fun viewListener() {
        requireView().findViewById<RecyclerView>(R.id.message_list_rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Stores an estimated scroll offset on every scroll event.
                mCurrentScrollLength = getScollYDistance(recyclerView)
            }

        })

    }


    override fun onResume() {
        super.onResume()
        // Reloads with the current pageNum, which every reload path leaves at 1.
        requestData()
    }

    private fun refresh(lists: List<CpMessageListBean>?) {
        // A null or empty result shows the placeholder but leaves the old rows in mList.
        if (lists != null && !lists.isEmpty()) {
            // Clearing first makes each five-second poll replace the rows instead of duplicating
            // them.
            mList!!.clear()

            requireView().findViewById<View>(R.id.message_list_include).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).visibility = View.VISIBLE

            mList!!.addAll(lists)
            mAdapter!!.notifyDataSetChanged()

            if (isNeedMoveToTop) {
                isNeedMoveToTop = false
                // Scrolls only after the new rows are in, so position 0 is the newest data.
                requireView().findViewById<RecyclerView>(R.id.message_list_rv).smoothScrollToPosition(0)
            }
        } else {
            requireView().findViewById<View>(R.id.message_list_include).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).visibility = View.GONE
        }
    }


    private fun more(lists: List<CpMessageListBean>?) {
        isLoadingFailure = false
        isLoading = false
        // The footer is hidden even when the page came back empty.
        if (mAdapter!!.getFooterView() != null) {
            mAdapter!!.setFooterViewHide()
        }
        if (lists != null) {
            if (!lists.isEmpty()) {
                mList!!.addAll(lists)
                mAdapter!!.notifyDataSetChanged()
            }

        }
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.message_list_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.message_list_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.message_list_rv).adapter = mAdapter
    }

    private fun setSwipeRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl)
            .setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // With no network the spinner is stopped at once and a toast is shown, so the pull
                // never stays spinning.
                if (NetWorkUtils.isConnected(activity)) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).isRefreshing = true
                    pageNum = 1
                    requestData()
                } else {
                    // 说明没有网络请求，设置刷新状态为false
                    requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).isRefreshing =false
                    val networkError = resources.getString(R.string.network_error)
                    toast(networkError)
                }
            }
        })
    }

    private fun setFooter(recyclerView: RecyclerView) {
        // Inflating against recyclerView gives the footer that parent's layout params without
        // attaching it; the adapter places it.
        val footView =
            LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footView)
    }

    fun requestData() {
        ApiRequest.requestMessageList("",object :OkHttpUtils.ResultCallback<ArrayList<CpMessageListBean>>(){
            override fun onSuccess(response: ArrayList<CpMessageListBean>) {
                // The callback can arrive after the view is destroyed, when requireView would
                // throw.
                if (view == null) return
                requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).isRefreshing = false
                if(pageNum == 1){
                    refresh(response)
                }else{
                    more(response)
                }
            }

            override fun onFailure(msg: String) {
                if (view == null) return
                requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).isRefreshing = false
                // Only the "[]" failure is treated as an empty result: on page 1 it shows the
                // placeholder; any other message just stops the spinner.
                if (msg == "[]") {
                    if(pageNum == 1){
                        requireView().findViewById<View>(R.id.message_list_include).visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).visibility = View.GONE
                    }
                    isLoadingFailure = false
                    isLoading = false
                    if (mAdapter!!.getFooterView() != null) {
                        mAdapter!!.setFooterViewHide()
                    }
                }
            }

        })

    }

    //删除消息
    override fun CpMessageDetele(position: Int) {
        // Shown before the request and dismissed in both callbacks.
        mMyLoadingDialog!!.show()
        // The id is read at click time, so position must index the current mList; removal later
        // matches by id, not by position.
        val chatonlineid = mList!![position].chatId
        ApiRequest.messageDelete(requestDeleteParams(chatonlineid),object :OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if(response.isSuccess){
                    toast("已删除")
                    // Removes the row whose chat id was deleted, wherever it now sits.
                    mList!!.removeAll { it.chatId == chatonlineid }
                    mAdapter!!.notifyDataSetChanged()
                    // Deleting the last row switches to the placeholder just as an empty reload
                    // does.
                    if (mList!!.size == 0) {
                        requireView().findViewById<View>(R.id.message_list_include).visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.message_list_srl).visibility = View.GONE
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }


    override fun CpMessageClick(position: Int) {

    }


    private fun requestDeleteParams(s: String): String {
        // Builds the body {"ChatOnlineId": s}; if put throws JSONException an empty string is
        // returned.
        val `object` = JSONObject()
        try {
            `object`.put("ChatOnlineId",s)
            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Estimates the pixels scrolled on the assumption that every row is as tall as the first
     * visible one. Example: first visible position 3, height 200, top -50 gives 3 * 200 - (-50) =
     * 650.
     */
    private  fun getScollYDistance(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // With no row laid out (an empty list) there is no first visible row, and the distance is 0.
        val firstVisiableChildView = layoutManager.findViewByPosition(position) ?: return 0
        val itemHeight = firstVisiableChildView.height
        return position * itemHeight - firstVisiableChildView.top
    }

    fun requestMessageData() {
        // Marks the next non-empty page-1 result to scroll back to the top.
        isNeedMoveToTop = true
        pageNum = 1
        requestData()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the Timer so no more ticks are posted after the fragment is destroyed.
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }
}
