/*
 * Shows a detail page for the record named by the companyid extra: a header with media, a two-page
 * ViewPager holding a CPIntroduceFragment and a CPJobListFragment, and share, follow and map
 * actions. onCreate builds the fragments, both popups and the AliPlayer, then the page waits for
 * setCpBaseInfo to hand it a CpBaseBean, which drives the header (a muted looping video, a banner
 * of environment images, or a plain logo block), the share strings and the share URL. Every later
 * click handler, setShowTop and playVideo read that bean back from mCpBaseBean. Scrolling the
 * NestedScrollView drives setShowTop, which pins a second tab strip and switches the title bar
 * between transparent and white. The lifecycle methods pause and resume the banner and player and
 * show a floating call bubble, and back presses counted in MyApplication.PageFlag post a
 * JobAndCpFinishEvent that this activity also subscribes to and finishes on.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.annotation.TargetApi
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.VidSts
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.calls.VideoCallsActivity
import com.zendaza.androidproject51rc.calls.VoiceCallsActivity
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean
import com.zendaza.androidproject51rc.company.page.jobs.CpJobShareActivity
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter
import com.zendaza.androidproject51rc.personal.bean.BannerBean
import com.zendaza.androidproject51rc.personal.bean.job.CpBaseBean
import com.zendaza.androidproject51rc.personal.event.JobAndCpFinishEvent
import com.zendaza.androidproject51rc.personal.process.mine.FeedBackActivity
import com.zendaza.androidproject51rc.personal.process.video.VideoListPlayActivity
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DensityUtils
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.MarqueTextView
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.MyViewPager
import com.zendaza.androidproject51rc.view.floatingview.weight.FloatingView
import com.zendaza.androidproject51rc.view.paBigPic.PaImageSlideShowActivity
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bumptech.glide.Glide

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the single View.OnClickListener for every header view that viewListener registers, and
 * as the banner's OnItemClickListener, so onClick and onItemClick must cover each view id that is
 * wired to this.
 */
class CpDetailActivity : AppCompatActivity(), View.OnClickListener, OnItemClickListener {
    /**
     * Created anew in each onResume while a call is active, then dismissed and set back to null in
     * onStop, so no more than one bubble is held at a time.
     */
    private var mFloatingView: FloatingView? = null
    private var mAdapter: MyPagerAdapter? = null
    /**
     * Index 0 holds the introduction fragment and index 1 the job list fragment; the page listener
     * and the scroll listener cast index 1 to CPJobListFragment, so this order must not change.
     */
    private var fragmentList = ArrayList<Fragment>()
    private var mCPIntroduceFragment: CPIntroduceFragment? = null
    private var mCPJobListFragment: CPJobListFragment? = null
    /**
     * Index of the page last selected in the ViewPager; it starts at 0 and only onPageSelected
     * updates it.
     */
    var mCurrentFlag = 0
    /**
     * Height of the top block minus 35dp, as last computed by setShowTop; it stays 0 until the
     * first scroll event, and reSetScrollHeight scrolls back to it.
     */
    private var mScrollY = 0
    /**
     * Read from the intent with a default of 1; it chooses which follow and share controls are
     * visible and which mSource the video list screen receives.
     */
    private var mSource = 1
    private var companyid = ""
    /**
     * A default bean until setCpBaseInfo replaces it, so handlers that run earlier read its
     * default values.
     */
    private var mCpBaseBean = CpBaseBean()
    /**
     * Sheet built by initPhotoPopupWindown; only its share row is visible, and that row opens
     * popupWindow1, the share sheet built by initSharePopupWindown.
     */
    private var popupWindow: PopupWindow? = null
    private var popupWindow1: PopupWindow? = null
    /**
     * These four share strings stay empty until setCpBaseInfo fills them, so a share made earlier
     * sends empty values.
     */
    private var strSiteName = ""
    private var strShareContent = ""
    private var strLogoUrl = ""
    private var shareUrl = ""
    private var smsStr = ""
    private var mEnviromentBanner: ConvenientBanner<BannerBean>? = null
    private var mAliPlayer: AliPlayer? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Last progress the user dragged to, in whole seconds; -1 means no drag has happened and
     * blocks the seek in onStopTrackingTouch.
     */
    private var mSeekBarPosition = -1
    /**
     * Last state reported by the player's state listener; the seek bar compares it with
     * IPlayer.paused.
     */
    private var mCurrentState = 0
    /**
     * Current playback position in whole seconds, taken from the CurrentPosition info event.
     */
    private var mCurrentTime = 0
    /**
     * Video length in whole seconds; 0 means the seek bar max has not been set yet, and the first
     * BufferedPosition event sets it once.
     */
    private var mTotalTimeLength = 0

    /**
     * Sets up the window and then builds the page; initView must run before viewListener because
     * it fills fragmentList and sets the adapter that the listeners' callbacks index into.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_detail)
        // Registered here and unregistered in onDestroy, so paResumeTopEvent receives events for
        // the whole life of the activity.
        EventBus.getDefault().register(this)
        XStatusBarHelper.forceFitsSystemWindows(this)
        XStatusBarHelper.immersiveStatusBar(this, 0f)
        // When the dark-icon call reports false, the status bar is colored white instead, so dark
        // content stays readable.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        }
        val layoutParams = findViewById<RelativeLayout>(R.id.cp_detail_back_parent_rl).layoutParams as RelativeLayout.LayoutParams
        // The top bar is padded down by the status bar height; for example a height of 90 gives
        // padding 100 and a bar height of 100 plus 40dp, while 60 gives padding 60 and height 60
        // plus 40dp.
        if (MyApplication.getStateBar() >= 80) {
            findViewById<RelativeLayout>(R.id.cp_detail_back_parent_rl).setPadding(0, MyApplication.getStateBar() + 10, 0, 0)
            layoutParams.height = MyApplication.getStateBar() + 10 + Common.dip2px(this, 40f)
        } else {
            findViewById<RelativeLayout>(R.id.cp_detail_back_parent_rl).setPadding(0, MyApplication.getStateBar(), 0, 0)
            layoutParams.height = MyApplication.getStateBar() + Common.dip2px(this, 40f)
        }
        // The changed height only takes effect once the params are set back on the view.
        findViewById<RelativeLayout>(R.id.cp_detail_back_parent_rl).layoutParams = layoutParams
        initView()
        viewListener()
    }

    /**
     * The banner is only stopped when there is more than one environment image, which matches the
     * condition under which onResume restarts it; the player is paused so the video does not keep
     * playing in the background.
     */
    override fun onPause() {
        super.onPause()
        if (mEnviromentBanner != null && mCpBaseBean != null && mCpBaseBean.getEnvironment() != null && mCpBaseBean.getEnvironment().size > 1) {
            mEnviromentBanner!!.stopTurning()
        }
        if (mAliPlayer != null) {
            mAliPlayer!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mEnviromentBanner != null && mCpBaseBean != null && mCpBaseBean.getEnvironment() != null && mCpBaseBean.getEnvironment().size > 1) {
            // Turns the banner every 5000 ms.
            mEnviromentBanner!!.startTurning(5000.toLong())
        }
        if (mAliPlayer != null) {
            // Calls start whether or not a data source was ever prepared; with no source set the
            // player has nothing to play.
            mAliPlayer!!.start()
        }
        // A status of 1 or 2 selects the voice or video call screen for the bubble; any other
        // non-zero status still shows the bubble with no icon set and a click that only finishes
        // this page.
        if (MyApplication.mCurrentChatStatus != 0) {
            mFloatingView = FloatingView(this)
            mFloatingView!!.showFloat()
            // The click opens the matching call screen and then finishes this activity in every
            // case.
            mFloatingView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (MyApplication.mCurrentChatStatus == 1) {
                        startActivity(Intent(this@CpDetailActivity, VoiceCallsActivity::class.java))
                    } else if (MyApplication.mCurrentChatStatus == 2) {
                        startActivity(Intent(this@CpDetailActivity, VideoCallsActivity::class.java))
                    }
                    finish()
                }
            })
            if (MyApplication.mCurrentChatStatus == 1) {
                mFloatingView!!.CircleImageView().setImageResource(R.mipmap.icon_voice_calls)
            } else if (MyApplication.mCurrentChatStatus == 2) {
                mFloatingView!!.CircleImageView().setImageResource(R.mipmap.icon_video_calls)
            }
        }
    }

    /**
     * Pairs with onResume: the bubble is dismissed and dropped, so the next onResume builds a
     * fresh one instead of showing a second copy.
     */
    override fun onStop() {
        super.onStop()
        if (mFloatingView != null) {
            mFloatingView!!.dismissFloatView()
            mFloatingView = null
        }
    }

    /**
     * Reads the extras, sets up the fragments and ViewPager, then builds both popups and the
     * player, which onClick and setCpBaseInfo later use through non-null assertions.
     */
    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        mEnviromentBanner = findViewById(R.id.cp_detail_banner_cv)
        mSource = intent.getIntExtra("mSource", 1)
        // The companyid extra is required; the non-null assertion throws when it is absent.
        companyid = intent.getStringExtra("companyid")!!
        // With mSource 1 the follow button and the right share group are shown and the second
        // share icon is hidden; any other value reverses all three.
        if (mSource == 1) {
            findViewById<LinearLayout>(R.id.cp_detail_collect_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.common_right_share_ll).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.cp_detail_share_iv2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.cp_detail_collect_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.common_right_share_ll).visibility = View.GONE
            findViewById<ImageView>(R.id.cp_detail_share_iv2).visibility = View.VISIBLE
        }
        mCPIntroduceFragment = CPIntroduceFragment()
        mCPJobListFragment = CPJobListFragment()
        fragmentList.add(mCPIntroduceFragment!!)
        fragmentList.add(mCPJobListFragment!!)
        // Both fragments receive this same Bundle object, carrying isShowOne, companyid and
        // mSource.
        var bundle = Bundle()
        bundle.putBoolean("isShowOne", true)
        bundle.putString("companyid", companyid)
        bundle.putInt("mSource", mSource)
        mCPIntroduceFragment!!.arguments = bundle
        mCPJobListFragment!!.arguments = bundle
        mAdapter = MyPagerAdapter(supportFragmentManager, fragmentList)
        findViewById<MyViewPager>(R.id.cp_detail_vp).adapter = mAdapter
        initPhotoPopupWindown()
        initSharePopupWindown()
        initAliPlayer()
    }

    /**
     * Wires every clickable header view to onClick and adds the page, scroll and seek bar
     * listeners; their callbacks expect fragmentList to hold both fragments already.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_detail_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_detail_location_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_detail_introduce_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_detail_joblist_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_detail_introduce_ll2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_detail_joblist_ll2).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_detail_share_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_detail_share_iv2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_detail_collect_ll).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_detail_video_play_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_detail_jobtags_close_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_detail_video_play_expand_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_detail_jobtags_ll).setOnTouchListener { v, event ->
            //消费掉了的事件。为了防止继续传递，不会被后续View响应
            return@setOnTouchListener true
        }
        // Only onPageSelected does work; it records the page and swaps which underline is visible
        // in both tab strips.
        findViewById<MyViewPager>(R.id.cp_detail_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                mCurrentFlag = position
                when (position) {
                    // Page 0 calls setShowList(true) on the job list fragment and hides both
                    // job-list parent containers.
                    0 -> {
                        (fragmentList[1] as CPJobListFragment).setShowList(true)
                        findViewById<TextView>(R.id.cp_detail_introduce_line_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_joblist_line_tv).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.cp_detail_introduce_line_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_joblist_line_tv2).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.cpjobs_list_parent_ll).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cpjobs_list_parent2_ll).visibility = View.GONE
                    }
                    // Page 1 calls setShowList(false) and then requestJobList on the job list
                    // fragment each time the page is selected.
                    1 -> {
                        (fragmentList[1] as CPJobListFragment).setShowList(false)
                        (fragmentList[1] as CPJobListFragment).requestJobList()
                        findViewById<TextView>(R.id.cp_detail_introduce_line_tv).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.cp_detail_joblist_line_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_introduce_line_tv2).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.cp_detail_joblist_line_tv2).visibility = View.VISIBLE
                    }
                }
            }
        })
        // Each scroll first updates the pinned tab strip and title bar through setShowTop, then
        // passes the same scrollY to the job list fragment's setRequestMore.
        findViewById<NestedScrollView>(R.id.cp_detail_sv).setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            setShowTop(scrollY)
            (fragmentList[1] as CPJobListFragment).setRequestMore(scrollY)
        }
        findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Playback is paused while the user drags, unless the last state reported by
                    // the state listener is paused. The seek-complete listener starts playback again
                    // afterwards.
                    if (mCurrentState != IPlayer.paused) {
                        if (mAliPlayer != null) {
                            mAliPlayer!!.pause()
                        }
                    }
                    // Stored in whole seconds, the same unit as the seek bar max.
                    mSeekBarPosition = progress
                }
            }

            // Only logs; pausing happens in onProgressChanged when the change comes from the user.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                LogUtil.logE("######", "onStartTrackingTouch")
            }

            // Progress is in whole seconds, because max is set to the duration divided by 1000.
            // seekTo therefore multiplies by 1000 to get milliseconds. A drag released at position
            // 0 seeks to the start.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (mAliPlayer != null) {
                    // The -1 default means no drag has been recorded, so releasing without a drag
                    // seeks nowhere.
                    if (mSeekBarPosition >= 0) {
                        mAliPlayer!!.seekTo(mSeekBarPosition * 1000.toLong(), IPlayer.SeekMode.Accurate)
                    }
                }
            }
        })
        // Enlarges the seek bar's touch area: touches are rewritten to lie on the bar's centre
        // line, with x clamped to the bar's width, and fed to the SeekBar directly.
        findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val seekbarRect = Rect()
                findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).getHitRect(seekbarRect)
                // Touches more than 500 pixels above the hit rectangle's top or below its bottom
                // are left alone.
                if (event.y < seekbarRect.top - 500 || event.y > seekbarRect.bottom + 500) return false

                // The synthetic event is placed on the rectangle's vertical centre so it always
                // lands on the bar.
                val temp = seekbarRect.top + seekbarRect.height() / 2f
                var tempX = event.x

                // For example, with left 40 and width 600, x 20 gives -20 and clamps to 0, x 700
                // gives 660 and clamps to 600, and x 340 becomes 300.
                if (event.x - seekbarRect.left < 0) {
                    tempX = 0f
                } else if (event.x - seekbarRect.left > seekbarRect.width()) {
                    tempX = seekbarRect.width().toFloat()
                } else {
                    tempX = event.x - seekbarRect.left
                }

                // The rewritten event keeps the original times, action and meta state, so down,
                // move and up sequences still match.
                val me = MotionEvent.obtain(event.downTime, event.eventTime,
                    event.action, tempX, temp, event.metaState)

                findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).onTouchEvent(me)
                // Returning false lets the SeekBar also receive the original event after the
                // synthetic one.
                return false
            }
        })
    }

    /**
     * Public; when the pinned tab strip is showing, it scrolls back to mScrollY so the strip stays
     * pinned; it does nothing while the strip is hidden.
     */
    fun reSetScrollHeight() {
        if (findViewById<LinearLayout>(R.id.cp_detail_parent_ll2).visibility == View.VISIBLE) {
            findViewById<NestedScrollView>(R.id.cp_detail_sv).scrollTo(0, mScrollY)
        }
    }

    /**
     * Measures with UNSPECIFIED specs to get each block's natural height whatever the current
     * layout, then compares scrollY with two thresholds.
     */
    private fun setShowTop(scrollY: Int) {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        findViewById<LinearLayout>(R.id.cp_detail_top_parent_ll).measure(widthMeasureSpec, heightMeasureSpec)
        // For example, a measured height of 400px and 35dp of 105px give a title height of 295, so
        // scrollY 300 shows the pinned strip and 290 hides it.
        val titleHeight = findViewById<LinearLayout>(R.id.cp_detail_top_parent_ll).measuredHeight - DensityUtils.dp2px(this, 35f)
        mScrollY = titleHeight
        if (scrollY >= titleHeight) {
            findViewById<LinearLayout>(R.id.cp_detail_parent_ll2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.cp_detail_parent_ll2).visibility = View.GONE
        }
        // The second threshold is the video container's height when a video exists, otherwise the
        // background image's height plus 25dp.
        val cpBgIvHeight: Int
        if (mCpBaseBean.getVideo() != null && mCpBaseBean.getVideo().size > 0) {
            findViewById<RelativeLayout>(R.id.cp_detail_video_parent_ll).measure(widthMeasureSpec, heightMeasureSpec)
            cpBgIvHeight = findViewById<RelativeLayout>(R.id.cp_detail_video_parent_ll).measuredHeight
        } else {
            findViewById<ImageView>(R.id.cp_detail_bg_iv).measure(widthMeasureSpec, heightMeasureSpec)
            cpBgIvHeight = findViewById<ImageView>(R.id.cp_detail_bg_iv).measuredHeight + DensityUtils.dp2px(this, 25f)
        }
        // Past the media the bar turns white with the title shown; above it, the bar goes back to
        // the translucent colour with no title and an immersive status bar.
        if (scrollY >= cpBgIvHeight) {
            setStattusShow()
            findViewById<RelativeLayout>(R.id.cp_detail_back_parent_rl).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.cp_detail_title_tv).visibility = View.VISIBLE
        } else {
            XStatusBarHelper.forceFitsSystemWindows(this)
            XStatusBarHelper.immersiveStatusBar(this, 0f)
            findViewById<RelativeLayout>(R.id.cp_detail_back_parent_rl).setBackgroundColor(ContextCompat.getColor(this, R.color.white_alpha1))
            findViewById<TextView>(R.id.cp_detail_title_tv).visibility = View.GONE
        }
    }

    /**
     * Switches to a translucent status bar with the root fitting system windows, using dark icons
     * or falling back to a white bar as onCreate does.
     */
    private fun setStattusShow() {
        XStatusBarHelper.immersiveStatusBar(this, 0f)
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setTranslucentStatus(this)
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Dispatches on the clicked view id; each branch either changes the page, opens a screen or
     * popup, or calls the follow API.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cp_detail_back_iv -> {//返回
                // Each back press adds one to the shared counter; for example, if it was 2 it
                // becomes 3, is reset to 0, and JobAndCpFinishEvent is posted before this page
                // finishes.
                MyApplication.PageFlag++
                if (MyApplication.PageFlag == 3) {
                    MyApplication.PageFlag = 0
                    EventBus.getDefault().post(JobAndCpFinishEvent())
                }
                finish()
            }
            R.id.cp_detail_collect_ll -> {//关注/取消关注
                // Calls cancelCollection or addCollection based on the bean's attention flag,
                // which their success callbacks then flip.
                if (mCpBaseBean.isAttention()) {
                    cancelCollection()
                } else {
                    addCollection()
                }
            }
            R.id.cp_detail_introduce_ll, R.id.cp_detail_introduce_ll2 -> {//公司介绍
                findViewById<MyViewPager>(R.id.cp_detail_vp).currentItem = 0
            }
            R.id.cp_detail_joblist_ll, R.id.cp_detail_joblist_ll2 -> {//职位列表
                findViewById<MyViewPager>(R.id.cp_detail_vp).currentItem = 1
            }
            R.id.cp_detail_jobtags_close_iv -> {//关闭标签
                findViewById<LinearLayout>(R.id.cp_detail_jobtags_ll).visibility = View.GONE
            }
            // Opens the map only when latitude, longitude, city and address are all non-empty; any
            // empty field makes the click do nothing.
            R.id.cp_detail_location_ll -> {//地图
                if (TextUtils.isEmpty(mCpBaseBean.getLat()) || TextUtils.isEmpty(mCpBaseBean.getLng())) {
                    return
                }
                if (TextUtils.isEmpty(mCpBaseBean.getCity())) {
                    return
                }
                if (TextUtils.isEmpty(mCpBaseBean.getAddress())) {
                    return
                }
                val intent = Intent(this@CpDetailActivity, JobCPMapActivity::class.java)
                // The company name is passed under the mJobName key.
                intent.putExtra("mJobName", mCpBaseBean.getName())
                intent.putExtra("lng", mCpBaseBean.getLng())
                intent.putExtra("lat", mCpBaseBean.getLat())
                intent.putExtra("city", mCpBaseBean.getCity())
                intent.putExtra("address", mCpBaseBean.getAddress())
                startActivity(intent)
            }
            R.id.cp_detail_share_iv -> {
                // Shows the first sheet at the bottom and dims the window to 0.7; the sheet's
                // buttons set it back to 1.0.
                popupWindow!!.showAtLocation(findViewById<ImageView>(R.id.cp_detail_back_iv), Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            R.id.cp_detail_share_iv2 -> {//分享
                // Opens the share sheet directly, skipping the first sheet.
                popupWindow1!!.showAtLocation(findViewById<ImageView>(R.id.cp_detail_bg_iv), Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            R.id.cp_detail_video_play_expand_iv, R.id.cp_detail_video_play_iv -> {
                // Shows the loading dialog, requests the video list for this bean's id, and
                // dismisses the dialog on both success and failure.
                mMyLoadingDialog!!.show()
                // The id is sent as the query string cpMainId, so with an empty bean the request
                // carries an empty id.
                ApiRequest.requestVideoDetailList("?cpMainId=" + mCpBaseBean.getId(), object : OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>>() {
                    override fun onSuccess(response: ArrayList<VideoDetailBean>) {
                        mMyLoadingDialog!!.dismiss()
                        val intent = Intent(this@CpDetailActivity, VideoListPlayActivity::class.java)
                        // The list is handed over as its toString text, not as a parcel.
                        intent.putExtra("videoList", response.toString())
                        // The mSource sent on is 2 when this page was opened with mSource 1;
                        // otherwise it is 1 when the stored cpMain's id or secondId equals this
                        // bean's id, and 3 when the stored cpMain is absent or neither id matches.
                        if (mSource == 1) {
                            intent.putExtra("mSource", 2)
                        } else {
                            if (SharePreferenceManager.getInstance().getCpMain() == null) {
                                intent.putExtra("mSource", 3)
                            } else {
                                if (SharePreferenceManager.getInstance().getCpMain().getCpMain() == null) {
                                    intent.putExtra("mSource", 3)
                                } else {
                                    // A match on the main id starts the screen at once with
                                    // mPageNum -1 and returns, skipping the secondId checks.
                                    if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getCpMain().getId()) &&
                                            SharePreferenceManager.getInstance().getCpMain().getCpMain().getId() == mCpBaseBean.getId()) {
                                        intent.putExtra("mSource", 1)
                                        intent.putExtra("mPageNum", -1)
                                        startActivity(intent)
                                        return
                                    }
                                    if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getCpMain().getSecondId())) {
                                        intent.putExtra("mSource", 3)
                                    } else if (SharePreferenceManager.getInstance().getCpMain().getCpMain().getSecondId() != mCpBaseBean.getId()) {
                                        intent.putExtra("mSource", 3)
                                    } else {
                                        intent.putExtra("mSource", 1)
                                    }
                                }
                            }
                        }
                        // Every other path reaches here with mPageNum -1.
                        intent.putExtra("mPageNum", -1)
                        startActivity(intent)
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        // A failure message of exactly [] is not shown as a toast.
                        if (msg != "[]") {
                            toast(msg)
                        }
                    }
                })
            }
        }
    }

    /**
     * Sends the follow request; only a response of exactly true updates the icon, label and
     * attention flag, and any failure message is shown as a toast.
     */
    private fun addCollection() {
        mMyLoadingDialog!!.show()
        ApiRequest.addCollection(requestParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if ("true" == response) {
                    toast("已添加关注")
                    findViewById<ImageView>(R.id.cp_detail_collect_iv).setImageResource(R.mipmap.icon_collected)
                    findViewById<TextView>(R.id.cp_detail_collect_tv).text = "已关注"
                    mCpBaseBean.setAttention(true)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the follow body, e.g. {"AttentionType":"1","Ids":"<id>"}; if JSON building throws, it
     * logs the trace and returns an empty string.
     */
    private fun requestParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("AttentionType", "1")
            jsonObject.put("Ids", mCpBaseBean.getId())
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Mirror of addCollection: a response of exactly true resets the icon and label and clears the
     * attention flag.
     */
    private fun cancelCollection() {
        mMyLoadingDialog!!.show()
        ApiRequest.cancelCollection(requestCancelParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if ("true" == response) {
                    toast("已取消关注")
                    findViewById<ImageView>(R.id.cp_detail_collect_iv).setImageResource(R.mipmap.icon_collect)
                    findViewById<TextView>(R.id.cp_detail_collect_tv).text = "关注"
                    mCpBaseBean.setAttention(false)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Same body as requestParams with IdType 3 added; it also returns an empty string if JSON
     * building throws.
     */
    private fun requestCancelParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("AttentionType", "1")
            jsonObject.put("Ids", mCpBaseBean.getId())
            jsonObject.put("IdType", 3)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    //投诉
    private fun initPhotoPopupWindown() {
        // Built once in initView and reused each time; the popup is focusable, and a background
        // drawable is set so that touching outside can dismiss it.
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(contentView)
        popupWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style // 设置动画效果
    }

    /**
     * Reuses a camera-or-photo layout: the first row is relabelled as share, and the second row
     * and its divider are hidden, so only share and cancel are reachable.
     */
    private fun setPopupWindowView(contentView: View) {
        val tv_camera = contentView.findViewById<TextView>(R.id.tv_camera)
        val tv_line = contentView.findViewById<TextView>(R.id.tv_line)
        val tv_picture = contentView.findViewById<TextView>(R.id.tv_picture)
        val btn_cancel = contentView.findViewById<Button>(R.id.btn_cancel)
        tv_camera.text = "分享"
        tv_picture.text = "投诉"
        tv_line.visibility = View.GONE
        tv_picture.visibility = View.GONE
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
        // Opens the feedback screen with this bean's id and type 2, then closes the sheet and
        // restores the background alpha.
        tv_picture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@CpDetailActivity, FeedBackActivity::class.java)
                intent.putExtra("companyId", mCpBaseBean.getId())
                intent.putExtra("type", 2)
                startActivity(intent)
                popupWindow!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
        // Closes this sheet and opens the share sheet, keeping the window dimmed.
        tv_camera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
                popupWindow1!!.showAtLocation(findViewById<ImageView>(R.id.cp_detail_bg_iv), Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
        })
    }

    //分享
    private fun initSharePopupWindown() {
        // Built like initPhotoPopupWindown, with the share layout and the same dismiss listener
        // and animation.
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_cp_job_share_layout, null)
        popupWindow1 = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView1(contentView)
        popupWindow1!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popupWindow1!!.isTouchable = true
        popupWindow1!!.isFocusable = true
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow1!!.setOnDismissListener(PopupListener(this))
        popupWindow1!!.animationStyle = R.style.popup_anim_style // 设置动画效果
    }

    /**
     * Each share row checks that the target app's package is installed, shares the four share
     * fields through ShareSdkUtils or shows a toast, and then closes the sheet either way.
     */
    private fun setPopupWindowView1(contentView: View) {
        val cp_job_popup_share_wechat_tv = contentView.findViewById<TextView>(R.id.cp_job_popup_share_wechat_tv)
        val cp_job_popup_share_wechat_friend_tv = contentView.findViewById<TextView>(R.id.cp_job_popup_share_wechat_friend_tv)
        val cp_job_popup_share_QQ_tv = contentView.findViewById<TextView>(R.id.cp_job_popup_share_QQ_tv)
        val cp_job_popup_share_copy_tv = contentView.findViewById<TextView>(R.id.cp_job_popup_share_copy_tv)
        val cp_job_popup_share_picture_tv = contentView.findViewById<TextView>(R.id.cp_job_popup_share_picture_tv)
        val cp_job_popup_share_layout_cancel_tv = contentView.findViewById<TextView>(R.id.cp_job_popup_share_layout_cancel_tv)
        cp_job_popup_share_wechat_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.share(Wechat.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
                } else {
                    toast("您当前尚未安装微信客户端")
                }
                popupWindow1!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
        cp_job_popup_share_wechat_friend_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.share(WechatMoments.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
                } else {
                    toast("您当前尚未安装微信客户端")
                }
                popupWindow1!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
        cp_job_popup_share_QQ_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                    ShareSdkUtils.share(QQ.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
                } else {
                    toast("您当前尚未安装QQ客户端")
                }
                popupWindow1!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
        // Shows the toast and closes the sheet first, then puts shareUrl on the clipboard as a raw
        // URI.
        cp_job_popup_share_copy_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toast("已复制")
                popupWindow1!!.dismiss()
                backgroundAlpha(1.0f)
                //系统复制功能
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newRawUri("Label", Uri.parse(shareUrl))
                cmb.setPrimaryClip(clipData);
            }
        })
        // Opens the picture share screen with mSource 1, mType 2 and the companyid from the
        // intent.
        cp_job_popup_share_picture_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@CpDetailActivity, CpJobShareActivity::class.java)
                intent.putExtra("mSource", 1)
                intent.putExtra("mType", 2)
                intent.putExtra("companyid", companyid)
                startActivity(intent)
                popupWindow1!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
        cp_job_popup_share_layout_cancel_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow1!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
    }

    /**
     * Public entry point for the page data: it stores the bean, then sets the title, follow state,
     * job tags, header media, location and share strings in that order.
     */
    fun setCpBaseInfo(cpBaseBean: CpBaseBean) {
        findViewById<LinearLayout>(R.id.cp_detail_null_data_ll).visibility = View.GONE
        mCpBaseBean = cpBaseBean
        findViewById<TextView>(R.id.cp_detail_title_tv).text = cpBaseBean.getName()
        // The title stays hidden until setShowTop sees the page scrolled past the media.
        findViewById<TextView>(R.id.cp_detail_title_tv).visibility = View.GONE
        if (cpBaseBean.isAttention()) {
            findViewById<ImageView>(R.id.cp_detail_collect_iv).setImageResource(R.mipmap.icon_collected)
            findViewById<TextView>(R.id.cp_detail_collect_tv).text = "已关注"
        } else {
            findViewById<ImageView>(R.id.cp_detail_collect_iv).setImageResource(R.mipmap.icon_collect)
            findViewById<TextView>(R.id.cp_detail_collect_tv).text = "关注"
        }
        if (TextUtils.isEmpty(cpBaseBean.getJobTags())) {
            findViewById<LinearLayout>(R.id.cp_detail_jobtags_ll).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.cp_detail_jobtags_ll).visibility = View.VISIBLE
            // Tags are split on @ and joined with six spaces; for example A@B@C becomes A      B
            // C, and an empty leading piece is skipped because the string is still empty.
            val jobtags = cpBaseBean.getJobTags().split("@")
            var jobTagStr = ""
            for (i in jobtags.indices) {
                if (jobTagStr == "") {
                    jobTagStr = jobtags[i]
                } else {
                    jobTagStr = jobTagStr + "      " + jobtags[i]
                }
            }
            findViewById<MarqueTextView>(R.id.cp_detail_jobtags_tv).text = jobTagStr
        }

        // A video takes priority over environment images; with neither, the plain header built by
        // setShowInfo(1) is used.
        if (cpBaseBean.getVideo() != null && cpBaseBean.getVideo().size > 0) {
            findViewById<RelativeLayout>(R.id.cp_detail_no_video_or_enviroment_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cp_detail_video_parent_ll).visibility = View.VISIBLE
            findViewById<ConvenientBanner<BannerBean>>(R.id.cp_detail_banner_cv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cp_detail_company_info_ll).visibility = View.VISIBLE
            // The cover shows the first video's file URL with https replaced by http, and a
            // placeholder on load or error.
            Glide.with(this).load(cpBaseBean.getVideo()[0].getFileUrl().replace("https", "http"))
                    .placeholder(R.mipmap.icon_video_pic)
                    .error(R.mipmap.icon_video_pic)
                    .into(findViewById<ImageView>(R.id.cp_detail_video_parent_iv))
            setShowInfo(2)
            // On Wi-Fi the video autoplays; otherwise the cover and play button are shown, and the
            // play button leads to the video list request in onClick.
            if (Common.isWifiConnected(this)) {
                findViewById<SurfaceView>(R.id.cp_detail_video_parent_sv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cp_detail_video_play_iv).visibility = View.GONE
                findViewById<ImageView>(R.id.cp_detail_video_play_expand_iv).visibility = View.VISIBLE
                playVideo()
            } else {
                findViewById<ImageView>(R.id.cp_detail_video_parent_iv).visibility = View.VISIBLE
                findViewById<SurfaceView>(R.id.cp_detail_video_parent_sv).visibility = View.GONE
                findViewById<ImageView>(R.id.cp_detail_video_play_iv).visibility = View.VISIBLE
                findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).visibility = View.GONE
                findViewById<ImageView>(R.id.cp_detail_video_play_expand_iv).visibility = View.GONE
            }
        } else if (cpBaseBean.getEnvironment() != null && cpBaseBean.getEnvironment().size > 0) {
            findViewById<RelativeLayout>(R.id.cp_detail_no_video_or_enviroment_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cp_detail_video_parent_ll).visibility = View.GONE
            findViewById<ConvenientBanner<BannerBean>>(R.id.cp_detail_banner_cv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cp_detail_company_info_ll).visibility = View.VISIBLE
            setShowInfo(2)

            // Sizes the banner to the screen width at a 1079:548 ratio with integer division; for
            // example a width of 1440 gives a height of 731.
            val layoutParams = mEnviromentBanner!!.layoutParams //取控件当前的布局参数
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            layoutParams.width = defaultDisplay.width
            layoutParams.height = layoutParams.width * 548 / 1079
            mEnviromentBanner!!.layoutParams = layoutParams //使设置好的布局参数应用到控件
            // The listener only removes itself on the first layout pass, using the older removal
            // method below Jelly Bean.
            mEnviromentBanner!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                override fun onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mEnviromentBanner!!.viewTreeObserver.removeGlobalOnLayoutListener(this);
                    } else {
                        mEnviromentBanner!!.viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }
                }
            })
            if (cpBaseBean.getEnvironment().size > 0) {
                var bannerList = ArrayList<BannerBean>()
                // Each environment file URL becomes a BannerBean with an empty second field.
                for (i in 0 until cpBaseBean.getEnvironment().size) {
                    bannerList.add(BannerBean(cpBaseBean.getEnvironment()[i].getFileUrl(), ""))
                }
                // The banner starts turning every 5000 ms here even with one image; looping and
                // the dots are then switched on only for two or more images.
                mEnviromentBanner!!.setPages(NetworkImageHolderCreator, bannerList)
                        .setPageIndicator(intArrayOf(R.drawable.shape_cp_detail_banner_unselect, R.drawable.shape_cp_detail_banner_selected))
                        .setOnItemClickListener(this).startTurning(5000.toLong())
            }
            if (cpBaseBean.getEnvironment().size > 1) {
                mEnviromentBanner!!.setCanLoop(true)
                mEnviromentBanner!!.setPointViewVisible(true)
            } else {
                mEnviromentBanner!!.setCanLoop(false)
                mEnviromentBanner!!.setPointViewVisible(false)
            }
        } else {
            // Neither video nor images: the media containers and the company info block are hidden
            // and the plain header is shown instead.
            findViewById<RelativeLayout>(R.id.cp_detail_no_video_or_enviroment_rl).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.cp_detail_video_parent_ll).visibility = View.GONE
            findViewById<ConvenientBanner<BannerBean>>(R.id.cp_detail_banner_cv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cp_detail_company_info_ll).visibility = View.GONE
            setShowInfo(1)
        }
        // The map icon is shown only when both coordinates are non-empty, matching the first check
        // in the map click branch.
        if (TextUtils.isEmpty(cpBaseBean.getLat()) || TextUtils.isEmpty(cpBaseBean.getLng())) {
            findViewById<ImageView>(R.id.cp_detail_location_view_iv).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.cp_detail_location_view_iv).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.cp_detail_location_title_tv).text = cpBaseBean.getCity()
        findViewById<TextView>(R.id.cp_detail_location_info_tv).text = cpBaseBean.getAddress()
        // The site name comes from WebSiteManager with the website_id resource; the non-null
        // assertion throws if no site is found.
        strSiteName = "快看！“${cpBaseBean.getName()}”炫酷招聘页面-${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}网"
        strShareContent = "快来实现你的理想，超级战队就差你了！"
        if (!TextUtils.isEmpty(cpBaseBean.getLogoFile())) {
            // The logo URL has https replaced by http; with no logo a fixed logo constant is used
            // instead.
            strLogoUrl = "${cpBaseBean.getLogoFile().replace("https", "http")}"
        } else {
            strLogoUrl = MyContant.WECHAT_SHARE_LOGO
        }
        // The share URL is the site URL plus /personal/cp, getCompanyid() and .html; it uses
        // getCompanyid, not the getId used by the APIs.
        shareUrl = WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteUrl + "/personal/cp${cpBaseBean.getCompanyid()}.html"
        smsStr = "${cpBaseBean.getName()}招聘信息-${WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName}${RequestUrlUtil.REQUEST_M_URL}"
    }

    /**
     * Flag 1 fills the plain header shown when there is no media; any other value, 2 in every call
     * here, fills the company info block under the media. Both branches build the same tags and
     * info line into different views.
     */
    private fun setShowInfo(flag: Int) {
        if (flag == 1) {
            findViewById<TextView>(R.id.cp_detail_name_tv).text = mCpBaseBean.getName()
            if (!TextUtils.isEmpty(mCpBaseBean.getLogoFile())) {
                Glide.with(this).load(mCpBaseBean.getLogoFile().replace("https", "http"))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(findViewById(R.id.cp_detail_logo_iv))
            }
            // A real-name value of 1 adds the verification icon to the right of the name; any
            // other value clears the compound drawables.
            if ("1" == mCpBaseBean.getRealName()) {
                findViewById<TextView>(R.id.cp_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        ContextCompat.getDrawable(this, R.mipmap.icon_cp_shiming), null
                )
            } else {
                findViewById<TextView>(R.id.cp_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        null, null
                )
            }
            if (!TextUtils.isEmpty(mCpBaseBean.getFamousType())) {
                findViewById<LinearLayout>(R.id.cp_detail_tag_ll).visibility = View.VISIBLE
                // Empty pieces are dropped, so x,,y gives two tags.
                val tagsArr = mCpBaseBean.getFamousType().split(",")
                var tagsList = ArrayList<String>()
                for (i in tagsArr.indices) {
                    if (!TextUtils.isEmpty(tagsArr[i])) {
                        tagsList.add(tagsArr[i])
                    }
                }
                // Only counts 1 to 5 have a branch; zero or more than five tags match nothing, so
                // no tag view is changed.
                when (tagsList.size) {
                    1 -> {
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).text = tagsList[0]
                    }
                    2 -> {
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).text = tagsList[0]
                        findViewById<TextView>(R.id.cp_detail_tag_tv2).text = tagsList[1]
                    }
                    3 -> {
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).text = tagsList[0]
                        findViewById<TextView>(R.id.cp_detail_tag_tv2).text = tagsList[1]
                        findViewById<TextView>(R.id.cp_detail_tag_tv3).text = tagsList[2]
                    }
                    4 -> {
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv4).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).text = tagsList[0]
                        findViewById<TextView>(R.id.cp_detail_tag_tv2).text = tagsList[1]
                        findViewById<TextView>(R.id.cp_detail_tag_tv3).text = tagsList[2]
                        findViewById<TextView>(R.id.cp_detail_tag_tv4).text = tagsList[3]
                    }
                    5 -> {
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv4).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv5).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag_tv1).text = tagsList[0]
                        findViewById<TextView>(R.id.cp_detail_tag_tv2).text = tagsList[1]
                        findViewById<TextView>(R.id.cp_detail_tag_tv3).text = tagsList[2]
                        findViewById<TextView>(R.id.cp_detail_tag_tv4).text = tagsList[3]
                        findViewById<TextView>(R.id.cp_detail_tag_tv5).text = tagsList[4]
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.cp_detail_tag_ll).visibility = View.GONE
            }
            // For example, kind K, size 50-99, reply rate 75.5 and industry IT give K | 50-99 | IT
            // | 答复率：75.5%.
            var cpInfoStr = ""
            if (!TextUtils.isEmpty(mCpBaseBean.getCompanyKind())) cpInfoStr = mCpBaseBean.getCompanyKind() + " | "
            if (!TextUtils.isEmpty(mCpBaseBean.getCompanySize())) cpInfoStr = cpInfoStr + "${mCpBaseBean.getCompanySize()} | "
            if (TextUtils.isEmpty(mCpBaseBean.getReplyRate())) {
                if (!TextUtils.isEmpty(mCpBaseBean.getIndustry())) cpInfoStr = cpInfoStr + mCpBaseBean.getIndustry()
            } else {
                // The rate is parsed with a 0.0 fallback and truncated; 59.9 becomes 59, so it is
                // below 60 and only the industry is added.
                if (Common.toDouble(mCpBaseBean.getReplyRate(), 0.0).toInt() >= 60) {
                    if (!TextUtils.isEmpty(mCpBaseBean.getIndustry())) {
                        cpInfoStr = cpInfoStr + "${mCpBaseBean.getIndustry()} | 答复率：${mCpBaseBean.getReplyRate()}%"
                    } else {
                        cpInfoStr = cpInfoStr + "答复率：${mCpBaseBean.getReplyRate()}%"
                    }
                } else {
                    if (!TextUtils.isEmpty(mCpBaseBean.getIndustry())) cpInfoStr = cpInfoStr + mCpBaseBean.getIndustry()
                }
            }
            findViewById<TextView>(R.id.cp_detail_info_tv).text = cpInfoStr
        } else {
            findViewById<TextView>(R.id.cp_detail_company_info_name_tv).text = mCpBaseBean.getName()
            if (!TextUtils.isEmpty(mCpBaseBean.getLogoFile())) {
                Glide.with(this).load(mCpBaseBean.getLogoFile().replace("https", "http"))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(findViewById(R.id.cp_detail_company_info_logo_iv))
            }
            // Here real-name status toggles a separate icon view rather than a compound drawable.
            if ("1" == mCpBaseBean.getRealName()) {
                findViewById<ImageView>(R.id.cp_detail_company_info_shiming_iv).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.cp_detail_company_info_shiming_iv).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(mCpBaseBean.getFamousType())) {
                findViewById<LinearLayout>(R.id.cp_detail_tag2_ll).visibility = View.VISIBLE
                // Same tag parsing as the plain header, but written into the tag2 views.
                val tagsArr = mCpBaseBean.getFamousType().split(",")
                var tagsList = ArrayList<String>()
                for (i in tagsArr.indices) {
                    if (!TextUtils.isEmpty(tagsArr[i])) {
                        tagsList.add(tagsArr[i])
                    }
                }
                when (tagsList.size) {
                    1 -> {
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).text = tagsList[0]
                    }
                    2 -> {
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).text = tagsList[0]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv2).text = tagsList[1]
                    }
                    3 -> {
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).text = tagsList[0]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv2).text = tagsList[1]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv3).text = tagsList[2]
                    }
                    4 -> {
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv4).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).text = tagsList[0]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv2).text = tagsList[1]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv3).text = tagsList[2]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv4).text = tagsList[3]
                    }
                    5 -> {
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv4).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv5).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_detail_tag2_tv1).text = tagsList[0]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv2).text = tagsList[1]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv3).text = tagsList[2]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv4).text = tagsList[3]
                        findViewById<TextView>(R.id.cp_detail_tag2_tv5).text = tagsList[4]
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.cp_detail_tag2_ll).visibility = View.GONE
            }

            // Same info line rules as the plain header, but written into the company info
            // description.
            var cpInfoStr = ""
            if (!TextUtils.isEmpty(mCpBaseBean.getCompanyKind())) cpInfoStr = mCpBaseBean.getCompanyKind() + " | "
            if (!TextUtils.isEmpty(mCpBaseBean.getCompanySize())) cpInfoStr = cpInfoStr + "${mCpBaseBean.getCompanySize()} | "
            if (TextUtils.isEmpty(mCpBaseBean.getReplyRate())) {
                if (!TextUtils.isEmpty(mCpBaseBean.getIndustry())) cpInfoStr = cpInfoStr + mCpBaseBean.getIndustry()
            } else {
                if (Common.toDouble(mCpBaseBean.getReplyRate(), 0.0).toInt() >= 60) {
                    if (!TextUtils.isEmpty(mCpBaseBean.getIndustry())) {
                        cpInfoStr = cpInfoStr + "${mCpBaseBean.getIndustry()} | 答复率：${mCpBaseBean.getReplyRate()}%"
                    } else {
                        cpInfoStr = cpInfoStr + "答复率：${mCpBaseBean.getReplyRate()}%"
                    }
                } else {
                    if (!TextUtils.isEmpty(mCpBaseBean.getIndustry())) cpInfoStr = cpInfoStr + mCpBaseBean.getIndustry()
                }
            }
            findViewById<TextView>(R.id.cp_detail_company_info_desc_tv).text = cpInfoStr
        }
    }

    /**
     * Opens the slideshow at the tapped banner position, passing the environment list as its
     * toString text.
     */
    override fun onItemClick(position: Int) {
        val intent = Intent(this@CpDetailActivity, PaImageSlideShowActivity::class.java)
        intent.putExtra("imagePathList", mCpBaseBean.getEnvironment().toString())
        intent.putExtra("position", position)
        startActivity(intent)
    }

    /**
     * Creates the player once in initView, sets its listeners first, then turns on aspect-fit,
     * looping and autoplay, sets a disk cache under the app's external pictures directory, and
     * mutes it.
     */
    private fun initAliPlayer() {
        mAliPlayer = AliPlayerFactory.createAliPlayer(this)
        aliPlayerListener()
        mAliPlayer!!.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT
        mAliPlayer!!.isLoop = true
        mAliPlayer!!.setAutoPlay(true)

        var config = CacheConfig()
        //开启缓存功能
        config.mEnable = true
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        config.mMaxDurationS = 300
        //缓存目录的位置
        config.mDir = FileHelper.checkDirPath("${getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath}/qlrcVideo")
        //缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件
        config.mMaxSizeMB = 1000
        //设置缓存配置给到播放器
        mAliPlayer!!.setCacheConfig(config)
        // Starts muted; nothing in this class unmutes it.
        mAliPlayer!!.isMute = true
    }

    /**
     * The listeners tie the player to the cover image, the seek bar and mCurrentState; the
     * completion, rendering and loading callbacks are empty.
     */
    private fun aliPlayerListener() {
        mAliPlayer!!.setOnCompletionListener {

        }
        mAliPlayer!!.setOnErrorListener { p0 ->
            LogUtil.logE("======", "setOnErrorListener:${p0.code}")
        }
        // Once prepared, the cover is hidden and the seek bar is shown.
        mAliPlayer!!.setOnPreparedListener {
            findViewById<ImageView>(R.id.cp_detail_video_parent_iv).visibility = View.GONE
            findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).visibility = View.VISIBLE
        }
        // Portrait video (height greater than width) fixes the container to 300dp; landscape keeps
        // the layout's own height.
        mAliPlayer!!.setOnVideoSizeChangedListener { width, height ->
            LogUtil.logE("======", "分辨率：width=${width},height=${height}")
            if (height > width) {
                val cpDetailVideoParentLl = findViewById<RelativeLayout>(R.id.cp_detail_video_parent_ll).layoutParams as LinearLayout.LayoutParams
                cpDetailVideoParentLl.height = Common.dip2px(this@CpDetailActivity, 300f)
                findViewById<RelativeLayout>(R.id.cp_detail_video_parent_ll).layoutParams = cpDetailVideoParentLl
            }
        }
        mAliPlayer!!.setOnRenderingStartListener {

        }
        // Info events drive the seek bar in whole seconds.
        mAliPlayer!!.setOnInfoListener {
            LogUtil.logE("======", "onInfo=" + it.extraMsg + "," + it.code + "," + it.extraValue)
            if (it.code == InfoCode.BufferedPosition) {
                // The max is set only once; for example a duration of 95400 ms gives a max of 95.
                if (mTotalTimeLength == 0) {
                    mTotalTimeLength = (mAliPlayer!!.duration / 1000).toInt()
                    findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).max = mTotalTimeLength
                }
            } else if (it.code == InfoCode.CurrentPosition) {
                // For example an extraValue of 12700 ms sets progress to 12.
                mCurrentTime = (it.extraValue / 1000).toInt()
                findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).progress = mCurrentTime
            } else if (it.code == InfoCode.AutoPlayStart) {
                //自动播放开始事件。调用了mediaPlayer.setAutoPlay(true)事件生效
                findViewById<ImageView>(R.id.cp_detail_video_parent_iv).visibility = View.GONE
            } else {
                // Any other info code, including codes not handled above, resets the progress to
                // 0.
                findViewById<SeekBar>(R.id.cp_detail_video_play_seekbar).progress = 0
            }
        }
        mAliPlayer!!.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
            }

            override fun onLoadingProgress(p0: Int, p1: Float) {
            }

            override fun onLoadingEnd() {

            }
        })
        // Restarts playback after every completed seek, which undoes the pause made while
        // dragging.
        mAliPlayer!!.setOnSeekCompleteListener {
            if (mAliPlayer != null) {
                mAliPlayer!!.start()//播放跳转视频定位结束调用
            }
        }
        mAliPlayer!!.setOnStateChangedListener { newState ->
            //播放器状态改变回调
            mCurrentState = newState
            LogUtil.logE("======", "newState=${newState}")
        }
    }

    /**
     * Plays the first video in the bean by vid, with credentials read from MyContant; it requires
     * a non-empty video list, which setCpBaseInfo checks before calling it.
     */
    private fun playVideo() {
        val vidSts = VidSts()
        vidSts.vid = mCpBaseBean.getVideo()[0].getVideoId()
        vidSts.accessKeyId = MyContant.AliVideoContant.AliAccessKeyId
        vidSts.accessKeySecret = MyContant.AliVideoContant.AliAccessKeySecret
        mAliPlayer!!.setDataSource(vidSts)
        // The display is attached when the surface is created and detached when it is destroyed,
        // so the player never draws to a released surface; a size change triggers a redraw.
        findViewById<SurfaceView>(R.id.cp_detail_video_parent_sv).getHolder().addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mAliPlayer!!.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                mAliPlayer!!.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mAliPlayer!!.setDisplay(null)
            }
        })
        // Prepare runs after the source is set; with autoplay on, playback starts when preparation
        // finishes.
        mAliPlayer!!.prepare()
    }

    /**
     * Handles back like the back icon: it counts in PageFlag, posts the finish event on reaching
     * 3, finishes, and returns false; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.PageFlag++
            if (MyApplication.PageFlag == 3) {
                MyApplication.PageFlag = 0
                EventBus.getDefault().post(JobAndCpFinishEvent())
            }
            this@CpDetailActivity.finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows a short toast centred on screen, using the application context.
     */
    private fun toast(msg: String) {
        var toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Sets the window alpha; 0.7 dims the page behind an open sheet and 1.0 restores it.
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * Runs on the main thread for every JobAndCpFinishEvent, including the one this page posts
     * itself from a back press.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paResumeTopEvent(event: JobAndCpFinishEvent) {
        this@CpDetailActivity.finish()
    }

    /**
     * Unregisters from EventBus to pair with onCreate, then releases the player and clears the
     * field so the null checks in the other methods skip it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (mAliPlayer != null) {
            mAliPlayer!!.release()
            mAliPlayer = null
        }
    }
}
