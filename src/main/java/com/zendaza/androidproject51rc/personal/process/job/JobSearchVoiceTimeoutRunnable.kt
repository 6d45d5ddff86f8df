/*
 * Runs 3 seconds after voice search starts, posted by JobSearchOnClickConsumer. If mVoiceIsStart
 * is still false by then, it stops the animation and rewinds it to its first frame, hides the
 * voice overlay and cancels recognition. It then returns focus to the search box and toggles the
 * soft keyboard.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import com.zendaza.androidproject51rc.R

/**
 * 3.0秒未响应超时处理
 */
internal class JobSearchVoiceTimeoutRunnable(private val consumer: JobSearchOnClickConsumer) : Runnable {

    override fun run() {
        if (!consumer.activity.mVoiceIsStart) {
            consumer.activity.animationDrawable!!.stop()
            consumer.activity.animationDrawable!!.selectDrawable(0)
            consumer.activity.findViewById<RelativeLayout>(R.id.job_search_voice_rl).visibility = View.GONE
            consumer.activity.asr!!.send("asr.cancel", null, null, 0, 0)
            consumer.activity.findViewById<EditText>(R.id.job_search_content_et).requestFocus()
            // Puts the cursor at the trimmed text length, so "java " gives position 4.
            consumer.activity.findViewById<EditText>(R.id.job_search_content_et).setSelection(consumer.activity.findViewById<EditText>(R.id.job_search_content_et).text.toString().trim().length)
            val imm = consumer.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
