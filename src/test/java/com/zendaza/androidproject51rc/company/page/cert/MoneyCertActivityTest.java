/*
 * Covers the transfer certification screen, reached through the choice screen's third kind, which
 * also finishes the choice screen. With no earlier tries, the user picks the corporate transfer
 * and sees the platform account from entry 1 of realNameAccounts together with the record's
 * amount. The user then cancels, which deletes the record and counts one try. With
 * realNameTryCount seeded at 3, the screen opens directly on the deposit form. Its two fields are
 * checked in order before the waiting view appears.
 */
package com.zendaza.androidproject51rc.company.page.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Real-name certification by a transfer: the company's transfer to the platform, or the platform's deposit. */
public class MoneyCertActivityTest extends CompanyAppTest {

    /** The choice's transfer kind, 下一步: the transfer certification. */
    private static MoneyCertActivity moneyCert() {
        CpCertificationActivity choice = CpCertificationActivityTest.chooseType();
        click(choice, R.id.cp_cert_index_ll3);
        click(choice, R.id.cp_cert_next_tv);
        Intent intent = nextScreen(MoneyCertActivity.class);
        assertEquals("济南新航科技有限公司", intent.getStringExtra("companyName"));
        // The choice screen finishes as the transfer screen starts.
        assertTrue(choice.isFinishing());
        // The screen is built from the captured intent, so it receives the companyName extra.
        return open(intent);
    }

    @Test
    public void corporateTransferShowsWhatToPayWhere() throws Exception {
        JsonObject company = infoCompleteCompany("济南新航科技有限公司");
        MoneyCertActivity money = moneyCert();
        waitFor(() -> shown(money, R.id.money_cert_select_type_include), 5000);
        assertEquals("实名认证", text(money, R.id.money_cp_common_title_tv));
        // The first select item is the corporate transfer; it starts once confirmed.
        click(money, R.id.shiming_cert_select_ll1);
        click(money, R.id.shiming_cert_select_confirm_tv);

        waitFor(() -> shown(money, R.id.money_cert_account_input_include), 5000);
        JsonObject cert = certification(company);
        // Entry 1 of realNameAccounts holds the account and bank name that the screen must show.
        JsonObject bank = store().findById("realNameAccounts", "1");
        assertEquals("CORPORATE", cert.get("go").getAsString());
        // The hint embeds the company's own name, which the paying account must match.
        assertEquals("请务必使用与“济南新航科技有限公司”一致的对公账号进行汇款", text(money, R.id.cp_cert_money_payinfo_hint_company_tv));
        assertEquals(cert.get("realNameMoney").getAsString() + "（请务必汇入指定金额）", text(money, R.id.cp_cert_money_payinfo_money_tv));
        assertEquals(bank.get("account").getAsString(), text(money, R.id.cp_cert_money_payinfo_account_tv));
        assertEquals(bank.get("bankName").getAsString(), text(money, R.id.cp_cert_money_payinfo_bank_tv));

        // cancelled: back to the choice, and the attempt counts
        click(money, R.id.money_cert_cancel_tv);
        tapInDialog("确定");
        nextScreen(CpCertificationActivity.class);
        assertEquals("已取消认证", ShadowToast.getTextOfLatestToast());
        assertNull(certification(company));
        // The cancelled attempt is counted: realNameTryCount reads 1 afterwards.
        assertEquals(1, company.get("realNameTryCount").getAsInt());
    }

    @Test
    public void afterThreeTriesThePlatformDepositIsTheWay() throws Exception {
        JsonObject company = infoCompleteCompany("济南新航科技有限公司");
        // Set before the screen opens, because the first step is decided when the screen loads.
        company.addProperty("realNameTryCount", 3);
        MoneyCertActivity money = moneyCert();
        // no choice: the platform's deposit starts at once and asks for the company's account
        waitFor(() -> shown(money, R.id.money_cert_bankno_input_include), 5000);
        assertEquals("TOCOMPANYFILL", certification(company).get("go").getAsString());
        assertEquals("济南新航科技有限公司", text(money, R.id.bank_name_card_cp_name_tv));
        click(money, R.id.bank_name_card_next_tv);
        // The account is checked before the bank name, and each toast names the first empty field.
        assertEquals("请填写对公账号", ShadowToast.getTextOfLatestToast());
        type(money, R.id.bank_no_et, "37050161000012345678");
        click(money, R.id.bank_name_card_next_tv);
        assertEquals("请填写开户行", ShadowToast.getTextOfLatestToast());
        type(money, R.id.bank_name_et, "中国建设银行济南历下支行");
        click(money, R.id.bank_name_card_next_tv);

        waitFor(() -> shown(money, R.id.money_cert_watting_money_include), 5000);
        // The waiting text echoes the company name and the typed account, with the mixed bracket
        // pair exactly as the screen writes it.
        assertTrue(text(money, R.id.watting_money_info_tv).contains("济南新航科技有限公司(37050161000012345678）"));
        assertEquals("TOCOMPANYWAIT", certification(company).get("go").getAsString());
    }
}
