/*
 * Tests the job seeker's settings screens against the shared test store and shared preferences.
 * The feedback form writes one row to "paFeedbacks" tagged with the logged-in seeker's id, and an
 * empty form is refused with a toast while the screen stays open. The notice toggles persist and
 * reload in a fresh screen. The job apply pager loads the stored e-mail notice state, and the
 * about screen's WebView loads the site's about page. Logging in through genBLogin is needed only
 * where the server must know the seeker.
 */
package com.zendaza.androidproject51rc.activity;

import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.genBLogin;
import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.settings;
import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Gen B settings: feedback, notice settings, about. */
public class SettingsScreensTest extends AppTestBase {

    @Test
    public void feedbackIsStored() {
        // Logging in is what makes the stored feedback carry paMainId "1001", which the last
        // assertion checks.
        genBLogin();
        FeedBackActivity screen = build(FeedBackActivity.class, intent(FeedBackActivity.class));
        type(screen, R.id.et_feedback_content, "希望增加夜班职位筛选");
        type(screen, R.id.et_feedback_tel, "13800000001");
        type(screen, R.id.et_feedback_mail, "zhangsan@mail.example");
        click(screen, R.id.btn_feedback_send);
        // Waiting until the screen finishes means the send has completed, so both the toast and
        // the stored row can be checked.
        waitClosed(screen);
        assertEquals("谢谢您对我们的支持！", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = store().all("paFeedbacks");
        // Exactly one row proves a single click sends the feedback once.
        assertEquals(1, stored.size());
        assertEquals("希望增加夜班职位筛选", Store.str(stored.get(0), "content"));
        assertEquals("1001", Store.str(stored.get(0), "paMainId"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // No login is needed here because the empty-content check refuses the form before any
        // request is made.
        FeedBackActivity screen = build(FeedBackActivity.class, intent(FeedBackActivity.class));
        click(screen, R.id.btn_feedback_send);
        assertEquals("意见不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noticeSettingsAreKept() {
        NoticeSettingActivity screen = build(NoticeSettingActivity.class, intent(NoticeSettingActivity.class));
        // The default of true in getBoolean means the assertion only passes if the click actually
        // wrote false under this key.
        click(screen, R.id.notice_tglbtn_interviewnotice);
        assertFalse(settings().getBoolean("isInterviewNoticeOn", true));
        // A second instance reads the saved preferences. The apply-answer toggle staying checked
        // shows that only the clicked switch changed.
        NoticeSettingActivity again = build(NoticeSettingActivity.class, intent(NoticeSettingActivity.class));
        assertFalse(((android.widget.ToggleButton) again.findViewById(R.id.notice_tglbtn_interviewnotice)).isChecked());
        assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.notice_tglbtn_applyanswer)).isChecked());
    }

    /** The followed jobs' e-mail notice switch loads the stored state (UpdatePaMainByNotice keeps it). */
    @Test
    public void emailNoticeSwitchLoadsTheStoredState() {
        genBLogin();
        // The flag is set on the seeker's stored row as the string "true" before the screen asks
        // for it.
        store().personalUser(PERSONAL_ID).addProperty("isEmailNotice", "true");
        // Tab index 1 opens the followed jobs pane, where the e-mail switch lives.
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 1));
        android.view.View pager = screen.findViewById(R.id.vp_jobapply);
        // The test fails if GenBJobsTest.checkedBox finds no such box in the pager within 8000 ms.
        waitFor(() -> GenBJobsTest.checkedBox(pager, R.id.chk_attention_job_email) != null, 8000);
        // and the applied jobs' pane, whose list is asked for once the CVs are in: left on its way, it opened its loading dialog in the next test.
        // Its content turns visible when the job list has answered (the list's own count holds the footer from the start).
        android.view.View appliedPane = (android.view.View) screen.findViewById(R.id.lv_jobapplied).getParent().getParent();
        // The two getParent calls climb from the applied list to the pane whose visibility
        // changes.
        waitFor(() -> appliedPane.getVisibility() == android.view.View.VISIBLE, 8000);
    }

    @Test
    public void aboutShowsTheSitesPage() {
        AboutusActivity screen = build(AboutusActivity.class, intent(AboutusActivity.class));
        // Robolectric's WebView shadow records the last URL loaded. Passing it as the message
        // shows it if the check fails.
        String url = shadowOf((WebView) screen.findViewById(R.id.wv_aboutus)).getLastLoadedUrl();
        assertTrue(url, url.contains("/home/aboutus?strVersion="));
    }
}
