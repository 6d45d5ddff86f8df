package com.zendaza.androidproject51rc.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wx.wheelview.widget.WheelView;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.PhoneCode;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * What the company-side tests do besides AppTestBase's steps: the system's screens
 * (gallery, crop), a PhoneCode box, the wheel pickers, and the companies they start from.
 */
public abstract class CompanyAppTest extends AppTestBase {

    /**
     * FileProvider keeps the storage roots it resolved in a static cache, which outlives a test in
     * Robolectric's shared class loader while each test gets new directories.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A small JPEG picture, as the gallery or the camera leaves one. */
    protected static void writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The system's screens (gallery, crop) by their action. */
    protected static Intent startedFor(String action) {
        return nextScreen(i -> action.equals(i.getAction()));
    }

    /** The system's crop screen the app opened: it writes the cropped picture where it was told. */
    protected static void crop(Activity screen) throws Exception {
        Intent crop = startedFor("com.android.camera.action.CROP");
        File picture = File.createTempFile("crop", ".jpg");
        writePicture(picture);
        try (java.io.OutputStream out = app().getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            java.nio.file.Files.copy(picture.toPath(), out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Types a code into a PhoneCode box (its hidden edit field takes the digits). */
    protected static void typeCode(Activity activity, int phoneCodeId, String code) {
        ((EditText) activity.findViewById(phoneCodeId).findViewById(R.id.phone_code_et)).setText(code);
    }

    /** The view and every view around it are visible. */
    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** In the popup on top, turns the wheel to the row that shows value. */
    protected static void turnWheel(int wheelId, String value) {
        WheelView wheel = popup().getContentView().findViewById(wheelId);
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (value.equals(String.valueOf(wheel.getAdapter().getItem(i)))) {
                wheel.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }

    /** The one-wheel picker on top turned to value, 确定. */
    protected static void chooseInPopup(String value) {
        shownPopup();
        turnWheel(R.id.area_province_wv, value);
        confirmPopup();
    }

    protected static void confirmPopup() {
        popup().getContentView().findViewById(R.id.area_confirm_tv).performClick();
    }

    /**
     * A company as registration leaves it (member type 0, not certified, no consultant), its main
     * account 刘新航 / xinhanghr / 13911112222 logged in. Returns the account's id.
     */
    protected static String newCompany() throws Exception {
        JsonObject company = store().save("companies", JsonParser.parseString("{name:'济南新航科技有限公司', realName:0,"
                + " memberType:0, isLock:false, regionId:'', region:'', address:'', homePage:'', logoFile:'', brief:'',"
                + " consultantId:'', remainPoint:'0', realNameTryCount:0}").getAsJsonObject());
        JsonObject account = store().save("caUsers", JsonParser.parseString("{cpMainID:'" + company.get("id").getAsString()
                + "', userName:'xinhanghr', password:'xh123456', name:'刘新航', mobile:'13911112222', telephone:'',"
                + " email:'hr@xinhang.example', gender:'', accountType:1, photoUrl:'', isPause:false,"
                + " mobileVerifyDate:'2024-06-01 09:00:00'}").getAsJsonObject());
        loginCompany(account.get("id").getAsString());
        return account.get("id").getAsString();
    }

    /** The new company with its info complete (member type 1: not certified), logged in. Returns its row. */
    protected static JsonObject infoCompleteCompany(String name) throws Exception {
        String caMainId = newCompany();
        JsonObject company = store().company(store().companyAccount(caMainId).get("cpMainID").getAsString());
        company.addProperty("name", name);
        company.addProperty("memberType", 1);
        company.addProperty("regionId", "320102");
        company.addProperty("region", "山东省济南市历下区");
        company.addProperty("address", "经十路88号新航大厦");
        loginCompany(caMainId);
        return company;
    }

    protected static JsonObject account(String userName) {
        return store().find("caUsers", "userName", userName);
    }

    protected static JsonObject company(String cpMainId) {
        return store().company(cpMainId);
    }

    /** The certification in progress of a company, or null. */
    protected static JsonObject certification(JsonObject company) {
        return store().find("certifications", "cpMainId", company.get("id").getAsString());
    }
}
