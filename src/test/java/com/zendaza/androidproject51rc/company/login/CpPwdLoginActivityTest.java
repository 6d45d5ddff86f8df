/*
 * Covers company password login, entered through the identity screen with "type" 2 and the 招人 row,
 * and where each login leads. loginScreen and the two login overloads type the credentials, tap
 * login and pass the captcha. The tests then check the main screen and the saved preferences, the
 * routing to the contact or basic-info screen, the suspended screen, and the dialogs for wrong,
 * paused or held accounts. Store records such as memberType, address, isPause and realName are
 * changed before a login to steer the result.
 */
package com.zendaza.androidproject51rc.company.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.cert.MoneyCertActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpUserInfoActivity;
import com.zendaza.androidproject51rc.login.SelectIdentityActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Company password login, from "我要招人" on the identity screen, and where a login leads. */
public class CpPwdLoginActivityTest extends CompanyAppTest {

    /** The identity screen as the launcher opens it, "我要招人" tapped: the password login. */
    private static CpPwdLoginActivity loginScreen() {
        // The "type" extra of 2 opens the identity screen as the launcher does.
        SelectIdentityActivity identity = open(new Intent(app(), SelectIdentityActivity.class).putExtra("type", 2));
        click(identity, R.id.select_identity_zhaoren_ll);
        return startedScreen(CpPwdLoginActivity.class);
    }

    private static CpPwdLoginActivity login(String userName, String password) {
        // Starts from a fresh identity screen each time.
        return login(loginScreen(), userName, password);
    }

    /**
     * Takes an already open login screen, so a test can log in again without going through the
     * identity screen.
     */
    private static CpPwdLoginActivity login(CpPwdLoginActivity login, String userName, String password) {
        type(login, R.id.cp_login_username_et, userName);
        type(login, R.id.cp_login_pwd_et, password);
        click(login, R.id.cp_login_tv);
        // Every login request goes through the captcha first.
        passCaptcha();
        return login;
    }

    @Test
    public void passwordLoginOpensTheCompanyHome() {
        CpPwdLoginActivity login = login("yunfanhr", "cp123456");

        // The extra is read with a default of 0, so a missing extra fails the check for 1.
        assertEquals(1, nextScreen(CpMainActivity.class).getIntExtra("mFragmentPosition", 0));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The login screen finishes once the main screen starts.
        assertTrue(login.isFinishing());
        SharePreferenceManager prefs = SharePreferenceManager.getInstance();
        // The username is remembered for the next login.
        assertEquals("yunfanhr", prefs.getCPPwdLoginAccount());
        assertEquals(COMPANY_ACCOUNT_ID, prefs.getCpMain().getCaMain().getId());
        // The saved token resolves in the store to a session for the same account.
        assertEquals(COMPANY_ACCOUNT_ID, store().session(prefs.getCPToken()).userId);
    }

    @Test
    public void routingAfterLoginFollowsTheCompanysState() {
        // a company whose registration is not finished: with an address, the contact person's
        // info comes next; without one, the company's basic info
        company("2003").addProperty("memberType", 0);
        // With memberType 0 and an address, the login leads to the contact-person screen.
        login("luweihr", "cp345678");
        nextScreen(CpUserInfoActivity.class);

        // "我要招人" again, logged in: the same routing without a login
        SelectIdentityActivity identity = open(new Intent(app(), SelectIdentityActivity.class).putExtra("type", 2));
        // Already logged in, 我要招人 routes straight there with no login screen.
        click(identity, R.id.select_identity_zhaoren_ll);
        nextScreen(CpUserInfoActivity.class);

        // Once the address is empty, the same login leads to the basic-info screen instead.
        company("2003").addProperty("address", "");
        login(open(new Intent(app(), CpPwdLoginActivity.class)), "luweihr", "cp345678");
        nextScreen(CpBaseInfoActivity.class);
    }

    @Test
    public void suspendedAccountOpensTheSuspendedScreen() {
        // A suspended account is not let into the main screen.
        login("hengdahr", "cp567890");

        // The suspended screen is given the company name and mobile as extras.
        Intent suspended = nextScreen(MoneyCertActivity.class);
        assertEquals("济南恒达商贸有限公司", suspended.getStringExtra("companyName"));
        assertEquals("13900000006", suspended.getStringExtra("mobile"));
        MoneyCertActivity screen = open(suspended);
        // The check waits until the content include is shown, which means its data has loaded.
        waitFor(() -> shown(screen, R.id.money_cert_select_type_include), 5000);
        assertEquals("暂停使用", text(screen, R.id.money_cp_common_title_tv));
        assertEquals("贵企业已被系统暂停使用", text(screen, R.id.cp_money_cert_status_tv));

        // its way out: 安全退出 forgets the login and opens the login screen again
        assertEquals("安全退出", text(screen, R.id.money_cert_cancel_tv));
        // Safe exit opens the login screen and clears the saved token.
        click(screen, R.id.money_cert_cancel_tv);
        nextScreen(CpPwdLoginActivity.class);
        assertEquals("", SharePreferenceManager.getInstance().getCPToken());
    }

    @Test
    public void loginRulesAndBlockedAccounts() {
        CpPwdLoginActivity login = loginScreen();
        // The checks run in order: username, then password, then the agreement. Each toast appears
        // only once the earlier fields are filled.
        click(login, R.id.cp_login_tv);
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.cp_login_username_et, "yunfanhr");
        click(login, R.id.cp_login_tv);
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.cp_login_pwd_et, "wrong-password");
        click(login, R.id.cp_login_select_iv);
        click(login, R.id.cp_login_tv);
        assertEquals("请接受用户协议", ShadowToast.getTextOfLatestToast());
        click(login, R.id.cp_login_select_tv);
        click(login, R.id.cp_login_tv);
        passCaptcha();
        // A wrong password reaches the server and comes back as a dialog.
        waitFor(() -> dialogText().contains("用户名或密码错误"), 5000);

        // a paused account: the limit and whom to call
        account("luweihr").addProperty("isPause", true);
        // The paused dialog includes the member number, 2003.
        login("luweihr", "cp345678");
        waitFor(() -> dialogText().contains("您的账号已被暂停使用"), 5000);
        assertTrue(dialogText().contains("您的会员编号是：2003"));

        // a company held until its transfer arrives (realName 3): the transfer details
        account("luweihr").addProperty("isPause", false);
        company("2003").addProperty("realName", 3);
        login("luweihr", "cp345678");
        waitFor(() -> dialogText().contains("认证金额"), 5000);
        assertNull(SharePreferenceManager.getInstance().getCpMain());
    }
}
