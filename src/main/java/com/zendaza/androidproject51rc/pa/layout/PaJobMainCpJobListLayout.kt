/*
 * Shows one company's job postings in a pull-to-refresh list that loads further pages as the user
 * scrolls. Loading starts with loadJobs, which stores the company id and calls fetchJobs;
 * scrolling to the end and pulling to refresh also go through fetchJobs, after first updating page
 * and reachedEnd. fetchJobs runs the request on an AsyncTask and, on the UI thread, either
 * replaces or extends jobList and then notifies the adapter. The adapter reads jobList directly,
 * so every change to that list must be followed by a notify call.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity
import com.zendaza.androidproject51rc.pa.bean.JobListItem
import com.zendaza.androidproject51rc.widget.DividerItemDecoration
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank

import java.text.SimpleDateFormat

class PaJobMainCpJobListLayout(context: Context) : BaseFrameLayout(context) {

    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerViewBlank? = null

    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    private var adapter: BaseAdapter? = null

    /**
     * Kept after loadJobs so that later page loads and refreshes request jobs for the same
     * company.
     */
    private var companyId: Int = 0
    /**
     * One-based page number: it is set by the scroll listener and reset to 1 on refresh.
     */
    private var page = 1
    /**
     * Set when a page comes back empty. From then on fetchJobs does nothing until a refresh clears
     * it.
     */
    private var reachedEnd = false

    /**
     * Backing list for the adapter: page 1 replaces it and later pages append to it.
     */
    private var jobList: ArrayList<JobListItem> = ArrayList()

    init {
        inflateLayout()
    }

    /**
     * Every !! here throws unless bindWidgets has already assigned recyclerView.
     */
    private fun inflateLayout(){
        val layoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager
        adapter = BaseAdapter()
        recyclerView!!.adapter = adapter
        recyclerView!!.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        recyclerView!!.setEmptyViewText("呀！啥都没有\n该企业可能还未发布职位~")
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager){
            override fun onLoadMore(currentPage: Int) {
                page = currentPage
                fetchJobs()
            }
        }
        recyclerView!!.addOnScrollListener(scrollListener!!)
    }

    private fun fetchJobs(){
        if(reachedEnd) return
        // Captures the page now, so the result is applied to the page that was requested even if
        // page changes while the request runs.
        val requestPage = page
        object : AsyncTask<Void, Void, ArrayList<JobListItem>?>() {
            override fun doInBackground(vararg voids: Void?): ArrayList<JobListItem>? {
                return PaApi.cpInfoApi.getCpJobs(companyId, requestPage)
            }
            override fun onPostExecute(result: ArrayList<JobListItem>?) {
                super.onPostExecute(result)
                refreshLayout!!.isRefreshing = false
                recyclerView!!.enableEmptyView()
                // A null result is treated as a network failure: a toast is shown and the list is
                // left unchanged.
                if(result == null) showToast(context.getString(R.string.notice_neterror))
                else{
                    if(result.size > 0){
                        // For example, page 1 returning 10 items replaces the list, and page 2
                        // returning 5 items grows it to 15.
                        if(requestPage == 1) jobList = result
                        else{
                            for(i in 0 until result.size)
                                jobList.add(result[i])
                        }
                        adapter!!.notifyDataSetChanged()
                    }else{
                        if(requestPage == 1){
                            jobList.clear()
                            adapter!!.notifyDataSetChanged()
                        }
                        // An empty page 1 also empties the visible list, and any empty page stops
                        // further loading.
                        reachedEnd = true
                    }
                }
            }
            override fun onPreExecute() {
                super.onPreExecute()
                // The spinner is shown only for the first page. Later pages load without it.
                if(page == 1) refreshLayout!!.isRefreshing = true
            }
        }.execute()
    }

    override fun getClickListener(): OnClickListener {
        return EmptyClickListener
    }

    // Loads the company's jobs only while the list is still empty
    fun loadJobs(id: Int){
        if(jobList.size > 0) return
        companyId = id
        fetchJobs()
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_recyclerview_public
    }

    /**
     * The passed listener is not used. Only the refresh handler and the two views are wired up.
     */
    override fun bindWidgets(onClickListener: OnClickListener) {
        refreshLayout = findViewById<View>(R.id.swiperefreshlayout_public) as SwipeRefreshLayout
        refreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page = 1
                // All three resets are needed: without them, a list that had reached its end would
                // never load again, and the scroll listener would keep counting from its old page.
                reachedEnd = false
                scrollListener!!.resetState(1)
                fetchJobs()
            }
        })
        recyclerView = findViewById<View>(R.id.recyclerviewblank_public) as RecyclerViewBlank
    }

    private inner class BaseAdapter: RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_pajobmaincp_joblist, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            return jobList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = jobList[position]
            holder.jobNameView.text = item.jobName
            // When workYears or education equals "不限" or is empty, it is replaced by a fixed
            // label. For example, region "A", empty workYears and education "B" give "A | 经验不限 |
            // B".
            holder.jobInfoView.text = item.jobRegion+" | "+
            (if(item.workYears== "不限" || item.workYears.isEmpty()) "经验不限" else item.workYears)+" | "+
            (if(item.education== "不限" || item.education.isEmpty()) "学历不限" else item.education)
            holder.jobSalaryView.text = item.salary
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // addDate is first turned into "yyyy-MM-dd HH:mm:ss" text and then passed to
            // CommonUtils.formatDate.
            holder.jobDateView.text = CommonUtils.formatDate(dateFormat.format(item.addDate))
            holder.rootView.setOnClickListener(object : OnClickListener{
                override fun onClick(v: View?) {
                    // Opens the job's detail screen with its job and company ids and an empty
                    // strSecondID, then finishes the host. This requires context to be an
                    // Activity.
                    val it = Intent(context, PaJobMainActivity::class.java)
                    it.putExtra("JobID", item.jobID)
                    it.putExtra("CpMainID", item.cpMainID)
                    it.putExtra("strSecondID", "")
                    context.startActivity(it)
                    (context as Activity).finish()
                }
            })
        }

        /**
         * Looks up the four text views once per holder, so binding does not search the view tree
         * each time.
         */
        inner class ViewHolder(viewRoot: View) : RecyclerView.ViewHolder(viewRoot){
            val rootView = viewRoot
            val jobNameView = itemView.findViewById<View>(R.id.tv_pajobmaincpjoblist_jobname) as TextView
            val jobInfoView = itemView.findViewById<View>(R.id.tv_pajobmaincpjoblist_jobinfo) as TextView
            val jobSalaryView = itemView.findViewById<View>(R.id.tv_pajobmaincpjoblist_jobsalary) as TextView
            val jobDateView = itemView.findViewById<View>(R.id.tv_pajobmaincpjoblist_jobdate) as TextView
        }
    }
}
