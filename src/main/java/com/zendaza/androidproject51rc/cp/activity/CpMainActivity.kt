/*
 * Hosts the company-side main screen: five page views in a ViewPager, driven by a bottom
 * navigation bar whose icons, colours and unread badges follow the selected page. onCreate builds
 * the pages, then starts a background version check that posts either an optional or a forced
 * update dialog back to the main thread. Both update tasks start and bind DownloadService, and the
 * dialog buttons use the resulting binder to begin the download. onResume sends the user to
 * CpLoginActivity when no CaMainID is stored and otherwise refreshes the visible page. A two-step
 * back-key flag, reset by a delayed handler message, decides when the task is moved to the back.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.AdapterViewPager
import com.zendaza.androidproject51rc.view.BaseActivity
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.bean.SiteInfo
import com.zendaza.androidproject51rc.bean.VersionInfo
import com.zendaza.androidproject51rc.cp.layout.CpMainChatLayout
import com.zendaza.androidproject51rc.cp.layout.CpMainCvLayout
import com.zendaza.androidproject51rc.cp.layout.CpMainJobLayout
import com.zendaza.androidproject51rc.cp.layout.CpMainMyLayout
import com.zendaza.androidproject51rc.cp.layout.CpMainSearchLayout
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.service.DownloadService

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class CpMainActivity : BaseActivity() {

    /**
     * Written by VersionCheckThread on its background thread and read later by the update dialogs
     * on the main thread; null until a version reply arrives.
     */
    private var version: String? = null
    private var downUrl: String? = null
    private var versionInfo: String? = null

    /**
     * Filled once in setupPages from onCreate, so the many !! reads below rely on that having run
     * first.
     */
    private var myLayout: CpMainMyLayout? = null
    private var chatLayout: CpMainChatLayout? = null
    private var searchLayout: CpMainSearchLayout? = null
    private var cvLayout: CpMainCvLayout? = null
    private var jobLayout: CpMainJobLayout? = null

    /**
     * True only in the two seconds after a first back press; exitHandler clears it.
     */
    var exitPressed = false

    /**
     * Returns an empty string both when the package lookup throws and when the stored versionName
     * is null or empty.
     */
    fun getAppVersionName(): String {
        var versionName = ""
        val pm = packageManager

        try {
            val pi = pm.getPackageInfo(packageName, 0)
            versionName = pi.versionName
            if (versionName == null || versionName.length <= 0) {
                return ""
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }

    /**
     * Forwards to the job page, so it needs setupPages to have created jobLayout.
     */
    fun setJobAddButtonEnabled(enabled: Boolean) {
        jobLayout!!.setJobAddButtonStatus(enabled)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_main_c
    }

    override fun initData() {

    }

    /**
     * The five nav containers share one listener; getClickListener maps each to its page index.
     */
    override fun bindWidgets(onClickListener: View.OnClickListener) {
        findViewById<RelativeLayout>(R.id.rl_maincp_nav_job).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_maincp_nav_cv).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_maincp_nav_chat).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_maincp_nav_cvsearch).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_maincp_nav_my).setOnClickListener(onClickListener)
    }

    /**
     * Indices 0 to 4 match the order pages are added in setupPages; passing false switches pages
     * without the smooth-scroll animation.
     */
    override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.rl_maincp_nav_job -> {
                        findViewById<ViewPager>(R.id.vp_maincp_main).setCurrentItem(0, false)
                    }
                    R.id.rl_maincp_nav_cv -> {
                        findViewById<ViewPager>(R.id.vp_maincp_main).setCurrentItem(1, false)
                    }
                    R.id.rl_maincp_nav_chat -> {
                        findViewById<ViewPager>(R.id.vp_maincp_main).setCurrentItem(2, false)
                    }
                    R.id.rl_maincp_nav_cvsearch -> {
                        findViewById<ViewPager>(R.id.vp_maincp_main).setCurrentItem(3, false)
                    }
                    R.id.rl_maincp_nav_my -> {
                        findViewById<ViewPager>(R.id.vp_maincp_main).setCurrentItem(4, false)
                    }
                }
            }
        }
    }

    /**
     * Only RESULT_OK replies with a data Intent reach the search page, along with the original
     * requestCode; cancelled or empty results are dropped.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            searchLayout!!.handleActivityResult(data, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The posted task runs Looper.loop() nested inside the main looper. A crash in a
        // main-thread message is logged and thrown again, so the process still ends.
        Handler(Looper.getMainLooper()).post {
            while (true) {
                try {
                    Looper.loop()//不安全的方法
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Log.e("======", "主线程捕获到异常=" + e.message)
                    throw e
                }
            }
        }
        // Replaces the default handler for every thread without one of its own. Uncaught errors
        // there are logged, then passed on to the previous default handler.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            e.printStackTrace()
            Log.e(
                "======",
                "子线程捕获到异常" + Thread.currentThread().name + "," + Log.getStackTraceString(e)
            )
            previousHandler?.uncaughtException(t, e)
        }
        // Pages must exist before the version check starts, since the later dialogs and onResume
        // use the page fields.
        this.setupPages()
        VersionCheckThread().start()
    }

    /**
     * First back press arms exitPressed, shows a hint and schedules a reset after 2000 ms; a
     * second press within that window moves the task to the background instead of finishing it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exitPressed) {
                exitPressed = true
                toast("再按一次退出程序")
                exitHandler.sendEmptyMessageDelayed(0, 2000)
            } else {
                moveTaskToBack(true)
            }
            // Returning false here without calling super means the back key never reaches the
            // default handling in onKeyDown.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The login check calls finish() but does not return, so the tab refresh below still runs;
     * page 3 has no refresh here.
     */
    override fun onResume() {
        super.onResume()
        if (getIntPref("CaMainID") == 0) {
            startActivity(Intent(this, CpLoginActivity::class.java))
            finish()
        }
        // Each case refreshes only the visible page; page 4 also refreshes the nav badges.
        val currentTab = findViewById<ViewPager>(R.id.vp_maincp_main).currentItem
        when (currentTab) {
            0 -> {
                jobLayout!!.inflateLayout()
            }
            1 -> {
                cvLayout!!.refreshApplyList()
            }
            2 -> {
                chatLayout!!.reloadChats()
            }
            4 -> {
                myLayout!!.inflateLayout()
                updateNavBadges()
            }
        }
    }

    /**
     * Page order fixes the tab indices used everywhere: 0 job, 1 cv, 2 chat, 3 search, 4 my.
     */
    private fun setupPages() {
        val pages = ArrayList<View>()
        jobLayout = CpMainJobLayout(this)
        pages.add(jobLayout!!)
        cvLayout = CpMainCvLayout(this)
        pages.add(cvLayout!!)
        chatLayout = CpMainChatLayout(this)
        pages.add(chatLayout!!)
        searchLayout = CpMainSearchLayout(this)
        pages.add(searchLayout!!)
        myLayout = CpMainMyLayout(this)
        pages.add(myLayout!!)
        val pagerAdapter = AdapterViewPager(pages)
        findViewById<ViewPager>(R.id.vp_maincp_main).adapter = pagerAdapter
        // The listener is added before any page is chosen, so the selections set below can pass
        // through onPageSelected and its icon and badge updates.
        findViewById<ViewPager>(R.id.vp_maincp_main).addOnPageChangeListener(PageChangeListener())
        // Page 4 is the default start page; only memberType values above 1 override it.
        findViewById<ViewPager>(R.id.vp_maincp_main).currentItem = 4
        val memberType = getIntPref("MemberTypeLogin")
        val applyCount = getIntPref("ApplyCvCountLogin")
        val recommendCount = getIntPref("RecommendCvCountLogin")
        Log.e("MemberTypeLogin", "$memberType=$applyCount=$recommendCount")
        // Picks the start page from stored counts: applications win over recommendations, else the
        // job page. Example: memberType 2, applyCount 0, recommendCount 5 gives tab 3.
        if (memberType > 1) {
            var tab = 0
            if (applyCount > 0) {
                tab = 1
            } else if (recommendCount > 0) {
                tab = 3
            }
            findViewById<ViewPager>(R.id.vp_maincp_main).setCurrentItem(tab)
        }
    }

    /**
     * Not cancelable, so the user must choose: update now, or 下次更新, which closes this activity.
     */
    private fun showForceUpdateDialog() {
        val dlgForceUpdate = AlertDialog.Builder(this)
        dlgForceUpdate.setMessage("发现新版本！\n版本号：" + version + "\n" + versionInfo
                + "\n该版本更新将会导致原先版本无法运行，您可以选择“下次更新”来关闭软件。")
        dlgForceUpdate.setTitle("发现新版本！")
        dlgForceUpdate.setCancelable(false)
        // Off Wi-Fi a second confirm dialog asks before downloading; on Wi-Fi the download starts
        // at once. Either way the server URL is copied into downloadUrl first.
        dlgForceUpdate.setPositiveButton("立即更新") { dialog, _ ->
            if (!CommonUtils.isWifiConnected(this@CpMainActivity)) {
                val dlgNet = AlertDialog.Builder(this@CpMainActivity)
                dlgNet.setMessage("更新操作耗费流量较多，建议您wifi状态下使用，土豪请随意。")
                dlgNet.setTitle("提示")
                dlgNet.setPositiveButton("继续") { dialog, _ ->
                    dialog.dismiss()
                    showToast("开始下载！")
                    downloadUrl = downUrl
                    downloadBinder!!.setInstallOnComplete(false)
                    downloadBinder!!.startDownload(downloadUrl)
                }
                dlgNet.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                dlgNet.show()
            } else {
                showToast("开始下载！")
                downloadUrl = downUrl
                downloadBinder!!.setInstallOnComplete(false)
                downloadBinder!!.startDownload(downloadUrl)
            }
            dialog.dismiss()
        }
        dlgForceUpdate.setNegativeButton("下次更新") { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        dlgForceUpdate.show()
    }

    /**
     * Reads the characters at positions 0, 2 and 4 as single digits, so it expects versions shaped
     * like "2.3.1". Example: current "2.3.1", server "2.3.3" gives 3 - 1 = 2, so true; server
     * "2.4.0" differs in the second digit, so true as well.
     */
    fun isForceUpdate(Version1: String, Version2: String): Boolean {
        val slFirstCurrent = Version1.substring(0, 1).toInt()
        val slSecondCurrent = Version1.substring(2, 3).toInt()
        val slThirdCurrent = Version1.substring(4, 5).toInt()

        val slFirstServ = Version2.substring(0, 1).toInt()
        val slSecondServ = Version2.substring(2, 3).toInt()
        val slThirdServ = Version2.substring(4, 5).toInt()

        // Within the same major and minor digits, only a patch gap of two or more forces the
        // update; any other difference in the first two digits always forces it.
        return if (slFirstCurrent == slFirstServ && slSecondCurrent == slSecondServ) {
            slThirdServ - slThirdCurrent >= 2
        } else {
            true
        }
    }

    /**
     * Same download flow as the forced dialog, but cancelable, and cancelling only closes the
     * dialog.
     */
    private fun showOptionalUpdateDialog() {
        val dlgOptionalUpdate = AlertDialog.Builder(this)
        dlgOptionalUpdate.setMessage("发现新版本！\n版本号：" + version + "\n" + versionInfo
                + "\n\n确认升级么？")
        dlgOptionalUpdate.setTitle("发现新版本！")
        dlgOptionalUpdate.setPositiveButton("确认") { dialog, _ ->
            dialog.dismiss()
            if (!CommonUtils.isWifiConnected(this@CpMainActivity)) {
                val dlgNet = AlertDialog.Builder(this@CpMainActivity)
                dlgNet.setMessage("更新操作耗费流量较多，建议您wifi状态下使用，土豪请随意。")
                dlgNet.setTitle("提示")
                dlgNet.setPositiveButton("继续") { dialog, _ ->
                    dialog.dismiss()
                    showToast("开始下载！")
                    downloadUrl = downUrl
                    downloadBinder!!.setInstallOnComplete(false)
                    downloadBinder!!.startDownload(downloadUrl)
                }
                dlgNet.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                dlgNet.show()
            } else {
                showToast("开始下载！")
                downloadUrl = downUrl
                downloadBinder!!.setInstallOnComplete(false)
                downloadBinder!!.startDownload(downloadUrl)
            }
        }
        dlgOptionalUpdate.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        dlgOptionalUpdate.show()
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Every nav item is first reset to its grey inactive icon, then only the selected one is
         * highlighted and its page loaded, so exactly one item is active after each change.
         */
        override fun onPageSelected(position: Int) {
            findViewById<ImageView>(R.id.iv_maincp_nav_job).setImageResource(R.drawable.ico_cpmain_job)
            findViewById<TextView>(R.id.tv_maincp_nav_job).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.fontGray))
            findViewById<ImageView>(R.id.iv_maincp_nav_chat).setImageResource(R.drawable.ico_cpmain_chat)
            findViewById<TextView>(R.id.tv_maincp_nav_chat).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.fontGray))
            findViewById<ImageView>(R.id.iv_maincp_nav_cv).setImageResource(R.drawable.ico_cpmain_cv)
            findViewById<TextView>(R.id.tv_maincp_nav_cv).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.fontGray))
            findViewById<ImageView>(R.id.iv_maincp_nav_cvsearch).setImageResource(R.drawable.ico_cpmain_search)
            findViewById<TextView>(R.id.tv_maincp_nav_cvsearch).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.fontGray))
            findViewById<ImageView>(R.id.iv_maincp_nav_my).setImageResource(R.drawable.ico_cpmain_my)
            findViewById<TextView>(R.id.tv_maincp_nav_my).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.fontGray))
            // Page 1 runs inflateLayout here, while onResume calls refreshApplyList on the same
            // page.
            when (position) {
                0 -> {
                    findViewById<ImageView>(R.id.iv_maincp_nav_job).setImageResource(R.drawable.ico_cpmain_job_active)
                    findViewById<TextView>(R.id.tv_maincp_nav_job).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.bgBlueMain))
                    jobLayout!!.inflateLayout()
                }
                1 -> {
                    findViewById<ImageView>(R.id.iv_maincp_nav_cv).setImageResource(R.drawable.ico_cpmain_cv_active)
                    findViewById<TextView>(R.id.tv_maincp_nav_cv).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.bgBlueMain))
                    cvLayout!!.inflateLayout()
                }
                2 -> {
                    findViewById<ImageView>(R.id.iv_maincp_nav_chat).setImageResource(R.drawable.ico_cpmain_chat_active)
                    findViewById<TextView>(R.id.tv_maincp_nav_chat).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.bgBlueMain))
                    chatLayout!!.reloadChats()
                }
                3 -> {
                    findViewById<ImageView>(R.id.iv_maincp_nav_cvsearch).setImageResource(R.drawable.ico_cpmain_search_active)
                    findViewById<TextView>(R.id.tv_maincp_nav_cvsearch).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.bgBlueMain))
                    searchLayout!!.inflateLayout()
                }
                4 -> {
                    findViewById<ImageView>(R.id.iv_maincp_nav_my).setImageResource(R.drawable.ico_cpmain_my_active)
                    findViewById<TextView>(R.id.tv_maincp_nav_my).setTextColor(ContextCompat.getColor(this@CpMainActivity, R.color.bgBlueMain))
                    myLayout!!.inflateLayout()
                }
            }
            // Runs after each page change so the badge of the newly shown page can be hidden.
            updateNavBadges()
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Reads the current tab and login values on the main thread, fetches counts on a background
     * thread, then applies them on the UI thread; a null reply leaves every badge as it was.
     */
    private fun updateNavBadges() {
        val currentTab = findViewById<ViewPager>(R.id.vp_maincp_main).currentItem
        val cpId = getIntPref("CaMainID")
        val regCode = getSettingStringValue("CpCode")
        doAsync {
            val navigationData = CpApi.getNavigationCounts(cpId, regCode)
            uiThread {
                if (navigationData != null) {
                    // A badge shows only when its count is positive and its page is not the one
                    // captured in currentTab; the my badge ignores the current tab.
                    findViewById<View>(R.id.view_maincp_nav_cv).visibility = if (navigationData.getCvCount() > 0 && currentTab != 1) View.VISIBLE else View.GONE
                    findViewById<View>(R.id.view_maincp_nav_chat).visibility = if (navigationData.getChatCount() > 0 && currentTab != 2) View.VISIBLE else View.GONE
                    findViewById<View>(R.id.view_maincp_nav_cvsearch).visibility = if (navigationData.getCvSearchCount() > 0 && currentTab != 3) View.VISIBLE else View.GONE
                    findViewById<View>(R.id.view_maincp_nav_my).visibility = if (navigationData.getMyCount() > 0) View.VISIBLE else View.GONE
                    myLayout!!.setNoViewInfoStatsu(navigationData.getMyCount() > 0)
                }
            }
        }
    }

    //更新的下载地址
    companion object {
        /**
         * Held in the companion, so it is shared by all instances of this activity and outlives
         * any one of them.
         */
        private var downloadUrl: String? = ""
    }

    /**
     * Set and cleared only by serviceConnection; it stays null until the bind started by an update
     * task connects.
     */
    private var downloadBinder: DownloadService.DownloadBinder? = null

    /**
     * Runs on the main thread via mainHandler; the binder arrives later through
     * onServiceConnected, while the dialog is already showing.
     */
    val updateTask: Runnable = object : Runnable {
        override fun run() {
            val intent = Intent(this@CpMainActivity, DownloadService::class.java)
            startService(intent) //启动服务
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE) //绑定服务
            showOptionalUpdateDialog()
        }
    }

    /**
     * Same as updateTask but shows the non-cancelable forced dialog.
     */
    val forceUpdateTask: Runnable = object : Runnable {
        override fun run() {
            val intent = Intent(this@CpMainActivity, DownloadService::class.java)
            startService(intent)
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            showForceUpdateDialog()
        }
    }

    /**
     * Bridges the async bind to the dialog buttons by storing or clearing downloadBinder.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            downloadBinder = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            downloadBinder = service as DownloadService.DownloadBinder
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so tasks posted from
     * VersionCheckThread run there.
     */
    private val mainHandler = Handler()
    private var active = true

    /**
     * Does the version request off the main thread; a null reply means no dialog at all.
     */
    private inner class VersionCheckThread : Thread() {
        override fun run() {
            val versionData: VersionInfo? = PaApi.getVersionInfo()
            versionData?.let {
                version = it.version
                val siteInfo = SiteInfo(getString(R.string.website_id))
                // The stored download path is relative and gets joined to the site URL built from
                // the website_id string.
                downUrl = siteInfo.siteUrl + it.downUrl
                versionInfo = it.versionInfo
                // Puts each numbered item on its own line. Example: "1.fix2.add" becomes
                // "\n1.fix\n2.add".
                versionInfo = versionInfo!!.replace("1.", "\n1.")
                versionInfo = versionInfo!!.replace("2.", "\n2.")
                versionInfo = versionInfo!!.replace("3.", "\n3.")
                versionInfo = versionInfo!!.replace("4.", "\n4.")
                versionInfo = versionInfo!!.replace("5.", "\n5.")
                versionInfo = versionInfo!!.replace("6.", "\n6.")
                versionInfo = versionInfo!!.replace("7.", "\n7.")
                val versionName = getAppVersionName()
                // Only the first five characters of each version are compared, trimmed.
                val current = versionName.substring(0, 5)
                if (version!!.substring(0, 5).trim() != current.trim()) {
                    // A server flag of exactly "true" forces the update regardless of digits;
                    // otherwise isForceUpdate decides. Example: app "2.3.1", server "2.3.2" with
                    // isMust "false" gives the optional dialog.
                    if (it.isMust == "true" || isForceUpdate(current, version!!.substring(0, 5))) {
                        mainHandler.post(forceUpdateTask)
                    } else {
                        mainHandler.post(updateTask)
                    }
                }
            }
        }
    }

    /**
     * Any message resets the flag; onKeyDown sends message 0 after 2000 ms.
     */
    private val exitHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            exitPressed = false
        }
    }

}
