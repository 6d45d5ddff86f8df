/*
 * Opens each company-side picker with the extras its callers pass, then checks what comes back in
 * the result intent or which toast refuses the input. result() asserts that the picker is
 * finishing before it reads the result. It may therefore be called only after a confirm, a back
 * press or a single-choice pick has closed the screen. Suggestion lists load asynchronously and
 * are polled for up to five seconds. Selection limits, deselection, the 不限 choice and the back
 * button's return of the values passed in are exercised in turn.
 */
package com.zendaza.androidproject51rc.company.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The company side's pickers, opened with the extras their callers pass: name suggestions (company
 * and job names), industry, job type, region, introduction and landline. (The map is tested with
 * the company info that opens it.)
 */
public class CompanyPickersTest extends CompanyAppTest {

    private static Intent result(Activity picker) {
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    /**
     * Counts rows from the adapter rather than visible children, so rows off screen are counted
     * too.
     */
    private static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void companyNameSuggestions() throws Exception {
        loginCompany();
        // as the registration and the company info open it
        CpSelectNameActivity names = open(new Intent(app(), CpSelectNameActivity.class).putExtra("flag", 1).putExtra("name", ""));
        // Typing 海瑞 loads one suggestion, and the wait polls until exactly one row is there.
        type(names, R.id.select_et, "海瑞");
        waitFor(() -> rows(names, R.id.select_lv) == 1, 5000);
        clickRow(names.findViewById(R.id.select_lv), "青岛海瑞机械制造有限公司");
        // Picking a row copies its name into the field and empties the list, so the next confirm
        // returns that name.
        assertEquals("青岛海瑞机械制造有限公司", text(names, R.id.select_et));
        assertEquals(0, rows(names, R.id.select_lv));
        click(names, R.id.cp_common_right_tv);
        assertEquals("青岛海瑞机械制造有限公司", result(names).getStringExtra("name"));
    }

    @Test
    public void companyNameRules() throws Exception {
        loginCompany();
        CpSelectNameActivity names = open(new Intent(app(), CpSelectNameActivity.class).putExtra("flag", 1).putExtra("name", ""));
        // The confirms are refused in turn. 新航 has two characters where four are needed, 新航*科技公司
        // contains the special character *, and 20240101 is all digits.
        type(names, R.id.select_et, "新航");
        click(names, R.id.cp_common_right_tv);
        assertEquals("企业名称至少包含4个字符", ShadowToast.getTextOfLatestToast());
        type(names, R.id.select_et, "新航*科技公司");
        click(names, R.id.cp_common_right_tv);
        assertEquals("企业全称不能使用 */_-!@#$%^&=|?~<> 等特殊字符", ShadowToast.getTextOfLatestToast());
        type(names, R.id.select_et, "20240101");
        click(names, R.id.cp_common_right_tv);
        assertEquals("企业名称不能全为数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jobNameSuggestionsAreJobTypes() throws Exception {
        loginCompany();
        // as the job editor opens it for a full-time job
        CpSelectNameActivity names = open(new Intent(app(), CpSelectNameActivity.class).putExtra("flag", 2)
                .putExtra("name", "").putExtra("jobTypeId", "").putExtra("jobTypeName", ""));
        // With flag 2 the suggestions are job types, so the pick also returns the type's id and
        // name along with the job name.
        type(names, R.id.select_et, "android");
        waitFor(() -> rows(names, R.id.select_lv) == 1, 5000);
        clickRow(names.findViewById(R.id.select_lv), "Android开发工程师");
        click(names, R.id.cp_common_right_tv);
        Intent picked = result(names);
        assertEquals("Android开发工程师", picked.getStringExtra("name"));
        assertEquals("6103", picked.getStringExtra("jobTypeId"));
        assertEquals("Android开发工程师", picked.getStringExtra("jobTypeName"));
    }

    @Test
    public void industryPickerAllowsFive() throws Exception {
        loginCompany();
        // as the CV search opens it
        CpHopeIndustryActivity industry = open(new Intent(app(), CpHopeIndustryActivity.class).putExtra("mTitle", "现从事行业")
                .putExtra("maxSelectNum", 5).putExtra("cvIndustryId", "").putExtra("cvIndustry", "").putExtra("flag", 2));
        // A search pick clears the search field and counts as the first of five industries. Four
        // more are then picked from the second-level list.
        type(industry, R.id.cp_hope_industry_search_et, "软件");
        assertTrue(shown(industry, R.id.cp_hope_industry_search_lv));
        clickRow(industry.findViewById(R.id.cp_hope_industry_search_lv), "计算机软件");
        assertEquals("", text(industry, R.id.cp_hope_industry_search_et));
        for (String name : new String[]{"互联网/电子商务", "计算机硬件", "IT服务/系统集成", "通信/电信"}) {
            clickRow(industry.findViewById(R.id.cp_hope_industry_lv2), name);
        }
        // Switching to 制造业 and picking a sixth industry is refused with the limit toast, which
        // leaves five.
        clickRow(industry.findViewById(R.id.cp_hope_industry_lv1), "制造业");
        clickRow(industry.findViewById(R.id.cp_hope_industry_lv2), "汽车/摩托车");
        assertEquals("最多选择5个行业", ShadowToast.getTextOfLatestToast());
        click(industry, R.id.cp_common_right_ll);
        Intent picked = result(industry);
        // Ids and names come back space-separated in the order they were picked, five of each.
        assertEquals("31 33 32 114 115", picked.getStringExtra("cvIndustryId"));
        assertEquals("计算机软件 互联网/电子商务 计算机硬件 IT服务/系统集成 通信/电信", picked.getStringExtra("cvIndustry"));

        CpHopeIndustryActivity any = open(new Intent(app(), CpHopeIndustryActivity.class).putExtra("mTitle", "现从事行业")
                .putExtra("maxSelectNum", 5).putExtra("cvIndustryId", "31").putExtra("cvIndustry", "计算机软件").putExtra("flag", 2));
        // The 不限 button closes the picker at once with an empty id list, clearing the 31 passed
        // in.
        click(any, R.id.cp_hope_industry_buxian_tv);
        assertEquals("", result(any).getStringExtra("cvIndustryId"));
    }

    @Test
    public void industryPickedBeforeIsTakenOffAndBackKeepsIt() throws Exception {
        loginCompany();
        // the CV search opens it again with the industry picked before
        CpHopeIndustryActivity industry = open(new Intent(app(), CpHopeIndustryActivity.class).putExtra("mTitle", "现从事行业")
                .putExtra("maxSelectNum", 5).putExtra("cvIndustryId", "31").putExtra("cvIndustry", "计算机软件").putExtra("flag", 2));
        // Clicking the industry that was passed in takes it off. The selected count drops from one
        // to zero, and confirm is then refused.
        clickRow(industry.findViewById(R.id.cp_hope_industry_lv2), "计算机软件");
        assertEquals("0", text(industry, R.id.cp_hope_industry_selected_num_tv));
        click(industry, R.id.cp_common_right_ll);
        assertEquals("至少选择一个行业", ShadowToast.getTextOfLatestToast());
        assertFalse(industry.isFinishing());
        // Back returns the values passed in, not the emptied selection.
        click(industry, R.id.cp_common_back_iv);
        assertEquals("31", result(industry).getStringExtra("cvIndustryId"));
        assertEquals("计算机软件", result(industry).getStringExtra("cvIndustry"));
    }

    @Test
    public void jobTypeBackAfterAnEmptyConfirmKeepsTheTypePickedBefore() throws Exception {
        loginCompany();
        // as the CV search opens it for its job type filter
        CpJobTypeActivity types = open(new Intent(app(), CpJobTypeActivity.class).putExtra("mTitle", "职位类别")
                .putExtra("mMaxSelectNum", 5).putExtra("flag", 2).putExtra("jobTypeId", "6103").putExtra("jobType", "Android开发工程师"));
        // Tapping the chip for the type passed in removes it, leaving nothing to confirm.
        tapText(types.findViewById(R.id.cp_job_type_selected_fl), "Android开发工程师");
        click(types, R.id.cp_common_right_ll);
        assertEquals("请选择至少一个职位类别", ShadowToast.getTextOfLatestToast());
        // Back still hands back 6103 and its name as they were passed in.
        click(types, R.id.cp_common_back_iv);
        assertEquals("6103", result(types).getStringExtra("jobTypeId"));
        assertEquals("Android开发工程师", result(types).getStringExtra("jobType"));
    }

    @Test
    public void jobTypePickerReturnsOneType() throws Exception {
        loginCompany();
        // as the job editor opens it for the main job type
        Intent request = new Intent(app(), CpJobTypeActivity.class).putExtra("mTitle", "职位类别")
                .putExtra("mMaxSelectNum", 1).putExtra("flag", 1).putExtra("jobTypeId", "").putExtra("jobType", "");
        // With mMaxSelectNum 1 a leaf pick closes the picker at once, without the confirm button.
        // The same request intent is reused for the search case below.
        CpJobTypeActivity types = open(request);
        clickRow(types.findViewById(R.id.cp_job_type_lv1), "计算机/互联网");
        clickRow(types.findViewById(R.id.cp_job_type_lv2), "软件/互联网开发");
        clickRow(types.findViewById(R.id.cp_job_type_lv4), "Android开发工程师");
        Intent picked = result(types);
        assertEquals("6103", picked.getStringExtra("jobTypeId"));
        assertEquals("Android开发工程师", picked.getStringExtra("jobType"));

        // by search
        CpJobTypeActivity search = open(request);
        type(search, R.id.cp_job_type_search_et, "测试");
        // Search results have their own list, and picking 测试工程师 there returns id 6102.
        clickRow(search.findViewById(R.id.cp_job_type_lv5), "测试工程师");
        assertEquals("6102", result(search).getStringExtra("jobTypeId"));
    }

    @Test
    public void regionPickerWithoutALocation() throws Exception {
        loginCompany();
        // as the CV search opens it; the location stand-in never reports a place
        CpRegionSelectActivity regions = open(new Intent(app(), CpRegionSelectActivity.class).putExtra("mTitle", "期望工作地点")
                .putExtra("mMaxSelectNum", 5).putExtra("mSelectRegionIds", "").putExtra("mSelectRegionValue", ""));
        // With no place reported the no-location row is shown, and confirming before any pick is
        // refused.
        assertTrue(shown(regions, R.id.cp_region_select_no_location_ll));
        click(regions, R.id.cp_common_right_ll);
        assertEquals("请选择至少一个期望地点", ShadowToast.getTextOfLatestToast());
        clickRow(regions.findViewById(R.id.cp_region_select_lv1), "山东省");
        clickRow(regions.findViewById(R.id.cp_region_select_lv2), "济南市");
        clickRow(regions.findViewById(R.id.cp_region_select_lv3), "历下区");
        clickRow(regions.findViewById(R.id.cp_region_select_lv2), "青岛市");
        // A district pick returns the district, while 青岛全部 returns the city itself. The result is
        // therefore 历下区 and 青岛市, comma-joined, with ids 320102 and 3202.
        clickRow(regions.findViewById(R.id.cp_region_select_lv3), "青岛全部");
        click(regions, R.id.cp_common_right_ll);
        Intent picked = result(regions);
        assertEquals("320102,3202", picked.getStringExtra("mSelectRegionIds"));
        assertEquals("历下区,青岛市", picked.getStringExtra("mSelectRegionValue"));
        // the places picked are offered again next time
        assertEquals(2, SharePreferenceManager.getInstance().getRecentPlaceHistory().size());
    }

    @Test
    public void introductionAndLandlineRules() throws Exception {
        loginCompany();
        // An empty introduction is refused first. 一家软件公司。 is refused next: it has seven
        // characters, below the twenty needed.
        CpIntroduceActivity intro = open(new Intent(app(), CpIntroduceActivity.class).putExtra("cpIntroduce", ""));
        click(intro, R.id.cp_introduce_save_tv);
        assertEquals("请输入企业简介", ShadowToast.getTextOfLatestToast());
        type(intro, R.id.cp_introduce_et, "一家软件公司。");
        click(intro, R.id.cp_introduce_save_tv);
        assertEquals("简介不能少于20个字符", ShadowToast.getTextOfLatestToast());

        TelephoneActivity telephone = open(new Intent(app(), TelephoneActivity.class)
                .putExtra("quhao", "").putExtra("telephonePhone", "").putExtra("zhuanjiehao", ""));
        // The landline checks run field by field. An empty area code is refused, then 05 (two
        // digits where three or four are needed), then 888866 (six digits where seven or eight are
        // needed), then extension 123456 (six digits where at most five are allowed).
        click(telephone, R.id.telephone_confirm_tv);
        assertEquals("请填写区号", ShadowToast.getTextOfLatestToast());
        type(telephone, R.id.telephone_quhao, "05");
        click(telephone, R.id.telephone_confirm_tv);
        assertEquals("区号3-4位数字", ShadowToast.getTextOfLatestToast());
        type(telephone, R.id.telephone_quhao, "0531");
        type(telephone, R.id.telephone_phone, "888866");
        click(telephone, R.id.telephone_confirm_tv);
        assertEquals("电话号码7-8位数字", ShadowToast.getTextOfLatestToast());
        type(telephone, R.id.telephone_phone, "88886666");
        type(telephone, R.id.telephone_zhuanjie, "123456");
        click(telephone, R.id.telephone_confirm_tv);
        assertEquals("转接号0-5位数字", ShadowToast.getTextOfLatestToast());
    }
}
