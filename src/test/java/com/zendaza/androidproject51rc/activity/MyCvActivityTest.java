/*
 * Robolectric tests that drive the job seeker's CV screens against the stub server's store, then
 * check both the stored records and the text the screens draw. The screens covered are the CV
 * list, the CV main screen with its edit and picker screens, and the preview. Each test starts
 * logged in, builds a screen from an intent (most carry CV id 5001), taps views by id and polls
 * with waitFor until the request has reached the store or a toast has appeared. The store is
 * reached through the static store() call, so a test that changes CV 5001 reads its change back
 * from the same records. Helpers build the CV list once its seed row is drawn, find a picker row
 * by its text and test whether an image view holds the uploaded photo.
 */
package com.zendaza.androidproject51rc.activity;

import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.genBLogin;
import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Gen B CVs of the logged-in job seeker; the seed CV is 5001 "我的简历". */
public class MyCvActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        genBLogin();
    }

    /**
     * Returns the store's CV records whose paMainId equals PERSONAL_ID, in the order where returns
     * them; createsCv waits for two of them and reads index 1 as the new one, and deletesCv
     * expects none.
     */
    private static List<JsonObject> cvs() {
        return store().where("cvs", cv -> Store.str(cv, "paMainId").equals(PERSONAL_ID));
    }

    /**
     * Builds the CV list and waits up to 5000 ms until its first row's name view exists and reads
     * 我的简历. The null check comes first so that no text is read before the row's view has been
     * inflated from the list answer.
     */
    private static MyCvActivity myCvs() {
        MyCvActivity screen = build(MyCvActivity.class, intent(MyCvActivity.class));
        waitFor(() -> screen.findViewById(R.id.tv_items_mycv_cvname) != null && "我的简历".equals(text(screen, R.id.tv_items_mycv_cvname)), 5000);
        return screen;
    }

    @Test
    public void createsCv() {
        // Tapping create, choosing 有工作经历 and confirming must start CvMainActivity with IsCreate
        // set to true.
        MyCvActivity screen = myCvs();
        click(screen, R.id.btn_mycv_create);
        tapInDialog("有工作经历");
        tapInDialog("确定");
        Intent create = nextScreen(CvMainActivity.class);
        assertTrue(create.getBooleanExtra("IsCreate", false));
        CvMainActivity cvMain = open(create);
        // The new CV is stored asynchronously, so the test polls until the seeker has two CVs. The
        // test expects the placeholder name 未完成简历 and cvType "1" after the 有工作经历 choice.
        waitFor(() -> cvs().size() == 2, 5000);
        JsonObject created = cvs().get(1);
        assertEquals("未完成简历", Store.str(created, "name"));
        assertEquals("1", Store.str(created, "cvType"));
        // The create screen must still be open once the CV is stored.
        assertTrue(!cvMain.isFinishing());
        settle(1000); // the screen then loads the new CV: let that answer arrive before the screen closes
        // the new CV's empty fields show empty, not as the client reads an empty element
        assertFalse(texts(cvMain.getWindow().getDecorView()), texts(cvMain.getWindow().getDecorView()).contains("anyType{}"));
    }

    /** Beside an existing CV the no-CV notice does not show (it stood outside ll_mycv_nocv, which the list hides). */
    @Test
    public void hidesNoCvNoticeBesideCv() {
        // Joins every text drawn in the list window; passing it as the assertion message prints
        // all of it if the check fails.
        String shown = texts(myCvs().getWindow().getDecorView());
        assertTrue(shown, shown.contains("我的简历") && !shown.contains("亲，您还没有简历哦"));
    }

    @Test
    public void renamesCv() {
        // Opens CV 5001 directly from an intent with its name and score, with no list in between.
        CvMainActivity screen = build(CvMainActivity.class, intent(CvMainActivity.class)
                .putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85"));
        // The same edit-name button is tapped before and after typing. The test expects the second
        // tap to send the new name, and it waits until CV 5001's stored name holds it.
        click(screen, R.id.btn_cvmain_editname);
        type(screen, R.id.et_cvmain_cvname, "Android开发简历");
        click(screen, R.id.btn_cvmain_editname);
        waitFor(() -> "Android开发简历".equals(Store.str(store().findById("cvs", "5001"), "name")), 5000);
    }

    @Test
    public void savesWorkAbility() {
        // The screen opens on CV 5001 with an empty Special extra. Saving must show 修改成功 and store
        // the typed text unchanged as the CV's speciality.
        CvWorkAbModifyActivity screen = build(CvWorkAbModifyActivity.class, intent(CvWorkAbModifyActivity.class)
                .putExtra("CvId", "5001").putExtra("Special", ""));
        type(screen, R.id.et_cv_modifyability, "熟悉Java与Kotlin，做过三款App。");
        click(screen, R.id.btn_cvmodify_wkability);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("熟悉Java与Kotlin，做过三款App。", Store.str(store().findById("cvs", "5001"), "speciality"));
    }

    @Test
    public void refreshesCv() {
        // Backdates CV 5001's refresh time so the refresh must store a later one. Comparing the
        // strings works for the yyyy-MM-dd HH:mm:ss form, because such strings sort in time order.
        store().findById("cvs", "5001").addProperty("refreshDate", "2020-01-01 00:00:00");
        MyCvActivity list = myCvs();
        // The refresh row opens CvUpdateActivity. Its update button must close that screen and
        // leave 简历更新成功！ as the last toast.
        click(list, R.id.ll_mycv_refresh);
        CvUpdateActivity screen = startedScreen(CvUpdateActivity.class);
        click(screen, R.id.btn_cvupdate_update);
        waitClosed(screen);
        assertEquals("简历更新成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.str(store().findById("cvs", "5001"), "refreshDate").compareTo("2020-01-01 00:00:00") > 0);
    }

    @Test
    public void hidesCv() {
        // Taps the hide toggle once. Whatever state the toggle lands in, the stored isCvHidden
        // must match it: checked maps to "0" and unchecked to "1".
        MyCvActivity screen = myCvs();
        click(screen, R.id.tbtn_items_mycv_cvhid);
        // Polls until isCvHidden holds any value at all, then settles 200 ms before the toggle and
        // the store are compared.
        waitFor(() -> !Store.str(store().findById("cvs", "5001"), "isCvHidden").isEmpty(), 5000);
        settle(200);
        assertEquals(((android.widget.ToggleButton) screen.findViewById(R.id.tbtn_items_mycv_cvhid)).isChecked() ? "0" : "1",
                Store.str(store().findById("cvs", "5001"), "isCvHidden"));
    }

    /** Opening 我的简历 sends no open-set change: the toggles start as the code sets them for a public CV. */
    @Test
    public void opensWithoutHidingThePublicCv() {
        // Lets a second pass after the list has loaded. Any open-set change sent while the toggles
        // are set up would show up as a 修改失败 toast or as a stored "1".
        MyCvActivity screen = myCvs();
        settle(1000);
        // String.valueOf turns a null toast text, when no toast has been shown yet, into "null",
        // so contains cannot throw.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("修改失败"));
        assertFalse("1".equals(Store.str(store().findById("cvs", "5001"), "isCvHidden")));
        // The public state is read from the toggle's label, which must be 简历公开.
        assertEquals("简历公开", ((android.widget.ToggleButton) screen.findViewById(R.id.tbtn_items_mycv_cvhid)).getText().toString());
    }

    /** A refused hide puts the toggle back once and lets the user tap again (the revert re-fired the listener: a request loop). */
    @Test
    public void revertsRefusedHideOnce() {
        // Waits for the list to settle first, so that only the tap below meets the refusal.
        android.widget.ToggleButton cvHid = myCvs().findViewById(R.id.tbtn_items_mycv_cvhid);
        settle(500);
        // Puts Code "0" into the settings that AccountMangerActivityTest.settings returns; with
        // it, the test expects the hide request to be refused with the 修改失败 toast.
        AccountMangerActivityTest.settings().edit().putString("Code", "0").commit();
        cvHid.performClick();
        waitFor(() -> "修改失败，请稍候重试！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // performClick flips a ToggleButton's checked state. After the refusal the toggle must be
        // enabled again and back to checked, and the store must not mark the CV hidden.
        settle(500);
        assertTrue(cvHid.isEnabled());
        assertTrue(cvHid.isChecked());
        assertFalse("1".equals(Store.str(store().findById("cvs", "5001"), "isCvHidden")));
    }

    /** The CV screen's personal data, saved as shown: the seeker born in 1996 passes the age check of today's year. */
    @Test
    public void savesPersonalData() {
        // The single education row appearing shows that the CV's data has loaded. The personal
        // data screen is then opened and saved with its values untouched, and the toast helper
        // waits for 修改成功.
        CvMainActivity cv = build(CvMainActivity.class, intent(CvMainActivity.class)
                .putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85"));
        waitFor(() -> ((android.widget.LinearLayout) cv.findViewById(R.id.ll_cvmain_edumain)).getChildCount() == 1, 5000);
        click(cv, R.id.tv_cvmain_padatamodify);
        PaInformationActivity edit = startedScreen(PaInformationActivity.class);
        click(edit, R.id.btn_painformation_save);
        toast("修改成功");
    }

    /** The CV's education, edited from the CV screen (its edit button hands the row to PaEducationActivity). */
    @Test
    public void editsEducation() {
        CvMainActivity cv = build(CvMainActivity.class, intent(CvMainActivity.class)
                .putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85"));
        android.widget.LinearLayout edus = cv.findViewById(R.id.ll_cvmain_edumain);
        waitFor(() -> edus.getChildCount() == 1, 5000);
        // Each education row carries its own edit button. The seed row's school, 山东大学, must arrive
        // prefilled in the edit screen.
        edus.getChildAt(0).findViewById(R.id.btn_items_expedu_edit).performClick();
        PaEducationActivity edit = startedScreen(PaEducationActivity.class);
        assertEquals("山东大学", text(edit, R.id.edtTxt_paeducation_school));
        type(edit, R.id.edtTxt_paeducation_school, "山东师范大学");
        click(edit, R.id.btn_paeducation_save);
        // Once the save closes the screen, education record 1 must hold the new school and still
        // carry graduation 201807.
        waitClosed(edit);
        JsonObject edu = store().findById("cvEducations", "1");
        assertEquals("山东师范大学", Store.str(edu, "graduateCollage"));
        assertEquals("201807", Store.str(edu, "graduation"));
    }

    /** The row a picker's list draws that shows text (a ListView's, or a LinearLayout's own rows). */
    private static View pickerRow(android.view.ViewGroup list, String text) {
        // The loop bound is evaluated on every pass. For a ListView it is the adapter's count,
        // which also reaches rows that are off screen; for any other group it is the child count.
        for (int i = 0; i < (list instanceof ListView ? ((ListView) list).getAdapter().getCount() : list.getChildCount()); i++) {
            // For a ListView, getView with a null convertView asks the adapter for a fresh row
            // view. A LinearLayout's child is returned as it stands.
            View v = list instanceof ListView ? ((ListView) list).getAdapter().getView(i, null, list) : list.getChildAt(i);
            // Rows match on their whole trimmed text, so 6K would not match a row that reads
            // 6K-8K.
            if (texts(v).trim().equals(text)) {
                return v;
            }
        }
        // Throws instead of returning null, so a missing row fails the test at the lookup rather
        // than later on a null click.
        throw new AssertionError("no row " + text);
    }

    /** The CV's experience edited with gen B's pickers (industry, company size, job type): the CV names what they picked. */
    @Test
    public void editsExperienceWithThePickersAndShowsTheirNames() {
        // The same intent rebuilds the CV screen after the save, so the second screen loads the
        // experience back from the store.
        Intent open = intent(CvMainActivity.class).putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85");
        CvMainActivity cv = build(CvMainActivity.class, open);
        LinearLayout exps = cv.findViewById(R.id.ll_cvmain_expmain);
        waitFor(() -> exps.getChildCount() == 1, 5000);
        exps.getChildAt(0).findViewById(R.id.btn_items_expedu_edit).performClick();
        PaWorkExperienceActivity edit = startedScreen(PaWorkExperienceActivity.class);
        // pick is given the field's row id, the picker class expected to start, and a lambda that
        // taps the wanted row inside that picker.
        pick(edit, R.id.ll_paworkactivity_industry, IndustrySelectActivity.class,
                p -> pickerRow(p.findViewById(R.id.lv_industryselect_main), "计算机软件").performClick());
        pick(edit, R.id.ll_paworkactivity_cpsize, SingleSelectActivity.class,
                p -> pickerRow(p.findViewById(R.id.ll_singleselectlayout), "50-99人").performClick());
        pick(edit, R.id.ll_paworkactivity_jobtype, JobTypeSelectActivity.class, p -> {
            ExpandableListView list = p.findViewById(R.id.elv_jobtypeselect_main);
            // The job type picker is an ExpandableListView. GenBJobsTest.jobTypeGroup gives the
            // position of the 计算机应用 group, whose group view is built with a null convertView and
            // then clicked.
            list.getExpandableListAdapter().getGroupView(GenBJobsTest.jobTypeGroup(p, "计算机应用"), false, null, list).performClick();
        });
        click(edit, R.id.btn_pawork_save);
        waitClosed(edit);
        CvMainActivity again = build(CvMainActivity.class, open);
        LinearLayout shown = again.findViewById(R.id.ll_cvmain_expmain);
        waitFor(() -> shown.getChildCount() == 1, 5000);
        // The three picked names are searched for in one joined text of the experience block.
        String exp = texts(shown);
        assertTrue(exp, exp.contains("计算机软件") && exp.contains("50-99人") && exp.contains("计算机应用"));
    }

    /** 下属人数 picked for the experience shows in the preview ("前厅主管()": the answer sent SubNodeNum only, not LowerNumber). */
    @Test
    public void editsSubordinatesAndThePreviewShowsThem() {
        CvMainActivity cv = build(CvMainActivity.class, intent(CvMainActivity.class)
                .putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85"));
        LinearLayout exps = cv.findViewById(R.id.ll_cvmain_expmain);
        waitFor(() -> exps.getChildCount() == 1, 5000);
        exps.getChildAt(0).findViewById(R.id.btn_items_expedu_edit).performClick();
        PaWorkExperienceActivity edit = startedScreen(PaWorkExperienceActivity.class);
        // Picks 6-10人 for 下属人数 and saves; the preview is then reached through a freshly built CV
        // list.
        pick(edit, R.id.ll_paworkactivity_subordinate, SingleSelectActivity.class,
                p -> pickerRow(p.findViewById(R.id.ll_singleselectlayout), "6-10人").performClick());
        click(edit, R.id.btn_pawork_save);
        waitClosed(edit);
        click(myCvs(), R.id.ll_mycv_preview);
        CvPriviewActivity preview = startedScreen(CvPriviewActivity.class);
        // The preview loads asynchronously, and the experience's company name marks it as filled.
        // The subordinates must then appear in brackets as (6-10人).
        waitFor(() -> texts(preview.getWindow().getDecorView()).contains("济南某软件公司"), 5000);
        String shown = texts(preview.getWindow().getDecorView());
        assertTrue(shown, shown.contains("(6-10人)"));
    }

    /** The education's major picked in gen B's major list (MajorSelectActivity): the CV names it. */
    @Test
    public void editsEducationMajorAndShowsItsName() {
        Intent open = intent(CvMainActivity.class).putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85");
        CvMainActivity cv = build(CvMainActivity.class, open);
        LinearLayout edus = cv.findViewById(R.id.ll_cvmain_edumain);
        waitFor(() -> edus.getChildCount() == 1, 5000);
        edus.getChildAt(0).findViewById(R.id.btn_items_expedu_edit).performClick();
        PaEducationActivity edit = startedScreen(PaEducationActivity.class);
        // Picks 计算机/网络类 from the major list and saves; the rebuilt CV screen must name it in its
        // education block.
        pick(edit, R.id.ll_paeducation_zhuanye, MajorSelectActivity.class,
                p -> pickerRow(p.findViewById(R.id.lv_majorselect_main), "计算机/网络类").performClick());
        click(edit, R.id.btn_paeducation_save);
        waitClosed(edit);
        CvMainActivity again = build(CvMainActivity.class, open);
        LinearLayout shown = again.findViewById(R.id.ll_cvmain_edumain);
        waitFor(() -> shown.getChildCount() == 1, 5000);
        assertTrue(texts(shown), texts(shown).contains("计算机/网络类"));
    }

    /** The job intention with a job type group ticked in JobTypeSelectActivity is saved; the recommended jobs hold the group's job. */
    @Test
    public void savesJobIntentionWithAPickedJobTypeGroupAndIsRecommendedItsJobs() {
        CvMainActivity cv = build(CvMainActivity.class, intent(CvMainActivity.class)
                .putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85"));
        LinearLayout intention = cv.findViewById(R.id.ll_cvmain_jobintentionmain);
        waitFor(() -> intention.getChildCount() > 0, 5000);
        click(cv, R.id.tv_cvmain_jobintentionmodify);
        PaWantJobActivity want = startedScreen(PaWantJobActivity.class);
        // GenBJobsTest.pickJobTypeGroup ticks the 机械 group, and the field's text must then end
        // with that name.
        pick(want, R.id.ll_pawantjobactivity_industry, JobTypeSelectActivity.class, p -> GenBJobsTest.pickJobTypeGroup(p, "机械"));
        assertTrue(text(want, R.id.tv_pawantjobactivity_industry), text(want, R.id.tv_pawantjobactivity_industry).endsWith("机械"));
        click(want, R.id.btn_pawantjob_save);
        toast("修改成功");
        // After the save, the stored jobTypeId must be exactly "6101 39", and a rebuilt CV screen
        // must come to show 机械 in its intention block.
        assertEquals("6101 39", Store.str(store().findById("cvs", "5001"), "jobTypeId"));
        CvMainActivity again = build(CvMainActivity.class, intent(CvMainActivity.class)
                .putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85"));
        LinearLayout shown = again.findViewById(R.id.ll_cvmain_jobintentionmain);
        waitFor(() -> texts(shown).contains("机械"), 5000);
        // the member centre's recommended jobs
        RecommendJobActivity recommended = build(RecommendJobActivity.class, intent(RecommendJobActivity.class));
        // GenBJobsTest.waitAllRows is pointed at the recommended list lv_jobinvite_list with
        // 机械设计工程师 as the row text it waits for.
        GenBJobsTest.waitAllRows(recommended, R.id.lv_jobinvite_list, "机械设计工程师");
    }

    /** The salary picked in gen B's 期望月薪 list (dcSalary) shows back under its own name (it was named from dcCvSalary). */
    @Test
    public void savesExpectedSalaryAndShowsItsName() {
        Intent open = intent(CvMainActivity.class).putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85");
        CvMainActivity cv = build(CvMainActivity.class, open);
        LinearLayout intention = cv.findViewById(R.id.ll_cvmain_jobintentionmain);
        waitFor(() -> intention.getChildCount() > 0, 5000);
        click(cv, R.id.tv_cvmain_jobintentionmodify);
        PaWantJobActivity want = startedScreen(PaWantJobActivity.class);
        // Picks 6K and saves. The rebuilt screen must show 6K and must not show 10000元以上.
        pick(want, R.id.ll_pawantjobactivity_salary, SingleSelectActivity.class,
                p -> pickerRow(p.findViewById(R.id.ll_singleselectlayout), "6K").performClick());
        click(want, R.id.btn_pawantjob_save);
        toast("修改成功");
        CvMainActivity again = build(CvMainActivity.class, open);
        LinearLayout shown = again.findViewById(R.id.ll_cvmain_jobintentionmain);
        waitFor(() -> shown.getChildCount() > 0, 5000);
        assertTrue(texts(shown), texts(shown).contains("6K") && !texts(shown).contains("10000元以上"));
    }

    /** The CV screen's photo: picked from the gallery, uploaded; the CV then counts it (15 more points). */
    @Test
    public void uploadsPhoto() {
        Intent open = intent(CvMainActivity.class).putExtra("CvMainID", "5001").putExtra("CvName", "我的简历").putExtra("CvScore", "85");
        CvMainActivity cv = build(CvMainActivity.class, open);
        waitFor(() -> ((android.widget.LinearLayout) cv.findViewById(R.id.ll_cvmain_edumain)).getChildCount() == 1, 5000);
        // Strips every non-digit from the score label, so 完整度：85分 parses as 85.
        int before = Integer.parseInt(text(cv, R.id.tv_cvmain_cvscore).replaceAll("\\D", ""));
        click(cv, R.id.iv_cvmain_head);
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        // Fakes the gallery result as an 80×100 ARGB_8888 bitmap in the data extra; shownPhoto
        // later checks for its 80-pixel width.
        Intent picked = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(80, 100, android.graphics.Bitmap.Config.ARGB_8888));
        // receiveResult hands that RESULT_OK intent back to the last activity the CV screen
        // started for a result, which is the gallery pick.
        org.robolectric.Shadows.shadowOf(cv).receiveResult(org.robolectric.Shadows.shadowOf(cv).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, picked);
        toast("照片上传成功！");
        // The upload is stored on the seeker's user record as photoProcessed, and its value must
        // end in .png.
        assertTrue(Store.str(store().personalUser(PERSONAL_ID), "photoProcessed").endsWith(".png"));
        CvMainActivity again = build(CvMainActivity.class, open);
        // A rebuilt screen reloads the score with 15 points added: a score of 85 before the upload
        // must now read 完整度：100分.
        waitFor(() -> text(again, R.id.tv_cvmain_cvscore).equals("完整度：" + (before + 15) + "分"), 5000);
        // the photo comes back from its photo host
        android.widget.ImageView head = again.findViewById(R.id.iv_cvmain_head);
        waitFor(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap() != null, 5000);
        // and from the hosts 我的简历 and the preview fetch it from (they refused both)
        MyCvActivity list = myCvs();
        waitFor(() -> shownPhoto(list.findViewById(R.id.iv_items_mycv_head)), 5000);
        click(list, R.id.ll_mycv_preview);
        CvPriviewActivity preview = startedScreen(CvPriviewActivity.class);
        waitFor(() -> shownPhoto(preview.findViewById(R.id.iv_cvpreview_pic)), 5000);
    }

    /** Whether the image view shows the uploaded 80×100 photo. */
    private static boolean shownPhoto(android.widget.ImageView view) {
        // Passes only for a BitmapDrawable that holds a bitmap exactly 80 pixels wide; any other
        // drawable, a null bitmap or another width returns false.
        return view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap() != null
                && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 80;
    }

    @Test
    public void previewsCv() {
        // The preview counts as loaded once 山东大学 appears. The seeker's name, company and
        // speciality text must then all be in the window's text.
        MyCvActivity list = myCvs();
        click(list, R.id.ll_mycv_preview);
        CvPriviewActivity preview = startedScreen(CvPriviewActivity.class);
        waitFor(() -> texts(preview.getWindow().getDecorView()).contains("山东大学"), 5000);
        String shown = texts(preview.getWindow().getDecorView());
        assertTrue(shown, shown.contains("张三") && shown.contains("济南某软件公司") && shown.contains("Java/Android开发，熟悉Kotlin。"));
    }

    /** The preview shows when the seeker last logged in (the answer lacked LastLoginDate: the app's 2000-07-07 22:36 showed). */
    @Test
    public void previewShowsTheLastLogin() {
        // Logs in through the login form itself with the seed seeker's username and password, and
        // waits for the login screen to close.
        AccountMangerActivity login = build(AccountMangerActivity.class, intent(AccountMangerActivity.class));
        type(login, R.id.et_login_username, "zhangsan");
        type(login, R.id.et_login_password, "pa123456");
        click(login, R.id.btn_login_loginconfirm);
        waitClosed(login);
        click(myCvs(), R.id.ll_mycv_preview);
        CvPriviewActivity preview = startedScreen(CvPriviewActivity.class);
        waitFor(() -> texts(preview.getWindow().getDecorView()).contains("山东大学"), 5000);
        // The preview's login time must equal the first 16 characters of the stored lastLoginDate,
        // which drops the seconds from a yyyy-MM-dd HH:mm:ss value.
        assertEquals(Store.str(store().personalUser(PERSONAL_ID), "lastLoginDate").substring(0, 16), text(preview, R.id.tv_cvpreview_logintime));
    }

    @Test
    public void deletesCv() {
        MyCvActivity screen = myCvs();
        click(screen, R.id.ll_mycv_del);
        // The confirm dialog names the CV being deleted in square brackets.
        assertTrue(dialogText().contains("确定要删除简历[我的简历]吗？"));
        tapInDialog("确定");
        // After 删除成功！ the seeker has no CVs left in the store, and the list must no longer show
        // the CV name view.
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(0, cvs().size());
        assertFalse(screen.findViewById(R.id.tv_items_mycv_cvname).isShown());
    }
}
