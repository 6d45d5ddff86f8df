/*
 * Runs a new company through its basic info, its contact person and the completion screen, and
 * checks the records the screens write to the store. baseInfo, regionAndAddress and drag are steps
 * the tests share. The first test writes lat and lng into the company object before the basic-info
 * screen opens, and after saving it reads the fields back from that same object. The second test
 * leaves the coordinates unset and shows the map refusing both the address and the save. The third
 * test rebuilds the activity controller twice, once behind the camera and once behind the crop
 * screen, and still expects a photo URL on the account.
 */
package com.zendaza.androidproject51rc.company.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * A new company fills in its basic info (industry, kind, size, map and introduction pickers), then
 * the contact person's info, and lands on "注册完成".
 */
public class CpBaseInfoActivityTest extends CompanyAppTest {

    /** The screen Common.requestUserCompanyData opens for a company without an address. */
    private static CpBaseInfoActivity baseInfo() {
        // Returns only after the title shows the registered company name, which is at most 5000
        // ms. Until the company data has loaded, rows tapped by the caller would act on an
        // unfilled form.
        CpBaseInfoActivity info = open(new Intent(app(), CpBaseInfoActivity.class));
        waitFor(() -> "济南新航科技有限公司".equals(text(info, R.id.cp_baseinfo_cp_title_tv)), 5000);
        return info;
    }

    /** The map: its region popup turned to 山东省 济南市 历下区, then the address typed. */
    private static void regionAndAddress(CpMapActivity map) {
        // Fails unless the map was opened with flag 2, so this helper only suits the basic-info
        // address row.
        assertEquals(2, map.getIntent().getIntExtra("flag", 0));
        click(map, R.id.cp_map_location_ll);
        shownPopup();
        // The province, city and area wheels are turned in that order, each one narrower than the
        // last, and confirmPopup applies all three.
        turnWheel(R.id.area_province_wv, "山东省");
        turnWheel(R.id.area_city_wv, "济南市");
        turnWheel(R.id.area_area_wv, "历下区");
        confirmPopup();
        // The location row joins the three names with no separator between them.
        assertEquals("山东省济南市历下区", text(map, R.id.cp_map_location_tv));
        // In the first test the address is kept. In the second it is wiped, because the map has no
        // centre.
        type(map, R.id.cp_map_search_et, "经十路88号新航大厦");
    }

    /** A finger dragged across the map view by dx, dy pixels. */
    private static void drag(CpMapActivity map, float dx, float dy) {
        View view = map.findViewById(R.id.cp_map_mapview);
        // The drag is three events: DOWN at (200, 200), MOVE halfway and UP at the full offset, at
        // 0, 100 and 200 ms. With dx -200 and dy 100 the finger goes to (100, 250) and then to (0,
        // 300).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        // Passes a condition that is already true and a zero timeout, so no wait of its own is
        // added.
        waitFor(() -> true, 0);
    }

    @Test
    public void basicInfoThenContactPersonThenRegistrationDone() throws Exception {
        // The returned id is used later to look up the saved contact-person fields through
        // store().companyAccount.
        String caMainId = newCompany();
        // the map stand-ins find no place: the company's coordinates are known from earlier
        JsonObject company = company(account("xinhanghr").get("cpMainID").getAsString());
        company.addProperty("lat", "36.6612");
        company.addProperty("lng", "117.1215");
        CpBaseInfoActivity info = baseInfo();
        pick(info, R.id.cp_baseinfo_industry_rl, CpHopeIndustryActivity.class, industry -> {
            clickRow(industry.findViewById(R.id.cp_hope_industry_lv2), "计算机软件");
            clickRow(industry.findViewById(R.id.cp_hope_industry_lv2), "互联网/电子商务");
            click(industry, R.id.cp_common_right_ll);
        });
        assertEquals("计算机软件 互联网/电子商务", text(info, R.id.cp_baseinfo_industry_tv));
        // The company kind and the size are each chosen from a popup opened by their row.
        click(info, R.id.cp_baseinfo_cp_type_rl);
        chooseInPopup("民营企业");
        click(info, R.id.cp_baseinfo_cp_size_rl);
        chooseInPopup("20-49人");
        // the map opens at the company's coordinates; the finger moves left and down: the
        // map's centre moves east and north
        pick(info, R.id.cp_baseinfo_cp_address_rl, CpMapActivity.class, map -> {
            regionAndAddress(map);
            // The finger moves 200 px left and 100 px down.
            drag(map, -200, 100);
            click(map, R.id.cp_common_right_ll);
        });
        // The region and the typed address are joined by two spaces.
        assertEquals("山东省济南市历下区  经十路88号新航大厦", text(info, R.id.cp_baseinfo_cp_address_tv));
        pick(info, R.id.cp_baseinfo_cp_introduce_rl, CpIntroduceActivity.class, intro -> {
            type(intro, R.id.cp_introduce_et, "新航科技专注于企业软件开发与信息化服务，欢迎优秀人才加入。");
            click(intro, R.id.cp_introduce_save_tv);
        });
        // The company website goes into this field. It is not a required one, since the save goes
        // ahead with it.
        type(info, R.id.update_phone_update_index_et, "www.xinhang.example");
        click(info, R.id.cp_baseinfo_save_tv);

        // Only the intent is taken here. The store fields are checked before the contact screen is
        // opened from it.
        Intent contactIntent = nextScreen(CpCompleteUserInfoActivity.class);
        // Seven saved fields are joined by spaces: the industry ids, the industry names, the kind,
        // the size, the region id, the region and the address.
        assertEquals("31,33 计算机软件,互联网/电子商务 民营企业 20-49人 320102 山东省济南市历下区 经十路88号新航大厦",
                String.join(" ", company.get("industryId").getAsString(), company.get("industry").getAsString(),
                        company.get("companyKind").getAsString(), company.get("companySize").getAsString(),
                        company.get("regionId").getAsString(), company.get("region").getAsString(), company.get("address").getAsString()));
        assertEquals(36.66163, Double.parseDouble(company.get("lat").getAsString()), 1e-5);
        assertEquals(117.12257, Double.parseDouble(company.get("lng").getAsString()), 1e-5);

        CpCompleteUserInfoActivity contact = open(contactIntent);
        // The contact name is prefilled from the registration, so the wait also shows that the
        // screen has loaded.
        waitFor(() -> "刘新航".equals(text(contact, R.id.cp_complete_user_info_name_et)), 5000);
        click(contact, R.id.cp_userinfo_sex_woman_rl);
        type(contact, R.id.cp_complete_user_info_position_et, "人事经理");
        pick(contact, R.id.cp_complete_user_info_telephone_info_tv, TelephoneActivity.class, telephone -> {
            // The area code and the number come back joined by a hyphen, "0531-88886666".
            type(telephone, R.id.telephone_quhao, "0531");
            type(telephone, R.id.telephone_phone, "88886666");
            click(telephone, R.id.telephone_confirm_tv);
        });
        click(contact, R.id.cp_complete_user_info_save_tv);

        InfoCompletedActivity done = startedScreen(InfoCompletedActivity.class);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject account = store().companyAccount(caMainId);
        assertEquals("true 人事经理 0531-88886666", account.get("gender").getAsString() + " "
                + account.get("title").getAsString() + " " + account.get("telephone").getAsString());
        // A newly registered company has memberType 0 in the registration test. Finishing the
        // contact info sets it to 1.
        assertEquals(1, company.get("memberType").getAsInt());
        // registration done (no consultant yet); publishing a job needs a certification first
        assertTrue(shown(done, R.id.info_completed_iv));
        click(done, R.id.cp_info_completed_fbzw_tv);
        // The dialog check waits up to 5000 ms, because the refusal arrives after a request.
        waitFor(() -> dialogText().contains("您还未认证，请先认证，获得更多职位并发数"), 5000);
    }

    @Test
    public void withoutCoordinatesTheMapSavesNoAddress() throws Exception {
        // No lat or lng is set for this company, unlike in the first test.
        newCompany();
        // Coarse location is granted, so the map may ask for a fix. None arrives.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CpBaseInfoActivity info = baseInfo();
        // When nothing is filled in, industry is the first thing the save checks.
        click(info, R.id.cp_baseinfo_save_tv);
        assertEquals("请选择所属行业", ShadowToast.getTextOfLatestToast());
        // no location fix comes and the region finds no place: the map has no centre, so the
        // address is refused, a drag moves nothing and 保存 asks for the address
        pick(info, R.id.cp_baseinfo_cp_address_rl, CpMapActivity.class, map -> {
            regionAndAddress(map);
            // The refusal happens when the address is typed inside regionAndAddress. That is why
            // the toast is read after the helper returns.
            assertEquals("请先选择所在城市", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(map, R.id.cp_map_search_et));
            drag(map, -200, 100);
            click(map, R.id.cp_common_right_ll);
            assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
            // Back leaves the map without confirming, so the basic-info screen gets no address.
            click(map, R.id.cp_common_back_iv);
        });
        // The text is trimmed because the row may hold only the separator spaces.
        assertEquals("", text(info, R.id.cp_baseinfo_cp_address_tv).trim());
    }

    /** The contact's photo taken and cropped while the system rebuilt the screen behind the camera and behind the crop screen. */
    @Test
    public void aPhotoTakenWhileTheScreenWasRebuiltIsSent() throws Exception {
        String caMainId = newCompany();
        // Both the camera and the storage permission are granted so that the photo popup goes
        // straight to the camera intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A controller is built here, not opened with open, so the test can recreate the screen
        // itself.
        ActivityController<CpCompleteUserInfoActivity> screen = Robolectric.buildActivity(CpCompleteUserInfoActivity.class,
                new Intent(app(), CpCompleteUserInfoActivity.class)).setup();
        settle();
        click(screen.get(), R.id.cp_complete_user_info_photo_ll);
        popup().getContentView().findViewById(R.id.tv_camera).performClick();
        // This capture intent carries the URI in EXTRA_OUTPUT that the picture must be written to.
        Intent camera = startedFor(MediaStore.ACTION_IMAGE_CAPTURE);
        File shot = File.createTempFile("shot", ".jpg");
        writePicture(shot);
        // The picture is written into the URI the screen supplied, as a camera app would.
        try (OutputStream out = app().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(shot.toPath(), out);
        }
        // The result goes to a freshly recreated instance, not to the one that started the camera.
        // The screen must find the picture without the original instance.
        shadowOf(screen.recreate().get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The screen is rebuilt a second time, behind the crop screen, before crop runs.
        CpCompleteUserInfoActivity contact = screen.recreate().get();
        settle();
        crop(contact);
        click(contact, R.id.cp_complete_user_info_save_tv);
        settle();
        // A non-empty photoUrl on the account shows the cropped picture reached the store.
        assertFalse(store().companyAccount(caMainId).get("photoUrl").getAsString().isEmpty());
    }
}
