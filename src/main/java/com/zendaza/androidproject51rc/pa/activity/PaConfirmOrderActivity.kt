/*
 * Shows a paid package's order confirmation screen. It loads the order's resumes and vouchers from
 * PaApi, lets the user pick one complete resume, one voucher and WeChat or Alipay, then creates
 * the order and hands it to the chosen payment SDK. bindWidgets reads the intent extras and starts
 * loadConfirmOrder. Its main-thread callback fills orderBean, cvMainId, discountId, payPrice and
 * the resumeNPerfect flags, which the click listener later reads and changes. Tapping pay runs
 * submitOrder, which copies those fields into payRequest on a background thread and then calls
 * sendWechatPay or launchAlipayPay. The Alipay result returns through PayResultHandler to
 * reportPayResult, which posts a PaPayEvent; any PaPayEvent on the bus closes the screen.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.CrashApplication
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.OrderInfoBean
import com.zendaza.androidproject51rc.bean.PaConfirmOrderBean
import com.zendaza.androidproject51rc.bean.PayRequestBean
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.event.PaPayEvent
import com.zendaza.androidproject51rc.pager.utils.AlipayResult
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.AppConfig
import com.zendaza.androidproject51rc.widget.AppInstallChecker
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

/**
 * @description         多简历支付确认订单
 */
class PaConfirmOrderActivity : MySwipeBackActivity() {

    /**
     * Shown by both loadConfirmOrder and submitOrder. loadConfirmOrder dismisses it once data
     * arrives. The dialog shown by submitOrder is never dismissed there, so only onResume closes
     * it, when it finds the dialog still showing.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Created in bindWidgets with payMethodID 2 (Alipay) as the default. The two payment rows
     * switch payMethodID between 1 (WeChat) and 2 (Alipay). submitOrder fills every other field
     * just before creating the order, so the field values always match the selection at tap time.
     */
    private var payRequest: PayRequestBean?=null

    /**
     * WeChat SDK handle, created and registered with AppConfig's app id in bindWidgets; only
     * sendWechatPay uses it afterwards.
     */
    private var wxApi : IWXAPI? = null

    /**
     * Id of the selected voucher, sent with the order as the discount id. It keeps 0 when the
     * loaded order has no vouchers, because only loadConfirmOrder and the voucher rows assign it.
     */
    private var discountId : Int = 0
    // 简历1是否完整,简历2是否完整,简历3是否完整
    private var resume1Perfect = false
    private var resume2Perfect = false
    private var resume3Perfect = false




    /**
     * Result of loadOrderDetail, assigned even when null. The resume and voucher click branches
     * index into its mCvMainInfo and mDiscountInfo lists.
     */
    private var orderBean : PaConfirmOrderBean? = null

    private val dicManagerOne = DicManager()
    private val dicManagerTwo = DicManager()
    private val dicManagerThree = DicManager()


    /**
     * Read from the intent in bindWidgets. loadConfirmOrder sends it to fetch the order detail,
     * and submitOrder sends it as the order type.
     */
    private var orderService = ""
    private var orderName = ""
    /**
     * List price string from the intent. payPrice is derived from it by subtracting the chosen
     * voucher's money.
     */
    private var nowPrice = ""
    /**
     * Starts as the resume id passed in. loadConfirmOrder and the resume rows replace it with the
     * id of the complete resume currently selected, and the pay button refuses to continue while
     * it is empty.
     */
    private var cvMainId = ""
    /**
     * Amount sent as payMoney. When a voucher applies, it is a two-decimal string computed by
     * loadConfirmOrder or a voucher row; otherwise it is nowPrice copied unchanged.
     */
    private var payPrice = ""

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to that looper. handleMessage therefore runs on the main thread even though
     * launchAlipayPay sends from a worker thread.
     */
    private val payResultHandler = PayResultHandler()

    private var dicValueOne = ""
    private var dicValueTwo = ""
    private var dicValueThree = ""
    private var dicPositionOne = -1
    private var dicPositionTwo = -1
    private var dicPositionThree = -1

    /**
     * Receives the map returned by PayTask.payV2 from launchAlipayPay's worker thread. Only what
     * == 1 is handled, which is the code launchAlipayPay sets; other codes are ignored.
     */
    private inner class PayResultHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                1 ->{
                    @Suppress("UNCHECKED_CAST")
                    val payResult = AlipayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result()

                    val resultStatus = payResult.resultStatus()
                    // Only result status "9000" goes on to report to the server. Any other status
                    // posts a PaPayEvent with status 2 and closes the screen without contacting
                    // the server.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 需要返回给服务器验证签名
                        try {
                            // resultInfo is parsed as JSON, and the out trade number is read from
                            // the nested alipay_trade_app_pay_response object. If that key is
                            // missing the number stays "", and reportPayResult still runs with the
                            // empty string.
                            val jsonObject = JSONObject(resultInfo)
                            val resultObject = jsonObject.getJSONObject("alipay_trade_app_pay_response")
                            var outTradeNo = ""
                            if (resultObject.has("out_trade_no")) {
                                outTradeNo = resultObject.getString("out_trade_no")
                            }
                            reportPayResult(outTradeNo)

                        }catch (e : JSONException){
                            // If the text is not JSON or lacks the nested object, nothing is
                            // reported or posted and the screen stays open.
                            e.printStackTrace()
                        }

                    } else {
                        val event =  PaPayEvent()
                        event.status = 2
                        EventBus.getDefault().post(event)
                        finish()
                    }
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.genc_activity_pa_confirm_order
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        // 注册微信
        wxApi = WXAPIFactory.createWXAPI(this, null)
        // The app must be registered with its id before sendReq is used in sendWechatPay.
        wxApi!!.registerApp(AppConfig.WechatAppIds.appId)
        // 加载框
        progressDialog = LoadingDialog(this)
        // These extras must be read before loadConfirmOrder runs below. It sends orderService and
        // matches cvMainId against the loaded resumes. progressDialog must also already exist,
        // because loadConfirmOrder shows it through !!.
        orderService = intent.getStringExtra("orderService")
        orderName = intent.getStringExtra("orderName")
        nowPrice = intent.getStringExtra("nowPrice")
        cvMainId = intent.getStringExtra("cvMainId")

        // Title and list price are shown at once from the extras. The payable price appears only
        // after loadConfirmOrder has applied any voucher.
        findViewById<TextView>(R.id.pa_confirm_order_title_tv).text = "套餐：" + orderName
        findViewById<TextView>(R.id.pa_confirm_order_price_tv).text = "￥" + nowPrice

        loadConfirmOrder()

        // Created after the load has started but before any click can occur. The !! uses in the
        // listener and in submitOrder depend on this.
        payRequest = PayRequestBean()
        // 支付宝
        payRequest!!.payMethodID = 2


        // Back navigation closes the screen without posting any PaPayEvent.
        findViewById<Toolbar>(R.id.tb_confirm_order_title).setNavigationOnClickListener({
            finish()
        })


        // Every clickable row shares the one listener built by getClickListener, which dispatches
        // by view id.
        findViewById<LinearLayout>(R.id.pa_confirm_order_wechat_ll).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.pa_confirm_order_alipay_ll).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume1_ll).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume2_ll).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume3_ll).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.pa_confirm_order_go_pay_tv).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq1_ll).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq2_ll).setOnClickListener(onClickListener)



    }

    override fun getClickListener(): View.OnClickListener {
        // Each selection row updates the shared state fields and swaps the selected and unselected
        // icons, so one row per group shows as selected. Nothing reaches the server until the pay
        // button runs submitOrder.
        return View.OnClickListener { view ->
            when(view.id){
                // Choosing a payment method changes only payMethodID and the two icons.
                R.id.pa_confirm_order_alipay_ll -> {
                    payRequest!!.payMethodID = 2
                    findViewById<ImageView>(R.id.pa_confirm_order_wechat_iv).imageResource = R.drawable.icon_order_unselected
                    findViewById<ImageView>(R.id.pa_confirm_order_alipay_iv).imageResource = R.drawable.icon_order_selected
                }
                R.id.pa_confirm_order_wechat_ll -> {
                    payRequest!!.payMethodID = 1
                    findViewById<ImageView>(R.id.pa_confirm_order_wechat_iv).imageResource = R.drawable.icon_order_selected
                    findViewById<ImageView>(R.id.pa_confirm_order_alipay_iv).imageResource = R.drawable.icon_order_unselected
                }
                R.id.pa_confirm_order_resume1_ll -> {
                    // resume1Perfect becomes true only in loadConfirmOrder, after orderBean holds
                    // an entry at index 0, so the index below exists. An incomplete resume only
                    // shows a toast and keeps the previous selection.
                    if (resume1Perfect) {
                        cvMainId = orderBean!!.mCvMainInfo[0].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_selected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_unselected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_unselected

                        // 判断是否有隐身简历
                        if(orderBean!!.mCvMainInfo[0].isIscvHidden){
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    }else{
                        this.toast("不完整简历不可置顶")
                    }
                }
                R.id.pa_confirm_order_resume2_ll -> {
                    // Same rule as the first row, for index 1. resume2Perfect is true only when
                    // the loaded list has a second entry.
                    if (resume2Perfect) {
                        cvMainId = orderBean!!.mCvMainInfo[1].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_unselected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_selected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_unselected

                        // 判断是否有隐身简历
                        if (orderBean!!.mCvMainInfo[1].isIscvHidden) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    } else {
                        this.toast("不完整简历不可置顶")
                    }
                }
                R.id.pa_confirm_order_resume3_ll -> {
                    // Same rule, for index 2, guarded by resume3Perfect.
                    if (resume3Perfect) {
                        cvMainId = orderBean!!.mCvMainInfo[2].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_unselected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_unselected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_selected

                        // 判断是否有隐身简历
                        if (orderBean!!.mCvMainInfo[2].isIscvHidden) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    } else {
                        this.toast("不完整简历不可置顶")
                    }
                }
                R.id.pa_confirm_order_resume_djq1_ll -> {
                    // Example: nowPrice "30" and voucher money "10" give 30.0 - 10.0 = 20.0,
                    // formatted as "20.00" and shown as "￥20". A result such as "25.50" has no
                    // ".00" and is shown as is. 0.00 is passed as the default for each string
                    // conversion.
                    discountId = orderBean!!.mDiscountInfo[0].id
                    payPrice = String.format("%.2f",(CommonUtils.toDoubleOrDefault(nowPrice,0.00)-CommonUtils.toDoubleOrDefault(orderBean!!.mDiscountInfo[0].money,0.00)))
                    if(payPrice.contains(".00")){
                        findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + payPrice.replace(".00","")
                    }else{
                        findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + payPrice
                    }
                    findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).imageResource = R.drawable.icon_order_selected
                    findViewById<ImageView>(R.id.pa_confirm_order_resume_djq2_iv).imageResource = R.drawable.icon_order_unselected
                }
                R.id.pa_confirm_order_resume_djq2_ll -> {
                    // Same computation with the second voucher. loadConfirmOrder shows this row
                    // only when there are two or more vouchers.
                    discountId = orderBean!!.mDiscountInfo[1].id
                    payPrice = String.format("%.2f",(CommonUtils.toDoubleOrDefault(nowPrice,0.00) - CommonUtils.toDoubleOrDefault(orderBean!!.mDiscountInfo[1].money,0.00)))
                    if(payPrice.contains(".00")){
                        findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + payPrice.replace(".00","")
                    }else{
                        findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + payPrice
                    }
                    findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).imageResource = R.drawable.icon_order_unselected
                    findViewById<ImageView>(R.id.pa_confirm_order_resume_djq2_iv).imageResource = R.drawable.icon_order_selected
                }
                R.id.pa_confirm_order_go_pay_tv -> {
                    // Pay stops here while no resume id is set.
                    if("" == cvMainId){
                        this.toast("当前没有完整简历可以置顶，请完善简历")
                        return@OnClickListener
                    }

                    // CrashApplication.isPaying is cleared on each tap that passes the resume
                    // check, before the WeChat client check.
                    CrashApplication.isPaying = false
                    // 微信支付需要已安装微信客户端
                    if(payRequest!!.payMethodID == 1 && !AppInstallChecker.isAppInstalled("com.tencent.mm")){
                        this.toast("请安装微信客户端后支付")
                        return@OnClickListener
                    }
                    submitOrder()
                }

            }
        }
    }

    /**
     * 上报支付结果
     */
    fun reportPayResult(mOrderNum : String){
        // Sends PaMainID, Code and the trade number off the main thread. A reply of "1" posts
        // status 1 with orderNum, and any other reply posts status 2. The post happens on the main
        // thread, so this activity's own paConfirmOrderEvent receives it and also calls finish.
        doAsync {
            val submitResult = PaApi.submitPayResult(getIntParam("PaMainID"),getStringParam("Code"),mOrderNum)
            uiThread {
                val event =  PaPayEvent()
                if("1" == submitResult){
                    event.status = 1
                    event.orderNum = mOrderNum
                }else{
                    event.status = 2
                }
                EventBus.getDefault().post(event)
                finish()
            }
        }
    }

    /**
     * 提交订单并发起支付
     */
    private fun submitOrder(){
        // This dialog is not dismissed in submitOrder. onResume closes it when the activity
        // returns to the foreground, for example after the payment app.
        progressDialog!!.show()
        doAsync {
            // Fields are copied at tap time, so the current resume, voucher, price and order type
            // are what get sent. The order id is left blank for createOrder.
            payRequest!!.setPaMainId(getIntParam("PaMainID"))
            payRequest!!.setCode(getStringParam("Code"))
            payRequest!!.setCvmainId(cvMainId)
            // May be null when getLocalIpAddress finds no non-loopback IPv4 address.
            payRequest!!.setMobileIP(getLocalIpAddress())
            payRequest!!.setOrderid("")
            payRequest!!.setOrderType(orderService)
            payRequest!!.setPayMoney(payPrice)
            payRequest!!.setDiscountID(discountId)
            // The stored PayorderID and orderName are cleared before the request and refilled on
            // the main thread afterwards. While the call is in flight they never hold a previous
            // order's values.
            setStringParam("PayorderID", "")
            setStringParam("orderName", "")
            val orderInfo = PaApi.createOrder(payRequest!!)
            uiThread {
                setStringParam("orderName", orderName)
                setStringParam("PayorderID", orderInfo.orderid)
                // The branch follows payMethodID; a value other than 1 or 2 starts no payment.
                if (payRequest!!.payMethodID == 1) {
                    sendWechatPay(orderInfo)
                } else if (payRequest!!.payMethodID == 2) {
                    launchAlipayPay(orderInfo)
                }
            }
        }
    }

    /**
     * 微信下单
     */
    private fun sendWechatPay(orderInfo : OrderInfoBean){
        // Copies the seven signed fields from orderInfo into a PayReq and hands it to the WeChat
        // SDK. Nothing here waits for the payment outcome; the screen reacts later only through
        // paConfirmOrderEvent.
        val req = PayReq()
        req.appId                   = orderInfo.appId
        req.partnerId               = orderInfo.partnerId
        req.prepayId                = orderInfo.prepayId
        req.packageValue            = orderInfo.packageValue
        req.nonceStr                = orderInfo.nonceStr
        req.timeStamp               = orderInfo.timeStamp
        req.sign                    = orderInfo.sign
        wxApi!!.sendReq(req)
    }

    /**
     * 启动支付宝支付
     */
    private fun launchAlipayPay(orderInfo: OrderInfoBean){
        // payV2 waits for the Alipay flow to finish, so it runs on a new thread instead of the
        // main thread. orderInfo.sign is passed as the order string, and the returned map reaches
        // payResultHandler as what 1.
        val runnable = Runnable {
            val alipay = PayTask(this@PaConfirmOrderActivity)
            val result = alipay.payV2(orderInfo.sign, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            payResultHandler.sendMessage(msg)
        }
        Thread(runnable).start()
    }

    /**
     * 获取ip地址
     */
    fun getLocalIpAddress(): String? {
        // Walks each network interface and its addresses in enumeration order and returns the
        // first IPv4 address that is not loopback. An interface holding only a loopback address is
        // skipped. Returns null when nothing qualifies or when listing the interfaces throws
        // SocketException.
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.hostAddress.toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }

        return null
    }

    fun loadConfirmOrder(){
        // The dialog covers the load and is dismissed first thing in the main-thread callback,
        // whether or not data came back.
        progressDialog!!.show()
        doAsync {
            val confirmOrder = PaApi.loadOrderDetail(getIntParam("PaMainID"),getStringParam("Code"),orderService)
            uiThread {
                progressDialog!!.dismiss()
                // orderBean is assigned before the null check. A failed load leaves it null and
                // the resume and voucher sections unfilled.
                orderBean = confirmOrder
                if(null!= confirmOrder){
                    var cvPosition = -1
                    // First pass keeps the resume passed in through cvMainId, but only if it is
                    // complete (perfectType 1). Example: ids [a, b, c] with b complete and
                    // cvMainId "b" gives cvPosition 1.
                    for (i in 0..(confirmOrder.mCvMainInfo.size-1)) {
                        if(cvMainId == confirmOrder.mCvMainInfo[i].id && confirmOrder.mCvMainInfo[i].perfectType == 1){
                            cvPosition = i
                            break
                        }
                    }

                    // Positions 0 to 2 map to the three fixed resume rows, and the selection work
                    // mirrors the matching click branches.
                    if(cvPosition == 0){
                        cvMainId = confirmOrder.mCvMainInfo[0].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_selected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_unselected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_unselected

                        // 判断是否有隐身简历
                        if(confirmOrder.mCvMainInfo[0].isIscvHidden){
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    }else if(cvPosition == 1){
                        cvMainId = confirmOrder.mCvMainInfo[1].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_unselected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_selected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_unselected

                        // 判断是否有隐身简历
                        if (confirmOrder.mCvMainInfo[1].isIscvHidden) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    }else if(cvPosition == 2){
                        cvMainId = confirmOrder.mCvMainInfo[2].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_unselected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_unselected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_selected

                        // 判断是否有隐身简历
                        if (confirmOrder.mCvMainInfo[2].isIscvHidden) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    }else{

                        // Fallback when the passed resume is missing or incomplete: the first
                        // complete resume among the first three is selected, and break stops at
                        // the first match. If none is complete, cvMainId keeps its previous value
                        // and no row is marked here.
                        for (i in 0..(confirmOrder.mCvMainInfo.size - 1)) {
                            if (confirmOrder.mCvMainInfo[i].perfectType == 1) {
                                if (i == 0) {
                                    cvMainId = confirmOrder.mCvMainInfo[0].id
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_selected
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_unselected
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_unselected

                                    // 判断是否有隐身简历
                                    if (confirmOrder.mCvMainInfo[0].isIscvHidden) {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                                    }
                                    break
                                } else if (i == 1) {
                                    cvMainId = confirmOrder.mCvMainInfo[1].id
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_unselected
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_selected
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_unselected

                                    // 判断是否有隐身简历
                                    if (confirmOrder.mCvMainInfo[1].isIscvHidden) {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                                    }
                                    break

                                } else if (i == 2) {
                                    cvMainId = confirmOrder.mCvMainInfo[2].id
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).imageResource = R.drawable.icon_order_unselected
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).imageResource = R.drawable.icon_order_unselected
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).imageResource = R.drawable.icon_order_selected

                                    // 判断是否有隐身简历
                                    if (confirmOrder.mCvMainInfo[2].isIscvHidden) {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                                    }
                                    break
                                }
                                break

                            }
                        }

                    }


                    // Resume rows and the two dividers between them are shown to match a list size
                    // of 1 to 3. Any other size leaves their visibility unchanged.
                    if(confirmOrder.mCvMainInfo.size == 1){
                        // 简历布局设置
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume1_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume2_ll).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume3_ll).visibility = View.GONE

                        findViewById<TextView>(R.id.pa_confirm_order_line1_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.pa_confirm_order_line2_tv).visibility = View.GONE
                    }else if(confirmOrder.mCvMainInfo.size == 2){
                        // 简历布局设置
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume1_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume2_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume3_ll).visibility = View.GONE

                        findViewById<TextView>(R.id.pa_confirm_order_line1_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line2_tv).visibility = View.GONE
                    }else if(confirmOrder.mCvMainInfo.size == 3){
                        // 简历布局设置
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume1_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume2_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume3_ll).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.pa_confirm_order_line1_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line2_tv).visibility = View.VISIBLE

                    }


                    // Sets each row's title and its resumeNPerfect flag. An incomplete row
                    // (perfectType 0) gets "(不完整)" appended and its selection icon hidden, so it
                    // cannot appear selected. Other perfectType values change nothing.
                    for (i in 0..(confirmOrder.mCvMainInfo.size - 1)) {


                        val cvInfo = confirmOrder.mCvMainInfo[i]
                        if (i == 0) {
                            if (cvInfo.perfectType == 0) {
                                findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).visibility = View.GONE
                                resume1Perfect = false
                                findViewById<TextView>(R.id.pa_confirm_order_resume1_title_tv).text = cvInfo.name + "(不完整)"
                            } else if (cvInfo.perfectType == 1) {
                                resume1Perfect = true
                                findViewById<TextView>(R.id.pa_confirm_order_resume1_title_tv).text = cvInfo.name
                            }
                        }
                        if (i == 1) {
                            if (cvInfo.perfectType == 0) {
                                findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).visibility = View.GONE
                                resume2Perfect = false
                                findViewById<TextView>(R.id.pa_confirm_order_resume2_title_tv).text = cvInfo.name + "(不完整)"
                            } else if (cvInfo.perfectType == 1) {
                                resume2Perfect = true
                                findViewById<TextView>(R.id.pa_confirm_order_resume2_title_tv).text = cvInfo.name
                            }
                        }
                        if (i == 2) {
                            if (cvInfo.perfectType == 0) {
                                findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).visibility = View.GONE
                                resume3Perfect = false
                                findViewById<TextView>(R.id.pa_confirm_order_resume3_title_tv).text = cvInfo.name + "(不完整)"
                            } else if (cvInfo.perfectType == 1) {
                                resume3Perfect = true
                                findViewById<TextView>(R.id.pa_confirm_order_resume3_title_tv).text = cvInfo.name
                            }
                        }
                    }


                    // 设置支付采取哪一个代金券
                    if(confirmOrder.mDiscountInfo.size > 0){
                        // The first voucher is preselected: its id becomes discountId and its
                        // money is subtracted, as in the djq1 click branch.
                        discountId = confirmOrder.mDiscountInfo[0].id

                        findViewById<TextView>(R.id.pa_confirm_order_resume_djq_title_tv).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).imageResource = R.drawable.icon_order_selected

                        payPrice = String.format("%.2f",(CommonUtils.toDoubleOrDefault(nowPrice,0.00) - CommonUtils.toDoubleOrDefault(confirmOrder.mDiscountInfo[0].money,0.00)))
                        // The display trims ".00", so "20.00" shows as "￥20" while "19.90" is
                        // unchanged.
                        if(!payPrice.contains(".00")){
                            findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + payPrice
                        }else{
                            findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + payPrice.replace(".00","")
                        }

                    }else{
                        // With no voucher, the list price is paid as given. For example, "30.00"
                        // is displayed as "￥30" and sent as "30.00".
                        payPrice = nowPrice
                        if(!payPrice.contains(".00")){
                            findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + payPrice
                        }else{
                            findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + payPrice.replace(".00","")
                        }
                    }

                    // Each branch sets the voucher rows and divider lines to match a count of 1, or
                    // of 2 and more (the first two are shown). No voucher hides all of them.
                    if(confirmOrder.mDiscountInfo.size == 1){
                        findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).imageResource = R.drawable.icon_order_selected

                        // 代金券布局设置
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq1_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq2_ll).visibility = View.GONE

                        findViewById<TextView>(R.id.pa_confirm_order_line3_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line4_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line5_tv).visibility = View.GONE
                    }else if(confirmOrder.mDiscountInfo.size >= 2){
                        findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).imageResource = R.drawable.icon_order_selected
                        findViewById<ImageView>(R.id.pa_confirm_order_resume_djq2_iv).imageResource = R.drawable.icon_order_unselected

                        findViewById<TextView>(R.id.pa_confirm_order_resume_djq_title_tv).visibility = View.VISIBLE

                        // 代金券布局设置
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq1_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq2_ll).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.pa_confirm_order_line3_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line4_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line5_tv).visibility = View.VISIBLE
                    }else{
                        findViewById<TextView>(R.id.pa_confirm_order_resume_djq_title_tv).visibility = View.GONE
                        // 代金券布局设置
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq1_ll).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq2_ll).visibility = View.GONE

                        findViewById<TextView>(R.id.pa_confirm_order_line3_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.pa_confirm_order_line4_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.pa_confirm_order_line5_tv).visibility = View.GONE
                    }
                    // Only the first two vouchers get labels, because there are two rows. Each
                    // label is the money text followed by "元代金券".
                    for (i in 0..(confirmOrder.mDiscountInfo.size - 1)) {
                        val discountInfo = confirmOrder.mDiscountInfo[i]
                        if (i == 0) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_djq1_tv).text = discountInfo.money + "元代金券"
                        }
                        if (i == 1) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_djq2_tv).text = discountInfo.money + "元代金券"
                        }
                    }

                }
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy ties the PaPayEvent subscription to this
        // activity's lifetime.
        EventBus.getDefault().register(this)
    }




    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onResume() {
        super.onResume()
        // Closes the dialog left open by submitOrder when the user comes back from WeChat or
        // Alipay. A dialog that is already dismissed is left alone.
        progressDialog?.apply {
            if(this.isShowing){
                this.dismiss()
            }
        }

    }



    /**
     * Any PaPayEvent closes this screen, whatever its status, and it is delivered on the main
     * thread. This includes the events this activity posts itself.
     */
    @Subscribe( threadMode =  ThreadMode.MAIN)
    fun paConfirmOrderEvent(event: PaPayEvent){
        finish()
    }
}
