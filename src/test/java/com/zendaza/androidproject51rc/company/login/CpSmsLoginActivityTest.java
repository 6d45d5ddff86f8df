/*
 * Tests company SMS login. codeScreen goes from the password login's right-hand title item to the
 * mobile screen, types the mobile, taps next and opens the code screen from the intent it started.
 * The code screen asks for a code as it opens, behind the captcha, and each test reads that code
 * from store().smsCode. loggedInAccount resolves the saved token to the store's session user,
 * which shows which account the login picked, including the one chosen from the wheel popup when a
 * mobile holds several.
 */
package com.zendaza.androidproject51rc.company.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Company SMS login: the mobile, the captcha, the code sent to it, then the login. */
public class CpSmsLoginActivityTest extends CompanyAppTest {

    /** The password login's "短信登录", the mobile typed, "下一步": the code screen for it. */
    private static CpSmsSecondActivity codeScreen(String mobile) {
        CpPwdLoginActivity pwd = open(new Intent(app(), CpPwdLoginActivity.class));
        click(pwd, R.id.cp_common_right_tv);
        CpSmsLoginActivity sms = startedScreen(CpSmsLoginActivity.class);
        type(sms, R.id.cp_sms_login_mobole_et, mobile);
        click(sms, R.id.cp_sms_next_tv);
        Intent second = nextScreen(CpSmsSecondActivity.class);
        // The code screen receives the typed mobile as its extra.
        assertEquals(mobile, second.getStringExtra("mobile"));
        return open(second);
    }

    private static String loggedInAccount() {
        // Resolves the saved token through the store to find which account is logged in.
        return store().session(SharePreferenceManager.getInstance().getCPToken()).userId;
    }

    @Test
    public void smsLoginWithTheCodeSentToTheMobile() {
        CpSmsSecondActivity code = codeScreen("13900000002");
        // the code is asked for as the screen opens, behind the captcha
        passCaptcha();
        // The toast confirms the code was sent before it is read from the store.
        toast("验证码已发送");
        typeCode(code, R.id.cp_sms_login_pc, store().smsCode("13900000002"));
        click(code, R.id.cp_sms_login_tv);

        nextScreen(CpMainActivity.class);
        // A mobile with one account logs into that account without any choice.
        assertEquals(COMPANY_ACCOUNT_ID, loggedInAccount());
    }

    @Test
    public void aMobileOfSeveralAccountsChoosesTheUserName() {
        CpSmsSecondActivity code = codeScreen("13900000003");
        passCaptcha();
        // Here the check waits for the code to exist in the store instead of reading a toast.
        waitFor(() -> store().smsCode("13900000003") != null, 5000);
        typeCode(code, R.id.cp_sms_login_pc, store().smsCode("13900000003"));
        click(code, R.id.cp_sms_login_tv);

        // The code is correct but names no account, so a wheel popup lists the mobile's accounts.
        PopupWindow choice = shownPopup();
        assertTrue(texts(choice.getContentView()).contains("hairuizp(青岛海瑞机械制造有限公司)"));
        // The popup reuses the area_province_wv wheel to hold the account names.
        turnWheel(R.id.area_province_wv, "hairuizp(青岛海瑞机械制造有限公司)");
        confirmPopup();

        nextScreen(CpMainActivity.class);
        // The chosen name logs in as account 3006.
        assertEquals("3006", loggedInAccount());
    }

    @Test
    public void smsLoginRules() {
        CpPwdLoginActivity pwd = open(new Intent(app(), CpPwdLoginActivity.class));
        click(pwd, R.id.cp_common_right_tv);
        CpSmsLoginActivity sms = startedScreen(CpSmsLoginActivity.class);
        // Seven digits are refused before any request.
        type(sms, R.id.cp_sms_login_mobole_et, "1390000");
        click(sms, R.id.cp_sms_next_tv);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        // a mobile that holds no account: log in otherwise or register with it
        type(sms, R.id.cp_sms_login_mobole_et, "13911112222");
        // The server answers that this mobile is not verified, with a choice to register.
        click(sms, R.id.cp_sms_next_tv);
        waitFor(() -> dialogText().contains("该手机号未认证"), 5000);
        tapInDialog("去注册");
        // The register screen is given the typed mobile, not "0".
        assertEquals("13911112222", nextScreen(CpRegisterActivity.class).getStringExtra("mobile"));

        // a wrong code
        CpSmsSecondActivity code = codeScreen("13900000002");
        passCaptcha();
        waitFor(() -> store().smsCode("13900000002") != null, 5000);
        // The wrong code is "000000", or "111111" if "000000" is the code that was sent, so it
        // never matches.
        typeCode(code, R.id.cp_sms_login_pc, "000000".equals(store().smsCode("13900000002")) ? "111111" : "000000");
        click(code, R.id.cp_sms_login_tv);
        // The screen stays open after a wrong code, with a toast asking to try again.
        toast("验证码错误，请重新输入");

        // back and next again at once: one code a minute per mobile
        CpSmsSecondActivity again = codeScreen("13900000002");
        // A second code screen for the same mobile asks again within a minute and is refused.
        passCaptcha();
        waitFor(() -> dialogText().contains("发送验证码次数过于频繁"), 5000);
        tapInDialog("我知道了");
        // Closing the refusal dialog also finishes that code screen.
        assertTrue(again.isFinishing());
    }
}
