/*
 * Exercises the quick resume screen for a job seeker whose resume has been deleted and whose phone
 * is unverified. It checks the resume the screen writes to the store, its field checks, its major
 * search and its voice entry. Every test starts from openQuickResume, so all four share that empty
 * starting state. myResumes reads the account's rows back from the store's cvs table. Pickers open
 * other activities, and each picked value comes back to the quick resume screen before the next
 * field is chosen.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.job.JobTypeActivity;
import com.zendaza.androidproject51rc.personal.process.mine.MineTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.Store;

/** The quick ("one-minute") resume and its voice entry, opened as the mine tab's empty resume card opens it. */
public class OneMinuteCVActivityTest extends MineTestBase {

    /** A job seeker without a resume and without a verified phone. */
    private static OneMinuteCVActivity openQuickResume() throws Exception {
        // The resume row is deleted and mobileVerifyDate is cleared before loginPersonal runs, so
        // the session starts without a resume and with an unverified phone.
        store().delete("cvs", CV_ID);
        user().addProperty("mobileVerifyDate", "");
        loginPersonal();
        return open(OneMinuteCVActivity.class, intent(OneMinuteCVActivity.class).putExtra("flag", 1).putExtra("tag", false));
    }

    private static List<JsonObject> myResumes() {
        // Matches cvs rows on paMainId, the account key these rows use.
        return store().where("cvs", c -> PERSONAL_ID.equals(Store.str(c, "paMainId")));
    }

    /** Taps the row of a picker list: row index, or the row whose Dictionary shows value. */
    private static void pickRow(Activity screen, int listId, Object row) {
        ListView list = screen.findViewById(listId);
        // Waiting for a non-empty adapter keeps the tap from landing before the picker's list has
        // loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        // An Integer picks by position. Any other value is cast to String, so passing another type
        // throws ClassCastException.
        if (row instanceof Integer) {
            clickRow(list, (int) row);
        } else {
            clickRow(list, (String) row);
        }
    }

    @Test
    public void quickResumeWithPickersAndPhoneVerification() throws Exception {
        OneMinuteCVActivity screen = openQuickResume();
        assertEquals("张三", text(screen, R.id.one_minute_cv_name_et));
        click(screen, R.id.one_minute_cv_birthday_ll);
        wheel(R.id.date_year_wv, 8, R.id.date_confirm_tv);
        click(screen, R.id.one_minute_cv_xueli_parent);
        wheel(R.id.area_province_wv, -1, R.id.area_confirm_tv);
        click(screen, R.id.one_minute_cv_school_ll);
        // Searching "济南" must list exactly one school before row 0 is tapped.
        pick(screen, GraduatedSchoolActivity.class, school -> {
            type(school, R.id.graduated_school_et, "济南");
            ListView list = school.findViewById(R.id.graduated_school_lv);
            waitFor(() -> list.getAdapter().getCount() == 1, 5000);
            clickRow(list, 0);
        });
        click(screen, R.id.one_minute_cv_major_ll);
        pick(screen, ProfessionalNameActivity.class, major -> {
            type(major, R.id.professional_name_et, "软件");
            ListView list = major.findViewById(R.id.professional_name_lv);
            waitFor(() -> list.getAdapter().getCount() > 0, 5000);
            clickRow(list, 0);
        });
        click(screen, R.id.one_minute_cv_work_place_ll);
        pick(screen, HopeWorkPlaceActivity.class, place -> {
            // The place picker goes province, then city, then the city-wide area row, and
            // common_right_ll confirms the choice. This choice is stored as jobPlaceId "3201".
            pickRow(place, R.id.hope_work_place_first_province_lv, "山东省");
            pickRow(place, R.id.hope_work_place_first_city_lv, "济南市");
            pickRow(place, R.id.hope_work_place_second_area_lv, "济南市全部");
            click(place, R.id.common_right_ll);
        });
        click(screen, R.id.one_minute_cv_salary_ll);
        // Salary wheel position 4 is stored as salaryId "5". The career editor test shows the same
        // offset: position 3 is stored as "4".
        wheel(R.id.area_province_wv, 4, R.id.area_confirm_tv);
        click(screen, R.id.one_minute_cv_job_type_ll);
        pick(screen, JobTypeActivity.class, jobType -> {
            // Job type is picked through three lists, lv1 and lv2 at row 0 and lv4 at row 1,
            // before confirming.
            pickRow(jobType, R.id.job_type_lv1, 0);
            pickRow(jobType, R.id.job_type_lv2, 0);
            pickRow(jobType, R.id.job_type_lv4, 1);
            click(jobType, R.id.common_right_ll);
        });
        // phone verification: a new number, the slider, the SMS code from the server
        type(screen, R.id.one_minute_cv_phone_et, "13800000007");
        // The code button opens a slider dialog. After "点击完成验证" the store records an SMS code for
        // the number, and the test types that code back so creation sees a verified phone.
        click(screen, R.id.one_minute_cv_phone_code_tv);
        tapText(dialog(), "点击完成验证");
        waitFor(() -> store().smsCode("13800000007") != null, 5000);
        type(screen, R.id.one_minute_cv_phone_code_et, store().smsCode("13800000007"));
        click(screen, R.id.one_minute_cv_create_btn);

        // On success the screen starts PaMainActivity with the new resume's id as cvMainId. The
        // store then holds that resume marked valid, the new mobile on the user, and a filled-in
        // mobileVerifyDate.
        toast("简历生成成功");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaMainActivity.class.getName(), next.getComponent().getClassName());
        JsonObject cv = myResumes().get(0);
        assertEquals(next.getStringExtra("cvMainId"), Store.str(cv, "id"));
        assertEquals("5", Store.str(cv, "salaryId"));
        assertEquals("3201", Store.str(cv, "jobPlaceId"));
        assertEquals("true", Store.str(cv, "valid"));
        assertEquals("13800000007", Store.str(user(), "mobile"));
        assertFalse(Store.str(user(), "mobileVerifyDate").isEmpty());
    }

    @Test
    public void majorSearchAsksForAMajorAndOffersTheCurrentMajorsOnly() throws Exception {
        OneMinuteCVActivity screen = openQuickResume();
        click(screen, R.id.one_minute_cv_major_ll);
        pick(screen, ProfessionalNameActivity.class, major -> {
            // Confirming an empty search is refused with "请填写专业名称". "计算机" must then list exactly
            // one major, which is shown back on the quick resume screen.
            click(major, R.id.common_right_tv);
            toast("请填写专业名称");
            type(major, R.id.professional_name_et, "计算机");
            ListView list = major.findViewById(R.id.professional_name_lv);
            waitFor(() -> list.getAdapter().getCount() > 0, 5000);
            assertEquals(1, list.getAdapter().getCount());
            clickRow(list, 0);
        });
        assertEquals("计算机科学与技术", text(screen, R.id.one_minute_cv_major_tv));
    }

    @Test
    public void voiceResumeFallsBackWhenSpeechIsNotAvailable() throws Exception {
        // RECORD_AUDIO is granted before the screen opens, so the voice entry runs with the
        // microphone permission already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        OneMinuteCVActivity screen = openQuickResume();
        click(screen, R.id.one_minute_voice_iv);
        OneMinuteVoiceActivity voice = follow(OneMinuteVoiceActivity.class);
        assertEquals("您的最高学历是？", text(voice, R.id.one_minute_voice_title_tv));
        // the system finishes loading the voice prompts; the first one plays, recognition starts and
        // the stand-in reports it is not available: after six silent seconds the screen says it did
        // not hear and offers to start again
        SoundPool sounds = ReflectionHelpers.getField(voice, "mSound");
        for (int raw : new int[]{R.raw.voicemobile, R.raw.voicebirth, R.raw.voiceage, R.raw.voicedegree, R.raw.voiceschool,
                R.raw.voicemajorname, R.raw.voicejobplace, R.raw.voicejobtype, R.raw.voicesalary, R.raw.voicename}) {
            shadowOf(sounds).notifyResourceLoaded(raw, true);
        }
        // Idling 9000 ms covers the six silent seconds with room to spare. After that the answer
        // field reads "没有听清楚" and the start button is visible.
        idleFor(9000);
        assertEquals("没有听清楚", text(voice, R.id.one_minute_voice_answer_et));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.one_minute_voice_start_btn).getVisibility());
        // Leaving asks for confirmation, and "确定" finishes the voice screen.
        click(voice, R.id.one_minute_voice_back_iv);
        tapText(dialog(), "确定");
        assertTrue(voice.isFinishing());
    }

    @Test
    public void quickResumeRequiresItsFields() throws Exception {
        OneMinuteCVActivity screen = openQuickResume();
        // Each create tap reports one problem. A Latin name fails the Chinese-name rule. With a
        // valid name and a typed code, the missing degree is reported; once a degree is picked,
        // the missing school is reported. No resume is written.
        type(screen, R.id.one_minute_cv_name_et, "Tom");
        click(screen, R.id.one_minute_cv_create_btn);
        assertEquals("姓名格式应为中文格式", toast());
        type(screen, R.id.one_minute_cv_name_et, "张三");
        type(screen, R.id.one_minute_cv_phone_code_et, "123456");
        click(screen, R.id.one_minute_cv_create_btn);
        assertEquals("请选择最高学历", toast());
        click(screen, R.id.one_minute_cv_xueli_parent);
        wheel(R.id.area_province_wv, -1, R.id.area_confirm_tv);
        click(screen, R.id.one_minute_cv_create_btn);
        assertEquals("请输入毕业学校", toast());
        assertTrue(myResumes().isEmpty());
    }
}
