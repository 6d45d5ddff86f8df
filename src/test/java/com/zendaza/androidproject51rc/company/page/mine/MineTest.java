package com.zendaza.androidproject51rc.company.page.mine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.CompanyAppTest;

import java.io.File;

/**
 * What the company mine tab's tests do as a user besides typing and tapping: open the company
 * information on a tab, take a picture from the gallery (cropped by CompanyAppTest.crop).
 */
public abstract class MineTest extends CompanyAppTest {

    /** The seeded company 2001 (山东云帆信息技术有限公司, real-name certified member) of the logged-in account. */
    protected static final String COMPANY = "2001";

    /**
     * Company information as the system message 互动消息 opens it (mPosition 1, the videos tab) and
     * loaded, then the tab the user taps (R.id.cp_info_ll1 … ll4), its data loaded.
     */
    protected static CpInfoActivity companyInfo(int tab) {
        CpInfoActivity info = open(new Intent(app(), CpInfoActivity.class).putExtra("mPosition", 1));
        settle();
        click(info, tab);
        settle();
        return info;
    }

    /** In the 拍照/相册 popup on top: 相册, a picture picked in the gallery. */
    protected static void pickPicture(Activity screen, String name) throws Exception {
        pickFile(screen, R.id.tv_picture, name);
    }

    /** In the popup on top: its gallery row, then a file (a picture's bytes) picked in the gallery. */
    protected static void pickFile(Activity screen, int galleryRow, String name) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        popup().getContentView().findViewById(galleryRow).performClick();
        Intent pick = startedFor(Intent.ACTION_CHOOSER);
        File photo = new File(Environment.getExternalStorageDirectory(), name);
        writePicture(photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }
}
