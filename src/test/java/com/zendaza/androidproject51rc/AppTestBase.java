package com.zendaza.androidproject51rc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.Gson;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean;
import com.zendaza.androidproject51rc.company.bean.SelectCpNameBean;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.login.LauncherActivity;
import com.zendaza.androidproject51rc.personal.bean.PaMainBean;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.PaMainLooperRunnable;
import com.zendaza.androidproject51rc.utils.RequestUrlUtil;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.utils.WebSocketManagerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.CompanyLoginCertHandler;
import stubserver.StubServer;
import stubserver.Store;

/**
 * The one base of the app's tests: the stand-in server (stubs/server) and the settings that point
 * the app at it.
 * <ul>
 *   <li>{@link #startServer()} (@BeforeClass) runs inside Robolectric's sandbox before the
 *       Application of the first test of a class is created. It starts the server once per sandbox
 *       class loader (Robolectric shares one sandbox among test classes of the same configuration,
 *       so in practice once per JVM), assigns RequestUrlUtil's four addresses (http/*&#47;UrlUtils copy
 *       REQUEST_URL on first use, which comes later) and sets the JVM properties for the chat host
 *       (https proxy, trust store).</li>
 *   <li>Each test starts from the seed data ({@link #resetStore()}) and leaves no login behind for the
 *       next test's Application ({@link #forgetAppState()}); the screens it built are closed.</li>
 * </ul>
 * Requests come back on OkHttp threads and are delivered through the main looper: use
 * {@link #waitFor} to let them arrive, {@link #idleFor} for the app's delayed posts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seeded job seeker (stubs/server/data/paUsers.json): user name zhangsan, mobile 13800000001, password pa123456. */
    public static final String PERSONAL_ID = "1001";
    /** The seeded company account (caUsers.json, company 2001): user name yunfanhr, mobile 13900000002, password cp123456. */
    public static final String COMPANY_ACCOUNT_ID = "3001";

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.applyJvmSettings();
        // the app copies and opens its dictionary at the fixed device path of its databases
        new java.io.File("/data/data/com.zendaza.androidproject51rc/databases").mkdirs();
        RequestUrlUtil.INSTANCE.setREQUEST_URL(server.baseUrl());
        RequestUrlUtil.INSTANCE.setREQUEST_JOBSEARCH_URL(server.jobSearchUrl());
        RequestUrlUtil.INSTANCE.setREQUEST_CVSEARCH_URL(server.cvSearchUrl());
        RequestUrlUtil.INSTANCE.setREQUEST_M_URL(server.mUrl());
    }

    protected static StubServer server() {
        return server;
    }

    protected static Store store() {
        return server.getStore();
    }

    @Before
    public void resetStore() {
        store().reset();
        // the host's wall clock reads the real time, as a device's does (Robolectric's starts in 1970 and
        // reads it off the uptime); the time since boot (elapsedRealtime) stays a fresh start's
        ReflectionHelpers.setStaticField(org.robolectric.shadows.ShadowPausedSystemClock.class, "currentUptimeNs",
                System.currentTimeMillis() * 1_000_000L);
    }

    /**
     * The app keeps its preferences object and its chat connection in static singletons, which
     * outlive a test in Robolectric's shared class loader: drop them so the next test's
     * MyApplication.onCreate starts from empty preferences and no connection.
     */
    @After
    public void forgetAppState() {
        closeScreens();
        WebSocketManagerUtil.getInstance().destoryWebSocket();
        ReflectionHelpers.setStaticField(SharePreferenceManager.class, "preferenceManager", null);
    }

    /**
     * Runs the main looper until condition holds (OkHttp answers arrive from real threads), or
     * fails after timeoutMs of real time.
     */
    protected static void waitFor(BooleanSupplier condition, long timeoutMs) {
        // counted in sleeps: System time is Robolectric's paused clock inside the sandbox
        for (long waited = 0; ; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (waited >= timeoutMs) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** No request of the app's http/company or http/personal OkHttpUtils is queued or running. */
    protected static boolean requestsDone() {
        return callsInFlight(com.zendaza.androidproject51rc.http.company.OkHttpUtils.class)
                + callsInFlight(com.zendaza.androidproject51rc.http.personal.OkHttpUtils.class) == 0;
    }

    private static int callsInFlight(Class<?> okHttpUtils) {
        Object instance = ReflectionHelpers.getStaticField(okHttpUtils, "mInstance");
        if (instance == null) {
            return 0;
        }
        Dispatcher dispatcher = ReflectionHelpers.<OkHttpClient>getField(instance, "mOkHttpClient").dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
    }

    /** Waits until the app's requests are answered and what their answers posted has run. */
    protected static void settle() {
        waitFor(() -> requestsDone() && shadowOf(Looper.getMainLooper()).isIdle(), 5000);
    }

    /** Advances the main looper's clock by ms, running what the app posted with a delay. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets answers from the server arrive on the main looper for ms of real time. */
    protected static void settle(long ms) {
        for (long waited = 0; waited <= ms; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    // What a user does and sees, shared by the tests of both sides.

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Screens the test built, closed after it (their timers are real threads, EventBus keeps subscribers). */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    /** Gen C's company main screen (cp/activity), which posts the same kind of crash guard. */
    private static final String GEN_C_CP_MAIN = "com.zendaza.androidproject51rc.cp.activity.CpMainActivity";

    /**
     * Builds the activity as Android starts it (created, started, resumed, shown) and closes it after
     * the test. A main screen is built without the crash guard it posts (see dropLooperGuard).
     */
    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        built.add(screen);
        if (cls != PaMainActivity.class && cls != CpMainActivity.class && !cls.getName().equals(GEN_C_CP_MAIN)) {
            return screen.setup().get();
        }
        screen.create();
        dropLooperGuard(cls == PaMainActivity.class ? r -> r == PaMainLooperRunnable.INSTANCE
                : r -> r.getClass().getName().startsWith(cls.getName() + "$"));
        return screen.start().postCreate(null).resume().visible().get();
    }

    /** Builds the screen an intent opens, as Android would (see build). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            return build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A screen the test built shows again after the one it opened closed (paused, resumed). */
    protected static void backTo(Activity screen) {
        for (ActivityController<?> c : built) {
            if (c.get() == screen) {
                c.pause().resume();
                return;
            }
        }
        throw new AssertionError("not a screen of this test");
    }

    /**
     * Closes the screens the test built once the answers on their way arrived (also done after each
     * test), also those built without {@link #build} (Robolectric.buildActivity): left open, their
     * timers (the chat tab's /ChatOnline every 5 s, the main screen's /Personal/Pamain every 10 s)
     * tick on into the next tests, and a 401 after the next store reset logs that test out. Then
     * waits until what a timer sent just before its screen closed is answered.
     */
    protected static void closeScreens() {
        settle();
        for (int i = built.size() - 1; i >= 0; i--) {
            try {
                if (!built.get(i).get().isDestroyed()) {
                    built.get(i).pause().stop().destroy();
                }
            } catch (RuntimeException closedItself) {
                // a screen that closed itself
            }
        }
        built.clear();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        Runnable closeTheRest = () -> {
            ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
            screens.getActivitiesInStage(Stage.RESUMED).forEach(android::callActivityOnPause);
            screens.getActivitiesInStage(Stage.STARTED).forEach(android::callActivityOnStop);
            screens.getActivitiesInStage(Stage.PAUSED).forEach(android::callActivityOnStop);
            screens.getActivitiesInStage(Stage.CREATED).forEach(android::callActivityOnDestroy);
            screens.getActivitiesInStage(Stage.STOPPED).forEach(android::callActivityOnDestroy);
        };
        // on the main thread they close without the main looper running (runOnMainSync idles it first),
        // so what the closed screens posted (a delayed focus, a timer's tick) is dropped with the test's looper
        if (Looper.getMainLooper().isCurrentThread()) {
            closeTheRest.run();
        } else {
            android.runOnMainSync(closeTheRest);
        }
        for (int waited = 0; !requestsDone() && waited < 5000; waited += 10) {
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /**
     * The company main screen as the launcher opens it after a company login (call loginCompany
     * first), with the launcher's cpFlag/cpType extras.
     */
    protected static CpMainActivity openCompanyMain(int cpFlag, int cpType) {
        SharePreferenceManager.getInstance().setPrivateRead(true);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        build(LauncherActivity.class, launch.putExtra("cpFlag", cpFlag).putExtra("cpType", cpType));
        idleFor(3000);
        return build(CpMainActivity.class, nextScreen(CpMainActivity.class));
    }

    /** Taps a row that opens a picker for a result, works the picker, and hands its result back. */
    protected static <T extends Activity> T pick(Activity caller, int rowId, Class<T> picker, Consumer<T> work) {
        click(caller, rowId);
        Intent request = nextScreen(picker);
        T screen = open(request);
        work.accept(screen);
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(app(), screen);
    }

    /** The next screen the app started (from any screen or receiver), waiting for server answers. */
    protected static Intent nextScreen() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, 5000);
        return started[0];
    }

    /** Waits until the app starts an activity that matches (others started on the way are passed over); its intent. */
    protected static Intent nextScreen(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (wanted.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    protected static Intent nextScreen(Class<? extends Activity> cls) {
        return nextScreen(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }

    /** The popup window shown last (the app's menus and pickers), or null. */
    protected static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** Waits for a popup to show (the wheel pickers show themselves 100 ms after they are built). */
    protected static PopupWindow shownPopup() {
        waitFor(() -> {
            idleFor(100);
            return popup() != null && popup().isShowing();
        }, 5000);
        return popup();
    }

    /** The screen of that class the app starts next, built as Android would. */
    protected static <T extends Activity> T startedScreen(Class<T> cls) {
        return open(nextScreen(cls));
    }

    /** Waits for the toast that reads text. */
    protected static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    protected static void type(View root, int id, String text) {
        TextView field = root.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    protected static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** Taps row position of a list, as a user's tap does. */
    protected static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps the row whose item reads value (a Dictionary's value, a company name's name, or the item's text). */
    protected static void clickRow(AdapterView<?> list, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String shown = item instanceof Dictionary ? ((Dictionary) item).getValue()
                    : item instanceof SelectCpNameBean
                    ? ((SelectCpNameBean) item).getName() : String.valueOf(item);
            if (value.equals(shown)) {
                clickRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }

    protected static View row(Activity screen, int recyclerId, int position) {
        return row(screen.getWindow().getDecorView(), recyclerId, position);
    }

    /** The row at position of a list as its adapter binds it (texts, click listeners). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View row(View root, int recyclerId, int position) {
        RecyclerView list = root.findViewById(recyclerId);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertTrue("no row " + position, adapter != null && position < adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The visible texts under root, one a line. */
    protected static String texts(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The first TextView shown under root whose text (trimmed) is label, or null. */
    protected static View find(View root, String label) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View f = find(((ViewGroup) root).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the view shown under root whose text is label. */
    protected static void tapText(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        v.performClick();
    }

    /** The texts of the dialog on top, one a line ("" when none shows). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Taps the view of the dialog on top that shows label. */
    protected static void tapInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog to tap " + label + " in", d != null && d.isShowing() ? d : null);
        tapText(d.getWindow().getDecorView(), label);
    }

    /** Passes the DingXiang captcha (stand-in) in the dialog on top: a tap on it. */
    protected static void passCaptcha() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no captcha showing", d != null && d.isShowing() ? d : null);
        d.findViewById(R.id.dxCaptcha).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device has the WeChat app (the share, pay and sign-in stand-ins then run). */
    protected static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /**
     * Takes a main screen's posted crash guard off the main queue before the looper runs it:
     * PaMainActivity posts PaMainLooperRunnable and CpMainActivity a task of its own, each running
     * {@code while (true) Looper.loop()}. Under Robolectric the test's thread is the main thread, so
     * that loop would never give it back; everything else the screens post runs as posted.
     */
    public static void dropLooperGuard(Predicate<Runnable> guard) {
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            Runnable r = m.getCallback();
            if (r != null && guard.test(r)) {
                m.getTarget().removeCallbacks(r);
                return;
            }
        }
        throw new AssertionError("no looper guard was posted");
    }

    /**
     * For tests that start after a login: the seeded job seeker is logged in as the app leaves it
     * after a login (SelectIdentityActivity's login type "1", the token from the server, the
     * profile of /Personal/Pamain). The token is valid on the server. Call after the Application
     * exists (in the test, not in @BeforeClass).
     */
    protected static String loginPersonal() throws Exception {
        return loginPersonal(PERSONAL_ID);
    }

    protected static String loginPersonal(String paMainId) throws Exception {
        String token = store().issueToken(Store.PERSONAL, paMainId);
        SharePreferenceManager prefs = SharePreferenceManager.getInstance();
        prefs.setLoginType("1");
        prefs.setToken(token);
        prefs.setPaMain(new Gson().fromJson(store().personalMain(paMainId), PaMainBean.class));
        return token;
    }

    /**
     * The seeded company account logged in as the app leaves it after a login: login type "2", the
     * company token, the CaBaseInfoBean of the account and its company.
     */
    protected static String loginCompany() throws Exception {
        return loginCompany(COMPANY_ACCOUNT_ID);
    }

    protected static String loginCompany(String caMainId) throws Exception {
        String token = store().issueToken(Store.COMPANY, caMainId);
        SharePreferenceManager prefs = SharePreferenceManager.getInstance();
        prefs.setLoginType("2");
        prefs.setCPToken(token);
        prefs.setCpMain(new Gson().fromJson(CompanyLoginCertHandler.baseInfo(store(), caMainId), CaBaseInfoBean.class));
        return token;
    }
}
