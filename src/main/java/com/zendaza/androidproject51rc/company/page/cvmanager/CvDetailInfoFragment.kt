/*
 * Loads one CV by its second id (plus an optional job id) and shows it in one page of the host
 * activity's pager. initView creates one list per section, gives each to its adapter, and then
 * calls requestCvDetail. On success, setShowCvDetail fills the basic fields, refills the section
 * lists in place and shows or hides each section. It then measures every section and sends the
 * heights to CvDetailActivity through requestHeight. The raw record goes to the same activity
 * through getCvDetailTab, so the host must be a CvDetailActivity. Tapping an attachment runs
 * cvClickListener, which asks for storage permission and then calls goDownload; goDownload either
 * offers to open a file that already exists at the computed path or downloads it there.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import androidx.core.os.bundleOf
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CvDetailAssReportAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailCertAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailEduExpAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailFuJianExpAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailLagunageExpAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailProjectAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailTrainingAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailWorkExpAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDetailHeightBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.FileDownloadUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.FileUtils
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.FlowLayout
import com.zendaza.androidproject51rc.view.MyCpViewPager
import com.zendaza.androidproject51rc.view.MyGridView
import com.zendaza.androidproject51rc.view.MyListView
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * Implements CvDetailFJListener so the attachment adapter, built with this fragment, can report a
 * tapped attachment's position to cvClickListener.
 */
class CvDetailInfoFragment() : BaseFragment(),CvDetailFuJianExpAdapter.CvDetailFJListener {
    // The framework rebuilds the fragment without arguments after a rotation or a restore, so what
    // it is built with is kept in its arguments, and the pager is the activity's.
    val mViewPager: MyCpViewPager get() = requireActivity().findViewById(R.id.cv_detail_vp)
    /**
     * The page index this fragment's root view is registered under in the pager. requireArguments
     * throws when the fragment was created with the no-argument constructor and never given
     * arguments.
     */
    val fragmentID: Int get() = requireArguments().getInt("fragmentID")
    /**
     * A missing key reads as an empty string. An empty jobId is left out of the request query, and
     * an empty cvSecondId stops the request entirely.
     */
    val jobId: String get() = requireArguments().getString("jobId", "")
    val cvSecondId: String get() = requireArguments().getString("cvSecondId", "")

    /**
     * Copies all three values into the argument bundle, which the getters above read back on every
     * access.
     */
    constructor(fragmentID: Int, jobId: String, cvSecondId: String) : this() {
        arguments = bundleOf("fragmentID" to fragmentID, "jobId" to jobId, "cvSecondId" to cvSecondId)
    }

    /**
     * Each adapter is built in initView over one of the lists below and is told to redraw after
     * that list is refilled.
     */
    private lateinit var mWorkExpAdapter: CvDetailWorkExpAdapter
    private lateinit var mCvDetailEduExpAdapter: CvDetailEduExpAdapter
    private lateinit var mCvDetailProjectAdapter: CvDetailProjectAdapter
    private lateinit var mCvDetailTrainingAdapter: CvDetailTrainingAdapter
    private lateinit var mCvDetailLagunageExpAdapter: CvDetailLagunageExpAdapter
    private lateinit var mCvDetailCertAdapter: CvDetailCertAdapter
    private lateinit var mCvDetailFuJianExpAdapter: CvDetailFuJianExpAdapter
    private lateinit var mCvDetailAssReportAdapter: CvDetailAssReportAdapter

    /**
     * Created once in initView and afterwards changed only by clear and addAll, so each list stays
     * the same object that was handed to its adapter.
     */
    private lateinit var mWorkExpList : ArrayList<CvDetailBean.ExperienceBean>
    private lateinit var mEducationList : ArrayList<CvDetailBean.EducationBean>
    private lateinit var mProjectList : ArrayList<CvDetailBean.ProjectBean>
    private lateinit var mTrainingList : ArrayList<CvDetailBean.TrainingBean>
    private lateinit var mLanguageList : ArrayList<CvDetailBean.LanguageBean>
    private lateinit var mCertList : ArrayList<CvDetailBean.AppendixBean>
    private lateinit var mAssessReportList : ArrayList<CvDetailBean.AssessBean>
    private lateinit var mFuJianList : ArrayList<CvDetailBean.AttachmentBean>

    /**
     * Null until the first successful response. Attachments are only listed from it, so
     * goDownload, which dereferences it with !!, is reached only after it has been set.
     */
    private var mCvDetailBean : CvDetailBean ?= null


    /**
     * Set to true when a download is confirmed, which blocks a second start from the same dialog.
     * It is reset to false at the start of each goDownload call.
     */
    private var isDownLoadIng = false

    private var mMyLoadingDialog: MyLoadingDialog ?= null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so that it exists before onViewCreated starts the request. The request
        // callbacks use it with !!.
        mMyLoadingDialog = MyLoadingDialog(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        val mView : View = inflater.inflate(R.layout.fragment_cv_detail_info, container, false)
        //登记到ViewPager中对应的位置
        mViewPager.setObjectForPosition(mView,fragmentID)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView has to come first because it builds the lists and adapters and then starts the
        // network load.
        initView()
        viewListener()
    }

    private fun initView() {
        // Each section follows the same pattern: a new empty list, an adapter over it, and the
        // adapter set on that section's list or grid view. Attachments and assessment reports use
        // grids; the other sections use lists.
        mWorkExpList = ArrayList<CvDetailBean.ExperienceBean>()
        mWorkExpAdapter = CvDetailWorkExpAdapter(activity, mWorkExpList)
        requireView().findViewById<MyListView>(R.id.cv_detail_work_exp_lv).adapter = mWorkExpAdapter
        mEducationList = ArrayList<CvDetailBean.EducationBean>()
        mCvDetailEduExpAdapter = CvDetailEduExpAdapter(activity, mEducationList)
        requireView().findViewById<MyListView>(R.id.cv_detail_education_lv).adapter = mCvDetailEduExpAdapter
        mProjectList = ArrayList<CvDetailBean.ProjectBean>()
        mCvDetailProjectAdapter = CvDetailProjectAdapter(activity, mProjectList)
        requireView().findViewById<MyListView>(R.id.cv_detail_project_lv).adapter = mCvDetailProjectAdapter
        mTrainingList = ArrayList<CvDetailBean.TrainingBean>()
        mCvDetailTrainingAdapter = CvDetailTrainingAdapter(activity, mTrainingList)
        requireView().findViewById<MyListView>(R.id.cv_detail_training_lv).adapter = mCvDetailTrainingAdapter
        mLanguageList = ArrayList<CvDetailBean.LanguageBean>()
        mCvDetailLagunageExpAdapter = CvDetailLagunageExpAdapter(activity, mLanguageList)
        requireView().findViewById<MyListView>(R.id.cv_detail_language_lv).adapter = mCvDetailLagunageExpAdapter
        mCertList = ArrayList<CvDetailBean.AppendixBean>()
        mCvDetailCertAdapter = CvDetailCertAdapter(activity, mCertList)
        requireView().findViewById<MyListView>(R.id.cv_detail_cert_lv).adapter = mCvDetailCertAdapter
        mFuJianList = ArrayList<CvDetailBean.AttachmentBean>()
        mCvDetailFuJianExpAdapter = CvDetailFuJianExpAdapter(activity, mFuJianList,this)
        requireView().findViewById<MyGridView>(R.id.cv_detail_fujian_gv).adapter = mCvDetailFuJianExpAdapter
        mAssessReportList = ArrayList<CvDetailBean.AssessBean>()
        mCvDetailAssReportAdapter = CvDetailAssReportAdapter(activity, mAssessReportList)
        requireView().findViewById<MyGridView>(R.id.cv_detail_assess_report_gv).adapter = mCvDetailAssReportAdapter
        // Called last, so every list and adapter exists before any response can arrive.
        requestCvDetail()
    }

    //加载简历详情
    fun requestCvDetail(){
        // With an empty cvSecondId no request is made, no loading dialog is shown, and every
        // section keeps its layout default.
        if(!TextUtils.isEmpty(cvSecondId)){
            mMyLoadingDialog!!.show()
            // Worked example: cvSecondId "12" with jobId "" gives "?id=12"; with jobId "7" it
            // gives "?id=12&jobId=7". Both values are inserted as they are.
            var mParams = if(TextUtils.isEmpty(jobId)){
                "?id=$cvSecondId"
            }else{
                "?id=$cvSecondId&jobId=$jobId"
            }
            ApiRequest.requestCvDetail(mParams,object :
                OkHttpUtils.ResultCallback<ArrayList<CvDetailBean>>() {
                // The dialog is dismissed before the attachment check so it closes even when the
                // fragment is gone. The early return matters because setShowCvDetail calls
                // requireView, which throws when there is no view.
                override fun onSuccess(response: ArrayList<CvDetailBean>) {
                    mMyLoadingDialog!!.dismiss()
                    if(!isAdded || this@CvDetailInfoFragment.view == null) return
                    //简历详情返回的是List集合，取第一条
                    if(response.size>0){
                        // Only the first element is used, and an empty response leaves the screen
                        // as it is. The same element is also passed to the host activity.
                        setShowCvDetail(response.get(0))
                        //同时传给Parent
                        (activity as CvDetailActivity).getCvDetailTab(response.get(0))
                    }
                }
                // A failure message that is exactly "[]" is not shown; any other message is
                // toasted.
                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    if(msg!="[]"){
                        toast(msg)
                    }
                }
            })
        }
    }

    //加载页面数据
    private fun setShowCvDetail(cvDetailBean: CvDetailBean){
        // Kept so that goDownload can look up an attachment by the same position the attachment
        // adapter reports.
        mCvDetailBean = cvDetailBean
        //先设置基本信息
        if(!TextUtils.isEmpty(mCvDetailBean!!.paMain.mapPlace)){
            // With a map place, the text is the live place and the map place joined by one space,
            // for example "A" and "B" become "A B". With no map place, only the live place is
            // shown.
            requireView().findViewById<TextView>(R.id.cv_detail_info_liveplace_tv).setText(mCvDetailBean!!.paMain.livePlaceValue +" "+mCvDetailBean!!.paMain.mapPlace)
        }else{
            requireView().findViewById<TextView>(R.id.cv_detail_info_liveplace_tv).setText(mCvDetailBean!!.paMain.livePlaceValue)
        }
        requireView().findViewById<TextView>(R.id.cv_detail_info_accountplace_tv).setText(mCvDetailBean!!.paMain.accountPlaceValue)
        requireView().findViewById<TextView>(R.id.cv_detail_info_groupplace_tv).setText(mCvDetailBean!!.paMain.growPlaceValue)
        //身高、民族、婚姻状况为空时不显示
        if(TextUtils.isEmpty(mCvDetailBean!!.paMain.height)){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_shengao_ll).visibility = View.GONE
        }else{
            // Visibility is set back to VISIBLE explicitly because a later requestCvDetail call
            // reuses the same views, and an earlier empty value may have hidden the row.
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_shengao_ll).visibility = View.VISIBLE
            // The unit is appended to the raw value, so "175" is shown as "175CM".
            requireView().findViewById<TextView>(R.id.cv_detail_info_shengao_tv).setText(mCvDetailBean!!.paMain.height+"CM")
        }
        if(TextUtils.isEmpty(mCvDetailBean!!.paMain.nationValue)){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_nation_ll).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_nation_ll).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.cv_detail_info_nation_tv).setText(mCvDetailBean!!.paMain.nationValue)
        }
        if(TextUtils.isEmpty(mCvDetailBean!!.paMain.marriageValue)){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_hunyin_ll).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_hunyin_ll).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.cv_detail_info_hunyin_tv).setText(mCvDetailBean!!.paMain.marriageValue)
        }
        //求职意向
        requireView().findViewById<TextView>(R.id.cv_detail_info_workyear_tv).setText(mCvDetailBean!!.cvMain.relatedWorkYearsValue)
        requireView().findViewById<TextView>(R.id.cv_detail_info_worktype_tv).setText(mCvDetailBean!!.cvMain.employTypeValue)
        requireView().findViewById<TextView>(R.id.cv_detail_info_salary_tv).setText(mCvDetailBean!!.cvMain.salary)
        requireView().findViewById<TextView>(R.id.cv_detail_info_workplace_tv).setText(mCvDetailBean!!.cvMain.cvJobPlace)
        requireView().findViewById<TextView>(R.id.cv_detail_info_jobtype_tv).setText(mCvDetailBean!!.cvMain.cvJobType)
        // The industry row follows the same rule as the personal rows: shown with its value when
        // the value is not empty, hidden otherwise.
        if(!TextUtils.isEmpty(mCvDetailBean!!.cvMain.cvIndustry)){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_industry_ll).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.cv_detail_info_industry_tv).setText(mCvDetailBean!!.cvMain.cvIndustry)
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_industry_ll).visibility = View.GONE
        }
        //在这里先把Adapter中的数据清空
        mWorkExpList.clear()
        // All lists are emptied before any of them is refilled, so loading twice shows the second
        // record instead of adding it to the first.
        mEducationList.clear()
        mProjectList.clear()
        mTrainingList.clear()
        mLanguageList.clear()
        mCertList.clear()
        mFuJianList.clear()
        mAssessReportList.clear()
        //如果没有工作经验名头都不显示
        if(mCvDetailBean!!.experience!= null && mCvDetailBean!!.experience.size>0){
            // A section is shown only when its source list is non-null and non-empty.
            // notifyDataSetChanged follows addAll so the list view draws the new rows. When the
            // source is empty, the whole section is hidden instead.
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_exp_parent_ll).visibility = View.VISIBLE
            mWorkExpList.addAll(mCvDetailBean!!.experience)
            mWorkExpAdapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_exp_parent_ll).visibility = View.GONE
        }
        if(mCvDetailBean!!.education!= null &&  mCvDetailBean!!.education.size>0){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_edu_parent_ll).visibility = View.VISIBLE
            mEducationList.addAll(mCvDetailBean!!.education)
            mCvDetailEduExpAdapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_edu_parent_ll).visibility = View.GONE
        }
        if(mCvDetailBean!!.project!= null && mCvDetailBean!!.project.size>0){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_project_parent_ll).visibility = View.VISIBLE
            mProjectList.addAll(mCvDetailBean!!.project)
            mCvDetailProjectAdapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_project_parent_ll).visibility = View.GONE
        }
        if(mCvDetailBean!!.training!= null && mCvDetailBean!!.training.size>0){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_training_parent_ll).visibility = View.VISIBLE
            mTrainingList.addAll(mCvDetailBean!!.training)
            mCvDetailTrainingAdapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_training_parent_ll).visibility = View.GONE
        }

        // The speciality row's visibility is set only when tags are present. With empty tags, the
        // tag section is hidden and the speciality row keeps whatever state it already had.
        if(TextUtils.isEmpty(mCvDetailBean!!.cvMain.cvTags)){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_ability_tag_parent_ll).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_ability_tag_parent_ll).visibility = View.VISIBLE
            // The !! cannot fail here, because TextUtils.isEmpty returned false, which means the
            // value is not null.
            refreshRecentSelect(mCvDetailBean!!.cvMain.cvTags!!)
            if(TextUtils.isEmpty(mCvDetailBean!!.cvMain.speciality)){
                requireView().findViewById<LinearLayout>(R.id.cv_detail_info_ability_des_ll).visibility = View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.cv_detail_info_ability_des_ll).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.cv_detail_info_ability_des_tv).setText(mCvDetailBean!!.cvMain.speciality)
            }
        }
        if(mCvDetailBean!!.language!= null && mCvDetailBean!!.language.size>0){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_launage_parent_ll).visibility = View.VISIBLE
            mLanguageList.addAll(mCvDetailBean!!.language)
            mCvDetailLagunageExpAdapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_launage_parent_ll).visibility = View.GONE
        }
        if(mCvDetailBean!!.appendix!= null && mCvDetailBean!!.appendix.size>0){
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_cert_parent_ll).visibility = View.VISIBLE
            mCertList.addAll(mCvDetailBean!!.appendix)
            mCvDetailCertAdapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_cert_parent_ll).visibility = View.GONE
        }
        //附件只对特定会员等级显示
        if(SharePreferenceManager.getInstance().cpMain != null && (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3 || (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2 && mCvDetailBean!!.cvMain.isOpen))){
            // Attachments are offered only when a stored company record exists and its memberType
            // is 3, or when memberType is 2 and the CV's isOpen is true. For example, memberType 2
            // with isOpen false hides the section even when attachments exist.
            if(mCvDetailBean!!.attachment!= null && mCvDetailBean!!.attachment.size>0){
                requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_parent_ll).visibility = View.VISIBLE
                mFuJianList.addAll(mCvDetailBean!!.attachment)
                mCvDetailFuJianExpAdapter.notifyDataSetChanged()
            }else{
                requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_parent_ll).visibility = View.GONE
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_parent_ll).visibility = View.GONE
        }
        //接下来进行高度设置,此时单个列表的高度可以由measuredHeight获取
        var mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED)
        // Both measure specs are UNSPECIFIED with size 0, so each layout reports the height its
        // content asks for, not a height limited by the screen.
        var mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED)
        requireView().findViewById<LinearLayout>(R.id.cv_detail_example_ll1).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        // heigh1 is the reference height. A section whose measured height equals it is reported as
        // 0; this applies to every section except the tags.
        var heigh1 = requireView().findViewById<LinearLayout>(R.id.cv_detail_example_ll1).measuredHeight
        requireView().findViewById<LinearLayout>(R.id.cv_detail_example_ll2).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        // heigh2 plays the same role for the tag section only.
        var heigh2 = requireView().findViewById<LinearLayout>(R.id.cv_detail_example_ll2).measuredHeight
        //基本信息
        requireView().findViewById<LinearLayout>(R.id.cv_detail_baseinfo_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        // The basic info and intention heights are passed on as measured, with no comparison
        // against the reference.
        var heightBaseInfo = requireView().findViewById<LinearLayout>(R.id.cv_detail_baseinfo_parent_ll).measuredHeight
        requireView().findViewById<LinearLayout>(R.id.cv_detail_qzyx_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        var heightWxInfo = requireView().findViewById<LinearLayout>(R.id.cv_detail_qzyx_parent_ll).measuredHeight
        requireView().findViewById<LinearLayout>(R.id.cv_detail_work_exp_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        // Worked example: if heigh1 is 120 and the work section measures 120, heightWorkExp is 0;
        // if it measures 480, heightWorkExp is 480.
        var heightWorkExp = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_work_exp_parent_ll).measuredHeight == heigh1){
            0
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_exp_parent_ll).measuredHeight
        }
        requireView().findViewById<LinearLayout>(R.id.cv_detail_work_edu_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        var heightEduExp = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_work_edu_parent_ll).measuredHeight == heigh1){
            0
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_edu_parent_ll).measuredHeight
        }
        requireView().findViewById<LinearLayout>(R.id.cv_detail_work_project_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        var heightProject = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_work_project_parent_ll).measuredHeight == heigh1){
            0
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_project_parent_ll).measuredHeight
        }
        requireView().findViewById<LinearLayout>(R.id.cv_detail_work_training_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        var heightTraining = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_work_training_parent_ll).measuredHeight == heigh1){
            0
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_training_parent_ll).measuredHeight
        }
        requireView().findViewById<LinearLayout>(R.id.cv_detail_info_ability_tag_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        //标签与技能描述高度
        var heightSkill = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_info_ability_tag_parent_ll).measuredHeight == heigh2){
            0
        }else{
            // A tag section that differs from heigh2 is reported at half its height, using integer
            // division: 300 gives 150, and 301 also gives 150.
            requireView().findViewById<LinearLayout>(R.id.cv_detail_info_ability_tag_parent_ll).measuredHeight/2
        }
        requireView().findViewById<LinearLayout>(R.id.cv_detail_work_launage_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        var heightLanguage = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_work_launage_parent_ll).measuredHeight == heigh1){
            0
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_launage_parent_ll).measuredHeight
        }
        requireView().findViewById<LinearLayout>(R.id.cv_detail_work_cert_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        var heightCert = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_work_cert_parent_ll).measuredHeight == heigh1){
            0
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_cert_parent_ll).measuredHeight
        }
        requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_parent_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        var heightFuJian = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_parent_ll).measuredHeight == heigh1){
            0
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_parent_ll).measuredHeight
        }
        //评估报告高度
        requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_report_ll).measure(mWidthMeasureSpec,mHeightMeasureSpec)
        // The report height is the last of the eleven values given to requestHeight. The order is
        // base info, intention, work, education, project, training, skills, language, certificate,
        // attachment, report.
        var heightReport = if(requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_report_ll).measuredHeight == heigh1){
            0
        }else{
            requireView().findViewById<LinearLayout>(R.id.cv_detail_work_fujian_report_ll).measuredHeight
        }
        (activity as CvDetailActivity).requestHeight(CvDetailHeightBean(heightBaseInfo,heightWxInfo,heightWorkExp,heightEduExp,
            heightProject, heightTraining,heightSkill, heightLanguage,heightCert, heightFuJian, heightReport))
    }

    //显示能力标签

    private fun refreshRecentSelect(tags : String) {
        // Old chips are removed first, so a reload does not add a second copy of each tag.
        requireView().findViewById<FlowLayout>(R.id.cv_detail_info_ability_tag_fl).removeAllViews()
        // Tags are separated by "@", so "Java@Kotlin" gives two chips. "a@@b" or a trailing "@"
        // produces an empty chip.
        val mList = tags.split("@")
        for(item in mList){
            val mSkillFlowTv = TextView(activity)
            mSkillFlowTv.text=item
            mSkillFlowTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12F)
            // Each chip is one line high, cut off with an ellipsis at the end, and has fixed
            // margins and padding given in dp through Common.dip2px.
            val mParams : LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mParams.setMargins(Common.dip2px(activity,3f), Common.dip2px(activity,5f), Common.dip2px(activity,3f), Common.dip2px(activity,5f))
            mSkillFlowTv.layoutParams = mParams
            // activity!! throws when the fragment is no longer attached.
            mSkillFlowTv.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
            mSkillFlowTv.setPadding(Common.dip2px(activity,7f), Common.dip2px(activity,1f), Common.dip2px(activity,7f), Common.dip2px(activity,1f))
            mSkillFlowTv.maxLines = 1
            mSkillFlowTv.setBackgroundResource(R.drawable.shape_green_corner_10_bg)
            mSkillFlowTv.compoundDrawablePadding = Common.dip2px(activity,4f)
            mSkillFlowTv.ellipsize = TextUtils.TruncateAt.END
            requireView().findViewById<FlowLayout>(R.id.cv_detail_info_ability_tag_fl).addView(mSkillFlowTv)
        }

    }

    /**
     * Receives the position the attachment adapter reports; it indexes the record's attachment
     * list.
     */
    override fun cvClickListener(position: Int) {
        //先申请存储权限，再下载附件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEach emits one result per permission. throttleFirst keeps the first result
            // and drops any that arrive within the next 2000 ms, so when both results come
            // together, only the first one decides what happens.
            RxPermissions(activity!!).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        goDownload(position)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // A denial that can still be asked again only shows a toast. A denial that
                        // can no longer be asked shows a dialog instead.
                        toast("您已拒绝开启存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(activity,"您未开通存储权限，无法进行下载","拒绝","去设置",object : PaHintDialogUtil.DialogOnclickListener{
                            // This dialog callback opens the system details screen for this app's
                            // package, where storage permission can be turned on.
                            override fun DialogTwoCancel() {
                                val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", activity!!.packageName, null)
                                i.data = uri
                                startActivity(i)
                            }
                            override fun DialogOneConfirm() {}
                            override fun DialogTwoConfirm() {}
                        })
                    }
                }
        }else{
            // Below API 23 permissions are granted at install time, so the download path is
            // entered directly.
            goDownload(position)
        }
    }

    /**下载文件**/
    fun goDownload(position: Int) {
        // Resetting here lets each new dialog start one download.
        isDownLoadIng = false
        var sdPath = Environment.getExternalStorageDirectory()
        // On API 29 and later, the app-specific external pictures directory replaces the root of
        // external storage.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            sdPath =  activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        }
        // java.util.Base64 is available from API 26, so newer devices name the folder by encoding
        // cvSecondId (for example "12" becomes "MTI="). Older devices join paMain.id and
        // cvSecondId into the name.
        val fileName = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            Base64.getEncoder().encodeToString(cvSecondId.toByteArray()) as String
        }else{
            "${mCvDetailBean!!.paMain.id}$cvSecondId"
        }
        // Both branches build the same path: the checked directory, then "qlrcFile", then the
        // per-CV folder name.
        val  downLoadPlace = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            FileHelper.checkDirPath(sdPath!!.absolutePath + "/") + "qlrcFile" + File.separator + fileName

        }else{
            FileHelper.checkDirPath(sdPath.absolutePath + "/") +"qlrcFile" + File.separator + fileName
        }

        // Only the last path part of the server file name is used, so the local file always lands
        // directly inside downLoadPlace.
        val attachmentName = localFileName(mCvDetailBean!!.attachment!!.get(position)!!.fileName)
        val filePath1 = "$downLoadPlace${File.separator}$attachmentName"
        val hasBeen = File(filePath1)
        // An existing file at that path means the dialog offers to open it instead of downloading
        // it again.
        if (hasBeen.exists()) {
            CpHintDialogUtil.showCommonDialog(activity, "", "确定要打开文件 ${mCvDetailBean!!.attachment!!.get(position)!!.fileName} 么？", "",0, "取消", "立即打开", object : CpHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {

                }

                override fun DialogTwoLeft() {

                }

                // The right-hand button, labelled as "open now", passes the local path to
                // FileUtils.JumpFileSelect.
                override fun DialogTwoRight() {
                    FileUtils.JumpFileSelect(activity,filePath1)
                }

                override fun DialogClose() {

                }

            })

        } else {
            val file = File(downLoadPlace)
            // The per-CV folder and any missing parents are created before the download starts.
            // The result of mkdirs is ignored.
            if(!file.exists()){
                file.mkdirs()
            }
            // The dialog is given the target path and returns its confirm button, which then shows
            // download progress.
            PaHintDialogUtil.showDownloadDialog(context, filePath1,"确定要下载文件：${mCvDetailBean!!.attachment!!.get(position)!!.fileName} 么？","立即下载","取消", object : PaHintDialogUtil.DialogDownLoadOnclickListener{
                override fun DialogCancel() {

                }
                override fun DialogConfirm(mDownLoad: Button) {
                    if(!isDownLoadIng){
                        isDownLoadIng = true
                        val fileDownloadUtil = FileDownloadUtil()
                        // Saves into downLoadPlace under attachmentName, which is the same path
                        // that filePath1 checks. A later tap therefore finds the file and offers
                        // to open it. fileUrl!! throws if the URL is null.
                        fileDownloadUtil.download(mCvDetailBean!!.attachment!!.get(position).fileUrl!!.replace("https","http") , downLoadPlace,attachmentName, object : FileDownloadUtil.OnDownloadListener {
                            /**下载成功之后的文件 */
                            override fun onDownloadSuccess(file: File) {
                            }
                            /**下载进度 */
                            override fun onDownloading(progress: Int) {
                                // The button text is changed only inside a post to the main
                                // looper, so progress reported from another thread still updates
                                // the view on the UI thread. A value of 100 switches the text to
                                // the finished label; any other value shows "已下载：N%".
                                Handler(Looper.getMainLooper()).post { mDownLoad.text = if(progress ==100){
                                    "下载完成，打开文件"
                                }else{
                                    "已下载："+progress+"%"
                                } }

                            }
                            /**下载异常信息 */
                            override fun onDownloadFailed(e: Exception) {
                                // The error is logged and the button shows the failure text.
                                // isDownLoadIng stays true, so pressing the same button again does
                                // nothing until goDownload runs again.
                                LogUtil.logE("======", "e=$e")
                                Handler(Looper.getMainLooper()).post { mDownLoad.text = "下载失败"  }

                            }
                        })
                    }
                }
            })
        }

    }
    private fun viewListener() {

    }

    private fun localFileName(name: String?): String {
        // Backslashes become slashes, and then File.name keeps the last part: "a\\b\\c.pdf" gives
        // "c.pdf", and "docs/../x.pdf" gives "x.pdf". A null name becomes "".
        val baseName = File((name ?: "").replace('\\', '/')).name
        // An empty result, ".", or ".." is replaced by "_", so the name can never point to the
        // folder itself or its parent.
        return if (baseName.isEmpty() || baseName == "." || baseName == "..") "_" else baseName
    }
}
