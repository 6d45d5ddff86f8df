/*
 * Click handler for the WeChat entry of the share popup. If the WeChat package is installed, it
 * shares the site name, text, link and logo URL through ShareSdkUtils; otherwise it shows a toast.
 */
package com.zendaza.androidproject51rc.personal.process

import android.view.View

import cn.sharesdk.wechat.friends.Wechat

import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.ShareSdkUtils


class PaMainWeChatShareListener(private val activity: PaMainActivity,
                               private val strSiteName: String,
                               private val strShareContent: String,
                               private val shareUrl: String,
                               private val strLogoUrl: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Looks up the WeChat client by its package name.
        if (AppUtils().appIsInstall("com.tencent.mm")) {
            ShareSdkUtils.share(Wechat.NAME, strSiteName, strShareContent,
                    shareUrl,
                    strLogoUrl)
        } else {//微信没有安装
            activity.toast("您当前尚未安装微信客户端")
        }
        // Runs in both branches to close popupWindow1 and restore full background opacity; throws
        // if popupWindow1 is null.
        activity.popupWindow1!!.dismiss()
        activity.backgroundAlpha(1f)
    }

}
