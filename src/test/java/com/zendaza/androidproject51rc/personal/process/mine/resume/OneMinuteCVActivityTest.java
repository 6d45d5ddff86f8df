package com.zendaza.androidproject51rc.personal.process.mine.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.job.JobTypeActivity;
import com.zendaza.androidproject51rc.personal.process.mine.MineTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

/** The quick ("one-minute") resume and its voice entry, opened as the mine tab's empty resume card opens it. */
public class OneMinuteCVActivityTest extends MineTestBase {

    /** A job seeker without a resume and without a verified phone. */
    private static OneMinuteCVActivity openQuickResume() throws Exception {
        store().delete("cvs", CV_ID);
        user().addProperty("mobileVerifyDate", "");
        loginPersonal();
        return open(OneMinuteCVActivity.class, intent(OneMinuteCVActivity.class).putExtra("flag", 1).putExtra("tag", false));
    }

    private static void pickList(android.app.Activity screen, int listId, int row) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 5000);
        clickRow(list, row);
    }

    /** Taps the row of the region list that shows value. */
    private static void pickValue(android.app.Activity screen, int listId, String value) {
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (value.equals(((com.zendaza.androidproject51rc.bean.Dictionary) list.getAdapter().getItem(i)).getValue())) {
                clickRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + value);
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
        pick(screen, GraduatedSchoolActivity.class, school -> {
            type(school, R.id.graduated_school_et, "济南");
            pickList(school, R.id.graduated_school_lv, 0);
        });
        click(screen, R.id.one_minute_cv_major_ll);
        pick(screen, ProfessionalNameActivity.class, major -> {
            type(major, R.id.professional_name_et, "软件");
            pickList(major, R.id.professional_name_lv, 0);
        });
        click(screen, R.id.one_minute_cv_work_place_ll);
        pick(screen, HopeWorkPlaceActivity.class, place -> {
            pickValue(place, R.id.hope_work_place_first_province_lv, "山东省");
            pickValue(place, R.id.hope_work_place_first_city_lv, "济南市");
            pickValue(place, R.id.hope_work_place_second_area_lv, "济南市全部");
            click(place, R.id.common_right_ll);
        });
        click(screen, R.id.one_minute_cv_salary_ll);
        wheel(R.id.area_province_wv, 4, R.id.area_confirm_tv);
        click(screen, R.id.one_minute_cv_job_type_ll);
        pick(screen, JobTypeActivity.class, jobType -> {
            pickList(jobType, R.id.job_type_lv1, 0);
            pickList(jobType, R.id.job_type_lv2, 0);
            pickList(jobType, R.id.job_type_lv4, 1);
            click(jobType, R.id.common_right_ll);
        });
        // phone verification: a new number, the slider, the SMS code from the server
        type(screen, R.id.one_minute_cv_phone_et, "13800000007");
        click(screen, R.id.one_minute_cv_phone_code_tv);
        clickText(dialog(), "点击完成验证");
        waitFor(() -> store().smsCode("13800000007") != null, 5000);
        type(screen, R.id.one_minute_cv_phone_code_et, store().smsCode("13800000007"));
        click(screen, R.id.one_minute_cv_create_btn);

        waitToast("简历生成成功");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", 0));
        List<JsonObject> cvs = store().where("cvs", c -> PERSONAL_ID.equals(Store.str(c, "paMainId")));
        assertEquals(1, cvs.size());
        JsonObject cv = cvs.get(0);
        assertEquals(next.getStringExtra("cvMainId"), Store.str(cv, "id"));
        assertEquals("5", Store.str(cv, "salaryId"));
        assertFalse(Store.str(cv, "jobTypeId").isEmpty());
        assertEquals("济南市", text(screen, R.id.one_minute_cv_work_place_tv));
        assertEquals("3201", Store.str(cv, "jobPlaceId"));
        assertEquals("济南市", Store.str(cv, "jobPlace"));
        assertEquals(text(screen, R.id.one_minute_cv_job_type_tv), Store.str(cv, "jobType"));
        assertEquals("true", Store.str(cv, "valid"));
        assertEquals("13800000007", Store.str(user(), "mobile"));
        assertFalse(Store.str(user(), "mobileVerifyDate").isEmpty());
        assertTrue(Store.str(store().where("cvEducations", e -> Store.str(cv, "id").equals(Store.str(e, "cvMainID"))).get(0), "graduateCollage").startsWith("济南"));
    }

    @Test
    public void voiceResumeFallsBackWhenSpeechIsNotAvailable() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        OneMinuteCVActivity screen = openQuickResume();
        click(screen, R.id.one_minute_cv_sex_man_rl);
        click(screen, R.id.one_minute_voice_iv);
        OneMinuteVoiceActivity voice = follow(screen, OneMinuteVoiceActivity.class);
        assertEquals("您的最高学历是？", text(voice, R.id.one_minute_voice_title_tv));
        // the system finishes loading the voice prompts; the first one plays, recognition starts
        // and the stand-in reports it is not available:
        android.media.SoundPool sounds = org.robolectric.util.ReflectionHelpers.getField(voice, "mSound");
        for (int raw : new int[]{R.raw.voicemobile, R.raw.voicebirth, R.raw.voiceage, R.raw.voicedegree, R.raw.voiceschool,
                R.raw.voicemajorname, R.raw.voicejobplace, R.raw.voicejobtype, R.raw.voicesalary, R.raw.voicename}) {
            shadowOf(sounds).notifyResourceLoaded(raw, true);
        }
        // after six silent seconds the screen says it did not hear and offers to start again
        idleFor(9000);
        assertEquals("没有听清楚", text(voice, R.id.one_minute_voice_answer_et));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.one_minute_voice_start_btn).getVisibility());
        click(voice, R.id.one_minute_voice_back_iv);
        clickText(dialog(), "确定");
        assertTrue(voice.isFinishing());
    }

    @Test
    public void quickResumeRequiresItsFields() throws Exception {
        OneMinuteCVActivity screen = openQuickResume();
        type(screen, R.id.one_minute_cv_name_et, "Tom");
        click(screen, R.id.one_minute_cv_create_btn);
        assertEquals("姓名格式应为中文格式", toast());
        type(screen, R.id.one_minute_cv_name_et, "张三");
        click(screen, R.id.one_minute_cv_create_btn);
        assertEquals("请输入验证码", toast());
        type(screen, R.id.one_minute_cv_phone_code_et, "123456");
        click(screen, R.id.one_minute_cv_create_btn);
        assertEquals("请选择最高学历", toast());
        click(screen, R.id.one_minute_cv_xueli_parent);
        wheel(R.id.area_province_wv, -1, R.id.area_confirm_tv);
        click(screen, R.id.one_minute_cv_create_btn);
        assertEquals("请输入毕业学校", toast());
        assertTrue(store().where("cvs", c -> PERSONAL_ID.equals(Store.str(c, "paMainId"))).isEmpty());
    }
}
