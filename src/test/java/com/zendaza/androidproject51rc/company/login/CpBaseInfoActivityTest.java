package com.zendaza.androidproject51rc.company.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;
import com.zendaza.androidproject51rc.company.select.CpHopeIndustryActivity;
import com.zendaza.androidproject51rc.company.select.CpIntroduceActivity;
import com.zendaza.androidproject51rc.company.select.CpMapActivity;
import com.zendaza.androidproject51rc.company.select.TelephoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A newly registered company fills in its basic info (with the industry, kind, size, map and
 * introduction pickers), then the contact person's info, and lands on "注册完成".
 */
public class CpBaseInfoActivityTest extends CompanyAppTest {

    /** The screen Common.requestUserCompanyData opens for a company without an address. */
    private static CpBaseInfoActivity baseInfo() {
        CpBaseInfoActivity info = start(new Intent(app(), CpBaseInfoActivity.class));
        waitFor(() -> "济南新航科技有限公司".equals(text(info, R.id.cp_baseinfo_cp_title_tv)), 5000);
        return info;
    }

    /** The address row: the map, its region popup turned to 山东省 济南市 历下区. */
    private static CpMapActivity mapWithRegion(CpBaseInfoActivity info, Intent[] request) {
        click(info, R.id.cp_baseinfo_cp_address_rl);
        request[0] = started(CpMapActivity.class);
        assertEquals(2, request[0].getIntExtra("flag", 0));
        CpMapActivity map = start(request[0]);
        click(map, R.id.cp_map_location_ll);
        shownPopup();
        turnWheel(R.id.area_province_wv, "山东省");
        turnWheel(R.id.area_city_wv, "济南市");
        turnWheel(R.id.area_area_wv, "历下区");
        confirmPopup();
        assertEquals("山东省济南市历下区", text(map, R.id.cp_map_location_tv));
        return map;
    }

    /** A finger dragged across the map view by dx, dy pixels. */
    private static void drag(CpMapActivity map, float dx, float dy) {
        View view = map.findViewById(R.id.cp_map_mapview);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        waitFor(() -> true, 0);
    }

    @Test
    public void basicInfoThenContactPersonThenRegistrationDone() throws Exception {
        String caMainId = newCompany();
        // the map stand-ins find no place: the company's coordinates are known from earlier
        JsonObject company = company(account("xinhanghr").get("cpMainID").getAsString());
        company.addProperty("lat", "36.6612");
        company.addProperty("lng", "117.1215");
        CpBaseInfoActivity info = baseInfo();

        click(info, R.id.cp_baseinfo_industry_rl);
        Intent industryRequest = started(CpHopeIndustryActivity.class);
        CpHopeIndustryActivity industry = start(industryRequest);
        tapRow(industry, R.id.cp_hope_industry_lv1, "互联网/IT");
        tapRow(industry, R.id.cp_hope_industry_lv2, "计算机软件");
        tapRow(industry, R.id.cp_hope_industry_lv2, "互联网/电子商务");
        click(industry, R.id.cp_common_right_ll);
        returnResult(info, industryRequest, industry);
        assertEquals("计算机软件 互联网/电子商务", text(info, R.id.cp_baseinfo_industry_tv));
        click(info, R.id.cp_baseinfo_cp_type_rl);
        shownPopup();
        turnWheel(R.id.area_province_wv, "民营企业");
        confirmPopup();
        click(info, R.id.cp_baseinfo_cp_size_rl);
        shownPopup();
        turnWheel(R.id.area_province_wv, "20-49人");
        confirmPopup();

        // the map opens at the company's coordinates; the address typed, the map dragged
        Intent[] mapRequest = new Intent[1];
        CpMapActivity map = mapWithRegion(info, mapRequest);
        type(map, R.id.cp_map_search_et, "经十路88号新航大厦");
        drag(map, -200, 100);
        click(map, R.id.cp_common_right_ll);
        returnResult(info, mapRequest[0], map);
        assertEquals("山东省济南市历下区  经十路88号新航大厦", text(info, R.id.cp_baseinfo_cp_address_tv));

        click(info, R.id.cp_baseinfo_cp_introduce_rl);
        Intent introRequest = started(CpIntroduceActivity.class);
        CpIntroduceActivity intro = start(introRequest);
        type(intro, R.id.cp_introduce_et, "新航科技专注于企业软件开发与信息化服务，欢迎优秀人才加入。");
        click(intro, R.id.cp_introduce_save_tv);
        returnResult(info, introRequest, intro);
        type(info, R.id.update_phone_update_index_et, "www.xinhang.example");
        click(info, R.id.cp_baseinfo_save_tv);

        Intent contactIntent = started(CpCompleteUserInfoActivity.class);
        assertEquals(1, contactIntent.getIntExtra("flag", 0));
        assertEquals("11,12", company.get("industryId").getAsString());
        assertEquals("计算机软件,互联网/电子商务", company.get("industry").getAsString());
        assertEquals("民营企业", company.get("companyKind").getAsString());
        assertEquals("20-49人", company.get("companySize").getAsString());
        assertEquals("320102", company.get("regionId").getAsString());
        assertEquals("山东省济南市历下区", company.get("region").getAsString());
        assertEquals("经十路88号新航大厦", company.get("address").getAsString());
        assertEquals("www.xinhang.example", company.get("homePage").getAsString());
        // the finger moved left and down: the map's centre moved east and north, and that is saved
        double lat = Double.parseDouble(company.get("lat").getAsString());
        double lng = Double.parseDouble(company.get("lng").getAsString());
        assertTrue(lat > 36.6614 && lat < 36.6620);
        assertTrue(lng > 117.1220 && lng < 117.1230);

        CpCompleteUserInfoActivity contact = start(contactIntent);
        waitFor(() -> "刘新航".equals(text(contact, R.id.cp_complete_user_info_name_et)), 5000);
        assertEquals("13911112222", text(contact, R.id.cp_complete_user_info_phone_info_tv));
        click(contact, R.id.cp_userinfo_sex_woman_rl);
        type(contact, R.id.cp_complete_user_info_position_et, "人事经理");
        click(contact, R.id.cp_complete_user_info_telephone_info_tv);
        Intent telRequest = started(TelephoneActivity.class);
        TelephoneActivity telephone = start(telRequest);
        type(telephone, R.id.telephone_quhao, "0531");
        type(telephone, R.id.telephone_phone, "88886666");
        click(telephone, R.id.telephone_confirm_tv);
        returnResult(contact, telRequest, telephone);
        assertEquals("0531-88886666", text(contact, R.id.cp_complete_user_info_telephone_info_tv));
        click(contact, R.id.cp_complete_user_info_save_tv);

        InfoCompletedActivity done = startedScreen(InfoCompletedActivity.class);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject account = store().companyAccount(caMainId);
        assertEquals("true", account.get("gender").getAsString());
        assertEquals("人事经理", account.get("title").getAsString());
        assertEquals("0531-88886666", account.get("telephone").getAsString());
        assertEquals(1, company.get("memberType").getAsInt());

        // registration done: no consultant yet; publishing a job needs a certification first
        assertEquals("注册完成", text(done, R.id.cp_common_title_tv));
        assertTrue(shown(done, R.id.info_completed_iv));
        click(done, R.id.cp_info_completed_fbzw_tv);
        waitFor(() -> dialogText().contains("您还未认证，请先认证，获得更多职位并发数"), 5000);
        assertTrue(done.isFinishing());
    }

    @Test
    public void withoutCoordinatesTheMapSavesNoAddress() throws Exception {
        newCompany();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CpBaseInfoActivity info = baseInfo();
        click(info, R.id.cp_baseinfo_save_tv);
        assertEquals("请选择所属行业", ShadowToast.getTextOfLatestToast());

        // no location fix comes and the region finds no place: the map has no centre, so the
        // address cannot be typed, a drag moves nothing, and 保存 asks for the address
        Intent[] mapRequest = new Intent[1];
        CpMapActivity map = mapWithRegion(info, mapRequest);
        type(map, R.id.cp_map_search_et, "经十路88号新航大厦");
        assertEquals("请先选择所在城市", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(map, R.id.cp_map_search_et));
        drag(map, -200, 100);
        click(map, R.id.cp_common_right_ll);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        click(map, R.id.cp_common_back_iv);
        returnResult(info, mapRequest[0], map);
        assertEquals("", text(info, R.id.cp_baseinfo_cp_address_tv).trim());
    }
}
