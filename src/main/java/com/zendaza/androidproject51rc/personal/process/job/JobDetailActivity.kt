package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.PopupBean
import com.zendaza.androidproject51rc.company.page.jobs.SetSmartRefreshActivity
import com.zendaza.androidproject51rc.company.select.CpSelectPopupWindown
import com.zendaza.androidproject51rc.personal.adapter.JobDetailRecommendAdapter
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DensityUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_job_detail.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar

class JobDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {
    private var mDrawable: Drawable? = null
    private var mList: ArrayList<JobListRecomendBean>? = null
    private var mAdapter: JobDetailRecommendAdapter? = null
    internal var mJobIndexBean: JobIndexBean? = null
    private var JobId = ""
    private var mSource: Int = 1 //1个人，2企业
    private var id_2 = ""
    private var mRefreshList: ArrayList<PopupBean>? = null
    private var mYearList1: ArrayList<String>? = null
    private var mMonthList: ArrayList<String>? = null
    private var mAreaList: ArrayList<String>? = null
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    private var strSiteName = ""
    private var strShareContent = ""
    private var strLogoUrl = ""
    private var shareUrl = ""

    private var mCpSelectPopupWindown: CpSelectPopupWindown? = null
    internal var mMyLoadingDialog: MyLoadingDialog? = null
    private var popupWindow: PopupWindow? = null
    private var popupWindow1: PopupWindow? = null
    private var popupWindow2: PopupWindow? = null
    private var popup_hyd_dept_tv: TextView? = null
    private var popup_hyd_name_tag_tv: TextView? = null
    private var popup_hyd_name_tv: TextView? = null
    private var popup_hyd_photo_iv: ImageView? = null
    private var popup_hyd_reply_status_tv1: TextView? = null
    private var popup_hyd_reply_status_tv2: TextView? = null
    private var popup_hyd_reply_status_tv3: TextView? = null
    private var popup_hyd_reply_tv1: TextView? = null
    private var popup_hyd_reply_tv2: TextView? = null
    private var popup_hyd_reply_tv3: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_detail)
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        mDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_cp_jobs_refresh)

        // The field is non-null, so a missing "JobId" extra fails here rather than later.
        JobId = intent.getStringExtra("JobId")
        // A missing "mSource" falls back to 1, the personal view.
        mSource = intent.getIntExtra("mSource", 1)
        if (mSource == 1) {
            job_personal_detail_ll.visibility = View.VISIBLE
            job_company_detail_ll.visibility = View.GONE
            if (MyApplication.mCurrentChatStatus == 0) {
                job_detail_consult_rl.visibility = View.VISIBLE
                consultant_title_tv.text = "导师推荐"
                if (SharePreferenceManager.getInstance().paMain != null) {
                    if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.consultantPhoto)) {
                        // Kotlin's replace rewrites every "https" in the URL, not only the scheme.
                        Glide.with(this).load(SharePreferenceManager.getInstance().paMain.consultantPhoto.replace("https", "http"))
                                .placeholder(R.mipmap.icon_job_teacher).error(R.mipmap.icon_job_teacher).transform(GlideCircleTransform(this)).into(consultant_photo_iv)
                    } else {
                        consultant_photo_iv.setImageResource(R.mipmap.icon_job_teacher)
                    }
                } else {
                    consultant_photo_iv.setImageResource(R.mipmap.icon_job_teacher)
                }
            } else {
                job_detail_consult_rl.visibility = View.GONE
            }
        } else {
            job_personal_detail_ll.visibility = View.GONE
            job_detail_more_job_ll.visibility = View.GONE
            // "id" is read only in the company branch and is required there, like "JobId".
            id_2 = intent.getStringExtra("id")
            job_detail_consult_rl.visibility = View.GONE
            // The refresh menu and date lists are built only for mSource other than 1. In the
            // personal view they stay null.
            mRefreshList = ArrayList()
            mRefreshList!!.add(PopupBean("立即手动刷新1次", false, 0))
            mRefreshList!!.add(PopupBean("连续刷新3天，每天3次", false, 0))
            mRefreshList!!.add(PopupBean("连续刷新7天，每天7次", false, R.mipmap.icon_cp_job_jp))
            mRefreshList!!.add(PopupBean("自定义", false, 0))
            mRefreshList!!.add(PopupBean("取消", false, 0))
            mCpSelectPopupWindown = CpSelectPopupWindown(this, mRefreshList!!, object : CpSelectPopupWindown.PopupWindownListener {
                override fun itemOnclick(position: Int) {
                    // Position 4 ("取消") has no branch, so choosing it runs nothing here.
                    when (position) {
                        0 -> {//立即手动刷新1次
                            runRefresh(1)
                        }
                        1 -> {//连续刷新3天，每天3次
                            // Three days at three refreshes a day needs 9 of quota. An unparseable
                            // quota counts as 0 and shows the hint, and a null cpMain throws here.
                            if (Common.toInt(SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 9) {
                                runRefresh(9)
                            } else {
                                refreshNumHint()
                            }
                        }
                        2 -> {//连续刷新7天，每天7次
                            // Seven days at seven refreshes a day needs 49 of quota.
                            if (Common.toInt(SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 49) {
                                runRefresh(49)
                            } else {
                                refreshNumHint()
                            }
                        }
                        3 -> {//自定义
                            val pIntent = Intent(this@JobDetailActivity, SetSmartRefreshActivity::class.java)
                            // This throws if the job details have not been loaded into
                            // mJobIndexBean yet.
                            pIntent.putExtra("mJobName", mJobIndexBean!!.job.name)
                            pIntent.putExtra("mJobId", id_2)
                            startActivity(pIntent)
                        }
                    }
                }
            })
            mYearList1 = ArrayList()
            mMonthList = ArrayList()
            mAreaList = ArrayList()
            val calendar = Calendar.getInstance()
            // The range excludes its upper bound, so only the current year and the next are
            // offered.
            for (i in calendar[Calendar.YEAR] until calendar[Calendar.YEAR] + 2) {
                mYearList1!!.add(i.toString())
            }
            for (i in 1..12) {
                // Values are zero-padded, so 5 becomes "05", matching the two-digit fields of sdf.
                if (i < 10) {
                    mMonthList!!.add("0$i")
                } else {
                    mMonthList!!.add("$i")
                }
            }
            // Day 0 is lenient and resolves to the last day of the previous month, so the day list
            // is sized by that month: run in March of a non-leap year, it holds 01 to 28.
            calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH]] = 0
            val day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            for (i in 1 until day + 1) {
                if (i < 10) {
                    mAreaList!!.add("0$i")
                } else {
                    mAreaList!!.add("$i")
                }
            }
        }
        mList = ArrayList()
        mAdapter = JobDetailRecommendAdapter(this, mList!!, 1, 1)
        job_detail_more_job_lv.adapter = mAdapter
        // Each popup is built once here and reused for the life of the activity.
        initPhotoPopupWindown()
        initSharePopupWindown()
        initHYDPopupWindown()
    }

    override fun onResume() {
        super.onResume()
        // The details are requested on every resume, not only on creation, so returning from a
        // screen such as SetSmartRefreshActivity refetches them.
        requestJobDetail()
    }

    private fun viewListener() {
        consultant_parent_rl.setOnClickListener(this)
        job_detail_back_iv.setOnClickListener(this)
        job_detail_collect_ll.setOnClickListener(this)
        job_detail_share_iv.setOnClickListener(this)
        job_detail_msg_contact_tv.setOnClickListener(this)
        job_detail_company_ll.setOnClickListener(this)
        job_detail_location_ll.setOnClickListener(this)
        job_detail_liuyan_tv.setOnClickListener(this)
        job_detail_apply_tv.setOnClickListener(this)
        mobile_tv.setOnClickListener(this)
        telephone_tv.setOnClickListener(this)
        job_company_detail_edit_ll.setOnClickListener(this)
        job_company_detail_delete_ll.setOnClickListener(this)
        job_company_detail_repub_ll.setOnClickListener(this)
        job_detail_msg_ll.setOnClickListener(this)
        // Show the job name in the title once the job block has been scrolled past
        job_detail_sv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
            job_detail_job_ll.measure(w, h)
            // The title switches once the scroll passes 10dp plus the block's height. The !!
            // throws if the user scrolls before mJobIndexBean is set.
            if (scrollY >= DensityUtils.dp2px(this@JobDetailActivity, 10f) + job_detail_job_ll.measuredHeight) {
                job_detail_title_tv.text = mJobIndexBean!!.job.name
            } else {
                job_detail_title_tv.text = "职位详情"
            }
        })
    }
}
