package com.zendaza.androidproject51rc.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.activity.CpApplyCvActivity;
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The job tab of gen C's company main screen (cp/): the company's job list, refreshing a job
 * against the refresh quota, stopping a job, issuing it again and deleting an ended job, through
 * the company SOAP stand-in on the shared store.
 */
public class CpJobListTest extends AppTestBase {

    /** Logs in (CpMainTest.loginCp) and opens the job tab; its list of issued jobs has loaded. */
    private static CpMainActivity openJobTab() {
        CpMainActivity main = CpMainTest.loginCp();
        click(main, R.id.rl_maincp_nav_job);
        jobRow(main, "Android开发工程师");
        return main;
    }

    /**
     * The row of a job in the list of the tab's page selected (issued or ended jobs), scrolled into
     * view as a user scrolls to it (the list lays out the rows its height holds).
     */
    private static View jobRow(CpMainActivity main, String name) {
        View[] row = new View[1];
        waitFor(() -> {
            ViewPager pager = main.findViewById(R.id.vp_cpmainjob_main);
            for (int p = 0; p < pager.getChildCount() && row[0] == null; p++) {
                View page = pager.getChildAt(p);
                if (page.getLeft() != pager.getCurrentItem() * pager.getWidth()) {
                    continue;
                }
                RecyclerView list = page.findViewById(R.id.rv_rv_main);
                for (int i = 0; i < list.getAdapter().getItemCount() && row[0] == null; i++) {
                    list.scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    View label = find(list, name);
                    // the item the name is shown in: the list's child that holds it
                    while (label != null && label.getParent() != list) {
                        label = (View) label.getParent();
                    }
                    row[0] = label;
                }
            }
            return row[0] != null;
        }, 5000);
        return row[0];
    }

    private static Dialog shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void refreshesAJobAgainstTheRefreshQuota() {
        store().findById("cpQuotas", "2001").addProperty("remainJobRefreshQuota", 1);
        CpMainActivity main = openJobTab();
        jobRow(main, "Android开发工程师").findViewById(R.id.ll_itemcpjoblist_refresh).performClick();
        Dialog refresh = shownDialog();
        assertTrue(texts(refresh.getWindow().getDecorView()).contains("可用1个"));
        refresh.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        toast("刷新成功！");
        assertEquals(0, store().findById("cpQuotas", "2001").get("remainJobRefreshQuota").getAsInt());

        ShadowDialog.reset();
        jobRow(main, "测试工程师").findViewById(R.id.ll_itemcpjoblist_refresh).performClick();
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
        assertEquals("职位刷新数不足，刷新失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationCountOpensTheApplicationsWithTheReplyRateTheMyTabLoaded() {
        CpMainActivity main = CpMainTest.loginCp();
        click(main, R.id.rl_maincp_nav_my);
        waitFor(() -> "山东云帆信息技术有限公司".equals(text(main, R.id.tv_cpmainmy_cpname)), 5000);
        click(main, R.id.rl_maincp_nav_job);
        jobRow(main, "Android开发工程师").findViewById(R.id.ll_itemcpjoblist_applycount).performClick();
        CpApplyCvActivity applied = startedScreen(CpApplyCvActivity.class);
        assertEquals("答复率：95.0%", text(applied, R.id.tv_apply_replypercent));
    }

    @Test
    public void stopsAJobThenIssuesItAgainAndDeletesAnEndedJob() {
        store().findById("jobs", "4004").addProperty("valid", false);
        CpMainActivity main = openJobTab();
        jobRow(main, "测试工程师").findViewById(R.id.ll_itemcpjoblist_plan).performClick();
        Dialog plan = shownDialog();
        plan.findViewById(R.id.chk_cpjoblistplan_stop).performClick();
        plan.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        waitFor(() -> !store().findById("jobs", "4003").get("valid").getAsBoolean(), 5000);

        // the ended jobs: 测试工程师 is issued again, the stopped 销售代表 offers 删除
        click(main, R.id.tv_cpmainjob_end);
        assertEquals("删除", text(jobRow(main, "销售代表"), R.id.tv_itemcpjoblist_refresh));
        ShadowDialog.reset();
        jobRow(main, "测试工程师").findViewById(R.id.ll_itemcpjoblist_plan).performClick();
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
        waitFor(() -> store().findById("jobs", "4003").get("valid").getAsBoolean(), 5000);

        jobRow(main, "销售代表").findViewById(R.id.ll_itemcpjoblist_refresh).performClick();
        shownPopup().getContentView().findViewById(R.id.tv_cpreplyno_confirm).performClick();
        waitFor(() -> store().findById("jobs", "4004") == null, 5000);
    }
}
