/*
 * Covers the feedback form and its history screen. The form comes prefilled from the logged-in
 * account and checks its input before sending. The history lists stored feedback with the newest
 * first, in pages of 20. Each test logs in first, drives the screens, and reads the test store's
 * cpFeedbacks to see what was written. The seeded data holds one answered feedback, and the row
 * counts in all three tests include it.
 */
package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Feedback, opened from the mine tab (意见反馈, no extras), and its history (历史反馈). */
public class CpFeedBackActivityTest extends MineTest {

    /**
     * Long enough to pass the form's ten-character minimum.
     */
    private static final String MESSAGE = "希望职位刷新可以设置成每天定时自动执行。";

    private static CpFeedBackActivity feedback() {
        return open(new Intent(app(), CpFeedBackActivity.class));
    }

    @Test
    public void feedbackIsSentAndListedInTheHistory() throws Exception {
        loginCompany();
        CpFeedBackActivity feedback = feedback();
        // Contact, phone and email are prefilled from the company account.
        assertEquals("王经理", text(feedback, R.id.cp_feedback_link_et));
        assertEquals("13900000002", text(feedback, R.id.cp_feedback_phone_et));
        assertEquals("hr@yunfan.example", text(feedback, R.id.cp_feedback_email_et));
        type(feedback, R.id.cp_feedback_info_et, MESSAGE);
        click(feedback, R.id.cp_feedback_submit_tv);
        // The form closes itself after a successful send, so the toast is read only once the form
        // has finished.
        waitFor(feedback::isFinishing, 5000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = store().find("cpFeedbacks", "message", MESSAGE);
        assertEquals(COMPANY_ACCOUNT_ID, stored.get("caMainId").getAsString());
        assertEquals("hr@yunfan.example", stored.get("email").getAsString());
        // The client field starts with the platform and a version prefix.
        assertTrue(stored.get("client").getAsString().startsWith("Android-V"));

        // A fresh form is opened because the first one has finished. Its right title button opens
        // the history.
        click(feedback(), R.id.cp_common_right_ll);
        CpFeedBackRecordActivity history = startedScreen(CpFeedBackRecordActivity.class);
        // Two rows: the new feedback and the seeded answered one.
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) history.findViewById(R.id.cp_feedback_record_rv)).getAdapter().getItemCount() == 2, 5000);
        View newest = row(history.getWindow().getDecorView(), R.id.cp_feedback_record_rv, 0);
        assertEquals(MESSAGE, text(newest, R.id.item_cp_feed_back_info_iv));
        // Feedback with no answer yet shows a waiting message in the answer field.
        assertEquals("客服正在快马加鞭处理您的反馈，请耐心等待~", text(newest, R.id.item_cp_feed_back_huida_info_iv));
        View answered = row(history.getWindow().getDecorView(), R.id.cp_feedback_record_rv, 1);
        assertEquals("感谢您的建议，我们已记录并会在后续版本中考虑。", text(answered, R.id.item_cp_feed_back_huida_info_iv));
    }

    @Test
    public void incompleteFeedbackIsNotSent() throws Exception {
        loginCompany();
        CpFeedBackActivity feedback = feedback();
        type(feedback, R.id.cp_feedback_info_et, "太慢了");
        click(feedback, R.id.cp_feedback_submit_tv);
        // The checks fail in order: message length, then a contact of 2 to 6 Chinese characters,
        // then email format. Each is corrected before the next one is reached.
        assertEquals("意见或建议至少10个字符", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.cp_feedback_info_et, MESSAGE);
        type(feedback, R.id.cp_feedback_link_et, "Wang");
        click(feedback, R.id.cp_feedback_submit_tv);
        assertEquals("联系人请输入2-6个汉字", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.cp_feedback_link_et, "王经理");
        type(feedback, R.id.cp_feedback_email_et, "hr@yunfan");
        click(feedback, R.id.cp_feedback_submit_tv);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        settle();
        // Nothing was sent: the form is still open and only the seeded feedback is stored.
        assertFalse(feedback.isFinishing());
        assertEquals(1, store().all("cpFeedbacks").size());
    }

    @Test
    public void historyLoadsItsSecondPageOnce() throws Exception {
        loginCompany();
        // Days 10 to 29 give 20 rows. With the seeded one that makes 21, one more than a page.
        for (int day = 10; day < 30; day++) { // 20 more besides the seeded one: a full first page
            JsonObject row = new JsonObject();
            row.addProperty("caMainId", COMPANY_ACCOUNT_ID);
            row.addProperty("message", "第" + day + "条反馈");
            row.addProperty("addDate", "2025-06-" + day + " 09:00:00");
            store().save("cpFeedbacks", row);
        }
        CpFeedBackRecordActivity history = open(new Intent(app(), CpFeedBackRecordActivity.class));
        RecyclerView rv = history.findViewById(R.id.cp_feedback_record_rv);
        // At least 20 items means the first page has arrived.
        waitFor(() -> rv.getAdapter().getItemCount() >= 20, 5000);
        // A short idle lets pending work run before the scroll.
        idleFor(100);
        rv.scrollBy(0, 100000); // to the end of the first page: the next one loads
        settle();
        // 21 is 20 from the first page plus 1 from the second, so the second page was fetched
        // exactly once, with no repeated rows.
        assertEquals(21, rv.getAdapter().getItemCount());
    }
}
