/*
 * Runs the job seeker's main screen: a ViewPager of five fragments with a bottom tab bar, where
 * tab taps, swipes and launch routing call setShow to recolor the tabs and record whether the chat
 * page is showing. onCreate builds the share popup, fetches the user's data and update info,
 * chooses the start page from the intent's flag and type extras, then either asks for the location
 * permission or, below API 23, starts Baidu location directly. Each location fix with an address
 * is matched against the local region database and stored in SharePreferenceManager.locMain, which
 * initView clears first. share and goDownload post their work with runOnUiThread, so they can be
 * called from any thread. onDestroy stops the location client and the timer.
 */
package com.zendaza.androidproject51rc.personal.process

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.favorite.WechatFavorite

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.LocationBean
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter
import com.zendaza.androidproject51rc.personal.bean.PaMainBean
import com.zendaza.androidproject51rc.personal.bean.job.JobApplyBean
import com.zendaza.androidproject51rc.personal.event.PaMainSetUserDataEvent
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.NotifycationUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.tbruyelle.rxpermissions2.RxPermissions

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import java.util.Timer
import java.util.concurrent.TimeUnit

/**
 * 求职者主页面
 */
class PaMainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Page order is job, chat, reply, app, mine. The list index is the ViewPager position, and
     * onClick, setShow, goChildPages and the launch routing in initView all rely on that
     * numbering: reply is 2 and app is 3, unlike the field order below.
     */
    private val fragmentList = arrayListOf<Fragment>()
    private var mAdapter: MyPagerAdapter? = null

    /**
     * These fields are kept beside fragmentList so initView can give arguments to the reply and
     * app pages and goChildPages can call into the app page.
     */
    private var mPaJobFragment: PaJobFragment?= null
    private var mPaChatFragment: PaChatFragment?= null
    private var mPaAppFragment: PaAppFragment?= null
    private var mPaReplyFragment: PaReplyFragment?= null
    private var mPaMineFragment: PaMineFragment?= null
    //百度定位
    private var mLocationClient: LocationClient? = null
    /**
     * The one listener instance that requestLocation registers. As an inner class it can reach
     * this activity to build DbManager.
     */
    private val myListener = MyLocationListener()
    /**
     * onDestroy cancels and clears any Timer stored here, so a timer set on this field stops with
     * the activity.
     */
    var mTimer: Timer? = null
    //Handler
    val handler = PaMainHandler(this)
    //分享
    var popupWindow1: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_pa)
        // Posting to the main looper from onCreate means PaMainLooperRunnable runs after onCreate
        // returns, not inline.
        Handler(Looper.getMainLooper()).post(PaMainLooperRunnable)
        //异常捕获
        Thread.setDefaultUncaughtExceptionHandler(PaMainUncaughtExceptionHandler)
        //分享
        initSharePopupWindown()
        //请求用户数据并保存到SharePreference
        requestUserPersonData()
        //添加Activity.
        CloseActivityUtil.addActivity(this)
        // initView must run before viewListener. The start page is chosen while no page-change
        // listener is attached, which is why initView calls setShow itself rather than relying on
        // onPageSelected.
        initView()
        viewListener()
        //app版本更新
        requestAppUpdate()
    }

    override fun onResume() {
        super.onResume()
        // Set true on every resume and false in onDestroy.
        MyApplication.mAPPIsStarted = true
        //提交同意隐私政策
        val instance = SharePreferenceManager.getInstance()
        // The privacy grant is submitted on each resume for as long as the stored mobResult is
        // false.
        if (!instance.mobResult) {
            MyApplication.submitPrivacyGrantResult()
        }
        //请求简历列表
        requestCvList()
    }

    override fun onDestroy() {
        super.onDestroy()
        MyApplication.mAPPIsStarted = false
        // The safe call is needed because mLocationClient stays null until requestLocation has
        // run.
        mLocationClient?.stop()
        mTimer?.cancel()
        mTimer = null
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        //清空上次的定位信息
        SharePreferenceManager.getInstance().locMain = null
        mPaJobFragment = PaJobFragment()
        mPaChatFragment = PaChatFragment()
        mPaAppFragment = PaAppFragment()
        mPaReplyFragment = PaReplyFragment()
        mPaMineFragment = PaMineFragment()
        fragmentList.add(mPaJobFragment!!)
        fragmentList.add(mPaChatFragment!!)
        fragmentList.add(mPaReplyFragment!!)
        fragmentList.add(mPaAppFragment!!)
        fragmentList.add(mPaMineFragment!!)
        mAdapter = MyPagerAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.pa_main_viewpager).adapter = mAdapter
        val bundle_reply = Bundle()
        val bundle_app = Bundle()
        var flag = 0
        var type = 0
        // Missing extras default to 0. Flag 1 opens the job page and may load recommendations, 2
        // opens chat, 3 opens reply with a sub-type, and 4 opens the app page only for type 5. Any
        // other flag, including 0, opens the job page.
        flag = if (intent.hasExtra("flag")) { intent.getIntExtra("flag", 0) } else {0}
        type = if (intent.hasExtra("type")) { intent.getIntExtra("type", 0) } else {0}
        if (flag == 2) {
            findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 1
            setShow(1)
        } else if (flag == 1) {
            findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 0
            setShow(0)
            var cvMainId = ""
            // Only a non-empty id other than the literal text "null" triggers the recommendation
            // request.
            cvMainId = if (intent.hasExtra("cvMainId")) { intent.getStringExtra("cvMainId") } else ""
            if (!TextUtils.isEmpty(cvMainId) && cvMainId != "null") {
                requestTuiJianList(cvMainId)
            }
        } else if (flag == 3) {
            // Types 1 to 4 and 6 pass through unchanged, and type 5 is stored as 3, so flag 3 with
            // type 5 opens the reply page exactly as type 3 does. Any other type puts nothing into
            // the bundle and leaves the page unchanged.
            if (type == 1) {
                bundle_reply.putInt("type", 1)
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 2
                setShow(2)
            } else if (type == 2) {
                bundle_reply.putInt("type", 2)
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 2
                setShow(2)
            } else if (type == 3) {
                bundle_reply.putInt("type", 3)
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 2
                setShow(2)
            } else if (type == 4) {
                bundle_reply.putInt("type", 4)
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 2
                setShow(2)
            }else if (type == 5) {
                bundle_reply.putInt("type", 3)
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 2
                setShow(2)
            } else if (type == 6) {
                bundle_reply.putInt("type", 6)
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 2
                setShow(2)
            }
        } else if (flag == 4) {
            // Reads the same "type" extra. Only the value 5 selects the app page and is passed on;
            // other values leave the pager at its default page.
            val receiveArgument = intent.getIntExtra("type", 0)
            if (receiveArgument == 5) {
                bundle_app.putInt("type", receiveArgument)
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem =3
                setShow(3)
            }
        } else {
            findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 0
            setShow(0)
        }
        // Both bundles are assigned even when they are empty, so the reply and app pages always
        // get a non-null arguments Bundle.
        mPaReplyFragment?.arguments = bundle_reply
        mPaAppFragment?.arguments = bundle_app
        // From API 23 location is a runtime permission, so it is requested first and
        // PaMainInitViewConsumer receives each result. throttleFirst drops any further emission
        // within 2 s of the last one passed through. Older versions go straight to
        // requestLocation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this@PaMainActivity).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION).throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(PaMainInitViewConsumer(this))
        } else {
            requestLocation()
        }
    }

    //定位
    fun requestLocation() {
        // Fixes arrive in myListener every 3000 ms (setScanSpan) until onDestroy stops the client.
        // Coordinates are bd09ll, and address output is requested because the listener discards
        // fixes that have no addrStr.
        mLocationClient = LocationClient(this)
        mLocationClient!!.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.setIsNeedAddress(true); //是否需要地址信息，默认为无
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高精度
        option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(3000); //设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true); //返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true); //返回的定位结果包含地址描述
        option.setNeedDeviceDirect(false); //返回的定位结果包含手机机头的方向
        option.setLocationNotify(false); //设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(true); //定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIsNeedLocationDescribe(true); //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true); //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false); //设置是否收集CRASH信息，默认收集
        option.setOpenGps(true); //默认false，设置是否使用gps
        option.setIsNeedAltitude(false); //设置定位结果是否包含海拔信息。默认为false，不包含
        mLocationClient!!.locOption = option
        mLocationClient!!.start()
    }

    /**
     * Tab taps reach onClick and swipes reach onPageSelected; both paths end in setShow with the
     * same page index.
     */
    private fun viewListener() {
        findViewById<RelativeLayout>(R.id.pa_main_job_parent_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pa_main_chat_parent_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pa_main_jappreciation_parent_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pa_main_reply_parent_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pa_main_mine_parent_rl).setOnClickListener(this)

        findViewById<ViewPager>(R.id.pa_main_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The job (0) and mine (4) pages use an immersive bar forced to fit system
                // windows. Chat, reply and app (1 to 3) share setStattusShow.
                when (position) {
                    0 -> {
                        XStatusBarHelper.forceFitsSystemWindows(this@PaMainActivity)
                        XStatusBarHelper.immersiveStatusBar(this@PaMainActivity, 0f)
                    }
                    1 -> {
                        setStattusShow()
                    }
                    2 -> {
                        setStattusShow()
                    }
                    3 -> {
                        setStattusShow()
                    }
                    4 -> {
                        XStatusBarHelper.forceFitsSystemWindows(this@PaMainActivity)
                        XStatusBarHelper.immersiveStatusBar(this@PaMainActivity, 0f);
                    }
                }
                setShow(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Applies an immersive, translucent status bar with a fitting root view, then asks for the
     * dark theme. The empty if branch means nothing more is done when that call returns true; when
     * it returns false the bar is colored white instead.
     */
    private fun setStattusShow(){
        XStatusBarHelper.immersiveStatusBar(this@PaMainActivity, 0f)
        StatusBarUtil.setRootViewFitsSystemWindows(this@PaMainActivity, true)
        StatusBarUtil.setTranslucentStatus(this@PaMainActivity)
        if (StatusBarUtil.setStatusBarDarkTheme(this@PaMainActivity, true)) {
        } else {
            StatusBarUtil.setStatusBarColor(this@PaMainActivity,
                ContextCompat.getColor(this@PaMainActivity, R.color.white))
        }
    }

    override fun onClick(v: View?) {
        // The tab-to-page mapping here must match fragmentList. For example, the appreciation tab
        // opens page 3, which is the app fragment.
        when (v!!.id) {
            R.id.pa_main_job_parent_rl -> {
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 0
                setShow(0)
            }
            R.id.pa_main_jappreciation_parent_rl -> {
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 3
                setShow(3)
            }
            R.id.pa_main_chat_parent_rl -> {
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 1
                setShow(1)
            }
            R.id.pa_main_reply_parent_rl -> {
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 2
                setShow(2)
            }
            R.id.pa_main_mine_parent_rl -> {
                findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = 4
                setShow(4)
            }
        }
    }

    /**
     * Highlights one tab with pink2 text and its selected icon, and resets the other four to
     * black9 with unselected icons. mPaIsChatFragment becomes true only at position 1. A position
     * outside 0 to 4 changes nothing.
     */
    private fun setShow(position: Int) {
        when (position) {
            0 -> {
                MyApplication.mPaIsChatFragment = false
                findViewById<TextView>(R.id.pa_main_job_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.pink2))
                findViewById<TextView>(R.id.pa_main_chat_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_appreciation_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_reply_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_mine_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<ImageView>(R.id.pa_main_job_iv).setImageResource(R.mipmap.icon_pa_main_job_selected)
                findViewById<ImageView>(R.id.pa_main_chat_iv).setImageResource(R.mipmap.icon_pa_main_chat_unselect)
                findViewById<ImageView>(R.id.pa_main_appreciation_iv).setImageResource(R.mipmap.icon_pa_main_shengzhi_unselect)
                findViewById<ImageView>(R.id.pa_main_reply_iv).setImageResource(R.mipmap.icon_pa_main_reply_unselect)
                findViewById<ImageView>(R.id.pa_main_mine_iv).setImageResource(R.mipmap.icon_pa_main_mine_unselect)
            }
            1 -> {
                MyApplication.mPaIsChatFragment = true
                findViewById<TextView>(R.id.pa_main_job_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_chat_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.pink2))
                findViewById<TextView>(R.id.pa_main_appreciation_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_reply_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_mine_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<ImageView>(R.id.pa_main_job_iv).setImageResource(R.mipmap.icon_pa_main_job_unselect)
                findViewById<ImageView>(R.id.pa_main_chat_iv).setImageResource(R.mipmap.icon_pa_main_chat_selected)
                findViewById<ImageView>(R.id.pa_main_appreciation_iv).setImageResource(R.mipmap.icon_pa_main_shengzhi_unselect)
                findViewById<ImageView>(R.id.pa_main_reply_iv).setImageResource(R.mipmap.icon_pa_main_reply_unselect)
                findViewById<ImageView>(R.id.pa_main_mine_iv).setImageResource(R.mipmap.icon_pa_main_mine_unselect)
            }
            2 -> {
                MyApplication.mPaIsChatFragment = false
                findViewById<TextView>(R.id.pa_main_job_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_chat_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_appreciation_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_reply_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.pink2))
                findViewById<TextView>(R.id.pa_main_mine_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<ImageView>(R.id.pa_main_job_iv).setImageResource(R.mipmap.icon_pa_main_job_unselect)
                findViewById<ImageView>(R.id.pa_main_chat_iv).setImageResource(R.mipmap.icon_pa_main_chat_unselect)
                findViewById<ImageView>(R.id.pa_main_appreciation_iv).setImageResource(R.mipmap.icon_pa_main_shengzhi_unselect)
                findViewById<ImageView>(R.id.pa_main_reply_iv).setImageResource(R.mipmap.icon_pa_main_reply_selected)
                findViewById<ImageView>(R.id.pa_main_mine_iv).setImageResource(R.mipmap.icon_pa_main_mine_unselect)
            }
            3 -> {
                MyApplication.mPaIsChatFragment = false
                findViewById<TextView>(R.id.pa_main_job_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_chat_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_appreciation_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.pink2))
                findViewById<TextView>(R.id.pa_main_reply_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_mine_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<ImageView>(R.id.pa_main_job_iv).setImageResource(R.mipmap.icon_pa_main_job_unselect)
                findViewById<ImageView>(R.id.pa_main_chat_iv).setImageResource(R.mipmap.icon_pa_main_chat_unselect)
                findViewById<ImageView>(R.id.pa_main_appreciation_iv).setImageResource(R.mipmap.icon_pa_main_shengzhi_selected)
                findViewById<ImageView>(R.id.pa_main_reply_iv).setImageResource(R.mipmap.icon_pa_main_reply_unselect)
                findViewById<ImageView>(R.id.pa_main_mine_iv).setImageResource(R.mipmap.icon_pa_main_mine_unselect)
            }
            4 -> {
                MyApplication.mPaIsChatFragment = false
                findViewById<TextView>(R.id.pa_main_job_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_chat_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_appreciation_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_reply_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.black9))
                findViewById<TextView>(R.id.pa_main_mine_tv).setTextColor(ContextCompat.getColor(this@PaMainActivity, R.color.pink2))
                findViewById<ImageView>(R.id.pa_main_job_iv).setImageResource(R.mipmap.icon_pa_main_job_unselect)
                findViewById<ImageView>(R.id.pa_main_chat_iv).setImageResource(R.mipmap.icon_pa_main_chat_unselect)
                findViewById<ImageView>(R.id.pa_main_appreciation_iv).setImageResource(R.mipmap.icon_pa_main_shengzhi_unselect)
                findViewById<ImageView>(R.id.pa_main_reply_iv).setImageResource(R.mipmap.icon_pa_main_reply_unselect)
                findViewById<ImageView>(R.id.pa_main_mine_iv).setImageResource(R.mipmap.icon_pa_main_mine_selected)

            }
        }
    }

    //切换到指定页面及其子页面
    fun goChildPages(firstIndex: Int, secondIndex: Int) {
        // secondIndex always goes to the app page's setShowIndex, whatever firstIndex is; the app
        // page is index 3.
        findViewById<ViewPager>(R.id.pa_main_viewpager).currentItem = firstIndex
        mPaAppFragment?.setShowIndex(secondIndex)
        setShow(firstIndex)
    }

    /**
     * Double-press-to-exit state: true for 2 s after the first back press, then cleared by
     * mHandler.
     */
    var isExit = false
    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so it uses the main looper. Its only message is the delayed reset sent from
     * onKeyDown.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            isExit = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Example: back at 0 s shows the toast and sets isExit. Back again at 1.5 s moves the task
        // to the background without finishing. A press at 2.5 s shows the toast again. Super is
        // not called for back, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true
                toast("再按一次退出程序")
                mHandler.sendEmptyMessageDelayed(0, 2000)
            } else {
                moveTaskToBack(true)
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    //当前用户数据
    fun requestUserPersonData() {
        // The bean is saved to preferences before PaMainSetUserDataEvent is posted, so subscribers
        // that read paMain see the new data. Failures are ignored, and the badge keeps its earlier
        // state.
        ApiRequest.requestPaMain(object : OkHttpUtils.ResultCallback<PaMainBean>() {
            override fun onSuccess(response: PaMainBean) {
                SharePreferenceManager.getInstance().paMain = response
                EventBus.getDefault().post(PaMainSetUserDataEvent())
                //有未读消息一直显示。
                if (response.chatNoView > 0) {
                    findViewById<TextView>(R.id.pa_main_unread_num_tv).visibility = View.VISIBLE
                    // Badge text: 5 unread shows "5" and 150 shows "99+". Zero or less hides the
                    // badge entirely.
                    if (response.chatNoView > 99) {
                        findViewById<TextView>(R.id.pa_main_unread_num_tv).text = "99+"
                    } else {
                        findViewById<TextView>(R.id.pa_main_unread_num_tv).text = response.chatNoView.toString()
                    }
                } else {
                    findViewById<TextView>(R.id.pa_main_unread_num_tv).visibility = View.GONE
                }
            }

            override fun onFailure(msg: String) {
            }
        })
    }

    private fun requestAppUpdate() {
        // PaMainAppUpdateCallback receives this activity to act on the update-check result.
        ApiRequest.requestCheckAppUpdate(PaMainAppUpdateCallback(this@PaMainActivity))
    }

    /**
     * Off Wi-Fi, a two-button warning appears. DialogTwoCancel opens downloadURL with ACTION_VIEW
     * and finishes; DialogTwoConfirm only finishes. On Wi-Fi the URL opens at once and the
     * activity finishes. DialogOneConfirm does nothing.
     */
    fun downloadDialog(downloadURL: String) {
        if (!Common.isWifiConnected(this@PaMainActivity)) {
            PaHintDialogUtil.showLRTwoDialog(this@PaMainActivity,
                "更新操作耗费流量较多，建议您wifi状态下使用，土豪请随意。",
                "取消", "更新",
                object : PaHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoConfirm() {
                        finish()
                    }

                    override fun DialogTwoCancel() {
                        val url = Uri.parse(downloadURL)
                        startActivity(Intent(Intent.ACTION_VIEW, url))
                        finish()
                    }

                    override fun DialogOneConfirm() {

                    }
                })
        } else {
            val url = Uri.parse(downloadURL)
            startActivity(Intent(Intent.ACTION_VIEW, url))
            finish()
        }
    }

    /**
     * The notification check depends on the API level: isNotificationEnabledV26 from Android 8.0,
     * isNotificationEnabled before that. The dialog appears only when notifications are off.
     * DialogTwoCancel checks again before calling gotoSet, so settings do not open if
     * notifications were enabled while the dialog was up.
     */
    fun checkNotifyOpen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!NotifycationUtil.isNotificationEnabledV26(this@PaMainActivity)){
                PaHintDialogUtil.showCommonDialog(this@PaMainActivity,
                    "快开启消息推送，不要错过重要的工作机会哦~",
                    "取消", "开启",
                    object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoCancel() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if(!NotifycationUtil.isNotificationEnabledV26(this@PaMainActivity)){
                                    NotifycationUtil.gotoSet(this@PaMainActivity,1)
                                }
                            } else {
                                if(!NotifycationUtil.isNotificationEnabled(this@PaMainActivity)){
                                    NotifycationUtil.gotoSet(this@PaMainActivity,1)
                                }
                            }
                        }

                        override fun DialogTwoConfirm() {}
                        override fun DialogOneConfirm() {}
                    })
            }
        } else {
            // The same dialog and callback as the 8.0 branch, shown when the pre-8.0 check reports
            // notifications off.
            if(!NotifycationUtil.isNotificationEnabled(this@PaMainActivity)){
                PaHintDialogUtil.showCommonDialog(this@PaMainActivity,
                    "快开启消息推送，不要错过重要的工作机会哦~",
                    "取消", "开启",
                    object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoCancel() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if(!NotifycationUtil.isNotificationEnabledV26(this@PaMainActivity)){
                                    NotifycationUtil.gotoSet(this@PaMainActivity,1)
                                }
                            } else {
                                if(!NotifycationUtil.isNotificationEnabled(this@PaMainActivity)){
                                    NotifycationUtil.gotoSet(this@PaMainActivity,1)
                                }
                            }
                        }
                        override fun DialogTwoConfirm() {}
                        override fun DialogOneConfirm() {}
                    })
            }
        }
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup throws
     * NameNotFoundException.
     */
    fun getLocalVersionName(): String {
        var localVersion = ""
        try {
            /**
             * 返回包的安装信息
             * 这里主要利用返回的versionName而不是versionCode
             */
            val packageInfo = this.application
                .packageManager
                .getPackageInfo(this.packageName, 0)
            localVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return localVersion
    }

    //接口差推荐列表中的职位
    private fun requestTuiJianList(cvmainid: String) {
        // The id is appended to the query as is, e.g. cvmainid 123 gives "?cvmainid=123".
        // PaMainTuiJianCallback also receives the raw id.
        ApiRequest.reuqestTuiJianList("?cvmainid=$cvmainid", PaMainTuiJianCallback(this@PaMainActivity, cvmainid))
    }

    //申请职位
    fun requestApplyJobs(cvid: String, JobIds: String) {
        // Sends the JSON built by requestParams, then shows the server's message on success or the
        // failure text on error as a toast.
        ApiRequest.requestApplyJobs(requestParams(cvid, JobIds), object : OkHttpUtils.ResultCallback<JobApplyBean>() {
            override fun onSuccess(response: JobApplyBean) {
                toast(response.message)
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Example: cvid "7" and JobIds "101" give {"CvId":"7","JobIds":"101"}. An empty cvid leaves
     * CvId out. If a JSONException occurs, the empty string is returned.
     */
    private fun requestParams(cvid: String, JobIds: String): String {
        var params = ""
        val paramsObj = JSONObject()
        try {
            if (!TextUtils.isEmpty(cvid)) {
                paramsObj.put("CvId", cvid)
            }
            paramsObj.put("JobIds", JobIds)
            params = paramsObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    //请求简历列表
    private fun requestCvList() {
        // Called from onResume, so the CV list is fetched again each time the screen comes back to
        // the foreground.
        ApiRequest.requestCvList(PaMainCvListCallback(this@PaMainActivity))
    }

    //-----------------------------------------百度定位--------------------------------------------

    /**
     * 实现定位回调监听
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * Called on every periodic fix; one with an address is saved, so locMain holds the most
         * recent such location.
         */
        override fun onReceiveLocation(location: BDLocation) {
            // Each fix builds a new LocationBean. regionId is set only when the district match
            // below succeeds.
            var bean = LocationBean()
            bean.province = location.province
            // The city name 莱芜市 is stored as 济南市, so both the region lookup and the saved location
            // use 济南市 for it.
            if (location.city == "莱芜市") {
                bean.city = "济南市"
            } else {
                bean.city = location.city
            }
            bean.lat = location.latitude
            bean.lng = location.longitude
            bean.district = location.district
            // A fix without addrStr returns here, which skips the lookup and the save, so locMain
            // keeps its earlier value. Every occurrence of "中国" is removed from the address.
            bean.address = location.addrStr?.replace("中国", "") ?: return
            //省市区匹配
            val list0 = DbManager(this@PaMainActivity).getRegionListByValue(bean.city)
            if (list0 != null && list0.size > 0) {
                val list1 = DbManager(this@PaMainActivity).getRegionListById(list0[0].id)
                if (list1 != null && list1.size > 0) {
                    for (i in list1.indices) {
                        if (list1[i].value == bean.district) {
                            bean.regionId = "" + list1[i].id.toString()
                            break;
                        }
                    }
                }
            }
            SharePreferenceManager.getInstance().locMain = bean
        }
    }

//---------------------------------------分享----------------------------------------------------

    fun share() {
        runOnUiThread {
            // The popup is shown at the bottom of the window that holds the job tab, and
            // backgroundAlpha gets 0.7f. Each button handler passes 1f back.
            popupWindow1!!.showAtLocation(findViewById<RelativeLayout>(R.id.pa_main_job_parent_rl), Gravity.BOTTOM, 0, 0)
            backgroundAlpha(0.7f)
        }
    }

    fun goDownload(pdfPath: String) {
        // Opens the address with ACTION_VIEW. Unlike downloadDialog, this does not finish the
        // activity.
        runOnUiThread() {
            //跳转网页下载
            val url = Uri.parse(pdfPath)
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }
    }

    /**
     * 添加弹窗分享视图
     */
    private fun initSharePopupWindown() {
        // Called from onCreate, so popupWindow1 exists before share or any button handler
        // dereferences it with !!.
        val customView = LayoutInflater.from(this).inflate(R.layout.popup_job_share_layout, null) as View
        popupWindow1 = PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView1(customView)
        popupWindow1!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow1!!.isTouchable = true
        popupWindow1!!.isFocusable = true
        //幕布
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())
        // A focusable popup with a background drawable can also be closed by an outside tap or
        // back. Those dismissals go through PopupListener, not through the button handlers.
        popupWindow1!!.setOnDismissListener(PopupListener(this))
        popupWindow1!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * 设置弹窗视图各个环件
     */
    private fun setPopupWindowView1(customView: View) {
        val popup_job_share_layout_copy_tv = customView.findViewById<View>(R.id.popup_share_copy_tv) as TextView
        val popup_job_share_layout_weixin_tv = customView.findViewById<View>(R.id.popup_share_wechat_tv) as TextView
        val popup_job_share_layout_weixinfriends_tv = customView.findViewById<View>(R.id.popup_share_wechat_friend_tv) as TextView
        val popup_job_share_layout_weixincollect_tv = customView.findViewById<View>(R.id.popup_share_wechat_collect_tv) as TextView
        val popup_job_share_layout_qq_tv = customView.findViewById<View>(R.id.popup_share_QQ_tv) as TextView
        val popup_job_share_layout_kongjian_tv = customView.findViewById<View>(R.id.popup_share_QQ_kongjian_tv) as TextView
        val popup_job_share_layout_weibo_tv = customView.findViewById<View>(R.id.popup_share_weibo_tv) as TextView
        val popup_job_share_layout_email_tv = customView.findViewById<View>(R.id.popup_share_ems_tv) as TextView
        val popup_job_share_layout_cancel_tv = customView.findViewById<View>(R.id.popup_share_layout_cancel_tv) as TextView
        val mWebSiteManager = WebSiteManager()
        val strWebSiteId = this.getString(R.string.website_id)
        val webSite = mWebSiteManager.getWebSite(strWebSiteId)
        // getWebSite must return a site for website_id, or the !! throws. The name gets "网"
        // appended, e.g. a siteName of X becomes "X网".
        var strWebSiteName = webSite!!.siteName
        strWebSiteName = "${strWebSiteName}网"
        val strShareContent = strWebSiteName + "您的职业测评专家。适合什么工作？应聘成功率有几何？..."
        val strLogoUrl = MyContant.WECHAT_SHARE_LOGO
        var strJobUrl = ""
        // The link is the site's siteMurl plus "/personal/assess/AssessType". The same string is
        // copied and sent to every platform.
        strJobUrl = mWebSiteManager.getWebSite(strWebSiteId)!!.siteMurl + "/personal/assess/AssessType"
        // INVISIBLE hides the email entry but keeps its space in the layout. Its handler below
        // only dismisses.
        popup_job_share_layout_email_tv.visibility = View.INVISIBLE
        // Copies the link as a raw-URI ClipData labelled "Label". The toast and the dismiss happen
        // before the copy.
        popup_job_share_layout_copy_tv.setOnClickListener {
            toast("已复制")
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
            val cm_copy = this@PaMainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val uri_copy = Uri.parse(strJobUrl)
            val clipData = ClipData.newRawUri("Label", uri_copy)
            cm_copy.setPrimaryClip(clipData)
        }
        // The WeChat and WeChat-friends entries use listener classes that receive the same title,
        // text, link and logo as the inline handlers.
        popup_job_share_layout_weixin_tv.setOnClickListener(PaMainWeChatShareListener(this@PaMainActivity, strWebSiteName, strShareContent, strJobUrl, strLogoUrl))
        popup_job_share_layout_weixinfriends_tv.setOnClickListener(PaMainWeChatFriendShareListener(this@PaMainActivity, strWebSiteName, strShareContent, strJobUrl, strLogoUrl))
        popup_job_share_layout_weixincollect_tv.setOnClickListener {
            // Favorites need the WeChat package com.tencent.mm. The popup is dismissed whether or
            // not sharing starts.
            val wechatFriendShare = AppUtils().appIsInstall("com.tencent.mm")
            //微信是否已安装
            if (wechatFriendShare) {
                ShareSdkUtils.share(WechatFavorite.NAME, strWebSiteName, strShareContent, strJobUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装微信客户端")
            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        popup_job_share_layout_qq_tv.setOnClickListener {
            //QQ是否已安装
            val wechatFriendShare = AppUtils().appIsInstall("com.tencent.mobileqq")
            if (wechatFriendShare) {
                ShareSdkUtils.share(QQ.NAME, strWebSiteName, strShareContent, strJobUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装QQ客户端")
            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        popup_job_share_layout_kongjian_tv.setOnClickListener {
            //QQ是否已安装
            val wechatFriendShare = AppUtils().appIsInstall("com.tencent.mobileqq")
            if (wechatFriendShare) {
                ShareSdkUtils.share(QZone.NAME, strWebSiteName, strShareContent, strJobUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装QQ客户端")
            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        popup_job_share_layout_weibo_tv.setOnClickListener {
            //微博是否已安装
            val wechatFriendShare = AppUtils().appIsInstall("com.sina.weibo")
            if (wechatFriendShare) {
                ShareSdkUtils.share(SinaWeibo.NAME, strWebSiteName, strShareContent, strJobUrl, strLogoUrl)
            } else {
                toast("您当前尚未安装微博客户端")
            }
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        popup_job_share_layout_email_tv.setOnClickListener {
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
        // Cancel only dismisses the popup and passes 1f to backgroundAlpha.
        popup_job_share_layout_cancel_tv.setOnClickListener {
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
    }
}
