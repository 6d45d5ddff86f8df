/*
 * Covers the career intentions of user 1001, kept in the store's jobIntentions records. It tests
 * the management list, the add and edit screen with its wheel and list pickers, delete, the limit
 * of three, the tab's behaviour when none are left, and how an intention's salary filters the job
 * tab. Some tests seed records by copying the first one without its id before logging in, then
 * compare the screens with the records. The place and job type pickers are full screens, started
 * through nextScreen, whose results are handed back to the add screen with result().
 */
package com.zendaza.androidproject51rc.personal.process.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.JobsTestBase;
import com.zendaza.androidproject51rc.personal.process.MainTabs;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.HopeWorkPlaceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Career intentions: the list, add, edit, delete, and their rules. */
public class CareerIntentionTest extends JobsTestBase {

    static List<JsonObject> intentions() {
        // Reads the store afresh on each call, so counts reflect every save and delete made so
        // far.
        return store().where("jobIntentions", i -> "1001".equals(i.get("paMainId").getAsString()));
    }

    static ActivityController<CareerManagerActivity> shown() {
        // setup runs the list screen up to resumed; the controller is returned so a test can later
        // pause and resume it to make the list reload.
        return Robolectric.buildActivity(CareerManagerActivity.class, intent(CareerManagerActivity.class)).setup();
    }

    /** The list (PaJobFragment's + opens it) once the stand-in's intentions are shown. */
    static CareerManagerActivity list(ActivityController<CareerManagerActivity> shown) {
        CareerManagerActivity list = shown.get();
        // The list is ready once its row count equals the stored count for the user.
        waitFor(() -> ((ListView) list.findViewById(R.id.career_manager_lv)).getCount() == intentions().size(), 5000);
        return list;
    }

    /** Picks text on a wheel of the dictionary popup (shown 100 ms after the tap) and confirms with the last pick. */
    static void wheel(int wheelId, String text) {
        idleFor(100);
        // clickRow picks the row with the given text on the wheel found inside the current popup's
        // content.
        clickRow(popup().getContentView().findViewById(wheelId), text);
    }

    static PaAddCareerActivity edit(CareerManagerActivity list, int position) {
        ListView rows = list.findViewById(R.id.career_manager_lv);
        // Each row view is built from the adapter and its edit icon is clicked, which starts the
        // edit screen for that position.
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.item_career_edit_iv).performClick();
        return open(PaAddCareerActivity.class, nextScreen());
    }

    @Test
    public void addAnIntention_throughItsPickers() throws Exception {
        loginPersonal();
        ActivityController<CareerManagerActivity> shown = shown();
        CareerManagerActivity list = list(shown);
        // One intention is stored and three are allowed, hence 1/3.
        assertEquals("管理求职意向（1/3）", text(list, R.id.common_title_tv));
        list.findViewById(R.id.career_manager_add_new_tv).performClick();
        PaAddCareerActivity add = open(PaAddCareerActivity.class, nextScreen());
        add.findViewById(R.id.pa_add_career_save_tv).performClick();
        assertEquals("请选择相关工作经验", ShadowToast.getTextOfLatestToast());  // nothing chosen yet

        add.findViewById(R.id.career_add_work_experience_tv).performClick();
        // Experience and salary use wheel popups closed with the confirm button. Salary takes two
        // wheels: the lower bound, then the negotiable choice.
        wheel(R.id.area_province_wv, "1-3年");
        popup().getContentView().findViewById(R.id.area_confirm_tv).performClick();
        add.findViewById(R.id.career_add_work_type_tv).performClick();
        // Row 0 of the work status list is the first work type offered.
        clickRow(popup().getContentView().findViewById(R.id.popup_take_work_status_lv), 0);  // 全职
        add.findViewById(R.id.career_add_salarytv).performClick();
        wheel(R.id.area_province_wv, "8000元以上");
        wheel(R.id.area_city_wv, "可面议");
        popup().getContentView().findViewById(R.id.area_confirm_tv).performClick();

        add.findViewById(R.id.career_add_work_place_tv).performClick();  // HopeWorkPlaceActivity: 山东省全部
        Intent started = nextScreen();
        HopeWorkPlaceActivity place = open(HopeWorkPlaceActivity.class, started);
        AdapterView<?> provinces = place.findViewById(R.id.hope_work_place_first_province_lv);
        clickRow(provinces, "山东省");
        // Row 0 of the city list is the whole province, stored below as place id 32.
        clickRow(place.findViewById(R.id.hope_work_place_first_city_lv), 0);
        place.findViewById(R.id.common_right_ll).performClick();
        // Passes the picker's result back to the add screen, as if it had finished.
        result(add, started, place);

        add.findViewById(R.id.career_add_job_type_tv).performClick();  // JobTypeActivity: 会计
        started = nextScreen();
        JobTypeActivity type = open(JobTypeActivity.class, started);
        ((EditText) type.findViewById(R.id.job_type_search_et)).setText("会计");
        clickRow(type.findViewById(R.id.job_type_lv5), "会计");
        type.findViewById(R.id.common_right_ll).performClick();
        result(add, started, type);

        add.findViewById(R.id.pa_add_career_save_tv).performClick();
        toast("保存成功");
        assertTrue(add.isFinishing());
        // Index 0 holds the intention that was already stored, so the new one is at index 1.
        JsonObject saved = intentions().get(1);
        // Joining the five fields lets one assert check them together: job type, place, salary and
        // experience ids for the picks above, plus the negotiable flag.
        assertEquals("6401 32 5 2 true", saved.get("dcJobTypeId").getAsString() + " " + saved.get("dcJobPlaceId").getAsString() + " "
                + saved.get("dcSalaryId").getAsString() + " " + saved.get("relatedWorkYears").getAsString() + " " + saved.get("isNegotiable").getAsBoolean());
        // Pausing and resuming the list makes it reload, and list() then waits until it shows both
        // records.
        list(shown.pause().resume());  // back on the list, named by the stand-in
        String row = text(((ListView) list.findViewById(R.id.career_manager_lv)).getAdapter().getView(1, null, null));
        assertTrue(row, row.contains("会计") && row.contains("山东省"));
    }

    @Test
    public void editAndDelete() throws Exception {
        // The copy keeps the first record's fields but drops its id so it is saved as a new record
        // with job type 6401. It is stored before login so the list shows two rows.
        JsonObject second = intentions().get(0).deepCopy();
        second.remove("id");
        second.addProperty("dcJobTypeId", "6401");
        store().save("jobIntentions", second);
        loginPersonal();
        CareerManagerActivity list = list(shown());
        PaAddCareerActivity edit = edit(list, 0);
        // Row 0 is the original intention, whose job type shows as 软件工程师.
        assertEquals("软件工程师", text(edit, R.id.career_add_job_type_tv));
        edit.findViewById(R.id.career_add_salarytv).performClick();
        wheel(R.id.area_province_wv, "20000元以上");
        popup().getContentView().findViewById(R.id.area_confirm_tv).performClick();
        edit.findViewById(R.id.pa_add_career_save_tv).performClick();
        toast("保存成功");
        // Record "1" is the one edited; 20000元以上 is stored as salary id 8.
        assertEquals("8", store().findById("jobIntentions", "1").get("dcSalaryId").getAsString());

        // Row 1 is the seeded copy. Delete asks for confirmation in a dialog first.
        edit(list, 1).findViewById(R.id.pa_add_career_delete_tv).performClick();
        tapText(dialogView(), "删除");
        toast("删除成功");
        // Only the original intention is left.
        assertEquals(1, intentions().size());
    }

    /** The 期望月薪 of the job tab's intention picked on its edit screen (the tab's + → the list): the rows the tab then lists. */
    static String jobsAt(PaMainActivity main, String salary) {
        // Returns the text of each job row on its own line. When nothing matches, the only row
        // after the header is the no-results message, which the caller checks by prefix.
        main.findViewById(R.id.job_top_qzyx_add_new_iv).performClick();
        PaAddCareerActivity edit = edit(list(Robolectric.buildActivity(CareerManagerActivity.class, nextScreen()).setup()), 0);
        edit.findViewById(R.id.career_add_salarytv).performClick();
        wheel(R.id.area_province_wv, salary);
        popup().getContentView().findViewById(R.id.area_confirm_tv).performClick();
        edit.findViewById(R.id.pa_add_career_save_tv).performClick();
        toast("保存成功");
        backTo(main);  // the tab asks for the intention's jobs again
        // settle lets the tab's reload finish before its rows are read.
        settle();
        ListView jobs = main.findViewById(R.id.pa_job_top_lv);
        StringBuilder rows = new StringBuilder();
        // Position 0 is the header, so rows are read from 1 on.
        for (int i = 1; i < jobs.getAdapter().getCount(); i++) {  // after the header
            rows.append(text(jobs.getAdapter().getView(i, null, jobs))).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void theSalaryOfAnIntentionKeepsOutJobsThatPayLess() throws Exception {
        loginPersonal();  // 全职 软件工程师 in 济南
        PaMainActivity main = MainTabs.openMain(1, 0);
        waitFor(() -> main.findViewById(R.id.job_top_qzyx_ll1).isShown(), 5000);
        main.findViewById(R.id.job_top_qzyx_ll1).performClick();
        String jobs = jobsAt(main, "20000元以上");
        assertTrue(jobs, jobs.startsWith("呃...搜不到你想要的内容呢"));  // neither Android (8000-12000) nor Java (10000-15000)
        jobs = jobsAt(main, "10000元以上");
        // Android pays 8000-12000 and passes at 10000 but not at 20000. Together the two cases
        // show a job is kept when its upper bound reaches the intention's minimum.
        assertTrue(jobs, jobs.contains("Android开发工程师") && jobs.contains("Java后端开发工程师"));
    }

    /** The intentions gone on the server (the list comes back empty): the tab hides their slots, and its + adds one. */
    @Test
    public void intentionsGoneOnTheServer_theTabsPlusAddsOne() throws Exception {
        loginPersonal();
        PaMainActivity main = MainTabs.openMain(1, 0);
        waitFor(() -> main.findViewById(R.id.job_top_qzyx_ll1).isShown(), 5000);
        // Every stored intention of the user is deleted after the tab has already shown them.
        for (JsonObject i : intentions()) {
            store().delete("jobIntentions", i.get("id").getAsString());
        }
        backTo(main);  // the tab asks for the intentions again
        // After the reload finds none, the first intention slot is hidden.
        waitFor(() -> !main.findViewById(R.id.job_top_qzyx_ll1).isShown(), 5000);
        main.findViewById(R.id.job_top_qzyx_add_new_iv).performClick();
        // With no intention left, the + opens the add screen directly instead of the list.
        assertEquals(PaAddCareerActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void rules_theLastOneCannotBeDeleted_threeAtMost() throws Exception {
        loginPersonal();
        // With one intention stored, its edit screen hides the delete button, so the last one
        // cannot be removed.
        assertEquals(View.GONE, edit(list(shown()), 0).findViewById(R.id.pa_add_career_delete_tv).getVisibility());
        // Two copies bring the total to three, the maximum.
        for (int i = 0; i < 2; i++) {
            JsonObject more = intentions().get(0).deepCopy();
            more.remove("id");
            store().save("jobIntentions", more);
        }
        CareerManagerActivity full = list(shown());
        assertEquals("管理求职意向（3/3）", text(full, R.id.common_title_tv));
        // At 3/3 the row for adding another is gone.
        assertEquals(View.GONE, full.findViewById(R.id.career_manager_add_new_rl).getVisibility());
    }
}
