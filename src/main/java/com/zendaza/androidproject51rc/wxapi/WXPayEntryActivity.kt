/*
 * Receives WeChat Pay results and turns each handled result into a PayStatusEvent posted on the
 * default EventBus. onCreate builds the IWXAPI for the configured app id and passes the launching
 * intent to handleIntent, which calls back onReq or onResp on this activity. onNewIntent does the
 * same for intents that reach an instance that is already running. onResp acts only on pay
 * responses, maps error codes 0, -1 and -2 to an event, then finishes the activity.
 */
package com.zendaza.androidproject51rc.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent
import com.zendaza.androidproject51rc.utils.MyContant
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var mIWXAPI: IWXAPI? = null
    private lateinit var setting: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setting = getSharedPreferences("settings", Context.MODE_PRIVATE)
        mIWXAPI = WXAPIFactory.createWXAPI(this, MyContant.WXPayContant.WX_APP_ID)
        mIWXAPI!!.handleIntent(getIntent(), this)
    }

    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps later getIntent calls in step with the intent just
        // handled.
        setIntent(intent)
        mIWXAPI!!.handleIntent(intent, this)
    }

    // 微信发送的请求将回调到onReq方法
    override fun onReq(req: BaseReq) {
    }

    // 发送到微信请求的响应结果将回调到onResp方法
    override fun onResp(resp: BaseResp) {
        // Responses to other commands, and pay results with codes other than 0, -1 or -2, post no
        // event and leave the activity open.
        if (resp.type === ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode === 0) {
                // 支付成功
                val event: PayStatusEvent =
                    PayStatusEvent()
                // Success sets status 1 and paResultQueue 1. Failure and cancel share
                // paResultQueue 2 and differ only by status 2 or 3, so subscribers must read
                // status to tell them apart.
                event.status = 1
                event.paResultQueue = 1
                EventBus.getDefault().post(event)

                finish()
            } else if (resp.errCode === -1) {
                // 支付失败
                val event: PayStatusEvent =
                    PayStatusEvent()
                event.status = 2
                event.paResultQueue = 2
                EventBus.getDefault().post(event)

                finish()
            } else if (resp.errCode === -2) {
                // 取消支付
                val event: PayStatusEvent =
                    PayStatusEvent()
                event.status = 3
                event.paResultQueue = 2
                EventBus.getDefault().post(event)

                finish()
            }
        }
    }

    fun toast(msg: String) {
        val toast: Toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
