package com.zendaza.androidproject51rc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.KeyWordSearchHistory;
import com.zendaza.androidproject51rc.ui.MainRmLayout;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Gen B campus recruiting and job fairs, each started as its caller starts it, through
 * the SOAP stand-in.
 */
public class GenBCampusTest extends AppTestBase {

    /** The dictionary gen B's DictionaryManager reads, copied to the device as MainActivity does. */
    @Before
    public void copyDictionary() throws Exception {
        try (InputStream in = app().getAssets().open("dictionary.db")) {
            Files.copy(in, Paths.get("/data/data/com.zendaza.androidproject51rc/databases/dictionary.db"),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The texts of the rows of every list with id under root. */
    private static String rows(View root, int id) {
        List<ListView> lists = new ArrayList<>();
        collect(root, id, lists);
        StringBuilder sb = new StringBuilder();
        for (ListView list : lists) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                sb.append(texts(adapter.getView(i, null, list)));
            }
        }
        return sb.toString();
    }

    private static void collect(View v, int id, List<ListView> out) {
        if (v.getId() == id && v instanceof ListView) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static String waitRows(View root, int id, String shown) {
        waitFor(() -> rows(root, id).contains(shown), 8000);
        return rows(root, id);
    }

    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** In the region popup shown: taps the province, then the name of one of its cities. */
    static void pickCity(String province, String city) {
        View popup = shownPopup().getContentView();
        row(popup.findViewById(R.id.lv_listselect_first), province).performClick();
        row(popup.findViewById(R.id.lv_listselect_second), city).findViewById(R.id.tv_regionselectcity_name).performClick();
    }

    /** The timer threads (java.util.Timer) now running the message loop a timeout's toast prepared. */
    static List<Thread> timersInALoop() {
        List<Thread> found = new ArrayList<>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().startsWith("Timer-")
                    && java.util.Arrays.stream(t.getValue()).anyMatch(e -> e.toString().contains("android.os.Looper.loop"))) {
                found.add(t.getKey());
            }
        }
        return found;
    }

    /**
     * A request the server takes but never answers, made by tap: after the ten seconds the
     * timeout's toast shows, and once it has gone its timer thread leaves its message loop.
     */
    static void unansweredRequestEndsItsTimer(Runnable tap) throws Exception {
        // the timers of earlier tests' requests, whose answers came after their test, may loop too: only those the tap started count
        long last = Thread.getAllStackTraces().keySet().stream().mapToLong(Thread::getId).max().getAsLong();
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            tap.run();
            silent.setSoTimeout(8000);
            try (java.net.Socket request = silent.accept()) {
                waitFor(() -> "连接超时！请检查网络".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000);
                idleFor(6000); // the toast has gone
                waitFor(() -> timersInALoop().stream().allMatch(t -> t.getId() <= last), 5000);
            }
        } finally {
            server().applyJvmSettings();
        }
    }

    @Test
    public void campusTalksOfTheSiteRegionSearchByKeywordWithHistoryAndOpenTheCompany() {
        PreachListActivity list = build(PreachListActivity.class, intent(PreachListActivity.class));
        View root = list.getWindow().getDecorView();
        String shown = waitRows(root, R.id.lv_mainpreach_preachlist, "北京数据智能有限公司");
        assertTrue(shown, shown.contains("清华同创科技"));
        assertFalse(shown, shown.contains("齐鲁制药集团"));

        // the title's search button: KeyWordSearchActivity for campus talks
        Intent search = intent(KeyWordSearchActivity.class).putExtra("SearchType", KeyWordSearchHistory.KEYWORDTYPE_PREACH);
        KeyWordSearchActivity keyWord = build(KeyWordSearchActivity.class, search);
        type(keyWord, R.id.et_titlesearch_keyword, "数据");
        click(keyWord, R.id.btn_titlesearch_options);
        PreachKeywordSearchActivity found = startedScreen(PreachKeywordSearchActivity.class);
        View foundRoot = found.getWindow().getDecorView();
        shown = waitRows(foundRoot, R.id.lv_mainpreach_preachlist, "北京数据智能有限公司");
        assertFalse(shown, shown.contains("清华同创科技"));
        // the keyword is in the history the next search screen shows
        KeyWordSearchActivity again = build(KeyWordSearchActivity.class, search);
        assertTrue(rows(again.getWindow().getDecorView(), R.id.lv_keywordsearch_historymain).contains("数据"));

        // a talk opens its company page on the talks tab
        row(foundRoot.findViewById(R.id.lv_mainpreach_preachlist), "北京数据智能有限公司")
                .findViewById(R.id.rl_items_preachlist_preach).performClick();
        Intent company = nextScreen(CpMainWTGActivity.class);
        assertEquals("604", company.getStringExtra("CpMainID"));
        assertEquals(2, company.getIntExtra("SelectTab", 0));
    }

    @Test
    public void campusTalksOfARegionsCity() {
        PreachListActivity list = build(PreachListActivity.class, intent(PreachListActivity.class));
        click(list, R.id.ll_mainpreach_regionselect);
        pickCity("山东省", "济南市");
        assertEquals("济南市", text(list, R.id.tv_mainpreach_regionselect));
    }

    @Test
    public void campusTalksByAnIndustryPickedInItsPicker() {
        PreachListActivity list = build(PreachListActivity.class, intent(PreachListActivity.class));
        View root = list.getWindow().getDecorView();
        waitRows(root, R.id.lv_mainpreach_preachlist, "北京数据智能有限公司");
        click(list, R.id.ll_mainpreach_industryselect);
        row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "电子技术/半导体/集成电路").performClick();
        assertEquals("电子技术/半导体/集成电路", text(list, R.id.tv_mainpreach_industryselect));
        String shown = waitRows(root, R.id.lv_mainpreach_preachlist, "清华同创科技");
        assertFalse(shown, shown.contains("北京数据智能有限公司"));
    }

    /** While the talks of a new 宣讲时间 load, the list shows none of the last filter's (the list was emptied without telling its adapter). */
    @Test
    public void talksOfTheLastFilterLeaveTheListWhileTheNewOnesLoad() throws Exception {
        PreachListActivity list = build(PreachListActivity.class, intent(PreachListActivity.class));
        View root = list.getWindow().getDecorView();
        waitRows(root, R.id.lv_mainpreach_preachlist, "北京数据智能有限公司");
        View shownRows = root.findViewById(R.id.lv_mainpreach_preachlist);
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            click(list, R.id.ll_mainpreach_dateselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "明天").performClick();
            silent.setSoTimeout(8000);
            try (java.net.Socket request = silent.accept()) { // the answer is on its way
                idleFor(100); // frames pass meanwhile
                String shown = texts(shownRows);
                assertFalse(shown, shown.contains("北京数据智能有限公司"));
                server().applyJvmSettings();
            }
        } finally {
            server().applyJvmSettings();
        }
        waitFor(() -> texts(shownRows).contains("没有找到"), 8000); // none tomorrow
    }

    /** A page of talks asked for before the filter changed comes late: its talks are not added to the new filter's (they were). */
    @Test
    public void aLatePageOfTheLastFilterIsNotAddedToTheTalksOfTheNewOne() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now();
        store().findById("genbCampusTalks", "504").addProperty("beginDate", today.plusDays(1) + " 14:00:00");
        manyTalks();
        PreachListActivity talks = build(PreachListActivity.class, intent(PreachListActivity.class));
        View root = talks.getWindow().getDecorView();
        ListView list = root.findViewById(R.id.lv_mainpreach_preachlist);
        waitRows(root, R.id.lv_mainpreach_preachlist, "北京第18科技有限公司");
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) { // a slow line to the stand-in
            Thread line = slowLine(slow, asked, answer);
            System.setProperty("https.proxyPort", String.valueOf(slow.getLocalPort()));
            scrollToTheEnd(list);
            assertTrue(asked.await(8, java.util.concurrent.TimeUnit.SECONDS));
            server().applyJvmSettings();
            // meanwhile 宣讲时间 明天
            click(talks, R.id.ll_mainpreach_dateselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "明天").performClick();
            answer.countDown(); // the old page comes now, then the new filter's
            line.join(8000);
        } finally {
            server().applyJvmSettings();
        }
        String shown = waitRows(root, R.id.lv_mainpreach_preachlist, "北京数据智能有限公司");
        assertFalse(shown, shown.contains("北京第"));
    }

    /** A page of talks that failed is asked for again by the next scroll to the bottom (it was skipped). */
    @Test
    public void aFailedPageOfTalksLoadsOnTheNextScroll() throws Exception {
        manyTalks();
        PreachListActivity talks = build(PreachListActivity.class, intent(PreachListActivity.class));
        View root = talks.getWindow().getDecorView();
        ListView list = root.findViewById(R.id.lv_mainpreach_preachlist);
        waitRows(root, R.id.lv_mainpreach_preachlist, "北京第18科技有限公司");
        aFailedPageThenTheNextScroll(list);
        waitRows(root, R.id.lv_mainpreach_preachlist, "北京第24科技有限公司");
    }

    @Test
    public void companyPageFromACampusTalkShowsItsTalksDetailBrochuresAndPictures() {
        // a campus talk row (MainPreachLayout, PreachRmSurroundLayout) opens the company on its talks tab
        CpMainWTGActivity company = build(CpMainWTGActivity.class, intent(CpMainWTGActivity.class)
                .putExtra("CpMainID", "604").putExtra("CpName", "北京数据智能有限公司").putExtra("SelectTab", 2));
        View talks = company.findViewById(R.id.ll_cpmainpreach_list);
        waitFor(() -> texts(talks).contains("北京大学二教报告厅"), 8000);
        click(company, R.id.tv_cpmain_info);
        waitFor(() -> "北京数据智能有限公司".equals(text(company, R.id.tv_cpinfo_cpname)), 8000);
        assertEquals("计算机服务(系统/数据/维护)", text(company, R.id.tv_cpinfo_cpindustry));
        assertTrue(text(company, R.id.tv_cpinfo_address).contains("北京市海淀区"));
        // the brochure tab: the company's first brochure, then its other one
        click(company, R.id.tv_cpmain_brochure);
        waitFor(() -> text(company, R.id.tv_brochuremaindetail_title).contains("校园招聘简章"), 8000);
        View others = company.findViewById(R.id.ll_brochuremaindetail_brochurelist);
        waitFor(() -> texts(others).contains("暑期实习生招聘"), 8000);
        click(company, R.id.tv_cpmain_image);
        tapInDialog("继续"); // no wifi here
        View pictures = company.findViewById(R.id.ll_cpmainimage_list);
        waitFor(() -> texts(pictures).contains("数据中心机房"), 8000);
    }

    /** A company's talks that failed to load (no network) load when their tab is opened again (the tab stayed empty for good). */
    @Test
    public void companyTalksThatFailedLoadOnTheTabOpenedAgain() throws Exception {
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("https.proxyPort", String.valueOf(closed)); // no line to the server
        CpMainWTGActivity company;
        try {
            company = build(CpMainWTGActivity.class, intent(CpMainWTGActivity.class)
                    .putExtra("CpMainID", "604").putExtra("CpName", "北京数据智能有限公司").putExtra("SelectTab", 2));
            toast("网络连接错误！");
        } finally {
            server().applyJvmSettings();
        }
        click(company, R.id.tv_cpmain_info);
        click(company, R.id.tv_cpmain_preach);
        View talks = company.findViewById(R.id.ll_cpmainpreach_list);
        waitFor(() -> texts(talks).contains("北京大学二教报告厅"), 8000);
    }

    @Test
    public void schoolPageShowsTheFairsAroundIt() {
        // SchoolListActivity opens a school with its id
        SchoolMainActivity school = build(SchoolMainActivity.class, intent(SchoolMainActivity.class).putExtra("DcSchoolID", "1"));
        click(school, R.id.tv_schoolmain_rm);
        String fairs = waitRows(school.getWindow().getDecorView(), R.id.lv_listview_main, "2026济南冬季大型人才招聘会");
        assertFalse(fairs, fairs.contains("青岛高校毕业生专场招聘会"));
    }

    /** The fairs tab opened again after the school's fairs were withdrawn: the notice alone (the old fairs stayed under it). */
    @Test
    public void schoolPageWhoseFairsWereWithdrawnShowsNoneOfThem() {
        SchoolMainActivity school = build(SchoolMainActivity.class, intent(SchoolMainActivity.class).putExtra("DcSchoolID", "1"));
        click(school, R.id.tv_schoolmain_rm);
        View root = school.getWindow().getDecorView();
        waitRows(root, R.id.lv_listview_main, "2026济南冬季大型人才招聘会");
        store().delete("recruitments", "801");
        click(school, R.id.tv_schoolmain_preach);
        click(school, R.id.tv_schoolmain_rm);
        String shown = waitRows(root, R.id.lv_listview_main, "该学校近期没有举办招聘会记录");
        assertFalse(shown, shown.contains("2026济南冬季大型人才招聘会"));
    }

    /** The fairs tab unanswered past its timeout leaves no thread behind (its timer stayed in a message loop for good). */
    @Test
    public void schoolFairsUnansweredLeaveNoTimerThreadBehind() throws Exception {
        SchoolMainActivity school = build(SchoolMainActivity.class, intent(SchoolMainActivity.class).putExtra("DcSchoolID", "1"));
        waitRows(school.getWindow().getDecorView(), R.id.lv_listview_main, "济南软件科技有限公司");
        unansweredRequestEndsItsTimer(() -> click(school, R.id.tv_schoolmain_rm));
    }

    @Test
    public void fairsPaneShowsTheFairsOfTheSiteRegion() {
        // MainActivity's 招聘会 pane (MainRmLayout), switched to and loaded
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainRmLayout pane = new MainRmLayout(host);
        host.setContentView(pane);
        pane.loadData();
        String fairs = waitRows(pane, R.id.lv_mainrm_rmlist, "北京春季人才交流大会");
        assertFalse(fairs, fairs.contains("2026济南冬季大型人才招聘会"));
        assertEquals("北京市", text(pane, R.id.tv_mainrm_regionselect));
    }

    /** While the fairs of a new 举办时间 load, the list shows none of the last filter's (its first row stayed, and after a failed load for good). */
    @Test
    public void fairsOfTheLastFilterLeaveTheListWhileTheNewOnesLoad() throws Exception {
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainRmLayout pane = new MainRmLayout(host);
        host.setContentView(pane);
        pane.loadData();
        waitRows(pane, R.id.lv_mainrm_rmlist, "北京春季人才交流大会");
        View shownRows = pane.findViewById(R.id.lv_mainrm_rmlist);
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            click(host, R.id.ll_mainrm_dateselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "明天").performClick();
            silent.setSoTimeout(8000);
            try (java.net.Socket request = silent.accept()) { // the answer is on its way
                idleFor(100); // frames pass meanwhile
                String shown = texts(shownRows);
                assertFalse(shown, shown.contains("北京春季人才交流大会"));
                server().applyJvmSettings();
            }
        } finally {
            server().applyJvmSettings();
        }
        waitFor(() -> texts(shownRows).contains("没有找到"), 8000); // none tomorrow
    }

    /** The fairs pane opened again from the menu empties its list while it loads (the list was emptied without telling its adapter). */
    @Test
    public void fairsPaneOpenedAgainEmptiesItsListWhileItLoads() throws Exception {
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainRmLayout pane = new MainRmLayout(host);
        host.setContentView(pane);
        pane.loadData();
        waitRows(pane, R.id.lv_mainrm_rmlist, "北京春季人才交流大会");
        View shownRows = pane.findViewById(R.id.lv_mainrm_rmlist);
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            pane.loadData(); // the menu's 招聘会 again
            silent.setSoTimeout(8000);
            try (java.net.Socket request = silent.accept()) { // the answer is on its way
                idleFor(100); // frames pass meanwhile
                String shown = texts(shownRows);
                assertFalse(shown, shown.contains("北京春季人才交流大会"));
                server().applyJvmSettings();
            }
        } finally {
            server().applyJvmSettings();
        }
        waitRows(pane, R.id.lv_mainrm_rmlist, "北京春季人才交流大会");
    }

    /** A page of fairs asked for before the filter changed comes late: its fairs are not added to the new filter's (they were). */
    @Test
    public void aLatePageOfTheLastFilterIsNotAddedToTheFairsOfTheNewOne() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now();
        store().findById("recruitments", "803").addProperty("beginDate", today.plusDays(1) + " 09:00:00");
        manyFairs();
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainRmLayout pane = new MainRmLayout(host);
        host.setContentView(pane);
        pane.loadData();
        ListView list = pane.findViewById(R.id.lv_mainrm_rmlist);
        waitRows(pane, R.id.lv_mainrm_rmlist, "北京第19场人才招聘会");
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) { // a slow line to the stand-in
            Thread line = slowLine(slow, asked, answer);
            System.setProperty("https.proxyPort", String.valueOf(slow.getLocalPort()));
            scrollToTheEnd(list);
            assertTrue(asked.await(8, java.util.concurrent.TimeUnit.SECONDS));
            server().applyJvmSettings();
            // meanwhile 举办时间 明天
            click(host, R.id.ll_mainrm_dateselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "明天").performClick();
            answer.countDown(); // the old page comes now, then the new filter's
            line.join(8000);
        } finally {
            server().applyJvmSettings();
        }
        String shown = waitRows(pane, R.id.lv_mainrm_rmlist, "北京春季人才交流大会");
        assertFalse(shown, shown.contains("北京第"));
    }

    /** A page of fairs that failed is asked for again by the next scroll to the bottom (it was skipped). */
    @Test
    public void aFailedPageOfFairsLoadsOnTheNextScroll() throws Exception {
        manyFairs();
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainRmLayout pane = new MainRmLayout(host);
        host.setContentView(pane);
        pane.loadData();
        ListView list = pane.findViewById(R.id.lv_mainrm_rmlist);
        waitRows(pane, R.id.lv_mainrm_rmlist, "北京第19场人才招聘会");
        aFailedPageThenTheNextScroll(list);
        waitRows(pane, R.id.lv_mainrm_rmlist, "北京第24场人才招聘会");
    }

    /** Fair places and talks' schools are shown with their region's name (the answers gave its id: [1002]北京展览馆). */
    @Test
    public void fairsAndCampusTalksNameTheirRegion() {
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainRmLayout pane = new MainRmLayout(host);
        host.setContentView(pane);
        pane.loadData();
        String fairs = waitRows(pane, R.id.lv_mainrm_rmlist, "北京春季人才交流大会");
        assertTrue(fairs, fairs.contains("[北京市西城区]北京展览馆"));
        PreachListActivity list = build(PreachListActivity.class, intent(PreachListActivity.class));
        String talks = waitRows(list.getWindow().getDecorView(), R.id.lv_mainpreach_preachlist, "北京数据智能有限公司");
        assertTrue(talks, talks.contains("[北京市海淀区]北京大学"));
    }

    /** A fair dated tomorrow without a time (midnight) is labelled 明天, not 今天. */
    @Test
    public void fairOfTomorrowWithoutATimeIsLabelledTomorrow() {
        store().findById("recruitments", "803").addProperty("beginDate", java.time.LocalDate.now().plusDays(1).toString());
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainRmLayout pane = new MainRmLayout(host);
        host.setContentView(pane);
        pane.loadData();
        waitRows(pane, R.id.lv_mainrm_rmlist, "北京春季人才交流大会");
        View fair = row((ListView) pane.findViewById(R.id.lv_mainrm_rmlist), "北京春季人才交流大会");
        assertEquals("明天", text(fair, R.id.tv_items_preachlist_date));
    }

    /** 宣讲时间 下个月 lists next month's talks only (GetCpPreach ignored the dateType). */
    @Test
    public void campusTalksOfNextMonth() {
        java.time.LocalDate today = java.time.LocalDate.now();
        store().findById("genbCampusTalks", "504").addProperty("beginDate", today.plusMonths(1).withDayOfMonth(1) + " 14:00:00");
        store().findById("genbCampusTalks", "505").addProperty("beginDate", today + " 23:00:00");
        PreachListActivity list = build(PreachListActivity.class, intent(PreachListActivity.class));
        View root = list.getWindow().getDecorView();
        waitRows(root, R.id.lv_mainpreach_preachlist, "清华同创科技");
        click(list, R.id.ll_mainpreach_dateselect);
        row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "下个月").performClick();
        assertEquals("下个月", text(list, R.id.tv_mainpreach_dateselect));
        settle(500); // the list is cleared and loaded again
        String shown = waitRows(root, R.id.lv_mainpreach_preachlist, "北京数据智能有限公司");
        assertFalse(shown, shown.contains("清华同创科技"));
    }

    @Test
    public void hotWordOfTheSiteSearchesTheBrochures() {
        // MainApplyLayout's search button: the job search with the list's employment type
        KeyWordSearchActivity search = build(KeyWordSearchActivity.class, intent(KeyWordSearchActivity.class)
                .putExtra("SearchType", KeyWordSearchHistory.KEYWORDTYPE_JOBSEARCH).putExtra("EmployeeType", 1));
        View shownWords = search.getWindow().getDecorView();
        waitFor(() -> find(shownWords, "数据工程师") != null, 8000);
        tapText(shownWords, "数据工程师");
        JobListActivity found = startedScreen(JobListActivity.class);
        String shown = waitRows(found.getWindow().getDecorView(), R.id.lv_mainapply_joblist, "北京数据智能2027校园招聘简章");
        assertFalse(shown, shown.contains("暑期实习生招聘"));
    }

    @Test
    public void internshipKeywordAndGovernmentExamsFindTheirBrochures() {
        JobListActivity found = build(JobListActivity.class, intent(JobListActivity.class).putExtra("KeyWord", "实习").putExtra("EmployeeType", 1));
        waitRows(found.getWindow().getDecorView(), R.id.lv_mainapply_joblist, "北京数据智能2027暑期实习生招聘");
        // MainActivity's 政府招考 pane
        JobListActivity gov = build(JobListActivity.class, intent(JobListActivity.class).putExtra("EmployeeType", 3));
        String shown = waitRows(gov.getWindow().getDecorView(), R.id.lv_mainapply_joblist, "北京市2027年度考试录用公务员公告");
        assertFalse(shown, shown.contains("北京数据智能"));
    }

    @Test
    public void schoolAndCompanyAddressesOpenTheirMap() {
        SchoolMainActivity school = build(SchoolMainActivity.class, intent(SchoolMainActivity.class).putExtra("DcSchoolID", "7"));
        waitFor(() -> text(school, R.id.tv_schollmain_address).contains("颐和园路5号"), 8000);
        click(school, R.id.tv_schollmain_address);
        open(nextScreen(MapViewWTGActivity.class));
        CpMainWTGActivity company = build(CpMainWTGActivity.class, intent(CpMainWTGActivity.class)
                .putExtra("CpMainID", "604").putExtra("CpName", "北京数据智能有限公司").putExtra("SelectTab", 2));
        click(company, R.id.tv_cpmain_info);
        waitFor(() -> "北京数据智能有限公司".equals(text(company, R.id.tv_cpinfo_cpname)), 8000);
        click(company, R.id.tv_cpinfo_address);
        Intent map = nextScreen(MapViewWTGActivity.class);
        assertEquals("39.9900", map.getStringExtra("Lat"));
        open(map);
    }

    @Test
    public void brochuresOfARegionsCity() {
        JobListActivity list = build(JobListActivity.class, intent(JobListActivity.class));
        click(list, R.id.ll_mainapply_regionselect);
        pickCity("山东省", "济南市");
        assertEquals("济南市", text(list, R.id.tv_mainapply_regionselect));
    }

    @Test
    public void brochuresByAnIndustryAndAMajorPickedInTheirPickers() {
        // MainActivity's 网申 pane (MainApplyLayout), here as JobListActivity hosts it
        JobListActivity list = build(JobListActivity.class, intent(JobListActivity.class));
        View root = list.getWindow().getDecorView();
        waitRows(root, R.id.lv_mainapply_joblist, "北京数据智能2027校园招聘简章");
        click(list, R.id.ll_mainapply_industryselect);
        row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "计算机服务(系统/数据/维护)").performClick();
        assertEquals("计算机服务(系统/数据/维护)", text(list, R.id.tv_mainapply_industryselect));
        waitRows(root, R.id.lv_mainapply_joblist, "北京数据智能2027校园招聘简章");
        click(list, R.id.ll_mainapply_majorselect);
        View majors = shownPopup().getContentView();
        row(majors.findViewById(R.id.lv_listselect_first), "统计学类").performClick();
        row(majors.findViewById(R.id.lv_listselect_second), "统计学类全部").findViewById(R.id.tv_regionselectcity_name).performClick();
        assertEquals("统计学类全部", text(list, R.id.tv_mainapply_majorselect));
        waitRows(root, R.id.lv_mainapply_joblist, "北京数据智能2027校园招聘简章");
    }

    /** While the brochures of a new industry load, the list shows none of the last filter's (its first row stayed, and after a failed load for good). */
    @Test
    public void brochuresOfTheLastFilterLeaveTheListWhileTheNewOnesLoad() throws Exception {
        JobListActivity list = build(JobListActivity.class, intent(JobListActivity.class));
        View root = list.getWindow().getDecorView();
        waitRows(root, R.id.lv_mainapply_joblist, "北京数据智能2027校园招聘简章");
        View shownRows = root.findViewById(R.id.lv_mainapply_joblist);
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            click(list, R.id.ll_mainapply_industryselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "电力/水利").performClick();
            silent.setSoTimeout(8000);
            try (java.net.Socket request = silent.accept()) { // the answer is on its way
                idleFor(100); // frames pass meanwhile
                String shown = texts(shownRows);
                assertFalse(shown, shown.contains("2027"));
                server().applyJvmSettings();
            }
        } finally {
            server().applyJvmSettings();
        }
        waitFor(() -> texts(shownRows).contains("没有找到"), 8000); // the industry has none
    }

    /** A slow line to the stand-in: it takes one request on slow, counts asked down, and passes it on once answer is counted down. */
    /** 24 more talks of 北京大学 a month ahead (北京第1…24科技有限公司): a second page. */
    private static void manyTalks() {
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int i = 1; i <= 24; i++) {
            com.google.gson.JsonObject talk = new com.google.gson.JsonObject();
            talk.addProperty("schoolId", "8");
            talk.addProperty("regionId", "1008");
            talk.addProperty("industryId", "1");
            talk.addProperty("cpMainName", "北京第" + i + "科技有限公司");
            talk.addProperty("cpSecondId", "605");
            talk.addProperty("beginDate", today.plusMonths(1) + " 14:00:00");
            talk.addProperty("endDate", today.plusMonths(1) + " 16:00:00");
            talk.addProperty("url", "");
            store().save("genbCampusTalks", talk);
        }
    }

    /** 24 more fairs in Beijing a month ahead (北京第1…24场人才招聘会): a second page. */
    private static void manyFairs() {
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int i = 1; i <= 24; i++) {
            com.google.gson.JsonObject fair = new com.google.gson.JsonObject();
            fair.addProperty("recruitmentName", "北京第" + i + "场人才招聘会");
            fair.addProperty("regionId", "1002");
            fair.addProperty("placeId", "63");
            fair.addProperty("placeName", "北京展览馆");
            fair.addProperty("beginDate", today.plusMonths(1) + " 09:00:00");
            fair.addProperty("endDate", today.plusMonths(1) + " 16:00:00");
            store().save("recruitments", fair);
        }
    }

    /** Scrolled to the end: a scroll that stops there asks for the next page. */
    private static void scrollToTheEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idleFor(100);
        org.robolectric.util.ReflectionHelpers.<android.widget.AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                .onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The next page fails (no line to the server), then the next scroll to the end asks again. */
    private static void aFailedPageThenTheNextScroll(ListView list) throws Exception {
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("https.proxyPort", String.valueOf(closed)); // page 2 fails
        try {
            scrollToTheEnd(list);
            toast("网络连接失败，请稍后重试！");
        } finally {
            server().applyJvmSettings();
        }
        scrollToTheEnd(list);
    }

    private static Thread slowLine(java.net.ServerSocket slow, java.util.concurrent.CountDownLatch asked, java.util.concurrent.CountDownLatch answer) {
        Thread line = new Thread(() -> {
            try (java.net.Socket app = slow.accept(); java.net.Socket proxy = new java.net.Socket("127.0.0.1", server().proxyPort())) {
                asked.countDown();
                answer.await();
                new Thread(() -> {
                    try {
                        proxy.getInputStream().transferTo(app.getOutputStream());
                    } catch (java.io.IOException e) {
                        // the line is closed
                    }
                }).start();
                app.getInputStream().transferTo(proxy.getOutputStream());
            } catch (Exception e) {
                // the line is closed
            }
        });
        line.start();
        return line;
    }

    /** Brochures of an industry that took past the timeout come after the next filter was picked: they are not added to its list (they were). */
    @Test
    public void lateBrochuresOfTheLastFilterAreNotAddedToTheNewOne() throws Exception {
        JobListActivity list = build(JobListActivity.class, intent(JobListActivity.class));
        View root = list.getWindow().getDecorView();
        waitRows(root, R.id.lv_mainapply_joblist, "北京数据智能2027校园招聘简章");
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) { // a slow line to the stand-in
            Thread line = slowLine(slow, asked, answer);
            System.setProperty("https.proxyPort", String.valueOf(slow.getLocalPort()));
            click(list, R.id.ll_mainapply_industryselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "计算机服务(系统/数据/维护)").performClick();
            assertTrue(asked.await(8, java.util.concurrent.TimeUnit.SECONDS));
            server().applyJvmSettings();
            waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 15000); // ten seconds: 连接超时
            click(list, R.id.ll_mainapply_industryselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "电力/水利").performClick();
            answer.countDown(); // the last filter's brochures come now, then the new one's
            line.join(8000);
        } finally {
            server().applyJvmSettings();
        }
        View shownRows = root.findViewById(R.id.lv_mainapply_joblist);
        waitFor(() -> texts(shownRows).contains("没有找到"), 8000); // the industry has none
        String shown = rows(root, R.id.lv_mainapply_joblist);
        assertFalse(shown, shown.contains("2027"));
    }

    @Test
    public void campusDetailOfACompanyShowsItsTalksPamphletsAndInformation() {
        // CampusTalkLayout's row: the company, no pamphlet, the talks tab
        CampusDetailActivity detail = build(CampusDetailActivity.class, intent(CampusDetailActivity.class).putExtra("CompanyID", "604")
                .putExtra("CampusID", "").putExtra("TabPage", "1").putExtra("CompanyName", "北京数据智能有限公司"));
        waitRows(detail.getWindow().getDecorView(), R.id.lv_campusdetail_talklist, "北京大学");
        click(detail, R.id.tv_campusdetail_pamphlets);
        waitFor(() -> text(detail, R.id.tv_pamphletsdetail_title).contains("校园招聘简章"), 8000);
        View others = detail.findViewById(R.id.ll_expirepamphlets_list);
        waitFor(() -> texts(others).contains("暑期实习生招聘"), 8000);
        click(detail, R.id.tv_campusdetail_cpinfo);
        waitFor(() -> text(detail, R.id.tv_campusdetail_industry).contains("计算机服务(系统/数据/维护)"), 8000);
    }

    @Test
    public void aCompanysInvitationToAFairIsAnswered() {
        AccountMangerActivityTest.genBLogin();
        RmMainActivity fair = build(RmMainActivity.class, intent(RmMainActivity.class).putExtra("RmID", "801"));
        click(fair, R.id.btn_titlemainrm_myrm);
        click(fair, R.id.tv_rmmain_myinvitation);
        waitRows(fair.getWindow().getDecorView(), R.id.lv_myrecruitment_invitation, "山东云帆信息技术有限公司");
        row(fair.findViewById(R.id.lv_myrecruitment_invitation), "山东云帆信息技术有限公司").findViewById(R.id.btn_itemsmyinvite_yes).performClick();
        toast("答复成功");
        assertEquals("1", stubserver.Store.str(store().findById("genbRmInvites", "901"), "status"));
    }

    @Test
    public void anInvitationsFairTitleOpensTheFair() {
        AccountMangerActivityTest.genBLogin();
        RmMainActivity fair = build(RmMainActivity.class, intent(RmMainActivity.class).putExtra("RmID", "801"));
        click(fair, R.id.btn_titlemainrm_myrm);
        click(fair, R.id.tv_rmmain_myinvitation);
        waitRows(fair.getWindow().getDecorView(), R.id.lv_myrecruitment_invitation, "山东云帆信息技术有限公司");
        row(fair.findViewById(R.id.lv_myrecruitment_invitation), "山东云帆信息技术有限公司").findViewById(R.id.tv_itemsmyinvite_rmtitle).performClick();
        assertEquals("801", nextScreen(RmDetailActivity.class).getStringExtra("RmID")); // invitation 901's fair
    }

    @Test
    public void emptyKeywordIsRefused() {
        KeyWordSearchActivity keyWord = build(KeyWordSearchActivity.class,
                intent(KeyWordSearchActivity.class).putExtra("SearchType", KeyWordSearchHistory.KEYWORDTYPE_PREACH));
        type(keyWord, R.id.et_titlesearch_keyword, "  ");
        click(keyWord, R.id.btn_titlesearch_options);
        toast("关键词不能为空！");
    }

    @Test
    public void schoolsListPickOneAndSeeItsTalks() {
        SchoolListActivity schools = build(SchoolListActivity.class, intent(SchoolListActivity.class));
        View root = schools.getWindow().getDecorView();
        waitRows(root, R.id.lv_schoollist_main, "北京大学");
        ListView list = root.findViewById(R.id.lv_schoollist_main);
        row(list, "北京大学").findViewById(R.id.tv_schoollist_school1).performClick();
        Intent next = nextScreen(SchoolMainActivity.class);
        SchoolMainActivity school = open(next);
        waitFor(() -> "北京大学".equals(text(school, R.id.tv_schoolmain_name)), 8000);
        String talks = waitRows(school.getWindow().getDecorView(), R.id.lv_listview_main, "北京数据智能有限公司");
        assertFalse(talks, talks.contains("清华同创科技"));
    }

    @Test
    public void schoolsOfACity() {
        SchoolListActivity schools = build(SchoolListActivity.class, intent(SchoolListActivity.class));
        click(schools, R.id.ll_schoollist_regionselect);
        pickCity("山东省", "济南市");
        assertEquals("济南市", text(schools, R.id.tv_schoollist_regionselect));
    }

    /** While the schools of a new 类别 load, the list shows none of the last filter's (the list was emptied without telling its adapter). */
    @Test
    public void schoolsOfTheLastFilterLeaveTheListWhileTheNewOnesLoad() throws Exception {
        SchoolListActivity schools = build(SchoolListActivity.class, intent(SchoolListActivity.class));
        View root = schools.getWindow().getDecorView();
        waitRows(root, R.id.lv_schoollist_main, "北京大学");
        View shownRows = root.findViewById(R.id.lv_schoollist_main);
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            click(schools, R.id.ll_schoollist_majorselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "艺术类").performClick();
            silent.setSoTimeout(8000);
            try (java.net.Socket request = silent.accept()) { // the answer is on its way
                idleFor(100); // frames pass meanwhile
                String shown = texts(shownRows);
                assertFalse(shown, shown.contains("北京大学"));
                server().applyJvmSettings();
            }
        } finally {
            server().applyJvmSettings();
        }
        waitFor(() -> texts(shownRows).contains("没有找到"), 8000); // no art school here
    }

    /** Schools of a 类别 that took past the timeout come after the next 类别 was picked: they are not added to its list (they were). */
    @Test
    public void lateSchoolsOfTheLastFilterAreNotAddedToTheNewOne() throws Exception {
        SchoolListActivity schools = build(SchoolListActivity.class, intent(SchoolListActivity.class));
        View root = schools.getWindow().getDecorView();
        waitRows(root, R.id.lv_schoollist_main, "北京大学");
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) { // a slow line to the stand-in
            Thread line = slowLine(slow, asked, answer);
            System.setProperty("https.proxyPort", String.valueOf(slow.getLocalPort()));
            click(schools, R.id.ll_schoollist_majorselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "综合类").performClick();
            assertTrue(asked.await(8, java.util.concurrent.TimeUnit.SECONDS));
            server().applyJvmSettings();
            waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 15000); // ten seconds: 连接超时
            click(schools, R.id.ll_schoollist_majorselect);
            row(shownPopup().getContentView().findViewById(R.id.lv_listselect_first), "理工类").performClick();
            answer.countDown(); // the last 类别's schools come now, then the new one's
            line.join(8000);
        } finally {
            server().applyJvmSettings();
        }
        waitRows(root, R.id.lv_schoollist_main, "清华大学");
        settle(500);
        String shown = rows(root, R.id.lv_schoollist_main);
        assertFalse(shown, shown.contains("北京大学"));
    }

    /** A page of schools that failed is asked for again by the next scroll to the bottom (it was skipped). */
    @Test
    public void aFailedPageOfSchoolsLoadsOnTheNextScroll() throws Exception {
        for (int i = 0; i < 40; i++) {
            com.google.gson.JsonObject school = new com.google.gson.JsonObject();
            school.addProperty("name", "北京第" + i + "学院");
            school.addProperty("regionId", "1008");
            school.addProperty("majorType", "1");
            school.addProperty("isCampus", true);
            store().save("schools", school);
        }
        SchoolListActivity schools = build(SchoolListActivity.class, intent(SchoolListActivity.class));
        View root = schools.getWindow().getDecorView();
        ListView list = root.findViewById(R.id.lv_schoollist_main);
        waitRows(root, R.id.lv_schoollist_main, "北京第37学院");
        // the list's last row (the load-more footer) is in view: a scroll that stops there asks for the next page
        Runnable scrollToBottom = () -> org.robolectric.util.ReflectionHelpers.<android.widget.AbsListView.OnScrollListener>getField(list,
                "mOnScrollListener").onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("https.proxyPort", String.valueOf(closed)); // page 2 fails
        try {
            scrollToBottom.run();
            toast("网络连接错误！");
        } finally {
            server().applyJvmSettings();
        }
        scrollToBottom.run();
        waitRows(root, R.id.lv_schoollist_main, "北京第39学院");
    }

    /** The share button of a school that could not be loaded does nothing (it crashed on the missing school). */
    @Test
    public void sharingASchoolThatDidNotLoadIsIgnored() {
        SchoolMainActivity school = build(SchoolMainActivity.class, intent(SchoolMainActivity.class).putExtra("DcSchoolID", "99"));
        toast("网络连接错误！");
        click(school, R.id.btn_titlenormal_options);
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void brochureOpensWithItsJobs() {
        // MainApplyLayout's brochure row
        Intent intent = intent(CpMainWTGActivity.class).putExtra("BrochureID", "7011").putExtra("CpName", "北京数据智能有限公司")
                .putExtra("CpMainID", "604").putExtra("SelectTab", 1);
        CpMainWTGActivity company = build(CpMainWTGActivity.class, intent);
        waitFor(() -> text(company, R.id.tv_brochuremaindetail_title).contains("校园招聘简章"), 8000);
        View jobs = company.findViewById(R.id.ll_brochuremaindetail_joblist);
        waitFor(() -> texts(jobs).contains("数据分析师"), 8000);
        assertTrue(texts(jobs), texts(jobs).contains("数据工程师"));
        // a job of the brochure opens its page
        View job = find(jobs, "数据分析师");
        while (job.getId() != R.id.ll_items_brochurejoblist_job) {
            job = (View) job.getParent();
        }
        job.performClick();
        JobMainWTGActivity detail = open(nextScreen(JobMainWTGActivity.class));
        waitFor(() -> "数据分析师".equals(text(detail, R.id.tv_jobmain_jobname)), 8000);
        assertEquals("硕士", text(detail, R.id.tv_jobmain_degree));
    }

    /** The share button of a brochure's job that could not be loaded does nothing (it crashed on the missing job). */
    @Test
    public void sharingABrochureJobThatDidNotLoadIsIgnored() {
        JobMainWTGActivity detail = build(JobMainWTGActivity.class, intent(JobMainWTGActivity.class).putExtra("JobId", "99"));
        toast("网络连接错误！");
        click(detail, R.id.btn_titlenormal_options);
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    /** A brochure's job page loaded with a closed job after an open one, then with the open one again: the button is each job's (the closed job kept the open one's 网申 dialog, the open one the gray 网申未开始). */
    @Test
    public void aBrochureJobsPageLoadedWithAnotherJobSetsItsApplyButton() {
        store().findById("genbBrochures", "701").addProperty("beginDate", "2026-01-01 00:00:00"); // 数据工程师's 网申 is open
        JobMainWTGActivity detail = build(JobMainWTGActivity.class, intent(JobMainWTGActivity.class).putExtra("JobId", "7101"));
        waitFor(() -> "数据工程师".equals(text(detail, R.id.tv_jobmain_jobname)), 8000);
        android.widget.Button apply = detail.findViewById(R.id.btn_jobmain_applyconfirm);
        android.content.res.ColorStateList open = apply.getTextColors();
        detail.brochureJobDetailLayout.loadData("7201"); // 数据实习生's 网申 opens in May
        waitFor(() -> "数据实习生".equals(text(detail, R.id.tv_jobmain_jobname)), 8000);
        assertEquals("网申未开始", apply.getText().toString());
        apply.performClick();
        assertEquals(null, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        detail.brochureJobDetailLayout.loadData("7101");
        waitFor(() -> "数据工程师".equals(text(detail, R.id.tv_jobmain_jobname)), 8000);
        assertEquals("网申", apply.getText().toString());
        assertEquals(open, apply.getTextColors());
        apply.performClick();
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The 更多 rows stood visible beside their sections: a company with one brochure showed 更多简章. */
    @Test
    public void theOnlyBrochureOfACompanyShowsNoMoreBrochuresRow() {
        Intent intent = intent(CpMainWTGActivity.class).putExtra("BrochureID", "7031").putExtra("CpName", "北京市人事考试中心")
                .putExtra("CpMainID", "606").putExtra("SelectTab", 1);
        CpMainWTGActivity company = build(CpMainWTGActivity.class, intent);
        waitFor(() -> texts(company.findViewById(R.id.ll_brochuremaindetail_joblist)).contains("综合管理岗"), 8000);
        settle(1000);
        String shown = texts(company.getWindow().getDecorView());
        assertFalse(shown, shown.contains("更多简章"));
    }

    @Test
    public void bookAFairAndFindItUnderMyOrders() {
        AccountMangerActivityTest.genBLogin();
        RmMainActivity fair = build(RmMainActivity.class, intent(RmMainActivity.class).putExtra("RmID", "801"));
        click(fair, R.id.btn_rmdetail_book);
        waitFor(() -> !store().where("genbBespeaks", r -> "801".equals(stubserver.Store.str(r, "rmId"))).isEmpty(), 8000);
        click(fair, R.id.btn_titlemainrm_myrm);
        ListView orders = fair.findViewById(R.id.lv_myorderlist);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1, 8000);
        // a second booking of the same fair is refused
        click(fair, R.id.btn_rmdetail_book);
        toast("您已预约过该招聘会");
    }

    @Test
    public void aFairsCompaniesAndSeekers() {
        AccountMangerActivityTest.genBLogin();
        RmDetailActivity fair = build(RmDetailActivity.class, intent(RmDetailActivity.class).putExtra("RmID", "801"));
        click(fair, R.id.btn_rmdetail_book);
        waitFor(() -> !store().all("genbBespeaks").isEmpty(), 8000);
        click(fair, R.id.btn_rmdetail_pa);
        RmDetailPaActivity seekers = startedScreen(RmDetailPaActivity.class);
        ListView booked = seekers.findViewById(R.id.lv_rmdetail_pa);
        waitFor(() -> booked.getAdapter().getCount() == 1, 8000);
        waitRows(seekers.getWindow().getDecorView(), R.id.lv_rmdetail_pa, "济南市历下区");
        click(fair, R.id.btn_rmdetail_cp);
        RmDetailCpActivity companies = startedScreen(RmDetailCpActivity.class);
        String shown = waitRows(companies.getWindow().getDecorView(), R.id.lv_rmdetail_cp, "山东云帆信息技术有限公司");
        assertTrue(shown, shown.contains("\n济南市历下区经十路10000号云帆大厦8层"));  // the company's place, once
    }

    /** A company's address opens its map titled with the company's name (the title showed the address). */
    @Test
    public void aCompanysAddressOpensItsMapUnderItsName() {
        RmDetailActivity fair = build(RmDetailActivity.class, intent(RmDetailActivity.class).putExtra("RmID", "801"));
        click(fair, R.id.btn_rmdetail_cp);
        RmDetailCpActivity companies = startedScreen(RmDetailCpActivity.class);
        waitRows(companies.getWindow().getDecorView(), R.id.lv_rmdetail_cp, "山东云帆信息技术有限公司");
        row(companies.findViewById(R.id.lv_rmdetail_cp), "山东云帆信息技术有限公司").findViewById(R.id.tv_rmdetail_item_address).performClick();
        MapLocationActivity map = startedScreen(MapLocationActivity.class);
        assertTrue(texts(map.findViewById(R.id.mapLocation_normaltitle)), texts(map.findViewById(R.id.mapLocation_normaltitle)).contains("山东云帆信息技术有限公司"));
    }

    /** The fair's dates and brief shown as 我的预约 shows dates, the brief's markup rendered (both showed raw). */
    @Test
    public void aFairsDatesAndBriefAreShownFormatted() {
        RmDetailActivity fair = build(RmDetailActivity.class, intent(RmDetailActivity.class).putExtra("RmID", "801"));
        waitFor(() -> text(fair, R.id.tv_rmdetail_name).length() > 0, 8000);
        assertEquals("2026-12-26 09:00 - 2026-12-26 15:00", text(fair, R.id.tv_rmdetail_date));
        assertEquals("本次招聘会200余家企业参会，\n提供岗位3000余个。", text(fair, R.id.tv_rmdetail_brief));
    }

    @Test
    public void inviteACompanyToABookedFairAndSeeItUnderMyInvitations() {
        AccountMangerActivityTest.genBLogin();
        RmDetailActivity fair = build(RmDetailActivity.class, intent(RmDetailActivity.class).putExtra("RmID", "801"));
        click(fair, R.id.btn_rmdetail_book);
        waitFor(() -> !store().all("genbBespeaks").isEmpty(), 8000);
        // InviteCpApplyLayout's invite of one applied job
        InviteCpActivity invite = build(InviteCpActivity.class, intent(InviteCpActivity.class).putExtra("JobIDs", "4001")
                .putExtra("JobNames", "Android开发工程师").putExtra("CpIDs", "2001").putExtra("CpNames", "山东云帆信息技术有限公司")
                .putExtra("CaMainIDS", "3001"));
        click(invite, R.id.ll_invitecpactivity_place);
        Intent place = nextScreen(RmPalaceSelectActivity.class);
        shadowOf(invite).receiveResult(place, android.app.Activity.RESULT_OK,
                new Intent().putExtra("SelectResult", "801$济南国际会展中心"));
        click(invite, R.id.btn_invitecpactivity_invite);
        toast("邀请成功");
        MyInviteCpActivity mine = build(MyInviteCpActivity.class, intent(MyInviteCpActivity.class).putExtra("recruitmentID", 801));
        waitRows(mine.getWindow().getDecorView(), R.id.lv_myinvitecplist, "Android开发工程师");
    }

    @Test
    public void theInvitationsJobIsPickedFromTheCompanysJobs() {
        AccountMangerActivityTest.genBLogin();
        InviteCpActivity invite = build(InviteCpActivity.class, intent(InviteCpActivity.class).putExtra("JobIDs", "4001")
                .putExtra("JobNames", "Android开发工程师").putExtra("CpIDs", "2001").putExtra("CpNames", "山东云帆信息技术有限公司")
                .putExtra("CaMainIDS", "3001"));
        ((ViewGroup) invite.findViewById(R.id.ll_invitecpactivity_job)).getChildAt(0).performClick();
        CpJobSelectActivity picker = open(nextScreen(CpJobSelectActivity.class));
        ListView jobs = picker.findViewById(R.id.lv_cpjobselectactivity);
        waitRows(picker.getWindow().getDecorView(), R.id.lv_cpjobselectactivity, "Java后端开发工程师");
        // a finger on the job's name: the tap goes to the row's clickable view under it
        View job = row(jobs, "Java后端开发工程师");
        View tapped = find(job, "Java后端开发工程师");
        while (tapped != job && !tapped.isClickable()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        assertTrue(picker.isFinishing());
        assertEquals("4002&Java后端开发工程师&3001", shadowOf(picker).getResultIntent().getStringExtra("SelectResult"));
    }

    @Test
    public void theInvitationIsDatedToday() {
        InviteCpActivity invite = build(InviteCpActivity.class, intent(InviteCpActivity.class).putExtra("JobIDs", "4001")
                .putExtra("JobNames", "Android开发工程师").putExtra("CpIDs", "2001").putExtra("CpNames", "山东云帆信息技术有限公司")
                .putExtra("CaMainIDS", "3001"));
        // today as the device's Time("GMT+8") reads it: the zone's date, or UTC's where the host knows no such zone
        String shown = text(invite, R.id.tv_invitecpactivity_date);
        java.time.LocalDate east = java.time.LocalDate.now(java.time.ZoneId.of("GMT+8"));
        java.time.LocalDate utc = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        assertTrue(shown, shown.startsWith(east.getMonthValue() + "月" + east.getDayOfMonth() + "日")
                || shown.startsWith(utc.getMonthValue() + "月" + utc.getDayOfMonth() + "日"));
    }

    @Test
    public void bookingWithoutLoginOpensTheLogin() {
        RmDetailActivity fair = build(RmDetailActivity.class, intent(RmDetailActivity.class).putExtra("RmID", "801")
                .putExtra("PaAttend", "3").putExtra("CpAttend", "5"));
        assertEquals("参会企业(5)", text(fair, R.id.btn_rmdetail_cp));
        click(fair, R.id.btn_rmdetail_book);
        nextScreen(AccountMangerActivity.class);
        assertTrue(store().all("genbBespeaks").isEmpty());
    }

    /** A row that showed a held talk's 视频, reused for a talk not held yet, shows no 视频 (it kept the link to the other talk's video). */
    @Test
    public void aReusedRowOfAHeldTalksVideoShowsNoVideoForATalkNotHeldYet() {
        PreachListActivity talks = build(PreachListActivity.class, intent(PreachListActivity.class));
        View root = talks.getWindow().getDecorView();
        waitRows(root, R.id.lv_mainpreach_preachlist, "清华同创科技");
        ListView list = root.findViewById(R.id.lv_mainpreach_preachlist);
        // the first talk was held, and its video recorded
        List<com.zendaza.androidproject51rc.bean.PreachRmList> shown = org.robolectric.util.ReflectionHelpers.getField(talks.mainPreachLayout, "preachRmLists");
        shown.get(0).setStatus(2);
        shown.get(0).setVideoUrl("504.mp4");
        View held = list.getAdapter().getView(0, null, list);
        assertTrue(texts(held), texts(held).contains("视频"));
        String next = texts(list.getAdapter().getView(1, held, list));
        assertFalse(next, next.contains("视频"));
    }

    /** A school's name is followed by its 宣讲会 mark and its 招聘会 mark (the numbers written for them named the company tabs' animations here, or nothing in another build). */
    @Test
    public void schoolsShowTheirCampusTalkAndFairMarks() {
        SchoolListActivity schools = build(SchoolListActivity.class, intent(SchoolListActivity.class));
        View root = schools.getWindow().getDecorView();
        waitRows(root, R.id.lv_schoollist_main, "北京大学");
        View row = row((ListView) root.findViewById(R.id.lv_schoollist_main), "北京大学");
        // 北京大学 holds both, 清华大学 only talks
        assertEquals(java.util.Arrays.asList(R.drawable.ico_preach_school, R.drawable.ico_schoollist_rm), marks(row.findViewById(R.id.tv_schoollist_school1)));
        assertEquals(java.util.Arrays.asList(R.drawable.ico_preach_school), marks(row.findViewById(R.id.tv_schoollist_school2)));
    }

    /** The drawable resources of the inline images of a text view, in order. */
    private static List<Integer> marks(View shown) {
        CharSequence text = ((android.widget.TextView) shown).getText();
        List<Integer> found = new ArrayList<>();
        for (android.text.style.ImageSpan span : ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.ImageSpan.class)) {
            found.add(shadowOf(span.getDrawable()).getCreatedFromResId());
        }
        return found;
    }

    // The followed companies (JobApplyActivity's second tab, AttentionCpLayout).

    /** The followed companies opened without a network say so (the failed call for their notice settings crashed). */
    @Test
    public void followedCompaniesWithoutANetwork() throws Exception {
        AccountMangerActivityTest.genBLogin();
        java.util.function.BooleanSupplier asking = () -> Thread.getAllStackTraces().values().stream()
                .anyMatch(t -> java.util.Arrays.stream(t).anyMatch(f -> f.getMethodName().equals("GetPaInfo")));
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("https.proxyPort", String.valueOf(closed)); // no line to the server
        try {
            build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 1));
            waitFor(asking, 15000); // after the followed companies' call
            waitFor(() -> !asking.getAsBoolean(), 8000);
            settle(200);
        } finally {
            server().applyJvmSettings();
        }
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("网络连接错误！"));
    }

    /** A followed company's recent remarks, interview experiences and photos open its page on their tabs (they opened the page of the follow's id). */
    @Test
    public void followedCompanysRecentEntriesOpenItsPage() {
        for (String entries : new String[] {"cpComments", "cpInterviews", "cpEnvironments"}) {
            com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
            entry.addProperty("cpMainId", "2002");
            store().save(entries, entry);
        }
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 1));
        View followed = GenBJobsTest.pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.AttentionCpLayout.class);
        waitRows(followed, R.id.lv_attention_job_main, "青岛海瑞机械制造有限公司");
        View company = row(followed.findViewById(R.id.lv_attention_job_main), "青岛海瑞机械制造有限公司");
        int[] recent = {R.id.ll_item_attentioncp_remarknum, R.id.ll_item_attentioncp_mianjingnum, R.id.ll_item_attentioncp_envirnum};
        for (int i = 0; i < recent.length; i++) {
            company.findViewById(recent[i]).performClick();
            Intent page = nextScreen(CpMainActivity.class);
            assertEquals("2002", page.getStringExtra("CompanyId"));
            assertEquals(2 + i, page.getIntExtra("SelectItem", 0));
        }
    }

    /** A company followed after the tab said none were, listed when the tab is opened again (the notice stayed, the list gone for good). */
    @Test
    public void aCompanyFollowedAfterNoneIsListedOnTheTabOpenedAgain() {
        store().delete("attentions", "7601");
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 1));
        View followed = GenBJobsTest.pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.AttentionCpLayout.class);
        waitFor(() -> texts(followed).contains("您还没有关注任何企业"), 8000);
        com.google.gson.JsonObject attention = new com.google.gson.JsonObject();
        attention.addProperty("paMainId", "1001");
        attention.addProperty("attentionType", "1");
        attention.addProperty("targetId", "2002");
        attention.addProperty("addDate", stubserver.Store.now());
        store().save("attentions", attention);
        click(screen, R.id.tv_jobapply_appliedjobtab);
        click(screen, R.id.tv_jobapply_favouritetab);
        waitRows(followed, R.id.lv_attention_job_main, "青岛海瑞机械制造有限公司");
    }

    /** The first interview experience of a company, written from its notice, shows on return (the list stayed hidden under the notice). */
    @Test
    public void firstInterviewExperienceOfACompanyShowsOnReturn() {
        AccountMangerActivityTest.genBLogin();
        CpMainActivity page = build(CpMainActivity.class, intent(CpMainActivity.class).putExtra("CompanyId", "2001")
                .putExtra("CompanyName", "山东云帆信息技术有限公司").putExtra("SelectItem", 3));
        View notice = page.findViewById(R.id.ll_cpmainmianjing_nodata);
        waitFor(() -> notice.getVisibility() == View.VISIBLE, 8000);
        click(page, R.id.btn_cpmainmianjing_nodataadd);
        CpMianjingAddActivity add = startedScreen(CpMianjingAddActivity.class);
        GenBJobsTest.fillInterviewExperience(add);
        click(add, R.id.btn_cpmianjingadd_notok);
        click(add, R.id.btn_cpmianjingadd_confirm);
        toast("面试经历发布成功！感谢您提供的信息。");
        backTo(page);
        waitFor(() -> text(page, R.id.tv_cpmainmianjing_sunmmary).equals("该公司共1条面试经历"), 8000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lv_cpmain_mianjing).getVisibility());
        assertEquals(View.GONE, notice.getVisibility());
    }
}
