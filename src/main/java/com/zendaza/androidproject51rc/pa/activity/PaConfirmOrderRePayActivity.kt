/*
 * Pays an existing order again. A tap asks PaApi.createOrder, on a background thread, for a signed
 * Alipay request, runs PayTask.payV2 on a separate thread and hands the SDK's result map to
 * payResultHandler. On Alipay status 9000 the trade number goes to PaApi.submitPayResult, and
 * postResult turns its answer into a PaPayEvent, shows a toast and closes the screen. Any other
 * status goes straight to postResult as unpaid.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.PayRequestBean
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.event.PaPayEvent
import com.zendaza.androidproject51rc.pager.utils.AlipayResult
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * Pays an unpaid order of MyOrderActivity again ("orderNum": its order number) through Alipay; the service says
 * whether it was paid (PaPayEvent status 1 paid, 2 not), then the screen closes.
 */
class PaConfirmOrderRePayActivity : MySwipeBackActivity() {
    private var orderNum = ""
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Created during construction on the main thread, so handleMessage runs there even though the
     * payment thread sends the message.
     */
    private val payResultHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            val payResult = AlipayResult(msg.obj as Map<String, String>)
            if (TextUtils.equals(payResult.resultStatus(), "9000")) {
                // Only the success status parses the result JSON. optString keeps a missing
                // out_trade_no from throwing.
                val response = JSONObject(payResult.result()).getJSONObject("alipay_trade_app_pay_response")
                reportPayResult(response.optString("out_trade_no"))
            } else {
                postResult("")
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_pa_confirm_order_repay

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        loadingDialog = LoadingDialog(this)
        orderNum = intent.getStringExtra("orderNum") ?: ""
        findViewById<TextView>(R.id.pa_repay_order_no_tv).text = "订单号：" + orderNum
        findViewById<Toolbar>(R.id.tb_repay_order_title).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.pa_repay_order_pay_tv).setOnClickListener(onClickListener)
    }

    override fun getClickListener() = View.OnClickListener {
        loadingDialog.show()
        doAsync {
            val payRequest = PayRequestBean()
            payRequest.paMainId = getIntParam("PaMainID")
            payRequest.code = getStringParam("Code")
            payRequest.orderid = orderNum
            payRequest.payMethodID = 2
            val orderInfo = PaApi.createOrder(payRequest)
            uiThread {
                loadingDialog.dismiss()
                // An empty order id in the answer means there is nothing to pay, so no payment
                // starts.
                if (orderInfo.orderid.isEmpty()) {
                    toast("订单不存在或已支付")
                } else {
                    // payV2 waits for the Alipay flow to end, so it runs on its own thread, and
                    // its result map travels back to the main thread as msg.obj.
                    Thread(Runnable {
                        val msg = Message()
                        msg.obj = PayTask(this@PaConfirmOrderRePayActivity).payV2(orderInfo.sign, true)
                        payResultHandler.sendMessage(msg)
                    }).start()
                }
            }
        }
    }

    private fun reportPayResult(outTradeNo: String) {
        doAsync {
            val result = PaApi.submitPayResult(getIntParam("PaMainID"), getStringParam("Code"), outTradeNo)
            uiThread { postResult(result) }
        }
    }

    private fun postResult(result: String) {
        val event = PaPayEvent()
        // Only the exact string "1" counts as paid. Any other answer, including the empty string
        // sent when Alipay did not succeed, gives status 2.
        event.status = if ("1" == result) 1 else 2
        event.orderNum = orderNum
        EventBus.getDefault().post(event)
        toast(if (event.status == 1) "支付成功" else "支付未完成")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
