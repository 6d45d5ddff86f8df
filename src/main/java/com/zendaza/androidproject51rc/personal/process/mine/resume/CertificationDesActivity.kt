/*
 * Edits a free-text certificate description of up to 2000 characters, seeded from the "desc" extra
 * and handed back as result code 111 when the header's right button is pressed. Voice input uses a
 * Baidu speech EventManager created in initBDVoice. The mic button checks RECORD_AUDIO, then shows
 * the voice panel, starts the animation and sends "asr.start". Results arrive in yourListener,
 * which splices each result into the text at a cursor position it saves until a final result.
 * Click handlers dereference asr and animationDrawable with !!, so initBDVoice must run first.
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
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_certification_des.*

import org.json.JSONObject

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * 描述:证书说明
 */
class CertificationDesActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created once in initBDVoice; onDestroy reaches it null-safely, while the click handlers use
     * !!.
     */
    var asr: EventManager? = null
    /**
     * Recognition parameters serialised once in initBDVoice and passed unchanged to every
     * "asr.start".
     */
    var json = ""
    /**
     * 是否在录音
     */
    private var isBeiginVoice = false
    /**
     * Set from the mic image's drawable in initBDVoice; closing the panel stops it and rewinds it
     * to frame 0.
     */
    var animationDrawable: AnimationDrawable? = null
    /**
     * Offset where recognised text is inserted; -1 means none is saved, so the next non-empty
     * result reads selectionStart.
     */
    private var mPosition = -1
    /**
     * Snapshot of the whole text, taken when a final result arrives.
     */
    private var mStr1 = ""
    /**
     * Text before and after the saved offset. Holding them fixed lets each newer partial result
     * replace the previous one instead of piling up after it.
     */
    private var strs1 = ""
    private var strs2 = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification_des)

        // The TextWatcher is only added in viewListener, so the initial setText here does not go
        // through it.
        initView()

        viewListener()
    }

    private fun initView() {
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"
        common_title_tv.text = "证书说明"

        initBDVoice()

        // A missing extra leaves the field empty.
        certification_des_et.setText(intent.getStringExtra("desc"))
        // Set by hand, since the watcher does not see this first setText.
        certification_des_tv.text = "${certification_des_et.text.toString().length}/2000"
        certification_des_et.setSelection(certification_des_et.text.toString().length)
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)
        certification_des_voice_iv.setOnClickListener(this)
        certification_des_voice_cancel_tv.setOnClickListener(this)
        certification_des_voice_ok_tv.setOnClickListener(this)

        certification_des_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Pasting text up to 2050 characters trims it, keeps the first 2000 and calls
                // setText, which re-enters this method at 2000 or fewer and takes the else branch.
                if (s.length > 2000) {
                    certification_des_et.setText(s.toString().trim().take(2000))
                    certification_des_et.setSelection(certification_des_et.text.length)
                    certification_des_tv.text = "${certification_des_et.text.length}/2000"
                } else {
                    // Counts trimmed length, so "ab  " shows 2/2000.
                    certification_des_tv.text = "${s.toString().trim().length}/2000"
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
                // The caller reads the trimmed text back from the "desc" extra.
                intent.putExtra("desc", certification_des_et.text.toString().trim())
                setResult(111, intent)
                finish()
            }
            R.id.certification_des_voice_iv -> {
                // Runtime permission requests apply only from API 23; older devices start
                // recognition straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO)
                        .throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe { permission ->
                            if (permission.granted) {
                                certification_des_voice_ll.visibility = View.VISIBLE
                                animationDrawable!!.start()
                                asr!!.send("asr.start", json, null, 0, 0)
                            } else if (permission!!.shouldShowRequestPermissionRationale) {
                                toast("您已拒绝开启录音权限")
                            } else {
                                // Denied permanently: only DialogTwoCancel acts, opening this
                                // app's system settings page.
                                PaHintDialogUtil.showLRTwoDialog(this@CertificationDesActivity, "您未开通录音权限，无法进行语音输入", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener{
                                    override fun DialogOneConfirm() { }
                                    override fun DialogTwoConfirm() { }
                                    override fun DialogTwoCancel() {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        intent.data = Uri.fromParts("package", packageName, null)
                                        startActivity(intent)
                                    }
                                })
                            }
                        }
                } else {
                    certification_des_voice_ll.visibility = View.VISIBLE
                    animationDrawable!!.start()
                    asr!!.send("asr.start", json, null, 0, 0)
                }
            }
            R.id.certification_des_voice_cancel_tv -> {
                // Clearing the offset makes the next session read a fresh cursor position.
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                certification_des_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)
            }
            R.id.certification_des_voice_ok_tv -> {
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                certification_des_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)
            }
        }
    }

    private fun initBDVoice() {
        //初始化EventManager
        asr = EventManagerFactory.create(this, "asr")
        //注册自己的输出事件类
        asr!!.registerListener(yourListener)

        //用于配置识别输入参数
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 0
        json = JSONObject(params as Map<*, *>).toString();

        // The cast requires voice_animation to be an animation-list drawable; anything else throws
        // ClassCastException.
        certification_des_voice_iv.setImageResource(R.drawable.voice_animation)
        animationDrawable = certification_des_voice_iv.drawable as AnimationDrawable
    }

    internal var yourListener: EventListener = object : EventListener {
        override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int) {
            // Events without a params string are ignored.
            if (params == null || params.length == 0) {
                return
            }
            val json = JSONObject(params)

            var strContent = ""
            if (json.has("results_recognition")) {
                strContent = json.getString("results_recognition")
            }

            var strType = ""
            if (json.has("result_type")) {
                strType = json.getString("result_type")
            }

            LogUtil.logE("======", "识别结果results_recognition=" + strContent + ",result_type=" + strType)

            // Returning here leaves mPosition untouched, so no cursor position is saved for empty
            // results.
            if (TextUtils.isEmpty(strContent)) {
                return
            }

            // results_recognition holds a JSON array string; a single-element array such as
            // ["abc"] becomes abc.
            strContent = strContent.replace("[\"", "")
            strContent = strContent.replace("\"]", "")
            // 记录光标位置，把识别结果插入到光标前后的文本之间
            if (mPosition == -1) {
                // With "hello world" and the cursor at 5, strs1 is "hello" and strs2 is " world";
                // partial "ab" gives "helloab world", then partial "abc" gives "helloabc world"
                // with the cursor at 8.
                mPosition = certification_des_et.selectionStart
                strs1 = certification_des_et.text.toString().substring(0, mPosition)
                strs2 = certification_des_et.text.toString().substring(mPosition)
            }
            certification_des_et.setText(strs1 + strContent + strs2)
            // minOf keeps the selection within the new text length.
            certification_des_et.setSelection(minOf(mPosition + strContent.length, certification_des_et.text.length))

            // A final result ends this insertion, so the next result saves a new cursor position.
            if (strType == "final_result") {
                mStr1 = certification_des_et.text.toString()
                mPosition = -1
                strs1 = ""
                strs2 = ""
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running recognition and detaches the listener, so no late event writes into
        // the destroyed views.
        asr?.send("asr.cancel", null, null, 0, 0)
        asr?.unregisterListener(yourListener)
    }
}
