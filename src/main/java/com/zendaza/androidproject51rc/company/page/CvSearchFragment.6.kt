package com.zendaza.androidproject51rc.company.page

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import java.util.Date

/**
 * Company-side resume search screen; it also shows a job strip (horizontal) and a vertical job
 * list in a popup, both driven by requestJobList.
 */
class CvSearchFragment : BaseFragment(), View.OnClickListener, CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {

    private fun requestJobList() {
        // Asks for page 1 with up to 100 rows in state 3, so later jobs are never listed.
        ApiRequest.CPJOBLIST(
            "?Page=1&RowCount=100&State=3",
            object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {

                override fun onSuccess(response: ArrayList<JobListBean>) {
                    val processResponse = ArrayList<JobListBean>()
                    val currentTime = Date().time
                    if (response.size > 0) {
                        for (i in 0 until response.size) {
                            // Only jobs whose issueEnd is later than now are kept; one ending
                            // exactly now is dropped.
                            val endTime = Common.toDate(response[i].issueEnd)?.time!!
                            if (endTime > currentTime) {
                                processResponse.add(response[i])
                            }
                        }
                    }
                    if (processResponse.size > 0) {
                        view!!.findViewById<LinearLayout>(R.id.cv_search_job_list_ll).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.cv_search_job_list_line_tv).visibility = View.VISIBLE

                        // Cleared before refilling so repeated requests do not stack duplicates.
                        mJobList!!.clear()

                        if (SharePreferenceManager.getInstance().getSearchJobList() != null && SharePreferenceManager.getInstance().getSearchJobList().size > 0) {
                            val localJobList = SharePreferenceManager.getInstance().getSearchJobList()!!
                            // Reversed in place so the last stored entry comes first in mJobList.
                            localJobList.reverse()
                            mJobList!!.addAll(localJobList)//將本地記錄的職位列表的設定好
                            // 將接口返回的列表與本地記錄的做比較（去重）
                            for (i in 0 until processResponse.size) {
                                var isExit = false
                                for (j in 0 until localJobList.size) {
                                    if (localJobList[j].id == processResponse[i].id) {
                                        isExit = true
                                        break
                                    }
                                }
                                if (!isExit) {//如果不存在，則添加到列表
                                    mJobList!!.add(processResponse[i])
                                }
                            }
                        } else {//如果沒有本地記錄的職位列表
                            mJobList!!.addAll(processResponse)
                        }
                        view!!.findViewById<LinearLayout>(R.id.cv_search_job_list_ll).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.cv_search_job_list_line_tv).visibility = View.VISIBLE
                        // Both the horizontal strip and the vertical list are refreshed after
                        // mJobList changes.
                        mJobAdapter!!.notifyDataSetChanged()
                        mJobVerAdapter!!.notifyDataSetChanged()
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.cv_search_job_list_ll).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.cv_search_job_list_line_tv).visibility = View.GONE
                        mainJobType = ""
                        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).text = "职位类别"
                        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)

                        mSelectRegionValue = ""
                        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).text = "期望地点"
                        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom), null)
                    }

                }

                override fun onFailure(msg: String) {
                    // A failure message of "[]" is handled as an empty result, so the strip is
                    // hidden and the stored job list is emptied. Other failures leave the screen
                    // as it is.
                    if (msg == "[]") {
                        view!!.findViewById<LinearLayout>(R.id.cv_search_job_list_ll).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.cv_search_job_list_line_tv).visibility = View.GONE
                        SharePreferenceManager.getInstance().setSearchJobList("")
                    }
                }
            }
        )
    }

    private var mJobAdapter: CvSearchJobListAdapter? = null
    private var mJobList: ArrayList<JobListBean>? = null

    @SuppressLint("WrongConstant")
    private fun setJobRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv)!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv)!!.layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv)!!.adapter = mJobAdapter
    }

    @SuppressLint("WrongConstant")
    private fun setJobVerRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv)!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv)!!.layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv)!!.adapter = mJobVerAdapter
    }

    private var mainJobType = ""
    private var mJobVerAdapter: CvSearchJobListAdapter? = null
    private var mSelectRegionValue = ""
}
