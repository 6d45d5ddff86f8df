/*
 * Covers the company account's user info, mobile change and password change; each test logs in the
 * seeded account and reads the result back from the store's account COMPANY_ACCOUNT_ID. userInfo
 * opens the screen and waits until the name field is filled, which marks the account as loaded.
 * changePassword reaches the password screen through settings. passwordIs checks a password
 * against the stored account with Store.passwordMatches. SMS steps pass the captcha, wait for the
 * sent toast and type the code the store issued for that number.
 */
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

import stubserver.Store;

/**
 * The account: its user info (the mine tab's user row, no extras), the mobile changed by SMS code,
 * and the login password changed from settings (修改密码) by the old password or by SMS code.
 */
public class CpUserInfoActivityTest extends MineTest {

    private static CpUserInfoActivity userInfo() {
        CpUserInfoActivity info = open(new Intent(app(), CpUserInfoActivity.class));
        // The account loads asynchronously; an account without a name would make this wait time
        // out.
        waitFor(() -> !text(info, R.id.cp_user_info_name_et).isEmpty(), 5000);
        return info;
    }

    @Test
    public void userInfoIsSavedAndReadBack() throws Exception {
        loginCompany();
        CpUserInfoActivity info = userInfo();
        // The four fields are joined so one assertion shows all of them on failure.
        assertEquals("王经理 13900000002 hr@yunfan.example 0531-88880001", text(info, R.id.cp_user_info_name_et) + " "
                + text(info, R.id.cp_user_info_phone_info_tv) + " " + text(info, R.id.cp_user_info_email_et) + " "
                + text(info, R.id.cp_user_info_telephone_info_tv));

        type(info, R.id.cp_user_info_name_et, "王建国");
        type(info, R.id.cp_user_info_bumen_et, "招聘部");
        type(info, R.id.cp_user_info_qq_et, "12345678");
        // Tapping the QQ row stores isQQHide false, and the reopened screen then shows
        // cp_userinfo_open_qq_iv.
        click(info, R.id.cp_userinfo_open_qq_rl);
        click(info, R.id.cp_user_info_email_parent_ll);
        ListView mailTypes = popup().getContentView().findViewById(R.id.popup_common_lv);
        // The mail type at list position 1 is stored as emailSentType 2.
        mailTypes.performItemClick(null, 1, 1);
        assertEquals("周一到周五，每天一封", text(info, R.id.cp_user_info_email_tv));
        // The SMS switch ends with isReceiveSms stored as true.
        click(info, R.id.cp_user_info_sms_iv);
        click(info, R.id.cp_common_right_ll);
        waitFor(info::isFinishing, 5000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JsonObject account = store().companyAccount(COMPANY_ACCOUNT_ID);
        assertEquals("王建国 招聘部 12345678 false 2 true", String.join(" ", account.get("name").getAsString(), account.get("dept").getAsString(),
                account.get("qq").getAsString(), account.get("isQQHide").getAsString(), account.get("emailSentType").getAsString(),
                account.get("isReceiveSms").getAsString()));

        // Reopening reads everything back from the store, not from the closed screen.
        info = userInfo();
        assertEquals("王建国 招聘部 12345678", text(info, R.id.cp_user_info_name_et) + " " + text(info, R.id.cp_user_info_bumen_et)
                + " " + text(info, R.id.cp_user_info_qq_et));
        assertTrue(shown(info, R.id.cp_userinfo_open_qq_iv));
        assertEquals("周一到周五，每天一封", text(info, R.id.cp_user_info_email_tv));
    }

    @Test
    public void mobileIsChangedWithAnSmsCode() throws Exception {
        loginCompany();
        CpUserInfoActivity info = userInfo();
        pick(info, R.id.cp_user_info_phone_info_tv, CpUpdatePhoneActivity.class, phone -> {
            // The phone screen opens filled with the account's current mobile.
            assertEquals("13900000002", text(phone, R.id.cp_update_phone_et));
            type(phone, R.id.cp_update_phone_et, "13912345678");
            click(phone, R.id.cp_update_phone_code_tv);
            passCaptcha();
            toast("验证码已发送");
            // store().smsCode gives the code that was issued for the new number.
            type(phone, R.id.cp_update_phone_code_et, store().smsCode("13912345678"));
            click(phone, R.id.cp_update_phone_submit_tv);
            waitFor(phone::isFinishing, 5000);
        });
        // The new number is shown back on user info and also stored on the account.
        assertEquals("13912345678", text(info, R.id.cp_user_info_phone_info_tv));
        assertEquals("13912345678", store().companyAccount(COMPANY_ACCOUNT_ID).get("mobile").getAsString());
    }

    @Test
    public void wrongInputIsRefused() throws Exception {
        loginCompany();
        CpUserInfoActivity info = userInfo();
        // Latin letters fail the rule that the name is 2 to 6 Chinese characters.
        type(info, R.id.cp_user_info_name_et, "Wang");
        click(info, R.id.cp_common_right_ll);
        assertEquals("姓名2-6个字符，只能输入汉字", ShadowToast.getTextOfLatestToast());
        type(info, R.id.cp_user_info_name_et, "王经理");
        // An address without a dot in its domain is refused as an email.
        type(info, R.id.cp_user_info_email_et, "hr@yunfan");
        click(info, R.id.cp_common_right_ll);
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());

        CpUpdatePhoneActivity phone = open(new Intent(app(), CpUpdatePhoneActivity.class).putExtra("phone", "13900000002"));
        // A 7-digit number is refused before any code is sent.
        type(phone, R.id.cp_update_phone_et, "1391234");
        click(phone, R.id.cp_update_phone_code_tv);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // a wrong code
        type(phone, R.id.cp_update_phone_et, "13912345678");
        click(phone, R.id.cp_update_phone_code_tv);
        passCaptcha();
        toast("验证码已发送");
        // This always types a code that differs from the issued one.
        type(phone, R.id.cp_update_phone_code_et, "000000".equals(store().smsCode("13912345678")) ? "111111" : "000000");
        click(phone, R.id.cp_update_phone_submit_tv);
        toast("验证码错误，请重新输入");
        // a second code within a minute: the screen closes
        click(phone, R.id.cp_update_phone_code_tv);
        passCaptcha();
        waitFor(() -> dialogText().contains("发送验证码次数过于频繁"), 5000);
        tapInDialog("我知道了");
        assertTrue(phone.isFinishing());
        assertEquals("13900000002", store().companyAccount(COMPANY_ACCOUNT_ID).get("mobile").getAsString());
    }

    private static CpUpdatePwdActivity changePassword() {
        CpSettingActivity settings = open(new Intent(app(), CpSettingActivity.class));
        click(settings, R.id.cp_setting_update_pwd_tv);
        // The password screen is reached from settings, the same way a user would open it.
        return startedScreen(CpUpdatePwdActivity.class);
    }

    private static boolean passwordIs(String password) {
        return Store.passwordMatches(store().companyAccount(COMPANY_ACCOUNT_ID), password);
    }

    @Test
    public void passwordChangedWithTheOldOne() throws Exception {
        loginCompany();
        CpUpdatePwdActivity screen = changePassword();
        // The screen starts in SMS-code mode; this tap switches it to old-password mode.
        click(screen, R.id.cp_update_pwd_tv);
        type(screen, R.id.cp_update_pwd_old_et, "cp123456");
        type(screen, R.id.cp_update_pwd_new_et, "yunfan2025");
        click(screen, R.id.cp_update_pwd_save_tv);
        waitFor(screen::isFinishing, 5000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(passwordIs("yunfan2025"));
    }

    @Test
    public void passwordChangedByAnSmsCode() throws Exception {
        loginCompany();
        CpUpdatePwdActivity screen = changePassword();
        // In SMS-code mode the account's mobile is shown, and tapping cp_update_request_pwd_et
        // sends the code.
        assertEquals("13900000002", text(screen, R.id.cp_update_phone_tv));
        click(screen, R.id.cp_update_request_pwd_et);
        passCaptcha();
        toast("验证码已发送");
        type(screen, R.id.cp_update_yzm_et, store().smsCode("13900000002"));
        type(screen, R.id.cp_update_pwd_phone_new_et, "yunfan2025");
        click(screen, R.id.cp_update_pwd_phone_save_tv);
        waitFor(screen::isFinishing, 5000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(passwordIs("yunfan2025"));
    }

    @Test
    public void aWrongOldPasswordOrAWeakPasswordChangesNothing() throws Exception {
        loginCompany();
        CpUpdatePwdActivity screen = changePassword();
        click(screen, R.id.cp_update_pwd_tv);
        type(screen, R.id.cp_update_pwd_old_et, "cp123457");
        // All digits fails the rule that at least two kinds of character are used.
        type(screen, R.id.cp_update_pwd_new_et, "12345678");
        click(screen, R.id.cp_update_pwd_save_tv);
        assertEquals("新密码8-20位字符，数字、字母、符号至少包含两类", ShadowToast.getTextOfLatestToast());
        // Spaces fail the allowed-character rule, which is checked after the length and kinds
        // rule.
        type(screen, R.id.cp_update_pwd_new_et, "yun fan 2025");
        click(screen, R.id.cp_update_pwd_save_tv);
        assertEquals("新密码只能使用字母、数字、横线、下划线、点", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.cp_update_pwd_new_et, "yunfan2025");
        click(screen, R.id.cp_update_pwd_save_tv);
        // Only a valid new password reaches the old-password check; the refusal keeps the screen
        // open and the stored password unchanged.
        toast("原密码错误");
        assertFalse(screen.isFinishing());
        assertTrue(passwordIs("cp123456"));
    }
}
