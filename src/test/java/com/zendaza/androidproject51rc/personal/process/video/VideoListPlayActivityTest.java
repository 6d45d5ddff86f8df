package com.zendaza.androidproject51rc.personal.process.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.Views;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The vertical video feed (issue 5), opened from a company page's header video. */
public class VideoListPlayActivityTest extends AppTestBase {

    static VideoListPlayActivity feedOf(String companyId) {
        CpDetailActivity cp = Robolectric.buildActivity(CpDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CpDetailActivity.class)
                .putExtra("mSource", 1).putExtra("companyid", companyId)).setup().get();
        waitFor(() -> ((TextView) cp.findViewById(R.id.cp_detail_title_tv)).getText().length() > 0, 5000);
        cp.findViewById(R.id.cp_detail_video_play_iv).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(cp).getNextStartedActivity()) != null, 5000);
        VideoListPlayActivity feed = Robolectric.buildActivity(VideoListPlayActivity.class, next[0]).setup().get();
        RecyclerView rv = feed.findViewById(R.id.video_vertical_rv);
        waitFor(() -> rv.getChildCount() > 0, 5000);
        return feed;
    }

    static View row(VideoListPlayActivity feed, int id) {
        return ((RecyclerView) feed.findViewById(R.id.video_vertical_rv)).getChildAt(0).findViewById(id);
    }

    static View popup() {
        android.widget.PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return shown == null ? new View(RuntimeEnvironment.getApplication()) : shown.getContentView();
    }

    @Test
    public void likeBulletCommentsFollowAndApply() throws Exception {
        loginPersonal();
        VideoListPlayActivity feed = feedOf("2001");
        assertTrue(Views.text(((RecyclerView) feed.findViewById(R.id.video_vertical_rv)).getChildAt(0)).contains("走进云帆"));

        row(feed, R.id.item_list_video_zan_tv).performClick();              // like
        waitFor(() -> store().find("videoLikes", "paMainId", "1001") != null, 5000);
        waitFor(() -> "1".equals(((TextView) row(feed, R.id.item_list_video_zan_tv)).getText().toString()), 5000);

        row(feed, R.id.item_list_video_dm_tv).performClick();               // the bullet comments so far
        waitFor(() -> popup().findViewById(R.id.video_detail_title_tv) != null
                && "1条弹幕".equals(((TextView) popup().findViewById(R.id.video_detail_title_tv)).getText().toString()), 5000);
        feed.findViewById(R.id.video_vertical_send_tv).performClick();
        assertEquals("请输入弹幕", ShadowToast.getTextOfLatestToast());
        ((EditText) feed.findViewById(R.id.video_vertical_et)).setText("办公环境真好");
        feed.findViewById(R.id.video_vertical_send_tv).performClick();
        waitFor(() -> store().find("danmaku", "comment", "办公环境真好") != null, 5000);

        row(feed, R.id.item_list_video_logo_add_iv).performClick();         // follow the company
        waitFor(() -> "已关注企业".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNotNull(store().where("attentions", t -> "2001".equals(t.get("targetId").getAsString())
                && "1".equals(t.get("attentionType").getAsString())).stream().findFirst().orElse(null));

        row(feed, R.id.item_list_video_job_tv).performClick();              // its open jobs, apply to one
        waitFor(() -> popup().findViewById(R.id.video_detail_rv2) != null && popup().findViewById(R.id.video_detail_rv2).getVisibility() == View.VISIBLE, 5000);
        RecyclerView jobs = popup().findViewById(R.id.video_detail_rv2);
        waitFor(() -> jobs.getVisibility() == View.VISIBLE && jobs.getAdapter().getItemCount() > 0, 5000);
        jobs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        jobs.layout(0, 0, 1080, 1920);
        View open = null;
        for (int i = 0; i < jobs.getChildCount() && open == null; i++) {
            View apply = jobs.getChildAt(i).findViewById(R.id.item_video_jobs_list_apply_tv);
            if (apply != null && Views.text(jobs.getChildAt(i)).contains("Java后端开发工程师")) {
                open = apply;
            }
        }
        open.performClick();
        waitFor(() -> "已投递".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNotNull(store().find("jobApplies", "jobId", "4002"));
    }

    @Test
    public void share_theShareSdkStandInFails_soNoShareIsCounted() throws Exception {
        loginPersonal();
        VideoListPlayActivity feed = feedOf("2001");
        long before = stubserver.Store.num(store().findById("videos", "7001"), "repostCount", 0);
        row(feed, R.id.item_list_video_share_tv).performClick();
        popup().findViewById(R.id.cp_job_popup_share_wechat_tv).performClick();
        assertEquals("您当前尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        row(feed, R.id.item_list_video_share_tv).performClick();
        popup().findViewById(R.id.cp_job_popup_share_wechat_tv).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(before, stubserver.Store.num(store().findById("videos", "7001"), "repostCount", 0));
    }
}
