/*
 * Tests the resume overview MyResumeInfoActivity as the mine tab's resume card opens it, with flag
 * 2 and the seeded cv id. Each flow test logs in, opens the overview through openResume and then
 * works one feature: the score and seeded fields, the status dialog with a phone change by SMS
 * code, delete, attachment upload, download and delete, and sharing, which leads on to the preview
 * and the generated resume image. Results are checked in the Store, on screen and in files. The
 * last two tests build AnnexAdapter and EducationBgAdapter directly, without any screen, to check
 * how a cell handles a missing file address and how a reused row handles a missing graduation
 * date.
 */
package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter;
import com.zendaza.androidproject51rc.personal.adapter.EducationBgAdapter;
import com.zendaza.androidproject51rc.personal.bean.CvViewAttachmentBean;
import com.zendaza.androidproject51rc.personal.bean.CvViewEducationBean;
import com.zendaza.androidproject51rc.personal.process.mine.resume.GenerateResumeImageActivity;
import com.zendaza.androidproject51rc.personal.process.mine.resume.ResumeBaseInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

/** The resume overview (MyResumeInfoActivity), opened as the mine tab's resume card opens it; its preview and resume image. */
public class MyResumeInfoActivityTest extends MineTestBase {

    /**
     * The screen fills after its request, so the title text is the signal that loading is done;
     * CvPrivacyActivityTest also uses this to check the overview.
     */
    static MyResumeInfoActivity openResume() {
        MyResumeInfoActivity screen = open(MyResumeInfoActivity.class, intent(MyResumeInfoActivity.class).putExtra("flag", 2).putExtra("cvId", CV_ID));
        waitFor(() -> "我的简历".equals(text(screen, R.id.resume_info_title_tv)), 5000);
        return screen;
    }

    /**
     * Reads the URI of the clipboard's first item, which is where the copy-link action puts the
     * resume address.
     */
    private static String copiedLink(Activity screen) {
        return ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getUri().toString();
    }

    @Test
    public void loadsResumeWithScore() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = openResume();
        // base info with school 20, career objective 20, work experience 20, education 5, work ability 5
        assertEquals("70分", text(screen, R.id.resume_info_score_tv));
        assertEquals("只有少数企业会主动留意你，继续完善提升曝光率", text(screen, R.id.resume_info_hint_tv));
        assertEquals("被浏览量：12", text(screen, R.id.resume_info_view_num_tv));
        // The seeded resume has one work experience entry.
        assertEquals(1, ((ListView) screen.findViewById(R.id.resume_info_work_experience_mlv)).getAdapter().getCount());
    }

    @Test
    public void showsTheSeededResumeAsASaveStoresIt() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = openResume();
        // born 1996-05: this year's age; the home is a landmark; the career objective's ids named by the app's dictionary
        assertEquals((LocalDate.now().getYear() - 1996) + "岁", text(screen, R.id.resume_info_baseinfo_age_tv));
        assertEquals("泉城广场", text(screen, R.id.resume_info_baseinfo_liveplace_tv));
        assertEquals("全职", text(screen, R.id.resume_info_career_xingzhi_tv));
        assertEquals("20000元以上", text(screen, R.id.resume_info_career_salary_tv));
        assertEquals("计算机软件", text(screen, R.id.resume_info_career_hangye_tv));
        click(screen, R.id.resume_info_baseinfo_edit_iv);
        ResumeBaseInfoActivity editor = follow(ResumeBaseInfoActivity.class);
        // The editor shows the region and the landmark joined by a space, where the overview shows
        // the landmark alone.
        assertEquals("济南市历下区 泉城广场", text(editor, R.id.resume_base_info_live_place_tv));
    }

    @Test
    public void updatesWorkStatusAndPhone() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = openResume();
        click(screen, R.id.resume_info_update_ll);
        View dialog = dialog();
        // The dialog's view is kept in a local, because the verification dialog opens on top of it
        // and dialog() would then return that newer one.
        clickRow((ListView) dialog.findViewById(R.id.layout_dialog_cv_long_un_update_lv), 1);
        tapText(dialog, "修改手机号");
        type(dialog, R.id.layout_dialog_cv_long_un_update_phone_et, "13800000009");
        dialog.findViewById(R.id.layout_dialog_cv_long_un_update_code_tv).performClick();
        // Only this tap uses the newest dialog; typing and the update tap go back to the saved
        // status dialog view.
        tapText(dialog(), "点击完成验证");
        waitFor(() -> store().smsCode("13800000009") != null, 5000);
        type(dialog, R.id.layout_dialog_cv_long_un_update_code_et, store().smsCode("13800000009"));
        tapText(dialog, "更新");
        toast("更新成功");
        assertEquals("2", Store.str(user(), "dcCareerStatus"));
        // The overview reloads on its own after the update, so the new phone is polled for.
        waitFor(() -> "13800000009".equals(text(screen, R.id.resume_info_baseinfo_phone_tv)), 5000);
    }

    @Test
    public void deletesResume() throws Exception {
        loginPersonal();
        MyResumeInfoActivity screen = openResume();
        click(screen, R.id.resume_info_delete_ll);
        tapText(dialog(), "删除");
        toast("删除成功");
        assertTrue(screen.isFinishing());
        // Deleting removes the resume and its education rows from the store.
        assertNull(cv());
        assertTrue(store().all("cvEducations").isEmpty());
    }

    @Test
    public void uploadsDownloadsAndDeletesAttachment() throws Exception {
        loginPersonal();
        // Storage permissions are granted up front so the upload and download don't stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv.pdf");
        // A small file with a known text, so the downloaded copy can be compared byte for byte.
        Files.write(doc.toPath(), "%PDF-1.4 resume".getBytes(StandardCharsets.UTF_8));
        MyResumeInfoActivity screen = openResume();
        click(screen, R.id.resume_info_add_annex_ll);
        popup().getContentView().findViewById(R.id.tv_word).performClick();
        // the file chooser answers with the document
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Robolectric does not run the chooser, so the test returns RESULT_OK with the file's URI
        // as its answer.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        toast("上传成功");
        GridView grid = screen.findViewById(R.id.resume_info_annex_mgv);
        waitFor(() -> grid.getAdapter().getCount() == 1, 5000);

        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.layout_annex_iv).performClick();
        tapText(dialog(), "立即下载");
        // The download lands under the pictures folder, in qlrcFile and then a folder named by the
        // Base64 of the cv id, keeping the original file name.
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "qlrcFile/" + Base64.getEncoder().encodeToString(CV_ID.getBytes()) + "/cv.pdf");
        // The download runs in the background, so the test waits until the saved length matches
        // the source.
        waitFor(() -> saved.length() == doc.length(), 5000);
        assertEquals("%PDF-1.4 resume", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // The same cell's close icon deletes the attachment from both the grid and the store.
        cell.findViewById(R.id.layout_annex_close_iv).performClick();
        toast("删除成功");
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(store().all("cvAttachments").isEmpty());
    }

    @Test
    public void sharesResumeThenPreviewAndImage() throws Exception {
        loginPersonal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyResumeInfoActivity overview = openResume();
        click(overview, R.id.resume_info_share_iv);
        tapText(popup().getContentView(), "复制链接");
        // The copied address holds the preview path with both the resume id and the user id.
        assertTrue(copiedLink(overview).contains("/personal/cv/preview?id=5001&PaMainID=1001"));
        click(overview, R.id.resume_info_share_iv);
        tapText(popup().getContentView(), "微信好友");
        // With no WeChat client installed, sharing stops at this message.
        assertEquals("您当前尚未安装微信客户端", toast());
        click(overview, R.id.resume_info_pre_view_ll);
        MyResumePreviewActivity preview = follow(MyResumePreviewActivity.class);
        waitFor(() -> "张三".equals(text(preview, R.id.resume_preview_pa_name_tv)), 5000);
        click(preview, R.id.cv_view_share_iv);
        tapText(popup().getContentView(), "生成图片");
        GenerateResumeImageActivity image = follow(GenerateResumeImageActivity.class);
        // Idling 1500 ms gives the image time to be drawn; a non-null bitmap shows it was.
        idleFor(1500);
        assertNotNull(image.getMBitmap());
        click(image, R.id.resume_generate_wechat_tv);
        assertEquals("您当前尚未安装微信客户端", toast());
        click(image, R.id.resume_generate_save_tv);
        // With the permissions granted, saving the image reports success.
        assertEquals("图片已保存到相册", toast());
    }

    @Test
    public void overviewRules() throws Exception {
        // a resume with an unexpired "resume top" cannot be deleted
        cv().addProperty("topBeginDate", "2025-06-01 00:00:00");
        // The end date lies far ahead, so the top stays unexpired on any run date.
        cv().addProperty("topEndDate", "2099-06-01 00:00:00");
        loginPersonal();
        MyResumeInfoActivity screen = openResume();
        click(screen, R.id.resume_info_delete_ll);
        // The dialog only explains; after it is dismissed, the resume still exists.
        tapText(dialog(), "我知道了");
        settle();
        assertEquals(CV_ID, Store.str(cv(), "id"));
        // the status dialog's phone change needs a new number and its SMS code
        click(screen, R.id.resume_info_update_ll);
        View dialog = dialog();
        tapText(dialog, "修改手机号");
        // Update with no number entered stops at the new-number check.
        tapText(dialog, "更新");
        assertEquals("请输入新手机号", toast());
        type(dialog, R.id.layout_dialog_cv_long_un_update_phone_et, "13800000001");
        // The same-number check fires as soon as the current number is typed, without a tap on
        // update.
        assertEquals("与当前手机号一致，无法进行修改", toast());
        type(dialog, R.id.layout_dialog_cv_long_un_update_phone_et, "13800000009");
        tapText(dialog, "更新");
        // A new number with no code stops at the code check.
        assertEquals("请输入验证码", toast());
        type(dialog, R.id.layout_dialog_cv_long_un_update_code_et, "000000");
        tapText(dialog, "更新");
        toast("验证码错误");
        // After a wrong code the stored mobile is unchanged.
        assertEquals("13800000001", Store.str(user(), "mobile"));
    }

    @Test
    public void attachmentWithoutAddressOpensAsDocument() {
        // an attachment the server lists with "fileUrl": null shows the document icon; a tap hands it to the screen
        CvViewAttachmentBean file = new Gson().fromJson("{\"id\":\"1\",\"fileName\":\"cv.doc\",\"fileUrl\":null}", CvViewAttachmentBean.class);
        List<Integer> tapped = new ArrayList<>();
        // The listener records tapped positions; its delete callback stays empty because the test
        // only taps the icon.
        AnnexAdapter adapter = new AnnexAdapter(app(), Collections.singletonList(file), 1, new AnnexAdapter.AnnexListener() {
            @Override
            public void AnnexDeleteListener(int position) {
            }

            @Override
            public void annexClick(int position) {
                tapped.add(position);
            }
        });
        View cell = adapter.getView(0, null, new GridView(app()));
        cell.findViewById(R.id.layout_annex_iv).performClick();
        // The tap must reach annexClick exactly once, at position 0.
        assertEquals(Collections.singletonList(0), tapped);
    }

    @Test
    public void educationRowReusedForEntryWithoutGraduationShowsNoDate() {
        CvViewEducationBean graduated = new CvViewEducationBean();
        graduated.setGraduation("201906");
        CvViewEducationBean studying = new CvViewEducationBean();
        EducationBgAdapter adapter = new EducationBgAdapter(app(), Arrays.asList(graduated, studying), false);
        ListView list = new ListView(app());
        // A null convertView makes the adapter build a fresh row, which shows "201906" formatted
        // as year and month.
        View row = adapter.getView(0, null, list);
        assertEquals("2019年06月", text(row, R.id.cv_view_education_time_tv));
        // the list hands the same row back for the next entry
        assertEquals("", text(adapter.getView(1, row, list), R.id.cv_view_education_time_tv));
    }
}
