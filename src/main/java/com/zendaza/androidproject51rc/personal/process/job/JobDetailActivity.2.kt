package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.view.View
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.company.page.jobs.SmartRefreshingActivity
import com.zendaza.androidproject51rc.company.select.CpSelectPopupWindown
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean
import com.zendaza.androidproject51rc.personal.bean.job.JobIndexBean
import com.zendaza.androidproject51rc.personal.event.JobAndCpFinishEvent
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import org.greenrobot.eventbus.EventBus

/**
 * One click handler serves every view on the job detail screen. Every branch dereferences
 * mJobIndexBean with !!, so clicks before the job data is loaded throw.
 */
class JobDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {

    private var mAreaList: ArrayList<String>? = null
    private var mCpSelectPopupWindown: CpSelectPopupWindown? = null
    var mJobIndexBean: JobIndexBean? = null
    private var mMonthList: ArrayList<String>? = null
    private var mYearList1: ArrayList<String>? = null
    private var popupWindow: PopupWindow? = null
    private var popupWindow1: PopupWindow? = null
    private var popupWindow2: PopupWindow? = null
    private var popup_hyd_photo_iv: ImageView? = null
    private var popup_hyd_name_tv: TextView? = null
    private var popup_hyd_name_tag_tv: TextView? = null
    private var popup_hyd_dept_tv: TextView? = null
    private var popup_hyd_reply_tv1: TextView? = null
    private var popup_hyd_reply_status_tv1: TextView? = null
    private var popup_hyd_reply_tv2: TextView? = null
    private var popup_hyd_reply_status_tv2: TextView? = null
    private var popup_hyd_reply_tv3: TextView? = null
    private var popup_hyd_reply_status_tv3: TextView? = null
    private var JobId = ""
    private var mSource = 1
    private var id_2 = ""

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.job_detail_feedback_popup_contact_talk_to_hr_rl -> {
                goChat()
            }
            R.id.company_detail_logo_address_rl -> {
                // The job's own location is used only when lat, lng, city and address are all
                // non-empty. Otherwise the company's main location is used, titled with the
                // company name alone. If that is incomplete too, the tap does nothing.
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
                    mIntent.putExtra("mJobName", mJobIndexBean!!.job.cpMain.name + " " + mJobIndexBean!!.job.name)
                    mIntent.putExtra("lng", mJobIndexBean!!.job.lng)
                    mIntent.putExtra("lat", mJobIndexBean!!.job.lat)
                    mIntent.putExtra("city", mJobIndexBean!!.job.city)
                    mIntent.putExtra("address", mJobIndexBean!!.job.address)
                    startActivity(mIntent)
                }
            }
            R.id.job_detail_back_iv -> {
                // MyApplication.PageFlag is shared across all instances, so it counts back presses
                // from this button across screens. On the third press (1, 2, 3) it resets to 0 and
                // posts JobAndCpFinishEvent before this activity finishes.
                MyApplication.PageFlag++
                if (MyApplication.PageFlag == 3) {
                    MyApplication.PageFlag = 0
                    EventBus.getDefault().post(JobAndCpFinishEvent())
                }
                finish()
            }
            R.id.job_detail_collection_iv -> {
                if (mJobIndexBean!!.job.isAttention) {
                    cancelCollection()
                } else {
                    addCollection()
                }
            }
            R.id.job_detail_feedback_tv -> {
                if (mJobIndexBean!!.job.isApply) {
                    // An applied job opens the analysis only when applyNumber is above 1, so 0 or
                    // 1 does nothing. An unapplied job is applied with false here and with true
                    // from the other apply button.
                    if (mJobIndexBean!!.job.applyNumber > 1) {
                        val intent = Intent(this, JobAnalysisActivity::class.java)
                        intent.putExtra("mApplyId", mJobIndexBean!!.job.jobApplyId)
                        startActivity(intent)
                    }
                } else {
                        requestApplyJobs(mJobIndexBean!!.job.id,false)
                }
            }
            R.id.job_detail_feedback_popup_company_name_rl -> {
                val intent = Intent(this, CpDetailActivity::class.java)
                intent.putExtra("mSource", mSource)
                intent.putExtra("companyid", mJobIndexBean!!.job.cpMain.secondId)
                startActivity(intent)
            }
            R.id.job_detail_feedback_popup_talk_to_hr_rl -> {
                requestCvList()
            }
            2131298509 -> {
                // This view reacts only when mSource is 1. An applied job goes to SeekLink with
                // JobId, and an unapplied one is applied first.
                if (mSource == 1) {
                    if (!mJobIndexBean!!.job.isApply) {
                        requestApplyJobs(mJobIndexBean!!.job.id, true)
                    } else {
                        SeekLink(JobId, 2, "", JobApplyBean())
                    }
                }
            }
            2131298513 -> {
                // Fill the HR activity popup only when an activity label is present
                if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.activeLabel)) {
                    // Gender arrives as the strings "false"/"true". Empty defaults to the man
                    // icon. Any other non-empty value leaves the image view unchanged.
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
                    // When dept is empty the dept view keeps its previous text, and title is never
                    // shown on its own.
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.dept)) {
                        if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.title)) {
                            popup_hyd_dept_tv!!.text = mJobIndexBean!!.job.caMain.dept + "   " + mJobIndexBean!!.job.caMain.title
                        } else {
                            popup_hyd_dept_tv!!.text = mJobIndexBean!!.job.caMain.dept
                        }
                    }
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.cpMain.replyRate)) {
                        val replyRate = mJobIndexBean!!.job.cpMain.replyRate
                        val s = "答复率<font color='#FB714D'>" + replyRate + "</font>%"
                        // Html.fromHtml(String, int) exists only from API 24. Flag 0 is the legacy
                        // mode, matching the one-argument form used below 24.
                        if (Build.VERSION.SDK_INT >= 24) {
                            popup_hyd_reply_tv1!!.text = Html.fromHtml(s, 0)
                        } else {
                            popup_hyd_reply_tv1!!.text = Html.fromHtml(s)
                        }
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
                        // An unrecognised chatIntention yields an empty interval line, while the
                        // status view still shows the raw value.
                        val s = if (mJobIndexBean!!.job.caMain.chatIntention == "较慢") {
                            "回复间隔<font color='#FB714D'>5</font>分钟"
                        } else if (mJobIndexBean!!.job.caMain.chatIntention == "快") {
                            "回复间隔<font color='#FB714D'>3-5</font>分钟"
                        } else if (mJobIndexBean!!.job.caMain.chatIntention == "很快") {
                            "回复间隔<font color='#FB714D'>3</font>分钟"
                        } else {
                            ""
                        }
                        if (Build.VERSION.SDK_INT >= 24) {
                            popup_hyd_reply_tv2!!.text = Html.fromHtml(s, 0)
                        } else {
                            popup_hyd_reply_tv2!!.text = Html.fromHtml(s)
                        }
                    } else {
                        popup_hyd_reply_tv2!!.text = "回复间隔--分钟"
                        popup_hyd_reply_status_tv2!!.text = "暂无"
                    }
                    if (!TextUtils.isEmpty(mJobIndexBean!!.job.caMain.activeStatus)) {
                        val s = "<font color='#FB714D'>" + mJobIndexBean!!.job.caMain.activeHour + "-" + (mJobIndexBean!!.job.caMain.activeHour + 1) + "点</font>最活跃"
                        if (Build.VERSION.SDK_INT >= 24) {
                            popup_hyd_reply_tv3!!.text = Html.fromHtml(s, 0)
                        } else {
                            popup_hyd_reply_tv3!!.text = Html.fromHtml(s)
                        }
                        popup_hyd_reply_status_tv3!!.text = mJobIndexBean!!.job.caMain.activeStatus
                    } else {
                        popup_hyd_reply_tv3!!.text = "下午--最活跃"
                        popup_hyd_reply_status_tv3!!.text = "暂无"
                    }
                    popupWindow2!!.showAtLocation(findViewById<ImageView>(R.id.job_detail_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }
            }
            2131298519 -> {
                // mSource selects which of the two prepared contact popups is shown. Both are
                // anchored at the bottom of the back button's window and dim the background.
                if (mSource == 1) {
                    popupWindow!!.showAtLocation(findViewById<ImageView>(R.id.job_detail_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                } else {
                    popupWindow1!!.showAtLocation(findViewById<ImageView>(R.id.job_detail_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }
            }
            R.id.job_detail_feedback_popup_call_hr_rl -> {
                val mIntent = Intent(Intent.ACTION_DIAL)
                // Only the part before "转" is dialed, e.g. "0531-1234567转8" becomes
                // "tel:0531-1234567". ACTION_DIAL only opens the dialer, so no call is placed
                // here.
                if (mJobIndexBean!!.job.caMain.telephone.contains("转")) {
                    mIntent.data = Uri.parse("tel:" + mJobIndexBean!!.job.caMain.telephone.split("转")[0])
                } else {
                    mIntent.data = Uri.parse("tel:" + mJobIndexBean!!.job.caMain.telephone)
                }
                startActivity(mIntent)
            }
            R.id.job_detail_feedback_popup_call_hr_mobile_rl -> {
                val mIntent = Intent(Intent.ACTION_DIAL)
                mIntent.data = Uri.parse("tel:" + mJobIndexBean!!.job.caMain.mobile)
                startActivity(mIntent)
            }
            R.id.job_detail_refresh_tv -> {
                if (mJobIndexBean!!.job.isValid) {
                    if (mJobIndexBean!!.job.isSetRefresh) {
                        // A job with scheduled refresh goes straight to the scheduling screen. The
                        // return skips the quota check below.
                        val intent1 = Intent(this, SmartRefreshingActivity::class.java)
                        intent1.putExtra("id", id_2)
                        intent1.putExtra("jobName", mJobIndexBean!!.job.name)
                        startActivity(intent1)
                        return
                    }
                    // A missing or unparseable quota counts as 0 and shows the refresh-limit hint.
                    // cpMain!! throws if no company profile is stored.
                    if (Common.toInt(SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota, 0) >= 1) {
                        mCpSelectPopupWindown!!.setShowPopupWindown(findViewById<ImageView>(R.id.job_detail_back_iv))
                        //设置屏幕透明度增加屏幕对话框效果
                        backgroundAlpha(0.7f)
                    } else {
                        refreshNumHint()
                    }
                } else {
                    // The repost deadline picker starts two months ahead. getAfterMonth must
                    // return three dash-separated parts, or arrays[2] throws.
                    val afterMonth = Common.getAfterMonth(2)
                    val arrays = afterMonth.split("-")
                    DatePopupWindown(this, this, mYearList1, mMonthList, mAreaList, "重新发布-选择截止日期", 4, arrays[0], arrays[1], arrays[2]).showPupopW(R.id.job_detail_back_iv)
                }
            }
            R.id.job_detail_public_tv -> {
                // Company-side actions (refresh, edit, delete) use id_2, not JobId.
                val intent = Intent(this, CpJobAddOrEditActivity::class.java)
                intent.putExtra("mJobId", id_2)
                intent.putExtra("mScrollToBottom", false)
                intent.putExtra("mSource", 2)
                startActivity(intent)
            }
            R.id.job_detail_exit_tv -> {
                CpHintDialogUtil.showCommonDialog(this, "", "删除职位后相应的应聘简历会一起删除，" + "\n" + "确定要删除么？", "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                    // Only the right-hand button deletes the job. Closing or the left button do
                    // nothing.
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

}
