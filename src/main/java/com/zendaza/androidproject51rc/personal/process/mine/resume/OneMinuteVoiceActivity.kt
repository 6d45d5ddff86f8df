/*
 * Runs a spoken question-and-answer flow that fills the resume fields still empty in the
 * VoiceSpeechBean passed by intent. onCreate first builds the SoundPool, then creates the Baidu
 * "asr" EventManager and keeps its start parameters in mJson. initView then turns each empty field
 * into a numbered VoiceHelpBean question in mHelpList, shows the one at mPosition and loads ten
 * prompt clips. TimeUtils ticks once a second and, after six ticks with mHasContent false, cancels
 * recognition and switches the screen to the retry state; the start and again buttons reset that
 * counter. onDestroy cancels recognition, unregisters the listener, stops the timer and releases
 * the SoundPool.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.graphics.drawable.AnimationDrawable
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.bean.VoiceHelpBean
import com.zendaza.androidproject51rc.personal.bean.VoiceSpeechBean
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory

import org.json.JSONObject

class OneMinuteVoiceActivity : BaseActivity(), View.OnClickListener {

    var asr: EventManager? = null
    /**
     * Index into mHelpList of the question on screen; initView only reads it, so the first
     * question (index 0) is shown.
     */
    var mPosition = 0
    var mRightComplite = false
    var mHelpList: ArrayList<VoiceHelpBean>? = null  //帮助页面文案list
    var mVoiceSpeechBean = VoiceSpeechBean()
    var mTimeUtils: TimeUtils? = null
    /**
     * Read by TimeUtils on every tick: while false, the silence counter mSeconds grows.
     */
    var mHasContent = false
    private var animationDrawable: AnimationDrawable? = null
    var mJson = ""
    /**
     * Seconds of silence counted by TimeUtils; reset to 0 by initView and by the start and again
     * buttons.
     */
    var mSeconds = 0
    private var mSound: SoundPool? = null


    /**
     * Built during field initialization with a reference to this activity, registered on asr in
     * initBDVoice and unregistered in onDestroy.
     */
    internal var yourListener: EventListener = OneMinuteVoiceActivityYourListener(this)

    /**-----------------------------------------
     *  活动周期方法
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_minute_voice)
        // The SoundPool must exist before initView runs, because initMusic and the load-complete
        // listener reach it through !!. Both branches allow 16 streams; the builder with media
        // usage needs Lollipop, so older devices use the constructor on STREAM_MUSIC.
        if (mSound == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val attributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                mSound = SoundPool.Builder()
                        .setMaxStreams(16)
                        .setAudioAttributes(attributes)
                        .build()
            } else {
                mSound = SoundPool(16, AudioManager.STREAM_MUSIC, 0)
            }
        }

        // asr and mJson are set here, before a click on the start button or a timer tick can use
        // them through !!.
        initBDVoice()
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setTranslucentStatus(this)
        initView()
        viewListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recognition is cancelled first so a session still running stops before its listener is
        // removed.
        asr?.send("asr.cancel", null, null, 0, 0)
        asr?.unregisterListener(yourListener)
//        停止声波纹
        mTimeUtils?.cancel()
        mTimeUtils = null
        // After release this SoundPool can no longer load or play, so StartMusic must not be
        // reached after onDestroy.
        mSound?.release()
    }

    /**-----------------------------------------
     * 自定类方法
     */
    private fun initView() {
        mSeconds = 0

        //            得到传递映射过来的数据model
        mVoiceSpeechBean = intent.getSerializableExtra("mVoiceSpeechBean") as VoiceSpeechBean

        // Questions are added only for empty fields, in a fixed order that ends with the name even
        // though its type is 10; the third argument is the type number later matched when choosing
        // maxEms.
        mHelpList = ArrayList()
        if (TextUtils.isEmpty(mVoiceSpeechBean.phone)) {
//        手机号码
            mHelpList!!.add(VoiceHelpBean("您的手机号码是？", "", 1))
        }
        if (TextUtils.isEmpty(mVoiceSpeechBean.birthday)) {
//            出生日期
            mHelpList!!.add(VoiceHelpBean("您的出生年、月是？", "例如：\n1992年8月", 2))
        }
        if (TextUtils.isEmpty(mVoiceSpeechBean.sex)) {
//        性别
            mHelpList!!.add(VoiceHelpBean("您是男士还是女士？", "", 3))
        }
        // With no education, education, school and major are each asked if empty. With education
        // set to 初中 or 高中, school and major are skipped; for example, education "高中" with every
        // other field empty yields seven questions: types 1, 2, 3, 7, 8, 9, 10.
        if (TextUtils.isEmpty(mVoiceSpeechBean.education)) {
//            学历
            mHelpList!!.add(VoiceHelpBean("您的最高学历是？", "例如：\n大专", 4))
//            毕业院校
            if (TextUtils.isEmpty(mVoiceSpeechBean.school)) {
                mHelpList!!.add(VoiceHelpBean("您的毕业学校是？", "例如：\n山东大学", 5))
            }
//            专业名称
            if (TextUtils.isEmpty(mVoiceSpeechBean.zhuanyeName)) {
                mHelpList!!.add(VoiceHelpBean("您所学专业名称是？", "例如：\n会计\n机电一体化", 6))
            }
        } else {
            if ("初中" == mVoiceSpeechBean.education || "高中" == mVoiceSpeechBean.education) {
//            初中、高中不询问毕业院校和专业名称
            } else {
                if (TextUtils.isEmpty(mVoiceSpeechBean.school)) {
//            毕业院校
                    mHelpList!!.add(VoiceHelpBean("您的毕业学校是？", "例如：\n山东大学", 5))
                }
                if (TextUtils.isEmpty(mVoiceSpeechBean.zhuanyeName)) {
                    mHelpList!!.add(VoiceHelpBean("您所学专业名称是？", "例如：\n会计\n机电一体化", 6))
                }
            }
        }
        if (TextUtils.isEmpty(mVoiceSpeechBean.workspace)) {
            mHelpList!!.add(VoiceHelpBean("您期望的工作地点是？", "例如：\n济南", 7))
        }
        if (TextUtils.isEmpty(mVoiceSpeechBean.jobType)) {
            mHelpList!!.add(VoiceHelpBean("您期望的职位类别是？", "例如：\n销售管理", 8))
        }
        if (TextUtils.isEmpty(mVoiceSpeechBean.salary)) {
            mHelpList!!.add(VoiceHelpBean("您期望的月薪是？", "", 9))
        }
        if (TextUtils.isEmpty(mVoiceSpeechBean.name)) {
//            姓名
            mHelpList!!.add(VoiceHelpBean("您的姓名是？", "", 10))
        }

//        声波纹
        findViewById<ImageView>(R.id.one_minute_voice_iv).setImageResource(R.drawable.bg_loading_voice)
        // The cast holds only because the drawable set just above is an AnimationDrawable;
        // TimeUtils later stops it and the start button restarts it.
        animationDrawable = findViewById<ImageView>(R.id.one_minute_voice_iv).drawable as AnimationDrawable
        findViewById<ImageView>(R.id.one_minute_voice_iv).visibility = View.VISIBLE
//        开始测试按钮
        findViewById<Button>(R.id.one_minute_voice_start_btn).visibility = View.GONE
        animationDrawable!!.start()

        if (mHelpList != null) {
            // With an empty list no question is shown, no clips are loaded and no load-complete
            // listener is set.
            if (mHelpList!!.size > 0) {
                findViewById<TextView>(R.id.one_minute_voice_title_tv).text = mHelpList!![mPosition].title
                findViewById<EditText>(R.id.one_minute_voice_answer_et).hint = mHelpList!![mPosition].hint

            }
        }
//      倒计时
        mTimeUtils = TimeUtils(this, 24 * 60 * 60 * 1000.toLong(), 1000)

//        限制字符
        if (mHelpList != null) {
            if (mHelpList!!.size > 0) {
                // Width limit by the current question's type: 2, 3 and 9 get 10 ems, 4 gets 13, 6
                // gets 20, 5, 7 and 8 get 50, and any other type, such as phone (1) or name (10),
                // is unlimited.
                if (mHelpList!![mPosition].type == 3 || mHelpList!![mPosition].type == 2 || mHelpList!![mPosition].type == 9) {
                    findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 10
                } else if (mHelpList!![mPosition].type == 4) {
                    findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 13
                } else if (mHelpList!![mPosition].type == 5 || mHelpList!![mPosition].type == 7) {
                    findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 50
                } else if (mHelpList!![mPosition].type == 8) {
                    findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 50
                } else if (mHelpList!![mPosition].type == 6) {
                    findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 20
                } else {
                    findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = Integer.MAX_VALUE
                }

                // Clips are loaded only when there is at least one question, and
                // OneMinuteVoiceActivityInitView is then registered for their load-complete
                // callbacks.
                initMusic()
                mSound!!.setOnLoadCompleteListener(OneMinuteVoiceActivityInitView(this))
            }
        }

    }

    /**
     * Every click lands in onClick, which tells the three views apart by id.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.one_minute_voice_back_iv).setOnClickListener(this)
        findViewById<Button>(R.id.one_minute_voice_start_btn).setOnClickListener(this)
        findViewById<Button>(R.id.one_minute_voice_again_btn).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.one_minute_voice_back_iv -> {
                //                弹框
                PaHintDialogUtil.showLRDialog(this, "确定退出语音填写模式吗？", "确定", "取消", object : PaHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {

                    }

                    // Only the dialog's second confirm callback closes the activity; the other two
                    // callbacks leave voice mode open.
                    override fun DialogTwoConfirm() {
                        finish()
                    }

                    override fun DialogTwoCancel() {
//                        取消
                    }
                })

            }
            R.id.one_minute_voice_start_btn -> {//开始
                // Starts recognition with the parameters built in initBDVoice, then resets the
                // silence counter and returns the screen to the listening state with the current
                // question and an empty answer.
                asr!!.send("asr.start", mJson, null, 0, 0)
                mSeconds = 0
                animationDrawable!!.start()
                findViewById<ImageView>(R.id.one_minute_voice_iv).visibility = View.VISIBLE
//        开始测试按钮
                findViewById<Button>(R.id.one_minute_voice_start_btn).visibility = View.GONE
                findViewById<TextView>(R.id.one_minute_voice_title_tv).text = mHelpList!![mPosition].title
                findViewById<EditText>(R.id.one_minute_voice_answer_et).setText("")
                findViewById<EditText>(R.id.one_minute_voice_answer_et).hint = mHelpList!![mPosition].hint
            }

            R.id.one_minute_voice_again_btn -> {//重试
                // Unlike the start button, this sends no asr.start; it only resets the counter,
                // hides itself and clears the answer back to the current hint.
                mSeconds = 0
                findViewById<Button>(R.id.one_minute_voice_again_btn).visibility=View.GONE
                findViewById<EditText>(R.id.one_minute_voice_answer_et).setText("")
                findViewById<EditText>(R.id.one_minute_voice_answer_et).hint = mHelpList!![mPosition].hint
            }

        }
    }

    /**-----------------------------------------
     * 声波纹
     */
    class TimeUtils (private val activity: OneMinuteVoiceActivity,millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Runs every 1000 ms for up to 24 hours. Each tick without content adds one to mSeconds;
         * the test for exactly 6 fires once per reset, so later silent ticks only keep counting.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (!activity.mHasContent) {
                activity.mSeconds++
                if (activity.mSeconds == 6) {
                    // After six silent seconds: cancel recognition, freeze the wave on its first
                    // frame, hide the wave and the again button, show the start button, and write
                    // the not-heard message in the error color.
                    activity.asr!!.send("asr.cancel", null, null, 0, 0)
                    activity.animationDrawable!!.stop()
                    activity.animationDrawable!!.selectDrawable(0)
                    activity.findViewById<Button>(R.id.one_minute_voice_again_btn).visibility=View.GONE
                    activity. findViewById<ImageView>(R.id.one_minute_voice_iv).visibility = View.GONE
//        开始测试按钮
                    activity.findViewById<Button>(R.id.one_minute_voice_start_btn).visibility = View.VISIBLE
                    activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).setText("没有听清楚")
                    activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).setTextColor(ContextCompat.getColor(activity, R.color.voiceErre))
                }
            }
        }

        override fun onFinish() {

        }

    }

    /**
     * 初始化百度语音参数
     */
    private fun initBDVoice() {
        // 初始化EventManager类
        asr = EventManagerFactory.create(this, "asr")
        // 注册EventListener
        asr!!.registerListener(yourListener)
        // 识别参数
        val params = LinkedHashMap<String, Any>()
        params["accept-audio-volume"] = false // 不开启音量反馈

        params["vad.endpoint-timeout"] = 0 // 长语音
        // This JSON string is kept in mJson and sent as the parameters of each asr.start issued by
        // the start button.
        val json = JSONObject(params).toString()
        mJson = json

    }

    /**
     * 加载音乐
     */
    private fun initMusic() {
        // The load order follows the question type numbers 1 to 10 as assigned in initView, from
        // phone through name.
        mSound!!.load(this, R.raw.voicemobile, 1)
        mSound!!.load(this, R.raw.voicebirth, 1)
        mSound!!.load(this, R.raw.voiceage, 1)
        mSound!!.load(this, R.raw.voicedegree, 1)
        mSound!!.load(this, R.raw.voiceschool, 1)
        mSound!!.load(this, R.raw.voicemajorname, 1)
        mSound!!.load(this, R.raw.voicejobplace, 1)
        mSound!!.load(this, R.raw.voicejobtype, 1)
        mSound!!.load(this, R.raw.voicesalary, 1)
        mSound!!.load(this, R.raw.voicename, 1)
    }

    /**
     * 开始播放音乐
     */
    fun StartMusic(type: Int) {
        // Plays the sound whose ID is given as type once, with no loop, at normal rate and
        // priority 0; the returned stream ID is only logged.
        val streamId= mSound!!.play(type,15f, 15f, 0, 0, 1f)
        LogUtil.logE("======","type="+streamId)
    }


}
