/*
 * Tests that each gen B request left unanswered ends in the screen's timeout toast, and that the
 * timer thread showing it stops afterwards. timesOut points the JVM's https proxy port at a local
 * socket that accepts connections and never replies, runs the user's step, and polls for a new
 * Timer- thread parked in Looper.loop. Once such a thread appears, the toast is checked, 5 s of
 * idle time pass, and each found timer thread must end. Its finally block restores the service
 * settings, answers every held connection with a 502, and waits for background tasks to drain so
 * the next test's tasks are not queued behind them. The remaining helpers build each screen up to
 * the point where only the timed request is still outstanding.
 */
package com.zendaza.androidproject51rc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.ui.MainGovNewsLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubserver.Store;

/**
 * Gen B's request timeouts: a request the service leaves unanswered past the screen's timer shows
 * 连接超时！请检查网络 from the timer's own thread, which prepares a message loop for the toast;
 * once the toast has gone, that loop and the thread end. The timers are real (10 or 20 s).
 */
public class GenBTimeoutsTest extends AppTestBase {

    /** The dictionary gen B's DictionaryManager reads, copied to the device as MainActivity does. */
    @Before
    public void copyDictionary() throws Exception {
        // Screens read the dictionary from the device's databases directory, so the asset is
        // copied there before every test. REPLACE_EXISTING overwrites whatever an earlier test
        // left behind.
        try (InputStream in = app().getAssets().open("dictionary.db")) {
            Files.copy(in, Paths.get("/data/data/com.zendaza.androidproject51rc/databases/dictionary.db"),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Takes the user's step while the service does not answer (a silent https proxy takes the SOAP
     * request and never answers), waits for the screen's timer (timerMs) to show its toast, lets
     * the toast's time pass and checks that the timer's thread ends.
     */
    private static void timesOut(long timerMs, Runnable step) throws Exception {
        // Most screens show the network timeout toast; the overload below takes another text for
        // screens that show something else.
        timesOut(timerMs, "连接超时！请检查网络", step);
    }

    private static void timesOut(long timerMs, String toast, Runnable step) throws Exception {
        // A snapshot of the threads that already exist, so only threads the step starts can be
        // taken for its timers.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        List<Socket> taken = new ArrayList<>();
        // Port 0 asks the OS for any free port; getLocalPort below reads which one was given.
        ServerSocket silent = new ServerSocket(0);
        // Accepts connections without reading or writing, so each client waits on a reply that
        // never comes. The sockets are kept so the finally block can answer them.
        Thread proxy = new Thread(() -> {
            try {
                while (true) {
                    Socket request = silent.accept();
                    // The list is shared with the finally block on the test thread, so both sides
                    // lock it.
                    synchronized (taken) {
                        taken.add(request);
                    }
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        // A daemon thread, so it cannot keep the JVM alive if accept never throws.
        proxy.setDaemon(true);
        proxy.start();
        try {
            // Only the proxy port is replaced here. server().applyJvmSettings() in the finally
            // block is what puts the service settings back afterwards.
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            step.run();
            List<Thread> timers = new ArrayList<>();
            // Polls every 50 ms until a timer thread shows up. The deadline is the timer plus 5 s:
            // for timerMs 10000, the last scan comes after waited 14950, and the assertion fails
            // once waited reaches 15000.
            for (long waited = 0; timers.isEmpty(); waited += 50) {
                assertTrue("no timeout within " + waited + " ms", waited < timerMs + 5000);
                Thread.sleep(50);
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    // The default name of a java.util.Timer thread starts with Timer-. Requiring
                    // Looper.loop on its stack means the thread has got as far as preparing the
                    // loop it shows the toast from, not just started.
                    if (!before.contains(t) && t.getName().startsWith("Timer-") && inMessageLoop(t)) {
                        timers.add(t);
                    }
                }
            }
            // The toast is checked once the loop is seen. When a test passes its own text, it must
            // match that screen's toast exactly.
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            // Moves the clock past the toast's display time. Per the class comment, the timer's
            // loop and thread then finish.
            idleFor(5000); // the toast has gone
            for (Thread t : timers) {
                ends(t);
            }
        } finally {
            // Runs even when an assertion above fails, so a failed test still leaves the proxy
            // settings and held requests cleaned up for the next test.
            server().applyJvmSettings();
            // the proxy refuses the requests it held; the screens' SOAP calls try again a second
            // later, through the service, and their tasks end (tasks run one at a time: the next
            // test's would wait behind them)
            synchronized (taken) {
                for (Socket request : taken) {
                    // A bare 502 with an empty body answers each held request at once instead of
                    // leaving it to time out; the socket is then closed.
                    request.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes());
                    request.close();
                }
            }
            // Closing the server socket makes the blocked accept throw IOException, which ends the
            // proxy thread.
            silent.close();
            // Waits at most 10 s, in 50 ms steps, for every doInBackground to leave the stacks. It
            // does not fail if one still runs after that.
            for (int waited = 0; taskRunning() && waited < 10000; waited += 50) {
                Thread.sleep(50);
            }
        }
    }

    /**
     * Matches by method name alone across all live threads, so any class's doInBackground counts
     * as a running task.
     */
    private static boolean taskRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getMethodName().equals("doInBackground")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses contains rather than equals, so Looper methods such as loopOnce count as well as loop
     * itself.
     */
    private static boolean inMessageLoop(Thread t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().equals("android.os.Looper") && e.getMethodName().contains("loop")) {
                return true;
            }
        }
        return false;
    }

    /** The timer's thread ends (a java.util.Timer ends its idle thread once the Timer is collected). */
    private static void ends(Thread timer) throws InterruptedException {
        // Up to 30 rounds of a GC request plus a 100 ms join, about 3 s in all. The join returns
        // early once the thread has ended.
        for (int i = 0; i < 30 && timer.isAlive(); i++) {
            System.gc();
            timer.join(100);
        }
        // The failure message carries the thread's current stack to show where it is still stuck.
        assertFalse(timer.getName() + " still runs at " + Arrays.toString(timer.getStackTrace()), timer.isAlive());
    }

    // The job seeker's forms.

    @Test
    public void interviewExperienceSentUnansweredTimesOut() throws Exception {
        AccountMangerActivityTest.genBLogin();
        // the company page's 写一条面经 opens the form with the company's name and id
        CpMianjingAddActivity add = build(CpMianjingAddActivity.class, intent(CpMianjingAddActivity.class)
                .putExtra("CpName", "山东云帆信息技术有限公司").putExtra("CpMainID", "2001"));
        // The form is filled before the timed step, so confirming sends the request rather than
        // stopping on a check of the form.
        GenBJobsTest.fillInterviewExperience(add);
        click(add, R.id.btn_cpmianjingadd_notok);
        timesOut(10000, () -> click(add, R.id.btn_cpmianjingadd_confirm));
    }

    @Test
    public void checkCodeAskedUnansweredTimesOut() throws Exception {
        ResetPwdOneActivity one = build(ResetPwdOneActivity.class, intent(ResetPwdOneActivity.class));
        type(one, R.id.edtTxt_resetpwd1_username, "13800000001");
        // This screen's timeout toast differs from the usual text, so the overload with an
        // explicit toast is used.
        timesOut(10000, "超时退出", () -> click(one, R.id.btn_resetpwd1_getCheckCode));
    }

    @Test
    public void jobIntentionSavedUnansweredTimesOut() throws Exception {
        AccountMangerActivityTest.genBLogin();
        CvMainActivity cv = build(CvMainActivity.class, intent(CvMainActivity.class)
                .putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85"));
        android.widget.LinearLayout intention = cv.findViewById(R.id.ll_cvmain_jobintentionmain);
        // The modify link is clicked only after the job intention section has loaded, so
        // PaWantJobActivity opens on loaded data.
        waitFor(() -> intention.getChildCount() > 0, 5000);
        click(cv, R.id.tv_cvmain_jobintentionmodify);
        PaWantJobActivity want = startedScreen(PaWantJobActivity.class);
        timesOut(10000, () -> click(want, R.id.btn_pawantjob_save));
    }

    // The news.

    @Test
    public void newsArticleUnansweredTimesOut() throws Exception {
        JobNewsKeyActivity keys = build(JobNewsKeyActivity.class, intent(JobNewsKeyActivity.class));
        type(keys, R.id.et_jobnews_keywords, "简历");
        click(keys, R.id.btn_jobnews_search);
        JobNewsSearchActivity results = startedScreen(JobNewsSearchActivity.class);
        ListView list = results.findViewById(R.id.lv_jobnews_searchresultlist);
        // The search's own request must be answered first; only opening the article is left for
        // the silent proxy.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && texts(list.getAdapter().getView(0, null, list)).contains("应届生求职简历怎么写"), 8000);
        // The article screen's timer is 20 s. Starting GovExeamDetailActivity inside the step puts
        // its request after the proxy is in place.
        timesOut(20000, () -> {
            list.getAdapter().getView(0, null, list).performClick();
            startedScreen(GovExeamDetailActivity.class);
        });
    }

    @Test
    public void governmentExamNewsUnansweredTimeOut() throws Exception {
        // the 政府招考 pane (no gen B screen holds it now), built and initialized as a main screen's pane is
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        // The pane is built inside the step so that initialized sends its first request through
        // the silent proxy.
        timesOut(20000, () -> {
            MainGovNewsLayout pane = new MainGovNewsLayout(host);
            host.setContentView(pane);
            pane.initialized();
        });
    }

    // The company page's interview experiences.

    @Test
    public void interviewExperiencesTabUnansweredTimesOut() throws Exception {
        AccountMangerActivityTest.genBLogin();
        CpMainActivity page = build(CpMainActivity.class, intent(CpMainActivity.class)
                .putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司"));
        // Waiting for the company brief lets the page's own loading finish, so the tab's request
        // is the only one left unanswered.
        waitFor(() -> text(page, R.id.tv_cpinfo_cpBrief).contains("专注企业管理软件"), 8000);
        timesOut(10000, () -> click(page, R.id.tv_cpmain_mianjing));
    }

    @Test
    public void praiseOfAnInterviewExperienceUnansweredTimesOut() throws Exception {
        ListView list = interviewExperienceListed();
        View experience = list.getAdapter().getView(0, null, list);
        // The praise count must start at zero, so the timed click is a first praise.
        assertEquals("有用（0）", text(experience, R.id.tv_item_cpremark_zan));
        timesOut(10000, () -> experience.findViewById(R.id.tv_item_cpremark_zan).performClick());
    }

    @Test
    public void praiseOnAnInterviewExperiencesPageUnansweredTimesOut() throws Exception {
        ListView list = interviewExperienceListed();
        // Tapping the row's main area opens the experience on its own screen, where the praise
        // button is tapped under the timer.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item_cpremark_main).performClick();
        CpMianjingMainActivity experience = startedScreen(CpMianjingMainActivity.class);
        timesOut(10000, () -> click(experience, R.id.tv_item_cpmianjing_zan));
    }

    /** The company page's interview experiences tab, listing one the service holds. */
    private static ListView interviewExperienceListed() {
        AccountMangerActivityTest.genBLogin();
        // an interview experience of the company, as CpMianjingAddActivity has the service store it
        JsonObject m = new JsonObject();
        m.addProperty("cpMainId", "2001");
        m.addProperty("paMainId", "1001");
        m.addProperty("jobName", "Android开发工程师");
        m.addProperty("interviewDate", "202505");
        m.addProperty("interViewResult", "3");
        m.addProperty("salaryMonth", "0");
        m.addProperty("interViewExperience", "一轮技术面试，问了很多Android基础。");
        m.addProperty("interviewFeeling", "面试官很友好，整体感觉不错的。");
        m.addProperty("title", "技术面比较扎实");
        m.addProperty("praiseCount", 0);
        m.addProperty("ip", "127.0.0.1");
        m.addProperty("addDate", Store.now());
        store().save("cpInterviews", m);
        CpMainActivity page = build(CpMainActivity.class, intent(CpMainActivity.class)
                .putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司"));
        waitFor(() -> text(page, R.id.tv_cpinfo_cpBrief).contains("专注企业管理软件"), 8000);
        click(page, R.id.tv_cpmain_mianjing);
        ListView list = page.findViewById(R.id.lv_cpmain_mianjing);
        // The tab is clicked outside any timeout, so its list must actually arrive before the row
        // is used.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000);
        return list;
    }

    // The campus talks.

    @Test
    public void companyCampusTalksUnansweredTimeOut() throws Exception {
        // a campus talk row opens the company on its talks tab
        timesOut(10000, () -> build(CpMainWTGActivity.class, intent(CpMainWTGActivity.class)
                .putExtra("CpMainID", "604").putExtra("CpName", "北京数据智能有限公司").putExtra("SelectTab", 2)));
    }

    @Test
    public void campusTalksUnansweredTimeOut() throws Exception {
        // Building the screen inside the step makes its first load the timed request.
        timesOut(10000, () -> build(PreachListActivity.class, intent(PreachListActivity.class)));
    }

    @Test
    public void schoolPageUnansweredTimesOut() throws Exception {
        // SchoolListActivity opens a school with its id
        timesOut(10000, () -> build(SchoolMainActivity.class, intent(SchoolMainActivity.class).putExtra("DcSchoolID", "1")));
    }

    // The recycle bin of the applications.

    @Test
    public void restoreFromTheRecycleBinUnansweredTimesOut() throws Exception {
        // Marking the stored application deleted puts it in the recycle bin the screen lists.
        store().findById("jobApplies", "6001").addProperty("deleted", true);
        AccountMangerActivityTest.genBLogin();
        AppliedJobRecyleActivity bin = build(AppliedJobRecyleActivity.class, intent(AppliedJobRecyleActivity.class));
        ListView list = bin.findViewById(R.id.lv_appliedjobrecyle_main);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000);
        timesOut(10000, () -> list.getAdapter().getView(0, null, list).findViewById(R.id.ib_jobapplieditem_remind).performClick());
    }

    @Test
    public void deleteInTheRecycleBinUnansweredTimesOut() throws Exception {
        AccountMangerActivityTest.genBLogin();
        AppliedJobRecyleActivity bin = build(AppliedJobRecyleActivity.class, intent(AppliedJobRecyleActivity.class));
        // The empty-bin text shows the list has loaded, so the delete button's dialog is what
        // sends the timed request.
        waitFor(() -> texts(bin.getWindow().getDecorView()).contains("亲，您的回收站中空空如也。"), 8000);
        click(bin, R.id.btn_appliedjobrecyle_delete);
        timesOut(10000, () -> tapInDialog("确认"));
    }

    // The followed jobs (JobApplyActivity's third tab).

    @Test
    public void followedJobsUnansweredTimeOut() throws Exception {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        ListView applied = screen.findViewById(R.id.lv_jobapplied);
        waitFor(() -> applied.getAdapter() != null && applied.getAdapter().getCount() > 0, 8000);
        // Even after rows appear, 500 ms more are settled so the applied pane's remaining requests
        // do not overlap the timed tab switch.
        settle(500); // the applied jobs' pane has what it asked for
        timesOut(10000, () -> click(screen, R.id.tv_jobapply_lookedjobtab));
    }

    @Test
    public void followedJobsNoticeSwitchedUnansweredTimesOut() throws Exception {
        View followed = followedJobs();
        // checkedBox returns the notice switch once it has been set; toggling it sends the timed
        // request.
        timesOut(10000, () -> GenBJobsTest.checkedBox(followed, R.id.chk_attention_job_app).performClick());
    }

    @Test
    public void followedJobUnfollowedUnansweredTimesOut() throws Exception {
        ListView list = followedJobs().findViewById(R.id.lv_attention_job_main);
        // The cancel button only opens a dialog; its confirmation is the step that sends the
        // request.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_item_attention_cancel).performClick();
        timesOut(10000, () -> tapInDialog("确认"));
    }

    @Test
    public void applyingToAFollowedJobUnansweredTimesOut() throws Exception {
        ListView list = followedJobs().findViewById(R.id.lv_attention_job_main);
        timesOut(10000, () -> list.getAdapter().getView(0, null, list).findViewById(R.id.btn_item_attention_apply).performClick());
    }

    @Test
    public void changingTheCvOfAFollowedJobsApplicationUnansweredTimesOut() throws Exception {
        // A second CV gives the apply flow a choice, so a CV dialog opens after applying.
        GenBJobsTest.secondCv("未完成简历");
        ListView list = followedJobs().findViewById(R.id.lv_attention_job_main);
        changeCvUnanswered(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.btn_item_attention_apply).performClick());
    }

    /** The followed jobs' pane, its job listed, its notice switches set and the seeker's CVs arrived. */
    private static View followedJobs() {
        AccountMangerActivityTest.genBLogin();
        // tabIndex 2 opens JobApplyActivity directly on the followed jobs tab.
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 2));
        View followed = GenBJobsTest.pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.AttentionJobLayout.class);
        ListView list = followed.findViewById(R.id.lv_attention_job_main);
        // Waits for both a listed job and a set notice switch, so no load of the pane is still
        // outstanding.
        waitFor(() -> list.getAdapter().getCount() > 0 && GenBJobsTest.checkedBox(followed, R.id.chk_attention_job_app) != null, 8000);
        settle(500); // the seeker's CVs arrive
        return followed;
    }

    /** Applies, then changes the application's CV to the second one while the service does not answer. */
    private static void changeCvUnanswered(Runnable apply) throws Exception {
        // The apply request is sent with the proxy not yet in place, so it is answered. Only the
        // CV change that follows is timed.
        apply.run();
        // The dialog lists the seeker's CVs. Choosing the second one and tapping 确定 sends the
        // change.
        waitFor(() -> dialogText().contains("未完成简历"), 8000);
        tapInDialog("未完成简历");
        timesOut(10000, () -> tapInDialog("确定"));
    }

    // The viewed and the favourite jobs (RecommendJobActivity's tabs).

    @Test
    public void applyingFromTheViewedJobsUnansweredTimesOut() throws Exception {
        View viewed = jobsTab(R.id.tv_recommendjob_looked, com.zendaza.androidproject51rc.ui.JobLookedLayout.class, "机械设计工程师");
        timesOut(10000, () -> viewed.findViewById(R.id.btn_jobinvite_apply).performClick());
    }

    @Test
    public void changingTheCvOfAViewedJobsApplicationUnansweredTimesOut() throws Exception {
        GenBJobsTest.secondCv("未完成简历");
        View viewed = jobsTab(R.id.tv_recommendjob_looked, com.zendaza.androidproject51rc.ui.JobLookedLayout.class, "机械设计工程师");
        changeCvUnanswered(() -> viewed.findViewById(R.id.btn_jobinvite_apply).performClick());
    }

    /** The pane that tab shows, that job listed and all of its jobs checked, the seeker's CVs arrived. */
    private static View jobsTab(int tab, Class<? extends View> cls, String job) {
        AccountMangerActivityTest.genBLogin();
        RecommendJobActivity screen = build(RecommendJobActivity.class, intent(RecommendJobActivity.class));
        click(screen, tab);
        View jobs = GenBJobsTest.pane(screen.getWindow().getDecorView(), cls);
        ListView list = jobs.findViewById(R.id.lv_jobinvite_list);
        // Scans every row, not just the first, because the wanted job may sit anywhere in the
        // tab's list.
        waitFor(() -> list.getAdapter() != null && java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> texts(list.getAdapter().getView(i, null, list)).contains(job)), 8000);
        settle(500); // the seeker's CVs arrive
        // The apply button is used after this check-all click, so the jobs are selected first.
        jobs.findViewById(R.id.rl_jobinvite_item_checkall).performClick();
        return jobs;
    }

    @Test
    public void changingTheCvOfAFavouriteJobsApplicationUnansweredTimesOut() throws Exception {
        GenBJobsTest.secondCv("未完成简历");
        // Job 4003 is favourited for seeker 1001, so the favourites tab lists it.
        JsonObject favourite = new JsonObject();
        favourite.addProperty("paMainId", "1001");
        favourite.addProperty("jobId", "4003");
        favourite.addProperty("addDate", Store.now());
        store().save("jobFavourites", favourite);
        View favourites = jobsTab(R.id.tv_recommendjob_favourite, com.zendaza.androidproject51rc.ui.FavouriteJobsLayout.class, "测试工程师");
        changeCvUnanswered(() -> favourites.findViewById(R.id.btn_jobinvite_apply).performClick());
    }

    @Test
    public void schoolsUnansweredTimeOut() throws Exception {
        timesOut(10000, () -> build(SchoolListActivity.class, intent(SchoolListActivity.class)));
    }

    @Test
    public void fairsPaneUnansweredTimesOut() throws Exception {
        // MainActivity's 招聘会 pane, switched to and loaded
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        timesOut(10000, () -> {
            com.zendaza.androidproject51rc.ui.MainRmLayout pane = new com.zendaza.androidproject51rc.ui.MainRmLayout(host);
            host.setContentView(pane);
            // loadData sends the pane's first request while the proxy is silent.
            pane.loadData();
        });
    }

    @Test
    public void newsPaneUnansweredTimesOut() throws Exception {
        // MainActivity's news pane: built, then initFirstNews when it is shown
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        timesOut(20000, () -> {
            com.zendaza.androidproject51rc.ui.MainJobNewsLayout news = new com.zendaza.androidproject51rc.ui.MainJobNewsLayout(host);
            host.setContentView(news);
            // initFirstNews sends the news pane's first request; this pane's timer is 20 s.
            news.initFirstNews();
        });
    }

    // The company page.

    @Test
    public void followingACompanyUnansweredTimesOut() throws Exception {
        CpMainActivity page = companyPage();
        // companyPage has the seeker not yet following this company, so the click sends a follow
        // request.
        timesOut(10000, () -> click(page, R.id.tv_cpinfo_attention));
    }

    /** The company page of a company the seeker does not follow, its information shown. */
    private static CpMainActivity companyPage() {
        AccountMangerActivityTest.genBLogin();
        CpMainActivity page = build(CpMainActivity.class, intent(CpMainActivity.class)
                .putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司"));
        waitFor(() -> text(page, R.id.tv_cpinfo_cpBrief).contains("专注企业管理软件"), 8000);
        return page;
    }

    @Test
    public void companyPhotosUnansweredTimeOut() throws Exception {
        CpMainActivity page = companyPage();
        timesOut(10000, () -> click(page, R.id.tv_cpmain_envir));
    }

    @Test
    public void praiseOfACompanyPhotoUnansweredTimesOut() throws Exception {
        CpMainActivity page = companyPage();
        click(page, R.id.tv_cpmain_envir);
        // The photo's praise label reads zero only after the photos have arrived, so the praise
        // click is the sole request left.
        waitFor(() -> text(page, R.id.tv_cpmainphoto_zan).equals("有用（0）"), 8000);
        timesOut(10000, () -> click(page, R.id.tv_cpmainphoto_zan));
    }

    // The followed companies (JobApplyActivity's second tab).

    @Test
    public void followedCompaniesUnansweredTimeOut() throws Exception {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        // The applied jobs must be listed before the switch, or their request would still be
        // waiting when the proxy goes silent.
        GenBJobsTest.waitAllRows(screen, R.id.lv_jobapplied, "Android开发工程师"); // the applied jobs' pane has what it asked for
        timesOut(10000, () -> click(screen, R.id.tv_jobapply_favouritetab));
    }

    @Test
    public void followedCompaniesNoticeSwitchedUnansweredTimesOut() throws Exception {
        View followed = followedCompanies();
        timesOut(10000, () -> GenBJobsTest.checkedBox(followed, R.id.chk_attention_job_app).performClick());
    }

    @Test
    public void followedCompanyUnfollowedUnansweredTimesOut() throws Exception {
        ListView list = followedCompanies().findViewById(R.id.lv_attention_job_main);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_item_attentioncp_cancel).performClick();
        timesOut(10000, () -> tapInDialog("确认"));
    }

    /** The followed companies' pane, its company listed and its notice switches set, the applied jobs' pane loaded after them. */
    private static View followedCompanies() {
        AccountMangerActivityTest.genBLogin();
        // tabIndex 1 opens JobApplyActivity directly on the followed companies tab.
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 1));
        View followed = GenBJobsTest.pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.AttentionCpLayout.class);
        ListView list = followed.findViewById(R.id.lv_attention_job_main);
        waitFor(() -> list.getAdapter().getCount() > 0 && GenBJobsTest.checkedBox(followed, R.id.chk_attention_job_app) != null, 8000);
        // The applied jobs' pane loads after the followed companies, so its rows are awaited too
        // before anything is timed.
        GenBJobsTest.waitAllRows(screen, R.id.lv_jobapplied, "Android开发工程师");
        return followed;
    }

    @Test
    public void brochureJobUnansweredTimesOut() throws Exception {
        // a brochure's job row opens its page with the job's id
        timesOut(10000, () -> build(JobMainWTGActivity.class, intent(JobMainWTGActivity.class).putExtra("JobId", "7101")));
    }

    // The invitations (CpInviteActivity's second tab).

    @Test
    public void changingTheCvOfAnInvitationsApplicationUnansweredTimesOut() throws Exception {
        GenBJobsTest.secondCv("未完成简历");
        AccountMangerActivityTest.genBLogin();
        CpInviteActivity screen = build(CpInviteActivity.class, intent(CpInviteActivity.class).putExtra("tabIndex", 1));
        View invitations = GenBJobsTest.pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobInviteLayout.class);
        ListView list = invitations.findViewById(R.id.lv_jobinvite_list);
        // More than one row is required, since the first row is a header.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 8000); // the header and the invitation
        settle(500); // the seeker's CVs arrive
        // The check-all row is clicked before applying, so the invitation is selected when the
        // apply button is pressed.
        invitations.findViewById(R.id.rl_jobinvite_item_checkall).performClick();
        changeCvUnanswered(() -> invitations.findViewById(R.id.btn_jobinvite_apply).performClick());
    }

    // A job's page.

    @Test
    public void jobContactAskedUnansweredTimesOut() throws Exception {
        JobMainActivity page = jobPage();
        timesOut(10000, () -> click(page, R.id.btn_jobmain_viewphone));
    }

    @Test
    public void applyingOnAJobPageUnansweredTimesOut() throws Exception {
        JobMainActivity page = jobPage();
        timesOut(10000, () -> click(page, R.id.btn_jobmainlayout_apply));
    }

    @Test
    public void changingTheCvOfAJobPagesApplicationUnansweredTimesOut() throws Exception {
        GenBJobsTest.secondCv("未完成简历");
        JobMainActivity page = jobPage();
        changeCvUnanswered(() -> click(page, R.id.btn_jobmainlayout_apply));
    }

    @Test
    public void followingAJobUnansweredTimesOut() throws Exception {
        JobMainActivity page = jobPage();
        timesOut(10000, () -> click(page, R.id.ll_jobmainlayout_favorite));
    }

    /** Job 4002's page (not applied for, nor followed), shown to the logged-in seeker, his CVs arrived. */
    private static JobMainActivity jobPage() {
        AccountMangerActivityTest.genBLogin();
        JobMainActivity page = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4002"));
        // The company name shows that the job page has loaded. The settle that follows lets the
        // seeker's CVs arrive before the timed action.
        waitFor(() -> text(page, R.id.tv_jobmainlayout_companyname).contains("山东云帆信息技术有限公司"), 8000);
        settle(500); // the seeker's CVs arrive
        return page;
    }
}
