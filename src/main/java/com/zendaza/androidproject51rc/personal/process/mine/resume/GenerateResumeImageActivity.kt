/*
 * Shows a read-only version of one resume, captures the whole scroll view as a bitmap, and lets
 * the user share that bitmap to WeChat friends or Moments or save it to storage. onCreate builds
 * the views, and initView queues a first capture one second later and starts the resume request.
 * The success callback binds every section into the layout and captures the bitmap again, so
 * mBitmap holds whichever capture ran last. The three actions in onClick all read mBitmap at click
 * time; none of them captures on its own. While a voice or video call is active, a floating button
 * runs from onResume to onStop.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.calls.VideoCallsActivity
import com.zendaza.androidproject51rc.calls.VoiceCallsActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.personal.adapter.CertificateAdapter
import com.zendaza.androidproject51rc.personal.adapter.EducationBgAdapter
import com.zendaza.androidproject51rc.personal.adapter.LaguangeAdapter
import com.zendaza.androidproject51rc.personal.adapter.ProjectExpAdapter
import com.zendaza.androidproject51rc.personal.adapter.TrainingExpAdapter
import com.zendaza.androidproject51rc.personal.adapter.WorkExperienceAdapter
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
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.GenerateImageUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.zendaza.androidproject51rc.view.FlowLayout
import com.zendaza.androidproject51rc.view.MyListView
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.floatingview.weight.FloatingView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * Each click handler is registered in viewListener. The activity itself is the listener, and
 * onClick tells the buttons apart by view id.
 */
class GenerateResumeImageActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * This is the view that GenerateImageUtil.getBitmapByView turns into mBitmap. It must be
     * assigned before initView runs, because both captures read it.
     */
    private var mScrollView: ScrollView? = null
    /**
     * Taken from the "cvId" intent extra in initView and sent as the resume id in
     * requestCvInfoData and shareUrl.
     */
    private var cvId: String = ""

    private var mAnnexList: ArrayList<CvViewAttachmentBean>? = null
    private var mAnnexAdapter: AnnexAdapter? = null
    private var mWorkExperienceList: ArrayList<CvViewExperienceBean>? = null
    private var mWorkExperienceAdapter: WorkExperienceAdapter? = null
    private var mEducationBgList: ArrayList<CvViewEducationBean>? = null
    private var mEducationBgAdapter: EducationBgAdapter? = null
    private var mTrainingExpList: ArrayList<CvViewTrainingBean>? = null
    private var mTrainingExpAdapter: TrainingExpAdapter? = null
    private var mLanguageList: ArrayList<CvViewLanguageBean>? = null
    private var mLaguangeAdapter: LaguangeAdapter? = null
    private var mProjectExpList: ArrayList<CvViewProjectBean>? = null
    private var mProjectExpAdapter: ProjectExpAdapter? = null
    private var mCertificateList: ArrayList<CvViewAppendisBean>? = null
    private var mCertificateAdapter: CertificateAdapter? = null
    /**
     * Holds the tags split from cvMain.cvTags. It is created empty in initView before the request
     * starts, so the success callback can clear it and add to it without a null check.
     */
    private var mSkillTagList: ArrayList<String>? = null
    /**
     * title, text and shareUrl are filled only in the success callback. They stay empty strings if
     * the request fails.
     */
    private var title: String = ""
    private var text: String = ""
    private var shareUrl: String = ""
    /**
     * Stays null until the first capture runs. The share and save actions pass it on
     * exactly as it is.
     */
    var mBitmap: Bitmap? = null
    /**
     * Shown when requestCvInfoData starts and dismissed in both onSuccess and onFailure.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Set only while MyApplication.mCurrentChatStatus is non-zero. onStop dismisses it and sets it
     * back to null.
     */
    private var mFloatingView: FloatingView? = null
    private var popupWindow: PopupWindow? = null
    /**
     * The order matters: mScrollView and the loading dialog must exist before initView, which
     * schedules a capture of the scroll view and shows the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_resume_image)
        mScrollView = findViewById(R.id.resume_generate_scrollview)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()

    }

    /**
     * A status of 1 is treated as a voice call and 2 as a video call; 0 means no floating button
     * is shown.
     */
    override fun onResume() {
        super.onResume()
        if (MyApplication.mCurrentChatStatus != 0) {
            // This removes any button left from an earlier onResume that had no onStop in between,
            // so only one floating view exists at a time.
            mFloatingView?.dismissFloatView()
            mFloatingView = FloatingView(this)
            mFloatingView!!.showFloat()
            mFloatingView!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if(MyApplication.mCurrentChatStatus == 1){
                        startActivity(Intent(this@GenerateResumeImageActivity,VoiceCallsActivity::class.java))
                    }else if(MyApplication.mCurrentChatStatus == 2){
                        startActivity(Intent(this@GenerateResumeImageActivity,VideoCallsActivity::class.java))

                    }
                    // finish runs for any non-zero status, including values other than 1 or 2,
                    // where no call screen is started.
                    finish()
                }
            })


            // The icon matches the same status values used in the click handler above. Any other
            // non-zero status leaves the view's default image.
            if(MyApplication.mCurrentChatStatus == 1){
                mFloatingView!!.CircleImageView().setImageResource(R.mipmap.icon_voice_calls)
            }else if(MyApplication.mCurrentChatStatus == 2){
                mFloatingView!!.CircleImageView().setImageResource(R.mipmap.icon_video_calls)
            }
        }
    }

    /**
     * This pairs with onResume: the button is only shown while the activity is visible, and the
     * next onResume builds a fresh one.
     */
    override fun onStop() {
        super.onStop()
        if(mFloatingView !=  null){
            mFloatingView!!.dismissFloatView()
            mFloatingView = null
        }
    }

    /**
     * The starting intent must carry a non-null "cvId" string. Without it the !! on the next line
     * throws before any view is bound.
     */
    private fun initView() {
        mSkillTagList = ArrayList()
        cvId = intent.getStringExtra("cvId")!!
        val preview_resume_pa_main_logo_iv =
            findViewById<ImageView>(R.id.resume_generate_pa_main_logo_iv)
        // Both the site lookup and its picLogo must be non-null, or this line throws during
        // onCreate.
        preview_resume_pa_main_logo_iv.setImageResource(WebSiteManager().getWebSite(getString(R.string.website_id))!!.picLogo!!)


        // The first capture runs on the main thread one second after onCreate, whether or not the
        // resume has loaded. If the request fails, this is the only bitmap the share and save
        // actions ever get.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                //需要延迟执行的代码
                mBitmap = GenerateImageUtil.getBitmapByView(mScrollView)
            }
        }, 1000)
        // The request runs after the delayed capture is queued. Its success callback posts a
        // second capture that replaces this one.
        requestCvInfoData()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.resume_generate_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.resume_generate_wechat_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.resume_generate_favorte_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.resume_generate_save_tv).setOnClickListener(this)
    }

    /**
     * Each share or save branch uses mBitmap as it stands at the moment of the click, so the
     * picture reflects the latest finished capture.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.resume_generate_back_iv -> {
                finish()
            }
            R.id.resume_generate_wechat_tv -> {
                // Sharing starts only if the package checked here is installed; otherwise a
                // centred toast is shown. The bitmap goes to ShareSdkUtils with an empty third
                // argument.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.sharePicture(Wechat.NAME,mBitmap,"")
                } else {
                    toast("您当前尚未安装微信客户端")
                }
            }
            R.id.resume_generate_favorte_tv -> {
                // This uses the same install check and empty third argument as the friends branch,
                // but targets the Moments platform.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.sharePicture(WechatMoments.NAME,mBitmap,"")
                } else {
                    toast("您当前尚未安装微信客户端")
                }
            }
            R.id.resume_generate_save_tv -> {
                // From API 23 on, storage access is requested at runtime. Below that the save
                // happens directly, because the permissions are granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val rxPermission = RxPermissions(this)
                    // requestEach emits one result per permission, and throttleFirst drops any
                    // emission within two seconds of the previous one. When both answers arrive
                    // together, only the first, for write access, reaches accept, so the bitmap is
                    // saved at most once per request.
                    rxPermission
                        .requestEach(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .throttleFirst(2000, TimeUnit.MILLISECONDS)
                        .subscribe(object : Consumer<Permission> {
                            override fun accept(t: Permission) {
                                // There are three outcomes. If access is granted, the bitmap is
                                // saved. If it is denied but the rationale can still be shown, a
                                // short centred toast appears. If it is denied with no rationale,
                                // meaning the system will no longer ask, a two-button dialog
                                // offers the settings page.
                                if (t.granted) {
                                    GenerateImageUtil.saveBitmap2file(mBitmap,this@GenerateResumeImageActivity)
                                } else if (t.shouldShowRequestPermissionRationale) {
                                    val toast =
                                        Toast.makeText(applicationContext, "您已拒绝开启存储权限", Toast.LENGTH_SHORT)
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                    toast.show()
                                } else {
                                    PaHintDialogUtil.showLRTwoDialog(
                                        this@GenerateResumeImageActivity, "您未开通存储权限，无法进行保存", "拒绝",
                                        "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                            // Only DialogTwoCancel does anything in this dialog.
                                            // The other two callbacks are empty, so those choices
                                            // just close it.
                                            override fun DialogOneConfirm() {
                                            }

                                            override fun DialogTwoConfirm() {
                                            }

                                            override fun DialogTwoCancel() {
                                                // This opens this app's system details page, where
                                                // storage access can be granted by hand. The
                                                // "package" scheme with packageName selects the app.
                                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                intent.data = Uri.fromParts("package", packageName, null)
                                                startActivity(intent)
                                            }
                                        }
                                    )
                                }
                            }
                        })
                } else {
                    GenerateImageUtil.saveBitmap2file(mBitmap,this@GenerateResumeImageActivity)
                }
            }
        }
    }




    /**
     * The loading dialog is shown before the call, and each callback dismisses it first. Every
     * section then follows the same steps: store the list, attach an adapter built with false as
     * its third argument, and show the section's container only if the list is non-null and
     * non-empty.
     */
    private fun requestCvInfoData() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestCvInfoData(cvId, object : OkHttpUtils.ResultCallback<CvViewBean>() {
            override fun onSuccess(response: CvViewBean) {
                mMyLoadingDialog!!.dismiss()
                // The header and career fields are bound first, from paMain and cvMain.
                setShowPamAin(response.paMain, response.cvMain)

                mEducationBgList = response.education
                mEducationBgAdapter = EducationBgAdapter(
                    this@GenerateResumeImageActivity,
                    mEducationBgList,
                    false
                )
                // The adapter is set even when the list is null or empty; only the container's
                // visibility hides the section in that case.
                findViewById<MyListView>(R.id.resume_generate_edu_bg_mlv).setAdapter(
                    mEducationBgAdapter
                )
                if (mEducationBgList != null) {
                    if (mEducationBgList!!.size > 0) {
                        findViewById<LinearLayout>(R.id.resume_generate_ll2).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<LinearLayout>(R.id.resume_generate_ll2).setVisibility(View.GONE)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.resume_generate_ll2).setVisibility(View.GONE)
                }
                // 工作经历
                mWorkExperienceList = response.experience
                mWorkExperienceAdapter = WorkExperienceAdapter(
                    this@GenerateResumeImageActivity,
                    mWorkExperienceList,
                    false
                )
                findViewById<MyListView>(R.id.resume_generate_work_experience_mlv).setAdapter(
                    mWorkExperienceAdapter
                )
                if (mWorkExperienceList != null) {
                    if (mWorkExperienceList!!.size > 0) {
                        findViewById<LinearLayout>(R.id.resume_generate_ll3).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<LinearLayout>(R.id.resume_generate_ll3).setVisibility(View.GONE)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.resume_generate_ll3).setVisibility(View.GONE)
                }
                // The speciality text is set unconditionally, but the whole skill section below is
                // hidden when there are no tags.
                findViewById<TextView>(R.id.resume_generate_skill_tag_info_tv).setText(response.cvMain.speciality)
                mSkillTagList!!.clear()
                // The length check matters because splitting an empty string gives one empty
                // element, which would show as a blank chip. For example, "Java@Kotlin" gives two
                // tags, while "" gives none.
                if (response.cvMain.cvTags.length > 0) {
                    mSkillTagList!!.addAll(response.cvMain.cvTags.split("@"))
                }
                // The chips must be rebuilt after the list is refilled, because
                // refreshRecentSelect reads mSkillTagList.
                refreshRecentSelect()
                // The list is never null at this point, since initView created it. In practice
                // only the size check decides visibility here.
                if(mSkillTagList != null){
                    if(mSkillTagList!!.size > 0){
                        findViewById<LinearLayout>(R.id.resume_generate_ll4).setVisibility(View.VISIBLE)
                    }else{
                        findViewById<LinearLayout>(R.id.resume_generate_ll4).setVisibility(View.GONE)
                    }
                }else{
                    findViewById<LinearLayout>(R.id.resume_generate_ll4).setVisibility(View.GONE)
                }

                // 语言能力
                mLanguageList = response.language
                mLaguangeAdapter = LaguangeAdapter(
                    this@GenerateResumeImageActivity,
                    mLanguageList,
                    false
                )
                findViewById<MyListView>(R.id.resume_generate_lanuage_mlv).setAdapter(
                    mLaguangeAdapter
                )
                if (mLanguageList != null) {
                    if (mLanguageList!!.size > 0) {
                        findViewById<LinearLayout>(R.id.resume_generate_ll5).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<LinearLayout>(R.id.resume_generate_ll5).setVisibility(View.GONE)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.resume_generate_ll5).setVisibility(View.GONE)
                }

                // 培训经历
                mTrainingExpList = response.training
                mTrainingExpAdapter = TrainingExpAdapter(
                    this@GenerateResumeImageActivity,
                    mTrainingExpList,
                    false
                )
                findViewById<MyListView>(R.id.resume_generate_training_exp_mlv).setAdapter(
                    mTrainingExpAdapter)
                if (mTrainingExpList != null) {
                    if (mTrainingExpList!!.size > 0) {
                        findViewById<LinearLayout>(R.id.resume_generate_ll6).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<LinearLayout>(R.id.resume_generate_ll6).setVisibility(View.GONE)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.resume_generate_ll6).setVisibility(View.GONE)
                }

                // 项目经历
                mProjectExpList = response.project
                mProjectExpAdapter = ProjectExpAdapter(
                    this@GenerateResumeImageActivity,
                    mProjectExpList,
                    false
                )
                findViewById<MyListView>(R.id.resume_generate_project_exp_mlv).setAdapter(
                    mProjectExpAdapter)
                if (mProjectExpList != null) {
                    if (mProjectExpList!!.size > 0) {
                        findViewById<LinearLayout>(R.id.resume_generate_ll7).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<LinearLayout>(R.id.resume_generate_ll7).setVisibility(View.GONE)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.resume_generate_ll7).setVisibility(View.GONE)
                }


                // 证书附件
                mCertificateList = response.appendix
                mCertificateAdapter = CertificateAdapter(
                    this@GenerateResumeImageActivity,
                    mCertificateList,
                    false
                )
                findViewById<MyListView>(R.id.resume_generate_certificate_mlv).setAdapter(
                    mCertificateAdapter)
                if (mCertificateList != null) {
                    if (mCertificateList!!.size > 0) {
                        findViewById<LinearLayout>(R.id.resume_generate_ll8).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<LinearLayout>(R.id.resume_generate_ll8).setVisibility(View.GONE)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.resume_generate_ll8).setVisibility(View.GONE)
                }

                // The title joins the person's name, a fixed suffix, the site name from the same
                // website lookup used for the logo, and a trailing fixed character.
                title = response.paMain.name + "的简历-" + WebSiteManager().getWebSite(
                    getString(R.string
                        .website_id)
                )!!.siteName + "网"
                // The text is built from fields separated by "|": the name, a gender label
                // (isGender true picks the female label), and the work years with a suffix. For
                // example, a name, the female label and "3" followed by the suffix, then "|" and
                // the first education entry's college if any education exists.
                text = response.paMain.name + "|" + (if (response.paMain.isGender) "女" else "男") + "|${response.cvMain.relatedWorkYears}年"
                if (response.education != null && response.education.size > 0) {
                    text += "|${response.education[0].graduateCollage}"
                }
                // The query carries the resume id plus the logged-in user's PaMain id and code
                // from SharePreferenceManager.
                shareUrl =
                    WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteMurl + "/personal/cv/preview?id=" + cvId + "&PaMainID=" + SharePreferenceManager
                        .getInstance().paMain.id + "&Code=" + SharePreferenceManager
                        .getInstance().code
                // The capture is posted to the scroll view rather than run inline, so it happens
                // after this callback returns and the newly bound content has been handed to the
                // view system. It overwrites the bitmap from the one-second capture.
                mScrollView!!.post { mBitmap = GenerateImageUtil.getBitmapByView(mScrollView) }
            }

            // On failure no section is bound, and mBitmap keeps whatever the delayed capture in
            // initView produced, or null if that has not run yet.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                Toast.makeText(this@GenerateResumeImageActivity, "图片生成失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The gender flag picks both the sex icon and the placeholder and error image for the photo.
     * When photoUrl is empty, the photo view is left untouched and keeps its layout image.
     */
    private fun setShowPamAin(paMain: CvViewPaMainBean, cvMain: CvViewCvMainBean) {
        findViewById<TextView>(R.id.resume_generate_pa_name_tv).setText(paMain.name)
        if (paMain.isGender) {
            findViewById<ImageView>(R.id.resume_generate_sex_iv).setImageResource(R.mipmap.icon_woman)
            if (!TextUtils.isEmpty(paMain.photoUrl)) {
                var picUrl = ""
                picUrl = paMain.photoUrl!!
                // replace swaps every occurrence of "https" in the string for "http", not just the
                // scheme. The second argument to GlideRoundTransform is passed through as given.
                Glide.with(this).load(picUrl.replace("https","http"))
                    .transform(
                        GlideRoundTransform(
                            this,
                            3
                        )
                    )
                    .placeholder(R.mipmap.icon_corner_woman)
                    .error(R.mipmap.icon_corner_woman)
                    .into(findViewById<RoundedImageView>(R.id.resume_generate_photo_iv))
            }

        } else {
            findViewById<ImageView>(R.id.resume_generate_sex_iv).setImageResource(R.mipmap.icon_man)
            if (!TextUtils.isEmpty(paMain.photoUrl)) {
                var picUrl = ""
                picUrl = paMain.photoUrl!!
                Glide.with(this).load(picUrl.replace("https","http"))
                    .transform(
                        GlideRoundTransform(
                            this,
                            3
                        )
                    )
                    .placeholder(R.mipmap.icon_corner_man)
                    .error(R.mipmap.icon_corner_man)
                    .into(findViewById<RoundedImageView>(R.id.resume_generate_photo_iv))
            }
        }
        // The age is shown with a fixed suffix appended to the number.
        findViewById<TextView>(R.id.resume_generate_age_tv).setText("${paMain.age}岁")
        findViewById<TextView>(R.id.resume_generate_live_place_tv).setText(paMain.livePlaceValue)
        findViewById<TextView>(R.id.resume_generate_born_place_tv).setText(paMain.accountPlaceValue)
        findViewById<TextView>(R.id.resume_generate_grow_place_tv).setText(paMain.growPlaceValue)
        findViewById<TextView>(R.id.resume_generate_career_status_tv).setText(paMain.careerStatusValue)
        // If the work-years text is empty or the literal string "null", the view is not updated
        // and keeps its layout text.
        if (!TextUtils.isEmpty(cvMain.relatedWorkYearsValue) && "null" != cvMain.relatedWorkYearsValue) {
            findViewById<TextView>(R.id.resume_generate_career_time_tv).setText(cvMain.relatedWorkYearsValue)
        }
        // employType is an id. The displayed text comes from the local database lookup in
        // DbManager, which runs on the main thread here.
        if (cvMain.employType != null && !TextUtils.isEmpty(cvMain.employType)) {
            findViewById<TextView>(R.id.resume_generate_career_xingzhi_tv)
                .setText(
                    DbManager(this).getWorkTypeByID(
                        cvMain.employType
                    ).value
                )
        }
        findViewById<TextView>(R.id.resume_generate_career_salary_tv).setText(cvMain.salary)
        findViewById<TextView>(R.id.resume_generate_career_place_tv).setText(cvMain.cvJobPlace)
        findViewById<TextView>(R.id.resume_generate_career_job_type_tv).setText(cvMain.cvJobType)
        findViewById<TextView>(R.id.resume_generate_career_hangye_tv).setText(cvMain.cvIndustry)
    }

    /**
     * This clears the flow layout, then adds one styled TextView per tag, in list order. It
     * iterates over a copy of mSkillTagList, so the loop does not depend on later changes to that
     * list.
     */
    private fun refreshRecentSelect() {
        findViewById<FlowLayout>(R.id.resume_generate_skill_tag_fl).removeAllViews()
        val recentSelectList = ArrayList<String>()
        recentSelectList.addAll(mSkillTagList!!)
        for (textStr in recentSelectList) {
            val info_Tv = TextView(this@GenerateResumeImageActivity)
            info_Tv.text = textStr
            info_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val lp1 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Each chip gets 3 dp of horizontal and 5 dp of vertical margin, converted to pixels
            // by Common.dip2px.
            lp1.setMargins(
                Common.dip2px(this@GenerateResumeImageActivity, 3f),
                Common.dip2px(this@GenerateResumeImageActivity, 5f),
                Common.dip2px(this@GenerateResumeImageActivity, 3f),
                Common.dip2px(this@GenerateResumeImageActivity, 5f)
            )
            info_Tv.layoutParams = lp1
            info_Tv.setTextColor(
                ContextCompat.getColor(
                    this@GenerateResumeImageActivity,
                    R.color.white
                )
            )
            info_Tv.setPadding(
                Common.dip2px(this@GenerateResumeImageActivity, 7f),
                Common.dip2px(this@GenerateResumeImageActivity, 1f),
                Common.dip2px(this@GenerateResumeImageActivity, 7f),
                Common.dip2px(this@GenerateResumeImageActivity, 1f)
            )
            // Long tags stay on one line and are cut off with an ellipsis at the end, so one tag
            // cannot grow taller than the others in the flow.
            info_Tv.maxLines = 1
            info_Tv.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            info_Tv.compoundDrawablePadding =
                Common.dip2px(this@GenerateResumeImageActivity, 4f)
            info_Tv.ellipsize = TextUtils.TruncateAt.END
            findViewById<FlowLayout>(R.id.resume_generate_skill_tag_fl).addView(info_Tv)
        }

    }

    /**
     * This shows a short toast centred on screen. It uses the application context, so the toast
     * does not hold a reference to this activity.
     */
    fun toast(msg: String) {
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
