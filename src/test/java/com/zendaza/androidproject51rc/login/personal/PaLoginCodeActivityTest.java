package com.zendaza.androidproject51rc.login.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job-seeker login by SMS code: PaLoginActivity (phone, captcha) → PaLoginCodeActivity (code). */
public class PaLoginCodeActivityTest extends UserSteps {

    /** The phone login as the identity choice opens it, up to the code screen. */
    private static PaLoginCodeActivity requestCode(String phone) {
        PaLoginActivity login = open(intent(PaLoginActivity.class).putExtra("flag", 2));
        type(login, R.id.pa_login_mobile_et, phone);
        tap(login, R.id.pa_login_next_btn);
        // one-tap is not available: the DingXiang captcha, then the code is sent
        passCaptcha();
        Intent codeScreen = nextScreen();
        assertEquals(PaLoginCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        assertEquals(phone, codeScreen.getStringExtra("mPhone"));
        return open(codeScreen);
    }

    @Test
    public void smsCodeLoginCreatesTheAccountOnFirstUse() {
        assertNull(store().findPersonalLogin("13700000009"));
        PaLoginCodeActivity screen = requestCode("13700000009");
        assertEquals("已向你的手机0009发送验证码", ((TextView) screen.findViewById(R.id.pa_login_code_hint_tv)).getText().toString());

        type(screen, R.id.phone_code_et, store().smsCode("13700000009"));
        // a new account has no resume: the server says CREATE, the one-minute resume opens
        Intent next = nextScreen();
        assertEquals(OneMinuteCVActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("flag", 0));
        assertFalse(next.getBooleanExtra("tag", true));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        JsonObject user = store().findPersonalLogin("13700000009");
        assertNotNull(user);
        SharePreferenceManager prefs = SharePreferenceManager.getInstance();
        assertEquals(user.get("id").getAsString(), prefs.getPaMain().getId());
        assertEquals("1", prefs.getLoginType());
        assertEquals("13700000009,2", prefs.getLoginAccountType());
        assertEquals(user.get("id").getAsString(), store().session(prefs.getToken()).userId);
    }

    @Test
    public void wrongCodeIsRefusedAndResentCodeLogsInExistingAccount() {
        // no captcha before a whole phone number, nor without the agreement ticked
        PaLoginActivity login = open(intent(PaLoginActivity.class).putExtra("flag", 2));
        type(login, R.id.pa_login_mobile_et, "1380000");
        tap(login, R.id.pa_login_next_btn);
        assertNull(dialog());
        type(login, R.id.pa_login_mobile_et, "13800000001");
        tap(login, R.id.pa_login_protocol_ll);
        tap(login, R.id.pa_login_next_btn);
        assertNull(dialog());

        PaLoginCodeActivity screen = requestCode("13800000001");
        String first = store().smsCode("13800000001");
        String wrong = first.substring(0, 5) + (char) ('0' + (first.charAt(5) - '0' + 1) % 10);
        type(screen, R.id.phone_code_et, wrong);
        toast("验证码错误，请重新输入");
        assertNull(startedNow());

        // resend: captcha again, a new code replaces the first
        tap(screen, R.id.pa_login_code_re_send_tv);
        passCaptcha();
        waitFor(() -> !first.equals(store().smsCode("13800000001")), 5000);
        type(screen, R.id.phone_code_et, store().smsCode("13800000001"));
        // the seeded job seeker has a resume: INDEX, the main screen on its job tab
        Intent next = nextScreen();
        assertEquals(PaMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", 0));
        assertEquals(PERSONAL_ID, SharePreferenceManager.getInstance().getPaMain().getId());
        // no second account for a known phone
        assertEquals(1, store().where("paUsers", u -> "13800000001".equals(u.get("mobile").getAsString())).size());
    }
}
