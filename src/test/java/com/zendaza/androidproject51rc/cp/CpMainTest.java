/*
 * Exercises the older company side: login, register, the five-tab main screen, logout, mobile
 * verification, the version check and the chat with a job seeker. All of it runs against the stub
 * store. loginCp fills and submits the login form and returns the started main screen, which most
 * tests begin from. Tests then switch tabs by clicking the navigation rows and poll with waitFor
 * until the screen's asynchronous loads show. Outcomes are checked in the "settings" preferences,
 * where CaMainID 0 means nobody is logged in, and in the store's collections.
 */
package com.zendaza.androidproject51rc.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.activity.CpChatMainActivity;
import com.zendaza.androidproject51rc.cp.activity.CpLoginActivity;
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity;
import com.zendaza.androidproject51rc.cp.activity.CpRegisterActivity;
import com.zendaza.androidproject51rc.service.DownloadService;

import org.jetbrains.anko.AsyncKt;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

/**
 * Gen C's company side (cp/): login, register, the main screen with its five tabs and its version
 * check, and the chat with a job seeker, through the company SOAP stand-in on the shared store.
 * {@link #loginCp()} is the login step other cp tests can start from.
 */
public class CpMainTest extends AppTestBase {
    /**
     * The company name the 我的 tab shows once its load has come back.
     */
    private static final String COMPANY = "山东云帆信息技术有限公司";

    /** Logs the seeded company account (yunfanhr) in on CpLoginActivity; the main screen it opens. */
    public static CpMainActivity loginCp() {
        CpLoginActivity login = fillLogin("cp123456");
        click(login, R.id.btn_cplogin_loginconfirm);
        return startedScreen(CpMainActivity.class);
    }

    /**
     * The password goes through the TextInputLayout's EditText. The agreement box is ticked so the
     * form is complete apart from the password given.
     */
    private static CpLoginActivity fillLogin(String password) {
        CpLoginActivity login = build(CpLoginActivity.class, intent(CpLoginActivity.class));
        type(login, R.id.et_cplogin_username, "yunfanhr");
        ((TextInputLayout) login.findViewById(R.id.til_cplogin_password)).getEditText().setText(password);
        ((CheckBox) login.findViewById(R.id.chk_cplogin_agreement)).setChecked(true);
        return login;
    }

    /** The chat tab's first row as its adapter binds it (the tab's list is a support RecyclerView). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View chatRow(CpMainActivity main) {
        // Builds a holder for position 0 and binds it through the adapter, instead of relying on
        // laid-out children. With no items it returns an empty TextView, so id lookups on it find
        // nothing and chatRowText yields "".
        RecyclerView list = main.findViewById(R.id.rv_cpmainchat_main);
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter.getItemCount() == 0) {
            return new TextView(main);
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static String chatRowText(CpMainActivity main, int id) {
        TextView t = chatRow(main).findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * A key never written reads as 0, the same value a logout leaves.
     */
    private static int setting(String key) {
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void loginRefusesWrongPassword() {
        CpLoginActivity login = fillLogin("wrong999");
        click(login, R.id.btn_cplogin_loginconfirm);
        toast("用户名或密码错误");
        // The refused login writes no account id.
        assertEquals(0, setting("CaMainID"));
    }

    @Test
    public void loginOpensMainScreenWithItsFiveTabs() {
        CpMainActivity main = loginCp();
        assertEquals(3001, setting("CaMainID"));
        ViewPager pager = main.findViewById(R.id.vp_maincp_main);
        // The navigation rows in this order must select pager pages 0 to 4.
        int[] tabs = {R.id.rl_maincp_nav_job, R.id.rl_maincp_nav_cv, R.id.rl_maincp_nav_chat, R.id.rl_maincp_nav_cvsearch, R.id.rl_maincp_nav_my};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            settle();
            assertEquals(i, pager.getCurrentItem());
        }
        waitFor(() -> COMPANY.equals(text(main, R.id.tv_cpmainmy_cpname)), 5000);
        assertEquals("会员编号：2001", text(main, R.id.tv_cpmainmy_cpmainid));
    }

    @Test
    public void logoutUnbindsThePushOfTheAccountLoggedOut() throws InterruptedException {
        // A push binding for account 3001 is stored before login; the logout must remove it.
        JsonObject bind = new JsonObject();
        bind.addProperty("kind", stubserver.Store.COMPANY);
        bind.addProperty("userId", "3001");
        store().save("pushBindings", bind);
        CpMainActivity main = loginCp();
        click(main, R.id.rl_maincp_nav_my);
        settle();
        click(main, R.id.rl_cpmainmy_logout);
        // every thread of anko's pool held, so the upload task starts only after the confirm handler returns
        int threads = 2 * Runtime.getRuntime().availableProcessors();
        CountDownLatch started = new CountDownLatch(threads);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < threads; i++) {
            AsyncKt.doAsync(this, null, c -> {
                started.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Unit.INSTANCE;
            });
        }
        // The release sits in finally, so the blocked tasks are freed even when the dialog tap
        // fails. Otherwise the pool would stay held for later tests.
        try {
            started.await();
            tapInDialog("确认");
            idleFor(0);
        } finally {
            release.countDown();
        }
        // The binding goes only once the held tasks are released, so the wait covers the upload
        // running after the confirm.
        waitFor(() -> store().where("pushBindings", r -> "3001".equals(r.get("userId").getAsString())).isEmpty(), 5000);
        assertEquals(0, setting("CaMainID"));
    }

    @Test
    public void myTabWhoseCompanyFailedToLoadTakesALogoTap() throws Exception {
        CpMainActivity main = loginCp();
        click(main, R.id.rl_maincp_nav_my);
        waitFor(() -> COMPANY.equals(text(main, R.id.tv_cpmainmy_cpname)), 5000);
        // A server socket on port 0 gets a free port and is closed at once. Pointing the HTTPS
        // proxy at that port makes the app's requests fail to connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) { // no network
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            backTo(main); // shown again, the tab loads the company again
            // Allows 15000 ms, since the failed requests must run out before the error toast
            // appears.
            waitFor(() -> "网络链接错误，信息加载失败，请尝试下拉刷新~".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15000);
            click(main, R.id.iv_cpmainmy_logo); // it crashed on the company it had not got
        } finally {
            // Puts the stub server's JVM settings back, so later tests reach it again.
            server().applyJvmSettings();
        }
    }

    @Test
    public void mobileVerifyDialogAsksForTheMobileBeforeSendingACode() {
        // The code button is tapped with the mobile field left empty.
        openMobileVerifyDialog();
        tapInDialog("获取短信验证");
        toast("请输入手机号");
    }

    @Test
    public void mobileVerifyDialogSendsACodeAndVerifiesTheMobile() {
        openMobileVerifyDialog();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.et_cpmobileverify_mobile, "13700000011");
        tapInDialog("获取短信验证");
        waitFor(() -> {
            settle();
            // Waits until the store holds a code for the number and the button's label has changed
            // from its initial text, so the send has finished.
            return store().smsCode("13700000011") != null && !"获取短信验证".equals(text(dialog, R.id.tv_cpmobileverify_getcode));
        }, 5000);
        // The code is read back from the store, where the stub server keeps the one it sent.
        type(dialog, R.id.et_cpmobileverify_code, store().smsCode("13700000011"));
        dialog.findViewById(R.id.btn_cpmobileverify_confirm).performClick();
        toast("手机号认证成功！");
        assertEquals("13700000011", stubserver.Store.str(store().findById("caUsers", "3001"), "mobile"));
    }

    /** An account whose mobile is not verified opens the 我的 tab: the mobile-verify dialog shows. */
    private void openMobileVerifyDialog() {
        // An empty mobileVerifyDate marks the account's mobile as unverified. Saving it before
        // login is what makes the 我的 tab raise the dialog.
        JsonObject account = store().findById("caUsers", "3001");
        account.addProperty("mobileVerifyDate", "");
        store().save("caUsers", account);
        CpMainActivity main = loginCp();
        click(main, R.id.rl_maincp_nav_my);
        waitFor(() -> {
            settle();
            return dialogText().contains("关于进一步加强招聘信息管理的通知");
        }, 5000);
    }

    @Test
    public void versionCheckOffersTheNewerVersion() {
        // Raises the first stored version to 9.0.0 and marks it as required, so the check after
        // login finds a newer version.
        JsonObject v = store().all("versions").get(0);
        v.addProperty("version", "9.0.0");
        v.addProperty("isMust", true);
        Intent download = new Intent(app(), DownloadService.class);
        // The service is created and its binder registered, so the app's bindService call on
        // DownloadService connects within the test.
        shadowOf(app()).setComponentNameAndServiceForBindService(download.getComponent(),
                Robolectric.buildService(DownloadService.class, download).create().get().onBind(download));
        loginCp();
        waitFor(() -> {
            settle();
            return dialogText().contains("版本号：9.0.0");
        }, 5000);
    }

    @Test
    public void registerMakesCompanyAndOpensMainScreen() {
        CpLoginActivity login = build(CpLoginActivity.class, intent(CpLoginActivity.class));
        click(login, R.id.btn_cplogin_register);
        CpRegisterActivity reg = startedScreen(CpRegisterActivity.class);
        type(reg, R.id.et_cpregister_cpname, "济南新创科技有限公司");
        type(reg, R.id.et_cpregister_linkman, "李四");
        type(reg, R.id.et_cpregister_mobile, "13700000009");
        click(reg, R.id.tv_cpregister_verifycode);
        // The verification code is typed only after the store holds the code sent to that number.
        waitFor(() -> store().smsCode("13700000009") != null, 5000);
        type(reg, R.id.et_cpregister_verifycode, store().smsCode("13700000009"));
        type(reg, R.id.et_cpregister_email, "hr@xinchuang.example");
        type(reg, R.id.et_cpregister_username, "xinchuanghr");
        type(reg, R.id.et_cpregister_password, "abc12345");
        ((CheckBox) reg.findViewById(R.id.chk_cpregister_agreement)).setChecked(true);
        click(reg, R.id.btn_cpregister_confirm);
        nextScreen(CpMainActivity.class);
        List<JsonObject> accounts = store().where("caUsers", r -> "xinchuanghr".equals(r.get("userName").getAsString()));
        assertEquals(1, accounts.size());
        // The login written by registering is the new account's own id.
        assertEquals(accounts.get(0).get("id").getAsInt(), setting("CaMainID"));
    }

    @Test
    public void registerRefusesWrongSmsCode() {
        CpRegisterActivity reg = build(CpRegisterActivity.class, intent(CpRegisterActivity.class));
        type(reg, R.id.et_cpregister_cpname, "济南新创科技有限公司");
        type(reg, R.id.et_cpregister_linkman, "李四");
        type(reg, R.id.et_cpregister_mobile, "13700000009");
        // A code that was never sent for this number.
        type(reg, R.id.et_cpregister_verifycode, "123456");
        type(reg, R.id.et_cpregister_email, "hr@xinchuang.example");
        type(reg, R.id.et_cpregister_username, "xinchuanghr");
        type(reg, R.id.et_cpregister_password, "abc12345");
        ((CheckBox) reg.findViewById(R.id.chk_cpregister_agreement)).setChecked(true);
        click(reg, R.id.btn_cpregister_confirm);
        // The refused code is cleared from its field; polling on that shows the answer has come
        // back.
        waitFor(() -> text(reg, R.id.et_cpregister_verifycode).isEmpty(), 5000);
        assertTrue(store().where("caUsers", r -> "xinchuanghr".equals(r.get("userName").getAsString())).isEmpty());
    }

    @Test
    public void chatSendsToTheJobSeekerAndListsIt() {
        CpMainActivity main = loginCp();
        click(main, R.id.rl_maincp_nav_chat);
        waitFor(() -> {
            settle();
            // The first chat row's name filling in marks the end of the chat list's load.
            return "张三".equals(chatRowText(main, R.id.tv_itempamainchatlist_cpname));
        }, 5000);
        chatRow(main).performClick();
        CpChatMainActivity chat = startedScreen(CpChatMainActivity.class);
        // The chat page loads a URL carrying the job seeker's cv id 5001 and the company account
        // id 3001.
        String log = shadowOf((WebView) chat.findViewById(R.id.wv_cpchatmain_main)).getLastLoadedUrl();
        assertTrue(log, log.contains("cv=5001") && log.contains("caMainId=3001"));

        type(chat, R.id.et_cpchatmain_msg, "明天上午十点来面试可以吗？");
        click(chat, R.id.btn_cpchatmain_send);
        // The sent message must be stored for cv 5001 with senderType 2, the value the company
        // side sends with.
        waitFor(() -> !store().where("chatOnlineMessages", m -> "明天上午十点来面试可以吗？".equals(m.get("message").getAsString())
                && "5001".equals(m.get("cvMainId").getAsString()) && "2".equals(m.get("senderType").getAsString())).isEmpty(), 5000);
        // Finishing the chat and bringing the main screen back makes the chat list load again. Its
        // first row must then show the sent message.
        chat.finish();
        backTo(main);
        waitFor(() -> {
            settle();
            return "明天上午十点来面试可以吗？".equals(chatRowText(main, R.id.tv_itempamainchatlist_msg));
        }, 5000);
    }
}
