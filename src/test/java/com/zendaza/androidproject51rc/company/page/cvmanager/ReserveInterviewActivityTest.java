/*
 * Tests the interview form a company opens from a CV detail, as a logged-in company against the
 * stub store. open() starts the form with the extras the CV detail passes and waits for it to fill
 * in the contact and job name. pickDate and pickTime work the form's wheel popups, and interview()
 * reads back the row a send saves. The tests check that row and the company's remaining SMS quota,
 * so each sends at most once.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;
import com.zendaza.androidproject51rc.company.select.CpMapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Store;

/** Scheduling an interview with its SMS (ReserveInterviewActivity, from the CV detail's 约面试). */
public class ReserveInterviewActivityTest extends CpUserSteps {

    /**
     * One year past the current one, fixed when the class loads; a run in year N picks dates in
     * N+1, ahead of the day the test runs.
     */
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);

    /** Opens the form as the CV detail does for the seeded application (CV 5001, job 4001). */
    private ReserveInterviewActivity open() throws Exception {
        loginCompany();
        // The same two extras that scheduleWithSms checks on the intent the CV detail starts, so
        // this skips the detail screen.
        ReserveInterviewActivity form = open(intent(ReserveInterviewActivity.class).putExtra("cvSecondId", "5001").putExtra("mJobId", "4001"));
        // Both fields appear only once the form has loaded its data; checking them earlier would
        // read empty text.
        waitFor(() -> "王经理".equals(text(form, R.id.reserve_interview_contact_et))
                && "Android开发工程师".equals(text(form, R.id.reserve_interview_jobname_tv)), 5000);
        return form;
    }

    /** Picks the date (next year) and the morning time in the form's pickers. */
    private static void pickDate(ReserveInterviewActivity form, String month, String day) {
        tap(form, R.id.reserve_interview_date_ll);
        pick(R.id.date_year_wv, YEAR);
        pick(R.id.date_month_wv, month);
        pick(R.id.date_area_wv, day);
        tapInPopup(R.id.date_confirm_tv);
    }

    private static void pickTime(ReserveInterviewActivity form, String time) {
        tap(form, R.id.reserve_interview_time_ll);
        // The time popup shares the date popup's layout and lists its times in the wheel with the
        // month's id.
        pick(R.id.date_month_wv, time);
        tapInPopup(R.id.date_confirm_tv);
    }

    private static JsonObject interview() {
        // The first interview of company 2001; each test sends one, so this is the one just sent,
        // and it throws if nothing was saved.
        return store().where("interviews", i -> "2001".equals(Store.str(i, "cpMainId"))).get(0);
    }

    @Test
    public void scheduleWithSms() throws Exception {
        // 张三's application was marked suitable: the CV detail offers 约面试
        application().addProperty("reply", 1);
        loginCompany();
        // mCvType 0 opens the detail as the applied list does, which is where 约面试 is offered for a
        // suitable application.
        CvDetailActivity detail = open(intent(CvDetailActivity.class).putExtra("jobId", "4001").putExtra("cvSecondId", "5001").putExtra("mCvType", 0));
        waitFor(() -> detail.findViewById(R.id.cv_detail_other_interview_tv).getVisibility() == View.VISIBLE
                && "约面试".equals(text(detail, R.id.cv_detail_other_interview_tv)), 5000);
        tap(detail, R.id.cv_detail_other_interview_tv);
        Intent next = nextScreen(ReserveInterviewActivity.class);
        assertEquals("5001", next.getStringExtra("cvSecondId"));
        assertEquals("4001", next.getStringExtra("mJobId"));
        ReserveInterviewActivity form = open(next);
        waitFor(() -> "王经理".equals(text(form, R.id.reserve_interview_contact_et)), 5000);
        assertEquals("13900000002", text(form, R.id.reserve_interview_mobile_et));
        assertTrue(text(form, R.id.reserve_interview_sms_tv).contains("短信剩余20条"));
        settle(1000); // the SMS previews the prefilled fields ask for (each asks one, 800 ms after it is filled)

        pickDate(form, "06", "10");
        assertEquals(YEAR + "-06-10", text(form, R.id.reserve_interview_date_tv));
        pickTime(form, "09:30");
        assertEquals("上午 09:30", text(form, R.id.reserve_interview_time_tv));
        type(form, R.id.reserve_interview_beizhu_et, "请携带简历");
        settle(1000);
        // the form complete, the SMS switches itself on with its cost (20 left)
        waitFor(() -> text(form, R.id.reserve_interview_sms_view_tv).endsWith("短信预览"), 5000);
        assertTrue(form.isSendSms());
        tapSpan(form, R.id.reserve_interview_sms_view_tv, "  短信预览");
        assertTrue(dialogText().contains("诚邀您参加【Android开发工程师】职位的面试，时间：" + YEAR + "-06-10 09:30"));
        tapInDialog("好的");

        tap(form, R.id.reserve_interview_send_tv);
        toast("面试通知已发送");
        assertTrue(form.isFinishing());
        JsonObject row = interview();
        assertEquals(YEAR + "-06-10 09:30", Store.str(row, "interviewDate"));
        assertEquals("请携带简历", Store.str(row, "remark"));
        assertEquals("true", Store.str(row, "isSendSms"));
        // The SMS count the send charged, default 0; the quota must drop by it, e.g. smsNumber 1
        // leaves 20 - 1 = 19.
        long sms = Store.num(row, "smsNumber", 0);
        assertTrue(sms >= 1);
        assertEquals(20 - sms, Store.num(store().findById("cvQuotas", "2001"), "remainSmsQuota", -1));
    }

    @Test
    public void requiredFieldsAndTooFewSms() throws Exception {
        // Set before the form opens, so its quota line reads 0 left and the switch cannot turn on.
        smsQuota(0);
        ReserveInterviewActivity form = open();
        assertTrue(text(form, R.id.reserve_interview_sms_tv).contains("短信剩余0条"));
        tap(form, R.id.reserve_interview_send_tv);
        // Each send checks the fields in order and stops at the first one missing: date, then
        // time, then contact.
        assertEquals("请选择面试日期", ShadowToast.getTextOfLatestToast());
        pickDate(form, "07", "01");
        tap(form, R.id.reserve_interview_send_tv);
        assertEquals("请选择面试时间", ShadowToast.getTextOfLatestToast());
        pickTime(form, "10:00");
        // Typing an empty string clears the prefilled contact, so the contact check is reached.
        type(form, R.id.reserve_interview_contact_et, "");
        tap(form, R.id.reserve_interview_send_tv);
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        type(form, R.id.reserve_interview_contact_et, "王经理");
        settle(1000); // the typed fields. SMS preview

        // no SMS left: the SMS switch stays off
        tap(form, R.id.reserve_interview_sms_iv);
        waitFor(() -> form.findViewById(R.id.reserve_interview_sms_view_tv).getVisibility() == View.GONE, 5000);
        // With the switch off the interview is still sent; the saved row says no SMS and the quota
        // stays at 0.
        assertEquals(false, form.isSendSms());
        tap(form, R.id.reserve_interview_send_tv);
        toast("面试通知已发送");
        assertEquals("false", Store.str(interview(), "isSendSms"));
        assertEquals(0, Store.num(store().findById("cvQuotas", "2001"), "remainSmsQuota", -1));
    }

    /** The job chosen in the form stays chosen when the form shows again (back from the map of 新增面试地点), and is the one sent. */
    @Test
    public void theChosenJobStaysAfterTheMap() throws Exception {
        ReserveInterviewActivity form = open();
        tap(form, R.id.reserve_interview_jobname_ll);
        pick(R.id.area_province_wv, "测试工程师");
        tapInPopup(R.id.area_confirm_tv);
        assertEquals("测试工程师", text(form, R.id.reserve_interview_jobname_tv));

        tap(form, R.id.reserve_interview_place_ll);
        tapInPopup(R.id.popup_bottom_ll); // 新增面试地点
        Intent request = nextScreen(CpMapActivity.class);
        CpMapActivity map = open(request);
        tap(map, R.id.cp_common_back_iv);
        // Robolectric does not return the map's result by itself; this passes its code and intent
        // to the form as the closing map would.
        shadowOf(form).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        backTo(form);
        settle(1000);
        // The form has shown again after the map, and the job picked before it must still be
        // there.
        assertEquals("测试工程师", text(form, R.id.reserve_interview_jobname_tv));

        pickDate(form, "07", "01");
        pickTime(form, "10:00");
        tap(form, R.id.reserve_interview_send_tv);
        toast("面试通知已发送");
        // 4003 is the job 测试工程师, so the row holds the job picked in the form, not 4001 from the
        // starting intent.
        assertEquals("4003", Store.str(interview(), "jobId"));
    }

    private static JsonObject application() {
        return store().findById("jobApplies", "6001");
    }
}
