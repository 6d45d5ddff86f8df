/*
 * Runs the company side of a one-to-one chat about a CV. It loads the message history, polls it
 * every three seconds, and lets a member whose memberType is 2 or more send text, saved phrases,
 * emoji and cropped photos, each appended to the local list before the network call. Setup runs
 * from onCreate through initView, which reads the intent, builds the phrase and emoji panels, then
 * either fetches a chat id or loads history; onResume re-reads the CV detail and download state
 * that gate the call, interview and not-suitable actions. mList backs the chat adapter: sends
 * append to it, and each history refresh replaces its contents with the server's list. The bottom
 * panels are switched through setShowBottom, and a Timer posts to a main-thread Handler so history
 * requests start on the UI thread until onDestroy cancels it.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CallsBean
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.MyFrViewPagerAdapter
import com.zendaza.androidproject51rc.company.adapter.message.CpMessageDetailAdapter
import com.zendaza.androidproject51rc.company.adapter.message.MessageCYYAdapter
import com.zendaza.androidproject51rc.company.bean.ChatMessageListBean
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDownloadBean
import com.zendaza.androidproject51rc.company.bean.EmoijBean
import com.zendaza.androidproject51rc.company.bean.MsgCYYBean
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity
import com.zendaza.androidproject51rc.company.page.cvmanager.ReserveInterviewActivity
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.KeybordUtils
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.TipHelper
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.WrapContentLinearLayoutManager
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_cp_message_detail.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the click listener for every control wired in viewListener, and as the MessageCYYAdapter
 * listener, so the phrase adapter's edit, delete and send taps arrive in MessageClick.
 */
class CpMessageDetailActivity : BaseActivity(), View.OnClickListener, MessageCYYAdapter.MessageCYYListener {

    /**
     * Read from the "mMessageType" extra with a default of 1. Only the value 1 builds the phrase
     * and emoji panels and lets requestCvDetail go on to notifyCpDetainIndex; any other value gets
     * the fixed system title and no bottom bar.
     */
    private var mMessageType = 1//1是职位消息2是系统消息

    private var cvType = 0

    /**
     * Starts at 0 and is overwritten with hasDownload each time notifyCpDetainIndex succeeds; the
     * chat adapter receives the value it holds when setRecyclerView runs.
     */
    private var cvHasDownload = 0//是否下载简历

    // 简历ID
    private var cvMainSecondId = ""
    // 聊天窗口ID
    internal var chatId = ""
    // 对方姓名
    private var name = ""
    // 是否在线
    private var isOnline = 0
    // 职位名称
    private var jobName = ""
    // 职位ID
    private var jobId = ""

    /**
     * Filled only when the launching intent carries a "paMainId" extra; otherwise it keeps its
     * empty default.
     */
    private var paMainId = ""

    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Holds the first element of the CV detail response and is null until requestCvDetail
     * succeeds. notifyCpDetainIndex is only started after it is set, so any path that sees a
     * downloaded CV can dereference it with !!.
     */
    private var mCvDetailBean: CvDetailBean? = null

    /**
     * Null until notifyCpDetainIndex succeeds. While it is null, hasDownload == 1 is false, so the
     * call and interview buttons show the not-downloaded dialog instead of acting.
     */
    private var mCvDownloadBean: CvDownloadBean? = null

    /**
     * Set to true when requestCvDetail fails with a message other than "[]" and other than the
     * generic retry text. While it is true, the call and interview buttons only toast, and the
     * not-suitable button does nothing.
     */
    private var mCvIsHidden = false

    /**
     * Created in setRecyclerView and handed to CpMessageDetailAdapter. Every append or replace is
     * followed by notifyDataSetChanged so the adapter redraws.
     */
    private var mList: ArrayList<ChatMessageListBean>? = null

    private var mAdapter: CpMessageDetailAdapter? = null

    private var mReasonList: ArrayList<Dictionary>? = null

    /**
     * Built once in initVideoPopupWindown during initView; the video-call button reshows the same
     * instance each time.
     */
    internal var popupWindow: PopupWindow? = null

    /**
     * Order matters here. The loading dialog must exist before initView, because initView may call
     * requestChatId, which shows the dialog through !!. Listeners are attached after the views
     * they touch have been configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cp_message_detail)

        mMyLoadingDialog = MyLoadingDialog(this)

        initView()

        viewListener()
    }

    /**
     * Runs on every return to the screen. It refreshes the more-features hint, reloads the CV
     * detail, and starts the polling timer if none is running.
     */
    override fun onResume() {
        super.onResume()

        // Set true here and back to false only in onDestroy, so it stays true while the activity
        // is paused behind another screen.
        MyApplication.mCpIsChat = true

        // 是否已显示过更多功能提示
        if (SharePreferenceManager.getInstance().cpMoreHint) {
            // 已经显示过
            cp_message_detail_more_new_tv.visibility = View.GONE
        } else {
            cp_message_detail_more_new_tv.visibility = View.VISIBLE
        }

        // Because this runs on each resume, coming back from CvDetailActivity or
        // ReserveInterviewActivity re-reads the reply and download state that decide the bottom
        // actions.
        requestCvDetail()

        // The timer is created only while mTimer is null, so repeated resumes never stack timers.
        // The first tick comes after 3 s and then every 3 s. TimerTask runs on the timer's own
        // thread, so it only posts message 0 to mHandler, and the request starts on the main
        // thread.
        if (mTimer == null) {
            mTimer = Timer()
            mTimer?.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.sendEmptyMessage(0)
                }
            }, 3 * 1000L, 3 * 1000L)
        }
    }

    /**
     * The cvMainSecondId, chatId, name, jobId and jobName extras must be present. getStringExtra
     * returns null for a missing key, and assigning that null to these non-null String properties
     * throws. Only paMainId is guarded with hasExtra.
     */
    private fun initView() {
        mMessageType = intent.getIntExtra("mMessageType", 1)
        cvMainSecondId = intent.getStringExtra("cvMainSecondId")
        chatId = intent.getStringExtra("chatId")
        name = intent.getStringExtra("name")
        isOnline = intent.getIntExtra("isOnline", 0)
        jobId = intent.getStringExtra("jobId")
        jobName = intent.getStringExtra("jobName")
        cvType = intent.getIntExtra("mCvType", 0)
        // Guarded because paMainId is optional; without the check a missing extra would throw on
        // assignment like the others.
        if (intent.hasExtra("paMainId")) {
            paMainId = intent.getStringExtra("paMainId")
        }

        cp_message_name_tv.text = name
        // The online labels are only made visible for isOnline == 1; for any other value they keep
        // whatever visibility the layout gives them.
        if (isOnline == 1) {
            // 在线状态
            cp_message_online_line_tv.visibility = View.VISIBLE
            cp_message_online_tv.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(jobName)) {
            cp_message_jobname_tv.visibility = View.VISIBLE
            cp_message_jobname_tv.text = jobName
        } else {
            cp_message_jobname_tv.visibility = View.GONE
        }

        val sharePreferenceManager = SharePreferenceManager.getInstance()
        // A memberType below 2 shows the certify row and hides the whole chat bar, so none of the
        // panels below can be reached. The same test is repeated in requestCvDetail and in the
        // call, interview and not-suitable handlers.
        if (sharePreferenceManager.cpMain.cpMain.memberType < 2) {
            // 未认证
            message_chat_go_cert_ll.visibility = View.VISIBLE
            message_chat_bottom_ll.visibility = View.GONE
        } else {
            message_chat_go_cert_ll.visibility = View.GONE

            if (mMessageType == 1) {
                message_chat_bottom_ll.visibility = View.VISIBLE

                //////////////--------------------------常用语--------------------------/////////////////
                mCYYList = ArrayList<MsgCYYBean>()
                // mCYYList and mMessageCYYAdapter are only created on this branch and stay null on
                // every other path. requestCYYList and the phrase handlers use them with !!, so
                // they depend on this branch having run.
                mMessageCYYAdapter = MessageCYYAdapter(this, mCYYList!!, this)
                message_cyy_lv.adapter = mMessageCYYAdapter
                requestCYYList()


                //////////////--------------------------emoij--------------------------/////////////////

                mEmoijListWtg1 = ArrayList<EmoijBean>()
                // First emoji set: ids 25 to 48 split 10, 10 and 4 across three pages. Each page
                // is a CpEmoijFragment that receives its list under the "lists" key. Three pages
                // per set match the three indicator dots that the page listeners drive.
                mEmoijListWtg1!!.add(EmoijBean(25, R.drawable.emo_wtg_1))
                mEmoijListWtg1!!.add(EmoijBean(26, R.drawable.emo_wtg_2))
                mEmoijListWtg1!!.add(EmoijBean(27, R.drawable.emo_wtg_3))
                mEmoijListWtg1!!.add(EmoijBean(28, R.drawable.emo_wtg_4))
                mEmoijListWtg1!!.add(EmoijBean(29, R.drawable.emo_wtg_5))
                mEmoijListWtg1!!.add(EmoijBean(30, R.drawable.emo_wtg_6))
                mEmoijListWtg1!!.add(EmoijBean(31, R.drawable.emo_wtg_7))
                mEmoijListWtg1!!.add(EmoijBean(32, R.drawable.emo_wtg_8))
                mEmoijListWtg1!!.add(EmoijBean(33, R.drawable.emo_wtg_9))
                mEmoijListWtg1!!.add(EmoijBean(34, R.drawable.emo_wtg_10))
                mEmoijListWtg2 = ArrayList<EmoijBean>()
                mEmoijListWtg2!!.add(EmoijBean(35, R.drawable.emo_wtg_11))
                mEmoijListWtg2!!.add(EmoijBean(36, R.drawable.emo_wtg_12))
                mEmoijListWtg2!!.add(EmoijBean(37, R.drawable.emo_wtg_13))
                mEmoijListWtg2!!.add(EmoijBean(38, R.drawable.emo_wtg_14))
                mEmoijListWtg2!!.add(EmoijBean(39, R.drawable.emo_wtg_15))
                mEmoijListWtg2!!.add(EmoijBean(40, R.drawable.emo_wtg_16))
                mEmoijListWtg2!!.add(EmoijBean(41, R.drawable.emo_wtg_17))
                mEmoijListWtg2!!.add(EmoijBean(42, R.drawable.emo_wtg_18))
                mEmoijListWtg2!!.add(EmoijBean(43, R.drawable.emo_wtg_19))
                mEmoijListWtg2!!.add(EmoijBean(44, R.drawable.emo_wtg_20))
                mEmoijListWtg3 = ArrayList<EmoijBean>()
                mEmoijListWtg3!!.add(EmoijBean(45, R.drawable.emo_wtg_21))
                mEmoijListWtg3!!.add(EmoijBean(46, R.drawable.emo_wtg_22))
                mEmoijListWtg3!!.add(EmoijBean(47, R.drawable.emo_wtg_23))
                mEmoijListWtg3!!.add(EmoijBean(48, R.drawable.emo_wtg_24))
                mEmoidFragmentWtg1 = CpEmoijFragment()
                val bundleWtg1 = Bundle()
                bundleWtg1.putSerializable("lists", mEmoijListWtg1)
                mEmoidFragmentWtg1!!.arguments = bundleWtg1
                mEmoidFragmentWtg2 = CpEmoijFragment()
                val bundleWtg2 = Bundle()
                bundleWtg2.putSerializable("lists", mEmoijListWtg2)
                mEmoidFragmentWtg2!!.arguments = bundleWtg2
                mEmoidFragmentWtg3 = CpEmoijFragment()
                val bundleWtg3 = Bundle()
                bundleWtg3.putSerializable("lists", mEmoijListWtg3)
                mEmoidFragmentWtg3!!.arguments = bundleWtg3
                //加入fragment中
                fragmentList1.add(mEmoidFragmentWtg1!!)
                fragmentList1.add(mEmoidFragmentWtg2!!)
                fragmentList1.add(mEmoidFragmentWtg3!!)
                //设置适配器
                mEmoijAdapter1 = MyFrViewPagerAdapter(
                    supportFragmentManager,
                    fragmentList1
                )
                // The first set is shown in message_emoji_vp1 through a MyFrViewPagerAdapter over
                // supportFragmentManager.
                message_emoji_vp1.adapter = mEmoijAdapter1

                mEmoijListForg1 = ArrayList<EmoijBean>()
                // Second emoji set: ids 1 to 24 in the same 10/10/4 split, shown in
                // message_emoji_vp2. Ids in the two sets do not overlap, so an id alone identifies
                // the image when it is sent as "<id>.gif".
                mEmoijListForg1!!.add(EmoijBean(1, R.drawable.emo_frog_1))
                mEmoijListForg1!!.add(EmoijBean(2, R.drawable.emo_frog_2))
                mEmoijListForg1!!.add(EmoijBean(3, R.drawable.emo_frog_3))
                mEmoijListForg1!!.add(EmoijBean(4, R.drawable.emo_frog_4))
                mEmoijListForg1!!.add(EmoijBean(5, R.drawable.emo_frog_5))
                mEmoijListForg1!!.add(EmoijBean(6, R.drawable.emo_frog_6))
                mEmoijListForg1!!.add(EmoijBean(7, R.drawable.emo_frog_7))
                mEmoijListForg1!!.add(EmoijBean(8, R.drawable.emo_frog_8))
                mEmoijListForg1!!.add(EmoijBean(9, R.drawable.emo_frog_9))
                mEmoijListForg1!!.add(EmoijBean(10, R.drawable.emo_frog_10))
                mEmoijListForg2 = ArrayList<EmoijBean>()
                mEmoijListForg2!!.add(EmoijBean(11, R.drawable.emo_frog_11))
                mEmoijListForg2!!.add(EmoijBean(12, R.drawable.emo_frog_12))
                mEmoijListForg2!!.add(EmoijBean(13, R.drawable.emo_frog_13))
                mEmoijListForg2!!.add(EmoijBean(14, R.drawable.emo_frog_14))
                mEmoijListForg2!!.add(EmoijBean(15, R.drawable.emo_frog_15))
                mEmoijListForg2!!.add(EmoijBean(16, R.drawable.emo_frog_16))
                mEmoijListForg2!!.add(EmoijBean(17, R.drawable.emo_frog_17))
                mEmoijListForg2!!.add(EmoijBean(18, R.drawable.emo_frog_18))
                mEmoijListForg2!!.add(EmoijBean(19, R.drawable.emo_frog_19))
                mEmoijListForg2!!.add(EmoijBean(20, R.drawable.emo_frog_20))
                mEmoijListForg3 = ArrayList<EmoijBean>()
                mEmoijListForg3!!.add(EmoijBean(21, R.drawable.emo_frog_21))
                mEmoijListForg3!!.add(EmoijBean(22, R.drawable.emo_frog_22))
                mEmoijListForg3!!.add(EmoijBean(23, R.drawable.emo_frog_23))
                mEmoijListForg3!!.add(EmoijBean(24, R.drawable.emo_frog_24))
                mEmoidFragmentFrog1 = CpEmoijFragment()
                val bundleFrog1 = Bundle()
                bundleFrog1.putSerializable("lists", mEmoijListForg1)
                mEmoidFragmentFrog1!!.arguments = bundleFrog1
                mEmoidFragmentFrog2 = CpEmoijFragment()
                val bundleFrog2 = Bundle()
                bundleFrog2.putSerializable("lists", mEmoijListForg2)
                mEmoidFragmentFrog2!!.arguments = bundleFrog2
                mEmoidFragmentFrog3 = CpEmoijFragment()
                val bundleFrog3 = Bundle()
                bundleFrog3.putSerializable("lists", mEmoijListForg3)
                mEmoidFragmentFrog3!!.arguments = bundleFrog3
                //加入fragment中
                fragmentList2.add(mEmoidFragmentFrog1!!)
                fragmentList2.add(mEmoidFragmentFrog2!!)
                fragmentList2.add(mEmoidFragmentFrog3!!)
                //设置适配器
                mEmoijAdapter2 = MyFrViewPagerAdapter(
                    supportFragmentManager,
                    fragmentList2
                )
                message_emoji_vp2.adapter = mEmoijAdapter2

            } else {
                // For any message type other than 1 on a certified account, the other party's name
                // is replaced by a fixed system-message title and the job name is hidden.
                cp_message_name_tv.text = "系统消息"
                cp_message_jobname_tv.visibility = View.GONE
                // 系统消息不显示底部导航
                message_chat_bottom_ll.visibility = View.GONE
            }
        }

        mReasonList = ArrayList<Dictionary>()
        mReasonList!!.add(Dictionary(0, "专业不合适", false))
        mReasonList!!.add(Dictionary(0, "工作履历不符", false))
        mReasonList!!.add(Dictionary(0, "薪资要求过高", false))
        mReasonList!!.add(Dictionary(0, "行业差距较大", false))
        mReasonList!!.add(Dictionary(0, "项目经验偏少", false))
        mReasonList!!.add(Dictionary(0, "岗位已满", false))
        mReasonList!!.add(Dictionary(0, "工作地点不合适", false))
        mReasonList!!.add(Dictionary(0, "年龄不符合要求", false))
        mReasonList!!.add(Dictionary(0, "学历不符合要求", false))
        mReasonList!!.add(Dictionary(0, "其他", false))

        // Built before any click can reach the video-call handler, which dereferences popupWindow
        // with !!.
        initVideoPopupWindown()

        // Must run before the history requests below, because refresh and every send write into
        // mList and mAdapter through !!.
        setRecyclerView()

        // 是否存在ChatId
        if (chatId == "0") {
            // A chatId of "0" means no chat exists yet. requestChatId obtains one from the server
            // for this CV and only then loads the history.
            requestChatId()
        } else {
            // Marks the coming load as the first one, so refresh scrolls to the bottom without
            // vibrating. Page 1 sends the response to refresh rather than more.
            isFirstRequest = true
            pageNum = 1
            requestHistoryMessageList()
        }
    }

    private fun viewListener() {
        cp_message_go_apply_tv.setOnClickListener(this)
        cp_message_back_iv.setOnClickListener(this)
        cp_message_call_tv.setOnClickListener(this)
        cp_message_interview_tv.setOnClickListener(this)
        cp_message_noseek_tv.setOnClickListener(this)
        message_cyy_click_tv.setOnClickListener(this)
        message_detail_emoij_iv.setOnClickListener(this)
        cp_message_detail_more_new_parent_ll.setOnClickListener(this)
        message_detail_send_tv.setOnClickListener(this)

        message_cyy_add_tv.setOnClickListener(this)
        message_cyy_ok_tv.setOnClickListener(this)
        message_cyy_setting_iv.setOnClickListener(this)

        message_emoji_font_ll.setOnClickListener(this)
        message_emoji_qlrc_ll.setOnClickListener(this)

        message_location_tv.setOnClickListener(this)
        message_job_tv.setOnClickListener(this)
        message_more_picture_tv.setOnClickListener(this)
        message_more_camera_tv.setOnClickListener(this)

        cp_message_voice_call_tv.setOnClickListener(this)
        cp_message_video_call_tv.setOnClickListener(this)

        cp_message_detail_parent_ll.setOnClickListener(this)
        cp_message_go_cert_tv.setOnClickListener(this)

        // 表情当前位置
        message_emoji_vp1.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            // Lights the dot matching the selected page and dims the other two. Both pagers drive
            // the same three dots, which works because each emoji set has exactly three pages; any
            // other index leaves the dots unchanged.
            override fun onPageSelected(i: Int) {
                if (i == 0) {
                    message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_selected_shape)
                    message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_unselect_shape)
                    message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_unselect_shape)
                } else if (i == 1) {
                    message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_unselect_shape)
                    message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_selected_shape)
                    message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_unselect_shape)
                } else if (i == 2) {
                    message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_unselect_shape)
                    message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_unselect_shape)
                    message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_selected_shape)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        // 表情当前位置
        message_emoji_vp2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            // Same dot logic as the first pager. Switching sets resets both pagers to page 0, so
            // the dots start on the first page after a tab change.
            override fun onPageSelected(i: Int) {
                if (i == 0) {
                    message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_selected_shape)
                    message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_unselect_shape)
                    message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_unselect_shape)
                } else if (i == 1) {
                    message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_unselect_shape)
                    message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_selected_shape)
                    message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_unselect_shape)
                } else if (i == 2) {
                    message_emoji_indictor_iv1.setImageResource(R.drawable.emoij_unselect_shape)
                    message_emoji_indictor_iv2.setImageResource(R.drawable.emoij_unselect_shape)
                    message_emoji_indictor_iv3.setImageResource(R.drawable.emoij_selected_shape)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        // 文本输入框
        message_detail_input_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            // Any text shows the send button and hides the more button. Clearing the field, as the
            // send handler does, swaps them back.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.isNotEmpty()) {
                    message_detail_send_tv.visibility = View.VISIBLE
                    cp_message_detail_more_new_parent_ll.visibility = View.GONE
                } else {
                    message_detail_send_tv.visibility = View.GONE
                    cp_message_detail_more_new_parent_ll.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // 文本输入框获取焦点
        message_detail_input_et.onFocusChangeListener = object : View.OnFocusChangeListener {
            // Gaining focus closes every panel through setShowBottom(-1), which leaves the
            // keyboard alone. The phrase arrow is then reset to its down icon.
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    setShowBottom(-1)
                    message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_bottom), null)
                }
            }
        }

        // 文本输入框布局变化
        message_detail_input_et.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // Fires on every layout change of the input box. While KeybordUtils reports the soft
            // keyboard as shown, the list is scrolled so the newest message stays visible above
            // it.
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if (KeybordUtils().isSoftShowing(this@CpMessageDetailActivity)) {
                    //软键盘已弹出

                    // 键盘状态下滚动到最下方
                    removeToBottom()
                }
            }
        })
    }

    /**
     * v is dereferenced with !!; every view registered in viewListener passes itself, and ids not
     * listed fall into the empty else branch.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
        // 返回
            R.id.cp_message_back_iv -> finish()

        // 跳转产品中心
            R.id.cp_message_go_apply_tv -> {
                startActivity(Intent(this, CpProduceCenterActivity::class.java))
            }

        // 拨打电话
            R.id.cp_message_call_tv -> {
                // The checks run in order: hidden CV, membership level, download state, then reply
                // state. Only when all pass does the dialer open. For example, a downloaded CV
                // whose apply.reply is "0" stops at the reply dialog.
                if (!mCvIsHidden) {
                    val sharePreferenceManager = SharePreferenceManager.getInstance()
                    if (sharePreferenceManager.cpMain.cpMain.memberType < 2) {
                        toast("请先认证")
                        return
                    }

                    // 是否下载
                    if (mCvDownloadBean?.hasDownload == 1) {
                        // 已经下载
                        if (mCvDetailBean!!.apply != null && !TextUtils.isEmpty(mCvDetailBean!!.apply!!.reply) && mCvDetailBean!!.apply!!.reply == "0") {
                            // 简历未答复
                            CpHintDialogUtil.showCommonDialog(this, "",
                                    "当前简历未答复，答复后可拨打联系电话", "", 0, "取消", "去答复", object : CpHintDialogUtil.DialogOnclickListener {
                                // The right button opens CvDetailActivity for this CV and job with
                                // mCvType 0; the not-downloaded dialog below passes 6 instead.
                                override fun DialogTwoRight() {
                                    val intent = Intent(this@CpMessageDetailActivity, CvDetailActivity::class.java)
                                    intent.putExtra("jobId", jobId)
                                    intent.putExtra("cvSecondId", cvMainSecondId)
                                    intent.putExtra("mCvType", 0)
                                    startActivity(intent)
                                }

                                override fun DialogTwoLeft() {

                                }

                                override fun DialogOneConfirm() {

                                }

                                override fun DialogClose() {

                                }
                            })
                            return
                        }

                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed. The number comes from
                        // paMain.mobile of the CV detail.
                        val phoneCallIntent = Intent(Intent.ACTION_DIAL)
                        phoneCallIntent.data = Uri.parse("tel:" + mCvDetailBean!!.paMain!!.mobile)
                        startActivity(phoneCallIntent)
                    } else {
                        // This branch is also taken while mCvDownloadBean is still null, before
                        // notifyCpDetainIndex has answered.
                        CpHintDialogUtil.showCommonDialog(this, "",
                                "当前简历未下载，下载后可拨打联系电话", "", 0, "取消", "去下载", object : CpHintDialogUtil.DialogOnclickListener {
                            override fun DialogTwoRight() {
                                val intent = Intent(this@CpMessageDetailActivity, CvDetailActivity::class.java)
                                intent.putExtra("jobId", jobId)
                                intent.putExtra("cvSecondId", cvMainSecondId)
                                intent.putExtra("mCvType", 6)
                                startActivity(intent)
                            }

                            override fun DialogTwoLeft() {

                            }

                            override fun DialogOneConfirm() {

                            }

                            override fun DialogClose() {

                            }
                        })
                    }
                } else {
                    toast("该简历已隐藏")
                }
            }

        // 预约面试
            R.id.cp_message_interview_tv -> {
                // Uses the same gate as the call button: hidden CV, membership, download, then
                // reply state, each with the same dialogs.
                if (!mCvIsHidden) {
                    val sharePreferenceManager = SharePreferenceManager.getInstance()
                    if (sharePreferenceManager.cpMain.cpMain.memberType < 2) {
                        toast("请先认证")
                        return
                    }
                    // 是否下载
                    if (mCvDownloadBean?.hasDownload == 1) {
                        // 已经下载
                        if (mCvDetailBean!!.apply != null && !TextUtils.isEmpty(mCvDetailBean!!.apply!!.reply) && mCvDetailBean!!.apply!!.reply == "0") {
                            // 简历未答复
                            CpHintDialogUtil.showCommonDialog(this, "",
                                    "当前简历未答复，答复后可约面试", "", 0, "取消", "去答复", object : CpHintDialogUtil.DialogOnclickListener {
                                override fun DialogTwoRight() {
                                    val intent = Intent(this@CpMessageDetailActivity, CvDetailActivity::class.java)
                                    intent.putExtra("jobId", jobId)
                                    intent.putExtra("cvSecondId", cvMainSecondId)
                                    intent.putExtra("mCvType", 0)
                                    startActivity(intent)
                                }

                                override fun DialogTwoLeft() {

                                }

                                override fun DialogOneConfirm() {

                                }

                                override fun DialogClose() {

                                }
                            })
                            return
                        }
                        // ReserveInterviewActivity receives the job id under "mJobId", while
                        // CvDetailActivity receives it under "jobId".
                        val i = Intent(this, ReserveInterviewActivity::class.java)
                        i.putExtra("cvSecondId", cvMainSecondId)
                        i.putExtra("mJobId", jobId)
                        startActivity(i)
                    } else {
                        CpHintDialogUtil.showCommonDialog(this, "",
                                "当前简历未下载，下载后可约面试", "", 0, "取消", "去下载", object : CpHintDialogUtil.DialogOnclickListener {
                            override fun DialogTwoRight() {
                                val intent = Intent(this@CpMessageDetailActivity, CvDetailActivity::class.java)
                                intent.putExtra("jobId", jobId)
                                intent.putExtra("cvSecondId", cvMainSecondId)
                                intent.putExtra("mCvType", 6)
                                startActivity(intent)
                            }

                            override fun DialogTwoLeft() {

                            }

                            override fun DialogOneConfirm() {
                            }

                            override fun DialogClose() {
                            }
                        })
                    }
                } else {
                    toast("该简历已隐藏")
                }
            }

        // 不合适
            R.id.cp_message_noseek_tv -> {
                // Checks only the hidden flag and membership. Whether this button is visible at
                // all is decided in notifyCpDetainIndex. A hidden CV makes the tap a no-op with no
                // toast.
                if (!mCvIsHidden) {
                    val sharePreferenceManager = SharePreferenceManager.getInstance()
                    if (sharePreferenceManager.cpMain.cpMain.memberType < 2) {
                        toast("请先认证")
                        return
                    }
                    // A confirmation dialog comes first; nothing is sent unless its right button
                    // is pressed.
                    CpHintDialogUtil.showCommonDialog(this, "",
                            "确定要将该简历标记为不合适么？", "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                        // downLoadReplyReason posts the download id and, on success, reruns
                        // requestCvDetail, which re-evaluates this button's visibility.
                        override fun DialogTwoRight() {
                            downLoadReplyReason()
                        }

                        override fun DialogTwoLeft() {
                        }

                        override fun DialogOneConfirm() {
                        }

                        override fun DialogClose() {
                        }
                    })
                }
            }

        // 常用语下拉
            R.id.message_cyy_click_tv -> {
                // Toggles the phrase panel. If it is open, tag 0 closes all panels. Otherwise tag
                // 1 opens it, the arrow turns up, and the list scrolls to the end.
                if (message_cyy_parent_ll.visibility == View.VISIBLE) {
                    setShowBottom(0)
                    message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_bottom), null)
                } else {
                    setShowBottom(1)
                    message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_cp_top), null)
                    removeToBottom()
                }
            }

        // 添加常用语
            R.id.message_cyy_add_tv -> {
                // 跳转弹窗
                CpHintDialogUtil.addOrUpdateCYYDialog(this, 1, "", object : CpHintDialogUtil.DialogSaveAndSendCYYListener {
                    override fun DialogButton(tag: Int, info: String) {
                        // 拼接字符串
                        var mSendSB = ""
                        // Joins the existing entries from index 4 on with "$$##", so the first
                        // four entries never enter the saved string. For example, entries "a" and
                        // "b" at 4 and 5 give "a$$##b" before the new phrase is appended.
                        for (i in 4 until mCYYList!!.size) {
                            if (TextUtils.isEmpty(mSendSB)) {
                                mSendSB = mCYYList!![i].msg
                            } else {
                                mSendSB = mSendSB + "$$##" + mCYYList!![i].msg
                            }
                        }
                        if (tag == 1) {
                            // 保存
                            if (TextUtils.isEmpty(info)) {
                                // An empty phrase only toasts. The dialog stays open because
                                // closeCYYDialog is called only on the non-empty path.
                                toast("请输入您的常用语")
                            } else {
                                // Appends the new phrase; with no custom entries it becomes the
                                // whole string. For example, "a$$##b" plus "c" gives
                                // "a$$##b$$##c".
                                mSendSB = if (TextUtils.isEmpty(mSendSB)) info else mSendSB + "$$##" + info

                                CpHintDialogUtil.closeCYYDialog()
                                cyyOperation(1, mSendSB)
                            }
                        } else {
                            // 保存并发送
                            if (TextUtils.isEmpty(info)) {
                                toast("请输入您的常用语")
                            } else {
                                mSendSB = if (TextUtils.isEmpty(mSendSB)) info else mSendSB + "$$##" + info

                                CpHintDialogUtil.closeCYYDialog()
                                // cyyOperation with flag 2 only saves the list. Sending the phrase
                                // as a chat message is done by the lines that follow.
                                cyyOperation(2, mSendSB)

                                // 发送
                                mList!!.add(ChatMessageListBean("0", 1, 2, Date().toString(), info, SharePreferenceManager.getInstance().cpMain.caMain.gender == "true", 0, SharePreferenceManager.getInstance().cpMain.caMain.photoUrl, "", cvMainSecondId, jobId, true, false))
                                // The bubble is added locally before the network call. The next
                                // poll on page 1 replaces mList with the server's list through
                                // refresh.
                                val mNewList = ArrayList<ChatMessageListBean>()
                                mNewList.addAll(mList!!)
                                mList!!.clear()
                                mList!!.addAll(mNewList)
                                mAdapter!!.notifyDataSetChanged()

                                // 滚动到最下方
                                removeToBottom()

                                // Sent with messageType 1, the same as typed text.
                                sendMessage(info, 1)
                            }
                        }
                    }

                    override fun DialogClose() {}
                })
            }

        // 常用语保存
            R.id.message_cyy_ok_tv -> {
                // Leaves settings mode: the adapter goes back to type 2, and the list is reloaded
                // so the panel shows what the server holds.
                mMessageCYYAdapter!!.setType(2)
                mMessageCYYAdapter!!.notifyDataSetChanged()
                requestCYYList()
            }

        // 常用语设置
            R.id.message_cyy_setting_iv -> {
                // Enters settings mode. The add button is hidden, the OK button shown, and the
                // adapter switched to type 1.
                message_cyy_add_tv.visibility = View.GONE
                message_cyy_ok_tv.visibility = View.VISIBLE
                message_cyy_setting_iv.visibility = View.VISIBLE

                mMessageCYYAdapter!!.setType(1)
                // Scrolls to index 4, the first entry included in the saved strings.
                message_cyy_lv.setSelection(4)
                mMessageCYYAdapter!!.notifyDataSetChanged()
            }

        // 表情图标
            R.id.message_detail_emoij_iv -> {
                // Toggles the emoji panel. Opening it grays the emoji icon and resets to the first
                // set at page 0 through setShowBottom(2).
                if (message_emoji_parent_ll.visibility == View.VISIBLE) {
                    setShowBottom(0)
                    message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                } else {
                    setShowBottom(2)
                    message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij_gray)
                    removeToBottom()
                }
            }

        // 更多功能
            R.id.cp_message_detail_more_new_parent_ll -> {
                val sharePreferenceManager = SharePreferenceManager.getInstance()
                // Recording the hint as seen makes onResume hide the new-feature dot on every
                // later visit.
                sharePreferenceManager.cpMoreHint = true
                cp_message_detail_more_new_tv.visibility = View.GONE
                // 更多
                if (message_more_parent_ll.visibility == View.VISIBLE) {
                    setShowBottom(0)
                    message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
                } else {
                    setShowBottom(3)
                    message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more_gray)
                    removeToBottom()
                }
            }

        // 发送信息
            R.id.message_detail_send_tv -> {
                // Text is trimmed, so whitespace-only input sends nothing and is left in the
                // field.
                val mMessageValue = message_detail_input_et.text.toString().trim()
                if (!TextUtils.isEmpty(mMessageValue)) {
                    // 将输入框清空
                    message_detail_input_et.setText("")
                    // Clearing the field fires the text watcher, which swaps the send button back
                    // to the more button. The second constructor argument 1 matches the
                    // messageType passed to sendMessage, as 2 does for emoji and 3 for images.
                    mList!!.add(ChatMessageListBean("0", 1, 2, Date().toString(), mMessageValue, SharePreferenceManager.getInstance().cpMain.caMain.gender == "true", 0, SharePreferenceManager.getInstance().cpMain.caMain.photoUrl, "", cvMainSecondId, jobId, true, false))
                    val mNewList = ArrayList<ChatMessageListBean>()
                    mNewList.addAll(mList!!)
                    mList!!.clear()
                    mList!!.addAll(mNewList)
                    mAdapter!!.notifyDataSetChanged()

                    // 滚动到最下方
                    removeToBottom()

                    sendMessage(mMessageValue, 1)
                }
            }

        // 第一组表情
            R.id.message_emoji_font_ll -> {
                // 默认底部表情
                message_emoji_font_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.emoij_color))
                // The first tab shows message_emoji_vp1 (ids 25 to 48) and hides vp2. Both pagers
                // are reset to page 0 so the shared dots start on the first page.
                message_emoji_qlrc_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                message_emoji_vp1.visibility = View.VISIBLE
                message_emoji_vp2.visibility = View.GONE
                message_emoji_vp1.currentItem = 0
                message_emoji_vp2.currentItem = 0
            }

        // 青蛙表情
            R.id.message_emoji_qlrc_ll -> {
                // 选择表情
                message_emoji_font_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                // The second tab shows message_emoji_vp2 (ids 1 to 24), with the same reset of
                // both pagers to page 0.
                message_emoji_qlrc_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.emoij_color))
                message_emoji_vp1.visibility = View.GONE
                message_emoji_vp2.visibility = View.VISIBLE
                message_emoji_vp1.currentItem = 0
                message_emoji_vp2.currentItem = 0
            }

        // 图片
            R.id.message_more_picture_tv -> {
                // 图片
                picturePermission()
            }

        // 摄影
            R.id.message_more_camera_tv -> {
                // 摄影
                cameraPermission()
            }

        // 语音通话
            R.id.cp_message_voice_call_tv -> {
                // MyApplication.mVideoIsRunning blocks a second call while one is running.
                if (MyApplication.mVideoIsRunning) {
                    toast("正在通话中")
                    return
                }

                mMyLoadingDialog!!.show()
                // Posts the chat id with VideoType 2 for this voice button. The success callback
                // only dismisses the loading dialog, and a failure also toasts the server message.
                ApiRequest.requestAuthentionInfo(requestContactParams(chatId, 2), object : OkHttpUtils.ResultCallback<CallsBean>() {
                    override fun onSuccess(response: CallsBean) {
                        mMyLoadingDialog!!.dismiss()
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })
            }

        // 视频通话
            R.id.cp_message_video_call_tv -> {
                // The popup is shown at the bottom of the window that holds the back icon, and the
                // screen is dimmed with backgroundAlpha(0.7f). Both popup buttons call
                // backgroundAlpha(1f) when they dismiss it.
                popupWindow!!.showAtLocation(cp_message_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }

        // 点击空白处，收起底部弹窗
            R.id.cp_message_detail_parent_ll -> {
                // A tap on the empty chat area closes every panel and hides the keyboard through
                // tag 0.
                setShowBottom(0)
                message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_bottom), null)
            }

        // 去认证
            R.id.cp_message_go_cert_tv -> {
                Common.goCert(this, true, 1, 1, 3, false)
            }

            else -> {
            }
        }
    }

    /**
     * Builds the call request body with ChatId, VideoType and an empty Nonce. If put throws, the
     * exception is printed and an empty string is returned instead.
     */
    private fun requestContactParams(chatId: String, videoType: Int): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("ChatId", chatId)
            jsonObject.put("VideoType", videoType)
            jsonObject.put("Nonce", "")
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Tags are 0 to close all panels, 1 for phrases, 2 for emoji, 3 for more, and -1 to close all
     * panels while the input has focus. Any other value only hides the keyboard.
     */
    private fun setShowBottom(mCurrentTag: Int) {
        // 隐藏键盘，清除焦点
        if (mCurrentTag >= 0) {
            // Nonnegative tags hide the keyboard and clear the input's focus. Tag -1 comes from
            // the input gaining focus, when the keyboard should stay.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(message_detail_input_et.windowToken, 0)
            message_detail_input_et.clearFocus()
            // Focus moves to the back icon rather than returning to the input. Input focus would
            // call setShowBottom(-1) and close the panel just opened.
            cp_message_back_iv.requestFocus()
        }

        // Each branch also resets the emoji and more icons, so only the open panel's icon is gray.
        when (mCurrentTag) {
            0 -> {
                message_cyy_parent_ll.visibility = View.GONE
                message_emoji_parent_ll.visibility = View.GONE
                message_more_parent_ll.visibility = View.GONE
                message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
                message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_bottom), null)
            }

            // 常用语
            1 -> {
                // Tag 1 leaves the phrase arrow alone; its caller sets the up arrow itself.
                message_cyy_parent_ll.visibility = View.VISIBLE
                message_emoji_parent_ll.visibility = View.GONE
                message_more_parent_ll.visibility = View.GONE
                message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
            }

            // 表情
            2 -> {
                message_cyy_parent_ll.visibility = View.GONE
                message_emoji_parent_ll.visibility = View.VISIBLE
                message_more_parent_ll.visibility = View.GONE
                message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij_gray)
                message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
                message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_bottom), null)

                // 默认表情
                message_emoji_font_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.emoij_color))
                // Opening the emoji panel always selects the first set, shown in vp1, at page 0,
                // whatever was chosen before.
                message_emoji_qlrc_ll.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                message_emoji_vp1.visibility = View.VISIBLE
                message_emoji_vp2.visibility = View.GONE
                message_emoji_vp1.currentItem = 0
                message_emoji_vp2.currentItem = 0
            }

            // 更多
            3 -> {
                message_cyy_parent_ll.visibility = View.GONE
                message_emoji_parent_ll.visibility = View.GONE
                message_more_parent_ll.visibility = View.VISIBLE
                message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more_gray)
                message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_bottom), null)
            }

            // 键盘
            -1 -> {
                message_cyy_parent_ll.visibility = View.GONE
                message_emoji_parent_ll.visibility = View.GONE
                message_more_parent_ll.visibility = View.GONE
                message_detail_emoij_iv.setImageResource(R.mipmap.icon_message_emoij)
                message_detail_more_iv.setImageResource(R.mipmap.icon_cp_message_more)
                message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_bottom), null)
            }

            else -> {
            }
        }
    }

    /////////////////////////////////--------------------------常用语--------------------------/////////////////////////////////////

    private var mCYYList: ArrayList<MsgCYYBean>? = null

    /**
     * Created only on the certified, message-type-1 path in initView. Its type value switches
     * between 1 in settings mode and 2 after OK.
     */
    private var mMessageCYYAdapter: MessageCYYAdapter? = null

    // 获取常用语列表
    private fun requestCYYList() {
        // Clears mCYYList and refills it from the server, then sets the add, OK and settings
        // controls from the new size. An empty response leaves the list cleared and falls into the
        // under-10 branch.
        ApiRequest.GetCommonWordList("", object : OkHttpUtils.ResultCallback<ArrayList<MsgCYYBean>>() {
            override fun onSuccess(response: ArrayList<MsgCYYBean>) {
                mCYYList!!.clear()

                if (response.size > 0) {
                    mCYYList!!.addAll(response)
                    mMessageCYYAdapter!!.notifyDataSetChanged()
                    message_cyy_lv.visibility = View.VISIBLE
                }

                // The counts include the first four entries. Size 4 shows only the add button; 5
                // to 9 show add and settings; 10 or more replace the add text with the limit
                // notice, drop its icon and keep settings. Size 10 therefore means six entries
                // past index 4.
                if (mCYYList!!.size == 4) {
                    // 默认常用语
                    message_cyy_add_tv.visibility = View.VISIBLE
                    message_cyy_add_tv.text = "增加常用语"
                    message_cyy_add_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_message_cyy_add), null, null, null)
                    message_cyy_ok_tv.visibility = View.GONE
                    message_cyy_setting_iv.visibility = View.GONE
                } else if (mCYYList!!.size < 10) {
                    // 未达到10条上限
                    message_cyy_add_tv.visibility = View.VISIBLE
                    message_cyy_add_tv.text = "增加常用语"
                    message_cyy_add_tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_message_cyy_add), null, null, null)
                    message_cyy_ok_tv.visibility = View.GONE
                    message_cyy_setting_iv.visibility = View.VISIBLE
                } else {
                    // 已达到上限
                    message_cyy_add_tv.visibility = View.VISIBLE
                    message_cyy_add_tv.text = "常用语数量已达到上限，可点击设置进行管理"
                    message_cyy_add_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    message_cyy_ok_tv.visibility = View.GONE
                    message_cyy_setting_iv.visibility = View.VISIBLE
                }
            }

            // A failure message of exactly "[]" is treated as an empty list: the list is cleared
            // and hidden without a toast. Other messages are toasted.
            override fun onFailure(msg: String) {
                if (msg == "[]") {
                    mCYYList!!.clear()
                    message_cyy_lv.visibility = View.GONE
                } else {
                    toast(msg)
                }
            }
        })
    }

    /**
     * type 1 edits, 2 deletes and 3 sends the entry at position, which indexes mCYYList directly,
     * including the first four.
     */
    override fun MessageClick(type: Int, position: Int) {
        if (type == 1) {
            this@CpMessageDetailActivity.let {
                // The edit dialog opens prefilled with the current text of that entry.
                CpHintDialogUtil.addOrUpdateCYYDialog(it, 1, mCYYList!![position].msg, object : CpHintDialogUtil.DialogSaveAndSendCYYListener {
                    override fun DialogButton(tag: Int, info: String) {
                        // 拼接字符串
                        var mSendSB = ""
                        // Rebuilds the custom entries from index 4 in order, with the entry at
                        // position replaced by info. Example: custom entries ["x","y","z"] at
                        // positions 4-6, editing position 5 to "w" gives "x$$##w$$##z".
                        for (i in 4 until mCYYList!!.size) {
                            // A position below 4 is never reached by this loop, so the saved
                            // string keeps the entries from index 4 unchanged.
                            if (i == position) {
                                if (TextUtils.isEmpty(mSendSB)) {
                                    mSendSB = info
                                } else {
                                    mSendSB = mSendSB + "$$##" + info
                                }
                            } else {
                                if (TextUtils.isEmpty(mSendSB)) {
                                    mSendSB = mCYYList!![i].msg
                                } else {
                                    mSendSB = mSendSB + "$$##" + mCYYList!![i].msg
                                }
                            }
                        }
                        if (tag == 1) {
                            // 保存
                            if (TextUtils.isEmpty(info)) {
                                toast("请输入您的常用语")
                            } else {
                                // The dialog is closed before the save starts, and cyyOperation
                                // reloads the list when the server reports success.
                                CpHintDialogUtil.closeCYYDialog()
                                cyyOperation(1, mSendSB)
                            }
                        } else {
                            // 保存并发送
                            if (TextUtils.isEmpty(info)) {
                                toast("请输入您的常用语")
                            } else {
                                CpHintDialogUtil.closeCYYDialog()
                                // Saves the edited list with flag 2, then the lines below append
                                // and send the edited text as a type 1 message.
                                cyyOperation(2, mSendSB)

                                // 发送
                                mList!!.add(ChatMessageListBean("0", 1, 2, Date().toString(), info, SharePreferenceManager.getInstance().cpMain.caMain.gender == "true", 0, SharePreferenceManager.getInstance().cpMain.caMain.photoUrl, "", cvMainSecondId, jobId, true, false))
                                val mNewList = ArrayList<ChatMessageListBean>()
                                mNewList.addAll(mList!!)
                                mList!!.clear()
                                mList!!.addAll(mNewList)
                                mAdapter!!.notifyDataSetChanged()

                                // 滚动到最下方
                                removeToBottom()

                                sendMessage(info, 1)
                            }
                        }
                    }

                    override fun DialogClose() {

                    }
                })
            }
        } else if (type == 2) {
            // Deletion needs a confirmation; only the right button rebuilds and saves the list.
            CpHintDialogUtil.showCommonDialog(this, "", "确定要删除该条常用语么？",
                    "", 0, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                override fun DialogTwoRight() {
                    // 拼接字符串
                    var mSendSB = ""
                    // Skips the entry at position. For example, "x", "y" and "z" at 4 to 6 with
                    // position 5 give "x$$##z". Deleting the only entry past index 3 yields an
                    // empty string.
                    for (i in 4 until mCYYList!!.size) {
                        // 不等于点击的position
                        if (i != position) {
                            if (TextUtils.isEmpty(mSendSB)) {
                                mSendSB = mCYYList!![i].msg
                            } else {
                                mSendSB = mSendSB + "$$##" + mCYYList!![i].msg
                            }
                        }
                    }
                    // Flag 3 makes cyyOperation show the deleted toast after the reload.
                    cyyOperation(3, mSendSB)
                }

                override fun DialogTwoLeft() {
                }

                override fun DialogOneConfirm() {
                }

                override fun DialogClose() {
                }
            })
        } else if (type == 3) {
            // Sending a saved phrase closes every panel and resets the arrow before the bubble is
            // added.
            setShowBottom(0)
            message_cyy_click_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CpMessageDetailActivity, R.mipmap.icon_bottom), null)

            // 发送常用语
            mList!!.add(ChatMessageListBean("0", 1, 2, Date().toString(), mCYYList!![position].msg, SharePreferenceManager.getInstance().cpMain.caMain.gender == "true", 0, SharePreferenceManager.getInstance().cpMain.caMain.photoUrl, "", cvMainSecondId, jobId, true, false))
            val mNewList = ArrayList<ChatMessageListBean>()
            mNewList.addAll(mList!!)
            mList!!.clear()
            mList!!.addAll(mNewList)
            mAdapter!!.notifyDataSetChanged()

            // 滚动到最下方
            removeToBottom()

            // Sends the phrase text itself, read again from mCYYList at the same position.
            sendMessage(mCYYList!![position].msg, 1)
        }
    }

    /**
     * Posts one message to the current chat. A failure only toasts the server message, so the
     * local bubble stays until a later refresh replaces mList.
     */
    private fun sendMessage(message: String, messageType: Int) {
        ApiRequest.SendCpMessage(sendMsgParams(message, messageType), object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                TextUtils.isEmpty(response.chatId)
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /**
     * Builds the send body from chatId, message and messageType. chatId is read at call time, so
     * messages sent before requestChatId succeeds carry whatever value it holds then.
     */
    private fun sendMsgParams(message: String, messageType: Int): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("chatId", chatId)
            jsonObject.put("message", message)
            jsonObject.put("messageType", messageType)
            // For images the message field holds the local file path. The result of
            // BitmapManagerUtils.getImageBinary for that path goes under stream, with fileExt jpg.
            if (messageType == 3) {
                jsonObject.put("stream", BitmapManagerUtils.getImageBinary(message))
                jsonObject.put("fileExt", "jpg")
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /////////////////////////////////--------------------------emoij--------------------------/////////////////////////////////////

    private var mEmoidFragmentWtg1: CpEmoijFragment? = null
    /**
     * Each set's three fragments are added to fragmentList1 or fragmentList2, which feed the pager
     * adapters.
     */
    private var mEmoidFragmentWtg2: CpEmoijFragment? = null
    private var mEmoidFragmentWtg3: CpEmoijFragment? = null
    private var mEmoijAdapter1: MyFrViewPagerAdapter? = null
    private var mEmoijListWtg1: ArrayList<EmoijBean>? = null
    private var mEmoijListWtg2: ArrayList<EmoijBean>? = null
    private var mEmoijListWtg3: ArrayList<EmoijBean>? = null

    private var mEmoidFragmentFrog1: CpEmoijFragment? = null
    private var mEmoidFragmentFrog2: CpEmoijFragment? = null
    private var mEmoidFragmentFrog3: CpEmoijFragment? = null
    private var mEmoijAdapter2: MyFrViewPagerAdapter? = null
    private var mEmoijListForg1: ArrayList<EmoijBean>? = null
    private var mEmoijListForg2: ArrayList<EmoijBean>? = null
    private var mEmoijListForg3: ArrayList<EmoijBean>? = null

    /**
     * Filled once in initView with three pages each. Both pagers' dot logic assumes exactly three.
     */
    private val fragmentList1 = ArrayList<Fragment>()
    private val fragmentList2 = ArrayList<Fragment>()

    /**
     * Appends an emoji bubble of type 2 and sends the same content with messageType 2. For
     * example, an EmoijBean with id 30 gives "30.gif".
     */
    fun clickEmoij(mEmoijBean: EmoijBean) {
        mList!!.add(ChatMessageListBean("0", 2, 2, Date().toString(), mEmoijBean.emoijId.toString() + ".gif", SharePreferenceManager.getInstance().cpMain.caMain.gender == "true", 0, SharePreferenceManager.getInstance().cpMain.caMain.photoUrl, "", cvMainSecondId, jobId, true, false))
        val mNewList = ArrayList<ChatMessageListBean>()
        mNewList.addAll(mList!!)
        mList!!.clear()
        mList!!.addAll(mNewList)
        mAdapter!!.notifyDataSetChanged()
        // 滚动到最下方
        removeToBottom()

        sendMessage(mEmoijBean.emoijId.toString() + ".gif", 2)
    }

    /////////////////////////////////--------------------------保存常用语--------------------------/////////////////////////////////////

    // 常用语操作
    private fun cyyOperation(flag: Int, msgContent: String) {
        // Sends the whole joined list of entries past index 3 as one Msg string, not a single
        // entry. Flag only chooses the toast.
        mMyLoadingDialog!!.show()
        ApiRequest.saveMessageCYY(saveCYYParam(msgContent), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    // The list is reloaded before the toast so the panel shows the saved state. A
                    // response with isSuccess false only closes the dialog, with no toast and no
                    // reload.
                    requestCYYList()
                    // flag 1 保存 2 保存并发送 3 删除
                    if (flag == 1 || flag == 2) {
                        toast("保存成功")
                    } else if (flag == 3) {
                        toast("删除成功")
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
     * Wraps the joined phrase string under the key Msg. If put throws, an empty string is
     * returned.
     */
    private fun saveCYYParam(msgContent: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Msg", msgContent)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /////////////////////////////////--------------------------发送图片--------------------------/////////////////////////////////////

    private var tempFile: File? = null
    /**
     * The crop output Uri, set in getCropImageIntent and read in the crop branch of
     * onActivityResult. That branch needs it to still hold the value from the last crop launch.
     */
    private var uritempFile: Uri? = null

    /**
     * Three distinct request codes let onActivityResult tell a camera result, a gallery pick and a
     * crop result apart.
     */
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    private val REQUEST_CROP_PHOTO = 102

    private var successUpFileName = ""

    /**
     * On API 23 and above the permissions are requested at run time. Below that they are granted
     * at install, so the camera opens directly.
     */
    private fun cameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEachCombined emits one result for both permissions, granted only when the
            // camera and storage are both granted, so gotoCamera runs at most once per tap.
            RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe { permission ->
                if (permission.granted) {
                    gotoCamera()
                }
            }
        } else {
            // Pre-M path, with no run-time prompt.
            gotoCamera()
        }
    }

    private fun picturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests read access for the gallery. throttleFirst drops any further result
            // arriving within 2 s of the first. A denial does nothing and shows no message.
            RxPermissions(this).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe { permission ->
                if (permission.granted) {
                    gotoPhoto()
                }
            }
        } else {
            gotoPhoto()
        }
    }

    /**
     * Opens a chooser over ACTION_PICK on external images. The selected Uri comes back in the
     * REQUEST_PICK branch of onActivityResult.
     */
    internal fun gotoPhoto() {
        startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "请选择图片"), REQUEST_PICK)
    }

    // 调用照相机拍照
    internal fun gotoCamera() {
        // The photo goes to an image folder under the external storage root that
        // FileHelper.checkDirPath provides. The file is named by the current time in milliseconds,
        // so successive shots do not collide.
        val tempDir = FileHelper.checkDirPath(Environment.getExternalStorageDirectory().path + "/image/")
        val tempFileName = System.currentTimeMillis().toString() + ".jpg"
        tempFile = File(tempDir, tempFileName)

        // 照相机
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            camera.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@CpMessageDetailActivity, "com.zendaza.androidproject51rc.fileProvider", tempFile!!))
        } else {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        startActivityForResult(camera, REQUEST_CAPTURE)
    }


    /**
     * Results form a chain: a camera shot or a gallery pick goes to the crop screen, and only a
     * successful crop appends and sends an image. Results other than RESULT_OK are ignored at
     * every step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CAPTURE) {
            // 打开照相机返回
            if (resultCode == Activity.RESULT_OK) {
                // Uses the file chosen in gotoCamera, so tempFile must still hold that value when
                // the camera returns.
                doCropPhoto(tempFile!!)
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // A pick result must carry a data Uri, which is converted to a file path before
                // cropping.
                doCropPhoto(File(FileHelper.getRealFilePathFromUri(this, data!!.data)))
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            // 裁剪后的回调
            if (resultCode == Activity.RESULT_OK) {
                // Resolves the cropped output Uri back to a file path through the application
                // context.
                val srcPath = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uritempFile)
                BitmapManagerUtils.getSmallBitmap(srcPath)

                // The bubble's content is the local path with type 3. sendMessage then reads the
                // file through sendMsgParams to build the upload.
                mList!!.add(ChatMessageListBean("0", 3, 2, Date().toString(), srcPath, SharePreferenceManager.getInstance().cpMain.caMain.gender == "true", 0, SharePreferenceManager.getInstance().cpMain.caMain.photoUrl, "", cvMainSecondId, jobId, true, false))
                val mNewList = ArrayList<ChatMessageListBean>()
                mNewList.addAll(mList!!)
                mList!!.clear()
                mList!!.addAll(mNewList)
                mAdapter!!.notifyDataSetChanged()

                // 滚动到最下方
                removeToBottom()

                // messageType 3 is what makes sendMsgParams attach the image stream.
                sendMessage(srcPath, 3)
            }
        }

    }

    /**
     * Any exception while launching the crop screen, such as no app handling the action, is caught
     * and reported with a toast instead of crashing.
     */
    fun doCropPhoto(f: File) {
        try {
            // 启动裁剪程序
            startActivityForResult(getCropImageIntent(f), REQUEST_CROP_PHOTO)
        } catch (e: Exception) {
            toast("连接图库程序失败！")
            e.printStackTrace()
        }

    }

    // 裁剪
    fun getCropImageIntent(f: File): Intent {
        // Builds a crop request for f with a 600:750 aspect (4:5) and a 600 by 750 output, writing
        // to a new file under this app's external Pictures directory.
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(getUriForFile(this@CpMessageDetailActivity, f), "image/*")
        intent.putExtra("crop", "true")

        intent.putExtra("scale", true)

        // The aspect and output sizes are equal pairs, so the crop box and the saved image share
        // the same 4:5 shape.
        intent.putExtra("aspectX", 600)
        intent.putExtra("aspectY", 750)
        intent.putExtra("outputX", 600)
        intent.putExtra("outputY", 750)
        // With return-data false the cropped image is written to EXTRA_OUTPUT instead of being
        // returned as a Bitmap in the result Intent.
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)

        // 新建一个存储路径 此处没有用格式化的时间
        // It lies in this app's Pictures directory: from Android 10 on the crop app can write
        // neither the storage root nor a path there, so on N and later it gets the file as a
        // FileProvider Uri with a write grant.
        uritempFile = getUriForFile(this@CpMessageDetailActivity, File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "small" + Date().time + ".jpg"))
        // Android applies Intent grant flags to Uris in both the data and the clipData. Putting
        // the output Uri in clipData lets the write flag cover it as well as the input.
        intent.clipData = ClipData.newRawUri("", uritempFile)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        return intent
    }

    /**
     * From API 24 it returns a FileProvider Uri built with the application context and the same
     * authority as gotoCamera; before that, a plain file Uri.
     */
    private fun getUriForFile(context: Context, file: File): Uri? {
        if (context == null || file == null) {
            throw NullPointerException()
        }
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.applicationContext, "com.zendaza.androidproject51rc.fileProvider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    /////////////////////////////////--------------------------reycler--------------------------/////////////////////////////////////

    private fun setRecyclerView() {
        //setHasFixedSize(boolean)方法用来配置RecyclerView是否固定大小，这样可以提高RecyclerView的性能。
        cp_message_chat_rv.setHasFixedSize(true)
        //配置RecyclerView的布局管理器
        val layoutManager = WrapContentLinearLayoutManager(this@CpMessageDetailActivity, OrientationHelper.VERTICAL, false)
        // WrapContentLinearLayoutManager is the first layout manager. removeToBottom may later
        // replace it with a stacking LinearLayoutManager.
        cp_message_chat_rv.layoutManager = layoutManager

        // mList and mAdapter are created here and nowhere else, so nothing may append messages
        // before this runs.
        mList = ArrayList<ChatMessageListBean>()
        // The adapter gets cvHasDownload as it stands now, before any download response.
        mAdapter = CpMessageDetailAdapter(this, mList, cvHasDownload)
        cp_message_chat_rv.adapter = mAdapter

        // 滚动
        cp_message_chat_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    }

    /**
     * The pattern passed to TipHelper.Vibrate, created on first use in refresh and reused
     * afterwards.
     */
    private var mLong: LongArray? = null

    /**
     * Set for each page-1 response to whether its size differs from mList. It decides both the
     * vibration and the scroll in refresh.
     */
    private var isCanLocation = false

    /**
     * True from just before the first history load until refresh handles that load, so the first
     * result scrolls without vibrating.
     */
    private var isFirstRequest = false

    //刷新
    private fun refresh(mMessageList: ArrayList<ChatMessageListBean>) {
        //进行更新
        if (!isFirstRequest && isCanLocation) {
            // Vibration needs a later load whose count changed and grew. For example, mList at 12
            // and a response of 13 vibrates and scrolls; a response of 12 does neither but still
            // replaces the list.
            if (mLong == null) {
                mLong = longArrayOf(800, 1000)
            }
            // A shorter list, such as one left after a locally added bubble, replaces mList
            // without vibrating.
            if (mMessageList.size > mList!!.size) {
                TipHelper.Vibrate(this@CpMessageDetailActivity, mLong, false)
            }
        }

        // The incoming list is copied before mList is cleared, so the result is the same even if
        // the caller passes mList itself.
        val newList = ArrayList<ChatMessageListBean>()
        newList.addAll(mMessageList)
        if (mList != null) {
            if (mList!!.size > 0) {
                mList!!.clear()
            }
        }
        mList!!.addAll(newList)
        mAdapter!!.notifyDataSetChanged()

        // 滚动到最下方
        if (isFirstRequest) {
            // The first load always scrolls to the bottom and clears the flag. Later loads scroll
            // only when the count changed.
            isFirstRequest = false

            removeToBottom()
        } else if (isCanLocation) {
            removeToBottom()
        }
    }

    //加载更多
    private fun more(mMessageList: ArrayList<ChatMessageListBean>) {

    }

    /////////////////////////////////--------------------------获取聊天详情--------------------------/////////////////////////////////////

    // 聊天详情
    private var pageNum = 1
    private val pageSize = 20
    private var isLoadingFailure = false
    private var isLoading = false
    private var mIsCanRequestMore = true

    /**
     * Requests the history with "?chatId=<id>", or with no query while chatId is still "0". A
     * non-empty response on page 1 replaces the list through refresh. A "[]" failure refreshes
     * with an empty list, and other failures are ignored.
     */
    private fun requestHistoryMessageList() {
        ApiRequest.requestHistoryMessageList(if (chatId == "0") "" else "?chatId=$chatId", object : OkHttpUtils.ResultCallback<ArrayList<ChatMessageListBean>>() {
            override fun onSuccess(response: ArrayList<ChatMessageListBean>) {
                if (response.size > 0) {
                    if (pageNum == 1) {
                        // Example: after sending a bubble locally mList has 13 items; a response
                        // of 13 sets false, so no vibration or scroll, while 14 sets true.
                        isCanLocation = response.size != mList!!.size
                        refresh(response)
                    } else {
                        more(response)
                    }
                }
            }

            override fun onFailure(msg: String) {
                // "[]" stands for no messages, so the list is emptied rather than left with stale
                // bubbles.
                if (msg == "[]") {
                    refresh(ArrayList<ChatMessageListBean>())
                }
            }
        })
    }

    /**
     * Handler() with no argument binds to the looper of the thread creating the activity, the main
     * thread. Timer ticks posted here therefore start their requests on the UI thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // While the app is not in front, ticks are skipped rather than stopped; the timer
            // keeps firing until onDestroy.
            if (MyApplication.mCurrentIsFront) {
                requestHistoryMessageList()
            }
        }
    }

    /**
     * Created in onResume and cancelled only in onDestroy, so it keeps ticking while the activity
     * is paused.
     */
    private var mTimer: Timer? = null

    private fun requestMsgListParams(s: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("PageNo", pageNum)
            jsonObject.put("CpMainID", s)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /////////////////////////////////--------------------------获取申请详情--------------------------/////////////////////////////////////

    // 请求详情
    private fun requestCvDetail() {
        // Shows the loading dialog on every resume; both callbacks dismiss it.
        mMyLoadingDialog!!.show()
        // The jobId parameter is added only when a job id is known. For example, "?id=<cv>"
        // becomes "?id=<cv>&jobId=<job>".
        ApiRequest.requestCvDetail(if (TextUtils.isEmpty(jobId)) "?id=$cvMainSecondId" else "?id=$cvMainSecondId&jobId=$jobId", object : OkHttpUtils.ResultCallback<ArrayList<CvDetailBean>>() {
            override fun onSuccess(response: ArrayList<CvDetailBean>) {
                mMyLoadingDialog!!.dismiss()
                if (response.size > 0) {
                    mCvDetailBean = response[0]
                    if (mMessageType == 1) {
                        // 职位消息
                        val sharePreferenceManager = SharePreferenceManager.getInstance()
                        if (sharePreferenceManager.cpMain.cpMain.memberType < 2) {
                            // 显示认证
                            message_chat_go_cert_ll.visibility = View.VISIBLE
                            message_chat_apply_vip_ll.visibility = View.GONE
                            message_chat_bottom_ll.visibility = View.GONE
                        } else {
                            // 已认证
                            message_chat_go_cert_ll.visibility = View.GONE
                            message_chat_apply_vip_ll.visibility = View.GONE
                            message_chat_bottom_ll.visibility = View.VISIBLE
                        }
                        // Without a job id from the intent, the job id of the CV's apply record is
                        // adopted, so later calls and dialogs carry it.
                        if (TextUtils.isEmpty(jobId) && mCvDetailBean!!.apply != null && !TextUtils.isEmpty(mCvDetailBean?.apply!!.jobID)) {
                            jobId = mCvDetailBean!!.apply!!.jobID!!
                        }

                        // Started only after mCvDetailBean is set, because its success callback
                        // dereferences the bean with !!.
                        notifyCpDetainIndex()
                    } else {
                        message_chat_bottom_ll.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()

                // "[]" is silent. A message with the generic retry text only toasts. Any other
                // message also marks the CV as hidden, which blocks the call, interview and
                // not-suitable actions.
                if (msg != "[]") {
                    if (msg.contains("请求失败，请稍后重试")) {
                        toast(msg)
                    } else {
                        // This flag is not reset to false anywhere in this class, so the block
                        // lasts for the life of the activity.
                        mCvIsHidden = true

                        toast(msg)
                    }
                }
            }
        })
    }

    // 获取底部数据
    private fun notifyCpDetainIndex() {
        // Fetches the download state. The not-suitable button shows only for a downloaded CV that
        // is unreplied (reply "0") or has an empty download state, and that also has a non-empty
        // download id. For example, hasDownload 1, reply "0" and download id "5" show it; the same
        // without an id hides it.
        ApiRequest.requestDownload(requestDownParams(), object : OkHttpUtils.ResultCallback<CvDownloadBean>() {
            override fun onSuccess(response: CvDownloadBean) {
                mCvDownloadBean = response
                cvHasDownload = response.hasDownload

                if (response.hasDownload == 1) {
                    // Both conditions read mCvDetailBean, which is always set before this request
                    // is made.
                    if ((mCvDetailBean!!.apply != null && !TextUtils.isEmpty(mCvDetailBean!!.apply!!.reply) && mCvDetailBean!!.apply!!.reply == "0")
                            || (mCvDetailBean!!.download != null && TextUtils.isEmpty(mCvDetailBean!!.download!!.state))) {
                        if (mCvDetailBean!!.download != null && !TextUtils.isEmpty(mCvDetailBean!!.download!!.id)) {
                            cp_message_noseek_tv.visibility = View.VISIBLE
                            return
                        }
                    }
                    cp_message_noseek_tv.visibility = View.GONE
                } else {
                    cp_message_noseek_tv.visibility = View.GONE
                }
            }

            override fun onFailure(msg: String) {
                // 当前未认证
                if (!msg.contains("认证")) {
                    // Messages mentioning certification are not toasted, because uncertified
                    // members already see the certify row instead of the chat bar.
                    toast(msg)
                }
            }
        })
    }

    /**
     * Body for the download query: the CV id under cvMainId and IsPrev true.
     */
    private fun requestDownParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cvMainId", cvMainSecondId)
            jsonObject.put("IsPrev", true)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    ///////////////////////////////--------------------------不合适--------------------------/////////////////////////////////////

    // 标记为不合适
    private fun downLoadReplyReason() {

        // On success the result is toasted and requestCvDetail runs again, which rechains
        // notifyCpDetainIndex and refreshes the not-suitable button.
        mMyLoadingDialog!!.show()
        ApiRequest.replyDownloadCvReason(requestReasonDownloadParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    toast("简历已标记为【不合适】")
                    // A response with isSuccess false only dismisses the dialog, with no toast.
                    requestCvDetail()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()

                toast(msg)
            }
        })
    }

    /**
     * Sends the download id under Ids only when one exists; otherwise the body is "{}".
     */
    private fun requestReasonDownloadParams(): String {
        val jsonObject = JSONObject()
        try {
            // The not-suitable button is only shown when this id is non-empty, so a tap normally
            // sends it.
            if (mCvDetailBean!!.download != null && !TextUtils.isEmpty(mCvDetailBean!!.download!!.id)) {
                jsonObject.put("Ids", mCvDetailBean!!.download!!.id)
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    ///////////////////////////////////////////////////--------------------------其他--------------------------/////////////////////////////////////////////////////

    // 获取chatId
    private fun requestChatId() {
        // Asks the server for a chat id for this CV. On success with a non-empty id, the id is
        // stored and the first history load starts with the same flags as initView.
        mMyLoadingDialog!!.show()

        ApiRequest.requestChatId(requestChatIdParams(), object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()

                // An empty id loads nothing; the polling timer keeps requesting with no query
                // while chatId stays "0".
                if (!TextUtils.isEmpty(response.chatId)) {
                    chatId = response.chatId

                    isFirstRequest = true
                    pageNum = 1
                    requestHistoryMessageList()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()

                toast(msg)
            }
        })
    }

    /**
     * Body for the chat id request: the CV id under cvMainId.
     */
    private fun requestChatIdParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cvMainId", cvMainSecondId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    //发送视频弹窗
    private fun initVideoPopupWindown() {
        // The popup reuses the take-photo layout, which setPopupWindowView relabels for a video
        // call.
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        // Focusable, so a back press or an outside touch dismisses it.
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(popupView)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        // An empty background drawable is set because on older platforms a PopupWindow without a
        // background does not dismiss on an outside touch or a back press.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this@CpMessageDetailActivity))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * Hides the picture option and its divider, and turns the camera option into the video-call
     * entry in blue text.
     */
    private fun setPopupWindowView(view: View) {
        val tvCamera = view.findViewById<View>(R.id.tv_camera) as TextView
        val tvPicture = view.findViewById<View>(R.id.tv_picture) as TextView
        val button = view.findViewById<View>(R.id.btn_cancel) as Button
        val tvLine = view.findViewById<View>(R.id.tv_line) as TextView

        tvPicture.visibility = View.GONE
        tvLine.visibility = View.GONE
        tvCamera.text = "发起视频通话"
        tvCamera.setTextColor(ContextCompat.getColor(this, R.color.text_blue))

        button.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
        // The video-call entry only dismisses the popup and restores the background alpha.
        tvCamera.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
    }

    /**
     * Scrolls to the last item. Above 10 items it installs a fresh LinearLayoutManager with
     * stackFromEnd and a pending scroll to the last index. For example, with 11 items it targets
     * index 10; with 10 or fewer it calls scrollToPosition on the current manager.
     */
    private fun removeToBottom() {
        // 消息超过10条时从底部堆叠
        if (mList != null && mList!!.size > 10) {
            // Each call above 10 items creates a new manager, replacing the
            // WrapContentLinearLayoutManager set in setRecyclerView.
            val layoutManager = LinearLayoutManager(this)
            layoutManager.stackFromEnd = true
            layoutManager.scrollToPositionWithOffset(mAdapter!!.itemCount - 1, Integer.MIN_VALUE)
            cp_message_chat_rv.layoutManager = layoutManager
        } else {
            // For 10 items or fewer the current manager is kept and only scrolled.
            cp_message_chat_rv.scrollToPosition(mAdapter!!.itemCount - 1)
        }
    }

    /**
     * Clears the chat flag set in onResume and stops the polling timer.
     */
    override fun onDestroy() {
        super.onDestroy()

        MyApplication.mCpIsChat = false

        // Cancelling and nulling the timer means a new instance of this screen starts its own
        // timer in onResume.
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }
}
