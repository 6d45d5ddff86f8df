/*
 * Shows one candidate's CV to a company user and handles every action on it: replying, reserving,
 * inviting, downloading contact details, collecting, chatting and sharing. onResume calls
 * requestCvDetail each time. The result is rendered by notifyCpDetainIndex, viewContact,
 * setShowCvListData, getCvDetailTab and requestHeight, which all read the shared mCvDetailBean, so
 * they must run only after it is set. Choices go through DictionaryPopupWindown, whose confirm
 * returns in DictionaryConfirmClick, and mReplyTag, set just before the popup opens, picks the
 * request that follows. Requests go through ApiRequest with JSON string bodies, and most show
 * mMyLoadingDialog until their callback dismisses it.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpReplyReasonAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.adapter.MyFrViewPagerAdapter
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDetailHeightBean
import com.zendaza.androidproject51rc.company.bean.CvDetailTabBean
import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.company.bean.JobListBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.bean.TicketBean
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.company.page.messages.CpMessageDetailActivity
import com.zendaza.androidproject51rc.company.page.messages.ImageBigActivity
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.CenterLayoutManager
import com.zendaza.androidproject51rc.view.MyContactViewDialog
import com.zendaza.androidproject51rc.view.MyCpViewPager
import com.zendaza.androidproject51rc.view.MyCvCollectDialog
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.MyScrollView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.activity_cv_detail.*
import org.json.JSONException
import org.json.JSONObject

/**
 * One listener object serves every click target registered in viewListener, and onClick dispatches
 * on the view id. DictionaryConfirmClick receives the selection from each DictionaryPopupWindown
 * opened here. tabClickListener receives taps from the section tab strip built in getCvDetailTab.
 * DownloadCallback and DownloadCallbackB are inner classes, so they can read and write this
 * activity's fields and views directly.
 */
class CvDetailActivity : BaseActivity(), View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {
    /**
     * Shown before most network requests. Each callback written in this class dismisses it in both
     * its success and failure branch, so a new request path needs the same pairing or the spinner
     * stays up.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Shown while the favorite request runs in DictionaryConfirmClick branch 4. On success it is
     * dismissed and then given its success text through setCollectSuccessText.
     */
    var mMyCvCollectDialog: MyCvCollectDialog? = null
    /**
     * viewContact shows it only while mIsCanShowContactView is true and dismisses it after a fixed
     * delay: 1000 ms in the memberType 2 open-CV path and 3000 ms in the path for memberType 3 and
     * up.
     */
    private var mMyContactViewDialog: MyContactViewDialog? = null

    /**
     * Empty means the detail request carries no jobId. The value can change after launch:
     * notifyCpDetainIndex copies apply.jobID into it when it is empty, and DictionaryConfirmClick
     * branches 2 to 5 overwrite it with the chosen popup id before building their request bodies.
     */
    private var jobId = ""
    /**
     * Key for every request about this CV: it is sent as id, cvMainId, cvMainIds or CvIds, and it
     * is also part of the share path. When it is empty, requestCvDetail shows the deleted-CV state
     * and makes no network call.
     */
    private var cvSecondId = ""
    /**
     * The seven drawables are loaded once in initView. 1 and 2 are the unverified and verified
     * mobile icons, 3 and 4 the email icons, and 5 to 7 the name badges that notifyCpDetainIndex
     * chooses from isTop and assess.
     */
    private var mDrawable1: Drawable? = null
    private var mDrawable2: Drawable? = null
    private var mDrawable3: Drawable? = null
    private var mDrawable4: Drawable? = null
    private var mDrawable5: Drawable? = null
    private var mDrawable6: Drawable? = null
    private var mDrawable7: Drawable? = null

    /**
     * Read from the intent, default 0. Code checks these values: 0 sends the reserve action
     * through the reason popup. 1 refetches after a download. 2 and 3 fill downloadInfo and return
     * to page 0, and 3 also finishes. 6 hides the bottom bar for memberType below 2 and takes a
     * separate phone-button path.
     */
    var mCvType = 0

    /**
     * Consumed once: viewContact shows the contact dialog and clears this flag in the same step,
     * so later calls do not show the dialog again.
     */
    var mIsCanShowContactView = false

    /**
     * Text shown in a confirm dialog when the phone button is in state 5. It is used only when
     * disableInfo is empty. It is filled by DownloadCallback for types 2 and 3, cleared by
     * DownloadCallbackB, and copied from the server in setShowCvListData.
     */
    var downloadInfo = ""

    /**
     * In phone-button state 5, a non-empty value takes priority over downloadInfo. The dialog it
     * opens depends on memberType: below 3 it offers the product center, otherwise it has no
     * action.
     */
    var disableInfo = ""

    /**
     * Counts how often the guide overlay has been shown. It is read from preferences in onCreate,
     * and setShowCvListData raises it by one per unreplied visit, caps it at 3 and writes it back.
     */
    var isViewNum = 0

    /**
     * Selects the branch of the cv_detail_other_chubei_tv click. 1 asks to mark the CV suitable
     * and calls replyOk(3). 2 takes the reserve or unsuitable path. setShowCvListData sets it from
     * the reply code or the download state, and it defaults to 1.
     */
    private var mCvState = 1

    /**
     * The same list instance is handed to CvDetailTabAdapter, so its contents are replaced with
     * clear and addAll rather than by assigning a new list. Otherwise the adapter would keep
     * drawing the old entries.
     */
    private var mTabSelectList: ArrayList<CvDetailTabBean>? = null
    private var mCvDetailTabAdapter: CvDetailTabAdapter? = null

    /**
     * Never assigned in this class. The fill methods and many click handlers dereference it with
     * !!, so any click that reaches them before the detail has been set throws.
     */
    var mCvDetailBean: CvDetailBean? = null

    /**
     * The fragments get jobId and cvSecondId as constructor values when initView runs. Reassigning
     * jobId later in this activity does not change what was passed to them.
     */
    var mCvDetailInfoFragment: CvDetailInfoFragment? = null
    private var mCvDetailBZFragment: CvDetailBZFragment? = null
    private var mCvDetailRecordFragment: CvDetailRecordFragment? = null

    /**
     * Holds the three pages in pager order: info, then BZ, then record. The onClick handlers for
     * cv_detail_ll1 to ll3 and onPageSelected use positions 0 to 2 on the assumption that this
     * order holds.
     */
    private var fragmentList: ArrayList<Fragment>? = null
    private var mFragmentAdapter: MyFrViewPagerAdapter? = null
    /**
     * Created in getCvDetailTab. The scroll listener and tabClickListener both use it with !!, so
     * the tab strip must be built before page 0 is scrolled past the header.
     */
    private var mCenterLayoutManager: CenterLayoutManager? = null

    /**
     * Reason popup built from popup_reply_reason in initPopupWindown. Its confirm button joins or
     * takes the reason text and sends it through replyReason.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Share sheet with WeChat, copy-link, email and cancel actions. Each action closes it and
     * calls backgroundAlpha(1f) to undo the dimming applied when it opened, except copy-link,
     * which closes it only after a ticket arrives.
     */
    private var mSharePopupWindown: PopupWindow? = null

    /**
     * Nine preset reasons, each with id 0 and select false. The reason grid adapter and the
     * DictionaryPopupWindown calls share these same objects, so the select flags toggled in one
     * place are seen in the other.
     */
    var mReasonList: ArrayList<Dictionary>? = null

    /**
     * Every job from requestJobList, labelled as name(address), and offered when downloading or
     * collecting. mPublishingJobList holds only the jobs whose issueEnd is still in the future and
     * is offered for invitations.
     */
    var mJobList: ArrayList<Dictionary>? = null
    private var mPublishingJobList: ArrayList<Dictionary>? = null
    /**
     * Chooses what the pingjia buttons do: 1 switches the pager to page 1, and 2 opens the share
     * sheet. setShowCvListData sets it to 1.
     */
    var mCvFlag = 1
    /**
     * Chooses what the interview button does. 1 opens ReserveInterviewActivity directly. 2 first
     * checks certification and whether a job is published, then requests an invitation preview.
     */
    var mCvInterview = 1
    /**
     * Chooses what cv_detail_other_phone_tv does. 1 dials the mobile. 2 and 4 open the product
     * center. 3 goes to certification. 5 runs the download flow. setShowCvListData sets the value
     * together with the button label, so the two must stay in step.
     */
    var mButtonState = 1

    var mCurrentIsChat = false

    /**
     * DictionaryConfirmClick switches on this value. 1 sends a reason reply. 2 and 5 download with
     * the chosen job, and 5 also opens chat. 3 sends an invitation. 4 adds a favorite. Every popup
     * opener sets it right before showing the popup.
     */
    var mReplyTag = 1

    private var mCvDetailHeightBean: CvDetailHeightBean? = null

    private var mJobNameStr = ""

    private var mTagInfo = ""

    /**
     * Combined measured height of the top header blocks, set in notifyCpDetainIndex. The scroll
     * listener shows the tab strip only once scrollY reaches it, and requestHeight uses it as the
     * start of the first section.
     */
    private var measuredHeight0 = 0
    /**
     * height1 to height11 are scroll offsets where the CV sections begin, filled by requestHeight.
     * The scroll listener reads them to find the current section, and tabClickListener reads them
     * to pick a scroll target.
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

    /**
     * Becomes true in requestJobList when any job has not yet reached its issueEnd, and it is
     * never reset to false here. It stays false until the job list response arrives, so an early
     * invite tap shows the publish-a-job toast.
     */
    var hasPublishingJob = false

    /**
     * Makes the collect icon act as a toggle: true calls cancelCollect, false opens the job popup
     * for a new favorite. notifyCpDetainIndex sets it from favorite.id, and the two favorite
     * callbacks update it.
     */
    var mCurrentIsCollected = false

    /**
     * Set by viewContact whenever contact rows are shown. setShowCvListData reads it to choose
     * between guide images icon_cv_yindao1 and icon_cv_yindao2, so its value at that moment
     * decides which image appears.
     */
    var mHasViewContact = false

    var mReserveFlag = 1

    /**
     * The three dialogs are created before initView because initView calls requestJobList, which
     * shows mMyLoadingDialog at once. initView must also come before viewListener, which registers
     * the pager listener that uses the adapter initView installs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cv_detail)
        mMyLoadingDialog = MyLoadingDialog(this)
        mMyCvCollectDialog = MyCvCollectDialog(this)
        mMyContactViewDialog = MyContactViewDialog(this)

        // Loaded before any detail arrives so that setShowCvListData can decide whether the guide
        // overlay still has visits left.
        isViewNum = SharePreferenceManager.getInstance().getCPCvDetail()
        initView()
        viewListener()
    }

    /**
     * The detail is fetched here and not in onCreate, so it is fetched again every time the screen
     * returns from chat, interview, certification or product-center screens. State changes made
     * elsewhere then show up on return.
     */
    override fun onResume() {
        super.onResume()
        requestCvDetail()
    }

    private fun initView() {
        // Each extra is optional. A missing jobId or cvSecondId keeps the empty default, and a
        // missing mCvType keeps 0.
        if (intent.hasExtra("jobId"))
            jobId = intent.getStringExtra("jobId")

        if (intent.hasExtra("cvSecondId"))
            cvSecondId = intent.getStringExtra("cvSecondId")

        if (intent.hasExtra("mCvType"))
            mCvType = intent.getIntExtra("mCvType", 0)

        // Loaded once and reused on every refill, so notifyCpDetainIndex and viewContact only swap
        // which drawable a TextView shows.
        mDrawable1 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_mobile)
        mDrawable2 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_mobile_verify)
        mDrawable3 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_email)
        mDrawable4 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_email_verify)
        mDrawable5 = ContextCompat.getDrawable(this, R.mipmap.icon_cp_ji)
        mDrawable6 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_assess)
        mDrawable7 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_ji_assess)

        mTabSelectList = ArrayList()
        fragmentList = ArrayList()
        // The first constructor argument (0, 1, 2) matches the order in which the fragments are
        // added to fragmentList, which sets their page order in the pager.
        // After a rotation or a restore the pager shows the pages the framework rebuilt, so the
        // info page refreshed after a reply is the rebuilt one.
        mCvDetailInfoFragment = supportFragmentManager.fragments.filterIsInstance<CvDetailInfoFragment>().firstOrNull()
            ?: CvDetailInfoFragment(0, jobId, cvSecondId)
        // Only the info fragment is looked up among restored fragments. The BZ and record
        // fragments are always constructed fresh with the current ids.
        mCvDetailBZFragment = CvDetailBZFragment(1, jobId, cvSecondId)
        mCvDetailRecordFragment = CvDetailRecordFragment(2, jobId, cvSecondId)
        fragmentList!!.add(mCvDetailInfoFragment!!)
        fragmentList!!.add(mCvDetailBZFragment!!)
        fragmentList!!.add(mCvDetailRecordFragment!!)

        // The adapter gets supportFragmentManager and the fixed three-entry list, so the pager has
        // exactly three pages for the life of the activity.
        mFragmentAdapter = MyFrViewPagerAdapter(supportFragmentManager, fragmentList!!)
        findViewById<MyCpViewPager>(R.id.cv_detail_vp).adapter = mFragmentAdapter

        // The order here is the order shown in the reason grid and in the reason popups. Any text
        // the user selects is sent to the server as written.
        mReasonList = ArrayList()
        mReasonList!!.add(Dictionary(0, "专业不合适", false))
        mReasonList!!.add(Dictionary(0, "工作履历不符", false))
        mReasonList!!.add(Dictionary(0, "薪资要求过高", false))
        mReasonList!!.add(Dictionary(0, "行业差距较大", false))
        mReasonList!!.add(Dictionary(0, "项目经验偏少", false))
        mReasonList!!.add(Dictionary(0, "工作地点不合适", false))
        mReasonList!!.add(Dictionary(0, "年龄不符合要求", false))
        mReasonList!!.add(Dictionary(0, "学历不符合要求", false))
        mReasonList!!.add(Dictionary(0, "简历内容太简单", false))

        mTabSelectList = ArrayList()
        mJobList = ArrayList()
        mPublishingJobList = ArrayList()

        // Started early so that mJobList, mPublishingJobList and hasPublishingJob are ready before
        // the user taps collect, invite or download.
        requestJobList()

        findViewById<MyCpViewPager>(R.id.cv_detail_vp).resetHeight(0)

        // Both popups are inflated once and reused, so their listeners and the reason grid's
        // selection state last across openings.
        initSharePopupWindown()
        initPopupWindown()
    }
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
        findViewById<ImageView>(R.id.cv_detail_download_iv).setOnClickListener(this)
        findViewById<View>(R.id.cv_detail_bottom_down_btn).setOnClickListener(this)
        // Keeps the header tab highlight, the pager height and the bottom action bar in step with
        // whichever page is selected.
        findViewById<MyCpViewPager>(R.id.cv_detail_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only page 0 shows the bottom bar, and it stays hidden there only for mCvType 6 with
            // a stored memberType below 2. Pages 1 and 2 also hide the section tab strip, because
            // its offsets apply to page 0 alone.
            override fun onPageSelected(position: Int) {
                //控制展示内容
                setShowTag(position)

                findViewById<MyCpViewPager>(R.id.cv_detail_vp).resetHeight(position)

                if (position == 0) {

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
        // View.setOnScrollChangeListener needs API 23. Below that, the section tab strip never
        // appears and never follows the scroll position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<MyScrollView>(R.id.cv_detail_has_data_sv).setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    val currentItem = findViewById<MyCpViewPager>(R.id.cv_detail_vp).currentItem
                    var selectPosition = 8
                    // The strip appears only on page 0 and once scrollY has passed the header.
                    // Example: with height1 = 600 and height2 = 1000, scrollY 750 selects tab 0,
                    // and scrollY 1000 selects tab 1, because each lower boundary belongs to the
                    // later section.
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
                            10
                        }
                        // The copy holds the same bean objects, so setting isSelected changes the
                        // shared entries. The clear and addAll that follow keep the list instance
                        // the adapter holds.
                        val tabData: MutableList<CvDetailTabBean> = ArrayList()
                        tabData.addAll(mTabSelectList!!)
                        for (i in tabData.indices) {
                            tabData[i].isSelected = selectPosition == i
                        }
                        mTabSelectList!!.clear()
                        mTabSelectList!!.addAll(tabData)

                        mCvDetailTabAdapter!!.notifyDataSetChanged()
                        // Centers the selected tab in the horizontal strip. This runs on every
                        // scroll event that lands in the strip's range.
                        mCenterLayoutManager!!.smoothScrollToPosition(findViewById(R.id.cv_detail_tab_rv), RecyclerView.State(), selectPosition)
                    } else {
                        findViewById<LinearLayout>(R.id.cv_detail_tab_parent_ll).visibility = View.GONE
                    }
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cv_detail_back_iv -> finish()
            // Header tabs set the highlight themselves and then move the pager. onPageSelected
            // repeats setShowTag when the page actually changes, so both paths end with the same
            // styling.
            R.id.cv_detail_ll1 -> {
                setShowTag(0)
                cv_detail_vp.currentItem = 0
            }
            R.id.cv_detail_ll2 -> {
                setShowTag(1)
                cv_detail_vp.currentItem = 1
            }
            R.id.cv_detail_ll3 -> {
                setShowTag(2)
                cv_detail_vp.currentItem = 2
            }
            // Both chat buttons first send a download request with IsPrev true, and
            // ChatDownloadCallback handles the result.
            R.id.cv_detail_other_chat_tv, R.id.cv_detail_unreply_parent_chat_tv -> {
                ApiRequest.requestDownload(requestDownParams(), ChatDownloadCallback(this))
            }
            // Uses the same IsPrev true body as chat, but DownloadCallback handles the result,
            // showing dialogs and changing this screen.
            R.id.cv_detail_download_iv, R.id.cv_detail_bottom_down_btn -> {
                ApiRequest.requestDownload(requestDownParams(), DownloadCallback(this))
            }
            // With mCvFlag 1 this only moves the pager to page 1, and onPageSelected then updates
            // the tab styling and hides the bottom bar.
            R.id.cv_detail_other_pingjia_tv, R.id.cv_detail_unreply_parent_pingjia_tv -> {
                if (mCvFlag == 1) {
                    cv_detail_vp.currentItem = 1
                } else if (mCvFlag == 2) {
                    mSharePopupWindown!!.showAtLocation(cv_detail_back_iv, Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }
            }
            // The sheet is anchored to the window bottom through the back icon and the screen is
            // dimmed to 0.7. Every close path inside the sheet restores alpha 1.
            R.id.cv_detail_share_iv -> {
                mSharePopupWindown!!.showAtLocation(cv_detail_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            // Opens the large image viewer only when a photo URL exists. A tap on the default
            // gender avatar does nothing.
            R.id.cv_detail_photo_iv -> {
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain.photoUrl)) {
                    val intentImageBig = Intent(this, ImageBigActivity::class.java)
                    intentImageBig.putExtra("mPhotoUrl", mCvDetailBean!!.paMain.photoUrl)
                    startActivity(intentImageBig)
                }
            }
            // Lets the user close the guide overlay early. setShowCvListData also hides it on its
            // own after 5 seconds.
            R.id.cv_detail_yindao_iv -> {
                cv_detail_yindao_parent_ll.visibility = View.GONE
            }
            // mReplyTag 1 routes the popup's confirm to replyReason, so the chosen reason is sent
            // with Reply 2.
            R.id.cv_detail_unreply_parent_chubei_tv -> {
                mReserveFlag = 1
                mReplyTag = 1
                DictionaryPopupWindown(this, false, 0, "请选择原因", this,
                        mReasonList, null, null, 1, "", "", "").showPupopW(R.id.cv_detail_back_iv)
            }
            R.id.cv_detail_unreply_parent_heshi_tv -> {
                replyOk(1)
            }
            // With mCvState 1 the confirm marks the CV suitable through replyOk(3). Otherwise
            // mCvType 0 asks for a reason in a popup, and any other type calls downLoadReplyReason
            // at once without asking for one.
            R.id.cv_detail_other_chubei_tv -> {
                val sureMessage: String
                if (mCvState == 1) {
                    CpHintDialogUtil.showCommonDialog(this, "", "确定要将该简历标记为合适么？", "",
                            R.mipmap.icon_cp_success, "取消", "确定", object: CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoRight() {
                            replyOk(3)
                        }
                        override fun DialogClose() {}
                        override fun DialogOneConfirm() {}
                        override fun DialogTwoLeft() {}
                    })
                } else {
                    sureMessage = if (mCvType == 0) {
                        "确定要将该简历标记为储备么？"
                    } else {
                        "确定要将该简历标记为不合适么？"
                    }
                    CpHintDialogUtil.showCommonDialog(this, "", sureMessage, "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener{
                        override fun DialogTwoRight() {
                            if (mCvType == 0) {
                                mReserveFlag = 3
                                mReplyTag = 1
                                DictionaryPopupWindown(this@CvDetailActivity, false, 0, "请选择原因", this@CvDetailActivity,
                                        mReasonList, null, null, 1, "", "", "").showPupopW(R.id.cv_detail_back_iv)
                            } else {
                                downLoadReplyReason()
                            }
                        }
                        override fun DialogClose() {}
                        override fun DialogOneConfirm() {}
                        override fun DialogTwoLeft() {}
                    })
                }
            }
            // mCvInterview 1 opens the scheduling screen with the current cvSecondId and jobId. 2
            // first checks certification and whether a job is published.
            R.id.cv_detail_other_interview_tv -> {
                if (mCvInterview == 1) {
                    val intent = Intent(this, ReserveInterviewActivity::class.java)
                    intent.putExtra("cvSecondId", cvSecondId)
                    intent.putExtra("mJobId", jobId)
                    this.startActivity(intent)
                } else if (mCvInterview == 2) {
                    // A missing stored company record counts as not needing certification, so the
                    // flow continues to the published-job check.
                    val certNeedBoolean = if (SharePreferenceManager.getInstance().cpMain != null) {
                        SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2
                    } else {
                        false
                    }
                    if (certNeedBoolean) {
                        CpHintDialogUtil.showCommonDialog(this, "", "认证即可发送应聘邀请，优秀人才不容错过，赶紧认证吧~", "",
                                R.mipmap.icon_cp_failure, "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener{

                            override fun DialogTwoRight() {
                                Common.goCert(this@CvDetailActivity, true, 1, 2, 2, false)
                            }

                            override fun DialogClose() {}

                            override fun DialogOneConfirm() {}

                            override fun DialogTwoLeft() {}

                        })
                    } else {
                        // The preview request returns inviteInfo. When it is non-empty the job
                        // popup opens with only the published jobs and preselects the last invited
                        // job name. When it is empty, disableInfo is shown as a toast.
                        if (hasPublishingJob) {
                            mMyLoadingDialog!!.show()
                            ApiRequest.requestInvitationPreview(requestInvitatePreviewParams(), object : OkHttpUtils.ResultCallback<SuccessBean>(){
                                override fun onSuccess(response: SuccessBean) {
                                    mMyLoadingDialog!!.dismiss()
                                    if (!TextUtils.isEmpty(response.inviteInfo)) {
                                        mReplyTag = 3
                                        DictionaryPopupWindown(this@CvDetailActivity, false, 5, "选择相关职位", this@CvDetailActivity, mPublishingJobList,
                                                null, null, 1, MyApplication.mInviteJobStr, response.inviteInfo, "").showPupopW(R.id.cv_detail_back_iv)
                                    } else {
                                        toast(response.disableInfo)
                                    }
                                }

                                override fun onFailure(msg: String) {
                                    mMyLoadingDialog!!.dismiss()
                                    toast(msg)
                                }
                            })
                        } else {
                            toast("请先发布职位")
                        }
                    }
                }
            }
            //打开vip按钮
            R.id.cv_detail_open_vip_tv -> {
                // The branch is chosen by the button's current label, which viewContact sets.
                // Changing either label text there also requires changing the comparison here, or
                // the tap does nothing.
                if (cv_detail_open_vip_tv.text.toString() == "立即开通VIP") {
                    startActivity(Intent(this, CpProduceCenterActivity::class.java))
                } else if (cv_detail_open_vip_tv.text.toString() == "去认证") {
                    Common.goCert(this, true, 1, 1, 3, false)
                }
            }
            //简历底部按钮
            R.id.cv_detail_other_phone_tv -> {
                // mButtonState is set by setShowCvListData together with the label. For example, a
                // server disableInfo containing 购买下载数 sets state 4 and opens the product center
                // here.
                when (mButtonState) {
                    1 -> {
                        val intent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in,
                        // and the user still places the call.
                        val data = Uri.parse("tel:" + mCvDetailBean!!.paMain.mobile)
                        intent.data = data
                        startActivity(intent)
                    }
                    2 -> {
                        startActivity(Intent(this, CpProduceCenterActivity::class.java))
                    }
                    3 -> {
                        Common.goCert(this, true, 1, 2, 2, false)
                    }
                    4 -> {
                        startActivity(Intent(this, CpProduceCenterActivity::class.java))
                    }
                    5 -> {
                        // For every type except 6, a disableInfo dialog is shown first. Only when
                        // disableInfo is empty does a non-empty downloadInfo lead to the
                        // job-selection popup.
                        if (mCvType != 6) {
                            if (!TextUtils.isEmpty(disableInfo)) {
                                // memberType below 3 gets an apply button that opens the product
                                // center. Members of type 3 and up get a plain dialog whose
                                // buttons do nothing.
                                if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 3) {
                                    CpHintDialogUtil.showCommonDialog(this, "", disableInfo, "", R.mipmap.icon_cp_failure,
                                            "取消", "立即申请", object : CpHintDialogUtil.DialogOnclickListener{
                                        override fun DialogTwoRight() {
                                            startActivity(Intent(this@CvDetailActivity, CpProduceCenterActivity::class.java))
                                        }
                                        override fun DialogClose() {}
                                        override fun DialogOneConfirm() {}
                                        override fun DialogTwoLeft() {}
                                    })
                                } else {
                                    CpHintDialogUtil.showCommonDialog(this, "", disableInfo, "", 0, "取消", "确定", DisableInfoDialogListener())
                                }
                            } else if (!TextUtils.isEmpty(downloadInfo)) {
                                CpHintDialogUtil.showCommonDialog(this, "", downloadInfo, "", 0, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener{

                                    // mReplyTag 2 makes the popup's confirm run the download with
                                    // the chosen job. The last downloaded job name is preselected
                                    // from MyApplication.
                                    override fun DialogTwoRight() {
                                        mReplyTag = 2
                                        DictionaryPopupWindown(this@CvDetailActivity, false, 0, "选择相关职位", this@CvDetailActivity,
                                                mJobList, null, null, 1, MyApplication.mDownloadSelectJobStr, "", "").showPupopW(R.id.cv_detail_back_iv)
                                    }

                                    override fun DialogClose() {}

                                    override fun DialogOneConfirm() {}

                                    override fun DialogTwoLeft() {}
                                })
                            }
                        } else {
                            // Type 6 requires a published job and certification. After both checks
                            // it downloads with the IsPrev true body, and DownloadCallbackB
                            // handles the result.
                            if (hasPublishingJob) {
                                val certNeedBoolean = if (SharePreferenceManager.getInstance().cpMain != null) {
                                    SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2
                                } else {
                                    false
                                }
                                if (certNeedBoolean) {
                                    CpHintDialogUtil.showCommonDialog(this, "", "认证即可查看开放式简历联系方式，赶紧认证吧~", "",
                                            R.mipmap.icon_cp_failure, "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener{
                                        override fun DialogTwoRight() {
                                            Common.goCert(this@CvDetailActivity, true, 1, 2, 2, false)
                                        }
                                        override fun DialogClose() {}

                                        override fun DialogOneConfirm() {}

                                        override fun DialogTwoLeft() {}

                                    })
                                } else {
                                    ApiRequest.requestDownload(requestDownParams(), DownloadCallbackB(this))
                                }
                            } else {
                                toast("请先发布职位")
                            }
                        }
                    }
                }
            }
            R.id.cv_detail_collect_iv -> {
                // When the CV is not yet collected and jobs exist, the popup preselects the
                // current job's name if jobId matches one of them. Otherwise it opens with no
                // preselection.
                if (mCurrentIsCollected) {
                    cancelCollect()
                } else if (mJobList != null && mJobList!!.size > 0) {
                    mReplyTag = 4
                    val size = mJobList!!.size
                    // Dictionary ids are ints and jobId is a string, so the id is compared as
                    // text. For example, id 45 matches jobId "45".
                    for (i in 0 until size) {
                        if (mJobList!![i].id.toString() == jobId) {
                            mJobNameStr = mJobList!![i].value
                            break
                        }
                    }
                    if (TextUtils.isEmpty(mJobNameStr)) {
                        DictionaryPopupWindown(this, false, 0, "选择相关职位", this@CvDetailActivity,
                                mJobList, null, null, 1, "", "", "").showPupopW(R.id.cv_detail_back_iv)
                    } else {
                        DictionaryPopupWindown(this, false, 0, "选择相关职位", this@CvDetailActivity,
                                mJobList, null, null, 1, mJobNameStr, "", "").showPupopW(R.id.cv_detail_back_iv)
                    }
                } else {
                    // With no jobs to link, the right button opens the job editor with mSource 1,
                    // mScrollToBottom false and mJobId "0".
                    CpHintDialogUtil.showCommonDialog(this, "", "您没有可关联的职位，请先发布职位。", "", R.mipmap.icon_cp_failure,
                            "取消", "去发布", object : CpHintDialogUtil.DialogOnclickListener{
                        override fun DialogTwoRight() {
                            val intent = Intent(this@CvDetailActivity, CpJobAddOrEditActivity::class.java)
                            intent.putExtra("mSource", 1)
                            intent.putExtra("mScrollToBottom", false)
                            intent.putExtra("mJobId", "0")
                            startActivity(intent)
                        }
                        override fun DialogClose() {}
                        override fun DialogOneConfirm() {}
                        override fun DialogTwoLeft() {}
                    })
                }
            }
        }
    }

    /**
     * No button in this listener triggers any action. It is used for the disableInfo dialog shown
     * to members of type 3 and up.
     */
    class DisableInfoDialogListener : CpHintDialogUtil.DialogOnclickListener {
        override fun DialogTwoRight() {}
        override fun DialogClose() {}
        override fun DialogOneConfirm() {}
        override fun DialogTwoLeft() {}
    }

    /**
     * Handles the IsPrev true download response for the download buttons. A failed result may swap
     * the bottom layouts and finish the screen. A successful result updates downloadInfo and
     * disableInfo, the download icon and the contact button text.
     */
    inner class DownloadCallback(private val mContext: Context): OkHttpUtils.ResultCallback<CvDownloadBean>() {

        override fun onSuccess(response: CvDownloadBean) {
            mMyLoadingDialog!!.dismiss()
            // sResult true means the server answered the check. disableInfo then decides whether a
            // limitation dialog shows or a download message follows.
            if (response.sResult) {
                MyApplication.isForcedUpdateResume = true
                // Example: iTotal 2 with mCvType 2 or 3 gives "2个简历即可完成下载". Other types clear the
                // text, so phone-button state 5 skips its download prompt for them.
                downloadInfo = if (mCvType == 2 || mCvType == 3) {
                    response.iTotal.toString() + "个简历即可完成下载"
                } else {
                    ""
                }
                disableInfo = response.disableInfo
                cv_detail_download_iv.setImageResource(R.mipmap.icon_cv_is_demline)
                val downloadMessage: String
                if (!TextUtils.isEmpty(response.disableInfo)) {
                    // A disableInfo equal to 不是本企业职位简历 gets no dialog. Any other value opens one
                    // whose right button leads to the product center for memberType below 3. Both
                    // cases return before the download message.
                    if (response.disableInfo != "不是本企业职位简历") {
                        CpHintDialogUtil.showCommonDialog(mContext, "", response.disableInfo, "", 0, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener{
                            override fun DialogTwoRight() {
                                if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 3) {
                                    startActivity(Intent(mContext, CpProduceCenterActivity::class.java))
                                }
                            }
                            override fun DialogClose() {}
                            override fun DialogOneConfirm() {}
                            override fun DialogTwoLeft() {}
                        })
                    }
                    return
                } else {
                    // Example: have = 7 gives the success text ending in 7天. When have is 0 or
                    // less, the server message is shown instead.
                    downloadMessage = if (response.have > 0) {
                        "简历下载成功，剩余有效时间：" + response.have + "天"
                    } else {
                        response.message
                    }
                    cv_detail_bottom_direct_btn.text = "查看联系方式"

                }
                CpHintDialogUtil.showCommonDialog(mContext, "", downloadMessage, "", R.mipmap.icon_cp_failure, "取消", "好的", object: CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoRight() {
                        // The right button acts only when have is positive. Types 2 and 3 go back
                        // to page 0, type 3 then sets the forced-update flag and finishes, and
                        // type 1 refetches the detail so that the newly opened contact data is
                        // shown.
                        if (response.have > 0) {
                            if (mCvType == 2 || mCvType == 3) {
                                setShowTag(0)
                                cv_detail_vp.currentItem = 0
                                if (mCvType == 3) {
                                    MyApplication.isForcedUpdateResume = true
                                    finish()
                                    CpHintDialogUtil.showCommonDialog(mContext, "", "恭喜您成功获取该简历信息，还可接收多种简历回复方式，赶快去看看吧！", "更多招聘方案", R.mipmap.icon_cp_easemob, "", "去看看",
                                            object : CpHintDialogUtil.DialogOnclickListener {
                                                override fun DialogTwoRight() {
                                                    startActivity(Intent(mContext, CpProduceCenterActivity::class.java))
                                                }

                                                override fun DialogClose() {}

                                                override fun DialogOneConfirm() {}

                                                override fun DialogTwoLeft() {}
                                            })
                                }
                            } else if (mCvType == 1) {
                                requestCvDetail()
                            }
                        }
                    }

                    override fun DialogClose() {}

                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoLeft() {}

                })
            } else {
                // iStatus 1 sets the global finish flag for the company detail and swaps the
                // bottom layouts at once. The dialog's right button then closes this screen.
                if (response.iStatus == 1) {
                    MyApplication.isFinishCompanyDetail = true
                    down_bottom_ll.visibility = View.VISIBLE
                    down_cv_bottom_ll.visibility = View.GONE
                }
                CpHintDialogUtil.showCommonDialog(mContext,"", response.message, "", R.mipmap.icon_cp_failure, "取消", "确定", object :CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogTwoRight() {
                        if (response.iStatus == 1) {
                            finish()
                        }
                    }

                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                })
            }
        }

        override fun onFailure(msg: String) {
            mMyLoadingDialog!!.dismiss()
            toast(msg)
        }
    }

    /**
     * Handles the download started from the type 6 phone button. Success clears downloadInfo, so
     * state 5 no longer prompts, and after the dialog it returns to page 0. iStatus 1 on failure
     * closes the screen once the user confirms.
     */
    inner class DownloadCallbackB(private val mContext: Context):  OkHttpUtils.ResultCallback<CvDownloadBean>() {
        override fun onSuccess(response: CvDownloadBean) {
            mMyLoadingDialog!!.dismiss()
            if (response.sResult) {
                downloadInfo = ""
                MyApplication.isForcedUpdateResume = true
                CpHintDialogUtil.showCommonDialog(mContext, "", "下载简历成功", "", R.mipmap.icon_cp_success,
                        "", "知道了", object: CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoRight() {
                        setShowTag(0)
                        cv_detail_vp.currentItem = 0
                    }
                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                })
            } else {
                if (response.iStatus == 1) {
                    MyApplication.isFinishCompanyDetail = true
                }
                CpHintDialogUtil.showCommonDialog(mContext, "", response.message, "", R.mipmap.icon_cp_failure, "取消", "确定"
                        , object :CpHintDialogUtil.DialogOnclickListener{
                    override fun DialogTwoRight() {
                        if (response.iStatus == 1) {
                            finish()
                        }
                    }
                    override fun DialogClose() {}
                    override fun DialogOneConfirm() {}
                    override fun DialogTwoLeft() {}
                })
            }
        }

        override fun onFailure(msg: String) {
            mMyLoadingDialog!!.dismiss()
            toast(msg)
        }
    }


    // Asks to mark an unreplied application first, then checks the member permission before opening the chat
    internal fun goChat() {
        // reply "0" is the unreplied code also used by setShowCvListData. Both dialog buttons
        // first record a reply: the right one through replyOk(2), the left one through the reason
        // popup with mReplyTag 1.
        if (mCvDetailBean!!.apply != null && mCvDetailBean!!.apply!!.reply == "0") {
            CpHintDialogUtil.showCommonDialog(this, "", "标记即可开启聊天权限，还可获得3积分~", "", R.mipmap.icon_cp_success,
                "标为储备", "标为合适", object : CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoRight() {
                        replyOk(2)
                    }

                    override fun DialogTwoLeft() {
                        mReserveFlag = 2
                        mReplyTag = 1
                        val popWindow = DictionaryPopupWindown(this@CvDetailActivity, false, 0, "请选择原因", this@CvDetailActivity,
                                mReasonList, null, null, 1, "", "", "")
                        popWindow.showPupopW(R.id.cp_cv_manager_parent_ll)
                    }

                    override fun DialogClose() {

                    }

                })
        } else {
            // For an open CV only memberType below 2 is blocked. For a closed CV, memberType below
            // 2 is sent to certification and type 2 to the VIP offer. Example: type 2 with a
            // closed CV gets the VIP dialog, and type 3 goes straight to chat.
            if (mCvDetailBean!!.cvMain.isOpen) {
                // A missing stored company record passes both checks and goes straight to chat.
                if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2) {
                    CpHintDialogUtil.showCommonDialog(this, "", "没有权限呢", "认证即可获得权限，赶紧认证吧~", R.mipmap.icon_cp_success,
                            "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoLeft() {


                        }

                        override fun DialogTwoRight() {
                            Common.goCert(this@CvDetailActivity, true, 1, 2, 2, false)
                        }

                        override fun DialogClose() {

                        }

                    })

                    return
                }
                goMessageChat()

            } else {
                if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain.cpMain.memberType < 2) {
                    CpHintDialogUtil.showCommonDialog(this, "", "没有权限呢", "认证即可获得权限，赶紧认证吧~", R.mipmap.icon_cp_success,
                            "取消", "去认证", object : CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {


                        }

                        override fun DialogTwoLeft() {

                        }

                        override fun DialogTwoRight() {
                            Common.goCert(this@CvDetailActivity, true, 1, 2, 2, false)

                        }

                        override fun DialogClose() {

                        }

                    })
                    return
                }
                if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2) {
                    CpHintDialogUtil.showCommonDialog(this, "", "没有权限呢", "此简历只对VIP会员开放，请申请VIP套餐", R.mipmap.icon_cp_success,
                            "取消", "立即申请", object : CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogOneConfirm() {


                        }

                        override fun DialogTwoLeft() {

                        }

                        override fun DialogTwoRight() {
                            startActivity(Intent(this@CvDetailActivity, CpProduceCenterActivity::class.java))

                        }

                        override fun DialogClose() {

                        }

                    })

                    return

                }
                goMessageChat()
            }
        }

    }


    /**
     * 0 to 2 highlight the matching header tab in blue bold with its indicator visible, and reset
     * the other two. Any other value leaves the styling unchanged.
     */
    private fun setShowTag(flag: Int) {
        when (flag) {
            0 -> {
                findViewById<TextView>(R.id.cv_detail_tv1).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                findViewById<TextView>(R.id.cv_detail_tv2).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.cv_detail_tv3).setTextColor(ContextCompat.getColor(this, R.color.black))

                findViewById<ImageView>(R.id.cv_detail_iv1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv2).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.cv_detail_tv1).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.cv_detail_tv2).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.cv_detail_tv3).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            1 -> {
                findViewById<TextView>(R.id.cv_detail_tv1).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.cv_detail_tv2).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
                findViewById<TextView>(R.id.cv_detail_tv3).setTextColor(ContextCompat.getColor(this, R.color.black))

                findViewById<ImageView>(R.id.cv_detail_iv1).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv3).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.cv_detail_tv1).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.cv_detail_tv2).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.cv_detail_tv3).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            2 -> {
                findViewById<TextView>(R.id.cv_detail_tv1).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.cv_detail_tv2).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.cv_detail_tv3).setTextColor(ContextCompat.getColor(this, R.color.text_blue))

                findViewById<ImageView>(R.id.cv_detail_iv1).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv2).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.cv_detail_iv3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_tv1).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.cv_detail_tv2).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.cv_detail_tv3).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * Also hides collect and share, so those icons cannot be tapped without a loaded CV.
     */
    internal fun setShowDeleteCv() {
        findViewById<LinearLayout>(R.id.cv_detail_null_parent_ll).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.cv_detail_has_data_parent_ll).visibility = View.GONE
        findViewById<ImageView>(R.id.cv_detail_collect_iv).visibility = View.GONE
        findViewById<ImageView>(R.id.cv_detail_share_iv).visibility = View.GONE
        findViewById<TextView>(R.id.cp_data_null_tv).text = "该简历已删除，看看其他简历吧"
    }


    // Fills the header views with the candidate's details, collection state, photo,
    // verification and application info, then starts the download request.
    fun notifyCpDetainIndex() {
        findViewById<LinearLayout>(R.id.cv_detail_null_parent_ll).visibility = View.GONE
        findViewById<LinearLayout>(R.id.cv_detail_has_data_parent_ll).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.cv_detail_collect_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.cv_detail_share_iv).visibility = View.VISIBLE
        // Collected means a favorite record exists with a non-empty id. Both a null favorite and
        // an empty id show the uncollected icon and clear mCurrentIsCollected.
        if (mCvDetailBean!!.favorite != null) {
            if (!TextUtils.isEmpty(mCvDetailBean?.favorite!!.id)) {
                findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_collected)
                mCurrentIsCollected = true
            } else {
                findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_uncollect)
                mCurrentIsCollected = false
            }
        } else {
            findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_uncollect)
            mCurrentIsCollected = false
        }
        findViewById<TextView>(R.id.cv_detail_name_tv).text = mCvDetailBean?.paMain?.name //name
        // Badge choice: isTop with assessments shows mDrawable7, isTop alone mDrawable5,
        // assessments alone mDrawable6, neither no badge. isTop is read with !!, so a null value
        // throws here.
        if (mCvDetailBean!!.cvMain?.isTop!!) { //加V标志
            if (mCvDetailBean?.assess != null && (mCvDetailBean?.assess!!.size > 0)) {
                findViewById<TextView>(R.id.cv_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mDrawable7,
                    null
                )
            } else {
                findViewById<TextView>(R.id.cv_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mDrawable5,
                    null
                )
            }
        } else {
            if (mCvDetailBean?.assess != null && (mCvDetailBean?.assess!!.size > 0)) {
                findViewById<TextView>(R.id.cv_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    mDrawable6,
                    null
                )
            } else {
                findViewById<TextView>(R.id.cv_detail_name_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }

        // Joins the non-empty parts with " | ". Example: age "25", degree 本科, an empty place and
        // years 3年 give "25岁 | 本科 | 3年".
        var text = ""
        if (!TextUtils.isEmpty(mCvDetailBean?.paMain?.age) && TextUtils.isEmpty("")) {
            text += (mCvDetailBean?.paMain?.age + "岁")
        }
        if (!TextUtils.isEmpty(mCvDetailBean?.cvMain!!.degreeValue)) {
            if (TextUtils.isEmpty(text)) {
                text += mCvDetailBean?.cvMain!!.degreeValue //学历
            } else {
                text += (" | " + mCvDetailBean?.cvMain!!.degreeValue)
            }
        }
        if (!TextUtils.isEmpty(mCvDetailBean?.cvMain!!.cvJobPlace)) {
            if (TextUtils.isEmpty(text)) {
                text += mCvDetailBean?.cvMain!!.cvJobPlace //所在地
            } else {
                text += (" | " + mCvDetailBean?.cvMain!!.cvJobPlace)
            }
        }
        if (!TextUtils.isEmpty(mCvDetailBean?.cvMain!!.relatedWorkYearsValue)) {
            if (TextUtils.isEmpty(text)) {
                text += mCvDetailBean?.cvMain!!.relatedWorkYearsValue //工作年限
            } else {
                text += (" | " + mCvDetailBean?.cvMain!!.relatedWorkYearsValue)
            }
        }
        findViewById<TextView>(R.id.cv_detail_info_tv).text = text
        if (TextUtils.isEmpty(mCvDetailBean?.paMain!!.careerStatusValue)) {
            findViewById<TextView>(R.id.cv_detail_career_tv).text = "求职状态未填写"
            findViewById<TextView>(R.id.cv_detail_career_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
        } else {
            findViewById<TextView>(R.id.cv_detail_career_tv).text = mCvDetailBean?.paMain!!.careerStatusValue//求职状态
            // Any status text that contains 目前在职 turns yellow. Every other filled status stays
            // white, like the placeholder text.
            if (mCvDetailBean?.paMain!!.careerStatusValue!!.contains("目前在职")) {
                findViewById<TextView>(R.id.cv_detail_career_tv).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_yellow
                    )
                )
            } else {
                findViewById<TextView>(R.id.cv_detail_career_tv).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }
        }


        // Without a lastLoginDate the label keeps whatever text it had before.
        if (!TextUtils.isEmpty(mCvDetailBean?.paMain!!.lastLoginDate)) {
            findViewById<TextView>(R.id.cv_detail_last_login_tv).text =
                Common.GenNewRefreshDate(mCvDetailBean?.paMain!!.lastLoginDate) + "登录"//最近登录
        }
        if (mCvDetailBean?.paMain!!.isOnline) {
            findViewById<TextView>(R.id.cv_detail_isonline_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.cv_detail_isonline_tv).visibility = View.GONE
        }
        // isGender true picks the women placeholder and false the men placeholder. Both are used
        // for loading and for errors.
        if (mCvDetailBean?.paMain!!.isGender) {
            if (!TextUtils.isEmpty(mCvDetailBean?.paMain!!.photoUrl)) {
                // replace swaps every "https" in the URL for "http" before loading. The circle
                // transform is applied to the loaded image.
                Glide.with(this)
                    .load(mCvDetailBean?.paMain!!.photoUrl!!.replace("https", "http"))
                    .transform(GlideCircleTransform(this))
                    .placeholder(R.mipmap.icon_cp_women)
                    .error(R.mipmap.icon_cp_women)
                    .into(findViewById<ImageView>(R.id.cv_detail_photo_iv))
            } else {//头像
                findViewById<ImageView>(R.id.cv_detail_photo_iv).setImageResource(R.mipmap.icon_cp_women)
            }
        } else {
            if (!TextUtils.isEmpty(mCvDetailBean?.paMain!!.photoUrl)) {
                Glide.with(this)
                    .load(mCvDetailBean?.paMain!!.photoUrl!!.replace("https", "http"))
                    .transform(GlideCircleTransform(this))
                    .placeholder(R.mipmap.icon_cp_man)
                    .error(R.mipmap.icon_cp_man)
                    .into(findViewById<ImageView>(R.id.cv_detail_photo_iv))
            } else {//头像
                findViewById<ImageView>(R.id.cv_detail_photo_iv).setImageResource(R.mipmap.icon_cp_man)
            }
        }

        //审核与未审核
        if (!TextUtils.isEmpty(mCvDetailBean?.cvMain!!.isVerified)) {
            if (mCvDetailBean?.cvMain!!.isVerified != "1") {
                findViewById<TextView>(R.id.cv_detail_cv_wun_shenhe_tv).visibility = View.VISIBLE //未审核
            } else {
                findViewById<TextView>(R.id.cv_detail_cv_wun_shenhe_tv).visibility = View.GONE //已审核
            }
        } else {
            findViewById<TextView>(R.id.cv_detail_cv_wun_shenhe_tv).visibility = View.GONE //已审核
        }

        if (mCvDetailBean?.apply != null) {
            // When the screen opened without a jobId, the job from the application is adopted and
            // the detail is fetched again with it. That call returns at once, and this fill
            // continues with the current data.
            if (TextUtils.isEmpty(jobId)) {
                if (!TextUtils.isEmpty(mCvDetailBean?.apply!!.jobID)) {
                    jobId = mCvDetailBean?.apply!!.jobID!!
                    requestCvDetail()
                }
            }


            findViewById<TextView>(R.id.cv_detail_linne_tv).visibility = View.VISIBLE //投递时显示
            findViewById<LinearLayout>(R.id.cv_detail_job_apply_ll).visibility = View.VISIBLE
            var string = "申请职位：" + mCvDetailBean?.apply!!.jobName
            // The text includes the five-character prefix 申请职位：. Example: a 12-character job name
            // makes 17 characters, which is cut to the first 16 plus "...".
            if (string.length >= 16) {
                findViewById<TextView>(R.id.cv_detail_job_apply_jobname_tv).text = string.substring(0, 16) + "..."
            } else {
                findViewById<TextView>(R.id.cv_detail_job_apply_jobname_tv).text = string
            }
            findViewById<TextView>(R.id.cv_detail_job_apply_cmach_tv).text = mCvDetailBean?.apply!!.cvMatch + "%"
            var format = SimpleDateFormat("yyyy")
            var format1 = SimpleDateFormat("yyyy-MM-dd")
            var format2 = SimpleDateFormat("MM-dd")
            // A date in the current year shows as MM-dd and an older one as yyyy-MM-dd. Both use
            // the device's default locale and time zone.
            if (!TextUtils.isEmpty(mCvDetailBean?.apply!!.addDate)) {
                if (format.format(Date()) == format.format(Common.toDate(mCvDetailBean?.apply!!.addDate))) {
                    findViewById<TextView>(R.id.cv_detail_job_apply_time_tv).text =
                        format2.format(Common.toDate(mCvDetailBean?.apply!!.addDate)) + "申请"
                } else {
                    findViewById<TextView>(R.id.cv_detail_job_apply_time_tv).text =
                        format1.format(Common.toDate(mCvDetailBean!!.apply!!.addDate)) + "申请"
                }
            }

        } else {
            findViewById<TextView>(R.id.cv_detail_linne_tv).visibility = View.GONE //投递时显示
            findViewById<LinearLayout>(R.id.cv_detail_job_apply_ll).visibility = View.GONE
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the views report their natural heights before
        // layout. Those heights give measuredHeight0 for the scroll threshold and for
        // requestHeight.
        findViewById<LinearLayout>(R.id.cv_detail_top_parent_ll).measure(0, 0)
        findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).measure(0, 0)
        findViewById<LinearLayout>(R.id.cv_detail_three_tab_ll).measure(0, 0)
        measuredHeight0 =
            findViewById<LinearLayout>(R.id.cv_detail_top_parent_ll).measuredHeight + findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).measuredHeight
        // NotifyCpDetainDownloadCallback handles this IsPrev true download check after the header
        // fields are filled.
        ApiRequest.requestDownload(requestDownParams(), NotifyCpDetainDownloadCallback(this))
    }

    /**
     * 根据会员等级 判断显示隐藏 简历联系方式
     */
    internal fun viewContact() {
        // memberType below 3 falls into the limited branches. A missing stored company record or
        // memberType 3 and up goes to the final branch, which always shows the contact block when
        // any contact field exists.
        if (SharePreferenceManager.getInstance().cpMain != null && SharePreferenceManager.getInstance().cpMain!!.cpMain!!.memberType < 3) {
            findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.VISIBLE
            // Type 2 may see contacts only for open CVs. Any other combination in this branch
            // shows a VIP or certification prompt instead.
            if (SharePreferenceManager.getInstance().cpMain!!.cpMain!!.memberType == 2 && mCvDetailBean!!.cvMain!!.isOpen) {
                if (mIsCanShowContactView) {
                    mIsCanShowContactView = false
                    mMyContactViewDialog!!.show()
                    val handler = Handler()
                    handler.postDelayed({
                        mMyContactViewDialog!!.dismiss()
                    }, 1000)
                }
                findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cv_detail_un_vip_contact_ll).visibility = View.GONE
                mHasViewContact = true
                // When mobile, email, online contact and homepage are all empty, the whole block
                // is hidden and mHasViewContact ends false.
                if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobile) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.email) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.onlineContactNo) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.homepage)) {
                    findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.GONE
                    mHasViewContact = false
                    return
                }
                findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.VISIBLE
                mHasViewContact = true
                // A non-empty verify date switches to the verified icon. Mobile and email rows
                // stay visible and show 未填写 in gray when empty.
                if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobileVerifyDate)) {
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable1, null, null, null)
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable2, null, null, null)
                }
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobile)) {
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).text = mCvDetailBean!!.paMain!!.mobile
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).text = "未填写"
                    findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
                }
                // The online-contact row is hidden when empty. Its icon depends separately on
                // whether a weChatOpenId exists.
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.onlineContactNo)) {
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).text = mCvDetailBean!!.paMain!!.onlineContactNo
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.weChatOpenId)) {
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_cv_wechat_bind), null, null, null)
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_cv_wechat), null, null, null)
                }
                if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.emailVerifyDate)) {
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable3, null, null, null)
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable4, null, null, null)
                }
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.email)) {
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).text = mCvDetailBean!!.paMain!!.email
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).text = "未填写"
                    findViewById<TextView>(R.id.cv_detail_contact_email_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
                }

                if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.homepage)) {
                    findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).text = mCvDetailBean!!.paMain!!.homepage
                    findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
                } else {
                    findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).visibility = View.GONE
                }
            } else if (SharePreferenceManager.getInstance().cpMain!!.cpMain!!.memberType == 2) {
                if (mCvType != 6) {
                    findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cv_detail_un_vip_contact_ll).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_open_notes_tv).text = "开通VIP会员答复后即可查看简历联系方式"
                    findViewById<TextView>(R.id.cv_detail_open_vip_tv).text = "立即开通VIP"
                    mHasViewContact = false
                }else{
                    findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.GONE
                }
            } else {
                findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cv_detail_un_vip_contact_ll).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_open_notes_tv).text = "认证即可查看开放式简历联系方式，好简历不等人，赶紧认证吧~"
                findViewById<TextView>(R.id.cv_detail_open_vip_tv).text = "去认证"
                mHasViewContact = false
            }
        }else{
            // This path keeps the contact dialog up three times as long as the type 2 path.
            if (mIsCanShowContactView) {
                mIsCanShowContactView = false
                mMyContactViewDialog!!.show()
                val handler = Handler()
                handler.postDelayed({
                    mMyContactViewDialog!!.dismiss()
                }, 3000)
            }
            findViewById<RelativeLayout>(R.id.cv_detail_top_parent_rl).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cv_detail_un_vip_contact_ll).visibility = View.GONE
            if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobile) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.email) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.onlineContactNo) && TextUtils.isEmpty(mCvDetailBean!!.paMain!!.homepage)) {
                findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.GONE
                mHasViewContact = false
                return
            }
            findViewById<LinearLayout>(R.id.cv_detail_job_apply_bg_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.cv_detail_contact_ll).visibility = View.VISIBLE
            mHasViewContact = true
            if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobileVerifyDate)) {
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable1, null, null, null)
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable2, null, null, null)
            }
            findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.mobile)) {
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).text = mCvDetailBean!!.paMain!!.mobile
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).text = "未填写"
                findViewById<TextView>(R.id.cv_detail_contact_mobile_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
            }
            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.onlineContactNo)) {
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).text = mCvDetailBean!!.paMain!!.onlineContactNo
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.weChatOpenId)) {
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_cv_wechat_bind), null, null, null)
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_wechat_tv).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_cv_wechat), null, null, null)
            }
            if (TextUtils.isEmpty(mCvDetailBean!!.paMain!!.emailVerifyDate)) {
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable3, null, null, null)
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).setCompoundDrawablesWithIntrinsicBounds(mDrawable4, null, null, null)
            }
            findViewById<TextView>(R.id.cv_detail_contact_email_tv).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.email)) {
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).text = mCvDetailBean!!.paMain!!.email
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).text = "未填写"
                findViewById<TextView>(R.id.cv_detail_contact_email_tv).setTextColor(ContextCompat.getColor(this, R.color.text_gray1))
            }

            if (!TextUtils.isEmpty(mCvDetailBean!!.paMain!!.homepage)) {
                findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).text = mCvDetailBean!!.paMain!!.homepage
                findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                findViewById<TextView>(R.id.cv_detail_contact_homepage_tv).visibility = View.GONE
            }
        }
    }

    /**
     * 给控件赋值
     */
    internal fun setShowCvListData() {
        //初始化tab部分
        if(mCvDetailBean!!.apply != null){
            findViewById<LinearLayout>(R.id.cv_detail_status_parent_ll).visibility = View.VISIBLE

            // Reply codes handled: "0" means no reply yet. "1" shows suitable or interviewed. "2"
            // and "5" show reserve, and "5" is labelled as automatic. Any other code gets the
            // replied panel with its buttons left as they were.
            if(mCvDetailBean!!.apply.reply == "0"){
                //未回复
                findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.GONE

                //设置状态
                findViewById<TextView>(R.id.cv_detail_status_tv).text = "待答复"
                findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_brown))
                if(!TextUtils.isEmpty(mCvDetailBean!!.apply.remindDate)){
                    findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.GONE
                }

                //设置引导页
                if(isViewNum < 3){
                    findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.VISIBLE
                    isViewNum++
                    if(isViewNum >= 3){
                        isViewNum = 3
                    }
                    SharePreferenceManager.getInstance().setCPCvDetail(isViewNum)
                } else {
                    findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.GONE
                }

                if(mHasViewContact){
                    findViewById<ImageView>(R.id.cv_detail_yindao_iv).setImageResource(R.mipmap.icon_cv_yindao1)
                } else {
                    findViewById<ImageView>(R.id.cv_detail_yindao_iv).setImageResource(R.mipmap.icon_cv_yindao2)
                }

                // Hides the overlay after 5000 ms whether or not it was shown, so a manual close
                // earlier has no conflict with it.
                val handler = Handler()
                handler.postDelayed(object: Runnable {
                    override fun run() {
                        findViewById<LinearLayout>(R.id.cv_detail_yindao_parent_ll).visibility = View.GONE
                    }
                },5000)
            } else {
                //已回复
                findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.GONE
                //评价按钮
                if(mCvDetailBean!!.apply.reply == "1" || mCvDetailBean!!.apply.reply == "2" || mCvDetailBean!!.apply.reply == "5"){
                    findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).visibility = View.VISIBLE
                    mCvFlag = 1
                    //显示储备or改为合适 按钮
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.VISIBLE
                    // Reply "1" offers 改为储备 and sets mCvState 2. Once an interview exists, the
                    // status becomes 已约面试 and the change button is hidden.
                    if(mCvDetailBean!!.apply.reply == "1"){
                        //合适
                        //根据是否已经约面 来设置"标签"或"状态"
                        mCvState = 2
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).text = "改为储备"
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this,R.mipmap.icon_cv_chubei),null,null)
                        if(mCvDetailBean!!.interview == null){
                            findViewById<TextView>(R.id.cv_detail_status_tv).text = "符合要求"
                            findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                        } else {
                            findViewById<TextView>(R.id.cv_detail_status_tv).text = "已约面试"
                            findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                            //隐藏改为储备按钮
                            findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
                            findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE
                        }
                    } else if(mCvDetailBean!!.apply.reply == "2"){
                        mCvState = 1
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).text = "改为合适"
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this,R.mipmap.icon_cv_heshi),null,null)
                        findViewById<TextView>(R.id.cv_detail_status_tv).text = "储备"
                        findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_brown))
                    } else if(mCvDetailBean!!.apply.reply == "5"){
                        mCvState = 1
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).text = "改为合适"
                        findViewById<TextView>(R.id.cv_detail_other_chubei_tv).setCompoundDrawablesWithIntrinsicBounds(null,
                            ContextCompat.getDrawable(this,R.mipmap.icon_cv_heshi),null,null)
                        findViewById<TextView>(R.id.cv_detail_status_tv).text = "储备（自动）"
                        findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_brown))
                    }

                    //聊天直接显示
                    findViewById<TextView>(R.id.cv_detail_other_chat_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_other_phone_tv).visibility = View.VISIBLE
                    //电话沟通,获取认证,下载简历,申请会员套餐
                    if(SharePreferenceManager.getInstance().getCpMain() != null && SharePreferenceManager.getInstance().getCpMain().cpMain.memberType < 2){
                        //未认证
                        findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "去认证"
                        mButtonState = 3
                    } else {
                        // The checks run in order disableInfo, downloadInfo, hasDownload. Inside
                        // response.run, disableInfo and downloadInfo name the response's fields,
                        // which is why the activity's own field is reached through
                        // this@CvDetailActivity.
                        ApiRequest.requestDownload(requestDownParams(),object :
                            OkHttpUtils.ResultCallback<CvDownloadBean>() {
                            override fun onSuccess(response: CvDownloadBean) {
                                response.run {
                                    findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.VISIBLE
                                    // A disableInfo that mentions 购买下载数 gives the buy-downloads
                                    // label (state 4). Any other disableInfo gives the VIP-package
                                    // label (state 2). Both open the product center.
                                    if(!TextUtils.isEmpty(disableInfo)){
                                        //购买下载数或申请VIP套餐
                                        if(disableInfo.contains("购买下载数")){
                                            findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "购买下载数"
                                            mButtonState = 4
                                        } else {
                                            //未开通
                                            findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "申请VIP套餐"
                                            mButtonState = 2
                                        }
                                    } else if(!TextUtils.isEmpty(downloadInfo)){
                                        //直接下载
                                        this@CvDetailActivity.downloadInfo = downloadInfo
                                        findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "下载简历"
                                        mButtonState = 5
                                    } else {
                                        // hasDownload 1 means the contacts are open, so the button
                                        // dials (state 1). The interview button then depends on
                                        // membership, openness and reply code.
                                        if(hasDownload == 1){
                                            //电话沟通
                                            findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "电话沟通"
                                            mButtonState = 1
                                            //认证会员且简历未公开时不显示约面试
                                            if(SharePreferenceManager.getInstance().getCpMain() != null && SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 2 && !mCvDetailBean!!.cvMain.isOpen()){
                                                findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.GONE
                                                findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.GONE
                                            } else {
                                                if(mCvDetailBean!!.apply.reply == "2" || mCvDetailBean!!.apply.reply == "5"){
                                                    //简历已经是储备状态不出现约面试按钮了
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.GONE
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.GONE
                                                } else {
                                                    //约面试
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.VISIBLE
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.VISIBLE
                                                    findViewById<TextView>(R.id.cv_detail_other_interview_tv).text = "约面试"
                                                    mCvInterview = 1
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // On failure the whole bottom bar is hidden, so no stale action state
                            // can be tapped.
                            override fun onFailure(msg: String) {
                                findViewById<LinearLayout>(R.id.cv_detail_bottom_parent_ll).visibility = View.GONE
                            }
                        })
                    }
                }
            }
        } else {
            // Without an application, a download record supplies the state. Empty means pending,
            // "false" unsuitable, and "true" with an interview means interviewed. Without a
            // download record the status row is hidden.
            if(mCvDetailBean!!.download != null){
                //查看过的简历
                findViewById<LinearLayout>(R.id.cv_detail_status_parent_ll).visibility = View.VISIBLE
                //查看状态
                if(TextUtils.isEmpty(mCvDetailBean!!.download.state)){
                    findViewById<TextView>(R.id.cv_detail_status_tv).text = "待处理"
                    findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_brown))
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).text = "不合适"
                    mCvState = 2
                    mTagInfo = "待处理"
                } else if (mCvDetailBean!!.download.state == "false"){
                    findViewById<TextView>(R.id.cv_detail_status_tv).text = "不合适"
                    findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.black))
                    mTagInfo = "不合适"
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE
                } else if(mCvDetailBean!!.download.state == "true" && mCvDetailBean!!.interview != null ){
                    findViewById<TextView>(R.id.cv_detail_status_tv).text = "已约面试"
                    findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this,R.color.text_blue))
                    mTagInfo = "已约面试"
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.cv_detail_status_parent_ll).visibility = View.GONE
            }

            // Without an application the action bar is fixed: rating, chat, dial (state 1) and
            // interview (state 1) are all shown and set the same way every time.
            findViewById<LinearLayout>(R.id.cv_detail_unreply_parent_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cv_detail_other_parent_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_hope_reply_tv).visibility = View.GONE
            //评价按钮
            findViewById<TextView>(R.id.cv_detail_other_pingjia_tv).visibility = View.VISIBLE
            mCvFlag = 1

            //聊天
            findViewById<TextView>(R.id.cv_detail_other_chat_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_other_phone_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_other_phone_tv).text = "电话沟通"
            mButtonState = 1

            //约面试
            findViewById<TextView>(R.id.cv_detail_other_interview_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_other_interview_line_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cv_detail_other_interview_tv).text = "约面试"
            mCvInterview = 1
        }
        // The data layout is revealed only after every branch above has set its views.
        findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
    }

    /**
     * Example body: {"cvMainId":"123","IsPrev":true}. On a JSONException it returns an empty
     * string, which is still sent.
     */
    internal fun requestDownParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cvMainId", cvSecondId)
            jsonObject.put("IsPrev", true)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Unlike requestDownParams it carries JobId and IsPrev false. DictionaryConfirmClick sets
     * jobId from the chosen job just before calling it.
     */
    private fun requestDownload(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cvMainId", cvSecondId)
            jsonObject.put("JobId", jobId)
            jsonObject.put("IsPrev", false)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }


    /**
     * Example: cvSecondId "123" with jobId "45" requests "?id=123&jobId=45". With an empty jobId
     * the query is "?id=123". RequestCvDetailCallback handles the response.
     */
    internal fun requestCvDetail() {
        if(TextUtils.isEmpty(cvSecondId)) {
            findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
            setShowDeleteCv()
        } else {
            mMyLoadingDialog!!.show()
            if(TextUtils.isEmpty(jobId)) {
                ApiRequest.requestCvDetail("?id=" + cvSecondId, RequestCvDetailCallback(this@CvDetailActivity))
            } else {
                ApiRequest.requestCvDetail("?id=" + cvSecondId + "&jobId=" + jobId, RequestCvDetailCallback(this@CvDetailActivity))
            }
        }
    }

    /**
     * Always builds ten tabs in this fixed order, so adapter positions 0 to 9 map to the same
     * sections for every CV. isCanShow only flags whether a section has data. For example, a CV
     * with no projects still gets tab 4, with isCanShow false.
     */
    fun getCvDetailTab(mCvDetailBean:CvDetailBean) {

        val tabList = mutableListOf<CvDetailTabBean>()
        tabList.add(CvDetailTabBean("基本信息", false, true))
        tabList.add(CvDetailTabBean("求职意向", false, true))
        if (mCvDetailBean.experience != null && mCvDetailBean.experience.size > 0) {
            tabList.add(CvDetailTabBean("工作经历", false, true))
        } else {
            tabList.add(CvDetailTabBean("工作经历", false, false))
        }
        if (mCvDetailBean.education != null && mCvDetailBean.education.size > 0) {
            tabList.add(CvDetailTabBean("教育背景", false, true))
        } else {
            tabList.add(CvDetailTabBean("教育背景", false, false))
        }
        if (mCvDetailBean.project != null && mCvDetailBean.project.size > 0) {
            tabList.add(CvDetailTabBean("项目经历", false, true))
        } else {
            tabList.add(CvDetailTabBean("项目经历", false, false))
        }
        if (mCvDetailBean.training != null && mCvDetailBean.training.size > 0) {
            tabList.add(CvDetailTabBean("培训经历", false, true))
        } else {
            tabList.add(CvDetailTabBean("培训经历", false, false))
        }
        // Work ability counts as filled when cvTags is a non-empty string. The other sections
        // count as filled when their list has at least one entry.
        val cvMain = mCvDetailBean.cvMain
        if (!TextUtils.isEmpty(cvMain.cvTags)) {
            tabList.add(CvDetailTabBean("工作能力", false, true))
        } else {
            tabList.add(CvDetailTabBean("工作能力", false, false))
        }
        if (mCvDetailBean.language != null && mCvDetailBean.language.size > 0) {
            tabList.add(CvDetailTabBean("语言能力", false, true))
        } else {
            tabList.add(CvDetailTabBean("语言能力", false, false))
        }
        if (mCvDetailBean.appendix != null && mCvDetailBean.appendix.size > 0) {
            tabList.add(CvDetailTabBean("证书", false, true))
        } else {
            tabList.add(CvDetailTabBean("证书", false, false))
        }
        // Attachments count only for member type 3, or member type 2 when the CV is open
        if (mCvDetailBean.attachment != null && mCvDetailBean.attachment.size > 0) {
            // Example: a CV with attachments viewed by type 2 is flagged only if the CV is open.
            // Type 3 is always flagged, and a missing stored company record never is.
            tabList.add(CvDetailTabBean("附件简历", false, SharePreferenceManager.getInstance().getCpMain() != null && (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 3|| (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 2&& mCvDetailBean.cvMain.isOpen))))
        } else {
            tabList.add(CvDetailTabBean("附件简历", false, false))
        }
        // Each call creates a new adapter and layout manager over the same list instance,
        // replacing those used by the scroll listener and tab clicks.
        mTabSelectList!!.clear()
        mTabSelectList!!.addAll(tabList)
        mCvDetailTabAdapter = CvDetailTabAdapter(this@CvDetailActivity, mTabSelectList, this@CvDetailActivity)
        findViewById<RecyclerView>(R.id.cv_detail_tab_rv).setHasFixedSize(true)
        mCenterLayoutManager = CenterLayoutManager(this@CvDetailActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.cv_detail_tab_rv).layoutManager = mCenterLayoutManager
        findViewById<RecyclerView>(R.id.cv_detail_tab_rv).adapter = mCvDetailTabAdapter
    }

    // Each heightN is the offset where a section starts: the base height plus the heights of the sections before it.
    fun requestHeight(bean: CvDetailHeightBean) {
        mCvDetailHeightBean = bean
        // Must run after notifyCpDetainIndex has set measuredHeight0. Example: measuredHeight0 500
        // with section heights 300 and 200 gives height1 500, height2 800 and height3 1000.
        height1 = measuredHeight0
        height2 = height1 + mCvDetailHeightBean!!.height1
        height3 = height2 + mCvDetailHeightBean!!.height2
        height4 = height3 + mCvDetailHeightBean!!.height3
        height5 = height4 + mCvDetailHeightBean!!.height4
        height6 = height5 + mCvDetailHeightBean!!.height5
        height7 = height6 + mCvDetailHeightBean!!.height6
        height8 = height7 + mCvDetailHeightBean!!.height7
        height9 = height8 + mCvDetailHeightBean!!.height8
        height10 = height9 + mCvDetailHeightBean!!.height9
        height11 = height10 + mCvDetailHeightBean!!.height10

    }

    /**
     * flag is handed only to ReplyOkResultCallback. The request body is the same for every flag.
     */
    internal fun replyOk(flag:Int) {
        mMyLoadingDialog!!.show()

        ApiRequest.replyCv(requestOkParams(), ReplyOkResultCallback(this,flag))
    }

    private fun requestOkParams(): String {
        val paramsJson = JSONObject()
        try {
            // The outer apply is the Kotlin scope function on the bean. Inside it, apply and
            // download name the bean's properties. The application id wins over the download id,
            // and with neither the body has no Ids key.
            mCvDetailBean!!.apply {
                if (apply != null&&!TextUtils.isEmpty(apply?.jobApplyId)){
                    paramsJson.put("Ids", apply?.jobApplyId)
                }else if (download != null&&!TextUtils.isEmpty(download?.id)){
                    paramsJson.put("Ids", download?.id)
                }

            }
            // Example body: {"Ids":"88","updateType":1,"Reply":1,"progress":false}.
            // requestReasonParams sends Reply 2 instead, plus the Reason text.
            paramsJson.put("updateType", 1)
            paramsJson.put("Reply", 1)
            paramsJson.put("progress", false)
            return paramsJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun replyReason(reason: String) {
        mMyLoadingDialog!!.show()
        ApiRequest.replyCvReason(requestReasonParams(reason), ReplyReasonResultCallback(this))
    }

    /**
     * reason can be one preset, several presets joined in the reason popup, or typed text. It is
     * sent as given.
     */
    private fun requestReasonParams(reason: String): String {
        val paramsJson = JSONObject()
        try {
            mCvDetailBean!!.apply {
                if (apply != null&&!TextUtils.isEmpty(apply?.jobApplyId))
                    paramsJson.put("Ids", apply?.jobApplyId)
                else if (download != null&&!TextUtils.isEmpty(download?.id))
                    paramsJson.put("Ids", download?.id)
            }
            paramsJson.put("Reply", 2)
            paramsJson.put("updateType", 1)
            paramsJson.put("Reason", reason)
            paramsJson.put("progress", false)
            return paramsJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * On success only the local views change to unsuitable and the change button is hidden. The
     * detail is not fetched again here.
     */
    private fun downLoadReplyReason() {
        mMyLoadingDialog!!.show()
        ApiRequest.replyDownloadCvReason(requestReasonDownloadParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    toast("简历已标记为【不合适】")
                    findViewById<TextView>(R.id.cv_detail_other_chubei_tv).visibility=View.GONE
                    findViewById<TextView>(R.id.cv_detail_other_chubei_line_tv).visibility=View.GONE
                    findViewById<TextView>(R.id.cv_detail_status_tv).text="不合适"
                    findViewById<TextView>(R.id.cv_detail_status_tv).setTextColor(ContextCompat.getColor(this@CvDetailActivity, R.color.black))

                }
            }
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Sends only Ids. Without a download record the body is "{}".
     */
    private fun requestReasonDownloadParams(): String {
        val mJSONObject = JSONObject()
        try {
            if(mCvDetailBean!!.download!=null&&!TextUtils.isEmpty(mCvDetailBean!!.download!!.id)){
                mJSONObject.put("Ids", mCvDetailBean!!.download!!.id)
            }
            return mJSONObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Focusable with a background drawable set, so the sheet takes key input and receives outside
     * touches. PopupListener is attached as its dismiss listener.
     */
    private fun initSharePopupWindown() {
        val mView = LayoutInflater.from(this).inflate(R.layout.popup_cv_share_layout, null)
        mSharePopupWindown = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView1(mView)
        mSharePopupWindown!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mSharePopupWindown!!.isTouchable = true
        mSharePopupWindown!!.isFocusable = true //获取焦点
        mSharePopupWindown!!.setBackgroundDrawable(BitmapDrawable())
        mSharePopupWindown!!.setOnDismissListener(PopupListener(this))
        mSharePopupWindown!!.animationStyle = R.style.popup_anim_style
    }

    private fun  setPopupWindowView1(mView: View) {
        val mCvPopupShareWechatTv = mView.findViewById<TextView>(R.id.cv_popup_share_wechat_tv)
        val mCvPopupShareCopyTv = mView.findViewById<TextView>(R.id.cv_popup_share_copy_tv)
        val mCvPopupShareEmailTv = mView.findViewById<TextView>(R.id.cv_popup_share_email_tv)
        val mCvPopupShareLayoutCancelTv = mView.findViewById<TextView>(R.id.cv_popup_share_layout_cancel_tv)

        mCvPopupShareWechatTv.setOnClickListener(View.OnClickListener {
            // The WeChat app id comes from the contant package and the mini-program id from
            // utils.MyContant, each spelled out by package. Example: cvSecondId 123 and company id
            // 9 give scene=123$9$0.
            if(AppUtils().appIsInstall("com.tencent.mm")){
                val mIWXAPI=WXAPIFactory.createWXAPI(this, MyContant.WXPayContant.WX_APP_ID)
                val req=WXLaunchMiniProgram.Req()
                req.userName=com.zendaza.androidproject51rc.utils.MyContant.WXPayContant.WX_MINI_APP_ID
                req.path="pages/index/Launch?scene="+cvSecondId+"$"+ SharePreferenceManager.getInstance().cpMain.caMain.id +"$0"
                req.miniprogramType=0
                mIWXAPI.sendReq(req)
            }else{
                toast("您当前尚未安装微信客户端")
            }
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(1f)
        })
        // Copy leaves the sheet open until requestShareTicket gets a ticket. There the sheet is
        // closed and the link is put on the clipboard.
        mCvPopupShareCopyTv.setOnClickListener {
            requestShareTicket()
        }
        mCvPopupShareEmailTv.setOnClickListener {
            val intent=Intent(this,ShareToEmailActivity::class.java)
            intent.putExtra("cvSecondId",cvSecondId)
            intent.putExtra("mJobId",jobId)
            startActivity(intent)
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(1f)
        }
        mCvPopupShareLayoutCancelTv.setOnClickListener(View.OnClickListener {
            mSharePopupWindown!!.dismiss()
            backgroundAlpha(1f)
        })

    }

    /**
     * Fetches the first 100 jobs of State 3 in one request. Each job goes into mJobList, and jobs
     * whose issueEnd is after the current time also go into mPublishingJobList with the bare name
     * as the third value.
     */
    private fun requestJobList() {
        mMyLoadingDialog!!.show()
        val state = 3
        val mParams = "?Page=1&RowCount=100" + "&State=" + state
        ApiRequest.CPJOBLIST(mParams, object : OkHttpUtils.ResultCallback<ArrayList<JobListBean>>() {
            override fun onSuccess(response: ArrayList<JobListBean>) {
                mMyLoadingDialog!!.dismiss()
                if (response.isNotEmpty()) {
                    val systemTime=Date().time
                    for (i in 0..response.size-1){
                        mJobList!!.add(Dictionary(Common.toInt(response[i].id, 0), (response[i].name+"("+response[i].address+")")))
                        val deadLine = Common.toDate(response[i].issueEnd)!!
                        if(deadLine.time>systemTime){
                            //有已发布的职位
                            hasPublishingJob=true
                            mPublishingJobList!!.add(Dictionary(Common.toInt(response[i].id, 0), (response[i].name+"("+response[i].address+")"),response[i].name))
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A "[]" message means the company has no jobs, so the cached search job list is
                // cleared. Any other message is shown.
                if (msg == "[]") {
                    SharePreferenceManager.getInstance().setSearchJobList("")
                } else {
                    toast(msg)
                }
            }
        })
    }

    /*****************************ListenerCallBack*************************************************/

    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        // An empty first selection is ignored. Only mFirstStr and mFirstId are used here, and
        // mReplyTag decides which request is sent.
        if (!TextUtils.isEmpty(mFirstStr)) {
            when (mReplyTag) {
                1 -> {
                    replyReason(mFirstStr!!)
                }
                2, 5 -> {
                    //下载
                    MyApplication.mDownloadSelectJobStr = mFirstStr
                    jobId=mFirstId.toString()
                    mMyLoadingDialog!!.show()
                    ApiRequest.requestDownload(requestDownload(), object : OkHttpUtils.ResultCallback<CvDownloadBean>() {
                        override fun onSuccess(response: CvDownloadBean) {
                            mMyLoadingDialog!!.dismiss()
                            // hasDownload 1 refetches the detail. With tag 5, goChat then runs on
                            // the detail already loaded, not on the refetched one.
                            if (response.hasDownload == 1) {
                                requestCvDetail()
                                if(mReplyTag==5){
                                    goChat()
                                }
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
                3 -> {
                    //投递职位
                    jobId=mFirstId.toString()
                    mMyLoadingDialog!!.show()
                    ApiRequest.requestInterviewApply(requestInvitateParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean) {
                            mMyLoadingDialog!!.dismiss()
                            // The job name is stored whether or not the server accepts, so the
                            // next invite popup preselects it. A refusal with disableInfo shows a
                            // one-button dialog.
                            MyApplication.mInviteJobStr = mFirstStr
                            if (response.isSuccess) {
                                toast("发送成功")
                                requestCvDetail()
                            }else{
                                if(!TextUtils.isEmpty(response.disableInfo)){
                                    CpHintDialogUtil.showCommonDialog(this@CvDetailActivity, "", response.disableInfo, "", R.mipmap.icon_cp_failure, "我知道了", "", InviteDisableInfoListener())
                                }
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
                4 -> {
                    // jobId is set first because requestFavoriteParams reads it. Success changes
                    // only the icon and the flag, and favorite.id stays as it was until the next
                    // detail load.
                    jobId=mFirstId.toString()
                    //收藏
                    mMyCvCollectDialog!!.show()
                    ApiRequest.requestFavorite(requestFavoriteParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean) {
                            mMyCvCollectDialog!!.dismiss()
                            if(response.isSuccess){
                                mCurrentIsCollected=true
                                mMyCvCollectDialog!!.setCollectSuccessText()
                                findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_collect)
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyCvCollectDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
            }
        }
    }

    /**
     * Success switches the icon back and clears mCurrentIsCollected, so the next tap opens the job
     * popup again.
     */
    private fun cancelCollect() {
        mMyLoadingDialog!!.show()
        ApiRequest.deleteFavorite(cancelCollectParams(),object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean) {
                    mMyLoadingDialog!!.dismiss()
                    if(response.isSuccess){
                        toast("取消收藏")
                        mCurrentIsCollected=false
                        findViewById<ImageView>(R.id.cv_detail_collect_iv).setImageResource(R.mipmap.icon_cp_uncollect)
                    }
                }
                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
    }

    override fun cpAddNewJob() {
    }

    private fun cancelCollectParams(): String {
        var jObject = JSONObject()
        try {
            // updateType 2 marks this as the removal request. The favorite id comes from the last
            // loaded detail.
            jObject.put("Ids",mCvDetailBean!!.favorite.id)
            jObject.put("updateType",2)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The invite body carries the chosen JobId with IsPrev false. requestInvitatePreviewParams
     * sends the same CV without JobId and with IsPrev true.
     */
    private fun requestInvitateParams(): String {
        var jObject = JSONObject()
        try {
            jObject.put("cvMainIds",cvSecondId)
            jObject.put("JobId",jobId)
            jObject.put("IsPrev",false)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun requestInvitatePreviewParams(): String {
        var jObject = JSONObject()
        try {
            jObject.put("cvMainIds",cvSecondId)
            jObject.put("IsPrev",true)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Links the favorite to jobId, which DictionaryConfirmClick branch 4 has just set from the
     * chosen job.
     */
    private fun requestFavoriteParams(): String {
        var jObject = JSONObject()
        try {
            jObject.put("CvIds",cvSecondId)
            jObject.put("JobId",jobId)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * chatId "0" and mMessageType 1 are sent on every call. isOnline is passed as 1 or 0, and
     * jobName falls back to "" when there is no application or it has no job name.
     */
    internal fun goMessageChat() {
        var intent = Intent(this@CvDetailActivity, CpMessageDetailActivity::class.java)
        intent.putExtra("mMessageType", 1)
        intent.putExtra("cvMainSecondId",cvSecondId)
        intent.putExtra("chatId","0")
        intent.putExtra("name",mCvDetailBean!!.paMain.name)
        intent.putExtra("isOnline",if (mCvDetailBean!!.paMain.isOnline) 1 else 0)
        intent.putExtra("jobId",jobId)
        intent.putExtra("userId",mCvDetailBean!!.paMain.id)
        intent.putExtra("mCvType",mCvType)
        if(mCvDetailBean!!.apply!=null){
            if(!TextUtils.isEmpty(mCvDetailBean!!.apply.jobName)){
                intent.putExtra("jobName",mCvDetailBean!!.apply.jobName)
            }else{
                intent.putExtra("jobName","")
            }
        }else{
            intent.putExtra("jobName","")
        }
        startActivity(intent)
    }

    override fun tabClickListener(position: Int) {
        // Each tab name maps to the offset the scroll listener uses for the same index: tab i goes
        // to height(i+1). A name not in the table leaves y at 0, which scrolls to the top.
        var str:String? = mTabSelectList!!.get(position).tabName
        var y:Int = 0
        when(str){
            "证书" -> y = height9
            "工作经历" -> y = height3
            "项目经历" -> y = height5
            "教育背景" -> y = height4
            "培训经历" -> y = height6
            "工作能力" -> y = height7
            "语言能力" -> y = height8
            "求职意向" -> y = height2
            "测评报告" -> y = height11
            "基本信息" -> y = height1
            "附件简历" -> y = height10
        }
        // scrollTo jumps at once. On API 23 and up the scroll listener then recomputes the
        // selection from the new scrollY, and it gets the same tab because each lower boundary
        // belongs to its section.
        findViewById<MyScrollView>(R.id.cv_detail_has_data_sv).scrollTo(0,y)
        for(i in 0..mTabSelectList!!.size-1){
            if(position==i){
                mTabSelectList!!.get(i).setSelected(true)
            }else{
                mTabSelectList!!.get(i).setSelected(false)
            }
        }
        mCvDetailTabAdapter!!.notifyDataSetChanged()
        mCenterLayoutManager!!.smoothScrollToPosition(findViewById<RecyclerView>(R.id.cv_detail_tab_rv),RecyclerView.State(),position)
    }

    private fun requestShareTicket(){
        mMyLoadingDialog!!.show()
        ApiRequest.requestShareTicket("?cvId=${cvSecondId}",object:OkHttpUtils.ResultCallback<TicketBean>(){
            override fun onSuccess(response: TicketBean) {
                mMyLoadingDialog!!.dismiss()
                // Example: site URL S and ticket T copy S/company/resume/cvview/?ticket=T as a raw
                // URI clip labelled "Label". An empty ticket or a failure leaves the sheet open
                // without a message.
                if(!TextUtils.isEmpty(response.ticket)){
                    var stringBuilder = StringBuilder()
                    var webSiteManager = WebSiteManager()
                    var webSitet = webSiteManager.getWebSite(MyApplication.mBaseContext.getString(R.string.website_id))
                    var copyUrl = (stringBuilder.append(webSitet!!.siteUrl).append("/company/resume/cvview/?ticket=").append(response.ticket)).toString()
                    toast("已复制")
                    mSharePopupWindown!!.dismiss()
                    backgroundAlpha(1f)
                    var clipboardManager  = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    var clipData  = ClipData.newRawUri("Label", Uri.parse(copyUrl))
                    clipboardManager.setPrimaryClip(clipData)
                }
            }
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Same window setup as the share sheet, but over the reason layout. Reason selections are kept
     * in mReasonList between openings.
     */
    private fun initPopupWindown() {
        var inflate = LayoutInflater.from(this@CvDetailActivity).inflate(R.layout.popup_reply_reason, null)
        mPopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(inflate)
        mPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow!!.setOnDismissListener(PopupListener(this))
        mPopupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView(inflate: View) {
        var cancelTv = inflate.findViewById<View>(R.id.reply_reason_cancel_tv) as TextView
        var confirmTv = inflate.findViewById<View>(R.id.reply_reason_confirm_tv) as TextView
        var replyGv = inflate.findViewById<View>(R.id.reply_reason_gv) as GridView
        var replyReasonEt = inflate.findViewById<View>(R.id.reply_reason_et) as EditText
        var replyNumTv = inflate.findViewById<View>(R.id.reply_reason_num_tv) as TextView
        var mReasonAdapter = CpReplyReasonAdapter(this, mReasonList)
        replyGv.adapter = mReasonAdapter
        replyGv.onItemClickListener = object : AdapterView.OnItemClickListener {
            // Tapping a preset toggles it, and selecting one also clears any typed text. Typed
            // reasons and presets therefore never hold a value at the same time.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var isSelect = mReasonList!!.get(position).select
                if (isSelect) {
                    mReasonList!!.get(position).select = false
                } else {
                    mReasonList!!.get(position).select = true
                    replyReasonEt.setText("")
                }
                mReasonAdapter.notifyDataSetChanged()
            }
        }
        replyReasonEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any typed character clears every preset selection and updates the counter, for
                // example 12 characters shows "12/57".
                if (s!!.length > 0) {
                    replyNumTv.text = "${s.length}/57"
                    for (i in 0..mReasonList!!.size - 1) {
                        mReasonList!!.get(i).select = false
                    }
                    mReasonAdapter.notifyDataSetChanged()
                } else {
                    replyNumTv.text = "0/57"
                }
            }
        })
        cancelTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPopupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        confirmTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The popup closes before validation, so an empty reason shows its toast after the
                // popup is already gone.
                mPopupWindow!!.dismiss()
                backgroundAlpha(1f)
                var reasonStr = replyReasonEt.text.toString()
                var mStr = ""
                // Text made only of spaces counts as empty, so the preset selections are used
                // instead. Typed text is sent trimmed.
                if (TextUtils.isEmpty(reasonStr.trim())) {
                    // no typed reason: join the selected preset reasons with "$$##"
                    for (i in 0..mReasonList!!.size - 1) {
                        if (mReasonList!!.get(i).select == true) {
                            mStr = if (TextUtils.isEmpty(mStr)) {
                                mReasonList!!.get(i).value
                            } else {
                                "$mStr" + "$$##" + "${mReasonList!!.get(i).value}"
                            }
                        }
                    }
                } else {
                    mStr = reasonStr.trim()
                }
                if (TextUtils.isEmpty(mStr)) {
                    toast("请选择或填写原因")
                } else {
                    replyReason(mStr!!)
                }
            }
        })
    }
}
