package com.zendaza.androidproject51rc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.login.LauncherActivity;
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.After;
import org.junit.Test;

/** A tap on a vendor-channel notification: ClickNotificationActivity with JPush's JMessageExtra. */
public class ClickNotificationActivityTest extends UserSteps {

    private static Intent tapped(String pushtype) {
        return intent(ClickNotificationActivity.class).putExtra("JMessageExtra",
                "{\"msg_id\":\"58546800\",\"rom_type\":1,\"n_title\":\"示例招聘\",\"n_content\":\"新消息\",\"n_extras\":{\"pushtype\":\"" + pushtype + "\"}}");
    }

    @After
    public void appClosed() {
        appState(false, false);
    }

    @Test
    public void notificationTapOpensTheTabOfItsType() throws Exception {
        loginPersonal();
        appState(true, false);
        ClickNotificationActivity click = open(tapped("6"));
        Intent main = nextScreen();
        assertEquals(PaMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("flag", 0));
        assertEquals(6, main.getIntExtra("type", 0));
        assertTrue(click.isFinishing());

        // in front: the company main screen on the tab too
        loginCompany();
        appState(true, true);
        open(tapped("11"));
        Intent cp = nextScreen();
        assertEquals(CpMainActivity.class.getName(), cp.getComponent().getClassName());
        assertEquals(3, cp.getIntExtra("mFragmentPosition", 0));
    }

    @Test
    public void notRunningNoLoginAndNoPayload() throws Exception {
        // the app was not running: through the launcher, on the push's side
        open(tapped("13"));
        Intent launch = nextScreen();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(3, launch.getIntExtra("cpFlag", 0));
        assertEquals(1, launch.getIntExtra("cpType", 0));
        assertEquals("2", SharePreferenceManager.getInstance().getLoginType());

        // running, no login of that side: its login screen
        appState(true, false);
        open(tapped("4"));
        Intent login = nextScreen();
        assertEquals(PaLoginActivity.class.getName(), login.getComponent().getClassName());
        appState(true, false);
        open(tapped("12"));
        assertEquals(CpPwdLoginActivity.class.getName(), nextScreen().getComponent().getClassName());

        // in front, a tap for a side not logged in opens nothing
        appState(true, true);
        open(tapped("2"));
        assertNull(startedNow());

        // no payload: the main screen of the saved side
        loginPersonal();
        open(intent(ClickNotificationActivity.class));
        Intent main = nextScreen();
        assertEquals(PaMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("flag", 0));
    }

    @Test
    public void payloadWithoutPushTypeOpensTheAppAndCloses() throws Exception {
        // no push type in the payload, the app not running: the launcher, as for any tap
        ClickNotificationActivity click = open(intent(ClickNotificationActivity.class).putExtra("JMessageExtra",
                "{\"msg_id\":\"58546801\",\"rom_type\":1,\"n_title\":\"示例招聘\",\"n_content\":\"新消息\"}"));
        assertEquals(LauncherActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(click.isFinishing());

        // in front, a tap for a side not logged in: nothing opens and the empty screen closes
        appState(true, true);
        ClickNotificationActivity inFront = open(tapped("2"));
        assertNull(startedNow());
        assertTrue(inFront.isFinishing());
    }
}
