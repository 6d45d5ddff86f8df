/*
 * Whenever the player reports an error, this logs its message and code at error level under a
 * fixed tag.
 */
package com.zendaza.androidproject51rc.personal.process.job

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.zendaza.androidproject51rc.utils.LogUtil

internal object AliPlayerErrorListener : IPlayer.OnErrorListener {
    override fun onError(errorInfo: ErrorInfo) {
        LogUtil.logE("======", "出错事件=" + errorInfo.msg + "," + errorInfo.code)
    }
}
