package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;

/** The company main screen (CpMainActivity): tabs, tab extras, unread badge, guide, update check. */
public class CpMainActivityTest extends CpPageTestBase {

    /** The tab shown in cp_main_fl (the jobs tab's pages sit in the same fragment manager). */
    private static Fragment current(CpMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.cp_main_fl && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** A push opens the launcher with cpFlag 3 / cpType 1: the message tab on its interview page; then each tab bar item. */
    @Test
    public void tabExtrasAndTheFiveTabs() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(3, 1);
        assertTrue(current(main) instanceof CpMessageFragment);
        waitFor(() -> ((ViewPager) main.findViewById(R.id.cp_message_vp)).getCurrentItem() == 1, 2000);

        int[] tabs = {R.id.cp_main_cv_manager_rl, R.id.cp_main_cv_search_rl, R.id.cp_main_jobs_rl, R.id.cp_main_mine_rl, R.id.cp_main_message_rl};
        Class<?>[] shows = {CvManagerFragment.class, CvSearchFragment.class, CpJobsFragment.class, CpMineFragment.class, CpMessageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            idleFor(600); // taps on two tabs within 500 ms count as a double tap (a refresh of the new tab)
            click(main, tabs[i]);
            idleFor(100);
            assertEquals(shows[i], current(main).getClass());
        }
        // back on the message tab from another tab, it opens on its first page (TabPosition 0)
        assertEquals(0, ((ViewPager) main.findViewById(R.id.cp_message_vp)).getCurrentItem());
        assertEquals(main.getColor(R.color.text_blue), ((android.widget.TextView) main.findViewById(R.id.cp_main_message_tv)).getCurrentTextColor());
    }

    /** The unread badge: CPBASEINFO at start, then every 10 s while the app is in front. */
    @Test
    public void unreadBadgeFollowsThePolledUnreadCount() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(1, 0);
        waitFor(() -> SharePreferenceManager.getInstance().getCpMain().getUserInfo() != null, 3000);
        assertFalse(shown(main, R.id.cp_main_message_unread_tv));

        // a job seeker writes in the company's chat 7401
        JsonObject msg = new JsonObject();
        msg.addProperty("chatId", "7401");
        msg.addProperty("userType", 1);
        msg.addProperty("message", "您好，我想了解一下这个职位");
        msg.addProperty("isViewed", false);
        msg.addProperty("addDate", "2025-06-02 10:00:00");
        store().save("chatMessages", msg);
        // the poll is a real timer (10 s)
        waitFor(() -> shown(main, R.id.cp_main_message_unread_tv), 15000);
        assertEquals("1", text(main, R.id.cp_main_message_unread_tv));
    }

    /** The four-step guide over a first start; closing it is remembered. */
    @Test
    public void guideOverlayStepsAndIsRememberedSeen() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(1, 0);
        int[] steps = {R.id.cp_main_yindao_rl1, R.id.cp_main_yindao_rl2, R.id.cp_main_yindao_rl3, R.id.cp_main_yindao_rl4};
        int[] next = {R.id.cp_main_page_next_tv1, R.id.cp_main_page_next_tv2, R.id.cp_main_page_next_tv3, R.id.cp_main_page_next_tv4};
        assertTrue(shown(main, R.id.cp_main_yindao_parent_rl));
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, shown(main, steps[j]));
            }
            click(main, next[i]);
        }
        assertFalse(shown(main, R.id.cp_main_yindao_parent_rl));
        assertTrue(SharePreferenceManager.getInstance().getCPYinDao());

        CpMainActivity again = (CpMainActivity) open(new Intent(main, CpMainActivity.class));
        assertFalse(shown(again, R.id.cp_main_yindao_parent_rl));
    }

    /** A newer version on the server: the update dialog, then (off Wi-Fi) the data warning, then the download page. */
    @Test
    public void updateCheckOffersTheNewVersion() throws Exception {
        JsonObject v = new JsonObject();
        v.addProperty("version", "9.0.0");
        v.addProperty("versionCode", 200);
        v.addProperty("isMust", false);
        v.addProperty("description", "1. 新增智能刷新");
        v.addProperty("downloadURL", "/download/app-9.0.0.apk");
        store().save("versions", v);
        loginCompany();
        CpMainActivity main = openCompanyMain(1, 0);
        waitFor(() -> dialogText().contains("新增智能刷新"), 3000);
        tapInDialog("立即更新");
        assertTrue(dialogText().contains("更新操作耗费流量较多"));
        tapInDialog("更新");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/download/app-9.0.0.apk"));
        assertTrue(main.isFinishing());
    }
}
