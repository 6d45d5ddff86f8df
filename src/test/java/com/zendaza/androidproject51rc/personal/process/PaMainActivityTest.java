package com.zendaza.androidproject51rc.personal.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.mine.resume.OneMinuteCVActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/**
 * The job seeker's main screen (issue 5), opened after a login as LauncherActivity opens it.
 * <p>
 * PaMainActivity posts PaMainLooperRunnable, a crash guard that calls Looper.loop() forever on the
 * main thread. Under Robolectric's default PAUSED looper the main looper is the test thread, so that
 * loop never gives the thread back. This class runs in INSTRUMENTATION_TEST looper mode: the main
 * looper runs on its own thread as on a device, the guard's loop simply becomes that thread's loop,
 * and the test drives the screen through {@link #onMain}.
 */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PaMainActivityTest extends AppTestBase {

    static void onMain(Runnable r) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(r);
    }

    static <T> T onMain(Supplier<T> s) {
        Object[] out = new Object[1];
        onMain(() -> { out[0] = s.get(); });
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /** PaMainActivity with the extras LauncherActivity (flag, type, cvMainId "null") or the resume screens pass. */
    static PaMainActivity open(int flag, int type, String cvMainId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaMainActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("type", type);
        intent.putExtra("cvMainId", cvMainId);
        return onMain(() -> Robolectric.buildActivity(PaMainActivity.class, intent).setup().get());
    }

    static int tab(PaMainActivity main) {
        return ((ViewPager) main.findViewById(R.id.pa_main_viewpager)).getCurrentItem();
    }

    static int color(PaMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void flagAndTypeExtrasChooseTheTab_andTheBarSwitchesTabs() throws Exception {
        loginPersonal();
        int pink = RuntimeEnvironment.getApplication().getColor(R.color.pink2);
        assertEquals(1, tab(open(2, 0, null)));                 // "APPLY" after a login: chat
        assertEquals(2, tab(open(3, 1, null)));                 // reply tab, type 1
        assertEquals(3, tab(open(4, 5, null)));                 // value-added tab
        PaMainActivity main = open(1, 0, "null");               // LauncherActivity's default
        assertEquals(0, tab(main));
        assertEquals(pink, color(main, R.id.pa_main_job_tv));

        onMain(() -> main.findViewById(R.id.pa_main_mine_parent_rl).performClick());
        assertEquals(4, tab(main));
        assertEquals(pink, color(main, R.id.pa_main_mine_tv));
        onMain(() -> main.findViewById(R.id.pa_main_jappreciation_parent_rl).performClick());
        waitFor(() -> Views.find(main.getWindow().getDecorView(), "职业指导") != null, 5000);
        assertEquals(3, tab(main));
        assertEquals(pink, color(main, R.id.pa_main_appreciation_tv));
    }

    @Test
    public void updateCheck_offersTheNewerVersion_andOpensItsDownload() throws Exception {
        JsonObject v = new JsonObject();
        v.addProperty("version", "8.2.0");
        v.addProperty("versionCode", 160);
        v.addProperty("isMust", false);
        v.addProperty("description", "1. 新增视频招聘");
        v.addProperty("downloadURL", "/download/app-8.2.0.apk");
        store().save("versions", v);
        loginPersonal();
        PaMainActivity main = open(1, 0, "null");
        waitFor(() -> Views.dialog() != null && Views.text(Views.dialogView()).contains("新增视频招聘"), 5000);
        onMain(() -> Views.dialogView().findViewById(R.id.app_update_btn2).performClick());
        // not on Wi-Fi: the data warning first, then its 更新 opens the download in the browser
        waitFor(() -> Views.dialog() != null && Views.text(Views.dialogView()).contains("wifi"), 5000);
        onMain(() -> Views.click(Views.dialogView(), "更新"));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server().baseUrl() + "/download/app-8.2.0.apk", view.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void recommendationsAfterLogin_oneTapApply() throws Exception {
        loginPersonal();
        int before = store().where("jobApplies", a -> "1001".equals(a.get("paMainId").getAsString())).size();
        open(1, 0, "5001");                                     // OneMinuteCVActivity's extras after a new resume
        waitFor(() -> Views.dialog() != null && Views.dialogView().findViewById(R.id.hint_job_list_tuijian_lv) != null, 5000);
        ListView jobs = Views.dialogView().findViewById(R.id.hint_job_list_tuijian_lv);
        assertTrue(jobs.getCount() > 0);
        onMain(() -> Views.dialogView().findViewById(R.id.hint_cv_list_caozuo_confirm_tv).performClick());
        assertEquals("请选择职位进行投递", ShadowToast.getTextOfLatestToast());   // nothing picked yet

        String jobId = onMain(() -> {
            Views.clickRow(jobs, 0);
            Views.dialogView().findViewById(R.id.hint_cv_list_caozuo_confirm_tv).performClick();
            return ((com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean) jobs.getAdapter().getItem(0)).getJobId();
        });
        waitFor(() -> "您成功申请了1个职位".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(before + 1, store().where("jobApplies", a -> "1001".equals(a.get("paMainId").getAsString())).size());
        assertNotNull(store().find("jobApplies", "jobId", jobId));
    }

    @Test
    public void withoutAResume_theMainScreenSendsTheSeekerToTheOneMinuteResume() throws Exception {
        store().delete("cvs", "5001");
        loginPersonal();
        PaMainActivity main = open(1, 0, "null");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        assertEquals(OneMinuteCVActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("flag", 0));
    }

    static Intent next(PaMainActivity main) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    @Test
    public void jobHomeTab_bannerIntentionsRecommendedJobsAndLinks() throws Exception {
        JsonObject resumeTop = new JsonObject();                            // a banner for the resume check (置顶)
        resumeTop.addProperty("sort", 0);
        resumeTop.addProperty("imageFile", "/img/banner_cvtop.png");
        resumeTop.addProperty("url", "http://m.site10.example/personal/CvTop.html");
        store().save("banners", resumeTop);
        loginPersonal();
        PaMainActivity main = open(1, 0, "null");
        waitFor(() -> main.findViewById(R.id.pa_job_top_lv) != null, 5000);
        ListView jobs = main.findViewById(R.id.pa_job_top_lv);
        // recommended jobs under the header, and the one career intention (软件工程师) as a tab
        waitFor(() -> jobs.getAdapter().getCount() > 3 && "软件工程...".equals(((TextView) main.findViewById(R.id.job_top_qzyx_tv1)).getText().toString()), 10000);
        onMain(() -> main.findViewById(R.id.job_top_qzyx_ll1).performClick());
        waitFor(() -> jobs.getAdapter().getCount() == 4, 5000);    // header, the two software jobs in 济南 that fit, footer
        String rows = onMain(() -> Views.text(jobs.getAdapter().getView(1, null, jobs)) + Views.text(jobs.getAdapter().getView(2, null, jobs)));
        assertTrue(rows, rows.contains("Android开发工程师") && rows.contains("Java后端开发工程师"));
        onMain(() -> jobs.getAdapter().getView(1, null, jobs).findViewById(R.id.job_recommend_content_ll).performClick());
        Intent detail = next(main);
        assertEquals(com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("mSource", 0));

        // the banner: the resume check opens the top placement of the freshest complete resume; the next page is the job 4011
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.pa_job_banner_cvb)).getChildAt(0);
        onMain(() -> pager.getChildAt(0).performClick());
        Intent top = next(main);
        assertTrue(top.getComponent().getClassName().endsWith("resume.ResumeTopActivity"));
        assertEquals("5001", top.getStringExtra("cvMainId"));
        onMain(() -> pager.getChildAt(1).performClick());
        assertEquals("4011", next(main).getStringExtra("JobId"));

        onMain(() -> main.findViewById(R.id.pa_job_top_search_content_tv).performClick());
        assertEquals(4, next(main).getIntExtra("flag", 0));
        onMain(() -> main.findViewById(R.id.layout_job_top_salary_tv).performClick());
        assertEquals(1, next(main).getIntExtra("flag", 0));
        onMain(() -> main.findViewById(R.id.layout_job_top_good_fuli_tv).performClick());
        assertEquals(2, next(main).getIntExtra("flag", 0));
        assertEquals("离家近", ((TextView) main.findViewById(R.id.layout_job_top_home_tv)).getText().toString());   // the seeker's home: 济南市历下区
        onMain(() -> main.findViewById(R.id.layout_job_top_home_tv).performClick());
        Intent near = next(main);
        assertEquals(3, near.getIntExtra("flag", 0));
        assertEquals(2, near.getIntExtra("searcgType", 0));
        onMain(() -> main.findViewById(R.id.pa_job_your_food_hint_open_tv).performClick());
        assertTrue(next(main).getComponent().getClassName().endsWith("mine.AccountManagerActivity"));
        onMain(() -> main.findViewById(R.id.layout_job_top_famous_cp_tv).performClick());
        assertTrue(next(main).getComponent().getClassName().endsWith("job.PaFamousCompanyActivity"));
        onMain(() -> main.findViewById(R.id.job_top_qzyx_add_new_iv).performClick());
        assertTrue(next(main).getComponent().getClassName().endsWith("job.CareerManagerActivity"));
        // the career guidance teacher: the consultant chat
        onMain(() -> main.findViewById(R.id.layout_job_top_zyds_tv).performClick());
        Intent chat = next(main);
        assertTrue(chat.getComponent().getClassName().endsWith("chat.PaMessageDetailActivity"));
        assertTrue(chat.getBooleanExtra("isService", false));
    }

    /** What the stand-in answers for a page the WebView loads (Robolectric's WebView renders nothing). */
    static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static android.webkit.WebView web(PaMainActivity main, int id) {
        waitFor(() -> main.findViewById(id) != null, 5000);
        return main.findViewById(id);
    }

    @Test
    public void valueAddedTab_guidanceJobFairWagesNewsAndAssessmentPages() throws Exception {
        loginPersonal();
        PaMainActivity main = open(4, 5, null);                 // flag 4 type 5: the talent assessment page
        android.webkit.WebView assess = web(main, R.id.talent_assessment_pw);
        String url = shadowOf(assess).getLastLoadedUrl();
        assertTrue(url, url.contains("/personal/assess/list?userid=1001&usertype=1&sign="));
        String tests = fetch(url);
        assertTrue(tests.contains("职业性格测评"));
        // the page's links call its AndroidJsInterface (Robolectric's WebView runs no script): a test, then 分享
        Object bridge = shadowOf(assess).getJavascriptInterface("AndroidJsInterface");
        java.util.regex.Matcher start = java.util.regex.Pattern.compile("startTest\\('([^']+)','([^']+)'\\)").matcher(tests);
        assertTrue(start.find());
        bridge.getClass().getMethod("startTest", String.class, String.class).invoke(bridge, start.group(1), start.group(2));
        Intent test = next(main);
        assertTrue(test.getComponent().getClassName().endsWith("reply.AssessmentDetailActivity"));
        assertTrue(test.getStringExtra("mUrl").contains("/tools/appLogin?naviurl=" + java.net.URLEncoder.encode(start.group(1) + "&AppPara=1", "UTF-8")));
        bridge.getClass().getMethod("showAppShare").invoke(bridge);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        onMain(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_share_copy_tv).performClick());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        onMain(() -> Views.click(main.getWindow().getDecorView(), "职业指导"));
        waitFor(() -> main.findViewById(R.id.career_guidance_parent_rl) != null, 5000);
        onMain(() -> main.findViewById(R.id.career_guidance_parent_rl).performClick());
        assertTrue(next(main).getComponent().getClassName().endsWith("mine.ResumeGuidanceActivity"));
        onMain(() -> main.findViewById(R.id.caree_guidance_jyzx_rl).performClick());
        assertTrue(next(main).getComponent().getClassName().endsWith("appreciation.CareerGuidanceActivity"));

        onMain(() -> Views.click(main.getWindow().getDecorView(), "招聘会"));
        android.webkit.WebView fair = web(main, R.id.job_fair_pw);
        String fairs = fetch(shadowOf(fair).getLastLoadedUrl());
        assertTrue(fairs, fairs.contains("2025夏季人才招聘会"));
        String link = fairs.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        onMain(() -> shadowOf(fair).getWebViewClient().shouldOverrideUrlLoading(fair, link));   // the user taps the fair
        Intent detail = next(main);
        assertTrue(detail.getComponent().getClassName().endsWith("appreciation.AppreciationDetailActivity"));
        assertTrue(detail.getStringExtra("mUrl"), detail.getStringExtra("mUrl").startsWith(link + "?userid=1001&usertype=1&sign="));

        onMain(() -> Views.click(main.getWindow().getDecorView(), "查工资"));
        assertTrue(fetch(shadowOf(web(main, R.id.check_wages_pw)).getLastLoadedUrl()).contains("软件工程师"));
        onMain(() -> Views.click(main.getWindow().getDecorView(), "就业大数据"));
        assertTrue(fetch(shadowOf(web(main, R.id.employment_bd_pw)).getLastLoadedUrl()).contains("就业资讯"));
    }
}
