/*
 * Tests the system messages screen and the website notice screen. The list is seeded with 9
 * messages of different kinds. The first test taps each kind's button and checks the screen or
 * intent it starts, the second changes a stored message while the screen polls, and the third
 * loads a notice by id into a WebView and then asks for one that does not exist.
 */
package com.zendaza.androidproject51rc.company.page.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.page.CpUserSteps;
import com.zendaza.androidproject51rc.company.page.cert.CpCertNotesActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpFeedBackRecordActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpInfoActivity;
import com.zendaza.androidproject51rc.company.page.mine.CpSystemMsgWebActivity;
import com.zendaza.androidproject51rc.company.page.mine.MyOrderInfoActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Store;

/** The system messages (CpMessageSystemActivity, from the chat list) and the website notice (SystemWebInfoActivity). */
public class CpMessageSystemActivityTest extends CpUserSteps {

    @Test
    public void eachKindLeadsToItsScreen() throws Exception {
        loginCompany();
        CpMessageSystemActivity screen = open(intent(CpMessageSystemActivity.class));
        View root = screen.getWindow().getDecorView();
        // The seeded list has 9 rows, and the indexes below follow its order.
        waitFor(() -> rows(root, R.id.cp_message_sysytem_chat_rv) == 9, 5000);

        // 网站通知: its text on the notice screen
        click(row(root, R.id.cp_message_sysytem_chat_rv, 0), R.id.message_list_system4_view_detail_ll);
        Intent notice = nextScreen(SystemWebInfoActivity.class);
        assertEquals("网站通知", notice.getStringExtra("title"));
        // The notice's title and text travel as extras.
        assertEquals("关于端午节假期客服安排的通知", notice.getStringExtra("content"));

        // 招聘会: signing up, then the fair's page
        View fair = row(root, R.id.cp_message_sysytem_chat_rv, 1);
        assertEquals("去报名", text(fair, R.id.message_list_system1_operation_tv));
        click(fair, R.id.message_list_system1_operation_tv);
        // Signing up stores a booking for fair 7001 with the logged-in company's mobile number.
        waitFor(() -> dialogText().contains("恭喜报名成功，立即去招聘专场看看吧。"), 5000);
        JsonObject booking = store().all("recruitmentBookings").get(0);
        assertEquals("7001", Store.str(booking, "recruitmentId"));
        assertEquals("13900000002", Store.str(booking, "mobile"));
        tapInDialog("立即前往");
        // 立即前往 starts an ACTION_VIEW intent whose URL ends with the fair's id as hidtype.
        Intent web = startedNow();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().endsWith("?hidtype=7001"));
        // After signing up, the fair row's button reads 立即前往 instead of 去报名.
        assertEquals("立即前往", text(row(root, R.id.cp_message_sysytem_chat_rv, 1), R.id.message_list_system1_operation_tv));

        // 企业认证: the certification (its notes first)
        click(row(root, R.id.cp_message_sysytem_chat_rv, 2), R.id.message_list_system1_operation_tv);
        // Certification shows its notes screen first.
        nextScreen(CpCertNotesActivity.class);
        // 付款提醒: the order; 投诉反馈: the feedback record; 互动消息: the company info's second tab
        click(row(root, R.id.cp_message_sysytem_chat_rv, 3), R.id.message_list_system2_view_detail_ll);
        // The payment row opens order 8001.
        assertEquals("8001", nextScreen(MyOrderInfoActivity.class).getStringExtra("orderId"));
        click(row(root, R.id.cp_message_sysytem_chat_rv, 4), R.id.message_list_system2_view_detail_ll);
        nextScreen(CpFeedBackRecordActivity.class);
        click(row(root, R.id.cp_message_sysytem_chat_rv, 5), R.id.message_list_system2_view_detail_ll);
        // mPosition 1 selects the company info screen's second tab.
        assertEquals(1, nextScreen(CpInfoActivity.class).getIntExtra("mPosition", 0));
        // 绑定微信: the account's bind ticket is fetched for its QR code
        waitFor(() -> !store().all("bindTickets").isEmpty(), 5000);
        waitFor(() -> Store.str(store().all("bindTickets").get(0), "qrId").equals(SharePreferenceManager.getInstance().getQRID()), 5000);
        // 网站消息: the notice by its id, or the message's own page
        click(row(root, R.id.cp_message_sysytem_chat_rv, 7), R.id.message_list_system4_view_detail_ll);
        // Row 7 carries a notice id, which the notice screen receives as operateId.
        assertEquals("6301", nextScreen(SystemWebInfoActivity.class).getStringExtra("operateId"));
        click(row(root, R.id.cp_message_sysytem_chat_rv, 8), R.id.message_list_system4_view_detail_ll);
        Intent page = nextScreen(CpSystemMsgWebActivity.class);
        // Row 8 opens its own web page with mType 2 and the message's URL.
        assertEquals(2, page.getIntExtra("mType", 0));
        assertEquals("https://m.recruit-site.example/activity/618", page.getStringExtra("mUrl"));
    }

    /** A message changed on the server while the list is open shows on the next poll (3 s), though the count is the same. */
    @Test
    public void aChangedMessageShowsOnThePoll() throws Exception {
        loginCompany();
        CpMessageSystemActivity screen = open(intent(CpMessageSystemActivity.class));
        View root = screen.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.cp_message_sysytem_chat_rv) == 9, 5000);
        // The stored message is edited in place, so the count stays 9 and only the text changes.
        store().findById("cpSystemMessages", "6201").addProperty("content", "关于国庆节假期客服安排的通知");
        // 8000 ms leaves room for more than one 3 s poll.
        waitFor(() -> texts(row(root, R.id.cp_message_sysytem_chat_rv, 0)).contains("关于国庆节假期客服安排的通知"), 8000);
        assertEquals(9, rows(root, R.id.cp_message_sysytem_chat_rv));
    }

    @Test
    public void websiteNotice() throws Exception {
        loginCompany();
        SystemWebInfoActivity byId = open(intent(SystemWebInfoActivity.class).putExtra("title", "网站消息").putExtra("operateId", "6301"));
        assertEquals("网站消息", text(byId, R.id.common_title_tv));
        ShadowWebView web = org.robolectric.Shadows.shadowOf((android.webkit.WebView) byId.findViewById(R.id.system_web_info_wv));
        // The notice body is loaded as data with a base URL, and the wait ends once such a load is
        // recorded.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("端午节假期（5月31日至6月2日）期间，在线客服服务时间为9:00-17:00"));

        // a notice that is gone
        open(intent(SystemWebInfoActivity.class).putExtra("title", "网站消息").putExtra("operateId", "6399"));
        // Id 6399 has no notice, which leads to this toast.
        toast("该公告不存在");
    }
}
