/*
 * Shows an unpaid order passed in the intent and lets the user either cancel it or pay it again
 * with WeChat or Alipay. Paying first asks the server for fresh payment parameters and stores the
 * returned order id in SharePreferenceManager. It then hands off to the chosen SDK. Alipay's
 * result comes back through mHandler, and other results arrive as a PayStatusEvent over EventBus.
 * Either success path opens a full-screen dialog driven by TimeUtils, whose countdown polls the
 * payment status once the remaining seconds reach 2. The dialog, the poll and the timer share
 * mPaySuccess, mMyDialog and mTimeUtils, and the activity closes once payment is confirmed.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.OrderInfoBaseBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.MyOrderBean
import com.zendaza.androidproject51rc.personal.bean.OrderInfoBean
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.MyContant
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PayResult
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * @Descriptions 确认订单页面(订单号、服务名称、价格、抵扣券、支付方式)
 *
 **/
class PaConfirmOrderRePayActivity : BaseActivity() ,View.OnClickListener{

     //待支付的 订单
    private var mOrderBean:MyOrderBean?=null

    /**
     * Shown while an order request is in flight; each request callback dismisses it, and onResume
     * dismisses it again.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Full-screen result dialog built by showPayResultDialog; TimeUtils.onFinish dismisses it and
     * sets it back to null.
     */
    private var mMyDialog: MyDialog? = null
    /**
     * Countdown that drives the result dialog. Each showPayResultDialog call creates a new one,
     * and it is cancelled on confirmed payment, in onFinish and in onDestroy.
     */
    private var mTimeUtils: TimeUtils? = null
    /**
     * Written only by the status poll in requestOrderType. It is read when the countdown ends to
     * choose between the success toast with finish and the retry toast.
     */
    private var mPaySuccess = false

    /**
     * WeChat API handle, created and registered with the app id in initView; goWXPay sends payment
     * requests through it.
     */
    private var mWXPayApi: IWXAPI? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_confirm_order_re_pay)
        mMyLoadingDialog = MyLoadingDialog(this)

        // Registered before the views are set up, so a PayStatusEvent can reach
        // paConfirmOrderEvent for the whole life of the screen, until onDestroy unregisters it.
        EventBus.getDefault().register(this)
        initView()
        viewListener()
    }

    private fun initView() {
        val titleTv = findViewById<TextView>(R.id.common_title_tv)
        titleTv.text = "确认订单"

        // Registration with WX_APP_ID has to happen before goWXPay calls sendReq.
        mWXPayApi = WXAPIFactory.createWXAPI(this, null)
        mWXPayApi!!.registerApp(MyContant.WXPayContant.WX_APP_ID)

        // The order comes only from the "orderBean" extra, and every later !! on mOrderBean
        // assumes the caller passed it.
        mOrderBean = intent.getSerializableExtra("orderBean") as MyOrderBean?
        findViewById<TextView>(R.id.pa_confirm_re_pay_order_num_tv).text = "订单号："+ mOrderBean!!.tradeNo
        // For orderType "4" the title joins orderName and serviceName with a hyphen, so "A" and
        // "B" give "A-B". Any other type shows serviceName alone.
        if ("4" == mOrderBean!!.orderType){
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_title_tv).text = mOrderBean!!.orderName+"-"+mOrderBean!!.serviceName
        }else{
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_title_tv).text = mOrderBean!!.serviceName
        }
        // Trims whole amounts, so "128.00" becomes "￥128" while "99.50" stays "￥99.50".
        if(mOrderBean!!.money.contains(".00")){
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_money_tv).text = "￥"+mOrderBean!!.money.replace(".00","")
        }else{
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_money_tv).text = "￥"+mOrderBean!!.money
        }


        // This block and the discount block below both set line1's visibility, and the discount
        // block runs last, so it decides. An order with no cvName but with a discount still shows
        // the line.
        if (TextUtils.isEmpty(mOrderBean!!.cvName)){
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_info_tv).visibility = View.GONE
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_line1_tv).visibility = View.GONE
        }else{
            //是否有关联的简历
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_info_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_line1_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_info_tv).text = mOrderBean!!.cvName
        }


        // A null or empty discountMoney hides the voucher row; otherwise a value of "10" reads
        // "10元代金券".
        if (mOrderBean!!.discountMoney==null || TextUtils.isEmpty(mOrderBean!!.discountMoney)){
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_discount_tv).visibility = View.GONE
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_line1_tv).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_discount_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_line1_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pa_confirm_re_pay_order_discount_tv).text = mOrderBean!!.discountMoney+"元代金券"
        }


            // payMethod "1" shows WeChat and "2" shows Alipay; any other value leaves both views
            // untouched.
            if("1" == mOrderBean!!.payMethod){
                findViewById<ImageView>(R.id.pa_confirm_re_pay_order_type_iv).setImageResource(R.mipmap.icon_wechat_pay)
                findViewById<TextView>(R.id.pa_confirm_re_pay_order_type_tv).text = "微信支付"
            }else if("2" == mOrderBean!!.payMethod){
                findViewById<ImageView>(R.id.pa_confirm_re_pay_order_type_iv).setImageResource(R.mipmap.icon_alipay)
                findViewById<TextView>(R.id.pa_confirm_re_pay_order_type_tv).text = "支付宝支付"
            }



    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)//返回
        findViewById<TextView>(R.id.pa_confirm_re_pay_order_pay_tv).setOnClickListener(this)//确认支付
        findViewById<TextView>(R.id.pa_confirm_re_pay_order_cancel_tv).setOnClickListener(this)//取消订单
    }

    /**
     * Handles the back, cancel and pay buttons registered in viewListener.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            //返回
            R.id.common_back_iv->{
                finish()
            }


            //取消订单
            R.id.pa_confirm_re_pay_order_cancel_tv->{
                // Only DialogTwoConfirm triggers cancellation; the other two callbacks do nothing.
                PaHintDialogUtil.showLRDialog(this,"确定要取消此订单么？","确定","取消",
                    object : PaHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoConfirm() {
                            cancelOrder()
                        }
                        override fun DialogOneConfirm() {
                        }
                        override fun DialogTwoCancel() {

                        }
                    })
            }


            //立即支付
            R.id.pa_confirm_re_pay_order_pay_tv->{
                // WeChat payment starts only when the package com.tencent.mm is installed; every
                // other payMethod goes straight to goPay.
                if("1" == mOrderBean!!.payMethod){
                    if(AppUtils().appIsInstall("com.tencent.mm")){
                        goPay()
                    }else{
                        toast("请安装微信客户端后支付")
                    }
                }else{
                    goPay()
                }
            }
        }
    }


    /**
     * 取消订单 并返回上级页面
     */
    fun cancelOrder() {
        // Clears the stored pay order id and service name before deleting the order on the server.
        // Only a "true" response toasts and closes the screen. Any other successful response just
        // hides the loading dialog and the screen stays open.
        mMyLoadingDialog!!.show()
        SharePreferenceManager.getInstance().payOrderID = ""
        SharePreferenceManager.getInstance().payServiceName = ""
        ApiRequest.requestDeleteOrder(requestParams(),object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if ("true" == response) {
                    toast("订单已取消")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the delete body as a JSON object whose single key OrderId holds mOrderBean.id. On a
     * JSONException it returns an empty string, which cancelOrder sends unchanged.
     */
    private fun requestParams(): String {
        val mJSONObject = JSONObject()
        try {
            mJSONObject.put("OrderId", mOrderBean!!.id)
            return mJSONObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Asks the server for fresh payment parameters with the query "?orderid=<id>". The stored
     * order id is cleared first and refilled from response.orderId on success, so requestOrderType
     * later polls the order the server just returned. A null appParam, or a payMethod other than
     * "1" or "2", ends with only the loading dialog dismissed.
     */
    private fun goPay() {
        mMyLoadingDialog!!.show()
        SharePreferenceManager.getInstance().payOrderID = ""
        SharePreferenceManager.getInstance().payServiceName = ""
        ApiRequest.requestRePay("?orderid="+mOrderBean!!.id,object : OkHttpUtils.ResultCallback<OrderInfoBaseBean>() {
            override fun onSuccess(response: OrderInfoBaseBean) {
                mMyLoadingDialog!!.dismiss()
                SharePreferenceManager.getInstance().payOrderID = response.orderId
                SharePreferenceManager.getInstance().payServiceName = mOrderBean!!.serviceName
                //微信支付
                 if("1" == mOrderBean!!.payMethod){
                    if (response.appParam != null) {
                        goWXPay(response.appParam!!)
                    }
                }else if("2" == mOrderBean!!.payMethod){
                    if (response.appParam != null) {
                        goAlipay(response.appParam!!)
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 微信支付
     *
     * @param orderInfoBean 微信支付所需参数
     */
    private fun goWXPay(orderInfoBean: OrderInfoBean) {
        // An empty prepayid leaves nothing to send to WeChat, so this only closes the loading
        // dialog if it is still showing.
        if ("" == orderInfoBean.prepayid) {
            if (mMyLoadingDialog != null) {
                if (mMyLoadingDialog!!.isShowing) mMyLoadingDialog!!.dismiss()
            }
        } else {
            val request = PayReq()
            request.appId = orderInfoBean.appid
            request.partnerId = orderInfoBean.partnerid
            request.prepayId = orderInfoBean.prepayid
            // packageValue is the fixed value the WeChat SDK expects for app payments; the other
            // fields are copied as received from the server.
            request.packageValue = "Sign=WXPay"
            request.nonceStr = orderInfoBean.noncestr
            request.timeStamp = orderInfoBean.timestamp
            request.sign = orderInfoBean.sign
            mWXPayApi!!.sendReq(request)
        }
    }



    /************************* 支付宝支付 ***************************/

    private val mHandler: Handler = object : Handler() {
        // The handler is created with the activity on the main thread. Alipay results posted from
        // the worker thread in goAlipay are therefore handled on the UI thread.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // what 1 is the only message goAlipay sends. Only resultStatus "9000" opens the result
            // dialog; any other status toasts and closes the screen.
            when (msg.what) {
                1 -> {
                    val resultMap = msg.obj as Map<String, String>
                    val payResult = PayResult(resultMap)
                    payResult.result
                    val resultStatus = payResult.resultStatus
                    //判断resultStatus 状态码
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResultDialog()
                    } else {
                        toast("尚未支付成功，请重新支付")
                        finish()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 支付宝支付
     *
     * @param orderInfoBean 支付宝支付所需参数
     */
    private fun goAlipay(orderInfoBean: OrderInfoBean) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map is
        // posted to mHandler with what = 1.
        val alipayRunnable = Runnable {
            val alipay = PayTask(this@PaConfirmOrderRePayActivity)
            val result = alipay.payV2(orderInfoBean.alipayParam, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(alipayRunnable)
        payThread.start()
    }

    /**
     * 支付状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paConfirmOrderEvent(event: PayStatusEvent) {
        // Runs on the main thread per ThreadMode.MAIN. paResultQueue 1 opens the same result
        // dialog as a successful Alipay result. Status 2 or 3 only toasts, and the screen stays
        // open for another try.
        if (event.paResultQueue == 1) {
            showPayResultDialog()
        } else if (event.status == 2 || event.status == 3) {
            toast("尚未支付成功，请重新支付")
        }
    }






    /**
     * Polls the server for the order id saved in goPay. If Common.toBoolean reads "hasPaid" as
     * true, the poll cancels the countdown and closes the dialog and the screen early. A missing
     * key counts as unpaid and leaves the countdown to finish on its own.
     */
    private fun requestOrderType() {
        ApiRequest.requestPayStatus(
            "?orderid=" + SharePreferenceManager.getInstance().payOrderID,
            object : OkHttpUtils.ResultCallback<String>() {
                override fun onSuccess(response: String) {
                    if (!TextUtils.isEmpty(response)) {
                        val jsonObject = JSONObject( response )
                        var hasPaid = false
                        if( jsonObject.has( "hasPaid" )) {
                            hasPaid = Common.toBoolean( jsonObject.getString( "hasPaid" ))
                        }
                        mPaySuccess = hasPaid
                        if (mPaySuccess) {
                            mTimeUtils!!.cancel()
                            mMyDialog?.dismiss()
                            toast("支付成功")
                            finish()
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    toast(msg)
                }
            })
    }


    /**
     * Private nested timer that holds the activity so it can reach the activity's private members.
     * It shows the remaining seconds in the dialog, triggers the status poll and settles the
     * outcome when time runs out.
     */
    private class TimeUtils : CountDownTimer {
        private var mShowTv: TextView? = null
        private val activity: PaConfirmOrderRePayActivity

        constructor(activity: PaConfirmOrderRePayActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        /**
         * The constructor showPayResultDialog uses; it gives onTick a TextView to write to.
         */
        constructor(
            activity: PaConfirmOrderRePayActivity, millisInFuture: Long, countDownInterval: Long,
            showTv: TextView
        ) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            mShowTv = showTv
        }

        fun onClickFinish() {
        }

        /**
         * Integer division shows whole seconds, so 3400 ms shows 3. The poll fires on a tick whose
         * value is 2, which covers any remaining time from 2999 down to 2000 ms.
         */
        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.text = (millisUntilFinished / 1000).toString()
            if (millisUntilFinished / 1000 == 2L) {
                activity.requestOrderType()
            }
        }

        // 倒计时结束：关闭结果对话框并提示支付结果
        override fun onFinish() {
            // Decides from mPaySuccess as last set by the poll; if the poll has not answered by
            // now, the order still counts as unpaid. Nulling the dialog field makes the later ?.
            // call in onDestroy skip it.
            activity.mTimeUtils!!.cancel()
            activity.mMyDialog!!.dismiss()
            activity.mMyDialog = null
            if (activity.mPaySuccess) {
                activity.toast("支付成功")
                activity.finish()
            } else {
                activity.toast("尚未支付成功，请重新支付")
            }
        }
    }

    /**
     * 显示支付结果
     */
    private fun showPayResultDialog() {
        // Builds a non-cancelable full-screen dialog and a countdown of 5 * 1000 = 5000 ms that
        // ticks each second. The user cannot dismiss it; only the timer or a successful poll
        // closes it.
        val dialogView = LayoutInflater.from(this@PaConfirmOrderRePayActivity).inflate(R.layout.dialog_show_hint_pay_result_layout, null)
        mMyDialog = MyDialog(this@PaConfirmOrderRePayActivity, 0, 0, dialogView, R.style.dialogTheme)
        val window = mMyDialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mMyDialog!!.setCanceledOnTouchOutside(false)
        mMyDialog!!.setCancelable(false)
        val payResultTv = dialogView.findViewById<View>(R.id.pay_result_tv) as TextView
        mTimeUtils = TimeUtils(this@PaConfirmOrderRePayActivity, 5 * 1000, 1000, payResultTv)
        mMyDialog!!.show()
        mTimeUtils!!.start()
    }

    /**
     * Closes any loading dialog still showing whenever the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (mMyLoadingDialog != null) {
            if (mMyLoadingDialog!!.isShowing) mMyLoadingDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        // Cancelling the timer first keeps onFinish from running against a destroyed activity.
        // EventBus is unregistered to match the register in onCreate.
        mTimeUtils?.cancel()
        mMyDialog?.dismiss()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }





}
