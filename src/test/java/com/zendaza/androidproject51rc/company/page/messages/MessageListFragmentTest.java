/*
 * Checks the chat list, page 0 of the messages pager, against the chats seeded in the test store.
 * chats takes that page's view through the adapter and waits for exactly two rows: the
 * system-messages entry first and one chat after it, an order both tests depend on. One test
 * follows each row to its screen and reads the chat's extras. The other long-presses to delete and
 * checks the flag written to the store.
 */
package com.zendaza.androidproject51rc.company.page.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;

import org.junit.Test;

import stubserver.Store;

/** The chat list of the main screen's messages tab (MessageListFragment, page 0 of CpMessageFragment). */
public class MessageListFragmentTest extends CpUserSteps {

    private View chats(CpMainActivity main) {
        View page = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.cp_message_vp)).getAdapter()).getItem(0).requireView();
        // Row 0 is the fixed system entry and row 1 the one seeded chat. A different seed would
        // shift these positions and the wait would time out.
        waitFor(() -> rows(page, R.id.message_list_rv) == 2, 5000);
        return page;
    }

    @Test
    public void chatListOpensTheChatsAndTheSystemMessages() throws Exception {
        View list = chats(openMain(3, 0));
        View system = row(list, R.id.message_list_rv, 0);
        assertTrue(texts(system).startsWith("系统消息"));
        View zhang = row(list, R.id.message_list_rv, 1);
        assertEquals("张三", text(zhang, R.id.cp_messages_list_name_tv));
        assertEquals("Android开发工程师", text(zhang, R.id.cp_messages_list_jobname_tv));
        assertEquals("您好，看了您的简历，方便聊聊吗？", text(zhang, R.id.cp_messages_list_info_tv));

        click(zhang, R.id.item_cp_message_list_top_ll);
        Intent chat = nextScreen(CpMessageDetailActivity.class);
        // The chat screen receives the chat id along with the CV, name, job and person ids of the
        // other side.
        assertEquals("7401", chat.getStringExtra("chatId"));
        assertEquals("5001", chat.getStringExtra("cvMainSecondId"));
        assertEquals("张三", chat.getStringExtra("name"));
        assertEquals("4001", chat.getStringExtra("jobId"));
        assertEquals(PERSONAL_ID, chat.getStringExtra("paMainId"));

        click(system, R.id.item_cp_message_list_top_ll);
        nextScreen(CpMessageSystemActivity.class);
    }

    @Test
    public void deleteAChat() throws Exception {
        View list = chats(openMain(3, 0));
        row(list, R.id.message_list_rv, 1).findViewById(R.id.item_cp_message_list_top_ll).performLongClick();
        // A long press on a chat row asks for confirmation, because the chat's history goes with
        // it.
        assertTrue(dialogText().contains("聊天记录会一起删除，确定删除么？"));
        tapInDialog("确定");
        toast("已删除");
        // The row disappears at once, while the store keeps the chat and only marks it deleted on
        // the company side.
        assertEquals(1, rows(list, R.id.message_list_rv));
        assertEquals("true", Store.str(store().findById("chats", "7401"), "cpDeleted"));
        // the system messages' entry has no delete
        row(list, R.id.message_list_rv, 0).findViewById(R.id.item_cp_message_list_top_ll).performLongClick();
        assertEquals("", dialogText());
    }
}
