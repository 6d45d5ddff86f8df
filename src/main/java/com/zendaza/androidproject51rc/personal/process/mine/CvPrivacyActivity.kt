/*
 * Hosts two tabs, CvPrivacyStatusFragment and CvPrivacyCpFragment, in a ViewPager driven by the
 * custom TabLayout. initView builds the titles list and the fragment list in matching order, hands
 * both to MyFrPagerAdapter, and only then links the TabLayout to the pager. The back icon finishes
 * the activity.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.MyFrPagerAdapter
import com.zendaza.androidproject51rc.utils.DensityUtils
import com.zendaza.androidproject51rc.view.tablayout.TabLayout

class CvPrivacyActivity : BaseActivity(), View.OnClickListener {

    private var titles: ArrayList<String>? = null
    private var mCvPrivacyStatusFragment: CvPrivacyStatusFragment? = null
    private var mCvPrivacyCpFragment: CvPrivacyCpFragment? = null
    /**
     * Index order must match titles. Index 0 is the status fragment and index 1 is the company
     * fragment.
     */
    private var fragmentList: ArrayList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cv_privacy)
        initView()
        viewListener()
    }

    private fun initView() {
        titles = ArrayList()
        titles!!.add("简历状态")
        titles!!.add("屏蔽企业")
        mCvPrivacyStatusFragment = CvPrivacyStatusFragment()
        mCvPrivacyCpFragment = CvPrivacyCpFragment()
        fragmentList.add(mCvPrivacyStatusFragment!!)
        fragmentList.add(mCvPrivacyCpFragment!!)
        findViewById<TabLayout>(R.id.cv_privacy_tl).setNeedSwitchAnimation(true);
        // The indicator width is given in dp and converted to pixels for the current screen
        // density.
        findViewById<TabLayout>(R.id.cv_privacy_tl)
            .setSelectedTabIndicatorWidth(DensityUtils.dp2px(this, 25F))
        findViewById<TabLayout>(R.id.cv_privacy_tl).tabGravity = 1
        findViewById<TabLayout>(R.id.cv_privacy_tl).tabMode = 0
        // The adapter must be set before setupWithViewPager so the TabLayout can build its tabs
        // from it.
        findViewById<ViewPager>(R.id.cv_privacy_viewpager).adapter =
            MyFrPagerAdapter(
                supportFragmentManager,
                titles,
                fragmentList
            )
        findViewById<TabLayout>(R.id.cv_privacy_tl).setupWithViewPager(
            findViewById(R.id.cv_privacy_viewpager)
        )
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cv_privacy_back_iv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cv_privacy_back_iv -> finish()
        }
    }
}
