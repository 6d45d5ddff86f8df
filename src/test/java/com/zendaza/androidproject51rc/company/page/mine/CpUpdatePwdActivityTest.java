package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The login password, changed from settings (修改密码): by the old password, or by a code sent to the account's mobile. */
public class CpUpdatePwdActivityTest extends MineTest {

    private static CpUpdatePwdActivity changePassword() {
        CpSettingActivity settings = start(new Intent(app(), CpSettingActivity.class));
        click(settings, R.id.cp_setting_update_pwd_tv);
        return startedScreen(CpUpdatePwdActivity.class);
    }

    private static boolean passwordIs(String password) {
        return Store.passwordMatches(store().companyAccount(COMPANY_ACCOUNT_ID), password);
    }

    /** On the SMS tab: 获取验证码, the captcha, the code as the SMS brings it (or another one). */
    private static void requestCode(CpUpdatePwdActivity screen) {
        click(screen, R.id.cp_update_request_pwd_et);
        passCaptcha();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void passwordChangedWithTheOldOne() throws Exception {
        loginCompany();
        CpUpdatePwdActivity screen = changePassword();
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
        assertEquals("13900000002", text(screen, R.id.cp_update_phone_tv));
        requestCode(screen);
        type(screen, R.id.cp_update_yzm_et, store().smsCode("13900000002"));
        type(screen, R.id.cp_update_pwd_phone_new_et, "yunfan2025");
        click(screen, R.id.cp_update_pwd_phone_save_tv);
        waitFor(screen::isFinishing, 5000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(passwordIs("yunfan2025"));
    }

    @Test
    public void aWrongOldPasswordCodeOrWeakPasswordChangesNothing() throws Exception {
        loginCompany();
        CpUpdatePwdActivity screen = changePassword();
        click(screen, R.id.cp_update_pwd_tv);
        type(screen, R.id.cp_update_pwd_old_et, "cp123457");
        type(screen, R.id.cp_update_pwd_new_et, "12345678");
        click(screen, R.id.cp_update_pwd_save_tv);
        assertEquals("新密码8-20位字符，数字、字母、符号至少包含两类", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.cp_update_pwd_new_et, "yun fan 2025");
        click(screen, R.id.cp_update_pwd_save_tv);
        assertEquals("新密码只能使用字母、数字、横线、下划线、点", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.cp_update_pwd_new_et, "yunfan2025");
        click(screen, R.id.cp_update_pwd_save_tv);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);

        click(screen, R.id.cp_update_pwd_phone_tv);
        requestCode(screen);
        String code = store().smsCode("13900000002");
        type(screen, R.id.cp_update_yzm_et, "000000".equals(code) ? "111111" : "000000");
        type(screen, R.id.cp_update_pwd_phone_new_et, "yunfan2025");
        click(screen, R.id.cp_update_pwd_phone_save_tv);
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(screen.isFinishing());
        assertTrue(passwordIs("cp123456"));
    }
}
