/*
 * Hosts five CvManagerIndexFragment lists in a ViewPager, each created with a "flag" argument from
 * 0 to 4, and keeps the five tab labels, the shown page and mCurrentShowTab in step. Tab taps and
 * swipes both move the ViewPager, and its onPageSelected records the tab, restyles the labels and
 * reloads that list. onHiddenChanged either switches page the same way or reloads the current list
 * directly. The job filter text and the unread badges are redrawn from MyApplication.mJobListBean
 * and the cached cpMain user info on resume and each time the fragment is shown again.
 */
package com.zendaza.androidproject51rc.company.page

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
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
import com.zendaza.androidproject51rc.company.page.cvmanager.CvManagerIndexFragment
import com.zendaza.androidproject51rc.company.page.cvmanager.SelectJobActivity
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper

import java.util.ArrayList

/**
 * 简历管理：应聘箱、推荐简历、下载简历、收藏简历、谁看过我五个列表（CvManagerIndexFragment，flag 0-4）
 */
class CvManagerFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the five child lists in page order, so index i is the list created with flag i;
     * requestCvListData finds the list to reload here by mCurrentShowTab.
     */
    private var fragmentList: ArrayList<Fragment>? = null
    private var mFragmentAdapter: MyViewPagerAdapter? = null

    /**
     * 当前显示的列表（0:应聘箱; 1:推荐简历; 2:下载简历; 3:收藏简历; 4: 谁看过我）
     */
    var mCurrentShowTab = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cv_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    /**
     * Status bar setup and top padding run on every resume rather than once, so they are applied
     * again whenever the fragment comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        setShowStatus()
        setShowJob()
        setShowUnView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setShowJob()
            setShowUnView()
            // 职位列表点了"应聘"/"推荐"时带着要显示的列表过来，否则刷新当前列表
            val tabPosition = MyApplication.mJobListBean?.tabPosition ?: -1
            // Changing currentItem fires onPageSelected, which updates mCurrentShowTab and
            // reloads, so only the else branch needs its own request. For example, tabPosition 1
            // while tab 0 shows switches to page 1; tabPosition 1 while tab 1 shows, or -1 when no
            // job bean is set, reloads the current list.
            if (tabPosition in 0..4 && tabPosition != mCurrentShowTab) {
                requireView().findViewById<ViewPager>(R.id.cv_manager_vp).currentItem = tabPosition
            } else {
                requestCvListData()
            }
        }
    }

    private fun setShowStatus() {
        XStatusBarHelper.immersiveStatusBar(activity, 0f)
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setTranslucentStatus(activity)
        if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) {
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity!!, R.color.white))
        }
        // Status bar heights of 80 or more get 15 extra units of top padding: a height of 84 gives
        // padding 99, while 60 gives exactly 60.
        if (MyApplication.getStateBar() >= 80) {
            requireView().findViewById<LinearLayout>(R.id.cv_manager_parent_ll).setPadding(0, MyApplication.getStateBar() + 15, 0, 0)
        } else {
            requireView().findViewById<LinearLayout>(R.id.cv_manager_parent_ll).setPadding(0, MyApplication.getStateBar(), 0, 0)
        }
    }

    private fun initView() {
        fragmentList = ArrayList()
        // The loop index becomes the child's "flag", so the page order must match the label order
        // used by setShowTag and the tab order in onClick.
        for (i in 0..4) {
            val fragment = CvManagerIndexFragment()
            val bundle = Bundle()
            bundle.putInt("flag", i)
            fragment.arguments = bundle
            fragmentList!!.add(fragment)
        }
        // 子列表通过 parentFragment 读取 mCurrentShowTab，所以用 childFragmentManager
        mFragmentAdapter = MyViewPagerAdapter(childFragmentManager, fragmentList!!)
        requireView().findViewById<ViewPager>(R.id.cv_manager_vp).adapter = mFragmentAdapter
        val tabPosition = MyApplication.mJobListBean?.tabPosition ?: -1
        // initView runs before viewListener attaches the page listener, so setting currentItem
        // here does not fire onPageSelected; that is why mCurrentShowTab is assigned by hand.
        // Values outside 0..4, including the -1 fallback, keep tab 0.
        if (tabPosition in 0..4) {
            mCurrentShowTab = tabPosition
            requireView().findViewById<ViewPager>(R.id.cv_manager_vp).currentItem = tabPosition
        }
        setShowTag(mCurrentShowTab)
    }

    private fun viewListener() {
        requireView().findViewById<TextView>(R.id.cv_manager_job_tv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cv_manager_ll1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cv_manager_ll2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cv_manager_ll3).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cv_manager_ll4).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cv_manager_ll5).setOnClickListener(this)
        requireView().findViewById<ViewPager>(R.id.cv_manager_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Every page change passes through here, whether it comes from a swipe, a tab tap or
            // onHiddenChanged: the tab is recorded, its label is highlighted and the list is
            // reloaded from the first page.
            override fun onPageSelected(position: Int) {
                mCurrentShowTab = position
                setShowTag(position)
                requestCvListData()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            //选择职位
            R.id.cv_manager_job_tv -> startActivity(Intent(activity, SelectJobActivity::class.java))
            // Tabs only move the ViewPager, and the styling and reload follow from onPageSelected.
            // Tapping the tab that is already shown leaves the page unchanged, so nothing is
            // reloaded.
            R.id.cv_manager_ll1 -> requireView().findViewById<ViewPager>(R.id.cv_manager_vp).currentItem = 0
            R.id.cv_manager_ll2 -> requireView().findViewById<ViewPager>(R.id.cv_manager_vp).currentItem = 1
            R.id.cv_manager_ll3 -> requireView().findViewById<ViewPager>(R.id.cv_manager_vp).currentItem = 2
            R.id.cv_manager_ll4 -> requireView().findViewById<ViewPager>(R.id.cv_manager_vp).currentItem = 3
            R.id.cv_manager_ll5 -> requireView().findViewById<ViewPager>(R.id.cv_manager_vp).currentItem = 4
        }
    }

    /**
     * 当前筛选的职位
     */
    private fun setShowJob() {
        // With no job bean, or a bean with an empty name, the filter shows 全部职位.
        if (MyApplication.mJobListBean == null || TextUtils.isEmpty(MyApplication.mJobListBean.name)) {
            requireView().findViewById<TextView>(R.id.cv_manager_job_tv).text = "全部职位"
        } else {
            requireView().findViewById<TextView>(R.id.cv_manager_job_tv).text = MyApplication.mJobListBean.name
        }
    }

    private fun setShowTag(position: Int) {
        // Label ids are listed in tab order. The label at the given position turns blue and bold
        // and the rest turn black and normal, so a position outside 0..4 leaves every label
        // unselected.
        val tvs = arrayOf(R.id.cv_manager_tv1, R.id.cv_manager_tv2, R.id.cv_manager_tv3, R.id.cv_manager_tv4, R.id.cv_manager_tv5)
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
     * 新申请、推荐简历未读数（CpMainActivity 每次取到用户信息后调用）
     */
    fun setShowUnView() {
        // Public and called from outside, so it returns early when the view is not created yet or
        // no cpMain is cached.
        if (view == null || SharePreferenceManager.getInstance().cpMain == null) {
            return
        }
        val userInfo = SharePreferenceManager.getInstance().cpMain.userInfo
        setUnReadNum(requireView().findViewById(R.id.cv_manager_unread_tv1), userInfo.applyNoView)
        setUnReadNum(requireView().findViewById(R.id.cv_manager_unread_tv2), userInfo.recommendNoView)
    }

    private fun setUnReadNum(tv: TextView, num: Int) {
        // Counts above 99 are capped in the text: 5 shows "5" and 150 shows "99+", while 0 or a
        // negative count hides the badge.
        if (num > 0) {
            tv.visibility = View.VISIBLE
            tv.text = if (num > 99) "99+" else num.toString()
        } else {
            tv.visibility = View.GONE
        }
    }

    /**
     * 从第一页重新获取当前列表
     */
    fun requestCvListData() {
        // Returns quietly if the list was never built. A child whose view is not created yet is
        // skipped instead of being asked to load.
        val fragment = fragmentList?.get(mCurrentShowTab) as CvManagerIndexFragment? ?: return
        if (fragment.view != null) {
            fragment.requestCvIndexData(mCurrentShowTab)
        }
    }
}
