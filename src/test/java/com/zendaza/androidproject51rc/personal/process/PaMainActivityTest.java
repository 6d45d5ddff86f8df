/*
 * Robolectric tests that drive PaMainActivity against the records of store(). Each test first
 * seeds or edits records, then calls loginPersonal, then opens the activity with the extras flag,
 * type and cvMainId. It then waits with a timeout for the screen to reflect the data, because the
 * screen loads it asynchronously. Finally it checks the tab shown, toasts, the next started
 * activity or the records the app wrote. Clicks and view reads that need the main thread go
 * through onMain. The helpers jobTab, pull, post, addIntention and names build the job-tab
 * scenarios, and seeding must come before open or jobTab because the screen reads the records
 * while it loads.
 */
package com.zendaza.androidproject51rc.personal.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The job seeker's main screen, opened after a login with LauncherActivity's extras.
 * PaMainActivity posts PaMainLooperRunnable, a guard that runs Looper.loop() forever on the main
 * thread: in the default PAUSED looper mode that is the test thread, never given back. In
 * INSTRUMENTATION_TEST mode the main looper has its own thread as on a device, the guard's loop
 * becomes that thread's loop, and the test acts through {@link #onMain}.
 */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PaMainActivityTest extends JobsTestBase {

    /**
     * Runs the supplier synchronously on the main looper's thread and hands its value back to the
     * test thread through a one-element array, because a lambda can only write into an effectively
     * final holder. The unchecked cast holds because out[0] only ever receives what s returned.
     * Lambdas that only act return null, and that null comes back unchanged.
     */
    static <T> T onMain(Supplier<T> s) {
        Object[] out = new Object[1];
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> out[0] = s.get());
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /**
     * Clicks on the main thread and discards performClick's boolean; a wrong id makes findViewById
     * return null and the click throw.
     */
    static void tap(PaMainActivity main, int id) {
        onMain(() -> main.findViewById(id).performClick());
    }

    /**
     * Puts the three extras the activity reads into the intent. It then runs the full create,
     * start and resume setup on the main thread and returns the resumed activity. Across these
     * tests cvMainId is null, the string "null" or a resume id, and each leads to a different
     * start.
     */
    static PaMainActivity open(int flag, int type, String cvMainId) {
        Intent intent = intent(PaMainActivity.class).putExtra("flag", flag).putExtra("type", type).putExtra("cvMainId", cvMainId);
        return onMain(() -> Robolectric.buildActivity(PaMainActivity.class, intent).setup().get());
    }

    /**
     * The ViewPager index of the tab shown; these tests see 0 for jobs, 1 for chat, 3 for the
     * value-added tab and 4 for mine.
     */
    static int tab(PaMainActivity main) {
        return ((ViewPager) main.findViewById(R.id.pa_main_viewpager)).getCurrentItem();
    }

    /**
     * The bar marks the selected tab by its label's text colour, which the tests compare with
     * R.color.pink2.
     */
    static int color(PaMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void flagAndTypeChooseTheTab_andTheBarSwitchesTabs() throws Exception {
        // Logging in must come before open, because the screen reads the seeker's session while it
        // loads.
        loginPersonal();
        int pink = RuntimeEnvironment.getApplication().getColor(R.color.pink2);
        assertEquals(1, tab(open(2, 0, null)));  // a login's "APPLY": chat
        // Flag 4 with type 5 lands on index 3, the value-added tab.
        assertEquals(3, tab(open(4, 5, null)));
        PaMainActivity main = open(1, 0, "null");  // LauncherActivity's defaults
        assertEquals(0, tab(main));
        assertEquals(pink, color(main, R.id.pa_main_job_tv));
        // Tapping the mine entry of the bar both moves the pager to index 4 and repaints that
        // entry's label.
        tap(main, R.id.pa_main_mine_parent_rl);
        assertEquals(4, tab(main));
        assertEquals(pink, color(main, R.id.pa_main_mine_tv));
        tap(main, R.id.pa_main_jappreciation_parent_rl);
        // The value-added tab fills its content later, so the test waits for its 职业指导 sub-tab
        // title before checking the label colour.
        waitFor(() -> find(main.getWindow().getDecorView(), "职业指导") != null, 5000);
        assertEquals(pink, color(main, R.id.pa_main_appreciation_tv));
    }

    @Test
    public void jobTabComesBackAfterATabFarFromIt() throws Exception {
        loginPersonal();
        PaMainActivity main = open(1, 0, "null");
        // Waits until the job list exists, so that returning to it later checks a page that had
        // been built.
        waitFor(() -> main.findViewById(R.id.pa_job_top_lv) != null, 5000);
        tap(main, R.id.pa_main_mine_parent_rl);
        onMain(() -> {  // the pager's scroll to the tab ends, as the next frames end it on a device
            ViewPager pager = main.findViewById(R.id.pa_main_viewpager);
            // The pause and the two computeScroll calls carry the pager's scroll to the mine tab
            // through to its end. The tap back then starts from a settled page four tabs away
            // rather than from one still moving.
            android.os.SystemClock.sleep(1000);
            pager.computeScroll();
            pager.computeScroll();
            return null;
        });
        tap(main, R.id.pa_main_job_parent_rl);
        assertEquals(0, tab(main));
        // The list must be shown again after the return, not merely exist in the hierarchy.
        assertTrue(onMain(() -> main.findViewById(R.id.pa_job_top_lv) != null && main.findViewById(R.id.pa_job_top_lv).isShown()));
    }

    @Test
    public void updateCheck_offersTheNewerVersion_andOpensItsDownload() throws Exception {
        // A version record for the update check; it is saved before login and open because the
        // check runs while the screen loads.
        JsonObject v = new JsonObject();
        v.addProperty("version", "8.2.0");
        v.addProperty("versionCode", 160);
        v.addProperty("isMust", false);
        v.addProperty("description", "1. 新增视频招聘");
        v.addProperty("downloadURL", "/download/app-8.2.0.apk");
        store().save("versions", v);
        loginPersonal();
        PaMainActivity main = open(1, 0, "null");
        waitFor(() -> dialog() != null && text(dialogView()).contains("新增视频招聘"), 5000);
        // The dialog's second button accepts the update.
        onMain(() -> dialogView().findViewById(R.id.app_update_btn2).performClick());
        waitFor(() -> dialog() != null && text(dialogView()).contains("wifi"), 5000);  // not on Wi-Fi: a warning first
        // Confirming the warning sends the download to an ACTION_VIEW activity and finishes main.
        onMain(() -> { tapText(dialogView(), "更新"); return null; });
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // downloadURL is stored as a path; the app prefixes it with the server's base URL.
        assertEquals(server().baseUrl() + "/download/app-8.2.0.apk", view.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void recommendationsAfterANewResume_oneTapApply() throws Exception {
        loginPersonal();
        open(1, 0, "5001");  // OneMinuteCVActivity's extras
        // With a resume id in cvMainId, main opens a dialog of recommended jobs instead of the
        // plain job tab.
        waitFor(() -> dialog() != null && dialogView().findViewById(R.id.hint_job_list_tuijian_lv) != null, 5000);
        ListView jobs = dialogView().findViewById(R.id.hint_job_list_tuijian_lv);
        for (int i = 0; i < jobs.getAdapter().getCount(); i++) {  // the CV (软件工程师, 济南, 20000元以上) fits neither 初中数学老师's type, place nor pay (12000-18000)
            assertNotEquals("初中数学老师", ((com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean) jobs.getAdapter().getItem(i)).getName());
        }
        // Confirming with no row ticked only toasts and applies nothing.
        onMain(() -> dialogView().findViewById(R.id.hint_cv_list_caozuo_confirm_tv).performClick());
        assertEquals("请选择职位进行投递", ShadowToast.getTextOfLatestToast());  // nothing picked yet
        // The tick, the confirm and the read of the first row's jobId share one main-thread run,
        // so the id returned is the one that was applied for.
        String jobId = onMain(() -> {
            clickRow(jobs, 0);
            dialogView().findViewById(R.id.hint_cv_list_caozuo_confirm_tv).performClick();
            return ((com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean) jobs.getAdapter().getItem(0)).getJobId();
        });
        toast("您成功申请了1个职位");
        // The application stored for that job carries the resume from the intent, 5001.
        assertEquals("5001", store().find("jobApplies", "jobId", jobId).get("cvMainId").getAsString());
    }

    @Test
    public void withoutAResume_theOneMinuteResume() throws Exception {
        // Removing the seeded resume before login leaves the seeker without one. Opening main then
        // sends them to the one-minute resume screen with flag 2.
        store().delete("cvs", "5001");
        loginPersonal();
        open(1, 0, "null");
        Intent next = nextScreen();
        assertTrue(next.getComponent().getClassName().endsWith("resume.OneMinuteCVActivity"));
        assertEquals(2, next.getIntExtra("flag", 0));
    }

    @Test
    public void jobHomeTab() throws Exception {
        JsonObject resumeTop = new JsonObject();  // a banner for the resume check (置顶)
        resumeTop.addProperty("sort", 0);
        resumeTop.addProperty("imageFile", "/img/banner_cvtop.png");
        resumeTop.addProperty("url", "http://m.site10.example/personal/CvTop.html");
        // Saved before login so that the banner load finds it; sort 0 should make it the first
        // page.
        store().save("banners", resumeTop);
        loginPersonal();
        PaMainActivity main = open(1, 0, "null");
        waitFor(() -> main.findViewById(R.id.pa_job_top_lv) != null, 5000);
        ListView jobs = main.findViewById(R.id.pa_job_top_lv);
        // recommended jobs under the header; the intention 软件工程师 as a tab
        waitFor(() -> jobs.getAdapter().getCount() > 3 && "软件工程...".equals(text(main, R.id.job_top_qzyx_tv1)), 10000);
        tap(main, R.id.job_top_qzyx_ll1);
        waitFor(() -> jobs.getAdapter().getCount() == 4, 5000);  // header, the two fitting jobs, footer
        // Rows 1 and 2 are built straight from the adapter to read their texts, since row 0 is the
        // header.
        String rows = onMain(() -> text(jobs.getAdapter().getView(1, null, jobs)) + text(jobs.getAdapter().getView(2, null, jobs)));
        assertTrue(rows, rows.contains("Android开发工程师") && rows.contains("Java后端开发工程师"));
        // A row opened from the intention list starts the job screen with mSource 1.
        onMain(() -> jobs.getAdapter().getView(1, null, jobs).findViewById(R.id.job_recommend_content_ll).performClick());
        assertEquals(1, nextScreen().getIntExtra("mSource", 0));

        // banner pages: the resume check opens the freshest complete resume's top placement; then the job 4011
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.pa_job_banner_cvb)).getChildAt(0);
        onMain(() -> pager.getChildAt(0).performClick());
        Intent top = nextScreen();
        assertTrue(top.getComponent().getClassName().endsWith("resume.ResumeTopActivity"));
        // The top-placement screen receives the id of resume 5001, the seeker's seeded resume.
        assertEquals("5001", top.getStringExtra("cvMainId"));
        onMain(() -> pager.getChildAt(1).performClick());
        assertEquals("4011", nextScreen().getStringExtra("JobId"));

        tap(main, R.id.pa_job_top_search_content_tv);
        // The search box and the salary entry open the same kind of screen, told apart only by
        // flag, 4 and 1.
        assertEquals(4, nextScreen().getIntExtra("flag", 0));
        tap(main, R.id.layout_job_top_salary_tv);
        assertEquals(1, nextScreen().getIntExtra("flag", 0));
        assertEquals("离家近", text(main, R.id.layout_job_top_home_tv));  // the seeker's home: 泉城广场 (历下区)
        tap(main, R.id.layout_job_top_home_tv);
        // The extra name searcgType is read as it stands; value 2 marks the near-home search.
        assertEquals(2, nextScreen().getIntExtra("searcgType", 0));
        tap(main, R.id.layout_job_top_famous_cp_tv);
        assertTrue(nextScreen().getComponent().getClassName().endsWith("job.PaFamousCompanyActivity"));
        tap(main, R.id.job_top_qzyx_add_new_iv);
        assertTrue(nextScreen().getComponent().getClassName().endsWith("job.CareerManagerActivity"));
        tap(main, R.id.layout_job_top_zyds_tv);  // the career guidance teacher
        Intent chat = nextScreen();
        assertTrue(chat.getComponent().getClassName().endsWith("chat.PaMessageDetailActivity"));
        // isService true opens the chat with the guidance service rather than with a company.
        assertTrue(chat.getBooleanExtra("isService", false));
    }

    @Test
    public void pullingTheCareerListPutsItsNewJobsFirstAndATapOnTheHintFetchesMore() throws Exception {
        loginPersonal();
        PaMainActivity main = open(1, 0, "null");
        waitFor(() -> main.findViewById(R.id.job_top_qzyx_ll1) != null && "软件工程...".equals(text(main, R.id.job_top_qzyx_tv1)), 10000);
        tap(main, R.id.job_top_qzyx_ll1);
        ListView jobs = main.findViewById(R.id.pa_job_top_lv);
        waitFor(() -> jobs.getAdapter().getCount() == 4, 5000);  // header, the two fitting jobs, footer
        pull(main);  // nothing posted since
        waitFor(() -> "暂无新职位更新".equals(text(main, R.id.layout_job_top_career_hint_tv)), 5000);
        // An empty pull leaves the list as it was and only updates the hint.
        assertEquals(4, jobs.getAdapter().getCount());
        // post copies job 4001 under a new id with refreshDate now, so the next pull counts it as
        // a new job.
        post("4001");
        pull(main);
        waitFor(() -> jobs.getAdapter().getCount() == 5, 5000);  // the new one before the two shown
        assertEquals("更新了1条新职位", text(main, R.id.layout_job_top_career_hint_tv));
        // With one new job, the new row is row 1, and that row carries the hint marking where the
        // older rows begin.
        android.view.View hint = onMain(() -> jobs.getAdapter().getView(1, null, jobs).findViewById(R.id.job_recommend_content_hint_rl));
        assertEquals(android.view.View.VISIBLE, hint.getVisibility());
        assertTrue(text(hint).startsWith("点击刷新"));
        post("4002");
        // A fresh copy of 4002 is posted before the hint is tapped, so the tap has one more job to
        // fetch: 5 rows become 6, with the new Java job at row 1.
        onMain(() -> hint.performClick());
        waitFor(() -> jobs.getAdapter().getCount() == 6, 5000);
        assertTrue(onMain(() -> text(jobs.getAdapter().getView(1, null, jobs))).contains("Java后端开发工程师"));
    }

    @Test
    public void aPullDoesNotListAgainAJobRefreshedSince() throws Exception {
        PaMainActivity main = jobTab(R.id.job_top_qzyx_ll1);
        tap(main, R.id.job_top_qzyx_ll1);
        ListView jobs = main.findViewById(R.id.pa_job_top_lv);
        waitFor(() -> jobs.getAdapter().getCount() == 4, 5000);  // header, the two fitting jobs, footer
        // Job 4002 is already listed; refreshing it now must not make the next pull list it a
        // second time.
        store().findById("jobs", "4002").addProperty("refreshDate", stubserver.Store.now());
        pull(main);
        // No change in count is expected here, so the test settles instead of waiting for one.
        settle();
        assertEquals("暂无新职位更新", text(main, R.id.layout_job_top_career_hint_tv));
        assertEquals(4, jobs.getAdapter().getCount());  // Java后端开发工程师 once
    }

    /** A pull on the job list (its SwipeRefreshLayout's listener). */
    static void pull(PaMainActivity main) {
        // Robolectric cannot drag the layout, so the private field mListener is read by reflection
        // and its onRefresh is called on the main thread, skipping the spinner. The helper depends
        // on that field name in SwipeRefreshLayout.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = main.findViewById(R.id.pa_job_top_srl);
        onMain(() -> { ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener)
                org.robolectric.util.ReflectionHelpers.getField(pull, "mListener")).onRefresh(); return null; });
    }

    /** Another intention of the seeker: the first one with fields changed (name, value, ...). */
    static void addIntention(String... fields) {
        // A deep copy of intention 1, so the stored original keeps its fields, and without its id,
        // so the copy is not saved under intention 1's id.
        JsonObject intention = store().findById("jobIntentions", "1").deepCopy();
        intention.remove("id");
        // fields are name and value pairs. For example, ("dcJobTypeId", "6102", "dcSalaryId", "4")
        // sets two string properties. An odd count throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            intention.addProperty(fields[i], fields[i + 1]);
        }
        store().save("jobIntentions", intention);
    }

    /** The job tab once the intention tab is shown. */
    static PaMainActivity jobTab(int intentionTab) throws Exception {
        loginPersonal();
        PaMainActivity main = open(1, 0, "null");
        // A tab such as job_top_qzyx_ll2 only appears when the seeker has that many intentions, so
        // callers add intentions before calling this. The 10 s timeout covers the job list and the
        // intentions loading.
        waitFor(() -> main.findViewById(intentionTab) != null && main.findViewById(intentionTab).isShown(), 10000);
        return main;
    }

    /** A company posts a copy of the job now. */
    static JsonObject post(String jobId) {
        // Copies the job rather than editing it, so the original keeps its id and dates. nextId
        // gives the copy an id of its own, and refreshDate now makes it newer than anything
        // already listed.
        JsonObject job = store().findById("jobs", jobId).deepCopy();
        job.addProperty("id", store().nextId("jobs"));
        job.addProperty("refreshDate", stubserver.Store.now());
        return store().save("jobs", job);
    }

    @Test
    public void aPullAfterSwitchingTheIntentionStartsAtItsFirstRow() throws Exception {
        addIntention("dcJobTypeId", "6102", "dcSalaryId", "4");  // 5000元以上: one job, 测试工程师 (5000-6000元/月)
        PaMainActivity main = jobTab(R.id.job_top_qzyx_ll2);
        // The test waits for the second intention tab to be shown, then goes back to the first.
        tap(main, R.id.job_top_qzyx_ll1);
        ListView jobs = main.findViewById(R.id.pa_job_top_lv);
        waitFor(() -> jobs.getAdapter().getCount() == 4, 5000);
        post("4001");
        post("4002");
        pull(main);
        waitFor(() -> jobs.getAdapter().getCount() == 6, 5000);  // the two posted ones first: the marker on the second
        tap(main, R.id.job_top_qzyx_ll2);
        // Intention 2 matches a single job: header, one row and footer give 3.
        waitFor(() -> jobs.getAdapter().getCount() == 3, 5000);
        post("4003");
        pull(main);
        // The pull counts only 4003 as new, not the two copies fetched under intention 1. This
        // shows that the switch restarted the new-job count from the intention's first row.
        waitFor(() -> jobs.getAdapter().getCount() == 4, 5000);
        assertEquals("更新了1条新职位", text(main, R.id.layout_job_top_career_hint_tv));
    }

    /** The names of the jobs listed for the intention of that tab. */
    static String names(PaMainActivity main, int tab) {
        // Selects that intention tab and settles, so the list read below belongs to it.
        tap(main, tab);
        settle();
        ListView jobs = main.findViewById(R.id.pa_job_top_lv);
        return onMain(() -> {
            StringBuilder out = new StringBuilder();
            for (int i = 1; i < jobs.getAdapter().getCount() - 1; i++) {  // between the header and the footer
                out.append(text(jobs.getAdapter().getView(i, null, jobs), R.id.item_job_recommend_name_tv)).append(' ');
            }
            // trim drops the trailing space; a list with no job rows gives an empty string.
            return out.toString().trim();
        });
    }

    @Test
    public void theIntentionsWorkTypeAndIndustryChooseItsJobs() throws Exception {
        JsonObject first = store().findById("jobIntentions", "1");  // 全职, 计算机软件
        first.addProperty("dcJobTypeId", "6101 7101");  // 软件工程师, 机械工程师
        first.addProperty("dcJobPlaceId", "32");
        addIntention("dcIndustryId", "16");  // 机械/设备/重工
        addIntention("employType", "4", "dcIndustryId", "");  // 实习
        JsonObject internship = post("4001");
        internship.addProperty("employType", "2");
        internship.addProperty("name", "Android开发实习生");
        // Waiting for the third tab ensures all three intentions, the seeded one and the two
        // added, have loaded.
        PaMainActivity main = jobTab(R.id.job_top_qzyx_ll3);
        // Each intention tab lists only the jobs matching its work type, industry and employ type;
        // names are joined by single spaces.
        assertEquals("Android开发工程师 Java后端开发工程师", names(main, R.id.job_top_qzyx_ll1));
        assertEquals("机械设计工程师", names(main, R.id.job_top_qzyx_ll2));
        assertEquals("Android开发实习生", names(main, R.id.job_top_qzyx_ll3));
    }

    @Test
    public void aPartTimeIntentionListsItsPartTimeJobs() throws Exception {
        JsonObject first = store().findById("jobIntentions", "1");  // 8000元以上
        first.addProperty("employType", "3");  // 兼职
        first.addProperty("dcJobTypeId", "6301");
        addIntention("dcJobTypeId", "8102", "dcJobPlaceId", "3206", "dcIndustryId", "10");
        // Waits for the second tab, which exists only because of the intention added above.
        PaMainActivity main = jobTab(R.id.job_top_qzyx_ll2);
        assertEquals("周末数据录入（兼职）", names(main, R.id.job_top_qzyx_ll1));
        assertEquals("餐厅服务员（兼职）", names(main, R.id.job_top_qzyx_ll2));
    }

    static WebView web(PaMainActivity main, int id) {
        // Waits until the page's WebView is inflated, then looks it up again to return it.
        waitFor(() -> main.findViewById(id) != null, 5000);
        return main.findViewById(id);
    }

    static String page(PaMainActivity main, int id) throws Exception {
        // Robolectric's WebView loads nothing, so the page is fetched from the server at the URL
        // the app last loaded.
        return fetch(shadowOf(web(main, id)).getLastLoadedUrl());
    }

    static void subTab(PaMainActivity main, String title) {
        // Finds the sub-tab by its title in the whole window and taps it on the main thread.
        onMain(() -> { tapText(main.getWindow().getDecorView(), title); return null; });
    }

    @Test
    public void valueAddedTab() throws Exception {
        loginPersonal();
        PaMainActivity main = open(4, 5, null);  // flag 4 type 5: talent assessment
        WebView assess = web(main, R.id.talent_assessment_pw);
        // The assessment page's URL carries the seeker's user id, user type 1 and a sign
        // parameter.
        assertTrue(shadowOf(assess).getLastLoadedUrl().contains("/personal/assess/list?userid=1001&usertype=1&sign="));
        String tests = fetch(shadowOf(assess).getLastLoadedUrl());
        // the page's links call its AndroidJsInterface (Robolectric's WebView runs no script): a test, then 分享
        Object bridge = shadowOf(assess).getJavascriptInterface("AndroidJsInterface");
        // Captures the two quoted arguments of the first startTest('…','…') call in the page's
        // HTML.
        Matcher start = Pattern.compile("startTest\\('([^']+)','([^']+)'\\)").matcher(tests);
        assertTrue(start.find());
        // Calls the bridge method by reflection, as the page script would, with the captured
        // arguments as strings.
        bridge.getClass().getMethod("startTest", String.class, String.class).invoke(bridge, start.group(1), start.group(2));
        Intent test = nextScreen();
        assertTrue(test.getComponent().getClassName().endsWith("reply.AssessmentDetailActivity"));
        // The test's URL goes into naviurl with &AppPara=1 appended, URL-encoded in UTF-8.
        assertTrue(test.getStringExtra("mUrl").contains("naviurl=" + java.net.URLEncoder.encode(start.group(1) + "&AppPara=1", "UTF-8")));
        bridge.getClass().getMethod("showAppShare").invoke(bridge);
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.popup_share_copy_tv) != null, 5000);
        onMain(() -> popup().getContentView().findViewById(R.id.popup_share_copy_tv).performClick());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        subTab(main, "职业指导");
        waitFor(() -> main.findViewById(R.id.career_guidance_parent_rl) != null, 5000);
        tap(main, R.id.career_guidance_parent_rl);
        assertTrue(nextScreen().getComponent().getClassName().endsWith("mine.ResumeGuidanceActivity"));
        tap(main, R.id.caree_guidance_jyzx_rl);
        assertTrue(nextScreen().getComponent().getClassName().endsWith("appreciation.CareerGuidanceActivity"));

        subTab(main, "招聘会");
        String fairs = page(main, R.id.job_fair_pw);
        assertTrue(fairs.contains("2025夏季人才招聘会"));
        // The greedy leading .* together with (?s) keeps the last href in the whole page. A page
        // without any href comes back unchanged, and the link check then fails.
        String link = fairs.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        WebView fair = web(main, R.id.job_fair_pw);
        // Calling the WebViewClient's shouldOverrideUrlLoading directly stands in for the tap on
        // the fair link.
        onMain(() -> shadowOf(fair).getWebViewClient().shouldOverrideUrlLoading(fair, link));  // a tap on the fair
        Intent detail = nextScreen();
        assertTrue(detail.getComponent().getClassName().endsWith("appreciation.AppreciationDetailActivity"));
        // The detail screen gets the fair link with the seeker's userid, usertype and sign
        // appended as a query.
        assertTrue(detail.getStringExtra("mUrl").startsWith(link + "?userid=1001&usertype=1&sign="));

        subTab(main, "查工资");
        assertTrue(page(main, R.id.check_wages_pw).contains("软件工程师"));
        subTab(main, "就业大数据");
        assertTrue(page(main, R.id.employment_bd_pw).contains("就业资讯"));
    }
}
