/*
 * Tests the identity choice screen opened from the launcher with type 2. Each tap on a side stores
 * the login type in SharePreferenceManager ("1" for job seeker, "2" for recruiter), and the test
 * checks the screen that opens next. With no session, the job-seeker side opens PaLoginActivity
 * with flag 2 and the recruiter side opens CpPwdLoginActivity. After loginPersonal or
 * loginCompany, each side goes straight to its main screen instead.
 */
package com.zendaza.androidproject51rc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;

/** The identity choice the launcher opens (type 2): job seeker or recruiter. */
public class SelectIdentityActivityTest extends UserSteps {

    /**
     * Every test opens the screen this way, so which screen follows depends only on the side
     * tapped and on who is logged in.
     */
    private static SelectIdentityActivity openFromLauncher() {
        return open(intent(SelectIdentityActivity.class).putExtra("type", 2));
    }

    @Test
    public void jobSeekerChoiceFallsBackFromOneTapToSmsLogin() {
        SelectIdentityActivity screen = openFromLauncher();
        tap(screen, R.id.select_identity_qiuzhi_ll);
        assertEquals("1", SharePreferenceManager.getInstance().getLoginType());
        // one-tap sign-in is not available here, so the phone/SMS login opens
        Intent next = nextScreen();
        assertEquals(PaLoginActivity.class.getName(), next.getComponent().getClassName());
        // Flag 2 is the same extra the other login tests pass when they open PaLoginActivity as
        // this choice does.
        assertEquals(2, next.getIntExtra("flag", 0));
    }

    @Test
    public void recruiterChoiceOpensCompanyLogin() {
        SelectIdentityActivity screen = openFromLauncher();
        tap(screen, R.id.select_identity_zhaoren_ll);
        assertEquals("2", SharePreferenceManager.getInstance().getLoginType());
        assertEquals(CpPwdLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void loggedInSidesGoStraightToTheirMainScreens() throws Exception {
        loginPersonal();
        // A new screen is opened after each login, so the branch is chosen from the session that
        // exists at that moment.
        SelectIdentityActivity screen = openFromLauncher();
        tap(screen, R.id.select_identity_qiuzhi_ll);
        Intent pa = nextScreen();
        assertEquals(PaMainActivity.class.getName(), pa.getComponent().getClassName());
        assertEquals(1, pa.getIntExtra("flag", 0));
        // The logged-in path also finishes the choice screen, so it is not left behind the main
        // screen.
        assertTrue(screen.isFinishing());

        loginCompany();
        // The company login comes after the personal one and uses a fresh screen; the first screen
        // is already finishing.
        screen = openFromLauncher();
        tap(screen, R.id.select_identity_zhaoren_ll);
        Intent cp = nextScreen();
        assertEquals(CpMainActivity.class.getName(), cp.getComponent().getClassName());
        assertEquals(1, cp.getIntExtra("mFragmentPosition", 0));
    }
}
