/*
 * Drives the job home tab: a list whose header holds a banner, shortcut entries and a tab row (one
 * recommendation tab plus up to three career-intention slots), and whose footer is added or
 * removed per response. The field flag picks the data source: 1 loads recommendations through
 * requestJobRecommend, 2 loads jobs for mIntentionId through requestCareerJobs, and both replace
 * mList in place before the adapter is notified. onResume and setUserVisibleHint run that load and
 * then requestCareerList, whose callback may switch the source again. initTopLayout, called from
 * onViewCreated, must run first, since almost every step dereferences its views and mAdapter with
 * !!.
 */
package com.zendaza.androidproject51rc.personal.process

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.CareerManagerBean
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.JobRecomOrYourFoodAdapter
import com.zendaza.androidproject51rc.personal.bean.BannerBean
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import com.zendaza.androidproject51rc.personal.bean.JobRecommendIndexBean
import com.zendaza.androidproject51rc.personal.bean.job.JobListBean
import com.zendaza.androidproject51rc.personal.event.PaMainSetUserDataEvent
import com.zendaza.androidproject51rc.personal.process.appreciation.AppreciationDetailActivity
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.job.BannerDetailActivity
import com.zendaza.androidproject51rc.personal.process.job.CareerManagerActivity
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity
import com.zendaza.androidproject51rc.personal.process.job.JobSearchActivity
import com.zendaza.androidproject51rc.personal.process.job.PaAddCareerActivity
import com.zendaza.androidproject51rc.personal.process.job.PaFamousCompanyActivity
import com.zendaza.androidproject51rc.personal.process.mine.AccountManagerActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeTopActivity
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_pa_job.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the click listener for the search bar and every header and footer entry (onClick), as
 * the banner's item listener (onItemClick) and as the adapter's listener, whose requestMoreCareer
 * call is routed to requestPostCareerJobs.
 */
class PaJobFragment : BaseFragment(), OnItemClickListener, View.OnClickListener, JobRecomOrYourFoodAdapter.JobRecoomendListener {

    /**
     * Only inflates the layout; the synthetic views imported from fragment_pa_job, such as
     * pa_job_top_lv and pa_job_top_srl, are looked up in this view, so they can be used from
     * onViewCreated on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pa_job, container, false)
    }

    /**
     * This field and those down to layout_job_top_parent_ll are found in the header or footer
     * layout by initTopLayout and stay null until it runs; later code reads them with !!, so any
     * path that reaches them before onViewCreated throws.
     */
    private var pa_job_your_food_hint_ll: LinearLayout? = null
    private var pa_job_your_food_hint_open_tv: TextView? = null
    private var pa_job_your_food_hint_close_iv: ImageView? = null
    private var mBanner: ConvenientBanner<BannerBean>? = null
    private var layout_job_top_zyds_tv: TextView? = null
    private var layout_job_top_salary_tv: TextView? = null
    private var layout_job_top_good_fuli_tv: TextView? = null
    private var layout_job_top_home_tv: TextView? = null
    private var layout_job_top_home_hint_tv: TextView? = null
    /**
     * Public, and this file only ever sets it to GONE: when a tab or slot is clicked, when
     * intention jobs load, and when the intention list comes back empty.
     */
    var layout_job_top_career_hint_tv: TextView? = null
    private var layout_job_top_famous_cp_tv: TextView? = null
    private var pa_job_top_hint_bottom_tv: TextView? = null
    /**
     * Built in onCreate from the host activity. requestCareerJobs, requestCareerList and
     * goContactTeacher all show this one dialog and dismiss it in both callbacks, so when two of
     * them overlap, the first response to arrive hides it.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Set INVISIBLE, so it keeps its space, at the start of every onResume and every visible
     * setUserVisibleHint.
     */
    private var layout_job_top_yourfoods_line_tv: TextView? = null

    //推荐lv的HeaderView
    private var mView: View? = null
    //推荐lv的footerview
    private var mFooterView: View? = null
    /**
     * Three intention slots matching mQZYXList indexes 0, 1 and 2: the _ll views take the clicks,
     * the _tv views show the shortened jobType, and the _iv views are TextViews that setShowTag
     * uses as the selection marker. The job_top_th_* trio plays the same roles for the
     * recommendation tab.
     */
    private var job_top_qzyx_ll1: LinearLayout? = null
    private var job_top_qzyx_ll2: LinearLayout? = null
    private var job_top_qzyx_ll3: LinearLayout? = null
    private var job_top_qzyx_iv1: TextView? = null
    private var job_top_qzyx_iv2: TextView? = null
    private var job_top_qzyx_iv3: TextView? = null
    private var job_top_qzyx_tv1: TextView? = null
    private var job_top_qzyx_tv2: TextView? = null
    private var job_top_qzyx_tv3: TextView? = null
    private var job_top_qzyx_add_new_iv: ImageView? = null
    private var job_top_th_ll: LinearLayout? = null
    private var job_top_th_iv: TextView? = null
    private var job_top_th_tv: TextView? = null
    private var layout_job_top_tuijian_ll: LinearLayout? = null
    private var layout_job_top_yourfoods_ll: LinearLayout? = null
    private var layout_job_top_parent_ll: LinearLayout? = null

    /**
     * Reset to 1 each time the recommendation source is reloaded.
     */
    private var pageNum = 1
    private var PageSize = 20

    /**
     * Set true in onCreate and in every onResume, and cleared by the first successful
     * recommendation response that carries a bannerList, so the banner is rebuilt once per resume
     * rather than on every refresh.
     */
    private var mIsFirstrRun: Boolean = false     // 当前activity是不是第一次运行
    /**
     * Starts as an empty bean so onItemClick has something to read before any response. It is
     * replaced only together with the banner pages in requestJobRecommend, so the positions the
     * banner reports index the same list the pages were built from.
     */
    private var mJobRecommendIndexBean = JobRecommendIndexBean()  // 职位推荐数据

    /**
     * Intention list from requestCareerList, created in onViewCreated. Its size, from 1 to 3,
     * decides which slots are shown, and onClick reads a slot's entry by fixed index: slot 1 reads
     * index 0.
     */
    private var mQZYXList: ArrayList<CareerManagerBean>? = null
    /**
     * The same list object is handed to the adapter in initTopLayout. Every response updates it in
     * place with clear and add or addAll, then calls notifyDataSetChanged; an empty result becomes
     * one bean built from "-1".
     */
    var mList: ArrayList<JobListBean>? = null
    var mAdapter: JobRecomOrYourFoodAdapter? = null
    /**
     * Each assignment of this value in the file is paired with mAdapter.setFlag with the same
     * number, and pull-to-refresh treats any value other than 1 like 2.
     */
    private var flag = 1// 1:推荐 2：求职意向
    /**
     * Sent as the intentionId query parameter. Empty until a slot is clicked or requestCareerList,
     * while flag is 2, falls back to the first intention.
     */
    private var mIntentionId = ""
    /**
     * Public; this file only resets it to 0 whenever the intention job list is replaced.
     */
    var mCurrentCareerPosition = 0

    /**
     * Repeats onResume's reload when the tab becomes visible to the user. The framework can call
     * this before any view exists, so the body runs only once onViewCreated has set
     * isCanRunUserVisibleHint, because it dereferences header views and mAdapter with !!.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint && isVisibleToUser) {
            if (layout_job_top_home_tv != null && layout_job_top_home_hint_tv != null) {
                // The home shortcut text depends on whether the saved paMain has a non-empty
                // mapPlace: "离家近" with its hint when it does, "看附近" otherwise. onClick makes the
                // same check to choose the search type.
                if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                    layout_job_top_home_tv!!.text = "离家近"
                    layout_job_top_home_hint_tv!!.text = "每天多睡半小时"
                } else {
                    layout_job_top_home_tv!!.text = "看附近"
                    layout_job_top_home_hint_tv!!.text = "缩短上班路程"
                }
            }
            setJobTypeShow()
            layout_job_top_yourfoods_line_tv!!.visibility = View.INVISIBLE
            // With flag 1, pull-to-refresh is disabled and recommendations reload from page 1;
            // with flag 2, jobs for the current mIntentionId reload. Any other value reloads
            // nothing here.
            if (flag == 1) {
                //刷新职位专用
                pa_job_top_srl.isEnabled = false
                pageNum = 1
                mAdapter!!.setFlag(1)
                requestJobRecommend()
            } else if (flag == 2) {
                requestCareerJobs()
            }
            // Runs after either load, and its callback may start another: it falls back to
            // recommendations when the user has no intentions, or reselects the first intention
            // when flag is 2 and mIntentionId is no longer in the list.
            requestCareerList()
        }
    }

    /**
     * Becomes true in onViewCreated and is never reset here, so after the first view creation
     * setUserVisibleHint reloads on every visible call.
     */
    private var isCanRunUserVisibleHint: Boolean = false

    /**
     * Registers for EventBus here, before any view exists, which is why setJobTypeShow checks its
     * view for null; onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIsFirstrRun = true
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the search bar top padding equal to MyApplication.getStateBar() and 10 px of
        // bottom padding.
        pa_job_top_search_ll.setPadding(0, MyApplication.getStateBar(), 0, 10)
        isCanRunUserVisibleHint = true
        mQZYXList = ArrayList<CareerManagerBean>()
        // Order matters: initTopLayout creates mAdapter and the header views that setShowTag
        // styles, and setShowTag(1) starts the tab row on the recommendation tab to match flag's
        // initial value of 1.
        setSwipeRefreshLayout()
        initTopLayout()
        setShowTag(1)
    }

    /**
     * Runs the same reload as setUserVisibleHint. Setting mIsFirstrRun first makes the next
     * recommendation response rebuild the banner, whose turning onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        mIsFirstrRun = true
        XStatusBarHelper.forceFitsSystemWindows(activity)
        XStatusBarHelper.immersiveStatusBar(activity, 0f)
        setJobTypeShow()
        layout_job_top_yourfoods_line_tv!!.visibility = View.INVISIBLE
        if (flag == 1) {
            //刷新职位专用
            pa_job_top_srl.isEnabled = false
            pageNum = 1
            flag = 1
            mAdapter!!.setFlag(1)
            requestJobRecommend()
        } else if (flag == 2) {
            requestCareerJobs()
        }
        requestCareerList()
    }

    /**
     * Auto-turning restarts only through setBannderShow, that is, when the first recommendation
     * response after a resume brings a non-empty bannerList.
     */
    override fun onPause() {
        super.onPause()
        mBanner!!.stopTurning()
    }

    /**
     * Pull-to-refresh only reloads the source already chosen. With flag 1 it calls
     * requestJobRecommend; with any other flag it calls requestPostCareerJobs, the operateType=1
     * variant. Without a network it stops the spinner at once and shows the network_error string.
     */
    private fun setSwipeRefreshLayout() {
        pa_job_top_srl.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.pink1))
        pa_job_top_srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                //刷新
                if (NetWorkUtils.isConnected(activity!!)) {
                    if (flag == 1) {
                        //刷新职位专用
                        mAdapter!!.setFlag(1)
                        requestJobRecommend()
                    } else {
                        mAdapter!!.setFlag(2)
                        requestPostCareerJobs()
                    }
                } else {
                    pa_job_top_srl.isRefreshing = false
                    toast(resources.getString(R.string.network_error))
                }
            }
        })
    }

    /**
     * Loads jobs for mIntentionId. Returned rows replace mList and enable pull-to-refresh. An
     * empty list, or a failure whose message is exactly "[]", leaves a single bean built from "-1"
     * and disables pull-to-refresh. Any other failure only shows its message and keeps the old
     * rows.
     */
    private fun requestCareerJobs() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestCareerRecommend("?intentionId=" + mIntentionId, object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {
            override fun onSuccess(response: ArrayList<JobListBean>) {
                mMyLoadingDialog!!.dismiss()
                layout_job_top_career_hint_tv!!.visibility = View.GONE
                // The list is replaced, so the refresh marker starts again at its first row.
                mCurrentCareerPosition = 0
                if (response.size > 0) {
                    pa_job_top_srl.isEnabled = true
                    mList!!.clear()
                    mList!!.addAll(response)
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    pa_job_top_srl.isEnabled = false
                    mList!!.clear()
                    var bean = JobListBean("-1")
                    mList!!.add(bean)
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                if (msg != "[]") {
                    toast(msg)
                } else {
                    //没有相关职位
                    mCurrentCareerPosition = 0
                    // Only this "[]" path takes the footer off; the success branches above leave
                    // the footer as requestJobRecommend last left it.
                    pa_job_top_lv.removeFooterView(mFooterView)
                    pa_job_top_srl.isEnabled = false
                    mList!!.clear()
                    var bean = JobListBean("-1")
                    mList!!.add(bean)
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Shared by pull-to-refresh (flag not 1) and the adapter's requestMoreCareer. Shows the
     * refresh spinner and repeats the intention request with operateType=1; the response goes to
     * PaJobPostCareerJobsCallback, built with this fragment.
     */
    private fun requestPostCareerJobs() {
        if (pa_job_top_srl != null)
            pa_job_top_srl.isRefreshing = true
        ApiRequest.requestCareerRecommend("?intentionId=" + mIntentionId + "&operateType=1", PaJobPostCareerJobsCallback(this))
    }

    /**
     * 请求求职意向
     */
    private fun requestCareerList() {
        // Reloads the user's intentions and redraws the slots. Success shows one slot per entry
        // for 1 to 3 entries; with 0 or more than 3 entries no branch below matches, so the slots
        // keep their previous text and visibility. The failure "[]" means no intentions at all:
        // the slots are hidden and the list falls back to recommendations.
        mMyLoadingDialog!!.show()
        ApiRequest.getCareerList("", object : OkHttpUtils.ResultCallback<ArrayList<CareerManagerBean>>() {
            override fun onSuccess(response: ArrayList<CareerManagerBean>) {
                mMyLoadingDialog!!.dismiss()
                mQZYXList!!.clear()
                mQZYXList!!.addAll(response)
                if (mQZYXList!!.size == 1) {
                    job_top_qzyx_ll1!!.visibility = View.VISIBLE
                    job_top_qzyx_ll2!!.visibility = View.INVISIBLE
                    job_top_qzyx_ll3!!.visibility = View.INVISIBLE
                    // Texts longer than 4 characters are cut to their first 4 plus "...": a
                    // 6-character jobType "ABCDEF" shows as "ABCD...", while a 4-character one is
                    // shown whole. Slots 2 and 3 below follow the same rule.
                    if (mQZYXList!![0].jobType.length > 4) {
                        job_top_qzyx_tv1!!.text = mQZYXList!![0].jobType.substring(0, 4) + "..."
                    } else {
                        job_top_qzyx_tv1!!.text = mQZYXList!![0].jobType
                    }
                } else if (mQZYXList!!.size == 2) {
                    job_top_qzyx_ll1!!.visibility = View.VISIBLE
                    job_top_qzyx_ll2!!.visibility = View.VISIBLE
                    job_top_qzyx_ll3!!.visibility = View.INVISIBLE
                    if (mQZYXList!![0].jobType.length > 4) {
                        job_top_qzyx_tv1!!.text = mQZYXList!![0].jobType.substring(0, 4) + "..."
                    } else {
                        job_top_qzyx_tv1!!.text = mQZYXList!![0].jobType
                    }
                    if (mQZYXList!![1].jobType.length > 4) {
                        job_top_qzyx_tv2!!.text = mQZYXList!![1].jobType.substring(0, 4) + "..."
                    } else {
                        job_top_qzyx_tv2!!.text = mQZYXList!![1].jobType
                    }
                } else if (mQZYXList!!.size == 3) {
                    job_top_qzyx_ll1!!.visibility = View.VISIBLE
                    job_top_qzyx_ll2!!.visibility = View.VISIBLE
                    job_top_qzyx_ll3!!.visibility = View.VISIBLE
                    if (mQZYXList!![0].jobType.length > 4) {
                        job_top_qzyx_tv1!!.text = mQZYXList!![0].jobType.substring(0, 4) + "..."
                    } else {
                        job_top_qzyx_tv1!!.text = mQZYXList!![0].jobType
                    }
                    if (mQZYXList!![1].jobType.length > 4) {
                        job_top_qzyx_tv2!!.text = mQZYXList!![1].jobType.substring(0, 4) + "..."
                    } else {
                        job_top_qzyx_tv2!!.text = mQZYXList!![1].jobType
                    }
                    if (mQZYXList!![2].jobType.length > 4) {
                        job_top_qzyx_tv3!!.text = mQZYXList!![2].jobType.substring(0, 4) + "..."
                    } else {
                        job_top_qzyx_tv3!!.text = mQZYXList!![2].jobType
                    }
                }
                //判断下当前的求职意向是否还在列表里
                var isCurPosIsInQzyx = false
                // mIntentionId may point at an intention that is no longer listed. If it is absent
                // from the new list, the list is non-empty and flag is 2, the first slot is
                // selected and its jobs are loaded. With flag 1 nothing changes; on the first run,
                // for example, mIntentionId is "" and flag is 1, so no switch happens and the id
                // stays empty until a slot is clicked.
                for (i in mQZYXList!!.indices) {
                    if (mQZYXList!![i].id == mIntentionId) {
                        isCurPosIsInQzyx = true
                    }
                }
                if (!isCurPosIsInQzyx) {
                    if (mQZYXList!!.size > 0) {
                        if (flag == 2) {
                            setShowTag(2)
                            flag = 2
                            mAdapter!!.setFlag(2)
                            mIntentionId = mQZYXList!![0].id
                            requestCareerJobs()
                        }
                    }
                }

            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // Any message other than "[]" is only shown; slots, flag and list stay as they
                // were.
                if (msg != "[]") {
                    toast(msg)
                } else {
                    layout_job_top_career_hint_tv!!.visibility = View.GONE
                    mQZYXList!!.clear()
                    job_top_qzyx_ll1!!.visibility = View.INVISIBLE
                    job_top_qzyx_ll2!!.visibility = View.INVISIBLE
                    job_top_qzyx_ll3!!.visibility = View.INVISIBLE
                    //暂时没有求职意向
                    pa_job_top_srl.isEnabled = false
                    // No intentions: the tab row goes back to the recommendation tab and reloads
                    // it, the same steps as a click on job_top_th_ll.
                    setShowTag(1)
                    pageNum = 1
                    flag = 1
                    mAdapter!!.setFlag(1)
                    requestJobRecommend()
                }
            }
        })
    }

    /**
     * Builds the list header and footer, creates the adapter over mList and sizes the banner, then
     * wires listeners in viewListener, which needs every view found here.
     */
    private fun initTopLayout() {
        // Inflated with no parent, so the layout's root LayoutParams are not applied; the header
        // is attached later through addHeaderView.
        mView = LayoutInflater.from(activity).inflate(R.layout.layout_job_top, null)
        mBanner = mView!!.findViewById(R.id.pa_job_banner_cvb)
        layout_job_top_parent_ll = mView!!.findViewById(R.id.layout_job_top_parent_ll)
        layout_job_top_zyds_tv = mView!!.findViewById(R.id.layout_job_top_zyds_tv)
        layout_job_top_salary_tv = mView!!.findViewById(R.id.layout_job_top_salary_tv)
        layout_job_top_good_fuli_tv = mView!!.findViewById(R.id.layout_job_top_good_fuli_tv)
        layout_job_top_home_tv = mView!!.findViewById(R.id.layout_job_top_home_tv)
        layout_job_top_famous_cp_tv = mView!!.findViewById(R.id.layout_job_top_famous_cp_tv)
        pa_job_your_food_hint_ll = mView!!.findViewById(R.id.pa_job_your_food_hint_ll)
        pa_job_your_food_hint_open_tv = mView!!.findViewById(R.id.pa_job_your_food_hint_open_tv)
        pa_job_your_food_hint_close_iv = mView!!.findViewById(R.id.pa_job_your_food_hint_close_iv)
        layout_job_top_tuijian_ll = mView!!.findViewById(R.id.layout_job_top_tuijian_ll)
        layout_job_top_yourfoods_ll = mView!!.findViewById(R.id.layout_job_top_yourfoods_ll)
        layout_job_top_yourfoods_line_tv = mView!!.findViewById(R.id.layout_job_top_yourfoods_line_tv)
        job_top_th_tv = mView!!.findViewById(R.id.job_top_th_tv)
        job_top_qzyx_tv1 = mView!!.findViewById(R.id.job_top_qzyx_tv1)
        job_top_qzyx_tv2 = mView!!.findViewById(R.id.job_top_qzyx_tv2)
        job_top_qzyx_tv3 = mView!!.findViewById(R.id.job_top_qzyx_tv3)
        job_top_qzyx_add_new_iv = mView!!.findViewById(R.id.job_top_qzyx_add_new_iv)
        job_top_th_ll = mView!!.findViewById(R.id.job_top_th_ll)
        job_top_th_iv = mView!!.findViewById(R.id.job_top_th_iv)
        job_top_qzyx_ll1 = mView!!.findViewById(R.id.job_top_qzyx_ll1)
        job_top_qzyx_iv1 = mView!!.findViewById(R.id.job_top_qzyx_iv1)
        job_top_qzyx_ll2 = mView!!.findViewById(R.id.job_top_qzyx_ll2)
        job_top_qzyx_iv2 = mView!!.findViewById(R.id.job_top_qzyx_iv2)
        job_top_qzyx_ll3 = mView!!.findViewById(R.id.job_top_qzyx_ll3)
        job_top_qzyx_iv3 = mView!!.findViewById(R.id.job_top_qzyx_iv3)
        layout_job_top_career_hint_tv = mView!!.findViewById(R.id.layout_job_top_career_hint_tv)

        // The footer is only inflated here; requestJobRecommend adds and removes it for each
        // response.
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.layout_job_bottom, null)
        pa_job_top_hint_bottom_tv = mFooterView!!.findViewById(R.id.pa_job_top_hint_bottom_tv)
        // Only the shortcut text is set here; its hint line is filled in by setUserVisibleHint.
        if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
            layout_job_top_home_tv!!.text = "离家近"
        } else {
            layout_job_top_home_tv!!.text = "看附近"
        }

        mList = ArrayList<JobListBean>()
        mAdapter = JobRecomOrYourFoodAdapter(activity!!, mList!!, this)
        // The header is added before the adapter is set, because older ListView versions reject
        // addHeaderView after setAdapter.
        pa_job_top_lv.addHeaderView(mView!!)
        pa_job_top_lv.adapter = mAdapter

        // 为ViewPager设置宽高
        val layoutParams = mBanner!!.layoutParams
        val wm = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        // The banner is as wide as the screen minus Common.dip2px(activity, 30f), so it leaves a
        // margin of that size to share between its two sides.
        layoutParams.width = width - Common.dip2px(activity, 30f)
        // The height is 345/1080 of the full screen width, not of the reduced width: a 1080 px
        // screen gives 345 px, and a 720 px screen gives 720 × 345 / 1080 = 230 px. Integer
        // division drops any remainder.
        layoutParams.height = width * 345 / 1080
        mBanner!!.layoutParams = layoutParams

        // From API 21 the banner's outline is a rectangle rounded by Common.dip2px(activity, 10f),
        // and clipToOutline trims the pages to it; older versions show square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            mBanner!!.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, Common.dip2px(this@PaJobFragment.activity, 10f).toFloat())
                }
            }
            mBanner!!.clipToOutline = true
        }

        // A one-shot listener: on the first layout pass it removes itself and does nothing else.
        // The version check picks removeGlobalOnLayoutListener below API 16, where
        // removeOnGlobalLayoutListener does not exist.
        mBanner!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mBanner!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    mBanner!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        viewListener()
    }

    /**
     * Sends every clickable in the search bar, header and footer to onClick, and tracks scrolling
     * so the scrollY getter can compute how far the list has moved.
     */
    private fun viewListener() {
        pa_job_top_search_content_iv.setOnClickListener(this)
        layout_job_top_zyds_tv!!.setOnClickListener(this)
        layout_job_top_salary_tv!!.setOnClickListener(this)
        layout_job_top_good_fuli_tv!!.setOnClickListener(this)
        layout_job_top_home_tv!!.setOnClickListener(this)
        pa_job_your_food_hint_open_tv!!.setOnClickListener(this)
        pa_job_your_food_hint_close_iv!!.setOnClickListener(this)
        layout_job_top_yourfoods_ll!!.setOnClickListener(this)
        pa_job_top_hint_bottom_tv!!.setOnClickListener(this)
        pa_job_top_search_content_tv.setOnClickListener(this)
        layout_job_top_famous_cp_tv!!.setOnClickListener(this)
        job_top_th_ll!!.setOnClickListener(this)
        job_top_qzyx_ll1!!.setOnClickListener(this)
        job_top_qzyx_ll2!!.setOnClickListener(this)
        job_top_qzyx_ll3!!.setOnClickListener(this)
        job_top_qzyx_add_new_iv!!.setOnClickListener(this)

        pa_job_top_lv.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        if (pa_job_top_lv.getLastVisiblePosition() == pa_job_top_lv.count - 1) {
                            if (flag == 2) {
                            }
                        }
                        pa_job_top_lv.getFirstVisiblePosition()
                    }
                }
            }

            private var mCurrentfirstVisibleItem: Int = 0

            // Records the height and top offset of the first visible child under its adapter
            // position, with the header at position 0. Only the first visible row is recorded per
            // callback, so rows skipped by a fast fling have no record.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                mCurrentfirstVisibleItem = firstVisibleItem
                val firstVisibleItemView = view.getChildAt(0)
                if (firstVisibleItemView != null) {
                    var itemRecod = recordSp.get(firstVisibleItem)
                    if (itemRecod == null) {
                        itemRecod = ItemRecod()
                    }
                    itemRecod.height = firstVisibleItemView.height
                    itemRecod.top = firstVisibleItemView.top

                    // append on a key already present replaces the stored record, so each position
                    // holds one record.
                    recordSp.append(firstVisibleItem, itemRecod)

                    val height = scrollY
                }

            }

            /**
             * 滚动的距离
             * @return 滚动距离
             */
            val scrollY: Int
                get() {
                    // Sums the recorded heights of every position above the first visible one,
                    // then subtracts the first visible child's top, which is zero or negative.
                    // Example: a 600 px header at 0, a 200 px row at 1, and first visible position
                    // 2 with top -50 give 600 + 200 + 50 = 850. Positions with no record add
                    // nothing.
                    var height = 0
                    for (i in 0 until mCurrentfirstVisibleItem) {
                        val itemRecod = recordSp.get(i)
                        if (itemRecod != null) {
                            height = height + itemRecod.height
                        }
                    }
                    val itemRecod = recordSp.get(mCurrentfirstVisibleItem)
                    if (itemRecod == null) {
                        return height
                    }
                    return height - itemRecod.top
                }

            // Starts with capacity 0 and is never cleared, so records from a list that has since
            // been replaced stay until overwritten.
            internal var recordSp = SparseArray<ItemRecod>(0)

            internal inner class ItemRecod {
                var height = 0
                var top = 0
            }
        })
    }

    /**
     * Routes every click registered in viewListener. The search shortcuts all open
     * JobSearchActivity and are told apart by the "flag" extra: 1 for layout_job_top_salary_tv, 2
     * for layout_job_top_good_fuli_tv, 3 for the home shortcut, 4 for the search text, 5 for voice
     * search and 6 for the footer; onItemClick adds 7 for banner job lists.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.pa_job_top_search_content_tv//搜索职位
            -> {
                var intent = Intent(activity, JobSearchActivity::class.java)
                intent.putExtra("flag", 4)
                startActivity(intent)
            }
            R.id.pa_job_top_search_content_iv//语音搜索
            -> {
                // From Android M, RECORD_AUDIO is requested at run time. requestEach emits one
                // result for the single permission, and throttleFirst drops any further result
                // within 2000 ms. If granted, voice search opens; if denied with a rationale, only
                // a toast appears; if denied for good, the settings dialog is offered. Below M the
                // permission comes with the install, so the search opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions(activity!!)
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .throttleFirst(2000, TimeUnit.MILLISECONDS)
                            .subscribe(object : Consumer<Permission?> {
                                override fun accept(t: Permission?) {
                                    if (t!!.granted) {
                                        var intent = Intent(activity, JobSearchActivity::class.java)
                                        intent.putExtra("flag", 5)
                                        startActivity(intent)
                                    } else if (t.shouldShowRequestPermissionRationale) {
                                        toast("您拒绝了录音权限，无法查看该功能")
                                    } else {
                                        goToSetPermission("您拒绝了录音权限\n录音权限 - 允许",
                                                "去开启录音权限",
                                                "用于语音搜索功能")
                                    }
                                }

                            })
                } else {
                    var intent = Intent(activity, JobSearchActivity::class.java)
                    intent.putExtra("flag", 5)
                    startActivity(intent)
                }
            }
            // The three slots map to setShowTag 2, 3 and 4 and to mQZYXList indexes 0, 1 and 2;
            // each switches the source to flag 2 with that entry's id and reloads.
            R.id.job_top_qzyx_ll1 -> {
                setShowTag(2)
                layout_job_top_career_hint_tv!!.visibility = View.GONE
                flag = 2
                mAdapter!!.setFlag(2)
                mIntentionId = mQZYXList!![0].id
                requestCareerJobs()
            }
            R.id.job_top_qzyx_ll2 -> {
                setShowTag(3)
                layout_job_top_career_hint_tv!!.visibility = View.GONE
                flag = 2
                mAdapter!!.setFlag(2)
                mIntentionId = mQZYXList!![1].id
                requestCareerJobs()
            }
            R.id.job_top_qzyx_ll3 -> {
                setShowTag(4)
                layout_job_top_career_hint_tv!!.visibility = View.GONE
                flag = 2
                mAdapter!!.setFlag(2)
                mIntentionId = mQZYXList!![2].id
                requestCareerJobs()
            }
            // With at least one intention, the plus icon opens CareerManagerActivity; with none,
            // it opens PaAddCareerActivity with mFlag 1.
            R.id.job_top_qzyx_add_new_iv//加号
            -> if (mQZYXList!!.size > 0) {
                startActivity(Intent(activity, CareerManagerActivity::class.java))
            } else {
                var intent = Intent(activity, PaAddCareerActivity::class.java)
                intent.putExtra("mFlag", 1)
                startActivity(intent)
            }
            // Same reset as the flag 1 branch of onResume: pull-to-refresh off, page 1, and the
            // recommendation tab styled and reloaded.
            R.id.job_top_th_ll -> {
                pa_job_top_srl.isEnabled = false
                setShowTag(1)
                layout_job_top_career_hint_tv!!.visibility = View.GONE
                pageNum = 1
                flag = 1
                mAdapter!!.setFlag(1)
                requestJobRecommend()
            }

            R.id.layout_job_top_zyds_tv -> goContactTeacher()
            R.id.layout_job_top_salary_tv -> {
                var intent = Intent(activity, JobSearchActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)
            }
            // A saved mapPlace means searcgType 2, and no permission is needed. Without one, the
            // search needs ACCESS_FINE_LOCATION and uses searcgType 1. The intent is built now and
            // filled in inside the asynchronous permission callback, which has the same three
            // outcomes as voice search.
            R.id.layout_job_top_home_tv -> {
                var intent = Intent(activity, JobSearchActivity::class.java)
                if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mapPlace)) {
                    intent.putExtra("searcgType", 2)
                    intent.putExtra("flag", 3)
                    startActivity(intent)
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        RxPermissions(activity!!)
                                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                                .subscribe(object : Consumer<Permission?> {
                                    override fun accept(t: Permission?) {
                                        if (t!!.granted) {
                                            intent.putExtra("searcgType", 1)
                                            intent.putExtra("flag", 3)
                                            startActivity(intent)
                                        } else if (t.shouldShowRequestPermissionRationale) {
                                            toast("您拒绝了读取位置信息权限，无法查看该功能")
                                        } else {
                                            goToSetPermission("您拒绝了读取位置信息权限\n读取权限 - 允许",
                                                    "去开启读取位置信息权限",
                                                    "用于获取附近工作信息")
                                        }
                                    }
                                })
                    } else {
                        intent.putExtra("searcgType", 1)
                        intent.putExtra("flag", 3)
                        startActivity(intent)
                    }
                }
            }
            R.id.layout_job_top_good_fuli_tv -> {
                var intent = Intent(activity, JobSearchActivity::class.java)
                intent.putExtra("flag", 2)
                startActivity(intent)
            }

            R.id.layout_job_top_famous_cp_tv -> startActivity(Intent(activity, PaFamousCompanyActivity::class.java))
            R.id.pa_job_top_hint_bottom_tv//查看全部相关职位
            -> {
                // Only acts with 60 or more rows, the same count at which requestJobRecommend
                // labels this footer "查看全部相关职位"; below that count the footer reads "没有更多了" and a
                // click does nothing.
                if (mList!!.size >= 60) {
                    var intent = Intent(activity, JobSearchActivity::class.java)
                    intent.putExtra("flag", 6)
                    startActivity(intent)
                }
            }
            //跳转到账号管理
            R.id.pa_job_your_food_hint_open_tv -> startActivityForResult(Intent(activity, AccountManagerActivity::class.java), 111)
            //关闭提示
            R.id.pa_job_your_food_hint_close_iv -> pa_job_your_food_hint_ll!!.visibility = View.GONE
        }
    }

    /**
     * Styles the tab row: 1 selects the recommendation tab, and 2 to 4 select slots 1 to 3. The
     * selected tab gets color black, 16 sp (setTextSize(float) takes sp) and fake bold, with its
     * marker visible; the others get black15, 14 sp, normal weight and an INVISIBLE marker. Any
     * other value changes nothing.
     */
    private fun setShowTag(position: Int) {
        when (position) {
            1 -> {
                job_top_th_tv!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                job_top_qzyx_tv1!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv2!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv3!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_th_tv!!.setTextSize(16f)
                job_top_qzyx_tv1!!.setTextSize(14f)
                job_top_qzyx_tv2!!.setTextSize(14f)
                job_top_qzyx_tv3!!.setTextSize(14f)
                job_top_th_tv!!.getPaint().setFakeBoldText(true)
                job_top_qzyx_tv1!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv2!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv3!!.getPaint().setFakeBoldText(false)
                job_top_th_iv!!.visibility = View.VISIBLE
                job_top_qzyx_iv1!!.visibility = View.INVISIBLE
                job_top_qzyx_iv2!!.visibility = View.INVISIBLE
                job_top_qzyx_iv3!!.visibility = View.INVISIBLE
            }
            2 -> {
                job_top_th_tv!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv1!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                job_top_qzyx_tv2!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv3!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_th_tv!!.setTextSize(14f)
                job_top_qzyx_tv1!!.setTextSize(16f)
                job_top_qzyx_tv2!!.setTextSize(14f)
                job_top_qzyx_tv3!!.setTextSize(14f)
                job_top_th_tv!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv1!!.getPaint().setFakeBoldText(true)
                job_top_qzyx_tv2!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv3!!.getPaint().setFakeBoldText(false)
                job_top_th_iv!!.visibility = View.INVISIBLE
                job_top_qzyx_iv1!!.visibility = View.VISIBLE
                job_top_qzyx_iv2!!.visibility = View.INVISIBLE
                job_top_qzyx_iv3!!.visibility = View.INVISIBLE
            }
            3 -> {
                job_top_th_tv!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv1!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv2!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                job_top_qzyx_tv3!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_th_tv!!.setTextSize(14f)
                job_top_qzyx_tv1!!.setTextSize(14f)
                job_top_qzyx_tv2!!.setTextSize(16f)
                job_top_qzyx_tv3!!.setTextSize(14f)
                job_top_th_tv!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv1!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv2!!.getPaint().setFakeBoldText(true)
                job_top_qzyx_tv3!!.getPaint().setFakeBoldText(false)
                job_top_th_iv!!.visibility = View.INVISIBLE
                job_top_qzyx_iv1!!.visibility = View.INVISIBLE
                job_top_qzyx_iv2!!.visibility = View.VISIBLE
                job_top_qzyx_iv3!!.visibility = View.INVISIBLE
            }
            4 -> {
                job_top_th_tv!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv1!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv2!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black15))
                job_top_qzyx_tv3!!.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                job_top_th_tv!!.setTextSize(14f)
                job_top_qzyx_tv1!!.setTextSize(14f)
                job_top_qzyx_tv2!!.setTextSize(14f)
                job_top_qzyx_tv3!!.setTextSize(16f)
                job_top_th_tv!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv1!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv2!!.getPaint().setFakeBoldText(false)
                job_top_qzyx_tv3!!.getPaint().setFakeBoldText(true)
                job_top_th_iv!!.visibility = View.INVISIBLE
                job_top_qzyx_iv1!!.visibility = View.INVISIBLE
                job_top_qzyx_iv2!!.visibility = View.INVISIBLE
                job_top_qzyx_iv3!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Replaces the banner pages only for a non-empty list, using PaJobBannerHolderCreator, the two
     * indicator drawables, this fragment as click listener and a 5000 ms turn interval. Looping
     * and the indicator points are on only from two pages up. For one page they are turned off;
     * for a null or empty list they are also off, and the old pages stay in place.
     */
    private fun setBannderShow(lists: List<BannerBean>?) {
        if (lists != null && lists.size > 0) {
            mBanner!!.setPages(PaJobBannerHolderCreator, lists)
                    .setPageIndicator(intArrayOf(R.drawable.shape_banner_un_selected, R.drawable.shape_banner_selected))
                    .setOnItemClickListener(this)
                    .startTurning(5000)
        }
        if (lists != null && lists.size > 1) {
            mBanner!!.setCanLoop(true)
            mBanner!!.setPointViewVisible(true)
        } else {
            mBanner!!.setCanLoop(false)
            mBanner!!.setPointViewVisible(false)
        }
    }

    /**
     * Hides the hint only when paMain.isUseYourFood is exactly "true"; a null paMain, an empty
     * value or any other text shows it. The view is checked for null because paResumeTopEvent can
     * arrive after onCreate registers for events but before initTopLayout finds the view.
     */
    private fun setJobTypeShow() {
        if (pa_job_your_food_hint_ll != null) {
            if (SharePreferenceManager.getInstance().paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.isUseYourFood) && "true" == SharePreferenceManager.getInstance().paMain.isUseYourFood) {
                pa_job_your_food_hint_ll!!.visibility = View.GONE
            } else {
                pa_job_your_food_hint_ll!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Request code 111 comes from the pa_job_your_food_hint_open_tv click that opens
     * AccountManagerActivity; the hint is re-evaluated only when that screen also returns result
     * code 111.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == 111) {
            setJobTypeShow()
        }
    }

    /**
     * position indexes the same bannerList the banner pages were built from. The URL tests run in
     * order and the first match wins, so "/personal/cpjob" must stay ahead of "/personal/cp",
     * which every cpjob URL also contains, and the "zhaopinhui" test with ".html" must stay ahead
     * of the bare "zhaopinhui" test. An empty url does nothing; an unmatched one opens
     * BannerDetailActivity with the url.
     */
    override fun onItemClick(position: Int) {
        if (mJobRecommendIndexBean != null && mJobRecommendIndexBean.bannerList != null) {
            if (mJobRecommendIndexBean.bannerList.size > 0) {
                if (!TextUtils.isEmpty(mJobRecommendIndexBean.bannerList[position].url)) {
                    if (mJobRecommendIndexBean.bannerList[position].url.contains("/personal/jb")) {//普通职位
                        val intent = Intent(context, JobDetailActivity::class.java)
                        intent.putExtra("mSource", 1)
                        // The id is the piece after the first "/jb" with ".html" removed:
                        // "x/personal/jb123.html" splits into ["x/personal", "123.html"], giving
                        // JobId "123". Only element 1 is used, so a url with a second "/jb" keeps
                        // just the middle piece.
                        val mList = mJobRecommendIndexBean.bannerList[position].url.split("/jb")
                        if (mList.size >= 2) {
                            intent.putExtra("JobId", mList[1].replace(".html", ""))
                        }
                        startActivity(intent)
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("/personal/cpjob")) {//专属职位
                        val intent = Intent(activity, CpDetailActivity::class.java)
                        intent.putExtra("mSource", 1)
                        // Same extraction as above: "x/personal/cpjob7.html" gives companyid "7".
                        val mList = mJobRecommendIndexBean.bannerList[position].url.split("/cpjob")
                        if (mList.size >= 2) {
                            intent.putExtra("companyid", mList[1].replace(".html", ""))
                        }
                        startActivity(intent)
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("/personal/cp")) {//招聘企业
                        val intent = Intent(activity, CpDetailActivity::class.java)
                        intent.putExtra("mSource", 1)
                        // Splitting on "/cp" turns "x/personal/cp9.html" into ["x/personal",
                        // "9.html"], giving companyid "9".
                        val mList = mJobRecommendIndexBean.bannerList[position].url.split("/cp")
                        if (mList.size >= 2) {
                            intent.putExtra("companyid", mList[1].replace(".html", ""))
                        }
                        startActivity(intent)
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("/personal/js/joblist")) {//搜索结果列表
                        val intent = Intent(activity, JobSearchActivity::class.java)
                        intent.putExtra("flag", 7)
                        startActivity(intent)
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("CvTop")) {//简历置顶 跳转到PA的简历置顶界面
                        // Resume top-up needs a resume id, so requestCvList makes the choice
                        // asynchronously and opens ResumeTopActivity itself.
                        requestCvList()
                        return
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("AssessType") || mJobRecommendIndexBean.bannerList[position].url.contains("assessType")) {//职场测评
                        (activity as PaMainActivity).goChildPages(3, 3)
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("zhaopinhui") && mJobRecommendIndexBean.bannerList[position].url.contains(".html")) {//招聘会详情
                        // Detail pages open AppreciationDetailActivity with the full url, a type
                        // (1 here, 3 for the report branch) and a title. The goChildPages branches
                        // around them cast the host activity to PaMainActivity, so a click throws
                        // ClassCastException in any other host; goChildPages receives 3 and a
                        // second value that differs per branch.
                        val intent = Intent(activity, AppreciationDetailActivity::class.java)
                        intent.putExtra("type", 1)
                        intent.putExtra("mTitle", "招聘会详情")
                        intent.putExtra("mUrl", mJobRecommendIndexBean.bannerList[position].url)
                        startActivity(intent)
                        return
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("zhaopinhui")) {//招聘会列表
                        (activity as PaMainActivity).goChildPages(3, 0)
                        return
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("report") && mJobRecommendIndexBean.bannerList[position].url.contains(".html")) {// 就业资讯详情
                        val intent = Intent(activity, AppreciationDetailActivity::class.java)
                        intent.putExtra("type", 3)
                        intent.putExtra("mTitle", "就业资讯")
                        intent.putExtra("mUrl", mJobRecommendIndexBean.bannerList[position].url)
                        startActivity(intent)
                        return
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("newslist")) {//   就业资讯列表
                        (activity as PaMainActivity).goChildPages(3, 2)
                        return
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("salaryanalysisjob")) {//  薪酬报告
                        (activity as PaMainActivity).goChildPages(3, 1)
                        return
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("JobPlan")) {
                        (activity as PaMainActivity).goChildPages(3, 4)
                        return
                    } else if (mJobRecommendIndexBean.bannerList[position].url.contains("PaFamousCompanyActivity")) {
                        startActivity(Intent(activity, PaFamousCompanyActivity::class.java))
                        return
                    } else {
                        val intent = Intent(activity, BannerDetailActivity::class.java)
                        intent.putExtra("mUrl", mJobRecommendIndexBean.bannerList[position].url)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * 请求职位推荐
     */
    private fun requestJobRecommend() {
        // Loads recommendations and, on the first response after a resume, the banner. The footer
        // is taken off before the request so the callback adds it back at most once. It stays off
        // when the first row's jobSecondId is "-1". Otherwise it reads "没有更多了" below 60 rows (for
        // example with 20) and "查看全部相关职位" at 60 or more. Failures other than "[]" show their
        // message and change nothing.
        pa_job_top_lv.removeFooterView(mFooterView)
        ApiRequest.requestJobRecommend("", object : OkHttpUtils.ResultCallback<JobRecommendIndexBean>() {
            override fun onSuccess(response: JobRecommendIndexBean) {
                // The banner is rebuilt only on the first response after a resume. Later
                // pull-to-refresh responses keep the current pages and the bean they came from.
                if (response != null && response.bannerList != null && mIsFirstrRun) {
                    mJobRecommendIndexBean = response
                    mIsFirstrRun = false
                    setBannderShow(response.bannerList)
                }

                // A missing or empty recommendList becomes one bean built from "-1"; the footer
                // check below compares the first row's jobSecondId with "-1".
                if (response != null && response.recommendList != null && response.recommendList.size > 0) {
                    mList!!.clear()
                    mList!!.addAll(response.recommendList)
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    mList!!.clear()
                    var bean = JobListBean("-1")
                    mList!!.add(bean)
                    mAdapter!!.notifyDataSetChanged()
                }
                if (mList!!.size > 0) {
                    if (mList!![0].jobSecondId == "-1") {
                        pa_job_top_lv.removeFooterView(mFooterView)
                    } else {
                        if (mList!!.size < 60) {
                            pa_job_top_lv.addFooterView(mFooterView)
                            pa_job_top_hint_bottom_tv!!.text = "没有更多了"
                        } else {
                            pa_job_top_lv.addFooterView(mFooterView)
                            pa_job_top_hint_bottom_tv!!.text = "查看全部相关职位"
                        }
                    }
                } else {
                    pa_job_top_lv.removeFooterView(mFooterView)
                }
            }

            override fun onFailure(msg: String) {
                if (msg != "[]") {
                    toast(msg)
                }
            }
        })
    }

    /**
     * 跳转到简历置顶页面去续简历
     */
    private fun requestCvList() {
        // Fetches the resume list as a raw JSON array string and parses it by hand. Each of id,
        // cvStatus and refreshDate is read only when present, and cvStatus falls back to -1
        // through Common.toInt. No entries gives a toast; a JSONException is only printed.
        ApiRequest.requestCvList(object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                var cvList: ArrayList<CvListBean> = ArrayList()
                try {
                    if (!TextUtils.isEmpty(response)) {
                        val jsonArray = JSONArray(response)
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            var cvBean = CvListBean()
                            if (jsonObject.has("id")) {
                                cvBean.id = jsonObject.getString("id")
                            }
                            if (jsonObject.has("cvStatus")) {
                                cvBean.cvStatus = Common.toInt(jsonObject.getString("cvStatus"), -1)
                            }
                            if (jsonObject.has("refreshDate")) {
                                cvBean.refreshDate = Common.toDate(jsonObject.getString("refreshDate"))
                            }
                            cvList.add(cvBean)
                        }
                    }
                    if (cvList.size <= 0) {
                        toast("无完整简历，请先去完善简历")
                    } else {
                        // 选出刷新时间最新的有效简历
                        var lastDate: Date? = null
                        // Keeps the entry with cvStatus above 0 and the latest refreshDate; an
                        // equal or earlier date is skipped, so ties keep the first. Example:
                        // (status 1, time 5), (status 0, time 9), (status 1, time 7) gives index
                        // 2, because the status-0 entry never counts. index stays -1 when no
                        // status is positive, which gives the same toast as an empty list.
                        var index = -1
                        for (i in cvList.indices) {
                            if (cvList[i].cvStatus > 0) {
                                if (lastDate == null) {
                                    lastDate = cvList[i].refreshDate
                                } else {
                                    if (lastDate.time >= cvList[i].refreshDate.time) {
                                        continue
                                    }
                                    lastDate = cvList[i].refreshDate
                                }
                                index = i
                            }
                        }
                        if (index >= 0) {
                            // Opens ResumeTopActivity for the chosen id, with "城市" as the city
                            // extra, through the host activity.
                            val intent = Intent(context, ResumeTopActivity::class.java)
                            intent.putExtra("cvMainId", cvList[index].id)
                            intent.putExtra("city", "城市")
                            activity!!.startActivity(intent)
                        } else {
                            toast("无完整简历，请先去完善简历")
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Adapter callback; loads more intention jobs the same way pull-to-refresh does when flag is
     * 2.
     */
    override fun requestMoreCareer() {
        requestPostCareerJobs()
    }

    /**
     * 权限被拒绝且不再询问时，提示去系统设置里开启
     */
    private fun goToSetPermission(title: String, confirmText: String, info: String) {
        // Used when a permission was denied and will not be requested again. Of the three dialog
        // callbacks, only DialogTwoCancel acts: it opens this app's system settings page through
        // ACTION_APPLICATION_DETAILS_SETTINGS, using a package URI built from the package name.
        PaHintDialogUtil.showLRTwoTitleDialog(activity, title, info, confirmText, "拒绝", object : PaHintDialogUtil.DialogOnclickListener {
            override fun DialogOneConfirm() {
            }

            override fun DialogTwoCancel() {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity!!.packageName, null)
                startActivity(intent)
            }

            override fun DialogTwoConfirm() {
            }
        })
    }

    /**
     * 联系老师
     */
    private fun goContactTeacher() {
        // Asks the server for a chat id using getChatIdParams, then opens PaMessageDetailActivity
        // as a service chat with that id and the consultantName saved in paMain. A failure
        // dismisses the dialog and shows the message.
        mMyLoadingDialog!!.show()
        ApiRequest.requestChatId(getChatIdParams(), object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(chatId: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()
                val intent = Intent(activity, PaMessageDetailActivity::class.java)
                intent.putExtra("isService", true)
                intent.putExtra("chatId", chatId.chatId)
                intent.putExtra("name", SharePreferenceManager.getInstance().paMain.consultantName)
                startActivity(intent)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 获取聊天id的请求参数
     */
    private fun getChatIdParams(): String {
        // Builds the body {"Message":"1","MessageType":7,"PersonConsultantId":consultantId from
        // paMain}; if building it throws JSONException, the error is printed and an empty string
        // is returned instead.
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject()
            jsonObject.put("Message", "1")
            jsonObject.put("MessageType", 7)
            jsonObject.put("PersonConsultantId", SharePreferenceManager.getInstance().paMain.consultantId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Delivered on the main thread, so it can update views directly; it re-checks the hint
     * whenever PaMainSetUserDataEvent is posted between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paResumeTopEvent(event: PaMainSetUserDataEvent) {
        //当修改用户信息成功之后
        setJobTypeShow()
    }

    /**
     * Pairs with the register call in onCreate, so events stop reaching this fragment once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
