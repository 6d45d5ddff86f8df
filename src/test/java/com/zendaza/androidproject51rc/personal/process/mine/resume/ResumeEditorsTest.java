/*
 * Covers the section editors of the resume overview. A test logs in, opens the overview for CV_ID,
 * taps a section's control, fills the editor and saves. It then checks both the store rows and a
 * newly opened overview. overview waits until the title contains "简历" so later taps land on a
 * loaded screen. edit pairs a tap with following the started editor, describe opens a nested
 * description editor and confirms it, and save waits for the editor to finish, so the store reads
 * that follow come after the editor closes. The last tests open the text editors directly to check
 * trimming and where speech results are inserted.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.speech.EventListener;
import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.mine.MineTestBase;
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** The resume's section editors, opened from the overview as it opens them, saving, then shown back on the overview. */
public class ResumeEditorsTest extends MineTestBase {

    private static MyResumeInfoActivity overview() {
        // A new overview is opened after each save, so assertions read what the overview loads
        // rather than a screen opened before the edit.
        MyResumeInfoActivity screen = open(MyResumeInfoActivity.class, intent(MyResumeInfoActivity.class).putExtra("flag", 2).putExtra("cvId", CV_ID));
        waitFor(() -> text(screen, R.id.resume_info_title_tv).contains("简历"), 5000);
        return screen;
    }

    /** The editor that tapping id on the overview opens. */
    private static <T extends Activity> T edit(MyResumeInfoActivity screen, int id, Class<T> editor) {
        click(screen, id);
        return follow(editor);
    }

    private static JsonObject row(String table, int index) {
        // Rows of a per-resume table, filtered by cvMainID and indexed in store order. For
        // example, index 1 in the education test is the row added after the one already stored.
        return store().where(table, r -> CV_ID.equals(Store.str(r, "cvMainID"))).get(index);
    }

    private static int rows(MyResumeInfoActivity screen, int listId) {
        // Counts adapter rows, not laid-out child views, so rows that are off screen still count.
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }

    /** A description editor (picked from editor by tapping id): the text typed, confirmed. */
    private static <T extends Activity> void describe(Activity editor, int id, Class<T> descEditor, int textId, String text) {
        click(editor, id);
        pick(editor, descEditor, d -> {
            type(d, textId, text);
            click(d, R.id.common_right_ll);
        });
    }

    private static void save(Activity editor) {
        // Editors confirm through common_right_ll. Waiting for isFinishing means the save has run
        // before the store is read.
        click(editor, R.id.common_right_ll);
        waitFor(editor::isFinishing, 5000);
    }

    @Test
    public void baseInfo() throws Exception {
        loginPersonal();
        ResumeBaseInfoActivity editor = edit(overview(), R.id.resume_info_baseinfo_edit_iv, ResumeBaseInfoActivity.class);
        type(editor, R.id.resume_base_info_name_et, "李四");
        click(editor, R.id.resume_base_info_woman_tv);
        click(editor, R.id.resume_base_info_birthday_tv);
        // Year position 10 is saved as a six-character birthDay, the year-and-month form that
        // "199605" shows in the next test. The woman option stores gender as "true".
        wheel(R.id.date_year_wv, 10, R.id.date_confirm_tv);
        save(editor);
        assertEquals("true", Store.str(user(), "gender"));
        assertEquals(6, Store.str(user(), "birthDay").length());
        assertEquals("李四", text(overview(), R.id.resume_info_baseinfo_name_tv));
    }

    @Test
    public void baseInfo_showsTheStoredBirthMonthAndSavesItUnchanged() throws Exception {
        loginPersonal();
        ResumeBaseInfoActivity editor = edit(overview(), R.id.resume_info_baseinfo_edit_iv, ResumeBaseInfoActivity.class);
        // The stored "199605" is shown as "1996年05月" and, with nothing changed, saved back as the
        // same six digits.
        assertEquals("1996年05月", text(editor, R.id.resume_base_info_birthday_tv));
        save(editor);
        assertEquals("199605", Store.str(user(), "birthDay"));
    }

    @Test
    public void accountPlaceAnywhereInTheDictionary_isShownBack() throws Exception {
        loginPersonal();
        ResumeBaseInfoActivity editor = edit(overview(), R.id.resume_info_baseinfo_edit_iv, ResumeBaseInfoActivity.class);
        click(editor, R.id.resume_base_info_account_place_tv);
        // The short idle lets the area popup appear before its province wheel is looked up.
        idleFor(200);
        ((com.wx.wheelview.widget.WheelView) popup().getContentView().findViewById(R.id.area_province_wv)).setSelection(0);  // 北京市
        wheel(R.id.area_city_wv, 0, R.id.area_confirm_tv);  // 东城区
        save(editor);
        // Province position 0 and city position 0 are stored as accountPlace "1001" and shown back
        // joined as "北京市东城区".
        assertEquals("1001", Store.str(user(), "accountPlace"));
        assertEquals("北京市东城区", text(overview(), R.id.resume_info_baseinfo_accountplace_tv));
    }

    @Test
    public void careerObjective() throws Exception {
        loginPersonal();
        ResumeCareerObjectiveActivity editor = edit(overview(), R.id.resume_info_qzyx_update_iv, ResumeCareerObjectiveActivity.class);
        click(editor, R.id.resume_career_objective_work_type_tv);
        clickRow((ListView) popup().getContentView().findViewById(R.id.popup_take_work_status_lv), 0);
        // The label produced by row 0 is captured, so the overview is compared against whatever
        // text that row carries rather than a fixed string.
        String workType = text(editor, R.id.resume_career_objective_work_type_tv);
        click(editor, R.id.resume_career_objective_salarytv);
        // Salary position 3 is stored as salaryId "4" and shown on the overview as "5000元以上".
        wheel(R.id.area_province_wv, 3, R.id.area_confirm_tv);
        save(editor);
        assertEquals("4", Store.str(cv(), "salaryId"));
        MyResumeInfoActivity back = overview();
        assertEquals(workType, text(back, R.id.resume_info_career_xingzhi_tv));
        assertEquals("5000元以上", text(back, R.id.resume_info_career_salary_tv));
    }

    @Test
    public void resumeName() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_title_tv);
        // The name editor is run through pick, so the same overview instance is expected to show
        // the new title without being reopened.
        pick(screen, UpdateCvNameActivity.class, editor -> {
            type(editor, R.id.update_cv_name_et, "Android简历");
            click(editor, R.id.common_right_ll);
            waitFor(editor::isFinishing, 5000);
        });
        assertEquals("Android简历", text(screen, R.id.resume_info_title_tv));
        assertEquals("Android简历", Store.str(cv(), "name"));
    }

    @Test
    public void education() throws Exception {
        loginPersonal();
        UpdateEducationActivity editor = edit(overview(), R.id.resume_info_add_education_ll, UpdateEducationActivity.class);
        click(editor, R.id.education_update_name_tv);
        pick(editor, GraduatedSchoolActivity.class, school -> {
            type(school, R.id.graduated_school_et, "山东");
            ListView list = school.findViewById(R.id.graduated_school_lv);
            // "山东" must list three schools, and row 1 is the one stored as graduateCollage
            // "山东师范大学".
            waitFor(() -> list.getAdapter().getCount() == 3, 5000);
            clickRow(list, 1);
        });
        click(editor, R.id.education_update_time_tv);
        wheel(R.id.date_year_wv, -1, R.id.date_confirm_tv);
        click(editor, R.id.education_update_xueli_tv);
        wheel(R.id.area_province_wv, -1, R.id.area_confirm_tv);
        click(editor, R.id.education_update_xueli_type_tv);
        wheel(R.id.area_province_wv, -1, R.id.area_confirm_tv);
        click(editor, R.id.education_update_xueli_majoy_name_tv);
        pick(editor, ProfessionalNameActivity.class, major -> {
            type(major, R.id.professional_name_et, "金融");
            ListView list = major.findViewById(R.id.professional_name_lv);
            waitFor(() -> list.getAdapter().getCount() > 0, 5000);
            clickRow(list, 0);
        });
        describe(editor, R.id.education_update_experience_tv, StudyExpActivity.class, R.id.stydy_exp_et, "担任班长");
        save(editor);
        // The new education is the resume's second row, after the one already stored, so the
        // overview then lists two.
        assertEquals("山东师范大学", Store.str(row("cvEducations", 1), "graduateCollage"));
        assertEquals("担任班长", Store.str(row("cvEducations", 1), "details"));
        assertEquals(2, rows(overview(), R.id.resume_info_edu_bg_mlv));
    }

    @Test
    public void schoolNameWithABracketIsListed() throws Exception {
        JsonObject school = new JsonObject();
        // A school whose name contains an ASCII bracket is added before login. Typing the name up
        // to and including "(" must still return exactly that school.
        school.addProperty("name", "山东大学(威海)");
        store().save("schools", school);
        loginPersonal();
        GraduatedSchoolActivity picker = open(GraduatedSchoolActivity.class, intent(GraduatedSchoolActivity.class).putExtra("graduateColleage", ""));
        type(picker, R.id.graduated_school_et, "山东大学(");  // the name typed as far as its bracket
        ListView list = picker.findViewById(R.id.graduated_school_lv);
        waitFor(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals("山东大学(威海)", text(list.getAdapter().getView(0, null, list), R.id.layout_search_privacy_cp_tv));
    }

    @Test
    public void workExperienceAndBlockingThatEmployer() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        ListView list = screen.findViewById(R.id.resume_info_work_experience_mlv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.work_experience_edit_iv).performClick();
        UpdateWorkExpActivity editor = follow(UpdateWorkExpActivity.class);
        // Tapping can_view blocks the employer of the first work entry. After saving, the user's
        // hideConditions reads "<济南某软件公司>".
        click(editor, R.id.work_experience_can_view_iv);
        // The description is 22 characters, which passes the 20-character minimum checked in
        // editorsRequireTheirFields.
        String desc = "负责公司App的开发与维护，带领小组完成重构";
        describe(editor, R.id.work_experience_des_tv, WorkDescriptionActivity.class, R.id.work_description_et, desc);
        save(editor);
        waitFor(() -> Store.str(user(), "hideConditions").equals("<济南某软件公司>"), 5000);
        ListView back = overview().findViewById(R.id.resume_info_work_experience_mlv);
        assertEquals(desc, text(back.getAdapter().getView(0, null, back), R.id.work_experience_des_tv));
    }

    @Test
    public void language() throws Exception {
        loginPersonal();
        UpdateLanguageAbilityActivity editor = edit(overview(), R.id.resume_info_add_lanuage_ability_ll, UpdateLanguageAbilityActivity.class);
        click(editor, R.id.language_abi_update_name_tv);
        // Language position 0 with the second mastery option is stored as mastery "3", and the
        // overview then lists one language.
        wheel(R.id.area_province_wv, 0, R.id.area_confirm_tv);
        click(editor, R.id.language_abi_update_chengdu_tv2);
        type(editor, R.id.language_abi_update_score_et, "CET-6 520");
        save(editor);
        assertEquals("3", Store.str(row("cvLanguages", 0), "mastery"));
        MyResumeInfoActivity back = overview();
        assertEquals(1, rows(back, R.id.resume_info_lanuage_mlv));
        assertEquals("80分", text(back, R.id.resume_info_score_tv));
    }

    @Test
    public void project() throws Exception {
        loginPersonal();
        UpdateProjectExpActivity editor = edit(overview(), R.id.resume_info_add_project_exp_ll, UpdateProjectExpActivity.class);
        type(editor, R.id.project_exp_name_et, "招聘App重构");
        click(editor, R.id.project_exp_start_time_tv);
        // Start year position 5 and end year position 4 are the dates this save is made with. Only
        // the description and the row count are checked afterwards.
        wheel(R.id.date_year_wv, 5, R.id.date_confirm_tv);
        click(editor, R.id.project_exp_end_time_tv);
        wheel(R.id.date_year_wv, 4, R.id.date_confirm_tv);
        describe(editor, R.id.project_exp_des_tv, ProjectDesActivity.class, R.id.project_des_et, "迁移到Kotlin");
        save(editor);
        assertEquals("迁移到Kotlin", Store.str(row("cvProjects", 0), "description"));
        assertEquals(1, rows(overview(), R.id.resume_info_project_exp_mlv));
    }

    @Test
    public void training() throws Exception {
        loginPersonal();
        UpdateTrainingExperienceActivity editor = edit(overview(), R.id.resume_info_add_training_exp_ll, UpdateTrainingExperienceActivity.class);
        click(editor, R.id.training_exp_update_time_tv);
        wheel(R.id.date_year_wv, 3, R.id.date_confirm_tv);
        click(editor, R.id.training_exp_update_time_length_tv);
        // Training length comes from position 2 of the area wheel, which these editors reuse for
        // plain option lists.
        wheel(R.id.area_province_wv, 2, R.id.area_confirm_tv);
        type(editor, R.id.training_exp_update_company_et, "济南软件学院");
        type(editor, R.id.training_exp_update_course_et, "Android高级开发");
        describe(editor, R.id.training_exp_update_des_tv, TrainingDescriptionActivity.class, R.id.training_desc_et, "性能优化");
        save(editor);
        assertEquals("性能优化", Store.str(row("cvTrainings", 0), "details"));
        assertEquals(1, rows(overview(), R.id.resume_info_training_exp_mlv));
    }

    @Test
    public void certificate() throws Exception {
        loginPersonal();
        UpdateCertificateActivity editor = edit(overview(), R.id.resume_info_add_certificate_ll, UpdateCertificateActivity.class);
        click(editor, R.id.certificate_time_tv);
        // The certificate time is picked with the area wheel, not the date wheel, at position 2.
        wheel(R.id.area_province_wv, 2, R.id.area_confirm_tv);
        type(editor, R.id.certificate_name_et, "软件设计师");
        describe(editor, R.id.certificate_des_tv, CertificationDesActivity.class, R.id.certification_des_et, "中级");
        save(editor);
        assertEquals("中级", Store.str(row("cvAppendixes", 0), "description"));
        assertEquals(1, rows(overview(), R.id.resume_info_certificate_mlv));
    }

    @Test
    public void workAbilityAndSkillTags() throws Exception {
        loginPersonal();
        UpdateWorkAbilityActivity editor = edit(overview(), R.id.resume_info_skill_tag_edit_iv, UpdateWorkAbilityActivity.class);
        GridView tags = editor.findViewById(R.id.update_work_ability_num_gv);
        // The grid must have more than one cell. Cell 0 selects a tag, and the last cell opens the
        // create screen, where "团队协作" is added. cvTags then joins the tags with "@" as
        // "Java@团队协作", and the overview shows two tag views.
        waitFor(() -> tags.getAdapter().getCount() > 1, 5000);
        clickRow(tags, 0);
        clickRow(tags, tags.getAdapter().getCount() - 1);
        pick(editor, SkillTagsCreateActivity.class, create -> {
            type(create, R.id.skill_tags_create_name_et, "团队协作");
            click(create, R.id.common_right_tv);
        });
        describe(editor, R.id.update_work_ability_desc_tv, SkillTagsDescActivity.class, R.id.skill_tags_desc_desc_et, "熟悉Jetpack");
        save(editor);
        assertEquals("Java@团队协作", Store.str(cv(), "cvTags"));
        assertEquals("熟悉Jetpack", Store.str(cv(), "speciality"));
        assertEquals(2, ((ViewGroup) overview().findViewById(R.id.resume_info_skill_tag_fl)).getChildCount());
    }

    @Test
    public void editorsRequireTheirFields() throws Exception {
        // Removing employType makes the career editor's save fail on work type. Each editor is
        // opened from the same overview and refused with its own toast, and the resume name stays
        // "我的简历" throughout.
        cv().remove("employType");
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(edit(screen, R.id.resume_info_qzyx_update_iv, ResumeCareerObjectiveActivity.class), R.id.common_right_ll);
        assertEquals("请选择工作性质", toast());
        click(edit(screen, R.id.resume_info_add_education_ll, UpdateEducationActivity.class), R.id.common_right_ll);
        assertEquals("请填写毕业学校", toast());
        click(edit(screen, R.id.resume_info_skill_tag_edit_iv, UpdateWorkAbilityActivity.class), R.id.common_right_ll);
        assertEquals("请选择技能标签", toast());
        UpdateCvNameActivity name = edit(screen, R.id.resume_info_title_tv, UpdateCvNameActivity.class);
        type(name, R.id.update_cv_name_et, "");
        click(name, R.id.common_right_ll);
        assertEquals("请输入简历名称", toast());
        ListView list = screen.findViewById(R.id.resume_info_work_experience_mlv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.work_experience_edit_iv).performClick();
        UpdateWorkExpActivity work = follow(UpdateWorkExpActivity.class);
        click(work, R.id.work_experience_des_tv);
        WorkDescriptionActivity desc = follow(WorkDescriptionActivity.class);
        // "太短的描述" is 5 characters, under the 20 the work description needs.
        type(desc, R.id.work_description_et, "太短的描述");
        click(desc, R.id.common_right_ll);
        assertEquals("工作描述最少为20字", toast());
        assertEquals("我的简历", Store.str(cv(), "name"));
    }

    @Test
    public void certificateDescriptionTakesSpeechAfterATrailingSpace() throws Exception {
        // the certificate editor passes the stored description; the cursor starts after its trailing space
        CertificationDesActivity desc = open(CertificationDesActivity.class, intent(CertificationDesActivity.class).putExtra("desc", "中级 "));
        // The speech listener is read by reflection and given one final result. "证书" goes in at
        // the cursor after "中级 ", giving "中级 证书".
        EventListener recognizer = ReflectionHelpers.getField(desc, "yourListener");
        recognizer.onEvent("asr.partial", "{\"results_recognition\":[\"证书\"],\"result_type\":\"final_result\"}", null, 0, 0);
        assertEquals("中级 证书", text(desc, R.id.certification_des_et));
    }

    @Test
    public void workDescriptionCutsAPasteEndingInBlankLines() throws Exception {
        WorkDescriptionActivity desc = open(WorkDescriptionActivity.class, intent(WorkDescriptionActivity.class).putExtra("desc", ""));
        // The body is 999 × 2 + 1 = 1999 characters. The three trailing newlines are cut, which
        // leaves the body and a counter of "1999/2000".
        String body = "负责".repeat(999) + "。";
        type(desc, R.id.work_description_et, body + "\n\n\n");
        assertEquals(body, text(desc, R.id.work_description_et));
        assertEquals("1999/2000", text(desc, R.id.work_description_num_tv));
    }

    @Test
    public void skillDescriptionKeepsTheTextAfterTheCursorBehindAnIndent() throws Exception {
        SkillTagsDescActivity desc = open(SkillTagsDescActivity.class, intent(SkillTagsDescActivity.class).putExtra("desc", "  熟悉Java开发"));
        ((EditText) desc.findViewById(R.id.skill_tags_desc_desc_et)).setSelection(4);
        EventListener recognizer = ReflectionHelpers.getField(desc, "yourListener");
        recognizer.onEvent("asr.partial", "{\"results_recognition\":[\"并\"],\"result_type\":\"final_result\"}", null, 0, 0);
        assertEquals("  熟悉并Java开发", text(desc, R.id.skill_tags_desc_desc_et));
    }

    @Test
    public void resumeNameWithTrailingSpacesPastTheLimit() throws Exception {
        UpdateCvNameActivity name = open(UpdateCvNameActivity.class, intent(UpdateCvNameActivity.class).putExtra("mCvName", "").putExtra("cvID", CV_ID));
        // "Android开发工程师简历" is 7 + 7 = 14 characters. The two trailing spaces are dropped and those
        // 14 are kept.
        type(name, R.id.update_cv_name_et, "Android开发工程师简历  ");
        assertEquals("Android开发工程师简历", text(name, R.id.update_cv_name_et));
    }
}
