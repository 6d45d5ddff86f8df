/*
 * Tests job-seeker password login, reached from PaLoginActivity through openFrom. openFrom taps
 * the password-login link and opens the intent that tap started. One test covers the mail-domain
 * suggestions and a successful user-name login that closes both screens. Another covers the
 * show/hide eye on the password. A third covers the failures: a wrong password, a password that is
 * too short, and an unregistered phone that is handed back to the SMS login.
 */
package com.zendaza.androidproject51rc.login.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Password login by user name, phone or e-mail (PaLoginPwdActivity, from the phone login). */
public class PaLoginPwdActivityTest extends UserSteps {

    /**
     * Asserts the target before opening it, so a wrong link fails here rather than in a later
     * step.
     */
    private static PaLoginPwdActivity openFrom(PaLoginActivity login) {
        tap(login, R.id.pa_login_pwd_login_tv);
        Intent next = nextScreen();
        assertEquals(PaLoginPwdActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void passwordLoginWithEmailDomainSuggestions() {
        PaLoginActivity login = open(intent(PaLoginActivity.class).putExtra("flag", 2));
        PaLoginPwdActivity screen = openFrom(login);

        // typing "@" offers the common mail domains; a tap fills one in
        type(screen, R.id.pa_login_pwd_account_et, "zhangsan@");
        ListView domains = screen.findViewById(R.id.pa_login_pwd_email_lv);
        assertEquals(View.VISIBLE, domains.getVisibility());
        // Seven domains are offered after "@". Row 2 is qq.com joined to the typed prefix.
        assertEquals(7, domains.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row, so the test can read and
        // click its title.
        TextView qq = domains.getAdapter().getView(2, null, domains).findViewById(R.id.layout_login_email_title_tv);
        assertEquals("zhangsan@qq.com", qq.getText().toString());
        qq.performClick();
        assertEquals("zhangsan@qq.com", text(screen, R.id.pa_login_pwd_account_et));
        // Picking a domain fills the account field and hides the list again.
        assertEquals(View.GONE, domains.getVisibility());

        // the user name instead, then the password (the account field loses focus)
        type(screen, R.id.pa_login_pwd_account_et, "zhangsan");
        type(screen, R.id.pa_login_pwd_et, "pa123456");
        tap(screen, R.id.pa_login_pwd_btn);
        Intent next = nextScreen();
        assertEquals(PaMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", 0));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharePreferenceManager prefs = SharePreferenceManager.getInstance();
        assertEquals(PERSONAL_ID, store().session(prefs.getToken()).userId);
        // The stored account type is the account text followed by ",2", just as "13700000009,2" is
        // after an SMS-code login.
        assertEquals("zhangsan,2", prefs.getLoginAccountType());
        // the phone login under it closes too
        assertTrue(screen.isFinishing());
        assertTrue(login.isFinishing());
    }

    /** What the password field shows: its text as its transformation draws it. */
    private static String shown(PaLoginPwdActivity screen) {
        EditText pwd = screen.findViewById(R.id.pa_login_pwd_et);
        // A null transformation means the text is drawn as typed. A password transformation draws
        // each character as a bullet, so the 8 characters of "pa123456" show as 8 bullets.
        return pwd.getTransformationMethod() == null ? pwd.getText().toString()
                : pwd.getTransformationMethod().getTransformation(pwd.getText(), pwd).toString();
    }

    @Test
    public void passwordHiddenUntilTheEyeShowsIt() {
        PaLoginPwdActivity screen = openFrom(open(intent(PaLoginActivity.class).putExtra("flag", 2)));
        type(screen, R.id.pa_login_pwd_et, "pa123456");
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022", shown(screen));
        // The eye toggles the mode: the first tap shows the text and the second tap hides it
        // again.
        tap(screen, R.id.pa_login_pwd_view_iv);
        assertEquals("pa123456", shown(screen));
        tap(screen, R.id.pa_login_pwd_view_iv);
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022", shown(screen));
    }

    @Test
    public void wrongPasswordShortPasswordAndUnregisteredPhone() {
        // Built through an ActivityController so the test can pause and resume the phone login at
        // the end.
        ActivityController<PaLoginActivity> login = Robolectric.buildActivity(PaLoginActivity.class, intent(PaLoginActivity.class).putExtra("flag", 2)).setup();
        PaLoginPwdActivity screen = openFrom(login.get());

        type(screen, R.id.pa_login_pwd_account_et, "zhangsan");
        type(screen, R.id.pa_login_pwd_et, "wrong999");
        tap(screen, R.id.pa_login_pwd_btn);
        toast("密码错误，请重新输入");
        assertNull(startedNow());
        // A refused login stores no token, and getToken then reads as an empty string.
        assertEquals("", SharePreferenceManager.getInstance().getToken());

        // under 6 characters the login button does nothing
        int toasts = ShadowToast.shownToastCount();
        // "pa123" has 5 characters, one short of 6. The toast count staying the same shows that
        // the tap did nothing.
        type(screen, R.id.pa_login_pwd_et, "pa123");
        tap(screen, R.id.pa_login_pwd_btn);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // a phone without an account: offered to register, the phone goes back to the SMS login
        type(screen, R.id.pa_login_pwd_account_et, "13700000007");
        ((EditText) screen.findViewById(R.id.pa_login_pwd_et)).requestFocus();
        // Focus moving to the password field starts the phone check, and its dialog appears only
        // after a wait.
        waitFor(() -> dialog() != null, 5000);
        assertEquals("该手机号未注册", ((TextView) dialog().findViewById(R.id.layout_dialog_login_hint_title_tv)).getText().toString());
        tapInDialog(R.id.layout_dialog_login_hint_register_btn);
        // Choosing register closes the password screen.
        assertTrue(screen.isFinishing());
        // Pausing and resuming the phone login brings it back to the front. After that, its mobile
        // field holds the unregistered phone.
        login.pause().resume();
        assertEquals("13700000007", ((TextView) login.get().findViewById(R.id.pa_login_mobile_et)).getText().toString());
    }
}
