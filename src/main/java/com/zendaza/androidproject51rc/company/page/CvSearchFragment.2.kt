package com.zendaza.androidproject51rc.company.page

import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpOneTextAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchLXAdapter
import com.zendaza.androidproject51rc.company.bean.CvSearchBean
import com.zendaza.androidproject51rc.company.bean.JobListBean

/**
 * Company-side résumé search page. It handles its own clicks, job-list callbacks and result-item
 * callbacks.
 */
class CvSearchFragment : BaseFragment(), View.OnClickListener,
    CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {
    private var mXueLiAdapter : CpOneTextAdapter? = null
    private var mWorkYearAdapter : CpOneTextAdapter? = null
    private var mSexAdapter : CpOneTextAdapter? = null
    private var mCvSearchLXAdapter : CvSearchLXAdapter? = null

    private var mAdapter : CvSearchAdapter? = null
    private var mJobAdapter : CvSearchJobListAdapter? = null
    private var mJobVerAdapter : CvSearchJobListAdapter? = null

    private var pageNum = 1
    private var mLastMinPosition = 0
    private var mHistoryIsExpand = false

    private var mTimeUtils: TimeUtils? = null

    private var mXueLiList: ArrayList<Dictionary>? = null
    private var mWorkYearList: ArrayList<Dictionary>? = null
    private var mSexList: ArrayList<Dictionary>? = null
    private var mCvSearchLXList: ArrayList<Dictionary>? = null
    private var mList : ArrayList<CvSearchBean.CvJobBean>? = null
    private var mJobList : ArrayList<JobListBean>? = null

    private fun initView() {
        initCvSearchPopupWindown()
        initBDVoice()

        // History starts collapsed before it is read from position mLastMinPosition.
        mHistoryIsExpand = false
        readOrWriteJobHistory(false,mLastMinPosition)
        requestWantSearchList()

        mCvSearchLXList = ArrayList()
        mCvSearchLXAdapter = CvSearchLXAdapter(activity,mCvSearchLXList)
        val lxListView : ListView = requireView().findViewById(R.id.layout_cv_search_lv)
        lxListView.adapter = mCvSearchLXAdapter

        mTimeUtils = TimeUtils(this,3500,1000)

        // 搜索不到数据时显示
        val tvNull : TextView = requireView().findViewById(R.id.cp_data_null_tv)
        tvNull.text = "没有数据呢，换个条件再试试"

        mJobList = ArrayList()
        mJobAdapter = CvSearchJobListAdapter(activity,mJobList,this,1)
        // Both job adapters wrap the same mJobList instance and differ only in the last argument
        // (1 or 2). Filling that list feeds both, so replacing mJobList with a new object would
        // leave them showing the old one.
        mJobVerAdapter = CvSearchJobListAdapter(activity,mJobList,this,2)
        setJobRecyclerView()
        setJobVerRecyclerView()

        //学历快速筛选
        mXueLiList = ArrayList()
        // The ids here do not follow display order (position 1 holds id 3, the last holds id 9). A
        // choice must be mapped by its Dictionary id, never by its grid position.
        mXueLiList!!.add(Dictionary(0,"不限",true))
        mXueLiList!!.add(Dictionary(3,"大专",false))
        mXueLiList!!.add(Dictionary(6,"本科",false))
        mXueLiList!!.add(Dictionary(7,"本科及以上",false))
        mXueLiList!!.add(Dictionary(4,"大专及本科",false))
        mXueLiList!!.add(Dictionary(5,"大专及以上",false))
        mXueLiList!!.add(Dictionary(2,"大专及以下",false))
        mXueLiList!!.add(Dictionary(1,"大专以下",false))
        mXueLiList!!.add(Dictionary(8,"硕士",false))
        mXueLiList!!.add(Dictionary(9,"博士",false))
        mXueLiAdapter = CpOneTextAdapter(activity,mXueLiList)
        val gvXueli : GridView = requireView().findViewById(R.id.cv_search_xueli_popup_gv)
        gvXueli.adapter = mXueLiAdapter

        //工作年限快速筛选
        mWorkYearList = ArrayList()
        // Each quick filter starts with id 0 "不限" as the only entry marked true, so it is the
        // default selection.
        mWorkYearList!!.add(Dictionary(0,"不限",true))
        mWorkYearList!!.add(Dictionary(1,"无经验",false))
        mWorkYearList!!.add(Dictionary(2,"1-2年",false))
        mWorkYearList!!.add(Dictionary(3,"3-5年",false))
        mWorkYearList!!.add(Dictionary(4,"6-10年",false))
        mWorkYearList!!.add(Dictionary(5,"10年以上",false))
        mWorkYearAdapter = CpOneTextAdapter(activity,mWorkYearList)
        val gvWorkYear : GridView = requireView().findViewById(R.id.cv_search_workyear_popup_gv)
        gvWorkYear.adapter = mWorkYearAdapter

        // 性别快速筛选
        mSexList = ArrayList()
        mSexList!!.add(Dictionary(0,"不限",true))
        mSexList!!.add(Dictionary(1,"男",false))
        mSexList!!.add(Dictionary(2,"女",false))
        mSexAdapter = CpOneTextAdapter(activity,mSexList)
        val gvSex : GridView = requireView().findViewById(R.id.cv_search_select_popup_sex_gv)
        gvSex.adapter = mSexAdapter

        // 简历列表
        mList = ArrayList()
        // The adapter holds mList itself, so results must be added to this list rather than a new
        // one.
        mAdapter = CvSearchAdapter(activity,
            mList,this)

        setSwipeRefreshLayout()
        setRecyclerView()

        // Reset to the first page before the initial request so paging starts from 1.
        pageNum = 1
        requestCvSearchList()
    }

}
