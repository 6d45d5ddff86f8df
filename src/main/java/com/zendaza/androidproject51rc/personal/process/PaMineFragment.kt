/*
 * Drives a personal user's profile tab: it shows the cached profile held in
 * SharePreferenceManager.paMain, a horizontally snapping carousel of resumes fetched from the
 * server, a popup for changing job status, and an avatar change that runs camera or gallery, then
 * crop, then upload. requestUserPersonData refreshes the cached profile and setData redraws from
 * it, so any change meant to appear on screen goes through that store. onViewCreated builds the
 * views, loading dialog, adapter and both popups, and every request or click relies on them. The
 * avatar steps hand files to each other through tempFile and uritempFile across onActivityResult
 * calls.
 */
package com.zendaza.androidproject51rc.personal.process

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.login.CpBaseInfoActivity
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.mine.CpUserInfoActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.CvListAdapter
import com.zendaza.androidproject51rc.personal.adapter.WorkStatusAdapter
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import com.zendaza.androidproject51rc.personal.bean.PaMainBean
import com.zendaza.androidproject51rc.personal.process.mine.AboutUsActivity
import com.zendaza.androidproject51rc.personal.process.mine.AccountManagerActivity
import com.zendaza.androidproject51rc.personal.process.mine.ComplaintRecordActivity
import com.zendaza.androidproject51rc.personal.process.mine.CvPrivacyActivity
import com.zendaza.androidproject51rc.personal.process.mine.FeedBackActivity
import com.zendaza.androidproject51rc.personal.process.mine.HomeLocationActivity
import com.zendaza.androidproject51rc.personal.process.mine.MyOrderActivity
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.RequestUrlUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSocketManagerUtil
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.TopSmoothScroller
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the click listener for every header row registered in viewListener, and as the
 * CvListAdapter callback, so the adapter can ask this fragment to reload the resumes and profile.
 */
class PaMineFragment: BaseFragment(), View.OnClickListener, CvListAdapter.CvListOnclickListener {

    /**
     * Stays false until onViewCreated runs. setUserVisibleHint can be called before the view
     * exists, and requestCvList would then dereference mMyLoadingDialog while it is still null.
     */
    private var isCanRunUserVisibleHint = false

    private var mCvListAdapter: CvListAdapter? = null
    /**
     * The same list instance is handed to CvListAdapter in initCVRecyclerView. requestCvList
     * clears and refills it in place instead of replacing it, so the adapter sees new rows after
     * notifyDataSetChanged.
     */
    private var mCvList: ArrayList<CvListBean>? = null

    /**
     * popupWindow is the photo source chooser and popupWindow1 is the job status picker. Both are
     * created in onViewCreated and dereferenced with !! in the click handlers.
     */
    private var popupWindow: PopupWindow? = null
    private var popupWindow1: PopupWindow? = null
    /**
     * Camera output file. gotoCamera sets it, and onActivityResult reads it when REQUEST_CAPTURE
     * returns, so it has to survive until the camera result arrives.
     */
    private var tempFile: File? = null
    /**
     * Crop output location. getCropImageIntent sets it, and onActivityResult reads it when
     * REQUEST_CROP_PHOTO returns.
     */
    private var uritempFile: Uri? = null

    private var mJobStatusList: ArrayList<Dictionary>? = null
    private var mJobStatusStr = ""

    private var successUpFileName = ""
    /**
     * Shown before the resume list request and the status update, and dismissed in both the
     * success and the failure callback of each.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Horizontal scroll offset of the resume carousel in pixels. onScrolled recomputes it and
     * onScrollStateChanged compares it against the screen width to pick a snap target.
     */
    private var totalDy = 0

    /**
     * These three codes let onActivityResult tell the camera, gallery and crop results apart. The
     * account manager screen is started with 111, so that value must stay different from these.
     */
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    private val REQUEST_CROP_PHOTO = 102

    /**
     * On the first show, onViewCreated has already requested the resume list and onResume follows
     * straight after. This flag skips that duplicate request once, and every later resume reloads
     * the list.
     */
    private var isFirstRequest = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pa_mine, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the setup calls so that later visibility callbacks may refresh data.
        isCanRunUserVisibleHint  = true
        // Order matters: initView creates the loading dialog and adapter that requestCvList uses,
        // and the two popups must exist before onClick can show them.
        initView()
        viewListener()
        initPhotoPopupWindown()
        initWorkStatusPopupWindown()
        requestCvList()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume because the status bar settings belong to the shared activity
        // window, which other screens may have changed.
        XStatusBarHelper.forceFitsSystemWindows(requireActivity())
        XStatusBarHelper.immersiveStatusBar(requireActivity(), 0F)

        // First resume only flips the flag, because onViewCreated has just loaded the list. Later
        // resumes, such as a return from HomeLocationActivity or a resume editor, reload it.
        if (isFirstRequest) {
            isFirstRequest = false
        } else {
            requestCvList()
        }

        //重新获取个人用户数据
        requestUserPersonData()
    }

    /**
     * 控件初始化完成后，页面可见时重新获取数据
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Both conditions are required: the flag keeps this from running before the views and
        // dialog exist, and the visibility check skips the call made when the page is hidden.
        if (isCanRunUserVisibleHint && isVisibleToUser) {
            //重新获取个人用户数据
            requestUserPersonData()
            requestCvList()
        }
    }

    private fun initView() {
        // Created first because requestCvList calls show on it with !!.
        mMyLoadingDialog = MyLoadingDialog(requireActivity())
        setData()
        initCVRecyclerView()
        mJobStatusList = ArrayList()
        mJobStatusList = DbManager(requireActivity()).jobStatus
    }

    /**
     * Redraws the header from the cached paMain rather than from any response, so callers must
     * store new data before calling it. If nothing is cached, the views keep whatever they already
     * show.
     */
    fun setData() {
        if (SharePreferenceManager.getInstance()?.paMain != null) {
            //头像
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance()?.paMain?.photoUrl)) {
                // The hint text over the avatar is visible only when there is no photo URL.
                // Otherwise it is hidden and Glide loads the photo.
                requireView().findViewById<TextView>(R.id.pa_mine_photo_tv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.pa_mine_photo_tv).visibility = View.GONE
            }
            //求职状态
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance()?.paMain?.careerStatusValue)) {
                requireView().findViewById<TextView>(R.id.pa_mine_job_status_tv).text = "求职状态未填写"
            } else {
                requireView().findViewById<TextView>(R.id.pa_mine_job_status_tv).text = SharePreferenceManager.getInstance()?.paMain?.careerStatusValue
            }
            // Only the exact string "false" selects the male label and male placeholder. Any other
            // value, including null, falls to the female branch, so a missing gender shows the
            // female defaults.
            if ("false" == SharePreferenceManager.getInstance()?.paMain?.gender) {
                requireView().findViewById<TextView>(R.id.pa_mine_sex_tv).text = "男士"
                if (!TextUtils.isEmpty(SharePreferenceManager.getInstance()?.paMain?.photoUrl)) {
                    Glide.with(requireActivity()).load(SharePreferenceManager.getInstance()?.paMain?.photoUrl!!.replace("https", "http")).
                    transform(GlideCircleTransform(requireActivity())).placeholder(R.mipmap.icon_man_facion).error(R.mipmap.icon_man_facion).
                    into(requireView().findViewById<RoundedImageView?>(R.id.pa_mine_photo_iv))
                }
            } else {
                requireView().findViewById<TextView>(R.id.pa_mine_sex_tv).text = "女士"
                if (!TextUtils.isEmpty(SharePreferenceManager.getInstance()?.paMain?.photoUrl)) {
                    Glide.with(requireActivity()).load(SharePreferenceManager.getInstance()?.paMain?.photoUrl!!.replace("https", "http")).
                    transform(GlideCircleTransform(requireActivity())).placeholder(R.mipmap.icon_woman_facion).error(R.mipmap.icon_woman_facion).
                    into(requireView().findViewById<RoundedImageView?>(R.id.pa_mine_photo_iv))
                }
            }
            requireView().findViewById<TextView>(R.id.pa_mine_name_tv).text = SharePreferenceManager.getInstance()?.paMain?.name
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance()?.paMain?.mapPlace)) {
                requireView().findViewById<TextView>(R.id.pa_mine_home_update_tv).text = "找离家近的工作，先填写家的位置哦~"
            } else {
                requireView().findViewById<TextView>(R.id.pa_mine_home_update_tv).text = SharePreferenceManager.getInstance()?.paMain?.mapPlace
            }

            // The order row is shown only when orderCount is above zero, so a count of 0 hides it.
            // The complaint row below follows the same rule with plaintCount.
            if (SharePreferenceManager.getInstance()?.paMain?.orderCount!! > 0) {
                requireView().findViewById<LinearLayout>(R.id.pa_mine_my_order_ll).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.pa_mine_my_order_ll).visibility = View.GONE
            }
            if (SharePreferenceManager.getInstance()?.paMain?.plaintCount!! > 0) {
                requireView().findViewById<LinearLayout>(R.id.pa_mine_complaint_record_ll).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.pa_mine_complaint_record_ll).visibility = View.GONE
            }
        }
    }

    /**
     * Every clickable here is routed to onClick through this fragment. An id added here needs a
     * matching branch in onClick, or taps on it do nothing.
     */
    private fun viewListener() {
        requireView().findViewById<RelativeLayout>(R.id.pa_mine_photo_rl).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.pa_mine_job_status_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.pa_mine_home_update_tv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pa_mine_my_order_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pa_mine_my_cv_privacy_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pa_mine_account_manager_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pa_mine_complaint_record_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pa_mine_switch_roles_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pa_mine_feed_back_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pa_mine_about_us_ll).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Opens the avatar source chooser and dims the window. The cancel button and both
            // permission handlers set the alpha back to 1.
            R.id.pa_mine_photo_rl -> {
                popupWindow!!.showAtLocation(requireView().findViewById<RoundedImageView>(R.id.pa_mine_photo_iv), Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            R.id.pa_mine_job_status_tv -> {
                // The cached status may have changed since the popup was built, for example after
                // updateWorkStatus, so the selection flags are marked again on each opening. The
                // copy holds the same Dictionary objects, so setSelect changes the shown entries
                // directly, and the clear and addAll only refill the list with those same objects.
                // With an empty careerStatusValue, the flags keep their previous state.
                val fakeCountryList = ArrayList<Dictionary>()
                fakeCountryList.addAll(mWorkStatusList)
                for (i in fakeCountryList.indices) {
                    if (!TextUtils.isEmpty(SharePreferenceManager.getInstance()?.paMain?.careerStatusValue)) {
                        fakeCountryList[i].setSelect(fakeCountryList[i].getValue() ==
                                SharePreferenceManager.getInstance()?.paMain?.careerStatusValue!!)
                    }
                }
                mWorkStatusList.clear()
                mWorkStatusList.addAll(fakeCountryList)
                mWorkStatusAdapter!!.notifyDataSetChanged()
                // The photo view only supplies the window token. Gravity.BOTTOM with zero offsets
                // places the picker at the bottom of the window.
                popupWindow1!!.showAtLocation(requireView().findViewById<RoundedImageView>(R.id.pa_mine_photo_iv), Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            R.id.pa_mine_home_update_tv -> {
                startActivity(Intent(requireActivity(), HomeLocationActivity::class.java))
            }
            R.id.pa_mine_my_order_ll -> {
                startActivity(Intent(requireActivity(), MyOrderActivity::class.java))
            }
            R.id.pa_mine_my_cv_privacy_ll -> {
                this.startActivity(Intent(requireActivity(), CvPrivacyActivity::class.java))
            }
            R.id.pa_mine_account_manager_ll -> {
                this.startActivityForResult(Intent(requireActivity(), AccountManagerActivity::class.java),111)
            }
            R.id.pa_mine_complaint_record_ll -> {
                this.startActivity(Intent(requireActivity(), ComplaintRecordActivity::class.java))
            }
            R.id.pa_mine_switch_roles_ll -> {
                // Only DialogTwoCancel does anything. The two confirm callbacks are empty, so the
                // role switch runs from that single callback.
                PaHintDialogUtil.showLRTwoDialog(requireActivity(), "当前为个人用户，\n确定要切换为企业用户么？",
                    "取消", "确定", object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoCancel() {
                            // The login type is stored before the token check, so it stays "2"
                            // even when the user is sent to the password login screen.
                            SharePreferenceManager.getInstance()?.setLoginType("2")
                            // A stored company token means the user can enter the company side
                            // directly: the web socket is rebuilt and the user is routed by
                            // company data. Without a token, the company password login opens
                            // instead.
                            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance()?.getCPToken())){
                                WebSocketManagerUtil.getInstance().destoryWebSocket()
                                WebSocketManagerUtil.getInstance().initWebSocket(requireActivity())
                                if (SharePreferenceManager.getInstance()?.getCpMain() != null) {
                                    // Member type 0 leaves through one of two returns:
                                    // CpUserInfoActivity when an address is already filled in,
                                    // CpBaseInfoActivity otherwise. A missing cpMain or any other
                                    // member type falls through to CpMainActivity, which opens
                                    // with fragment position 1 and tab flag 0.
                                    if (SharePreferenceManager.getInstance()?.getCpMain()?.getCpMain()?.getMemberType() == 0) {
                                        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance()?.getCpMain()?.getCpMain()?.getAddress())) {//已经填写了企业信息
                                            startActivity(Intent(requireActivity(), CpUserInfoActivity::class.java))
                                            return
                                        } else {
                                            startActivity(Intent(requireActivity(), CpBaseInfoActivity::class.java))
                                            return
                                        }
                                    }
                                }
                                val intent: Intent = Intent(requireActivity(), CpMainActivity::class.java)
                                intent.putExtra("mFragmentPosition", 1)
                                intent.putExtra("mCTabFlag", 0)
                                startActivity(intent)
                            } else {
                                startActivity(Intent(requireActivity(), CpPwdLoginActivity::class.java))
                            }
                        }

                        override fun DialogOneConfirm() {

                        }

                        override fun DialogTwoConfirm() {

                        }
                    })
            }
            R.id.pa_mine_feed_back_ll -> {
                val intent = Intent(requireActivity(), FeedBackActivity::class.java)
                // The feedback screen receives type 1, the value sent from this personal-side
                // screen.
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            R.id.pa_mine_about_us_ll -> {
                val intent = Intent(requireActivity(), AboutUsActivity::class.java)
                // The about page URL depends on the website_id string resource. For "32" it uses
                // the /news/aboutus path and appends isShowScore=0&from=1, and for anything else
                // it uses /home/aboutus. Both carry the app version as strversion.
                intent.putExtra("url", if (getString(R.string.website_id) == "32") RequestUrlUtil.REQUEST_M_URL + "/news/aboutus?strversion=" + Common.getVersion(requireActivity())  + "&isShowScore=0&from=1"
                        else RequestUrlUtil.REQUEST_M_URL + "/home/aboutus?strversion=" + Common.getVersion(requireActivity()))
                startActivity(intent)
            }
        }
    }

    //region CV列表adaper
    @SuppressLint("WrongConstant")
    private fun initCVRecyclerView() {
        val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)

        mCvList = ArrayList()
        // Passing this fragment as the listener routes adapter clicks to cvListOnclickListener,
        // which reloads the list and the profile.
        mCvListAdapter = CvListAdapter(requireActivity(), mCvList!!, this)
        requireView().findViewById<RecyclerView>(R.id.pa_mine_my_cv_rv).setHasFixedSize(true)
        // The layout manager is kept in a local so the scroll listener below can use it to find
        // positions and start smooth scrolls.
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.pa_mine_my_cv_rv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.pa_mine_my_cv_rv).adapter = mCvListAdapter
        // When scrolling stops, snaps to a resume chosen from totalDy. Example with a 1080 px
        // screen and 3 resumes: 400 targets 0, 700 targets 1 (540 ≤ 700 < 1080), 1200 targets 2.
        // With 2 resumes: below 540 targets 0, anything else targets 1. Lists of any other size
        // get no snapping.
        requireView().findViewById<RecyclerView>(R.id.pa_mine_my_cv_rv).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {  //0 不滑动

                    val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = DisplayMetrics()
                    wm.defaultDisplay.getMetrics(metrics)

                    val topSmoothScroller = TopSmoothScroller(requireActivity())
                    if (mCvList!!.size == 2) {//【一页处理】
                        if (totalDy < metrics.widthPixels/2) {//【一页处理】
                            topSmoothScroller.setTargetPosition(0)
                            linearLayoutManager.startSmoothScroll(topSmoothScroller)
                        } else {
                            topSmoothScroller.setTargetPosition(1)
                            linearLayoutManager.startSmoothScroll(topSmoothScroller)
                        }
                    } else if (mCvList!!.size == 3) { //【两页处理】
                        if (totalDy < metrics.widthPixels/2) {
                            topSmoothScroller.setTargetPosition(0)
                            linearLayoutManager.startSmoothScroll(topSmoothScroller)
                        } else if (totalDy >= metrics.widthPixels/2 && totalDy < metrics.widthPixels) {
                            topSmoothScroller.setTargetPosition(1)
                            linearLayoutManager.startSmoothScroll(topSmoothScroller)
                        } else {
                            topSmoothScroller.setTargetPosition(2)
                            linearLayoutManager.startSmoothScroll(topSmoothScroller)
                        }
                    }
                }
            }

            // Works out the horizontal offset from the first visible item, assuming every item
            // shares its width: index × width plus the part of that item already scrolled past.
            // Example: width 1000, first visible index 1, right edge at 300 gives 1×1000 − 300 +
            // 1000 = 1700, meaning item 0 is fully gone and 700 px of item 1.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstView = linearLayoutManager.findFirstVisibleItemPosition()
                val firstVisibiItem = linearLayoutManager.findViewByPosition(firstView)
                val firstWidth = firstVisibiItem!!.width
                val firstLeft = firstVisibiItem.right
                totalDy = firstView * firstWidth - firstLeft + firstWidth
                LogUtil.logE("======", "totalDy=" + totalDy)
            }
        })
    }

    /**我的简历列表*/
    private fun requestCvList() {
        // The dialog is dismissed in whichever callback fires, and it is dismissed before parsing,
        // so a parse error does not leave it on screen.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCvList(object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                val cvList = ArrayList<CvListBean>()
                try {
                    // An empty response replaces the list with a single placeholder bean whose
                    // hasCV is false, so the adapter always has one item to draw an empty state.
                    if (!TextUtils.isEmpty(response)) {
                        val jsonArray = JSONArray(response)
                        try {
                            for (i in 0 until jsonArray.length()) {
                                val personResume = jsonArray.getJSONObject(i)
                                val cvListBean = CvListBean()
                                // Every key is optional, and a bean keeps its default for any key
                                // that is missing. viewNumber alone is set explicitly, to 0, when
                                // the key is absent.
                                if (personResume.has("id"))
                                    cvListBean.setId(personResume.getString("id"))

                                if (personResume.has("name"))
                                    cvListBean.setName(personResume.getString("name"))

                                if (personResume.has("jobName"))
                                    cvListBean.setJobName(personResume.getString("jobName"))

                                if (personResume.has("viewNumber"))
                                    cvListBean.setViewNumber(Common.toInt(personResume.getString("viewNumber"), 0))
                                else
                                    cvListBean.setViewNumber(0)

                                if (personResume.has("refreshDate"))
                                    cvListBean.setRefreshDate(Common.toDate(personResume.getString("refreshDate")))

                                if (personResume.has("cvStatus"))
                                    cvListBean.setCvStatus(Common.toInt(personResume.getString("cvStatus"), -1))

                                if (personResume.has("cvLevel"))
                                    cvListBean.setCvLevel(personResume.getString("cvLevel"))

                                if (personResume.has("isNameHidden"))
                                    cvListBean.setNameHidden(Common.toBoolean(personResume.getString("isNameHidden")))

                                if (personResume.has("iscvHidden"))
                                    cvListBean.setIscvHidden(Common.toBoolean(personResume.getString("iscvHidden")))

                                if (personResume.has("topBeginDate"))
                                    cvListBean.setTopBeginDate(Common.toDate(personResume.getString("topBeginDate")))

                                if (personResume.has("topEndDate"))
                                    cvListBean.setTopEndDate(Common.toDate(personResume.getString("topEndDate")))

                                cvList.add(cvListBean)
                            }
                            // A response of "[]" yields no real entries, so a single placeholder
                            // with hasCV false is added. Otherwise every parsed entry is marked
                            // hasCV true, which the selection loop below relies on.
                            val cvListBean = CvListBean()
                            if (cvList.size == 0) {
                                cvListBean.setHasCV(false)
                                cvList.add(cvListBean)
                            } else {
                                for (i in cvList.indices) {
                                    cvList[i].setHasCV(true)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            return
                        }

                        // Contents are replaced in place so the adapter, which holds this same
                        // list, sees the new rows.
                        mCvList!!.clear()
                        mCvList!!.addAll(cvList)
                        mCvListAdapter!!.notifyDataSetChanged()
                    } else {
                        mCvList!!.clear()
                        val cvListBean = CvListBean()
                        cvListBean.setHasCV(false)
                        mCvList!!.add(cvListBean)
                        mCvListAdapter!!.notifyDataSetChanged()
                    }

                    // Picks the index of the most recently refreshed real resume whose cvStatus is
                    // above 0, and passes it to the adapter, with -1 when none qualifies. Example:
                    // statuses [1, 0, 1] with refresh times 100, 300, 200 picks index 2, because
                    // index 1 is excluded and 200 > 100. On equal times the earlier index is kept.
                    var lastRefresh: Date? = null
                    var position = -1
                    for (i in mCvList!!.indices) {
                        if (mCvList!![i].isHasCV() && mCvList!![i].getCvStatus() > 0) {
                            if (lastRefresh == null) {
                                lastRefresh = mCvList!![i].getRefreshDate()
                                position = i
                            } else {
                                if (lastRefresh.time < mCvList!![i].getRefreshDate()!!.time) {
                                    lastRefresh = mCvList!![i].getRefreshDate()
                                    position = i
                                }
                            }
                        }
                    }
                    mCvListAdapter!!.setPosition(position)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * The adapter calls this after acting on a resume, so both the carousel and the cached profile
     * are reloaded.
     */
    override fun cvListOnclickListener() {
        requestCvList()
        requestUserPersonData()
    }
    //endregion

    //region 求职状态 popwindown
    private var mWorkStatusList = ArrayList<Dictionary>()
    private var mWorkStatusAdapter: WorkStatusAdapter? = null

    private fun initWorkStatusPopupWindown() {
        val popupWindowView = LayoutInflater.from(requireActivity()).inflate(R.layout.popup_take_work_status, null)
        // Created focusable at full width and content height, and shown at the bottom by onClick.
        popupWindow1 = PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setWorkStatusPopupWindowView(popupWindowView)

        //与软键盘不冲突
        popupWindow1!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow1!!.isTouchable = true
        popupWindow1!!.isFocusable = true
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable() as Drawable?)
        popupWindow1!!.setOnDismissListener(PopupListener(requireActivity()))
        popupWindow1!!.animationStyle = R.style.popup_anim_style
    }

    //设置popupWindow布局
    private fun setWorkStatusPopupWindowView(popUpView: View) {
        val lvWorkStatus = popUpView.findViewById<ListView>(R.id.popup_take_work_status_lv)
        val cancelBtn = popUpView.findViewById<Button>(R.id.popup_take_work_status_cancel_btn)

        // The rows come from the local database's job status table, not from the server.
        mWorkStatusList.addAll(DbManager(requireActivity()).jobStatus)

        // Marks as selected the row whose value equals the cached careerStatusValue. When no
        // status is cached, every row keeps its default flag.
        for (i in mWorkStatusList.indices) {
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance()?.paMain?.careerStatusValue)) {
                mWorkStatusList[i].setSelect(mWorkStatusList[i].getValue() ==
                        SharePreferenceManager.getInstance()?.paMain?.careerStatusValue!!)
            }
        }
        mWorkStatusAdapter = WorkStatusAdapter(requireActivity(), mWorkStatusList, 2)
        lvWorkStatus.adapter = mWorkStatusAdapter
        lvWorkStatus.onItemClickListener = object : AdapterView.OnItemClickListener {
            // The position indexes mWorkStatusList directly, which is the list the adapter draws.
            // The popup closes before the request, and the server receives the row's ID while the
            // label shows its value.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                popupWindow1!!.dismiss()
                backgroundAlpha(1f)

                updateWorkStatus(mWorkStatusList[position].getID().toString(), mWorkStatusList[position].getValue())
            }
        }
        cancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow1!!.dismiss()
                backgroundAlpha(1f)
            }
        })
    }

    /**
     * Only the literal response "true" counts as success. Any other body just dismisses the dialog
     * and leaves the label and cache as they were.
     */
    private fun updateWorkStatus(mCurrentWorkStatus: String, mCurrentWorkStatusValue: String) {
        mMyLoadingDialog!!.show()
        ApiRequest.UpdateWorkStatus(requestWorkStatusParams(mCurrentWorkStatus), object: OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if ("true" == response) {
                    requireView().findViewById<TextView>(R.id.pa_mine_job_status_tv).text = mCurrentWorkStatusValue
                    //保存修改之后的用户信息
                    val paMain =  SharePreferenceManager.getInstance()?.paMain
                    paMain!!.careerStatusValue = mCurrentWorkStatusValue
                    paMain.dcCareerStatus = mCurrentWorkStatus
                    SharePreferenceManager.getInstance()?.setPaMain(paMain)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds {"OperateType":"10","dcCareerStatus":<id>}. If either put throws, an empty string is
     * returned in place of the JSON body.
     */
    private fun requestWorkStatusParams(mCurrentWorkStatus: String): String {
        val json = JSONObject()
        try {
            json.put("OperateType", "10")
            json.put("dcCareerStatus", mCurrentWorkStatus)
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

        return json.toString()
    }
    //endregion

    //region 上传图片
    /**初始化popupWindown*/
    private fun initPhotoPopupWindown() {
        val popupWindowView = LayoutInflater.from(requireActivity()).inflate(R.layout.popup_take_picorphoto, null)
        // Set up the same way as the job status popup, so both dim the window and share one
        // animation style.
        popupWindow = PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(popupWindowView)

        //与软键盘不冲突
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable() as Drawable?)
        popupWindow!!.setOnDismissListener(PopupListener(requireActivity()))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    //设置popupWindowView的布局
    private fun setPopupWindowView(popUpView: View) {
        // The two choices do not close the popup here. cameraPermission and picturePermission
        // dismiss it and restore the alpha themselves.
        val textViewcamera = popUpView.findViewById<TextView>(R.id.tv_camera)
        val textViewPicture = popUpView.findViewById<TextView>(R.id.tv_picture)
        val btnCancel = popUpView.findViewById<Button>(R.id.btn_cancel)

        //取消按钮
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        //相册
        textViewPicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                picturePermission()
            }
        })
        //拍照
        textViewcamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cameraPermission()
            }
        })
    }

    /**检测拍照权限*/
    private fun cameraPermission() {
        //判断是否是6.0及以上的系统
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // On Android 6.0 and above both permissions are requested together. RxPermissions
            // reports the pair as granted only when both are granted. A denial that may still be
            // explained shows a toast, and a permanent denial offers a dialog that opens this
            // app's settings page.
            val permissions = arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // throttleFirst passes the first Permission emitted and drops any others within the
            // next 2 s. Both requested permissions are combined into one Permission, and repeated
            // taps are throttled, so the camera is opened at most once per window.
            RxPermissions(requireActivity()).requestEachCombined(*permissions).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {

                    if (permission.granted) {
                        gotoCamera()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        toast("您已拒绝开启相机和存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(requireActivity(), "您未开通相机和存储权限，无法进行拍照", "拒绝", "去设置",
                            object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogTwoCancel() {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                                    requireActivity().startActivity(intent)
                                }

                                override fun DialogOneConfirm() {

                                }

                                override fun DialogTwoConfirm() {

                                }
                            })
                    }
                }
            })
        } else {
            // Below Android 6.0 the permissions are granted at install time, so the camera opens
            // directly.
            gotoCamera()
        }
        // Runs right after the request starts, without waiting for the permission answer, so the
        // chooser is already gone when the system dialog or the camera appears.
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }


    /**检测相册权限*/
    private fun picturePermission() {
        //判断是否是6.0及以上的系统
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Only read access is needed to pick an existing image, so this asks for one
            // permission and handles its answer with the same three cases as the camera.
            val permissions = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE)
            RxPermissions(requireActivity()).requestEach(*permissions).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {

                    if (permission.granted) {
                        gotoPhoto()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        toast("您已拒绝开启存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(requireActivity(), "您未开通存储权限，无法查看相册", "拒绝", "去设置",
                            object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogTwoCancel() {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                                    requireActivity().startActivity(intent)
                                }

                                override fun DialogOneConfirm() {

                                }

                                override fun DialogTwoConfirm() {

                                }
                            })
                    }
                }
            })
        } else {
            gotoPhoto()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }

    /**前往选取图片页面*/
    fun gotoPhoto() {
        //选择图片库
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Wrapped in a chooser so the user can pick which gallery app handles the pick. The result
        // comes back as REQUEST_PICK.
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK)
    }

    /**前往拍照页面*/
    fun gotoCamera() {
        //用于保存调用相机拍照后所生成的文件

        var picPath: String? = null
        // Android 10 and above use the app's own pictures directory, and older versions use the
        // external storage root. The file is named <current millis>.jpg, so each capture gets a
        // new name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picPath = FileHelper.checkDirPath(requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + "/") + System.currentTimeMillis().toString() + ".jpg"
        } else {
            picPath = FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath + "/") + System.currentTimeMillis().toString() + ".jpg"
        }
        tempFile = File(picPath)
        //跳转到调用系统相机
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireActivity(), "com.zendaza.androidproject51rc.fileProvider", tempFile!!))
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        startActivityForResult(intent, REQUEST_CAPTURE)
    }

    /**页面跳转后回调*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each result code is checked for RESULT_OK, so a cancelled camera, gallery or crop simply
        // does nothing.
        if (requestCode == REQUEST_CAPTURE) {//采用相机回调
            if (resultCode == Activity.RESULT_OK) {
                // The camera writes to tempFile, so the result intent is not read here.
                doCropPhoto(tempFile!!)
            }
        } else if (requestCode == REQUEST_PICK) {//采用相册回调
            if (resultCode == Activity.RESULT_OK) {
                val uri = data!!.data
                // Gallery results arrive as a content URI. It is converted to a file path so both
                // sources reach doCropPhoto as a File.
                doCropPhoto(File(FileHelper.getRealFilePathFromUri(requireActivity(), uri)))
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {//采用截取回调
            if (resultCode == Activity.RESULT_OK) {
                // The crop output is read from uritempFile, which getCropImageIntent set, and a
                // scaled down bitmap is made for display.
                val cropImgPath = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uritempFile)
                val bitmap = BitmapManagerUtils.getSmallBitmap(cropImgPath)

                submitUserImg(cropImgPath, bitmap)
            }
        }
    }

    /**截取处理图片*/
    fun doCropPhoto(f: File) {
        try {
            // 启动gallery去剪辑这个照片
            val intent = getCropImageIntent(f)
            startActivityForResult(intent, REQUEST_CROP_PHOTO)
        } catch (e: Exception) {
            toast("连接图库程序失败！")
            // After the toast the exception is logged, not rethrown to onActivityResult.
            e.printStackTrace()
        }

    }

    /**
     * Asks for a 4:5 crop scaled to 80×100 px. return-data is false, so the image is written to
     * EXTRA_OUTPUT instead of being returned inside the result intent.
     */
    fun getCropImageIntent(f: File): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //临时添加一个对Uri的读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(getUriForFile(requireActivity(), f), "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        intent.putExtra("aspectX", 4)
        intent.putExtra("aspectY", 5)
        intent.putExtra("outputX", 80)
        intent.putExtra("outputY", 100)
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true) // no face detection

        val sdcardPath = Environment.getExternalStorageDirectory()
        // Every crop writes to the same small.jpg at the external storage root, replacing the
        // previous one. uritempFile must keep this URI until the crop result arrives.
        uritempFile = Uri.parse("file:///" + sdcardPath.path + "/" + "small.jpg")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        return intent
    }

    /**
     * Uses the same version rule and provider authority as gotoCamera: a content URI from Android
     * 7.0 on, a plain file URI before.
     */
    private fun getUriForFile(context: Context, file: File): Uri? {
        var fileUri: Uri? = null
        fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context.applicationContext, "com.zendaza.androidproject51rc.fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        return fileUri
    }

    /**上传头像*/
    private fun submitUserImg(imagePath: String, bitMap: Bitmap?) {
        ApiRequest.submitPhoto(requestParams(imagePath), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if ("true" == response) {
                    toast("头像修改成功")
                    if (bitMap != null) {
                        requireView().findViewById<RoundedImageView>(R.id.pa_mine_photo_iv).setImageBitmap(bitMap)
                    } else {
                        requestUserPersonData()
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the upload body from the file extension and the result of
     * BitmapManagerUtils.getImageBinary for the path. If a put throws, an empty string is
     * returned.
     */
    private fun requestParams(imagePath: String): String {
        val json = JSONObject()
        try {
            json.put("FileExt", "jpg")
            json.put("Stream", BitmapManagerUtils.getImageBinary(imagePath))
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

        return json.toString()
    }

    //endregion

    /**设置添加屏幕的背景透明度*/
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = requireActivity().window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        requireActivity().window.attributes = lp
    }

    /**重新获取个人用户数据*/
    private fun requestUserPersonData() {
        ApiRequest.requestPaMain(object: OkHttpUtils.ResultCallback<PaMainBean>() {
            override fun onSuccess(response: PaMainBean) {
                SharePreferenceManager.getInstance()?.setPaMain(response)
                setData()
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }
}
