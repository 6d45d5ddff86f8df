/*
 * Reacts to SoundPool load completion by starting the owning activity's question sequence: it
 * resets mPosition to 0 and, only when the loaded sample id is 10, plays the sound for entry 0,
 * then 1.5 seconds later starts mTimeUtils and sends asr.start.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.media.SoundPool
import android.os.Handler

internal class OneMinuteVoiceActivityInitView(private val owner: OneMinuteVoiceActivity) : SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {

        owner.mPosition = 0
        if (sampleId == 10){
            // Play the first prompt, then start the timer and speech recognition after a delay
            owner.StartMusic(owner.mHelpList!![owner.mPosition].type)
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    owner.mPosition = 0
                    owner.mTimeUtils!!.start()
                    owner.asr!!.send("asr.start", owner.mJson, null, 0, 0)
                }
            }, 1500)
        }

    }
}
