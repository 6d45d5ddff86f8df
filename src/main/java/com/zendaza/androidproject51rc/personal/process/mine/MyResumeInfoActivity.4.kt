package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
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
import com.zendaza.androidproject51rc.personal.bean.CvViewEducationBean
import com.zendaza.androidproject51rc.personal.bean.CvViewExperienceBean
import com.zendaza.androidproject51rc.personal.bean.CvViewLanguageBean
import com.zendaza.androidproject51rc.personal.bean.CvViewProjectBean
import com.zendaza.androidproject51rc.personal.bean.CvViewTrainingBean
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.view.MyGridView
import com.zendaza.androidproject51rc.view.MyListView
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * This screen shows one resume (cvId) section by section, with per-section add rows and share
 * data. It also receives attachment callbacks from AnnexAdapter.
 */
class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {

    internal var mMyLoadingDialog: MyLoadingDialog? = null
    private var mEducationBgList: ArrayList<CvViewEducationBean>? = null
    private var mEducationBgAdapter: EducationBgAdapter? = null

    private var mWorkExperienceList: ArrayList<CvViewExperienceBean>? = null
    private var mWorkExperienceAdapter: WorkExperienceAdapter? = null

    private var mLanguageList: ArrayList<CvViewLanguageBean>? = null
    private var mLaguangeAdapter: LaguangeAdapter? = null

    private var mTrainingExpList: ArrayList<CvViewTrainingBean>? = null
    private var mTrainingExpAdapter: TrainingExpAdapter? = null

    private var mProjectExpList: ArrayList<CvViewProjectBean>? = null
    private var mProjectExpAdapter: ProjectExpAdapter? = null

    private var mCertificateList: ArrayList<CvViewAppendisBean>? = null
    private var mCertificateAdapter: CertificateAdapter? = null

    private var mAnnexList: ArrayList<CvViewAttachmentBean>? = null
    private var mAnnexAdapter: AnnexAdapter? = null

    private var mSkillTagList: ArrayList<String>? = null

    private var cvId: String = ""
    /**
     * These hold the millisecond timestamp strings from the most recent load. They are reused only
     * by the 30-day check.
     */
    private var refreshData:String?=null
    private var currentTime1:String?=null

    private var mCvViewBean: CvViewBean? = null
    private var mCvName: String? = null

    // Share title, text and link built from the loaded resume
    private var title: String? = null
    private var text: String? = null
    private var shareUrl: String? = null

    fun requestCvInfoData() {
        val activity = this
        // mMyLoadingDialog must be created before this runs. It is dismissed on both the success
        // and failure paths.
        activity.mMyLoadingDialog!!.show()
        ApiRequest.requestCvInfoData(activity.cvId, object : OkHttpUtils.ResultCallback<CvViewBean>() {
            override fun onSuccess(response: CvViewBean) {
                val activity = this@MyResumeInfoActivity
                activity.mMyLoadingDialog!!.dismiss()

                // A successful load always swaps the empty-state layout for the data layout.
                // onFailure leaves both untouched.
                val myResumeInfoNullRL = findViewById(R.id.resume_info_null_rl) as RelativeLayout
                myResumeInfoNullRL.visibility = View.GONE

                val myResumeInfoDataRL = findViewById(R.id.resume_info_data_rl) as RelativeLayout
                myResumeInfoDataRL.visibility = View.VISIBLE

                val activity1 = this@MyResumeInfoActivity
                // mCvViewBean is set before the share fields below, because those read it back
                // through mCvViewBean rather than response.
                activity1.mCvViewBean = response
                activity.mCvName = response.cvMain!!.name

                val cvTitle = this@MyResumeInfoActivity.findViewById(R.id.resume_info_title_tv) as TextView
                cvTitle.text = response.cvMain!!.name

                val myResumeInfoScoreTv = findViewById(R.id.resume_info_score_tv) as TextView
                val score = this@MyResumeInfoActivity.calculationScore(response.cvMain!!.cvLevel)
                myResumeInfoScoreTv.text = "" + score + "分"
                // Only cvStatus > 0 gets a score-based hint, checked highest band first. A score
                // below 60 matches no branch, so the hint TextView keeps whatever text it already
                // had. cvStatus of 0 or less always shows the incomplete-resume hint.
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

                // The pattern has no explicit locale or time zone, so dates are formatted with the
                // device defaults.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                // A non-empty topEndDate means the resume is currently topped. The top badge then
                // shows, and the hint line gives the expiry formatted with sdf instead of the
                // view-count prompt.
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

                    // The view-count upsell hint appears only when the resume is not topped and
                    // has been viewed 5 times or fewer. Above 5, the hint line is hidden.
                    if (response.cvMain!!.viewNumber <= 5) {
                        val myResumeInfoTopHintTv = findViewById(R.id.resume_info_top_hint_tv) as TextView
                        myResumeInfoTopHintTv.visibility = View.VISIBLE
                        var viewText = "近期您的简历被浏览了" + response.cvMain!!.viewNumber + "次，购买简历置顶服务提升简" +
                                "历曝光度"
                        val viewNum = "" + response.cvMain!!.viewNumber
                        // The view count's digits are used as a regex, and every match is wrapped
                        // in a red font tag. The surrounding sentence has no other digits, so only
                        // the count itself is coloured.
                        viewText = viewText.replace(viewNum.toRegex(), "<font color='#FF4A33'>$viewNum</font>")
                        // Html.fromHtml(String, int) exists only from API 24 (N). Flag 0 is legacy
                        // mode. Older devices fall back to the single-argument overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val myResumeInfoTopHintTv2 = findViewById(R.id.resume_info_top_hint_tv) as TextView
                            myResumeInfoTopHintTv2.text = Html.fromHtml(viewText, 0)
                        } else {
                            val myResumeInfoTopHintTv2 = findViewById(R.id.resume_info_top_hint_tv) as TextView
                            myResumeInfoTopHintTv2.text = Html.fromHtml(viewText)
                        }
                    } else {
                        val myResumeInfoTopHintTv = findViewById(R.id.resume_info_top_hint_tv) as TextView
                        myResumeInfoTopHintTv.visibility = View.GONE
                    }
                }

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
                if (!TextUtils.isEmpty(response.cvMain!!.refreshDate)) {
                    val resumeInforefreshDateTv = findViewById(R.id.resume_info_refresh_date_tv) as TextView
                    resumeInforefreshDateTv.text = "更新时间：" + sdf.format(Common.toDate(response.cvMain!!.refreshDate))
                }
                // Compare current time and last refresh time in seconds; prompt after 30 days without update
                if(!TextUtils.isEmpty(response.cvMain!!.refreshDate)){
                    // Date().time is epoch milliseconds. Dropping the last three digits of its
                    // decimal string divides by 1000, so both times are compared in whole seconds.
                    // For example, "4500" becomes "4".
                    currentTime1=Date().time.toString()
                    var currentTime=0
                    // A string of three digits or fewer leaves the value at 0. The trimmed seconds
                    // must fit in Int (at most 2,147,483,647), or toInt throws.
                    if( currentTime1!!.length>3) {
                        currentTime=currentTime1!!.substring(0, currentTime1!!.length-3).toInt()
                    }
                    // The refresh date goes through the same millisecond-to-seconds trimming, so
                    // timeCount is a plain seconds difference.
                    refreshData=Common.toDate(response.cvMain!!.refreshDate).time.toString()
                    var refreshTime=0
                    if( refreshData!!.length>3) {
                        refreshTime=refreshData!!.substring(0, currentTime1!!.length-3).toInt()
                    }
                    val timeCount=(currentTime-refreshTime)
                    LogUtil.logE("======","currentTime="+currentTime+",refreshTime="+refreshTime+",timeCount="+timeCount)
                    // 30*24*60*60 = 2,592,000 seconds. A gap that large or larger opens the
                    // long-unupdated dialog with argument 1. A smaller gap, or a missing
                    // refreshDate, shows nothing.
                    if(timeCount>=30*24*60*60){
                        this@MyResumeInfoActivity.initCvLongUnUpdateDialog(1)
                    }
                }
                // paMain and cvMain are both required to be non-null in every successful response;
                // the !! calls throw otherwise.
                this@MyResumeInfoActivity.setShowPamAin(response.paMain!!, response.cvMain!!)


                val activity2 = this@MyResumeInfoActivity
                activity2.mEducationBgList = response.education
                val activity3 = this@MyResumeInfoActivity
                // Each load builds a fresh adapter over the newly received list and re-attaches
                // it. Lists from an earlier load are dropped rather than merged.
                activity2.mEducationBgAdapter = EducationBgAdapter(this@MyResumeInfoActivity, activity3.mEducationBgList, true)
                val myResumeInfoEduBgMLV = findViewById(R.id.resume_info_edu_bg_mlv) as MyListView
                myResumeInfoEduBgMLV.setAdapter(this@MyResumeInfoActivity.mEducationBgAdapter)
                // Each section hides its divider and add row once its list reaches a cap. The caps
                // are education 5, work 20, language 5, training 10, project 10, certificate 10
                // and attachment 3. A null list counts as under the cap, so the add row stays
                // visible.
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

                // mSkillTagList must already be non-null here. Clearing it before refilling keeps
                // a reload from duplicating tags. cvTags "a@b" yields the two tags "a" and "b".
                this@MyResumeInfoActivity.mSkillTagList!!.clear()
                if (!TextUtils.isEmpty(response.cvMain!!.cvTags)) {
                    this@MyResumeInfoActivity.mSkillTagList!!.addAll(response.cvMain!!.cvTags!!.split("@".toRegex()).toTypedArray())
                }
                // An empty or missing cvTags leaves the list empty, and the whole skill-tag block
                // is hidden. The speciality text is shown only alongside tags.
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
                // The activity is passed as the AnnexListener, so attachment events from this grid
                // come back to this class.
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
                // The share title is the person's name, "的简历-", the configured site's siteName,
                // and "网". It needs getWebSite to return a site for R.string.website_id, or the !!
                // throws.
                activity16.title = "" + activity16.mCvViewBean!!.paMain!!.name + "的简历-" + WebSiteManager().getWebSite(this@MyResumeInfoActivity.getString(R.string.website_id))!!.siteName + "网"
                val activity18 = this@MyResumeInfoActivity

                var workYearStr = ""
                // The share text uses "女" alone for one gender value. The other value gets "男|"
                // plus relatedWorkYears and "年". For example, with 3 years the text becomes
                // name|男|3年.
                if (activity18.mCvViewBean!!.paMain!!.isGender) {
                    workYearStr = "女"
                } else {
                    workYearStr = "男|" + activity18.mCvViewBean!!.cvMain!!.relatedWorkYears + "年"
                }

                activity18.text = "" + activity18.mCvViewBean!!.paMain!!.name + "|" + workYearStr

                val activity19 = this@MyResumeInfoActivity
                // The share link is the site's siteMurl plus the preview path, with this cvId, the
                // stored PaMain id and the stored Code as query values. getPaMain() must be
                // non-null here.
                activity19.shareUrl = WebSiteManager().getWebSite(this@MyResumeInfoActivity.getString(R.string.website_id))!!.siteMurl +
                        "/personal/cv/preview?id=" + this@MyResumeInfoActivity.cvId + "&PaMainID=" + SharePreferenceManager.
                        getInstance().getPaMain()!!.id + "&Code=" + SharePreferenceManager.getInstance().getCode()

                val activity20 = this@MyResumeInfoActivity
                // The first education entry's graduateCollage is appended only when the education
                // list is non-empty. A full text then reads name|男|3年|college.
                if (activity20.mCvViewBean!!.education != null && activity20.mCvViewBean!!.education!!.size > 0) {
                    val activity21 = this@MyResumeInfoActivity
                    activity21.text = "" + activity21.text + "|" + activity21.mCvViewBean!!.education!!.get(0).graduateCollage
                }

            }


            // On failure, only the dialog is dismissed and the message toasted. The previously
            // shown data and the share fields stay as they were.
            override fun onFailure(msg: String) {
                val activity = this@MyResumeInfoActivity
                activity.mMyLoadingDialog!!.dismiss()
                activity.toast(msg)
            }
        })
    }


}
