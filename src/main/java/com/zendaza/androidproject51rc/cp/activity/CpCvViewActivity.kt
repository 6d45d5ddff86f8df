/*
 * Shows one CV to a company user and drives the contact actions around it: replying to an
 * application, unlocking contact details, inviting to apply, sending an interview notice and
 * starting a chat. initData reads the CV and job ids from the intent and starts two background
 * loads through Anko doAsync. One fetches the company's job list into dictionaries for the invite
 * picker; the other fetches the CV detail, which is stored in cvMain and passed through
 * renderCvFor to renderCv. renderCv calls resetViews first, fills the profile, lists and contact
 * log, and ends with bindContactStatus, which picks the contact panel and bottom bar from the
 * application's reply status and the company member type. Replies and contact downloads end by
 * calling loadCvMain again, so the screen is rebuilt from a fresh server reply; background results
 * return through uiThread handlers, and the photo comes from its own thread through handler.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.base.CvReplyManager
import com.zendaza.androidproject51rc.cp.base.ChatOnlineManager
import com.zendaza.androidproject51rc.pa.layout.PaCvPreviewEduPartLayout
import com.zendaza.androidproject51rc.pa.layout.PaCvPreviewExpPartLayout
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.FlowLayout
import com.zendaza.androidproject51rc.widget.PopupDialog
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.doAsync
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import android.content.DialogInterface
import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.find
import org.jetbrains.anko.uiThread

/**
 * Implements CvReplyManager.OnReplySuccess so that reply actions started here can report back and
 * trigger a reload.
 */
class CpCvViewActivity : MySwipeBackActivity(), CvReplyManager.OnReplySuccess{


    /**
     * Read from the CvMainID extra; 0 means the extra is missing, and initData then closes the
     * screen.
     */
    private var cvMainId: Int = 0    //简历编号
    /**
     * Read from the JobID extra and copied into every loaded CV's intMatchJobID by renderCvFor, so
     * it decides whether the application branch of bindContactStatus can run.
     */
    private var jobId: Int = 0    //相关职位编号

    /**
     * Last loaded CV that had a non-empty name; click handlers, showNoticeDialog and the photo
     * thread read it with !!, so they rely on a render having happened first.
     */
    private var cvMain: CvMain? = null
    /**
     * Written by the PhotoLoader thread and read by photoTask on the main thread after the post.
     */
    private var photo: Bitmap? = null
    /**
     * 0 when the first application's reply status is 0 or 5, otherwise 1; set only in
     * bindContactStatus.
     */
    private var applyFlag: Int = 0
    /**
     * Stays null until LoadCvListAction delivers a non-empty job list; showWheelPicker does
     * nothing while it is null or empty.
     */
    private var dictionaries: ArrayList<Dictionary>? = null

    /**
     * Layout that holds every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_cp_cv_view
    }

    /**
     * Makes the toolbar the action bar with its title hidden and the back arrow closing the
     * screen. Both contact areas share the listener from getClickListener, and pull-to-refresh
     * reloads the CV.
     */
    override fun bindWidgets(onClickListener: View.OnClickListener) {
        setSupportActionBar(findViewById(R.id.tb_cpcvview_title) as Toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        (findViewById(R.id.tb_cpcvview_title) as Toolbar).setNavigationOnClickListener { finish() }

        (findViewById(R.id.ll_cpcvview_contactinfo) as LinearLayout).setOnClickListener(onClickListener)
        (findViewById(R.id.tl_cpcvview_contactinfo2) as TableLayout).setOnClickListener(onClickListener)
        (findViewById(R.id.srl_cpcvview_main) as SwipeRefreshLayout).setOnRefreshListener { loadCvMain() }
    }

    /**
     * Reads both ids from the intent, then starts both loads.
     */
    override fun initData() {
        cvMainId = intent.getIntExtra("CvMainID", 0)
        jobId = intent.getIntExtra("JobID", 0)

        // A missing CvMainID reads as 0; the screen shows a parameter-error toast and closes, and
        // return keeps the loads below from starting.
        if (cvMainId == 0) {
            showToast("参数错误！")
            finish()
            return
        }

        // Both loads run in the background with no order between them; until the job list arrives,
        // the invite button opens nothing.
        loadDictionaries()
        loadCvMain()
    }

    /**
     * One listener serves both contact areas and tells them apart by view id; each opens the
     * dialer only for a number that passes CommonUtils.isValidPhone.
     */
    override fun getClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            when (it.id) {
                // The reply panel's mobile label carries the 手机号： prefix added in
                // bindContactStatus, so the prefix is stripped before validation.
                R.id.ll_cpcvview_contactinfo -> {
                    var intent: Intent? = null

                    val strMobile = (findViewById(R.id.tv_cpcvview_mobile) as TextView).text.toString().replace("手机号：", "")
                    if (CommonUtils.isValidPhone(strMobile)) {
                        // ACTION_DIAL opens the dialer with the number filled in; no call is
                        // placed until the user confirms.
                        intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strMobile))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
                R.id.tl_cpcvview_contactinfo2 -> {
                    // The inline table shows the mobile, a space and strMobileRegion, so the text
                    // before the first space is the number; text with no space is used whole.
                    var intent: Intent?

                    val strMobile: String = if ((findViewById(R.id.tv_cpcvview_mobile2) as TextView).text.indexOf(" ") > -1) {
                        (findViewById(R.id.tv_cpcvview_mobile2) as TextView).text.toString().split(" ")[0]
                    } else {
                        (findViewById(R.id.tv_cpcvview_mobile2) as TextView).text.toString()
                    }
                    if (CommonUtils.isValidPhone(strMobile)) {
                        intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strMobile))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }
        }
    }

    //提交回复反馈
    private fun submitReply(cvMainId: Int, logId: Int, status: Int) {
        // A new CvReplyManager is built per reply, with this activity, which implements
        // OnReplySuccess, passed for both arguments; an empty name is sent when cvMain is still
        // null.
        val cvHelper = CvReplyManager(this, this)
        cvHelper.replyCvApply(cvMainId, logId, status, cvMain?.paName ?: "")
    }

    //回调：回复更新成功后
    override fun replySuccess(status: Int, cvMainId: Int) {
        // A successful reply reloads the whole CV instead of patching views, so the panels are
        // rebuilt from the server's new status; the status and cvMainId arguments are not read.
        loadCvMain()
    }

    /**
     * Rebuilds the screen from one CV. resetViews runs first because this is called again after
     * every refresh, reply and download, and most steps below only switch views on; without the
     * reset, panels from an earlier status would stay visible.
     */
    @SuppressLint("SetTextI18n")
    private fun renderCv(cv: CvMain) {
        resetViews()

        // intMatchJobID here is the JobID extra copied in by renderCvFor, so the matched-job row
        // appears only when the screen was opened for a job and an application exists.
        if (cv.intMatchJobID > 0 && cv.arrApplyLog.size > 0) {    //存在匹配职位
            val rlMatchJob = findViewById(R.id.rl_cpcvview_matchjob) as RelativeLayout
            rlMatchJob.visibility = View.VISIBLE
            val tvMatchJob = findViewById(R.id.tv_cpcvview_applyjob) as TextView
            tvMatchJob.text = cv.strMatchJobName
            val tvMatchPercent = findViewById(R.id.tv_cpview_cvmatch) as TextView
            // The percent is coloured green through Html.fromHtml; an intMatchPercent of 85 reads
            // 匹配度85%.
            tvMatchPercent.text = Html.fromHtml("匹配度<font color=\"#00B01A\">" + cv.intMatchPercent + "%</font>")
        }

        // The recruitment certificate line is shown only for non-empty text.
        if (cv.strRecruitmentCerInfo.isNotEmpty()) {
            val twCer = findViewById(R.id.tv_cpcvview_rmcer) as TextView
            twCer.text = cv.strRecruitmentCerInfo
            twCer.visibility = View.VISIBLE
        }

        (findViewById(R.id.tv_cpcvview_paname) as TextView).text = cv.paName
        // The summary line is built from segments that each end with " | "; the last separator is
        // cut off further down.
        var info = ""
        // Gender 1 gives the female text and stock head, 0 the male ones; any other value adds no
        // text and leaves the image as it was. A processed photo, when present, replaces this head
        // later.
        if (cv.gender == 1) {
            info += "女" + " | "
            val photo = BitmapFactory.decodeResource(resources, R.drawable.pic_cpcvview_head_woman)
            (findViewById(R.id.iv_cpcvview_paphoto) as ImageView).setImageBitmap(photo)
        } else if (cv.gender == 0) {
            info += "男" + " | "    //性别
            val photo = BitmapFactory.decodeResource(resources, R.drawable.pic_cpcvview_head_man)
            (findViewById(R.id.iv_cpcvview_paphoto) as ImageView).setImageBitmap(photo)
        }
        // An age of 0 is left out of the summary.
        if (cv.age != 0) {
            info += cv.age.toString() + " | "    //年龄
        }
        // relatedWorkYears 0 gives no experience, 11 gives more than ten years, -1 adds nothing,
        // and any other value N gives N years; 3 gives 3年工作经验 | .
        info += if (cv.relatedWorkYears == 0)
            "无工作经验 | "
        else if (cv.relatedWorkYears == 11)
            "10年以上 | "
        else if (cv.relatedWorkYears == -1)
            ""
        else
            cv.relatedWorkYears.toString() + "年工作经验 | "    //工作年限

        // degreeName is checked for null before the empty test; only a non-empty degree adds a
        // segment.
        if (cv.degreeName != null) {
            info += if (cv.degreeName.isNotEmpty()) cv.degreeName + " | " else ""
        }

        // remove append string end
        info = if (info.length > 3) {
            // Drops the final separator: 女 | 25 | 3年工作经验 |  becomes 女 | 25 | 3年工作经验. A summary of
            // three characters or fewer, such as an empty one, is kept as it is.
            val strEnd = info.substring(info.length - 3)
            if (strEnd == " | ") {
                info.substring(0, info.length - 3)
            } else {
                info
            }
        } else {
            info
        }
        (findViewById(R.id.tv_cpcvview_painfo) as TextView).text = info

        // Last login is shown as year-month-day hour:minute, formatted in the device's default
        // time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        (findViewById(R.id.tv_cpcvview_lastlogindate) as TextView).text = format.format(cv.lastLoginDate)    //最后登录日期

        (findViewById(R.id.tv_cpcvview_liveplace) as TextView).text = cv.livePlaceName + if (cv.strMapPlaceName.isNotEmpty()) " " + cv.strMapPlaceName + "附近" else ""    //居住地址
        (findViewById(R.id.tv_cpcvview_accountplace) as TextView).text = cv.accountPlaceName    //户籍所在地
        (findViewById(R.id.tv_cpcvview_growplace) as TextView).text = cv.growPlaceName    //成长地
        (findViewById(R.id.tv_cpcvview_careerstatus) as TextView).text = cv.careerStatusName    //职业状态
        (findViewById(R.id.tv_cpcvview_salary) as TextView).text = cv.salaryName + if (cv.negotiable) " 可面议" else ""    //期望薪资
        (findViewById(R.id.tv_cpcvview_jobplace) as TextView).text = cv.jobPlaceName    //目标工作地
        (findViewById(R.id.tv_cpcvview_jobtype) as TextView).text = cv.jobTypeName    //目标职能

        (findViewById(R.id.tv_cpcvview_jobindustry) as TextView).text = cv.industryName
        (findViewById(R.id.tv_cpcvview_employtype) as TextView).text = cv.employTypeName

        // The refresh time uses the year/month/day pattern with Chinese unit characters and is
        // wrapped in full-width parentheses with 更新 appended.
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        (findViewById(R.id.tv_cpcvview_refreshdate) as TextView).text = "（" + dateFormat.format(cv.refreshDate) + "更新）"

        // The speciality title and text appear only for non-empty text; otherwise the title block
        // is hidden.
        if (cv.speciality.isNotEmpty()) {
            val llSpecialyTitle = findViewById(R.id.ll_cpcvview_specialy) as LinearLayout
            val tvSpecialy = findViewById(R.id.tv_cpcvview_specialycontent) as TextView
            llSpecialyTitle.visibility = View.VISIBLE
            tvSpecialy.text = cv.speciality
            tvSpecialy.visibility = View.VISIBLE
        } else {
            (findViewById(R.id.ll_cpcvview_specialy) as LinearLayout).visibility = View.GONE
        }

        // The education list is emptied before one PaCvPreviewEduPartLayout is added per entry, so
        // repeated renders do not stack copies; an empty list hides the whole section.
        if (cv.cvEduInfos.size > 0) {
            (findViewById(R.id.ll_cpcvview_edumain) as LinearLayout).visibility = View.VISIBLE

            (findViewById(R.id.ll_cpcvview_edulist) as LinearLayout).removeAllViews()
            for (i in 0 until cv.cvEduInfos.size) {
                val info = cv.cvEduInfos[i]
                val eduLayout = PaCvPreviewEduPartLayout(this)
                eduLayout.showInfo(info)

                (findViewById(R.id.ll_cpcvview_edulist) as LinearLayout).addView(eduLayout)
            }

            (findViewById(R.id.ll_cpcvview_edulist) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.ll_cpcvview_edumain) as LinearLayout).visibility = View.GONE
        }

        // Same rule as education: emptied, one PaCvPreviewExpPartLayout per entry, and hidden when
        // there are none.
        if (cv.cvExpInfos.size > 0) {
            (findViewById(R.id.ll_cpcvview_expmain) as LinearLayout).visibility = View.VISIBLE

            (findViewById(R.id.ll_cpcvview_explist) as LinearLayout).removeAllViews()
            for (i in 0 until cv.cvExpInfos.size) {
                val info = cv.cvExpInfos[i]
                val expLayout = PaCvPreviewExpPartLayout(this)
                expLayout.showInfo(info)

                (findViewById(R.id.ll_cpcvview_explist) as LinearLayout).addView(expLayout)
            }

            (findViewById(R.id.ll_cpcvview_explist) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.ll_cpcvview_expmain) as LinearLayout).visibility = View.GONE
        }

        // A processed photo URL starts a PhotoLoader thread, which reads the URL from cvMain;
        // cvMain already holds this CV because HideRefreshingAndBindHandler stores it before
        // rendering.
        if (cv.photoProcessed.isNotEmpty()) {
            PhotoLoader().start()
        }

        // The contact log shows at most one line per log type, taken from element 0 of each list,
        // in the order application, interview notice, favourite, last view. resetViews empties the
        // container first, so lines do not pile up on reload.
        if (cv.arrApplyLog.size + cv.arrCvViewLog.size + cv.arrFavorateLog.size + cv.arrInterviewLog.size > 0) {
            if (cv.arrApplyLog.size > 0) {
                // Element 0 is taken as the entry to show; the rest of the list is not displayed.
                val logInfo = cv.arrApplyLog[0]
                val tvApplyLog = TextView(this)
                // The line reads the date and time, then 应聘 and the job name in square brackets.
                tvApplyLog.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(logInfo.addDate) + " 应聘[" + logInfo.name + "]"
                tvApplyLog.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The 5dp top and bottom margins are converted to pixels for the screen density;
                // each log line below repeats the same size, margins and colour.
                params.setMargins(0, CommonUtils.dpToPx(this, 5f), 0, CommonUtils.dpToPx(this, 5f))
                tvApplyLog.layoutParams = params
                tvApplyLog.setTextColor(ContextCompat.getColor(this, R.color.Black))
                (findViewById(R.id.ll_cpcvview_contactlogmain) as LinearLayout).addView(tvApplyLog)
            }

            // An interview log adds a line saying an interview notice was sent, with its time.
            if (cv.arrInterviewLog.size > 0) {
                val logInfo = cv.arrInterviewLog[0]
                val tvInterviewLog = TextView(this)
                tvInterviewLog.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(logInfo.addDate) + "  发送面试通知"
                tvInterviewLog.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, CommonUtils.dpToPx(this, 5f), 0, CommonUtils.dpToPx(this, 5f))
                tvInterviewLog.layoutParams = params
                tvInterviewLog.setTextColor(ContextCompat.getColor(this, R.color.Black))
                (findViewById(R.id.ll_cpcvview_contactlogmain) as LinearLayout).addView(tvInterviewLog)
            }

            // A favourite log adds a line saying the CV was saved to favourites, with its time.
            if (cv.arrFavorateLog.size > 0) {
                val logInfo = cv.arrFavorateLog[0]
                val tvFavorLog = TextView(this)
                tvFavorLog.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(logInfo.addDate) + "  收藏了该简历"
                tvFavorLog.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, CommonUtils.dpToPx(this, 5f), 0, CommonUtils.dpToPx(this, 5f))
                tvFavorLog.layoutParams = params
                tvFavorLog.setTextColor(ContextCompat.getColor(this, R.color.Black))
                (findViewById(R.id.ll_cpcvview_contactlogmain) as LinearLayout).addView(tvFavorLog)
            }

            // A view log adds the time of the last view, prefixed with 上次浏览：.
            if (cv.arrCvViewLog.size > 0) {
                val logInfo = cv.arrCvViewLog[0]
                val tvPreview = TextView(this)
                tvPreview.text = "上次浏览：" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(logInfo.addDate)
                tvPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, CommonUtils.dpToPx(this, 5f), 0, CommonUtils.dpToPx(this, 5f))
                tvPreview.layoutParams = params
                tvPreview.setTextColor(ContextCompat.getColor(this, R.color.Black))
                (findViewById(R.id.ll_cpcvview_contactlogmain) as LinearLayout).addView(tvPreview)
            }
        } else {
            // With all four lists empty, a single no-contact-record line is shown instead.
            val tvNone = TextView(this)
            tvNone.text = "没有联系记录"
            tvNone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvNone.setTextColor(ContextCompat.getColor(this, R.color.Black))
            (findViewById(R.id.ll_cpcvview_contactlogmain) as LinearLayout).addView(tvNone)
        }

        // Contact status is bound after the log lines, and the main layout is shown only after
        // both are done.
        bindContactStatus(cv)

        (findViewById(R.id.ll_cpcvview_main) as LinearLayout).visibility = View.VISIBLE
    }

    //绑定联系状态显示
    @SuppressLint("InflateParams")
    private fun bindContactStatus(cv: CvMain) {
        // Picks the contact panel from two cases. With an application (arrApplyLog non-empty) and
        // a matched job, the reply status of the first log drives the panels; otherwise the
        // company member type and isPassed decide. Each path sets bottomBarMode, which the end of
        // the method turns into visible bottom bar buttons. logId is the first application log's
        // id, 0 when there is none, and is captured by the reply lambdas.
        var logId = 0
        var bottomBarMode = 2    //底部操作条类型，0=不显示，1=回复反馈，2=仅在线沟通，3=邀请应聘和邀请面试
        // When an application exists but its status is not 0, 3 or 4, the mode stays 2, so only
        // the chat button is wired.
        if (cv.arrApplyLog.size > 0 && cv.intMatchJobID > 0) {
            val applyInfo = cv.arrApplyLog[0]
            val status = applyInfo.replyStatus
            logId = applyInfo.id
            // Status 0 or 5 gives 0; 1, 2, 3, 4 and any other status give 1.
            applyFlag = if (status == 0 || status == 5) 0 else 1

            // Statuses 0, 3 and 4 show the reply panel; its yes button sends status 1 and its no
            // button status 2 through submitReply.
            if (status == 0 || status == 3 || status == 4) { //初始回复

                (findViewById(R.id.rl_cpcvview_reply) as RelativeLayout).visibility = View.VISIBLE

                (findViewById(R.id.tv_cpcvview_replyyes) as TextView).setOnClickListener { submitReply(cvMainId, logId, 1) }
                (findViewById(R.id.tv_cpcvview_replyno) as TextView).setOnClickListener { submitReply(cvMainId, logId, 2) }

                bottomBarMode = 1    //底部操作条显示回复反馈
            } else {
                (findViewById(R.id.ll_cpcvview_hasreply) as LinearLayout).visibility = View.VISIBLE

                // The online contact and home page rows appear only for non-empty values.
                if (!cv.strOnlineContactName.isEmpty()) {
                    (findViewById(R.id.tr_cpcvview_onlinecontact) as TableRow).visibility = View.VISIBLE
                    (findViewById(R.id.tv_cpcvview_onlinecontactname) as TextView).text = cv.strOnlineContactName + "："
                    (findViewById(R.id.tv_cpcvview_onlinecontactno) as TextView).text = cv.strOnlineContactNo
                }
                if (!cv.homePage.isEmpty()) {
                    (findViewById(R.id.tr_cpcvview_homepage) as TableRow).visibility = View.VISIBLE
                    (findViewById(R.id.tv_cpcvview_homepage) as TextView).text = cv.homePage
                }

                // The 手机号： prefix added here is what the ll_cpcvview_contactinfo click handler
                // strips before dialing.
                if (cv.mobile.isNotEmpty()) {
                    (findViewById(R.id.tv_cpcvview_mobile) as TextView).visibility = View.VISIBLE
                    (findViewById(R.id.tv_cpcvview_mobile) as TextView).text = "手机号：" + cv.mobile
                }

                // The email line is shown unless the lower-cased address contains the domain
                // tested here; the inline table further down uses the same test.
                if (cv.email.toLowerCase().indexOf("@your_email.com") == -1) {
                    (findViewById(R.id.tv_cpcvview_email) as TextView).visibility = View.VISIBLE
                    (findViewById(R.id.tv_cpcvview_email) as TextView).text = "邮箱：" + cv.email
                }

                // Status 1 means answered as suitable. Status 5 means moved to the reserve pool
                // automatically and offers a manual re-reply popup; any other status reaching here
                // means moved to the pool and offers changing the answer to suitable (1). Those
                // last two also grey the contact panel.
                if (status == 1) { //已回复符合要求
                    (findViewById(R.id.tv_cpcvview_hasreplynotice) as TextView).text = "已答复简历符合要求"

                    // Without an interview log, the interview button and a choice to change the
                    // answer to 2 (not suitable) are offered; with one, only the note that an
                    // interview was sent shows.
                    if (cv.arrInterviewLog.size > 0) {    // 已发送面试邀请
                        (findViewById(R.id.ll_cpcvview_hassendinterview) as LinearLayout).visibility = View.VISIBLE
                    } else {
                        (findViewById(R.id.ll_cpcvview_bottombar_interview) as LinearLayout).visibility = View.VISIBLE

                        (findViewById(R.id.tv_cpcvview_rereplyno) as TextView).visibility = View.VISIBLE
                        (findViewById(R.id.tv_cpcvview_rereplyno) as TextView).text = "改为暂不合适\n放入储备人才库"
                        //底部面试按钮点击事件
                        (findViewById(R.id.tv_cpcvview_bottombar_interview) as TextView).setOnClickListener {
                            // Goes ahead when no notice text is pending or the contact is already
                            // unlocked (isPassed). Member type 1 then gets a popup saying the
                            // company must finish certification on a computer, and either popup
                            // button only closes it; other types open the interview screen.
                            // Otherwise the notice dialog opens with isInterview true, so a
                            // successful download leads to the interview screen.
                            if (cvMain!!.strNoticeTextNew.isEmpty() || cvMain!!.isPassed) {
                                if (getIntPref("CpMemberType") == 1) {
                                    val popupDialog = PopupDialog(this)
                                    val view = layoutInflater.inflate(R.layout.layout_cp_chatnoprivi, null)

                                    (view.findViewById(R.id.tv_cpchatnoprivi_main) as TextView).text = "您的企业还未认证，请先到电脑端完成企业认证！"
                                    (view.findViewById(R.id.tv_cpchatnoprivi_confirm) as TextView).setOnClickListener { popupDialog.dismiss() }
                                    view.findViewById<View>(R.id.tv_cpchatnoprivi_cancel).setOnClickListener { popupDialog.dismiss() }
                                    popupDialog.show(view)
                                } else {    // 邀请面试
                                    // CvMainID and PaName are the extras CpInterviewSendActivity
                                    // receives on this path and on the two other interview paths.
                                    val bundle = Intent(this, CpInterviewSendActivity::class.java)
                                    bundle.putExtra("CvMainID", cvMainId)
                                    bundle.putExtra("PaName", cv.paName)
                                    startActivity(bundle)
                                }
                                // Leaves only the lambda, so the notice dialog below is skipped.
                                return@setOnClickListener
                            }

                            showNoticeDialog(true)
                        }
                        (findViewById(R.id.tv_cpcvview_rereplyno) as TextView).setOnClickListener {
                            // Re-answers the application with status 2; a successful reply reloads
                            // the CV through replySuccess.
                            submitReply(cvMainId, logId, 2)
                        }
                    }
                } else if (status == 5) {
                    (findViewById(R.id.tv_cpcvview_hasreplynotice) as TextView).text = Html.fromHtml("已经放入储备人才库<font color='red'>(自动)</font>")

                    (findViewById(R.id.tv_cpcvview_rereplyyes) as TextView).visibility = View.VISIBLE
                    (findViewById(R.id.ll_cpcvview_contactinfo) as LinearLayout).backgroundColor = ContextCompat.getColor(this, R.color.bgGrayBtnPress)
                    (findViewById(R.id.tv_cpcvview_rereplyyes) as TextView).text = "手动重新答复"
                    (findViewById(R.id.tv_cpcvview_rereplyyes) as TextView).setOnClickListener { CvReplyManager(this, this).showReplyPopup(cv.paName, cvMainId, logId) }
                } else { //已经放入人才库
                    (findViewById(R.id.tv_cpcvview_hasreplynotice) as TextView).text = "已经放入储备人才库"

                    (findViewById(R.id.tv_cpcvview_rereplyyes) as TextView).visibility = View.VISIBLE
                    (findViewById(R.id.ll_cpcvview_contactinfo) as LinearLayout).backgroundColor = ContextCompat.getColor(this, R.color.bgGrayBtnPress)
                    (findViewById(R.id.tv_cpcvview_rereplyyes) as TextView).text = "改为符合要求"
                    (findViewById(R.id.tv_cpcvview_rereplyyes) as TextView).setOnClickListener { submitReply(cvMainId, logId, 1) }
                }

                // A member type 2 company without isOpen gets the VIP panel, whose button opens a
                // web view at the site's mobile URL from SiteInfoLoader with the CaMainID and
                // CpCode prefs as query parameters. Otherwise a mobile containing five asterisks
                // counts as masked, and the button offers viewing the contact through
                // showNoticeDialog(false).
                if (cv.intCpMemberType == 2 && !cv.isOpen) {
                    (findViewById(R.id.ll_cpcvview_applyvip) as LinearLayout).visibility = View.VISIBLE
                    (findViewById(R.id.tv_cpcvview_applyvipbtn) as TextView).setOnClickListener {
                        val caMainId = getIntPref("CaMainID")
                        val cpCode = getStringPref("CpCode")
                        val intent = Intent(this, CpWebViewActivity::class.java)
                        intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))!!.siteMurl + "/Company/Order/ApplyVip?caMainID=" + caMainId + "&Code=" + cpCode)
                        intent.putExtra("Title", "VIP套餐")
                        startActivity(intent)
                    }
                } else if (cv.mobile.indexOf("*****") > -1) {    //手机号码被隐藏
                    (findViewById(R.id.ll_cpcvview_applyvip) as LinearLayout).visibility = View.VISIBLE
                    (findViewById(R.id.tv_cpcvview_applyvipbtn) as TextView).text = "查看联系方式"
                    (findViewById(R.id.tv_cpcvview_applyvipbtn) as TextView).setOnClickListener { showNoticeDialog(false) }

                    // strNoticeTextNew can hold two parts joined by $$##: the part before it is
                    // shown beside the button, the part after it in showNoticeDialog. For A$$##B
                    // the panel shows A and the dialog B.
                    if (cvMain!!.strNoticeTextNew.indexOf("$$##") > -1) {
                        (findViewById(R.id.tv_cpcvview_applyvipnotice) as TextView).text = cvMain!!.strNoticeTextNew.split("$$##")[0]
                        (findViewById(R.id.tv_cpcvview_applyvipnotice) as TextView).visibility = View.VISIBLE
                    } else {
                        (findViewById(R.id.tv_cpcvview_applyvipnotice) as TextView).visibility = View.GONE
                    }
                }
            }
        } else {
            // No application or no matched job. Member types 0 and 1 cannot see contacts: the
            // mobile is masked, the contact panel gives way to the no-contact note, and the
            // message names the reason, 0 for incomplete company info and 1 for missing
            // certification. No bottom bar is shown.
            if (cv.intCpMemberType < 2) {
                (findViewById(R.id.tv_cpcvview_mobile) as TextView).text = "*********"
                (findViewById(R.id.ll_cpcvview_hasreply) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.tv_cpcvview_hasreplynotice) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.ll_cpcvview_contactinfo) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.tv_cpcvview_nocontact) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.tv_cpcvview_hasreplynotice) as TextView).text = "尽管您已经是我们的企业用户，${if (cv.intCpMemberType == 0) "但信息没有填写完整" else "但至今没有通过企业认证"}，无法看到联系方式。"

                bottomBarMode = 0    //底部不显示操作条
            } else {
                // With isPassed the contact is already unlocked and shown inline in the table;
                // otherwise the VIP panel shows one of four variants.
                if (cv.isPassed) {    //行间显示联系方式
                    (findViewById(R.id.tl_cpcvview_contactinfo2) as TableLayout).visibility = View.VISIBLE

                    // The mobile is followed by a space and strMobileRegion, the format the
                    // tl_cpcvview_contactinfo2 click handler splits on.
                    if (cv.mobile.isNotEmpty()) {
                        (findViewById(R.id.tr_cpcvview_mobile2) as TableRow).visibility = View.VISIBLE
                        (findViewById(R.id.tv_cpcvview_mobile2) as TextView).text = cv.mobile + " " + cv.strMobileRegion
                    }

                    // Same email test as the reply panel above.
                    if (cv.email.toLowerCase().indexOf("@your_email.com") == -1) {
                        (findViewById(R.id.tr_cpcvview_email2) as TableRow).visibility = View.VISIBLE
                        (findViewById(R.id.tv_cpcvview_email2) as TextView).text = cv.email
                    }
                } else {
                    (findViewById(R.id.ll_cpcvview_applyvip) as LinearLayout).visibility = View.VISIBLE
                    // Variants in order: the VIP offer for type 2 without isOpen; for a notice
                    // with $$##, a view-contact button plus part 0; for an empty notice, neither
                    // button nor note; for a plain notice, only its text.
                    if (cv.intCpMemberType == 2 && !cv.isOpen) {
                        (findViewById(R.id.tv_cpcvview_applyvipbtn) as TextView).setOnClickListener {
                            val caMainId = getIntPref("CaMainID")
                            val cpCode = getStringPref("CpCode")
                            val intent = Intent(this, CpWebViewActivity::class.java)
                            intent.putExtra("Url", SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))!!.siteMurl + "/Company/Order/ApplyVip?caMainID=" + caMainId + "&Code=" + cpCode)
                            intent.putExtra("Title", "VIP套餐")
                            startActivity(intent)
                        }
                    } else if (cvMain!!.strNoticeTextNew.indexOf("$$##") > -1) {
                        (findViewById(R.id.tv_cpcvview_applyvipbtn) as TextView).text = "查看联系方式"
                        (findViewById(R.id.tv_cpcvview_applyvipbtn) as TextView).setOnClickListener { showNoticeDialog(false) }

                        (findViewById(R.id.tv_cpcvview_applyvipnotice) as TextView).text = cvMain!!.strNoticeTextNew.split("$$##")[0]
                        (findViewById(R.id.tv_cpcvview_applyvipnotice) as TextView).visibility = View.VISIBLE
                    } else if (cvMain!!.strNoticeTextNew.isEmpty()) {
                        (findViewById(R.id.tv_cpcvview_applyvipbtn) as TextView).visibility = View.GONE
                        (findViewById(R.id.tv_cpcvview_applyvipnotice) as TextView).visibility = View.GONE
                    } else {
                        (findViewById(R.id.tv_cpcvview_applyvipbtn) as TextView).visibility = View.GONE
                        (findViewById(R.id.tv_cpcvview_applyvipnotice) as TextView).text = cvMain!!.strNoticeTextNew
                        (findViewById(R.id.tv_cpcvview_applyvipnotice) as TextView).visibility = View.VISIBLE
                    }
                }

                // Every member type of 2 or more reaches mode 3 here, whether the contact is
                // unlocked or not.
                bottomBarMode = 3    //底部显示邀请应聘和邀请面试
            }
        }

        (findViewById(R.id.fl_cpcvview_main) as FlowLayout).addView(View(this))

        // Mode 0 leaves the bar hidden, as resetViews left it. Mode 1 wires the reply popup, mode
        // 3 the invite picker and the interview button, and modes 1 to 3 all wire the chat button
        // and show the bar.
        if (bottomBarMode > 0) {
            if (bottomBarMode == 1) {
                (findViewById(R.id.ll_cpcvview_bottombar_reply) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.tv_cpcvview_bottombar_reply) as TextView).setOnClickListener { CvReplyManager(this, this).showReplyPopup(cv.paName, cvMainId, logId) }
            } else if (bottomBarMode == 3) {
                (findViewById(R.id.ll_cpcvview_bottombar_invite) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.tv_cpcvview_bottombar_invite) as TextView).setOnClickListener { showWheelPicker(cvMainId, 2) }

                (findViewById(R.id.ll_cpcvview_bottombar_interview) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.tv_cpcvview_bottombar_interview) as TextView).setOnClickListener {
                    // In mode 3 an unlocked contact or an empty notice goes straight to the
                    // interview screen; a pending notice on a locked contact opens the notice
                    // dialog with isInterview true first.
                    if (cvMain!!.strNoticeTextNew.isNotEmpty() && !cvMain!!.isPassed) {
                        this@CpCvViewActivity.showNoticeDialog(true)
                        return@setOnClickListener
                    }

                    val bundle = Intent(this, CpInterviewSendActivity::class.java)
                    bundle.putExtra("CvMainID", cvMainId)
                    bundle.putExtra("PaName", cv.paName)
                    startActivity(bundle)
                }
            }

            // 在线沟通
            (findViewById(R.id.ll_cpcvview_bottombar_chat) as LinearLayout).setOnClickListener {
                // The chat starts with the company ids and code from prefs, this CV, and cvMain's
                // matched job id, which renderCvFor set from the JobID extra.
                ChatOnlineManager(this).beginChat(getIntPref("CaMainID"), getIntPref("CpMainID"), getStringPref("CpCode"), cvMainId, cv.paName, cvMain!!.intMatchJobID)
            }

            (findViewById(R.id.ll_cpcvview_bottombar) as LinearLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Shows a wheel of the company's jobs. It returns without a dialog while dictionaries is null
     * or empty. Mode 2 (invite to apply) is refused for member type 1 with a toast and otherwise
     * shows the cost note: 5 points to send, 3 back if the seeker does not apply for the job. Mode
     * 3 only sets a title. The one call here passes mode 2.
     */
    @SuppressLint("InflateParams")
    private fun showWheelPicker(cvMainId: Int, mode: Int) {
        if (dictionaries == null) {
            return
        }
        if (dictionaries!!.size == 0) {
            return
        }

        val popupDialog = PopupDialog(this)
        val contentView = layoutInflater.inflate(R.layout.layout_popup_wheelview_notice, null)
        if (mode == 2) {    //邀请应聘
            if (getIntPref("CpMemberType") == 1) {
                showToast("未经过认证的的企业不能使用此功能，请到电脑端进行企业认证")
                return
            }

            val tvNotice = contentView.findViewById(R.id.tv_popupwheelview_notice) as TextView
            tvNotice.visibility = View.VISIBLE
            tvNotice.text = Html.fromHtml("发送应聘邀请需要<font color='red'>5</font>个积分，求职者没有申请该职位返还<font color='red'>3</font>积分")
        } else if (mode == 3) {    //发送面试通知
            val tvTitle = contentView.findViewById(R.id.tv_popupwheelview_title) as TextView
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = "选择一个适合他的职位"
        }
        // The wheel is filled from a DicManager built on the same list and starts at position 0;
        // on confirm, the wheel's current position goes back through getDicAtPosition to pick the
        // job.
        val wpDics = contentView.findViewById(R.id.wp_popupwheelview_main) as WheelPicker
        val dtManager = DicManager()
        dtManager.dictionaries = dictionaries
        wpDics.data = dtManager.arrValues
        wpDics.selectedItemPosition = 0

        contentView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { popupDialog.dismiss() }
        contentView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            if (mode == 2) {    //邀请应聘
                // Only mode 2 sends anything, passing the chosen job's id to SendInviteAction; the
                // dialog closes in every mode.
                updateContactStatusAsync(cvMainId, dtManager.getDicAtPosition(wpDics.currentItemPosition).id)
            }
            popupDialog.dismiss()
        }

        popupDialog.show(contentView)
    }

    //显示提示对话框
    private fun showNoticeDialog(isInterview: Boolean) {
        // cvMain!! relies on a rendered CV, since this is reached only from buttons wired in
        // bindContactStatus.
        val noticeText = cvMain!!.strNoticeTextNew

        // With no notice text cached, loadNotice downloads the contact at once.
        if (noticeText.length == 0) {    //无提示信息时直接加载
            loadNotice(isInterview)
            return
        }
        val builder: AlertDialog.Builder
        // A delimited notice shows part 1 with a cancel button. A plain notice has only a confirm
        // button. Confirming downloads the contact (loadNotice).
        if (noticeText.indexOf("$$##") > -1) {
            builder = AlertDialog.Builder(this)
            builder.setMessage(noticeText.split("$$##")[1])
            builder.setTitle("提示")
            builder.setPositiveButton("确认"
            ) { dialog, which ->
                dialog.dismiss()
                loadNotice(isInterview)
            }
            // Cancel only closes the dialog; nothing is downloaded.
            builder.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
        } else {    //普通提示
            // Logs the notice text and the mode at error level.
            Log.e("======", "strNoticeText=$noticeText,isInterview=$isInterview")
            builder = AlertDialog.Builder(this)
            builder.setMessage(noticeText)
            builder.setTitle("提示")
            builder.setPositiveButton("确认"
            ) { dialog, which ->
                loadNotice(isInterview)
            }
        }
        builder.show()
    }

    // The notice is settled through the service: the contact is downloaded (DownloadCvAction),
    // which reloads the CV and, for an interview, opens the interview screen.
    private fun loadNotice(isInterview: Boolean) {
        doAsync(task = DownloadCvAction(isInterview))
    }

    // 异步发送应聘邀请
    private fun updateContactStatusAsync(cvMainId: Int, jobId: Int) {
        // Runs SendInviteAction in the background; jobId here is the id picked in the wheel, not
        // the JobID extra.
        doAsync(task = SendInviteAction(cvMainId, jobId))
    }

    //获取该用户所有的职位
    private fun loadDictionaries() {
        // The job list request uses the CaMainID and CpCode prefs; the result reaches
        // cvListDictionaries on the UI thread.
        val caMainId = getIntPref("CaMainID")
        val cpCode = getStringPref("CpCode")
        doAsync(task = LoadCvListAction(caMainId, cpCode))
    }

    /**
     * Stores the list only when it is non-null and non-empty, so a failed or empty reply keeps any
     * earlier list. The element type is not checked, hence the suppressed unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cvListDictionaries(data: ArrayList<*>?) {
        if (data != null && data.size > 0) {
            dictionaries = data as ArrayList<Dictionary>
        }
    }

    /**
     * Called at start, on pull-to-refresh, after a successful reply and after a successful
     * download; the action also reads the cvMainId and jobId fields.
     */
    private fun loadCvMain() {
        val caMainId = getIntPref("CaMainID")
        val cpCode = getStringPref("CpCode")
        val cpMainId = getIntPref("CpMainID")

        doAsync(task = LoadCvDetailAction(caMainId, cpCode, cpMainId))
    }

    private fun renderCvFor(data: CvMain) {
        // A reply without a person's name is ignored, and the current content stays.
        if (data.paName.isNotEmpty()) {
            // The JobID extra overrides the CV's own matched job id, so with JobID 0 the CV is
            // always treated as having no matched application.
            data.intMatchJobID = jobId
            renderCv(data)
        }
    }

    /**
     * Returns every status-dependent view to its default before a render: panels and bars hidden,
     * the main contact panel visible with its blue background, the re-reply text back to 改为符合要求,
     * and the contact log emptied. A view that bindContactStatus can show stays visible after a
     * status change unless it is reset here.
     */
    private fun resetViews() {
        (findViewById(R.id.ll_cpcvview_bottombar) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.ll_cpcvview_bottombar_invite) as LinearLayout).visibility = View.GONE

        (findViewById(R.id.rl_cpcvview_reply) as RelativeLayout).visibility = View.GONE

        (findViewById(R.id.ll_cpcvview_applyvip) as LinearLayout).visibility = View.GONE

        (findViewById(R.id.ll_cpcvview_hasreply) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.tr_cpcvview_onlinecontact) as TableRow).visibility = View.GONE
        (findViewById(R.id.tr_cpcvview_homepage) as TableRow).visibility = View.GONE
        (findViewById(R.id.tv_cpcvview_mobile) as TextView).visibility = View.GONE
        (findViewById(R.id.tv_cpcvview_email) as TextView).visibility = View.GONE

        (findViewById(R.id.ll_cpcvview_hassendinterview) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.tv_cpcvview_rereplyyes) as TextView).visibility = View.GONE
        (findViewById(R.id.tv_cpcvview_sendinterview) as TextView).visibility = View.GONE
        (findViewById(R.id.tv_cpcvview_rereplyno) as TextView).visibility = View.GONE

        (findViewById(R.id.tl_cpcvview_contactinfo2) as TableLayout).visibility = View.GONE
        (findViewById(R.id.tr_cpcvview_mobile2) as TableRow).visibility = View.GONE
        (findViewById(R.id.tr_cpcvview_email2) as TableRow).visibility = View.GONE

        (findViewById(R.id.ll_cpcvview_bottombar_interview) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.ll_cpcvview_bottombar_reply) as LinearLayout).visibility = View.GONE

        (findViewById(R.id.ll_cpcvview_contactinfo) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.tv_cpcvview_nocontact) as TextView).visibility = View.GONE
        (findViewById(R.id.ll_cpcvview_contactinfo) as LinearLayout).backgroundColor = ContextCompat.getColor(this, R.color.bgBlueMain)
        (findViewById(R.id.tv_cpcvview_rereplyyes) as TextView).text = "改为符合要求"

        //移除联系记录
        (findViewById(R.id.ll_cpcvview_contactlogmain) as LinearLayout).removeAllViews()
    }

    /**
     * Fetches the CV photo off the main thread, where Android refuses network access, and hands
     * the bitmap to photoTask through handler.
     */
    private inner class PhotoLoader : Thread() {
        /**
         * Returns null for a malformed URL; an IOException while connecting or reading is printed
         * and also gives null, as does data BitmapFactory.decodeStream cannot decode.
         */
        private fun downloadBitmap(Url: String): Bitmap? {
            var url: URL? = null
            var bitmap: Bitmap? = null
            try {
                url = URL(Url)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return null
            }

            try {
                val conn = url!!.openConnection() as HttpURLConnection
                conn.doInput = true
                conn.connect()
                val `is` = conn.inputStream
                bitmap = BitmapFactory.decodeStream(`is`)
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return bitmap
        }

        /**
         * photo is written on this thread before the post, so photoTask on the main thread reads
         * the new value.
         */
        override fun run() {
            photo = downloadBitmap(cvMain!!.photoProcessed)
            handler.post(photoTask)
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so its posts run on the main
     * looper.
     */
    private val handler = Handler()

    /**
     * Rounds the downloaded photo and scales it to the size of the stock male head drawable, so it
     * fills the image view the same way the default head does.
     */
    val photoTask = Runnable {
        val photo_default = BitmapFactory.decodeResource(resources, R.drawable.pic_cpcvview_head_man)
        val rounded_photo = CommonUtils.toRoundBitmap(this@CpCvViewActivity.photo)
        val scaled_photo = CommonUtils.scaleBitmap(rounded_photo, photo_default.width, photo_default.height)

        (findViewById(R.id.iv_cpcvview_paphoto) as ImageView).setImageBitmap(scaled_photo)
    }


    /**
     * Closes whichever dialog reported the click.
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Background task for doAsync: sends an invite to apply for this CV with the picked job id,
     * using the company ids and code from settings, then posts the result string to the UI thread.
     */
    inner class SendInviteAction(val cvMainID: Int,
                                 val id: Int)
        : (AnkoAsyncContext<CpCvViewActivity>) -> Unit {
        override fun invoke(p1: AnkoAsyncContext<CpCvViewActivity>) {
            val result = CpApi.sendInvite(
                    getSettingInt("CaMainID"),
                    getSettingInt("CpMainID"),
                    getSettingStringValue("CpCode"),
                    cvMainID,
                    id
            )
            p1.uiThread(SendInviteResultHandler(result))
        }

        inner class SendInviteResultHandler(val result: String) : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) {
                // 1 is success; -3 means an invite was already sent to this person within 30 days,
                // and -4 means the daily limit of 200 was hit; -100, -2 and -101 map to data,
                // parameter and network errors; anything else is unknown. No reload follows.
                var mainMessage = when (result) {
                    "1" -> "发送应聘邀请成功！"
                    "-100" -> getString(R.string.notice_dataerror)
                    "-2" -> "参数错误！请退出后重试！"
                    "-3" -> "发送失败，您可能30天之内对此用户发过应聘邀请！"
                    "-4" -> "每天做多只能发送200个应聘邀请！"
                    "-101" -> getString(R.string.notice_neterror)
                    else -> "未知错误，请稍后重试！"
                }
                showMessage(mainMessage)
            }
        }
    }

    /**
     * Turns the refresh spinner on from the UI thread, fetches the CV in the background, then
     * turns the spinner off and binds. Setting the spinner here makes the first load show it too,
     * not only the pull gesture.
     */
    inner class LoadCvDetailAction(val intCaMainID: Int,
                                   val strCode: String,
                                   val intCpMainID: Int)
        : (AnkoAsyncContext<CpCvViewActivity>) -> Unit {
        override fun invoke(main: AnkoAsyncContext<CpCvViewActivity>) {
            main.uiThread(ShowRefreshingHandler())
            val details = CpApi.loadCvDetail(
                    intCaMainID,
                    strCode,
                    intCpMainID,
                    cvMainId,
                    jobId
            )
            main.uiThread(HideRefreshingAndBindHandler(details))
        }

        inner class ShowRefreshingHandler : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) {
                val view = find<SwipeRefreshLayout>(R.id.srl_cpcvview_main)
                view.isRefreshing = true
            }
        }

        inner class HideRefreshingAndBindHandler(val result: CvMain?)
            : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) {
                val view = find<SwipeRefreshLayout>(R.id.srl_cpcvview_main)
                view.isRefreshing = false
                // A null reply counts as a network error; the screen keeps its current content.
                if (this.result == null) {
                    showMessage(getString(R.string.notice_neterror))
                    return
                }
                // cvMain is replaced only by a CV with a name, the same test renderCvFor uses, so
                // cvMain and the rendered CV are the same object.
                if (this.result.paName.isNotEmpty()) cvMain = this.result
                renderCvFor(this.result)
            }
        }
    }

    /**
     * Background task that fetches the company's job list and passes it to cvListDictionaries on
     * the UI thread.
     */
    inner class LoadCvListAction(val intCaMainID: Int,
                                 val strCode: String)
        : (AnkoAsyncContext<CpCvViewActivity>) -> Unit {
        override fun invoke(main: AnkoAsyncContext<CpCvViewActivity>) {
            val result = CpApi.loadCvList(
                    intCaMainID,
                    strCode
            )
            main.uiThread(SetCvListHandler(result))
        }

        inner class SetCvListHandler(val result: ArrayList<*>?)
            : (CpCvViewActivity) -> Unit {
            /**
             * Delivers the raw list; the empty-list rule lives in cvListDictionaries.
             */
            override fun invoke(main: CpCvViewActivity) = cvListDictionaries(result)
        }
    }

    /**
     * Click listener that closes the PopupDialog it was built with.
     */
    class CloseDialogOnClick(val dialog: PopupDialog) : View.OnClickListener {
        override fun onClick(args: View?) {
            dialog.dismiss()
        }

    }

    /**
     * Same as CloseDialogOnClick: closes the PopupDialog it holds.
     */
    class CloseDialogOnClick2(val dialog: PopupDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Asks the service to unlock this CV's contact, charging whichever quota applies, and handles
     * the result string on the UI thread.
     */
    inner class DownloadCvAction(val isInterview: Boolean)
        : (AnkoAsyncContext<CpCvViewActivity>) -> Unit {
        override fun invoke(main: AnkoAsyncContext<CpCvViewActivity>) {
            val result = CpApi.downloadCv(
                    getSettingInt("CaMainID"),
                    getSettingInt("CpMainID"),
                    getSettingStringValue("CpCode"),
                    cvMainId
            )
            main.uiThread(DownloadCvResultHandler(result))
        }

        inner class DownloadCvResultHandler(val result: String)
            : (CpCvViewActivity) -> Unit {
            override fun invoke(main: CpCvViewActivity) {
                var mainMessage: String
                // 1 is success: the VIP panel is hidden, the CV is reloaded, and for an interview
                // the interview screen opens at once using the name from the current cvMain, since
                // the reload has not finished; no message is shown.
                mainMessage = when {
                    (result == "1") -> {
                        val view = find<LinearLayout>(R.id.ll_cpcvview_applyvip)
                        view.visibility = View.GONE
                        loadCvMain()
                        if (isInterview) {
                            val details = Intent(this@CpCvViewActivity, CpInterviewSendActivity::class.java)
                            details.putExtra("CvMainID", cvMainId)
                            details.putExtra("PaName", cvMain!!.paName)
                            startActivity(details)
                        }
                        return
                    }
                    // status and code are separated by "#$"
                    (result.indexOf("#$") > -1) -> {
                        // A reply such as 2#$False splits into status 2 and code False, giving the
                        // message about too few remaining downloads. The status picks the message
                        // table (1 daily free quota, 2 order, 3 points); a status or code not
                        // listed returns without any message.
                        val status = result.split("#\$")[0]
                        val value_case = result.split("#\$")[1]
                        when (status) {

                            "1" -> when (value_case) {
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "本日赠送为0或空"
                                "-4" -> "本日赠送已经消耗完毕"
                                "False" -> "您剩余的每日系统赠送的简历下载数不足"
                                "-11" -> "验证码不正确"
                                "0" -> "未知错误"
                                "-10" -> "操作错误"
                                else -> return
                            }

                            "2" -> when (value_case) {
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "本日赠送为0或空"
                                "-4" -> "剩余点数剩余简历下载数不足"
                                "False" -> "您剩余的简历下载数不足"
                                "-11" -> "验证码不正确"
                                "0" -> "未知错误"
                                "-10" -> "无有效订单"
                                else -> return
                            }

                            "3" -> when (value_case) {
                                "-1" -> "您的企业信息或用户信息不正确，请修改后重试"
                                "-2" -> "简历联系方式不完整，不能下载该简历"
                                "-3" -> "您没有积分，不能下载该简历"
                                "-4" -> "您的积分不足，不能下载该简历"
                                "-5" -> "您每天可使用网站积分查看简历的次数已全部用完"
                                "0" -> "未知错误"
                                else -> return
                            }
                            else -> return
                        }
                    }
                    else -> when (result) {
                        "-100" -> getString(R.string.notice_dataerror)
                        "-2" -> "参数错误！请退出后重试！"
                        "-101" -> getString(R.string.notice_neterror)
                        else -> "未知错误"
                    }
                }
                // Only failure replies reach here; success and unlisted codes return earlier.
                showMessage(mainMessage)
            }
        }
    }


    /**
     * Click listener that closes the PopupDialog passed in.
     */
    internal class ViewClickListener(private val dialog : PopupDialog) : View.OnClickListener{
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }
}
