/*
 * Click handler that shares the given site name, content, link and logo to WeChat Moments through
 * ShareSdkUtils when the client package is installed, otherwise shows a toast, and in both cases
 * closes the activity's popup and restores full window opacity.
 */
package com.zendaza.androidproject51rc.personal.process

import android.view.View
import cn.sharesdk.wechat.moments.WechatMoments
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.ShareSdkUtils

class PaMainWeChatFriendShareListener(private val activity: PaMainActivity, private val strSiteName: String, private val strShareContent: String, private val shareUrl: String, private val strLogoUrl: String) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!AppUtils().appIsInstall("com.tencent.mm")) activity.toast("您当前尚未安装微信客户端")
        else ShareSdkUtils.share(WechatMoments.NAME, strSiteName, strShareContent, shareUrl, strLogoUrl)
        activity.popupWindow1!!.dismiss()
        activity.backgroundAlpha(1f)
    }
}
