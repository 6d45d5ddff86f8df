/*
 * Tests job search as the app's entry links open it, identified by a flag extra. The tests cover
 * typed keywords with suggestions, the more, job type and salary filters, place pickers by list,
 * name and distance from home, the reply-rate and part-time chips, paging, and voice search. A
 * filter screen is opened from the intent the search screen started. Its choice is handed back
 * with result(screen, started, picker), and the search then reloads. Helpers wait on exact result
 * counts, so a seed change that adds or removes a matching job changes what every test expects.
 */
package com.zendaza.androidproject51rc.personal.process.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.JobsTestBase;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.view.SalaryProgressView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job search: keyword and suggestions, filters and their pickers, paging, part-time, voice. */
public class JobSearchActivityTest extends JobsTestBase {

    /** As PaJobFragment's links open it: flag 4 search box, 5 microphone, 1 salary, 3 near home. */
    static JobSearchActivity search(int flag) {
        // Opens the search screen with the given flag and searcgType 2.
        return open(JobSearchActivity.class, intent(JobSearchActivity.class).putExtra("flag", flag).putExtra("searcgType", 2));
    }

    static RecyclerView results(JobSearchActivity a, int count) {
        RecyclerView rv = a.findViewById(R.id.job_search_data_rv);
        // Waits for the list to be visible and to hold exactly count items, so both fewer and more
        // results fail the wait.
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == count, 5000);
        return rv;
    }

    /** Opens the place picker from the screen's place row, searches name, taps its one result and hands the answer back. */
    static void pickPlaceByName(Activity screen, int placeRow, Class<? extends Activity> pickerClass, String name) {
        screen.findViewById(placeRow).performClick();
        Intent started = nextScreen();
        // The picker is built from the intent the screen really started, so it gets the same
        // extras the app passes.
        Activity picker = open(pickerClass, started);
        ((EditText) picker.findViewById(R.id.job_work_place_search_et)).setText(name);
        ListView found = picker.findViewById(R.id.job_work_place_lv5);
        // Typing a name shows the name-search list. The helper expects exactly one match before
        // tapping it.
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 1, 5000);
        clickRow(found, 0);
        // Delivers the picker's result to the screen for the started intent, which applies the
        // place and searches again.
        result(screen, started, picker);
    }

    static void searchFor(JobSearchActivity a, String keyword) {
        EditText et = a.findViewById(R.id.job_search_content_et);
        et.setText(keyword);
        // Firing IME_ACTION_SEARCH runs the search as the keyboard's search key does.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordWithSuggestions_resultsHistoryAndTheJob() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        ((EditText) a.findViewById(R.id.job_search_content_et)).setText("老师");
        ListView notes = a.findViewById(R.id.job_search_notes_lv);
        waitFor(() -> notes.getVisibility() == View.VISIBLE && notes.getCount() == 2, 5000);  // the typed word, 初中数学老师
        // Row 1 is the suggested job name, not the typed word in row 0.
        clickRow(notes, 1);
        RecyclerView rv = results(a, 1);
        assertTrue(laidOut(rv).contains("初中数学老师"));
        // The chosen keyword is written first in the saved history, followed by a comma.
        assertTrue(SharePreferenceManager.getInstance().getJobHistory().startsWith("初中数学老师,"));
        rv.getChildAt(0).findViewById(R.id.job_recommend_content_ll).performClick();
        assertEquals("4011", nextScreen().getStringExtra("JobId"));

        searchFor(a, "星河");  // a company's name: it heads the results
        // Searching a company name yields three rows, and the text holds both the company name and
        // one of its jobs.
        String text = laidOut(results(a, 3));
        assertTrue(text, text.contains("北京星河教育科技有限公司") && text.contains("会计"));
        a.findViewById(R.id.job_search_top_parent_ll).performClick();
        assertEquals(CpDetailActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void filters_moreJobTypeAndSalary() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        // An empty keyword returns the two jobs named here.
        searchFor(a, "");  // the site's jobs: 初中数学老师, 会计
        results(a, 2);
        a.findViewById(R.id.job_search_data_more_ll).performClick();  // 更多: 学历 本科
        Intent started = nextScreen();
        JobSearchMoreActivity more = open(JobSearchMoreActivity.class, started);
        // The welfare grid lists at least three welfare items from the jobs found.
        assertTrue(((AdapterView<?>) more.findViewById(R.id.job_search_more_fldy_gv)).getCount() >= 3);  // welfare of the jobs found
        clickRow(more.findViewById(R.id.job_search_more_xlyq_gv), "本科");
        // The more screen's right button confirms the choice before its result is handed back.
        more.findViewById(R.id.common_right_ll).performClick();
        result(a, started, more);
        assertTrue(laidOut(results(a, 1)).contains("会计"));  // the teacher's job asks for 硕士

        a.findViewById(R.id.job_search_data_jobtype_ll).performClick();
        started = nextScreen();
        JobTypeActivity type = open(JobTypeActivity.class, started);
        ((EditText) type.findViewById(R.id.job_type_search_et)).setText("会计");
        // The job type list is filtered by the typed word before the row is tapped by its text.
        clickRow(type.findViewById(R.id.job_type_lv5), "会计");
        type.findViewById(R.id.common_right_ll).performClick();  // 确定
        result(a, started, type);
        assertTrue(laidOut(results(a, 1)).contains("8000元/月"));
        assertEquals("会计", text(a, R.id.job_search_data_jobtype_tv));

        a.findViewById(R.id.job_search_data_salary_ll).performClick();  // from 15K: 8000 no longer fits
        SalaryProgressView range = popup().getContentView().findViewById(R.id.choice_job_salary_progressview);
        // Giving the view a fixed 1000 px width makes touch positions map to known steps on the
        // scale.
        range.layout(0, 0, 1000, 100);
        // The scale's ends sit 20 dp in from each side, converted to pixels by the screen density.
        float end = 20 * range.getResources().getDisplayMetrics().density;  // the scale's ends, 1K … 50K+ in 15 steps
        long t = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 50, 0));
        // The touch goes down at the left edge and lifts 9 of 15 steps along the track. At density
        // 1 that is 20 + 960 × 9 / 15 = 596 px, which the label reads as 15K to 50K+.
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, end + (1000 - 2 * end) * 9 / 15, 50, 0));
        // Separators in the popup's label are stripped before comparing.
        assertEquals("(15K-50K+)", text(popup().getContentView().findViewById(R.id.job_salary_tv)).replace("|", ""));
        popup().getContentView().findViewById(R.id.job_salary_confirm_tv).performClick();
        View empty = a.findViewById(R.id.job_search_data_null_include);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals("15K-50K+", text(a, R.id.job_search_data_salary_tv));
        // No job pays from 15K, so the empty view shows its message.
        assertTrue(text(empty).contains("搜不到你想要的内容"));
    }

    @Test
    public void aSearchWithoutCompanies_afterOneWithThem_dropsTheCompanyHeader() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        searchFor(a, "星河");
        assertTrue(laidOut(results(a, 3)).contains("个在招职位"));  // the company heads the results
        searchFor(a, "厨师长");  // nothing, and no company
        View empty = a.findViewById(R.id.job_search_data_null_include);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        // Lays out the whole window while the empty view is showing, before the next search
        // replaces it.
        laidOut(a.getWindow().getDecorView());
        searchFor(a, "初中数学老师");
        String text = laidOut(results(a, 1));
        // After the empty search, a search that finds jobs but no company shows no company header.
        assertTrue(text, text.contains("初中数学老师") && !text.contains("个在招职位"));
        searchFor(a, "会计");
        RecyclerView one = results(a, 1);  // one row before the answer too: wait for the new one
        waitFor(() -> laidOut(one).contains("8000元/月"), 5000);
    }

    @Test
    public void workPlacePicker_nearHomeTappedAgain_keepsItsRows() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        a.findViewById(R.id.job_search_data_area_ll).performClick();
        JobWorkPlaceActivity picker = open(JobWorkPlaceActivity.class, nextScreen());
        ListView places = picker.findViewById(R.id.job_work_place_lv1);
        // Remembers the list's row count so that tapping the home row twice can be checked to
        // leave it unchanged.
        int rows = places.getCount();
        clickRow(places, 0);  // 离家近 (the seeker has a home)
        clickRow(places, 0);
        assertEquals(rows, places.getCount());
        // the home row shows the home and one link to edit it; the others just their distance
        assertEquals("泉城广场|家的位置|1公里|2公里|5公里|10公里|", laidOut(picker.findViewById(R.id.job_work_place_lv2)));
    }

    @Test
    public void workPlacePicker_aLandmarkByName() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        pickPlaceByName(a, R.id.job_search_data_area_ll, JobWorkPlaceActivity.class, "泉城");  // 泉城广场, a landmark in 历下区: the jobs within 5 km
        String text = laidOut(results(a, 2));
        // The chosen landmark's name becomes the area label.
        assertEquals("泉城广场", text(a, R.id.job_search_data_area_tv));
        assertTrue(text, text.contains("销售代表") && text.contains("周末数据录入（兼职）"));
    }

    @Test
    public void nearHome_fiveKilometresKeepsFewerJobsThanTen() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(3);  // 10公里 from the home, 泉城广场
        assertTrue(laidOut(results(a, 5)).contains("测试工程师"));  // 9 km away
        a.findViewById(R.id.job_search_data_area_ll).performClick();
        Intent started = nextScreen();
        JobWorkPlaceActivity picker = open(JobWorkPlaceActivity.class, started);
        clickRow(picker.findViewById(R.id.job_work_place_lv1), 0);  // 离家近
        clickRow(picker.findViewById(R.id.job_work_place_lv2), "5公里");
        // Choosing 5 km from home sends the new distance back and reloads the results.
        result(a, started, picker);
        String text = laidOut(results(a, 2));
        assertTrue(text, text.contains("销售代表") && text.contains("周末数据录入（兼职）"));  // 2.4 and 4.5 km away
    }

    @Test
    public void nearHome_fromTheSearchBox_measuresFromTheHome() throws Exception {
        loginPersonal();  // home 泉城广场; the location stand-in gives no fix
        // Opened with no searcgType extra, unlike the search helper.
        JobSearchActivity a = open(JobSearchActivity.class, intent(JobSearchActivity.class).putExtra("flag", 4));  // as the home's search box opens it
        // Each pair holds a distance to pick and the number of results that distance should give.
        String[][] picks = {{"10公里", "5"}, {"5公里", "2"}};
        for (String[] pick : picks) {
            a.findViewById(R.id.job_search_data_area_ll).performClick();
            Intent started = nextScreen();
            JobWorkPlaceActivity picker = open(JobWorkPlaceActivity.class, started);
            clickRow(picker.findViewById(R.id.job_work_place_lv1), 0);  // 离家近
            clickRow(picker.findViewById(R.id.job_work_place_lv2), pick[0]);
            result(a, started, picker);
            String text = laidOut(results(a, Integer.parseInt(pick[1])));
            // The 9 km job appears only for the 10 km pick. The assertion compares that condition
            // with whether the text contains it.
            assertEquals(text, pick[0].equals("10公里"), text.contains("测试工程师"));  // 9 km away
            assertTrue(text, text.contains("销售代表") && text.contains("周末数据录入（兼职）"));  // 2.4 and 4.5 km away
        }
    }

    @Test
    public void highReplyRateChip_keepsTheCompaniesThatAnswerAtLeast85Percent() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        pickPlaceByName(a, R.id.job_search_data_area_ll, JobWorkPlaceActivity.class, "山东");
        // Picking the province by name gives 10 jobs before the chip filters them.
        results(a, 10);  // 山东省: 云帆 (95%), 海瑞 (80%), 鲁味 (60%)
        View chips = a.findViewById(R.id.job_search_can_search_fl);
        // The chips are filled in after the results load, so the test waits for the chip to exist
        // before tapping it.
        waitFor(() -> find(chips, "答复率高") != null, 5000);
        tapText(chips, "答复率高");
        String text = laidOut(results(a, 5));  // 云帆's
        assertTrue(text, text.contains("Android开发工程师") && !text.contains("机械设计工程师"));
    }

    @Test
    public void resultsComeInPagesOfTwenty() throws Exception {
        // Twenty-five copies of job 4012, named Kotlin开发1 to Kotlin开发25, give more matches than
        // one page holds.
        for (int i = 1; i <= 25; i++) {
            JsonObject job = store().findById("jobs", "4012").deepCopy();
            job.remove("id");
            job.addProperty("name", "Kotlin开发" + i);
            store().save("jobs", job);
        }
        loginPersonal();
        JobSearchActivity a = search(4);
        searchFor(a, "Kotlin");
        // The first page holds exactly 20 results.
        RecyclerView rv = results(a, 20);
        laidOut(rv);
        rv.scrollBy(0, 100000);  // to the end of page 1
        // Scrolling to the end loads page 2. The total is checked as at least 25 because other
        // seeded jobs may also match.
        waitFor(() -> a.getPageNum() == 2 && rv.getAdapter().getItemCount() >= 25, 5000);
    }

    @Test
    public void partTime_fromTheSuggestion_withItsPlacePicker() throws Exception {
        // Sets the job intention's employ type so that the part-time chip is offered.
        store().findById("jobIntentions", "1").addProperty("employType", "3");  // 兼职 in the app's dictionary
        loginPersonal();
        JobSearchActivity a = search(4);
        View chips = a.findViewById(R.id.job_search_can_search_fl);
        waitFor(() -> find(chips, "兼职") != null, 5000);
        tapText(chips, "兼职");
        // Tapping the part-time chip finishes the search screen and starts the part-time screen
        // instead.
        assertTrue(a.isFinishing());
        PaPartTimeJobActivity partTime = open(PaPartTimeJobActivity.class, nextScreen());
        View empty = partTime.findViewById(R.id.part_time_data_null_include);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);  // none in the site's province
        partTime.findViewById(R.id.pa_part_time_workplace_ll).performClick();
        Intent started = nextScreen();
        JobPartTimeWorkPlaceActivity picker = open(JobPartTimeWorkPlaceActivity.class, started);
        ((EditText) picker.findViewById(R.id.job_work_place_search_et)).setText("历城");
        ListView found = picker.findViewById(R.id.job_work_place_lv5);
        // Typing the district name shows exactly one match in the name-search list.
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 1, 5000);
        clickRow(found, 0);
        result(partTime, started, picker);
        RecyclerView rv = partTime.findViewById(R.id.part_time_rv);
        // After the district is chosen, the list holds the single part-time job there.
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 1, 5000);
        assertEquals("历城区", text(partTime, R.id.pa_part_time_workplace_tv));
        assertTrue(laidOut(rv).contains("周末数据录入（兼职）"));
    }

    @Test
    public void partTime_aLandmarkKeepsThePartTimeJobsNearIt() throws Exception {
        loginPersonal();
        PaPartTimeJobActivity partTime = open(PaPartTimeJobActivity.class, intent(PaPartTimeJobActivity.class));
        View empty = partTime.findViewById(R.id.part_time_data_null_include);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);  // none in the site's province
        RecyclerView rv = partTime.findViewById(R.id.part_time_rv);
        for (String landmark : new String[] {"泉城广场", "五四广场"}) {
            // Each landmark is picked in turn on the same screen. Only the first is checked for
            // results, and the loop leaves the second one in place.
            pickPlaceByName(partTime, R.id.pa_part_time_workplace_ll, JobPartTimeWorkPlaceActivity.class, landmark);
            if (landmark.equals("泉城广场")) {  // 周末数据录入 4.5 km away; 餐厅服务员 in 烟台
                waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 1, 5000);
                assertTrue(laidOut(rv).contains("周末数据录入（兼职）"));
            }
        }
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);  // none near 五四广场 (青岛)
    }

    @Test
    public void partTimePlacePicker_reopenedOnALandmark_backToTheListsAndSearch() throws Exception {
        loginPersonal();
        // as PaPartTimeJobActivity reopens it once 泉城广场 (历下区) is the work place
        JobPartTimeWorkPlaceActivity picker = open(JobPartTimeWorkPlaceActivity.class, intent(JobPartTimeWorkPlaceActivity.class)
                .putExtra("dcRegionId", "320102").putExtra("workPlaceStr", "泉城广场").putExtra("mapPlaceId", "4"));
        ListView landmarks = picker.findViewById(R.id.job_work_place_lv4);
        // Reopened on a landmark, the picker lists the 全部 row and that landmark.
        waitFor(() -> landmarks.getCount() == 2, 5000);
        assertEquals("全部|泉城广场|", laidOut(landmarks));
        // The back button leaves the landmark list and returns to the place lists and the search
        // box.
        click(picker, R.id.job_work_place_back_iv);
        View lists = picker.findViewById(R.id.job_work_place_lv1);
        EditText search = picker.findViewById(R.id.job_work_place_search_et);
        assertTrue(lists.isShown() && search.isShown() && !landmarks.isShown());
        search.setText("历城");
        ListView found = picker.findViewById(R.id.job_work_place_lv5);
        // Typing a name swaps the lists for the name-search results.
        waitFor(found::isShown, 5000);
        assertEquals("历城区|", laidOut(found));
        assertTrue(search.isShown() && !lists.isShown());
    }

    @Test
    public void partTimePlacePicker_reopenedOnADistrict_itsAllRowKeepsIt() throws Exception {
        loginPersonal();
        // as PaPartTimeJobActivity reopens it once 海淀区 is the work place; its 全部 keeps 海淀区
        JobPartTimeWorkPlaceActivity picker = open(JobPartTimeWorkPlaceActivity.class, intent(JobPartTimeWorkPlaceActivity.class)
                .putExtra("dcRegionId", "1008").putExtra("workPlaceStr", "海淀区").putExtra("mapPlaceId", "1008"));
        // Tapping 全部 on the district's list sets the result with no further step.
        clickRow(picker.findViewById(R.id.job_work_place_lv2), "全部");
        // The result carries the district's own id and name, not a wider region.
        assertEquals("1008", shadowOf(picker).getResultIntent().getStringExtra("dcRegionId"));
        assertEquals("海淀区", shadowOf(picker).getResultIntent().getStringExtra("workPlaceStr"));
    }

    @Test
    public void voiceSearch_speechIsNotAvailable_theKeyboardTakesOver() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(5);
        View panel = a.findViewById(R.id.job_search_voice_rl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // After 600 ms speech has not started and nothing has been typed into the box.
        idleFor(600);  // asr.start: the stand-in answers "not available"
        assertEquals("", text(a, R.id.job_search_content_et));
        // About 3 seconds with nothing recognised hides the voice panel and gives the box focus.
        idleFor(3000);  // nothing recognised: back to typing
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(a.findViewById(R.id.job_search_content_et).hasFocus());

        a.findViewById(R.id.job_search_voice_iv).performClick();  // the microphone needs RECORD_AUDIO
        // Without RECORD_AUDIO the microphone only opens a dialog explaining that voice search
        // cannot run.
        assertTrue(text(dialogView()).contains("您未开通录音权限，无法进行语音搜索"));
        dialog().dismiss();
        // Granting the permission lets the next tap show the voice panel again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.findViewById(R.id.job_search_voice_iv).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel hides again after the same quiet period.
        idleFor(3100);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void salaryAndNearHomeLinks_startFromTheResumeAndTheHome() throws Exception {
        loginPersonal();
        JobSearchActivity salary = search(1);
        String text = laidOut(results(salary, 2));
        // The salary link starts from the resume's salary, labelled 8K-50K+.
        assertEquals("8K-50K+", text(salary, R.id.job_search_data_salary_tv));  // resume 5001: salary id 8
        assertTrue(text, text.contains("初中数学老师") && text.contains("会计"));
        JobSearchActivity near = search(3);  // home 泉城广场, in 济南市历下区 (320102)
        assertTrue(laidOut(results(near, 5)).contains("测试工程师"));
        // The near-home link starts at 10 km from the home and labels the area that way.
        assertEquals("10公里", text(near, R.id.job_search_data_area_tv));
    }
}
