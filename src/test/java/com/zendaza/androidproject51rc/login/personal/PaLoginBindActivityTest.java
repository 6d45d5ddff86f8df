/*
 * Tests job-seeker WeChat login and binding a phone to it. weChatLoginOfNewUser gets from the
 * phone login to the bind screen, and sendCode takes the SMS code from the store once it is there.
 * The tests cover a new phone (register and bind), a phone with an existing account (bind with a
 * code only), and what must hold before WeChat login starts. Accounts, codes and sessions are read
 * back from store() and the token in SharePreferenceManager.
 */
package com.zendaza.androidproject51rc.login.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login (PaLoginActivity / PaLoginPwdActivity) and binding a phone (PaLoginBindActivity).
 * The WeChat sign-in stand-in answers a stable local identity.
 */
public class PaLoginBindActivityTest extends UserSteps {

    /** WeChat login on the phone login screen, up to the bind screen it opens. */
    private static PaLoginBindActivity weChatLoginOfNewUser() {
        // WeChat must be installed before the tap; without it the login only toasts a hint, as the
        // last test shows.
        installWeChat();
        PaLoginActivity login = open(intent(PaLoginActivity.class).putExtra("flag", 2));
        tap(login, R.id.pa_login_wechat_login_tv);
        Intent bind = nextScreen();
        assertEquals(PaLoginBindActivity.class.getName(), bind.getComponent().getClassName());
        // Only the "local-" prefix of the OpenId is checked, because its full value is not fixed.
        // The same id is later expected on the bound account.
        assertTrue(bind.getStringExtra("OpenId").startsWith("local-"));
        return open(bind);
    }

    /**
     * Returns the code the store holds for this phone, so callers can type the real code. The
     * captcha has to pass before any code is sent.
     */
    private static String sendCode(PaLoginBindActivity screen, String phone) {
        tap(screen, R.id.pa_bind_code_tv);
        passCaptcha();
        waitFor(() -> store().smsCode(phone) != null, 5000);
        return store().smsCode(phone);
    }

    @Test
    public void weChatLoginRegistersAndBindsANewPhone() {
        PaLoginBindActivity screen = weChatLoginOfNewUser();
        String openId = screen.getIntent().getStringExtra("OpenId");
        type(screen, R.id.pa_bind_phone_et, "13700000008");
        // The hint dialog is not up yet when typing ends, so the test waits for it instead of
        // asserting straight away.
        waitFor(() -> dialog() != null, 5000);
        assertEquals("该手机号未认证，请使用该手机号注册并绑定", ((TextView) dialog().findViewById(R.id.layout_dialog_login_hint_title_tv)).getText().toString());
        tapInDialog(R.id.layout_dialog_login_hint_register_btn);
        // Choosing register shows the password row and renames the button. A new account needs a
        // password, which an existing one does not.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pa_bind_pwd_ll).getVisibility());
        assertEquals("注册并绑定", ((TextView) screen.findViewById(R.id.pa_bind_phone_btn)).getText().toString());

        type(screen, R.id.pa_bind_code_et, sendCode(screen, "13700000008"));
        type(screen, R.id.pa_bind_pwd_et, "wx123456");
        tap(screen, R.id.pa_bind_phone_btn);
        Intent next = nextScreen();
        assertEquals(OneMinuteCVActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Registering stores both the WeChat OpenId and the chosen password on the new account.
        JsonObject user = store().findPersonalLogin("13700000008");
        assertEquals(openId, user.get("weChatOpenId").getAsString());
        assertEquals("wx123456", user.get("password").getAsString());

        // next time the WeChat login goes straight in (password login screen this time)
        PaLoginPwdActivity pwd = open(intent(PaLoginPwdActivity.class));
        // The same OpenId is now bound, so no bind screen opens. The new account has no resume
        // yet, so the one-minute resume opens.
        tap(pwd, R.id.pa_login_pwd_wechat_login_tv);
        assertEquals(OneMinuteCVActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.get("id").getAsString(), store().session(SharePreferenceManager.getInstance().getToken()).userId);
    }

    @Test
    public void bindingAnExistingAccountNeedsTheRightCodeButNoPassword() {
        PaLoginBindActivity screen = weChatLoginOfNewUser();
        type(screen, R.id.pa_bind_phone_et, "13800000001");
        // the phone has an account: "get code" turns active, no password asked
        int active = androidx.core.content.ContextCompat.getColor(screen, R.color.pink2);
        waitFor(() -> ((TextView) screen.findViewById(R.id.pa_bind_code_tv)).getCurrentTextColor() == active, 5000);
        assertNull(dialog());
        assertEquals(View.GONE, screen.findViewById(R.id.pa_bind_pwd_ll).getVisibility());

        String code = sendCode(screen, "13800000001");
        // The wrong code always differs from the real one in its first digit. A code starting with
        // 9 gets "000000"; any other code gets "999999".
        type(screen, R.id.pa_bind_code_et, code.startsWith("9") ? "000000" : "999999");
        tap(screen, R.id.pa_bind_phone_btn);
        toast("验证码错误，请重新输入");
        // After a refused code nothing is bound, and weChatOpenId stays an empty string.
        assertEquals("", store().personalUser(PERSONAL_ID).get("weChatOpenId").getAsString());

        type(screen, R.id.pa_bind_code_et, code);
        tap(screen, R.id.pa_bind_phone_btn);
        Intent next = nextScreen();
        assertEquals(PaMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(screen.getIntent().getStringExtra("OpenId"), store().personalUser(PERSONAL_ID).get("weChatOpenId").getAsString());
        // Binding an existing account leaves its password as it was, since none was asked for.
        assertEquals("pa123456", store().personalUser(PERSONAL_ID).get("password").getAsString());
    }

    @Test
    public void weChatLoginNeedsTheAgreementAndWeChat() {
        PaLoginActivity login = open(intent(PaLoginActivity.class).putExtra("flag", 2));
        tap(login, R.id.pa_login_wechat_login_tv);
        assertEquals("建议切换手机号注册或安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        // Tapping the agreement row leaves it not accepted, so the next tap on WeChat login is
        // refused with the agreement toast.
        tap(login, R.id.pa_login_protocol_ll);
        tap(login, R.id.pa_login_wechat_login_tv);
        assertEquals("请先接受用户协议", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts another screen.
        assertNull(startedNow());
    }
}
