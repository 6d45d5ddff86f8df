package com.zendaza.androidproject51rc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.ui.MainSalaryLayout;
import com.zendaza.androidproject51rc.ui.NormalSearchLayout;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import stubserver.Store;

/**
 * Gen B jobs: job search, the job and company pages, applications, chat and news, each
 * started as its caller starts it, through the SOAP stand-in.
 */
public class GenBJobsTest extends AppTestBase {

    /** The dictionary gen B's DictionaryManager reads, copied to the device as MainActivity does. */
    @Before
    public void copyDictionary() throws Exception {
        try (InputStream in = app().getAssets().open("dictionary.db")) {
            Files.copy(in, Paths.get("/data/data/com.zendaza.androidproject51rc/databases/dictionary.db"),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The texts of a list's rows (headers and footers included). */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, list)));
        }
        return sb.toString();
    }

    private static String waitRows(View screen, int listId, String shown) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> rows(list).contains(shown), 8000);
        return rows(list);
    }

    /** The texts of the rows of every list with that id under root (the pager's panes share ids). */
    private static String allRows(View root, int listId) {
        StringBuilder sb = new StringBuilder();
        if (root.getId() == listId && root instanceof ListView) {
            sb.append(rows((ListView) root));
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            sb.append(allRows(((android.view.ViewGroup) root).getChildAt(i), listId));
        }
        return sb.toString();
    }

    static String waitAllRows(android.app.Activity screen, int listId, String shown) {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> allRows(root, listId).contains(shown), 8000);
        return allRows(root, listId);
    }

    /** The row of the list that shows text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first checked CheckBox with that id under root, or null. */
    static android.widget.CheckBox checkedBox(View root, int id) {
        if (root.getId() == id && root instanceof android.widget.CheckBox && ((android.widget.CheckBox) root).isChecked()) {
            return (android.widget.CheckBox) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.widget.CheckBox found = checkedBox(((android.view.ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchesJobsByKeywordInTheSiteRegion() {
        // NormalSearchLayout's search: the keyword, the site's default region, no job type or industry
        Intent intent = intent(SearchJobListActivity.class).putExtra("strKeyWord", "会计").putExtra("strRegionID", "10")
                .putExtra("strJobTypeID", "").putExtra("strIndustryID", "").putExtra("strRmFlag", "0");
        SearchJobListActivity screen = build(SearchJobListActivity.class, intent);
        String shown = waitRows(screen.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "会计");
        assertFalse(shown, shown.contains("初中数学老师"));
        assertFalse(shown, shown.contains("Android开发工程师"));
    }

    /** The position of the job type group that JobTypeSelectActivity lists by that name. */
    static int jobTypeGroup(JobTypeSelectActivity picker, String name) {
        ExpandableListView list = picker.findViewById(R.id.elv_jobtypeselect_main);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (name.equals(text(list.getExpandableListAdapter().getGroupView(i, false, null, list), R.id.tv_regionselectlist_first_name))) {
                return i;
            }
        }
        throw new AssertionError("no group " + name);
    }

    /** Ticks a job type group of a multiple-choice JobTypeSelectActivity and confirms; the ids it hands back. */
    static ArrayList<String> pickJobTypeGroup(JobTypeSelectActivity picker, String name) {
        ExpandableListView list = picker.findViewById(R.id.elv_jobtypeselect_main);
        list.getExpandableListAdapter().getGroupView(jobTypeGroup(picker, name), false, null, list)
                .findViewById(R.id.chk_regionselectlist_first).performClick();
        click(picker, R.id.ll_titlenormal_operation);
        return shadowOf(picker).getResultIntent().getStringArrayListExtra("SelectResult");
    }

    @Test
    public void searchesJobsOfAJobTypeGroupPickedInItsPicker() {
        // MainSearchLayout's NormalSearchLayout; MainActivity hands the pickers' results on with setActivityResultFromMain
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        NormalSearchLayout search = new NormalSearchLayout(host);
        host.setContentView(search);
        search.setActivityResultFromMain(NormalSearchLayout.RESULT_NORMALSEARCH_REGION, new ArrayList<>(java.util.List.of("32")));
        search.findViewById(R.id.rl_normalsch_job).performClick();
        JobTypeSelectActivity types = startedScreen(JobTypeSelectActivity.class);
        search.setActivityResultFromMain(NormalSearchLayout.RESULT_NORMALSEARCH_JOBTYPE, pickJobTypeGroup(types, "机械"));
        assertEquals("机械", text(search, R.id.tv_normalsch_job).trim());
        search.findViewById(R.id.btn_normalsch_search).performClick();
        SearchJobListActivity found = startedScreen(SearchJobListActivity.class);
        String shown = waitRows(found.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "机械设计工程师");
        assertFalse(shown, shown.contains("数控车床操作工"));
    }

    @Test
    public void searchCountsItsHits() {
        Intent intent = intent(SearchJobListActivity.class).putExtra("strKeyWord", "数学").putExtra("strRegionID", "10")
                .putExtra("strJobTypeID", "").putExtra("strIndustryID", "").putExtra("strRmFlag", "0");
        SearchJobListActivity screen = build(SearchJobListActivity.class, intent);
        waitRows(screen.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "初中数学老师");
        assertEquals("[找到1个职位]", text(screen, R.id.tv_titlenormalsearch_num));
    }

    /** A search that finds nothing after one that found a job counts 0 jobs, shown and in the search history (it kept the last count). */
    @Test
    public void anEmptySearchCountsNoJobs() {
        SearchJobListActivity screen = build(SearchJobListActivity.class, intent(SearchJobListActivity.class).putExtra("strKeyWord", "数学")
                .putExtra("strRegionID", "10").putExtra("strJobTypeID", "").putExtra("strIndustryID", "").putExtra("strRmFlag", "0"));
        waitRows(screen.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "初中数学老师");
        assertEquals("[找到1个职位]", text(screen, R.id.tv_titlenormalsearch_num));
        more(screen, R.id.rl_jobsearchlistactivity_selectmore, "工作性质", "兼职");
        waitFor(() -> screen.findViewById(R.id.rl_searchjoblistactivity_none).getVisibility() == View.VISIBLE, 8000);
        assertEquals("[找到0个职位]", text(screen, R.id.tv_titlenormalsearch_num));
        // the search pane lists the recent search with its count
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        NormalSearchLayout search = new NormalSearchLayout(host);
        host.setContentView(search);
        String log = texts(search.findViewById(R.id.ll_normalsch_log));
        assertTrue(log, log.contains(text(screen, R.id.tv_titlenormalsearch_title) + "\n0个职位\n"));
    }

    /** Waits until the list shows, of the jobs named, exactly the expected ones. */
    private static void showsJobs(android.app.Activity screen, int listId, String[] jobs, String... expected) {
        ListView list = screen.findViewById(listId);
        java.util.List<String> want = java.util.Arrays.asList(expected);
        try {
            waitFor(() -> {
                String shown = rows(list);
                return java.util.Arrays.stream(jobs).allMatch(j -> shown.contains(j) == want.contains(j));
            }, 8000);
        } catch (AssertionError e) {
            throw new AssertionError("expected " + want + ", shown:\n" + rows(list));
        }
    }

    /** Taps the row that shows label in the list popup (月薪, 福利) on top. */
    private static void tapPopupRow(String label) {
        row(shownPopup().getContentView().findViewById(R.id.lv_pupupwindow_listview), label).performClick();
    }

    /** Opens the 更多 popup with bar, taps each choice (a group's title, then its choice) and confirms. */
    private static void more(android.app.Activity screen, int bar, String... groupChoices) {
        click(screen, bar);
        View popup = shownPopup().getContentView();
        ExpandableListView list = popup.findViewById(R.id.elv_popupwindow_expandablelist);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < groupChoices.length; i += 2) {
            int group = 0, child = 0;
            while (!groupChoices[i].equals(text(adapter.getGroupView(group, false, null, list), R.id.tv_popupelv_title))) {
                group++;
            }
            while (find(adapter.getChildView(group, child, false, null, list), groupChoices[i + 1]) == null) {
                child++;
            }
            adapter.getChildView(group, child, false, null, list).performClick();
        }
        tapText(popup, "确定");
    }

    /** 月薪 and each 更多 choice narrow the search (the stand-in read neither): two choices of each, among Shandong's ten jobs. */
    @Test
    public void searchNarrowsBySalaryAndEachMoreChoice() {
        SearchJobListActivity screen = build(SearchJobListActivity.class, intent(SearchJobListActivity.class).putExtra("strKeyWord", "")
                .putExtra("strRegionID", "32").putExtra("strJobTypeID", "").putExtra("strIndustryID", "").putExtra("strRmFlag", "0"));
        String[] jobs = {"Android开发工程师", "Java后端开发工程师", "测试工程师", "销售代表", "周末数据录入", "机械设计工程师",
                "数控车床操作工", "外贸业务员", "厨师", "餐厅服务员"};
        int list = R.id.lv_searchjoblistactivity_list, more = R.id.rl_jobsearchlistactivity_selectmore;
        showsJobs(screen, list, jobs, jobs);
        click(screen, R.id.rl_jobsearchlistactivity_salary);
        tapPopupRow("12K");  // 外贸业务员 (6000-8000元/月) and 机械设计工程师 (8000-10000元/月) stay out
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师");
        click(screen, R.id.rl_jobsearchlistactivity_salary);
        tapPopupRow("月薪面议"); // the list shows 面议 where a job has no salary level
        showsJobs(screen, list, jobs, "周末数据录入", "餐厅服务员");
        click(screen, R.id.rl_jobsearchlistactivity_salary);
        tapPopupRow("不限");
        more(screen, more, "工作年限", "1~2年");
        showsJobs(screen, list, jobs, "测试工程师", "数控车床操作工", "外贸业务员");
        more(screen, more, "工作年限", "3~5年");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师", "机械设计工程师", "厨师");
        more(screen, more, "工作年限", "不限", "工作性质", "兼职");
        showsJobs(screen, list, jobs, "周末数据录入", "餐厅服务员");
        more(screen, more, "工作性质", "全职");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师", "测试工程师", "销售代表", "机械设计工程师",
                "数控车床操作工", "外贸业务员", "厨师");
        more(screen, more, "工作性质", "不限", "企业规模", "20-49人");
        showsJobs(screen, list, jobs, "厨师", "餐厅服务员");
        more(screen, more, "企业规模", "500-999人");
        showsJobs(screen, list, jobs, "机械设计工程师", "数控车床操作工", "外贸业务员");
        more(screen, more, "企业规模", "不限", "福利待遇", "保险");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师", "测试工程师", "销售代表", "机械设计工程师",
                "数控车床操作工", "外贸业务员");
        more(screen, more, "福利待遇", "保险", "福利待遇", "公积金"); // 保险 off, 公积金 on
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师", "测试工程师", "机械设计工程师", "外贸业务员");
        // the search's 学历要求 has no 不限: last
        more(screen, more, "福利待遇", "不限", "学历要求", "初中");
        showsJobs(screen, list, jobs, "数控车床操作工", "厨师");
        more(screen, more, "学历要求", "本科");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师", "机械设计工程师", "外贸业务员");
    }

    /** A job picked by its row's select area is applied for (the row's box stood outside that area: the tap crashed). */
    @Test
    public void appliesForAJobPickedByItsSelectArea() {
        AccountMangerActivityTest.genBLogin();
        SearchJobListActivity screen = build(SearchJobListActivity.class, intent(SearchJobListActivity.class).putExtra("strKeyWord", "会计")
                .putExtra("strRegionID", "10").putExtra("strJobTypeID", "").putExtra("strIndustryID", "").putExtra("strRmFlag", "0"));
        ListView list = screen.findViewById(R.id.lv_searchjoblistactivity_list);
        waitRows(screen.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "会计");
        settle(500); // the job seeker's CVs arrive too
        row(list, "会计").findViewById(R.id.rl_itemjobschlist_select).performClick();
        click(screen, R.id.btn_jobsearchlistactivity_apply);
        waitFor(() -> !store().where("jobApplies", a -> "4012".equals(Store.str(a, "jobId"))).isEmpty(), 8000);
    }

    /** The apply goes out with the login that the tap reads, not the one read when the list opened. */
    @Test
    public void searchedJobsApplyWithTheLoginOfTheTap() {
        AccountMangerActivityTest.genBLogin();
        SearchJobListActivity screen = build(SearchJobListActivity.class, intent(SearchJobListActivity.class).putExtra("strKeyWord", "会计")
                .putExtra("strRegionID", "10").putExtra("strJobTypeID", "").putExtra("strIndustryID", "").putExtra("strRmFlag", "0"));
        waitRows(screen.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "会计");
        switchToASecondSeeker(screen);
        row(screen.findViewById(R.id.lv_searchjoblistactivity_list), "会计").findViewById(R.id.rl_itemjobschlist_select).performClick();
        click(screen, R.id.btn_jobsearchlistactivity_apply);
        waitFor(() -> !store().where("jobApplies", a -> "4012".equals(Store.str(a, "jobId")) && "1002".equals(Store.str(a, "paMainId"))).isEmpty(), 8000);
    }

    /** The result's filter bars open their choices (the popup layouts held no list, arrow or buttons: a tap crashed). */
    @Test
    public void filterBarsOpenTheirChoices() {
        SearchJobListActivity screen = build(SearchJobListActivity.class, intent(SearchJobListActivity.class).putExtra("strKeyWord", "会计")
                .putExtra("strRegionID", "10").putExtra("strJobTypeID", "").putExtra("strIndustryID", "").putExtra("strRmFlag", "0"));
        waitRows(screen.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "会计");
        click(screen, R.id.rl_jobsearchlistactivity_salary);
        ListView salaries = shownPopup().getContentView().findViewById(R.id.lv_pupupwindow_listview);
        for (int i = 0; i < salaries.getAdapter().getCount(); i++) {
            View row = salaries.getAdapter().getView(i, null, salaries);
            if (find(row, "月薪面议") != null) {
                row.performClick();
            }
        }
        assertEquals("月薪面议", text(screen, R.id.tv_jobsearchlistactivity_salary));
        click(screen, R.id.rl_jobsearchlistactivity_selectmore);
        tapText(shownPopup().getContentView(), "确定");
        assertFalse(popup().isShowing());
    }

    @Test
    public void industryPickedInItsPickerLabelsTheSearch() {
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        NormalSearchLayout search = new NormalSearchLayout(host);
        host.setContentView(search);
        search.findViewById(R.id.rl_normalsch_industry).performClick();
        IndustrySelectActivity industries = startedScreen(IndustrySelectActivity.class);
        row(industries.findViewById(R.id.lv_industryselect_main), "机械/设备/重工").performClick();
        click(industries, R.id.ll_titlenormal_operation);
        search.setActivityResultFromMain(NormalSearchLayout.RESULT_NORMALSEARCH_INDUSTRY,
                shadowOf(industries).getResultIntent().getStringArrayListExtra("SelectResult"));
        assertEquals("机械/设备/重工", text(search, R.id.tv_normalsch_industry).trim());
    }

    /** Job 4002's page (山东云帆信息技术有限公司), opened by gen B's seeker 1001 once logged in. */
    private static JobMainActivity loggedInJobPage() {
        AccountMangerActivityTest.genBLogin();
        JobMainActivity screen = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4002"));
        waitFor(() -> text(screen, R.id.tv_jobmainlayout_companyname).contains("山东云帆信息技术有限公司"), 8000);
        settle(500);
        return screen;
    }

    @Test
    public void jobDetailAppliesWithTheCvAndFollowsTheJob() {
        JobMainActivity screen = loggedInJobPage();

        click(screen, R.id.btn_jobmainlayout_apply);
        waitFor(() -> !store().where("jobApplies", a -> "4002".equals(Store.str(a, "jobId"))).isEmpty(), 8000);
        assertEquals("5001", Store.str(store().where("jobApplies", a -> "4002".equals(Store.str(a, "jobId"))).get(0), "cvMainId"));

        click(screen, R.id.ll_jobmainlayout_favorite);
        toast("职位关注成功");
        assertFalse(store().where("attentions", a -> "2".equals(Store.str(a, "attentionType"))
                && "4002".equals(Store.str(a, "targetId"))).isEmpty());
    }

    /** The job page showed no welfare (the stand-in answered 1/0 for the page's true/false) and named the store's ids by position. */
    @Test
    public void theJobPageShowsTheJobsWelfareByName() {
        JobMainActivity screen = loggedInJobPage();
        assertEquals("保险\n公积金\n年终奖\n", texts(screen.findViewById(R.id.fl_jobmain_welfare)));
    }

    /** With one CV the dialog after 申请 showed only 确定: its info line was empty where the job page set no text. */
    @Test
    public void anApplicationWithTheOnlyCvSaysItSucceeded() {
        JobMainActivity screen = loggedInJobPage();
        click(screen, R.id.btn_jobmainlayout_apply);
        waitFor(() -> dialogText().contains("确定"), 8000);
        assertTrue(dialogText(), dialogText().contains("申请成功"));
    }

    /** Seeker 1001's second CV, valid, saved now. */
    static com.google.gson.JsonObject secondCv(String name) {
        com.google.gson.JsonObject cv = new com.google.gson.JsonObject();
        cv.addProperty("paMainId", "1001");
        cv.addProperty("name", name);
        cv.addProperty("valid", true);
        cv.addProperty("refreshDate", Store.now());
        return store().save("cvs", cv);
    }

    /** Seeker 1002 with a CV of his own logs in while the screen is open; the screen then comes back. */
    private static void switchToASecondSeeker(android.app.Activity screen) {
        com.google.gson.JsonObject lisi = store().personalUser("1001").deepCopy(), cv = secondCv("李四的简历");
        lisi.addProperty("id", "1002");
        store().save("paUsers", lisi);
        cv.addProperty("paMainId", "1002");
        AccountMangerActivityTest.settings().edit().putInt("UserID", 1002).commit(); // same code: same addDate
        backTo(screen);
        settle(500); // the seeker's CVs arrive
    }

    /** 更换简历 after 申请 always failed: the stand-in counted the earlier application to the job as a repeat. */
    @Test
    public void changingTheCvAfterApplyingMovesTheApplication() {
        String cvId = Store.str(secondCv("未完成简历"), "id");
        JobMainActivity screen = loggedInJobPage();
        click(screen, R.id.btn_jobmainlayout_apply);
        waitFor(() -> dialogText().contains("未完成简历"), 8000);
        tapInDialog("未完成简历");
        tapInDialog("确定");
        toast("更换简历成功！");
        assertEquals(cvId, Store.str(store().where("jobApplies", a -> "4002".equals(Store.str(a, "jobId"))
                && "1001".equals(Store.str(a, "paMainId"))).get(0), "cvMainId"));
    }

    /** A seeker registered just now applies with the CV the register dialog made (its list lacked cvLevel: 您还没有一份完整的简历！). */
    @Test
    public void aNewSeekerAppliesWithTheCvHeJustCreated() {
        AccountMangerActivity account = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        click(account, R.id.tv_accountmanager_register);
        type(account, R.id.edtTxt_register_mail, "wangwu@mail.example");
        type(account, R.id.edtTxt_register_pwd, "ww123456");
        type(account, R.id.edtTxt_register_pwd2, "ww123456");
        click(account, R.id.btn_register_confirm);
        waitFor(() -> dialogText().contains("立即创建简历？"), 5000);
        tapInDialog("确定");
        tapInDialog("有工作经历");
        tapInDialog("确定");
        open(nextScreen(CvMainActivity.class));
        String paMainId = Store.str(store().findPersonalLogin("wangwu@mail.example"), "id");
        waitFor(() -> !store().where("cvs", cv -> paMainId.equals(Store.str(cv, "paMainId"))).isEmpty(), 5000);
        String cvId = Store.str(store().where("cvs", cv -> paMainId.equals(Store.str(cv, "paMainId"))).get(0), "id");
        JobMainActivity job = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4002"));
        waitFor(() -> text(job, R.id.tv_jobmainlayout_companyname).contains("山东云帆信息技术有限公司"), 8000);
        settle(500);
        click(job, R.id.btn_jobmainlayout_apply);
        waitFor(() -> !store().where("jobApplies", a -> paMainId.equals(Store.str(a, "paMainId"))).isEmpty(), 8000);
        assertEquals(cvId, Store.str(store().where("jobApplies", a -> paMainId.equals(Store.str(a, "paMainId"))).get(0), "cvMainId"));
    }

    @Test
    public void companyPageShowsItsInformationAndJobs() {
        AccountMangerActivityTest.genBLogin();
        // JobMainLayout's company name opens the company page with its id and name
        CpMainActivity screen = build(CpMainActivity.class, intent(CpMainActivity.class)
                .putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司"));
        waitFor(() -> text(screen, R.id.tv_cpinfo_cpBrief).contains("专注企业管理软件"), 8000);
        click(screen, R.id.tv_cpmain_jobs);
        String jobs = waitRows(screen.getWindow().getDecorView(), R.id.lv_cpotherjoblayout_joblist, "测试工程师");
        assertTrue(jobs, jobs.contains("Java后端开发工程师"));
    }

    /** A guest sent from a company's 申请 to log in applies on return (the page kept the guest's user ID). */
    @Test
    public void aGuestWhoLogsInFromACompanysJobsAppliesOnReturn() {
        org.robolectric.android.controller.ActivityController<CpMainActivity> page = org.robolectric.Robolectric.buildActivity(CpMainActivity.class,
                intent(CpMainActivity.class).putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司")
                        .putExtra("SelectItem", 1)).setup();
        CpMainActivity screen = page.get();
        waitRows(screen.getWindow().getDecorView(), R.id.lv_cpotherjoblayout_joblist, "测试工程师");
        row(screen.findViewById(R.id.lv_cpotherjoblayout_joblist), "测试工程师").findViewById(R.id.rl_itemcpotherjoblist_select).performClick();
        click(screen, R.id.btn_cpotherjoblayout_apply);
        toast("您还没有登录");
        logInAndReturn(page);
        click(screen, R.id.btn_cpotherjoblayout_apply);
        waitFor(() -> !store().where("jobApplies", a -> "4003".equals(Store.str(a, "jobId")) && "1001".equals(Store.str(a, "paMainId"))).isEmpty(), 8000);
    }

    /** 申请 on a company's jobs after their CV list failed sends to the CV screen, as without a CV (it crashed on the list that never came). */
    @Test
    public void applyingFromACompanysJobsAfterTheCvListFailed() throws Exception {
        AccountMangerActivityTest.genBLogin();
        org.robolectric.android.controller.ActivityController<CpMainActivity> page = org.robolectric.Robolectric.buildActivity(CpMainActivity.class,
                intent(CpMainActivity.class).putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司")
                        .putExtra("SelectItem", 1)).setup();
        CpMainActivity screen = page.get();
        waitRows(screen.getWindow().getDecorView(), R.id.lv_cpotherjoblayout_joblist, "测试工程师");
        page.pause().stop();
        breakTheNetwork();
        try {
            page.restart().resume(); // back on the page, its CV list is read again, and fails
            waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getName().endsWith("CpOtherJobLayout$loadCvListThread")), 8000);
        } finally {
            server().applyJvmSettings();
        }
        row(screen.findViewById(R.id.lv_cpotherjoblayout_joblist), "测试工程师").findViewById(R.id.rl_itemcpotherjoblist_select).performClick();
        click(screen, R.id.btn_cpotherjoblayout_apply);
        toast("您还没有一份完整的简历！");
    }

    /** The page read a fixed end (2030-12-31) for every job: one whose stored end has passed shows as ended. */
    @Test
    public void aJobPastItsStoredEndShowsAsEnded() {
        store().findById("jobs", "4002").addProperty("issueEnd", "2024-06-30 23:59:59");
        JobMainActivity screen = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4002"));
        waitFor(() -> screen.findViewById(R.id.rl_jobmain_layout).getVisibility() == View.GONE, 8000);
        assertEquals("", text(screen, R.id.tv_jobmainlayout_companyname));
        // its company's other jobs, read with the dictionary in the background, are in before the next test copies the dictionary again
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.ll_jobmainlayout_otherlist)).getChildCount() > 0, 8000);
        // what shows instead says so (it was an empty view 1 dp high)
        TextView ended = screen.findViewById(R.id.tv_mycv_nocv);
        assertEquals("该职位已过期", ended.getText().toString());
        assertTrue(ended.isShown() && ended.getHeight() >= ended.getLineHeight());
    }

    /** Gen B's search and a company's job list listed a job past its stored end: it is left out, as the current version's lists leave it out. */
    @Test
    public void aJobPastItsStoredEndIsLeftOutOfTheLists() {
        store().findById("jobs", "4002").addProperty("issueEnd", "2024-06-30 23:59:59");
        SearchJobListActivity search = build(SearchJobListActivity.class, intent(SearchJobListActivity.class).putExtra("strKeyWord", "工程师")
                .putExtra("strRegionID", "32").putExtra("strJobTypeID", "").putExtra("strIndustryID", "").putExtra("strRmFlag", "0"));
        String found = waitRows(search.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "测试工程师");
        assertFalse(found, found.contains("Java后端开发工程师"));
        CpMainActivity company = build(CpMainActivity.class, intent(CpMainActivity.class)
                .putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司"));
        click(company, R.id.tv_cpmain_jobs);
        String jobs = waitRows(company.getWindow().getDecorView(), R.id.lv_cpotherjoblayout_joblist, "测试工程师");
        assertFalse(jobs, jobs.contains("Java后端开发工程师"));
    }

    @Test
    public void jobContactIsShownOnRequest() {
        JobMainActivity screen = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4002"));
        waitFor(() -> text(screen, R.id.tv_jobmainlayout_companyname).contains("山东云帆信息技术有限公司"), 8000);
        assertEquals("10000-15000元/月", text(screen, R.id.tv_jobmainlayout_salary));
        click(screen, R.id.btn_jobmain_viewphone);
        waitFor(() -> text(screen, R.id.tv_jobmainlayout_dianhua).contains("0531-88880001"), 8000);
        assertTrue(text(screen, R.id.tv_jobmainlayout_cell).contains("13900000002"));
    }

    @Test
    public void followedJobsNoticeIsSwitchedOff() {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 1));
        // the pager's panes share the switch's id: the one its pane loaded shows the stored state
        View pager = screen.findViewById(R.id.vp_jobapply);
        waitFor(() -> checkedBox(pager, R.id.chk_attention_job_app) != null, 8000);
        android.widget.CheckBox app = checkedBox(pager, R.id.chk_attention_job_app);
        app.performClick();
        toast("成功修改提醒状态！");
        assertEquals("false", Store.str(store().personalUser("1001"), "isAppNotice"));
        waitRows(screen.getWindow().getDecorView(), R.id.lv_jobapplied, "Android开发工程师"); // the applied jobs' pane is in before the screen closes
    }

    @Test
    public void appliedJobsListTheSeekersApplications() {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        String shown = waitRows(screen.getWindow().getDecorView(), R.id.lv_jobapplied, "Android开发工程师");
        assertTrue(shown, shown.contains("山东云帆信息技术有限公司"));
    }

    /** 相关简历 lists the applications of the CV picked (the stand-in answered every application whichever CV). */
    @Test
    public void appliedJobsOfTheCvPickedUnderRelatedCvs() {
        com.google.gson.JsonObject apply = new com.google.gson.JsonObject();
        apply.addProperty("paMainId", "1001");
        apply.addProperty("cvMainId", Store.str(secondCv("机械简历"), "id"));
        apply.addProperty("jobId", "4006");
        apply.addProperty("cpMainId", "2002");
        apply.addProperty("caMainId", "3002");
        apply.addProperty("reply", 0);
        apply.addProperty("addDate", Store.now());
        store().save("jobApplies", apply);
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        String[] jobs = {"Android开发工程师", "机械设计工程师"};
        showsJobs(screen, R.id.lv_jobapplied, jobs, jobs);
        for (String[] pick : new String[][]{{"机械简历", "机械设计工程师"}, {"我的简历", "Android开发工程师"}}) {
            pickRelatedCv(screen, pick[0]);
            showsJobs(screen, R.id.lv_jobapplied, jobs, pick[1]);
        }
    }

    /** Picks the CV by name under 相关简历. */
    private static void pickRelatedCv(JobApplyActivity screen, String cv) {
        click(screen, R.id.rl_jobapplied_relative);
        View choice = find(shownPopup().getContentView(), cv);
        while (!choice.hasOnClickListeners()) {
            choice = (View) choice.getParent(); // the CV's row takes the tap
        }
        choice.performClick();
    }

    /** A CV with applications picked after one without shows its rows again (the note stayed and the rows stayed hidden). */
    @Test
    public void relatedCvWithApplicationsAfterOneWithoutShowsItsRows() {
        secondCv("空白备用简历");
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        waitRows(screen.getWindow().getDecorView(), R.id.lv_jobapplied, "Android开发工程师");
        pickRelatedCv(screen, "空白备用简历");
        waitFor(() -> texts(screen.findViewById(R.id.rl_jobapply_no)).contains("亲，没有申请职位记录"), 8000);
        pickRelatedCv(screen, "我的简历");
        waitRows(screen.getWindow().getDecorView(), R.id.lv_jobapplied, "Android开发工程师");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_jobapplied).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_jobinvite_apply).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_jobapply_no).getVisibility());
    }

    @Test
    public void chatSendsAMessageToTheCompany() {
        AccountMangerActivityTest.genBLogin();
        ChatListActivity list = build(ChatListActivity.class, intent(ChatListActivity.class));
        String chats = waitRows(list.getWindow().getDecorView(), R.id.lv_chatlist_main, "山东云帆信息技术有限公司");
        row(list.findViewById(R.id.lv_chatlist_main), "山东云帆信息技术有限公司").performClick();
        ChatMainActivity chat = startedScreen(ChatMainActivity.class);
        type(chat, R.id.et_chatmain_sender, "您好，请问职位还招人吗？");
        click(chat, R.id.btn_chatmain_sender);
        waitRows(chat.getWindow().getDecorView(), R.id.lv_chatmain_main, "您好，请问职位还招人吗？");
        assertEquals(1, store().where("chatOnlineMessages", m -> "3001".equals(Store.str(m, "caMainId"))
                && "您好，请问职位还招人吗？".equals(Store.str(m, "message"))).size());
        assertTrue(chats, chats.contains("方便聊聊吗"));
    }

    @Test
    public void aFirstMessageToACompanyOpensAConversation() {
        AccountMangerActivityTest.genBLogin();
        messageTheCompanyOfJob4006();
        ChatListActivity list = build(ChatListActivity.class, intent(ChatListActivity.class));
        waitRows(list.getWindow().getDecorView(), R.id.lv_chatlist_main, "青岛海瑞机械制造有限公司");
    }

    /** From job 4006's screen, a first message to its company, shown in the conversation. */
    private static void messageTheCompanyOfJob4006() {
        JobMainActivity job = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4006"));
        waitFor(() -> text(job, R.id.tv_jobmainlayout_companyname).contains("青岛海瑞机械制造有限公司"), 8000);
        settle(500);
        click(job, R.id.tv_jobmainlayout_jiaotan);
        ChatMainActivity chat = startedScreen(ChatMainActivity.class);
        type(chat, R.id.et_chatmain_sender, "您好，想了解机械设计工程师职位。");
        click(chat, R.id.btn_chatmain_sender);
        waitRows(chat.getWindow().getDecorView(), R.id.lv_chatmain_main, "您好，想了解机械设计工程师职位。");
    }

    /** A conversation started while the chat list was empty shows there on return (the list stayed hidden). */
    @Test
    public void aConversationStartedWhileTheChatListWasEmptyShowsOnReturn() {
        AccountMangerActivityTest.genBLogin();
        store().delete("chats", "7401"); // no conversation with a company yet
        ChatListActivity list = build(ChatListActivity.class, intent(ChatListActivity.class));
        waitFor(() -> list.findViewById(R.id.rl_chatlist_none).getVisibility() == View.VISIBLE, 8000);
        messageTheCompanyOfJob4006();
        backTo(list);
        waitRows(list.getWindow().getDecorView(), R.id.lv_chatlist_main, "青岛海瑞机械制造有限公司");
        assertEquals(View.VISIBLE, list.findViewById(R.id.lv_chatlist_main).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rl_chatlist_none).getVisibility());
    }

    @Test
    public void newsSearchByKeywordOpensTheArticle() {
        JobNewsKeyActivity keys = build(JobNewsKeyActivity.class, intent(JobNewsKeyActivity.class));
        type(keys, R.id.et_jobnews_keywords, "简历");
        click(keys, R.id.btn_jobnews_search);
        JobNewsSearchActivity results = startedScreen(JobNewsSearchActivity.class);
        ListView list = results.findViewById(R.id.lv_jobnews_searchresultlist);
        waitRows(results.getWindow().getDecorView(), R.id.lv_jobnews_searchresultlist, "应届生求职简历怎么写");
        row(list, "应届生求职简历怎么写").performClick();
        GovExeamDetailActivity article = startedScreen(GovExeamDetailActivity.class);
        waitFor(() -> text(article, R.id.tv_govjobnewsdetail_content).contains("一页为宜"), 8000);
    }

    @Test
    public void remarkAddedOnTheCompanyPageShowsInItsRemarks() {
        AccountMangerActivityTest.genBLogin();
        // AttentionCpLayout's remark count opens the company page on its remarks tab
        CpMainActivity page = build(CpMainActivity.class, intent(CpMainActivity.class).putExtra("CompanyId", "2001")
                .putExtra("CompanyName", "山东云帆信息技术有限公司").putExtra("SelectItem", 2));
        settle(500);
        click(page, R.id.tv_cpmainremark_addremark);
        CpRemarkAddActivity add = startedScreen(CpRemarkAddActivity.class);
        ((android.widget.RatingBar) add.findViewById(R.id.ratingbar_item_cpremark_score)).setRating(4);
        type(add, R.id.et_cpremarkadd_content1, "团队氛围很好，同事之间互相帮助。");
        type(add, R.id.et_cpremarkadd_content2, "加班偶尔会有，项目节奏比较紧张。");
        type(add, R.id.et_cpremarkadd_summary, "值得推荐的软件公司");
        click(add, R.id.btn_cpremarkadd_confirm);
        toast("公司评价发布成功！感谢您提供的信息。");
        assertTrue(add.isFinishing());
        backTo(page);
        waitRows(page.getWindow().getDecorView(), R.id.lv_cpmain_remark, "值得推荐的软件公司");
    }

    @Test
    public void interviewNoticeIsAnsweredWithAttendance() {
        AccountMangerActivityTest.genBLogin();
        // the member centre opens the invitations screen with a plain intent (interview notices first)
        CpInviteActivity screen = build(CpInviteActivity.class, intent(CpInviteActivity.class));
        ListView list = screen.findViewById(R.id.lv_interviewnotice);
        waitRows(screen.getWindow().getDecorView(), R.id.lv_interviewnotice, "机械设计工程师");
        settle(500);
        assertEquals(rows(list), 1, rows(list).split("机械设计工程师", -1).length - 1); // shown once
        View notice = row(list, "机械设计工程师");
        type(notice, R.id.et_interview_answer, "准时到达");
        notice.findViewById(R.id.btn_interviewitem_yes).performClick();
        waitFor(() -> "1".equals(Store.str(store().findById("interviews", "7001"), "reply")), 8000);
        assertEquals("准时到达", Store.str(store().findById("interviews", "7001"), "replyMessage"));
    }

    /** An answer the server refuses leaves the notice unanswered, its buttons shown, so the user can answer again. */
    @Test
    public void refusedInterviewAnswerCanBeGivenAgain() {
        AccountMangerActivityTest.genBLogin();
        CpInviteActivity screen = build(CpInviteActivity.class, intent(CpInviteActivity.class));
        ListView list = screen.findViewById(R.id.lv_interviewnotice);
        waitRows(screen.getWindow().getDecorView(), R.id.lv_interviewnotice, "机械设计工程师");
        settle(500);
        store().findById("interviews", "7001").addProperty("paMainId", "1002"); // the notice is no longer this seeker's
        row(list, "机械设计工程师").findViewById(R.id.btn_interviewitem_yes).performClick();
        toast("提交信息失败！");
        assertEquals(View.VISIBLE, row(list, "机械设计工程师").findViewById(R.id.ll_interviewitem_btns).getVisibility());
    }

    /** The pane of that class in a screen's pagers. */
    static <T extends View> T pane(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = pane(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A closed port as the https proxy: the gen B services' calls fail (as without a network) until the settings are applied again. */
    private static void breakTheNetwork() throws java.io.IOException {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(s.getLocalPort()));
        }
    }

    /** 申请 on the invitations after the CV list failed asks for a CV (it crashed on the list that never came). */
    @Test
    public void applyingFromTheInvitationsAfterTheCvListFailed() throws Exception {
        AccountMangerActivityTest.genBLogin();
        CpInviteActivity screen = build(CpInviteActivity.class, intent(CpInviteActivity.class));
        waitRows(screen.getWindow().getDecorView(), R.id.lv_interviewnotice, "机械设计工程师");
        settle(500);
        breakTheNetwork();
        try {
            click(screen, R.id.tv_cpinvite_invitetab); // the CV list is asked for, then the invitations
            toast("网络链接错误！");
        } finally {
            server().applyJvmSettings(); // the invitations' call, retried, gets through
        }
        View invitations = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobInviteLayout.class);
        waitRows(invitations, R.id.lv_jobinvite_list, "厨师");
        invitations.findViewById(R.id.btn_jobinvite_apply).performClick();
        waitFor(() -> dialogText().contains("您还没有创建简历，现在就去创建简历？"), 5000);
    }

    /** 申请 on all of a pane's jobs with no network: the failure dialog. */
    private static void applyWithoutANetwork(View pane) throws Exception {
        pane.findViewById(R.id.rl_jobinvite_item_checkall).performClick();
        breakTheNetwork();
        try {
            pane.findViewById(R.id.btn_jobinvite_apply).performClick();
            waitFor(() -> dialogText().contains("职位申请失败"), 15000); // the call and the error log it writes fail
        } finally {
            server().applyJvmSettings();
        }
    }

    /** The CV that 申请 then offers to change to, with no network: 申请失败！. */
    private static void changeCvWithoutANetwork(View pane) throws Exception {
        tapInDialog("确定");
        pane.findViewById(R.id.btn_jobinvite_apply).performClick();
        waitFor(() -> dialogText().contains("未完成简历"), 8000);
        tapInDialog("未完成简历");
        breakTheNetwork();
        try {
            tapInDialog("确定");
            waitFor(() -> "申请失败！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000);
        } finally {
            server().applyJvmSettings();
        }
    }

    /** 申请 on the invitations, and a change of CV after it, that fail for want of a network say so (each crashed on the reply without "&"). */
    @Test
    public void applyingFromTheInvitationsWithoutANetworkFails() throws Exception {
        AccountMangerActivityTest.genBLogin();
        secondCv("未完成简历");
        CpInviteActivity screen = build(CpInviteActivity.class, intent(CpInviteActivity.class).putExtra("tabIndex", 1));
        View invitations = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobInviteLayout.class);
        waitRows(invitations, R.id.lv_jobinvite_list, "厨师");
        settle(500); // the seeker's CVs arrive
        applyWithoutANetwork(invitations);
        changeCvWithoutANetwork(invitations);
    }

    @Test
    public void salaryAnalysisOfTheSiteRegionThenAPickedJobTypeAndProvince() {
        // MainActivity's salary pane: shown with init(), a picked region handed on with setResultFromMain
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainSalaryLayout salary = new MainSalaryLayout(host);
        host.setContentView(salary);
        salary.init();
        waitFor(() -> text(salary, R.id.tv_mainsalary_salaryall).equals("北京市职工平均月薪为：10750元"), 8000);
        salary.setResultFromMain(MainSalaryLayout.RESULT_SALARY_JOBTYPE, "6401");
        assertEquals("会计", text(salary, R.id.tv_mainsalary_job));
        salary.findViewById(R.id.btn_mainsalary_search).performClick();
        waitFor(() -> text(salary, R.id.tv_mainsalary_salaryall).equals("北京市会计平均月薪为：8000元"), 8000);
        // no accountant's job in Shandong
        salary.setResultFromMain(MainSalaryLayout.RESULT_SALARY_REGION, "32");
        salary.findViewById(R.id.btn_mainsalary_search).performClick();
        toast("该搜索条件下没有查询到相关数据，请换个条件继续查询！");
    }

    @Test
    public void salaryOfAJobTypePickedUnderItsGroup() {
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        MainSalaryLayout salary = new MainSalaryLayout(host);
        host.setContentView(salary);
        salary.init();
        salary.findViewById(R.id.rl_mainsalary_job).performClick();
        JobTypeSelectActivity types = startedScreen(JobTypeSelectActivity.class);
        // 机械 opens its job types
        ExpandableListView list = types.findViewById(R.id.elv_jobtypeselect_main);
        int group = jobTypeGroup(types, "机械");
        list.getExpandableListAdapter().getGroupView(group, false, null, list).performClick();
        View child = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
        assertEquals("机械工程师", text(child, R.id.tv_regionselectlist_second_name));
        child.performClick();
        salary.setResultFromMain(MainSalaryLayout.RESULT_SALARY_JOBTYPE, shadowOf(types).getResultIntent().getStringExtra("SelectResult"));
        assertEquals("机械工程师", text(salary, R.id.tv_mainsalary_job));
        salary.setResultFromMain(MainSalaryLayout.RESULT_SALARY_REGION, "32");
        salary.findViewById(R.id.btn_mainsalary_search).performClick();
        waitFor(() -> text(salary, R.id.tv_mainsalary_salaryall).equals("山东省机械工程师平均月薪为：9000元"), 8000);
    }

    @Test
    public void appliedJobGoesToTheRecycleBin() {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        ListView list = screen.findViewById(R.id.lv_jobapplied);
        waitRows(screen.getWindow().getDecorView(), R.id.lv_jobapplied, "Android开发工程师");
        row(list, "Android开发工程师").findViewById(R.id.chk_jobapplieditem).performClick();
        click(screen, R.id.btn_jobapplied_del);
        tapInDialog("确定");
        waitFor(() -> "true".equals(Store.str(store().findById("jobApplies", "6001"), "deleted")), 8000);
        click(screen, R.id.tv_appliedjob_recyle);
        AppliedJobRecyleActivity bin = startedScreen(AppliedJobRecyleActivity.class);
        waitRows(bin.getWindow().getDecorView(), R.id.lv_appliedjobrecyle_main, "Android开发工程师");
        // restored from the bin, it is among the applications again
        row(bin.findViewById(R.id.lv_appliedjobrecyle_main), "Android开发工程师").findViewById(R.id.ib_jobapplieditem_remind).performClick();
        toast("成功还原！");
        JobApplyActivity again = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        waitRows(again.getWindow().getDecorView(), R.id.lv_jobapplied, "Android开发工程师");
    }

    /** A deleted application is no longer selected: 删除 again asks for a selection (it sent the deleted id again). */
    @Test
    public void deleteAgainAfterADeleteAsksForASelection() {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        ListView list = screen.findViewById(R.id.lv_jobapplied);
        waitRows(screen.getWindow().getDecorView(), R.id.lv_jobapplied, "Android开发工程师");
        row(list, "Android开发工程师").findViewById(R.id.chk_jobapplieditem).performClick();
        click(screen, R.id.btn_jobapplied_del);
        tapInDialog("确定");
        toast("删除成功");
        click(screen, R.id.btn_jobapplied_del);
        toast("至少选择一个！请选择");
    }

    /**
     * The empty recycle bin says so (its rl_jobapply_no held no tv_jobapply_no: the empty bin crashed), and 彻底删除 there
     * says what the server answered (it crashed redrawing the list the empty bin never made).
     */
    @Test
    public void deletingInTheEmptyRecycleBin() {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        click(screen, R.id.tv_appliedjob_recyle);
        AppliedJobRecyleActivity bin = startedScreen(AppliedJobRecyleActivity.class);
        waitFor(() -> texts(bin.getWindow().getDecorView()).contains("亲，您的回收站中空空如也。"), 5000);
        click(bin, R.id.btn_appliedjobrecyle_delete);
        tapInDialog("确认");
        toast("删除成功");
    }

    @Test
    public void followedCompaniesAndJobsAreListed() {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 1));
        waitAllRows(screen, R.id.lv_attention_job_main, "青岛海瑞机械制造有限公司");
        click(screen, R.id.tv_jobapply_lookedjobtab);
        waitAllRows(screen, R.id.lv_attention_job_main, "测试工程师");
    }

    /** 申请 on a followed job of a seeker without a CV says so (it crashed taking the first of no CVs). */
    @Test
    public void applyingToAFollowedJobWithoutACvSaysSo() {
        for (com.google.gson.JsonObject cv : store().where("cvs", cv -> "1001".equals(Store.str(cv, "paMainId")))) {
            store().delete("cvs", Store.str(cv, "id"));
        }
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 2));
        View followed = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.AttentionJobLayout.class);
        waitRows(followed, R.id.lv_attention_job_main, "测试工程师");
        settle(500); // the seeker's (no) CVs arrive
        row(followed.findViewById(R.id.lv_attention_job_main), "测试工程师").findViewById(R.id.btn_item_attention_apply).performClick();
        toast("您还没有一份完整的简历！");
    }

    /** The followed jobs opened without a network say so (the failed call for their notice settings crashed). */
    @Test
    public void followedJobsWithoutANetwork() throws Exception {
        AccountMangerActivityTest.genBLogin();
        java.util.function.BooleanSupplier asking = () -> Thread.getAllStackTraces().values().stream()
                .anyMatch(t -> java.util.Arrays.stream(t).anyMatch(f -> f.getMethodName().equals("GetPaInfo")));
        breakTheNetwork();
        try {
            build(JobApplyActivity.class, intent(JobApplyActivity.class).putExtra("tabIndex", 2));
            waitFor(asking, 15000); // after the followed jobs' call
            waitFor(() -> !asking.getAsBoolean(), 8000);
            settle(200);
        } finally {
            server().applyJvmSettings();
        }
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("网络连接错误！"));
    }

    /** 申请 again on the recommended jobs just applied for says it failed (the server's "none applied" showed 申请成功). */
    @Test
    public void applyingAgainToTheRecommendedJobsSaysItFailed() {
        AccountMangerActivityTest.genBLogin();
        RecommendJobActivity screen = build(RecommendJobActivity.class, intent(RecommendJobActivity.class));
        waitAllRows(screen, R.id.lv_jobinvite_list, "Java后端开发工程师");
        View recommended = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobRecommendLayout.class);
        recommended.findViewById(R.id.rl_jobinvite_item_checkall).performClick();
        recommended.findViewById(R.id.btn_jobinvite_apply).performClick();
        toast("申请成功");
        recommended.findViewById(R.id.btn_jobinvite_apply).performClick();
        toast("申请失败");
    }

    @Test
    public void recommendedAndViewedJobs() {
        AccountMangerActivityTest.genBLogin();
        // the member centre opens the recommended jobs with a plain intent
        RecommendJobActivity screen = build(RecommendJobActivity.class, intent(RecommendJobActivity.class));
        String recommended = waitAllRows(screen, R.id.lv_jobinvite_list, "Java后端开发工程师");
        assertFalse(recommended, recommended.contains("Android开发工程师")); // already applied for
        click(screen, R.id.tv_recommendjob_looked);
        waitAllRows(screen, R.id.lv_jobinvite_list, "机械设计工程师");
    }

    /** 申请 on the favourite and the viewed jobs after their CV lists failed asks for a CV (it crashed on the lists that never came). */
    @Test
    public void applyingFromTheFavouriteAndViewedJobsAfterTheCvListsFailed() throws Exception {
        AccountMangerActivityTest.genBLogin();
        com.google.gson.JsonObject favourite = new com.google.gson.JsonObject();
        favourite.addProperty("paMainId", "1001");
        favourite.addProperty("jobId", "4003");
        favourite.addProperty("addDate", Store.now());
        store().save("jobFavourites", favourite);
        breakTheNetwork();
        RecommendJobActivity screen;
        try {
            screen = build(RecommendJobActivity.class, intent(RecommendJobActivity.class));
            // the favourite and the viewed jobs ask for the CV list when built, one after the other
            waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() >= 2, 15000);
        } finally {
            server().applyJvmSettings();
        }
        click(screen, R.id.tv_recommendjob_favourite);
        View favourites = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.FavouriteJobsLayout.class);
        waitRows(favourites, R.id.lv_jobinvite_list, "测试工程师");
        favourites.findViewById(R.id.btn_jobinvite_apply).performClick();
        waitFor(() -> dialogText().contains("您还没有创建简历，现在就去创建简历？"), 5000);
        tapInDialog("取消");
        click(screen, R.id.tv_recommendjob_looked);
        View viewed = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobLookedLayout.class);
        waitRows(viewed, R.id.lv_jobinvite_list, "机械设计工程师");
        viewed.findViewById(R.id.btn_jobinvite_apply).performClick();
        waitFor(() -> dialogText().contains("您还没有创建简历，现在就去创建简历？"), 5000);
    }

    /** 申请 on the viewed jobs that went through is not reported as timed out ten seconds later (the timer did not look whether the reply had come). */
    @Test
    public void applyingFromTheViewedJobsIsNotReportedAsTimedOut() {
        AccountMangerActivityTest.genBLogin();
        RecommendJobActivity screen = build(RecommendJobActivity.class, intent(RecommendJobActivity.class));
        click(screen, R.id.tv_recommendjob_looked);
        View viewed = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobLookedLayout.class);
        waitRows(viewed, R.id.lv_jobinvite_list, "机械设计工程师");
        settle(500); // the seeker's CVs arrive
        viewed.findViewById(R.id.rl_jobinvite_item_checkall).performClick();
        viewed.findViewById(R.id.btn_jobinvite_apply).performClick();
        waitFor(() -> !store().where("jobApplies", a -> "4006".equals(Store.str(a, "jobId")) && "1001".equals(Store.str(a, "paMainId"))).isEmpty(), 8000);
        settle(11000); // past the ten seconds of the apply's timer
        // a timer of this layout that showed its timeout toast stays in that toast's message loop (other screens' timers may toast too)
        assertFalse(Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(e -> e.getClassName().startsWith("com.zendaza.androidproject51rc.ui.JobLookedLayout$"))
                && java.util.Arrays.stream(stack).anyMatch(e -> "android.os.Looper".equals(e.getClassName()))));
    }

    /** 申请 on the viewed and the favourite jobs, and a change of CV after it, that fail for want of a network say so (each crashed on the reply without "&"). */
    @Test
    public void applyingFromTheViewedAndFavouriteJobsWithoutANetworkFails() throws Exception {
        AccountMangerActivityTest.genBLogin();
        secondCv("未完成简历");
        com.google.gson.JsonObject favourite = new com.google.gson.JsonObject();
        favourite.addProperty("paMainId", "1001");
        favourite.addProperty("jobId", "4003");
        favourite.addProperty("addDate", Store.now());
        store().save("jobFavourites", favourite);
        RecommendJobActivity screen = build(RecommendJobActivity.class, intent(RecommendJobActivity.class));
        click(screen, R.id.tv_recommendjob_looked);
        View viewed = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobLookedLayout.class);
        waitRows(viewed, R.id.lv_jobinvite_list, "机械设计工程师");
        settle(500); // the seeker's CVs arrive
        applyWithoutANetwork(viewed);
        changeCvWithoutANetwork(viewed);
        click(screen, R.id.tv_recommendjob_favourite);
        View favourites = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.FavouriteJobsLayout.class);
        waitRows(favourites, R.id.lv_jobinvite_list, "测试工程师");
        applyWithoutANetwork(favourites);
    }

    @Test
    public void invitationsAndWhoViewedTheCv() {
        AccountMangerActivityTest.genBLogin();
        CpInviteActivity screen = build(CpInviteActivity.class, intent(CpInviteActivity.class).putExtra("tabIndex", 1));
        waitAllRows(screen, R.id.lv_jobinvite_list, "厨师");
        click(screen, R.id.tv_cpinvite_whoconcerntab);
        String viewed = waitAllRows(screen, R.id.lv_whoconcern_list, "北京星河教育科技有限公司");
        assertTrue(viewed, viewed.contains("\n北京市海淀区中关村大街27号\n"));  // the region's full name, then the street: once
    }

    @Test
    public void interviewExperienceAddedOnTheCompanyPage() {
        AccountMangerActivityTest.genBLogin();
        CpMainActivity page = build(CpMainActivity.class, intent(CpMainActivity.class).putExtra("CompanyId", "2001")
                .putExtra("CompanyName", "山东云帆信息技术有限公司").putExtra("SelectItem", 3));
        settle(500);
        click(page, R.id.tv_cpmainmianjing_add);
        CpMianjingAddActivity add = startedScreen(CpMianjingAddActivity.class);
        type(add, R.id.et_cpmianjingadd_jobname, "Android开发工程师");
        click(add, R.id.btn_cpmianjingadd_notok);
        click(add, R.id.tv_cpmianjingadd_viewdate);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(2025, 4, 20);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("2025年05月", text(add, R.id.tv_cpmianjingadd_viewdate));
        type(add, R.id.et_cpmianjingadd_content1, "一轮技术面试，问了很多Android基础。");
        type(add, R.id.et_cpmianjingadd_content2, "面试官很友好，整体感觉不错的。");
        type(add, R.id.et_cpmianjingadd_summary, "技术面比较扎实");
        click(add, R.id.btn_cpmianjingadd_confirm);
        toast("面试经历发布成功！感谢您提供的信息。");
        backTo(page);
        waitRows(page.getWindow().getDecorView(), R.id.lv_cpmain_mianjing, "技术面比较扎实");
    }

    /** Fills the interview experience form but its result: the job, the date and the texts. */
    static void fillInterviewExperience(CpMianjingAddActivity add) {
        type(add, R.id.et_cpmianjingadd_jobname, "Android开发工程师");
        click(add, R.id.tv_cpmianjingadd_viewdate);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(2025, 4, 20);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        type(add, R.id.et_cpmianjingadd_content1, "一轮技术面试，问了很多Android基础。");
        type(add, R.id.et_cpmianjingadd_content2, "面试官很友好，整体感觉不错的。");
        type(add, R.id.et_cpmianjingadd_summary, "技术面比较扎实");
    }

    /** The form filled but the salary, which 已通过 asks for: a result that needs none lets it be sent. */
    @Test
    public void interviewExperienceWithAResultThatNeedsNoSalaryCanBeSent() {
        AccountMangerActivityTest.genBLogin();
        CpMianjingAddActivity add = build(CpMianjingAddActivity.class, intent(CpMianjingAddActivity.class)
                .putExtra("CpName", "山东云帆信息技术有限公司").putExtra("CpMainID", "2001"));
        fillInterviewExperience(add);
        View confirm = add.findViewById(R.id.btn_cpmianjingadd_confirm);
        assertFalse(confirm.isEnabled());
        click(add, R.id.btn_cpmianjingadd_notok);
        assertTrue(confirm.isEnabled());
        click(add, R.id.btn_cpmianjingadd_confirm);
        toast("面试经历发布成功！感谢您提供的信息。");
    }

    @Test
    public void keywordSuggestionsThenSearch() {
        KeyWordsSearchActivity screen = build(KeyWordsSearchActivity.class, intent(KeyWordsSearchActivity.class));
        type(screen, R.id.et_titlesearch_keyword, "Java");
        String shown = waitRows(screen.getWindow().getDecorView(), R.id.lv_keywords_log, "Java后端开发工程师");
        assertTrue(shown, shown.contains("约1个职位\n"));
        click(screen, R.id.ll_titlesearch_operation);
        Intent search = nextScreen(SearchJobListActivity.class);
        assertEquals("Java", search.getStringExtra("strKeyWord"));
    }

    @Test
    public void pushedJobsOfTheSubscription() {
        AccountMangerActivityTest.genBLogin();
        // a job push opens the list with the subscription's id
        PushJobListActivity screen = build(PushJobListActivity.class, intent(PushJobListActivity.class).putExtra("FinderID", "1"));
        String shown = waitRows(screen.getWindow().getDecorView(), R.id.lv_pushjoblist_list, "测试工程师");
        assertFalse(shown, shown.contains("厨师"));
    }

    /** 申请 on the pushed jobs after another seeker logged in went out with the login of the screen's opening. */
    @Test
    public void pushedJobsApplyWithTheLoginOfTheTap() {
        AccountMangerActivityTest.genBLogin();
        PushJobListActivity screen = build(PushJobListActivity.class, intent(PushJobListActivity.class).putExtra("FinderID", "1"));
        waitRows(screen.getWindow().getDecorView(), R.id.lv_pushjoblist_list, "测试工程师");
        switchToASecondSeeker(screen);
        row(screen.findViewById(R.id.lv_pushjoblist_list), "测试工程师").findViewById(R.id.rl_itemjobschlist_select).performClick();
        click(screen, R.id.btn_pushjoblist_apply);
        waitFor(() -> !store().where("jobApplies", a -> "4003".equals(Store.str(a, "jobId")) && "1002".equals(Store.str(a, "paMainId"))).isEmpty(), 8000);
    }

    @Test
    public void remarkSearchFindsTheCompanyToRemarkOn() {
        AccountMangerActivityTest.genBLogin();
        CpRemarkAddActivity add = build(CpRemarkAddActivity.class, intent(CpRemarkAddActivity.class)
                .putExtra("CpMainID", "2001").putExtra("CpName", "山东云帆信息技术有限公司"));
        click(add, R.id.tv_cpremarkadd_other);
        CpRemarkSearchActivity search = startedScreen(CpRemarkSearchActivity.class);
        type(search, R.id.et_cpremarksearch_text, "海瑞");
        click(search, R.id.btn_cpremarksearch_confirm);
        View results = search.findViewById(R.id.ll_cpremarksearch_result);
        waitFor(() -> find(results, "青岛海瑞机械制造有限公司") != null, 8000);
        tapText(results, "青岛海瑞机械制造有限公司");
        assertEquals("2002", nextScreen(CpRemarkAddActivity.class).getStringExtra("CpMainID"));
    }

    @Test
    public void newsOfAnotherTypeByItsTab() {
        // MainActivity's news pane: built, then initFirstNews when it is shown
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        com.zendaza.androidproject51rc.ui.MainJobNewsLayout news = new com.zendaza.androidproject51rc.ui.MainJobNewsLayout(host);
        host.setContentView(news);
        news.initFirstNews();
        idleFor(100); // a frame lays the pager out
        View tab = find(news, "政策法规");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab's row takes the tap
        }
        tab.performClick();
        idleFor(100);
        waitAllRows(host, R.id.lv_jobnewslist_main, "高校毕业生就业补贴政策解读");
    }

    @Test
    public void mapTabShowsWithoutAFixAndTheJobListAroundAPoint() {
        // the main screen's search pane: the map tab, with the location stand-in never giving a fix
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        com.zendaza.androidproject51rc.ui.MainSearchLayout search = new com.zendaza.androidproject51rc.ui.MainSearchLayout(host);
        host.setContentView(search);
        click(host, R.id.tv_mainsearch_map);
        settle(300);
        assertEquals(View.VISIBLE, host.findViewById(R.id.mapview_mapsearch_main).getVisibility());
        // MapSearchLayout's job list around the map's centre (here the seeded office in Jinan)
        MapJobListActivity list = build(MapJobListActivity.class, intent(MapJobListActivity.class).putExtra("Distance", "3000")
                .putExtra("Lat", "36.6612").putExtra("Lng", "117.1215").putExtra("Address", "济南市历下区").putExtra("StrDisatance", "3公里"));
        String shown = waitRows(list.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "Android开发工程师");
        assertFalse(shown, shown.contains("机械设计工程师"));
    }

    /** 重新搜索 at a radius the map keeps (1 to 5 km) searches there (no branch moved the map, so nothing searched). */
    @Test
    public void mapSearchAgainAtAKeptRadiusSearches() {
        android.app.Activity host = build(android.app.Activity.class, intent(android.app.Activity.class));
        com.zendaza.androidproject51rc.ui.MainSearchLayout search = new com.zendaza.androidproject51rc.ui.MainSearchLayout(host);
        host.setContentView(search);
        click(host, R.id.tv_mainsearch_map);
        settle(300);
        click(host, R.id.rl_mapsearch_condition_search); // no fix: the map zooms to the search centre, some 1.25 km around
        settle(300);
        click(host, R.id.rl_mapsearch_condition_search);
        toast("没有找到搜索结果，您可以尝试扩大区域，或者换个位置继续搜索。"); // no job around it
    }

    /** A guest sent from the map list's 申请 to log in applies on return (the screen kept the login of its opening). */
    @Test
    public void aGuestWhoLogsInFromTheMapListAppliesOnReturn() {
        org.robolectric.android.controller.ActivityController<MapJobListActivity> map = org.robolectric.Robolectric.buildActivity(MapJobListActivity.class,
                intent(MapJobListActivity.class).putExtra("Distance", "3000").putExtra("Lat", "36.6612").putExtra("Lng", "117.1215")
                        .putExtra("Address", "济南市历下区").putExtra("StrDisatance", "3公里")).setup();
        MapJobListActivity screen = map.get();
        waitRows(screen.getWindow().getDecorView(), R.id.lv_searchjoblistactivity_list, "测试工程师");
        row(screen.findViewById(R.id.lv_searchjoblistactivity_list), "测试工程师").findViewById(R.id.rl_itemjobschlist_select).performClick();
        click(screen, R.id.btn_mapsearch_apply);
        toast("您还没有登录！");
        map.pause().stop();
        AccountMangerActivity account = open(nextScreen(AccountMangerActivity.class));
        type(account, R.id.et_login_username, "zhangsan");
        type(account, R.id.et_login_password, "pa123456");
        click(account, R.id.btn_login_loginconfirm);
        AccountMangerActivityTest.waitClosed(account);
        map.restart().resume();
        settle(500); // the seeker's CVs arrive
        click(screen, R.id.btn_mapsearch_apply);
        waitFor(() -> !store().where("jobApplies", a -> "4003".equals(Store.str(a, "jobId")) && "1001".equals(Store.str(a, "paMainId"))).isEmpty(), 8000);
    }

    /** The map list's 月薪, 更多 and 福利 narrow it (the stand-in read none): two choices of each, within 12 km of the office in Jinan. */
    @Test
    public void mapListNarrowsBySalaryMoreAndWelfare() {
        MapJobListActivity screen = build(MapJobListActivity.class, intent(MapJobListActivity.class).putExtra("Distance", "12000")
                .putExtra("Lat", "36.6612").putExtra("Lng", "117.1215").putExtra("Address", "济南市历下区").putExtra("StrDisatance", "周边12.0 公里"));
        String[] jobs = {"Android开发工程师", "Java后端开发工程师", "测试工程师", "销售代表", "周末数据录入"};
        int list = R.id.lv_searchjoblistactivity_list, more = R.id.rl_mapsearch_selectmore;
        showsJobs(screen, list, jobs, jobs);
        click(screen, R.id.rl_mapsearch_salary);
        tapPopupRow("12K");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师");
        click(screen, R.id.rl_mapsearch_salary);
        tapPopupRow("面议");
        showsJobs(screen, list, jobs, "周末数据录入");
        click(screen, R.id.rl_mapsearch_salary);
        tapPopupRow("不限");
        more(screen, more, "学历要求", "本科");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师");
        more(screen, more, "学历要求", "高中");
        showsJobs(screen, list, jobs, "销售代表", "周末数据录入");
        more(screen, more, "学历要求", "不限", "工作年限", "1~2年");
        showsJobs(screen, list, jobs, "测试工程师");
        more(screen, more, "工作年限", "3~5年");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师");
        more(screen, more, "工作年限", "不限", "工作性质", "兼职");
        showsJobs(screen, list, jobs, "周末数据录入");
        more(screen, more, "工作性质", "全职");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师", "测试工程师", "销售代表");
        more(screen, more, "工作性质", "不限", "企业规模", "20-49人");
        showsJobs(screen, list, jobs);
        more(screen, more, "企业规模", "100-499人");
        showsJobs(screen, list, jobs, jobs);
        more(screen, more, "企业规模", "不限");
        click(screen, R.id.rl_mapsearch_welfare); // each tap searches again
        tapPopupRow("保险");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师", "测试工程师", "销售代表");
        tapPopupRow("保险");
        tapPopupRow("公积金");
        showsJobs(screen, list, jobs, "Android开发工程师", "Java后端开发工程师", "测试工程师");
    }

    @Test
    public void chatOpensTheCompanyInformationAndJobs() {
        AccountMangerActivityTest.genBLogin();
        ChatMainActivity chat = build(ChatMainActivity.class, intent(ChatMainActivity.class).putExtra("CvMainID", "5001")
                .putExtra("CaMainID", "3001").putExtra("CaName", "王经理").putExtra("CpName", "山东云帆信息技术有限公司")
                .putExtra("CpMainID", "2001").putExtra("isOnline", false));
        click(chat, R.id.tv_chatmain_cpname);
        CpInfoActivity info = startedScreen(CpInfoActivity.class);
        waitFor(() -> texts(info.findViewById(R.id.titlenormal_cpinfo_title)).contains("山东云帆信息技术有限公司"), 8000);
        click(info, R.id.tv_cpinfo_jobtab);
        waitRows(info.getWindow().getDecorView(), R.id.lv_cpotherjoblayout_joblist, "Java后端开发工程师");
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void searchWithoutMatchesSaysSo() {
        SearchJobListActivity screen = build(SearchJobListActivity.class, intent(SearchJobListActivity.class)
                .putExtra("strKeyWord", "飞行员").putExtra("strRegionID", "10").putExtra("strJobTypeID", "")
                .putExtra("strIndustryID", "").putExtra("strRmFlag", "0"));
        waitFor(() -> screen.findViewById(R.id.rl_searchjoblistactivity_none).getVisibility() == View.VISIBLE, 8000);
    }

    @Test
    public void aGuestIsSentToLogInInsteadOfApplying() {
        JobMainActivity screen = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4002"));
        waitFor(() -> text(screen, R.id.tv_jobmainlayout_companyname).contains("山东云帆信息技术有限公司"), 8000);
        click(screen, R.id.btn_jobmainlayout_apply);
        toast("您还没有登录！");
        nextScreen(AccountMangerActivity.class);
        assertTrue(store().where("jobApplies", a -> "4002".equals(Store.str(a, "jobId"))).isEmpty());
    }

    @Test
    public void aFollowedJobShowsFollowedAndIsNotFollowedAgain() {
        AccountMangerActivityTest.genBLogin();
        // job 4003 is followed already (seed)
        JobMainActivity screen = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4003"));
        waitFor(() -> "已关注".equals(text(screen, R.id.tv_jobmain_attention)), 8000);
        click(screen, R.id.ll_jobmainlayout_favorite);
        settle(300);
        assertEquals(1, store().where("attentions", a -> "4003".equals(Store.str(a, "targetId"))).size());
    }

    @Test
    public void anEmptyChatMessageIsNotSent() {
        AccountMangerActivityTest.genBLogin();
        ChatMainActivity chat = build(ChatMainActivity.class, intent(ChatMainActivity.class).putExtra("CvMainID", "5001")
                .putExtra("CaMainID", "3001").putExtra("CaName", "王经理").putExtra("CpName", "山东云帆信息技术有限公司")
                .putExtra("CpMainID", "2001").putExtra("isOnline", false));
        waitRows(chat.getWindow().getDecorView(), R.id.lv_chatmain_main, "方便聊聊吗");
        click(chat, R.id.btn_chatmain_sender);
        toast("发送内容不能为空！");
        assertEquals(1, store().where("chatOnlineMessages", m -> "5001".equals(Store.str(m, "cvMainId"))).size());
    }

    /** A located company with a licence shows the address icon after its address and the licence icon after its name (the numbers written for them named other drawables). */
    @Test
    public void companyPageShowsTheAddressAndLicenceIcons() {
        CpMainActivity screen = build(CpMainActivity.class, intent(CpMainActivity.class)
                .putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司"));
        waitFor(() -> text(screen, R.id.tv_cpinfo_cpBrief).contains("专注企业管理软件"), 8000);
        assertEquals(R.drawable.ico_cpinfo_cpaddress, icon(screen, R.id.tv_cpinfo_cpAddress));
        assertEquals(R.drawable.ico_jobmain_lincence, icon(screen, R.id.tv_CpInfo_CpName));
    }

    /** The drawable resource of the first inline image of a text view. */
    private static int icon(android.app.Activity screen, int id) {
        CharSequence shown = ((TextView) screen.findViewById(id)).getText();
        android.text.style.ImageSpan[] spans = ((android.text.Spanned) shown).getSpans(0, shown.length(), android.text.style.ImageSpan.class);
        return shadowOf(spans[0].getDrawable()).getCreatedFromResId();
    }

    /** 下一张 on a company's photos that failed to load shows the second photo's caption and number (no page was added for a failed photo). */
    @Test
    public void companyPhotosThatFailToLoadKeepTheirPages() {
        CpMainActivity screen = build(CpMainActivity.class, intent(CpMainActivity.class)
                .putExtra("CompanyId", "2001").putExtra("CompanyName", "山东云帆信息技术有限公司"));
        click(screen, R.id.tv_cpmain_envir);
        waitFor(() -> "第1张，共2张".equals(text(screen, R.id.tv_cpmainphoto_summary)), 8000); // the photo host refuses both
        click(screen, R.id.ib_cpmainphoto_next);
        assertEquals("第2张，共2张", text(screen, R.id.tv_cpmainphoto_summary));
        assertEquals("开放办公区", text(screen, R.id.tv_cpmainphoto_pictitle));
    }

    /** 更换简历 after 申请 on two viewed, favourite or invited jobs says it succeeded (only a count of exactly 1 applied said 申请成功！). */
    @Test
    public void changingTheCvOfTwoApplicationsSaysItSucceeded() {
        AccountMangerActivityTest.genBLogin();
        secondCv("未完成简历");
        for (String job : new String[] {"4003", "4004"}) {
            com.google.gson.JsonObject favourite = new com.google.gson.JsonObject();
            favourite.addProperty("paMainId", "1001");
            favourite.addProperty("jobId", job);
            favourite.addProperty("addDate", Store.now());
            store().save("jobFavourites", favourite);
        }
        com.google.gson.JsonObject invitation = store().findById("invitations", "7101").deepCopy();
        invitation.remove("id");
        invitation.addProperty("jobId", "4010");
        store().save("invitations", invitation);
        RecommendJobActivity screen = build(RecommendJobActivity.class, intent(RecommendJobActivity.class));
        click(screen, R.id.tv_recommendjob_looked);
        View viewed = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobLookedLayout.class);
        waitRows(viewed, R.id.lv_jobinvite_list, "机械设计工程师");
        settle(500); // the seeker's CVs arrive
        changeTheCvOfAll(viewed);
        click(screen, R.id.tv_recommendjob_favourite);
        View favourites = pane(screen.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.FavouriteJobsLayout.class);
        waitRows(favourites, R.id.lv_jobinvite_list, "销售代表");
        changeTheCvOfAll(favourites);
        CpInviteActivity invites = build(CpInviteActivity.class, intent(CpInviteActivity.class).putExtra("tabIndex", 1));
        View invitations = pane(invites.getWindow().getDecorView(), com.zendaza.androidproject51rc.ui.JobInviteLayout.class);
        waitRows(invitations, R.id.lv_jobinvite_list, "餐厅服务员");
        settle(500); // the seeker's CVs arrive
        changeTheCvOfAll(invitations);
    }

    /** 申请 on all of a pane's jobs, then the change to the second CV, which says 申请成功！. */
    private static void changeTheCvOfAll(View pane) {
        pane.findViewById(R.id.rl_jobinvite_item_checkall).performClick();
        pane.findViewById(R.id.btn_jobinvite_apply).performClick();
        waitFor(() -> dialogText().contains("您成功申请了2个职位"), 8000);
        tapInDialog("未完成简历");
        org.robolectric.shadows.ShadowToast.reset();
        tapInDialog("确定");
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null, 8000);
        assertEquals("申请成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A row of the recycle bin reused for another application shows that one's tick (it kept the tick of the one it showed before). */
    @Test
    public void aReusedRowOfTheRecycleBinShowsItsOwnTick() {
        store().findById("jobApplies", "6001").addProperty("deleted", true);
        com.google.gson.JsonObject second = store().findById("jobApplies", "6001").deepCopy();
        second.remove("id");
        second.addProperty("jobId", "4003");
        store().save("jobApplies", second);
        AccountMangerActivityTest.genBLogin();
        AppliedJobRecyleActivity bin = build(AppliedJobRecyleActivity.class, intent(AppliedJobRecyleActivity.class));
        ListView list = bin.findViewById(R.id.lv_appliedjobrecyle_main);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 8000);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.chk_jobapplieditem).performClick();
        row = list.getAdapter().getView(1, row, list);
        assertFalse(((android.widget.CheckBox) row.findViewById(R.id.chk_jobapplieditem)).isChecked());
        row = list.getAdapter().getView(0, row, list);
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.chk_jobapplieditem)).isChecked());
    }

    /** A guest sent from a job's 申请 to log in applies on return (the page kept the guest's user ID and code, and his CV list). */
    @Test
    public void aGuestWhoLogsInFromAJobPageAppliesOnReturn() {
        org.robolectric.android.controller.ActivityController<JobMainActivity> page = org.robolectric.Robolectric.buildActivity(JobMainActivity.class,
                intent(JobMainActivity.class).putExtra("JobId", "4002")).setup();
        JobMainActivity screen = page.get();
        waitFor(() -> text(screen, R.id.tv_jobmainlayout_companyname).contains("山东云帆信息技术有限公司"), 8000);
        click(screen, R.id.btn_jobmainlayout_apply);
        toast("您还没有登录！");
        logInAndReturn(page);
        click(screen, R.id.btn_jobmainlayout_apply);
        waitFor(() -> !store().where("jobApplies", a -> "4002".equals(Store.str(a, "jobId")) && "1001".equals(Store.str(a, "paMainId"))).isEmpty(), 8000);
    }

    /** The guest sent to log in logs in as zhangsan and comes back to the page, whose CVs then arrive. */
    private static void logInAndReturn(org.robolectric.android.controller.ActivityController<?> page) {
        page.pause().stop();
        AccountMangerActivity account = open(nextScreen(AccountMangerActivity.class));
        type(account, R.id.et_login_username, "zhangsan");
        type(account, R.id.et_login_password, "pa123456");
        click(account, R.id.btn_login_loginconfirm);
        AccountMangerActivityTest.waitClosed(account);
        page.restart().resume();
        settle(500); // the seeker's CVs arrive
    }
}
