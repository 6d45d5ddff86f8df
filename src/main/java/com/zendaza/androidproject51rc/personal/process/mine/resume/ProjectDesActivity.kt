/*
 * Edits one block of resume text, chosen by the "flag" extra: 1 gives a 1000-character description
 * and 2 gives a 200-character responsibility field, both seeded from the "desc" extra. The text
 * can be typed or dictated through the Baidu speech EventManager. Recognized text is spliced in at
 * the cursor position saved when the first result of an utterance arrives. The saved halves of the
 * text are kept in fields until a final result clears them. A TextWatcher enforces the limit and
 * updates the counter, and the confirm button returns the trimmed text with result code 111 or
 * 112.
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

import kotlinx.android.synthetic.main.activity_project_des.*

import org.json.JSONObject

class ProjectDesActivity : BaseActivity(), View.OnClickListener {

    /**
     * 百度识别
     */
    var asr: EventManager?=null
    /**
     * Start parameters are serialized once in initBDVoice and reused for every "asr.start".
     */
    var json: String = ""
    /**
     * Taken from the voice icon in initBDVoice; the click handlers dereference it with !!, so
     * initBDVoice must have run first.
     */
    var animationDrawable: AnimationDrawable? = null
    /**
     * 是否开始语音转文字
     */
    private  var isBeiginVoice = false
    /**
     * -1 means no splice is in progress; otherwise it is the cursor index where dictated text is
     * being inserted.
     */
    private  var  mPosition :Int = -1
    /**
     * strs1 and strs2 hold the text before and after mPosition, captured once per utterance, so
     * each partial result replaces the previous one instead of piling up.
     */
    private var strs1 = ""
    private var strs2 = ""
    private var mStr1 =""
    /**
     * Defaults to 1 and is overwritten from the intent in initView, before viewListener registers
     * the watcher that reads it.
     */
    private var flag=1



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_des)
        initView()
        viewListener()
    }

    /**
     * The text is set here before viewListener adds the TextWatcher, so the counter must be filled
     * in by hand for the initial text.
     */
    private fun initView() {
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"

        initBDVoice()

        // A flag other than 1 or 2 leaves the title and text unset, and both the watcher and the
        // confirm branch then do nothing for it.
        flag=intent.getIntExtra("flag",1)
        when(flag){
            1->{
                common_title_tv.text = "项目描述"
                project_des_et.setText(intent.getStringExtra("desc"))
                // Counts the untrimmed initial length, whereas the watcher counts the trimmed
                // length.
                project_des_tv.text = project_des_et.text.toString().length.toString() + "/1000"
                project_des_et.setSelection(project_des_et.text.toString().length)
            }
            2->{
                common_title_tv.text = "担任责任"
                project_des_et.setText(intent.getStringExtra("desc"))
                project_des_tv.text = project_des_et.text.toString().length.toString() + "/200"
                project_des_et.setSelection(project_des_et.text.toString().length)
            }
        }

    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)
        project_des_voice_iv.setOnClickListener(this)
        project_des_voice_cancel_tv.setOnClickListener(this)
        project_des_voice_ok_tv.setOnClickListener(this)
        project_des_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Over-limit text is trimmed, cut to the limit and set back, which re-enters this
            // callback with the shorter text. For example, a paste that makes 1005 characters
            // keeps the first 1000 after trimming.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (flag==1){
                    if (s.length > 1000) {
                        project_des_et.setText(s.toString().trim().take(1000))
                        project_des_et.setSelection(project_des_et.text.length)
                        project_des_tv.text = "1000/1000"
                    } else {
                        // The counter shows the trimmed length, so "ab  " displays 2/1000.
                        project_des_tv.text = s.toString().trim().length.toString() + "/1000"
                    }
                }else if (flag==2){
                    if (s.length > 200) {
                        project_des_et.setText(s.toString().trim().take(200))
                        project_des_et.setSelection(project_des_et.text.length)
                        project_des_tv.text = "200/200"
                    } else {
                        project_des_tv.text = s.toString().trim().length.toString() + "/200"
                    }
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
                val intent = Intent()
                // The returned text is trimmed; a flag outside 1 and 2 finishes without calling
                // setResult.
                intent.putExtra("desc", project_des_et.text.toString().trim())
                when(flag){
                    1-> setResult(111, intent);
                    2-> setResult(112, intent);
                }
                finish()
            }
            R.id.project_des_voice_iv -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // throttleFirst drops further permission emissions that arrive within two
                    // seconds of the first.
                    RxPermissions(this).requestEach(
                            Manifest.permission.RECORD_AUDIO
                    )
                            .throttleFirst(2000, TimeUnit.MILLISECONDS)
                            .subscribe { permission ->
                                if (permission.granted) {
                                    project_des_voice_ll.visibility = View.VISIBLE
                                    animationDrawable!!.start()
                                    asr!!.send("asr.start", json, null, 0, 0)

                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    toast("您已拒绝开启录音权限")
                                } else {
                                    PaHintDialogUtil.showLRTwoDialog(this,
                                            "您未开通录音权限，无法进行语音输入",
                                            "拒绝",
                                            "去设置",
                                            object : PaHintDialogUtil.DialogOnclickListener {
                                                override fun DialogOneConfirm() {

                                                }

                                                override fun DialogTwoConfirm() {

                                                }

                                                // Opens this package's app details settings screen
                                                // so recording can be enabled manually.
                                                override fun DialogTwoCancel() {
                                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                    intent.data = Uri.fromParts("package", packageName, null)
                                                    startActivity(intent)
                                                }
                                            })
                                }
                            }
                } else {
                    // Below Android M no runtime request is made, and recording starts directly.
                    project_des_voice_ll.visibility = View.VISIBLE
                    animationDrawable!!.start()
                    asr!!.send("asr.start", json, null, 0, 0)
                }


            }
            R.id.project_des_voice_cancel_tv -> {
                // Resetting mPosition makes the next recognition result capture a fresh cursor
                // position; asr.cancel is sent instead of asr.stop.
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                project_des_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0);
            }
            R.id.project_des_voice_ok_tv -> {
                // Same reset as cancel, so a result delivered after asr.stop would capture a new
                // cursor position.
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                project_des_voice_ll.visibility = View.GONE
                asr!!.send("asr.stop", null, null, 0, 0);
            }

        }
    }

    //百度语音
    private fun initBDVoice() {
        asr = EventManagerFactory.create(this, "asr");
        asr!!.registerListener(yourListener);
        val params = LinkedHashMap<String, Any>()
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 0
        json = JSONObject(params).toString()
        //声音动画
        project_des_voice_iv.setImageResource(R.drawable.voice_animation)
        // The cast needs voice_animation to be an animation-list drawable; any other drawable type
        // throws ClassCastException.
        animationDrawable = project_des_voice_iv.drawable as AnimationDrawable
    }

    /**
     * Only the second argument is used: it is parsed as JSON whenever it is non-empty, and missing
     * keys fall back to empty strings.
     */
    internal var yourListener: EventListener = EventListener { s, s1, bs, i, i1 ->
        if (s1 != null && s1.isNotEmpty()) {
            val json = JSONObject(s1)
            val result = if (json.has("results_recognition")) json.getString("results_recognition") else ""
            val resultType = if (json.has("result_type")) json.getString("result_type") else ""

            if (!TextUtils.isEmpty(result)) {
                // results_recognition arrives as a JSON array string; stripping [" and "] leaves
                // the text of a one-element array, so ["你好"] becomes 你好.
                val newResult = result.replace("[\"", "").replace("\"]", "")
                if (mPosition == -1) {
                    // The text is split once per utterance. With "ab|cd" and cursor 2, partial "x"
                    // gives "abxcd", and then partial "xy" gives "abxycd" rather than "abxxycd".
                    mPosition = project_des_et.selectionStart
                    strs1 = project_des_et.text.toString().substring(0, mPosition)
                    strs2 = project_des_et.text.toString().substring(mPosition, project_des_et.text.toString().length)
                }
                //添加EditText显示
                project_des_et.setText(strs1 + newResult + strs2)
                // setText can pass through the watcher's truncation, so mPosition plus the result
                // length may exceed the text; minOf keeps the selection in range.
                project_des_et.setSelection(minOf(mPosition + newResult.length, project_des_et.text.length))
                // A final result commits the text and clears the splice state, so the next
                // utterance inserts at the cursor as it is then.
                if (resultType == "final_result") {
                    mStr1 = project_des_et.text.toString()
                    mPosition = -1
                    strs1 = ""
                    strs2 = ""
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running recognition and detaches the listener so no callbacks reach the
        // destroyed views.
        asr?.send("asr.cancel", null, null, 0, 0)
        asr?.unregisterListener(yourListener)
    }

}
