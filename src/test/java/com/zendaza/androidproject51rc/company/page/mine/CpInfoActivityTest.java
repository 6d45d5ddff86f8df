/*
 * Drives the company information screen through its base-info and videos tabs, opening it with
 * companyInfo from MineTest and checking both the views and the records left in the shared store.
 * The base-info test edits the size, introduction and home page and reads the saved company back.
 * The video tests play, retitle and delete the seeded video, refuse a picture and fail an upload,
 * hand a camera recording to the upload screen, and list the samples. Tests that rely on the
 * seeded company call loginCompany first; the others register a fresh company with newCompany.
 */
package com.zendaza.androidproject51rc.company.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.select.CpIntroduceActivity;
import com.zendaza.androidproject51rc.personal.process.video.VideoListPlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Company information: the base info tab and the videos tab (list, title, delete, upload through the VOD stand-in, samples). */
public class CpInfoActivityTest extends MineTest {

    @Test
    public void baseInfoIsEditedAndSaved() throws Exception {
        loginCompany();
        CpInfoActivity info = companyInfo(R.id.cp_info_ll1);
        // The header values come from the seeded company 2001 that the account logged in by
        // loginCompany belongs to.
        assertEquals("山东云帆信息技术有限公司", text(info, R.id.cp_baseinfo_cp_title_tv));
        assertEquals("民营企业", text(info, R.id.cp_baseinfo_cp_type_tv));
        assertEquals("100-499人", text(info, R.id.cp_baseinfo_cp_size_tv));
        assertEquals("济南市历下区  经十路10000号云帆大厦8层", text(info, R.id.cp_baseinfo_cp_address_tv));  // the place once

        // The size is chosen from a popup list rather than typed, so the saved companySize must be
        // one of that popup's entries.
        click(info, R.id.cp_baseinfo_cp_size_rl);
        chooseInPopup("500-999人");
        // The block runs on the introduction editor started from this row; its save carries the
        // new text back to this screen, which is why the brief saved below matches it.
        pick(info, R.id.cp_baseinfo_cp_introduce_rl, CpIntroduceActivity.class, intro -> {
            assertEquals("专注企业管理软件开发与实施。", text(intro, R.id.cp_introduce_et));
            type(intro, R.id.cp_introduce_et, "专注企业管理软件开发与实施，服务全国三千家客户。");
            click(intro, R.id.cp_introduce_save_tv);
        });
        // On this screen the home page is typed into update_phone_update_index_et; the homePage
        // assertion below reads it back.
        type(info, R.id.update_phone_update_index_et, "www.yunfan.example");
        click(info, R.id.cp_baseinfo_save_tv);
        // The success toast is checked before the store is read, so the assertions below see the
        // saved record.
        toast("保存成功");

        JsonObject company = company(COMPANY);
        assertEquals("500-999人", company.get("companySize").getAsString());
        assertEquals("专注企业管理软件开发与实施，服务全国三千家客户。", company.get("brief").getAsString());
        assertEquals("www.yunfan.example", company.get("homePage").getAsString());
        // Industry was never edited, so this checks that the save keeps fields the user did not
        // touch.
        assertEquals("计算机软件", company.get("industry").getAsString());
        assertEquals("经十路10000号云帆大厦8层", company.get("address").getAsString());  // what the editor sends
    }

    @Test
    public void publishedVideosArePlayedRetitledAndDeleted() throws Exception {
        loginCompany();
        CpInfoActivity info = companyInfo(R.id.cp_info_ll2);
        // The seeded company has a published video, so the list panel is shown and the upload
        // panel stays hidden.
        assertTrue(shown(info, R.id.cp_video_list_ll));
        assertFalse(shown(info, R.id.cp_video_upload_ll));
        View root = info.getWindow().getDecorView();
        // row looks up a RecyclerView item under a root view, which is why rows are reached
        // through the window's decor view.
        View video = row(root, R.id.cp_video_list_rv, 0);
        assertEquals("走进云帆：我们的办公环境", text(video, R.id.item_cp_video_record_info_tv));

        video.findViewById(R.id.item_cp_video_record_play_iv).performClick();
        Intent play = nextScreen(VideoListPlayActivity.class);
        // Published videos are played with mSource 1; the samples test below expects 3 from the
        // sample list.
        assertEquals(1, play.getIntExtra("mSource", 0));
        // videoList is passed as one string, so contains only checks that the seeded video's id is
        // somewhere in it.
        assertTrue(play.getStringExtra("videoList").contains("v7001"));

        video.findViewById(R.id.item_cp_video_record_edit_iv).performClick();
        // Editing reuses VideoUploadActivity with the current title filled in, rather than a
        // separate editor.
        VideoUploadActivity edit = startedScreen(VideoUploadActivity.class);
        assertEquals("走进云帆：我们的办公环境", text(edit, R.id.video_upload_title_et));
        type(edit, R.id.video_upload_title_et, "云帆的一天");
        click(edit, R.id.video_upload_save_tv);
        // The editor finishes once the save has gone through, so the toast and the store are only
        // checked after that.
        waitFor(edit::isFinishing, 5000);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("云帆的一天", store().findById("videos", "7001").get("title").getAsString());

        row(root, R.id.cp_video_list_rv, 0).findViewById(R.id.item_cp_video_record_delete_iv).performClick();
        assertTrue(dialogText().contains("确定要删除这段精彩视频吗？"));
        tapInDialog("确定");
        // With its only video gone the company has none left, and the screen switches to the
        // upload panel; waiting for that panel marks the end of the delete.
        waitFor(() -> shown(info, R.id.cp_video_upload_ll), 5000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // cp_video_rv is the invitation list of the upload panel, the same list the next test
        // reads invitations from.
        assertTrue(shown(info, R.id.cp_video_rv));
        assertNull(store().findById("videos", "7001"));
    }

    @Test
    public void aNewVideoCannotBeUploadedWithoutTheVodService() throws Exception {
        // newCompany gives an account id; its cpMainID ties the invitation below to this company.
        String cpMainId = store().companyAccount(newCompany()).get("cpMainID").getAsString();
        // The invitation is stored before the screen opens, so the count header reads one
        // invitation.
        store().save("videoRequests", JsonParser.parseString("{paMainId:'1001', cpMainId:'" + cpMainId
                + "', addDate:'2025-06-01 09:00:00'}").getAsJsonObject());
        CpInfoActivity info = companyInfo(R.id.cp_info_ll2);
        View root = info.getWindow().getDecorView();
        assertEquals("1个求职者邀请您发布视频", text(root, R.id.cp_video_invite_num_tv));
        // The invitation is read at adapter position 1, not 0.
        assertEquals("张三", text(row(root, R.id.cp_video_rv, 1), R.id.item_video_invit_name_tv));

        // a picture is not a video
        root.findViewById(R.id.cp_video_upload_select_tv).performClick();
        // Confirming the notice dialog brings up the source popup that pickFile then acts on.
        tapInDialog("继续");
        // pickFile writes the same picture bytes whatever the name, so refusing team.jpg and
        // accepting team.mp4 shows the file is judged by its name.
        pickFile(info, R.id.tv_video_picture, "team.jpg");
        assertEquals("请选择视频文件上传", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.cp_video_upload_select_tv).performClick();
        tapInDialog("继续");
        pickFile(info, R.id.tv_video_picture, "team.mp4");
        Intent upload = nextScreen(VideoUploadActivity.class);
        assertEquals("team.mp4", upload.getStringExtra("mFileName"));
        VideoUploadActivity screen = open(upload);
        // With no video-on-demand service reachable the upload ends in failure, and the pause
        // button turns into a retry button.
        waitFor(() -> "上传失败".equals(text(screen, R.id.video_upload_progress_tv)), 5000);
        assertEquals("重新上传", text(screen, R.id.video_upload_pause_tv));
        type(screen, R.id.video_upload_title_et, "团队风采");
        click(screen, R.id.video_upload_save_tv);
        // A title alone is not enough: saving without a finished upload is refused.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        // The upload request is still recorded against this company, while no video record is
        // created for it.
        assertEquals(cpMainId, store().all("videoUploads").get(0).get("cpMainId").getAsString());
        assertNull(store().find("videos", "cpMainId", cpMainId));
    }

    @Test
    public void aRecordedVideoGoesToTheUpload() throws Exception {
        newCompany();
        CpInfoActivity info = companyInfo(R.id.cp_info_ll2);
        // Both permissions are granted before the tap so the screen can go on to start the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.cp_video_upload_select_tv).performClick();
        tapInDialog("继续");
        popup().getContentView().findViewById(R.id.tv_video_camera).performClick();
        // the camera writes the video where it was told and gives back no intent
        Intent camera = startedFor(MediaStore.ACTION_VIDEO_CAPTURE);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent upload = nextScreen(VideoUploadActivity.class);
        // The file name is generated by the screen; the title extra is that name with its
        // four-character ".mp4" cut off, so "x.mp4" gives the title "x".
        String name = upload.getStringExtra("mFileName");
        assertTrue(name.endsWith(".mp4"));
        assertEquals(name.substring(0, name.length() - 4), upload.getStringExtra("mFileTitle"));
    }

    @Test
    public void sampleVideosShowHowItIsDone() throws Exception {
        newCompany();
        CpInfoActivity info = companyInfo(R.id.cp_info_ll2);
        info.findViewById(R.id.video_top_teach_tv).performClick();
        VideoExampleActivity samples = startedScreen(VideoExampleActivity.class);
        // settle lets the sample list load before its adapter is read.
        settle();
        ListView list = samples.findViewById(R.id.video_example_lv);
        assertEquals(3, list.getAdapter().getCount());
        // The adapter reports three items and the first sample sits at position 1, so position 0
        // is not a sample and position 2 is the second sample.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("样例：办公环境展示", text(first, R.id.item_example_video_player_tv));
        list.getAdapter().getView(2, null, list).findViewById(R.id.item_example_video_play_iv).performClick();
        Intent play = nextScreen(VideoListPlayActivity.class);
        assertEquals(3, play.getIntExtra("mSource", 0));
        // Comparing indexOf positions in the passed string checks that demo9102 comes before
        // demo9101 in the list handed to the player.
        assertTrue(play.getStringExtra("videoList").indexOf("demo9102") < play.getStringExtra("videoList").indexOf("demo9101"));
    }
}
