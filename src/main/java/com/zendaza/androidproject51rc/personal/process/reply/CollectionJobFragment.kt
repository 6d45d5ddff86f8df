/*
 * Shows the user's collected jobs in a paged list that supports pull-to-refresh, and lets the user
 * select items and remove them. The first page loads as soon as the view is created. requestData
 * fetches the page held in pageNum, parses the JSON array into CollectJobBean objects, and sends
 * them to refresh() when pageNum is 1, which replaces the list, or to more() for later pages,
 * which appends them. Scrolling to the end increases pageNum and shows a footer. isLoading and
 * isLoadingFailure stop overlapping page requests and let a failed page be asked for again. The
 * selection state in mFlag is applied to every item parsed, and cancelCollect posts the selected
 * ids and then reloads from page 1.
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
import com.zendaza.androidproject51rc.personal.adapter.CollectionJobAdapter
import com.zendaza.androidproject51rc.personal.bean.CollectJobBean
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 收藏的职位
 */
class CollectionJobFragment : BaseFragment(), CollectionJobAdapter.CollectionJobOnclickListener {
    /**
     * Set to true only in onViewCreated, so setUserVisibleHint can tell a visibility change that
     * arrives before the view exists from one that arrives after.
     */
    private var isCanRunUserVisibleHint = false

    private var mCollectionJobAdapter: CollectionJobAdapter? = null
    private var mList: ArrayList<CollectJobBean>? = null
    /**
     * 1-based page index sent to requestCollectJob; the value 1 makes onSuccess replace the list,
     * and any higher value makes it append.
     */
    private var pageNum = 1
    /**
     * Used only as a threshold in the scroll listener: loading more is attempted only when the
     * adapter reports at least 20 items.
     */
    private val pageSize = 20
    /**
     * Also blocks a second load-more request while one is running; only more() and a failed
     * request with pageNum above 1 set it back to false.
     */
    private var isLoading = false //是否显示footer
    /**
     * When true, the next scroll to the end asks for the same pageNum again instead of the next
     * one. For example, if page 3 fails, the next scroll requests page 3 again.
     */
    private var isLoadingFailure = false //是否加载失败 默认false

    private var mMyloadingDialog: MyLoadingDialog? = null

    /**
     * 是否选中状态
     * 1 全选
     * 2 取消全选(默认)
     */
    private var mFlag = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created with the hosting activity before any view exists; it is shown only while
        // cancelCollect waits for its response.
        mMyloadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collection_job, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is set first, then initView builds the list and starts the first requestData.
        isCanRunUserVisibleHint = true
        initView()
        viewListener()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && isCanRunUserVisibleHint) {

        }
    }

    private fun initView() {
        // Fills the shared empty-state layout with text, an image and a button for this screen.
        view!!.findViewById<TextView>(R.id.view_null_layout_hint_tv).text = "关注心仪的职位适时投递抢得先机哦~"
        view!!.findViewById<Button>(R.id.view_null_layout_test_btn).text = "去关注"
        view!!.findViewById<ImageView>(R.id.view_null_layout_iv).setImageResource(R.mipmap.icon_null_img2)
        view!!.findViewById<Button>(R.id.view_null_layout_test_btn).visibility = View.VISIBLE

        // The adapter is given mList. Every later update changes mList in place and then calls
        // notifyDataSetChanged; no new list is passed to the adapter.
        mList = ArrayList()
        mCollectionJobAdapter = CollectionJobAdapter(activity, mList, this)

        // The refresh layout and RecyclerView must be set up before requestData, which turns on
        // the refresh indicator and later fills the adapter.
        setSwipeRefreshLayout()
        setRecyclerView()

        requestData()
    }

    private fun viewListener() {
        view!!.findViewById<Button>(R.id.view_null_layout_test_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, JobSearchActivity::class.java)
                intent.putExtra("flag", 7)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        })
    }

    /**
     * Handles page-1 results. It shows the empty-state include when the result has no items and
     * the RecyclerView otherwise. The null checks on findViewById skip any view the layout does
     * not contain.
     */
    private fun refresh(lists: List<CollectJobBean>?) {
        isLoadingFailure = false
        if (lists != null && lists.size > 0) {
            if (view!!.findViewById<View>(R.id.collection_job_null_include) != null) {
                view!!.findViewById<View>(R.id.collection_job_null_include).visibility = View.GONE
            }

            if (view!!.findViewById<RecyclerView>(R.id.collection_job_rv) != null) {
                view!!.findViewById<RecyclerView>(R.id.collection_job_rv).visibility = View.VISIBLE
            }
        } else {
            if (view!!.findViewById<View>(R.id.collection_job_null_include) != null) {
                view!!.findViewById<View>(R.id.collection_job_null_include).visibility = View.VISIBLE
            }

            if (view!!.findViewById<RecyclerView>(R.id.collection_job_rv) != null) {
                view!!.findViewById<RecyclerView>(R.id.collection_job_rv).visibility = View.GONE
            }
        }

        // Clearing before addAll makes a page-1 load replace the contents. For example, if 25
        // items are held and the reload returns 3, the list ends with 3.
        if (mList != null && mList!!.size > 0) {
            mList!!.clear()
        }
        mList!!.addAll(lists!!)
        mCollectionJobAdapter!!.notifyDataSetChanged()
    }

    /**
     * Handles results for pages above 1. It appends them and clears isLoading so that a later
     * scroll can request the next page.
     */
    private fun more(lists: List<CollectJobBean>?) {
        isLoadingFailure = false
        isLoading = false
        if (mCollectionJobAdapter!!.footerView != null) {
            mCollectionJobAdapter!!.setFooterViewHide()
        }

        mList!!.addAll(lists!!)
        mCollectionJobAdapter!!.notifyDataSetChanged()
    }

    private fun setRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.collection_job_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.collection_job_rv).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.collection_job_rv).adapter = mCollectionJobAdapter
        view!!.findViewById<RecyclerView>(R.id.collection_job_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Load more fires when the last visible position plus one equals the item count
                // while the user scrolls down (dy > 0). For example, with 20 items and last
                // visible index 19, 19 + 1 == 20 and 20 >= 20, so a request is made. With 12 items
                // the size check fails, so a short first page never pages.
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition() //获取最后一个可见的item position
                val itemCount = mCollectionJobAdapter!!.itemCount //获取总条数

                if (lastVisibleItemPosition + 1 == itemCount && dy > 0) {  //如果当前显示的是最后一个条目 并且是向下滚动
                    if (itemCount >= pageSize) { //至少一页数据

                        //是否处在刷新状态
                        if (view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl).isRefreshing) {
                            if (mCollectionJobAdapter!!.footerView != null) {
                                mCollectionJobAdapter!!.setFooterViewHide()
                            }
                            return
                        }

                        //由isLoading控制不能在连续上拉超过一页数据
                        if (!isLoading) {
                            isLoading = true
                            // The footer is attached before the request so the loading row is
                            // visible while it runs.
                            setFooter(view!!.findViewById(R.id.collection_job_rv))

                            // pageNum moves on only when the previous page attempt did not fail.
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

    private fun setSwipeRefreshLayout() {
        // activity!! requires the fragment to be attached when this runs.
        view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.pink1))
        view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                //下拉刷新
                if (NetWorkUtils.isConnected(activity)) {
                    // Going back to page 1 makes the result go through refresh(). When there is no
                    // network, the indicator is stopped here because requestData is not called.
                    pageNum = 1
                    requestData()
                } else {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl).isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * Inflates a new footer for each load-more. The RecyclerView is given only for layout
     * parameters and is not attached as the parent (attachToRoot is false).
     */
    private fun setFooter(recyclerView: RecyclerView) {
        val inflater = LayoutInflater.from(activity)
        val footview = inflater.inflate(R.layout.layout_footer_load, recyclerView, false)
        mCollectionJobAdapter!!.setFooterView(footview)
    }

    /**
     * Public, and reads pageNum at the moment it is called, so callers set the page first. It
     * returns early if the view is already gone.
     */
    fun requestData() {
        if (view == null) return
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl) != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl).isRefreshing = true
        }

        ApiRequest.requestCollectJob(pageNum, object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String?) {
                // The response can arrive after the view is destroyed, so each callback checks
                // view again before touching it.
                if (view == null) return
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl) != null) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl).isRefreshing = false
                }

                val list = ArrayList<CollectJobBean>()

                // A null or empty response leaves the list empty; for page 1 this shows the empty
                // state.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Expects a top-level JSON array. Each field is copied only when present,
                        // so a missing key keeps the bean's default value.
                        val jsonArray = JSONArray(response)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val entity = CollectJobBean()
                            if (jsonObject.has("id")) {
                                entity.id = jsonObject.getString("id")
                            }
                            if (jsonObject.has("addDate")) {
                                entity.addDate = Common.toDate(jsonObject.getString("addDate"))
                            }
                            if (jsonObject.has("jobId")) {
                                entity.jobId = jsonObject.getString("jobId")
                            }
                            if (jsonObject.has("jobName")) {
                                entity.jobName = jsonObject.getString("jobName")
                            }
                            if (jsonObject.has("jobValid")) {
                                entity.jobValid = Common.toBoolean(jsonObject.getString("jobValid"))
                            }
                            if (jsonObject.has("companyName")) {
                                entity.companyName = jsonObject.getString("companyName")
                            }
                            if (jsonObject.has("cpLogo")) {
                                entity.cpLogo = jsonObject.getString("cpLogo")
                            }
                            if (jsonObject.has("city")) {
                                entity.city = jsonObject.getString("city")
                            }
                            if (jsonObject.has("education")) {
                                entity.education = jsonObject.getString("education")
                            }
                            if (jsonObject.has("salary")) {
                                entity.salary = jsonObject.getString("salary")
                            }
                            if (jsonObject.has("isOnline")) {
                                entity.isOnline = Common.toBoolean(jsonObject.getString("isOnline"))
                            }
                            if (jsonObject.has("isApply")) {
                                entity.isApply = jsonObject.getString("isApply")
                            }
                            if (jsonObject.has("experience")) {
                                entity.experience = jsonObject.getString("experience")
                            }
                            if (jsonObject.has("jobSecondId")) {
                                entity.jobSecondId = jsonObject.getString("jobSecondId")
                            }

                            if (jsonObject.has("employType")) {
                                entity.employType = Common.toInt(jsonObject.getString("employType"), 0)
                            }

                            if (jsonObject.has("partTimeSalary")) {
                                entity.partTimeSalary = jsonObject.getString("partTimeSalary")
                            }

                            // Newly parsed items take the current select-all state, so a page
                            // loaded after "select all" arrives already selected.
                            if (mFlag == 1) {
                                entity.isSelected = true
                            } else if (mFlag == 2) {
                                entity.isSelected = false
                            }

                            list.add(entity)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        onFailure(resources.getString(R.string.request_error))
                        return
                    }
                }

                // The page number decides whether the result replaces the list or is appended to
                // it.
                if (pageNum == 1) {
                    refresh(list)
                } else {
                    more(list)
                }
            }

            override fun onFailure(msg: String) {
                if (view == null) return
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl) != null) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.collection_job_srl).isRefreshing = false
                }

                // Only paged loads change the flags: isLoadingFailure makes the next scroll retry
                // the same page. A failed page 1 leaves the current list as it is and only shows
                // the message.
                if (pageNum > 1) {
                    isLoading = false
                    isLoadingFailure = true
                    if (mCollectionJobAdapter!!.footerView != null) {
                        mCollectionJobAdapter!!.setFooterViewHide()
                    }
                }

                toast(msg)
            }
        })
    }

    /**
     * 展示选择状态
     */
    fun setShow(select: Boolean) {
        // Passes the select-mode visibility to the adapter; the selection flags are not changed.
        mCollectionJobAdapter!!.setSelectShow(select)
    }

    /**
     * 全选或取消全选
     */
    fun selectOrNot(flag: Int) {
        // Storing the flag lets later loads inherit the state. A value other than 1 or 2 changes
        // no item but is still stored.
        mFlag = flag

        // The copy holds the same bean objects, so the flags set here change the items that refill
        // mList below.
        val mNewList = ArrayList<CollectJobBean>()
        mNewList.addAll(mList!!)

        if (flag == 1) {
            for (i in mNewList.indices) {
                mNewList[i].isSelected = true
            }
        } else if (flag == 2) {
            for (i in mNewList.indices) {
                mNewList[i].isSelected = false
            }
        }

        mList!!.clear()
        mList!!.addAll(mNewList)
        mCollectionJobAdapter!!.notifyDataSetChanged()
    }

    /**
     * 取消收藏
     */
    fun cancelCollect() {
        // Selected ids are joined with commas in list order. For example, selected ids 12 and 15
        // give "12,15".
        var ids = ""

        for (i in mList!!.indices) {
            if (mList!![i].isSelected) {
                if (ids.isEmpty()) {
                    ids = mList!![i].id
                } else {
                    ids = ids + "," + mList!![i].id
                }
            }
        }

        // The dialog stays up until either callback dismisses it.
        mMyloadingDialog!!.show()
        ApiRequest.cancelCollectOrAttentionData(requestParams(ids), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String?) {
                mMyloadingDialog!!.dismiss()
                // Only the exact body "true" counts as success, and it triggers a reload from page
                // 1 so the removed items drop out. Any other body just closes the dialog.
                if (response == "true") {
                    toast("已取消收藏")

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
     * Builds the request body with the comma-joined ids under "Ids" and 1 under "IdType". If JSON
     * building fails, it returns an empty string.
     */
    private fun requestParams(collectIds: String): String {
        val obj = JSONObject()
        try {
            obj.put("Ids", collectIds)
            obj.put("IdType", 1)
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Reloads from page 1, so the result goes through refresh() and replaces the list.
     */
    override fun jobApplyClick() {
        pageNum = 1
        requestData()
    }

    /**
     * 获取已选择收藏职位的id集合
     */
    fun getListSizeString(): String {
        // Uses the same comma join as cancelCollect and returns an empty string when nothing is
        // selected.
        var ids = ""

        for (i in mList!!.indices) {
            if (mList!![i].isSelected) {
                if (ids.isEmpty()) {
                    ids = mList!![i].id
                } else {
                    ids = ids + "," + mList!![i].id
                }
            }
        }

        return ids
    }

    fun getListSize(): Int {
        // Returns the number of loaded items, not the number selected; the result is 0 when the
        // list is null or empty.
        return if (mList != null && mList!!.isNotEmpty()) {
            mList!!.size
        } else {
            0
        }
    }
}
