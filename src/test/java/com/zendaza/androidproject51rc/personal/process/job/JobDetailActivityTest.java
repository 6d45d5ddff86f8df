/*
 * Tests the job detail screen in seeker mode (mSource 1) and company mode (mSource 2). They cover
 * collecting, applying, the success screen, HR contact limits, sharing, the map, the place line,
 * and the company's refresh and republish actions. The helper detail opens the screen with the
 * given mode and waits for its content. The helper collected reads job collections back from the
 * store. The helper anotherResume adds a second resume, so applying offers a chooser. Store rows
 * written before or while a screen is open are what the screen's requests answer with, which is
 * how the tests stage earlier applies, quotas and contact views.
 */
package com.zendaza.androidproject51rc.personal.process.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.JobsTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job detail: the seeker's view and its actions, and a company's view of its own job. */
public class JobDetailActivityTest extends JobsTestBase {

    /** As the seeker's lists open it (mSource 1, JobId), or the company's job list (mSource 2, id, JobId). */
    static JobDetailActivity detail(int source, String jobId) {
        // JobId and id both carry the job id, so the same helper serves both modes.
        JobDetailActivity a = open(JobDetailActivity.class, intent(JobDetailActivity.class)
                .putExtra("mSource", source).putExtra("JobId", jobId).putExtra("id", jobId));
        // The scroll view turns visible only once the job has loaded, so callers can read its
        // fields right away.
        waitFor(() -> a.findViewById(R.id.job_detail_sv).getVisibility() == View.VISIBLE, 5000);
        return a;
    }

    static JsonObject collected(String jobId) {
        // Same lookup as the company follows, but attentionType "2" marks a collected job.
        return store().where("attentions", t -> "1001".equals(t.get("paMainId").getAsString())
                && "2".equals(t.get("attentionType").getAsString()) && jobId.equals(t.get("targetId").getAsString()))
                .stream().findFirst().orElse(null);
    }

    static JsonObject anotherResume() {
        // Copies resume 5001, drops its id and marks it non-default. The saved row, with the id
        // the store gives it, is returned so callers can compare it.
        JsonObject second = store().findById("cvs", "5001").deepCopy();
        second.remove("id");
        second.addProperty("isDefault", false);
        return store().save("cvs", second);
    }

    @Test
    public void showsTheJob_collectAndUncollect() throws Exception {
        loginPersonal();
        JobDetailActivity a = detail(1, "4002");
        assertEquals("Java后端开发工程师", text(a, R.id.job_detail_jobname_tv));
        assertEquals("投递简历", text(a, R.id.job_detail_apply_tv));
        a.findViewById(R.id.job_detail_collect_ll).performClick();
        toast("已添加收藏");
        assertEquals("已收藏", text(a, R.id.job_detail_collect_tv));
        assertNotNull(collected("4002"));
        a.findViewById(R.id.job_detail_collect_ll).performClick();
        toast("已取消收藏");
        assertEquals("收藏", text(a, R.id.job_detail_collect_tv));
        assertNull(collected("4002"));
    }

    @Test
    public void applyWithAChosenResume_thenAnalysisChatAndMore() throws Exception {
        // Deleting apply 6001 lets the success screen recommend job 4001 and apply to it at the
        // end.
        store().delete("jobApplies", "6001");  // 4001 open again: recommended after applying
        String secondId = anotherResume().get("id").getAsString();
        loginPersonal();
        JobDetailActivity a = detail(1, "4002");
        a.findViewById(R.id.job_detail_apply_tv).performClick();
        waitFor(() -> dialog() != null && dialogView().findViewById(R.id.hint_job_list_lv) != null, 5000);
        // Row 1 is the non-default copy. The assertion below checks that its id, not the default
        // resume's id, ended up in the apply.
        clickRow(dialogView().findViewById(R.id.hint_job_list_lv), 1);  // the second resume
        dialogView().findViewById(R.id.hint_cv_list_caozuo_confirm_tv).performClick();
        Intent success = nextScreen();
        JsonObject apply = store().find("jobApplies", "jobId", "4002");
        assertEquals(secondId, apply.get("cvMainId").getAsString());
        // The success screen receives the id of the apply row that was just stored.
        assertEquals(apply.get("id").getAsString(), success.getStringExtra("mApplyId"));

        JobApplySuccessActivity done = open(JobApplySuccessActivity.class, success);
        done.findViewById(R.id.job_apply_success_view_jzl_tv).performClick();  // competitiveness analysis
        JobAnalysisActivity analysis = open(JobAnalysisActivity.class, nextScreen());
        // The analysis screen loads its page in a WebView. The test fetches the last loaded URL
        // itself to read the ranking text.
        String page = fetch(shadowOf((WebView) analysis.findViewById(R.id.job_analysis_pw)).getLastLoadedUrl());
        // With only this one apply for job 4002, the seeker is first of one.
        assertTrue(page, page.contains("共有1人申请，您排第1名"));
        done.findViewById(R.id.job_apply_success_chat_tv).performClick();
        assertEquals("3001", nextScreen().getStringExtra("caMainId"));  // the HR's chat
        ListView more = done.findViewById(R.id.job_apply_success_recommend_lv);
        done.findViewById(R.id.job_apply_success_applyjob_tv).performClick();
        // Applying from the success screen with no recommended job ticked gives a hint toast and
        // stores nothing.
        assertEquals("请选择职位进行投递", ShadowToast.getTextOfLatestToast());
        // Ticking row 0 selects job 4001, which the second apply then stores.
        clickRow(more, 0);
        done.findViewById(R.id.job_apply_success_applyjob_tv).performClick();
        toast("您成功申请了1个职位");
        assertNotNull(store().find("jobApplies", "jobId", "4001"));
    }

    @Test
    public void applyToSeeTheContact_theSuccessScreenGetsTheNewApply() throws Exception {
        loginPersonal();
        JobDetailActivity a = detail(1, "4002");
        assertEquals("投递简历，查看联系方式", text(a, R.id.job_detail_msg_contact_tv));
        a.findViewById(R.id.job_detail_msg_contact_tv).performClick();
        // Applying through the contact button goes straight to the success screen with no chooser
        // dialog.
        Intent success = nextScreen(JobApplySuccessActivity.class);
        assertEquals(store().find("jobApplies", "jobId", "4002").get("id").getAsString(), success.getStringExtra("mApplyId"));
    }

    @Test
    public void applyAgainWithin30Days_theRefusalIsShown() throws Exception {
        loginPersonal();
        JobDetailActivity a = detail(1, "4002");
        // The apply row is written after the screen has loaded, so only the server's answer to the
        // click can report it.
        JsonObject before = new JsonObject();  // applied meanwhile, from another device
        before.addProperty("paMainId", "1001");
        before.addProperty("cvMainId", "5001");
        before.addProperty("jobId", "4002");
        // Store.now() dates the row today, well inside the 30-day window.
        before.addProperty("addDate", Store.now());
        store().save("jobApplies", before);
        a.findViewById(R.id.job_detail_apply_tv).performClick();
        toast("未能申请成功，可能您30天内已经申请过");
        // The refusal comes before any resume chooser, so no dialog is left open.
        assertNull(dialog());
    }

    @Test
    public void hrContact_afterApplying() throws Exception {
        loginPersonal();
        JobDetailActivity a = detail(1, "4001");  // applied to before (seed)
        assertEquals("查看联系方式", text(a, R.id.job_detail_msg_contact_tv));
        a.findViewById(R.id.job_detail_msg_contact_tv).performClick();
        // The HR's mobile number appears only after the server answers, so the test waits for it.
        waitFor(() -> "13900000002".equals(text(a, R.id.mobile_tv)), 5000);
        // Viewing the contact stores a seekLinks row for the job, which is what the daily limit
        // test counts.
        assertNotNull(store().find("seekLinks", "jobId", "4001"));
        a.findViewById(R.id.telephone_tv).performClick();
        // Tapping the landline starts a tel: intent with that number.
        assertEquals("tel:0531-88880001", nextScreen().getDataString());
    }

    @Test
    public void chatCompanyComplaintShareAndMap() throws Exception {
        loginPersonal();
        JobDetailActivity a = detail(1, "4002");
        a.findViewById(R.id.job_detail_liuyan_tv).performClick();  // 与HR聊聊
        Intent chat = nextScreen();
        assertEquals("王经理", chat.getStringExtra("name"));
        // Starting a chat creates a chats row whose id the chat screen receives.
        assertNotNull(store().findById("chats", chat.getStringExtra("chatId")));
        a.findViewById(R.id.job_detail_company_ll).performClick();
        assertEquals("2001", nextScreen().getStringExtra("companyid"));

        a.findViewById(R.id.job_detail_share_iv).performClick();  // 分享 / 投诉
        popup().getContentView().findViewById(R.id.tv_picture).performClick();
        Intent complaint = nextScreen();
        assertTrue(complaint.getComponent().getClassName().endsWith("mine.FeedBackActivity"));
        // The complaint screen is started with type 2.
        assertEquals(2, complaint.getIntExtra("type", 0));
        a.findViewById(R.id.job_detail_share_iv).performClick();
        popup().getContentView().findViewById(R.id.tv_camera).performClick();
        View sheet = popup().getContentView();
        sheet.findViewById(R.id.cp_job_popup_share_wechat_tv).performClick();
        // Before WeChat is installed the share is refused with a toast and nothing else runs.
        assertEquals("您当前尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        installWeChat();
        sheet.findViewById(R.id.cp_job_popup_share_wechat_tv).performClick();  // the ShareSDK stand-in: not available
        // Once installed, the share call itself fails and the screen reports it with a toast.
        toast("分享失败");

        a.findViewById(R.id.job_detail_location_ll).performClick();
        JobCPMapActivity map = open(JobCPMapActivity.class, nextScreen());
        // The map title joins the company name and the job name with a space.
        assertEquals("山东云帆信息技术有限公司 Java后端开发工程师", text(map, R.id.common_title_tv));
        map.findViewById(R.id.job_cp_map_length_daohang_tv).performClick();  // no map app to navigate with
        assertEquals("您未安装地图软件无法导航", ShadowToast.getTextOfLatestToast());
    }

    /** 位置 reads the company's place once and whole behind its city, also for a job in another city, and so does the company page. */
    @Test
    public void theCompanysPlaceReadsOnce() throws Exception {
        // The copy keeps job 4009's company but gets a Beijing region, city and district, and is
        // saved as a new job.
        JsonObject beijing = store().findById("jobs", "4009").deepCopy();  // 烟台鲁味's, at a place in 北京市
        beijing.remove("id");
        beijing.addProperty("regionId", "1008");
        beijing.addProperty("city", "北京市");
        beijing.addProperty("region", "海淀区");
        String id = store().save("jobs", beijing).get("id").getAsString();
        loginCompany("3003");
        JobDetailActivity preview = detail(2, id);
        // In company mode the place line still shows the company's Yantai address, not the job's
        // Beijing region.
        assertEquals("烟台市芝罘区南大街56号", text(preview, R.id.job_detail_location_title_tv) + text(preview, R.id.job_detail_location_info_tv));
        loginPersonal();
        // The seeker's view of the same job gives the same address.
        JobDetailActivity c = detail(1, id);
        assertEquals("烟台市芝罘区南大街56号", text(c, R.id.job_detail_location_title_tv) + text(c, R.id.job_detail_location_info_tv));
        JobDetailActivity a = detail(1, "4006");
        assertEquals("青岛市黄岛区长江中路188号", text(a, R.id.job_detail_location_title_tv) + text(a, R.id.job_detail_location_info_tv));
        JobDetailActivity b = detail(1, "4011");
        assertEquals("北京市海淀区中关村大街27号", text(b, R.id.job_detail_location_title_tv) + text(b, R.id.job_detail_location_info_tv));
        b.findViewById(R.id.job_detail_company_ll).performClick();
        // The company page opened from job 4011 shows the same whole address as that job's place
        // line.
        CpDetailActivity cp = open(CpDetailActivity.class, nextScreen(CpDetailActivity.class));
        waitFor(() -> text(cp, R.id.cp_detail_location_info_tv).length() > 0, 5000);
        assertEquals("北京市海淀区中关村大街27号", text(cp, R.id.cp_detail_location_title_tv) + text(cp, R.id.cp_detail_location_info_tv));
    }

    @Test
    public void rules_tenHrContactsADay_andClosingTheResumeChooser() throws Exception {
        loginPersonal();
        // Ten seekLinks rows dated now, for job ids 900 to 909, use up the seeker's daily contact
        // views before the eleventh request.
        for (int i = 0; i < 10; i++) {
            JsonObject seen = new JsonObject();
            seen.addProperty("paMainId", "1001");
            seen.addProperty("jobId", "90" + i);
            seen.addProperty("addDate", Store.now());
            store().save("seekLinks", seen);
        }
        JobDetailActivity a = detail(1, "4001");
        a.findViewById(R.id.job_detail_msg_contact_tv).performClick();
        // The eleventh request is refused and the refusal text takes the place of the contact
        // details.
        waitFor(() -> "每天10个，请明天继续查看".equals(text(a, R.id.job_detail_msg_contact_applyed_tv)), 5000);

        // With a second resume present, applying to 4002 opens the chooser that is then cancelled.
        anotherResume();
        JobDetailActivity b = detail(1, "4002");
        b.findViewById(R.id.job_detail_apply_tv).performClick();
        waitFor(() -> dialog() != null && dialogView().findViewById(R.id.hint_cv_list_caozuo_cancel_tv) != null, 5000);
        dialogView().findViewById(R.id.hint_cv_list_caozuo_cancel_tv).performClick();
        waitFor(() -> dialog() == null, 5000);
        // Cancelling the chooser stores no apply.
        assertNull(store().find("jobApplies", "jobId", "4002"));
    }

    @Test
    public void companyMode_refreshRepublishAndEdit() throws Exception {
        loginCompany();
        JobDetailActivity a = detail(2, "4001");
        // In company mode the seeker's action bar is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.job_personal_detail_ll).getVisibility());
        // Reads the refresh quota before the refresh, defaulting to 0 when the field is absent.
        long quota = Store.num(store().findById("cpQuotas", "2001"), "remainJobRefreshQuota", 0);
        a.findViewById(R.id.job_company_detail_repub_ll).performClick();  // 刷新
        // Row 0 of the popup is the one-time manual refresh, which then asks for confirmation.
        clickRow(popup().getContentView().findViewById(R.id.popup_common_lv), 0);  // 立即手动刷新1次
        tapText(dialogView(), "确定");
        toast("职位已刷新");
        // One manual refresh takes exactly one unit from the quota.
        assertEquals(quota - 1, Store.num(store().findById("cpQuotas", "2001"), "remainJobRefreshQuota", 0));
        a.findViewById(R.id.job_company_detail_edit_ll).performClick();
        Intent edit = nextScreen();
        assertTrue(edit.getComponent().getClassName().endsWith("jobs.CpJobAddOrEditActivity"));
        // Editing hands the job id to the edit screen as mJobId.
        assertEquals("4001", edit.getStringExtra("mJobId"));

        // Marks the stored job invalid before it is opened, so the page offers republishing
        // instead of refresh.
        store().findById("jobs", "4002").addProperty("valid", false);  // a stopped job: 重新发布 with a closing date
        JobDetailActivity stopped = detail(2, "4002");
        assertEquals("重新发布", text(stopped, R.id.job_company_detail_repub_tv));
        stopped.findViewById(R.id.job_company_detail_repub_ll).performClick();
        // Lets the screen settle for 100 ms so the closing-date popup is showing before its button
        // is tapped.
        idleFor(100);
        tapText(popup().getContentView(), "确定");
        toast("职位已发布");
        // Republishing sets the job valid again in the store.
        assertTrue(store().findById("jobs", "4002").get("valid").getAsBoolean());
    }

    @Test
    public void companyMode_noRefreshesLeft_offersTheVipPackage() throws Exception {
        // The quota is zeroed before login, so the refresh tap finds none left and shows the VIP
        // dialog instead of the refresh popup.
        store().findById("cpQuotas", "2001").addProperty("remainJobRefreshQuota", 0);
        loginCompany();
        detail(2, "4001").findViewById(R.id.job_company_detail_repub_ll).performClick();
        assertTrue(text(dialogView()).contains("您还不是VIP会员"));
    }
}
