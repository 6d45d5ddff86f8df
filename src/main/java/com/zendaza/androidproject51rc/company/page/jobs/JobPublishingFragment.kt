/*
 * Shows the company's published jobs in a paged, pull-to-refresh list and runs per-job actions
 * from two popup menus. onResume and pull-to-refresh set pageNum to 1 and call requestPubJobList.
 * Its callback passes page 1 to refresh(), which replaces the list, and later pages to more(),
 * which appends them; scrolling to the bottom of a full list moves pageNum forward. mPosition is
 * set when an item's refresh or more button is tapped, and the popups, the date callback and the
 * share popup all read mList at that index. A successful jobTermination, or a smartRefresh reply
 * that carries refreshQuota, reloads page 1, and refresh-quota checks read the account data cached
 * in SharePreferenceManager.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CpJobsAdapter
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CpJobsBean
import com.zendaza.androidproject51rc.company.bean.PopupBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.select.CpSelectPopupWindown
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Random

import org.json.JSONException
import org.json.JSONObject

/**
 * 职位发布
 */

class JobPublishingFragment : BaseFragment(), View.OnClickListener, CpJobsAdapter.CpJobsListener, DatePopupWindown.OnDateDismissListener {

    /**
     * Rows asked for per page. It is also the threshold for load-more: a list holding fewer items
     * than this is treated as having no further pages.
     */
    private val pageSize = 20
    /**
     * Page sent in the next request. The success and failure callbacks read it when the reply
     * arrives, not when the request was sent, to decide between replacing and appending.
     */
    private var pageNum = 1
    /**
     * Set when a later page fails so that the next bottom-of-list scroll asks for the same page
     * again instead of incrementing pageNum.
     */
    private var isLoadingFailure: Boolean = false
    private var isLoading: Boolean = false
    private var mMyLoadingDialog: MyLoadingDialog? = null
    private var mAdapter: CpJobsAdapter? = null
    /**
     * Backing list shared with the adapter by reference, so it is cleared and filled in place and
     * then notifyDataSetChanged is called, never reassigned after initView.
     */
    internal var mList: ArrayList<CpJobsBean>? = null
    private var mCpMorePopupWindown: CpSelectPopupWindown? = null
    private var mCpSelectPopupWindown: CpSelectPopupWindown? = null
    private var mMoreList: ArrayList<PopupBean>? = null
    private var mRefreshList: ArrayList<PopupBean>? = null
    internal var mMonthList: ArrayList<String>? = null
    internal var mYearList1: ArrayList<String>? = null
    internal var mAreaList: ArrayList<String>? = null
    /**
     * Index into mList of the job the open menu, refresh popup, date picker or share popup acts
     * on; setMore and setRefresh set it before any of them is shown.
     */
    internal var mPosition = 0
    private var State = 1
    /**
     * Formats BeginDate and EndDate in requestSmartParams from epoch milliseconds.
     */
    internal var sdf = SimpleDateFormat("yyyy-MM-dd")

    // 分享
    internal var mSharePopupWindown: PopupWindow? = null
    /**
     * Share payload fields passed unchanged to ShareSdkUtils.share; the share buttons use whatever
     * these hold when tapped.
     */
    internal var strSiteName = ""
    internal var strShareContent = ""
    internal var strLogoUrl = ""
    internal var shareUrl = ""
    /**
     * The loading dialog is created once and shown around the smartRefresh and jobTermination
     * requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_job_publishing, container, false)
    }

    /**
     * initView must run after the view exists because it looks up views with requireView;
     * viewListener then wires the empty-state button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    /**
     * Builds the adapter, list behaviour, picker value lists and the three popups once per view;
     * the data itself is loaded later by onResume.
     */
    private fun initView() {
        // 修改空白布局
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).text = "新增职位"

        // The adapter gets mode 1 and this fragment as its CpJobsListener, so the item buttons
        // call back into setMore and setRefresh.
        mList = ArrayList()
        mAdapter = CpJobsAdapter(activity, mList, 1, this)
        setSwipeRefreshLayout()
        setRecyclerView()
        mYearList1 = java.util.ArrayList()
        mMonthList = java.util.ArrayList()
        mAreaList = java.util.ArrayList()
        // The year list holds the current year and the next one, for example "2025" is not
        // assumed: it is always exactly two consecutive years.
        val c = Calendar.getInstance()
        var i = c.get(Calendar.YEAR)
        while (i < c.get(Calendar.YEAR) + 2) {
            mYearList1!!.add(i.toString())
            ++i
        }
        // Months are zero-padded to two digits, "01" through "12".
        i = 1
        while (i <= 12) {
            if (i < 10) {
                mMonthList!!.add("0$i")
            } else {
                mMonthList!!.add(i.toString())
            }
            ++i
        }
        // Day 0 of the current month rolls back to the last day of the previous month, so the day
        // list is sized by that month; after a 30-day month it holds "01" to "30".
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 0)
        var j = 1
        while (j < c.getActualMaximum(Calendar.DAY_OF_MONTH) + 1) {
            if (j < 10) {
                mAreaList!!.add("0$j")
            } else {
                mAreaList!!.add(j.toString())
            }
            ++j
        }
        // Refresh choices by position: 0 one manual refresh, 1 a 3-day plan costing 9, 2 a 7-day
        // plan costing 49, 3 custom, 4 cancel.
        mRefreshList = ArrayList()
        mRefreshList!!.add(PopupBean("立即手动刷新1次", false, 0))
        mRefreshList!!.add(PopupBean("连续刷新3天，每天3次", false, 0))
        mRefreshList!!.add(PopupBean("连续刷新7天，每天7次", false, R.mipmap.icon_cp_job_jp))
        mRefreshList!!.add(PopupBean("自定义", false, 0))
        mRefreshList!!.add(PopupBean("取消", false, 0))

        // Position 4 (cancel) matches no branch, so it only closes the popup.
        mCpSelectPopupWindown = CpSelectPopupWindown(activity, mRefreshList!!, object : CpSelectPopupWindown.PopupWindownListener {
            override fun itemOnclick(position: Int) {
                when (position) {
                    0 -> runRefresh(1)
                    1 -> {
                        // The cached quota is a string parsed with a default of 0; the 3-day plan
                        // needs at least 9 (3 days times 3 refreshes), otherwise refreshNumHint
                        // explains how to get more.
                        if (Common.toInt(SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 9) {
                            runRefresh(9)
                        } else {
                            refreshNumHint()
                        }
                    }
                    2 -> {
                        // The 7-day plan needs at least 49 refreshes (7 days times 7).
                        if (Common.toInt(SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 49) {
                            runRefresh(49)
                        } else {
                            refreshNumHint()
                        }
                    }
                    3 -> {
                        // Custom scheduling is handed to SetSmartRefreshActivity with the selected
                        // job's name and id.
                        val intent = Intent(activity!!, SetSmartRefreshActivity::class.java)
                        intent.putExtra("mJobName", mList!![mPosition].name)
                        intent.putExtra("mJobId", mList!![mPosition].id)
                        startActivity(intent)
                    }
                }
            }
        })

        // Menu order here must match the positions JobPublishingItemListener receives, since it is
        // built from this same list.
        mMoreList = ArrayList()
        mMoreList!!.add(PopupBean("分享职位", false, 0))
        mMoreList!!.add(PopupBean("修改截止日期", false, 0))
        mMoreList!!.add(PopupBean("职位前置", false, 0))
        mMoreList!!.add(PopupBean("终止发布", false, 0))
        mMoreList!!.add(PopupBean("编辑职位", false, 0))
        mMoreList!!.add(PopupBean("取消", false, 0))
        mCpMorePopupWindown = CpSelectPopupWindown(activity, mMoreList!!, JobPublishingItemListener(this))

        initSharePopupWindown()

    }

    /**
     * Reloading from page 1 on every resume keeps the list current after returning from activities
     * such as SetSmartRefreshActivity or CpJobShareActivity; it is also the first load, since
     * onResume follows onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        pageNum = 1
        requestPubJobList()
    }

    private fun viewListener() {
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).setOnClickListener(this)
    }

    /**
     * Only the empty-state button is handled; Common.cpAddNewJob reports type 1 for buying job
     * slots and any other type for applying for membership.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_data_null_operation_tv -> {
                Common.cpAddNewJob(activity, object : Common.JobAddNewListener {
                    override fun applyService(type: Int) {
                        when (type) {
                            1 -> Common.sendNotify(activity, "点击了“购买职位并发数”")
                            else -> Common.sendNotify(activity, "点击了“申请VIP会员”")
                        }
                    }
                })
            }
            else -> {
            }
        }

    }

    /**
     * Handles page 1: a non-empty result replaces the whole list, shows the list and scrolls to
     * the top; a null or empty result shows the empty layout instead.
     */
    private fun refresh(lists: List<CpJobsBean>?) {
        // Page 1 came back, so the next load-more asks for page 2 again, not a page that failed.
        isLoadingFailure = false
        if (!lists.isNullOrEmpty()) {
            mList!!.clear()
            requireView().findViewById<LinearLayout>(R.id.cp_pub_jobs_null_ll).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).visibility = View.VISIBLE

            mList!!.addAll(lists)
            mAdapter!!.notifyDataSetChanged()
            requireView().findViewById<RecyclerView>(R.id.cp_pub_jobs_rv).smoothScrollToPosition(0)

        } else {
            requireView().findViewById<LinearLayout>(R.id.cp_pub_jobs_null_ll).visibility = View.VISIBLE

            requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).visibility = View.GONE
        }
    }

    /**
     * Handles later pages: it ends the loading state and hides the footer first, so a null or
     * empty page only stops the spinner and adds nothing.
     */
    private fun more(lists: List<CpJobsBean>?) {
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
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
        requireView().findViewById<RecyclerView>(R.id.cp_pub_jobs_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.cp_pub_jobs_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.cp_pub_jobs_rv).adapter = mAdapter
        // Load-more fires only when the last adapter item is visible and the user is scrolling
        // down (dy > 0).
        requireView().findViewById<RecyclerView>(R.id.cp_pub_jobs_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                val itemCount = mAdapter!!.itemCount
                if ((lastVisibleItemPosition + 1 == itemCount) && dy > 0) {
                    // Fewer than pageSize items means page 1 was not full, so there is nothing
                    // more to fetch.
                    if (itemCount < pageSize) {
                    } else {
                        // While a pull-to-refresh is running, page 1 is being reloaded, so a
                        // load-more now would race it; the footer is hidden and nothing is sent.
                        val isRefreshing = requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).isRefreshing
                        if (isRefreshing) {
                            if (mAdapter!!.footerView != null) {
                                mAdapter!!.setFooterViewHide()
                            }
                            return
                        }
                        // isLoading blocks repeated scroll events from sending the same page
                        // twice. more() and the failure callback clear it.
                        if (!isLoading) {
                            isLoading = true
                            setFooter(requireView().findViewById<RecyclerView>(R.id.cp_pub_jobs_rv))
                            // After a failure pageNum was left unchanged: if page 3 failed,
                            // pageNum is still 3 and is requested again rather than skipped to 4.
                            if (!isLoadingFailure) {
                                pageNum += 1
                            }
                            requestPubJobList()
                        }
                    }
                }
            }
        })
    }

    /**
     * Pull-to-refresh reloads page 1 only when the network is connected; otherwise it stops the
     * spinner at once and shows the network error string.
     */
    private fun setSwipeRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                val networkConnected = NetWorkUtils.isConnected(activity)
                if (networkConnected) {
                    pageNum = 1
                    requestPubJobList()
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * A fresh footer view is inflated for each load-more and attached through the adapter; more()
     * and the failure path hide it again.
     */
    private fun setFooter(recyclerView: RecyclerView) {
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footerView)
    }

    /**
     * Callable from outside the fragment; the refresh spinner is turned on for both page 1 and
     * later pages.
     */
    fun requestPubJobList() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).isRefreshing = true
        }
        // State=1 and RowCount are fixed in the query, and only page changes between calls.
        ApiRequest.requestCpJobs("?State=1&RowCount=$pageSize&page=$pageNum", object : OkHttpUtils.ResultCallback<ArrayList<CpJobsBean>>() {
            override fun onSuccess(response: ArrayList<CpJobsBean>) {
                // The reply can arrive after the view is destroyed; requireView would then throw,
                // so the callback returns early.
                if (view == null) return
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).isRefreshing = false
                }
                if (pageNum == 1) {
                    refresh(response)
                } else {
                    more(response)
                }
            }

            override fun onFailure(msg: String) {
                if (view == null) return
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).isRefreshing = false
                }
                // A "[]" message means an empty result, not an error. On page 1 it shows the empty
                // layout, and on later pages it only ends the loading state. Any other message is
                // shown as a toast and, on a later page, ends the load so that page is asked again.
                if (msg != "[]") {
                    toast(msg)
                    if (pageNum > 1) {
                        isLoadingFailure = true
                        isLoading = false
                        if (mAdapter!!.footerView != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                    }
                } else {
                    // Page 1 with no jobs shows the empty layout; the hint text is rewritten only
                    // when no job is active and at least one is paused.
                    if (pageNum == 1) {
                        if (requireView().findViewById<LinearLayout>(R.id.cp_pub_jobs_null_ll) != null) {
                            requireView().findViewById<LinearLayout>(R.id.cp_pub_jobs_null_ll).visibility = View.VISIBLE
                        }
                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl) != null) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl).visibility = View.GONE
                        }
                        // 设置空白布局数据显示
                        if (SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.jobNumber == 0) {
                            if (SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.pauseJobNumber > 0) {
                                // The number shown is maxJobNumber minus jobNumber; with jobNumber
                                // 0 and maxJobNumber 5 it reads 5.
                                val s = "您可以发布<font color='#FF4A33'>" + (SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.maxJobNumber - SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.jobNumber) + "</font>个职位，从过期职位重新发布或新增职位"
                                // The flagged Html.fromHtml exists from API 24 (N); older versions
                                // use the single-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
                                } else {
                                    requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = Html.fromHtml(s)
                                }
                            }
                        }

                    }
                    // Reached on every page for an empty reply, so a last page that returns "[]"
                    // also clears the loading state.
                    isLoadingFailure = false
                    isLoading = false
                    if (mAdapter!!.footerView != null) {
                        mAdapter!!.setFooterViewHide()
                    }
                }
            }
        })
    }

    /**
     * Records the tapped row and shows the more menu anchored on the list, passing 0.7 to
     * backgroundAlpha; the share buttons pass 1f back.
     */
    override fun setMore(position: Int) {
        mPosition = position

        mCpMorePopupWindown!!.setShowPopupWindown(requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl))
        backgroundAlpha(activity!!, 0.7f)
    }

    /**
     * Item click and republish are part of CpJobsListener and do nothing on this screen.
     */
    override fun jobClick(position: Int) {
    }

    override fun setRePublish(position: Int) {
    }

    internal fun setShowUpdate(position: Int) {}

    /**
     * The refresh popup opens only with at least 1 refresh left; otherwise the hint dialog is
     * shown without opening it.
     */
    override fun setRefresh(position: Int) {
        mPosition = position

        if (Common.toInt(SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 1) {
            mCpSelectPopupWindown!!.setShowPopupWindown(requireView().findViewById<SwipeRefreshLayout>(R.id.cp_pub_jobs_srl))
            backgroundAlpha(activity!!, 0.7f)
        } else {
            refreshNumHint()
        }
    }

    /**
     * Picks the dialog text by account: memberType 3 with accountType 1 is asked to buy,
     * memberType 3 otherwise is told to ask the administrator, memberType 2 is asked to buy
     * refreshes, and any other type is sent to certification.
     */
    private fun refreshNumHint() {
        var content = "取消"
        var content1 = ""
        var funcStr = ""
        // confirmStr doubles as the action key in DialogTwoRight, so changing a button label here
        // also changes which branch runs.
        val confirmStr: String
        when {
            SharePreferenceManager.getInstance()!!.cpMain!!.cpMain!!.memberType == 3 -> {
                if (SharePreferenceManager.getInstance()!!.cpMain!!.caMain!!.accountType == 1) {
                    // 普通管理员通知购买
                    funcStr = "您的职位刷新数不足，请先购买"
                    content1 = "去购买"
                } else {
                    // 子管理员通知管理员购买
                    funcStr = "您的职位刷新数不足，\n请联系管理员购买"
                    // The sub-administrator case keeps content1 empty and only relabels the left
                    // button, so DialogTwoRight matches none of its branches.
                    content = "我知道了"
                }
            }
            SharePreferenceManager.getInstance()!!.cpMain!!.cpMain!!.memberType == 2 -> {
                // 通知购买
                funcStr = "职位刷新数不足，请购买职位刷新数 ！"
                content1 = "立即购买"
            }
            else -> {
                // 认证账户跳到认证页面
                funcStr = "您还未认证，请先认证，获得更多权限"
                content1 = "去认证"
            }
        }
        confirmStr = content1
        CpHintDialogUtil.showCommonDialog(context, "", funcStr, "", R.mipmap.icon_cp_failure, content, confirmStr, object : CpHintDialogUtil.DialogOnclickListener {
            override fun DialogOneConfirm() {

            }

            override fun DialogTwoLeft() {

            }

            override fun DialogTwoRight() {
                if ("去购买" == confirmStr) {
                    Common.sendNotify(activity, "点击了“购买职位并发数”")

                } else if ("立即购买" == confirmStr) {
                    Common.sendNotify(activity, "点击了“购买职位刷新数”")

                } else if ("去认证" == confirmStr) {
                    Common.goCert(activity!!, true, 1, 1, 3, false)
                }
            }

            override fun DialogClose() {

            }
        })
    }

    /**
     * Confirms the cost first: the message shows num and the cached remaining quota, and nothing
     * is sent until the right button is pressed.
     */
    private fun runRefresh(num: Int) {
        CpHintDialogUtil.showCommonDialog(activity!!, "", "本次需消耗<font color='#7857FF'>" + num + "</font>个职位刷新数（可用" + SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.remainJobRefreshQuota + "个）", "", 0, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
            override fun DialogOneConfirm() {

            }

            override fun DialogTwoLeft() {

            }

            override fun DialogTwoRight() {
                when {
                    // A single refresh goes through jobTermination as operation type 5, not
                    // through the scheduled refresh API.
                    num == 1 -> // 手动刷新
                        jobTermination(5, mList!![mPosition].id, "")
                    num == 9 -> {
                        // 每天刷3次
                        var hourStr = ""
                        val hourRandom = Random().nextInt(4)
                        val minuteRandom = Random().nextInt(3)
                        val seconRandom = Random().nextInt(3)
                        if (hourRandom == 0) {
                            hourStr += 8
                        } else if (hourRandom == 1) {
                            hourStr += 9
                        } else if (hourRandom == 2) {
                            hourStr += 10
                        } else if (hourRandom == 3) {
                            hourStr += 11
                        }
                        if (minuteRandom == 0) {
                            hourStr += "," + 14
                        } else if (minuteRandom == 1) {
                            hourStr += "," + 15
                        } else if (minuteRandom == 2) {
                            hourStr += "," + 16
                        }
                        if (seconRandom == 0) {
                            hourStr += "," + 19
                        } else if (seconRandom == 1) {
                            hourStr += "," + 20
                        } else if (seconRandom == 2) {
                            hourStr += "," + 21
                        }
                        // The last argument is the number of days (3), not the number of
                        // refreshes.
                        smartRefresh(mList!![mPosition].id, hourStr, 3)
                    }
                    // The 7-day plan maps each drawn value to an hour in the same three windows;
                    // values outside the mapped range add nothing to the string.
                    num == 49 -> { // 刷7次
                        val hourRandom = Common.randomArray(0, 3, 3)
                        val minuteRandom = Common.randomArray(0, 2, 2)
                        val seconRandom = Common.randomArray(0, 2, 2)
                        var hourStr = ""
                        // The first hour is written without a leading comma; later ones are
                        // appended with one, so the string never starts with a comma.
                        for (i in hourRandom.indices) {
                            if (hourStr == "") {
                                if (hourRandom[i] == 0) {
                                    hourStr = "8"
                                } else if (hourRandom[i] == 1) {
                                    hourStr = "9"
                                } else if (hourRandom[i] == 2) {
                                    hourStr = "10"
                                } else if (hourRandom[i] == 3) {
                                    hourStr = "11"
                                }
                            } else {
                                if (hourRandom[i] == 0) {
                                    hourStr += ",8"
                                } else if (hourRandom[i] == 1) {
                                    hourStr += ",9"
                                } else if (hourRandom[i] == 2) {
                                    hourStr += ",10"
                                } else if (hourRandom[i] == 3) {
                                    hourStr += ",11"
                                }
                            }
                        }
                        // Afternoon and evening hours are always appended with a leading comma
                        // because at least the morning part comes first; if the draws hold 3, 2
                        // and 2 values, for example [0,2,3], [1,2] and [0,1], the result is
                        // "8,10,11,15,16,19,20", seven hours.
                        for (i in minuteRandom.indices) {
                            if (minuteRandom[i] == 0) {
                                hourStr += ",14"
                            } else if (minuteRandom[i] == 1) {
                                hourStr += ",15"
                            } else if (minuteRandom[i] == 2) {
                                hourStr += ",16"
                            }
                        }
                        for (i in seconRandom.indices) {
                            if (seconRandom[i] == 0) {
                                hourStr += ",19"
                            } else if (seconRandom[i] == 1) {
                                hourStr += ",20"
                            } else if (seconRandom[i] == 2) {
                                hourStr += ",21"
                            }
                        }
                        smartRefresh(mList!![mPosition].id, hourStr, 7)
                    }
                }
            }

            override fun DialogClose() {

            }
        })
    }

    /**
     * Sends the schedule built by requestSmartParams; only a reply whose refreshQuota is present
     * and non-empty reloads page 1 and refreshes the logged-in user data.
     */
    private fun smartRefresh(jobId: String, str: String, num: Int) {
        mMyLoadingDialog!!.show()
        ApiRequest.smartRefresh(requestSmartParams(jobId, str, num), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                val json = JSONObject(response)
                val refreshQuota = if (json.has("refreshQuota")) {
                    json.getString("refreshQuota")
                } else {
                    ""
                }
                if (!TextUtils.isEmpty(refreshQuota)) {
                    pageNum = 1
                    requestPubJobList()
                    Common.requestLoginUserPersonData()
                }

            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    // 根据刷新天数获取每天刷新的小时和分钟数
    private fun requestSmartParams(jobId: String, str: String, num: Int): String {
        // Every scheduled refresh runs at minute 30 of each listed hour, with IsPrev fixed at 0.
        val json = JSONObject()
        try {
            json.put("JobIds", jobId)
            json.put("Hours", str)
            json.put("IsPrev", 0)
            json.put("Minute", 30)
            // Days are counted from the moment of the call plus i whole days, so the schedule
            // starts tomorrow; with num 3 it covers now+1, now+2 and now+3 days.
            val date1 = Date()
            val start = date1.time
            var startTime: Long = 0
            var endTime: Long = 0
            var DD = ""
            for (i in 1..num) {
                val dayTime = i.toLong() * 24 * 60 * 60 * 1000
                val day = start + dayTime
                // WeekDays collects Common.getWhatDay for every scheduled day, comma-separated, in
                // date order.
                if (TextUtils.isEmpty(DD)) {
                    DD = Common.getWhatDay(day)
                } else {
                    DD = DD + "," + Common.getWhatDay(day)
                }
                // startTime takes the first day and endTime the last; endTime is set only when num
                // is greater than 1, because with num 1 the i == 1 branch is taken.
                if (i == 1) {
                    startTime = day
                } else if (i == num) {
                    endTime = day
                }
            }
            // SimpleDateFormat.format accepts a Long as epoch milliseconds, giving "yyyy-MM-dd"
            // strings.
            json.put("BeginDate", sdf.format(startTime))
            json.put("EndDate", sdf.format(endTime))
            json.put("WeekDays", DD)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // An empty string is sent when building the JSON fails.
        return ""
    }

    /**
     * Called by the date picker; the flag is ignored, and the pieces are joined as year-month-day
     * to form the new end date for the selected job.
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String, mMonthStr: String, mDayStr: String) {
        val jobId: String? = mList!![mPosition].id
        jobTermination(1, jobId, "$mYearStr-$mMonthStr-$mDayStr")
    }

    // 职位管理操作
    internal fun jobTermination(type: Int, jobId: String?, issueEnd: String) {
        // Operation types handled here: 1 changes the end date, 2 stops publishing, 3 moves the
        // job to the front, and 5 refreshes it once.
        mMyLoadingDialog!!.show()
        ApiRequest.jobManager(requestJobManager(type, jobId, issueEnd), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean?) {
                mMyLoadingDialog!!.dismiss()
                // When isSuccess is false the loading dialog is dismissed and nothing else
                // happens: no toast and no reload.
                if (response!!.isSuccess) {
                    if (type == 1) {
                        toast("截止日期修改成功")
                    } else if (type == 2) {
                        toast("职位已终止发布")
                        // Stopping a job changes the account's job counts, so the cached account
                        // data is fetched again.
                        reuqestUserDate()
                    } else if (type == 3) {
                        // 前置
                        toast("职位前置成功")
                    } else if (type == 5) {
                        // 刷新 要更新main页 userinfo
                        toast("职位已刷新")
                        Common.requestLoginUserPersonData()
                    }
                    // Any successful operation reloads page 1 so the list reflects the change.
                    pageNum = 1
                    requestPubJobList()

                }
            }

            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss()
                if (msg != null) {
                    toast(msg)
                }
            }
        })
    }

    // 职位管理请求参数
    private fun requestJobManager(type: Int, jobId: String?, issueEnd: String): String {
        val json = JSONObject()
        try {
            json.put("OperateType", type)
            json.put("JobIds", jobId)
            // IssueEnd is included only for type 1; the other types ignore the issueEnd argument.
            if (type == 1) {
                json.put("IssueEnd", issueEnd)
            }
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    // 终止职位后 重新获取用户基本信息
    private fun reuqestUserDate() {
        // Replaces the cached account data with the server reply, updates the empty-state hint
        // from the new counts, then calls resetCpJobs on the host.
        ApiRequest.CPBASEINFO("", object : OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
            override fun onSuccess(response: CaBaseInfoBean?) {
                SharePreferenceManager.getInstance()!!.cpMain = response
                if (SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.jobNumber == 0) {
                    if (SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.pauseJobNumber > 0) {
                        val s = "您可以发布<font color='#FF4A33'>" + (SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.maxJobNumber - SharePreferenceManager.getInstance()!!.cpMain!!.userInfo.jobNumber) + "</font>个职位，从过期职位重新发布或新增职位"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = Html.fromHtml(s)
                        }
                        (activity as CpMainActivity).resetCpJobs()
                        return
                    }
                }
                (activity as CpMainActivity).resetCpJobs()
            }

            override fun onFailure(msg: String) {

            }
        })

    }

    /* 刷新列表重置数据 */
    fun requestJobsPublishingData() {
        // Public entry point that reloads the list from page 1, resetting any pagination.
        pageNum = 1
        requestPubJobList()
    }

    // 获取recycleview滚动距离
    private fun getScollYDistance(recyclerView: RecyclerView): Int {
        // Estimates the scroll offset by assuming every row is as tall as the first visible one:
        // first position 3, row height 200 and top -50 give 3 * 200 + 50 = 650.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView = layoutManager.findViewByPosition(position)
        val itemHeight = firstVisiableChildView!!.height
        return position * itemHeight - firstVisiableChildView.top
    }

    //初始化分享弹窗
    private fun initSharePopupWindown() {
        // Builds the share popup once per view, full width and wrapping its content, with focus so
        // it takes touches away from the list.
        val inflater = LayoutInflater.from(activity)
        val v = inflater.inflate(R.layout.popup_cp_job_share_layout, null)
        mSharePopupWindown = PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView1(v)
        mSharePopupWindown!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mSharePopupWindown!!.isTouchable = true
        mSharePopupWindown!!.isFocusable = true
        // A background drawable is what lets a PopupWindow close on outside touches on older
        // Android versions.
        mSharePopupWindown!!.setBackgroundDrawable(BitmapDrawable())
        mSharePopupWindown!!.setOnDismissListener(PopupListener(activity))
        mSharePopupWindown!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * Every button closes the popup and passes 1f to backgroundAlpha, reversing the 0.7 set when a
     * menu was opened.
     */
    private fun setPopupWindowView1(v: View) {
        val mwechat = v.findViewById(R.id.cp_job_popup_share_wechat_tv) as TextView
        val mMoments = v.findViewById(R.id.cp_job_popup_share_wechat_friend_tv) as TextView
        val mQQ = v.findViewById(R.id.cp_job_popup_share_QQ_tv) as TextView
        val mCopy = v.findViewById(R.id.cp_job_popup_share_copy_tv) as TextView
        val mPicture = v.findViewById(R.id.cp_job_popup_share_picture_tv) as TextView
        val mCancel = v.findViewById(R.id.cp_job_popup_share_layout_cancel_tv) as TextView
        mwechat.setOnClickListener {
            val appUtils = AppUtils()
            // Sharing to the chat app or its moments feed checks that its package is installed
            // first; otherwise only a toast is shown.
            if (appUtils.appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(Wechat.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装微信客户端")
            }
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(activity!!, 1f)
        }
        mMoments.setOnClickListener {
            val appUtils = AppUtils()
            if (appUtils.appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(WechatMoments.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装微信客户端")
            }
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(activity!!, 1f)
        }
        mQQ.setOnClickListener {
            val appUtils = AppUtils()
            // The QQ share checks for the QQ client's package the same way before calling
            // ShareSdkUtils.
            if (appUtils.appIsInstall("com.tencent.mobileqq")) {
                ShareSdkUtils.share(QQ.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装QQ客户端")
            }
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(activity!!, 1f)
        }

        mCopy.setOnClickListener {
            toast("已复制")
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(activity!!, 1f)
            // The link is copied as a raw URI clip built from shareUrl; the toast is shown before
            // the copy takes place.
            val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse(shareUrl)))
        }

        mPicture.setOnClickListener {
            // The picture share opens CpJobShareActivity for the job at mPosition, with source 2
            // and type 1, passing both its id and secondId.
            val intent = Intent(activity!!, CpJobShareActivity::class.java)
            intent.putExtra("mSource", 2)
            intent.putExtra("mType", 1)
            intent.putExtra("jobId", mList!![mPosition].id)
            intent.putExtra("jobSecondId", mList!![mPosition].secondId)
            startActivity(intent)
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(activity!!, 1f)

        }
        mCancel.setOnClickListener {
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(activity!!, 1f)
        }

    }
}
