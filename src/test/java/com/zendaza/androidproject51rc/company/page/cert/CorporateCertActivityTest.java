/*
 * One test walks legal-person certification for a company whose name has no 公司. It opens the
 * choice from CpCertificationActivityTest, picks the legal-person kind and goes on to
 * CorporateCertActivity. The ZhiMa way fails because Alipay is not installed, so the test switches
 * to the bank card and checks the record the store keeps. It then cancels and checks that the
 * record is gone.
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Legal-person certification (a business whose name has no 公司): ZhiMa in Alipay (not available
 * here: the check answers "not done") or a transfer from the legal person's bank card; cancelled.
 */
public class CorporateCertActivityTest extends CompanyAppTest {

    @Test
    public void legalPersonByZhiMaThenByBankCardThenCancelled() throws Exception {
        JsonObject company = infoCompleteCompany("新航软件工作室");
        CpCertificationActivity choice = CpCertificationActivityTest.chooseType();
        click(choice, R.id.cp_cert_index_ll4);
        click(choice, R.id.cp_cert_next_tv);
        Intent intent = nextScreen(CorporateCertActivity.class);
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<CorporateCertActivity> controller = Robolectric.buildActivity(CorporateCertActivity.class, intent).setup();
        CorporateCertActivity corporate = controller.get();
        waitFor(() -> shown(corporate, R.id.corporate_select_type_include), 5000);
        // The status line names the chosen kind.
        assertEquals("实名认证：法人实名认证", text(corporate, R.id.corporate_cert_status_info_tv));

        // ZhiMa (the first way)
        click(corporate, R.id.corporate_select_cert_tv);
        // The legal person's name is filled in already.
        assertEquals("刘新航", text(corporate, R.id.cp_cert_zhima_name_et));
        type(corporate, R.id.cp_cert_zhima_card_et, "370102199001011234");
        click(corporate, R.id.cp_cert_zhima_next_tv);
        toast("尚未安装支付宝客户端");
        // Pausing and resuming, as after returning from Alipay, makes the screen check the result,
        // and the failure page follows.
        controller.pause().resume();
        settle();
        waitFor(() -> shown(corporate, R.id.cp_cert_zhima_failure_ll), 5000);

        // the bank card instead
        click(corporate, R.id.cp_cert_re_cert_select_type_tv);
        waitFor(() -> shown(corporate, R.id.corporate_select_type_include), 5000);
        click(corporate, R.id.corporate_select_bank_ll);
        click(corporate, R.id.corporate_select_cert_tv);
        type(corporate, R.id.cp_cert_bank_idcard_et, "123456");
        click(corporate, R.id.cp_cert_bank_payinfo_next_tv);
        waitFor(() -> shown(corporate, R.id.cp_cert_bank_payinfo_ll), 5000);
        JsonObject cert = store().find("certifications", "cpMainId", company.get("id").getAsString());
        // The saved record holds the bank-card way and member type 1.
        assertEquals("BANKCARD", cert.get("go").getAsString());
        assertEquals("1", cert.get("memberType").getAsString());
        // The amount shown is the record's own realNameMoney with a note appended.
        assertEquals(cert.get("realNameMoney").getAsString() + "（请务必汇入指定金额）", text(corporate, R.id.cp_cert_bank_payinfo_money_tv));

        click(corporate, R.id.corporate_cert_cancel_tv);
        assertTrue(dialogText().contains("确定要取消认证么"));
        tapInDialog("确定");
        Intent back = nextScreen(CpCertificationActivity.class);
        assertEquals(2, back.getIntExtra("mSource", 0));
        // Confirming the cancel deletes the record and returns to the choice with mSource 2.
        assertNull(store().find("certifications", "cpMainId", company.get("id").getAsString()));
        // One attempt has been counted on the company.
        assertEquals(1, company.get("realNameTryCount").getAsInt());
    }
}
