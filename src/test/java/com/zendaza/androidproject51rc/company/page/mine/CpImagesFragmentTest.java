/*
 * Tests the environment-photos tab of company information, together with the caption editor and
 * the job-seeker preview it opens, checking each save or delete in the test store's
 * cpEnvironments. photos and photo read the tab's RecyclerView through the activity, so they see
 * whatever the tab holds at the moment of the call. The seeded company has two photos. Tests add
 * photos, seed more, or close and rebuild the screen to cover the tab's limit and its lifecycle.
 */
package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Company information's environment photos tab: add with a caption, edit the caption, delete, preview. */
public class CpImagesFragmentTest extends MineTest {

    /**
     * Counts adapter items, not just the rows laid out on screen.
     */
    private static int photos(CpInfoActivity info) {
        return ((RecyclerView) info.findViewById(R.id.cp_images_records_rv)).getAdapter().getItemCount();
    }

    private static View photo(CpInfoActivity info, int position) {
        return row(info.getWindow().getDecorView(), R.id.cp_images_records_rv, position);
    }

    @Test
    public void photosAreAddedCaptionedAndDeleted() throws Exception {
        loginCompany();
        CpInfoActivity info = companyInfo(R.id.cp_info_ll3);
        assertEquals(2, photos(info));
        assertEquals("前台", text(photo(info, 0), R.id.cp_images_reason_tv));
        // With fewer than ten photos, the right button uploads.
        assertEquals("上传照片", text(info, R.id.cp_images_right_tv));

        // a new photo from the gallery, with its caption: it waits for review
        click(info, R.id.cp_images_right_tv);
        // Picking the picture opens the caption editor.
        pickPicture(info, "pantry.jpg");
        CpEditeIMageActivity add = startedScreen(CpEditeIMageActivity.class);
        click(add, R.id.cp_common_right_ll);
        // A missing caption is refused.
        assertEquals("请填写照片描述", ShadowToast.getTextOfLatestToast());
        type(add, R.id.cp_edit_image_info_et, "茶水间");
        // The counter shows the caption's length against 30: three characters here.
        assertEquals("3/30", text(add, R.id.cp_edit_image_info_tv));
        click(add, R.id.cp_common_right_ll);
        // Both conditions must hold: the editor has closed and the tab has reloaded to three
        // photos.
        waitFor(() -> add.isFinishing() && photos(info) == 3, 5000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject added = store().find("cpEnvironments", "description", "茶水间");
        assertEquals(COMPANY, added.get("cpMainId").getAsString());
        assertEquals("", added.get("hasPassed").getAsString());

        // the first photo's caption
        photo(info, 0).findViewById(R.id.cp_images_operation_edit_iv).performClick();
        CpEditeIMageActivity edit = startedScreen(CpEditeIMageActivity.class);
        assertEquals("前台", text(edit, R.id.cp_edit_image_info_et));
        type(edit, R.id.cp_edit_image_info_et, "公司前台");
        click(edit, R.id.cp_common_right_ll);
        waitFor(edit::isFinishing, 5000);
        // Store id 1 is the first seeded photo.
        assertEquals("公司前台", store().findById("cpEnvironments", "1").get("description").getAsString());
        settle();
        assertEquals("公司前台", text(photo(info, 0), R.id.cp_images_reason_tv));

        // the second one deleted
        photo(info, 1).findViewById(R.id.cp_images_operation_delete_iv).performClick();
        // Deleting asks for confirmation first.
        assertTrue(dialogText().contains("确定要删除这张照片么？"));
        tapInDialog("确定");
        toast("已删除");
        settle();
        assertNull(store().findById("cpEnvironments", "2"));
        // Two seeded, one added and one deleted leaves 2.
        assertEquals(2, photos(info));

        // how job seekers see the company
        click(info, R.id.cp_images_left_tv);
        Intent preview = nextScreen(CpDetailActivity.class);
        // The preview opens the company detail as job seekers see it, with mSource 2.
        assertEquals(COMPANY, preview.getStringExtra("companyid"));
        assertEquals(2, preview.getIntExtra("mSource", 0));
    }

    @Test
    public void anUnsavedCaptionIsKeptUntilTheUserLeaves() throws Exception {
        loginCompany();
        CpInfoActivity info = companyInfo(R.id.cp_info_ll3);
        photo(info, 0).findViewById(R.id.cp_images_operation_edit_iv).performClick();
        CpEditeIMageActivity edit = startedScreen(CpEditeIMageActivity.class);
        type(edit, R.id.cp_edit_image_info_et, "公司前台");
        click(edit, R.id.cp_common_back_iv);
        // Going back with an unsaved caption asks first. Cancel keeps the editor open, and
        // confirming closes it without saving.
        assertTrue(dialogText().contains("描述内容未保存，确定返回么？"));
        tapInDialog("取消");
        assertFalse(edit.isFinishing());
        click(edit, R.id.cp_common_back_iv);
        tapInDialog("确定");
        assertTrue(edit.isFinishing());
        // The stored caption is still the original one.
        assertEquals("前台", store().findById("cpEnvironments", "1").get("description").getAsString());
    }

    @Test
    public void tenPhotosAreTheMost() throws Exception {
        loginCompany();
        // Eight more photos for the seeded company. With the two seeded ones that makes 10.
        for (int i = 3; i <= 10; i++) {
            store().save("cpEnvironments", JsonParser.parseString("{cpMainId:'2001', fileUrl:'/img/env_2001_x" + i
                    + ".png', description:'照片" + i + "'}").getAsJsonObject());
        }
        CpInfoActivity info = companyInfo(R.id.cp_info_ll3);
        assertEquals(10, photos(info));
        // At ten photos the right button becomes the preview and the left one is hidden, so
        // nothing more can be uploaded.
        assertEquals("预览", text(info, R.id.cp_images_right_tv));
        assertFalse(shown(info, R.id.cp_images_left_tv));
        click(info, R.id.cp_images_right_tv);
        assertEquals(COMPANY, nextScreen(CpDetailActivity.class).getStringExtra("companyid"));
    }

    /** Company information left on its photos tab before the photos arrived: the late answer is dropped. */
    @Test
    public void photosArrivingAfterTheScreenClosedAreDropped() throws Exception {
        loginCompany();
        // mPosition 2 opens company information directly on its photos tab.
        ActivityController<CpInfoActivity> screen = Robolectric.buildActivity(CpInfoActivity.class,
                new Intent(app(), CpInfoActivity.class).putExtra("mPosition", 2)).setup();
        settle();
        screen.pause().resume().pause().stop().destroy(); // back on the screen (it asks again), and back at once
        // Settling after destroy delivers the pending answers to a screen that is already gone.
        // The test passes if nothing throws.
        settle();
    }

    /** Company information rebuilt by the system (the screen turned), then its photos tab tapped. */
    @Test
    public void thePhotosTabOfARebuiltScreenOpens() throws Exception {
        loginCompany();
        ActivityController<CpInfoActivity> screen = Robolectric.buildActivity(CpInfoActivity.class,
                new Intent(app(), CpInfoActivity.class).putExtra("mPosition", 1)).setup();
        settle();
        // recreate destroys and rebuilds the activity as a configuration change would. The tab
        // must still attach and load afterwards.
        CpInfoActivity info = screen.recreate().get();
        settle();
        click(info, R.id.cp_info_ll3);
        settle();
        // The rebuilt screen's tab shows the two seeded photos.
        assertEquals(2, photos(info));
    }
}
