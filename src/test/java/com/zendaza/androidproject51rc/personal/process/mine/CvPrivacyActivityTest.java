/*
 * Covers the privacy settings of a resume and the home location. The first test hides the name
 * through the resume row's icon, then checks the flag both in the store and on the resume
 * overview. On the pager's second page it adds a company found by search in PrivacyAddCpActivity,
 * then deletes it again, checking the user's hideConditions after each step. The home location
 * tests type into the search field, wait for the results, pick a row and save through the title
 * bar, then check the place and region stored for the user.
 */
package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.zendaza.androidproject51rc.R;

import org.junit.Test;

import stubserver.Store;

/** Resume privacy and blocked companies (CvPrivacyActivity, PrivacyAddCpActivity); home location (HomeLocationActivity). */
public class CvPrivacyActivityTest extends MineTestBase {

    @Test
    public void hidesNameAndBlocksCompany() throws Exception {
        loginPersonal();
        CvPrivacyActivity privacy = open(CvPrivacyActivity.class, intent(CvPrivacyActivity.class));
        ListView resumes = privacy.findViewById(R.id.cv_privacy_status_lv);
        // The list fills from a request, so the test waits for the seeded resume's single row.
        waitFor(() -> resumes.getAdapter().getCount() == 1, 5000);
        // The row is built from the adapter directly rather than found on screen, then its name
        // icon is tapped.
        resumes.getAdapter().getView(0, null, resumes).findViewById(R.id.layut_cv_privacy_status_name_iv).performClick();
        toast("修改成功");
        assertEquals("true", Store.str(cv(), "isNameHidden"));
        assertEquals("姓名隐藏", text(MyResumeInfoActivityTest.openResume(), R.id.resume_info_name_hidden_tv));

        ((ViewPager) privacy.findViewById(R.id.cv_privacy_viewpager)).setCurrentItem(1);
        // The pager's second page holds the blocked-company list and its add button.
        click(privacy, R.id.cv_privacy_cp_add_btn);
        PrivacyAddCpActivity add = follow(PrivacyAddCpActivity.class);
        type(add, R.id.privacy_add_cp_name_et, "云帆");
        ListView found = add.findViewById(R.id.privacy_add_cp_lv);
        // Typing starts the company search; the test waits for its single match before picking it.
        waitFor(() -> found.getAdapter().getCount() == 1, 5000);
        clickRow(found, 0);
        // The title bar's right button saves the picked company, and the add screen finishes once
        // the save answers.
        click(add, R.id.common_right_ll);
        waitFor(add::isFinishing, 5000);
        assertEquals("添加成功", toast());
        // The blocked company is stored by its full name inside angle brackets.
        assertEquals("<山东云帆信息技术有限公司>", Store.str(user(), "hideConditions"));
        ListView blocked = privacy.findViewById(R.id.cv_privacy_cp_lv);
        assertEquals(1, blocked.getAdapter().getCount());

        // Tapping the row's delete icon removes the entry from both the list and the stored
        // string.
        blocked.getAdapter().getView(0, null, blocked).findViewById(R.id.layout_cv_privacy_cp_delete_iv).performClick();
        waitFor(() -> blocked.getAdapter().getCount() == 0, 5000);
        assertEquals("", Store.str(user(), "hideConditions"));
    }

    @Test
    public void savesHomeLocation() throws Exception {
        loginPersonal();
        HomeLocationActivity home = open(HomeLocationActivity.class, intent(HomeLocationActivity.class));
        // only a landmark the search found can be saved
        type(home, R.id.home_location_search_et, "");
        click(home, R.id.common_right_ll);
        assertEquals("请输入家的位置", toast());
        type(home, R.id.home_location_search_et, "不存在的地方");
        // settle lets the search for an unknown name answer with no results, so save meets the
        // no-match check rather than a search still running.
        settle();
        click(home, R.id.common_right_ll);
        assertEquals("呃...没有搜到该地标，建议换个地标名称试试。", toast());
        type(home, R.id.home_location_search_et, "泉城");
        ListView places = home.findViewById(R.id.home_location_lv);
        waitFor(() -> places.getAdapter().getCount() == 1, 5000);
        // Results show below the search field without hiding it, so the name can still be edited.
        assertTrue(places.isShown() && home.findViewById(R.id.home_location_search_et).isShown());  // still there to correct
        clickRow(places, 0);
        click(home, R.id.common_right_ll);
        toast("保存成功");
        // The stored place id is that of the chosen result, and a reopened screen shows its name
        // in the search field.
        assertEquals("4", Store.str(user(), "dcMapPlaceID"));
        assertEquals("泉城广场", text(open(HomeLocationActivity.class, intent(HomeLocationActivity.class)), R.id.home_location_search_et));
    }

    @Test
    public void homeLocationSavedAgainKeepsTheNewPlacesRegion() throws Exception {
        loginPersonal();
        HomeLocationActivity home = open(HomeLocationActivity.class, intent(HomeLocationActivity.class));
        type(home, R.id.home_location_search_et, "五四");
        ListView places = home.findViewById(R.id.home_location_lv);
        waitFor(() -> places.getAdapter().getCount() == 1, 5000);
        clickRow(places, 0);
        click(home, R.id.common_right_ll);
        waitFor(home::isFinishing, 5000);
        // The region saved with the place comes from the picked result.
        assertEquals("320202", Store.str(user(), "livePlace"));
        // opened again and saved as it is: the region stays that of 五四广场
        HomeLocationActivity again = open(HomeLocationActivity.class, intent(HomeLocationActivity.class));
        // Saving again without a new search must keep that region rather than reset it.
        click(again, R.id.common_right_ll);
        waitFor(again::isFinishing, 5000);
        assertEquals("320202", Store.str(user(), "livePlace"));
    }
}
