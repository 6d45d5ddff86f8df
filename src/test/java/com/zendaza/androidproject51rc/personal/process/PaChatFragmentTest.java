/*
 * Tests the chat list fragment inside PaMainActivity opened with the chat push extras (flag 2,
 * type 0): each test logs in, finds PaChatFragment through MainTabs.fragment, waits for rows
 * loaded from the store, then checks row texts, the intent a tapped row starts, or paging. Store
 * edits come before loginPersonal and openMain so that the first load sees them.
 */
package com.zendaza.androidproject51rc.personal.process;

import static com.zendaza.androidproject51rc.personal.process.MainTabs.around;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.fragment;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.openMain;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.str;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity;

import org.junit.Test;

/** The chat list tab (PaChatFragment, main tab 1), opened as a chat push opens it (flag 2). */
public class PaChatFragmentTest extends AppTestBase {

    @Test
    public void listsTheChatsAndOpensOne() throws Exception {
        loginPersonal();
        PaMainActivity main = openMain(2, 0);
        PaChatFragment chats = fragment(main, PaChatFragment.class);
        // The name is read from account 3001's store record, so the expected text follows the
        // seeded data.
        String hr = str(store().companyAccount("3001"), "name");
        waitFor(() -> withText(chats.requireView(), hr) != null, 5000);
        // The matched text is inside the row; around climbs to the row container, which handles
        // the click.
        View row = around(withText(chats.requireView(), hr), R.id.layout_content_ll);
        assertNotNull(withText(row, "您好，看了您的简历，方便聊聊吗？"));
        // The unread badge shows one unread message for this chat.
        assertEquals("1", ((TextView) row.findViewById(R.id.item_chat_list_unread_tv)).getText().toString());
        assertNotNull(withText(chats.requireView(), "刘顾问"));

        row.performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read only once, here.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PaMessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("7401", chat.getStringExtra("chatId"));
        assertEquals("3001", chat.getStringExtra("caMainId"));
        assertEquals(hr, chat.getStringExtra("name"));
        assertFalse(chat.getBooleanExtra("isService", true));
    }

    @Test
    public void consultantEntryStartsTheConsultantChat() throws Exception {
        // a seeker who has not written to a consultant yet: the list offers the consultant (chat id -1)
        store().delete("chatMessages", "7503");
        store().delete("chats", "7402");
        loginPersonal();
        PaMainActivity main = openMain(2, 0);
        PaChatFragment chats = fragment(main, PaChatFragment.class);
        waitFor(() -> withText(chats.requireView(), "有求职问题？来和顾问聊聊吧") != null, 5000);

        // The consultant entry has no chat yet, so the tap creates one before starting the screen;
        // the wait covers that asynchronous creation.
        around(withText(chats.requireView(), "有求职问题？来和顾问聊聊吧"), R.id.layout_content_ll).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertTrue(chat.getBooleanExtra("isService", false));
        // The started intent's chatId must name a chat record just created for this seeker and
        // marked as a service chat.
        JsonObject created = store().findById("chats", chat.getStringExtra("chatId"));
        assertEquals(PERSONAL_ID, str(created, "paMainId"));
        assertEquals("true", str(created, "isService"));
    }

    @Test
    public void scrollingPastTwentyChatsAppendsTheNextPageOnce() throws Exception {
        for (int i = 0; i < 23; i++) {  // 25 chats with the seeded two: a page of 20 and 5 more
            // Each copy drops the seeded id before it is saved, so it does not carry 7401.
            JsonObject c = store().findById("chats", "7401").deepCopy();
            c.remove("id");
            store().save("chats", c);
        }
        loginPersonal();
        PaChatFragment chats = fragment(openMain(2, 0), PaChatFragment.class);
        RecyclerView list = chats.requireView().findViewById(R.id.pa_chat_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 20, 5000);
        // A scroll this large reaches the end of the first 20 rows, which asks for page 2; the
        // wait ends once its 5 chats have been appended.
        list.scrollBy(0, 100000);  // to the end of page 1
        waitFor(() -> list.getAdapter().getItemCount() == 25, 5000);
    }
}
