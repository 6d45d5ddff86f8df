/*
 * Drives the company job editor, CpJobEditActivity, under Robolectric and checks both what the
 * screen shows and what the shared stub store holds after a save. Each test writes the company
 * login into the "settings" preferences and builds the editor with a JobID extra. It then waits
 * for the editor's asynchronous load by polling a field that only the loaded job fills.
 * Sub-screens are reached through pick, and wheel or choice dialogs through shownDialog. A save is
 * judged by its toast and by reading the "jobs" collection back through store().
 */
package com.zendaza.androidproject51rc.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.jobs.JobPublishingFragmentTest;
import com.zendaza.androidproject51rc.cp.activity.CpJobEditActivity;
import com.zendaza.androidproject51rc.cp.activity.CpJobLocEditActivity;
import com.zendaza.androidproject51rc.cp.activity.CpJobTagsSelectActivity;
import com.zendaza.androidproject51rc.cp.activity.CpJobTextEditActivity;
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/**
 * The company's jobs (gen C, cp/): the job editor with its template, text, tag, welfare, recommended
 * days and location screens (the job tab's list: CpJobListTest), through the company SOAP stand-in on the shared store.
 */
public class CpJobsTest extends AppTestBase {
    /**
     * Both long texts are well over the 20-character minimum for duties that the short text in
     * editsJobTagsWelfareRecommendedDaysAndPlace fails, so saves using them pass that check.
     */
    private static final String LONG_RESPONSIBILITY = "负责公司移动端App的开发与维护，参与需求评审与技术方案设计。";
    private static final String LONG_DEMAND = "熟悉Java/Kotlin，有两年以上Android项目经验，责任心强。";

    private ActivityController<?> main;

    /**
     * Lets queued work run for 300 ms before driving the controller through pause, stop and
     * destroy in that order; with no controller set there is nothing to close.
     */
    @After
    public void closeMain() {
        if (main != null) {
            settle(300);
            main.pause().stop().destroy();
        }
    }

    /** The seeded company account (yunfanhr) as CpLoginActivity leaves its settings after a login. */
    private static void companyLoggedIn() {
        // commit writes synchronously, so the keys are in place before the editor is built and
        // reads them. CpMaxJobNum 10 is the quota the editor sees unless a test writes another
        // value afterwards.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("CaMainID", 3001).putInt("CpMainID", 2001).putString("CpCode", "2001")
                .putString("CpUserName", "yunfanhr").putInt("MemberTypeLogin", 2).putInt("CpMemberType", 2)
                .putInt("CpMaxJobNum", 10).commit();
    }

    /**
     * JobID 0 opens an empty editor for a new job (titled 新增职位); any other id loads that stored
     * job (titled 编辑职位).
     */
    private static CpJobEditActivity openEditor(int jobId) {
        companyLoggedIn();
        return build(CpJobEditActivity.class, intent(CpJobEditActivity.class).putExtra("JobID", jobId));
    }

    /**
     * Polls for up to 5000 ms, idling the main looper on each round so that a dialog posted by a
     * click gets shown. The one-element array carries the found dialog out of the lambda.
     */
    private static Dialog shownDialog() {
        Dialog[] d = new Dialog[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            d[0] = ShadowDialog.getLatestDialog();
            return d[0] != null && d[0].isShowing();
        }, 5000);
        return d[0];
    }

    /**
     * Opens the text sub-screen from the given editor row, types the text and saves. pick returns
     * to the editor, whose row then shows the text, as the demand assertion in the first test
     * checks.
     */
    private static void editText(CpJobEditActivity edit, int rowId, String text) {
        pick(edit, rowId, CpJobTextEditActivity.class, s -> {
            type(s, R.id.et_cpjobtextedit_main, text);
            click(s, R.id.tv_cpjobtextedit_save);
        });
    }

    /** The company's jobs are its templates (loaded after the editor opens): the first is Android开发工程师. */
    private static void chooseFirstTemplate(CpJobEditActivity edit) {
        // The templates arrive after the editor opens, so the click is retried until a dialog
        // shows. ShadowDialog.reset on each round clears the latest dialog, so a dialog from an
        // earlier round cannot satisfy the check.
        waitFor(() -> {
            ShadowDialog.reset();
            click(edit, R.id.rl_cpjobedit_jobtemplate);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        }, 5000);
        // Confirming without turning the wheel takes the entry the wheel opened on, which is the
        // first template.
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
    }

    /**
     * Gives the first stored job whose name matches exactly, or null when none does; the quota
     * test relies on that null.
     */
    private static JsonObject storedJob(String name) {
        List<JsonObject> jobs = store().where("jobs", j -> name.equals(j.get("name").getAsString()));
        return jobs.isEmpty() ? null : jobs.get(0);
    }

    @Test
    public void addsJobFromTemplateWithItsTextsAndTheJobIsStoredForJobSeekers() {
        CpJobEditActivity edit = openEditor(0);
        assertEquals("新增职位", text(edit, R.id.tv_cpjobedit_title));
        chooseFirstTemplate(edit);
        assertEquals("Android开发工程师", text(edit, R.id.tv_cpjobedit_jobtemplate));
        type(edit, R.id.et_cpjobedit_jobname, "Kotlin开发工程师");
        editText(edit, R.id.rl_cpjobedit_responsibility, LONG_RESPONSIBILITY);
        editText(edit, R.id.rl_cpjobedit_demand, LONG_DEMAND);
        assertEquals(LONG_DEMAND, text(edit, R.id.tv_cpjobedit_demand));

        click(edit, R.id.tv_cpjobedit_save);
        toast("保存成功！");
        assertTrue(edit.isFinishing());
        JsonObject job = storedJob("Kotlin开发工程师");
        // The company id comes from the CpMainID 2001 setting. Type and region were never set on
        // screen, so the stored 6101 and 320102 are carried over from the chosen template.
        assertEquals("2001", job.get("cpMainId").getAsString());
        assertEquals("6101", job.get("jobTypeId").getAsString());
        assertEquals("320102", job.get("regionId").getAsString());
        assertEquals(LONG_RESPONSIBILITY, job.get("responsibility").getAsString());
        assertTrue(job.get("valid").getAsBoolean());
    }

    /** The second job type picker opens on the job's second type (市场/设计, not the first of its group); confirmed unchanged, it stays. */
    @Test
    public void theSecondJobTypeConfirmedUnchangedStays() {
        // findById hands back the stored object itself, so adding a second job type here changes
        // the job the editor is about to load. The picker must then open on that type rather than
        // on its group's first entry.
        store().findById("jobs", "4001").addProperty("jobTypeIdMinor", "65");
        CpJobEditActivity edit = openEditor(4001);
        waitFor(() -> "Android开发工程师".equals(text(edit, R.id.et_cpjobedit_jobname)), 5000);
        click(edit, R.id.rl_cpjobedit_secondjobtype);
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
        assertEquals("市场/设计", text(edit, R.id.tv_cpjobedit_secondjobtype));
    }

    @Test
    public void editsJobTagsWelfareRecommendedDaysAndPlace() throws Exception {
        CpJobEditActivity edit = openEditor(4001);
        // The job name filling in marks the end of the editor's load; the assertions below would
        // otherwise race it.
        waitFor(() -> "Android开发工程师".equals(text(edit, R.id.et_cpjobedit_jobname)), 5000);
        assertEquals("编辑职位", text(edit, R.id.tv_cpjobedit_title));

        // Tags picked on the sub-screen are joined with + on the editor and with @ in the stored
        // job.
        pick(edit, R.id.rl_cpjobedit_jobtag, CpJobTagsSelectActivity.class, s -> {
            tapText(s.getWindow().getDecorView(), "不加班");
            tapText(s.getWindow().getDecorView(), "弹性工作");
            click(s, R.id.tv_cpjobtagsselect_save);
        });
        assertEquals("不加班+弹性工作", text(edit, R.id.tv_cpjobedit_jobtag));

        // the seeded job's welfare (jobWelfare 1, 2, 3) shows as the editor lists it; 双休 added
        click(edit, R.id.rl_cpjobedit_fuli);
        Dialog welfare = shownDialog();
        tapText(welfare.getWindow().getDecorView(), "双休");
        welfare.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        // The added welfare takes its place in the list's order rather than going to the end. Id
        // 16 sits between 2 and 3 in the stored welfareIds, and the names are stored in that same
        // order.
        assertEquals("保险+公积金+双休+年终奖", text(edit, R.id.tv_cpjobedit_fuli));

        // Worked example: with Monday and Wednesday picked, the stored emailSendFreq is 1010000,
        // seven flags starting on Monday. The first and third flags are set, and the screen reads
        // 每周一、三推送.
        click(edit, R.id.rl_cpjobedit_recommend);
        Dialog days = shownDialog();
        tapText(days.getWindow().getDecorView(), "星期一");
        tapText(days.getWindow().getDecorView(), "星期三");
        days.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        assertEquals("每周一、三推送", text(edit, R.id.tv_cpjobedit_recommend));

        // The typed place starts with its city and district. After saving, the editor shows only
        // the district, and the store keeps the street apart from regionId 320103.
        pick(edit, R.id.rl_cpjobedit_region, CpJobLocEditActivity.class, s -> {
            type(s, R.id.et_cpjobloc_address, "济南市市中区经四路100号");
            click(s, R.id.btn_cpjobloc_save);
            // Waits for the location screen to finish, so that its result has reached the editor
            // before pick returns.
            waitFor(s::isFinishing, 5000);
        });
        assertEquals("市中区", text(edit, R.id.tv_cpjobedit_region));

        // duties shorter than the 20 characters a job needs are refused
        editText(edit, R.id.rl_cpjobedit_responsibility, "负责移动端开发。");
        click(edit, R.id.tv_cpjobedit_save);
        // The refused save shows its toast and stores nothing. Replacing the duties with the long
        // text then lets the same save go through.
        assertEquals("岗位职责不能少于20个字符", ShadowToast.getTextOfLatestToast());
        editText(edit, R.id.rl_cpjobedit_responsibility, LONG_RESPONSIBILITY);
        click(edit, R.id.tv_cpjobedit_save);
        toast("保存成功！");
        JsonObject job = store().findById("jobs", "4001");
        assertEquals("不加班@弹性工作", job.get("jobTags").getAsString());
        assertEquals("1010000", job.get("emailSendFreq").getAsString());
        assertEquals("1,2,16,3", job.get("welfareIds").getAsString());
        assertEquals("社会保险,住房公积金,双休,年终奖", job.get("welfare").getAsString());
        assertEquals("经四路100号", job.get("address").getAsString());  // the street: the region is stored apart
        assertEquals("320103", job.get("regionId").getAsString());
        // the place typed with its region reads once in the current version's job list
        loginCompany("3001");
        com.zendaza.androidproject51rc.company.page.CpMainActivity jobs = openCompanyMain(4, 0);
        assertEquals("济南市市中区经四路100号", text(JobPublishingFragmentTest.jobRow(jobs, R.id.cp_pub_jobs_rv, "Android开发工程师"), R.id.item_cp_jobs_region_tv));
    }

    /** A job's place typed without its region is refused, not saved with the job's region; the place as loaded keeps it. */
    @Test
    public void aPlaceWithoutItsRegionIsRefused() {
        CpJobEditActivity edit = openEditor(4001);
        waitFor(() -> "Android开发工程师".equals(text(edit, R.id.et_cpjobedit_jobname)), 5000);
        pick(edit, R.id.rl_cpjobedit_region, CpJobLocEditActivity.class, s -> {
            // The location screen opens on the street as stored. Typing it back exactly is
            // accepted even though it has no region before it, while a different street without a
            // region is refused and the screen stays open.
            assertEquals("经十路10000号", text(s, R.id.et_cpjobloc_address));
            type(s, R.id.et_cpjobloc_address, "经四路100号");
            click(s, R.id.btn_cpjobloc_save);
            toast("请填写包含所在地区的详细地址");
            assertFalse(s.isFinishing());
            type(s, R.id.et_cpjobloc_address, "经十路10000号");
            click(s, R.id.btn_cpjobloc_save);
            waitFor(s::isFinishing, 5000);
        });
        assertEquals("历下区", text(edit, R.id.tv_cpjobedit_region));
    }

    /** A Beijing job (海淀区 of 北京市) saved unchanged keeps its city and district, in the store and in the editor opened again. */
    @Test
    public void aBeijingJobSavedUnchangedKeepsItsCity() {
        // Starts from the default company keys and then switches the ids and user name to company
        // 2004, which opens job 4011. The other keys stay as companyLoggedIn wrote them.
        companyLoggedIn();
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("CaMainID", 3004).putInt("CpMainID", 2004)
                .putString("CpCode", "2004").putString("CpUserName", "xinghehr").commit();
        CpJobEditActivity edit = build(CpJobEditActivity.class, intent(CpJobEditActivity.class).putExtra("JobID", 4011));
        waitFor(() -> "北京市海淀区".equals(text(edit, R.id.tv_cpjobedit_region)), 5000);
        click(edit, R.id.tv_cpjobedit_save);
        toast("保存成功！");
        JsonObject job = store().findById("jobs", "4011");
        // City and district are stored in separate fields; together they must read the same as the
        // editor's region line.
        assertEquals("北京市海淀区", job.get("city").getAsString() + job.get("region").getAsString());
        // A second editor built on the same job shows what the save wrote, not what the first
        // editor held in memory.
        CpJobEditActivity again = build(CpJobEditActivity.class, intent(CpJobEditActivity.class).putExtra("JobID", 4011));
        waitFor(() -> "初中数学老师".equals(text(again, R.id.et_cpjobedit_jobname)), 5000);
        assertEquals("北京市海淀区", text(again, R.id.tv_cpjobedit_region));
    }

    @Test
    public void aSeededJobSavedUnchangedIsAcceptedAndKeepsItsDutiesAgeAndAddress() {
        // Copied before the editor opens, because findById returns the live stored object and the
        // save would change it in place. Comparing against the copy would then prove nothing.
        JsonObject seed = store().findById("jobs", "4003").deepCopy();
        CpJobEditActivity edit = openEditor(4003);
        waitFor(() -> "测试工程师".equals(text(edit, R.id.et_cpjobedit_jobname)), 5000);
        assertEquals("不限", text(edit, R.id.tv_cpjobedit_age));
        assertEquals("2人", text(edit, R.id.tv_cpjobedit_neednum));
        assertEquals("5K至6K", text(edit, R.id.tv_cpjobedit_salary));
        click(edit, R.id.tv_cpjobedit_save);
        // Waiting for any toast first, then comparing, makes a wrong toast fail with its text
        // rather than time out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JsonObject job = store().findById("jobs", "4003");
        // Each field is compared with its name as the assertion message, so a failure names the
        // field the save changed.
        for (String field : new String[]{"responsibility", "demand", "age", "address", "regionId"}) {
            assertEquals(field, seed.get(field).getAsString(), job.get(field).getAsString());
        }
        assertEquals("2人 5000-6000元/月", Store.str(job, "needNumberValue") + " " + Store.str(job, "salary"));  // 招聘人数, 月薪 as seeded
        // Opens the job seeker's page for the same job with an empty strSecondID. It checks that
        // the stored salary reads through on that side.
        PaJobMainActivity page = build(PaJobMainActivity.class, intent(PaJobMainActivity.class)
                .putExtra("JobID", 4003).putExtra("CpMainID", 2001).putExtra("strSecondID", ""));
        waitFor(() -> "5000-6000/月".equals(text(page, R.id.tv_pajobmainjob_salary)), 5000);  // gen C's seeker job page: not "-/月"
    }

    /** 职位月薪's wheels list the salaries (1K…), and a range picked from them reads as such and is weighed by the salary warning. */
    @Test
    public void aSalaryRangePickedFromTheWheelsIsShownAndWeighed() {
        CpJobEditActivity edit = openEditor(4003);
        waitFor(() -> text(edit, R.id.tv_cpjobedit_salarywarn).matches("该岗位平均月薪为[1-9][0-9]*元"), 5000);  // not the 0元 it holds until the average is in
        click(edit, R.id.rl_cpjobedit_salary);
        Dialog picker = shownDialog();
        // The first and third wheels hold the lower and upper salary; the second holds the 至
        // between them.
        WheelPicker min = picker.findViewById(R.id.wp_popupwheelview_main_1), max = picker.findViewById(R.id.wp_popupwheelview_main_3);
        assertEquals("1K", min.getData().get(0));
        // Selecting by the label's index keeps the test independent of where each label sits on
        // its wheel.
        min.setSelectedItemPosition(min.getData().indexOf("8K"));
        max.setSelectedItemPosition(max.getData().indexOf("12K"));
        picker.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        assertEquals("8K至12K", text(edit, R.id.tv_cpjobedit_salary));
        // The warning keeps showing the average for the job's region and type; picking the range
        // changes only the salary line.
        assertEquals("该岗位平均月薪为5500元", text(edit, R.id.tv_cpjobedit_salarywarn));  // 10000 midpoint: not "工资有点低"
    }

    /** No job of the part-time job's region and type has a salary range: the warning stays hidden (not 该岗位平均月薪为anyType{}元). */
    @Test
    public void withNoAverageTheSalaryWarningStaysHidden() {
        // Job 4005 is the part-time job. Its region line filling in marks the end of the load; the
        // average is answered by a separate request.
        CpJobEditActivity edit = openEditor(4005);
        waitFor(() -> "济南市历城区".equals(text(edit, R.id.tv_cpjobedit_region)), 5000);
        settle(1000);  // the average's answer is in
        View warning = edit.findViewById(R.id.tv_cpjobedit_salarywarn);
        // The warning's text is the assertion message, so a failure shows what the hidden view
        // would have said.
        assertEquals(text(edit, R.id.tv_cpjobedit_salarywarn), View.GONE, warning.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts are measured as drawn
    public void longDutiesAreDrawnBesideTheirLabelsNotOverThem() {
        CpJobEditActivity edit = openEditor(4003);
        waitFor(() -> "测试工程师".equals(text(edit, R.id.et_cpjobedit_jobname)), 5000);
        settle(300);
        // For each long text, the row's first child (its label) must end at or before the value's
        // left edge. If the value had been laid out over the label, its left edge would be
        // smaller.
        for (int id : new int[]{R.id.tv_cpjobedit_demand, R.id.tv_cpjobedit_responsibility}) {
            View value = edit.findViewById(id);
            assertTrue(((ViewGroup) value.getParent()).getChildAt(0).getRight() <= value.getLeft());
        }
    }

    /** The salary range's three wheels (min, 至, max) are side by side on the screen, not stacked past its bottom. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSalaryPickersWheelsAreSideBySideOnTheScreen() {
        CpJobEditActivity edit = openEditor(4003);
        waitFor(() -> "测试工程师".equals(text(edit, R.id.et_cpjobedit_jobname)), 5000);
        click(edit, R.id.rl_cpjobedit_salary);
        Dialog picker = shownDialog();
        settle(300);
        // The qualifiers give 360×640 dp at xxhdpi, a factor of 3. The screen is therefore
        // 1080×1920 pixels, and every wheel must lie inside it.
        Rect screen = new Rect(0, 0, edit.getResources().getDisplayMetrics().widthPixels, edit.getResources().getDisplayMetrics().heightPixels);
        Rect[] wheels = new Rect[3];
        int[] ids = {R.id.wp_popupwheelview_main_1, R.id.wp_popupwheelview_main_2, R.id.wp_popupwheelview_main_3};
        for (int i = 0; i < 3; i++) {
            View wheel = picker.findViewById(ids[i]);
            int[] at = new int[2];
            wheel.getLocationOnScreen(at);
            // Each wheel's on-screen rectangle is built from its window position plus its measured
            // width and height.
            wheels[i] = new Rect(at[0], at[1], at[0] + wheel.getWidth(), at[1] + wheel.getHeight());
            assertTrue(wheels[i] + " in " + screen, !wheels[i].isEmpty() && screen.contains(wheels[i]));
        }
        assertEquals(wheels[0].top, wheels[2].top);
        // The three wheels share a top edge and follow left to right without overlapping. That is
        // what side by side means here, as opposed to stacked rows.
        assertTrue(wheels[0].right <= wheels[1].left && wheels[1].right <= wheels[2].left);
    }

    @Test
    public void savingAJobUnderAnotherJobsNameIsRefused() {
        // Job 4002 is given the name job 4001 already has, with valid texts, so the duplicate-name
        // check is the only reason to refuse.
        CpJobEditActivity edit = openEditor(4002);
        waitFor(() -> "Java后端开发工程师".equals(text(edit, R.id.et_cpjobedit_jobname)), 5000);
        type(edit, R.id.et_cpjobedit_jobname, "Android开发工程师");
        editText(edit, R.id.rl_cpjobedit_responsibility, LONG_RESPONSIBILITY);
        editText(edit, R.id.rl_cpjobedit_demand, LONG_DEMAND);
        click(edit, R.id.tv_cpjobedit_save);
        toast("职位名称重复了。同一企业不能存在相同名称的职位，请修改一下职位名称！");
        // The refused save leaves the stored name as it was.
        assertEquals("Java后端开发工程师", store().findById("jobs", "4002").get("name").getAsString());
    }

    @Test
    public void aNewJobBeyondTheCompanysJobQuotaIsRefused() {
        // The quota is lowered in two places: the company's quota record here, and the CpMaxJobNum
        // setting below. That setting is written after openEditor, because companyLoggedIn writes
        // 10 there.
        store().findById("cpQuotas", "2001").addProperty("maxJobNumber", 5);
        CpJobEditActivity edit = openEditor(0);
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("CpMaxJobNum", 5).commit();
        chooseFirstTemplate(edit);
        type(edit, R.id.et_cpjobedit_jobname, "Kotlin开发工程师");
        editText(edit, R.id.rl_cpjobedit_responsibility, LONG_RESPONSIBILITY);
        click(edit, R.id.tv_cpjobedit_save);
        toast("您最多只能发布5个职位，要发布更多职位，请申请VIP");
        // The refused job was never stored.
        assertNull(storedJob("Kotlin开发工程师"));
    }
}
