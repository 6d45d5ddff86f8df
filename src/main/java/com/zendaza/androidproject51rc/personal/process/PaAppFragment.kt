/*
 * Shows five sub-pages as swipeable tabs under a tab bar, with the screen's content placed below
 * the status bar. onViewCreated sets a top padding, raises a flag and calls initView. initView
 * builds the five titles and five child fragments in matching order, gives them to a pager
 * adapter, links the tab bar to the pager and picks the starting page from the "type" argument.
 * setShowIndex and onAppreciationClick later move the pager, and both need the view to exist.
 * onResume reapplies the status bar settings each time the fragment resumes.
 */
package com.zendaza.androidproject51rc.personal.process

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.personal.adapter.AppreciationTitleAdapter
import com.zendaza.androidproject51rc.personal.adapter.MyFrPagerAdapter
import com.zendaza.androidproject51rc.personal.process.appreciation.CareerGuidanceFragment
import com.zendaza.androidproject51rc.personal.process.appreciation.CheckWagesFragment
import com.zendaza.androidproject51rc.personal.process.appreciation.EmploymentBDFragment
import com.zendaza.androidproject51rc.personal.process.appreciation.JobFairFragment
import com.zendaza.androidproject51rc.personal.process.appreciation.TalentAssessmentFragment
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.DensityUtils
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.tablayout.TabLayout

class PaAppFragment: BaseFragment(), AppreciationTitleAdapter.OnAppreciationItemClickListener {
    //tab标题列表
    private var titles: ArrayList<String?>? = null

    //Fragment 列表
    private var fragments: ArrayList<Fragment>? = null

    //职业指导 Fragment
    private var mCareerGuidanceFragment: CareerGuidanceFragment? = null

    //招聘会 Fragment
    private var mJobFairFragment: JobFairFragment? = null

    //查工资 Fragment
    private var mCheckWagesFragment: CheckWagesFragment? = null

    //就业大数据Fragment
    private var mEmploymentBDFragment: EmploymentBDFragment? = null

    //人才测评Fragment
    private var mTalentAssessmentFragment: TalentAssessmentFragment? = null

    //视图创建后置为true
    private var isCanRunUserVisibleHint = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)  = inflater.inflate(
            R.layout.fragment_pa_appreciation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding is the status bar height from MyApplication plus 10 px (setPadding takes
        // pixels), so content starts below the status bar.
        view.setPadding(0, MyApplication.getStateBar() + 10, 0, 0)
        // Set before initView, so setUserVisibleHint can tell calls made after the view exists
        // from earlier ones.
        isCanRunUserVisibleHint = true
        // initView reads view!!, so it can only run here, after onCreateView has returned the
        // layout.
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        XStatusBarHelper.immersiveStatusBar(
                activity, 0f
        )
        StatusBarUtil.setRootViewFitsSystemWindows(activity, true)
        StatusBarUtil.setTranslucentStatus(activity)
        // setStatusBarDarkTheme returns false when dark status bar text cannot be applied, and
        // then the status bar is colored white instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(activity, true)) {
            StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity!!, R.color.white))
        }
    }

     override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isCanRunUserVisibleHint) {
        }

    }

    /**
     * Builds the titles and fragments lists fresh on each call, so a recreated view gets new page
     * fragments.
     */
    private fun initView() {
        titles = ArrayList()
        fragments = ArrayList()
        titles!!.add("职业指导")
        titles!!.add("招聘会")
        titles!!.add("查工资")
        titles!!.add("就业大数据")
        titles!!.add("人才测评")
        mCareerGuidanceFragment = CareerGuidanceFragment()
        mJobFairFragment = JobFairFragment()
        mCheckWagesFragment = CheckWagesFragment()
        mEmploymentBDFragment = EmploymentBDFragment()
        mTalentAssessmentFragment = TalentAssessmentFragment()

        // Order must match titles: the page at index i shows under title i, from 0
        // (CareerGuidanceFragment) to 4 (TalentAssessmentFragment).
        fragments!!.add(mCareerGuidanceFragment!!)
        fragments!!.add(mJobFairFragment!!)
        fragments!!.add(mCheckWagesFragment!!)
        fragments!!.add(mEmploymentBDFragment!!)
        fragments!!.add(mTalentAssessmentFragment!!)
        view!!.findViewById<TabLayout>(R.id.pa_appreciation_tl)!!.setNeedSwitchAnimation(true)
        // Indicator width is 25 dp converted to pixels for the device density.
        view!!.findViewById<TabLayout>(R.id.pa_appreciation_tl)!!.setSelectedTabIndicatorWidth(
                DensityUtils.dp2px(
                activity, 25f)
        )
        view!!.findViewById<TabLayout>(R.id.pa_appreciation_tl)!!.setTabGravity(
                1
        )
        view!!.findViewById<TabLayout>(R.id.pa_appreciation_tl)!!.setTabMode(0)
        // childFragmentManager is used because the pages are nested inside this fragment.
        view!!.findViewById<ViewPager>(R.id.pa_appreciation_vp)!!.adapter = MyFrPagerAdapter(
                childFragmentManager, titles, fragments
        )
        // Linked only after the adapter is set, so the tabs follow the pager's pages.
        view!!.findViewById<TabLayout>(R.id.pa_appreciation_tl)!!
                .setupWithViewPager(view!!.findViewById(R.id.pa_appreciation_vp))
        // arguments!! throws if the fragment was created without a bundle. A type of 5 opens index
        // 4, the fifth tab. Any other value, including a missing key that getInt reads as 0, opens
        // index 0.
        if(arguments!!.getInt("type")==5)
        {
            view!!.findViewById<ViewPager>(R.id.pa_appreciation_vp)!!.setCurrentItem(4)
        }else{
            view!!.findViewById<ViewPager>(R.id.pa_appreciation_vp)!!.setCurrentItem(0)
        }
    }

    private fun viewListener() {}
    /**
     * view!! throws if called before onCreateView or after the view is destroyed. The null check
     * covers only a layout without the pager.
     */
    fun setShowIndex(index: Int) {
        if (view!!.findViewById<ViewPager>(R.id.pa_appreciation_vp) != null) {
            view!!.findViewById<ViewPager>(R.id.pa_appreciation_vp)!!.setCurrentItem(index)
        }
    }

    /**
     * The clicked position is used directly as the pager index, so valid values are 0 to 4.
     */
    override fun onAppreciationClick(position: Int) {
        view!!.findViewById<ViewPager>(R.id.pa_appreciation_vp)!!.setCurrentItem(position)
    }

}
