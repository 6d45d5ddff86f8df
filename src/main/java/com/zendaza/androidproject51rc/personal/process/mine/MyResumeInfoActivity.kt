package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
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
import com.zendaza.androidproject51rc.utils.DensityUtils
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_resume_info.*
import java.io.File
import java.util.ArrayList

class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {
    var mMyLoadingDialog: MyLoadingDialog? = null
    private var cvId: String = ""
    private var flag: Int = 0
    private var mCvViewBean: CvViewBean? = null
    private var score: String = ""
    private var h: Int = 0
    private var w: Int = 0
    private var mAddNewHeight: Int = 0
    private var height0: Int = 0
    private var height1: Int = 0
    private var height2: Int = 0
    private var height3: Int = 0
    private var height4: Int = 0
    private var height5: Int = 0
    private var height6: Int = 0
    private var height7: Int = 0
    private var height8: Int = 0
    private var height9: Int = 0
    private var mLineHeight: Int = 0
    private var height10: Int = 0
    private var height11: Int = 0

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
    private var mAnnexList: ArrayList<CvViewAttachmentBean>? = null
    private var mAnnexAdapter: AnnexAdapter? = null
    private var mSkillTagList: ArrayList<String>? = null
    private var mHintDialog: MyDialog? = null

    private var isDownLoadIng: Boolean = false
    private var popupWindow: PopupWindow? = null
    var popupWindow1: PopupWindow? = null
    private var tempFile: File? = null
    private var successUpFileName: String = ""
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    private val REQUEST_CROP_PHOTO = 102
    private val REQUEST_WORD = 103
    private var refreshData: String = ""
    private var currentTime1: String = ""
    private var mCvName: String = ""
    private val REQUEST_BACK_NAME = 104
    private var title: String = ""
    private var text: String = ""
    private var shareUrl: String = ""
    private var cameraImagePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_info)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        // The caller must put a "cvId" string extra, because a missing extra gives null and cannot
        // be stored in this non-null String.
        cvId = intent.getStringExtra("cvId")
        // Without a "flag" extra the screen falls back to 2.
        flag = intent.getIntExtra("flag", 2)

        // Starts as an empty list, so skill tags can be added to it without a null check.
        mSkillTagList = ArrayList()

        initSharePopupWindown()
        initPhotoPopupWindown()

        resume_info_tl.setSelectedTabIndicatorWidth(DensityUtils.dp2px(this, 25f))
        resume_info_tl.tabGravity = 1
        resume_info_tl.tabMode = 0
        resume_info_tl.addTab(resume_info_tl.newTab().setText("基本信息"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("求职意向"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("教育经历"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("工作经历"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("工作能力"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("语言能力"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("培训经历"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("项目经历"))
        resume_info_tl.addTab(resume_info_tl.newTab().setText("    证书    "))

        // Size 0 with UNSPECIFIED lets measure() report a view's natural size before any layout
        // pass has run. The same pair is kept in w and h for later measuring.
        w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        // This height, the 37dp in height0 and the measured row height are pixel values that
        // depend on screen density.
        mLineHeight = DensityUtils.dp2px(this@MyResumeInfoActivity, 10f)
        // Measured by hand here because in onCreate the view has not been laid out yet, and
        // measuredHeight would still be 0.
        resume_info_add_work_exp_ll!!.measure(w, h)
        mAddNewHeight = resume_info_add_work_exp_ll!!.measuredHeight
        height0 = DensityUtils.dp2px(this@MyResumeInfoActivity, 37f)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first, so the resume is fetched
        // again each time.
        requestCvInfoData()
        // 3秒后隐藏顶部提示
        Handler().postDelayed(Runnable { resume_info_top_hint_tv.visibility = View.GONE },3000)
        // The icon is shown only when the chat status is exactly 0.
        if (MyApplication.mCurrentChatStatus != 0) {
            resume_info_jlzd_iv.visibility = View.GONE
        } else {
            resume_info_jlzd_iv.visibility = View.VISIBLE
        }
    }

}
