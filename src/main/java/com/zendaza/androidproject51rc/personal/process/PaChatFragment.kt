/*
 * Shows the signed-in user's chat list in a pull-to-refresh RecyclerView, with an empty-state
 * layout and a banner prompting the user to enable notifications. Every load goes through
 * requestData, which fetches one page from ApiRequest.requestChatList; page 1 replaces the list
 * through refresh, and later pages are appended through more. A Timer fires every 5 seconds on a
 * background thread and posts to mHandler, which runs a silent page-1 reload on the main thread
 * while the app is in front and the view exists. The timer is created when the view is created or
 * the page becomes visible, and it is cancelled in onDestroyView and onDestroy. Tapping any chat
 * row asks the server for a chat id and opens the message detail screen.
 */
package com.zendaza.androidproject51rc.personal.process

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.ChatIndexListAdapter
import com.zendaza.androidproject51rc.personal.bean.ChatBean
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.NotifycationUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class PaChatFragment : BaseFragment(), View.OnClickListener, ChatIndexListAdapter.ChatIndexListener {

    /**
     * Backing list shared with the adapter; it is created in initView and cleared or appended in
     * place, so the adapter keeps seeing the same instance.
     */
    private var mList: ArrayList<ChatBean>? = null
    private var mChatIndexListAdapter: ChatIndexListAdapter? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * pageNum is the page the next request asks for; isLoading is true while a scroll-triggered
     * next-page request is in flight; isLoadingFailure records that the last such request failed,
     * so the next scroll retries the same page instead of skipping it.
     */
    private var pageNum = 1
    private val pageSize = 20
    private var isLoading = false
    private var isLoadingFailure = false

    //定时刷新聊天列表
    private var mTimer: Timer? = null
    /**
     * Timer callbacks arrive on the Timer's own thread, so they post here to reach the main thread
     * before touching views.
     */
    private val mHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Skips the tick while the app is in the background or after the view is destroyed,
            // since requestData calls requireView.
            if (MyApplication.mCurrentIsFront && this@PaChatFragment.view != null) {
                // true keeps the pull-to-refresh spinner hidden and suppresses failure toasts for
                // these periodic reloads.
                requestData(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pa_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //解决状态栏与布局的适配，留出状态栏的空间
        view.setPadding(0, MyApplication.getStateBar(), 0, 0)
        // Ticks start 5000 ms after scheduling and repeat every 5000 ms; the null check prevents a
        // second timer if setUserVisibleHint has already created one.
        if (mTimer == null) {
            mTimer = Timer()
            mTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.sendEmptyMessage(0)
                }
            }, 5000, 5000)
        }
        // Set before initView so that setUserVisibleHint, which may be called before the view
        // exists, only triggers requests once requireView is usable.
        isCanRunUserVisibleHint = true
        initView()
        viewListener()
    }

    private var isCanRunUserVisibleHint = false

    /**
     * When the page is shown again after the view exists, reloads page 1 and recreates the timer
     * if onDestroyView had cancelled it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint && isVisibleToUser) {
            requestData(false)
            if (mTimer == null) {
                mTimer = Timer()
                mTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        mHandler.sendEmptyMessage(0)
                    }
                }, 5000, 5000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //状态栏透明和间距处理
        XStatusBarHelper.immersiveStatusBar(activity, 0f)
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setTranslucentStatus(activity)
        // When a dark status-bar theme cannot be applied, the status bar is given a white colour
        // instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) {
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity!!, R.color.white))
        }
        // Reloads the list and re-checks the notification banner each time the fragment resumes,
        // so a change made in system settings shows up on return.
        initData()
    }

    /**
     * Fills the shared empty-state include with this screen's hint text, image and a visible
     * search button.
     */
    private fun initView() {
        val texttv: TextView = requireView().findViewById(R.id.view_null_layout_hint_tv)
        texttv.text = "苦苦等待，不如主动出击"
        val findViewById1: Button = requireView().findViewById(R.id.view_null_layout_test_btn)
        findViewById1.text = "搜职位"
        val findViewById: ImageView = requireView().findViewById(R.id.view_null_layout_iv)
        findViewById.setImageResource(R.mipmap.icon_null_img6)
        val containRb1: Button = requireView().findViewById(R.id.view_null_layout_test_btn)
        containRb1.visibility = View.VISIBLE

        // The adapter must exist before setRecyclerView attaches it, and initData's response
        // callbacks write into this list.
        mList = ArrayList()
        mChatIndexListAdapter = ChatIndexListAdapter(activity, mList, this)
        setSwipeRefreshLayout()
        setRecyclerView()
        initData()
    }

    private fun viewListener() {
        requireView().findViewById<ImageView>(R.id.pa_chat_iv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.pa_chat_notify_open_tv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.pa_chat_notify_close_iv).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).setOnClickListener(this)
    }

    /**
     * The close icon only hides the banner for this view; initData shows it again on the next
     * resume if notifications are still off.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.pa_chat_notify_close_iv -> {
                requireView().findViewById<LinearLayout>(R.id.pa_chat_notify_ll).visibility = View.GONE
            }
            R.id.pa_chat_notify_open_tv -> {
                // Android O and later use a separate check for whether notifications are enabled;
                // either way, settings open only when notifications are off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!NotifycationUtil.isNotificationEnabledV26(context)) {
                        NotifycationUtil.gotoSet(context, 1)
                    }
                } else {
                    if (!NotifycationUtil.isNotificationEnabled(context)) {
                        NotifycationUtil.gotoSet(context, 1)
                    }
                }
            }
            // Opens job search with the extras flag = 4 and type = 1.
            R.id.view_null_layout_test_btn -> {
                val intent = Intent(activity, JobSearchActivity::class.java)
                intent.putExtra("flag", 4)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * Called from both initView and onResume, so opening the screen issues two page-1 requests.
     */
    fun initData() {
        requestData(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (NotifycationUtil.isNotificationEnabledV26(context)) {
                requireView().findViewById<LinearLayout>(R.id.pa_chat_notify_ll).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.pa_chat_notify_ll).visibility = View.VISIBLE
            }
        } else {
            if (NotifycationUtil.isNotificationEnabled(context)) {
                requireView().findViewById<LinearLayout>(R.id.pa_chat_notify_ll).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.pa_chat_notify_ll).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Chooses between the empty layout and the list, then replaces the list contents with lists.
     * lists is dereferenced with !!, so a null list reaching this point would throw after the
     * visibility update.
     */
    private fun refresh(lists: List<ChatBean>?) {
        if (lists == null || lists.isEmpty()) {
            if (requireView().findViewById<View>(R.id.pa_chat_null_include) != null) {
                requireView().findViewById<View>(R.id.pa_chat_null_include).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).visibility = View.GONE
            }
        } else {
            if (requireView().findViewById<View>(R.id.pa_chat_null_include) != null) {
                requireView().findViewById<View>(R.id.pa_chat_null_include).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).visibility = View.VISIBLE
            }
        }
        if (mList != null) {
            if (mList!!.size > 0) {
                mList!!.clear()
            }
        }
        mList!!.addAll(lists!!)
        mChatIndexListAdapter!!.notifyDataSetChanged()
    }

    /**
     * Ends a scroll-triggered load: clears the loading and failure flags, hides the footer spinner
     * and appends the new page.
     */
    private fun more(lists: List<ChatBean>?) {
        isLoadingFailure = false
        isLoading = false
        if (mChatIndexListAdapter!!.footerView != null) {
            mChatIndexListAdapter!!.setFooterViewHide()
        }
        mList!!.addAll(lists!!)
        mChatIndexListAdapter!!.notifyDataSetChanged()
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).adapter = mChatIndexListAdapter
        // Loads the next page once the last item is visible while the user scrolls down.
        requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = mChatIndexListAdapter!!.itemCount
                // totalItemCount >= pageSize means at least one full page is shown. Example: 20
                // items, last visible position 19, dy = 8 gives 19 + 1 == 20, so pageNum moves
                // from 1 to 2.
                if (lastVisibleItem + 1 == totalItemCount && dy > 0 && totalItemCount >= pageSize) {
                    val refreshing = requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf).isRefreshing
                    // A pull-to-refresh already in progress takes priority, so no page request is
                    // started and any footer is hidden.
                    if (refreshing) {
                        if (mChatIndexListAdapter!!.footerView != null) {
                            mChatIndexListAdapter!!.setFooterViewHide()
                        }
                    } else {
                        if (!isLoading) {
                            isLoading = true
                            setFooter(requireView().findViewById(R.id.pa_chat_rv))
                            // After a failed page request, pageNum is left unchanged so the same
                            // page is requested again.
                            if (!isLoadingFailure) {
                                pageNum++
                            }
                            requestData(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * A pull resets to page 1; with no network the spinner is stopped at once and a toast is shown
     * instead.
     */
    private fun setSwipeRefreshLayout() {
        //顶部刷新的样式
        requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.pink1))
        requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (NetWorkUtils.isConnected(activity)) {
                    pageNum = 1
                    requestData(false)
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf).isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * Inflates the loading footer into the RecyclerView's layout params and hands it to the
     * adapter to show below the last row.
     */
    private fun setFooter(recyclerView: RecyclerView) {
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mChatIndexListAdapter!!.setFooterView(footerView)
    }

    private var mRequestData = ""

    private fun requestData(isTimerUpdate: Boolean) {
        // Only a scroll to the bottom (isLoading) asks for a later page. Every other load (the
        // timer, a resume, the page shown again) reloads page 1, which replaces the list.
        if (!isLoading) {
            pageNum = 1
            isLoadingFailure = false
        }
        // Only user-driven loads show the spinner; timer reloads update the list silently.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf) != null) {
            if (!isTimerUpdate) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf).isRefreshing = true
            }
        }
        // The page number is sent as a query string; the response body is expected to be a JSON
        // array of ChatBean.
        ApiRequest.requestChatList("?Page=$pageNum", object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // The response may arrive after the view is destroyed; returning here avoids an
                // IllegalStateException from requireView.
                if (this@PaChatFragment.view == null) return
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf) != null) {
                    if (!isTimerUpdate) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf).isRefreshing = false
                    }
                }
                // An empty body on page 1 shows the empty layout; on a later page it leaves the
                // list as it is.
                if (!TextUtils.isEmpty(response)) {
                    mRequestData = response
                    val datalist = ArrayList<ChatBean>()
                    if (!TextUtils.isEmpty(response)) {
                        datalist.addAll(Gson().fromJson(response,
                                object : TypeToken<List<ChatBean>>() {

                                }.type))
                    }
                    // pageNum is still 1 unless a scroll incremented it, so page 1 replaces the
                    // list and any later page is appended.
                    if (pageNum == 1) {
                        if (datalist.size > 0) {
                            refresh(datalist)
                            requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.pa_chat_null_include).visibility = View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).visibility = View.GONE
                            requireView().findViewById<View>(R.id.pa_chat_null_include).visibility = View.VISIBLE
                        }
                    } else {
                        more(datalist)
                    }
                } else {
                    if (pageNum == 1) {
                        requireView().findViewById<RecyclerView>(R.id.pa_chat_rv).visibility = View.GONE
                        requireView().findViewById<View>(R.id.pa_chat_null_include).visibility = View.VISIBLE
                    }
                }
            }

            // The failure path mirrors success: it stops the spinner for user loads and, for a
            // scroll load, sets the flags so the next scroll retries the same page.
            override fun onFailure(msg: String) {
                if (this@PaChatFragment.view == null) return
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf) != null) {
                    if (!isTimerUpdate) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.pa_chat_srf).isRefreshing = false
                    }
                }
                if (isLoading) {
                    isLoading = false
                    isLoadingFailure = true
                    if (mChatIndexListAdapter!!.footerView != null) {
                        mChatIndexListAdapter!!.setFooterViewHide()
                    }
                }
                // Failures from timer ticks are silent, so a lost connection does not produce a
                // toast every 5 seconds.
                if (!isTimerUpdate) {
                    toast(msg)
                }
            }
        })
    }

    /**
     * The delete and pin buttons only show a toast and do not change the list.
     */
    override fun onDeleteBtnCilck(position: Int) {
        toast("我被删除了")
    }

    override fun onSetBtnCilck(position: Int) {
        toast("我被置顶了")
    }

    /**
     * The clicked position is not used; every row opens the same consultant chat.
     */
    override fun onItemClick(position: Int) {
        goContactTeacher()
    }

    /**
     * 请求聊天ID
     */
    private fun goContactTeacher() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        mMyLoadingDialog!!.show()
        // The request body comes from getChatIdParams; the chat id returned by the server is
        // passed to the detail screen along with the consultant name stored in
        // SharePreferenceManager.
        ApiRequest.requestChatId(getChatIdParams(), object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()
                val intent = Intent(activity, PaMessageDetailActivity::class.java)
                intent.putExtra("isService", true)
                intent.putExtra("chatId", response.chatId)
                intent.putExtra("name", SharePreferenceManager.getInstance().paMain.consultantName)
                startActivity(intent)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 获取联系班主任参数
     */
    private fun getChatIdParams(): String {
        // Builds a JSON body with fixed Message and MessageType values and the consultant id from
        // SharePreferenceManager.
        val json = JSONObject()
        try {
            json.put("Message", "1")
            json.put("MessageType", 7)
            json.put("PersonConsultantId", SharePreferenceManager.getInstance().paMain.consultantId)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            // On a JSON error an empty body is sent.
            return ""
        }

    }

    /**
     * Stops ticks once the view is gone; setting mTimer to null lets onViewCreated or
     * setUserVisibleHint create a fresh timer for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    /**
     * Also cancels here in case the fragment is destroyed while a timer still exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }
}
