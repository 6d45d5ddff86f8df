package com.zendaza.androidproject51rc.company.page.cvmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.company.bean.JobListBean;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The CV lists of the main screen's CV-manager tab (CvManagerFragment's five CvManagerIndexFragment
 * pages: applied, recommended, downloaded, favourite, viewed me) and the job filter above them.
 */
public class CvManagerIndexFragmentTest extends CpUserSteps {

    /** The job filter is an app-wide field (other screens' tests choose a job too): all jobs before and after each test. */
    @Before
    @After
    public void allJobs() {
        MyApplication.mJobListBean = new JobListBean(0, "0");
        MyApplication.mCurrentReSelectJob = false;
    }

    /** The list page of tab (0 applied … 4 viewed me), shown by a tap on its title. */
    private static View tab(CpMainActivity main, int titleId, int tab) {
        loaded(main); // as a user does, once the pages shown have their answers
        click(main.getWindow().getDecorView(), titleId);
        View page = pages(main).getItem(tab).requireView();
        loaded(main);
        return page;
    }

    private static FragmentPagerAdapter pages(CpMainActivity main) {
        return (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.cv_manager_vp)).getAdapter();
    }

    /** Waits until every list page on screen has its answer. */
    private static void loaded(CpMainActivity main) {
        waitFor(() -> {
            for (int i = 0; i < 5; i++) {
                View page = pages(main).getItem(i).getView();
                if (page != null && ((SwipeRefreshLayout) page.findViewById(R.id.cv_manager_index_srl)).isRefreshing()) {
                    return false;
                }
            }
            return true;
        }, 5000);
    }

    /** The first row of the page: its texts, then a tap opens the CV detail; that intent. */
    private static Intent openFirst(View page, String... shown) {
        View row = row(page, R.id.cv_manager_index_rv, 0);
        String texts = texts(row);
        for (String s : shown) {
            assertTrue(texts, texts.contains(s));
        }
        click(row, R.id.item_cv_manager_top_ll);
        Intent detail = nextScreen(CvDetailActivity.class);
        assertEquals("5001", detail.getStringExtra("cvSecondId"));
        return detail;
    }

    /** Chooses the job of the lists in the job filter above them, and goes back to the lists. */
    private static void chooseJob(CpMainActivity main, String name) {
        click(main.getWindow().getDecorView(), R.id.cv_manager_job_tv);
        SelectJobActivity jobs = startedScreen(SelectJobActivity.class);
        ListView list = jobs.findViewById(R.id.select_job_lv);
        waitFor(() -> list.getAdapter().getCount() == 6, 5000); // 全部职位 and the company's five jobs
        tapRow(list, name);
        assertTrue(jobs.isFinishing());
        backTo(main);
    }

    private static JsonObject row(String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        return o;
    }

    @Test
    public void appliedList() throws Exception {
        CpMainActivity main = openMain(1, 0);
        View page = tab(main, R.id.cv_manager_ll1, 0);
        assertTrue(text(page, R.id.cv_manager_index_top_rating_tv).startsWith("答复率0%"));
        Intent detail = openFirst(page, "张三", "应聘职位：Android开发工程师", "未查看", "求答复");
        assertEquals("4001", detail.getStringExtra("jobId"));
        assertEquals(0, detail.getIntExtra("mCvType", -1));
    }

    @Test
    public void recommendedList() throws Exception {
        store().delete("jobApplies", "6001"); // 张三 has not applied: his CV fits the company's jobs
        store().findById("jobs", "4001").addProperty("emailSendFreq", "1111100"); // Android开发工程师 takes recommendations
        CpMainActivity main = openMain(1, 0);
        Intent detail = openFirst(tab(main, R.id.cv_manager_ll2, 1), "张三", "推荐");
        assertEquals("4001", detail.getStringExtra("jobId"));
        assertEquals(1, detail.getIntExtra("mCvType", -1));
    }

    @Test
    public void recommendedForAnyOfTheCvsJobTypes() throws Exception {
        store().delete("jobApplies", "6001");
        store().findById("cvs", "5001").addProperty("jobTypeId", "6401 6101"); // 会计 and 软件工程师, as the resume screen stores them
        store().findById("jobs", "4001").addProperty("emailSendFreq", "1111100");
        CpMainActivity main = openMain(1, 0);
        assertEquals("4001", openFirst(tab(main, R.id.cv_manager_ll2, 1), "张三", "推荐").getStringExtra("jobId"));
    }

    @Test
    public void jobsRecommendCountIsWhatItsTabLists() throws Exception {
        // 张三 wants 测试工程师 in his CV that applied to the company and in a second CV that did not
        store().findById("cvs", "5001").addProperty("jobTypeId", "6101 6102");
        JsonObject second = store().save("cvs", row("paMainId", PERSONAL_ID, "name", "测试简历", "valid", "true", "jobTypeId", "6102", "refreshDate", "2025-06-01 10:00:00"));
        store().findById("jobs", "4003").addProperty("emailSendFreq", "1111111"); // the job takes recommendations
        CpMainActivity main = openMain(4, 0); // the jobs tab
        View job = com.zendaza.androidproject51rc.company.page.jobs.JobPublishingFragmentTest.jobRow(main, R.id.cp_pub_jobs_rv, "测试工程师");
        String count = text(job, R.id.item_cp_jobs_tj_info_tv);
        click(job, R.id.item_cp_jobs_tj_ll); // its 推荐 tab in the CV manager
        View page = pages(main).getItem(1).requireView();
        loaded(main);
        assertEquals(count, rows(page, R.id.cv_manager_index_rv) + "");
        click(row(page, R.id.cv_manager_index_rv, 0), R.id.item_cv_manager_top_ll); // the CV that did not apply
        assertEquals(second.get("id").getAsString(), nextScreen(CvDetailActivity.class).getStringExtra("cvSecondId"));
    }

    @Test
    public void recommendTabSaysWhetherTheJobsRecommendationIsOn() throws Exception {
        store().findById("jobs", "4004").addProperty("emailSendFreq", "1111100"); // 销售代表 takes recommendations; no CV wants 销售
        store().delete("jobApplies", "6001"); // 张三's CV fits Android开发工程师, whose 推荐 is off
        CpMainActivity main = openMain(1, 0);
        View page = tab(main, R.id.cv_manager_ll2, 1);
        chooseJob(main, "销售代表");
        waitFor(() -> text(page, R.id.cp_data_null_tv).startsWith("暂时没有合适的简历推荐呢"), 5000);
        assertEquals(View.GONE, page.findViewById(R.id.cp_data_null_operation_tv).getVisibility());
        assertFalse(dialogText().contains("您未开启职位推荐"));
        chooseJob(main, "Android开发工程师"); // 推荐 off: nobody listed
        waitFor(() -> text(page, R.id.cp_data_null_tv).startsWith("您未开启此功能"), 5000);
        assertEquals("去开启", text(page, R.id.cp_data_null_operation_tv));
        assertTrue(dialogText(), dialogText().contains("您未开启职位推荐"));
    }

    @Test
    public void downloadedAndFavouriteLists() throws Exception {
        // the company downloaded the CV for job 4002 and kept it as a favourite for job 4003
        store().save("cvDownloads", row("cpMainId", "2001", "cvMainId", "5001", "jobId", "4002", "state", "",
                "addDate", "2025-06-05 10:00:00", "endDate", "2099-01-01 00:00:00"));
        store().save("cvFavorites", row("cpMainId", "2001", "cvMainId", "5001", "jobId", "4003", "addDate", "2025-06-06 10:00:00"));
        CpMainActivity main = openMain(1, 0);
        Intent detail = openFirst(tab(main, R.id.cv_manager_ll3, 2), "张三", "下载");
        assertEquals(2, detail.getIntExtra("mCvType", -1));
        assertEquals("4002", detail.getStringExtra("jobId"));
        detail = openFirst(tab(main, R.id.cv_manager_ll4, 3), "张三", "收藏");
        assertEquals(3, detail.getIntExtra("mCvType", -1));
        assertEquals("4003", detail.getStringExtra("jobId"));
    }

    @Test
    public void viewedMeList() throws Exception {
        // seeded: 张三 looked at the company's job 4002
        CpMainActivity main = openMain(1, 0);
        Intent detail = openFirst(tab(main, R.id.cv_manager_ll5, 4), "张三", "浏览");
        assertEquals(4, detail.getIntExtra("mCvType", -1));
        assertEquals("4002", detail.getStringExtra("jobId"));
    }

    @Test
    public void listsByJob() throws Exception {
        CpMainActivity main = openMain(1, 0);
        View page = tab(main, R.id.cv_manager_ll1, 0);
        chooseJob(main, "Java后端开发工程师");
        assertEquals("Java后端开发工程师", text(main, R.id.cv_manager_job_tv));
        // no application to this job: the empty list with its advice for a certified company
        waitFor(() -> page.findViewById(R.id.cv_manager_index_null_ll).getVisibility() == View.VISIBLE, 5000);
        waitFor(() -> text(page, R.id.cp_data_null_tv).startsWith("没有应聘的简历？"), 5000);
        assertEquals("立即申请", text(page, R.id.cp_data_null_operation_tv));
        // but 张三 looked at it
        openFirst(tab(main, R.id.cv_manager_ll5, 4), "张三");
    }
}
