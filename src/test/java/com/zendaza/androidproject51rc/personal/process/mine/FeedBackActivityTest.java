/*
 * Exercises FeedBackActivity in both of its modes, chosen by the "type" extra: feedback as the
 * mine tab opens it, and a job complaint with a JobId as the job detail opens it. The complaint
 * test then opens the mine tab, where the complaint record entry has become visible, and follows
 * it to ComplaintRecordActivity's list. Other tests seed enough complaints to need a second page
 * and check paging, load About us and check the address it requests, and bind
 * ComplaintRecordAdapter directly to check that a reused row is reset.
 */
package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.adapter.ComplaintRecordAdapter;
import com.zendaza.androidproject51rc.personal.bean.ComplaintRecordBean;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Date;

import stubserver.Store;

/** Feedback and complaints (FeedBackActivity, ComplaintRecordActivity); About us. */
public class FeedBackActivityTest extends MineTestBase {

    @Test
    public void sendsFeedback() throws Exception {
        loginPersonal();
        // as the mine tab opens it
        FeedBackActivity feedback = open(FeedBackActivity.class, intent(FeedBackActivity.class).putExtra("type", 1));
        // The empty message is rejected before anything else is checked.
        click(feedback, R.id.feed_back_submit_btn);
        assertEquals("请填写您的反馈意见", toast());
        type(feedback, R.id.feed_back_info_et, "希望增加夜间模式");
        // A five-digit number fails the phone format check even though the message is now filled.
        type(feedback, R.id.feed_back_phone_et, "12345");
        click(feedback, R.id.feed_back_submit_btn);
        assertEquals("请填写正确的手机号", toast());
        type(feedback, R.id.feed_back_phone_et, "13800000001");
        click(feedback, R.id.feed_back_submit_btn);
        toast("反馈成功");
        // The first stored feedback record holds the exact message typed.
        assertEquals("希望增加夜间模式", Store.str(store().all("feedbacks").get(0), "message"));
    }

    @Test
    public void complainsAboutJobAndSeesRecord() throws Exception {
        loginPersonal();
        // as the job detail's complaint link opens it
        FeedBackActivity complaint = open(FeedBackActivity.class, intent(FeedBackActivity.class).putExtra("type", 2).putExtra("JobId", "4001"));
        type(complaint, R.id.feed_back_info_et, "职位描述与实际不符");
        click(complaint, R.id.feed_back_submit_btn);
        toast("投诉成功");
        // The stored complaint's secondID is checked against 2001, which is not the JobId of 4001
        // passed in the intent.
        assertEquals("2001", Store.str(store().all("plaints").get(0), "secondID"));

        // the mine tab now shows the complaint records
        PaMainActivity main = openMineTab();
        // The complaint record entry is visible once the user has a complaint.
        assertEquals(View.VISIBLE, main.findViewById(R.id.pa_mine_complaint_record_ll).getVisibility());
        click(main, R.id.pa_mine_complaint_record_ll);
        ComplaintRecordActivity records = follow(ComplaintRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.complaint_record_rv);
        // Rows arrive from a request, so the test waits for the one record before reading its
        // text.
        waitFor(() -> list.getChildCount() == 1, 5000);
        assertEquals("职位描述与实际不符", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.complaint_info_tv)).getText().toString());
    }

    @Test
    public void complaintRecordsLoadTheirSecondPageOnce() throws Exception {
        for (int i = 10; i < 35; i++) {  // 25 records: a page of 20 and 5 more
            // Each record belongs to the logged-in PERSONAL_ID, and its minute comes from i, so
            // the records' times all differ.
            JsonObject p = new JsonObject();
            p.addProperty("paMainID", PERSONAL_ID);
            p.addProperty("companyName", "山东云帆信息技术有限公司");
            p.addProperty("plaint", "投诉" + i);
            p.addProperty("addDate", "2025-06-01 10:" + i + ":00");
            store().save("plaints", p);
        }
        loginPersonal();
        ComplaintRecordActivity records = open(ComplaintRecordActivity.class, intent(ComplaintRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.complaint_record_rv);
        // The first load stops at a full page of 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20, 5000);
        list.scrollBy(0, 100000);  // to the end of page 1
        // The count reaching 25 shows that the second page was appended after the first 20.
        waitFor(() -> list.getAdapter().getItemCount() == 25, 5000);
    }

    @Test
    public void showsAboutUs() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_about_us_ll);
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.common_title_tv));
        WebView web = about.findViewById(R.id.about_us_pwb);
        // The loaded address is passed as the failure message, so a failing check shows what was
        // requested.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl().contains("/m/home/aboutus?strversion="));
    }

    @Test
    public void complaintRowReusedForUnprocessedRecordShowsNoResultDate() {
        // The processed record has both dates, while the waiting one has only its add date.
        ComplaintRecordBean processed = new ComplaintRecordBean();
        processed.setAddDate(new Date());
        processed.setProcessDate(new Date());
        ComplaintRecordBean waiting = new ComplaintRecordBean();
        waiting.setAddDate(new Date());
        ComplaintRecordAdapter adapter = new ComplaintRecordAdapter(app(), Arrays.asList(processed, waiting));
        RecyclerView list = new RecyclerView(app());
        // One view holder, created for position 0's type, is bound twice, as a recycling list
        // would do.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        // the list recycles the row for the record that is not processed yet
        adapter.onBindViewHolder(row, 1);
        // The result date must be cleared for the waiting record, not left over from the processed
        // one.
        assertEquals("", text(row.itemView, R.id.complaint_result_tv));
    }
}
