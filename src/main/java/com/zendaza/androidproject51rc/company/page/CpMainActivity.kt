/*
 * Hosts five bottom-tab fragments in one container and swaps between them with hide and show
 * transactions, recoloring the tab labels and starting the chosen tab's frame animation at each
 * switch. onCreate installs crash logging, registers with EventBus and CloseActivityUtil, starts
 * an update check and an account-info request, then builds the tabs and wires the clicks. onResume
 * starts a 10-second timer whose ticks go through a main-thread Handler and refetch account info
 * while a cp token exists and MyApplication.mCurrentIsFront is true. Each account response drives
 * the message-tab unread badge and, at most once while MyApplication.mIsShowMobileCert stays true,
 * a mobile verification dialog. A four-step guide overlay is shown until the cpYinDao preference
 * is set. onDestroy undoes the registrations and cancels the timer.
 */
package com.zendaza.androidproject51rc.company.page

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.event.DestoryCertEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.job.VersionInfoBean
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CpMainActivity : BaseActivity(), View.OnClickListener {

    //创建 Fragment 对象
    private var mCvSearchFragment: CvSearchFragment? = null

    /**
     * Internal visibility lets other classes in the module reach this fragment; in this class,
     * each successful account refresh calls setShowNoView on it. It is created once in initView
     * and reused for every switch.
     */
    internal var mCpMessageFragment: CpMessageFragment? = null

    /**
     * Created in initView and reused; switchFragment adds it to the container the first time it is
     * shown and only hides or shows it after that.
     */
    private var mCpJobsFragment: CpJobsFragment? = null

    /**
     * Position 1 and the default tab when the intent carries no position. It is null until
     * initView runs, so the !! uses in onClick and setShowTab depend on onCreate having called
     * initView.
     */
    internal var mCvManagerFragment: CvManagerFragment? = null

    private var mCpMineFragment: CpMineFragment? = null
    /**
     * 当前当中的Fragment
     */
    private var currentFragment: Fragment? = null

    /**
     * 两秒后, isExit又会自动变为 false
     */
    var isExit = false

    /**
     * 选择的 Fragment 位置
     */
    private var mFragmentPosition = 1
    /**
     * 选择的 CpMessageFragment  TabLayout 位置
     */
    private var mCTabFlag = 1

    /**
     * tabBar 动画效果
     */
    private var mAnimationDrawable1: AnimationDrawable? = null
    /**
     * Like the first one, each of these is assigned and started only in switchTabAnimation, one
     * per tab position from 2 to 5, and is replaced each time that tab is selected.
     */
    private var mAnimationDrawable2: AnimationDrawable? = null
    private var mAnimationDrawable3: AnimationDrawable? = null
    private var mAnimationDrawable4: AnimationDrawable? = null
    private var mAnimationDrawable5: AnimationDrawable? = null

    /**
     * 定时器
     */
    private var mTimer: Timer? = null
    /**
     * 自定义等待框
     */
    internal var mMyLoadingDialog: MyLoadingDialog?=null

    /**
     * Order matters here: the crash hooks and the loading dialog are set up before any request is
     * sent, and initView must run before viewListener because the click handlers dereference the
     * fragment fields with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_main)

        // This posted task runs a nested Looper.loop() on the main thread, so any exception thrown
        // while handling a main-thread message lands in this catch, is logged, and is thrown again
        // so the process still ends. It never returns normally, so nothing queued after it
        // in this task would run.
        Handler(Looper.getMainLooper()).post({
            while (true) {
                try {
                    //主线程的异常会从这里抛出
                    Looper.loop()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtil.logE("======", "主线程捕获到异常=" + e.message)
                    throw e
                }

            }
        })

        // This replaces the process-wide default handler and chains to the previous one. An
        // uncaught exception on any other thread is printed and logged, then passed on to the
        // previous handler.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            //打印异常信息
            e.printStackTrace()
            LogUtil.logE("======", "子线程捕获到异常" + Thread.currentThread().name + "," + e.message)
            // With no previous handler there is nothing to chain to, so only the printing and
            // logging above happen.
            previousHandler?.uncaughtException(t, e)
        }
        //初始化自定义等待框
        mMyLoadingDialog = MyLoadingDialog(this)
        //注冊eventBus
        EventBus.getDefault().register(this)
        //将Activity添加到集合
        CloseActivityUtil.addActivity(this)

        // These requests are asynchronous. Their callbacks look up views and open dialogs on this
        // activity, so setContentView has to come before them.
        requestAppUpdate() //检查版本更新
        requestUserPersonData()//获取个人中心数据
        Common.requestCpInfo()

        initView()
        viewListener()
    }

    /**
     * Runs on every return to the foreground. The privacy result is submitted again each time
     * until the mobResult flag reads true.
     */
    override fun onResume() {
        super.onResume()
        MyApplication.mAPPIsStarted = true
        val mySharePreference = SharePreferenceManager.getInstance()
        if (!mySharePreference!!.mobResult) {
            MyApplication.submitPrivacyGrantResult()
        }
        // The null check keeps a single timer across repeated resumes. It is cancelled only in
        // onDestroy, so it keeps ticking while the activity is stopped, and the handler's checks
        // decide whether a request is actually made.
        if (mTimer == null) {
            mTimer = Timer()
            mTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the Timer's own background thread. It therefore
                    // only posts message 0 to handler, which was created on the main thread and
                    // does the view work there.
                    handler.sendEmptyMessage(0)
                }
            }, 10 * 1000.toLong(), 10 * 1000.toLong())
        }
    }


    /**
     * 当App切换到后台时的操作逻辑
     */
    override fun onStop() {
        // Setting cpYinDao on every stop means the guide overlay appears only until the activity
        // is first stopped, even if the user never stepped through it.
        super.onStop()
        val mySharedPreferenceManager = SharePreferenceManager.getInstance()
        mySharedPreferenceManager!!.cpYinDao = true
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        //创建 Fragment 对象
        mCvManagerFragment = CvManagerFragment()
        mCvSearchFragment = CvSearchFragment()
        mCpMessageFragment = CpMessageFragment()
        mCpJobsFragment = CpJobsFragment()
        mCpMineFragment = CpMineFragment()
        //接收传递过来的位置，默认选中第一个位置cv管理页面
        if (intent.hasExtra("mFragmentPosition")) {
            // A value outside 1..5 matches none of the branches below. In that case no fragment is
            // added, and currentFragment stays null until a tab is clicked.
            mFragmentPosition = intent.getIntExtra("mFragmentPosition", 1)
        }
        if (intent.hasExtra("mCTabFlag")) {
            // The default here is 0, whereas the field starts at 1. The value reaches a fragment
            // as TabPosition only when the position is 3 or 4.
            mCTabFlag = intent.getIntExtra("mCTabFlag", 0)
        }
        if (mFragmentPosition == 1) {
            switchTabColor(1)
            switchFragment(mCvManagerFragment!!).commit()
        } else if (mFragmentPosition == 2) {
            switchTabColor(2)
            switchFragment(mCvSearchFragment!!).commit()
        } else if (mFragmentPosition == 3) {
            switchTabColor(3)
            val bundle = Bundle()
            bundle.putInt("TabPosition", mCTabFlag)
            // The arguments are attached before the transaction adds the fragment, so the fragment
            // can read TabPosition when it starts. Here TabPosition comes from the intent; a click
            // on the message tab always passes 0.
            mCpMessageFragment!!.arguments = bundle
            switchFragment(mCpMessageFragment!!).commit()
        } else if (mFragmentPosition == 4) {
            switchTabColor(4)
            val bundle = Bundle()
            bundle.putInt("TabPosition", mCTabFlag)
            mCpJobsFragment!!.arguments = bundle
            switchFragment(mCpJobsFragment!!).commit()
        } else if (mFragmentPosition == 5) {
            switchTabColor(5)
            switchFragment(mCpMineFragment!!).commit()
        }


        //请求定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEach emits one Permission result per requested permission, and only one
            // permission is requested here. throttleFirst drops any further emission within 2000
            // ms of the previous one.
            RxPermissions(this).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)//防止暴力点击
                    .subscribe(Consumer<Permission> { permission ->
                        if (permission.granted) {
                            // 用户已经同意该权限
                            MyApplication.requestLocation()
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            toast("您已拒绝开启定位权限")
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            //手动打开定位服务
                            PaHintDialogUtil.showLRTwoDialog(this@CpMainActivity, "您未开通定位，无法获取数据", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                // Only this callback does anything. It opens the system settings
                                // details screen for this app, addressed by a package: URI built
                                // from packageName; the other two callbacks are empty.
                                override fun DialogTwoCancel() {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data = Uri.fromParts("package", packageName, null)
                                    startActivity(intent)
                                }

                                override fun DialogOneConfirm() {

                                }

                                override fun DialogTwoConfirm() {

                                }

                            })
                        }
                    })
        } else {
            //请求定位
            MyApplication.requestLocation()
        }
        val mySharedPreference = SharePreferenceManager.getInstance()
        // A false flag means the guide has never been dismissed. The overlay then opens on step 1
        // with steps 2 to 4 hidden, and the next and close buttons handled in onClick move it
        // along.
        if (mySharedPreference!!.cpYinDao) {
            findViewById<RelativeLayout>(R.id.cp_main_yindao_parent_rl).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.cp_main_yindao_parent_rl).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.cp_main_yindao_rl1).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.cp_main_yindao_rl2).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cp_main_yindao_rl3).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cp_main_yindao_rl4).visibility = View.GONE
        }

    }


    /**
     * The activity itself handles every click. The ids are the five tab buttons, the four guide
     * close icons and the four guide next buttons, all dispatched by id in onClick.
     */
    private fun viewListener() {
        findViewById<RelativeLayout>(R.id.cp_main_cv_manager_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cp_main_cv_search_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cp_main_message_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cp_main_jobs_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cp_main_mine_rl).setOnClickListener(this)

        findViewById<ImageView>(R.id.cp_main_yindao_close_iv1).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_main_yindao_close_iv2).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_main_yindao_close_iv3).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_main_yindao_close_iv4).setOnClickListener(this)

        findViewById<TextView>(R.id.cp_main_page_next_tv1).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_main_page_next_tv2).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_main_page_next_tv3).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_main_page_next_tv4).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_main_cv_manager_rl -> {
                // mCpIsChatFragment is set true only for the message tab and false for each other
                // tab, so it tracks whether the message tab was the last one pressed.
                MyApplication.mCpIsChatFragment = false
                if (currentFragment != mCvManagerFragment) {
                    // Status bar styling, colors and the transaction are applied only when the tab
                    // actually changes. A repeat tap falls through to the double-tap check alone.
                    setStattusShow()
                    switchTabColor(1)
                    switchFragment(mCvManagerFragment!!).commit()
                }
                // mHits keeps the last two tap times: the newer entry shifts left and the current
                // time is stored at the end. For example, taps at 1000 and 1300 give [1000, 1300],
                // and 1000 >= 1300 - 500, so the list reloads. The array is shared by the first
                // four tabs, so a tap on one tab followed within 500 ms by a tap on another also
                // triggers the second tab's reload.
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                    mCvManagerFragment?.requestCvListData()
                }
            }
            R.id.cp_main_cv_search_rl -> {
                MyApplication.mCpIsChatFragment = false
                if (currentFragment != mCvSearchFragment) {
                    setStattusShow()
                    switchTabColor(2)
                    switchFragment(mCvSearchFragment!!).commit()
                }
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                    mCvSearchFragment?.requestSearchList()
                }
            }
            R.id.cp_main_message_rl -> {
                // This is the only tab that sets the chat flag true.
                MyApplication.mCpIsChatFragment = true
                if (currentFragment != mCpMessageFragment) {
                    setStattusShow()
                    switchTabColor(3)
                    val bundle = Bundle()
                    bundle.putInt("TabPosition", 0)//默认显示消息
                    mCpMessageFragment!!.arguments = bundle
                    switchFragment(mCpMessageFragment!!).commit()
                }
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                    mCpMessageFragment?.requestCpMessageIndexData()
                }
            }
            R.id.cp_main_jobs_rl -> {
                MyApplication.mCpIsChatFragment = false
                if (currentFragment != mCpJobsFragment) {
                    setStattusShow()
                    switchTabColor(4)
                    switchFragment(mCpJobsFragment!!).commit()
                }
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                    mCpJobsFragment?.requestCpJobsIndexData()
                }
            }
            // The mine tab applies its own status bar setup and switches without the
            // currentFragment check or the double-tap refresh. On a repeat tap, switchFragment
            // hides and then shows the same fragment.
            R.id.cp_main_mine_rl -> {
                MyApplication.mCpIsChatFragment = false
                XStatusBarHelper.forceFitsSystemWindows(this)
                XStatusBarHelper.immersiveStatusBar(this, 0f)
                switchTabColor(5)
                switchFragment(mCpMineFragment!!).commit()
            }
            // Any close icon, or next on the last step, hides the whole overlay. It also stores
            // cpYinDao so that initView skips the guide from then on.
            R.id.cp_main_yindao_close_iv1, R.id.cp_main_yindao_close_iv2, R.id.cp_main_yindao_close_iv3, R.id.cp_main_yindao_close_iv4, R.id.cp_main_page_next_tv4 -> {
                findViewById<RelativeLayout>(R.id.cp_main_yindao_parent_rl).visibility = View.GONE
                val mySharedPreference = SharePreferenceManager.getInstance()
                mySharedPreference!!.cpYinDao = true
            }
            // Next on step n shows step n+1 alone, while the parent overlay stays visible. Step
            // 4's next button is handled by the close branch above.
            R.id.cp_main_page_next_tv1 -> {

                findViewById<RelativeLayout>(R.id.cp_main_yindao_parent_rl).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl1).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl2).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl3).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl4).visibility = View.GONE

            }
            R.id.cp_main_page_next_tv2 -> {
                findViewById<RelativeLayout>(R.id.cp_main_yindao_parent_rl).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl1).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl2).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl3).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl4).visibility = View.GONE
            }
            R.id.cp_main_page_next_tv3 -> {
                findViewById<RelativeLayout>(R.id.cp_main_yindao_parent_rl).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl1).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl2).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl3).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.cp_main_yindao_rl4).visibility = View.VISIBLE
            }
        }

    }

    /**
     * 切换 Fragment
     *
     * @return FragmentTransaction
     */
    private fun switchFragment(targetFragment: Fragment): FragmentTransaction {
        // Returns the transaction uncommitted. Every caller in this class chains commit() onto it,
        // so the switch is always applied asynchronously.
        val transaction = supportFragmentManager.beginTransaction()
        if (!targetFragment.isAdded) {
            // 第一次使用 switchFragment() 时currentFragment为null，所以要判断一下
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            // The class name is used as the tag, so each of the five fragment types gets its own
            // tag inside R.id.cp_main_fl.
            transaction.add(R.id.cp_main_fl, targetFragment, targetFragment.javaClass.name)
        } else {
            // Reaching this branch means the target was added by an earlier call. Only this method
            // adds these fragments and it always sets currentFragment, so currentFragment is
            // non-null here.
            transaction.hide(currentFragment!!).show(targetFragment)

        }
        // currentFragment is updated before the caller commits. The equality checks in onClick
        // therefore see the new tab even though the transaction has not executed yet.
        currentFragment = targetFragment
        return transaction
    }

    /**
     * 切换Tab颜色
     */
    private fun switchTabColor(position: Int) {
        // Icons are swapped first, then the labels: the selected position gets text_blue and the
        // other four get black9. A position outside 1..5 changes neither icons nor labels.
        switchTabAnimation(position)
        when (position) {
            1 -> {
                findViewById<TextView>(R.id.cp_main_cv_manager_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                findViewById<TextView>(R.id.cp_main_cv_search_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_message_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_jobs_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_mine_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
            }
            2 -> {
                findViewById<TextView>(R.id.cp_main_cv_manager_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_cv_search_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                findViewById<TextView>(R.id.cp_main_message_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_jobs_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_mine_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
            }
            3 -> {
                findViewById<TextView>(R.id.cp_main_cv_manager_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_cv_search_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_message_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                findViewById<TextView>(R.id.cp_main_jobs_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_mine_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
            }
            4 -> {
                findViewById<TextView>(R.id.cp_main_cv_manager_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_cv_search_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_message_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_jobs_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                findViewById<TextView>(R.id.cp_main_mine_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
            }
            5 -> {
                findViewById<TextView>(R.id.cp_main_cv_manager_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_cv_search_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_message_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_jobs_tv).setTextColor(ContextCompat.getColor(this, R.color.black9))
                findViewById<TextView>(R.id.cp_main_mine_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
            }
        }
    }

    /**
     * 切换Tab动画
     */
    private fun switchTabAnimation(position: Int) {
        // For the selected tab, the ImageView gets an animation resource, and its drawable is cast
        // to AnimationDrawable and started. The other four get static icons. The cast requires
        // each animation_* drawable to be a frame animation, otherwise it throws
        // ClassCastException.
        when (position) {
            1 -> {
                findViewById<ImageView>(R.id.cp_main_cv_manager_iv).setImageResource(R.drawable.animation_cvmanager)
                mAnimationDrawable1 = findViewById<ImageView>(R.id.cp_main_cv_manager_iv).drawable as AnimationDrawable
                mAnimationDrawable1!!.start()

                findViewById<ImageView>(R.id.cp_main_cv_search_iv).setImageResource(R.drawable.icon_cvsearch)
                findViewById<ImageView>(R.id.cp_main_message_iv).setImageResource(R.drawable.icon_cpmessage)
                findViewById<ImageView>(R.id.cp_main_jobs_iv).setImageResource(R.drawable.icon_cpjobs)
                findViewById<ImageView>(R.id.cp_main_mine_iv).setImageResource(R.drawable.icon_cpmine)
            }
            2 -> {
                findViewById<ImageView>(R.id.cp_main_cv_search_iv).setImageResource(R.drawable.animation_cvsearch)

                mAnimationDrawable2 = findViewById<ImageView>(R.id.cp_main_cv_search_iv).drawable as AnimationDrawable
                mAnimationDrawable2!!.start()

                findViewById<ImageView>(R.id.cp_main_cv_manager_iv).setImageResource(R.drawable.icon_cvmanager)
                findViewById<ImageView>(R.id.cp_main_message_iv).setImageResource(R.drawable.icon_cpmessage)
                findViewById<ImageView>(R.id.cp_main_jobs_iv).setImageResource(R.drawable.icon_cpjobs)
                findViewById<ImageView>(R.id.cp_main_mine_iv).setImageResource(R.drawable.icon_cpmine)
            }
            3 -> {
                findViewById<ImageView>(R.id.cp_main_message_iv).setImageResource(R.drawable.animation_cpmessage)

                mAnimationDrawable3 = findViewById<ImageView>(R.id.cp_main_message_iv).drawable as AnimationDrawable
                mAnimationDrawable3!!.start()

                findViewById<ImageView>(R.id.cp_main_cv_manager_iv).setImageResource(R.drawable.icon_cvmanager)
                findViewById<ImageView>(R.id.cp_main_cv_search_iv).setImageResource(R.drawable.icon_cvsearch)
                findViewById<ImageView>(R.id.cp_main_jobs_iv).setImageResource(R.drawable.icon_cpjobs)
                findViewById<ImageView>(R.id.cp_main_mine_iv).setImageResource(R.drawable.icon_cpmine)
            }
            4 -> {
                findViewById<ImageView>(R.id.cp_main_jobs_iv).setImageResource(R.drawable.animation_cpjobs)

                mAnimationDrawable4 = findViewById<ImageView>(R.id.cp_main_jobs_iv).drawable as AnimationDrawable
                mAnimationDrawable4!!.start()

                findViewById<ImageView>(R.id.cp_main_cv_manager_iv).setImageResource(R.drawable.icon_cvmanager)
                findViewById<ImageView>(R.id.cp_main_cv_search_iv).setImageResource(R.drawable.icon_cvsearch)
                findViewById<ImageView>(R.id.cp_main_message_iv).setImageResource(R.drawable.icon_cpmessage)
                findViewById<ImageView>(R.id.cp_main_mine_iv).setImageResource(R.drawable.icon_cpmine)
            }
            5 -> {
                findViewById<ImageView>(R.id.cp_main_mine_iv).setImageResource(R.drawable.animation_cpmine)

                mAnimationDrawable5 = findViewById<ImageView>(R.id.cp_main_mine_iv).drawable as AnimationDrawable
                mAnimationDrawable5!!.start()

                findViewById<ImageView>(R.id.cp_main_cv_manager_iv).setImageResource(R.drawable.icon_cvmanager)
                findViewById<ImageView>(R.id.cp_main_cv_search_iv).setImageResource(R.drawable.icon_cvsearch)
                findViewById<ImageView>(R.id.cp_main_message_iv).setImageResource(R.drawable.icon_cpmessage)
                findViewById<ImageView>(R.id.cp_main_jobs_iv).setImageResource(R.drawable.icon_cpjobs)
            }
        }
    }

    /**
     * 选择页数
     *
     * @param position
     */
    fun setShowTab(position: Int) {

        // Only positions 1, 2 and 4 are handled. Unlike onClick, this applies no status bar
        // styling, sets no arguments and leaves MyApplication.mCpIsChatFragment unchanged.
        if (position == 1) {
            switchTabColor(1)
            switchFragment(mCvManagerFragment!!).commit()
        } else if (position == 2) {
            switchTabColor(2)
            switchFragment(mCvSearchFragment!!).commit()
        }else if (position == 4) {
            switchTabColor(4)
            switchFragment(mCpJobsFragment!!).commit()
        }
    }

    /**
     * 双击退出
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // The first back press sets isExit and schedules mHandler to clear it after 2000 ms. A
        // second press within that window sends the task to the background. Returning false for
        // back also skips super, so the default back behavior never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true
                toast("再按一次退出程序")
                mHandler.sendEmptyMessageDelayed(0, 2000)
            } else {
                // moveTaskToBack(true) keeps this activity alive rather than finishing it, so
                // onDestroy does not follow from a double back press.
                moveTaskToBack(true)
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 两秒后重置退出标记
     */
    internal var mHandler: Handler = object : Handler() {
        // Any message resets the flag. In this class, only onKeyDown sends to it, with message 0
        // delayed by 2000 ms.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            isExit = false
        }
    }

    /**
     * 记录最近两次点击时间，用于判断双击
     */
    private val mHits = LongArray(2)

    /**
     * 定时请求
     */
    private val handler = object : Handler() {
        // Runs on the main thread once per timer tick. It refreshes account data only when a cp
        // token is stored and MyApplication.mCurrentIsFront is true, and does nothing otherwise.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val mySharedPreference = SharePreferenceManager.getInstance()
            if (!TextUtils.isEmpty(mySharedPreference!!.cpToken)) {
                if (MyApplication.mCurrentIsFront){
                    requestUserPersonData()
                }
            }

        }
    }

    /**
     * 请求获取用户个人中心数据
     */
    private fun requestUserPersonData() {
        // Sends an empty-string argument. On success it stores the whole response via setCpMain,
        // updates the message badge, tells two fragments to refresh their unread markers, and may
        // open the verification dialog. Failures are ignored, so the badge keeps its last state.
        ApiRequest.CPBASEINFO("", object : OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
            override fun onSuccess(response: CaBaseInfoBean) {
                val mySharedPreference = SharePreferenceManager.getInstance()
                mySharedPreference!!.setCpMain(response)
                //消息提醒(小红点)
                val userInfo = response.userInfo
                // The badge counts three unread kinds. For example, 40 chats + 50 interviews + 15
                // intentions = 105, which shows "99+"; a sum of 0 or less hides the badge.
                val sum = userInfo.chatNoView + userInfo.interviewNoView + userInfo.intentionNoView
                if (sum > 0) {
                    findViewById<TextView>(R.id.cp_main_message_unread_tv).visibility=View.VISIBLE
                    if (sum>99) {
                        findViewById<TextView>(R.id.cp_main_message_unread_tv).text="99+"
                    } else {
                        findViewById<TextView>(R.id.cp_main_message_unread_tv).text=sum.toString()
                    }
                } else {
                    findViewById<TextView>(R.id.cp_main_message_unread_tv).visibility=View.GONE
                }
                mCvManagerFragment?.setShowUnView()
                mCpMessageFragment?.setShowNoView()

                //cp没有手机验证时，显示手机验证提醒
                val caMain = response.caMain
                if (TextUtils.isEmpty(caMain.mobileVerifyDate)) {
                    // The flag is set before the dialog opens. The timer refreshes every 10
                    // seconds, so this check keeps the dialog from opening again while
                    // MyApplication.mIsShowMobileCert stays true.
                    if (!MyApplication.mIsShowMobileCert) {
                        MyApplication.mIsShowMobileCert = true

                        CpHintDialogUtil.cpmobileCert(this@CpMainActivity, object : CpHintDialogUtil.DialogCpMobileCert {
                            override fun DialogTwoRight(mobile: String, code: String, isOpen: Boolean) {
                                mMyLoadingDialog!!.show()
                                // The loading dialog is dismissed in both callbacks. The
                                // verification dialog closes only when the server reports success,
                                // so after a failure the user can correct the input and retry.
                                ApiRequest.updateMobile(requestUpdateMobile(mobile, code, isOpen), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                                    override fun onSuccess(response: SuccessBean?) {
                                        mMyLoadingDialog!!.dismiss()
                                        if (response!!.isSuccess) {
                                            toast("更新成功")
                                            CpHintDialogUtil.closeCertDialog()
                                        }
                                    }

                                    override fun onFailure(msg: String) {
                                        mMyLoadingDialog!!.dismiss()
                                        toast(msg)
                                    }
                                })
                            }

                            override fun DialogClose() {}

                            override fun DialogTwoLeft() {}
                        })
                    }
                }
            }

            override fun onFailure(msg: String) {

            }
        })
    }

    /**
     * 手机验证Json
     * @return
     */
    internal fun requestUpdateMobile(mobile: String, code: String, isOpen: Boolean): String {
        // Builds the update body with OperateType 8, the mobile, the code, and IsMobileHide as the
        // inverse of isOpen; for example, isOpen true yields "IsMobileHide":false. If a put
        // throws, it returns an empty string.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("OperateType", 8)
            jsonObject.put("Mobile", mobile)
            jsonObject.put("CerCode", code)
            jsonObject.put("IsMobileHide", !isOpen)//是否允许电话联系

            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 请求软件升级(更新版本)
     */
    private fun requestAppUpdate() {
        // Uses the personal-side ApiRequest and OkHttpUtils, named in full to avoid the clash with
        // the company-side imports. Failures are ignored, so no update prompt appears when the
        // check fails.
        com.zendaza.androidproject51rc.http.personal.ApiRequest.requestCheckAppUpdate(object : com.zendaza.androidproject51rc.http.personal.OkHttpUtils.ResultCallback<VersionInfoBean>() {
            override fun onSuccess(response: VersionInfoBean) {
                var localVersion = 0
                var serviceVersion = 0
                try {
                    // Versions are flattened by stripping dots and parsed with a fallback of 0;
                    // for example, "3.2.1" becomes 321. These numbers are only used below to
                    // detect versions that did not parse.
                    localVersion = if (!TextUtils.isEmpty(localVersionName)) Common.toInt(localVersionName.replace(".", ""), 0) else 0
                    serviceVersion = if (!TextUtils.isEmpty(response.version)) Common.toInt(response.version.replace(".", ""), 0) else 0
                } catch (e: Exception) {
                    localVersion = 0
                    serviceVersion = 0
                }

                LogUtil.logE("######", "localVersion=" + localVersion + ",serviceVersion=" + serviceVersion)
                // No dialog when the local version, compared segment by segment, is at least the
                // server one and the two numbers are not both 0, or when the version strings are
                // equal. If both parse to 0 and the strings differ, the update dialog is still shown.
                if (Common.compareVersionNames(localVersionName, response.version) >= 0 && (localVersion != 0 || serviceVersion != 0 || localVersionName == response.version)) {
                } else {
                    // isMust is passed as the fifth argument, and that is the only difference
                    // between the two branches. Both route DialogTwoConfirm to downloadDialog and
                    // leave the other callbacks empty.
                    if (response.isMust) {
                        PaHintDialogUtil.showAPPUpdateDialog(this@CpMainActivity, true, "", response.description, true, object : PaHintDialogUtil.DialogOnclickListener {
                            override fun DialogTwoConfirm() {
                                downloadDialog(response.downloadURL)
                            }

                            override fun DialogOneConfirm() {

                            }

                            override fun DialogTwoCancel() {
                            }
                        })
                    } else {
                        PaHintDialogUtil.showAPPUpdateDialog(this@CpMainActivity, true, "", response.description, false, object : PaHintDialogUtil.DialogOnclickListener {
                            override fun DialogTwoConfirm() {
                                downloadDialog(response.downloadURL)
                            }

                            override fun DialogOneConfirm() {

                            }

                            override fun DialogTwoCancel() {

                            }
                        })
                    }
                }
            }

            override fun onFailure(msg: String) {

            }
        })
    }

    /**
     * 下载提示框
     */
    internal fun downloadDialog(downloadURL: String) {
        // Off Wi-Fi the user is asked first: DialogTwoCancel opens the URL and then finishes,
        // while DialogTwoConfirm only finishes. On Wi-Fi the URL opens at once. Every path that
        // opens the URL also finishes this activity, and ACTION_VIEW hands the link to whichever
        // app handles it.
        if (!Common.isWifiConnected(this)) {
            PaHintDialogUtil.showLRTwoDialog(this, "更新操作耗费流量较多，建议您wifi状态下使用，土豪请随意。", "取消", "更新", object : PaHintDialogUtil.DialogOnclickListener {
                override fun DialogTwoConfirm() {
                    finish()
                }

                override fun DialogOneConfirm() {

                }

                override fun DialogTwoCancel() {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)))
                    finish()
                }
            })
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)))
            finish()
        }
    }

    /**
     * 获取当前本地apk版本号
     */
    internal val localVersionName: String
        get() {
            // Read from PackageManager on every access. It returns "" when this package's info
            // cannot be found, and requestAppUpdate turns that into a local version of 0.
            var localVersion = ""
            try {
                val packageInfo = application
                        .packageManager
                        .getPackageInfo(packageName, 0)
                localVersion = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return localVersion
        }

    private fun setStattusShow() {
        // Used when tabs 1 to 4 are selected by click. It applies the immersive bar, makes the
        // root view fit system windows, sets a translucent status bar and then dark status icons.
        // When dark icons cannot be set, it falls back to a white status bar color.
        XStatusBarHelper.immersiveStatusBar(this, 0f)
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setTranslucentStatus(this)

        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * alpha 为 1 时隐藏底部遮罩，否则显示并点击关闭搜索弹窗
     */
    fun setBottomAlpha(alpha: Float) {
        // The comparison is exact, so any value other than 1.0f, such as 0.99f, shows the mask.
        // Each such call installs a new listener that calls setPopupShow(0) on the search
        // fragment, replacing the previous one.
        if (alpha == 1.0f) {
            findViewById<LinearLayout>(R.id.cp_main_bottom_parent_ll).visibility=View.GONE
        } else {
            findViewById<LinearLayout>(R.id.cp_main_bottom_parent_ll).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.cp_main_bottom_parent_ll).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mCvSearchFragment?.setPopupShow(0)
                }

            })
        }

    }

    fun resetCpJobs() {
        // Passes 2 to the jobs fragment. The safe call makes this a no-op only before initView has
        // created the fragment.
        mCpJobsFragment?.showViewJobs(2)
    }

    /************ 收到认证结束事件后切换到第2个Tab */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpCertMainActivity(event: DestoryCertEvent) {
        // EventBus delivers this on the main thread. A DestoryCertEvent reaches this activity only
        // between the register call in onCreate and the unregister call in onDestroy.
        setShowTab(2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the started flag, unregisters from EventBus so no more events arrive, removes
        // this activity from CloseActivityUtil's list, and stops the refresh timer.
        MyApplication.mAPPIsStarted = false
        EventBus.getDefault().unregister(this)
        CloseActivityUtil.exitActivity(this)
        mTimer?.cancel()
        mTimer = null
    }

}
