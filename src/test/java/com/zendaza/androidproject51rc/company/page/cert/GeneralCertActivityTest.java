/*
 * Exercises the ordinary certification screen, which takes a licence step followed by a person
 * step. generalCert grants read access to storage and starts the screen from the choice screen's
 * default kind. It checks the company name passed as an extra and returns a controller, so a test
 * can pause and resume the screen. uploadLicence answers the chooser request with a gallery
 * picture, crops it and submits it, which leads to the person step with go set to PERSONCER. The
 * tests branch from that point: one takes the first personal way, which has no payment client to
 * pay with; the other fails the second way's check on return and then switches to the bank-card
 * way.
 */
package com.zendaza.androidproject51rc.company.page.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Ordinary certification by the server's steps: the business licence, then the person by WeChat
 * Pay (no WeChat here), ZhiMa (no Alipay here: the check answers "not done") or a bank card.
 */
public class GeneralCertActivityTest extends CompanyAppTest {

    /** The choice's first kind (licence + person), 下一步: the ordinary certification, at its licence step. */
    private static ActivityController<GeneralCertActivity> generalCert() throws Exception {
        // Granted before the screen starts, so the picture picker can later read the gallery file.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(CpCertificationActivityTest.chooseType(), R.id.cp_cert_next_tv);
        Intent intent = nextScreen(GeneralCertActivity.class);
        assertEquals("济南新航科技有限公司", intent.getStringExtra("companyName"));
        // Built through a controller rather than open, so a test can call pause and resume and
        // trigger the check that runs on return.
        ActivityController<GeneralCertActivity> controller = Robolectric.buildActivity(GeneralCertActivity.class, intent).setup();
        GeneralCertActivity general = controller.get();
        waitFor(() -> shown(general, R.id.cert_upload_yyzz_include), 5000);
        assertEquals("普通认证：营业执照+个人认证", text(general, R.id.general_cert_status_info_tv));
        return controller;
    }

    /** The licence photo from the gallery, cropped, sent: the person step. */
    private static void uploadLicence(GeneralCertActivity general) throws Exception {
        click(general, R.id.cp_cert_upload_yyzz_rl);
        // The popup's picture entry starts a chooser, and the test answers that request below.
        popup().getContentView().findViewById(R.id.tv_picture).performClick();
        Intent pick = startedFor(Intent.ACTION_CHOOSER);
        File photo = new File(Environment.getExternalStorageDirectory(), "licence.jpg");
        // The file must hold a real picture before the result is delivered, because the crop step
        // reads it.
        writePicture(photo);
        // receiveResult matches the pending request by its intent, so pick has to be the intent
        // that was started for the chooser.
        shadowOf(general).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(general);
        // The preview and the submit row appear only after the crop, so both must show before
        // submitting.
        assertTrue(shown(general, R.id.cp_cert_yyzz_iv) && shown(general, R.id.cp_cert_yyzz_commit_ll));
        click(general, R.id.cp_cert_yyzz_commit_ll);
        waitFor(() -> shown(general, R.id.cert_personal_include), 5000);
    }

    @Test
    public void licenceThenWeChatPayWithoutWeChat() throws Exception {
        JsonObject company = infoCompleteCompany("济南新航科技有限公司");
        GeneralCertActivity general = generalCert().get();
        uploadLicence(general);
        // A positive stored licence size shows that the picture bytes reached the store, not only
        // that the click happened.
        assertTrue(certification(company).get("licenceSize").getAsInt() > 0);
        assertEquals("PERSONCER", certification(company).get("go").getAsString());

        // WeChat Pay (the first way): the order is made, but there is no WeChat to pay it with
        click(general, R.id.cp_cert_personal_tv);
        // The toast appears because no WeChat client is installed, yet an order is still created
        // and its id is kept under orderId.
        toast("请安装微信客户端后支付");
        assertEquals("WECHAT", certification(company).get("go").getAsString());
        // The created order stays unpaid.
        assertFalse(store().orderPaid(certification(company).get("orderId").getAsString()));
        click(general, R.id.cp_cert_wechat_failure_pay_tv);
        // Retrying from the failure view gives the same toast rather than opening another path.
        assertEquals("请安装微信客户端后支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personByZhiMaThenByBankCard() throws Exception {
        JsonObject company = infoCompleteCompany("济南新航科技有限公司");
        ActivityController<GeneralCertActivity> controller = generalCert();
        GeneralCertActivity general = controller.get();
        uploadLicence(general);

        // The second personal item selects the ZhiMa way before confirming.
        click(general, R.id.cp_cert_personal_ll2);
        click(general, R.id.cp_cert_personal_tv);
        // The name field comes prefilled with the person's name from the seeded data.
        assertEquals("刘新航", text(general, R.id.cp_cert_zhima_name_et));
        type(general, R.id.cp_cert_zhima_card_et, "37010219900101");
        click(general, R.id.cp_cert_zhima_next_tv);
        // A 14-character number fails the ID format check; the 18-character one below passes.
        assertEquals("请填写正确格式的身份证号", ShadowToast.getTextOfLatestToast());
        type(general, R.id.cp_cert_zhima_card_et, "370102199001011234");
        click(general, R.id.cp_cert_zhima_next_tv);
        toast("尚未安装支付宝客户端");
        // The client could not be opened, but the record has still moved to FACE.
        assertEquals("FACE", certification(company).get("go").getAsString());
        // back on the screen: the ZhiMa check is asked and answers "not done"
        controller.pause().resume();
        // Lets the check's request finish before waiting for the failure view.
        settle();
        waitFor(() -> shown(general, R.id.cp_cert_zhima_failure_ll), 5000);

        // another way: a transfer from the person's bank card
        click(general, R.id.cp_cert_re_cert_select_type_tv);
        waitFor(() -> shown(general, R.id.cert_personal_include), 5000);
        click(general, R.id.cp_cert_personal_ll3);
        click(general, R.id.cp_cert_personal_tv);
        type(general, R.id.cp_cert_bank_idcard_et, "54321");
        click(general, R.id.cp_cert_bank_payinfo_next_tv);
        // Five digits are refused, because the field expects exactly the last six digits of the
        // card.
        assertEquals("请输入银行卡号后6位", ShadowToast.getTextOfLatestToast());
        type(general, R.id.cp_cert_bank_idcard_et, "654321");
        click(general, R.id.cp_cert_bank_payinfo_next_tv);
        waitFor(() -> shown(general, R.id.cp_cert_bank_payinfo_ll), 5000);
        JsonObject cert = certification(company);
        assertEquals("BANKCARD", cert.get("go").getAsString());
        // The transfer instructions repeat the prefilled name and the six digits typed.
        assertEquals("请务必使用以下银行账号转账\n姓名：刘新航\n卡号：654321", text(general, R.id.cp_cert_bank_payinfo_name_tv));
        // The expected amount is read from the record's realNameMoney plus the fixed reminder, so
        // the test does not depend on any particular amount.
        assertEquals(cert.get("realNameMoney").getAsString() + "（请务必汇入指定金额）", text(general, R.id.cp_cert_bank_payinfo_money_tv));
    }
}
