package com.zendaza.androidproject51rc.personal.process.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.Views;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job detail (issue 5): the seeker's view and its actions, and the company's view of its own job. */
public class JobDetailActivityTest extends AppTestBase {

    /** JobDetailActivity with the extras the seeker's lists pass (mSource 1, JobId). */
    static JobDetailActivity detail(String jobId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
                .putExtra("mSource", 1).putExtra("JobId", jobId);
        return shown(Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get());
    }

    static JobDetailActivity shown(JobDetailActivity a) {
        waitFor(() -> a.findViewById(R.id.job_detail_sv).getVisibility() == View.VISIBLE, 5000);
        return a;
    }

    static String text(JobDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(android.app.Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    static JsonObject collected(String jobId) {
        return store().where("attentions", t -> "1001".equals(t.get("paMainId").getAsString())
                && "2".equals(t.get("attentionType").getAsString()) && jobId.equals(t.get("targetId").getAsString()))
                .stream().findFirst().orElse(null);
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsTheJob_collectAndUncollect() throws Exception {
        loginPersonal();
        JobDetailActivity a = detail("4002");
        assertEquals("Java后端开发工程师", text(a, R.id.job_detail_jobname_tv));
        assertEquals("10000-15000元/月", text(a, R.id.job_detail_salary_tv));
        assertEquals("山东云帆信息技术有限公司", text(a, R.id.job_detail_company_name_tv));
        assertEquals("投递简历", text(a, R.id.job_detail_apply_tv));
        assertEquals("收藏", text(a, R.id.job_detail_collect_tv));

        a.findViewById(R.id.job_detail_collect_ll).performClick();
        waitFor(() -> "已添加收藏".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("已收藏", text(a, R.id.job_detail_collect_tv));
        assertNotNull(collected("4002"));
        a.findViewById(R.id.job_detail_collect_ll).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("收藏", text(a, R.id.job_detail_collect_tv));
        assertNull(collected("4002"));
    }

    @Test
    public void applyWithAChosenResume_thenTheSuccessScreen_analysisChatAndMore() throws Exception {
        store().delete("jobApplies", "6001");                               // 4001 open again: it is recommended after applying
        JsonObject second = store().findById("cvs", "5001").deepCopy();
        second.remove("id");
        second.addProperty("name", "销售简历");
        second.addProperty("isDefault", false);
        String secondId = store().save("cvs", second).get("id").getAsString();
        loginPersonal();
        JobDetailActivity a = detail("4002");
        a.findViewById(R.id.job_detail_apply_tv).performClick();
        waitFor(() -> Views.dialog() != null && Views.dialogView().findViewById(R.id.hint_job_list_lv) != null, 5000);
        ListView cvs = Views.dialogView().findViewById(R.id.hint_job_list_lv);
        assertEquals(2, cvs.getCount());
        Views.clickRow(cvs, 1);                                             // the second resume
        Views.dialogView().findViewById(R.id.hint_cv_list_caozuo_confirm_tv).performClick();
        Intent success = next(a);
        assertEquals(JobApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        JsonObject apply = store().where("jobApplies", r -> "4002".equals(r.get("jobId").getAsString())).get(0);
        assertEquals(secondId, apply.get("cvMainId").getAsString());
        assertEquals(apply.get("id").getAsString(), success.getStringExtra("mApplyId"));
        assertEquals("Java后端开发工程师", success.getStringExtra("mJobName"));

        JobApplySuccessActivity done = Robolectric.buildActivity(JobApplySuccessActivity.class, success).setup().get();
        done.findViewById(R.id.job_apply_success_view_jzl_tv).performClick();  // competitiveness analysis
        JobAnalysisActivity analysis = Robolectric.buildActivity(JobAnalysisActivity.class, next(done)).setup().get();
        String page = fetch(shadowOf((WebView) analysis.findViewById(R.id.job_analysis_pw)).getLastLoadedUrl());
        assertTrue(page, page.contains("共有1人申请，您排第1名"));
        done.findViewById(R.id.job_apply_success_chat_tv).performClick();       // chat with the HR
        Intent chat = next(done);
        assertTrue(chat.getComponent().getClassName().endsWith("chat.PaMessageDetailActivity"));
        assertEquals("3001", chat.getStringExtra("caMainId"));

        // apply to more: the recommended jobs of the same type
        ListView more = done.findViewById(R.id.job_apply_success_recommend_lv);
        done.findViewById(R.id.job_apply_success_applyjob_tv).performClick();
        assertEquals("请选择职位进行投递", ShadowToast.getTextOfLatestToast());
        Views.clickRow(more, 0);
        done.findViewById(R.id.job_apply_success_applyjob_tv).performClick();
        waitFor(() -> "您成功申请了1个职位".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNotNull(store().find("jobApplies", "jobId", "4001"));
    }

    @Test
    public void hrContact_afterApplying_opensThePhoneNumbers() throws Exception {
        loginPersonal();
        JobDetailActivity a = detail("4001");                               // applied to before (seed)
        assertEquals("查看联系方式", text(a, R.id.job_detail_msg_contact_tv));
        a.findViewById(R.id.job_detail_msg_contact_tv).performClick();
        waitFor(() -> "13900000002".equals(text(a, R.id.mobile_tv)), 5000);
        assertEquals("0531-88880001", text(a, R.id.telephone_tv));
        assertNotNull(store().find("seekLinks", "jobId", "4001"));
        a.findViewById(R.id.telephone_tv).performClick();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531-88880001", dial.getDataString());
    }

    @Test
    public void chatCompanyComplaintShareAndMap() throws Exception {
        loginPersonal();
        JobDetailActivity a = detail("4002");
        a.findViewById(R.id.job_detail_liuyan_tv).performClick();           // 与HR聊聊
        Intent chat = next(a);
        assertTrue(chat.getComponent().getClassName().endsWith("chat.PaMessageDetailActivity"));
        assertEquals("王经理", chat.getStringExtra("name"));
        assertNotNull(store().findById("chats", chat.getStringExtra("chatId")));

        a.findViewById(R.id.job_detail_company_ll).performClick();
        Intent company = next(a);
        assertEquals(CpDetailActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("2001", company.getStringExtra("companyid"));

        a.findViewById(R.id.job_detail_share_iv).performClick();            // 分享 / 投诉
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_picture).performClick();
        Intent complaint = next(a);
        assertTrue(complaint.getComponent().getClassName().endsWith("mine.FeedBackActivity"));
        assertEquals(2, complaint.getIntExtra("type", 0));
        assertEquals("4002", complaint.getStringExtra("JobId"));

        a.findViewById(R.id.job_detail_share_iv).performClick();
        menu.findViewById(R.id.tv_camera).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.cp_job_popup_share_wechat_tv).performClick();
        assertEquals("您当前尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        sheet.findViewById(R.id.cp_job_popup_share_wechat_tv).performClick();   // ShareSDK stand-in: not available
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 5000);

        a.findViewById(R.id.job_detail_location_ll).performClick();
        Intent mapIntent = next(a);
        assertEquals(store().findById("jobs", "4002").get("address").getAsString(), mapIntent.getStringExtra("address"));
        JobCPMapActivity map = Robolectric.buildActivity(JobCPMapActivity.class, mapIntent).setup().get();
        assertEquals("山东云帆信息技术有限公司 Java后端开发工程师", ((TextView) map.findViewById(R.id.common_title_tv)).getText().toString());
        map.findViewById(R.id.job_cp_map_length_daohang_tv).performClick(); // no map app to hand over to
        assertEquals("您未安装地图软件无法导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rules_theHrContactQuota_andClosingTheResumeChooserAppliesNothing() throws Exception {
        loginPersonal();
        for (int i = 0; i < 10; i++) {                                      // ten contacts opened today
            JsonObject seen = new JsonObject();
            seen.addProperty("paMainId", "1001");
            seen.addProperty("jobId", "90" + i);
            seen.addProperty("addDate", stubserver.Store.now());
            store().save("seekLinks", seen);
        }
        JobDetailActivity a = detail("4001");
        a.findViewById(R.id.job_detail_msg_contact_tv).performClick();
        waitFor(() -> a.findViewById(R.id.job_detail_msg_contact_applyed_tv).getVisibility() == View.VISIBLE, 5000);
        assertEquals("每天10个，请明天继续查看", text(a, R.id.job_detail_msg_contact_applyed_tv));

        JsonObject second = store().findById("cvs", "5001").deepCopy();
        second.remove("id");
        store().save("cvs", second);
        JobDetailActivity b = detail("4002");
        b.findViewById(R.id.job_detail_apply_tv).performClick();
        waitFor(() -> Views.dialog() != null && Views.dialogView().findViewById(R.id.hint_job_list_lv) != null, 5000);
        Views.dialogView().findViewById(R.id.hint_cv_list_caozuo_cancel_tv).performClick();
        waitFor(() -> Views.dialog() == null, 5000);
        assertTrue(store().where("jobApplies", r -> "4002".equals(r.get("jobId").getAsString())).isEmpty());
    }

    /** JobDetailActivity as the company's job list (CpJobsAdapter) opens it: mSource 2, id, JobId. */
    static JobDetailActivity companyDetail(String jobId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
                .putExtra("mSource", 2).putExtra("id", jobId).putExtra("JobId", jobId);
        return shown(Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get());
    }

    @Test
    public void companyMode_refreshRepublishAndEdit() throws Exception {
        loginCompany();
        JobDetailActivity a = companyDetail("4001");
        assertEquals(View.GONE, a.findViewById(R.id.job_personal_detail_ll).getVisibility());
        assertEquals("刷新", text(a, R.id.job_company_detail_repub_tv));
        long quota = stubserver.Store.num(store().findById("cpQuotas", "2001"), "remainJobRefreshQuota", 0);
        a.findViewById(R.id.job_company_detail_repub_ll).performClick();
        Views.clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_common_lv), 0);   // 立即手动刷新1次
        Views.click(Views.dialogView(), "确定");
        waitFor(() -> "职位已刷新".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(quota - 1, stubserver.Store.num(store().findById("cpQuotas", "2001"), "remainJobRefreshQuota", 0));

        a.findViewById(R.id.job_company_detail_edit_ll).performClick();
        Intent edit = next(a);
        assertTrue(edit.getComponent().getClassName().endsWith("jobs.CpJobAddOrEditActivity"));
        assertEquals("4001", edit.getStringExtra("mJobId"));

        // a stopped job: 重新发布 with a new closing date
        store().findById("jobs", "4002").addProperty("valid", false);
        JobDetailActivity stopped = companyDetail("4002");
        assertEquals("重新发布", text(stopped, R.id.job_company_detail_repub_tv));
        stopped.findViewById(R.id.job_company_detail_repub_ll).performClick();
        idleFor(100);
        Views.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        waitFor(() -> "职位已发布".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(store().findById("jobs", "4002").get("valid").getAsBoolean());
    }

    @Test
    public void companyMode_withoutRefreshesLeft_offersTheVipPackage() throws Exception {
        store().findById("cpQuotas", "2001").addProperty("remainJobRefreshQuota", 0);
        loginCompany();
        JobDetailActivity a = companyDetail("4001");
        a.findViewById(R.id.job_company_detail_repub_ll).performClick();
        assertTrue(Views.text(Views.dialogView()).contains("您还不是VIP会员"));
    }
}
