/*
 * Tests the jobs tab's publishing list and holds the row helpers the other job tests import:
 * jobRow finds a row by its job name, tap and menu act on that row, pickDate drives the date
 * popup, and quota reads company 2001's refresh count from the stub store. Each test logs in,
 * opens the company main screen, acts through rows and checks both the toasts and the stored job
 * rows. The list reloads between actions, and jobRow waits for that.
 */
package com.zendaza.androidproject51rc.company.page.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CvManagerFragment;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;
import com.zendaza.androidproject51rc.company.page.CpPageTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The jobs tab's publishing list (JobPublishingFragment): refresh presets, the "more" menu, share. */
public class JobPublishingFragmentTest extends CpPageTestBase {

    /** The row of the publishing list that shows the job name. */
    public static View jobRow(CpMainActivity main, int listId, String name) {
        settle(200); // a list reloading after the last action
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            androidx.recyclerview.widget.RecyclerView rv = main.findViewById(listId);
            // The adapter is checked on every pass because the list may have none before its first
            // load; returning false makes waitFor poll again.
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                View r = row(main, listId, i);
                if (find(r, name) != null) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, 5000);
        // Stays null unless a row with that name was seen.
        return found[0];
    }

    /** Taps a view in the publishing list's row of that job. */
    static void tap(CpMainActivity main, String job, int id) {
        click(jobRow(main, R.id.cp_pub_jobs_rv, job), id);
    }

    /** Picks an item of the "more" menu of that job's row. */
    static void menu(CpMainActivity main, String job, String item) {
        tap(main, job, R.id.item_cp_jobs_more_iv);
        tapInMenu(item);
    }

    /**
     * A deadline next year is in the future on whatever day the tests run, and the expected stored
     * dates are built from the same value.
     */
    static int nextYear() {
        return java.time.LocalDate.now().getYear() + 1;
    }

    /** Picks a date in the date popup (DatePopupWindown: year, month, day wheels) and confirms it. */
    static void pickDate(String year, String month, String day) {
        idleFor(200); // the popup shows 100 ms after it is asked for
        View p = popup().getContentView();
        // Year first, then month, then day: the month and day wheels' rows depend on the picked
        // year, as the deadline test below exercises.
        tapItem(p.findViewById(R.id.date_year_wv), year);
        tapItem(p.findViewById(R.id.date_month_wv), month);
        tapItem(p.findViewById(R.id.date_area_wv), day);
        click(p, R.id.date_confirm_tv);
    }

    static long quota() {
        // A missing count reads as -1, which no test expects, so a missing field fails the
        // assertion.
        return Store.num(row("cpQuotas", "2001"), "remainJobRefreshQuota", -1);
    }

    @Test
    public void deadlineTurnedBackToThisYear_keepsTheWheelsWithinTheirRows() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        menu(main, "测试工程师", "修改截止日期");
        idleFor(200);
        View p = popup().getContentView();
        // Next year is chosen first so that the month and day wheels can be moved to their last
        // rows before the year is turned back.
        tapItem(p.findViewById(R.id.date_year_wv), nextYear() + "");
        for (int wheel : new int[]{R.id.date_month_wv, R.id.date_area_wv}) {  // next year's last month and day
            com.wx.wheelview.widget.WheelView w = p.findViewById(wheel);
            // A wheel with no rows is skipped, since its last index would be -1.
            if (w.getAdapter().getCount() > 0) {
                w.setSelection(w.getAdapter().getCount() - 1);
            }
        }
        tapItem(p.findViewById(R.id.date_year_wv), nextYear() - 1 + "");  // this year: from this month on, fewer rows from August on
        click(p, R.id.date_confirm_tv);
        toast("截止日期修改成功");
        // Confirming must still succeed after the year change, and the stored deadline must start
        // with this year.
        assertTrue(Store.str(row("jobs", "4003"), "issueEnd").startsWith(nextYear() - 1 + "-"));
    }

    @Test
    public void refreshNowAndThreeDayPresetUseTheRefreshQuota() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        tap(main, "Android开发工程师", R.id.item_cp_jobs_refrench_tv);
        tapInMenu("立即手动刷新1次");
        // Refreshing once costs 1 of the 60 refreshes the dialog reports as available.
        assertTrue(dialogText(), dialogText().contains("本次需消耗1个职位刷新数（可用60个）"));
        tapInDialog("确定");
        toast("职位已刷新");
        // 60 - 1 = 59 after the refresh.
        assertEquals(59, quota());
        assertTrue(Store.str(row("jobs", "4001"), "refreshDate").startsWith(java.time.LocalDate.now().toString()));

        tap(main, "Java后端开发工程师", R.id.item_cp_jobs_refrench_tv);
        tapInMenu("连续刷新3天，每天3次");
        // Three days at three times a day cost 3 × 3 = 9, so the count drops from 59 to the 50
        // waited for below.
        assertTrue(dialogText(), dialogText().contains("本次需消耗9个职位刷新数"));
        tapInDialog("确定");
        waitFor(() -> quota() == 50, 5000);
        // The preset is stored as a single schedule row for job 4002.
        assertEquals(1, store().where("jobRefreshes", r -> "4002".equals(Store.str(r, "jobId"))).size());
        // the reloaded list marks the running schedule: its refresh button now opens the running screen
        waitFor(() -> jobRow(main, R.id.cp_pub_jobs_rv, "Java后端开发工程师") != null, 3000);
        tap(main, "Java后端开发工程师", R.id.item_cp_jobs_refrench_tv);
        // With a schedule running, the refresh button opens the running screen for that job
        // instead of the menu.
        Intent running = nextScreen(SmartRefreshingActivity.class);
        assertEquals("4002", running.getStringExtra("id"));

        tap(main, "销售代表", R.id.item_cp_jobs_refrench_tv);
        tapInMenu("自定义");
        // The custom choice opens the schedule editor with the job's id and name.
        Intent custom = nextScreen(SetSmartRefreshActivity.class);
        assertEquals("4004", custom.getStringExtra("mJobId"));
        assertEquals("销售代表", custom.getStringExtra("mJobName"));
    }

    /** Refreshing needs refreshes left: none (company 2003, not certified) leads to certification; too few for a preset (company 2002, 8 left) to buying more. */
    @Test
    public void refreshWithoutEnoughQuota() throws Exception {
        JsonObject company = row("companies", "2003");
        company.addProperty("realName", 0);
        store().save("companies", company);
        loginCompany("3003");
        CpMainActivity main = openCompanyMain(4, 0);
        tap(main, "厨师", R.id.item_cp_jobs_refrench_tv);
        assertTrue(dialogText(), dialogText().contains("您还未认证，请先认证，获得更多权限"));
        tapInDialog("去认证");
        // The certification path shows its notes screen first; the first account's screens are
        // then closed before the second login reopens the main screen.
        nextScreen(com.zendaza.androidproject51rc.company.page.cert.CpCertNotesActivity.class);
        settle(300);
        closeScreens();

        loginCompany("3002");
        main = openCompanyMain(4, 0);
        tap(main, "外贸业务员", R.id.item_cp_jobs_refrench_tv);
        tapInMenu("连续刷新3天，每天3次");
        // Company 2002 has 8 refreshes, fewer than the 9 the preset needs, so the buy dialog
        // appears.
        assertTrue(dialogText(), dialogText().contains("职位刷新数不足，请购买职位刷新数"));
        tapInDialog("立即购买");
        toast("您的请求已经提交，请耐心等待。");
        // Buying only submits a request, so the count stays at 8.
        assertEquals(8, Store.num(row("cpQuotas", "2002"), "remainJobRefreshQuota", -1));
    }

    @Test
    public void rowTapsAndMoreMenuTopDeadlineShareAndStop() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        tap(main, "Android开发工程师", R.id.item_cp_jobs_parent_ll); // the job as seekers see it
        // A tap on the row body opens the seeker-side job detail for job 4001.
        assertEquals("4001", nextScreen(JobDetailActivity.class).getStringExtra("id"));
        tap(main, "Android开发工程师", R.id.item_cp_jobs_yp_ll); // its 1 application: the CV manager tab
        idleFor(100);
        // The applications tap records the job in MyApplication.mJobListBean and shows the CV
        // manager fragment.
        assertEquals("4001", MyApplication.mJobListBean.getId());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(CvManagerFragment.class.getName()).isHidden());

        menu(main, "测试工程师", "职位前置");
        tapInDialog("确定");
        toast("职位前置成功");
        // Putting a job on top fills its topDate.
        assertFalse(Store.str(row("jobs", "4003"), "topDate").isEmpty());

        menu(main, "测试工程师", "修改截止日期");
        pickDate(nextYear() + "", "06", "30");
        toast("截止日期修改成功");
        // The same end-of-day rule as republishing: next year, 06, 30 is stored as that year
        // followed by -06-30 23:59:59.
        assertEquals(nextYear() + "-06-30 23:59:59", Store.str(row("jobs", "4003"), "issueEnd"));

        menu(main, "测试工程师", "分享职位");
        click(popup().getContentView(), R.id.cp_job_popup_share_wechat_tv);
        toast("您当前尚未安装微信客户端");
        menu(main, "测试工程师", "分享职位");
        click(popup().getContentView(), R.id.cp_job_popup_share_copy_tv);
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip is a URI whose path ends with the job page built from id 4003.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getUri().toString().endsWith("/personal/jb4003.html"));

        menu(main, "测试工程师", "终止发布");
        tapInDialog("确定");
        toast("职位已终止发布");
        // Stopping marks the job invalid in the store.
        assertEquals("false", Store.str(row("jobs", "4003"), "valid"));
        waitFor(() -> shown(main, R.id.cp_jobs_ll2), 3000); // a stopped job: both tabs show
    }
}
