/*
 * Shows a product center screen with four swipeable product pages in a ViewPager, under a custom
 * four-tab header. onCreate inflates the layout, fills the pager with four fragments, then
 * attaches click and page-change listeners. A tap on a tab and a swipe both reach setShowTab,
 * which moves the pager and restyles the header, so the header always follows the current page.
 * The buy button reads the pager's current page to choose its notification. The "my order" button
 * first checks the stored member type and shows a certification prompt instead of the order list
 * when it is too low.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_cp_produce_center.*

/**
 * 我的页面-套餐购买-产品中心页面
 * 此页面我们展示的是基础招聘 雇主品牌等内容
 */
class CpProduceCenterActivity : BaseActivity(), View.OnClickListener {

    // lateinit, so it must be assigned in onCreate before any read, or the read throws
    // UninitializedPropertyAccessException.
    private lateinit var mMyLoadingDialog: MyLoadingDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView and viewListener, because the synthetic view properties used
        // there look up views in this inflated layout.
        setContentView(R.layout.activity_cp_produce_center)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }


    // These four fields are kept only to fill fragmentList, and the order they are added in fixes
    // each page index.
    private var mBasicRecruitFragment: CpBasicRecruitFragment? = null//基础招聘
    private var mEmployerServiceFragment: CpEmployerServiceFragment? = null//雇主品牌
    private var mPromisedServiceFragment: CpPromisedServiceFragment? = null//承诺式服务
    private var mValueAddServiceFragment: CpValueAddServiceFragment? = null//增值服务

    // Index in this list is the page index that setShowTab, the tab clicks and the buy button all
    // assume: 0 basic recruitment, 1 employer brand, 2 promised service, 3 value-added service.
    private var fragmentList: ArrayList<Fragment> = ArrayList()
    private var mAdapter: MyPagerAdapter? = null


    private fun initView() {

        mBasicRecruitFragment = CpBasicRecruitFragment()
        mEmployerServiceFragment = CpEmployerServiceFragment()
        mPromisedServiceFragment = CpPromisedServiceFragment()
        mValueAddServiceFragment = CpValueAddServiceFragment()

        // The !! cannot throw here because each field was assigned just above.
        fragmentList.add(mBasicRecruitFragment!!)
        fragmentList.add(mEmployerServiceFragment!!)
        fragmentList.add(mPromisedServiceFragment!!)
        fragmentList.add(mValueAddServiceFragment!!)

        // Pages appear in fragmentList order. Until a swipe or tap calls setShowTab, the header
        // shows whatever styling the layout gives it.
        mAdapter = MyPagerAdapter(supportFragmentManager,fragmentList)
        cp_pro_center_vp.adapter = mAdapter

    }

    private fun viewListener() {
        cp_produce_back_iv.setOnClickListener(this)
        cp_produce_myorder_tv.setOnClickListener(this)
        cp_pro_center_ll1.setOnClickListener(this)
        cp_pro_center_ll2.setOnClickListener(this)
        cp_pro_center_ll3.setOnClickListener(this)
        cp_pro_center_ll4.setOnClickListener(this)
        cp_product_center_buy_tv.setOnClickListener(this)

        //vp滑动切换选中项
        cp_pro_center_vp!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Fires when a swipe settles on a new page, and also when setShowTab changes
            // currentItem after a tab tap. The nested setShowTab sets the same item again, so
            // ViewPager does not report another selection and the loop stops after restyling
            // twice.
            override fun onPageSelected(position: Int) {
                setShowTab(position)
            }

        })
    }

    override fun onClick(v: View?) {

        // v!! throws if a null view is passed. Only the seven views registered in viewListener
        // route here.
        when (v!!.id) {
            R.id.cp_produce_back_iv -> {
                finish()
            }

            // Each tab index matches the fragment's position in fragmentList.
            R.id.cp_pro_center_ll1 ->//左
                setShowTab(0)
            R.id.cp_pro_center_ll2 ->//雇
                setShowTab(1)
            R.id.cp_pro_center_ll3 ->//承
                setShowTab(2)
            R.id.cp_pro_center_ll4 ->//增
                setShowTab(3)

            //点击了 "购买" 按钮
            R.id.cp_product_center_buy_tv -> {
                // The message follows the page showing at click time, so a swipe changes what
                // "buy" reports. With four pages only 0 to 3 occur, and any other value would do
                // nothing.
                when (cp_pro_center_vp.currentItem) {

                    0 -> {
                        Common.sendNotify(this,"点击了“购买基础招聘”")
                    }
                    1 -> {
                        Common.sendNotify(this,"点击了“购买雇主品牌服务”")
                    }
                    2 -> {
                        Common.sendNotify(this,"点击了“承诺式服务”")
                    }
                    3 -> {
                        Common.sendNotify(this,"点击了“增值服务”")
                    }
                }

            }

            R.id.cp_produce_myorder_tv -> {
                //点击了 "我的订单"

                val memberType = SharePreferenceManager.getInstance().cpMain.cpMain.memberType
                // The member type is read from stored company data on each click, so a change to
                // it takes effect without reopening the screen. For example, 1 shows the prompt
                // and 2 opens CpMyOrderActivity.
                if (memberType < 2) {
                    //未认证
                    CpHintDialogUtil.showCommonDialog(this@CpProduceCenterActivity, "", "您还未认证，请先认证，获得更多权限", "", R.mipmap.icon_cp_failure,
                        "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener {

                            // The cancel button, the close action and the single confirm all have
                            // empty handlers here, so only the right button does anything.
                            override fun DialogTwoLeft() {

                            }

                            override fun DialogTwoRight() {
                                // Opens the certification flow through Common.goCert. The user
                                // stays on this screen underneath.
                                Common.goCert(this@CpProduceCenterActivity, true, 1, 1, 3, false)
                            }

                            override fun DialogClose() {

                            }

                            override fun DialogOneConfirm() {

                            }

                        })
                } else {
                    //已认证
                    startActivity(Intent(this, CpMyOrderActivity::class.java))
                }

            }

        }

    }


    // Moves the pager to the given page, then restyles all four tabs. The chosen tab gets
    // text_blue, bold text and a visible indicator, while the other three get black, normal text
    // and an invisible indicator. For example, position 2 makes tv3 blue and bold and shows iv3,
    // and resets tv1, tv2, tv4 and iv1, iv2, iv4. A position outside 0 to 3 only reaches the pager
    // and leaves the header unchanged.
    private fun setShowTab(position: Int) {
        // Setting the page first means the page-change listener fires for a tab tap. The restyle
        // below therefore also runs from that listener.
        cp_pro_center_vp.currentItem = position
        when (position) {
            // INVISIBLE rather than GONE keeps the unselected indicators' space, so the header
            // does not shift when the selection changes.
            0 -> {
                cp_pro_center_tv1.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                cp_pro_center_tv2.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv3.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv4.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_iv1.visibility = View.VISIBLE
                cp_pro_center_iv2.visibility = View.INVISIBLE
                cp_pro_center_iv3.visibility = View.INVISIBLE
                cp_pro_center_iv4.visibility = View.INVISIBLE
                cp_pro_center_tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                cp_pro_center_tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            1 -> {
                cp_pro_center_tv1.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv2.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                cp_pro_center_tv3.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv4.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_iv1.visibility = View.INVISIBLE
                cp_pro_center_iv2.visibility = View.VISIBLE
                cp_pro_center_iv3.visibility = View.INVISIBLE
                cp_pro_center_iv4.visibility = View.INVISIBLE
                cp_pro_center_tv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                cp_pro_center_tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            2 -> {
                cp_pro_center_tv1.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv2.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv3.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                cp_pro_center_tv4.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_iv1.visibility = View.INVISIBLE
                cp_pro_center_iv2.visibility = View.INVISIBLE
                cp_pro_center_iv3.visibility = View.VISIBLE
                cp_pro_center_iv4.visibility = View.INVISIBLE
                cp_pro_center_tv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv3.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                cp_pro_center_tv4.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            3 -> {
                cp_pro_center_tv1.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv2.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv3.setTextColor(ContextCompat.getColor(this, R.color.black))
                cp_pro_center_tv4.setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                cp_pro_center_iv1.visibility = View.INVISIBLE
                cp_pro_center_iv2.visibility = View.INVISIBLE
                cp_pro_center_iv3.visibility = View.INVISIBLE
                cp_pro_center_iv4.visibility = View.VISIBLE
                cp_pro_center_tv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                cp_pro_center_tv4.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

    }

}
