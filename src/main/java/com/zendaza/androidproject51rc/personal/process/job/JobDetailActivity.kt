/*
 * Shows one job posting and acts on it, in a job-seeker mode (intent extra mSource equal to 1) or
 * a company mode (any other value). onCreate registers with EventBus and builds the loading
 * dialog, initView prepares mode-specific views, option lists and three popups, and viewListener
 * sends taps to onClick. Each onResume calls requestJobDetail, whose success callback stores
 * mJobIndexBean, binds it through setShowView and rebuilds the share fields; most click paths read
 * that bean. Seekers collect, apply, reveal contacts and share; companies refresh, republish, edit
 * or delete through jobTermination and smartRefresh. MyApplication.PageFlag and
 * JobAndCpFinishEvent tie back navigation to other open instances.
 */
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
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.Gravity
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.company.page.jobs.SmartRefreshingActivity
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean
import com.zendaza.androidproject51rc.personal.event.JobAndCpFinishEvent
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.utils.PopupListener
import org.json.JSONException
import org.json.JSONObject
import android.widget.LinearLayout
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.view.FlowLayout
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import com.zendaza.androidproject51rc.personal.bean.job.SeekLinkBean
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Button
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.page.jobs.CpJobShareActivity
import com.zendaza.androidproject51rc.personal.process.mine.FeedBackActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import android.view.KeyEvent
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.Random

/**
 * Acts as its own click listener for every view wired in viewListener, and as the DatePopupWindown
 * dismiss listener, so a confirmed republish date arrives in DateConfirmClick on this instance.
 */
class JobDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {
    /**
     * Refresh icon loaded once in initView; the company branch of requestJobDetail puts it on the
     * left of the refresh button text when the job reports isSetRefresh, and clears it otherwise.
     */
    private var mDrawable: Drawable? = null
    /**
     * Backing list handed to mAdapter in initView. setShowView clears and refills this same
     * instance, so the adapter keeps its reference and only needs notifyDataSetChanged.
     */
    private var mList: ArrayList<JobListRecomendBean>? = null
    private var mAdapter: JobDetailRecommendAdapter? = null
    /**
     * Null until the first successful detail response and replaced on every reload. Handlers, the
     * scroll listener and the popups dereference it with !!, so they rely on a response having
     * been stored first. It is internal rather than private, so code elsewhere in the module can
     * read it.
     */
    internal var mJobIndexBean: JobIndexBean? = null
    /**
     * Job id from the "JobId" extra. It builds the detail query "?JobId=..." in both modes, the
     * share URL, the complaint screen extra, the chat message and the contact lookup in SeekLink.
     */
    private var JobId = ""
    /**
     * initView and requestJobDetail treat any value other than 1 as the company flow, while
     * setShowView shows the owner panel only for exactly 2.
     */
    private var mSource: Int = 1 //1个人，2企业
    /**
     * Read from the "id" extra only in the company branch of initView, so it stays empty in the
     * seeker flow. Refresh, smart refresh, republish, delete, edit and the picture-share screen
     * send this id, not JobId.
     */
    private var id_2 = ""
    /**
     * Labels for the refresh options popup. Their positions 0 to 4 are the indices itemOnclick
     * switches on, so reordering this list changes which action each row triggers.
     */
    private var mRefreshList: ArrayList<PopupBean>? = null
    /**
     * Year, month and day strings for the republish date picker, built only in the company branch;
     * in the seeker flow they stay null.
     */
    private var mYearList1: ArrayList<String>? = null
    private var mMonthList: ArrayList<String>? = null
    private var mAreaList: ArrayList<String>? = null
    /**
     * Used only by requestSmartParams to format BeginDate and EndDate as year-month-day strings.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Share title, text, logo and URL are rebuilt by each successful requestJobDetail; before the
     * first response they are empty, and the share popups send whatever values they hold when
     * tapped.
     */
    private var strSiteName = ""
    private var strShareContent = ""
    private var strLogoUrl = ""
    private var shareUrl = ""

    /**
     * Refresh options popup created in the company branch of initView; it stays null in the seeker
     * flow, where the refresh button is hidden.
     */
    private var mCpSelectPopupWindown: CpSelectPopupWindown? = null
    internal var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Share-or-complain chooser, shown from the share icon in the seeker flow.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Share channel popup (chat apps, link copy, picture). Company mode opens it straight from the
     * share icon; seeker mode reaches it through the chooser's share row.
     */
    private var popupWindow1: PopupWindow? = null
    /**
     * HR activity popup; its child views are bound to the popup_hyd_* fields below by
     * setHYDPopupWindowView.
     */
    private var popupWindow2: PopupWindow? = null
    /**
     * These popup_hyd_* views are assigned once in setHYDPopupWindowView and filled each time the
     * HR row is tapped in onClick.
     */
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
    /**
     * setContentView must come before initView because the synthetic view properties look views up
     * in that layout. The detail request itself runs in onResume, which follows onCreate, so
     * mMyLoadingDialog already exists when it is first shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_detail)
        // Registration is paired with the unregister in onDestroy; while registered this instance
        // receives JobAndCpFinishEvent on the main thread.
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Sets up the mode-specific parts of the screen once per creation. Data-dependent views are
     * bound later by setShowView, after each response.
     */
    private fun initView() {
        mDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_cp_jobs_refresh)

        // Callers must pass the "JobId" extra; every request and share link in this class is built
        // from it.
        JobId = intent.getStringExtra("JobId")
        mSource = intent.getIntExtra("mSource", 1)
        // Seeker mode shows the personal panel and, depending on the global chat status, the
        // consultant row; company mode hides both and prepares the refresh options and the date
        // lists instead.
        if (mSource == 1) {
            job_personal_detail_ll.visibility = View.VISIBLE
            job_company_detail_ll.visibility = View.GONE
            // The consultant row is shown only when MyApplication.mCurrentChatStatus is 0. Tapping
            // it calls goChat, which reads consultant fields from the stored paMain.
            if (MyApplication.mCurrentChatStatus == 0) {
                job_detail_consult_rl.visibility = View.VISIBLE
                consultant_title_tv.text = "导师推荐"
                if (SharePreferenceManager.getInstance().paMain != null) {
                    if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.consultantPhoto)) {
                        // Every "https" in the photo URL becomes "http" before loading. Glide
                        // shows the teacher icon while loading and on error, and
                        // GlideCircleTransform crops the image into a circle.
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
            // Company branch: the personal and consult panels and the recommendation block are
            // hidden, and the stored "id" extra becomes id_2 for all management requests.
            job_personal_detail_ll.visibility = View.GONE
            job_detail_more_job_ll.visibility = View.GONE
            id_2 = intent.getStringExtra("id")
            job_detail_consult_rl.visibility = View.GONE
            mRefreshList = ArrayList()
            mRefreshList!!.add(PopupBean("立即手动刷新1次", false, 0))
            mRefreshList!!.add(PopupBean("连续刷新3天，每天3次", false, 0))
            mRefreshList!!.add(PopupBean("连续刷新7天，每天7次", false, R.mipmap.icon_cp_job_jp))
            mRefreshList!!.add(PopupBean("自定义", false, 0))
            mRefreshList!!.add(PopupBean("取消", false, 0))
            // The popup reports the tapped row index. Position 4 (cancel) matches no branch and so
            // triggers nothing here.
            mCpSelectPopupWindown = CpSelectPopupWindown(this, mRefreshList!!, object : CpSelectPopupWindown.PopupWindownListener {
                override fun itemOnclick(position: Int) {
                    when (position) {
                        0 -> {//立即手动刷新1次
                            runRefresh(1)
                        }
                        1 -> {//连续刷新3天，每天3次
                            // Three days at three refreshes a day costs 9. With
                            // remainJobRefreshQuota "12", toInt gives 12, which is at least 9, so
                            // the confirm dialog opens; with "5" the shortage hint appears
                            // instead. The 0 passed to toInt is the fallback value.
                            if (Common.toInt(SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 9) {
                                runRefresh(9)
                            } else {
                                refreshNumHint()
                            }
                        }
                        2 -> {//连续刷新7天，每天7次
                            // Seven days at seven refreshes a day costs 49, checked the same way
                            // as the 9-refresh option.
                            if (Common.toInt(SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 49) {
                                runRefresh(49)
                            } else {
                                refreshNumHint()
                            }
                        }
                        3 -> {//自定义
                            // The custom option opens the refresh settings screen with the loaded
                            // job name and id_2, so it needs mJobIndexBean to be set.
                            val pIntent = Intent(this@JobDetailActivity, SetSmartRefreshActivity::class.java)
                            pIntent.putExtra("mJobName", mJobIndexBean!!.job.name)
                            pIntent.putExtra("mJobId", id_2)
                            startActivity(pIntent)
                        }
                    }
                }
            })
            // Date lists for the republish picker. Years cover the current year and the next one,
            // so two entries such as Y and Y+1.
            mYearList1 = ArrayList()
            mMonthList = ArrayList()
            mAreaList = ArrayList()
            val calendar = Calendar.getInstance()
            for (i in calendar[Calendar.YEAR] until calendar[Calendar.YEAR] + 2) {
                mYearList1!!.add(i.toString())
            }
            // Months are zero-padded to two characters, "01" through "12", matching the "-"-joined
            // date that DateConfirmClick sends.
            for (i in 1..12) {
                if (i < 10) {
                    mMonthList!!.add("0$i")
                } else {
                    mMonthList!!.add("$i")
                }
            }
            // Kotlin's indexed set here calls Calendar.set(year, month, 0).
            // getActualMaximum(DAY_OF_MONTH) of the resulting calendar then bounds the day list,
            // for example 31 entries "01".."31" when it reports 31.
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
        // The adapter starts empty and is filled by setShowView; the extra constructor arguments
        // 1, 1 are passed through unchanged.
        mList = ArrayList()
        mAdapter = JobDetailRecommendAdapter(this, mList!!, 1, 1)
        job_detail_more_job_lv.adapter = mAdapter
        // All three popups are built once here in both modes and only shown or dismissed
        // afterwards, so their field references stay valid for the life of the activity.
        initPhotoPopupWindown()
        initSharePopupWindown()
        initHYDPopupWindown()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the page shows fresh data after returning from the edit,
        // smart-refresh or apply screens; each reload also shows the loading dialog.
        requestJobDetail()
    }

    /**
     * All listed views share this activity as listener; onClick routes by view id.
     */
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
            // The title switches to the job name once the scroll passes the job block plus 10dp.
            // With a measured block of 300px and 10dp equal to 30px, scrollY 330 or more shows the
            // job name and anything lower restores the generic title. The block is re-measured
            // unconstrained on each scroll event.
            if (scrollY >= DensityUtils.dp2px(this@JobDetailActivity, 10f) + job_detail_job_ll.measuredHeight) {
                job_detail_title_tv.text = mJobIndexBean!!.job.name
            } else {
                job_detail_title_tv.text = "职位详情"
            }
        })
    }


    override fun onClick(v: View?) {
        // Each case below except the back icon reads mJobIndexBean, so taps before the first
        // response reaches this method with that bean still null.
        when (v!!.id) {
            R.id.consultant_parent_rl -> {
                goChat()
            }
            R.id.job_detail_location_ll -> {
                // The map prefers the job's own location, needing lat, lng, city and address all
                // non-empty. If any is missing it falls back to the company's four fields, and
                // opens nothing when those are incomplete too.
                if (TextUtils.isEmpty(mJobIndexBean!!.job.lat) || TextUtils.isEmpty(mJobIndexBean!!.job.lng) || TextUtils.isEmpty(mJobIndexBean!!.job.city) || TextUtils.isEmpty(mJobIndexBean!!.job.address)) {
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.cpMain.lat) && !TextUtils.isEmpty(mJobIndexBean!!.job.cpMain.lng) && !TextUtils.isEmpty(mJobIndexBean!!.job.cpMain.city) && !TextUtils.isEmpty(mJobIndexBean!!.job.cpMain.address)) {
                        val mIntent = Intent(this, JobCPMapActivity::class.java)
                        mIntent.putExtra("mJobName", mJobIndexBean!!.job.cpMain.name)
                        mIntent.putExtra("lng", mJobIndexBean!!.job.cpMain.lng)
                        mIntent.putExtra("lat", mJobIndexBean!!.job.cpMain.lat)
                        mIntent.putExtra("city", mJobIndexBean!!.job.cpMain.city)
                        mIntent.putExtra("address", mJobIndexBean!!.job.cpMain.address)
                        startActivity(mIntent)
                    }
                } else {
                    val mIntent = Intent(this, JobCPMapActivity::class.java)
                    // For the job's own location the map title combines company name and job name
                    // separated by a space; the company fallback above uses the company name
                    // alone.
                    mIntent.putExtra("mJobName", mJobIndexBean!!.job.cpMain.name + " " + mJobIndexBean!!.job.name)
                    mIntent.putExtra("lng", mJobIndexBean!!.job.lng)
                    mIntent.putExtra("lat", mJobIndexBean!!.job.lat)
                    mIntent.putExtra("city", mJobIndexBean!!.job.city)
                    mIntent.putExtra("address", mJobIndexBean!!.job.address)
                    startActivity(mIntent)
                }
            }
            R.id.job_detail_back_iv -> {
                // PageFlag is a counter shared across the app. Every back tap adds one; on the
                // third it resets to 0 and posts JobAndCpFinishEvent, which finishes every
                // registered instance, this one included.
                MyApplication.PageFlag++
                if (MyApplication.PageFlag == 3) {
                    MyApplication.PageFlag = 0
                    EventBus.getDefault().post(JobAndCpFinishEvent())
                }
                finish()
            }
            R.id.job_detail_collect_ll -> {
                // The flag flips only inside the collection callbacks after the server answers
                // "true", so a failed call leaves the button and isAttention unchanged.
                if (mJobIndexBean!!.job.isAttention) {
                    cancelCollection()
                } else {
                    addCollection()
                }
            }
            R.id.job_detail_apply_tv -> {
                // An applied job opens the competitiveness screen only when applyNumber is above
                // 1; with exactly one application the tap does nothing. An unapplied job starts
                // the apply flow without requesting contacts.
                if (mJobIndexBean!!.job.isApply) {
                    if (mJobIndexBean!!.job.applyNumber > 1) {
                        val intent = Intent(this, JobAnalysisActivity::class.java)
                        intent.putExtra("mApplyId", mJobIndexBean!!.job.jobApplyId)
                        startActivity(intent)
                    }
                } else {
                        requestApplyJobs(mJobIndexBean!!.job.id,false)
                }
            }
            R.id.job_detail_company_ll -> {
                // Passes the current mode on, so the company screen can choose its own personal or
                // company layout, and identifies the company by its secondId.
                val intent = Intent(this, CpDetailActivity::class.java)
                intent.putExtra("mSource", mSource)
                intent.putExtra("companyid", mJobIndexBean!!.job.cpMain.secondId)
                startActivity(intent)
            }
            R.id.job_detail_liuyan_tv -> {
                requestCvList()
            }
            R.id.job_detail_msg_contact_tv -> {
                // Seeker mode only. If not yet applied, it applies with contacts requested, which
                // ends in SeekLink with flag 1; if already applied, SeekLink with flag 2 reveals
                // contacts and then reloads the detail.
                if (mSource == 1) {
                    if (!mJobIndexBean!!.job.isApply) {
                        requestApplyJobs(mJobIndexBean!!.job.id, true)
                    } else {
                        SeekLink(JobId, 2, "", JobApplyBean())
                    }
                }
            }
            R.id.job_detail_msg_ll -> {
                // Fill the HR activity popup only when an activity label is present
                if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.activeLabel)) {
                    // "false" picks the male icon and "true" the female icon; an empty value also
                    // gets the male icon, while any other text leaves the icon as it was.
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.gender)) {
                        if ("false" == mJobIndexBean!!.job.caMain.gender) {
                            popup_hyd_photo_iv!!.setImageResource(R.mipmap.icon_leader_man)
                        } else if ("true" == mJobIndexBean!!.job.caMain.gender) {
                            popup_hyd_photo_iv!!.setImageResource(R.mipmap.icon_leader_woman)
                        }
                    } else {
                        popup_hyd_photo_iv!!.setImageResource(R.mipmap.icon_leader_man)
                    }
                    popup_hyd_name_tv!!.text = mJobIndexBean!!.job.caMain.name
                    popup_hyd_name_tag_tv!!.text = mJobIndexBean!!.job.caMain.activeLabel
                    // With no department the line keeps whatever text it had; with both,
                    // department and title are separated by three spaces.
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.dept)) {
                        if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.title)) {
                            popup_hyd_dept_tv!!.text = mJobIndexBean!!.job.caMain.dept + "   " + mJobIndexBean!!.job.caMain.title
                        } else {
                            popup_hyd_dept_tv!!.text = mJobIndexBean!!.job.caMain.dept
                        }
                    }
                    // The rate number is wrapped in a coloured font tag and parsed as HTML, so
                    // only the figure is highlighted.
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.cpMain.replyRate)) {
                        val replyRate = mJobIndexBean!!.job.cpMain.replyRate
                        val s = "答复率<font color='#FB714D'>" + replyRate + "</font>%"
                        // Html.fromHtml(String, int) exists only from API 24. FROM_HTML_MODE_LEGACY
                        // matches the one-argument form used below 24.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            popup_hyd_reply_tv1!!.text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            popup_hyd_reply_tv1!!.text = Html.fromHtml(s)
                        }
                        // Rates up to 60 count as low, above 60 and below 85 as average, and 85 or
                        // more as high. "72.5" parses to 72.5 and shows "一般"; an unparseable rate
                        // falls back to 0.0 and shows "低".
                        val toDouble = Common.toDouble(replyRate, 0.0)
                        if (toDouble <= 60) {
                            popup_hyd_reply_status_tv1!!.text = "低"
                        } else if (toDouble > 60 && toDouble < 85) {
                            popup_hyd_reply_status_tv1!!.text = "一般"
                        } else {
                            popup_hyd_reply_status_tv1!!.text = "高"
                        }
                    } else {
                        popup_hyd_reply_tv1!!.text = "答复率--"
                        popup_hyd_reply_status_tv1!!.text = "暂无"
                    }
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.chatIntention)) {
                        popup_hyd_reply_status_tv2!!.text = mJobIndexBean!!.job.caMain.chatIntention
                        // Three known intention labels map to a reply interval text. Any other
                        // non-empty label is still shown as the status, but the interval line
                        // becomes empty.
                        val s = if (mJobIndexBean!!.job.caMain.chatIntention == "较慢") {
                            "回复间隔<font color='#FB714D'>5</font>分钟"
                        } else if (mJobIndexBean!!.job.caMain.chatIntention == "快") {
                            "回复间隔<font color='#FB714D'>3-5</font>分钟"
                        } else if (mJobIndexBean!!.job.caMain.chatIntention == "很快") {
                            "回复间隔<font color='#FB714D'>3</font>分钟"
                        } else {
                            ""
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            popup_hyd_reply_tv2!!.text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            popup_hyd_reply_tv2!!.text = Html.fromHtml(s)
                        }
                    } else {
                        popup_hyd_reply_tv2!!.text = "回复间隔--分钟"
                        popup_hyd_reply_status_tv2!!.text = "暂无"
                    }
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.activeStatus)) {
                        // The text shows activeHour, a dash, then activeHour + 1; a numeric
                        // activeHour of 14 gives "14-15点" in the highlight colour.
                        val s = "<font color='#FB714D'>" + mJobIndexBean!!.job.caMain.activeHour + "-" + (mJobIndexBean!!.job.caMain.activeHour + 1) + "点</font>最活跃"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            popup_hyd_reply_tv3!!.text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            popup_hyd_reply_tv3!!.text = Html.fromHtml(s)
                        }
                        popup_hyd_reply_status_tv3!!.text = mJobIndexBean!!.job.caMain.activeStatus
                    } else {
                        popup_hyd_reply_tv3!!.text = "下午--最活跃"
                        popup_hyd_reply_status_tv3!!.text = "暂无"
                    }
                    // The popup is anchored at the bottom of the window via the back icon;
                    // backgroundAlpha(0.7f) dims the page, and the close button restores 1f.
                    popupWindow2!!.showAtLocation(findViewById<ImageView>(R.id.job_detail_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }
            }
            R.id.job_detail_share_iv -> {
                // Seekers get the share-or-complain chooser first; the company flow goes straight
                // to the share channel popup.
                if (mSource == 1) {
                    popupWindow!!.showAtLocation(findViewById<ImageView>(R.id.job_detail_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                } else {
                    popupWindow1!!.showAtLocation(findViewById<ImageView>(R.id.job_detail_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }
            }
            R.id.telephone_tv -> {
                val mIntent = Intent(Intent.ACTION_DIAL)
                // A number containing "转" is cut at its first "转" and only the part before it is
                // dialled, so "A转B" dials "A". ACTION_DIAL only opens the dialer with the number
                // filled in.
                if (mJobIndexBean!!.job.caMain.telephone.contains("转")) {
                    mIntent.data = Uri.parse("tel:" + mJobIndexBean!!.job.caMain.telephone.split("转")[0])
                } else {
                    mIntent.data = Uri.parse("tel:" + mJobIndexBean!!.job.caMain.telephone)
                }
                startActivity(mIntent)
            }
            R.id.mobile_tv -> {
                val mIntent = Intent(Intent.ACTION_DIAL)
                // The mobile number is dialled as shown, with no extension handling.
                mIntent.data = Uri.parse("tel:" + mJobIndexBean!!.job.caMain.mobile)
                startActivity(mIntent)
            }
            R.id.job_company_detail_repub_ll -> {
                // Valid jobs either open the smart-refresh status screen, if a plan is set, or the
                // refresh options when at least one refresh remains, and show the shortage hint
                // otherwise. Invalid jobs get a date picker for republishing.
                if (mJobIndexBean!!.job.isValid) {
                    if (mJobIndexBean!!.job.isSetRefresh) {
                        val intent1 = Intent(this, SmartRefreshingActivity::class.java)
                        intent1.putExtra("id", id_2)
                        intent1.putExtra("jobName", mJobIndexBean!!.job.name)
                        startActivity(intent1)
                        return
                    }
                    // Returning from the smart-refresh branch above means the quota is checked
                    // only when no plan is active.
                    if (Common.toInt(SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 1) {
                        mCpSelectPopupWindown!!.setShowPopupWindown(findViewById<ImageView>(R.id.job_detail_back_iv))
                        //设置屏幕透明度增加屏幕对话框效果
                        backgroundAlpha(0.7f)
                    } else {
                        refreshNumHint()
                    }
                } else {
                    // The picker starts two months ahead. Common.getAfterMonth must return a
                    // "year-month-day" string, because the three parts are read by index and fewer
                    // than three would fail.
                    val afterMonth = Common.getAfterMonth(2)
                    val arrays = afterMonth.split("-")
                    // The flag 4 passed here is not read by DateConfirmClick, which always
                    // republishes with type 1 and id_2.
                    DatePopupWindown(this, this, mYearList1, mMonthList, mAreaList, "重新发布-选择截止日期", 4, arrays[0], arrays[1], arrays[2]).showPupopW(R.id.job_detail_back_iv)
                }
            }
            R.id.job_company_detail_edit_ll -> {
                val intent = Intent(this, CpJobAddOrEditActivity::class.java)
                intent.putExtra("mJobId", id_2)
                intent.putExtra("mScrollToBottom", false)
                intent.putExtra("mSource", 2)
                startActivity(intent)
            }
            R.id.job_company_detail_delete_ll -> {
                // Only the right-hand confirm button acts: it sends management type 6 for id_2,
                // and the success callback closes the page.
                CpHintDialogUtil.showCommonDialog(this, "", "删除职位后相应的应聘简历会一起删除，" + "\n" + "确定要删除么？", "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoRight() {
                        jobTermination(6, id_2,"")
                    }

                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                })
            }

        }
    }


    /**
     * 讲何用动详情弹出框初始化
     */
    private fun initHYDPopupWindown() {
        //PopupWindow浮动下拉框布局
        val view2 = LayoutInflater.from(this).inflate(R.layout.popup_hyd_detail, null)
        // The popup is sized to full width and content height and made focusable at construction;
        // the views are bound before the remaining configuration is applied.
        popupWindow2 = PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setHYDPopupWindowView(view2)
        popupWindow2!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow2!!.setTouchable(true)
        popupWindow2!!.isFocusable = true
        //配置背景 点击区域以外区域 可以退出
        popupWindow2!!.setBackgroundDrawable(ColorDrawable())
        //监听popupWindow弹窗
        popupWindow2!!.setOnDismissListener(PopupListener(this))
        //进出动画
        popupWindow2!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * 讲何用动详情弹出框设置监听
     */
    private fun setHYDPopupWindowView(view: View) {
        //关闭popupwindown
        val popup_hyd_close_iv = view.findViewById<View>(R.id.popup_hyd_close_iv) as ImageView
        //头像
        popup_hyd_photo_iv = view.findViewById<View>(R.id.popup_hyd_photo_iv) as ImageView
        //姓名
        popup_hyd_name_tv = view.findViewById<View>(R.id.popup_hyd_name_tv) as TextView
        //部门
        popup_hyd_dept_tv = view.findViewById<View>(R.id.popup_hyd_dept_tv) as TextView
        //描述
        popup_hyd_reply_tv1 = view.findViewById<View>(R.id.popup_hyd_reply_tv1) as TextView
        popup_hyd_reply_tv2 = view.findViewById<View>(R.id.popup_hyd_reply_tv2) as TextView
        popup_hyd_reply_tv3 = view.findViewById<View>(R.id.popup_hyd_reply_tv3) as TextView
        //状态
        popup_hyd_reply_status_tv1 = view.findViewById<View>(R.id.popup_hyd_reply_status_tv1) as TextView
        popup_hyd_reply_status_tv2 = view.findViewById<View>(R.id.popup_hyd_reply_status_tv2) as TextView
        popup_hyd_reply_status_tv3 = view.findViewById<View>(R.id.popup_hyd_reply_status_tv3) as TextView
        //统计
        popup_hyd_name_tag_tv = view.findViewById<View>(R.id.popup_hyd_name_tag_tv) as TextView
        // Closing dismisses the popup and restores the page alpha that onClick lowered when
        // showing it.
        popup_hyd_close_iv.setOnClickListener {
            popupWindow2!!.dismiss()
            backgroundAlpha(1f)
        }
    }


    /**
     * 声请投递简历List
     */
    private fun requestApplyJobs(moduleId: String?, wantLink: Boolean) {
        // The dialog shown here stays up while the CV list loads; moduleId and wantLink are
        // carried by the callback so the chosen CV can be applied with the same settings.
        mMyLoadingDialog!!.show()
        ApiRequest.requestJobCvList(RequestApplyJobsCallback(this, moduleId, wantLink))
    }

    /**
     * 申请职位
     * @param cvId
     */
    fun applyJob(cvId: String?, jobIds: String?, isViewContact: Boolean) {
        // Applies the given CV to the given job ids and sends isViewContact as WantLink. The
        // loading dialog is expected to be showing already; every branch dismisses it, directly or
        // through SeekLink.
        ApiRequest.requestApplyJobs(requestParams(cvId, jobIds, isViewContact), object : OkHttpUtils.ResultCallback<JobApplyBean>() {
            override fun onSuccess(response: JobApplyBean) {
                // Only this exact message counts as a refusal. Otherwise the reply must contain
                // "成功申请了" to go on. Any other message dismisses the loading dialog and is shown
                // as a toast.
                if ("未能申请成功" == response.message) {
                    mMyLoadingDialog!!.dismiss()
                    toast(response.message)
                } else {
                    // A message containing the success phrase continues the flow. With contacts
                    // requested, the response goes to SeekLink so the success screen still gets
                    // the apply id after the contact lookup.
                    if (response.message.contains("成功申请了")) {
                        if (isViewContact) {
                            SeekLink(jobIds!!, 1, cvId!!, response)
                        } else {
                            mMyLoadingDialog!!.dismiss()
                            val intent = Intent(this@JobDetailActivity, JobApplySuccessActivity::class.java)
                            // Reads the first element of applyJob, so a success response must
                            // carry at least one application. The whole response is also passed on
                            // as text via toString.
                            intent.putExtra("mApplyId", response.applyJob[0].applyId)
                            intent.putExtra("mCvId", cvId)
                            intent.putExtra("mJobId", jobIds)
                            intent.putExtra("mCaMainId", mJobIndexBean!!.job.caMainId)
                            intent.putExtra("mCaName", mJobIndexBean!!.job.caMain.name)
                            intent.putExtra("mCpName", mJobIndexBean!!.job.cpMain.name)
                            intent.putExtra("mJobName", mJobIndexBean!!.job.name)
                            intent.putExtra("mJobApplyBean", response.toString())
                            startActivity(intent)
                        }
                    } else {
                        mMyLoadingDialog!!.dismiss()
                        toast(response.message)
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the apply body, such as {"CvId":"c1","JobIds":"j1","WantLink":true}, and returns an
     * empty string if JSONObject throws.
     */
    private fun requestParams(s: String?, jobIds: String?, isViewContact: Boolean): String {
        val paramsObject = JSONObject()
        try {
            paramsObject.put("CvId", s)
            paramsObject.put("JobIds", jobIds)
            paramsObject.put("WantLink", isViewContact)
            return paramsObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }


// Job detail screen: loads the job detail for the personal or company flow
// and fills in the views, share text and share URL from the result.

    private fun requestJobDetail() {
        // Both branches send the same query string but use separate API and callback classes. On
        // failure the loading dialog closes and a toast shows, while the empty-state and content
        // views keep their previous visibility.
        mMyLoadingDialog!!.show();
        if (mSource == 1) {
            ApiRequest.requestJobDetailData("?JobId=${JobId}", object : OkHttpUtils.ResultCallback<JobIndexBean>() {
                override fun onSuccess(response: JobIndexBean) {
                    mMyLoadingDialog!!.dismiss();
                    findViewById<LinearLayout>(R.id.job_detail_null_ll).visibility = View.GONE;
                    findViewById<NestedScrollView>(R.id.job_detail_sv).visibility = View.VISIBLE;
                    mJobIndexBean = response;
                    setShowView();
                    // Title format is job name, a fixed suffix, "|", company name, "-", site name
                    // and "网", for example "Java招聘信息|ACo-XYZ网". The site comes from WebSiteManager
                    // for the website_id resource, and its result is dereferenced with !!.
                    strSiteName = "${mJobIndexBean!!.job!!.name}招聘信息|${mJobIndexBean!!.job!!.cpMain.name}-${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网";
                    strShareContent = "我们正在招聘小伙伴，一流的团队需要一流的你！";
                    strLogoUrl = "";
                    // The share logo is the company logo when present, otherwise
                    // MyContant.WECHAT_SHARE_LOGO.
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain.logoFile)) {
                        strLogoUrl = mJobIndexBean!!.job!!.cpMain.logoFile;
                    } else {
                        strLogoUrl = MyContant.WECHAT_SHARE_LOGO;
                    }
                    // The share URL is the site URL plus "/personal/jb", the JobId and ".html",
                    // built the same way in both modes.
                    shareUrl = "${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteUrl}/personal/jb${JobId}.html";
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss();
                    toast(msg);
                }
            });
        } else {
            // The company branch also sets the management buttons from isValid before setShowView
            // runs, then builds the same share fields as the seeker branch.
            com.zendaza.androidproject51rc.http.company.ApiRequest.requestJobDetailData("?JobId=${JobId}", object : com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<JobIndexBean>() {
                override fun onSuccess(response: JobIndexBean) {
                    mMyLoadingDialog!!.dismiss();
                    mJobIndexBean = response;
                    findViewById<LinearLayout>(R.id.job_detail_null_ll).visibility = View.GONE;
                    findViewById<NestedScrollView>(R.id.job_detail_sv).visibility = View.VISIBLE;
                    // A valid job offers edit and refresh with delete hidden; an invalid one
                    // offers edit, delete and republish. The same button text view serves both
                    // refresh and republish, which onClick distinguishes by isValid.
                    if (mJobIndexBean!!.job!!.isValid) {
                        findViewById<LinearLayout>(R.id.job_company_detail_edit_ll).visibility = View.VISIBLE;
                        findViewById<LinearLayout>(R.id.job_company_detail_delete_ll).visibility = View.GONE;
                        findViewById<LinearLayout>(R.id.job_company_detail_repub_ll).visibility = View.VISIBLE;
                        findViewById<TextView>(R.id.job_company_detail_repub_tv).setText("刷新");
                        // The refresh icon marks a job with a smart refresh plan, whose tap opens
                        // the plan screen instead of the options popup.
                        if (mJobIndexBean!!.job!!.isSetRefresh) {
                            findViewById<TextView>(R.id.job_company_detail_repub_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
                        } else {
                            findViewById<TextView>(R.id.job_company_detail_repub_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.job_company_detail_edit_ll).visibility = View.VISIBLE;
                        findViewById<LinearLayout>(R.id.job_company_detail_delete_ll).visibility = View.VISIBLE;
                        findViewById<LinearLayout>(R.id.job_company_detail_repub_ll).visibility = View.VISIBLE;
                        findViewById<TextView>(R.id.job_company_detail_repub_tv).setText("重新发布");
                        findViewById<TextView>(R.id.job_company_detail_repub_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    setShowView();
                    strSiteName = "${mJobIndexBean!!.job!!.name}招聘信息|${mJobIndexBean!!.job!!.cpMain.name}-${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网";
                    strShareContent = "我们正在招聘小伙伴，一流的团队需要一流的你！";
                    strLogoUrl = "";
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain.logoFile)) {
                        strLogoUrl = mJobIndexBean!!.job!!.cpMain.logoFile;
                    } else {
                        strLogoUrl = MyContant.WECHAT_SHARE_LOGO;
                    }
                    shareUrl = "${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteUrl}/personal/jb${JobId}.html";
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss();
                    toast(msg);
                }
            });
        }
    }


    // Binds the loaded job data to the job detail screen: titles, salary, company, contact and recommendation views.
    private fun setShowView() {
        //活跃HR
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.caMain!!.activeLabel)) {
            // The tag and arrow appear only with a non-empty activeLabel, matching onClick, which
            // opens the HR popup only in that case.
            findViewById<TextView>(R.id.job_detail_msg_hyd_tag_tv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.job_detail_msg_hyd_right_iv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.job_detail_msg_hyd_tag_tv).text = mJobIndexBean!!.job!!.caMain!!.activeLabel
        } else {
            findViewById<TextView>(R.id.job_detail_msg_hyd_tag_tv).visibility = View.GONE
            findViewById<ImageView>(R.id.job_detail_msg_hyd_right_iv).visibility = View.GONE
        }

        //企业查看职位详情
        if (mSource == 2) {
            // In company mode the owner panel appears only when a company is logged in and its id
            // equals the job's cpMainId; otherwise, and in seeker mode, it is hidden.
            var cpResult = false
            if (SharePreferenceManager.getInstance().cpMain != null) {
                if (mJobIndexBean!!.job!!.cpMainId == SharePreferenceManager.getInstance().cpMain.cpMain.id) {
                    //已登录并且是该企业发布的职位
                    cpResult = true
                }
            }
            if (cpResult) {
                findViewById<LinearLayout>(R.id.job_company_detail_ll).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.job_company_detail_ll).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.job_company_detail_ll).visibility = View.GONE
        }
        // Seeker mode sets the collect state and the two bottom buttons; company mode hides the
        // collect button.
        if (mSource == 1) {
            findViewById<LinearLayout>(R.id.job_detail_collect_ll).visibility = View.VISIBLE
            if (mJobIndexBean!!.job!!.isAttention) {
                findViewById<ImageView>(R.id.job_detail_collect_iv).setImageResource(R.mipmap.icon_collected)
                findViewById<TextView>(R.id.job_detail_collect_tv).text = "已收藏"
            } else {
                findViewById<ImageView>(R.id.job_detail_collect_iv).setImageResource(R.mipmap.icon_collect)
                findViewById<TextView>(R.id.job_detail_collect_tv).text = "收藏"
            }
            mJobIndexBean!!.job!!.isApply
            //投递未投递
            if (mJobIndexBean!!.job!!.isOnline) {
                findViewById<TextView>(R.id.job_detail_liuyan_tv).text = "与HR聊聊"
            } else {
                findViewById<TextView>(R.id.job_detail_liuyan_tv).text = "给HR留言"
            }
            // The bottom buttons take one of three styles: applied more than once links to
            // competitiveness, applied once shows a grey "已投递", and not applied highlights the
            // apply button instead of the message button.
            if (mJobIndexBean!!.job!!.isApply) {
                if (mJobIndexBean!!.job!!.applyNumber > 1) {
                    findViewById<TextView>(R.id.job_detail_liuyan_tv).setBackgroundResource(R.drawable.shape_login_button_bg)
                    findViewById<TextView>(R.id.job_detail_liuyan_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
                    findViewById<TextView>(R.id.job_detail_apply_tv).text = "已投递,查看竞争力"
                    findViewById<TextView>(R.id.job_detail_apply_tv).setBackgroundResource(R.drawable.shape_pink_corner_layout)
                    findViewById<TextView>(R.id.job_detail_apply_tv).setTextColor(ContextCompat.getColor(this, R.color.pink2))
                } else {
                    findViewById<TextView>(R.id.job_detail_liuyan_tv).setBackgroundResource(R.drawable.shape_login_button_bg)
                    findViewById<TextView>(R.id.job_detail_liuyan_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
                    findViewById<TextView>(R.id.job_detail_apply_tv).text = "已投递"
                    findViewById<TextView>(R.id.job_detail_apply_tv).setBackgroundResource(R.drawable.shape_gray_bg)
                    findViewById<TextView>(R.id.job_detail_apply_tv).setTextColor(ContextCompat.getColor(this, R.color.black1))
                }
            } else {
                findViewById<TextView>(R.id.job_detail_liuyan_tv).setBackgroundResource(R.drawable.shape_pink_corner_layout)
                findViewById<TextView>(R.id.job_detail_liuyan_tv).setTextColor(ContextCompat.getColor(this, R.color.pink2))
                findViewById<TextView>(R.id.job_detail_apply_tv).text = "投递简历"
                findViewById<TextView>(R.id.job_detail_apply_tv).setBackgroundResource(R.drawable.shape_login_button_bg)
                findViewById<TextView>(R.id.job_detail_apply_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        } else {
            findViewById<LinearLayout>(R.id.job_detail_collect_ll).visibility = View.GONE
        }
        //职位名称,区分普通职位 置顶 兼职 置顶兼职
        findViewById<TextView>(R.id.job_detail_jobname_tv).text = mJobIndexBean!!.job!!.name
        // The title icon depends on three flags: online, top (isTop 1) and part-time (employType
        // 3). Seven of the eight combinations get an icon; an offline, non-top, non-part-time job
        // gets none.
        if (mJobIndexBean!!.job!!.isOnline) {
            if (mJobIndexBean!!.job!!.isTop == 1) {
                if (mJobIndexBean!!.job!!.employType == 3) {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_ji_online_jianzhi), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_top_online), null)
                }
            } else {
                if (mJobIndexBean!!.job!!.employType == 3) {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_online_jianzhi), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_online), null)
                }
            }
        } else {
            if (mJobIndexBean!!.job!!.isTop == 1) {
                if (mJobIndexBean!!.job!!.employType == 3) {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_ji_jianzhi), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_top), null)
                }
            } else {
                if (mJobIndexBean!!.job!!.employType == 3) {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_jianzhi), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_jobname_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        }
        // Salary and refresh time are shown as the server sends them, with no formatting here.
        findViewById<TextView>(R.id.job_detail_salary_tv).text = mJobIndexBean!!.job!!.salary
        findViewById<TextView>(R.id.job_detail_pushtime_tv).text = mJobIndexBean!!.job!!.refreshFormat

        //兼职
        if (mJobIndexBean!!.job!!.employType == 3) {
            // Part-time summary joins degree, region, "招" plus need number, and salary cycle with
            // " | ". Values "大专", "A区", "5人", "日结" give "大专 | A区 | 招5人 | 日结"; empty fields are
            // skipped.
            var jobinfo = ""
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.degree)) {
                jobinfo += mJobIndexBean!!.job!!.degree + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.region)) {
                jobinfo += mJobIndexBean!!.job!!.region + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.parttimeNeedNumber)) {
                jobinfo += "招" + mJobIndexBean!!.job!!.parttimeNeedNumber + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.parttimeSalaryCycle)) {
                jobinfo += mJobIndexBean!!.job!!.parttimeSalaryCycle
            }
            findViewById<TextView>(R.id.job_detail_job_info_tv).text = jobinfo
        } else {
            // Full-time summary joins experience, degree and age with " | ", shortening "工作经验不限"
            // to "经验不限". The need number is followed by " | " only when an employment type follows
            // it.
            var jobinfo = ""
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.experience)) {
                jobinfo += if (mJobIndexBean!!.job!!.experience == "工作经验不限") {
                    "经验不限 | "
                } else {
                    mJobIndexBean!!.job!!.experience + " | "
                }
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.degree)) {
                jobinfo += mJobIndexBean!!.job!!.degree + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.age)) {
                jobinfo += mJobIndexBean!!.job!!.age + " | "
            }
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.employTypeValue)) {
                if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.needNumberValue)) {
                    jobinfo += mJobIndexBean!!.job!!.needNumberValue + " | "
                }
                jobinfo += mJobIndexBean!!.job!!.employTypeValue
            } else {
                if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.needNumberValue)) {
                    jobinfo += mJobIndexBean!!.job!!.needNumberValue
                }
            }
            findViewById<TextView>(R.id.job_detail_job_info_tv).text = jobinfo
        }
        //匹配度
        if (mSource == 1) {
            // Seeker mode only, and cvMain must be present. The badge shows when cvMatch parses to
            // 80 or more: "85" shows "匹配度85%", while "79.9", an empty value and company mode hide
            // it.
            if (TextUtils.isEmpty(mJobIndexBean!!.cvMain!!.cvMatch)) {
                findViewById<TextView>(R.id.job_detail_job_ppd_tv).visibility = View.GONE
            } else {
                if (Common.toDouble(mJobIndexBean!!.cvMain!!.cvMatch, 0.0) >= 80) {
                    findViewById<TextView>(R.id.job_detail_job_ppd_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_job_ppd_tv).text = "匹配度" + mJobIndexBean!!.cvMain!!.cvMatch + "%"
                } else {
                    findViewById<TextView>(R.id.job_detail_job_ppd_tv).visibility = View.GONE
                }
            }
        } else {
            findViewById<TextView>(R.id.job_detail_job_ppd_tv).visibility = View.GONE
        }
        //福利待遇
        if (TextUtils.isEmpty(mJobIndexBean!!.job!!.welfare)) {
            findViewById<FlowLayout>(R.id.job_detail_fuli_fl).visibility = View.GONE
        } else {
            findViewById<FlowLayout>(R.id.job_detail_fuli_fl).visibility = View.VISIBLE
            // Kotlin's split with a String delimiter is literal, not a regex, so "五险一金|双休" becomes
            // two tags.
            refreshRecentSelect(mJobIndexBean!!.job!!.welfare.split("|"))
        }
        //位置
        if (TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.lat) || TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.lng)) {
            // The map arrow depends on the company's coordinates only, while the tap handler tries
            // the job's own location first.
            findViewById<ImageView>(R.id.job_detail_location_view_iv).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.job_detail_location_view_iv).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.job_detail_location_title_tv).text = mJobIndexBean!!.job!!.cpMain!!.city
        findViewById<TextView>(R.id.job_detail_location_info_tv).text = mJobIndexBean!!.job!!.cpMain!!.address

        // With no logo the image view is left untouched, so it keeps whatever it showed before.
        // Every "https" is turned into "http" as for the consultant photo.
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.logoFile)) {
            Glide.with(this).load(mJobIndexBean!!.job!!.cpMain!!.logoFile.replace("https", "http"))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .into(findViewById<ImageView>(R.id.job_detail_company_iv))
        }
        findViewById<TextView>(R.id.job_detail_company_name_tv).text = mJobIndexBean!!.job!!.cpMain!!.name
        // A real-name company ("1") gets the real-name icon, or the real-name famous icon when
        // famousType contains "名企" or isFamous is 1; the condition reads as (non-empty and
        // contains) or isFamous. Other companies get the famous icon on the same test, otherwise
        // none.
        if ("1" == mJobIndexBean!!.job!!.cpMain!!.realName) {
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.famousType) && mJobIndexBean!!.job!!.cpMain!!.famousType.contains("名企") || mJobIndexBean!!.job!!.cpMain!!.isFamous == 1) {
                findViewById<TextView>(R.id.job_detail_company_name_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_shiming_famous), null)
            } else {
                findViewById<TextView>(R.id.job_detail_company_name_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_shiming), null)
            }
        } else {
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.famousType) && mJobIndexBean!!.job!!.cpMain!!.famousType.contains("名企")) {
                findViewById<TextView>(R.id.job_detail_company_name_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_famous), null)
            } else {
                if (mJobIndexBean!!.job!!.cpMain!!.isFamous == 1) {
                    findViewById<TextView>(R.id.job_detail_company_name_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_cp_famous), null)
                } else {
                    findViewById<TextView>(R.id.job_detail_company_name_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        }

        // Company kind, size and industry joined with " | ", skipping empty values.
        var companyinfo = ""
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.companyKind)) {
            companyinfo += mJobIndexBean!!.job!!.cpMain!!.companyKind + " | "
        }
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.companySize)) {
            companyinfo += mJobIndexBean!!.job!!.cpMain!!.companySize + " | "
        }
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.cpMain!!.industry)) {
            companyinfo += mJobIndexBean!!.job!!.cpMain!!.industry
        }
        findViewById<TextView>(R.id.job_detail_company_info_tv).text = companyinfo
        if (mJobIndexBean!!.job!!.employType == 3) {
            //兼职时间 ，普通职位不显示
            val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            // Part-time dates are formatted as "date time" and split on the space. The epoch day
            // string named in the code counts as an unset date and "00:00" as an unset time, so
            // each part is blanked when it holds that placeholder.
            var partTimeBegin = ""
            var partTimeEnd = ""
            var workTimeBegin = ""
            var workTimeEnd = ""
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.parttimeBeginDate) && !TextUtils.isEmpty(mJobIndexBean!!.job!!.parttimeEndDate)) {
                var partTimeDetailBegin = format.format(Common.toDate(mJobIndexBean!!.job!!.parttimeBeginDate)).split(" ")
                var partTimeDetailEnd = format.format(Common.toDate(mJobIndexBean!!.job!!.parttimeEndDate)).split(" ")
                // The block is only filled when both formatted values split into exactly two
                // parts; otherwise the part-time views keep their previous state.
                if (partTimeDetailBegin.size == 2 && partTimeDetailEnd.size == 2) {
                    partTimeBegin = if (partTimeDetailBegin[0] != "1970年01月01日") {
                        partTimeDetailBegin[0]
                    } else {
                        ""
                    }
                    partTimeEnd = if (partTimeDetailEnd[0] != "1970年01月01日") {
                        partTimeDetailEnd[0]
                    } else {
                        ""
                    }
                    workTimeBegin = if (partTimeDetailBegin[1] != "00:00") {
                        partTimeDetailBegin[1]
                    } else {
                        ""
                    }
                    workTimeEnd = if (partTimeDetailEnd[1] != "00:00") {
                        partTimeDetailEnd[1]
                    } else {
                        ""
                    }
                    // The section shows if both dates or both times are set. With times "09:00"
                    // and "18:00" the third line reads "上班时段：09:00-18:00"; a lone begin or end
                    // value is not shown.
                    if (partTimeBegin != "" && partTimeEnd != "" || workTimeBegin != "" && workTimeEnd != "") {
                        findViewById<TextView>(R.id.job_detail_job_part_time_title_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.job_detail_job_part_time_detail_ll).visibility = View.VISIBLE
                        if (partTimeBegin != "" && partTimeEnd != "") {
                            findViewById<TextView>(R.id.job_detail_job_part_time1_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.job_detail_job_part_time2_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.job_detail_job_part_time1_tv).text = "开始日期：" + partTimeBegin
                            findViewById<TextView>(R.id.job_detail_job_part_time2_tv).text = "结束日期：" + partTimeEnd
                        } else {
                            findViewById<TextView>(R.id.job_detail_job_part_time1_tv).visibility = View.GONE
                            findViewById<TextView>(R.id.job_detail_job_part_time2_tv).visibility = View.GONE
                        }
                        if (workTimeBegin != "" && workTimeEnd != "") {
                            findViewById<TextView>(R.id.job_detail_job_part_time3_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.job_detail_job_part_time3_tv).text = "上班时段：" + workTimeBegin + "-" + workTimeEnd
                        } else {
                            findViewById<TextView>(R.id.job_detail_job_part_time3_tv).visibility = View.GONE
                        }

                    } else {
                        findViewById<TextView>(R.id.job_detail_job_part_time_title_tv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.job_detail_job_part_time_detail_ll).visibility = View.GONE
                    }
                }
            }
            //职位描述
            findViewById<TextView>(R.id.job_detail_job_title_tv).text = "兼职描述"
            // A responsibility equal to the bare five-heading template counts as empty and hides
            // the text. Otherwise each heading is turned into black HTML text followed by a break,
            // and headings after the first get two breaks before them.
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.responsibility) && mJobIndexBean!!.job!!.responsibility != "薪资构成：\n上班时间：\n地点描述：\n工作内容：\n工作要求：") {
                findViewById<TextView>(R.id.job_detail_job_detail_tv).visibility = View.VISIBLE
                var str = mJobIndexBean!!.job!!.responsibility
                str = str.replace("薪资构成：", "<font color='#000000'>薪资构成：</font> <br/>")
                str = str.replace("上班时间：", "<br/> <br/> <font color='#000000'>上班时间：</font> <br/>")
                str = str.replace("地点描述：", "<br/> <br/> <font color='#000000'>地点描述：</font> <br/>")
                str = str.replace("工作内容：", "<br/> <br/> <font color='#000000'>工作内容：</font> <br/>")
                str = str.replace("工作要求：", "<br/> <br/> <font color='#000000'>工作要求：</font> <br/>")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = Html.fromHtml(str)
                }
            } else {
                findViewById<TextView>(R.id.job_detail_job_detail_tv).visibility = View.GONE
            }
            // The description container stays visible if responsibility is non-empty, even when it
            // is the bare template, or if any part-time line holds text.
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.responsibility) || findViewById<TextView>(R.id.job_detail_job_part_time1_tv).text.toString().trim().isNotEmpty() ||
                    findViewById<TextView>(R.id.job_detail_job_part_time2_tv).text.toString().trim().isNotEmpty() ||
                    findViewById<TextView>(R.id.job_detail_job_part_time3_tv).text.toString().trim().isNotEmpty()) {
                findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.GONE
            }
        } else {
            // Full-time jobs show responsibilities, requirements or both under their own headings;
            // with neither, the whole description block is hidden.
            findViewById<TextView>(R.id.job_detail_job_title_tv).text = "职位描述"
            if (TextUtils.isEmpty(mJobIndexBean!!.job!!.responsibility)) {
                if (TextUtils.isEmpty(mJobIndexBean!!.job!!.demand)) {
                    findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = "岗位要求：\n" + mJobIndexBean!!.job!!.demand
                }
            } else {
                findViewById<LinearLayout>(R.id.job_detail_job_detail_ll).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.demand)) {
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = "岗位职责：\n" + mJobIndexBean!!.job!!.responsibility + "\n岗位要求：\n" + mJobIndexBean!!.job!!.demand
                } else {
                    findViewById<TextView>(R.id.job_detail_job_detail_tv).text = "岗位职责：\n" + mJobIndexBean!!.job!!.responsibility
                }
            }
        }

        //个人信息
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.caMain!!.gender)) {
            // Same gender mapping as the HR popup: "false" male, "true" female, empty male,
            // anything else leaves the icon unchanged.
            if ("false" == mJobIndexBean!!.job!!.caMain!!.gender) {
                findViewById<ImageView>(R.id.job_detail_msg_iv).setImageResource(R.mipmap.icon_leader_man)
            } else if ("true" == mJobIndexBean!!.job!!.caMain!!.gender) {
                findViewById<ImageView>(R.id.job_detail_msg_iv).setImageResource(R.mipmap.icon_leader_woman)
            }
        } else {
            findViewById<ImageView>(R.id.job_detail_msg_iv).setImageResource(R.mipmap.icon_leader_man)
        }
        findViewById<TextView>(R.id.job_detail_msg_name_tv).text = mJobIndexBean!!.job!!.caMain!!.name
        // The title line keeps its previous text when the department is empty.
        if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.caMain!!.dept)) {
            if (!TextUtils.isEmpty(mJobIndexBean!!.job!!.caMain!!.title))
                findViewById<TextView>(R.id.job_detail_msg_zhiwu_tv).text = mJobIndexBean!!.job!!.caMain!!.dept + "   " + mJobIndexBean!!.job!!.caMain!!.title
            else {
                findViewById<TextView>(R.id.job_detail_msg_zhiwu_tv).text = mJobIndexBean!!.job!!.caMain!!.dept
            }
        }
        if (mSource == 1) {
            //联系方式
            if (mJobIndexBean!!.job!!.isApply) {
                // For applied seekers the server marks hidden contacts with text. Both fields
                // hidden shows a notice; neither containing "未查看" nor "*" shows the numbers;
                // either containing "未查看" shows the reveal button; any remaining case, which means
                // a "*" is present, shows the unverified-company notice. Kotlin's and/or evaluate
                // both operands.
                if (mJobIndexBean!!.job!!.caMain!!.telephone.contains("不对外公开") and (mJobIndexBean!!.job!!.caMain!!.mobile.contains("不对外公开"))) {
                    findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).text = "应单位要求，不对外公开"
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).setTextColor(ContextCompat.getColor(this, R.color.black1))
                } else if (!(mJobIndexBean!!.job!!.caMain!!.telephone.contains("未查看") or mJobIndexBean!!.job!!.caMain!!.mobile.contains("未查看") or
                                mJobIndexBean!!.job!!.caMain!!.mobile.contains("*") or mJobIndexBean!!.job!!.caMain!!.telephone.contains("*"))) {
                    // Real numbers are shown; each row below still hides itself when that
                    // particular field carries one of the three placeholder texts.
                    findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.GONE
                    //联系方式
                    if (!(mJobIndexBean!!.job!!.caMain!!.mobile.contains("不对外公开") or mJobIndexBean!!.job!!.caMain!!.mobile.contains("未投递") or mJobIndexBean!!.job!!.caMain!!.mobile.contains("未查看"))) {
                        findViewById<TextView>(R.id.mobile_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mobile_tv).text = mJobIndexBean!!.job!!.caMain!!.mobile
                    } else {
                        findViewById<TextView>(R.id.mobile_tv).visibility = View.GONE
                    }
                    if (!(mJobIndexBean!!.job!!.caMain!!.telephone.contains("不对外公开") or mJobIndexBean!!.job!!.caMain!!.telephone.contains("未投递") or mJobIndexBean!!.job!!.caMain!!.telephone.contains("未查看"))) {
                        findViewById<TextView>(R.id.telephone_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.telephone_tv).text = mJobIndexBean!!.job!!.caMain!!.telephone
                    } else {
                        findViewById<TextView>(R.id.telephone_tv).visibility = View.GONE
                    }
                } else if (mJobIndexBean!!.job!!.caMain!!.telephone.contains("未查看") or (mJobIndexBean!!.job!!.caMain!!.mobile.contains("未查看"))) {
                    // Contacts exist but have not been revealed yet; tapping the button calls
                    // SeekLink with flag 2, because the job is already applied.
                    findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).text = "查看联系方式"
                } else {
                    findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).text = "企业未认证，暂不公开联系方式"
                }
            } else {
                // Not applied: the button prompts to apply, and tapping it applies with contacts
                // requested.
                findViewById<LinearLayout>(R.id.chatline_parent).visibility = View.GONE
                findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.job_detail_msg_contact_applyed_tv).visibility = View.GONE
                findViewById<TextView>(R.id.job_detail_msg_contact_tv).text = "投递简历，查看联系方式"
            }
        } else {
            findViewById<TextView>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
        }
        // Recommendations show only in seeker mode and only when there are more than four. With 5
        // all are shown, with 9 the first 6, and with 4, none or a null list the block is hidden
        // and the adapter is emptied.
        var list: ArrayList<JobListRecomendBean> = ArrayList<JobListRecomendBean>()
        if (mSource == 1) {
            if (mJobIndexBean!!.recommendList == null) {
                findViewById<LinearLayout>(R.id.job_detail_more_job_ll).visibility = View.GONE
            } else {
                if (mJobIndexBean!!.recommendList!!.size > 4) {
                    findViewById<LinearLayout>(R.id.job_detail_more_job_ll).visibility = View.VISIBLE
                    if (mJobIndexBean!!.recommendList.size > 6) {
                        list.addAll(mJobIndexBean!!.recommendList.subList(0, 6))
                    } else {
                        list.addAll(mJobIndexBean!!.recommendList)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.job_detail_more_job_ll).visibility = View.GONE
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.job_detail_more_job_ll).visibility = View.GONE
        }
        // The adapter's list is refilled in place; a new list object would not reach the adapter.
        mList!!.clear()
        mList!!.addAll(list)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 沟通接口
     * @param flag 1申请职位  2显示加载框并在成功后刷新职位详情
     * @param jobId 职位Id
     * @param cvId 简历Id
     * @param jobApplyBean 职位简历实体类
     */
    private fun SeekLink(jobId: String, flag: Int, cvId: String, jobApplyBean: JobApplyBean) {
        // With flag 2 the dialog is shown here; with flag 1 it is already open from
        // requestApplyJobs and still open, because applyJob skips dismissing on that path.
        if (flag == 2)
            mMyLoadingDialog!!.show()

        ApiRequest.seekLink(requestSeekLinkParams(jobId), object : OkHttpUtils.ResultCallback<SeekLinkBean>() {
            override fun onSuccess(response: SeekLinkBean) {
                mMyLoadingDialog!!.dismiss()
                // isSuccess true: flag 1 opens the apply success screen, any other flag reloads
                // the detail so setShowView shows the revealed numbers.
                if (response.isSuccess) {
                    when (flag) {//申请职位
                        1 -> {
                            val intent = Intent(this@JobDetailActivity, JobApplySuccessActivity::class.java)
                            intent.putExtra("mApplyId", jobApplyBean.applyJob[0].applyId)
                            intent.putExtra("mCvId", cvId)
                            intent.putExtra("mJobId", jobId)
                            intent.putExtra("mCaMainId", mJobIndexBean!!.job.caMainId)
                            intent.putExtra("mCaName", mJobIndexBean!!.job.caMain.name)
                            intent.putExtra("mCpName", mJobIndexBean!!.job.cpMain.name)
                            intent.putExtra("mJobName", mJobIndexBean!!.job.name)
                            intent.putExtra("mJobApplyBean", jobApplyBean.toString())
                            startActivity(intent)
                        }
                        else ->
                            requestJobDetail()
                    }
                } else {
                    // A failed lookup replaces the contact area with the daily-limit notice. With
                    // flag 1 the success screen still opens, since applyJob already accepted the
                    // application.
                    findViewById<View>(R.id.chatline_parent).visibility = View.GONE
                    findViewById<View>(R.id.job_detail_msg_contact_tv).visibility = View.GONE
                    (findViewById<View>(R.id.job_detail_msg_contact_applyed_tv)).visibility = View.VISIBLE
                    (findViewById<View>(R.id.job_detail_msg_contact_applyed_tv) as TextView).text = "每天10个，请明天继续查看"
                    when (flag) {//申请职位
                        1 -> {
                            val intent = Intent(this@JobDetailActivity, JobApplySuccessActivity::class.java)
                            intent.putExtra("mApplyId", jobApplyBean.applyJob[0].applyId)
                            intent.putExtra("mCvId", cvId)
                            intent.putExtra("mJobId", jobId)
                            intent.putExtra("mCaMainId", mJobIndexBean!!.job.caMainId)
                            intent.putExtra("mCaName", mJobIndexBean!!.job.caMain.name)
                            intent.putExtra("mCpName", mJobIndexBean!!.job.cpMain.name)
                            intent.putExtra("mJobName", mJobIndexBean!!.job.name)
                            intent.putExtra("mJobApplyBean", jobApplyBean.toString())
                            startActivity(intent)
                        }
                        else -> {
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 沟通接口参数
     * @param jobId 职位Id
     * @return
     */
    private fun requestSeekLinkParams(jobId: String): String {
        // The body carries only the job id, for example {"JobId":"j1"}; a JSONException yields an
        // empty string.
        val `object` = JSONObject()
        try {
            `object`.put("JobId", jobId)
            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }



    /**
     * 刷新福利标签
     */
    private fun refreshRecentSelect(selectRegionList: List<String>?) {
        // Clearing the FlowLayout first keeps tags from piling up across reloads. The input must
        // be non-null; each entry becomes a single-line, end-ellipsized tag whose colours depend
        // on the mode.
        findViewById<FlowLayout>(R.id.job_detail_fuli_fl).removeAllViews()
        val selectRegionCopyList = ArrayList<String>()
        selectRegionCopyList.addAll(selectRegionList!!)


        for (o in selectRegionCopyList) {
            val tv = TextView(this)
            tv.text = o.toString() + ""
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 5f), Common.dip2px(this, 3f), Common.dip2px(this, 5f))

            tv.layoutParams = lp
            if (mSource == 1) {
                tv.setTextColor(ContextCompat.getColor(this, R.color.pink2))
                tv.setBackgroundResource(R.drawable.shape_job_detail_fuli)
            } else {
                tv.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                tv.setBackgroundResource(R.drawable.shape_cp_job_detail_fuli)
            }
            tv.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
            tv.maxLines = 1
            tv.compoundDrawablePadding = Common.dip2px(this, 4f)
            tv.ellipsize = TextUtils.TruncateAt.END
            findViewById<FlowLayout>(R.id.job_detail_fuli_fl).addView(tv)
        }
    }

    /**
     * 添加收藏
     */
    private fun addCollection() {
        // Only the exact response "true" updates the icon, text and isAttention; any other
        // successful response changes nothing and shows nothing.
        ApiRequest.addCollection(requestParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if ("true" == response) {
                    toast("已添加收藏")
                    (findViewById<View>(R.id.job_detail_collect_iv) as ImageView).setImageResource(R.mipmap.icon_collected)
                    (findViewById<View>(R.id.job_detail_collect_tv) as TextView).text = "已收藏"
                    mJobIndexBean!!.job.isAttention = true
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * 加入收藏接口参数
     */
    private fun requestParams(): String {
        // Sends AttentionType "2" with the job id in Ids; cancelling adds IdType 2 to the same
        // fields.
        val `object` = JSONObject()
        try {
            `object`.put("AttentionType", "2")
            `object`.put("Ids", mJobIndexBean!!.job.id)

            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * 取消收藏
     */
    private fun cancelCollection() {
        // Mirrors addCollection: only a "true" response resets the button and clears isAttention.
        ApiRequest.cancelCollection(requestCancelParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if ("true" == response) {
                    toast("已取消收藏")
                    (findViewById<View>(R.id.job_detail_collect_iv) as ImageView).setImageResource(R.mipmap.icon_collect)
                    (findViewById<View>(R.id.job_detail_collect_tv) as TextView).text = "收藏"
                    mJobIndexBean!!.job.isAttention = false
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * 取消收藏接口参数
     */
    private fun requestCancelParams(): String {
        val `object` = JSONObject()
        try {
            `object`.put("AttentionType", "2")
            `object`.put("Ids", mJobIndexBean!!.job.id)
            `object`.put("IdType", 2)
            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * 初始化照相pop
     */
    private fun initPhotoPopupWindown() {
        // Reuses the camera/album popup layout; setPopupWindowView relabels its two rows as share
        // and complain.
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(popupView)

        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }


    private fun setPopupWindowView(view: View) {
        val tvShareOrComplaint = view.findViewById<TextView>(R.id.tv_camera)
        val tvComplaint = view.findViewById<TextView>(R.id.tv_picture)
        val tvCancelShare = view.findViewById<Button>(R.id.btn_cancel)

        // The camera row becomes share and the album row becomes complain; their click handlers
        // below follow the new labels.
        tvShareOrComplaint.text = "分享"
        tvComplaint.text = "投诉"

        tvCancelShare.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
        // Opens feedback with type 2 and the JobId, then closes the chooser and restores the page
        // alpha.
        tvComplaint.setOnClickListener {
            val intent = Intent(this, FeedBackActivity::class.java)
            intent.putExtra("type", 2)
            intent.putExtra("JobId", JobId)
            startActivity(intent)
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
        // Dismisses the chooser before showing the channel popup at the same anchor, then dims the
        // page again for the new popup.
        tvShareOrComplaint.setOnClickListener {
            popupWindow!!.dismiss()
            popupWindow1!!.showAtLocation(findViewById<ImageView>(R.id.job_detail_back_iv), Gravity.BOTTOM, 0, 0)
            backgroundAlpha(0.7f)
        }


    }


    /**
     * Builds the channel popup once; both modes show the same instance.
     */
    private fun initSharePopupWindown() {
        val popupWindowView1 = LayoutInflater.from(this).inflate(R.layout.popup_cp_job_share_layout, null)
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow1 = PopupWindow(popupWindowView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView1(popupWindowView1)
        popupWindow1!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow1!!.isTouchable = true // 设置PopupWindow可触摸
        popupWindow1!!.isFocusable = true // 设置PopupWindow可获得焦点
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow1!!.setOnDismissListener(PopupListener(this))
        popupWindow1!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView1(view: View) {
        val tvShareWechat = view.findViewById<TextView>(R.id.cp_job_popup_share_wechat_tv)
        val tvShareWechatFriend = view.findViewById<TextView>(R.id.cp_job_popup_share_wechat_friend_tv)
        val tvShareQQ = view.findViewById<TextView>(R.id.cp_job_popup_share_QQ_tv)
        val tvShareCopy = view.findViewById<TextView>(R.id.cp_job_popup_share_copy_tv)
        val tvSharePicture = view.findViewById<TextView>(R.id.cp_job_popup_share_picture_tv)
        val tvCancelShare = view.findViewById<TextView>(R.id.cp_job_popup_share_layout_cancel_tv)

        // Each chat-app channel checks that the app is installed, shares the current title, text,
        // URL and logo, or toasts if it is missing, and closes the popup either way.
        tvShareWechat.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(Wechat.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装微信客户端")

            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        tvShareWechatFriend.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(WechatMoments.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装微信客户端")

            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        tvShareQQ.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                ShareSdkUtils.share(QQ.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装QQ客户端")

            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        // The toast appears before the copy; the clip holds shareUrl as a raw URI labelled
        // "Label".
        tvShareCopy.setOnClickListener {
            toast("已复制")
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
            var cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.primaryClip = ClipData.newRawUri("Label", Uri.parse(shareUrl))
        }
        // The picture screen receives id_2 as jobId and JobId as jobSecondId, with mSource and
        // mType fixed at 1; in seeker mode id_2 is empty.
        tvSharePicture.setOnClickListener {
            val intent = Intent(this, CpJobShareActivity::class.java)
            intent.putExtra("mSource", 1)
            intent.putExtra("mType", 1)
            intent.putExtra("jobId", id_2)
            intent.putExtra("jobSecondId", JobId)
            startActivity(intent)
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        tvCancelShare.setOnClickListener {
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }

    }

    /**
     * 获取简历列表
     */
    private fun requestCvList() {
        // Shows the dialog and hands control to CvListResultCallback for the message-to-HR button.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCvList(CvListResultCallback(this))
    }

    /**
     * 联系HR请求参数
     */
    fun requestChatIdParams(): String {
        // Builds {"jobId": id of the loaded job}; it reads mJobIndexBean, so it needs a loaded
        // response.
        val obj = JSONObject()
        try {
            val job = mJobIndexBean!!.job
            obj.put("jobId", job.id)
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 刷新次数弹窗
     */
    private fun refreshNumHint() {
        // Picks the prompt from the stored company account: memberType 3 with accountType 1 gets a
        // buy prompt, other memberType 3 accounts a contact-admin notice with only "我知道了",
        // memberType 2 a VIP prompt, anything else a certification prompt.
        var cancelStr = "取消"
        var confirmStr = ""
        val hintStr: String
        if (SharePreferenceManager.getInstance().cpMain!!.cpMain.memberType == 3) {
            if (SharePreferenceManager.getInstance().cpMain!!.caMain.accountType == 1) {
                hintStr = "您的职位刷新数不足，请先购买"
                confirmStr = "去购买"
            } else {
                hintStr = "您的职位刷新数不足，\n请联系管理员购买"
                cancelStr = "我知道了"
            }
        } else if (SharePreferenceManager.getInstance().cpMain!!.cpMain.memberType == 2) {
            hintStr = "您还不是VIP会员，请先申请VIP套餐，\n获得刷新权限，提升职位曝光量"
            confirmStr = "立即申请"
        } else {
            hintStr = "您还未认证，请先认证，获得更多权限"
            confirmStr = "去认证"
        }
        // The right-button handler compares this copy against the three confirm labels. The
        // contact-admin case leaves it empty, so no branch matches there.
        val finalConfirmStr = confirmStr
        CpHintDialogUtil.showCommonDialog(this, "", hintStr, "",
                R.mipmap.icon_cp_failure, cancelStr, confirmStr, object : CpHintDialogUtil.DialogOnclickListener {
            override fun DialogClose() {
            }

            override fun DialogOneConfirm() {
            }

            override fun DialogTwoLeft() {

            }

            override fun DialogTwoRight() {
                if ("去购买" == finalConfirmStr) {
                    Common.sendNotify(this@JobDetailActivity, "点击了“购买职位并发数”")
                } else if ("立即申请" == finalConfirmStr) {
                    Common.sendNotify(this@JobDetailActivity, "点击了“申请VIP会员”")
                } else if ("去认证" == finalConfirmStr) {
                    Common.goCert(this@JobDetailActivity, true, 1, 1, 3, false)
                }
            }
        })
    }


    private fun runRefresh(num: Int){
        // Confirms the cost, for example "本次需消耗9个职位刷新数（可用12个）", with the number highlighted. Only
        // the right button acts: 1 refreshes once through jobTermination type 5, 9 and 49 schedule
        // smart refreshes.
        CpHintDialogUtil.showCommonDialog(this@JobDetailActivity,"","本次需消耗<font color='#7857FF'>${num}</font>个职位刷新数（可用${SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota}个）","",0,"取消","确定",object : CpHintDialogUtil.DialogOnclickListener{
            override fun DialogClose() {
            }

            override fun DialogOneConfirm() {
            }

            override fun DialogTwoLeft() {
            }

            override fun DialogTwoRight() {
                if (num == 1){ // 单次刷新
                    jobTermination(5,id_2,"")
                }else if (num == 9){ // 智能刷新3天
                    // Picks one hour from each window: nextInt(4) maps 0..3 to 8..11, and
                    // nextInt(3) maps 0..2 to 14..16 and to 19..21. Indices 2, 0, 1 give
                    // "10,14,20", sent with 3 days.
                    val index1 = Random().nextInt(4)
                    val index2 = Random().nextInt(3)
                    val index3 = Random().nextInt(3)
                    var times = ""
                    if (index1 == 0){
                        times = "8"
                    }else if (index1 == 1){
                        times = "9"
                    }else if (index1 == 2){
                        times = "10"
                    }else if (index1 == 3){
                        times = "11"
                    }
                    if (index2 == 0){
                        times += ",14"
                    }else if (index2 == 1){
                        times += ",15"
                    }else if (index2 == 2){
                        times += ",16"
                    }
                    if (index3 == 0){
                        times += ",19"
                    }else if (index3 == 1){
                        times += ",20"
                    }else if (index3 == 2){
                        times += ",21"
                    }
                    smartRefresh(id_2,times,3)
                }else if (num == 49){ // 智能刷新7天
                    var times = ""
                    // Each index maps into the same three windows; the first value has no leading
                    // comma. If the arrays held [0,2,3], [1,2] and [0,2], times would be
                    // "8,10,11,15,16,19,21", sent with 7 days.
                    val indexs1 = Common.randomArray(0,3,3)
                    val indexs2 = Common.randomArray(0,2,2)
                    val indexs3 = Common.randomArray(0,2,2)
                    for (i in indexs1.indices){
                        if (times == ""){
                            if (indexs1[i] == 0){
                                times = "8"
                            }else if (indexs1[i] == 1){
                                times = "9"
                            }else if (indexs1[i] == 2){
                                times = "10"
                            }else if (indexs1[i] == 3){
                                times = "11"
                            }
                        }else{
                            if (indexs1[i] == 0){
                                times += ",8"
                            }else if (indexs1[i] == 1){
                                times += ",9"
                            }else if (indexs1[i] == 2){
                                times += ",10"
                            }else if (indexs1[i] == 3){
                                times += ",11"
                            }
                        }
                    }
                    for (i in indexs2.indices){
                        if (indexs2[i] == 0){
                            times += ",14"
                        }else if (indexs2[i] == 1){
                            times += ",15"
                        }else if (indexs2[i] == 2){
                            times += ",16"
                        }
                    }
                    for (i in indexs3.indices){
                        if (indexs3[i] == 0){
                            times += ",19"
                        }else if (indexs3[i] == 1){
                            times += ",20"
                        }else if (indexs3[i] == 2){
                            times += ",21"
                        }
                    }
                    smartRefresh(id_2,times,7)
                }
            }
        })
    }

    /**
     * 智能刷新
     */
    private fun smartRefresh(ids: String,hours: String, days: Int){
        // Success reloads the detail only when the response JSON has a non-empty "refreshQuota";
        // otherwise the dialog just closes with no message.
        mMyLoadingDialog!!.show()
        com.zendaza.androidproject51rc.http.company.ApiRequest.smartRefresh(requestSmartParams(ids, hours, days), object : com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                // The success body is parsed as a JSON object string before its refreshQuota field
                // is read.
                val jsonObject = JSONObject(response)
                var refreshQuota = ""
                if (jsonObject.has("refreshQuota")){
                    refreshQuota = jsonObject.getString("refreshQuota")
                }
                if (!TextUtils.isEmpty(refreshQuota)){
                    requestJobDetail()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }
    /**
     * Builds the smart refresh plan: job ids, the comma-separated hours, IsPrev 0, Minute 30, a
     * date range and the weekday list for that range.
     */
    private fun requestSmartParams(ids: String, hours: String, days: Int): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("JobIds",ids)
            jsonObject.put("Hours",hours)
            jsonObject.put("IsPrev",0)
            jsonObject.put("Minute",30)
            val timeInMillis = Date().time // 获取当前时间的毫秒数
            var beginDate = 0L
            var endDate = 0L
            var weekDays = ""
            for (i in 1..days){
                // Days are counted from tomorrow: i = 1 is now plus 24 hours. With days 3,
                // BeginDate is tomorrow, EndDate is three days from now, and WeekDays holds the
                // three values of Common.getWhatDay joined by commas.
                val millis = timeInMillis + 1000 * 60 * 60 * 24 * i
                if (TextUtils.isEmpty(weekDays)){
                    weekDays = Common.getWhatDay(millis)
                }else{
                    weekDays += "," + Common.getWhatDay(millis)
                }
                if (i == 1){
                    beginDate = millis
                }else if (i == days){
                    endDate = millis
                }
            }
            jsonObject.put("BeginDate",sdf.format(beginDate))
            jsonObject.put("EndDate",sdf.format(endDate))
            jsonObject.put("WeekDays",weekDays)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 职位管理请求
     */
    private fun jobTermination(type: Int,id: String,date: String){
        // Shows the dialog and sends the management request; type 1 comes from DateConfirmClick, 5
        // from runRefresh and 6 from the delete dialog. A null failure message becomes an empty
        // toast.
        mMyLoadingDialog!!.show()
        com.zendaza.androidproject51rc.http.company.ApiRequest.jobManager(requestJobManager(type,id,date), object : com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean?) {
                mMyLoadingDialog!!.dismiss()
                if (response!!.isSuccess){
                    // OperateType codes: 1 publishes, 5 refreshes, 6 deletes and closes the page.
                    // Other types and an unsuccessful result show nothing.
                    if (type == 1){
                        toast("职位已发布")
                        requestJobDetail()
                    }else if (type == 5){
                        toast("职位已刷新")
                        requestJobDetail()
                    }else if (type == 6){
                        toast("职位已删除")
                        finish()
                    }
                }
            }

            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss()
                toast(msg ?: "")
            }
        })
    }
    /**
     * The publish end date is sent only for type 1, for example
     * {"OperateType":1,"JobIds":"<id_2>","IssueEnd":"Y-MM-DD"}; other types send just the type and
     * ids.
     */
    private fun requestJobManager(type: Int,id: String,date: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("OperateType",type)
            jsonObject.put("JobIds",id)
            if (type == 1){ // 职位发布，附带截止日期
                jsonObject.put("IssueEnd",date)
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Joins the picked parts with "-" in year-month-day order and republishes the job with type 1;
     * the flag argument is not used.
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mDayStr: String?) {
        jobTermination(1,id_2,"$mYearStr-$mMonthStr-$mDayStr")
    }


    /**
     * 进入聊天
     */
    private fun goChat(){
        // Starts a chat with the seeker's consultant: the returned chatId and the stored
        // consultant name are passed to the message screen with isService true.
        mMyLoadingDialog!!.show()
        ApiRequest.requestChatId(getChatIdParams(), object : com.zendaza.androidproject51rc.http.personal.OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()
                val intent = Intent(this@JobDetailActivity, PaMessageDetailActivity::class.java)
                intent.putExtra("isService", true)
                intent.putExtra("chatId", response!!.chatId)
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
     * The message is "5|" plus JobId with MessageType 7, and the consultant id comes from the
     * stored paMain, so paMain must be present here.
     */
    private fun getChatIdParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Message","5|$JobId")
            jsonObject.put("MessageType",7)
            jsonObject.put("PersonConsultantId",SharePreferenceManager.getInstance().paMain.consultantId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 返回键：计数到3时发送事件关闭详情页并重置计数
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key repeats the back-icon logic: it counts through
        // MyApplication.PageFlag, posts the finish event on the third press and finishes this
        // page.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            MyApplication.PageFlag++
            if(MyApplication.PageFlag == 3){
                MyApplication.PageFlag = 0
                EventBus.getDefault().post(JobAndCpFinishEvent())
            }
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * EventBus事件接收，关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paResumeTopEvent(event: JobAndCpFinishEvent) {
        // Delivered on the main thread to every registered instance, including the one that posted
        // it, since each stays registered until onDestroy.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here ends delivery of JobAndCpFinishEvent to this destroyed instance.
        EventBus.getDefault().unregister(this)
    }
}
