/*
 * Drives the company side of the app under Robolectric against a shared store. Most tests log the
 * seeded company in through CpMainTest.loginCp, often via myTab, then tap through screens and
 * check either what the views show or what the store recorded. supportRow and rowText read list
 * rows by binding the adapter directly, and companyMessages filters the chat messages the company
 * sent to CV 5001. Asynchronous loads and uploads are awaited with waitFor polls that have
 * timeouts. The two logo tests run under native graphics so that the compared bitmap pixels carry
 * real colours.
 */
package com.zendaza.androidproject51rc.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.activity.CpAccountActivity;
import com.zendaza.androidproject51rc.cp.activity.CpBasicInfoActivity;
import com.zendaza.androidproject51rc.cp.activity.CpBasicInfoSummaryActivity;
import com.zendaza.androidproject51rc.cp.activity.CpChatMainActivity;
import com.zendaza.androidproject51rc.cp.activity.CpLogoActivity;
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity;
import com.zendaza.androidproject51rc.cp.activity.CpMainCPShowActivity;
import com.zendaza.androidproject51rc.cp.activity.CpOrderActivity;
import com.zendaza.androidproject51rc.cp.activity.CpSettingsActivity;
import com.zendaza.androidproject51rc.cp.activity.CpWebViewActivity;
import com.zendaza.androidproject51rc.cp.activity.RecordVideoActivity;
import com.zendaza.androidproject51rc.cp.helper.LogoUploader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.Store;

/**
 * Gen C company (cp/) beyond CpMainTest and CpAccountTest: a picture and the
 * job seeker's messages in a chat, the summary, the company show, the web pages and orders from the
 * "my" tab, and the company's users against their quota.
 */
public class CpCompanyTest extends AppTestBase {

    /** The main screen after the login of yunfanhr, on its "my" tab once the company has loaded. */
    private static CpMainActivity myTab() {
        // The company name on the "my" tab only appears once the company details have loaded, so
        // waiting for the seeded name makes sure later taps act on a loaded tab.
        CpMainActivity main = CpMainTest.loginCp();
        click(main, R.id.rl_maincp_nav_my);
        waitFor(() -> "山东云帆信息技术有限公司".equals(text(main, R.id.tv_cpmainmy_cpname)), 5000);
        return main;
    }

    private static String cpCode() {
        // The login stores this code in the "settings" preferences, and the web page URLs carry it
        // as their Code parameter, so URL assertions compare against whatever the login saved.
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("CpCode", "");
    }

    /** Row position of a support-library list as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View supportRow(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A position past the adapter's count gives a blank TextView instead of failing. A waitFor
        // poll that reads row 0 before the list has loaded therefore sees "" and retries.
        if (position >= adapter.getItemCount()) {
            return new TextView(screen);
        }
        // A fresh holder is created and bound rather than taking a laid-out child of the list. The
        // returned view is detached, but clicks on it still run the listeners the adapter set
        // while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String rowText(View row, int id) {
        TextView t = row.findViewById(id);
        // A row without that view reads as "", so checks inside polls fail softly and are retried.
        return t == null ? "" : t.getText().toString();
    }

    private static List<JsonObject> companyMessages(String type) {
        // Only messages the company sent (senderType "2") to CV 5001 of the given messageType
        // count. The tests use "3" for the picture and "1" for text.
        return store().where("chatOnlineMessages", m -> "5001".equals(Store.str(m, "cvMainId"))
                && "2".equals(Store.str(m, "senderType")) && type.equals(Store.str(m, "messageType")));
    }

    @Test
    public void sendsAPictureToTheJobSeeker() throws Exception {
        CpMainTest.loginCp();
        CpChatMainActivity chat = build(CpChatMainActivity.class, intent(CpChatMainActivity.class)
                .putExtra("CvMainID", 5001).putExtra("CvName", "张三"));
        // The attach button opens the panel, and the picture button opens a dialog of sources. The
        // storage permission is granted before the gallery row is tapped, and the pick is then
        // expected to start as an ACTION_PICK intent.
        click(chat, R.id.iv_cpchatmain_attach);
        click(chat, R.id.ib_cpchatmain_picchoose);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "从相册选择");
        Intent gallery = nextScreen(i -> Intent.ACTION_PICK.equals(i.getAction()));
        // A real 40x40 PNG is written so the chat has an actual file to read and upload from the
        // URI returned as the gallery's result.
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload is given 30 seconds. Exactly one picture message is expected, and its message
        // field holds the stored image's URL under /img/chat_, which the chat also shows as its
        // latest toast.
        waitFor(() -> companyMessages("3").size() == 1, 30000);
        String file = Store.str(companyMessages("3").get(0), "message");
        assertTrue(file, file.startsWith(store().url("/img/chat_")));
        assertEquals(file, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsTheJobSeekersMessageAndAnswersWithACannedReply() {
        // An unread text message from the job seeker (senderType "1", isViewed "false") is saved
        // before login, so the chat tab's list loads with it already in place.
        JsonObject fromSeeker = new JsonObject();
        for (String[] f : new String[][]{{"cvMainId", "5001"}, {"caMainId", "3001"}, {"chatOnlineId", "7401"}, {"senderType", "1"},
                {"messageType", "1"}, {"message", "好的，我明天上午有空。"}, {"addDate", Store.now()}, {"isViewed", "false"}}) {
            fromSeeker.addProperty(f[0], f[1]);
        }
        store().save("chatOnlineMessages", fromSeeker);
        CpMainActivity main = CpMainTest.loginCp();
        click(main, R.id.rl_maincp_nav_chat);
        waitFor(() -> "好的，我明天上午有空。".equals(rowText(supportRow(main, R.id.rv_cpmainchat_main, 0), R.id.tv_itempamainchatlist_msg)), 5000);
        View row = supportRow(main, R.id.rv_cpmainchat_main, 0);
        // The unread badge on row 0 must be visible and count this one message.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_itempamainchatlist_count).getVisibility());
        assertEquals("1", rowText(row, R.id.tv_itempamainchatlist_count));

        // Tapping the bound row opens the chat titled with the seeker's name. The reply button
        // opens a wheel popup, and confirming it without moving the wheel sends the canned reply
        // the poll waits for.
        row.performClick();
        CpChatMainActivity chat = startedScreen(CpChatMainActivity.class);
        assertEquals("张三", text(chat, R.id.tv_cpchatmain_title));
        click(chat, R.id.ib_cpchatmain_reply);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
        waitFor(() -> companyMessages("1").stream().anyMatch(m -> "方便提供一下手机号码吗？".equals(Store.str(m, "message"))), 5000);
        // Finishing the chat and returning makes the main list reload. The reply becomes the row's
        // last message, and the badge is hidden once the seeker's message counts as read.
        chat.finish();
        backTo(main);
        waitFor(() -> "方便提供一下手机号码吗？".equals(rowText(supportRow(main, R.id.rv_cpmainchat_main, 0), R.id.tv_itempamainchatlist_msg)), 5000);
        assertEquals(View.GONE, supportRow(main, R.id.rv_cpmainchat_main, 0).findViewById(R.id.tv_itempamainchatlist_count).getVisibility());
    }

    @Test
    public void summaryEditedFromTheMyTabIsSaved() {
        CpMainActivity main = myTab();
        click(main, R.id.rl_cpmainmy_account);
        CpSettingsActivity settings = startedScreen(CpSettingsActivity.class);
        click(settings, R.id.rl_cpsetting_basicinfo);
        CpBasicInfoActivity info = startedScreen(CpBasicInfoActivity.class);
        // The industry is awaited before the summary is opened, so the summary screen starts from
        // the loaded brief, which must equal company 2001's stored brief.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_cpbasicinfo_save).getVisibility());
        waitFor(() -> "计算机软件".equals(text(info, R.id.tv_cpbasicinfo_industry)), 5000);
        String brief = Store.str(store().company("2001"), "brief");
        String newBrief = "云帆专注企业管理软件的开发、实施与运维，服务山东两千多家企业。";
        pick(info, R.id.rl_cpbasicinfo_summary, CpBasicInfoSummaryActivity.class, summary -> {
            assertEquals(brief, text(summary, R.id.et_cpbasicinfosummary_main));
            // The brief is typed with two spaces on each side. Both the info screen and the store
            // are expected to hold it trimmed, and the store changes only after the basic info's
            // own save button is tapped.
            type(summary, R.id.et_cpbasicinfosummary_main, "  " + newBrief + "  ");
            click(summary, R.id.tv_cpbasicinfosummary_save);
        });
        assertEquals(newBrief, text(info, R.id.tv_cpbasicinfo_summary));
        click(info, R.id.btn_cpbasicinfo_save);
        toast("保存成功！");
        assertEquals(newBrief, Store.str(store().company("2001"), "brief"));
    }

    @Test
    public void companyShowHasAVideoAndAPicturePage() {
        CpMainActivity main = myTab();
        click(main, R.id.rl_cpmainmy_show);
        CpMainCPShowActivity show = startedScreen(CpMainCPShowActivity.class);
        ViewPager pages = show.findViewById(R.id.vp_cp_show);
        // Page 0 is the video page, showing its no-data placeholder. The picture tab moves the
        // pager to page 1, and each tab takes the bgBlueMain colour when tapped. Tapping the
        // no-data text must start RecordVideoActivity.
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, show.findViewById(R.id.ll_cp_video_show_null_data).getVisibility());
        click(show, R.id.tv_cp_picture_show);
        assertEquals(1, pages.getCurrentItem());
        int selected = ContextCompat.getColor(show, R.color.bgBlueMain);
        assertEquals(selected, ((TextView) show.findViewById(R.id.tv_cp_picture_show)).getCurrentTextColor());
        click(show, R.id.tv_cp_video_show);
        assertEquals(selected, ((TextView) show.findViewById(R.id.tv_cp_video_show)).getCurrentTextColor());
        click(show, R.id.tv_video_show_null_data);
        nextScreen(RecordVideoActivity.class);
    }

    @Test
    public void myTabOpensItsWebPagesAtTheirAddresses() {
        CpMainActivity main = myTab();
        click(main, R.id.rl_cpmainmy_contact);
        CpWebViewActivity contact = startedScreen(CpWebViewActivity.class);
        assertEquals("联系我们", text(contact, R.id.tv_cpwebview_title));
        String url = shadowOf((WebView) contact.findViewById(R.id.wv_cpwebview_main)).getLastLoadedUrl();
        // The contact page's URL ends with the company's caMainID 3001 and the saved code. The
        // about page is then opened from the main screen and only checked for its strVersion
        // query.
        assertTrue(url, url.endsWith("/Company/Help/ContactUs?caMainID=3001&Code=" + cpCode()));
        click(main, R.id.rl_cpmainmy_aboutus);
        CpWebViewActivity about = startedScreen(CpWebViewActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_cpwebview_title));
        url = shadowOf((WebView) about.findViewById(R.id.wv_cpwebview_main)).getLastLoadedUrl();
        assertTrue(url, url.contains("/home/aboutus?strVersion="));
    }

    /** The colour in the middle of the picture an image view shows; 0 when it shows none. */
    private static int middle(ImageView view) {
        // Only a BitmapDrawable counts, and any other drawable gives 0. A bitmap whose middle
        // pixel is fully transparent black also reads as 0.
        Bitmap b = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the round logo is drawn on a canvas: its pixels are real
    public void theMyTabShowsTheLogoAndItsTapOpensTheLogoScreen() {
        CpMainActivity main = myTab();
        ImageView logo = main.findViewById(R.id.iv_cpmainmy_logo);
        // plain is the placeholder drawable's pixel at (24, 24). Waiting until the shown middle
        // pixel is neither 0 nor plain means the company's logo has replaced the placeholder.
        int plain = BitmapFactory.decodeResource(main.getResources(), R.drawable.img_cpmainmy_logo).getPixel(24, 24);
        waitFor(() -> middle(logo) != 0 && middle(logo) != plain, 5000);
        click(main, R.id.iv_cpmainmy_logo);
        CpLogoActivity screen = startedScreen(CpLogoActivity.class);
        ImageView shown = screen.findViewById(R.id.iv_cplogo_main);
        // The logo screen must show the same picture as the tab, judged by matching middle pixels.
        waitFor(() -> shown.getVisibility() == View.VISIBLE && middle(shown) == middle(logo), 5000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the logo's pixels are real
    public void anUploadedLogoIsThePictureTheLogoScreenAndTheMyTabShow() throws Exception {
        CpMainActivity main = myTab();
        click(main, R.id.iv_cpmainmy_logo);
        CpLogoActivity screen = startedScreen(CpLogoActivity.class);
        // The existing logo is deleted first, and the notice text confirms the screen is back to
        // having no logo before the upload.
        waitFor(() -> screen.findViewById(R.id.iv_cplogo_del).getVisibility() == View.VISIBLE, 5000);
        click(screen, R.id.iv_cplogo_del);
        toast("删除成功！");
        waitFor(() -> text(screen, R.id.tv_cplogo_notice).startsWith("贵企业的LOGO图还没有上传"), 5000);
        // the picked picture as CpLogoActivity hands it to its uploader (decoding the picked file needs java.io opened to Robolectric under NATIVE)
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        // The uploader is called directly with a solid red bitmap, which skips the gallery and
        // file decoding. Success is awaited for up to 30 seconds through its toast.
        new LogoUploader(screen, screen, 1).upload(red, 1);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        ImageView shown = screen.findViewById(R.id.iv_cplogo_main);
        // A red middle pixel on the logo screen, and then on the "my" tab after going back, shows
        // that the uploaded picture is what both screens display.
        waitFor(() -> shown.getVisibility() == View.VISIBLE && middle(shown) == android.graphics.Color.RED, 5000);
        backTo(main);
        waitFor(() -> middle((ImageView) main.findViewById(R.id.iv_cpmainmy_logo)) == android.graphics.Color.RED, 5000);
    }

    @Test
    public void vipOrderFromTheOrderPagesStaysUnpaid() {
        CpMainActivity main = myTab();
        click(main, R.id.rl_cpmainmy_vip);
        CpOrderActivity orders = startedScreen(CpOrderActivity.class);
        // The order screen's first layout is the status page, and its WebView's last URL must
        // carry the company and its code.
        WebView status = orders.getLayouts().get(0).findViewById(R.id.wv_cpwebviewlayout_main);
        String url = shadowOf(status).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/Company/Order/CpStatus?caMainID=3001&Code=" + cpCode()));
        // the status page's link to the VIP packages
        shadowOf(status).getWebViewClient().shouldOverrideUrlLoading(status, url.replace("CpStatus", "ApplyVip"));
        Intent vip = nextScreen(CpWebViewActivity.class);
        assertEquals("VIP套餐", vip.getStringExtra("Title"));
        CpWebViewActivity apply = open(vip);
        assertEquals(vip.getStringExtra("Url"), shadowOf((WebView) apply.findViewById(R.id.wv_cpwebview_main)).getLastLoadedUrl());
        // the company's VIP order 8002 (200 CV downloads) is never paid: the quota page has none
        CpAccountActivity accounts = build(CpAccountActivity.class, intent(CpAccountActivity.class).putExtra("AccountType", "1"));
        click(accounts, R.id.tv_cpaccount_quota);
        waitFor(() -> text(accounts, R.id.tv_cpaccountquota_orderinfo).startsWith("当前简历下载数为0个"), 5000);
    }

    @Test
    public void uncertifiedCompanyIsSentBackFromTheVipApplication() {
        // CpMemberType 1 in the settings is enough for the VIP page to refuse at once. It shows
        // the certification toast and finishes while it is being built.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("CpMemberType", 1).commit();
        CpWebViewActivity apply = build(CpWebViewActivity.class, intent(CpWebViewActivity.class)
                .putExtra("Url", "http://m.site32.example/Company/Order/ApplyVip?caMainID=3003&Code=x").putExtra("Title", "VIP套餐"));
        toast("您的企业还未认证，请先到电脑端完成企业认证");
        assertTrue(apply.isFinishing());
    }

    @Test
    public void resumingAUserPastTheQuotaIsRefusedAndMoreUsersAreOrdered() {
        // A second, paused user (accountType "2", isPause "true") is added to company 2001, and
        // its store id is kept for the final check.
        JsonObject user = new JsonObject();
        for (String[] f : new String[][]{{"cpMainID", "2001"}, {"userName", "yunfanzp"}, {"password", "cp654321"}, {"name", "刘专员"},
                {"email", "zp@yunfan.example"}, {"mobile", "13900000012"}, {"accountType", "2"}, {"isPause", "true"}}) {
            user.addProperty(f[0], f[1]);
        }
        String id = Store.str(store().save("caUsers", user), "id");
        // The quota row is given a user limit of 1, so the list's quota text reads 1 and resuming
        // the paused user would exceed it.
        store().findById("cpQuotas", "2001").addProperty("maxUserNumber", 1);
        CpMainActivity main = myTab();
        click(main, R.id.rl_cpmainmy_account);
        CpSettingsActivity settings = startedScreen(CpSettingsActivity.class);
        click(settings, R.id.rl_cpsetting_account);
        CpAccountActivity accounts = startedScreen(CpAccountActivity.class);
        waitFor(() -> "当前用户数配额为 1 个".equals(text(accounts, R.id.tv_cpaccountlist_remaincount)), 5000);
        // Row 1 is expected to be the paused user, offering "启用" on a visible pause button.
        View paused = supportRow(accounts, R.id.rv_cpaccountlist_main, 1);
        assertEquals("启用", rowText(paused, R.id.tv_itemcpaccountlist_pause));
        assertEquals(View.VISIBLE, paused.findViewById(R.id.rl_itemcpaccountlist_pause).getVisibility());
        paused.findViewById(R.id.rl_itemcpaccountlist_pause).performClick();
        // Confirming the resume is refused: the generic failure toast appears and the store still
        // has isPause "true".
        tapInDialog("确认");
        toast("数据加载失败，请稍后重试");
        assertEquals("true", Store.str(store().companyAccount(id), "isPause"));

        // Buying more users opens the web page titled "用户数", whose URL ends with ApplySubOrder for
        // this company and its saved code.
        click(accounts, R.id.tv_cpaccountlist_buyuser);
        Intent buy = nextScreen(CpWebViewActivity.class);
        assertEquals("用户数", buy.getStringExtra("Title"));
        assertTrue(buy.getStringExtra("Url").endsWith("/Company/Order/ApplySubOrder?OrderType=11&caMainID=3001&Code=" + cpCode()));
    }
}
