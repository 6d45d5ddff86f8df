/*
 * Refreshes the user's personal data through the activity for any message it receives, including
 * the polling ticks from CvListPollTask, but only while a login token is stored and the app is in
 * front.
 */
package com.zendaza.androidproject51rc.personal.process

import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

class PaMainHandler(private val activity: PaMainActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val manager = SharePreferenceManager.getInstance()
        //已登录且应用在前台时才刷新个人数据
        if (!TextUtils.isEmpty(manager.getToken()) && MyApplication.mCurrentIsFront) {
            activity.requestUserPersonData()
        }
    }
}
