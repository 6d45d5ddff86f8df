/*
 * Edits a free-text work description of at most 2000 characters and returns it to the caller
 * through setResult. Text can come from the incoming "desc" extra, from typing, from a popup list
 * of six preset sentences that are appended as bullet lines, or from speech recognition through
 * the Baidu EventManager. onCreate builds the views, the popup and the recognizer before wiring
 * the listeners, and onClick dispatches every button. Speech results arrive in yourListener, which
 * shares mPosition, strs1 and strs2 with the voice cancel and OK handlers to splice recognized
 * text in at the cursor. onDestroy cancels recognition and unregisters the listener.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.Manifest
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.PopupWindow

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.adapter.WorkStatusAdapter
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_work_description.*

import org.json.JSONObject

class WorkDescriptionActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initBDVoice and driven only by string commands: "asr.start" with json from the
     * mic button, and "asr.cancel" from the voice panel buttons and onDestroy.
     */
    var asr: EventManager? = null
    private var desc: String = ""
    /**
     * Start parameters for the recognizer, built in initBDVoice; every "asr.start" sends this
     * string.
     */
    var json: String = ""
    private var mHelpWriteList: ArrayList<Dictionary>? = null
    private var popupWindow1: PopupWindow? = null
    var animationDrawable: AnimationDrawable? = null
    private var mStr1: String = ""
    /**
     * -1 means no utterance is being inserted. Otherwise it is the cursor index captured at the
     * first result of the current utterance, and every later partial result is placed there.
     */
    private var mPosition: Int = -1
    /**
     * strs1 and strs2 hold the text before and after the insertion point, captured together with
     * mPosition and cleared on a final result.
     */
    private var strs1: String = ""
    private var strs2: String = ""
    private var isBeiginVoice: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_description)
        // initView must run first because it creates the popup, the recognizer and the animation
        // that the click handlers dereference with !!.
        initView()
        viewListener()
    }

    private fun initView() {
        common_title_tv.text = "工作描述"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "确定"
        initBDVoice()
        desc = intent.getStringExtra("desc")
        // The literal text "null" counts as no prior description and leaves the field empty. Any
        // other value fills the field, sets the counter (for example 35 characters gives
        // "35/2000") and puts the cursor at the end.
        if (desc != "null") {
            work_description_et.setText(desc)
            work_description_num_tv.text = desc.length.toString() + "/2000"
            work_description_et.setSelection(desc.length)
        } else {
            desc = ""
        }
        // The preset sentences, with ids 1 to 6, feed the popup's adapter, so this list must exist
        // before initHelpPopupWindown builds it.
        mHelpWriteList = ArrayList<Dictionary>()
        mHelpWriteList!!.add(Dictionary(1, "日常本职工作都能按时或提前顺利完成，并积累了一定的经验。"))
        mHelpWriteList!!.add(Dictionary(2, "除本职工作以外还能主动协助或辅助上级及其他部门完成工作。"))
        mHelpWriteList!!.add(Dictionary(3, "熟练掌握基本工作技能，难度较大的工作项目也能独立完成。"))
        mHelpWriteList!!.add(Dictionary(4, "工作态度积极努力，业绩突出并得到领导及同事的一致好评。"))
        mHelpWriteList!!.add(Dictionary(5, "工作中多次获得优秀员工等荣誉称号。"))
        mHelpWriteList!!.add(Dictionary(6, "始终保持学习的态度，工作能力提升迅速，未来继续努力，为贵公司创造更多的价值。"))
        initHelpPopupWindown()
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)
        work_description_tv.setOnClickListener(this)
        work_desc_voice_iv.setOnClickListener(this)
        work_desc_voice_cancel_tv.setOnClickListener(this)
        work_desc_voice_ok_tv.setOnClickListener(this)
        work_description_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // When the text exceeds 2000 characters it is trimmed, cut to 2000 and set again. That
            // setText re-enters this watcher with a shorter text, which then takes the else
            // branch. The counter shows the trimmed length, so "  abc " shows "3/2000".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 2000) {
                    work_description_et.setText(s.toString().trim().take(2000))
                    work_description_et.setSelection(work_description_et.text.length)
                    work_description_num_tv.text = work_description_et.text.toString().trim().length.toString() + "/2000"
                } else {
                    work_description_num_tv.text = s.toString().trim().length.toString() + "/2000"
                }
            }

        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
            R.id.common_right_ll -> {
                // Confirming requires non-blank text whose trimmed length is at least 20. The
                // trimmed text is returned under "desc" with result code 116.
                val desc = work_description_et.text.toString()
                if (TextUtils.isEmpty(desc.trim())) {
                    toast("请填写工作描述")
                    return
                }
                val length = work_description_et.text.toString().trim().length
                if (length < 20) {
                    toast("工作描述最少为20字")
                    return
                }
                val intent1 = Intent()
                intent1.putExtra("desc", work_description_et.text.toString().trim())
                setResult(116, intent1)
                finish()
            }
            R.id.work_description_tv -> {
                // The popup opens at the bottom of the screen and the window is dimmed to 0.7.
                // Picking an item or pressing cancel restores it to 1.0.
                popupWindow1!!.showAtLocation(work_description_top_ll, Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.7f)
            }
            R.id.work_desc_voice_iv -> {
                // From API 23, RECORD_AUDIO is requested at runtime, and throttleFirst drops
                // further emissions within 2 seconds of the first. If granted, the voice panel
                // shows and recognition starts. If denied with a rationale available, only a toast
                // appears. Otherwise a dialog appears whose second-button callback opens this
                // app's system settings page. Below API 23 recognition starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    var rxPermissions = RxPermissions(this);
                    rxPermissions
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .throttleFirst(2000, TimeUnit.MILLISECONDS)
                            .subscribe({ permission ->
                                if (permission!!.granted) {
                                    work_desc_voice_ll.visibility = View.VISIBLE
                                    animationDrawable!!.start()
                                    asr!!.send("asr.start", json, null, 0, 0)
                                } else if (permission!!.shouldShowRequestPermissionRationale) {
                                    toast("您已拒绝开启定位权限")
                                } else {
                                    PaHintDialogUtil.showLRTwoDialog(this, "您未开通录音权限，无法进行语音输入",
                                            "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                        override fun DialogOneConfirm() {
                                        }

                                        override fun DialogTwoCancel() {
                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            intent.data = Uri.fromParts("package", packageName, null)
                                            startActivity(intent)
                                        }
                                        override fun DialogTwoConfirm() {
                                        }
                                    })
                                }
                            })
                } else {
                    work_desc_voice_ll.visibility = View.VISIBLE
                    animationDrawable!!.start()
                    asr!!.send("asr.start", json, null, 0, 0)
                }
            }
            // The cancel and OK buttons act identically. Each resets mPosition so the next
            // utterance captures the cursor again, rewinds the animation to its first frame, hides
            // the panel and sends "asr.cancel". Text already inserted by earlier results stays in
            // the field.
            R.id.work_desc_voice_cancel_tv -> {
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                work_desc_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)
            }
            R.id.work_desc_voice_ok_tv -> {
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                work_desc_voice_ll.visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)
            }
        }
    }

    /**
     * The popup is focusable and has a background drawable, so tapping outside it dismisses it.
     */
    private fun initHelpPopupWindown() {
        var contentView = LayoutInflater.from(this).inflate(R.layout.popup_take_work_status, null)
        popupWindow1 = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setHelpPopupWindowView(contentView);
        popupWindow1!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //设置PopupWindow可触摸
        popupWindow1!!.isTouchable = true
        //让popupWindow具备获得焦点的能力
        popupWindow1!!.isFocusable = true
        //设置popupWindow弹出窗体的背景（点击空白处弹出框消失必须设置此属性）
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow1!!.setOnDismissListener(PopupListener(this))
        popupWindow1!!.animationStyle = R.style.popup_anim_style
    }

    private fun setHelpPopupWindowView(view: View) {
        val listview = view.findViewById(R.id.popup_take_work_status_lv) as ListView
        val btn = view.findViewById(R.id.popup_take_work_status_cancel_btn) as Button
        val adapter = WorkStatusAdapter(this, mHelpWriteList, 2)
        listview.adapter = adapter
        listview.onItemClickListener = object : AdapterView.OnItemClickListener {
            // If the field is blank, the text becomes "·" plus the chosen sentence. Otherwise the
            // trimmed existing text gets a newline, "·" and the sentence, so "abc  " becomes
            // "abc\n·" followed by the sentence. The cursor then moves to the end, and the watcher
            // still caps the total at 2000 characters.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                popupWindow1!!.dismiss()
                backgroundAlpha(1.0f)
                if (TextUtils.isEmpty(work_description_et.text.toString().trim())) {
                    work_description_et.setText("·" + mHelpWriteList!!.get(position).value)
                    work_description_et.setSelection(work_description_et.text.toString().trim().length)
                } else {
                    work_description_et.setText(work_description_et.text.toString().trim()
                            + "\n·" + mHelpWriteList!!.get(position).value)
                    work_description_et.setSelection(work_description_et.text.toString().trim().length)
                }
            }
        }

        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow1!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
    }

    /**
     * results_recognition arrives as a JSON array string such as ["text"], and stripping the
     * bracket-quote pairs leaves plain text. Each result rebuilds the field from strs1 + str +
     * strs2, so a partial result replaces the previous one. For example, with "abcd" and the
     * cursor at 2, the partial "x" gives "abxcd", and a following "xy" gives "abxycd" rather than
     * "abxxycd".
     */
    internal var yourListener: EventListener = EventListener { name, params, data, offset, length ->
        if (params != null && !params.isEmpty()) {
            val o = JSONObject(params)
            val result = if (o.has("results_recognition"))
                o.getString("results_recognition")
            else
                ""
            val resultType = if (o.has("result_type")) o.getString("result_type") else ""
            if (!TextUtils.isEmpty(result)) {
                val str = result.replace("[\"", "").replace("\"]", "")
                // Split the text at the cursor once per utterance and insert the recognized text there
                if (mPosition == -1) {
                    mPosition = work_description_et.selectionStart
                    strs1 = work_description_et.text.toString().substring(0, mPosition)
                    // Characters after the cursor are kept only up to the length without trailing
                    // whitespace, so trailing whitespace is dropped. maxOf stops the end from falling before the
                    // start when the cursor sits in that whitespace. For example, with "ab  " and
                    // the cursor at 3, that length is 2, so substring(3, 3) gives "".
                    strs2 = work_description_et.text.toString().substring(mPosition, maxOf(mPosition, work_description_et.text.toString().trimEnd().length))
                }
                work_description_et.setText(strs1 + str + strs2)
                // minOf keeps the selection inside the text, because the watcher may have cut the
                // new text to 2000 characters.
                work_description_et.setSelection(minOf(mPosition + str.length, work_description_et.text.length))
                // A final result ends the utterance by clearing the captured split, so the next
                // result starts a fresh insertion at the current cursor.
                if (resultType == "final_result") {
                    mStr1 = work_description_et.text.toString()
                    mPosition = -1
                    strs1 = ""
                    strs2 = ""
                }
            }
        }
    }

    private fun initBDVoice() {
        // The recognizer is created and yourListener is registered before the start parameters are
        // serialized into json.
        asr = EventManagerFactory.create(this, "asr")
        asr!!.registerListener(yourListener)
        val map = LinkedHashMap<String, Any>()
        map["accept-audio-volume"] = false
        map["vad.endpoint-timeout"] = 0
        json = JSONObject(map).toString()
        work_desc_voice_iv.setImageResource(R.drawable.voice_animation)
        // The voice icon's drawable must be an AnimationDrawable, otherwise this cast throws. The
        // click handlers start it, then stop it and rewind it to frame 0.
        animationDrawable = work_desc_voice_iv.getDrawable() as AnimationDrawable

    }

    /**
     * Cancelling and unregistering stops any result from reaching the listener after the
     * activity's views are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (asr != null) {
            asr!!.send("asr.cancel", null, null, 0, 0)
            asr!!.unregisterListener(yourListener)
        }
    }
}
