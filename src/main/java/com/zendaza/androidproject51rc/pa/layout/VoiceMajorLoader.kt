package com.zendaza.androidproject51rc.pa.layout

import com.zendaza.androidproject51rc.bean.Dictionary
import android.content.Intent
import com.zendaza.androidproject51rc.pa.api.PaApi
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Takes the voice result intent; the !! on data throws if it is null.
 */
internal class VoiceMajorLoader(private val layout: PaOneMinuteLayout, private val data: Intent?) : (AnkoAsyncContext<PaOneMinuteLayout>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<PaOneMinuteLayout>) {
        // Look up the major from the name given by voice input and pass it on to the layout
        val majorId = Ref.ObjectRef<ArrayList<Dictionary>?>()
        // The major id is looked up by the spoken name and passed to ApplyMajorId in a shared Ref
        // holder.
        majorId.element = PaApi.getMajorIdByName(data!!.getStringExtra("majornameVoice"))
        p1.uiThread(ApplyMajorId(layout, majorId.element))
    }

}
