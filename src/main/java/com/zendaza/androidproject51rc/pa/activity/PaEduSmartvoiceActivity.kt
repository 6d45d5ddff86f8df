/*
 * Lets the user dictate a text through a speech recognizer, edit it, and hand it back to the
 * calling screen as an activity result. A tap on the start or stop control calls restartRecognizer
 * or stops and cancels recognition, switching state between 2 (idle) and STATE_PUSH_TO_TALK.
 * Recognizer events reach handleRecognitionMessage through a Handler, which inserts partial
 * results at a saved cursor position and updates state and layout. On save, or on confirming the
 * back-navigation dialog, the edited text is returned under "paEduexpRetrun" together with the
 * incoming CvMainID.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.pa.speech.ActivitySpeechHelper
import com.zendaza.androidproject51rc.pa.speech.HandlerRecognizerListener
import com.zendaza.androidproject51rc.pa.speech.SpeechHelper
import com.zendaza.androidproject51rc.pa.speech.SpeechRecognizer
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import kotlinx.android.synthetic.main.activity_pa_edu_smartvoice.*

class PaEduSmartvoiceActivity : MySwipeBackActivity() {
    private val STATE_PUSH_TO_TALK:Int = 8001
    // Current recognition state: 2 is idle, STATE_PUSH_TO_TALK and 3 to 6 come from clicks or from
    // handler message codes, and updateLayout branches on it.
    private var state = 0
    private var recognizer:SpeechRecognizer? = null
    private var speechHelper:SpeechHelper? = null
    private var started = false
    private var handler: Handler? = null
    //记录光标位置
    private var cursorPosition = 0
    private var type: String? = ""

    /**
     * 停止识别
     */
    private fun startRecognizing() {
        // Calls stop on the recognizer, not start; the non-null assertion throws if no recognizer
        // has been created yet.
        recognizer!!.stop()
    }

    /**
     * 取消识别
     */
    private fun stopRecognizing() {
        recognizer!!.cancel()
    }

    /**
     * 更新ui
     */
    private fun updateLayout() {
        // States STATE_PUSH_TO_TALK, 3, 4 and 5 show the recognition UI, and 2 restores editing;
        // every other value, including 6, leaves the views unchanged.
        when (state) {
            STATE_PUSH_TO_TALK, 3, 4, 5 -> {
                val tvStart = findViewById<TextView>(R.id.tv_paedu_smartstart)
                tvStart.visibility = View.GONE
                val llStop = findViewById<LinearLayout>(R.id.ll_paedu_smartstop)
                llStop.visibility = View.VISIBLE
                val voiceRight = findViewById<ImageView>(R.id.eduvoiceright)
                // Both casts require the image views to hold AnimationDrawable resources,
                // otherwise a ClassCastException is thrown.
                val anima_right = voiceRight.drawable as AnimationDrawable
                anima_right.start()
                val voiceLeft = findViewById<ImageView>(R.id.eduvoiceleft)
                val anima_left = voiceLeft.drawable as AnimationDrawable
                anima_left.start()
                val etSmartVoice = findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp)
                // Typing is blocked while recognition runs, so the text and cursor saved at
                // restart still match what the user sees.
                etSmartVoice.isFocusable = false
            }
            2 -> {
                val tvStart = findViewById<TextView>(R.id.tv_paedu_smartstart)
                tvStart.visibility = View.VISIBLE
                val llStop = findViewById<LinearLayout>(R.id.ll_paedu_smartstop)
                llStop.visibility = View.GONE
                val editText=findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp)
                // Focus is given back in touch mode as well, so the user can place the cursor
                // before the next dictation.
                editText.isFocusable=true
                editText.isFocusableInTouchMode = true
                findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).requestFocus()
                findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).requestFocusFromTouch()
                findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).setTextColor(ContextCompat.getColor(this, R.color.Black))
            }
            else -> {}
        }
    }

    /**
     * 请求权限
     */
    private fun requestAudioPermission () {
        val permissions = arrayOf(
                Manifest.permission.RECORD_AUDIO
        )
        val toApply = ArrayList<String>()
        // Only permissions not yet granted are collected, so no request is made when RECORD_AUDIO
        // is already held.
        permissions.forEach { perm ->
            if (ContextCompat.checkSelfPermission(this, perm) !== PackageManager.PERMISSION_GRANTED) {
                toApply.add(perm)
            }
        }
        val tmpList = arrayOfNulls<String>(toApply.size)
        if (!toApply.isEmpty()) {
            // The request code 10021 must match the branch in onRequestPermissionsResult that
            // handles a denial.
            ActivityCompat.requestPermissions(this, toApply.toTypedArray(), 10021)
        }

    }

    protected fun getState(): Int {
        return state
    }

    protected fun setState(state: Int) {
        this.state = state
    }

    //语音临时记录
    private var recognizedText:String=""

    protected fun handleRecognitionMessage(msg: Message) {
        // For non-null text with arg2 0, the hidden field is reset to recognizedText and the
        // result inserted at cursorPosition, then copied to the visible field. Example:
        // recognizedText "abc", cursorPosition 1 and result "XY" give "aXYbc" with the cursor at
        // 3.
        if (msg.obj != null && msg.arg2 == 0) {
            //每次更新隐藏widget，然后同步到可见TextView中
            findViewById<EditText>(R.id.et_paeduesmartvoice_eduexphide).setText(recognizedText)  //原有文本重设置
            findViewById<EditText>(R.id.et_paeduesmartvoice_eduexphide).text.insert(cursorPosition,msg.obj.toString())  //在隐藏域更新目前已识别文本
            findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).setText(findViewById<EditText>(R.id.et_paeduesmartvoice_eduexphide).text.toString())  //将隐藏域文本同步到可见组件中
            findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).setSelection(cursorPosition + msg.obj.toString().length)
        }
        // Codes 2 to 5, and 6 without arg2 1, fall through and become the new state; any other
        // code returns without changing state or layout.
        when (msg.what) {
            2 -> {}
            3, 4, 5 -> {}
            6 ->
                if (msg.arg2 == 1) {
                    // An error text carries the marker "识别错误"; the marker is stripped for the
                    // toast, recognition is stopped and cancelled, and the screen goes back to
                    // idle.
                    if (msg.obj.toString().indexOf("识别错误") > -1) {
                        showToast(msg.obj.toString().replace("识别错误", ""))
                        startRecognizing()
                        stopRecognizing()
                        state = 2
                        updateLayout()
                        return
                    }else{  //识别完成后更新原有文本记录
                        // A final result (code 6, arg2 1) commits the visible text and cursor as
                        // the new baseline, so the next dictation inserts after it.
                        recognizedText=findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).text.toString()
                        cursorPosition=findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).selectionStart
                    }
                }
            else -> return
        }
        state = msg.what
        updateLayout()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_edu_smartvoice
    }

    override fun bindWidgets(clickLister: View.OnClickListener?) {
        tb_paedusmartvoice_title!!.setNavigationOnClickListener {
            val paEduexp=intent.getStringExtra("paEduexp")
            // If the text still equals the "paEduexp" extra it was opened with, the screen closes
            // at once; otherwise the user chooses whether to save.
            if(paEduexp==et_paeduesmartvoice_eduexp.text.toString()){
                finish()
            }else{
                val dialog=AlertDialog.Builder(this)
                dialog.setMessage("确定要保存所填内容吗？")
                dialog.setTitle("提示")
                dialog.setPositiveButton("保存"){_,_ ->
                    if(tv_paedusmartvoice_title.text.toString()=="工作能力"){
                        val paExp1=et_paeduesmartvoice_eduexp.text.toString()
                        var paStart=0
                        var paEnd=paExp1.length-1
                        var paFlag=false
                        // Trims characters with code at most a space from both ends: paFlag
                        // switches from moving paStart forward to moving paEnd back. Example: "
                        // ab " gives paStart 2 and paEnd 3, so "ab" is checked; empty or all-blank
                        // text yields an empty subsequence.
                        while (paStart<=paEnd){
                            val c=if(paFlag) paExp1[paEnd] else paExp1[paStart]
                            if (!paFlag){  //判断字符串前部
                                if (c.toInt()<=' '.toInt()){
                                    paStart++
                                }else{
                                    paFlag=true
                                }
                            }else{ //判断字符串尾部
                                if (c.toInt()<=' '.toInt()){
                                    paEnd--
                                }else{
                                    break
                                }
                            }
                        }
                        if (CommonUtils.containsIllegalChars(paExp1.subSequence(paStart, paEnd + 1).toString())){ //非法符合过滤
                            showToast("输入信息有不支持字符！")
                            return@setPositiveButton
                        }
                    }
                    val paEduIntent = Intent()
                    paEduIntent.putExtra("paEduexpRetrun",et_paeduesmartvoice_eduexp.text.toString())
                    paEduIntent.putExtra("CvMainID",intent.getIntExtra("CvMainID",0))
                    setResult(Activity.RESULT_OK,paEduIntent)
                    finish()
                }
                dialog.setNegativeButton("不保存"){_,_ ->
                    finish()
                }
                dialog.show()
            }
        }
        // Both start and stop controls share one listener, which decides by the current state
        // rather than by which view was tapped.
        tv_paedu_smartstart.setOnClickListener(clickLister)
        ll_paedu_smartstop.setOnClickListener(clickLister)
        pa_edusmartvoice_save.setOnClickListener(clickLister)
    }

    override fun initData() {
        type = intent.getStringExtra("type")
        val isForm=intent.getStringExtra("smartvoiceisform")
        // The "smartvoiceisform" extra chooses the title and example text; for any other value the
        // layout's defaults stay.
        if (isForm=="paexpedit"){
            tv_paedusmartvoice_title.text="工作描述"
            tv_paedusmartvoice_case.text="例如：\n日常本职工作都能按时或提前顺利完成。\n除本职工作以外还能主动协助其他部门完成部分工作。\n工作态度积极努力，业绩突出并得到领导及同事的一致好评。多次获得优秀员工等荣誉称号。\n始终保持学习的态度，工作能力提升迅速，未来继续努力，为贵公司创造更多的价值。"
        }
        if (isForm=="popspecialye"){
            tv_paedusmartvoice_title.text="工作能力"
            tv_paedusmartvoice_case.text="例如：\n有一定的知识经验积累，学习能力强，工作的同时会进一步提升个人知识储备。\n本人工作态度严谨认真，有较强的执行力，有很好的团队协作能力，有良好的分析解决问题的思维。"
        }
        // Loads the original text as the baseline and puts the cursor at its end, so the first
        // dictation appends.
        recognizedText=intent.getStringExtra("paEduexp")
        findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).setText(recognizedText)
        findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).setSelection(findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).text.length)
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v: View ->
            when (v.id) {
                R.id.ll_paedu_smartstop, R.id.tv_paedu_smartstart -> {
                    // From STATE_PUSH_TO_TALK or states 3 to 6 recognition is stopped and
                    // cancelled and the screen goes idle; from 2 a fresh recognizer is started.
                    // Any other state ignores the tap.
                    when (getState()) {
                        STATE_PUSH_TO_TALK -> {
                            startRecognizing()
                            stopRecognizing()
                            setState(2)
                            updateLayout()
                        }
                        3, 4, 5, 6 -> {
                            startRecognizing()
                            stopRecognizing()
                            setState(2)
                            updateLayout()
                        }
                        2 -> {
                            restartRecognizer()
                            setState(8001)
                            updateLayout()
                        }
                        else -> {
                        }
                    }
                }
                // Saves the same way as the dialog's save button, including the trim and
                // illegal-character check under the "工作能力" title.
                R.id.pa_edusmartvoice_save->{
                    if(tv_paedusmartvoice_title.text.toString()=="工作能力"){
                        val paExp1=et_paeduesmartvoice_eduexp.text.toString()
                        var paStart=0
                        var paEnd=paExp1.length-1
                        var paFlag=false
                        while (paStart<=paEnd){
                            val c=if (!paFlag) paExp1[paStart] else paExp1[paEnd]
                            if (!paFlag){  //判断字符串前部
                                if (c.toInt()<=' '.toInt()){
                                    paStart++
                                }else{
                                    paFlag=true
                                }
                            }else{ //判断字符串尾部
                                if (c.toInt()<=' '.toInt()){
                                    paEnd--
                                }else{
                                    break
                                }
                            }
                        }
                        if (CommonUtils.containsIllegalChars(paExp1.subSequence(paStart, paEnd + 1).toString())){ //非法符合过滤
                            showToast("输入信息有不支持字符！")
                            return@OnClickListener
                        }
                    }
                    val paEduIntent = Intent()
                    paEduIntent.putExtra("paEduexpRetrun",et_paeduesmartvoice_eduexp.text.toString())
                    // CvMainID is passed back unchanged, or as 0 when the caller did not supply
                    // it.
                    paEduIntent.putExtra("CvMainID",intent.getIntExtra("CvMainID",0))
                    setResult(Activity.RESULT_OK,paEduIntent)
                    finish()
                }
                else -> {
                }
            }
        }
    }

    // Creates the first recognizer and helper and sets state 2, so the first tap on start reaches
    // the restart branch.
    protected fun initRecognizer() {
        val listener = HandlerRecognizerListener(handler)
        recognizer = SpeechRecognizer(this, listener)
        speechHelper = createHelper()
        state = 2
        if (started) {
        }
    }

    /**
     *
     * 重新识别对象以便重新配置
     */
    protected fun restartRecognizer() {
        // The old recognizer is released and replaced on every start, so each session begins with
        // the parameters built below.
        recognizer!!.release()
        recognizer = null
        val params: MutableMap<String,Any> = LinkedHashMap()
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 0
        params["vad"] = "dnn"
        params["disable-punctuation"] = false
        params["pid"] = 1537
        val listener = HandlerRecognizerListener(handler)
        //记录当前文本及光标位置，识别结果从光标处插入
        cursorPosition=findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).selectionStart
        recognizedText=findViewById<EditText>(R.id.et_paeduesmartvoice_eduexp).text.toString()
        recognizer = SpeechRecognizer(this, listener)
        recognizer!!.start(params)
    }

    protected fun createHelper(): SpeechHelper {
        return ActivitySpeechHelper(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecognizer()
        // The no-argument Handler is bound to the thread that creates it, here the main thread, so
        // handleRecognitionMessage can touch views safely.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                handleRecognitionMessage(msg)
            }
        }
        requestAudioPermission()
    }

    override fun onDestroy() {
        // Releases the recognizer held at this point; the non-null assertion assumes
        // initRecognizer has run in onCreate.
        recognizer!!.release()
        Log.i(tag, "onDestory")
        super.onDestroy()
    }

    private val tag = "ActivityRecog"

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // A denied or empty result closes the screen with a toast, unless the "type" extra is
            // "1", in which case the screen stays open.
            10021 -> if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if(type!="1"){
                    showToast("权限不足，请在设置中启用语音权限！")
                    finish()
                }
            }
        }
    }
}
