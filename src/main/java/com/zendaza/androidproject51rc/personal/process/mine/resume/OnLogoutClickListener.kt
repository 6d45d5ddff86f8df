/*
 * On a click, shows the activity's loading dialog and sends the logout request, and
 * ExitLoginCallback later dismisses that dialog.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.view.View
import com.zendaza.androidproject51rc.http.personal.ApiRequest

//登出当前登录账号入口
class OnLogoutClickListener(val activity: OneMinuteCVActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mMyLoadingDialog!!.show()
        ApiRequest.exitLogin("", ExitLoginCallback(this))
    }
}
