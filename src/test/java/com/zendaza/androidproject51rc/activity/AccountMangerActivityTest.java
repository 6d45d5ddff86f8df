package com.zendaza.androidproject51rc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Gen B account: the account screen every page sends a guest to, its log-in
 * and register panes, and the three steps of finding a password by a mobile code.
 */
public class AccountMangerActivityTest extends AppTestBase {

    /** The gen B "settings" preferences. */
    static SharedPreferences settings() {
        // The preferences file the app saves its login into: tests seed it before building a
        // screen and read what the screen saved afterwards.
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The seeded job seeker logged in as LoginLayout leaves it (id, code from the account's add date). */
    static void genBLogin() {
        // addDate must hold at least 16 characters or substring throws; the code takes hour, year,
        // minute, day and month in that order, so an addDate laid out as yyyy-MM-dd HH:mm:ss gives
        // HH+yyyy+mm+dd+MM, twelve characters.
        String d = Store.str(store().personalUser(PERSONAL_ID), "addDate");
        // commit, not apply, so the values are written before the test builds its first screen.
        settings().edit().putInt("UserID", 1001).putBoolean("BeLogined", true).putString("UserName", "zhangsan")
                .putString("Password", "pa123456").putString("Name", "张三")
                .putString("Code", d.substring(11, 13) + d.substring(0, 4) + d.substring(14, 16) + d.substring(8, 10) + d.substring(5, 7))
                .commit();
    }

    static void waitClosed(Activity screen) {
        waitFor(screen::isFinishing, 5000);
    }

    /**
     * Builds a fresh account screen, whose login pane owns these fields, then types and taps; it
     * returns at once, so the caller waits for the toast, dialog or closing it expects.
     */
    private static AccountMangerActivity logIn(String userName, String password) {
        AccountMangerActivity screen = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        type(screen, R.id.et_login_username, userName);
        type(screen, R.id.et_login_password, password);
        click(screen, R.id.btn_login_loginconfirm);
        return screen;
    }

    @Test
    public void logsInWithUserNameAndPassword() {
        AccountMangerActivity screen = logIn("zhangsan", "pa123456");
        waitClosed(screen);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(settings().getBoolean("BeLogined", false));
        assertEquals(1001, settings().getInt("UserID", 0));
        assertEquals("张三", settings().getString("Name", ""));
    }

    @Test
    public void wrongPasswordIsRefused() {
        AccountMangerActivity screen = logIn("zhangsan", "wrong-pass");
        waitFor(() -> dialogText().contains("用户名或密码错误，请重新输入！"), 5000);
        // The refusal dialog alone is not enough: the screen must stay open and no login flag may
        // be saved.
        assertTrue(!screen.isFinishing() && !settings().getBoolean("BeLogined", false));
    }

    @Test
    public void emptyPasswordIsNotSent() {
        AccountMangerActivity screen = logIn("zhangsan", "");
        // Checked without waiting, because the empty password is refused on the spot and the toast
        // is already there.
        assertEquals("请填写密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void registersByEmail() {
        AccountMangerActivity screen = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        click(screen, R.id.tv_accountmanager_register);
        type(screen, R.id.edtTxt_register_mail, "lisi@mail.example");
        type(screen, R.id.edtTxt_register_pwd, "li123456");
        type(screen, R.id.edtTxt_register_pwd2, "li123456");
        click(screen, R.id.btn_register_confirm);
        waitFor(() -> dialogText().contains("账号已经注册成功，立即创建简历？"), 5000);
        JsonObject user = store().findPersonalLogin("lisi@mail.example");
        assertTrue(Store.passwordMatches(user, "li123456"));
        assertEquals(Integer.parseInt(Store.str(user, "id")), settings().getInt("UserID", 0));
        // Declining the offer to create a résumé closes the screen.
        tapInDialog("取消");
        assertTrue(screen.isFinishing());
    }

    /** Registers by mobile: a wrong SMS code is refused, the code sent registers the account. */
    @Test
    public void registersByMobileCode() {
        AccountMangerActivity screen = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        click(screen, R.id.tv_accountmanager_register);
        click(screen, R.id.tv_register_tomobile);
        type(screen, R.id.edtTxt_register_mobile, "13800000077");
        click(screen, R.id.btn_register_code);
        waitFor(() -> "短信发送成功，请注意接收".equals(ShadowToast.getTextOfLatestToast()), 5000);
        String sent = store().smsCode("13800000077");
        type(screen, R.id.edtTxt_register_mobilecode, "000000".equals(sent) ? "111111" : "000000");
        type(screen, R.id.edtTxt_register_mobilepwd1, "mo123456");
        type(screen, R.id.edtTxt_register_mobilepwd2, "mo123456");
        click(screen, R.id.btn_register_mobileconfirm);
        waitFor(() -> dialogText().contains("验证码不正确！"), 5000);
        tapInDialog("确认");
        // After the refusal is dismissed, the other fields keep their text and only the code is
        // replaced with the one sent.
        type(screen, R.id.edtTxt_register_mobilecode, sent);
        click(screen, R.id.btn_register_mobileconfirm);
        waitFor(() -> dialogText().contains("账号已经注册成功，立即创建简历？"), 5000);
        assertTrue(Store.passwordMatches(store().findPersonalLogin("13800000077"), "mo123456"));
    }

    @Test
    public void registeredEmailIsRefused() {
        AccountMangerActivity screen = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        click(screen, R.id.tv_accountmanager_register);
        type(screen, R.id.edtTxt_register_mail, "zhangsan@mail.example");
        type(screen, R.id.edtTxt_register_pwd, "li123456");
        type(screen, R.id.edtTxt_register_pwd2, "li123456");
        click(screen, R.id.btn_register_confirm);
        waitFor(() -> dialogText().contains("您已经使用当前的E-mail注册过一个用户"), 5000);
    }

    @Test
    public void qqSignInIsNotAvailable() {
        AccountMangerActivity screen = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        click(screen, R.id.iv_login_qqlogin);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError"), 5000);
        assertTrue(!screen.isFinishing() && !settings().getBoolean("BeLogined", false));
    }

    /**
     * A QQ, Weibo or Renren sign-in hands its open id to LoginLayout.ThirdLogin (their stand-ins never
     * sign in, so the test hands it as their callbacks do): an id bound to an account offers to log in
     * with the remembered one, on its first sign-in (the offer followed the answer of the sign-in before).
     */
    @Test
    public void boundThirdPartyIdOffersTheRememberedAccount() {
        // The remembered account that the offer names; the dialog checked below must show this
        // UserName.
        settings().edit().putString("UserName", "zhangsan").putString("Password", "pa123456").commit();
        JsonObject bound = new JsonObject();
        bound.addProperty("openID", "qq-open-1");
        bound.addProperty("contactType", "1");
        bound.addProperty("paMainId", PERSONAL_ID);
        store().save("loginContacts", bound);
        AccountMangerActivity screen = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        // The login pane is the first child of the content frame while the screen shows its
        // default pane.
        com.zendaza.androidproject51rc.ui.LoginLayout login = (com.zendaza.androidproject51rc.ui.LoginLayout)
                ((android.view.ViewGroup) screen.findViewById(R.id.fl_accountmanager_content)).getChildAt(0);
        // Called directly with the open id, as the sign-in callback would call it, because no real
        // QQ sign-in runs here.
        login.ThirdLogin("QQ", "qq-open-1");
        waitFor(() -> dialogText().contains("一步操作使用QQ账号自动登录"), 5000);
        assertTrue(dialogText(), dialogText().contains("使用账号【zhangsan】登录"));
    }

    /** The password checks out but the request after it fails: the login says so (it crashed on the failure text). */
    @Test
    public void loginWhoseSecondRequestFailsSaysSo() throws Exception {
        AccountMangerActivity screen = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        type(screen, R.id.et_login_username, "zhangsan");
        type(screen, R.id.et_login_password, "pa123456");
        click(screen, R.id.btn_login_loginconfirm);
        Thread.sleep(6000); // the password is checked meanwhile (and its connection is no longer kept)
        int closed;
        // Binds a free local port and closes it again, which leaves a port nothing listens on.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // From here on, connections through the proxy fail, so only the request that follows the
        // password check meets the broken line.
        System.setProperty("https.proxyPort", String.valueOf(closed)); // then the network drops
        try {
            waitFor(() -> dialogText().contains("登录失败！"), 8000);
        } finally {
            server().applyJvmSettings();
        }
        assertTrue(!screen.isFinishing() && !settings().getBoolean("BeLogined", false));
    }

    /** A third-party sign-in whose account lookup fails says so (it crashed on the missing answer). */
    @Test
    public void thirdPartySignInWhoseLookupFailsSaysSo() throws Exception {
        AccountMangerActivity screen = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        com.zendaza.androidproject51rc.ui.LoginLayout login = (com.zendaza.androidproject51rc.ui.LoginLayout)
                ((android.view.ViewGroup) screen.findViewById(R.id.fl_accountmanager_content)).getChildAt(0);
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Broken before the call, so the account lookup itself is the request that fails.
        System.setProperty("https.proxyPort", String.valueOf(closed)); // the lookup fails
        try {
            login.ThirdLogin("QQ", "qq-open-1");
            waitFor(() -> dialogText().contains("请检查您的网络链接"), 8000);
        } finally {
            server().applyJvmSettings();
        }
        // A failed lookup must leave the account screen open.
        assertTrue(!screen.isFinishing());
    }

    /** Finds the password by a code sent to the mobile, sets a new one; the new one logs in. */
    @Test
    public void findsPasswordByMobileCode() {
        AccountMangerActivity account = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        click(account, R.id.tv_login_resetpwd);
        // Each step is taken on the screen that the previous step started.
        ResetPwdOneActivity one = startedScreen(ResetPwdOneActivity.class);
        type(one, R.id.edtTxt_resetpwd1_username, "13800000001");
        click(one, R.id.btn_resetpwd1_getCheckCode);
        ResetPwdTwoActivity two = startedScreen(ResetPwdTwoActivity.class);
        // The second step states where the code went: to the mobile.
        assertEquals("手机号", text(two, R.id.tv_resetpwd2_title));
        type(two, R.id.edtTxt_resetpwd2_code, store().smsCode("13800000001"));
        click(two, R.id.btn_resetpwd2_confirm);
        ResetPwdThreeActivity three = startedScreen(ResetPwdThreeActivity.class);
        // Step three fills in the account's user name by itself.
        assertEquals("zhangsan", text(three, R.id.edtTxt_resetpwt3_username));
        type(three, R.id.edtTxt_resetpwd3_pwd, "new654321");
        type(three, R.id.edtTxt_resetpwd3_pwd2, "new654321");
        click(three, R.id.btn_resetpwd3_confirm);
        waitClosed(three);
        assertEquals("修改成功！请重新登录", ShadowToast.getTextOfLatestToast());
        // The new password must log in: the login screen closes and the login flag is saved.
        waitClosed(logIn("zhangsan", "new654321"));
        assertTrue(settings().getBoolean("BeLogined", false));
    }

    /** A reset the server leaves unanswered: after the ten seconds the loading dialog closes (it stayed up). */
    @Test
    public void unansweredResetClosesItsLoadingDialog() throws Exception {
        // Built directly at step three, with the extras it needs, so that only the reset request
        // is tested.
        ResetPwdThreeActivity three = build(ResetPwdThreeActivity.class, intent(ResetPwdThreeActivity.class)
                .putExtra("username", "zhangsan").putExtra("paMainId", PERSONAL_ID));
        type(three, R.id.edtTxt_resetpwd3_pwd, "new654321");
        type(three, R.id.edtTxt_resetpwd3_pwd2, "new654321");
        // The port listens but never accepts, so the app's request hangs with no answer until the
        // socket closes at the end of the block.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) { // takes the request, never answers
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            click(three, R.id.btn_resetpwd3_confirm);
            // The loading dialog is up right after the tap, while the request hangs.
            assertTrue(three.lpd.isShowing());
            // Fifteen seconds leaves room past the ten-second timeout.
            waitFor(() -> !three.lpd.isShowing(), 15000);
        } finally {
            server().applyJvmSettings();
        }
    }

    @Test
    public void wrongMobileCodeIsRefused() {
        ResetPwdOneActivity one = build(ResetPwdOneActivity.class, intent(ResetPwdOneActivity.class));
        type(one, R.id.edtTxt_resetpwd1_username, "13800000001");
        click(one, R.id.btn_resetpwd1_getCheckCode);
        ResetPwdTwoActivity two = startedScreen(ResetPwdTwoActivity.class);
        // As in registersByMobileCode, a code that cannot be the one sent.
        type(two, R.id.edtTxt_resetpwd2_code, "000000".equals(store().smsCode("13800000001")) ? "111111" : "000000");
        click(two, R.id.btn_resetpwd2_confirm);
        waitFor(() -> dialogText().contains("您输入的激活码信息不正确，请查证！"), 5000);
        // Step three is not opened: no screen was started after the refusal.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }
}
