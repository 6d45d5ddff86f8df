package com.zendaza.androidproject51rc.company.page

import android.app.ActivityOptions
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpOneTextAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchLXAdapter
import com.zendaza.androidproject51rc.company.bean.CvSearchBean
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.WaveView
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.intentFor
import org.json.JSONObject

class CvSearchFragment : BaseFragment(), View.OnClickListener, CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {

    private var popupWindow: PopupWindow? = null
    private var popup_cv_search_start_parent_ll: LinearLayout? = null
    private var popup_cv_search_top_iv: ImageView? = null
    private var popup_cv_search_top_parent_ll: LinearLayout? = null
    private var cv_search_waveview: WaveView? = null

    private var tabHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, not per view, so the subscription stays live
        // across hide/show cycles.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cv_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        viewListener()
    }

    private fun initView() {

    }

    private fun viewListener() {

    }

    override fun onResume() {
        super.onResume()
        setShowStatus()
        requestJobList()
        requestWantSearchList()

    }

    /**
     * A fragment that is shown or hidden does not pass through onResume, so showing it again
     * repeats the refresh here. It also resets to the result panel and collapses the history
     * section.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requestJobList()
            requireView().findViewById<View>(R.id.cv_search_include).visibility = View.GONE
            requireView().findViewById<View>(R.id.cv_search_result_include).visibility = View.VISIBLE
            mHistoryIsExpand = false
            readOrWriteJobHistory(false, mLastMinPosition)
            requestWantSearchList()
        }
    }

    private fun setShowStatus() {
        XStatusBarHelper.immersiveStatusBar(activity, 0F)
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setTranslucentStatus(activity)
        // When dark status-bar icons can't be applied, the bar is painted white instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) {
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity!!, R.color.white))
        }

        // Bars of 80 or more get 15 extra, e.g. 80 gives 95 and 60 stays 60.
        if (MyApplication.getStateBar() >= 80) {
            requireView().findViewById<LinearLayout>(R.id.fragment_cv_search_ll).setPadding(0, MyApplication.getStateBar() + 15, 0, 0)
        } else {
            requireView().findViewById<LinearLayout>(R.id.fragment_cv_search_ll).setPadding(0, MyApplication.getStateBar(), 0, 0)
        }
    }

    /*职位*/
    private var mJobList: ArrayList<JobListBean>? = null
    private var mJobAdapter: CvSearchJobListAdapter? = null
    private var mJobVerAdapter: CvSearchJobListAdapter? = null


    /**
     * Clears the keyword first so the keyword list for the new job starts unfiltered.
     */
    override fun changeJob(pos: Int) {
        keyWord = ""
        requireView().findViewById<TextView>(R.id.layout_cv_search_key_tv).text = ""

        // An entry with an empty id moves the highlight to the first cell. The request below still
        // uses the clicked entry's id.
        if (!TextUtils.isEmpty(mJobList!![pos].id)) {
            mJobAdapter!!.setNewSelectPosition(pos)
            mJobAdapter!!.notifyDataSetChanged()
        } else {
            mJobAdapter!!.setNewSelectPosition(0)
            mJobAdapter!!.notifyDataSetChanged()
        }
        hiddenFlexFragment()
        val jobId = mJobList!![pos].id
        requestKeyWordList(jobId, "")
    }

    private fun requestJobList() {
        // "0" means no located city. In that case the previous current-region values are kept.
        if (CacheUtils.getMyLocationCityId(activity) == "0") {
            mIsCanLocation = false
        } else {
            mIsCanLocation = true
            mCurrentRegionIds = CacheUtils.getMyLocationCityId(activity)
            mCurrentRegionValue = CacheUtils.getMyLocationCity(activity)
        }
        if (CacheUtils.isLogin(activity)) {
            val headers: MutableMap<String, Any> = HashMap()
            headers["Version"] = Constant.VERSION
            headers["AccessToken"] = CacheUtils.getAccessToken(activity)
            headers["ImeiCode"] = Constant.HEADER_IMEICODE
            val params: MutableMap<String, Any> = HashMap()
            params["d"] = CacheUtils.getUid(activity)
            params["mapid"] = Constant.MAPID
            params["optype"] = Constant.OPTYPE
            params["chw"] = ""
            params["regionid"] = CacheUtils.getRegionId(activity)
            params["JobTypeId"] = ""
            params["isFullTime"] = Constant.ISFULLTIME
            HttpUtil.getInstance().post(Constant.JOBLIST, headers, params, object : BaseSubscriber<JobListBean>(activity) {
                override fun onNext(t: JobListBean?) {
                    // An empty reply, or one whose first entry has no id, leaves the current list
                    // and both adapters untouched.
                    if (t == null || t.list == null || t.list.isEmpty() || t.list[0] == null || TextUtils.isEmpty(t.list[0].id)) {
                        return
                    }
                    mJobList = t.list
                    // Three spans laid out horizontally gives three rows that scroll sideways. The
                    // vertical copy below gives three columns.
                    val gridLayoutManager = GridLayoutManager(activity, 3)
                    gridLayoutManager.orientation = RecyclerView.HORIZONTAL
                    // Both adapters hold the same list instance, but only mJobAdapter's selection
                    // is changed in changeJob.
                    mJobAdapter = CvSearchJobListAdapter(activity, mJobList)
                    mJobAdapter!!.setState(false)
                    mJobAdapter!!.setCvSearchJobListListener(this@CvSearchFragment)
                    requireView().findViewById<RecyclerView>(R.id.cv_search_job_list_rv).apply {
                        layoutManager = gridLayoutManager
                        adapter = mJobAdapter
                    }

                    val gridLayoutManagers = GridLayoutManager(activity, 3)
                    gridLayoutManagers.orientation = RecyclerView.VERTICAL
                    mJobVerAdapter = CvSearchJobListAdapter(activity, mJobList)
                    mJobVerAdapter!!.setState(true)
                    mJobVerAdapter!!.setCvSearchJobListListener(this@CvSearchFragment)
                    requireView().findViewById<RecyclerView>(R.id.cv_search_job_ver_list_rv).apply {
                        layoutManager = gridLayoutManagers
                        adapter = mJobVerAdapter
                    }
                }

            })

        } else {
            val gridLayoutManager = GridLayoutManager(activity, 3)
            gridLayoutManager.orientation = RecyclerView.HORIZONTAL
            // Each guest adapter gets its own list from a separate createJobList call.
            mJobAdapter = CvSearchJobListAdapter(activity, Constant.createJobList(activity))
            mJobAdapter!!.setState(false)
            mJobAdapter!!.setCvSearchJobListListener(this@CvSearchFragment)
            requireView().findViewById<RecyclerView>(R.id.cv_search_job_list_rv).apply {
                layoutManager = gridLayoutManager
                adapter = mJobAdapter
            }

            val gridLayoutManagers = GridLayoutManager(activity, 3)
            gridLayoutManagers.orientation = RecyclerView.VERTICAL
            mJobVerAdapter = CvSearchJobListAdapter(activity, Constant.createJobList(activity))
            mJobVerAdapter!!.setState(true)
            mJobVerAdapter!!.setCvSearchJobListListener(this@CvSearchFragment)
            requireView().findViewById<RecyclerView>(R.id.cv_search_job_ver_list_rv).apply {
                layoutManager = gridLayoutManagers
                adapter = mJobVerAdapter
            }
        }
    }

    /*搜索*/
    private var mList: ArrayList<CvSearchBean.CvJobBean>? = null
    private var mAdapter: CvSearchAdapter? = null
    private var mCvSearchLXList: ArrayList<Dictionary>? = null
    private var mCvSearchLXAdapter: CvSearchLXAdapter? = null

    private var pageNum: Int = 1
    private val pageSize: Int = 10
    private var mIsCanLocation: Boolean = false
    private var mLastMinPosition: Int = -1
    private var mLastMaxPosition: Int = -1

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.popup_cv_search_start_voice -> {
                // Request code 100. The voice branch runs only when the permission is already
                // granted.
                if (PermissionUtil.checkPermission(Constant.RUNTIME_PERMISSION_RECORD_AUDIO,
                                100, this)) {
                    popupWindow!!.dismiss()
                    // Resets the animation to its first frame before stopping, so the idle icon is
                    // shown next time.
                    mAnimationDrawable1!!.selectDrawable(0)
                    mAnimationDrawable1!!.stop()

                    val manager = asr
                    manager!!.send("asr.cancel", null, null, 0, 0)
                }
            }
            R.id.popup_cv_search_write -> {
                popupWindow!!.dismiss()
                mAnimationDrawable1!!.selectDrawable(0)
                mAnimationDrawable1!!.stop()
                requireView().findViewById<LinearLayout>(R.id.layout_cv_search_include_ll).visibility = View.VISIBLE
                val mImm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_FORCED toggles the keyboard, so it is hidden again if it was already open.
                mImm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
                requireView().findViewById<EditText>(R.id.layout_cv_search_et).requestFocus()


            }

        }
    }

    private var mAnimationDrawable1: AnimationDrawable? = null

    private var mSelectExpand = false//更多筛选

    private var mHistoryIsExpand = false//历史职位或推荐职位是否是展开状态


    override fun onSearchItemClick(pos: Int) {
        // mVoiceType is 2 only for the first search after voice filled the field, because the flag
        // is cleared here. It is 0 afterwards and 1 before any search.
        if (mVoiceIsInput) {
            mVoiceIsInput = false
            mVoiceType = 2
        } else {
            mVoiceType = 0
        }
        /*进入搜索列表*/
        if (mList != null && !mList!!.isEmpty() && mList!![pos] != null) {
            // The keyword sent comes from the key text view, trimmed, and replaces whatever
            // keyword the item carried.
            mList!![pos].keyword = requireView().findViewById<TextView>(R.id.layout_cv_search_key_tv).text.toString().trim()
            startActivity(activity!!.intentFor<CvSearchResultActivity>(Constant.KEY to mList!![pos], Constant.CVSEARCHFLAG to 1)
                    , ActivityOptions.makeCustomAnimation(activity, R.anim.input_in_anim, R.anim.input_out_anim).toBundle())
        }
    }

    override fun onSearchClearHistory() {
        clearHistory()
    }

    private var mVoiceIsInput = false
    private var mVoiceType = 1
    private var mSelectSexStr = 0
    private var json = ""

    private var asr: EventManager? = null
    private var flag = 1
    private var isLoading: Boolean = false
    private var isLoadingFailure: Boolean = false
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

    /**
     * Recognizer callback. Partial results update the field as they arrive, and "final_result"
     * ends the session.
     */
    private var yourListener = EventListener { name, params, data, offset, length ->
        if (params != null && !params.isEmpty()) {
            val json = JSONObject(params)
            val result = if (json.has("results_recognition")) {
                json.getString("results_recognition")
            } else {
                ""
            }
            val type = if (json.has("result_type")) {
                json.getString("result_type")
            } else {
                ""
            }
            if (!TextUtils.isEmpty(result)) {
                mVoiceIsInput = true
                // Strips the JSON array wrapper from the recognition text, e.g. ["java"] becomes
                // java. With two candidates, ["java","jave"] becomes java","jave.
                val re = result.replace("[\"", "").replace("\"]", "")
                requireView().findViewById<EditText>(R.id.layout_cv_search_et).setText(re)
                // The cursor goes to the trimmed length, which never exceeds the text length.
                // Trailing spaces therefore stay after the cursor.
                requireView().findViewById<EditText>(R.id.layout_cv_search_et).setSelection(requireView().findViewById<EditText>(R.id.layout_cv_search_et).text.toString().trim().length)
            }
            // Cancelling the recognizer after the final result stops further callbacks from
            // rewriting the field once the popup is gone.
            if ("final_result" == type) {
                mAnimationDrawable1!!.stop()
                mAnimationDrawable1!!.selectDrawable(0)
                val manager = asr
                manager!!.send("asr.cancel", null, null, 0, 0)
                popupWindow!!.dismiss()

                requireView().findViewById<EditText>(R.id.layout_cv_search_et).requestFocus()
                requireView().findViewById<EditText>(R.id.layout_cv_search_et).setSelection(requireView().findViewById<EditText>(R.id.layout_cv_search_et).text.toString().trim().length)

                val mImm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mImm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
            }
        }
    }

    private var mCurrentScrollLength = 0
    private var mClickScrollLength = 0
    private var mXueLiExpand = false
    private var mWorkYearExpand = false
    private var mJobExpand = false

    private var mTimeUtils: TimeUtils? = null
    private var mSexList: ArrayList<Dictionary>? = null
    private var mSexAdapter: CpOneTextAdapter? = null
    private var mXueLiList: ArrayList<Dictionary>? = null
    private var mXueLiAdapter: CpOneTextAdapter? = null
    private var mWorkYearList: ArrayList<Dictionary>? = null
    private var mWorkYearAdapter: CpOneTextAdapter? = null

}
