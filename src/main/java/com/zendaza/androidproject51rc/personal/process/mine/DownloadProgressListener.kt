/*
 * Shows attachment download progress on a button, posting every update through a main-looper
 * Handler so the button is only changed on the UI thread; success itself changes nothing.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Handler
import android.os.Looper
import android.widget.Button

import com.zendaza.androidproject51rc.utils.FileDownloadUtil

import java.io.File

/**
 * 下载附件时调用接口
 */
internal class DownloadProgressListener(private val downloadButton: Button) :
    FileDownloadUtil.OnDownloadListener {
    override fun onDownloadSuccess(file: File) {
    }

    override fun onDownloading(progress: Int) {
        Handler(Looper.getMainLooper()).post {
            // Progress 100 switches to the finished text; any other value, e.g. 42, shows
            // "已下载：42%".
            if (progress == 100) {
                downloadButton.text = "下载完成，打开文件"
            } else {
                downloadButton.text = "已下载：" + progress + "%"
            }
        }
    }

    override fun onDownloadFailed(e: Exception) {
        Handler(Looper.getMainLooper()).post { downloadButton.text = "下载失败" }
    }
}
