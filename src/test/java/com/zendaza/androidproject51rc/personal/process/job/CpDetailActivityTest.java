/*
 * Drives the company page and the famous-companies screen through the JobsTestBase helpers. Each
 * test opens an activity from an intent, waits for its asynchronous loads, taps views, and then
 * checks the toast, the next started intent or the rows in the store. The helper company opens a
 * company page the way the app's lists do and returns only once it has loaded. The helper follows
 * reads back whether a company is followed. Each test logs in with loginPersonal before opening a
 * screen, and the video test seeds the store before that so the screen reads the extra rows when
 * it loads.
 */
package com.zendaza.androidproject51rc.personal.process.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.JobsTestBase;
import com.zendaza.androidproject51rc.view.paBigPic.PaImageSlideShowActivity;

import org.junit.Test;

/** Company page and famous companies. */
public class CpDetailActivityTest extends JobsTestBase {

    /** As the job detail and the company lists open it: mSource 1, companyid. */
    public static CpDetailActivity company(String id) {
        // Returns only after both the title and the introduction hold text, waiting up to 5000 ms,
        // so callers can assert on them at once.
        CpDetailActivity a = open(CpDetailActivity.class, intent(CpDetailActivity.class).putExtra("mSource", 1).putExtra("companyid", id));
        // The null check keeps text() from being called on an introduction view that is not found
        // yet.
        waitFor(() -> text(a, R.id.cp_detail_title_tv).length() > 0 && a.findViewById(R.id.cp_introduce_tv) != null
                && text(a, R.id.cp_introduce_tv).length() > 0, 5000);
        return a;
    }

    static JsonObject follows(String cpId) {
        // Filters attention rows by paMainId 1001, attentionType "1" (company follows, where job
        // collections use "2") and the company id. It returns the first match or null, so
        // assertNull means no follow row is left.
        return store().where("attentions", t -> "1001".equals(t.get("paMainId").getAsString())
                && "1".equals(t.get("attentionType").getAsString()) && cpId.equals(t.get("targetId").getAsString()))
                .stream().findFirst().orElse(null);
    }

    @Test
    public void companyPage_introFollowPhotosJobsAndVideo() throws Exception {
        loginPersonal();
        CpDetailActivity a = company("2001");
        assertEquals("山东云帆信息技术有限公司", text(a, R.id.cp_detail_title_tv));
        assertTrue(text(a, R.id.cp_introduce_tv).contains("专注企业管理软件开发与实施"));
        a.findViewById(R.id.cp_detail_collect_ll).performClick();  // 关注
        toast("已添加关注");
        assertEquals("已关注", text(a, R.id.cp_detail_collect_tv));
        assertNotNull(follows("2001"));
        // A second click on the same row toggles the follow off and deletes the row that follows()
        // found.
        a.findViewById(R.id.cp_detail_collect_ll).performClick();
        toast("已取消关注");
        assertNull(follows("2001"));

        a.findViewById(R.id.cpintroduce_zan_click_ll).performClick();  // like a photo, then see them full screen
        // The like count updates after the server answers, so the test waits for it to read "1"
        // before checking the stored like row.
        waitFor(() -> "1".equals(text(a, R.id.cpintroduce_zan_tv)), 5000);
        assertNotNull(store().find("cpEnvironmentLikes", "paMainId", "1001"));
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.cp_introduce_banner)).getChildAt(0)).getChildAt(0).performClick();
        // The slideshow is opened from the intent the click started, and its pager shows the two
        // seeded environment photos.
        assertEquals(2, open(PaImageSlideShowActivity.class, nextScreen()).getViewPager().getAdapter().getCount());

        a.findViewById(R.id.cp_detail_joblist_ll).performClick();  // the jobs tab: all open jobs
        ListView jobs = a.findViewById(R.id.cp_joblist_lv);
        // Waits until the jobs tab's adapter reports 5 rows before it reads a row.
        waitFor(() -> jobs.getAdapter().getCount() == 5, 5000);
        // Row 1 is built with getView rather than taken from the laid-out children, so no layout
        // pass is needed before its content row is clicked.
        jobs.getAdapter().getView(1, null, jobs).findViewById(R.id.job_recommend_content_ll).performClick();
        assertEquals(JobDetailActivity.class.getName(), nextScreen().getComponent().getClassName());

        a.findViewById(R.id.cp_detail_video_play_iv).performClick();  // not on Wi-Fi: the play button opens the feed
        Intent feed = nextScreen();
        // The feed is started with mSource 2, where the company page itself is opened with 1.
        assertEquals(2, feed.getIntExtra("mSource", 0));
        assertTrue(feed.getStringExtra("videoList").contains("走进云帆"));
    }

    @Test
    public void companyWithoutVideo_askForOne_once() throws Exception {
        loginPersonal();
        TextView want = company("2002").findViewById(R.id.cpintriduce_want_to_watch_tv);
        assertEquals("我想看", want.getText().toString());
        want.performClick();
        waitFor(() -> "已提醒企业".equals(want.getText().toString()), 5000);
        // Reopening the page shows the reminder state that was stored. Exactly one request row
        // exists after the single click.
        assertEquals("已提醒企业", text(company("2002"), R.id.cpintriduce_want_to_watch_tv));
        assertEquals(1, store().where("videoRequests", r -> "2002".equals(r.get("cpMainId").getAsString())).size());
    }

    @Test
    public void famousCompanies_videosAndTopEmployers() throws Exception {
        for (int i = 0; i < 48; i++) {  // the video tab opens at 50 company videos
            // Each pass copies video 7002 into a new row. The 48 copies plus the seeded videos
            // reach the threshold named above.
            JsonObject v = store().findById("videos", "7002").deepCopy();
            v.remove("id");
            // The copies get a fixed, earlier addDate so they sort behind the newest seeded video,
            // which the first row is expected to be.
            v.addProperty("addDate", "2025-01-01 10:00:00");
            store().save("videos", v);
        }
        loginPersonal();
        PaFamousCompanyActivity a = open(PaFamousCompanyActivity.class, intent(PaFamousCompanyActivity.class));
        RecyclerView videos = a.findViewById(R.id.famous_cp_video_rv);
        // Needs both at least 20 adapter items and one laid-out child, because getChildAt(0) is
        // read next.
        waitFor(() -> videos.getAdapter().getItemCount() >= 20 && videos.getChildCount() > 0, 5000);
        videos.getChildAt(0).findViewById(R.id.item_cp_video_add_attention_tv).performClick();  // follow 星河教育, the newest
        waitFor(() -> follows("2004") != null, 5000);
        videos.getChildAt(0).findViewById(R.id.cp_video_list_bottom_parent_ll).performClick();
        assertTrue(nextScreen().getComponent().getClassName().endsWith("video.VideoListPlayActivity"));

        a.findViewById(R.id.pa_famous_ll2).performClick();  // top employers
        waitFor(() -> a.findViewById(R.id.item_famous_cp_parent_ll) != null, 5000);
        a.findViewById(R.id.item_famous_cp_parent_ll).performClick();
        // The company id handed to the company page must name a company that exists in the store.
        assertNotNull(store().company(nextScreen().getStringExtra("companyid")));
    }

    @Test
    public void famousCompanyVideos_fewerThanFifty_comingSoon() throws Exception {
        loginPersonal();
        // Without the extra videos the count stays below 50, so the empty view is shown instead of
        // the video list.
        View empty = open(PaFamousCompanyActivity.class, intent(PaFamousCompanyActivity.class)).findViewById(R.id.cp_video2_null_data_rl);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertTrue(text(empty).contains("企业Video即将上线"));
    }
}
