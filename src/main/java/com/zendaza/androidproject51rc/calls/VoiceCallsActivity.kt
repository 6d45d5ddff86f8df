/*
 * Runs a one-to-one voice call screen for both the caller and the receiving side. initView reads a
 * chat id, a receive flag and a CallsBean from the intent. A caller rings, shows the outgoing
 * layout, starts a 56-second timeout and sends an invite through WebSocketHandler. A receiver
 * shows the incoming layout and rings once audio recording is permitted. Replies arrive as
 * VideoOrVoiceDestoryEvent on the EventBus, and an accept on either side switches to the in-call
 * layout and joins an AliRtcEngine audio channel using the CallsBean's rtcParameter. Outcomes are
 * reported to the server through sendCpMessage or sendPaMessage, picked by the saved login type,
 * and onDestroy releases the ringtone, timer, float window and engine.
 */
package com.zendaza.androidproject51rc.calls

import android.Manifest
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alivc.rtc.AliRtcAuthInfo
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.alivc.rtc.AliRtcEngineNotify
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.bean.CallsBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity
import com.zendaza.androidproject51rc.event.VideoOrVoiceDestoryEvent
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.UIHandlerUtil
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.floatwindow.FloatWindow
import com.zendaza.androidproject51rc.view.floatwindow.PermissionListener
import com.zendaza.androidproject51rc.view.floatwindow.ViewStateListener
import com.zendaza.androidproject51rc.websocket.WebSocketHandler
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_voice_calls.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Every button registered in viewListener is routed to onClick, and server signalling reaches
 * orderReceiver through the EventBus, so call state lives in the fields below and is shared by
 * both paths.
 */
class VoiceCallsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Filled from the "chatId" extra and left empty if it is absent; it is sent in every WebSocket
     * order and every status report.
     */
    private var mChatId: String = ""
    /**
     * True on the receiving side. It picks the incoming or outgoing layout, decides whether the
     * timeout timer runs, and limits duration and hang-up reports to the caller.
     */
    private var isReceive = false
    /**
     * Read from the "callBean" extra. Nearly every method dereferences it with !!, so the screen
     * depends on this extra being present.
     */
    private var mCallsBean: CallsBean? = null
    /**
     * Microphone publish state, starting as on; each tap of voice_close_source_tv flips it and
     * swaps the button icon.
     */
    private var mVoiceIsOpen = true
    /**
     * Speakerphone state, starting as off; it is applied when the engine is created and again on
     * each toggle of voice_mt_tv.
     */
    private var mHandsFreeIsOpen = false
    /**
     * Set only when the remote side accepts (event flag 1). TimeUtils.onFinish reads it to decide
     * whether to send the no-answer order.
     */
    private var mCallAccepted = false
    /**
     * Set once a status 1 (duration) report has been sent, so onDestroy does not send a second
     * one.
     */
    private var mCurrentExeEnd = false
    /**
     * Becomes true only after a successful channel join. onDestroy needs it before reporting a
     * call duration.
     */
    var mCurrentStarted = false
    var mAliRtcEngine: AliRtcEngine? = null
    var mRingtone: Ringtone? = null
    /**
     * Created only on the caller side, so it stays null for a receiver.
     */
    private var mTimeUtils: TimeUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // At a MyApplication.getStateBar() value of 80 or more, Android P and later lay the window
        // into the display cutout. Below that value, the title bar is dropped and the window goes
        // fullscreen, which has to happen before setContentView.
        if (MyApplication.getStateBar() >= 80) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // These flags keep the screen on and let the call screen show over a locked device and
        // wake it.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        setContentView(R.layout.activity_voice_calls)
        // Set true here and cleared in onDestroy, so it marks the lifetime of this call screen.
        MyApplication.mVideoIsRunning = true
        // Registered before initView, because initView can send the invite whose answer comes back
        // as an EventBus event.
        EventBus.getDefault().register(this)
        // The title is pushed down 40dp or 20dp, using the same getStateBar threshold as the
        // window mode above.
        if (MyApplication.getStateBar() >= 80) {
            val rlParams = RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            rlParams.setMargins(0, Common.dip2px(this@VoiceCallsActivity, 40f), 0, 0)
            voice_jtf_title_tv.layoutParams = rlParams
            voice_jtf_title_tv.layoutParams = rlParams
        } else {
            val rlParams = RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            rlParams.setMargins(0, Common.dip2px(this@VoiceCallsActivity, 20f), 0, 0)
            voice_jtf_title_tv.layoutParams = rlParams
            voice_jtf_title_tv.layoutParams = rlParams
        }
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // Reset to 0 each time the screen returns; the job and resume buttons set it to 1 just
        // before opening another screen.
        MyApplication.mCurrentChatStatus = 0
    }

    private fun initView() {
        if (intent.hasExtra("chatId")) {
            mChatId = intent.getStringExtra("chatId")!!
        }
        if (intent.hasExtra("isReceive")) {
            isReceive = intent.getBooleanExtra("isReceive", false)
        }
        if (intent.hasExtra("callBean")) {
            mCallsBean = intent.getSerializableExtra("callBean") as CallsBean?
        }
        // Receiver: shows the incoming layout at once, while the ringtone waits for the permission
        // result.
        if (isReceive) {
            setStatusShow(1)
            // On Android M and later, the ringtone plays only once RECORD_AUDIO is granted.
            // throttleFirst drops further results that arrive within 2 seconds of the first, so a
            // denial leaves the incoming layout silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RxPermissions(this)
                    .requestEach(Manifest.permission.RECORD_AUDIO)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .subscribe { permission ->
                        if (permission.granted) {
                            val ringtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                            mRingtone = RingtoneManager.getRingtone(this, ringtoneUri)
                            Common.setRingtoneRepeat(mRingtone)
                            mRingtone!!.play()
                        }
                    }
            } else {
                val ringtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                mRingtone = RingtoneManager.getRingtone(this, ringtoneUri)
                Common.setRingtoneRepeat(mRingtone)
                mRingtone!!.play()
            }
        } else {
            // Caller: plays the default ringtone as a ringback and shows the outgoing layout. It
            // then starts a 56000 ms countdown with 1000 ms ticks and sends the invite order. If
            // no accept event arrives before the countdown ends, TimeUtils.onFinish reports no
            // answer.
            val ringtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            mRingtone = RingtoneManager.getRingtone(this, ringtoneUri)
            Common.setRingtoneRepeat(mRingtone)
            mRingtone!!.play()
            setStatusShow(2)
            mTimeUtils = TimeUtils(this, 56000, 1000)
            mTimeUtils!!.start()
            sendOrder(1)
        }
    }

    /**
     * Every button uses this activity as its click listener, so all behaviour lives in onClick.
     */
    private fun viewListener() {
        voice_calls_fqf_listening_hangup_tv.setOnClickListener(this)
        voice_calls_jtf_listening_hangup_tv.setOnClickListener(this)
        voice_calls_jtf_listening_accept_tv.setOnClickListener(this)
        voice_close_source_tv.setOnClickListener(this)
        voice_hangup_tv.setOnClickListener(this)
        voice_mt_tv.setOnClickListener(this)
        voice_operation_right_close_rl.setOnClickListener(this)
        voice_operation_right_open_back_iv.setOnClickListener(this)
        voice_operation_right_open_job_tv.setOnClickListener(this)
        voice_operation_right_open_resume_tv.setOnClickListener(this)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Outgoing-layout hang-up before any answer sends order 3 (SendType 5). Only the
            // caller then reports status 2 with 0 seconds, and the screen closes from that
            // report's callback, which finishes for status 2 on success, rejection or failure.
            R.id.voice_calls_fqf_listening_hangup_tv -> {  // 挂断
                toast("您已挂断")
                sendOrder(3)
                if (!isReceive) {
                    if ("2" == SharePreferenceManager.getInstance().loginType) {
                        sendCpMessage(2, 0)
                    } else {
                        sendPaMessage(2, 0)
                    }
                }
            }
            // The receiver declines with order 4 (SendType 6) and the screen closes after 500 ms;
            // this side sends no server status report.
            R.id.voice_calls_jtf_listening_hangup_tv -> {  // 拒接电话
                toast("您已拒接")
                sendOrder(4)
                goFinish()
            }
            // The receiver accepts with order 2 (SendType 4). setStatusShow(3) also stops the
            // ringtone, and the engine is then created and joined.
            R.id.voice_calls_jtf_listening_accept_tv -> { // 接听
                sendOrder(2)
                setStatusShow(3)
                initRTCEngineAndStartPreview()
            }
            // Changes whether local audio is published, then calls publish() so the change takes
            // effect. This assumes initRTCEngineAndStartPreview already set mAliRtcEngine.
            R.id.voice_close_source_tv -> { // 麦克风开关
                if (mVoiceIsOpen) {
                    mAliRtcEngine!!.configLocalAudioPublish(false)
                    mVoiceIsOpen = false
                    voice_close_source_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.mipmap.icon_voice_closed), null, null
                    )
                } else {
                    mAliRtcEngine!!.configLocalAudioPublish(true)
                    mVoiceIsOpen = true
                    voice_close_source_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.mipmap.icon_voice_opened), null, null
                    )
                }
                mAliRtcEngine!!.publish()
            }
            // In-call hang-up leaves the channel. The caller reports status 1 with the seconds
            // that Common.chronometerFormatDate derives from the chronometer text. Status 1
            // callbacks never finish the activity, so goFinish closes it; mCurrentExeEnd keeps
            // onDestroy from reporting again.
            R.id.voice_hangup_tv -> { // 挂断
                mAliRtcEngine!!.leaveChannel()
                toast("您已挂断")
                if (!isReceive) {
                    if ("2" == SharePreferenceManager.getInstance().loginType) {
                        sendCpMessage(1, Common.chronometerFormatDate(voice_voice_time_ch.text.toString()))
                    } else {
                        sendPaMessage(1, Common.chronometerFormatDate(voice_voice_time_ch.text.toString()))
                    }
                }
                goFinish()
            }
            // Flips the speaker flag and its icon, then posts a runnable that applies the new
            // value to the engine on the UI handler.
            R.id.voice_mt_tv -> { // 免提开关
                if (mHandsFreeIsOpen) {
                    mHandsFreeIsOpen = false
                    voice_mt_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.mipmap.icon_mt_closed), null, null
                    )
                } else {
                    mHandsFreeIsOpen = true
                    voice_mt_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.mipmap.icon_mt_opened), null, null
                    )
                }
                UIHandlerUtil.getInstance().postRunnable(
                    EnableSpeakerPhoneRunnable(mAliRtcEngine!!, mHandsFreeIsOpen)
                )
            }
            R.id.voice_operation_right_close_rl -> { // 展开操作区域
                setShowOperation(true)
            }
            R.id.voice_operation_right_open_back_iv -> { // 收起操作区域
                setShowOperation(false)
            }
            // The chat status is set to 1 before leaving for job details and the call keeps
            // running; onResume sets it back to 0 on return.
            R.id.voice_operation_right_open_job_tv -> { // 职位详情
                MyApplication.mCurrentChatStatus = 1
                val jobIntent = Intent(this, JobDetailActivity::class.java)
                jobIntent.putExtra("mSource", 1)
                jobIntent.putExtra("JobId", mCallsBean!!.userInfo.jobId)
                startActivity(jobIntent)
                setShowOperation(false)
            }
            // Login type "2" opens CvDetailActivity with the CV id as "cvSecondId", adding "jobId"
            // only when it is non-empty. Any other login type opens the user's own resume with
            // flag 2.
            R.id.voice_operation_right_open_resume_tv -> { // 简历详情
                MyApplication.mCurrentChatStatus = 1
                if ("2" == SharePreferenceManager.getInstance().loginType) {
                    val cvDetailIntent = Intent(this, CvDetailActivity::class.java)
                    if (!TextUtils.isEmpty(mCallsBean!!.userInfo.jobId)) {
                        cvDetailIntent.putExtra("jobId", mCallsBean!!.userInfo.jobId)
                    }
                    cvDetailIntent.putExtra("cvSecondId", mCallsBean!!.userInfo.cvMainId)
                    cvDetailIntent.putExtra("mCvType", 0)
                    startActivity(cvDetailIntent)
                } else {
                    val myResume = Intent(this, MyResumeInfoActivity::class.java)
                    myResume.putExtra("flag", 2)
                    myResume.putExtra("cvId", mCallsBean!!.userInfo.cvMainId)
                    startActivity(myResume)
                }
                setShowOperation(false)
            }
        }
    }

    /**
     * Swaps the collapsed handle and the expanded side panel, attaching a slide-in or slide-out
     * animation to the panel.
     */
    private fun setShowOperation(isShow: Boolean) {
        if (isShow) {
            voice_operation_right_close_rl.visibility = View.GONE
            voice_operation_right_open_ll.visibility = View.VISIBLE
            voice_operation_right_open_ll.animation =
                AnimationUtils.loadAnimation(this, R.anim.ani_right_get_into)
        } else {
            voice_operation_right_open_ll.visibility = View.GONE
            voice_operation_right_close_rl.visibility = View.VISIBLE
            voice_operation_right_open_ll.animation =
                AnimationUtils.loadAnimation(this, R.anim.ani_left_sign_out)
        }
    }

    /**
     * Builds a signalling envelope {ToUser, SendType, Message}, where Message is a JSON string
     * holding chatId, SendFlag 1 and the RTC nonce. Each type maps to SendType as type + 2. For
     * example, type 3 yields SendType 5 with the callee's userId as ToUser. A type outside 1 to 5
     * sends an empty object.
     */
    fun sendOrder(type: Int) {
        val orderObj = JSONObject()
        if (type == 1) { //发送通话邀请
            try {
                orderObj.put("ToUser", mCallsBean!!.userInfo.userId)
                orderObj.put("SendType", 3)
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 1)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                orderObj.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (type == 2) { // 发送接听指令
            try {
                orderObj.put("ToUser", mCallsBean!!.userInfo.userId)
                orderObj.put("SendType", 4)
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 1)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                orderObj.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (type == 3) { // 发送挂断指令
            try {
                orderObj.put("ToUser", mCallsBean!!.userInfo.userId)
                orderObj.put("SendType", 5)
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 1)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                orderObj.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (type == 4) { // 拒接
            try {
                orderObj.put("ToUser", mCallsBean!!.userInfo.userId)
                orderObj.put("SendType", 6)
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 1)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                orderObj.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (type == 5) { // 对方未接听
            try {
                orderObj.put("ToUser", mCallsBean!!.userInfo.userId)
                orderObj.put("SendType", 7)
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 1)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                orderObj.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // The send happens after every branch, so a JSONException part-way through still sends
        // whatever fields were already put.
        WebSocketHandler.getDefault().send(orderObj.toString())
    }

    /**
     * Switches the layout. Flag 1 is the incoming (jtf) views, flag 2 the outgoing (fqf) views and
     * flag 3 the in-call controls. Flags 1 and 2 fill the same fields into their own views, and
     * each empty field hides its view.
     */
    private fun setStatusShow(flag: Int) {
        if (flag == 1) {
            // The avatar loads only when photoUrl is non-empty and not the literal text "null";
            // otherwise the layout's own image stays.
            if (!TextUtils.isEmpty(mCallsBean!!.userInfo.photoUrl)) {
                if (mCallsBean!!.userInfo.photoUrl != "null") {
                    Glide.with(this).load(mCallsBean!!.userInfo.photoUrl.replace("https", "http"))
                        .transform(GlideCircleTransform(this)).placeholder(R.mipmap.icon_pa_man)
                        .error(R.mipmap.icon_pa_man).into(voice_calls_jtf_photo_iv)
                }
            }
            // Login type "1" shows the company name plus "name · title"; for example, name "A"
            // with title "B" gives "A · B", and an empty title gives just "A". Other login types
            // show the name and jobName.
            if ("1" == SharePreferenceManager.getInstance().loginType) {
                if (!TextUtils.isEmpty(mCallsBean!!.userInfo.companyName)) {
                    voice_calls_jtf_listening_name_tv.visibility = View.VISIBLE
                    voice_calls_jtf_listening_name_tv.text = mCallsBean!!.userInfo.companyName
                } else {
                    voice_calls_jtf_listening_name_tv.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(mCallsBean!!.userInfo.name)) {
                    voice_calls_jtf_listening_job_tv.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(mCallsBean!!.userInfo.title)) {
                        voice_calls_jtf_listening_job_tv.text = mCallsBean!!.userInfo.name + " · " + mCallsBean!!.userInfo.title
                    } else {
                        voice_calls_jtf_listening_job_tv.text = mCallsBean!!.userInfo.name
                    }
                } else {
                    voice_calls_jtf_listening_job_tv.visibility = View.GONE
                }
            } else {
                if (!TextUtils.isEmpty(mCallsBean!!.userInfo.name)) {
                    voice_calls_jtf_listening_name_tv.visibility = View.VISIBLE
                    voice_calls_jtf_listening_name_tv.text = mCallsBean!!.userInfo.name
                } else {
                    voice_calls_jtf_listening_name_tv.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(mCallsBean!!.userInfo.jobName)) {
                    voice_calls_jtf_listening_job_tv.visibility = View.VISIBLE
                    voice_calls_jtf_listening_job_tv.text = mCallsBean!!.userInfo.jobName
                } else {
                    voice_calls_jtf_listening_job_tv.visibility = View.GONE
                }
            }
            voice_calls_fqf_parent_rl.visibility = View.GONE
            voice_fqf_operation_ll.visibility = View.INVISIBLE
            voice_calls_jtf_parent_rl.visibility = View.VISIBLE
            voice_jtf_operation_ll.visibility = View.VISIBLE
            voice_accept_parent_ll.visibility = View.GONE
            voice_operation_right_parent_ll.visibility = View.GONE
        } else if (flag == 2) {
            // Same avatar and text rules as flag 1, applied to the outgoing-call views.
            if (!TextUtils.isEmpty(mCallsBean!!.userInfo.photoUrl)) {
                if (mCallsBean!!.userInfo.photoUrl != "null") {
                    Glide.with(this).load(mCallsBean!!.userInfo.photoUrl.replace("https", "http"))
                        .transform(GlideCircleTransform(this)).placeholder(R.mipmap.icon_pa_man)
                        .error(R.mipmap.icon_pa_man).into(voice_calls_fqf_photo_iv)
                }
            }
            if ("1" == SharePreferenceManager.getInstance().loginType) {
                if (!TextUtils.isEmpty(mCallsBean!!.userInfo.companyName)) {
                    voice_calls_fqf_listening_name_tv.visibility = View.VISIBLE
                    voice_calls_fqf_listening_name_tv.text = mCallsBean!!.userInfo.companyName
                } else {
                    voice_calls_fqf_listening_name_tv.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(mCallsBean!!.userInfo.name)) {
                    voice_calls_fqf_listening_job_tv.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(mCallsBean!!.userInfo.title)) {
                        voice_calls_fqf_listening_job_tv.text = mCallsBean!!.userInfo.name + " · " + mCallsBean!!.userInfo.title
                    } else {
                        voice_calls_fqf_listening_job_tv.text = mCallsBean!!.userInfo.name
                    }
                } else {
                    voice_calls_fqf_listening_job_tv.visibility = View.GONE
                }
            } else {
                if (!TextUtils.isEmpty(mCallsBean!!.userInfo.name)) {
                    voice_calls_fqf_listening_name_tv.visibility = View.VISIBLE
                    voice_calls_fqf_listening_name_tv.text = mCallsBean!!.userInfo.name
                } else {
                    voice_calls_fqf_listening_name_tv.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(mCallsBean!!.userInfo.jobName)) {
                    voice_calls_fqf_listening_job_tv.visibility = View.VISIBLE
                    voice_calls_fqf_listening_job_tv.text = mCallsBean!!.userInfo.jobName
                } else {
                    voice_calls_fqf_listening_job_tv.visibility = View.GONE
                }
            }
            voice_calls_fqf_parent_rl.visibility = View.VISIBLE
            voice_fqf_operation_ll.visibility = View.VISIBLE
            voice_calls_jtf_parent_rl.visibility = View.GONE
            voice_jtf_operation_ll.visibility = View.INVISIBLE
            voice_accept_parent_ll.visibility = View.GONE
            voice_operation_right_parent_ll.visibility = View.GONE
        } else if (flag == 3) {
            // Both ringing button rows are hidden but kept in layout, the in-call controls and
            // side panel appear, and the job button is shown only for login type "1".
            voice_fqf_operation_ll.visibility = View.INVISIBLE
            voice_jtf_operation_ll.visibility = View.INVISIBLE
            voice_accept_parent_ll.visibility = View.VISIBLE
            voice_operation_right_parent_ll.visibility = View.VISIBLE
            if ("1" == SharePreferenceManager.getInstance().loginType) {
                voice_operation_right_open_job_tv.visibility = View.VISIBLE
            } else {
                voice_operation_right_open_job_tv.visibility = View.GONE
            }
            // Stops the ringtone if initView created one.
            mRingtone?.stop()
        }
    }

    /**
     * 初始化Engine并加入频道
     */
    private fun initRTCEngineAndStartPreview() {
        // Applied before the engine instance is fetched, on every call of this method.
        AliRtcEngine.setH5CompatibleMode(0)
        // The null check makes repeated calls harmless: a second accept event or click neither
        // creates another engine nor joins again.
        if (mAliRtcEngine == null) {
            mAliRtcEngine = AliRtcEngine.getInstance(applicationContext)
            // Audio-only mode and both listeners are set before joinChannel, so the join result
            // and errors reach mEventListener and mEngineNotify. The current speaker flag is
            // applied through the UI handler.
            mAliRtcEngine!!.setAudioOnlyMode(true)
            mAliRtcEngine!!.setRtcEngineEventListener(mEventListener)
            mAliRtcEngine!!.setRtcEngineNotify(mEngineNotify)
            UIHandlerUtil.getInstance().postRunnable(
                EnableSpeakerPhoneRunnable(mAliRtcEngine!!, mHandsFreeIsOpen)
            )
            joinChannel()
        }
    }

    /**
     * Copies the channel credentials from rtcParameter into AliRtcAuthInfo, wrapping the single
     * gslb entry in an array. Auto publish and subscribe are enabled, so audio flows without an
     * explicit publish call. The join result arrives later in onJoinChannelResult.
     */
    private fun joinChannel() {
        if (null == mAliRtcEngine) {
            return
        }
        val mAliRtcAuthInfo = AliRtcAuthInfo()
        val gslb = arrayListOf<String>()
        gslb.add(mCallsBean!!.rtcParameter.gslb)
        mAliRtcAuthInfo.gslb = gslb.toTypedArray()
        mAliRtcAuthInfo.conferenceId = mCallsBean!!.rtcParameter.channelID
        mAliRtcAuthInfo.appid = mCallsBean!!.rtcParameter.appID
        mAliRtcAuthInfo.userId = mCallsBean!!.rtcParameter.userID
        mAliRtcAuthInfo.nonce = mCallsBean!!.rtcParameter.nonce
        mAliRtcAuthInfo.token = mCallsBean!!.rtcParameter.token
        mAliRtcAuthInfo.timestamp = mCallsBean!!.rtcParameter.timeStamp
        mAliRtcEngine!!.setAutoPublishSubscribe(true, true)
        try {
            // A failed join is logged and closes the screen; the chronometer does not start
            // and mCurrentStarted stays false.
            mAliRtcEngine!!.joinChannel(mAliRtcAuthInfo, mCallsBean!!.userInfo.name)
        } catch (e: Exception) {
            LogUtil.logE("voicecalls", e.toString())
            toast("连接错误，请稍后重试")
            goFinish()
        }
    }

    /**
     * SDK 通知事件
     */
    private val mEngineNotify = object : AliRtcEngineNotify() {
        override fun onRemoteUserOnLineNotify(uid: String) {
            LogUtil.logE("######", "远端用户上线通知=" + uid.toString())
            addRemoteUser(uid)
        }

        override fun onRemoteUserOffLineNotify(uid: String) {
            LogUtil.logE("######", "远端用户下线通知")
            removeRemoteUser(uid)
        }

        override fun onRemoteUserUnPublish(aliRtcEngine: AliRtcEngine, s: String) {
            LogUtil.logE("######", "远端用户停止发布通知")
        }

        override fun onRemoteTrackAvailableNotify(
            uid: String,
            audioTrack: AliRtcEngine.AliRtcAudioTrack,
            videoTrack: AliRtcEngine.AliRtcVideoTrack
        ) {
            LogUtil.logE("######", "远端用户发布音视频流变化通知")
        }
    }

    /**
     * SDK Error回调
     */
    fun processOccurError(error: Int) {
        if (error == 16908812 || error == 33620229) {
            noSessionExit(error)
        }
    }

    /**
     * 连接错误时退出
     */
    private fun noSessionExit(error: Int) {
        // Shows the connection-error toast and closes the screen after the usual 500 ms delay.
        runOnUiThread {
            toast("连接错误，请稍后重试")
            goFinish()
        }
    }

    /**
     * 远端用户上线时查询其信息
     */
    private fun addRemoteUser(uid: String) {
        // Runs on the UI thread and does nothing if the engine is gone.
        runOnUiThread {
            if (null == mAliRtcEngine) {
                return@runOnUiThread
            }
            mAliRtcEngine!!.getUserInfo(uid)
        }
    }

    /**
     * 远端用户下线时结束通话
     */
    private fun removeRemoteUser(uid: String) {
        // Handles the remote side leaving the channel the same way as a local in-call hang-up,
        // except that leaveChannel is not called; the caller reports status 1 with the elapsed
        // seconds.
        runOnUiThread {
            toast("对方已挂断")
            if (!isReceive) {
                if ("2" == SharePreferenceManager.getInstance().loginType) {
                    sendCpMessage(1, Common.chronometerFormatDate(voice_voice_time_ch.text.toString()))
                } else {
                    sendPaMessage(1, Common.chronometerFormatDate(voice_voice_time_ch.text.toString()))
                }
            }
            goFinish()
        }
    }

    /**
     * 个人端发送通话状态消息
     */
    private fun sendPaMessage(status: Int, playSeconds: Int) {
        // Status values used in this class are 1 for an ended call with duration, 2 for a hang-up
        // before answer, 3 for no answer or rejected, and 4 for call ended. Status 1 sets
        // mCurrentExeEnd before the request, so even a failed request stops onDestroy from
        // reporting again.
        if (status == 1) {
            mCurrentExeEnd = true
        }
        ApiRequest.SendPaOrderMessage(
            sendPaMsgParams(status, playSeconds),
            object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean) {
                    if (response.isSuccess) {
                        // Statuses 2, 3 and 4 finish the activity whatever the outcome, and status
                        // 1 never does, so its callers close the screen themselves.
                        if (status == 2 || status == 3 || status == 4) {
                            finish()
                        }
                    } else if (status == 2 || status == 3 || status == 4) {
                        finish()
                    }
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                    if (status == 2 || status == 3 || status == 4) {
                        finish()
                    }
                }
            })
    }

    /**
     * Request body {"ChatId","Status","PlaySeconds"}, for example
     * {"ChatId":id,"Status":3,"PlaySeconds":0} for an unanswered call.
     */
    private fun sendPaMsgParams(status: Int, playSeconds: Int): String {
        val jsonObject = JSONObject()
        return try {
            jsonObject.put("ChatId", mChatId)
            jsonObject.put("Status", status)
            jsonObject.put("PlaySeconds", playSeconds)
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 企业端发送通话状态消息
     */
    fun sendCpMessage(status: Int, playSeconds: Int) {
        // Same flow as sendPaMessage, sent through the company-side ApiRequest; it is used when
        // the saved login type is "2".
        if (status == 1) {
            mCurrentExeEnd = true
        }
        com.zendaza.androidproject51rc.http.company.ApiRequest.SendCpOrderMessage(
            sendCpMsgParams(status, playSeconds),
            object : com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<SuccessBean>() {
                // As in sendPaMessage, statuses 2, 3 and 4 finish on success, rejection or
                // failure, and status 1 leaves closing to its caller.
                override fun onSuccess(response: SuccessBean) {
                    if (response.isSuccess) {
                        if (status == 2 || status == 3 || status == 4) {
                            finish()
                        }
                    } else if (status == 2 || status == 3 || status == 4) {
                        finish()
                    }
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                    if (status == 2 || status == 3 || status == 4) {
                        finish()
                    }
                }
            })
    }

    /**
     * Builds the same three-field body as sendPaMsgParams.
     */
    private fun sendCpMsgParams(status: Int, playSeconds: Int): String {
        val jsonObject = JSONObject()
        return try {
            jsonObject.put("ChatId", mChatId)
            jsonObject.put("Status", status)
            jsonObject.put("PlaySeconds", playSeconds)
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A short toast centred on screen, built from the application context.
     */
    fun toast(msg: String) {
        val toast: Toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Waits 500 ms before finishing. Handler() binds to the calling thread's looper, and the
     * callers here run on the main thread.
     */
    fun goFinish() {
        Handler().postDelayed({
            finish()
        }, 500)
    }

    /**
     * Builds a draggable floating icon sized at 0.2 of the screen in each dimension, shown on the
     * desktop too. Tapping it starts this activity in a new task kept out of recents, then
     * destroys the float window.
     */
    private fun setShowFloatView() {
        val imageView = ImageView(this)
        imageView.setImageResource(R.mipmap.icon_voice_calls)
        FloatWindow
            .with(applicationContext)
            .setView(imageView) //设置 需要展示的 view
            .setWidth(0, 0.2f) //设置 悬浮窗的 宽度
            .setHeight(0, 0.2f) //设置 悬浮窗的 高度
            .setX(0, 0.8f) //设置 悬浮窗的 x轴位置
            .setY(1, 0.3f) //设置 悬浮窗的 y轴位置
            .setMoveType(3, 10, 10) //设置拖动方式和边距
            .setMoveStyle(500, BounceInterpolator()) //设置移动动画时长 和过渡动画渲染器
            .setViewStateListener(mViewStateListener) //设置 悬浮球 状态监听器
            .setPermissionListener(mPermissionListener) //设置 权限申请结果的监听器
            .setDesktopShow(true) //设置 是否在桌面显示
            .build() //创建
        imageView.setOnClickListener {
            val intent = Intent(this, VoiceCallsActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            )
            startActivity(intent)
            FloatWindow.destroy()
        }
    }

    /**
     * No-op callbacks passed to the FloatWindow builder.
     */
    private val mPermissionListener = object : PermissionListener {
        override fun onSuccess() {}

        override fun onFail() {}
    }

    /**
     * No-op state callbacks passed to the FloatWindow builder.
     */
    private val mViewStateListener = object : ViewStateListener {
        override fun onPositionUpdate(x: Int, y: Int) {}

        override fun onShow() {}

        override fun onHide() {}

        override fun onDismiss() {}

        override fun onMoveAnimStart() {}

        override fun onMoveAnimEnd() {}

        override fun onBackToDesktop() {}
    }

    /**
     * The back key is consumed so the call screen cannot be dismissed with it; other keys keep
     * their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Delivered on the main thread. Flag 1 means the remote side accepted: the timeout report is
     * suppressed, the layout switches and the channel is joined. Flags 2 and 5 close after a
     * toast. Flags 3 and 4 report status 3 or 4, whose callbacks finish the activity. Other flags
     * are ignored, and these reports are sent on both sides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderReceiver(event: VideoOrVoiceDestoryEvent) {
        if (event.flag == 1) { // 对方接听电话，开启通话
            mCallAccepted = true
            setStatusShow(3)
            initRTCEngineAndStartPreview()
        } else if (event.flag == 2) { // 对方已挂断
            toast("对方已挂断")
            goFinish()
        } else if (event.flag == 3) { // 对方已拒接
            toast("对方已拒接")
            if ("2" == SharePreferenceManager.getInstance().loginType) {
                sendCpMessage(3, 0)
            } else {
                sendPaMessage(3, 0)
            }
        } else if (event.flag == 4) { // 通话结束
            toast("通话结束")
            if ("2" == SharePreferenceManager.getInstance().loginType) {
                sendCpMessage(4, 0)
            } else {
                sendPaMessage(4, 0)
            }
        } else if (event.flag == 5) { // 正在通话中
            toast("对方正在通话中，请稍后再拨")
            goFinish()
        }
    }

    override fun onDestroy() {
        // Cleanup order matters: the chronometer text is still read below for the duration report,
        // and the engine is destroyed last.
        super.onDestroy()
        MyApplication.mCurrentChatStatus = 0
        MyApplication.mVideoIsRunning = false
        EventBus.getDefault().unregister(this)
        voice_voice_time_ch.stop()
        FloatWindow.destroy()
        // The ringtone is stopped and dropped only if it is still playing.
        if (mRingtone != null) {
            if (mRingtone!!.isPlaying) {
                mRingtone!!.stop()
                mRingtone = null
            }
        }
        // Cancelling the countdown keeps onFinish from sending a no-answer order after the screen
        // is gone.
        if (mTimeUtils != null) {
            mTimeUtils!!.cancel()
            mTimeUtils = null
        }
        // Covers a caller whose screen closes after a successful join without any status 1 report
        // having been sent; the elapsed time is reported once here.
        if (!isReceive && mCurrentStarted && !mCurrentExeEnd) {
            if ("2" == SharePreferenceManager.getInstance().loginType) {
                sendCpMessage(1, Common.chronometerFormatDate(voice_voice_time_ch.text.toString()))
            } else {
                sendPaMessage(1, Common.chronometerFormatDate(voice_voice_time_ch.text.toString()))
            }
        }
        if (mAliRtcEngine != null) {
            mAliRtcEngine!!.destroy()
        }
    }

    /**
     * Captures the speaker flag when the runnable is posted, so each toggle posts its own runnable
     * carrying the value current at that moment.
     */
    private class EnableSpeakerPhoneRunnable(
        var mAliRtcEngine: AliRtcEngine,
        var enableSpeakerPhone: Boolean
    ) : Runnable {
        override fun run() {
            if (null != mAliRtcEngine) {
                mAliRtcEngine.enableSpeakerphone(enableSpeakerPhone)
            }
        }
    }

    /**
     * 监听SDK事件
     */
    private val mEventListener: AliRtcEngineEventListener = object : AliRtcEngineEventListener() {
        override fun onJoinChannelResult(result: Int) {
            runOnUiThread {
                if (result == 0) {
                    mCurrentStarted = true
                    voice_voice_time_ch.base = SystemClock.elapsedRealtime()
                    voice_voice_time_ch.start()
                }
            }
        }

        override fun onOccurError(error: Int) {
            processOccurError(error)
        }
    }

    /**
     * A caller-only timeout holding a reference to the activity. onTick does nothing. After 56000
     * ms, onFinish acts only if the call was not accepted: it shows a toast, sends order 5
     * (SendType 7), and the caller reports status 3, whose callback finishes the activity.
     */
    private class TimeUtils constructor(
        private val activity: VoiceCallsActivity,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            if (!activity.mCallAccepted) {
                activity.toast("对方未接听")
                activity.sendOrder(5)
                if (!activity.isReceive) {
                    if ("2" == SharePreferenceManager.getInstance().loginType) {
                        activity.sendCpMessage(3, 0)
                    } else {
                        activity.sendPaMessage(3, 0)
                    }
                }
            }
        }
    }
}
