/*
 * Tests the company's CV lists and the CV search tab. Each test writes the logged-in company's
 * settings directly through companyLoggedIn instead of going through the login screen, and may
 * first seed job seekers, CVs and education rows in the store. A screen is then built, its
 * RecyclerView is polled until it fills, and row text is read by binding the adapter. Search is
 * driven either by a CpCvSearchCondition placed in the intent or by filling the search tab's form
 * and tapping search. searched() reduces each result list to which of two seeded seekers it
 * contains, so each condition can be checked as one string.
 */
package com.zendaza.androidproject51rc.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.activity.CpApplyCvActivity;
import com.zendaza.androidproject51rc.cp.activity.CpCvSearchResultActivity;
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity;
import com.zendaza.androidproject51rc.cp.activity.CpRecommendActivity;
import com.zendaza.androidproject51rc.cp.bean.CpCvSearchCondition;
import com.zendaza.androidproject51rc.pa.activity.PaRegionSelectActivity;
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * The company's CV lists and CV search (gen C, cp/): the applications to a job, the recommended CVs
 * and the search results, through the company SOAP stand-in on the shared store (the seeded job
 * seeker 张三 applied to the company's job 4001).
 */
public class CpCvListsTest extends AppTestBase {

    /** The seeded company account (yunfanhr) as CpLoginActivity leaves its settings after a login. */
    private static void companyLoggedIn() {
        // commit() writes the settings synchronously, so the screens built right after this
        // already read company 3001/2001 and its code.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("CaMainID", 3001).putInt("CpMainID", 2001).putString("CpCode", "2001")
                .putInt("CpMemberType", 2).putString("CpReplyRate", "0.5").commit();
    }

    private static RecyclerView loaded(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // settle() runs inside the poll, so queued main-thread work, such as an adapter being set
        // after a load, happens between checks. The wait needs at least one row, so empty results
        // are checked through isEmptyViewShown instead.
        waitFor(() -> {
            settle();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 5000);
        return list;
    }

    /** The row at position as the list's adapter binds it (the support library's RecyclerView). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String rowText(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The position is not checked against the count. Callers only ask for rows after loaded()
        // returned or after reading the count.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    @Test
    public void appliedListShowsTheJobSeekersApplication() {
        companyLoggedIn();
        // JobID 4001 selects the job the seeded seeker applied to. Its first row must name the
        // seeker, the job, the application date and the reply action.
        CpApplyCvActivity screen = build(CpApplyCvActivity.class, intent(CpApplyCvActivity.class).putExtra("JobID", 4001));
        loaded(screen, R.id.rv_rv_main);
        String row = rowText(screen, R.id.rv_rv_main, 0);
        assertTrue(row, row.contains("张三"));
        assertTrue(row, row.contains("应聘职位：Android开发工程师"));
        assertTrue(row, row.contains("应聘日期：2025-06-02"));
        assertTrue(row, row.contains("答复"));
    }

    @Test
    public void recommendedListShowsCvsOfTheCompanysJobTypesNotApplied() {
        companyLoggedIn();
        // Removing application 6001 leaves the seeded seeker as one who has not applied, which
        // this test requires for the seeker to appear among the recommendations.
        store().delete("jobApplies", "6001");
        CpRecommendActivity screen = build(CpRecommendActivity.class, intent(CpRecommendActivity.class));
        loaded(screen, R.id.rv_rv_main);
        String row = rowText(screen, R.id.rv_rv_main, 0);
        assertTrue(row, row.contains("张三"));
        assertTrue(row, row.contains("推荐职位："));
    }

    private static CpCvSearchResultActivity search(String regionId, String keyWord) {
        companyLoggedIn();
        // Only the region and the keyword are set on the condition, and the result screen receives
        // it as the "SearchCondition" extra.
        CpCvSearchCondition condition = new CpCvSearchCondition(0);
        condition.setRegionID(regionId);
        condition.setStrKeyWord(keyWord);
        return build(CpCvSearchResultActivity.class, intent(CpCvSearchResultActivity.class).putExtra("SearchCondition", condition));
    }

    @Test
    public void searchFindsTheCvsOfItsRegionAndKeyWord() {
        // With region "32" and keyword "Kotlin", the seeded seeker's CV must come first, showing
        // the expected salary and last login.
        CpCvSearchResultActivity screen = search("32", "Kotlin");
        loaded(screen, R.id.rv_cpcvsearchresult_main);
        assertEquals("搜索简历", text(screen, R.id.tv_cpcvsearchresult_title));
        String row = rowText(screen, R.id.rv_cpcvsearchresult_main, 0);
        assertTrue(row, row.contains("张三"));
        assertTrue(row, row.contains("期望月薪10K"));
        assertTrue(row, row.contains("登录日期：2025-06-01"));
    }

    @Test
    public void searchWithTwoRegionsAndTwoJobTypesFindsTheCvsOfEach() {
        // A second seeker is seeded with a valid CV in job type 6103 and place 3202. The search
        // below then covers both ids of each pair and must list exactly two rows, one for each
        // seeker.
        com.google.gson.JsonObject seeker = new com.google.gson.JsonObject();
        for (String[] f : new String[][]{{"userName", "lisi"}, {"name", "李四"}, {"gender", "false"}, {"birthDay", "1995-03-01 00:00:00"},
                {"livePlace", "320202"}, {"mobile", "13800000055"}, {"lastLoginDate", "2025-06-05 09:00:00"}, {"addDate", "2025-06-01 09:00:00"}}) {
            seeker.addProperty(f[0], f[1]);
        }
        String paId = stubserver.Store.str(store().save("paUsers", seeker), "id");
        com.google.gson.JsonObject cv = new com.google.gson.JsonObject();
        for (String[] f : new String[][]{{"paMainId", paId}, {"name", "我的简历"}, {"valid", "true"}, {"jobTypeId", "6103"},
                {"jobType", "Android开发工程师"}, {"jobPlaceId", "3202"}, {"jobPlace", "青岛市"}, {"refreshDate", "2025-06-05 09:00:00"}}) {
            cv.addProperty(f[0], f[1]);
        }
        store().save("cvs", cv);
        companyLoggedIn();
        // as the search tab sends them: the pickers' ids, space-separated
        CpCvSearchCondition condition = new CpCvSearchCondition(0);
        condition.setRegionID("3201 3202");
        condition.setJobTypeID("6101 6103");
        CpCvSearchResultActivity screen = build(CpCvSearchResultActivity.class, intent(CpCvSearchResultActivity.class).putExtra("SearchCondition", condition));
        RecyclerView list = loaded(screen, R.id.rv_cpcvsearchresult_main);
        assertEquals(2, list.getAdapter().getItemCount());
        String rows = rowText(screen, R.id.rv_cpcvsearchresult_main, 0) + rowText(screen, R.id.rv_cpcvsearchresult_main, 1);
        assertTrue(rows, rows.contains("张三") && rows.contains("李四"));
    }

    @Test
    public void searchTabsRegionIsPickedInTheCompanysRegionPicker() {
        companyLoggedIn();
        CpMainActivity main = build(CpMainActivity.class, intent(CpMainActivity.class));
        click(main, R.id.rl_maincp_nav_cvsearch);
        String[] region = new String[1];
        pick(main, R.id.rl_cpcvsearch_jobregion, PaRegionSelectActivity.class, picker -> {
            ExpandableListView groups = picker.findViewById(R.id.elv_pamultiselect_main);
            // The group view at index 1 is built straight from the expandable adapter. Its label
            // is kept before the click so the tab's text can be checked against it after saving.
            View row = groups.getExpandableListAdapter().getGroupView(1, false, null, groups);
            TextView group = row.findViewById(R.id.chk_itempamultiselectparent_main);
            region[0] = group.getText().toString();
            group.performClick();
            click(picker, R.id.tv_pamultiselect_save);
        });
        // the tab's own region (the site's) stays chosen, the picked one is added to it
        String shown = text(main, R.id.tv_cpcvsearch_jobregion);
        // The non-empty check keeps an empty label from making endsWith pass trivially.
        assertTrue(shown, region[0].length() > 0 && shown.endsWith(" " + region[0]));
    }

    /** A row saved in table from field, value pairs; its id. */
    private static String saved(String table, String... fields) {
        JsonObject row = new JsonObject();
        // fields alternate name and value. An odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        return Store.str(store().save(table, row), "id");
    }

    /** A job seeker in the search tab's own region (the site's, 北京) with a CV and its school; the CV's id. */
    private static String seekerInBeijing(String name, String female, String degreeId, String workYearsId, String college) {
        // The CV uses job type 6101 and place 1001 with the given degree and work-years ids. An
        // education row keyed by the CV's id supplies the school that both the search and the
        // result row use.
        String pa = saved("paUsers", "name", name, "gender", female, "birthDay", "199501", "livePlace", "1001", "lastLoginDate", "2025-06-05 09:00:00");
        String cv = saved("cvs", "paMainId", pa, "valid", "true", "jobTypeId", "6101", "jobPlaceId", "1001", "degreeId", degreeId,
                "workYearsId", workYearsId, "refreshDate", "2025-06-05 09:00:00");
        saved("cvEducations", "cvMainID", cv, "graduateCollage", college);
        return cv;
    }

    /** Sets row's wheel picker of the search tab to position, confirmed. */
    private static void wheel(CpMainActivity main, int rowId, int position) {
        // The row's tap opens a dialog holding a WheelPicker. The position is set
        // programmatically, and confirm applies it to the form.
        click(main, rowId);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelPicker) picker.findViewById(R.id.wp_popupwheelview_main)).setSelectedItemPosition(position);
        picker.findViewById(R.id.tv_popupwheelview_confirm).performClick();
    }

    /** The search tab's result after the form was cleared and the choice made: which of 王五, 赵六 it lists. */
    private static String searched(CpMainActivity main, Runnable choice) {
        // Clearing first stops conditions from earlier calls from adding up. Each call starts a
        // new result screen, which startedScreen returns.
        click(main, R.id.ll_cpcvsearch_clear);
        choice.run();
        click(main, R.id.btn_cpcvsearch_searchconfirm);
        CpCvSearchResultActivity screen = startedScreen(CpCvSearchResultActivity.class);
        RecyclerViewBlank list = screen.findViewById(R.id.rv_cpcvsearchresult_main);
        // The poll also ends on the empty view, since a condition that matches neither seeker
        // never yields a row.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || list.isEmptyViewShown(), 5000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.append(rowText(screen, R.id.rv_cpcvsearchresult_main, i));
        }
        // The names are checked in a fixed order, so both seekers give the two names concatenated
        // and neither gives "".
        return (rows.indexOf("王五") >= 0 ? "王五" : "") + (rows.indexOf("赵六") >= 0 ? "赵六" : "");
    }

    @Test
    public void searchTabsConditionsNarrowTheCvs() {
        String wang = seekerInBeijing("王五", "false", "6", "2", "北京大学");
        String zhao = seekerInBeijing("赵六", "true", "5", "5", "清华大学");
        companyLoggedIn();
        CpMainActivity main = build(CpMainActivity.class, intent(CpMainActivity.class));
        click(main, R.id.rl_maincp_nav_cvsearch);
        click(main, R.id.tv_cpmainsearch_search);
        // With no condition, both Beijing seekers are listed.
        assertEquals("王五赵六", searched(main, () -> { }));
        // 性别 男 / 女, 学历 本科 / 大专, 工作年限 1-2年 / 10年以上 (the wheels' rows)
        assertEquals("王五", searched(main, () -> wheel(main, R.id.rl_cpcvsearch_gender, 1)));
        assertEquals("赵六", searched(main, () -> wheel(main, R.id.rl_cpcvsearch_gender, 2)));
        assertEquals("王五", searched(main, () -> wheel(main, R.id.rl_cpcvsearch_degree, 5)));
        assertEquals("赵六", searched(main, () -> wheel(main, R.id.rl_cpcvsearch_degree, 2)));
        assertEquals("王五", searched(main, () -> wheel(main, R.id.rl_cpcvsearch_exp, 1)));
        assertEquals("赵六", searched(main, () -> wheel(main, R.id.rl_cpcvsearch_exp, 4)));
        // 简历编号, 毕业院校
        assertEquals("王五", searched(main, () -> type(main, R.id.et_tv_cpcvsearch_cvmainid, wang)));
        assertEquals("赵六", searched(main, () -> type(main, R.id.et_tv_cpcvsearch_cvmainid, zhao)));
        assertEquals("王五", searched(main, () -> type(main, R.id.et_tv_cpcvsearch_school, "北京大学")));
        assertEquals("", searched(main, () -> type(main, R.id.et_tv_cpcvsearch_school, "不存在的学院")));
    }

    @Test
    public void searchResultRowNamesTheCvsSchool() {
        seekerInBeijing("王五", "false", "6", "2", "北京大学");
        // Region "10" with an empty keyword finds the seeded seeker, and the row must include the
        // school taken from the CV's education row.
        CpCvSearchResultActivity screen = search("10", "");  // as the search tab sends its region, nothing else set
        loaded(screen, R.id.rv_cpcvsearchresult_main);
        String row = rowText(screen, R.id.rv_cpcvsearchresult_main, 0);
        assertTrue(row, row.contains("王五") && row.contains("毕业于北京大学"));
    }

    @Test
    public void searchTabsJobPickerListsTheCompanysJobs() {
        companyLoggedIn();
        CpMainActivity main = build(CpMainActivity.class, intent(CpMainActivity.class));
        click(main, R.id.rl_maincp_nav_cvsearch);
        click(main, R.id.tv_cpmainsearch_search);
        // The job row is tapped again on each poll until a dialog appears, since the picker may
        // not open until the company's jobs have arrived.
        waitFor(() -> {
            click(main, R.id.rl_cpcvsearch_jobselect);
            return ShadowDialog.getLatestDialog() != null;
        }, 5000);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheel must list the company's jobs in this order. Confirming without moving it must
        // start the result screen with the first job's id, 4001.
        assertEquals("[Android开发工程师, Java后端开发工程师, 测试工程师, 销售代表, 周末数据录入（兼职）]",
                String.valueOf(((WheelPicker) picker.findViewById(R.id.wp_popupwheelview_main)).getData()));
        picker.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        CpCvSearchCondition sent = (CpCvSearchCondition) nextScreen(CpCvSearchResultActivity.class).getSerializableExtra("SearchCondition");
        assertEquals(4001, sent.getJobID());
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyList() {
        // No seeded CV in region "10" matches "Kotlin", so the list must show its empty view with
        // a count of 0.
        CpCvSearchResultActivity screen = search("10", "Kotlin");
        RecyclerViewBlank list = screen.findViewById(R.id.rv_cpcvsearchresult_main);
        waitFor(() -> {
            settle();
            return list.isEmptyViewShown();
        }, 5000);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
