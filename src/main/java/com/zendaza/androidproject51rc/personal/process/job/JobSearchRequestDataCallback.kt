/*
 * Handles the job search HTTP response for JobSearchActivity. On success it stops the refresh
 * spinner and stores the response. It then builds or removes a header showing the first matching
 * company's logo, badge, city and job count, plus a link to the other companies. Page 1 replaces
 * the job list or shows the empty view, and later pages append to it. On failure it stops the
 * spinner and toasts the message. The header view and its children are cached on the activity, so
 * they are inflated once and reused across searches.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchBaseBean
import com.zendaza.androidproject51rc.personal.bean.job.JobSearchCpBean
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.bumptech.glide.Glide

/**
 * 搜索结果 回调
 */
class JobSearchRequestDataCallback(val activity: JobSearchActivity) : OkHttpUtils.ResultCallback<JobSearchBaseBean>() {

    // 请求成功时执行
    override fun onSuccess(response: JobSearchBaseBean?) {
        activity.findViewById<SwipeRefreshLayout>(R.id.job_search_data_srl).isRefreshing = false
        activity.ReplyRate = ""
        // A null success body throws a NullPointerException at this force-unwrap.
        activity.mJobSearchBaseBean = response!!
        if (response.companyList != null && response.companyList.size > 0) {
            // The header layout is inflated only once, and its child views are cached on the
            // activity for later responses to reuse.
            if (activity.view == null) {
                activity.view = LayoutInflater.from(activity).inflate(R.layout.layout_job_search_top, null)
                activity.view!!.run {
                    activity.job_search_top_parent_ll = findViewById(R.id.job_search_top_parent_ll) as LinearLayout
                    activity.job_search_top_iv = findViewById(R.id.job_search_top_iv) as ImageView
                    activity.job_search_top_name_tv = findViewById(R.id.job_search_top_name_tv) as TextView
                    activity.job_search_top_info_tv = findViewById(R.id.job_search_top_info_tv) as TextView
                    activity.job_search_top_cp_tv = findViewById(R.id.job_search_top_cp_tv) as TextView
                }
            }
            // The header is attached only when none is set, so repeated page loads never add it
            // twice.
            if (activity.mAdapter!!.headerView == null) {
                activity.mAdapter!!.setHeaderView(activity.view)
            }
            // With an empty logoFile no load starts, so the image view keeps whatever it already
            // shows.
            if (!TextUtils.isEmpty((response.companyList[0] as JobSearchCpBean).logoFile)) {
                if ((response.companyList[0] as JobSearchCpBean).logoFile.contains(".gif")) {
                    Glide.with(activity)
                            .load((response.companyList[0] as JobSearchCpBean).logoFile.replace("https", "http"))
                            .asGif()
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(activity.job_search_top_iv)
                } else {
                    Glide.with(activity)
                            .load((response.companyList[0] as JobSearchCpBean).logoFile.replace("https", "http"))
                            .transform(GlideCircleTransform(activity))
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(activity.job_search_top_iv)
                }
            }
            activity.job_search_top_name_tv!!.text = (response.companyList[0] as JobSearchCpBean).name
            // The badge depends on realName being "1" and on famous status. Verified and famous
            // gets icon_cp_shiming_famous, verified only gets icon_cp_shiming, famous only gets
            // icon_cp_famous, and neither clears the drawable.
            if ((response.companyList[0] as JobSearchCpBean).realName == "1") {
                // Because && binds tighter than ||, isFamous == 1 alone marks the company famous
                // even when famousType is empty.
                if (!TextUtils.isEmpty((response.companyList[0] as JobSearchCpBean).famousType) && (response.companyList[0] as JobSearchCpBean).famousType.contains("名企") ||
                    (response.companyList[0] as JobSearchCpBean).isFamous == 1) {
                    activity.job_search_top_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.mipmap.icon_cp_shiming_famous), null)
                } else {
                    activity.job_search_top_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.mipmap.icon_cp_shiming), null)
                }
            } else {
                if (!TextUtils.isEmpty((response.companyList[0] as JobSearchCpBean).famousType) && (response.companyList[0] as JobSearchCpBean).famousType.contains("名企") ||
                    (response.companyList[0] as JobSearchCpBean).isFamous == 1) {
                    activity.job_search_top_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.mipmap.icon_cp_famous), null)
                } else {
                    activity.job_search_top_name_tv!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
            // For example, city "X" with jobCount 12 gives "X|12个在招职位".
            activity.job_search_top_info_tv!!.text = (response.companyList[0] as JobSearchCpBean).city + "|" + (response.companyList[0] as JobSearchCpBean).jobCount + "个在招职位"
            // The link shows only when there is more than one company. With 3 companies it reads
            // "— 查看3个相关公司 —", a count that includes the company already shown.
            if (response.companyList.size > 1) {
                activity.job_search_top_cp_tv!!.visibility = View.VISIBLE
                activity.job_search_top_cp_tv!!.text = "— 查看" + response.companyList.size + "个相关公司 —"
            } else {
                activity.job_search_top_cp_tv!!.visibility = View.GONE
            }
            // Listeners are rebound on every response, so taps always use this response's
            // companyList.
            activity.job_search_top_parent_ll!!.setOnClickListener(JobSearchCompanyClickListener(this, response))
            activity.job_search_top_cp_tv!!.setOnClickListener(JobSearchMoreCompanyClickListener(this, response))
        } else {
            // With no companies the header is removed, so a company from an earlier search does
            // not linger.
            if (activity.mAdapter!!.headerView != null) {
                activity.mAdapter!!.setHeaderView(null)
            }
        }
        // pageNum 1 is a fresh search. It cancels any running speech recognition and then either
        // replaces the list or shows the empty view. Other pages append through more.
        if (activity.pageNum == 1) {
            if (activity.asr != null) {
                activity.asr!!.send("asr.cancel", null, null, 0, 0)
            }
            // An empty first page hides the RecyclerView and shows the empty-state include
            // instead.
            if (response.jobList.size == 0) {
                activity.findViewById<View>(R.id.job_search_data_null_include).visibility = View.VISIBLE
                activity.findViewById<RecyclerView>(R.id.job_search_data_rv).visibility = View.GONE
            } else {
                activity.findViewById<View>(R.id.job_search_data_null_include).visibility = View.GONE
                activity.findViewById<RecyclerView>(R.id.job_search_data_rv).visibility = View.VISIBLE
                activity.refresh(response.jobList)
            }
        } else {
            activity.more(response.jobList)
        }
    }

    // 请求失败时执行
    override fun onFailure(msg: String) {
        // Failure repeats the spinner and ReplyRate cleanup from success but leaves the current
        // list and header untouched.
        activity.findViewById<SwipeRefreshLayout>(R.id.job_search_data_srl).isRefreshing = false
        activity.ReplyRate = ""
        activity.toast(msg)
    }
}
