/*
 * Tests the custom smart refresh: the schedule editor opened from a row's refresh menu, its hour
 * and date pickers, saving, the running-schedule screen and stopping it. openCustomRefresh and
 * pickHours are shared by the tests. Schedules are read back from the store's jobRefreshes rows,
 * and the refresh count through JobPublishingFragmentTest.quota, so the expected counts there are
 * company 2001's.
 */
package com.zendaza.androidproject51rc.company.page.jobs;

import static com.zendaza.androidproject51rc.company.page.jobs.JobPublishingFragmentTest.jobRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpPageTestBase;

import org.junit.Test;

import stubserver.Store;

/** Custom smart refresh (SetSmartRefreshActivity and its pickers), the running schedule (SmartRefreshingActivity), stop. */
public class SmartRefreshTest extends CpPageTestBase {

    /**
     * Opens the editor from a job row and checks the job name and the default three-day range
     * before returning the editor.
     */
    private Activity openCustomRefresh(CpMainActivity main, String job) {
        click(jobRow(main, R.id.cp_pub_jobs_rv, job), R.id.item_cp_jobs_refrench_tv);
        tapInMenu("自定义");
        Activity set = open(nextScreen(SetSmartRefreshActivity.class));
        assertEquals(job, text(set, R.id.smart_cp_name_tv));
        assertTrue(text(set, R.id.smart_refresh_date_tv).endsWith("共3天"));
        return set;
    }

    /** The time picker (SelectRefreshTimeActivity): taps hours in its grids and confirms. */
    private void pickHours(Activity set, String... hours) {
        // pick opens the hour picker from the editor row, runs the lambda on it and returns to the
        // editor.
        pick(set, R.id.smart_refresh_time_ll, SelectRefreshTimeActivity.class, p -> {
            int[] grids = {R.id.smart_refresh_time_gv4, R.id.smart_refresh_time_gv1, R.id.smart_refresh_time_gv2, R.id.smart_refresh_time_gv3};
            for (String h : hours) {
                // The number before 时, divided by 6, picks the grid: 9时 gives 1 (gv1), 15时 gives 2
                // (gv2), 20时 gives 3 (gv3), and 3时 would give 0, which is gv4, the first entry of
                // the array.
                tapItem(p.findViewById(grids[Integer.parseInt(h.replace("时", "")) / 6]), h); // 0-5, 6-11, 12-17, 18-23
            }
            // The title bar's right button confirms the picked hours.
            click(p, R.id.cp_common_right_ll);
        });
    }

    @Test
    public void setRunningAndStop() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        Activity set = openCustomRefresh(main, "销售代表");
        pickHours(set, "9时", "15时");
        assertEquals("9,15", text(set, R.id.smart_refresh_time_tv));
        // Two hours over three days cost 2 × 3 = 6 of the 60 refreshes.
        waitFor(() -> text(set, R.id.smart_refresh_neednum_tv).contains("本次需用6个刷新数（可用60个）"), 5000);
        click(set, R.id.smart_refresh_save_tv);
        toast("设置成功");
        assertTrue(set.isFinishing());
        JsonObject schedule = store().where("jobRefreshes", r -> "4004".equals(Store.str(r, "jobId"))).get(0);
        assertEquals("9,15", Store.str(schedule, "hours"));
        // 60 - 6 = 54 once the schedule is saved.
        assertEquals(54, JobPublishingFragmentTest.quota());

        // a double tap on the jobs tab reloads the list: the job now shows its running schedule
        click(main, R.id.cp_main_jobs_rl);
        click(main, R.id.cp_main_jobs_rl);
        // The refresh button gains a left drawable once the row shows a running schedule, and that
        // is the condition waited for.
        waitFor(() -> ((android.widget.TextView) jobRow(main, R.id.cp_pub_jobs_rv, "销售代表")
                .findViewById(R.id.item_cp_jobs_refrench_tv)).getCompoundDrawables()[0] != null, 5000);
        JobPublishingFragmentTest.tap(main, "销售代表", R.id.item_cp_jobs_refrench_tv);
        Activity running = open(nextScreen(SmartRefreshingActivity.class));
        waitFor(() -> text(running, R.id.smart_refreshing_num_tv).equals("共3天，每天2次"), 5000);
        // The hours show as the picked list followed by a fixed minute and second part.
        assertEquals("9,15时30分00秒", text(running, R.id.smart_refreshing_time_tv));
        assertEquals("销售代表", text(running, R.id.smart_refreshing_jobname_tv));

        click(running, R.id.smart_refreshing_stop_tv);
        tapInDialog("确定");
        // The schedule was stopped before any refresh ran, so nothing is consumed and the count is
        // back at 60.
        toast("刷新已停止，本次实际消耗0个刷新数");
        assertTrue(running.isFinishing());
        assertEquals("true", Store.str(schedule, "stopped"));
        assertEquals(60, JobPublishingFragmentTest.quota());
    }

    /** A schedule that needs more refreshes than are left cannot be saved (company 2002 has 8). */
    @Test
    public void scheduleBeyondTheQuotaCannotBeSaved() throws Exception {
        loginCompany("3002");
        CpMainActivity main = openCompanyMain(4, 0);
        Activity set = openCustomRefresh(main, "外贸业务员");
        pickHours(set, "9时", "15时", "20时");
        // Three hours over three days need 3 × 3 = 9, more than the 8 left.
        waitFor(() -> text(set, R.id.smart_refresh_neednum_tv).contains("本次需用9个刷新数（可用8个）职位刷新数不足，请购买！"), 5000);
        click(set, R.id.smart_refresh_save_tv);
        idleFor(100);
        // The editor stays open and no schedule row is stored.
        assertTrue(!set.isFinishing() && store().all("jobRefreshes").isEmpty());
    }

    /** Today and the blank cells around the month's days are greyed out: tapping them picks no day. */
    @Test
    public void greyedDaysCannotBePicked() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        Activity set = openCustomRefresh(main, "销售代表");
        // The range text before picking, compared again after confirming.
        String days = text(set, R.id.smart_refresh_date_tv);
        pick(set, R.id.smart_refresh_date_ll, SelectRefreshDateActivity.class, p -> {
            ListView months = p.findViewById(R.id.select_refresh_date_lv);
            // Builds the first month's row view from the list adapter to reach its day grid.
            GridView thisMonth = months.getAdapter().getView(0, null, months).findViewById(R.id.item_calendar_gv);
            for (int i = 0; i < thisMonth.getAdapter().getCount(); i++) {
                View cell = thisMonth.getAdapter().getView(i, null, thisMonth);
                // Blank cells have an empty second title; these and today's cell are the greyed
                // ones tapped.
                if (text(cell, R.id.item_calendar_second_title_tv).isEmpty() || find(cell, "今天") != null) {
                    click(cell, R.id.item_calendar_second_ll);
                }
            }
            click(p, R.id.cp_common_right_ll);
        });
        // No greyed tap changed the range.
        assertEquals(days, text(set, R.id.smart_refresh_date_tv));
    }
}
