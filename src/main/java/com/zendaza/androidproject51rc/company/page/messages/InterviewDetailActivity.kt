/*
 * Shows one interview record to a company user and lets them act on it. onCreate reads the
 * required interviewId extra and builds the status picker and share sheet once. Every onResume
 * then refetches the record, stores it in mScheduleBean and fills the views, so edits made in
 * screens launched from here appear on return. showCurrentStatus maps the record's result and
 * reply fields to a status label and to one of three button layouts through setShowButton, and
 * onClick reads those button labels back to decide what a tap does. Marking a status posts an
 * update and redraws locally, and sharing opens a mini program page through the WeChat open SDK.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CpScheduleListBean
import com.zendaza.androidproject51rc.company.bean.PopupBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity
import com.zendaza.androidproject51rc.company.page.cvmanager.ReserveInterviewActivity
import com.zendaza.androidproject51rc.company.select.CpSelectPopupWindown
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.MyContant
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideColorCircleTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the click listener for every view registered in viewListener, and onClick dispatches
 * by view id.
 */
class InterviewDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Taken from the launching intent. It is used as the ID query of the detail request, as the
     * Ids value of status updates and as the first part of the share scene.
     */
    private var interviewId: String = ""

    /**
     * Holds the last record returned by requestInterview and is null until the first successful
     * response. Every handler that reads it with !! assumes that load has finished.
     * setInterviewState edits its result field in place.
     */
    private var mScheduleBean: CpScheduleListBean.ScheduleList? = null

    /**
     * Status picker opened from the 标记状态 button. Its rows come from mStateList, and itemOnclick
     * handles them by index.
     */
    private var mCpSelectPopupWindown: CpSelectPopupWindown? = null
    private var mStateList: ArrayList<PopupBean>? = null
    /**
     * Share sheet built once by initSharePopupWindown and reused for every tap on
     * interview_detail_zhuanfa_tv.
     */
    private var mSharePopupWindown: PopupWindow? = null

    /**
     * Shown at the start of each request and dismissed in both callbacks of that request.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interview_detail)

        // Must exist before onResume runs, because onResume calls requestInterview, which shows
        // this dialog.
        mMyLoadingDialog = MyLoadingDialog(this)

        initView()
        viewListener()

    }

    /**
     * Refetches on every resume, not just once, so returning from UpdateInterviewActivity,
     * ReserveInterviewActivity or the chat screen redraws with current data. This is why the fill
     * code sets visibility and drawables in both branches instead of relying on the layout
     * defaults.
     */
    override fun onResume() {
        super.onResume()
        requestInterview()
    }

    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "面试信息"
        // The interviewId extra is required, and a launch without it throws here.
        interviewId = intent.getStringExtra("interviewId")!!

        // Order matters: the picker reports the tapped index, and itemOnclick treats index 0 and
        // index 1 as the two outcomes it sends.
        mStateList = arrayListOf(
            PopupBean("已面试", false, 0),
            PopupBean("未到场", false, 0),
            PopupBean("取消", false, 0)
        )

        mCpSelectPopupWindown =
            CpSelectPopupWindown(
                this,
                mStateList!!,
                object : CpSelectPopupWindown.PopupWindownListener {
                    override fun itemOnclick(position: Int) {
                        // Maps the tapped row to the Result flag that setInterviewState sends:
                        // index 0 (已面试) sends true and index 1 (未到场) sends false.
                        when (position) {
                            0 -> setInterviewState(true)
                            1 -> setInterviewState(false)
                        }
                    }
                }
            )

        // Inflated once here, so each share tap only shows the existing window.
        initSharePopupWindown()

    }

    /**
     * Derives the status label, its colour and the button layout from mScheduleBean, which must
     * already be set. A non-empty result takes precedence over reply. For example, result "false"
     * with reply 1 shows 未到场 in gray with layout 2, not 可赴约. With an empty result, reply 0 and
     * reply 1 use layout 1 and reply 2 uses layout 2. Any other reply value matches no branch and
     * leaves the label and buttons as they were.
     */
    private fun showCurrentStatus() {

        if (TextUtils.isEmpty(mScheduleBean!!.result)) {
            if (mScheduleBean!!.reply == 0) {
                findViewById<TextView>(R.id.interview_detail_hope_job_tv).text = "未回复"
                findViewById<TextView>(R.id.interview_detail_hope_job_tv).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_order_red
                    )
                )
                setShowButton(1)
            } else if (mScheduleBean!!.reply == 1) {
                findViewById<TextView>(R.id.interview_detail_hope_job_tv).text = "可赴约"
                findViewById<TextView>(R.id.interview_detail_hope_job_tv).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_green
                    )
                )
                setShowButton(1)
            } else if (mScheduleBean!!.reply == 2) {
                findViewById<TextView>(R.id.interview_detail_hope_job_tv).text = "已拒绝"
                findViewById<TextView>(R.id.interview_detail_hope_job_tv).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_cp_gray
                    )
                )
                setShowButton(2)
            }
        } else {
            // Both outcome states use the same gray; only the text and the layout differ.
            findViewById<TextView>(R.id.interview_detail_hope_job_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_cp_gray
                )
            )
            // Compared against the string "true", which is the same form setInterviewState writes
            // through result.toString(). Any other non-empty value is shown as 未到场.
            if ("true" == mScheduleBean!!.result) {
                findViewById<TextView>(R.id.interview_detail_hope_job_tv).text = "已面试"
                setShowButton(3)
            } else {
                findViewById<TextView>(R.id.interview_detail_hope_job_tv).text = "未到场"
                setShowButton(2)
            }
        }
    }

    /**
     * Each view registered here needs a matching branch in onClick, which dispatches by id.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.interview_detail_cv_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.interview_detail_zhuanfa_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.interview_detail_chat_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.interview_detail_call_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.interview_detail_update_time_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.interview_detail_status_tv).setOnClickListener(this)
    }

    /**
     * The ids are fixed, but the actions of interview_detail_update_time_tv and
     * interview_detail_status_tv depend on the label that setShowButton last wrote. The strings
     * compared here must therefore stay identical to the ones set there.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cp_common_back_iv -> finish()

            // Opens the résumé using the record's jobId and cvMainId. The cvMainId is sent under
            // the cvSecondId key.
            R.id.interview_detail_cv_ll -> {
                val intent = Intent(this, CvDetailActivity::class.java)
                intent.putExtra("jobId", mScheduleBean!!.jobId)
                intent.putExtra("cvSecondId", mScheduleBean!!.cvMainId)
                intent.putExtra("mCvType", 5)
                startActivity(intent)
            }

            R.id.interview_detail_zhuanfa_tv -> {
                // Shows the prebuilt sheet at the bottom of the window that holds the back button.
                // The 0.7 alpha set next is put back to 1 by both buttons inside the sheet.
                mSharePopupWindown!!.showAtLocation(
                    findViewById<View>(R.id.cp_common_back_iv), Gravity.BOTTOM, 0, 0
                )
                backgroundAlpha(0.7f)
            }

            R.id.interview_detail_chat_tv -> {
                // Opens a chat seeded from the loaded record. chatId is passed as the string "0",
                // and the candidate's cvMainId goes under cvMainSecondId.
                val intent = Intent(this, CpMessageDetailActivity::class.java)
                intent.putExtra("mMessageType", 1)
                intent.putExtra("cvMainSecondId", mScheduleBean!!.cvMainId)
                intent.putExtra("chatId", "0")
                intent.putExtra("name", mScheduleBean!!.paName)
                intent.putExtra("isOnline", mScheduleBean!!.isOnline)
                intent.putExtra("jobId", mScheduleBean!!.jobId)
                intent.putExtra("jobName", mScheduleBean!!.jobName)
                intent.putExtra("userId", mScheduleBean!!.id)
                startActivity(intent)
            }

            R.id.interview_detail_call_tv -> {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still places the call.
                val intent1 = Intent(Intent.ACTION_DIAL)
                intent1.data = Uri.parse("tel:" + mScheduleBean!!.mobile)
                startActivity(intent1)
            }

            R.id.interview_detail_update_time_tv -> {
                // In layouts 1 and 2 this button edits the interview time. In layout 3 the same
                // button reads 电话沟通 and dials instead.
                if (findViewById<TextView>(R.id.interview_detail_update_time_tv).text == "修改面试时间") {
                    val intent = Intent(this, UpdateInterviewActivity::class.java)
                    intent.putExtra("interviewId", interviewId)
                    // Splits formatInterviewDate on a space into a date and a time, then turns a
                    // 24-hour time into a 上午/下午 prefix for UpdateInterviewActivity. For "D 14:30"
                    // the parts are "D" and "14:30"; 14 > 12, so the time becomes "下午 2:30". "D
                    // 09:00" gives "上午 09:00", and a bare "D" gives the default "上午 9:00". If
                    // there is more than one space, or the time does not split into exactly two
                    // parts on a colon, neither extra is put.
                    if (!TextUtils.isEmpty(mScheduleBean!!.formatInterviewDate)) {
                        val list = mScheduleBean!!.formatInterviewDate.split(" ")
                        if (list.size == 1) {
                            intent.putExtra("mInterviewDate", list[0])
                            intent.putExtra("mInterviewTime", "上午 9:00")
                        } else if (list.size == 2) {
                            val list1 = list[1].split(":")
                            if (list1.size == 2) {
                                if (Common.toInt(list1[0], 0) > 12) {
                                    intent.putExtra("mInterviewDate", list[0])
                                    intent.putExtra(
                                        "mInterviewTime", "下午 " + (Common.toInt(
                                            list1[0], 0
                                        ) - 12) + ":" + list1[1]
                                    )
                                } else {
                                    intent.putExtra("mInterviewDate", list[0])
                                    intent.putExtra("mInterviewTime", "上午 ${list[1]}")
                                }
                            }
                        }
                    } else {
                        // With no formatted date, both extras are sent as empty strings rather
                        // than left out.
                        intent.putExtra("mInterviewDate", "")
                        intent.putExtra("mInterviewTime", "")
                    }
                    startActivity(intent)
                } else if (findViewById<TextView>(R.id.interview_detail_update_time_tv).text == "电话沟通") {
                    val intent1 = Intent(Intent.ACTION_DIAL)
                    intent1.data = Uri.parse("tel:" + mScheduleBean!!.mobile)
                    startActivity(intent1)
                }
            }

            R.id.interview_detail_status_tv -> {
                // Layout 1: opens the status picker.
                if (findViewById<TextView>(R.id.interview_detail_status_tv).text == "标记状态") {
                    mCpSelectPopupWindown!!.setShowPopupWindown(findViewById(R.id.cp_common_back_iv))
                    backgroundAlpha(0.7f)
                } else if (findViewById<TextView>(R.id.interview_detail_status_tv).text == "电话沟通") {
                    CpHintDialogUtil.showCommonDialog(
                        this,
                        "",
                        mScheduleBean!!.mobile,
                        "",
                        0,
                        "取消",
                        "呼叫",
                        object : CpHintDialogUtil.DialogOnclickListener {
                            override fun DialogOneConfirm() {
                            }

                            override fun DialogTwoRight() {
                                val intent1 = Intent(Intent.ACTION_DIAL)
                                intent1.data = Uri.parse("tel:" + mScheduleBean!!.mobile)
                                startActivity(intent1)
                            }

                            override fun DialogTwoLeft() {
                            }

                            override fun DialogClose() {
                            }
                        }
                    )
                } else if (findViewById<TextView>(R.id.interview_detail_status_tv).text == "约面试") {
                    val intent = Intent(this, ReserveInterviewActivity::class.java)
                    intent.putExtra("cvSecondId", mScheduleBean!!.cvMainId)
                    intent.putExtra("mJobId", mScheduleBean!!.jobId)
                    startActivity(intent)
                }
            }
        }

    }

    /**
     * 设置按钮是否显示
     */
    private fun setShowButton(flag: Int) {
        // Flag 1 shows every button, labelled 修改面试时间 and 标记状态. Flag 2 and any other value hide the
        // share and call buttons and their dividers and differ only in the labels: 2 gives 修改面试时间
        // and 电话沟通, other values give 电话沟通 and 约面试. INVISIBLE is used instead of GONE, so the
        // hidden views keep their space in the layout.
        if (flag == 1) {
            findViewById<TextView>(R.id.interview_detail_zhuanfa_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_zhuanfa_line_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_chat_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_call_line_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_call_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_update_time_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_status_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_update_time_tv).text = "修改面试时间"
            findViewById<TextView>(R.id.interview_detail_status_tv).text = "标记状态"
        } else if (flag == 2) {//未面试
            findViewById<TextView>(R.id.interview_detail_zhuanfa_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.interview_detail_zhuanfa_line_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.interview_detail_chat_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_call_line_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.interview_detail_call_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.interview_detail_update_time_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_status_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_update_time_tv).text = "修改面试时间"
            findViewById<TextView>(R.id.interview_detail_status_tv).text = "电话沟通"
        } else {
            findViewById<TextView>(R.id.interview_detail_zhuanfa_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.interview_detail_zhuanfa_line_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.interview_detail_chat_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_call_line_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.interview_detail_call_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.interview_detail_update_time_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_status_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_detail_update_time_tv).text = "电话沟通"
            findViewById<TextView>(R.id.interview_detail_status_tv).text = "约面试"
        }
    }

    /**
     * 面试详情
     */
    private fun requestInterview() {
        // Shown before the call and dismissed in both onSuccess and onFailure, so either outcome
        // closes it.
        mMyLoadingDialog!!.show()
        // Passes interviewId as the ID query parameter, and the response is parsed as a single
        // ScheduleList.
        ApiRequest.requestInterviewInfo(
            "?ID=${interviewId}",
            object : OkHttpUtils.ResultCallback<CpScheduleListBean.ScheduleList>() {
                override fun onSuccess(response: CpScheduleListBean.ScheduleList) {
                    mMyLoadingDialog!!.dismiss()
                    // Stored before any view is filled, because showCurrentStatus and the click
                    // handlers read the record from this field.
                    mScheduleBean = response
                    // isGender picks the fallback avatar: icon_pa_woman when true, icon_pa_man
                    // otherwise. The fallback is used directly when photoUrl is empty. Otherwise
                    // it serves as Glide's placeholder and error image, so a missing or failed
                    // photo still shows an icon.
                    if (mScheduleBean!!.isGender) {
                        if (TextUtils.isEmpty(mScheduleBean!!.photoUrl)) {
                            findViewById<ImageView>(R.id.interview_detail_photo_iv).setImageResource(
                                R.mipmap.icon_pa_woman
                            )
                        } else {
                            Glide.with(this@InterviewDetailActivity)
                                .load(mScheduleBean!!.photoUrl.replace("https", "http"))
                                .placeholder(R.mipmap.icon_pa_woman)
                                .error(R.mipmap.icon_pa_woman)
                                .transform(
                                    GlideColorCircleTransform(
                                        this@InterviewDetailActivity,
                                        1,
                                        ContextCompat.getColor(
                                            this@InterviewDetailActivity,
                                            R.color.text_gray
                                        )
                                    )
                                )
                                .into(findViewById<ImageView>(R.id.interview_detail_photo_iv))
                        }
                    } else {
                        if (TextUtils.isEmpty(mScheduleBean!!.photoUrl)) {
                            findViewById<ImageView>(R.id.interview_detail_photo_iv).setImageResource(
                                R.mipmap.icon_pa_man
                            )
                        } else {
                            Glide.with(this@InterviewDetailActivity)
                                .load(mScheduleBean!!.photoUrl.replace("https", "http"))
                                .placeholder(R.mipmap.icon_pa_man)
                                .error(R.mipmap.icon_pa_man)
                                .transform(
                                    GlideColorCircleTransform(
                                        this@InterviewDetailActivity,
                                        1,
                                        ContextCompat.getColor(
                                            this@InterviewDetailActivity,
                                            R.color.text_gray
                                        )
                                    )
                                )
                                .into(findViewById<ImageView>(R.id.interview_detail_photo_iv))
                        }
                    }
                    // isOnline 0 hides the online marker, and any other value shows it.
                    if (mScheduleBean!!.isOnline == 0) {
                        findViewById<TextView>(R.id.interview_detail_online_tv).visibility =
                            View.GONE
                    } else {
                        findViewById<TextView>(R.id.interview_detail_online_tv).visibility =
                            View.VISIBLE
                    }
                    findViewById<TextView>(R.id.interview_detail_name_tv).text =
                        mScheduleBean!!.paName
                    // isTop 1 puts icon_cp_ji at the end of the name. Otherwise the drawables are
                    // cleared, which matters because the same view is refilled on every refetch.
                    if (mScheduleBean!!.isTop == 1) {
                        findViewById<TextView>(R.id.interview_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(this@InterviewDetailActivity, R.mipmap.icon_cp_ji),
                            null
                        )
                    } else {
                        findViewById<TextView>(R.id.interview_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
                    }
                    // feature is a '|'-separated tag list shown in up to three tag views. For
                    // "A|B", tv1 shows A, tv2 shows B and tv3 is hidden. Four or more parts match
                    // no branch, so the tag views keep their previous state while the row itself
                    // is shown.
                    if (!TextUtils.isEmpty(mScheduleBean!!.feature)) {
                        findViewById<LinearLayout>(R.id.interview_detail_tag_ll).visibility =
                            View.VISIBLE
                        val ss = mScheduleBean!!.feature.split("|")
                        if (ss.size == 1) {
                            findViewById<TextView>(R.id.interview_detail_tag_tv1).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.interview_detail_tag_tv2).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.interview_detail_tag_tv3).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.interview_detail_tag_tv1).text = ss[0]
                        } else if (ss.size == 2) {
                            findViewById<TextView>(R.id.interview_detail_tag_tv1).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.interview_detail_tag_tv2).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.interview_detail_tag_tv3).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.interview_detail_tag_tv1).text = ss[0]
                            findViewById<TextView>(R.id.interview_detail_tag_tv2).text = ss[1]
                        } else if (ss.size == 3) {
                            findViewById<TextView>(R.id.interview_detail_tag_tv1).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.interview_detail_tag_tv2).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.interview_detail_tag_tv3).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.interview_detail_tag_tv1).text = ss[0]
                            findViewById<TextView>(R.id.interview_detail_tag_tv2).text = ss[1]
                            findViewById<TextView>(R.id.interview_detail_tag_tv3).text = ss[2]
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.interview_detail_tag_ll).visibility =
                            View.GONE
                    }
                    // Joins age (with 岁 appended), degree, livePlace and experience with " | ",
                    // skipping empty ones so no separator leads or repeats. Age "30", an empty
                    // degree, livePlace "P" and experience "E" give "30岁 | P | E".
                    var parr = ""
                    if (!TextUtils.isEmpty(mScheduleBean!!.age)) {
                        parr = mScheduleBean!!.age + "岁"
                    }
                    if (!TextUtils.isEmpty(mScheduleBean!!.degree)) {
                        if (TextUtils.isEmpty(parr)) {
                            parr = mScheduleBean!!.degree
                        } else {
                            parr = "$parr | ${mScheduleBean!!.degree}"
                        }
                    }
                    if (!TextUtils.isEmpty(mScheduleBean!!.livePlace)) {
                        if (TextUtils.isEmpty(parr)) {
                            parr = mScheduleBean!!.livePlace
                        } else {
                            parr = "$parr | ${mScheduleBean!!.livePlace}"
                        }
                    }
                    if (!TextUtils.isEmpty(mScheduleBean!!.experience)) {
                        if (TextUtils.isEmpty(parr)) {
                            parr = mScheduleBean!!.experience
                        } else {
                            parr = "$parr | ${mScheduleBean!!.experience}"
                        }
                    }
                    findViewById<TextView>(R.id.interview_detail_info_tv).text = parr

                    // Runs after mScheduleBean has been set, so the label and buttons reflect this
                    // response.
                    showCurrentStatus()
                    // Uses the same split as the update-time handler but for display, with no
                    // space before the prefix. "D 14:30" shows "D下午2:30", and a bare "D" shows
                    // "D上午9:00". With no formatted date, the raw interviewDate is shown. Other
                    // shapes leave the previous text in place. Keep this in step with the
                    // conversion in onClick.
                    if (TextUtils.isEmpty(mScheduleBean!!.formatInterviewDate)) {
                        findViewById<TextView>(R.id.interview_detail_time_tv).text =
                            mScheduleBean!!.interviewDate
                    } else {
                        val list11 = mScheduleBean!!.formatInterviewDate.split(" ")
                        if (list11.size == 1) {
                            findViewById<TextView>(R.id.interview_detail_time_tv).text =
                                list11[0] + "上午" + "9:00"
                        } else if (list11.size == 2) {
                            val list12 = list11[1].split(":")
                            if (list12.size == 2) {
                                if (Common.toInt(list12[0], 0) > 12) {
                                    findViewById<TextView>(R.id.interview_detail_time_tv).text =
                                        list11[0] + "下午" + (Common.toInt(
                                            list12[0],
                                            0
                                        ) - 12) + ":" + list12[1]
                                } else {
                                    findViewById<TextView>(R.id.interview_detail_time_tv).text =
                                        list11[0] + "上午" + list11[1]
                                }
                            }
                        }
                    }
                    findViewById<TextView>(R.id.interview_detail_place_tv).text =
                        mScheduleBean!!.interViewPlace
                    findViewById<TextView>(R.id.interview_detail_linkman_tv).text =
                        mScheduleBean!!.linkMan
                    findViewById<TextView>(R.id.interview_detail_phone_tv).text =
                        mScheduleBean!!.telephone
                    // The remark row is hidden when remark is empty and refilled otherwise, since
                    // the view survives across refetches.
                    if (TextUtils.isEmpty(mScheduleBean!!.remark)) {
                        findViewById<LinearLayout>(R.id.interview_detail_beizhu_ll).visibility =
                            View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.interview_detail_beizhu_ll).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.interview_detail_beizhu_tv).text = mScheduleBean!!.remark
                    }
                }

                // Shows the failure message. mScheduleBean keeps its previous value, so an earlier
                // load stays on screen.
                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }

            })
    }

    /**
     * Builds a JSON body with JobId and CvIds from the loaded record, and returns an empty string
     * if JSONObject throws.
     */
    private fun requestInterviewParams(): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("JobId", mScheduleBean!!.jobId)
            jsonObject.put("CvIds", mScheduleBean!!.cvMainId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 批量设置面试状态
     */
    private fun setInterviewState(result: Boolean) {
        // Posts the body from requestParams(result). On success it writes the result back into
        // mScheduleBean as "true" or "false" and reruns showCurrentStatus, so the screen updates
        // without a refetch. Marking true yields 已面试 with layout 3, and marking false yields 未到场
        // with layout 2.
        mMyLoadingDialog!!.show()
        ApiRequest.setInterviewState(
            requestParams(result),
            object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean) {
                    mMyLoadingDialog!!.dismiss()
                    // When isSuccess is false, no state changes and no message is shown, although
                    // the dialog has already been dismissed.
                    if (response.isSuccess) {
                        mScheduleBean!!.result = result.toString()
                        if (result) {
                            toast("已标记为【已面试】")
                        } else {
                            toast("已标记为【未到场】")
                        }
                        showCurrentStatus()
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }

            })
    }

    /**
     * Builds the update body from interviewId, a fixed UpdateType of 1 and the chosen result. For
     * id "7" and false, the values are Ids "7", UpdateType 1 and Result false. An empty string is
     * returned if JSONObject throws.
     */
    private fun requestParams(result: Boolean): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("Ids", interviewId)
            jsonObject.put("UpdateType", 1)
            jsonObject.put("Result", result)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    ///////////// 分享//////////////////

    private fun initSharePopupWindown() {
        // Inflated without a parent, so the window's own MATCH_PARENT by WRAP_CONTENT size
        // applies. The trailing true makes the window focusable.
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.popup_cv_share_layout, null)
        // 设置PopupWindow的View
        mSharePopupWindown = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // Wires the sheet's buttons before the window is first shown.
        setPopupWindowView1(contentView)
        mSharePopupWindown!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mSharePopupWindown!!.isTouchable = true
        mSharePopupWindown!!.isFocusable = true
        // The background drawable is set alongside the focusable and touchable flags so that
        // touches outside the sheet can dismiss it.
        mSharePopupWindown!!.setBackgroundDrawable(BitmapDrawable())
        // Called on every dismissal, including outside touches and the back key, which bypass the
        // button handlers below.
        mSharePopupWindown!!.setOnDismissListener(PopupListener(this))
        // 设置PopupWindow进入和退出动画
        mSharePopupWindown!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * Only the WeChat and cancel entries are active, because copy and email are hidden below. Both
     * active entries dismiss the sheet and reset the alpha to 1.
     */
    private fun setPopupWindowView1(mView: View) {
        val cv_window_wechat = mView.findViewById<TextView>(R.id.cv_popup_share_wechat_tv)
        val cv_window_copy = mView.findViewById<TextView>(R.id.cv_popup_share_copy_tv)
        val cv_window_email = mView.findViewById<TextView>(R.id.cv_popup_share_email_tv)
        val cancel = mView.findViewById<TextView>(R.id.cv_popup_share_layout_cancel_tv)
        // 微信分享
        cv_window_wechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks that the package com.tencent.mm is installed before using the SDK. If it
                // is missing, a toast is shown and the sheet still closes.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    val mWXAPI = WXAPIFactory.createWXAPI(
                        this@InterviewDetailActivity, MyContant.WXPayContant.WX_APP_ID
                    )
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = MyContant.WXPayContant.WX_MINI_APP_ID
                    // scene joins interviewId, the company account id from SharePreferenceManager
                    // and a literal 0 with '|'. interviewId "123" and account id 45 give
                    // "123|45|0", which is sent to the mini program page as its scene query.
                    var scene = interviewId
                    scene = "$scene|${SharePreferenceManager.getInstance().cpMain.caMain.id}|0"
                    req.path = "pages/index/Launch?scene=$scene"//拉起小程序页面的可带参路径
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE//版本类型 正式版
                    mWXAPI.sendReq(req)
                    LogUtil.logE("======", "scene=$scene")
                } else {
                    toast("您当前尚未安装微信客户端")
                }
                // Runs whether or not the launch happened, so the sheet closes after every tap on
                // this entry.
                mSharePopupWindown!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        cv_window_copy.visibility = View.GONE
        cv_window_email.visibility = View.GONE
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancel only closes the sheet and resets the alpha that the share tap lowered to
                // 0.7.
                mSharePopupWindown!!.dismiss()
                backgroundAlpha(1f)
            }
        })

    }


}
