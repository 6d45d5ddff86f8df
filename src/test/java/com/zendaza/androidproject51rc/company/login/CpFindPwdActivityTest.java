/*
 * Drives company password recovery: the find screen, a name step when a mobile holds several
 * accounts, the code step, the reset and the success screen, and then a login. findScreen and
 * verify are steps the tests share. The codes are read from store().smsCode or store().emailCode,
 * and the final asserts check which stored passwords changed. findPasswordRules reuses one find
 * screen throughout, so its requests count against the same account's daily limit.
 */
package com.zendaza.androidproject51rc.company.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Finding the company password in its steps, then logging in with the new one. */
public class CpFindPwdActivityTest extends CompanyAppTest {

    /** The account typed on the first step, 下一步. */
    private static CpFindPwdActivity findScreen(CpPwdLoginActivity login) {
        // The forget-password link on the login screen opens the first step.
        click(login, R.id.cp_login_forget_pwd_tv);
        return startedScreen(CpFindPwdActivity.class);
    }

    /** The code step: the code that was sent typed in, 下一步; then the new password saved. */
    private static CpFindPwdResetActivity verify(CpFindPwdThirdActivity code, String sentCode) {
        // The code is entered with typeCode into the code field. 下一步 then moves to the reset step
        // only when the code matches.
        typeCode(code, R.id.cp_third_find_pwd_pc, sentCode);
        click(code, R.id.cp_third_find_pwd_next_tv);
        return startedScreen(CpFindPwdResetActivity.class);
    }

    @Test
    public void findThePasswordThenLogInWithIt() {
        // The login screen is kept after findScreen, because it is used again once recovery is
        // done.
        CpPwdLoginActivity login = open(new Intent(app(), CpPwdLoginActivity.class));
        CpFindPwdActivity find = findScreen(login);
        type(find, R.id.cp_find_pwd_et, "yunfanhr");
        click(find, R.id.cp_find_pwd_next_tv);
        CpFindPwdThirdActivity code = startedScreen(CpFindPwdThirdActivity.class);
        // A username whose account has one mobile goes straight to the code step, which shows that
        // mobile.
        assertEquals("激活码已发送至您的手机号：13900000002", text(code, R.id.cp_third_find_pwd_mobile_tv));
        // The code is read from the store for that mobile, so it is the code the request actually
        // produced.
        CpFindPwdResetActivity reset = verify(code, store().smsCode("13900000002"));
        assertEquals("当前用户名：yunfanhr(山东云帆信息技术有限公司)", text(reset, R.id.reset_pwd_cpname_tv));
        // The new password has 9 characters, letters and digits, two classes, which passes the
        // rule checked in findPasswordRules.
        type(reset, R.id.reset_pwd_et, "yf2024new");
        click(reset, R.id.reset_pwd_save_tv);
        CpFindPwdSuccessActivity success = startedScreen(CpFindPwdSuccessActivity.class);
        click(success, R.id.cp_find_pwd_success_login_tv);
        // 登录 closes every step: the login screen is on top again
        assertTrue(find.isFinishing() && code.isFinishing() && reset.isFinishing() && success.isFinishing());

        // The old password is tried first and must now fail.
        type(login, R.id.cp_login_username_et, "yunfanhr");
        type(login, R.id.cp_login_pwd_et, "cp123456");
        click(login, R.id.cp_login_tv);
        passCaptcha();
        waitFor(() -> dialogText().contains("用户名或密码错误"), 5000);
        // The new password on the same screen leads to the company main screen.
        type(login, R.id.cp_login_pwd_et, "yf2024new");
        click(login, R.id.cp_login_tv);
        passCaptcha();
        nextScreen(CpMainActivity.class);
    }

    @Test
    public void aMobileOfSeveralAccountsNamesTheUser() {
        CpFindPwdActivity find = findScreen(open(new Intent(app(), CpPwdLoginActivity.class)));
        // This mobile belongs to several accounts, so a name step appears before the code step.
        type(find, R.id.cp_find_pwd_et, "13900000003");
        click(find, R.id.cp_find_pwd_next_tv);
        CpFindPwdSecondActivity second = startedScreen(CpFindPwdSecondActivity.class);
        // The message shows only the last four digits of the mobile.
        assertEquals("当前尾号0003手机号下有多个用户名", text(second, R.id.cp_find_pwd_second_tv));
        type(second, R.id.cp_find_pwd_second_et, "hairuizp");
        click(second, R.id.cp_find_pwd_second_next_tv);
        // Here the captcha comes after the name step, before the code step opens.
        passCaptcha();
        CpFindPwdThirdActivity code = startedScreen(CpFindPwdThirdActivity.class);
        assertEquals("当前用户名：hairuizp", text(code, R.id.cp_third_find_pwd_username_tv));
        CpFindPwdResetActivity reset = verify(code, store().smsCode("13900000003"));
        type(reset, R.id.reset_pwd_et, "hr-2024zp");
        click(reset, R.id.reset_pwd_save_tv);
        nextScreen(CpFindPwdSuccessActivity.class);

        // Only the named account changes. hairuihr, on the same mobile, keeps cp234567.
        assertEquals("hr-2024zp cp234567", account("hairuizp").get("password").getAsString() + " " + account("hairuihr").get("password").getAsString());
    }

    @Test
    public void aMobileOfOneAccountAsksForTheCodeOnTheCodeStep() {
        CpFindPwdActivity find = findScreen(open(new Intent(app(), CpPwdLoginActivity.class)));
        // This mobile belongs to one account, so the code step opens directly.
        type(find, R.id.cp_find_pwd_et, "13900000002");
        click(find, R.id.cp_find_pwd_next_tv);
        // the code step opens without a code sent; once its countdown ends, 重新获取激活码 sends one
        CpFindPwdThirdActivity code = startedScreen(CpFindPwdThirdActivity.class);
        // 180000 ms is three minutes, long enough for the countdown to end and the resend label to
        // appear.
        idleFor(180_000);
        assertEquals("重新获取激活码", text(code, R.id.cp_third_find_pwd_code_tv));
        click(code, R.id.cp_third_find_pwd_code_tv);
        passCaptcha();
        // the code is stored before the app has its answer (the request number it verifies with): wait for the countdown
        waitFor(() -> store().smsCode("13900000002") != null && !"重新获取激活码".equals(text(code, R.id.cp_third_find_pwd_code_tv)), 5000);
        // verify with the stored code reaches the reset screen, which names the account and its
        // company.
        assertEquals("当前用户名：yunfanhr(山东云帆信息技术有限公司)", text(verify(code, store().smsCode("13900000002")), R.id.reset_pwd_cpname_tv));
    }

    @Test
    public void findPasswordRules() {
        CpFindPwdActivity find = findScreen(open(new Intent(app(), CpPwdLoginActivity.class)));
        // An empty field is refused before any request.
        click(find, R.id.cp_find_pwd_next_tv);
        assertEquals("请填写用户名/已认证手机号/邮箱", ShadowToast.getTextOfLatestToast());
        // With no dot after @, the input counts as a malformed e-mail.
        type(find, R.id.cp_find_pwd_et, "hr@luwei");
        click(find, R.id.cp_find_pwd_next_tv);
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        // A name with no account is refused by the server.
        type(find, R.id.cp_find_pwd_et, "nobodyhr");
        click(find, R.id.cp_find_pwd_next_tv);
        toast("用户名/手机号不存在");

        // by e-mail: the code goes to the mailbox; a wrong code, a weak password
        type(find, R.id.cp_find_pwd_et, "hr@luwei.example");
        click(find, R.id.cp_find_pwd_next_tv);
        CpFindPwdThirdActivity code = startedScreen(CpFindPwdThirdActivity.class);
        // The masked e-mail keeps the first character and the domain.
        assertEquals("激活码已发送至您的邮箱：h***@luwei.example", text(code, R.id.cp_third_find_pwd_mobile_tv));
        String sent = store().emailCode("hr@luwei.example");
        // The wrong code is "000000", or "111111" if "000000" is the code that was sent, so it
        // always differs from the sent one.
        typeCode(code, R.id.cp_third_find_pwd_pc, "000000".equals(sent) ? "111111" : "000000");
        click(code, R.id.cp_third_find_pwd_next_tv);
        toast("激活码错误，请重新输入");
        // The right code on the same code screen still passes after a wrong try.
        CpFindPwdResetActivity reset = verify(code, sent);
        // Eight letters are only one class, so the password is refused.
        type(reset, R.id.reset_pwd_et, "abcdefgh");
        click(reset, R.id.reset_pwd_save_tv);
        assertEquals("密码8-20位字符，数字、字母、符号至少包含两类", ShadowToast.getTextOfLatestToast());

        // five requests a day per account: this was the first, four more pass, the sixth is refused
        for (int i = 0; i < 4; i++) {
            // Each press of 下一步 on the same find screen is another request for the same mailbox.
            click(find, R.id.cp_find_pwd_next_tv);
            nextScreen(CpFindPwdThirdActivity.class);
        }
        // The sixth request is refused by the server, as a dialog.
        click(find, R.id.cp_find_pwd_next_tv);
        waitFor(() -> dialogText().contains("您今日取回密码次数过多"), 5000);
    }
}
