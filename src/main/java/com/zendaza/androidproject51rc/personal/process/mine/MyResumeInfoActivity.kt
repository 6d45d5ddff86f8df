/*
 * Displays one resume, fetched by id, and lets its owner edit, share, delete and pin it, and
 * manage its attachments. requestCvInfoData runs on every onResume. It stores the returned
 * CvViewBean and redraws every section, the score, the banners and the share payload from it, so
 * changes made in the editor screens opened from onClick appear on return. Section heights
 * measured in the scroll listener set both the tab bar's jump offsets and the tab that is
 * highlighted while scrolling. Two popups built once in initView handle sharing and attachment
 * uploads; an upload passes through permission checks, the camera, gallery or document picker, and
 * onActivityResult, and is then sent from a background thread. A dialog built on each call
 * combines the choice of work status with an optional phone change, and the phone change must be
 * confirmed with a verification code before the status update is sent.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CodeBean
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.personal.adapter.CertificateAdapter
import com.zendaza.androidproject51rc.personal.adapter.EducationBgAdapter
import com.zendaza.androidproject51rc.personal.adapter.LaguangeAdapter
import com.zendaza.androidproject51rc.personal.adapter.ProjectExpAdapter
import com.zendaza.androidproject51rc.personal.adapter.TrainingExpAdapter
import com.zendaza.androidproject51rc.personal.adapter.WorkExperienceAdapter
import com.zendaza.androidproject51rc.personal.adapter.WorkStatusAdapter
import com.zendaza.androidproject51rc.personal.bean.CvViewAppendisBean
import com.zendaza.androidproject51rc.personal.bean.CvViewAttachmentBean
import com.zendaza.androidproject51rc.personal.bean.CvViewBean
import com.zendaza.androidproject51rc.personal.bean.CvViewCvMainBean
import com.zendaza.androidproject51rc.personal.bean.CvViewEducationBean
import com.zendaza.androidproject51rc.personal.bean.CvViewExperienceBean
import com.zendaza.androidproject51rc.personal.bean.CvViewLanguageBean
import com.zendaza.androidproject51rc.personal.bean.CvViewPaMainBean
import com.zendaza.androidproject51rc.personal.bean.CvViewProjectBean
import com.zendaza.androidproject51rc.personal.bean.CvViewTrainingBean
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.GenerateResumeImageActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeBaseInfoActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeCareerObjectiveActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeTopActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateCertificateActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateCvNameActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateEducationActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateLanguageAbilityActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateProjectExpActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateTrainingExperienceActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateWorkAbilityActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.UpdateWorkExpActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.DensityUtils
import com.zendaza.androidproject51rc.utils.FileDownloadUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.FileUtils
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.zendaza.androidproject51rc.view.FlowLayout
import com.zendaza.androidproject51rc.view.MyGridView
import com.zendaza.androidproject51rc.view.MyListView
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.tablayout.TabLayout
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Base64
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_resume_info.*
import org.json.JSONException
import org.json.JSONObject

/**
 * 我的简历详细信息界面: shows one resume (cvId) section by section, opens the section editors, shares
 * the resume and manages its attachments, work status and phone verification.
 */
class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {
    /**
     * Created in onCreate before any request can start. Every network call here shows it and
     * dismisses it in its callbacks. A successful deleteCv is the exception: it finishes the
     * activity with the dialog still showing.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Resume id read from the "cvId" intent extra. It is sent with the info, delete, upload and
     * chat requests, put into the share link, and used to name the local download folder for
     * attachments.
     */
    private var cvId: String = ""
    /**
     * Launch mode from the "flag" extra, default 2. Only the value 1 changes behaviour: back,
     * whether the icon or the hardware key, then reopens PaMainActivity before finishing instead
     * of just finishing.
     */
    private var flag: Int = 0
    /**
     * Last resume returned by requestCvInfoData. It is null until the first response arrives, and
     * most click handlers and the status dialog dereference it with !!, so they require that load
     * to have completed.
     */
    private var mCvViewBean: CvViewBean? = null
    private var score: String = ""
    /**
     * w and h hold the same UNSPECIFIED measure spec with size 0. Measuring a view against them
     * reports the full height it wants, whatever limits the scroll view would impose.
     */
    private var h: Int = 0
    private var w: Int = 0
    /**
     * Height of the add-work-experience row, measured once in initView and added only into the
     * offsets of tabs 4 and 5.
     */
    private var mAddNewHeight: Int = 0
    /**
     * Height of the pinned tab strip, 37dp in pixels. It is subtracted from every offset so that a
     * section's top lands just below the tab bar instead of under it.
     */
    private var height0: Int = 0
    /**
     * height1 to height11 are section heights plus the divider. They are recomputed on every
     * scroll event and stay 0 until the first scroll, so tab jumps made before any scrolling use
     * zero heights.
     */
    private var height1: Int = 0
    private var height2: Int = 0
    private var height3: Int = 0
    private var height4: Int = 0
    private var height5: Int = 0
    private var height6: Int = 0
    private var height7: Int = 0
    private var height8: Int = 0
    private var height9: Int = 0
    /**
     * Height of the divider between sections, 10dp in pixels, added to each measured section
     * height.
     */
    private var mLineHeight: Int = 0
    private var height10: Int = 0
    private var height11: Int = 0

    /**
     * Each list field keeps the list from the latest response, and its adapter is built around
     * that same list. Both are replaced on every successful reload.
     */
    private var mEducationBgList:ArrayList<CvViewEducationBean>? = null
    private var mEducationBgAdapter: EducationBgAdapter? = null
    private var mWorkExperienceList: ArrayList<CvViewExperienceBean>? = null
    private var mWorkExperienceAdapter: WorkExperienceAdapter? = null
    private var mProjectExpList: ArrayList<CvViewProjectBean>? = null
    private var mProjectExpAdapter: ProjectExpAdapter? = null
    private var mLanguageList: ArrayList<CvViewLanguageBean>? = null
    private var mLaguangeAdapter: LaguangeAdapter? = null
    private var mTrainingExpList: ArrayList<CvViewTrainingBean>? = null
    private var mTrainingExpAdapter: TrainingExpAdapter? = null
    private var mCertificateList: ArrayList<CvViewAppendisBean>? = null
    private var mCertificateAdapter: CertificateAdapter? = null
    /**
     * Attachment list. deleteAttach edits this same instance in place, so the list object handed
     * to AnnexAdapter stays the one that holds the data.
     */
    private var mAnnexList: ArrayList<CvViewAttachmentBean>? = null
    private var mAnnexAdapter: AnnexAdapter? = null
    /**
     * Tags split from cvMain.cvTags on "@". The list is created empty in initView and cleared
     * before each refill, so it never holds tags from an older load.
     */
    private var mSkillTagList: ArrayList<String>? = null
    /**
     * Work-status dialog from initCvLongUnUpdateDialog. Each call builds a new one, and successful
     * phone or status updates dismiss it if it is showing.
     */
    private var mHintDialog: MyDialog? = null

    /**
     * Guards the confirm button of the download dialog so that repeated taps do not start a second
     * download. A finished or failed download clears it, and so does each new call to goDownload.
     */
    private var isDownLoadIng: Boolean = false
    /**
     * Share sheet. popupWindow1 is the sheet for choosing an attachment source. Both are built in
     * initView and shown from onClick with !!, so they must exist before any click is handled.
     */
    private var popupWindow: PopupWindow? = null
    var popupWindow1: PopupWindow? = null
    /**
     * File object for the camera output. It is handed to FileProvider or Uri.fromFile as
     * EXTRA_OUTPUT.
     */
    private var tempFile: File? = null
    private var successUpFileName: String = ""
    /**
     * Request codes 100 to 104 separate the camera, gallery, crop, document picker and rename
     * results in onActivityResult.
     */
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    private val REQUEST_CROP_PHOTO = 102
    private val REQUEST_WORD = 103
    /**
     * refreshData and currentTime1 hold millisecond timestamps as decimal strings for the 30-day
     * staleness check in requestCvInfoData.
     */
    private var refreshData: String = ""
    private var currentTime1: String = ""
    /**
     * Resume name shown in the title. It is passed to UpdateCvNameActivity and replaced by the
     * "name" that screen returns.
     */
    private var mCvName: String = ""
    private val REQUEST_BACK_NAME = 104
    /**
     * title, text and shareUrl form the share payload. They are rebuilt after each successful load
     * and read by the buttons in the share popup.
     */
    private var title: String = ""
    private var text: String = ""
    private var shareUrl: String = ""
    /**
     * Set by gotoCamera just before the camera opens and read back when REQUEST_CAPTURE returns,
     * because a capture that writes to EXTRA_OUTPUT does not report the path.
     */
    private var cameraImagePath: String = ""

    /**
     * The order matters: the layout must be set before initView looks up views, and the loading
     * dialog must exist before onResume starts the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_info)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        // The launching intent must carry "cvId". The value is read as a platform type and
        // assigned to a non-null field, so a missing extra fails here.
        cvId = intent.getStringExtra("cvId")
        flag = intent.getIntExtra("flag", 2)

        mSkillTagList = ArrayList()

        // The popups are built once here, so later clicks only need to show them.
        initSharePopupWindown()
        initPhotoPopupWindown()

        // The indicator width is 25dp converted to pixels.
        resume_info_tl.setSelectedTabIndicatorWidth(DensityUtils.dp2px(this, 25f))
        resume_info_tl.tabGravity = 1
        resume_info_tl.tabMode = 0
        // Nine tabs. Their positions 0 to 8 are the indexes matched in onTabSelected and passed to
        // setScrollPosition by the scroll listener.
        resume_info_tl.addTab(resume_info_tl.newTab().setText("基本信息"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("求职意向"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("教育经历"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("工作经历"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("工作能力"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("语言能力"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("培训经历"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("项目经历"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("    证书    "))

        // With UNSPECIFIED mode the size argument is ignored, and measure() gives the height a
        // view wants without limits.
        w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        mLineHeight = DensityUtils.dp2px(this@MyResumeInfoActivity, 10f)
        // Measured once here, before any layout pass, so the value reflects the row's initial
        // content and visibility.
        resume_info_add_work_exp_ll!!.measure(w, h)
        mAddNewHeight = resume_info_add_work_exp_ll!!.measuredHeight
        height0 = DensityUtils.dp2px(this@MyResumeInfoActivity, 37f)
    }

    /**
     * Reloads the resume each time the screen comes back to the front. This is how edits made in
     * the editor screens opened from onClick appear here.
     */
    override fun onResume() {
        super.onResume()
        requestCvInfoData()
        // 3秒后隐藏顶部提示
        Handler().postDelayed(Runnable { resume_info_top_hint_tv.visibility = View.GONE },3000)
        // The header chat icon is shown only while MyApplication.mCurrentChatStatus is 0.
        if (MyApplication.mCurrentChatStatus != 0) {
            resume_info_jlzd_iv.visibility = View.GONE
        } else {
            resume_info_jlzd_iv.visibility = View.VISIBLE
        }
    }


    /**
     * Sends taps on the header, on each section's edit and add rows and on the bottom actions to
     * onClick. It then links the tab bar and the scroll view in both directions.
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
            // The offset for tab n is the sum of height1 through height(n+1), minus the tab bar
            // height; tabs 4 and 5 also add the add-row height. For example, with height1 500,
            // height2 300 and height0 111, tab 1 scrolls to 689. The heights come from the scroll
            // listener, so the result reflects the layout as of the last scroll.
            override fun onTabSelected(tab: TabLayout.Tab) {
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
                // scrollTo jumps without animation. The resulting scroll change also runs the
                // listener below, which highlights the tab that matches the new position.
                findViewById<NestedScrollView>(R.id.resume_info_scrollview)
                    .scrollTo(0, scrollTo)
            }

            // Nothing happens when a tab loses selection or is tapped again; tapping the current
            // tab does not scroll back to its section.
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        //滚动监听
        findViewById<NestedScrollView>(R.id.resume_info_scrollview)
            .setOnScrollChangeListener(object :
                NestedScrollView.OnScrollChangeListener {
                // Measures every section again on each scroll event, then styles the action bar
                // and highlights the tab whose range holds scrollY. Because the measuring happens
                // here and not once, the offsets stay current after a reload changes what the
                // sections contain.
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    findViewById<RelativeLayout>(R.id.resume_info_parent_rl1)!!.measure(
                        w,
                        h
                    )
                    // Each height includes mLineHeight for the divider that follows the section.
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
                    // The last section is measured without a divider.
                    height11 =
                        findViewById<LinearLayout>(R.id.resume_info_parent_ll11)!!.measuredHeight

                    // Once the header section has scrolled behind the tab bar, the toolbar turns
                    // white with dark icons and the tab strip appears. Above that point the
                    // toolbar stays pink with white icons and the tabs are hidden.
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
                    // Each tab's range starts where the previous one ends, with the start included
                    // and the end excluded, so at most one index matches. Example with height1
                    // 500, height2 300, height3 400 and height0 111: scrollY from 389 to 688
                    // selects tab 0, and from 689 to 1088 selects tab 1.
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

    /**
     * Dispatches on the view id, and the view is dereferenced with !!. Editors that receive data
     * from mCvViewBean need a completed load. The add rows only pass cvId with flag 1.
     */
    override fun onClick(view: View?) {
        val intent: Intent
        when (view!!.id) {
            // Same routing as the hardware back key in onKeyDown. A screen opened with flag 1
            // starts PaMainActivity with flag 1 and cvMainId "null", then closes itself.
            R.id.resume_info_back_iv ->if (flag == 1) {
                intent = Intent(this, PaMainActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("cvMainId", "null")
                startActivity(intent)
                finish()
            } else {
                finish()
            }
            R.id.resume_info_baseinfo_edit_iv -> {
                intent = Intent(this, ResumeBaseInfoActivity::class.java)
                intent.putExtra("cvMainID", cvId)
                // The base-info editor receives the whole paMain bean as a Serializable extra
                // under "baseInfo".
                intent.putExtra("baseInfo", mCvViewBean!!.paMain as Serializable)
                startActivity(intent)
            }
            R.id.resume_info_qzyx_update_iv -> {
                intent = Intent(this, ResumeCareerObjectiveActivity::class.java)
                intent.putExtra("cvMainID", cvId)
                // When careerStatusValue is empty, the editor receives "1" as careerStatusId;
                // otherwise it receives the bean's dcCareerStatus.
                if (TextUtils.isEmpty(mCvViewBean!!.paMain.careerStatusValue)) {

                    intent.putExtra("careerStatusId", "1")
                } else {

                    intent.putExtra("careerStatusId", mCvViewBean!!.paMain.dcCareerStatus)
                }
                intent.putExtra("CvViewCvMainBean", mCvViewBean!!.cvMain as Serializable)
                startActivity(intent)
            }
            R.id.resume_info_skill_tag_edit_iv -> {
                intent = Intent(this, UpdateWorkAbilityActivity::class.java)
                // A null or empty speciality, cvTags or cvJobTypeId is sent as "", so the editor
                // always finds a non-null string under each of the three keys.
                if (TextUtils.isEmpty(mCvViewBean!!.cvMain.speciality)) {
                    intent.putExtra("speciality", "")
                } else {
                    intent.putExtra("speciality", mCvViewBean!!.cvMain.speciality)
                }
                if (TextUtils.isEmpty(mCvViewBean!!.cvMain.cvTags)) {
                    intent.putExtra("cvTags", "")
                } else {
                    intent.putExtra("cvTags", mCvViewBean!!.cvMain.cvTags)
                }
                if (TextUtils.isEmpty(mCvViewBean!!.cvMain.cvJobTypeId)) {
                    intent.putExtra("JobTypeIds", "")
                } else {
                    intent.putExtra("JobTypeIds", mCvViewBean!!.cvMain.cvJobTypeId)
                }
                intent.putExtra("ID", cvId)
                startActivity(intent)
            }
            R.id.resume_info_add_education_ll -> {
                intent = Intent(this, UpdateEducationActivity::class.java)
                intent.putExtra("flag", 1)
                // Only the education editor also receives educationSize, which is fixed at 0 here.
                intent.putExtra("educationSize", 0)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_add_training_exp_ll -> {
                intent = Intent(this, UpdateTrainingExperienceActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_add_work_exp_ll -> {
                intent = Intent(this, UpdateWorkExpActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_add_project_exp_ll -> {
                intent = Intent(this, UpdateProjectExpActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_add_certificate_ll -> {
                intent = Intent(this, UpdateCertificateActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_add_lanuage_ability_ll ->{
                intent = Intent(this, UpdateLanguageAbilityActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("mCvMainId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_title_tv -> {
                intent = Intent(this, UpdateCvNameActivity::class.java)
                intent.putExtra("cvID", cvId)
                intent.putExtra("mCvName", mCvName)
                // Started for a result, so onActivityResult can set the title from the returned
                // "name" without reloading the resume.
                startActivityForResult(intent, REQUEST_BACK_NAME)
            }
            R.id.resume_info_cv_privacy_ll -> startActivity(Intent(this, CvPrivacyActivity::class.java))
            R.id.resume_info_pre_view_ll -> {
                intent = Intent(this, MyResumePreviewActivity::class.java)
                intent.putExtra("cvId", cvId)
                startActivity(intent)
            }
            R.id.resume_info_jlzd_iv -> goChat()
            R.id.resume_info_delete_ll -> {
                val cvMainBean = mCvViewBean!!.cvMain
                // A non-empty topEndDate blocks deletion, and only a one-button information dialog
                // appears. Otherwise a confirmation dialog appears, and deleteCv runs only from
                // its DialogTwoCancel callback.
                if (!TextUtils.isEmpty(cvMainBean.topEndDate)) {
                    PaHintDialogUtil.showCommonOneDialog(this, "该简历的“ 简历置顶 ”服务未到期，无法删除。若已找到工作，可隐藏简历或服务到期后删除。", "我知道了", "", object : PaHintDialogUtil.DialogOnclickListener {

                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoConfirm() {

                        }

                        override fun DialogTwoCancel() {

                        }
                    })
                } else {
                    PaHintDialogUtil.showCommonDialog(this, "删除简历后，对应的投递记录、面试通知等会一并删除", "取消", "删除", object : PaHintDialogUtil.DialogOnclickListener {

                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoConfirm() {

                        }

                        override fun DialogTwoCancel() {
                            deleteCv()
                        }
                    })

                }
            }
            R.id.resume_info_resume_top_ll -> {
                intent = Intent(this, ResumeTopActivity::class.java)
                intent.putExtra("cvMainId", cvId)
                intent.putExtra("city", "我是测试城市")
                startActivity(intent)
            }
            R.id.resume_info_share_iv -> {
                // The back icon is only the anchor the popup needs. Gravity.BOTTOM places the
                // sheet at the bottom of the window, and backgroundAlpha(0.7f) dims the screen
                // behind it.
                popupWindow!!.showAtLocation(findViewById<View>(R.id.resume_info_back_iv), Gravity.BOTTOM, 0, 0)
                // 设置背景颜色变暗
                backgroundAlpha(0.7f)
            }
            // Flag 2 opens the status dialog in its two-button form, without the stale-resume
            // hint.
            R.id.resume_info_update_ll -> initCvLongUnUpdateDialog(2)


            R.id.resume_info_add_annex_ll -> {
                // Attachment source sheet with camera, gallery and document choices. It dims the
                // screen the same way as the share sheet.
                popupWindow1!!.showAtLocation(findViewById<View>(R.id.resume_info_back_iv), Gravity.BOTTOM, 0, 0)
                // 设置背景颜色变暗
                backgroundAlpha(0.7f)
            }
        }
    }
    //删除简历
    private fun deleteCv() {
        // Only the exact body "true" counts as success. The activity then finishes with the
        // loading dialog still showing. Any other body, or a failure, dismisses the dialog and
        // stays on this screen.
        mMyLoadingDialog!!.show()
        ApiRequest.DeleteCv(requestDeleteParams(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if (response.equals("true")) {
                    toast("删除成功")
                    finish()
                } else {
                    mMyLoadingDialog!!.dismiss()
                    toast("删除失败")
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds {"CvId": cvId}. If JSONObject throws, it returns "", and deleteCv sends that empty
     * body as it is.
     */
    private fun requestDeleteParams(): String {
        val json = JSONObject()
        try {
            json.put("CvId", cvId)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Loads the resume by cvId and redraws the whole screen from it. It is also called after a
     * successful status update. On success it swaps the empty placeholder for the data layout,
     * then fills the header, score, banners, base info, each section list and finally the share
     * payload.
     */
    fun requestCvInfoData() {
        val activity = this
        activity.mMyLoadingDialog!!.show()
        ApiRequest.requestCvInfoData(activity.cvId, object : OkHttpUtils.ResultCallback<CvViewBean>() {
            override fun onSuccess(response: CvViewBean) {
                val activity = this@MyResumeInfoActivity
                activity.mMyLoadingDialog!!.dismiss()

                // The empty-state layout is hidden and the data layout shown only after a
                // successful response. On failure, whatever was drawn before stays.
                val myResumeInfoNullRL = findViewById(R.id.resume_info_null_rl) as RelativeLayout
                myResumeInfoNullRL.visibility = View.GONE

                val myResumeInfoDataRL = findViewById(R.id.resume_info_data_rl) as RelativeLayout
                myResumeInfoDataRL.visibility = View.VISIBLE

                val activity1 = this@MyResumeInfoActivity
                activity1.mCvViewBean = response
                activity.mCvName = response.cvMain!!.name

                val cvTitle = this@MyResumeInfoActivity.findViewById(R.id.resume_info_title_tv) as TextView
                cvTitle.text = response.cvMain!!.name

                val myResumeInfoScoreTv = findViewById(R.id.resume_info_score_tv) as TextView
                // The score combines the cvLevel flags with a bonus for a stored photo;
                // calculationScore explains the weights.
                val score = this@MyResumeInfoActivity.calculationScore(response.cvMain!!.cvLevel)
                myResumeInfoScoreTv.text = "" + score + "分"
                // When cvStatus is above 0, the hint follows the score tiers 90, 80, 75 and 60;
                // for example, 85 picks the second text. Below 60 the hint keeps its previous
                // text. When cvStatus is 0 or less, the incomplete-resume text is shown whatever
                // the score.
                if (response.cvMain!!.cvStatus > 0) {
                    when {
                        score >= 90 -> {
                            val resumeInfoHintTv = findViewById(R.id.resume_info_hint_tv) as TextView
                            resumeInfoHintTv.text = "简历战斗力十足，记得及时更新"
                        }
                        score >= 80 -> {
                            val resumeInfoHintTv = findViewById(R.id.resume_info_hint_tv) as TextView
                            resumeInfoHintTv.text = "多数企业会看好你哦，记得及时更新"
                        }
                        score >= 75 -> {
                            val resumeInfoHintTv = findViewById(R.id.resume_info_hint_tv) as TextView
                            resumeInfoHintTv.text = "部分企业会看好你哦，可以继续完善"
                        }
                        score >= 60 -> {
                            val resumeInfoHintTv = findViewById(R.id.resume_info_hint_tv) as TextView
                            resumeInfoHintTv.text = "只有少数企业会主动留意你，继续完善提升曝光率"
                        }
                    }
                } else {
                    val resumeInfoHintTv = findViewById(R.id.resume_info_hint_tv) as TextView
                    resumeInfoHintTv.text = "信息不完整，建议完善简历再投递职位"
                }

                // One formatter serves the end date of the top service and the refresh date.
                // Without an explicit locale it uses the device's default locale and time zone.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                // An active top service shows the banner with its end date and the pinned badge.
                // Otherwise the badge is hidden. If the resume has 5 views or fewer, the banner
                // then offers the service and highlights the view count; with more views the
                // banner is hidden.
                if (!TextUtils.isEmpty(response.cvMain!!.topEndDate)) {
                    val myResumeInfoTopHintTv = findViewById(R.id.resume_info_top_hint_tv) as TextView
                    myResumeInfoTopHintTv.visibility = View.VISIBLE

                    val myResumeInfoCVTopTv = this@MyResumeInfoActivity.findViewById(R.id.resume_info_cv_top_tv) as TextView
                    myResumeInfoCVTopTv.visibility = View.VISIBLE
                    val myResumeInfoTopHintTv2 = this@MyResumeInfoActivity.findViewById(R.id.resume_info_top_hint_tv) as TextView
                    myResumeInfoTopHintTv2.text = "简历置顶中，有效期至" + sdf.format(Common.toDate(response.cvMain!!.topEndDate))
                } else {
                    val myResumeInfoCVTopTv = this@MyResumeInfoActivity.findViewById(R.id.resume_info_cv_top_tv) as TextView
                    myResumeInfoCVTopTv.visibility = View.GONE

                    if (response.cvMain!!.viewNumber <= 5) {
                        val myResumeInfoTopHintTv = findViewById(R.id.resume_info_top_hint_tv) as TextView
                        myResumeInfoTopHintTv.visibility = View.VISIBLE
                        var viewText = "近期您的简历被浏览了" + response.cvMain!!.viewNumber + "次，购买简历置顶服务提升简" +
                                "历曝光度"
                        val viewNum = "" + response.cvMain!!.viewNumber
                        // Every occurrence of the count's digits is wrapped in a coloured font
                        // tag. With viewNumber 3, the only digit in the sentence is that 3, so
                        // only the count is coloured.
                        viewText = viewText.replace(viewNum.toRegex(), "<font color='#FF4A33'>$viewNum</font>")
                        // Html.fromHtml(String, int) exists only from API 24 (N). Older devices fall
                        // back to the single-argument overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val myResumeInfoTopHintTv2 = findViewById(R.id.resume_info_top_hint_tv) as TextView
                            myResumeInfoTopHintTv2.text = Html.fromHtml(viewText, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            val myResumeInfoTopHintTv2 = findViewById(R.id.resume_info_top_hint_tv) as TextView
                            myResumeInfoTopHintTv2.text = Html.fromHtml(viewText)
                        }
                    } else {
                        val myResumeInfoTopHintTv = findViewById(R.id.resume_info_top_hint_tv) as TextView
                        myResumeInfoTopHintTv.visibility = View.GONE
                    }
                }

                // isIscvHidden and isNameHidden only choose label text; nothing else on the screen
                // changes.
                if (response.cvMain!!.isIscvHidden) {
                    val cvHiddenTv = findViewById(R.id.resume_info_cv_hidden_tv) as TextView
                    cvHiddenTv.text = "简历隐藏"
                } else {
                    val cvHiddenTv = findViewById(R.id.resume_info_cv_hidden_tv) as TextView
                    cvHiddenTv.text = "简历公开"
                }

                if (response.cvMain!!.isNameHidden) {
                    val cvHiddenTv = findViewById(R.id.resume_info_name_hidden_tv) as TextView
                    cvHiddenTv.text = "姓名隐藏"
                } else {
                    val cvHiddenTv = findViewById(R.id.resume_info_name_hidden_tv) as TextView
                    cvHiddenTv.text = "姓名公开"
                }
                val myResumeInfoViewNumTv = findViewById(R.id.resume_info_view_num_tv) as TextView
                myResumeInfoViewNumTv.text = "被浏览量：" + response.cvMain!!.viewNumber
                // Without a refreshDate, the update-time label keeps its layout text and the
                // staleness check below is skipped.
                if (!TextUtils.isEmpty(response.cvMain!!.refreshDate)) {
                    val resumeInforefreshDateTv = findViewById(R.id.resume_info_refresh_date_tv) as TextView
                    resumeInforefreshDateTv.text = "更新时间：" + sdf.format(Common.toDate(response.cvMain!!.refreshDate))
                }
                // Compare current time and last refresh time in seconds; prompt after 30 days without update
                if(!TextUtils.isEmpty(response.cvMain!!.refreshDate)){
                    // Millisecond timestamps become seconds by dropping the last three decimal
                    // digits; for example, 1,700,000,000,123 ms becomes 1,700,000,000 s.
                    currentTime1=Date().time.toString()
                    var currentTime=0
                    if( currentTime1!!.length>3) {
                        currentTime=currentTime1!!.substring(0, currentTime1!!.length-3).toInt()
                    }
                    refreshData=Common.toDate(response.cvMain!!.refreshDate).time.toString()
                    var refreshTime=0
                    if( refreshData!!.length>3) {
                        refreshTime=refreshData!!.substring(0, currentTime1!!.length-3).toInt()
                    }
                    // 30 days is 2,592,000 seconds. With currentTime 1,702,600,000 and refreshTime
                    // 1,700,000,000, the gap is 2,600,000, so the dialog opens in its flag 1 form.
                    // This happens on every onResume for as long as the resume stays stale.
                    val timeCount=(currentTime-refreshTime)
                    LogUtil.logE("======","currentTime="+currentTime+",refreshTime="+refreshTime+",timeCount="+timeCount)
                    if(timeCount>=30*24*60*60){
                        this@MyResumeInfoActivity.initCvLongUnUpdateDialog(1)
                    }
                }
                // Base info and the career objective need both beans. The !! means a response
                // missing either one throws here.
                this@MyResumeInfoActivity.setShowPamAin(response.paMain!!, response.cvMain!!)


                val activity2 = this@MyResumeInfoActivity
                // Each section follows one pattern: keep the list, build a new adapter around it,
                // and hide the add row and its divider once the list reaches a cap. The caps are
                // education 5, work 20, language 5, training 10, project 10, certificates 10 and
                // attachments 3. A null list counts as below the cap.
                activity2.mEducationBgList = response.education
                val activity3 = this@MyResumeInfoActivity
                activity2.mEducationBgAdapter = EducationBgAdapter(this@MyResumeInfoActivity, activity3.mEducationBgList, true)
                val myResumeInfoEduBgMLV = findViewById(R.id.resume_info_edu_bg_mlv) as MyListView
                myResumeInfoEduBgMLV.setAdapter(this@MyResumeInfoActivity.mEducationBgAdapter)
                // Example: 4 education entries keep the add row visible, and 5 hide it.
                if (response.education != null && response.education!!.size >= 5) {
                    val addEducationLineTv = findViewById(R.id.resume_info_add_education_line_tv1) as TextView
                    addEducationLineTv.visibility = View.GONE

                    val addEducationLl = findViewById(R.id.resume_info_add_education_ll) as RelativeLayout
                    addEducationLl.visibility = View.GONE

                } else {
                    val addEducationLineTv = findViewById(R.id.resume_info_add_education_line_tv1) as TextView
                    addEducationLineTv.visibility = View.VISIBLE

                    val addEducationLl = findViewById(R.id.resume_info_add_education_ll) as RelativeLayout
                    addEducationLl.visibility = View.VISIBLE
                }
                val activity4 = this@MyResumeInfoActivity
                activity4.mWorkExperienceList = response.experience
                val activity5 = this@MyResumeInfoActivity
                activity4.mWorkExperienceAdapter = WorkExperienceAdapter(this@MyResumeInfoActivity, activity5.mWorkExperienceList, true)
                val myResumeInfoworkExperienceMlv = findViewById(R.id.resume_info_work_experience_mlv) as MyListView
                myResumeInfoworkExperienceMlv.setAdapter(this@MyResumeInfoActivity.mWorkExperienceAdapter)
                if (response.experience != null && response.experience!!.size >= 20) {
                    val addWorkExpLineTv = findViewById(R.id.resume_info_add_work_exp_line_tv1) as TextView
                    addWorkExpLineTv.visibility = View.GONE

                    val addWorkExpLl = findViewById(R.id.resume_info_add_work_exp_ll) as RelativeLayout
                    addWorkExpLl.visibility = View.GONE

                } else {

                    val addWorkExpLineTv = findViewById(R.id.resume_info_add_work_exp_line_tv1) as TextView
                    addWorkExpLineTv.visibility = View.VISIBLE

                    val addWorkExpLl = findViewById(R.id.resume_info_add_work_exp_ll) as RelativeLayout
                    addWorkExpLl.visibility = View.VISIBLE
                }

                // Tags are rebuilt from scratch on each load. "Java@Kotlin" gives two tags. An
                // empty cvTags leaves the list empty, and the whole skill block is hidden.
                this@MyResumeInfoActivity.mSkillTagList!!.clear()
                if (!TextUtils.isEmpty(response.cvMain!!.cvTags)) {
                    this@MyResumeInfoActivity.mSkillTagList!!.addAll(response.cvMain!!.cvTags!!.split("@".toRegex()).toTypedArray())
                }
                // The speciality text and the tag chips appear only when at least one tag exists.
                if (this@MyResumeInfoActivity.mSkillTagList != null && this@MyResumeInfoActivity.mSkillTagList!!.size > 0) {
                    val myResumeInfoSkillTagLL = findViewById(R.id.resume_info_skill_tag_ll) as LinearLayout
                    myResumeInfoSkillTagLL.visibility = View.VISIBLE

                    val myResumeInfoSkillTagInfoTv = findViewById(R.id.resume_info_skill_tag_info_tv) as TextView
                    myResumeInfoSkillTagInfoTv.text = response.cvMain!!.speciality
                    this@MyResumeInfoActivity.refreshRecentSelect()
                } else {
                    val myResumeInfoSkillTagLL = findViewById(R.id.resume_info_skill_tag_ll) as LinearLayout
                    myResumeInfoSkillTagLL.visibility = View.GONE

                }

                val activity6 = this@MyResumeInfoActivity
                activity6.mLanguageList = response.language
                val activity7 = this@MyResumeInfoActivity
                activity6.mLaguangeAdapter = LaguangeAdapter(this@MyResumeInfoActivity, activity7.mLanguageList, true)
                val myResumeInfoLanuageMLV = findViewById(R.id.resume_info_lanuage_mlv) as MyListView
                myResumeInfoLanuageMLV.setAdapter(this@MyResumeInfoActivity.mLaguangeAdapter)
                if (response.language != null && response.language!!.size >= 5) {

                    val addLanuageAbilityLineTv = findViewById(R.id.resume_info_add_lanuage_ability_line_tv1) as TextView
                    addLanuageAbilityLineTv.visibility = View.GONE

                    val addLanuageAbilityLl = findViewById(R.id.resume_info_add_lanuage_ability_ll) as RelativeLayout
                    addLanuageAbilityLl.visibility = View.GONE


                } else {

                    val addLanuageAbilityLineTv = findViewById(R.id.resume_info_add_lanuage_ability_line_tv1) as TextView
                    addLanuageAbilityLineTv.visibility = View.VISIBLE

                    val addLanuageAbilityLl = findViewById(R.id.resume_info_add_lanuage_ability_ll) as RelativeLayout
                    addLanuageAbilityLl.visibility = View.VISIBLE
                }
                val activity8 = this@MyResumeInfoActivity
                activity8.mTrainingExpList = response.training
                val activity9 = this@MyResumeInfoActivity
                activity8.mTrainingExpAdapter = TrainingExpAdapter(this@MyResumeInfoActivity, activity9.mTrainingExpList, true)
                val myResumeInfoTrainingExpMLV = findViewById(R.id.resume_info_training_exp_mlv) as MyListView
                myResumeInfoTrainingExpMLV.setAdapter(this@MyResumeInfoActivity.mTrainingExpAdapter)
                if (response.training != null && response.training!!.size >= 10) {
                    val addTrainingExpLineTv = findViewById(R.id.resume_info_add_training_exp_line_tv1) as TextView
                    addTrainingExpLineTv.visibility = View.GONE

                    val addTrainingExpLl = findViewById(R.id.resume_info_add_training_exp_ll) as RelativeLayout
                    addTrainingExpLl.visibility = View.GONE

                } else {
                    val addTrainingExpLineTv = findViewById(R.id.resume_info_add_training_exp_line_tv1) as TextView
                    addTrainingExpLineTv.visibility = View.VISIBLE

                    val addTrainingExpLl = findViewById(R.id.resume_info_add_training_exp_ll) as RelativeLayout
                    addTrainingExpLl.visibility = View.VISIBLE

                }

                val activity10 = this@MyResumeInfoActivity
                activity10.mProjectExpList = response.project
                val activity11 = this@MyResumeInfoActivity
                activity10.mProjectExpAdapter = ProjectExpAdapter(this@MyResumeInfoActivity, activity11.mProjectExpList, true)
                val myResumeInfoProjectExpMLV = findViewById(R.id.resume_info_project_exp_mlv) as MyListView
                myResumeInfoProjectExpMLV.setAdapter(this@MyResumeInfoActivity.mProjectExpAdapter)
                if (response.project != null && response.project!!.size >= 10) {
                    val addProjectExpLineTv = findViewById(R.id.resume_info_add_project_exp_line_tv) as TextView
                    addProjectExpLineTv.visibility = View.GONE

                    val addProjectExpLl = findViewById(R.id.resume_info_add_project_exp_ll) as RelativeLayout
                    addProjectExpLl.visibility = View.GONE

                } else {

                    val addProjectExpLineTv = findViewById(R.id.resume_info_add_project_exp_line_tv) as TextView
                    addProjectExpLineTv.visibility = View.VISIBLE

                    val addProjectExpLl = findViewById(R.id.resume_info_add_project_exp_ll) as RelativeLayout
                    addProjectExpLl.visibility = View.VISIBLE
                }
                val activity12 = this@MyResumeInfoActivity
                activity12.mCertificateList = response.appendix
                val activity13 = this@MyResumeInfoActivity
                activity12.mCertificateAdapter = CertificateAdapter(this@MyResumeInfoActivity, activity13.mCertificateList, true)
                val myResumeInfoCertificateMLV = findViewById(R.id.resume_info_certificate_mlv) as MyListView
                myResumeInfoCertificateMLV.setAdapter(this@MyResumeInfoActivity.mCertificateAdapter)
                if (response.appendix != null && response.appendix!!.size >= 10) {
                    val addCertificateLineTv = findViewById(R.id.resume_info_add_certificate_line_tv1) as TextView
                    addCertificateLineTv.visibility = View.GONE

                    val addCertificateLl = findViewById(R.id.resume_info_add_certificate_ll) as RelativeLayout
                    addCertificateLl.visibility = View.GONE

                } else {
                    val addCertificateLineTv = findViewById(R.id.resume_info_add_certificate_line_tv1) as TextView
                    addCertificateLineTv.visibility = View.VISIBLE

                    val addCertificateLl = findViewById(R.id.resume_info_add_certificate_ll) as RelativeLayout
                    addCertificateLl.visibility = View.VISIBLE
                }
                val activity14 = this@MyResumeInfoActivity
                activity14.mAnnexList = response.attachment
                val activity15 = this@MyResumeInfoActivity
                // The adapter receives mode 1 and this activity as its AnnexListener, which is the
                // interface that declares AnnexDeleteListener and annexClick.
                activity14.mAnnexAdapter = AnnexAdapter(this@MyResumeInfoActivity, activity15.mAnnexList, 1, this@MyResumeInfoActivity)
                val myResumeInfoAnnexMGV = findViewById(R.id.resume_info_annex_mgv) as MyGridView
                myResumeInfoAnnexMGV.setAdapter(this@MyResumeInfoActivity.mAnnexAdapter)
                if (response.attachment != null && response.attachment!!.size >= 3) {

                    val addAnnexLineTv = findViewById(R.id.resume_info_add_annex_line_tv1) as TextView
                    addAnnexLineTv.visibility = View.GONE

                    val addAnnexLl = findViewById(R.id.resume_info_add_annex_ll) as RelativeLayout
                    addAnnexLl.visibility = View.GONE

                } else {

                    val addAnnexLineTv = findViewById(R.id.resume_info_add_annex_line_tv1) as TextView
                    addAnnexLineTv.visibility = View.VISIBLE

                    val addAnnexLl = findViewById(R.id.resume_info_add_annex_ll) as RelativeLayout
                    addAnnexLl.visibility = View.VISIBLE
                }

                val activity16 = this@MyResumeInfoActivity
                // The share title is the person's name, then "的简历-", then the site name that
                // WebSiteManager returns for this build's website_id, then "网".
                activity16.title = "" + activity16.mCvViewBean!!.paMain!!.name + "的简历-" + WebSiteManager().getWebSite(this@MyResumeInfoActivity.getString(R.string.website_id))!!.siteName + "网"
                val activity18 = this@MyResumeInfoActivity

                var workYearStr = ""
                // The share text gives the gender, "|", relatedWorkYears and "年". For example,
                // with 3 years the text becomes name|男|3年.
                if (activity18.mCvViewBean!!.paMain!!.isGender) {
                    workYearStr = "女|" + activity18.mCvViewBean!!.cvMain!!.relatedWorkYears + "年"
                } else {
                    workYearStr = "男|" + activity18.mCvViewBean!!.cvMain!!.relatedWorkYears + "年"
                }

                activity18.text = "" + activity18.mCvViewBean!!.paMain!!.name + "|" + workYearStr

                val activity19 = this@MyResumeInfoActivity
                // The share link is the site's mobile base URL plus the preview path, with the
                // resume id, the stored paMain id and the stored code as query parameters.
                activity19.shareUrl = WebSiteManager().getWebSite(this@MyResumeInfoActivity.getString(R.string.website_id))!!.siteMurl +
                        "/personal/cv/preview?id=" + this@MyResumeInfoActivity.cvId + "&PaMainID=" + SharePreferenceManager.
                        getInstance().getPaMain()!!.id + "&Code=" + SharePreferenceManager.getInstance().getCode()

                val activity20 = this@MyResumeInfoActivity
                // When an education entry exists, the first entry's college is appended, giving
                // name, gender, years and college separated by "|".
                if (activity20.mCvViewBean!!.education != null && activity20.mCvViewBean!!.education!!.size > 0) {
                    val activity21 = this@MyResumeInfoActivity
                    activity21.text = "" + activity21.text + "|" + activity21.mCvViewBean!!.education!!.get(0).graduateCollage
                }

            }


            // Only dismisses the loader and shows the message. The screen keeps whatever the last
            // successful load drew.
            override fun onFailure(msg: String) {
                val activity = this@MyResumeInfoActivity
                activity.mMyLoadingDialog!!.dismiss()
                activity.toast(msg)
            }
        })
    }

    /**
     * 显示基本信息
     */
    private fun setShowPamAin(paMain: CvViewPaMainBean, cvMain: CvViewCvMainBean) {
        // The gender flag chooses the sex icon and the placeholder photo shown while loading and
        // on error. With no photoUrl, Glide is not called and the view keeps its current image.
        resume_info_baseinfo_name_tv.text = paMain.name
        if(paMain.isGender){// true -> female
            resume_info_baseinfo_sex_iv.setImageResource(R.mipmap.icon_woman)
            if(!TextUtils.isEmpty(paMain.photoUrl)){
                Glide.with(this).load(paMain.photoUrl.replace("https","http"))
                    .transform(GlideRoundTransform(this,3))
                    .placeholder(R.mipmap.icon_corner_woman)
                    .error(R.mipmap.icon_corner_woman)
                    .into(resume_info_baseinfo_photo_iv)
            }
        }else{
            resume_info_baseinfo_sex_iv.setImageResource(R.mipmap.icon_man)
            if(!TextUtils.isEmpty(paMain.photoUrl)){
                Glide.with(this).load(paMain.photoUrl.replace("https","http"))
                    .transform(GlideRoundTransform(this,3))
                    .placeholder(R.mipmap.icon_corner_man)
                    .error(R.mipmap.icon_corner_man)
                    .into(resume_info_baseinfo_photo_iv)
            }
        }

        resume_info_baseinfo_age_tv.text = paMain.age+"岁"

        // mapPlace, when present, takes precedence over livePlaceValue.
        if(TextUtils.isEmpty(paMain.mapPlace)) {
            resume_info_baseinfo_liveplace_tv.text = paMain.livePlaceValue
        }else{
            resume_info_baseinfo_liveplace_tv.text = paMain.mapPlace
        }
        resume_info_baseinfo_accountplace_tv.text = paMain.accountPlaceValue
        resume_info_baseinfo_growplace_tv.text = paMain.growPlaceValue

        // The phone row is hidden when there is no number. Otherwise the icon on its left shows it
        // as verified only when mobileVerifyDate is set.
        if(TextUtils.isEmpty(paMain.mobile)) {
            resume_info_baseinfo_phone_tv.visibility = View.GONE
        }else{
            resume_info_baseinfo_phone_tv.visibility = View.VISIBLE
            resume_info_baseinfo_phone_tv.text = paMain.mobile
            if(TextUtils.isEmpty(paMain.mobileVerifyDate)){
                var drawable = ContextCompat.getDrawable(this, R.mipmap.icon_unrenzheng)
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                // first set to its minimum size. Without them the icon would have empty bounds and
                // would not appear.
                drawable!!.setBounds(0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                );
                resume_info_baseinfo_phone_tv.setCompoundDrawables(drawable, null, null, null)
            }else{
                var drawable = ContextCompat.getDrawable(this, R.mipmap.icon_renzhenged)
                drawable!!.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                );
                resume_info_baseinfo_phone_tv.setCompoundDrawables(drawable, null, null, null)
            }
        }

        // placeholder addresses are hidden
        if(!TextUtils.isEmpty(paMain.email) && paMain.email.contains("your_email")) {
            resume_info_baseinfo_email_tv.visibility = View.GONE
        }else{
            resume_info_baseinfo_email_tv.visibility = View.VISIBLE
            resume_info_baseinfo_email_tv.text = paMain.email
            if(TextUtils.isEmpty(paMain.emailVerifyDate)){
                var drawable = ContextCompat.getDrawable(this, R.mipmap.icon_unrenzheng)
                drawable!!.setBounds(0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                );
                resume_info_baseinfo_email_tv.setCompoundDrawables(drawable, null, null, null)
            }else{
                var drawable = ContextCompat.getDrawable(this, R.mipmap.icon_renzhenged)
                drawable!!.setBounds(0, 0,  drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                );
                resume_info_baseinfo_email_tv.setCompoundDrawables(drawable, null, null, null)
            }
        }


        resume_info_career_status_tv.text = paMain.careerStatusValue
        // The work-years row is updated only for a real value. An empty value or the literal
        // string "null" leaves its previous text.
        if(!TextUtils.isEmpty(cvMain.relatedWorkYearsValue) && "null" != cvMain.relatedWorkYearsValue)
            resume_info_career_time_tv.text = cvMain.relatedWorkYearsValue

        if(cvMain.employType != null && !TextUtils.isEmpty(cvMain.employType)){
            // employType holds an id, and its display text is looked up in the local DbManager
            // table.
            var dic = DbManager(this).getWorkTypeByID(cvMain.employType)
            resume_info_career_xingzhi_tv.text = dic.value
        }

        resume_info_career_salary_tv.text = cvMain.salary
        resume_info_career_place_tv.text = cvMain.cvJobPlace
        resume_info_career_job_type_tv.text = cvMain.cvJobType
        resume_info_career_hangye_tv.text = cvMain.cvIndustry
    }



    /**
     * 初始化分享popupwindown
     */
    private fun initSharePopupWindown(){
        // The sheet spans the full width and wraps its content height, and it is focusable. The
        // plain BitmapDrawable background lets touches outside dismiss it, and PopupListener
        // receives the dismiss.
        var view = LayoutInflater.from(this).inflate(R.layout.popup_share_layout, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)
        setPopupWindowView(view)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable =  true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style

    }

    /**
     * Every button closes the sheet and sets the background alpha back to 1f itself, because
     * showing the sheet dimmed the window to 0.7f.
     */
    private fun setPopupWindowView(conentView: View) {
        val copyTv = conentView.findViewById<View>(R.id.popup_share_layout_copy_tv) as TextView
        val picTv =
            conentView.findViewById<View>(R.id.popup_share_layout_pic_tv) as TextView
        val wechatFriendTv =
            conentView.findViewById<View>(R.id.popup_share_layout_wechat_friend_tv) as TextView
        val wechatTv =
            conentView.findViewById<View>(R.id.popup_share_layout_wechat_tv) as TextView
        val qqTv =
            conentView.findViewById<View>(R.id.popup_share_layout_qq_tv) as TextView
        val cancelTv =
            conentView.findViewById<View>(R.id.popup_share_layout_cancel_tv) as TextView

        //链接
        copyTv.setOnClickListener {
            // The link goes onto the clipboard as a raw URI clip. The toast appears before the
            // copy is made.
            toast("已复制")
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(
                ClipData.newRawUri(
                    "Label",
                    Uri.parse(shareUrl)
                )
            )
        }

        // 生成图片
        picTv.setOnClickListener {
            // The image generator receives only cvId, and the sheet closes after the new screen
            // starts.
            val intent = Intent(this@MyResumeInfoActivity, GenerateResumeImageActivity::class.java)
            intent.putExtra("cvId", cvId)
            startActivity(intent)
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }

        //微信好友
        wechatFriendTv.setOnClickListener {
            // Each social share first checks that the target app's package is installed. If it is
            // not, a toast explains and nothing is shared. Either way the sheet closes.
            if (AppUtils().appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(
                    Wechat.NAME,
                    title,
                    text,
                    shareUrl,
                    MyContant.WECHAT_SHARE_LOGO
                )
            } else {
                toast("您当前尚未安装微信客户端")
            }
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }

        //微信好友圈
        wechatTv.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(
                    WechatMoments.NAME,
                    title,
                    text,
                    shareUrl,
                    MyContant.WECHAT_SHARE_LOGO
                )
            } else {
                toast("您当前尚未安装微信客户端")
            }
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }

        //QQ
        qqTv.setOnClickListener {
            // Checks for the QQ client package, but sends the same title, text, link and logo
            // constant as the two WeChat shares.
            if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                ShareSdkUtils.share(
                    QQ.NAME,
                    title,
                    text,
                    shareUrl,
                    MyContant.WECHAT_SHARE_LOGO
                )
            } else {
                toast("您当前尚未安装QQ客户端")
            }
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }

        //取消
        cancelTv.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
    }

    /**
     * 初始化popup弹窗
     */

    private fun initPhotoPopupWindown() {
        // Built the same way as the share sheet, but holding the camera, gallery and document
        // choices.
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.popup_take_list, null)
        popupWindow1 =
            PopupWindow(
                contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true
            )

        setPopupWindowView1(contentView)          //设置弹窗内部控件

        //控制键盘是否影响弹窗
        popupWindow1!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow1!!.isTouchable = true
        popupWindow1!!.isFocusable = true
        //设置背景透明
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())
        //设置popupWindow消失的监听器，也就是关闭弹窗时还原背景颜色
        popupWindow1!!.setOnDismissListener(
            PopupListener(this)
        )
        //设置PopupWindown弹出窗体的出现动画
        popupWindow1!!.animationStyle = R.style.popup_anim_style
    }


    /**
     * Camera and gallery go through permission helpers that also close the sheet. The document
     * choice is handed to WordFileClickListener together with this activity.
     */
    private fun setPopupWindowView1(contentView: View) {

        val tv_camera = contentView.findViewById(R.id.tv_camera) as TextView
        val tv_picture = contentView.findViewById(R.id.tv_picture) as TextView
        val tv_word = contentView.findViewById(R.id.tv_word) as TextView
        val btn_cancel = contentView.findViewById(R.id.btn_cancel) as Button

        btn_cancel.setOnClickListener {
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }

        tv_picture.setOnClickListener { picturePermission() }

        tv_camera.setOnClickListener { cameraPermission() }

        //点击word弹出的窗
        tv_word.setOnClickListener(
            WordFileClickListener(this)
        )
    }

    /**
     * Below Android 6, permissions are granted at install time, so the camera opens directly. From
     * Android 6, CameraPermissionConsumer receives the combined result, and throttleFirst drops
     * any further results within 2 seconds. The sheet closes at once, without waiting for the
     * answer.
     */
    private fun cameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEachCombined emits one result for both permissions, granted only when the
            // camera and storage are both granted.
            RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(
                    CameraPermissionConsumer(
                        this
                    )
                )
        } else {
            gotoCamera()
        }

        popupWindow1!!.dismiss()
        backgroundAlpha(1f)
    }

    /**
     * Same flow for the gallery, with a single read-storage permission handled by
     * PicturePermissionConsumer.
     */
    private fun picturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(
                    PicturePermissionConsumer(
                        this
                    )
                )
        } else {
            gotoPhoto()
        }

        popupWindow1!!.dismiss()
        backgroundAlpha(1f)
    }


    /**
     * Opens a chooser over apps that can pick an image from external media. The pick returns under
     * REQUEST_PICK with a content URI in the result data.
     */
    internal fun gotoPhoto() {
        val intent = Intent.createChooser(
            Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ), "请选择图片"
        )
        startActivityForResult(intent, REQUEST_PICK)
    }


    // 去相机
    internal fun gotoCamera() {
        // Clears the previous path, then names the new file after the current time in
        // milliseconds, for example 1700000000000.jpg.
        cameraImagePath = ""
        // From Android 10 the photo goes into the app's own external pictures folder; before that
        // it goes into the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            cameraImagePath = FileHelper.checkDirPath(externalFilesDir!!.absolutePath + "/") +
                    System.currentTimeMillis().toString() + ".jpg"

        } else {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            cameraImagePath = FileHelper.checkDirPath(externalStorageDirectory.absolutePath + "/") +
                    System.currentTimeMillis().toString() + ".jpg"

        }

        tempFile = File(cameraImagePath)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.zendaza.androidproject51rc.fileProvider", tempFile!!))
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))

        }
        startActivityForResult(intent, REQUEST_CAPTURE)
    }


    /**
     * Handles five request codes. Camera and gallery results are compressed and uploaded only on
     * RESULT_OK. Document results are filtered by extension. The rename result updates the title
     * whenever data is present, whatever the result code. Cancelled or unknown results do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CAPTURE) {

            //相机

            if (resultCode == Activity.RESULT_OK) {
                // Uses the path saved by gotoCamera, and uploads whatever path compressImage
                // returns.
                val path = BitmapManagerUtils.compressImage(cameraImagePath)


                submitFile(path)//上传图片

            }
        } else if (requestCode == REQUEST_PICK) {

            //图库

            if (resultCode == Activity.RESULT_OK) {

                // A gallery result needs a non-null data intent. Its URI is turned into a file
                // path before compressing.
                val uri = data!!.data
                val path = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uri)

                val imagePath = BitmapManagerUtils.compressImage(path)

                submitFile(imagePath)//提交到服务器

            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            //裁剪
        } else if (requestCode == REQUEST_WORD) {
            val uri: Uri
            if (resultCode == Activity.RESULT_OK) {


                // Missing data or a missing URI gets the path-error toast. A path that cannot be
                // resolved gets the damaged-file toast.
                if (data == null || data.data == null) {

                    toast("文件路径错误，请更换路径重试")

                } else {
                    uri = data.data!!
                    if (uri != null) {
                        val filePath = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uri)
                        // A file is accepted when its path contains .pptx, .docx, .xlsx, .doc,
                        // .ppt, .xls or .pdf anywhere. For example, .../report.pdf is uploaded,
                        // while .../notes.txt gets the toast.
                        if (!TextUtils.isEmpty(filePath)) {

                            //文件
                            if (filePath!!.contains(".pptx")
                                || filePath.contains(".docx")
                                || filePath.contains(".xlsx")
                                || filePath.contains(".doc")
                                || filePath.contains(".ppt")
                                || filePath.contains(".xls")
                                || filePath.contains(".pdf")
                            ) {

                                submitFile(filePath)

                            } else {
                                toast("请选择Word文档")
                            }
                        } else {
                            toast("文件可能已损坏，请重新选择")
                        }
                    } else {
                        toast("文件路径错误，请更换路径重试")
                    }
                }
            }
        } else if (requestCode == REQUEST_BACK_NAME && data != null) {
            // The returned name replaces both the stored name and the title text directly.
            mCvName = data!!.getStringExtra("name")
            val titleTv = findViewById<TextView>(R.id.resume_info_title_tv)
            titleTv.text = mCvName
        }
    }

    /**
     * 提交文件到后台
     * @param imagePath 文件路径
     */
    private fun submitFile(imagePath:String){
        // The upload runs on a new thread built from SubmitFileRunnable, which receives this
        // activity and the path. The loading dialog is shown first, and this method never
        // dismisses it.
        toast("正在上传，请稍后...")
        mMyLoadingDialog!!.show()
        val mSubmitFileRunnable= SubmitFileRunnable(this,imagePath)
        val mSubmitFileThread= Thread(mSubmitFileRunnable)
        mSubmitFileThread.start()
    }
    /**
     * 上传文件传递的参数
     * @param imagePath 文件路径
     */
    internal fun requestParams(imagePath:String): String {
        // The body fields are FileName, the last segment of the path; CvMainId, the resume id; and
        // Stream, whatever getImageBinary returns for the path. For example, .../1700000000000.jpg
        // gives FileName 1700000000000.jpg. Returns "" if JSONObject throws.
        val obj = JSONObject()
        try {
            val file = File(imagePath)
            obj.put("FileName", file.name)//文件名称
            obj.put("CvMainId", cvId)//简历ID
            obj.put("Stream",BitmapManagerUtils.getImageBinary(imagePath))//文件流
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace();
        }

        return "";
    }
    internal fun uploadWord() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        val mSapeList= arrayOf(MimeType.DOC, MimeType.DOCX, MimeType.PDF, MimeType.PPT, MimeType.PPTX, MimeType.XLS, MimeType.XLSX)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mSapeList)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件上传"), REQUEST_WORD)
        }catch (ex:ActivityNotFoundException){
            toast("请安装一个文件管理器")
        }
    }
    /**
     * Builds the work-status dialog. flag 1, for a stale resume, shows the hint and the single
     * submit button; any other value, such as 2 from the update row, shows the cancel and update
     * pair. The Ref holders are shared mutable cells that the listener objects built here read and
     * write. They record whether the phone editor is open, whether a different 11-digit number was
     * typed, and which status id is chosen.
     */
    private fun initCvLongUnUpdateDialog(flag: Int) {
        /**
         * 是否显示更新手机号
         */
        val isShowUpdatePhone = Ref.BooleanRef()
        /**
         * 是否更新手机号
         */
        val isUpdatePhone = Ref.BooleanRef()
        /**
         * 当前选择的状态ID
         */
        val currentSelectedId = Ref.ObjectRef<String>()
        // Stays empty unless a status row matches the current dcCareerStatus or the user picks
        // one. The submit checks reject an empty value.
        currentSelectedId.element = ""
        var mView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_cv_long_un_update, null)
        mHintDialog = MyDialog(this, 0, 0, mView, R.style.dialogTheme)
        // The dialog width is fixed at 320dp converted to pixels, and its height wraps the
        // content.
        var mWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, resources.displayMetrics).toInt()
        mHintDialog!!.window!!.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        mHintDialog!!.setCanceledOnTouchOutside(true)
        mHintDialog!!.setCancelable(true)
        var mHintTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_hint_tv)
        var mParentLl=mView.findViewById<LinearLayout>(R.id.layout_dialog_cv_update_parent_ll2)
        var mParentCancelTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_update_parent_cancel_tv)
        var mParentUpdateTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_update_parent_update_tv)
        var mUpdatePhoneOrCodeTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_phone_tv)
        var mPhoneEt=mView.findViewById<EditText>(R.id.layout_dialog_cv_long_un_update_phone_et)
        var mResetPhoneTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_phone_edit_tv)
        var mCodeLl=mView.findViewById<LinearLayout>(R.id.layout_dialog_cv_long_un_update_code_ll)
        var mCodeEt=mView.findViewById<EditText>(R.id.layout_dialog_cv_long_un_update_code_et)
        var mCodeTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_code_tv)
        var mListView=mView.findViewById<ListView>(R.id.layout_dialog_cv_long_un_update_lv)
        var mBtn=mView.findViewById<Button>(R.id.layout_dialog_cv_long_un_update_btn)
        var mCodeLineTv = mView.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_code_line_tv)
        if(flag==1){
            mHintTv.visibility=View.VISIBLE
            mBtn.visibility=View.VISIBLE
            mParentLl.visibility=View.GONE
        }else{
            mHintTv.visibility=View.GONE
            mBtn.visibility=View.GONE
            mParentLl.visibility=View.VISIBLE
        }
        val paMain=mCvViewBean!!.paMain
        mUpdatePhoneOrCodeTv.setText(paMain.mobile)
        var adapter: WorkStatusAdapter? = null
        val mDb = DbManager(this)
        val statusList = mDb.jobStatus
        val size=statusList.size
        // Marks as selected only the status whose id equals paMain.dcCareerStatus, and records
        // that id as the current choice. When nothing matches, no status is preselected.
        for (index in 0 until size ){
            val itemBean=statusList[index]
            val id=itemBean.id.toString()
            var select=false
            if(id==mCvViewBean!!.paMain.dcCareerStatus){
                select=true
                currentSelectedId.element = mCvViewBean!!.paMain.dcCareerStatus
            }
            itemBean.setSelect(select)
        }
        adapter = WorkStatusAdapter(this@MyResumeInfoActivity, statusList, 1)
        mListView.adapter = adapter
        // UnUpdateItemClickListener shares currentSelectedId and the adapter with this dialog, so
        // a pick made in the list reaches the submit handlers.
        mListView.setOnItemClickListener(UnUpdateItemClickListener(statusList, currentSelectedId, adapter))
        // EditPhoneClickListener receives the phone widgets, the code row and the
        // isShowUpdatePhone holder. The two-button submit reads that holder to decide whether a
        // new phone number is required.
        mResetPhoneTv.setOnClickListener(EditPhoneClickListener(this,isShowUpdatePhone,mResetPhoneTv,mUpdatePhoneOrCodeTv,mPhoneEt,mCodeLl,mCodeLineTv))
        mCodeTv.setOnClickListener(CodeClickListener(this,mPhoneEt,mCodeTv))
        mPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The code row appears only for exactly 11 characters that differ from the stored
            // login mobile. Typing that same number shows a toast and keeps the row hidden. Any
            // other length also hides the row and clears isUpdatePhone.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty() && s.length == 11) {
                    if(SharePreferenceManager.getInstance()!!.paMain!!.mobile.equals(s.toString().trim(), ignoreCase = false)){
                        toast("与当前手机号一致，无法进行修改")
                        mCodeLl.visibility = View.GONE
                        isUpdatePhone.element=false
                    }else{
                        mCodeLl.visibility = View.VISIBLE
                        isUpdatePhone.element=true
                    }
                } else {
                    mCodeLl.visibility = View.GONE
                    isUpdatePhone.element=false
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The submit button of the single-button form goes to SubmitUpdateClickListener, with the
        // same inputs and shared holders as the two-button handler below.
        mBtn.setOnClickListener(SubmitUpdateClickListener(this,mPhoneEt,mCodeEt,isShowUpdatePhone,isUpdatePhone,currentSelectedId))
        mParentCancelTv.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                mHintDialog!!.dismiss()
            }
        })
        mParentUpdateTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The checks run in order: a new phone is required while the phone editor is open,
                // then a code if a different number was entered, then a chosen status. Only a
                // different number with a code triggers phone confirmation; in every other case
                // only the status is sent.
                val phone = mPhoneEt.getText().toString().trim()
                val code=mCodeEt.getText().toString().trim()
                if (isShowUpdatePhone.element) {
                    if (TextUtils.isEmpty(phone)) {
                        toast("请输入新手机号")
                        return
                    }
                    if(isUpdatePhone.element){
                        if (TextUtils.isEmpty(code)) {
                            toast("请输入验证码")
                            return
                        }
                        if(TextUtils.isEmpty(currentSelectedId.element)){
                            toast("请选择当前状态")
                            return
                        }
                        updateCvStatus(true,phone,code,currentSelectedId.element)
                    }else{
                        if(TextUtils.isEmpty(currentSelectedId.element)){
                            toast("请选择当前状态")
                            return
                        }
                        updateCvStatus(false,phone,code,currentSelectedId.element)
                    }
                }else{
                    if(TextUtils.isEmpty(currentSelectedId.element)){
                        toast("请选择当前状态")
                        return
                    }
                    updateCvStatus(false,phone,code,currentSelectedId.element)
                }
            }
        })
        mHintDialog!!.show()
    }

    /**
     * 验证更新手机号码和修改求职状态
     * @param isUpdatePhone 是否更新手机号码
     * @param updateMobile  更新的手机号码
     * @param yzm           验证码
     * @param id            求职状态的id
     */
    internal fun updateCvStatus(isUpdatePhone:Boolean,updateMobile:String,yzm: String,id:String){

        // The status change runs only after phone confirmation succeeds. If confirmation fails, a
        // toast appears and the status is not sent.
        if(isUpdatePhone){
            ApiRequest.confirmUpdatePhone(confirmUpdatePhoneParams(updateMobile,yzm), object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    if(mHintDialog!=null && mHintDialog!!.isShowing){
                        mHintDialog!!.dismiss()
                    }
                    updateWorkStatus(id)
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                }
            })
        }else{
            updateWorkStatus(id)
        }

    }

    /**
     * 请求获取验证码
     */
    internal fun requestYZMData(phone:String,titleTv:TextView, token:String) {
        // On success, starts a countdown on the given text view that lasts the returned number of
        // seconds, or 60 seconds when none comes back, and ticks every second. For example,
        // seconds 90 gives 90,000 ms.
        ApiRequest.requestRZYZM(requestYZMParams(phone,token), object : OkHttpUtils.ResultCallback<CodeBean>() {
            override fun onSuccess(response: CodeBean) {
                TimeUtils(this@MyResumeInfoActivity,if(response.seconds!=null)response.seconds!!.toLong()*1000 else 60000L,1000L,titleTv).start()
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * 构建获取验证码参数
     */
    private fun requestYZMParams(phone: String,token: String?): String {
        val json = JSONObject()
        try {
            // JSONObject.put with a null value removes the key, so a null token leaves DxToken out
            // of the body.
            json.put("DxToken", token)
            json.put("Mobile", phone)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 构建验证更新手机号码参数
     */
    private fun confirmUpdatePhoneParams(phone: String,yzm:String): String {
        val json = JSONObject()
        try {
            // OperateType "3" is sent as given. Mobile and CerCode carry the new number and the
            // typed code.
            json.put("OperateType", "3")
            json.put("Mobile", phone)
            json.put("CerCode", yzm)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 修改求职状态
     */
    private fun updateWorkStatus(mCurrentWorkStatus:String) {
        // Only the exact body "true" counts. It dismisses the dialog and reloads the resume, so
        // the new status and refresh time appear. Any other body is ignored without a message.
        ApiRequest.UpdateWorkStatus(requestWorkStatusParams(mCurrentWorkStatus), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if ("true" == response){
                    toast("更新成功")
                    if(mHintDialog!=null && mHintDialog!!.isShowing){
                        mHintDialog!!.dismiss()
                    }

                    refreshData = currentTime1

                    requestCvInfoData()
                }

            }

            override fun onFailure(msg: String) {
                toast(msg)
            }

        })
    }

    /**
     * 构建修改求职状态参数
     */
    private fun requestWorkStatusParams(mCurrentWorkStatus:String): String {
        val json = JSONObject()
        try {
            json.put("OperateType", "10")
            json.put("dcCareerStatus", mCurrentWorkStatus)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 刷新技能标签显示
     */
    private fun refreshRecentSelect(){

        // Clears the flow layout and adds one chip per tag: white 14sp text on a rounded
        // background, on a single line that is cut with an ellipsis. Margins are 3dp at the sides
        // and 5dp above and below; padding is 7dp and 1dp.
        findViewById<FlowLayout>(R.id.resume_info_skill_tag_fl).removeAllViews()

        val resumeInfoSkillTagList = ArrayList<String>()
        resumeInfoSkillTagList.addAll(mSkillTagList!!)

        for(mCurrentSkillTagSelectItem in resumeInfoSkillTagList){
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(Common.dip2px(this,3f), Common.dip2px(this,5f), Common.dip2px(this,3f), Common.dip2px(this,5f))


            val mView = TextView(this)
            mView.text = mCurrentSkillTagSelectItem
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            mView.layoutParams = layoutParams
            mView.setTextColor(ContextCompat.getColor(this, R.color.white))
            mView.setPadding(Common.dip2px(this,7f), Common.dip2px(this,1f), Common.dip2px(this,7f), Common.dip2px(this,1f))
            mView.maxLines = 1
            mView.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            mView.compoundDrawablePadding = Common.dip2px(this,4f)
            //超出部分末尾省略
            mView.ellipsize = TextUtils.TruncateAt.END
            findViewById<FlowLayout>(R.id.resume_info_skill_tag_fl).addView(mView)

        }
    }

    /**
     * 根据cvLevel各位计算简历分数，有头像再加5分
     */
    private fun calculationScore(cvLevel:String):Int{

        // Reads cvLevel one character per section, from index 1 to 9; index 0 is ignored. A "1"
        // adds that section's weight: 20, 20, 10, 5, 20, 5, 5, 5, 5. Short strings skip the
        // missing positions. A stored photo adds 5 more, so the maximum is 100. Example:
        // "0110100000" scores 20 + 20 + 5 = 45, or 50 with a photo.
        var score = 0

        if (cvLevel.length > 1) {
            val cvLevelItem1 = cvLevel.substring(1, 2)
            score = if ("1" == cvLevelItem1) 20 else 0

        }
        if (cvLevel.length > 2) {
            val cvLevelItem2 = cvLevel.substring(2, 3)
            if ("1" == cvLevelItem2) score += 20
        }

        if (cvLevel.length > 3) {
            val cvLevelItem3 = cvLevel.substring(3, 4)
            if ("1" == cvLevelItem3) score +=10
        }

        if (cvLevel.length > 4) {
            val cvLevelItem4 = cvLevel.substring(4, 5)
            if ("1" == cvLevelItem4) score +=5
        }

        if (cvLevel.length > 5) {
            val cvLevelItem5 = cvLevel.substring(5, 6)
            if ("1" == cvLevelItem5) score +=20
        }

        if (cvLevel.length > 6) {
            val cvLevelItem6 = cvLevel.substring(6, 7)
            if ("1" == cvLevelItem6) score +=5
        }

        if (cvLevel.length > 7) {
            val cvLevelItem7 = cvLevel.substring(7, 8)
            if ("1" == cvLevelItem7) score +=5
        }

        if (cvLevel.length > 8) {
            val cvLevelItem8 = cvLevel.substring(8, 9)
            if ("1" == cvLevelItem8) score +=5
        }

        if (cvLevel.length > 9) {
            val cvLevelItem9 = cvLevel.substring(9, 10)
            if ("1" == cvLevelItem9) score +=5
        }

        // The photo bonus checks the paMain kept in SharePreferenceManager, not the resume
        // response. Without a stored paMain, no bonus is added.
        val instance = SharePreferenceManager.getInstance()
        if (instance.paMain != null){
            val instance1 = SharePreferenceManager.getInstance()
            val paMain = instance1.paMain
            if (!TextUtils.isEmpty(paMain!!.photoUrl)) score +=5
        }

        return score

    }

    /**
     * The back key gets the same routing as the back icon, and super.onKeyDown is not called for
     * it. Every other key falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            if (flag == 1) {
                val intent = Intent(this, PaMainActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("cvMainId", "null")
                startActivity(intent)
                finish()
            } else finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * AnnexListener callback that deletes the attachment at the adapter position; no further
     * confirmation is asked here.
     */
    override fun AnnexDeleteListener(position: Int) {
        deleteAttach(position)
    }

    /**
     * From Android 6 both storage permissions are requested. requestEach emits once per
     * permission, and throttleFirst keeps only the first emission in any 2-second window, so two
     * quick answers lead into the download flow at most once.
     */
    override fun annexClick(position: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this)// where this is an Activity instance
            rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        goDownload(position)
                    }
                }
        } else {
            goDownload(position)
        }
    }

    /**
     * 删除附件
     * @param position 附件位置
     */
    private fun deleteAttach(position:Int) {

        // The id is read from the current list before the request starts. The position is used
        // again in the callback to remove the entry.
        val id = mAnnexList!![position].id

        ApiRequest.DeleteAttach(requestDeleteParams(id),object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                if (response == "true"){
                    toast("删除成功")
                    // The list is rebuilt in place: copy it, drop the position if it is still in
                    // range, then clear and refill mAnnexList. notifyDataSetChanged then redraws
                    // the adapter. Example: deleting one of 3 attachments leaves 2, and the add
                    // row appears again.
                    val mAnnexList1 =  ArrayList<CvViewAttachmentBean>()
                    mAnnexList1.addAll(mAnnexList!!)
                    if (mAnnexList1.size>position) mAnnexList1.removeAt(position)
                    mAnnexList!!.clear()
                    mAnnexList!!.addAll(mAnnexList1)
                    mAnnexAdapter!!.notifyDataSetChanged()

                    if(mAnnexList1.size>=3){
                        findViewById<TextView>(R.id.resume_info_add_annex_line_tv1).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.resume_info_add_annex_ll).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.resume_info_add_annex_line_tv1).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.resume_info_add_annex_ll).visibility = View.VISIBLE
                    }

                }
            }

            // A failed delete shows the message and leaves the list as it was.
            override fun onFailure(msg: String) {
                toast(msg)
            }

        })
    }

    /*
    * 开始下载
    * */
    fun  goDownload(position: Int){
        // Builds a per-resume folder under qlrcFile and either opens an attachment already
        // downloaded there or offers to download it. From Android 8 the folder name is cvId in
        // Base64, so "12345678" gives MTIzNDU2Nzg=. Before that it is cvId's first four
        // characters, the paMain id and cvId joined together.
        isDownLoadIng = false
        val encodeFilePath = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val base64 = Base64.getEncoder()
            base64.encodeToString(cvId.toByteArray())
        }else{
            cvId.substring(0,4) + mCvViewBean!!.paMain.id + cvId
        }
        var path = ""
        // From Android 10 the base is the app's external pictures folder; earlier it is the
        // external storage root. This is the same split as in gotoCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = FileHelper.checkDirPath("${getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath}/") + "qlrcFile" + File.separator + encodeFilePath
        } else {
            path = FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath+"/") + "qlrcFile" + File.separator + encodeFilePath
        }
        // The target file is the folder, a separator and the attachment's fileName as the server
        // reports it, which is why containment is checked next.
        val filePath = "$path${File.separator}${mCvViewBean!!.attachment[position].fileName}"
        // Attachment names that resolve outside the folder are rejected, and the method returns
        // without a message.
        if(!isInsideDir(path, mCvViewBean!!.attachment[position].fileName)){
            return
        }
        // An existing file is not downloaded again. Its dialog opens the file through
        // FileUtils.JumpFileSelect, and only from the DialogTwoCancel callback.
        if(File(filePath).exists()){
            PaHintDialogUtil.showLRDialog(this,"确定要打开文件 ${mCvViewBean!!.attachment[position].fileName} 么？","取消","立即打开",object : PaHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {

                }

                override fun DialogTwoConfirm() {

                }

                override fun DialogTwoCancel() {
                    FileUtils.JumpFileSelect(this@MyResumeInfoActivity,filePath)
                }

            })
        }else{
            val file: File = File(path)
            if(!file.exists()){
                // mkdirs creates the whole folder chain when it is missing, before the download
                // dialog appears.
                file.mkdirs()
            }
            PaHintDialogUtil.showDownloadDialog(this,filePath,"确定要下载文件：${mCvViewBean!!.attachment[position].fileName} 么？","立即下载","取消",object : PaHintDialogUtil.DialogDownLoadOnclickListener{
                override fun DialogConfirm(mDownLoad: Button) {
                    // isDownLoadIng makes the confirm button do nothing while a download runs.
                    // Success or failure clears it.
                    if(!isDownLoadIng){
                        isDownLoadIng = true
                        val download = FileDownloadUtil()
                        download.download(mCvViewBean!!.attachment[position].fileUrl.replace("https","http"),path,mCvViewBean!!.attachment[position].fileName,object : FileDownloadUtil.OnDownloadListener{
                            override fun onDownloadSuccess(file: File) {
                                isDownLoadIng = false
                            }

                            override fun onDownloading(progress: Int) {
                                // runOnUiThread puts the percentage on the dialog button on the
                                // main thread, whichever thread reports progress.
                                runOnUiThread { mDownLoad.text = "$progress%" }
                            }

                            override fun onDownloadFailed(e: Exception) {
                                isDownLoadIng = false
                            }
                        })
                    }
                }

                override fun DialogCancel() {

                }

            })
        }
    }

    /**
     * Resolves both paths canonically, which collapses ".." and symbolic links, and requires the
     * target to sit strictly inside the folder. The separator added to the base stops a sibling
     * folder such as MTIzX from passing as MTIz. Example: the name ../b.pdf resolves next to the
     * folder and returns false, while cv.pdf returns true.
     */
    private fun isInsideDir(dir: String, name: String): Boolean {
        val base = File(dir).canonicalFile
        val target = File(base, name).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     * Body {"Id": id} for deleting an attachment. The overload without arguments builds the body
     * for deleting the resume. Returns "" if JSONObject throws.
     */
    private fun requestDeleteParams(Id : String) : String{
        val params = JSONObject()
        try {
            params.put("Id",Id)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Turns a document URI into a file path with two queries. The first column of the first row is
     * read as the document id, and the part after its last colon is kept, so image:42 becomes 42.
     * That id is then looked up in the external images table, and its DATA column is returned.
     * Returns null when either query gives no cursor.
     */
    private fun getImagePathFromURI(uri : Uri) : String?{
        val c1 = contentResolver.query(uri, null, null, null, null)
        if (c1 != null) {
            c1.moveToFirst()
            val document_id = c1.getString(0)
            val document = document_id.substring(document_id.lastIndexOf(":") + 1)
            c1.close()
            val c2 = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , null
                    , "_id = ? "
                    , arrayOf(document)
                    , null)
            if(c2 != null){
                c2.moveToFirst()
                val path = c2.getString(c2.getColumnIndex(MediaStore.Images.Media.DATA))
                c2.close()
                return path
            }
        }
        return null
    }

    /**
     * Asks the server for a chat id, then opens the message screen as a service chat. The loading
     * dialog is dismissed in both outcomes.
     */
    private fun goChat(){
        mMyLoadingDialog!!.show()
        ApiRequest.requestChatId(getChatIdParams(),object : OkHttpUtils.ResultCallback<SendSuccessBean>(){
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()
                // The consultant name comes from the paMain in SharePreferenceManager, not from
                // the response.
                Intent(this@MyResumeInfoActivity, PaMessageDetailActivity::class.java).apply {
                    putExtra("isService",true)
                    putExtra("chatId",response.chatId)
                    putExtra("name",SharePreferenceManager.getInstance().paMain.consultantName)
                    startActivity(this)
                }
            }

        })

    }

    private fun getChatIdParams() :String{
        val params = JSONObject()
        try {
            // Message is "8|" followed by the resume id, so cvId 123 gives 8|123. It is sent with
            // MessageType 7 and the stored consultant id.
            params.put("Message","8|${cvId}")
            params.put("MessageType",7)
            params.put("PersonConsultantId",SharePreferenceManager.getInstance().paMain.consultantId)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Countdown shown on the verification-code button. Each tick disables the view and shows the
     * whole seconds left; for example, 59,400 ms left shows 59秒后重发. When it finishes, the text
     * resets and the view becomes clickable again. Only the four-argument constructor sets the
     * text view, and requestYZMData uses that one.
     */
    private class TimeUtils : CountDownTimer {

        private var activity: MyResumeInfoActivity

        private var mShowTv: TextView? = null

        constructor(activity: MyResumeInfoActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        constructor(activity: MyResumeInfoActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            this.mShowTv = mShowTv
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            mShowTv!!.text = (millisUntilFinished / 1000).toString() + "秒后重发"
        }

        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            mShowTv!!.isClickable = true
        }
    }

    /**
     * Standard MIME types for Word, Excel, PowerPoint and PDF files, passed to the document picker
     * in uploadWord.
     */
    object MimeType {
        val DOC = "application/msword"
        val DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        val XLS = "application/vnd.ms-excel"
        val XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        val PPT = "application/vnd.ms-powerpoint"
        val PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        val PDF = "application/pdf"
    }
}
