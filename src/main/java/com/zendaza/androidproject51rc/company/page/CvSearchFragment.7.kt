package com.zendaza.androidproject51rc.company.page

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpOneTextAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.RangeSeekBar
import java.util.ArrayList

/**
 * Job selection, menu filters and popup filters live in paired id/label fields; setClearSearch
 * resets them together.
 */
class CvSearchFragment : BaseFragment(), View.OnClickListener,
    CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {

    /**
     * Empty means no job is selected; both job list adapters are given this id.
     */
    private var mJobId: String = ""

    private var mJobList: ArrayList<JobListBean>? = null

    private var mJobAdapter: CvSearchJobListAdapter? = null
    private var mJobVerAdapter: CvSearchJobListAdapter? = null

    private var mainJobTypeId: String = ""
    private var mainJobType: String = ""

    private var currentJobTypeId: String = ""
    private var currentJobType: String = ""

    private var mSelectRegionIds: String = ""
    private var mSelectRegionValue: String = ""

    private var mCurrentRegionIds: String = ""
    private var mCurrentRegionValue: String = ""

    private var mAccountRegionIds: String = ""
    private var mAccountRegionValue: String = ""

    private var cvIndustryId: String = ""
    private var cvIndustry: String = ""

    private var mSelectXueliId: String = ""
    private var mSelectWorkYearId: String = ""

    private var MinAge: String = ""
    private var MaxAge: String = ""

    /**
     * Reset to 1 whenever the filters change, so a new search starts from the first page.
     */
    private var pageNum: Int = 1

    private var mXueLiList: ArrayList<Dictionary>? = null
    private var mWorkYearList: ArrayList<Dictionary>? = null
    private var mSexList: ArrayList<Dictionary>? = null

    private var mXueLiAdapter: CpOneTextAdapter? = null
    private var mWorkYearAdapter: CpOneTextAdapter? = null
    private var mSexAdapter: CpOneTextAdapter? = null

    /**
     * Holds the id of the chosen entry in mSexList; a reset sets it to the first entry's id.
     */
    private var mSelectSexStr: Int = 0

    /**
     * 主界面选中职位
     */
    override fun cvSearchJobClick(cPosition: Int) {
        // Flag 2 resets every filter but leaves mJobId, so the toggle check below still sees the
        // previous selection.
        setClearSearch(2)
        var mIsExceed = false
        var mJobPosition = 0
        // Tapping the job that is already selected deselects it instead.
        if (mJobId != mJobList!![cPosition].id) {
            mJobId = mJobList!![cPosition].id
            // Finds the first entry with this id, which is cPosition unless an earlier entry
            // shares the id. Stays 0 on deselect, so both lists scroll to the top.
            for (i in 0 until mJobList!!.size) {
                if (mJobList!![i].id == mJobId) {
                    mJobPosition = i
                    break
                }
            }
            // Remember the selected job in the saved search-job list if it isn't there yet
            val searchJobList: ArrayList<JobListBean> =
                SharePreferenceManager.getInstance().searchJobList
            // Matches by id, so a job already in the saved list is not added twice.
            for (i in 0 until searchJobList.size) {
                if (searchJobList[i].id == mJobList!![mJobPosition].id) {
                    mIsExceed = true
                    break
                }
            }
            if (!mIsExceed) {
                searchJobList.add(mJobList!![mJobPosition])
            }
            // The list is written back on every new selection, even when nothing was added.
            SharePreferenceManager.getInstance().setSearchJobList(searchJobList.toString())

            // The job's type and region become the menu filters, replacing the values the reset
            // just cleared.
            mainJobTypeId = mJobList!![cPosition].dcJobTypeId
            mainJobType = mJobList!![cPosition].jobType
            mSelectRegionIds = mJobList!![cPosition].dcRegionId
            mSelectRegionValue = mJobList!![cPosition].region
        } else {
            /**
             * 取消选中
             */
            mJobId = ""
            mainJobTypeId = ""
            mainJobType = ""
            mSelectRegionIds = ""
            mSelectRegionValue = ""
        }
        mJobAdapter!!.setSelectJob(mJobId)
        mJobVerAdapter!!.setSelectJob(mJobId)
        mJobAdapter!!.notifyDataSetChanged()
        mJobVerAdapter!!.notifyDataSetChanged()
        // Setting the job selection closes any open popup before the lists scroll.
        setPopupShow(0)
        view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv).scrollToPosition(mJobPosition)
        view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv).scrollToPosition(mJobPosition)
        if (!TextUtils.isEmpty(mainJobType)) {
            // Job types are space-separated and shown joined by "、", so "A B" displays as "A、B".
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).text = mainJobType.replace(" ", "、")
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.text_blue
                )
            )
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    activity!!, R.mipmap.icon_cv_search_bottom
                ), null
            )
        } else {
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).text = "职位类别"
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.black
                )
            )
            view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    activity!!, R.mipmap.icon_bottom
                ), null
            )
        }
        if (!TextUtils.isEmpty(mSelectRegionValue)) {
            // Regions are comma-separated and shown joined by "、", so "A,B" displays as "A、B".
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).text = mSelectRegionValue.replace(",", "、")
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.text_blue
                )
            )
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    activity!!, R.mipmap.icon_cv_search_bottom
                ), null
            )
        } else {
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).text = "期望地点"
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.black
                )
            )
            view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    activity!!, R.mipmap.icon_bottom
                ), null
            )
        }
        // The filters just changed, so paging restarts before the new request.
        pageNum = 1
        requestCvSearchList()
    }

    /**
     * 清除菜单筛选
     */
    private fun setClearSearch(flag: Int) {
        if (flag == 1) {
            /**
             * 取消选中
             */
            mJobId = ""
            mJobAdapter!!.setSelectJob(mJobId)
            mJobVerAdapter!!.setSelectJob(mJobId)

            mJobAdapter!!.notifyDataSetChanged()
            mJobVerAdapter!!.notifyDataSetChanged()
            setPopupShow(0)
            view!!.findViewById<RecyclerView>(R.id.cv_search_job_list_rv).scrollToPosition(0)
            view!!.findViewById<RecyclerView>(R.id.popup_cv_joblist_rv).scrollToPosition(0)
        }
        mainJobTypeId = ""
        mainJobType = ""
        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).text = "职位类别"
        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.black
            )
        )
        view!!.findViewById<TextView>(R.id.cv_search_jobtype_tv).setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                activity!!, R.mipmap.icon_bottom
            ), null
        )
        mSelectRegionIds = ""
        mSelectRegionValue = ""
        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).text = "期望地点"
        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.black
            )
        )
        view!!.findViewById<TextView>(R.id.cv_search_workplace_tv).setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                activity!!, R.mipmap.icon_bottom
            ), null
        )
        // "0" goes with the first list entry, which is the one marked selected below.
        mSelectXueliId = "0"
        for (i in 0 until mXueLiList!!.size) {
            mXueLiList!![i].setSelect(i == 0)
        }
        mXueLiAdapter!!.notifyDataSetChanged()
        view!!.findViewById<TextView>(R.id.cv_search_xueli_tv).text = "学历"
        view!!.findViewById<TextView>(R.id.cv_search_xueli_tv).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.black
            )
        )
        view!!.findViewById<TextView>(R.id.cv_search_xueli_tv).setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                activity!!, R.mipmap.icon_bottom
            ), null
        )
        mSelectWorkYearId = "0"
        for (i in 0 until mWorkYearList!!.size) {
            mWorkYearList!![i].setSelect(i == 0)
        }
        mWorkYearAdapter!!.notifyDataSetChanged()
        view!!.findViewById<TextView>(R.id.cv_search_workyear_tv).text = "工作经验"
        view!!.findViewById<TextView>(R.id.cv_search_workyear_tv).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.black
            )
        )
        view!!.findViewById<TextView>(R.id.cv_search_workyear_tv).setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                activity!!, R.mipmap.icon_bottom
            ), null
        )
        // The first entry becomes the default. With an empty list, mSelectSexStr keeps its old
        // value.
        for (i in 0 until mSexList!!.size) {
            if (i == 0) {
                mSexList!![i].setSelect(true)
                mSelectSexStr = mSexList!![i].id
            } else {
                mSexList!![i].setSelect(false)
            }
        }
        mSexAdapter!!.notifyDataSetChanged()
        // Empty strings mean no age bound; the seek bar is reset to match.
        MinAge = ""
        MaxAge = ""
        view!!.findViewById<RangeSeekBar>(R.id.layout_cv_search_result_age_rsb).reSetStatus()
        // The popup filters are cleared along with the text views that show them, so labels never
        // show values no longer applied.
        mCurrentRegionIds = ""
        mCurrentRegionValue = ""
        view!!.findViewById<TextView>(R.id.cv_search_select_popup_place_tv).text = mCurrentRegionValue
        cvIndustryId = ""
        cvIndustry = ""
        view!!.findViewById<TextView>(R.id.cv_search_select_popup_industry_tv).text = cvIndustry
        currentJobTypeId = ""
        currentJobType = ""
        view!!.findViewById<TextView>(R.id.cv_search_select_popup_job_tv).text = currentJobType
        mAccountRegionIds = ""
        mAccountRegionValue = ""
        view!!.findViewById<TextView>(R.id.cv_search_select_popup_grown_tv).text = mAccountRegionValue
    }

}
