/*
 * Hosts two password-change pages in a ViewPager, with two tab labels above it. Tab taps and
 * swipes both go through setShowItem, which moves the pager and swaps the bottom drawable of each
 * label. The selected tab shows the blue bar and the other shows the white one.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter

import kotlinx.android.synthetic.main.activity_cp_update_pwd.*

class CpUpdatePwdActivity : BaseActivity(), View.OnClickListener{

    private var mAdapter: MyPagerAdapter? = null
    private var mCpUpdatePwdPhoneFragment: CpUpdatePwdPhoneFragment? = null
    private var mCpUpdatePwdFragment: CpUpdatePwdFragment? = null
    // Order fixes the page indices: 0 is CpUpdatePwdPhoneFragment, paired with
    // cp_update_pwd_phone_tv, and 1 is CpUpdatePwdFragment, paired with cp_update_pwd_tv.
    private var fragmentList: ArrayList<Fragment> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_update_pwd)
        initView()
        viewListener()
    }

    private fun initView() {
        cp_common_title_tv.text = "修改登录密码"
        mCpUpdatePwdPhoneFragment = CpUpdatePwdPhoneFragment()
        mCpUpdatePwdFragment = CpUpdatePwdFragment()
        fragmentList.add(mCpUpdatePwdPhoneFragment!!)
        fragmentList.add(mCpUpdatePwdFragment!!)
        mAdapter = MyPagerAdapter(supportFragmentManager, fragmentList)
        cp_update_pwd_vp.adapter = mAdapter
        // Styles the tabs for the first page directly, because the page-change listener is not
        // registered until viewListener runs.
        setShowItem(0)
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_update_pwd_phone_tv.setOnClickListener(this)
        cp_update_pwd_tv.setOnClickListener(this)
        cp_update_pwd_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A swipe updates the tab bars; the setCurrentItem inside setShowItem then targets the
            // page already shown.
            override fun onPageSelected(position: Int) {
                setShowItem(position)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                finish()
            }
            R.id.cp_update_pwd_phone_tv -> {
                setShowItem(0)
            }
            R.id.cp_update_pwd_tv -> {
                setShowItem(1)
            }
        }
    }

    // Only positions 0 and 1 are handled; any other value leaves both the pager and the tabs
    // unchanged.
    private fun setShowItem(position: Int) {
        when (position) {
            0 -> {
                cp_update_pwd_vp.setCurrentItem(0)
                // Only the bottom slot gets a drawable, so it works as an underline, while the
                // left, top and right slots are cleared.
                cp_update_pwd_phone_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.shape_blue_layout))
                cp_update_pwd_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.shape_white_layout))
            }
            1 -> {
                cp_update_pwd_vp.setCurrentItem(1)
                cp_update_pwd_phone_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.shape_white_layout))
                cp_update_pwd_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(this, R.drawable.shape_blue_layout))
            }
        }
    }

}
