/*
 * Shows an assessment web page in a WebView whose scripts can close the screen, change the title,
 * open the test list or pay for an order. A pay call creates an order on the server and saves its
 * order id. It then either starts Alipay's PayTask on a worker thread or sends a WeChat PayReq.
 * Alipay results come back through mHandler, and PayStatusEvent posts arrive through the EventBus
 * subscription; a success shows a five-second countdown dialog. With two seconds left the
 * countdown asks the server whether the order is paid, and at zero mPaySuccess decides the closing
 * message.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.OrderInfoBaseBean
import com.zendaza.androidproject51rc.event.ConfirmPaySuccess
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.OrderInfoBean
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.MyContant
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.PayResult
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_assessment_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class AssessmentDetailActivity : BaseActivity() {

    /**
     * Page address from the launching intent; its host also decides which tapped links stay inside
     * the WebView.
     */
    private var mUrl = ""
    private var mTitle = ""

    /**
     * Set from the server's hasPaid answer in requestOrderType and read by the countdown's final
     * tick to choose between the success and retry toasts.
     */
    private var mPaySuccess = false
    private var mWXPayApi: IWXAPI? = null
    /**
     * Kept as a field so the timer itself, requestOrderType and onDestroy can all cancel the same
     * countdown.
     */
    private var mTimeUtils: TimeUtils? = null
    private var mMyDialog: MyDialog? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assessment_detail)

        EventBus.getDefault().register(this)  // Eventbus

        mMyLoadingDialog = MyLoadingDialog(this)
        // Created and registered in onCreate, before the page can call PaOrderPay, because goWXPay
        // sends its request through this instance.
        mWXPayApi = WXAPIFactory.createWXAPI(this, null)
        mWXPayApi!!.registerApp(MyContant.WXPayContant.WX_APP_ID)

        initView()

        viewListener()

    }

    private fun initView() {
        // The launcher supplies the address and title under these keys; the title stays until the
        // page calls appTest.
        mUrl = intent.getStringExtra("mUrl")
        mTitle = intent.getStringExtra("mTitle")

        common_title_tv.text = mTitle

        setWebView()
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener { finish() }
    }

    private fun setWebView() {

        assessment_detail_wb.settings.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            this.javaScriptEnabled = true
            this.useWideViewPort = true
            this.allowFileAccess = true
            this.setSupportZoom(true)
            this.loadWithOverviewMode = true
        }

        // Page scripts reach the inner JavaScriptInterface under the name AndroidJsInterface; only
        // its methods marked with JavascriptInterface are callable from JavaScript.
        assessment_detail_wb.addJavascriptInterface(JavaScriptInterface(this), "AndroidJsInterface")

        assessment_detail_wb.apply {
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            webViewClient = object : WebViewClient() {

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    LogUtil.logE("======", "---------------------------------" + url)
                    // A link whose host equals the starting page's host loads here; any other link
                    // goes to an outside app through ACTION_VIEW, and is dropped if no app handles
                    // it. Returning true in both cases means the WebView never loads a link by
                    // itself. Example: starting on example.com, example.com/b stays here while
                    // other.org/c opens outside.
                    if (url != null && Uri.parse(url).host == Uri.parse(mUrl).host) {
                        view!!.loadUrl(url)
                    } else if (url != null) {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    handler!!.cancel() // 证书校验失败时取消加载
                }
            }
            loadUrl(mUrl)
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Because back finishes the activity at once, it never steps back through pages visited
        // inside the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键直接退出Activity
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * These methods are invoked on a WebView background thread, so the title change and order
     * creation are posted to the main thread with runOnUiThread.
     */
    inner class JavaScriptInterface(internal var mContxt: Context) {

        @JavascriptInterface
        fun finishActivity() {
            finish()
        }

        @JavascriptInterface
        fun appTest(title : String) {
            runOnUiThread { common_title_tv.text = title }
        }

        @JavascriptInterface
        fun goMyTest() {
            // Opens PaMainActivity with flag 3 and type 4 and closes this screen; what those
            // values select is decided in PaMainActivity.
            val intent = Intent(this@AssessmentDetailActivity, PaMainActivity::class.java)
            intent.putExtra("flag", 3)
            intent.putExtra("type", 4)
            startActivity(intent)
            finish()
        }

        @JavascriptInterface
        fun PaOrderPay(mDcPaOrderServiceID : String , mPayMethod : String) {
            runOnUiThread { createOrder(mDcPaOrderServiceID , mPayMethod) }
        }
    }

    private fun createOrder(mDcPaOrderServiceID: String, mPayMethod: String) {
        mMyLoadingDialog!!.show()
        // The stored id is cleared first so a failed creation cannot leave an earlier order's id
        // for requestOrderType to query.
        SharePreferenceManager.getInstance().payOrderID = ""
        ApiRequest.requestCreateOrder(requestOrderCreateParams(mDcPaOrderServiceID , mPayMethod), object : OkHttpUtils.ResultCallback<OrderInfoBaseBean>() {
            override fun onSuccess(response: OrderInfoBaseBean) {
                mMyLoadingDialog!!.dismiss()

                SharePreferenceManager.getInstance().payOrderID = response.orderId
                // The branch rests only on the response: an empty alipayParam selects WeChat,
                // anything else Alipay, whatever mPayMethod the page sent.
                if (TextUtils.isEmpty(response.appParam.alipayParam)) {
                    goWXPay(response.appParam)
                } else {  // 跳转支付宝
                    goAlipay(response.appParam)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 发送生成订单请求参数
     *
     * @return 返回参数json串
     */
    private fun requestOrderCreateParams(mDcPaOrderServiceID: String, mPayMethod: String): String {
        // Builds a body such as {"DcPaOrderServiceID":"12","PayMethod":"1"}; if JSONObject throws,
        // an empty string is returned and sent instead.
        val json = JSONObject()
        try {
            json.put("DcPaOrderServiceID", mDcPaOrderServiceID)
            json.put("PayMethod", mPayMethod)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }


    }

    /**
     * 调起微信支付
     */
    private fun goWXPay(orderInfoBean: OrderInfoBean) {
        //调起微信支付
        if ("" == orderInfoBean.prepayid) {
            // With an empty prepayid no payment starts and the page stays as it is, apart from
            // making sure the loading dialog is gone.
            if (mMyLoadingDialog != null) {
                if (mMyLoadingDialog!!.isShowing()) {
                    mMyLoadingDialog!!.dismiss()
                }
            }
        } else {
            // The server-provided fields are copied into a PayReq; sendReq returns before payment
            // finishes, so this screen hears the outcome only through a later event such as
            // PayStatusEvent.
            val req = PayReq()
            req.appId = orderInfoBean.appid
            req.partnerId = orderInfoBean.partnerid
            req.prepayId = orderInfoBean.prepayid
            req.packageValue = "Sign=WXPay"
            req.nonceStr = orderInfoBean.noncestr
            req.timeStamp = orderInfoBean.timestamp
            req.sign = orderInfoBean.sign
            mWXPayApi!!.sendReq(req)
        }
    }

    /**
     * 调起支付宝支付
     *
     * @param orderInfo 订单信息
     */

    private fun goAlipay(orderInfo: OrderInfoBean) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // is handed back through mHandler with what = 1.
        val payRunnable = Runnable {
            val alipay = PayTask(this@AssessmentDetailActivity)
            val result = alipay.payV2(orderInfo.alipayParam, true)

            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Built during activity construction on the main thread with the no-argument constructor, so
     * it uses the main looper and handleMessage may touch views and finish the activity.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            when (what) {
                1 -> {
                    // 支付宝
                    val resultMap = msg.obj as Map<String, String>
                    val payResult = PayResult(resultMap)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResultDialog()
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        toast("尚未支付成功，请重新支付")
                        // On any other status the caller receives result code 100 with an empty
                        // mUrl extra and the screen closes, so no countdown dialog appears.
                        val intent = Intent()
                        intent.putExtra("mUrl" , "")
                        setResult(100 , intent)
                        finish()
                    }
                }
                else -> {
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paConfirmOrderEvent(event: PayStatusEvent) {
        // paResultQueue of 1 opens the same countdown dialog as an Alipay success; status 2 or 3
        // only shows a toast and keeps the page open, and any other combination does nothing.
        if (event.paResultQueue == 1) { // 支付成功
            showPayResultDialog()
        } else if (event.status == 2 || event.status == 3) { // 支付失败
            toast("尚未支付成功，请重新支付")
        }
    }

    private fun showPayResultDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_show_hint_pay_result_layout, null)
        // The full-screen dialog ignores outside touches and back, so it stays until the
        // countdown's last tick or a paid answer from requestOrderType dismisses it.
        mMyDialog = MyDialog(this, 0, 0, view, R.style.dialogTheme)
        val window = mMyDialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mMyDialog!!.setCanceledOnTouchOutside(false)
        mMyDialog!!.setCancelable(false)
        val resultTv = view.findViewById<TextView>(R.id.pay_result_tv)

        // Five seconds in one-second steps; each tick shows the remaining whole seconds, so the
        // server check in onTick runs on a tick with between 2000 and 2999 ms left.
        mTimeUtils = TimeUtils(this, 5000, 1000, resultTv)

        mMyDialog!!.show()

        mTimeUtils!!.start()
    }

    private class TimeUtils : CountDownTimer {

        /**
         * Lets the tick callbacks reach the activity's timer, dialog, mPaySuccess and
         * requestOrderType.
         */
        private val activity: AssessmentDetailActivity
        private var mShowTv: TextView? = null

        /**
         * @param millisInFuture    总共计时的时间
         * @param countDownInterval 每隔多少时间更新一次时间
         */
        constructor(activity: AssessmentDetailActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        constructor(activity: AssessmentDetailActivity, millisInFuture: Long, countDownInterval: Long, showTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            mShowTv = showTv

        }

        /**
         * 倒计时完成时候的回调
         */
        override fun onFinish() {
            // Reuses onTick with zero left, so the final display and the closing branch share one
            // path.
            onTick(0)
        }

        /**
         * 倒计时回调
         *
         * @param millisUntilFinished 倒计时剩余的时间
         */

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, e.g. 2400 ms shows 2.
            mShowTv!!.text = (millisUntilFinished / 1000).toString()
            // The server is asked once for each tick that lands in the two-second window, usually
            // exactly one.
            if (millisUntilFinished / 1000 == 2L) {
                activity!!.requestOrderType()

            } else if (millisUntilFinished <= 0) {
                // 提示非常重要，这个是定时器，如果Activity finish了，他在后台仍会执行，直到他cancel或者执行完毕
                activity.mTimeUtils!!.cancel()

                // Reached from onFinish with zero; after the timer stops and the dialog closes,
                // mPaySuccess decides whether the screen closes with a success toast or stays open
                // for another try.
                activity.mMyDialog!!.dismiss()

                if (activity.mPaySuccess) {
                    activity.toast("支付成功")
                    activity.finish()
                } else {
                    activity.toast("尚未支付成功，请重新支付")
                }
            }

        }

        fun onClickFinish() {}
    }

    private fun requestOrderType() {
        // Queries the order id saved in createOrder's success callback, sent as a query string
        // such as ?orderid=123.
        ApiRequest.requestPayStatus("?orderid=" + SharePreferenceManager.getInstance().payOrderID, object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if (!TextUtils.isEmpty(response)) {
                    // hasPaid is read through Common.toBoolean when present, and a missing key
                    // counts as unpaid; the outcome is kept in mPaySuccess for the countdown's
                    // final tick.
                    val json = JSONObject(response)
                    var hasPaid = false
                    if (json.has("hasPaid")) {
                        hasPaid = Common.toBoolean(json.getString("hasPaid"))
                    }
                    if (json.has("outTradeNo")) {
                        val outTradeNo = json.getString("outTradeNo")
                    }
                    mPaySuccess = hasPaid

                    // A paid answer ends the countdown early, posts ConfirmPaySuccess on EventBus
                    // for other subscribers, and closes this screen without the success toast.
                    if (hasPaid) {
                        mTimeUtils!!.cancel()
                        mMyDialog!!.dismiss()

                        EventBus.getDefault().post(ConfirmPaySuccess())

                        finish()
                    }

                }
            }

            // A failed check only shows the message; mPaySuccess keeps its earlier value, which
            // the final tick then reports.
            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }


    /**
     * The timer is cancelled first so its ticks cannot use this activity's dialog or start a
     * request after it is destroyed, and the EventBus registration from onCreate is undone.
     */
    override fun onDestroy() {
        mTimeUtils?.cancel()
        mMyDialog?.dismiss()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
