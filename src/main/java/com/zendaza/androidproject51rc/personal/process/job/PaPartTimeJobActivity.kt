/*
 * Shows a paged list of part-time jobs filtered by work place, part-time type, settlement cycle
 * and education. The four filters are kept as string fields. Settlement cycle and education are
 * chosen from two ListView dropdowns shown in place. Work place and type are chosen in other
 * activities and come back through onActivityResult. Every filter change sets pageNum to 1 and
 * calls requestData, which sends the JSON from requestParams and then either replaces the list
 * (page 1) or appends to it. Scrolling to the bottom asks for the next page, and isLoading,
 * isLoadingFailure and hasMorePage decide whether and which page is sent.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.JobPartTimeListAdapter
import com.zendaza.androidproject51rc.personal.adapter.PartTimeOtherAdapter
import com.zendaza.androidproject51rc.personal.bean.job.JobPartTimeBaseBean
import com.zendaza.androidproject51rc.personal.bean.job.JobPartTimeBean
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.WebSiteNameUtil

import kotlinx.android.synthetic.main.activity_pa_part_time_job.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 个人版 - 找工作-兼职招聘页面
 */
class PaPartTimeJobActivity : BaseActivity(),
    View.OnClickListener {

    /**
     * Set to true only by the scroll listener when it starts a next-page load, and cleared by
     * more() or onFailure; while true, further bottom-scroll events start no second request.
     */
    private var isLoading = false // 是否正在加载数据
    /**
     * When true, the next bottom-scroll load resends the same pageNum instead of incrementing it;
     * refresh() and more() clear it on any successful non-empty response.
     */
    private var isLoadingFailure = false // 是否加载失败
    /**
     * Recomputed on every successful response as jobList.size >= pageSize: 20 items gives true, 13
     * gives false, which stops further scroll loads.
     */
    private var hasMorePage = true // 是否还有更多页面
    /**
     * Backing list shared by reference with mAdapter; refresh() and more() change it in place, so
     * the adapter sees the changes after notifyDataSetChanged.
     */
    private var mList: ArrayList<JobPartTimeBean>? = null
    private var mAdapter: JobPartTimeListAdapter? = null
    // -- 条件
    private var mList1: ArrayList<Dictionary>? = null
    /**
     * Education options: "不限" with id 100 at index 0, then the rows from DbManager, so a ListView
     * position maps straight to an index in mList1.
     */
    private var mAdapter1: PartTimeOtherAdapter? = null // 学历
    private var mList2: ArrayList<Dictionary>? = null
    /**
     * Settlement-cycle options are the fixed ids 1 to 4, built in initView.
     */
    private var mAdapter2: PartTimeOtherAdapter? = null // 结算周期
    /**
     * Starts equal to mDcRegionId; requestParams sends MapPlaceId only when this is non-empty and
     * differs from mDcRegionId, otherwise it sends RegionId.
     */
    private var mMapPlaceId = "" // 地图工作地址id
    private var mDcRegionId = "" // 工作地点id
    private var mWorkPlaceStr = "" // 工作地点名称
    /**
     * Filled only from the type picker's result (request code 102); an empty name makes the header
     * show the placeholder "兼职类型".
     */
    private var mJZTypeId = "" // 兼职类型id
    private var mJZTypeName = "" // 兼职类型名称
    /**
     * An empty filter id draws its header black with icon_bottom; a non-empty id draws it in
     * text_parttime with icon_bottom_pink. Empty ids are still sent as empty strings in the
     * request JSON.
     */
    private var mJSZhouQiId = "" // 结算周期id
    private var mEducationId = "" // 学历要求id
    /**
     * 1-based page index; the value 1 makes onSuccess replace the list instead of appending to it.
     */
    private var pageNum = 1
    /**
     * Used both as the threshold for hasMorePage and as the minimum item count before the scroll
     * listener pages.
     */
    private val pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_part_time_job)

        // initView must run first: it creates the lists and adapters that the listeners later read
        // with !!, and it starts the first request.
        initView()
        viewListener()
    }

    /**
     * Sets up both dropdown option lists and the default region. It creates mAdapter before
     * setRecyclerView attaches it, then loads page 1.
     */
    private fun initView() {
        common_title_tv.text = "兼职招聘"
        common_bottom_line_tv.visibility = View.VISIBLE

        view_null_layout_hint_tv.text = "主人，这里一片荒土\n换个条件试试吧"

        mList1 = arrayListOf()
        mList1?.add(Dictionary(100, "不限"))
        mList1?.addAll(DbManager(this@PaPartTimeJobActivity).education)
        mAdapter1 = PartTimeOtherAdapter(this@PaPartTimeJobActivity, mList1)
        part_time_education_lv.adapter = mAdapter1

        mList2 = arrayListOf()
        mList2?.add(Dictionary(1, "完工结算"))
        mList2?.add(Dictionary(2, "日结"))
        mList2?.add(Dictionary(3, "周结"))
        mList2?.add(Dictionary(4, "月结"))
        mAdapter2 = PartTimeOtherAdapter(this@PaPartTimeJobActivity, mList2)
        part_time_zhouqi_lv.adapter = mAdapter2

        // Both ids get the same website_id string, so the first request takes the RegionId branch
        // of requestParams.
        mDcRegionId = getString(R.string.website_id)
        mMapPlaceId = getString(R.string.website_id)
        // If the province name is non-empty, viewAllClose shows it in the selected colour.
        mWorkPlaceStr = WebSiteNameUtil.getProvinceName(this@PaPartTimeJobActivity)

        mList = arrayListOf()
        // The adapter holds the same mList instance that refresh() and more() later fill.
        mAdapter = JobPartTimeListAdapter(this@PaPartTimeJobActivity, mList)

        setSwipeRefreshLayout()
        setRecyclerView()
        // Page 1, so the first response goes through the empty-or-replace branch.
        pageNum = 1
        requestData()
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this@PaPartTimeJobActivity)
        pa_part_time_workplace_ll.setOnClickListener(this@PaPartTimeJobActivity) // 工作地点
        pa_part_time_jz_type_ll.setOnClickListener(this@PaPartTimeJobActivity) // 兼职类型
        pa_part_time_js_zhouqi_ll.setOnClickListener(this@PaPartTimeJobActivity) // 结算周期
        pa_part_time_xueli_ll.setOnClickListener(this@PaPartTimeJobActivity) // 学历要求
        // Taps on the blank area under each open dropdown only close it, through viewAllClose.
        part_time_zhouqi_ll2.setOnClickListener(this@PaPartTimeJobActivity) // 结算周期 - 下方空布局
        part_time_education_ll2.setOnClickListener(this@PaPartTimeJobActivity) // 学历要求 - 下方空布局
        // 结算周期
        part_time_zhouqi_lv.setOnItemClickListener { parent, view, position, id ->
            mJSZhouQiId = mList2!![position].id.toString()
            // The header shows the chosen label. The stored id is the Dictionary id as a string,
            // e.g. "日结" gives "2". viewAllClose then hides the dropdown and draws the header as
            // selected.
            pa_part_time_js_zhouqi_tv.text = mList2!![position].value
            viewAllClose()

            // A new filter restarts from page 1, so the response replaces the current list.
            pageNum = 1
            requestData()
        }
        // 学历要求
        part_time_education_lv.setOnItemClickListener { parent, view, position, id ->
            mEducationId = mList1!![position].id.toString()
            // Picking "不限" stores "100", which is non-empty, so the header is drawn as selected
            // and "100" is sent as EducationId.
            pa_part_time_xueli_tv.text = mList1!![position].value
            viewAllClose()

            pageNum = 1
            requestData()
        }
    }

    /**
     * Handles the back button, the two inline dropdown headers, the two picker launchers and the
     * blank areas below the dropdowns.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // 结束页面
            R.id.common_back_iv -> finish()
            // 结算周期
            R.id.pa_part_time_js_zhouqi_ll -> {
                // Hides both dropdowns and redraws all headers from stored state before this
                // dropdown's entries are marked.
                viewAllClose()
                // Marks the entry whose id string equals mJSZhouQiId, e.g. "3" marks 周结; an empty
                // id marks nothing.
                for (i in mList2!!.indices) {
                    mList2!![i].isTextSelect = (mList2!![i].id.toString() == mJSZhouQiId)
                }
                // Redraws the list so the adapter shows the new isTextSelect flags.
                mAdapter2!!.notifyDataSetChanged()

                if (part_time_zhouqi_ll.visibility == View.VISIBLE) {
                    part_time_zhouqi_ll.visibility = View.GONE

                    if (TextUtils.isEmpty(mJSZhouQiId)) {
                        pa_part_time_js_zhouqi_tv.setTextColor(
                            ContextCompat.getColor(
                                this@PaPartTimeJobActivity,
                                R.color.black
                            )
                        )
                        pa_part_time_js_zhouqi_tv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom),
                            null
                        )
                    } else {
                        pa_part_time_js_zhouqi_tv.setTextColor(
                            ContextCompat.getColor(
                                this@PaPartTimeJobActivity,
                                R.color.text_parttime
                            )
                        )
                        pa_part_time_js_zhouqi_tv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom_pink),
                            null
                        )
                    }
                } else {
                    // Opens the cycle dropdown and draws its header in the active colour while it
                    // is open.
                    part_time_zhouqi_ll.visibility = View.VISIBLE
                    pa_part_time_js_zhouqi_tv.setTextColor(
                        ContextCompat.getColor(
                            this@PaPartTimeJobActivity,
                            R.color.text_parttime
                        )
                    )
                }
            }
            // 学历要求
            R.id.pa_part_time_xueli_ll -> {
                viewAllClose()
                // Same marking as for the cycle list; with mEducationId empty, even "不限" is left
                // unmarked.
                for (i in mList1!!.indices) {
                    mList1!![i].isTextSelect = (mList1!![i].id.toString() == mEducationId)
                }
                mAdapter1!!.notifyDataSetChanged()

                if (part_time_education_ll.visibility == View.VISIBLE) {
                    part_time_education_ll.visibility = View.GONE

                    if (TextUtils.isEmpty(mEducationId)) {
                        pa_part_time_xueli_tv.setTextColor(
                            ContextCompat.getColor(
                                this@PaPartTimeJobActivity,
                                R.color.black
                            )
                        )
                        pa_part_time_xueli_tv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom),
                            null
                        )
                    } else {
                        pa_part_time_xueli_tv.setTextColor(
                            ContextCompat.getColor(
                                this@PaPartTimeJobActivity,
                                R.color.text_parttime
                            )
                        )
                        pa_part_time_xueli_tv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom_pink),
                            null
                        )
                    }
                } else {
                    // Opens the education dropdown.
                    part_time_education_ll.visibility = View.VISIBLE
                }
            }
            // 工作地点
            R.id.pa_part_time_workplace_ll -> {
                // Passes the current region id, place name and map place id as extras; the
                // picker's answer comes back with request code 101.
                val intent = Intent(
                    this@PaPartTimeJobActivity,
                    JobPartTimeWorkPlaceActivity::class.java
                )
                intent.putExtra("dcRegionId", mDcRegionId)
                intent.putExtra("workPlaceStr", mWorkPlaceStr)
                intent.putExtra("mapPlaceId", mMapPlaceId)
                // 101 is the code that onActivityResult matches to read the work-place extras.
                startActivityForResult(intent, 101)
            }
            // 兼职类型
            R.id.pa_part_time_jz_type_ll -> {
                val intent = Intent(this@PaPartTimeJobActivity, PartTimeJobTypeActivity::class.java)
                // The current type id and name go to the picker; the answer returns under request
                // code 102.
                intent.putExtra("mTypeId", mJZTypeId)
                intent.putExtra("mTypeName", mJZTypeName)
                startActivityForResult(intent, 102)
            }
            // 下方空布局
            R.id.part_time_zhouqi_ll2 -> viewAllClose()
            // Like the cycle blank area, this only closes the open dropdown.
            R.id.part_time_education_ll2 -> viewAllClose()
        }
    }

    /**
     * Hides both dropdowns and redraws all four headers from the stored filter values. It runs
     * before a dropdown opens, after a dropdown choice and on every activity result.
     */
    private fun viewAllClose() {
        // 工作地点默认
        if (TextUtils.isEmpty(mWorkPlaceStr)) {
            // An empty place name falls back to the province name, but drawn in the unselected
            // black style.
            pa_part_time_workplace_tv.text = WebSiteNameUtil.getProvinceName(this@PaPartTimeJobActivity)
            pa_part_time_workplace_tv.setTextColor(
                ContextCompat.getColor(
                    this@PaPartTimeJobActivity,
                    R.color.black
                )
            )
            pa_part_time_workplace_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom),
                null
            )
        } else {
            pa_part_time_workplace_tv.text = mWorkPlaceStr
            pa_part_time_workplace_tv.setTextColor(
                ContextCompat.getColor(
                    this@PaPartTimeJobActivity,
                    R.color.text_parttime
                )
            )
            pa_part_time_workplace_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom_pink),
                null
            )
        }

        // 兼职类型默认
        if (TextUtils.isEmpty(mJZTypeName)) {
            // Placeholder label shown while no part-time type is chosen.
            pa_part_time_jz_type_tv.text = "兼职类型"
            pa_part_time_jz_type_tv.setTextColor(
                ContextCompat.getColor(
                    this@PaPartTimeJobActivity,
                    R.color.black
                )
            )
            pa_part_time_jz_type_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom),
                null
            )
        } else {
            pa_part_time_jz_type_tv.text = mJZTypeName
            pa_part_time_jz_type_tv.setTextColor(
                ContextCompat.getColor(
                    this@PaPartTimeJobActivity,
                    R.color.text_parttime
                )
            )
            pa_part_time_jz_type_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom_pink),
                null
            )
        }

        // 结算周期默认
        part_time_zhouqi_ll.visibility = View.GONE
        // Only the colour and arrow change here; the header text stays as last set by the item
        // click listener.
        if (TextUtils.isEmpty(mJSZhouQiId)) {
            pa_part_time_js_zhouqi_tv.setTextColor(
                ContextCompat.getColor(
                    this@PaPartTimeJobActivity,
                    R.color.black
                )
            )
            pa_part_time_js_zhouqi_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom),
                null
            )
        } else {
            pa_part_time_js_zhouqi_tv.setTextColor(
                ContextCompat.getColor(
                    this@PaPartTimeJobActivity,
                    R.color.text_parttime
                )
            )
            pa_part_time_js_zhouqi_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom_pink),
                null
            )
        }

        // 学历要求默认
        part_time_education_ll.visibility = View.GONE
        // As for the cycle header, only the colour and arrow depend on whether an education id is
        // stored.
        if (TextUtils.isEmpty(mEducationId)) {
            pa_part_time_xueli_tv.setTextColor(
                ContextCompat.getColor(
                    this@PaPartTimeJobActivity,
                    R.color.black
                )
            )
            pa_part_time_xueli_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom),
                null
            )
        } else {
            pa_part_time_xueli_tv.setTextColor(
                ContextCompat.getColor(
                    this@PaPartTimeJobActivity,
                    R.color.text_parttime
                )
            )
            pa_part_time_xueli_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom_pink),
                null
            )
        }
    }

    /**
     * viewAllClose runs first and redraws headers from the old values; the matching branch below
     * then stores the new values and restyles. Only requestCode and a non-null data are checked;
     * resultCode is not read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewAllClose()

        // 工作地点
        if (requestCode == 101 && data != null) {
            // These three extras replace the work-place state and decide in requestParams whether
            // RegionId or MapPlaceId is sent.
            mDcRegionId = data!!.getStringExtra("dcRegionId") // 工作地点id
            mWorkPlaceStr = data.getStringExtra("workPlaceStr") // 工作地点名称
            mMapPlaceId = data.getStringExtra("mapPlaceId") // 地图工作地址id

            // Same styling rule as viewAllClose, applied to the values just returned.
            if (TextUtils.isEmpty(mWorkPlaceStr)) {
                pa_part_time_workplace_tv.text = WebSiteNameUtil.getProvinceName(this@PaPartTimeJobActivity)
                pa_part_time_workplace_tv.setTextColor(
                    ContextCompat.getColor(
                        this@PaPartTimeJobActivity,
                        R.color.black
                    )
                )
                pa_part_time_workplace_tv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom),
                    null
                )
            } else {
                pa_part_time_workplace_tv.text = mWorkPlaceStr
                pa_part_time_workplace_tv.setTextColor(
                    ContextCompat.getColor(
                        this@PaPartTimeJobActivity,
                        R.color.text_parttime
                    )
                )
                pa_part_time_workplace_tv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom_pink),
                    null
                )
            }
            // The work place changed, so results restart from page 1.
            pageNum = 1
            requestData()
        }
        // 兼职类型
        else if (requestCode == 102 && data != null) {
            // Stores the returned type id, which is sent as JobTypeId, and the name shown in the
            // header.
            mJZTypeId = data!!.getStringExtra("mTypeId")
            mJZTypeName = data.getStringExtra("mTypeName")

            if (TextUtils.isEmpty(mJZTypeName)) {
                pa_part_time_jz_type_tv.text = "兼职类型"
                pa_part_time_jz_type_tv.setTextColor(
                    ContextCompat.getColor(
                        this@PaPartTimeJobActivity,
                        R.color.black
                    )
                )
                pa_part_time_jz_type_tv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom),
                    null
                )
            } else {
                pa_part_time_jz_type_tv.text = mJZTypeName
                pa_part_time_jz_type_tv.setTextColor(
                    ContextCompat.getColor(
                        this@PaPartTimeJobActivity,
                        R.color.text_parttime
                    )
                )
                pa_part_time_jz_type_tv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this@PaPartTimeJobActivity, R.mipmap.icon_bottom_pink),
                    null
                )
            }
            // The type changed, so results restart from page 1.
            pageNum = 1
            requestData()
        }
    }

    /**
     * 设置RecyclerView
     */
    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        part_time_rv.setHasFixedSize(true)
        // Vertical, non-reversed layout; the scroll listener below reuses this instance to find
        // the last visible position.
        val layoutManager = LinearLayoutManager(this@PaPartTimeJobActivity, OrientationHelper.VERTICAL, false)
        part_time_rv.layoutManager = layoutManager
        part_time_rv.adapter = mAdapter

        // rv的滑动事件
        part_time_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The last visible position plus one equals the item count only at the bottom;
                // e.g. 20 items with the last visible index 19 gives 20 == 20.
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val itemCount = mAdapter!!.itemCount
                // dy > 0 means scrolling toward the end; itemCount >= pageSize skips paging when
                // the first page came back short.
                if (((lastVisibleItemPosition + 1) == itemCount) // 监听是否滑动到底部最后一条item
                    && (dy > 0) // 下滑状态
                    && (itemCount >= pageSize) // 代表有更多页面数据
                    && hasMorePage
                ) {
                    // 判断是否下拉刷新中，刷新中则不加载更多
                    if (part_time_srl.isRefreshing) {
                        // A pull-to-refresh is already running, so no further page is requested
                        // and the loading footer, if shown, is hidden.
                        if (mAdapter!!.footerView != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                        return
                    }

                    // 判断是否正在加载，不是则加载
                    if (!isLoading) {
                        // Set before the request starts, so scroll events that arrive before the
                        // response do not start a second load.
                        isLoading = true
                        // 设置显示footer，加载“加载更多...”
                        setFooter(part_time_rv)

                        // 判断当前加载情况，如果是加载失败，则本次加载该页面数据
                        if (!isLoadingFailure) {
                            // After a failure the page number is kept and the same page is resent:
                            // if page 3 failed, pageNum is still 3 and the retry sends 3 again.
                            pageNum++
                        }

                        // 加载数据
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
        // Colour of the pull-to-refresh spinner.
        part_time_srl.setColorSchemeColors(ContextCompat.getColor(this@PaPartTimeJobActivity, R.color.pink2))

        part_time_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // With no connection no request is made, so the spinner is stopped here instead of
                // in a callback.
                if (NetWorkUtils.isConnected(this@PaPartTimeJobActivity)) {
                    // Pull-to-refresh always restarts from page 1, so the response replaces the
                    // list.
                    pageNum = 1
                    requestData()
                } else {
                    part_time_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * Inflates a new footer on each call; the RecyclerView is passed only for layout params, and
     * attachToRoot is false.
     */
    private fun setFooter(recyclerView: RecyclerView) {
        val footerView = LayoutInflater.from(this@PaPartTimeJobActivity)
            .inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footerView)
    }

    private fun requestData() {
        // The spinner is turned on for every request, including next-page loads, and onSuccess or
        // onFailure turns it off. While it is on, the scroll listener's isRefreshing check also
        // stops further page loads.
        part_time_srl.isRefreshing = true

        ApiRequest.requestPartTimeList(requestParams(), object : OkHttpUtils.ResultCallback<JobPartTimeBaseBean>() {
            override fun onSuccess(response: JobPartTimeBaseBean) {
                part_time_srl.isRefreshing = false
                // A full page (20 or more items) means more may follow.
                hasMorePage = response.jobList.size >= pageSize

                // 判断是更新还是新增
                if (pageNum == 1) {
                    // An empty first page hides the list and shows the placeholder with the hint
                    // text set in initView.
                    if (response.jobList.size == 0) { // 空数据
                        part_time_data_null_include.visibility = View.VISIBLE
                        part_time_rv.visibility = View.GONE
                    } else { // 刷新数据
                        part_time_data_null_include.visibility = View.GONE
                        part_time_rv.visibility = View.VISIBLE
                        refresh(response.jobList)
                    }
                } else { // 加载更多
                    // Any page after the first is appended to the current list.
                    more(response.jobList)
                }
            }

            // Failure flags are set only when a scroll load was in progress, so only the next
            // bottom scroll retries the same page.
            override fun onFailure(msg: String) {
                part_time_srl.isRefreshing = false
                if (isLoading) {
                    isLoading = false
                    isLoadingFailure = true
                }

                toast(msg)
            }
        })
    }

    /**
     * Builds the request body from the stored filters. With the defaults it holds JobTypeId,
     * RegionId, EducationId and SalaryCycleId, with the three filter ids empty. On a JSONException
     * it returns an empty string.
     */
    private fun requestParams(): String {
        val obj = JSONObject()
        try {
            obj.put("JobTypeId", mJZTypeId)
            // The map place is used only when it is set and differs from the region id; otherwise
            // the region id is sent.
            if (TextUtils.isEmpty(mMapPlaceId) || (mMapPlaceId == mDcRegionId)) {
                obj.put("RegionId", mDcRegionId)
            } else {
                obj.put("MapPlaceId", mMapPlaceId)
            }
            obj.put("EducationId", mEducationId)
            obj.put("SalaryCycleId", mJSZhouQiId)

            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Clears and refills the same list instance, so the adapter keeps a valid reference; it also
     * clears the failure flag.
     */
    private fun refresh(lists: List<JobPartTimeBean>) {
        isLoadingFailure = false
        if (mList != null && mList!!.size > 0) {
            mList!!.clear()
        }
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Ends a next-page load: it resets both flags, hides the footer, then appends the new page and
     * redraws.
     */
    private fun more(lists: List<JobPartTimeBean>) {
        // 加载数据完成，重置isLoading和加载失败状态
        isLoadingFailure = false
        isLoading = false
        if (null != mAdapter!!.footerView) {
            mAdapter!!.setFooterViewHide()
        }
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }
}
