/*
 * Drives the interview detail screen and its reschedule screen against the test store. Each test
 * saves an interview, logs the company in, opens the detail screen by the saved id, and waits for
 * the candidate's name before checking anything. It then taps views and checks toasts and
 * next-screen intents. Finally it reads the store back to confirm what the screens wrote. The
 * field id is set by open and read by later store lookups in the same test, so open must run
 * first.
 */
package com.zendaza.androidproject51rc.company.page.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;
import com.zendaza.androidproject51rc.company.page.cvmanager.ReserveInterviewActivity;

import org.junit.Test;

import stubserver.Store;

/** An interview opened from the calendar (InterviewDetailActivity) and its new time (UpdateInterviewActivity). */
public class InterviewDetailActivityTest extends CpUserSteps {

    /**
     * Store id of the interview saved by open, set anew on each call and used afterwards to look
     * the record up.
     */
    private String id;

    /** The calendar's row opens the interview by its id. */
    private InterviewDetailActivity open(String date) throws Exception {
        // The interview has to exist in the store before the screen is opened, because the intent
        // carries only its id.
        id = savedInterview(date);
        loginCompany();
        InterviewDetailActivity d = open(intent(InterviewDetailActivity.class).putExtra("interviewId", id));
        // The screen's fields fill after it loads. Until the name shows, the other fields are not
        // ready to assert on.
        waitFor(() -> "张三".equals(text(d, R.id.interview_detail_name_tv)), 5000);
        return d;
    }

    @Test
    public void markTheResultThenScheduleAgain() throws Exception {
        InterviewDetailActivity d = open("2099-06-10 14:30");
        assertEquals("未回复", text(d, R.id.interview_detail_hope_job_tv));
        // The stored 24-hour time 14:30 is shown as the date joined to the afternoon form 下午2:30.
        assertEquals("2099-06-10下午2:30", text(d, R.id.interview_detail_time_tv));
        assertEquals("济南市高新区舜华路1号", text(d, R.id.interview_detail_place_tv));
        // The status view first opens a popup of results. Picking 已面试 writes result true to the
        // stored interview.
        tap(d, R.id.interview_detail_status_tv);
        tapInPopupList(R.id.popup_common_lv, "已面试");
        toast("已标记为【已面试】");
        assertEquals("true", Store.str(store().findById("interviews", id), "result"));
        assertEquals("已面试", text(d, R.id.interview_detail_hope_job_tv));
        // Once the interview is marked, the same view reads 约面试, and the next tap starts a new
        // booking instead of the popup.
        assertEquals("约面试", text(d, R.id.interview_detail_status_tv));
        tap(d, R.id.interview_detail_status_tv);
        Intent again = nextScreen(ReserveInterviewActivity.class);
        // The new booking carries the interview's CV and job ids, not the interview id.
        assertEquals("5001", again.getStringExtra("cvSecondId"));
        assertEquals("4001", again.getStringExtra("mJobId"));
    }

    @Test
    public void changeTheTimeWithSms() throws Exception {
        InterviewDetailActivity d = open("2099-06-10 09:30");
        tap(d, R.id.interview_detail_update_time_tv);
        Intent next = nextScreen(UpdateInterviewActivity.class);
        assertEquals("2099-06-10", next.getStringExtra("mInterviewDate"));
        // The time is passed split in two: the date alone, and the time with a morning prefix for
        // 09:30.
        assertEquals("上午 09:30", next.getStringExtra("mInterviewTime"));
        UpdateInterviewActivity update = open(next);
        // SMS is on: its cost against the 20 left
        waitFor(() -> text(update, R.id.update_interview_sms_view_tv).endsWith("短信预览"), 5000);
        assertTrue(text(update, R.id.update_interview_sms_tv).contains("短信剩余20条"));

        tap(update, R.id.update_interview_time_ll);
        // The time wheel has the id date_month_wv, and 10:30 is picked on it.
        pick(R.id.date_month_wv, "10:30");
        tapInPopup(R.id.date_confirm_tv);
        assertEquals("上午 10:30", text(update, R.id.update_interview_time_tv));
        tap(update, R.id.update_interview_confirm_tv);
        toast("面试时间修改成功");
        assertTrue(update.isFinishing());
        assertEquals("2099-06-10 10:30", Store.str(store().findById("interviews", id), "interviewDate"));
        // Sending the SMS spends quota, so the stored remainder drops below the 20 shown before.
        assertTrue(Store.num(store().findById("cvQuotas", "2001"), "remainSmsQuota", 20) < 20);
        backTo(d);
        // Coming back to the detail screen shows the new time once it has reloaded.
        waitFor(() -> "2099-06-10上午10:30".equals(text(d, R.id.interview_detail_time_tv)), 5000);
    }

    @Test
    public void newTimeWithoutSmsLeft() throws Exception {
        // With no SMS left, the update screen warns and will not save while the SMS option is on.
        smsQuota(0);
        InterviewDetailActivity d = open("2099-06-10 09:30");
        tap(d, R.id.interview_detail_update_time_tv);
        UpdateInterviewActivity update = open(nextScreen(UpdateInterviewActivity.class));
        waitFor(() -> text(update, R.id.update_interview_sms_view_tv).contains("短信数不足，请购买"), 5000);
        tap(update, R.id.update_interview_confirm_tv);
        toast("短信数不足，剩余0条");
        // The refused attempt leaves the stored time unchanged.
        assertEquals("2099-06-10 09:30", Store.str(store().findById("interviews", id), "interviewDate"));
        // without the SMS it goes through
        tap(update, R.id.update_interview_sms_iv);
        tap(update, R.id.update_interview_confirm_tv);
        toast("面试时间修改成功");
    }
}
