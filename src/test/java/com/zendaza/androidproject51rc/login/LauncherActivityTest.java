/*
 * Starts the app the way the home screen does, or through its deep link, and checks where
 * LauncherActivity sends the user. The destinations are the privacy consent dialog, the identity
 * choice, the job seeker's main screen, or the company screens chosen by certification and
 * membership. Saved logins are set up through UserSteps (loginPersonal, loginCompany) and
 * SharePreferenceManager before each launch. Each launch is idled long enough for its routing, and
 * the next started intent is inspected; the target is opened only where the test goes on into it.
 */
package com.zendaza.androidproject51rc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.company.login.CpBaseInfoActivity;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.cert.MoneyCertActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpUserInfoActivity;
import com.zendaza.androidproject51rc.login.personal.PaProtocolActivity;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.utils.RequestUrlUtil;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Start: the launcher intent → MyApplication → LauncherActivity, the privacy consent, the
 * saved logins and the deep link. PaMainActivity itself is not created here: its main-looper
 * crash guard (PaMainLooperRunnable, `while (true) Looper.loop()`) takes over Robolectric's main
 * thread, which is the test's thread, and never gives it back; its intent is asserted instead.
 */
public class LauncherActivityTest extends UserSteps {

    /**
     * Resolves the launcher intent from the package manager, so the manifest's launcher entry is
     * part of what is tested.
     */
    private static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * All tests read and write through the same SharePreferenceManager instance the app uses.
     */
    private static SharePreferenceManager prefs() {
        return SharePreferenceManager.getInstance();
    }

    @Test
    public void firstStartAgreeToPrivacyOpensIdentityChoice() {
        LauncherActivity launcher = open(launcherIntent());
        // the foreground entry fetched the province info of the site
        waitFor(() -> prefs().getProvinceInfo() != null && prefs().getProvinceInfo().contains("site10"), 5000);
        // The consent dialog shows on the first start, before anything is recorded.
        assertTrue(((TextView) dialog().findViewById(R.id.private_title)).getText().toString().contains("《MobTech隐私协议》"));

        tapInDialog(R.id.private_confirm);
        // The next screen is started after a delay, so 1500 ms of idling comes before reading it.
        idleFor(1500);
        Intent next = nextScreen();
        assertEquals(SelectIdentityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertTrue(prefs().getPrivateRead());
        assertTrue(launcher.isFinishing());

        SelectIdentityActivity identity = open(next);
        // The identity screen's job seeker option shows its label as the second child of its row.
        assertEquals("我要求职", ((TextView) ((android.view.ViewGroup) identity.findViewById(R.id.select_identity_qiuzhi_ll)).getChildAt(1)).getText().toString());
    }

    @Test
    public void refusingPrivacyClosesTheApp() {
        LauncherActivity launcher = open(launcherIntent());
        tapInDialog(R.id.private_cancel);
        idleFor(3000);
        assertTrue(launcher.isFinishing());
        // Refusing starts no screen and leaves the consent unrecorded.
        assertNull(startedNow());
        assertFalse(prefs().getPrivateRead());
    }

    @Test
    public void privacyLinksOpenAgreementPrivacyAndMobTechPages() {
        // Built through a controller kept in hand, so the splash can be paused and resumed after
        // each linked page.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent()).setup();
        String[] screens = {PaProtocolActivity.class.getName(), PaPrivateActivity.class.getName(), MobTechActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            TextView message = dialog().findViewById(R.id.private_title);
            // The dialog's clickable spans are taken in their order within the text: agreement,
            // privacy policy, then the third page.
            ClickableSpan link = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[i];
            link.onClick(message);
            assertNull("the link closes the consent dialog", dialog());
            Intent page = nextScreen();
            assertEquals(screens[i], page.getComponent().getClassName());
            if (i == 0) {
                PaProtocolActivity protocol = open(page);
                // The agreement page loads the mobile site's agreement URL, built from
                // REQUEST_M_URL.
                assertEquals(RequestUrlUtil.INSTANCE.getREQUEST_M_URL() + "/personal/sys/agreement?AppPara=1",
                        shadowOf((WebView) protocol.findViewById(R.id.pa_protocol_webview)).getLastLoadedUrl());
                tap(protocol, R.id.pa_protocol_know_btn);
                assertTrue(protocol.isFinishing());
            } else if (i == 1) {
                PaPrivateActivity privacy = open(page);
                String text = ((TextView) privacy.findViewById(R.id.private_info)).getText().toString();
                assertTrue(text.startsWith("首都人才隐私政策"));
                assertFalse(text.contains("人才网"));
            } else {
                // MobSDK has no policy to give here: once its fetch is done the page stays blank
                MobTechActivity mob = open(page);
                idleFor(3000);
                assertNull(shadowOf((WebView) mob.findViewById(R.id.mob_tech_pwv)).getLastLoadedUrl());
            }
            // back on the splash: the consent is asked again, nothing was decided
            launcher.pause().resume();
            assertFalse(prefs().getPrivateRead());
        }
    }

    @Test
    public void savedJobSeekerLoginOpensMainScreen() throws Exception {
        // Consent recorded beforehand, so the launch goes straight to routing without the dialog.
        prefs().setPrivateRead(true);
        loginPersonal();
        LauncherActivity launcher = open(launcherIntent());
        assertNull(dialog());
        idleFor(3000);
        Intent main = nextScreen();
        assertEquals(PaMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("flag", 0));
        assertEquals(0, main.getIntExtra("type", -1));
        // The cvMainId extra holds the four-letter text "null", not a missing value.
        assertEquals("null", main.getStringExtra("cvMainId"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void savedCompanyLoginFetchesCompanyInfoAndOpensCompanyMain() throws Exception {
        prefs().setPrivateRead(true);
        loginCompany();
        // The company is renamed on the server after the saved login. The saved company info can
        // only show the new name if the launch fetched it again.
        store().company("2001").addProperty("name", "云帆科技（新名）");
        open(launcherIntent());
        idleFor(3000);
        Intent main = nextScreen();
        assertEquals(CpMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("mFragmentPosition", 0));
        assertEquals(0, main.getIntExtra("mCTabFlag", -1));
        // the fresh /Company/CaMain answer was saved
        assertEquals("云帆科技（新名）", prefs().getCpMain().getCpMain().getName());
    }

    @Test
    public void companyRoutingFollowsCertificationAndMembership() throws Exception {
        prefs().setPrivateRead(true);
        // company 2005 waits for its payment certification (realName 2)
        loginCompany("3005");
        open(launcherIntent());
        idleFor(3000);
        Intent cert = nextScreen();
        assertEquals(MoneyCertActivity.class.getName(), cert.getComponent().getClassName());
        assertEquals(store().company("2005").get("name").getAsString(), cert.getStringExtra("companyName"));
        // The certification screen receives the company's name and mobile as extras.
        assertEquals("13900000006", cert.getStringExtra("mobile"));

        // no membership yet: the profile screens, by whether the address is filled
        loginCompany();
        // Membership type 0 with an address routes to the profile screen. Emptying the address
        // afterwards routes to the base info screen instead.
        store().company("2001").addProperty("memberType", 0);
        open(launcherIntent());
        idleFor(3000);
        assertEquals(CpUserInfoActivity.class.getName(), nextScreen().getComponent().getClassName());
        store().company("2001").addProperty("address", "");
        open(launcherIntent());
        idleFor(3000);
        assertEquals(CpBaseInfoActivity.class.getName(), nextScreen().getComponent().getClassName());

        // company side chosen, but no company login: the identity choice
        prefs().setCPToken("");
        open(launcherIntent());
        idleFor(3000);
        assertEquals(SelectIdentityActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void deepLinkJumpPicksTheStartPage() throws Exception {
        prefs().setPrivateRead(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zendaza51rc://launch?jump=2"));
        // Checks that the manifest's intent filter sends this URI to LauncherActivity. The
        // explicit class set next then lets open start it directly.
        assertEquals(LauncherActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());

        // jump=2 (company) without a company login
        open(link);
        idleFor(3000);
        assertEquals(SelectIdentityActivity.class.getName(), nextScreen().getComponent().getClassName());

        // jump=2 with a company login: the company main from the saved company info
        loginCompany();
        open(link);
        idleFor(3000);
        Intent cp = nextScreen();
        assertEquals(CpMainActivity.class.getName(), cp.getComponent().getClassName());
        assertEquals(1, cp.getIntExtra("mFragmentPosition", 0));

        // jump=1 (quick resume) with a job-seeker login, even though the company side was used last
        loginPersonal();
        // Login type "2" marks the company side as last used; jump=1 must still open the job
        // seeker's main screen.
        prefs().setLoginType("2");
        // Copies the link and swaps only its data, keeping the explicit class.
        open(new Intent(link).setData(Uri.parse("zendaza51rc://launch?jump=1")));
        idleFor(3000);
        Intent pa = nextScreen();
        assertEquals(PaMainActivity.class.getName(), pa.getComponent().getClassName());
        assertEquals(1, pa.getIntExtra("flag", 0));
    }

    @Test
    public void provinceInfoIsFetchedOnceAndTheNextLaunchImageCached() {
        ActivityController<LauncherActivity> first = Robolectric.buildActivity(LauncherActivity.class, launcherIntent()).setup();
        waitFor(() -> prefs().getProvinceInfo() != null && prefs().getProvinceInfo().contains("site10"), 5000);
        String cached = prefs().getProvinceInfo();
        // Only paused and stopped, not destroyed, before the second launch.
        first.pause().stop();
        // the site changes on the server; the next foreground entry keeps the cached info, and
        // with a province known the splash downloads the launch image for the launch after
        store().where("sites", s -> true).forEach(s -> s.addProperty("siteName", "改名后的分站"));
        Robolectric.buildActivity(LauncherActivity.class, launcherIntent()).setup();
        java.io.File launchImage = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "launch.jpg");
        // Waits for both the launch-image flag and a non-empty file in the app's files directory.
        waitFor(() -> prefs().getLaunchImage() && launchImage.length() > 0, 5000);
        assertEquals(cached, prefs().getProvinceInfo());
    }
}
