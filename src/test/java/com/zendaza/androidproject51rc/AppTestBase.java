package com.zendaza.androidproject51rc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.utils.RequestUrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
 *       next test's Application ({@link #forgetAppState()}).</li>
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
    }

    /**
     * The app keeps its preferences object and its chat connection in static singletons, which
     * outlive a test in Robolectric's shared class loader: drop them so the next test's
     * MyApplication.onCreate starts from empty preferences and no connection.
     */
    @After
    public void forgetAppState() throws Exception {
        Class<?> socket = appClass("com.zendaza.androidproject51rc.utils.WebSocketManagerUtil");
        if (socket != null) {
            invoke(socket.getMethod("getInstance").invoke(null), "destoryWebSocket");
        }
        Class<?> prefs = appClass("com.zendaza.androidproject51rc.utils.SharePreferenceManager");
        if (prefs != null) {
            Field instance = prefs.getDeclaredField("preferenceManager");
            instance.setAccessible(true);
            instance.set(null, null);
        }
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

    /** Advances the main looper's clock by ms, running what the app posted with a delay. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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
        Object prefs = preferences();
        invoke(prefs, "setLoginType", "1");
        invoke(prefs, "setToken", token);
        invoke(prefs, "setPaMain", bean(store().personalMain(paMainId), "com.zendaza.androidproject51rc.personal.bean.PaMainBean"));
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
        Object prefs = preferences();
        invoke(prefs, "setLoginType", "2");
        invoke(prefs, "setCPToken", token);
        invoke(prefs, "setCpMain", bean(stubserver.CompanyLoginCertHandler.baseInfo(store(), caMainId), "com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean"));
        return token;
    }

    // The app's classes are reached by name, so that this base compiles on its own.

    private static Class<?> appClass(String name) {
        try {
            return Class.forName(name, false, AppTestBase.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object preferences() throws Exception {
        Class<?> prefs = Class.forName("com.zendaza.androidproject51rc.utils.SharePreferenceManager", true, AppTestBase.class.getClassLoader());
        return prefs.getMethod("getInstance").invoke(null);
    }

    private static Object bean(JsonObject json, String className) throws ClassNotFoundException {
        return new Gson().fromJson(json, Class.forName(className, true, AppTestBase.class.getClassLoader()));
    }

    private static Object invoke(Object target, String method, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + method);
    }
}
