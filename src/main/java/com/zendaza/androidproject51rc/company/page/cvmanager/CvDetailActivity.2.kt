package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CvDetailTabBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.CenterLayoutManager
import com.zendaza.androidproject51rc.view.MyCpViewPager
import com.zendaza.androidproject51rc.view.MyScrollView

class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {

    //-----页签-----
    private var mTabSelectList: ArrayList<CvDetailTabBean>? = null
    private var mCvDetailTabAdapter: CvDetailTabAdapter? = null
    private var mCenterLayoutManager: CenterLayoutManager? = null

    /**
     * Scroll offset at which the first page's content is passed; the floating tab bar is shown
     * only once scrollY reaches it.
     */
    private var measuredHeight0 = 0//第一页的高
    /**
     * height1..height11 are scroll offsets that must ascend: tab i covers [height(i+1),
     * height(i+2)). For example, height1=800 and height2=1200 with scrollY=1000 selects tab 0.
     */
    private var height1 = 0
    private var height2 = 0
    private var height3 = 0
    private var height4 = 0
    private var height5 = 0
    private var height6 = 0
    private var height7 = 0
    private var height8 = 0
    private var height9 = 0
    private var height10 = 0
    private var height11 = 0

    //控制页面展示内容
    private var mCvType = 0

    private fun viewListener() {
        findViewById<ImageView>(R.id.cv_detail_back_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cv_detail_collect_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cv_detail_share_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cv_detail_ll1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cv_detail_ll2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cv_detail_ll3).setOnClickListener(this)
        findViewById<ImageView>(R.id.cv_detail_photo_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_other_interview_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_other_chat_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_other_phone_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_unreply_parent_pingjia_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_unreply_parent_chat_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_unreply_parent_chubei_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_unreply_parent_heshi_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cv_detail_yindao_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cv_detail_open_vip_tv).setOnClickListener(this)
        findViewById<MyCpViewPager>(R.id.cv_detail_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                //控制展示内容
                setShowTag(position)

                findViewById<MyCpViewPager>(R.id.cv_detail_vp).resetHeight(position)

                if (position == 0) {

                    // With mCvType 6, the bottom bar is hidden only when cpMain exists and its
                    // memberType is below 2. A null cpMain keeps it visible.
                    if (mCvType == 6) {
                        if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2) {
                            findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cv_detail_tab_parent_ll).visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the floating
        // tab bar never appears and no tab is highlighted by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<MyScrollView>(R.id.cv_detail_has_data_sv).setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    val currentItem = findViewById<MyCpViewPager>(R.id.cv_detail_vp).currentItem
                    var selectPosition = 8
                    // The tab bar and the tab highlighting apply only to page 0. Other pages hide
                    // the bar.
                    if (currentItem == 0 && scrollY >= measuredHeight0) {
                        findViewById<LinearLayout>(R.id.cv_detail_tab_parent_ll).visibility = View.VISIBLE
                        // Pick the tab whose section contains the current scroll offset
                        selectPosition = if (height1 <= scrollY && height2 > scrollY) {
                            0
                        } else if (height2 <= scrollY && height3 > scrollY) {
                            1
                        } else if (height3 <= scrollY && height4 > scrollY) {
                            2
                        } else if (height4 <= scrollY && height5 > scrollY) {
                            3
                        } else if (height5 <= scrollY && height6 > scrollY) {
                            4
                        } else if (height6 <= scrollY && height7 > scrollY) {
                            5
                        } else if (height7 <= scrollY && height8 > scrollY) {
                            6
                        } else if (height8 <= scrollY && height9 > scrollY) {
                            7
                        } else if (height9 <= scrollY && height10 > scrollY) {
                            8
                        } else if (height10 <= scrollY && height11 > scrollY) {
                            9
                        } else {
                            // Reached at or past height11, and also for any offset that falls in
                            // no range, such as below height1 or where the heights do not ascend.
                            10
                        }
                        // tabData is a separate list, so clearing mTabSelectList below does not
                        // lose the entries before they are re-added.
                        val tabData: MutableList<CvDetailTabBean> = ArrayList()
                        // The list, adapter and layout manager must be set before the user scrolls
                        // past measuredHeight0; otherwise !! throws.
                        tabData.addAll(mTabSelectList!!)
                        for (i in tabData.indices) {
                            tabData[i].isSelected = selectPosition == i
                        }
                        mTabSelectList!!.clear()
                        mTabSelectList!!.addAll(tabData)

                        mCvDetailTabAdapter!!.notifyDataSetChanged()
                        // Brings the selected tab into view in the tab strip on every scroll
                        // event.
                        mCenterLayoutManager!!.smoothScrollToPosition(findViewById(R.id.cv_detail_tab_rv), RecyclerView.State(), selectPosition)
                    } else {
                        findViewById<LinearLayout>(R.id.cv_detail_tab_parent_ll).visibility = View.GONE
                    }
                }
            })
        }
    }

}
