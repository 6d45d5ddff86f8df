/*
 * Shows two password-change pages in a ViewPager under two tab labels. Taps on a label and swipes
 * of the pager both end in setShowItem, which selects the page, gives the matching label a pink
 * bottom drawable and gives the other label a white one. initView fills the pager and shows page 0
 * before viewListener attaches the click and page listeners.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter
import kotlinx.android.synthetic.main.activity_new_update_pwd.*

class NewUpdatePwdActivity : BaseActivity(), View.OnClickListener {
    private var mPaUpdatePwdPhoneFragment: PaUpdatePwdPhoneFragment? = null
    private var mPaUpdatePwdFragment: PaUpdatePwdFragment? = null
    // The order of this list sets the page indexes: 0 is the phone fragment and 1 is the other
    // one, and both onClick and setShowItem depend on that.
    private val fragmentList = ArrayList<Fragment>()
    private var mAdapter: MyPagerAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_update_pwd)
        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "修改登录密码"
        mPaUpdatePwdPhoneFragment = PaUpdatePwdPhoneFragment()
        mPaUpdatePwdFragment = PaUpdatePwdFragment()
        fragmentList.add(mPaUpdatePwdPhoneFragment as PaUpdatePwdPhoneFragment)
        fragmentList.add(mPaUpdatePwdFragment as PaUpdatePwdFragment)
        mAdapter = MyPagerAdapter(supportFragmentManager, fragmentList)
        pa_update_pwd_vp.adapter = mAdapter
        // The page listener is attached later, in viewListener, so this call sets the first label
        // state directly.
        setShowItem(0)
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        pa_update_pwd_phone_tv.setOnClickListener(this)
        pa_update_pwd_tv.setOnClickListener(this)
        pa_update_pwd_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // For a swipe, setShowItem asks for the page that is already shown, so the pager stays
            // where it is and only the labels repaint.
            override fun onPageSelected(position: Int) {
                setShowItem(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onClick(v: View?) {
        // Ids other than the three wired up in viewListener match no branch and do nothing.
        when (v!!.id) {
            R.id.common_back_iv -> {
                finish()
            }
            R.id.pa_update_pwd_phone_tv -> {
                setShowItem(0)
            }
            R.id.pa_update_pwd_tv -> {
                setShowItem(1)
            }
        }
    }

    // Positions other than 0 and 1 match no branch and leave both the pager and the labels
    // unchanged.
    private fun setShowItem(position: Int) {
        if (position == 0) {
            pa_update_pwd_vp.setCurrentItem(0)
            // Only the bottom slot gets a drawable and the other three slots are cleared, so the
            // underline is the label's only compound drawable.
            pa_update_pwd_phone_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                ContextCompat.getDrawable(this, R.drawable.shape_pink_layout)
            )
            pa_update_pwd_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                ContextCompat.getDrawable(this, R.drawable.shape_white_layout)
            )
        } else if (position == 1) {
            pa_update_pwd_vp.setCurrentItem(1)
            pa_update_pwd_phone_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                ContextCompat.getDrawable(this, R.drawable.shape_white_layout)
            )
            pa_update_pwd_tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                ContextCompat.getDrawable(this, R.drawable.shape_pink_layout)
            )
        }
    }
}
