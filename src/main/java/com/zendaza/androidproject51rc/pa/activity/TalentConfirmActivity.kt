/*
 * Runs the checkout screen for one talent item: the name, price and id come from intent extras,
 * the user picks WeChat or Alipay, and tapping pay creates an order through PaApi on a background
 * thread before handing it to the chosen payment SDK. An Alipay outcome returns through
 * PayResultHandler on the main thread. On success, payOrder asks the server for the final status,
 * posts a PaTalentConfirmEvent with status 1 or 2, and closes the screen. onCreate must set up
 * wxApi and bindWidgets must build payRequest before any click arrives, since both are
 * dereferenced with !!.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CrashApplication
import com.zendaza.androidproject51rc.bean.OrderInfoBean
import com.zendaza.androidproject51rc.bean.PayTalentRequestBean
import com.zendaza.androidproject51rc.pa.event.PaTalentConfirmEvent
import com.zendaza.androidproject51rc.pager.utils.AlipayResult
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.AppConfig
import com.zendaza.androidproject51rc.widget.AppInstallChecker
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

class TalentConfirmActivity : MySwipeBackActivity() {

    /**
     * Built once in bindWidgets, then changed by the pay-method clicks. The !! uses elsewhere
     * depend on bindWidgets having already run.
     */
    private var payRequest: PayTalentRequestBean? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created and registered with the app id in onCreate; sendWechatPayRequest relies on that.
     */
    private var wxApi: IWXAPI? = null

    /**
     * These three values come from the intent. They fill the labels and payRequest, are saved to
     * preferences after order creation, and are copied into every PaTalentConfirmEvent this screen
     * posts.
     */
    private var talentName = ""
    private var talentPrice = ""
    private var talentId = ""


    /**
     * Handles the two method rows and the pay button. The two row clicks only change local state;
     * the pay button starts the order and payment flow.
     */
    private inner class PayMethodClickListener : View.OnClickListener{
        override fun onClick(view: View) {
            when(view.id){
                R.id.talent_confirm_pay_wechat_rl -> {
                    // payMethodID 1 means WeChat and 2 means Alipay, as the branch after order
                    // creation shows. The icons are swapped so that only one method appears
                    // selected.
                    payRequest!!.payMethodID = 1
                    findViewById<ImageView>(R.id.talent_confirm_pay_wechat_iv).setImageResource(R.drawable.icon_order_selected)
                    findViewById<ImageView>(R.id.talent_confirm_pay_alipay_iv).setImageResource(R.drawable.icon_order_unselected)
                }

                R.id.talent_confirm_pay_alipay_rl -> {
                    payRequest!!.payMethodID = 2
                    findViewById<ImageView>(R.id.talent_confirm_pay_wechat_iv).setImageResource(R.drawable.icon_order_unselected)
                    findViewById<ImageView>(R.id.talent_confirm_pay_alipay_iv).setImageResource(R.drawable.icon_order_selected)
                }

                R.id.talent_confirm_pay_tv -> {
                    // This is set true here, but nothing in this class sets it back.
                    CrashApplication.isPayProcessing = true
                    loadingDialog!!.show()
                    this@TalentConfirmActivity.doAsync {
                        // The stored keys are cleared first, so they hold nothing from an earlier
                        // order while the new one is being created.
                        saveString("PayorderID", "")
                        saveString("AssessTypeID", "")
                        saveString("price", "")
                        saveString("name", "")
                        // The network call runs off the main thread. Its result is only used
                        // inside uiThread, where the views and toasts are touched.
                        val orderInfoBean = PaApi.createOrder(payRequest!!)
                        uiThread {
                            loadingDialog!!.dismiss()
                            saveString("PayorderID", orderInfoBean.orderid)
                            saveString("AssessTypeID", talentId)
                            saveString("price", talentPrice)
                            saveString("name", talentName)
                            // With method 1, if the package checked here is missing, only a toast
                            // appears and no payment starts. Any method other than 1 or 2 does
                            // nothing after the order is created.
                            if (payRequest!!.payMethodID == 1){
                                if (AppInstallChecker.isAppInstalled("com.tencent.mm")){
                                    sendWechatPayRequest(orderInfoBean)
                                }else{
                                    toast("请安装微信客户端后支付")
                                }
                            }else if (payRequest!!.payMethodID == 2){
                                payWithAlipay(orderInfoBean)
                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * Copies the server's signed order fields into a PayReq and sends it. This method does not
     * wait for or receive the payment outcome.
     */
    private fun sendWechatPayRequest(bean: OrderInfoBean) {
        val payReq = PayReq()
        payReq.appId = bean.appId
        payReq.partnerId = bean.partnerId
        payReq.prepayId = bean.prepayId
        payReq.packageValue = bean.packageValue
        payReq.nonceStr = bean.nonceStr
        payReq.timeStamp = bean.timeStamp
        payReq.sign = bean.sign

        wxApi!!.sendReq(payReq)
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread. The result
     * map is forwarded with what = 1 so it can be handled on the main thread.
     */
    private fun payWithAlipay(bean: OrderInfoBean) {
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(bean.sign, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            payResultHandler.sendMessage(msg)
        }
        val alipayThread = Thread(payRunnable)
        alipayThread.start()

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread.
     */
    private val payResultHandler = PayResultHandler()

    private inner class PayResultHandler: Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                1 -> {
                    // AlipayResult wraps the raw map returned by payV2. The cast is unchecked.
                    val payResult = AlipayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // Alipay reported success; confirm the order with the server
                    if (TextUtils.equals(resultStatus, "9000")){
                        try {
                            var orderNum = ""
                            // The result JSON nests the trade data under this key. If out_trade_no
                            // is missing, orderNum stays "" and payOrder is still called with it.
                            // If a JSONException is thrown, no event is posted and the screen
                            // stays open.
                            val jsonObject = JSONObject(resultInfo).getJSONObject("alipay_trade_app_pay_response")
                            if (jsonObject.has("out_trade_no")){
                                orderNum = jsonObject.getString("out_trade_no")
                            }
                            payOrder(orderNum)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }else {
                        // Any status other than the success code counts as a failure. A status-2
                        // event is posted and the screen closes without asking the server.
                        val event = PaTalentConfirmEvent()
                        event.status = 2
                        event.talentId = talentId
                        event.talentPrice = talentPrice
                        event.talentName = talentName
                        EventBus.getDefault().post(event)
                        this@TalentConfirmActivity.finish()
                    }
                }
            }
        }
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first IPv4
     * address that is not loopback. For example, with only a loopback interface and one Wi-Fi
     * interface, it returns the Wi-Fi IPv4 address. It returns null if nothing matches or the
     * enumeration throws SocketException.
     */
    fun getLocalIpAddress(): String? {
        try {
            for (en in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (enAddress in Collections.list(en.getInetAddresses())) {
                    if (!enAddress.isLoopbackAddress && enAddress is Inet4Address) {
                        val ipAddress = enAddress.getHostAddress().toString()
                        return ipAddress
                    }
                }
            }
        } catch (ex:SocketException) {
            ex.printStackTrace()
        }
        return null;
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_talent_confirm
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        loadingDialog = LoadingDialog(this)

        // The extras are read under the keys "name", "price" and "id". The price is used as
        // received, both for display and as payMoney.
        talentName = intent.getStringExtra("name")
        talentPrice = intent.getStringExtra("price")
        talentId = intent.getStringExtra("id")

        val nameTv = findViewById<TextView>(R.id.talent_confirm_name_tv)
        nameTv.text = talentName

        val priceTv = findViewById<TextView>(R.id.talent_confirm_price_tv)
        // The same price string is shown twice with a yuan prefix; it is not formatted or
        // converted.
        priceTv.text = "￥$talentPrice"

        val payPriceTv = findViewById<TextView>(R.id.talent_confirm_pay_price_tv)
        payPriceTv.text = "￥$talentPrice"

        // orderType carries the talent id. The user's PaMainID and Code come from saved
        // preferences, and WeChat (1) is the default method.
        payRequest = PayTalentRequestBean()
        payRequest!!.paMainId = getSavedInt("PaMainID")
        payRequest!!.code = getSavedString("Code")
        payRequest!!.orderType = talentId
        payRequest!!.payMoney = talentPrice
        payRequest!!.mobileIP = getLocalIpAddress()
        payRequest!!.payMethodID = 1

        // All three views share the listener passed in, so PayMethodClickListener tells them apart
        // by view id.
        findViewById<RelativeLayout>(R.id.talent_confirm_pay_wechat_rl).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.talent_confirm_pay_alipay_rl).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.talent_confirm_pay_tv).setOnClickListener(onClickListener)

        findViewById<android.support.v7.widget.Toolbar>(R.id.talent_assessmentr_confirm_title).setNavigationOnClickListener {
            this@TalentConfirmActivity.finish()
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return PayMethodClickListener()
    }

    /**
     * Asks the server for the payment status of the Alipay trade number. Only the exact string "1"
     * counts as success; any other result becomes status 2.
     */
    fun payOrder(mOrderNum: String) {
        doAsync {
            val paMainId = getSavedInt("PaMainID")
            val code = getSavedString("Code")
            val resultStatus = PaApi.queryPayResult(paMainId, code, mOrderNum)
            uiThread {
                val event = PaTalentConfirmEvent()
                if ("1" == resultStatus) {
                    event.status = 1
                    toast("支付成功")
                } else {
                    event.status = 2
                    toast("支付失败")
                }
                event.talentId = talentId
                event.talentPrice = talentPrice
                event.talentName = talentName
                // Posting also reaches this activity's own subscriber, which finishes it. The
                // explicit finish covers the same outcome.
                EventBus.getDefault().post(event)
                this@TalentConfirmActivity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy, so the subscriber is active for the whole
        // life of the activity.
        EventBus.getDefault().register(this)

        wxApi = WXAPIFactory.createWXAPI(this, null)
        wxApi!!.registerApp(AppConfig.WechatAppIds.appId)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Any PaTalentConfirmEvent posted while this screen is registered closes it, whatever the
     * event's status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paTalentConfirmEvent(event: PaTalentConfirmEvent){
        this.finish()
    }

}
