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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.Views;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.view.SalaryProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job search (issue 5): keyword and suggestions, the filters and their pickers, paging, part-time, voice. */
public class JobSearchActivityTest extends AppTestBase {

    /** JobSearchActivity as PaJobFragment's search box (flag 4) or voice icon (flag 5) opens it. */
    static JobSearchActivity search(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobSearchActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(JobSearchActivity.class, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls, Intent started) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    static RecyclerView results(JobSearchActivity a) {
        return a.findViewById(R.id.job_search_data_rv);
    }

    /** The texts of the result rows laid out now. */
    static String shown(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return Views.text(rv);
    }

    static void searchFor(JobSearchActivity a, String keyword) {
        EditText et = a.findViewById(R.id.job_search_content_et);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordWithSuggestions_showsResults_remembersHistory_andOpensTheJob() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        ((EditText) a.findViewById(R.id.job_search_content_et)).setText("老师");
        ListView notes = a.findViewById(R.id.job_search_notes_lv);
        waitFor(() -> notes.getVisibility() == View.VISIBLE && notes.getCount() == 2, 5000);   // the typed word, then 初中数学老师
        Views.clickRow(notes, 1);
        RecyclerView rv = results(a);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 1, 5000);
        assertTrue(shown(rv).contains("初中数学老师"));
        assertTrue(SharePreferenceManager.getInstance().getJobHistory().startsWith("初中数学老师,"));
        rv.getChildAt(0).findViewById(R.id.job_recommend_content_ll).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("4011", detail.getStringExtra("JobId"));
        assertEquals(1, detail.getIntExtra("mSource", 0));

        // a company's name: the company heads the results
        searchFor(a, "星河");
        waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000);
        String text = shown(rv);
        assertTrue(text, text.contains("北京星河教育科技有限公司") && text.contains("会计"));
        a.findViewById(R.id.job_search_top_parent_ll).performClick();
        assertEquals(CpDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filters_moreConditions_jobTypePicker_andSalaryRange() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        searchFor(a, "");                                                   // the site's jobs: 初中数学老师, 会计
        waitFor(() -> results(a).getVisibility() == View.VISIBLE && results(a).getAdapter().getItemCount() == 2, 5000);
        a.findViewById(R.id.job_search_data_more_ll).performClick();         // 更多: 学历 大专
        Intent moreIntent = shadowOf(a).getNextStartedActivity();
        JobSearchMoreActivity more = open(JobSearchMoreActivity.class, moreIntent);
        assertTrue(((android.widget.GridView) more.findViewById(R.id.job_search_more_fldy_gv)).getCount() >= 3);   // the welfare of the jobs found
        android.widget.GridView degrees = more.findViewById(R.id.job_search_more_xlyq_gv);
        for (int i = 0; i < degrees.getCount(); i++) {
            if ("大专".equals(((com.zendaza.androidproject51rc.bean.Dictionary) degrees.getAdapter().getItem(i)).getValue())) {
                Views.clickRow(degrees, i);
            }
        }
        more.findViewById(R.id.common_right_ll).performClick();
        shadowOf(a).receiveResult(moreIntent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        RecyclerView found1 = results(a);
        waitFor(() -> found1.getVisibility() == View.VISIBLE && found1.getAdapter().getItemCount() == 1, 5000);   // the teacher wants 硕士
        assertTrue(shown(found1).contains("会计"));

        a.findViewById(R.id.job_search_data_jobtype_ll).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        JobTypeActivity picker = open(JobTypeActivity.class, started);
        ((EditText) picker.findViewById(R.id.job_type_search_et)).setText("会计");
        ListView found = picker.findViewById(R.id.job_type_lv5);
        int row = -1;
        for (int i = 0; i < found.getCount(); i++) {
            if ("会计".equals(((com.zendaza.androidproject51rc.bean.Dictionary) found.getAdapter().getItem(i)).getValue())) {
                row = i;
            }
        }
        Views.clickRow(found, row);
        picker.findViewById(R.id.common_right_ll).performClick();           // 确定
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView rv = results(a);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 1, 5000);
        assertEquals("会计", ((TextView) a.findViewById(R.id.job_search_data_jobtype_tv)).getText().toString());
        assertTrue(shown(rv).contains("7000-9000元/月"));

        // salary from 15K: the accountant's 7000-9000 no longer fits
        a.findViewById(R.id.job_search_data_salary_ll).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SalaryProgressView range = popup.findViewById(R.id.choice_job_salary_progressview);
        range.layout(0, 0, 1000, 100);
        float x15k = 2 * 10 * range.getResources().getDisplayMetrics().density;     // left end, then 9 of 15 steps
        x15k = x15k + (1000 - 2 * x15k) * 9 / 15;
        long t = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 50, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x15k, 50, 0));
        assertEquals("(15K-50K+)", ((TextView) popup.findViewById(R.id.job_salary_tv)).getText().toString());
        popup.findViewById(R.id.job_salary_confirm_tv).performClick();
        View empty = a.findViewById(R.id.job_search_data_null_include);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals("15K-50K+", ((TextView) a.findViewById(R.id.job_search_data_salary_tv)).getText().toString());
        assertTrue(Views.text(empty).contains("搜不到你想要的内容"));
    }

    @Test
    public void workPlacePicker_landmarkByName_searchesAroundIt() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(4);
        a.findViewById(R.id.job_search_data_area_ll).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        JobWorkPlaceActivity picker = open(JobWorkPlaceActivity.class, started);
        ((EditText) picker.findViewById(R.id.job_work_place_search_et)).setText("泉城");
        ListView found = picker.findViewById(R.id.job_work_place_lv5);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 1, 5000);
        Views.clickRow(found, 0);                                          // 泉城广场, a landmark in 历下区
        assertEquals(101, shadowOf(picker).getResultCode());
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("workPlaceFlag", 0));
        shadowOf(a).receiveResult(started, 101, shadowOf(picker).getResultIntent());
        RecyclerView rv = results(a);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 3, 5000);
        assertEquals("泉城广场", ((TextView) a.findViewById(R.id.job_search_data_area_tv)).getText().toString());
        String text = shown(rv);
        assertTrue(text, text.contains("Android开发工程师") && text.contains("软件测试工程师") && !text.contains("销售代表"));
    }

    @Test
    public void resultsComeInPagesOfTwenty() throws Exception {
        for (int i = 1; i <= 25; i++) {
            JsonObject job = store().findById("jobs", "4012").deepCopy();
            job.remove("id");
            job.addProperty("name", "Kotlin开发" + i);
            store().save("jobs", job);
        }
        loginPersonal();
        JobSearchActivity a = search(4);
        searchFor(a, "Kotlin");
        RecyclerView rv = results(a);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 20, 5000);
        shown(rv);
        rv.scrollBy(0, 100000);                                            // to the end of page 1
        waitFor(() -> a.getPageNum() == 2 && rv.getAdapter().getItemCount() >= 25, 5000);
    }

    @Test
    public void partTime_fromTheSearchSuggestion_withItsWorkPlacePicker() throws Exception {
        store().findById("jobIntentions", "1").addProperty("employType", "3");   // the seeker looks for part-time work (兼职 in the app's dictionary)
        loginPersonal();
        JobSearchActivity a = search(4);
        waitFor(() -> Views.find(a.findViewById(R.id.job_search_can_search_fl), "兼职") != null, 5000);
        Views.click(a.findViewById(R.id.job_search_can_search_fl), "兼职");
        assertTrue(a.isFinishing());
        PaPartTimeJobActivity partTime = open(PaPartTimeJobActivity.class, shadowOf(a).getNextStartedActivity());
        View empty = partTime.findViewById(R.id.part_time_data_null_include);
        waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);          // none in the site's own province
        partTime.findViewById(R.id.pa_part_time_workplace_ll).performClick();
        Intent started = shadowOf(partTime).getNextStartedActivity();
        JobPartTimeWorkPlaceActivity picker = open(JobPartTimeWorkPlaceActivity.class, started);
        ((EditText) picker.findViewById(R.id.job_work_place_search_et)).setText("历城");
        ListView found = picker.findViewById(R.id.job_work_place_lv5);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 1, 5000);
        Views.clickRow(found, 0);
        shadowOf(partTime).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView rv = partTime.findViewById(R.id.part_time_rv);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 1, 5000);
        assertEquals("历城区", ((TextView) partTime.findViewById(R.id.pa_part_time_workplace_tv)).getText().toString());
        assertTrue(shown(rv).contains("周末数据录入（兼职）"));
    }

    @Test
    public void voiceSearch_speechIsNotAvailable_theKeyboardTakesOver() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(5);                                   // the home tab's microphone
        View panel = a.findViewById(R.id.job_search_voice_rl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        idleFor(600);                                                      // asr.start: the stand-in answers "not available"
        assertEquals("", ((EditText) a.findViewById(R.id.job_search_content_et)).getText().toString());
        idleFor(3000);                                                     // nothing recognised: back to typing
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(a.findViewById(R.id.job_search_content_et).hasFocus());

        // the microphone icon asks for RECORD_AUDIO: refused, the settings hint; granted, listening again
        a.findViewById(R.id.job_search_voice_iv).performClick();
        assertTrue(Views.text(Views.dialogView()).contains("您未开通录音权限，无法进行语音搜索"));
        Views.dialog().dismiss();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.findViewById(R.id.job_search_voice_iv).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        idleFor(3100);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void salaryLink_startsFromTheResumesSalary() throws Exception {
        loginPersonal();
        JobSearchActivity a = search(1);                                   // the home tab's 高薪 link
        RecyclerView rv = results(a);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 2, 5000);
        assertEquals("8K-50K+", ((TextView) a.findViewById(R.id.job_search_data_salary_tv)).getText().toString());   // resume 5001: salary id 8
        String text = shown(rv);
        assertTrue(text, text.contains("初中数学老师") && text.contains("会计"));
    }

    @Test
    public void nearHomeLink_searchesAroundTheSeekersHome() throws Exception {
        loginPersonal();                                                    // home: 济南市历下区 (dcMapPlaceID 320102)
        JobSearchActivity a = Robolectric.buildActivity(JobSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobSearchActivity.class)
                .putExtra("searcgType", 2).putExtra("flag", 3)).setup().get();
        RecyclerView rv = results(a);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 3, 5000);
        assertEquals("10公里", ((TextView) a.findViewById(R.id.job_search_data_area_tv)).getText().toString());
        assertTrue(shown(rv).contains("软件测试工程师"));
    }
}
