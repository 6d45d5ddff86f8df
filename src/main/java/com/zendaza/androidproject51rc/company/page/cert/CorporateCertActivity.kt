/*
 * Runs the legal-person real-name verification flow for a company account, and the rename flow
 * when mCurrentTag is not 1. The server's status `go` value picks which panel is shown: choose a
 * method, the Alipay face step, the bank transfer step, review, or complete. setShowTitle marks
 * the matching step in the header. Submitting a name plus an ID number or bank digits goes through
 * commitCert, which re-reads the status on success. The re-select buttons cancel with Type 2 and
 * return to the choose panel. Status responses fill currentGo, mCpCertificationId, mZhiMaUrl and
 * copyBankInfo, which later click handlers read, and onResume requests the status on every resume.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpCertBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.event.DestoryCertEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 实名认证页面
 */
class CorporateCertActivity : BaseActivity(), View.OnClickListener {

    /**
     * Shown before each network request and dismissed in both success and failure callbacks. It is
     * created in onCreate, so the later `!!` uses rely on onCreate having run first.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null//loading
    /**
     * Read from the intent only when mSource is 1. It stays empty otherwise, and so does mobile
     * below.
     */
    private var companyName: String = ""//yyzz企业名称
    private var mobile: String = ""//yyzz手机号
    /**
     * Taken from the "mSource" intent extra, defaulting to 1.
     */
    var mSource = 1// 1:企业认证
    /**
     * Taken from the "mCurrentTag" extra, defaulting to 1. It picks the title texts in initView
     * and the wording of the cancel dialog.
     */
    var mCurrentTag = 1//1:企业实名认证 2:更名
    /**
     * Holds the `go` value of the last successful status response. onResume compares it with
     * "FACE".
     */
    private var currentGo = ""//当前状态
    /**
     * Updated only by status responses that carry a non-empty id, so an empty id keeps the
     * previous value. It is sent as CpCertificationId with every submission.
     */
    private var mCpCertificationId = ""
    /**
     * Set by the two method rows and read when the confirm button is tapped. It starts at 1, so
     * confirming without tapping a row opens the Alipay form.
     */
    private var personalFlag = 1// 1:支付宝实名 2.银行卡认证
    /**
     * Captured from the form on submit and read by requestParams. Both methods share this name
     * field.
     */
    private var mName = ""
    private var mIdCard = ""
    private var mBankNo = ""
    /**
     * certifyUrl from the last FACE status. It is opened after an Alipay submit and by the re-cert
     * button.
     */
    private var mZhiMaUrl = ""
    /**
     * Built only in the BANKCARD status branch and copied to the clipboard by the copy button. It
     * stays empty until such a response arrives.
     */
    private var copyBankInfo = ""

    /**
     * The status is not requested here. onResume does it, and onResume also runs after the first
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_corporate_cert)

        // Created before initView and the listeners, because click and refresh handlers
        // dereference it with `!!`.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()

    }

    /**
     * 初始化view
     */
    private fun initView() {

        mSource = intent.getIntExtra("mSource", 1)
        mCurrentTag = intent.getIntExtra("mCurrentTag", 1)
        //营业执照传过来的数据
        if (mSource == 1) {//企业认证
            if (intent.hasExtra("companyName")) {
                companyName = intent.getStringExtra("companyName")
            }
            if (intent.hasExtra("mobile")) {
                mobile = intent.getStringExtra("mobile")
            }
        }

        // Tag 1 shows the legal-person title and hides the rename label. Any other tag relabels
        // the title, header text and cancel button for renaming.
        if (mCurrentTag == 1) {//1:企业实名认证 2:更名
            findViewById<TextView>(R.id.corporate_cert_status_info_tv).text = "实名认证：法人实名认证"
            findViewById<TextView>(R.id.corporate_cert_status_update_cpname_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.corporate_cp_common_title_tv).text = "更名"
            findViewById<TextView>(R.id.corporate_cert_status_info_tv).text = "更名"
            findViewById<TextView>(R.id.corporate_cert_cancel_tv).text = "取消更名"
            findViewById<TextView>(R.id.corporate_cert_status_update_cpname_tv).visibility = View.VISIBLE
        }

        // Member label: type 1 gives unverified; type 2 or 3 with realName 1 gives real-name
        // member; type 2 or 3 otherwise gives ordinary member; any other type leaves the layout
        // text. Example: memberType 3 with realName 0 gives "普通认证会员".
        if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 1) {
            findViewById<TextView>(R.id.cp_corporate_status_tv).text = "未认证会员"
        } else if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 2 &&
                SharePreferenceManager.getInstance().getCpMain().cpMain.realName == 1) {
            findViewById<TextView>(R.id.cp_corporate_status_tv).text = "实名认证会员"
        } else if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 2) {
            findViewById<TextView>(R.id.cp_corporate_status_tv).text = "普通认证会员"
        } else if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 3 &&
                SharePreferenceManager.getInstance().getCpMain().cpMain.realName == 1) {
            findViewById<TextView>(R.id.cp_corporate_status_tv).text = "实名认证会员"
        } else if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 3) {
            findViewById<TextView>(R.id.cp_corporate_status_tv).text = "普通认证会员"
        }

        // Sets the same re-select wording on four buttons, which are all wired to the one
        // cancel-and-reselect handler in onClick.
        findViewById<TextView>(R.id.cp_cert_zhima_title_tv).text = "个体工商户经营者（法人）姓名"
        findViewById<TextView>(R.id.cp_cert_zhima_update_type_tv).text = "重新选择法人认证方式"
        findViewById<TextView>(R.id.cp_cert_re_cert_select_type_tv).text = "重新选择法人认证方式"
        findViewById<TextView>(R.id.cp_certshenhe_failure_re_select_tv).text = "重新选择法人认证方式"
        findViewById<TextView>(R.id.cp_cert_bank_payinfo_update_type_tv).text = "重新选择法人认证方式"

        // Prefills the bank form name from the stored caMain.name and puts the cursor after it.
        // The selection uses the same stored name's length, so it matches the text just set.
        findViewById<EditText>(R.id.cp_cert_bank_name_et).setText(SharePreferenceManager.getInstance().getCpMain().caMain.name)
        findViewById<EditText>(R.id.cp_cert_bank_name_et).setSelection(SharePreferenceManager.getInstance().getCpMain().caMain.name.length)

    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.corporate_cert_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.corporate_cert_cancel_tv).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.corporate_select_zhima_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.corporate_select_bank_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.corporate_select_cert_tv).setOnClickListener(this)

        findViewById<TextView>(R.id.cp_cert_zhima_next_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_zhima_update_type_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_re_cert_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_re_cert_select_type_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_certshenheing_pubjob_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_certshenhe_failure_re_select_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_comple_pubjob_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_comple_search_cv_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_bank_payinfo_next_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_bank_update_type_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_bank_payinfo_copy_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_bank_payinfo_update_type_tv).setOnClickListener(this)

        // Pull-to-refresh calls requestCertStatus with flag 0, so a FACE status only shows the
        // failure panel and never launches the Alipay URL.
        findViewById<SwipeRefreshLayout>(R.id.corporate_cert_srl).setColorSchemeColors(ContextCompat.getColor(this, R.color.text_blue))
        findViewById<SwipeRefreshLayout>(R.id.corporate_cert_srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestCertStatus(0)
            }
        })

    }


    override fun onClick(v: View?) {
        // The view is assumed non-null; every id below was registered in viewListener.
        when (v!!.id) {
            R.id.corporate_cert_back_iv -> {//返回键
                finishActivity()
            }
            R.id.corporate_cert_cancel_tv -> {//取消认证
                // Rename mode always gets the restore-previous-state text. In verification mode,
                // memberType 2 without realName 1 gets the warning that the user stays an ordinary
                // member, and everyone else gets the plain question.
                var content = ""
                if (mCurrentTag == 1) {
                    if (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 2 &&
                            SharePreferenceManager.getInstance().getCpMain().cpMain.realName != 1) {
                        content = "取消后您仍然是普通会员，但权限有所限制，\n确定要取消实名认证么？"
                    } else content = "确定要取消认证么"
                } else {
                    content = "取消更名后将恢复之前的认证状态，确定要取消么"
                }

                // The dialog's confirm and cancel handling is left to CancelCertDialogListener,
                // which receives this activity.
                CpHintDialogUtil.showCommonDialog(this, "", content,
                        "", R.mipmap.icon_cp_failure, "取消", "确定", CancelCertDialogListener(this))
            }
            R.id.corporate_select_bank_ll -> {//选择转账实名认证
                // Only the flag and the radio icons change here. Panels switch when the confirm
                // button is tapped.
                personalFlag = 2
                findViewById<ImageView>(R.id.corporate_select_zhima_iv).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.corporate_select_bank_iv).setImageResource(R.mipmap.icon_cp_userinfo_selected)
            }
            R.id.corporate_select_zhima_ll -> {//选择支付宝实名认证
                personalFlag = 1
                findViewById<ImageView>(R.id.corporate_select_zhima_iv).setImageResource(R.mipmap.icon_cp_userinfo_selected)
                findViewById<ImageView>(R.id.corporate_select_bank_iv).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
            }

            R.id.corporate_select_cert_tv -> {//确认：选择认证类型
                // Marks step 2 in the header before one of the two forms is shown.
                setShowTitle(2)
                if (personalFlag == 1) {// 1:支付宝实名 2.银行卡
                    findViewById<View>(R.id.corporate_select_type_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.VISIBLE
                    // Shows the Alipay input form and hides its success and failure parts. This
                    // resets the panel when a FACE status had left the failure part visible.
                    findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE

                    // Each time the form opens, the name is prefilled from the stored caMain.name
                    // and the ID field is cleared.
                    findViewById<EditText>(R.id.cp_cert_zhima_name_et).setText(SharePreferenceManager.getInstance().getCpMain().caMain.name)
                    findViewById<EditText>(R.id.cp_cert_zhima_name_et).setSelection(findViewById<EditText>(R.id.cp_cert_zhima_name_et).text.toString().trim().length)
                    findViewById<EditText>(R.id.cp_cert_zhima_card_et).setText("")
                } else if (personalFlag == 2) {
                    findViewById<View>(R.id.corporate_select_type_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.GONE
                    // Shows the bank input form and hides the transfer-details block that a
                    // BANKCARD status fills.
                    findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.cp_cert_bank_parent_ll).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.cp_cert_bank_payinfo_ll).visibility = View.GONE
                    findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE
                }
            }

            R.id.cp_cert_zhima_next_tv -> {//实名认证保存，下一步
                mName = findViewById<EditText>(R.id.cp_cert_zhima_name_et).text.toString().trim()
                mIdCard = findViewById<EditText>(R.id.cp_cert_zhima_card_et).text.toString().trim()

                // Checks run in this order: empty name, name length 2 to 6 plus Common.isChinese,
                // empty ID, then Common.isRightIdCard. The first failure toasts and returns with
                // no request sent. Example: a two-character name passes the length check, and a
                // seven-character one is rejected.
                if (TextUtils.isEmpty(mName)) {
                    toast("请填写法人姓名")
                    return
                }
                if (mName.length < 2 || mName.length > 6 || !Common.isChinese(mName)) {
                    toast("姓名2-6个字符，只能输入汉字")
                    return
                }
                if (TextUtils.isEmpty(mIdCard)) {
                    toast("请填写法人身份证号")
                    return
                }
                if (!Common.isRightIdCard(mIdCard)) {
                    toast("请填写正确格式的身份证号")
                    return
                }

                // Type 1 reaches requestCertStatus(1) after a successful submit. When that status
                // is FACE, the certifyUrl opens right away.
                commitCert(1)
            }

            R.id.cp_cert_re_cert_tv -> {//跳转支付宝认证
                if (hasInstallAlipay()) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mZhiMaUrl)))
                } else {
                    toast("尚未安装支付宝客户端")
                }
            }

            R.id.cp_certshenheing_pubjob_tv, R.id.cp_cert_comple_pubjob_tv -> {//发布职位
                // Opens the job editor only while maxJobNumber minus jobNumber is positive.
                // Example: 5 and 5 gives 0, and the tap does nothing with no message. The
                // pending-review panel hides this button with the same test.
                if (SharePreferenceManager.getInstance().getCpMain().userInfo.maxJobNumber - SharePreferenceManager.getInstance().getCpMain().userInfo.jobNumber > 0) {
                    val intent = Intent(this@CorporateCertActivity, CpJobAddOrEditActivity::class.java)
                    intent.putExtra("mSource", 1)
                    intent.putExtra("mScrollToBottom", false)
                    intent.putExtra("mJobId", "0")
                    startActivity(intent)
                }
            }
            R.id.cp_cert_comple_search_cv_tv -> {//返回首页
                var mainFlag = false
                // Scans the tracked activities for a CpMainActivity the same way finishActivity
                // does. If none is found, it starts the main page on fragment position 2 with tab
                // flag 0.
                val activityCount = CloseActivityUtil.activitieList.size
                // For an empty list, 0..-1 is an empty range, so mainFlag stays false and the main
                // page is started.
                for (index in 0..activityCount - 1) {
                    val activity: Activity = CloseActivityUtil.activitieList[index]
                    if (activity.localClassName.contains("CpMainActivity")) {//存在主页
                        mainFlag = true
                        break
                    }
                }

                if (!mainFlag) {
                    val mainIt = Intent(this@CorporateCertActivity, CpMainActivity::class.java)
                    mainIt.putExtra("mFragmentPosition", 2)
                    mainIt.putExtra("mCTabFlag", 0)
                    startActivity(mainIt)
                }
                // Posted whether or not the main page was found, before this page finishes.
                EventBus.getDefault().post(DestoryCertEvent())//通知关闭认证页面
                finish()
            }
            R.id.cp_cert_bank_payinfo_next_tv -> {//保存，银行开户
                mName = findViewById<EditText>(R.id.cp_cert_bank_name_et).text.toString().trim()
                mBankNo = findViewById<EditText>(R.id.cp_cert_bank_idcard_et).text.toString().trim()

                if (TextUtils.isEmpty(mName)) {
                    toast("请填写法人姓名")
                    return
                }
                if (mName.length < 2 || mName.length > 6 || !Common.isChinese(mName)) {
                    toast("姓名2-6个字符，只能输入汉字")
                    return
                }
                // The card check is an exact length of 6 characters. Whether the characters are
                // digits is not checked here.
                if (TextUtils.isEmpty(mBankNo) || mBankNo.length != 6) {
                    toast("请填写银行卡号后6位")
                    return
                }


                // Type 2 reaches requestCertStatus(2). Since the flag is not 1, a FACE response
                // would only render the failure panel.
                commitCert(2)

            }
            R.id.cp_cert_bank_payinfo_update_type_tv, R.id.cp_cert_bank_update_type_tv,
            R.id.cp_cert_re_cert_select_type_tv, R.id.cp_cert_zhima_update_type_tv,
            R.id.cp_certshenhe_failure_re_select_tv -> {//重新选择认证方式
                // All five re-select buttons cancel the current attempt with Type 2 and, on
                // success, return to the choose panel at step 1. A response that is not a success
                // only dismisses the dialog, with no message.
                mMyLoadingDialog!!.show()
                ApiRequest.cancelCpCert(requestCancelParams(2), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                    override fun onSuccess(response: SuccessBean?) {
                        mMyLoadingDialog!!.dismiss()

                        // Assumes the callback always delivers a non-null response.
                        if (response!!.isSuccess()) {
                            setShowTitle(1)
                            //选择认证方式
                            findViewById<View>(R.id.corporate_select_type_include).visibility = View.VISIBLE
                            findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.GONE
                            findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.GONE
                            findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
                            findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE

                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })
            }
            R.id.cp_cert_bank_payinfo_copy_tv -> {//复制
                toast("复制成功")
                // The clipboard gets whatever copyBankInfo holds at tap time, which is empty if no
                // BANKCARD status has arrived yet.
                val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The text is stored as a plain-text clip. The toast above is shown before the
                // copy takes place.
                val mClipData = ClipData.newPlainText("Label", copyBankInfo)
                cm.setPrimaryClip(mClipData)
            }
        }
    }

    /**
     * 取消认证参数
     */
    fun requestCancelParams(type: Int): String {
        // Produces {"Type":type}. A JSONException gives an empty string, and that empty string is
        // still sent by the caller.
        val json = JSONObject()

        try {
            json.put("Type", type)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 获取认证状态
     */
    fun requestCertStatus(flag: Int) {
        // Flag 1 means this call follows an Alipay submit, so a FACE status launches the URL. Any
        // other flag only renders. The dialog and the refresh spinner are reset in both callbacks.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCertStatus("", object : OkHttpUtils.ResultCallback<CpCertBean>() {
            override fun onSuccess(response: CpCertBean) {
                mMyLoadingDialog!!.dismiss()
                // The refresh spinner is stopped on both a successful and a failed response.
                if (findViewById<SwipeRefreshLayout>(R.id.corporate_cert_srl) != null) {
                    findViewById<SwipeRefreshLayout>(R.id.corporate_cert_srl).isRefreshing = false
                }

                // Saved before branching, so onResume's next FACE check sees this response's
                // value.
                currentGo = response.go

                if (!TextUtils.isEmpty(response.certificationId)) {
                    mCpCertificationId = response.certificationId
                }

                // Cancel, header and top bar are made visible on every success, so leaving the
                // STATUS state brings them back. Only the STATUS branch hides them again.
                findViewById<TextView>(R.id.corporate_cert_cancel_tv).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.corporate_cert_top_title_ll).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.corporate_cert_top_bar_ll).visibility = View.VISIBLE

                //判断状态
                if (response.go.equals("PERSONCER")) {// 选择认证方式
                    // PERSONCER shows only the choose-method panel, at step 1.
                    setShowTitle(1)
                    findViewById<View>(R.id.corporate_select_type_include).visibility = View.VISIBLE
                    findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE
                } else if (response.go.equals("FACE")) {// 支付宝实名
                    // certifyUrl is stored even when flag 1 launches it at once, so the re-cert
                    // button can reopen it later.
                    mZhiMaUrl = response.certifyUrl
                    if (flag == 1) {// 提交信息
                        if (hasInstallAlipay()) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mZhiMaUrl)))
                        } else {
                            toast("尚未安装支付宝客户端")
                        }
                    } else {
                        // Without flag 1, the Alipay panel shows its failure part with the form
                        // hidden, offering re-cert or re-select.
                        setShowTitle(2)

                        findViewById<View>(R.id.corporate_select_type_include).visibility = View.GONE
                        findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.cp_cert_zhima_parent_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.cp_cert_zhima_success_tv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cp_cert_zhima_failure_ll).visibility = View.VISIBLE
                        findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.GONE
                        findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
                        findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE
                    }
                } else if (response.go.equals("BANKCARD")) {// 银行卡
                    // BANKCARD shows the transfer instructions at step 2 and hides the bank input
                    // form.
                    setShowTitle(2)

                    findViewById<View>(R.id.corporate_select_type_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.cp_cert_bank_parent_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cp_cert_bank_payinfo_ll).visibility = View.VISIBLE
                    findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE

                    // The user's name and card number come from the response's top level. The
                    // payee details below come from realNameInfo.
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_name_tv).text = "请务必使用以下银行账号转账\n姓名：" + response.name + "\n卡号：" + response.bankNo
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_money_tv).text = response.realNameInfo.realNameMoney + "（请务必汇入指定金额）"
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_account_tv).text = response.realNameInfo.account
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_cp_name_tv).text = response.realNameInfo.receiver
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_bank_tv).text = response.realNameInfo.bankName
                    findViewById<TextView>(R.id.cp_cert_bank_payinfo_lhh_tv).text = response.realNameInfo.jointNo

                    // Holds the same five realNameInfo values shown above, one per line, for the
                    // copy button.
                    copyBankInfo = "认证金额：" + response.realNameInfo.realNameMoney + "\n收款账号：" + response.realNameInfo.account +
                            "\n首款公司名：" + response.realNameInfo.receiver + "\n开户银行：" + response.realNameInfo.bankName +
                            "\n联行号：" + response.realNameInfo.jointNo
                } else if (response.go.equals("LEGALPERSON")) {// 审核
                    // LEGALPERSON shows the review panel at step 3. Result WAIT shows the pending
                    // part and FAIL shows the failure part. Any other result leaves the sub-panels
                    // as they were.
                    setShowTitle(3)

                    findViewById<View>(R.id.corporate_select_type_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_sh_include).visibility = View.VISIBLE
                    findViewById<View>(R.id.corporate_complete_include).visibility = View.GONE

                    if (response.result == "WAIT") {//审核中
                        findViewById<LinearLayout>(R.id.cp_certshenheing_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_failure_ll).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_re_yyzz_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.cp_certshenheing_tv).text = "您的认证信息正在审核，我们将在工作日3小时内审核完毕\n审核结果将以短信的形式发送到手机：${response.mobile}"

                        // Same remaining-quota test as the publish-job click handler, so the
                        // button only appears when a new job can be added.
                        if (SharePreferenceManager.getInstance().getCpMain().userInfo.maxJobNumber - SharePreferenceManager.getInstance().getCpMain().userInfo.jobNumber > 0) {
                            findViewById<TextView>(R.id.cp_certshenheing_pubjob_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.cp_certshenheing_pubjob_tv).visibility = View.GONE
                        }
                    } else if (response.result == "FAIL") {//审核失败
                        findViewById<LinearLayout>(R.id.cp_certshenheing_ll).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_failure_ll).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.cp_certshenhe_re_yyzz_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.cp_certshenhe_failure_title_tv).text = "您的认证信息未能通过审核"
                        // The recommit button is hidden in this failure case. Re-selecting the
                        // method is the way to retry.
                        findViewById<TextView>(R.id.cp_certshenhe_failure_recommit_tv).visibility = View.GONE
                        findViewById<TextView>(R.id.cp_certshenhe_failure_reason_tv).text = "原因：${response.message}\n客服电话：400-000-0000转0"
                    }
                } else if (response.go.equals("STATUS")) {// 完成

                    // STATUS hides the cancel button, the step header and the top bar, and shows
                    // only the complete panel. setShowTitle is not called here.
                    findViewById<TextView>(R.id.corporate_cert_cancel_tv).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.corporate_cert_top_title_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.corporate_cert_top_bar_ll).visibility = View.GONE


                    // Any `go` value not matched above changes no panels; it only gets the
                    // visibility updates made at the top of this callback.
                    findViewById<View>(R.id.corporate_select_type_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_zhima_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_select_type_bank_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_sh_include).visibility = View.GONE
                    findViewById<View>(R.id.corporate_complete_include).visibility = View.VISIBLE
                }
            }

            override fun onFailure(msg: String) {
                // Failure dismisses the dialog, stops the spinner if the layout is still found,
                // and toasts the server's message.
                mMyLoadingDialog!!.dismiss()
                if (findViewById<SwipeRefreshLayout>(R.id.corporate_cert_srl) != null) {
                    findViewById<SwipeRefreshLayout>(R.id.corporate_cert_srl).isRefreshing = false
                }
                toast(msg)
            }
        })
    }

    /**
     * flag:1,2,3
     * 1:选择认证方式
     * 2:法人实名认证
     * 3:审核
     */
    fun setShowTitle(flag: Int) {
        // Flag n lights the first n steps with the active icon and black text and greys the rest.
        // Step 4 is never lit here. Example: flag 3 gives active icons and black text for steps 1
        // to 3 and grey for step 4. Any other flag changes nothing.
        when (flag) {
            1 -> {
                findViewById<ImageView>(R.id.corporate_cert_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
                findViewById<ImageView>(R.id.corporate_cert_iv2).setImageResource(R.mipmap.icon_cp_un_grrz)
                findViewById<ImageView>(R.id.corporate_cert_iv3).setImageResource(R.mipmap.icon_cp_un_sh)
                findViewById<ImageView>(R.id.corporate_cert_iv4).setImageResource(R.mipmap.icon_cp_un_wc)

                findViewById<TextView>(R.id.corporate_cert_tv1).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.corporate_cert_tv2).setTextColor(ContextCompat.getColor(this, R.color.text_cp_gray))
                findViewById<TextView>(R.id.corporate_cert_tv3).setTextColor(ContextCompat.getColor(this, R.color.text_cp_gray))
                findViewById<TextView>(R.id.corporate_cert_tv4).setTextColor(ContextCompat.getColor(this, R.color.text_cp_gray))
            }
            2 -> {
                findViewById<ImageView>(R.id.corporate_cert_iv1).setImageResource(R.mipmap.icon_cp_scyyzz)
                findViewById<ImageView>(R.id.corporate_cert_iv2).setImageResource(R.mipmap.icon_cp_grrz)
                findViewById<ImageView>(R.id.corporate_cert_iv3).setImageResource(R.mipmap.icon_cp_un_sh)
                findViewById<ImageView>(R.id.corporate_cert_iv4).setImageResource(R.mipmap.icon_cp_un_wc)

                findViewById<TextView>(R.id.corporate_cert_tv1).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.corporate_cert_tv2).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.corporate_cert_tv3).setTextColor(ContextCompat.getColor(this, R.color.text_cp_gray))
                findViewById<TextView>(R.id.corporate_cert_tv4).setTextColor(ContextCompat.getColor(this, R.color.text_cp_gray))
            }
            3 -> {
                findViewById<ImageView>(R.id.corporate_cert_iv1).setImageResource(R.mipmap.icon_cp_scyyzz)
                findViewById<ImageView>(R.id.corporate_cert_iv2).setImageResource(R.mipmap.icon_cp_grrz)
                findViewById<ImageView>(R.id.corporate_cert_iv3).setImageResource(R.mipmap.icon_cp_sh)
                findViewById<ImageView>(R.id.corporate_cert_iv4).setImageResource(R.mipmap.icon_cp_un_wc)

                findViewById<TextView>(R.id.corporate_cert_tv1).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.corporate_cert_tv2).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.corporate_cert_tv3).setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.corporate_cert_tv4).setTextColor(ContextCompat.getColor(this, R.color.text_cp_gray))
            }
        }
    }

    /**
     * 提交资料
     */
    private fun commitCert(type: Int) {
        // Passes type on to requestCertStatus so the follow-up status knows which form was
        // submitted. A response that is not a success only dismisses the dialog.
        mMyLoadingDialog!!.show()
        ApiRequest.updateCpCert(requestParams(type), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess()) {
                    requestCertStatus(type)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 提交资料参数
     */
    private fun requestParams(type: Int): String {
        // Example: type 1 gives {"CpCertificationId":id,"Name":name,"IdCard":idCard}, and type 2
        // puts BankNo in place of IdCard. Any other type sends only the certification id.
        val json = JSONObject()

        try {
            json.put("CpCertificationId", mCpCertificationId)

            if (type == 1) {// 支付宝实名认证
                json.put("Name", mName)
                json.put("IdCard", mIdCard)
            } else if (type == 2) {//银行卡认证
                json.put("Name", mName)
                json.put("BankNo", mBankNo)
            }
            // An empty string is returned on JSONException, and the caller sends it unchanged.
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 是否安装支付宝
     */
    private fun hasInstallAlipay(): Boolean {
        val packageManager = packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("alipays://")
        val list = packageManager.queryIntentActivities(intent, PackageManager.GET_SIGNATURES)
        return list != null && list.size > 0
    }

    /**
     * requestCertStatus is asynchronous, so the currentGo checked next still holds the previous
     * response's value. Coming back in the FACE state, for example from the Alipay app, also
     * starts the ZhiMa status query, handled by ZhiMaStatusCallback with this activity.
     */
    override fun onResume() {
        super.onResume()
        requestCertStatus(0)
        if (currentGo == "FACE") {//查询芝麻认证状态
            mMyLoadingDialog!!.show()
            ApiRequest.requestZhiMaCerStatus("", ZhiMaStatusCallback(this))
        }
    }

    /**
     * The back key takes the same exit path as the back button, so the main page is started if it
     * is not tracked.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This page only finishes if a CpMainActivity is already in CloseActivityUtil's list.
     * Otherwise the main page is opened on fragment position 1 and this page finishes as well;
     * the back button and back key open it on position 1 and the "return home" button uses 2. An
     * empty list gives an empty loop range and counts as "not present".
     */
    private fun finishActivity() {
        var msExist = false
        val activityCount = CloseActivityUtil.activitieList.size
        for (index in 0..activityCount - 1) {
            val activity: Activity = CloseActivityUtil.activitieList[index]
            // Matching by substring of localClassName means any tracked activity whose name
            // contains "CpMainActivity" counts as the main page.
            if (activity.localClassName.contains("CpMainActivity")) {//存在主页
                msExist = true
                break
            }
        }
        if (msExist) finish()
        else {
            val intent = Intent(this@CorporateCertActivity, CpMainActivity::class.java)
            intent.putExtra("mFragmentPosition", 1)
            intent.putExtra("mCTabFlag", 0)
            startActivity(intent)
            finish()
        }
    }
}
