/*
 * Runs a confirm-order screen that lets the user pick a complete resume, a voucher and WeChat or
 * Alipay, then creates a payment order on the server and hands it to the chosen payment SDK. The
 * intent extras set the service, price, preferred resume and mode (source). requestData then loads
 * the resume list asynchronously and fills the resume rows, selection flags, voucher rows and
 * final price. Clicks in onClick update cvMainId, djqId and requestBean. The pay button calls
 * goPay, which posts requestParams and, on success, starts goWXPay or goAlipay. An Alipay result
 * is posted as a PayStatusEvent from mHandler, and any PayStatusEvent received in
 * paConfirmOrderEvent closes the screen.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.OrderInfoBaseBean
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import com.zendaza.androidproject51rc.personal.bean.OrderInfoBean
import com.zendaza.androidproject51rc.personal.bean.PaResumeTopBean
import com.zendaza.androidproject51rc.personal.bean.PayRequestBean
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.PayResult
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.text.contains
import kotlin.text.replace

class PaConfirmOrderActivity: BaseActivity(), View.OnClickListener {

    /**
     * Created and registered in initView; goWXPay sends the PayReq through it, so no payment path
     * may run before initView has completed.
     */
    private var mWXPayApi: IWXAPI? = null
    private var orderService = ""   // 当前充值的服务ID
    private var orderName = ""  // 当前购买的服务名称
    private var nowPrice = ""   // 需要充值的原价
    private var cvMainId = "" // 简历ID
    private var source = 1 // 1-置顶简历、4-简历优化、9-无需选择简历
    private var result = ArrayList<CvListBean>() // 简历列表
    /**
     * Set by requestData only for rows whose resume has cvStatus above 0; flag 1, 2 and 3 cover
     * result[0], result[1] and result[2]. The row click handlers in onClick read them to choose
     * between selecting the resume and showing a toast.
     */
    private var mCvMainIsClick1 = false
    private var mCvMainIsClick2 = false
    private var mCvMainIsClick3 = false
    /**
     * Non-null only when the intent carries "discountInfo"; its discount list drives the voucher
     * rows and the reduced price, and only when source is 1.
     */
    private var mPaResumeTopBean: PaResumeTopBean? = null
    /**
     * 0 means no voucher is chosen, and requestParams then leaves PaOrderDiscountID out of the
     * request body.
     */
    private var djqId = 0   // 用户选择的代金券ID
    /**
     * Payable amount shown on the pay bar: nowPrice minus the chosen voucher, formatted with two
     * decimals, or nowPrice unchanged when no voucher applies.
     */
    private var totlaMoney = ""
    /**
     * Built in initView with payMethodID 1 (WeChat); the payment option clicks switch it between 1
     * and 2, and goPay and requestParams read it.
     */
    private var requestBean: PayRequestBean? = null
    private var mOrderInfoBaseBean: OrderInfoBaseBean? = null

    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * The EventBus registration here is balanced by the unregister in onDestroy, and
     * paConfirmOrderEvent receives events only in between. The loading dialog is created before
     * initView because initView calls requestData, which shows it at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_confirm_order)
        EventBus.getDefault().register(this)

        mMyLoadingDialog = MyLoadingDialog(this)

        initView()
        viewListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = "确认订单"

        // 初始化微信支付
        mWXPayApi = WXAPIFactory.createWXAPI(this, null)
        // Registers the app ID on the same API object that goWXPay later uses to send the payment
        // request.
        mWXPayApi!!.registerApp(MyContant.WXPayContant.WX_APP_ID)

        // 接收传递的内容
        source = intent.getIntExtra("source", 1)
        // The four string extras are required, because a missing one makes !! throw and the screen
        // fails to open. cvMainId is only the preferred resume; requestData may replace it once
        // the list arrives.
        orderService = intent.getStringExtra("orderService")!!
        orderName = intent.getStringExtra("orderName")!!
        nowPrice = intent.getStringExtra("nowPrice")!!
        cvMainId = intent.getStringExtra("cvMainId")!!
        // The cast assumes the extra holds a PaResumeTopBean; without the extra the field stays
        // null and no voucher is offered.
        if (intent.hasExtra("discountInfo")) {
            mPaResumeTopBean = intent.getSerializableExtra("discountInfo") as PaResumeTopBean
        }

        findViewById<TextView>(R.id.pa_confirm_order_jlzd_title_tv).text = orderName
        findViewById<TextView>(R.id.pa_confirm_order_jlzd_price_tv).text = "￥$nowPrice"

        // Sources 1 and 4 show the resume picker with different headings, and 9 hides it. Any
        // other value leaves the picker as the layout defines it.
        if (source == 1) { // 置顶简历
            findViewById<LinearLayout>(R.id.order_select_resume_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_resume_title_tv).text = "置顶简历"
        } else if (source == 4) {// 简历优化
            findViewById<LinearLayout>(R.id.order_select_resume_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_resume_title_tv).text = "优化简历"
        } else if (source == 9) { // 无需选择简历
            findViewById<LinearLayout>(R.id.order_select_resume_ll).visibility = View.GONE
        }

        // 请求简历列表
        requestData()

        // 创建充值请求的类对象
        requestBean = PayRequestBean()
        // requestData only starts an asynchronous request above, so requestBean already exists by
        // the time its callback or any click handler reads it.
        requestBean!!.payMethodID = 1
    }

    /**
     * Every view listed here routes to onClick, which dispatches by view id.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this) // 返回
        findViewById<LinearLayout>(R.id.pa_confirm_order_wechat_ll).setOnClickListener(this) // 微信支付
        findViewById<LinearLayout>(R.id.pa_confirm_order_alipay_ll).setOnClickListener(this) // 支付宝支付
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume1_ll).setOnClickListener(this) // 简历1
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume2_ll).setOnClickListener(this) // 简历2
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume3_ll).setOnClickListener(this) // 简历3
        findViewById<TextView>(R.id.pa_confirm_order_go_pay_tv).setOnClickListener(this) // 点击去支付
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq1_ll).setOnClickListener(this) // 代金券1
        findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq2_ll).setOnClickListener(this) // 代金券2
    }

    override fun onClick(v: View?) {
        // Ids not matched by a branch fall through and do nothing.
        when(v!!.id) {
            R.id.common_back_iv -> finish()
            // Only the stored payMethodID decides which SDK goPay uses; the two icons just mirror
            // it.
            R.id.pa_confirm_order_wechat_ll -> { // 微信支付
                // 记录支付方式
                requestBean!!.payMethodID = 1
                // 更改支付方式图标
                findViewById<ImageView>(R.id.pa_confirm_order_wechat_iv).setImageResource(R.mipmap.icon_order_selected)
                findViewById<ImageView>(R.id.pa_confirm_order_alipay_iv).setImageResource(R.mipmap.icon_order_unselected)
            }
            R.id.pa_confirm_order_alipay_ll -> { // 支付宝支付
                // 记录支付方式
                requestBean!!.payMethodID = 2
                // 更改支付方式图标
                findViewById<ImageView>(R.id.pa_confirm_order_wechat_iv).setImageResource(R.mipmap.icon_order_unselected)
                findViewById<ImageView>(R.id.pa_confirm_order_alipay_iv).setImageResource(R.mipmap.icon_order_selected)
            }
            R.id.pa_confirm_order_resume1_ll -> { // 简历1
                // Row 1 stands for result[0]. It is selected only when requestData marked that
                // resume complete. Otherwise a toast appears for source 1 or 4, and nothing
                // happens for source 9. Selecting it also shows the hint text when that resume is
                // hidden (isIscvHidden true).
                if (mCvMainIsClick1) {
                    // 记录CVID
                    cvMainId = result[0].id

                    // 改变简历选择图标
                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_selected)
                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_unselected)
                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_unselected)

                    // 是否是隐藏简历
                    if (result[0].isIscvHidden) {
                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                    }
                } else {
                    if (source == 1) {
                        toast("不完整简历不可置顶")
                    } else if (source == 4) {
                        toast("不完整简历不可优化")
                    }
                }
            }
            // Same rule as row 1, applied to result[1]; the row is only visible when the list has
            // at least two entries.
            R.id.pa_confirm_order_resume2_ll -> { // 简历2
                if (mCvMainIsClick2) {
                    // 记录CVID
                    cvMainId = result[1].id

                    // 改变简历选择图标
                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_unselected)
                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_selected)
                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_unselected)

                    // 是否是隐藏简历
                    if (result[1].isIscvHidden) {
                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                    }
                } else {
                    if (source == 1) {
                        toast("不完整简历不可置顶")
                    } else if (source == 4) {
                        toast("不完整简历不可优化")
                    }
                }
            }
            // Same rule as row 1, applied to result[2]; the row is only visible when the list has
            // exactly three entries.
            R.id.pa_confirm_order_resume3_ll -> { // 简历3
                if (mCvMainIsClick3) {
                    // 记录CVID
                    cvMainId = result[2].id

                    // 改变简历选择图标
                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_unselected)
                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_unselected)
                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_selected)

                    // 是否是隐藏简历
                    if (result[2].isIscvHidden) {
                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                    }
                } else {
                    if (source == 1) {
                        toast("不完整简历不可置顶")
                    } else if (source == 4) {
                        toast("不完整简历不可优化")
                    }
                }
            }
            // Voucher 1 is discount[0]. The price is nowPrice minus the voucher's money with "元"
            // removed, and both parse with 0.0 as the default. Example: nowPrice "30" and money
            // "10元" give 20.0, formatted as "20.00", shown as "￥20". "29.9" and "5元" give "24.90",
            // shown unchanged. The row is only visible when source is 1 and vouchers exist, which
            // keeps mPaResumeTopBean non-null here.
            R.id.pa_confirm_order_resume_djq1_ll -> { // 代金券1
                // 记录代金券ID
                djqId = mPaResumeTopBean!!.discount[0].id
                // 计算支付金额
                totlaMoney = String.format("%.2f",Common.toDouble(nowPrice, 0.0) - Common.toDouble(mPaResumeTopBean!!.discount[0].money.replace("元", ""), 0.0))
                if (totlaMoney.contains(".00")) {
                    findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + totlaMoney.replace(".00", "")
                } else {
                    findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥$totlaMoney"
                }

                // 改变代金券选择图标
                findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).setImageResource(R.mipmap.icon_order_selected)
                findViewById<ImageView>(R.id.pa_confirm_order_resume_djq2_iv).setImageResource(R.mipmap.icon_order_unselected)

            }
            // Same calculation with discount[1]; this row is only shown when the list holds two or
            // more vouchers.
            R.id.pa_confirm_order_resume_djq2_ll -> { // 代金券2
                // 记录代金券ID
                djqId = mPaResumeTopBean!!.discount[1].id
                // 计算支付金额
                totlaMoney = String.format("%.2f",Common.toDouble(nowPrice, 0.0) - Common.toDouble(mPaResumeTopBean!!.discount[1].money.replace("元", ""), 0.0))
                if (totlaMoney.contains(".00")) {
                    findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + totlaMoney.replace(".00", "")
                } else {
                    findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥$totlaMoney"
                }

                // 改变代金券选择图标
                findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).setImageResource(R.mipmap.icon_order_unselected)
                findViewById<ImageView>(R.id.pa_confirm_order_resume_djq2_iv).setImageResource(R.mipmap.icon_order_selected)
            }
            // Pay button: validates the resume choice, records the source on MyApplication, then
            // calls goPay, which WeChat needs installed.
            R.id.pa_confirm_order_go_pay_tv -> { // 确认支付
                // 检查是否选择了简历
                if ("" == cvMainId && source != 9) {
                    if (source == 1) {
                        toast("当前没有完整简历可以置顶，请完善简历")
                    } else if (source == 4) {
                        toast("当前没有完整简历可以优化，请完善简历")
                    }
                    return
                }

                // 记录来源
                if (source == 1) {
                    MyApplication.isTalentPay = 2 // 标记来源
                } else {
                    MyApplication.isTalentPay = 4 // 标记来源
                }

                // For WeChat the package "com.tencent.mm" must be installed, otherwise only a
                // toast appears and no order is created. Alipay goes straight to goPay.
                if (requestBean!!.payMethodID == 1) {// 微信充值
                    // 检测用户是否安装微信
                    val isWXInstall = AppUtils().appIsInstall("com.tencent.mm")
                    if (isWXInstall) {
                        goPay()
                    } else {
                        toast("请安装微信客户端后支付")
                    }
                } else {// 支付宝充值
                    goPay()
                }
            }
        }
    }

    // 获取简历列表
    fun requestData() {
        // The dialog is closed in both callbacks, and also by onResume if it is still showing.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCvList(object: OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String?) {
                mMyLoadingDialog?.dismiss()

                // Clearing first means a repeat call replaces the list instead of appending to it.
                result.clear()
                try {
                    if (!TextUtils.isEmpty(response)) {
                        val resultArray = JSONArray(response)
                        // An empty array gives the range 0..-1, so no beans are added.
                        for (i in 0..(resultArray.length() - 1)) {
                            val obj = resultArray.getJSONObject(i)
                            val bean = CvListBean()
                            if (obj.has("id")) bean.id = obj.getString("id") // 简历ID
                            if (obj.has("name")) bean.name = obj.getString("name") // 自定义名称
                            if (obj.has("jobName")) bean.jobName = obj.getString("jobName") // 应聘职位
                            if (obj.has("viewNumber")) bean.viewNumber = Common.toInt(obj.getString("viewNumber"),0) // 浏览量
                            if (obj.has("refreshDate")) bean.refreshDate = Common.toDate(obj.getString("refreshDate")) // 刷新时间
                            if (obj.has("cvStatus")) bean.cvStatus = Common.toInt(obj.getString("cvStatus"),-1) // 简历状态 大于0为完整简历
                            if (obj.has("cvLevel")) bean.cvLevel = obj.getString("cvLevel") // 简历完整度
                            if (obj.has("isNameHidden")) bean.isNameHidden = Common.toBoolean(obj.getString("isNameHidden")) // 是否姓名隐藏 true:隐藏 ,false:显示
                            if (obj.has("iscvHidden")) bean.isIscvHidden = Common.toBoolean(obj.getString("iscvHidden")) // 是否简历隐藏 true:隐藏 ,false:显示
                            result.add(bean)
                        }
                    }
                } catch (e: JSONException) {
                    // On a parse error, beans added before the failing element stay in result, and
                    // the UI below is built from them.
                    e.printStackTrace()
                }
                // With an empty list nothing below runs, so the rows and price label keep their
                // layout state and cvMainId keeps its intent value.
                if (result.size > 0) {
                    // First looks for the resume passed in as cvMainId, but only if it is complete
                    // (cvStatus > 0). Example: cvMainId "B" matching a complete result[1] gives
                    // cvStatusPos 1, and row 2 is preselected.
                    var cvStatusPos = -1
                    for (i in 0..(result.size-1)) {
                        if (cvMainId == result[i].id && result[i].cvStatus > 0) {
                            cvStatusPos = i
                            break
                        }
                    }
                    // Only positions 0 to 2 have rows, so a match at index 3 or later is handled
                    // like no match.
                    if (cvStatusPos == 0) {
                        // 简历1为完整简历
                        cvMainId = result[0].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_selected)
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_unselected)
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_unselected)
                        // 是否是隐藏简历
                        if (result[0].isIscvHidden) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    } else if (cvStatusPos == 1) {
                        // 简历2为完整简历
                        cvMainId = result[1].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_unselected)
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_selected)
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_unselected)
                        // 是否是隐藏简历
                        if (result[1].isIscvHidden) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    } else if (cvStatusPos == 2) {
                        // 简历3为完整简历
                        cvMainId = result[2].id
                        findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_unselected)
                        findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_unselected)
                        findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_selected)
                        // 是否是隐藏简历
                        if (result[2].isIscvHidden) {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                        }
                    } else {
                        // Fallback: preselects the first complete resume among the first three and
                        // stops there. If none of those is complete, no row is selected and
                        // cvMainId keeps its intent value.
                        for (i in 0..(result.size-1)) {
                            if (result[i].cvStatus > 0) {
                                if (i == 0) {
                                    cvMainId = result[i].id
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_selected)
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_unselected)
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_unselected)
                                    // 是否是隐藏简历
                                    if (result[i].isIscvHidden) {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                                    }
                                    break
                                } else if (i == 1) {
                                    cvMainId = result[i].id
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_unselected)
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_selected)
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_unselected)
                                    // 是否是隐藏简历
                                    if (result[i].isIscvHidden) {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                                    }
                                    break
                                } else if (i == 2) {
                                    cvMainId = result[i].id
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).setImageResource(R.mipmap.icon_order_unselected)
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).setImageResource(R.mipmap.icon_order_unselected)
                                    findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).setImageResource(R.mipmap.icon_order_selected)
                                    // 是否是隐藏简历
                                    if (result[i].isIscvHidden) {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.pa_confirm_order_resume_hint_tv).visibility = View.GONE
                                    }
                                    break
                                }
                            }
                        }
                    }
                    // Shows one row per resume, plus the divider lines between them. A list longer
                    // than three changes no row visibility here.
                    if (result.size == 1) {
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume1_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume2_ll).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume3_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.pa_confirm_order_line1_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.pa_confirm_order_line2_tv).visibility = View.GONE
                    } else if (result.size == 2) {
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume1_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume2_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume3_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.pa_confirm_order_line1_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line2_tv).visibility = View.GONE
                    } else if (result.size == 3) {
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume1_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume2_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.pa_confirm_order_resume3_ll).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line1_tv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.pa_confirm_order_line2_tv).visibility = View.VISIBLE
                    }
                    // Marks each of the first three rows clickable or not. An incomplete resume
                    // loses its selection icon and gets "(不完整)" appended to its name. This runs
                    // after the preselection above, which only ever picks complete resumes.
                    for (i in 0..(result.size-1)) {
                        if (i == 0) {
                            if (result[i].cvStatus > 0) {
                                mCvMainIsClick1 = true
                                findViewById<TextView>(R.id.pa_confirm_order_resume1_title_tv).text = result[i].name
                            } else {
                                findViewById<ImageView>(R.id.pa_confirm_order_resume1_iv).visibility = View.GONE
                                mCvMainIsClick1 = false
                                findViewById<TextView>(R.id.pa_confirm_order_resume1_title_tv).text = result[i].name + "(不完整)"
                            }

                        }
                        if (i == 1) {
                            if (result[i].cvStatus > 0) {
                                mCvMainIsClick2 = true
                                findViewById<TextView>(R.id.pa_confirm_order_resume2_title_tv).text = result[i].name
                            } else {
                                findViewById<ImageView>(R.id.pa_confirm_order_resume2_iv).visibility = View.GONE
                                mCvMainIsClick2 = false
                                findViewById<TextView>(R.id.pa_confirm_order_resume2_title_tv).text = result[i].name + "(不完整)"
                            }
                        }
                        if (i == 2) {
                            if (result[i].cvStatus > 0) {
                                mCvMainIsClick3 = true
                                findViewById<TextView>(R.id.pa_confirm_order_resume3_title_tv).text = result[i].name
                            } else {
                                findViewById<ImageView>(R.id.pa_confirm_order_resume3_iv).visibility = View.GONE
                                mCvMainIsClick3 = false
                                findViewById<TextView>(R.id.pa_confirm_order_resume3_title_tv).text = result[i].name + "(不完整)"
                            }
                        }
                    }

                    // 处理订单的最终金额
                    if (source == 1 && mPaResumeTopBean != null && mPaResumeTopBean!!.discount != null) {
                        if (mPaResumeTopBean!!.discount.size > 0) {
                            // The first voucher is applied by default, so the price shown and the
                            // ID sent by requestParams already include it without any click.
                            djqId = mPaResumeTopBean!!.discount[0].id
                            findViewById<TextView>(R.id.pa_confirm_order_resume_djq_title_tv).visibility = View.VISIBLE
                            // 代金券1设置为勾选状态图标
                            findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).setImageResource(R.mipmap.icon_order_selected)
                            // 计算支付金额
                            totlaMoney = String.format("%.2f",Common.toDouble(nowPrice, 0.0) - Common.toDouble(mPaResumeTopBean!!.discount[0].money.replace("元", ""), 0.0))
                            if (totlaMoney.contains(".00")) {
                                findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text =  "￥" + totlaMoney.replace(".00", "")
                            } else {
                                findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥$totlaMoney"
                            }
                        } else {
                            // With an empty voucher list the full price is shown. ".00" is
                            // stripped, so "30.00" shows as "￥30".
                            totlaMoney = nowPrice
                            if (totlaMoney.contains(".00")) {
                                findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + totlaMoney.replace(".00", "")
                            } else {
                                findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥$totlaMoney"
                            }
                        }
                        // Exactly one voucher shows only row 1, and two or more show both rows.
                        // Any voucher beyond the second is never displayed or selectable.
                        if (mPaResumeTopBean!!.discount.size == 1) {
                            // 只有一张代金券
                            findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).setImageResource(R.mipmap.icon_order_selected)
                            findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq1_ll).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq2_ll).visibility = View.GONE
                            findViewById<TextView>(R.id.pa_confirm_order_line3_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.pa_confirm_order_line4_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.pa_confirm_order_line5_tv).visibility = View.GONE
                        } else if (mPaResumeTopBean!!.discount.size >= 2) {
                            // 有两张代金券
                            findViewById<ImageView>(R.id.pa_confirm_order_resume_djq1_iv).setImageResource(R.mipmap.icon_order_selected)
                            findViewById<ImageView>(R.id.pa_confirm_order_resume_djq2_iv).setImageResource(R.mipmap.icon_order_unselected)
                            findViewById<TextView>(R.id.pa_confirm_order_resume_djq_title_tv).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq1_ll).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq2_ll).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.pa_confirm_order_line3_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.pa_confirm_order_line4_tv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.pa_confirm_order_line5_tv).visibility = View.VISIBLE
                        } else {
                            // 没有代金券
                            findViewById<TextView>(R.id.pa_confirm_order_resume_djq_title_tv).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq1_ll).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.pa_confirm_order_resume_djq2_ll).visibility = View.GONE
                            findViewById<TextView>(R.id.pa_confirm_order_line3_tv).visibility = View.GONE
                            findViewById<TextView>(R.id.pa_confirm_order_line4_tv).visibility = View.GONE
                            findViewById<TextView>(R.id.pa_confirm_order_line5_tv).visibility = View.GONE
                        }
                        // Labels are the raw money string followed by "代金券", so a value like "10元"
                        // keeps its unit.
                        for (i in 0..(mPaResumeTopBean!!.discount.size-1)) {
                            val bean = mPaResumeTopBean!!.discount[i]
                            if (i == 0) findViewById<TextView>(R.id.pa_confirm_order_resume_djq1_tv).text = bean.money + "代金券"
                            if (i == 1) findViewById<TextView>(R.id.pa_confirm_order_resume_djq2_tv).text = bean.money + "代金券"
                        }
                    } else {
                        // Sources other than 1, or a missing discount bean, pay the original
                        // price.
                        totlaMoney = nowPrice
                        if (totlaMoney.contains(".00")) {
                            findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥" + totlaMoney.replace(".00", "")
                        } else {
                            findViewById<TextView>(R.id.pa_confirm_order_go_pay_price_tv).text = "￥$totlaMoney"
                        }
                    }
                }
            }
            // The error message is only shown; the resume rows and price are left as they were.
            override fun onFailure(msg: String?) {
                mMyLoadingDialog?.dismiss()
                toast(msg)
            }
        })
    }

    // 支付
    private fun goPay() {
        // The stored order ID and service name are cleared before the request, so a failed request
        // leaves no earlier order's values behind.
        mMyLoadingDialog!!.show()

        // 清空SP里的订单ID和服务名
        SharePreferenceManager.getInstance().payOrderID = ""
        SharePreferenceManager.getInstance().payServiceName = ""

        // The body comes from requestParams. On success the order ID and orderName are stored
        // before the SDK is started, so they are in place when the payment result arrives.
        ApiRequest.requestAppPayOrder(requestParams(), object: OkHttpUtils.ResultCallback<OrderInfoBaseBean>(){
            override fun onSuccess(response: OrderInfoBaseBean) {
                mMyLoadingDialog!!.dismiss()

                // 存储订单ID
                SharePreferenceManager.getInstance().payOrderID = response.orderId
                // 存储来源服务
                SharePreferenceManager.getInstance().payServiceName = orderName

                // A payMethodID other than 1 or 2 would start neither SDK, although the loading
                // dialog is still dismissed.
                if (requestBean!!.payMethodID == 1) {   // 使用微信支付
                    goWXPay(response.appParam)
                } else if (requestBean!!.payMethodID == 2) {    // 使用支付宝支付
                    mOrderInfoBaseBean = response
                    goAlipay(response.appParam)
                }
            }

            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    // 拼接充值接口参数
    private fun requestParams():String {
        // Example: source 1, cvMainId "123", djqId 5, orderService "7" and Alipay give CvMainID
        // "123", PaOrderDiscountID 5, DcPaOrderServiceID "7" and PayMethod 2.
        val jsonObj = JSONObject()
        try {
            // Source 9 orders are not tied to a resume, so CvMainID is left out.
            if (source != 9) {
                jsonObj.put("CvMainID", cvMainId) // cv ID
            }
            if (djqId != 0) {
                jsonObj.put("PaOrderDiscountID", djqId) // 用户使用的代金券ID
            }
            jsonObj.put("DcPaOrderServiceID", orderService) // 充值的服务ID
            jsonObj.put("PayMethod", requestBean!!.payMethodID) // 支付方式
            return jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // An empty string is returned only when building the JSON throws.
        return ""
    }

    // 调起微信支付
    private fun goWXPay(orderInfoBean: OrderInfoBean) {
        // Every field except packageValue is copied from the server's appParam, and packageValue
        // is the fixed string "Sign=WXPay".
        val payReq = PayReq()
        payReq.appId = orderInfoBean.appid
        payReq.partnerId = orderInfoBean.partnerid
        payReq.prepayId = orderInfoBean.prepayid
        payReq.packageValue = "Sign=WXPay"
        payReq.nonceStr = orderInfoBean.noncestr
        payReq.timeStamp = orderInfoBean.timestamp
        payReq.sign = orderInfoBean.sign

        // No result is handled in this method. The screen closes when some PayStatusEvent reaches
        // paConfirmOrderEvent.
        mWXPayApi!!.sendReq(payReq)
    }

    // 调起支付宝支付
    private fun goAlipay(orderInfoBean: OrderInfoBean) {
        // payV2 waits for the Alipay flow to return, so it runs on a new thread and passes its
        // result map back through mHandler instead of touching views from that thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@PaConfirmOrderActivity)
            val result = alipay.payV2(orderInfoBean.alipayParam, true)

            val msg = Message()
            msg.what = 1
            msg.obj = result
            // what = 1 must equal SDK_PAY_FLAG, or handleMessage ignores the result.
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    // 支付宝支付结果处理
    private val SDK_PAY_FLAG = 1
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. handleMessage therefore runs where finish and MAIN-mode EventBus
     * delivery are valid.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == SDK_PAY_FLAG) {
                // Assumes the message object is the map returned by payV2; the cast is unchecked.
                val payResult = PayResult(msg.obj as Map<String, String>)

                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus

                // Only status "9000" is reported as success (status 1, paResultQueue 1, with the
                // service title). Any other value posts status 2. Because this activity is
                // registered too, the posted event also reaches paConfirmOrderEvent.
                if (TextUtils.equals(resultStatus, "9000")) {
                    val mPayStatusEvent = PayStatusEvent()
                    mPayStatusEvent.status = 1
                    mPayStatusEvent.paResultQueue = 1
                    mPayStatusEvent.title = orderName
                    EventBus.getDefault().post(mPayStatusEvent)
                    finish()
                } else {
                    val mPayStatusEvent = PayStatusEvent()
                    mPayStatusEvent.status = 2
                    mPayStatusEvent.paResultQueue = 2
                    EventBus.getDefault().post(mPayStatusEvent)
                    finish()
                }
            }
        }
    }

    /**
     * Whenever the screen returns to the foreground, for example after another app took over for
     * payment, a loading dialog still showing is closed.
     */
    override fun onResume() {
        super.onResume()
        if (mMyLoadingDialog != null && mMyLoadingDialog!!.isShowing) {
            mMyLoadingDialog!!.dismiss()
        }
    }

    // 结果通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paConfirmOrderEvent(mPayStatusEvent: PayStatusEvent) {
        // Any PayStatusEvent closes the screen, whatever its status and whoever posted it.
        finish()
    }

    /**
     * Unregisters so EventBus no longer delivers events to this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
