package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account's user info, opened from the mine tab (the user row, no extras), and the mobile change by SMS code. */
public class CpUserInfoActivityTest extends MineTest {

    private static CpUserInfoActivity userInfo() {
        CpUserInfoActivity info = start(new Intent(app(), CpUserInfoActivity.class));
        waitFor(() -> !text(info, R.id.cp_user_info_name_et).isEmpty(), 5000);
        return info;
    }

    /** On the mobile change screen: a new number, its code (sent after the captcha), 确定. */
    private static void changeMobile(CpUpdatePhoneActivity phone, String mobile) {
        type(phone, R.id.cp_update_phone_et, mobile);
        click(phone, R.id.cp_update_phone_code_tv);
        passCaptcha();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        type(phone, R.id.cp_update_phone_code_et, store().smsCode(mobile));
        click(phone, R.id.cp_update_phone_submit_tv);
        waitFor(phone::isFinishing, 5000);
    }

    @Test
    public void userInfoIsSavedAndReadBack() throws Exception {
        loginCompany();
        CpUserInfoActivity info = userInfo();
        assertEquals("王经理", text(info, R.id.cp_user_info_name_et));
        assertEquals("13900000002", text(info, R.id.cp_user_info_phone_info_tv));
        assertEquals("hr@yunfan.example", text(info, R.id.cp_user_info_email_et));
        assertEquals("人力资源部", text(info, R.id.cp_user_info_bumen_et));
        assertEquals("招聘经理", text(info, R.id.cp_user_info_position_et));
        assertEquals("0531-88880001", text(info, R.id.cp_user_info_telephone_info_tv));

        type(info, R.id.cp_user_info_name_et, "王建国");
        type(info, R.id.cp_user_info_bumen_et, "招聘部");
        type(info, R.id.cp_user_info_qq_et, "12345678");
        click(info, R.id.cp_userinfo_open_qq_rl);
        click(info, R.id.cp_user_info_email_parent_ll);
        ListView mailTypes = popup().getContentView().findViewById(R.id.popup_common_lv);
        mailTypes.performItemClick(null, 1, 1);
        assertEquals("周一到周五，每天一封", text(info, R.id.cp_user_info_email_tv));
        click(info, R.id.cp_user_info_sms_iv);
        click(info, R.id.cp_common_right_ll);
        waitFor(info::isFinishing, 5000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JsonObject account = store().companyAccount(COMPANY_ACCOUNT_ID);
        assertEquals("王建国", account.get("name").getAsString());
        assertEquals("招聘部", account.get("dept").getAsString());
        assertEquals("12345678", account.get("qq").getAsString());
        assertFalse(account.get("isQQHide").getAsBoolean());
        assertEquals(2, account.get("emailSentType").getAsInt());
        assertTrue(account.get("isReceiveSms").getAsBoolean());

        info = userInfo();
        assertEquals("王建国", text(info, R.id.cp_user_info_name_et));
        assertEquals("招聘部", text(info, R.id.cp_user_info_bumen_et));
        assertEquals("12345678", text(info, R.id.cp_user_info_qq_et));
        assertTrue(shown(info, R.id.cp_userinfo_open_qq_iv));
        assertEquals("周一到周五，每天一封", text(info, R.id.cp_user_info_email_tv));
    }

    @Test
    public void mobileIsChangedWithAnSmsCode() throws Exception {
        loginCompany();
        CpUserInfoActivity info = userInfo();
        pick(info, R.id.cp_user_info_phone_info_tv, CpUpdatePhoneActivity.class, phone -> {
            assertEquals("13900000002", text(phone, R.id.cp_update_phone_et));
            changeMobile(phone, "13912345678");
        });
        assertEquals("13912345678", text(info, R.id.cp_user_info_phone_info_tv));
        assertEquals("13912345678", store().companyAccount(COMPANY_ACCOUNT_ID).get("mobile").getAsString());
    }

    @Test
    public void wrongInputIsRefused() throws Exception {
        loginCompany();
        CpUserInfoActivity info = userInfo();
        type(info, R.id.cp_user_info_name_et, "Wang");
        click(info, R.id.cp_common_right_ll);
        assertEquals("姓名2-6个字符，只能输入汉字", ShadowToast.getTextOfLatestToast());
        type(info, R.id.cp_user_info_name_et, "王经理");
        type(info, R.id.cp_user_info_email_et, "hr@yunfan");
        click(info, R.id.cp_common_right_ll);
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());

        CpUpdatePhoneActivity phone = start(new Intent(app(), CpUpdatePhoneActivity.class).putExtra("phone", "13900000002"));
        type(phone, R.id.cp_update_phone_et, "1391234");
        click(phone, R.id.cp_update_phone_code_tv);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // a wrong code
        type(phone, R.id.cp_update_phone_et, "13912345678");
        click(phone, R.id.cp_update_phone_code_tv);
        passCaptcha();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        type(phone, R.id.cp_update_phone_code_et, "000000".equals(store().smsCode("13912345678")) ? "111111" : "000000");
        click(phone, R.id.cp_update_phone_submit_tv);
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // a second code within a minute: the screen closes
        click(phone, R.id.cp_update_phone_code_tv);
        passCaptcha();
        waitFor(() -> dialogText().contains("发送验证码次数过于频繁"), 5000);
        tapInDialog("我知道了");
        assertTrue(phone.isFinishing());
        // another account's mobile
        phone = start(new Intent(app(), CpUpdatePhoneActivity.class).putExtra("phone", "13900000002"));
        type(phone, R.id.cp_update_phone_et, "13900000003");
        click(phone, R.id.cp_update_phone_code_tv);
        passCaptcha();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        type(phone, R.id.cp_update_phone_code_et, store().smsCode("13900000003"));
        click(phone, R.id.cp_update_phone_submit_tv);
        waitFor(() -> "该手机号已被其他账号使用".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("13900000002", store().companyAccount(COMPANY_ACCOUNT_ID).get("mobile").getAsString());
    }
}
