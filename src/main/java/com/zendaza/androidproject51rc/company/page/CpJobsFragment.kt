/*
 * Shows a company's job listings as a two-page ViewPager, with the publishing list at position 0
 * and the expired list at position 1. initView creates both child fragments and the adapter, and
 * the click handlers, page listener, onHiddenChanged and requestCpJobsIndexData all reach them
 * through the fields it fills. showViewJobs reads the job counts cached in
 * SharePreferenceManager's cpMain to choose between an empty state, a single locked page and two
 * tabbed pages. A JobAddedSuccessEvent refetches those counts, replaces the cache and redraws the
 * layout. EventBus registration spans onCreate to onDestroy, which is longer than the view lives.
 */
package com.zendaza.androidproject51rc.company.page

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.MyViewPagerAdapter
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.page.jobs.JobExpiredFragment
import com.zendaza.androidproject51rc.company.page.jobs.JobPublishingFragment
import com.zendaza.androidproject51rc.event.JobAddedSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.ScrollableViewPager

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CpJobsFragment : BaseFragment(), View.OnClickListener {
    // 职位发布中
    private var mJobPublishingFragment: JobPublishingFragment? = null

    // 过期职位
    private var mJobExpiredFragment: JobExpiredFragment? = null

    /**
     * Order matters: index 0 is the publishing fragment and index 1 the expired one, matching the
     * pager positions that every handler below switches on.
     */
    private var fragmentList: ArrayList<Fragment>? = null
    /**
     * Built with the fragment manager that holds this fragment, not childFragmentManager.
     */
    private var mFragmentAdapter: MyViewPagerAdapter? = null
    // 加载对话框
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMyLoadingDialog = MyLoadingDialog(activity)
        // Registered here and unregistered in onDestroy, so events can arrive after the view is
        // destroyed, which is why the event callback checks view for null.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_jobs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before viewListener, since the listeners dereference the child
        // fragment fields with !! and those fields are only set in initView.
        initView();
        viewListener();
    }

    override fun onResume() {
        super.onResume()
        //设置状态栏
        setShowStatus()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Passing 2 recomputes visibility without forcing page 0; the page still showing is
            // then reloaded.
            showViewJobs(2);
            if (requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).currentItem == 0) {
                mJobPublishingFragment?.requestPubJobList()
            } else if (requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).currentItem == 1) {
                mJobExpiredFragment?.requestExpiredJobList()
            }
        }
    }

    /**
     * 设置状态栏
     */
    private fun setShowStatus() {
        XStatusBarHelper.immersiveStatusBar(activity, 0f)
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setTranslucentStatus(activity)
        // When dark status bar text is unsupported this returns false, so the bar is painted white
        // to keep light text readable.
        if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) { //设置状态栏文字
            //不支持深色风格时，把状态栏颜色设为白色
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity!!, R.color.white))
        }
        // 设置paddingtop
        if (MyApplication.getStateBar() >= 80) {
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_parent_ll).setPadding(0, MyApplication.getStateBar() + 15, 0, 0)
        } else {
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_parent_ll).setPadding(0, MyApplication.getStateBar(), 0, 0)
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // 配置新增职位按钮
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).text = "新增职位"

        // Tab viewpager设置
        fragmentList = ArrayList()
        mJobPublishingFragment = JobPublishingFragment()
        mJobExpiredFragment = JobExpiredFragment()
        fragmentList!!.add(mJobPublishingFragment!!)
        fragmentList!!.add(mJobExpiredFragment!!)
        // The adapter receives fragmentList after both fragments are added, so page count and
        // order are fixed at two.
        mFragmentAdapter = MyViewPagerAdapter(fragmentManager, fragmentList!!)
        requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).adapter = mFragmentAdapter // 设置适配器
        // 显示view
        showViewJobs(2)
    }

    /**
     * 点击监听
     */
    private fun viewListener() {
        requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.cp_data_null_operation_tv).setOnClickListener(this)
        requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Fires for swipes and for programmatic currentItem changes; any position other than 0
            // is treated as the expired page.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    mJobPublishingFragment!!.requestPubJobList()
                    setShowTag(1)
                } else {
                    mJobExpiredFragment!!.requestExpiredJobList()
                    setShowTag(2)
                }
            }
        })
    }

    override fun onClick(view: View?) {
        // Both "add job" entries share one branch; the listener's type 1 reports buying concurrent
        // job slots, and any other type reports applying for VIP.
        when (view!!.id) {
            R.id.cp_jobs_ll1 -> {
                requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).currentItem = 0
                mJobPublishingFragment!!.requestPubJobList()
                setShowTag(1)
            }
            R.id.cp_jobs_ll2 -> {
                requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).currentItem = 1
                mJobExpiredFragment!!.requestExpiredJobList()
                setShowTag(2)
            }
            R.id.cp_jobs_ll3, R.id.cp_data_null_operation_tv ->
                Common.cpAddNewJob(activity, object : Common.JobAddNewListener {
                    override fun applyService(type: Int) {
                        if (type == 1) {
                            Common.sendNotify(activity, "点击了“购买职位并发数”")
                        } else {
                            Common.sendNotify(activity, "点击了“申请VIP会员”")
                        }
                    }
                })
        }
    }

    /**
     * 1 highlights the first tab (blue, bold, indicator visible) and dims the second; 2 does the
     * reverse; any other value changes nothing.
     */
    private fun setShowTag(what: Int) {
        when (what) {
            1 -> {
                requireView().findViewById<TextView>(R.id.cp_jobs_tv1).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                requireView().findViewById<TextView>(R.id.cp_jobs_tv2).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                requireView().findViewById<ImageView>(R.id.cp_jobs_iv1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.cp_jobs_iv2).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.cp_jobs_tv1).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.cp_jobs_tv2).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.cp_jobs_tv1).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                requireView().findViewById<TextView>(R.id.cp_jobs_tv2).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                requireView().findViewById<ImageView>(R.id.cp_jobs_iv1).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.cp_jobs_iv2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.cp_jobs_tv1).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.cp_jobs_tv2).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * Requires cpMain and its userInfo to be non-null, or the !! calls throw. Both counts zero
     * gives the empty state; active jobs with zero paused gives one page pinned to 0; anything
     * else, including any paused jobs, shows both tabs.
     */
    fun showViewJobs(what: Int) {
        if (SharePreferenceManager.getInstance().cpMain!!.userInfo!!.jobNumber == 0 && SharePreferenceManager.getInstance().cpMain!!.userInfo!!.pauseJobNumber == 0) {
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll1).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll2).visibility = View.GONE
            requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_null_ll).visibility = View.VISIBLE
            // Here jobNumber is 0, so the remaining quota equals maxJobNumber; for example
            // maxJobNumber 5 yields "您可以发布5个职位，赶紧发布吧" with the 5 in red.
            val s = "您可以发布<font color='#FF4A33'>" + (SharePreferenceManager.getInstance().cpMain!!.userInfo!!.maxJobNumber - SharePreferenceManager.getInstance().cpMain!!.userInfo!!.jobNumber) + "</font>个职位，赶紧发布吧"
            // Html.fromHtml(String) is deprecated from API 24, so newer devices pass
            // FROM_HTML_MODE_LEGACY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
            } else {
                requireView().findViewById<TextView>(R.id.cp_data_null_tv).text = Html.fromHtml(s)
            }
        } else if (SharePreferenceManager.getInstance().cpMain!!.userInfo!!.jobNumber > 0 && SharePreferenceManager.getInstance().cpMain!!.userInfo!!.pauseJobNumber == 0) {
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll1).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll2).visibility = View.GONE
            requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_null_ll).visibility = View.GONE
            requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).currentItem = 0
            requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).setCanScrollble(false)
        } else {
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll1).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_ll2).visibility = View.VISIBLE
            requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cp_jobs_null_ll).visibility = View.GONE
            // Callers pass 1 to return to the publishing page, as after a new job is added, and 2
            // to keep the user's page.
            if (what == 1) {
                requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).currentItem = 0
            }
            requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).setCanScrollble(true)
        }
    }

    /**
     * 刷新当前页的职位数据
     */
    fun requestCpJobsIndexData() {
        // Refreshes only the visible page; an item other than 0 or 1 does nothing.
        when (requireView().findViewById<ScrollableViewPager>(R.id.cp_jobs_vp).currentItem) {
            0 -> mJobPublishingFragment?.requestJobsPublishingData()
            1 -> mJobExpiredFragment?.requestJobsExpiredData()
        }
    }

    /**
     * EventBus刷新职位基础信息，发布一个后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cpJobsFragmentEvent(event: JobAddedSuccessEvent) {
        // On success a non-null response replaces the cached cpMain, and the counts are redrawn if
        // the view still exists. showViewJobs(1) also jumps back to the publishing page. On
        // failure nothing changes, so the old counts stay on screen.
        ApiRequest.CPBASEINFO("", object : OkHttpUtils.ResultCallback<CaBaseInfoBean?>() {
            // A null response leaves the old cached cpMain in place, but the layout is still
            // redrawn from it.
            override fun onSuccess(response: CaBaseInfoBean?) {
                if (response != null) {
                    SharePreferenceManager.getInstance().cpMain = response
                }
                // The fragment can outlive its view while still registered, and showViewJobs calls
                // requireView, which would throw here.
                if (view == null) return
                //刷新统计职位显示
                showViewJobs(1)
            }

            // Failures are ignored, so the previously shown counts remain.
            override fun onFailure(msg: String) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate so EventBus stops holding this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
