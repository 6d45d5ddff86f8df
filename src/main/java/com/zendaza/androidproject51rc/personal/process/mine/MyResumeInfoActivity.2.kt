package com.zendaza.androidproject51rc.personal.process.mine

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.view.tablayout.TabLayout
import com.makeramen.roundedimageview.RoundedImageView

//简历管理
class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {

    /**
     * Passed unchanged as both measure specs for every section. A value of 0 is MeasureSpec
     * UNSPECIFIED with size 0, so each section reports its unconstrained content height.
     */
    private var w = 0

    private var h = 0

    /**
     * Subtracted from every jump target and range boundary, so a larger value makes each one land
     * that many pixels earlier. height1 to height11 hold the section heights stored by the scroll
     * listener.
     */
    private var height0 = 0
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

    /**
     * Added to every section height except height11. For height6 it is halved along with the
     * section.
     */
    private var mLineHeight = 0

    /**
     * Extra offset added only to the tab 4 and tab 5 jump targets and to the highlight boundaries
     * that meet them.
     */
    private var mAddNewHeight = 0

    /**
     * Routes every clickable header, edit icon and add row to this activity's onClick. It then
     * links the tab strip and the scroll view in both directions.
     */
    private fun viewListener() {
        findViewById<TextView>(R.id.resume_info_title_tv).setOnClickListener(this)
        findViewById<RoundedImageView>(R.id.resume_info_baseinfo_photo_iv)
            .setOnClickListener(this)
        findViewById<ImageView>(R.id.resume_info_back_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.resume_info_share_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.resume_info_qzyx_update_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.resume_info_pre_view_ll).setOnClickListener(this)
        findViewById<ImageView>(R.id.resume_info_baseinfo_edit_iv).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.resume_info_add_education_ll).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.resume_info_add_work_exp_ll).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.resume_info_add_lanuage_ability_ll).setOnClickListener(
            this
        )
        findViewById<RelativeLayout>(R.id.resume_info_add_training_exp_ll).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.resume_info_add_project_exp_ll).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.resume_info_add_certificate_ll).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.resume_info_add_annex_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.resume_info_delete_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.resume_info_cv_privacy_ll).setOnClickListener(
            this
        )
        findViewById<ImageView>(R.id.resume_info_skill_tag_edit_iv).setOnClickListener(
            this
        )
        findViewById<LinearLayout>(R.id.resume_info_resume_top_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.resume_info_update_ll).setOnClickListener(this)
        findViewById<ImageView>(R.id.resume_info_jlzd_iv).setOnClickListener(this)

        //tab监听
        findViewById<TabLayout>(R.id.resume_info_tl).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab k jumps to the sum of height1 through height(k+1), minus height0. This is
                // the same start its highlight range uses in the scroll listener. A position
                // outside 0..8 leaves 0 and scrolls to the top.
                var scrollTo = 0
                //数组下标
                when (tab.position) {
                    0 -> {
                        scrollTo =
                            height1 - height0
                    }
                    1 -> {
                        scrollTo =
                            height1 + height2 - height0
                    }
                    2 -> {
                        scrollTo =
                            height1 + height2 + height3 - height0
                    }
                    3 -> {
                        scrollTo =
                            height1 + height2 + height3 + height4 - height0
                    }
                    4 -> {
                        // Tabs 4 and 5 also add mAddNewHeight, and tabs 6 to 8 do not. The
                        // highlight ranges in the scroll listener follow the same split, so each
                        // jump lands inside its own tab's range.
                        scrollTo =
                            height1 + height2 + height3 + height4 + height5 + mAddNewHeight - height0
                    }
                    5 -> {
                        scrollTo =
                            height1 + height2 + height3 + height4 + height5 + height6 + mAddNewHeight - height0
                    }
                    6 -> {
                        scrollTo =
                            height1 + height2 + height3 + height4 + height5 + height6 + height7 - height0
                    }
                    7 -> {
                        scrollTo =
                            height1 + height2 + height3 + height4 + height5 + height6 + height7 + height8 - height0
                    }
                    8 -> {
                        scrollTo =
                            height1 + height2 + height3 + height4 + height5 + height6 + height7 + height8 + height9- height0
                    }
                }
                // Scrolling here fires the scroll listener, which re-measures the sections and
                // moves the indicator to the matching tab.
                findViewById<NestedScrollView>(R.id.resume_info_scrollview)
                    .scrollTo(0, scrollTo)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Left empty, so tapping the tab that is already selected does not scroll again.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        //滚动监听
        findViewById<NestedScrollView>(R.id.resume_info_scrollview)
            .setOnScrollChangeListener(object :
                NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Every scroll event re-measures all eleven sections with the w/h specs, so
                    // the offsets follow content that has grown or shrunk. The tab click handler
                    // only reads the values stored here by the latest callback.
                    findViewById<RelativeLayout>(R.id.resume_info_parent_rl1)!!.measure(
                        w,
                        h
                    )
                    height1 =
                        findViewById<RelativeLayout>(R.id.resume_info_parent_rl1)!!.measuredHeight + mLineHeight
                    //距上2东西的高度
                    findViewById<RelativeLayout>(R.id.resume_info_parent_rl2)!!.measure(
                        w,
                        h
                    )
                    height2 =
                        findViewById<RelativeLayout>(R.id.resume_info_parent_rl2)!!.measuredHeight + mLineHeight
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll3)!!.measure(
                        w,
                        h
                    )
                    height3 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll3)!!.measuredHeight + mLineHeight
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll4)!!.measure(
                        w,
                        h
                    )
                    height4 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll4)!!.measuredHeight + mLineHeight
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll5)!!.measure(
                        w,
                        h
                    )
                    height5 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll5)!!.measuredHeight + mLineHeight
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll6)!!.measure(
                        w,
                        h
                    )
                    // Only this section's height plus divider is halved, using integer division:
                    // 401 + 20 gives 210.
                    height6 =
                        (findViewById<LinearLayout>(R.id.resume_info_parent_ll6)!!.measuredHeight + mLineHeight) / 2
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll7)!!.measure(
                        w,
                        h
                    )
                    height7 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll7)!!.measuredHeight + mLineHeight
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll8)!!.measure(
                        w,
                        h
                    )
                    height8 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll8)!!.measuredHeight + mLineHeight
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll9)!!.measure(
                        w,
                        h
                    )
                    height9 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll9)!!.measuredHeight + mLineHeight
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll10)!!.measure(
                        w,
                        h
                    )
                    height10 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll10)!!.measuredHeight + mLineHeight
                    findViewById<LinearLayout>(R.id.resume_info_parent_ll11)!!.measure(
                        w,
                        h
                    )
                    // Unlike the others, height11 adds no mLineHeight. In these listeners height10
                    // only bounds the end of tab 8's range.
                    height11 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll11)!!.measuredHeight

                    // At height1 - height0 the first block has scrolled off, and this is the same
                    // offset tab 0 jumps to. From there on the bar turns white with dark icons and
                    // the tab strip shows. Below it the bar is pink5 with white icons and the tabs
                    // are hidden.
                    if (scrollY >= height1 - height0) {
                        findViewById<RelativeLayout>(R.id.resume_info_actionBar_rl)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    this@MyResumeInfoActivity,
                                    R.color.white
                                )
                            )
                        findViewById<ImageView>(R.id.resume_info_back_iv)
                            .setImageResource(R.mipmap.icon_back_left)
                        findViewById<TextView>(R.id.resume_info_title_tv)
                            .setTextColor(
                                ContextCompat.getColor(
                                    this@MyResumeInfoActivity,
                                    R.color.black
                                )
                            )
                        findViewById<ImageView>(R.id.resume_info_share_iv)
                            .setImageResource(R.mipmap.icon_black_more)
                        findViewById<LinearLayout>(R.id.resume_info_tab_parent_ll)
                            .visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.resume_info_actionBar_rl)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    this@MyResumeInfoActivity,
                                    R.color.pink5
                                )
                            )
                        findViewById<ImageView>(R.id.resume_info_back_iv)
                            .setImageResource(R.mipmap.icon_white_back)
                        findViewById<TextView>(R.id.resume_info_title_tv)
                            .setTextColor(
                                ContextCompat.getColor(
                                    this@MyResumeInfoActivity,
                                    R.color.white
                                )
                            )
                        findViewById<ImageView>(R.id.resume_info_share_iv)
                            .setImageResource(R.mipmap.icon_white_more)
                        findViewById<LinearLayout>(R.id.resume_info_tab_parent_ll)
                            .visibility = View.GONE
                    }
                    // Each tab owns the half-open range from its own jump target up to the next
                    // tab's target. For example, with a divider of 10, rl1 at 300, rl2 at 490 and
                    // height0 at 50, tab 0 covers scrollY 260 to 759. Outside all ranges no call
                    // is made, and the indicator keeps its last position.
                    if (scrollY >= height1 - height0 && scrollY < height1 + height2 - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(0, 0f, true)
                    }
                    if (scrollY >= height1 + height2 - height0 && scrollY < height1 + height2 + height3 - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(1, 0f, true)
                    }
                    if (scrollY >= height1 + height2 + height3 - height0 && scrollY < height1 + height2 + height3 + height4 - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(2, 0f, true)
                    }
                    // This range ends where tab 4's target begins, so it includes mAddNewHeight
                    // even though tab 3's own start does not.
                    if (scrollY >= height1 + height2 + height3 + height4 - height0 && scrollY < height1 + height2 + height3 + height4 + height5 + mAddNewHeight - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(3, 0f, true)
                    }
                    if (scrollY >= height1 + height2 + height3 + height4 + height5 + mAddNewHeight - height0 && scrollY < height1 + height2 + height3 + height4 + height5 + height6 + mAddNewHeight - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(4, 0f, true)
                    }
                    if (scrollY >= height1 + height2 + height3 + height4 + height5 + height6 + mAddNewHeight - height0 && scrollY < height1 + height2 + height3 + height4 + height5 + height6 + height7 - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(5, 0f, true)
                    }
                    if (scrollY >= height1 + height2 + height3 + height4 + height5 + height6 + height7 - height0 && scrollY < height1 + height2 + height3 + height4 + height5 + height6 + height7 + height8 - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(6, 0f, true)
                    }
                    if (scrollY >= height1 + height2 + height3 + height4 + height5 + height6 + height7 + height8 - height0 && scrollY < height1 + height2 + height3 + height4 + height5 + height6 + height7 + height8 + height9 - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(7, 0f, true)
                    }
                    if (scrollY >= height1 + height2 + height3 + height4 + height5 + height6 + height7 + height8 + height9 - height0 && scrollY < height1 + height2 + height3 + height4 + height5 + height6 + height7 + height8 + height9 + height10 - height0) {
                        findViewById<TabLayout>(R.id.resume_info_tl)
                            .setScrollPosition(8, 0f, true)
                    }
                }

            })
    }
}
