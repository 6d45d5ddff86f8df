/*
 * Callback for the call-authorisation request made from the chat screen. On success it closes that
 * screen's loading dialog and opens VoiceCallsActivity as the calling side, passing the chat id
 * and the returned CallsBean. On failure it closes the dialog and shows the message.
 */
package com.zendaza.androidproject51rc.personal.process.chat

import android.content.Intent

import com.zendaza.androidproject51rc.bean.CallsBean
import com.zendaza.androidproject51rc.calls.VoiceCallsActivity
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils

/**
 * 聊天中发起语音通话：取得通话授权后打开拨打方的语音通话页面
 */
internal class VideoCallResultCallback(private val activity: PaMessageDetailActivity) : OkHttpUtils.ResultCallback<CallsBean>() {
    override fun onSuccess(response: CallsBean) {
        // The host activity shows this dialog before the request; both outcomes close it.
        activity.mMyLoadingDialog!!.dismiss()
        val intent = Intent(activity, VoiceCallsActivity::class.java)
        intent.putExtra("chatId", activity.chatId)
        // false marks this side as the caller rather than the one receiving the call.
        intent.putExtra("isReceive", false)
        // 对方是企业，id 前加 "2_"，与 WebSocket 连接地址中的 source_userId 一致
        response.userInfo.userId = "2_" + response.userInfo.userId
        // The bean is put into the intent after its userId has been prefixed, so the call screen
        // gets the prefixed id.
        intent.putExtra("callBean", response)
        activity.startActivity(intent)
    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        activity.toast(msg)
    }
}
