/*
 * Logs three buffering events at error level under one tag: buffering start, each progress update
 * with its percent and kbps, and buffering end. Being a class rather than an object, it must be
 * instantiated before it is registered.
 */
package com.zendaza.androidproject51rc.personal.process.job

import com.aliyun.player.IPlayer
import com.zendaza.androidproject51rc.utils.LogUtil

class AliPlayerLoadingStatusListener : IPlayer.OnLoadingStatusListener {
    override fun onLoadingBegin() {
        LogUtil.logE("======", "缓冲开始")
    }

    override fun onLoadingProgress(percent: Int, kbps: Float) {
        LogUtil.logE("======", "缓冲进度=percent=" + percent +",kbps=" + kbps)
    }

    override fun onLoadingEnd() {
        LogUtil.logE("======", "缓冲结束")
    }
}
