/*
 * Runs the job seeker's screens under Robolectric, from launch, login and registration through the
 * job, CV, invitations and chat tabs, and one company screen whose action the seeker then sees.
 * Each test builds activities directly, writing login state into the "settings" preferences with
 * loggedIn or logging in through the real screens. It then asserts on the next screen started, a
 * toast, the preferences, or records in the store. The static helpers are shared: loggedIn writes
 * the session a password login would leave, dialogList finds an AlertDialog's item list, and
 * firstRow/firstRowView bind a list's row 0 through its adapter, returning its text or its view.
 */
package com.zendaza.androidproject51rc.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.LauncherActivity;
import com.zendaza.androidproject51rc.activity.SwitcherActivity;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.pa.activity.PaAppliedActivity;
import com.zendaza.androidproject51rc.pa.activity.PaChatMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaEduEditActivity;
import com.zendaza.androidproject51rc.pa.activity.PaEduListActivity;
import com.zendaza.androidproject51rc.pa.activity.PaInterviewActivity;
import com.zendaza.androidproject51rc.pa.activity.PaJobKeywordSearchActivity;
import com.zendaza.androidproject51rc.pa.activity.PaJobMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaLoginActivity;
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaMobileloginActivity;
import com.zendaza.androidproject51rc.pa.activity.PaOneMinuteActivity;
import com.zendaza.androidproject51rc.pa.activity.PaRegisterActivity;
import com.zendaza.androidproject51rc.receiver.PushServiceReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;

/**
 * The job seeker's side of the older version C (pa/), from activity/LauncherActivity and the screens it opens,
 * through the SOAP stand-in (GenCPaSoap).
 */
@RunWith(RobolectricTestRunner.class)
public class PaScreensTest extends AppTestBase {

    /**
     * Every screen here reads and writes this same preferences file, so tests set up or inspect
     * the session only through it.
     */
    private static android.content.SharedPreferences settings() {
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The seeded job seeker logged in as PaLoginActivity leaves it: PaMainID and the code made from the login's date. */
    static void loggedIn() {
        // Reads the seeded user's addDate, in yyyy-MM-dd HH:mm:ss form, to rebuild the code a
        // login would store.
        String d = Store.str(store().personalUser(PERSONAL_ID), "addDate");
        // The digits are concatenated as hour, year, minute, day, month and parsed as a long, so a
        // leading zero in the hour is dropped. For example, hour 09 and minute 30 give a number
        // starting 92… rather than 092…
        long postFix = Long.parseLong(d.substring(11, 13) + d.substring(0, 4) + d.substring(14, 16) + d.substring(8, 10) + d.substring(5, 7));
        // PaMainID 1001 is added to that number and the sum's decimal text is MD5-hashed for Code.
        // FirstStart false and AccountType 1 send the launcher to the seeker's side.
        settings().edit().putBoolean("FirstStart", false).putInt("AccountType", 1).putInt("PaMainID", 1001)
                .putString("Code", Store.md5(String.valueOf(postFix + 1001))).commit();
    }

    /** The list of the dialog on top (an AlertDialog's items). */
    static ListView dialogList() {
        // A one-element array lets the lambda hand back the list it found. The assignment inside
        // the wait condition is a side effect, so list[0] is set exactly when the wait succeeds.
        ListView[] list = new ListView[1];
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (list[0] = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())) != null, 5000);
        return list[0];
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree has
     * none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The instanceof test in the loop condition stops the loop at once for leaf views, which
        // have no children to cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** The texts of a list's first row once it shows one ("" until then), letting the screen lay out. */
    static String firstRow(Activity screen, int listId) {
        return firstRow(screen.getWindow().getDecorView(), listId);
    }

    /** The same within one view (a pager's page: the pages share their lists' ids). */
    static String firstRow(View root, int listId) {
        // Idles briefly so pending layout and callbacks run. It returns "" rather than failing
        // when the list is missing, has no adapter or is empty, so callers can poll it inside
        // waitFor.
        idleFor(20);
        android.support.v7.widget.RecyclerView list = root.findViewById(listId);
        return list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0 ? "" : texts(firstRowView(list));
    }

    /** The first row of a support-library list as its adapter binds it (the gen C screens' lists). */
    static View firstRowView(Activity screen, int listId) {
        // Requires the list to have an adapter holding at least one row. Callers wait for that
        // with firstRow first.
        return firstRowView((android.support.v7.widget.RecyclerView) screen.findViewById(listId));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static View firstRowView(android.support.v7.widget.RecyclerView list) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // Binds row 0 into a newly created holder. Clicking the returned view runs whatever
        // listener the adapter set while binding.
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * The login screens wrap their fields in TextInputLayout, so the text goes to the inner
     * EditText.
     */
    private static void typeIn(Activity screen, int inputLayout, String text) {
        ((TextInputLayout) screen.findViewById(inputLayout)).getEditText().setText(text);
    }

    // 1. start

    @Test
    public void launcherOpensTheSavedSideAndTheSwitcherPicksOne() {
        loggedIn();
        // Calling onAnimationEnd directly skips the splash delay; with the seeded session the
        // launcher routes to PaMainActivity.
        build(LauncherActivity.class, intent(LauncherActivity.class)).onAnimationEnd(null);
        nextScreen(PaMainActivity.class);

        // PaMainID 0 counts as logged out, so after picking the seeker's side the switcher leads
        // to the login screen and records AccountType 1.
        settings().edit().putInt("PaMainID", 0).commit();
        SwitcherActivity switcher = build(SwitcherActivity.class, intent(SwitcherActivity.class));
        click(switcher, R.id.rl_switcher_pa_main);
        click(switcher, R.id.btn_switcher_confirm);
        nextScreen(PaLoginActivity.class);
        assertEquals(1, settings().getInt("AccountType", 0));
    }

    @Test
    public void anInterviewPushOpensTheInterviews() {
        // An opened notification whose extra JSON carries PushType "2" routes to the interviews
        // screen.
        new PushServiceReceiver().onReceive(app(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"PushType\":\"2\"}"));
        nextScreen(PaInterviewActivity.class);
    }

    // 2. login and register

    /** zhangsan logs in on PaLoginActivity with password, the agreement accepted. */
    private static void logIn(String password) {
        PaLoginActivity login = build(PaLoginActivity.class, intent(PaLoginActivity.class));
        typeIn(login, R.id.til_palogin_username, "zhangsan");
        typeIn(login, R.id.til_palogin_password, password);
        ((CheckBox) login.findViewById(R.id.chk_palogin_agreement)).setChecked(true);
        // The agreement box is checked first; the test expects login to be accepted only with it
        // checked.
        click(login, R.id.btn_palogin_loginconfirm);
    }

    @Test
    public void logsInWithPasswordThenWithMobileCode() {
        logIn("pa123456");
        nextScreen(PaMainActivity.class);
        assertEquals(1001, settings().getInt("PaMainID", 0));

        // Clearing all preferences makes the mobile-code login set PaMainID again on its own.
        settings().edit().clear().commit();
        PaMobileloginActivity mobile = build(PaMobileloginActivity.class, intent(PaMobileloginActivity.class));
        typeIn(mobile, R.id.til_palogin_username, "13800000001");
        click(mobile, R.id.tv_paregister_code);
        // The SMS code exists only once the store has recorded it for that number, so the test
        // waits before typing it.
        waitFor(() -> store().smsCode("13800000001") != null, 5000);
        typeIn(mobile, R.id.til_paregister_code, store().smsCode("13800000001"));
        ((CheckBox) mobile.findViewById(R.id.chk_palogin_agreement)).setChecked(true);
        click(mobile, R.id.btn_palogin_loginconfirm);
        nextScreen(PaMainActivity.class);
        assertEquals(1001, settings().getInt("PaMainID", 0));
    }

    @Test
    public void aLoginIsTheLastLoginThePreviewShows() throws Exception {
        logIn("pa123456");
        nextScreen(PaMainActivity.class);
        // tabIndex 1 opens the CV tab; the name view may be missing until that tab's content
        // exists, hence the null check.
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 1));
        waitFor(() -> main.findViewById(R.id.tv_pacvmain_name) != null && text(main, R.id.tv_pacvmain_name).equals("我的简历"), 5000);
        click(main, R.id.tv_pacvmain_preview);
        Activity preview = startedScreen(com.zendaza.androidproject51rc.pa.activity.PaCvPreviewActivity.class);
        waitFor(() -> text(preview, R.id.tv_pacvpreview_paname).equals("张三"), 5000);
        // the login just made (not the seed's 2025-06-01), in the device's time zone
        String shown = text(preview, R.id.tv_pacvpreview_lastlogindate);
        // Parsed in the default time zone the screen shows. Any time within a day of now proves
        // the fresh login was recorded, not the seeded one.
        long at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(shown).getTime();
        assertTrue(shown, Math.abs(System.currentTimeMillis() - at) < 24 * 3600 * 1000L);
    }

    @Test
    public void aWrongPasswordIsRefused() {
        logIn("wrong");
        toast("用户名或密码错误，请重新输入！");
        // A refused login must leave no PaMainID behind.
        assertEquals(0, settings().getInt("PaMainID", 0));
    }

    /** A new job seeker registers on PaRegisterActivity with the mobile's SMS code; the one-minute CV it opens next. */
    static Intent register(String mobile) {
        PaRegisterActivity register = build(PaRegisterActivity.class, intent(PaRegisterActivity.class));
        typeIn(register, R.id.til_paregister_username, mobile);
        typeIn(register, R.id.til_paregister_password, "abc12345");
        click(register, R.id.tv_paregister_code);
        waitFor(() -> store().smsCode(mobile) != null, 5000);
        // Typed only after the countdown starts, so the code goes into a screen that has already
        // received the send answer.
        waitFor(() -> text(register, R.id.tv_paregister_code).endsWith("s"), 5000); // the app has the answer: its countdown runs
        type(register, R.id.et_paregister_code, store().smsCode(mobile));
        ((CheckBox) register.findViewById(R.id.chk_paregister_agreement)).setChecked(true);
        click(register, R.id.btn_paregister_confirm);
        return nextScreen(PaOneMinuteActivity.class);
    }

    @Test
    public void registersWithMobileCode() {
        register("13800000077");
        JsonObject user = store().find("paUsers", "mobile", "13800000077");
        // The new user's store id must match the PaMainID the registration saved.
        assertEquals(Store.str(user, "id"), String.valueOf(settings().getInt("PaMainID", 0)));
    }

    // 3. job tab

    @Test
    public void findsAJobByKeywordThenAppliesAndFollows() {
        loggedIn();
        PaJobKeywordSearchActivity search = build(PaJobKeywordSearchActivity.class, intent(PaJobKeywordSearchActivity.class).putExtra("KeyWords", ""));
        type(search, R.id.et_pakeywordsearch_keyword, "Java");
        LinearLayout keywords = search.findViewById(R.id.ll_popupkeyword_keyword);
        waitFor(() -> keywords.getChildCount() > 0, 5000);
        assertTrue(texts(keywords).contains("Java后端开发工程师"));
        keywords.getChildAt(0).performClick();
        // Picking a suggestion finishes the search screen with the keyword in its result intent
        // under "KeyWord".
        assertEquals("Java后端开发工程师", shadowOf(search).getResultIntent().getStringExtra("KeyWord"));

        PaJobMainActivity job = build(PaJobMainActivity.class, intent(PaJobMainActivity.class).putExtra("JobID", 4002).putExtra("CpMainID", 2001).putExtra("strSecondID", ""));
        waitFor(() -> text(job, R.id.tv_pajobmainjob_jobname).equals("Java后端开发工程师"), 5000);
        click(job, R.id.btn_pajobmainjob_apply);
        // Applying asks which CV to use through a list dialog; the row is picked by its text.
        clickRow(dialogList(), "我的简历");
        toast("申请成功！");
        // Exactly one application for job 4002 exists afterward.
        assertEquals(1, store().where("jobApplies", a -> Store.str(a, "jobId").equals("4002")).size());

        // The toolbar's follow item records an attention whose targetId is the job id.
        shadowOf(job).clickMenuItem(R.id.item_pajobmaintoolbar_attention);
        waitFor(() -> !store().where("attentions", a -> Store.str(a, "targetId").equals("4002")).isEmpty(), 5000);
    }

    @Test
    public void clearingTheKeywordAfterAFailedVoiceSearchKeepsTheScreen() {
        loggedIn();
        PaJobKeywordSearchActivity search = build(PaJobKeywordSearchActivity.class, intent(PaJobKeywordSearchActivity.class).putExtra("KeyWords", ""));
        click(search, R.id.iv_pakeywordsearch_voice);
        // the recognizer reports it is not available and is released
        toast("语音识别不可用，请输入文字");
        type(search, R.id.et_pakeywordsearch_keyword, "Java");
        click(search, R.id.iv_pakeywordsearch_clear);
        assertEquals("", text(search, R.id.et_pakeywordsearch_keyword));
    }

    // 4. CV tab

    @Test
    public void addsAnEducationToTheCv() {
        loggedIn();
        PaEduListActivity list = build(PaEduListActivity.class, intent(PaEduListActivity.class).putExtra("CvMainID", 5001));
        click(list, R.id.fab_paedulist_addedu);
        PaEduEditActivity edit = startedScreen(PaEduEditActivity.class);
        type(edit, R.id.et_paeduedit_school, "青岛大学");
        type(edit, R.id.et_paeduedit_major, "软件工程");
        type(edit, R.id.et_paeduedit_graduate, "201906");
        click(edit, R.id.tv_paeduedit_degree);
        // The degree comes from a list dialog, not a text field.
        clickRow(dialogList(), "本科");
        click(edit, R.id.btn_paeduedit_save);
        toast("保存成功");
        // On failure the message prints every cvEducations record. Only a record with the typed
        // school and cvMainID 5001 counts.
        assertEquals(store().all("cvEducations").toString(), 1, store().where("cvEducations", e -> Store.str(e, "graduateCollage").equals("青岛大学")
                && Store.str(e, "cvMainID").equals("5001")).size());
    }

    // 5. invitations tab

    @Test
    public void invitationsTabShowsNoticesAndAppliedJobs() {
        loggedIn();
        // tabIndex 2 opens the invitations tab.
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 2));
        waitFor(() -> text(main, R.id.tv_mainpainvit_interview_notice).contains("邀请你参加面试"), 5000);
        click(main, R.id.rl_mainpainvit_apply);
        PaAppliedActivity applied = startedScreen(PaAppliedActivity.class);
        // the pager adds each page at child index 0: the "all" page (item 0) is not the first list in the tree
        View all = ((AdapterViewPager) ((ViewPager) applied.findViewById(R.id.vp_paapplied_main)).getAdapter()).mListViews.get(0);
        waitFor(() -> firstRow(all, R.id.rv_paappliedjoblist_main).contains("Android开发工程师"), 5000);
    }

    @Test
    public void appliedJobsTabsListTheirStatusOnly() {
        // Seeds an application for job 4002 with reply "2" before login, so the seeker's list has
        // one entry in that reply state.
        JsonObject refused = new JsonObject();
        for (String[] f : new String[][]{{"paMainId", "1001"}, {"cvMainId", "5001"}, {"jobId", "4002"}, {"cpMainId", "2001"},
                {"caMainId", "3001"}, {"reply", "2"}, {"addDate", "2025-06-03 10:00:00"}, {"viewDate", "2025-06-04 10:00:00"}}) {
            refused.addProperty(f[0], f[1]);
        }
        store().save("jobApplies", refused);
        loggedIn();
        PaAppliedActivity applied = build(PaAppliedActivity.class, intent(PaAppliedActivity.class));
        ViewPager pager = applied.findViewById(R.id.vp_paapplied_main);
        click(applied, R.id.tv_paapplied_unmatch);
        // Page 4 of the pager belongs to the tab clicked just above; pages are read from the
        // adapter's list, not from tree order.
        View unmatch = ((AdapterViewPager) pager.getAdapter()).mListViews.get(4);
        android.support.v7.widget.RecyclerView list = unmatch.findViewById(R.id.rv_paappliedjoblist_main);
        waitFor(() -> {
            // Settling on each poll lets the page's request answer and bind.
            settle();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 5000);
        // An extra settle lets any later loads finish, so the count is checked on the final list.
        settle(500);
        // Exactly one row: only the seeded application is in this state.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(firstRow(unmatch, R.id.rv_paappliedjoblist_main), firstRow(unmatch, R.id.rv_paappliedjoblist_main).contains("Java后端开发工程师"));
    }

    @Test
    public void anApplicationTheCompanyOpenedIsUnansweredNotUnviewed() {
        // Company-side session values, so CpCvViewActivity opens as company member 3001 of company
        // 2001.
        app().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("CaMainID", 3001).putInt("CpMainID", 2001).putString("CpCode", "2001").putInt("CpMemberType", 2).commit();
        // the company's applied list opens the CV with the application's job
        com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity cv = build(com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity.class,
                intent(com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity.class).putExtra("CvMainID", 5001).putExtra("JobID", 4001));
        waitFor(() -> "张三".equals(text(cv, R.id.tv_cpcvview_paname)), 5000);
        // Switches the shared preferences to the job seeker for the rest of the test.
        loggedIn();
        PaAppliedActivity applied = build(PaAppliedActivity.class, intent(PaAppliedActivity.class));
        click(applied, R.id.tv_paapplied_wait);
        // Page 2 belongs to the tab clicked above; the test expects the viewed application to be
        // listed there.
        View wait = ((AdapterViewPager) ((ViewPager) applied.findViewById(R.id.vp_paapplied_main)).getAdapter()).mListViews.get(2);
        waitFor(() -> {
            settle();
            return firstRow(wait, R.id.rv_paappliedjoblist_main).contains("Android开发工程师");
        }, 5000);
    }

    // 6. chat tab

    @Test
    public void chatListOpensTheConversationWhichSends() {
        loggedIn();
        // tabIndex 3 opens the chat tab.
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 3));
        waitFor(() -> firstRow(main, R.id.rv_pamainchat_main).contains("方便聊聊吗"), 5000);
        // Clicking the bound first row opens the conversation through the adapter's listener.
        firstRowView(main, R.id.rv_pamainchat_main).performClick();
        PaChatMainActivity chat = startedScreen(PaChatMainActivity.class);
        type(chat, R.id.et_pachatmain_msg, "您好，我下午有空");
        click(chat, R.id.btn_pachatmain_send);
        // The input box empties once sending completes, which is the signal to check the store.
        waitFor(() -> text(chat, R.id.et_pachatmain_msg).isEmpty(), 5000);
        // Exactly one stored message has the typed text and caMainId 3001, the conversation's
        // company member.
        assertEquals(1, store().where("chatOnlineMessages", m -> Store.str(m, "message").equals("您好，我下午有空")
                && Store.str(m, "caMainId").equals("3001")).size());
    }
}
