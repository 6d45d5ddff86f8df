package com.zendaza.androidproject51rc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import stubserver.Store;

/**
 * Gen B jobs (issue 17): job search, the job and company pages, applications, chat and news, each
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

    @Test
    public void jobDetailAppliesWithTheCvAndFollowsTheJob() {
        AccountMangerActivityTest.genBLogin();
        JobMainActivity screen = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", "4002"));
        waitFor(() -> text(screen, R.id.tv_jobmainlayout_companyname).contains("山东云帆信息技术有限公司"), 8000);
        settle(500);

        click(screen, R.id.btn_jobmainlayout_apply);
        waitFor(() -> !store().where("jobApplies", a -> "4002".equals(Store.str(a, "jobId"))).isEmpty(), 8000);
        assertEquals("5001", Store.str(store().where("jobApplies", a -> "4002".equals(Store.str(a, "jobId"))).get(0), "cvMainId"));

        click(screen, R.id.ll_jobmainlayout_favorite);
        toast("职位关注成功");
        assertFalse(store().where("attentions", a -> "2".equals(Store.str(a, "attentionType"))
                && "4002".equals(Store.str(a, "targetId"))).isEmpty());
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

    @Test
    public void appliedJobsListTheSeekersApplications() {
        AccountMangerActivityTest.genBLogin();
        JobApplyActivity screen = build(JobApplyActivity.class, intent(JobApplyActivity.class));
        String shown = waitRows(screen.getWindow().getDecorView(), R.id.lv_jobapplied, "Android开发工程师");
        assertTrue(shown, shown.contains("山东云帆信息技术有限公司"));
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
        assertTrue(chats, chats.contains("王经理"));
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
        View notice = row(list, "机械设计工程师");
        type(notice, R.id.et_interview_answer, "准时到达");
        notice.findViewById(R.id.btn_interviewitem_yes).performClick();
        waitFor(() -> "1".equals(Store.str(store().findById("interviews", "7001"), "reply")), 8000);
        assertEquals("准时到达", Store.str(store().findById("interviews", "7001"), "replyMessage"));
    }
}
