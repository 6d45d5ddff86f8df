/*
 * Drives the e-mail certification screen through its UI. Every test first reaches the code step
 * through codeStep, which picks the e-mail kind on the choice screen, sees a badly formed mailbox
 * refused, and confirms the stored record has moved to its verify stage. From there a test submits
 * codes, re-enters another mailbox, or cancels. Each test checks both the screen and the record
 * that certification(company) reads. Each test seeds its own info-complete company first, because
 * codeStep reads that company's record.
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

/** Certification by the company's e-mail: the code mailed to it, then the review; and cancelling. */
public class EmailCertActivityTest extends CompanyAppTest {

    /** The choice's e-mail kind, 下一步, the mailbox typed, 下一步: the code step. */
    private static EmailCertActivity codeStep(JsonObject company) {
        CpCertificationActivity choice = CpCertificationActivityTest.chooseType();
        // The second index item selects the e-mail kind; 下一步 then starts EmailCertActivity.
        click(choice, R.id.cp_cert_index_ll2);
        click(choice, R.id.cp_cert_next_tv);
        EmailCertActivity email = startedScreen(EmailCertActivity.class);
        // The input row shows only once the screen has loaded, so typing before this wait could
        // reach a hidden field.
        waitFor(() -> shown(email, R.id.cp_cert_email_input_rl), 5000);
        type(email, R.id.cp_cert_email_input_et, "hr@xinhang");
        click(email, R.id.cp_cert_email_next_tv);
        // A mailbox with no dot after the @ part is refused locally with a toast, so the valid
        // entry below is the first one sent.
        assertEquals("请填写格式正确的企业邮箱", ShadowToast.getTextOfLatestToast());
        type(email, R.id.cp_cert_email_input_et, "hr@xinhang.example");
        click(email, R.id.cp_cert_email_next_tv);
        waitFor(() -> shown(email, R.id.cp_cert_email_input_code_ll), 5000);
        assertEquals("已将验证码发送至hr@xinhang.example的邮箱中", text(email, R.id.cp_cert_email_code_tv));
        // The record's go stage is EMAILVERIFY only after a valid mailbox; the tests start from
        // this state.
        assertEquals("EMAILVERIFY", certification(company).get("go").getAsString());
        return email;
    }

    @Test
    public void emailCertificationGoesToReview() throws Exception {
        JsonObject company = infoCompleteCompany("济南新航科技有限公司");
        EmailCertActivity email = codeStep(company);
        // Five digits fail the six-digit length check before any request is made.
        type(email, R.id.cp_cert_email_code_et, "12345");
        click(email, R.id.cp_cert_email_code_commit_tv);
        assertEquals("请填写6位数验证码", ShadowToast.getTextOfLatestToast());
        String code = store().emailCode("hr@xinhang.example");
        // The wrong code is chosen to differ from the stored one: if the stored code happens to be
        // 000000, 111111 is typed instead, so the wrong-code toast is certain.
        type(email, R.id.cp_cert_email_code_et, "000000".equals(code) ? "111111" : "000000");
        click(email, R.id.cp_cert_email_code_commit_tv);
        toast("验证码错误，请重新输入");
        // The code the store generated for this mailbox now passes.
        type(email, R.id.cp_cert_email_code_et, code);
        click(email, R.id.cp_cert_email_code_commit_tv);

        waitFor(() -> shown(email, R.id.cp_cert_email_sh_ing_ll), 5000);
        assertTrue(text(email, R.id.cp_cert_email_sh_ing_hint_tv).startsWith("企业正在审核"));
        // The review hint opens with the under-review text and ends with the contact number from
        // the seeded data.
        assertTrue(text(email, R.id.cp_cert_email_sh_ing_hint_tv).endsWith("13911112222"));
        // Once the code is accepted, go moves from EMAILVERIFY to EMAIL and result becomes WAIT,
        // the review stage.
        assertEquals("EMAIL", certification(company).get("go").getAsString());
        assertEquals("WAIT", certification(company).get("result").getAsString());
    }

    @Test
    public void anotherMailboxAfterReEntryGetsTheCode() throws Exception {
        JsonObject company = infoCompleteCompany("济南新航科技有限公司");
        EmailCertActivity email = codeStep(company);
        // Re-entry leaves the code step and shows the mailbox input again on the same screen.
        click(email, R.id.cp_cert_email_code_re_input_tv);
        assertTrue(shown(email, R.id.cp_cert_email_input_rl));
        type(email, R.id.cp_cert_email_input_et, "hr2@xinhang.example");
        click(email, R.id.cp_cert_email_next_tv);
        waitFor(() -> shown(email, R.id.cp_cert_email_input_code_ll), 5000);
        // The sent-to line names the new mailbox, so the code step ran again for it.
        assertEquals("已将验证码发送至hr2@xinhang.example的邮箱中", text(email, R.id.cp_cert_email_code_tv));
    }

    @Test
    public void cancelTheCertification() throws Exception {
        JsonObject company = infoCompleteCompany("济南新航科技有限公司");
        EmailCertActivity email = codeStep(company);
        click(email, R.id.email_cert_cancel_tv);
        assertTrue(dialogText().contains("确定要取消认证么"));
        // The cancel takes effect only after 确定 in the confirmation dialog.
        tapInDialog("确定");

        Intent choice = nextScreen(CpCertificationActivity.class);
        // The choice screen is reopened with mCurrentTag 1; reading the default 0 would mean the
        // extra was missing.
        assertEquals(1, choice.getIntExtra("mCurrentTag", 0));
        assertEquals("已取消认证", ShadowToast.getTextOfLatestToast());
        assertTrue(email.isFinishing());
        // Cancelling removes the certification record entirely, not just its stage.
        assertNull(certification(company));
    }
}
