/*
 * Runs a company's certification on one screen in three stages. First the user uploads a business
 * licence image. Then they pick a personal verification method: WeChat payment, a Zhima check
 * whose link needs the Alipay app, or a bank transfer. Last comes the review. The server decides
 * what is shown: requestCertStatus fetches a status whose go field picks which of the seven
 * included panels is visible and which step setShowTitle highlights, and every successful
 * commitCert calls it again. The licence image goes from a photo popup through runtime
 * permissions, the camera or gallery, and a crop activity, with onActivityResult passing the file
 * along in tempFile, uritempFile and cropImagePath. onResume refreshes the status, and EventBus
 * delivers payment results to GeneralCertPay.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpCertBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.company.page.messages.ImageBigActivity
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.event.DestoryCertEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.event.PayStatusEvent
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

//普通会员认证界面
class GeneralCertActivity : BaseActivity(), View.OnClickListener {
    /**
     * Shown around the status, cancel and non-licence submit requests and dismissed in both
     * callbacks of each. It is created in onCreate, before any request can run.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * WeChat API handle, created and registered with the app id in initView; goWXPay sends payment
     * requests through it.
     */
    private var mWXPayApi: IWXAPI? = null;
    /**
     * Payment parameters from the latest WECHAT status response. This is null until such a
     * response arrives, and it is read both by the status callback with commitType 5 and by the
     * pay-again button.
     */
    private var mWechatPay: CpCertBean.WechatPay? = null


    /**
     * Camera/album chooser, built once by initPhotoPopupWindown during initView, so it exists
     * before any click handler shows it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Target file for the camera shot. gotoCamera sets it and onActivityResult reads it back for
     * REQUEST_CAPTURE, so gotoCamera must run first.
     */
    private var tempFile: File? = null
    /**
     * Uri the crop activity writes to. It is set in getCropImageIntent and resolved into
     * cropImagePath when REQUEST_CROP_PHOTO returns.
     */
    private var uritempFile: Uri? = null

    /**
     * companyName and mobile are read from the intent only when mSource is 1, and requestParams
     * sends them only under the same condition; otherwise they stay empty and are left out of
     * requests.
     */
    private var companyName = ""
    private var mobile = ""

    /**
     * In mode 2 a STATUS response opens the licence upload panel instead of the completion panel;
     * see the first branch in requestCertStatus.
     */
    var mCurrentTag = 1//当前界面状态 1、普通认证2、更名
    private var mSource = 1//来源

    private var successUpFileName = ""

    /**
     * Request codes that tell onActivityResult which of the three launched activities returned;
     * they must all differ.
     */
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    private val REQUEST_CROP_PHOTO = 102

    /**
     * Chosen personal verification method, read by the next-step branch in onClick as 1 WeChat
     * payment, 2 Zhima, 3 bank card. It defaults to 1, so pressing next without choosing takes the
     * WeChat route.
     */
    private var personalFlag = 1

    //公用数据
    private var cropImagePath = ""//yyzz图片地址
    private var mName = ""//姓名
    private var mIdCard = ""//身份证号
    private var mBankNo = ""//银行卡号
    private var mZhiMaUrl = ""//芝麻认证url
    /**
     * This value also decides which preview panel onActivityResult fills after a crop, and which
     * progress bar commitCert toggles for flag 1.
     */
    private var mYYZZType = 1//上传营业执照用到的type   1：首次 2：驳回重传

    /**
     * Last go value from a status response. onResume reads it before its own refresh returns, so
     * there it reflects the previous response.
     */
    private var currentGo = ""

    /**
     * Sent as CpCertificationId with every update request. An earlier id is kept when a new
     * response carries an empty one.
     */
    private var mCpCertificationId = ""

    /**
     * Transfer text for the copy button, filled only by a BANKCARD status response and empty
     * before that.
     */
    private var copyBankInfo = ""

    /**
     * Order matters here: the loading dialog must exist before onResume's first status request,
     * and initView builds the popup and the WeChat handle before viewListener wires the clicks
     * that use them. The EventBus registration made here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_cert)
        EventBus.getDefault().register(this)

        mMyLoadingDialog = MyLoadingDialog(this)

        initView()

        viewListener()
    }

    private fun initView() {
        // Missing extras fall back to mode 1 and source 1.
        mCurrentTag = intent.getIntExtra("mCurrentTag", 1)
        mSource = intent.getIntExtra("mSource", 1)
        if (mSource == 1){
            if (intent.hasExtra("companyName")){
                // Each string extra is read only after hasExtra confirms it, so an absent extra
                // leaves the empty default in place.
                companyName = intent.getStringExtra("companyName")
            }
            if (intent.hasExtra("mobile")){
                mobile = intent.getStringExtra("mobile")
            }
        }
        // Mode 1 shows the plain certification texts and hides the rename line; any other value
        // gets the rename title, texts and cancel label.
        if (mCurrentTag == 1){
            findViewById<TextView>(R.id.general_cert_status_info_tv).text = "普通认证：营业执照+个人认证"
            findViewById<TextView>(R.id.general_cert_status_update_cpname_tv).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.generate_cp_common_title_tv).text = "更名"
            findViewById<TextView>(R.id.general_cert_status_info_tv).text = "更名"
            findViewById<TextView>(R.id.general_cert_cancel_tv).text = "取消更名"
            findViewById<TextView>(R.id.general_cert_status_update_cpname_tv).visibility = View.VISIBLE
        }

        // Member label from the stored company data: memberType 1 gives the unverified label; 2 or
        // 3 give the real-name label when realName is 1, otherwise the ordinary one; any other
        // memberType leaves the layout's text.
        if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 1){
            findViewById<TextView>(R.id.cp_general_status_tv).text = "未认证会员"
        }else if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 2){
            if (SharePreferenceManager.getInstance().getCpMain().cpMain.realName == 1){
                findViewById<TextView>(R.id.cp_general_status_tv).text = "实名认证会员"
            }else {
                findViewById<TextView>(R.id.cp_general_status_tv).text = "普通认证会员"
            }

        }else if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 3){
            if (SharePreferenceManager.getInstance().getCpMain().cpMain.realName == 1){
                findViewById<TextView>(R.id.cp_general_status_tv).text = "实名认证会员"
            }else {
                findViewById<TextView>(R.id.cp_general_status_tv).text = "普通认证会员"
            }
        }

        // Created with a null app id and then registered with the app id, so later PayReq objects
        // can be sent through mWXPayApi.
        mWXPayApi = WXAPIFactory.createWXAPI(this, null);
        mWXPayApi!!.registerApp(MyContant.WXPayContant.WX_APP_ID);

        initPhotoPopupWindown()
    }

    /**
     * Routes every clickable view to onClick. The one exception is the swipe refresh, which calls
     * requestCertStatus(0); commitType 0 means a plain refresh that only redraws panels.
     */
    private fun viewListener() {
        //返回
        findViewById<ImageView>(R.id.general_cert_back_iv).setOnClickListener(this)
        //取消认证
        findViewById<TextView>(R.id.general_cert_cancel_tv).setOnClickListener(this)
        //修改营业执照--点击选择图片
        findViewById<RelativeLayout>(R.id.cp_cert_update_yyzz_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cp_cert_upload_yyzz_rl).setOnClickListener(this)
        //确认提交营业执照
        findViewById<LinearLayout>(R.id.cp_cert_yyzz_commit_ll).setOnClickListener(this)

        //选择个人认证方式
        findViewById<LinearLayout>(R.id.cp_cert_personal_ll1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_cert_personal_ll2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_cert_personal_ll3).setOnClickListener(this)
        //下一步
        findViewById<TextView>(R.id.cp_cert_personal_tv).setOnClickListener(this)

        //重新选择芝麻认证方式
        findViewById<TextView>(R.id.cp_cert_zhima_update_type_tv).setOnClickListener(this)
        //重新选择银行卡认证方式
        findViewById<TextView>(R.id.cp_cert_bank_update_type_tv).setOnClickListener(this)
        //重新选择微信支付的认证方式
        findViewById<TextView>(R.id.cp_cert_wechat_update_type_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_bank_payinfo_update_type_tv).setOnClickListener(this)
        //下一步
        findViewById<TextView>(R.id.cp_cert_zhima_next_tv).setOnClickListener(this)
        //完成打款下一步
        findViewById<TextView>(R.id.cp_cert_bank_payinfo_next_tv).setOnClickListener(this)

        //重新认证
        findViewById<TextView>(R.id.cp_cert_re_cert_tv).setOnClickListener(this)
        //重新发送营业执照
        findViewById<TextView>(R.id.cp_certshenhe_failure_recommit_tv).setOnClickListener(this)
        //重新上传营业执照
        findViewById<RelativeLayout>(R.id.cp_certshenhe_re_yyzz_select_rl).setOnClickListener(this)
        //点击重选营业执照
        findViewById<TextView>(R.id.cp_certshenhe_re_yyzz_select_update_tv).setOnClickListener(this)
        //点击确认审核
        findViewById<LinearLayout>(R.id.cp_certshenhe_re_yyzz_commit_ll).setOnClickListener(this)

        //重新选择验证方式
        findViewById<TextView>(R.id.cp_cert_re_cert_select_type_tv).setOnClickListener(this)

        //发布职位
        findViewById<TextView>(R.id.cp_certshenheing_pubjob_tv).setOnClickListener(this)

        //微信支付
        findViewById<TextView>(R.id.cp_cert_wechat_failure_pay_tv).setOnClickListener(this)

        //复制打款信息
        findViewById<TextView>(R.id.cp_cert_bank_payinfo_copy_tv).setOnClickListener(this)

        //发布职位
        findViewById<TextView>(R.id.cp_cert_comple_pubjob_tv).setOnClickListener(this)
        //搜索简历
        findViewById<TextView>(R.id.cp_cert_comple_search_cv_tv).setOnClickListener(this)

        //营业执照图片的显示
        findViewById<ImageView>(R.id.cp_cert_yyzz_iv).setOnClickListener(this)


        findViewById<SwipeRefreshLayout>(R.id.general_cert_srl).setColorSchemeColors(ContextCompat.getColor(this@GeneralCertActivity,R.color.text_blue))
        findViewById<SwipeRefreshLayout>(R.id.general_cert_srl).setOnRefreshListener (object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                requestCertStatus(0)
            }

        })
    }

    //点击监听
    override fun onClick(v: View?) {
        // A bare return inside a branch leaves onClick entirely, which is how the form checks
        // below stop before commitCert is reached.
        when(v!!.id){
            //返回
            R.id.general_cert_back_iv -> {
                finishActivity()
            }
            //取消认证
            R.id.general_cert_cancel_tv -> {
                // The rename prompt is the default and mode 1 swaps in the plain cancel prompt.
                // The dialog's button outcome goes to CancelCertDialogListener.
                var text = "取消更名后将恢复之前的认证状态，确定要取消么"
                if (mCurrentTag == 1){
                    text = "确定要取消认证么"
                }

                CpHintDialogUtil.showCommonDialog(
                    this@GeneralCertActivity,
                    "",
                    text,
                    "",
                    R.mipmap.icon_cp_failure,
                    "取消",
                    "确定",
                    CancelCertDialogListener(this@GeneralCertActivity))
            }
            // Both the empty upload tile and the change-image tile open the photo popup for the
            // first-upload panel; mYYZZType 1 makes the cropped result land there.
            R.id.cp_cert_update_yyzz_rl,R.id.cp_cert_upload_yyzz_rl -> {
                mYYZZType = 1
                popupWindow!!.showAtLocation(findViewById<View>(R.id.general_cert_back_iv),
                    Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            //提交营业执照
            R.id.cp_cert_yyzz_commit_ll -> {
                // Flag 1 is the only submit that goes through saveCpCert, and it uses the panel's
                // progress bar instead of the loading dialog.
                mYYZZType = 1
                commitCert(flag = 1)
            }
            //个人认证方式选择1
            R.id.cp_cert_personal_ll1 -> {
                // Only the selection and its icons change here; nothing is sent until the
                // next-step button is pressed.
                personalFlag = 1
                findViewById<ImageView>(R.id.cp_cert_personal_iv1).setImageResource(R.mipmap.icon_cp_userinfo_selected)
                findViewById<ImageView>(R.id.cp_cert_personal_iv2).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_personal_iv3).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
            }
            //个人认证方式选择2
            R.id.cp_cert_personal_ll2 -> {
                personalFlag = 2
                findViewById<ImageView>(R.id.cp_cert_personal_iv1).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_personal_iv2).setImageResource(R.mipmap.icon_cp_userinfo_selected)
                findViewById<ImageView>(R.id.cp_cert_personal_iv3).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
            }
            //个人认证方式选择3
            R.id.cp_cert_personal_ll3 -> {
                personalFlag = 3
                findViewById<ImageView>(R.id.cp_cert_personal_iv1).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_personal_iv2).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_personal_iv3).setImageResource(R.mipmap.icon_cp_userinfo_selected)
            }
            //进行个人资料的认证
            R.id.cp_cert_personal_tv -> {

                // The panel is chosen locally from personalFlag, and only the WeChat route
                // contacts the server at once. commitCert(5) succeeds into requestCertStatus(5),
                // which starts the payment if the response says WECHAT.
                setShowTitle(2) //设置标题
                //根据选择个人认证方式显示个人认证方式界面
                if (personalFlag == 1){
                    //展示微信支付的界面
                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                    // Both result areas start hidden, so the WeChat panel shows neither success
                    // nor failure until a status or payment outcome arrives.
                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cp_cert_wechat_success_tv).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cp_cert_wechat_failure_ll).visibility = View.GONE
                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_complete_include).visibility = View.GONE

                    //请求服务器获取微信支付需要的参数
                    commitCert(flag = 5)
                }else if (personalFlag == 2){
                    //展示芝麻认证的界面
                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.VISIBLE

                    // Shows the input form and hides both results. This is the reverse of the
                    // refresh-time FACE layout, which hides the form and shows the failure area.
                    findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.GONE

                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_complete_include).visibility = View.GONE


                    //设置默认输入姓名
                    findViewById<EditText>(R.id.cp_cert_zhima_name_et).setText(SharePreferenceManager.getInstance().getCpMain().caMain.name)

                }else if (personalFlag == 3){
                    //展示银行卡认证的界面
                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.VISIBLE

                    // The form is shown and the transfer details hidden; a later BANKCARD status
                    // response swaps the two.
                    findViewById<LinearLayout>(R.id.cp_cert_bank_parent_ll).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.cp_cert_bank_payinfo_ll).visibility = View.GONE

                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE

                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_complete_include).visibility = View.GONE
                    // The name is prefilled from stored account data; the user can still edit it
                    // before the check at the transfer-confirm button.
                    findViewById<EditText>(R.id.cp_cert_bank_name_et).setText(SharePreferenceManager.getInstance().getCpMain().caMain.name)
                }

            }
            //重新选择认证方式
            R.id.cp_cert_zhima_update_type_tv,R.id.cp_cert_bank_update_type_tv,R.id.cp_cert_bank_payinfo_update_type_tv,
            R.id.cp_cert_wechat_update_type_tv,R.id.cp_cert_re_cert_select_type_tv -> {
                // Every one of these buttons cancels the current personal method on the server
                // with Type 2 and, on success, returns to the method choice panel.
                cancelCert()
            }
            //微信支付认证
            R.id.cp_cert_wechat_failure_pay_tv -> {
                //微信支付
                if (AppUtils().appIsInstall("com.tencent.mm")){
                    // mWechatPay comes from the last WECHAT status response. The WeChat package is
                    // checked first, so no request is sent when the app is absent.
                    goWXPay(mWechatPay!!)
                }else {
                    toast("请安装微信客户端后支付")
                }
            }


            //芝麻认证下一步
            R.id.cp_cert_zhima_next_tv -> {
                //检查姓名
                mName = findViewById<EditText>(R.id.cp_cert_zhima_name_et).text.toString().trim()
                //检查身份证
                mIdCard = findViewById<EditText>(R.id.cp_cert_zhima_card_et).text.toString().trim()

                // Checks run in order and stop at the first failure. The name must be present, 2
                // to 6 characters long and Chinese per Common.isChinese; the ID number must be
                // present and valid per Common.isRightIdCard. Example: a three-character Chinese
                // name passes, while a seven-character one stops here.
                if (TextUtils.isEmpty(mName)){
                    toast("请输入姓名")
                    return
                }
                if (mName.length < 2 || mName.length > 6 || !Common.isChinese(mName)){
                    toast("姓名2-6个字符，只能输入汉字")
                    return
                }
                if (TextUtils.isEmpty(mIdCard)){
                    toast("请填写身份证号")
                    return
                }
                // Once these pass, commitCert(2) posts Name and IdCard. If that succeeds and the
                // status then says FACE, requestCertStatus(2) opens the returned link.
                if (!Common.isRightIdCard(mIdCard)){
                    toast("请填写正确格式的身份证号")
                    return
                }

                //进行芝麻认证的申请
                commitCert(flag = 2)

            }
            //复制
            R.id.cp_cert_bank_payinfo_copy_tv -> {
                // The toast appears before the copy. Before any BANKCARD response copyBankInfo is
                // still empty, so an empty string is copied.
                toast("复制成功")
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("Label", copyBankInfo)
                clipboardManager.setPrimaryClip(clipData)
            }

            //完成打款，下一步
            R.id.cp_cert_bank_payinfo_next_tv -> {
                //检查姓名
                mName = findViewById<EditText>(R.id.cp_cert_bank_name_et).text.toString().trim()
                //检查银行卡号
                mBankNo = findViewById<EditText>(R.id.cp_cert_bank_idcard_et).text.toString().trim()

                // Same name rule as the Zhima form. The card field must be exactly 6 characters,
                // and length is the only check made here: 123456 passes, 12345 stops.
                if (TextUtils.isEmpty(mName)){
                    toast("请输入姓名")
                    return
                }
                if (mName.length < 2 || mName.length > 6 || !Common.isChinese(mName)){
                    toast("姓名2-6个字符，只能输入汉字")
                    return
                }
                if (TextUtils.isEmpty(mBankNo) || mBankNo.length != 6){
                    toast("请输入银行卡号后6位")
                    return
                }
                // Sends Name and BankNo through updateCpCert. A successful reply triggers
                // requestCertStatus(3), which redraws whatever panel the server status names.
                commitCert(flag = 3)
            }


            //审核失败后重新提交
            R.id.cp_certshenhe_failure_recommit_tv -> {
                // Switches the review panel from the failure message to the re-upload form;
                // nothing is sent yet.
                findViewById<LinearLayout>(R.id.cp_certshenheing_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cp_certshenhe_failure_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cp_certshenhe_re_yyzz_ll).visibility = View.VISIBLE
            }
            //重新上传营业执照
            R.id.cp_certshenhe_re_yyzz_select_rl,R.id.cp_certshenhe_re_yyzz_select_update_tv -> {
                // mYYZZType 2 routes the cropped image into the re-upload preview instead of the
                // first-upload one.
                mYYZZType = 2
                popupWindow!!.showAtLocation(findViewById<View>(R.id.general_cert_back_iv),
                    Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            //提交去审核营业执照
            R.id.cp_certshenhe_re_yyzz_commit_ll -> {
                // Flag 4 goes through updateCpCert with the certification id plus the licence
                // image, unlike flag 1, which uses saveCpCert.
                mYYZZType = 2
                commitCert(flag = 4)

            }
            //审核中发布职位
            R.id.cp_certshenheing_pubjob_tv -> {
                // Same free-slot test that sets this button's visibility. For example,
                // maxJobNumber 5 and jobNumber 5 give 0, so nothing happens. The editor opens with
                // mJobId "0".
                if (SharePreferenceManager.getInstance().getCpMain().userInfo.maxJobNumber - SharePreferenceManager.getInstance().getCpMain().userInfo.jobNumber > 0){
                    val intent = Intent(this, CpJobAddOrEditActivity::class.java)
                    intent.putExtra("mSource", 1)
                    intent.putExtra("mScrollToBottom", false)
                    intent.putExtra("mJobId", "0")
                    startActivity(intent)
                }
            }
            //发布职位
            R.id.cp_cert_comple_pubjob_tv -> {

                // Common.cpAddNewJob decides what happens. This callback only passes
                // Common.sendNotify a text naming the pressed service button: type 1, or any other
                // type.
                Common.cpAddNewJob(this@GeneralCertActivity,object : Common.JobAddNewListener{
                    override fun applyService(type: Int) {
                        if (type == 1){
                            Common.sendNotify(this@GeneralCertActivity, "点击了“购买职位并发数”");
                        }else{
                            Common.sendNotify(this@GeneralCertActivity, "点击了“申请VIP会员”");

                        }
                    }
                })
            }
            R.id.cp_cert_yyzz_iv -> {
                // cropImagePath stays empty until a crop returns, so before that the viewer is
                // given an empty path.
                var intent =  Intent(this, ImageBigActivity::class.java)
                intent.putExtra("mPhotoUrl",cropImagePath)
                startActivity(intent)
            }

            //重新认证
            R.id.cp_cert_re_cert_tv -> {
                // mZhiMaUrl is set only by a FACE status response; this button reopens that link.
                if (hasInstallAlipay()){
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mZhiMaUrl)))
                }else{
                    toast("尚未安装支付宝客户端")
                }
            }

            //搜索简历
            R.id.cp_cert_comple_search_cv_tv -> {
                // Looks for a live CpMainActivity by class name in CloseActivityUtil's list and
                // starts one on position 2 if there is none. Either way DestoryCertEvent is posted
                // and this screen finishes.
                var flag = false
                var size = CloseActivityUtil.activitieList.size
                for (i in 0 until size) {
                    val obj = CloseActivityUtil.activitieList[i]
                    val activity = obj.localClassName

                    if (activity.contains("CpMainActivity")) {
                        flag = true
                        break
                    }
                }

                if (!flag){
                    var intent = Intent(this,CpMainActivity::class.java)
                    intent.putExtra("mFragmentPosition",2)
                    intent.putExtra("mCTabFlag",0)
                    startActivity(intent)
                }
                EventBus.getDefault().post(DestoryCertEvent())
                finish()
            }
        }
    }
    //取消认证
    fun requestCancelParams(type: Int): String {
        // Builds {"Type": type}; cancelCert passes 2. The empty string is returned only if
        // building the JSON throws.
        var obj = JSONObject()
        try {
            obj.put("Type", type)

            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    //取消认证
    private fun cancelCert(){
        // Only a true isSuccess redraws the panels. A false one just dismisses the dialog and
        // leaves the screen as it was, with no message.
        mMyLoadingDialog!!.show()
        ApiRequest.cancelCpCert(requestCancelParams(type = 2),object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(data: SuccessBean?) {
                mMyLoadingDialog!!.dismiss()
                if (data!!.isSuccess){
                    //回到认证界面

                    setShowTitle(2)

                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.VISIBLE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_complete_include).visibility = View.GONE
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)

            }

        })
    }


    //获取认证状态
    fun requestCertStatus(commitType:Int){
        // commitType tells the callback why it was called: 0 for a refresh, otherwise the
        // commitCert flag that came before. Only 2 and 5 change the outcome: on FACE or WECHAT
        // they open the link or start the payment instead of drawing the panel. The server's go
        // and result strings decide every panel.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCertStatus("",object : OkHttpUtils.ResultCallback<CpCertBean>(){
            override fun onSuccess(data: CpCertBean) {
                mMyLoadingDialog!!.dismiss()

                // The spinner is cleared on every successful response, so it stops after both pull
                // refreshes and refreshes started in code.
                if (findViewById<SwipeRefreshLayout>(R.id.general_cert_srl) != null){
                    findViewById<SwipeRefreshLayout>(R.id.general_cert_srl).isRefreshing = false
                }

                // Stored before branching, so onResume's next run can tell whether a Zhima check
                // was under way.
                currentGo = data.go

                if (!TextUtils.isEmpty(data.certificationId)){
                    mCpCertificationId = data.certificationId
                }

                //显示取消认证
                findViewById<TextView>(R.id.general_cert_cancel_tv).visibility = View.VISIBLE
                // The cancel button and the step bar are shown for every status; only the STATUS
                // branch hides them again.
                findViewById<LinearLayout>(R.id.generate_cert_top_title_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.generate_cert_top_bar_ll).visibility = View.VISIBLE


                // Branches are tested in order. In rename mode a STATUS response opens the licence
                // upload panel and never reaches the completion branch below, while in normal mode
                // STATUS means done. BEGIN in rename mode matches no branch and leaves the panels
                // as they were.
                if ((mCurrentTag == 1 && data.go == "BEGIN") || (mCurrentTag == 2 && data.go == "STATUS")){
                    //进行首次的上传营业执照的界面
                    setShowTitle(1)


                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.VISIBLE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_complete_include).visibility = View.GONE


                }else if (data.go == "PERSONCER"){//进行个人资料的认证
                    // Posts DestoryCertEvent, then shows the personal method choice at step 2.
                    EventBus.getDefault().post(DestoryCertEvent())
                    //标题展示为第二步
                    setShowTitle(2)

                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.VISIBLE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_complete_include).visibility = View.GONE
                }else if (data.go == "FACE"){//芝麻认证
                    // The link is saved in every FACE case, so the re-cert button can reopen it
                    // later.
                    mZhiMaUrl = data.certifyUrl  //芝麻认证链接
                    // With commitType 2 the user has just sent name and ID, so the link is opened
                    // and the panels stay unchanged. For any other commitType the Zhima panel
                    // shows its failure area.
                    if (commitType == 2){
                        //判断是否安装了支付宝
                        if (hasInstallAlipay()){
                            //点击下一步后打开芝麻认证链接
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mZhiMaUrl)))
                        }else{
                            toast("尚未安装支付宝客户端")
                        }
                    }else{
                        //刷新状态的情况
                        //标题展示为第二步
                        setShowTitle(2)

                        findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.VISIBLE

                        findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.VISIBLE

                        findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
                        findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_complete_include).visibility = View.GONE
                    }
                }else if (data.go == "WECHAT"){//微信支付认证
                    // Saved for the pay-again button even when the payment starts right away.
                    mWechatPay = data.appParam

                    //微信支付
                    if (commitType == 5){
                        //点击下一步后吊起微信终端
                        if (AppUtils().appIsInstall("com.tencent.mm")){
                            goWXPay(mWechatPay!!)
                        }else {
                            toast("请安装微信客户端后支付")
                        }
                    }else{
                        //刷新状态的情况
                        //标题展示为第二步
                        setShowTitle(2)

                        findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_cert_wechat_success_tv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cp_cert_wechat_failure_ll).visibility = View.VISIBLE
                        findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                        findViewById<View>(R.id.cert_complete_include).visibility = View.GONE
                    }

                }else if (data.go == "BANKCARD"){//银行卡认证
                    //标题展示为第二步
                    setShowTitle(2)

                    // Shows the transfer details instead of the form; the name and card fields are
                    // read when the user confirms the transfer.
                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.VISIBLE

                    findViewById<LinearLayout>(R.id.cp_cert_bank_parent_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cp_cert_bank_payinfo_ll).visibility = View.VISIBLE

                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_complete_include).visibility = View.GONE


                    //银行卡打款的信息
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_name_tv).text = "请务必使用以下银行账号转账\n姓名："+data.name +"\n卡号："+data.bankNo
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_money_tv).text = data.realNameInfo.realNameMoney+"（请务必汇入指定金额）"
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_account_tv).text = data.realNameInfo.account
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_cp_name_tv).text = data.realNameInfo.receiver
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_bank_tv).text = data.realNameInfo.bankName
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_lhh_tv).text = data.realNameInfo.jointNo


                    // Same fields as the labels above, joined with line breaks for the clipboard.
                    copyBankInfo = ("认证金额："+data.realNameInfo.realNameMoney
                            +"\n收款账号："+data.realNameInfo.account
                            +"\n首款公司名："+data.realNameInfo.receiver
                            +"\n开户银行："+data.realNameInfo.bankName
                            +"\n联行号："+data.realNameInfo.jointNo)
                }else if (data.go == "LICENCE"){//营业执照审核
                    //标题展示为第三步
                    setShowTitle(3)

                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.VISIBLE

                    // Only WAIT and FAIL change the inner views. Any other result keeps the review
                    // panel with whichever inner view was last visible.
                    if (data.result == "WAIT") {//审核中
                        findViewById<LinearLayout>(R.id.cp_certshenheing_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_failure_ll).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_re_yyzz_ll).visibility = View.GONE

                        findViewById<TextView>(R.id.cp_certshenheing_tv).text = "您的营业执照正在审核，我们将在工作日3小时内审核完毕\n审核结果将以短信的形式发送到手机：" + data.mobile


                        // The publish button is shown while free job slots remain and hidden when
                        // none remain.
                        if (SharePreferenceManager.getInstance().getCpMain().userInfo.maxJobNumber - SharePreferenceManager.getInstance().getCpMain().userInfo.jobNumber > 0){
                            findViewById<TextView>(R.id.cp_certshenheing_pubjob_tv).visibility = View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.cp_certshenheing_pubjob_tv).visibility = View.GONE
                        }
                    } else if (data.result == "FAIL") {//审核失败
                        findViewById<LinearLayout>(R.id.cp_certshenheing_ll).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_failure_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_re_yyzz_ll).visibility = View.GONE

                        // The failure view shows the server's message; its recommit button then
                        // reveals the re-upload form.
                        findViewById<TextView>(R.id.cp_certshenhe_failure_reason_tv).text = "原因："+data.message+"\n有疑问请拨打客服电话：400-000-0000转0"
                    }

                    findViewById<View>(R.id.cert_complete_include).visibility = View.GONE

                }else if (data.go == "STATUS"){//认证完成
                    //取消认证隐藏
                    findViewById<TextView>(R.id.general_cert_cancel_tv).visibility = View.GONE
                    // Completion hides the cancel button and the whole step bar, leaving only the
                    // completion panel.
                    findViewById<LinearLayout>(R.id.generate_cert_top_title_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.generate_cert_top_bar_ll).visibility = View.GONE


                    findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.GONE
                    findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
                    findViewById<View>(R.id.cert_complete_include).visibility = View.VISIBLE
                }
            }

            // A failure dismisses the dialog, stops the refresh spinner through a null-checked
            // call and shows the message. The panels keep their previous state.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                findViewById<SwipeRefreshLayout>(R.id.general_cert_srl)?.isRefreshing = false
                toast(msg)

            }

        })
    }


    //设置标题的数据
    fun setShowTitle(type:Int){
        // Steps up to type get active icons and black labels, later steps grey. For example, 2
        // lights steps 1 and 2 and greys 3 and 4. Step 4 is never lit here, and values other than
        // 1 to 3 change nothing.
        when(type){
            1 -> { //营业执照认证
                //标题
                findViewById<ImageView>(R.id.general_cert_iv1).setImageResource(R.mipmap.icon_cp_scyyzz)
                findViewById<ImageView>(R.id.general_cert_iv2).setImageResource(R.mipmap.icon_cp_un_grrz)
                findViewById<ImageView>(R.id.general_cert_iv3).setImageResource(R.mipmap.icon_cp_un_sh)
                findViewById<ImageView>(R.id.general_cert_iv4).setImageResource(R.mipmap.icon_cp_un_wc)

                findViewById<TextView>(R.id.general_cert_tv1).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.black))
                findViewById<TextView>(R.id.general_cert_tv2).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.text_cp_gray))
                findViewById<TextView>(R.id.general_cert_tv3).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.text_cp_gray))
                findViewById<TextView>(R.id.general_cert_tv4).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.text_cp_gray))
            }
            2 -> { //个人认证
                //标题
                findViewById<ImageView>(R.id.general_cert_iv1).setImageResource(R.mipmap.icon_cp_scyyzz)
                findViewById<ImageView>(R.id.general_cert_iv2).setImageResource(R.mipmap.icon_cp_grrz)
                findViewById<ImageView>(R.id.general_cert_iv3).setImageResource(R.mipmap.icon_cp_un_sh)
                findViewById<ImageView>(R.id.general_cert_iv4).setImageResource(R.mipmap.icon_cp_un_wc)

                findViewById<TextView>(R.id.general_cert_tv1).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.black))
                findViewById<TextView>(R.id.general_cert_tv2).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.black))
                findViewById<TextView>(R.id.general_cert_tv3).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.text_cp_gray))
                findViewById<TextView>(R.id.general_cert_tv4).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.text_cp_gray))
            }
            3 -> { //审核
                //标题
                findViewById<ImageView>(R.id.general_cert_iv1).setImageResource(R.mipmap.icon_cp_scyyzz)
                findViewById<ImageView>(R.id.general_cert_iv2).setImageResource(R.mipmap.icon_cp_grrz)
                findViewById<ImageView>(R.id.general_cert_iv3).setImageResource(R.mipmap.icon_cp_sh)
                findViewById<ImageView>(R.id.general_cert_iv4).setImageResource(R.mipmap.icon_cp_un_wc)

                findViewById<TextView>(R.id.general_cert_tv1).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.black))
                findViewById<TextView>(R.id.general_cert_tv2).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.black))
                findViewById<TextView>(R.id.general_cert_tv3).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.black))
                findViewById<TextView>(R.id.general_cert_tv4).setTextColor(ContextCompat.getColor(this@GeneralCertActivity, R.color.text_cp_gray))
            }

        }
    }

    /**
     * The popup takes the full width at its content height and is focusable. The empty
     * BitmapDrawable background lets a touch outside close it, and PopupListener receives the
     * dismiss.
     */
    private fun initPhotoPopupWindown() {
        var popView = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null) //拍照 取消按钮 打开相册
        popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(popView)

        popupWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this@GeneralCertActivity))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView(popView: View) {
        // Cancel closes the popup itself; album and camera close it inside their permission
        // methods.
        var takePhotoTv: TextView = popView.findViewById(R.id.tv_camera) //拍照
        var takePhotoCancleBtn: Button = popView.findViewById(R.id.btn_cancel)//取消
        var openPhotosTv: TextView = popView.findViewById(R.id.tv_picture) //相册

        takePhotoCancleBtn.setOnClickListener(View.OnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1.0f)
        })
        //相册
        openPhotosTv.setOnClickListener(View.OnClickListener {
           picturePermission()
        })
        //拍照
        takePhotoTv.setOnClickListener(View.OnClickListener {
            cameraPermission()
        })
    }

    /**
     * requestEachCombined emits one result for both permissions, granted only when the camera and
     * storage are both granted. The popup is dismissed at once, whatever the permission outcome.
     */
    private fun cameraPermission() {
        // Below Android 6 permissions are granted at install, so the camera opens directly. From 6
        // on, CameraPermissionConsumer gets the combined result, and throttleFirst drops further
        // emissions within 2000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this@GeneralCertActivity).requestEachCombined(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).throttleFirst(2000L,TimeUnit.MILLISECONDS).subscribe(CameraPermissionConsumer(this@GeneralCertActivity))
        } else {
            gotoCamera()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1.0f)
    }

    private fun picturePermission() {
        // Only read permission is asked for the album. Each result goes to
        // PicturePermissionConsumer, with the same 2-second throttle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this@GeneralCertActivity).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000L, TimeUnit.MILLISECONDS).subscribe(PicturePermissionConsumer(this@GeneralCertActivity))
        } else {
            gotoPhoto()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1.0f)

    }

    /**
     * Wrapped in a chooser so the user picks the gallery app; the result comes back as
     * REQUEST_PICK with a content Uri in its data.
     */
    fun gotoPhoto() {
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(Intent.createChooser(pickIntent, "请选择图片"), REQUEST_PICK)
    }

    /**
     * Each shot gets a new file named by the current time in milliseconds: in app-specific
     * Pictures from Android 10, at the external storage root before that. From Android 7 the
     * camera receives a FileProvider Uri with write permission, because plain file Uris cannot be
     * handed to other apps there. The authority string must match the provider the app declares.
     */
    fun gotoCamera() {
        var tempFilePath = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            tempFilePath = FileHelper.checkDirPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath+"/") +
                    System.currentTimeMillis().toString() + ".jpg"
        }else{
            tempFilePath = FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath+"/") +
                    System.currentTimeMillis().toString() + ".jpg"
        }
        var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        tempFile = File(tempFilePath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            var contentUri = FileProvider.getUriForFile(this@GeneralCertActivity, "com.zendaza.androidproject51rc.fileProvider", tempFile!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }

        startActivityForResult(intent, REQUEST_CAPTURE)
    }
    /**
     * Results arrive as a chain: camera or gallery, then crop, then the preview. A canceled result
     * at any step ends the chain silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                doCropPhoto(tempFile!!)
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked content Uri is turned into a file path by FileHelper, so the file can
                // be decoded and cropped just like a camera file.
                var uri = data!!.data
                doCropPhoto(File(FileHelper.getRealFilePathFromUri(this@GeneralCertActivity, uri)))
            }
        }else if(requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the crop output back from uritempFile. This path is what requestParams
                // later encodes for flags 1 and 4.
                cropImagePath = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext,uritempFile)

                // When getSmallBitmap returns null, both previews stay unchanged.
                var image = BitmapManagerUtils.getSmallBitmap(cropImagePath)
                if (image != null){
                    // mYYZZType picks the first-upload or the re-upload panel. Each hides its pick
                    // tile and shows the preview, the change control and the submit button.
                    if (mYYZZType == 1){
                        findViewById<RelativeLayout>(R.id.cp_cert_upload_yyzz_rl).visibility = View.GONE
                        findViewById<ImageView>(R.id.cp_cert_yyzz_iv).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.cp_cert_update_yyzz_rl).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.cp_cert_yyzz_commit_ll).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.cp_cert_yyzz_iv).setImageBitmap(image)
                    }else if(mYYZZType == 2){
                        findViewById<RelativeLayout>(R.id.cp_certshenhe_re_yyzz_select_rl).visibility = View.GONE
                        findViewById<ImageView>(R.id.cp_certshenhe_re_yyzz_select_iv).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.cp_certshenhe_re_yyzz_select_update_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_re_yyzz_commit_ll).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.cp_certshenhe_re_yyzz_select_iv).setImageBitmap(image)
                    }
                }
            }
        }
    }


    //剪切图片
    fun doCropPhoto(f:File){
        // getCropImageIntent is called inside the try, so errors while decoding or rotating the
        // source end in this toast, as does a missing crop activity.
        try {
            //启动具有剪切功能的组件
            this.startActivityForResult(getCropImageIntent(f),
                    REQUEST_CROP_PHOTO)
        } catch (e: Exception) {
            toast("连接图库程序失败！")
            e.printStackTrace()
        }
    }

    /**
     * The source is decoded and turned by Common.getBitmapDegree's angle, so width and height
     * describe the upright picture. Those become both the aspect ratio and the output size.
     * Example: an upright 3000x4000 photo gives aspectX 3000, aspectY 4000 and a 3000x4000 output,
     * so the crop keeps the original proportions.
     */
    fun getCropImageIntent(f:File):Intent {
        var bitmap = BitmapFactory.decodeFile(f.path)
       // 获取图片旋转角度
        val degree = Common.getBitmapDegree(f.path)
       // 旋转图片
        bitmap = Common.rotateBitmapByDegree(bitmap, degree)
        val intent = Intent("com.android.camera.action.CROP")
        // From Android 7 the read grant lets the crop app open the source's FileProvider Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(getUriForFile(this@GeneralCertActivity,f), "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)// 输出图片去黑边
        intent.putExtra("aspectX", bitmap.width)
        intent.putExtra("aspectY", bitmap.height)
        intent.putExtra("outputX", bitmap.width)
        intent.putExtra("outputY", bitmap.height)
        // With return-data false the crop app writes to EXTRA_OUTPUT instead of putting a bitmap
        // in the result intent.
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true) // no face detection
        // The crop output always goes to the same file in this app's Pictures directory. Each
        // crop overwrites the previous one, and cropImagePath ends up pointing at this file. From
        // Android 10 on the crop app can write neither the storage root nor a path there, so on N
        // and later it gets the file as a FileProvider Uri with a write grant.
        uritempFile = getUriForFile(this@GeneralCertActivity, File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cplogo.jpg"))
        // The output Uri is also placed in clipData so that the write grant flag covers it; grant
        // flags apply to an intent's data and clipData Uris.
        intent.clipData = ClipData.newRawUri("", uritempFile)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        return intent
    }

    //获取文件的Uri
    private fun getUriForFile(context: Context?,file: File?): Uri {
        // A null context or file throws NullPointerException. From Android 7 the result is a
        // content Uri under the app's FileProvider authority; before that it is a file Uri.
        if (context == null || file == null) {
            throw NullPointerException()
        }
        var uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果在Android7.0以上
            uri = FileProvider.getUriForFile(context.applicationContext,
                    "com.zendaza.androidproject51rc.fileProvider", file)
        } else { // 否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(file)
        }
        return uri
    }


    //认证
    private fun commitCert(flag:Int){
        // Flag 1 is the first licence submit, through saveCpCert. Flags 2 Zhima, 3 bank card, 4
        // licence re-upload and 5 WeChat go through updateCpCert with the certification id. A
        // successful reply re-fetches the status with the flag as commitType; an isSuccess of
        // false does nothing more.
        if (flag == 1){
            //提交营业执照
            if (mYYZZType == 1){
                findViewById<ProgressBar>(R.id.cp_cert_yyzz_commit_pb).visibility = View.VISIBLE
            }else{
                findViewById<ProgressBar>(R.id.cp_certshenhe_re_yyzz_commit_pb).visibility = View.VISIBLE

            }
            ApiRequest.saveCpCert(requestParams(flag),object : OkHttpUtils.ResultCallback<SuccessBean>(){
                override fun onSuccess(data: SuccessBean) {

                    // mYYZZType is read again inside the callback, so the bar hidden is the one
                    // shown only if the type has not changed in the meantime.
                    if (mYYZZType == 1){
                        findViewById<ProgressBar>(R.id.cp_cert_yyzz_commit_pb).visibility = View.GONE
                    }else{
                        findViewById<ProgressBar>(R.id.cp_certshenhe_re_yyzz_commit_pb).visibility = View.GONE
                    }

                    if (data.isSuccess){
                        requestCertStatus(commitType = flag)
                    }

                }

                override fun onFailure(msg: String) {
                    if (mYYZZType == 1){
                        findViewById<ProgressBar>(R.id.cp_cert_yyzz_commit_pb).visibility = View.GONE
                    }else{
                        findViewById<ProgressBar>(R.id.cp_certshenhe_re_yyzz_commit_pb).visibility = View.GONE
                    }

                    toast(msg)
                }

            } )
        }else {
            mMyLoadingDialog!!.show()

            ApiRequest.updateCpCert(requestParams(flag),object : OkHttpUtils.ResultCallback<SuccessBean>(){
                override fun onSuccess(data: SuccessBean) {
                    mMyLoadingDialog!!.dismiss()

                    if (data.isSuccess){
                        requestCertStatus(commitType = flag)
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()

                    toast(msg)
                }

            } )
        }

    }

    /**
     * Example for flag 3 with mSource 1: {"CpCertificationId": id, "CompanyName": ..., "Mobile":
     * ..., "Name": ..., "BankNo": ...}. Flag 5 sends only the id, plus company and mobile for
     * source 1. The empty string is returned only if building the JSON throws.
     */
    private fun requestParams(methodFlag:Int): String {
        var obj = JSONObject()

        try {
            // Only the first submit sends MemberType and cerType, both 2; every other flag names
            // the existing certification instead.
            if (methodFlag == 1){
                obj.put("MemberType",2)
                obj.put("cerType",2)
            }else{
                obj.put("CpCertificationId",mCpCertificationId)
            }

            if(mSource == 1){
                obj.put("CompanyName", companyName)
                obj.put("Mobile", mobile)
            }

            if (methodFlag == 1 || methodFlag == 4) {
                // Licence flags send the file at cropImagePath as encoded by
                // BitmapManagerUtils.getImageBinary, always labelled jpg, matching the JPEG output
                // format requested from the crop.
                obj.put("LicenceExt", "jpg")
                obj.put("LicenceStream", BitmapManagerUtils.getImageBinary(cropImagePath))
            }else if(methodFlag == 2){
                obj.put("Name",mName)
                obj.put("IdCard",mIdCard)
            }else if(methodFlag == 3){
                obj.put("Name",mName)
                obj.put("BankNo",mBankNo)
            }

            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    //判断是否安装支付宝
    private fun hasInstallAlipay(): Boolean {

        val packageManager = packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("alipays://")

        val resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        return resolveInfo != null && resolveInfo.size > 0
    }

    /**
     * Every return to the screen, including coming back from the Zhima link or WeChat, refreshes
     * the status with commitType 0. If the previous response said FACE, the Zhima status is also
     * queried through ZhiMaStatusCallback.
     */
    override fun onResume() {
        super.onResume()
        requestCertStatus(0)

        if (currentGo == "FACE"){
            mMyLoadingDialog!!.show()

            ApiRequest.requestZhiMaCerStatus("",ZhiMaStatusCallback(this@GeneralCertActivity))
        }
    }

    //微信支付
    private fun goWXPay(weixinPay: CpCertBean.WechatPay){
        // Copies the server-supplied fields unchanged; packageValue is the fixed Sign=WXPay value
        // of a WeChat app-pay request.
        val request = PayReq()
        request.appId = weixinPay.appid
        request.partnerId = weixinPay.partnerid
        request.prepayId = weixinPay.prepayid
        request.packageValue = "Sign=WXPay"
        request.nonceStr =weixinPay.noncestr
        request.timeStamp =weixinPay.timestamp
        request.sign = weixinPay.sign
        mWXPayApi!!.sendReq(request)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back goes through finishActivity just like the back icon, so the CpMainActivity check
        // applies; super.onKeyDown is not called for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * This screen only finishes when a CpMainActivity is already in the list. Otherwise
     * CpMainActivity is started on tab 1 and this activity finishes as well.
     */
    private fun finishActivity() {
        // Both branches finish this activity. They differ only in whether CpMainActivity is
        // started first, with mFragmentPosition 1 and mCTabFlag 0.
        var flag = false
        var size =CloseActivityUtil.activitieList.size
        for (i in 0 until size) {
            val obj = CloseActivityUtil.activitieList[i]
            val activity = obj.localClassName

            if (activity.contains("CpMainActivity")) {
                flag = true
                break
            }
        }

        if (flag){
            finish()
        }else{
            var intent = Intent(this,CpMainActivity::class.java)
            intent.putExtra("mFragmentPosition",1)
            intent.putExtra("mCTabFlag",0)
            startActivity(intent)
            finish()
        }
    }

    //微信支付回调刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun GeneralCertPay(event: PayStatusEvent){
        // Status 1 asks the server to confirm the payment through PayStatusCallback. Any other
        // status shows the WeChat panel with its failure area, from which the user can pay again.
        if(event.status == 1){
            mMyLoadingDialog!!.show()
            ApiRequest.checkWXPay("",PayStatusCallback(this@GeneralCertActivity))
        }else{
            //显示微信支付失败的界面
            setShowTitle(2)

            findViewById<View>(R.id.cert_upload_yyzz_include).visibility = View.GONE
            findViewById<View>(R.id.cert_personal_include).visibility = View.GONE
            findViewById<View>(R.id.cert_personal_zhima_include).visibility = View.GONE
            findViewById<View>(R.id.cert_personal_bank_include).visibility = View.GONE
            findViewById<View>(R.id.cert_personal_wechatinclude).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cp_cert_wechat_success_tv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cp_cert_wechat_failure_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.cert_shenhe_include).visibility = View.GONE
            findViewById<View>(R.id.cert_complete_include).visibility = View.GONE
        }
    }

    /**
     * Unregisters what onCreate registered, so no PayStatusEvent reaches this activity after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
