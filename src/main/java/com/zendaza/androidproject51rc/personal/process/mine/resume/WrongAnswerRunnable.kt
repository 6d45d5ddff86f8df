/*
 * Advances the owning activity past the current mHelpList entry by incrementing mPosition. If an
 * entry remains, it plays that entry's sound, shows its title and hint over an emptied answer box,
 * zeroes mSeconds, and sends asr.start after 1.5 seconds. Otherwise, it hands mVoiceSpeechBean
 * back with result code 110 and finishes.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Handler
import android.widget.EditText
import android.widget.TextView
import com.zendaza.androidproject51rc.R

internal class WrongAnswerRunnable(listener: OneMinuteVoiceActivityYourListener) : Runnable {

    private val owner: OneMinuteVoiceActivity = listener.activity

    override fun run() {
        owner.mPosition++

        if (owner.mPosition < owner.mHelpList!!.size) {
            owner.StartMusic(owner.mHelpList!![owner.mPosition].type)
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    owner.asr!!.send("asr.start", owner.mJson, null, 0, 0)
                }
            }, 1500)
            owner.findViewById<TextView>(R.id.one_minute_voice_title_tv).text = owner.mHelpList!![owner.mPosition].title
            owner.findViewById<EditText>(R.id.one_minute_voice_answer_et).setText("")
            owner.findViewById<EditText>(R.id.one_minute_voice_answer_et).hint = owner.mHelpList!![owner.mPosition].hint
            owner.mSeconds = 0
        } else {
            // All questions done: return the result and close
            val intent = Intent()
            intent.putExtra("mVoiceSpeechBean", owner.mVoiceSpeechBean)
            owner.setResult(110, intent)
            owner.finish()
        }
    }
}
