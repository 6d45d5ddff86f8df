/*
 * Drives the login screen and the member centre under Robolectric through AppTestBase helpers that
 * type, click, wait for toasts or dialogs, and pick up the next started activity. The login test
 * shows a failed attempt raising a dialog while the same screen takes a second try. A good login
 * then stores UserID in the "settings" preferences and finishes the screen. The member-centre test
 * first writes the UserID and Code a login keeps, then follows three CV rows and submits the CV
 * refresh form.
 */
package com.zendaza.androidproject51rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.zendaza.androidproject51rc.activity.CpInviteActivity;
import com.zendaza.androidproject51rc.activity.MyCvActivity;
import com.zendaza.androidproject51rc.base.WebService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Gen A's login and member centre (root screens that open activity/ screens): log in with user name and
 * password, open the CV screens, refresh the CV.
 */
public class RootAccountTest extends AppTestBase {
    /**
     * Polls for up to 5000 ms until the latest dialog is showing and its message starts with the
     * given text. This is a prefix match, looser than the exact match RootScreensTest uses.
     */
    private static void alert(String message) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).startsWith(message);
        }, 5000);
    }

    @Test
    public void loginRefusesAWrongPasswordAndKeepsTheLogin() {
        LoginActivity screen = build(LoginActivity.class, intent(LoginActivity.class));
        type(screen, R.id.txtUserName, "zhangsan");
        type(screen, R.id.txtPassword, "wrong");
        click(screen, R.id.btnLoginConfirm);
        alert("用户名或密码错误，请重新输入！");
        type(screen, R.id.txtPassword, "pa123456");
        click(screen, R.id.btnLoginConfirm);
        toast("登录成功！");
        // Preferences are read with mode 0 and a default of 0, so a login that stored nothing
        // fails here as 0 instead of throwing.
        assertEquals(1001, app().getSharedPreferences("settings", 0).getInt("UserID", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void memberCenterOpensTheCvScreensAndRefreshesTheCv() {
        String d = new WebService().GetAddDate(1001);
        // The Code joins characters 11–12, 0–3, 14–15, 8–9 and 5–6 of the add date into 12
        // characters, the same rule as code() in RootScreensTest.
        app().getSharedPreferences("settings", 0).edit().putInt("UserID", 1001)
                .putString("Code", d.substring(11, 13) + d.substring(0, 4) + d.substring(14, 16) + d.substring(8, 10) + d.substring(5, 7)).commit();
        MemberCenterActivity center = build(MemberCenterActivity.class, intent(MemberCenterActivity.class));
        ListView cv = center.findViewById(R.id.CLVMemberCenterCv);
        // Each click is checked with nextScreen before the next row is clicked: row 0 opens
        // MyCvActivity, row 4 opens CpInviteActivity on tab 2, and row 1 opens CvRefreshActivity.
        clickRow(cv, 0);
        nextScreen(MyCvActivity.class);
        clickRow(cv, 4);
        assertEquals(2, nextScreen(CpInviteActivity.class).getIntExtra("tabIndex", 0));
        clickRow(cv, 1);
        CvRefreshActivity refresh = open(nextScreen(CvRefreshActivity.class));
        // The mobile field is filled only after the screen's data arrives, so the test waits for
        // it; typing earlier could be overwritten by the loaded number.
        waitFor(() -> "13800000001".equals(text(refresh, R.id.ETCvRefreshMobile)), 5000);
        // "123" is not a valid mobile number and is refused with a toast, while the 11-digit
        // number that follows goes through to the success dialog.
        type(refresh, R.id.ETCvRefreshMobile, "123");
        click(refresh, R.id.BTNCvRefreshConfirm);
        toast("请正确填写您的手机号码！");
        type(refresh, R.id.ETCvRefreshMobile, "13800000009");
        click(refresh, R.id.BTNCvRefreshConfirm);
        alert("您的简历刷新成功");
    }
}
