/*
 * Builds the invitation tab: a swipeable panel of six entries. Each entry shows a badge count, a
 * latest message and a date. Tapping an entry opens its own activity, or the login screen when the
 * stored PaMainID is 0. Swiping down calls inflateLayout. inflateLayout reads PaMainID and Code
 * from preferences and fetches a PaInvitInfo through PaApi on an AsyncTask. setResultView then
 * writes that result into the views on the UI thread. bindWidgets must run before inflateLayout,
 * because inflateLayout and its task use the lateinit refreshLayout that bindWidgets assigns;
 * touching it earlier throws UninitializedPropertyAccessException.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.activity.PaAppliedActivity
import com.zendaza.androidproject51rc.pa.activity.PaAttentionActivity
import com.zendaza.androidproject51rc.pa.activity.PaCvVisitActivity
import com.zendaza.androidproject51rc.pa.activity.PaInterviewActivity
import com.zendaza.androidproject51rc.pa.activity.PaInvitActivity
import com.zendaza.androidproject51rc.pa.activity.PaLoginActivity
import com.zendaza.androidproject51rc.pa.activity.PaYourfoodActivity
import com.zendaza.androidproject51rc.pa.bean.PaInvitInfo
import java.text.SimpleDateFormat

/**
 * Description: "邀约"页面的布局.
 */

class PaMainInvitLayout(context: Context) : BaseFrameLayout(context) {

    // Widgets
    private lateinit var interviewLayout: RelativeLayout
    private lateinit var invitLayout: RelativeLayout
    private lateinit var cpvisitLayout: RelativeLayout
    private lateinit var myattentionLayout: RelativeLayout
    private lateinit var yourfoodLayout: RelativeLayout
    private lateinit var applyLayout: RelativeLayout
    private lateinit var titleView: TextView
    /**
     * Shared by the swipe gesture and the loader. onPreExecute turns its spinner on, and
     * onPostExecute or the early return for PaMainID 0 turns it off.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var toolbar: Toolbar

    /**
     * 绑定各种View的变量
     */
    override fun bindWidgets(onClickListener: View.OnClickListener) {
        titleView = findViewById(R.id.tv_mainpainvit_title) as TextView
        titleView.text = "邀约"
        refreshLayout = findViewById(R.id.srl_mainpainvit_main) as SwipeRefreshLayout
        // A pull-to-refresh gesture runs the same load as any direct call to inflateLayout, so the
        // spinner and result handling behave the same either way.
        refreshLayout.setOnRefreshListener { inflateLayout() }
        applyLayout = findViewById(R.id.rl_mainpainvit_apply) as RelativeLayout
        // All six entries get the one listener passed in, so that listener must tell them apart by
        // view id, as the listener built in getClickListener does.
        applyLayout.setOnClickListener(onClickListener)
        interviewLayout = findViewById(R.id.rl_mainpainvit_interview) as RelativeLayout
        interviewLayout.setOnClickListener(onClickListener)
        invitLayout = findViewById(R.id.rl_mainpainvit_invit) as RelativeLayout
        invitLayout.setOnClickListener(onClickListener)
        cpvisitLayout = findViewById(R.id.rl_mainpainvit_cpvisit) as RelativeLayout
        cpvisitLayout.setOnClickListener(onClickListener)
        myattentionLayout = findViewById(R.id.rl_mainpainvit_myattention) as RelativeLayout
        myattentionLayout.setOnClickListener(onClickListener)
        yourfoodLayout = findViewById(R.id.rl_mainpainvit_yourfood) as RelativeLayout
        yourfoodLayout.setOnClickListener(onClickListener)
        toolbar = findViewById(R.id.tb_mainpainvit_title) as Toolbar
    }

    /**
     * 返回监听点击事件
     */
    override fun getClickListener(): View.OnClickListener =
        View.OnClickListener { view ->
            var intent: Intent
            // PaMainID is read again on every tap rather than cached at bind time, so a login that
            // happens after binding takes effect on the next tap. A value of 0 is treated as not
            // logged in.
            val mainid = getIntPref("PaMainID")
            // Every branch follows one pattern. With mainid 0 it shows the notice_login toast and
            // opens PaLoginActivity; otherwise it opens that entry's activity. For example,
            // tapping rl_mainpainvit_cpvisit while PaMainID is 0 opens PaLoginActivity, not
            // PaCvVisitActivity. A view id that matches no branch does nothing.
            when (view.id) {
                R.id.rl_mainpainvit_apply -> // 申请
                    if (mainid == 0) {
                        showToast(context.getString(R.string.notice_login))
                        intent = Intent(context, PaLoginActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        intent = Intent(context, PaAppliedActivity::class.java)
                        context.startActivity(intent)
                    }
                R.id.rl_mainpainvit_interview -> // 面试
                    if (mainid == 0) {
                        showToast(context.getString(R.string.notice_login))
                        intent = Intent(context, PaLoginActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        intent = Intent(context, PaInterviewActivity::class.java)
                        context.startActivity(intent)
                    }
                R.id.rl_mainpainvit_invit -> // 邀请
                    if (mainid == 0) {
                        showToast(context.getString(R.string.notice_login))
                        intent = Intent(context, PaLoginActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        intent = Intent(context, PaInvitActivity::class.java)
                        context.startActivity(intent)
                    }
                R.id.rl_mainpainvit_cpvisit -> // 谁看过我
                    if (mainid == 0) {
                        showToast(context.getString(R.string.notice_login))
                        intent = Intent(context, PaLoginActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        intent = Intent(context, PaCvVisitActivity::class.java)
                        context.startActivity(intent)
                    }
                R.id.rl_mainpainvit_myattention -> // 我的关注
                    if (mainid == 0) {
                        showToast(context.getString(R.string.notice_login))
                        intent = Intent(context, PaLoginActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        intent = Intent(context, PaAttentionActivity::class.java)
                        context.startActivity(intent)
                    }
                R.id.rl_mainpainvit_yourfood -> // 你的口味
                    if (mainid == 0) {
                        showToast(context.getString(R.string.notice_login))
                        intent = Intent(context, PaLoginActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        intent = Intent(context, PaYourfoodActivity::class.java)
                        context.startActivity(intent)
                    }
            }
        }

    /**
     * 返回布局文件的layout id
     */
    override fun getLayoutResId(): Int {
        // This layout must contain every id looked up in bindWidgets and setResultView. The casts
        // there throw if a view is missing or has another type.
        return R.layout.layout_pamain_invit
    }

    /**
     * 加载邀约数据
     */
    fun inflateLayout() {
        // Both preference values are read on the calling thread before the task starts. The
        // background lambda captures them, so later preference changes do not affect a request
        // already in flight.
        val mainid = getIntPref("PaMainID")
        val strCode = getStringPref("Code")
        // With no stored PaMainID nothing is fetched and the refresh indicator is turned off.
        if (mainid == 0) {
            refreshLayout.isRefreshing = false
            return
        }
        // onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
        // thread. That keeps the network call off the UI thread while view updates stay on it.
        // Each call creates and executes a fresh task.
        object : AsyncTask<Void, Void, PaInvitInfo>() {
            /**
             * A null PaInvitInfo from PaApi is passed on unchanged; setResultView turns it into
             * the network-error toast.
             */
            override fun doInBackground(vararg voids: Void): PaInvitInfo? = PaApi.getMainInvitData(mainid, strCode)

            override fun onPostExecute(result: PaInvitInfo?) {
                super.onPostExecute(result)
                // The spinner is cleared before rendering, so it stops even when the result is
                // null and setResultView returns early.
                refreshLayout.isRefreshing = false
                setResultView(result)
            }

            override fun onPreExecute() {
                super.onPreExecute()
                // The spinner is set here too, so it shows when inflateLayout is called from code
                // and not only during a swipe.
                refreshLayout.isRefreshing = true
            }
        }.execute()
    }

    /**
     * 设置返回结果
     */
    private fun setResultView(result: PaInvitInfo?) {
        // On a null result only the notice_neterror toast appears. All count, message and date
        // views keep whatever they showed before.
        if (result == null) {
            showToast(context.getString(R.string.notice_neterror))
            return
        }
        // The "MM-dd" pattern gives month and day only, each two digits. A date on the fifth of
        // March prints as "03-05", and the year and time are dropped. One formatter serves all six
        // sections.
        val sdf = SimpleDateFormat("MM-dd")
        // The other five sections repeat this block. With a count above 0, the badge becomes
        // visible with the number, and the message and date come from the result. Otherwise the
        // badge is hidden, the message becomes the "暂无消息" placeholder and the date is blanked. For
        // example, applyCount 3 shows "3", and applyCount 0 hides the badge.
        if (result.applyCount > 0) {
            findViewById<View>(R.id.tv_mainpainvit_apply_count).visibility = View.VISIBLE
            val tvApplyCount = findViewById(R.id.tv_mainpainvit_apply_count) as TextView
            // Adding "" leaves the string from toString() unchanged, so the badge shows only the
            // decimal count.
            tvApplyCount.text = result.applyCount.toString() + ""
            val tvApplyNotice = findViewById(R.id.tv_mainpainvit_apply_notice) as TextView
            tvApplyNotice.text = result.applyMessage
            val tvApplyDate = findViewById(R.id.tv_mainpainvit_apply_date) as TextView
            tvApplyDate.text = sdf.format(result.applyDate)
        } else {
            // GONE rather than INVISIBLE removes the badge from the layout, so it takes no space
            // when there is nothing to count.
            findViewById<View>(R.id.tv_mainpainvit_apply_count).visibility = View.GONE
            val tvApplyNotice = findViewById(R.id.tv_mainpainvit_apply_notice) as TextView
            tvApplyNotice.text = "暂无消息"
            val tvApplyDate = findViewById(R.id.tv_mainpainvit_apply_date) as TextView
            tvApplyDate.text = ""
        }

        // Interview section, same rules as the apply section: counts of 0 or below hide the badge
        // and show the placeholder.
        if (result.interviewCount > 0) {
            findViewById<View>(R.id.tv_mainpainvit_interview_count).visibility = View.VISIBLE
            val tvInterviewCount = findViewById(R.id.tv_mainpainvit_interview_count) as TextView
            tvInterviewCount.text = result.interviewCount.toString() + ""
            val tvInterviewNotice = findViewById(R.id.tv_mainpainvit_interview_notice) as TextView
            tvInterviewNotice.text = result.interviewMessage
            val tvInterviewDate = findViewById(R.id.tv_mainpainvit_interview_date) as TextView
            tvInterviewDate.text = sdf.format(result.interviewDate)
        } else {
            findViewById<View>(R.id.tv_mainpainvit_interview_count).visibility = View.GONE
            val tvInterviewNotice = findViewById(R.id.tv_mainpainvit_interview_notice) as TextView
            tvInterviewNotice.text = "暂无消息"
            val tvInterviewDate = findViewById(R.id.tv_mainpainvit_interview_date) as TextView
            tvInterviewDate.text = ""
        }

        // Invitation section, same rules, driven by invitCount, invitMessage and invitDate.
        if (result.invitCount > 0) {
            findViewById<View>(R.id.tv_mainpainvit_invit_count).visibility = View.VISIBLE
            val tvInvitCount = findViewById(R.id.tv_mainpainvit_invit_count) as TextView
            tvInvitCount.text = result.invitCount.toString() + ""
            val tvInvitNotice = findViewById(R.id.tv_mainpainvit_invit_notice) as TextView
            tvInvitNotice.text = result.invitMessage
            val tvInvitDate = findViewById(R.id.tv_mainpainvit_invit_date) as TextView
            tvInvitDate.text = sdf.format(result.invitDate)
        } else {
            findViewById<View>(R.id.tv_mainpainvit_invit_count).visibility = View.GONE
            val tvInvitNotice = findViewById(R.id.tv_mainpainvit_invit_notice) as TextView
            tvInvitNotice.text = "暂无消息"
            val tvInvitDate = findViewById(R.id.tv_mainpainvit_invit_date) as TextView
            tvInvitDate.text = ""
        }

        // Visitor section, same rules, driven by cpVisitCount, cpVisitMessage and cpVisitDate.
        if (result.cpVisitCount > 0) {
            findViewById<View>(R.id.tv_mainpainvit_cpvisit_count).visibility = View.VISIBLE
            val tvCpvisitCount = findViewById(R.id.tv_mainpainvit_cpvisit_count) as TextView
            tvCpvisitCount.text = result.cpVisitCount.toString() + ""
            val tvCpvisitNotice = findViewById(R.id.tv_mainpainvit_cpvisit_notice) as TextView
            tvCpvisitNotice.text = result.cpVisitMessage
            val tvCpvisitDate = findViewById(R.id.tv_mainpainvit_cpvisit_date) as TextView
            tvCpvisitDate.text = sdf.format(result.cpVisitDate)
        } else {
            findViewById<View>(R.id.tv_mainpainvit_cpvisit_count).visibility = View.GONE
            val tvCpvisitNotice = findViewById(R.id.tv_mainpainvit_cpvisit_notice) as TextView
            tvCpvisitNotice.text = "暂无消息"
            val tvCpvisitDate = findViewById(R.id.tv_mainpainvit_cpvisit_date) as TextView
            tvCpvisitDate.text = ""
        }

        // Attention section, same rules, driven by myAttentionCount, myAttentionMessage and
        // myAttentionDate.
        if (result.myAttentionCount > 0) {
            findViewById<View>(R.id.tv_mainpainvit_myattention_count).visibility = View.VISIBLE
            val tvMyattentionCount = findViewById(R.id.tv_mainpainvit_myattention_count) as TextView
            tvMyattentionCount.text = result.myAttentionCount.toString() + ""
            val tvMyattentionNotice = findViewById(R.id.tv_mainpainvit_myattention_notice) as TextView
            tvMyattentionNotice.text = result.myAttentionMessage
            val tvMyattentionDate = findViewById(R.id.tv_mainpainvit_myattention_date) as TextView
            tvMyattentionDate.text = sdf.format(result.myAttentionDate)
        } else {
            findViewById<View>(R.id.tv_mainpainvit_myattention_count).visibility = View.GONE
            val tvMyattentionNotice = findViewById(R.id.tv_mainpainvit_myattention_notice) as TextView
            tvMyattentionNotice.text = "暂无消息"
            val tvMyattentionDate = findViewById(R.id.tv_mainpainvit_myattention_date) as TextView
            tvMyattentionDate.text = ""
        }

        // yourFood section. It differs from the others only in that its date lookup and formatting
        // sit inside a try.
        if (result.yourFoodCount > 0) {
            findViewById<View>(R.id.tv_mainpainvit_yourfood_count).visibility = View.VISIBLE
            val tvYourfoodCount = findViewById(R.id.tv_mainpainvit_yourfood_count) as TextView
            tvYourfoodCount.text = result.yourFoodCount.toString() + ""
            val tvYourfoodNotice = findViewById(R.id.tv_mainpainvit_yourfood_notice) as TextView
            tvYourfoodNotice.text = result.yourFoodMessage
            // Any exception from finding or casting the date view, or from formatting
            // yourFoodDate, is caught here and discarded. The badge and message are already set by
            // then. The date view keeps its previous text, which may be a stale date or an empty
            // string.
            try {
                val tvYourfoodDate = findViewById(R.id.tv_mainpainvit_yourfood_date) as TextView
                tvYourfoodDate.text = sdf.format(result.yourFoodDate)
            } catch (e: Exception) {
                // 日期无法显示时忽略
            }

        } else {
            // With no yourFood items, the date is cleared outside any try. So a missing or wrongly
            // typed date view would throw here, unlike in the branch above.
            findViewById<View>(R.id.tv_mainpainvit_yourfood_count).visibility = View.GONE
            val tvYourfoodNotice = findViewById(R.id.tv_mainpainvit_yourfood_notice) as TextView
            tvYourfoodNotice.text = "暂无消息"
            val tvYourfoodDate = findViewById(R.id.tv_mainpainvit_yourfood_date) as TextView
            tvYourfoodDate.text = ""
        }

    }
}
