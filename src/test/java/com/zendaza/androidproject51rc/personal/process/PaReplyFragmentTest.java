/*
 * Robolectric tests for the subpages of the applications tab. openMain is called with flag 3 and a
 * type that picks the subpage: 1 for progress, 3 for invitations, 4 for the assessment and 6 for
 * favourites. Each test finds the child fragment by class through MainTabs.fragment and waits with
 * shown until a given text appears in it. It then clicks and checks toasts, dialogs, the next
 * started activity and the records in store(). Records are seeded or edited before loginPersonal,
 * because the pages load them when openMain creates them.
 */
package com.zendaza.androidproject51rc.personal.process;

import static com.zendaza.androidproject51rc.personal.process.MainTabs.dialog;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.fragment;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.openMain;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.str;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.personal.process.reply.ApplicationInvitationFragment;
import com.zendaza.androidproject51rc.personal.process.reply.ApplicationProgressFragment;
import com.zendaza.androidproject51rc.personal.process.reply.AssessmentSelfFragment;
import com.zendaza.androidproject51rc.personal.process.reply.AttemtionCPFragment;
import com.zendaza.androidproject51rc.personal.process.reply.AttentionMeFragment;
import com.zendaza.androidproject51rc.personal.process.reply.CollectionJobFragment;
import com.zendaza.androidproject51rc.personal.process.reply.ILoveFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The applications tab (PaReplyFragment, main tab 2) opened as pushes open it: PaMainActivity with
 * flag 3 and the push's type (see MainTabs.openMain for the crash guard).
 */
public class PaReplyFragmentTest extends AppTestBase {

    /**
     * Waits up to 5 s for a view carrying that text in the fragment's view, then looks it up again
     * to return it. requireView throws if the fragment has no view yet.
     */
    private static View shown(Fragment f, String text) {
        waitFor(() -> withText(f.requireView(), text) != null, 5000);
        return withText(f.requireView(), text);
    }

    @Test
    public void progressRemindsTheHr() throws Exception {
        loginPersonal();
        ApplicationProgressFragment progress = fragment(openMain(3, 1), ApplicationProgressFragment.class);
        shown(progress, "Android开发工程师");
        // A fresh application shows the not-yet-viewed state.
        assertNotNull(withText(progress.requireView(), "未查看"));

        shown(progress, "提醒企业答复").performClick();
        toast("已将您的心情传达给企业");
        // The reminder is stored as a non-empty remindDate on application 6001, and the button's
        // text then changes.
        assertFalse(str(store().findById("jobApplies", "6001"), "remindDate").isEmpty());
        shown(progress, "已提醒企业");
    }

    @Test
    public void progressDeletesAnApplication() throws Exception {
        loginPersonal();
        ApplicationProgressFragment progress = fragment(openMain(3, 1), ApplicationProgressFragment.class);
        shown(progress, "Android开发工程师");

        // A long press on the application row asks whether to delete it.
        progress.requireView().findViewById(R.id.application_progress_parent_ll).performLongClick();
        assertNotNull(withText(dialog(), "确定要删除吗？"));
        dialog().findViewById(R.id.layout_dialog_login_hint_register_btn).performClick();
        toast("删除成功");
        // Deleting marks the application with personDeleted "true" instead of removing the record,
        // and the list then falls back to its empty-state text.
        assertEquals("true", str(store().findById("jobApplies", "6001"), "personDeleted"));
        shown(progress, "投递简历让更多企业看到你的才华哦~");
        assertNull(withText(progress.requireView(), "Android开发工程师"));
    }

    @Test
    public void progressHeaderCountsNewsOnce() throws Exception {
        // the HR opened the application: one piece of news the seeker has not seen
        store().findById("jobApplies", "6001").addProperty("viewDate", "2025-06-03 08:00:00");
        loginPersonal();
        ApplicationProgressFragment progress = fragment(openMain(3, 1), ApplicationProgressFragment.class);
        shown(progress, "已查看");
        waitFor(() -> progress.requireView().findViewById(R.id.application_progress_num_tv) != null, 5000);
        // The one unseen view makes the header count 1, and showing it stores progressSeen "true"
        // so it is not counted again.
        assertEquals("1", ((TextView) progress.requireView().findViewById(R.id.application_progress_num_tv)).getText().toString());
        assertEquals("true", str(store().findById("jobApplies", "6001"), "progressSeen"));
        // After 3 s the header has been taken out of the view.
        idleFor(3000);
        assertNull(progress.requireView().findViewById(R.id.application_progress_num_parent_ll));
    }

    @Test
    public void consultantHelpsOnlyADayAfterTheApplication() throws Exception {
        // An application added now, less than 24 hours old, for job 4002 with the same company as
        // that job.
        JsonObject fresh = new JsonObject();
        fresh.addProperty("paMainId", PERSONAL_ID);
        fresh.addProperty("cvMainId", "5001");
        fresh.addProperty("jobId", "4002");
        fresh.addProperty("cpMainId", str(store().findById("jobs", "4002"), "cpMainId"));
        fresh.addProperty("reply", 0);
        fresh.addProperty("addDate", Store.now());
        store().save("jobApplies", fresh);
        loginPersonal();
        PaMainActivity main = openMain(3, 1);
        ApplicationProgressFragment progress = fragment(main, ApplicationProgressFragment.class);

        inRowOf(shown(progress, str(store().findById("jobs", "4002"), "name")), R.id.application_progress_report_iv).performClick();
        assertEquals("投递24小时后可请导师催答复，请耐心等待~", ShadowToast.getTextOfLatestToast());
        // A too-fresh application only toasts; no chat starts.
        assertNull(shadowOf(main).getNextStartedActivity());

        ((RecyclerView) progress.requireView().findViewById(R.id.application_progress_rv)).scrollToPosition(1);
        inRowOf(shown(progress, "Android开发工程师"), R.id.application_progress_report_iv).performClick();
        // The chat with the consultant opens asynchronously, so the test waits for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        Intent consultant = shadowOf(main).getNextStartedActivity();
        assertTrue(consultant.getBooleanExtra("isService", false));
        // The chat opened is the service chat 7402.
        assertEquals("7402", consultant.getStringExtra("chatId"));
    }

    /** The view with that id in the list row that shows text. */
    private static View inRowOf(View text, int id) {
        // Climbs from the text view through its parents until one contains the id. If none does,
        // the climb reaches a parent that is not a View, and the cast throws, or null, which then
        // throws.
        View v = text;
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    @Test
    public void invitationToApplyApplies() throws Exception {
        loginPersonal();
        ApplicationInvitationFragment invitations = fragment(openMain(3, 3), ApplicationInvitationFragment.class);
        View apply = shown(invitations, "申请职位");
        String job = str(store().findById("invitations", "7101"), "jobId");
        // Before the click the invited job has no application at all.
        assertTrue(store().where("jobApplies", a -> job.equals(str(a, "jobId"))).isEmpty());

        apply.performClick();
        shown(invitations, "已申请");
        // The first application found for the job must belong to the seeker.
        JsonObject stored = store().where("jobApplies", a -> job.equals(str(a, "jobId"))).get(0);
        assertEquals(PERSONAL_ID, str(stored, "paMainId"));
        assertEquals("您成功申请了1个职位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whoViewedMeListsTheCompanyAndOpensTheJob() throws Exception {
        loginPersonal();
        PaMainActivity main = openMain(3, 1);
        // The sixth tab of the page is the list of companies that viewed the seeker's resume.
        main.findViewById(R.id.pa_reply_tab_tv6).performClick();
        AttentionMeFragment viewers = fragment(main, AttentionMeFragment.class);
        // The job name shown comes from the job recorded in view log 7201.
        String job = str(store().findById("cvViewLogs", "7201"), "jobId");
        String jobName = str(store().findById("jobs", job), "name");
        shown(viewers, jobName);

        viewers.requireView().findViewById(R.id.attention_me_top_ll).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(job, detail.getStringExtra("JobId"));
    }

    @Test
    public void favouriteCompanyIsUnfollowed() throws Exception {
        loginPersonal();
        PaMainActivity main = openMain(3, 6);
        ILoveFragment love = fragment(main, ILoveFragment.class);
        AttemtionCPFragment companies = fragment(main, AttemtionCPFragment.class);
        String name = str(store().company("2002"), "name");
        shown(companies, name);

        // Manager mode shows the check boxes; ticking the company and applying opens the
        // confirmation.
        love.requireView().findViewById(R.id.i_love_manager_tv).performClick();
        companies.requireView().findViewById(R.id.attention_cp_check_iv).performClick();
        love.requireView().findViewById(R.id.i_love_select_apply_tv).performClick();
        assertNotNull(withText(dialog(), "您确定要取消该企业的关注么？"));
        // This dialog button carries out the unfollow, as the toast and the removed attention
        // record 7601 show.
        dialog().findViewById(R.id.layout_dialog_login_hint_cancel_tv).performClick();
        toast("已取消关注");
        assertNull(store().findById("attentions", "7601"));
        waitFor(() -> withText(companies.requireView(), name) == null, 5000);
    }

    @Test
    public void favouriteJobIsUncollected() throws Exception {
        loginPersonal();
        PaMainActivity main = openMain(3, 6);
        ILoveFragment love = fragment(main, ILoveFragment.class);
        CollectionJobFragment jobs = fragment(main, CollectionJobFragment.class);
        // Switches the favourites page to its collected-jobs list.
        love.requireView().findViewById(R.id.i_love_test2_tv).performClick();
        String name = str(store().findById("jobs", "4003"), "name");
        shown(jobs, name);

        love.requireView().findViewById(R.id.i_love_manager_tv).performClick();
        // Ticks the selection before applying the removal.
        love.requireView().findViewById(R.id.i_love_select_ll).performClick();
        love.requireView().findViewById(R.id.i_love_select_apply_tv).performClick();
        assertNotNull(withText(dialog(), "您确定要取消该职位的收藏么？"));
        dialog().findViewById(R.id.layout_dialog_login_hint_cancel_tv).performClick();
        // The removal is asynchronous, so the test waits for the record to go, then for the row to
        // disappear.
        waitFor(() -> store().findById("attentions", "7602") == null, 5000);
        waitFor(() -> withText(jobs.requireView(), name) == null, 5000);
    }

    @Test
    public void assessmentPageOffersATest() throws Exception {
        loginPersonal();
        PaMainActivity main = openMain(3, 4);
        AssessmentSelfFragment mine = fragment(main, AssessmentSelfFragment.class);
        // The assessment block is visible, and its test button only toasts its own label.
        assertEquals(View.VISIBLE, mine.requireView().findViewById(R.id.assessment_self_ll).getVisibility());
        mine.requireView().findViewById(R.id.assessment_self_test_tv).performClick();
        assertEquals("我要测评", ShadowToast.getTextOfLatestToast());
    }
}
