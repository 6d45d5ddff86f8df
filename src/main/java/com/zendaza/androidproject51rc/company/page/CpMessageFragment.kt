/*
 * Hosts the employer's message area as a three-page ViewPager with three tab headers and unread
 * badges. The pages are chats, the interview schedule and apply invitations. initView builds the
 * child pages once and passes TabPosition to the schedule page. After that, every page change,
 * whether from a tab click, a swipe or the fragment being shown again, goes through showPage.
 * showPage restyles the tabs, enables reloading only for the chat list and refetches the visible
 * page. Badge counts come from the company info cached in SharePreferenceManager, and they are
 * redrawn on resume and when the fragment is shown again.
 */
package com.zendaza.androidproject51rc.company.page

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.MyViewPagerAdapter
import com.zendaza.androidproject51rc.company.page.messages.InterviewScheduleFragment
import com.zendaza.androidproject51rc.company.page.messages.InvitationToApplyFragment
import com.zendaza.androidproject51rc.company.page.messages.MessageListFragment
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper

import java.util.ArrayList

/**
 * 消息：聊聊(0)、面试日程(1)、邀请投递(2)，arguments 的 TabPosition 选择显示哪一页
 */
class CpMessageFragment : BaseFragment(), View.OnClickListener {

    /**
     * These are created once in initView so that showPage and requestCpMessageIndexData can call
     * into them directly. They are non-null only after onViewCreated.
     */
    private var mMessageListFragment: MessageListFragment? = null
    private var mInterviewScheduleFragment: InterviewScheduleFragment? = null
    private var mInvitationToApplyFragment: InvitationToApplyFragment? = null

    private var fragmentList: ArrayList<Fragment>? = null
    private var mFragmentAdapter: MyViewPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before viewListener registers the page listener. Setting the starting page
        // therefore fires no onPageSelected and requests no data; initView styles the first tab
        // itself.
        initView()
        viewListener()
    }

    /**
     * Status bar styling and badges are reapplied on every resume, because both depend on state
     * outside this fragment: the activity window and the cached company info.
     */
    override fun onResume() {
        super.onResume()
        setShowStatus()
        setShowNoView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The safe call covers the case where the fragment is hidden before onViewCreated has
            // created the pages.
            mMessageListFragment?.setIsCanReload(false)
        } else {
            setShowNoView()
            // The tab is re-read from arguments on every show, so a TabPosition changed since
            // creation takes effect. Missing arguments or a missing key both yield 0.
            val position = if (arguments == null) 0 else arguments!!.getInt("TabPosition")
            // Setting currentItem to the page already shown fires no onPageSelected. The else
            // branch therefore calls showPage directly so the tabs still restyle and the data
            // still refetches. For example, if page 1 is shown and 1 is requested, the call goes
            // straight to showPage(1).
            if (requireView().findViewById<ViewPager>(R.id.cp_message_vp).currentItem != position) {
                requireView().findViewById<ViewPager>(R.id.cp_message_vp).currentItem = position
            } else {
                showPage(position)
            }
        }
    }

    /**
     * Makes the status bar immersive with dark icons. It falls back to a white bar colour when
     * setStatusBarDarkTheme reports false. It then pads the root layout by the status bar height
     * so the content starts below the bar.
     */
    private fun setShowStatus() {
        XStatusBarHelper.immersiveStatusBar(activity, 0f)
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setTranslucentStatus(activity)
        if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) {
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity!!, R.color.white))
        }
        // Heights of 80 or more get 15 extra: a height of 90 gives top padding 105, while 60 gives
        // exactly 60.
        if (MyApplication.getStateBar() >= 80) {
            requireView().findViewById<LinearLayout>(R.id.cp_message_parent_ll).setPadding(0, MyApplication.getStateBar() + 15, 0, 0)
        } else {
            requireView().findViewById<LinearLayout>(R.id.cp_message_parent_ll).setPadding(0, MyApplication.getStateBar(), 0, 0)
        }
    }

    /**
     * The pages are added to the adapter in tab order (0 chats, 1 schedule, 2 invitations). This
     * keeps the pager index, the tab index and the when branches in onClick and
     * requestCpMessageIndexData all in agreement.
     */
    private fun initView() {
        val position = if (arguments == null) 0 else arguments!!.getInt("TabPosition")
        mMessageListFragment = MessageListFragment()
        mInterviewScheduleFragment = InterviewScheduleFragment()
        // Only the schedule page gets the starting TabPosition, through its own arguments bundle.
        val bundle = Bundle()
        bundle.putInt("TabPosition", position)
        mInterviewScheduleFragment!!.arguments = bundle
        mInvitationToApplyFragment = InvitationToApplyFragment()
        fragmentList = ArrayList()
        fragmentList!!.add(mMessageListFragment!!)
        fragmentList!!.add(mInterviewScheduleFragment!!)
        fragmentList!!.add(mInvitationToApplyFragment!!)
        // childFragmentManager ties the pages to this fragment's lifecycle rather than to the
        // activity's.
        mFragmentAdapter = MyViewPagerAdapter(childFragmentManager, fragmentList!!)
        requireView().findViewById<ViewPager>(R.id.cp_message_vp).adapter = mFragmentAdapter
        requireView().findViewById<ViewPager>(R.id.cp_message_vp).currentItem = position
        setShowTag(position)
        // Reloading is enabled for the chat list only when it is the starting page; later switches
        // update this in showPage.
        mMessageListFragment!!.setIsCanReload(position == 0)
    }

    private fun viewListener() {
        requireView().findViewById<LinearLayout>(R.id.cp_message_ll1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cp_message_ll2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cp_message_ll3).setOnClickListener(this)
        // Swipes and programmatic currentItem changes both arrive at onPageSelected, which passes
        // them on to showPage.
        requireView().findViewById<ViewPager>(R.id.cp_message_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                showPage(position)
            }
        })
    }

    /**
     * Tab headers only move the pager; styling and loading follow from onPageSelected. Clicking
     * the tab that is already shown therefore does nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_message_ll1 -> requireView().findViewById<ViewPager>(R.id.cp_message_vp).currentItem = 0
            R.id.cp_message_ll2 -> requireView().findViewById<ViewPager>(R.id.cp_message_vp).currentItem = 1
            R.id.cp_message_ll3 -> requireView().findViewById<ViewPager>(R.id.cp_message_vp).currentItem = 2
        }
    }

    /**
     * 切到某一页：只有聊聊页定时刷新，并重新获取该页数据
     */
    private fun showPage(position: Int) {
        setShowTag(position)
        mMessageListFragment!!.setIsCanReload(position == 0)
        // The data request chooses its page from the pager's currentItem, not from position, so
        // the two must agree when this runs.
        requestCpMessageIndexData()
    }

    /**
     * Highlights the tab at position in blue bold and resets the other two to black normal. A
     * position outside 0..2 leaves all three tabs plain.
     */
    private fun setShowTag(position: Int) {
        val tvs = arrayOf(R.id.cp_message_tv1, R.id.cp_message_tv2, R.id.cp_message_tv3)
        for (i in tvs.indices) {
            val tv = requireView().findViewById<TextView>(tvs[i])
            if (i == position) {
                tv.setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tv.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    /**
     * 聊聊、面试、邀请的未读数（CpMainActivity 每次取到用户信息后调用）
     */
    fun setShowNoView() {
        // Does nothing when there is no view or no cached company info, so it can be called at any
        // point in the fragment's lifecycle.
        if (view == null || SharePreferenceManager.getInstance().cpMain == null) {
            return
        }
        val userInfo = SharePreferenceManager.getInstance().cpMain.userInfo
        setUnReadNum(requireView().findViewById(R.id.cp_message_unread_tv1), userInfo.chatNoView)
        setUnReadNum(requireView().findViewById(R.id.cp_message_unread_tv2), userInfo.interviewNoView)
        setUnReadNum(requireView().findViewById(R.id.cp_message_unread_tv3), userInfo.intentionNoView)
    }

    /**
     * Counts from 1 to 99 are shown as they are, larger counts are capped (120 shows "99+"), and
     * zero or negative counts hide the badge.
     */
    private fun setUnReadNum(tv: TextView, num: Int) {
        if (num > 0) {
            tv.visibility = View.VISIBLE
            tv.text = if (num > 99) "99+" else num.toString()
        } else {
            tv.visibility = View.GONE
        }
    }

    /**
     * 从第一页重新获取当前页的数据
     */
    fun requestCpMessageIndexData() {
        // Refreshes only the page currently shown. The call is skipped if that child page has not
        // created its view yet.
        if (view == null) {
            return
        }
        when (requireView().findViewById<ViewPager>(R.id.cp_message_vp).currentItem) {
            0 -> if (mMessageListFragment!!.view != null) mMessageListFragment!!.requestMessageData()
            1 -> if (mInterviewScheduleFragment!!.view != null) mInterviewScheduleFragment!!.requestInvitationScheduData()
            2 -> if (mInvitationToApplyFragment!!.view != null) mInvitationToApplyFragment!!.requestInvitationData()
        }
    }
}
