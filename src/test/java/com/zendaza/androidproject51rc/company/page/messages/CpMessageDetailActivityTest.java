/*
 * Opens the seeded chat 7401 with 张三 as the chat list does, waits for its rows and the CV download
 * state, then drives sending text, quick phrases and stickers, the call and interview gates, the
 * picture viewer and the adapter's footer. Messages the company sends are checked in the stub
 * store's chatMessages rows: userType 2 marks the company side, and messageType 1, 2 and 3 are
 * text, sticker and picture as these tests use them.
 */
package com.zendaza.androidproject51rc.company.page.messages;

import com.zendaza.androidproject51rc.ShadowGifViewUtils;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.adapter.message.CpMessageDetailAdapter;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;
import com.zendaza.androidproject51rc.company.page.cvmanager.CvDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/**
 * The conversation with a job seeker (CpMessageDetailActivity) as the chat list opens it. Stickers
 * show in android-gif-drawable's GifImageView: see ShadowGifViewUtils.
 */
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
public class CpMessageDetailActivityTest extends CpUserSteps {

    /** The seeded chat 7401 with 张三 about job 4001, opened with the chat list's extras. */
    private CpMessageDetailActivity open(int messages) throws Exception {
        // Login comes first, so the screen's requests run for the company.
        loginCompany();
        CpMessageDetailActivity chat = open(intent(CpMessageDetailActivity.class).putExtra("mMessageType", 1)
                .putExtra("paMainId", PERSONAL_ID).putExtra("cvMainSecondId", "5001").putExtra("chatId", "7401")
                .putExtra("name", "张三").putExtra("isOnline", 0).putExtra("jobId", "4001").putExtra("jobName", "Android开发工程师"));
        // Waits until the list has the expected row count and the download state is set; the
        // seeded chat gives 2 rows, the job card and one message.
        waitFor(() -> {
            try {
                return rows(chat.getWindow().getDecorView(), R.id.cp_message_chat_rv) == messages && downloadStateKnown(chat);
            } catch (ReflectiveOperationException e) {
                // The lambda cannot throw the checked reflection exception, so it is rethrown as
                // an AssertionError that fails the test.
                throw new AssertionError(e);
            }
        }, 5000);
        return chat;
    }

    /** The screen has the CV's download state (its call, interview and unsuitable buttons read it). */
    private static boolean downloadStateKnown(CpMessageDetailActivity chat) throws ReflectiveOperationException {
        // The field is private, so it is read by reflection; a non-null value means the download
        // state has arrived.
        java.lang.reflect.Field f = CpMessageDetailActivity.class.getDeclaredField("mCvDownloadBean");
        f.setAccessible(true);
        return f.get(chat) != null;
    }

    /** The company's messages stored in the chat, oldest first. */
    private static List<JsonObject> sent() {
        // The chat is seeded with one company message, so after one send the list has 2 entries.
        return store().where("chatMessages", m -> "7401".equals(Store.str(m, "chatId")) && Store.num(m, "userType", 0) == 2);
    }

    private static JsonObject lastSent() {
        List<JsonObject> rows = sent();
        // On an empty list this asks for index -1 and throws, so callers first wait for sent() to
        // grow.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void historyAndSend() throws Exception {
        CpMessageDetailActivity chat = open(2);
        assertEquals("张三", text(chat, R.id.cp_message_name_tv));
        assertEquals("Android开发工程师", text(chat, R.id.cp_message_jobname_tv));
        type(chat, R.id.message_detail_input_et, "明天上午十点方便来面试吗？");
        // The send button is checked visible once the input has text.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_detail_send_tv).getVisibility());
        tap(chat, R.id.message_detail_send_tv);
        assertEquals("", text(chat, R.id.message_detail_input_et));
        // The new row shows at once, before the store check below, which waits for the request.
        assertEquals(3, rows(chat.getWindow().getDecorView(), R.id.cp_message_chat_rv));
        waitFor(() -> sent().size() == 2, 5000);
        assertEquals("明天上午十点方便来面试吗？", Store.str(lastSent(), "message"));
        // Text messages are stored with messageType 1.
        assertEquals(1, Store.num(lastSent(), "messageType", 0));
    }

    @Test
    public void quickPhrases() throws Exception {
        CpMessageDetailActivity chat = open(2);
        tap(chat, R.id.message_cyy_click_tv);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_cyy_parent_ll).getVisibility());
        ListView phrases = chat.findViewById(R.id.message_cyy_lv);
        // The seeded phrase list has 4 entries; the phrase saved below makes 5.
        waitFor(() -> phrases.getAdapter().getCount() == 4, 5000);

        // a phrase of one's own
        tap(chat, R.id.message_cyy_add_tv);
        ((EditText) dialog().findViewById(R.id.dialog_cp_cyy_et)).setText("周末也可以安排面试");
        tapInDialog(R.id.dialog_cp_cyy_save_tv);
        toast("保存成功");
        waitFor(() -> phrases.getAdapter().getCount() == 5, 5000);
        // The new phrase is stored under the company account's user id.
        assertEquals("周末也可以安排面试", Store.str(store().all("quickMsgs").stream()
                .filter(q -> COMPANY_ACCOUNT_ID.equals(Store.str(q, "userId"))).findFirst().get(), "msg"));

        // a tap on a phrase sends it
        phrases.getAdapter().getView(4, null, phrases).findViewById(R.id.item_msg_cyy_tv).performClick();
        // Index 4 is the fifth, newly added phrase; its row view is built from the adapter, and
        // clicking its text sends it.
        waitFor(() -> sent().size() == 2, 5000);
        assertEquals("周末也可以安排面试", Store.str(lastSent(), "message"));
        // Sending a phrase hides the phrase panel.
        assertEquals(View.GONE, chat.findViewById(R.id.message_cyy_parent_ll).getVisibility());
    }

    @Test
    public void emoji() throws Exception {
        CpMessageDetailActivity chat = open(2);
        tap(chat, R.id.message_detail_emoij_iv);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_emoji_parent_ll).getVisibility());
        ViewPager stickers = chat.findViewById(R.id.message_emoji_vp1);
        // The first page fragment's grid holds 10 stickers.
        GridView page = ((FragmentPagerAdapter) stickers.getAdapter()).getItem(0).requireView().findViewById(R.id.cp_emoij_gv);
        assertEquals(10, page.getAdapter().getCount());
        // Position 2, the third sticker, is sent as a gif file name with messageType 2.
        page.performItemClick(null, 2, 2);
        waitFor(() -> sent().size() == 2, 5000);
        assertEquals("27.gif", Store.str(lastSent(), "message"));
        assertEquals(2, Store.num(lastSent(), "messageType", 0));
        assertEquals(3, rows(chat.getWindow().getDecorView(), R.id.cp_message_chat_rv));
    }

    @Test
    public void callRequestWhileTheSeekerIsOffline() throws Exception {
        CpMessageDetailActivity chat = open(2);
        tap(chat, R.id.cp_message_voice_call_tv);
        // The chat was opened with isOnline 0, so the call request ends in the offline toast.
        toast("对方当前不在线，暂时无法接通");
    }

    @Test
    public void pictureOpensTheImageViewer() throws Exception {
        JsonObject picture = new JsonObject();
        picture.addProperty("chatId", "7401");
        picture.addProperty("userType", 1);
        picture.addProperty("messageType", 3);
        picture.addProperty("message", "/img/chat_7401_1.jpg");
        picture.addProperty("addDate", "2025-06-02 10:10:00");
        picture.addProperty("isViewed", false);
        // A photo from the seeker side (userType 1, messageType 3), so the chat opens with 3 rows
        // and the photo is row 2.
        store().save("chatMessages", picture); // 张三 sent a photo
        CpMessageDetailActivity chat = open(3);
        click(row(chat.getWindow().getDecorView(), R.id.cp_message_chat_rv, 2), R.id.message_list31_img_iv);
        Intent big = nextScreen(ImageBigActivity.class);
        assertTrue(big.getStringExtra("mPhotoUrl").endsWith("/img/chat_7401_1.jpg"));

        ImageBigActivity viewer = open(big);
        View photo = viewer.findViewById(R.id.image_big_pv);
        // The touch lands in the centre of the photo view.
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(500); // a single tap, not a double one
        // A single tap closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void callAndInterviewWaitForAReplyOrCertification() throws Exception {
        CpMessageDetailActivity chat = open(2);
        // 张三's application is not replied yet
        tap(chat, R.id.cp_message_call_tv);
        assertTrue(dialogText().contains("当前简历未答复，答复后可拨打联系电话"));
        tapInDialog("去答复");
        Intent detail = nextScreen(CvDetailActivity.class);
        // The reply path opens the CV detail with mCvType 0.
        assertEquals(0, detail.getIntExtra("mCvType", -1));
        tap(chat, R.id.cp_message_interview_tv);
        assertTrue(dialogText().contains("当前简历未答复，答复后可约面试"));

        // an uncertified company (赵店长, 烟台鲁味) starting a chat from the CV detail
        loginCompany("3003");
        // This time the extras carry chatId 0, an empty job id and mCvType 5, the CV-detail entry
        // named in the comment above.
        CpMessageDetailActivity other = open(intent(CpMessageDetailActivity.class).putExtra("mMessageType", 1)
                .putExtra("cvMainSecondId", "5001").putExtra("chatId", "0").putExtra("name", "张三").putExtra("isOnline", 0)
                .putExtra("jobId", "").putExtra("userId", PERSONAL_ID).putExtra("mCvType", 5).putExtra("jobName", ""));
        // For the uncertified company, the certification bar replaces the input bar.
        assertEquals(View.VISIBLE, other.findViewById(R.id.message_chat_go_cert_ll).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.message_chat_bottom_ll).getVisibility());
        tap(other, R.id.cp_message_call_tv);
        assertEquals("请先认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsKeepTheirMessagesUnderAFooter() throws Exception {
        CpMessageDetailActivity chat = open(2);
        androidx.recyclerview.widget.RecyclerView rv = chat.findViewById(R.id.cp_message_chat_rv);
        ((CpMessageDetailAdapter) rv.getAdapter()).setFooterView(new View(chat));
        // After a footer is set on the adapter, row 0 must still resolve as the job card and row
        // 1, below, as the seeded message.
        row(chat, R.id.cp_message_chat_rv, 0); // the job card
        assertEquals("您好，看了您的简历，方便聊聊吗？", text(row(chat, R.id.cp_message_chat_rv, 1), R.id.message_list12_title_tv));
    }
}
