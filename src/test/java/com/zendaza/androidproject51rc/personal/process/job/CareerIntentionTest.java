package com.zendaza.androidproject51rc.personal.process.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.personal.process.Views;
import com.zendaza.androidproject51rc.personal.process.mine.resume.HopeWorkPlaceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Career intentions (issue 5): the list, add, edit and delete; the rules of the form and of the list. */
public class CareerIntentionTest extends AppTestBase {

    static List<JsonObject> intentions() {
        return store().where("jobIntentions", i -> "1001".equals(i.get("paMainId").getAsString()));
    }

    /** CareerManagerActivity as PaJobFragment's + opens it when intentions exist. */
    static CareerManagerActivity list() {
        return list(Robolectric.buildActivity(CareerManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CareerManagerActivity.class)).setup());
    }

    static CareerManagerActivity list(ActivityController<CareerManagerActivity> shown) {
        CareerManagerActivity list = shown.get();
        waitFor(() -> ((ListView) list.findViewById(R.id.career_manager_lv)).getCount() == intentions().size(), 5000);
        return list;
    }

    /** The popup on top (the dictionary popup shows 100 ms after the tap). */
    static View popup() {
        idleFor(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the wheel row showing text, in the dictionary popup on top. */
    static void wheel(int wheelId, String text) {
        ListView wheel = popup().findViewById(wheelId);
        for (int i = 0; i < wheel.getCount(); i++) {
            if (text.equals(String.valueOf(wheel.getAdapter().getItem(i)))) {
                Views.clickRow(wheel, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void addAnIntention_throughItsPickers() throws Exception {
        loginPersonal();
        ActivityController<CareerManagerActivity> shown = Robolectric.buildActivity(CareerManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CareerManagerActivity.class)).setup();
        CareerManagerActivity list = list(shown);
        assertEquals("管理求职意向（1/3）", ((TextView) list.findViewById(R.id.common_title_tv)).getText().toString());
        list.findViewById(R.id.career_manager_add_new_tv).performClick();
        PaAddCareerActivity add = Robolectric.buildActivity(PaAddCareerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        add.findViewById(R.id.pa_add_career_save_tv).performClick();
        assertEquals("请选择相关工作经验", ShadowToast.getTextOfLatestToast());     // nothing chosen yet

        add.findViewById(R.id.career_add_work_experience_tv).performClick();
        wheel(R.id.area_province_wv, "1-3年");
        popup().findViewById(R.id.area_confirm_tv).performClick();
        add.findViewById(R.id.career_add_work_type_tv).performClick();
        Views.clickRow(popup().findViewById(R.id.popup_take_work_status_lv), 0);   // 全职
        add.findViewById(R.id.career_add_salarytv).performClick();
        wheel(R.id.area_province_wv, "8000元以上");
        wheel(R.id.area_city_wv, "可面议");
        popup().findViewById(R.id.area_confirm_tv).performClick();

        add.findViewById(R.id.career_add_work_place_tv).performClick();           // HopeWorkPlaceActivity: 山东省全部
        Intent placeIntent = shadowOf(add).getNextStartedActivity();
        HopeWorkPlaceActivity place = Robolectric.buildActivity(HopeWorkPlaceActivity.class, placeIntent).setup().get();
        ListView provinces = place.findViewById(R.id.hope_work_place_first_province_lv);
        for (int i = 0; i < provinces.getCount(); i++) {
            if ("山东省".equals(((Dictionary) provinces.getAdapter().getItem(i)).getValue())) {
                Views.clickRow(provinces, i);
            }
        }
        Views.clickRow(place.findViewById(R.id.hope_work_place_first_city_lv), 0);
        place.findViewById(R.id.common_right_ll).performClick();
        shadowOf(add).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        add.findViewById(R.id.pa_add_career_save_tv).performClick();
        assertEquals("请选择职位类别", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.career_add_job_type_tv).performClick();              // JobTypeActivity: 会计
        Intent typeIntent = shadowOf(add).getNextStartedActivity();
        JobTypeActivity type = Robolectric.buildActivity(JobTypeActivity.class, typeIntent).setup().get();
        ((EditText) type.findViewById(R.id.job_type_search_et)).setText("会计");
        ListView found = type.findViewById(R.id.job_type_lv5);
        for (int i = 0; i < found.getCount(); i++) {
            if ("会计".equals(((Dictionary) found.getAdapter().getItem(i)).getValue())) {
                Views.clickRow(found, i);
                break;
            }
        }
        type.findViewById(R.id.common_right_ll).performClick();
        shadowOf(add).receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());

        add.findViewById(R.id.pa_add_career_save_tv).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(add.isFinishing());
        assertEquals(2, intentions().size());
        JsonObject saved = intentions().get(1);
        assertEquals("1401", saved.get("dcJobTypeId").getAsString());
        assertEquals("32", saved.get("dcJobPlaceId").getAsString());
        assertEquals("5", saved.get("dcSalaryId").getAsString());
        assertEquals("2", saved.get("relatedWorkYears").getAsString());
        assertTrue(saved.get("isNegotiable").getAsBoolean());

        // back on the list: both, the new one as the server names it
        list(shown.pause().resume());
        String row = Views.text(((ListView) list.findViewById(R.id.career_manager_lv)).getAdapter().getView(1, null, null));
        assertTrue(row, row.contains("会计") && row.contains("山东省"));
    }

    static PaAddCareerActivity edit(CareerManagerActivity list, int position) {
        ListView rows = list.findViewById(R.id.career_manager_lv);
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.item_career_edit_iv).performClick();
        return Robolectric.buildActivity(PaAddCareerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void editAndDelete() throws Exception {
        JsonObject second = intentions().get(0).deepCopy();
        second.remove("id");
        second.addProperty("dcJobTypeId", "1401");
        store().save("jobIntentions", second);
        loginPersonal();
        CareerManagerActivity list = list();

        PaAddCareerActivity edit = edit(list, 0);
        assertEquals("软件工程师", ((TextView) edit.findViewById(R.id.career_add_job_type_tv)).getText().toString());
        edit.findViewById(R.id.career_add_salarytv).performClick();
        wheel(R.id.area_province_wv, "20000元以上");
        popup().findViewById(R.id.area_confirm_tv).performClick();
        edit.findViewById(R.id.pa_add_career_save_tv).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("8", store().findById("jobIntentions", "1").get("dcSalaryId").getAsString());
        assertEquals(2, intentions().size());

        PaAddCareerActivity delete = edit(list, 1);
        delete.findViewById(R.id.pa_add_career_delete_tv).performClick();
        Views.click(Views.dialogView(), "删除");
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(1, intentions().size());
        assertEquals("1", intentions().get(0).get("id").getAsString());
    }

    @Test
    public void rules_theLastIntentionCannotBeDeleted_andThreeAreTheMost() throws Exception {
        loginPersonal();
        CareerManagerActivity list = list();
        assertEquals(View.GONE, edit(list, 0).findViewById(R.id.pa_add_career_delete_tv).getVisibility());

        for (int i = 0; i < 2; i++) {
            JsonObject more = intentions().get(0).deepCopy();
            more.remove("id");
            store().save("jobIntentions", more);
        }
        CareerManagerActivity full = list();
        assertEquals("管理求职意向（3/3）", ((TextView) full.findViewById(R.id.common_title_tv)).getText().toString());
        assertEquals(View.GONE, full.findViewById(R.id.career_manager_add_new_rl).getVisibility());
    }
}
