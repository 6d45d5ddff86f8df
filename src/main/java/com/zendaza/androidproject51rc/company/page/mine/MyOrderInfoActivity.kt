/*
 * Shows the details of one recruitment-service order, fetched by the id passed in the launching
 * intent, and lets the company upload a photo of its payment proof. onCreate builds the
 * photo-source popup and calls requestOrderInfo. The server response picks either a
 * pending-payment layout or an opened-order layout, and it fills the fields that later clicks
 * read: payCodeUrl, dgPayCodeNum and mSendInfo. Choosing the camera or the gallery goes through a
 * runtime permission check and then startActivityForResult. onActivityResult stores a compressed
 * copy of the image in compressPath, and the submit button posts it with submitUserImg, which
 * reloads the details on success. The payment countdown timer is cancelled before each reload and
 * in onDestroy, so at most one is kept in mTimeUtils.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpOrderDetailBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_my_order_info.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A single onClick handles every click, and it dispatches on the view id. Each clickable view must
 * be registered in viewListener, or its branch in onClick is never reached.
 */
class MyOrderInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate before initView runs, because requestOrderInfo shows it at once. It is
     * shown around both network calls and dismissed in both their success and failure callbacks.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Built once by initPhotoPopupWindown during initView. The click handlers use it with !!, so
     * it must exist before any click arrives.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * The file that the system camera writes into. gotoCamera recreates it on each launch with a
     * fresh timestamped name.
     */
    private var tempFile: File? = null
    /**
     * Read from the intent in initView. It is the query for the detail request, the OrderId of the
     * upload JSON and the order passed to the SMS dialog.
     */
    private var orderId = ""
    /**
     * Formats every date shown on the page to minute precision, without seconds.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
    //支付二维码地址
    private var payCodeUrl = ""
    /**
     * The account number that the copy button puts on the clipboard. Only the bank-transfer branch
     * of the response sets it; otherwise it stays at its initial value.
     */
    private var dgPayCodeNum = ""
    /**
     * The running payment countdown, if any. It is started only for unpaid cash orders placed
     * within the last week.
     */
    private var mTimeUtils: TimeUtils? = null
    //对公汇款发送信息
    private var mSendInfo = ""
    private var successUpFileName = ""

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    private val REQUEST_CROP_PHOTO = 102

    /**
     * Set in gotoCamera just before the camera opens, and read back in onActivityResult to find
     * the captured file.
     */
    private var cameraImagePath = ""
    /**
     * Path of the compressed proof image. The submit button treats an empty value as "nothing
     * chosen yet", and requestParams reads the image from this path.
     */
    private var compressPath = ""

    /**
     * The content view must be set before initView touches the synthetic view references. The
     * loading dialog must exist before initView starts the request that shows it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_info)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Cancels the countdown first so that it stops writing to the text view after the activity is
     * gone.
     */
    override fun onDestroy() {
        mTimeUtils?.cancel()
        super.onDestroy()
    }

    /**
     * Reads orderId before requestOrderInfo builds its query from it. The popup is also built
     * here, before the request starts, so it is ready for any click.
     */
    private fun initView(){
        cp_common_title_tv.text = "订单详情"
        orderId = intent.getStringExtra("orderId")

        initPhotoPopupWindown()
        requestOrderInfo()
    }

    /**
     * Both the select row and the reselect text open the same photo-source popup.
     */
    private fun viewListener(){
        cp_common_back_iv.setOnClickListener(this)
        order_detail_view_tv.setOnClickListener(this)
        order_detail_close_tv.setOnClickListener(this)
        //点击保存图片
        order_detail_paying_save_code_iv.setOnClickListener(this)
        //点击复制对公账号
        order_detail_paying_dg_copy_tv.setOnClickListener(this)
        //点击转账完成发送发票
        order_detail_paying_dg_send_tv.setOnClickListener(this)
        //点击选择付款款证
        order_detail_pay_select_ll.setOnClickListener(this)
        //点击提交付款凭证
        order_detail_pay_submit_tv.setOnClickListener(this)
        order_detail_pay_pz_submit_tv.setOnClickListener(this)
        //点击联系我们
        order_detail_open_link_tv.setOnClickListener(this)
        //点击联系招聘顾问需要您提供如下信息，开通订单
        order_detail_paying_connect_tv.setOnClickListener(this)
    }

    /**
     * Each branch handles one registered view. Ids that are not listed fall through and do
     * nothing.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            //返回上一页
            R.id.cp_common_back_iv -> {
                finish()
            }
            //查看更多按钮--查看
            R.id.order_detail_view_tv -> {
                // Expand and collapse form a pair: exactly one of the two buttons is visible,
                // along with whether the extra payment details are shown.
                order_detail_payint_more_ll.visibility = View.VISIBLE
                order_detail_close_tv.visibility = View.VISIBLE
                order_detail_view_tv.visibility = View.GONE
            }
            //查看更多按钮--收起
            R.id.order_detail_close_tv -> {
                order_detail_payint_more_ll.visibility = View.GONE
                order_detail_close_tv.visibility = View.GONE
                order_detail_view_tv.visibility = View.VISIBLE
            }
            //点击保存图片
            R.id.order_detail_paying_save_code_iv -> {
                //保存图片
                Glide.with(this).load(payCodeUrl).asBitmap().into(object : SimpleTarget<Bitmap>() {
                    // Glide loads the bitmap asynchronously, so the insert and the toast run
                    // later, only once the image has loaded. The saved URL is payCodeUrl as set by
                    // the last response.
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        // Adds the bitmap to the shared image collection with an empty title and
                        // description. The toast below does not check the value this returns.
                        MediaStore.Images.Media.insertImage(contentResolver, resource, "", "")
                        toast("保存成功")
                    }
                })
            }
            //点击复制对公账号
            R.id.order_detail_paying_dg_copy_tv -> {
                // Copies dgPayCodeNum as plain text under the label "Label". If the page did not
                // take the bank-transfer branch, this is the initial value.
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", dgPayCodeNum)
                clipboard.primaryClip = clip
                toast("复制成功")
            }
            //点击转账完成发送发票
            R.id.order_detail_paying_dg_send_tv -> {
                // Passes the order id and the multi-line transfer summary built in the
                // bank-transfer branch of requestOrderInfo.
                CpHintDialogUtil.sendSmsMessageDialog(this, orderId, mSendInfo, CpHintEmptyListener())
            }
            //点击选择付款凭证
            R.id.order_detail_pay_select_ll -> {
                // Gravity BOTTOM places the popup at the bottom of the window, so the back icon
                // only supplies the window to attach to. The page is dimmed to 0.7 alpha here; the
                // popup's handlers restore 1.
                popupWindow!!.showAtLocation(cp_common_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            //点击重新选择付款凭证
            R.id.order_detail_pay_pz_submit_tv -> {
                popupWindow!!.showAtLocation(cp_common_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            //点击联系我们
            R.id.order_detail_open_link_tv -> {
                //进入联系我们页面
                startActivity(Intent(this@MyOrderInfoActivity, CpContactMeActivity::class.java))
            }
            //点击联系招聘顾问需要您提供如下信息，开通订单
            R.id.order_detail_paying_connect_tv -> {
                // Passes a fixed text to Common.sendNotify.
                Common.sendNotify(this, "点击了“联系招聘顾问开通订单”")
            }
            //点击提交付款凭证
            R.id.order_detail_pay_submit_tv -> {
                // compressPath is filled only by onActivityResult, so a proof must be taken or
                // picked before submitting.
                if (TextUtils.isEmpty(compressPath)) {
                    toast("请选择付款凭证")
                }else{
                    submitUserImg()
                }
            }
        }
    }

    /**
     * Fetches the order and re-renders the whole page from the response. It runs once from
     * initView and again after each successful proof upload. Every branch sets visibilities
     * explicitly, so a reload does not leave views from the previous state showing.
     */
    private fun requestOrderInfo(){
       mMyLoadingDialog!!.show()
        // The query string carries only the order id.
        var params = "?id=$orderId"

        ApiRequest.getOrderDetail(params, object : OkHttpUtils.ResultCallback<CpOrderDetailBean>(){
            override fun onSuccess(response: CpOrderDetailBean) {
                mMyLoadingDialog!!.dismiss()
                // Stops any countdown left from an earlier load, so a reload never has two timers
                // writing to the same text view.
                mTimeUtils?.cancel()
                // The pending layout is used only for status 0 with no uploaded proof. Status 0
                // with a proof URL goes to the else branch and shows the "proof submitted" title.
                if (response.orderStatus == 0 && TextUtils.isEmpty(response.faxUrl)) {
                    //待付款
                    my_order_info_paying_include.visibility = View.VISIBLE
                    my_order_info_open_include.visibility = View.GONE

                    my_order_info_paying_include.visibility = View.VISIBLE

                    //需付款
                    if (response.paidPoint > 0) {
                        my_order_info_money_tv.text = response.paidPoint.toString() + "积分"
                        my_order_info_origin_money_tv.text = "￥"+response.accounts
                        // Ors in the strike-through flag so that the paint's existing flags are
                        // kept.
                        var paint:Paint = my_order_info_origin_money_tv.paint
                        paint.flags = (paint.flags or Paint.STRIKE_THRU_TEXT_FLAG)

                        // Only these two detail states get green text with the server's label. Any
                        // other state is shown in red with the fixed pending label.
                        if ("执行中" == response.orderStatusDetail || "已开通未执行" == response.orderStatusDetail) {
                            order_detail_status_tv.setTextColor(ContextCompat.getColor(this@MyOrderInfoActivity, R.color.text_green))
                            order_detail_status_tv.text = response.orderStatusDetail
                        }else{
                            order_detail_status_tv.setTextColor(ContextCompat.getColor(this@MyOrderInfoActivity, R.color.text_red))
                            order_detail_status_tv.text = "待开通"
                        }
                    }else{
                        my_order_info_money_tv.text = "￥" + response.paid
                        my_order_info_origin_money_tv.text = "￥"+response.accounts
                        var paint:Paint = my_order_info_origin_money_tv.paint
                        paint.flags = (paint.flags or Paint.STRIKE_THRU_TEXT_FLAG)

                        if (!TextUtils.isEmpty(response.addDate)) {
                            var oldDate = Common.toDate(response.addDate)
                            // The deadline is addDate plus 7 days, which is 604,800,000 ms, minus
                            // the current time. For example, an order placed 2 days ago leaves
                            // about 432,000,000 ms, so the countdown starts near 5 days. The !!
                            // assumes that addDate parsed to a date.
                            var newDate = oldDate!!.time + 7 * 24 * 60 * 60 * 1000 - Date().time
                            if (newDate > 0) {
                                //下单一周内显示支付剩余时间
                                my_order_info_time_tv.visibility = View.VISIBLE
                                // Ticks once per second (1000 ms) and writes the remaining time
                                // into my_order_info_time_tv.
                                mTimeUtils = TimeUtils(this@MyOrderInfoActivity, newDate, 1000,
                                    my_order_info_time_tv)
                                mTimeUtils!!.start()
                            }else{
                                my_order_info_time_tv.visibility = View.GONE
                            }
                        }else{
                            my_order_info_time_tv.visibility = View.GONE
                        }
                        // In the cash branch the status text comes straight from the server and is
                        // not recoloured, so it keeps the colour from the layout or from an
                        // earlier load.
                        order_detail_status_tv.text = response.orderStatusDetail
                    }
                    order_detail_name_tv.text = response.orderName
                    order_detail_order_num_tv.text = "订单号："+response.id
                    // If addDate is empty, the order time text is left as it was.
                    if (!TextUtils.isEmpty(response.addDate)) {
                        order_detail_add_tiem_tv.text = "下单时间："+sdf.format(Common.toDate(response.addDate))
                    }
                    // All four detail groups are hidden first. The order-type branch below then
                    // shows at most one of them, so a reload cannot leave a stale group visible.
                    order_detail_close_ll.visibility = View.GONE
                    order_detail_paying_num_ll.visibility = View.GONE
                    order_detail_paying_job_ll.visibility = View.GONE
                    order_detail_paying_cp_xc_ll.visibility = View.GONE

                    // These types share the quantity/main-order group. Type 9 passes this test but
                    // has no inner case, so tv1 keeps whatever text and visibility it already had.
                    if (response.orderType == 10 || response.orderType == 9 || response.orderType == 11 || response.orderType == 13 || response.orderType == 14 || response.orderType == 15 || response.orderType == 19) {
                        // The quantity comes from a different field for each type: 10 uses
                        // jobNumber, 19 activeQuota, 11 userNumber, 13 and 15 jobRefreshQuota, and
                        // 14 smsQuota. An empty field hides the line.
                        if (response.orderType == 10) {
                            if (!TextUtils.isEmpty(response.jobNumber)) {
                                order_detail_paying_num_tv1.visibility = View.VISIBLE
                                order_detail_paying_num_tv1.text = "购买数量：" + response.jobNumber
                            }else{
                                order_detail_paying_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 19){
                            if (!TextUtils.isEmpty(response.activeQuota)) {
                                order_detail_paying_num_tv1.visibility = View.VISIBLE
                                order_detail_paying_num_tv1.text = "购买数量：" + response.activeQuota
                            }else{
                                order_detail_paying_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 11){
                            if (!TextUtils.isEmpty(response.userNumber)) {
                                order_detail_paying_num_tv1.visibility = View.VISIBLE
                                order_detail_paying_num_tv1.text = "购买数量：" + response.userNumber
                            }else{
                                order_detail_paying_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 13){
                            if (!TextUtils.isEmpty(response.jobRefreshQuota)) {
                                order_detail_paying_num_tv1.visibility = View.VISIBLE
                                order_detail_paying_num_tv1.text = "购买数量：" + response.jobRefreshQuota
                            }else{
                                order_detail_paying_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 14){
                            if (!TextUtils.isEmpty(response.smsQuota)) {
                                order_detail_paying_num_tv1.visibility = View.VISIBLE
                                order_detail_paying_num_tv1.text ="购买数量：" + response.smsQuota
                            }else{
                                order_detail_paying_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 15){
                            if (!TextUtils.isEmpty(response.jobRefreshQuota)) {
                                order_detail_paying_num_tv1.visibility = View.VISIBLE
                                order_detail_paying_num_tv1.text = "购买数量：" + response.jobRefreshQuota
                            }else{
                                order_detail_paying_num_tv1.visibility = View.GONE
                            }
                        }

                        // The main-order line appears only when mainOrderName is present. It
                        // appends mainOrderID in brackets, for example "主订单：X（订单号：5)".
                        if (!TextUtils.isEmpty(response.mainOrderName)) {
                            order_detail_paying_num_tv2.visibility = View.VISIBLE
                            order_detail_paying_num_tv2.text ="主订单：" + response.mainOrderName + "（订单号：" + response.mainOrderID + ")"
                        }else{
                            order_detail_paying_num_tv2.visibility = View.GONE
                        }
                        order_detail_paying_num_ll.visibility = View.VISIBLE
                    }else if(response.orderType == 25){
                        if (!TextUtils.isEmpty(response.assessReportQuota)) {
                            order_detail_paying_num_tv1.visibility = View.VISIBLE
                            order_detail_paying_num_tv1.text ="购买数量：" + response.assessReportQuota + "次"
                        }else{
                            order_detail_paying_num_tv1.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.mainOrderName)) {
                            order_detail_paying_num_tv2.visibility = View.VISIBLE
                            order_detail_paying_num_tv2.text ="主订单：" + response.mainOrderName + "（订单号：" + response.mainOrderID + ")"
                        }else{
                            order_detail_paying_num_tv2.visibility = View.GONE
                        }
                        order_detail_paying_num_ll.visibility = View.VISIBLE
                    }
                    else if(response.orderType == 12 || response.orderType == 26){
                        //职位推广
                        if (!TextUtils.isEmpty(response.jobName)) {
                            order_detail_paying_job_tv1.visibility = View.VISIBLE
                            order_detail_paying_job_tv1.text ="职位名称：" + response.jobName
                        }else{
                            order_detail_paying_job_tv1.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.placeWeek)) {
                            order_detail_paying_job_tv2.visibility = View.VISIBLE
                            order_detail_paying_job_tv2.text ="播放期限：" + response.placeWeek + "周"
                        }else{
                            order_detail_paying_job_tv2.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.spreadClient)) {
                            order_detail_paying_job_tv3.visibility = View.VISIBLE
                            order_detail_paying_job_tv3.text = "推广终端："+response.spreadClient
                        }else{
                            order_detail_paying_job_tv3.visibility = View.GONE
                        }

                        // The execution period is shown only when both dates are present. Each
                        // date is parsed with Common.toDate and formatted with sdf.
                        if (!TextUtils.isEmpty(response.beginDate) && !TextUtils.isEmpty(response.endDate)) {
                            order_detail_paying_job_tv4.visibility = View.VISIBLE
                            order_detail_paying_job_tv4.text = "执行时间：" + sdf.format(Common.toDate(response.beginDate)) + "至" + sdf.format(Common.toDate(response.endDate))
                        }else{
                            order_detail_paying_job_tv4.visibility = View.GONE
                        }
                        order_detail_paying_job_ll.visibility = View.VISIBLE
                    }
                    else if(response.orderType == 7 || response.orderType == 4){
                        if (!TextUtils.isEmpty(response.placeWeek)) {
                            order_detail_paying_cp_xc_tv1.visibility = View.VISIBLE
                            order_detail_paying_cp_xc_tv1.text = "播放期限："+response.placeWeek + "周"
                        }else{
                            order_detail_paying_cp_xc_tv1.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.spreadClient)) {
                            order_detail_paying_cp_xc_tv2.visibility = View.VISIBLE
                            order_detail_paying_cp_xc_tv2.text = "推广终端："+response.spreadClient
                        }else{
                            order_detail_paying_cp_xc_tv2.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.beginDate) && !TextUtils.isEmpty(response.endDate)) {
                            order_detail_paying_cp_xc_tv3.visibility = View.VISIBLE
                            order_detail_paying_cp_xc_tv3.text = "执行时间：" + sdf.format(Common.toDate(response.beginDate)) + "至" + sdf.format(Common.toDate(response.endDate))
                        }else{
                            order_detail_paying_cp_xc_tv3.visibility = View.GONE
                        }
                        order_detail_paying_cp_xc_ll.visibility = View.VISIBLE
                    }else{
                        order_detail_close_ll.visibility = View.VISIBLE
                        //套餐
                        if (TextUtils.isEmpty(response.jobRefreshQuota)) {
                            order_detail_service_tv1.text = "0"
                        }else{
                            order_detail_service_tv1.text = response.jobRefreshQuota
                        }
                        if (TextUtils.isEmpty(response.activeQuota)) {
                            order_detail_service_tv2.text = "0"
                        }else{
                            order_detail_service_tv2.text = response.activeQuota
                        }
                        if (TextUtils.isEmpty(response.smsQuota)) {
                            order_detail_service_tv3.text = "0"
                        }else{
                            order_detail_service_tv3.text = response.smsQuota
                        }
                        if (TextUtils.isEmpty(response.jobNumber)) {
                            order_detail_service_tv4.text = "0"
                        }else{
                            order_detail_service_tv4.text = response.jobNumber
                        }
                        if (TextUtils.isEmpty(response.userNumber)) {
                            order_detail_service_tv5.text = "0"
                        }else{
                            order_detail_service_tv5.text = response.userNumber
                        }
                        if (TextUtils.isEmpty(response.remark)) {
                            order_detail_service_info_tv.visibility = View.GONE
                        }else{
                            order_detail_service_info_tv.visibility = View.VISIBLE
                            order_detail_service_info_tv.text = response.remark
                        }
                    }
                    // The method is matched by substring, in this order: WeChat, Alipay, bank
                    // transfer, points. The first match wins. A name matching none of them leaves
                    // the payment sections as they were.
                    val payMethodName = response.payMethodName
                    if (payMethodName.contains("微信支付")) {
                        order_detail_pay_pz_tv.text = "付款信息-微信支付"
                        order_detail_paying_wechat_alipay_ll.visibility = View.VISIBLE
                        order_detail_paying_dg_ll.visibility = View.GONE
                        order_detail_paying_paymethod_tv.text = "付款信息-微信支付"
                        //下载二维码
                        payCodeUrl = MyContant.WECHAT_PAY_CODE + response.invoiceCompany + ".jpg"
                        val img_url: String = MyContant.WECHAT_PAY_CODE + response.invoiceCompany + ".jpg".replace("https", "http")
                        Glide.with(this@MyOrderInfoActivity)
                            .load(img_url)
                            .placeholder(R.mipmap.icon_zhanwei)
                            .error(R.mipmap.icon_zhanwei)
                            .into(order_detail_paying_code_iv)
                    }else if (payMethodName.contains("支付宝支付")) {
                        order_detail_pay_pz_tv.text = "付款信息-支付宝支付"
                        order_detail_paying_wechat_alipay_ll.visibility = View.VISIBLE
                        order_detail_paying_dg_ll.visibility = View.GONE
                        order_detail_paying_paymethod_tv.text = "付款信息-支付宝支付"
                        //下载二维码
                        payCodeUrl = MyContant.ALIPAY_PAY_CODE + response.invoiceCompany + ".jpg"
                        val img_url: String = MyContant.ALIPAY_PAY_CODE + response.invoiceCompany + ".jpg".replace("https", "http")
                        Glide.with(this@MyOrderInfoActivity)
                            .load(img_url)
                            .placeholder(R.mipmap.icon_zhanwei)
                            .error(R.mipmap.icon_zhanwei)
                            .into(order_detail_paying_code_iv)
                    }else if (payMethodName.contains("对公汇款")) {
                        order_detail_pay_pz_tv.text = "付款信息-对公汇款"
                        order_detail_paying_wechat_alipay_ll.visibility = View.GONE
                        order_detail_paying_dg_ll.visibility = View.VISIBLE
                        // Shows bank, payee and account on three lines. mSendInfo repeats them
                        // with the order id, the paid amount and a fixed purpose, for the SMS
                        // dialog.
                        order_detail_paying_dg_info_tv.text = "开户行：" + response.bankName + "\n" +
                                "收款人：" + response.receiver + "\n" +
                                "账号：" + response.account
                        dgPayCodeNum = response.account
                        mSendInfo = "订单号：【" + response.id + "】\n" +
                                "金额：" + response.paid + "\n" +
                                "开户行：" + response.bankName + "\n" +
                                "收款人：" + response.receiver + "\n" +
                                "账号：" + response.account + "\n" +
                                "用途：招聘服务费"
                    }else if (payMethodName.contains("积分兑换")) {
                        // For points redemption only the title changes. The QR and bank sections
                        // keep their previous visibility.
                        order_detail_pay_pz_tv.text = "付款信息-积分兑换"
                    }

                    // A points order hides the cash-payment section and the countdown text. A cash
                    // order shows either the uploaded proof or the control to choose one.
                    if (response.paidPoint > 0) {
                        order_detail_paying_fukuan_ll.visibility = View.GONE
                        order_detail_paying_jifen_ll.visibility = View.VISIBLE

                        my_order_info_time_tv.visibility = View.GONE
                    }else{
                        order_detail_paying_fukuan_ll.visibility = View.VISIBLE
                        order_detail_paying_jifen_ll.visibility = View.GONE

                        // The pending layout is entered only when faxUrl is empty, so here this
                        // test picks the select row.
                        if (!TextUtils.isEmpty(response.faxUrl)) {
                            order_detail_pay_pz_ll.visibility = View.VISIBLE
                            order_detail_pay_select_ll.visibility = View.GONE

                            // Replaces every "https" in the proof URL with "http" before loading
                            // it into the code image.
                            val img_url: String = (response.faxUrl.replace("https", "http"))
                            Glide.with(this@MyOrderInfoActivity)
                                .load(img_url)
                                .placeholder(R.mipmap.icon_zhanwei)
                                .error(R.mipmap.icon_zhanwei)
                                .into(order_detail_paying_code_iv)

                        }else{
                            order_detail_pay_pz_ll.visibility = View.GONE
                            order_detail_pay_select_ll.visibility = View.VISIBLE
                        }
                    }

                }else{
                    //开通订单
                    my_order_info_paying_include.visibility = View.GONE
                    my_order_info_open_include.visibility = View.VISIBLE

                    // The link and the execution time are hidden first, then shown again only for
                    // the opened statuses below.
                    order_detail_open_link_tv.visibility = View.GONE
                    order_detail_open_execut_time_tv.visibility = View.GONE
                    order_detail_open_top_ll.visibility = View.VISIBLE
                    // && binds tighter than ||, so this reads as (status 0 with a proof) or status
                    // 2 or status 4. For example, status 0 with a faxUrl gets the "proof
                    // submitted, opening soon" title.
                    if (response.orderStatus == 0 && !TextUtils.isEmpty(response.faxUrl)
                        || response.orderStatus == 2 || response.orderStatus == 4) {
                        order_detail_open_title_tv.text = "付款凭证已提交，工作日10分钟内将为您开通订单"
                    }else if (response.orderStatus == 6 || response.orderStatus == 10 || response.orderStatus == 12 || response.orderStatus == 14 || response.orderStatus == 16) {
                        order_detail_open_title_tv.text = "订单已开通，索取发票请"
                        order_detail_open_link_tv.visibility = View.VISIBLE
                        order_detail_open_execut_time_tv.visibility = View.VISIBLE

                        // If either date is missing, the time view stays visible with its previous
                        // text.
                        if (!TextUtils.isEmpty(response.beginDate) && !TextUtils.isEmpty(response.endDate)) {
                            order_detail_open_execut_time_tv.text = "执行时间：" + sdf.format(Common.toDate(response.beginDate)) + "至" + sdf.format(Common.toDate(response.endDate))
                        }
                    }else if (response.orderStatus == 8 || response.orderStatus == 18) {
                        order_detail_open_title_tv.text = "订单已开通，索取发票请"
                        order_detail_open_link_tv.visibility = View.VISIBLE
                        order_detail_open_execut_time_tv.visibility = View.VISIBLE

                        if (!TextUtils.isEmpty(response.beginDate) && !TextUtils.isEmpty(response.endDate)) {
                            order_detail_open_execut_time_tv.text = "执行时间：" + sdf.format(Common.toDate(response.beginDate)) + "至" + sdf.format(Common.toDate(response.endDate))
                        }
                    }
                    order_detail_open_name_tv.text = response.orderName
                    order_detail_open_status_tv.text = response.orderStatusDetail
                    // Red is used for the three unpaid or unopened labels, and green for every
                    // other status label.
                    if ("待开通" == response.orderStatusDetail || "待付款" == response.orderStatusDetail || "未付款" == response.orderStatusDetail) {
                        order_detail_open_status_tv.setTextColor(ContextCompat.getColor(this@MyOrderInfoActivity, R.color.text_red))
                    }else{
                        order_detail_open_status_tv.setTextColor(ContextCompat.getColor(this@MyOrderInfoActivity, R.color.text_green))
                    }
                    order_detail_open_order_num_tv.text = "订单号："+response.id
                    order_detail_open_add_time_tv.text = "下单时间："+sdf.format(Common.toDate(response.addDate))
                    // The same substring order as in the pending branch, but only the
                    // payment-method label is set.
                    val payMethodName = response.payMethodName
                    if (payMethodName.contains("微信支付")) {
                        order_detail_open_pay_method_tv.text = "付款方式：微信支付"
                    }else if (payMethodName.contains("支付宝支付")) {
                        order_detail_open_pay_method_tv.text = "付款方式：支付宝支付"
                    }else if (payMethodName.contains("对公汇款")) {
                        order_detail_open_pay_method_tv.text = "付款方式：对公汇款"
                    }else if (payMethodName.contains("积分兑换")) {
                        order_detail_open_pay_method_tv.text = "付款方式-积分兑换"
                    }

                    // Same reset as in the pending branch: hide all four groups, then show the one
                    // that fits the type.
                    order_detail_open_service_ll.visibility = View.GONE
                    order_detail_open_num_ll.visibility = View.GONE
                    order_detail_open_job_ll.visibility = View.GONE
                    order_detail_open_cp_xc_ll.visibility = View.GONE

                    // Same type-to-field mapping as in the pending branch, written to the open_
                    // views.
                    if (response.orderType == 10 || response.orderType == 9 || response.orderType == 11 || response.orderType == 13 || response.orderType == 14 || response.orderType == 15 || response.orderType == 19) {
                        if (response.orderType == 10) {
                            if (!TextUtils.isEmpty(response.jobNumber)) {
                                order_detail_open_num_tv1.visibility = View.VISIBLE
                                order_detail_open_num_tv1.text ="购买数量：" + response.jobNumber
                            }else{
                                order_detail_open_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 19){
                            if (!TextUtils.isEmpty(response.activeQuota)) {
                                order_detail_open_num_tv1.visibility = View.VISIBLE
                                order_detail_open_num_tv1.text = "购买数量：" + response.activeQuota
                            }else{
                                order_detail_open_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 11){
                            if (!TextUtils.isEmpty(response.userNumber)) {
                                order_detail_open_num_tv1.visibility = View.VISIBLE
                                order_detail_open_num_tv1.text = "购买数量：" + response.userNumber
                            }else{
                                order_detail_open_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 13){
                            if (!TextUtils.isEmpty(response.jobRefreshQuota)) {
                                order_detail_open_num_tv1.visibility = View.VISIBLE
                                order_detail_open_num_tv1.text = "购买数量：" + response.jobRefreshQuota
                            }else{
                                order_detail_open_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 14){
                            if (!TextUtils.isEmpty(response.smsQuota)) {
                                order_detail_open_num_tv1.visibility = View.VISIBLE
                                order_detail_open_num_tv1.text = "购买数量：" + response.smsQuota
                            }else{
                                order_detail_open_num_tv1.visibility = View.GONE
                            }
                        }else if(response.orderType == 15){
                            if (!TextUtils.isEmpty(response.jobRefreshQuota)) {
                                order_detail_open_num_tv1.visibility = View.VISIBLE
                                order_detail_open_num_tv1.text ="购买数量：" + response.jobRefreshQuota
                            }else{
                                order_detail_open_num_tv1.visibility = View.GONE
                            }
                        }

                        if (!TextUtils.isEmpty(response.mainOrderName)) {
                            order_detail_open_num_tv2.visibility = View.VISIBLE
                            order_detail_open_num_tv2.text = "主订单：" + response.mainOrderName + "（订单号：" + response.mainOrderID + ")"
                        }else{
                            order_detail_open_num_tv2.visibility = View.GONE
                        }
                        order_detail_open_num_ll.visibility = View.VISIBLE
                    }else if(response.orderType == 12 || response.orderType == 26){
                        //职位推广
                        if (!TextUtils.isEmpty(response.jobName)) {
                            order_detail_open_job_tv1.visibility = View.VISIBLE
                            order_detail_open_job_tv1.text ="职位名称：" + response.jobName
                        }else{
                            order_detail_open_job_tv1.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.placeWeek)) {
                            order_detail_open_job_tv2.visibility = View.VISIBLE
                            order_detail_open_job_tv2.text ="播放期限：" + response.placeWeek + "周"
                        }else{
                            order_detail_open_job_tv2.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.spreadClient)) {
                            order_detail_open_job_tv3.visibility = View.VISIBLE
                            order_detail_open_job_tv3.text = "推广终端："+response.spreadClient
                        }else{
                            order_detail_open_job_tv3.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.beginDate) && !TextUtils.isEmpty(response.endDate)) {
                            order_detail_open_job_tv4.visibility = View.VISIBLE
                            order_detail_open_job_tv4.text = "执行时间：" + sdf.format(Common.toDate(response.beginDate)) + "至" + sdf.format(Common.toDate(response.endDate))
                        }else{
                            order_detail_open_job_tv4.visibility = View.GONE
                        }
                        order_detail_open_job_ll.visibility = View.VISIBLE
                    }else if(response.orderType == 25){
                        if (!TextUtils.isEmpty(response.assessReportQuota)) {
                            order_detail_open_num_tv1.visibility = View.VISIBLE
                            order_detail_open_num_tv1.text = "购买数量：" + response.assessReportQuota + "次"
                        }else{
                            order_detail_open_num_tv1.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.mainOrderName)) {
                            order_detail_open_num_tv2.visibility = View.VISIBLE
                            order_detail_open_num_tv2.text = "主订单：" + response.mainOrderName + "（订单号：" + response.mainOrderID + ")"
                        }else{
                            order_detail_open_num_tv2.visibility = View.GONE
                        }
                        order_detail_open_num_ll.visibility = View.VISIBLE
                    }
                    else if(response.orderType == 7 || response.orderType == 4){
                        if (!TextUtils.isEmpty(response.placeWeek)) {
                            order_detail_open_cp_xc_tv2.visibility = View.VISIBLE
                            order_detail_open_cp_xc_tv2.text = "播放期限："+response.placeWeek + "周"
                        }else{
                            order_detail_open_cp_xc_tv2.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.spreadClient)) {
                            order_detail_open_cp_xc_tv1.visibility = View.VISIBLE
                            order_detail_open_cp_xc_tv1.text = "推广终端："+response.spreadClient
                        }else{
                            order_detail_open_cp_xc_tv1.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(response.beginDate) && !TextUtils.isEmpty(response.endDate)) {
                            order_detail_open_cp_xc_tv3.visibility = View.VISIBLE
                            order_detail_open_cp_xc_tv3.text = "执行时间：" + sdf.format(Common.toDate(response.beginDate)) + "至" + sdf.format(Common.toDate(response.endDate))
                        }else{
                            order_detail_open_cp_xc_tv3.visibility = View.GONE
                        }
                        order_detail_open_cp_xc_ll.visibility = View.VISIBLE
                    }
                    else{
                        order_detail_open_service_ll.visibility = View.VISIBLE
                        //套餐
                        if (TextUtils.isEmpty(response.jobRefreshQuota)) {
                            order_detail_service_open_tv1.text = "0"
                        }else{
                            order_detail_service_open_tv1.text = response.jobRefreshQuota
                        }
                        if (TextUtils.isEmpty(response.activeQuota)) {
                            order_detail_service_open_tv2.text = "0"
                        }else{
                            order_detail_service_open_tv2.text = response.activeQuota
                        }
                        if (TextUtils.isEmpty(response.smsQuota)) {
                            order_detail_service_open_tv3.text = "0"
                        }else{
                            order_detail_service_open_tv3.text = response.smsQuota
                        }
                        if (TextUtils.isEmpty(response.jobNumber)) {
                            order_detail_service_open_tv4.text = "0"
                        }else{
                            order_detail_service_open_tv4.text = response.jobNumber
                        }
                        if (TextUtils.isEmpty(response.userNumber)) {
                            order_detail_service_open_tv5.text = "0"
                        }else{
                            order_detail_service_open_tv5.text = response.userNumber
                        }
                        if (TextUtils.isEmpty(response.remark)) {
                            order_detail_service_open_info_tv.visibility = View.GONE
                        }else{
                            order_detail_service_open_info_tv.visibility = View.VISIBLE
                            order_detail_service_open_info_tv.text = response.remark
                        }
                    }
                    // The original amount is always struck through. The paid line shows points
                    // when paidPoint is positive, otherwise the cash amount.
                    order_detail_service_open_account_tv.text = "￥"+response.accounts
                    var paint:Paint = order_detail_service_open_account_tv.paint
                    paint.flags = (paint.flags or Paint.STRIKE_THRU_TEXT_FLAG)

                    if (response.paidPoint > 0) {
                        order_detail_service_open_money_tv.text = response.paidPoint.toString() + "积分"
                    }else{
                        order_detail_service_open_money_tv.text = "￥"+response.paid
                    }

                }

            }

            // Dismisses the dialog and shows the message from the callback. The page keeps
            // whatever it showed before.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    //自定义倒计时
    private class TimeUtils : CountDownTimer {
        /**
         * Declared as a nested class, not an inner one, so it holds the activity only through this
         * explicit reference.
         */
        private var activity: MyOrderInfoActivity
        /**
         * The activity creates the timer only with the four-argument constructor, which sets this
         * view. onTick uses it with !!.
         */
        private var mShowTv: TextView? = null


        /**
         * Two-argument form: no view is set.
         */
        constructor(activity: MyOrderInfoActivity, millisInFuture: Long, countDownInterval: Long) : super(
            millisInFuture,
            countDownInterval
        ) {
            this.activity = activity
        }

        /**
         * The form used by requestOrderInfo, with the remaining milliseconds, a 1000 ms interval
         * and the target text view.
         */
        constructor(activity: MyOrderInfoActivity, millisInFuture: Long, countDownInterval: Long,
                    mShowTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            this.mShowTv = mShowTv
        }

        /**
         * Nothing happens when time runs out. The view keeps the last text that onTick wrote.
         */
        override fun onFinish() {}

        /**
         * Integer division drops the milliseconds. For example, 90,061,500 ms becomes 90061 s and
         * shows "1天1小时1分1秒".
         */
        override fun onTick(millisUntilFinished: Long) {
            // Keeps the countdown text from reacting to clicks while it updates.
            mShowTv!!.isClickable = false
            mShowTv!!.text = "支付剩余时间:" + secondToTime(millisUntilFinished / 1000)
        }

        //秒数转为 天/小时/分/秒 文本
        private fun secondToTime(second: Long): String {
            // Worked example for 90061: 86400 s per day gives 1 day with 3661 s left; 3661 / 3600
            // gives 1 hour with 61 s left; that leaves 1 minute and 1 second.
            val days = second / 86400
            val restOfDay = second % 86400
            val hours = restOfDay / 3600
            val restOfHour = restOfDay % 3600
            val minutes = restOfHour / 60
            val seconds = restOfHour % 60
            // Only leading zero units are dropped: 3605 gives "1小时0分5秒". Zero seconds gives an
            // empty string.
            return if (days > 0) {
                days.toString() + "天" + hours + "小时" + minutes + "分" + seconds + "秒"
            } else if (hours > 0) {
                hours.toString() + "小时" + minutes + "分" + seconds + "秒"
            } else if (minutes > 0) {
                minutes.toString() + "分" + seconds + "秒"
            } else if (seconds > 0) {
                seconds.toString() + "秒"
            } else {
                ""
            }
        }
    }

    /**
     * Inflated with no parent, so the sizes given to the PopupWindow set its width and height.
     * Because the window is focusable and has a background drawable, back presses and outside
     * touches can dismiss it.
     */
    private fun  initPhotoPopupWindown(){
        //设置contentView
        val mMenuView = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        popupWindow = PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        setPopupWindowView1(mMenuView)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true //设置PopupWindow可获得焦点
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())//设置PopupWindow弹出窗体的背景
        // PopupListener receives this activity and is called whenever the popup closes.
        popupWindow!!.setOnDismissListener(PopupListener(this))//窗口关闭事件
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }
    /**
     * Wires the popup's three rows. Cancel closes the popup and restores the background; the other
     * two start a permission check.
     */
    private fun setPopupWindowView1(mMenuView: View){
        val tv_camera = mMenuView.findViewById(R.id.tv_camera) as TextView
        val tv_picture = mMenuView.findViewById(R.id.tv_picture) as TextView
        val btn_cancel = mMenuView.findViewById(R.id.btn_cancel) as Button

        btn_cancel.setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })

        tv_picture.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                //相册
                picturePermission()
            }

        })

        tv_camera.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                //拍照
                cameraPermission()
            }
        })
    }

    //相机权限
    private fun cameraPermission(){
        // Runtime permissions are requested only on API 23 and above. On older versions they are
        // granted at install time, so the camera opens at once. throttleFirst drops any further
        // results within 2 seconds.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            // requestEachCombined emits one result for both permissions. So gotoCamera runs at
            // most once per request, and only when the camera and storage are both granted.
            RxPermissions(this@MyOrderInfoActivity).requestEachCombined(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        gotoCamera()
                    }
                }
        } else {
            gotoCamera()
        }

        // This runs right after subscribing, before the permission result arrives. The popup is
        // closed and the page brightened while the system dialog may still be showing.
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }
    //相册权限
    private fun picturePermission(){
        // Only read access to external storage is requested, so requestEach emits a single result.
        // The gallery opens only if it is granted.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            RxPermissions(this@MyOrderInfoActivity).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        gotoPhoto()
                    }
                }
        }else{
            gotoPhoto()
        }

        // As with the camera, the popup closes without waiting for the permission answer.
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }

    /**
     * Asks for an image from external media through a chooser. The result comes back to
     * onActivityResult under REQUEST_PICK.
     */
    internal fun gotoPhoto() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK)
    }

    internal fun gotoCamera() {
        // On API 29 and above the photo goes to the app's own pictures directory. Below that it
        // goes to the root of external storage. The file name is the current time in milliseconds
        // plus ".jpg".
        cameraImagePath = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val sdcardPath = FileHelper.checkDirPath(externalFilesDir!!.absolutePath+"/")
            cameraImagePath = sdcardPath + System.currentTimeMillis().toString() + ".jpg"
        }else{
            val sdcardPath = FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath+"/")
            cameraImagePath = sdcardPath + System.currentTimeMillis().toString() + ".jpg"
        }
        tempFile = File(cameraImagePath)
        //调用系统相机
        val intent_photo = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent_photo.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this,
                    "com.zendaza.androidproject51rc.fileProvider", tempFile!!))
        } else {
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        // The camera writes into tempFile. onActivityResult then reads the image back through
        // cameraImagePath, not through the result intent.
        startActivityForResult(intent_photo, REQUEST_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Camera result: compress the captured file, remember the compressed path, and show a
        // small preview in place of the select row.
        if (requestCode == REQUEST_CAPTURE) {//调用相机拍照
            if (resultCode == RESULT_OK) {
                val compressImage = BitmapManagerUtils.compressImage(cameraImagePath)
                // compressPath is set before the preview is checked. If no preview bitmap is
                // produced, the path is still kept and the submit button will accept it.
                compressPath = compressImage

                val smallBitmap = BitmapManagerUtils.getSmallBitmap(compressPath)
                if (smallBitmap != null) {
                    order_detail_pay_pz_ll.visibility = View.VISIBLE
                    order_detail_pay_select_ll.visibility = View.GONE
                    order_detail_pay_pz_iv.setImageBitmap(smallBitmap)
                }

            }
        } else if (requestCode == REQUEST_PICK) {//调用相册
            // Gallery result: the content URI is turned into a file path, and then the same
            // compress-and-preview steps as for the camera follow.
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the picker's data intent is expected to carry the chosen URI.
                val uri = data!!.data
                val path = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uri)
                val compressImage = BitmapManagerUtils.compressImage(path)
                compressPath = compressImage
                val smallBitmap = BitmapManagerUtils.getSmallBitmap(compressPath)
                if (smallBitmap != null) {
                    order_detail_pay_pz_ll.visibility = View.VISIBLE
                    order_detail_pay_select_ll.visibility = View.GONE
                    order_detail_pay_pz_iv.setImageBitmap(smallBitmap)
                }
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {//剪切图片返回
        }
    }

    //上传付款凭证
    private fun submitUserImg(){
        // Uploads the compressed proof. On success the details are reloaded; a proof URL now moves
        // the page out of the pending layout.
        mMyLoadingDialog!!.show()
        ApiRequest.submitFKPZ(requestParams(), object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                // If the server reports no success, the dialog is dismissed and nothing else is
                // shown.
                if (response.isSuccess) {
                    toast("提交成功")
                    //请求订单详情接口改变页面状态
                    requestOrderInfo()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    /**
     * Builds the upload body as a JSON string with a fixed "jpg" extension, the order id, and the
     * image data that BitmapManagerUtils.getImageBinary reads from compressPath.
     */
    private fun requestParams(): String {
        var params = ""
        val jsonObject = JSONObject()
        try {
            // This local copy shadows the field and holds the same value.
            val compressPath = compressPath
            jsonObject.put("FileExt", "jpg")
            jsonObject.put("OrderId", orderId)
            jsonObject.put("Stream", BitmapManagerUtils.getImageBinary(compressPath))

            params = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return params
    }
}
