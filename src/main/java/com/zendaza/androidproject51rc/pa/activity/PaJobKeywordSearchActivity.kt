/*
 * Runs a keyword picker screen that returns one chosen keyword to its caller in the "KeyWord"
 * result extra and then finishes. Below the input it shows one of three panels: saved search
 * history, server suggestions for the typed text, or hot keywords when the history is empty.
 * Picking any entry stores it in SearchHistoryStore before returning. Speech input can fill the
 * field instead: the recognizer's listener posts messages to the handler built in onCreate,
 * handleRecognizerMessage turns them into text and a voiceMode code, and updateVoiceUi shows or
 * hides the voice panel for that code. Every path that finishes with a result releases the
 * recognizer, and onDestroy releases it again if it is still held.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.dictionary.SearchHistoryStore
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.SiteInfoLoader
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.speech.SpeechHelper
import com.zendaza.androidproject51rc.pa.speech.HandlerRecognizerListener
import com.zendaza.androidproject51rc.pa.speech.SpeechRecognizer
import com.zendaza.androidproject51rc.pa.speech.SpeechRecognizerListener
import com.zendaza.androidproject51rc.pa.speech.ActivitySpeechHelper
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.FlowLayout

/**
 * Registers itself on the input field as the editor action listener, so the keyboard's search key
 * goes through onEditorAction and submits the typed text.
 */
class PaJobKeywordSearchActivity : MySwipeBackActivity(), TextView.OnEditorActionListener {

    /**
     * Holds the code that updateVoiceUi switches on. 8001 is set locally when voice input starts,
     * 2 means idle, 3 to 5 and 6 are copied from recognizer messages, and any other value leaves
     * the UI unchanged.
     */
    private var voiceMode = 0
    private var recognizer: SpeechRecognizer? = null
    private var speechHelper: SpeechHelper? = null
    /**
     * Only read by an empty branch in initSpeech.
     */
    private var pending = false
    /**
     * Assigned in onCreate after initSpeech has run. Each HandlerRecognizerListener is given the
     * value this field holds at the moment it is built.
     */
    private var handler: Handler? = null
    /**
     * Set by startVoiceRecognition and never reset in this class, so once any voice session has
     * begun, the clear button restarts recognition.
     */
    private var voiceStarted = false
    /**
     * Switches panels on every edit. An empty field falls back to history or hot jobs; any other
     * text starts a suggestion lookup. This also fires for programmatic setText calls, such as
     * those in initData, the clear button and speech results.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val key = s.toString()
            val siteInfoLoader = SiteInfoLoader()
            // Reloads the site info on every keystroke; its id is passed to the suggestion search
            // as the province.
            val siteInfo = siteInfoLoader.load(getString(R.string.website_id))
            val province = siteInfo.getId()
            if (key.isEmpty()) {
                loadHistory()
                findViewById<ImageView>(R.id.iv_pakeywordsearch_clear).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_pakeywordsearch_voice).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_pakeywordsearch_clear).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_pakeywordsearch_voice).visibility = View.GONE
                // Each keystroke starts a separate task, so several lookups can be in flight at
                // once and may finish out of order.
                object : AsyncTask<Void, Void, ArrayList<Dictionary>>() {

                    override fun doInBackground(vararg params: Void?): ArrayList<Dictionary> {
                        return PaApi.searchKeywords(key, province)
                    }

                    override fun onPostExecute(result: ArrayList<Dictionary>?) {
                        super.onPostExecute(result)
                        // Drops stale replies. If the user typed "ja" and then "jav", a late reply
                        // for "ja" is ignored because the field now reads "jav". An empty or null
                        // reply leaves whichever panel was already showing.
                        if (result != null && result.size > 0 && key == findViewById<EditText>(R.id.et_pakeywordsearch_keyword).text.toString()) {
                            findViewById<LinearLayout>(R.id.ll_popupkeyword_hotjob).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_popupkeyword_keyword).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_popupkeyword_history).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_popupkeyword_keyword).removeAllViews()
                            for (dictionary in result) {
                                val view = LayoutInflater.from(this@PaJobKeywordSearchActivity).inflate(R.layout.item_pakeyword_key, null)
                                var name = dictionary.getValue()
                                // Escapes the key so it matches literally and case-sensitively.
                                // With key "java" and value "Java dev java", only the last word
                                // gets wrapped, producing "Java dev <font
                                // color='#FF5000'>java</font>".
                                val reg = Regex(Regex.escape(key))
                                // escapeReplacement stops a "$" in the typed key from being read
                                // as a group reference in the replacement string.
                                name = reg.replace(name, Regex.escapeReplacement("<font color='#FF5000'>$key</font>"))
                                view.findViewById<TextView>(R.id.tv_pakeywordkey_keyword).text = Html.fromHtml(name)
                                // Shows the suggestion's ID field as the approximate number of
                                // results.
                                view.findViewById<TextView>(R.id.tv_pakeywordkey_count).text = "约${dictionary.getID()}个结果"
                                // Selecting a suggestion saves it to history, returns its value as
                                // the result, and closes the screen.
                                view.setOnClickListener {
                                    val history = SearchHistoryStore(this@PaJobKeywordSearchActivity)
                                    history.add(dictionary)

                                    val data = Intent()
                                    data.putExtra("KeyWord", dictionary.getValue())
                                    setResult(Activity.RESULT_OK, data)
                                    releaseRecognizer()
                                    finish()
                                }
                                findViewById<LinearLayout>(R.id.ll_popupkeyword_keyword).addView(view)
                            }
                        }
                    }
                }.execute()
            }
        }
    }

    /**
     * Rebuilds the history list from SearchHistoryStore on each call. It runs again after a single
     * deletion and whenever the field becomes empty. With no entries, it shows the hot jobs panel
     * instead and fetches that list.
     */
    private fun loadHistory() {
        val history = SearchHistoryStore(this).history
        if (history.size > 0) {
            findViewById<LinearLayout>(R.id.ll_popupkeyword_hotjob).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_popupkeyword_keyword).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_popupkeyword_history).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_popupkeyword_historylist).removeAllViews()
            for (dictionary in history) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_pakeyword_searchhistory, null)
                view.findViewById<TextView>(R.id.tv_pakeywordsearchhistory_keyword)
                        .text = dictionary.getValue()
                // Only the text view is clickable for selection; the delete icon in the same row
                // has its own listener.
                view.findViewById<TextView>(R.id.tv_pakeywordsearchhistory_keyword).setOnClickListener {
                    val history1 = SearchHistoryStore(this@PaJobKeywordSearchActivity)
                    history1.add(dictionary)
                    val data = Intent()
                    data.putExtra("KeyWord", dictionary.getValue())
                    setResult(Activity.RESULT_OK, data)
                    releaseRecognizer()
                    finish()
                }
                view.findViewById<ImageView>(R.id.iv_pakeywordsearchhistory_delete_history).setOnClickListener {
                    val history2 = SearchHistoryStore(this@PaJobKeywordSearchActivity)
                    // Deletes by the entry's ID and then redraws the whole list. Removing the last
                    // entry therefore switches the screen to the hot jobs panel.
                    history2.remove(dictionary.getID())
                    loadHistory()
                }
                findViewById<LinearLayout>(R.id.ll_popupkeyword_historylist).addView(view)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_popupkeyword_hotjob).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_popupkeyword_keyword).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_popupkeyword_history).visibility = View.GONE
            // 加载热招职位
            loadHotJobs()
        }
    }

    /**
     * Fetches hot keywords for this site; 32 is the second argument passed to
     * CommonUtils.buildQuery. The panel is only refilled when the reply has at least one entry, so
     * an empty reply leaves the previous tags in place.
     */
    private fun loadHotJobs() {
        object : AsyncTask<Void, Void, ArrayList<Dictionary>>() {

            override fun doInBackground(vararg params: Void?): ArrayList<Dictionary> {
                return PaApi.getHotKeywords(CommonUtils.buildQuery(getString(R.string.website_id), 32))
            }

            override fun onPostExecute(result: ArrayList<Dictionary>) {
                super.onPostExecute(result)
                if (result.size > 0) {
                    findViewById<FlowLayout>(R.id.fl_popupkeyword_hotjobs).removeAllViews()
                    for (dictionary in result) {
                        val value = dictionary.getValue()
                        // Builds each tag in code rather than from a layout. Margins and padding
                        // are given in dp and converted with CommonUtils.toPx, and text is clipped
                        // to one line with a trailing ellipsis.
                        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        val textView = TextView(this@PaJobKeywordSearchActivity)
                        textView.text = value
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        textView.setTextColor(resources.getColor(R.color.fontGrayLight))
                        lp.setMargins(CommonUtils.toPx(this@PaJobKeywordSearchActivity, 5f), CommonUtils.toPx(this@PaJobKeywordSearchActivity, 9f), CommonUtils.toPx(this@PaJobKeywordSearchActivity, 5f), CommonUtils.toPx(this@PaJobKeywordSearchActivity, 9f))
                        textView.layoutParams = lp
                        textView.setPadding(CommonUtils.toPx(this@PaJobKeywordSearchActivity, 17f), CommonUtils.toPx(this@PaJobKeywordSearchActivity, 5f), CommonUtils.toPx(this@PaJobKeywordSearchActivity, 17f), CommonUtils.toPx(this@PaJobKeywordSearchActivity, 5f))
                        textView.maxLines = 1
                        textView.setBackgroundResource(R.drawable.bg_radius_tran_gray_3)
                        textView.ellipsize = TextUtils.TruncateAt.END
                        // Same selection path as suggestions and history: save to history, return
                        // the value, release the recognizer, finish.
                        textView.setOnClickListener {
                            val history = SearchHistoryStore(this@PaJobKeywordSearchActivity)
                            history.add(dictionary)

                            val data = Intent()
                            data.putExtra("KeyWord", dictionary.getValue())
                            setResult(Activity.RESULT_OK, data)
                            releaseRecognizer()
                            finish()
                        }
                        findViewById<FlowLayout>(R.id.fl_popupkeyword_hotjobs).addView(textView)
                    }
                }
            }
        }.execute()
    }

    private fun startRecognizer() {
        // Once releaseRecognizer has run the recognizer is null, and these calls do nothing.
        recognizer?.start()
    }

    /**
     * Does nothing when no recognizer is held, for example after releaseRecognizer.
     */
    private fun stopRecognizer() {
        recognizer?.stop()
    }

    /**
     * Mode 8001 or 3 to 5 shows the voice panel, starts both side animations and locks the input
     * field. Mode 2 hides the panel and unlocks the field, and shows the mic icon again only if
     * the field is empty. Any other mode leaves the UI as it is.
     */
    private fun updateVoiceUi() {
        when (voiceMode) {
            8001, 3, 4, 5 -> {
                findViewById<LinearLayout>(R.id.ll_popupkeyword_voice).visibility = View.VISIBLE
                (findViewById<View>(R.id.searchright) as ImageView).drawable.let{it as AnimationDrawable}.start()
                (findViewById<View>(R.id.searchleft) as ImageView).drawable.let{ it as AnimationDrawable}.start()
                findViewById<EditText>(R.id.et_pakeywordsearch_keyword).isEnabled = false
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_popupkeyword_voice).visibility = View.GONE
                if ((findViewById<View>(R.id.et_pakeywordsearch_keyword) as EditText).text.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_pakeywordsearch_voice).visibility = View.VISIBLE
                }
                findViewById<EditText>(R.id.et_pakeywordsearch_keyword).isEnabled = true

            }
        }
    }

    /**
     * Nulls the field after releasing, so later start, stop and release calls do nothing until a
     * new recognizer is created.
     */
    private fun releaseRecognizer() {
        if (recognizer != null) {
            recognizer!!.release()
            recognizer = null
        }
    }

    private val tag = "ActivityRecog"
    /**
     * Replaces any held recognizer with a fresh one wired to the current handler value and sets
     * the mode to idle. onCreate calls this before assigning handler.
     */
    protected fun initSpeech() {
        val listener: SpeechRecognizerListener = HandlerRecognizerListener(handler)

        if (recognizer != null) {
            recognizer!!.release()
            recognizer = null
        }

        recognizer = SpeechRecognizer(this as Context, listener)
        speechHelper = createSpeechHelper()
        setMode(2)

        if (pending) {
        }
    }

    protected fun setMode(mode: Int) {
        voiceMode = mode
    }

    /**
     * Sets the field to msg.obj whenever arg2 is 0. what 2 to 5 is stored as the mode and redrawn.
     * what 6 ends a session, and when arg2 is 1 it also submits the recognized text. Any other
     * what value returns without touching the UI.
     */
    protected fun handleRecognizerMessage(msg: Message) {
        Log.e("msg.arg2", msg.arg2.toString())
        if (msg.obj != null && msg.arg2 == 0) {
            findViewById<EditText>(R.id.et_pakeywordsearch_keyword).setText(msg.obj.toString())
        }
        when (msg.what) {
            // Copies the message code straight into voiceMode, so codes 3 to 5 show the listening
            // panel and 2 hides it.
            2, 3, 4, 5 ->
                voiceMode = msg.what
            6 -> {
                if (msg.arg2 == 1) {
                    var re = findViewById<EditText>(R.id.et_pakeywordsearch_keyword)
                    // A result containing the error marker clears the field and shows the rest of
                    // the message with the marker removed.
                    if (msg.obj.toString().indexOf("识别错误") > -1){
                        findViewById<EditText>(R.id.et_pakeywordsearch_keyword).setText("")
                        showMessage(msg.obj.toString().replace("识别错误",""))
                    }else
                    {
                        var key = re.text.toString()
                        // An empty result returns early, skipping the release and the UI reset
                        // below, so the voice panel stays as it was.
                        if (key.isEmpty()){
                            return
                        }
                        if (CommonUtils.hasUnsupportedChar(key)) {
                            showMessage("输入信息有不支持字符！")
                            return  }

                        // Submits like the completion button does: history only stores non-blank
                        // text, but the result is returned either way.
                        val dictionary = Dictionary(0, findViewById<EditText>(R.id.et_pakeywordsearch_keyword).text.toString())

                        val textValue = findViewById<EditText>(R.id.et_pakeywordsearch_keyword).text.toString()
                        if (textValue.trim().isNotEmpty()) {
                            val history = SearchHistoryStore(this)
                            history.add(dictionary)
                        }
                        val data = Intent()
                        data.putExtra("KeyWord", dictionary.getValue())
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                    // Runs after finish() as well. releaseRecognizer nulls the recognizer, and
                    // setMode(2) with updateVoiceUi hides the voice panel.
                    startRecognizer()
                    stopRecognizer()
                    releaseRecognizer()
                    setMode(2)
                    updateVoiceUi()

                }
                // Overwrites the 2 just set with 6. The updateVoiceUi call below then matches no
                // branch, so the UI stays as the inner call left it.
                voiceMode = msg.what
            }
            else -> {
                return
            }
        }
        updateVoiceUi()
    }

    override fun getLayoutId(): Int = R.layout.activity_pa_job_keyword_search

    override fun bindWidgets(clickListener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_pakeywordsearch_cancel).setOnClickListener(clickListener)
        // Attaching the watcher here means the setText in initData already triggers a suggestion
        // lookup.
        findViewById<EditText>(R.id.et_pakeywordsearch_keyword).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.et_pakeywordsearch_keyword).setOnEditorActionListener(this)
        findViewById<ImageView>(R.id.iv_pakeywordsearch_clear).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_pakeywordsearch_clear).visibility = View.GONE
        findViewById<TextView>(R.id.tv_popupkeyword_clearhistory).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_pakeywordsearch_voice).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_popupkeyword_voicecancel).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_popupkeyword_voicecomplete).setOnClickListener(clickListener)
    }

    /**
     * Reads the incoming text from the "KeyWords" extra, which differs from the "KeyWord" extra
     * this screen returns. setText starts a suggestion lookup. loadHistory then shows history or
     * hot jobs, and the suggestion panel replaces it only if matching results arrive.
     */
    override fun initData() {
        val keyWord = intent.getStringExtra("KeyWords")
        if (keyWord.length > 0) {
            findViewById<EditText>(R.id.et_pakeywordsearch_keyword).setText(keyWord)
            findViewById<EditText>(R.id.et_pakeywordsearch_keyword).setSelection(keyWord.length)
            findViewById<ImageView>(R.id.iv_pakeywordsearch_clear).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_pakeywordsearch_voice).visibility = View.GONE
        }
        loadHistory()
        val intVoice = intent.getIntExtra("intvoice", 0)

        // Requests focus for typing only when the screen was not opened for voice input.
        if (intVoice == 0) {
            findViewById<EditText>(R.id.et_pakeywordsearch_keyword).requestFocus()
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.tv_pakeywordsearch_cancel -> {
                        val data = Intent()
                        // Cancel still reports RESULT_OK, but with an empty keyword.
                        data.putExtra("KeyWord", "")
                        setResult(Activity.RESULT_OK, data)
                        finish()
                        releaseRecognizer()
                    }
                    R.id.iv_pakeywordsearch_clear -> {
                        // Emptying the field fires the watcher, which reloads history and brings
                        // back the mic icon.
                        findViewById<EditText>(R.id.et_pakeywordsearch_keyword).setText("")
                        findViewById<EditText>(R.id.et_pakeywordsearch_keyword).requestFocus()
                        if(voiceStarted){
                            stopRecognizer()
                            // Starts a new recognizer without changing voiceMode, so the voice
                            // panel keeps whatever state it had.
                            startVoiceRecognition()
                        }
                    }
                    R.id.tv_popupkeyword_clearhistory -> {
                        val history = SearchHistoryStore(this@PaJobKeywordSearchActivity)
                        // Clears all stored history, then switches directly to the hot jobs panel
                        // without going through loadHistory.
                        history.clear()

                        findViewById<LinearLayout>(R.id.ll_popupkeyword_hotjob).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_popupkeyword_keyword).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_popupkeyword_history).visibility = View.GONE

                        loadHotJobs()
                    }
                    // Starts recognition first, then marks the mode as listening so the voice
                    // panel and its animations appear right away.
                    R.id.iv_pakeywordsearch_voice -> {
                        startVoiceRecognition()
                        setMode(8001)
                        updateVoiceUi()
                    }
                    R.id.tv_popupkeyword_voicecancel -> {
                        // Stops the recognizer but keeps it, so a later voice session replaces it
                        // in startVoiceRecognition.
                        stopRecognizer()
                        setMode(2)
                        updateVoiceUi()
                    }
                    R.id.tv_popupkeyword_voicecomplete -> {
                        // Rejects text that CommonUtils.hasUnsupportedChar flags, keeping the
                        // screen open. Blank text is not saved to history but is still returned as
                        // the result.
                        if (CommonUtils.hasUnsupportedChar(findViewById<EditText>(R.id.et_pakeywordsearch_keyword).text.toString())) {
                            showMessage("输入信息有不支持字符！")
                            return
                        }

                        val dictionary = Dictionary(0, findViewById<EditText>(R.id.et_pakeywordsearch_keyword).text.toString())

                        val textValue = findViewById<EditText>(R.id.et_pakeywordsearch_keyword).text.toString()
                        if (textValue.trim().isNotEmpty()) {
                            val history = SearchHistoryStore(this@PaJobKeywordSearchActivity)
                            history.add(dictionary)
                        }
                        val data = Intent()
                        data.putExtra("KeyWord", dictionary.getValue())
                        setResult(Activity.RESULT_OK, data)
                        releaseRecognizer()
                        finish()
                    }
                }
            }
        }
    }
    /**
     * Always builds a new recognizer and releases any previous one, so only one is held at a time.
     * Its listener wraps the handler value current at this call. The input field stays locked
     * until updateVoiceUi receives mode 2.
     */
    protected fun startVoiceRecognition() {
        if (recognizer != null) {
            recognizer!!.release()
            recognizer = null
        }
        voiceStarted = true
        val params = LinkedHashMap<String?, Any?>()
        params["accept-audio-volume"] = false
        // Passes 2000 under the recognizer's "vad.endpoint-timeout" key along with the start call.
        params["vad.endpoint-timeout"] = 2000

        val listener: SpeechRecognizerListener = HandlerRecognizerListener(handler)
        findViewById<EditText>(R.id.et_pakeywordsearch_keyword).isEnabled = false
        recognizer = SpeechRecognizer(this, listener)
        recognizer!!.start(params)
        Log.e("params", params.toString() + "1")

    }
    protected fun createSpeechHelper(): SpeechHelper {
        return ActivitySpeechHelper(this as Activity)
    }

    /**
     * The handler is created after initSpeech, so only recognizers built later by
     * startVoiceRecognition receive it. Every message it gets goes to handleRecognizerMessage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSpeech()
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                handleRecognizerMessage(msg)
            }
        }
        val intVoice = intent.getIntExtra("intvoice", 0)

        // intvoice 1 opens the screen already listening, matching what the mic button does.
        if (intVoice == 1) {
            startVoiceRecognition()
            setMode(8001)
            updateVoiceUi()
        }
    }

    override fun onDestroy() {
        // Releases any recognizer still held when the screen is destroyed without choosing a
        // keyword.
        if (recognizer != null) {
            recognizer!!.release()
            recognizer = null
        }
        Log.i(tag, "onDestory")
        super.onDestroy()
    }


    /**
     * Acts only on the IME search action and returns false for anything else. Returning false
     * after the unsupported-character check also leaves the screen open.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (CommonUtils.hasUnsupportedChar(v.text.toString())) {
                showMessage("输入信息有不支持字符！")
                return false
            }

            val dictionary = Dictionary(0, v.text.toString())

            // Blank input is not added to history but is still returned to the caller.
            if (v.text.toString().trim().isNotEmpty()) {
                val history = SearchHistoryStore(this)
                history.add(dictionary)
            }
            val data = Intent()
            data.putExtra("KeyWord", dictionary.getValue())
            setResult(Activity.RESULT_OK, data)
            releaseRecognizer()
            finish()
            return true
        }
        return false
    }
}
