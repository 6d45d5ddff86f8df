/*
 * Shows the signed-in company account's profile page: membership status, company name and member
 * number, plus a menu of rows that open screens, web pages, dialogs or log out. inflateLayout
 * reads the stored ids, fetches CpMainInfo through CpApi on a background thread, and then
 * refreshViews fills the text on the UI thread, stores several profile values back to preferences
 * and may redirect to a completion screen or raise the mobile-verify dialog. Two fields are shared
 * between the loader and the click listener: cpMainId, which gates every menu tap, and cpMainInfo,
 * which some taps need and which is null until a load succeeds. bindWidgets resets the view with
 * clearCpInfo, so the page stays blank and most taps do nothing until inflateLayout has run with a
 * nonzero stored CpMainID.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.activity.SwitcherActivity
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.cp.activity.CpAccountEditActivity
import com.zendaza.androidproject51rc.cp.activity.CpBasicInfoActivity
import com.zendaza.androidproject51rc.cp.activity.CpInviteActivity
import com.zendaza.androidproject51rc.cp.activity.CpLoginActivity
import com.zendaza.androidproject51rc.cp.activity.CpLogoActivity
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity
import com.zendaza.androidproject51rc.cp.activity.CpMainCPShowActivity
import com.zendaza.androidproject51rc.cp.activity.CpOrderActivity
import com.zendaza.androidproject51rc.cp.activity.CpSettingsActivity
import com.zendaza.androidproject51rc.cp.activity.CpWebViewActivity
import com.zendaza.androidproject51rc.cp.bean.CpMainInfo
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.pa.activity.PaCpMainActivity
import com.zendaza.androidproject51rc.widget.PopupDialog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * cpMainInfo is assigned on a background thread in inflateLayout and read on the UI thread by
 * refreshViews, loadLogo and the click handlers.
 */
class CpMainMyLayout(context: Context) : BaseFrameLayout(context) {
    /**
     * Zero means no signed-in company. inflateLayout reloads it from the "CpMainID" preference,
     * and refreshViews overwrites it with the id returned by the server.
     */
    private var cpMainId: Int = 0
    /**
     * Null until a load succeeds. It is also null after clearCpInfo runs or after a failed load,
     * because loadCpMainInfo's result is assigned even when it is null.
     */
    var cpMainInfo: CpMainInfo? = null

    /**
     * Plain pass-through to cpMainId. The click listener reads it to decide whether any tap is
     * handled, and the preview and basic-info intents pass it as "CpMainID".
     */
    var intCpMainID: Int
        get() = cpMainId
        set(value) {
            cpMainId = value
        }

    override fun getLayoutResId(): Int = R.layout.layout_cpmain_my

    /**
     * All clickable rows share the one listener from getClickListener, which tells them apart by
     * view id.
     */
    override fun bindWidgets(listener: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.ll_cpmainmy_preview).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.ll_cpmainmy_call).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_invite).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_vip).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_show).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_account).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_contact).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_h5).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_switch).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_feedback).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_aboutus).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpmainmy_logout).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_cpmainmy_logo).setOnClickListener(listener)
        // Pulling down reruns the whole load, and refreshViews stops the spinner whether the load
        // succeeded or failed.
        findViewById<SwipeRefreshLayout>(R.id.srl_cpmainmy_main)
                .setOnRefreshListener { inflateLayout() }
        // Starts the page from blank text, a null profile and the placeholder logo, so nothing
        // stale shows before the first load finishes.
        clearCpInfo()
    }

    /**
     * Every tap is ignored while intCpMainID is 0, for example before inflateLayout has read a
     * nonzero stored id, or after a logout has zeroed the preference and the page is reloaded.
     */
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            if (intCpMainID > 0) {
                // Each branch yields an Intent to start at the end, or null. Branches that already
                // started an activity themselves, or only show a dialog, return null; returning an
                // Intent from those would start the screen twice. The entries that read cpMainInfo
                // do nothing while it is still loading or failed to load.
                val intent = when (v.id) {
                    // Needs the loaded profile because the logo screen is told the account type.
                    R.id.iv_cpmainmy_logo -> if (cpMainInfo == null) null else Intent(context, CpLogoActivity::class.java).apply {
                        putExtra("AccountType", cpMainInfo!!.accountType)
                    }
                    // Uses only the stored member id, so the preview works even before cpMainInfo
                    // has loaded.
                    R.id.ll_cpmainmy_preview -> Intent(context, PaCpMainActivity::class.java).apply {
                        putExtra("CpMainID", intCpMainID)
                    }
                    // Builds the URL from the site's mobile base address plus the stored CaMainID
                    // and CpCode. For example, ids 12 and "abc" give
                    // "<base>/Company/Help/ContactUs?caMainID=12&Code=abc".
                    R.id.rl_cpmainmy_contact -> {
                        val callCaMainId = getIntPref("CaMainID")
                        val callCode = getStringPref("CpCode")

                        Intent(context, CpWebViewActivity::class.java).apply {
                            putExtra("Url", StringBuilder().append(SiteInfoLoader()
                                    .load(context.getString(R.string.website_id))!!
                                    .getSiteMurl())
                                    .append("/Company/Help/ContactUs?caMainID=").append(callCaMainId)
                                    .append("&Code=").append(callCode).toString())
                            putExtra("Title", "联系我们")
                        }.also { context.startActivity(it) }
                        null
                    }

                    // Picks one of two contact blocks in the popup. The advisor block shows only
                    // when callType is 1 and advisorID is nonzero. callType 1 with advisorID 0, or
                    // any other callType, shows the support block instead.
                    R.id.ll_cpmainmy_call -> if (cpMainInfo == null) null else {
                        val popupDialog = PopupDialog(context)
                        val popupView = LayoutInflater.from(context).inflate(R.layout.layout_popup_askcall, null)
                        val ll_youxian_call = popupView.findViewById<LinearLayout>(R.id.ll_youxian_call)
                        val ll_kefu_call = popupView.findViewById<LinearLayout>(R.id.ll_kefu_call)
                        val kefu_call_phone_tv = popupView.findViewById<TextView>(R.id.kefu_call_phone_tv)
                        val kefu_call_callback_tv = popupView.findViewById<TextView>(R.id.kefu_call_callback_tv)
                        if (cpMainInfo!!.callType == 1) {
                            if (cpMainInfo!!.advisorID == 0) {
                                ll_youxian_call.visibility = View.GONE
                                ll_kefu_call.visibility = View.VISIBLE
                            } else {
                                ll_youxian_call.visibility = View.VISIBLE
                                ll_kefu_call.visibility = View.GONE
                            }
                        } else {
                            ll_youxian_call.visibility = View.GONE
                            ll_kefu_call.visibility = View.VISIBLE
                        }
                        //设置下划线
                        kefu_call_callback_tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                        kefu_call_callback_tv.paint.isAntiAlias = true
                        //设置电话号码
                        kefu_call_phone_tv.text = "3.打电话到 400 000 0000 转 0 分机，来电说明您的会员编号:" + cpMainInfo?.cpMainID.toString()
                        //设置点击事件
                        popupView.findViewById<View>(R.id.kefu_call_cancel_tv).setOnClickListener {
                            popupDialog.dismissPopup()
                        }
                        popupView.findViewById<View>(R.id.tv_popupaskcall_cancel).setOnClickListener {
                            popupDialog.dismissPopup()
                        }
                        // Closes the popup and opens the same feedback page as the feedback row,
                        // with the current stored CaMainID and CpCode and accounttype=2.
                        kefu_call_callback_tv.setOnClickListener {
                            popupDialog.dismissPopup()
                            val intCaMainId = getIntPref("CaMainID")
                            val strCode = getStringPref("CpCode")
                            val intent = Intent(context, CpWebViewActivity::class.java)
                            val siteurl = SiteInfoLoader().load(context.getString(R.string.website_id))!!.getSiteMurl().toString()
                            intent.putExtra("Url", siteurl + "/personal/sys/feedback?caMainID="
                                    + intCaMainId + "&Code=" + strCode + "&accounttype=2")
                            intent.putExtra("Title", "在线反馈")
                            context.startActivity(intent)
                        }
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call. The NEW_TASK flag lets the start work from a context
                        // that is not an activity.
                        kefu_call_phone_tv.setOnClickListener {
                            val callIntent = Intent().apply {
                                action = Intent.ACTION_DIAL
                                data = Uri.parse("tel:4000000000")
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            context.startActivity(callIntent)
                        }
                        //设置弹出内容并显示
                        val et_caname = popupView.findViewById<EditText>(R.id.et_popupaskcall_caname)
                        // Prefills the contact name and mobile from the loaded profile, so the
                        // user usually only needs to confirm.
                        et_caname.setText(cpMainInfo?.caName)
                        val et_mobile = popupView.findViewById<EditText>(R.id.et_popupaskcall_mobile)
                        et_mobile.setText(cpMainInfo?.mobile)
                        // Checks the name first, then the mobile. submitContact runs only when
                        // both trimmed fields are non-empty, and the popup closes after this check
                        // whatever its outcome.
                        popupView.findViewById<View>(R.id.tv_popupaskcall_confirm).setOnClickListener {
                            val strName = et_caname.text.toString().trim()
                            val strMobile = et_mobile.text.toString().trim()
                            when {
                                strName.isEmpty() -> showToast("请输入您的姓名")
                                strMobile.isNotEmpty() -> {
                                    submitContact(strName, strMobile)
                                }
                                else -> showToast("请输入您的手机号")
                            }
                            popupDialog.dismissPopup()
                        }
                        // The popup is the whole effect of this row, so the branch returns null
                        // and nothing else is started.
                        popupDialog.showPopup(popupView)
                        null
                    }
                    // These rows need no extras and no loaded profile, so their intents are
                    // started by the common call at the end.
                    R.id.rl_cpmainmy_show -> Intent(context, CpMainCPShowActivity::class.java)
                    R.id.rl_cpmainmy_vip -> {
                        Intent(context, CpOrderActivity::class.java)
                    }
                    R.id.rl_cpmainmy_switch -> Intent(context, SwitcherActivity::class.java)
                    R.id.rl_cpmainmy_invite -> Intent(context, CpInviteActivity::class.java)
                    // Defaults to the CpMouldOne page and switches to CpMouldTwo when mouldType is
                    // 1. For example, h5PageId 7 with mouldType 1 gives
                    // "<base>/personal/jv/CpMouldTwo?id=7". The company name becomes the title,
                    // and the logo URL is passed along.
                    R.id.rl_cpmainmy_h5 -> if (cpMainInfo == null) null else {
                        var strUrl = StringBuilder().append(SiteInfoLoader()
                                .load(context.getString(R.string.website_id))!!.getSiteMurl())
                                .append("/personal/jv/CpMouldOne?id=").append(cpMainInfo!!.h5PageId).toString()
                        if (cpMainInfo!!.mouldType == 1) {
                            strUrl = StringBuilder().append(SiteInfoLoader()
                                    .load(context.getString(R.string.website_id))!!.getSiteMurl())
                                    .append("/personal/jv/CpMouldTwo?id=").append(cpMainInfo!!.h5PageId).toString()
                        }
                        Intent(context, CpWebViewActivity::class.java).apply {
                            putExtra("Url", strUrl)
                            putExtra("Title", cpMainInfo!!.cpName)
                        }.also { it.putExtra("CpLogoUrl", cpMainInfo!!.logoUrl) }
                    }
                    // Same URL shape as the feedback link in the call popup, and it reads the
                    // stored CaMainID and CpCode at tap time.
                    R.id.rl_cpmainmy_feedback -> {
                        val feedbackCaMainId = getIntPref("CaMainID")
                        val feedbackCode = getStringPref("CpCode")

                        Intent(context, CpWebViewActivity::class.java).apply {
                            putExtra("Url", StringBuilder().append(SiteInfoLoader()
                                    .load(context.getString(R.string.website_id))!!
                                    .getSiteMurl())
                                    .append("/personal/sys/feedback?caMainID=").append(feedbackCaMainId)
                                    .append("&Code=").append(feedbackCode).append("&accounttype=2").toString())
                            putExtra("Title", "在线反馈")
                        }.also { context.startActivity(it) }
                        null
                    }
                    // Appends the app's version name as strVersion so the page can be shown for
                    // this build.
                    R.id.rl_cpmainmy_aboutus -> {
                        Intent(context, CpWebViewActivity::class.java).apply {
                            putExtra("Url", StringBuilder().append(SiteInfoLoader()
                                    .load(context.getString(R.string.website_id))!!.getSiteMurl())
                                    .append("/home/aboutus?strVersion=")
                                    .append(CommonUtils.getVersionName(context)).toString())
                            putExtra("Title", "关于我们")
                        }
                    }
                    // Nothing is cleared until the user confirms. The confirm path then blanks the
                    // page, uploads the push id while the stored ids are still intact, zeroes the
                    // stored credentials, opens the login screen and finishes the hosting
                    // activity, which must be a CpMainActivity for the cast to succeed.
                    R.id.rl_cpmainmy_logout -> {
                        val builder = AlertDialog.Builder(context)
                        builder.setMessage("确定要退出么？")
                        builder.setTitle("提示")
                        builder.setPositiveButton("确认") { dialog, which ->
                            dialog.dismiss()
                            clearCpInfo()
                            uploadPushRegistrationId()

                            // With CpMainID stored as 0, a later inflateLayout returns before
                            // making any network call.
                            saveInt("CpMainID", 0)
                            saveString("CpCode", "")
                            saveString("CpPassword", "")
                            saveInt("CaMainID", 0)

                            val loginIntent = Intent(context, CpLoginActivity::class.java)
                            context.startActivity(loginIntent)
                            (context as CpMainActivity).finish()

                        }
                        builder.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                        builder.show()
                        null
                    }
                    // Settings needs the account type from the loaded profile, so the row does
                    // nothing until that has loaded.
                    R.id.rl_cpmainmy_account -> if (cpMainInfo == null) null else {
                        Intent(context, CpSettingsActivity::class.java).apply {
                            putExtra("AccountType",
                                    cpMainInfo!!.accountType)
                        }
                    }
                    else -> null
                }
                // Only the branches that returned an intent reach this start. The branches that
                // started their own screen or showed a dialog returned null.
                intent?.let {
                    context.startActivity(it)
                }
            }
        }
    }

    /**
     * Runs the request off the UI thread and shows one toast on the UI thread. "1" means accepted,
     * "-2" a parameter error, and "-101"/"-100" map to the network and data error strings. Any
     * other non-empty code shows the "already contacted an advisor within 20 minutes" message.
     */
    private fun submitContact(strName: String, strMobile: String) {
        doAsync {
            val result = CpApi.submitContact(getIntPref("CaMainID"),
                    getStringPref("CpCode"), strName, strMobile)

            uiThread {
                val strResult = when (result) {
                    "-101" -> getString(R.string.notice_neterror)
                    "-100" -> getString(R.string.notice_dataerror)
                    "-2" -> "参数错误！请退出后重试！"
                    "1" -> "您的请求已经提交，请耐心等待。"
                    "" -> ""
                    else -> "您已经在20分钟之内联系过顾问。"
                }
                showToast(strResult)
            }
        }
    }

    /**
     * true makes the invite view visible and false removes it from the layout with GONE.
     */
    fun setNoViewInfoStatsu(status: Boolean) {
        findViewById<View>(R.id.view_cpmainmy_invite)
                .visibility = if (status) View.VISIBLE else View.GONE

    }

    /**
     * The stored ids are read on the calling thread before the background work starts. The spinner
     * is switched on from the background block through uiThread, the network load then runs off
     * the UI thread, and refreshViews runs back on the UI thread.
     */
    fun inflateLayout() {
        val caMainId = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        cpMainId = getIntPref("CpMainID")

        // A zero id means no one is signed in. This returns before the spinner is touched, so no
        // refresh indicator is left running.
        if (cpMainId == 0) return
        doAsync {
            uiThread { findViewById<SwipeRefreshLayout>(R.id.srl_cpmainmy_main).isRefreshing = true }
            cpMainInfo = CpApi.loadCpMainInfo(caMainId, code)
            uiThread {
                refreshViews()
            }
        }
    }

    /**
     * The spinner is stopped first so that the failure path below also ends it. On failure the
     * previously shown text stays and only a toast appears.
     */
    private fun refreshViews() {
        findViewById<SwipeRefreshLayout>(R.id.srl_cpmainmy_main).isRefreshing = false
        if (cpMainInfo == null) {
            showToast("网络链接错误，信息加载失败，请尝试下拉刷新~")
            return
        }
        // memberType 0 sends the user to complete missing data, 1 is unverified, 2 is verified and
        // 3 is VIP. Any other value leaves the membership text unchanged, but the name, number and
        // stored settings below are still updated.
        when (cpMainInfo!!.memberType) {
            0 -> {
                // Missing basic company info is handled before missing user info. IsMust is true
                // in both cases, and REORDER_TO_FRONT brings an existing instance of the target
                // screen forward instead of stacking a new one.
                val intent = if (!cpMainInfo!!.isBasicInfoComplete) {
                    showToast("您的基本信息不完整，请先完善企业基本信息！")
                    Intent(context, CpBasicInfoActivity::class.java).apply {
                        putExtra("CpMainID", intCpMainID)
                        putExtra("IsMust", true)
                        putExtra("AccountType", cpMainInfo!!.accountType)

                    }
                } else {
                    showToast("您的用户信息不完整，请先完善用户信息！")
                    val intAccountID = getIntPref("CaMainID")
                    Intent(context, CpAccountEditActivity::class.java).apply {
                        putExtra("CaMainID", intAccountID)
                        putExtra("IsMust", true)
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                context.startActivity(intent)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_cpmainmy_membertype).text = "未认证会员"
                findViewById<TextView>(R.id.tv_cpmainmy_desc).text = "成为普通认证会员可同时发布5个职位，可以查看开放简历的联系方式。请到电脑端完成企业认证。"
                showMobileVerifyDialog()
            }
            2 -> {
                findViewById<TextView>(R.id.tv_cpmainmy_membertype).text = if (cpMainInfo!!.isRealName) {
                    "实名认证会员"
                } else {
                    "普通认证会员"
                }
                findViewById<TextView>(R.id.tv_cpmainmy_desc).text = "想获得更多权限，建议您立即申请VIP会员。"
                showMobileVerifyDialog()
            }
            3 -> {
                findViewById<TextView>(R.id.tv_cpmainmy_membertype).text = "VIP会员"
                val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val endDate = cpMainInfo?.vipEndDate!!
                // Integer division truncates toward zero, so an end date 45.5 days away gives 45.
                // An end date that has already passed gives zero or a negative value, which also
                // triggers the renewal warning below.
                val intRemainDays = (endDate.time - Date().time) / 86400000//计算天数

                var strDesc = StringBuilder()
                        .append("有效期至：").append(dateFormatter
                                .format(cpMainInfo?.vipEndDate))
                        .append("\n剩余服务期：").append(intRemainDays).append("天，")
                        .append("剩余简历下载数：").append(cpMainInfo?.remainResumeNum)
                        .append("个；").toString()
                // The total is sent plus remaining, so 20 sent and 80 left shows a total of 100.
                // The SMS line is added only after at least one message has been sent.
                if (cpMainInfo!!.smsSentNum > 0) {
                    strDesc += StringBuilder()
                            .append("短信总数").append(cpMainInfo!!.smsSentNum + cpMainInfo!!.smsRemainNum)
                            .append("条，已发送").append(cpMainInfo!!.smsSentNum)
                            .append("条，剩余").append(cpMainInfo?.smsRemainNum)
                            .append("条；").toString()
                }
                // The refresh count line appears whenever the quota is zero or more.
                if ((cpMainInfo!!.jobRefreshQuota >= 0)) strDesc += StringBuilder()
                        .append("职位刷新数：").append(cpMainInfo!!.jobRefreshNum)
                        .append("个；").toString()
                // The renewal warning appears at 30 or fewer remaining days, 30 included.
                if (intRemainDays <= 30) strDesc += "\n您的VIP会员即将到期，为了不影响您的招聘，请提前续费"
                findViewById<TextView>(R.id.tv_cpmainmy_desc).text = strDesc
                showMobileVerifyDialog()
            }
        }
        findViewById<TextView>(R.id.tv_cpmainmy_cpname).text = cpMainInfo?.cpName
        findViewById<TextView>(R.id.tv_cpmainmy_cpmainid).text = StringBuilder().append("会员编号：").append(cpMainInfo?.cpMainID.toString()).toString()

        // Takes the id the server returned, so later taps and intents use it rather than the value
        // read from preferences.
        intCpMainID = cpMainInfo!!.cpMainID
        // Without a logo URL, the round placeholder set by clearCpInfo stays in place.
        if (cpMainInfo!!.logoUrl.isNotEmpty()) loadLogo()
        if (cpMainInfo!!.advisorID == 0) findViewById<TextView>(R.id.tv_cpmainmy_call).text = "联系我们"
        // These values are written to preferences on every successful load so they can be read
        // back later by key without another request.
        saveBoolean("CpRefreshType", cpMainInfo!!.refreshType)//刷新类型
        saveInt("CpMaxJobNum", cpMainInfo!!.maxJobNum)
        saveInt("CpMemberType", cpMainInfo!!.memberType!!)
        saveString("CpReplyRate", cpMainInfo!!.replyRate)//设置招聘回复率
        saveBoolean("CpSafePassword", cpMainInfo!!.safePassword)
    }

    /**
     * The dialog needs two conditions: the mobile is not yet verified, and the stored
     * "LastCerDate" differs from today's yyyy-MM-dd string. Today's date is saved right after
     * showing, so a second refresh on the same calendar day skips it.
     */
    private fun showMobileVerifyDialog() {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
        // 每天最多提示一次
        val intRemainDays = (dateFormatter.format(Date()) != getStringPref("LastCerDate"))

        if (!cpMainInfo!!.isMobileVerified && intRemainDays) {
            //弹出提示
            val alertDlg = AlertDialog.Builder(context).create()
            val view = View.inflate(context, R.layout.layout_cp_mobile_verify, null)
            // The custom view is set with zero spacing on every side, so the layout supplies all
            // of its own padding.
            alertDlg.setView(view, 0, 0, 0, 0)
            val tv_notice = view.findViewById<TextView>(R.id.tv_cpmobileverify_notice)
            val et_mobile = view.findViewById<EditText>(R.id.et_cpmobileverify_mobile)
            val et_code = view.findViewById<EditText>(R.id.et_cpmobileverify_code)
            val chk_publicmobile = view.findViewById<CheckBox>(R.id.chk_cpmobileverify_mobilepublic)
            val tv_getcode = view.findViewById<TextView>(R.id.tv_cpmobileverify_getcode)
            val btn_confirm = view.findViewById<Button>(R.id.btn_cpmobileverify_confirm)
            val tv_cancel = view.findViewById<TextView>(R.id.tv_cpmobileverify_cancel)
            tv_notice.text = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;人社部办公厅印发《<font color='#2F88E4'>关于进一步加强招聘信息管理的通知</font>》要求网站进一步规范招聘企业信息，因此需要验证下留在网站的手机号，在此也感谢您的理解与支持！")
            // Tapping the notice opens the referenced page in an external viewer through
            // ACTION_VIEW.
            tv_notice.setOnClickListener {
                val uri = Uri.parse("http://www.mohrss.gov.cn/SYrlzyhshbzb/dongtaixinwen/buneiyaowen/201708/t20170818_275898.html")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            }
            // Requests a code only while the label shows the idle text, so taps during a countdown
            // do nothing. A "1" result starts a 180-second countdown. A result with "s" after its
            // first character is read as the seconds still left, so "95s" resumes at 95. A number
            // that cannot be parsed falls back to 180.
            tv_getcode.setOnClickListener {
                val strMobile = et_mobile.text.toString().trim()

                if (tv_getcode.text.toString() == "获取短信验证") {
                    if (strMobile.isEmpty()) {
                        showToast("请输入手机号")
                    } else if (!CommonUtils.isMobile(strMobile)) {
                        showToast("请输入正确的手机号！")
                    } else {
                        doAsync {
                            val result = CpApi.sendVerifyCode(getIntPref("CaMainID"),
                                    getStringPref("CpCode"), strMobile, getString(R.string.app_name))
                            uiThread {
                                when (result) {
                                    "-101" -> showToast(context.getString(R.string.notice_neterror))
                                    "-100" -> showToast(context.getString(R.string.notice_dataerror))
                                    "-1" -> showToast("您输入手机号已经认证过，无法重复认证")
                                    "-2" -> showToast("您输入手机号已经认证过，无法重复认证")
                                    "-4" -> showToast("您输入手机号已经认证过，无法重复认证")
                                    "0" -> showToast("该手机号发送验证码次数过多")
                                    "1" -> {
                                        startCountdown(tv_getcode, 180)
                                    }
                                    else -> if (result.indexOf("s") > 0) {
                                        //返回剩余秒数，继续倒计时
                                        val strTime = result.replace("s", "")
                                        startCountdown(tv_getcode, CommonUtils.parseIntOrDefault(strTime, 180))
                                    } else {
                                        showToast("未知错误，请稍后重试！")
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Checks the fields in order: mobile present, mobile format, then code present. The
            // checkbox is sent to the server as 1 when checked and 0 when not.
            btn_confirm.setOnClickListener {
                var strMobile = et_mobile.text.toString().trim()
                val strVerifyCode = et_code.text.toString().trim()
                val intMobileHidden = if (chk_publicmobile.isChecked) 1 else 0

                if (strMobile.isEmpty()) {
                    showToast("请输入手机号")
                } else if (!CommonUtils.isMobile(strMobile)) {
                    showToast("请输入正确的手机号！")
                } else if (strVerifyCode.isEmpty()) {
                    showToast("请输入短信验证码")
                } else {
                    doAsync {
                        val result = CpApi.bindMobile(
                                getIntPref("CaMainID"), getIntPref("CpMainID"),
                                getStringPref("CpCode"), strMobile, strVerifyCode, intMobileHidden)

                        uiThread {
                            val strMessage = when (result) {
                                "-100" -> context.getString(R.string.notice_dataerror)
                                "-101" -> context.getString(R.string.notice_neterror)
                                "-1" -> "短信验证码错误"
                                "0" -> "系统错误，请稍后再试"
                                "1" -> {
                                    showToast("手机号认证成功！")
                                    alertDlg.dismiss()
                                    return@uiThread
                                }
                                else -> "未知错误，请稍后重试！"
                            }
                            showToast(strMessage)
                        }
                    }
                }
            }
            tv_cancel.setOnClickListener {
                alertDlg.dismiss()
            }
            alertDlg.show()

            // The date is written when the dialog is shown, not when verification succeeds, so
            // cancelling still suppresses the dialog until the next day.
            saveString("LastCerDate", dateFormatter.format(Date()))
        }
    }

    /**
     * Nulling cpMainInfo makes the logo, call, H5 and account rows ignore taps until the next
     * successful load. The placeholder drawable is shown rounded, the same way loadLogo rounds a
     * downloaded logo.
     */
    private fun clearCpInfo() {
        findViewById<TextView>(R.id.tv_cpmainmy_membertype).text = ""
        findViewById<TextView>(R.id.tv_cpmainmy_desc).text = ""
        findViewById<TextView>(R.id.tv_cpmainmy_desc).setOnClickListener(null)
        findViewById<TextView>(R.id.tv_cpmainmy_cpname).text = ""
        findViewById<TextView>(R.id.tv_cpmainmy_cpmainid).text = ""
        cpMainInfo = null
        val bitmap = CommonUtils.decodeResource(context, R.drawable.img_cpmainmy_logo)
        findViewById<ImageView>(R.id.iv_cpmainmy_logo).setImageBitmap(CommonUtils.toRoundBitmap(bitmap))
    }

    /**
     * The first tick fires after one second and then once per second. Each tick is posted through
     * a Handler bound to the calling thread's looper, which is the UI thread when called from
     * uiThread. With seconds 3 the label shows "2秒", then "1秒", then the idle text, and the timer
     * is cancelled. The idle text must match the string the get-code handler checks.
     */
    private fun startCountdown(textView: TextView, seconds: Int) {
        var intTime = seconds
        val timer = Timer()
        val handler = Handler()
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    intTime -= 1
                    textView.text = StringBuilder().append(intTime).append("秒").toString()
                    if (intTime <= 0) {
                        textView.text = "获取短信验证"
                        timer.cancel()
                    }
                }
            }
        }, 1000, 1000)
    }

    /**
     * The upload runs in the background and its result is not checked, so logout continues without
     * waiting for it.
     */
    private fun uploadPushRegistrationId() {
        // The registration id and the stored ids are read on the calling thread, before the logout
        // handler zeroes the ids, so the upload names the account being logged out.
        val registrationID = JPushInterface.getRegistrationID(context)
        val caMainId = getIntPref("CaMainID")
        val code = getStringPref("CpCode")
        doAsync {
            CpApi.uploadPushId(caMainId, registrationID, code)
        }
    }

    /**
     * The downloaded logo is scaled to the placeholder drawable's width and height, so it fills
     * the same space, then rounded and set on the UI thread.
     */
    private fun loadLogo() {
        doAsync {
            val bmCpLogo = CommonUtils.loadBitmapFromUrl(cpMainInfo?.logoUrl)
            val bmLogoEx = CommonUtils.decodeResource(context, R.drawable.img_cpmainmy_logo)

            uiThread {
                val iv_logo = findViewById<ImageView>(R.id.iv_cpmainmy_logo)
                iv_logo.setImageBitmap(CommonUtils
                        .toRoundBitmap(CommonUtils.scaleBitmap(bmCpLogo, bmLogoEx.width, bmLogoEx.height)))
            }
        }
    }
}
