/*
 * Shows a read-only preview of one resume, fetched from the server by the id passed in the
 * launching intent, and lets the user share it. onCreate builds the share popup and then starts
 * the request. The success callback fills the personal block and each list section, and it also
 * fills the title, text and shareUrl fields. The popup's button handlers later read those fields,
 * so sharing before a successful load sends whatever values those fields still hold. Each popup
 * action dismisses the popup and calls backgroundAlpha(1f), which undoes the backgroundAlpha(0.7f)
 * call made when the popup is shown.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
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
import com.zendaza.androidproject51rc.personal.process.mine.resume.GenerateResumeImageActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_resume_preview.*

import java.text.SimpleDateFormat

/**
 * 简历预览
 */
class MyResumePreviewActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {

    /**
     * Whole server response, kept after a successful load so the share title and text can be built
     * from its paMain, cvMain and education parts.
     */
    private var mCvViewBean: CvViewBean? = null
    /**
     * Shown when the request starts and dismissed in both the success and the failure callback, so
     * it never stays up after a reply.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * One adapter per list section. Each is replaced by a new instance on every successful load
     * rather than being updated in place.
     */
    private var mEducationBgAdapter: EducationBgAdapter? = null
    private var mWorkExperienceAdapter: WorkExperienceAdapter? = null
    private var mLaguangeAdapter: LaguangeAdapter? = null
    private var mTrainingExpAdapter: TrainingExpAdapter? = null
    private var mProjectExpAdapter: ProjectExpAdapter? = null
    private var mCertificateAdapter: CertificateAdapter? = null
    private var mAnnexAdapter: AnnexAdapter? = null

    /**
     * Section lists are taken straight from the response fields. They may be null or empty, and
     * either case hides the section that shows them.
     */
    private var mEducationBgList: ArrayList<CvViewEducationBean>? = null
    private var mWorkExperienceList: ArrayList<CvViewExperienceBean>? = null
    /**
     * Created empty in initView before the request starts, because the success callback clears and
     * refills it with the "!!" operator.
     */
    private var mSkillTagList: ArrayList<String>? = null
    private var mLanguageList: ArrayList<CvViewLanguageBean>? = null
    private var mTrainingExpList: ArrayList<CvViewTrainingBean>? = null
    private var mProjectExpList: ArrayList<CvViewProjectBean>? = null
    private var mCertificateList: ArrayList<CvViewAppendisBean>? = null
    private var mAnnexList: ArrayList<CvViewAttachmentBean>? = null

    /**
     * Created once in initView and reused for every share tap. onClick calls showAtLocation on it
     * with the "!!" operator, so it must exist before any click can arrive.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Resume id from the intent. It is sent to the info request, written into shareUrl and passed
     * on to the image screen.
     */
    private var cvId: String = ""//简历id

    /**
     * Share title, text and link. They are filled only in the success callback and read by the
     * popup's share and copy handlers.
     */
    private var title = ""
    private var text = ""
    private var shareUrl = ""

    /**
     * Order matters: the loading dialog must exist before initView, because initView starts the
     * request that calls show() on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_preview)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }


    private fun initView() {
        mSkillTagList = ArrayList()
        // cvId is declared non-null, so the intent must carry a "cvId" string extra. A missing
        // extra fails at this assignment.
        cvId = intent.getStringExtra("cvId")

        //分享
        initPhotoPopupWindown()
        //简历预览信息
        requestCvInfoData()
    }

    private fun viewListener() {
        resume_preview_back_iv.setOnClickListener(this)
        cv_view_share_iv.setOnClickListener(this)
    }

    /**
     * Only the back and share icons are registered with this listener, so these two ids are the
     * only cases handled.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.resume_preview_back_iv -> {
                finish()
            }

            R.id.cv_view_share_iv -> {
                // The popup is anchored to the back icon's window and uses Gravity.BOTTOM with
                // zero offsets, so it appears pinned to the bottom of the screen.
                popupWindow!!.showAtLocation(resume_preview_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
        }
    }

    /**
     * 加载简历预览信息
     */
    private fun requestCvInfoData() {
        mMyLoadingDialog!!.show()
        // The callback reports either onSuccess with a parsed CvViewBean or onFailure with a
        // message string. Only onSuccess changes the content views.
        ApiRequest.requestCvInfoData(cvId, object : OkHttpUtils.ResultCallback<CvViewBean>() {
            override fun onSuccess(response: CvViewBean) {
                mMyLoadingDialog!!.dismiss()
                // Swaps the empty placeholder for the data layout. On failure neither view is
                // touched.
                resume_preview_null_ll.visibility = View.GONE
                resume_preview_data_ll.visibility = View.VISIBLE
                mCvViewBean = response

                //个人信息
                setShowPamAin(response.paMain, response.cvMain)

                //教育背景
                mEducationBgList = response.education
                // Every list section repeats this pattern: store the list, wrap it in a new
                // adapter, attach the adapter, then show the section's container only when the
                // list is non-null and has at least one item.
                mEducationBgAdapter = EducationBgAdapter(this@MyResumePreviewActivity, mEducationBgList, false)
                resume_preview_edu_bg_mlv.setAdapter(mEducationBgAdapter)
                if (mEducationBgList != null && mEducationBgList!!.size > 0) {
                    resume_preview_ll2.visibility = View.VISIBLE
                } else {
                    resume_preview_ll2.visibility = View.GONE
                }

                //工作经验
                mWorkExperienceList = response.experience
                mWorkExperienceAdapter = WorkExperienceAdapter(this@MyResumePreviewActivity, mWorkExperienceList, false)
                resume_preview_work_experience_mlv.setAdapter(mWorkExperienceAdapter)
                if (mWorkExperienceList != null && mWorkExperienceList!!.size > 0) {
                    resume_preview_ll3.visibility = View.VISIBLE
                } else {
                    resume_preview_ll3.visibility = View.GONE
                }

                //技能特长
                resume_preview_skill_tag_info_tv.text = response.cvMain.speciality
                // Clears the old tags first, so a repeated successful load does not add them a
                // second time.
                mSkillTagList!!.clear()
                // The emptiness check matters because splitting an empty string yields one empty
                // element, which would draw a blank tag. For example, "Java@Kotlin" gives two
                // tags, while "" gives none.
                if (response.cvMain.cvTags.isNotEmpty()) {
                    mSkillTagList!!.addAll(response.cvMain.cvTags.split("@"))
                }
                // Rebuilds the tag chips from mSkillTagList. It must run after the list is
                // refilled.
                refreshRecentSelect()
                // The skill section is shown only when there are tags. The speciality text set
                // above does not count, so text without tags stays hidden.
                if (mSkillTagList != null && mSkillTagList!!.size > 0) {
                    resume_preview_ll4.visibility = View.VISIBLE
                } else {
                    resume_preview_ll4.visibility = View.GONE
                }

                //语言技能
                mLanguageList = response.language
                mLaguangeAdapter = LaguangeAdapter(this@MyResumePreviewActivity, mLanguageList, false)
                resume_preview_lanuage_mlv.setAdapter(mLaguangeAdapter)
                if (mLanguageList != null && mLanguageList!!.size > 0) {
                    resume_preview_ll5.visibility = View.VISIBLE
                } else {
                    resume_preview_ll5.visibility = View.GONE
                }

                //培训经验
                mTrainingExpList = response.training
                mTrainingExpAdapter = TrainingExpAdapter(this@MyResumePreviewActivity, mTrainingExpList, false)
                resume_preview_training_exp_mlv.setAdapter(mTrainingExpAdapter)
                if (mTrainingExpList != null && mTrainingExpList!!.size > 0) {
                    resume_preview_ll6.visibility = View.VISIBLE
                } else {
                    resume_preview_ll6.visibility = View.GONE
                }

                //项目经验
                mProjectExpList = response.project
                mProjectExpAdapter = ProjectExpAdapter(this@MyResumePreviewActivity, mProjectExpList, false)
                resume_preview_project_exp_mlv.setAdapter(mProjectExpAdapter)
                if (mProjectExpList != null && mProjectExpList!!.size > 0) {
                    resume_preview_ll7.visibility = View.VISIBLE
                } else {
                    resume_preview_ll7.visibility = View.GONE
                }

                //证书
                mCertificateList = response.appendix
                mCertificateAdapter = CertificateAdapter(this@MyResumePreviewActivity, mCertificateList, false)
                resume_preview_certificate_mlv.setAdapter(mCertificateAdapter)
                if (mCertificateList != null && mCertificateList!!.size > 0) {
                    resume_preview_ll8.visibility = View.VISIBLE
                } else {
                    resume_preview_ll8.visibility = View.GONE
                }

                //附件
                mAnnexList = response.attachment
                // Unlike the other adapters, this one also receives the activity as its
                // AnnexAdapter.AnnexListener.
                mAnnexAdapter = AnnexAdapter(this@MyResumePreviewActivity, mAnnexList, 2, this@MyResumePreviewActivity)
                resume_preview_annex_mgv.setAdapter(mAnnexAdapter)
                if (mAnnexList != null && mAnnexList!!.size > 0) {
                    resume_preview_ll9.visibility = View.VISIBLE
                } else {
                    resume_preview_ll9.visibility = View.GONE
                }

                //分享链接
                title = mCvViewBean!!.paMain.name + "的简历-" + WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName + "网"
                // The text has the form name|gender|years, where isGender true gives "女" and false
                // gives "男", then the years followed by "年". For example, a male with 3 years
                // gives "name|男|3年".
                text = mCvViewBean!!.paMain.name + "|" + if (mCvViewBean!!.paMain.isGender) {
                    "女|" + mCvViewBean!!.cvMain.relatedWorkYears + "年"
                } else {
                    "男|" + mCvViewBean!!.cvMain.relatedWorkYears + "年"
                }
                // Only the first education entry's college is added, so the example becomes
                // "name|男|3年|college". With no education entries the text ends after the years.
                if (mCvViewBean!!.education != null && mCvViewBean!!.education.size > 0)
                    text += "|" + mCvViewBean!!.education[0].graduateCollage

                // The link is built from the site's siteMurl, the preview path with this cvId, and
                // the logged-in user's paMain id and code from SharePreferenceManager. The parts
                // are joined as plain strings with no extra encoding.
                shareUrl = WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteMurl + "/personal/cv/preview?id=" + cvId + "&PaMainID=" + SharePreferenceManager.getInstance().paMain.id + "&Code=" + SharePreferenceManager.getInstance().code
            }

            // The loading dialog is closed and the message is toasted. The sections and share
            // fields keep their earlier values.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 个人信息
     */
    private fun setShowPamAin(paMain: CvViewPaMainBean, cvMain: CvViewCvMainBean) {
        // Used only for the refresh time, which shows as "(yyyy-MM-dd HH:mm更新)". The header name
        // comes from cvMain, while the owner name below comes from paMain.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        //姓名
        resume_preview_name_tv.text = cvMain.name
        resume_preview_time_tv.text = "(" + format.format(Common.toDate(cvMain.refreshDate)) + "更新)"
        //基本信息
        resume_preview_pa_name_tv.text = paMain.name//简历所有者名字
        // isGender true selects the woman icons and false the man icons. The same value picks both
        // the gender mark and the photo fallback.
        if (paMain.isGender) {//性别
            resume_preview_sex_iv.setImageResource(R.mipmap.icon_woman)
            // The photo is loaded only when photoUrl is non-empty. Otherwise the image view keeps
            // whatever drawable the layout gives it. Every "https" in the URL is replaced with
            // "http" before loading.
            if (!TextUtils.isEmpty(paMain.photoUrl))
                // The photo gets a rounded transform with an argument of 3. The gender icon is
                // used as the placeholder while loading and as the fallback on error.
                Glide.with(this)
                    .load(paMain.photoUrl.replace("https", "http"))
                    .transform(GlideRoundTransform(this, 3))
                    .placeholder(R.mipmap.icon_corner_woman)
                    .error(R.mipmap.icon_corner_woman)
                    .into(resume_preview_photo_iv)
        } else {
            resume_preview_sex_iv.setImageResource(R.mipmap.icon_man)
            if (!TextUtils.isEmpty(paMain.photoUrl))
                Glide.with(this)
                    .load(paMain.photoUrl.replace("https", "http"))
                    .transform(GlideRoundTransform(this, 3))
                    .placeholder(R.mipmap.icon_corner_man)
                    .error(R.mipmap.icon_corner_man)
                    .into(resume_preview_photo_iv)
        }
        // Age is shown as the number followed by "岁", so an age of 25 shows as "25岁".
        resume_preview_age_tv.text = paMain.age.toString() + "岁"//年龄

        // A non-empty mapPlace takes precedence over livePlaceValue for the current residence.
        if (TextUtils.isEmpty(paMain.mapPlace)) {
            resume_preview_live_place_tv.text = paMain.livePlaceValue//现居地
        } else {
            resume_preview_live_place_tv.text = paMain.mapPlace//现居地
        }

        resume_preview_born_place_tv.text = paMain.accountPlaceValue//户籍
        resume_preview_grow_place_tv.text = paMain.growPlaceValue//生源地
        resume_preview_live_phone_tv.text = paMain.mobile//手机号码
        // An empty mobileVerifyDate means unverified and selects the unverified icon. Any
        // non-empty value selects the verified icon.
        if (TextUtils.isEmpty(paMain.mobileVerifyDate)) {
            val drawable = ContextCompat.getDrawable(this@MyResumePreviewActivity, R.mipmap.icon_unrenzheng)
            // setCompoundDrawables does not size the drawable, so bounds are set to its minimum
            // size. Without them the icon would not show at the correct size.
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            resume_preview_live_phone_tv.setCompoundDrawables(drawable, null, null, null)//绘制在左边
        } else {
            val drawable = ContextCompat.getDrawable(this@MyResumePreviewActivity, R.mipmap.icon_renzhenged)
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            resume_preview_live_phone_tv.setCompoundDrawables(drawable, null, null, null)//绘制在左边
        }

        // Emails containing "your_email" are hidden entirely. Every other value, including an
        // empty one, is shown with a verified or unverified icon based on emailVerifyDate.
        if (!TextUtils.isEmpty(paMain.email) && paMain.email.contains("your_email")) {
            resume_preview_live_email_tv.visibility = View.GONE
        } else {
            resume_preview_live_email_tv.visibility = View.VISIBLE
            resume_preview_live_email_tv.text = paMain.email//邮箱
            if (TextUtils.isEmpty(paMain.emailVerifyDate)) {
                val drawable = ContextCompat.getDrawable(this@MyResumePreviewActivity, R.mipmap.icon_unrenzheng)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                resume_preview_live_email_tv.setCompoundDrawables(drawable, null, null, null)//绘制在左边
            } else {
                val drawable = ContextCompat.getDrawable(this@MyResumePreviewActivity, R.mipmap.icon_renzhenged)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                resume_preview_live_email_tv.setCompoundDrawables(drawable, null, null, null)//绘制在左边
            }
        }

        //经验信息
        resume_preview_career_status_tv.text = paMain.careerStatusValue//工作状态
        // Both an empty value and the literal string "null" are skipped. In those cases the view
        // keeps its previous text instead of being cleared.
        if (!TextUtils.isEmpty(cvMain.relatedWorkYearsValue) && "null" != cvMain.relatedWorkYearsValue) {
            resume_preview_career_time_tv.text = cvMain.relatedWorkYearsValue//从业时间
        }
        // employType is an id, not display text. It is turned into a label through a DbManager
        // lookup, and the lookup runs only when the id is non-empty.
        if (null != cvMain.employType && !TextUtils.isEmpty(cvMain.employType)) {
            resume_preview_career_xingzhi_tv.text = DbManager(this).getWorkTypeByID(cvMain.employType).value//工作性质
        }
        resume_preview_career_salary_tv.text = cvMain.salary//期望月薪
        resume_preview_career_place_tv.text = cvMain.cvJobPlace//工作地点
        resume_preview_career_job_type_tv.text = cvMain.cvJobType//职位类型
        resume_preview_career_hangye_tv.text = cvMain.cvIndustry//期望行业
    }

    /**
     * The popup is created once, before any data arrives. Its button handlers read the share
     * fields only when tapped, so they pick up values set later by the request.
     */
    private fun initPhotoPopupWindown() {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.popup_share_layout, null)
        // The popup spans the full width, wraps its height, and is focusable so that it takes
        // touches while shown.
        popupWindow = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)

        setPopupWindowView(view)

        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        // Dismissal by other means, such as touching outside or pressing back, is handled by
        // PopupListener. The button handlers also call backgroundAlpha(1f) themselves.
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView(view: View) {
        val popup_share_layout_copy_tv = view.findViewById<View>(R.id.popup_share_layout_copy_tv) as TextView//复制链接
        val popup_share_layout_pic_tv = view.findViewById<View>(R.id.popup_share_layout_pic_tv) as TextView//生成图片
        val popup_share_layout_wechat_friend_tv = view.findViewById<View>(R.id.popup_share_layout_wechat_friend_tv) as TextView//微信好友
        val popup_share_layout_wechat_tv = view.findViewById<View>(R.id.popup_share_layout_wechat_tv) as TextView//朋友圈
        val popup_share_layout_qq_tv = view.findViewById<View>(R.id.popup_share_layout_qq_tv) as TextView//QQ
        val popup_share_layout_cancel_tv = view.findViewById<View>(R.id.popup_share_layout_cancel_tv) as TextView//取消


        // The copy handler shows the toast and closes the popup before writing to the clipboard.
        // It copies shareUrl as a raw URI clip labelled "Label".
        popup_share_layout_copy_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toast("已复制")
                popupWindow!!.dismiss()
                backgroundAlpha(1f)

                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val uri = Uri.parse(shareUrl)
                val clipData = ClipData.newRawUri("Label", uri)
                cmb.setPrimaryClip(clipData)
            }
        })
        // Opens GenerateResumeImageActivity with the same cvId under the same "cvId" extra key
        // that this screen reads.
        popup_share_layout_pic_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //生成图片
                startActivity(Intent(this@MyResumePreviewActivity, GenerateResumeImageActivity::class.java).putExtra("cvId", cvId))
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        popup_share_layout_wechat_friend_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ShareSDK is called only if the WeChat package is installed. If it is not, a
                // toast is shown. Either way the popup closes.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.share(Wechat.NAME, title, text, shareUrl, MyContant.WECHAT_SHARE_LOGO)
                } else {
                    toast("您当前尚未安装微信客户端")
                }
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        popup_share_layout_wechat_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    //微信朋友圈
                    ShareSdkUtils.share(WechatMoments.NAME, title, text, shareUrl, MyContant.WECHAT_SHARE_LOGO)
                } else {
                    toast("您当前尚未安装微信客户端")
                }
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        popup_share_layout_qq_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks for the QQ package before sharing. The QQ share uses the same
                // WECHAT_SHARE_LOGO image as the WeChat targets.
                if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                    //QQ
                    ShareSdkUtils.share(QQ.NAME, title, text, shareUrl, MyContant.WECHAT_SHARE_LOGO)
                } else {
                    toast("您当前尚未安装QQ客户端")
                }
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        // Closes the popup without any share action and restores the background alpha.
        popup_share_layout_cancel_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
    }


    override fun annexClick(position: Int) {

    }

    override fun AnnexDeleteListener(position: Int) {

    }

    /**
     * 刷新技能标签
     */
    private fun refreshRecentSelect() {
        // Removes the old chips first, so each call shows exactly the current tag list with no
        // leftovers.
        resume_preview_skill_tag_fl.removeAllViews()
        val copyList = ArrayList<String>()
        // The chips are built from a copy of the list. Empty pieces produced by consecutive "@"
        // characters still become chips.
        copyList.addAll(mSkillTagList!!)
        for (data in copyList) {
            val textView = TextView(this)
            textView.text = data
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins of 3dp horizontally and 5dp vertically are converted to pixels with
            // Common.dip2px so spacing looks the same on every screen density.
            lp.setMargins(Common.dip2px(this, 3f), Common.dip2px(this, 5f), Common.dip2px(this, 3f), Common.dip2px(this, 5f))
            textView.layoutParams = lp
            textView.setTextColor(ContextCompat.getColor(this, R.color.white))
            textView.setPadding(Common.dip2px(this, 7f), Common.dip2px(this, 1f), Common.dip2px(this, 7f), Common.dip2px(this, 1f))
            // Each chip shows one line and cuts long tags with an ellipsis at the end, drawn as
            // white text on the red rounded background.
            textView.maxLines = 1
            textView.setBackgroundResource(R.drawable.shape_red_corner_10_bg)
            textView.compoundDrawablePadding = Common.dip2px(this, 4f)
            textView.ellipsize = TextUtils.TruncateAt.END
            resume_preview_skill_tag_fl.addView(textView)
        }
    }

}
