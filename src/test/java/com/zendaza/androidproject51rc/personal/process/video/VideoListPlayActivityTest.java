/*
 * Exercises the vertical video feed reached from a company page. feed() opens company "2001"
 * through CpDetailActivityTest, clicks its header video, opens the started screen and waits for
 * the RecyclerView to bind a row. row() finds views inside that first row, which every step here
 * acts on. The tests drive like, bullet comments, follow, applying to a job and sharing through
 * those views and the popups they open, then check toasts and the stub store's videoLikes,
 * danmaku, attentions, jobApplies and videos collections.
 */
package com.zendaza.androidproject51rc.personal.process.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.JobsTestBase;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The vertical video feed, opened from a company page's header video. */
public class VideoListPlayActivityTest extends JobsTestBase {

    /**
     * It is static and package-visible, so other tests can reach the feed the same way; it waits
     * up to 5 seconds for the first row.
     */
    static VideoListPlayActivity feed() {
        CpDetailActivity cp = CpDetailActivityTest.company("2001");
        cp.findViewById(R.id.cp_detail_video_play_iv).performClick();
        VideoListPlayActivity feed = open(VideoListPlayActivity.class, nextScreen());
        waitFor(() -> ((RecyclerView) feed.findViewById(R.id.video_vertical_rv)).getChildCount() > 0, 5000);
        return feed;
    }

    static View row(VideoListPlayActivity feed, int id) {
        // Only child 0 is used, so the checks assume the first bound row is the company's video;
        // it is null until the list has laid out, which feed() waits for.
        return ((RecyclerView) feed.findViewById(R.id.video_vertical_rv)).getChildAt(0).findViewById(id);
    }

    @Test
    public void likeBulletCommentsFollowAndApply() throws Exception {
        loginPersonal();
        VideoListPlayActivity feed = feed();
        assertTrue(text(row(feed, R.id.item_list_video_title_tv)).contains("走进云帆"));
        row(feed, R.id.item_list_video_zan_tv).performClick();  // like
        // The row is looked up again on each poll, because the bound view can change after the
        // like returns.
        waitFor(() -> "1".equals(((TextView) row(feed, R.id.item_list_video_zan_tv)).getText().toString()), 5000);
        assertNotNull(store().find("videoLikes", "paMainId", "1001"));

        row(feed, R.id.item_list_video_dm_tv).performClick();  // the bullet comments so far, then one more
        // The popup is polled until its title reports one bullet comment, so the existing ones
        // have loaded before another is sent.
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.video_detail_title_tv) != null
                && "1条弹幕".equals(((TextView) popup().getContentView().findViewById(R.id.video_detail_title_tv)).getText().toString()), 5000);
        feed.findViewById(R.id.video_vertical_send_tv).performClick();
        // Sending with an empty field is refused with a toast.
        assertEquals("请输入弹幕", ShadowToast.getTextOfLatestToast());
        ((EditText) feed.findViewById(R.id.video_vertical_et)).setText("办公环境真好");
        feed.findViewById(R.id.video_vertical_send_tv).performClick();
        waitFor(() -> store().find("danmaku", "comment", "办公环境真好") != null, 5000);

        row(feed, R.id.item_list_video_logo_add_iv).performClick();  // follow the company
        toast("已关注企业");
        assertNotNull(store().find("attentions", "targetId", "2001"));

        row(feed, R.id.item_list_video_job_tv).performClick();  // its open jobs: apply to one
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.video_detail_rv2) != null && popup().getContentView().findViewById(R.id.video_detail_rv2).getVisibility() == View.VISIBLE
                && ((RecyclerView) popup().getContentView().findViewById(R.id.video_detail_rv2)).getAdapter().getItemCount() > 0, 5000);
        RecyclerView jobs = popup().getContentView().findViewById(R.id.video_detail_rv2);
        // A layout pass is forced so the popup's job rows exist as children before they are
        // searched.
        laidOut(jobs);
        // Rows are matched by text; if no row has that title nothing is clicked, and the toast and
        // store checks after the loop fail.
        for (int i = 0; i < jobs.getChildCount(); i++) {
            if (text(jobs.getChildAt(i)).contains("Java后端开发工程师")) {
                jobs.getChildAt(i).findViewById(R.id.item_video_jobs_list_apply_tv).performClick();
            }
        }
        toast("已投递");
        assertNotNull(store().find("jobApplies", "jobId", "4002"));
    }

    @Test
    public void share_theShareSdkStandInFails_noShareCounted() throws Exception {
        loginPersonal();
        VideoListPlayActivity feed = feed();
        // The repost count is read first so the last check can show that a failed share leaves it
        // unchanged.
        long before = Store.num(store().findById("videos", "7001"), "repostCount", 0);
        row(feed, R.id.item_list_video_share_tv).performClick();
        popup().getContentView().findViewById(R.id.cp_job_popup_share_wechat_tv).performClick();
        assertEquals("您当前尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Without WeChat the share stops at a toast; after installWeChat, the popup is opened
        // again and the share is tried and reported as failed.
        installWeChat();
        row(feed, R.id.item_list_video_share_tv).performClick();
        popup().getContentView().findViewById(R.id.cp_job_popup_share_wechat_tv).performClick();
        toast("分享失败");
        assertEquals(before, Store.num(store().findById("videos", "7001"), "repostCount", 0));
    }
}
