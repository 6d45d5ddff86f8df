/*
 * Robolectric tests for the mine tab. Each test logs in as the seeker, opens main on the mine tab
 * through openMineTab, and acts on a view, popup or dialog there. It then checks the next started
 * activity, a toast, or the user and resume records read back with Store.str. The avatar tests
 * clear FileProvider's static path cache before opening, because that cache outlives the per-test
 * folders Robolectric creates.
 */
package com.zendaza.androidproject51rc.personal.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity;
import com.zendaza.androidproject51rc.personal.process.mine.AccountManagerActivity;
import com.zendaza.androidproject51rc.personal.process.mine.CvPrivacyActivity;
import com.zendaza.androidproject51rc.personal.process.mine.FeedBackActivity;
import com.zendaza.androidproject51rc.personal.process.mine.HomeLocationActivity;
import com.zendaza.androidproject51rc.personal.process.mine.MineTestBase;
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/** The mine tab (PaMineFragment, tab 4 of PaMainActivity). */
public class PaMineFragmentTest extends MineTestBase {

    /**
     * Waits up to 5 s for the resume list to lay out at least one card and returns the first one.
     * Called twice, it returns whatever card is first at that moment.
     */
    private static View firstCard(PaMainActivity main) {
        RecyclerView cards = main.findViewById(R.id.pa_mine_my_cv_rv);
        waitFor(() -> cards.getChildCount() > 0, 5000);
        return cards.getChildAt(0);
    }

    @Test
    public void showsProfileAndOpensResumeCard() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        assertEquals("张三", text(main, R.id.pa_mine_name_tv));
        assertEquals("泉城广场", text(main, R.id.pa_mine_home_update_tv));
        assertEquals("我的简历", text(firstCard(main), R.id.cv_list_name_tv));
        firstCard(main).findViewById(R.id.layout_cv_list_layout1_rl).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyResumeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CV_ID, next.getStringExtra("cvId"));
    }

    @Test
    public void changesWorkStatus() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_job_status_tv);
        // Picking row 2, the third status, stores dcCareerStatus "3".
        clickRow((ListView) popup().getContentView().findViewById(R.id.popup_take_work_status_lv), 2);
        waitFor(() -> "3".equals(Store.str(user(), "dcCareerStatus")), 5000);
        // The label is refreshed from the stored careerStatusValue after the change.
        waitFor(() -> Store.str(user(), "careerStatusValue").equals(text(main, R.id.pa_mine_job_status_tv)), 5000);
    }

    @Test
    public void changesAvatarFromGallery() throws Exception {
        loginPersonal();
        // The gallery path needs read access to storage, so only that permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // Two files are written: the gallery answer points at picked.jpg, and small.jpg sits in
        // external storage, the file the crop step produces. Both get an 80 by 100 JPEG at quality
        // 90, so they decode as images.
        File cropped = new File(Environment.getExternalStorageDirectory(), "small.jpg");
        for (File f : new File[]{picked, cropped}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // FileProvider keeps the folders of the first test that used it; Robolectric gives each test new ones
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_photo_rl);
        popup().getContentView().findViewById(R.id.tv_picture).performClick();
        // Lets the click's chooser start before the test reads it.
        settle();
        // the gallery answers with the picked file, the system crop with its output
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // Answers the chooser as a gallery would, with a file Uri to the picked image; this leads
        // main to start the system crop.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer carries no data, so the image uploaded has to come from the small.jpg
        // written above.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toast("头像修改成功");
        // After the upload the user record's photoUrl points into the /pafiles/ folder.
        assertTrue(Store.str(user(), "photoUrl").contains("/pafiles/"));
    }

    /** The camera needs the storage permission too: with only the camera's granted, it does not open. */
    @Test
    public void theCameraWaitsForTheStoragePermission() throws Exception {
        loginPersonal();
        // Only the camera permission is granted, storage is not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_photo_rl);
        popup().getContentView().findViewById(R.id.tv_camera).performClick();
        settle();
        // Drains every activity main started and fails if any of them is the image capture.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(next.toString(), !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));
        }
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        // Each entry pairs a view id with the class of the screen its click must open, checked in
        // order.
        Object[][] links = {
                {R.id.pa_mine_home_update_tv, HomeLocationActivity.class},
                {R.id.pa_mine_my_cv_privacy_ll, CvPrivacyActivity.class},
                {R.id.pa_mine_account_manager_ll, AccountManagerActivity.class},
                {R.id.pa_mine_feed_back_ll, FeedBackActivity.class},
        };
        for (Object[] link : links) {
            click(main, (Integer) link[0]);
            assertEquals(((Class<?>) link[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // my orders and complaint records show only once there are some
        assertEquals(View.GONE, main.findViewById(R.id.pa_mine_my_order_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pa_mine_complaint_record_ll).getVisibility());
    }

    @Test
    public void switchesToRecruiterLogin() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_switch_roles_ll);
        // Confirming the dialog switches roles.
        tapText(dialog(), "确定");
        // Login type "2" is the recruiter side, and the recruiter password login opens next.
        assertEquals("2", SharePreferenceManager.getInstance().getLoginType());
        assertEquals(CpPwdLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshesResumeFromCard() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        firstCard(main).findViewById(R.id.cv_list_refresh_tv).performClick();
        // Row 2 of the dialog picks career status 3, saved together with the refresh.
        clickRow((ListView) dialog().findViewById(R.id.layout_dialog_cv_long_un_update_lv), 2);
        tapText(dialog(), "更新");
        toast("更新成功");
        assertEquals("3", Store.str(user(), "dcCareerStatus"));
        // The dates are yyyy-MM-dd HH:mm:ss strings, so a string compare orders them in time: any
        // refresh now sorts after the seeded value.
        assertTrue(Store.str(cv(), "refreshDate").compareTo("2025-05-30 20:00:00") > 0);
        // the tab reloads the profile
        waitFor(() -> Store.str(user(), "careerStatusValue").equals(text(main, R.id.pa_mine_job_status_tv)), 5000);
    }
}
