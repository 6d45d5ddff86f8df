/*
 * Opens the settings screen without extras and checks what its actions change: the stored login on
 * logout, the login type and the target screen on a role switch, the notification flags kept in
 * SharePreferenceManager, and the about-us page address. Each test logs in the seeded company
 * first; the role-switch test also logs in the job seeker to cover both of its branches.
 */
package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity;
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.utils.RequestUrlUtil;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;

/** Settings, opened from the mine tab (设置, no extras): logout, switching sides, notifications, about us. */
public class CpSettingActivityTest extends MineTest {

    private static CpSettingActivity settings() {
        return open(new Intent(app(), CpSettingActivity.class));
    }

    @Test
    public void logoutEndsTheLoginOnBothSides() throws Exception {
        // The token is kept so the server-side session can be checked after logout.
        String token = loginCompany();
        CpSettingActivity settings = settings();
        click(settings, R.id.cp_setting_exit_tv);
        assertTrue(dialogText().contains("确定要退出登录么？"));
        tapInDialog("确定");

        nextScreen(CpPwdLoginActivity.class);
        assertTrue(settings.isFinishing());
        // Logout leaves the company token as an empty string but the company data as null, and
        // removes the session from the store.
        assertEquals("", SharePreferenceManager.getInstance().getCPToken());
        assertNull(SharePreferenceManager.getInstance().getCpMain());
        assertNull(store().session(token));
    }

    @Test
    public void switchToTheJobSeekerSide() throws Exception {
        // no job seeker logged in on this phone: the job seeker's login, marked as coming from the company side
        loginCompany();
        CpSettingActivity settings = settings();
        click(settings, R.id.cp_setting_aboutus_update_tv);
        assertTrue(dialogText().contains("切换角色"));
        tapInDialog("确定");
        // flag 2 tells the job seeker's login screen it was reached from the company side.
        assertEquals(2, nextScreen(PaLoginActivity.class).getIntExtra("flag", 0));
        assertEquals("1", SharePreferenceManager.getInstance().getLoginType());
        // On this branch settings stays open, unlike the branch below, where it finishes.
        assertFalse(settings.isFinishing());

        // the job seeker also logged in: straight to the job seeker's main screen
        loginPersonal();
        // The company logs in again after the job seeker, so settings opens for the company while
        // a job-seeker login also exists.
        loginCompany();
        settings = settings();
        click(settings, R.id.cp_setting_aboutus_update_tv);
        tapInDialog("确定");
        Intent main = nextScreen(PaMainActivity.class);
        // On this branch the main screen gets flag 1 instead of the login screen's 2.
        assertEquals(1, main.getIntExtra("flag", 0));
        assertEquals("1", SharePreferenceManager.getInstance().getLoginType());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationSwitchesAreKept() throws Exception {
        loginCompany();
        click(settings(), R.id.cp_setting_notify_tv);
        CpNotifyReminderActivity notify = startedScreen(CpNotifyReminderActivity.class);
        // With system notifications allowed, the switches are shown and the system-settings row is
        // hidden.
        assertTrue(shown(notify, R.id.cp_notify_status_iv));
        assertFalse(shown(notify, R.id.cp_notify_setting_ll));
        click(notify, R.id.cp_notify_status_iv);
        click(notify, R.id.cp_hftx_status_iv);
        // After one tap on each switch, the overall flag reads true and the app-notify flag reads
        // false.
        assertTrue(SharePreferenceManager.getInstance().getCPNotify());
        assertFalse(SharePreferenceManager.getInstance().getCPAppNotify());

        // notifications blocked in the system: the way to the system's settings instead of the switch
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        notify = open(new Intent(app(), CpNotifyReminderActivity.class));
        assertTrue(shown(notify, R.id.cp_notify_setting_ll));
        assertFalse(shown(notify, R.id.cp_notify_status_iv));
        click(notify, R.id.cp_notify_setting_tv);
        // The system settings intent must name this app's package.
        assertEquals(app().getPackageName(), startedFor(Settings.ACTION_APP_NOTIFICATION_SETTINGS).getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aboutUsShowsTheSitePage() throws Exception {
        loginCompany();
        CpSettingActivity settings = settings();
        assertTrue(text(settings, R.id.cp_setting_aboutus_version_tv).startsWith("V"));
        click(settings, R.id.cp_setting_aboutus_tv);
        CpAboutUsActivity about = startedScreen(CpAboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.cp_common_title_tv));
        // The page address appends the version text without its leading "V" as strversion.
        assertEquals(RequestUrlUtil.INSTANCE.getREQUEST_M_URL() + "/home/aboutus?strversion=" + text(settings, R.id.cp_setting_aboutus_version_tv).substring(1),
                shadowOf((WebView) about.findViewById(R.id.cp_about_us_pwv)).getLastLoadedUrl());
    }
}
