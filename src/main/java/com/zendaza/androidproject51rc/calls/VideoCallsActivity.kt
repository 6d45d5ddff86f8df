/*
 * Runs one video call screen for both sides of a call: the caller (isReceive false) and the callee
 * (isReceive true). Call signals go to the other party as JSON through WebSocketHandler, and the
 * other party's signals come back as VideoOrVoiceDestoryEvent on EventBus. Once a call is
 * accepted, AliRtcEngine is created, the local camera preview starts and the channel described by
 * CallsBean.rtcParameter is joined. Engine callbacks are moved to the UI thread, where they start
 * the chronometer, bind the remote video or close the screen. Call outcomes are reported to the
 * server through ApiRequest.SendCpOrderMessage, and mCurrentStarted and mCurrentExeEnd make sure a
 * caller's end of call is reported at most once.
 */
package com.zendaza.androidproject51rc.calls

import android.Manifest
import android.content.Intent
import android.graphics.PixelFormat
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alivc.rtc.AliRtcAuthInfo
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.alivc.rtc.AliRtcEngineNotify
import com.alivc.rtc.AliRtcRemoteUserInfo
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.bean.CallsBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity
import com.zendaza.androidproject51rc.event.VideoOrVoiceDestoryEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.floatwindow.FloatWindow
import com.zendaza.androidproject51rc.view.floatwindow.PermissionListener
import com.zendaza.androidproject51rc.view.floatwindow.ViewStateListener
import com.zendaza.androidproject51rc.websocket.WebSocketHandler
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_video_calls.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.sdk.SophonSurfaceView
import java.util.concurrent.TimeUnit

/**
 * Silences deprecation warnings for platform APIs this activity still calls, such as the
 * lock-screen window flags and the no-argument Handler constructor.
 */
@Suppress("DEPRECATION")
class VideoCallsActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * 通话铃声
     */
    internal var mRingtone: Ringtone? = null
    /**
     * The 56-second no-answer countdown. Only the calling side creates it, and onDestroy cancels
     * it.
     */
    private var mTimeUtils: TimeUtils? = null
    /**
     * Stays empty unless the intent carries "chatId". It is copied into every signal and every
     * server report.
     */
    private var mChatId = ""
    /**
     * Decides which ringing layout is shown, whether the job button appears in the call and
     * whether this side sends the status 1 and timeout status 3 reports. Only the caller (false)
     * sends those.
     */
    private var isReceive = false
    /**
     * Both publish flags start true, so the first tap on each toggle turns publishing off.
     */
    private var mCameraIsOpen = true
    private var mVoiceIsOpen = true
    /**
     * Set only when the peer's accept event (flag 1) arrives. The timeout and the caller's hang-up
     * read it to decide whether the call still counts as unanswered.
     */
    private var mCallAccepted = false
    /**
     * Stays null if the intent lacks "callBean". Most methods dereference it with !!, so the
     * screen needs this extra from the start.
     */
    private var mCallsBean: CallsBean? = null
    /**
     * Becomes true only after a successful channel join. onDestroy needs it together with
     * mCurrentExeEnd before it sends a final status 1 report.
     */
    internal var mCurrentStarted = false
    /**
     * Set by sendCpMessage(1), so an end-of-call report already sent is not repeated in onDestroy.
     */
    private var mCurrentExeEnd = false
    internal var mBottomButtonIsShow = true//底部按钮是否显示  默认为显示
    private var mIsNormal = true
    /**
     * Uid of the last remote user whose video was bound in updateRemoteDisplay.
     */
    private var mUid = ""
    private var mLocalView: SophonSurfaceView? = null
    private var mLocalCanvas: AliRtcEngine.AliVideoCanvas? = null
    private var mRemoteCanvas: AliRtcEngine.AliVideoCanvas? = null
    private var mRemoteView: SophonSurfaceView? = null
    /**
     * Stays null until the call is accepted. The control branches in onClick use it with !!, so
     * they depend on initRTCEngineAndStartPreview having run. That method is called in the same
     * steps that switch to the in-call layout (status 3).
     */
    private var mAliRtcEngine: AliRtcEngine? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When MyApplication.getStateBar() returns 80 or more, Android P and above may draw into
        // the short-edge display cutout. Otherwise the title bar is removed and the window goes
        // fullscreen. requestWindowFeature must run before setContentView, or the platform throws.
        if(MyApplication.getStateBar()>=80){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }else{//变成沉浸式
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // Keeps the screen on and lets the activity wake the device and show over the lock screen,
        // so an incoming call can appear on a locked phone.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        setContentView(R.layout.activity_video_calls)
        // Global flag that stays true for this screen's lifetime; onDestroy clears it.
        MyApplication.mVideoIsRunning = true
        // Registration is required before orderReceiver can get the peer's signals. onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        // Sets the top margin of the name label to 40 dp or 20 dp, using the same getStateBar()
        // threshold as the window setup above.
        if(MyApplication.getStateBar()>=80){
            //因为全面屏没有状态栏对名称的位置进行调整
            val name =  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            name.setMargins(0,Common.dip2px(this,40f),0,0)
            video_voice_name_tv.layoutParams =name
        }else{
            val name =  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            name.setMargins(0,Common.dip2px(this,20f),0,0)
            video_voice_name_tv.layoutParams =name
        }
        // Both calls use views from the layout, so they must follow setContentView.
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // The job and resume buttons set this to 2 before opening another screen, and coming back
        // here resets it to 0.
        MyApplication.mCurrentChatStatus = 0
    }


    /**
     * Reads the intent extras and then shows the ringing layout that matches the role. The callee
     * rings once permission is granted (on M and above). The caller rings, shows the dialing
     * layout, starts the no-answer timer and sends call order type 1 to the peer.
     */
    private fun initView() {
        mLocalView = findViewById(R.id.video_voice_local_surface)
        mRemoteView = findViewById(R.id.video_voice_remote_surface)
        if (intent.hasExtra("chatId")) {
            // The !! throws if the key is present but holds a null value.
            mChatId = intent.getStringExtra("chatId")!!
        }
        if (intent.hasExtra("isReceive")) {
            isReceive = intent.getBooleanExtra("isReceive", false)
        }
        if (intent.hasExtra("callBean")) {
            mCallsBean = intent.getSerializableExtra("callBean") as CallsBean?
        }
        if (isReceive) {
            setStatusShow(1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rxPermission = RxPermissions(this)
                // requestEach emits one Permission per requested permission, and throttleFirst
                // keeps only the first emission in any 2000 ms window. If CAMERA and RECORD_AUDIO
                // are both answered at once, only the CAMERA result reaches accept, so the
                // ringtone depends on that result.
                rxPermission.requestEach(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO).throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .subscribe(object : Consumer<Permission> {
                        override fun accept(permission: Permission) {
                            if (permission.granted) {
                                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                                mRingtone = RingtoneManager.getRingtone(this@VideoCallsActivity, uri)
                                Common.setRingtoneRepeat(mRingtone)
                                mRingtone!!.play()
                            }
                        }
                    })
            } else {
                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                mRingtone = RingtoneManager.getRingtone(this@VideoCallsActivity, uri)
                Common.setRingtoneRepeat(mRingtone)
                mRingtone!!.play()
            }
        } else {
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            mRingtone = RingtoneManager.getRingtone(this@VideoCallsActivity, uri)
            Common.setRingtoneRepeat(mRingtone)
            mRingtone!!.play()
            setStatusShow(2)
            // The timer runs for 56000 ms with 1000 ms ticks. onTick does nothing, so only
            // onFinish matters, and it fires 56 s after start unless onDestroy cancels the timer.
            mTimeUtils = TimeUtils(this@VideoCallsActivity, 56000, 1000)
            mTimeUtils!!.start()
            // The call order goes out after the ringtone and dialing layout are set up. If
            // mCallsBean is null, this line throws.
            sendOrder(1)
        }
    }

    /**
     * Routes the taps of every control in the layout to onClick, which branches on the view id.
     */
    private fun viewListener() {
        //发起方听筒挂断
        video_calls_fqf_listening_hangup_tv.setOnClickListener(this)
        //接听方听筒挂断
        video_calls_jtf_listening_hangup_tv.setOnClickListener(this)
        //接听方听筒接听
        video_calls_jtf_listening_accept_tv.setOnClickListener(this)
        //开启关闭摄像头
        open_close_video_iv.setOnClickListener(this)
        //挂断
        video_hangup_tv.setOnClickListener(this)
        //切换摄像头
        video_switch_camera_tv.setOnClickListener(this)
        //右侧相关操作列表入口（展开）
        video_operation_right_close_rl.setOnClickListener(this)
        //右侧相关操作列表收起
        video_operation_right_open_back_iv.setOnClickListener(this)
        //对方职位
        video_operation_right_open_job_tv.setOnClickListener(this)
        //简历
        video_operation_right_open_resume_tv.setOnClickListener(this)
        //本地的
        video_voice_local_surface.setOnClickListener(this)
        //远端的
        video_voice_remote_surface.setOnClickListener(this)
        //关闭资源
        video_close_source_tv.setOnClickListener(this)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View?) {
        // The !! throws if a null view is passed.
        when (v!!.id) {
            //发起方听筒挂断
            R.id.video_calls_fqf_listening_hangup_tv -> {
                toast("您已挂断")
                // Tells the peer the caller hung up (order 3). If the peer never accepted, status
                // 2 goes to the server, and that request's callback closes the screen.
                sendOrder(3)
                if (!mCallAccepted) {
                    sendCpMessage(2, 0)
                }
            }
            //接听方挂断
            R.id.video_calls_jtf_listening_hangup_tv -> {
                toast("您已拒接")
                // The decline signal (order 4) goes out, and the screen closes 1 s later through
                // goFinish.
                sendOrder(4)
                goFinish()
            }
            //接听方接听
            R.id.video_calls_jtf_listening_accept_tv -> {
                // Accepting sends order 2 first and then switches to the in-call layout, which
                // also stops the ringtone. The engine is created last.
                sendOrder(2)
                setStatusShow(3)
                initRTCEngineAndStartPreview()
            }
            //开启关闭摄像头
            R.id.open_close_video_iv -> {
                // Changes only the local camera publish setting, then calls publish() so the
                // engine applies it. The icon shows what the next tap will do: icon_open_video
                // while the camera is off.
                if (mCameraIsOpen) {
                    mAliRtcEngine!!.configLocalCameraPublish(false)
                    mCameraIsOpen = false
                    open_close_video_iv.setImageResource(R.mipmap.icon_open_video)
                } else {
                    mAliRtcEngine!!.configLocalCameraPublish(true)
                    mCameraIsOpen = true
                    open_close_video_iv.setImageResource(R.mipmap.icon_close_video)
                }
                mAliRtcEngine!!.publish()
            }
            //挂断
            R.id.video_hangup_tv -> {
                // Leaves the channel before the end is reported. Only the caller sends status 1
                // with the elapsed time read from the chronometer text; that sets mCurrentExeEnd,
                // so onDestroy does not report again.
                mAliRtcEngine!!.leaveChannel()
                toast("您已挂断")
                if (!isReceive) {
                    //普通方
                    sendCpMessage(1, Common.chronometerFormatDate(video_voice_time_ch.text.toString()))
                }
                goFinish()
            }
            //右侧操作入口
            R.id.video_operation_right_close_rl -> {
                setShowOperation(true)
            }

            //右侧操作列表收起
            R.id.video_operation_right_open_back_iv -> {
                setShowOperation(false)
            }

            //职位信息
            R.id.video_operation_right_open_job_tv -> {
                // Marks the chat status as 2 while another screen is on top. onResume sets it back
                // to 0.
                MyApplication.mCurrentChatStatus = 2
                val jobDetail = Intent(this@VideoCallsActivity, JobDetailActivity::class.java)
                jobDetail.putExtra("mSource", 1)
                jobDetail.putExtra("JobId", mCallsBean!!.userInfo.jobId)
                startActivity(jobDetail)
                setShowOperation(false)
            }

            //对方简历
            R.id.video_operation_right_open_resume_tv -> {
                MyApplication.mCurrentChatStatus = 2
                val loginType = SharePreferenceManager.getInstance().loginType
                // Login type "2" opens the candidate's résumé by job id and main résumé id. Any
                // other login type opens MyResumeInfoActivity with flag 2 for the main résumé id.
                if ("2" == loginType) {
                    val toCvDetailIntent = Intent(this@VideoCallsActivity, CvDetailActivity::class.java)
                    toCvDetailIntent.putExtra("jobId", mCallsBean!!.userInfo.jobId)//职位id
                    toCvDetailIntent.putExtra("cvSecondId", mCallsBean!!.userInfo.cvMainId)//主简历id
                    toCvDetailIntent.putExtra("mCvType", 0)//接口类型(0：主简历，1：附件简历)
                    startActivity(toCvDetailIntent)
                } else {
                    val mineCvDetail = Intent(this@VideoCallsActivity, MyResumeInfoActivity::class.java)
                    mineCvDetail.putExtra("flag", 2)
                    mineCvDetail.putExtra("cvId", mCallsBean!!.userInfo.cvMainId)
                    startActivity(mineCvDetail)
                }
                setShowOperation(false)
            }

            //切换摄像头
            R.id.video_switch_camera_tv -> mAliRtcEngine!!.switchCamera()

            //显示或隐藏底部按钮
            R.id.video_voice_remote_surface -> if (mBottomButtonIsShow) {
                mBottomButtonIsShow = false
                video_operation_ll.visibility = View.GONE
                open_close_video_iv.visibility = View.GONE
            } else {
                mBottomButtonIsShow = true
                video_operation_ll.visibility = View.VISIBLE
                open_close_video_iv.visibility = View.VISIBLE
            }

            //关闭资源
            R.id.video_close_source_tv -> {
                // Works like the camera toggle, but for the microphone stream: it changes the
                // audio publish setting, swaps the top drawable and then calls publish().
                if (mVoiceIsOpen) {
                    mAliRtcEngine!!.configLocalAudioPublish(false)
                    mVoiceIsOpen = false
                    video_close_source_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_voice_closed), null, null)
                } else {
                    mAliRtcEngine!!.configLocalAudioPublish(true)
                    mVoiceIsOpen = true
                    video_close_source_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_voice_opened), null, null)
                }
                mAliRtcEngine!!.publish()
            }
        }
    }

    /**
     * Swaps the collapsed side entry for the expanded operations panel, or back. Both directions
     * assign their enter or exit animation to the expanded panel.
     */
    private fun setShowOperation(isShow: Boolean) {
        if (isShow) {
            //移动到屏幕里面
            video_operation_right_close_rl.visibility = View.GONE
            video_operation_right_open_ll.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(this@VideoCallsActivity, R.anim.ani_right_get_into)
            video_operation_right_open_ll.animation = animation
        } else {
            //移动到屏幕外面
            video_operation_right_open_ll.visibility = View.GONE
            video_operation_right_close_rl.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(this@VideoCallsActivity, R.anim.ani_left_sign_out)
            video_operation_right_open_ll.animation = animation
        }
    }

    /**
     * 通过WebSocket向对方发送通话指令
     *
     * @param type 1:发起呼叫 2:接听 3:发起方挂断 4:接听方拒接 5:超时未接听
     */
    internal fun sendOrder(type: Int) {
        // Every type builds the same inner message (chatId, SendFlag 2, nonce); only SendType
        // changes, and it is always type plus 2. For example, type 4 sends
        // {"ToUser":userId,"SendType":6,"Message":"{...}"}, where Message is the inner object as a
        // string, not as nested JSON. For any other type, the object stays empty and "{}" is sent.
        val order = JSONObject()
        if (type == 1) {
            try {
                order.put("ToUser", mCallsBean!!.userInfo.userId)//对方的id
                order.put("SendType", 3)//发送离线消息类型
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 2)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                order.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else if (type == 2) {
            //接听方同意接听
            try {
                order.put("ToUser", mCallsBean!!.userInfo.userId)//对方的Id
                //接听方同意接听
                order.put("SendType", 4)//发送离线消息类型
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 2)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                order.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else if (type == 3) {
            try {
                order.put("ToUser", mCallsBean!!.userInfo.userId)//对方的Id
                order.put("SendType", 5)//发送离线消息类型
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 2)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                order.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else if (type == 4) {
            try {
                order.put("ToUser", mCallsBean!!.userInfo.userId)//对方的Id
                order.put("SendType", 6)//发送离线消息类型
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 2)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                order.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else if (type == 5) {
            try {
                order.put("ToUser", mCallsBean!!.userInfo.userId)//对方的Id
                order.put("SendType", 7)//发送离线消息类型
                val message = JSONObject()
                message.put("chatId", mChatId)
                message.put("SendFlag", 2)
                message.put("nonce", mCallsBean!!.rtcParameter.nonce)
                order.put("Message", message.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // The send runs even after a JSONException, so a partly built order may go out.
        WebSocketHandler.getDefault().send(order.toString())
    }

    /**
     * 初始化SDK同时开始预览
     */
    private fun initRTCEngineAndStartPreview() {
        AliRtcEngine.setH5CompatibleMode(0)//发布H5兼容模式，0为非H5模式
        // The null check means only the first accept creates the engine. Listeners are attached
        // before the join so the join result and remote-user notifications reach this activity.
        // The local canvas is configured before the preview starts.
        if (mAliRtcEngine == null) {
            mAliRtcEngine = AliRtcEngine.getInstance(applicationContext)//初始化SDK，AliYunRtc直播的单一实例
            mAliRtcEngine!!.setRtcEngineEventListener(mEventListener)//设置回调
            mAliRtcEngine!!.setRtcEngineNotify(mEngineNotify)
            //1.加载自己的流
            initLocalView()
            //2.根据参数开启预览流
            startPreview()
            //3.加入频道
            joinChannel()
        }
    }

    /**
     * 初始化本地流
     */
    private fun initLocalView() {
        // The local surface is drawn above the remote one, and createCanvasIfNull sets the remote
        // surface's z-order flags to false, so the local preview overlays the remote video.
        mLocalView!!.holder.setFormat(PixelFormat.TRANSLUCENT)//半透明
        //设置同一纬度画布，防止被挡住
        mLocalView!!.setZOrderOnTop(true)
        mLocalView!!.setZOrderMediaOverlay(true)
        mLocalCanvas = AliRtcEngine.AliVideoCanvas()
        mLocalCanvas!!.view = mLocalView
        mLocalCanvas!!.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto
        if (mAliRtcEngine != null) {
            mAliRtcEngine!!.setLocalViewConfig(mLocalCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera)
        }
    }

    /**
     * Errors from starting the preview are only printed, so the channel join still runs after a
     * failed preview.
     */
    private fun startPreview() {
        if (mAliRtcEngine == null) {
            return
        }
        try {
            //开启摄像头采集和预览
            mAliRtcEngine!!.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 加入频道
     */
    private fun joinChannel() {
        if (null == mAliRtcEngine) {
            return
        }
        // Every credential comes from mCallsBean.rtcParameter. The single gslb entry is wrapped in
        // a one-element array because the auth info takes an array.
        val authInfo = AliRtcAuthInfo()
        val gslb = ArrayList<String>()
        gslb.add(mCallsBean!!.rtcParameter.gslb)
        authInfo.gslb = gslb.toTypedArray()
        authInfo.conferenceId = mCallsBean!!.rtcParameter.channelID//频道号
        authInfo.appid = mCallsBean!!.rtcParameter.appID//appid
        authInfo.userId = mCallsBean!!.rtcParameter.userID
        authInfo.nonce = mCallsBean!!.rtcParameter.nonce//临时认证时使用
        authInfo.token = mCallsBean!!.rtcParameter.token//鉴权
        authInfo.timestamp = mCallsBean!!.rtcParameter.timeStamp
        //设置是否自动进行流的发布与订阅
        mAliRtcEngine!!.setAutoPublishSubscribe(true, true)
        try {
            // A join failure is logged and closes the screen; the chronometer never starts and
            // mCurrentStarted stays false.
            mAliRtcEngine!!.joinChannel(authInfo, mCallsBean!!.userInfo.name)//加入频道
        } catch (e: Exception) {
            LogUtil.logE("videocalls", e.toString())
            toast("连接错误，请稍后重试")
            goFinish()
        }

    }

    /**
     * 新用户加入
     *
     * @param uid 加入者的ID
     */
    private fun addRemoteUser(uid: String) {
        // Looks up the user on the UI thread but keeps nothing. The remote view is bound only when
        // a track notification arrives.
        runOnUiThread(object :Runnable{
        override fun run() {
                if (mAliRtcEngine == null) {
                    return
                }
                mAliRtcEngine!!.getUserInfo(uid)
            }
        })
    }

    /**
     * 新用户离开
     *
     * @param uid 离开者的ID
     */
    private fun removeRemoteUser(uid: String) {
       // Any remote user going offline ends the call on this screen. The caller also reports
       // status 1 with the elapsed time first, so onDestroy skips its own report.
       runOnUiThread(object :Runnable{
           override fun run() {
               // 提示对方已挂断
               toast("对方已挂断")
               if (!isReceive) {
                   //普通方
                   sendCpMessage(1, Common.chronometerFormatDate(video_voice_time_ch.text.toString()))
               }
               goFinish()

           }
       })
    }

    /**
     * Runs on the UI thread. An unknown uid is logged and ignored. A video track of
     * AliRtcVideoTrackNo clears mRemoteCanvas without configuring a view. AliRtcVideoTrackCamera
     * reuses or builds a canvas on mRemoteView and binds it to the uid. Any other video track
     * leaves the user's camera canvas in mRemoteCanvas, and nothing is configured.
     */
    internal fun updateRemoteDisplay(uid: String, audioTrack: AliRtcEngine.AliRtcAudioTrack, videoTrack: AliRtcEngine.AliRtcVideoTrack) {
       runOnUiThread(object :Runnable{
           override fun run() {
               if (mAliRtcEngine == null) {
                   return
               }
               val userInfo: AliRtcRemoteUserInfo? = mAliRtcEngine!!.getUserInfo(uid)
               if (userInfo == null) {
                   LogUtil.logE("######", "updateRemoteDisplay remoteUserInfo = null, uid = $uid")
                   return
               }
               mUid = uid
               mRemoteCanvas = userInfo.cameraCanvas
               LogUtil.logE("######", "视频情况=$videoTrack")
               if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {//无摄像头，不显示图像（先不处理为底色）
                   mRemoteCanvas = null
               } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {//有摄像头，显示图像
                   mRemoteCanvas = createCanvasIfNull(mRemoteCanvas)
                   mAliRtcEngine!!.setRemoteViewConfig(mRemoteCanvas, mUid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera)
               }
           }
       })


    }


    /**
     * A canvas that already has a view is returned as it is. Otherwise a new canvas is built on
     * mRemoteView with auto render mode.
     */
    private fun createCanvasIfNull(canvas: AliRtcEngine.AliVideoCanvas?): AliRtcEngine.AliVideoCanvas {
        if (canvas == null || canvas.view == null) {
            val aliCanvas = AliRtcEngine.AliVideoCanvas()
            mRemoteView!!.setZOrderOnTop(false)
            mRemoteView!!.setZOrderMediaOverlay(false)
            aliCanvas.view = mRemoteView
            aliCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto
            return aliCanvas
        }
        return canvas
    }


    /**
     * Swaps the roles of the two surfaces. The one that becomes full screen gets MATCH_PARENT with
     * no margins. The other becomes a 150×100 dp tile, 90 dp from the top and 10 dp from the
     * right, aligned to the parent's right edge. With mIsNormal true, the remote surface fills the
     * screen and the local tile is brought to the front.
     */
    private fun switchShowStream() {
        if (mIsNormal) {
            val localViewParams = video_voice_remote_surface.layoutParams as RelativeLayout.LayoutParams
            localViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            localViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            localViewParams.setMargins(0, 0, 0, 0)
            video_voice_remote_surface.layoutParams = localViewParams
            val remoteViewParams = video_voice_local_surface.layoutParams as RelativeLayout.LayoutParams
            remoteViewParams.height = Common.dip2px(this, 100f)
            remoteViewParams.width = Common.dip2px(this, 150f)
            remoteViewParams.setMargins(0, Common.dip2px(this, 90f), Common.dip2px(this, 10f), 0)
            remoteViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            video_voice_local_surface.layoutParams = remoteViewParams
            video_voice_local_surface.bringToFront()
        } else {
            val remoteViewParams = video_voice_remote_surface.layoutParams as RelativeLayout.LayoutParams
            remoteViewParams.height = Common.dip2px(this, 100f)
            remoteViewParams.width = Common.dip2px(this, 150f)
            remoteViewParams.setMargins(0, Common.dip2px(this, 90f), Common.dip2px(this, 10f), 0)
            remoteViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            video_voice_remote_surface.layoutParams = remoteViewParams
            video_voice_remote_surface.bringToFront()
            val localViewParams = video_voice_local_surface.layoutParams as RelativeLayout.LayoutParams
            localViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            localViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            localViewParams.setMargins(0, 0, 0, 0)
            video_voice_local_surface.layoutParams = localViewParams
        }
    }


    /**
     * 处理错误
     */
    internal fun processOccurError(error: Int) {
        // Only these two engine error codes end the call, as the comment below says; every other
        // error is ignored. This is called from the engine's listener, so noSessionExit moves the
        // toast and close onto the UI thread.
        if (error == 16908812 || error == 33620229) {
            //会话失效，退出
            noSessionExit(error)
        }

    }

    private fun noSessionExit(error: Int) {
        runOnUiThread(object :Runnable {
            override fun run() {
                toast("连接错误，请稍后重试")
                goFinish()
            }
        })
    }

    /**
     * 设置各种状态视图的显示
     * 1:接听时的显示（包括名称，照片名片等）
     * 2:正在拨打中的显示
     * 3:通话中的显示
     * @param flag 参数
     */
    private fun setStatusShow(flag: Int) {
        // Each flag leaves exactly one of the three layouts visible: the callee's incoming card,
        // the caller's dialing card or the in-call view. In the photo URL, every "https" is
        // replaced with "http", not only the scheme, and the photo is skipped when the URL is
        // empty or the literal text "null". For flag 1, a name "A" and title "B" display as "A ·
        // B". Any flag other than 1 to 3 changes nothing.
        if (flag == 1) {
            val userInfo = mCallsBean!!.userInfo
            if (!TextUtils.isEmpty(userInfo.photoUrl) && userInfo.photoUrl != "null") {
                Glide.with(this@VideoCallsActivity)
                    .load(userInfo.photoUrl.replace("https", "http"))
                    .transform(GlideCircleTransform(this@VideoCallsActivity))
                    .placeholder(R.mipmap.icon_pa_man).error(R.mipmap.icon_pa_man)
                    .into(video_calls_jtf_pgoto_iv)
            }
            if (!TextUtils.isEmpty(userInfo.companyName)) {
                video_calls_jtf_listening_name_tv.visibility = View.VISIBLE
                video_calls_jtf_listening_name_tv.text = userInfo.companyName
            } else {
                video_calls_jtf_listening_name_tv.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(userInfo.name)) {
                video_calls_jtf_listening_job_tv.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(userInfo.title)) {
                    video_calls_jtf_listening_job_tv.text = userInfo.name + " · " + userInfo.title
                } else {
                    video_calls_jtf_listening_job_tv.text = userInfo.name
                }
            } else {
                video_calls_jtf_listening_job_tv.visibility = View.GONE
            }
            video_calls_fqf_parent_ll.visibility = View.GONE//发起方的来电显示
            video_calls_jtf_parent_ll.visibility = View.VISIBLE//接听方的来电显示
            video_call_content_parnet_rl.visibility = View.GONE//通话中显示

        } else if (flag == 2) {
            val userInfo = mCallsBean!!.userInfo
            if (!TextUtils.isEmpty(userInfo.photoUrl) && userInfo.photoUrl != "null") {
                Glide.with(this@VideoCallsActivity)
                    .load(userInfo.photoUrl.replace("https", "http"))
                    .transform(GlideCircleTransform(this@VideoCallsActivity))
                    .placeholder(R.mipmap.icon_pa_man).error(R.mipmap.icon_pa_man)
                    .into(video_calls_fqf_photo_iv)
            }
            if (!TextUtils.isEmpty(userInfo.name)) {
                video_calls_fqf_listening_name_tv.visibility = View.VISIBLE
                video_calls_fqf_listening_name_tv.text = userInfo.name
            } else {
                video_calls_fqf_listening_name_tv.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(userInfo.jobName)) {
                video_calls_fqf_listening_job_tv.visibility = View.VISIBLE
                video_calls_fqf_listening_job_tv.text = userInfo.jobName
            } else {
                video_calls_fqf_listening_job_tv.visibility = View.GONE
            }
            video_calls_fqf_parent_ll.visibility = View.VISIBLE//发起方的来电显示
            video_calls_jtf_parent_ll.visibility = View.GONE//接听方的来电显示
            video_call_content_parnet_rl.visibility = View.GONE//通话中显示
        } else if (flag == 3) {
            video_voice_name_tv.text = mCallsBean!!.userInfo.name
            video_calls_fqf_parent_ll.visibility = View.GONE//发起方的来电显示
            video_calls_jtf_parent_ll.visibility = View.GONE//接听方的来电显示
            video_call_content_parnet_rl.visibility = View.VISIBLE//通话中显示
            if (isReceive) {
                //接听方
                video_operation_right_open_job_tv.visibility = View.VISIBLE
            } else {
                video_operation_right_open_job_tv.visibility = View.GONE
            }
            // Stops the ringtone if initView started one before the call connects.
            mRingtone?.stop()
        }
    }

    /**
     * Status 1 only marks the end as reported, so onDestroy does not send it a second time. The
     * caller then closes the screen itself. Statuses 2, 3 and 4 close the screen here once the
     * request returns, whatever it answers.
     */
    internal fun sendCpMessage(status: Int, playSeconds: Int) {
        if (status == 1) {
            mCurrentExeEnd = true
        }
        // The request body comes from sendCpMsgParams. Unlike goFinish, finish() here closes the
        // screen at once when the callback runs, and a failure also shows the returned message as
        // a toast.
        ApiRequest.SendCpOrderMessage(sendCpMsgParams(status, playSeconds), object :OkHttpUtils.ResultCallback<SuccessBean>() {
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
     * 构建cp端消息传递参数
     *
     * @param status      状态
     *                    1.普通用户通话结束
     *                    2.直聊拒绝
     *                    3.超时未接听
     *                    4.取消拨打
     * @param playSeconds 时长
     * @return 参数
     */
    private fun sendCpMsgParams(status: Int, playSeconds: Int): String {
        // Example: chat id "c1", status 1 and 65 seconds produce
        // {"ChatId":"c1","Status":1,"PlaySeconds":65}.
        val order = JSONObject()
        try {
            order.put("ChatId", mChatId)
            order.put("Status", status)
            order.put("PlaySeconds", playSeconds)
            return order.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Uses the application context, so the short toast is centered on screen and can still show
     * while the activity closes.
     */
    fun toast(msg: String) {
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    internal fun goFinish() {
        // finish() runs 1000 ms later on the calling thread's looper, and every caller runs on the
        // main thread. Each call queues its own delayed finish.
        Handler().postDelayed({ finish() }, 1000)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key, so the screen can only be left through the hang-up and decline
        // paths, the peer's signals or errors.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the main thread. Flag 1 means the peer accepted: it marks the call accepted, so the
     * timer's onFinish does nothing, then switches to the in-call layout and joins. Flags 2 and 5
     * close through goFinish. Flags 3 and 4 report to the server, and that request's callback
     * closes the screen. Any other flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderReceiver(event: VideoOrVoiceDestoryEvent) {
        if (event.flag == 1) {//对方接听
            mCallAccepted = true
            setStatusShow(3)
            initRTCEngineAndStartPreview()
        } else if (event.flag == 2) {//对方挂断
            toast("对方已挂断")
            goFinish()
        } else if (event.flag == 3) {//对方拒接
            toast("对方已拒接")
            sendCpMessage(3, 0)
        } else if (event.flag == 4) {//通话结束
            toast("通话结束")
            sendCpMessage(4, 0)
        } else if (event.flag == 5) {//对方正在通话中
            toast("对方正在通话中，请稍后再拨")
            goFinish()
        }

    }

    /**
     * Clears the global flags and the EventBus registration, stops the chronometer and the
     * floating window, and cancels the timer so onFinish cannot fire on a destroyed screen. The
     * ringtone is stopped only if it is still playing. A caller who joined but never reported
     * sends status 1 using the chronometer's last shown time, and the engine is destroyed last.
     */
    override fun onDestroy() {
        super.onDestroy()
        MyApplication.mCurrentChatStatus = 0
        MyApplication.mVideoIsRunning = false
        EventBus.getDefault().unregister(this)
        video_voice_time_ch.stop()
        FloatWindow.destroy()
        if (mRingtone != null) {
            if (mRingtone!!.isPlaying) {
                mRingtone!!.stop()
                mRingtone = null
            }
        }
        if (mTimeUtils != null) {
            mTimeUtils!!.cancel()
            mTimeUtils = null
        }
        if (!isReceive && mCurrentStarted && !mCurrentExeEnd) {
            //如果是普通方直接关闭应用，传普通方结束给服务器
            sendCpMessage(1, Common.chronometerFormatDate(video_voice_time_ch.text.toString()))
        }
        if (mAliRtcEngine != null) {
            mAliRtcEngine!!.destroy()
        }

    }

    /**
     * Keeps a reference to the activity. It is only created on the calling side, so the isReceive
     * check in onFinish always passes here.
     */
    private class TimeUtils(private val activity: VideoCallsActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // After 56 s without an accept, the peer gets order 5, and status 3 goes to the
            // server, whose callback closes the screen.
            if (!activity.mCallAccepted) {
                //未接听//超时未接听
                activity.toast("对方未接听")
                activity.sendOrder(5)
                //普通方
                if (!activity.isReceive) {
                    activity.sendCpMessage(3, 0)
                }
            }
        }
    }


    /**
     * Join results arrive off the UI thread, so the chronometer work is posted to it. A result of
     * 0 sets mCurrentStarted and starts the chronometer from the current elapsed-realtime base.
     * Any other result is ignored.
     */
    private val mEventListener: AliRtcEngineEventListener = object : AliRtcEngineEventListener() {
        override fun onJoinChannelResult(result: Int) {
            runOnUiThread {
                if (result == 0) {
                    //加入频道成功，开始计时
                    mCurrentStarted = true
                    video_voice_time_ch.base = SystemClock.elapsedRealtime()
                    video_voice_time_ch.start()
                }
            }
        }

        override fun onOccurError(error: Int) {
            processOccurError(error)
        }
    }

    /**
     * Turns engine notifications into the display methods above. An unpublish is handled like a
     * track change to no audio and no video.
     */
    private val mEngineNotify: AliRtcEngineNotify = object : AliRtcEngineNotify() {

        override fun onRemoteUserUnPublish(aliRtcEngine: AliRtcEngine, uid: String) {
            LogUtil.logE("######", "远端用户停止发布通知")
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo)
        }

        override fun onRemoteUserOnLineNotify(uid: String) {
            LogUtil.logE("######", "远端用户上线通知=" + uid.toString())
            // handle remote online notification
            addRemoteUser(uid)
        }

        override fun onRemoteUserOffLineNotify(uid: String) {
            LogUtil.logE("######", "远端用户下线通知")
            removeRemoteUser(uid)
        }

        override fun onRemoteTrackAvailableNotify(uid: String, audioTrack: AliRtcEngine.AliRtcAudioTrack, videoTrack: AliRtcEngine.AliRtcVideoTrack) {
            LogUtil.logE("######", "远端用户发布音视频流变化通知")
            // process remote track change
            updateRemoteDisplay(uid, audioTrack, videoTrack)
        }
    }

    /**
     * 悬浮窗权限回调
     */
    private val mPermissionListener: PermissionListener = object : PermissionListener {
        override fun onSuccess() {}

        override fun onFail() {}
    }

    /**
     * 悬浮窗状态回调
     */
    private val mViewStateListener: ViewStateListener = object : ViewStateListener {
        override fun onPositionUpdate(x: Int, y: Int) {}

        override fun onShow() {}

        override fun onHide() {}

        override fun onDismiss() {}

        override fun onMoveAnimStart() {}

        override fun onMoveAnimEnd() {}

        override fun onBackToDesktop() {}
    }

}
