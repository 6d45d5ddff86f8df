package com.zendaza.androidproject51rc.company.page

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.bean.CvSearchBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import org.json.JSONException
import org.json.JSONObject

class CvSearchFragment : BaseFragment(), View.OnClickListener, CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {
    private val pageSize: Int
    private var pageNum = 1
    private var mSelectSexStr = 0
    private var flag = 1
    private var mJobType = 1
    private var mJobId = ""

    private var keyWord = ""
    private var mainJobTypeId = ""
    private var mainJobType = ""
    private var currentJobTypeId = ""
    private var currentJobType = ""
    private var mSelectRegionIds = ""
    private var mSelectRegionValue = ""
    private var mCurrentRegionIds = ""
    private var mCurrentRegionValue = ""
    private var mAccountRegionIds = ""
    private var mAccountRegionValue = ""
    private var cvIndustryId = ""
    private var cvIndustry = ""

    private var mSelectXueliId = ""
    private var mSelectWorkYearId = ""
    private var MinAge = ""
    private var MaxAge = ""

    private var mList: ArrayList<CvSearchBean.CvJobBean>? = null
    private var mAdapter: CvSearchAdapter? = null

    private var isLoading = false
    private var isLoadingFailure = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 107 returns the job-type picker. With mJobType 1 it sets the main filter and re-runs the
        // search. Otherwise it only fills the popup field, with no request until the popup is
        // applied.
        if (requestCode == 107){
            if (mJobType == 1) {//职位类别
                // Assumes the picker always returns an intent. A null data here throws.
                mainJobTypeId = data!!.getStringExtra("jobTypeId")
                mainJobType = data.getStringExtra("jobType")

                if (!TextUtils.isEmpty(mainJobType)) {
                    // Names arrive space-separated and are shown joined by "、".
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.text = mainJobType.replace(" ", "、")
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.text = "职位类别"
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    requireView().findViewById<TextView>(R.id.cv_search_jobtype_tv)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                }

                // The filter changed, so paging restarts from the first page.
                pageNum = 1
                requestCvSearchList()
            }else {
                currentJobTypeId = data!!.getStringExtra("jobTypeId")
                currentJobType = data.getStringExtra("jobType")
                requireView().findViewById<TextView>(R.id.cv_search_select_popup_job_tv)!!.text = currentJobType.replace(" ", "、")
            }
        }else if (requestCode == 112){
            // flag tells which region field the picker was opened for. Only 1 (expected place)
            // re-runs the search, while 2 and 3 just store the popup values.
            when (flag) {
                1 -> {//期望地点
                    mSelectRegionIds = data!!.getStringExtra("mSelectRegionIds")
                    mSelectRegionValue = data.getStringExtra("mSelectRegionValue")

                    if (!TextUtils.isEmpty(mSelectRegionValue)) {
                        // Region names arrive comma-separated and are shown joined by "/". For
                        // example "A,B" shows as "A/B".
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.text = mSelectRegionValue.replace(",", "/")
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                    } else {
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.text = "期望地点"
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        requireView().findViewById<TextView>(R.id.cv_search_workplace_tv)!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                    pageNum = 1
                    requestCvSearchList()
                }

                2 -> {//现居地区
                    mCurrentRegionIds = data!!.getStringExtra("mSelectRegionIds")
                    mCurrentRegionValue = data.getStringExtra("mSelectRegionValue")
                    requireView().findViewById<TextView>(R.id.cv_search_select_popup_place_tv)!!.text = mCurrentRegionValue.replace(",", "/")
                }

                3 -> {//户口所在地
                    mAccountRegionIds = data!!.getStringExtra("mSelectRegionIds")
                    mAccountRegionValue = data.getStringExtra("mSelectRegionValue")
                    requireView().findViewById<TextView>(R.id.cv_search_select_popup_grown_tv)!!.text = mAccountRegionValue.replace(",", "/")
                }
            }
        }else if (requestCode == 104){
            cvIndustryId = data!!.getStringExtra("cvIndustryId")
            cvIndustry = data.getStringExtra("cvIndustry")

            requireView().findViewById<TextView>(R.id.cv_search_select_popup_industry_tv)!!.text = cvIndustry.replace(" ", "、")
        }
    }

    /**
     * Shows the refresh spinner and loads page pageNum with the current filters. Both callbacks
     * stop the spinner first.
     */
    private fun requestCvSearchList() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.isRefreshing = true

        ApiRequest.requestCvSearch(requestCvSearchParams(), object : OkHttpUtils.ResultCallback<CvSearchBean>() {
            override fun onSuccess(response: CvSearchBean) {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.isRefreshing = false
                }
                if (response.list.size > 0) {
                    // Page 1 replaces the list contents, and later pages are appended.
                    if (pageNum == 1) {
                        refresh(response.list)
                    } else {
                        more(response.list)
                    }
                } else {
                    isLoadingFailure = false
                    isLoading = false

                    if (mAdapter!!.getFooterView() != null) {
                        mAdapter!!.setFooterViewHide()
                    }

                    // An empty first page clears the list and swaps the list for the empty-state
                    // view. An empty later page only hides the footer and keeps the rows already
                    // shown.
                    if (pageNum == 1) {
                        mList!!.clear()
                        mAdapter!!.notifyDataSetChanged()
                        requireView().findViewById<LinearLayout>(R.id.cv_search_null_ll)!!.visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.isRefreshing = false
                }
                // A failure message of "[]" means an empty result, not an error, and is handled
                // exactly like an empty list in onSuccess.
                if (msg != "[]") {
                    toast(msg)
                } else {
                    isLoadingFailure = false
                    isLoading = false

                    if (mAdapter!!.getFooterView() != null) {
                        mAdapter!!.setFooterViewHide()
                    }

                    if (pageNum == 1) {
                        mList!!.clear()
                        mAdapter!!.notifyDataSetChanged()
                        requireView().findViewById<LinearLayout>(R.id.cv_search_null_ll)!!.visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Builds the search body from the current filters. It returns an empty string if a put fails.
     */
    private fun requestCvSearchParams(): String {
        val json = JSONObject()

        try {
            json.put("Page", pageNum)
            json.put("RowCount", pageSize)
            json.put("keyWord", keyWord)
            json.put("jobId", mJobId)
            // Multi-select ids come in comma-separated but are sent space-separated. For example
            // "12,34" becomes "12 34". The other id fields below follow the same rule.
            json.put("ExpectJobTypeId", mainJobTypeId.replace(",", " "))
            json.put("ExpectRegionId", mSelectRegionIds.replace(",", " "))
            json.put("EducationId", mSelectXueliId)
            json.put("ExperienceId", mSelectWorkYearId)

            if (mSelectSexStr != 0) {
                // Gender is sent only when a sex is chosen. 0 leaves the field out, 1 sends false
                // and any other value sends true.
                json.put("Gender", mSelectSexStr != 1)
            }
            json.put("MinAge", MinAge)
            json.put("MaxAge", MaxAge)
            json.put("LivePlace", mCurrentRegionIds.replace(",", " "))
            json.put("IndustryId", cvIndustryId.replace(",", " "))
            json.put("JobTypeId", currentJobTypeId.replace(",", " "))
            json.put("AccountPlace", mAccountRegionIds.replace(",", " "))

            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Attaches the adapter and a scroll listener that loads the next page when the end of the list
     * is reached.
     */
    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.cv_search_rv)!!.setHasFixedSize(true)

        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.cv_search_rv)!!.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.cv_search_rv)!!.adapter = mAdapter

        requireView().findViewById<RecyclerView>(R.id.cv_search_rv)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lastVisibleItem = manager.findLastVisibleItemPosition()
                // This fires only when scrolling down (dy > 0) with the last adapter position
                // visible.
                if (lastVisibleItem + 1 == mAdapter!!.itemCount && dy > 0) {
                    // More pages are fetched only once the adapter holds at least pageSize items.
                    // A first page shorter than a full page therefore never triggers paging.
                    if (mAdapter!!.getItemCount() >= pageSize) {
                        // No next page is requested while a pull-to-refresh is still running.
                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.cv_search_srl)!!.isRefreshing) {
                            mAdapter!!.notifyItemRemoved(mAdapter!!.getItemCount())
                            return
                        }

                        // isLoading is set before the request starts, so the many onScrolled calls
                        // during one fling start only one load. The empty-result branches of the
                        // callback clear it again.
                        if (!isLoading) {
                            isLoading = true
                            setFooter(requireView().findViewById<RecyclerView>(R.id.cv_search_rv))

                            // The page number only moves on when the previous load did not fail.
                            // While isLoadingFailure is set, the same page is requested again
                            // instead of being skipped.
                            if (!isLoadingFailure) {
                                pageNum++
                            }
                            requestCvSearchList()
                        }
                    }
                }
            }
        })
    }

}
