/*
 * Checks the messages tab's interview calendar and invitations list inside the main company
 * screen. The page helper reaches a ViewPager page by asking the FragmentPagerAdapter for the
 * fragment at a position and taking its view, and requireView throws if that fragment has no view.
 * The calendar test saves one interview for today and one far ahead, then checks the full list,
 * the date strip's count and the filter to a single day. The invitations test saves one invitation
 * record and follows its row to the CV detail.
 */
package com.zendaza.androidproject51rc.company.page.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The messages tab's interview calendar (InterviewScheduleFragment) and invitations list (InvitationToApplyFragment). */
public class InterviewScheduleFragmentTest extends CpUserSteps {

    /**
     * In these tests position 1 is the calendar and position 2 the invitations list.
     */
    private static View page(CpMainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.cp_message_vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).requireView();
    }

    @Test
    public void calendarOfInterviews() throws Exception {
        // Today's date, in the same yyyy-MM-dd form the store uses, so one interview always falls
        // on the day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String id = savedInterview(today + " 15:00");
        savedInterview("2099-01-05 09:30");
        // a push for the interviews opens the messages tab on its calendar, all interviews shown
        CpMainActivity main = openMain(3, 1);
        View calendar = page(main, 1);
        // Before any date is picked, both saved interviews are listed.
        waitFor(() -> rows(calendar, R.id.fragment_interview_schedu_rv) == 2, 5000);
        assertTrue(texts(row(calendar, R.id.fragment_interview_schedu_rv, 0)).contains("张三"));
        // today's date in the strip counts its interview
        waitFor(() -> rows(calendar, R.id.interview_schedule_calendar_rv) == 241, 5000);
        waitFor(() -> {
            // rowIfShown yields null while the cell is not laid out, so the wait keeps polling
            // instead of failing.
            View cell = rowIfShown(calendar, R.id.interview_schedule_calendar_rv, 180);
            return cell != null && "1".equals(text(cell, R.id.item_cp_date_list_num_tv));
        }, 5000);
        assertEquals("今", text(row(calendar, R.id.interview_schedule_calendar_rv, 180), R.id.item_cp_date_list_day_tv));

        // a tap on today shows that day's interviews
        click(row(calendar, R.id.interview_schedule_calendar_rv, 180), R.id.item_cp_date_list_parent_ll);
        // Selecting today changes the heading and narrows the list to the one interview on this
        // day.
        assertEquals("今天日程", text(calendar, R.id.fragment_interview_schedu_day_tv));
        waitFor(() -> rows(calendar, R.id.fragment_interview_schedu_rv) == 1, 5000);
        click(row(calendar, R.id.fragment_interview_schedu_rv, 0), R.id.item_schedule_list_parent_ll);
        // The row passes the interview's store id, which is what the detail screen opens by.
        assertEquals(id, nextScreen(InterviewDetailActivity.class).getStringExtra("interviewId"));
    }

    @Test
    public void invitationsList() throws Exception {
        // The record has the fields a saved invitation carries: company, account, CV, person, job
        // and time.
        JsonObject invited = new JsonObject();
        invited.addProperty("cpMainId", "2001");
        invited.addProperty("caMainId", COMPANY_ACCOUNT_ID);
        invited.addProperty("cvMainId", "5001");
        invited.addProperty("paMainId", PERSONAL_ID);
        invited.addProperty("jobId", "4003");
        invited.addProperty("addDate", "2025-06-04 09:00:00");
        store().save("invitations", invited); // as the CV detail's 应聘邀请 saves it
        CpMainActivity main = openMain(3, 0);
        // The third tab button switches the pager to the invitations page before that page is
        // read.
        click(main.getWindow().getDecorView(), R.id.cp_message_ll3);
        View list = page(main, 2);
        waitFor(() -> rows(list, R.id.invitation_to_apply_rv) == 1, 5000);
        View row = row(list, R.id.invitation_to_apply_rv, 0);
        assertTrue(texts(row).contains("张三"));
        assertTrue(texts(row).contains("邀请"));
        click(row, R.id.item_cv_manager_top_ll);
        Intent detail = nextScreen(CvDetailActivity.class);
        assertEquals("5001", detail.getStringExtra("cvSecondId"));
        assertEquals("4003", detail.getStringExtra("jobId"));
        // An invitation row opens the CV with type 5. The -1 default would show the extra was
        // missing.
        assertEquals(5, detail.getIntExtra("mCvType", -1));
    }
}
