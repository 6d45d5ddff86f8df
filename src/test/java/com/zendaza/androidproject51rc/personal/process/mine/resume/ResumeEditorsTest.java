package com.zendaza.androidproject51rc.personal.process.mine.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.mine.MineTestBase;
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

/** The resume's section editors, each opened from the overview as it opens them, saving, then shown back on the overview. */
public class ResumeEditorsTest extends MineTestBase {

    private static MyResumeInfoActivity overview() {
        MyResumeInfoActivity screen = open(MyResumeInfoActivity.class,
                intent(MyResumeInfoActivity.class).putExtra("flag", 2).putExtra("cvId", CV_ID));
        waitFor(() -> "我的简历".equals(text(screen, R.id.resume_info_title_tv)) || "Android简历".equals(text(screen, R.id.resume_info_title_tv)), 5000);
        return screen;
    }

    private static List<JsonObject> rows(String table) {
        return store().where(table, r -> CV_ID.equals(Store.str(r, "cvMainID")));
    }

    private static void save(android.app.Activity editor) {
        click(editor, R.id.common_right_ll);
        waitFor(editor::isFinishing, 5000);
    }

    @Test
    public void baseInfo() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_baseinfo_edit_iv);
        ResumeBaseInfoActivity editor = follow(screen, ResumeBaseInfoActivity.class);
        type(editor, R.id.resume_base_info_name_et, "李四");
        click(editor, R.id.resume_base_info_woman_tv);
        click(editor, R.id.resume_base_info_birthday_tv);
        wheel(R.id.date_year_wv, 10, R.id.date_confirm_tv);
        save(editor);
        assertEquals("保存成功", toast());
        assertEquals("李四", Store.str(user(), "name"));
        assertEquals("true", Store.str(user(), "gender"));
        assertEquals(6, Store.str(user(), "birthDay").length());
        assertEquals("李四", text(overview(), R.id.resume_info_baseinfo_name_tv));
    }

    @Test
    public void careerObjective() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_qzyx_update_iv);
        ResumeCareerObjectiveActivity editor = follow(screen, ResumeCareerObjectiveActivity.class);
        click(editor, R.id.resume_career_objective_work_type_tv);
        clickRow((ListView) popup().findViewById(R.id.popup_take_work_status_lv), 0);
        String workType = text(editor, R.id.resume_career_objective_work_type_tv);
        click(editor, R.id.resume_career_objective_salarytv);
        wheel(R.id.area_province_wv, 3, R.id.area_confirm_tv);
        save(editor);
        assertEquals("4", Store.str(cv(), "salaryId"));
        assertEquals("1", Store.str(cv(), "employType"));
        MyResumeInfoActivity back = overview();
        assertEquals(workType, text(back, R.id.resume_info_career_xingzhi_tv));
        assertEquals("5000元以上", text(back, R.id.resume_info_career_salary_tv));
    }

    @Test
    public void resumeName() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_title_tv);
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
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_add_education_ll);
        UpdateEducationActivity editor = follow(screen, UpdateEducationActivity.class);
        click(editor, R.id.education_update_name_tv);
        pick(editor, GraduatedSchoolActivity.class, school -> {
            type(school, R.id.graduated_school_et, "山东");
            ListView list = school.findViewById(R.id.graduated_school_lv);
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
        click(editor, R.id.education_update_experience_tv);
        pick(editor, StudyExpActivity.class, desc -> {
            type(desc, R.id.stydy_exp_et, "担任班长，获得奖学金。");
            click(desc, R.id.common_right_ll);
        });
        save(editor);
        JsonObject row = rows("cvEducations").get(1);
        assertEquals("山东师范大学", Store.str(row, "graduateCollage"));
        assertEquals("金融学", Store.str(row, "majorName"));
        assertEquals("担任班长，获得奖学金。", Store.str(row, "details"));
        assertEquals(2, ((ListView) overview().findViewById(R.id.resume_info_edu_bg_mlv)).getAdapter().getCount());
    }

    @Test
    public void workExperienceAndBlockingThatEmployer() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        ListView list = screen.findViewById(R.id.resume_info_work_experience_mlv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.work_experience_edit_iv).performClick();
        UpdateWorkExpActivity editor = follow(screen, UpdateWorkExpActivity.class);
        click(editor, R.id.work_experience_can_view_iv);
        click(editor, R.id.work_experience_des_tv);
        String desc = "负责公司App的开发与维护，带领三人小组完成重构。";
        pick(editor, WorkDescriptionActivity.class, d -> {
            type(d, R.id.work_description_et, desc);
            click(d, R.id.common_right_ll);
        });
        save(editor);
        waitFor(() -> Store.str(user(), "hideConditions").contains("<济南某软件公司>"), 5000);
        assertEquals(desc, Store.str(rows("cvExperiences").get(0), "description"));
        ListView back = overview().findViewById(R.id.resume_info_work_experience_mlv);
        View row = back.getAdapter().getView(0, null, back);
        assertEquals(desc, ((android.widget.TextView) row.findViewById(R.id.work_experience_des_tv)).getText().toString());
    }

    @Test
    public void language() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_add_lanuage_ability_ll);
        UpdateLanguageAbilityActivity editor = follow(screen, UpdateLanguageAbilityActivity.class);
        click(editor, R.id.language_abi_update_name_tv);
        wheel(R.id.area_province_wv, 0, R.id.area_confirm_tv);
        click(editor, R.id.language_abi_update_chengdu_tv2);
        click(editor, R.id.language_abi_update_rw_tv2);
        type(editor, R.id.language_abi_update_score_et, "CET-6 520");
        save(editor);
        assertEquals("3", Store.str(rows("cvLanguages").get(0), "mastery"));
        MyResumeInfoActivity back = overview();
        assertEquals(1, ((ListView) back.findViewById(R.id.resume_info_lanuage_mlv)).getAdapter().getCount());
        assertEquals("80分", text(back, R.id.resume_info_score_tv));
    }

    @Test
    public void project() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_add_project_exp_ll);
        UpdateProjectExpActivity editor = follow(screen, UpdateProjectExpActivity.class);
        type(editor, R.id.project_exp_name_et, "招聘App重构");
        click(editor, R.id.project_exp_start_time_tv);
        wheel(R.id.date_year_wv, 5, R.id.date_confirm_tv);
        click(editor, R.id.project_exp_end_time_tv);
        wheel(R.id.date_year_wv, 4, R.id.date_confirm_tv);
        click(editor, R.id.project_exp_des_tv);
        pick(editor, ProjectDesActivity.class, d -> {
            type(d, R.id.project_des_et, "把旧版App迁移到Kotlin。");
            click(d, R.id.common_right_ll);
        });
        save(editor);
        JsonObject row = rows("cvProjects").get(0);
        assertEquals("招聘App重构", Store.str(row, "name"));
        assertEquals("把旧版App迁移到Kotlin。", Store.str(row, "description"));
        assertEquals(1, ((ListView) overview().findViewById(R.id.resume_info_project_exp_mlv)).getAdapter().getCount());
    }

    @Test
    public void training() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_add_training_exp_ll);
        UpdateTrainingExperienceActivity editor = follow(screen, UpdateTrainingExperienceActivity.class);
        click(editor, R.id.training_exp_update_time_tv);
        wheel(R.id.date_year_wv, 3, R.id.date_confirm_tv);
        click(editor, R.id.training_exp_update_time_length_tv);
        wheel(R.id.area_province_wv, 2, R.id.area_confirm_tv);
        type(editor, R.id.training_exp_update_company_et, "济南软件学院");
        type(editor, R.id.training_exp_update_course_et, "Android高级开发");
        click(editor, R.id.training_exp_update_des_tv);
        pick(editor, TrainingDescriptionActivity.class, d -> {
            type(d, R.id.training_desc_et, "学习了组件化和性能优化。");
            click(d, R.id.common_right_ll);
        });
        save(editor);
        JsonObject row = rows("cvTrainings").get(0);
        assertEquals("Android高级开发", Store.str(row, "course"));
        assertEquals("学习了组件化和性能优化。", Store.str(row, "details"));
        assertEquals(1, ((ListView) overview().findViewById(R.id.resume_info_training_exp_mlv)).getAdapter().getCount());
    }

    @Test
    public void certificate() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_add_certificate_ll);
        UpdateCertificateActivity editor = follow(screen, UpdateCertificateActivity.class);
        click(editor, R.id.certificate_time_tv);
        wheel(R.id.area_province_wv, 2, R.id.area_confirm_tv);
        type(editor, R.id.certificate_name_et, "软件设计师");
        click(editor, R.id.certificate_des_tv);
        pick(editor, CertificationDesActivity.class, d -> {
            type(d, R.id.certification_des_et, "中级职称");
            click(d, R.id.common_right_ll);
        });
        save(editor);
        JsonObject row = rows("cvAppendixes").get(0);
        assertEquals("软件设计师", Store.str(row, "name"));
        assertEquals("中级职称", Store.str(row, "description"));
        assertEquals(1, ((ListView) overview().findViewById(R.id.resume_info_certificate_mlv)).getAdapter().getCount());
    }

    @Test
    public void workAbilityAndSkillTags() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_skill_tag_edit_iv);
        UpdateWorkAbilityActivity editor = follow(screen, UpdateWorkAbilityActivity.class);
        GridView tags = editor.findViewById(R.id.update_work_ability_num_gv);
        waitFor(() -> tags.getAdapter().getCount() > 1, 5000);
        assertEquals("Java", ((com.zendaza.androidproject51rc.personal.bean.SkillTagsBean) tags.getAdapter().getItem(0)).getTag());
        clickRow(tags, 0);
        clickRow(tags, tags.getAdapter().getCount() - 1);
        pick(editor, SkillTagsCreateActivity.class, create -> {
            type(create, R.id.skill_tags_create_name_et, "团队协作");
            click(create, R.id.common_right_tv);
        });
        click(editor, R.id.update_work_ability_desc_tv);
        pick(editor, SkillTagsDescActivity.class, d -> {
            type(d, R.id.skill_tags_desc_desc_et, "熟悉Kotlin与Jetpack。");
            click(d, R.id.common_right_ll);
        });
        save(editor);
        assertEquals("Java@团队协作", Store.str(cv(), "cvTags"));
        assertEquals("熟悉Kotlin与Jetpack。", Store.str(cv(), "speciality"));
        MyResumeInfoActivity back = overview();
        assertEquals(View.VISIBLE, back.findViewById(R.id.resume_info_skill_tag_ll).getVisibility());
        assertTrue(((android.view.ViewGroup) back.findViewById(R.id.resume_info_skill_tag_fl)).getChildCount() == 2);
    }

    @Test
    public void editorsRequireTheirFields() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = overview();
        click(screen, R.id.resume_info_qzyx_update_iv);
        ResumeCareerObjectiveActivity objective = follow(screen, ResumeCareerObjectiveActivity.class);
        click(objective, R.id.common_right_ll);
        assertEquals("请选择工作性质", toast());

        click(screen, R.id.resume_info_add_education_ll);
        UpdateEducationActivity education = follow(screen, UpdateEducationActivity.class);
        click(education, R.id.common_right_ll);
        assertEquals("请填写毕业学校", toast());

        click(screen, R.id.resume_info_title_tv);
        UpdateCvNameActivity name = follow(screen, UpdateCvNameActivity.class);
        type(name, R.id.update_cv_name_et, "");
        click(name, R.id.common_right_ll);
        assertEquals("请输入简历名称", toast());

        click(screen, R.id.resume_info_baseinfo_edit_iv);
        ResumeBaseInfoActivity base = follow(screen, ResumeBaseInfoActivity.class);
        type(base, R.id.resume_base_info_name_et, "Zhang San");
        click(base, R.id.common_right_ll);
        assertEquals("姓名格式应为中文格式", toast());

        click(screen, R.id.resume_info_skill_tag_edit_iv);
        UpdateWorkAbilityActivity ability = follow(screen, UpdateWorkAbilityActivity.class);
        click(ability, R.id.common_right_ll);
        assertEquals("请选择技能标签", toast());

        ListView list = screen.findViewById(R.id.resume_info_work_experience_mlv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.work_experience_edit_iv).performClick();
        UpdateWorkExpActivity work = follow(screen, UpdateWorkExpActivity.class);
        click(work, R.id.work_experience_des_tv);
        WorkDescriptionActivity desc = follow(work, WorkDescriptionActivity.class);
        type(desc, R.id.work_description_et, "太短的描述");
        click(desc, R.id.common_right_ll);
        assertEquals("工作描述最少为20字", toast());

        // nothing was saved
        assertEquals(1, rows("cvEducations").size());
        assertEquals("我的简历", Store.str(cv(), "name"));
        assertEquals("张三", Store.str(user(), "name"));
    }
}
