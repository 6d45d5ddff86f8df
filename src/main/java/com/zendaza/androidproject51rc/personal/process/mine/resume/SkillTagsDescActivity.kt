/*
 * Lets the user edit a free-text description of up to 2000 characters, optionally by voice, and
 * returns it to the caller. The text arrives in the "desc" extra, and confirming sends the trimmed
 * text back under the same key with result code 112. Voice input uses a Baidu speech EventManager:
 * the mic button shows the voice panel, starts the animation and sends "asr.start" with the
 * parameters built in initBDVoice. yourListener then splices each recognition result into the
 * field at the cursor. Both panel buttons hide the panel and send "asr.cancel", and onDestroy
 * releases the manager.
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

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_skill_tags_desc.*
import org.json.JSONObject

/**
 * 技能标签->详细描述
 */
class SkillTagsDescActivity : BaseActivity(), View.OnClickListener {

    //百度语音
    private var asr: EventManager? = null
    /**
     * Built once in initBDVoice and passed unchanged with every "asr.start".
     */
    private var json = "" //识别参数
    private var animationDrawable: AnimationDrawable? = null
    /**
     * 当前语音按钮状态  true:正在语音书出状态  false:显示按钮状态
     */
    private var isBeiginVoice: Boolean = false
    /**
     * 当前语音输入累计内容
     */
    private var mStr1 = ""
    /**
     * -1 means no utterance is in progress. Otherwise it is the cursor index saved when the
     * current utterance's first result arrived.
     */
    private var mPosition = -1
    /**
     * strs1 and strs2 hold the text before and after mPosition, captured once per utterance so
     * that partial results can be re-spliced between them.
     */
    private var strs1 = ""
    private var strs2 = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skill_tags_desc)
        // initView sets the initial text before viewListener adds the TextWatcher, so the counter
        // for that text is set by hand in initView.
        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "详细描述"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"
        // Must run before any click, because asr, json and animationDrawable are first assigned
        // here and the click handlers dereference them with !!.
        initBDVoice()
        skill_tags_desc_desc_et.setText(intent.getStringExtra("desc"))
        // This counts the untrimmed length, while the watcher counts the trimmed length. For
        // example, "abc " shows 4/2000 here but 3/2000 after the first edit.
        skill_tags_desc_desc_tv.text = "${skill_tags_desc_desc_et.text.toString().length}/2000"
        // Puts the cursor at the end, so voice input appends by default.
        skill_tags_desc_desc_et.setSelection(skill_tags_desc_desc_et.text.toString().length)
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)
        skill_tags_desc_voice_iv.setOnClickListener(this)
        skill_tags_desc_voice_cancel_tv.setOnClickListener(this)
        skill_tags_desc_voice_ok_tv.setOnClickListener(this)

        skill_tags_desc_desc_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Over 2000 characters, the text is trimmed and then cut to 2000. That setText fires
            // this watcher again, which now takes the else branch. For example, a paste reaching
            // 2005 characters becomes the first 2000 after trimming, and leading spaces are lost
            // as well.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 2000) {
                    skill_tags_desc_desc_et.setText(s.toString().trim().take(2000))
                    skill_tags_desc_desc_et.setSelection(skill_tags_desc_desc_et.text.length)
                    skill_tags_desc_desc_tv.text = "${skill_tags_desc_desc_et.text.toString().trim().length}/2000"
                } else {
                    skill_tags_desc_desc_tv.text = "${s.toString().trim().length}/2000"
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {
                finish()
            }
            R.id.common_right_ll -> {
                val desc = skill_tags_desc_desc_et.text.toString().trim()
                val intent = Intent()
                intent.putExtra("desc", desc)
                // Only this path sets a result; the back button finishes without one.
                setResult(112, intent)
                finish()
            }
            R.id.skill_tags_desc_voice_iv -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val rxPermission = RxPermissions(this)
                    rxPermission.requestEach(Manifest.permission.RECORD_AUDIO)
                            .throttleFirst(2000, TimeUnit.MILLISECONDS)
                            .subscribe {
                                // A granted permission runs the same three steps as the pre-M
                                // branch.
                                if (it.granted) {
                                    skill_tags_desc_voice_ll.visibility = View.VISIBLE
                                    animationDrawable!!.start()
                                    asr!!.send("asr.start", json, null, 0, 0)
                                } else if (it.shouldShowRequestPermissionRationale) {
                                    toast("您已拒绝开启录音权限")
                                } else {
                                    //勾选永久拒绝
                                    PaHintDialogUtil.showLRTwoDialog(this, "您未开通录音权限，无法进行语音输入", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                        override fun DialogOneConfirm() {

                                        }

                                        override fun DialogTwoConfirm() {

                                        }

                                        // Opens this app's system details page, built from a
                                        // "package" URI, where the permission can be switched on.
                                        override fun DialogTwoCancel() {
                                            val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            val uri = Uri.fromParts("package", getPackageName(), null)
                                            localIntent.data = uri
                                            startActivity(localIntent)
                                        }
                                    })
                                }
                            }
                } else {
                    skill_tags_desc_voice_ll.visibility = View.VISIBLE
                    animationDrawable!!.start()
                    asr!!.send("asr.start", json, null, 0, 0)
                }
            }
            R.id.skill_tags_desc_voice_cancel_tv -> {
                // Resetting mPosition makes the next result capture a fresh cursor and surrounding
                // text. Text already spliced in stays in the field.
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                skill_tags_desc_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)
            }
            // The confirm button runs the same steps as cancel, so it also stops recognition with
            // "asr.cancel" and keeps whatever text was already inserted.
            R.id.skill_tags_desc_voice_ok_tv -> {
                mPosition = -1
                isBeiginVoice = false
                mPosition = -1
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                skill_tags_desc_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)
            }
        }
    }

    /**
     * 百度语音
     */
    private fun initBDVoice() {
        // Creates the recognition manager and attaches yourListener, which receives every event it
        // emits.
        asr = EventManagerFactory.create(this, "asr")
        asr!!.registerListener(yourListener)

        val params = LinkedHashMap<String, Any>()
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 0

        // The map is serialized to a JSON string, which is the form asr.send takes for parameters.
        json = JSONObject(params as Map<*, *>?).toString()

        //录音动画
        skill_tags_desc_voice_iv.setImageResource(R.drawable.voice_animation)
        // The cast requires that voice_animation is an animation-list drawable; any other drawable
        // throws ClassCastException here.
        animationDrawable = skill_tags_desc_voice_iv.drawable as AnimationDrawable
    }

    /**
     * 百度语音回调
     */
    internal var yourListener: EventListener = EventListener { name, params, data, offset, length ->
        if (params != null && !params.isEmpty()) {
            // Each event's params string is parsed as JSON. Events without "results_recognition"
            // leave str empty and change nothing.
            val jsonObject = JSONObject(params)
            var str = ""
            if (jsonObject.has("results_recognition")) {
                str = jsonObject.getString("results_recognition")
            }
            var type = ""
            if (jsonObject.has("result_type")) {
                type = jsonObject.getString("result_type")
            }
            if (!TextUtils.isEmpty(str)) {
                // Stripping the brackets and quotes turns a one-element array such as ["你好"] into
                // 你好.
                str = str.replace("[\"", "")
                str = str.replace("\"]", "")

                // mPosition of -1 marks the start of an utterance: the cursor and the text around
                // it are saved once, so each partial result replaces the previous one between
                // strs1 and strs2 rather than piling up. For example, with "abcd" and the cursor
                // at 2, "你" gives "ab你cd", then "你好" gives "ab你好cd". strs2 ends at the length
                // without trailing whitespace, or at the cursor if that is larger, so text after the
                // cursor loses its trailing whitespace.
                if (mPosition == -1) {
                    //获取光标位置
                    mPosition = skill_tags_desc_desc_et.selectionStart
                    //截取字符串前半部分
                    strs1 = skill_tags_desc_desc_et.text.toString().substring(0, mPosition)
                    //截取字符串后半部分
                    strs2 = skill_tags_desc_desc_et.text.toString().substring(mPosition, skill_tags_desc_desc_et.text.toString().trimEnd().length.coerceAtLeast(mPosition))
                }
                skill_tags_desc_desc_et.setText("$strs1$str$strs2")
                // The cursor moves to just after the inserted text, clamped to the field length.
                // For example, mPosition 2 and "你好" give cursor 4.
                skill_tags_desc_desc_et.setSelection(minOf(mPosition + str.length, skill_tags_desc_desc_et.text.length))

                // A final result ends the utterance: the reset makes the next result capture the
                // cursor afresh instead of replacing this text.
                if (type == "final_result") {
                    mStr1 = skill_tags_desc_desc_et.text.toString()
                    mPosition = -1
                    strs1 = ""
                    strs2 = ""
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running recognition and detaches the listener, so that no later result
        // writes into this Activity's views.
        asr?.send("asr.cancel", null, null, 0, 0)
        asr?.unregisterListener(yourListener)
    }
}
