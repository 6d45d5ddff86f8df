/*
 * Shows a paged list of followed companies, each with its nested job list, fetched from the server
 * as a JSON array and edited in place through a shared backing list. After the view is created,
 * initView sets up the empty-state placeholder, adapter, pull-to-refresh and scroll paging, then
 * loads page 1. requestData parses each response into beans and sends page 1 to refresh, which
 * replaces the list, and later pages to more, which appends. The public methods let outside
 * callers toggle selection mode, select or clear every item, read the selected ids and cancel
 * following the selected companies. The selection state is also kept in mFlag so that newly parsed
 * pages follow it.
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
import com.zendaza.androidproject51rc.personal.adapter.AttentionCPAdapter
import com.zendaza.androidproject51rc.personal.bean.AttentionCPBean
import com.zendaza.androidproject51rc.personal.bean.AttentionCPJobBean
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 关注心仪的公司
 */
class AttemtionCPFragment : BaseFragment() {

    /**
     * Page that the next requestData asks for; 1 means a reload that replaces the list, and it is
     * set back to 1 by pull-to-refresh and after a successful cancel.
     */
    private var pageNum: Int = 1
    /**
     * Not sent with the request; used only in the scroll listener, where a list shorter than this
     * is taken as a single incomplete page and paging stops.
     */
    private val pageSize: Int = 20
    /**
     * Set true when the scroll listener starts a load-more, and cleared by more() or by a failed
     * request for a page above 1, so only one page load runs at a time.
     */
    private var isLoading: Boolean = false//是否正在加载
    /**
     * While true, the next scroll retry asks for the same pageNum again instead of incrementing
     * it.
     */
    private var isLoadingFailure: Boolean = false//是否加载失败
    /**
     * Becomes true once the view exists, before initView runs.
     */
    private var isCanRunUserVisibleHint: Boolean = false

    /**
     * Backing list handed to the adapter at construction; the code always clears and refills it in
     * place and then calls notifyDataSetChanged, instead of assigning a new list.
     */
    private var mList: ArrayList<AttentionCPBean>? = null
    private var mAttentionCPAdapter: AttentionCPAdapter? = null
    private var mMyloadingDialog: MyLoadingDialog? = null
    /**
     * Select-all state: 1 marks every item selected, 2 marks every item unselected, and other
     * values leave isSelected as parsed; the default 2 makes new items start unselected.
     */
    private var mFlag = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once with the hosting activity and shown only while cancelAttention's request is
        // in flight.
        mMyloadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_attemtion_cp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.isCanRunUserVisibleHint = true
        initView()
        viewListener()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isCanRunUserVisibleHint) {
            return
        }
    }

    /**
     * Order matters: the adapter must exist before setRecyclerView attaches it, and requestData
     * comes last so the first response finds the list, adapter and refresh layout ready.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.view_null_layout_hint_tv).text = "关注心仪的企业随时掌握招聘动态哦~"
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).text = "去关注"
        requireView().findViewById<ImageView>(R.id.view_null_layout_iv).setImageResource(R.mipmap.icon_null_img2)
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).visibility = View.VISIBLE
        mList = ArrayList()
        mAttentionCPAdapter = AttentionCPAdapter(activity, mList)
        setSwipeRefreshLayout()
        setRecyclerView()
        requestData()
    }

    /**
     * The placeholder button opens the job search screen with the extras flag=7 and type=1, which
     * that activity reads.
     */
    private fun viewListener() {
        requireView().findViewById<Button>(R.id.view_null_layout_test_btn).setOnClickListener {
            val intent = Intent(activity, JobSearchActivity::class.java)
            intent.putExtra("flag", 7)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    /**
     * Handles a page-1 result: an empty list shows the placeholder and hides the RecyclerView,
     * anything else does the opposite, and then the old contents are replaced. Its only caller
     * passes a non-null list, so lists!! holds.
     */
    private fun refresh(lists: List<AttentionCPBean>?) {
        this.isLoadingFailure = false
        if (lists != null && lists.isNotEmpty()) {
            requireView().findViewById<View>(R.id.attention_cp_null_include).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.attention_cp_rv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.attention_cp_null_include).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.attention_cp_rv).visibility = View.GONE
        }
        if (mList != null) {
            if (mList!!.size > 0) {
                mList!!.clear()
            }
        }
        mList!!.addAll(lists!!)
        mAttentionCPAdapter!!.notifyDataSetChanged()
    }

    /**
     * Appends a later page without touching placeholder visibility. Clearing isLoading here is
     * what allows the next scroll to the bottom to request another page; an empty page adds
     * nothing.
     */
    private fun more(lists: List<AttentionCPBean>?) {
        this.isLoadingFailure = false
        this.isLoading = false
        if (mAttentionCPAdapter!!.footerView != null) {
            mAttentionCPAdapter!!.setFooterViewHide()
        }
        mList!!.addAll(lists!!)
        mAttentionCPAdapter!!.notifyDataSetChanged()
    }

    /**
     * Paging fires only when the last item is visible and the user scrolls down (dy > 0). Example:
     * if the adapter reports 20 items, the last visible position is 19 and 19 + 1 == 20, and 20 is
     * not below pageSize, so a load starts; a first page of 12 items stops at the pageSize check.
     */
    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.attention_cp_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.attention_cp_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.attention_cp_rv).adapter = mAttentionCPAdapter
        requireView().findViewById<RecyclerView>(R.id.attention_cp_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                val itemCount = mAttentionCPAdapter!!.itemCount
                if (lastVisibleItemPosition + 1 == itemCount && dy > 0) {
                    //达到最后一条，上拉才加载
                    //判断全屏加载时,是否不满一屏,不满不加载
                    if (itemCount < pageSize) {
                        return
                    }
                    // During a pull-to-refresh, any footer is hidden and paging is skipped, so
                    // pageNum is not raised while page 1 is reloading.
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl).isRefreshing) {
                        //刷新Footer不可见
                        if (mAttentionCPAdapter!!.footerView != null) {
                            mAttentionCPAdapter!!.setFooterViewHide()
                        }
                        return
                    }
                    if (!isLoading) {
                        isLoading = true
                        //显示加载更多
                        setFooter(requireView().findViewById<RecyclerView>(R.id.attention_cp_rv))
                        // After a failure the same page is retried; otherwise pageNum moves to the
                        // next page before the request.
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
     * A refresh resets to page 1 only when the network is connected; otherwise the spinner is
     * stopped at once and an error toast is shown.
     */
    private fun setSwipeRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.pink1))
        requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (NetWorkUtils.isConnected(activity)) {
                    pageNum = 1
                    requestData()
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl).isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * Inflates a new footer on each load-more and hands it to the adapter, which more() and the
     * failure path later hide.
     */
    private fun setFooter(recyclerView: RecyclerView) {
        var footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAttentionCPAdapter!!.setFooterView(footerView)
    }

    /**
     * Always requests the current pageNum and turns the refresh spinner on, for load-more too.
     * Both callbacks return early when the fragment's view is gone, so late responses do not touch
     * views.
     */
    fun requestData() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl).isRefreshing = true
        }
        ApiRequest.requestAttentionCPData(pageNum, object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String?) {
                if (view == null) {
                    return
                }
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl).isRefreshing = false
                }
                val attentionList = ArrayList<AttentionCPBean>()
                // An empty response gives an empty list: on page 1 the placeholder appears, and on
                // later pages nothing is appended. If a JSONException stops the loop, the
                // companies parsed before it are kept and still shown.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        val array = JSONArray(response)
                        for (i in 0 until array.length()) {
                            val `object` = array.getJSONObject(i)
                            val bean = AttentionCPBean()
                            if (`object`.has("id")) {
                                bean.id = `object`.getString("id")
                            }
                            if (`object`.has("cpLogo")) {
                                bean.cpLogo = `object`.getString("cpLogo")
                            }
                            if (`object`.has("companyName")) {
                                bean.companyName = `object`.getString("companyName")
                            }
                            if (`object`.has("companySize")) {
                                bean.companySize = `object`.getString("companySize")
                            }
                            if (`object`.has("companyKind")) {
                                bean.companyKind = `object`.getString("companyKind")
                            }
                            if (`object`.has("industry")) {
                                bean.industry = `object`.getString("industry")
                            }
                            if (`object`.has("addDate")) {
                                bean.addDate = `object`.getString("addDate")
                            }

                            if (`object`.has("job")) {
                                // getString returns the JSON text of the job value, which is
                                // parsed again as an array, so a malformed job value ends parsing
                                // for the rest of the response.
                                val jobArray = JSONArray(`object`.getString("job"))
                                val jobList = ArrayList<AttentionCPJobBean>()
                                for (j in 0 until jobArray.length()) {
                                    val jobObject = jobArray.getJSONObject(j)
                                    val jobBean = AttentionCPJobBean()
                                    if (jobObject.has("jobId")) {
                                        jobBean.jobId = jobObject.getString("jobId")
                                    }
                                    if (jobObject.has("jobName")) {
                                        jobBean.jobName = jobObject.getString("jobName")
                                    }
                                    if (jobObject.has("salary")) {
                                        jobBean.salary = jobObject.getString("salary")
                                    }
                                    if (jobObject.has("city")) {
                                        jobBean.city = jobObject.getString("city")
                                    }
                                    if (jobObject.has("education")) {
                                        jobBean.education = jobObject.getString("education")
                                    }
                                    if (jobObject.has("isOnline")) {
                                        // isOnline and jobValid arrive as strings and are
                                        // converted with Common.toBoolean; absent keys leave the
                                        // bean's defaults.
                                        jobBean.isOnline = Common.toBoolean(jobObject.getString("isOnline"))
                                    }
                                    if (jobObject.has("issueDate")) {
                                        jobBean.issueDate = jobObject.getString("issueDate")
                                    }
                                    if (jobObject.has("jobValid")) {
                                        jobBean.jobValid = Common.toBoolean(jobObject.getString("jobValid"))
                                    }
                                    if (jobObject.has("experience")) {
                                        jobBean.experience = jobObject.getString("experience")
                                    }
                                    if (jobObject.has("jobSecondId")) {
                                        jobBean.jobSecondId = jobObject.getString("jobSecondId")
                                    }
                                    jobList.add(jobBean)
                                }
                                bean.job = jobList
                            }
                            // The select-all state from selectOrNot() is carried onto freshly
                            // parsed companies.
                            if (mFlag == 1) {
                                bean.isSelected = true
                            } else if (mFlag == 2) {
                                bean.isSelected = false
                            }
                            attentionList.add(bean)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                // Routes on pageNum at response time, so page 1 replaces the list and any higher
                // page appends.
                if (pageNum == 1) {
                    refresh(attentionList)
                } else {
                    more(attentionList)
                }
            }

            // Only a failed page above 1 releases isLoading and marks a failure for retry; a
            // failed page 1 just stops the spinner and shows the message, keeping the current
            // list.
            override fun onFailure(msg: String) {
                if (view == null) {
                    return
                }
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.attention_cp_srl).isRefreshing = false
                }
                if (pageNum > 1) {
                    isLoading = false
                    isLoadingFailure = true
                    if (mAttentionCPAdapter!!.footerView != null) {
                        mAttentionCPAdapter!!.setFooterViewHide()
                    }
                }
                toast(msg)
            }
        })
    }

    /**
     * Passes the selection-mode switch to the adapter.
     */
    fun setShow(select: Boolean) {
        mAttentionCPAdapter!!.setSelectShow(select)
    }

    /**
     * Stores the flag so later pages follow it, then sets isSelected on the same bean objects and
     * refills mList with them; a flag other than 1 or 2 changes no item.
     */
    fun selectOrNot(flag: Int) {
        mFlag = flag
        val newList = ArrayList<AttentionCPBean>()
        newList.addAll(mList!!)
        if (flag == 1) {
            for (i in newList.indices) {
                newList[i].isSelected = true
            }
        } else if (flag == 2) {
            for (i in newList.indices) {
                newList[i].isSelected = false
            }
        }
        mList!!.clear()
        mList!!.addAll(newList)
        mAttentionCPAdapter!!.notifyDataSetChanged()
    }

    /**
     * Joins the ids of selected companies with commas, e.g. selected ids 5 and 9 give "5,9", sends
     * them, and on success reloads from page 1.
     */
    fun cancelAttention() {
        var newList = ""
        for (i in mList!!.indices) {
            if (mList!![i].isSelected) {
                // The first selected id starts the string, so there is no leading comma.
                if (newList.length == 0) {
                    newList = mList!![i].id!!
                } else {
                    newList = newList + "," + mList!![i].id
                }
            }
        }
        mMyloadingDialog!!.show()
        ApiRequest.cancelCollectOrAttentionData(requestParams(newList), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String?) {
                // The dialog is dismissed before the view check so it closes even when the view is
                // gone.
                mMyloadingDialog!!.dismiss()
                if (view == null) {
                    return
                }
                // Only the exact body "true" counts as success; any other body leaves the list as
                // it is, with no message.
                if (response.equals("true")) {
                    toast("已取消关注")
                    pageNum = 1
                    requestData()
                }
            }

            override fun onFailure(msg: String) {
                mMyloadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the body {"Ids": ids, "IdType": 1}; an empty string is returned only if building the
     * JSON throws.
     */
    private fun requestParams(collectIds: String): String {
        val `object` = JSONObject()
        try {
            `object`.put("Ids", collectIds)
            `object`.put("IdType", 1)
            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Same comma-joined id string as cancelAttention builds, returned without any request; empty
     * when nothing is selected.
     */
    fun getListSizeString(): String {
        var newList = ""
        for (i in mList!!.indices) {
            if (mList!![i].isSelected) {
                if (newList.length == 0) {
                    newList = mList!![i].id!!
                } else {
                    newList = newList + "," + mList!![i].id
                }
            }
        }
        return newList
    }

    /**
     * Number of loaded companies across all pages, or 0 when the list is null or empty.
     */
    fun getListSize(): Int {
        if (mList != null) {
            if (mList!!.size > 0) {
                return mList!!.size
            }
        }
        return 0
    }

}
