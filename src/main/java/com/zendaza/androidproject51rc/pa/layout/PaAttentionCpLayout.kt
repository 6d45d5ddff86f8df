/*
 * Shows a swipe-refreshable, page-by-page list of followed companies, each row with a logo, name,
 * follow date and an industry/kind/size line, and opens a detail activity on tap. loadData fetches
 * one page off the main thread through PaApi, using the stored PaMainID and Code preferences. A
 * page-1 result replaces items, and any later page is appended to it. The scroll listener's
 * onLoadMore, the swipe refresh, inflateLayout and reload all share pageIndex, items and
 * endReached. Logos go through a memory LruCache sized to a fifth of the heap, which every row's
 * ImageLoadTask shares.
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
import com.zendaza.androidproject51rc.pa.activity.PaAttentionCpActivity
import com.zendaza.androidproject51rc.pa.bean.CpListItem
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

import java.text.SimpleDateFormat

class PaAttentionCpLayout(context: Context) : BaseFrameLayout(context) {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerViewBlank
    /**
     * Created in initRecyclerView; the refresh listener and reload call resetState on it, so they
     * need the init block to have run first.
     */
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    private lateinit var adapter: BaseAdapter

    /**
     * Page that the next loadData call asks for: refresh and reload set it to 1, and onLoadMore
     * sets it to the listener's page number.
     */
    private var pageIndex = 1
    private var items = ArrayList<CpListItem>()
    /**
     * Set once an empty page comes back; while it is true, loadData returns at once, until refresh
     * or reload clears it.
     */
    private var endReached = false

    //初始化Logo图片内存缓存
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    /**
     * Units are KB, e.g. a 64 MB heap gives 65536 KB, so the cache holds about 13107 KB.
     */
    private val cacheSize = maxMemory / 5
    private val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(cacheSize) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            // Measures in KB to match cacheSize, e.g. a 100x100 ARGB_8888 bitmap has 400 row
            // bytes, so 400*100/1024 = 39.
            return bitmap.rowBytes * bitmap.height / 1024
        }
    }

    init {
        // initRecyclerView reads recyclerView, which only bindWidgets assigns, so bindWidgets must
        // have run before this block or the lateinit access throws.
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        adapter = BaseAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        recyclerView.setEmptyViewText("呀！啥都没有\n关注感兴趣的企业或收藏感兴趣的职位\n求职信息早知道~")
        scrollListener = object : EndlessRecyclerOnScrollListener(linearLayoutManager) {
            override fun onLoadMore(currentPage: Int) {
                // Paging follows the listener's own page counter, which refresh and reload reset
                // to 1.
                pageIndex = currentPage
                loadData()
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
    }

    private fun loadData() {
        if (endReached) {
            // Also stops any spinner that a refresh started, since no request will follow.
            refreshLayout.isRefreshing = false
            return
        }

        //获取页面数据
        val mainId = getIntPref("PaMainID")
        val code = getStringPref("Code")

        object : AsyncTask<Void, Void, ArrayList<CpListItem>?>() {
            // Captured when the task is built, so onPostExecute can tell whether pageIndex has
            // moved on since.
            private val requestPage = pageIndex

            override fun doInBackground(vararg params: Void?): ArrayList<CpListItem>? {
                return PaApi.gataincompanylist(mainId, code, requestPage)
            }

            override fun onPreExecute() {
                super.onPreExecute()
                // Only first-page loads show the spinner; later pages load without it.
                if (pageIndex == 1) {
                    refreshLayout.isRefreshing = true
                }
            }

            override fun onPostExecute(listResult: ArrayList<CpListItem>?) {
                super.onPostExecute(listResult)
                // A result for a page other than the current one is from an earlier load.
                if (requestPage != pageIndex) {
                    return
                }
                refreshLayout.isRefreshing = false
                recyclerView.enableEmptyView()
                // A null result is treated as a failed request, and items and endReached stay as
                // they were.
                if (listResult == null) {
                    showToast(context.getString(R.string.notice_neterror))
                    return
                }

                if (listResult.size == 0) {
                    // An empty later page only marks the end; the rows are unchanged, so the
                    // adapter is not notified.
                    if (pageIndex != 1) {
                        endReached = true
                        return
                    } else {
                        // An empty first page replaces the old rows, so a refresh that finds
                        // nothing clears the list.
                        endReached = true
                        items = listResult
                    }
                } else {
                    if (pageIndex == 1)
                        items = listResult
                    else {
                        for (i in listResult.indices) {
                            items.add(listResult[i])
                        }
                    }
                }

                adapter.notifyDataSetChanged()
            }
        }.execute()
    }

    override fun getClickListener(): OnClickListener {
        return noOpClickListener
    }

    override fun bindWidgets(onClickListener: OnClickListener) {
        refreshLayout = findViewById(R.id.pl_blank_refreshlayout)
        recyclerView = findViewById(R.id.mrv_blank)

        // Pull-to-refresh restarts at page 1, with the end flag and the listener's page both
        // cleared.
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            endReached = false
            scrollListener.resetState(1)
            loadData()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_recyclerview_public
    }

    fun inflateLayout() {
        // Loads the first page only while nothing is shown, so repeated calls don't refetch.
        if (items.size > 0)
            return
        loadData()
    }

    fun reload() {
        // Refreshes only a list that already has rows; an empty list is left to inflateLayout.
        if (items.size == 0)
            return
        pageIndex = 1
        endReached = false
        scrollListener.resetState(1)
        loadData()
    }

    private inner class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot) {
            val rootView = viewRoot
            val logoView: ImageView = itemView.findViewById(R.id.iv_itempaattentioncplist_logo)
            val nameView: TextView = itemView.findViewById(R.id.tv_itempaattentioncplist_cpname)
            val dateView: TextView = itemView.findViewById(R.id.tv_itempaattentioncplist_date)
            val detailView: TextView = itemView.findViewById(R.id.tv_itempaattentioncplist_cpdetail)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            if (item.logoUrl.isNotEmpty()) {
                val strUrl = item.logoUrl
                loadLogo(strUrl, holder.logoView)
            } else {
                holder.logoView.setImageResource(R.drawable.pic_joblist_nologo)
            }
            holder.nameView.text = item.cpName
            // MM-dd gives e.g. 03-05 for a follow date of March 5, shown before the fixed suffix.
            val format = SimpleDateFormat("MM-dd")
            val strCreateTime = format.format(item.addDate)
            holder.dateView.text = "${strCreateTime}关注"
            val strDetail = "${item.industry} | ${item.cpKindName} | ${item.cpSizeName}"
            holder.detailView.text = strDetail

            //设置事件监听器
            holder.rootView.setOnClickListener {
                val intent = Intent(context, PaAttentionCpActivity::class.java)
                intent.putExtra("AttentionID", item.id)
                intent.putExtra("CpMainID", item.cpMainID)
                context.startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_paattentioncp_cplist, parent, false)
            return ViewHolder(view)
        }

        private fun loadLogo(strUrl: String, logoView: ImageView) {
            val cacheTask = ImageLoadTask(logoView, bitmapCache)
            // The default bitmap is decoded again for every logo that is bound.
            cacheTask.setDefaultBitmap(BitmapFactory.decodeResource(resources, R.drawable.pic_joblist_nologo))
            val cache = cacheTask.getBitmapFromCache(strUrl)
            if (cache != null) {
                logoView.setImageBitmap(cache)
            } else {
                // On a cache miss the placeholder is set first, so a recycled row doesn't keep an
                // earlier logo while the task for strUrl runs.
                logoView.setImageResource(R.drawable.pic_joblist_nologo)
                cacheTask.execute(strUrl)
            }
        }
    }
}
