/*
 * Shows a list of assessments fetched for the values saved in the "settings" preferences, inside a
 * support-library Fragment. onViewCreated opens those preferences, then initView connects a
 * RecyclerViewBlank to the inner adapter, an endless-scroll listener and a swipe-refresh layout,
 * and each of these ends in loadData. loadData calls PaApi on a background thread with Anko
 * doAsync. Back on the UI thread it either replaces the shared assessments list and notifies the
 * adapter, or shows the empty layout. The adapter reads the same list, loads company logos through
 * an LruCache, and builds the web address that PaWebViewRCCPActivity opens when an item's action
 * row is tapped.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.util.LruCache
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.AssessmentItem
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import kotlinx.android.synthetic.main.fragment_business_assessment.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.text.SimpleDateFormat

class BusinessAssessmentFragment : Fragment() {
    /**
     * Null until onViewCreated runs, so the !! in getStringSetting and getIntSetting throws if
     * either is called earlier.
     */
    private var preferences: SharedPreferences? = null
    /** 无限滚动加载监听器  */
    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    /** 数据 */
    private val assessments = ArrayList<AssessmentItem>()
    /** 列表适配器 */
    private var adapter: BaseAdapter? = null
    /** 页码 */
    private var pageIndex = 1
    private var loadingView: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_business_assessment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Private "settings" file; the same instance supplies PaMainID and Code both for the list
        // request and for the addresses built in the click handler.
        preferences = activity!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        initView()
    }

    /**
     * The same LinearLayoutManager is given to the RecyclerView and to the endless-scroll
     * listener, so the listener measures scrolling against the manager that lays out the list. The
     * final loadData call fetches the first load without waiting for a scroll or refresh.
     */
    private fun initView() {
        loadingView = LoadingDialog(activity)
        val manager = LinearLayoutManager(activity)
        business_assessment_rcv.layoutManager = manager
        adapter = BaseAdapter()
        business_assessment_rcv.adapter = adapter
        business_assessment_rcv.setEmptyViewText("呀！啥都没有")
        scrollListener = object : EndlessRecyclerOnScrollListener(manager) {
            override fun onLoadMore(page: Int) {
                pageIndex = page
                loadData()
            }
        }
        business_assessment_rcv.addOnScrollListener(scrollListener!!)
        business_assessment_srf.setOnRefreshListener {
            pageIndex = 1
            // Passes 1, matching pageIndex, so the listener's paging state restarts together with
            // the fragment's.
            scrollListener!!.resetState(1)
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // Shows the refresh spinner before the request; the uiThread block clears it whether or
        // not data came back.
        business_assessment_srf.isRefreshing = true
        doAsync {
            // Read on the background thread; missing keys give the getters' defaults rather than
            // null.
            val paMainId = getIntSetting("PaMainID")
            val code = getStringSetting("Code")
            val result = PaApi.CpInfoApi.getAssessmentList(paMainId, code!!)
            uiThread {
                business_assessment_srf.isRefreshing = false
                // Only a non-null, non-empty result is shown. The list is cleared before addAll,
                // so each load replaces the rows instead of appending to them. A null or empty
                // result hides the refresh layout and shows business_assessment_ll instead.
                if (result != null && result?.size!! > 0) {
                    business_assessment_ll.visibility = View.GONE
                    business_assessment_srf.visibility = View.VISIBLE
                    assessments.clear()
                    assessments.addAll(result!!)
                    adapter!!.notifyDataSetChanged()
                } else {
                    business_assessment_ll.visibility = View.VISIBLE
                    business_assessment_srf.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 获取String类型设置
     *
     * @param strTagName
     */
    fun getStringSetting(strTagName: String): String {
        return preferences!!.getString(strTagName, "")
    }

    /**
     * 获取Int类型设置
     */
    fun getIntSetting(strTagName: String): Int {
        return preferences!!.getInt(strTagName, 0)
    }


    /**
     * Inner class, so it can read the fragment's assessments list, resources and activity
     * directly.
     */
    private inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /** logo缓存  */
        private val logoCache: LruCache<String, Bitmap>

        private val maxMemory: Int
        private val cacheSize: Int

        init {
            maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt() // 取最大可用内存的最大值
            // Worked example: if maxMemory() reports 256 MB, maxMemory is 262144 KB and cacheSize
            // is 52428, the cache budget in the same kilobyte units that sizeOf returns.
            cacheSize = maxMemory / 5
            // Entries are weighed in kilobytes. A 100x100 ARGB_8888 logo has rowBytes 400, so it
            // counts as 400 * 100 / 1024 = 39. The capacity is one fifth of the maxMemory() value
            // in kilobytes and is measured against these weights.
            logoCache = object : LruCache<String, Bitmap>(cacheSize) {
                override fun sizeOf(key: String, value: Bitmap): Int {
                    return value.rowBytes * value.height / 1024
                }
            }
        }

        /**
         * A cache hit sets the bitmap at once. On a miss, the placeholder is shown first so a
         * recycled row never keeps an earlier company's logo, and then ImageLoadTask runs with the
         * view and the shared cache. The default bitmap is decoded from resources again on every
         * call.
         */
        private fun loadLogo(url: String, view: ImageView) {
            val task = ImageLoadTask(view, logoCache)
            task.setDefaultBitmap(
                BitmapFactory.decodeResource(resources, R.drawable.pic_joblist_nologo)
            )
            val bitmap = task.getCachedBitmap(url)
            if (bitmap != null) {
                view.setImageBitmap(bitmap)
            } else {
                view.setImageResource(R.drawable.pic_joblist_nologo)
                task.execute(url)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflates with the parent but attachToRoot false, because the RecyclerView attaches
            // the row itself.
            val view = LayoutInflater.from(this@BusinessAssessmentFragment.activity).inflate(
                R.layout.item_business_assessment, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
            bindHolder(holder as ViewHolder, position)
        }

        override fun getItemCount(): Int {
            return assessments.size
        }

        @SuppressLint("SimpleDateFormat")
        fun bindHolder(holder: ViewHolder, position: Int) {
            // Gives a 24-hour, minute-precision date and time; a new formatter is built for each
            // bind.
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm")
            //填充数据
            val item = assessments[position]
            val logoUrl = item.cpLogoUrl
            // A null or empty logo URL both fall back to the placeholder image, which also resets
            // any logo left by a recycled holder.
            if (logoUrl != null) {
                if (!logoUrl.isEmpty()) {
                    loadLogo(logoUrl, holder.logoView)
                } else {
                    holder.logoView.setImageResource(R.drawable.pic_joblist_nologo)
                }
            } else {
                holder.logoView.setImageResource(R.drawable.pic_joblist_nologo)
            }
            holder.cpNameView.text = item.cpName
            holder.nameView.text = item.name
            holder.startTimeView.text = df.format(item.startTime)
            // timeRemark is appended straight after the formatted end time, with no separator
            // added.
            holder.endTimeView.text = df.format(item.endTime) + item.timeRemark
            holder.statusView.text = item.statusText//状态
            // Visibility is set in both branches so a recycled holder does not keep a hidden
            // divider from an earlier last row.
            if (position == assessments.size - 1) {//最后一条数据隐藏分隔线
                holder.lineView.visibility = View.GONE
            } else {
                holder.lineView.visibility = View.VISIBLE
            }
            //测评状态
            if ("0" == item.statusCode) {
                // Status codes "0" and "1" both show the action row and its divider and differ
                // only in label. Any other code hides both, so the click listener below cannot be
                // reached for those rows.
                holder.startTestLineView.visibility = View.VISIBLE
                holder.startTestLayout.visibility = View.VISIBLE
                holder.startTestText.text = "开始测评"
            } else if ("1" == item.statusCode) {//测评中
                holder.startTestLineView.visibility = View.VISIBLE
                holder.startTestLayout.visibility = View.VISIBLE
                holder.startTestText.text = "继续完成测评"
            } else {
                holder.startTestLineView.visibility = View.GONE
                holder.startTestLayout.visibility = View.GONE
            }
            // A new listener replaces the old one on every bind. It looks up assessments[position]
            // when clicked, so it reads whatever the list holds at that index at that moment.
            holder.startTestLayout.setOnClickListener {
                val info = assessments[position]
                //开始测评
                if ("0" == info.statusCode) {
                    /*
                      测评须知
                     */
                    val intent = Intent(this@BusinessAssessmentFragment.activity, PaWebViewRCCPActivity::class.java)
                    intent.putExtra("title", "测评须知")
                    // The "title" and "flag" extras tell the two launches apart: 1 here, 2 for the
                    // continue case below.
                    intent.putExtra("flag", 1)
                    val builder = StringBuilder()
                    // Site info is loaded on each click from the website_id string resource; the
                    // !! throws if loadSiteInfo returns null.
                    val siteInfo = SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))
                    // Example: with assessTypeId 3, PaMainID 10 and cpInviteId 7, the query
                    // becomes NoticeBegin?AssessTypeID=3&PaMainID=10&Code=<stored
                    // code>&CpInviteID=7, appended to siteMurl. Values are appended as they stand.
                    builder.append(siteInfo!!.siteMurl).append("/personal/assess/NoticeBegin?AssessTypeID=").append(info.assessTypeId)
                        .append("&PaMainID=").append(getIntSetting("PaMainID"))
                        .append("&Code=").append(getStringSetting("Code"))
                        .append("&CpInviteID=").append(info.cpInviteId)
                    intent.putExtra("Url", builder.toString())
                    this@BusinessAssessmentFragment.startActivity(intent)
                } else if ("1" == info.statusCode) {
                    /*
                      继续测评
                     */
                    val intent = Intent(this@BusinessAssessmentFragment.activity, PaWebViewRCCPActivity::class.java)
                    intent.putExtra("title", "继续测评")
                    intent.putExtra("flag", 2)
                    val builder = StringBuilder()
                    val siteInfo = SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))
                    // Same shape as the start address, but it uses the test path and sends
                    // TestLogID instead of CpInviteID.
                    builder.append(siteInfo!!.siteMurl).append("/personal/assess/test?AssessTypeID=").append(info.assessTypeId)
                        .append("&PaMainID=").append(getIntSetting("PaMainID"))
                        .append("&Code=").append(getStringSetting("Code"))
                        .append("&TestLogID=").append(info.testLogId)
                    intent.putExtra("Url", builder.toString())
                    this@BusinessAssessmentFragment.startActivity(intent)
                }
            }
        }

        /**
         * Looks up each child view once per holder so binding reuses the references. Each cast
         * throws ClassCastException if item_business_assessment declares a different widget type
         * for that id.
         */
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val logoView: ImageView
            val cpNameView: TextView
            val nameView: TextView
            val startTimeView: TextView
            val endTimeView: TextView
            val statusView: TextView
            val lineView: TextView
            val startTestLayout: LinearLayout
            private val startTestIcon: ImageView
            val startTestText: TextView
            val startTestLineView: TextView

            init {
                logoView = viewRoot.findViewById(R.id.item_business_assessment_cp_iv) as ImageView
                cpNameView = viewRoot.findViewById(R.id.item_business_assessment_cp_tv) as TextView
                nameView = viewRoot.findViewById(R.id.item_business_assessment_name_tv) as TextView
                startTimeView = viewRoot.findViewById(R.id.item_business_assessment_start_time_tv) as TextView
                endTimeView = viewRoot.findViewById(R.id.item_business_assessment_end_time_tv) as TextView
                statusView = viewRoot.findViewById(R.id.item_business_assessment_status_tv) as TextView
                lineView = viewRoot.findViewById(R.id.item_business_assessment_line_tv) as TextView
                startTestLayout = viewRoot.findViewById(R.id.item_business_assessment_start_test_ll) as LinearLayout
                startTestIcon = viewRoot.findViewById(R.id.item_business_assessment_start_test_iv) as ImageView
                startTestText = viewRoot.findViewById(R.id.item_business_assessment_start_test_tv) as TextView
                startTestLineView = viewRoot.findViewById(R.id.item_business_assessment_start_test_line_tv) as TextView

            }

        }
    }
}

// pa1: the synthetic views of fragment_business_assessment on this support-library Fragment (kotlin-android-extensions
// makes them for androidx Fragments only here)
private val Fragment.business_assessment_rcv get() = view!!.findViewById<RecyclerViewBlank>(R.id.business_assessment_rcv)
/**
 * Like the other two accessors, this looks the view up on every access and throws through view!!
 * when the fragment has no view, before onCreateView returns or after onDestroyView.
 */
private val Fragment.business_assessment_srf get() = view!!.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.business_assessment_srf)
private val Fragment.business_assessment_ll get() = view!!.findViewById<LinearLayout>(R.id.business_assessment_ll)
