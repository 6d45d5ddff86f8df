/*
 * Robolectric tests for the CV search tab of the company main screen, run against a stub store.
 * Before each test, two more job seekers with one valid CV each are saved. Some tests add seeker
 * 1103 or eleven more CVs before the screen opens. Each test starts in openSearch, which logs in,
 * opens the tab and waits until the first result page has names. It then taps views, types, fills
 * launched picker screens through pick, and waits in waitForResults until the names on the list
 * equal the expected ones in order. The base class waits 300 ms after each test so pending answers
 * arrive.
 */
package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity;
import com.zendaza.androidproject51rc.company.select.CpHopeIndustryActivity;
import com.zendaza.androidproject51rc.company.select.CpJobTypeActivity;
import com.zendaza.androidproject51rc.company.select.CpRegionSelectActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.view.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The CV search tab (CvSearchFragment): keyword, suggestions, history, voice, own-job chips, filters, paging, opening a CV. */
public class CvSearchFragmentTest extends CpPageTestBase {

    /** Job seekers and their valid CVs besides the seeded 张三 (1001, male, born 1996-05, 历下区; CV 5001 软件工程师 济南 本科 3-5年). */
    @Before
    public void seekers() {
        // Every value goes in as a string, gender and birthDay included; bornAged(26) makes this
        // seeker 26 this year.
        save("paUsers", "id", "1101", "name", "李四", "gender", "true", "birthDay", bornAged(26), "livePlace", "320102");
        // yearsId "2" indexes the bracket table in cv, so this CV is stored with workYears "1-3年".
        cv("5101", "1101", "6101", "软件工程师", "3201", "硕士", "2", "31", "2025-06-05");
        save("paUsers", "id", "1102", "name", "王五", "gender", "false", "birthDay", bornAged(40), "livePlace", "320201");
        // yearsId "4" gives "5-10年"; this CV's job type, degree and place ids all differ from the
        // first one's, so filters can tell them apart.
        cv("5102", "1102", "6201", "销售代表", "3202", "大专", "4", "102", "2025-06-03");
    }

    /** The birth month that gives that age this year. */
    private static String bornAged(int age) {
        // The year minus age is an int, and + "01" appends a month as text, so the result is a
        // yyyyMM string whose month is always 01.
        return (LocalDate.now().getYear() - age) + "01";
    }

    /**
     * fields alternate key, value, key, value. An odd count makes fields[i + 1] run past the end
     * and throw ArrayIndexOutOfBoundsException.
     */
    private static void save(String table, String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        // The row is saved under table as built, without an id of its own unless the fields name
        // one.
        store().save(table, row);
    }

    /** yearsId: the CV's work years in dcCvWorkYears (0 无工作经验 … 5 10年以上). */
    private static void cv(String id, String pa, String typeId, String type, String place, String degree, String yearsId, String industry, String refreshed) {
        // yearsId must parse to an index 0 to 5; "5" gives "10年以上", and anything outside that
        // range throws.
        String years = new String[] {"无工作经验", "1年以下", "1-3年", "3-5年", "5-10年", "10年以上"}[Integer.parseInt(yearsId)];
        // Both the bracket id and its label are saved, and the date gets a fixed " 10:00:00" time.
        save("cvs", "id", id, "paMainId", pa, "valid", "true", "jobTypeId", typeId, "jobType", type, "jobPlaceId", place,
                "degree", degree, "workYearsId", yearsId, "workYears", years, "cvIndustryId", industry, "refreshDate", refreshed + " 10:00:00");
    }

    /** 赵六 (1103): CV 5103 for 财务经理 and 会计 in 济南 and 青岛 (ids joined by spaces, as the resume screens store them), 10年以上. */
    private static void zhaoLiu() {
        // Saved only by the tests that call zhaoLiu, so the other tests see three results at most.
        save("paUsers", "id", "1103", "name", "赵六", "gender", "false", "birthDay", bornAged(35), "livePlace", "320202");
        // Two type ids and two place ids in single fields let a filter on either id match this one
        // CV.
        cv("5103", "1103", "6403 6401", "财务经理 会计", "3201 3202", "本科", "5", "70", "2025-06-04");
    }

    /**
     * Runs before the screen opens, so CVs saved earlier in a test are already in the store.
     */
    private CpMainActivity openSearch() throws Exception {
        loginCompany();
        // Position 2 of the main screen with inner tab 0 is the CV search tab.
        CpMainActivity main = openCompanyMain(2, 0);
        // Waits up to 5 s for the first answer, so each test starts from a filled list and not
        // from the empty state.
        waitFor(() -> results(main).size() > 0, 5000);
        return main;
    }

    /** The names on the result list. */
    private static List<String> results(Activity main) {
        // Builds the list fresh on every call, so waitFor sees each new answer.
        List<String> names = new ArrayList<>();
        RecyclerView rv = main.findViewById(R.id.cv_search_rv);
        // A missing adapter ends the loop at once and gives an empty list.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View r = row(main, R.id.cv_search_rv, i);
            View name = r.findViewById(R.id.item_cv_search_name_tv);
            // Rows with no name view are skipped, so only the CV rows are counted.
            if (name != null) {
                names.add(((android.widget.TextView) name).getText().toString());
            }
        }
        return names;
    }

    private static void waitForResults(Activity main, String... names) {
        // The empty-state view must also be hidden, so a list left over from a search that now
        // shows nothing does not pass.
        waitFor(() -> results(main).equals(Arrays.asList(names)) && !shown(main, R.id.cv_search_null_ll), 5000);
    }

    @Test
    public void keywordWithSuggestionsHistoryAndGuesses() throws Exception {
        CpMainActivity main = openSearch();
        // Tapping the search bar opens the keyword page over the results.
        click(main, R.id.cv_search_tv);
        assertTrue(shown(main, R.id.cv_search_include));
        type(main, R.id.layout_cv_search_et, "软件");
        assertTrue(shown(main, R.id.layout_cv_search_lv));
        // Tapping a suggestion runs the search with it as the keyword and shows the results page.
        tapItem(main.findViewById(R.id.layout_cv_search_lv), "软件工程师");
        assertTrue(shown(main, R.id.cv_search_result_include));
        waitForResults(main, "李四", "张三");
        // History is one comma-joined string, and the newest keyword comes first.
        assertTrue(SharePreferenceManager.getInstance().getCvSearchHistory().startsWith("软件工程师,"));

        // back on the search page: the history, and the job types of the company's own jobs to search for
        click(main, R.id.cv_search_tv);
        assertTrue(find(main.findViewById(R.id.layout_cv_search_history_fl), "软件工程师") != null);
        // The job types of the company's own jobs arrive later, so the test waits for their
        // section.
        waitFor(() -> shown(main, R.id.job_search_can_search_record_ll), 3000);
        tapText(main.findViewById(R.id.layout_cv_search_want_search_fl), "销售代表");
        // Only seeker 1102's CV has this job type.
        waitForResults(main, "王五");

        click(main, R.id.cv_search_tv);
        tapText(main.findViewById(R.id.layout_cv_search_history_fl), "软件工程师");
        waitForResults(main, "李四", "张三");
        click(main, R.id.cv_search_tv);
        click(main, R.id.layout_cv_search_history_tv);
        // The history is cleared only after the dialog is confirmed, and the section then hides.
        tapInDialog("清空");
        toast("清空成功");
        assertFalse(shown(main, R.id.layout_cv_search_history_ll));

        // a keyword nobody matches
        type(main, R.id.layout_cv_search_et, "厨师长");
        // The keyword is still in the box when cancel is tapped; the list then ends in the empty
        // state, which is checked next.
        click(main, R.id.layout_cv_search_cancel_tv);
        waitFor(() -> shown(main, R.id.cv_search_null_ll), 5000);
        assertEquals("没有数据呢，换个条件再试试", text(main, R.id.cp_data_null_tv));
    }

    @Test
    public void suggestionsFollowTheTypedWord() throws Exception {
        CpMainActivity main = openSearch();
        click(main, R.id.cv_search_tv);
        android.widget.ListView suggestions = main.findViewById(R.id.layout_cv_search_lv);
        type(main, R.id.layout_cv_search_et, "会计");
        // The count is taken after the full word is typed the first time.
        int rows = suggestions.getCount();
        type(main, R.id.layout_cv_search_et, "会");
        type(main, R.id.layout_cv_search_et, "会计");
        // After a shorter word and the full word again, the count must be the same, so rows from
        // the shorter word or rows added twice would fail it.
        assertEquals(rows, suggestions.getCount());
    }

    /** Voice input: without the microphone permission nothing opens; with it, the speech stand-in answers "not available". */
    @Test
    public void voiceSearchFallsBackWhenSpeechIsNotAvailable() throws Exception {
        CpMainActivity main = openSearch();
        // With no microphone permission, the icon only opens the keyword page, and no popup
        // appears.
        click(main, R.id.cv_search_voice_iv);
        assertTrue(shown(main, R.id.cv_search_include));
        assertTrue(popup() == null || !popup().isShowing());

        // The app reads the permission on the next tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        idleFor(2100); // taps within 2 s are dropped
        click(main, R.id.layout_cv_search_voice_iv);
        assertTrue(popup().isShowing());
        // The listening popup is the one showing.
        assertTrue(shown(popup().getContentView(), R.id.popup_cv_search_top_parent_ll));
        idleFor(10); // the recogniser's answer: asr.finish without a result
        assertFalse(popup().isShowing());
        // No words come back, so the keyword box stays empty.
        assertEquals("", text(main, R.id.layout_cv_search_et));
    }

    @Test
    public void ownJobChipsAndQuickFilters() throws Exception {
        CpMainActivity main = openSearch();
        // Waits for all 5 of the company's own-job chips to be shown.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.cv_search_job_list_rv)).getAdapter().getItemCount() == 5, 5000);
        View chip = find(row(main, R.id.cv_search_job_list_rv, 0), "Android开发工程师(济南市历下区经十路10000号)");
        chip.performClick();
        // Tapping a chip fills job type and place from that job.
        assertEquals("软件工程师", text(main, R.id.cv_search_jobtype_tv));
        assertEquals("济南市历下区", text(main, R.id.cv_search_workplace_tv));
        waitForResults(main, "李四", "张三");
        // The tapped job is remembered first in the stored search job list.
        assertEquals("4001", SharePreferenceManager.getInstance().getSearchJobList().get(0).getId());

        click(main, R.id.cv_search_xueli_ll);
        tapItem(main.findViewById(R.id.cv_search_xueli_popup_gv), "本科");
        assertEquals("本科", text(main, R.id.cv_search_xueli_tv));
        // The degree filter keeps only the CV whose degree is 本科 and drops the 硕士 one.
        waitForResults(main, "张三");

        click(main, R.id.cv_search_workyear_ll);
        tapItem(main.findViewById(R.id.cv_search_workyear_popup_gv), "1-2年");
        // "1-2年" is none of the brackets saved by cv (the nearest label is "1-3年"), so nothing
        // matches.
        waitFor(() -> shown(main, R.id.cv_search_null_ll), 5000);

        // the same chip again: no job, every filter back to 不限
        find(row(main, R.id.cv_search_job_list_rv, 0), "Android开发工程师(济南市历下区经十路10000号)").performClick();
        // Tapping the chip that is already chosen clears the job, and the job type label goes back
        // to its caption.
        assertEquals("职位类别", text(main, R.id.cv_search_jobtype_tv));
        waitForResults(main, "李四", "王五", "张三");

        // expected place from the region picker
        pick(main, R.id.cv_search_workplace_ll, CpRegionSelectActivity.class, p -> region(p, "青岛", "青岛全部"));
        assertEquals("青岛市", text(main, R.id.cv_search_workplace_tv));
        // Only seeker 1102's CV gives a place id under that city.
        waitForResults(main, "王五");
    }

    @Test
    public void filterPanelSexAgePlaceIndustryAndJobType() throws Exception {
        CpMainActivity main = openSearch();
        click(main, R.id.cv_search_shaixuan_ll);
        tapItem(main.findViewById(R.id.cv_search_select_popup_sex_gv), "女");
        // Drags the low thumb from 16 to 20 and then the high thumb from 60 to 30; both values lie
        // in the 16 to 60 range that drag maps.
        drag(main.findViewById(R.id.layout_cv_search_result_age_rsb), 16, 20);
        drag(main.findViewById(R.id.layout_cv_search_result_age_rsb), 60, 30);
        assertEquals("年龄(20-30岁)", text(main, R.id.layout_cv_search_result_age_tv));

        pick(main, R.id.cv_search_select_popup_place_ll, CpRegionSelectActivity.class, p -> region(p, "济南", "历下区"));
        pick(main, R.id.cv_search_select_popup_industry_ll, CpHopeIndustryActivity.class, p -> {
            type(p, R.id.cp_hope_industry_search_et, "计算机软件");
            tapItem(p.findViewById(R.id.cp_hope_industry_search_lv), "计算机软件");
            click(p, R.id.cp_common_right_ll);
        });
        // The industry picker returns its pick to the filter panel.
        assertEquals("计算机软件", text(main, R.id.cv_search_select_popup_industry_tv));
        pick(main, R.id.cv_search_select_popup_job_ll, CpJobTypeActivity.class, p -> {
            type(p, R.id.cp_job_type_search_et, "软件工程师");
            tapItem(p.findViewById(R.id.cp_job_type_lv5), "软件工程师");
            click(p, R.id.cp_common_right_ll);
        });
        assertEquals("软件工程师", text(main, R.id.cv_search_select_popup_job_tv));

        // Filters take effect only on confirm, so one search runs with all of them together.
        click(main, R.id.cv_search_select_popup_confirm_tv);
        // Only seeker 1101's CV passes sex, age, place, industry and job type together.
        waitForResults(main, "李四");

        click(main, R.id.cv_search_shaixuan_ll);
        click(main, R.id.cv_search_select_popup_clear_tv);
        // Clear resets the age range to 不限 before confirm.
        assertEquals("年龄(不限)", text(main, R.id.layout_cv_search_result_age_tv));
        click(main, R.id.cv_search_select_popup_confirm_tv);
        waitForResults(main, "李四", "王五", "张三");
    }

    @Test
    public void anyOfTheCvsPlacesAndJobTypesCounts() throws Exception {
        zhaoLiu();
        CpMainActivity main = openSearch();
        pick(main, R.id.cv_search_workplace_ll, CpRegionSelectActivity.class, p -> region(p, "青岛", "青岛全部"));
        // Seeker 1103's CV matches because one of its two place ids falls under the city.
        waitForResults(main, "赵六", "王五");
        pick(main, R.id.cv_search_workplace_ll, CpRegionSelectActivity.class, p -> {
            // Tapping a chosen region chip removes it, so only the city picked next stays.
            tapText(p.findViewById(R.id.cp_region_selected_fl), "青岛"); // off again
            region(p, "济南", "济南全部");
        });
        // Three CVs have a place id under this city.
        waitForResults(main, "李四", "赵六", "张三");
        click(main, R.id.cv_search_shaixuan_ll);
        pick(main, R.id.cv_search_select_popup_job_ll, CpJobTypeActivity.class, p -> {
            type(p, R.id.cp_job_type_search_et, "会计");
            tapItem(p.findViewById(R.id.cp_job_type_lv5), "会计");
            click(p, R.id.cp_common_right_ll);
        });
        click(main, R.id.cv_search_select_popup_confirm_tv);
        // The job type matches the second id in seeker 1103's CV.
        waitForResults(main, "赵六");
    }

    @Test
    public void workYearsByTheCvsBracket() throws Exception {
        zhaoLiu();
        CpMainActivity main = openSearch();
        click(main, R.id.cv_search_workyear_ll);
        tapItem(main.findViewById(R.id.cv_search_workyear_popup_gv), "3-5年");
        // Only CV 5001 has bracket id 3, "3-5年".
        waitForResults(main, "张三");
        click(main, R.id.cv_search_workyear_ll);
        tapItem(main.findViewById(R.id.cv_search_workyear_popup_gv), "10年以上");
        // A new pick replaces the bracket instead of adding to it; only CV 5103 has id 5.
        waitForResults(main, "赵六");
    }

    @Test
    public void resultsPageByTenAndOpenACv() throws Exception {
        // Eleven CVs 5200 to 5210 for seeker 1102, refreshed on days 10 to 20, bring the total to
        // 14.
        for (int i = 0; i < 11; i++) {
            cv(String.valueOf(5200 + i), "1102", "6301", "文员", "3201", "高中", "2", "103", "2025-04-" + (10 + i));
        }
        CpMainActivity main = openSearch();
        RecyclerView rv = main.findViewById(R.id.cv_search_rv);
        // A page holds 10 results.
        assertEquals(10, rv.getAdapter().getItemCount());
        idleFor(100);
        rv.scrollBy(0, 100000); // to the end of the first page: the next one loads
        // The second page adds the last 4, making 14.
        waitFor(() -> rv.getAdapter().getItemCount() == 14, 5000);

        rv.scrollToPosition(0);
        // The tap goes to the top area of the first row.
        click(row(main, R.id.cv_search_rv, 0), R.id.item_cv_search_top_ll);
        Intent detail = nextScreen(CvDetailActivity.class);
        // The detail screen is opened with type 6 and a non-empty cvSecondId.
        assertEquals(6, detail.getIntExtra("mCvType", 0));
        assertFalse(detail.getStringExtra("cvSecondId").isEmpty());
        // Opening the screen checks that it starts with these extras.
        open(detail);
    }

    /** The region picker (CpRegionSelectActivity): 山东, a city, a district, 确定. */
    private static void region(Activity picker, String city, String district) {
        // Each level's list is filled after the row above it is tapped, so the order matters.
        tapItem(picker.findViewById(R.id.cp_region_select_lv1), "山东");
        tapItem(picker.findViewById(R.id.cp_region_select_lv2), city);
        tapItem(picker.findViewById(R.id.cp_region_select_lv3), district);
        click(picker, R.id.cp_common_right_ll);
    }

    /** Drags the RangeSeekBar thumb that sits on value from to value to. */
    private static void drag(RangeSeekBar bar, int from, int to) {
        // A bar that was never laid out has width 0, which would map every value to x = r. It is
        // laid out 1000 px wide first.
        if (bar.getWidth() == 0) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
            bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        }
        float r = 10 * bar.getResources().getDisplayMetrics().density; // the thumbs' radius, the line's inset
        float len = bar.getWidth() - 2 * r;
        long t = SystemClock.uptimeMillis();
        // A value maps linearly onto the track: x = r + len × (v − 16) / 44, so 16 falls at r and
        // 60 at r + len. With density 1, r is 10 and len is 980, so value 20 lands at about x 99
        // and 30 at about x 322. No move event is sent, so the bar must act on where the up event
        // lands.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r + len * (from - 16) / 44f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r + len * (to - 16) / 44f, 5, 0));
    }
}
