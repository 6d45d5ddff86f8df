/*
 * Drives the job seeker's main screen (PaMainActivity) on a chosen tab through Robolectric, taps a
 * row or button, then checks the screen that starts, the rows loaded from the stub server's store,
 * the toasts, or the records written back to the store. Each test edits store records before the
 * screen is built, because the screens read them through WebService calls answered from that store
 * on their first load. Answers arrive asynchronously, so every check on loaded content goes
 * through waitFor. Pages of a ViewPager are reached through AdapterViewPager's mListViews by
 * position.
 */
package com.zendaza.androidproject51rc.pa;

import static com.zendaza.androidproject51rc.pa.PaScreensTest.dialogList;
import static com.zendaza.androidproject51rc.pa.PaScreensTest.firstRow;
import static com.zendaza.androidproject51rc.pa.PaScreensTest.firstRowView;
import static com.zendaza.androidproject51rc.pa.PaScreensTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.SwitcherActivity;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity;
import com.zendaza.androidproject51rc.pa.activity.MyAssessmentActivity;
import com.zendaza.androidproject51rc.pa.activity.PaAttentionActivity;
import com.zendaza.androidproject51rc.pa.activity.PaChatMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaCvVisitActivity;
import com.zendaza.androidproject51rc.pa.activity.PaInterviewActivity;
import com.zendaza.androidproject51rc.pa.activity.PaInvitActivity;
import com.zendaza.androidproject51rc.pa.activity.PaLoginActivity;
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity;
import com.zendaza.androidproject51rc.pa.activity.PaWebViewActivity;
import com.zendaza.androidproject51rc.pa.activity.PaWebViewRCCPActivity;
import com.zendaza.androidproject51rc.pa.activity.PaYourfoodActivity;
import com.zendaza.androidproject51rc.pa.base.WebService;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Store;

/**
 * Gen C job seeker: the invitations tab's lists, emotions and files in a conversation, and the my tab's web pages,
 * side switch and company test invitations, through the SOAP stand-in (GenCPaSoap).
 */
public class PaTabsTest extends UserSteps {

    /** The main screen on a tab, then the screen its row opens. */
    private static <T extends Activity> T fromTab(int tabIndex, int rowId, Class<T> screen) {
        // Clicks the row on the logged-in main screen, then startedScreen returns the activity
        // that click started; rowId must belong to the layout of the tab at tabIndex.
        click(fromTabMain(tabIndex), rowId);
        return startedScreen(screen);
    }

    /** A page of a pager whose adapter holds views (the pager adds each page at child index 0). */
    private static View page(Activity screen, int pagerId, int position) {
        // Passing the decor view lets the pager lookup cover the whole window.
        return page(screen.getWindow().getDecorView(), pagerId, position);
    }

    private static View page(View root, int pagerId, int position) {
        // Reads the page by adapter position. It throws a NullPointerException while the pager has
        // no adapter yet, and a ClassCastException if the adapter is another type, which is why
        // the visits test checks the adapter first.
        return ((AdapterViewPager) ((ViewPager) root.findViewById(pagerId)).getAdapter()).mListViews.get(position);
    }

    // the job tab: the intention's jobs whose salary range reaches the CV's expected salary (salaryLevels: 2 = 2K, 10 = 15K)

    @Test
    public void theJobTabListsTheJobsThatReachTheExpectedSalary() {
        // With salaryId 2 both seeded jobs reach the expected salary and are listed in this order,
        // each row's text ending in a newline.
        assertEquals("Android开发工程师  山东云帆信息技术有限公司\nJava后端开发工程师  山东云帆信息技术有限公司\n", jobTabAt("2"));
        assertEquals("Java后端开发工程师  山东云帆信息技术有限公司\n", jobTabAt("10")); // 8000-12000 falls short of 15K
    }

    /** The job tab's search listed a job past its stored end: it is left out. */
    @Test
    public void theJobTabLeavesOutAJobPastItsStoredEnd() {
        // The past end date is set on job 4002 before fromTabMain, so the tab's first search
        // already sees it.
        store().findById("jobs", "4002").addProperty("issueEnd", "2024-06-30 23:59:59");
        ListView jobs = fromTabMain(0).findViewById(R.id.lv_pamainjob_list);
        // Waiting for the remaining job first keeps the assertion from running against a list that
        // is still loading.
        waitFor(() -> PaCompanyTest.listTexts(jobs).contains("Android开发工程师"), 5000);
        assertEquals("Android开发工程师  山东云帆信息技术有限公司\n", PaCompanyTest.listTexts(jobs));
    }

    private static String jobTabAt(String salaryId) {
        // CV 5001's expected salary is changed before the tab loads. The wait is on the Java job
        // because it is listed at both salary levels, so the list is known to be filled before it
        // is returned.
        store().findById("cvs", "5001").addProperty("salaryId", salaryId);
        ListView jobs = fromTabMain(0).findViewById(R.id.lv_pamainjob_list);
        waitFor(() -> PaCompanyTest.listTexts(jobs).contains("Java后端开发工程师"), 5000);
        return PaCompanyTest.listTexts(jobs);
    }

    // 5. invitations tab

    @Test
    public void followedCompaniesThenFollowedJobs() {
        // The followed screen opens on page 0, the companies; tapping the job label below fills
        // page 1.
        PaAttentionActivity followed = fromTab(2, R.id.rl_mainpainvit_myattention, PaAttentionActivity.class);
        waitFor(() -> firstRow(page(followed, R.id.vp_paattention_main, 0), R.id.mrv_blank).contains("青岛海瑞机械制造有限公司"), 5000);
        click(followed, R.id.tv_paattention_job);
        waitFor(() -> firstRow(page(followed, R.id.vp_paattention_main, 1), R.id.rv_paattentionjob_main).contains("测试工程师"), 5000);
    }

    /** A refresh after every saved job went elsewhere empties the list (the stale rows stayed). */
    @Test
    public void refreshingSavedJobsWhenNoneAreLeftEmptiesTheList() {
        PaAttentionActivity followed = fromTab(2, R.id.rl_mainpainvit_myattention, PaAttentionActivity.class);
        click(followed, R.id.tv_paattention_job);
        // The page view is kept so that the same view is checked before and after the refresh.
        View jobs = page(followed, R.id.vp_paattention_main, 1);
        waitFor(() -> firstRow(jobs, R.id.rv_paattentionjob_main).contains("测试工程师"), 5000);
        // Deleting every attention of type 2 removes the rows this page showed, so the next answer
        // holds none.
        for (JsonObject a : store().where("attentions", a -> "2".equals(Store.str(a, "attentionType")))) {
            store().delete("attentions", Store.str(a, "id"));
        }
        // The listener is read by reflection and called directly, which runs the same reload a
        // pull gesture would start without simulating the gesture.
        android.support.v4.widget.SwipeRefreshLayout pull = jobs.findViewById(R.id.srl_paattentionjob_main);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        android.support.v7.widget.RecyclerView list = jobs.findViewById(R.id.rv_paattentionjob_main);
        // An item count of 0 shows the old rows were replaced rather than kept.
        waitFor(() -> list.getAdapter().getItemCount() == 0, 5000);
    }

    @Test
    public void cvVisitsShowTheCompanyThatViewed() {
        PaCvVisitActivity visits = fromTab(2, R.id.rl_mainpainvit_cpvisit, PaCvVisitActivity.class);
        // The adapter check comes first because page() throws until the pager's adapter is set.
        waitFor(() -> ((ViewPager) visits.findViewById(R.id.vp_pacvvisit_main)).getAdapter() != null
                && firstRow(page(visits, R.id.vp_pacvvisit_main, 0), R.id.rv_pacvvisitcplist_main).contains("北京星河教育科技有限公司"), 5000);
        // The same first row also carries the viewed job's name.
        assertTrue(firstRow(page(visits, R.id.vp_pacvvisit_main, 0), R.id.rv_pacvvisitcplist_main).contains("会计"));
    }

    @Test
    public void answersAnInterview() {
        PaInterviewActivity interviews = fromTab(2, R.id.rl_mainpainvit_interview, PaInterviewActivity.class);
        waitFor(() -> firstRow(interviews, R.id.rv_painterview_main).contains("机械设计工程师"), 5000);
        // The row's reply label opens the reply popup; confirming it with the default choice
        // records reply "1" on interview 7001, and the row then shows the attend text.
        firstRowView(interviews, R.id.rv_painterview_main).findViewById(R.id.tv_itempainterview_reply).performClick();
        tapInDialog(R.id.tv_popupreplyinterview_confirm);
        toast("您的面试通知已经成功回复!");
        assertEquals("1", Store.str(store().findById("interviews", "7001"), "reply"));
        assertTrue(firstRow(interviews, R.id.rv_painterview_main).contains("赴约"));
    }

    @Test
    public void decliningAnInterviewNeedsAReason() {
        PaInterviewActivity interviews = fromTab(2, R.id.rl_mainpainvit_interview, PaInterviewActivity.class);
        waitFor(() -> firstRow(interviews, R.id.rv_painterview_main).contains("机械设计工程师"), 5000);
        firstRowView(interviews, R.id.rv_painterview_main).findViewById(R.id.tv_itempainterview_reply).performClick();
        // Checking the "no" button makes a reason required: the first confirm only shows the toast
        // and leaves the dialog open, so the reason can be typed into the same dialog.
        View popup = dialog().findViewById(R.id.rb_popupreplyinterview_no);
        ((android.widget.RadioButton) popup).setChecked(true);
        tapInDialog(R.id.tv_popupreplyinterview_confirm);
        toast("请填写不能准时参加面试的理由！");
        type(dialog().getWindow().getDecorView(), R.id.et_popupreplyinterview_message, "那天出差");
        tapInDialog(R.id.tv_popupreplyinterview_confirm);
        toast("您的面试通知已经成功回复!");
        JsonObject answered = store().findById("interviews", "7001");
        // Declining stores reply "2" together with the typed reason.
        assertEquals("2", Store.str(answered, "reply"));
        assertEquals("那天出差", Store.str(answered, "replyMessage"));
    }

    @Test
    public void loggedOutTheTabsRowsOpenTheLogin() {
        // Built without loggedIn(), so tapping an invitations row goes to the login screen with
        // the notice_login toast instead of the row's own screen.
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 2));
        click(main, R.id.rl_mainpainvit_interview);
        nextScreen(PaLoginActivity.class);
        assertEquals(main.getString(R.string.notice_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitationsListTheInvitingJob() {
        PaInvitActivity invitations = fromTab(2, R.id.rl_mainpainvit_invit, PaInvitActivity.class);
        waitFor(() -> firstRow(invitations, R.id.rv_painvit_main).contains("厨师"), 5000);
        // The same row shows the inviting company next to the job.
        assertTrue(firstRow(invitations, R.id.rv_painvit_main).contains("烟台鲁味餐饮管理有限公司"));
    }

    @Test
    public void jobPicksApplyToTheCheckedJob() {
        PaYourfoodActivity picks = fromTab(2, R.id.rl_mainpainvit_yourfood, PaYourfoodActivity.class);
        waitFor(() -> firstRow(picks, R.id.rv_payourfood_main).contains("Java后端开发工程师"), 5000);
        // Checking the first row's box selects that job for the apply button.
        firstRowView(picks, R.id.rv_payourfood_main).findViewById(R.id.chk_itempayourfood_check).performClick();
        // Lets the queued work from the checkbox tap run before the apply tap.
        idleFor(10);
        click(picks, R.id.btn_payourfood_apply);
        toast("申请成功！");
        // Exactly one application for job 4002 shows the apply sent one request for the checked
        // job.
        assertEquals(1, store().where("jobApplies", a -> Store.str(a, "jobId").equals("4002")).size());
    }

    @Test
    public void refreshingPicksWhenNoneAreLeftEmptiesTheList() {
        PaYourfoodActivity picks = fromTab(2, R.id.rl_mainpainvit_yourfood, PaYourfoodActivity.class);
        waitFor(() -> firstRow(picks, R.id.rv_payourfood_main).contains("Java后端开发工程师"), 5000);
        // every pick is applied for meanwhile, so the next answer holds no job
        for (JsonObject j : store().where("jobs", j -> true)) {
            store().save("jobApplies", applied(Store.str(j, "id")));
        }
        android.support.v4.widget.SwipeRefreshLayout pull = picks.findViewById(R.id.srl_payourfood_main);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        android.support.v7.widget.RecyclerView list = picks.findViewById(R.id.rv_payourfood_main);
        waitFor(() -> list.getAdapter().getItemCount() == 0, 5000);
    }

    @Test
    public void anApplicationTheCompanyFoundSuitableSaysSoOnTheTab() {
        // An application with reply "1" is saved before the tab loads, so the tab's notice is
        // built from it on the first load.
        JsonObject accepted = applied("4002");
        accepted.addProperty("reply", "1");
        store().save("jobApplies", accepted);
        PaMainActivity main = fromTabMain(2);
        waitFor(() -> text(main, R.id.tv_mainpainvit_apply_notice).endsWith("答复你的简历为符合要求"), 5000);
    }

    /**
     * Builds an application record for seeker 1001 and CV 5001 on the given job, with reply "0"
     * and a fixed add date; callers may overwrite a field before saving it.
     */
    private static JsonObject applied(String jobId) {
        JsonObject a = new JsonObject();
        for (String[] f : new String[][]{{"paMainId", "1001"}, {"cvMainId", "5001"}, {"jobId", jobId}, {"reply", "0"}, {"addDate", "2025-06-01 09:00:00"}}) {
            a.addProperty(f[0], f[1]);
        }
        return a;
    }

    // 6. a conversation

    private static PaChatMainActivity conversation() {
        // Opens tab 3, waits for the seeded conversation's last message in the first row, taps
        // that row and returns the conversation screen it started.
        loggedIn();
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 3));
        waitFor(() -> firstRow(main, R.id.rv_pamainchat_main).contains("方便聊聊吗"), 5000);
        firstRowView(main, R.id.rv_pamainchat_main).performClick();
        return startedScreen(PaChatMainActivity.class);
    }

    private static List<JsonObject> sent(String messageType) {
        // Only messages to account 3001 count, the account of the conversation opened here, so
        // other seeded messages of the same type do not.
        return store().where("chatOnlineMessages", m -> Store.str(m, "messageType").equals(messageType) && Store.str(m, "caMainId").equals("3001"));
    }

    @Test
    public void sendsAnEmotion() {
        PaChatMainActivity chat = conversation();
        // The emotion button shows the emotion panel, which is checked before a choice is made.
        click(chat, R.id.ib_pachatmain_emotionchoose);
        View emotions = chat.findViewById(R.id.ll_pachatmain_emotion);
        assertEquals(View.VISIBLE, emotions.getVisibility());
        View frogs = page(chat, R.id.vp_pachatmain_emotion, 0);
        // The first outer page holds a pager of its own, so page() is applied twice: first to the
        // conversation screen, then to that page's view.
        page(frogs, R.id.vp_emotionmanager_main, 0).findViewById(R.id.ll_emotionitem_2).performClick();
        waitFor(() -> sent("2").size() == 1, 5000);
        // The tapped item is sent as one message of type "2" whose text is the file name "3.gif",
        // and sending hides the panel again.
        assertEquals("3.gif", Store.str(sent("2").get(0), "message"));
        assertEquals(View.GONE, emotions.getVisibility());
        // the conversation's page then reloads its log, which shows the sent emotion
        waitFor(() -> "javascript:fillPaLog()".equals(shadowOf((WebView) chat.findViewById(R.id.wv_pachatmain_main)).getLastLoadedUrl()), 5000);
    }

    @Test
    public void sendsAPickedPicture() throws Exception {
        PaChatMainActivity chat = conversation();
        // The storage permission is granted up front, so the attach taps lead straight to the
        // gallery pick intent.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat, R.id.iv_pachatmain_attach);
        click(chat, R.id.ib_pachatmain_picchoose);
        clickRow(dialogList(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40 x 30 PNG is written so that the picture handed back in the result is a file
        // that exists and decodes.
        File picture = File.createTempFile("chat", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Threads are taken before and after the result; exactly one new upload thread shows that
        // the result started a single upload.
        Set<Thread> before = uploadThreads();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Set<Thread> started = uploadThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        Thread upload = started.iterator().next();
        waitFor(() -> sent("3").size() == 1, 5000);
        // The sent message's text is the uploaded file's path under the chat folder, prefixed with
        // seeker 1001.
        assertTrue(Store.str(sent("3").get(0), "message").contains("/files/chat/1001_"));
        // the upload thread shows its toast on a looper of its own; once the toast has gone, the thread ends
        waitFor(() -> Arrays.stream(upload.getStackTrace()).anyMatch(e -> "loop".equals(e.getMethodName())
                && "android.os.Looper".equals(e.getClassName())), 5000);
        // Advancing the clock by 6000 lets the toast go, after which the thread's loop should
        // stop; the join waits at most 5 seconds before the liveness check.
        idleFor(6000);
        upload.join(5000);
        assertFalse("the upload thread still runs its message loop", upload.isAlive());
    }

    /**
     * Finds the upload threads by the suffix of their class name, which is nested in
     * UpChatFileAlertDialog. Each call returns a new set, so removeAll on it leaves the live
     * thread list untouched.
     */
    private static Set<Thread> uploadThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("UpChatFileAlertDialog$SavePhotoThread")) {
                threads.add(t);
            }
        }
        return threads;
    }

    // 7. my tab

    @Test
    public void myTabOpensItsWebPagesWithTheirUrls() {
        // The news row of the my tab opens PaWebViewActivity, and the page it loads must end with
        // the news list path.
        PaMainActivity main = fromTabMain(4);
        click(main, R.id.rl_mainpamy_newslist);
        PaWebViewActivity news = startedScreen(PaWebViewActivity.class);
        String url = shadowOf((WebView) news.findViewById(R.id.wv_pawebview_main)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/personal/news/newslist"));
    }

    @Test
    public void logsOutFromTheMyTab() {
        PaMainActivity main = fromTabMain(4);
        // Waiting for the seeker's name ensures the tab has loaded before logout is tapped.
        waitFor(() -> text(main, R.id.tv_mainpamy_paname).equals("张三"), 5000);
        click(main, R.id.ll_mainpamy_logout);
        // Confirming starts the login screen, finishes the main screen and resets the name label
        // to the login text.
        tapInDialog("确认");
        nextScreen(PaLoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("登录/注册", text(main, R.id.tv_mainpamy_paname));
        // PaMainID reads 0 both when the preference is cleared and when it is removed, so either
        // way of logging out passes.
        assertEquals(0, app().getSharedPreferences("settings", 0).getInt("PaMainID", 0));
    }

    @Test
    public void theMyTabsCareerStatusIsTheOneThePreviewShows() {
        PaMainActivity main = fromTabMain(4);
        waitFor(() -> text(main, R.id.tv_mainpamy_paname).equals("张三"), 5000);
        // The career status row opens a wheel dialog; position 3 is picked and confirmed, and the
        // tab's label then shows that status.
        click(main, R.id.rl_mainpamy_careerstatus);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, 5000);
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.aigestudio.wheelpicker.WheelPicker) wheel.findViewById(R.id.wp_popupwheelview_main)).setSelectedItemPosition(3);
        wheel.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        toast("求职状态更新成功！");
        assertEquals("应届毕业生", text(main, R.id.tv_mainpamy_careerstatus));
        // A separately built preview of CV 5001 must show the same status, which proves the update
        // reached the store and did not only change the label.
        com.zendaza.androidproject51rc.pa.activity.PaCvPreviewActivity preview = build(com.zendaza.androidproject51rc.pa.activity.PaCvPreviewActivity.class,
                intent(com.zendaza.androidproject51rc.pa.activity.PaCvPreviewActivity.class).putExtra("CvMainID", 5001));
        waitFor(() -> text(preview, R.id.tv_pacvpreview_paname).equals("张三"), 5000);
        assertEquals("应届毕业生", text(preview, R.id.tv_pacvpreview_careerstatus));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the round photo is drawn on a canvas: its pixels are real
    public void theMyTabShowsTheUploadedPhoto() {
        // The photo is uploaded through WebService directly, before any screen is built, with the
        // Code kept in the settings preferences; an answer of 1 is the success value this test
        // expects.
        loggedIn();
        // the photo as UpPhotoAlertDialog uploads it: a PNG, Base64
        Bitmap red = Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        assertEquals(1, WebService.INSTANCE.UploadPhoto(1001, java.util.Base64.getEncoder().encodeToString(png.toByteArray()),
                app().getSharedPreferences("settings", 0).getString("Code", "")));
        // The main screen is built on tab 2 and the my tab tapped afterwards, so the photo loads
        // on a screen that is already shown.
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", 2));
        click(main, R.id.tv_pamain_my); // tapped on the shown screen: the photo's answer is posted to the tab's window
        ImageView photo = main.findViewById(R.id.iv_mainpamy_photo);
        waitFor(() -> {
            // While no bitmap is drawn the middle pixel counts as 0, which never equals red, so
            // the wait continues until the loaded photo appears.
            Bitmap b = photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap() : null;
            int middle = b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            return middle == Color.RED;
        }, 5000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the round photo is drawn on a canvas: its pixels are real
    public void aPhotoPickedOnTheMyTabIsCroppedUploadedAndShown() throws Exception {
        // The name wait ensures the tab has loaded before the photo is tapped.
        PaMainActivity main = fromTabMain(4);
        waitFor(() -> text(main, R.id.tv_mainpamy_paname).equals("张三"), 5000);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the gallery's picture, and the crop's output where UpPhotoAlertDialog asks the crop to write it
        File picked = new File(app().getCacheDir(), "picked.png");
        // Both the picked file and the crop's output file hold the same red PNG, so the photo
        // shown after cropping is red whichever of the two is read.
        for (File f : new File[]{picked, new File(android.os.Environment.getExternalStorageDirectory(), "small.jpg")}) {
            Bitmap red = Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(f)) {
                red.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        click(main, R.id.iv_mainpamy_photo);
        clickRow(dialogList(), "从相册选择");
        // The gallery intent is answered with the picked file's URI, which leads the screen to
        // start a crop intent.
        Intent gallery = nextScreen(i -> Intent.ACTION_PICK.equals(i.getAction()));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextScreen(i -> "com.android.camera.action.CROP".equals(i.getAction()));
        // The crop result carries an empty intent: its output is the file written beforehand.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // A non-empty photoData on the seeker's record shows the upload reached the store before
        // the pixel check.
        waitFor(() -> !Store.str(store().personalUser(PERSONAL_ID), "photoData").isEmpty(), 5000);
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_mainpamy_photo)).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void switchesToTheCompanySide() {
        PaMainActivity main = fromTabMain(4);
        click(main, R.id.rl_mainpamy_switch);
        SwitcherActivity switcher = startedScreen(SwitcherActivity.class);
        // Picking the company side and confirming starts CpMainActivity and stores AccountType 2.
        click(switcher, R.id.rl_switcher_cp_main);
        click(switcher, R.id.btn_switcher_confirm);
        nextScreen(CpMainActivity.class);
        assertEquals(2, app().getSharedPreferences("settings", 0).getInt("AccountType", 0));
    }

    @Test
    public void aCompanyTestInvitationOpensItsNotice() {
        loggedIn();
        // The invitation is saved before the screen is built, so the company tab's first load
        // lists it.
        store().save("assessInvites", invite());
        MyAssessmentActivity mine = build(MyAssessmentActivity.class, intent(MyAssessmentActivity.class));
        ((TabLayout) mine.findViewById(R.id.my_assessment_tl)).getTabAt(1).select();
        waitFor(() -> {
            View list = mine.findViewById(R.id.business_assessment_rcv);
            return list != null && firstRow(mine, R.id.business_assessment_rcv).contains("山东云帆信息技术有限公司");
        }, 5000);
        // the list's scroll listener asks for the next page once it lays out: its answer lands before the screen goes
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) mine.findViewById(R.id.business_assessment_srf)).isRefreshing(), 5000);
        // The row shows the test's name and the start label for invitation status 0.
        View row = firstRowView(mine, R.id.business_assessment_rcv);
        assertEquals("职业性格测评", text(row, R.id.item_business_assessment_name_tv));
        assertEquals("开始测评", text(row, R.id.item_business_assessment_start_test_tv));
        row.findViewById(R.id.item_business_assessment_start_test_ll).performClick();
        // The start tap opens PaWebViewRCCPActivity with the notice title; opening that intent
        // shows the URL it loads.
        Intent notice = nextScreen(PaWebViewRCCPActivity.class);
        assertEquals("测评须知", notice.getStringExtra("title"));
        PaWebViewRCCPActivity page = open(notice);
        String url = shadowOf((WebView) page.findViewById(R.id.wv_pawebview_main)).getLastLoadedUrl();
        // The URL carries the assess type, seeker 1001, the login code and invitation 7701 last;
        // the code value is not checked.
        assertTrue(url, url.contains("/personal/assess/NoticeBegin?AssessTypeID=1&PaMainID=1001&Code=") && url.endsWith("&CpInviteID=7701"));
    }

    /**
     * Builds invitation 7701 from company 2001 to seeker 1001 for assess type 1, with status "0",
     * an empty test log and an end date far ahead so it is still open.
     */
    private static JsonObject invite() {
        JsonObject i = new JsonObject();
        for (String[] f : new String[][]{{"id", "7701"}, {"paMainId", "1001"}, {"cpMainId", "2001"}, {"assessTypeId", "1"},
                {"beginDate", "2025-06-01 09:00:00"}, {"endDate", "2030-06-30 18:00:00"}, {"status", "0"}, {"testLogId", ""}}) {
            i.addProperty(f[0], f[1]);
        }
        return i;
    }

    /**
     * Logs in before building, so every store edit a test makes before this call is seen by the
     * tab's first load.
     */
    private static PaMainActivity fromTabMain(int tabIndex) {
        loggedIn();
        return build(PaMainActivity.class, intent(PaMainActivity.class).putExtra("tabIndex", tabIndex));
    }
}
