/*
 * Drives the company logo screen under Robolectric: its status label, an upload by gallery pick
 * and crop, a refused logo with its reason, and the camera's permission check. logo() opens the
 * screen without extras and settles it. The tests then compare the screen with the company record
 * in the store, whose logoFile, logoHasPassed and logoCheckMessage fields decide what the screen
 * shows.
 */
package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.messages.ImageBigActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The company logo, opened from the mine tab (the logo, no extras): a picture from the gallery,
 * cropped square by the system's crop screen, waits for review. (The app's own ClipImageActivity is
 * only reached by gotoClipActivity, which nothing calls.)
 */
public class UploadLogoActivityTest extends MineTest {

    /**
     * Opens a fresh screen and lets its loading settle, so the status label reflects the company
     * record.
     */
    private static UploadLogoActivity logo() {
        UploadLogoActivity logo = open(new Intent(app(), UploadLogoActivity.class));
        settle();
        return logo;
    }

    @Test
    public void aNewLogoWaitsForReview() throws Exception {
        loginCompany();
        // The logo path before the upload, kept to show that the upload replaced it.
        String before = company(COMPANY).get("logoFile").getAsString();
        UploadLogoActivity logo = logo();
        assertEquals("已通过", text(logo, R.id.cp_logo_status_tv));
        assertFalse(shown(logo, R.id.cp_logo_rl));

        click(logo, R.id.cp_logo_commit_tv);
        pickPicture(logo, "logo.jpg");
        crop(logo);
        toast("LOGO上传成功");
        // Once the crop result arrives, the upload runs, the status turns to pending review and
        // the company's logoFile holds a new path.
        assertEquals("待审核", text(logo, R.id.cp_logo_status_tv));
        JsonObject company = company(COMPANY);
        assertNotEquals(before, company.get("logoFile").getAsString());
        assertEquals("", company.get("logoHasPassed").getAsString());

        // the big picture is the logo as the server now has it
        settle();
        click(logo, R.id.cp_logo_commit_iv);
        assertTrue(nextScreen(ImageBigActivity.class).getStringExtra("mPhotoUrl").endsWith(company.get("logoFile").getAsString()));
        // A newly opened screen still shows pending review, so the state lasts beyond the screen
        // that did the upload.
        assertEquals("待审核", text(logo(), R.id.cp_logo_status_tv));
    }

    @Test
    public void aLogoCroppedWhileTheScreenWasRebuiltIsUploaded() throws Exception {
        loginCompany();
        // Built with its own controller so the test can recreate the activity between the gallery
        // pick and the crop.
        ActivityController<UploadLogoActivity> screen = Robolectric.buildActivity(UploadLogoActivity.class,
                new Intent(app(), UploadLogoActivity.class)).setup();
        settle();
        click(screen.get(), R.id.cp_logo_commit_tv);
        pickPicture(screen.get(), "logo.jpg");
        UploadLogoActivity logo = screen.recreate().get(); // the system ended the app behind the crop screen
        settle();
        // The crop result is delivered to the recreated instance, not to the one that started the
        // crop, and the upload must still succeed.
        crop(logo);
        toast("LOGO上传成功");
    }

    @Test
    public void aRefusedLogoShowsWhy() throws Exception {
        loginCompany();
        // A refused logo is seeded as the string false together with a check message that the
        // screen shows as the reason.
        company(COMPANY).addProperty("logoHasPassed", "false");
        company(COMPANY).addProperty("logoCheckMessage", "LOGO图片不清晰");
        UploadLogoActivity logo = logo();
        assertEquals("未通过", text(logo, R.id.cp_logo_status_tv));
        assertEquals("LOGO图片不清晰", text(logo, R.id.cp_logo_failure_reason_tv));
        assertTrue(shown(logo, R.id.cp_logo_failure_reason_tv));
    }

    @Test
    public void theCameraOpensOnlyWithCameraAndStorage() throws Exception {
        loginCompany();
        UploadLogoActivity logo = logo();
        // the camera allowed, storage not: the way to the settings, no camera
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(logo, R.id.cp_logo_commit_tv);
        popup().getContentView().findViewById(R.id.tv_camera).performClick();
        assertTrue(dialogText().contains("您未开通相机和存储权限，无法进行拍照"));
        tapInDialog("拒绝");
        // Drains every activity started so far and checks that none was the camera capture.
        // Refusing the settings dialog with only the camera granted therefore leaves the camera
        // closed.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        }

        // both allowed: the camera
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(logo, R.id.cp_logo_commit_tv);
        popup().getContentView().findViewById(R.id.tv_camera).performClick();
        // With camera and storage both granted the capture intent starts, carrying EXTRA_OUTPUT
        // for where the photo is written.
        assertTrue(startedFor(MediaStore.ACTION_IMAGE_CAPTURE).hasExtra(MediaStore.EXTRA_OUTPUT));
    }
}
