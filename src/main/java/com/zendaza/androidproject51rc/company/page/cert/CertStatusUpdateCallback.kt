/*
 * Handles the server's reply about a company's money-transfer certification and moves the owning
 * activity's certification screen to the step that the reply's go value names. onSuccess first
 * clears the loading dialog and the pull-to-refresh spinner and saves any certification id. It
 * then either reloads company main data through requestCpMain, or calls setShowView with a step
 * number and fills that step's text views from the response and the saved consultant. Most step
 * branches clear the activity's mBeginGo, and the STATUS branch reads it to choose between
 * reloading and showing step 8. onFailure only ends the loading state and shows the message.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CpCertBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

/**
 * All views and shared state are reached through owner.activity. mCaBaseInfoBean supplies the
 * realName level, and every check compares it with 1.
 */
class CertStatusUpdateCallback(private val owner: RequestCertStatusCallback, private val mCaBaseInfoBean: CaBaseInfoBean) : OkHttpUtils.ResultCallback<CpCertBean>() {
    override fun onSuccess(response: CpCertBean) {
        // The loading dialog must already exist when the reply arrives, because the !! throws on
        // null.
        owner.activity.mMyLoadingDialog!!.dismiss()
        // The refresh layout may be missing from the current layout, so it is null-checked before
        // the spinner is stopped.
        if (null != owner.activity.findViewById<SwipeRefreshLayout>(R.id.money_cert_srl)) {
            val srlCert = owner.activity.findViewById<SwipeRefreshLayout>(R.id.money_cert_srl)
            srlCert.isRefreshing = false
        }
        // The id is only overwritten by a non-empty value, so a reply without one keeps the id
        // stored earlier.
        if (!TextUtils.isEmpty(response.getCertificationId())) {
            owner.activity.mCpCertificationId = response.getCertificationId()
        }
        // 请求页面信息
        if (mCaBaseInfoBean.getCpMain().getRealName() > 1 && response.getGo() != "BEGIN" && response.getGo() != "TOCOMPANYWAIT" && response.getGo() != "TOCOMPANYVERIFY" && response.getGo() != "TOCOMPANYREFUSE" && response.getGo() != "TOCOMPANYNOTMATCH" && response.getGo() != "CORPORATE" && response.getGo() != "TOCOMPANYFILL") {
            // This branch runs when realName is above 1 and go is none of the seven step values.
            // For example, realName 2 with go "STATUS" reloads here and never reaches the STATUS
            // branch. With realName 1 or lower, an unlisted go value changes nothing after the
            // dialog and spinner are cleared.
            owner.activity.requestCpMain()
        } else if (response.getGo() == "BEGIN") {
            // BEGIN still reloads main data. It only relabels the cancel button when realName is
            // above 1.
            if (mCaBaseInfoBean.getCpMain().getRealName() > 1) {
                val tvSkipRealname = owner.activity.findViewById<TextView>(R.id.money_cert_cancel_tv)
                tvSkipRealname.setText("安全退出")
            }
            owner.activity.requestCpMain()
        } else if (response.getGo() == "CORPORATE") {
            // 对公汇款页面
            owner.activity.mBeginGo = ""
            val tvSkipRealname = owner.activity.findViewById<TextView>(R.id.money_cert_cancel_tv)
            tvSkipRealname.setText("取消认证")
            // Step 2 is the corporate transfer view. Its fields are filled after switching, from
            // response.getRealNameInfo().
            owner.activity.setShowView(2)
            val tvHintCpName = owner.activity.findViewById<TextView>(R.id.cp_cert_money_payinfo_hint_company_tv)
            tvHintCpName.setText("请务必使用与“" + response.getCompanyName() + "”一致的对公账号进行汇款")
            val tvPayinfoTip = owner.activity.findViewById<TextView>(R.id.cp_cert_money_payinfo_hint_tv)
            tvPayinfoTip.setText("汇款成功后，我们将在一个工作日内完成认证，认证后网站将会通过短信发送到手机：" + response.getMobile())
            val tvPayinfoCert = owner.activity.findViewById<TextView>(R.id.cp_cert_money_payinfo_money_tv)
            tvPayinfoCert.setText(response.getRealNameInfo().getRealNameMoney() + "（请务必汇入指定金额）")
            val tvPayinfoAccount = owner.activity.findViewById<TextView>(R.id.cp_cert_money_payinfo_account_tv)
            tvPayinfoAccount.setText(response.getRealNameInfo().getAccount())
            val tvPayinfoCpName = owner.activity.findViewById<TextView>(R.id.cp_cert_money_payinfo_cp_name_tv)
            tvPayinfoCpName.setText(response.getRealNameInfo().getReceiver())
            val tvPayinfoBank = owner.activity.findViewById<TextView>(R.id.cp_cert_money_payinfo_bank_tv)
            tvPayinfoBank.setText(response.getRealNameInfo().getBankName())
            val tvPayinfoLhh = owner.activity.findViewById<TextView>(R.id.cp_cert_money_payinfo_lhh_tv)
            tvPayinfoLhh.setText(response.getRealNameInfo().getJointNo())
            // The same five transfer fields are joined with line breaks into one string and stored
            // on the activity as copyBankInfo.
            owner.activity.copyBankInfo = "认证金额：" + (response.getRealNameInfo().getRealNameMoney()
                    + "\n收款账号：" + response.getRealNameInfo().getAccount()
                    + "\n首款公司名：" + response.getRealNameInfo().getReceiver()
                    + "\n开户银行：" + response.getRealNameInfo().getBankName()
                    + "\n联行号：" + response.getRealNameInfo().getJointNo())
        } else if (response.getGo() == "TOCOMPANYFILL") {
            // 填写银行卡信息
            owner.activity.mBeginGo = ""
            val tvSkipRealname = owner.activity.findViewById<TextView>(R.id.money_cert_cancel_tv)
            tvSkipRealname.setText("取消认证")
            // Step 3 is the bank card form. Only the company name is filled in here.
            owner.activity.setShowView(3)
            val tvCpInfoName = owner.activity.findViewById<TextView>(R.id.bank_name_card_cp_name_tv)
            tvCpInfoName.setText(response.getCompanyName())
        } else if (response.getGo() == "TOCOMPANYWAIT") {
            // 等待平台打款
            owner.activity.mBeginGo = ""
            // Each step branch from here to TOCOMPANYREFUSE sets the safe-exit label only when
            // realName is above 1. Otherwise the button keeps its previous text.
            if (mCaBaseInfoBean.getCpMain().getRealName() > 1) {
                val tvSkipRealname = owner.activity.findViewById<TextView>(R.id.money_cert_cancel_tv)
                tvSkipRealname.setText("安全退出")
            }
            owner.activity.setShowView(4)
            // The message is HTML: grey font tags around the prose and bold around the company
            // name and account number. It is parsed below rather than shown as raw text.
            val str = "<font color='#8D8E8E'>平台将向</font>" + "<strong>" + response.getCompanyName() + "(" + response.getAccountNo() + "）</strong>" + "<font color='#8D8E8E'>小额打款认证，工作时间（8：30-17：30）预计1小时内到账。请耐心等待，打款成功后跳转至填写到帐金额页面。</font>"
            // On API 24 and above, fromHtml takes a mode flag, and LEGACY is passed. Older
            // versions only offer the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val tvWattingMoney = owner.activity.findViewById<TextView>(R.id.watting_money_info_tv)
                tvWattingMoney.text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
            } else {
                val tvWattingMoney = owner.activity.findViewById<TextView>(R.id.watting_money_info_tv)
                tvWattingMoney.text = Html.fromHtml(str)
            }
        } else if (response.getGo() == "TOCOMPANYVERIFY") {
            // 验证平台打款
            owner.activity.mBeginGo = ""
            if (mCaBaseInfoBean.getCpMain().getRealName() > 1) {
                val tvSkipRealname = owner.activity.findViewById<TextView>(R.id.money_cert_cancel_tv)
                tvSkipRealname.setText("安全退出")
            }
            owner.activity.setShowView(5)
            // Step 5 asks the user to enter the amount received. The title is built the same way
            // as the step 4 message.
            val str = ("<font color='#8D8E8E'>平台已向</font>"
                    + "<strong>" + response.getCompanyName() + "(" + response.getAccountNo() + "）</strong>"
                    + "<font color='#8D8E8E'>打款，请及时查账并填写正确的到账金额。</font>")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val tvYzTitle = owner.activity.findViewById<TextView>(R.id.yz_money_title_tv)
                tvYzTitle.text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
            } else {
                val tvYzTitle = owner.activity.findViewById<TextView>(R.id.yz_money_title_tv)
                tvYzTitle.text = Html.fromHtml(str)
            }
            // The payer name, account and remark from the reply are shown with fixed labels so the
            // user can match the incoming transfer.
            val tvYzAccount1 = owner.activity.findViewById<TextView>(R.id.yz_money_account_tv1)
            tvYzAccount1.setText("付款户名：" + response.getPaidName())
            val tvYzAccount2 = owner.activity.findViewById<TextView>(R.id.yz_money_account_tv2)
            tvYzAccount2.setText("付款账号：" + response.getPaidAccountNo())
            val tvYzAccount3 = owner.activity.findViewById<TextView>(R.id.yz_money_account_tv3)
            tvYzAccount3.setText("备注信息：" + response.getPaidRemark())
        } else if (response.getGo() == "TOCOMPANYNOTMATCH") {
            owner.activity.mBeginGo = ""
            if (mCaBaseInfoBean.getCpMain().getRealName() > 1) {
                val tvSkipRealname = owner.activity.findViewById<TextView>(R.id.money_cert_cancel_tv)
                tvSkipRealname.setText("安全退出")
            }
            // Step 6 shows the mismatch reason and the company name. It reuses the company name
            // view id from step 3.
            owner.activity.setShowView(6)
            val tvReason = owner.activity.findViewById<TextView>(R.id.bank_name_card_reason_tv)
            tvReason.setText(response.getFailInfo())
            val bankName = owner.activity.findViewById<TextView>(R.id.bank_name_card_cp_name_tv)
            bankName.setText(response.getCompanyName())
            // The contact hint uses the consultant saved in SharePreferenceManager. If the id is
            // empty, the customer-service text is used. If there is an id but no mobile, only the
            // telephone is shown. If both are present, "telephone/mobile" is shown, for example a
            // telephone and a mobile joined by a slash. The customer-service text still reads the
            // consultant's telephone.
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getId())) {
                if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile())) {
                    val tvHint = owner.activity.findViewById<TextView>(R.id.bank_name_card_hint_tv)
                    tvHint.setText("如有疑问可在工作时间[周一至周五8:30至17:30]与您的专属顾问取得联系：" + SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())
                } else {
                    val tvHint = owner.activity.findViewById<TextView>(R.id.bank_name_card_hint_tv)
                    tvHint.setText("如有疑问可在工作时间[周一至周五8:30至17:30]与您的专属顾问取得联系：" +
                            SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone() +
                            "/" + SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile())
                }
            } else {
                val tvHint = owner.activity.findViewById<TextView>(R.id.bank_name_card_hint_tv)
                tvHint.setText("如有疑问可在工作时间[周一至周五8:30至17:30]与客服取得联系：\n" +
                        SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())
            }
        } else if (response.getGo() == "TOCOMPANYREFUSE") {
            // 财务拒绝打款
            owner.activity.mBeginGo = ""
            if (mCaBaseInfoBean.getCpMain().getRealName() > 1) {
                val tvSkipRealname = owner.activity.findViewById<TextView>(R.id.money_cert_cancel_tv)
                tvSkipRealname.setText("安全退出")
            }
            // Step 7 is the refusal view. Its hint follows the same consultant rules as step 6 but
            // is written to refuse_money_hint_tv.
            owner.activity.setShowView(7)
            val tvRefuseMoneyReason = owner.activity.findViewById<TextView>(R.id.refuse_money_reason_tv)
            tvRefuseMoneyReason.setText(response.getFailInfo())
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getId())) {
                if (TextUtils.isEmpty(SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile())) {
                    val tvHint = owner.activity.findViewById<TextView>(R.id.refuse_money_hint_tv)
                    tvHint.setText("如有疑问可在工作时间[周一至周五8:30至17:30]与您的专属顾问取得" +
                            "联系：" + SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())
                } else {
                    val tvHint = owner.activity.findViewById<TextView>(R.id.refuse_money_hint_tv)
                    tvHint.setText("如有疑问可在工作时间[周一至周五8:30至17:30]与您的专属顾问取得" +
                            "联系：" + SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone() +
                            "/" + SharePreferenceManager.getInstance().getCpMain().getConsultant().getMobile())
                }
            } else {
                val tvHint = owner.activity.findViewById<TextView>(R.id.refuse_money_hint_tv)
                tvHint.setText("如有疑问可在工作时间[周一至周五8:30至17:30]与客服取得联系：\n" +
                        SharePreferenceManager.getInstance().getCpMain().getConsultant().getTelephone())
            }
        } else if (response.getGo() == "STATUS") {
            // This branch is only reached when realName is 1 or lower, because of the first
            // branch. If mBeginGo still equals "BEGIN", main data is reloaded instead of showing
            // step 8.
            if (owner.activity.mBeginGo == "BEGIN") {
                owner.activity.requestCpMain()
            } else {
                owner.activity.setShowView(8)
            }
        }
    }

    override fun onFailure(msg: String) {
        owner.activity.mMyLoadingDialog!!.dismiss()
        // The safe call does the same job as the explicit null check in onSuccess when the refresh
        // layout is absent.
        owner.activity.findViewById<SwipeRefreshLayout>(R.id.money_cert_srl)?.isRefreshing = false
        // The failure text is shown as is. No view switch or reload happens on failure.
        owner.activity.toast(msg)

    }
}
