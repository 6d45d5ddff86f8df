/*
 * Shows four fragment pages in a ViewPager, driven by a row of four tabs. onCreate builds the
 * pages and moves to the start index passed in the intent, then attaches the listeners. After
 * that, a tab click and a swipe both end in onPageSelected, which restyles the tab row through
 * setShowTab and calls the selected fragment's request method. Two flags in SharePreferenceManager
 * record whether pages 1 and 3 have been opened, and hide their hint views once true.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_cp_info.*

class CpInfoActivity : BaseActivity(), View.OnClickListener {

    // Typed references to the four pages, kept beside fragmentList so the page listener can call
    // each page's own request method. All of them are set in initView before viewListener runs,
    // and the !! calls rely on that.
    private var mCpBaseInfoFragment: CpBaseInfoFragment? = null
    private var mCpVideoFragment: CpVideoFragment? = null
    private var mCpImagesFragment: CpImagesFragment? = null
    private var mCpEmployerFragment: CpEmployerFragment? = null

    // The order of adds into this list fixes the page indexes used everywhere else: 0
    // CpBaseInfoFragment, 1 CpVideoFragment, 2 CpImagesFragment, 3 CpEmployerFragment.
    private var fragmentList= ArrayList<Fragment>()
    private var mAdapter: MyPagerAdapter? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null
    // Start page read from the intent extra "mPosition"; it is 0 when the extra is absent.
    private var mPosition = 0//位置

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_info)
        mMyLoadingDialog = MyLoadingDialog(this)
        // initView must come before viewListener because it creates the fragments the listener
        // dereferences. As a result, the request calls in onPageSelected do not run for the start
        // page.
        initView()
        viewListener()
    }

    private fun initView() {
        cp_common_title_tv.text="企业信息"
        mCpBaseInfoFragment = CpBaseInfoFragment()
        mCpVideoFragment = CpVideoFragment()
        mCpImagesFragment = CpImagesFragment()
        mCpEmployerFragment = CpEmployerFragment()
        fragmentList.add(mCpBaseInfoFragment!!)
        fragmentList.add(mCpVideoFragment!!)
        fragmentList.add(mCpImagesFragment!!)
        fragmentList.add(mCpEmployerFragment!!)

        // A true flag means the page was already opened, so its hint stays hidden. cpInfoView1
        // pairs with page 1 and cp_info_hint_tv2; cpInfoView2 pairs with page 3 and
        // cp_info_hint_tv4.
        if (SharePreferenceManager.getInstance().cpInfoView1) {
            cp_info_hint_tv2.visibility = View.GONE
        } else {
            cp_info_hint_tv2.visibility = View.VISIBLE
        }

        if (SharePreferenceManager.getInstance().cpInfoView2) {
            cp_info_hint_tv4.visibility = View.GONE
        } else {
            cp_info_hint_tv4.visibility = View.VISIBLE
        }

        // The adapter receives fragmentList as built above, so the pager's page count and order
        // come straight from it.
        mAdapter = MyPagerAdapter(supportFragmentManager, fragmentList)
        cp_info_vp.adapter = mAdapter
        mPosition = intent.getIntExtra("mPosition", 0)
        // setShowTab(mPosition) also sets currentItem. The hint flag of the requested page is
        // set here by hand because the listener isn't attached yet.
        if (mPosition > 0) {
            // This branch runs only for positions above 0. For 0 the pager already sits on its
            // first page and setShowTab is not called here. Example: an extra of 3 marks
            // cpInfoView2, hides hint_tv4 and styles tab 4.
            cp_info_vp.currentItem = mPosition
            if (mPosition == 1) {
                SharePreferenceManager.getInstance().cpInfoView1 = true
                cp_info_hint_tv2.visibility = View.GONE
            } else if (mPosition == 3) {
                SharePreferenceManager.getInstance().cpInfoView2 = true
                cp_info_hint_tv4.visibility = View.GONE
            }
            setShowTab(mPosition)
        }
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)//返回键
        cp_info_ll1.setOnClickListener(this)//企业信息
        cp_info_ll2.setOnClickListener(this)//视频简介
        cp_info_ll3.setOnClickListener(this)//企业图片
        cp_info_ll4.setOnClickListener(this)//企业简介和招聘简章
        cp_info_vp!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // This fires for swipes and for the currentItem change made in setShowTab alike, but
            // only when the page actually changes. The setShowTab(position) call here sets
            // currentItem to the page already shown, so it does not fire again.
            override fun onPageSelected(position: Int) {
                setShowTab(position)
                // Each selection calls the shown fragment's request method, including on a
                // revisit. Example: moving from page 0 to 3 sets cpInfoView2, hides hint_tv4 and
                // calls requestCpIntroduce.
                if (position == 0) {
                    mCpBaseInfoFragment!!.requestCpInfo(1)
                } else if (position == 1) {
                    SharePreferenceManager.getInstance().cpInfoView1 = true
                    cp_info_hint_tv2.visibility = View.GONE
                    mCpVideoFragment!!.requestData2()
                } else if (position == 2) {
                    mCpImagesFragment!!.requestImages()
                } else if (position == 3) {
                    SharePreferenceManager.getInstance().cpInfoView2 = true
                    cp_info_hint_tv4.visibility = View.GONE
                    mCpEmployerFragment!!.requestCpIntroduce()//请求数据
                }
            }
        })
    }

    // Tab clicks only move the pager; any data request comes from onPageSelected. Tapping the tab
    // already shown changes no page, so nothing is requested.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                finish()
            }
            R.id.cp_info_ll1 -> {
                setShowTab(0)
            }
            R.id.cp_info_ll2 -> {
                // The flag and hint are also set here, not only in onPageSelected, so they still
                // change when tab 2 is tapped while page 1 is already shown.
                SharePreferenceManager.getInstance().cpInfoView1 = true
                cp_info_hint_tv2.visibility = View.GONE
                setShowTab(1)
            }
            R.id.cp_info_ll3 -> {
                setShowTab(2)
            }
            R.id.cp_info_ll4 -> {
                // Same as for tab 2: the flag for page 3 is set even if no page change follows.
                SharePreferenceManager.getInstance().cpInfoView2 = true
                cp_info_hint_tv4.visibility = View.GONE
                setShowTab(3)
            }
        }
    }

    // Moves the pager to position and restyles the four tabs. Only the selected tab gets
    // text_blue, bold text and a visible indicator; the others become black and normal, with their
    // indicator INVISIBLE so it keeps its space. Example: setShowTab(2) highlights cp_info_tv3 and
    // shows cp_info_iv3. A position outside 0..3 only sets currentItem and leaves the styling as
    // it was.
    private fun setShowTab(position: Int) {
        cp_info_vp.currentItem = position
        when (position) {
            0 -> {
                cp_info_tv1.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                cp_info_tv2.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv3.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv4.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_iv1.visibility = View.VISIBLE
                cp_info_iv2.visibility = View.INVISIBLE
                cp_info_iv3.visibility = View.INVISIBLE
                cp_info_iv4.visibility = View.INVISIBLE
                cp_info_tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                cp_info_tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            1 -> {
                cp_info_tv1.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv2.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                cp_info_tv3.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv4.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_iv1.visibility = View.INVISIBLE
                cp_info_iv2.visibility = View.VISIBLE
                cp_info_iv3.visibility = View.INVISIBLE
                cp_info_iv4.visibility = View.INVISIBLE
                cp_info_tv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                cp_info_tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            2 -> {
                cp_info_tv1.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv2.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv3.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                cp_info_tv4.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_iv1.visibility = View.INVISIBLE
                cp_info_iv2.visibility = View.INVISIBLE
                cp_info_iv3.visibility = View.VISIBLE
                cp_info_iv4.visibility = View.INVISIBLE
                cp_info_tv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv3.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                cp_info_tv4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            3 -> {
                cp_info_tv1.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv2.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv3.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_info_tv4.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                cp_info_iv1.visibility = View.INVISIBLE
                cp_info_iv2.visibility = View.INVISIBLE
                cp_info_iv3.visibility = View.INVISIBLE
                cp_info_iv4.visibility = View.VISIBLE
                cp_info_tv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_info_tv4.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }
}
