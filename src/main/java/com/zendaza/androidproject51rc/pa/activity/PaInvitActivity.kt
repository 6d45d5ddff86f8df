/*
 * Shows a scrollable, pull-to-refresh list of job entries that PaApi.getInviteJobList returns page
 * by page, with each row's logo, job and company names, date and reply status. bindWidgets finds
 * the views and wires the refresh gesture, and onCreate then builds the adapter and an
 * endless-scroll listener. Both the refresh and the scroll listener set the shared page number and
 * call initData. initData fetches that page on an AsyncTask and either replaces or extends
 * jobList, which the adapter reads directly. Logos are shown from a memory cache capped at a fifth
 * of the heap, or loaded in the background on a cache miss.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.util.LruCache
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.IconSpan
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import java.text.SimpleDateFormat

/*
    职位邀请列表
*/
class PaInvitActivity : MySwipeBackActivity() {
    override fun getLayoutId(): Int = R.layout.activity_pa_invit
    override fun getClickListener(): View.OnClickListener = EmptyClickListener
    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar = findViewById(R.id.tb_painvit_title) as Toolbar
        toolbar!!.setNavigationOnClickListener { finish() }
        recyclerView = findViewById(R.id.rv_painvit_main) as RecyclerViewBlank
        refreshLayout = findViewById(R.id.srl_painvit_main) as SwipeRefreshLayout
        // A refresh must clear noMoreData, or initData would return at once; it also rewinds the
        // scroll listener to page 1 so later load-more calls count on from the first page.
        refreshLayout!!.setOnRefreshListener {
            page = 1
            noMoreData = false
            scrollListener!!.resetState(1)
            initData()
        }
    }

    override fun initData() {
        // noMoreData is set once a page comes back empty, so further scroll events stop requesting
        // pages until the next refresh.
        if (noMoreData!!) {
            refreshLayout!!.isRefreshing = false
            return
        }
        // Both values are passed unchanged to PaApi with the page number.
        val mainId: Int = getIntValue("PaMainID")

        val strCode = getStringValue("Code")

        object : AsyncTask<Void, Void, ArrayList<JobListItem>?>() {
            // The page is captured when the task is created, so onPostExecute decides between
            // replace and append by the page this task asked for, even if page has changed by
            // then.
            private val requestPage: Int = page

            override fun doInBackground(vararg voids: Void?): ArrayList<JobListItem>? {
                return PaApi.getInviteJobList(mainId, strCode, requestPage)
            }

            override fun onPreExecute() {
                super.onPreExecute()
                // onPreExecute reads the live page field, so the spinner only appears for
                // first-page loads.
                if (page == 1) refreshLayout!!.isRefreshing = true
            }

            override fun onPostExecute(result: ArrayList<JobListItem>?) {
                super.onPostExecute(result)
                refreshLayout!!.isRefreshing = false
                recyclerView!!.enableEmptyView()
                loadingDialog?.dismiss()

                // A null result is treated as a network failure: the list and noMoreData stay as
                // they were, so a later scroll or refresh can retry.
                if (result == null) {
                    showToast(getString(R.string.notice_neterror))
                    return
                }
                if (result.size > 0) {
                    if (requestPage == 1) {
                        // Page 1 replaces the whole list, so items from before a refresh are
                        // dropped.
                        jobList = result
                    } else {
                        // Later pages are appended in the order the API returned them.
                        var size: Int = result.size
                        for (index in 0..size - 1) {
                            jobList!!.add(result.get(index))
                        }
                    }
                    adapter!!.notifyDataSetChanged()
                } else {
                    // an empty page means everything has been loaded; an empty first page
                    // clears the list
                    noMoreData = true
                    if (requestPage == 1) {
                        // The list is cleared in place rather than replaced, so the adapter keeps
                        // reading the same list object.
                        jobList!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }.execute()
    }

    private var toolbar: Toolbar? = null
    private var recyclerView: RecyclerViewBlank? = null
    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    private var adapter: BaseAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * One-based page number; the refresh resets it to 1, and the scroll listener moves it forward.
     */
    private var page: Int = 1
    /**
     * The adapter reads this list; a first-page result replaces it with the returned list.
     */
    private var jobList: ArrayList<JobListItem>? = ArrayList<JobListItem>()
    private var noMoreData: Boolean? = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecyclerView()
    }

    /**
     * Heap limit in kilobytes, matching sizeOf's units; with a 256 MB heap this is 262144 KB, so
     * the cache holds up to 52428 KB of logos.
     */
    private val maxMemory: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    private val cacheSize: Int = maxMemory / 5
    private val mLruCache = object : LruCache<String, Bitmap>(cacheSize) {
        // entry size in kilobytes
        override fun sizeOf(key: String, bitmap: Bitmap): Int = bitmap.rowBytes * bitmap.height / 1024
    }

    private inner class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var view: View = LayoutInflater.from(this@PaInvitActivity).inflate(R.layout.item_paapplied_joblist, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val obj: JobListItem = jobList!!.get(position)
            // Views are recycled, so every bind resets the delete row, notice icon and status
            // styling that another screen using this row layout may have changed.
            holder.deleteLayout.visibility = View.GONE
            val isOnline: Boolean = obj.online!!


            if (isOnline) {
                // the placeholder text is drawn as the online chat icon
                var jobNameString: String = obj.jobName + "[IcoChatOnline]"
                val sp = SpannableStringBuilder(jobNameString)
                val isp = IconSpan(this@PaInvitActivity, R.drawable.pic_pa_joblist_chat, 1)
                // The span runs from the placeholder's start to the end; for a job name "Sales",
                // start is 5 and the span covers characters 5 to 20, since the placeholder is 15
                // characters long.
                val start = jobNameString.indexOf("[IcoChatOnline]")
                sp.setSpan(isp, start, jobNameString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.jobNameView.text = sp
            } else {
                holder.jobNameView.text = SpannableStringBuilder(obj.jobName)
            }


            holder.cpNameView.text = obj.cpName
            // Shows only month, day, hour and minute; the year is not displayed.
            val sdf = SimpleDateFormat("MM-dd HH:mm")
            holder.applyDateView.text = "邀请时间：" + sdf.format(obj.addDate)
            var logoUrl: String = obj.logoUrl
            // An empty URL skips loading and shows the no-logo drawable directly.
            if (logoUrl.length > 0) {
                loadLogo(logoUrl, holder.logoView)
            } else {
                holder.logoView.setImageResource(R.drawable.pic_joblist_nologo)
            }

            // Invalid jobs show the marker and clear the click listener, because a recycled holder
            // could otherwise keep the listener of a valid job bound earlier.
            if (!obj.jobValid) {
                holder.unvalidIcon.visibility = View.VISIBLE
                holder.viewRoot.setOnClickListener(null)
            } else {
                holder.unvalidIcon.visibility = View.GONE
                holder.viewRoot.setOnClickListener {
                    // Opens the job's detail screen with its job and company ids and an empty
                    // strSecondID.
                    val intent = Intent(this@PaInvitActivity, PaJobMainActivity::class.java)
                    intent.putExtra("JobID", obj.jobID)
                    intent.putExtra("CpMainID", obj.cpMainID)
                    intent.putExtra("strSecondID", "")
                    startActivity(intent)
                }
            }

            holder.noticeIcon.visibility = View.GONE
            holder.statusView.text = obj.replyStatus.toString()
            holder.statusView.setTextColor(this@PaInvitActivity.getResources().getColor(R.color.bgOrangeMain))
            holder.statusView.visibility = View.VISIBLE
            // Zero here is a fully transparent colour, and setBackgroundResource(0) removes any
            // background drawable.
            holder.statusView.setBackgroundColor(0)
            holder.conditionLayout.setBackgroundResource(0)

        }

        override fun getItemCount(): Int = jobList!!.size

        inner class ViewHolder(val viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val deleteLayout: LinearLayout = viewRoot.findViewById(R.id.ll_paapplied_isdelete) as LinearLayout
            val logoView: ImageView = viewRoot.findViewById(R.id.iv_item_paappliedjoblist_logo) as ImageView
            val unvalidIcon: ImageView = viewRoot.findViewById(R.id.iv_item_paappliedjoblist_unvalid) as ImageView
            val noticeIcon: ImageView = viewRoot.findViewById(R.id.iv_itempaappliedjoblist_ivnotice) as ImageView


            val jobNameView: TextView = viewRoot.findViewById(R.id.tv_item_paappliedjoblist_jobname) as TextView
            val cpNameView: TextView = viewRoot.findViewById(R.id.tv_item_paappliedjoblist_cpname) as TextView
            val applyDateView: TextView = viewRoot.findViewById(R.id.tv_item_paappliedjoblist_applydate) as TextView
            val statusView: TextView = viewRoot.findViewById(R.id.tv_itempaappliedjoblist_status) as TextView
            val conditionLayout: LinearLayout = viewRoot.findViewById(R.id.ll_item_paappliedjoblist_condition) as LinearLayout

        }

    }

    /**
     * Runs after super.onCreate and relies on bindWidgets having already set recyclerView,
     * otherwise the !! calls throw.
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = layoutManager
        adapter = BaseAdapter()
        recyclerView!!.adapter = adapter
        recyclerView!!.addItemDecoration(DividerItemDecoration(this, 1))
        recyclerView!!.setEmptyViewText("呀！啥都没有\n多申请职位可增加就业机会哦~")
        // The listener supplies the next page number; storing it in page keeps the refresh,
        // onPreExecute and the task's requestPage in agreement.
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(currentPage: Int) {
                page = currentPage
                initData()
            }
        }
        recyclerView!!.addOnScrollListener(scrollListener!!)
    }

    private fun loadLogo(logoUrl: String, logoView: ImageView) {
        // Each bind creates a new task that shares the activity-wide cache, so logos loaded once
        // are reused across rows and rebinds.
        val task = ImageLoadTask(logoView, mLruCache)
        task.setDefaultBitmap(BitmapFactory.decodeResource(this@PaInvitActivity.getResources(), R.drawable.pic_joblist_nologo))
        // On a cache hit the bitmap is shown at once; on a miss the placeholder is shown first, so
        // a recycled row never keeps showing the previous item's logo while the task runs.
        var bitmap: Bitmap? = task.getCachedBitmap(logoUrl)
        if (bitmap != null) logoView.setImageBitmap(bitmap)
        else {
            logoView.setImageResource(R.drawable.pic_joblist_nologo)
            task.execute(logoUrl)
        }
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val id: Int = view.id
        }
    }

}
