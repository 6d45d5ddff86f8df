/*
 * Plays a vertically swiped list of company videos passed in as JSON, and handles player
 * interactions that VideoListPlayAdapter reports through videoClickListener as numeric flags. One
 * bottom popup is shared by two views, a video's danmaku list and the company's open jobs, and the
 * code switches between them by toggling their sections and setting mType. A second popup handles
 * sharing. mPosition records which video the latest danmaku, share, job or comment action refers
 * to, and each network callback later updates that list entry and asks the adapter to redraw it.
 * mSource (own video or browsing) and mSHType (review state) decide which actions are allowed. A
 * keyboard listener and mScreenIsChanged place a floating danmaku input bar above the soft
 * keyboard, but ignore the keyboard event that follows a rotation.
 */
package com.zendaza.androidproject51rc.personal.process.video

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.company.adapter.CpVideoDMListAdapter
import com.zendaza.androidproject51rc.company.adapter.CpVideoJobsListAdapter
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.event.VideoShareNumEvent
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.DMListBean
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean
import com.zendaza.androidproject51rc.personal.bean.job.JobSelectIndexBean
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.utils.XStatusBarHelper
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.SoftKeyBoardListener
import com.zendaza.androidproject51rc.view.video.VideoPlayRecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 视频播放页面
 */
class VideoListPlayActivity : AppCompatActivity(), View.OnClickListener, VideoListPlayAdapter.VideoVerListListener,
        CpVideoJobsListAdapter.CpVideoJobsListListener, CpVideoDMListAdapter.CpVideoDMListListener {
    /**
     * Full-screen pager that hosts VideoListPlayAdapter; it is found in onCreate before initView
     * attaches the adapter.
     */
    private var mRecyclerView: VideoPlayRecyclerView? = null

    /**
     * True while landscape. Flag 8 reads it to choose the opposite orientation, and
     * onConfigurationChanged and the two setters keep it in sync.
     */
    private var mCurrentIsLand: Boolean = false

    /**
     * Every counter change (likes, shares, comments, follow) is pushed back through this adapter
     * after the matching mVideoList entry is modified.
     */
    private var mVideoAdapter: VideoListPlayAdapter? = null
    /**
     * Filled from the "videoList" intent extra and extended by requestMoreVideo. Indexes from the
     * adapter callbacks and mPosition point into this list.
     */
    private var mVideoList: ArrayList<VideoDetailBean>? = null

    /**
     * Set when the orientation changes. The next keyboard-show event consumes it by hiding the
     * input bar instead of showing it, and keyBoardHide clears it too.
     */
    private var mScreenIsChanged: Boolean = false

    /**
     * Shared popup whose height is three fifths of the screen. Danmaku and job results both open
     * it at the bottom, and they only switch which inner section is visible.
     */
    private var mPopupWindow: PopupWindow? = null

    /**
     * Danmaku list inside the popup. Its views are looked up in setVideoDetailPopupWindowView, so
     * they stay null until initVideoDetailPopupWindown has run.
     */
    private var video_detail_rv1: RecyclerView? = null
    /**
     * Backing list for mAdapter1. requestDMList replaces its contents wholesale, and excuteDMZan
     * edits single items in place.
     */
    private var mList1: ArrayList<DMListBean>? = null
    private var mAdapter1: CpVideoDMListAdapter? = null
    //页码、默认为1
    private var pageNum1 = 1
    //页大小、默认为20
    private val pageSize1 = 20
    //判断是否为加载中、防止连续加载多次、默认为false
    private var isLoading1 = false
    //判断是否加载失败、默认为false
    private var isLoadingFailure1 = false

    /**
     * Job list inside the popup. It is hidden whenever the danmaku section is shown, and the
     * reverse also holds.
     */
    private var video_detail_rv2: RecyclerView? = null
    /**
     * Backing list for mAdapter2. Page 1 replaces it, and later pages append to it in
     * requestJobList.
     */
    var mList2: ArrayList<JobListRecomendBean>? = null
    var mAdapter2: CpVideoJobsListAdapter? = null
    //页码、默认为1
    private var pageNum2 = 1
    //页大小、默认为20
    private val pageSize2 = 20
    //判断是否为加载中、防止连续加载多次、默认为false
    private var isLoading2 = false
    //判断是否加载失败、默认为false
    private var isLoadingFailure2 = false

    /**
     * Loading dialog shown during job, apply and danmaku-like requests. The scroll listeners also
     * treat it as busy and skip paging while it is showing.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    private var video_detail_title_tv: TextView? = null
    private var video_detail_dm_ll: LinearLayout? = null

    /**
     * "Write danmaku" entry in the popup. It is hidden for own videos (mSource 1) and shown for
     * browsed ones in flag 2.
     */
    private var popup_video_dm_input_tv: TextView? = null
    private var popup_video_dm_input_line_tv: TextView? = null

    //1、自己发布得视频 2、点击更多视频
    private var mSource: Int = 1
    //1 正常 2 审核失败 3 审核中
    private var mSHType: Int = 1
    /**
     * Next page to request for more videos. It stays -1 when the intent omits "mPageNum", and flag
     * 10 only fetches when it is 0 or more.
     */
    private var mPageNum: Int = -1

    //点击了哪个视频
    private var mPosition: Int = 0
    //弹窗目前显示的是哪类信息:1弹幕、2企业在招职位
    private var mType: Int = 1

    //分享弹窗
    private var mSharePopupWindown: PopupWindow? = null
    /**
     * The four share fields are filled by flag 3 just before the share popup opens, and the share
     * buttons read them later.
     */
    private var strSiteName = ""
    private var strShareContent = ""
    private var strLogoUrl = ""
    private var shareUrl = ""

    /**
     * Only read from the intent when mPageNum is 0 or more, then passed to the adapter once at
     * construction.
     */
    private var needRequestMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_vertical)
        // Makes the layout draw under a fully transparent status bar, so the back button must be
        // pushed down by hand below.
        XStatusBarHelper.forceFitsSystemWindows(this)
        XStatusBarHelper.immersiveStatusBar(this, 0.0f)

        // Paired with unregister in onDestroy, and needed for videoShareNumRefresh to receive
        // VideoShareNumEvent.
        EventBus.getDefault().register(this)

        mMyLoadingDialog = MyLoadingDialog(this)

        mRecyclerView = findViewById(R.id.video_vertical_rv)
        var layoutParams: RelativeLayout.LayoutParams = findViewById<ImageView>(R.id.video_vertical_back_iv).layoutParams as RelativeLayout.LayoutParams
        // Offsets the back button by the status bar height, adding 15 px for tall bars. A height
        // of 90 gives a top margin of 105, and 60 gives 60.
        if (MyApplication.getStateBar() >= 80) {
            layoutParams.setMargins(0, MyApplication.getStateBar() + 15, 0, 0)
        } else {
            layoutParams.setMargins(0, MyApplication.getStateBar(), 0, 0)
        }
        findViewById<ImageView>(R.id.video_vertical_back_iv).layoutParams = layoutParams

        // initView builds the popups before viewListener runs. viewListener dereferences
        // popup_video_dm_input_tv, which only exists after the popup view is inflated.
        initView()

        viewListener()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        mVideoList = ArrayList()
        val mRecyclerViewRecord = intent.getStringExtra("videoList")
        // Gson needs the TypeToken to produce VideoDetailBean items instead of generic maps. If
        // the "videoList" extra is missing or malformed, parsing fails here and nothing is added.
        mVideoList!!.addAll(Gson().fromJson(mRecyclerViewRecord, object : TypeToken<List<VideoDetailBean>>() {}.type))

        mSource = intent.getIntExtra("mSource", 1)
        if (intent.hasExtra("mPageNum")) {
            mPageNum = intent.getIntExtra("mPageNum", -1)
            if (mPageNum >= 0) {
                needRequestMore = intent.getBooleanExtra("needRequestMore", false)
            }
        }

        // The review state only matters for one's own videos. For browsed videos mSHType keeps its
        // default of 1.
        if (mSource == 1)
            mSHType = intent.getIntExtra("mSHType", 1)

        mVideoAdapter = VideoListPlayAdapter(mVideoList!!, this, this, mSource, mSHType, needRequestMore)
        mRecyclerView!!.adapter = mVideoAdapter

        // Both popups must exist before setRecyclerView1 and setRecyclerView2, because those
        // methods use the RecyclerViews found inside the detail popup.
        initVideoDetailPopupWindown()
        initSharePopupWindown()

        //设置列表1
        setRecyclerView1()
        //设置列表2
        setRecyclerView2()
    }

    /**
     * 控件点击事件监听
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.video_vertical_back_iv).setOnClickListener(this)

        popup_video_dm_input_tv!!.setOnClickListener(this)

        findViewById<TextView>(R.id.video_vertical_send_tv).setOnClickListener(this)

        // Positions the floating danmaku bar each time the soft keyboard appears, whether it was
        // opened from the popup, the comment icon or an empty danmaku list.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                if (mScreenIsChanged) {
                    mScreenIsChanged = false
                    // The first keyboard event after a rotation is treated as layout noise: the
                    // bar is hidden and the flag is cleared.
                    findViewById<LinearLayout>(R.id.video_vertical_dm_parent_ll).visibility = View.GONE
                }else {
                    findViewById<LinearLayout>(R.id.video_vertical_dm_parent_ll).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.video_vertical_et).requestFocus()
                    var ll_dm_params = findViewById<LinearLayout>(R.id.video_vertical_dm_parent_ll).layoutParams
                    var params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ll_dm_params)
                    // Places the bar just above the keyboard. For a 1920 px screen, a 700 px
                    // keyboard and a 50dp height converted to 150 px, the top margin is 1920 - 700
                    // - 150 = 1070.
                    params.setMargins(0, Common.getScreenHeight(this@VideoListPlayActivity) - height - Common.dip2px(this@VideoListPlayActivity, 50f), 0, 0)
                    findViewById<LinearLayout>(R.id.video_vertical_dm_parent_ll).layoutParams = params
                }
            }

            override fun keyBoardHide(height: Int) {
                mScreenIsChanged = false
                findViewById<LinearLayout>(R.id.video_vertical_dm_parent_ll).visibility = View.GONE
            }
        })

        findViewById<EditText>(R.id.video_vertical_et).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(et: Editable) {
                // Shows the characters remaining out of 20, so typing 7 characters displays 13. It
                // does not block longer text itself.
                findViewById<TextView>(R.id.video_vertical_send_num_tv).setText((20 - et.length).toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
    }

    /**
     * 横竖屏幕变换监听
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Records the real orientation, whether it came from the fullscreen button or from the
        // device. This keeps flag 8 toggling correctly.
        mCurrentIsLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Marks the rotation so that the keyboard listener swallows the keyboard-show event that
        // may follow it.
        mScreenIsChanged = true
        if (null != mVideoAdapter)
            mVideoAdapter!!.videoPlayScreenOrientation(mCurrentIsLand)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.popup_video_dm_input_tv -> {
                // Closes the danmaku popup first, then focuses the input and toggles the keyboard.
                // The keyboard listener then shows and positions the input bar.
                mPopupWindow!!.dismiss()
                findViewById<EditText>(R.id.video_vertical_et).requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }

            R.id.video_vertical_back_iv -> finish()

            R.id.video_vertical_send_tv -> {
                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected.
                val dmContent: String = findViewById<EditText>(R.id.video_vertical_et).text.toString().trim()
                if (TextUtils.isEmpty(dmContent)) {
                    toast("请输入弹幕")
                    return
                }

                // Rejects text when Common.isNumCount returns more than 5, which matches the toast
                // limiting digits to five.
                if (Common.isNumCount(dmContent) > 5) {
                    toast("数字最多输入5位")
                    return
                }

                sendDm(dmContent)
            }
        }
    }

    /**
     * 视频列表点击监听
     * flag:  0 关注公司   1 点赞  2 点击弹幕  3 点击分享  4 在招职位  5 点击头像
     *        6 点击评论图标【弹出发评论窗口】 7 点击公司名称跳转公司详情 8 点击全屏 9 发布弹幕 10 托底视频
     */
    override fun videoClickListener(position: Int, flag: Int) {
        when (flag) {
            //关注公司
            0 -> {
                // Following works in one direction only. An already followed company (isAttention
                // not 0) triggers no request.
                if (mVideoList!![position].isAttention == 0)
                    addCollection(position)
            }

            //点赞
            1 -> {
                // Own videos cannot be liked. For browsed videos the current isLike picks the
                // operation type: 1 means liked, so type 2 cancels, and any other value sends type
                // 1.
                if (mSource == 1) {
                    toast("该视频由自己发布，无法点赞哦~")
                }else if (mSource == 2){
                    if (mVideoList!![position].isLike == 1) {
                        //取消点赞
                        addOrCancelZan(position, 2)
                    }else{
                        //点赞
                        addOrCancelZan(position, 1)
                    }
                }
            }

            //点击弹幕
            2 -> {
                // Own video: the popup's input row is hidden, and danmaku are only fetched when
                // review passed (mSHType 1). Other review states only show a toast.
                if (mSource == 1) {
                    mPosition = position
                    popup_video_dm_input_line_tv!!.visibility = View.GONE
                    popup_video_dm_input_tv!!.visibility = View.GONE
                    when (mSHType) {
                        1 -> requestDMList()
                        2 -> toast("企业视频审核失败，请重新上传")
                        3 -> toast("企业视频审核中，请耐心等待")
                    }
                }else if (mSource == 2){
                    // Browsed video: the danmaku section and input row are shown before the
                    // request, so the popup opens in danmaku mode when results arrive.
                    mPosition = position
                    video_detail_rv2!!.visibility = View.GONE
                    video_detail_dm_ll!!.visibility = View.VISIBLE
                    popup_video_dm_input_line_tv!!.visibility = View.VISIBLE
                    popup_video_dm_input_tv!!.visibility = View.VISIBLE
                    requestDMList()
                }
            }

            //点击分享
            3 -> {
                mPosition = position
                // Share fields are built before the review check, so they may be filled even when
                // a toast blocks the popup. For cpSecondId 123, the URL ends in
                // "/personal/cp123.html".
                strSiteName = WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName + "网-" + mVideoList!![position].companyName
                strShareContent = mVideoList!![position].title
                // Falls back to the fixed share logo when the video has no fileUrl.
                strLogoUrl = if (!TextUtils.isEmpty(mVideoList!![position].fileUrl))
                    mVideoList!![position].fileUrl
                else
                    MyContant.WECHAT_SHARE_LOGO
                shareUrl = WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteMurl + "/personal/cp" + mVideoList!![position].cpSecondId + ".html"
                if (mSource == 1) {
                    when (mSHType) {
                        1 -> {
                            mSharePopupWindown!!.showAtLocation(findViewById<ImageView>(R.id.video_vertical_back_iv), Gravity.BOTTOM, 0, 0)
                            backgroundAlpha(0.7f)
                        }
                        2 -> toast("企业视频审核失败，请重新上传")
                        3 -> toast("企业视频审核中，请耐心等待")
                    }
                }else {
                    mSharePopupWindown!!.showAtLocation(findViewById<ImageView>(R.id.video_vertical_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }
            }

            //点击在招职位
            4 -> {
                mPosition = position
                video_detail_dm_ll!!.visibility = View.GONE
                video_detail_rv2!!.visibility = View.VISIBLE
                mType = 2
                // Title shows the jobCount from the video bean, not the count returned by the job
                // request.
                video_detail_title_tv!!.text = "在招职位 " + mVideoList!![mPosition].jobCount
                // Resets paging so that requestJobList clears old jobs. It also makes the popup
                // open only when page 1 returns jobs.
                pageNum2 = 1
                isLoadingFailure2 = false
                requestJobList(true)
            }

            //点击头像
            5 -> {
                val intent = Intent(this, CpDetailActivity::class.java)
                when {
                    // The login type decides the mSource extra for the detail screen. For any
                    // value other than "1" or "2", the extra is not set.
                    SharePreferenceManager.getInstance().loginType=="1" -> intent.putExtra("mSource", 1)

                    SharePreferenceManager.getInstance().loginType=="2" -> intent.putExtra("mSource", 2)
                }
                intent.putExtra("companyid", mVideoList!![position].cpSecondId)
                startActivity(intent)
            }

            //点击评论图标
            6 -> {
                // The comment icon only opens the keyboard for browsed videos, and it sets
                // mPosition so that sendDm targets this video.
                if (mSource == 2) {
                    mPosition = position
                    findViewById<EditText>(R.id.video_vertical_et).requestFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }

            //点击公司名称
            7 -> {
                val intent = Intent(this, CpDetailActivity::class.java)
                intent.putExtra("mSource", 1)
                intent.putExtra("companyid", mVideoList!![position].cpSecondId)
                startActivity(intent)
            }

            //点击全屏
            8 -> {
                // Toggles against the tracked orientation. The setters set mScreenIsChanged before
                // the change so the keyboard listener can compensate.
                if (mCurrentIsLand) {
                    setVerticalScreen()
                } else {
                    setHorizontalScreen()
                }
            }

            //发布弹幕成功
            9 -> {
                // Resets the input and the counter to the full 20 and closes the keyboard, the
                // same cleanup that sendDm does.
                findViewById<EditText>(R.id.video_vertical_et).setText("")
                findViewById<TextView>(R.id.video_vertical_send_num_tv).setText("20")
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(findViewById<EditText>(R.id.video_vertical_et).windowToken, 0)
            }

            //托底视频
            10 -> {
                // Only paged sources (mPageNum 0 or more) can load more videos when the adapter
                // reaches its fallback item.
                if (mPageNum >= 0)
                    requestMoreVideo()
            }
        }
    }

    /**
     * 视频上下滑动提示显示
     */
    override fun videoIndexHint() {
        // The swipe hint appears only when the preference flag is false, the source is 2 and there
        // are at least two videos. Otherwise it is hidden.
        if (SharePreferenceManager.getInstance().paVideoIndex
                || mSource != 2 || mVideoList == null || mVideoList!!.size <= 1){
            findViewById<LinearLayout>(R.id.item_list_scrll_hint_ll).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.item_list_scrll_hint_ll).visibility = View.VISIBLE
        }
    }

    /**
     * 初始化弹出视频弹幕相关数据
     */
    private fun initVideoDetailPopupWindown() {
        val wm = windowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        val view = LayoutInflater.from(this).inflate(R.layout.popup_video_detail, null)

        // The popup height uses integer division: a 1920 px screen gives 1920 / 5 * 3 = 1152 px.
        mPopupWindow = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                size.y / 5 * 3, true)
        setVideoDetailPopupWindowView(view)

        // Focusable with resize input mode, so the popup can take input and resize around the
        // keyboard.
        mPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable())
        mPopupWindow!!.setOnDismissListener(PopupListener(this))
        mPopupWindow!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * 弹窗点击事件
     */
    private fun setVideoDetailPopupWindowView(view: View) {
        video_detail_title_tv = view.findViewById(R.id.video_detail_title_tv)
        video_detail_dm_ll = view.findViewById(R.id.video_detail_dm_ll)
        video_detail_rv1 = view.findViewById(R.id.video_detail_rv1)
        video_detail_rv2 = view.findViewById(R.id.video_detail_rv2)
        popup_video_dm_input_tv = view.findViewById(R.id.popup_video_dm_input_tv)
        popup_video_dm_input_line_tv = view.findViewById(R.id.popup_video_dm_input_line_tv)

        // Closing with this button restores the full window alpha that the code set to 0.7 when it
        // opened the popup.
        view.findViewById<ImageView>(R.id.video_detail_close_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mPopupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
    }

    /**
     * 设置列表1:自有视频弹幕列表  设置列表2：推荐视频在招职位列表
     */
    @SuppressLint("WrongConstant")
    private fun setRecyclerView1() {
        // Danmaku list paging: the footer and the page counter are driven by scrolling, but
        // requestDMList always asks for the whole list by imageId.
        video_detail_rv1!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        video_detail_rv1!!.layoutManager = linearLayoutManager

        mList1 = ArrayList()
        mAdapter1 = CpVideoDMListAdapter(this, mList1, this)
        video_detail_rv1!!.adapter = mAdapter1
        video_detail_rv1!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                val itemCount = mAdapter1!!.itemCount

                // True when the last row is visible. With 20 items, the last visible index 19
                // gives 19 + 1 = 20.
                if (lastItemPosition + 1 == itemCount) {
                    //是否上划
                    if (dy > 0) {
                        //itemCount大于页大小时、才有加载更多、否则不加载
                        if (itemCount >= pageSize1) {
                            //是否加载中
                            if (mMyLoadingDialog!!.isShowing) {
                                if (mAdapter1!!.footerView != null) {
                                    mAdapter1!!.setFooterViewHide()
                                }
                                return
                            }
                            if (!isLoading1) {
                                isLoading1 = true
                                setFooter(video_detail_rv1!!)
                                // After a failed load the page number is kept, so the same page is
                                // requested again.
                                if (!isLoadingFailure1)
                                    pageNum1 += 1
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 设置页脚
     */
    private fun setFooter(mRecyclerView: RecyclerView) {
        // Inflated with the RecyclerView as parent but not attached, so the footer gets proper
        // layout params from the adapter.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_footer_load, mRecyclerView, false)
        mAdapter1!!.setFooterView(view)
    }

    /**
     * 设置列表1:自有视频弹幕列表  设置列表2：推荐视频在招职位列表
     */
    @SuppressLint("WrongConstant")
    private fun setRecyclerView2() {
        video_detail_rv2!!.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        video_detail_rv2!!.layoutManager = linearLayoutManager

        mList2 = ArrayList()
        mAdapter2 = CpVideoJobsListAdapter(this, mList2, mSource, this)
        video_detail_rv2!!.adapter = mAdapter2
        video_detail_rv2!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                val itemCount = mAdapter2!!.itemCount

                // Same end-of-list check as the danmaku list. For example, 20 jobs with the last
                // visible index 19 trigger the next page.
                if (lastItemPosition + 1 == itemCount) {
                    //是否上划
                    if (dy > 0) {
                        //itemCount大于页大小时、才有加载更多、否则不加载
                        if (itemCount >= pageSize2) {
                            //是否加载中
                            if (mMyLoadingDialog!!.isShowing) {
                                if (mAdapter2!!.footerView != null) {
                                    mAdapter2!!.setFooterViewHide()
                                }
                                return
                            }

                            // isLoading2 blocks repeat requests while scrolling. requestJobList
                            // clears it in both callbacks when the page is above 1.
                            if (!isLoading2) {
                                isLoading2 = true
                                setFooter2(video_detail_rv2!!)
                                // If page 2 failed, isLoadingFailure2 is true, so the next scroll
                                // keeps pageNum2 at 2 and retries it instead of skipping to 3.
                                if (!isLoadingFailure2)
                                    pageNum2 += 1
                                // isFirst is false here, so a later page never reopens the popup.
                                requestJobList(false)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 设置页脚
     */
    private fun setFooter2(mRecyclerView: RecyclerView) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_footer_load, mRecyclerView, false)
        mAdapter2!!.setFooterView(view)
    }

    /**
     * 分享弹窗
     */
    private fun initSharePopupWindown() {
        var view = LayoutInflater.from(this).inflate(R.layout.popup_cp_job_share_layout, null)
        mSharePopupWindown = PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView1(view)
        mSharePopupWindown!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mSharePopupWindown!!.isTouchable = true
        mSharePopupWindown!!.isFocusable = true
        // A background drawable is set so the popup has its own window background before it is
        // shown.
        mSharePopupWindown!!.setBackgroundDrawable(BitmapDrawable())
        mSharePopupWindown!!.setOnDismissListener(PopupListener(this))
        mSharePopupWindown!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * 设置点击监听
     */
    private fun setPopupWindowView1(view: View) {
        var cp_job_share_wechat_tv = view.findViewById<TextView>(R.id.cp_job_popup_share_wechat_tv)
        var cp_job_share_wechat_friend_tv = view.findViewById<TextView>(R.id.cp_job_popup_share_wechat_friend_tv)
        var cp_job_share_QQ_tv = view.findViewById<TextView>(R.id.cp_job_popup_share_QQ_tv)
        var cp_job_share_copy_tv = view.findViewById<TextView>(R.id.cp_job_popup_share_copy_tv)
        var cp_job_share_picture_tv = view.findViewById<TextView>(R.id.cp_job_popup_share_picture_tv)
        var cp_job_share_cancel_tv = view.findViewById<TextView>(R.id.cp_job_popup_share_layout_cancel_tv)
        // The picture-share option is always hidden in this screen.
        cp_job_share_picture_tv.visibility = View.GONE

        cp_job_share_wechat_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each share button checks that the target client package is installed, then
                // shares the fields that flag 3 prepared. It closes the popup and restores alpha
                // in both cases.
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.share(Wechat.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
                } else {
                    toast("您当前尚未安装微信客户端")
                }
                mSharePopupWindown!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        cp_job_share_wechat_friend_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtils().appIsInstall("com.tencent.mm")) {
                    ShareSdkUtils.share(WechatMoments.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
                } else {
                    toast("您当前尚未安装微信客户端")
                }
                mSharePopupWindown!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        cp_job_share_QQ_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                    ShareSdkUtils.share(QQ.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
                } else {
                    toast("您当前尚未安装QQ客户端")
                }
                mSharePopupWindown!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        // Copying the link counts as a share right away, because postShareSuccess is called with
        // no further confirmation.
        cp_job_share_copy_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toast("已复制")
                mSharePopupWindown!!.dismiss()
                backgroundAlpha(1f)

                val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The link is stored as a URI clip with the fixed label "Label".
                clip.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse(shareUrl)))

                postShareSuccess()
            }
        })
        cp_job_share_cancel_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mSharePopupWindown!!.dismiss()
                backgroundAlpha(1f)
            }
        })
    }

    /**
     * 分享事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoShareNumRefresh(event: VideoShareNumEvent) {
        // Share counts that arrive through this event are only reported for browsed videos. The
        // copy-link button reports for both sources.
        if (mSource == 2) {
            postShareSuccess()
        }
    }

    private fun postShareSuccess() {
        // Counts the share for the video at mPosition, which flag 3 set. The local repostCount is
        // only bumped after the server reports success.
        ApiRequest.postShareSuccess(postShareParams(), object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                if (response.isSuccess){
                    mVideoList!![mPosition].repostCount += 1
                    mVideoAdapter!!.setShareNum(mPosition, mVideoList!![mPosition])
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Builds the body {"cpImageId": id}. It returns an empty string only if JSONObject throws
     * while building.
     */
    private fun postShareParams(): String {
        var params = JSONObject()
        try {
            params.put("cpImageId", mVideoList!![mPosition].id)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 关注公司
     */
    private fun addCollection(position: Int) {
        // The response arrives as a raw string, and only the exact text "true" counts as a
        // successful follow.
        ApiRequest.addCollection(requestParams(position), object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                if ("true" == response) {
                    toast("已关注企业")
                    mVideoList!![position].isAttention = 1
                    mVideoAdapter!!.setCpAttention(position, mVideoList!![position])
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * AttentionType is sent as the string "1". Ids carries the company's cpMainId, not the
     * cpSecondId used for navigation.
     */
    private fun requestParams(position: Int): String {
        val params = JSONObject()
        try {
            params.put("AttentionType", "1")
            params.put("Ids", mVideoList!![position].cpMainId)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 点赞 或 取消点赞
     */
    private fun addOrCancelZan(position: Int, operatingType: Int) {
        // operatingType 1 sets isLike to 1 and adds a like. Type 2 sets isLike to 0 and removes a
        // like. Both happen only after the server confirms.
        ApiRequest.addOrCancelZan(requestZanParams(position, operatingType), object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                if (response.isSuccess) {
                    if (operatingType == 1) {
                        mVideoList!![position].isLike = 1
                        mVideoList!![position].likeCount += 1
                    }else{
                        mVideoList!![position].isLike = 0
                        mVideoList!![position].likeCount -= 1
                    }
                    mVideoAdapter!!.setCpLove(position, mVideoList!![position])
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    private fun requestZanParams(position: Int, operatingType: Int): String {
        var params = JSONObject()
        try {
            // operatingType is sent as a number, either 1 for like or 2 for cancel.
            params.put("operatingType", operatingType)
            params.put("cpImageId", mVideoList!![position].id)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 企业在招职位相关事件--starts
     */
    private fun requestJobList(isFirst: Boolean) {
        // The dialog is dismissed in both callbacks. The scroll listener treats it as busy while
        // it shows.
        mMyLoadingDialog!!.show()
        // Queries jobs for the company at mPosition. Every filter other than the page is sent as
        // an empty parameter.
        ApiRequest.requestJobListData("?CompanyId=" + mVideoList!![mPosition].cpSecondId
                + "&Page=$pageNum2&JobTypeId=&jobRegionId=&workYears=&salaryId=",
                object : OkHttpUtils.ResultCallback<JobSelectIndexBean>(){
                    override fun onSuccess(response: JobSelectIndexBean) {
                        mMyLoadingDialog!!.dismiss()
                        // Page 1 replaces the list. Later pages clear the loading and failure
                        // flags and hide the footer before appending.
                        if (pageNum2 == 1) {
                            mList2!!.clear()
                        }else {
                            isLoadingFailure2 = false
                            isLoading2 = false
                            if (null != mAdapter2!!.footerView) {
                                mAdapter2!!.setFooterViewHide()
                            }
                        }
                        mList2!!.addAll(response.list)
                        mAdapter2!!.notifyDataSetChanged()
                        // On the first load the popup opens only when jobs exist. A page 1 with no
                        // jobs only shows a toast.
                        if (isFirst) {
                            if (mList2!!.size > 0) {
                                mPopupWindow!!.showAtLocation(findViewById<ImageView>(R.id.video_vertical_back_iv), Gravity.BOTTOM, 0, 0)
                                backgroundAlpha(0.7f)
                            }else if (pageNum2 == 1) {
                                toast("暂无在招职位")
                            }
                        }else if (pageNum2 == 1) {
                            toast("暂无在招职位")
                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        // Only failed later pages set the failure flag. This keeps pageNum2
                        // unchanged so that the next scroll retries the same page.
                        if (pageNum2 != 1) {
                            isLoadingFailure2 = true
                            isLoading2 = false
                            if (null != mAdapter2!!.footerView) {
                                mAdapter2!!.setFooterViewHide()
                            }
                        }
                        // A failure message of exactly "[]" is treated as an empty result and
                        // stays silent.
                        if (msg != "[]")
                            toast(msg)
                    }
                })
    }

    /**
     * 在招职位-投递简历
     */
    override fun videoJobClick(position: Int) {
        // Applies with an empty cvId, so requestParams leaves CvId out and sends only JobIds and
        // WantLink.
        var cvId: String = ""
        var jobId: String = mList2!![position].id
        requestApplyJobs(cvId, jobId, position)
    }

    /**
     * 投递简历
     */
    fun requestApplyJobs(cvId: String, jobId: String, position: Int) {
        mMyLoadingDialog!!.show()
        // ApplyJobsCallback gets this activity with the ids and position, so it can react to the
        // apply result.
        ApiRequest.requestApplyJobs(requestParams(cvId, jobId), ApplyJobsCallback(this, cvId, jobId, position))
    }

    /**
     * Overloads the follow-request builder by signature: two String arguments select this
     * apply-body builder.
     */
    private fun requestParams(cvId: String, jobId: String): String {
        val params = JSONObject()
        try {
            if (!TextUtils.isEmpty(cvId))
                params.put("CvId", cvId)
            params.put("JobIds", jobId)
            params.put("WantLink", true)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    /**
     * 企业在招职位相关事件--ends
     */

    /**
     * 发送弹幕
     */
    private fun sendDm(comment: String) {
        // The danmaku is shown locally before the request. The input is cleared and the keyboard
        // closed whatever the server answers.
        mVideoAdapter!!.addDanmaku(comment, false)
        findViewById<EditText>(R.id.video_vertical_et).setText("")
        findViewById<TextView>(R.id.video_vertical_send_num_tv).setText("20")
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(findViewById<EditText>(R.id.video_vertical_et).windowToken, 0)

        // commentCount for the video at mPosition only rises after a successful response. A
        // failure shows a toast and leaves the local danmaku on screen.
        ApiRequest.sendDm(sendDMParams(comment), object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                if (response.isSuccess) {
                    mVideoList!![mPosition].commentCount += 1
                    mVideoAdapter!!.setCommentNum(mPosition, mVideoList!![mPosition])
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    private fun sendDMParams(comment: String): String {
        var params = JSONObject()
        try {
            params.put("cpImageId", mVideoList!![mPosition].id)
            // Attaches the current playback second from the adapter, so the danmaku is tied to the
            // moment it was written.
            params.put("playSecond", mVideoAdapter!!.currentVideoPlaySecond)
            params.put("paMainId", SharePreferenceManager.getInstance().paMain.id)
            params.put("comment", comment)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 弹幕相关事件--starts
     */
    private fun requestDMList() {
        // Fetches every danmaku of the video at mPosition in a single request. The "[]" failure
        // case is handled the same way as an empty success.
        ApiRequest.requestDMList("?imageId=" + mVideoList!![mPosition].id, object : OkHttpUtils.ResultCallback<ArrayList<DMListBean>>(){
            override fun onSuccess(response: ArrayList<DMListBean>) {
                // With results, the popup switches to danmaku mode (mType 1), titles itself "N条弹幕"
                // with the count, and opens with the window dimmed.
                if (response.size > 0) {
                    mList1!!.clear()
                    mList1!!.addAll(response)
                    mAdapter1!!.notifyDataSetChanged()
                    video_detail_title_tv!!.text = mList1!!.size.toString() + "条弹幕"
                    video_detail_dm_ll!!.visibility = View.VISIBLE
                    video_detail_rv2!!.visibility = View.GONE
                    mType = 1
                    mPopupWindow!!.showAtLocation(findViewById<ImageView>(R.id.video_vertical_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }else{
                    mList1!!.clear()
                    mAdapter1!!.notifyDataSetChanged()
                    // With no danmaku, own videos only get a toast. Browsed videos skip the popup
                    // and open the keyboard directly so the user can post the first danmaku.
                    if (mSource == 1) {
                        toast("暂无弹幕")
                    }else{
                        video_detail_title_tv!!.text = 0.toString() + "条弹幕"
                        findViewById<EditText>(R.id.video_vertical_et).requestFocus()
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (msg == "[]") {
                    mList1!!.clear()
                    mAdapter1!!.notifyDataSetChanged()
                    if (mSource == 1) {
                        toast("暂无弹幕")
                    }else{
                        video_detail_title_tv!!.text = 0.toString() + "条弹幕"
                        findViewById<EditText>(R.id.video_vertical_et).requestFocus()
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                } else {
                    toast(msg)
                }
            }
        })
    }

    /**
     * 点赞 或 取消点赞
     */
    override fun videoDMClick(position: Int) {
        // hasLike 1 means this danmaku is already liked, so it sends flag 2 to cancel. Any other
        // value sends flag 1 to like.
        if (mList1!![position].hasLike == 1) {
            excuteDMZan(2, position)
        }else{
            excuteDMZan(1, position)
        }
    }

    private fun excuteDMZan(flag: Int, position: Int) {
        mMyLoadingDialog!!.show()
        ApiRequest.excuteDMZan(excuteZanParams(flag, position), object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    // The like count and hasLike change only after a successful response, and then
                    // the whole danmaku list is redrawn.
                    if (flag == 1) {
                        mList1!![position].likeCount += 1
                        mList1!![position].hasLike = 1
                    }else{
                        mList1!![position].likeCount -= 1
                        mList1!![position].hasLike = 0
                    }
                    mAdapter1!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    private fun excuteZanParams(flag: Int, position: Int): String {
        var params = JSONObject()
        try {
            params.put("CommentId", mList1!![position].id)
            // OperateType carries the same 1 or 2 flag that videoDMClick chose.
            params.put("OperateType", flag)
            return params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    /**
     * 弹幕相关事件--ends
     */

    /**
     * 请求更多视频
     */
    private fun requestMoreVideo() {
        // Requests the page in mPageNum. Only a non-empty result advances the page, so an empty or
        // failed response leaves the next request on the same page.
        ApiRequest.requestVideoDetailList("?page=" + mPageNum, object : OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>>(){
            override fun onSuccess(response: ArrayList<VideoDetailBean>) {
                if (response.size > 0) {
                    // The adapter receives the new videos for its player before they are appended
                    // to mVideoList and the list is refreshed.
                    mVideoAdapter!!.setSourceToPlayer(response)
                    mPageNum += 1
                    mVideoList!!.addAll(response)
                    mVideoAdapter!!.notifyDataSetChanged()
                }
            }

            // Failures are ignored, and the next fallback-video event retries the same page.
            override fun onFailure(msg: String) {

            }
        })
    }

    /**
     * 竖屏状态幕布改为横屏状态
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setHorizontalScreen() {
        // Skipped if landscape is already requested. This avoids setting mScreenIsChanged when no
        // rotation will happen.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mCurrentIsLand = true
            mScreenIsChanged = true
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * 横屏状态幕布改为竖屏状态
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setVerticalScreen() {
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mCurrentIsLand = false
            mScreenIsChanged = true
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 设置屏幕的背景透明度
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // Dims the whole activity window. Popups open at 0.7, and each close or share path
        // restores 1.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    fun toast(msg: String) {
        // Uses the application context and centers the toast on screen.
        val toast = Toast.makeText(this@VideoListPlayActivity.applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun onStop() {
        super.onStop()
        if (null != mVideoAdapter)
            // Pauses playback when the screen is no longer visible. onResume resumes it, including
            // after the first onCreate.
            mVideoAdapter!!.pauseVideoPlay()
    }

    override fun onResume() {
        super.onResume()
        if (null != mVideoAdapter)
            mVideoAdapter!!.continueVideoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus and releases the player and danmaku resources held by the
        // adapter.
        EventBus.getDefault().unregister(this)
        if (null != mVideoAdapter) {
            mVideoAdapter!!.destoryAliPlayer()
            mVideoAdapter!!.destoryDm()
        }
    }
}
