/*
 * Exercises the employer-brand tab of company information and the list and detail screens it opens
 * for products, leaders and development history, reading every save and delete back from the test
 * store. The work is split in order. listOpened starts the list screen from the intent the tab
 * fired and keeps its controller. A detail screen is then started from the list. save taps save
 * and waits for the detail screen to finish. backTo pauses and resumes the list so that it
 * reloads. The static list of open screens is cleared before each test because it outlives a
 * single test.
 */
package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.CloseActivityUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Company information's employer brand tab: the signature, products and leaders (list, add, edit, delete). */
public class CpEmployerFragmentTest extends MineTest {

    /** The app's list of open screens is static: screens of earlier tests are not open in this one. */
    @Before
    public void noScreensOpen() {
        CloseActivityUtil.INSTANCE.getActivitieList().clear();
    }

    /**
     * Asks the adapter for the row with no view to reuse, so the row need not be laid out on
     * screen.
     */
    private static View listRow(CpEmployerListActivity list, int position) {
        ListView rows = list.findViewById(R.id.cp_employer_list_lv1);
        return rows.getAdapter().getView(position, null, rows);
    }

    /** The list screen the tab opened, kept running: the detail screen returns to it (resumed, it reloads). */
    private static ActivityController<CpEmployerListActivity> listOpened() {
        // Robolectric builds the list screen from the intent the tab sent, and setup takes it
        // through create, start and resume.
        ActivityController<CpEmployerListActivity> list = Robolectric.buildActivity(CpEmployerListActivity.class,
                nextScreen(CpEmployerListActivity.class)).setup();
        // Settles before returning, so callers read the rows after the list's first load.
        settle();
        return list;
    }

    private static void backTo(ActivityController<CpEmployerListActivity> list) {
        // Pausing then resuming mimics coming back from the detail screen, and the resume is what
        // makes the list reload.
        list.pause().resume();
        settle();
    }

    private static void save(CpEmployerDetailActivity detail, String toast) {
        click(detail, R.id.cp_employer_detail_save_tv);
        // The wait ensures the detail screen has finished, so the toast checked is the one from
        // the save's answer.
        waitFor(detail::isFinishing, 5000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignatureIsSavedForTheCompanyPage() throws Exception {
        loginCompany();
        CpInfoActivity info = companyInfo(R.id.cp_info_ll4);
        // The tab's counts come from the seeded company: one product out of a limit of three, and
        // two history entries.
        assertEquals("已添加1/3", text(info, R.id.cp_employer_produce_introduce_tv));
        assertEquals("已添加2条", text(info, R.id.cp_employer_lc_tv));
        click(info, R.id.cp_employer_save_tv);
        // Saving without a signature only shows a toast.
        assertEquals("请填写个性签名", ShadowToast.getTextOfLatestToast());
        type(info, R.id.cp_employer_sign_et, "用心做好每一款软件");
        click(info, R.id.cp_employer_save_tv);
        toast("保存成功");
        // The signature is written onto the company record itself.
        assertEquals("用心做好每一款软件", company(COMPANY).get("signature").getAsString());
        settle();
        assertEquals("用心做好每一款软件", text(info, R.id.cp_employer_sign_et));
    }

    @Test
    public void aRowTappedBeforeTheTabHasLoadedOpensOnceItHas() throws Exception {
        loginCompany();
        CpInfoActivity info = open(new Intent(app(), CpInfoActivity.class).putExtra("mPosition", 1));
        settle();
        click(info, R.id.cp_info_ll4);
        click(info, R.id.cp_employer_produce_introduce_rl);  // before the server has answered
        settle();
        // The counts prove that the late answer was still applied after the early tap.
        assertEquals("已添加1/3", text(info, R.id.cp_employer_produce_introduce_tv));
        click(info, R.id.cp_employer_produce_introduce_rl);
        // Now that the data is in, a tap opens the products list, with mFlag 1.
        assertEquals(1, nextScreen(CpEmployerListActivity.class).getIntExtra("mFlag", 0));
    }

    @Test
    public void productsAreListedAddedEditedAndDeleted() throws Exception {
        loginCompany();
        click(companyInfo(R.id.cp_info_ll4), R.id.cp_employer_produce_introduce_rl);
        ActivityController<CpEmployerListActivity> controller = listOpened();
        CpEmployerListActivity list = controller.get();
        // The title counts products against the limit of 3. One is seeded.
        assertEquals("产品介绍1/3", text(list, R.id.cp_common_title_tv));
        assertEquals("云帆ERP", text(listRow(list, 0), R.id.item_product_introduce_title_tv));

        // a new product needs its picture
        click(list, R.id.cp_employer_list_add_tv);
        CpEmployerDetailActivity add = startedScreen(CpEmployerDetailActivity.class);
        type(add, R.id.cp_produce_introduce_title_et, "云帆CRM");
        type(add, R.id.cp_produce_introduce_desc_et, "客户关系管理系统");
        // Title and description without a picture are refused.
        click(add, R.id.cp_employer_detail_save_tv);
        assertEquals("请完善内容", ShadowToast.getTextOfLatestToast());
        click(add, R.id.cp_produce_introduce_iv);
        // The picture has to be picked and cropped before the save is accepted.
        pickPicture(add, "crm.jpg");
        crop(add);
        save(add, "保存成功");
        // The list reloads on resume, so its title now counts 2/3.
        backTo(controller);
        assertEquals("产品介绍2/3", text(list, R.id.cp_common_title_tv));
        JsonObject crm = store().find("cpProducts", "title", "云帆CRM");
        assertEquals("", crm.get("hasPassed").getAsString());

        // the first one's text changed, its picture kept
        String picture = store().findById("cpProducts", "101").get("fileUrl").getAsString();
        listRow(list, 0).findViewById(R.id.item_product_introduce_edit_iv).performClick();
        CpEmployerDetailActivity edit = startedScreen(CpEmployerDetailActivity.class);
        assertEquals("云帆ERP", text(edit, R.id.cp_produce_introduce_title_et));
        type(edit, R.id.cp_produce_introduce_desc_et, "面向中小企业的一体化管理软件");
        save(edit, "修改成功");
        JsonObject erp = store().findById("cpProducts", "101");
        assertEquals("面向中小企业的一体化管理软件", erp.get("description").getAsString());
        assertEquals(picture, erp.get("fileUrl").getAsString());

        backTo(controller);
        // Row 1 is the product added above.
        listRow(list, 1).findViewById(R.id.item_product_introduce_delete_iv).performClick();
        assertTrue(dialogText().contains("确定要删除这条产品介绍？"));
        tapInDialog("确定");
        toast("删除成功");
        assertNull(store().find("cpProducts", "title", "云帆CRM"));
        settle();
        // After the delete, the title is back to 1/3.
        assertEquals("产品介绍1/3", text(list, R.id.cp_common_title_tv));
    }

    @Test
    public void theFirstLeaderIsAddedStraightAwayThenGetsANewPhoto() throws Exception {
        // A new company with no leaders. Its id is used below to find the leader saved for it.
        String cpMainId = store().companyAccount(newCompany()).get("cpMainID").getAsString();
        click(companyInfo(R.id.cp_info_ll4), R.id.cp_employer_gg_introduce_rl);
        Intent first = nextScreen(CpEmployerDetailActivity.class);
        // With no leaders yet, the tab skips the list and opens the detail screen directly in add
        // mode, mOperaType 1.
        assertEquals(1, first.getIntExtra("mOperaType", 0));
        CpEmployerDetailActivity add = open(first);
        click(add, R.id.cp_manager_iv);
        pickPicture(add, "founder.jpg");
        crop(add);
        type(add, R.id.cp_manager_name_et, "刘新航");
        type(add, R.id.cp_manager_dept_et, "创始人");
        type(add, R.id.cp_manager_desc_et, "十年企业软件经验");
        save(add, "保存成功");
        JsonObject leader = store().find("cpLeaders", "cpMainId", cpMainId);
        String photo = leader.get("fileUrl").getAsString();

        // no list was open: the list opens after the first one
        CpEmployerListActivity list = listOpened().get();
        assertEquals("高管介绍1/3", text(list, R.id.cp_common_title_tv));
        // The row shows the name and title joined by four spaces.
        assertEquals("刘新航    创始人", text(listRow(list, 0), R.id.item_manager_name_tv));
        listRow(list, 0).findViewById(R.id.item_manager_edit_iv).performClick();
        CpEmployerDetailActivity edit = startedScreen(CpEmployerDetailActivity.class);
        type(edit, R.id.cp_manager_dept_et, "董事长");
        click(edit, R.id.cp_manager_re_upload_tv);
        pickPicture(edit, "boss.jpg");
        crop(edit);
        save(edit, "修改成功");
        assertEquals("董事长", leader.get("title").getAsString());
        // A photo URL different from the first one shows that the new picture replaced the old.
        assertFalse(photo.equals(leader.get("fileUrl").getAsString()));
    }

    @Test
    public void theDevelopmentHistoryIsKept() throws Exception {
        loginCompany();
        click(companyInfo(R.id.cp_info_ll4), R.id.cp_employer_lc_rl);
        ActivityController<CpEmployerListActivity> controller = listOpened();
        CpEmployerListActivity list = controller.get();
        ListView rows = list.findViewById(R.id.cp_employer_list_lv2);
        // History uses the second ListView, lv2. Its first row is the seeded founding entry.
        assertEquals("公司成立", text(rows.getAdapter().getView(0, null, rows), R.id.item_developer_desc_tv));

        click(list, R.id.cp_employer_list_add_tv);
        CpEmployerDetailActivity add = startedScreen(CpEmployerDetailActivity.class);
        type(add, R.id.cp_developer_desc_et, "获评高新技术企业");
        click(add, R.id.cp_developer_time_tv);
        // The date picker is a popup with year, month and day wheels, and confirm writes the three
        // joined by dashes.
        shownPopup();
        turnWheel(R.id.date_year_wv, "2023");
        turnWheel(R.id.date_month_wv, "06");
        turnWheel(R.id.date_area_wv, "18");
        popup().getContentView().findViewById(R.id.date_confirm_tv).performClick();
        assertEquals("2023-06-18", text(add, R.id.cp_developer_time_tv));
        save(add, "保存成功");
        // The picked date is stored as courseDate on the new history entry.
        assertEquals("2023-06-18", store().find("cpCourses", "description", "获评高新技术企业").get("courseDate").getAsString());

        backTo(controller);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_developer_delete_iv).performClick();
        assertTrue(dialogText().contains("确定要删除这条发展历程？"));
        tapInDialog("确定");
        toast("删除成功");
        // Two seeded entries, plus one added, minus one deleted, leaves 2 for this company.
        assertEquals(2, store().where("cpCourses", c -> COMPANY.equals(c.get("cpMainId").getAsString())).size());
    }
}
