/*
 * Robolectric tests of the company's view of a seeded CV: replying to an application, downloading
 * the contact, inviting the seeker to apply, sending an interview notice with a remark, and
 * listing and judging interviews and invitations in CpInviteActivity. companyLoggedIn writes the
 * settings that a login would leave, so each test picks its company (2001 with the application, or
 * 2002 with the interview) without going through the login screen. openCv builds the CV screen for
 * CV 5001 and waits until the name has loaded. Assertions read the texts of rows bound by hand
 * through listRow, dialog and popup texts, toasts and the store's rows after each request.
 */
package com.zendaza.androidproject51rc.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInterviewMainActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInterviewRemarkEditActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInterviewSendActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInviteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A CV as the company sees it (gen C, cp/): the reply to an application, the contact download,
 * the invitation to apply, the interview notice with its remark; the interview and invitation
 * lists of CpInviteActivity with the interview's verdict; through the company SOAP stand-in on the
 * shared store (seed: CV 5001 of zhangsan applied to job 4001 of company 2001; company 2002 sent
 * interview 7001 to it).
 */
public class CpCvViewTest extends AppTestBase {

    /** The account as CpLoginActivity leaves its settings after a login. */
    private static void companyLoggedIn(int caMainId, int cpMainId) {
        // commit() writes at once, so the activities that are built next read these ids; CpCode is
        // the company id as a string.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("CaMainID", caMainId).putInt("CpMainID", cpMainId).putString("CpCode", String.valueOf(cpMainId))
                .putInt("CpMemberType", 2).commit();
    }

    private static CpCvViewActivity openCv(Intent intent) {
        // CvMainID is always 5001; the caller's intent may add JobID to pick the application.
        CpCvViewActivity cv = build(CpCvViewActivity.class, intent.putExtra("CvMainID", 5001));
        // The name appears once the CV has loaded, so later checks see a filled screen.
        waitFor(() -> "张三".equals(text(cv, R.id.tv_cpcvview_paname)), 5000);
        return cv;
    }

    /** The rows a list of CpInviteActivity holds. */
    private static int rows(View list) {
        RecyclerView rv = list.findViewById(R.id.rv_rv_main);
        // Gives 0 while the adapter is still unset, so a waitFor on it keeps polling instead of
        // throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Row position of a list of CpInviteActivity as its adapter binds it (the lists are support-library RecyclerViews). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View listRow(View list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_rv_main);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A new holder is bound for the position, so a row off screen or not yet laid out can
        // still be read; it is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A store row of these fields and values. */
    private static JsonObject row(String... fieldsAndValues) {
        JsonObject o = new JsonObject();
        // Arguments come in pairs, with names at even indices and values at odd ones, so row("a",
        // "1") gives {"a":"1"}; an odd count throws on the last name.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            o.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return o;
    }

    private static Dialog shownDialog() {
        // A dialog that was dismissed is still the latest one, so the showing check is needed too.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void repliesToApplication() {
        // Company 2001 owns job 4001, the job of the seeded application 6001.
        companyLoggedIn(3001, 2001);
        // the applied list opens the CV with the application's job
        CpCvViewActivity cv = openCv(intent(CpCvViewActivity.class).putExtra("JobID", 4001));
        // Opened with JobID 4001, the log names the application to that job.
        assertTrue(texts(cv.findViewById(R.id.ll_cpcvview_contactlogmain)).contains("应聘[Android开发工程师]"));

        click(cv, R.id.tv_cpcvview_replyyes);
        waitFor(() -> "已答复简历符合要求".equals(text(cv, R.id.tv_cpcvview_hasreplynotice)), 5000);
        // A reply of "yes" stores reply 1 on application 6001.
        assertEquals(1, store().findById("jobApplies", "6001").get("reply").getAsInt());
    }

    @Test
    public void repliesToTheApplicationOfTheJobOpenedNotTheNewest() {
        // the CV applied to another job of the company after 6001 (job 4001)
        JsonObject later = row("paMainId", "1001", "cvMainId", "5001", "jobId", "4002", "cpMainId", "2001",
                "caMainId", "3001", "addDate", "2025-06-03 10:00:00");
        // Added as a number because row() adds every value as a string.
        later.addProperty("reply", 0);
        store().save("jobApplies", later);
        companyLoggedIn(3001, 2001);
        CpCvViewActivity cv = openCv(intent(CpCvViewActivity.class).putExtra("JobID", 4001));
        String log = texts(cv.findViewById(R.id.ll_cpcvview_contactlogmain));
        assertTrue(log, log.contains("应聘[Android开发工程师]"));

        // A reply of "no" stores reply 2 on application 6001, the one for the opened job 4001, and
        // not on the newer application for 4002.
        click(cv, R.id.tv_cpcvview_replyno);
        waitFor(() -> store().findById("jobApplies", "6001").get("reply").getAsInt() == 2, 5000);
        assertEquals(0, later.get("reply").getAsInt());
    }

    /** A reason typed and then deleted is not sent: the popup asks for a reason. */
    @Test
    public void aReasonTypedAndDeletedIsNotSent() {
        companyLoggedIn(3001, 2001);
        CpCvViewActivity cv = openCv(intent(CpCvViewActivity.class).putExtra("JobID", 4001));
        click(cv, R.id.tv_cpcvview_replyno);
        // The reply is stored before the reason popup is used, so the check that follows concerns
        // only the reason.
        waitFor(() -> store().findById("jobApplies", "6001").get("reply").getAsInt() == 2, 5000);
        View reasons = shownPopup().getContentView();
        type(reasons, R.id.et_cpreplyno_reason, "不合适");
        // Typing an empty string clears the field, so the reason is empty when it is confirmed.
        type(reasons, R.id.et_cpreplyno_reason, "");
        reasons.findViewById(R.id.tv_cpreplyno_confirm).performClick();
        assertEquals("请选择一个原因！", ShadowToast.getTextOfLatestToast());
        // Gives any request 500 ms to reach the store before the check that no reason was saved.
        settle(500);
        assertFalse(store().findById("jobApplies", "6001").has("reason"));
    }

    /** A reply sent with 合适 on the CV, without the reply popup: the follow-up and the interview screen name the one replied to. */
    @Test
    public void aReplyWithoutThePopupNamesItsApplicant() {
        companyLoggedIn(3001, 2001);
        CpCvViewActivity cv = openCv(intent(CpCvViewActivity.class).putExtra("JobID", 4001));
        String name = text(cv, R.id.tv_cpcvview_paname);
        click(cv, R.id.tv_cpcvview_replyyes);
        // The wait ends only on the follow-up popup that has the notice view, not on any popup
        // that is showing.
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.tv_cpreplyok_notice) != null, 5000); // the follow-up
        View done = popup().getContentView();
        String notice = text(done, R.id.tv_cpreplyok_notice);
        // The emptiness check matters because notice.contains("") is always true, so an empty name
        // would pass without it.
        assertTrue(notice, !name.isEmpty() && notice.contains(name));
        done.findViewById(R.id.tv_cpreplyok_interview).performClick();
        Intent interview = nextScreen(CpInterviewSendActivity.class);
        // The follow-up passes the replied applicant's name and CV id on to the interview notice
        // screen.
        assertEquals(name, interview.getStringExtra("PaName"));
        assertEquals(5001, interview.getIntExtra("CvMainID", 0));
    }

    @Test
    public void theLastViewShownIsTheNewest() {
        // An older view log is seeded, so the newest view has to win over it.
        store().save("cvViewLogs", row("cpMainId", "2001", "caMainId", "3001", "cvMainId", "5001", "paMainId", "1001",
                "jobId", "4001", "addDate", "2025-06-01 09:00:00"));
        companyLoggedIn(3001, 2001);
        openCv(intent(CpCvViewActivity.class).putExtra("JobID", 4001));
        // Opening the CV a second time shows the view logged by the first opening, which happened
        // today.
        CpCvViewActivity again = openCv(intent(CpCvViewActivity.class).putExtra("JobID", 4001));
        String log = texts(again.findViewById(R.id.ll_cpcvview_contactlogmain));
        assertTrue(log, log.contains("上次浏览：" + java.time.LocalDate.now()));
    }

    @Test
    public void showsTheCareerStatusAsGenCNamesItsId() {
        // as gen C's pickers leave it: id 4 = 应届毕业生
        store().personalUser("1001").addProperty("dcCareerStatus", "4");
        companyLoggedIn(3001, 2001);
        CpCvViewActivity cv = openCv(intent(CpCvViewActivity.class));
        assertEquals("应届毕业生", text(cv, R.id.tv_cpcvview_careerstatus));
    }

    @Test
    public void downloadsContact() {
        // Company 2002 has not downloaded this CV yet, so the button offers the contact.
        companyLoggedIn(3002, 2002);
        CpCvViewActivity cv = openCv(intent(CpCvViewActivity.class));
        assertEquals("查看联系方式", text(cv, R.id.tv_cpcvview_applyvipbtn));

        click(cv, R.id.tv_cpcvview_applyvipbtn);
        // The confirm dialog shows the remaining quota of 5 before the download.
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("您还剩5份"));
        tapInDialog("确认");
        waitFor(() -> text(cv, R.id.tv_cpcvview_mobile2).startsWith("13800000001"), 5000);
        // One download takes the company's quota from 5 to 4.
        assertEquals(4, store().findById("cvQuotas", "2002").get("remainDownloadQuota").getAsInt());
    }

    @Test
    public void invitesToApplyAndListsTheInvitation() {
        companyLoggedIn(3001, 2001);
        CpCvViewActivity cv = openCv(intent(CpCvViewActivity.class));
        // the company's jobs load beside the CV; the picker offers them
        waitFor(() -> {
            // The click is repeated until the picker shows, because it opens only once the
            // company's jobs have loaded beside the CV.
            click(cv, R.id.tv_cpcvview_bottombar_invite);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 5000);
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
        toast("发送应聘邀请成功！");
        // Exactly one invitation from company 2001, addressed to seeker 1001.
        List<JsonObject> sent = store().where("invitations", i -> "2001".equals(i.get("cpMainId").getAsString()));
        assertEquals(1, sent.size());
        assertEquals("1001", sent.get(0).get("paMainId").getAsString());

        CpInviteActivity invite = build(CpInviteActivity.class, intent(CpInviteActivity.class));
        // The title tap selects the invitation list, and the test then reads that list.
        click(invite, R.id.tv_cpinvite_cpinvite);
        View list = CpInviteActivity.getInviteLayout(invite);
        waitFor(() -> rows(list) > 0, 5000);
        assertTrue(texts(listRow(list, 0)).contains("张三"));

        // The row is bound a second time only to reach its delete button; after confirming, the
        // test polls until the store holds no invitation from 2001.
        listRow(list, 0).findViewById(R.id.tv_cpinviteinviteitem_del).performClick();
        tapInDialog("是");
        waitFor(() -> store().where("invitations", i -> "2001".equals(i.get("cpMainId").getAsString())).isEmpty(), 5000);
    }

    @Test
    public void sendsInterviewWithRemark() {
        companyLoggedIn(3001, 2001);
        // Built directly with the extras that the CV screen passes: the CV id and the seeker's
        // name.
        CpInterviewSendActivity send = build(CpInterviewSendActivity.class, intent(CpInterviewSendActivity.class)
                .putExtra("CvMainID", 5001).putExtra("PaName", "张三"));
        waitFor(() -> !text(send, R.id.tv_cpinterviewsend_job).isEmpty(), 5000);

        click(send, R.id.rl_cpinterviewsend_remark);
        Intent edit = nextScreen(CpInterviewRemarkEditActivity.class);
        CpInterviewRemarkEditActivity remark = open(edit);
        type(remark, R.id.et_cpinterviewremarkedit_main, "请带上作品集");
        click(remark, R.id.tv_cpinterviewremarkedit_save);
        // The editor's result is handed back by hand, because Robolectric does not return it
        // between activities.
        shadowOf(send).receiveResult(edit, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals("请带上作品集", text(send, R.id.tv_cpinterviewsend_remark));

        type(send, R.id.et_cpinterviewsend_date, "2030-07-01 09:00");
        type(send, R.id.et_cpinterviewsend_address, "济南市历下区经十路10000号");
        type(send, R.id.et_cpinterviewsend_linkman, "王经理");
        type(send, R.id.et_cpinterviewsend_tel, "0531-88880001");
        click(send, R.id.tv_cpinterviewsend_send);
        // The success dialog names the seeker once the notice is sent.
        waitFor(() -> ((TextView) shownDialog().findViewById(R.id.tv_cpinterviewsendsuccess_notice)).getText().toString().contains("张三"), 5000);

        // stored for the job seeker's interview list
        List<JsonObject> sent = store().where("interviews", i -> "2001".equals(i.get("cpMainId").getAsString()));
        assertEquals(1, sent.size());
        assertEquals("1001", sent.get(0).get("paMainId").getAsString());
        // The remark typed in the editor reaches the stored interview unchanged.
        assertEquals("请带上作品集", sent.get(0).get("remark").getAsString());
    }

    @Test
    public void interviewListAndVerdict() {
        companyLoggedIn(3002, 2002);
        CpInviteActivity invite = build(CpInviteActivity.class, intent(CpInviteActivity.class));
        // The interview list is read without a tab tap.
        View list = CpInviteActivity.getInterviewLayout(invite);
        waitFor(() -> rows(list) > 0, 5000);
        assertTrue(texts(listRow(list, 0)).contains("张三"));

        listRow(list, 0).findViewById(R.id.ll_cpinviteinterviewitem_main).performClick();
        Intent detail = nextScreen(CpInterviewMainActivity.class);
        // The row passes the seeded interview id, 7001, to the detail screen.
        assertEquals(7001, detail.getIntExtra("InterviewID", 0));
        CpInterviewMainActivity main = open(detail);
        waitFor(() -> "张三".equals(text(main, R.id.tv_cpinterviewmain_cvname)), 5000);

        // Passing the candidate, once confirmed, shows a status that starts with 录用 and stores
        // result true on interview 7001.
        click(main, R.id.btn_cpinterviewmain_pass);
        tapInDialog("是");
        waitFor(() -> text(main, R.id.tv_cpinterviewmain_replystatus).startsWith("录用"), 5000);
        assertEquals("true", store().findById("interviews", "7001").get("result").getAsString());
    }
}
