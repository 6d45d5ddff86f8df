/*
 * Shows one job and its company as two swipeable pages under a toolbar that can share or follow
 * whichever page is showing. The job and company IDs come from the intent, or are looked up in the
 * background from a second ID. The résumé list is loaded at start and on each resume. The page
 * index (0 for the job, 1 for the company) decides which ID, follow flag and share text the
 * toolbar uses. The page listener moves the underline and re-applies the stored follow flag, and a
 * follow request sets that flag and icon when its reply comes back.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.TextView
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.moments.WechatMoments
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.AdapterViewPager
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.widget.CpTaskController
import com.zendaza.androidproject51rc.pa.layout.PaJobMainCpLayout
import com.zendaza.androidproject51rc.pa.layout.PaJobMainJobLayout
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 职位详情
 */
class PaJobMainActivity : MySwipeBackActivity(), PaJobMainJobLayout.OnCpLayoutClickListener {


    //标题栏
    private lateinit var toolbar: Toolbar
    //显示滑动页面
    private lateinit var viewPager: ViewPager
    //页面数据
    private lateinit var pages: ArrayList<View>
    //下划线
    private lateinit var cursorView: View
    //标题标签
    private lateinit var titleJob: TextView
    /**
     * Also serves as the anchor for the progress controller during a follow request.
     */
    private lateinit var titleCp: TextView
    //前一个界面的page索引
    private var lastPosition = 0
    //下划线的宽度
    private var cursorWidth = 0
    //状态栏菜单
    private var menu: Menu? = null
    //职位id
    private var jobId = 0
    //企业id
    private var cpMainId = 0
    //职位详情界面
    private lateinit var jobLayout: PaJobMainJobLayout
    //企业详情界面
    private lateinit var cpLayout: PaJobMainCpLayout
    /**
     * Replaced on every follow request and detached in onStop, so at most one controller is held
     * at a time.
     */
    private var cpTask: CpTaskController? = null
    //用于获取职位ID和企业ID的标识
    private var secondId = ""
    //是否已经关注
    private var attentionJob: Boolean? = false
    private var attentionCp: Boolean? = false
    //求职者简历
    private var resumes = ArrayList<Dictionary>()

    /**
     * 改变关注状态
     */
    private fun toggleAttention(targetId: Int, type: Int) {

        // Read on the calling thread before the task starts, so the background call uses these
        // captured values.
        val paMainId = getIntPref("PaMainID")
        val strCode = getSettingStringValue("Code")

        object : AsyncTask<Void, Void, Int?>() {
            override fun doInBackground(vararg voids: Void?): Int? {
                // Callers pass type 2 with jobId and type 1 with cpMainId.
                return PaApi.addAttention(paMainId, strCode, targetId, type)
            }

            override fun onPostExecute(result: Int?) {
                super.onPostExecute(result)
                cpTask?.dismiss()
                // A null result or -1 counts as a failure. The flag set is chosen by the type
                // sent, and the icon changes only while the matching page is showing.
                if (result == null || result == -1) {
                    showToast(getString(R.string.notice_neterror))
                } else {
                    if (type == 2) {
                        attentionJob = true
                    } else {
                        attentionCp = true
                    }
                    // Example: a type 2 reply while page 0 is showing gives true == true, so the
                    // icon updates. A type 1 reply on page 0 gives false, so only the flag
                    // changes, and onPageSelected shows it when page 1 is selected.
                    if ((viewPager.currentItem == 0) == (type == 2)) {
                        updateAttentionIcon(true)
                    }
                }
            }

            override fun onPreExecute() {
                // The controller is attached to the company title and is detached when the reply
                // arrives or in onStop.
                cpTask?.dismiss()
                cpTask = CpTaskController(this@PaJobMainActivity)
                cpTask!!.attach(titleCp)
                super.onPreExecute()
            }
        }.execute()
    }

    /**
     * 初始化两个界面的数据
     */
    private fun initPages() {
        // The order matters: index 0 is the job layout and index 1 is the company layout, and
        // every currentItem check in this class relies on it.
        pages = ArrayList()
        jobLayout = PaJobMainJobLayout(this)
        jobLayout.setOnCpLayoutClickListener(this)
        pages.add(jobLayout)
        cpLayout = PaJobMainCpLayout(this)
        pages.add(cpLayout)

        viewPager.adapter = AdapterViewPager(pages)
        viewPager.addOnPageChangeListener(PageChangeListener())
        // This is the intent value. When a second ID is resolved, loadSecondId sets the ID again
        // and re-inflates the page.
        jobLayout.setJobId(jobId)
    }

    /**
     * 根据secondId获取职位ID和企业ID
     */
    private fun loadSecondId() {
        doAsync {
            val result = PaApi.getIdsBySecondId(secondId)
            uiThread {
                // The reply is read as "jobId,cpMainId". For example, "123,45" gives jobId 123 and
                // cpMainId 45, and a part that does not parse becomes 0.
                if (result != null && result.isNotEmpty()) {
                    val list = result.split(",")
                    jobId = CommonUtils.parseInt(list[0], 0)
                    cpMainId = CommonUtils.parseInt(list[1], 0)
                    jobLayout.setJobId(jobId)
                    jobLayout.inflateLayout()
                }
            }
        }
    }

    /**
     * 获取求职者的简历列表
     */
    private fun loadResumes() {
        doAsync {
            // The list is replaced only when the call returns a list, so a failed call keeps the
            // previous list. Whether it is empty decides if a follow request may be sent.
            val result = PaApi.getResumeList(getIntPref("PaMainID"), getSettingStringValue("Code"))
            uiThread {
                if (result != null) {
                    resumes = result
                }
            }
        }
    }

    /**
     * 分享职位或企业
     */
    private fun shareJob() {
        var currentTitle: String
        var currentUrl: String
        var currentImgUrl: String
        // The site name becomes the subject of the share in both branches below.
        val actionBarTitle = SiteInfoLoader().load(getString(R.string.website_id))!!.siteName

        //根据当前页面设置分享内容
        if (viewPager.currentItem == 0) {
            // Sharing needs the data loaded by the current page, so it stops with a toast until
            // that data exists.
            val jobInfo = jobLayout.jobInfo
            if (jobInfo == null) {
                showToast("请等待信息加载结束！")
                return
            }
            currentTitle = "${jobInfo.cpName}正在招聘${jobInfo.name}，速来围观"
            // The job link is built from siteMurl, while the company link below uses siteUrl.
            currentUrl = "${SiteInfoLoader().load(getString(R.string.website_id))!!.siteMurl}/personal/jv/JH5${jobInfo.id}.html"
            currentImgUrl = jobInfo.cpLogoUrl
        } else {
            val cpInfo = cpLayout.cpInfo
            if (cpInfo == null) {
                showToast("请等待信息加载结束！")
                return
            }
            currentTitle = "${cpInfo.name}正在招聘，一定有你的菜儿哦"
            currentUrl = "${SiteInfoLoader().load(getString(R.string.website_id))!!.siteUrl}/personal/cpjob${cpInfo.id}.html"
            currentImgUrl = cpInfo.logoUrl
        }

        //根据网站id分享
        if (getString(R.string.website_id) == "32") {

            val share = OnekeyShare()
            share.disableSSOWhenAuthorize()
            share.setTitle(actionBarTitle + " 真心推荐")
            share.setTitleUrl(currentUrl)
            share.setText(currentTitle)
            // An empty logo URL falls back to a fixed image.
            if (currentImgUrl.isNotEmpty()) {
                share.setImageUrl(currentImgUrl)
            } else {
                share.setImageUrl("http://m.jobsite.example/content/CpHtml5/Images/work.gif")
            }
            share.setUrl(currentUrl)
            share.setComment(currentTitle)
            share.setSite(getString(R.string.app_name))
            share.setSiteUrl(SiteInfoLoader().load(getString(R.string.website_id))!!.siteUrl)
            val finalTitle = "${currentTitle}_${getString(R.string.app_name)}"
            // For the WechatMoments and WechatFavorite platforms, both title and text become the
            // share title joined to the app name with an underscore.
            share.setShareContentCustomizeCallback { platform, paramsToShare ->
                if (platform.name == WechatMoments.NAME || platform.name == WechatFavorite.NAME) {
                    paramsToShare.title = finalTitle
                    paramsToShare.text = finalTitle
                }
            }

            share.show(this)

        } else {

            val intent = Intent(android.content.Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, actionBarTitle + " 真心推荐")
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "$currentTitle $currentUrl")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The chooser heading is the activity's own title.
            startActivity(Intent.createChooser(intent, title))

        }
    }


    /**
     * The icon changes only after onCreateOptionsMenu has stored the menu, but the flag is always
     * written to the field of the page currently showing. Passing null stops at isAttention!! when
     * the menu exists.
     */
    fun updateAttentionIcon(isAttention: Boolean?) {
        //修改关注图标
        if (menu != null) {
            val icon = if (isAttention!!) {
                R.drawable.ico_pajobtitle_attentioned
            } else {
                R.drawable.ico_pajobtitle_attention
            }
            menu!!.findItem(R.id.item_pajobmaintoolbar_attention).setIcon(icon)
        }

        //记录关注状态
        if (viewPager.currentItem == 0) {
            attentionJob = isAttention
        } else {
            attentionCp = isAttention
        }
    }

    override fun onCpLayoutClick() {
        // Switching to page 1 fires onPageSelected, which loads the company and shows its follow
        // state.
        viewPager.setCurrentItem(1)
    }

    /**
     * 布局文件 ID
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_pa_job_main
    }

    /**
     * 绑定控件
     */
    override fun bindWidgets(onClickListener: View.OnClickListener) {
        //标题栏
        toolbar = findViewById(R.id.tb_pajobmain_title)
        setSupportActionBar(toolbar)
        // The title text is hidden because the two tab labels act as the heading.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }
        //显示滑动页面
        viewPager = findViewById(R.id.vp_pajobmain_main)
        //下划线
        cursorView = findViewById(R.id.view_pajobmain_cursor)
        //标题标签
        titleJob = findViewById(R.id.tv_pajobmain_titlejob)
        titleJob.setOnClickListener(onClickListener)
        titleCp = findViewById(R.id.tv_pajobmain_titlecp)
        titleCp.setOnClickListener(onClickListener)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        val intentGet = intent
        // A missing extra leaves the ID at 0.
        jobId = intentGet.getIntExtra("JobID", 0)
        cpMainId = intentGet.getIntExtra("CpMainID", 0)
        val tempSecondId = intentGet.getStringExtra("strSecondID")
        // A non-empty second ID starts the background lookup, which overwrites both IDs when it
        // succeeds.
        if (tempSecondId != null) {
            secondId = tempSecondId
            if (secondId.isNotEmpty()) {
                loadSecondId()
            }
        }

        Log.e("======", "2.intJobID=$jobId,intCpMainID=$cpMainId")

        loadResumes()
    }

    /**
     * 点击事件
     */
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            when (view.id) {
                R.id.tv_pajobmain_titlejob -> {
                    viewPager.currentItem = 0
                }
                R.id.tv_pajobmain_titlecp -> {
                    viewPager.currentItem = 1
                }
            }
        }
    }


    /**
     * initPages runs after super.onCreate because it uses viewPager and jobId, which must already
     * be bound and read by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPages()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pajobmain_toolbar, menu)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // The share item is hidden when the screen is under 720 pixels wide. For example, a
        // 640-pixel-wide screen hides it, while a 720-pixel-wide one keeps it.
        if (dm.widthPixels < 720) {
            menu.findItem(R.id.item_pajobmaintoolbar_share).isVisible = false
        }
        // Kept so that updateAttentionIcon can find the follow item later.
        this@PaJobMainActivity.menu = menu
        return true
    }


    /**
     * 菜单点击事件
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_pajobmaintoolbar_share -> {
                shareJob()
            }
            R.id.item_pajobmaintoolbar_attention -> {
                val intent: Intent
                // A positive stored seeker ID means a job seeker is logged in. Otherwise a
                // positive company ID gets a role notice, and anyone else is sent to login.
                if (getIntPref("PaMainID") > 0) {
                    //求职者身份
                    if (viewPager.currentItem == 0) {
                        //当前显示的是职位详情
                        if (attentionJob!!) {
                            showToast("您已经关注过此职位！")
                        } else {
                            //查询简历情况
                            if (resumes.size != 0) {
                                toggleAttention(jobId, 2)
                            } else {
                                showToast("您当前没有完整简历，请先完善一份简历！")
                                intent = Intent(this, PaOneMinuteActivity::class.java)
                                intent.putExtra("flag", 0)
                                startActivity(intent)
                            }
                        }
                    } else {
                        //当前显示的是企业详情
                        if (attentionCp!!) {
                            showToast("您已经关注过此企业！")
                        } else {
                            //查询简历情况
                            if (resumes.size != 0) {
                                toggleAttention(cpMainId, 1)
                            } else {
                                showToast("您当前没有完整简历，请先完善一份简历！")
                                intent = Intent(this, PaOneMinuteActivity::class.java)
                                intent.putExtra("flag", 0)
                                startActivity(intent)
                            }
                        }
                    }
                } else {
                    if (getIntPref("CaMainID") > 0) {
                        showToast("您当前的角色为企业，切换至求职者后方可操作。")
                    } else {
                        showToast(getString(R.string.notice_login))
                        intent = Intent(this, PaLoginActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
        // Every menu selection is reported as handled, including items not matched above.
        return true
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume after onCreate, so the job page is inflated here as
        // well as after a second-ID lookup.
        jobLayout.inflateLayout()
        loadResumes()
    }

    override fun onStop() {
        super.onStop()
        // Detaches the controller of a pending follow request when the activity stops.
        if (cpTask != null) {
            cpTask!!.detach()
        }
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * The underline slides from the old index times its width to the new one. For example,
         * with a 360-pixel width, moving from page 0 to page 1 translates it from 0 to 360, and
         * fillAfter keeps it there.
         */
        override fun onPageSelected(position: Int) {
            cursorWidth = cursorView.width
            val animation = TranslateAnimation((lastPosition * cursorWidth).toFloat(), (cursorWidth * position).toFloat(), 0f, 0f)
            lastPosition = position
            animation.fillAfter = true
            animation.duration = 200
            cursorView.startAnimation(animation)
            // Both labels turn orange first, then the selected one turns white after 200 ms, the
            // same as the animation duration.
            titleCp.setTextColor(resources.getColor(R.color.bgOrangeMain))
            titleJob.setTextColor(resources.getColor(R.color.bgOrangeMain))
            when (position) {
                0 -> {
                    //设置选择之后的标题颜色
                    Handler().postDelayed({ titleJob.setTextColor(resources.getColor(R.color.White)) }, 200)
                    updateAttentionIcon(attentionJob)
                }
                1 -> {
                    //设置选择之后的标题颜色
                    Handler().postDelayed({ titleCp.setTextColor(resources.getColor(R.color.White)) }, 200)
                    // The company is loaded each time its page is selected, using the current
                    // cpMainId.
                    cpLayout.loadCp(cpMainId)
                    updateAttentionIcon(attentionCp)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }
}
