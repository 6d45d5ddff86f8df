package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.PaMainLooperRunnable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** What the job seeker's resume, mine-tab and account tests share: opening screens, finding and tapping views. */
public abstract class MineTestBase extends AppTestBase {
    protected static final String CV_ID = "5001";

    protected static JsonObject user() {
        return store().personalUser(PERSONAL_ID);
    }

    protected static JsonObject cv() {
        return store().findById("cvs", CV_ID);
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Builds the screen through onResume and lets its first requests answer. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /**
     * The screens a test opened are destroyed after it, as Android would when the user leaves them,
     * so none stays subscribed to the app's EventBus events of the next test.
     */
    @org.junit.After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            org.robolectric.android.controller.ActivityController<?> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** The screen that from started last, checked to be of that class, opened with the intent it was given. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /**
     * The job seeker's main screen on the mine tab (tab 4). PaMainActivity posts a runnable that
     * re-enters Looper.loop() forever (its crash guard); under Robolectric the test thread is the main
     * thread, so that loop would never return: it is taken off the queue before the looper runs.
     */
    protected static PaMainActivity openMineTab() throws Exception {
        org.robolectric.android.controller.ActivityController<PaMainActivity> controller =
                Robolectric.buildActivity(PaMainActivity.class, intent(PaMainActivity.class)).create();
        opened.add(controller);
        dropCrashGuard();
        PaMainActivity main = controller.start().resume().visible().get();
        main.findViewById(R.id.pa_main_mine_parent_rl).performClick();
        settle();
        return main;
    }

    private static void dropCrashGuard() throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field messages = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        Field target = Message.class.getDeclaredField("target");
        messages.setAccessible(true);
        next.setAccessible(true);
        target.setAccessible(true);
        for (Message m = (Message) messages.get(queue); m != null; m = (Message) next.get(m)) {
            if (m.getCallback() == PaMainLooperRunnable.INSTANCE) {
                ((Handler) target.get(m)).removeCallbacks(PaMainLooperRunnable.INSTANCE);
                return;
            }
        }
    }

    /** Lets the server's answers arrive for a short while. */
    protected static void settle() {
        try {
            waitFor(() -> false, 400);
        } catch (AssertionError settled) {
            // the time is up: what came has been delivered
        }
    }

    protected static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    protected static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first visible view under root that shows exactly this text. */
    protected static View byText(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", found);
        return found;
    }

    protected static void clickText(View root, String text) {
        byText(root, text).performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * A picker or editor that caller started for a result: it is opened with the intent it was
     * given, act is done on it (it must finish), and what it set as result goes back to caller.
     */
    protected static <T extends Activity> T pick(Activity caller, Class<T> picker, java.util.function.Consumer<T> act) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no screen was started", started);
        assertEquals(picker.getName(), started.getComponent().getClassName());
        T screen = open(picker, started);
        act.accept(screen);
        settle();
        assertTrue(picker.getSimpleName() + " did not finish", screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** The wheel picker popup (shown 100 ms after the tap): turns wheel to row, or only confirms with row -1. */
    protected static void wheel(int wheelId, int row, int confirmId) {
        idleFor(200);
        if (row >= 0) {
            ((com.wx.wheelview.widget.WheelView) popup().findViewById(wheelId)).setSelection(row);
        }
        popup().findViewById(confirmId).performClick();
    }

    /** The device has the WeChat app (the share and sign-in stand-ins then run). */
    protected static void installWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Sends a request to the server stand-in as the logged-in app would (for what a test needs to exist first). */
    protected static String request(String token, String method, String path, String json) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Taps row position of a list (its item click listener). */
    protected static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }
}
