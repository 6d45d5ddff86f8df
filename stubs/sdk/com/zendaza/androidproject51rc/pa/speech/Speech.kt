// Stand-in for the speech recognizer wrapper of the Baidu speech SDK that the gen C voice screens (keyword search,
// voice CV, voice education) call under pa.speech: speech recognition is not available here. start answers on the
// main thread with the finished status (6, final) carrying "识别错误" and the reason, so the screens show the
// message and the user types instead.
package com.zendaza.androidproject51rc.pa.speech

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

/** Receives the recognizer's status and text. */
interface SpeechRecognizerListener {
    fun onStatus(status: Int, text: String?, isFinal: Boolean)
}

/** Hands each status to the screen's handler as a Message: what = status, obj = text, arg2 = 1 when final. */
class HandlerRecognizerListener(private val handler: Handler?) : SpeechRecognizerListener {
    override fun onStatus(status: Int, text: String?, isFinal: Boolean) {
        val msg = Message.obtain(handler, status, 0, if (isFinal) 1 else 0, text)
        handler?.sendMessage(msg)
    }
}

class SpeechRecognizer(context: Context, private val listener: SpeechRecognizerListener) {
    private val main = Handler(Looper.getMainLooper())

    fun start() = start(emptyMap<String, Any>())

    fun start(params: Map<*, *>) {
        main.post { listener.onStatus(STATUS_FINISHED, "识别错误语音识别不可用，请输入文字", true) }
    }

    fun startWithParams(params: Map<*, *>) = start(params)

    fun stop() {}

    fun cancel() {}

    fun release() {}

    companion object {
        const val STATUS_FINISHED = 6
    }
}

/** The speech helper a screen creates; nothing to set up without speech recognition. */
open class SpeechHelper

class ActivitySpeechHelper(activity: Activity) : SpeechHelper()
