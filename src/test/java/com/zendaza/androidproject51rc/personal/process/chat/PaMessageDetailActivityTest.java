/*
 * Drives the personal user's conversation screen against an in-memory store that records chat
 * messages, quick phrases and calls. Each test logs in, builds the screen from the chat list's
 * extras for either an HR chat or the service chat, acts on it, and checks what the screen shows
 * and what lands in the store. Two helpers support this: one polls the view tree for a text, and
 * one filters stored messages of a chat that the user sent by message type. The tests use type 1
 * for text, 2 for an emoji and 3 for a photo. Gallery and crop results are delivered by hand
 * through Robolectric's shadow activity, and no real cropper runs.
 */
package com.zendaza.androidproject51rc.personal.process.chat;

import com.zendaza.androidproject51rc.ShadowGifViewUtils;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.around;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.dialog;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.str;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.MainTabs;
import com.zendaza.androidproject51rc.personal.process.job.JobDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

/**
 * The conversation (PaMessageDetailActivity) with the extras the chat list passes for a row
 * (MainTabs.chat).
 * Emoji show in android-gif-drawable's GifImageView: see ShadowGifViewUtils.
 */
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
public class PaMessageDetailActivityTest extends AppTestBase {

    /**
     * Logs in before building the screen. The extras come from MainTabs.chat: true gives the
     * service chat, false the HR chat the other tests use.
     */
    private PaMessageDetailActivity open(boolean service) throws Exception {
        loginPersonal();
        return build(PaMessageDetailActivity.class, MainTabs.chat(service));
    }

    /**
     * Polls for up to 5 seconds for a view whose text matches, then looks it up again to return
     * it, since waitFor only takes a condition.
     */
    private static View shown(Activity a, String text) {
        waitFor(() -> withText(a.getWindow().getDecorView(), text) != null, 5000);
        return withText(a.getWindow().getDecorView(), text);
    }

    /**
     * Keeps stored chatMessages of the given chat that the user sent (userType 1) with the given
     * message type. A record missing userType or messageType reads as 0 and so never matches.
     */
    private static List<JsonObject> sent(String chatId, int messageType) {
        return store().where("chatMessages", m -> chatId.equals(str(m, "chatId"))
                && Store.num(m, "userType", 0) == 1 && Store.num(m, "messageType", 0) == messageType);
    }

    @Test
    public void showsTheHistoryWhoseJobCardOpensTheJob() throws Exception {
        PaMessageDetailActivity chat = open(false);
        assertEquals("王经理", ((TextView) chat.findViewById(R.id.pa_message_detail_name_tv)).getText().toString());
        shown(chat, "您好，看了您的简历，方便聊聊吗？");
        // the HR's message is read now
        assertEquals("true", str(store().findById("chatMessages", "7502"), "isViewed"));

        // the job card opens the job
        around(shown(chat, "Android开发工程师"), R.id.item_message_list42_job_parent_rl).performClick();
        Intent job = shadowOf(chat).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("4001", job.getStringExtra("JobId"));
    }

    @Test
    public void jobCardWithoutALogoIsShown() throws Exception {
        // the company has no logo: the server sends LogoFile as null
        JsonObject card = store().findById("chatMessages", "7501");
        // The stored message body is a string; replacing the quoted logo path with null changes it
        // before the screen loads it, so the card must render with a null LogoFile.
        card.addProperty("message", str(card, "message").replace("\"/img/logo_2001.png\"", "null"));
        PaMessageDetailActivity chat = open(false);
        shown(chat, "您好，看了您的简历，方便聊聊吗？");
        // Both the greeting and the job title still appearing shows that the null logo did not
        // stop the history from rendering.
        assertNotNull(shown(chat, "Android开发工程师"));
    }

    @Test
    public void sendsAText() throws Exception {
        PaMessageDetailActivity chat = open(false);
        shown(chat, "您好，看了您的简历，方便聊聊吗？");
        ((EditText) chat.findViewById(R.id.pa_message_detail_input_et)).setText("您好，我明天上午有空");
        chat.findViewById(R.id.pa_message_detail_send_tv).performClick();

        // The input is cleared at once, before the asynchronous send has reached the store.
        assertEquals("", ((EditText) chat.findViewById(R.id.pa_message_detail_input_et)).getText().toString());
        // The send completes asynchronously, so the store is polled until exactly one text message
        // from the user exists in chat 7401.
        waitFor(() -> sent("7401", 1).size() == 1, 5000);
        assertEquals("您好，我明天上午有空", str(sent("7401", 1).get(0), "message"));
        shown(chat, "您好，我明天上午有空");
    }

    @Test
    public void quickPhrasesAreListedSavedAndSent() throws Exception {
        PaMessageDetailActivity chat = open(false);
        chat.findViewById(R.id.pa_message_cyy_click_tv).performClick();
        ListView phrases = chat.findViewById(R.id.pa_message_cyy_lv);
        // The phrases load after the tap. Four are listed before the user adds one, and the count
        // becomes 5 once the new phrase is saved.
        waitFor(() -> phrases.getAdapter().getCount() == 4, 5000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.pa_message_cyy_parent_ll).getVisibility());
        assertEquals("增加常用语", ((TextView) chat.findViewById(R.id.pa_message_cyy_add_tv)).getText().toString());

        chat.findViewById(R.id.pa_message_cyy_add_tv).performClick();
        assertNotNull(withText(dialog(), "添加常用语"));
        // an empty phrase is not saved
        dialog().findViewById(R.id.dialog_cp_cyy_save_tv).performClick();
        // Saving with an empty field only shows this toast.
        assertEquals("请输入您的常用语", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog().findViewById(R.id.dialog_cp_cyy_et)).setText("我的简历已更新，请查收");
        dialog().findViewById(R.id.dialog_cp_cyy_save_tv).performClick();
        toast("保存成功");
        // Only phrases with the user's own id are counted; exactly one exists, so none of theirs
        // were stored before.
        List<JsonObject> own = store().where("quickMsgs", q -> PERSONAL_ID.equals(str(q, "userId")));
        assertEquals(1, own.size());
        assertEquals("我的简历已更新，请查收", str(own.get(0), "msg"));
        // The list picks up the saved phrase after a reload, hence the second wait.
        waitFor(() -> phrases.getAdapter().getCount() == 5, 5000);

        // a tap on a phrase sends it
        View item = phrases.getAdapter().getView(4, null, phrases);
        item.findViewById(R.id.item_msg_cyy_tv).performClick();
        waitFor(() -> sent("7401", 1).size() == 1, 5000);
        assertEquals("我的简历已更新，请查收", str(sent("7401", 1).get(0), "message"));
        // Sending a phrase also closes the phrase panel.
        assertEquals(View.GONE, chat.findViewById(R.id.pa_message_cyy_parent_ll).getVisibility());
    }

    @Test
    public void sendsAnEmoji() throws Exception {
        PaMessageDetailActivity chat = open(false);
        chat.findViewById(R.id.pa_message_detail_emoij_iv).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.pa_message_emoji_parent_ll).getVisibility());
        View pager = chat.findViewById(R.id.pa_message_emoji_vp1);
        // The emoji grid sits in a pager page that is built after the panel opens, so the test
        // waits for it.
        waitFor(() -> pager.findViewById(R.id.pa_emoij_gv) != null, 5000);
        GridView page = pager.findViewById(R.id.pa_emoij_gv);
        // The first page holds 10 emoji.
        assertEquals(10, page.getAdapter().getCount());

        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        waitFor(() -> sent("7401", 2).size() == 1, 5000);
        // The first cell sends a type 2 message whose body is that emoji's file name.
        assertEquals("25.gif", str(sent("7401", 2).get(0), "message"));
    }

    @Test
    public void sendsAPhotoFromTheGallery() throws Exception {
        // Read-storage permission is granted before the screen opens, so the picture button goes
        // straight to the chooser checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PaMessageDetailActivity chat = open(false);
        chat.findViewById(R.id.pa_message_detail_more_new_parent_ll).performClick();
        chat.findViewById(R.id.pa_message_more_picture_tv).performClick();

        // the gallery: the user picks a photo
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Intent chosen = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, chosen.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        // A real 60 by 75 JPEG is written into external storage so the picked Uri points at
        // readable image data.
        ImageIO.write(new BufferedImage(60, 75, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The pick result carries a file Uri for the photo.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the cropper writes the cropped photo where it was told
        ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copies the photo's bytes to the output path the crop intent named, doing the cropper's
        // part.
        Files.write(new File(output.getPath()).toPath(), Files.readAllBytes(photo.toPath()));
        // The crop result carries no data; the screen has to use the file at the output Uri it
        // chose.
        shadowOf(chat).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        waitFor(() -> sent("7401", 3).size() == 1, 5000);
        // The sent body must be /img/chat_ followed by 12 lowercase hex digits and .jpg, so what
        // is sent is a server image path.
        assertTrue(str(sent("7401", 3).get(0), "message").matches("/img/chat_[0-9a-f]{12}\\.jpg"));
    }

    @Test
    public void cameraWithoutPermissionOffersTheSettings() throws Exception {
        PaMessageDetailActivity chat = open(false);
        chat.findViewById(R.id.pa_message_detail_more_new_parent_ll).performClick();
        chat.findViewById(R.id.pa_message_more_camera_tv).performClick();
        // No camera or storage permission was granted in this test, so the camera button shows
        // this dialog instead of starting the camera.
        assertNotNull(withText(dialog(), "您未开通相机和存储权限，无法进行拍照"));
        dialog().findViewById(R.id.layout_dialog_bind_hint2_register_btn).performClick();
        // The dialog's button opens the app's details settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(chat).getNextStartedActivity().getAction());
        // No photo message reached the store.
        assertTrue(sent("7401", 3).isEmpty());
    }

    @Test
    public void knowledgeCardOpensTheArticle() throws Exception {
        PaMessageDetailActivity chat = open(true);
        // In the service chat the phrase toggle is gone and the voice-call button is INVISIBLE, so
        // it keeps its space in the layout.
        assertEquals(View.GONE, chat.findViewById(R.id.pa_message_cyy_click_tv).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.pa_message_voice_call_tv).getVisibility());
        around(shown(chat, "面试前需要准备什么？"), R.id.item_message_list61_parent_rl).performClick();
        Intent article = shadowOf(chat).getNextStartedActivity();
        assertEquals(KnowleageDetailActivity.class.getName(), article.getComponent().getClassName());

        // The article screen is built from the intent the card started, and its title arrives
        // asynchronously.
        KnowleageDetailActivity detail = build(KnowleageDetailActivity.class, article);
        TextView title = detail.findViewById(R.id.common_title_tv);
        waitFor(() -> "面试前需要准备什么？".equals(title.getText().toString()), 5000);
        // The article body is put into the WebView with loadDataWithBaseURL, so the data of the
        // last such call is checked rather than a loaded URL.
        String html = shadowOf((WebView) detail.findViewById(R.id.knowleage_detail_pwv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>面试前请先了解企业的主营业务"));
    }

    @Test
    public void unknownArticleIsReported() throws Exception {
        loginPersonal();
        // detailId 9999 matches no stored article, so the screen reports it with a toast.
        Intent article = new Intent(RuntimeEnvironment.getApplication(), KnowleageDetailActivity.class).putExtra("detailId", "9999");
        build(KnowleageDetailActivity.class, article);
        toast("该内容不存在");
    }

    @Test
    public void voiceCallNeedsTheHrOnline() throws Exception {
        // (with the HR online the call screen opens: VoiceCallsActivityTest)
        PaMessageDetailActivity chat = open(false);
        chat.findViewById(R.id.pa_message_voice_call_tv).performClick();
        toast("对方当前不在线，暂时无法接通");
        // An offline HR stops the call at the toast: no screen starts and no chatCalls record is
        // made.
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertTrue(store().all("chatCalls").isEmpty());
    }

    @Test
    public void videoButtonAsksTheHrToCall() throws Exception {
        PaMessageDetailActivity chat = open(false);
        chat.findViewById(R.id.pa_message_video_call_tv).performClick();
        // The toast shows right away, and a canned text message is then sent as type 1.
        assertEquals("已询问企业，请等待企业发起视频通话", ShadowToast.getTextOfLatestToast());
        waitFor(() -> sent("7401", 1).size() == 1, 5000);
        assertEquals("您好，请问现在方便视频通话吗？", str(sent("7401", 1).get(0), "message"));
    }
}
