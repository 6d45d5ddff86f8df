/*
 * Tests the CV detail screen against seeded store data. A company logged in through loginCompany
 * opens the detail with an intent carrying the job id, the CV's second id and the list type
 * mCvType. open then waits until both the data layout and the bottom action bar are visible. Most
 * tests start from seeded application 6001 with type 0; openRecommended deletes that application
 * and uses type 1, so the CV has no link to the company. Each test acts through taps, pickers,
 * popups and dialogs, then checks the screen and the store records it touches: jobApplies reply
 * values, cvDownloads, cvQuotas, cvFavorites, invitations, cvShareTickets and cvAttachments.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;
import com.zendaza.androidproject51rc.company.page.messages.CpMessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.Store;

/** The CV detail (CvDetailActivity) as the CV lists open it: jobId, cvSecondId and the list as mCvType. */
public class CvDetailActivityTest extends CpUserSteps {

    /** The seeded application 6001: 张三's CV 5001 applied to job 4001, not replied yet. */
    private CvDetailActivity open(String jobId, int cvType) throws Exception {
        // Login comes first, so the screen's requests run as the company.
        loginCompany();
        CvDetailActivity d = open(intent(CvDetailActivity.class).putExtra("jobId", jobId)
                .putExtra("cvSecondId", "5001").putExtra("mCvType", cvType));
        // Both views must be visible; waiting on only one could let a test act before the other
        // part has loaded.
        waitFor(() -> d.findViewById(R.id.cv_detail_has_data_rl).getVisibility() == View.VISIBLE
                && d.findViewById(R.id.cv_detail_bottom_parent_ll).getVisibility() == View.VISIBLE, 5000);
        settle(0); // the job lists of its pickers too
        return d;
    }

    /** The CV as the recommended list opens it: no application, so nothing is the company's yet. */
    private CvDetailActivity openRecommended() throws Exception {
        // Without application 6001 the screen shows the download and invite actions instead of the
        // reply actions.
        store().delete("jobApplies", "6001");
        return open("4001", 1);
    }

    private static JsonObject application() {
        // Looked up again on each call, so assertions read the values the store holds at that
        // moment.
        return store().findById("jobApplies", "6001");
    }

    @Test
    public void cvWithItsRemarksTab() throws Exception {
        CvDetailActivity d = open("4001", 0);
        assertEquals("张三", text(d, R.id.cv_detail_name_tv));
        assertEquals("待答复", text(d, R.id.cv_detail_status_tv));
        // The work-history heading and its entry are found together on consecutive lines of the
        // screen's text.
        assertTrue(texts(d.getWindow().getDecorView()).contains("工作经历\nAndroid开发"));
        // opening the application marks it viewed
        assertFalse(Store.str(application(), "viewDate").isEmpty());

        click(d.getWindow().getDecorView(), R.id.cv_detail_ll2);
        tap(d, R.id.cv_detail_bz_top_submit_tv);
        // An empty remark is refused before anything is sent.
        assertEquals("请填写备注内容", ShadowToast.getTextOfLatestToast());
        tap(d, R.id.cv_detail_bz_top_help_tv);
        // The help button offers preset remarks in a wheel picker, and choosing one fills the
        // remark box.
        pick(R.id.area_province_wv, "通过了我的面试，建议发offer。");
        tapInPopup(R.id.area_confirm_tv);
        assertEquals("通过了我的面试，建议发offer。", text(d, R.id.cv_detail_bz_top_et));
        tap(d, R.id.cv_detail_bz_top_submit_tv);
        toast("提交成功");
        ListView remarks = d.findViewById(R.id.cv_detail_bz_lv);
        // The list refreshes after the submit, so the test waits for one row; the store holds the
        // same text.
        waitFor(() -> remarks.getAdapter().getCount() == 1, 5000);
        assertEquals("通过了我的面试，建议发offer。", Store.str(store().all("cvRemarks").get(0), "remark"));
    }

    @Test
    public void aCvTurnedSidewaysKeepsItsTabsAndItsReply() throws Exception {
        loginCompany();
        // Built through a controller so the same screen can go through a configuration change.
        ActivityController<CvDetailActivity> screen = Robolectric.buildActivity(CvDetailActivity.class, intent(CvDetailActivity.class)
                .putExtra("jobId", "4001").putExtra("cvSecondId", "5001").putExtra("mCvType", 0)).setup();
        settle();
        click(screen.get().getWindow().getDecorView(), R.id.cv_detail_ll3); // the records tab: all three tabs built
        settle();
        idleFor(200); // the remarks box has taken the focus
        // The landscape qualifier applies to the configuration the change below recreates the
        // screen with.
        RuntimeEnvironment.setQualifiers("+land");
        CvDetailActivity d = screen.configurationChange().visible().get();
        // Back on the first tab, the CV text must reappear and the reply actions must still work
        // after recreation.
        click(d.getWindow().getDecorView(), R.id.cv_detail_ll1);
        waitFor(() -> texts(d.getWindow().getDecorView()).contains("工作经历\nAndroid开发"), 5000);
        tap(d, R.id.cv_detail_unreply_parent_heshi_tv);
        toast("简历已标记为【合适】，获得3积分");
        // After the 合适 reply the status label turns to 符合要求.
        waitFor(() -> "符合要求".equals(text(d, R.id.cv_detail_status_tv)), 5000);
    }

    @Test
    public void showsTheCvAsItsSeekerSavedIt() throws Exception {
        CvDetailActivity d = open("4001", 0);
        // born 1996-05: this year's age; the ids named by the app's dictionary, as the seeker's resume shows them
        assertEquals((LocalDate.now().getYear() - 1996) + "岁 | 本科 | 济南市 | 3-5年", text(d, R.id.cv_detail_info_tv));
        assertEquals("20000元以上", text(d, R.id.cv_detail_info_salary_tv));
        assertEquals("全职", text(d, R.id.cv_detail_info_worktype_tv));
        assertEquals("计算机软件", text(d, R.id.cv_detail_info_industry_tv));
        assertEquals("济南市历下区 泉城广场", text(d, R.id.cv_detail_info_liveplace_tv));
    }

    @Test
    public void showsTheEmployTypeAndTagsAsTheSeekerSavedThem() throws Exception {
        JsonObject cv = store().findById("cvs", "5001");
        cv.addProperty("employType", "3"); // the fields the seeker's resume save stores
        cv.addProperty("cvTags", "Java");
        CvDetailActivity d = open("4001", 0);
        // With employType 3 the work type reads 兼职 instead of the seeded 全职.
        assertEquals("兼职", text(d, R.id.cv_detail_info_worktype_tv));
        // The tag row shows up later than the basic info, hence the wait.
        waitFor(() -> d.findViewById(R.id.cv_detail_info_ability_tag_parent_ll).isShown(), 5000);
        assertTrue(texts(d.findViewById(R.id.cv_detail_info_ability_tag_parent_ll)).contains("Java"));
    }

    @Test
    public void replySuitableThenRecordAndPhone() throws Exception {
        CvDetailActivity d = open("4001", 0);
        // The contact number is visible because the company holds the application.
        assertEquals("13800000001", text(d, R.id.cv_detail_contact_mobile_tv));
        tap(d, R.id.cv_detail_unreply_parent_heshi_tv);
        toast("简历已标记为【合适】，获得3积分");
        waitFor(() -> "符合要求".equals(text(d, R.id.cv_detail_status_tv)), 5000);
        // A reply value of 1 records the 合适 answer.
        assertEquals(1, Store.num(application(), "reply", 0));

        // After the reply, this action's label becomes 电话沟通; waiting for it avoids tapping the old
        // action.
        waitFor(() -> "电话沟通".equals(text(d, R.id.cv_detail_other_phone_tv)), 5000);
        tap(d, R.id.cv_detail_other_phone_tv);
        Intent dial = startedNow();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the contact number as a tel URI, so the number is not dialled
        // directly.
        assertEquals("tel:13800000001", dial.getDataString());

        // the record tab, opened again, lists the reply
        CvDetailActivity again = open("4001", 0);
        click(again.getWindow().getDecorView(), R.id.cv_detail_ll3);
        ListView records = again.findViewById(R.id.cv_detail_records_lv);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1, 5000);
        // The single record row begins with the reply header and the 合适 label, followed by an open
        // bracket.
        assertTrue(texts(records.getAdapter().getView(0, null, records)).startsWith("答复简历：\n合适（"));
    }

    @Test
    public void reserveWithAReason() throws Exception {
        CvDetailActivity d = open("4001", 0);
        // Reserving asks for a reason from a picker before anything is sent.
        tap(d, R.id.cv_detail_unreply_parent_chubei_tv);
        pick(R.id.area_province_wv, "薪资要求过高");
        tapInPopup(R.id.area_confirm_tv);
        toast("简历已标记为【储备】，获得3积分");
        waitFor(() -> "储备".equals(text(d, R.id.cv_detail_status_tv)), 5000);
        // Once reserved, the other action offers changing the mark to 合适.
        assertEquals("改为合适", text(d, R.id.cv_detail_other_chubei_tv));
        // A reply value of 2 is the reserve answer, stored with the chosen reason.
        assertEquals(2, Store.num(application(), "reply", 0));
        assertEquals("薪资要求过高", Store.str(application(), "reason"));
    }

    @Test
    public void downloadAgainstTheQuota() throws Exception {
        CvDetailActivity d = openRecommended();
        assertEquals("下载简历", text(d, R.id.cv_detail_other_phone_tv));
        tap(d, R.id.cv_detail_other_phone_tv);
        // The dialog states that one download costs one of the ten remaining.
        assertTrue(dialogText().contains("下载该简历将消耗1个简历下载数，您当前剩余10个，确定下载么？"));
        tapInDialog("确定");
        // The picker chooses the job the download is for; this title is job 4002 in the seeded
        // data.
        pick(R.id.area_province_wv, "Java后端开发工程师");
        tapInPopup(R.id.area_confirm_tv);
        // After the download, the status reads 待处理 and the contact number becomes visible.
        waitFor(() -> "待处理".equals(text(d, R.id.cv_detail_status_tv)), 5000);
        assertEquals("13800000001", text(d, R.id.cv_detail_contact_mobile_tv));
        // The always-true filter takes the first download record, the only one created.
        JsonObject download = store().where("cvDownloads", r -> true).get(0);
        assertEquals("4002", Store.str(download, "jobId"));
        // The company's quota drops from 10 to 9.
        assertEquals(9, Store.num(store().findById("cvQuotas", "2001"), "remainDownloadQuota", -1));
    }

    @Test
    public void downloadedCvMarkedSuitableAgain() throws Exception {
        store().delete("jobApplies", "6001"); // 张三 has not applied: the company downloaded his CV for job 4002
        JsonObject download = new JsonObject();
        // Builds a download that ties company 2001, the CV and job 4002, marked valid until a far
        // end date.
        for (String[] f : new String[][] {{"cpMainId", "2001"}, {"cvMainId", "5001"}, {"jobId", "4002"}, {"state", "true"}, {"endDate", "2099-01-01 00:00:00"}}) {
            download.addProperty(f[0], f[1]);
        }
        store().save("cvDownloads", download);
        // Type 2 with job 4002 opens the CV the way a downloaded list would.
        CvDetailActivity d = open("4002", 2);
        download.addProperty("state", "false"); // meanwhile a colleague marks it 不合适
        // On a downloaded CV this action asks to mark the CV as 合适.
        tap(d, R.id.cv_detail_other_chubei_tv);
        assertTrue(dialogText().contains("确定要将该简历标记为合适么？"));
        tapInDialog("确定");
        toast("简历已标记为【合适】");
        // The stored state is back to true even though it changed after the screen loaded, so the
        // mark is sent rather than taken from what the screen showed.
        assertEquals("true", Store.str(download, "state"));
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        CvDetailActivity d = open("4001", 0);
        tap(d, R.id.cv_detail_collect_iv);
        // Favouriting asks which job to file the CV under; the stored favourite carries job 4001.
        pick(R.id.area_province_wv, "Android开发工程师");
        tapInPopup(R.id.area_confirm_tv);
        // The getter turns true only once the favourite is confirmed.
        waitFor(d::getMCurrentIsCollected, 5000);
        assertEquals("4001", Store.str(store().all("cvFavorites").get(0), "jobId"));

        // shown again later, a tap takes it back
        CvDetailActivity again = open("4001", 0);
        tap(again, R.id.cv_detail_collect_iv);
        toast("取消收藏");
        // The single favourite is removed, not just hidden.
        assertTrue(store().all("cvFavorites").isEmpty());
    }

    @Test
    public void inviteToApplyOnceForAJob() throws Exception {
        CvDetailActivity d = openRecommended();
        assertEquals("应聘邀请", text(d, R.id.cv_detail_other_interview_tv));
        tap(d, R.id.cv_detail_other_interview_tv);
        // The invite popup names the seeker and explains that they receive the invitation.
        assertTrue(texts(shownPopup().getContentView()).contains("邀请【张三】应聘您的职位，对方将收到您的邀请"));
        pick(R.id.area_province_wv, "测试工程师");
        tapInPopup(R.id.area_confirm_tv);
        toast("发送成功");
        // Filtered by company 2001, so seeded invitations from other companies are not counted.
        JsonObject invitation = store().where("invitations", i -> "2001".equals(Store.str(i, "cpMainId"))).get(0);
        assertEquals("4003", Store.str(invitation, "jobId"));

        // the same job again: refused
        tap(d, R.id.cv_detail_other_interview_tv);
        pick(R.id.area_province_wv, "测试工程师");
        tapInPopup(R.id.area_confirm_tv);
        // A second invitation for the same job is refused in a dialog, and the store still holds
        // only one.
        waitFor(() -> dialogText().contains("您已邀请过该求职者应聘此职位"), 5000);
        assertEquals(1, store().where("invitations", i -> "2001".equals(Store.str(i, "cpMainId"))).size());
    }

    @Test
    public void chatAfterMarkingTheApplication() throws Exception {
        CvDetailActivity d = open("4001", 0);
        tap(d, R.id.cv_detail_unreply_parent_chat_tv);
        // Chatting requires the application to be marked first; the dialog offers to mark it as
        // suitable.
        waitFor(() -> dialogText().contains("标记即可开启聊天权限，还可获得3积分~"), 5000);
        tapInDialog("标为合适");
        Intent chat = nextScreen(CpMessageDetailActivity.class);
        // chatId arrives as 0, so the conversation has to find the existing chat by the CV id.
        assertEquals("0", chat.getStringExtra("chatId"));
        assertEquals("5001", chat.getStringExtra("cvMainSecondId"));
        assertEquals(1, Store.num(application(), "reply", 0));
        // the conversation finds the existing chat with 张三
        CpMessageDetailActivity c = open(chat);
        // The existing chat's two messages are shown.
        waitFor(() -> rows(c.getWindow().getDecorView(), R.id.cp_message_chat_rv) == 2, 5000);
    }

    @Test
    public void shareLinkWeChatAndEmail() throws Exception {
        CvDetailActivity d = open("4001", 0);
        tap(d, R.id.cv_detail_share_iv);
        View share = shownPopup().getContentView();
        click(share, R.id.cv_popup_share_copy_tv);
        toast("已复制");
        String ticket = Store.str(store().all("cvShareTickets").get(0), "ticket");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the ticket the store created, held as a URI item on the
        // clipboard.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getUri().toString().endsWith("/company/resume/cvview/?ticket=" + ticket));

        click(share, R.id.cv_popup_share_wechat_tv);
        // Sharing to WeChat stops at a toast because the client is missing.
        assertEquals("您当前尚未安装微信客户端", ShadowToast.getTextOfLatestToast());

        click(share, R.id.cv_popup_share_email_tv);
        ShareToEmailActivity email = startedScreen(ShareToEmailActivity.class);
        // The e-mail share screen first loads the job title.
        waitFor(() -> "Android开发工程师".equals(text(email, R.id.share_to_job_tv)), 5000);
        tap(email, R.id.share_to_email_send_tv);
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        type(email, R.id.share_to_email_et, "boss@yunfan");
        tap(email, R.id.share_to_email_send_tv);
        // An empty address and then a malformed one are each refused with their own toast.
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        type(email, R.id.share_to_email_et, "boss@yunfan.example");
        tap(email, R.id.share_to_email_send_tv);
        assertEquals("调用接口-发送成功", ShadowToast.getTextOfLatestToast());
        // A successful send finishes the share screen.
        assertTrue(email.isFinishing());
    }

    @Test
    public void attachmentDownloadNeedsTheStoragePermission() throws Exception {
        JsonObject file = new JsonObject(); // 张三's attached resume
        file.addProperty("cvMainID", "5001");
        file.addProperty("fileName", "张三简历.pdf");
        file.addProperty("fileUrl", "/img/cv_5001_attachment.pdf");
        store().save("cvAttachments", file);
        CvDetailActivity d = open("4001", 0);
        // The attachment row shows only because the CV now has an attachment record.
        waitFor(() -> d.findViewById(R.id.cv_detail_work_fujian_parent_ll).getVisibility() == View.VISIBLE, 5000);
        assertEquals("张三简历.pdf", text(d, R.id.item_cv_detail_fujian_tv));

        tap(d, R.id.item_cv_detail_fujian_iv);
        // Without storage permission, the tap shows a refusal dialog instead of downloading.
        waitFor(() -> dialogText().contains("您未开通存储权限，无法进行下载"), 5000);
        dialog().dismiss();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        idleFor(2500); // the permission request answers once per 2 s
        tap(d, R.id.item_cv_detail_fujian_iv);
        waitFor(() -> dialogText().contains("确定要下载文件：张三简历.pdf 么？"), 5000);
        tapInDialog("立即下载");
        waitFor(() -> dialogText().contains("下载完成，打开文件"), 5000);
        // The file is saved under a folder named by the Base64 of the CV id, inside the app's
        // pictures directory.
        java.io.File saved = new java.io.File(d.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "qlrcFile/"
                + java.util.Base64.getEncoder().encodeToString("5001".getBytes()) + "/张三简历.pdf");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void downloadQuotaZero() throws Exception {
        // The quota is zeroed before opening, so the screen reads the empty quota on load.
        store().findById("cvQuotas", "2001").addProperty("remainDownloadQuota", 0);
        CvDetailActivity d = openRecommended();
        tap(d, R.id.cv_detail_unreply_parent_chat_tv);
        // Chatting on an unlinked CV needs a download first; with no quota left, the dialog points
        // to buying more.
        waitFor(() -> dialogText().contains("您的下载数剩余0个"), 5000);
        assertTrue(dialogText().contains("联系管理员购买简历下载数"));
        tapInDialog("好的");
        // Nothing is started and no download record is created.
        assertNull(startedNow());
        assertTrue(store().all("cvDownloads").isEmpty());
    }

    @Test
    public void uncertifiedCompanySeesNoContact() throws Exception {
        // 赵店长 of 烟台鲁味 (not certified) opens the CV it invited (its invitation list's extras)
        loginCompany("3003");
        // Type 5 with job 4009 opens the CV the way that company's invitation list would.
        CvDetailActivity d = open(intent(CvDetailActivity.class).putExtra("jobId", "4009")
                .putExtra("cvSecondId", "5001").putExtra("mCvType", 5));
        waitFor(() -> "去认证".equals(text(d, R.id.cv_detail_open_vip_tv)), 5000);
        assertEquals("认证即可查看开放式简历联系方式，好简历不等人，赶紧认证吧~", text(d, R.id.cv_detail_open_notes_tv));
        // The contact block stays hidden while the company is uncertified.
        assertEquals(View.GONE, d.findViewById(R.id.cv_detail_contact_ll).getVisibility());
        tap(d, R.id.cv_detail_open_vip_tv);
        // the certification notes come first (not read yet)
        nextScreen(com.zendaza.androidproject51rc.company.page.cert.CpCertNotesActivity.class);
    }
}
