/*
 * Drives the account management screen end to end. Each test logs in the seeded job seeker, opens
 * AccountManagerActivity with no extras, works one of its sub-screens (user name, password, phone,
 * WeChat, subscription, logout) through taps and typed text, then checks the toast and the user
 * record in the Store. The private helpers all work the same way: tap an entry on the account
 * screen, follow the screen it started, then fill that screen's fields. Because every call starts
 * again from the account screen, accountRules can call them over and over on one screen, giving
 * each check its own bad input.
 */
package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;

import stubserver.Store;

/** Account management (AccountManagerActivity), opened as the mine tab opens it (no extras). */
public class AccountManagerActivityTest extends MineTestBase {

    /**
     * Login comes first so the screen's first requests carry the session; open then takes the
     * screen through onResume and settles those requests.
     */
    private static AccountManagerActivity openAccount() throws Exception {
        loginPersonal();
        return open(AccountManagerActivity.class, intent(AccountManagerActivity.class));
    }

    /**
     * The edit screen stays open after save, and the caller reads the outcome from the toast; an
     * empty password reaches the missing-password check.
     */
    private static void changeUserName(AccountManagerActivity account, String name, String password) {
        click(account, R.id.account_manager_username_rl);
        UpdateUserNameActivity edit = follow(UpdateUserNameActivity.class);
        type(edit, R.id.update_user_new_name_et, name);
        type(edit, R.id.update_user_pwd_et, password);
        click(edit, R.id.update_user_save_btn);
    }

    /**
     * Takes the new password twice so a test can pass a mismatch, such as "newpass88" against
     * "newpass89", and reach the confirmation check.
     */
    private static void changePassword(AccountManagerActivity account, String old, String password, String again) {
        click(account, R.id.account_manager_pwd_tv);
        UpdatePwdActivity pwd = follow(UpdatePwdActivity.class);
        type(pwd, R.id.update_old_pwd_et, old);
        type(pwd, R.id.update_new_pwd_et, password);
        type(pwd, R.id.update_confirm_pwd_et, again);
        click(pwd, R.id.update_pwd_btn);
    }

    /**
     * Stops after typing the number and returns the screen, because the code step differs: the
     * happy path requests a real SMS code, while the rules test types a wrong one.
     */
    private static UpdatePhoneActivity changePhone(AccountManagerActivity account, String mobile) {
        click(account, R.id.account_manager_mobile_ll);
        UpdatePhoneActivity phone = follow(UpdatePhoneActivity.class);
        type(phone, R.id.update_phone_update_newphone_et, mobile);
        return phone;
    }

    @Test
    public void changesUserName() throws Exception {
        AccountManagerActivity account = openAccount();
        assertEquals("zhangsan", text(account, R.id.account_manager_username_tv));
        changeUserName(account, "zhangsan2024", "pa123456");
        toast("用户名修改成功");
        // A freshly opened account screen shows the new name, so the name comes from the store and
        // not from the edit screen's state.
        assertEquals("zhangsan2024", text(open(AccountManagerActivity.class, intent(AccountManagerActivity.class)), R.id.account_manager_username_tv));
    }

    @Test
    public void changesPhoneWithSmsCode() throws Exception {
        UpdatePhoneActivity phone = changePhone(openAccount(), "13800000005");
        click(phone, R.id.update_phone_update_yzm_tv);
        tapText(dialog(), "点击完成验证");
        // The code reaches the store only after the verification dialog is passed, so the test
        // polls for it for up to 5000 ms before typing it.
        waitFor(() -> store().smsCode("13800000005") != null, 5000);
        type(phone, R.id.update_phone_update_yzm_et, store().smsCode("13800000005"));
        click(phone, R.id.update_phone_update_confirm_btn);
        toast("手机号修改成功");
        assertEquals("13800000005", Store.str(user(), "mobile"));
    }

    @Test
    public void changesPassword() throws Exception {
        changePassword(openAccount(), "pa123456", "newpass88", "newpass88");
        toast("密码修改成功");
        assertTrue(Store.passwordMatches(user(), "newpass88"));
    }

    @Test
    public void bindsAndUnbindsWeChat() throws Exception {
        AccountManagerActivity account = openAccount();
        click(account, R.id.wechat_caozuo_tv);
        // Before installWeChat the same tap stops at the missing-client check, and nothing is
        // bound.
        assertEquals("您尚未安装微信客户端", toast());
        installWeChat();
        click(account, R.id.wechat_caozuo_tv);
        toast("绑定成功");
        // After binding, the user record holds a non-empty weChatOpenId; the next tap on the same
        // view asks to unbind.
        assertFalse(Store.str(user(), "weChatOpenId").isEmpty());
        click(account, R.id.wechat_caozuo_tv);
        tapText(dialog(), "解绑");
        toast("解绑成功");
        assertEquals("", Store.str(user(), "weChatOpenId"));
        // Unbinding empties the open id and resets the button label on the screen that is still
        // open.
        assertEquals("+绑定", text(account, R.id.wechat_caozuo_tv));
    }

    @Test
    public void togglesSubscription() throws Exception {
        AccountManagerActivity account = openAccount();
        click(account, R.id.account_manager_your_food_iv);
        // The info text going to GONE is the visible sign that the toggle's request answered, and
        // only then is the store read.
        waitFor(() -> account.findViewById(R.id.account_manager_your_food_info_tv).getVisibility() == View.GONE, 5000);
        assertEquals("true", Store.str(user(), "isUseYourFood"));
    }

    @Test
    public void logsOut() throws Exception {
        // Keeps the token from login so the test can check afterwards that the store dropped that
        // exact session.
        String token = loginPersonal();
        AccountManagerActivity account = open(AccountManagerActivity.class, intent(AccountManagerActivity.class));
        click(account, R.id.account_manager_exit_btn);
        tapText(dialog(), "退出");
        waitFor(account::isFinishing, 5000);
        // The login screen is the activity started as the account screen finishes, and the stored
        // token is cleared.
        assertEquals(PaLoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePreferenceManager.getInstance().getToken());
        assertNull(store().session(token));
    }

    @Test
    public void accountRules() throws Exception {
        AccountManagerActivity account = openAccount();
        // Each step re-taps an entry row on the same account screen: empty password, wrong
        // password, mismatched confirmation, wrong old password, wrong SMS code.
        changeUserName(account, "lisi", "");
        assertEquals("请输入密码", toast());
        changeUserName(account, "lisi", "wrong1");
        toast("密码错误");
        changePassword(account, "pa123456", "newpass88", "newpass89");
        assertEquals("两次密码输入不一致", toast());
        changePassword(account, "wrongold", "newpass88", "newpass88");
        toast("原密码错误");
        UpdatePhoneActivity phone = changePhone(account, "13800000005");
        type(phone, R.id.update_phone_update_yzm_et, "000000");
        click(phone, R.id.update_phone_update_confirm_btn);
        toast("验证码错误");
        // nothing changed
        assertEquals("zhangsan", Store.str(user(), "userName"));
        // The old password still matches and the seeded mobile is unchanged, so none of the
        // rejected attempts wrote anything.
        assertTrue(Store.passwordMatches(user(), "pa123456"));
        assertEquals("13800000001", Store.str(user(), "mobile"));
    }
}
