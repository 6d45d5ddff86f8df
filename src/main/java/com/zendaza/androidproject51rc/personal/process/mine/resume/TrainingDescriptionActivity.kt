/*
 * Edits a training description of up to 2000 characters and returns it to the calling screen. The
 * text can be typed, or dictated with Baidu speech recognition, which inserts recognized words at
 * the cursor. onCreate fills the field from the "desc" extra and calls initBDVoice, which sets up
 * asr, json and animationDrawable; every voice action depends on these being set first. A watcher
 * limits the text and updates the counter. The recognition listener splices each result between
 * the strs1/strs2 halves and keeps session state in mPosition until a final result, cancel or
 * confirm. Back returns an empty "desc" and confirm returns the trimmed text, both with result
 * code 111.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.Manifest
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_training_description.*
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class TrainingDescriptionActivity: BaseActivity(), View.OnClickListener {

    private var animationDrawable: AnimationDrawable? = null//播放语音动画
    private var asr: EventManager? = null//语音识别EventManager
    private var isBeiginVoice = false
    /**
     * Start parameters for asr.start, serialized once in initBDVoice; empty until then.
     */
    private var json = ""

    private var mStr1 = ""
    /**
     * -1 means no dictation session is open. The first recognition result sets it to the cursor
     * offset, and a final result, cancel or confirm resets it.
     */
    private var mPosition = -1//光标位置
    /**
     * strs1 and strs2 hold the text before and after the cursor when a session starts. Each
     * partial result replaces only the middle part, so a newer hypothesis overwrites the older one
     * instead of piling up.
     */
    private var strs1 = ""
    private var strs2 = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_description)

        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "培训描述"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"

        // 初始化百度语音识别
        initBDVoice()

        training_desc_et!!.setText(intent.getStringExtra("desc"))
        training_desc_tv.text = "${training_desc_et.text.toString().length}/2000"
        // Putting the cursor at the end makes dictation append by default.
        training_desc_et!!.setSelection(training_desc_et.text.toString().length)  //设置光标在最后一行
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)//完成

        training_desc_voice_iv.setOnClickListener(this)
        training_desc_voice_cancel_tv.setOnClickListener(this)
        training_desc_voice_ok_tv.setOnClickListener(this)

        training_desc_et!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Pasting past the limit keeps the first 2000 characters after trimming. For
                // example, 2005 characters become 2000. That setText fires this callback again,
                // but the length is now at most 2000, so the else branch runs and the calls stop
                // there.
                if (s.length > 2000) {
                    training_desc_et!!.setText(s.toString().trim().take(2000))
                    training_desc_et!!.setSelection(training_desc_et!!.text.length)//设置光标在最后一行
                    training_desc_tv.text = "${training_desc_et!!.text.toString().trim().length}/2000"
                } else {
                    training_desc_tv.text = "${s.toString().trim().length}/2000"
                }
            }

        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {//返回
                val intent = Intent()
                intent.putExtra("desc", "")
                // Back and confirm use the same result code, and only the "desc" value differs.
                setResult(111, intent)
                finish()
            }
            R.id.common_right_ll -> {//完成
                val intent = Intent()
                intent.putExtra("desc", training_desc_et.text.toString().trim())
                setResult(111, intent)
                finish()
            }
            R.id.training_desc_voice_iv -> {//打开语音输入View
                // Runtime permission prompts exist only on API 23+. On older devices the
                // permission is granted at install time, so recognition starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions(this@TrainingDescriptionActivity)
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .throttleFirst(2000, TimeUnit.MILLISECONDS)
                        .subscribe {
                            if (it.granted) {
                                training_desc_voice_ll.visibility = View.VISIBLE
                                animationDrawable!!.start()
                                asr!!.send("asr.start", json, null, 0, 0)
                            } else if (it.shouldShowRequestPermissionRationale) {
                                toast("您已拒绝开启录音权限")
                            } else {
                                PaHintDialogUtil.showLRTwoDialog(this@TrainingDescriptionActivity, "您未开通录音权限，无法进行语音输入", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                    override fun DialogOneConfirm() {}

                                    override fun DialogTwoCancel() {
                                        // Opens this app's system details page so the user can
                                        // grant microphone access by hand.
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                    }

                                    override fun DialogTwoConfirm() {}
                                })
                            }
                        }
                } else {
                    training_desc_voice_ll.visibility = View.VISIBLE
                    animationDrawable!!.start()
                    asr!!.send("asr.start", json, null, 0, 0)
                }
            }
            R.id.training_desc_voice_cancel_tv -> {//取消语音输入
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                // Returns the animation to its first frame, so the icon looks idle the next time.
                animationDrawable!!.selectDrawable(0)
                training_desc_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)
            }
            // Confirming closes the panel the same way cancel does. The recognized text is already
            // in the field, because the listener writes it there directly.
            R.id.training_desc_voice_ok_tv -> {
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                training_desc_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)
            }
        }
    }

    /*******百度语音识别********/
    //百度语音识别回调方法
    internal var yourListener = EventListener { event, params, data, offset, length ->
        if (params != null && !params.isEmpty()) {
            // params is a JSON string from the recognizer. results_recognition arrives as an array
            // literal such as ["abc"], and the replaces below strip it down to abc.
            val temp = JSONObject(params)
            var text = if (temp.has("results_recognition")) {
                temp.getString("results_recognition")
            } else {
                ""
            }
            val result_type = if (temp.has("result_type")) {
                temp.getString("result_type")
            } else {
                ""
            }
            if (!TextUtils.isEmpty(text)) {
                text = text.replace("[\"", "").replace("\"]", "")
                // The cursor is split only on the first result of a session. For example, with
                // "ABCD" and the cursor at 2, the halves are "AB" and "CD". A partial "x" gives
                // "ABxCD" with the cursor at 3, and a later "xy" gives "ABxyCD" with the cursor at
                // 4.
                if (mPosition == -1) {
                    mPosition = training_desc_et.selectionStart
                    strs1 = training_desc_et.text.toString().substring(0, mPosition)
                    strs2 = training_desc_et.text.toString().substring(mPosition)
                }
                training_desc_et.setText("${strs1}${text}${strs2}")
                // setText can run the watcher and cut the text to 2000 characters, so minOf keeps
                // the selection inside the new length.
                training_desc_et.setSelection(minOf(mPosition + text.length, training_desc_et.text.length))//光标移到识别文字之后
                // A final result closes the session, so the next utterance splits at wherever the
                // cursor is then.
                if (result_type == "final_result") {
                    mStr1 = training_desc_et.text.toString()
                    mPosition = -1
                    strs1 = ""
                    strs2 = ""
                }
            }
        }
    }

    /**
     * 初始化百度语音识别
     */
    private fun initBDVoice() {
        // 初始化EventManager对象
        asr = EventManagerFactory.create(this, "asr")
        // 注册自己的输出事件类
        asr!!.registerListener(yourListener)

        // LinkedHashMap keeps the keys in insertion order in the serialized JSON.
        val params = LinkedHashMap<String, Any>()
        // 设置识别参数
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 0
        json = JSONObject(params).toString()

        training_desc_voice_iv.setImageResource(R.drawable.voice_animation)
        // The cast fails if voice_animation does not load as an AnimationDrawable.
        animationDrawable = training_desc_voice_iv.drawable as AnimationDrawable?
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running recognition and detaches the listener, so no callbacks reach this
        // activity's views after it is destroyed.
        asr?.send("asr.cancel", null, null, 0, 0)
        asr?.unregisterListener(yourListener)
    }
}
