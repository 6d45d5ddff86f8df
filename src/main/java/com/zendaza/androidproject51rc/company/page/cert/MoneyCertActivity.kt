/*
 * Runs a company verification screen that covers the bank-transfer method, the 财税通 real-name
 * method and the renaming flow on one page made of several included panels. On creation it reads
 * launch extras and the cached company info from SharePreferenceManager to set titles and member
 * status, then wires clicks, input watchers and pull-to-refresh. Each onResume and each
 * pull-to-refresh asks the server for the current status through requestCertStatus, and
 * setShowView switches panels and step indicators by a page number from 0 to 8. User actions post
 * JSON built by the request-parameter helpers through ApiRequest, and each successful create or
 * update re-runs requestCertStatus. State shared across these calls lives in fields such as mType,
 * mCpCertificationId and copyBankInfo, and the loading dialog created in onCreate must exist
 * before any request runs.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CpMainInfoBean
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
 * 企业实名认证页面(银行卡打款和实名认证共用)
 */
class MoneyCertActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in onCreate and dereferenced with !! by every request method, so none of them may
     * run before onCreate; each network callback dismisses it, and requestCpMain's forced path
     * leaves the dismissal to createCert's callbacks.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Filled from the companyName extra and sent as CompanyName by both create-request builders;
     * it stays an empty string when the extra is absent.
     */
    private var companyName = ""
    /**
     * Filled from the mobile extra and sent as Mobile in both create requests; like companyName it
     * stays empty without the extra.
     */
    private var mobile = ""

    /**
     * Read from the mSource extra with a default of 1; the value 3 sets mBeginGo, and the value is
     * passed on unchanged when the reselect flow opens CpCertificationActivity.
     */
    var mSource = 1 //渠道来源
    /**
     * Read from the mCurrentTag extra with a default of 1; only 1 selects the real-name titles and
     * cancel message, and any other value selects the rename texts and shows the edit-company-name
     * view.
     */
    var mCurrentTag = 1 // (1:实名认证 2：更名)

    /**
     * Text placed on the clipboard by the copy button; this class only reads it, so whatever
     * assigns it decides what the user copies.
     */
    var copyBankInfo = ""
    /**
     * Set by the two method rows and forced to 2 by requestCpMain once the try count reaches 3;
     * createCert maps 1 to requestParams1, 2 to requestParams2 and any other value to an empty
     * request body.
     */
    private var mType = 1 //1:对公打款   2：财税通实名认证
    /**
     * Sent as CpCertificationId in every update request, so both the bank-card step and the amount
     * step depend on it holding the current certification record.
     */
    var mCpCertificationId = ""

    var mBeginGo = ""

    /**
     * The order matters: the dialog must exist before initView and viewListener run, and the first
     * status request is left to onResume, which the platform calls after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_money_cert)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        // Both ints default to 1 when the caller omits them, which gives the real-name texts and a
        // source of 1.
        mSource = intent.getIntExtra("mSource", 1)
        mCurrentTag = intent.getIntExtra("mCurrentTag", 1)
        if (intent.hasExtra("companyName")) {
            // hasExtra only confirms that the key exists; an extra stored with a null string value
            // would still throw here because of !!.
            companyName = intent.getStringExtra("companyName")!!
        }
        if (intent.hasExtra("mobile")) {
            // Same pattern as companyName: a missing key keeps the empty default, a present but
            // null value throws.
            mobile = intent.getStringExtra("mobile")!!
        }

        // Either condition alone sets the flag; for example mSource 1 with mCurrentTag 2 still
        // sets BEGIN.
        if (mSource == 3 || mCurrentTag == 2) {
            mBeginGo = "BEGIN"
        }
        //先判断是否被暂停使用
        if (SharePreferenceManager.getInstance().cpMain.cpMain.realName > 1) {//被暂停使用
            findViewById<TextView>(R.id.money_cp_common_title_tv).text = "暂停使用"
            findViewById<TextView>(R.id.money_cert_cancel_tv).text = "安全退出" //安全退出
            findViewById<TextView>(R.id.cp_money_cert_status_title_tv).visibility = View.GONE //认证状态标题 隐藏
            findViewById<TextView>(R.id.cp_money_cert_status_tv).text = "贵企业已被系统暂停使用"
            findViewById<TextView>(R.id.cp_money_cert_status_tv)
                .setTextColor(ContextCompat.getColor(this, R.color.black))
            findViewById<TextView>(R.id.money_cert_status_info_tv).text = "实名认证"
            // With the back arrow hidden, the cancel text relabelled as safe exit is the only way
            // out offered by the header in this state.
            findViewById<ImageView>(R.id.money_cert_back_iv).visibility = View.GONE //返回箭头 隐藏
            findViewById<LinearLayout>(R.id.money_cert_limit_reason_ll).visibility = View.VISIBLE // 限制原因ll
            // The label is concatenated with realNameLimit as stored in the cached company info,
            // so the reason shown is only as fresh as the last setCpInfo call.
            findViewById<TextView>(R.id.money_cert_limit_reason_tv).text =
                "限制原因：" + (SharePreferenceManager.getInstance()
                    .cpMain.cpMain.realNameLimit)
        } else {

            // In the normal state the status title, back arrow and limit row are set explicitly,
            // so the layout's own defaults for these views do not decide what shows.
            findViewById<TextView>(R.id.cp_money_cert_status_title_tv).visibility = View.VISIBLE //认证状态标题 显示
            findViewById<ImageView>(R.id.money_cert_back_iv).visibility = View.VISIBLE //返回箭头
            findViewById<LinearLayout>(R.id.money_cert_limit_reason_ll).visibility = View.GONE // 限制原因ll

            // Only the value 1 counts as real-name mode; 0, 3 or any other tag falls through to
            // the rename texts.
            if (mCurrentTag == 1) {
                findViewById<TextView>(R.id.money_cp_common_title_tv).text = "实名认证"
                findViewById<TextView>(R.id.money_cert_status_info_tv).text = "实名认证：对公打款"
                findViewById<TextView>(R.id.money_cert_cancel_tv).text = "取消认证"
                findViewById<TextView>(R.id.money_cert_status_update_cpname_tv).visibility = View.GONE //修改公司名称 隐藏
            } else {
                findViewById<TextView>(R.id.money_cp_common_title_tv).text = "更名"
                findViewById<TextView>(R.id.money_cert_status_info_tv).text = "更名"
                findViewById<TextView>(R.id.money_cert_cancel_tv).text = "取消更名"
                findViewById<TextView>(R.id.money_cert_status_update_cpname_tv).visibility = View.VISIBLE //修改公司名称 显示
            }
            // memberType 1 always reads as unverified; 2 and 3 read as real-name members only when
            // realName is exactly 1 and otherwise as ordinary verified members; any other
            // memberType leaves the status text as the layout set it.
            if (SharePreferenceManager.getInstance().cpMain != null &&
                SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 1
            ) {
                findViewById<TextView>(R.id.cp_money_cert_status_tv).text = "未认证会员"
            } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2) {
                if (SharePreferenceManager.getInstance().cpMain.cpMain.realName == 1) {
                    findViewById<TextView>(R.id.cp_money_cert_status_tv).text = "实名认证会员"
                } else {
                    findViewById<TextView>(R.id.cp_money_cert_status_tv).text = "普通认证会员"
                }
            } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3) {
                if (SharePreferenceManager.getInstance().cpMain.cpMain.realName == 1) {
                    findViewById<TextView>(R.id.cp_money_cert_status_tv).text = "实名认证会员"
                } else {
                    findViewById<TextView>(R.id.cp_money_cert_status_tv).text = "普通认证会员"
                }

            }
        }
    }

    /**
     * Re-fetching here refreshes the status on first display and again whenever the user comes
     * back from another screen, such as the job editor started from the completion panel.
     */
    override fun onResume() {
        super.onResume()
        requestCertStatus()
    }

    private fun viewListener() {
        // This activity is the single click listener for all these views; onClick tells them apart
        // by view id.
        findViewById<ImageView>(R.id.money_cert_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.money_cert_cancel_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_money_payinfo_copy_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_comple_pubjob_tv).setOnClickListener(this) //完善基本信息发布职位
        findViewById<TextView>(R.id.cp_cert_comple_search_cv_tv).setOnClickListener(this) //查看简历

        findViewById<LinearLayout>(R.id.shiming_cert_select_ll1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.shiming_cert_select_ll2).setOnClickListener(this)
        findViewById<TextView>(R.id.shiming_cert_select_confirm_tv).setOnClickListener(this) //确认
        findViewById<TextView>(R.id.bank_name_card_next_tv).setOnClickListener(this) //下一步按钮点击事件
        findViewById<TextView>(R.id.yz_money_next_tv).setOnClickListener(this) //下一步2
        findViewById<TextView>(R.id.refuse_money_reselect_tv).setOnClickListener(this) //重新选择认证方式


        //对公账号
        findViewById<EditText>(R.id.bank_no_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Shows the clear icon as the right compound drawable while the field holds text and
            // removes it when the field is empty; the touch listener below relies on the drawable
            // being absent to ignore taps on an empty field.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.isNotEmpty()) {
                    findViewById<EditText>(R.id.bank_no_et)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(
                                this@MoneyCertActivity, R.mipmap.icon_input_close
                            ), null
                        )
                } else {
                    findViewById<EditText>(R.id.bank_no_et)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        //点击右侧清除图标时清空输入
        findViewById<EditText>(R.id.bank_no_et).setOnTouchListener { v, event ->
            val drawableRight = findViewById<EditText>(R.id.bank_no_et).compoundDrawables[2]
            // Index 2 of compoundDrawables is the right drawable; it is null whenever the field is
            // empty, so taps never clear anything then.
            if (null != drawableRight) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // The hit zone is the icon's width inside the right padding: with width 600,
                    // paddingRight 20 and a 40-wide icon, only an ACTION_UP with x above 540
                    // clears the text.
                    if (event.x > findViewById<EditText>(R.id.bank_no_et).width -
                        findViewById<EditText>(R.id.bank_no_et)
                            .paddingRight - drawableRight.intrinsicWidth
                    ) {
                        // Setting empty text fires onTextChanged with an empty sequence, which
                        // then removes the clear icon.
                        findViewById<EditText>(R.id.bank_no_et).setText("")
                    }
                }
            }
            // Returning false lets the EditText still handle the touch, so focus and cursor
            // placement work even when the icon tap clears the field.
            false
        }

        //开户行
        findViewById<EditText>(R.id.bank_name_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Same clear-icon behaviour as the account field, applied to the bank name field.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.isNotEmpty()) {
                    findViewById<EditText>(R.id.bank_name_et)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(
                                this@MoneyCertActivity, R.mipmap.icon_input_close
                            ), null
                        )
                } else {
                    findViewById<EditText>(R.id.bank_name_et)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Mirrors the account field's clear-on-tap logic, using this field's own width, right
        // padding and drawable for the hit zone.
        findViewById<EditText>(R.id.bank_name_et).setOnTouchListener { v, event ->
            val drawableRight = findViewById<EditText>(R.id.bank_name_et).compoundDrawables[2]
            if (null != drawableRight) {
                if (event.action == MotionEvent.ACTION_UP) {
                    if (event.x > findViewById<EditText>(R.id.bank_name_et).width -
                        findViewById<EditText>(R.id.bank_name_et)
                            .paddingRight - drawableRight.intrinsicWidth
                    ) {
                        findViewById<EditText>(R.id.bank_name_et).setText("")
                    }
                }
            }
            // Not consuming the event keeps the field's normal touch handling, as for the account
            // field.
            false
        }

        //输入验证金额
        findViewById<EditText>(R.id.yz_money_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Switches between a large size for a typed amount and a small size for the empty
                // hint; the float overload of setTextSize uses sp, so these are 30sp and 12sp.
                if (charSequence.isNotEmpty()) {
                    findViewById<EditText>(R.id.yz_money_et).textSize = 30f
                } else {
                    findViewById<EditText>(R.id.yz_money_et).textSize = 12f
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        //swipeRefreshLayout
        findViewById<SwipeRefreshLayout>(R.id.money_cert_srl).setColorSchemeColors(
            ContextCompat.getColor(
                this@MoneyCertActivity, R.color.text_blue
            )
        )
        //下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.money_cert_srl).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            // Pull-to-refresh runs the same status request as onResume, so a manual refresh and a
            // return to the screen behave alike.
            override fun onRefresh() {
                requestCertStatus()
            }
        })


    }

    /**
     * 根据认证进度切换显示的页面
     */
    fun setShowView(firstPage: Int) {
        // Every branch starts from these two lines, so a page number outside 0 to 8 only makes the
        // cancel text and the first method row visible and leaves every panel as it was.
        findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.shiming_cert_select_ll1).visibility = View.VISIBLE
        // Page 0 shows the method-selection panel without the bank-transfer row, with the first
        // step of the three-step indicator black and the other two gray.
        if (firstPage == 0) {
            findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.shiming_cert_select_ll1).visibility = View.GONE
            //完善企业信息
            findViewById<ImageView>(R.id.money_cert_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            findViewById<TextView>(R.id.money_cert_tv1)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.black))
            findViewById<ImageView>(R.id.money_cert_iv2)
                .setImageResource(R.mipmap.icon_money_cp_scyyzz_unselected)
            findViewById<TextView>(R.id.money_cert_tv2)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.text_cp_gray))
            //完成认证
            findViewById<ImageView>(R.id.money_cert_iv3)
                .setImageResource(R.mipmap.icon_cp_un_wc)
            findViewById<TextView>(R.id.money_cert_tv3)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.text_cp_gray))


        } else if (firstPage == 1) {
            // Here, and on pages 4 and 5, the cancel text stays visible only while suspended,
            // where initView has made it the safe-exit button.
            if (SharePreferenceManager.getInstance().cpMain.cpMain.realName > 1) {//被暂停使用
                findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.VISIBLE
            //完善企业信息
            findViewById<ImageView>(R.id.money_cert_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            findViewById<TextView>(R.id.money_cert_tv1)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.black))
            //公司银行账户
            findViewById<ImageView>(R.id.money_cert_iv2)
                .setImageResource(R.mipmap.icon_money_cp_scyyzz_unselected)
            findViewById<TextView>(R.id.money_cert_tv2)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.text_cp_gray))
            //完成认证
            findViewById<ImageView>(R.id.money_cert_iv3)
                .setImageResource(R.mipmap.icon_cp_un_wc)
            findViewById<TextView>(R.id.money_cert_tv3)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.text_cp_gray))


            // 实名认证
            //营业执照
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            //对公账户
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv2).setImageResource(R.mipmap.icon_money_cert_dgzh_unselect)
            //等待打款
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv3).setImageResource(R.mipmap.icon_money_cert_dddk_unselect)
            //打款金额
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv4).setImageResource(R.mipmap.icon_money_cert_dzje_unselect)
            //完成认证
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv5).setImageResource(R.mipmap.icon_cp_un_wc)

            //营业执照
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv1).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //对公账户
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv2).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //等待打款
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv3).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //打款金额
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv4).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //完成认证
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv5).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )

        } else if (firstPage == 2) {
            findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.GONE

            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.GONE
            //完善企业信息
            findViewById<ImageView>(R.id.money_cert_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            findViewById<TextView>(R.id.money_cert_tv1)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.black))
            //公司银行账户
            findViewById<ImageView>(R.id.money_cert_iv2)
                .setImageResource(R.mipmap.icon_money_cp_scyyzz_selected)
            findViewById<TextView>(R.id.money_cert_tv2)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.black))
            //完成认证
            findViewById<ImageView>(R.id.money_cert_iv3)
                .setImageResource(R.mipmap.icon_cp_un_wc)
            findViewById<TextView>(R.id.money_cert_tv3)
                .setTextColor(ContextCompat.getColor(this@MoneyCertActivity, R.color.text_cp_gray))


        } else if (firstPage == 3) {
            findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.GONE
            // These two texts are switched off here and on again by page 6, which shares the same
            // bank card panel, so each of those pages must set them itself.
            findViewById<TextView>(R.id.bank_name_card_reason_tv).visibility = View.GONE //原因显示
            findViewById<TextView>(R.id.bank_name_card_hint_tv).visibility = View.GONE  //第一次填写信息

            //营业执照
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            //对公账户
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv2).setImageResource(R.mipmap.icon_money_cert_dgzh_selected)
            //等待打款
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv3).setImageResource(R.mipmap.icon_money_cert_dddk_unselect)
            //打款金额
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv4).setImageResource(R.mipmap.icon_money_cert_dzje_unselect)
            //完成认证
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv5).setImageResource(R.mipmap.icon_cp_un_wc)

            //营业执照
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv1).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //对公账户
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv2).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //等待打款
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv3).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //打款金额
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv4).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //完成认证
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv5).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )


        } else if (firstPage == 4) {
            //先判断是否被暂停使用
            if (SharePreferenceManager.getInstance().cpMain.cpMain.realName > 1) {//被暂停使用
                findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.VISIBLE

            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.GONE
            // Page 4 shows the waiting-for-transfer panel and marks steps 1 to 3 of the five-step
            // indicator.
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.GONE

            //营业执照
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            //对公账户
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv2).setImageResource(R.mipmap.icon_money_cert_dgzh_selected)
            //等待打款
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv3).setImageResource(R.mipmap.icon_money_cert_dddk_selected)
            //打款金额
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv4).setImageResource(R.mipmap.icon_money_cert_dzje_unselect)
            //完成认证
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv5).setImageResource(R.mipmap.icon_cp_un_wc)

            //营业执照
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv1).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //对公账户
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv2).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //等待打款
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv3).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //打款金额
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv4).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //完成认证
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv5).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )


        } else if (firstPage == 5) {
            //先判断是否被暂停使用
            if (SharePreferenceManager.getInstance().cpMain.cpMain.realName > 1) {//被暂停使用
                findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.VISIBLE

            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.GONE
            // Page 5 shows the amount-entry panel, with steps 1 to 4 marked and only the final
            // step left gray.
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.GONE

            //营业执照
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            //对公账户
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv2).setImageResource(R.mipmap.icon_money_cert_dgzh_selected)
            //等待打款
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv3).setImageResource(R.mipmap.icon_money_cert_dddk_selected)
            //打款金额
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv4).setImageResource(R.mipmap.icon_money_cert_dzje_selected)
            //完成认证
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv5).setImageResource(R.mipmap.icon_cp_un_wc)

            //营业执照
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv1).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //对公账户
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv2).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //等待打款
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv3).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //打款金额
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv4).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //完成认证
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv5).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )


        } else if (firstPage == 6) {
            // Page 6 reuses page 3's bank card panel with the same indicator but keeps the cancel
            // text visible regardless of suspension.
            findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.VISIBLE

            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.GONE

            // Unlike page 3, the reason and hint texts are shown, which is the only visible
            // difference between the two bank card pages.
            findViewById<TextView>(R.id.bank_name_card_reason_tv).visibility = View.VISIBLE //原因显示
            findViewById<TextView>(R.id.bank_name_card_hint_tv).visibility = View.VISIBLE  //第一次填写信息

            //营业执照
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            //对公账户
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv2).setImageResource(R.mipmap.icon_money_cert_dgzh_selected)
            //等待打款
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv3).setImageResource(R.mipmap.icon_money_cert_dddk_unselect)
            //打款金额
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv4).setImageResource(R.mipmap.icon_money_cert_dzje_unselect)
            //完成认证
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv5).setImageResource(R.mipmap.icon_cp_un_wc)

            //营业执照
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv1).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //对公账户
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv2).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //等待打款
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv3).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //打款金额
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv4).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //完成认证
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv5).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )


        } else if (firstPage == 7) {
            // Page 7 shows the rejected panel; its indicator matches page 4, with steps 1 to 3
            // marked and steps 4 and 5 gray.
            findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.VISIBLE

            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.VISIBLE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.GONE


            //营业执照
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv1).setImageResource(R.mipmap.icon_cp_cert_cor)
            //对公账户
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv2).setImageResource(R.mipmap.icon_money_cert_dgzh_selected)
            //等待打款
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv3).setImageResource(R.mipmap.icon_money_cert_dddk_selected)
            //打款金额
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv4).setImageResource(R.mipmap.icon_money_cert_dzje_unselect)
            //完成认证
            findViewById<ImageView>(R.id.money_cert_pt_to_qy_iv5).setImageResource(R.mipmap.icon_cp_un_wc)

            //营业执照
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv1).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //对公账户
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv2).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //等待打款
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv3).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.black
                )
            )
            //打款金额
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv4).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )
            //完成认证
            findViewById<TextView>(R.id.money_cert_pt_to_qy_tv5).setTextColor(
                ContextCompat.getColor(
                    this@MoneyCertActivity, R.color.text_cp_gray
                )
            )


        } else if (firstPage == 8) {
            // Page 8 hides the cancel text, the top bar, both tag bars and every other panel,
            // leaving only the completion panel on screen.
            findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.GONE
            findViewById<TextView>(R.id.money_cert_cancel_tv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_bar_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.GONE
            findViewById<View>(R.id.money_cert_select_type_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_account_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_bankno_input_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_watting_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_yz_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_reject_money_include).visibility = View.GONE
            findViewById<View>(R.id.money_cert_complete_include).visibility = View.VISIBLE

        }
    }


    /**
     * v!! throws if the platform ever passes null; each branch matches an id registered in
     * viewListener.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.money_cert_back_iv -> { // 返回
                finishActivity()
            }
            R.id.money_cert_cancel_tv -> { // 取消/安全退出
                // While suspended, the button's own text decides what happens: text equal to 取消认证
                // after trimming opens the cancel confirmation with CancelCertListener.
                if (SharePreferenceManager.getInstance()
                        .cpMain.cpMain.realName > 1
                ) {//被暂停使用

                    if (findViewById<TextView>(R.id.money_cert_cancel_tv).text.toString()
                            .trim() == "取消认证"
                    ) {
                        CpHintDialogUtil.showCommonDialog(
                            this@MoneyCertActivity,
                            "",
                            "确定要取消认证么",
                            "",
                            R.mipmap.icon_cp_failure,
                            "取消",
                            "确定",
                            CancelCertListener(this@MoneyCertActivity)
                        )
                    } else {
                        // Any other text, such as the 安全退出 set by initView in the suspended state,
                        // exits through Common.CpSafeExitApp without a dialog.
                        Common.CpSafeExitApp(this@MoneyCertActivity)
                    }
                } else {
                    //实名认证 / 认证更名
                    val message = if (mCurrentTag == 1) "确定要取消认证么"
                    else "取消更名后将恢复之前的认证状态，确定要取消么"
                    CpHintDialogUtil.showCommonDialog(
                        this@MoneyCertActivity,
                        "",
                        message,
                        "",
                        R.mipmap.icon_cp_failure,
                        "取消",
                        "确定",
                        CancelCertNavListener(this@MoneyCertActivity)
                    )
                }
            }

            //选择实名认证方式
            R.id.shiming_cert_select_ll1 -> { //选择对公打款
                // Tapping a method row only records mType and updates the selection icons and tag
                // bar; nothing is sent until the confirm button calls createCert.
                mType = 1
                findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.VISIBLE
                //对公打款选中
                findViewById<ImageView>(R.id.shiming_cert_select_iv1)
                    .setImageResource(R.mipmap.icon_cp_userinfo_selected)
                //财税通未选中
                findViewById<ImageView>(R.id.shiming_cert_select_iv2)
                    .setImageResource(R.mipmap.icon_cp_userinfo_unselect)
            }
            R.id.shiming_cert_select_ll2 -> { //财税通企业实名认证
                // The second method shows top_tag_ll1 and hides top_tag_ll2, the reverse of the
                // first row's choice.
                mType = 2
                findViewById<LinearLayout>(R.id.money_cp_top_tag_ll1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.money_cp_top_tag_ll2).visibility = View.GONE
                //对公打款未选中
                findViewById<ImageView>(R.id.shiming_cert_select_iv1)
                    .setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                //财税通选中
                findViewById<ImageView>(R.id.shiming_cert_select_iv2)
                    .setImageResource(R.mipmap.icon_cp_userinfo_selected)
            }
            R.id.shiming_cert_select_confirm_tv -> { //确认认证方式
                // Submits whichever method mType holds at the moment of the tap, showing the
                // loading dialog first.
                createCert(true)
            }


            R.id.bank_name_card_next_tv -> { //银行卡认证接口
                // The checks run in order and stop at the first empty field, so an empty account
                // suppresses any message about the bank name; whitespace-only input counts as
                // empty because of trim.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.bank_no_et).text.toString().trim())
                ) {
                    toast("请填写对公账号")
                } else if (TextUtils.isEmpty(
                        findViewById<EditText>(R.id.bank_name_et).text.toString().trim()
                    )
                ) {
                    toast("请填写开户行")
                } else {
                    updateCert(1)
                }
            }
            // Only emptiness is checked before sending; the amount text goes to the server as
            // typed after trimming, with no numeric validation here.
            R.id.yz_money_next_tv -> { //金额输入提交按钮
                if (TextUtils.isEmpty(
                        findViewById<EditText>(R.id.yz_money_et).text.toString().trim()
                    )
                ) {
                    toast("请输入认证金额")
                    // The underline turns red on an empty amount and goes back to the normal line
                    // color once a value is submitted.
                    findViewById<TextView>(R.id.yz_money_line_tv).setBackgroundColor(
                        ContextCompat.getColor(this@MoneyCertActivity, R.color.text_order_red)
                    )
                } else {
                    findViewById<TextView>(R.id.yz_money_line_tv).setBackgroundColor(
                        ContextCompat.getColor(this@MoneyCertActivity, R.color.text_line)
                    )
                    updateCert(2)
                }

            }
            R.id.refuse_money_reselect_tv -> { //重新选择认证方式
                // Cancels with Type 1 before reopening the method choice; a successful cancel
                // opens CpCertificationActivity with the same tag and source and finishes this
                // page.
                mMyLoadingDialog!!.show()
                ApiRequest.cancelCpCert(
                    requestCancelParams(1),
                    object : OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean?) {
                            mMyLoadingDialog!!.dismiss()
                            // The response is dereferenced with !!, so a null response throws
                            // after the dialog is closed; an isSuccess of false only closes the
                            // dialog.
                            if (response!!.isSuccess) {
                                val intent = Intent(
                                    this@MoneyCertActivity,
                                    CpCertificationActivity::class.java
                                )
                                intent.putExtra("mCurrentTag", mCurrentTag)
                                intent.putExtra("mSource", mSource)
                                startActivity(intent)
                                finish()
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            // A failed cancel keeps this page open on its current panel and shows
                            // the server or network message.
                            toast(msg)
                        }
                    })
            }
            R.id.cp_cert_comple_pubjob_tv -> { //发布职位
                // A new job is offered only while quota remains: with maxJobNumber 5 and jobNumber
                // 5 the difference is 0 and the tap does nothing, without any message.
                if (SharePreferenceManager.getInstance().cpMain.userInfo.maxJobNumber -
                    SharePreferenceManager.getInstance()
                        .cpMain.userInfo.jobNumber > 0
                ) {
                    val intent =
                        Intent(this@MoneyCertActivity, CpJobAddOrEditActivity::class.java)
                    intent.putExtra("mSource", 1) //来源
                    intent.putExtra("mScrollToBottom", false) // 跳转后是否滑动到底部
                    intent.putExtra("mJobId", "0") // 职位ID
                    // This page is not finished, so returning from the job editor triggers
                    // onResume and a fresh status request.
                    startActivity(intent)
                }
            }
            R.id.cp_cert_comple_search_cv_tv -> { //查看简历
                // Looks for a running CpMainActivity by the localClassName of each tracked
                // activity; a substring test is used because localClassName keeps any package part
                // below the app package.
                var isHasCpMain = false
                for (element in CloseActivityUtil.activitieList) {
                    val activityList = element
                    val activityStrRef = activityList.localClassName
                    if (activityStrRef.contains("CpMainActivity")) {
                        isHasCpMain = true
                        break
                    }
                }
                // Without a main screen it starts one at fragment position 2; with one present it
                // posts DestoryCertEvent on the default EventBus instead.
                if (!isHasCpMain) {
                    val intent = Intent(this@MoneyCertActivity, CpMainActivity::class.java)
                    intent.putExtra("mFragmentPosition", 2)
                    intent.putExtra("mCTabFlag", 0)
                    startActivity(intent)
                } else {
                    var eventBus = DestoryCertEvent()
                    EventBus.getDefault().post(eventBus)
                }
                // The page finishes in both cases, after either the start request or the event
                // post.
                finish()

            }

            R.id.cp_cert_money_payinfo_copy_tv -> { //复制银行信息
                // The toast appears before the clipboard write. The bank text is stored as a
                // plain-text clip.
                toast("复制成功")
                // The clip label is fixed and the content is whatever copyBankInfo holds at the
                // time of the tap.
                val copy1: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                copy1.setPrimaryClip(ClipData.newPlainText("Label", copyBankInfo))

            }

        }
    }

    /**
     * 实名认证
     */
    private fun createCert(isShowLoading: Boolean) {
        // isShowLoading is false only when the caller already shows the dialog, as requestCpMain
        // does, so it is not shown twice; both callbacks dismiss it.
        if (isShowLoading) {
            mMyLoadingDialog!!.show()
        }
        // mType 1 builds a body with cerType 4 and mType 2 one with cerType 1; any other value
        // sends an empty string as the body.
        val jsonParams = if (mType == 1) { //对公打款
            requestParams1()
        } else if (mType == 2) { //财税通实名认证
            requestParams2()
        } else {
            ""
        }
        ApiRequest.saveCpCert(jsonParams, object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                // A successful save re-fetches the status; a response with isSuccess false only
                // closes the dialog and shows no message.
                if (response.isSuccess) {
                    requestCertStatus()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 银行卡认证，验证金额
     */
    private fun updateCert(flag: Int) { //1：银行卡认证 2：金额认证
        // The flag chooses the body built by requestUpdateParams; on success the status is fetched
        // again so the page reflects the updated record.
        mMyLoadingDialog!!.show()
        ApiRequest.updateCpCert(requestUpdateParams(flag), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    requestCertStatus()
                }
            }

            // A failed update leaves the typed input in place, so the user can correct it and
            // press next again.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 查询认证状态
     */
    fun requestCertStatus() {
        // The empty first argument is passed as the request; the callback object receives this
        // activity, whose public methods such as setShowView and requestCpMain it can reach.
        mMyLoadingDialog!!.show()
        ApiRequest.CPBASEINFO("", RequestCertStatusCallback(this))
    }

    /**
     * 取消认证参数
     */
    fun requestCancelParams(type: Int): String { //取消  1：取消认证  2：取消更名
        // Returns the JSON text on success; on JSONException it prints the trace and returns an
        // empty string, which the caller sends as is.
        val json = JSONObject()
        try {
            json.put("Type", type)
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    //mType=1(对公打款)
    private fun requestParams1(): String {
        // Differs from requestParams2 only in cerType, 4 here; MemberType is always 1, and
        // CompanyName and Mobile come from the launch extras, so they are empty strings when those
        // extras were absent.
        val json = JSONObject()
        try {
            json.put("MemberType", 1)
            json.put("cerType", 4) //认证方式
            json.put("CompanyName", companyName) //公司名称
            json.put("Mobile", mobile) //手机号
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    //mType=2(财税通实名认证)
    private fun requestParams2(): String {
        // Same body with cerType 1; requestCpMain picks this one automatically once
        // realNameTryCount reaches 3.
        val json = JSONObject()
        try {
            json.put("MemberType", 1)
            json.put("cerType", 1) //认证方式
            json.put("CompanyName", companyName) //公司名称
            json.put("Mobile", mobile) //手机号
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    //flag 1：银行卡认证 2：金额认证
    private fun requestUpdateParams(flag: Int): String {
        // CpCertificationId is always included; flag 1 adds AccountNo and BankName, flag 2 adds
        // money, and any other flag sends only the id. The amount is put as a string, so typing
        // 0.35 sends money as the text "0.35", not as a number.
        val json = JSONObject()
        try {
            json.put("CpCertificationId", mCpCertificationId)
            if (flag == 1) { //银行卡认证
                json.put("AccountNo", findViewById<EditText>(R.id.bank_no_et).text.toString().trim())
                json.put(
                    "BankName", findViewById<EditText>(R.id.bank_name_et).text.toString().trim()
                )
            } else if (flag == 2) { //金额认证
                json.put("money", findViewById<EditText>(R.id.yz_money_et).text.toString().trim())
            }
            return json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The back key never reaches super: with realName 1 or less it runs finishActivity, and while
     * suspended this method returns false without finishing, so it leaves the page open.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SharePreferenceManager.getInstance()
                    .cpMain.cpMain.realName <= 1
            ) {
                finishActivity()
            }
            return false
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only finishes when some CpMainActivity is already tracked in
     * CloseActivityUtil.activitieList. Otherwise it starts CpMainActivity on tab 1 and then
     * finishes this activity as well.
     */
    private fun finishActivity() {
        var isHasCpMain = false
        for (i in 0 until CloseActivityUtil.activitieList.size) {
            val activityList = CloseActivityUtil.activitieList[i]
            val activityStrRef = activityList.localClassName
            // Same substring test on localClassName as the resume button in onClick.
            if (activityStrRef.contains("CpMainActivity")) {
                isHasCpMain = true
                break
            }
        }
        if (isHasCpMain) {
            finish()
        } else {
            val intent =
                Intent(this@MoneyCertActivity, CpMainActivity::class.java)
            // Unlike the resume button, which asks for position 2, this path opens the main screen
            // at position 1.
            intent.putExtra("mFragmentPosition", 1)
            intent.putExtra("mCTabFlag", 0)
            startActivity(intent)
            finish()

        }
    }

    /**
     * 企业信息
     */
    fun requestCpMain() {
        // Fetches company info and caches it through setCpInfo before branching, so later realName
        // and memberType checks on this page read the new values.
        mMyLoadingDialog!!.show()
        ApiRequest.CPINFO("", object : OkHttpUtils.ResultCallback<CpMainInfoBean>() {
            override fun onSuccess(response: CpMainInfoBean) {
                SharePreferenceManager.getInstance().setCpInfo(response)
                // At 3 or more tries it switches to the second method and submits it at once
                // without showing the dialog again, leaving createCert's callbacks to dismiss it;
                // below 3, for example at 2, it dismisses the dialog and shows page 1.
                if (response.cpMain.realNameTryCount >= 3) { //尝试次数已达上限

                    // This overrides any method the user picked earlier, so a later confirm tap
                    // would also send cerType 1 unless a row is tapped again.
                    mType = 2
                    createCert(false)

                } else {
                    mMyLoadingDialog!!.dismiss()
                    setShowView(1)
                }

            }

            // On failure the cache is not updated and no page is chosen; only the message is
            // shown.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)

            }
        })
    }

}
