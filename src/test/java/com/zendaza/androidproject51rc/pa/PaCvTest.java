/*
 * Robolectric tests of the job seeker's CV tab and its editors, run against a Store seeded with CV
 * 5001 and its one experience. Tests open screens by tapping and taking the started intent with
 * nextScreen or startedScreen. They confirm wheel pickers through the dialog on top, and drive
 * multi-select pickers through pick with a callback. Results are handed back with receiveResult so
 * the calling screen reloads. Assertions check both the texts shown and the records the saves
 * write to the Store. Several tests edit Store records before a screen is built to set up their
 * case, such as removing a field, deleting a CV or changing an experience.
 */
package com.zendaza.androidproject51rc.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.view.ViewGroup;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity;
import com.zendaza.androidproject51rc.pa.activity.PaCvPreviewActivity;
import com.zendaza.androidproject51rc.pa.activity.PaCvshieldActivity;
import com.zendaza.androidproject51rc.pa.activity.PaEduSmartvoiceActivity;
import com.zendaza.androidproject51rc.pa.activity.PaExpEditActivity;
import com.zendaza.androidproject51rc.pa.activity.PaExpListActivity;
import com.zendaza.androidproject51rc.pa.activity.PaIndustrySelectActivity;
import com.zendaza.androidproject51rc.pa.activity.PaIntentionEditActivity;
import com.zendaza.androidproject51rc.pa.activity.PaJobTypeSelectActivity;
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaOneMinuteActivity;
import com.zendaza.androidproject51rc.pa.activity.PaSmartvoiceActivity;
import com.zendaza.androidproject51rc.pa.activity.PaRegionSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Gen C job seeker, CV tab: the CV page, its editors, the one-minute and voice CVs, the shield. */
public class PaCvTest extends AppTestBase {

    /** The dialog on top once it shows. */
    private static Dialog shownDialog() {
        // The dialog appears after asynchronous work, so this polls for up to 5000 ms;
        // getLatestDialog gives the most recently created dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the wheel picker on top as it stands. */
    private static void confirmWheel() {
        // Confirms whatever row the wheel holds, which is its initial row unless the test moved it
        // first.
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
    }

    /**
     * Opens the main screen on tab 1, the CV tab.
     */
    private static PaMainActivity cvTab() {
        PaScreensTest.loggedIn();
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 1));
        // The null check covers polls that run before the CV tab's layout is inflated.
        waitFor(() -> main.findViewById(R.id.tv_pacvmain_name) != null && text(main, R.id.tv_pacvmain_name).equals("我的简历"), 5000);
        return main;
    }

    @Test
    public void cvTabShowsTheCvAndItsPreview() {
        PaMainActivity main = cvTab();
        assertTrue(texts(main.findViewById(R.id.ll_pacvmain_edu)).contains("山东大学"));
        assertTrue(texts(main.findViewById(R.id.ll_pacvmain_exp)).contains("济南某软件公司"));
        click(main, R.id.tv_pacvmain_preview);
        PaCvPreviewActivity preview = startedScreen(PaCvPreviewActivity.class);
        waitFor(() -> text(preview, R.id.tv_pacvpreview_paname).equals("张三"), 5000);
        assertTrue(texts(preview.findViewById(R.id.ll_pacvpreview_explist)).contains("济南某软件公司"));
        assertEquals("1996年05月", text(preview, R.id.tv_pacvpreview_birthday));
    }

    @Test
    public void editsTheIntentionWithThePickers() {
        PaMainActivity main = cvTab();
        click(main, R.id.tv_pacvmain_intentionedit);
        Intent request = nextScreen(PaIntentionEditActivity.class);
        // The request intent is kept so the editor's result can later be handed back to the main
        // screen.
        PaIntentionEditActivity edit = open(request);
        click(edit, R.id.rl_paintentionedit_employtype);
        confirmWheel();
        click(edit, R.id.rl_paintentionedit_careerstatus);
        confirmWheel();
        pick(edit, R.id.rl_paintentionedit_workplace, PaRegionSelectActivity.class, region -> {
            ExpandableListView groups = region.findViewById(R.id.elv_pamultiselect_main);
            // Group 1's parent checkbox selects the whole second region group as the work place.
            View row = groups.getExpandableListAdapter().getGroupView(1, false, null, groups);
            row.findViewById(R.id.chk_itempamultiselectparent_main).performClick();
            click(region, R.id.fab_pamultiselect_save);
        });
        pick(edit, R.id.rl_paintentionedit_jobtype, PaJobTypeSelectActivity.class, PaCvTest::pickFirst);
        pick(edit, R.id.rl_paintentionedit_industry, PaIndustrySelectActivity.class, PaCvTest::pickFirst);
        String jobType = text(edit, R.id.tv_paintentionedit_jobtype);
        // The job type must differ from the seeded 软件工程师 (jobTypeId 6101), which shows the
        // picker's choice replaced it.
        assertTrue(jobType, jobType.length() > 0 && !jobType.equals("软件工程师") && text(edit, R.id.tv_paintentionedit_industry).length() > 0);
        click(edit, R.id.fab_paintentionedit_save);
        toast("保存求职意向信息成功！");
        com.google.gson.JsonObject cv = store().findById("cvs", "5001");
        // Confirming the employ-type wheel at its initial row stores id 1.
        assertEquals("1", Store.str(cv, "employType"));
        assertTrue(Store.str(cv, "jobTypeId").length() > 0 && !Store.str(cv, "jobTypeId").equals("6101") && Store.str(cv, "industryId").length() > 0);
        // the CV tab and its preview show the saved intention and career status (id 1 of dcCareerStatus)
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), null);
        // The intention line starts with the job type followed by a space and also contains the
        // picked industry.
        waitFor(() -> text(main, R.id.tv_pacvmain_intention).startsWith(jobType + " "), 5000);
        assertTrue(text(main, R.id.tv_pacvmain_intention), text(main, R.id.tv_pacvmain_intention).contains(text(edit, R.id.tv_paintentionedit_industry)));
        click(main, R.id.tv_pacvmain_preview);
        PaCvPreviewActivity preview = startedScreen(PaCvPreviewActivity.class);
        waitFor(() -> text(preview, R.id.tv_pacvpreview_jobtype).equals(jobType), 5000);
        assertEquals("目前处于离职状态，可即刻上岗", text(preview, R.id.tv_pacvpreview_careerstatus));
    }

    @Test
    public void theIntentionEditorShowsTheSavedEmployType() {
        // Sets employType 3 on the stored CV before the tab loads; the editor must show that
        // type's label rather than the wheel's initial row.
        store().findById("cvs", "5001").addProperty("employType", "3");
        PaMainActivity main = cvTab();
        click(main, R.id.tv_pacvmain_intentionedit);
        PaIntentionEditActivity edit = startedScreen(PaIntentionEditActivity.class);
        assertEquals("兼职", text(edit, R.id.tv_paintentionedit_employtype));
    }

    @Test
    public void savingTheIntentionKeepsItsSalary() {
        PaMainActivity main = cvTab();
        // Records the intention line before the edit; after saving only the employ type, the line
        // must come back unchanged, ending in the salary " 10K".
        String before = text(main, R.id.tv_pacvmain_intention);
        click(main, R.id.tv_pacvmain_intentionedit);
        Intent request = nextScreen(PaIntentionEditActivity.class);
        PaIntentionEditActivity edit = open(request);
        click(edit, R.id.rl_paintentionedit_employtype);
        confirmWheel();
        click(edit, R.id.fab_paintentionedit_save);
        toast("保存求职意向信息成功！");
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), null);
        waitFor(() -> text(main, R.id.tv_pacvmain_intention).endsWith(" 10K"), 5000);
        assertEquals(before, text(main, R.id.tv_pacvmain_intention));
    }

    @Test
    public void thePreviewNamesTheExperiencesCompanySizeAndSubordinates() {
        // Changes seeded experience 1 in place before the tab loads, so the preview reads the new
        // size and subordinate fields; subordinate value 4 is expected to show as 11-20人.
        com.google.gson.JsonObject exp = store().findById("cvExperiences", "1");
        exp.addProperty("dcCompanySizeID", "4");
        exp.addProperty("companySize", "100-499人");
        exp.addProperty("subNodeNum", "4");
        PaMainActivity main = cvTab();
        click(main, R.id.tv_pacvmain_preview);
        PaCvPreviewActivity preview = startedScreen(PaCvPreviewActivity.class);
        waitFor(() -> texts(preview.findViewById(R.id.ll_pacvpreview_explist)).contains("济南某软件公司"), 5000);
        String shown = texts(preview.findViewById(R.id.ll_pacvpreview_explist));
        assertTrue(shown, shown.contains("100-499人") && shown.contains("Android开发 | 济南某软件公司 | 11-20人"));
    }

    /** In a picker of groups: the first entry of the first group that has entries (job types), else the first group (industries), saved. */
    private static void pickFirst(Activity picker) {
        ExpandableListView groups = picker.findViewById(R.id.elv_pamultiselect_main);
        android.widget.ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Groups are scanned in order; the first group with children gets its first child checked.
        // Pickers whose groups have no children fall through to group 0's own checkbox.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getChildrenCount(i) > 0) {
                // getChildView with a null convertView inflates a fresh row, and clicking its
                // checkbox marks the entry as selected.
                adapter.getChildView(i, 0, false, null, groups).findViewById(R.id.chk_itempamultiselectchild_main).performClick();
                click(picker, R.id.fab_pamultiselect_save);
                return;
            }
        }
        adapter.getGroupView(0, false, null, groups).findViewById(R.id.chk_itempamultiselectparent_main).performClick();
        click(picker, R.id.fab_pamultiselect_save);
    }

    @Test
    public void theCompanysCvSearchPicksAJobTypeAndSavesItWithTheTitleBarsSave() {
        // as CpCvSearchLayout opens it: the company's picker layout (layout_cp_multi_select)
        PaJobTypeSelectActivity picker = build(PaJobTypeSelectActivity.class, intent(PaJobTypeSelectActivity.class)
                .putExtra("JobTypeSelect", "").putExtra("CpSelect", true));
        ExpandableListView groups = picker.findViewById(R.id.elv_pamultiselect_main);
        android.widget.ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Advances to the first group that has children.
        int group = 0;
        while (adapter.getChildrenCount(group) == 0) {
            group++;
        }
        adapter.getChildView(group, 0, false, null, groups).findViewById(R.id.chk_itempamultiselectchild_main).performClick();
        // Saves with the title bar's text button, the company layout's save, rather than the
        // floating button.
        click(picker, R.id.tv_pamultiselect_save);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries a non-blank SelectResultID for the chosen job type.
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("SelectResultID").trim().length() > 0);
    }

    @Test
    public void addsAnExperience() {
        PaScreensTest.loggedIn();
        PaExpListActivity list = build(PaExpListActivity.class, intent(PaExpListActivity.class).putExtra("CvMainID", 5001));
        // The list's floating button opens an empty experience editor.
        click(list, R.id.fab_paexplist_addedu);
        PaExpEditActivity edit = startedScreen(PaExpEditActivity.class);
        type(edit, R.id.et_paexpedit_cpname, "青岛某科技公司");
        type(edit, R.id.et_paexpedit_jobname, "测试工程师");
        type(edit, R.id.et_paexpedit_expdesc, "负责App测试。");
        // Each row opens a wheel that is confirmed at its initial position; the names shown
        // afterwards are kept to compare with the list.
        for (int row : new int[]{R.id.rl_paexpedit_industry, R.id.rl_paexpedit_cpsize, R.id.rl_paexpedit_jobtype,
                R.id.rl_paexpedit_lowernum, R.id.rl_paexpedit_begindate, R.id.rl_paexpedit_enddate}) {
            click(edit, row);
            confirmWheel();
        }
        String industry = text(edit, R.id.tv_paexpedit_industry);
        String size = text(edit, R.id.tv_paexpedit_cpsize);
        String jobType = text(edit, R.id.tv_paexpedit_jobtype);
        click(edit, R.id.fab_paexpedit_save);
        toast("保存工作经历信息成功！");
        assertEquals(1, store().where("cvExperiences", e -> Store.str(e, "companyName").equals("青岛某科技公司")).size());
        // the list shows it again with the names picked
        backTo(list);
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.rv_paexplist_main);
        waitFor(() -> rows.getAdapter().getItemCount() == 2, 5000);
        String shown = "";
        for (int i = 0; i < 2; i++) {
            // Both rows use view type 0; each is bound into a fresh holder and read.
            android.support.v7.widget.RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(row, i);
            // Keeps the texts of whichever row names the new company, whatever its position in the
            // list.
            shown = text(row.itemView, R.id.tv_itempaexplist_cpname).equals("青岛某科技公司") ? texts(row.itemView) : shown;
        }
        // A list row shows "industry | size" and "job name | job type | ", built from the values
        // picked on the wheels.
        assertTrue(shown, shown.contains(industry + " | " + size) && shown.contains("测试工程师 | " + jobType + " | "));
    }

    /** The logged-in job seeker's experience list, with its only row bound. */
    private static android.support.v7.widget.RecyclerView.ViewHolder theOnlyExperience() {
        PaScreensTest.loggedIn();
        PaExpListActivity list = build(PaExpListActivity.class, intent(PaExpListActivity.class).putExtra("CvMainID", 5001));
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.rv_paexplist_main);
        // The seeded CV 5001 has exactly one experience; the returned holder is bound to it.
        waitFor(() -> rows.getAdapter().getItemCount() == 1, 5000);
        android.support.v7.widget.RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        return row;
    }

    @Test
    public void opensAnExperienceFromTheListAndDeletesIt() {
        android.support.v7.widget.RecyclerView.ViewHolder row = theOnlyExperience();
        assertEquals("济南某软件公司", text(row.itemView, R.id.tv_itempaexplist_cpname));
        row.itemView.performClick();
        PaExpEditActivity edit = startedScreen(PaExpEditActivity.class);
        assertEquals("济南某软件公司", text(edit, R.id.et_paexpedit_cpname));
        click(edit, R.id.btn_paexpedit_expdelete);
        // Confirms the delete dialog; the Store is then left with no experiences for CV 5001.
        tapInDialog("确认");
        toast("删除成功！");
        assertTrue(store().where("cvExperiences", e -> Store.str(e, "cvMainID").equals("5001")).isEmpty());
    }

    @Test
    public void deletingAnExperienceThatIsAlreadyGoneKeepsTheEditor() {
        android.support.v7.widget.RecyclerView.ViewHolder row = theOnlyExperience();
        row.itemView.performClick();
        PaExpEditActivity edit = startedScreen(PaExpEditActivity.class);
        // the entry is removed elsewhere (another device) while the editor is open
        for (com.google.gson.JsonObject e : store().where("cvExperiences", e -> Store.str(e, "cvMainID").equals("5001"))) {
            store().delete("cvExperiences", Store.str(e, "id"));
        }
        click(edit, R.id.btn_paexpedit_expdelete);
        tapInDialog("确认");
        toast("工作经历删除失败，请稍后再试！");
        // On the failure toast the editor stays open instead of finishing.
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void shieldsACompanyAndRemovesIt() {
        PaScreensTest.loggedIn();
        PaCvshieldActivity shield = build(PaCvshieldActivity.class, intent(PaCvshieldActivity.class));
        click(shield, R.id.btn_addshield_creatcv);
        Dialog add = shownDialog();
        ((android.widget.EditText) add.findViewById(R.id.et_dialogshield_main)).setText("云帆");
        add.findViewById(R.id.btn_dialogcvsheild_apply).performClick();
        ViewGroup words = shield.findViewById(R.id.fl_cvshieldyes_choosen);
        // Each shielded keyword is one child view; one child means the keyword was added once.
        waitFor(() -> words.getChildCount() == 1, 5000);
        assertEquals("云帆", texts(words).trim());

        // Adding the same keyword again is refused with a toast and adds no second child.
        click(shield, R.id.btn_addshield_creatcv);
        ((android.widget.EditText) shownDialog().findViewById(R.id.et_dialogshield_main)).setText("云帆");
        shownDialog().findViewById(R.id.btn_dialogcvsheild_apply).performClick();
        toast("该关键词已在您的列表");

        // Tapping the keyword asks for confirmation; once removed, the empty-state layout shows
        // and the user's hideConditions becomes an empty string.
        words.getChildAt(0).performClick();
        tapInDialog("确认");
        waitFor(() -> shield.findViewById(R.id.ll_cvshieldno_choosen).getVisibility() == View.VISIBLE, 5000);
        assertEquals("", Store.str(store().personalUser(PERSONAL_ID), "hideConditions"));
    }

    @Test
    public void theExperienceDescriptionIsTypedOnTheVoiceScreen() {
        PaScreensTest.loggedIn();
        // An empty CvExpInfo opens the editor for a new experience.
        PaExpEditActivity edit = build(PaExpEditActivity.class, intent(PaExpEditActivity.class)
                .putExtra("ExpInfo", new com.zendaza.androidproject51rc.bean.CvExpInfo()));
        type(edit, R.id.et_paexpedit_expdesc, "负责");
        click(edit, R.id.tv_paexpedit_voice);
        Intent request = nextScreen(PaEduSmartvoiceActivity.class);
        PaEduSmartvoiceActivity voice = open(request);
        // The voice screen starts with the text already typed in the editor.
        assertEquals("负责", text(voice, R.id.et_paeduesmartvoice_eduexp));
        // the recogniser's hidden copy of the text is not a second field on the screen
        assertEquals(View.GONE, voice.findViewById(R.id.et_paeduesmartvoice_eduexphide).getVisibility());
        type(voice, R.id.et_paeduesmartvoice_eduexp, "负责App的测试与发布。");
        click(voice, R.id.pa_edusmartvoice_save);
        // The voice screen's result intent carries the edited text back, and the editor puts it in
        // the description field.
        shadowOf(edit).receiveResult(request, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        assertEquals("负责App的测试与发布。", text(edit, R.id.et_paexpedit_expdesc));
    }

    /** The logged-in seeker's one-minute form, filled as far as saving needs (gender 女, school 青岛大学). */
    private static PaOneMinuteActivity filledOneMinuteForm() {
        PaScreensTest.loggedIn();
        // FromRegister true opens the form for the logged-in seeker, and the name is prefilled
        // from the account.
        PaOneMinuteActivity form = build(PaOneMinuteActivity.class, intent(PaOneMinuteActivity.class).putExtra("FromRegister", true));
        waitFor(() -> text(form, R.id.et_paoneminute_name).equals("张三"), 5000);
        type(form, R.id.et_paoneminute_school, "青岛大学");
        click(form, R.id.tv_paoneminute_gender);
        ((com.aigestudio.wheelpicker.WheelPicker) shownDialog().findViewById(R.id.wp_popupwheelview_main)).setSelectedItemPosition(1);
        confirmWheel();
        for (int row : new int[]{R.id.tv_paoneminute_degree, R.id.tv_paoneminute_jobplace, R.id.tv_paoneminute_salary}) {
            click(form, row);
            confirmWheel();
        }
        pick(form, R.id.tv_paoneminute_jobtype, PaJobTypeSelectActivity.class, PaCvTest::pickFirst);
        return form;
    }

    @Test
    public void fillsAndSavesTheOneMinuteCv() {
        PaOneMinuteActivity form = filledOneMinuteForm();
        click(form, R.id.btn_paoneminute_confirm);
        toast("保存成功");
        // A successful save moves on to the main screen.
        nextScreen(PaMainActivity.class);
        // the form opened again shows the gender picked (the seeded seeker was 男)
        PaOneMinuteActivity again = build(PaOneMinuteActivity.class, intent(PaOneMinuteActivity.class).putExtra("FromRegister", true));
        waitFor(() -> text(again, R.id.et_paoneminute_name).equals("张三"), 5000);
        assertEquals("女", text(again, R.id.tv_paoneminute_gender));
        assertEquals(1, store().where("cvEducations", e -> Store.str(e, "graduateCollage").equals("青岛大学")).size());
        // The form adds a second CV for the seeker alongside 5001, together with the typed school
        // as an education.
        assertEquals(2, store().where("cvs", cv -> Store.str(cv, "paMainId").equals(PERSONAL_ID)).size());
        // the new CV's preview, as the CV tab opens it, shows the intention picked on the form
        String cvId = Store.str(store().where("cvs", cv -> Store.str(cv, "paMainId").equals(PERSONAL_ID) && !Store.str(cv, "id").equals("5001")).get(0), "id");
        PaCvPreviewActivity preview = build(PaCvPreviewActivity.class, intent(PaCvPreviewActivity.class).putExtra("CvMainID", Integer.parseInt(cvId)));
        waitFor(() -> text(preview, R.id.tv_pacvpreview_paname).equals("张三"), 5000);
        assertEquals(text(form, R.id.tv_paoneminute_jobtype), text(preview, R.id.tv_pacvpreview_jobtype));
        // The preview's place ends with the form's place, and its salary starts with the form's
        // salary.
        assertTrue(text(preview, R.id.tv_pacvpreview_jobplace), text(preview, R.id.tv_pacvpreview_jobplace).endsWith(text(form, R.id.tv_paoneminute_jobplace)));
        assertTrue(text(preview, R.id.tv_pacvpreview_salary), text(preview, R.id.tv_pacvpreview_salary).startsWith(text(form, R.id.tv_paoneminute_salary)));
    }

    @Test
    public void aChangedMobileIsSavedOnlyWithTheCodeSentToIt() {
        store().personalUser(PERSONAL_ID).remove("mobileVerifyDate"); // the form then asks for the mobile and its code
        PaOneMinuteActivity form = filledOneMinuteForm();
        type(form, R.id.et_paoneminute_mobile, "13900000099");
        click(form, R.id.btn_paoneminute_getcercode);
        // Polls until the Store has recorded a code sent to the new number.
        waitFor(() -> store().smsCode("13900000099") != null, 5000);
        String code = store().smsCode("13900000099");
        // Types a code that surely differs from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(form, R.id.et_paoneminute_cercode, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.btn_paoneminute_confirm);
        toast("手机号认证失败，请稍后重试！");
        // The failed check leaves the stored mobile at the seeded number.
        assertEquals("13800000001", Store.str(store().personalUser(PERSONAL_ID), "mobile"));
        type(form, R.id.et_paoneminute_cercode, code);
        click(form, R.id.btn_paoneminute_confirm);
        toast("保存成功");
        assertEquals("13900000099", Store.str(store().personalUser(PERSONAL_ID), "mobile"));
    }

    @Test
    public void theOneMinuteCvSuggestsTheSalaryOfThePlacesJobsOfTheJobType() {
        store().personalUser(PERSONAL_ID).remove("mobileRegion"); // no place suggested from the mobile: the wheel starts at 北京
        assertEquals("8K 可面议", suggestedSalary(2, 2, 1)); // 朝阳区, 财务/会计: 会计 8000元/月
        assertEquals("12K 可面议", suggestedSalary(5, 5, 0)); // 海淀区, 教育培训: 初中数学老师 12000-15000元/月
    }

    /** The salary the one-minute form suggests once a 北京 district (its row on the wheel) and a job type (its group and row) are picked. */
    private static String suggestedSalary(int district, int group, int row) {
        PaScreensTest.loggedIn();
        PaOneMinuteActivity form = build(PaOneMinuteActivity.class, intent(PaOneMinuteActivity.class).putExtra("FromRegister", true));
        waitFor(() -> text(form, R.id.et_paoneminute_name).equals("张三"), 5000);
        click(form, R.id.tv_paoneminute_jobplace);
        ((com.aigestudio.wheelpicker.WheelPicker) shownDialog().findViewById(R.id.wp_popupwheelview_main_2)).setSelectedItemPosition(district);
        confirmWheel();
        pick(form, R.id.tv_paoneminute_jobtype, PaJobTypeSelectActivity.class, picker -> {
            ExpandableListView groups = picker.findViewById(R.id.elv_pamultiselect_main);
            // Checks the entry at the given group and row of the job-type picker.
            groups.getExpandableListAdapter().getChildView(group, row, false, null, groups).findViewById(R.id.chk_itempamultiselectchild_main).performClick();
            click(picker, R.id.fab_pamultiselect_save);
        });
        // The suggested salary arrives after the job type is saved, so this polls until the field
        // is filled.
        waitFor(() -> !text(form, R.id.tv_paoneminute_salary).isEmpty(), 5000);
        return text(form, R.id.tv_paoneminute_salary);
    }

    @Test
    public void aNewSeekersPreviewAndTheCompanysViewShowTheAgeOfHerBirthMonth() {
        // Registers a new mobile, which opens the one-minute form for the new seeker.
        PaOneMinuteActivity form = open(PaScreensTest.register("13800000078"));
        type(form, R.id.et_paoneminute_name, "李华");
        type(form, R.id.et_paoneminute_school, "青岛大学");
        // the birthday picker starts at January twenty years back: 20 in any month of this year
        for (int row : new int[]{R.id.tv_paoneminute_gender, R.id.tv_paoneminute_birthday, R.id.tv_paoneminute_degree, R.id.tv_paoneminute_majorid,
                R.id.tv_paoneminute_jobplace, R.id.tv_paoneminute_salary, R.id.tv_paoneminute_status}) {
            click(form, row);
            confirmWheel();
        }
        click(form, R.id.tv_paoneminute_majorname);
        ((android.widget.EditText) shownDialog().findViewById(R.id.et_popupmajorselect_input)).setText("软件工程");
        // Confirms the major name typed into the major dialog.
        shownDialog().findViewById(R.id.tv_popupmajorselect_confirm).performClick();
        pick(form, R.id.tv_paoneminute_jobtype, PaJobTypeSelectActivity.class, PaCvTest::pickFirst);
        click(form, R.id.btn_paoneminute_confirm);
        toast("保存成功");
        // Finds the new seeker by mobile, then that seeker's CV, to get the CV id.
        int cvId = Integer.parseInt(Store.str(store().find("cvs", "paMainId", Store.str(store().find("paUsers", "mobile", "13800000078"), "id")), "id"));
        PaCvPreviewActivity preview = build(PaCvPreviewActivity.class, intent(PaCvPreviewActivity.class).putExtra("CvMainID", cvId));
        waitFor(() -> text(preview, R.id.tv_pacvpreview_paname).equals("李华"), 5000);
        // The age sits between separators in the info line.
        assertTrue(text(preview, R.id.tv_pacvpreview_painfo), text(preview, R.id.tv_pacvpreview_painfo).contains(" | 20 | "));

        // Writes a company login into the settings preferences so the company's CV view loads as
        // company 2001.
        app().getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).edit()
                .putInt("CaMainID", 3001).putInt("CpMainID", 2001).putString("CpCode", "2001").putInt("CpMemberType", 2).commit();
        CpCvViewActivity cv = build(CpCvViewActivity.class, intent(CpCvViewActivity.class).putExtra("CvMainID", cvId));
        waitFor(() -> "李华".equals(text(cv, R.id.tv_cpcvview_paname)), 5000);
        assertTrue(text(cv, R.id.tv_cpcvview_painfo), text(cv, R.id.tv_cpcvview_painfo).contains(" | 20 | "));
    }

    @Test
    public void leavingTheVoiceCvKeepsTheTypedForm() {
        PaScreensTest.loggedIn();
        PaOneMinuteActivity form = build(PaOneMinuteActivity.class, intent(PaOneMinuteActivity.class).putExtra("FromRegister", true));
        waitFor(() -> text(form, R.id.et_paoneminute_name).equals("张三"), 5000);
        type(form, R.id.et_paoneminute_school, "青岛大学");
        click(form, R.id.ll_paoneminute_voicewrite);
        Intent request = nextScreen(PaSmartvoiceActivity.class);
        // the spoken prompts (res/raw) play as a device plays them
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        PaSmartvoiceActivity voice = open(request);
        click(voice, R.id.tv_pasmartvoice_close);
        // Confirms leaving the voice CV; its result is then handed back to the form.
        tapInDialog("确定");
        shadowOf(form).receiveResult(request, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        // The name and school typed before the voice screen must survive its result.
        assertEquals("张三", text(form, R.id.et_paoneminute_name));
        assertEquals("青岛大学", text(form, R.id.et_paoneminute_school));
    }

    @Test
    public void uploadsThePhotoAndAnAttachment() throws Exception {
        PaMainActivity main = cvTab();
        // Grants storage permission so files can be written to external storage.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File picked = new java.io.File(app().getCacheDir(), "picked.jpg");
        // The crop's result intent is empty, so the cropped image is prepared ahead in this file.
        java.io.File cropped = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "small.jpg");
        for (java.io.File f : new java.io.File[]{picked, cropped}) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                // Writes an 80 by 100 image as a JPEG at quality 90 to both files.
                android.graphics.Bitmap.createBitmap(80, 100, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The photo and the attachment each go through the same dialog, gallery and crop steps.
        for (int view : new int[]{R.id.iv_pacvmain_photo, R.id.tv_pacvmain_annex}) {
            click(main, view);
            clickRow(PaScreensTest.dialogList(), "从相册选择");
            // Takes the next started intent whose action is ACTION_PICK, skipping any others.
            Intent gallery = nextScreen(i -> Intent.ACTION_PICK.equals(i.getAction()));
            shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
            Intent crop = nextScreen(i -> "com.android.camera.action.CROP".equals(i.getAction()));
            shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        }
        // Each upload is checked in the Store: a non-empty photoUrl and one attachment on CV 5001.
        waitFor(() -> !Store.str(store().personalUser(PERSONAL_ID), "photoUrl").isEmpty(), 5000);
        waitFor(() -> store().where("genCCvAttachments", a -> Store.str(a, "cvMainID").equals("5001")).size() == 1, 5000);
    }

    // the rules the tab and the editors keep

    @Test
    public void withoutACvTheTabOffersTheOneMinuteForm() {
        // With CV 5001 deleted before login, the CV tab shows the one-minute form instead,
        // prefilled with the seeker's name.
        store().delete("cvs", "5001");
        PaScreensTest.loggedIn();
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 1));
        waitFor(() -> text(main, R.id.tv_pamaincv_title).equals("一分钟填写简历"), 5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sv_paone_layout).getVisibility());
        waitFor(() -> text(main, R.id.et_paoneminute_name).equals("张三"), 5000);
    }

    @Test
    public void editorsRefuseWhatIsMissing() {
        // Removing employType leaves the intention editor with nothing to save, so saving is
        // refused.
        store().findById("cvs", "5001").remove("employType");
        PaMainActivity main = cvTab();
        click(main, R.id.tv_pacvmain_intentionedit);
        PaIntentionEditActivity intention = startedScreen(PaIntentionEditActivity.class);
        click(intention, R.id.fab_paintentionedit_save);
        toast("请选择期望工作性质");

        // An empty experience is refused at the company name, and the Store keeps only the seeded
        // experience.
        PaExpEditActivity exp = build(PaExpEditActivity.class, intent(PaExpEditActivity.class)
                .putExtra("ExpInfo", new com.zendaza.androidproject51rc.bean.CvExpInfo()));
        click(exp, R.id.fab_paexpedit_save);
        toast("请输入公司名称");
        assertEquals(1, store().where("cvExperiences", e -> Store.str(e, "cvMainID").equals("5001")).size());
    }
}
