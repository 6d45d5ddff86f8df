package com.zendaza.androidproject51rc.company.page.cvmanager

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.adapter.MyFrViewPagerAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDetailHeightBean
import com.zendaza.androidproject51rc.company.bean.CvDetailTabBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.CenterLayoutManager
import com.zendaza.androidproject51rc.view.MyContactViewDialog
import com.zendaza.androidproject51rc.view.MyCpViewPager
import com.zendaza.androidproject51rc.view.MyCvCollectDialog
import com.zendaza.androidproject51rc.view.MyLoadingDialog

class CvDetailActivity : BaseActivity(), View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {
    var mMyLoadingDialog: MyLoadingDialog? = null
    var mMyCvCollectDialog: MyCvCollectDialog? = null
    private var mMyContactViewDialog: MyContactViewDialog? = null

    private var jobId = ""
    private var cvSecondId = ""
    private var mDrawable1: Drawable? = null
    private var mDrawable2: Drawable? = null
    private var mDrawable3: Drawable? = null
    private var mDrawable4: Drawable? = null
    private var mDrawable5: Drawable? = null
    private var mDrawable6: Drawable? = null
    private var mDrawable7: Drawable? = null

    var mCvType = 0

    var mIsCanShowContactView = false

    var downloadInfo = ""

    var disableInfo = ""

    var isViewNum = 0

    private var mCvState = 1

    private var mTabSelectList: ArrayList<CvDetailTabBean>? = null
    private var mCvDetailTabAdapter: CvDetailTabAdapter? = null

    var mCvDetailBean: CvDetailBean? = null

    var mCvDetailInfoFragment: CvDetailInfoFragment? = null
    private var mCvDetailBZFragment: CvDetailBZFragment? = null
    private var mCvDetailRecordFragment: CvDetailRecordFragment? = null

    private var fragmentList: ArrayList<Fragment>? = null
    private var mFragmentAdapter: MyFrViewPagerAdapter? = null
    private var mCenterLayoutManager: CenterLayoutManager? = null

    private var mPopupWindow: PopupWindow? = null
    private var mSharePopupWindown: PopupWindow? = null

    var mReasonList: ArrayList<Dictionary>? = null

    var mJobList: ArrayList<Dictionary>? = null
    private var mPublishingJobList: ArrayList<Dictionary>? = null
    var mCvFlag = 1
    var mCvInterview = 1
    var mButtonState = 1

    var mCurrentIsChat = false

    var mReplyTag = 1

    private var mCvDetailHeightBean: CvDetailHeightBean? = null

    private var mJobNameStr = ""

    private var mTagInfo = ""

    private var measuredHeight0 = 0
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

    var hasPublishingJob = false

    var mCurrentIsCollected = false

    var mHasViewContact = false

    var mReserveFlag = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cv_detail)
        mMyLoadingDialog = MyLoadingDialog(this)
        mMyCvCollectDialog = MyCvCollectDialog(this)
        mMyContactViewDialog = MyContactViewDialog(this)

        // Read before initView, so the value is set before any view or request is set up.
        isViewNum = SharePreferenceManager.getInstance().getCPCvDetail()
        initView()
        viewListener()
    }

    /**
     * Runs on every return to the foreground, including right after onCreate, so the detail is
     * fetched there rather than in onCreate and is reloaded after coming back from another screen.
     */
    override fun onResume() {
        super.onResume()
        requestCvDetail()
    }

    private fun initView() {
        // The extras must be read before the fragments below are built, because each fragment
        // takes jobId and cvSecondId in its constructor. A missing extra leaves the empty default.
        if (intent.hasExtra("jobId"))
            jobId = intent.getStringExtra("jobId")

        if (intent.hasExtra("cvSecondId"))
            cvSecondId = intent.getStringExtra("cvSecondId")

        // Defaults to 0 when the extra is absent.
        if (intent.hasExtra("mCvType"))
            mCvType = intent.getIntExtra("mCvType", 0)

        // Icons are loaded once here and kept in fields for reuse.
        mDrawable1 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_mobile)
        mDrawable2 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_mobile_verify)
        mDrawable3 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_email)
        mDrawable4 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_email_verify)
        mDrawable5 = ContextCompat.getDrawable(this, R.mipmap.icon_cp_ji)
        mDrawable6 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_assess)
        mDrawable7 = ContextCompat.getDrawable(this, R.mipmap.icon_cv_ji_assess)

        mTabSelectList = ArrayList()
        fragmentList = ArrayList()
        // The second constructor argument (0, 1, 2) matches the order in which the fragments are
        // added to fragmentList, which sets their page order in the pager.
        mCvDetailInfoFragment = CvDetailInfoFragment(findViewById(R.id.cv_detail_vp), 0, jobId, cvSecondId)
        mCvDetailBZFragment = CvDetailBZFragment(findViewById(R.id.cv_detail_vp), 1, jobId, cvSecondId)
        mCvDetailRecordFragment = CvDetailRecordFragment(findViewById(R.id.cv_detail_vp), 2, jobId, cvSecondId)
        fragmentList!!.add(mCvDetailInfoFragment!!)
        fragmentList!!.add(mCvDetailBZFragment!!)
        fragmentList!!.add(mCvDetailRecordFragment!!)

        // Built only after all three fragments are added, so the adapter starts with every page.
        mFragmentAdapter = MyFrViewPagerAdapter(supportFragmentManager, fragmentList!!)
        findViewById<MyCpViewPager>(R.id.cv_detail_vp).adapter = mFragmentAdapter

        // Fixed reason entries, all with id 0 and none selected at start.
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
        // Created before requestJobList runs, so both lists are non-null by then.
        mJobList = ArrayList()
        mPublishingJobList = ArrayList()

        requestJobList()

        findViewById<MyCpViewPager>(R.id.cv_detail_vp).resetHeight(0)

        initSharePopupWindown()
        initPopupWindown()
    }

}
