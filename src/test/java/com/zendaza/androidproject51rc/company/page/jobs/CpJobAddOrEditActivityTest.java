package com.zendaza.androidproject51rc.company.page.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.JobMainActivity;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpPageTestBase;
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity;
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;

import org.junit.Test;

import stubserver.Store;

/** Adding and editing a job (CpJobAddOrEditActivity): full-time, part-time, intern, its pickers, the same-name check. */
public class CpJobAddOrEditActivityTest extends CpPageTestBase {

    /** The editor as the jobs tab's "新增职位" opens it, with its detail (templates, places, welfare) loaded. */
    private Activity openNewJob() throws Exception {
        CpMainActivity main = openCompanyMain(4, 0);
        assertTrue(shown(main, R.id.cp_jobs_ll3));
        click(main, R.id.cp_jobs_ll3);
        Intent add = nextScreen(CpJobAddOrEditActivity.class);
        assertEquals("0", add.getStringExtra("mJobId"));
        Activity editor = open(add);
        waitFor(() -> !text(editor, R.id.new_cp_job_add_jiezhi_date_tv).isEmpty(), 5000);
        return editor;
    }

    /** The editor as the publishing tab's menu "编辑职位" opens it for the job named, once it holds the job. */
    private Activity editJob(CpMainActivity main, String name) throws Exception {
        JobPublishingFragmentTest.menu(main, name, "编辑职位");
        Activity editor = open(nextScreen(CpJobAddOrEditActivity.class));
        waitFor(() -> name.equals(text(editor, R.id.new_cp_job_add_jobname_tv)), 5000);
        return editor;
    }

    /** The job name picker (CpSelectNameActivity): types, taps a suggestion, saves. */
    private void pickName(Activity editor, String typed, String suggestion) {
        pick(editor, R.id.new_cp_job_add_cpname_ll, CpSelectNameActivity.class, p -> {
            type(p, R.id.select_et, typed);
            waitFor(() -> ((ListView) p.findViewById(R.id.select_lv)).getAdapter().getCount() > 0, 5000);
            tapItem(p.findViewById(R.id.select_lv), suggestion);
            click(p, R.id.cp_common_right_tv);
        });
    }

    /** A dictionary popup (DictionaryPopupWindown): taps a row in each given wheel and confirms. */
    private static void pickInPopup(String... labels) {
        idleFor(200); // shown 100 ms after it is asked for
        View p = popup().getContentView();
        int[] wheels = {R.id.area_province_wv, R.id.area_city_wv, R.id.area_area_wv};
        for (int i = 0; i < labels.length; i++) {
            tapItem(p.findViewById(wheels[i]), labels[i]);
        }
        click(p, R.id.area_confirm_tv);
    }

    /** The info line (experience | degree | age | number | kind) of the job's page, as its row in the publishing list opens it. */
    private static String jobPageInfo(CpMainActivity main, String name) {
        JobPublishingFragmentTest.tap(main, name, R.id.item_cp_jobs_parent_ll);
        Activity page = open(nextScreen(JobDetailActivity.class));
        waitFor(() -> shown(page, R.id.job_detail_sv), 5000);
        return text(page, R.id.job_detail_job_info_tv);
    }

    /** The terms line (number | degree | age | experience | kind) of gen B's job page for the stored job. */
    private static String genBJobTerms(JsonObject job) {
        JobMainActivity page = build(JobMainActivity.class, intent(JobMainActivity.class).putExtra("JobId", Store.str(job, "id")));
        waitFor(() -> !text(page, R.id.tv_jobmainlayout_terms).isEmpty(), 8000);
        return text(page, R.id.tv_jobmainlayout_terms);
    }

    /** The job of that name the test published (the seeded ones date from 2025). */
    private static JsonObject storedJob(String name) {
        return store().where("jobs", j -> name.equals(Store.str(j, "name")) && !Store.str(j, "issueDate").startsWith("2025")).get(0);
    }

    @Test
    public void addFullTimeJobWithItsPickers() throws Exception {
        loginCompany();
        Activity editor = openNewJob();
        // name from the suggestions: it brings its job type, and the type's description template
        pickName(editor, "销售", "销售代表");
        assertEquals("销售代表", text(editor, R.id.new_cp_job_add_jobname_tv));
        waitFor(() -> text(editor, R.id.new_cp_job_add_job_des_tv).contains("开发新客户"), 5000);
        click(editor, R.id.new_cp_job_add_workplace_ll);
        pickInPopup("◎济南市历下区经十路10000号");
        assertEquals("济南市历下区经十路10000号", text(editor, R.id.new_cp_job_add_workplace_tv));
        click(editor, R.id.new_cp_job_add_salary_ll);
        pickInPopup("5K", "10K", "可面议");
        assertEquals("5K至10K 可面议", text(editor, R.id.new_cp_job_add_salary_tv));
        click(editor, R.id.new_cp_job_add_xueli_ll);
        pickInPopup("本科");
        click(editor, R.id.new_cp_job_add_jy_ll);
        pickInPopup("1-2年");
        click(editor, R.id.new_cp_job_add_age_ll);
        pickInPopup("30", "50");
        assertEquals("30至50", text(editor, R.id.new_cp_job_add_age_tv));

        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        assertTrue(editor.isFinishing());
        JsonObject job = storedJob("销售代表");
        assertNotNull(job);
        assertEquals("320102", Store.str(job, "regionId"));
        assertEquals("6201", Store.str(job, "jobTypeId"));
        assertEquals("1", Store.str(job, "cpEmployType"));
        assertEquals("5000-10000元/月(可面议)", Store.str(job, "salary"));
        assertEquals("本科", Store.str(job, "degree"));
        assertEquals("1-2年", Store.str(job, "experience"));
        assertEquals("社会保险", Store.str(job, "welfare"));
        assertTrue(Store.str(job, "responsibility").contains("开发新客户"));
        assertEquals("1-2年 | 本科 | 30-50岁 | 不限 | 全职", jobPageInfo(openCompanyMain(4, 0), "销售代表"));
        assertEquals("人数不限 | 本科 | 30-50岁 | 1-2年 | 全职", genBJobTerms(job));  // gen B read 年龄不限 for every job
    }

    @Test
    public void addPartTimeJob() throws Exception {
        loginCompany();
        Activity editor = openNewJob();
        click(editor, R.id.new_cp_job_add_jianzhi_tv);
        assertTrue(shown(editor, R.id.new_cp_job_add_or_edit_parent_ll2));
        assertEquals("3-5人", text(editor, R.id.new_cp_job_add_or_edit_need_num_tv));

        pick(editor, R.id.new_cp_job_add_or_edit_jianzhi_type_ll, PartTimeCategoryActivity.class, p -> {
            waitFor(() -> ((ListView) p.findViewById(R.id.part_time_category_lv)).getAdapter().getCount() > 0, 5000);
            tapItem(p.findViewById(R.id.part_time_category_lv), "传单派发");
            click(p, R.id.cp_common_right_ll);
        });
        assertEquals("传单派发", text(editor, R.id.new_cp_job_add_or_edit_jobname_tv)); // the type names the job

        click(editor, R.id.new_cp_job_add_or_edit_place_ll);
        pickInPopup("◎济南市市中区经四路100号");

        pick(editor, R.id.new_cp_job_add_or_edit_mianshu_ll, JobJZDescriptionActivity.class, p -> {
            type(p, R.id.job_jz_des_et, "工作内容：周末在商场门口派发传单");
            click(p, R.id.cp_common_right_ll);
        });
        pick(editor, R.id.new_cp_job_add_or_edit_salary_ll, JZWorkSalaryActivity.class, p -> {
            type(p, R.id.jz_work_salary_et, "150");
            click(p, R.id.jz_work_salary_tv2); // 元/天
            click(p, R.id.cp_common_right_ll);
        });
        assertEquals("150元/天", text(editor, R.id.new_cp_job_add_or_edit_salary_tv));

        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        JsonObject job = storedJob("传单派发");
        assertNotNull(job);
        assertEquals("3", Store.str(job, "cpEmployType"));
        assertEquals("202", Store.str(job, "dcParttimeJobTypeId"));
        assertEquals("150元/天", Store.str(job, "salary"));
        assertEquals("完工结算", Store.str(job, "parttimeSalaryCycle"));
        assertEquals("320103", Store.str(job, "regionId"));
    }

    /** The same name at the same place is refused before publishing; at another place an intern job of that name is published. */
    @Test
    public void sameJobNameAndPlaceIsRefused() throws Exception {
        loginCompany();
        Activity editor = openNewJob();
        click(editor, R.id.new_cp_job_add_shixi_tv);
        pickName(editor, "测试", "测试工程师");
        click(editor, R.id.new_cp_job_add_workplace_ll);
        pickInPopup("◎济南市历下区经十路10000号");
        pick(editor, R.id.new_cp_job_add_job_des_ll, CpJobDesActivity.class, p -> {
            type(p, R.id.cp_job_des_et1, "执行测试用例");
            type(p, R.id.cp_job_des_et2, "计算机相关专业在校生");
            click(p, R.id.cp_common_right_ll);
        });
        click(editor, R.id.new_cp_job_add_salary_ll);
        pickInPopup("3K", "5K", "不可面议");

        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        waitFor(() -> dialogText().contains("发布中职位或过期职位中有重复职位"), 5000);
        assertFalse(editor.isFinishing());
        tapInDialog("我知道了");

        click(editor, R.id.new_cp_job_add_workplace_ll);
        pickInPopup("◎济南市历城区山大路20号");
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        JsonObject job = storedJob("测试工程师");
        assertEquals("4", Store.str(job, "cpEmployType"));
        assertEquals("实习", Store.str(job, "employTypeValue"));
        assertEquals("320112", Store.str(job, "regionId"));
    }

    /** Editing from the publishing list's menu: the form shows the job, a changed field is saved to it. */
    @Test
    public void editAJob() throws Exception {
        loginCompany();
        row("jobs", "4003").addProperty("emailSendFreq", "1010000");  // 推荐 on 周一 and 周三
        CpMainActivity main = openCompanyMain(4, 0);
        Activity editor = editJob(main, "测试工程师");
        assertEquals("编辑职位", text(editor, R.id.cp_common_title_tv));
        assertEquals("2人", text(editor, R.id.new_cp_job_add_neednum_tv));
        assertEquals("每周一、三推送", text(editor, R.id.new_cp_job_add_cv_tj_tv));
        assertEquals("不限", text(editor, R.id.new_cp_job_add_age_tv));  // the seeded job has no age limit
        click(editor, R.id.new_cp_job_add_neednum_ll);
        pickInPopup("6-10人");
        click(editor, R.id.new_cp_job_add_age_ll);
        pickInPopup("30", "不限");
        assertEquals("30岁以上", text(editor, R.id.new_cp_job_add_age_tv));
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        assertEquals("6-10人", Store.str(row("jobs", "4003"), "needNumberValue"));
        assertEquals("1010000", Store.str(row("jobs", "4003"), "emailSendFreq"));
        assertEquals("1-2年 | 大专 | 30岁以上 | 6-10人 | 全职", jobPageInfo(main, "测试工程师"));  // was 30-不限岁
        assertEquals("6-10人 | 大专 | 30岁以上 | 1-2年 | 全职", genBJobTerms(row("jobs", "4003")));
    }

    /** A new deadline picked for a full-time job is the one saved. */
    @Test
    public void aNewDeadlineIsSaved() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        Activity editor = editJob(main, "测试工程师");
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
        click(editor, R.id.new_cp_job_add_jiezhi_date_ll);
        idleFor(200); // shown 100 ms after it is asked for
        View p = popup().getContentView();
        tapItem(p.findViewById(R.id.date_year_wv), year);
        tapItem(p.findViewById(R.id.date_month_wv), "03");
        tapItem(p.findViewById(R.id.date_area_wv), "15");
        click(p, R.id.date_confirm_tv);
        assertEquals(year + "-03-15", text(editor, R.id.new_cp_job_add_jiezhi_date_tv));
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        assertEquals(year + "-03-15 23:59:59", Store.str(row("jobs", "4003"), "issueEnd"));
    }

    /** A seeded job saved unchanged keeps 招聘人数 and 月薪 (the seed's form, which gen C's seeker job page reads too). */
    @Test
    public void aSeededJobSavedUnchangedKeepsItsNeedNumberAndSalary() throws Exception {
        loginCompany();
        CpMainActivity main = openCompanyMain(4, 0);
        Activity editor = editJob(main, "Android开发工程师");
        assertEquals("3-5人", text(editor, R.id.new_cp_job_add_neednum_tv));
        assertEquals("8K至12K 不可面议", text(editor, R.id.new_cp_job_add_salary_tv));
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        assertEquals("8000-12000元/月", Store.str(row("jobs", "4001"), "salary"));
        assertEquals("3-5年 | 本科 | 3-5人 | 全职", jobPageInfo(main, "Android开发工程师"));
        PaJobMainActivity page = build(PaJobMainActivity.class, intent(PaJobMainActivity.class)
                .putExtra("JobID", 4001).putExtra("CpMainID", 2001).putExtra("strSecondID", ""));
        waitFor(() -> "8000-12000/月".equals(text(page, R.id.tv_pajobmainjob_salary)), 5000);  // not "-/月"
    }

    /** A Beijing job (海淀区 of 北京市) saved unchanged keeps its city and district: in the store, its row and its page. */
    @Test
    public void aBeijingJobSavedUnchangedKeepsItsCity() throws Exception {
        loginCompany("3004");
        CpMainActivity main = openCompanyMain(4, 0);
        Activity editor = editJob(main, "初中数学老师");
        assertEquals("北京市海淀区中关村大街27号", text(editor, R.id.new_cp_job_add_workplace_tv));
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        assertEquals("北京市海淀区", Store.str(row("jobs", "4011"), "city") + Store.str(row("jobs", "4011"), "region"));
        waitFor(() -> "北京市海淀区中关村大街27号".equals(text(JobPublishingFragmentTest.jobRow(main, R.id.cp_pub_jobs_rv, "初中数学老师"), R.id.item_cp_jobs_region_tv)), 5000);
        JobPublishingFragmentTest.tap(main, "初中数学老师", R.id.item_cp_jobs_parent_ll);
        Activity page = open(nextScreen(JobDetailActivity.class));
        waitFor(() -> shown(page, R.id.job_detail_sv), 5000);
        assertEquals("北京市", text(page, R.id.job_detail_location_title_tv));
    }

    /** A seeded job with no age as the template of a new one: 不限 in the form, and no age on the job published. */
    @Test
    public void aTemplateWithNoAgeGivesNoAge() throws Exception {
        loginCompany();
        Activity editor = openNewJob();
        click(editor, R.id.new_cp_job_add_muban_ll);
        pickInPopup("测试工程师");
        waitFor(() -> "测试工程师".equals(text(editor, R.id.new_cp_job_add_muban_tv)), 5000);
        assertEquals("不限", text(editor, R.id.new_cp_job_add_age_tv));
        pickName(editor, "销售", "销售代表");
        click(editor, R.id.new_cp_job_add_workplace_ll);
        pickInPopup("◎济南市历下区经十路10000号");
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        JsonObject job = storedJob("销售代表");
        assertEquals("99", Store.str(job, "minAge"));
        String info = jobPageInfo(openCompanyMain(4, 0), "销售代表");
        assertFalse(info, info.contains("岁"));  // no age limit: none on the page
    }

    /** Rules of the form and of the job slots. */
    @Test
    public void requiredFieldsAndFullJobSlots() throws Exception {
        loginCompany();
        Activity editor = openNewJob();
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("请填写职位名称");
        pickName(editor, "销售", "销售代表");
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("请选择工作地点");
        click(editor, R.id.new_cp_job_add_jianzhi_tv); // the part-time form has its own name
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("请填写职位名称 ");

        // a member company (memberType 2) without a free slot may apply for VIP
        JsonObject quota = row("cpQuotas", "2001");
        quota.addProperty("maxJobNumber", 5);
        store().save("cpQuotas", quota);
        CpMainActivity main = openCompanyMain(4, 0);
        click(main, R.id.cp_jobs_ll3);
        assertTrue(dialogText(), dialogText().contains("您的职位并发数不足，请先申请VIP会员"));
        tapInDialog("立即申请");
        toast("您的请求已经提交，请耐心等待。");
    }

    /** 工作地点 of a seeded job in 编辑职位 and of a new job's pick from the place list read once: the region, then the street the editor sends as Address. */
    @Test
    public void seededAndNewJobsPlaceReadsOnce() throws Exception {
        loginCompany("3002");
        CpMainActivity main = openCompanyMain(4, 0);
        Activity editor = editJob(main, "机械设计工程师");
        assertEquals("青岛市黄岛区长江中路188号", text(editor, R.id.new_cp_job_add_workplace_tv));
        click(editor, R.id.new_cp_job_add_workplace_ll);
        pickInPopup("◎青岛市黄岛区长江中路188号");
        click(editor, R.id.new_cp_job_add_or_edit_publish_tv);
        toast("职位发布成功");
        assertEquals("长江中路188号", Store.str(row("jobs", "4006"), "address"));

        click(main, R.id.cp_jobs_ll3);
        Activity add = open(nextScreen(CpJobAddOrEditActivity.class));
        waitFor(() -> !text(add, R.id.new_cp_job_add_jiezhi_date_tv).isEmpty(), 5000);
        click(add, R.id.new_cp_job_add_workplace_ll);
        pickInPopup("◎青岛市市南区香港中路50号");
        assertEquals("青岛市市南区香港中路50号", text(add, R.id.new_cp_job_add_workplace_tv));
    }
}
