/*
 * Hosts seven child pages in a ViewPager and keeps a row of seven tab labels in step with it.
 * initView builds the pages and opens the one chosen by the type argument, and viewListener then
 * wires up tab clicks and page swipes. Both paths end in setShow, which restyles the tabs. The
 * page list and tabIds share one index, so pager position n is always tab n.
 */
package com.zendaza.androidproject51rc.personal.process

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter
import com.zendaza.androidproject51rc.personal.process.reply.ApplicationInvitationFragment
import com.zendaza.androidproject51rc.personal.process.reply.ApplicationProgressFragment
import com.zendaza.androidproject51rc.personal.process.reply.AssessmentCPFragment
import com.zendaza.androidproject51rc.personal.process.reply.AssessmentSelfFragment
import com.zendaza.androidproject51rc.personal.process.reply.AttentionMeFragment
import com.zendaza.androidproject51rc.personal.process.reply.ILoveFragment
import com.zendaza.androidproject51rc.personal.process.reply.InterviewFragment

/**
 * 求职者主页面的反馈页：申请进展(0)、面试邀请(1)、投递邀请(2)、我的测评(3)、测评邀请(4)、谁看过我(5)、我的关注(6)。
 * arguments 的 type（PaMainActivity 按 flag=3 传入）选择打开的页：1 申请进展，2 面试邀请，3 投递邀请，4 我的测评，6 我的关注
 */
class PaReplyFragment : BaseFragment(), View.OnClickListener {

    /**
     * This order must match the order in which initView adds the pages, since onClick and setShow
     * use an index into this array as the pager position.
     */
    private val tabIds = arrayOf(R.id.pa_reply_tab_tv1, R.id.pa_reply_tab_tv2, R.id.pa_reply_tab_tv3, R.id.pa_reply_tab_tv4,
        R.id.pa_reply_tab_tv5, R.id.pa_reply_tab_tv6, R.id.pa_reply_tab_tv7)
    private var fragmentList: ArrayList<Fragment>? = null
    private var mAdapter: MyPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pa_reply, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    private fun initView() {
        fragmentList = ArrayList()
        fragmentList!!.add(ApplicationProgressFragment())
        fragmentList!!.add(InterviewFragment())
        fragmentList!!.add(ApplicationInvitationFragment())
        fragmentList!!.add(AssessmentSelfFragment())
        fragmentList!!.add(AssessmentCPFragment())
        fragmentList!!.add(AttentionMeFragment())
        fragmentList!!.add(ILoveFragment())
        mAdapter = MyPagerAdapter(childFragmentManager, fragmentList)
        requireView().findViewById<ViewPager>(R.id.pa_reply_vp).adapter = mAdapter
        // With no arguments the type is 0, and a Bundle that lacks "type" also gives 0 from
        // getInt.
        val type = if (arguments == null) 0 else arguments!!.getInt("type")
        // Maps the type to a page index, with 1, 5 and any unknown value falling to page 0.
        // Example: type 4 opens index 3, and type 6 opens index 6, the last page.
        val position = when (type) {
            2 -> 1
            3 -> 2
            4 -> 3
            6 -> 6
            else -> 0
        }
        // setShow is called directly because the page listener in viewListener is not yet
        // registered when this item is set.
        requireView().findViewById<ViewPager>(R.id.pa_reply_vp).currentItem = position
        setShow(position)
    }

    private fun viewListener() {
        // All seven tabs share this fragment as their click handler, so onClick tells them apart
        // by view id.
        for (id in tabIds) {
            requireView().findViewById<TextView>(id).setOnClickListener(this)
        }
        requireView().findViewById<ViewPager>(R.id.pa_reply_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Swiping keeps the tab styles in step with the page.
            override fun onPageSelected(position: Int) {
                setShow(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onClick(v: View?) {
        // indexOf turns the clicked tab's id into its position; since only the tab views are
        // registered, the id is always found. When the page changes, the pager fires
        // onPageSelected, which restyles the tabs.
        requireView().findViewById<ViewPager>(R.id.pa_reply_vp).currentItem = tabIds.indexOf(v!!.id)
    }

    private fun setShow(position: Int) {
        // Every tab is reset on each call, so exactly one tab, the one at position, ends up blue
        // and bold.
        for (i in tabIds.indices) {
            val tv = requireView().findViewById<TextView>(tabIds[i])
            if (i == position) {
                tv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_blue))
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }
}
