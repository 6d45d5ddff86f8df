/*
 * Handles the response to a request for new jobs at the top of PaJobFragment's list. It writes
 * straight into the fragment's mList, mCurrentCareerPosition, hint view and mAdapter, so it must
 * run while the fragment's view exists. On success, it stops the refresh spinner and shows the
 * hint for three seconds. It then puts the new jobs in front of the old items, moves the hint
 * marker, scrolls to the top and notifies the adapter. A failure message of "[]" is treated as an
 * empty result, not an error.
 */
package com.zendaza.androidproject51rc.personal.process

import android.os.Handler
import android.view.View
import android.widget.ListView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.JobListBean

internal class PaJobPostCareerJobsCallback(private val fragment: PaJobFragment): OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {
    override fun onSuccess(jobs: ArrayList<JobListBean>) {
        if (fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.pa_job_top_srl)!=null){
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.pa_job_top_srl).isRefreshing=false
        }
        fragment.layout_job_top_career_hint_tv!!.visibility=View.VISIBLE
        // Handler() binds to the calling thread's looper and hides the hint after 3000 ms.
        Handler().postDelayed(object : Runnable{
            override fun run() {
                fragment.layout_job_top_career_hint_tv!!.visibility=View.GONE
            }
        },3000)
        val mJobListBean=fragment.mList!![fragment.mCurrentCareerPosition]
        // This clears the hint flag at the old marker index before the marker moves.
        mJobListBean.canHintRefresh=false
        if (jobs.size>0){
            fragment.layout_job_top_career_hint_tv!!.text="更新了${jobs.size}条新职位"
            // The marker moves to the last new job, just above the old items; for example, 3 new
            // jobs put it at index 2.
            fragment.mCurrentCareerPosition=jobs.size-1
            val mJobListBean1=jobs[fragment.mCurrentCareerPosition]
            mJobListBean1.canHintRefresh=true
            // The old items are copied first so that clearing mList does not lose them, leaving
            // the new jobs followed by the old ones.
            val mList1=ArrayList<JobListBean>()
            mList1.addAll(fragment.mList!!)
            fragment.mList!!.clear()
            fragment.mList!!.addAll(jobs)
            fragment.mList!!.addAll(mList1)
        }else{
            fragment.layout_job_top_career_hint_tv!!.text="暂无新职位更新"
        }
        fragment.view!!.findViewById<ListView>(R.id.pa_job_top_lv).smoothScrollToPosition(0)
        fragment.mAdapter!!.notifyDataSetChanged()
    }

    override fun onFailure(msg: String) {
        if (fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.pa_job_top_srl)!=null){
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.pa_job_top_srl).isRefreshing=false
        }
        if (msg!="[]"){
            fragment.toast(msg)
        }else{
            fragment.layout_job_top_career_hint_tv!!.visibility=View.VISIBLE
            fragment.layout_job_top_career_hint_tv!!.text="暂无新职位更新"
            Handler().postDelayed(object : Runnable{
                override fun run() {
                    fragment.layout_job_top_career_hint_tv!!.visibility=View.GONE
                }
            },3000)
            // This rebuilds mList with the same items in the same order, then refreshes the list.
            val mList1=ArrayList<JobListBean>()
            mList1.addAll(fragment.mList!!)
            fragment.mList!!.clear()
            fragment.mList!!.addAll(mList1)
            fragment.view!!.findViewById<ListView>(R.id.pa_job_top_lv).smoothScrollToPosition(0)
            fragment.mAdapter!!.notifyDataSetChanged()
        }
    }
}
