/*
 * Shows a paged, pull-to-refresh list of CpListItem records in a RecyclerView inside a
 * BaseFrameLayout. Swipe-refresh resets page and hasNoMore, the endless scroll listener advances
 * page, and both then call fetchCvVisits. fetchCvVisits runs an AsyncTask that calls
 * PaApi.getCvVisitList with two stored preferences, this layout's mainId and the page. The result
 * replaces cvList on page 1 or is appended for later pages, then the adapter is notified. The
 * adapter reads cvList directly and loads logos through ImageLoadTask, backed by an LruCache sized
 * in kilobytes.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.support.v4.util.LruCache
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.base.ImageLoadTask
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity
import com.zendaza.androidproject51rc.pa.bean.CpListItem
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank
import java.text.SimpleDateFormat

class PaCvVisitLayout(context: Context): BaseFrameLayout(context) {
    private var mainId: Int = 0
    private val adapter: BaseAdapter by lazy { BaseAdapter() }
    /**
     * Each onLoadMore stores the page number the listener supplies before fetching, so the new
     * AsyncTask captures it as requestPage.
     */
    private val scrollListener: EndlessRecyclerOnScrollListener by lazy {
        object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(newPage: Int) {
                page = newPage
                Log.e("intPage", "" + page)
                fetchCvVisits()
            }
        }
    }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }
    /**
     * Page number of the next request; a value of 1 means the response replaces the list instead
     * of appending to it.
     */
    private var page: Int = 1
    private var cvList: ArrayList<CpListItem> = ArrayList()
    /**
     * Set once a request returns an empty list; while it is true, fetchCvVisits only stops the
     * refresh spinner and sends no request.
     */
    private var hasNoMore: Boolean = false
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerViewBlank
    // Cache sizes are measured in kilobytes
    private val maxMemory: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    /**
     * One fifth of the heap limit in KB, e.g. a 256 MB limit gives 262144 KB and a 52428 KB cache.
     */
    private val cacheSize: Int = maxMemory / 5
    private val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            // Reports each bitmap's size in KB so entries use the same unit as cacheSize; integer
            // division counts a bitmap under 1 KB as 0.
            return value.rowBytes * value.height / 1024
        }
    }

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1))
        recyclerView.setEmptyViewText("呀！啥都没有\n多申请职位可增加就业机会哦~")
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_pacvvisit_cplist
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        swipeRefreshLayout = findViewById(R.id.srl_pacvvisitcplist_main)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                hasNoMore = false
                // Restarts the scroll listener's page count at 1; hasNoMore must be cleared before
                // the fetch or fetchCvVisits would return without requesting.
                scrollListener.resetState(1)
                fetchCvVisits()
            }
        })
        recyclerView = findViewById(R.id.rv_pacvvisitcplist_main)
    }
    fun setMainId(mainId: Int) {
        this.mainId = mainId
        // Only a call made while the list is empty triggers a load; later calls just update
        // mainId, which the next request uses.
        if (cvList.size > 0) return
        fetchCvVisits()
    }

    override fun getClickListener(): View.OnClickListener {
        return ViewIdClickListener
    }

    private fun fetchCvVisits() {
        if (hasNoMore) {
            swipeRefreshLayout.isRefreshing = false
        } else {
            val mainId: Int = getIntPref("PaMainID")
            val code: String = getStringPref("Code")
            // Copies page so the callbacks act on the page this request was made for, even if page
            // changes before the task finishes.
            val requestPage: Int = page

            object : AsyncTask<Void, Void, ArrayList<CpListItem>?>() {
                override fun onPreExecute() {
                    super.onPreExecute()
                    // Shows the spinner only for first-page loads; load-more requests leave it
                    // hidden.
                    if (requestPage == 1) {
                        swipeRefreshLayout.isRefreshing = true
                    }
                }

                override fun onPostExecute(list: ArrayList<CpListItem>?) {
                    super.onPostExecute(list)
                    swipeRefreshLayout.isRefreshing = false
                    recyclerView.enableEmptyView()
                    // A null result is reported as a network error and leaves cvList and hasNoMore
                    // unchanged, so a later fetch can retry.
                    if (list == null) {
                        showToast(context.getString(R.string.notice_neterror))
                    } else if (list.size == 0) {
                        // An empty page ends paging; on page 1 it also clears the old rows so the
                        // empty view appears.
                        hasNoMore = true
                        if (requestPage == 1) {
                            cvList.clear()
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        if (requestPage == 1) {
                            // Page 1 assigns the returned list object itself, so later pages
                            // append to that object.
                            cvList = list
                        } else {
                            // Later pages append in order, e.g. 20 existing rows plus 20 returned
                            // rows gives 40.
                            val size: Int = list.size
                            for (i in 0..(size -1)) {
                                cvList.add(list[i])
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun doInBackground(vararg p0: Void?): ArrayList<CpListItem>? {
                    return PaApi.getCvVisitList(mainId, code, this@PaCvVisitLayout.mainId, requestPage)
                }
            }.execute()
        }
    }

    private inner class BaseAdapter: RecyclerView.Adapter<BaseAdapter.ViewHolder>() {

        override fun onCreateViewHolder(group: ViewGroup, index: Int): ViewHolder {

            val itemView: View = LayoutInflater.from(context)
                    .inflate(R.layout.item_pacvvisit_cplist, group, false)

            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return cvList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, index: Int) {
            val cpListItem: CpListItem = cvList[index]

            // An empty logoUrl falls back to the bundled no-logo image with no load task.
            if (cpListItem.logoUrl.length > 0) {
                loadLogo(cpListItem.logoUrl, holder.logoView)
            } else {
                holder.logoView.setImageResource(R.drawable.pic_joblist_nologo)
            }

            holder.jobView.text = cpListItem.jobName
            holder.cpNameView.text = cpListItem.cpName
            holder.cvNameView.text = "查看简历：" + cpListItem.cvName

            // Formats viewDate as month-day hour:minute, e.g. 03-07 14:05, in the device's default
            // locale and time zone.
            val format: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm")
            holder.dateView.text = "查看时间：" + format.format(cpListItem.viewDate)

            // Opens PaJobMainActivity for this row's job, passing JobID and CpMainID plus an empty
            // strSecondID extra.
            holder.itemView.setOnClickListener {
                val intent: Intent = Intent(context, PaJobMainActivity::class.java)
                Log.e("======", "cpListItem.jobId=${cpListItem.jobId}" +
                        "CpMainID=${cpListItem.cpMainID}")
                intent.putExtra("JobID", cpListItem.jobId)
                intent.putExtra("CpMainID", cpListItem.cpMainID)
                intent.putExtra("strSecondID", "")
                context.startActivity(intent)
            }
        }

        private fun loadLogo(url: String, view: ImageView) {

            val task: ImageLoadTask = ImageLoadTask(view, bitmapCache)
            task.setDefaultBitmap(BitmapFactory.decodeResource(resources, R.drawable.pic_joblist_nologo))
            // A cache hit shows the bitmap at once; on a miss the placeholder is set before the
            // task starts, so a recycled row does not keep showing its previous logo.
            val bitmap = task.getBitmapFromCache(url)

            if (bitmap != null) {

                view.setImageBitmap(bitmap)

            } else {

                view.setImageResource(R.drawable.pic_joblist_nologo)
                task.execute(url)

            }

        }

        /**
         * Looks up the row's child views once per inflated row, so binding does not repeat
         * findViewById.
         */
        inner class ViewHolder(viewRoot: View): RecyclerView.ViewHolder(viewRoot) {
            val logoView: ImageView = itemView.findViewById(R.id.iv_itempacvvisitcplist_logo)
            val jobView: TextView = itemView.findViewById(R.id.tv_itempacvvisitcplist_cpjob)
            val cpNameView: TextView = itemView.findViewById(R.id.tv_itempacvvisitcplist_cpname)
            val cvNameView: TextView = itemView.findViewById(R.id.tv_itempacvvisitcplist_cvname)
            val dateView: TextView = itemView.findViewById(R.id.tv_itempacvvisitcplist_date)
        }
    }
}
