package com.zendaza.androidproject51rc.personal.process.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.Views;
import com.zendaza.androidproject51rc.view.paBigPic.PaImageSlideShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Company page and famous companies (issue 5). */
public class CpDetailActivityTest extends AppTestBase {

    /** CpDetailActivity as the job detail or the famous-company list opens it: mSource 1, companyid. */
    static CpDetailActivity company(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpDetailActivity.class)
                .putExtra("mSource", 1).putExtra("companyid", id);
        CpDetailActivity a = Robolectric.buildActivity(CpDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.cp_detail_title_tv)).getText().length() > 0
                && a.findViewById(R.id.cp_introduce_tv) != null && ((TextView) a.findViewById(R.id.cp_introduce_tv)).getText().length() > 0, 5000);
        return a;
    }

    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    static JsonObject follows(String cpId) {
        return store().where("attentions", t -> "1001".equals(t.get("paMainId").getAsString())
                && "1".equals(t.get("attentionType").getAsString()) && cpId.equals(t.get("targetId").getAsString()))
                .stream().findFirst().orElse(null);
    }

    @Test
    public void companyPage_introFollowJobsPhotosAndVideo() throws Exception {
        loginPersonal();
        CpDetailActivity a = company("2001");
        assertEquals("山东云帆信息技术有限公司", ((TextView) a.findViewById(R.id.cp_detail_title_tv)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.cp_introduce_tv)).getText().toString().contains("专注企业管理软件开发与实施"));

        a.findViewById(R.id.cp_detail_collect_ll).performClick();          // 关注
        waitFor(() -> "已添加关注".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("已关注", ((TextView) a.findViewById(R.id.cp_detail_collect_tv)).getText().toString());
        assertNotNull(follows("2001"));
        a.findViewById(R.id.cp_detail_collect_ll).performClick();
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(follows("2001"));

        // photos: like one, open them full screen
        a.findViewById(R.id.cpintroduce_zan_click_ll).performClick();
        waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.cpintroduce_zan_tv)).getText().toString()), 5000);
        assertNotNull(store().find("cpEnvironmentLikes", "paMainId", "1001"));
        ViewGroup photos = (ViewGroup) ((ViewGroup) a.findViewById(R.id.cp_introduce_banner)).getChildAt(0);
        photos.getChildAt(0).performClick();
        Intent slides = next(a);
        PaImageSlideShowActivity show = Robolectric.buildActivity(PaImageSlideShowActivity.class, slides).setup().get();
        assertEquals(2, show.getViewPager().getAdapter().getCount());

        // the jobs tab: all open jobs of the company, then one
        a.findViewById(R.id.cp_detail_joblist_ll).performClick();
        ListView jobs = a.findViewById(R.id.cp_joblist_lv);
        waitFor(() -> jobs.getAdapter().getCount() == 5, 5000);
        jobs.getAdapter().getView(1, null, jobs).findViewById(R.id.job_recommend_content_ll).performClick();
        Intent job = next(a);
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals(1, job.getIntExtra("mSource", 0));

        // the header video (not on Wi-Fi: its play button opens the company's video feed)
        a.findViewById(R.id.cp_detail_video_play_iv).performClick();
        Intent feed = next(a);
        assertTrue(feed.getComponent().getClassName().endsWith("video.VideoListPlayActivity"));
        assertEquals(2, feed.getIntExtra("mSource", 0));
        assertTrue(feed.getStringExtra("videoList").contains("走进云帆"));
    }

    @Test
    public void companyWithoutVideo_askForOne_once() throws Exception {
        loginPersonal();
        CpDetailActivity a = company("2002");
        TextView want = a.findViewById(R.id.cpintriduce_want_to_watch_tv);
        assertEquals("我想看", want.getText().toString());
        want.performClick();
        waitFor(() -> "已提醒企业".equals(want.getText().toString()), 5000);
        assertEquals(1, store().where("videoRequests", r -> "2002".equals(r.get("cpMainId").getAsString())).size());
        assertEquals("已提醒企业", ((TextView) company("2002").findViewById(R.id.cpintriduce_want_to_watch_tv)).getText().toString());
    }

    static PaFamousCompanyActivity famous() {
        return Robolectric.buildActivity(PaFamousCompanyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaFamousCompanyActivity.class)).setup().get();
    }

    @Test
    public void famousCompanies_videosAndTopEmployers() throws Exception {
        for (int i = 0; i < 48; i++) {                                      // the video tab opens at 50 company videos
            JsonObject v = store().findById("videos", "7002").deepCopy();
            v.remove("id");
            v.addProperty("addDate", "2025-01-01 10:00:00");
            store().save("videos", v);
        }
        loginPersonal();
        PaFamousCompanyActivity a = famous();
        RecyclerView videos = a.findViewById(R.id.famous_cp_video_rv);
        waitFor(() -> videos.getAdapter().getItemCount() >= 20 && videos.getChildCount() > 0, 5000);
        assertTrue(Views.text(videos).contains("走进云帆"));
        videos.getChildAt(0).findViewById(R.id.item_cp_video_add_attention_tv).performClick();   // follow from the newest video (星河教育's)
        waitFor(() -> follows("2004") != null, 5000);
        videos.getChildAt(0).findViewById(R.id.cp_video_list_bottom_parent_ll).performClick();
        assertTrue(next(a).getComponent().getClassName().endsWith("video.VideoListPlayActivity"));

        a.findViewById(R.id.pa_famous_ll2).performClick();                  // the top employers tab
        waitFor(() -> a.findViewById(R.id.item_famous_cp_parent_ll) != null, 5000);
        a.findViewById(R.id.item_famous_cp_parent_ll).performClick();
        Intent cp = next(a);
        assertEquals(CpDetailActivity.class.getName(), cp.getComponent().getClassName());
        assertNotNull(store().company(cp.getStringExtra("companyid")));
    }

    @Test
    public void famousCompanyVideos_fewerThanFifty_comingSoon() throws Exception {
        loginPersonal();
        PaFamousCompanyActivity a = famous();
        View empty = a.findViewById(R.id.cp_video2_null_data_rl);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertTrue(Views.text(empty).contains("企业Video即将上线"));
    }
}
