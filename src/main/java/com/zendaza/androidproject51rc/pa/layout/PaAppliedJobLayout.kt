/*
 * Shows the job applications a user has sent as a paged, pull-to-refresh list, fetching each page
 * from PaApi on a background task and appending it to the shared jobListItems list. The inner
 * BaseAdapter reads that same list to bind each row: a status badge, the company logo from an
 * in-memory bitmap cache, a remind-employer button and a long-press delete panel. Pull-to-refresh,
 * reloadJobs and the endless scroll listener all set pageIndex and then call fetchJobs, which the
 * loading flag keeps to one request at a time. Remind and delete actions call PaApi, change the
 * matching item in jobListItems, and redraw the list with notifyDataSetChanged.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.support.v4.util.LruCache
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.base.IconSpan
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

import java.text.SimpleDateFormat

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * A frame layout for the applied-jobs screen; it expects bindWidgets to have assigned
 * swipeRefreshLayout and recyclerView before its own init block runs inflateLayout.
 */
@SuppressLint("ViewConstructor")
class PaAppliedJobLayout(context: Context) : BaseFrameLayout(context) {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerViewBlank

    /**
     * Sent to the server as the status filter; the value 0 also makes each row show its status
     * badge.
     */
    private var filterStatus = 0
    private lateinit var adapter: BaseAdapter
    /**
     * Set while a fetch is in flight; fetchJobs does nothing else while it is true, and refresh
     * and reload clear it first so they can always start a new request.
     */
    private var loading = false
    private var loadingDialog: LoadingDialog? = null
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    /**
     * The single source of rows; the adapter, the remind callback and the delete callback all read
     * and change this list on the main thread.
     */
    private var jobListItems = ArrayList<JobListItem>()
    /**
     * One-based page number, read by the background task when it runs, so page 1 means a fresh
     * list that replaces the old one.
     */
    private var pageIndex = 1

    init {
        inflateLayout()
    }

    /**
     * Wires the RecyclerView to a vertical layout manager, the adapter and a divider, and sets the
     * text shown when the list is empty.
     */
    private fun inflateLayout() {
        //初始化RecyclerView
        val layoutManager = LinearLayoutManager(context)
        recyclerView.setLayoutManager(layoutManager)
        adapter = BaseAdapter()
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1))
        recyclerView.setEmptyViewText("呀！啥都没有\n多申请职位可增加就业机会哦~")

        //滑动监听(分页加载)
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            // The scroll listener passes in the page it wants next; storing it in pageIndex before
            // fetching makes the response append rather than replace.
            override fun onLoadMore(page: Int) {
                pageIndex = page
                fetchJobs()
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
    }


    /**
     * Asks the user to confirm, then sends a remind-employer request for the applied item with
     * this id.
     */
    private fun showNotifyDialog(itemId: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage("确定要提醒企业答复么？")
        builder.setTitle("提示")
        builder.setPositiveButton("确认", DialogInterface.OnClickListener { di, which ->
            val mainId = getIntPref("PaMainID")
            val code = getStringPref("Code")
            object : AsyncTask<Void, Void, Int?>() {
                override fun doInBackground(vararg voids: Void): Int? {
                    return PaApi.notifyEmployer(mainId, code, itemId)
                }

                override fun onPostExecute(result: Int?) {
                    super.onPostExecute(result)
                    // Only a result of -1 counts as failure, so a null result still reports
                    // success and marks the item.
                    if (result == null || result != -1) {
                        showToast("已成功提醒企业")
                        // Setting askReply on the matching item makes the next bind show the sent
                        // icon and turn off the remind button for that row.
                        for (i in 0 until jobListItems.size) {
                            if (jobListItems[i].appliedID == itemId) {
                                val m1 = jobListItems[i]
                                m1.askReply = true
                                jobListItems[i] = m1
                                break
                            }
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        showToast(context.getString(R.string.notice_neterror))
                    }
                }
            }.execute()
        })
        builder.setNegativeButton("取消", DismissClickListener)
        builder.show()
    }

    /**
     * Loads pageIndex for the current filterStatus; if a request is already running it only stops
     * the refresh spinner so the gesture does not spin forever.
     */
    private fun fetchJobs() {
        if (loading) {
            swipeRefreshLayout.isRefreshing = false
        } else {
            val mainId = getIntPref("PaMainID")
            val code = getStringPref("Code")

            loading = true
            object : AsyncTask<Void, Void, ArrayList<JobListItem>?>() {
                override fun doInBackground(vararg voids: Void?): ArrayList<JobListItem>? {
                    return PaApi.getAppliedJobs(mainId, code, pageIndex, filterStatus)
                }

                override fun onPostExecute(list: ArrayList<JobListItem>?) {
                    super.onPostExecute(list)
                    // The spinner is stopped and the empty view enabled on every response,
                    // including failures, so the empty view only appears after the first reply.
                    swipeRefreshLayout.isRefreshing = false
                    recyclerView.enableEmptyView()
                    loadingDialog?.dismiss()
                    // A null list means the request failed, and the rows already shown are kept.
                    if (list == null) {
                        showToast(context.getString(R.string.notice_neterror))
                    } else {
                        // An empty result leaves the current list untouched, except on page 1,
                        // where the list is cleared.
                        if (list.size > 0 || pageIndex == 1) {
                            if (pageIndex == 1) {
                                jobListItems.clear()
                            }
                            jobListItems.addAll(list)
                            adapter.notifyDataSetChanged()
                        }
                    }
                    // Once the response arrives, further fetchJobs calls, such as later onLoadMore
                    // pages, may start a new request.
                    loading = false
                }

                override fun onPreExecute() {
                    super.onPreExecute()
                    // The spinner is shown only for first-page loads; later pages load without it.
                    if (pageIndex == 1) {
                        swipeRefreshLayout.isRefreshing = true
                    }
                }
            }.execute()
        }
    }


    /**
     * Hands the base class a listener whose handler matches no view ids, so clicks routed through
     * it do nothing.
     */
    override fun getClickListener(): OnClickListener? {
        return EmptyClickListener
    }

    /**
     * Changes the filter and fetches again; resetPage true restarts at page 1 and resets the
     * scroll listener, while false fetches the current pageIndex under the new filter.
     */
    fun reloadJobs(filterStatus: Int, resetPage: Boolean) {
        this.filterStatus = filterStatus
        // Clearing the flag lets this reload start even if an earlier request has not yet
        // returned.
        loading = false
        if (resetPage) {
            pageIndex = 1
            scrollListener.resetState(1)
        }
        fetchJobs()
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_paapplied_joblist
    }

    /**
     * Looks up the two views and makes a pull-down restart paging at page 1.
     */
    override fun bindWidgets(onClickListener: OnClickListener) {
        swipeRefreshLayout = findViewById(R.id.srl_paappliedjoblist_main) as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The flag and page are reset before fetching, so the refresh replaces the list
                // even while another page is loading.
                loading = false
                pageIndex = 1
                scrollListener.resetState(1)
                fetchJobs()
            }
        })
        recyclerView = findViewById(R.id.rv_paappliedjoblist_main) as RecyclerViewBlank
    }

    /**
     * Its when block has no branches, so a click through it has no effect.
     */
    private object EmptyClickListener : OnClickListener {
        override fun onClick(v: View?) {
            when (v!!.id) {

            }
        }
    }

    /**
     * One shared listener used by the cancel button of the remind dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }


    //Adapter部分 - -------------------------------------------------------------------------------

    private val maxMemory: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    /**
     * maxMemory is in kilobytes, so the cache gets one fifth of the heap limit; a 256 MB limit
     * gives 262144 KB and a cache of 52428 KB.
     */
    private val cacheSize: Int = maxMemory / 5
    private val bitmapCache = object : LruCache<String, Bitmap>(cacheSize) {
        // Size in kilobytes to match cacheSize; a 100x100 ARGB_8888 bitmap has 400 row bytes, so
        // 400 * 100 / 1024 counts as 39 KB.
        protected fun bitmapSize(s: String, bitmap: Bitmap): Int {
            return bitmap.rowBytes * bitmap.height / 1024
        }

        override fun sizeOf(key: String, value: Bitmap): Int {
            return bitmapSize(key, value)
        }
    }

    /**
     * Binds jobListItems to item_paapplied_joblist rows; every change to the list is followed by a
     * full notifyDataSetChanged.
     */
    inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return jobListItems.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindViewHolder(holder as ViewHolder, position)
        }

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return inflateViewHolder(group, viewType)
        }

        //加载企业Logo
        private fun loadLogo(s: String, view: ImageView) {
            // A new task is made per bind and shares bitmapCache, so a logo fetched once is reused
            // on later binds without another download.
            val imageLoadTask = ImageLoadTask(view, bitmapCache)
            imageLoadTask.setDefaultBitmap(BitmapFactory.decodeResource(resources, R.drawable.pic_joblist_nologo))
            val bitmap = imageLoadTask.loadFromCache(s)
            if (bitmap != null) {
                view.setImageBitmap(bitmap)
            } else {
                // The placeholder is set before the async load so a recycled row never shows the
                // previous company's logo while waiting.
                view.setImageResource(R.drawable.pic_joblist_nologo)
                imageLoadTask.execute(s)
            }
        }

        //创建ViewHolder
        fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_paapplied_joblist, parent, false)
            return ViewHolder(view)
        }

        //绑定ViewHolder
        fun bindViewHolder(holder: ViewHolder, position: Int) {
            val item = jobListItems[position]

            //设置jobName+标记
            if (item.online) {
                // A token is appended and covered by an icon span; for the job name "Java" the
                // text is 19 chars and the span runs from 4 to 19, drawing the chat icon after the
                // name.
                val text = item.jobName + "[IcoChatOnline]"
                val spannable = SpannableStringBuilder(text)
                spannable.setSpan(
                    IconSpan(context, R.drawable.pic_pa_joblist_chat, 1),
                    text.indexOf("[IcoChatOnline]"), text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                holder.jobNameText.text = spannable
            } else {
                holder.jobNameText.text = SpannableStringBuilder(item.jobName)
            }

            holder.cpNameText.text = item.cpName
            // Shows month, day, hour and minute only, with no year.
            val format = SimpleDateFormat("MM-dd HH:mm")
            holder.applyDateText.text = "申请日期：" + format.format(item.applyDate)

            if (item.logoUrl.length > 0) {
                loadLogo(item.logoUrl, holder.logoImage)
            } else {
                holder.logoImage.setImageResource(R.drawable.pic_joblist_nologo)
            }

            /* 设置申请职位状态 */
            var status = ""    //0-待反馈，1-合格，2,5-不合适，3-以后联系，4-企业删除

            // Status 0 is split by whether the company has viewed the application; 2 and 5 share
            // one label, and any other value leaves the text empty.
            if (item.replyStatus == 0) {
                if (!item.cpViewed) {
                    status = "未查看"
                } else {
                    status = "未答复"
                }
            } else if (item.replyStatus == 1) {
                status = "符合要求"
            } else if (item.replyStatus == 2 || item.replyStatus == 5) {
                status = "不合适"
            } else if (item.replyStatus == 3) {
                status = "以后联系"
            } else if (item.replyStatus == 4) {
                status = "企业已删除"
            }

            //显示状态
            holder.statusText.text = status
            // Colour and background follow the label: grey for waiting, green for accepted, orange
            // for rejected, later or deleted; an empty label matches no branch.
            if (status == "未查看" || status == "未答复") {
                holder.statusText.setTextColor(resources.getColor(R.color.fontGray))
                holder.statusText.setBackgroundResource(R.drawable.bg_radius_tran_gray_3)
            } else if (status == "符合要求") {
                holder.statusText.setTextColor(resources.getColor(R.color.borderGreen))
                holder.statusText.setBackgroundResource(R.drawable.bg_radius_tran_green_3)
            } else if (status == "不合适" || status == "以后联系" || status == "企业已删除") {
                holder.statusText.setTextColor(resources.getColor(R.color.bgOrangeMain))
                holder.statusText.setBackgroundResource(R.drawable.bg_radius_tran_orange_3)
            }

            //当status为全部时，才显示该控件
            if (filterStatus == 0) {
                holder.statusText.visibility = View.VISIBLE
            } else {
                holder.statusText.visibility = View.GONE
            }

            //设置是否显示提醒按钮
            if (item.replyStatus == 0) {
                holder.noticeImage.visibility = View.VISIBLE
            } else {
                holder.noticeImage.visibility = View.GONE
            }

            //提醒按钮是否可以点击
            if (!item.askReply && item.replyStatus == 0) {
                if (item.jobValid) {
                    holder.noticeImage.setImageResource(R.drawable.ico_paapplied_unnotice) //可点击的图标
                    holder.conditionLayout.isClickable = true //可点击
                    holder.conditionLayout.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View?) {
                            showNotifyDialog(item.appliedID)
                        }
                    })
                } else {
                    holder.noticeImage.setImageResource(R.drawable.ico_paapplied_notice) //已发送图标
                    holder.conditionLayout.isClickable = false //不可点击
                    holder.conditionLayout.setOnClickListener(null)
                }
            } else {
                holder.noticeImage.setImageResource(R.drawable.ico_paapplied_notice)
                holder.conditionLayout.isClickable = false
                holder.conditionLayout.setOnClickListener(null)
            }

            //设为删除状态
            if (item.checked) {
                holder.deleteLayout.visibility = View.VISIBLE
            } else {
                holder.deleteLayout.visibility = View.GONE
            }

            //是否为无效用户
            if (!item.jobValid) {
                holder.unvalidImage.visibility = View.VISIBLE
                holder.itemView.setOnClickListener(null)
            } else {
                holder.unvalidImage.visibility = View.GONE
                holder.itemView.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(context, PaJobMainActivity::class.java)
                        intent.putExtra("JobID", item.jobID)
                        intent.putExtra("CpMainID", item.cpMainID)
                        intent.putExtra("strSecondID", "")
                        context.startActivity(intent)
                    }
                })

                //删除按钮处理
                holder.deleteButton.setOnClickListener(DeleteClickListener(item))
                holder.cancelButton.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // Uses the position from bind time to clear that row's checked flag,
                        // hiding its delete panel on the next redraw.
                        jobListItems[position].checked = false
                        adapter.notifyDataSetChanged()
                    }
                })

                //长按处理
                holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        // Clearing every flag first keeps at most one row's delete panel open.
                        for (m1 in jobListItems) {
                            m1.checked = false //重置为false
                        }
                        jobListItems[position].checked = true
                        adapter.notifyDataSetChanged()
                        return true
                    }
                })
            }

        }


        //ViewHolder定义
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val logoImage = itemView.findViewById(R.id.iv_item_paappliedjoblist_logo) as ImageView //Logo
            val unvalidImage = itemView.findViewById(R.id.iv_item_paappliedjoblist_unvalid) as ImageView //无效图片
            val noticeImage = itemView.findViewById(R.id.iv_itempaappliedjoblist_ivnotice) as ImageView //提醒图片
            val jobNameText = itemView.findViewById(R.id.tv_item_paappliedjoblist_jobname) as TextView //职位名称
            val cpNameText = itemView.findViewById(R.id.tv_item_paappliedjoblist_cpname) as TextView  //企业名称
            val applyDateText = itemView.findViewById(R.id.tv_item_paappliedjoblist_applydate) as TextView //申请日期
            val statusText = itemView.findViewById(R.id.tv_itempaappliedjoblist_status) as TextView //申请状态
            val conditionLayout = itemView.findViewById(R.id.ll_item_paappliedjoblist_condition) as LinearLayout
            val deleteButton = itemView.findViewById(R.id.bt_item_paappliedjoblist_delete) as Button   //删除按钮
            val cancelButton = itemView.findViewById(R.id.bt_item_paappliedjoblist_cancel) as Button  //取消按钮
            val deleteLayout = itemView.findViewById(R.id.ll_paapplied_isdelete) as LinearLayout //删除项
        }

        /**
         * Deletes the applied item on the server and, when that succeeds, removes this item object
         * from jobListItems.
         */
        inner class DeleteClickListener(val item: JobListItem) : OnClickListener { //删除处理

            override fun onClick(v: View?) {
                var mainId = getIntPref("PaMainID")
                var code = getStringPref("Code")
                // The API call runs on an Anko background thread and its result is handled in
                // uiThread, so the list is only changed on the main thread.
                this@BaseAdapter.doAsync {
                    //子线程运行
                    val result = PaApi.deleteAppliedJob(mainId, code, item.appliedID)

                    //主线程运行
                    uiThread {
                        // A result of 0 means the delete failed and the list stays as it was; any
                        // other value removes the row.
                        if (result == 0) {
                            showToast("删除失败！")
                        } else {
                            showToast("删除成功！")
                            jobListItems.remove(item)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
