/*
 * An order screen that shows four web pages in a ViewPager, under a row of four tab labels and a
 * sliding cursor. Tapping a label sets the pager's current item. The page-change listener then
 * moves the cursor, highlights the matching label and inflates that page's web layout. The first
 * page is inflated directly during setup. The fields currentPage and cursorWidth are shared
 * between setup and the listener, and they drive the cursor animation.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.TranslateAnimation
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.AdapterViewPager
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.cp.layout.CpWebviewLayout
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import kotlinx.android.synthetic.main.activity_cp_order.*

/**
 * 服务中心 订购 Activity
 */
class CpOrderActivity : MySwipeBackActivity() {

    // Holds the pages in order 0 to 3, and that order must match the indices used by the click
    // listener and onPageSelected.
    val layouts = ArrayList<View>() //子视图

    // Stores the last selected page index, which is the starting point of the next cursor
    // animation.
    private var currentPage: Int = 0 //当前页码
    // Set once in initViews as screen width divided by the page count, using integer division; for
    // example, 1080 / 4 = 270.
    private var cursorWidth: Int = 0 //每个导航栏宽度

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化
        initViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_order
    }

    // Tapping the toolbar's navigation icon finishes the activity, and all four labels share the
    // listener from getClickListener.
    override fun bindWidgets(listener: View.OnClickListener) {
        setSupportActionBar(tb_cporder_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_cporder_title.setNavigationOnClickListener { finish() }

        tv_cporder_status.setOnClickListener(listener)
        tv_cporder_feestandard.setOnClickListener(listener)
        tv_cporder_myorder.setOnClickListener(listener)
        tv_cporder_paymethod.setOnClickListener(listener)
    }

    override fun initData() {
    }


    override fun getClickListener(): View.OnClickListener {
        // Each label maps to a fixed page index, so reordering layouts requires updating these
        // numbers too.
        return View.OnClickListener { view ->
            when (view.id) {
                R.id.tv_cporder_status -> vp_cporder_main.currentItem = 0
                R.id.tv_cporder_feestandard -> vp_cporder_main.currentItem = 1
                R.id.tv_cporder_myorder -> vp_cporder_main.currentItem = 2
                R.id.tv_cporder_paymethod -> vp_cporder_main.currentItem = 3
                else -> {
                }
            }
        }
    }

    //初始化控件
    private fun initViews() {
        //获取caMainID
        val caMainID = getIntPref("CaMainID")
        //获取code
        val code = getStringPref("CpCode")

        //定义子View
        val layout1 = CpWebviewLayout(this)
        // Each page URL is the site's siteMurl followed by an order path, with caMainID and Code
        // read from preferences as query parameters; the site info is loaded again for each of the
        // four pages.
        layout1.strUrl = "${SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))!!.siteMurl}/Company/Order/CpStatus?caMainID=$caMainID&Code=$code"
        layouts.add(layout1) //加入数据源
        val layout2 = CpWebviewLayout(this)
        layout2.strUrl = "${SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))!!.siteMurl}/Company/Order/FeeStandard?caMainID=$caMainID&Code=$code"
        layouts.add(layout2) //加入数据源
        val layout3 = CpWebviewLayout(this)
        layout3.strUrl = "${SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))!!.siteMurl}/Company/Order/OrderList?caMainID=$caMainID&Code=$code"
        layouts.add(layout3) //加入数据源
        val layout4 = CpWebviewLayout(this)
        layout4.strUrl = "${SiteInfoLoader().loadSiteInfo(getString(R.string.website_id))!!.siteMurl}/Company/Order/PayMethod?caMainID=$caMainID&Code=$code"
        layouts.add(layout4) //加入数据源

        //主页面适配器
        vp_cporder_main!!.adapter = AdapterViewPager(layouts)
        //页面切换触发
        vp_cporder_main.addOnPageChangeListener(CursorPageChangeListener())
        // The listener only inflates a page when a selection happens, so the first page is also
        // inflated explicitly at the end of setup.
        vp_cporder_main.currentItem = 0 //默认显示第一页

        //每个导航栏占据的长度(在代码中动态设置)=屏幕宽度/导航栏选项的个数;
        cursorWidth = CommonUtils.getScreenWidth(this) / layouts.size
        // The cursor is made one tab wide, so its x offset for page n is n * cursorWidth.
        val lp = view_cporder_cursor.layoutParams
        lp.width = cursorWidth * 1 //将导航栏的宽度设置为(有效的屏幕宽度/导航栏选项的个数)
        view_cporder_cursor.layoutParams = lp

        layout1.inflateLayout() //加载第一页
    }

    /**
     * 页面切换监听
     */
    private inner class CursorPageChangeListener : ViewPager.OnPageChangeListener {

        /**
         * Only selection events are handled, so scroll progress is ignored.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * The cursor slides from the old page's offset to the new one; for example, going from
         * page 1 to page 3 at 270 px moves it from 270 to 810. Because fillAfter is true, the
         * cursor stays at the end position. After the animation starts, the selected page is
         * inflated.
         */
        override fun onPageSelected(position: Int) {
            //导航栏移动的动画Animation
            val animation = TranslateAnimation((currentPage * cursorWidth).toFloat(), (cursorWidth * position).toFloat(), 0f, 0f)
            // This update must come after the animation is built, because the old value is the
            // animation's start offset.
            currentPage = position //更新当前页码
            animation.fillAfter = true
            animation.duration = 300 //设置动画时间
            view_cporder_cursor.startAnimation(animation) //开始动画

            //改变颜色
            tv_cporder_status.setTextColor(ContextCompat.getColor(this@CpOrderActivity, R.color.Black))
            tv_cporder_feestandard.setTextColor(ContextCompat.getColor(this@CpOrderActivity, R.color.Black))
            tv_cporder_myorder.setTextColor(ContextCompat.getColor(this@CpOrderActivity, R.color.Black))
            tv_cporder_paymethod.setTextColor(ContextCompat.getColor(this@CpOrderActivity, R.color.Black))
            // Every label is reset to black first, so only the selected label ends up blue.
            when (position) {
                0 -> tv_cporder_status.setTextColor(ContextCompat.getColor(this@CpOrderActivity, R.color.bgBlueMain))
                1 -> tv_cporder_feestandard.setTextColor(ContextCompat.getColor(this@CpOrderActivity, R.color.bgBlueMain))
                2 -> tv_cporder_myorder.setTextColor(ContextCompat.getColor(this@CpOrderActivity, R.color.bgBlueMain))
                3 -> tv_cporder_paymethod.setTextColor(ContextCompat.getColor(this@CpOrderActivity, R.color.bgBlueMain))
                else -> {
                }
            }

            (layouts[position] as CpWebviewLayout).inflateLayout() //加载当前页
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

}
