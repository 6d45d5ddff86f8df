/*
 * Robolectric tests that drive the job seeker's job, company, complaint and push screens against
 * the stub server's Store. Each test logs in through PaScreensTest.loggedIn, builds an activity
 * from an intent, and polls with waitFor while data loads. It then checks view texts, toasts, the
 * intents of started screens, or the records the Store holds after a save. The helpers rows and
 * supportRow bind RecyclerView rows by hand, and listTexts reads a ListView's items as strings, so
 * assertions work without a real layout pass. Store edits made before an activity is built, such
 * as deleting CV 5001, change what that screen loads.
 */
package com.zendaza.androidproject51rc.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.SwitcherActivity;
import com.zendaza.androidproject51rc.bean.SearchCompanyBean;
import com.zendaza.androidproject51rc.cp.activity.CpApplyCvActivity;
import com.zendaza.androidproject51rc.cp.activity.CpChatListActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInviteActivity;
import com.zendaza.androidproject51rc.cp.activity.CpRecommendActivity;
import com.zendaza.androidproject51rc.pa.activity.MoreCompanyActivity;
import com.zendaza.androidproject51rc.pa.activity.PaAppliedActivity;
import com.zendaza.androidproject51rc.pa.activity.PaAttentionActivity;
import com.zendaza.androidproject51rc.pa.activity.PaCompanyShowActivity;
import com.zendaza.androidproject51rc.pa.activity.PaCpMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaCvVisitActivity;
import com.zendaza.androidproject51rc.pa.activity.PaInvitActivity;
import com.zendaza.androidproject51rc.pa.activity.PaJobComplaintsActivity;
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaMapViewActivity;
import com.zendaza.androidproject51rc.pa.activity.PaYourfoodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;

/**
 * The job tab's region search, a job's company tab, the company screens, a complaint about a job, the company on the
 * map and the push routing of gen C's job seeker, through GenCPaSoap.
 */
@RunWith(RobolectricTestRunner.class)
public class PaCompanyTest extends AppTestBase {

    /** The rows a support-library list (gen C's) binds, each row's texts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String rows(View root, int listId) {
        // Idles before reading so that a waitFor poll sees rows loaded after a recent click.
        idleFor(20);
        RecyclerView list = root.findViewById(listId);
        // A list that is not inflated yet, or has no adapter, yields an empty string rather than
        // throwing, so waitFor keeps polling until the tab appears.
        RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            sb.append(texts(supportRow(list, i)));
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View supportRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Each item's toString goes on its own line; the jobs test splits on two spaces to get the job
     * name, so it relies on an item's string starting with that name.
     */
    static String listTexts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(list.getAdapter().getItem(i)).append('\n');
        }
        return sb.toString();
    }

    // 3. the job tab: the jobs of the default CV's regions (and job types)

    @Test
    public void jobTabShowsTheJobsInTheCvsRegion() {
        PaScreensTest.loggedIn();
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class));
        ListView jobs = main.findViewById(R.id.lv_pamainjob_list);
        // Blocks for up to 5000 ms until the CV's jobs have loaded, before the inclusion and
        // exclusion checks.
        waitFor(() -> listTexts(jobs).contains("Java后端开发工程师"), 5000);
        // CV 5001 wants job type 6101 in 3201 (济南): the 济南 6101 jobs, not 青岛's nor other types
        assertTrue(listTexts(jobs), listTexts(jobs).contains("Android开发工程师"));
        assertFalse(listTexts(jobs), listTexts(jobs).contains("机械设计工程师") || listTexts(jobs).contains("测试工程师"));
        shadowOf(jobs).performItemClick(0);
        PaJobMainActivity job = startedScreen(PaJobMainActivity.class);
        // The job page's name must equal the first list item's text up to the first double space,
        // which ties the clicked row to the opened job.
        waitFor(() -> text(job, R.id.tv_pajobmainjob_jobname).equals(listTexts(jobs).split("  ")[0]), 5000);
        // the job knows its company: the company tab shows it
        click(job, R.id.tv_pajobmain_titlecp);
        waitFor(() -> text(job, R.id.tv_pajobmaincp_cpname).startsWith("山东云帆信息技术有限公司"), 5000);
    }

    @Test
    public void withoutACvTheJobTabShowsTheSitesJobsAndAnUnknownCompanyIsRefused() {
        PaScreensTest.loggedIn();
        // With CV 5001 gone the seeker has no default CV, so the tab lists jobs of other regions
        // and types as well, including 机械设计工程师.
        store().delete("cvs", "5001");
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class));
        ListView jobs = main.findViewById(R.id.lv_pamainjob_list);
        waitFor(() -> listTexts(jobs).contains("机械设计工程师") && listTexts(jobs).contains("Java后端开发工程师"), 5000);

        // 2999 is a company ID the Store holds no record of; the screen shows the load-failure
        // toast and keeps the name view hidden.
        PaCpMainActivity cp = build(PaCpMainActivity.class, intent(PaCpMainActivity.class).putExtra("CpMainID", 2999));
        toast("数据加载失败，请稍后重试");
        assertFalse(cp.findViewById(R.id.tv_pajobmaincp_cpname).isShown());
    }

    // 3. a job's company tab, the company's jobs, the company on the map

    @Test
    public void jobsCompanyTabShowsTheCompanyItsJobsAndItsMap() {
        PaScreensTest.loggedIn();
        // Opens job 4002 of company 2001 directly, with an empty strSecondID, rather than from a
        // list.
        PaJobMainActivity job = build(PaJobMainActivity.class, intent(PaJobMainActivity.class).putExtra("JobID", 4002).putExtra("CpMainID", 2001).putExtra("strSecondID", ""));
        click(job, R.id.tv_pajobmain_titlecp);
        waitFor(() -> text(job, R.id.tv_pajobmaincp_cpname).startsWith("山东云帆信息技术有限公司"), 5000);

        click(job, R.id.tv_pajobmaincp_tabjoblist);
        View root = job.getWindow().getDecorView();
        // The company tab's job list holds only that company's jobs, so another company's 机械设计工程师
        // must be absent.
        waitFor(() -> rows(root, R.id.recyclerviewblank_public).contains("测试工程师"), 5000);
        assertTrue(rows(root, R.id.recyclerviewblank_public).contains("销售代表"));
        assertFalse(rows(root, R.id.recyclerviewblank_public).contains("机械设计工程师"));

        // Tapping the address starts the map screen with the company's coordinates as extras,
        // compared to within 1e-6.
        click(job, R.id.tv_pajobmaincp_cpaddress);
        Intent map = nextScreen(PaMapViewActivity.class);
        assertEquals(36.6612, map.getDoubleExtra("Lat", 0), 1e-6);
        assertEquals(117.1215, map.getDoubleExtra("Lng", 0), 1e-6);
        PaMapViewActivity mapView = open(map);
        assertTrue(mapView.findViewById(R.id.mv_pamapview_main).isShown());

        // Clicking the first company job (JobID 4001) opens another job page and finishes the
        // current one.
        supportRow(root.findViewById(R.id.recyclerviewblank_public), 0).performClick();
        Intent other = nextScreen(PaJobMainActivity.class);
        assertEquals(4001, other.getIntExtra("JobID", 0));
        assertTrue(job.isFinishing());
    }

    // 3. a company: from the search results (MoreCompanyActivity) to its page, followed; the company show

    @Test
    public void aCompanyFromTheSearchResultsOpensAndIsFollowed() {
        PaScreensTest.loggedIn();
        // Builds the search result by hand, in the form MoreCompanyActivity receives in its
        // extras, instead of running a search.
        SearchCompanyBean found = new SearchCompanyBean();
        found.setId("2002");
        found.setName("青岛海瑞机械制造有限公司");
        found.setRegion("青岛市黄岛区");
        found.setJobNumber("2");
        found.setLogoFile("");
        ArrayList<SearchCompanyBean> list = new ArrayList<>();
        list.add(found);
        MoreCompanyActivity more = build(MoreCompanyActivity.class, intent(MoreCompanyActivity.class).putExtra("keyword", "机械")
                .putParcelableArrayListExtra("searchCompanyList", list));
        assertEquals("“机械”的全部搜索结果", text(more, R.id.more_company_title_tv));
        ListView companies = more.findViewById(R.id.more_company_data_lv);
        // getView with a null convertView inflates a new row from the adapter.
        View row = companies.getAdapter().getView(0, null, companies);
        // The row joins the region and the job count, e.g. "青岛市黄岛区" and "2" give "青岛市黄岛区 |
        // 2个在招职位".
        assertTrue(texts(row).contains("青岛市黄岛区 | 2个在招职位"));
        row.findViewById(R.id.pamainJob_company_parent_ll).performClick();

        PaCpMainActivity cp = startedScreen(PaCpMainActivity.class);
        waitFor(() -> text(cp, R.id.tv_pajobmaincp_cpname).startsWith("青岛海瑞机械制造有限公司"), 5000);
        assertEquals("民营企业 | 500-999人 | 青岛市黄岛区", text(cp, R.id.tv_pajobmaincp_cpinfo));
        assertEquals("答复率80%", text(cp, R.id.tv_pajobmaincp_replyrate));
        assertEquals("船用机械及零部件制造。", text(cp, R.id.tv_pajobmaincpcpinfo_brief));
        // The first follow writes an attention record with targetId 2002 and attentionType 1; the
        // test waits until the Store holds it.
        shadowOf(cp).clickMenuItem(R.id.item_pajobmaintoolbar_attention);
        waitFor(() -> !store().where("attentions", a -> Store.str(a, "targetId").equals("2002")
                && Store.str(a, "attentionType").equals("1")).isEmpty(), 5000);
        // Lets the first follow finish before the second tap, which is refused with the
        // already-followed toast.
        settle();
        shadowOf(cp).clickMenuItem(R.id.item_pajobmaintoolbar_attention);
        toast("您已经关注过此企业！");

        // Opens the main screen on tab 4, where the company-show row lives; building that screen
        // from the next intent must succeed.
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 4));
        click(main, R.id.rl_mainpamy_company_show);
        build(PaCompanyShowActivity.class, nextScreen(PaCompanyShowActivity.class));
    }

    @Test
    public void theCompanyPageShowsTheCompanysAddress() {
        PaScreensTest.loggedIn();
        PaCpMainActivity cp = build(PaCpMainActivity.class, intent(PaCpMainActivity.class).putExtra("CpMainID", 2002));
        waitFor(() -> text(cp, R.id.tv_pajobmaincp_cpname).startsWith("青岛海瑞机械制造有限公司"), 5000);
        assertEquals("长江中路188号 [ViewMapIco]", text(cp, R.id.tv_pajobmaincp_cpaddress));
    }

    // 3. complain about a job

    @Test
    public void complainsAboutAJob() {
        PaScreensTest.loggedIn();
        // The logged-in seeker complains about job 4004, and the form is prefilled from the
        // account.
        PaJobComplaintsActivity complaint = build(PaJobComplaintsActivity.class, intent(PaJobComplaintsActivity.class).putExtra("JobID", 4004));
        // the form is filled from the job seeker's account once the job has loaded
        waitFor(() -> !text(complaint, R.id.et_complaints_mobile).isEmpty() && complaint.getJobDetail() != null, 5000);
        type(complaint, R.id.et_complaints_comtext, "要求先交培训费");
        click(complaint, R.id.tv_addcomplaints_title);
        toast("投诉成功！");
        assertTrue(complaint.isFinishing());
        // Exactly one complaint is stored, carrying the job, the typed reason and the seeker's
        // paMainId 1001.
        assertEquals(1, store().where("genCComplaints", c -> Store.str(c, "jobId").equals("4004")
                && Store.str(c, "why").equals("要求先交培训费") && Store.str(c, "paMainId").equals("1001")).size());
    }

    @Test
    public void aComplaintNeedsAChineseNameAValidMobileAndAReason() {
        // Without a login the form starts empty, so each tap stops at the first rule broken: an
        // empty name, a non-Chinese name, a bad mobile, then an empty reason.
        PaJobComplaintsActivity complaint = build(PaJobComplaintsActivity.class, intent(PaJobComplaintsActivity.class).putExtra("JobID", 4004));
        settle();
        click(complaint, R.id.tv_addcomplaints_title);
        toast("联系人不能为空！");
        type(complaint, R.id.et_complaints_name, "Zhang");
        click(complaint, R.id.tv_addcomplaints_title);
        toast("联系人只能输入汉字");
        type(complaint, R.id.et_complaints_name, "张三");
        // A seven-digit number fails the mobile format check.
        type(complaint, R.id.et_complaints_mobile, "1380000");
        click(complaint, R.id.tv_addcomplaints_title);
        toast("手机号码格式错误");
        type(complaint, R.id.et_complaints_mobile, "13800000001");
        type(complaint, R.id.et_complaints_emaile, "zs@example.com");
        click(complaint, R.id.tv_addcomplaints_title);
        toast("投诉原因不能为空！");
        // No refused submission may reach the Store.
        assertTrue(store().all("genCComplaints").isEmpty());
    }

    // 1. a push of each type opens its screen (the interview push: PaScreensTest)

    @Test
    public void eachPushTypeOpensItsScreen() {
        // PushType values mapped to the screen each one must open; types 6 and 8 share a screen,
        // as do 9 and 10.
        Object[][] routes = {{"1", PaAppliedActivity.class}, {"3", PaInvitActivity.class}, {"4", PaCvVisitActivity.class},
                {"5", PaMainActivity.class}, {"6", PaAttentionActivity.class}, {"7", PaYourfoodActivity.class}, {"8", PaAttentionActivity.class},
                {"9", CpApplyCvActivity.class}, {"10", CpApplyCvActivity.class}, {"11", CpChatListActivity.class},
                {"12", CpRecommendActivity.class}, {"13", CpInviteActivity.class}};
        for (Object[] r : routes) {
            // as the push SDK hands an opened notification to the app's receiver (the manifest's)
            app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"PushType\":\"" + r[0] + "\",\"DetailID\":\"4002\"}"));
            // The message names the push type, so a failure shows which route broke.
            assertEquals("push " + r[0], ((Class<?>) r[1]).getName(), nextScreen().getComponent().getClassName());
        }
        // any other type: the saved side's main screen, with none saved the switcher
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"PushType\":\"0\"}"));
        // Type 0 is not in the table; with no side saved it falls through to the switcher.
        assertEquals(SwitcherActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
